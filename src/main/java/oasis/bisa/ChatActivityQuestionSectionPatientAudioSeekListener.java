/*
 * Relays seek completions to the static onPatientAudioSeekCompleted, paired with the TextView
 * captured at creation; create builds a fresh listener through newInstance for each TextView.
 */
package oasis.bisa;

import android.media.MediaPlayer;
import android.widget.TextView;

/**
 * Seek listener that holds only the TextView and calls the static onPatientAudioSeekCompleted, which is
 * separate from onDoctorAudioSeekCompleted.
 */
final class ChatActivityQuestionSectionPatientAudioSeekListener implements MediaPlayer.OnSeekCompleteListener {
   private final TextView view;

   private ChatActivityQuestionSectionPatientAudioSeekListener (final TextView view) {
      this.view = view;
   }

   private static MediaPlayer.OnSeekCompleteListener newInstance(final TextView view) {
      return new ChatActivityQuestionSectionPatientAudioSeekListener(view);
   }

   public static MediaPlayer.OnSeekCompleteListener create(final TextView view) {
      return newInstance(view);
   }

   @Override
   public void onSeekComplete(final MediaPlayer mp) {
      // The static call needs no QuestionSection, so this listener holds only the view.
      ChatActivity.QuestionSection.onPatientAudioSeekCompleted(view, mp);
   }
}
