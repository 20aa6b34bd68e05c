package oasis.bisa;

import android.view.View;

import oasis.bisa.model.Comment;

/**
 * Click listener that keeps one QuestionSection and one Comment and hands every click to
 * openDoctorVideo, with the comment first and the clicked view second.
 */
final class ChatActivityQuestionSectionDoctorVideoClickListener implements View.OnClickListener {
    private final ChatActivity.QuestionSection section;
    private final Comment comment;

    private ChatActivityQuestionSectionDoctorVideoClickListener(ChatActivity.QuestionSection section, Comment comment) {
        this.section = section;
        this.comment = comment;
    }

    private static View.OnClickListener newInstance(ChatActivity.QuestionSection section, Comment comment) {
        return new ChatActivityQuestionSectionDoctorVideoClickListener(section, comment);
    }

    /**
     * Every call builds a new listener, so each bound comment gets its own captured pair.
     */
    public static View.OnClickListener create(ChatActivity.QuestionSection section, Comment comment) {
        return newInstance(section, comment);
    }

    @Override
    public void onClick(View view) {
        section.openDoctorVideo(comment, view);
    }
}
