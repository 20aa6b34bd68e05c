package oasis.bisa;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Runs when the MediaPlayer has finished preparing. It passes the four captured widgets and then
 * the prepared player to onPreparedInner11.
 */
final class ChatActivity$NewsSection$$Lambda$8 implements MediaPlayer.OnPreparedListener {
    private final ChatActivity.NewsSection section;
    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final SeekBar seekBar;
    private final TextView textView;

    /**
     * The argument order here must match the order in onPreparedInner11. The three view types
     * differ, so swapping them would not compile, but this order still has to be kept.
     */
    private ChatActivity$NewsSection$$Lambda$8(ChatActivity.NewsSection section, ProgressBar progressBar,
            ImageView imageView, SeekBar seekBar, TextView textView) {
        this.section = section;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.seekBar = seekBar;
        this.textView = textView;
    }

    private static MediaPlayer.OnPreparedListener get$Lambda(ChatActivity.NewsSection section,
            ProgressBar progressBar, ImageView imageView, SeekBar seekBar, TextView textView) {
        return new ChatActivity$NewsSection$$Lambda$8(section, progressBar, imageView, seekBar, textView);
    }

    public static MediaPlayer.OnPreparedListener lambdaFactory$(ChatActivity.NewsSection section,
            ProgressBar progressBar, ImageView imageView, SeekBar seekBar, TextView textView) {
        return new ChatActivity$NewsSection$$Lambda$8(section, progressBar, imageView, seekBar, textView);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        section.onPreparedInner11(progressBar, imageView, seekBar, textView, player);
    }
}
