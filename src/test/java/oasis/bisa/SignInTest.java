/*
 * Tests sign-in, both sign-ups and the profile edit by driving the screens under Robolectric
 * against the test REST server, then checking each result twice: on screen and by asking the
 * server directly through serverGet and serverPost. Each test builds an activity, fills it through
 * the helpers logIn, signUp and pickCountry, and waits with waitFor for the asynchronous reply
 * before asserting. nextStarted waits for the screen an activity launches. The stored session is
 * read back through data(). Some tests stop the server to see the connection message.
 */
package oasis.bisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import io.realm.Realm;
import oasis.bisa.events.LoginEvent;
import oasis.bisa.model.CategoryHelper;
import oasis.bisa.model.User;
import oasis.bisa.tabs.Tab3;
import restserver.RestServer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Log in, the two sign-ups and the profile edit, with the refusals they rest on. */
public class SignInTest extends AppTest {

    /** The seeded patient logs in; session and categories are stored and the main screen opens. */
    @Test
    public void logInStoresTheSessionAndOpensTheMainScreen() throws Exception {
        // setup runs the activity through create, start and resume, so its views exist before the
        // fields are filled.
        Login activity = Robolectric.buildActivity(Login.class).setup().get();
        logIn(activity, RestServer.PATIENT_USERNAME, RestServer.PATIENT_PASSWORD);

        // nextStarted is needed because the login reply is asynchronous: the MainActivity intent
        // only appears once the app has handled the server's answer.
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(data().getBoolean("hasLoggedIn", false));
        // The default is the empty string, so a missing key fails the isEmpty check instead of
        // throwing.
        assertFalse(data().getString("api_key", "").isEmpty());
        // The stored id and key are the patient's: the server hands back the patient's two questions.
        assertEquals(2, serverGet("question").getJSONArray("questions").length());
        // No wait here: once the main screen has started, the categories are already in the store.
        assertFalse(CategoryHelper.getAllCategories(Realm.getDefaultInstance()).isEmpty());
    }

    /** Empty fields are refused on the screen; a wrong password shows the server's message. */
    @Test
    public void logInRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        Login activity = Robolectric.buildActivity(Login.class).setup().get();
        EditText username = activity.findViewById(R.id.username);
        EditText password = activity.findViewById(R.id.password);
        Button login = activity.findViewById(R.id.login);

        // Only the password is filled, so the button must be disabled.
        password.setText("x");
        assertFalse(login.isEnabled());
        // performClick runs the click listener even on a disabled button, so this checks that the
        // screen's own validation sets the field error.
        login.performClick();
        assertEquals("Username required", username.getError().toString());
        username.setText(RestServer.PATIENT_USERNAME);
        password.setText("");
        assertFalse(login.isEnabled());
        login.performClick();
        assertEquals("Password required", password.getError().toString());
        // The "Logging In..." dialog marks a request being sent, so having no dialog means neither
        // refused click reached the server.
        assertNull("no \"Logging In...\" dialog, so no request", ShadowDialog.getLatestDialog());

        logIn(activity, RestServer.PATIENT_USERNAME, "wrong-password");
        waitFor("the refusal", () -> snackbarText(login) != null);
        // The expected text comes from posting the same wrong credentials, so the test follows the
        // server's wording instead of hard-coding it.
        String serverMessage = serverPost("patient/login", "username=patient&password=wrong-password").getString("message");
        assertEquals(serverMessage, snackbarText(login));
        assertFalse(data().getBoolean("hasLoggedIn", false));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // No answer at all: the dialog closes and the connection message shows.
        server.stop();
        logIn(activity, RestServer.PATIENT_USERNAME, RestServer.PATIENT_PASSWORD);
        // The latest dialog is the one opened by this attempt; the test waits for it to close,
        // which happens once the request fails.
        waitFor("the connection message", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Connection timeout. Kindly check your internet and try again later.", snackbarText(login));
    }

    /** An anonymous sign-up stores the session, so authenticated calls and the General tab work. */
    @Test
    public void anonymousSignUpLeadsToWorkingArticleTabs() throws Exception {
        // The text typed into the email field is later used as the username in the server login
        // check.
        AnonymousLogin activity = Robolectric.buildActivity(AnonymousLogin.class).setup().get();
        ((EditText) activity.findViewById(R.id.email)).setText("kwame");
        ((EditText) activity.findViewById(R.id.password)).setText("secret1");
        pickCountry(activity, "Ghana");
        activity.findViewById(R.id.male).performClick();
        activity.findViewById(R.id.login).performClick();

        Intent main = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Logging in as "kwame" with "secret1" proves the sign-up created that account with the
        // country and gender picked.
        JSONObject user = serverPost("patient/login", "username=kwame&password=secret1").getJSONObject("user");
        assertEquals("Ghana", user.getJSONObject("patient").getString("country"));
        assertEquals("Male", user.getJSONObject("patient").getString("gender"));
        // The id defaults to 0, so a missing stored id fails unless the server's user_id were 0.
        assertEquals(user.getInt("user_id"), data().getInt("id", 0));
        // error being false shows the server accepted the stored id and key.
        assertFalse("the stored session is accepted", serverGet("question").getBoolean("error"));

        // The tabs read categories from the store, so the main screen is built only after they
        // arrive.
        waitFor("the categories", () -> !CategoryHelper.getAllCategories(Realm.getDefaultInstance()).isEmpty());
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        RecyclerView general = null;
        // If several Tab3 fragments exist, the last one wins; if none exists, general stays null
        // and the wait below fails.
        for (Fragment tab : mainActivity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof Tab3) general = tab.getView().findViewById(R.id.recycler_view);
        }
        // The lambda passed to waitFor needs an effectively final variable, so general is copied
        // once the loop is done.
        RecyclerView list = general;
        waitFor("the General tab's rows", () -> list.getAdapter() != null && list.getChildCount() > 0);
        // General Health and Maternal Health hold two articles each; the newest comes first.
        assertEquals(4, list.getAdapter().getItemCount());
        TextView firstTitle = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        assertEquals("Breastfeeding basics", firstTitle.getText().toString());
    }

    /** A reply that comes while the screen is paused is handled when the user comes back. */
    @Test
    public void anonymousSignUpAnsweredWhilePausedGoesOnOnResume() {
        // The controller is kept so the test can pause and resume the same activity.
        ActivityController<AnonymousLogin> controller = Robolectric.buildActivity(AnonymousLogin.class).setup();
        AnonymousLogin activity = controller.get();
        ((EditText) activity.findViewById(R.id.email)).setText("kofi");
        ((EditText) activity.findViewById(R.id.password)).setText("secret2");
        pickCountry(activity, "Ghana");
        activity.findViewById(R.id.login).performClick();
        // Pausing before the reply arrives makes the reply land while the screen is in the
        // background.
        controller.pause();
        // The LoginEvent is sticky, so it stays on the bus until the resumed screen picks it up.
        waitFor("the reply", () -> EventBus.getDefault().getStickyEvent(LoginEvent.class) != null);

        // On resume the pending reply is handled: the main screen starts and the progress dialog
        // is closed.
        controller.resume();
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The two-step sign-up sends the whole profile, signs in and opens the main screen. */
    @Test
    public void fullSignUpStoresTheProfileOnTheServer() throws Exception {
        Signup activity = Robolectric.buildActivity(Signup.class).setup().get();
        signUp(activity, "ama");

        // signUp does not wait, so nextStarted also covers both requests, the sign-up and the
        // sign-in that follows it.
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The password is the fixed one set by signUp, so a successful login proves the account
        // exists.
        JSONObject user = serverPost("patient/login", "username=ama&password=ama12345").getJSONObject("user");
        assertEquals("Ama", user.getString("first_name"));
        assertEquals("Owusu", user.getString("last_name"));
        assertEquals("ama@mail.example", user.getString("email"));
        JSONObject patient = user.getJSONObject("patient");
        assertEquals("+233 20 000 0000", patient.getString("contact"));
        assertEquals("Tema", patient.getString("location"));
        assertEquals("Ghana", patient.getString("country"));
        assertEquals("Male", patient.getString("gender"));
        assertEquals(user.getInt("user_id"), data().getInt("id", 0));
    }

    /** A taken username is refused on sign-up with the server's message shown. */
    @Test
    public void signUpRefusesATakenUsername() throws Exception {
        Signup activity = Robolectric.buildActivity(Signup.class).setup().get();
        // The seeded patient's username is already taken, so the server refuses this sign-up.
        signUp(activity, RestServer.PATIENT_USERNAME);

        // The snackbar is searched from the window's root view, because the step showing it may be
        // either of the two.
        View screen = activity.getWindow().getDecorView();
        waitFor("the refusal", () -> snackbarText(screen) != null);
        // Posting a sign-up with the same taken username gets the server's own refusal text to
        // compare with.
        String serverMessage = serverPost("patient/sign-up", "username=patient&password=x").getString("message");
        assertEquals(serverMessage, snackbarText(screen));
        assertFalse(data().getBoolean("hasLoggedIn", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** editProfile after signing in answers success; the server and the stored user hold the new profile. */
    @Test
    public void editProfileUpdatesTheServerAndTheStoredUser() throws Exception {
        // signIn returns the patient's user id, which is compared with the server and the store
        // below.
        int id = signIn(RestServer.PATIENT_USERNAME, RestServer.PATIENT_PASSWORD);
        // signIn leaves a sticky LoginEvent behind, so it is removed first; otherwise the wait
        // below would pass at once on the old event.
        EventBus.getDefault().removeStickyEvent(LoginEvent.class);
        new ApiCall(app()).editProfile(RestServer.PATIENT_USERNAME, RestServer.PATIENT_PASSWORD, "Ghana", "Esi",
                "Quaye", "esi.quaye@mail.example", "+233 26 000 1111", "Takoradi", "Female", "30");
        waitFor("the edit's reply", () -> EventBus.getDefault().getStickyEvent(LoginEvent.class) != null);
        assertEquals("success", EventBus.getDefault().getStickyEvent(LoginEvent.class).status);

        JSONObject user = serverPost("patient/login", "username=patient&password=patient123").getJSONObject("user");
        // The same user_id shows the edit changed the existing account and did not create a new
        // one.
        assertEquals(id, user.getInt("user_id"));
        assertEquals("Quaye", user.getString("last_name"));
        assertEquals("esi.quaye@mail.example", user.getString("email"));
        assertEquals("Takoradi", user.getJSONObject("patient").getString("location"));
        // The stored User is looked up by the same id to check the app's local copy was updated
        // too.
        User stored = Realm.getDefaultInstance().where(User.class).equalTo("id", id).findFirst();
        assertEquals("Quaye", stored.getLast_name());
    }

    // ---------------------------------------------------------------------------------------------

    private static void logIn(Login activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // logIn does not wait; each caller waits for its own outcome.
        activity.findViewById(R.id.login).performClick();
    }

    /** Fills both sign-up steps (a fixed profile with the given username) and presses Next, then Done. */
    private static void signUp(Signup activity, String username) {
        ((EditText) activity.findViewById(R.id.fname)).setText("Ama");
        ((EditText) activity.findViewById(R.id.lname)).setText("Owusu");
        ((EditText) activity.findViewById(R.id.uname)).setText(username);
        ((EditText) activity.findViewById(R.id.mail)).setText("ama@mail.example");
        ((EditText) activity.findViewById(R.id.pass)).setText("ama12345");
        // Next only moves to the second step; idle lets its fields appear before they are filled.
        buttonLabelled(activity.getWindow().getDecorView(), "Next").performClick();
        idle();
        ((EditText) activity.findViewById(R.id.contact)).setText("+233 20 000 0000");
        ((EditText) activity.findViewById(R.id.location)).setText("Tema");
        ((EditText) activity.findViewById(R.id.age)).setText("31");
        // pickCountry runs after the second step is shown, since it uses that screen's country
        // button.
        pickCountry(activity, "Ghana");
        activity.findViewById(R.id.male).performClick();
        // Done sends the whole profile from both steps.
        buttonLabelled(activity.getWindow().getDecorView(), "Done").performClick();
    }

    /** Opens the country picker with the screen's country button and taps the named country's row. */
    private static void pickCountry(AppCompatActivity activity, String name) {
        Button country = activity.findViewById(R.id.country);
        country.performClick();
        // idle lets the picker fragment attach before it is looked up by its tag.
        idle();
        Fragment picker = activity.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER");
        // The first ListView in the picker's views holds the country names.
        ListView rows = find(picker.getView(), ListView.class, l -> true);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row equal to the name is clicked; if no row matches, the label check below
            // fails.
            if (name.equals(rows.getAdapter().getItem(i))) rows.performItemClick(null, i, i);
        }
        idle();
        assertEquals(name, country.getText().toString());
        // Right after the click the picker may still be on its way out, so either state is
        // accepted.
        assertTrue("the picker closes", picker.isRemoving() || !picker.isAdded());
    }

    private static Intent nextStarted(Activity activity) {
        // peek leaves the intent in place while waiting; getNextStartedActivity then takes it, so
        // a later check sees only newer starts.
        waitFor("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
