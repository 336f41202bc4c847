/*
 * Models one specification dimension of a goods item. It is parsed from a JSON object with an int
 * "k_id", a name "k" and a "values" object that maps numeric value ids to value names. Each
 * parseable entry becomes a SkuAttribute carrying this dimension's id and name plus its own value
 * id and name. SkuTable builds its dimension list and dimension names from these objects. Equality
 * and hash code depend only on the dimension id.
 */
package com.youzan.sdk.hybrid.internal;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

//SkuDimension 解析sku_tree内的属性
final class SkuDimension {

    public int kid;

    public String kDesc;

    public List<SkuAttribute> values;

    public SkuDimension(int kid, String kDesc) {
        this.kid = kid;
        this.kDesc = kDesc;
    }

    /**
     * values is left null by this constructor; only the id and name are copied.
     */
    public SkuDimension(SkuAttribute attr) {
        this.kid = attr.kid;
        this.kDesc = attr.kDesc;
    }

    public SkuDimension(JSONObject jsonDimension) {
        if (null == jsonDimension) {
            // A null JSON object leaves kid at 0 and both kDesc and values null.
            return;
        }
        kid = jsonDimension.optInt("k_id");
        kDesc = jsonDimension.optString("k");
        JSONObject jsonValues = jsonDimension.optJSONObject("values");
        if (null != jsonValues) {
            values = new LinkedList<>();
            Iterator<String> keys = jsonValues.keys();
            while (keys.hasNext()) {
                try {
                    String next = keys.next();
                    // Keys that are not integers throw NumberFormatException and are skipped, so
                    // values can hold fewer entries than the JSON object.
                    int kid = Integer.valueOf(next);
                    String vDesc = jsonValues.optString(next);
                    SkuAttribute value = new SkuAttribute(
                            this.kid,
                            this.kDesc,
                            kid,
                            vDesc
                    );
                    values.add(value);
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        SkuDimension that = (SkuDimension) o;
        return kid == that.kid;
    }

    @Override
    public int hashCode() {
        return kid;
    }

    @Override
    public String toString() {
        return kDesc;
    }
}
