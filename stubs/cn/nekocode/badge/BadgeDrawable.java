// Stand-in for the BadgeDrawable library (cn.nekocode.badge): a drawable counter badge, written
// from the app's callers.
package cn.nekocode.badge;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Draws a number in the text color, centred on a filled pill in the badge color (a circle when
 * the number is short). Its intrinsic size follows the text.
 */
public class BadgeDrawable extends Drawable {

    static final float TEXT_SIZE_DP = 12f;

    private final String text;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;

    private BadgeDrawable(Builder builder) {
        text = String.valueOf(builder.number);
        badgePaint.setColor(builder.badgeColor);
        textPaint.setColor(builder.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(TEXT_SIZE_DP * Resources.getSystem().getDisplayMetrics().density);
        height = Math.round(textPaint.getTextSize() * 1.6f);
        width = Math.max(height, Math.round(textPaint.measureText(text) + height * 0.6f));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = bounds.height() / 2f;
        canvas.drawRoundRect(new RectF(bounds), radius, radius, badgePaint);
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        badgePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        badgePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Collects the badge's settings; {@link #build()} makes the drawable. */
    public static class Builder {
        private int number;
        private int badgeColor = 0xFFCC3333;
        private int textColor = 0xFFFFFFFF;

        /** Badge type; only the number badge (type 1) exists here, so the value is not kept. */
        public Builder type(int type) {
            return this;
        }

        public Builder number(int number) {
            this.number = number;
            return this;
        }

        public Builder badgeColor(int color) {
            badgeColor = color;
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public BadgeDrawable build() {
            return new BadgeDrawable(this);
        }
    }
}
