/*
 * Builds state-dependent colors and background drawables in code. The first three methods share
 * one state order: pressed, focused, checked, then an empty catch-all. They give the first three
 * states the same pressed color. Android uses the first state set that matches, so a pressed,
 * focused or checked view gets the pressed color and any other view the normal one.
 * gradientStateDrawable uses rounded shapes instead and adds a disabled state.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;

import com.youth.weibang.util.DensityUtils;

public class SelectorFactory {

    public static ColorStateList colorStateFromResources(Context context, @ColorRes int normal, @ColorRes int pressed) {
        int pressedColor = context.getResources().getColor(pressed);
        // Colors are matched to states by index, so pressedColor fills slots 0 to 2 and the normal
        // color slot 3.
        int[] colors = new int[]{pressedColor, pressedColor, pressedColor,context.getResources().getColor(normal)};

        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_checked};
        // The empty set matches any state, so it must stay last; placed earlier, it would hide the
        // entries after it.
        states[3] = new int[]{};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }

    public static ColorStateList colorStateFromColors(@ColorInt int color, @ColorInt int pressed) {
        int[] colors = new int[]{pressed, pressed, pressed,color};

        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_checked};
        states[3] = new int[]{};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }

    public static StateListDrawable stateListDrawable(int color, int pressed) {
        StateListDrawable bg = new StateListDrawable();
        ColorDrawable press = new ColorDrawable();
        press.setColor(pressed);
        ColorDrawable normal = new ColorDrawable();
        normal.setColor(color);
        bg.addState(new int[]{android.R.attr.state_pressed}, press);
        bg.addState(new int[]{android.R.attr.state_focused}, press);
        bg.addState(new int[]{android.R.attr.state_checked}, press);
        // addState order decides priority here as well, so the empty catch-all is added last.
        bg.addState(new int[]{}, normal);
        return bg;
    }

    public static StateListDrawable gradientStateDrawable(Context context, int color, int pressed, int disable) {
        StateListDrawable bg = new StateListDrawable();
        // Converts 4 dp and 1 dp to pixels. The same radius and value are used for all three
        // shapes, so only the color differs between states.
        float radius = DensityUtils.dip2px(4.0f, context);
        int divider = DensityUtils.dip2px(1.0f, context);
        GradientDrawable press = DrawableUtils.createRoundedDrawable(radius,divider,pressed,pressed);
        GradientDrawable normal = DrawableUtils.createRoundedDrawable(radius,divider,color,color);
        GradientDrawable disabled = DrawableUtils.createRoundedDrawable(radius,divider,disable,disable);
        bg.addState(new int[]{android.R.attr.state_pressed}, press);
        // A negative attribute id means the state must be absent, so this entry matches a view
        // that is not enabled. The pressed entry is checked first.
        bg.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        bg.addState(new int[]{}, normal);
        return bg;
    }
}
