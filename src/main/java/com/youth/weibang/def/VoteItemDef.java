/*
 * Maps vote options in the vote_item_list table to objects, filled from server JSON or read back
 * from the database. parseArray walks a JSON array and passes each element to parseObject together
 * with the caller's voteId, which parseObject does not read from the element itself. save stores
 * one item, and getDbVoteItemList reads all items of a vote, sorted by voteItemSeq, through
 * findAllByWhere. Every database call catches and prints its own exceptions, so a failed read
 * shows up as an empty list.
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
import org.json.JSONObject;

/**
 * 投票选项定义
 */

@Table(name = "vote_item_list")
public class VoteItemDef implements Serializable{
    @Transient
    private static final long serialVersionUID = 1L;

    /** 数据库ID */
    private int id = 0;
    /** 投票ID */
    private String voteId = "";
    /** 投票类型 */
    private int voteType = 0;
    /** 投票条目ID */
    private String voteItemId = "";
    /** 投票条目文字内容 */
    private String textContent = "";
    /** 投票条目图片原图URL */
    private String picOrigUrl = "";
    /** 投票条目图片缩略图URL */
    private String picThumUrl = "";
    /**
     * Picture caption from the key p_text. The picture URLs above come from p_o_url and p_t_url,
     * and the file name below comes from p_filename.
     */
    private String picDesc = "";
    /** 投票条目图片文件名 */
    private String picFileName = "";
    /**
     * The voice fields come from vo_text, vo_url and vo_filename, and voiceLength comes from the
     * integer key vo_audio_length.
     */
    private String voiceDesc = "";
    private String voiceUrl = "";
    private String voiceFileName = "";
    private int voiceLength = 0;
    /**
     * Video caption and URL, from the keys vi_text and vi_url.
     */
    private String videoDesc = "";
    private String videoUrl = "";
    /** 实名投票该选项人数 */
    private int nanoVoteUserCount = 0;
    /**
     * Anonymous counterpart of nanoVoteUserCount, from the key anovotusercount.
     */
    private int anoVoteUserCount = 0;
    /** 实名投票该选项票数 */
    private int nanoVoteCount = 0;
    /**
     * Anonymous counterpart of nanoVoteCount, from the key anovotcount.
     */
    private int anoVoteCount = 0;
    /** 当前用户匿名投票该选项数目 */
    private int myAnoVoteCount = 0;
    /**
     * Real-name counterpart of myAnoVoteCount, from the key my_nanovotcount.
     */
    private int myNanoVoteCount = 0;
    /**
     * Comes from the key seq. getDbVoteItemList sorts on this column, so items stored with seq 3,
     * 1, 2 come back in the order 1, 2, 3.
     */
    private int voteItemSeq = 0;
    /**
     * Filled from the key p_sid.
     */
    private String resourceId = "";
    /**
     * parseObject sets none of the three extra fields, so they stay empty strings unless a setter
     * fills them.
     */
    private String extraId = "";
    private String extraType = "";
    private String extraDesc = "";
    /** 不保存到数据库 */
    @Transient
    private boolean isChecked = false;
    @Transient
    private String voteItemBgColor = "";


    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(VoteItemDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * An empty where string returns an empty list without a query. The where text is passed whole,
     * so a trailing ORDER BY clause goes along with it. Exceptions are printed and a null result
     * becomes an empty list.
     */
    public static List<VoteItemDef> findAllByWhere(String where) {
        if (TextUtils.isEmpty(where)) return new ArrayList<>();
        List<VoteItemDef> defList = null;
        try {
            defList = DbHelper.findAllByWhereArgs(VoteItemDef.class, where);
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
     * An empty or null voteId returns an empty list before any query is built.
     */
    public static List<VoteItemDef> getDbVoteItemList(String voteId) {

        if (TextUtils.isEmpty(voteId)) return new ArrayList<>();

        // single quotes are doubled so the id stays inside the SQL literal
        String where = "voteId = '" + voteId.replace("'", "''") + "' ORDER BY voteItemSeq";
        List<VoteItemDef> defList = findAllByWhere(where);
        if (defList == null || defList.size() <= 0) {
            return new ArrayList<>();
        }

        return defList;
    }

    /**
     * 解析
     */
    public static List<VoteItemDef> parseArray(JSONArray jsonArray, String voteId) {

        // A null or empty array gives a new empty list; otherwise every element is given the same
        // voteId from the caller.
        if (jsonArray != null && jsonArray.length() > 0) {
            List<VoteItemDef> defList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                VoteItemDef def = parseObject(JsonHelper.getJsonObject(jsonArray, i), voteId);
                if (def != null) {
                    defList.add(def);
                }
            }
            return defList;
        }
        return new ArrayList<>();
    }

    /**
     * 解析
     */
    public static VoteItemDef parseObject(JSONObject jsonObject, String voteId) {
        // A null object returns a bare default instance without the voteId applied, so its voteId
        // stays empty. The JSON key id goes to voteItemId, never to the database id, which stays 0
        // on parsed objects.
        if (jsonObject == null) return new VoteItemDef();

        VoteItemDef def = new VoteItemDef();

        def.setVoteId(voteId);
        def.setVoteItemId(JsonHelper.getString(jsonObject, "id"));
        // voteType is read from each option element's own type key.
        def.setVoteType(JsonHelper.getInt(jsonObject, "type"));
        def.setTextContent(JsonHelper.getString(jsonObject, "t_text"));
        def.setPicDesc(JsonHelper.getString(jsonObject, "p_text"));
        def.setPicOrigUrl(JsonHelper.getString(jsonObject, "p_o_url"));
        def.setPicThumUrl(JsonHelper.getString(jsonObject, "p_t_url"));
        def.setPicFileName(JsonHelper.getString(jsonObject, "p_filename"));
        def.setVoiceDesc(JsonHelper.getString(jsonObject, "vo_text"));
        def.setVoiceUrl(JsonHelper.getString(jsonObject, "vo_url"));
        def.setVoiceFileName(JsonHelper.getString(jsonObject, "vo_filename"));
        def.setVoiceLength(JsonHelper.getInt(jsonObject, "vo_audio_length"));
        def.setVideoDesc(JsonHelper.getString(jsonObject, "vi_text"));
        def.setVideoUrl(JsonHelper.getString(jsonObject, "vi_url"));
        def.setNanoVoteUserCount(JsonHelper.getInt(jsonObject, "nanovotusercount"));
        def.setAnoVoteUserCount(JsonHelper.getInt(jsonObject, "anovotusercount"));
        def.setNanoVoteCount(JsonHelper.getInt(jsonObject, "nanovotcount"));
        def.setAnoVoteCount(JsonHelper.getInt(jsonObject, "anovotcount"));
        def.setMyAnoVoteCount(JsonHelper.getInt(jsonObject, "my_anovotcount"));
        def.setMyNanoVoteCount(JsonHelper.getInt(jsonObject, "my_nanovotcount"));
        def.setVoteItemSeq(JsonHelper.getInt(jsonObject, "seq"));
        def.setResourceId(JsonHelper.getString(jsonObject, "p_sid"));

        return def;
    }

    /**
     * 保存投票项目信息
     */
    public static void save(VoteItemDef voteItemDef) {
        // Exceptions from DbHelper.save are printed and swallowed, so the caller gets no sign that
        // the row was not stored.
        try {
            DbHelper.save(voteItemDef);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public int getAnoVoteCount() {
        return anoVoteCount;
    }

    public int getAnoVoteUserCount() {
        return anoVoteUserCount;
    }

    public String getExtraDesc() {
        return extraDesc;
    }

    public String getExtraId() {
        return extraId;
    }

    public String getExtraType() {
        return extraType;
    }

    public int getId() {
        return id;
    }

    public int getMyAnoVoteCount() {
        return myAnoVoteCount;
    }

    public int getMyNanoVoteCount() {
        return myNanoVoteCount;
    }

    public int getNanoVoteCount() {
        return nanoVoteCount;
    }

    public int getNanoVoteUserCount() {
        return nanoVoteUserCount;
    }

    public String getPicDesc() {
        return picDesc;
    }

    public String getPicFileName() {
        return picFileName;
    }

    public String getPicOrigUrl() {
        return picOrigUrl;
    }

    public String getPicThumUrl() {
        return picThumUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVoiceDesc() {
        return voiceDesc;
    }

    public String getVoiceFileName() {
        return voiceFileName;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getVoteId() {
        return voteId;
    }

    public String getVoteItemBgColor() {
        return voteItemBgColor;
    }

    public String getVoteItemId() {
        return voteItemId;
    }

    public int getVoteItemSeq() {
        return voteItemSeq;
    }

    public int getVoteType() {
        return voteType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAnoVoteCount(int anoVoteCount) {
        this.anoVoteCount = anoVoteCount;
    }

    public void setAnoVoteUserCount(int anoVoteUserCount) {
        this.anoVoteUserCount = anoVoteUserCount;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public void setExtraType(String extraType) {
        this.extraType = extraType;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The setter is named setIsChecked while the getter is isChecked. The flag is transient, so
     * items read back from the database start with it false.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setMyAnoVoteCount(int myAnoVoteCount) {
        this.myAnoVoteCount = myAnoVoteCount;
    }

    public void setMyNanoVoteCount(int myNanoVoteCount) {
        this.myNanoVoteCount = myNanoVoteCount;
    }

    public void setNanoVoteCount(int nanoVoteCount) {
        this.nanoVoteCount = nanoVoteCount;
    }

    public void setNanoVoteUserCount(int nanoVoteUserCount) {
        this.nanoVoteUserCount = nanoVoteUserCount;
    }

    public void setPicDesc(String picDesc) {
        this.picDesc = picDesc;
    }

    public void setPicFileName(String picFileName) {
        this.picFileName = picFileName;
    }

    public void setPicOrigUrl(String picOrigUrl) {
        this.picOrigUrl = picOrigUrl;
    }

    public void setPicThumUrl(String picThumUrl) {
        this.picThumUrl = picThumUrl;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVoiceDesc(String voiceDesc) {
        this.voiceDesc = voiceDesc;
    }

    public void setVoiceFileName(String voiceFileName) {
        this.voiceFileName = voiceFileName;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public void setVoteItemBgColor(String voteItemBgColor) {
        this.voteItemBgColor = voteItemBgColor;
    }

    /**
     * Holds the server id of the option, which is separate from the database id set through setId.
     */
    public void setVoteItemId(String voteItemId) {
        this.voteItemId = voteItemId;
    }

    public void setVoteItemSeq(int voteItemSeq) {
        this.voteItemSeq = voteItemSeq;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }
}
