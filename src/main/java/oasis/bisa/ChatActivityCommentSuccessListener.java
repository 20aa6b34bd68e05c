/*
 * Volley success callback for a comment upload. It keeps the ChatActivity, an int and a Realm
 * given to create and passes them, with the String response, to onCommentUploaded.
 */
package oasis.bisa;

import com.android.volley.Response;

import io.realm.Realm;

final class ChatActivityCommentSuccessListener implements Response.Listener<String> {
   private final ChatActivity activity;
   private final int number;
   private final Realm realm;

   private ChatActivityCommentSuccessListener (final ChatActivity activity, final int number, final Realm realm) {
      this.activity = activity;
      this.number = number;
      this.realm = realm;
   }

   private static Response.Listener<String> newInstance(final ChatActivity activity, final int number, final Realm realm) {
      return new ChatActivityCommentSuccessListener(activity, number, realm);
   }

   public static Response.Listener<String> create(final ChatActivity activity, final int number, final Realm realm) {
      return newInstance(activity, number, realm);
   }

   @Override
   public void onResponse(final String resp) {
      // The response string is passed on as received, so any parsing is left to onCommentUploaded.
      activity.onCommentUploaded(number, realm, resp);
   }
}
