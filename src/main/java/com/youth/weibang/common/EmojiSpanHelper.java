/*
 * Turns plain message text into styled text for display. Emoji names from the loaded EmojiDef list
 * become image spans, [#name::url#] markup becomes link text, [@name@] markup becomes an @ tag
 * image, and leading 精/顶 characters become font icons. One lazily created instance holds the
 * context, the emoji definitions and one compiled pattern that alternates between every emoji
 * name. Each public format method copies its input into a new SpannableStringBuilder and runs the
 * emoji pass first. It then runs its own markup passes in a fixed order. The methods differ in
 * icon size, alignment and which passes they run.
 */
package com.youth.weibang.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.EmojiDef;
import com.youth.weibang.library.print.IconDrawable;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.DrawableUtil;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.widget.CenteredImageSpan;
import com.youth.weibang.widget.TextTagDrawable;
import com.youth.weibang.zqplayer.DimenUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class EmojiSpanHelper {

    /**
     * Set by the first getInstance call and returned unchanged by every later call.
     */
    public static EmojiSpanHelper instance;
    /**
     * A single capturing group of quoted names in list order. Regex alternation tries its branches
     * left to right, so when one name is a prefix of another at the same position, the one listed
     * earlier wins.
     */
    private Pattern emojiPattern;
    /**
     * Shared field that formatEmojiSized and stripMarkup each reassign before use. It holds no
     * state between calls.
     */
    private Matcher reusableMatcher;
    /**
     * Loaded once in the constructor. getEmojiResId tolerates null or empty, but buildEmojiPattern
     * reads it without a check.
     */
    private List<EmojiDef> emojiDefs = null;
    /**
     * The context passed to the first getInstance call. It is used for resources, dp conversion
     * and layout inflation.
     */
    private Context context;

    /**
     * emojiDefs must be assigned before buildEmojiPattern runs, because the pattern is built from
     * that list.
     */
    private EmojiSpanHelper(Context context) {
        this.context = context;
        this.emojiDefs = EmojiLoader.loadAllEmojis(context);
        emojiPattern = buildEmojiPattern();
    }

    /**
     * Only the first call's context is stored. Later calls ignore their argument and return the
     * existing instance.
     */
    public static EmojiSpanHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (EmojiSpanHelper.class) {
                instance = new EmojiSpanHelper(context);
            }
        }
        return instance;
    }

    /**
     * Builds a glyph drawable from the icon string resource in wb_icons_font, sized by
     * text_size_20 and tinted with the color resource. With iconSize s and offset d, the bounds
     * are (0, d, s, s), so the glyph is s wide and s − d tall, and a positive d moves its top
     * down.
     */
    private IconDrawable createIconDrawable(int icon, int color, int dy) {
        IconDrawable jinghuaIcon= new IconDrawable.IconDrawableBuilder(context)
                .setIconColorRes(color)
                .setIconSizeRes(R.dimen.text_size_20)
                .setIconFont("fonts/wb_icons_font.ttf")
                .setIconText(icon)
                .build();

        int iconSize = DensityUtils.dpToPx(20, context);
        jinghuaIcon.setBounds(0, dy, iconSize, iconSize);

        return jinghuaIcon;
    }

    /**
     * Example: names "[a]" and "[b]" build "(" + quote("[a]") + "|" + quote("[b]") + "|", and the
     * trailing '|' is then swapped for ')'. Quoting lets names that contain regex symbols such as
     * brackets match literally. The capacity argument is only an initial size; the builder grows
     * as needed.
     */
    private Pattern buildEmojiPattern() {
        StringBuilder patternString = new StringBuilder(emojiDefs.size() * 3);
        patternString.append('(');

        for (EmojiDef emojiDef: emojiDefs) {
            patternString.append(Pattern.quote(emojiDef.getName()));
            patternString.append('|');
        }
        patternString.replace(patternString.length() - 1, patternString.length(), ")");

        return Pattern.compile(patternString.toString());
    }

    /**
     * Linear scan in which the first definition whose name equals emojiName wins. It returns the
     * empty string when nothing matches or the list is null or empty, and logs every lookup.
     */
    private String getEmojiResId(String emojiName){

        Timber.i("getDrawableIdStr >>> emojiName = %s", emojiName);
        String resultDrawable = "";
        if(emojiDefs != null && emojiDefs.size() > 0){
            for (EmojiDef emojiDef : emojiDefs) {
                if (TextUtils.equals(emojiDef.getName(), emojiName)) {
                    resultDrawable = emojiDef.getResId();
                    break;
                }
            }
        }
        return resultDrawable;
    }

    /**
     * Only a positive id counts as found. Otherwise it returns null, and every caller then skips
     * the span, so the emoji name stays visible as plain text.
     */
    private Drawable getEmojiDrawable(String emojiName) {
        int resId = DrawableUtil.getDrawableId(context, getEmojiResId(emojiName));
        if (resId > 0) {
            return context.getResources().getDrawable(resId);
        }
        return null;
    }

    public CharSequence formatText(CharSequence text) {

        // A copy, so the caller's text is never altered. All spans and replacements below are
        // applied to this builder.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Matches against the original text. Its offsets stay valid for the builder because the
        // emoji pass changes no length.
        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
            String group = matcher.group();
            Drawable drawable = getEmojiDrawable(group);
            if (drawable != null) {
                int spanSize = DensityUtils.dpToPx(20, context);
                drawable.setBounds(0, 0, spanSize, spanSize);
                builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        Pattern pa = Pattern.compile("\\[#(.*?)#\\]");
        Pattern pName = Pattern.compile("\\[#(.*?)::");//名称
        Pattern pUrl = Pattern.compile("::(.*?)\\#]");//URL
        // Declared outside the loop, so a markup without "::" reuses the name and URL from the
        // previous markup, or "" on the first one.
        String spanName = "";
        String spanUrl = "";
        Matcher ma = pa.matcher(builder);
        while(ma.find()) {
            // The whole match, markers included.
            String all = ma.group().substring(0,ma.group().length());
            Matcher names = pName.matcher(all);
            Matcher url = pUrl.matcher(all);
            // The loop leaves the last match in spanName. substring(2, length − 2) drops the
            // leading "[#" and the trailing "::".
            while (names.find()) {
                spanName = names.group().substring(2, names.group().length()-2);
            }
            // substring(2, length − 2) drops the leading "::" and the trailing "#]".
            while (url.find()) {
                spanUrl = url.group().substring(2, url.group().length()-2);
            }
            //修复http
            if (!spanUrl.startsWith("http")) {
                spanUrl = "http://" + spanUrl;
            }
            // The replacement shortens the builder, and SpannableStringBuilder shifts the emoji
            // spans already set after it. ma.start() still returns the old match start, which is
            // where the name now begins.
            builder = builder.replace(ma.start(), ma.end(), spanName);
            URLSpan span = new URLSpan(spanUrl);
            builder.setSpan(span, ma.start(), ma.start() + spanName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The matcher is rebuilt because the builder's length has changed, so searching starts
            // again from the beginning of the edited text.
            ma = pa.matcher(builder);
        }

        // Example: "[@Ann@]" gives name "Ann", which is drawn as "@Ann" in at_text_color. The
        // markup characters stay in the builder, and the image span covers all of them.
        Pattern pAt = Pattern.compile("\\[@(.*?)@\\]");
        Matcher man = pAt.matcher(builder);
        while (man.find()) {
            String name = man.group().substring(2, man.group().length()-2);
            TextTagDrawable textTagDrawable = new TextTagDrawable("@" + name, context.getResources().getColor(R.color.at_text_color), 0, DensityUtils.dpToPx(16, context), DensityUtils.dpToPx(1, context));
            int bgHeight = DensityUtils.dpToPx(18, context);
            int bgHMargin = DensityUtils.dpToPx(16, context);
            int bgWidth = (name.length() * 16) + bgHeight;
            int dy = DensityUtils.dpToPx(2, context);
            builder.setSpan(new ImageSpan(textTagDrawable), man.start(), man.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * Runs only the emoji pass, with the edge length taken from size in dp instead of a fixed
     * 20dp.
     */
    public CharSequence formatTextWithSize(CharSequence text, float size) {

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
            String group = matcher.group();
            Drawable drawable = getEmojiDrawable(group);
            if (drawable != null) {
                int spanSize = DensityUtils.dpToPx(size, context);
                drawable.setBounds(0, 0, spanSize, spanSize);
                builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return builder;
    }

    /**
     * Adds colors before the emoji and link passes. Color.parseColor throws
     * IllegalArgumentException when either color string cannot be parsed. start records how many
     * leading badge characters were turned into icons, so that the prefix color starts after them.
     */
    public CharSequence formatPrefixedText(CharSequence text, String prefixColor, String colorStr) {

        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        //设置标题的颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(prefixColor));
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor(colorStr));

        int start = 0;
        // Both badge characters are replaced: position 0 gets the 精 icon shifted down by 2dp, and
        // position 1 gets the 顶 icon.
        if(text.toString().startsWith("精顶")) {
            IconDrawable jinghuaIcon = createIconDrawable(R.string.wb_jinghua, R.color.jinghua_color, DensityUtils.dpToPx(2, context));
            builder.setSpan(new ImageSpan(jinghuaIcon), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            IconDrawable zhidingIcon = createIconDrawable(R.string.wb_zhiding, R.color.zhiding_color, 0);
            builder.setSpan(new ImageSpan(zhidingIcon), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Example: "精Tom:hi" takes this branch, so start = 1. The first ':' is at 4, so
            // prefixEnd = 5 and the prefix color covers "Tom:".
            start = 2;
        } else if(text.toString().startsWith("精") && !text.toString().startsWith("精顶")){
            ImageSpan span = new ImageSpan(createIconDrawable(R.string.wb_jinghua, R.color.jinghua_color, DensityUtils.dpToPx(2, context)));
            builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = 1;
        } else if(text.toString().startsWith("顶")) {
            ImageSpan span = new ImageSpan(createIconDrawable(R.string.wb_zhiding, R.color.zhiding_color, 0));
            builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = 1;
        }


        // The prefix runs up to and including the first ':'. With no ':', indexOf returns -1 and
        // prefixEnd falls back to start.
        int prefixEnd = Math.max(start, text.toString().indexOf(":") + 1);

        builder.setSpan(foregroundColorSpan, start, prefixEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置content的颜色
        int contentStart = prefixEnd;
        // When '【' is present, content coloring starts after the first '】'. Example: "Tom:【t】hi"
        // gives contentStart 7, and "【t】" keeps neither color. If '】' is absent, indexOf gives −1
        // and contentStart becomes 0, so the content color covers the whole text.
        if(text.toString().contains("【")) {
            contentStart = text.toString().indexOf("】") + 1;
        }
        int contentEnd = text.length();
        builder.setSpan(foregroundColorSpan1, contentStart, contentEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Runs on the original text, which is still safe because no characters have been replaced
        // yet.
        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
            String group = matcher.group();
            Drawable drawable = getEmojiDrawable(group);
            if (drawable != null) {
                int spanSize = DensityUtils.dpToPx(20, context);
                drawable.setBounds(0, 0, spanSize, spanSize);
                builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }


        // The same link replacement as in formatText, run after the color spans.
        // SpannableStringBuilder adjusts those spans as the markup shrinks to its name.
        Pattern pa = Pattern.compile("\\[#(.*?)#\\]");
        Pattern pName = Pattern.compile("\\[#(.*?)::");//名称
        Pattern pUrl = Pattern.compile("::(.*?)\\#]");//URL
        String spanName = "";
        String spanUrl = "";
        Matcher ma = pa.matcher(builder);
        while(ma.find()) {
            String all = ma.group().substring(0,ma.group().length());
            Matcher names = pName.matcher(all);
            Matcher url = pUrl.matcher(all);
            while (names.find()) {
                spanName = names.group().substring(2, names.group().length()-2);
            }
            while (url.find()) {
                spanUrl = url.group().substring(2, url.group().length()-2);
            }
            //修复http
            if (!spanUrl.startsWith("http")) {
                spanUrl = "http://" + spanUrl;
            }
            builder = builder.replace(ma.start(), ma.end(), spanName);
            URLSpan span = new URLSpan(spanUrl);
            builder.setSpan(span, ma.start(), ma.start() + spanName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ma = pa.matcher(builder);
        }

        return builder;
    }

    /**
     * When the text starts with "图标", those two characters become a link glyph tinted with the
     * theme color. Emoji are drawn at 16dp and aligned to the baseline.
     */
    public CharSequence formatIconText(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        if(text.startsWith("图标")) {
            IconDrawable iconDrawable= new IconDrawable.IconDrawableBuilder(context)
                    .setIconColor(SkinResources.getThemeColorStateList(context, R.attr.theme_color))
                    .setIconSizeRes(R.dimen.text_size_16)
                    .setIconFont("fonts/wb_icons_font.ttf")
                    .setIconText(R.string.wb_sendmessage_link)
                    .build();
            int size = DensityUtils.dpToPx(16, context);
            // The top offset of 2 is in raw pixels, not dp.
            iconDrawable.setBounds(0, 2, size, size);
            builder.setSpan(new ImageSpan(iconDrawable, ImageSpan.ALIGN_BASELINE), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
            String group = matcher.group();
            Drawable drawable = getEmojiDrawable(group);
            if (drawable != null) {
                int spanSize = DensityUtils.dpToPx(16, context);
                drawable.setBounds(0, 0, spanSize, spanSize);
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return builder;
    }

    public CharSequence formatEmojiSized(CharSequence text) {

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
            String group = matcher.group();
            Drawable drawable = getEmojiDrawable(group);
            if (drawable != null) {
                int spanSize = 0;
                // Evaluated on the original text for every emoji found, so every emoji in one call
                // gets the same size.
                if(isShortEmojiOnly(text)) {
                    spanSize = DimenUtils.getScaledDimen(context, 29);
                } else if(isEmojiOnly(text)) {
                    spanSize = DensityUtils.dpToPx(24, context);
                } else {
                    spanSize = DensityUtils.dpToPx(24, context);
                }
                drawable.setBounds(0, 0, spanSize, spanSize);
                CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
                builder.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // reusableMatcher is reassigned after isShortEmojiOnly runs, because that call goes
        // through stripMarkup, which overwrites the field. PATTERN_THIRD text is scaled by 1.5 in
        // the short emoji-only case and by 1.3 otherwise.
        if(!isShortEmojiOnly(text)) {
            reusableMatcher = PatternConstants.PATTERN_THIRD.matcher(builder);
            while (reusableMatcher.find()) {
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.3f);
                builder.setSpan(sizeSpan, reusableMatcher.start(), reusableMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        } else {
            reusableMatcher = PatternConstants.PATTERN_THIRD.matcher(builder);
            while (reusableMatcher.find()) {
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
                builder.setSpan(sizeSpan, reusableMatcher.start(), reusableMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }

        // The same @ tag drawing as in formatText.
        Pattern pAt = Pattern.compile("\\[@(.*?)@\\]");
        Matcher man = pAt.matcher(builder);
        while (man.find()) {
            String name = man.group().substring(2, man.group().length()-2);
            TextTagDrawable textTagDrawable = new TextTagDrawable("@" + name, context.getResources().getColor(R.color.at_text_color), 0, DensityUtils.dpToPx(16, context), DensityUtils.dpToPx(1, context));
            builder.setSpan(new ImageSpan(textTagDrawable), man.start(), man.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * check if the string is a emoji string only
     */
    public Boolean isEmojiOnly(CharSequence text){
        if(text.length() > 30){
            return false;
        }
        String stripedText = stripEmoji(text);
        if(stripedText.length() == 0){
            return true;
        }

        return false;
    }

    /**
     * check if the short string holds nothing but emoji and PATTERN_THIRD matches
     */
    public Boolean isShortEmojiOnly(CharSequence text){
        if(text.length() > 20){
            return false;
        }

        String stripedText = stripEmoji(text);

        stripedText = stripMarkup(stripedText);
        if(stripedText.length() == 0){
            return true;

        }

        return false;
    }

    /**
     * delete all emoji in text
     * @return the text delete all emoji
     */
    public String stripEmoji(CharSequence text){
        return emojiPattern.matcher(text).replaceAll("").trim();
    }

    /**
     * delete all PATTERN_THIRD matches in text
     * @return the trimmed text without those matches
     */
    public String stripMarkup(CharSequence text){
        reusableMatcher = PatternConstants.PATTERN_THIRD.matcher(text);
        return reusableMatcher.replaceAll("").trim();
    }

    public CharSequence formatAtMentions(CharSequence text) {

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
            String group = matcher.group();
            Drawable drawable = getEmojiDrawable(group);
            if (drawable != null) {
                int spanSize = DensityUtils.dpToPx(16, context);
                drawable.setBounds(0, 0, spanSize, spanSize);
                builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        Pattern pAt = Pattern.compile("\\[@(.*?)@\\]");
        Matcher man = pAt.matcher(builder);
        while (man.find()) {
            String name = man.group().substring(2, man.group().length()-2);
            TextView textView = (TextView)LayoutInflater.from(context).inflate(R.layout.at_text_layout, null);
            textView.setText("@" + name);

            // UNSPECIFIED lets the TextView measure to its natural size for the text.
            int iw = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int ih = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            textView.measure(iw, ih);
            int height = textView.getMeasuredHeight();
            int width = textView.getMeasuredWidth();

            // The measure and layout steps give the view the size that buildDrawingCache needs to
            // render it.
            textView.layout(0, 0, width, height);

            textView.buildDrawingCache();

            Bitmap bitmap = textView.getDrawingCache();
            // The bounds are set explicitly to the measured size, so the span takes the same space
            // as the view.
            Drawable drawable = new BitmapDrawable(null, bitmap);
            drawable.setBounds(0, 0, width, height);
            builder.setSpan(new ImageSpan(drawable), man.start(), man.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * Combines the 16dp emoji pass, the link replacement, and the bitmap @ tags from
     * formatAtMentions. The links are replaced before the tags are found, so the tag offsets refer
     * to the edited text.
     */
    public CharSequence formatLinksAndMentions(CharSequence text) {

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
            String group = matcher.group();
            Drawable drawable = getEmojiDrawable(group);
            if (drawable != null) {
                int spanSize = DensityUtils.dpToPx(16, context);
                drawable.setBounds(0, 0, spanSize, spanSize);
                builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The same [#name::url#] replacement as in formatText. spanName and spanUrl carry over
        // between markups in the same way.
        Pattern pa = Pattern.compile("\\[#(.*?)#\\]");
        Pattern pName = Pattern.compile("\\[#(.*?)::");//名称
        Pattern pUrl = Pattern.compile("::(.*?)\\#]");//URL
        String spanName = "";
        String spanUrl = "";
        Matcher ma = pa.matcher(builder);
        while(ma.find()) {
            String all = ma.group().substring(0,ma.group().length());
            Matcher names = pName.matcher(all);
            Matcher url = pUrl.matcher(all);
            while (names.find()) {
                spanName = names.group().substring(2, names.group().length()-2);
            }
            while (url.find()) {
                spanUrl = url.group().substring(2, url.group().length()-2);
            }
            //修复http
            if (!spanUrl.startsWith("http")) {
                spanUrl = "http://" + spanUrl;
            }
            builder = builder.replace(ma.start(), ma.end(), spanName);
            URLSpan span = new URLSpan(spanUrl);
            builder.setSpan(span, ma.start(), ma.start() + spanName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ma = pa.matcher(builder);
        }

        // The same TextView-to-bitmap rendering as in formatAtMentions, once per tag.
        Pattern pAt = Pattern.compile("\\[@(.*?)@\\]");
        Matcher man = pAt.matcher(builder);
        while (man.find()) {
            String name = man.group().substring(2, man.group().length()-2);
            TextView textView = (TextView)LayoutInflater.from(context).inflate(R.layout.at_text_layout, null);
            textView.setText("@" + name);

            int iw = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int ih = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            textView.measure(iw, ih);
            int height = textView.getMeasuredHeight();
            int width = textView.getMeasuredWidth();

            textView.layout(0, 0, width, height);

            textView.buildDrawingCache();

            Bitmap bitmap = textView.getDrawingCache();
            Drawable drawable = new BitmapDrawable(null, bitmap);
            drawable.setBounds(0, 0, width, height);
            builder.setSpan(new ImageSpan(drawable), man.start(), man.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * Uses 16dp baseline-aligned emoji plus the 精/顶 badge icons, with no colors or links. The
     * badge spans are set after the emoji spans, on the first one or two characters.
     */
    public CharSequence formatTopBadges(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
            String group = matcher.group();
            Drawable drawable = getEmojiDrawable(group);
            if (drawable != null) {
                int spanSize = DensityUtils.dpToPx(16, context);
                drawable.setBounds(0, 0, spanSize, spanSize);
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        String msg = text.toString();
        // "精顶" takes both icons. Otherwise a single leading 精 or 顶 gets one icon at position 0,
        // and any other text gets no badge.
        if(msg.startsWith("精顶")) {
            IconDrawable jinghuaIcon = createIconDrawable(R.string.wb_jinghua, R.color.jinghua_color, DensityUtils.dpToPx(2, context));
            builder.setSpan(new ImageSpan(jinghuaIcon), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            IconDrawable zhidingIcon = createIconDrawable(R.string.wb_zhiding, R.color.zhiding_color, 0);
            builder.setSpan(new ImageSpan(zhidingIcon), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ImageSpan imageSpan = null;
            if (msg.startsWith("精") && !msg.startsWith("精顶")) {
                imageSpan = new ImageSpan(createIconDrawable(R.string.wb_jinghua, R.color.jinghua_color, DensityUtils.dpToPx(2, context)));
            } else if (msg.startsWith("顶")) {
                imageSpan = new ImageSpan(createIconDrawable(R.string.wb_zhiding, R.color.zhiding_color, 0));
            }

            if (null != imageSpan) {
                builder.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return builder;
    }

}
