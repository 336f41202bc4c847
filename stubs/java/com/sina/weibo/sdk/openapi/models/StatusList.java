// Stand-in for Sina Weibo SDK: StatusList, a page of statuses parsed from the open API's JSON.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class StatusList {
    public ArrayList<JSONObject> statusList = new ArrayList<>();
    public int total_number;

    public static StatusList parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            StatusList l = new StatusList();
            l.total_number = o.optInt("total_number");
            JSONArray a = o.optJSONArray("statuses");
            for (int i = 0; a != null && i < a.length(); i++) l.statusList.add(a.getJSONObject(i));
            return l;
        } catch (JSONException e) {
            return null;
        }
    }
}
