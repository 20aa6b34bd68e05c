package oasis.bisa;

import android.content.DialogInterface;

/**
 * Dialog handler that forwards the dialog and button index to closePatientAudio on the QuestionSection.
 * It is separate from the closeDoctorAudio handler.
 */
final class ChatActivityQuestionSectionPatientAudioDoneClickListener implements DialogInterface.OnClickListener {
   private final ChatActivity.QuestionSection section;

   private ChatActivityQuestionSectionPatientAudioDoneClickListener (final ChatActivity.QuestionSection section) {
      this.section = section;
   }

   private static DialogInterface.OnClickListener newInstance(final ChatActivity.QuestionSection section) {
      return new ChatActivityQuestionSectionPatientAudioDoneClickListener(section);
   }

   public static DialogInterface.OnClickListener create(final ChatActivity.QuestionSection section) {
      return newInstance(section);
   }

   @Override
   public void onClick(final DialogInterface di, final int s) {
      section.closePatientAudio(di, s);
   }
}
