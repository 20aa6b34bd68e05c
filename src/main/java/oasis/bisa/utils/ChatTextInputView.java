/*
 * Builds its whole layout in code: an actions row on top, then a row with a text field and a Send
 * button. setActions fills the top row from a menu resource, and each action button forwards its
 * MenuItem to the listener set with setOnActionItemClickedListener. The Send listener goes
 * straight onto the button.
 */
package oasis.bisa.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

/**
 * The chat's input bar: a row with one button per action of the menu given to setActions, above a
 * text field and a Send button.
 */
public class ChatTextInputView extends LinearLayout {
    private final LinearLayout actions;
    private final EditText text;
    private final Button send;
    private MenuItem.OnMenuItemClickListener actionListener;

    public ChatTextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        actions = new LinearLayout(context);
        addView(actions);
        LinearLayout row = new LinearLayout(context);
        text = new EditText(context);
        text.setHint("Type a message");
        // Zero width with weight 1 lets the field take all the width that Send leaves.
        row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        send = new Button(context);
        send.setText("Send");
        row.addView(send);
        addView(row);
    }

    /**
     * Shows each item of the menu resource as a button labelled with its title.
     */
    public void setActions(int menuRes) {
        // The PopupMenu is never shown; it only supplies a Menu to inflate into.
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new android.view.MenuInflater(getContext()).inflate(menuRes, menu);
        // Old buttons are removed so that calling this again does not duplicate them.
        actions.removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Button button = new Button(getContext());
            button.setText(item.getTitle());
            button.setOnClickListener(v -> {
                // The listener is read at click time, so it may be set before or after setActions;
                // without one a click does nothing.
                if (actionListener != null) actionListener.onMenuItemClick(item);
            });
            actions.addView(button);
        }
    }

    public void setOnSendClickListener(View.OnClickListener listener) {
        send.setOnClickListener(listener);
    }

    public void setOnActionItemClickedListener(MenuItem.OnMenuItemClickListener listener) {
        actionListener = listener;
    }

    public String getText() {
        return text.getText().toString();
    }

    public void clearText() {
        text.setText("");
    }
}
