package oasis.bisa;

import android.view.View;

/**
 * Click handler that keeps its ChatActivity and forwards every click, with the clicked view, to
 * onSendClicked.
 */
final class ChatActivitySendClickListener implements View.OnClickListener {
   private final ChatActivity activity;

   private ChatActivitySendClickListener (final ChatActivity activity) {
      this.activity = activity;
   }

   private static View.OnClickListener newInstance(final ChatActivity activity) {
      return new ChatActivitySendClickListener(activity);
   }

   public static View.OnClickListener create(final ChatActivity activity) {
      return newInstance(activity);
   }

   @Override
   public void onClick(final View view) {
      activity.onSendClicked(view);
   }
}
