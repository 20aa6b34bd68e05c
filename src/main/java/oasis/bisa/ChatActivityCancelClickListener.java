/*
 * Forwards a dialog click, with the dialog and the clicked index, to the static
 * ChatActivity.cancelImageComment.
 */
package oasis.bisa;

import android.content.DialogInterface;

final class ChatActivityCancelClickListener implements DialogInterface.OnClickListener {
   /**
    * The listener holds no state, so create always returns this one shared instance.
    */
   private static final ChatActivityCancelClickListener instance = new ChatActivityCancelClickListener();

   private ChatActivityCancelClickListener () {
   }

   public static DialogInterface.OnClickListener create() {
      return instance;
   }

   @Override
   public void onClick(final DialogInterface di, final int s) {
      ChatActivity.cancelImageComment(di, s);
   }
}
