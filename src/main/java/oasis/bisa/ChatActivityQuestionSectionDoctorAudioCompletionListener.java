/*
 * Adapts MediaPlayer's one-argument completion callback to a QuestionSection handler that also
 * needs a view. Instances come only from create, which goes through the private newInstance and
 * returns the interface type.
 */
package oasis.bisa;

import android.media.MediaPlayer;
import android.widget.ImageView;

/**
 * Runs when playback ends. It passes the captured ImageView and the finished player to
 * onDoctorAudioCompleted.
 */
final class ChatActivityQuestionSectionDoctorAudioCompletionListener implements MediaPlayer.OnCompletionListener {
    private final ChatActivity.QuestionSection section;
    /**
     * Fixed at creation, so every completion this listener reports names the same view, paired
     * with whichever player finished.
     */
    private final ImageView imageView;

    private ChatActivityQuestionSectionDoctorAudioCompletionListener(ChatActivity.QuestionSection section, ImageView imageView) {
        this.section = section;
        this.imageView = imageView;
    }

    private static MediaPlayer.OnCompletionListener newInstance(ChatActivity.QuestionSection section,
            ImageView imageView) {
        return new ChatActivityQuestionSectionDoctorAudioCompletionListener(section, imageView);
    }

    public static MediaPlayer.OnCompletionListener create(ChatActivity.QuestionSection section,
            ImageView imageView) {
        return newInstance(section, imageView);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        section.onDoctorAudioCompleted(imageView, player);
    }
}
