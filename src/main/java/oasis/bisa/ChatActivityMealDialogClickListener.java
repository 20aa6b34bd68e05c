package oasis.bisa;

import android.content.DialogInterface;

/**
 * Dialog handler for chooseMeal. It forwards the dialog and the index s, which is the item
 * position when the dialog is a list.
 */
final class ChatActivityMealDialogClickListener implements DialogInterface.OnClickListener {
   private final ChatActivity activity;

   private ChatActivityMealDialogClickListener (final ChatActivity activity) {
      this.activity = activity;
   }

   private static DialogInterface.OnClickListener newInstance(final ChatActivity activity) {
      return new ChatActivityMealDialogClickListener(activity);
   }

   public static DialogInterface.OnClickListener create(final ChatActivity activity) {
      return newInstance(activity);
   }

   @Override
   public void onClick(final DialogInterface di, final int s) {
      activity._lambda$chooseMeal$8(di, s);
   }
}
