/*
 * Turns pattern matches in a TextView's text into clickable URLSpans, optionally letting a filter
 * skip matches and a replacer substitute both the shown text and the link target. linkify copies
 * the view text into a SpannableStringBuilder, and linkifyBuilder finds the matches and rewrites
 * them in place. The view is only updated when at least one link was made. After each replacement
 * the matcher is rebuilt over the changed text and resumes just past the inserted display text.
 */
package com.youth.weibang.common;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextLinkifier {

    public interface SpanFilter {
        /** Decides whether a link is allowable or not.
         *
         * @param s The full text.
         * @return Returns true if this link is allowed.
         */
        public boolean accept(CharSequence s, int start, int end);
    }

    public interface LinkReplacer {
        /** Called when a link is found in the text.
         * 返回替换后需要显示的文本
         *
         * @param matcher The link that was just found in the text.
         */
        String getDisplayText(Matcher matcher, String text);

        /**
         * @return The href property for this link.
         */
        String getUrl(Matcher matcher, String text);
    }

    private static String resolveText(String src, Matcher match, LinkReplacer replacer) {
        String result;
        // Without a replacer, the matched text is shown unchanged.
        if (replacer != null) {
            result = replacer.getDisplayText(match, src);
        }
        else {
            result = src;
        }
        return result;
    }

    private static String resolveUrl(String src, Matcher match, LinkReplacer replacer) {
        String result;
        // Without a replacer, the matched text itself becomes the href.
        if (replacer != null) {
            result = replacer.getUrl(match, src);
        }
        else {
            result = src;
        }
        return result;
    }

    public static final void linkifyWithFlags(TextView text, int mask, final SpanFilter spanFilter, final LinkReplacer replacer) {
        if (mask == 0) {
            return;
        }

        // Only bit 0x1 is handled, and it links web URLs; all other bits are ignored.
        if ((mask & 0x1) != 0)
            linkify(text, android.util.Patterns.WEB_URL, spanFilter, replacer);
    }

    public static final void linkify(TextView view, Pattern pattern, final SpanFilter spanFilter, final LinkReplacer replacer)
    {
        SpannableStringBuilder text = new SpannableStringBuilder(view.getText());
        boolean linked = linkifyBuilder(text, pattern, spanFilter, replacer);
        if (linked) {
            view.setText(text);
        }
    }

    private static void setUrlSpan(String url, int start, int end, Spannable dest) {
        Object span = new URLSpan(url);
        // Exclusive on both ends, so text typed right before or after the link does not extend it.
        int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        dest.setSpan(span, start, end, flags);
    }

    /**
     *
     * @param spanFilter 返回true，表示需要处理此项
     */
    public static final boolean linkifyBuilder(SpannableStringBuilder text, Pattern pattern, final SpanFilter spanFilter, final LinkReplacer replacer)
    {
        boolean linked = false;

        try {
            Matcher m = pattern.matcher(text);

            while (m.find()) {
                int start = m.start();
                int end = m.end();
                boolean allowed = true;

                if (spanFilter != null) {
                    allowed = spanFilter.accept(text, start, end);
                }

                if (allowed) {
                    // Both values are taken before the replace, while m still refers to the old
                    // text.
                    String url = resolveUrl(m.group(0), m, replacer);
                    String replaceText = resolveText(m.group(0), m, replacer);
                    // The span covers the new display text; for example, a 20-character URL at
                    // index 10 shown as "link" gets a span over 10..14.
                    text = text.replace(m.start(), m.end(), replaceText);
                    setUrlSpan(url, start, start + replaceText.length(), text);
                    linked = true;

                    // 文本已被替换，重新匹配
                    m = pattern.matcher(text);
                    // Transparent, non-anchoring bounds let boundary and lookaround checks see the
                    // text before the region, while ^ does not match at its start. The region
                    // begins after the inserted text, so that text is never matched again.
                    m.useTransparentBounds(true);
                    m.useAnchoringBounds(false);
                    m.region(start + replaceText.length(), text.length());
                }
            }
        } catch (Exception ex) {
            // Any exception reports false, so linkify leaves the view unchanged even when spans
            // were already added to the copy.
            ThrowableExtension.printStackTrace(ex);
            linked = false;
        }


        return linked;
    }

}
