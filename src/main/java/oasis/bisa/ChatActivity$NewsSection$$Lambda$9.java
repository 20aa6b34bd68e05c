package oasis.bisa;

import android.media.MediaPlayer;
import android.widget.ImageView;

/**
 * Runs when playback ends. It passes the captured ImageView and the finished player to
 * onCompletionInner12.
 */
final class ChatActivity$NewsSection$$Lambda$9 implements MediaPlayer.OnCompletionListener {
    private final ChatActivity.NewsSection section;
    private final ImageView imageView;

    private ChatActivity$NewsSection$$Lambda$9(ChatActivity.NewsSection section, ImageView imageView) {
        this.section = section;
        this.imageView = imageView;
    }

    private static MediaPlayer.OnCompletionListener get$Lambda(ChatActivity.NewsSection section,
            ImageView imageView) {
        return new ChatActivity$NewsSection$$Lambda$9(section, imageView);
    }

    /**
     * Each call captures its own ImageView, so every player reports to the view it was built for.
     */
    public static MediaPlayer.OnCompletionListener lambdaFactory$(ChatActivity.NewsSection section,
            ImageView imageView) {
        return new ChatActivity$NewsSection$$Lambda$9(section, imageView);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        section.onCompletionInner12(imageView, player);
    }
}
