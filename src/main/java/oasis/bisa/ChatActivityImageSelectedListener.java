package oasis.bisa;

import android.net.Uri;

import gun0912.tedbottompicker.TedBottomPicker;

/**
 * Receives the Uri picked in the TedBottomPicker sheet and hands it to onImageSelected on the
 * owning ChatActivity.
 */
final class ChatActivityImageSelectedListener implements TedBottomPicker.OnImageSelectedListener {
   private final ChatActivity activity;

   private ChatActivityImageSelectedListener (final ChatActivity activity) {
      this.activity = activity;
   }

   private static TedBottomPicker.OnImageSelectedListener newInstance(final ChatActivity activity) {
      return new ChatActivityImageSelectedListener(activity);
   }

   public static TedBottomPicker.OnImageSelectedListener create(final ChatActivity activity) {
      return newInstance(activity);
   }

   @Override
   public void onImageSelected(final Uri uri) {
      activity.onImageSelected(uri);
   }
}
