package oasis.bisa;

import android.view.View;

import oasis.bisa.model.Comment;

/**
 * Keeps the Comment given at creation and passes that same Comment, with the clicked view, to
 * _lambda$onBindItemViewHolder$7 on NewsSection.
 */
final class ChatActivityNewsSectionReplyClickListener implements View.OnClickListener {
   private final ChatActivity.NewsSection section;
   private final Comment comment;

   private ChatActivityNewsSectionReplyClickListener (final ChatActivity.NewsSection section, final Comment comment) {
      this.section = section;
      this.comment = comment;
   }

   private static View.OnClickListener newInstance(final ChatActivity.NewsSection section, final Comment comment) {
      return new ChatActivityNewsSectionReplyClickListener(section, comment);
   }

   public static View.OnClickListener create(final ChatActivity.NewsSection section, final Comment comment) {
      return newInstance(section, comment);
   }

   @Override
   public void onClick(final View view) {
      section._lambda$onBindItemViewHolder$7(comment, view);
   }
}
