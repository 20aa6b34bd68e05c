/*
 * Volley progress callback that forwards the transferred and total counts of a comment upload to
 * onCommentUploadProgress on its ChatActivity.
 */
package oasis.bisa;

import com.android.volley.Response;

final class ChatActivityCommentProgressListener implements Response.ProgressListener {
   private final ChatActivity activity;

   private ChatActivityCommentProgressListener (final ChatActivity activity) {
      this.activity = activity;
   }

   private static Response.ProgressListener newInstance(final ChatActivity activity) {
      return new ChatActivityCommentProgressListener(activity);
   }

   /**
    * Each call builds a new listener, and the activity is the only value it captures.
    */
   public static Response.ProgressListener create(final ChatActivity activity) {
      return newInstance(activity);
   }

   @Override
   public void onProgress(final long transferred, final long total) {
      activity.onCommentUploadProgress(transferred, total);
   }
}
