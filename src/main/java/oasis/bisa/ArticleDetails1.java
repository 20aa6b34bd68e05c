/*
 * Shows one stored article. onCreate loads the article from Realm by the "id" extra and fills the
 * header image, the text fields and a one-section resource list. It then calls ApiCall.getArticle
 * and viewArticle. Their results, and the vote results, arrive as events on the default EventBus.
 * Each success handler reloads the article from Realm and runs bindFields again, and each error
 * handler shows a Snackbar. The Realm instance opened in onCreate is shared by every lookup and
 * API call and is closed in onDestroy, while EventBus registration follows onPause, onStop and
 * onResume.
 */
package oasis.bisa;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import oasis.bisa.adapter.RecyclerViewDataAdapter;
import oasis.bisa.events.ArticleEvent;
import oasis.bisa.events.DownvoteEvent;
import oasis.bisa.events.UpvoteEvent;
import oasis.bisa.events.ViewEvent;
import oasis.bisa.model.Article;
import oasis.bisa.model.ArticleHelper;
import oasis.bisa.model.Resource;
import oasis.bisa.model.SectionDataModel;
import oasis.bisa.utils.HeaderView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ArticleDetails1 extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {

    @Bind(R.id.toolbar_header_view)
    protected HeaderView toolbarHeaderView;

    @Bind(R.id.float_header_view)
    protected HeaderView floatHeaderView;

    @Bind(R.id.appbar)
    protected AppBarLayout appBarLayout;

    @Bind(R.id.toolbar)
    protected Toolbar toolbar;

    @Bind(R.id.image)
    protected ImageView imageView;

    ImageView up, down;

    TextView views, downvotes, upvotes, title, desc, date;
    /**
     * This comes from the "id" extra, with 0 when the key is absent. It is the Realm lookup key
     * and is passed to ApiCall as a string.
     */
    int id;
    ApiCall apiCall;
    Article article;
    Realm realm;
    EventBus eventBus;
    /**
     * This is true while toolbarHeaderView is GONE, so onOffsetChanged only changes visibility
     * when the app bar crosses the fully collapsed point.
     */
    private boolean isHideToolbarView = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_details);
        // This must run before setSupportActionBar, because toolbar and the other @Bind fields are
        // null until it does.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        realm = Realm.getDefaultInstance();
        id = getIntent().getExtras().getInt("id", 0);
        // The article must be loaded here because initUi, bindFields and createResourceSection all
        // read it.
        article = ArticleHelper.getArticle(realm, id);

        title = findViewById(R.id.title);
        date = findViewById(R.id.date);
        desc = findViewById(R.id.desc);
        views = findViewById(R.id.views);
        down = findViewById(R.id.downvote);
        downvotes = findViewById(R.id.downvotes);
        up = findViewById(R.id.upvote);
        upvotes = findViewById(R.id.upvotes);

        initUi();

        eventBus = EventBus.getDefault();
        // Registration comes before the ApiCall requests below, so their result events have a
        // subscriber from the start.
        eventBus.register(this);

        bindFields();

        apiCall = new ApiCall(this);

        // id + "" gives the String form that ApiCall takes; for example, 42 becomes "42".
        apiCall.getArticle(id + "");
        apiCall.viewArticle(id + "", realm);

        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button after the first click limits each vote button to one
                // request per activity instance. Nothing in this class enables it again.
                if (down.isEnabled()) {
                    apiCall.downvote(id + "", realm);
                    down.setEnabled(false);
                }
            }
        });

        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (up.isEnabled()) {
                    apiCall.upvote(id + "", realm);
                    up.setEnabled(false);
                }
            }
        });

        createResourceSection();
        Log.e("eee", "eee");
         RecyclerView   my_recycler_view = findViewById(R.id.my_recycler_view);

        my_recycler_view.setHasFixedSize(true);

        // The adapter receives the list only after createResourceSection() has added its single section.
        RecyclerViewDataAdapter adapter = new RecyclerViewDataAdapter(this, sections);

        my_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        my_recycler_view.setAdapter(adapter);
    }
    List<SectionDataModel> sections = new ArrayList<SectionDataModel>();

    /**
     * This builds one section with an empty header whose items are the article's resource list,
     * and appends it to sections. Each call adds another section.
     */
    public void createResourceSection() {
        SectionDataModel dm = new SectionDataModel();

        dm.setHeaderTitle("");
         List<Resource> singleItem = article.getResource();
         dm.setAllItemsInSection(singleItem);
        Log.e("eee", "eee");
        sections.add(dm);
    }
    /**
     * The index is zero-based: 0 gives "January" and 11 gives "December". Any index outside 0 to
     * 11 throws ArrayIndexOutOfBoundsException.
     */
    public static String theMonth(int month){
        String[] monthNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        return monthNames[month];
    }


    /**
     * This copies the current article into the views. It runs from onCreate and after every
     * successful event, so the screen shows the latest copy read from Realm.
     */
    public void bindFields() {
        Log.e("", article.toString());
        title.setText(article.getTitle());
        // The stored date is parsed with this pattern in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date d = format.parse(article.getDate());
       long time = d.getTime();
            // An article up to a week old shows relative text, with seconds as the finest unit. An
            // older one shows an absolute date, with the time of day appended.
            date.setText(DateUtils.getRelativeDateTimeString(this, time, DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL));
        } catch (ParseException e1) {
            // If parsing fails, the date view keeps its previous text, and the remaining fields
            // below are still bound.
            e1.printStackTrace();
        }


        desc.setText(article.getDescription());
        views.setText(article.getViews() + "");
        downvotes.setText(article.getDownvote() + "");
        upvotes.setText(article.getUpvote() + "");
        // setText replaces the text, so links have to be added again after every bind for them to
        // stay clickable.
        Linkify.addLinks(desc, Linkify.ALL);
    }


    private void initUi() {
        appBarLayout.addOnOffsetChangedListener(this);
        toolbarHeaderView.bindTo("","");
        floatHeaderView.bindTo("","");
        Picasso.with(this).load("http://"+article.getResource().get(0).getUrl()).error(R.drawable.logo).into(imageView);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.test, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including Home/Up, goes back
       onBackPressed();


        // onBackPressed has already run for any item, and the superclass result is still returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Example: with a range of 200, an offset of -200 gives 1.0 and shows the toolbar header,
        // while -150 gives 0.75 and hides it. A range of 0 gives NaN, and then neither branch
        // runs.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(offset) / (float) maxScroll;
        if (percentage == 1f && isHideToolbarView) {
            toolbarHeaderView.setVisibility(View.VISIBLE);
            isHideToolbarView = !isHideToolbarView;
        } else if (percentage < 1f && !isHideToolbarView) {
            toolbarHeaderView.setVisibility(View.GONE);
            isHideToolbarView = !isHideToolbarView;
        }
    }

    /**
     * The status is trimmed before comparison. "success" reloads and rebinds, "error" shows
     * event.msg or a fallback text when msg is empty, and any other status is ignored. The assert
     * only takes effect when assertions are enabled.
     */
    @Subscribe
    public void onEvent(ArticleEvent event) {

        final String status = event.status;
        assert (status != null);
        Log.e("message", status);

        if (status.trim().equals("success")) {

            article = ArticleHelper.getArticle(realm, id);
            bindFields();

        } else if (status.trim().equals("error")) {
            if (event.msg.isEmpty())
                Snackbar.make(upvotes, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            else
                Snackbar.make(upvotes, event.msg, Snackbar.LENGTH_SHORT).show();

        }

    }

    /**
     * This handler follows the same rules as the ArticleEvent handler, for the view-count result.
     */
    @Subscribe
    public void onEvent(ViewEvent event) {

        final String status = event.status;
        assert (status != null);
        Log.e("message", status);

        if (status.trim().equals("success")) {

            article = ArticleHelper.getArticle(realm, id);
            bindFields();
        } else if (status.trim().equals("error")) {
            if (event.msg.isEmpty())
                Snackbar.make(upvotes, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            else
                Snackbar.make(upvotes, event.msg, Snackbar.LENGTH_SHORT).show();

        }

    }

    /**
     * Unlike the ArticleEvent and ViewEvent handlers, a success here also shows event.msg before
     * reloading.
     */
    @Subscribe
    public void onEvent(UpvoteEvent event) {

        final String status = event.status;
        assert (status != null);
        Log.e("message", status);

        if (status.trim().equals("success")) {

            Snackbar.make(upvotes, event.msg, Snackbar.LENGTH_SHORT).show();
            article = ArticleHelper.getArticle(realm, id);
            bindFields();
        } else if (status.trim().equals("error")) {
            if (event.msg.isEmpty())
                Snackbar.make(upvotes, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            else
                Snackbar.make(upvotes, event.msg, Snackbar.LENGTH_SHORT).show();

        }

    }

    /**
     * This handler behaves the same as the UpvoteEvent handler, for downvote results.
     */
    @Subscribe
    public void onEvent(DownvoteEvent event) {

        final String status = event.status;
        assert (status != null);
        Log.e("message", status);

        if (status.trim().equals("success")) {

            Snackbar.make(upvotes, event.msg, Snackbar.LENGTH_SHORT).show();
            article = ArticleHelper.getArticle(realm, id);
            bindFields();
        } else if (status.trim().equals("error")) {
            if (event.msg.isEmpty())
                Snackbar.make(upvotes, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            else
                Snackbar.make(upvotes, event.msg, Snackbar.LENGTH_SHORT).show();

        }

    }

    @Override
    protected void onStop() {
        // onStop follows onPause, which has usually unregistered already, so the isRegistered
        // check avoids a second unregister. Events posted while the screen is paused are not
        // received.
        if (eventBus.isRegistered(this)) eventBus.unregister(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        if (eventBus.isRegistered(this)) eventBus.unregister(this);
        super.onPause();

    }

    @Override
    protected void onResume() {
        // onResume also follows onCreate, which has already registered, so the check prevents
        // registering twice.
        if (!eventBus.isRegistered(this)) eventBus.register(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // This closes the instance opened in onCreate, through which every article lookup and API
        // call in this class reads.
        realm.close();
        super.onDestroy();
    }


}
