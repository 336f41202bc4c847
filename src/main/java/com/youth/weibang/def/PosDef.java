/*
 * Holds a location: coordinates, city, address, an image URL and a creation time, parsed from
 * server JSON by parseArray and parseObject. Coordinates are stored twice, as the latitude and
 * longitude fields and as the two-element gps array in [latitude, longitude] order. parseObject
 * and the two-argument constructor fill both forms, but the single-value setters and setGps each
 * change only one form. A caller moving a position must therefore update both forms to keep them
 * in agreement.
 */
package com.youth.weibang.def;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:  位置
 */

public class PosDef implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * cityID 当前城市的ID
     * cityName 当前城市的中文名称
     * address 当前所在详细地址
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Each instance starts with its own zeroed two-element array, but setGps(double[]) can replace
     * it with any array the caller supplies.
     */
    private double[] gps = new double[2];     //坐标，[纬度，经度]
    private String cityID = "";
    private String cityName = "";
    private String address = "";
    private String imageUrl = "";
    private long createTime = 0L;

    public PosDef() {
        gps = new double[2];
    }

    /**
     * 功能描述： 支持经纬度
     * @param latitude 纬度
     * @param longitude 经度
     */
    public PosDef(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;

        // Writes into the array created by the field initializer, so gps matches the two fields
        // from the start.
        gps[0] = latitude;
        gps[1] = longitude;
    }

    /**
     * 方法功能描述：解析位置列表
     * @param: jsonArray
     * @return: java.util.List<com.youth.weibang.def.PosDef>
     */
    public static List<PosDef> parseArray(JSONArray jsonArray) {

        // Null or zero-length input yields null rather than an empty list.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<PosDef> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // parseObject never returns null, so each index yields an entry; an index without a
            // JSON object becomes a default PosDef at 0,0.
            JSONObject jsonObject = JsonUtil.getJsonObject(jsonArray, i);
            PosDef posDef = parseObject(jsonObject);
            if (posDef != null) {
                list.add(posDef);
            }
        }

        return list;
    }

    /**
     * 方法功能描述： 解析单个位置
     * @param: jsonObject
     * @return: com.youth.weibang.def.PosDef
     */
    public static PosDef parseObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            // A null object gives a default PosDef with zero coordinates and empty strings, not
            // null.
            return new PosDef();
        }

        PosDef posDef = new PosDef();

        posDef.setAddress(JsonUtil.getString(jsonObject, "address"));
        posDef.setCityID(JsonUtil.getString(jsonObject, "city_id"));
        posDef.setCityName(JsonUtil.getString(jsonObject, "city_name"));
        posDef.setImageUrl(JsonUtil.getString(jsonObject, "pos_image_url"));
        // 0L is passed as the fallback for ct, the value stored as createTime.
        posDef.setCreateTime(JsonUtil.getLong(jsonObject, "ct", 0L));

        // The server sends gps as [latitude, longitude]. Both the separate fields and getGps() are
        // set from it.
        JSONArray gpsJsonArray = JsonUtil.getJsonArray(jsonObject, "gps");

        // A one-element gps array passes this check, but getDouble(1) then throws; the exception
        // is caught after latitude is set, so longitude and gps keep their zero values.
        if (gpsJsonArray != null && gpsJsonArray.length() > 0) {
            try {
                posDef.setLatitude(gpsJsonArray.getDouble(0));
                posDef.setLongitude(gpsJsonArray.getDouble(1));
                posDef.setGps(posDef.getLatitude(), posDef.getLongitude());
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return posDef;
    }

    /**
     * 当前所在详细地址
     * @return 位置地址字符串
     */
    public String getAddress() {
        return address;
    }

    /**
     * 当前城市的ID
     * @return
     */
    public String getCityID() {
        return cityID;
    }

    /**
     * 当前城市的中文名称
     * @return
     */
    public String getCityName() {
        return cityName;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * 返回坐标，[纬度，经度]
     * @return double[] 返回纬度，经度列表
     */
    public double[] getGps() {
        // Returns the internal array itself, so writes into it change this object's gps but not
        // its latitude or longitude.
        return gps;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 设置坐标
     * @param latitude 纬度
     * @param longitude 经度
     */
    public void setGps(double latitude, double longitude) {
        // Writes into the current array instead of allocating a new one, so an array earlier
        // passed to setGps(double[]) is modified as well.
        this.gps[0] = latitude;
        this.gps[1] = longitude;
    }

    /**
     * 设置坐标
     * @param gps double[] 纬度，经度
     */
    public void setGps(double[] gps) {
        // Stores the caller's reference without copying it and leaves latitude and longitude
        // unchanged.
        this.gps = gps;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLatitude(double latitude) {
        // Only the field changes; gps keeps its old first element until setGps is called.
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
