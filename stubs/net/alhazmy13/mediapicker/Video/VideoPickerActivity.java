package net.alhazmy13.mediapicker.Video;

/*
 * Stand-in for the MediaPicker library (net.alhazmy13.mediapicker, 1.x API): the screen on which a
 * video is chosen. Written from the app's callers; the views are made in code. Must be declared in
 * the manifest.
 */

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Lists the .mp4 files of the Movies folder by name. A tap finishes with RESULT_OK and the file's
 * absolute path as {@link VideoPicker#EXTRA_VIDEO_PATH}; Back finishes with RESULT_CANCELED.
 */
public class VideoPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Choose a video");

        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File[] found = folder.listFiles(file ->
                file.isFile() && file.getName().toLowerCase(Locale.ROOT).endsWith(".mp4"));
        final File[] videos = found != null ? found : new File[0];
        Arrays.sort(videos);
        List<String> names = new ArrayList<>();
        for (File video : videos) {
            names.add(video.getName());
        }

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra(VideoPicker.EXTRA_VIDEO_PATH,
                    videos[position].getAbsolutePath()));
            finish();
        });

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        TextView empty = new TextView(this);
        empty.setText("No videos in " + folder);
        empty.setPadding(padding, padding, padding, padding);

        FrameLayout layout = new FrameLayout(this);
        layout.addView(list);
        layout.addView(empty);
        list.setEmptyView(empty);
        setContentView(layout);
    }
}
