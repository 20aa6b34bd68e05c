/*
 * Tests MainActivity under Robolectric in two states. Signed out, it checks the three entry
 * buttons, saves a rendering of the window to target/start.png, and checks which activity each
 * button starts. Signed in, it sets the stored login flag before the activity is built, then
 * checks the tab strip and pager.
 */
package oasis.bisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The launcher, signed out and signed in. */
public class StartTest extends AppTest {

    /** The app's start: also the README's start command, which saves target/start.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signedOutOffersTheThreeWaysIn() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View login = activity.findViewById(R.id.btn_login);
        assertShown(login);
        assertShown(activity.findViewById(R.id.btn_signup));
        assertShown(activity.findViewById(R.id.btn_anonymous));

        View decor = activity.getWindow().getDecorView();
        // The decor view already has its size here because setup() laid it out, and NATIVE
        // graphics mode makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates the folder first so the FileOutputStream below does not fail when target is
        // absent.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }

        login.performClick();
        // getNextStartedActivity() removes the intent it returns, so each check sees only the
        // intent from the click just before it.
        assertEquals(Login.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_anonymous).performClick();
        assertEquals(AnonymousLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_signup).performClick();
        assertEquals(Signup.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInShowsTheFourArticleTabs() {
        // commit() writes synchronously, so the flag is stored before MainActivity reads it during
        // setup().
        data().edit().putBoolean("hasLoggedIn", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("General", tabs.getTabAt(0).getText().toString());
        assertEquals("Nutrition", tabs.getTabAt(3).getText().toString());
        assertShown(activity.findViewById(R.id.pager));
    }
}
