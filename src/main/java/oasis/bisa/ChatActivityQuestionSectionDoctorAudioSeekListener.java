package oasis.bisa;

import android.media.MediaPlayer;
import android.widget.TextView;

/**
 * Seek listener with no QuestionSection reference. It passes only the TextView and the player to the
 * static onDoctorAudioSeekCompleted.
 */
final class ChatActivityQuestionSectionDoctorAudioSeekListener implements MediaPlayer.OnSeekCompleteListener {
   private final TextView view;

   private ChatActivityQuestionSectionDoctorAudioSeekListener (final TextView view) {
      this.view = view;
   }

   private static MediaPlayer.OnSeekCompleteListener newInstance(final TextView view) {
      return new ChatActivityQuestionSectionDoctorAudioSeekListener(view);
   }

   public static MediaPlayer.OnSeekCompleteListener create(final TextView view) {
      return newInstance(view);
   }

   @Override
   public void onSeekComplete(final MediaPlayer mp) {
      ChatActivity.QuestionSection.onDoctorAudioSeekCompleted(view, mp);
   }
}
