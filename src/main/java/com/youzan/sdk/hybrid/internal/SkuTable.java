/*
 * Indexes a goods item's SKUs by every partial combination of their dimension values, so a
 * selector can look up stock and price for any set of choices. prepare parses the JSON sku tree
 * into SkuDimension objects and dimension names, and turns each GoodsSkuModel into a SkuItem keyed
 * by its sorted id:value pairs. For each SKU it then lists all non-empty subsets of those pairs
 * and merges the SKU into the entry for each subset, summing stock and collecting prices. Lookups
 * join the chosen values with joinSorted so they hit the same keys. findByKey and getDimensions
 * throw IllegalStateException until prepare has built the data they read.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.text.TextUtils;

import com.youzan.sdk.model.goods.GoodsDetailModel;
import com.youzan.sdk.model.goods.GoodsSkuModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class SkuTable {

    /**
     * Separates id:value pairs in every key; it must match the ";" used by SkuItem.buildKey.
     */
    static final String SEPARATOR = ";";

    // sku规格
    private List<SkuDimension> dimensions;
    //sku规格关键值与sku组合model的映射
    private Map<String, SkuItem> skuItems;
    // sku各规格名字
    private String[] dimenNames;

    /**
     * Stays true until prepare finds the sku tree missing, empty or invalid.
     */
    private boolean hasDimensions = true;
    //是否有促销价格
    private boolean hasPrices = false;

    public SkuTable() {
    }

    public SkuTable(GoodsDetailModel goodsDetail) {
        prepare(goodsDetail, null);
    }

    @NonNull
    private List<String> combinations(@Size(max = 30) String[] array) {
        List<String> keys = new ArrayList<>();
        if (array == null || array.length <= 0) {
            return keys;
        }
        //计算出所有非空子集，每个子集排序后拼接为key
        int sL = array.length;
        // With n pairs there are 2^n - 1 non-empty subsets; the size limit of 30 keeps 1 << n a
        // positive int. For example, ["0:1","1:2"] gives masks 1, 2 and 3, which produce "0:1",
        // "1:2" and "0:1;1:2".
        int count = 1 << sL;
        for (int i = 1; i < count; i++) {
            List<String> tmp = new ArrayList<>();
            for (int j = 0; j < sL; j++) {
                if ((1 << j & i) > 0) {
                    tmp.add(array[j]);
                }
            }
            String key = joinSorted(tmp);
            if (key != null) {
                keys.add(key);
            }
        }
        return keys;
    }

    //通过list内的所有sku填充map,封装为统一的SkuItem
    private Map<String, SkuItem> buildSkuMap(List<GoodsSkuModel> skuItemList, int capacity, Map<String, Double> promotionPrices) {
        // Two SKUs that produce the same key share one map slot, and the later one is kept.
        Map<String, SkuItem> result = new HashMap<>(skuItemList.size());
        //构建映射关系
        for (GoodsSkuModel sku : skuItemList) {
            SkuItem item = new SkuItem(sku, capacity);
            if (null != promotionPrices) {
                // Promotion prices are looked up by the SKU id as a string; a missing entry
                // becomes 0, and a null map leaves promotionPrice at 0.
                Double promotionPrice = promotionPrices.get(String.valueOf(sku.getSkuId()));
                item.promotionPrice = promotionPrice != null ? promotionPrice : 0;
            }
            result.put(item.key, item);
        }

        return result;
    }

    //将sku的排列组合和对应sku最终存入skuItems
    private void addToGroup(@NonNull String key, @NonNull SkuItem tmp) {
        // The first SKU for a key supplies its id, stock and price; later ones add their stock and
        // append their prices. For example, SKUs with stock 3 and 5 that share "0:1" give that
        // entry quantity 8 and two prices, which the panel shows as a min–max range.
        SkuItem exists = skuItems.get(key);
        if (null != exists) {
            exists.quantity = exists.quantity + tmp.quantity;
            exists.prices.add(tmp.price);
            if (hasPrices) {
                exists.promotionPrices.add(tmp.promotionPrice);
            }
        } else {
            SkuItem item = new SkuItem();
            item.skuId = tmp.skuId;
            item.quantity = tmp.quantity;
            item.key = key;
            //填充价格和库存数
            item.price = tmp.price;
            item.prices = new ArrayList<>();
            item.prices.add(tmp.price);
            if (hasPrices) {
                item.promotionPrice = tmp.promotionPrice;
                item.promotionPrices = new ArrayList<>();
                item.promotionPrices.add(tmp.promotionPrice);
            }
            skuItems.put(key, item);
        }
    }

    //由buildSkuMap后的map内的key和SkuItem排序后再次和skuitem建立映射关系
    private void groupSkus(@NonNull Map<String, SkuItem> skuMap) {
        //将前组合与每个sku组合映射起来，即skuItems
        for (Map.Entry<String, SkuItem> entry : skuMap.entrySet()) {
            //对应的键
            String key = entry.getKey();
            SkuItem tmp = entry.getValue();
            //取得该key各规格值的所有组合
            List<String> permutations = combinations(splitKey(key));
            //建立组合同各个sku映射
            for (int i = 0, sL = permutations.size(); i < sL; i++) {
                addToGroup(permutations.get(i), tmp);
            }
        }
    }

    //从“0:101;0:303”转化为字符串数组，key+value构成
    private static String[] splitKey(@NonNull String comboKey) {
        // For example, "1:5;0:2" becomes ["0:2", "1:5"].
        String[] result = comboKey.split(SEPARATOR);
        Arrays.sort(result);
        return result;
    }

    //通过sku_tree解析成自带的dimension
    @Nullable
    private List<SkuDimension> parseDimensions(String jsonSkuTree) {
        if (TextUtils.isEmpty(jsonSkuTree)) {
            return null;
        }
        try {
            List<SkuDimension> dimensions = new LinkedList<>();
            JSONArray jsonArray = new JSONArray(jsonSkuTree);
            int length = jsonArray.length();
            // An array element that is not an object yields an empty SkuDimension whose null name
            // still takes a slot in dimenNames.
            dimenNames = new String[length];
            for (int i = 0; i < length; i++) {
                SkuDimension dimension = new SkuDimension(
                        jsonArray.optJSONObject(i)
                );
                dimensions.add(dimension);
                dimenNames[i] = dimension.kDesc;
            }
            return dimensions;
        } catch (JSONException e) {
            // Invalid JSON makes prepare treat the goods as having no dimensions.
            return null;
        }
    }

    //合并sku
    @Nullable
    public static String joinSorted(@Nullable List<String> values) {
        if (null == values || values.size() == 0) {
            return null;
        }
        // The caller's list is sorted in place, so the pairs match keys built from sorted pairs.
        Collections.sort(values);
        int size = values.size();
        final StringBuilder stringBuilder = new StringBuilder(size << 1);
        //排序后用分号连接
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                stringBuilder.append(SEPARATOR);
            }
            stringBuilder.append(values.get(i));
        }
        return stringBuilder.toString();
    }

    public void prepare(GoodsDetailModel goodsDetail, Map<String, Double> promotionPrices) {
        //解析sku_tree
        dimensions = parseDimensions(goodsDetail.getSkuTree());
        // Promotion prices count only when the map is non-null and non-empty; this flag also
        // decides whether addToGroup fills promotionPrices.
        hasPrices = promotionPrices != null && promotionPrices.size() > 0;
        //之前必须有dimensions,否则无法显示SkuView
        if (dimensions != null && dimensions.size() > 0) {
            hasDimensions = true;
        } else {
            hasDimensions = false;
            // Returning here leaves skuItems unset, so findByKey throws if called after this.
            return;
        }

        //计算出sku的属性
        int attrCount = 1;
        for (SkuDimension dimension : dimensions) {
            int len = dimension.values == null ? 0 : dimension.values.size();
            attrCount = attrCount * len;
        }
        skuItems = new HashMap<>(attrCount * 3);
        //整理sku配置 具体而言就是，通过list内所有子项，生成key-value(SkuItem)映射关系
        Map<String, SkuItem> items = buildSkuMap(goodsDetail.getSkus(), dimensions.size(), promotionPrices);

        if (null != items && items.size() > 0) {
            groupSkus(items);
        }
    }

    @Nullable
    public SkuItem findByKey(String key) {
        if (skuItems == null) {
            throw new IllegalStateException("call \"prepare(List<GoodsSkuModel>)\" before  invoking searching method");
        }
        if (key != null) {
            // The key must be in joinSorted form, that is, sorted id:value pairs joined by ";".
            return skuItems.get(key);
        } else {
            return null;
        }
    }

    public List<SkuDimension> getDimensions() {
        if (dimensions == null) {
            throw new IllegalStateException("call \"prepare(List<GoodsSkuModel>)\" before  invoking getDimensions method");
        }
        return dimensions;
    }

    public boolean hasDimensions() {
        return hasDimensions;
    }

    @Nullable
    public SkuItem findByValues(List<String> values) {
        return findByKey(joinSorted(values));
    }

    public boolean hasPrices() {
        return hasPrices;
    }

    public String[] getDimenNames() {
        return dimenNames;
    }
}
