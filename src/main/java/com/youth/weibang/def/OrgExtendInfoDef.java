/*
 * Converts a list of organization extension entries to and from a JSON array string.
 * ListDeftoString writes each entry with the keys extend_id, title, content and showForAll.
 * getOrgExtendInfoDefOfJson reads back the same keys, so a list survives a round trip through the
 * string. On write, a JSON error on one entry is printed and that entry is skipped; on read, a
 * parse error ends the loop.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 组织扩展信息Def
 *
 */
public class OrgExtendInfoDef {

    private String extendId = "";
    private String title = "";
    private String content = "";
    /**
     * Read and written as an int flag under the showForAll key.
     */
    private int showForAll = 0;


    public static String ListDeftoString(List<OrgExtendInfoDef> list){

        String extendAttribute = "";
        JSONArray extendList = new JSONArray();
        int listSize = list == null ? 0 : list.size();
        // Null and empty lists both give the literal "[]", which getOrgExtendInfoDefOfJson parses
        // back to an empty list.
        if (list == null || listSize == 0){
            return "[]";
        } else {
            for (int i = 0; i < listSize; i++){
                JSONObject object = new JSONObject();
                try {
                    object.put("extend_id", list.get(i).getExtendId());
                    object.put("title", list.get(i).getTitle());
                    object.put("content", list.get(i).getContent());
                    object.put("showForAll", list.get(i).getShowForAll());

                    // Appended only after all four puts succeed, so a failing entry is left out
                    // while later entries keep their order.
                    extendList.put(object);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            extendAttribute = extendList.toString();
        }
        Timber.i("ListDeftoString extendAttribute---> %s", extendAttribute);
        return extendAttribute;
    }

    public static List<OrgExtendInfoDef> getOrgExtendInfoDefOfJson(String extendjson) {

        // Null or empty text returns null, unlike malformed text, which returns an empty or
        // partial list.
        if (TextUtils.isEmpty(extendjson)) {
            return null ;
        }
        List<OrgExtendInfoDef> orgExtendInfoDefs = new ArrayList<>(0);
        try {
            // Text that is not a JSON array throws here and yields an empty list; an error at
            // element i keeps the entries parsed before it.
            JSONArray extendListJson = new JSONArray(extendjson);
            if (extendListJson != null && extendListJson.length() > 0) {
                for (int i = 0; i < extendListJson.length(); i++) {
                    JSONObject jobj = extendListJson.getJSONObject(i);
                    OrgExtendInfoDef extendInfoDef = new OrgExtendInfoDef();
                    extendInfoDef.setExtendId(JsonUtil.getString(jobj, "extend_id"));
                    extendInfoDef.setTitle(JsonUtil.getString(jobj, "title"));
                    extendInfoDef.setContent(JsonUtil.getString(jobj, "content"));
                    extendInfoDef.setShowForAll(JsonUtil.getInt(jobj, "showForAll"));
                    orgExtendInfoDefs.add(extendInfoDef);
                }
            }

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return orgExtendInfoDefs;
    }

    /**
     * Copies the four arguments unchanged into a new entry, ready for ListDeftoString.
     */
    public static OrgExtendInfoDef newDef(String extendId, String title, String content, int showForAll){

        OrgExtendInfoDef def = new OrgExtendInfoDef();
        def.setExtendId(extendId);
        def.setTitle(title);
        def.setContent(content);
        def.setShowForAll(showForAll);

        return def;
    }

    public String getContent() {
        return content;
    }

    public String getExtendId() {
        return extendId;
    }

    public int getShowForAll() {
        return showForAll;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public void setExtendId(String extendId) {
        this.extendId = extendId;
    }

    public void setShowForAll(int showForAll) {
        this.showForAll = showForAll;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
