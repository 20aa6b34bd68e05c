/*
 * Volley error callback for a comment upload. It keeps the ChatActivity, an int and a Realm from
 * create and passes them, with the VolleyError, to onCommentUploadFailed.
 */
package oasis.bisa;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;

import io.realm.Realm;

final class ChatActivityCommentErrorListener implements Response.ErrorListener {
   private final ChatActivity activity;
   private final int number;
   private final Realm realm;

   private ChatActivityCommentErrorListener (final ChatActivity activity, final int number, final Realm realm) {
      this.activity = activity;
      this.number = number;
      this.realm = realm;
   }

   private static Response.ErrorListener newInstance(final ChatActivity activity, final int number, final Realm realm) {
      return new ChatActivityCommentErrorListener(activity, number, realm);
   }

   /**
    * create only delegates to the private newInstance, and each call returns a new listener bound
    * to its own number and realm.
    */
   public static Response.ErrorListener create(final ChatActivity activity, final int number, final Realm realm) {
      return newInstance(activity, number, realm);
   }

   @Override
   public void onErrorResponse(final VolleyError resp) {
      activity.onCommentUploadFailed(number, realm, resp);
   }
}
