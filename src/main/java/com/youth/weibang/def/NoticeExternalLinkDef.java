/*
 * Holds one external link (picture, target URL, out URL) that belongs to a notice, an actId or an
 * spId, and moves it between server JSON, the notice_external_list table and outgoing JSON.
 * Incoming arrays go through parseArray and parseObject, which stamp the given noticeId on each
 * def; rows are then written through save or saveSafelyByWhere. Every lookup and delete builds a
 * where string on one key column, passes the value through escapeSql, and ends in findAllByWhere
 * or deleteByWhere, which hand it to DbHelper. Database exceptions are caught and printed rather
 * than thrown, so a failure shows up only as an empty result or an unchanged table.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外链定义
 */

@Table(name = "notice_external_list")
public class NoticeExternalLinkDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;
    /**
     * Row id; none of the helpers here key on it, since every lookup uses linkId, noticeId, actId
     * or spId.
     */
    private int id = 0;
    /**
     * Filled by parseObject from its argument, not from the JSON.
     */
    private String noticeId = "";
    /**
     * Taken from the JSON "id" key; saveSafelyByWhere(def) matches existing rows on it.
     */
    private String linkId = "";
    private String title = "";
    private String des = "";
    private String picId = "";
    private String picFileName = "";
    private String picUrl = "";
    private String targetUrl = "";

    /**
     * Among the helpers here, only newActDef sets it; getDbActLinkDefs and deleteByActId query on
     * it.
     */
    private String actId = "";
    /**
     * Among the helpers here, only newPointDef sets it; getDbPointLinkDefs and deleteBySpId query
     * on it.
     */
    private String spId  = "";
    private String outUrl = "";

    public NoticeExternalLinkDef() {
    }

    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // Doubling keeps the value inside its quoted literal, e.g. a'b becomes a''b and the clause
        // reads linkId = 'a''b'; null stays null, and string concatenation then writes it as the
        // text null.
        return value == null ? null : value.replace("'", "''");
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Returns a new empty list for a null or empty array; otherwise it returns one def per index,
     * in array order, each carrying the same noticeId.
     */
    public static List<NoticeExternalLinkDef> parseArray(JSONArray array, String noticeId) {

        if (array == null || array.length() <= 0) {
            return new ArrayList<>();
        }

        List<NoticeExternalLinkDef> defList = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            // If JsonHelper.getJsonObject yields null for an element, parseObject returns a blank
            // def without the noticeId, and that def is still added.
            NoticeExternalLinkDef def = parseObject(JsonHelper.getJsonObject(array, i), noticeId);
            if (def != null) {
                defList.add(def);
            }
        }

        return defList;
    }

    public static NoticeExternalLinkDef parseObject(JSONObject object, String noticeId) {

        // A null object gives a blank def whose noticeId also stays empty, because the stamping at
        // the end is skipped.
        if (object == null) {
            return new NoticeExternalLinkDef();
        }

        NoticeExternalLinkDef def = new NoticeExternalLinkDef();

        /*
        {
            "id": "",				//标识
            "des": "",				//描述
            "pid": "",				//图片ID
            "pfilename": "",		//图片路径
            "target_url": ""		//目标地址
        }
         */

        if (object.has("id")) {
            // Each key is read only when present, so absent keys keep the empty-string defaults;
            // e.g. {"id":"L1"} yields linkId L1 and every other field "".
            String link_id = JsonHelper.getString(object, "id");
            def.setLinkId(link_id);
        }

        if(object.has("des")){
            String name = JsonHelper.getString(object, "des");
            def.setTitle(name);
        }

        if (object.has("des")) {
            String des = JsonHelper.getString(object, "des");
            def.setDes(des);
        }

        if (object.has("pid")) {
            String pid = JsonHelper.getString(object, "pid");
            def.setPicId(pid);
        }

        if (object.has("pfilename")) {
            String pfilename = JsonHelper.getString(object, "pfilename");
            def.setPicFileName(pfilename);
        }

        if (object.has("target_url")) {
            String target_url = JsonHelper.getString(object, "target_url");
            def.setTargetUrl(target_url);
        }

        // pic_url and out_url are read as well, though the sample above does not list them.
        if (object.has("pic_url")) {
            String picUrl = JsonHelper.getString(object, "pic_url");
            def.setPicUrl(picUrl);
        }

        if (object.has("out_url")) {
            String outUrl = JsonHelper.getString(object, "out_url");
            def.setOutUrl(outUrl);
        }

        // No JSON key maps to noticeId, so it always comes from the caller.
        def.setNoticeId(noticeId);

        return def;
    }

    /**
     * Hands the def straight to DbHelper.save without looking for an existing row with the same
     * linkId; a null def is ignored.
     */
    public static void save(NoticeExternalLinkDef def) {
        if (def != null) {
            try {
                DbHelper.save(def);
            } catch (Exception e1) {
                ThrowableExtension.printStackTrace(e1);
            }
        }
    }

    /**
     * Defs with an empty linkId are not stored by this overload. newActDef, newInsDef and
     * newPointDef never set linkId, so their defs need save or the two-argument overload.
     */
    public static void saveSafelyByWhere(NoticeExternalLinkDef def) {
        if (def != null) {
            if (TextUtils.isEmpty(def.getLinkId())) {
                return;
            }
            String where = "linkId = '" + escapeSql(def.getLinkId()) +"'";
            saveSafelyByWhere(def, where);
        }
    }

    /**
     * The where string is passed on unchanged, so callers must escape any values they put in it.
     */
    public static void saveSafelyByWhere(NoticeExternalLinkDef def, String where) {
        if (def == null) {
            return;
        }
        try {
            DbHelper.replaceWhereArgs(def, where, NoticeExternalLinkDef.class);
        } catch (Exception e1) {
            ThrowableExtension.printStackTrace(e1);
        }
    }

    /**
     * A null or empty list yields an empty array.
     */
    public static JSONArray getJSONArray(List<NoticeExternalLinkDef> defList) {

        JSONArray array = new JSONArray();

        if (defList == null || defList.size() <= 0) {
            return array;
        }

        for (NoticeExternalLinkDef def : defList) {

            JSONObject object = new JSONObject();

            try {
                // Only these seven keys are written; picUrl, noticeId, actId and spId are left
                // out.
                object.put("id", def.getLinkId());
                object.put("title", def.getTitle());
                object.put("des", def.getDes());
                object.put("pid", def.getPicId());
                object.put("pfilename", def.getPicFileName());
                object.put("target_url", def.getTargetUrl());
                object.put("out_url", def.getOutUrl());

                array.put(object);
            } catch (JSONException e) {
                // A def whose put throws is dropped, and the rest are still added.
                ThrowableExtension.printStackTrace(e);
            }
        }
        return array;
    }

    public static List<NoticeExternalLinkDef> findAllByWhere(String where) {

        List<NoticeExternalLinkDef> defList = null;

        if (TextUtils.isEmpty(where)) {
            defList = new ArrayList<>();
        }

        try {
            defList = DbHelper.findAllByWhereArgs(NoticeExternalLinkDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Never returns null: a null result or a caught exception becomes a new empty list.
        return defList == null ? new ArrayList<NoticeExternalLinkDef>() : defList;
    }

    /**
     * Returns null, not an empty list, for an empty noticeId or when no rows match, so callers
     * must check for null.
     */
    public static List<NoticeExternalLinkDef> getDbNoticeExternalLinkDefsByNoticeId(String noticeId) {

        if (TextUtils.isEmpty(noticeId)) {
            return null;
        }

        String where = "noticeId = '" + escapeSql(noticeId) + "'";

        List<NoticeExternalLinkDef> defList = findAllByWhere(where);

        if (defList == null || defList.size() <= 0) {
            return null;
        }

        return defList;
    }

    public static NoticeExternalLinkDef getDbNoticeExternalLinkDefByLinkId(String linkId) {

        if (TextUtils.isEmpty(linkId)) {
            return null;
        }

        // LIMIT 1 is carried inside the where string, so at most one row comes back; the result is
        // null when linkId is empty or nothing matches.
        String where = "linkId = '" + escapeSql(linkId) + "' LIMIT 1";

        List<NoticeExternalLinkDef> defList = findAllByWhere(where);

        if (defList == null || defList.size() <= 0) {
            return null;
        }

        return defList.get(0);
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(NoticeExternalLinkDef.class, where);
        } catch (Exception e1) {
            ThrowableExtension.printStackTrace(e1);
        }
    }

    /**
     * flag "notice" deletes by noticeId and "link" deletes by linkId; e.g. ("link", "L1") runs
     * deleteByWhere("linkId = 'L1'"). Any other flag leaves where empty, so nothing is deleted; an
     * empty id also deletes nothing.
     */
    public static void deleteByWhere(String flag, String id) {

        if (TextUtils.isEmpty(id)) {
            return;
        }

        String where = "";

        if (TextUtils.equals(flag, "notice")) {
            where = "noticeId = '" + escapeSql(id) + "'";
        } else if (TextUtils.equals(flag, "link")) {
            where = "linkId = '" + escapeSql(id) + "'";
        }

        if (!TextUtils.isEmpty(where)) {
            deleteByWhere(where);
        }
    }

    /**
     * 创建活动外链
     */
    public static NoticeExternalLinkDef newActDef(String actId, String externPicUrl, String targetUrl) {
        // Builds an unsaved def with only picUrl, targetUrl and actId set; noticeId and linkId
        // stay empty.
        NoticeExternalLinkDef def = new NoticeExternalLinkDef();
        def.setPicUrl(externPicUrl);
        def.setTargetUrl(targetUrl);
        def.setActId(actId);
        return def;
    }

    /**
     * An empty actId returns without touching the table; otherwise it deletes by actId through
     * deleteByWhere.
     */
    public static void deleteByActId(String actId) {
        if (TextUtils.isEmpty(actId)) {
            return;
        }
        String where = "actId = '" + escapeSql(actId) + "'";
        deleteByWhere(where);
    }

    /**
     * 查询对应actId的外链
     */
    public static List<NoticeExternalLinkDef> getDbActLinkDefs(String actId) {

        // Unlike the noticeId lookup, this returns a new empty list rather than null when actId is
        // empty or no rows match.
        if (!TextUtils.isEmpty(actId)) {
            String where = "actId = '" + escapeSql(actId) + "'";
            List<NoticeExternalLinkDef> defList = findAllByWhere(where);
            if (defList != null && defList.size() > 0) {
                return defList;
            }
        }
        return new ArrayList<>();
    }

    /**
     * 创建外链
     */
    public static NoticeExternalLinkDef newInsDef(String externPicUrl, String targetUrl) {
        // Sets only picUrl and targetUrl; the result has no noticeId, linkId, actId or spId.
        NoticeExternalLinkDef def = new NoticeExternalLinkDef();
        def.setPicUrl(externPicUrl);
        def.setTargetUrl(targetUrl);
        return def;
    }

    /**
     * This variant identifies the picture by picId and picFileName instead of by a URL.
     */
    public static NoticeExternalLinkDef newInsDef(String picId, String picFileName, String targetUrl) {
        NoticeExternalLinkDef def = new NoticeExternalLinkDef();
        def.setPicId(picId);
        def.setPicFileName(picFileName);
        def.setTargetUrl(targetUrl);
        return def;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getPicFileName() {
        return picFileName;
    }

    public void setPicFileName(String picFileName) {
        this.picFileName = picFileName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getOutUrl(){
        return outUrl;
    }

    public void setOutUrl(String outUrl){
        this.outUrl = outUrl;
    }

    /**
     * An empty spId is ignored; otherwise it deletes by spId through deleteByWhere.
     */
    public static void deleteBySpId(String spId) {
        if (TextUtils.isEmpty(spId)) {
            return;
        }
        String where = "spId = '" + escapeSql(spId) + "'";
        deleteByWhere(where);
    }

    /**
     * Returns an empty list, never null, when spId is empty or nothing matches.
     */
    public static List<NoticeExternalLinkDef> getDbPointLinkDefs(String spId) {
        if (!TextUtils.isEmpty(spId)) {
            String where = "spId = '" + escapeSql(spId) + "'";
            List<NoticeExternalLinkDef> defList = findAllByWhere(where);
            if (defList != null && defList.size() > 0) {
                return defList;
            }
        }
        return new ArrayList<>();
    }

    /**
     * Same shape as newActDef, but ties the def to an spId instead of an actId.
     */
    public static NoticeExternalLinkDef newPointDef(String spId, String externPicUrl, String targetUrl) {
        NoticeExternalLinkDef def = new NoticeExternalLinkDef();
        def.setPicUrl(externPicUrl);
        def.setTargetUrl(targetUrl);
        def.setSpId(spId);
        return def;
    }
}
