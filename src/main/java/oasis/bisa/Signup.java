/*
 * A two-step sign-up screen built on a text stepper, with Signup1 and Signup2 as its steps. It
 * subscribes on the default EventBus to the same sticky LoginEvent and CategoryEvent replies that
 * the login screen handles. A successful login starts a categories fetch, and a successful
 * categories reply opens MainActivity and finishes this screen. An error on either shows the
 * server message or a timeout text. The subscription is dropped in onPause and restored in
 * onResume.
 */
package oasis.bisa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.github.fcannizzaro.materialstepper.style.TextStepper;

import oasis.bisa.events.CategoryEvent;
import oasis.bisa.events.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Signup extends TextStepper {

    /**
     * onCreate replaces this with EventBus.getDefault(), so every subscription call below goes to
     * the default bus.
     */
    EventBus eventBus = new EventBus();
    ProgressDialog progress;
    String fname, lname, uname, mail, pass;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Sign Up");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.hide();
        }
        setTitle("Sign Up");

        // Both steps are added before super.onCreate runs, Signup1 first.
        addStep(createFragment(new Signup1()));

        addStep(createFragment(new Signup2()));

        super.onCreate(savedInstanceState);

        eventBus = EventBus.getDefault();
        // Results left from an earlier screen are dropped, so that only this screen's requests
        // are answered.
        eventBus.removeStickyEvent(LoginEvent.class);
        eventBus.removeStickyEvent(CategoryEvent.class);
        eventBus.register(this);

    }

    /**
     * Every step receives a Bundle whose "position" is 1, so Signup1 and Signup2 both get that
     * same value.
     */
    private AbstractStep createFragment(AbstractStep fragment) {

        Bundle b = new Bundle();
        int position = 1;
        b.putInt("position", position);
        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        System.out.println("completed");
    }

    @Subscribe(sticky = true)
    public void onEvent(CategoryEvent event) {
        // Removing the sticky copy keeps the reply from being delivered again when onResume
        // registers.
        eventBus.removeStickyEvent(event);

        String status = event.status;
        assert status != null;

        Log.e("message", status);
        if (status.trim().equals("success")) {
            progress.dismiss();
            // mPager comes from the stepper base class and anchors the Snackbar, since this screen
            // keeps no other view field.
            Snackbar.make(mPager, "Successfully logged in.", Snackbar.LENGTH_SHORT).show();

            // Unlike the login screen, no task flags are set, so earlier activities stay on the
            // back stack beneath MainActivity.
            Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent1);
            finish();

        }else if(status.trim().equals("error")){
            progress.dismiss();
            if(event.msg.isEmpty()){
                Snackbar.make(mPager, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            }else {
                Snackbar.make(mPager, event.msg, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe(sticky = true)
    public void onEvent(LoginEvent event) {
        eventBus.removeStickyEvent(event);

        String status = event.status;
        assert status != null;

        Log.e("message", status);
        // Only the trimmed strings "success" and "error" are acted on; any other status is just
        // logged.
        if (status.trim().equals("success")) {
            ApiCall apiCall = new ApiCall(getApplicationContext());
            // The CategoryEvent handler above takes over once categories arrive.
            apiCall.getCategories();

        }else if(status.trim().equals("error")){
            progress.dismiss();
            if(event.msg.isEmpty()){
                Snackbar.make(mPager, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            }else {
                Snackbar.make(mPager, event.msg, Snackbar.LENGTH_SHORT).show();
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
        // Unregistered while paused; onResume registers again, and a reply posted meanwhile stays
        // sticky until then. onStop's check prevents a second unregister.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // This also runs on the first resume after onCreate, when the subscription already exists,
        // which is why the check is needed.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        super.onResume();
    }
}
