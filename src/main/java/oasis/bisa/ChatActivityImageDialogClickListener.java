/*
 * Binds a dialog click to ChatActivity.sendImageComment, adding the dialog and the clicked index
 * to the four values fixed at construction.
 */
package oasis.bisa;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

/**
 * Dialog handler that captures the bitmap, its Uri and the EditText when the dialog is built, and
 * hands them to sendImageComment on click.
 */
final class ChatActivityImageDialogClickListener implements DialogInterface.OnClickListener {
   private final ChatActivity activity;
   private final Bitmap bitmap;
   private final Uri uri;
   /**
    * The EditText itself is kept rather than its text, so sendImageComment sees whatever was typed
    * by the time of the click.
    */
   private final EditText text;

   private ChatActivityImageDialogClickListener (final ChatActivity activity, final Bitmap bitmap, final Uri uri, final EditText text) {
      this.activity = activity;
      this.bitmap = bitmap;
      this.uri = uri;
      this.text = text;
   }

   private static DialogInterface.OnClickListener newInstance(final ChatActivity activity, final Bitmap bitmap, final Uri uri, final EditText text) {
      return new ChatActivityImageDialogClickListener(activity, bitmap, uri, text);
   }

   /**
    * create only delegates to newInstance. A new listener is built for each call, so each one
    * holds the bitmap, Uri and field of the dialog it was made for.
    */
   public static DialogInterface.OnClickListener create(final ChatActivity activity, final Bitmap bitmap, final Uri uri, final EditText text) {
      return newInstance(activity, bitmap, uri, text);
   }

   @Override
   public void onClick(final DialogInterface di, final int s) {
      activity.sendImageComment(bitmap, uri, text, di, s);
   }
}
