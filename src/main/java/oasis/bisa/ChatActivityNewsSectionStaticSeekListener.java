package oasis.bisa;

import android.media.MediaPlayer;
import android.widget.TextView;

/**
 * Seek listener with no NewsSection reference. It passes only the TextView and the player to the
 * static _lambda$null$13.
 */
final class ChatActivityNewsSectionStaticSeekListener implements MediaPlayer.OnSeekCompleteListener {
   private final TextView view;

   private ChatActivityNewsSectionStaticSeekListener (final TextView view) {
      this.view = view;
   }

   private static MediaPlayer.OnSeekCompleteListener newInstance(final TextView view) {
      return new ChatActivityNewsSectionStaticSeekListener(view);
   }

   public static MediaPlayer.OnSeekCompleteListener create(final TextView view) {
      return newInstance(view);
   }

   @Override
   public void onSeekComplete(final MediaPlayer mp) {
      ChatActivity.NewsSection._lambda$null$13(view, mp);
   }
}
