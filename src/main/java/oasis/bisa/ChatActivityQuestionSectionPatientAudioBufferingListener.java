/*
 * Relays MediaPlayer buffering updates to the static QuestionSection.onPatientAudioBuffering,
 * together with the SeekBar and TextView captured at creation.
 */
package oasis.bisa;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Buffering listener that holds only a SeekBar and a TextView. It calls the static onPatientAudioBuffering,
 * which is separate from onDoctorAudioBuffering.
 */
final class ChatActivityQuestionSectionPatientAudioBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
   /**
    * Both fields are final and set once in the constructor, so each listener stays tied to the
    * views it was created with.
    */
   private final SeekBar bar;
   private final TextView view;

   private ChatActivityQuestionSectionPatientAudioBufferingListener (final SeekBar bar, final TextView view) {
      this.bar = bar;
      this.view = view;
   }

   private static MediaPlayer.OnBufferingUpdateListener newInstance(final SeekBar bar, final TextView view) {
      return new ChatActivityQuestionSectionPatientAudioBufferingListener(bar, view);
   }

   public static MediaPlayer.OnBufferingUpdateListener create(final SeekBar bar, final TextView view) {
      return newInstance(bar, view);
   }

   @Override
   public void onBufferingUpdate(final MediaPlayer mp, final int p) {
      // p is MediaPlayer's buffered percentage, from 0 to 100, and is passed through unchanged
      // along with the player.
      ChatActivity.QuestionSection.onPatientAudioBuffering(bar, view, mp, p);
   }
}
