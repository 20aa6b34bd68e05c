package oasis.bisa;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import oasis.bisa.tabs.ViewPagerAdapter;

/**
 * The launcher. Signed out (no "hasLoggedIn" in the "data" preferences) it offers Login, Sign up
 * and Sign up Anonymously; signed in it shows the four article tabs, and its menu opens the
 * questions, shows Our Doctors or the health resources in place of the tabs, or the tabs again.
 * Signed in, it also sends a stored push token the server has not yet accepted.
 */
public class MainActivity extends AppCompatActivity {
    TabLayout tabs;
    ViewPager pager;
    View content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences data = getSharedPreferences("data", Context.MODE_PRIVATE);
        if (!data.getBoolean("hasLoggedIn", false)) {
            setContentView(R.layout.main_signed_out);
            findViewById(R.id.btn_login).setOnClickListener(v -> startActivity(new Intent(this, Login.class)));
            findViewById(R.id.btn_signup).setOnClickListener(v -> startActivity(new Intent(this, Signup.class)));
            findViewById(R.id.btn_anonymous).setOnClickListener(v -> startActivity(new Intent(this, AnonymousLogin.class)));
            return;
        }
        // A push token stored before sign-in was refused for want of a session: send it again.
        String token = data.getString("reg_token", null);
        if (token != null && !data.getBoolean("registered", false)) {
            new ApiCall(getApplicationContext()).registerPush(token);
        }
        setContentView(R.layout.activity_main);
        tabs = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);
        content = findViewById(R.id.content);
        // Titles in ViewPagerAdapter's order: Tab3, Tab1, Tab2, Tab4.
        CharSequence[] titles = {"General", "Our Doctors Say", "AIDS", "Nutrition"};
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), titles, titles.length));
        tabs.setupWithViewPager(pager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (pager != null) {
            getMenuInflater().inflate(R.menu.main, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_questions) {
            startActivity(new Intent(this, QuestionsActivity.class));
        } else if (item.getItemId() == R.id.action_doctors) {
            showFragment(new OurDoctors());
        } else if (item.getItemId() == R.id.action_health) {
            showFragment(new HealthEntities());
        } else if (item.getItemId() == R.id.action_articles) {
            content.setVisibility(View.GONE);
            tabs.setVisibility(View.VISIBLE);
            pager.setVisibility(View.VISIBLE);
            setTitle(R.string.app_name);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the fragment in the content area in place of the tabs; the fragment sets the title.
     */
    private void showFragment(Fragment fragment) {
        tabs.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }
}
