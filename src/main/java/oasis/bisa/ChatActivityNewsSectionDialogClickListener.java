package oasis.bisa;

import android.content.DialogInterface;

/**
 * Dialog handler for a NewsSection. It forwards the dialog and button index to _lambda$null$15,
 * which is separate from the handler that uses _lambda$null$6.
 */
final class ChatActivityNewsSectionDialogClickListener implements DialogInterface.OnClickListener {
   private final ChatActivity.NewsSection section;

   private ChatActivityNewsSectionDialogClickListener (final ChatActivity.NewsSection section) {
      this.section = section;
   }

   private static DialogInterface.OnClickListener newInstance(final ChatActivity.NewsSection section) {
      return new ChatActivityNewsSectionDialogClickListener(section);
   }

   public static DialogInterface.OnClickListener create(final ChatActivity.NewsSection section) {
      return newInstance(section);
   }

   @Override
   public void onClick(final DialogInterface di, final int s) {
      section._lambda$null$15(di, s);
   }
}
