/*
 * Collects shared UI constants and small static builders for the hybrid screens. DimenUtils
 * converts dp to pixels with the system display density, and its pixel constants are computed once
 * when the class loads. Colors holds packed ARGB values and Urls holds base addresses. IdFactory
 * hands out view ids and resolves a measure spec against a default size. DrawableFactory builds
 * shapes, dividers, state-dependent drawables and colour lists, many of them through
 * createRoundedRect, createSolidShape and toPixels.
 */
package com.youzan.sdk.hybrid.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicInteger;

public final class Dimens {

    public static class DimenUtils {

        /**
         * Same values as the framework's ViewGroup.LayoutParams WRAP_CONTENT (-2) and MATCH_PARENT
         * (-1), so they can be passed straight into layout params.
         */
        public static final int WRAP_CONTENT = -2;
        public static final int MATCH_PARENT = -1;
        public static final int WRAP_CONTENT_ALT = -2;
        public static final int FILL_PARENT = -1;

        /**
         * Evaluated once during static initialisation from the system density at that moment; they
         * are not recomputed afterwards.
         */
        public static final int PX_8DP = toPixels(8);
        public static final int PX_DIVIDER_DP = toPixels(0.75f);
        public static final int PX_6DP = toPixels(6);
        public static final int PX_8DP_ALT = toPixels(8);

        /**
         * Bare numbers; callers hand them to TextView.setTextSize, which reads a plain number as
         * scaled pixels.
         */
        public static final int TEXT_SIZE_MEDIUM = 12;
        public static final int TEXT_SIZE_SMALL = 10;
        public static final int TEXT_SIZE_BODY = 14;
        public static final int TEXT_SIZE_LARGE = 18;
        public static final int TEXT_SIZE_TITLE = 16;
        public static final int TEXT_SIZE_HUGE = 24;

        public static final int SPACE_SMALL = 8;
        public static final int SPACE_LARGE = 15;

        /**
         * Given in dp; createDivider converts it, e.g. at density 2.0 it becomes (int)(0.75 * 2 +
         * 0.5) = 2 px.
         */
        public static final float HAIRLINE_WIDTH = 0.75f;
        public static final int PX_15DP = toPixels(15);

        /**
         * Rounds dp times density to the nearest pixel by adding 0.5 before truncating, e.g. 15 dp
         * at density 2.75 gives 41.25 + 0.5 = 41.75, then 41. It reads Resources.getSystem(), so
         * it needs no Context and follows the device's system metrics. If the metrics were null,
         * the dp value itself would be truncated and returned.
         */
        public static int toPixels(float dipValue) {
            final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            return (int) (null != metrics ? dipValue * metrics.density + 0.5f : dipValue);
        }
    }

    /**
     * Packed ARGB ints with alpha in the top byte: 0xFF-prefixed values are opaque, while values
     * such as 0x10000000 are mostly transparent black. Several names share the same value.
     */
    public interface Colors {

        int COLOR_SILVER = 0xFFEEEEEE;
        int COLOR_VERMILION = 0xFFF15A0C;
        int COLOR_LIGHT_GRAY = 0xFFECECEC;
        int COLOR_CHARCOAL = 0xFF515151;
        int COLOR_SHADOW_OVERLAY = 0x10000000;
        int COLOR_INK = 0xFF333333;
        int COLOR_TRANSLUCENT_DARK = 0xE5333333;
        int COLOR_RED = 0xFFFF0000;
        int COLOR_LIGHT_ORANGE = 0xFFFF8855;
        int COLOR_DARK_ORANGE = 0xFFE57A4D;
        int COLOR_CORAL = 0xFFFF4444;
        int COLOR_DEEP_CORAL = 0xFFEE3333;
        int COLOR_DARK_CORAL = 0xFFE53D3D;
        int COLOR_SOFT_GRAY = 0xFFE5E5E5;
        int COLOR_STEEL_GRAY = 0xFF444444;
        int COLOR_PALE_YELLOW = 0xFFFFF7CC;
        int COLOR_ORANGE = 0xFFFF6600;
        int COLOR_NEAR_BLACK = 0xFF333333;
        int COLOR_SLATE = 0xFF666666;
        int COLOR_MID_GRAY = 0xFF999999;
        int COLOR_BORDER_GRAY = 0xE5E5E5;
        int COLOR_FAINT_GRAY = 0xFFCDCDCD;
        int COLOR_GRAY_TEXT = 0xFF999999;
        int COLOR_BURNT_ORANGE = 0xFFE55308;
        int COLOR_DARK_SLATE = 0xFF515151;
        int COLOR_GOLD = 0xFFFF7700;
        int COLOR_BLUE = 0xFF3183FB;
        int COLOR_SILVER_TWO = 0xFFEEEEEE;
        int COLOR_TAUPE = 0xFF909090;
        int COLOR_PALE_GRAY = 0xFFCACACA;
        int COLOR_DISABLED_GRAY = 0xFF7D7D7D;
        int COLOR_BLACK_OVERLAY = 0x25000000;
        int COLOR_OFF_WHITE = 0xFFF9F9F9;
        int COLOR_SNOW = 0xFFF8F8F8;
        int COLOR_DIM_GRAY = 0xFFAAAAAA;
        int COLOR_DARK_GRAY_ALT = 0xFF666666;
        int COLOR_PALE_SMOKE = 0xFFFAFAFA;
        int COLOR_SILVER_ALT = 0xFFEEEEEE;
        int COLOR_DIM_GRAY_ALT = 0xFFAAAAAA;
    }

    /**
     * Base addresses; HOMEPAGE_URL ends with an open query parameter, so any text appended to it
     * becomes that parameter's value.
     */
    public interface Urls {
        String CART_URL = "https://h5.shop.example/v2/cart/";
        String GOODS_URL = "https://h5.shop.example/v2/goods/";
        String HOMEPAGE_URL = "https://h5.shop.example/v2/showcase/homepage?kdt_id=";
        String DEFAULT_IMAGE_URL = "https://img.shop.example/public_files/2017/04/24/" +
                "6334beb1c386989f9f7b5831430b93f9.png";
    }

    /**
     * The fallback counter advances only through compare-and-set, so concurrent callers receive
     * distinct ids.
     */
    public static class IdFactory {

        /**
         * Fallback counter for devices below API 17; it starts at 1 and always holds the next id
         * to hand out.
         */
        private static final AtomicInteger nextViewId = new AtomicInteger(1);

        @SuppressLint("NewApi")
        public static int generateId() {
            // From API 17 (JELLY_BEAN_MR1) the framework's View.generateViewId is used; older
            // devices use the local counter instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Retries until compareAndSet succeeds: if another thread moved the counter
                // between get and set, the read value is stale and the loop reads it again. Values
                // stay within 1..0x00FFFFFF, which keeps them below compiled resource ids, whose
                // top byte is non-zero.
                for (; ; ) {
                    final int result = nextViewId.get();
                    int newValue = result + 1;
                    if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                    if (nextViewId.compareAndSet(result, newValue)) {
                        return result;
                    }
                }
            } else {
                return View.generateViewId();
            }
        }

        /**
         * Resolves a measure spec against a preferred size. EXACTLY returns the spec size, AT_MOST
         * returns the smaller of the two, and UNSPECIFIED returns the default. For example, a
         * default of 120 px with AT_MOST 80 gives 80, and with AT_MOST 200 gives 120.
         */
        public static int measureSize(int measureSpec, int defaultSize) {
            int result;
            int specSize = View.MeasureSpec.getSize(measureSpec);
            int specMode = View.MeasureSpec.getMode(measureSpec);
            if (specMode == View.MeasureSpec.EXACTLY) {
                result = specSize;
            } else if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(defaultSize, specSize);
            } else {
                result = defaultSize;
            }
            return result;
        }
    }

    /**
     * StateListDrawable and ColorStateList use the first entry whose state set matches the view.
     * Each builder therefore adds specific states first and the empty set, which matches
     * everything, last. A negated attribute id matches only when that state is absent.
     */
    public static class DrawableFactory {

        private static final int DISABLED_STATE = -android.R.attr.state_enabled;
        private static final int SELECTED_STATE = android.R.attr.state_selected;
        private static final int PRESSED_STATE = android.R.attr.state_pressed;
        private static final int CHECKED_STATE = android.R.attr.state_checked;

        /**
         * A solid-filled oval that stretches to whatever bounds it is given.
         */
        public static Drawable createOvalDrawable(int color) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setUseLevel(false);
            return drawable;
        }

        /**
         * White when idle and soft gray while pressed, both with square corners.
         */
        public static StateListDrawable createPressedDrawable() {
            GradientDrawable normal = createRoundedRect(0);
            normal.setColor(Color.WHITE);

            GradientDrawable pressed = createRoundedRect(0);
            pressed.setColor(Colors.COLOR_SOFT_GRAY);

            StateListDrawable state = new StateListDrawable();
            state.addState(new int[]{PRESSED_STATE}, pressed);
            state.addState(new int[]{}, normal);
            return state;
        }

        /**
         * Near-black fill that switches to a translucent dark variant while pressed; both have
         * square corners.
         */
        public static StateListDrawable createPressedStateDrawable() {
            GradientDrawable pressed = createRoundedRect(0);
            pressed.setColor(Colors.COLOR_TRANSLUCENT_DARK);

            GradientDrawable normal = createRoundedRect(0);
            normal.setColor(Colors.COLOR_NEAR_BLACK);

            StateListDrawable state = new StateListDrawable();
            state.addState(new int[]{PRESSED_STATE}, pressed);
            state.addState(new int[]{}, normal);
            return state;
        }

        /**
         * The overloads default to a 0.75 dp horizontal line. The container only supplies the
         * Context; the divider is returned without being added to it.
         */
        public static View createDivider(ViewGroup container, int color) {
            return createDivider(container, color, DimenUtils.HAIRLINE_WIDTH, true);
        }

        public static View createDivider(ViewGroup container, int color, float dp) {
            return createDivider(container, color, dp, true);
        }

        public static View createDivider(ViewGroup container, int color, float dp,
                                         boolean horizontal) {
            final View divider = new View(container.getContext());
            divider.setBackgroundColor(color);
            // The thickness in dp becomes pixels; a horizontal divider spans the full width, a
            // vertical one the full height.
            int px = DimenUtils.toPixels(dp);
            divider.setLayoutParams(horizontal
                    ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px)
                    : new ViewGroup.LayoutParams(px, ViewGroup.LayoutParams.MATCH_PARENT));
            return divider;
        }

        /**
         * Near-black text that turns white when selected and pale gray when disabled.
         */
        public static ColorStateList createTextColorStates() {
            return createTextColorList(Colors.COLOR_NEAR_BLACK);
        }

        /**
         * Radius and border width are applied as pixels without conversion, unlike
         * createStrokedRect, which takes dp.
         */
        public static Drawable createRoundedShape(final int cornerRadius, final int borderWidthPX,
                                                  final int borderColor, int fillColor) {
            final GradientDrawable shape = new GradientDrawable();
            shape.setColor(fillColor);
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setUseLevel(false);
            shape.setStroke(borderWidthPX, borderColor);
            shape.setCornerRadius(cornerRadius);
            return shape;
        }

        /**
         * Outline only: transparent fill, 1 dp stroke, radius given in dp.
         */
        public static GradientDrawable createBorderedRect(int radii, int borderColor) {
            return createStrokedRect(radii, borderColor, Color.TRANSPARENT);
        }

        /**
         * Converts both the corner radius and the 1 dp stroke to pixels. For example, radii 4 at
         * density 2.0 gives an 8 px radius and a 2 px stroke, since (int)(2.5) = 2.
         */
        public static GradientDrawable createStrokedRect(int radii, int strokeColor,
                                                         int fillColor) {
            int strokeSize = DimenUtils.toPixels(1);
            int radian = DimenUtils.toPixels(radii);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(radian);
            shape.setColor(fillColor);
            shape.setStroke(strokeSize, strokeColor);
            return shape;
        }

        /**
         * Vertical fade that starts with the faint shadow colour at the bottom and reaches
         * transparent at the top.
         */
        public static Drawable createGradientOverlay() {
            int[] colors = {Colors.COLOR_SHADOW_OVERLAY, Color.TRANSPARENT};
            GradientDrawable overlay = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    colors);
            overlay.setCornerRadius(0f);
            return overlay;
        }

        /**
         * Shape only, with no fill or stroke; callers set colour and stroke themselves. The radius
         * is used as pixels.
         */
        public static GradientDrawable createRoundedRect(int radian) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(radian);
            return shape;
        }

        /**
         * Unrounded rectangle painted in a single colour.
         */
        public static ShapeDrawable createSolidShape(int color) {
            ShapeDrawable overlay = new ShapeDrawable(new RectShape());
            overlay.getPaint().setColor(color);
            return overlay;
        }

        /**
         * White when checked and slate gray otherwise; the states and colours arrays line up index
         * by index.
         */
        public static ColorStateList createCheckedColorList() {
            int[][] states = new int[2][];
            states[0] = new int[]{android.R.attr.state_checked};
            states[1] = new int[]{};
            int[] colors = new int[]{Color.WHITE, Colors.COLOR_SLATE};
            return new ColorStateList(states, colors);
        }

        /**
         * The first matching state wins: disabled gives pale gray, then selected gives white, and
         * anything else gets the passed colour. A view that is both disabled and selected
         * therefore shows pale gray.
         */
        public static ColorStateList createTextColorList(final int selectedColor) {
            int[] textColors = new int[]{
                    Colors.COLOR_PALE_GRAY, Color.WHITE, selectedColor
            };
            int[][] textStates = new int[][]{
                    new int[]{DISABLED_STATE}, new int[]{SELECTED_STATE}, new int[]{}
            };
            return new ColorStateList(textStates, textColors);
        }

        /**
         * Orange rectangle with a 2 dp radius only when checked; every other state maps to null,
         * so nothing is drawn.
         */
        public static StateListDrawable createCheckedBadge() {
            int radian = DimenUtils.toPixels(2);
            GradientDrawable normal = createRoundedRect(radian);
            normal.setColor(Colors.COLOR_ORANGE);
            StateListDrawable normals = new StateListDrawable();
            normals.addState(new int[]{CHECKED_STATE}, normal);
            normals.addState(new int[]{}, null);
            return normals;
        }

        /**
         * Both icons are looked up by resource name through HybridContextWrapper on each call.
         * Checked shows the picked icon, any other state the unpicked one.
         */
        public static StateListDrawable createCheckIcon(Context context) {
            Drawable picked = HybridContextWrapper.getDrawableByName(context,
                    "yzsdk_icon_picked");
            Drawable unpicked = HybridContextWrapper.getDrawableByName(context,
                    "yzsdk_icon_unpicked");
            StateListDrawable icon = new StateListDrawable();
            icon.addState(new int[]{CHECKED_STATE}, picked);
            icon.addState(new int[]{}, unpicked);
            return icon;
        }

        /**
         * Pressed and disabled share the light gray border and silver fill; other states get a dim
         * gray border on white. Radius and border are in pixels.
         */
        public static StateListDrawable createButtonBackground(int cornerRadius, int borderWidth) {
            Drawable normal = createRoundedShape(cornerRadius, borderWidth, Colors.COLOR_DIM_GRAY,
                    Color.WHITE);
            Drawable disabled = createRoundedShape(cornerRadius, borderWidth,
                    Colors.COLOR_LIGHT_GRAY, Colors.COLOR_SILVER);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{-android.R.attr.state_enabled}, disabled);
            background.addState(new int[]{android.R.attr.state_pressed}, disabled);
            background.addState(new int[]{}, normal);
            return background;
        }

        /**
         * Lays translucent black over the view while pressed and draws fully transparent
         * otherwise.
         */
        public static StateListDrawable createPressedOverlay() {
            StateListDrawable overlay = new StateListDrawable();
            overlay.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0x25000000));
            overlay.addState(new int[]{}, new ColorDrawable(0));
            return overlay;
        }

        /**
         * Disabled is listed before pressed, so a disabled view shows gray even while it is
         * pressed.
         */
        public static StateListDrawable createPickerStateDrawable() {
            ShapeDrawable pressed = createSolidShape(Colors.COLOR_DARK_ORANGE);
            ShapeDrawable normal = createSolidShape(Colors.COLOR_LIGHT_ORANGE);
            ShapeDrawable disabled = createSolidShape(Colors.COLOR_DISABLED_GRAY);

            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
            drawable.addState(new int[]{}, normal);
            return drawable;
        }

        /**
         * Same state order as createPickerStateDrawable, with coral shades in place of orange.
         */
        public static StateListDrawable createSwatchDrawable() {
            ShapeDrawable pressed = createSolidShape(Colors.COLOR_DARK_CORAL);
            ShapeDrawable normal = createSolidShape(Colors.COLOR_CORAL);
            ShapeDrawable disabled = createSolidShape(Colors.COLOR_DISABLED_GRAY);
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
            drawable.addState(new int[]{}, normal);
            return drawable;
        }

        /**
         * All three shapes use a 3 dp radius and a 1 dp stroke; showAll chooses the coral scheme
         * for the selected look, otherwise orange.
         */
        public static StateListDrawable createToggleButton(boolean showAll) {
            int stroke = DimenUtils.toPixels(1);
            int radian = DimenUtils.toPixels(3);

            GradientDrawable normal = createRoundedRect(radian);
            normal.setColor(Color.TRANSPARENT);
            normal.setStroke(stroke, Colors.COLOR_DIM_GRAY);

            GradientDrawable selected = createRoundedRect(radian);
            if (showAll) {
                selected.setStroke(stroke, Colors.COLOR_DEEP_CORAL);
                selected.setColor(Colors.COLOR_CORAL);
            } else {
                selected.setStroke(stroke, Colors.COLOR_BURNT_ORANGE);
                selected.setColor(Colors.COLOR_ORANGE);
            }

            GradientDrawable pressed = createRoundedRect(radian);
            pressed.setColor(Colors.COLOR_SILVER);
            pressed.setStroke(stroke, Colors.COLOR_BORDER_GRAY);

            // Pressed and disabled come before selected, so a selected view switches to the silver
            // look while it is pressed or disabled.
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
            drawable.addState(new int[]{-android.R.attr.state_enabled}, pressed);
            drawable.addState(new int[]{android.R.attr.state_selected}, selected);
            drawable.addState(new int[]{}, normal);
            return drawable;
        }

        /**
         * Disabled draws nothing (transparent); otherwise a 4 dp rounded outline in dim gray.
         */
        public static StateListDrawable createDisabledDrawable() {
            StateListDrawable drawable = new StateListDrawable();
            GradientDrawable shape = createBorderedRect(4, Colors.COLOR_DIM_GRAY);
            drawable.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(Color.TRANSPARENT));
            drawable.addState(new int[]{}, shape);
            return drawable;
        }

    }

}
