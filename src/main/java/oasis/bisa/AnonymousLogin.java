/*
 * Runs an anonymous sign-up screen whose login button stays disabled until a username, a password
 * and a picked country are present. A tap sends these, with a gender taken from the radio buttons,
 * through ApiCall.login_anonymous. Results come back on the default EventBus. A successful
 * LoginEvent stores a logged-in flag and the username in the "data" preferences, requests
 * categories and opens MainActivity. An error shows the event's message, or a timeout text when it
 * is empty. Registration on the bus follows onCreate/onResume and onPause/onStop.
 */
package oasis.bisa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;

import oasis.bisa.events.CategoryEvent;
import oasis.bisa.events.LoginEvent;
import oasis.bisa.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AnonymousLogin extends AppCompatActivity {
    EditText username,password;
    Button login,country;
    private RadioGroup radioGroup;
    private RadioButton male,female;
    /**
     * Created on each accepted login tap; the event handlers and the offline branch dismiss it.
     */
    ProgressDialog progress;

    /**
     * Replaced by EventBus.getDefault() in onCreate, so sticky removal, registration and the
     * lifecycle methods all act on the shared default bus.
     */
    EventBus eventBus = new EventBus();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anonymous);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Sign up Anonymously");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        login = findViewById(R.id.login);
        username = findViewById(R.id.email);
        password = findViewById(R.id.password);
        country = findViewById(R.id.country);
        radioGroup = findViewById(R.id.radioGroup);
        male = findViewById(R.id.male);
        female = findViewById(R.id.female);

        // Starts disabled; only the shared check in the two text watchers and in the country pick
        // turns it on.
        login.setEnabled(false);
        eventBus = EventBus.getDefault();
        // A login result left from an earlier screen is dropped, so that only this screen's
        // request is answered.
        eventBus.removeStickyEvent(LoginEvent.class);
        eventBus.register(this);

        // Enables login only when username and password are non-empty and the country button no
        // longer reads "Choose Country", ignoring case. For example, username "abc", password "x"
        // and country "Ghana" enable it, and clearing the password disables it again.
        // Whitespace-only text counts as filled.
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(username.getText().toString().equalsIgnoreCase(""))
                {
                    login.setEnabled(false);
                    Log.e("Bisa", "not enabled");
                }else if(password.getText().toString().equalsIgnoreCase(""))
                {
                    login.setEnabled(false);
                    Log.e("Bisa", "not enabled");
                }else if(country.getText().toString().equalsIgnoreCase("Choose Country")){
                    login.setEnabled(false);
                    Log.e("Bisa", "not enabled");
                }else
                {
                    login.setEnabled(true);
                    Log.e("Bisa", "enabled");
                }
            }
        });

        // Repeats the same three-part check, so typing in either field keeps the button state
        // current.
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(username.getText().toString().equalsIgnoreCase(""))
                {
                    login.setEnabled(false);
                    Log.e("Bisa", "not enabled");
                }else if(password.getText().toString().equalsIgnoreCase(""))
                {
                    login.setEnabled(false);
                    Log.e("Bisa", "not enabled");
                }else if(country.getText().toString().equalsIgnoreCase("Choose Country")){
                    login.setEnabled(false);
                    Log.e("Bisa", "not enabled");
                }else
                {
                    login.setEnabled(true);
                    Log.e("Bisa", "enabled");
                }
            }
        });

        // The country button has no text watcher, so the check is rerun by hand once a country is
        // chosen.
        country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final CountryPicker picker = CountryPicker.newInstance("Choose Country");
                picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
                picker.setListener(new CountryPickerListener() {
                    @Override
                    public void onSelectCountry(String name, String code, String dialCode,
                                                int flagDrawableResID) {
                        // Setting the picked name is what lets the third check pass; the picker is
                        // closed before the check runs.
                        country.setText(name);
                        picker.dismiss();
                        if(username.getText().toString().equalsIgnoreCase(""))
                        {
                            login.setEnabled(false);
                            Log.e("Bisa", "not enabled");
                        }else if(password.getText().toString().equalsIgnoreCase(""))
                        {
                            login.setEnabled(false);
                            Log.e("Bisa", "not enabled");
                        }else if(country.getText().toString().equalsIgnoreCase("Choose Country")){
                            login.setEnabled(false);
                            Log.e("Bisa", "not enabled");
                        }else
                        {
                            login.setEnabled(true);
                            Log.e("Bisa", "enabled");
                        }
                    }
                });

            }
        });


        // Re-checks the fields on tap; isEmpty does not trim, so spaces pass here as they do in
        // the watchers.
        login.setOnClickListener((View v) -> {
            String name = username.getText().toString();
            String pass = password.getText().toString();


            if (name.isEmpty()) {
                username.setError("Username required");
            }
            else if (pass.isEmpty()) {
                password.setError("Password required");
            }
            else {
                // The dialog is shown before the network check so it covers both paths; the
                // offline branch dismisses it at once.
                progress = new ProgressDialog(this);
                progress.setTitle("Login");
                progress.setMessage("Logging In...");
                progress.show();
                if (NetworkUtils.isNetworkConnected(this)) {
                    // ApiCall gets the application context; the call returns nothing, and this
                    // screen learns the outcome only through the event handlers below.
                    ApiCall apiCall = new ApiCall(getApplicationContext());


                    // Anything other than male being checked, including no selection at all,
                    // sends "Female".
                    if (male.isChecked()) {
                        apiCall.login_anonymous(name,pass,
                                country.getText().toString(),"Male");
                    } else {
                        apiCall.login_anonymous(name,pass,
                                country.getText().toString(),"Female");
                    }
                }else{
                    progress.dismiss();
                    Snackbar.make(v, "Connection timeout. Kindly check your internet and try again.", Snackbar.LENGTH_SHORT).show();
                }

            } });

    }


    /**
     * Statuses are trimmed and then compared exactly, so any status other than "success" or
     * "error" is ignored. Success opens MainActivity and finishes this screen; error shows
     * event.msg, or a timeout text when msg is empty.
     */
    @Subscribe
    public void onEvent(CategoryEvent event) {
        String status = event.status;
        assert status != null;
        Log.e("message", status);

        if (status.trim().equals("success")) {
            progress.dismiss();
            Snackbar.make(username, "Successfully logged in.", Snackbar.LENGTH_SHORT).show();
            Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);

            startActivity(intent1);
            finish();

        } else if (status.trim().equals("error")) {
            progress.dismiss();
            if (event.msg.isEmpty()) {
                Snackbar.make(username, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(username, event.msg, Snackbar.LENGTH_SHORT).show();}}
    }




    /**
     * Sticky, so a result posted before this screen registers still arrives on registration. It is
     * removed first so that re-registering in onResume does not deliver it a second time.
     */
    @Subscribe(sticky = true)
    public void onEvent(LoginEvent event) {
        eventBus.removeStickyEvent(event);
        String status = event.status;
        assert status != null;
        Log.e("message", status);

        // On success, categories are requested, the "data" preferences record hasLoggedIn as true
        // along with the typed username, and MainActivity replaces this screen.
        if (status.trim().equals("success")) {
            progress.dismiss();
            ApiCall apiCall = new ApiCall(getApplicationContext());
            apiCall.getCategories();
            Snackbar.make(login, "Successfully logged in.", Snackbar.LENGTH_SHORT).show();
            Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
            SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("hasLoggedIn",true);
            editor.putString("username",username.getText().toString());
            // apply writes to disk asynchronously, so the startActivity that follows does not wait
            // on storage.
            editor.apply();
            startActivity(intent1);
            finish();

        } else if (status.trim().equals("error")) {
            progress.dismiss();
            if (event.msg.isEmpty()) {
                Snackbar.make(login, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(login, event.msg, Snackbar.LENGTH_SHORT).show();}}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.test, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item navigates back.
        onBackPressed();

        // Still returns the superclass result after navigating back.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // Unregistering happens in both onPause and onStop; the isRegistered guard makes the
        // second call do nothing.
        if (eventBus.isRegistered(this))
            eventBus.unregister(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        if (eventBus.isRegistered(this))
            eventBus.unregister(this);
        super.onPause();
    }

    /**
     * A login result posted while the screen is paused stays sticky and is delivered here.
     */
    @Override
    protected void onResume() {

        // EventBus throws if a subscriber registers twice, and onCreate has already registered
        // before the first onResume, hence the guard.
        if (!eventBus.isRegistered(this))
            eventBus.register(this);
        super.onResume();
    }
}
