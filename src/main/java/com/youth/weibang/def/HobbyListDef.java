package com.youth.weibang.def;

import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 兴趣爱好
 */
public class HobbyListDef {

    private String hobbyId = "";
    private String hobbyName = "";

    public String getHobbyId() {
        return hobbyId;
    }

    public void setHobbyId(String hobbyId) {
        this.hobbyId = hobbyId;
    }

    public String getHobbyName() {
        return hobbyName;
    }

    public void setHobbyName(String hobbyName) {
        this.hobbyName = hobbyName;
    }

    public static ArrayList<HobbyListDef> parseArray(JSONArray array) {
        ArrayList<HobbyListDef> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = JsonUtil.getJsonObject(array, i);
            if (obj != null) {
                HobbyListDef def = new HobbyListDef();
                def.setHobbyId(JsonUtil.getString(obj, "hobby_id"));
                def.setHobbyName(JsonUtil.getString(obj, "hobby_name"));
                list.add(def);
            }
        }
        return list;
    }
}
