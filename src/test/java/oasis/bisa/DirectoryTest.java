package oasis.bisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

/** Our Doctors and the health resources, opened from the main screen's menu. A tall screen shows every row. */
@Config(qualifiers = "h2000dp")
public class DirectoryTest extends AppTest {

    /** The menu's "Our Doctors" lists the server's doctors; a row opens that doctor's page. */
    @Test
    public void ourDoctorsListsTheDoctorsAndOpensADoctorsPage() {
        MainActivity activity = signedInMain();
        pickMenu(activity, R.id.action_doctors, "Our Doctors");
        assertEquals("Our Doctors", activity.getTitle().toString());
        RecyclerView list = list(activity);
        waitFor("doctors", () -> rowTexts(list, R.id.title).size() == 2);
        assertEquals(Arrays.asList("Dr. Amina Mensah", "Dr. Kofi Asante"), rowTexts(list, R.id.title));
        assertFalse(refreshing(list));

        tap(list, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorDetails.class.getName(), intent.getComponent().getClassName());
        DoctorDetails page = Robolectric.buildActivity(DoctorDetails.class, intent).setup().get();
        ViewGroup header = page.findViewById(R.id.float_header_view);
        assertEquals("Dr. Kofi Asante", ((TextView) header.getChildAt(0)).getText().toString());
        assertEquals("Nutritionist and paediatrician.", ((TextView) page.findViewById(R.id.about)).getText().toString());
    }

    /** "Health Resources" lists the server's entities; a row opens its profile, with contact2 only when it has one. */
    @Test
    public void healthResourcesListsTheEntitiesAndOpensTheirProfiles() {
        MainActivity activity = signedInMain();
        pickMenu(activity, R.id.action_health, "Health Resources");
        assertEquals("Health Resources", activity.getTitle().toString());
        RecyclerView list = list(activity);
        waitFor("health entities", () -> rowTexts(list, R.id.wardname).size() == 3);
        assertEquals(Arrays.asList("Korle Bu Teaching Hospital", "Hope HIV Counselling Centre", "Cape Coast Nutrition Unit"),
                rowTexts(list, R.id.wardname));
        assertFalse(refreshing(list));

        tap(list, 0);
        HospitalProfile hospital = Robolectric.buildActivity(HospitalProfile.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Korle Bu Teaching Hospital", ((TextView) hospital.findViewById(R.id.fullname)).getText().toString());
        assertEquals("+233 30 267 4061", ((TextView) hospital.findViewById(R.id.number)).getText().toString());

        tap(list, 1);
        HospitalProfile clinic = Robolectric.buildActivity(HospitalProfile.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Hope HIV Counselling Centre", ((TextView) clinic.findViewById(R.id.fullname)).getText().toString());
        assertEquals("+233 30 222 1111 / +233 24 333 4444", ((TextView) clinic.findViewById(R.id.number)).getText().toString());

        // Shown again: the stored rows at once with no fetch running; the screen it replaces hears no more events.
        Fragment replaced = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        pickMenu(activity, R.id.action_health, "Health Resources");
        assertEquals(3, rowTexts(list(activity), R.id.wardname).size());
        assertFalse(refreshing(list(activity)));
        assertFalse(EventBus.getDefault().isRegistered(replaced));
    }

    /** Picks the item of the main screen's options menu (as the activity fills it), checking its label. */
    private static void pickMenu(MainActivity activity, int id, String label) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(id);
        assertEquals(label, item.getTitle().toString());
        activity.onOptionsItemSelected(item);
        idle();
    }

    /** The list of the fragment shown in the main screen's content area. */
    private static RecyclerView list(MainActivity activity) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        View content = activity.findViewById(R.id.content);
        assertEquals(View.VISIBLE, content.getVisibility());
        return shown.getView().findViewById(R.id.recycler_view);
    }
}
