package oasis.bisa;

import android.view.View;
import android.widget.ImageView;

/**
 * Click listener that keeps one ImageView and passes it to onClickInner10. The captured view comes
 * first and the clicked view second, and the two need not be the same view.
 */
final class ChatActivity$NewsSection$$Lambda$7 implements View.OnClickListener {
    private final ChatActivity.NewsSection section;
    private final ImageView imageView;

    private ChatActivity$NewsSection$$Lambda$7(ChatActivity.NewsSection section, ImageView imageView) {
        this.section = section;
        this.imageView = imageView;
    }

    private static View.OnClickListener get$Lambda(ChatActivity.NewsSection section, ImageView imageView) {
        return new ChatActivity$NewsSection$$Lambda$7(section, imageView);
    }

    public static View.OnClickListener lambdaFactory$(ChatActivity.NewsSection section, ImageView imageView) {
        return new ChatActivity$NewsSection$$Lambda$7(section, imageView);
    }

    @Override
    public void onClick(View view) {
        section.onClickInner10(imageView, view);
    }
}
