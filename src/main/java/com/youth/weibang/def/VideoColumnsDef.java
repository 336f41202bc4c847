/*
 * Describes one entry of the video channel list: a channel, an application for a channel, or a
 * section marker such as the hot tab, told apart by type. parseObject and parseArray build entries
 * from server JSON, and newHotDef builds the hot entry locally. Equality and hashing use channelId
 * alone, so lists and sets treat entries for the same channel as one.
 */
package com.youth.weibang.def;

import com.youth.weibang.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>视频 - 频道信息定义</p>
 */

public class VideoColumnsDef {


    private String myUid = "";                              // 我的uid
    private String applyId = "";                            // 申请频道id
    private String noticeId = "";                           // 被拒绝后平台推送id
    private String channelId = "";                          // 频道Id
    private int verifyStatus = 0;                           // 申请频道认证状态. - 等待验证：0， 已认证、审核通过：1 , 审核被拒绝(比如：包含敏感信息、侵权信息)：2， 审核被拒绝(与频道主题无关):3
    private String text = "";                               // 申请频道的文字描述
    private String tags = "";                               // 申请频道的标签
    private long createTime = 0;                            // 创建时间
    private int type = 0;                                   // 列表的项的类型 0-频道 1-申请频道区域 2-推荐频道区域 3-热门
    private String channelName = "";                        // 频道名称
    private String topPicUrl = "";                          // 频道的头部图标url
    private int videoCount = 0;                             // 该频道下面的视频数量


    /**
     * A null object yields a blank entry, so this never returns null. Each field comes from its
     * own key; createTime is read from "ct".
     */
    public static VideoColumnsDef parseObject(JSONObject obj) {

        if (obj == null) {
            return new VideoColumnsDef();
        }

        VideoColumnsDef def = new VideoColumnsDef();
        def.setMyUid(JsonHelper.getString(obj, "my_uid"));
        def.setApplyId(JsonHelper.getString(obj, "apply_id"));
        def.setNoticeId(JsonHelper.getString(obj, "notice_id"));
        def.setChannelId(JsonHelper.getString(obj, "channel_id"));
        def.setVerifyStatus(JsonHelper.getInt(obj, "verify_status"));
        def.setText(JsonHelper.getString(obj, "text"));
        def.setTags(JsonHelper.getString(obj, "tags"));
        def.setCreateTime(JsonHelper.getLong(obj, "ct"));
        def.setType(JsonHelper.getInt(obj, "type"));
        def.setChannelName(JsonHelper.getString(obj, "channel_name"));
        def.setTopPicUrl(JsonHelper.getString(obj, "top_pic_url"));
        def.setVideoCount(JsonHelper.getInt(obj, "video_count"));

        return def;
    }

    /**
     * Keeps the input order, and a null or empty array yields an empty, modifiable list. If
     * JsonHelper.getJsonObject returns null for an element, a blank entry is still added, because
     * parseObject returns a default def for null.
     */
    public static List<VideoColumnsDef> parseArray(JSONArray array) {

        List<VideoColumnsDef> defList = new ArrayList<>();

        if (array == null || array.length() <= 0) {
            return defList;
        }

        for (int i = 0; i < array.length(); i++) {

            JSONObject obj = JsonHelper.getJsonObject(array, i);
            VideoColumnsDef def = parseObject(obj);

            if (def != null) {
                defList.add(def);
            }

        }

        return defList;
    }

    /**
     * Builds the hot tab locally. Type 3 is the hot kind in the type field's list, and
     * verifyStatus is reused as a selection flag here: 1 when selected and 0 otherwise, not an
     * application status. channelId stays empty.
     */
    public static VideoColumnsDef newHotDef(boolean isSelected) {
        VideoColumnsDef def = new VideoColumnsDef();
        def.setChannelName("热门");
        def.setType(3);
        def.setVerifyStatus(isSelected ? 1 : 0);
        return def;
    }


    /**
     * Only channelId is compared, so two entries for the same channel are equal even when name,
     * type or status differ. Every entry with an empty channelId, including every newHotDef
     * result, equals every other such entry. hashCode uses the same field, which keeps the two
     * consistent.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoColumnsDef)) {
            return false;
        }

        VideoColumnsDef def = (VideoColumnsDef) obj;

        return getChannelId().equals(def.getChannelId());

    }

    @Override
    public int hashCode() {
        return getChannelId().hashCode();
    }

    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getTopPicUrl() {
        return topPicUrl;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

}
