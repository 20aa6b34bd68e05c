package oasis.bisa;

import android.content.DialogInterface;

/**
 * Dialog handler that forwards the dialog and button index to _lambda$null$6 on the NewsSection.
 * It is separate from the _lambda$null$15 handler.
 */
final class ChatActivityNewsSectionOtherDialogClickListener implements DialogInterface.OnClickListener {
   private final ChatActivity.NewsSection section;

   private ChatActivityNewsSectionOtherDialogClickListener (final ChatActivity.NewsSection section) {
      this.section = section;
   }

   private static DialogInterface.OnClickListener newInstance(final ChatActivity.NewsSection section) {
      return new ChatActivityNewsSectionOtherDialogClickListener(section);
   }

   public static DialogInterface.OnClickListener create(final ChatActivity.NewsSection section) {
      return newInstance(section);
   }

   @Override
   public void onClick(final DialogInterface di, final int s) {
      section._lambda$null$6(di, s);
   }
}
