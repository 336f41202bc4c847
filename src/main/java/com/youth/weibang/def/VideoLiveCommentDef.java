/*
 * Models one comment, or one flower entry, shown under a video or news item, and builds lists of
 * them from server JSON. parseObject maps the full comment form and turns the integer keys
 * is_flower, is_essence and is_top into booleans. parseFlowerArray maps a shorter form with
 * different key names and marks every entry as a flower. Equality and hashing combine commentId
 * with uid, so two objects are the same comment only when both fields match.
 */
package com.youth.weibang.def;

import com.youth.weibang.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>实况评论信息</p>
 */

public class VideoLiveCommentDef {

    private String commentId = "";                          // 评论id（视频 - 单话id，资讯 - 点赞id）
    private String uid = "";                                // 用户id
    private String name = "";                               // 用户名称
    private String text = "";                               // 评论文字
    private String verifyStatusDes = "";                    // 视频 - 认证状态信息
    private int euCount = 0;                                // 视频 - 点赞数
    /**
     * Only parseFlowerArray fills this, from key "n"; parseObject leaves it at 0.
     */
    private int flowerCount = 0;                            // 视频 - 弹花数
    private int verifyStatus = 0;                           // 认证的状态. - 等待验证：0， 已认证：1 , 认证失败：2, 认证回执：3
    /**
     * Not read by either parser, so it stays false until setMyPraise is called.
     */
    private boolean myPraise = false;                       // 我是否点赞了
    private boolean flower = false;                         // 是否是弹花
    private boolean essence = false;                        // 资讯 - 是否是精华回复
    private boolean top = false;                            // 视频 - 是否是置顶回复
    /**
     * parseObject does not read this either, so parsed comments keep false until setNeedVerify is
     * called.
     */
    private boolean needVerify = false;                     // 视频 - 用户是否需要审核. 0 - 否， 1 - 是
    private int type = 0;                                   // 评论类型(0-不显示，1-文字, 2-图片, 3-文字+图片)
    private String originUrl = "";                          // 图像的原始地址
    private String thumbUrl = "";                           // 图像的缩略图地址
    private String desc = "";                               // 好友回复对应的文字



    /**
     * Null input yields a blank comment, never null. A flag key counts as true for any nonzero
     * value, so 2 or -1 also sets flower, essence or top. Fields this method does not read keep
     * their initial values.
     */
    public static VideoLiveCommentDef parseObject(JSONObject obj) {

        if (obj == null) {
            return new VideoLiveCommentDef();
        }

        VideoLiveCommentDef def = new VideoLiveCommentDef();

        def.setCommentId(JsonHelper.getString(obj, "id"));
        def.setUid(JsonHelper.getString(obj, "uid"));
        def.setName(JsonHelper.getString(obj, "name"));
        def.setText(JsonHelper.getString(obj, "text"));
        def.setEuCount(JsonHelper.getInt(obj, "eu_count"));
        def.setFlower(JsonHelper.getInt(obj, "is_flower") != 0);
        def.setVerifyStatusDes(JsonHelper.getString(obj, "verify_status_des"));
        def.setVerifyStatus(JsonHelper.getInt(obj, "verify_status"));
        def.setEssence(JsonHelper.getInt(obj, "is_essence") != 0);
        def.setTop(JsonHelper.getInt(obj, "is_top") != 0);
        def.setType(JsonHelper.getInt(obj, "type"));
        def.setOriginUrl(JsonHelper.getString(obj, "o_url"));
        def.setThumbUrl(JsonHelper.getString(obj, "b_url"));
        def.setDesc(JsonHelper.getString(obj, "dc"));
        return def;
    }


    /**
     * 视频 - 实况回复弹花列表
     */
    public static List<VideoLiveCommentDef> parseFlowerArray(JSONArray arr) {
        // Null yields an empty list. Otherwise there is one entry per element, in order, and each
        // entry's commentId stays empty; as a result, two flower entries from the same uid are
        // equal under equals.
        if (arr == null) {
            return new ArrayList<>(0);
        }

        List<VideoLiveCommentDef> flowerDefList = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = JsonHelper.getJsonObject(arr, i);
            VideoLiveCommentDef def = new VideoLiveCommentDef();
            // Set to true for every entry, because this form reads no flower flag from the JSON.
            def.setFlower(true);
            def.setFlowerCount(JsonHelper.getInt(obj, "n"));
            def.setText(JsonHelper.getString(obj, "txt"));
            def.setName(JsonHelper.getString(obj, "dn"));
            def.setUid(JsonHelper.getString(obj, "uid"));

            flowerDefList.add(def);
        }

        return flowerDefList;
    }

    /**
     * A null or empty array yields an empty list. If JsonHelper.getJsonObject returns null for an
     * element, a blank comment from parseObject is added in its place.
     */
    public static List<VideoLiveCommentDef> parseArray(JSONArray array) {

        List<VideoLiveCommentDef> defList = new ArrayList<>();

        if (array == null || array.length() <= 0) {
            return defList;
        }

        for (int i = 0; i < array.length(); i++) {

            JSONObject obj = JsonHelper.getJsonObject(array, i);
            VideoLiveCommentDef def = parseObject(obj);
            if (def != null) {
                defList.add(def);
            }
        }

        return defList;
    }

    /**
     * Both commentId and uid must match. For entries from parseFlowerArray both ids are empty, so
     * equality comes down to uid alone.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoLiveCommentDef)) {
            return false;
        }

        VideoLiveCommentDef def = (VideoLiveCommentDef) obj;

        if (!this.commentId.equals(def.commentId)) {
            return false;
        }

        return this.uid.equals(def.uid);
    }

    /**
     * Built from the same two fields as equals, which keeps the two consistent. An empty commentId
     * adds 0 * 31, so the hash is just uid.hashCode().
     */
    @Override
    public int hashCode() {
        return this.commentId.hashCode() * 31 + this.uid.hashCode();
    }

    public String getVerifyStatusDes() {
        return verifyStatusDes;
    }

    public void setVerifyStatusDes(String verifyStatusDes) {
        this.verifyStatusDes = verifyStatusDes;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getEuCount() {
        return euCount;
    }

    public void setEuCount(int euCount) {
        this.euCount = euCount;
    }

    public int getFlowerCount() {
        return flowerCount;
    }

    public void setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
    }

    public boolean isMyPraise() {
        return myPraise;
    }

    public void setMyPraise(boolean myPraise) {
        this.myPraise = myPraise;
    }

    public boolean isFlower() {
        return flower;
    }

    public void setFlower(boolean flower) {
        this.flower = flower;
    }

    public boolean isEssence() {
        return essence;
    }

    public void setEssence(boolean essence) {
        this.essence = essence;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
