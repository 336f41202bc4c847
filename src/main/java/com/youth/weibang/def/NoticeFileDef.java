/*
 * Keeps the attachments of a notice (name, url, size) in the notice_file_list table and converts
 * them to and from JSON. Arrays, given as a JSONArray or as a string, become defs through
 * parseObject, each stamped with the caller's noticeId. saveDef replaces by noticeId plus url,
 * listFileDef reads all rows of a notice, and deleteDef removes by the same pair. The model
 * carries uuid, uri and time, but none of the JSON or database helpers here fill them.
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

import timber.log.Timber;

/**
 * 附件Model类
 */

@Table(name = "notice_file_list")
public class NoticeFileDef implements Serializable {

    @Transient
    private static final long serialVersionUID = -3996826969114850574L;

    private int id = 0;
    private String noticeId = "";
    private String name = "";
    private String url = "";

    private String uuid = "";
    private String uri = "";
    private long size = 0;
    private long time = 0;

    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public static List<NoticeFileDef> parseArray(JSONArray array, String noticeId) {

        // Logs the whole incoming array at info level before any check, including when it is null.
        Timber.i("parseArray >>> array = %s", array);

        // A null or empty array gives a new empty list.
        if (array == null || array.length() <= 0) {
            return new ArrayList<>();
        }

        List<NoticeFileDef> defList = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            NoticeFileDef def = parseObject(JsonHelper.getJsonObject(array, i), noticeId);
            if (def != null) {
                defList.add(def);
            }
        }

        return defList;
    }

    /**
     * Malformed text is printed and yields an empty list instead of an exception.
     */
    public static List<NoticeFileDef> parseArray(String arrayString, String noticeId) {
        try {
            JSONArray array = new JSONArray(arrayString);
            return parseArray(array, noticeId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return new ArrayList<>();
    }

    /**
     * There is no null check and no has() check here: name, url and size are read unconditionally,
     * so a missing key stores whatever JsonHelper returns for it.
     */
    public static NoticeFileDef parseObject(JSONObject object, String noticeId) {

        NoticeFileDef def = new NoticeFileDef();

        def.setNoticeId(noticeId);
        def.setName(JsonHelper.getString(object, "name"));
        def.setUrl(JsonHelper.getString(object, "url"));
        // Size comes through JsonHelper.getInt, so it arrives as an int widened to long.
        def.setSize(JsonHelper.getInt(object, "size"));

        return def;
    }

    public static void saveSafelyByWhere(NoticeFileDef def, String where) {
        if (def == null) {
            return;
        }
        try {
            // The where string is passed on unchanged, so callers must escape any values they put
            // in it.
            DbHelper.replaceWhereArgs(def, where, NoticeFileDef.class);
        } catch (Exception e1) {
            ThrowableExtension.printStackTrace(e1);
        }
    }

    /**
     * Writes only name, url and size; noticeId, uuid, uri and time are left out.
     */
    public static JSONArray getJSONArray(List<NoticeFileDef> defList) {

        JSONArray array = new JSONArray();

        if (defList == null || defList.size() <= 0) {
            return array;
        }

        for (NoticeFileDef def : defList) {

            JSONObject object = new JSONObject();

            try {
                object.put("name", def.getName());
                object.put("url", def.getUrl());
                object.put("size", def.getSize());

                array.put(object);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return array;
    }

    public static List<NoticeFileDef> findAllByWhere(String where) {

        List<NoticeFileDef> defList = null;

        if (TextUtils.isEmpty(where)) {
            defList = new ArrayList<>();
        }

        try {
            defList = DbHelper.findAllByWhereArgs(NoticeFileDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Never returns null: an exception or a null result becomes a new empty list.
        return defList == null ? new ArrayList<NoticeFileDef>() : defList;
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(NoticeFileDef.class, where);
        } catch (Exception e1) {
            ThrowableExtension.printStackTrace(e1);
        }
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public static void deleteDef(String noticeId, String url) {

        // Matches on both columns, e.g. ("n1", "a.pdf") gives noticeId = 'n1' AND url = 'a.pdf'.
        // Neither value is checked for empty, and a null is written as the text null.
        String where = "noticeId = '" + escapeSql(noticeId) + "' AND url = '" + escapeSql(url) + "'";

        deleteByWhere(where);
    }

    /**
     * Replaces the row matched on both noticeId and url, so each notice keeps its own row for a
     * shared url. An empty url is not rejected here.
     */
    public static void saveDef(NoticeFileDef def) {
        if (def == null) {
            return;
        }

        String where = "noticeId = '" + escapeSql(def.getNoticeId()) + "' AND url = '" + escapeSql(def.getUrl()) + "'";
        saveSafelyByWhere(def, where);
    }

    public static List<NoticeFileDef> listFileDef(String noticeId) {
        // There is no empty check, so an empty noticeId matches rows whose noticeId is "".
        String where = "noticeId = '" + escapeSql(noticeId) + "'";
        return findAllByWhere(where);
    }

    /**
     * The int size is widened into the long field; the def is returned unsaved.
     */
    public static NoticeFileDef newInsDef(String noticeId, String name, String url, int size) {

        NoticeFileDef def = new NoticeFileDef();
        def.setNoticeId(noticeId);
        def.setName(name);
        def.setUrl(url);
        def.setSize(size);

        return def;
    }
}
