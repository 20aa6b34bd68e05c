/*
 * Activity that lists questions stored in Realm and opens ChatActivity, passing a tapped
 * question's id or 0 from the floating button. onCreate sets up the views, a Realm instance and a
 * subscription on the default EventBus. Each onResume shows cached questions when a question type
 * is stored, requests questions, and requests question types. A successful QuestionTypeEvent
 * triggers one more question fetch, and a successful AllQuestionsEvent reads Realm again and
 * rebuilds the adapter. The subscription and the Realm instance last from onCreate to onDestroy,
 * so events are still handled while the activity is paused.
 */
package oasis.bisa;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.dinuscxj.refresh.RecyclerRefreshLayout;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import oasis.bisa.adapter.QuestionAdapter;
import oasis.bisa.events.AllQuestionsEvent;
import oasis.bisa.events.QuestionTypeEvent;
import oasis.bisa.model.Question;
import oasis.bisa.model.QuestionHelper;
import oasis.bisa.model.QuestionType;
import oasis.bisa.model.QuestionTypeHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuestionsActivity extends AppCompatActivity implements RecyclerItemClickListener.OnItemClickListener {

    EventBus eventBus;
    QuestionAdapter adapter;
    List<Question> questions = new ArrayList<>();
    Realm realm;
    int cat_id;
    ApiCall apiCall;
    FloatingActionButton fab;
    RecyclerView recyclerView;
    RecyclerRefreshLayout swipe;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_fab);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Questions");

        swipe = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        fab = findViewById(R.id.fab);

        Log.v("", "saf");

        apiCall = new ApiCall(this);

        realm = Realm.getDefaultInstance();

        eventBus = EventBus.getDefault();
        // Registered here and not in onResume, which runs on every return and would register
        // again.
        eventBus.register(this);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuestionsActivity.this, ChatActivity.class);
                // Passes 0 as the id, whereas a row tap passes the question's own id.
                intent.putExtra("id", 0);
                startActivity(intent);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Taps on rows are routed to onItemClick and onItemLongPress of this activity.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this));
        recyclerView.setLayoutManager(linearLayoutManager);

        Log.e("shai", "z3");
    }

    @Subscribe
    public void onEvent(QuestionTypeEvent event) {

        String status = event.status;
        assert status != null;

        Log.e("message1", status);
        if (status.trim().equals("success")) {
            // Questions are fetched again once types have loaded, so the list reflects the new
            // types.
            apiCall.getQuestions(realm);
        }else if(status.trim().equals("error")){
            // An empty msg means no server text, so the timeout message is shown.
            if(event.msg.isEmpty()){
                Snackbar.make(recyclerView, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            }else {
                Snackbar.make(recyclerView, event.msg, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    public List<Question> initializedata(){
        // Passes this activity's Realm instance, opened in onCreate, to the helper.
        return QuestionHelper.getAllQuestions(realm);
    }

    public List<QuestionType> initializetypes(){
        return QuestionTypeHelper.getAllTypes(realm);
    }

    @Override
    public void onItemClick(View childView, int position) {
        // The position indexes questions, which must be the same list handed to the adapter.
        Question question = questions.get(position);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("id", question.getId());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cached questions are shown only when a type is stored. Both branches call getQuestions,
        // and the type fetch below calls it again on success, so one resume can request questions
        // twice.
        if (initializetypes().size() > 0){
            questions = initializedata();
            Log.e("siz", "" + initializetypes().size());
            if (questions.size() < 1){
                apiCall.getQuestions(realm);
            }else {
                apiCall.getQuestions(realm);
                // Cached rows show at once while the request runs; onEvent replaces them when it
                // succeeds.
                adapter = new QuestionAdapter(questions, this);
                recyclerView.setAdapter(adapter);
            }
        }

        Log.e("shai", "z4");
        // Runs on every resume, even when types are already stored.
        apiCall.getQuestionTypes();
        // A new listener is set on each resume.
        swipe.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe.setRefreshing(true);
                Log.e("shai", "z5");
                // Pull-to-refresh fetches only questions, never types.
                apiCall.getQuestions(realm);
            }
        });
    }

    @Override
    public void onItemLongPress(View childView, int position) {

    }

    /**
     * On success the list is re-read from Realm, replacing questions and the adapter together so
     * row clicks stay aligned.
     */
    @Subscribe
    public void onEvent(AllQuestionsEvent event) {

        String status = event.status;
        assert status != null;

        Log.e("message", status);
        // The spinner is stopped for every status, error included.
        swipe.setRefreshing(false);
        if (status.trim().equals("success")) {
            // Realm is read again rather than taking data from the event.
            questions = initializedata();
            adapter = new QuestionAdapter(questions, this);
            recyclerView.setAdapter(adapter);
        }else if(status.trim().equals("error")){
            // An empty msg means no server text, so the timeout message is shown.
            if(event.msg.isEmpty()){
                Log.e("madfessage", status);
                Snackbar.make(recyclerView, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            }else {
                Snackbar.make(recyclerView, event.msg, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean val;
        // Only Up finishes the activity; other items fall through to the default handling.
        if (item.getItemId()== android.R.id.home){
            finish();
            val=true;

        }else{
            val=super.onOptionsItemSelected(item);
        }
        return val;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate.
        eventBus.unregister(this);
        realm.close();
        super.onDestroy();
    }

}
