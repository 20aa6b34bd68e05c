/*
 * Collects a username and password, keeps the login button enabled only while both fields hold
 * text, and on a tap shows a progress dialog and asks ApiCall to log in if the device is online.
 * Replies come back as sticky events on the default EventBus. A successful LoginEvent starts a
 * categories fetch, and a successful CategoryEvent opens MainActivity in a new task and finishes
 * this screen. An error on either closes the dialog and shows the server message or a timeout
 * text. The subscription is held from onResume to onPause, and the progress field is shared
 * between the click handler and both event handlers.
 */
package oasis.bisa;

import android.app.ProgressDialog;
import android.content.Intent;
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

import oasis.bisa.events.CategoryEvent;
import oasis.bisa.events.LoginEvent;
import oasis.bisa.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Login extends AppCompatActivity {

    Button login;
    /**
     * Created anew on each valid tap, then dismissed by the offline branch or by one of the event
     * handlers.
     */
    ProgressDialog progress;
    EditText  username, password;
    /**
     * onCreate replaces this with EventBus.getDefault(), so every register, unregister and
     * sticky-event call below goes to the default bus.
     */
    EventBus eventBus = new EventBus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Login");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Registration happens here, and onResume checks isRegistered first, because EventBus
        // throws if the same subscriber registers twice. Results left from an earlier screen are
        // dropped first, so that only this screen's requests are answered.
        eventBus = EventBus.getDefault();
        eventBus.removeStickyEvent(LoginEvent.class);
        eventBus.removeStickyEvent(CategoryEvent.class);
        eventBus.register(this);

        login = findViewById(R.id.login);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);

        // Starts disabled because both fields start empty; the two watchers below enable it only
        // when neither is empty.
        login.setEnabled(false);

        username.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are checked, not just this one, so clearing the username disables
                // the button even when a password is typed.
                if (!username.getText().toString().equalsIgnoreCase("") &&  !password.getText().toString().equalsIgnoreCase("")){
                    login.setEnabled(true);
                }else {
                    login.setEnabled(false);
                }
            }
        });

        password.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the username watcher, so the order in which the fields are filled
                // makes no difference.
                if (!username.getText().toString().equalsIgnoreCase("") &&  !password.getText().toString().equalsIgnoreCase("")){
                    login.setEnabled(true);
                }else {
                    login.setEnabled(false);
                }
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = username.getText().toString();
                String pass = password.getText().toString();

                // Only the first empty field gets an error, username before password.
                if(name.isEmpty()){
                    username.setError("Username required");
                }else if(pass.isEmpty()){
                    password.setError("Password required");
                }else {

                    progress = new ProgressDialog(Login.this);
                    progress.setTitle("Login");
                    progress.setMessage("Logging In...");
                    progress.show();

                    // The dialog is already showing when connectivity is checked, so the offline
                    // branch has to dismiss it itself.
                    if(NetworkUtils.isNetworkConnected(Login.this)) {
                        ApiCall apiCall = new ApiCall(getApplicationContext()); //send data into server
                        // The reply arrives later as a LoginEvent, and the dialog stays up until a
                        // handler dismisses it.
                        apiCall.login(name, pass);
                    }else {
                        progress.dismiss();
                        // v is the tapped button, used here as the Snackbar's anchor.
                        Snackbar.make(v, "Connection timeout. Kindly check your internet and try again.", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Subscribe(sticky = true)
    public void onEvent(LoginEvent event) {
        // Removing the sticky copy stops the same reply from being delivered again when onResume
        // registers.
        eventBus.removeStickyEvent(event);

        String status = event.status;
        assert status != null;

        Log.e("message", status);
        // Only the trimmed strings "success" and "error" are acted on; any other status is just
        // logged.
        if (status.trim().equals("success")) {

            // A successful login does not finish the screen: the dialog stays up while categories
            // load, and the CategoryEvent handler completes the flow.
            ApiCall apiCall = new ApiCall(getApplicationContext());
            apiCall.getCategories();

        }else if(status.trim().equals("error")){
            progress.dismiss();
            // An empty msg means the server gave no text, so the timeout message is shown instead.
            if(event.msg.isEmpty()){
                Snackbar.make(login, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            }else {
                Snackbar.make(login, event.msg, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(CategoryEvent event) {
        eventBus.removeStickyEvent(event);

        String status = event.status;
        assert status != null;

        Log.e("message", status);
        if (status.trim().equals("success")) {
            // This is the end of the login flow, so the dialog opened on the tap is closed here.
            progress.dismiss();
            Snackbar.make(login, "Successfully logged in.", Snackbar.LENGTH_SHORT).show();

            // With NEW_TASK and CLEAR_TASK, MainActivity starts in a fresh task with the old one
            // cleared, so Back from it cannot return to this screen.
            Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
            finish();

        }else if(status.trim().equals("error")){
            progress.dismiss();
            if(event.msg.isEmpty()){
                Snackbar.make(login, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            }else {
                Snackbar.make(login, event.msg, Snackbar.LENGTH_SHORT).show();
            }
        }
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
    protected void onStop() {
        // onPause has normally unregistered already; the check skips the call in that case.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        // A reply posted while the activity is paused stays sticky and is delivered when onResume
        // registers again.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // This also runs on the first resume after onCreate, when the subscription already exists.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        super.onResume();
    }
}
