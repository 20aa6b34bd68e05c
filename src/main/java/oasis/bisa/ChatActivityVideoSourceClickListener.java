package oasis.bisa;

import android.content.DialogInterface;

/**
 * Dialog handler bound to one ChatActivity; passes the dialog and the clicked button index
 * straight to onVideoSourceChosen.
 */
final class ChatActivityVideoSourceClickListener implements DialogInterface.OnClickListener {
   private final ChatActivity activity;

   private ChatActivityVideoSourceClickListener (final ChatActivity activity) {
      this.activity = activity;
   }

   private static DialogInterface.OnClickListener newInstance(final ChatActivity activity) {
      return new ChatActivityVideoSourceClickListener(activity);
   }

   public static DialogInterface.OnClickListener create(final ChatActivity activity) {
      return newInstance(activity);
   }

   @Override
   public void onClick(final DialogInterface di, final int s) {
      activity.onVideoSourceChosen(di, s);
   }
}
