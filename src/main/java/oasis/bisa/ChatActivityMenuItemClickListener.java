package oasis.bisa;

import android.view.MenuItem;

/**
 * Menu item handler. The boolean from onInputActionClicked is returned unchanged, and true tells
 * Android the click was consumed.
 */
final class ChatActivityMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
   private final ChatActivity activity;

   private ChatActivityMenuItemClickListener (final ChatActivity activity) {
      this.activity = activity;
   }

   private static MenuItem.OnMenuItemClickListener newInstance(final ChatActivity activity) {
      return new ChatActivityMenuItemClickListener(activity);
   }

   public static MenuItem.OnMenuItemClickListener create(final ChatActivity activity) {
      return newInstance(activity);
   }

   @Override
   public boolean onMenuItemClick(final MenuItem menuItem) {
      return activity.onInputActionClicked(menuItem);
   }
}
