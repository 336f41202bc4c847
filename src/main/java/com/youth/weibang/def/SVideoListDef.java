/*
 * Models one pushed short-video list entry and turns server JSON into such entries. parseArray
 * walks a JSON array and hands each element to parseObject. It keeps only entries that have a push
 * id and a recognised push type. parseObject always copies the push header fields. For SHARE_MEDIA
 * pushes it then only attaches parsed share-media info; for other types it reads notice, channel,
 * organisation, lifecycle and share fields from the nested content object. Equality and hashing
 * rest on pushId alone, so two entries with the same push id count as one in sets and maps.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 小视频列表网络结果数据定义
 *
 */

public class SVideoListDef {

    /**
     * Every field starts as an empty string, zero or false, so string getters on a fresh instance
     * return non-null values until a setter stores null. parseObject never writes videoId,
     * contentColor, descColor, watchUserCount, eulogizeCount, the replay, videoUrl, cmcc and
     * comment fields, shorthandId, newMsgMark or jsArgs. Those keep these defaults unless a caller
     * sets them.
     */
    private String videoId = "";                                                         // sms id
    private String title = "";                                                           // sms 标题
    private String titleColor = "";                                                      // sms 标题颜色
    private String content = "";                                                         // sms 内容
    private String contentColor = "";                                                    // sms 内容颜色
    private String desc = "";                                                            // sms 描述
    private String descColor = "";                                                       // sms 描述颜色
    private String topImgUrl = "";                                                       // sms top pic url
    private String orgName = "";                                                         // sms 机构名称
    private int watchUserCount = 0;                                                      // sms 观看人数
    private int eulogizeCount = 0;                                                       // sms 点赞数
    private boolean isVideoReplay = false;                                               // sms 是否支持视频回放
    private String videoReplayUrl = "";                                                  // sms 视频回放路径
    private String videoUrl = "";                                                        // sms 视频路径
    private boolean isCmcc = false;                                                      // sms 是否是移动视频
    private String cmccUrl = "";                                                         // sms 移动视频URL
    /**
     * parseObject sets this from the integer is_video_close, true for any non-zero value.
     */
    private boolean isVideoClose = false;                                                // sms 视频是否关闭
    private boolean isCommentClose = false;                                              // sms 评论是否关闭
    private boolean isCommentNotDisplay = false;                                         // sms 是否不显示评论
    private String shorthandId = "";                                                     // sms 缩写id
    private String orgId = "";                                                           // sms 机构id
    private String channelId = "";                                                       // sms 频道id
    private String channelName = "";                                                     // sms 频道名称
    /**
     * Filled from the integer is_delete, where any non-zero value means true.
     */
    private boolean isDelete = false;                                                    // sms 是否删除
    private int lifecycle = 0;                                                           // sms 生命周期
    private long overdueTime = 0L;                                                       // sms 过期时间
    /**
     * Read directly from is_overdue; nothing in this class compares overdueTime with the clock to
     * derive it.
     */
    private boolean isOverdue = false;                                                   // sms 是否已过期
    private long createTime = 0L;                                                        // sms 创建时间
    private long modifyTime = 0L;                                                        // sms 修改时间

    private boolean newMsgMark = false;                                                  // sms 是否有新消息
    private String simpleContent = "";                                                   // sms 简略内容

    // 下列字段用于推送消息
    private String pushId = "";                                                          // 推送ID
    /**
     * Holds the raw integer p_type, which may lie outside PushType's range. Convert it with
     * PushType.getType, which maps out-of-range values to NONE, rather than indexing values()
     * directly.
     */
    private int pushType = PushType.NONE.ordinal();                                      // 推送类型
    private long pushTime = 0L;                                                          // 推送时间

    /**
     * parseObject fills this from notice_id first and lets a non-empty category_id replace it.
     */
    private String categoryId = "";                                                      // 分类ID
    private String categoryName = "";                                                    // 分类名称
    private String myUid = "";                                                           // 我的用户ID
    private String targetUrl = "";                                                       // URL地址
    private String jsArgs = "";                                                          // js参数
    private String enterDes = "";                                                        // 进入目的

    private String shareId = "";                                                         // 分享ID
    private String shareUrl = "";                                                        // 分享URL
    private String typeDesc = "";                                                        // 分享描述类型
    private String urlType = "";                                                         // 分享URL类型
    private String urlTitle = "";                                                        // 分享URL标题
    private String outUrl = "";                                                          // 外网URL


    /**
     * 分享媒体信息，for PushType.SHARE_MEDIA
     */
    private ShareMediaInfo shareMediaInfo = null;









    /**
     * 小视频推送类型
     */
    public enum PushType {
        /**
         * The declaration order is the wire mapping: p_type n is read as the constant with ordinal
         * n, so VIDEO is 1 and SHARE_MEDIA is 5. Inserting or reordering constants changes how
         * every stored and incoming pushType is read. NONE, ordinal 0, marks entries that
         * parseArray discards.
         */
        NONE,
        VIDEO,
        WEB_NORMAL_URL,
        WEB_JS_URL,
        NOTICE_SHARE,
        SHARE_MEDIA;

        /**
         * 动态获取类型
         */
        public static PushType getType(int index) {
            // The bounds check turns any index outside 0..5 into NONE instead of throwing. For
            // example, getType(6) and getType(-1) both give NONE, while getType(2) gives
            // WEB_NORMAL_URL.
            if (index < 0 || index >= values().length) {
                return NONE;
            }
            return values()[index];
        }

    }

    /**
     * 解析获取数据列表定义
     */
    public static List<SVideoListDef> parseArray(JSONArray jArr) {

        // Returns null, not an empty list, for a null or empty array, so callers must handle null.
        // A non-empty array whose entries are all filtered out still yields an empty list.
        if (jArr == null || jArr.length() <= 0) {
            return null;
        }

        List<SVideoListDef> result = new ArrayList<>();
        for (int i = 0; i < jArr.length(); i++) {
            // If JsonUtil yields null for an element, parseObject returns null and the filter
            // below drops it.
            SVideoListDef def = parseObject(JsonUtil.getJsonObject(jArr, i));
            // Keeps an entry only if it parsed, has a non-empty pushId and maps to a type other
            // than NONE. An entry with p_id "a" and p_type 5 is kept as SHARE_MEDIA, while one
            // with p_type 0 or 7 is dropped. Entries sharing a push id are all added here even
            // though equals treats them as equal.
            if (def != null && !TextUtils.isEmpty(def.getPushId()) && PushType.getType(def.getPushType()) != PushType.NONE) {
                result.add(def);
            }
        }

        return result;
    }

    /**
     * 解析获取数据定义
     */
    public static SVideoListDef parseObject(JSONObject jObj) {

        if (jObj == null) {
            return null;
        }

        SVideoListDef def = new SVideoListDef();

        // The push header fields are read from the top-level object and stored before the type
        // check, so even a SHARE_MEDIA entry carries its id, time, type and enterDes.
        long pushTime = JsonUtil.getLong(jObj, "pt");
        int pushType = JsonUtil.getInt(jObj, "p_type");
        String pushId = JsonUtil.getString(jObj, "p_id");
        String enterDes = JsonUtil.getString(jObj, "enter_des");

        def.setPushId(pushId);
        def.setPushTime(pushTime);
        def.setPushType(pushType);
        def.setEnterDes(enterDes);
        // Every remaining field comes from this nested content object, not from jObj itself.
        JSONObject content = JsonUtil.getJsonObject(jObj, "content");

        // SHARE_MEDIA entries return early: content is handed to ShareMediaParser as a JSON
        // string. None of the notice, channel or share fields below are read, so they keep their
        // defaults.
        if (PushType.SHARE_MEDIA.ordinal() == pushType) {
            ShareMediaInfo media = ShareMediaParser.parseShareMediaInfo(content.toString());
            def.setShareMediaInfo(media);
            return def;
        }
        // categoryId and title get a first value here from notice_id and notice_title. The checks
        // further down replace them only when category_id or title give non-empty strings. So
        // content with notice_title "A" and title "B" ends up titled "B", while one with only
        // notice_title "A" keeps "A".
        def.setCategoryId(JsonUtil.getString(content, "notice_id"));
        def.setTitle(JsonUtil.getString(content, "notice_title"));
        def.setContent(JsonUtil.getString(content, "noitce_content"));
        def.setTitleColor(JsonUtil.getString(content, "title_color"));
        def.setTopImgUrl(JsonUtil.getString(content, "top_pic_url"));
        def.setCreateTime(JsonUtil.getLong(content, "ct"));
        def.setModifyTime(JsonUtil.getLong(content, "mt"));

        def.setChannelId(JsonUtil.getString(content, "channel_id"));
        def.setChannelName(JsonUtil.getString(content, "channel_name"));

        def.setOrgId(JsonUtil.getString(content, "org_id"));
        def.setOrgName(JsonUtil.getString(content, "org_name"));

        // Integer flags become booleans by comparing with zero, so 1, or any other non-zero value
        // such as 2, reads as true.
        def.setIsVideoClose(JsonUtil.getInt(content, "is_video_close") != 0);
        def.setDelete(JsonUtil.getInt(content, "is_delete") != 0);
        def.setLifecycle(JsonUtil.getInt(content, "lifecycle"));
        def.setOverdueTime(JsonUtil.getLong(content, "be_overdue_time"));
        def.setOverdue(JsonUtil.getInt(content, "is_overdue") != 0);

        def.setSimpleContent(JsonUtil.getString(content, "simple_content"));

        // Only a non-empty category_id overrides the notice_id value set above, so this step must
        // stay after that assignment.
        String categoryId = JsonUtil.getString(content, "category_id");
        if (!TextUtils.isEmpty(categoryId)) {
            def.setCategoryId(categoryId);
        }

        def.setCategoryName(JsonUtil.getString(content, "category_name"));
        def.setMyUid(JsonUtil.getString(content, "my_uid"));

        // Same override rule as category_id: an empty title leaves the notice_title value in
        // place.
        String title = JsonUtil.getString(content, "title");
        if (!TextUtils.isEmpty(title)) {
            def.setTitle(title);
        }

        // The description, target and share fields are copied as read, with no override or check.
        def.setDesc(JsonUtil.getString(content, "des"));
        def.setTargetUrl(JsonUtil.getString(content, "target_url"));
        def.setShareId(JsonUtil.getString(content, "share_id"));
        def.setShareUrl(JsonUtil.getString(content, "share_url"));
        def.setTypeDesc(JsonUtil.getString(content, "type_desc"));
        def.setUrlType(JsonUtil.getString(content, "url_type"));
        def.setUrlTitle(JsonUtil.getString(content, "url_title"));
        def.setOutUrl(JsonUtil.getString(content, "out_url"));
        return def;
    }

    /**
     * Identity is the push id alone: two instances with the same pushId are equal whatever their
     * other fields hold. A null argument fails the instanceof test and returns false. pushId must
     * be non-null when this runs, since its own equals is called.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof SVideoListDef)) {
            return false;
        }

        return this.pushId.equals(((SVideoListDef) obj).pushId);
    }

    /**
     * Hashes only pushId to stay consistent with equals. Changing pushId while the instance is a
     * HashMap key or sits in a HashSet leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return this.pushId.hashCode();
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescColor() {
        return descColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public String getTopImgUrl() {
        return topImgUrl;
    }

    public void setTopImgUrl(String topImgUrl) {
        this.topImgUrl = topImgUrl;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getWatchUserCount() {
        return watchUserCount;
    }

    public void setWatchUserCount(int watchUserCount) {
        this.watchUserCount = watchUserCount;
    }

    public int getEulogizeCount() {
        return eulogizeCount;
    }

    public void setEulogizeCount(int eulogizeCount) {
        this.eulogizeCount = eulogizeCount;
    }

    public boolean isVideoReplay() {
        return isVideoReplay;
    }

    /**
     * setIsVideoReplay and setVideoReplay write the same field, so either form may be used.
     */
    public void setIsVideoReplay(boolean videoReplay) {
        isVideoReplay = videoReplay;
    }

    public void setVideoReplay(boolean videoReplay) {
        isVideoReplay = videoReplay;
    }

    public String getVideoReplayUrl() {
        return videoReplayUrl;
    }

    public void setVideoReplayUrl(String videoReplayUrl) {
        this.videoReplayUrl = videoReplayUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isCmcc() {
        return isCmcc;
    }

    /**
     * Both setIsCmcc and setCmcc write isCmcc.
     */
    public void setIsCmcc(boolean cmcc) {
        isCmcc = cmcc;
    }

    public void setCmcc(boolean cmcc) {
        isCmcc = cmcc;
    }

    public String getCmccUrl() {
        return cmccUrl;
    }

    public void setCmccUrl(String cmccUrl) {
        this.cmccUrl = cmccUrl;
    }

    public boolean isVideoClose() {
        return isVideoClose;
    }

    /**
     * parseObject uses this form; setVideoClose writes the same field.
     */
    public void setIsVideoClose(boolean videoClose) {
        isVideoClose = videoClose;
    }

    public void setVideoClose(boolean videoClose) {
        isVideoClose = videoClose;
    }

    public boolean isCommentClose() {
        return isCommentClose;
    }

    /**
     * setIsCommentClose and setCommentClose are interchangeable, as are the two comment-display
     * setters below.
     */
    public void setIsCommentClose(boolean commentClose) {
        isCommentClose = commentClose;
    }

    public void setCommentClose(boolean commentClose) {
        isCommentClose = commentClose;
    }

    public boolean isCommentNotDisplay() {
        return isCommentNotDisplay;
    }

    public void setIsCommentNotDisplay(boolean commentNotDisplay) {
        isCommentNotDisplay = commentNotDisplay;
    }

    public void setCommentNotDisplay(boolean commentNotDisplay) {
        isCommentNotDisplay = commentNotDisplay;
    }

    public String getShorthandId() {
        return shorthandId;
    }

    public void setShorthandId(String shorthandId) {
        this.shorthandId = shorthandId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public int getLifecycle() {
        return lifecycle;
    }

    public void setLifecycle(int lifecycle) {
        this.lifecycle = lifecycle;
    }

    public long getOverdueTime() {
        return overdueTime;
    }

    public void setOverdueTime(long overdueTime) {
        this.overdueTime = overdueTime;
    }

    public boolean isOverdue() {
        return isOverdue;
    }

    public void setOverdue(boolean overdue) {
        isOverdue = overdue;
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

    public boolean isNewMsgMark() {
        return newMsgMark;
    }

    public void setNewMsgMark(boolean newMsgMark) {
        this.newMsgMark = newMsgMark;
    }

    public String getSimpleContent() {
        return simpleContent;
    }

    public void setSimpleContent(String simpleContent) {
        this.simpleContent = simpleContent;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    /**
     * Returns the raw int; pass it to PushType.getType to get a constant.
     */
    public int getPushType() {
        return pushType;
    }

    /**
     * Accepts any int, including values outside PushType; no range check is made here.
     */
    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getJsArgs() {
        return jsArgs;
    }

    public void setJsArgs(String jsArgs) {
        this.jsArgs = jsArgs;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * parseObject fills this only for SHARE_MEDIA pushes, so it is null for every other type
     * parsed there.
     */
    public ShareMediaInfo getShareMediaInfo() {
        return shareMediaInfo;
    }

    public void setShareMediaInfo(ShareMediaInfo shareMediaInfo) {
        this.shareMediaInfo = shareMediaInfo;
    }

    public String getEnterDes() {
        return enterDes;
    }

    public void setEnterDes(String enterDes) {
        this.enterDes = enterDes;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = urlTitle;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }
}
