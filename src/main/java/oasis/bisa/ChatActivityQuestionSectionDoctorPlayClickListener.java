package oasis.bisa;

import android.view.View;
import android.widget.ImageView;

/**
 * Click listener that keeps one ImageView and passes it to toggleDoctorAudio. The captured view comes
 * first and the clicked view second, and the two need not be the same view.
 */
final class ChatActivityQuestionSectionDoctorPlayClickListener implements View.OnClickListener {
    private final ChatActivity.QuestionSection section;
    private final ImageView imageView;

    private ChatActivityQuestionSectionDoctorPlayClickListener(ChatActivity.QuestionSection section, ImageView imageView) {
        this.section = section;
        this.imageView = imageView;
    }

    private static View.OnClickListener newInstance(ChatActivity.QuestionSection section, ImageView imageView) {
        return new ChatActivityQuestionSectionDoctorPlayClickListener(section, imageView);
    }

    public static View.OnClickListener create(ChatActivity.QuestionSection section, ImageView imageView) {
        return newInstance(section, imageView);
    }

    @Override
    public void onClick(View view) {
        section.toggleDoctorAudio(imageView, view);
    }
}
