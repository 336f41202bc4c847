/*
 * Draws a single text string, usually one icon-font glyph, centred in its bounds with a Paint set
 * up once from the builder's text, color or color list, pixel size and font asset. The drawable is
 * square: its bounds and intrinsic width and height are the text size rounded up. When its color
 * comes from a stateful list, view state changes pick a new paint color and ask for a redraw only
 * when it differs.
 */
package com.youth.weibang.library.print;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Draws one icon-font glyph centred in its bounds (for ImageSpans and image views).
 */
public class IconDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final ColorStateList colors;

    private IconDrawable(IconDrawableBuilder b) {
        // A null text draws nothing, as an empty string.
        text = b.text == null ? "" : b.text;
        // A color list set on the builder wins over the single color; iconColor(int) clears the
        // list, so the last call of the two decides.
        colors = b.colors != null ? b.colors : ColorStateList.valueOf(b.color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(b.size);
        Typeface typeface = FontUtil.createTypeface(b.context.getAssets(), b.font);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        // Picks the color for the drawable's state at build time; later states come through
        // onStateChange.
        paint.setColor(colors.getColorForState(getState(), colors.getDefaultColor()));
        // Example: a size of 42.3 px gives bounds 0,0 to 43,43.
        int size = (int) Math.ceil(b.size);
        setBounds(0, 0, size, size);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Text is drawn on its baseline, so the baseline sits half of ascent plus descent below
        // the centre: with ascent -12 and descent 4 it is 4 px below the centre, putting the
        // glyph's middle on the centre line.
        float y = r.exactCenterY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, r.exactCenterX(), y, paint);
    }

    @Override
    public boolean isStateful() {
        return colors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int color = colors.getColorForState(state, colors.getDefaultColor());
        // Returning false when the color is unchanged tells the caller no redraw is needed; true
        // makes the view draw again.
        if (color == paint.getColor()) {
            return false;
        }
        paint.setColor(color);
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        // Follows the paint's text size, not the current bounds, so it stays the same after
        // setBounds.
        return (int) Math.ceil(paint.getTextSize());
    }

    @Override
    public int getIntrinsicHeight() {
        return getIntrinsicWidth();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The glyph covers only part of its bounds and is antialiased, so the pixels around it are
        // see-through.
        return PixelFormat.TRANSLUCENT;
    }

    /** The callers use several names for each setting; each int may be a resource id or a value. */
    public static class IconDrawableBuilder {
        private final Context context;
        private String text;
        private int color = 0xff000000;
        private ColorStateList colors;
        private float size;
        private String font = FontUtil.ICON_FONT;

        public IconDrawableBuilder(Context context) {
            this.context = context;
            // Default is 16 sp in pixels for this device: with a scaled density of 2 that is 32
            // px.
            size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics());
        }

        public IconDrawableBuilder iconText(int textRes) {
            text = context.getString(textRes);
            return this;
        }

        public IconDrawableBuilder iconText(String iconText) {
            text = iconText;
            return this;
        }

        public IconDrawableBuilder iconColor(int colorOrRes) {
            color = FontUtil.color(context, colorOrRes);
            colors = null;
            return this;
        }

        public IconDrawableBuilder iconColor(ColorStateList colorList) {
            colors = colorList;
            return this;
        }

        public IconDrawableBuilder iconSize(int sizeOrRes) {
            size = FontUtil.size(context, sizeOrRes);
            return this;
        }

        public IconDrawableBuilder iconSize(int unit, float value) {
            // Converts with the given TypedValue unit: iconSize(COMPLEX_UNIT_DIP, 24) on a density
            // of 3 gives 72 px.
            size = TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
            return this;
        }

        public IconDrawableBuilder iconFont(String fontAssetsName) {
            font = fontAssetsName;
            return this;
        }

        public IconDrawableBuilder inEditMode(boolean editMode) {
            return this;
        }

        public IconDrawableBuilder iconTextRes(int textRes) { return iconText(textRes); }
        public IconDrawableBuilder setIconText(int textRes) { return iconText(textRes); }
        public IconDrawableBuilder textRes(int textRes) { return iconText(textRes); }
        public IconDrawableBuilder icon(int textRes) { return iconText(textRes); }
        public IconDrawableBuilder iconColorRes(int colorRes) { return iconColor(colorRes); }
        public IconDrawableBuilder setIconColorRes(int colorRes) { return iconColor(colorRes); }
        public IconDrawableBuilder setIconColor(ColorStateList colorList) { return iconColor(colorList); }
        public IconDrawableBuilder textColor(int colorOrRes) { return iconColor(colorOrRes); }
        public IconDrawableBuilder color(int colorOrRes) { return iconColor(colorOrRes); }
        public IconDrawableBuilder colorRes(int colorRes) { return iconColor(colorRes); }
        public IconDrawableBuilder iconSizeRes(int sizeRes) { return iconSize(sizeRes); }
        public IconDrawableBuilder setIconSizeRes(int sizeRes) { return iconSize(sizeRes); }
        public IconDrawableBuilder textSize(int sizeOrRes) { return iconSize(sizeOrRes); }
        public IconDrawableBuilder sizeRes(int sizeRes) { return iconSize(sizeRes); }
        public IconDrawableBuilder setIconFont(String path) { return iconFont(path); }
        public IconDrawableBuilder fontPath(String path) { return iconFont(path); }
        public IconDrawableBuilder fontAsset(String path) { return iconFont(path); }
        public IconDrawableBuilder font(String path) { return iconFont(path); }

        public IconDrawable build() {
            return new IconDrawable(this);
        }
    }

    /**
     * Same builder under a shorter name; build still returns an IconDrawable.
     */
    public static class Builder extends IconDrawableBuilder {
        public Builder(Context context) {
            super(context);
        }
    }
}
