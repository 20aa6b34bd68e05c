package oasis.bisa;

import android.media.MediaPlayer;
import android.widget.ImageView;

/**
 * Completion listener. MediaPlayer calls it when playback reaches the end, and it passes the
 * captured ImageView with the player to _lambda$null$3.
 */
final class ChatActivityNewsSectionCompletionListener implements MediaPlayer.OnCompletionListener {
   private final ChatActivity.NewsSection section;
   private final ImageView view;

   private ChatActivityNewsSectionCompletionListener (final ChatActivity.NewsSection section, final ImageView view) {
      this.section = section;
      this.view = view;
   }

   private static MediaPlayer.OnCompletionListener newInstance(final ChatActivity.NewsSection section, final ImageView view) {
      return new ChatActivityNewsSectionCompletionListener(section, view);
   }

   public static MediaPlayer.OnCompletionListener create(final ChatActivity.NewsSection section, final ImageView view) {
      return newInstance(section, view);
   }

   @Override
   public void onCompletion(final MediaPlayer mp) {
      section._lambda$null$3(view, mp);
   }
}
