package oasis.bisa;

import android.content.DialogInterface;

/**
 * Dialog handler for a QuestionSection. It forwards the dialog and button index to closeDoctorAudio,
 * which is separate from the handler that uses closePatientAudio.
 */
final class ChatActivityQuestionSectionDoctorAudioDoneClickListener implements DialogInterface.OnClickListener {
   private final ChatActivity.QuestionSection section;

   private ChatActivityQuestionSectionDoctorAudioDoneClickListener (final ChatActivity.QuestionSection section) {
      this.section = section;
   }

   private static DialogInterface.OnClickListener newInstance(final ChatActivity.QuestionSection section) {
      return new ChatActivityQuestionSectionDoctorAudioDoneClickListener(section);
   }

   public static DialogInterface.OnClickListener create(final ChatActivity.QuestionSection section) {
      return newInstance(section);
   }

   @Override
   public void onClick(final DialogInterface di, final int s) {
      section.closeDoctorAudio(di, s);
   }
}
