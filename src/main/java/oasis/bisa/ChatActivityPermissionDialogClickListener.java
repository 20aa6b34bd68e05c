/*
 * Dialog click handler. It keeps a String and an int from create and passes them, with the dialog
 * and the clicked index, to onPermissionRationaleAccepted.
 */
package oasis.bisa;

import android.content.DialogInterface;

final class ChatActivityPermissionDialogClickListener implements DialogInterface.OnClickListener {
   private final ChatActivity activity;
   /**
    * text and number are stored as given and not checked here, so a null string or any int value
    * reaches the activity unchanged.
    */
   private final String text;
   private final int number;

   private ChatActivityPermissionDialogClickListener (final ChatActivity activity, final String text, final int number) {
      this.activity = activity;
      this.text = text;
      this.number = number;
   }

   private static DialogInterface.OnClickListener newInstance(final ChatActivity activity, final String text, final int number) {
      return new ChatActivityPermissionDialogClickListener(activity, text, number);
   }

   public static DialogInterface.OnClickListener create(final ChatActivity activity, final String text, final int number) {
      return newInstance(activity, text, number);
   }

   @Override
   public void onClick(final DialogInterface di, final int s) {
      activity.onPermissionRationaleAccepted(text, number, di, s);
   }
}
