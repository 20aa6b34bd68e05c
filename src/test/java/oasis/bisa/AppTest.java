package oasis.bisa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import io.realm.Realm;
import oasis.bisa.model.Article;
import oasis.bisa.model.Category;
import oasis.bisa.model.CategoryHelper;
import oasis.bisa.model.Comment;
import oasis.bisa.model.Doctor;
import oasis.bisa.model.HealthEntity;
import oasis.bisa.model.Question;
import oasis.bisa.model.QuestionType;
import oasis.bisa.model.Resource;
import oasis.bisa.model.User;
import restserver.RestServer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: a fresh stand-in server per test, the app pointed at it, and an empty
 * store and event bus, as on a new install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected RestServer server;

    @Before
    public void startServer() throws Exception {
        server = RestServer.start(0);
        System.setProperty("bisa.api.url", server.baseUrl());
        System.setProperty("bisa.upload.url", server.baseUrl());
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        Realm realm = Realm.getDefaultInstance();
        for (Class<? extends io.realm.RealmObject> type : new Class[]{Article.class, Category.class, Comment.class,
                Doctor.class, HealthEntity.class, Question.class, QuestionType.class, Resource.class, User.class}) {
            realm.delete(type);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's "data" preferences, where it keeps the session. */
    protected static SharedPreferences data() {
        return app().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    /** Runs the main looper's pending work. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the app's requests run on their threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Signs in as a seeded account through the app's own login call; returns the session's user id. */
    protected int signIn(String username, String password) {
        new ApiCall(app()).login(username, password);
        waitFor("login", () -> data().getBoolean("hasLoggedIn", false));
        return data().getInt("id", 0);
    }

    /** Signed in as the seeded patient with the categories stored, as after the login screen. */
    protected void signInWithCategories() {
        signIn(RestServer.PATIENT_USERNAME, RestServer.PATIENT_PASSWORD);
        new ApiCall(app()).getCategories();
        waitFor("categories", () -> CategoryHelper.getAllCategories(Realm.getDefaultInstance()).size() == 5);
    }

    /** Signed in with the categories stored, as after the login screen; the main screen opened. */
    protected MainActivity signedInMain() {
        signInWithCategories();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** What the server holds: a GET with the session's credentials. */
    protected JSONObject serverGet(String path) throws Exception {
        return reply(authorized(path));
    }

    /** What the server answers to a form POST sent with the session's credentials (no app code). */
    protected JSONObject serverPost(String path, String form) throws Exception {
        HttpURLConnection connection = authorized(path);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return reply(connection);
    }

    private HttpURLConnection authorized(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestProperty("X-BISA-ID", "" + data().getInt("id", 0));
        connection.setRequestProperty("X-BISA-KEY", data().getString("api_key", ""));
        return connection;
    }

    private static JSONObject reply(HttpURLConnection connection) throws Exception {
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The text of the TextView with this id under root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the Snackbar shown in the view's window, or null. */
    protected static String snackbarText(View anyView) {
        TextView text = anyView.getRootView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The text of the given view in each row the list shows. */
    protected static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    /** The first view of the type under root (depth first) that passes the test, or null. */
    protected static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, test);
            if (found != null) return found;
        }
        return null;
    }

    /** The button under root that shows this label, or null. */
    protected static Button buttonLabelled(View root, String label) {
        return find(root, Button.class, b -> label.contentEquals(b.getText()));
    }

    /** A finger's tap (down, up) at (x, y) in the view's own coordinates; then the main looper runs. */
    protected static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A finger tap on the centre of the list's row. */
    protected static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        tap(list, child.getX() + child.getWidth() / 2f, child.getY() + child.getHeight() / 2f);
    }

    /** Whether the pull-to-refresh indicator around the list shows. */
    protected static boolean refreshing(View list) {
        return find((View) list.getParent(), ProgressBar.class, p -> p.getParent() == list.getParent()).getVisibility() == View.VISIBLE;
    }

    /** A finger dragging the list down from its top by 300 dp and letting go. */
    protected static void pull(View refreshLayout) {
        float x = refreshLayout.getWidth() / 2f, distance = 300 * refreshLayout.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, 10 + distance / 2, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_MOVE, x, 10 + distance, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x, 10 + distance, 0));
    }

    /** A row made by the adapter as its list makes one, not yet bound. */
    protected static <H extends RecyclerView.ViewHolder> H newRow(RecyclerView.Adapter<H> adapter) {
        RecyclerView parent = new RecyclerView(app());
        parent.setLayoutManager(new LinearLayoutManager(app()));
        return adapter.createViewHolder(parent, 0);
    }

    protected static void assertShown(View view) {
        assertTrue(view.isShown());
    }
}
