package net.alhazmy13.mediapicker.Video;

/*
 * Stand-in for the MediaPicker library (net.alhazmy13.mediapicker, 1.x API): choosing a video.
 * Written from the app's callers; the choice is made in VideoPickerActivity.
 */

import android.app.Activity;
import android.content.Intent;

/**
 * Builds and starts a video choice. The result comes back to the activity's onActivityResult with
 * {@link #VIDEO_PICKER_REQUEST_CODE} and the chosen file's path as {@link #EXTRA_VIDEO_PATH}.
 */
public class VideoPicker {

    public static final int VIDEO_PICKER_REQUEST_CODE = 12645;
    public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";

    /** Where the video comes from: the device's videos. */
    public enum Mode {
        GALLERY
    }

    /** Where new videos would be saved: the library's default folder. */
    public enum Directory {
        DEFAULT
    }

    /** The file type chosen from. */
    public enum Extension {
        _MP4
    }

    /**
     * Collects the settings. Each setting has a single value in this stand-in (a choice among the
     * .mp4 files of the Movies folder), so the setters only keep the chain going.
     */
    public static class Builder {

        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder mode(Mode mode) {
            return this;
        }

        public Builder directory(Directory directory) {
            return this;
        }

        public Builder extension(Extension extension) {
            return this;
        }

        /** Opens the picker for a result. */
        public void build() {
            activity.startActivityForResult(new Intent(activity, VideoPickerActivity.class),
                    VIDEO_PICKER_REQUEST_CODE);
        }
    }
}
