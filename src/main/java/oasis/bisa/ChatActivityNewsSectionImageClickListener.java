package oasis.bisa;

import android.view.View;
import android.widget.ImageView;

final class ChatActivityNewsSectionImageClickListener implements View.OnClickListener {
   private final ChatActivity.NewsSection section;
   private final ImageView view;

   private ChatActivityNewsSectionImageClickListener (final ChatActivity.NewsSection section, final ImageView view) {
      this.section = section;
      this.view = view;
   }

   private static View.OnClickListener newInstance(final ChatActivity.NewsSection section, final ImageView view) {
      return new ChatActivityNewsSectionImageClickListener(section, view);
   }

   public static View.OnClickListener create(final ChatActivity.NewsSection section, final ImageView view) {
      return newInstance(section, view);
   }

   @Override
   public void onClick(final View view) {
      // this.view is the captured ImageView. The parameter view is the clicked View and shadows
      // the field, so dropping "this." would pass the wrong object.
      section._lambda$null$1(this.view, view);
   }
}
