package oasis.bisa;

import android.view.View;

/**
 * Click handler that keeps its ChatActivity and forwards every click, with the clicked view, to
 * _lambda$onCreate$0.
 */
final class ChatActivityCreateClickListener implements View.OnClickListener {
   private final ChatActivity activity;

   private ChatActivityCreateClickListener (final ChatActivity activity) {
      this.activity = activity;
   }

   private static View.OnClickListener newInstance(final ChatActivity activity) {
      return new ChatActivityCreateClickListener(activity);
   }

   public static View.OnClickListener create(final ChatActivity activity) {
      return newInstance(activity);
   }

   @Override
   public void onClick(final View view) {
      activity._lambda$onCreate$0(view);
   }
}
