/*
 * Holds one label definition row of table label_list, with its name and introduction, plus static
 * JSON and storage helpers shaped like those of LabelRelationDef. The nested LabelType enum is
 * shared by both classes, and its ordinal is what gets stored. Labels arrive in two forms. Plain
 * label objects are read by parseArray and parseObject under a uid the caller supplies. Relation
 * objects are read by parseRelationArray and parseRelationObject, which take the uid from the
 * relation and the label fields from a nested info object. Parsed objects are persisted with
 * saveDef, keyed on labelId.
 */
package com.youth.weibang.def;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已定义的标签
 *
 */
@Table(name = "label_list")
public class LabelsDef implements Serializable {

    /**
     * Label categories whose ordinal is written to the labelType column of both tables, so the
     * order of these seven constants must stay fixed for stored rows to keep their meaning.
     */
    public enum LabelType {
        HOBBY,                  // 兴趣爱好
        GOODAT,                 // 擅长
        NEED,                   // 需求
        TUTOR_DEMAND,           // 家教需求
        TUTOR_SUPPLY,           // 家教供给
        YOUTH_QUIZ,             // 问答-问
        YOUTH_ANS,              // 问答-答
        ;

        /**
         * Maps a stored ordinal back to a type and falls back to HOBBY outside 0 to 6: getType(2)
         * gives NEED, while getType(7) and getType(-1) both give HOBBY.
         */
        public static LabelType getType(int i) {
            if (i < 0 || i >= LabelType.values().length) {
                return HOBBY;
            } else {
                return LabelType.values()[i];
            }
        }
    }

    @Id
    private int id = 0;
    private String uid = "";
    private String labelId = "";
    private int labelType = LabelType.HOBBY.ordinal();
    private String modelName = "";

    private String labelName = "";
    private String introduction = "";
    /**
     * Defaults to true; parseObject overwrites it from is_invalide, where any nonzero value gives
     * true.
     */
    private boolean isInvalide = true;
    private long modifyTime = 0L;
    private long createTime = 0L;

    /**
     * Hands the object to DbHelper.save with no null check here; exceptions are printed and
     * swallowed.
     */
    public static void save(LabelsDef labelsDef) {
        try {
            DbHelper.save(labelsDef);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Ignores null objects and objects with an empty labelId. Otherwise it saves through
     * saveSafelyByWhere with the where clause labelId = 'value', the value quoted by
     * DatabaseUtils.sqlEscapeString.
     */
    public static void saveDef(LabelsDef labelsDef) {
        if (null == labelsDef || TextUtils.isEmpty(labelsDef.getLabelId())) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("labelId");
        stringBuilder.append(" = ");
        stringBuilder.append(DatabaseUtils.sqlEscapeString(labelsDef.getLabelId()));
        String where = stringBuilder.toString();

        saveSafelyByWhere(labelsDef, where);
    }

    /**
     * The where text reaches DbHelper.replaceWhereArgs unchanged, so any value in it must already
     * be quoted.
     */
    public static void saveSafelyByWhere(LabelsDef labelsDef, String where) {

        try {
            DbHelper.replaceWhereArgs(labelsDef, where, LabelsDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(LabelsDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static List<LabelsDef> findAllBySql(String strSQL) {
        if (TextUtils.isEmpty(strSQL)) {
            new ArrayList<>();
        }

        List<LabelsDef> list = null;

        try {
            list = DbHelper.findAllBySql(LabelsDef.class, strSQL);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // A caught exception or a null result becomes an empty list, so this never returns null.
        if (null == list) {
            list = new ArrayList<>();
        }

        return list;
    }

    /**
     * Only a null object yields null. The LabelType decides which keys hold the name and
     * introduction, e.g. NEED reads need_name and need_introduction. The label ID always comes
     * from _id, and uid comes from the argument, not from the JSON.
     */
    public static LabelsDef parseObject(String uid, JSONObject jsonObject, LabelType labelType) {

        if (null == jsonObject) {
            return null;
        }

        LabelsDef labelsDef = new LabelsDef();

        if (LabelType.HOBBY == labelType) {
            labelsDef.setLabelName(JsonHelper.getString(jsonObject, "hobby_name"));
            labelsDef.setIntroduction(JsonHelper.getString(jsonObject, "hobby_introduction"));
        } else if (LabelType.GOODAT == labelType) {
            labelsDef.setLabelName(JsonHelper.getString(jsonObject, "interest_name"));
            labelsDef.setIntroduction(JsonHelper.getString(jsonObject, "interest_introduction"));
        } else if (LabelType.NEED == labelType) {
            labelsDef.setLabelName(JsonHelper.getString(jsonObject, "need_name"));
            labelsDef.setIntroduction(JsonHelper.getString(jsonObject, "need_introduction"));
        } else if (LabelType.TUTOR_DEMAND == labelType) {
            labelsDef.setLabelName(JsonHelper.getString(jsonObject, "tag_tutor_demand_name"));
            labelsDef.setIntroduction(JsonHelper.getString(jsonObject, "tag_tutor_demand_introduction"));
        } else if (LabelType.TUTOR_SUPPLY == labelType) {
            labelsDef.setLabelName(JsonHelper.getString(jsonObject, "tag_tutor_supply_name"));
            labelsDef.setIntroduction(JsonHelper.getString(jsonObject, "tag_tutor_supply_introduction"));
        } else if (LabelType.YOUTH_QUIZ == labelType) {
            labelsDef.setLabelName(JsonHelper.getString(jsonObject, "tag_qnzs_problem_name"));
            labelsDef.setIntroduction(JsonHelper.getString(jsonObject, "tag_qnzs_problem_introduction"));
        } else if (LabelType.YOUTH_ANS == labelType) {
            labelsDef.setLabelName(JsonHelper.getString(jsonObject, "tag_qnzs_answer_name"));
            labelsDef.setIntroduction(JsonHelper.getString(jsonObject, "tag_qnzs_answer_introduction"));
        }

        labelsDef.setUid(uid);
        labelsDef.setLabelType(labelType.ordinal());
        labelsDef.setLabelId(JsonHelper.getString(jsonObject, "_id"));
        labelsDef.setModelName(JsonHelper.getString(jsonObject, "modelName"));
        labelsDef.setInvalide(0 == JsonHelper.getInt(jsonObject, "is_invalide") ? false : true);
        labelsDef.setCreateTime(JsonHelper.getLong(jsonObject, "create_time"));
        labelsDef.setModifyTime(JsonHelper.getLong(jsonObject, "modify_time"));

        return labelsDef;
    }

    /**
     * Also returns null when uid is empty, because every parsed label copies that uid; a null or
     * empty array likewise gives null rather than an empty list.
     */
    public static List<LabelsDef> parseArray(String uid, JSONArray jsonArray, LabelType labelType) {
        if (null == jsonArray || jsonArray.length() <= 0 || TextUtils.isEmpty(uid)) {
            return null;
        }

        List<LabelsDef> result = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = JsonHelper.getJsonObject(jsonArray, i);
            LabelsDef item = parseObject(uid, object, labelType);
            if (null != item) {
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Reads uid from the outer relation object, then parses the label fields from a nested object
     * under a per-type key, such as hobby_info for HOBBY or tag_tutor_supply_info for
     * TUTOR_SUPPLY, so the label takes on the relation's user.
     */
    public static LabelsDef parseRelationObject(JSONObject jsonObject, LabelType labelType) {

        String uid = JsonHelper.getString(jsonObject, "uid"); // 用户ID

        String labelInfoKey;
        if (LabelType.HOBBY == labelType) {
            labelInfoKey = "hobby_info";
        } else if (LabelType.GOODAT == labelType) {
            labelInfoKey = "interest_info";
        } else if (LabelType.NEED == labelType) {
            labelInfoKey = "need_info";
        } else if (LabelType.TUTOR_DEMAND == labelType) {
            labelInfoKey = "tag_tutor_demand_info";
        } else if (LabelType.TUTOR_SUPPLY == labelType) {
            labelInfoKey = "tag_tutor_supply_info";
        } else if (LabelType.YOUTH_QUIZ == labelType) {
            labelInfoKey = "tag_qnzs_problem_info";
        } else if (LabelType.YOUTH_ANS == labelType) {
            labelInfoKey = "tag_qnzs_answer_info";
        } else {
            // A labelType not matched above parses the outer object itself.
            return parseObject(uid, jsonObject, labelType);
        }

        // If this nested lookup yields null, parseObject returns null and parseRelationArray drops
        // the entry.
        JSONObject object = JsonHelper.getJsonObject(jsonObject, labelInfoKey);
        return parseObject(uid, object, labelType);
    }

    /**
     * Returns null for a null or empty array and skips entries that parse to null; no uid check is
     * needed because each element supplies its own.
     */
    public static List<LabelsDef> parseRelationArray(JSONArray jsonArray, LabelType labelType) {
        if (null == jsonArray || jsonArray.length() <= 0) {
            return null;
        }

        List<LabelsDef> result = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = JsonHelper.getJsonObject(jsonArray, i);
            LabelsDef item = parseRelationObject(object, labelType);
            if (null != item) {
                result.add(item);
            }
        }

        return result;
    }


    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean isInvalide() {
        return isInvalide;
    }

    public void setInvalide(boolean invalide) {
        isInvalide = invalide;
    }
}
