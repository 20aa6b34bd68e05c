package oasis.bisa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import oasis.bisa.model.Article;
import oasis.bisa.model.Category;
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

    /** Runs the main looper until the condition holds, while the app's requests run on their threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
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
        waitFor("login", () -> app().getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("hasLoggedIn", false));
        return app().getSharedPreferences("data", Context.MODE_PRIVATE).getInt("id", 0);
    }

    /** What the server holds: a GET with the session's credentials. */
    protected JSONObject serverGet(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestProperty("X-BISA-ID", "" + app().getSharedPreferences("data", Context.MODE_PRIVATE).getInt("id", 0));
        connection.setRequestProperty("X-BISA-KEY", app().getSharedPreferences("data", Context.MODE_PRIVATE).getString("api_key", ""));
        StringBuilder body = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) body.append(line);
        }
        return new JSONObject(body.toString());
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
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** A finger tap (down, up) on the centre of the list's row. */
    protected static void tap(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void assertShown(View view) {
        assertTrue(view.isShown());
    }
}
