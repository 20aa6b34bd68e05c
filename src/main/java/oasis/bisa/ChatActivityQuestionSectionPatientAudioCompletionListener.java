/*
 * Adapts MediaPlayer's end-of-playback callback to onPatientAudioCompleted on one QuestionSection.
 * create, newInstance and the private constructor only capture the section and the ImageView.
 */
package oasis.bisa;

import android.media.MediaPlayer;
import android.widget.ImageView;

/**
 * Completion listener. MediaPlayer calls it when playback reaches the end, and it passes the
 * captured ImageView with the player to onPatientAudioCompleted.
 */
final class ChatActivityQuestionSectionPatientAudioCompletionListener implements MediaPlayer.OnCompletionListener {
   private final ChatActivity.QuestionSection section;
   private final ImageView view;

   private ChatActivityQuestionSectionPatientAudioCompletionListener (final ChatActivity.QuestionSection section, final ImageView view) {
      this.section = section;
      this.view = view;
   }

   private static MediaPlayer.OnCompletionListener newInstance(final ChatActivity.QuestionSection section, final ImageView view) {
      return new ChatActivityQuestionSectionPatientAudioCompletionListener(section, view);
   }

   /**
    * A new listener per call, so each player reports its finish to the ImageView it was built
    * with; one instance shared by two players would send both finishes to the same view.
    */
   public static MediaPlayer.OnCompletionListener create(final ChatActivity.QuestionSection section, final ImageView view) {
      return newInstance(section, view);
   }

   @Override
   public void onCompletion(final MediaPlayer mp) {
      // mp is the player that just finished, passed on after the captured view.
      section.onPatientAudioCompleted(view, mp);
   }
}
