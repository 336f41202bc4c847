/*
 * Turns a goods model and an optional promotion into cached per-SKU price maps, two price ranges
 * and a shipping-fee text, and records the selected SKU id. load() runs the SKU-price step, then
 * the promotion step, then the fee step. The first two steps each recompute the ranges through
 * updatePriceRange. Getters only read the cached fields and recompute nothing. State from an
 * earlier load stays in any field that a later load does not overwrite.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.model.goods.GoodsSkuModel;
import com.youzan.sdk.model.ump.PromotionItemModel;
import com.youzan.sdk.model.ump.PromotionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SKU配置辅助类，加载商品、sku、营销等相关信息并进行缓存
 */
public class SkuConfig {
    /**
     * Marks a missing or unparseable price. A real price of -1 cannot be told apart from it.
     */
    final private static double INVALID_PRICE = -1;
    private static final int POST_TYPE_FREE = 1;
    private static final int POST_TYPE_TEMPLATE = 2;
    private static final String SEPARATOR = ",";

    /**
     * After loadSkuPrices this list is never empty: it has one entry per SKU, or a single fallback
     * price.
     */
    private List<Double> skuPrices;

    private String postFee;

    //匹配可带正负号和小数点的数字
    final private static Pattern NUMBER_PATTERN = Pattern.compile("[-+]?[0-9]*\\.?[0-9]+");

    /**
     * 从字符串中提取价格的方法
     * @param priceString 价格字符串
     * @return 价格的double值
     */
    private static double parsePrice(String priceString) {
        // Null or empty text gives INVALID_PRICE. Otherwise the first numeric run is taken, so
        // "from 12.50" gives 12.5 and text with no digits gives INVALID_PRICE.
        if (priceString == null || TextUtils.isEmpty(priceString)) {
            return INVALID_PRICE;
        }

        Matcher matcher = NUMBER_PATTERN.matcher(priceString);
        if (matcher.find()) {
            String match = matcher.group();
            try {
                return Double.valueOf(match);
            } catch (NumberFormatException e) {
                return INVALID_PRICE;
            }
        }
        return INVALID_PRICE;
    }

    /**
     * Parsed origin price, or INVALID_PRICE. Without promotion prices it becomes both bounds of
     * the display range.
     */
    private double originPrice;
    private Map<String, Double> skuPriceMap;

    private Map<String, Double> promotionPriceMap;

    private List<Double> promotionPrices;

    /**
     * 当前选择的SKU ID
     */
    private String selectedSkuId;

    /**
     * 显示价格范围
     */
    private double minPrice = 0;
    private double maxPrice = 0;

    /**
     * 促销价格范围
     */
    private double minPromotionPrice = 0;
    private double maxPromotionPrice = 0;

    /**
     * 是否有营销属性
     */
    private boolean itemPromotionEnabled = false;
    private int postType = POST_TYPE_FREE;

    /**
     * 更新商品SKU价格范围
     */
    private void updatePriceRange() {
        // With promotion prices: the promotion range is their min and max, and the display range
        // is the SKU range (or originPrice if skuPrices is null). Without them: the display range
        // is originPrice at both ends, and the promotion range is the SKU range. Example: origin
        // 30 and SKUs [10, 20] give a display range of 30 to 30 and a promotion range of 10 to 20;
        // adding promotions [8, 15] makes them 10 to 20 and 8 to 15.
        double max = originPrice;
        double min = originPrice;
        double maxPromotion;
        double minPromotion;
        if (promotionPrices != null && !promotionPrices.isEmpty()) {
            minPromotion = Collections.min(promotionPrices);
            maxPromotion = Collections.max(promotionPrices);

            if (skuPrices != null) {
                min = Collections.min(skuPrices);
                max = Collections.max(skuPrices);
            }
        } else {
            minPromotion = Collections.min(skuPrices);
            maxPromotion = Collections.max(skuPrices);
        }

        minPrice = min;
        maxPrice = max;

        minPromotionPrice = minPromotion;
        maxPromotionPrice = maxPromotion;
    }

    /**
     * 格式化价格区间文本
     * @param minPrice 最小价格
     * @param maxPrice 最大价格
     * @return 价格区间文本
     */
    private String formatPriceRange(double minPrice, double maxPrice) {
        // If either bound is INVALID_PRICE, null is returned. Equal bounds use String.valueOf, so
        // 12.5 prints as "12.5" with no fixed decimals. Reversed bounds are swapped. Otherwise 10
        // and 20 give "10.00 - 20.00" with the default locale's decimal separator.
        if (minPrice == INVALID_PRICE || maxPrice == INVALID_PRICE) {
            return null;
        }

        if (minPrice == maxPrice) {
            return String.valueOf(maxPrice);
        }

        if (minPrice > maxPrice) {
            double tmp = minPrice;
            minPrice = maxPrice;
            maxPrice = tmp;
        }

        return String.format(Locale.getDefault(), "%.02f - %.02f", minPrice, maxPrice);
    }

    /**
     * 格式化运费
     * @param deliveryTemplateFee 运费模板运费
     * @param postFee 固定运费
     * @return 运费文本
     */
    private String formatDeliveryFee(String deliveryTemplateFee, String postFee) {
        if (!TextUtils.isEmpty(deliveryTemplateFee)) {
            // The limit of 2 splits only at the first comma: "5,10" gives "5 - 10", "5,10,15"
            // gives "5 - 10,15", and "5" is returned as is. An empty template fee falls back to
            // the fixed post fee.
            String[] fees = deliveryTemplateFee.split(SEPARATOR, 2);
            if (fees.length >= 2) {
                return joinRange(fees[0], fees[1]);
            } else if (fees.length >= 1) {
                return fees[0];
            }
        }

        return postFee;
    }

    private String joinRange(String min, String max) {
        return String.format(Locale.getDefault(), "%s - %s", min, max);
    }

    /**
     * 加载营销信息
     * @param promotionModel 营销信息
     */
    private void loadPromotion(@Nullable PromotionModel promotionModel) {
        // Reset on every load, so a load without promotion turns the accent color back to the
        // non-promotion one.
        itemPromotionEnabled = false;

        // 加载营销属性
        if (promotionModel != null && promotionModel.getItemPromotion() != null) {
            // Enabled whenever an item promotion exists, even if its id or price lists are empty.
            itemPromotionEnabled = true;
            PromotionItemModel itemPromotion = promotionModel.getItemPromotion();

            String promoSkuIds = itemPromotion.getSkuIdList();
            String promoPrices = itemPromotion.getSkuPriceList();
            // Ids and prices are paired by index up to the shorter list, and the loop stops at the
            // first unparseable price. For example, ids "a,b,c" with prices "8,x,9" keep only a to
            // 8.
            if (!TextUtils.isEmpty(promoSkuIds) && !TextUtils.isEmpty(promoPrices)) {
                String[] promoSkuIdArr = promoSkuIds.split(SEPARATOR);
                String[] promoPriceArr = promoPrices.split(SEPARATOR);
                int length = Math.min(promoSkuIdArr.length, promoPriceArr.length);

                promotionPriceMap = new LinkedHashMap<>(length);
                promotionPrices = new ArrayList<>(length);
                for (int i = 0; i < length; ++i) {
                    final String promoSkuId = promoSkuIdArr[i];

                    double promotionPrice;
                    try {
                        promotionPrice = Double.valueOf(promoPriceArr[i]);
                    } catch (NumberFormatException e) {
                        break;
                    }

                    promotionPriceMap.put(promoSkuId, promotionPrice);
                    promotionPrices.add(promotionPrice);
                }
            }
        }

        // If no promotion lists are parsed here, promotionPriceMap and promotionPrices keep their
        // values from any earlier load, and those still drive the ranges.
        updatePriceRange();
    }

    /**
     * 加载运费信息
     * @param goodsDetailModel 商品信息
     */
    private void loadPostFee(GoodsDetailModel goodsDetailModel) {
        postType = goodsDetailModel.getPostType();
        // Type 1 uses the fixed post fee. Type 2 prefers the delivery-template fee text. Any other
        // type also uses the fixed post fee.
        if (postType == POST_TYPE_FREE) {
            postFee = goodsDetailModel.getPostFee();
        } else if (postType == POST_TYPE_TEMPLATE) {
            postFee = formatDeliveryFee(goodsDetailModel.getDeliveryTemplateFee(), goodsDetailModel.getPostFee());

        } else {
            postFee = goodsDetailModel.getPostFee();
        }
    }

    /**
     * 加载商品原始价格，SKU价格
     * @param goodsDetailModel 商品信息
     */
    private void loadSkuPrices(@Nullable GoodsDetailModel goodsDetailModel) {
        // A null model returns early and leaves prices from any earlier load in place. load()
        // still passes the same model to loadPostFee.
        if (goodsDetailModel == null) {
            return;
        }

        // 加载商品价格，优先获取sku的价格
        double price = parsePrice(goodsDetailModel.getOriginPrice());
        if (price == INVALID_PRICE) {
            originPrice = INVALID_PRICE;
        } else {
            originPrice = price;
        }

        if (goodsDetailModel.getSkus() != null && goodsDetailModel.getSkus().size() > 0) {
            List<GoodsSkuModel> skus = goodsDetailModel.getSkus();
            int length = skus.size();

            skuPriceMap = new LinkedHashMap<>(length);
            skuPrices = new ArrayList<>(length);
            for (GoodsSkuModel item : skus) {
                // Keyed by SKU id in SKU order, so a repeated id keeps its last price in the map
                // while the list keeps both.
                skuPriceMap.put(item.getSkuId(), item.getPrice());
                skuPrices.add(item.getPrice());
            }
        } else {
            skuPrices = new ArrayList<>(1);
            // Without SKUs, the single price is originPrice, or model.getPrice() when the origin
            // text did not parse.
            skuPrices.add(originPrice == INVALID_PRICE ? goodsDetailModel.getPrice() : originPrice);
        }

        updatePriceRange();
    }

    /**
     * 设置当前选择的SKU ID
     * @param selectedSkuId 当前选择的SKU ID
     */
    public void setSelectedSkuId(String selectedSkuId) {
        this.selectedSkuId = selectedSkuId;
    }

    /**
     * 加载商品信息
     * @param goodsDetailModel 商品信息
     * @param promotionModel 营销信息
     */
    public void load(GoodsDetailModel goodsDetailModel, PromotionModel promotionModel) {
        // Order matters: skuPrices must be filled before loadPromotion recomputes the ranges from
        // them. The post fee does not depend on prices.
        loadSkuPrices(goodsDetailModel);
        loadPromotion(promotionModel);
        loadPostFee(goodsDetailModel);
    }

    /**
     * 加载商品信息
     * @param goodsDetailModel 商品信息
     */
    public void load(GoodsDetailModel goodsDetailModel) {
        load(goodsDetailModel, null);
    }

    /**
     * 获取价格区间文本
     * @return 获取价格区间文本
     */
    @Nullable
    public String getPriceRangeText() {
        // Returns null when either bound is INVALID_PRICE, which happens only if originPrice
        // failed to parse or a listed price is -1.
        return formatPriceRange(minPrice, maxPrice);
    }

    /**
     * 获取营销时的价格区间文本
     * @return 获取价格区间文本
     */
    @Nullable
    public String getPromotionPriceRangeText() {
        return formatPriceRange(minPromotionPrice, maxPromotionPrice);
    }

    /**
     * 获取营销价格的map
     * @return 营销价格的map
     */
    public Map<String, Double> getPromotionPriceMap() {
        return promotionPriceMap;
    }

    /**
     * 获取SKU价格的map
     * @return 获取SKU价格的map
     */
    public Map<String, Double> getSkuPriceMap() {
        return skuPriceMap;
    }

    /**
     * 获取当前选择的SKU ID
     * @return 当前选择的SKU ID
     */
    public String getSelectedSkuId() {
        return selectedSkuId;
    }

    /**
     * 获取营销价格
     * @return 营销价格
     */
    public List<Double> getPromotionPrices() {
        return promotionPrices;
    }

    /**
     * 获取商品SKU自身的价格
     * @return 商品SKU自身的价格
     */
    public List<Double> getSkuPrices() {
        return skuPrices;
    }

    /**
     * 获取运费文本
     * @return 获取运费文本
     */
    public String getPostFee() {
        return postFee;
    }

    /**
     * 是否有营销属性
     * @return 营销属性
     */
    public boolean isItemPromotionEnabled() {
        return itemPromotionEnabled;
    }

    /**
     * 标题文字颜色
     */
    public int getTitleColor() {
        return Dimens.Colors.COLOR_DARK_SLATE;
    }

    /**
     * 价格强调色：有营销属性时为红色，否则为橙色
     */
    public int getAccentColor() {
        return itemPromotionEnabled ? Dimens.Colors.COLOR_CORAL : Dimens.Colors.COLOR_ORANGE;
    }
}
