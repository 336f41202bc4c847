/*
 * Turns one promotion response into a list of display rules plus a few summary fields for the
 * page. loadPromotion hands the response to buildRules, which makes one rule per order promotion
 * and then one for the item promotion, letting createRule pick each rule's visibility, summary
 * flag, link label and rule text by type id. createRule also fills the shared typeLabels list as a
 * side effect, and only the item promotion sets the name, id, type and alias fields. Afterwards
 * the first hidden rule, if there is one, supplies targetUrl and clears noActivity. State carries
 * over between loads, so a second load replaces the rules but keeps adding to the labels.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.sdk.model.ump.PromotionItemModel;
import com.youzan.sdk.model.ump.PromotionModel;
import com.youzan.sdk.model.ump.PromotionOrderModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Description 促销活动信息封装
 */
public class ActivityInfo {

    /**
     * Prefix for a seckill rule's link; the item promotion's alias is appended to it in
     * createRule.
     */
    private static final String SECKILL_BASE_URL = "https://h5.shop.example/v2/seckill/";

    private String targetUrl;
    private String promotionName; // 活动名称
    private String promotionId; // 活动id
    private int promotionTypeId; // 活动类型id
    private String promotionAlias;
    /**
     * Null until a load yields at least one rule; a later load with no promotions leaves the
     * previous list in place.
     */
    private List<PromotionItem> rules;
    /**
     * Created lazily by addTypeLabel, kept free of duplicates and never cleared, so labels from
     * earlier loads remain; null until the first label is added.
     */
    private List<String> typeLabels;
    /**
     * Starts true; cleared only when a load yields a hidden rule, and set back to true only when a
     * load yields no rules at all.
     */
    private Boolean noActivity = true;

    private static final int TYPE_REBATE = 2;
    private static final int TYPE_PASSIVE_A = 10;
    private static final int TYPE_PASSIVE_B = 11;
    private static final int TYPE_FULL_REDUCTION = 101; // 满减
    private static final int TYPE_CASH_BACK = 102; // 返现

    private static final int TYPE_INACTIVE = 3;
    private static final int TYPE_TIME_WINDOW = 4;

    private static final int TYPE_NONE_5 = 5;
    private static final int TYPE_SECKILL = 6; // 秒杀活动
    private static final int TYPE_NONE_7 = 7;

    private static final String NOTICE_TEXT = "1、通过【微信支付】付款，返现金额将通过 【微信退款】发放，请注意查收；\n" +
            "2、通过【银行卡】付款，返现金额将在3天内，原路发放至银行卡账户；\n" +
            "3、最高返现金额不超过您的现金支付金额；\n" +
            "4、如订单使用红包，返现金额将扣除相应比例的红包金额（红包作废）；";

    private static final String LABEL_KIND_1 = "满减";
    private static final String LABEL_KIND_2 = "返现";
    private static final String LABEL_KIND_3 = "包邮";
    private static final String LABEL_KIND_4 = "赠";


    /**
     * Key, text and label start as the name, the description and the page URL; the type id then
     * sets visibility and whether the rule counts for hasCashBack. Types 2, 101 and 102 get a rule
     * text with the date range, 101 and 102 also add a type label, and unknown ids are hidden. A
     * null date is formatted as the word null.
     */
    @Nullable
    private PromotionItem createRule(int promotionTypeId, String promotionName, String desc,
                                     @Nullable String startDate, @Nullable String endDate,
                                     String targetUrl, String promotionAlias) {
        PromotionItem promotionRule = new PromotionItem();
        promotionRule.visible = true;
        promotionRule.text = desc;
        promotionRule.key = promotionName;
        promotionRule.label = targetUrl;
        switch (promotionTypeId) {
            case TYPE_PASSIVE_A:
            case TYPE_PASSIVE_B:
            case TYPE_NONE_5:
            case TYPE_NONE_7:
                promotionRule.visible = true;
                promotionRule.showInSummary = false;
                break;
            case TYPE_INACTIVE:
                promotionRule.visible = false;
                promotionRule.showInSummary = false;
                break;
            case TYPE_SECKILL:
                promotionRule.visible = false;
                promotionRule.showInSummary = false;
                // The link is swapped only when both the page URL and an alias are non-empty;
                // buildRules passes a null alias for order promotions, so their label always stays
                // the page URL.
                if (!TextUtils.isEmpty(targetUrl) && !TextUtils.isEmpty(promotionAlias)) {
                    promotionRule.label = SECKILL_BASE_URL + promotionAlias;
                }
                break;
            case TYPE_REBATE:
                promotionRule.visible = true;
                promotionRule.showInSummary = true;
                promotionRule.value = String.format("活动规则: %s至%s期间, 在本店%s;\n%s", startDate, endDate, desc, NOTICE_TEXT);
                break;
            case TYPE_CASH_BACK:
                promotionRule.visible = true;
                promotionRule.showInSummary = true;
                addTypeLabel(LABEL_KIND_2);
                promotionRule.value = String.format("活动规则: %s至%s期间, 在本店%s;\n%s", startDate, endDate, desc, NOTICE_TEXT);
                break;
            case TYPE_FULL_REDUCTION:
                promotionRule.visible = true;
                promotionRule.showInSummary = true;
                addTypeLabel(LABEL_KIND_1);
                // Adds at most one more label, taken from words in the description.
                addLabelFromText(desc);
                promotionRule.value = String.format("活动规则: %s至%s期间, 在本店%s.", startDate, endDate, desc);
                break;
            case TYPE_TIME_WINDOW:
                // 当前时间处于活动期间内时不显示
                boolean visible = true;
                Date now = new Date();
                Date start = parseDate(startDate);
                Date end = parseDate(endDate);
                // Hidden only inside the window start <= now < end: now equal to start hides the
                // rule, now equal to end shows it again. If either date fails to parse, the rule
                // stays visible.
                if (start != null && end != null) {
                    if (now.compareTo(start) >= 0 && now.before(end)) {
                        visible = false;
                    }
                }
                promotionRule.visible = visible;
                promotionRule.showInSummary = false;
                break;
            default:
                promotionRule.visible = false;
                promotionRule.showInSummary = false;
                break;
        }
        return promotionRule;
    }

    /**
     * Order promotions never touch these fields, and a load without an item promotion leaves their
     * previous values.
     */
    private void applyItemPromotion(@NonNull PromotionItemModel itemPromotion) {
        promotionName = itemPromotion.getPromotionName();
        promotionId = itemPromotion.getPromotionId();
        promotionTypeId = itemPromotion.getPromotionTypeId();
        promotionAlias = itemPromotion.getPromotionAlias();
    }

    private void buildRules(PromotionModel result, String targetUrl) {
        List<PromotionItem> list = new ArrayList<>();
        List<PromotionOrderModel> orderPromotions = result.getOrderPromotions();
        if (orderPromotions != null && orderPromotions.size() > 0) {
            // Order promotions go into the list before the item promotion, so a hidden order rule
            // wins when targetUrl is chosen below.
            for (PromotionOrderModel promotionOrder : orderPromotions) {
                PromotionItem promotionRule = createRule(promotionOrder.getPromotionTypeId(),
                        promotionOrder.getPromotionName(),
                        promotionOrder.getDesc(),
                        promotionOrder.getStartDate(),
                        promotionOrder.getEndDate(),
                        targetUrl,
                        null);
                list.add(promotionRule);
            }
        }
        PromotionItemModel itemPromotions = result.getItemPromotion();
        if (itemPromotions != null) {
            applyItemPromotion(itemPromotions);
            PromotionItem promotionRule = createRule(itemPromotions.getPromotionTypeId(),
                    itemPromotions.getPromotionName(),
                    itemPromotions.getDesc(),
                    itemPromotions.getStartDate(),
                    itemPromotions.getEndDate(),
                    targetUrl,
                    itemPromotions.getPromotionAlias());
            list.add(promotionRule);
        }

        if (list.size() > 0) {
            this.rules = list;

            // 取第一个不显示的规则的跳转地址
            for (PromotionItem rule : list) {
                if (!rule.visible) {
                    noActivity = false;
                    this.targetUrl = rule.label;
                    return;
                }
            }
        } else {
            noActivity = true;
            this.targetUrl = null;
        }
    }

    private void addLabelFromText(final String desc) {
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        // The LABEL_KIND_3 check comes first, so a description containing both words adds only
        // LABEL_KIND_3.
        if (desc.contains(LABEL_KIND_3)) {
            addTypeLabel(LABEL_KIND_3);
        } else if (desc.contains(LABEL_KIND_4)) {
            addTypeLabel(LABEL_KIND_4);
        }
    }

    /**
     * Skips a label already present, so several cash-back rules still add the label once.
     */
    private void addTypeLabel(String label) {
        if (typeLabels == null) {
            typeLabels = new ArrayList<>();
        }
        if (!typeLabels.contains(label)) {
            typeLabels.add(label);
        }
    }

    /**
     * Expects the yyyy-MM-dd HH:mm:ss layout; null or unparsable input makes parse throw, and the
     * catch turns that into null.
     */
    private Date parseDate(@Nullable String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date d;
        try {
            d = dateFormat.parse(date);
        } catch (Exception e) {
            d = null;
        }
        return d;
    }

    public void loadPromotion(PromotionModel result, String targetUrl) {
        buildRules(result, targetUrl);
    }

    @Nullable
    public List<PromotionItem> getRules() {
        return rules;
    }

    /**
     * True when any rule has showInSummary, which createRule sets only for types 2, 101 and 102;
     * so a full-reduction rule alone also makes this true.
     */
    public boolean hasCashBack() {
        if (rules == null || rules.size() <= 0) {
            return false;
        }
        for (PromotionItem rule : rules) {
            if (rule.showInSummary) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null until a load finds a hidden rule, and reset to null by a load with no rules.
     */
    public String getTargetUrl() {
        return targetUrl;
    }

    public Boolean getNoActivity() {
        return noActivity;
    }

    public String getPromotionName() {
        return promotionName;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getPromotionAlias() {
        return promotionAlias;
    }

    public int getPromotionTypeId() {
        return promotionTypeId;
    }

    /**
     * May be null when no label has ever been added.
     */
    public List<String> getTypeLabels() {
        return typeLabels;
    }
}
