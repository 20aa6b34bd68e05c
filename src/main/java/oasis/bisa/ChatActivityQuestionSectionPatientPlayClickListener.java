/*
 * Turns a click into a togglePatientAudio call on a QuestionSection, passing the ImageView fixed
 * at creation first and the view actually clicked second.
 */
package oasis.bisa;

import android.view.View;
import android.widget.ImageView;

final class ChatActivityQuestionSectionPatientPlayClickListener implements View.OnClickListener {
   private final ChatActivity.QuestionSection section;
   private final ImageView view;

   private ChatActivityQuestionSectionPatientPlayClickListener (final ChatActivity.QuestionSection section, final ImageView view) {
      this.section = section;
      this.view = view;
   }

   private static View.OnClickListener newInstance(final ChatActivity.QuestionSection section, final ImageView view) {
      return new ChatActivityQuestionSectionPatientPlayClickListener(section, view);
   }

   public static View.OnClickListener create(final ChatActivity.QuestionSection section, final ImageView view) {
      return newInstance(section, view);
   }

   @Override
   public void onClick(final View view) {
      // The parameter named view shadows the field, so this.view is needed to reach the captured
      // ImageView; a bare view here would pass the clicked view twice.
      section.togglePatientAudio(this.view, view);
   }
}
