/*
 * Shows one question thread and lets the user ask a new question or add text, image, video and
 * audio comments to it, with audio comments played in a dialog. onCreate opens a Realm instance
 * and registers on the default EventBus, and onDestroy releases both. The question, its comment
 * list and the current id are shared fields; every refresh path reloads the question from Realm
 * and then calls bindFields. Text comments and questions go through ApiCall, and the screen
 * refreshes when a matching event reaches an onEvent subscriber. File comments are uploaded here
 * by commentFile as multipart requests, and onCommentUploaded or onCommentUploadFailed parses the
 * reply and finishes it in doneUpload. An id of 0 starts in ask mode: the first send picks a
 * category and asks the question, and the QuestionQEvent reply switches the screen to the new
 * question's id.
 */
package oasis.bisa;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.NoConnectionError;
import com.android.volley.error.TimeoutError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.squareup.picasso.Picasso;

import gun0912.tedbottompicker.TedBottomPicker;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;
import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.alhazmy13.mediapicker.Video.VideoPicker;

import oasis.bisa.events.CommentQEvent;
import oasis.bisa.events.QuestionEvent;
import oasis.bisa.events.QuestionQEvent;
import oasis.bisa.events.QuestionRateEvent;
import oasis.bisa.model.Comment;
import oasis.bisa.model.Question;
import oasis.bisa.model.QuestionHelper;
import oasis.bisa.model.QuestionType;
import oasis.bisa.model.QuestionTypeHelper;
import oasis.bisa.utils.ChatTextInputView;
import oasis.bisa.utils.DataPart;
import oasis.bisa.utils.SafeLinearLayoutManager;
import oasis.bisa.utils.MediaUtils;
import oasis.bisa.utils.NetworkUtils;
import oasis.bisa.utils.PathUtil;
import oasis.bisa.utils.UtilsDevice;
import oasis.bisa.utils.VolleySingleton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity {

    /**
     * Request code for a storage-read permission prompt. onRequestPermissionsResult handles this
     * code itself and passes every other code to the superclass.
     */
    private static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    private static final int REQUEST_VIDEO_TRIMMER = 0x01;
    RecyclerView recyclerView;
    ChatTextInputView tiv;
    /**
     * Question id from the launching intent. 0 means no question exists yet (ask mode), and
     * onEvent(QuestionQEvent) replaces it with the id of the newly created question.
     */
    int id = 0;
    ApiCall apiCall;
    /**
     * Current question as read from Realm. It stays null in ask mode until a question is created,
     * so bindFields, the rating handlers and QuestionSection must not run before then.
     */
    Question question;
    private Realm realm;
    RatingBar ratingBar;
    /**
     * Shared progress dialog shown before each network send. doneUpload or the event handlers
     * dismiss it, and onQuestionTypeChosen swaps in a new instance.
     */
    ProgressDialog progress;
    /**
     * Comments of the current question, reassigned by bindFields. QuestionSection captures this
     * reference when it is built, and the scroll calls use its size.
     */
    List<Comment> messages = new ArrayList<>();
    /**
     * Question categories loaded from Realm on the first send in ask mode. The row index the
     * category dialog reports maps directly into this list.
     */
    List<QuestionType> types = new ArrayList<>();
    EventBus eventBus;
    /**
     * Output uri handed to the camera for a video capture. It must survive until onActivityResult
     * reads it back under CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE.
     */
    private Uri fileUri;
    /**
     * Extra key under which the gallery picker result carries the chosen file path.
     */
    static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";

    /**
     * Request code for the camera capture intent. It differs from ACTIVITY_RECORD_SOUND so
     * onActivityResult can tell the two results apart.
     */
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
    /**
     * Type selector for getOutputMediaFile; only this value produces a file name.
     */
    public static final int MEDIA_TYPE_VIDEO = 2;


    /**
     * Request code for the sound recorder intent that the voice action starts.
     */
    public static final int ACTIVITY_RECORD_SOUND = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // A missing extra yields 0, which keeps the screen in ask mode.
        id = getIntent().getIntExtra("id", 0);

        progress = new ProgressDialog(this);
        // Realm instance owned by this activity. Every QuestionHelper and ApiCall call below
        // receives it, and onDestroy closes it.
        realm = Realm.getDefaultInstance();
        eventBus = EventBus.getDefault();
        // Registration happens before the first request below, so the subscribers are already
        // listening when a result event is posted.
        eventBus.register(this);
        apiCall = new ApiCall(this);
        recyclerView = findViewById(R.id.chat_list);
        tiv = findViewById(R.id.chat_input);
        ratingBar  = findViewById(R.id.rating) ;

        // Vertical list manager for the thread. The adapter puts the question header first, then
        // one row per comment.
        SafeLinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // For an existing question, the attachment actions are enabled, the cached copy in Realm
        // is shown at once, and a fresh copy is requested. onEvent(QuestionEvent) rebinds the list
        // when the refresh result is posted. In ask mode none of this runs, so the input bar has
        // no attachment actions.
        if(id!=0){
            tiv.setActions(R.menu.input_actions);
            question = QuestionHelper.getQuestion(realm, id);
            bindFields();
            apiCall.getQuestion(id, realm);
        }
        // Enables the up arrow; onOptionsItemSelected finishes the activity when it is pressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Send and attachment clicks go through factory-built listeners that keep a reference to
        // this activity.
        tiv.setOnSendClickListener(ChatActivitySendClickListener.create(this));

        tiv.setOnActionItemClickedListener(ChatActivityMenuItemClickListener.create(this));
    }

    @Override
    protected void onDestroy() {
        // Teardown runs in the reverse order of onCreate. After realm.close, the Realm-backed
        // question and its comments can no longer be read.
        eventBus.unregister(this);
        realm.close();
        super.onDestroy();
    }

    /** Send button of the input bar (ChatActivitySendClickListener). */
    void onSendClicked(View v) {
        // The dialog is shown before the connectivity check, and each branch that sends nothing
        // dismisses it again.
        progress.setMessage("Loading...");
        progress.show();
        if (NetworkUtils.isNetworkConnected(this)) {
            // In ask mode the typed text becomes a new question. The categories are loaded from
            // Realm, the user picks one, and onQuestionTypeChosen sends the question.
            if (id == 0) {

                progress.dismiss();
                types = getTypes();
                chooseQuestionType();


            } else {
                // Text comments are posted through a separate ApiCall built on the application
                // context. The CommentQEvent subscriber clears the input and rebinds the thread.
                ApiCall apiCall = new ApiCall(getApplicationContext());
                apiCall.comment(tiv.getText(), id, "text", realm);
            }
        } else {
            progress.dismiss();
            // When offline, nothing is sent and the typed text stays in the input bar.
            Snackbar.make(v, "Connection timeout. Kindly check your internet and try again.", Snackbar.LENGTH_SHORT).show();
        }
    }

    /** "Cancel" of the image comment dialog (ChatActivityCancelClickListener). */
    static void cancelImageComment(DialogInterface dialog, int which) {
        // Closing the dialog discards the picked image, and no upload starts.
        dialog.dismiss();
    }

    /** "Send" of the image comment dialog (ChatActivityImageDialogClickListener). */
    void sendImageComment(Bitmap bitmap, Uri uri, EditText input, DialogInterface dialog, int which) {
        // The caption dialog closes before the upload progress dialog appears.
        dialog.dismiss();
        progress.setMessage("Loading...");
        progress.show();

        // The file name uses whole seconds since the epoch, so 1,234,567,890,123 ms becomes
        // android1234567890.jpg. Two uploads in the same second get the same name.
        Long tsLong = System.currentTimeMillis() / 1000;
        String ts = tsLong.toString();
        // Stores the bytes from MediaUtils together with the uri's path. commentFile gives only
        // that path to addFile.
        DataPart dataPart = new DataPart("android" + ts + ".jpg", MediaUtils.getFileDataFromBitmap(this, bitmap), "image/jpeg",uri.getPath());
        Log.e("image", dataPart.toString());
        // The caption is sent as the comment text with type image. The final 1 is only logged by
        // commentFile.
        commentFile(dataPart, input.getText().toString(), id, "image", realm, 1);
    }

    /** Image picked in the bottom picker (ChatActivityImageSelectedListener). */
    void onImageSelected(Uri uri) {
        try {
            // If decoding the picked uri through MediaStore throws IOException, no dialog is shown
            // and nothing is uploaded.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            MediaUtils.convert(bitmap);
        // The same bitmap serves as the dialog icon and is also captured by the Send listener for
        // the upload.
        final Drawable d = new BitmapDrawable(getResources(), bitmap);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Add Comment");
            builder.setIcon(d);
            // Free-text caption field; its text is read only when Send is pressed.
            final EditText input = new EditText(this);
            builder.setView(input);

            // Set up the buttons
            builder.setNegativeButton("Cancel", ChatActivityCancelClickListener.create());
            // Send hands the bitmap, uri and caption field to sendImageComment.
            builder.setPositiveButton("Send", ChatActivityImageDialogClickListener.create(this, bitmap, uri, input));
            builder.show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Video source chosen: gallery or capture (ChatActivityVideoSourceClickListener). */
    void onVideoSourceChosen(DialogInterface dialog, int which) {
        // Index 0 is the first option built in onInputActionClicked, the gallery. Any other index
        // records with the camera.
        if (which == 0) {
            // onActivityResult handles the picker's result under
            // VideoPicker.VIDEO_PICKER_REQUEST_CODE and reads the path from EXTRA_VIDEO_PATH.
            new VideoPicker.Builder(ChatActivity.this)
                    .mode(VideoPicker.Mode.GALLERY)
                    .directory(VideoPicker.Directory.DEFAULT)
                    .extension(VideoPicker.Extension._MP4)
                    .build();

        } else {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // A new file under the public Pictures directory is chosen before launch, and its uri
            // is kept in fileUri for the result.
            fileUri = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_VIDEO));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            // Quality 1 asks the camera for high quality; 0 would ask for low.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
        }
    }

    /** Action button of the input bar: photo, video or voice (ChatActivityMenuItemClickListener). */
    boolean onInputActionClicked(MenuItem item) {
        Log.e("Clicked", "CLicked");
        // Handle action buttons clicks
        if (item.getItemId() == R.id.action_takePhoto) {
            TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(ChatActivity.this)
                    .setOnImageSelectedListener(ChatActivityImageSelectedListener.create(this))
                    .create();

            tedBottomPicker.show(getSupportFragmentManager());
        } else if (item.getItemId() == R.id.action_video) {

            // Option order matters: onVideoSourceChosen treats index 0 as the gallery and any
            // other index as camera capture.
            List<String> opts = new ArrayList<>();
            opts.add("Choose Video from Gallery");
            opts.add("Video Capture");
            final CharSequence[] options = opts.toArray(new String[opts.size()]);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("Video");
            dialogBuilder.setItems(options, ChatActivityVideoSourceClickListener.create(this));
            AlertDialog alertDialogObject = dialogBuilder.create();
            alertDialogObject.show();


        } else if (item.getItemId() == R.id.action_voice) {

            // Both permissions are requested and the recorder starts immediately, without waiting
            // for the user's answer to either prompt.
            UtilsDevice.requestPermission(ChatActivity.this, Manifest.permission.RECORD_AUDIO);
            UtilsDevice.requestPermission(ChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The recorder result returns under ACTIVITY_RECORD_SOUND, with a content uri in the
            // intent data.
            Intent intent = new Intent("android.provider.MediaStore.RECORD_SOUND");
            startActivityForResult(intent, ACTIVITY_RECORD_SOUND);

        }
        // Returns false for every item, including the three that were handled.
        return false;
    }
    /**
     * Builds a timestamped path for a video capture without creating the file. The MyCameraVideo
     * folder under the public Pictures directory is created on demand; if that fails, a toast is
     * shown and null is returned.
     */
    private File getOutputMediaFile(int type){
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MyCameraVideo");

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                Toast.makeText(this, "Failed to create directory MyCameraVideo.", Toast.LENGTH_LONG).show();
                Log.d("MyCameraVideo", "Failed to create directory MyCameraVideo.");
                return null;
            }
        }

        // Create a media file name
        Date date = new Date();
        // The pattern yyyyMMdd_HHmmss gives a 15-character stamp: four-digit year, month and day,
        // an underscore, then hours, minutes and seconds. Two captures in the same second share a
        // name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(date.getTime());
        File mediaFile = null;
       // Only MEDIA_TYPE_VIDEO yields a file; any other type returns null.
       if (type == MEDIA_TYPE_VIDEO){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_"+ timeStamp + ".mp4");
        }


        return mediaFile;
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery pick result. The path comes from the EXTRA_VIDEO_PATH extra, so data must be
        // non-null whenever resultCode is RESULT_OK here.
        if(requestCode==VideoPicker.VIDEO_PICKER_REQUEST_CODE && resultCode==RESULT_OK) {
            String mPath = data.getStringExtra(EXTRA_VIDEO_PATH);

            Log.e("vdieo", "vid");
            File file = new File(mPath);
            // Integer division by 1,048,576 truncates to whole mebibytes. 53,000,000 bytes gives
            // 50 and passes, while 53,477,376 bytes gives 51 and is refused. A missing file has
            // length 0 and passes.
            long file_size = file.length() / (1024 * 1024);
            if (file_size <= 50) {
                // The horizontal style lets onCommentUploadProgress show a percentage. doneUpload
                // switches back to the spinner after a successful upload.
                progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progress.setMessage("Sending");
                progress.show();
                Long tsLong = System.currentTimeMillis() / 1000;
                String ts = tsLong.toString();

                try {
                    // The whole file is read into memory as the DataPart bytes, while commentFile
                    // uploads from the stored path.
                    InputStream iStream = getContentResolver().openInputStream(Uri.fromFile(new File(mPath)));

                    byte[] vidBytes = MediaUtils.toByteArray(iStream);

                    DataPart dataPart = new DataPart("android" + ts + ".mp4", vidBytes, "video/mp4", mPath);
                    // Video comments carry "-" as their text and use the same upload as images.
                    commentFile(dataPart, "-", id, "video", realm, 1);


                } catch (NullPointerException | IOException e) {
                    e.printStackTrace();
                    progress.dismiss();
                }
            } else {
                Toast.makeText(this, "Video is larger than 50MB.", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == ACTIVITY_RECORD_SOUND) {
            if (resultCode == RESULT_OK) {
                Log.e("audio", "aud");

                Long tsLong = System.currentTimeMillis() / 1000;
                String ts = tsLong.toString();
                progress.setMessage( "Sending");
                progress.show();
                // The recorder's content uri is resolved to a file path through MediaStore before
                // the file is read.
                Uri uri=data.getData();
                try {
                    String path=getAudioFilePathFromUri(uri);
                    InputStream iStream = getContentResolver().openInputStream(Uri.fromFile(new File(path)));

                    byte[] soundBytes = MediaUtils.toByteArray(iStream);

                    // Name and MIME type are fixed as .wav and audio/wav; the bytes are the
                    // recorded file as read.
                    DataPart dataPart = new DataPart("android" + ts + ".wav", soundBytes, "audio/wav", path);
                    commentFile(dataPart, "-", id, "audio", realm, 1);

                } catch (NullPointerException | IOException e) {
                    e.printStackTrace();
                    progress.dismiss();
                }

            }
        } else if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            // Video captured and saved to fileUri specified in the Intent
           String mPath = null;
            try {
                // PathUtil turns the stored uri into a filesystem path; on URISyntaxException,
                // mPath stays null.
                mPath = PathUtil.getPath(this, fileUri);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            Log.e("vdieo", "vid");
            File file = new File(mPath);
            long file_size = file.length() / (1024 * 1024);
            // Same 50 MiB rule and the same read-and-upload steps as the gallery branch.
            if (file_size <= 50) {
                progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progress.setMessage( "Sending");
                progress.show();
                Long tsLong = System.currentTimeMillis() / 1000;
                String ts = tsLong.toString();

                try {
                    InputStream iStream = getContentResolver().openInputStream(Uri.fromFile(new File(mPath)));

                    byte[] vidBytes = MediaUtils.toByteArray(iStream);

                    DataPart dataPart = new DataPart("android" + ts + ".mp4", vidBytes, "video/mp4", mPath);
                    commentFile(dataPart, "-", id, "video", realm, 1);


                } catch (NullPointerException | IOException e) {
                    e.printStackTrace();
                    progress.dismiss();
                }
            } else {
                Toast.makeText(this, "Video is larger than 50MB.", Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * Reads the DATA column of the first row that the content resolver returns for the uri;
     * MediaStore fills this column with a file path. The query must return a non-null cursor with
     * at least one row.
     */
    private String getAudioFilePathFromUri(Uri uri){
        Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();

        int idx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
        String path = cursor.getString(idx);
        // The cursor is closed before returning; the path string stays usable after that.
        cursor.close();
        return path;
    }
    /**
     * Asks for one permission, first showing an explanation when the system says a rationale
     * should be shown. The dialog's OK repeats the request through onPermissionRationaleAccepted,
     * and Cancel drops it.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.permission_title_rationale));
            builder.setMessage(rationale);
            builder.setPositiveButton(getString(R.string.label_ok), ChatActivityPermissionDialogClickListener.create(this, permission, requestCode));
            builder.setNegativeButton(getString(R.string.label_cancel), null);
            builder.show();
        } else {
            // When no rationale is needed, the system prompt opens directly, and the answer
            // reaches onRequestPermissionsResult with the same request code.
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /** OK of the permission rationale dialog (ChatActivityPermissionDialogClickListener). */
    void onPermissionRationaleAccepted(String permission, int requestCode, DialogInterface dialog, int which) {
        // Reuses unchanged the permission and request code captured when the rationale dialog was
        // built.
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the storage-read code is handled here; every other code goes to the superclass.
        switch (requestCode) {
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION:
                // Reads only the first result, since requestPermission asks for a single
                // permission; a grant causes no further action here.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Finishes a file upload started by commentFile. On success it reloads the question from Realm
     * and redraws the thread; on error it shows a snackbar. Any other status only dismisses the
     * dialog.
     */
    public void doneUpload(String status, String msg) {
        Log.e("message", status);
        progress.dismiss();
        if (status.trim().equals("success")) {
            tiv.clearText();
            // Reloads from Realm because onCommentUploaded stores the new comment through
            // QuestionHelper before calling here.
            question = QuestionHelper.getQuestion(realm, id);
            bindFields();

            progress.dismiss();
            // Restores the spinner style after the video and audio paths switched to horizontal.
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            // Scrolls toward the end, using the comment count from the list that bindFields just
            // rebuilt.
            recyclerView.scrollToPosition(messages.size() - 1);

            closeKeyboard();

        } else if (status.trim().equals("error")) {
            progress.dismiss();

            // An empty message, as produced for an empty or unparsable reply, falls back to a
            // generic timeout text.
            if (msg.isEmpty())
                Snackbar.make(recyclerView, "Request timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            else Snackbar.make(recyclerView, msg, Snackbar.LENGTH_SHORT).show();

        }

    }

    /**
     * Rebuilds the whole list from the question field: sets the title for the mode, copies the
     * comments into messages, and installs a fresh sectioned adapter with one QuestionSection.
     * question must be non-null. A closed question replaces the input bar with the rating bar.
     */
    public void bindFields() {
        if(id==0) setTitle("Ask a Question");
        else setTitle("Question");

        // Assigned before the section is built, because the QuestionSection constructor reads this
        // field.
        messages = question.getComments();
        // A new adapter on each call means every refresh binds all rows again instead of updating
        // only the changed ones.
        SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();

        sectionAdapter.addSection(new QuestionSection(QuestionSection.QUESTION));

        recyclerView.setAdapter(sectionAdapter);
        // closed == 1 ends the conversation: the input bar is hidden and rating is offered
        // instead.
        if (question.getClosed() == 1) {
            ratingBar.setVisibility(View.VISIBLE);
            tiv.setVisibility(View.GONE);
            ratingBar.setRating(question.getRate());
            // An unrated question (rate 0) accepts one rating from the user; an existing rating is
            // shown read-only. For example, a stored rate of 4 shows four stars and makes the bar
            // an indicator.
            if(ratingBar.getRating()==0) {
                ratingBar.setOnRatingBarChangeListener(ChatActivityRatingChangeListener.create(this));
            }else {
                ratingBar.setIsIndicator(true);
            }


        }
    }

    /** Rating of a closed question (ChatActivityRatingChangeListener). */
    void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        Log.e("ad", "" + Math.round(rating));
        // The float rating is rounded to whole stars before sending: 3.5 becomes 4 and 2.4 becomes
        // 2. The toast still shows the unrounded value.
        apiCall.rate(question.getId(), realm, Math.round(rating));

        Toast.makeText(getApplicationContext(), "Your Selected Ratings  : " + String.valueOf(rating), Toast.LENGTH_LONG).show();
    }

    /**
     * Reply to the question refresh. On success the thread is reloaded from Realm and redrawn,
     * then each comment from user type 2 still marked unread gets a mark-as-read request.
     */
    @Subscribe
    public void onEvent(QuestionEvent event) {
        String status = event.status;
        // Assertions are off by default on Android, so a null status would instead fail at the
        // trim call below.
        assert status != null;
        Log.e("message", status);
        if (status.trim().equals("success")) {
            question = QuestionHelper.getQuestion(realm, id);
            bindFields();
            closeKeyboard();
            // Iterates over messages as rebuilt by bindFields just above. Each unread comment from
            // creator type 2 sends one request, so three unread replies send three calls.
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getCreator_user_type() == 2 && messages.get(i).getRead() == 0) {
                    apiCall.markAsRead(question.getId(), messages.get(i).getId(), realm);
                }
            }
        } else if (status.trim().equals("error")) {
            // An empty message falls back to a connection-timeout text.
            if (event.msg.isEmpty())
                Snackbar.make(recyclerView, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            else Snackbar.make(recyclerView, event.msg, Snackbar.LENGTH_SHORT).show();


        }
    }

    /**
     * Hides the soft keyboard using the window token of the focused view; with no focused view it
     * does nothing.
     */
    public void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reads every question category from Realm. chooseQuestionType shows them in the order
     * returned here.
     */
    public List<QuestionType> getTypes() {
        return QuestionTypeHelper.getAllTypes(realm);
    }

    /**
     * Reply to asking a question. On success the newest question in Realm is taken as the one just
     * asked, and its id becomes the screen's id, so later sends post comments and the title
     * becomes Question.
     */
    @Subscribe
    public void onEvent(QuestionQEvent event) {
        String status = event.status;
        assert status != null;
        progress.dismiss();
        Log.e("message", status);
        if (status.trim().equals("success")) {
            tiv.clearText();
            // Relies on the question just created being the last one QuestionHelper returns.
            question = QuestionHelper.getLastQuestion(realm);
            id = question.getId();
            bindFields();

            recyclerView.scrollToPosition(messages.size() - 1);
            closeKeyboard();
        } else if (status.trim().equals("error")) {
            progress.dismiss();
            if (event.msg.isEmpty())
                Snackbar.make(recyclerView, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            else Snackbar.make(recyclerView, event.msg, Snackbar.LENGTH_SHORT).show();

        }
    }

    /**
     * Reply to a rating. Success locks the bar and shows the rate stored on the question; error
     * shows a snackbar.
     */
    @Subscribe
    public void onEvent(QuestionRateEvent event) {
        String status = event.status;
        assert status != null;
        Log.e("message", status);
        if (status.trim().equals("success")) {
            // question is non-null here, because the rating bar only becomes visible after
            // bindFields has run on a loaded question.
            id = question.getId();

            ratingBar.setIsIndicator(true);
            ratingBar.setRating(question.getRate());

        } else if (status.trim().equals("error")) {
            progress.dismiss();
            if (event.msg.isEmpty())
                Snackbar.make(recyclerView, "Cannot rate now. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            else Snackbar.make(recyclerView, event.msg, Snackbar.LENGTH_SHORT).show();

        }
    }

    /**
     * Reply to a text comment sent from onSendClicked. Success clears the input, reloads and
     * redraws the thread and scrolls to the end, the same steps doneUpload takes for file
     * comments.
     */
    @Subscribe
    public void onEvent(CommentQEvent event) {
        String status = event.status;
        assert status != null;
        Log.e("message", status);
        if (status.trim().equals("success")) {
            tiv.clearText();
            question = QuestionHelper.getQuestion(realm, id);
            bindFields();
            // Dismissed after rebinding on success; the error branch dismisses first.
            progress.dismiss();
            recyclerView.scrollToPosition(messages.size() - 1);
            closeKeyboard();

        } else if (status.trim().equals("error")) {
            progress.dismiss();
            if (event.msg.isEmpty())
                Snackbar.make(recyclerView, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            else Snackbar.make(recyclerView, event.msg, Snackbar.LENGTH_SHORT).show();

        }
    }


    /**
     * The up arrow closes the screen; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled;

        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else
            handled = super.onOptionsItemSelected(menuItem);

        return handled;
    }

    /**
     * Lists category names in the same order as types, so the index the dialog reports selects the
     * matching QuestionType in onQuestionTypeChosen. With no categories in Realm, the dialog shows
     * only its title.
     */
    public void chooseQuestionType() {
        List<String> array = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            array.add(types.get(i).getName());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
        builder.setTitle("Choose Question Category");
        // select_dialog_item is the platform's single-line list row layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, array);
        builder.setAdapter(adapter, ChatActivityQuestionTypeClickListener.create(this));

        builder.show();
    }

    /** Question category chosen: asks the question (ChatActivityQuestionTypeClickListener). */
    void onQuestionTypeChosen(DialogInterface dialog, int which) {

        dialog.dismiss();
        // A new dialog instance replaces the shared one, so later dismiss calls act on this
        // instance.
        progress = new ProgressDialog(this);
        progress.setMessage("Asking Question...");

        progress.show();
        if (NetworkUtils.isNetworkConnected(this)) {
            // The text in the input becomes the question, and which indexes types as filled in
            // onSendClicked. The QuestionQEvent subscriber handles the result.
            apiCall.askQuestion(tiv.getText(), types.get(which).getId(), realm);
        } else {
            progress.dismiss();
            Snackbar.make(recyclerView, "Connection timeout. Kindly check your internet and try again.", Snackbar.LENGTH_SHORT).show();
        }

    }

    /**
     * Uploads one file comment as a multipart POST to question/<id>/comment under the base URL. It
     * sends the type and comment text as fields plus the file found at file.getPath(). Replies go
     * to onCommentUploaded or onCommentUploadFailed, and progress goes to onCommentUploadProgress.
     * The realm argument is passed on to the listeners, and question_type is only logged.
     */
    public void commentFile(DataPart file, String text, int question, String type, Realm realm, int question_type) {
        Log.e("comment: " + file.toString(), "text " + text + " question: " + question + " type: " + type + " question " + question_type);
        // The base URL comes from the system property bisa.upload.url, falling back to a built-in
        // default. Question 12 posts to .../question/12/comment.
        String url = System.getProperty("bisa.upload.url", "http://app.questions.example/api/v1/") + "question/" + question + "/comment";
        SimpleMultiPartRequest multipartRequest = new SimpleMultiPartRequest(Request.Method.POST, url,
                ChatActivityCommentSuccessListener.create(this, question, realm), ChatActivityCommentErrorListener.create(this, question, realm)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("type", type);
                params.put("comment", String.valueOf(text));
                Log.e("params", params.toString());
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final Map<String, String> params = new HashMap<>();

                //get credentials
                SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
                int id = sharedPreferences.getInt("id", 0);
                String key = sharedPreferences.getString("api_key", "");

                params.put("X-BISA-ID", "" + id);
                params.put("X-BISA-KEY", key);

                return params;
            }
        };
        multipartRequest.setFixedStreamingMode(true);
        // Adds the same type and comment values again as explicit multipart parts, alongside
        // getParams.
        multipartRequest.addMultipartParam("type", "multipart/mixed", type);
        multipartRequest.addMultipartParam("comment", "multipart/mixed", String.valueOf(text));
        // Only the path is handed to the request; the byte array held in the DataPart is not
        // attached here.
        multipartRequest.addFile("file", file.getPath());

        multipartRequest.setOnProgressListener(ChatActivityCommentProgressListener.create(this));
        // Queued on the app-wide Volley queue, so the listeners run after this method has
        // returned.
        VolleySingleton.getInstance(this).addToRequestQueue(multipartRequest);

    }

    /** Upload reply of commentFile (ChatActivityCommentSuccessListener). */
    void onCommentUploaded(int question, Realm realm, String response) {
        // An empty body counts as an error with no message, which doneUpload shows as a timeout.
        if (!response.isEmpty()) {
            try {
                Log.e("ouput", response);
                // When the error flag is false, the reply's comment object is turned into a
                // Comment, stored on the question in Realm, and the screen refreshes through
                // doneUpload. When it is true, the server's message goes to the snackbar.
                JSONObject jsonObject = new JSONObject(response);
                boolean error = jsonObject.getBoolean("error");
                String msg = jsonObject.getString("message");
                if (!error) {
                    JSONObject cat = jsonObject.getJSONObject("comment");
                    int cat_id = cat.getInt("comment_id");
                    // The type stays text unless the comment has a non-null resource; only then
                    // are the resource URL and the server's type read.
                    String type1 = "text";
                    String desc = cat.getString("description");
                    String createdAt = cat.getString("created_at");
                    int read = cat.getInt("read");
                    String resUrl = "";
                    if (cat.has("resource") && !cat.isNull("resource")) {
                        JSONObject resource = cat.getJSONObject("resource");
                        resUrl = resource.getString("resource_url");
                        type1 = cat.getString("type");


                    }
                    JSONObject creator = cat.getJSONObject("creator");
                    int creator_id = creator.getInt("user_id");
                    int creator_usertype = creator.getInt("user_type_id");
                    String creator_name = creator.getString("username");
                    // Creator id, user type and name go into the Comment. User type 3 later
                    // selects the patient-side cards in QuestionSection.
                    Comment res1 = new Comment(cat_id, desc, type1, createdAt, read, resUrl, creator_id, creator_usertype, creator_name);
                    // Stored before doneUpload, so doneUpload's reload from Realm includes the new
                    // comment.
                    QuestionHelper.updateQuestionComment(question, res1, realm);
                    doneUpload("success", msg);
                } else doneUpload("error", msg);

            } catch (JSONException e) {
                e.printStackTrace();
                doneUpload("error", "");
            }

        } else {
            doneUpload("error", "");
        }
    }

    /** Upload error of commentFile (ChatActivityCommentErrorListener). */
    void onCommentUploadFailed(int question, Realm realm, VolleyError error) {

        // Logged at the end whatever happened; this value is not changed anywhere below.
        String errorMessage = "Unknown error";
        // With no HTTP response, the exact error class picks the message. Because the check uses
        // equals on the class, subclasses of TimeoutError or NoConnectionError fall through to
        // Unknown error.
        if (error.networkResponse == null) {
            if (error.getClass().equals(TimeoutError.class)) {
                // Show timeout error message
                doneUpload("error", "Request Timeout");
            } else if (error.getClass().equals(NoConnectionError.class)) {
                doneUpload("error", "Failed to connect to Server");
            } else doneUpload("error", errorMessage);
        } else {
            // When the error has a response body, it is decoded with the platform default charset
            // and parsed like a success reply, so a body with error false still stores the comment
            // and reports success.
            String result = new String(error.networkResponse.data);
            try {
                Log.e("ouput", result);
                JSONObject jsonObject = new JSONObject(result);
                boolean error1 = jsonObject.getBoolean("error");
                String msg = jsonObject.getString("message");
                if (!error1) {
                    JSONObject cat = jsonObject.getJSONObject("comment");
                    int cat_id = cat.getInt("comment_id");
                    String type1 = "text";
                    String desc = cat.getString("description");
                    String createdAt = cat.getString("created_at");
                    int read = cat.getInt("read");
                    String resUrl = "";
                    if (cat.has("resource") && !cat.isNull("resource")) {
                        JSONObject resource = cat.getJSONObject("resource");
                        resUrl = resource.getString("resource_url");
                        type1 = cat.getString("type");


                    }
                    JSONObject creator = cat.getJSONObject("creator");
                    int creator_id = creator.getInt("user_id");
                    int creator_usertype = creator.getInt("user_type_id");
                    String creator_name = creator.getString("username");
                    Comment res1 = new Comment(cat_id, desc, type1, createdAt, read, resUrl, creator_id, creator_usertype, creator_name);
                    QuestionHelper.updateQuestionComment(question, res1, realm);
                    doneUpload("success", msg);
                } else doneUpload("error", msg);

            } catch (JSONException e) {
                e.printStackTrace();
                doneUpload("error", "");
            }
        }
        Log.i("Error", errorMessage);
        error.printStackTrace();

    }

    /** Upload progress of commentFile (ChatActivityCommentProgressListener). */
    void onCommentUploadProgress(long transferredBytes, long totalSize) {
        // Float division keeps fractions: 256,000 of 1,024,000 bytes gives 25. A totalSize of 0
        // gives NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
        int percentage = (int) ((transferredBytes / (float) totalSize) * 100);

        progress.setProgress(percentage);

    }
    /**
     * Single player shared by both audio dialogs. Each open replaces it, and Done releases it and
     * sets it to null, which idles the position updates and makes the seek listener ignore drags.
     */
    private MediaPlayer mPlayer;

    /**
     * One section of the sectioned adapter: the question text and date as the header, one row per
     * comment, and an empty footer. It reads the activity's question, messages, realm and mPlayer
     * directly.
     */
    class QuestionSection extends StatelessSection {
        /**
         * The only label the constructor handles; any other value leaves title, list and date
         * null.
         */
        static final int QUESTION = 0;
        String title;
        List<Comment> list;
        String date;
        /**
         * Comment count cached at construction. It is the fallback row count and the loop bound
         * when collecting images.
         */
        int size;

        public QuestionSection(int label) {
            super(R.layout.question_item1, R.layout.section_ex2_footer, R.layout.ask_doc_item);
            switch (label) {
                case QUESTION:
                    title = question.getDescription();
                    // Holds the same list reference as messages at this moment. A later bindFields
                    // builds a new section, so this one does not see the reassignment.
                    list = messages;
                    date = question.getDate();
                    size = list.size();
                    break;
                default:
                    break;
            }
        }

        /**
         * Returns a zero-based month name: 0 gives January and 11 gives December; 12 or a negative
         * value throws ArrayIndexOutOfBoundsException.
         */
        public String theMonth(int month) {
            String[] monthNames = {"January", "February", "March", "April", "May",
                    "June", "July", "August", "September", "October", "November", "December"};
            return monthNames[month];
        }

        /**
         * Row count for the adapter. If reading the size throws IllegalStateException, as a Realm
         * list does once it is invalid, the question is reloaded and list points at the fresh
         * comments, but this call returns the size cached at construction.
         */
        @Override
        public int getContentItemsTotal() {
            int size;
            try {
                size = list.size();
            } catch (IllegalStateException e) {
                question = QuestionHelper.getQuestion(realm, id);
                list = question.getComments();
                e.printStackTrace();
                size = this.size;
            }
            return size;

        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        /**
         * Each row layout holds all eight card variants. Binding shows exactly one and hides the
         * other seven, because a recycled holder keeps whatever visibility its previous comment
         * set. Creator user type 3 picks the patient cards and any other type the doctor cards.
         * Within each side the type is tested with contains in the order text, image, audio,
         * video, and the first match wins; a type matching none leaves the holder's visibility
         * unchanged.
         */
        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            final Comment comment = list.get(position);
            Log.e(comment.getResource(), comment.getType());

            if (comment.getCreator_user_type() == 3) {

                if (comment.getType().contains("text")) {
                    itemHolder.cardViewDoc.setVisibility(View.GONE);
                    itemHolder.cardViewDocImg.setVisibility(View.GONE);
                    itemHolder.cardViewPatImg.setVisibility(View.GONE);
                    itemHolder.cardViewPat.setVisibility(View.VISIBLE);
                    itemHolder.cardViewDocAud.setVisibility(View.GONE);
                    itemHolder.cardViewPatAud.setVisibility(View.GONE);
                    itemHolder.cardViewDocVid.setVisibility(View.GONE);
                    itemHolder.cardViewPatVid.setVisibility(View.GONE);

                    itemHolder.tvPatDesc.setText(comment.getDescription());
                    Linkify.addLinks(itemHolder.tvPatDesc, Linkify.ALL);
                    // Dates are parsed as yyyy-MM-dd HH:mm:ss in the device time zone and shown
                    // relative to now at second resolution; past a week the platform shows an
                    // absolute date. A parse failure leaves the date view with its previous text.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                    try {
                        Date d = inputFormat.parse(comment.getDate());

                        long units = d.getTime();
                        CharSequence prettyTime = DateUtils.getRelativeDateTimeString(ChatActivity.this, units, DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
                        itemHolder.tvPatDate.setText(prettyTime);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                } else if (comment.getType().contains("image")) {
                    itemHolder.cardViewDoc.setVisibility(View.GONE);
                    itemHolder.cardViewDocImg.setVisibility(View.GONE);
                    itemHolder.cardViewPatImg.setVisibility(View.VISIBLE);
                    itemHolder.cardViewPat.setVisibility(View.GONE);
                    itemHolder.cardViewDocAud.setVisibility(View.GONE);
                    itemHolder.cardViewPatAud.setVisibility(View.GONE);

                    itemHolder.cardViewDocVid.setVisibility(View.GONE);
                    itemHolder.cardViewPatVid.setVisibility(View.GONE);

                    itemHolder.tvPatDescImg.setText(comment.getDescription());
                    Linkify.addLinks(itemHolder.tvPatDescImg, Linkify.ALL);

                    Picasso.with(ChatActivity.this).load("http://" + comment.getResource()).error(R.drawable.error_icon).into(itemHolder.commentPatImg);
                    Log.e("IMAGE" + comment.getCreator_user_type(), comment.getResource());
                    // Tapping opens the image viewer with this image first.
                    itemHolder.cardViewPatImg.setOnClickListener(ChatActivityQuestionSectionPatientImageClickListener.create(this, comment));

                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                    try {
                        Date d = inputFormat.parse(comment.getDate());

                        long units = d.getTime();
                        CharSequence prettyTime = DateUtils.getRelativeDateTimeString(ChatActivity.this, units, DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
                        itemHolder.tvPatDateImg.setText(prettyTime);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                } else if (comment.getType().contains("audio")) {
                    itemHolder.cardViewDoc.setVisibility(View.GONE);
                    itemHolder.cardViewDocImg.setVisibility(View.GONE);
                    itemHolder.cardViewPatImg.setVisibility(View.GONE);
                    itemHolder.cardViewPat.setVisibility(View.GONE);
                    itemHolder.cardViewDocAud.setVisibility(View.GONE);
                    itemHolder.cardViewPatAud.setVisibility(View.VISIBLE);
                    itemHolder.cardViewDocVid.setVisibility(View.GONE);
                    itemHolder.cardViewPatVid.setVisibility(View.GONE);

                    itemHolder.tvPatDescAud.setText(comment.getDescription());
                    Linkify.addLinks(itemHolder.tvPatDescAud, Linkify.ALL);
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                    try {
                        Date d = inputFormat.parse(comment.getDate());

                        long units = d.getTime();
                        CharSequence prettyTime = DateUtils.getRelativeDateTimeString(ChatActivity.this, units, DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
                        itemHolder.tvPatDateAud.setText(prettyTime);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Tapping opens the audio player dialog for this comment.
                    itemHolder.cardViewPatAud.setOnClickListener(ChatActivityQuestionSectionPatientAudioClickListener.create(this, comment));


                } else if (comment.getType().contains("video")) {
                    itemHolder.cardViewDoc.setVisibility(View.GONE);
                    itemHolder.cardViewDocImg.setVisibility(View.GONE);
                    itemHolder.cardViewPatImg.setVisibility(View.GONE);
                    itemHolder.cardViewPat.setVisibility(View.GONE);
                    itemHolder.cardViewDocAud.setVisibility(View.GONE);
                    itemHolder.cardViewPatAud.setVisibility(View.GONE);
                    itemHolder.cardViewDocVid.setVisibility(View.GONE);
                    itemHolder.cardViewPatVid.setVisibility(View.VISIBLE);


                    // Patient video rows bind only the date; the description is not shown.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                    try {
                        Date d = inputFormat.parse(comment.getDate());

                        long units = d.getTime();
                        CharSequence prettyTime = DateUtils.getRelativeDateTimeString(ChatActivity.this, units, DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
                        itemHolder.tvPatDateVid.setText(prettyTime);


                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    itemHolder.cardViewPatVid.setOnClickListener(ChatActivityQuestionSectionPatientVideoClickListener.create(this, comment));


                }


            } else {
                // Doctor-side cards also show the creator name and, from the read flag, a tick.
                if (comment.getType().contains("text")) {
                    itemHolder.cardViewPat.setVisibility(View.GONE);
                    itemHolder.cardViewDocImg.setVisibility(View.GONE);
                    itemHolder.cardViewPatImg.setVisibility(View.GONE);
                    itemHolder.cardViewDoc.setVisibility(View.VISIBLE);
                    itemHolder.cardViewPatAud.setVisibility(View.GONE);
                    itemHolder.cardViewDocAud.setVisibility(View.GONE);
                    itemHolder.cardViewDocVid.setVisibility(View.GONE);
                    itemHolder.cardViewPatVid.setVisibility(View.GONE);
                    itemHolder.tvDocDesc.setText(comment.getDescription());
                    itemHolder.tvDocName.setText(comment.getCreator_name());
                    Linkify.addLinks(itemHolder.tvDocDesc, Linkify.ALL);
                    itemHolder.tvDocName.setText(comment.getCreator_name());
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    try {
                        Date d = inputFormat.parse(comment.getDate());

                        long units = d.getTime();
                        CharSequence prettyTime = DateUtils.getRelativeDateTimeString(ChatActivity.this, units, DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
                        itemHolder.tvDocDate.setText(prettyTime);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    // read 1 shows the double tick; otherwise the image is cleared, so a recycled
                    // row does not show a stale tick.
                    if (comment.getRead() == 1) {

                        itemHolder.imgtick.setImageResource(R.drawable.double_tick);

                    } else itemHolder.imgtick.setImageDrawable(null);

                } else if (comment.getType().contains("image")) {
                    itemHolder.cardViewPat.setVisibility(View.GONE);
                    itemHolder.cardViewDocImg.setVisibility(View.VISIBLE);
                    itemHolder.cardViewPatImg.setVisibility(View.GONE);
                    itemHolder.cardViewDoc.setVisibility(View.GONE);
                    itemHolder.cardViewPatAud.setVisibility(View.GONE);
                    itemHolder.cardViewDocAud.setVisibility(View.GONE);
                    itemHolder.cardViewDocVid.setVisibility(View.GONE);
                    itemHolder.cardViewPatVid.setVisibility(View.GONE);
                    itemHolder.tvDocDescImg.setText(comment.getDescription());
                    Linkify.addLinks(itemHolder.tvDocDescImg, Linkify.ALL);

                    itemHolder.tvDocNameImg.setText(comment.getCreator_name());
                    Log.e("url", "http://" + comment.getResource() + " " + comment.getType() + " " + comment.getCreator_name());

                    // Same scheme prefix and error image as the patient image card.
                    Picasso.with(ChatActivity.this).load("http://" + comment.getResource()).error(R.drawable.error_icon).into(itemHolder.commentDocImg);
                    itemHolder.cardViewDocImg.setOnClickListener(ChatActivityQuestionSectionDoctorImageClickListener.create(this, comment));

                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                    try {
                        Date d = inputFormat.parse(comment.getDate());

                        long units = d.getTime();
                        CharSequence prettyTime = DateUtils.getRelativeDateTimeString(ChatActivity.this, units, DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
                        itemHolder.tvDocDateImg.setText(prettyTime);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (comment.getRead() == 1) {

                        itemHolder.imgtickImg.setImageResource(R.drawable.double_tick);

                    } else itemHolder.imgtickImg.setImageDrawable(null);
                } else if (comment.getType().contains("audio")) {
                    itemHolder.cardViewPat.setVisibility(View.GONE);
                    itemHolder.cardViewDocImg.setVisibility(View.GONE);
                    itemHolder.cardViewPatImg.setVisibility(View.GONE);
                    itemHolder.cardViewDoc.setVisibility(View.GONE);
                    itemHolder.cardViewPatAud.setVisibility(View.GONE);
                    itemHolder.cardViewDocAud.setVisibility(View.VISIBLE);
                    itemHolder.cardViewDocVid.setVisibility(View.GONE);
                    itemHolder.cardViewPatVid.setVisibility(View.GONE);
                    itemHolder.tvDocDescAud.setText(comment.getDescription());
                    Linkify.addLinks(itemHolder.tvDocDescAud, Linkify.ALL);

                    itemHolder.tvDocNameAud.setText(comment.getCreator_name());
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                    try {
                        Date d = inputFormat.parse(comment.getDate());

                        long units = d.getTime();
                        CharSequence prettyTime = DateUtils.getRelativeDateTimeString(ChatActivity.this, units, DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
                        itemHolder.tvDocDateAud.setText(prettyTime);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (comment.getRead() == 1) {

                        itemHolder.imgtickAud.setImageResource(R.drawable.double_tick);

                    } else itemHolder.imgtickAud.setImageDrawable(null);
                    Log.e("url", "http://" + comment.getResource() + " " + comment.getType());

                    // Tapping opens the doctor audio dialog for this comment.
                    itemHolder.cardViewDocAud.setOnClickListener(ChatActivityQuestionSectionDoctorAudioClickListener.create(this, comment));


                } else if (comment.getType().contains("video")) {
                    itemHolder.cardViewPat.setVisibility(View.GONE);
                    itemHolder.cardViewDocImg.setVisibility(View.GONE);
                    itemHolder.cardViewPatImg.setVisibility(View.GONE);
                    itemHolder.cardViewDoc.setVisibility(View.GONE);
                    itemHolder.cardViewPatAud.setVisibility(View.GONE);
                    itemHolder.cardViewDocAud.setVisibility(View.GONE);
                    itemHolder.cardViewPatVid.setVisibility(View.GONE);
                    itemHolder.cardViewDocVid.setVisibility(View.VISIBLE);

                    // Doctor video rows bind the name, date and tick, but no description.
                    itemHolder.tvDocNameVid.setText(comment.getCreator_name());
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                    try {
                        Date d = inputFormat.parse(comment.getDate());

                        long units = d.getTime();
                        CharSequence prettyTime = DateUtils.getRelativeDateTimeString(ChatActivity.this, units, DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
                        itemHolder.tvDocDateVid.setText(prettyTime);


                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (comment.getRead() == 1) {

                        itemHolder.imgtickVid.setImageResource(R.drawable.double_tick);

                    } else itemHolder.imgtickVid.setImageDrawable(null);
                    Log.e("url", "http://" + comment.getResource() + " " + comment.getType());
                    // Tapping opens VideoActivity with this comment's URL.
                    itemHolder.cardViewDocVid.setOnClickListener(ChatActivityQuestionSectionDoctorVideoClickListener.create(this, comment));
                }

            }

        }

        /** Patient image card: opens the images (ChatActivityQuestionSectionPatientImageClickListener). */
        void openPatientImages(Comment comment, View v) {
            ArrayList<String> images = new ArrayList<>();
            images.add(comment.getResource());
            for (int i = 0; i < size; i++) {
                if (list.get(i).getType().contains("image") && !list.get(i).getId().equals(comment.getId()) && !list.get(i).getResource().isEmpty()) {
                    images.add(list.get(i).getResource());
                }
            }
            Log.e("images", images.toString());
            Intent intent = new Intent(ChatActivity.this, ImageViewer.class);
            intent.putStringArrayListExtra("images", images);

            startActivity(intent);

        }

        /** Play/pause in the patient audio dialog (ChatActivityQuestionSectionPatientPlayClickListener). */
        void togglePatientAudio(ImageView playButton, View view) {
            // Toggles by the player's current state. The icon shows the action the next tap takes:
            // play while paused, pause while playing. mPlayer must be non-null.
            if (mPlayer.isPlaying()) {
                playButton.setImageResource(R.drawable.ic_play);
                playButton.setColorFilter(ContextCompat.getColor(ChatActivity.this, R.color.green_700));

                mPlayer.pause();
            } else {
                playButton.setImageResource(R.drawable.ic_pause);
                playButton.setColorFilter(ContextCompat.getColor(ChatActivity.this, R.color.green_700));

                mPlayer.start();
            }
        }

        /** Patient audio prepared: starts it and the position updates (ChatActivityQuestionSectionPatientAudioPreparedListener). */
        void onPatientAudioPrepared(ProgressBar progressBar, ImageView playButton, SeekBar seekBar, TextView label, MediaPlayer mediaPlayer) {
            // Playback starts as soon as preparation ends, and only then are the play button and
            // seek bar enabled.
            mPlayer.start();
            progressBar.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            seekBar.setEnabled(true);

            playButton.setImageResource(R.drawable.ic_pause);
            playButton.setColorFilter(ContextCompat.getColor(ChatActivity.this, R.color.green_700));


            // The runnable runs once at once, then reposts itself every 1000 ms on a handler bound
            // to the calling thread's looper, unconditionally. Once Done sets mPlayer to null,
            // each tick skips the update.
            final Handler mHandler = new Handler();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPlayer != null) {
                        // Seek bar progress is kept in whole seconds, so 75,400 ms gives 75.
                        int mCurrentPosition = mPlayer.getCurrentPosition() / 1000;
                        seekBar.setProgress(mCurrentPosition);

                        long totalDuration = mPlayer.getDuration() / 1000 / 60;
                        int totalDuationSec = mPlayer.getDuration() / 1000 % 60;

                        long minutes = mPlayer.getCurrentPosition() / 1000 / 60;
                        int seconds = mPlayer.getCurrentPosition() / 1000 % 60;
                        String zeroPaddedNumberMinutes, zeroPaddedNumberSeconds;
                        String zeroPaddedCurrentMinutes, zeroPaddedCurrentSeconds;

                        // Values of 9 or less get a leading zero. For example, position 75,000 ms
                        // and duration 200,000 ms give 01:15/03:20, and minutes above 99 print in
                        // full.
                        if (totalDuration > 9) zeroPaddedNumberMinutes = "" + totalDuration;
                        else zeroPaddedNumberMinutes = "0" + totalDuration;
                        if (totalDuationSec > 9) zeroPaddedNumberSeconds = "" + totalDuationSec;
                        else zeroPaddedNumberSeconds = "0" + totalDuationSec;

                        if (minutes > 9) zeroPaddedCurrentMinutes = "" + minutes;
                        else zeroPaddedCurrentMinutes = "0" + minutes;
                        if (seconds > 9) zeroPaddedCurrentSeconds = "" + seconds;
                        else zeroPaddedCurrentSeconds = "0" + seconds;
                        label.setText(zeroPaddedCurrentMinutes + ":" + zeroPaddedCurrentSeconds + "/" + zeroPaddedNumberMinutes + ":" + zeroPaddedNumberSeconds);
                    }


                    mHandler.postDelayed(this, 1000);
                }
            });

        }

        /** Patient audio finished (ChatActivityQuestionSectionPatientAudioCompletionListener). */
        void onPatientAudioCompleted(ImageView playButton, MediaPlayer mediaPlayer) {

            // At the end the icon returns to play; the next toggle calls start, which plays again
            // from the beginning.
            playButton.setImageResource(R.drawable.ic_play);
            playButton.setColorFilter(ContextCompat.getColor(ChatActivity.this, R.color.green_700));

        }

        /** Patient audio seek done (ChatActivityQuestionSectionPatientAudioSeekListener). */
        static void onPatientAudioSeekCompleted(TextView label, MediaPlayer mediaPlayer) {
            // After a seek the label shows only the total length, so 65,000 ms gives 01:05, until
            // the next one-second tick writes position/total again.
            long totalDuration = mediaPlayer.getDuration() / 1000 / 60;
            int totalDuationSec = mediaPlayer.getDuration() / 1000 % 60;

            String zeroPaddedNumberMinutes, zeroPaddedNumberSeconds;

            if (totalDuration > 9) zeroPaddedNumberMinutes = "" + totalDuration;
            else zeroPaddedNumberMinutes = "0" + totalDuration;
            if (totalDuationSec > 9) zeroPaddedNumberSeconds = "" + totalDuationSec;
            else zeroPaddedNumberSeconds = "0" + totalDuationSec;
            label.setText(zeroPaddedNumberMinutes + ":" + zeroPaddedNumberSeconds);


        }

        /** Patient audio buffering (ChatActivityQuestionSectionPatientAudioBufferingListener). */
        static void onPatientAudioBuffering(SeekBar seekBar, TextView label, MediaPlayer mediaPlayer, int i) {
            // i is the buffered percentage, 0 to 100, stored as the seek bar's secondary progress;
            // the seek listener compares drags against it.
            Log.e("onBufferingUpdate", i + "");
            seekBar.setSecondaryProgress(i);
            long totalDuration = mediaPlayer.getDuration() / 1000 / 60;
            int totalDuationSec = mediaPlayer.getDuration() / 1000 % 60;

            String zeroPaddedNumberMinutes, zeroPaddedNumberSeconds;

            if (totalDuration > 9) zeroPaddedNumberMinutes = "" + totalDuration;
            else zeroPaddedNumberMinutes = "0" + totalDuration;
            if (totalDuationSec > 9) zeroPaddedNumberSeconds = "" + totalDuationSec;
            else zeroPaddedNumberSeconds = "0" + totalDuationSec;
            label.setText(zeroPaddedNumberMinutes + ":" + zeroPaddedNumberSeconds);


        }

        /** "Done" of the patient audio dialog (ChatActivityQuestionSectionPatientAudioDoneClickListener). */
        void closePatientAudio(DialogInterface dialog, int which) {
            // Stop, release and null, in this order. The null is what the updater and the seek
            // listener check, and a released player must not be used again.
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            dialog.dismiss();
        }

        /** Patient audio card: opens the player dialog (ChatActivityQuestionSectionPatientAudioClickListener). */
        void openPatientAudio(Comment comment, View v) {
            // Builds the player dialog and a new MediaPlayer for the comment's resource, then
            // prepares it asynchronously. The prepared, completion, seek and buffering callbacks
            // update this dialog's views. A setup exception is only printed, leaving the dialog
            // with its play button hidden.
            AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);

            builder.setTitle("Audio");
            builder.setIcon(R.drawable.audio_file);
            View main_view = getLayoutInflater().inflate(R.layout.audio_player, null);

            builder.setView(main_view);
            ProgressBar progressBar = main_view.findViewById(R.id.progress2);
            final ImageView playButton = main_view.findViewById(R.id.playButton);
            final TextView label = main_view.findViewById(R.id.label);
            final SeekBar seekBar = main_view.findViewById(R.id.seekbar);
            // Hidden and disabled until onPatientAudioPrepared, so no control can act on an
            // unprepared player.
            playButton.setVisibility(View.GONE);
            seekBar.setEnabled(false);

            playButton.setOnClickListener(ChatActivityQuestionSectionPatientPlayClickListener.create(this, playButton));
            try {
                // Each open creates a new player in the shared mPlayer field.
                mPlayer = new MediaPlayer();
                // Streams over HTTP from the stored resource, with the scheme prefixed.
                mPlayer.setDataSource("http://" + comment.getResource());
                mPlayer.prepareAsync();

                mPlayer.setOnPreparedListener(ChatActivityQuestionSectionPatientAudioPreparedListener.create(this, progressBar, playButton, seekBar, label));
                mPlayer.setOnCompletionListener(ChatActivityQuestionSectionPatientAudioCompletionListener.create(this, playButton));

                mPlayer.setOnSeekCompleteListener(ChatActivityQuestionSectionPatientAudioSeekListener.create(label));

                mPlayer.setOnBufferingUpdateListener(ChatActivityQuestionSectionPatientAudioBufferingListener.create(seekBar, label));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Progress is in seconds, as written by the updater, while the secondary progress is
            // the buffer percentage. A user drag is applied only when its value does not exceed
            // that number, and the value times 1000 gives milliseconds for seekTo: 42 seeks to
            // 42,000 ms.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        if (mPlayer != null) {
                            // only seek within the part already buffered
                            if (progress <= seekBar.getSecondaryProgress()) {
                                Log.e("", "less than");
                                seekBar.setProgress(progress);
                                mPlayer.seekTo(progress * 1000);
                            } else {
                                Log.e("", "greater than");

                            }
                        }
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // Done is the only button, and it releases the player.
            builder.setPositiveButton("Done", ChatActivityQuestionSectionPatientAudioDoneClickListener.create(this));
            builder.show();
        }

        /** Patient video card: opens VideoActivity (ChatActivityQuestionSectionPatientVideoClickListener). */
        void openPatientVideo(Comment comment, View view) {
            // VideoActivity receives the full http URL under the url extra.
            Intent intent = new Intent(ChatActivity.this, VideoActivity.class);
            intent.putExtra("url", ("http://" + comment.getResource()));

            startActivity(intent);
        }

        /** Doctor image card: opens the images (ChatActivityQuestionSectionDoctorImageClickListener). */
        void openDoctorImages(Comment comment, View v) {
            // Same collection as openPatientImages: the tapped image first, then the other image
            // comments, whichever side posted them.
            ArrayList<String> images = new ArrayList<>();
            images.add(comment.getResource());
            for (int i = 0; i < size; i++) {
                if (list.get(i).getType().contains("image") && !list.get(i).getId().equals(comment.getId()) && !list.get(i).getResource().isEmpty()) {
                    images.add(list.get(i).getResource());
                }
            }
            Log.e("images", images.toString());
            Intent intent = new Intent(ChatActivity.this, ImageViewer.class);
            intent.putStringArrayListExtra("images", images);

            startActivity(intent);

        }

        /** Play/pause in the doctor audio dialog (ChatActivityQuestionSectionDoctorPlayClickListener). */
        void toggleDoctorAudio(ImageView playButton, View view) {
            // Same toggle as the patient dialog, acting on the shared mPlayer.
            if (mPlayer.isPlaying()) {
                playButton.setImageResource(R.drawable.ic_play);
                playButton.setColorFilter(ContextCompat.getColor(ChatActivity.this, R.color.green_700));

                mPlayer.pause();
            } else {
                playButton.setImageResource(R.drawable.ic_pause);
                playButton.setColorFilter(ContextCompat.getColor(ChatActivity.this, R.color.green_700));

                mPlayer.start();
            }
        }

        /** Doctor audio prepared: starts it and the position updates (ChatActivityQuestionSectionDoctorAudioPreparedListener). */
        void onDoctorAudioPrepared(ProgressBar progressBar, ImageView playButton, SeekBar seekBar, TextView label, MediaPlayer mediaPlayer) {
            // Same start-up and once-a-second label updates as onPatientAudioPrepared.
            mPlayer.start();
            progressBar.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            seekBar.setEnabled(true);
            playButton.setImageResource(R.drawable.ic_pause);
            playButton.setColorFilter(ContextCompat.getColor(ChatActivity.this, R.color.green_700));
            // Reposts every 1000 ms unconditionally; it idles once closeDoctorAudio sets mPlayer
            // to null.
            final Handler mHandler = new Handler();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPlayer != null) {
                        int mCurrentPosition = mPlayer.getCurrentPosition() / 1000;
                        seekBar.setProgress(mCurrentPosition);

                        long totalDuration = mPlayer.getDuration() / 1000 / 60;
                        int totalDuationSec = mPlayer.getDuration() / 1000 % 60;

                        long minutes = mPlayer.getCurrentPosition() / 1000 / 60;
                        int seconds = mPlayer.getCurrentPosition() / 1000 % 60;
                        String zeroPaddedNumberMinutes, zeroPaddedNumberSeconds;
                        String zeroPaddedCurrentMinutes, zeroPaddedCurrentSeconds;

                        if (totalDuration > 9) zeroPaddedNumberMinutes = "" + totalDuration;
                        else zeroPaddedNumberMinutes = "0" + totalDuration;
                        if (totalDuationSec > 9) zeroPaddedNumberSeconds = "" + totalDuationSec;
                        else zeroPaddedNumberSeconds = "0" + totalDuationSec;

                        if (minutes > 9) zeroPaddedCurrentMinutes = "" + minutes;
                        else zeroPaddedCurrentMinutes = "0" + minutes;
                        if (seconds > 9) zeroPaddedCurrentSeconds = "" + seconds;
                        else zeroPaddedCurrentSeconds = "0" + seconds;
                        label.setText(zeroPaddedCurrentMinutes + ":" + zeroPaddedCurrentSeconds + "/" + zeroPaddedNumberMinutes + ":" + zeroPaddedNumberSeconds);
                    }


                    mHandler.postDelayed(this, 1000);
                }
            });

        }

        /** Doctor audio finished (ChatActivityQuestionSectionDoctorAudioCompletionListener). */
        void onDoctorAudioCompleted(ImageView playButton, MediaPlayer mediaPlayer) {
            // Returns the icon to play; the next toggle replays from the start.
            playButton.setImageResource(R.drawable.ic_play);
            playButton.setColorFilter(ContextCompat.getColor(ChatActivity.this, R.color.green_700));

        }

        /** Doctor audio seek done (ChatActivityQuestionSectionDoctorAudioSeekListener). */
        static void onDoctorAudioSeekCompleted(TextView label, MediaPlayer mediaPlayer) {
            // Shows only the total length after a seek, in the same MM:SS format.
            long totalDuration = mediaPlayer.getDuration() / 1000 / 60;
            int totalDuationSec = mediaPlayer.getDuration() / 1000 % 60;

            String zeroPaddedNumberMinutes, zeroPaddedNumberSeconds;

            if (totalDuration > 9) zeroPaddedNumberMinutes = "" + totalDuration;
            else zeroPaddedNumberMinutes = "0" + totalDuration;
            if (totalDuationSec > 9) zeroPaddedNumberSeconds = "" + totalDuationSec;
            else zeroPaddedNumberSeconds = "0" + totalDuationSec;
            label.setText(zeroPaddedNumberMinutes + ":" + zeroPaddedNumberSeconds);


        }

        /** Doctor audio buffering (ChatActivityQuestionSectionDoctorAudioBufferingListener). */
        static void onDoctorAudioBuffering(SeekBar seekBar, TextView label, MediaPlayer mediaPlayer, int i) {
            // Stores the buffered percentage as secondary progress for the drag check in
            // openDoctorAudio.
            Log.e("onBufferingUpdate", i + "");
            seekBar.setSecondaryProgress(i);
            long totalDuration = mediaPlayer.getDuration() / 1000 / 60;
            int totalDuationSec = mediaPlayer.getDuration() / 1000 % 60;

            String zeroPaddedNumberMinutes, zeroPaddedNumberSeconds;

            if (totalDuration > 9) zeroPaddedNumberMinutes = "" + totalDuration;
            else zeroPaddedNumberMinutes = "0" + totalDuration;
            if (totalDuationSec > 9) zeroPaddedNumberSeconds = "" + totalDuationSec;
            else zeroPaddedNumberSeconds = "0" + totalDuationSec;
            label.setText(zeroPaddedNumberMinutes + ":" + zeroPaddedNumberSeconds);


        }

        /** "Done" of the doctor audio dialog (ChatActivityQuestionSectionDoctorAudioDoneClickListener). */
        void closeDoctorAudio(DialogInterface dialog, int which) {
            // Stop, release and null, exactly as in closePatientAudio.
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            dialog.dismiss();
        }

        /** Doctor audio card: opens the player dialog (ChatActivityQuestionSectionDoctorAudioClickListener). */
        void openDoctorAudio(Comment comment, View v) {
            // Same dialog and player setup as openPatientAudio, wired to the doctor-side handlers.
            AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);

            builder.setTitle("Audio");
            builder.setIcon(R.drawable.audio_file);
            View main_view = getLayoutInflater().inflate(R.layout.audio_player, null);

            builder.setView(main_view);
            ProgressBar progressBar = main_view.findViewById(R.id.progress2);
            final ImageView playButton = main_view.findViewById(R.id.playButton);
            final TextView label = main_view.findViewById(R.id.label);
            final SeekBar seekBar = main_view.findViewById(R.id.seekbar);
            playButton.setVisibility(View.GONE);
            seekBar.setEnabled(false);


            playButton.setOnClickListener(ChatActivityQuestionSectionDoctorPlayClickListener.create(this, playButton));

            try {
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource("http://" + comment.getResource());
                mPlayer.prepareAsync();


                mPlayer.setOnPreparedListener(ChatActivityQuestionSectionDoctorAudioPreparedListener.create(this, progressBar, playButton, seekBar, label));
                mPlayer.setOnCompletionListener(ChatActivityQuestionSectionDoctorAudioCompletionListener.create(this, playButton));

                mPlayer.setOnSeekCompleteListener(ChatActivityQuestionSectionDoctorAudioSeekListener.create(label));

                mPlayer.setOnBufferingUpdateListener(ChatActivityQuestionSectionDoctorAudioBufferingListener.create(seekBar, label));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same rule as the patient dialog: a drag applies only up to the secondary progress
            // and is converted to milliseconds for seekTo.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        if (mPlayer != null) {
                            // only seek within the part already buffered
                            if (progress <= seekBar.getSecondaryProgress()) {
                                Log.e("", "less than");
                                seekBar.setProgress(progress);
                                mPlayer.seekTo(progress * 1000);
                            } else {
                                Log.e("", "greater than");

                            }
                        }
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            builder.setPositiveButton("Done", ChatActivityQuestionSectionDoctorAudioDoneClickListener.create(this));
            builder.show();
        }

        /** Doctor video card: opens VideoActivity (ChatActivityQuestionSectionDoctorVideoClickListener). */
        void openDoctorVideo(Comment comment, View v) {
            // Opens VideoActivity with the prefixed URL under the url extra.
            Intent intent = new Intent(ChatActivity.this, VideoActivity.class);
            intent.putExtra("url", ("http://" + comment.getResource()));
            startActivity(intent);
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);

        }

        /**
         * Binds the question description and its relative date, with the same format and
         * parse-failure handling as the comment rows.
         */
        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.tvTitle.setText(title);
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            try {
                Date d = inputFormat.parse(date);

                long units = d.getTime();
                CharSequence prettyTime = DateUtils.getRelativeDateTimeString(ChatActivity.this, units, DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
                headerHolder.tvDate.setText(prettyTime);

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        @Override
        public RecyclerView.ViewHolder getFooterViewHolder(View view) {
            return new FooterViewHolder(view);
        }

        @Override
        public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
        }
    }

    /**
     * Holds the empty footer row; nothing is bound into it.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up the question text and date views once per header view.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle;
        private final TextView tvDate;

        public HeaderViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.desc);
            tvDate = view.findViewById(R.id.date);

        }
    }

    /**
     * Caches every view of the combined row layout: eight card containers, one per side and media
     * type, plus their name, text, date, image and tick views. onBindItemViewHolder decides which
     * card is visible.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {


        private final TextView tvDocName;
        private final TextView tvDocDesc;
        private final TextView tvDocDate;
        private final TextView tvPatDesc;
        private final TextView tvPatDate;
        private final TextView tvDocNameImg;
        private final TextView tvDocDescImg;
        private final TextView tvDocDateImg;
        private final RelativeLayout cardViewDoc;
        private final RelativeLayout cardViewPat;
        private final RelativeLayout cardViewDocImg;
        private final RelativeLayout cardViewPatImg;
        private final RelativeLayout cardViewDocAud;
        private final RelativeLayout cardViewPatAud;
        private final RelativeLayout cardViewDocVid;
        private final RelativeLayout cardViewPatVid;
        private final TextView tvPatDescImg;
        private final TextView tvPatDateImg;
        private final ImageView imgtick;
        private final ImageView imgtickImg;
        private final ImageView imgtickAud;
        private final ImageView imgtickVid;
        private final ImageView commentDocImg;
        private final ImageView commentPatImg;
        private final TextView tvDocNameAud;
        private final TextView tvDocNameVid;
        private final TextView tvDocDateAud;
        private final TextView tvPatDateAud;
        private final TextView tvDocDescAud;
        private final TextView tvPatDescAud;
        private final TextView tvDocDateVid;
        private final TextView tvPatDateVid;


        public ItemViewHolder(View view) {
            super(view);

            tvDocName = view.findViewById(R.id.doc_name);
            tvDocDesc = view.findViewById(R.id.doc_msg);
            tvDocDate = view.findViewById(R.id.doc_date);
            tvPatDesc = view.findViewById(R.id.pat_msg);
            tvPatDate = view.findViewById(R.id.pat_date);
            tvDocNameImg = view.findViewById(R.id.doc_nameImg);
            tvDocDescImg = view.findViewById(R.id.doc_msgImg);
            tvDocDateImg = view.findViewById(R.id.doc_dateImg);
            cardViewDoc = view.findViewById(R.id.cardDoc);
            cardViewPat = view.findViewById(R.id.cardPat);
            cardViewDocImg = view.findViewById(R.id.cardDocImg);
            cardViewPatImg = view.findViewById(R.id.cardPatImg);
            cardViewDocAud = view.findViewById(R.id.cardDocAud);
            cardViewPatAud = view.findViewById(R.id.cardPatAud);
            cardViewDocVid = view.findViewById(R.id.cardDocVid);
            cardViewPatVid = view.findViewById(R.id.cardPatVid);
            tvPatDescImg = view.findViewById(R.id.pat_msgImg);
            tvPatDateImg = view.findViewById(R.id.pat_dateImg);
            imgtick = view.findViewById(R.id.tick);
            imgtickImg = view.findViewById(R.id.tickImg);
            imgtickAud = view.findViewById(R.id.tickAud);
            imgtickVid = view.findViewById(R.id.tickVid);
            commentDocImg = view.findViewById(R.id.doc_img);
            commentPatImg = view.findViewById(R.id.pat_img);
            tvDocNameAud = view.findViewById(R.id.doc_nameAud);
            tvDocNameVid = view.findViewById(R.id.doc_nameVid);
            tvDocDateAud = view.findViewById(R.id.doc_dateAud);
            tvPatDateAud = view.findViewById(R.id.pat_dateAud);
            tvDocDescAud = view.findViewById(R.id.doc_msgAud);
            tvPatDescAud = view.findViewById(R.id.pat_msgAud);
            tvDocDateVid = view.findViewById(R.id.doc_dateVid);
            tvPatDateVid = view.findViewById(R.id.pat_dateVid);

        }
    }

}
