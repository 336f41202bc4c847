/*
 * Holds one SKU entry: id, stock, price, promotion price and a lookup key. The GoodsSkuModel
 * constructor turns the properties name into a canonical key made of sorted id:value pairs, so
 * SkuTable can look items up the same way whatever order the pairs came in. The no-argument
 * constructor serves the aggregated entries whose price lists SkuTable fills.
 */
package com.youzan.sdk.hybrid.internal;

import com.youzan.sdk.model.goods.GoodsSkuModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SkuItem implements Cloneable {

    private static final Pattern PROPERTY_PATTERN = Pattern.compile("\\d+:\\d+");
    public String skuId;
    //库存
    public int quantity;
    public String key;
    public double price;
    public double promotionPrice;
    /**
     * The price lists are only filled on entries built by SkuTable.addToGroup; items made from a
     * GoodsSkuModel leave them null.
     */
    public List<Double> prices;
    public List<Double> promotionPrices;

    public SkuItem() {

    }

    public SkuItem(GoodsSkuModel sku, int capacity) {
        skuId = sku.getSkuId();
        quantity = sku.getQuantity();
        key = buildKey(sku.getPropertiesName(), capacity);
        price = sku.getPrice();
    }

    //从propertiesName中提取所有“数字:数字”键值对，排序后以;连接；没有匹配时原样返回
    private static String buildKey(String propertiesName, int capacity) {
        // capacity only sizes the list; it does not limit how many pairs are collected.
        List<String> items = new ArrayList<>(capacity);
        Matcher matcher = PROPERTY_PATTERN.matcher(propertiesName);
        // For "1:20;0:5" the matches "1:20" and "0:5" sort to "0:5;1:20"; sorting compares
        // strings, so "10:1" comes before "2:1".
        if (matcher.find()) {
            StringBuilder stringBuilder = new StringBuilder((int) (0.6 * propertiesName.length()));
            //捞出自具规格的键值对
            do {
                items.add(matcher.group());
            } while (matcher.find());

            //把alpha排序
            Collections.sort(items);
            int size = items.size();
            //然后将每项以;分隔
            for (int i = 0; i < size; i++) {
                if (i > 0) {
                    stringBuilder.append(";");
                }
                stringBuilder.append(items.get(i));
            }
            propertiesName = stringBuilder.toString();
        }
        return propertiesName;
    }
}
