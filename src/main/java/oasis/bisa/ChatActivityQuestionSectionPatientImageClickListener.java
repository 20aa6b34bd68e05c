package oasis.bisa;

import android.view.View;

import oasis.bisa.model.Comment;

/**
 * Keeps the Comment given at creation, so each click reports that exact Comment, together with the
 * clicked view, to openPatientImages on QuestionSection.
 */
final class ChatActivityQuestionSectionPatientImageClickListener implements View.OnClickListener {
   private final ChatActivity.QuestionSection section;
   private final Comment comment;

   private ChatActivityQuestionSectionPatientImageClickListener (final ChatActivity.QuestionSection section, final Comment comment) {
      this.section = section;
      this.comment = comment;
   }

   private static View.OnClickListener newInstance(final ChatActivity.QuestionSection section, final Comment comment) {
      return new ChatActivityQuestionSectionPatientImageClickListener(section, comment);
   }

   public static View.OnClickListener create(final ChatActivity.QuestionSection section, final Comment comment) {
      return newInstance(section, comment);
   }

   @Override
   public void onClick(final View view) {
      section.openPatientImages(comment, view);
   }
}
