package oasis.bisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import cn.nekocode.badge.BadgeDrawable;
import com.google.firebase.iid.FirebaseInstanceId;
import io.realm.RealmList;
import oasis.bisa.adapter.QuestionAdapter;
import oasis.bisa.model.Comment;
import oasis.bisa.model.Question;
import oasis.bisa.model.QuestionType;
import oasis.bisa.service.FirebaseInstanceIDService;
import oasis.bisa.utils.ChatTextInputView;
import restserver.RestServer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The questions list, asking, opening and rating a question, the push token. */
public class QuestionsTest extends AppTest {
    static final String OPEN = "I have had a headache for three days. What should I do?";
    static final String REPLY = "Drink more water and rest. If it lasts two more days, visit a clinic.";
    static final String CLOSED = "Which foods are rich in iron?";

    /** Types and questions load; the unread reply gives a badge, the closed question "CLOSED" and its rating. */
    @Test
    public void questionsListShowsBadgeAndClosedQuestion() {
        QuestionsActivity activity = openQuestions();
        View closed = row(activity, 0), open = row(activity, 1);
        assertEquals(CLOSED, text(closed, R.id.desc));
        assertEquals("Nutrition", text(closed, R.id.cat));
        assertEquals("CLOSED", text(closed, R.id.views));
        assertShown(closed.findViewById(R.id.rating));
        assertEquals(View.GONE, closed.findViewById(R.id.img_q).getVisibility());

        assertEquals(OPEN, text(open, R.id.desc));
        assertEquals("General", text(open, R.id.cat));
        ImageView badge = open.findViewById(R.id.img_q);
        assertShown(badge);
        assertTrue(badge.getDrawable() instanceof BadgeDrawable);
        assertEquals(View.GONE, open.findViewById(R.id.rating).getVisibility());
    }

    /** A pull shows the refresh indicator; the questions' reply hides it. */
    @Test
    public void pullToRefreshEndsWithTheReply() {
        QuestionsActivity activity = openQuestions();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        pull(activity.findViewById(R.id.refresh_layout));
        assertTrue(refreshing(list));
        waitFor("the questions' reply", () -> list.getAdapter() != shown);
        assertFalse(refreshing(list));
    }

    /** The questions list and a question's chat leave the event bus when they close. */
    @Test
    public void closedQuestionScreensLeaveTheEventBus() {
        signIn(RestServer.PATIENT_USERNAME, RestServer.PATIENT_PASSWORD);
        QuestionsActivity list = Robolectric.buildActivity(QuestionsActivity.class).setup().pause().stop().destroy().get();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app(), ChatActivity.class).putExtra("id", 0))
                .setup().pause().stop().destroy().get();
        assertFalse(EventBus.getDefault().isRegistered(list));
        assertFalse(EventBus.getDefault().isRegistered(chat));
    }

    /** The fab opens an empty chat; typed text, Send, a category picked: the server holds the question, the screen shows it. */
    @Test
    public void askAQuestion() throws Exception {
        QuestionsActivity list = openQuestions();
        list.findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("id", -1));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

        ChatTextInputView input = chat.findViewById(R.id.chat_input);
        find(input, EditText.class, e -> true).setText("Can I exercise with asthma?");
        buttonLabelled(input, "Send").performClick();
        ListView categories = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("HIV/AIDS", categories.getAdapter().getItem(1));
        categories.performItemClick(null, 1, 1);

        waitFor("the question shown", () -> "Can I exercise with asthma?".equals(chatText(chat, 0, R.id.desc)));
        JSONArray questions = serverGet("question").getJSONArray("questions");
        assertEquals(3, questions.length());
        JSONObject asked = questions.getJSONObject(2);
        assertEquals("Can I exercise with asthma?", asked.getString("description"));
        assertEquals(2, asked.getInt("question_type_id"));
    }

    /** Tapping the open question shows its comments and marks the doctor's unread reply read on the server. */
    @Test
    public void openAQuestion() throws Exception {
        ChatActivity chat = openChat(openQuestions(), 1);
        assertEquals("Question", chat.getTitle().toString());
        assertEquals(OPEN, chatText(chat, 0, R.id.desc));
        waitFor("reply shown", () -> REPLY.equals(chatText(chat, 2, R.id.doc_msg)));
        assertShown(chatRow(chat, 2).findViewById(R.id.cardDoc));

        waitFor("reply marked read", () -> chat.question.getComments().get(1).getRead() == 1);
        JSONArray comments = serverGet("question/1").getJSONObject("question").getJSONArray("comments");
        assertEquals(REPLY, comments.getJSONObject(1).getString("description"));
        assertEquals(1, comments.getJSONObject(1).getInt("read"));
    }

    /** The closed question shows the rating bar instead of the input; the user's rating reaches the server. */
    @Test
    public void rateAClosedQuestion() throws Exception {
        QuestionsActivity list = openQuestions();
        Question listed = list.questions.get(0);
        ChatActivity chat = openChat(list, 0);
        RatingBar rating = chat.findViewById(R.id.rating);
        assertShown(rating);
        assertEquals(View.GONE, chat.findViewById(R.id.chat_input).getVisibility());
        waitFor("question fetched", () -> chat.question != listed);

        tap(rating, rating.getPaddingLeft() + 0.75f * (rating.getWidth() - rating.getPaddingLeft() - rating.getPaddingRight()),
                rating.getHeight() / 2f);
        waitFor("rating accepted", rating::isIndicator);
        assertEquals(4f, rating.getRating(), 0f);
        assertEquals(4, serverGet("question/2").getJSONObject("question").getInt("rate"));
    }

    /** The token service, started after sign-in, stores the token and, once the server accepts it, "registered". */
    @Test
    public void registerThePushToken() {
        signIn(RestServer.PATIENT_USERNAME, RestServer.PATIENT_PASSWORD);
        assertFalse(data().getBoolean("registered", false));

        Robolectric.buildService(FirebaseInstanceIDService.class).create().startCommand(0, 1);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), data().getString("reg_token", null));
        waitFor("registered", () -> data().getBoolean("registered", false));
    }

    /** A token made before sign-in is refused, then sent again when the signed-in main screen opens. */
    @Test
    public void tokenMadeBeforeSignInIsSentAfterIt() {
        Robolectric.buildService(FirebaseInstanceIDService.class).create().startCommand(0, 1);
        signIn(RestServer.PATIENT_USERNAME, RestServer.PATIENT_PASSWORD);
        assertFalse(data().getBoolean("registered", false));

        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("registered", () -> data().getBoolean("registered", false));
    }

    /** The badge counts only unread comments from doctors (one read and one unread reply, one unread patient comment: 1). */
    @Test
    public void badgeCountsOnlyUnreadDoctorComments() throws Exception {
        RealmList<Comment> comments = new RealmList<>();
        comments.add(new Comment(1, "read reply", "text", "2024-01-01 10:00:00", 1, "", 2, 2, "Dr. A"));
        comments.add(new Comment(2, "unread reply", "text", "2024-01-01 11:00:00", 0, "", 2, 2, "Dr. A"));
        comments.add(new Comment(3, "thanks", "text", "2024-01-01 12:00:00", 0, "", 3, 3, " Esi"));
        Question question = new Question(1, "Why?", 0, "2024-01-01 09:00:00", 0, "", 2, comments, new QuestionType(1, "General"));
        QuestionAdapter adapter = new QuestionAdapter(Collections.singletonList(question), app());
        QuestionAdapter.QuestionViewHolder holder = newRow(adapter);
        adapter.bindViewHolder(holder, 0);

        ImageView badge = holder.itemView.findViewById(R.id.img_q);
        assertEquals(View.VISIBLE, badge.getVisibility());
        Field number = BadgeDrawable.class.getDeclaredField("text");
        number.setAccessible(true);
        assertEquals("1", number.get(badge.getDrawable()));
    }

    /** A reused row shows its new question's state: "CLOSED" only for the closed one, hidden for the open one with comments. */
    @Test
    public void aReusedQuestionRowShowsItsNewState() {
        RealmList<Comment> comments = new RealmList<>();
        comments.add(new Comment(1, "reply", "text", "2024-01-01 10:00:00", 1, "", 2, 2, "Dr. A"));
        QuestionType type = new QuestionType(1, "General");
        QuestionAdapter adapter = new QuestionAdapter(Arrays.asList(new Question(1, "Closed?", 3, "2024-01-01 09:00:00", 1, "", 2, comments, type),
                new Question(2, "New?", 0, "2024-01-02 09:00:00", 0, "", 0, new RealmList<>(), type),
                new Question(3, "Open?", 0, "2024-01-03 09:00:00", 0, "", 2, comments, type)), app());
        QuestionAdapter.QuestionViewHolder row = newRow(adapter);
        TextView views = row.itemView.findViewById(R.id.views);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals("", views.getText().toString());
        adapter.bindViewHolder(row, 2);
        assertEquals(View.GONE, views.getVisibility());
        adapter.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, views.getVisibility());
        assertEquals("CLOSED", views.getText().toString());
    }

    /** With the server down, the questions screen shows the connection Snackbar instead of crashing. */
    @Test
    public void serverDownShowsConnectionError() {
        signIn(RestServer.PATIENT_USERNAME, RestServer.PATIENT_PASSWORD);
        server.stop();
        QuestionsActivity activity = Robolectric.buildActivity(QuestionsActivity.class).setup().get();
        View list = activity.findViewById(R.id.recycler_view);
        waitFor("snackbar", () -> snackbarText(list) != null);
        assertEquals("Connection timeout. Kindly check your internet and try again later.", snackbarText(list));
    }

    /** Signs in as the seeded patient and opens Questions until both questions are listed (newest first). */
    private QuestionsActivity openQuestions() {
        signIn(RestServer.PATIENT_USERNAME, RestServer.PATIENT_PASSWORD);
        QuestionsActivity activity = Robolectric.buildActivity(QuestionsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor("questions listed", () -> list.getAdapter() != null && list.getChildCount() == 2);
        return activity;
    }

    /** Taps the question row at this position and opens the chat it starts. */
    private ChatActivity openChat(QuestionsActivity list, int position) {
        View row = row(list, position);
        tap(list.findViewById(R.id.recycler_view), row.getX() + row.getWidth() / 2f, row.getY() + row.getHeight() / 2f);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static View row(QuestionsActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static View chatRow(ChatActivity chat, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) chat.findViewById(R.id.chat_list)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Text of a view in the chat's row (0 is the question itself, then its comments), or null while not shown. */
    private static String chatText(ChatActivity chat, int position, int id) {
        View row = chatRow(chat, position);
        return row == null ? null : text(row, id);
    }
}
