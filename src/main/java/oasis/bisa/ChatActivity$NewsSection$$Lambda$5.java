package oasis.bisa;

import android.view.View;

import oasis.bisa.model.Comment;

/**
 * Click listener that keeps one NewsSection and one Comment and hands every click to
 * onBindItemViewHolderClick16, with the comment first and the clicked view second.
 */
final class ChatActivity$NewsSection$$Lambda$5 implements View.OnClickListener {
    private final ChatActivity.NewsSection section;
    private final Comment comment;

    private ChatActivity$NewsSection$$Lambda$5(ChatActivity.NewsSection section, Comment comment) {
        this.section = section;
        this.comment = comment;
    }

    private static View.OnClickListener get$Lambda(ChatActivity.NewsSection section, Comment comment) {
        return new ChatActivity$NewsSection$$Lambda$5(section, comment);
    }

    /**
     * Every call builds a new listener, so each bound comment gets its own captured pair.
     */
    public static View.OnClickListener lambdaFactory$(ChatActivity.NewsSection section, Comment comment) {
        return new ChatActivity$NewsSection$$Lambda$5(section, comment);
    }

    @Override
    public void onClick(View view) {
        section.onBindItemViewHolderClick16(comment, view);
    }
}
