/*
 * Holds a category name with its hot flag and count, parsed from JSON, plus a selection flag that
 * the JSON never sets. parseArray hands each element to parseObject and keeps the non-null
 * results; equality and hashing use the name alone.
 */
package com.youth.weibang.def;

import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类热度定义
 */
public class OrgServiceHotDef {
    private String serviceName = "";
    /**
     * Defaults to true, but parseObject always overwrites it from the isHot int, where any nonzero
     * value means true.
     */
    private boolean isHot = true;
    private int count = 0;
    /**
     * Not read from JSON and ignored by equals and hashCode, so toggling it does not change how an
     * entry matches in lists or sets.
     */
    private boolean isSelected = false;                 //是否被选中

    public OrgServiceHotDef() {

    }

    public static List<OrgServiceHotDef> parseArray(JSONArray jsonArray) {
        // Only a null array gives null; an empty array gives an empty list, unlike
        // OrgServiceDef.parseArray.
        if (jsonArray == null) {
            return null;
        }
        List<OrgServiceHotDef> defs = new ArrayList<>();


        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtil.getJSONObjectAt(jsonArray, i);
            OrgServiceHotDef model = OrgServiceHotDef.parseObject(jsonObject);
            if (model != null) {
                defs.add(model);
            }
        }

        return defs;
    }

    public static OrgServiceHotDef parseObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        OrgServiceHotDef model = new OrgServiceHotDef();

        model.setServiceName(JsonUtil.getString(jsonObject, "name"));
        model.setIsHot(JsonUtil.getInt(jsonObject, "isHot") != 0);
        model.setCount(JsonUtil.getInt(jsonObject, "count"));

        return model;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setIsHot(boolean hot) {
        isHot = hot;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OrgServiceHotDef)) return false;

        OrgServiceHotDef that = (OrgServiceHotDef) o;

        // Two entries with the same name are equal whatever their count or flags; serviceName must
        // be non-null here, as its "" default is.
        return serviceName.equals(that.serviceName);

    }

    @Override
    public int hashCode() {
        return serviceName.hashCode();
    }
}
