package oasis.bisa;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Runs when the MediaPlayer has finished preparing. It passes the four captured widgets and then
 * the prepared player to onDoctorAudioPrepared.
 */
final class ChatActivityQuestionSectionDoctorAudioPreparedListener implements MediaPlayer.OnPreparedListener {
    private final ChatActivity.QuestionSection section;
    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final SeekBar seekBar;
    private final TextView textView;

    /**
     * The argument order here must match the order in onDoctorAudioPrepared. The three view types
     * differ, so swapping them would not compile, but this order still has to be kept.
     */
    private ChatActivityQuestionSectionDoctorAudioPreparedListener(ChatActivity.QuestionSection section, ProgressBar progressBar,
            ImageView imageView, SeekBar seekBar, TextView textView) {
        this.section = section;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.seekBar = seekBar;
        this.textView = textView;
    }

    private static MediaPlayer.OnPreparedListener newInstance(ChatActivity.QuestionSection section,
            ProgressBar progressBar, ImageView imageView, SeekBar seekBar, TextView textView) {
        return new ChatActivityQuestionSectionDoctorAudioPreparedListener(section, progressBar, imageView, seekBar, textView);
    }

    public static MediaPlayer.OnPreparedListener create(ChatActivity.QuestionSection section,
            ProgressBar progressBar, ImageView imageView, SeekBar seekBar, TextView textView) {
        return newInstance(section, progressBar, imageView, seekBar, textView);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        section.onDoctorAudioPrepared(progressBar, imageView, seekBar, textView, player);
    }
}
