/*
 * Drives ChatActivity for the patient's open question against the test server. Each test signs in
 * and finds an open question on the server. It stores question types and questions as the app
 * does, then opens the chat or calls ApiCall directly. Media comments go through the real pickers,
 * the dialog or the recorder result. Each test then checks the comment in Realm and the server's
 * newest comment, and compares uploaded bytes with the local file. questionId is shared by the
 * helpers and is set by storeQuestions, which must run before any of them.
 */
package oasis.bisa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import io.realm.Realm;
import oasis.bisa.events.CommentQEvent;
import oasis.bisa.model.Question;
import oasis.bisa.model.QuestionTypeHelper;
import oasis.bisa.utils.MediaUtils;
import restserver.RestServer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Commenting on a question with text and media, comment1, and viewing a comment's media. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatMediaTest extends AppTest {
    /**
     * Read relative to the test's working directory. It is used both as a picked file's content
     * and as the bitmap sent by comment1.
     */
    private static final String PNG = "stubs/restserver/doctor.png";
    /**
     * Opened when the test instance is made and used for every query, and also passed to comment1,
     * so the test reads the same store the app writes.
     */
    private final Realm realm = Realm.getDefaultInstance();
    /**
     * Stays 0 until storeQuestions finds an open question; that loop runs only while it is 0.
     */
    private int questionId;

    /** A typed comment reaches the server and shows in the patient's card. */
    @Test
    public void textComment() throws Exception {
        ChatActivity chat = openQuestion();
        // The chat input holds one text field, so the first EditText found depth first is the one
        // typed into.
        find(chat.findViewById(R.id.chat_input), EditText.class, e -> true).setText("Still aching today");
        buttonLabelled(chat.findViewById(R.id.chat_input), "Send").performClick();
        awaitNewComment();
        assertEquals("Still aching today", lastServerComment().getString("description"));
        // lastRow lays the list out first, so the new comment's row exists even when it lies below
        // the visible area.
        View row = lastRow(chat);
        assertShown(row.findViewById(R.id.cardPat));
        assertEquals("Still aching today", text(row, R.id.pat_msg));
        // The server's comment has a null resource: the stored comment has none.
        assertEquals("", localComments().get(localComments().size() - 1).getResource());
    }

    /** A picture picked from the Pictures folder is uploaded, then opened in the image viewer. */
    @Test
    public void imageCommentUploadedAndViewed() throws Exception {
        // Written to the public Pictures folder so the bottom picker lists it; as the only file
        // there, it becomes choice 0.
        File picture = file(Environment.DIRECTORY_PICTURES, "rash.png", Files.readAllBytes(Paths.get(PNG)));
        ChatActivity chat = openQuestion();
        buttonLabelled(chat.findViewById(R.id.chat_input), "Photo").performClick();
        idle();
        // The picker is a fragment tagged "TedBottomPicker", and its choices are the first
        // ListView in its view.
        ListView choices = find(chat.getSupportFragmentManager().findFragmentByTag("TedBottomPicker").getView(), ListView.class, l -> true);
        assertEquals("rash.png", choices.getAdapter().getItem(0));
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        idle();
        // Choosing a picture opens an "Add Comment" dialog whose text becomes the comment's
        // description.
        AlertDialog addComment = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Add Comment", text(addComment.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        find(addComment.getWindow().getDecorView(), EditText.class, e -> true).setText("A rash on my arm");
        addComment.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitNewComment();
        // Also proves the server serves exactly the picked file's bytes.
        String resource = uploaded("image", picture);
        assertEquals("A rash on my arm", lastServerComment().getString("description"));
        View row = lastRow(chat);
        assertEquals("A rash on my arm", text(row, R.id.pat_msgImg));
        row.findViewById(R.id.cardPatImg).performClick();
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the resource URL exactly as the server returned it, with no scheme
        // added, as its only image.
        assertEquals(Collections.singletonList(resource), viewer.getStringArrayListExtra("images"));
        ImageViewer gallery = Robolectric.buildActivity(ImageViewer.class, viewer).setup().get();
        assertShown(gallery.findViewById(R.id.scroll_gallery_view));
    }

    /** A video chosen in the video picker is uploaded, then played in VideoActivity. */
    @Test
    public void videoCommentUploadedAndPlayed() throws Exception {
        // A short nonempty file; its content only has to survive the upload byte for byte.
        File video = file(Environment.DIRECTORY_MOVIES, "cough.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        ChatActivity chat = openQuestion();
        pickVideo(chat, video);
        awaitNewComment();
        String resource = uploaded("video", video);
        lastRow(chat).findViewById(R.id.cardPatVid).performClick();
        Intent play = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://" + resource, play.getStringExtra("url"));
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
        assertShown(player.findViewById(R.id.video));
    }

    /** A voice recording is uploaded, its text is in the patient's audio card, and it plays. */
    @Test
    public void audioCommentUploadedAndPlayed() throws Exception {
        // A short header-only file in the Music folder, written as US-ASCII bytes.
        File recording = file(Environment.DIRECTORY_MUSIC, "voice.wav", "RIFF\0\0\0\0WAVEfmt ".getBytes("US-ASCII"));
        // Registered under the media store's authority, so the app's lookup of the recorder's Uri
        // reaches Recordings and gets this path.
        Recordings recordings = Robolectric.setupContentProvider(Recordings.class, MediaStore.AUTHORITY);
        recordings.path = recording.getPath();
        // Granted up front so no permission prompt stands between the Voice tap and the recorder
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatActivity chat = openQuestion();
        buttonLabelled(chat.findViewById(R.id.chat_input), "Voice").performClick();
        Intent record = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals("android.provider.MediaStore.RECORD_SOUND", record.getAction());
        // Recordings ignores the Uri, so the id 7 only has to form a valid audio content Uri.
        shadowOf(chat).receiveResult(record, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 7)));
        awaitNewComment();
        String resource = uploaded("audio", recording);
        View row = lastRow(chat);
        assertShown(row.findViewById(R.id.cardPatAud));
        assertEquals("-", text(row, R.id.pat_msgAud));
        // ShadowMediaPlayer needs info registered for this exact data source. The duration of 5000
        // ms is what makes the label end in "00:05".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://" + resource), new ShadowMediaPlayer.MediaInfo(5000, 0));
        row.findViewById(R.id.cardPatAud).performClick();
        idle();
        AlertDialog player = (AlertDialog) ShadowDialog.getLatestDialog();
        assertShown(player.findViewById(R.id.playButton));
        // 0 ms played out of 5000 ms, shown as minutes and seconds: "00:00/00:05".
        assertEquals("00:00/00:05", text(player.getWindow().getDecorView(), R.id.label));
        player.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(player.isShowing());
    }

    /** ApiCall.comment1 sends a bitmap as base64 JPEG text; the server keeps it as an image comment. */
    @Test
    public void comment1SendsTheImageAsText() throws Exception {
        // Needs only the stored questions; no chat screen is opened.
        storeQuestions();
        byte[] png = Files.readAllBytes(Paths.get(PNG));
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        new ApiCall(app()).comment1(MediaUtils.convert(bitmap), "My tongue", questionId, "image", realm);
        // The reply arrives as a sticky CommentQEvent; AppTest resets the default bus, so no
        // earlier test's event is seen.
        waitFor("the comment reply", () -> EventBus.getDefault().getStickyEvent(CommentQEvent.class) != null);
        assertEquals("success", EventBus.getDefault().getStickyEvent(CommentQEvent.class).status);
        JSONObject comment = lastServerComment();
        assertEquals("image", comment.getString("type"));
        assertEquals("My tongue", comment.getString("description"));
        byte[] image = new URL("http://" + comment.getJSONObject("resource").getString("resource_url")).openStream().readAllBytes();
        // Only the width is compared, because the picture is sent as lossy JPEG and its pixels
        // need not match.
        assertEquals(bitmap.getWidth(), BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
        assertEquals("image", localComments().get(localComments().size() - 1).getType());
    }

    /** commentFile's reply parsing: a refusal (error true) shows the server's message and stores nothing. */
    @Test
    public void refusedUploadShowsTheServersMessage() throws Exception {
        ChatActivity chat = openQuestion();
        // Both counts are taken before the pick, so the assertions below prove that the refusal
        // added nothing either locally or on the server.
        int stored = localComments().size();
        int held = serverComments().length();
        // An empty video file is what the server refuses.
        pickVideo(chat, file(Environment.DIRECTORY_MOVIES, "empty.mp4", new byte[0]));
        waitFor("the refusal", () -> snackbarText(chat.findViewById(R.id.chat_list)) != null);
        assertEquals("A file is required for this comment", snackbarText(chat.findViewById(R.id.chat_list)));
        assertEquals(stored, localComments().size());
        assertEquals(held, serverComments().length());
    }

    /** Answers a recorder's content Uri with the recording's file path, as the media store does. */
    public static class Recordings extends ContentProvider {
        /**
         * Set by the test after the provider is registered; query returns it for any Uri.
         */
        String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // One DATA column with one row, whatever projection or selection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.AudioColumns.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        /**
         * The remaining operations are never used by these tests and do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** Opens the patient's open question, as its row in the questions list does. */
    private ChatActivity openQuestion() throws Exception {
        storeQuestions();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app(), ChatActivity.class).putExtra("id", questionId)).setup().get();
        // A doctor's comment has creator_user_type 2. Waiting until none is unread lets the
        // screen's read marking land before the test acts.
        waitFor("the doctor's reply marked read", () -> localComments().stream().noneMatch(c -> c.getCreator_user_type() == 2 && c.getRead() == 0));
        return chat;
    }

    /** Signs in as the patient, notes the open question's id and stores the questions as the questions list does. */
    private void storeQuestions() throws Exception {
        signIn(RestServer.PATIENT_USERNAME, RestServer.PATIENT_PASSWORD);
        JSONArray questions = serverGet("question").getJSONArray("questions");
        // Stops at the first question with closed equal to 0. If the list holds none,
        // getJSONObject throws once the index runs past the end.
        for (int i = 0; questionId == 0; i++) {
            if (questions.getJSONObject(i).getInt("closed") == 0) questionId = questions.getJSONObject(i).getInt("post_id");
        }
        ApiCall api = new ApiCall(app());
        // Types are stored and awaited before getQuestions runs, in the same order the questions
        // list uses.
        api.getQuestionTypes();
        waitFor("question types", () -> !QuestionTypeHelper.getAllTypes(realm).isEmpty());
        api.getQuestions(realm);
        // Done once the open question itself is stored, since localComments looks it up by this
        // id.
        waitFor("questions", () -> realm.where(Question.class).equalTo("id", questionId).findFirst() != null);
    }

    /** "Video" -> "Choose Video from Gallery" -> the picker, which returns the chosen file. */
    private static void pickVideo(ChatActivity chat, File video) {
        buttonLabelled(chat.findViewById(R.id.chat_input), "Video").performClick();
        // Video first opens a dialog listing the video sources, and the gallery choice is item 0.
        ListView sources = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Choose Video from Gallery", sources.getAdapter().getItem(0));
        sources.performItemClick(sources.getAdapter().getView(0, null, sources), 0, 0);
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The picker's reply carries the file path under EXTRA_VIDEO_PATH, as the chat screen
        // reads it.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("EXTRA_VIDEO_PATH", video.getPath()));
    }

    private void awaitNewComment() {
        // The count is taken first and compared with count + 1, so exactly one new stored comment
        // ends the wait.
        int before = localComments().size();
        waitFor("the upload", () -> localComments().size() == before + 1);
    }

    private java.util.List<oasis.bisa.model.Comment> localComments() {
        // Looked up again on every call, so each check sees the question's comments as currently
        // stored.
        return realm.where(Question.class).equalTo("id", questionId).findFirst().getComments();
    }

    private JSONArray serverComments() throws Exception {
        return serverGet("question/" + questionId).getJSONObject("question").getJSONArray("comments");
    }

    /**
     * The newest comment is taken to be the last one in the server's array.
     */
    private JSONObject lastServerComment() throws Exception {
        JSONArray comments = serverComments();
        return comments.getJSONObject(comments.length() - 1);
    }

    /** The server's last comment has this type and serves the file's bytes at its resource URL, which is returned. */
    private String uploaded(String type, File file) throws Exception {
        JSONObject comment = lastServerComment();
        assertEquals(type, comment.getString("type"));
        String resource = comment.getJSONObject("resource").getString("resource_url");
        try (InputStream in = new URL("http://" + resource).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
        return resource;
    }

    private static File file(String folder, String name, byte[] content) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        // The public folder may not exist yet in a fresh environment, so it is created before
        // writing.
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), content).toFile();
    }

    /** The row of the last comment (the section's footer follows it), laid out. */
    private static View lastRow(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.chat_list);
        // The section's footer is the last item, so the last comment sits one before it; with 5
        // items that is position 3.
        int last = list.getAdapter().getItemCount() - 2;
        list.scrollToPosition(last);
        // Measured and laid out by hand at the list's current size, so the holder for the
        // scrolled-to position exists without waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Returns null and fails here if that position was not laid out.
        return list.findViewHolderForAdapterPosition(last).itemView;
    }
}
