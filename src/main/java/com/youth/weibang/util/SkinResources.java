/*
 * Resolves theme-dependent resources and formats colour strings. themeOf picks the theme style: a
 * BaseActivity supplies its own, and any other context gets LoginHelper's default. The colour
 * lookups read colorPrimary from that style through getMainColorRes, and many public overloads
 * simply delegate to it or to getThemeHexColor. The remaining helpers work without a theme: they
 * turn colour strings into valid "#RRGGBB" values and build two-colour HTML text. Several getters
 * ignore their theme argument and return one fixed resource.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.ui.BaseActivity;

/**
 * 皮肤资源: 按主题(风格资源 id)取主题色、图标与默认头像
 */
public class SkinResources {

    /**
     * Returned by normalizeColor whenever the input is empty or cannot be parsed.
     */
    private static final String DEFAULT_TEXT_COLOR = "#404040";

    /** 调用者所用的主题 */
    private static int themeOf(Context context) {
        // A BaseActivity carries its own theme. Any other context, including null, gets the
        // default style, and a null context is replaced by the application context for that
        // lookup.
        if (context instanceof BaseActivity) {
            return ((BaseActivity) context).getAppTheme();
        }
        return LoginHelper.getDefaultAppThemeStyle(context != null ? context : AppContext.getContext());
    }

    /** 主题色的颜色资源 id(取自主题的 colorPrimary) */
    public static int getMainColorRes(int themeStyle) {
        // Reads the attribute from the given style, not from the caller's current theme. If the
        // style does not define colorPrimary as a resource, skin_weibang7_color is used. The
        // TypedArray is recycled in finally so it is released even if the read throws.
        TypedArray a = AppContext.getContext().obtainStyledAttributes(themeStyle, new int[]{R.attr.colorPrimary});
        try {
            return a.getResourceId(0, R.color.skin_weibang7_color);
        } finally {
            a.recycle();
        }
    }

    public static int getMainColorRes(Context context) {
        return getMainColorRes(themeOf(context));
    }

    public static int getThemeColorRes(int themeStyle) {
        return getMainColorRes(themeStyle);
    }

    /**
     * These overloads all end in getMainColorRes and return a colour resource id, not a colour
     * value, so callers still need getColor.
     */
    public static int getThemeColorResId(Context context) {
        return getMainColorRes(themeOf(context));
    }

    public static int getThemeColorId(Context context) {
        return getMainColorRes(themeOf(context));
    }

    public static int getThemeColor(Context context) {
        return getMainColorRes(themeOf(context));
    }

    public static ColorStateList getMainColorStateList(Context context) {
        // Turns the resource id into a colour through Resources.getColor and wraps it as a
        // single-state list.
        return ColorStateList.valueOf(context.getResources().getColor(getMainColorRes(context)));
    }

    /** 主题属性(attr)对应的颜色, 如 R.attr.theme_color */
    public static ColorStateList getThemeColorStateList(Context context, int attr) {
        // Looks the attribute up in the caller's theme style. If it yields no colour, the main
        // colour list is returned instead, so the result is never null from this path.
        TypedArray a = context.obtainStyledAttributes(themeOf(context), new int[]{attr});
        try {
            ColorStateList c = a.getColorStateList(0);
            return c != null ? c : getMainColorStateList(context);
        } finally {
            a.recycle();
        }
    }

    /** 主题属性(attr)对应的图片, 如 R.attr.green_btn_shape */
    public static Drawable getThemeDrawable(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(themeOf(context), new int[]{attr});
        try {
            // TypedArray.getDrawable returns null when the style does not define the attribute;
            // callers must handle that.
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    /** 勾选框背景 */
    public static int getCheckBoxBgRes(int themeStyle) {
        // The style is not consulted; every theme gets the same background.
        return R.drawable.color_checkedbg_shape;
    }

    /** 主题色, 如 "#E53935" */
    public static String getThemeHexColor(int themeStyle) {
        // The resolved colour passes through formatColorHex, so any alpha is dropped from the
        // string.
        return formatColorHex(AppContext.getContext().getResources().getColor(getMainColorRes(themeStyle)));
    }

    /**
     * Every int-style overload below returns the hex string from getThemeHexColor.
     */
    public static String getSkinId(int themeStyle) {
        return getThemeHexColor(themeStyle);
    }

    public static String getThemeColor(int themeStyle) {
        return getThemeHexColor(themeStyle);
    }

    public static String getThemeColorString(int themeStyle) {
        return getThemeHexColor(themeStyle);
    }

    public static String getTextColorPrimaryString(int themeStyle) {
        return getThemeHexColor(themeStyle);
    }

    public static String getThemeColorString(Context context) {
        return getThemeHexColor(themeOf(context));
    }

    public static String getSkinHexColor(Context context) {
        return getThemeHexColor(themeOf(context));
    }

    /** 调用者的主题(风格资源 id) */
    public static int getSkinId(Context context) {
        // Returns the style resource id, whereas getSkinId(int) returns a hex colour string.
        return themeOf(context);
    }

    /** 标题栏 "确定" 图标 */
    public static int getOkStringRes(int themeStyle) {
        return R.string.wb_title_ok;
    }

    public static int getMsgLeftTextColorId(int themeStyle) {
        return R.string.wb_title_ok;
    }

    /** 标题栏 "删除" 图标 */
    public static int getDeleteStringRes(int themeStyle) {
        return R.string.wb_title_cancel;
    }

    /** 收到的消息文字颜色(字符串资源) */
    public static int getMsgLeftTextColorId(Context context) {
        return R.string.msg_left_text_color;
    }

    /** 发出的消息文字颜色(字符串资源) */
    public static int getMsgRightTextColorId(Context context) {
        return R.string.msg_right_text_color;
    }

    public static int getMsgBubbleDrawableId(Context context, int messageType) {
        return R.drawable.shape_whitesolid_whitebg;
    }

    public static int getDefaultAvatarId(int themeStyle, boolean online) {
        // Only the online flag decides the result; the style is ignored.
        return online ? R.drawable.online_def_avatar : R.drawable.offline_def_avatar;
    }

    /** 按名称取 wb3_ 开头的图片资源, 找不到时用默认图 */
    public static int getWb3DrawableId(Context context, String name, int themeStyle) {
        // getIdentifier returns 0 when no drawable has that name. For example, name "abc" looks up
        // "wb3_abc", and if it is missing, wb3_gqt_pic is returned.
        int id = context.getResources().getIdentifier("wb3_" + name, "drawable", context.getPackageName());
        return id != 0 ? id : R.drawable.wb3_gqt_pic;
    }

    /** 主题色圆底、白字的文字头像 */
    public static Drawable createTextAvatar(Context context, String text) {
        // The avatar is a square 48dp bitmap, and the circle's radius is half the side, so it
        // fills the square.
        int size = DensityUtils.dpToPx(48, context);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(getMainColorRes(context)));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        // The text is 45% of the side: at density 2 the side is 96 px and the text is about 43 px.
        paint.setTextSize(size * 0.45f);
        paint.setTextAlign(Paint.Align.CENTER);
        String t = text == null ? "" : text;
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline until the glyphs are centred vertically. Null text becomes an empty string and
        // draws nothing.
        canvas.drawText(t, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static String formatColorHex(int color) {
        // Masking keeps the low 24 bits, dropping alpha, and %06X pads with leading zeros. So
        // 0xFFE53935 becomes "#E53935" and 0xFF0000FF becomes "#0000FF".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    /** 补上 "#", 无效时为默认文字色 */
    public static String normalizeColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return DEFAULT_TEXT_COLOR;
        }
        // "E53935" becomes "#E53935". A named colour such as "red" becomes "#red", which
        // parseColor rejects with IllegalArgumentException, so the default is returned.
        String c = color.startsWith("#") ? color : "#" + color;
        try {
            Color.parseColor(c);
            return c;
        } catch (IllegalArgumentException e) {
            return DEFAULT_TEXT_COLOR;
        }
    }

    public static int parseColorOrDefault(String color) {
        // normalizeColor only returns strings that parsed, or the default, so this call does not
        // throw for any input.
        return Color.parseColor(normalizeColor(color));
    }

    /** 两段不同颜色的文字, 颜色为空时用默认色 */
    public static Spanned buildColoredHtml(String text1, String color1, String text2, String color2) {
        // Each part is escaped and wrapped separately by font, then the two are concatenated
        // before Html parses them.
        return Html.fromHtml(font(text1, color1) + font(text2, color2));
    }

    public static Spanned formatColoredText(String text1, String color1, String text2, String color2) {
        return buildColoredHtml(text1, color1, text2, color2);
    }

    private static String font(String text, String color) {
        // htmlEncode escapes markup characters so the text cannot open tags. A null text becomes
        // empty, and an empty colour leaves the text without a font tag, so Html's default colour
        // applies.
        String t = TextUtils.htmlEncode(text == null ? "" : text);
        return TextUtils.isEmpty(color) ? t : "<font color=\"" + color + "\">" + t + "</font>";
    }

    /** 当前主题里 attr 指向的资源 id */
    public static int getAttrResourceId(Context context, int attr) {
        TypedValue value = new TypedValue();
        // resolveRefs=true follows references to the final value. The result is 0 when the
        // attribute is missing from the theme or resolves to a value that is not a resource
        // reference.
        return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }
}
