/*
 * Bundles the four playback widgets of a patient audio entry with its QuestionSection, so that
 * when the MediaPlayer finishes preparing, onPatientAudioPrepared receives them all along with the
 * ready player. Instances come only from create and the private newInstance, which return the
 * interface type.
 */
package oasis.bisa;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

final class ChatActivityQuestionSectionPatientAudioPreparedListener implements MediaPlayer.OnPreparedListener {
   private final ChatActivity.QuestionSection section;
   private final ProgressBar progressBar;
   private final ImageView imageView;
   private final SeekBar seekBar;
   private final TextView textView;

   /**
    * All five references are stored as given and none is checked, so a null widget reaches
    * onPatientAudioPrepared unchanged.
    */
   private ChatActivityQuestionSectionPatientAudioPreparedListener (final ChatActivity.QuestionSection section, final ProgressBar progressBar, final ImageView imageView, final SeekBar seekBar, final TextView textView) {
      this.section = section;
      this.progressBar = progressBar;
      this.imageView = imageView;
      this.seekBar = seekBar;
      this.textView = textView;
   }

   private static MediaPlayer.OnPreparedListener newInstance(final ChatActivity.QuestionSection section, final ProgressBar progressBar, final ImageView imageView, final SeekBar seekBar, final TextView textView) {
      return new ChatActivityQuestionSectionPatientAudioPreparedListener(section, progressBar, imageView, seekBar, textView);
   }

   /**
    * SeekBar is a subclass of ProgressBar, so passing the seek bar and the progress bar in each
    * other's places still compiles; keep this order.
    */
   public static MediaPlayer.OnPreparedListener create(final ChatActivity.QuestionSection section, final ProgressBar progressBar, final ImageView imageView, final SeekBar seekBar, final TextView textView) {
      return newInstance(section, progressBar, imageView, seekBar, textView);
   }

   @Override
   public void onPrepared(final MediaPlayer mp) {
      // The argument order must match onPatientAudioPrepared: progress bar, image, seek bar, text view,
      // then the prepared player.
      section.onPatientAudioPrepared(progressBar, imageView, seekBar, textView, mp);
   }
}
