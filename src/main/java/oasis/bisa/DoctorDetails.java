/*
 * Shows one doctor's profile using an int "id" extra. The doctor is loaded from the default Realm
 * and used to fill the collapsing header titles, the about text and the picture. In onCreate the
 * order of steps matters: the layout is set before ButterKnife binds fields, and binding happens
 * before the toolbar and initUi use them. While the app bar scrolls, onOffsetChanged shows the
 * toolbar header only when the bar is fully collapsed. The Realm opened in onCreate stays open
 * until onDestroy.
 */
package oasis.bisa;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import io.realm.Realm;

import oasis.bisa.model.Doctor;
import oasis.bisa.model.DoctorHelper;
import oasis.bisa.utils.HeaderView;

public class DoctorDetails extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {

    @Bind(R.id.toolbar_header_view)

    protected HeaderView toolbarHeaderView;
    @Bind(R.id.float_header_view)

    protected HeaderView floatHeaderView;
    @Bind(R.id.appbar)

    protected AppBarLayout appBarLayout;
    @Bind(R.id.toolbar)

    protected Toolbar toolbar;
    @Bind(R.id.image)

    protected ImageView imageView;
    @Bind(R.id.about)

    protected TextView about;

    /**
     * True while toolbarHeaderView is GONE. It lets onOffsetChanged change visibility only when
     * the collapse state actually changes, not on every scroll tick.
     */
    private boolean isHideToolbarView = false;

    Realm realm;

    Doctor doctor;
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_details);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        realm = Realm.getDefaultInstance();
        // The id falls back to 0 when the extra key is absent.
        id = getIntent().getExtras().getInt("id", 0);
        doctor = DoctorHelper.getDoctor(realm, id);
        initUi();
    }


    private void initUi() {
        appBarLayout.addOnOffsetChangedListener(this);
        // The title, first name and last name are joined with single spaces, and the same text
        // goes to both header views with an empty subtitle.
        toolbarHeaderView.bindTo(doctor.getTitle()+" "+doctor.getFirst_name() + " " + doctor.getLast_name(), "");
        floatHeaderView.bindTo(doctor.getTitle()+" "+doctor.getFirst_name() + " " + doctor.getLast_name(), "");

        about.setText(doctor.getAbout());
        Picasso.with(this)
                .load("http://"+doctor.getPicture())
                .error(R.drawable.logo)
                .into(imageView);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.test, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including Home/Up, goes back.

        onBackPressed();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        // Worked example with a scroll range of 300: an offset of -150 gives 0.5 and hides the
        // toolbar header, while an offset of -300 gives exactly 1 and shows it.
        float percentage = (float) Math.abs(i) / (float) maxScroll;
        //init is not hide toolbar view
        if (percentage == 1f && isHideToolbarView) {
            toolbarHeaderView.setVisibility(View.VISIBLE);
            isHideToolbarView = !isHideToolbarView;
        } else if (percentage < 1f && !isHideToolbarView) {
            toolbarHeaderView.setVisibility(View.GONE);
            isHideToolbarView = !isHideToolbarView;
        }
    }

    @Override
    protected void onDestroy() {
        // The doctor object came from this Realm, so it must not be read after the close.
        realm.close();
        super.onDestroy();
    }

}
