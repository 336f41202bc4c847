package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.text.TextUtils;

/**
 * html模板类
 */
final class HtmlTemplate {

    public static String buildHtml(Context context,String content) {
        String copyright = HybridContextWrapper.getStringByName(context,"yzsdk_copyright");
        StringBuilder sb = new StringBuilder();
        // A failed resource lookup yields an empty footer paragraph instead of the text "null"
        // that appending a null reference would produce.
        if (copyright == null) {
            copyright = "";
        }

        sb.append("<!DOCTYPE html>");
        //head
        sb.append("<html lang=\"zh-cmn-Hans\">");
        // A viewport width equal to the device width, together with maximum-scale 1, keeps the
        // page from being zoomed beyond its initial size.
        sb.append("<head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1\">");

        //html css
        sb.append("<style>");
        sb.append("html,iframe{width:auto;height:100%;margin:0;padding:0;border:0;font:inherit;vertical-align:baseline;max-width:100%}img{width:auto;height:auto;margin:0;padding:0;border:0;font:inherit;vertical-align:baseline;max-width:100%}");
        sb.append("ol,ul{list-style:none;padding:0}a{text-decoration:none}.fixed-body{margin:0;padding:0;width:auto;position:relative;height:100%}body{margin:0;padding:0;width:auto;position:relative;min-height:100%}");
        sb.append(".container{margin:8px 8px 0 8px;position:relative;min-height:640px;}");
        sb.append(".fixed-container{margin:8px 8px 0 8px;height:100%}");
        sb.append(".edui-faked-video{width:100%;height:255px}");
        sb.append(".foot-copyright{position:relative;width:100%;bottom:0;z-index:1;background-color:#f8f8f8;color:#999;font-size:12px;line-height:16px;border-top-width:1px}");
        sb.append(".fixed-foot-copyright{position:absolute;width:100%;bottom:0;z-index:1;background-color:#f8f8f8;color:#999;font-size:12px;line-height:16px;border-top-width:1px}");
        sb.append(".foot-copyright-text{margin:0;color:#ccc;text-align:center;padding:24px 0 24px}");
        sb.append(".empty-hint-text{font-size:16pt;text-align:center;color:#888;margin:0 auto;position:relative;top:40%}");
        sb.append("</style>");
        sb.append("</head>");

        // TextUtils.isEmpty is true for both null and "", so either one selects the hint page.
        if (TextUtils.isEmpty(content)) {
            // 没有内容
            sb.append("<body class=\"fixed-body\"><div class=\"fixed-container\"><p class=\"empty-hint-text\">店主很忙, 什么也没留下</p>");
            sb.append("</div>");
            sb.append("<div class=\"fixed-foot-copyright\"><p class=\"foot-copyright-text\">");
            sb.append(copyright);
            sb.append("</p></div></body></html>");
        } else {
            // 有内容
            sb.append("<body><div class=\"container\">");
            // The fragment is inserted verbatim, without escaping, so it must already be markup.
            sb.append(content);
            sb.append("</div>");
            sb.append("<div class=\"foot-copyright\"><p class=\"foot-copyright-text\">");
            sb.append(copyright);
            sb.append("</p></div></body></html>");
        }
        return sb.toString();
    }

    /**
     * Plain substring test on the raw content, so any occurrence of "video", in a tag name like
     * <video> or in ordinary text, returns true; null or empty content returns false.
     */
    public static boolean containsVideo(String content) {
        return !TextUtils.isEmpty(content) && content.contains("video");
    }
}
