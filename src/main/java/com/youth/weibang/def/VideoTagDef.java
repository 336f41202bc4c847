/*
 * Maps video tags in the video_tag_list table to objects and converts them to and from JSON.
 * Server JSON comes in through parseArray and parseObject. parseDefs writes back only required,
 * name and selected, and name is the key parseObject falls back on. save(actId, list) deletes the
 * stored rows for an actId and then inserts the given defs stamped with that actId, and
 * getDbTagDefs reads them back by the same actId. Database calls catch and print their own
 * exceptions, so reads yield an empty list rather than null or an error.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Equality and hash use only tag and tagId, so two defs with the same text and id but a different
 * actId or different flags count as equal in sets and in list lookups.
 */
@Table(name = "video_tag_list")
public class VideoTagDef {

    private int id = 0;
    private int useCount = 0;
    private String cuid = "";
    private String tag = "";
    private String tagId = "";
    private long createTime = 0;
    /**
     * Set by parseObject from the integer key del: any non-zero value, such as 1 or 2, gives true,
     * and 0 gives false.
     */
    private boolean delete = false;
    private boolean checked = false;
    private boolean required = false;
    private boolean selected = false;
    /**
     * Filled in by save(actId, list) rather than by parsing; both getDbTagDefs and the delete
     * inside save filter rows on this column.
     */
    private String actId = "";

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(VideoTagDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * An empty where string returns an empty list without querying. Exceptions are printed and a
     * null result becomes an empty list, so callers never receive null.
     */
    public static List<VideoTagDef> findAllByWhere(String where) {
        if (TextUtils.isEmpty(where)) return new ArrayList<>();
        List<VideoTagDef> defList = null;
        try {
            defList = DbHelper.findAllByWhereArgs(VideoTagDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (defList != null) {
            return defList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * String.valueOf turns a null actId into the text null, so the query then matches rows whose
     * actId is the literal string null.
     */
    public static List<VideoTagDef> getDbTagDefs(String actId) {
        // single quotes are doubled so the id stays inside the SQL literal
        String where = "actId = '" + String.valueOf(actId).replace("'", "''") + "'";
        List<VideoTagDef> defList = findAllByWhere(where);
        if (defList == null || defList.size() <= 0) {
            return new ArrayList<>();
        }

        return defList;
    }

    public static List<VideoTagDef> parseArray(JSONArray jsonArray) {

        List<VideoTagDef> defList = new ArrayList<>();

        if (jsonArray != null && jsonArray.length() > 0) {

            for (int i = 0; i < jsonArray.length(); i++) {

                // parseObject maps a null element to a default instance, so each array slot yields
                // one def.
                VideoTagDef def = parseObject(JsonHelper.getJsonObject(jsonArray, i));

                if (def != null) {
                    defList.add(def);
                }
            }
        }
        return defList;
    }

    /**
     * Writes only three keys per def, and the tag goes out under name. Fed back through
     * parseObject, such an array restores tag, required and selected, while tagId, cuid and the
     * other fields stay at their defaults.
     */
    public static JSONArray parseDefs(List<VideoTagDef> defs) {
        JSONArray jsonArray = new JSONArray();
        if (defs == null) return jsonArray;
        if (defs.size() <= 0) return jsonArray;
        try {
            for (VideoTagDef def : defs) {
                JSONObject json = new JSONObject();
                json.put("required", def.isRequired());
                json.put("name", def.getTag());
                json.put("selected", def.isSelected());
                jsonArray.put(json);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return jsonArray;
    }

    public static VideoTagDef parseObject(JSONObject jsonObject) {
        if (jsonObject == null) return new VideoTagDef();
        VideoTagDef def = new VideoTagDef();

        def.setDelete(JsonHelper.getInt(jsonObject, "del") != 0);
        def.setTag(JsonHelper.getString(jsonObject, "tag"));
        def.setCreateTime(JsonHelper.getLong(jsonObject, "ctime"));
        def.setCuid(JsonHelper.getString(jsonObject, "cuid"));
        def.setTagId(JsonHelper.getString(jsonObject, "tagId"));
        def.setUseCount(JsonHelper.getInt(jsonObject, "useCount"));
        def.setRequired(JsonHelper.getBoolean(jsonObject, "required"));
        def.setSelected(JsonHelper.getBoolean(jsonObject, "selected"));

        // some payloads carry the tag text under "name" instead of "tag"
        if (TextUtils.isEmpty(def.getTag())) {
            def.setTag(JsonHelper.getString(jsonObject, "name"));
        }

        return def;
    }

    public static void save(VideoTagDef tagDef) {
        if (tagDef != null) {
            try {
                DbHelper.save(tagDef);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Replaces the stored set for an actId: the delete runs first so the inserts do not pile up on
     * top of older rows. Each def passed in is changed to carry actId before it is saved. With an
     * empty actId nothing is deleted and the defs are inserted with that empty actId. A failed
     * delete is only printed, and the inserts still follow.
     */
    public static void save(String actId, List<VideoTagDef> tagDefs) {

        Timber.i("save >>> actId = %s", actId);

        if (!TextUtils.isEmpty(actId)) {
            String where = "actId = '" + actId.replace("'", "''") + "'";
            deleteByWhere(where);
        }

        if (tagDefs != null && tagDefs.size() > 0) {
            for (VideoTagDef tagDef : tagDefs) {
                tagDef.setActId(actId);
                save(tagDef);
            }
        }

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VideoTagDef)) return false;

        VideoTagDef that = (VideoTagDef) o;

        if (!getTag().equals(that.getTag())) return false;
        return getTagId().equals(that.getTagId());

    }

    @Override
    public int hashCode() {
        int result = getTag().hashCode();
        result = 31 * result + getTagId().hashCode();
        return result;
    }

    public String getActId() {
        return actId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCuid() {
        return cuid;
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getTagId() {
        return tagId;
    }

    public int getUseCount() {
        return useCount;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isDelete() {
        return delete;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * tag and tagId feed equals and hashCode, so changing either one on a def held in a HashSet or
     * used as a HashMap key leaves it in the wrong bucket.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }
}
