/*
 * Builds two stacked TextViews in code, a bold title over a plain subtitle; bindTo replaces both
 * texts and may be called again.
 */
package oasis.bisa.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title and a subtitle, one line each, shown in a collapsing header.
 */
public class HeaderView extends LinearLayout {
    private final TextView title;
    private final TextView subtitle;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // The single-argument setTextSize takes scaled pixels, so 18 follows the user's font size.
        title.setTextSize(18);
        subtitle = new TextView(context);
        addView(title);
        addView(subtitle);
    }

    public void bindTo(String title, String subtitle) {
        this.title.setText(title);
        this.subtitle.setText(subtitle);
    }
}
