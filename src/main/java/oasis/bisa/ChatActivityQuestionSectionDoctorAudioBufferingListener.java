/*
 * Relays MediaPlayer buffering updates to the static QuestionSection.onDoctorAudioBuffering,
 * together with the SeekBar and TextView given to create.
 */
package oasis.bisa;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Buffering listener with no QuestionSection reference. It forwards the SeekBar, the TextView and the
 * player to the static onDoctorAudioBuffering.
 */
final class ChatActivityQuestionSectionDoctorAudioBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
   private final SeekBar bar;
   private final TextView view;

   private ChatActivityQuestionSectionDoctorAudioBufferingListener (final SeekBar bar, final TextView view) {
      this.bar = bar;
      this.view = view;
   }

   private static MediaPlayer.OnBufferingUpdateListener newInstance(final SeekBar bar, final TextView view) {
      return new ChatActivityQuestionSectionDoctorAudioBufferingListener(bar, view);
   }

   public static MediaPlayer.OnBufferingUpdateListener create(final SeekBar bar, final TextView view) {
      return newInstance(bar, view);
   }

   @Override
   public void onBufferingUpdate(final MediaPlayer mp, final int p) {
      // p is the buffered percentage that MediaPlayer reports, from 0 to 100. mp is the player
      // being buffered, so one listener could serve more than one player.
      ChatActivity.QuestionSection.onDoctorAudioBuffering(bar, view, mp, p);
   }
}
