/*
 * Models the marquee entries of a notice, each with a title, description, picture and target URLs,
 * stored in notice_marquee_list and exchanged as JSON. parseArray and parseObject turn server
 * arrays into defs stamped with a noticeId, and saveSafelyByWhere stores a def keyed by marqueeId.
 * Lookups and deletes build escaped where strings on noticeId or marqueeId and run them through
 * findAllByWhere and deleteByWhere. Database exceptions are caught and printed, never rethrown.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告跑马灯定义
 */

@Table(name = "notice_marquee_list")
public class NoticeMarqueeDef implements Serializable {

    private int id = 0;
    private String noticeId = "";
    /**
     * Filled from the JSON "id" key; saveSafelyByWhere(def) uses it as the match key.
     */
    private String marqueeId = "";
    private String title = "";
    private String des = "";
    private String picId = "";
    private String picFileName = "";
    private String picUrl = "";
    private String targetUrl = "";
    private String outUrl = "";

    public NoticeMarqueeDef() {
    }

    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // e.g. a'b becomes a''b; null passes through, and concatenation then writes it as the text
        // null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * A null or empty array gives a new empty list; otherwise each index is converted with the
     * same noticeId, in array order.
     */
    public static List<NoticeMarqueeDef> parseArray(JSONArray array, String noticeId) {

        if (array == null || array.length() <= 0) {
            return new ArrayList<>();
        }

        List<NoticeMarqueeDef> defList = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            NoticeMarqueeDef def = parseObject(JsonHelper.getJsonObject(array, i), noticeId);
            if (def != null) {
                defList.add(def);
            }
        }

        return defList;
    }

    /**
     * Unlike the external-link parser, keys are read without has() checks, so a missing key stores
     * whatever JsonHelper.getString returns instead of keeping the "" default. A null object gives
     * a blank def with no noticeId.
     */
    public static NoticeMarqueeDef parseObject(JSONObject object, String noticeId) {

        if (object == null) {
            return new NoticeMarqueeDef();
        }

        NoticeMarqueeDef def = new NoticeMarqueeDef();

        /*
        {
            "id": "",				//标识
            "title": "",			//标题
            "des": "",				//描述
            "pid": "",				//图片ID
            "pfilename": "",		//图片路径
            "target_url": ""		//目标地址
        }
         */
        def.setMarqueeId(JsonHelper.getString(object, "id"));
        def.setTitle(JsonHelper.getString(object, "title"));
        def.setDes(JsonHelper.getString(object, "des"));
        def.setPicId(JsonHelper.getString(object, "pid"));
        def.setPicFileName(JsonHelper.getString(object, "pfilename"));
        // pic_url and out_url are read, though the sample above omits them.
        def.setPicUrl(JsonHelper.getString(object, "pic_url"));
        def.setTargetUrl(JsonHelper.getString(object, "target_url"));
        def.setOutUrl(JsonHelper.getString(object, "out_url"));

        // No JSON key maps to noticeId, so it always comes from the caller.
        def.setNoticeId(noticeId);

        return def;
    }

    /**
     * An empty marqueeId means nothing is written. newInsDef never sets marqueeId, so its defs are
     * skipped by this overload.
     */
    public static void saveSafelyByWhere(NoticeMarqueeDef def) {
        if (def != null) {
            if (TextUtils.isEmpty(def.getMarqueeId())) {
                return;
            }
            String where = "marqueeId = '" + escapeSql(def.getMarqueeId()) +"'";
            saveSafelyByWhere(def, where);
        }
    }

    /**
     * The where string is passed on unchanged, so callers must escape any values they put in it.
     */
    public static void saveSafelyByWhere(NoticeMarqueeDef def, String where) {
        if (def == null) {
            return;
        }
        try {
            DbHelper.replaceWhereArgs(def, where, NoticeMarqueeDef.class);
        } catch (Exception e1) {
            ThrowableExtension.printStackTrace(e1);
        }
    }

    public static JSONArray getJSONArray(List<NoticeMarqueeDef> defList) {

        JSONArray array = new JSONArray();

        if (defList == null || defList.size() <= 0) {
            return array;
        }

        for (NoticeMarqueeDef def : defList) {

            JSONObject object = new JSONObject();

            try {
                // Only these seven keys are written; picUrl and noticeId are left out.
                object.put("id", def.getMarqueeId());
                object.put("title", def.getTitle());
                object.put("des", def.getDes());
                object.put("pid", def.getPicId());
                object.put("pfilename", def.getPicFileName());
                object.put("target_url", def.getTargetUrl());
                object.put("out_url", def.getOutUrl());

                array.put(object);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return array;
    }

    public static List<NoticeMarqueeDef> findAllByWhere(String where) {

        List<NoticeMarqueeDef> defList = null;

        if (TextUtils.isEmpty(where)) {
            defList = new ArrayList<>();
        }

        try {
            defList = DbHelper.findAllByWhereArgs(NoticeMarqueeDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Never returns null: an exception or a null result becomes a new empty list.
        return defList == null ? new ArrayList<NoticeMarqueeDef>() : defList;
    }

    /**
     * Returns null, not an empty list, for an empty noticeId or when no rows match.
     */
    public static List<NoticeMarqueeDef> getDbNoticeMarqueeDefsByNoticeId(String noticeId) {

        if (TextUtils.isEmpty(noticeId)) {
            return null;
        }

        String where = "noticeId = '" + escapeSql(noticeId) + "'";

        List<NoticeMarqueeDef> defList = findAllByWhere(where);

        if (defList == null || defList.size() <= 0) {
            return null;
        }

        return defList;
    }

    public static NoticeMarqueeDef getDbNoticeMarqueeDefByMarqueeId(String marqueeId) {

        if (TextUtils.isEmpty(marqueeId)) {
            return null;
        }

        // LIMIT 1 is carried inside the where string; the first row is returned, or null when
        // marqueeId is empty or nothing matches.
        String where = "marqueeId = '" + escapeSql(marqueeId) + "' LIMIT 1";

        List<NoticeMarqueeDef> defList = findAllByWhere(where);

        if (defList == null || defList.size() <= 0) {
            return null;
        }

        return defList.get(0);
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(NoticeMarqueeDef.class, where);
        } catch (Exception e1) {
            ThrowableExtension.printStackTrace(e1);
        }
    }

    /**
     * flag "notice" deletes by noticeId and "marquee" deletes by marqueeId; e.g. ("marquee", "m1")
     * runs deleteByWhere("marqueeId = 'm1'"). Any other flag or an empty id deletes nothing.
     */
    public static void deleteByWhere(String flag, String id) {

        if (TextUtils.isEmpty(id)) {
            return;
        }

        String where = "";

        if (TextUtils.equals(flag, "notice")) {
            where = "noticeId = '" + escapeSql(id) + "'";
        } else if (TextUtils.equals(flag, "marquee")) {
            where = "marqueeId = '" + escapeSql(id) + "'";
        }

        if (!TextUtils.isEmpty(where)) {
            deleteByWhere(where);
        }
    }

    /**
     * The source argument becomes the title; only title and targetUrl are set, and the def is
     * returned unsaved.
     */
    public static NoticeMarqueeDef newInsDef(String source, String targetUrl) {
        NoticeMarqueeDef def = new NoticeMarqueeDef();
        def.setTitle(source);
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

    public String getMarqueeId() {
        return marqueeId;
    }

    public void setMarqueeId(String marqueeId) {
        this.marqueeId = marqueeId;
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

    public String getOutUrl(){
        return outUrl;
    }

    public void setOutUrl(String outUrl){
        this.outUrl = outUrl;
    }
}
