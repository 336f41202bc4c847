package com.youth.weibang.def;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import timber.log.Timber;

/**
 * 举报/反馈的提交参数
 */
public class ReportDef {

    private String myUid = "";
    private String optId = "";
    private String name = "";
    private String photoUrl = "";
    private String content = "";
    private List<FileDef> fileDefs = null;
    private String validateId = "";
    private String validateCode = "";
    private int isAnonymous = 0;

    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public static ReportDef newReportDef(String myUid, String optId, String name, String photoUrl, String content,
                                         List<FileDef> fileDefs, String validateId, String validateCode, int isAnonymous) {
        ReportDef def = new ReportDef();
        def.myUid = myUid;
        def.optId = optId;
        def.name = name;
        def.photoUrl = photoUrl;
        def.content = content;
        def.fileDefs = fileDefs;
        def.validateId = validateId;
        def.validateCode = validateCode;
        def.isAnonymous = isAnonymous;
        return def;
    }

    public static JSONObject getJSONObject(ReportDef def) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("my_uid", def.myUid);
            obj.put("opt_id", def.optId);
            obj.put("name", def.name);
            obj.put("photo_url", def.photoUrl);
            obj.put("content", def.content);
            obj.put("files", def.fileDefs != null ? FileDef.getJSONArray(def.fileDefs) : null);
            obj.put("validate_id", def.validateId);
            obj.put("validate_code", def.validateCode);
            obj.put("is_anonymous", def.isAnonymous);
        } catch (JSONException e) {
            Timber.e(e, "getJSONObject");
        }
        return obj;
    }
}
