/*
 * Holds per-area service statistics parsed from server JSON: names, city code, counts and a centre
 * coordinate. parseArray walks a JSON array and calls parseObject for each element. Fields are
 * public and are set directly rather than through setters.
 */
package com.youth.weibang.def;

import com.youth.weibang.util.JsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceStatisticsDef implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * parseObject does not set id or tagName, so parsed objects keep 0 and an empty tag.
     */
    public int id = 0;
    
    public String areaName = "";      //区域名称 */
    public String areaId = "";        //区域ID */
    public int cityCode = 0;          //市代码 */
    public String provinceName = "";  //省名称 */
    public String tagName = "";       //服务标签 */
    
    public int serviceCount = 0;      //服务数量 */
    public int servicePointCount = 0; //服务点数量 */
    public int customerCount = 0;     //服务对象数量 */
    public int activityCount = 0;     //活动数量 */
    
    public double lat = 0.0;          //纬度 */
    public double lng = 0.0;          //经度 */
    
    
    public ServiceStatisticsDef() {
        
    }
    
    
    public static List<ServiceStatisticsDef> parseArray(JSONArray jsonArray) {
        // Null or empty input returns null, not an empty list, so callers must check for null
        // before iterating.
        if (jsonArray == null || jsonArray.length() <= 0)
            return null;
        
        List<ServiceStatisticsDef> defs = new ArrayList<ServiceStatisticsDef>();
        
        // Elements are parsed in array order, so the list keeps the server's ordering.
        for (int i = 0; i < jsonArray.length(); i++) {
            ServiceStatisticsDef def = parseObject(JsonHelper.getJSONObjectAt(jsonArray, i));
            if (def != null) {
                defs.add(def);
            }
        }
        
        return defs;
    }
    
    
    public static ServiceStatisticsDef parseObject(JSONObject jsonObject) {
        // A new object is always created, so this method never returns null itself.
        ServiceStatisticsDef def = new ServiceStatisticsDef();
        
        def.areaName = JsonHelper.getString(jsonObject, "area_name");
        def.areaId = JsonHelper.getString(jsonObject, "area_id");
        def.serviceCount = JsonHelper.getInt(jsonObject, "service_count");
        def.servicePointCount = JsonHelper.getInt(jsonObject, "service_point_count");
        def.customerCount = JsonHelper.getInt(jsonObject, "customer_count");
        def.cityCode = JsonHelper.getInt(jsonObject, "city_code");
        def.activityCount = JsonHelper.getInt(jsonObject, "activity_count");
        def.provinceName = JsonHelper.getString(jsonObject, "province_name");
        
        // Latitude and longitude come from the nested center_pos object, not from top-level keys.
        JSONObject centerPos = JsonHelper.getJSONObject(jsonObject, "center_pos");
        def.lat = JsonHelper.getDouble(centerPos, "lat");
        def.lng = JsonHelper.getDouble(centerPos, "lng");
         
        return def;
    }

}
