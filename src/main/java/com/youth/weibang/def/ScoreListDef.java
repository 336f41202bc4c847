/*
 * Holds one vote (表决) definition and moves it between three forms: server JSON read by parseObject
 * and parseArray, JSON built by getJSONObject for sending (including its item list), and rows of
 * the local score_list table handled through DbHelper. Choice fields such as type, anonymity and
 * result visibility are kept as int ordinals of the nested enums, whose getType methods turn an
 * int back into a constant with a fallback. Because scoreItemList is transient, table queries fill
 * only the scalar columns. getDbScoreListDefByScoreId attaches the items afterwards through
 * ScoreItemDef, and getDbScoreListDefByRelId first resolves a relation id to a scoreId through
 * ScoreRelationDef. The save, update and find helpers catch and print exceptions rather than
 * throwing them.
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
 * 表决列表数据
 */
@Table(name = "score_list")
public class ScoreListDef implements Serializable {
    
    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * 表决的类型
     */
    public static enum ScoreType {
        
        /**
         * 表决类型枚举
         * NONE / TEXT 文本类型 / PIC 图片类型 / VOICE 音频类型 / VIDEO 视频类型
         */
        NONE, TEXT, PIC, VOICE, VIDEO;
        
        /**
         * Maps a stored int back to a constant by ordinal: 2 gives PIC, while -1 or 5 (the five
         * constants are 0 to 4) fall back to NONE instead of throwing
         * ArrayIndexOutOfBoundsException. Reordering the constants would change what every stored
         * int means.
         */
        public static ScoreType getType(int index) {
            if (index >= 0 && index < ScoreType.values().length) {
                return ScoreType.values()[index];
            } else {
                return NONE;
            }
        }
    }

    /**
     * 匿名类型
     */
    public static enum AnonymousType {
        
        /**
         * NO_ANONYMOUS 不能匿名 / SELECT_ANONYMOUS 选择是否匿名 / ALL_ANONYMOUS
         */
        NO_ANONYMOUS, SELECT_ANONYMOUS, ALL_ANONYMOUS;
        
        /**
         * Uses the same ordinal lookup over three constants: 1 gives SELECT_ANONYMOUS, and any
         * value outside 0 to 2 falls back to NO_ANONYMOUS.
         */
        public static AnonymousType getType(int index) {
            if (index >= 0 && index < AnonymousType.values().length) {
                return AnonymousType.values()[index];
            } else {
                return NO_ANONYMOUS;
            }
        }
    }

    /**
     * 查看结果类型
     */
    public static enum ResultVisbType {
        
        /**
         * INVISIBLE 不可查看 / VOTED_VISIBLE 投过票的成员可查 / VISIBLE 所有人可查
         */
        INVISIBLE, VOTED_VISIBLE, VISIBLE;
        
        /**
         * Uses the same ordinal lookup over three constants: 2 gives VISIBLE, and any value
         * outside 0 to 2 gives INVISIBLE.
         */
        public static ResultVisbType getType(int index) {
            if (index >= 0 && index < ResultVisbType.values().length) {
                return ResultVisbType.values()[index];
            } else {
                return INVISIBLE;
            }
        }
    }

    /**
     * This is the local row id. parseObject never sets it and getJSONObject never sends it, so
     * objects built from JSON keep 0.
     */
    private int id = 0;
    private String scoreId = "";
    /**
     * Holds an ordinal of ScoreType, so the default is 1 (TEXT). parseObject overwrites it with
     * the raw score_type value without a range check.
     */
    private int scoreType = ScoreType.TEXT.ordinal();
    /**
     * parseObject reads is_multiselect as a boolean, while getJSONObject writes it back as 1 or 0.
     */
    private boolean isMultiSelect = false;
    /**
     * The minimum and maximum both default to 0 and are copied to and from JSON unchanged, with no
     * check that the minimum is not above the maximum.
     */
    private int minMultiSelect = 0;
    private int maxMultiSelect = 0;
    
    /** 每人最大可投票条数 */
    private int maxScoreCount = 0;
    /** 每次投票的最小时间间隔 */
    private long oneScoreMinTimespace = 0L;
    /** 表决的截止时间 */
    private long scoreCloseTime = 0L;
    
    /**
     * Both fields hold enum ordinals and default to 0, that is NO_ANONYMOUS and INVISIBLE. Convert
     * them with AnonymousType.getType and ResultVisbType.getType.
     */
    private int anonymousType = AnonymousType.NO_ANONYMOUS.ordinal();
    private int resultVisbType = ResultVisbType.INVISIBLE.ordinal();
    /**
     * These three counts are filled only from the server keys nanoscoreusercount,
     * anoscoreusercount and totalscoreusercount, and getJSONObject does not send them.
     */
    private int nanoUserCount = 0;
    private int anoUserCount = 0;
    private int totalUserCount = 0;
    // 参与表决的总人数(去重后)
    private int totalScoreUserCountNoRepeat = 0;

    // 表决是否已被关闭 0未关闭/非0已关闭
    private boolean isClose = false;
    
    /**
     * Text and colour strings default to empty rather than null, and title, content and their
     * colours travel both ways through JSON.
     */
    private String title = "";
    private String titleColor = "";
    private String content = "";
    private String contentColor = "";
    /**
     * topPicFilename goes both ways through JSON. topPicUrl is only read from JSON and is changed
     * in the table by update(scoreId, scoreType, topPicUrl). topPicResId is only written out, as
     * score_top_pic_sid.
     */
    private String topPicFilename = "";
    private String topPicUrl = "";
    private String topPicResId = "";
    private String gradeType = "";

    /**
     * The timestamps are read from create_time and modify_time but are not written by
     * getJSONObject.
     */
    private long createTime = 0L;
    private long modifyTime = 0L;

    /**
     * 表决内容列表
     */
    @Transient
    public List<ScoreItemDef> scoreItemList = null; 
    
    
    /**
     * Keeps every field at its declared default; parseObject starts from this and overwrites only
     * the fields it reads.
     */
    public ScoreListDef() {
        
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getScoreId() {
        return scoreId;
    }

    public void setScoreId(String scoreId) {
        this.scoreId = scoreId;
    }

    public int getScoreType() {
        return scoreType;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    public void setIsMultiSelect(boolean isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
    }

    public int getMinMultiSelect() {
        return minMultiSelect;
    }

    public void setMinMultiSelect(int minMultiSelect) {
        this.minMultiSelect = minMultiSelect;
    }

    public int getMaxMultiSelect() {
        return maxMultiSelect;
    }

    public void setMaxMultiSelect(int maxMultiSelect) {
        this.maxMultiSelect = maxMultiSelect;
    }

    public int getMaxScoreCount() {
        return maxScoreCount;
    }

    public void setMaxScoreCount(int maxScoreCount) {
        this.maxScoreCount = maxScoreCount;
    }

    public long getOneScoreMinTimespace() {
        return oneScoreMinTimespace;
    }
    
    public void setOneScoreMinTimespace(long oneScoreMinTimespace) {
        this.oneScoreMinTimespace = oneScoreMinTimespace;
    }
    
    public long getScoreCloseTime() {
        return scoreCloseTime;
    }
    
    public void setScoreCloseTime(long scoreCloseTime) {
        this.scoreCloseTime = scoreCloseTime;
    }

    public int getAnonymousType() {
        return anonymousType;
    }

    public void setAnonymousType(int anonymousType) {
        this.anonymousType = anonymousType;
    }

    public int getResultVisbType() {
        return resultVisbType;
    }

    public void setResultVisbType(int resultVisbType) {
        this.resultVisbType = resultVisbType;
    }

    public int getNanoUserCount() {
        return nanoUserCount;
    }

    public void setNanoUserCount(int nanoUserCount) {
        this.nanoUserCount = nanoUserCount;
    }

    public int getAnoUserCount() {
        return anoUserCount;
    }

    public void setAnoUserCount(int anoUserCount) {
        this.anoUserCount = anoUserCount;
    }

    public int getTotalUserCount() {
        return totalUserCount;
    }

    public void setTotalUserCount(int totalUserCount) {
        this.totalUserCount = totalUserCount;
    }


    public int getTotalScoreUserCountNoRepeat() {
        return totalScoreUserCountNoRepeat;
    }
    
    public void setTotalScoreUserCountNoRepeat(int totalScoreUserCountNoRepeat) {
        this.totalScoreUserCountNoRepeat = totalScoreUserCountNoRepeat;
    }

    /**
     * Returns true when the server's is_close value was nonzero at parse time, or when setIsClose
     * set it.
     */
    public boolean isClose() {
        return isClose;
    }
    
    public void setIsClose(boolean isClose) {
        this.isClose = isClose;
    }
    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public String getTopPicFilename() {
        return topPicFilename;
    }

    public void setTopPicFilename(String topPicFilename) {
        this.topPicFilename = topPicFilename;
    }

    public String getTopPicUrl() {
        return topPicUrl;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    public String getTopPicResId() {
        return topPicResId;
    }

    public void setTopPicResId(String topPicResId) {
        this.topPicResId = topPicResId;
    }

    public String getGradeType() {
        return gradeType;
    }

    public void setGradeType(String gradeType) {
        this.gradeType = gradeType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * 从json对象中解析出表决框
     */
    public static ScoreListDef parseObject(JSONObject jsonObject) {
        // A null object yields a default instance instead of null, so callers always get an object
        // with empty strings and zero values.
        if (jsonObject == null)
            return new ScoreListDef();
        
        ScoreListDef def = new ScoreListDef();
        
        // Each key is read through JsonHelper into its own field. Keys not listed here, such as
        // score_top_pic_sid or score_item_list, are ignored, so scoreItemList stays null after
        // parsing.
        def.setScoreId(JsonHelper.getString(jsonObject, "score_id"));
        def.setScoreType(JsonHelper.getInt(jsonObject, "score_type"));
        def.setTitle(JsonHelper.getString(jsonObject, "score_title"));
        def.setTitleColor(JsonHelper.getString(jsonObject, "score_title_color"));
        def.setContent(JsonHelper.getString(jsonObject, "score_content"));
        def.setContentColor(JsonHelper.getString(jsonObject, "score_content_color"));
        def.setIsMultiSelect(JsonHelper.getBoolean(jsonObject, "is_multiselect"));
        def.setMinMultiSelect(JsonHelper.getInt(jsonObject, "min_multiselect"));
        def.setMaxMultiSelect(JsonHelper.getInt(jsonObject, "max_multiselect"));
        def.setMaxScoreCount(JsonHelper.getInt(jsonObject, "max_score_count"));
        def.setOneScoreMinTimespace(JsonHelper.getLong(jsonObject, "one_score_min_timespace"));
        def.setScoreCloseTime(JsonHelper.getLong(jsonObject, "score_close_time"));
        def.setAnonymousType(JsonHelper.getInt(jsonObject, "anonymous_type"));
        def.setResultVisbType(JsonHelper.getInt(jsonObject, "score_result_visible_type"));
        def.setTopPicFilename(JsonHelper.getString(jsonObject, "score_top_pic_filename"));
        def.setTopPicUrl(JsonHelper.getString(jsonObject, "score_top_pic_url"));
        def.setNanoUserCount(JsonHelper.getInt(jsonObject, "nanoscoreusercount"));
        def.setAnoUserCount(JsonHelper.getInt(jsonObject, "anoscoreusercount"));
        def.setTotalUserCount(JsonHelper.getInt(jsonObject, "totalscoreusercount"));
        def.setTotalScoreUserCountNoRepeat(JsonHelper.getInt(jsonObject, "totalscoreusercountnorepeat"));
        def.setGradeType(JsonHelper.getString(jsonObject, "grade_type"));
        // is_close arrives as an int, and any nonzero value counts as closed: 0 gives false, while
        // 1 or 2 give true.
        def.setIsClose(JsonHelper.getInt(jsonObject, "is_close") != 0);

        def.setCreateTime(JsonHelper.getLong(jsonObject, "create_time"));
        def.setModifyTime(JsonHelper.getLong(jsonObject, "modify_time"));
        
        return def;
    }
    
    /**
     * 从json数组中解析出表决的列表
     */
    public static List<ScoreListDef> parseArray(JSONArray jsonArray) {
        // Null or empty input gives a new empty list, never null.
        if (jsonArray == null || jsonArray.length() <= 0)
            return new ArrayList<ScoreListDef>();
        
        List<ScoreListDef> scoreDefs = new ArrayList<ScoreListDef>();
        
        // Elements are parsed in array order, so the result keeps the server's ordering.
        for (int i = 0; i < jsonArray.length(); i++) {
            ScoreListDef def = parseObject(JsonHelper.getJSONObjectAt(jsonArray, i));
            if (def != null) {
                scoreDefs.add(def);
            }
        }
        
        return scoreDefs;
    }
    
    
    /**
     * 构建Json对象
     */
    public static JSONObject getJSONObject(ScoreListDef scoreListDef) {
        // The object is created up front, so a null argument returns an empty JSONObject rather
        // than null.
        JSONObject jsonObject = new JSONObject();
        
        if (scoreListDef != null) {
            // One try block covers every put, so a JSONException stops at the failing key and the
            // partly filled object is still returned.
            try {
                jsonObject.put("score_id", scoreListDef.getScoreId());
                jsonObject.put("score_type", scoreListDef.getScoreType());
                jsonObject.put("score_title", scoreListDef.getTitle());
                jsonObject.put("score_title_color", scoreListDef.getTitleColor());
                jsonObject.put("score_content", scoreListDef.getContent());
                jsonObject.put("score_content_color", scoreListDef.getContentColor());
                
                jsonObject.put("score_top_pic_sid", scoreListDef.getTopPicResId());
                jsonObject.put("score_top_pic_filename", scoreListDef.getTopPicFilename());
                
                jsonObject.put("min_multiselect", scoreListDef.getMinMultiSelect());
                // The flag is written as the number 1 or 0 rather than as a JSON boolean.
                jsonObject.put("is_multiselect", scoreListDef.isMultiSelect() ? 1 : 0);
                jsonObject.put("max_multiselect", scoreListDef.getMaxMultiSelect());
                
                jsonObject.put("max_score_count", scoreListDef.getMaxScoreCount());
                jsonObject.put("one_score_min_timespace", scoreListDef.getOneScoreMinTimespace());
                jsonObject.put("score_close_time", scoreListDef.getScoreCloseTime());
                
                jsonObject.put("anonymous_type", scoreListDef.getAnonymousType());
                jsonObject.put("score_result_visible_type", scoreListDef.getResultVisbType());
                
                jsonObject.put("grade_type", scoreListDef.getGradeType());
                
                // The score_item_list array is always present. It is left empty when scoreItemList
                // is null or has no items.
                JSONArray scoreItemArray = new JSONArray();
                
                if (scoreListDef.scoreItemList != null && scoreListDef.scoreItemList.size() > 0) {
                    // Each item becomes one object with short keys. Text, picture, voice and video
                    // fields are all written whatever the vote's scoreType is.
                    for (ScoreItemDef item : scoreListDef.scoreItemList) {
                        JSONObject tmpItemObj = new JSONObject();
                        tmpItemObj.put("id", item.getScoreItemId());
                        tmpItemObj.put("seq", item.getScoreSeq());
                        tmpItemObj.put("t_text", item.getTextContent());
                        tmpItemObj.put("p_text", item.getPicDesc());
                        tmpItemObj.put("p_sid", item.getResId());
                        tmpItemObj.put("vo_text", item.getVoiceDesc());
                        tmpItemObj.put("vo_sid", item.getResId());
                        tmpItemObj.put("vi_text", item.getVideoDesc());
                        tmpItemObj.put("vi_url", item.getVideoUrl());
                        tmpItemObj.put("p_filename", item.getPicFileName());
                        tmpItemObj.put("vo_filename", item.getVoiceFileName());
                        tmpItemObj.put("vo_audio_length", item.getVoiceLength());
                        // Items are appended in list order, so their order in the array matches
                        // scoreItemList.
                        scoreItemArray.put(tmpItemObj);
                    }
                }
                
                jsonObject.put("score_item_list", scoreItemArray);
                
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        
        
        return jsonObject;
    }
    
    
    /*****************************************************
     * 以下是本地数据库操作
     *****************************************************/
    
    /** 转义SQL字符串中的单引号 */
    private static String sqlEscape(String value) {
        // Doubles each single quote so the value stays inside one quoted SQL literal: O'Neil
        // becomes O''Neil. A null value is passed through unchanged.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * 按scoreId保存一个ScoreListDef
     */
    public static void saveSafelyByWhere(ScoreListDef scoreListDef) {
        // Does nothing for a null object or an empty scoreId, so a row is never saved under a
        // blank key.
        if (scoreListDef == null)
            return;
        
        if (TextUtils.isEmpty(scoreListDef.getScoreId())) {
            return;
        }
        
        // For scoreId abc, this passes the clause scoreId = 'abc' to the overload below.
        saveSafelyByWhere(scoreListDef, "scoreId = '" + sqlEscape(scoreListDef.getScoreId()) + "'");
    }
    
    /**
     * 按条件保存ScoreListDef
     */
    public static void saveSafelyByWhere(ScoreListDef scoreListDef, String where) {
        if (scoreListDef == null)
            return;
        
        // Any exception from DbHelper is printed and swallowed, so the caller cannot tell whether
        // the save happened.
        try {
            DbHelper.saveSafelyByWhere(scoreListDef, where, ScoreListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        
    }
    
    /**
     * 执行一条更新语句
     */
    public static void update(String whereState) {
        // The argument is run as a complete SQL statement, not as a WHERE fragment, as the UPDATE
        // built below shows. An empty string does nothing.
        if (TextUtils.isEmpty(whereState))
            return;
        
        // Failures are printed and swallowed; nothing reports whether any row changed.
        try {
            DbHelper.executeSql(whereState, ScoreListDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    
    /**
     * 依据条件查询所有的ScoreListDef
     */
    public static List<ScoreListDef> findAllByWhere(String where) {
        // Returns this empty list for an empty clause, a thrown exception or a null result, so the
        // method never returns null.
        List<ScoreListDef> scoreListDefs = new ArrayList<ScoreListDef>();
        if (TextUtils.isEmpty(where))
            return scoreListDefs;
        
        List<ScoreListDef> defs = null;
        try {
            defs = DbHelper.findAllByWhere(ScoreListDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        
        return (defs != null) ? defs : scoreListDefs;
    }
    
    /**
     * 更新数据库中的顶部图片链接
     */
    public static void update(String scoreId, int scoreType, String topPicUrl) {
        // Skips the update unless both scoreId and topPicUrl are non-empty.
        if (TextUtils.isEmpty(scoreId) || TextUtils.isEmpty(topPicUrl))
            return;
        
        // For scoreId s1, scoreType 2 and topPicUrl x, this builds UPDATE score_list SET topPicUrl
        // = 'x' WHERE scoreId = 's1' AND scoreType = 2. The two strings are escaped and quoted,
        // and scoreType is an int that needs no quotes.
        String updateSql = "UPDATE score_list SET topPicUrl = '" 
                            + sqlEscape(topPicUrl) + "' WHERE scoreId = '" + sqlEscape(scoreId) + "' AND scoreType = " + scoreType;
        update(updateSql);
    }
    
    /**
     * 根据表决关系Id取得数据库中的表决框定义
     */
    public static ScoreListDef getDbScoreListDefByRelId(String relaId) {
        // Does two lookups: the relaId to a ScoreRelationDef row, then that row's scoreId to this
        // table. Returns null if relaId is empty, no relation row exists or its scoreId is empty.
        if (TextUtils.isEmpty(relaId))
            return null;
        
        ScoreRelationDef dbScoreRelaDef = ScoreRelationDef.getDbScoreRelaDef(relaId);
        if (dbScoreRelaDef == null || TextUtils.isEmpty(dbScoreRelaDef.getScoreId()))
            return null;
        
        return getDbScoreListDefByScoreId(dbScoreRelaDef.getScoreId());
    }
    
    /**
     * 根据scoreId取得本地的ScoreListDef
     */
    public static ScoreListDef getDbScoreListDefByScoreId(String scoreId) {
        if (TextUtils.isEmpty(scoreId))
            return null;
        
        // LIMIT 1 is appended to the condition, so at most one row comes back even if several
        // share the scoreId.
        String where = "scoreId = '" + sqlEscape(scoreId) + "' LIMIT 1";
        List<ScoreListDef> scoreListDefs = findAllByWhere(where);
        if (scoreListDefs != null && scoreListDefs.size() > 0) {
            // The items are loaded separately and attached to the first row before it is returned,
            // because the table query does not fill the transient list.
            scoreListDefs.get(0).scoreItemList = ScoreItemDef.getDbScoreItemDefs(scoreId);
            return scoreListDefs.get(0);
        }
        return null;
    }
    
}
