package oasis.bisa;

import android.media.MediaPlayer;
import android.widget.TextView;

/**
 * Seek listener that holds only the TextView and calls the static _lambda$null$4, which is
 * separate from _lambda$null$13.
 */
final class ChatActivityNewsSectionSeekListener implements MediaPlayer.OnSeekCompleteListener {
   private final TextView view;

   private ChatActivityNewsSectionSeekListener (final TextView view) {
      this.view = view;
   }

   private static MediaPlayer.OnSeekCompleteListener newInstance(final TextView view) {
      return new ChatActivityNewsSectionSeekListener(view);
   }

   public static MediaPlayer.OnSeekCompleteListener create(final TextView view) {
      return newInstance(view);
   }

   @Override
   public void onSeekComplete(final MediaPlayer mp) {
      ChatActivity.NewsSection._lambda$null$4(view, mp);
   }
}
