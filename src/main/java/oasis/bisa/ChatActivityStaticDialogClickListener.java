package oasis.bisa;

import android.content.DialogInterface;

/**
 * Holds no state and calls a static method, so create() hands every caller one shared instance.
 */
final class ChatActivityStaticDialogClickListener implements DialogInterface.OnClickListener {
   private static final ChatActivityStaticDialogClickListener instance = new ChatActivityStaticDialogClickListener();

   private ChatActivityStaticDialogClickListener () {
   }

   public static DialogInterface.OnClickListener create() {
      return instance;
   }

   @Override
   public void onClick(final DialogInterface di, final int s) {
      ChatActivity._lambda$null$1(di, s);
   }
}
