package oasis.bisa;

import android.widget.RatingBar;

/**
 * Rating bar listener that forwards the bar, the new rating and the fromUser flag to
 * onRatingChanged on its ChatActivity.
 */
final class ChatActivityRatingChangeListener implements RatingBar.OnRatingBarChangeListener {
   private final ChatActivity activity;

   private ChatActivityRatingChangeListener (final ChatActivity activity) {
      this.activity = activity;
   }

   private static RatingBar.OnRatingBarChangeListener newInstance(final ChatActivity activity) {
      return new ChatActivityRatingChangeListener(activity);
   }

   public static RatingBar.OnRatingBarChangeListener create(final ChatActivity activity) {
      return newInstance(activity);
   }

   @Override
   public void onRatingChanged(final RatingBar ratingBar, final float r, final boolean b) {
      activity.onRatingChanged(ratingBar, r, b);
   }
}
