package oasis.bisa;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Buffering listener that holds only a SeekBar and a TextView. It calls the static _lambda$null$5,
 * which is separate from _lambda$null$14.
 */
final class ChatActivityNewsSectionBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
   private final SeekBar bar;
   private final TextView view;

   private ChatActivityNewsSectionBufferingListener (final SeekBar bar, final TextView view) {
      this.bar = bar;
      this.view = view;
   }

   private static MediaPlayer.OnBufferingUpdateListener newInstance(final SeekBar bar, final TextView view) {
      return new ChatActivityNewsSectionBufferingListener(bar, view);
   }

   public static MediaPlayer.OnBufferingUpdateListener create(final SeekBar bar, final TextView view) {
      return newInstance(bar, view);
   }

   @Override
   public void onBufferingUpdate(final MediaPlayer mp, final int p) {
      // p is MediaPlayer's buffered percentage, from 0 to 100.
      ChatActivity.NewsSection._lambda$null$5(bar, view, mp, p);
   }
}
