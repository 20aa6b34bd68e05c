/*
 * Shows one article read from the local Realm by the int id in the launching intent. It then asks
 * ApiCall to refresh the article and record a view, and offers one upvote and one downvote per
 * visit. On success, each ArticleEvent, ViewEvent, UpvoteEvent or DownvoteEvent from the default
 * EventBus rereads the article from Realm and rebinds the views; on error it shows a message. The
 * Realm instance lives from onCreate to onDestroy, while bus registration follows
 * onCreate/onResume and onPause/onStop.
 */
package oasis.bisa;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import oasis.bisa.events.ArticleEvent;
import oasis.bisa.events.DownvoteEvent;
import oasis.bisa.events.UpvoteEvent;
import oasis.bisa.events.ViewEvent;
import oasis.bisa.model.Article;
import oasis.bisa.model.ArticleHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ArticleDetails extends AppCompatActivity {
    int id;
    TextView title,date,desc,views,downvotes,upvotes;
    ImageView down,up;
    Article article;
    ApiCall apiCall;
    private Realm realm;
    EventBus eventBus;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        Bundle extras = getIntent().getExtras();
        // A missing id extra falls back to 0.
        id = extras.getInt("id", 0);
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        // Reads the locally stored copy, so the screen can be filled before any network reply.
        article = ArticleHelper.getArticle( realm, id);
        if (article.getResource().isEmpty()) {
            setContentView(R.layout.article_details_no);
            setToolbar();
        }
        else {
            setContentView(R.layout.article_details_no);
            setToolbar();
        }
        // Views are looked up only after setContentView, since findViewById searches the inflated
        // layout.
        title = findViewById(R.id.title);
        date = findViewById(R.id.date);
        desc = findViewById(R.id.desc);
        views = findViewById(R.id.views);
        down = findViewById(R.id.downvote);
        downvotes = findViewById(R.id.downvotes);
        up = findViewById(R.id.upvote);
        upvotes = findViewById(R.id.upvotes);

        // Binds the stored article first; the event handlers rebind after the server replies.
        bindFields();

        apiCall = new ApiCall(this);
        // The id is sent as a String; viewArticle and the vote calls are also handed this screen's
        // Realm instance.
        apiCall.getArticle("" + id);
        apiCall.viewArticle(""+id,realm);

        // Each vote button disables itself after its first tap, and nothing in this class enables
        // it again, so each vote is sent at most once per screen instance.
        down.setOnClickListener((View v) -> {
            if (down.isEnabled()) {
                apiCall.downvote("" + id,realm);
                down.setEnabled(false);
            }
        });

        up.setOnClickListener((View v) -> {
            if (up.isEnabled()) {
                apiCall.upvote("" + id,realm);
                up.setEnabled(false);
            }
        });
    }
    /**
     * Maps a zero-based month index to its English name: 0 gives "January" and 11 gives
     * "December"; any other index throws ArrayIndexOutOfBoundsException.
     */
    public static String theMonth(int month) {
        String[] monthNames = {
                "January", "February", "March", "April", "May", "June", "July", "August",
                "September", "October", "November", "December"};
        return monthNames[month];
    }
    /**
     * Copies the current article field into the views; it runs at start and after each successful
     * event, so callers must update that field first.
     */
    public void bindFields() {
        Log.e("", article.toString());

        title.setText(article.getTitle());
        // A date not in "yyyy-MM-dd HH:mm:ss" form throws ParseException. The exception is
        // printed, the date text is left unchanged, and the remaining fields are still bound.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date d = null;
        try {
            d = format.parse(article.getDate());
            long time = d.getTime();
            // Times within a week of now show as a relative span with one-second resolution; older
            // times fall back to a date. The time of day is appended in both cases.
            date.setText(DateUtils.getRelativeDateTimeString(this, time, DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        desc.setText(article.getDescription());
        // Counts are concatenated to "" because setText(int) would treat the number as a string
        // resource id.
        views.setText("" + article.getViews());
        downvotes.setText("" + article.getDownvote());
        upvotes.setText("" + article.getUpvote());
        // Runs after setText so that web addresses, email addresses and phone numbers in the final
        // description become links.
        Linkify.addLinks(desc, Linkify.ALL);

    }

    /**
     * Must run after setContentView, because it looks up the toolbar in the inflated layout; the
     * title is left blank.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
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
        // Any menu item navigates back.
        onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    /**
     * On success the article is reread from Realm rather than reusing the held object, then
     * rebound; on error it shows event.msg, or a timeout text when that is empty.
     */
    @Subscribe
    public void onEvent(ArticleEvent event) {

        String status = event.status;
        assert status != null;
        Log.e("message", status);
        if (status.trim().equals("success")) {
            article = ArticleHelper.getArticle( realm, id);
            bindFields();

        } else if (status.trim().equals("error")) {
            if (event.msg.isEmpty()) {
                Snackbar.make(title, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(title, event.msg, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same flow for the reply to the view request.
     */
    @Subscribe
    public void onEvent(ViewEvent event) {

        String status = event.status;
        assert status != null;
        Log.e("message", status);
        if (status.trim().equals("success")) {
            article = ArticleHelper.getArticle( realm, id);
            bindFields();

        } else if (status.trim().equals("error")) {
            if (event.msg.isEmpty()) {
                Snackbar.make(title, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(title, event.msg, Snackbar.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * On success the server's message is shown, then the article is reread and rebound so the
     * counts refresh.
     */
    @Subscribe
    public void onEvent(UpvoteEvent event) {

        String status = event.status;
        assert status != null;
        Log.e("message", status);
        if (status.trim().equals("success")) {
            Snackbar.make(title,event.msg, Snackbar.LENGTH_SHORT).show();
            article = ArticleHelper.getArticle( realm, id);
            bindFields();

        } else if (status.trim().equals("error")) {
            if (event.msg.isEmpty()) {
                Snackbar.make(title, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(title, event.msg, Snackbar.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Mirrors the upvote handler for downvotes.
     */
    @Subscribe
    public void onEvent(DownvoteEvent event) {

        String status = event.status;
        assert status != null;
        Log.e("message", status);
        if (status.trim().equals("success")) {
            Snackbar.make(title,event.msg, Snackbar.LENGTH_SHORT).show();
            article = ArticleHelper.getArticle( realm, id);
            bindFields();

        } else if (status.trim().equals("error")) {
            if (event.msg.isEmpty()) {
                Snackbar.make(title, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(title, event.msg, Snackbar.LENGTH_SHORT).show();
            }
        }
    }




    @Override
    protected void onStop() {
        // The guard lets both onPause and onStop run without unregistering twice.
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

    @Override
    protected void onResume() {

        // Re-registers after a pause; the guard avoids the exception EventBus throws on a second
        // registration, since onCreate already registered.
        if (!eventBus.isRegistered(this))
            eventBus.register(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closing the Realm ends access to the article object read from it, so this runs last in
        // the lifecycle.
        realm.close();
        super.onDestroy();
    }
}
