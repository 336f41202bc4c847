/*
 * Plain data for one promotion rule; visible defaults to true and showInSummary to false.
 */
package com.youzan.sdk.hybrid.internal;

public class PromotionItem {
    public String label;
    public boolean visible = true;
    public String key;
    public String value;
    public boolean showInSummary = false;
    public String text;
}
