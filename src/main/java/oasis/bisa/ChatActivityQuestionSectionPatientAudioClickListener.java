/*
 * Binds one QuestionSection and one Comment into a click listener; create goes through newInstance
 * to the private constructor, so the pair is fixed once the listener exists.
 */
package oasis.bisa;

import android.view.View;

import oasis.bisa.model.Comment;

/**
 * Keeps the Comment given at creation and passes that same Comment, with the clicked view, to
 * openPatientAudio on QuestionSection.
 */
final class ChatActivityQuestionSectionPatientAudioClickListener implements View.OnClickListener {
   private final ChatActivity.QuestionSection section;
   private final Comment comment;

   private ChatActivityQuestionSectionPatientAudioClickListener (final ChatActivity.QuestionSection section, final Comment comment) {
      this.section = section;
      this.comment = comment;
   }

   private static View.OnClickListener newInstance(final ChatActivity.QuestionSection section, final Comment comment) {
      return new ChatActivityQuestionSectionPatientAudioClickListener(section, comment);
   }

   /**
    * Each call returns a new object, so listeners made for different comments never share a
    * captured Comment.
    */
   public static View.OnClickListener create(final ChatActivity.QuestionSection section, final Comment comment) {
      return newInstance(section, comment);
   }

   @Override
   public void onClick(final View view) {
      // The comment field is final, so a view that keeps this listener opens the same Comment on
      // every click.
      section.openPatientAudio(comment, view);
   }
}
