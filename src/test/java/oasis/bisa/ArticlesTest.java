package oasis.bisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.realm.Realm;
import io.realm.RealmList;
import oasis.bisa.adapter.GeneralAdapter;
import oasis.bisa.adapter.NewsAdapter;
import oasis.bisa.model.Article;
import oasis.bisa.model.Category;
import oasis.bisa.model.DoctorHelper;
import oasis.bisa.model.Resource;
import oasis.bisa.tabs.Tab1;
import oasis.bisa.tabs.Tab2;
import oasis.bisa.tabs.Tab3;
import oasis.bisa.tabs.Tab4;
import restserver.RestServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The article tabs, reading and voting on an article, sharing it. A tall screen shows every row. */
@Config(qualifiers = "h2000dp")
public class ArticlesTest extends AppTest {

    /** Each tab lists its category's articles from the server; pulling the general tab rebuilds it. */
    @Test
    public void tabsListTheServersArticlesAndPullRefreshesTheGeneralTab() throws Exception {
        MainActivity activity = signedInMain();
        RecyclerView general = list(activity, Tab3.class);
        waitFor("general articles", () -> titles(general).size() == 4);
        assertEquals(Arrays.asList("Breastfeeding basics", "Antenatal visits", "Washing hands", "Malaria prevention"), titles(general));
        assertEquals(" 69 views", rowText(general, 2, R.id.views));
        RecyclerView doctorsSay = list(activity, Tab1.class);
        waitFor("Our Doctors Say articles", () -> titles(doctorsSay).size() == 2);
        assertEquals(Arrays.asList("When to see a doctor about a fever", "Five habits for a healthy heart"), titles(doctorsSay));

        awaitPendingRequests();
        assertFalse(serverPost("article/8/view", "").getBoolean("error")); // another reader opens "Washing hands"
        pull((View) general.getParent());
        waitFor("the rebuilt general list", () -> rowText(general, 2, R.id.views).equals(" 70 views"));
        assertEquals("Washing hands", rowText(general, 2, R.id.title));
        assertFalse(refreshing(general));

        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(2).select();
        RecyclerView aids = list(activity, Tab2.class);
        waitFor("AIDS articles", () -> titles(aids).size() == 2);
        assertEquals(Arrays.asList("HIV and your rights at work", "Knowing your HIV status"), titles(aids));
        tabs.getTabAt(3).select();
        RecyclerView nutrition = list(activity, Tab4.class);
        waitFor("Nutrition articles", () -> titles(nutrition).size() == 2);
        assertEquals(Arrays.asList("Drinking enough water", "A balanced plate"), titles(nutrition));
    }

    /** A tapped row opens ArticleDetails; the view is counted, up- and downvotes are shown and held by the server. */
    @Test
    public void readingAnArticleCountsTheViewAndTakesVotes() throws Exception {
        MainActivity activity = signedInMain();
        RecyclerView general = list(activity, Tab3.class);
        waitFor("general articles", () -> titles(general).size() == 4);
        tap(general, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetails.class.getName(), intent.getComponent().getClassName());

        ArticleDetails details = Robolectric.buildActivity(ArticleDetails.class, intent).setup().get();
        assertEquals("Breastfeeding basics", ((TextView) details.findViewById(R.id.title)).getText().toString());
        TextView views = details.findViewById(R.id.views);
        waitFor("the counted view", () -> views.getText().toString().equals("84"));
        assertEquals(84, serverGet("article/10").getJSONObject("article").getInt("view"));

        details.findViewById(R.id.upvote).performClick();
        TextView upvotes = details.findViewById(R.id.upvotes);
        waitFor("the upvote", () -> upvotes.getText().toString().equals("13"));
        assertEquals("Thank you, you liked this article", snackbarText(upvotes));
        assertEquals(13, serverGet("article/10").getJSONObject("article").getInt("upvote"));

        details.findViewById(R.id.downvote).performClick();
        TextView downvotes = details.findViewById(R.id.downvotes);
        waitFor("the downvote", () -> downvotes.getText().toString().equals("1"));
        assertEquals(1, serverGet("article/10").getJSONObject("article").getInt("downvote"));
    }

    /** An article with resources opens ArticleDetails1 with its header picture and its resources listed. */
    @Test
    public void anArticleWithResourcesShowsItsPictureAndResources() throws Exception {
        MainActivity activity = signedInMain();
        RecyclerView general = list(activity, Tab3.class);
        waitFor("general articles", () -> titles(general).size() == 4);
        tap(general, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetails1.class.getName(), intent.getComponent().getClassName());

        ArticleDetails1 details = Robolectric.buildActivity(ArticleDetails1.class, intent).setup().get();
        assertEquals("Antenatal visits", ((TextView) details.findViewById(R.id.title)).getText().toString());
        TextView views = details.findViewById(R.id.views);
        waitFor("the counted view", () -> views.getText().toString().equals("77"));
        ImageView header = details.findViewById(R.id.image);
        waitFor("the header picture", () -> header.getDrawable() != null);
        // Picasso's own drawable holds the downloaded picture; a failed load shows R.drawable.logo instead.
        assertEquals("PicassoDrawable", header.getDrawable().getClass().getSimpleName());
        RecyclerView sections = details.findViewById(R.id.my_recycler_view);
        RecyclerView resources = sections.getChildAt(0).findViewById(R.id.recycler_view_list);
        assertEquals(Arrays.asList("Picture", "Fact sheet"), rowTexts(resources, R.id.tvTitle));
    }

    /** Tabs made before the categories are stored list their own articles once they arrive; tabs dropped as the user moves away hear no more events. */
    @Test
    public void tabsOpenedBeforeTheCategoriesArriveListTheirArticlesAndSurviveLeaving() {
        signIn(RestServer.PATIENT_USERNAME, RestServer.PATIENT_PASSWORD);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(2, false);
        controller.start().resume().visible();
        for (Class<? extends Fragment> tab : Arrays.asList(Tab1.class, Tab2.class, Tab4.class)) {
            RecyclerView list = list(activity, tab);
            waitFor(tab.getSimpleName() + "'s articles", () -> titles(list).size() == 2);
            assertFalse(refreshing(list));
        }

        // Moving between the far tabs drops each tab and makes a new one; only the tabs shown still hear events.
        Set<Fragment> made = new HashSet<>(activity.getSupportFragmentManager().getFragments());
        for (int page : new int[]{0, 3}) {
            pager.setCurrentItem(page, false);
            idle();
            made.addAll(activity.getSupportFragmentManager().getFragments());
        }
        for (Fragment tab : made) {
            assertEquals(tab.isAdded(), EventBus.getDefault().isRegistered(tab));
        }
    }

    /**
     * The share view of a card starts a chooser for a text share of the article. NewsAdapter hides that view
     * (GONE) on every Tab1/Tab2/Tab4 card, so no touch can reach it: the test clicks it directly.
     */
    @Test
    public void shareFromACardStartsAChooserWithTheArticleText() {
        MainActivity activity = signedInMain();
        RecyclerView doctorsSay = list(activity, Tab1.class);
        waitFor("Our Doctors Say articles", () -> titles(doctorsSay).size() == 2);
        doctorsSay.getChildAt(0).findViewById(R.id.share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("When to see a doctor about a fever\n\n A fever over three days needs a doctor's visit.\n\nVia..Bisa ",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A card reused for an article with a picture, outside the three named categories, shows the picture, share label and plain date. */
    @Test
    public void aReusedTabCardShowsItsNewArticlesPictureShareLabelAndDate() {
        NewsAdapter adapter = new NewsAdapter(Arrays.asList(article(1, "Our Doctors Say", false), article(2, "General Health", true)), app());
        NewsAdapter.ArticleViewHolder row = newRow(adapter);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);

        View card = row.itemView;
        assertEquals(View.VISIBLE, card.findViewById(R.id.item_img).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.share).getVisibility());
        assertEquals("General Health", text(card, R.id.share));
        assertNotEquals(Color.parseColor("#2E7D32"), ((TextView) card.findViewById(R.id.date)).getCurrentTextColor());
    }

    /** A general card reused for an article with a picture shows it; reused for a "First AID" article it is empty. */
    @Test
    public void aReusedGeneralCardShowsOnlyItsNewArticle() {
        GeneralAdapter adapter = new GeneralAdapter(Arrays.asList(article(1, "General Health", false),
                article(2, "Maternal Health", true), article(3, "First AID", true)), app());
        GeneralAdapter.ArticleViewHolder row = newRow(adapter);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        ImageView picture = row.itemView.findViewById(R.id.item_img);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // Picasso hands loaded pictures to the main thread in batches, 200 ms apart.
        waitFor("the picture", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return picture.getDrawable() != null;
        });

        adapter.bindViewHolder(row, 2);
        for (int id : new int[]{R.id.title, R.id.desc, R.id.date, R.id.views, R.id.share}) {
            assertEquals("", text(row.itemView, id));
        }
        assertNull(picture.getDrawable());
    }

    /** An article of a new category with this id; with a resource, its first is the server's picture. */
    private Article article(int id, String category, boolean withPicture) {
        RealmList<Resource> resources = new RealmList<>();
        if (withPicture) {
            String picture = server.baseUrl().replace("http://", "").replace("api/v1/", "media/article.png");
            resources.add(new Resource(id, "Picture", "Illustration", "image", picture, id));
        }
        return new Article(id, "Title " + id, "Text " + id, 0, 0, 10 * id, "2024-01-01 10:00:00",
                new Category(10 + id, category, ""), resources);
    }

    /** The app's requests run one at a time: once a later one is answered, the earlier ones are too. */
    private void awaitPendingRequests() {
        new ApiCall(app()).getDoctors();
        waitFor("pending requests", () -> !DoctorHelper.getDoctors(Realm.getDefaultInstance()).isEmpty());
    }

    private static RecyclerView list(MainActivity activity, Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.recycler_view);
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    private static List<String> titles(RecyclerView list) {
        return rowTexts(list, R.id.title);
    }

    private static String rowText(RecyclerView list, int row, int id) {
        return text(list.getChildAt(row), id);
    }
}
