/*
 * Shows one health entity's details using an int "id" extra. onCreate reads the id, looks up the
 * views and sets up the toolbar. onResume opens the Realm, loads the entity and fills the text
 * fields and the picture. onPause closes the Realm, so each resume reopens it and reloads fresh
 * data. Going by the code, the gender view shows the address, username shows the type and age
 * shows the speciality.
 */
package oasis.bisa;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.realm.Realm;

import oasis.bisa.model.HealthEntity;
import oasis.bisa.model.HealthEntityHelper;

public class HospitalProfile extends AppCompatActivity {

    Realm realm;
    TextView name, about, number, email, gender, username, age,location;
    HealthEntity entity;
    ImageView pic;
    int id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hosp_prof);
        // The id defaults to 1 when the extra is absent.
        id=getIntent().getIntExtra("id",1);
        pic = findViewById(R.id.picture);
        name = findViewById(R.id.fullname);
        about = findViewById(R.id.about);
        username = findViewById(R.id.username);
        email = findViewById(R.id.email);
        number=findViewById(R.id.number);
        gender=findViewById(R.id.gender);
        location=findViewById(R.id.location);
       age=findViewById(R.id.age);
        setToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        realm=Realm.getDefaultInstance();
        entity= HealthEntityHelper.getHealthEntity(realm, id);
        Log.e("data2",entity.toString());
        // If any getter throws, the remaining setText calls are skipped and views filled earlier
        // keep their text. A NullPointerException is printed, and any other exception logs its
        // message.
        try {
            name.setText(entity.getName());
            // When contact2 is empty only contact1 is shown. For example, "0241" and "0552"
            // display as "0241 / 0552".
            if (entity.getContact2().isEmpty()){
                number.setText(entity.getContact1());
            }else {
                number.setText(entity.getContact1() + " / " + entity.getContact2());
            }
            email.setText(entity.getEmail());
            about.setText(entity.getDescription());
            gender.setText(entity.getAddress());
            username.setText(entity.getType());
            age.setText(entity.getSpeciality());
            location.setText(entity.getCountry());

        }
        catch (NullPointerException e1){e1.printStackTrace();}
        catch (Exception e){Log.e("error",e.getMessage());}
        Picasso.with(this)
                .load("http://"+entity.getPicture())
                .error(R.drawable.logo)
                .into(pic);
    }

    @Override
    protected void onPause() {
        // Closes the Realm opened in onResume, which balances each open with one close per resume
        // and pause cycle.
        realm.close();
        super.onPause();
    }


    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is checked for null before the title and Up button are set.
        if (actionBar != null) {
            actionBar.setTitle("Health Resource");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }


    private void showSnackBar(String msg) {
        Snackbar.make(findViewById(R.id.coordinator), msg, Snackbar.LENGTH_LONG).show();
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
}
