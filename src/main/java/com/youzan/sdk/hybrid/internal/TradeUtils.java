/*
 * String helpers for trade display: a shipping fee label, the first number in a price text, and a
 * cart URL.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TradeUtils {
    private final static Pattern NUMBER_PATTERN = Pattern.compile("[-+]?[0-9]*\\.?[0-9]+");
    private final static String CART_URL_PREFIX = "https://h5.tradehost.example/v2/trade/cart?kdt_id=";

    /**
     * "0" gives the yzsdk_basic_post_free string, and "8.5" gives the prefixed string built from
     * the original text "8.5"; a negative, unparseable or null fee comes back unchanged.
     */
    public static String formatPostFee(Context context, String postFee) {
        if (postFee != null) {
            try {
                double fee = Double.valueOf(postFee);
                if (fee == 0) {
                    return HybridContextWrapper.getStringByName(context, "yzsdk_basic_post_free");
                } else if (fee > 0) {
                    return HybridContextWrapper.getStringByName(context, "yzsdk_basic_prefix_rmb", postFee);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return postFee;
    }

    /**
     * Returns the first signed decimal found, so "from 12.50 to 20" gives "12.50"; a zero value
     * such as "0.00", or text with no digits, gives null.
     */
    public static String parsePrice(String price) {
        if (price != null) {
            Matcher matcher = NUMBER_PATTERN.matcher(price);
            if (matcher.find()) {
                String number = matcher.group();
                try {
                    if (Double.valueOf(number) == 0) {
                        number = null;
                    }

                } catch (NumberFormatException ignored) {

                }

                return number;
            }
        }

        return null;
    }

    /**
     * The sid is appended as is, and a null sid becomes the text "null".
     */
    public static String buildCartUrl(String sid) {
        return CART_URL_PREFIX + sid;
    }
}
