package oasis.bisa;

import android.content.DialogInterface;

/**
 * Dialog handler for chooseQuestionType. It forwards the dialog and the index s, which is the item
 * position when the dialog is a list.
 */
final class ChatActivityQuestionTypeClickListener implements DialogInterface.OnClickListener {
   private final ChatActivity activity;

   private ChatActivityQuestionTypeClickListener (final ChatActivity activity) {
      this.activity = activity;
   }

   private static DialogInterface.OnClickListener newInstance(final ChatActivity activity) {
      return new ChatActivityQuestionTypeClickListener(activity);
   }

   public static DialogInterface.OnClickListener create(final ChatActivity activity) {
      return newInstance(activity);
   }

   @Override
   public void onClick(final DialogInterface di, final int s) {
      activity.onQuestionTypeChosen(di, s);
   }
}
