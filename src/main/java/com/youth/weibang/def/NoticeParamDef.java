/*
 * Mutable model of an organization notice plus its JSON codec. newBaseDef or newModifyDef seed the
 * identity fields, setters fill the rest, and static builders flatten the instance into request
 * bodies: getJSONObject for a full post, getModifyObject for one edited key, and getRelayObject
 * and getSmsDedudtObject for smaller payloads. getJSONObject and getSmsDedudtObject nest the
 * settings block from getSettingObj, and parseOnlyParamObj reads that block back key for key;
 * parseParamObj adds the top-level fields around it. Booleans travel as 1/0 integers, except
 * is_contain_this_org, which uses 1/2. The list helpers turn null into empty arrays or lists.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.zqplayer.model.AdItem;
import com.youth.weibang.zqplayer.model.Chapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The field defaults below are what a fresh instance, newBaseDef or newModifyDef carries.
 * parseOnlyParamObj sets every settings-level field unconditionally, so after parsing those fields
 * hold whatever JsonUtil returned, not these defaults.
 */
public class NoticeParamDef implements Serializable {


    /**
     * 我的ID
     */
    private String createUid = "";
    /**
     * 组织ID
     */
    private String orgId = "";
    /**
     * Only getJSONObject sends this, as order_id, and no parser in this class sets it, so it has
     * to be filled through setOrderId before posting.
     */
    private String orderId = "";

    /**
     * Encoded as 1 when true and 2 when false, never 0. parseParamObj maps only 1 back to true, so
     * a received 0 and a received 2 both read as false.
     */
    private boolean isContainThisOrg = false;                           // 是不是全单位
    private int createType = 0;                                         // 创建类型
    /**
     * Sent unchanged as the long be_overdue_time by getJSONObject, getRelayObject and
     * getSmsDedudtObject, and read back by parseParamObj through JsonUtil.getLong.
     */
    private long overdueTime = 0L;                                      // 到期时间
    /**
     * Written as need_verify at the top level of three bodies and again inside the settings block,
     * so a full post carries the same flag twice. It is also part of getModifyObject's
     * comment_settings group.
     */
    private boolean needVerify = false;                                 // 是否需要审核
    /**
     * The default 3 is also the fallback that parseParamObj passes to JsonUtil.getInt for
     * anonymous_status, so a fresh instance and a parsed one share that default.
     */
    private int anonymousStatus = 3;                           // 是否匿名
    /**
     * Null by default. The builders add to_org_user_levels only when this list is non-null and
     * non-empty. parseToOrgUsers always returns a list, which may be empty.
     */
    private List<Integer> toOrgUserLevels = null;              // 全组织时，用户等级
    /**
     * Kept as one string and split by parseVideoTags each time a body is built; for example a,b or
     * ["a", "b"] both become the tokens a and b. These are sent as subordinate_immediate_org_ids
     * only when at least one token remains.
     */
    private String subids = "";                                // 全单位时，下级组织id
    /**
     * Sent and read under the key org_notice_create_type in every body that carries it.
     */
    private int noticeLevel = 0;                                       //通知层级

    /**
     * Sent in the settings block and also, together with replayUrl and the two replay quality
     * URLs, in getModifyObject's is_replay group.
     */
    private boolean isReplay = false;                                  // 是否回放
    private String replayUrl = "";

    /**
     * Only the settings block carries this flag and cmccUrl. getModifyObject has no key that sends
     * them.
     */
    private boolean isCmcc = false;
    private String cmccUrl = "";
    /**
     * Sent as is_show_nickname_of_the_org_remark in the settings block and in the comment_settings
     * modify group.
     */
    private boolean isShowNicknameOfTheOrgRemark = false;            // 是否显示组织备注和用户昵称
    /**
     * Only the settings block carries this flag; no modify key sends it on its own.
     */
    private boolean isVideoClose = false;                            // 是否关闭视频
    /**
     * Sent in the settings block and in the comment_settings modify group, always as 1/0.
     */
    private boolean isCommentClose = false;                          // 是否关闭评论

    /**
     * 评论审核
     */
    private boolean isAutoVerify = false;                            //是否自动通过审核
    /**
     * Sent as is_comment_not_display in the settings block and in the comment_settings group.
     * parseOnlyParamObj treats any non-zero value as true.
     */
    private boolean isCommentNotDisplay = false;                     //是否不显示评论

    /**
     * The defaults 4 here and 2 for flowerStatus last only until parseOnlyParamObj runs, because
     * it overwrites both from JsonUtil.getInt without checking whether the key exists.
     */
    private int commentStatus = 4;                    //评论权限
    /**
     * Editable on its own through getModifyObject with the key flower_status. It is also always
     * present in the settings block.
     */
    private int flowerStatus = 2;                     //赞权限


    /**
     * 我的用户名称
     */
    private String myUserName = "";

    /**
     * 不作为通告发布
     */
    private boolean notPublishNoticeTemporary = false;


    /**
     * 将视频发送到频道
     */
    private boolean applyPublishVideoToChannel = false;
    /**
     * 将视频推送到热门
     */
    private boolean applyPublishVideoToHot = false;
    /**
     * 是否开启短信推送
     */
    private boolean openSmsPush = false;

    /**
     * 是否显示草稿箱
     */
    private boolean showDraft = false;
    /**
     * 是否允许铃声
     */
    private int whetherTheRing = 0;

    /**
     * 通告类型
     */
    private int msgType = 0;

    /**
     * 视频URL
     */
    private String videoUrl = "";

    private boolean isShareOpen = false;

    /**
     * 单个通告的留言条数
     */
    private int commentCountForSingle = 0;
    /**
     * 评论回复设置
     */
    private int commentReplySetting = 0;

    /**
     * 是否只允许管理员下载评论文件
     */
    private int whetherOnlyManagerDownloadCommentsFile = 1;
    /**
     * 高清URL
     */
    private String highDefinitionUrl = "";
    /**
     * 纯音频URL
     */
    private String onlyVoiceUrl = "";
    /**
     * 回看高清URL
     */
    private String replayHighDefinitionUrl = "";
    /**
     * 回看纯音频URL
     */
    private String replayOnlyVoiceUrl = "";

    /**
     * 当前清晰度类型
     */
    private int curentLegibilityType = 1;
    /**
     * 是否开启快速注册
     */
    private boolean openFastReg = true;

    /**
     * 视频广告
     */
    private List<AdItem> videoADDefs = null;
    /**
     * 视频节点
     */
    private List<Chapter> videoNodes = null;

    /**
     * Converted in both directions only by VideoSettingDef.getJSONObject and
     * VideoSettingDef.parseJsonObject under the key video_settings. Null until it is set or
     * parsed.
     */
    private VideoSettingDef videoSettingDef = null;


    /**
     * Sent as org_notice_board_title. getModifyObject sends it only together with titleColor.
     */
    private String title = "";
    private String titleColor = "";
    /**
     * Sent as description_content. In getModifyObject it goes out with descColor.
     */
    private String desc = "";
    /**
     * Added by both the org_notice_board_content and the description_content modify keys, so
     * editing either text also resends this colour.
     */
    private String descColor = "";
    /**
     * For a notice whose type equals MSG_NOTICE_BOARD_VIDEO, parseParamObj overwrites this with
     * video_url after reading org_notice_board_content.
     */
    private String content = "";
    /**
     * Present both in the settings block and at the top level of a full post. parseParamObj keeps
     * the settings copy and uses the top-level one only when the settings copy is empty.
     */
    private String topPicUrl = "";
    /**
     * Sent under the key source_id; nothing in this class reads it back.
     */
    private String topPicId = "";
    /**
     * Sent as share_url and read back from share_url by parseParamObj.
     */
    private String shareUrl = "";
    private String shareId = "";
    /**
     * 由前端的uuid随机产生的GUID
     */
    private String guid = "";

    /**
     * 注释
     */
    private String explain = "";
    /**
     * 新通告ID
     */
    private String newNoticeId = "";
    /**
     * 分享通告
     */
    private String shareNoticeObj = "";
    /**
     * 文件
     */
    private String fileName = "";
    /**
     * A long, read back with JsonUtil.getLong from file_size. getFileArray, by contrast, reads
     * sizes as integers.
     */
    private long fileSize = 0;
    /**
     * Sent as file_create_time. parseParamObj fills it from org_notice_board_create_time.
     */
    private long createTime = 0;
    private long modifyTime = 0;
    /**
     * Sent and read as the int audio_length.
     */
    private int voiceLength = 0;
    private String voiceUrl = "";
    private String fileUrl = "";
    /**
     * Serialized by NoticeExternalLinkDef.getJSONArray under relevants, both in the settings block
     * and in the relevants modify key. It is rebuilt by that class's parseArray, with an empty
     * string as the second argument.
     */
    private List<NoticeExternalLinkDef> relevants = null;
    /**
     * Handled like relevants, but through NoticeMarqueeDef and the key advertisements.
     */
    private List<NoticeMarqueeDef> advertisements = null;
    /**
     * Sent as the array vote_list, built by VoteListDef.getJSONArray. It is parsed from the object
     * vote_settings, with its items taken from the nested vote_item_list.
     */
    private VoteListDef voteDef = null;
    /**
     * Sent as score_detail and parsed from score_settings, with the items taken from
     * score_item_list.
     */
    private ScoreListDef scoreDef = null;
    /**
     * Sent as signup_detail and parsed from signup_settings.
     */
    private SignupListDef signupDef = null;
    /**
     * getVideoPushHotObject writes only text and tags for this target. Channel id and name are
     * written only for the entries of videoChannelDefs.
     */
    private VideoPushDef videoHotDef = null;
    /**
     * Written as apply_publish_video_to_channel_data, one object per entry. A null list is sent as
     * an empty array.
     */
    private List<VideoPushDef> videoChannelDefs = null;
    /**
     * Never null after parseOnlyParamObj, because parseSmsObject returns a new SmsInfoDef even
     * when sms_data is missing.
     */
    private SmsInfoDef smsDef = null;
    /**
     * Written as the JSON array notice_tags and read back as text split by parseVideoTags. A tag
     * therefore must not contain commas, quotes, brackets or spaces, because reading removes or
     * splits on those characters.
     */
    private List<String> videoTags = null;
    /**
     * Filled only by parseParamObj from share_info; no builder in this class writes it.
     */
    private NoticeTicketDef noticeTicketDef = null;
    /**
     * parseParamObj always sets a list here, which is empty when connect_share_media_infos is
     * absent or holds no objects.
     */
    private List<ShareMediaInfo> shareMediaInfos = null;
    /**
     * Sent as files in the settings block and in the files modify key. It is also what
     * listNoticeFileDef returns.
     */
    private List<NoticeFileDef> noticeFiles = null;

    /**
     * 是否开启学习模式
     */
    private boolean openLearnMode = false;
    /**
     * 入口id
     */
    private String enterId = "";
    /**
     * 入口type
     */
    private String enterType = "";

    /**
     * Turns each ContentValues row into an object with name, url and size; a null or empty list
     * gives an empty array. One try wraps the whole loop, so a JSONException ends it and only the
     * rows added before it remain.
     */
    public static JSONArray getFileArray(List<ContentValues> fileValueList) {

        JSONArray fileArray = new JSONArray();

        if (null != fileValueList && fileValueList.size() > 0) {
            try {

                for (ContentValues fileContent : fileValueList) {

                    JSONObject fileArrayObj = new JSONObject();

                    fileArrayObj.put("name", ContentValuesUtil.getStringValue(fileContent, "name"));
                    fileArrayObj.put("url", ContentValuesUtil.getStringValue(fileContent, "url"));
                    fileArrayObj.put("size", ContentValuesUtil.getIntegerValue(fileContent, "size"));

                    fileArray.put(fileArrayObj);
                }

            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return fileArray;
    }

    /**
     * Builds the full create body from identity, text, media and file fields, then attachments,
     * audience and the nested settings. A single try covers every put, so a JSONException
     * anywhere, such as from a malformed shareNoticeObj, is only logged, and the object keeps just
     * the keys written before it.
     */
    public static JSONObject getJSONObject(NoticeParamDef noticeParamDef) {
        JSONObject noticePostObj = new JSONObject();

        try {

            noticePostObj.put("my_uid", noticeParamDef.getCreateUid());
            noticePostObj.put("org_id", noticeParamDef.getOrgId());
            noticePostObj.put("order_id", noticeParamDef.getOrderId());
            noticePostObj.put("new_notice_id", noticeParamDef.getNewNoticeId());
            /**
             * GUID由前端的uuid随机产生
             */
            noticePostObj.put("msg_client_tag", noticeParamDef.getGuid());

            noticePostObj.put("org_notice_board_title", noticeParamDef.getTitle());
            noticePostObj.put("title_color", noticeParamDef.getTitleColor());
            noticePostObj.put("org_notice_board_explain", noticeParamDef.getExplain());
            noticePostObj.put("org_notice_board_content", noticeParamDef.getContent());
            noticePostObj.put("description_color", noticeParamDef.getDescColor());
            noticePostObj.put("description_content", noticeParamDef.getDesc());

            noticePostObj.put("file_name", noticeParamDef.getFileName());
            noticePostObj.put("file_size", noticeParamDef.getFileSize());
            noticePostObj.put("file_create_time", noticeParamDef.getCreateTime());
            noticePostObj.put("file_modify_time", noticeParamDef.getModifyTime());
            noticePostObj.put("audio_length", noticeParamDef.getVoiceLength());
            noticePostObj.put("voice_url", noticeParamDef.getVoiceUrl());
            noticePostObj.put("source_id", noticeParamDef.getTopPicId());
            noticePostObj.put("top_pic_url", noticeParamDef.getTopPicUrl());
            noticePostObj.put("file_url", noticeParamDef.getFileUrl());
            noticePostObj.put("video_url", noticeParamDef.getVideoUrl());
            noticePostObj.put("enterId", noticeParamDef.getEnterId());
            noticePostObj.put("enterType", noticeParamDef.getEnterType());
            noticePostObj.put("share_url", noticeParamDef.getShareUrl());
            noticePostObj.put("share_id", noticeParamDef.getShareId());



            // shareNoticeObj holds raw JSON text. It is parsed here so the server receives a
            // nested object, and its name field is copied out as type_desc. An empty string skips
            // both keys.
            if (!TextUtils.isEmpty(noticeParamDef.getShareNoticeObj())) {
                JSONObject shareNoticeObj = new JSONObject(noticeParamDef.getShareNoticeObj());
                String name = JsonUtil.getString(shareNoticeObj,"name");
                noticePostObj.put("type_desc", name);
                noticePostObj.put("share_notice_info", shareNoticeObj);
            }

            // The whole list definitions are handed over as they are, possibly null; what each one
            // produces for null is decided by those classes.
            noticePostObj.put("vote_list", VoteListDef.getJSONArray(noticeParamDef.getVoteDef()));
            noticePostObj.put("score_detail", ScoreListDef.getJSONObject(noticeParamDef.getScoreDef()));
            noticePostObj.put("signup_detail", SignupListDef.getJSONObject(noticeParamDef.getSignupDef()));

            // not_publish_notice_temporary uses 1/0, while the next key uses 1 for true and 2 for
            // false.
            noticePostObj.put("not_publish_notice_temporary", noticeParamDef.isNotPublishNoticeTemporary() ? 1 : 0);
            noticePostObj.put("is_contain_this_org", noticeParamDef.isContainThisOrg() ? 1 : 2);

            noticePostObj.put("org_notice_create_type", noticeParamDef.getNoticeLevel());

            noticePostObj.put("be_overdue_time", noticeParamDef.getOverdueTime());
            noticePostObj.put("need_verify", noticeParamDef.isNeedVerify() ? 1 : 0);
            noticePostObj.put("open_learn_mode", noticeParamDef.isOpenLearnMode() ? 1 : 0);

            noticePostObj.put("anonymous_status", noticeParamDef.getAnonymousStatus());

            // When subids yields no token, for example when it is empty or "[]", the key is left
            // out rather than sent as an empty array.
            List<String> tags = parseVideoTags(noticeParamDef.getSubids());
            if (null != tags && tags.size() > 0) {
                JSONArray tagArr = new JSONArray(tags);
                noticePostObj.put("subordinate_immediate_org_ids", tagArr);
            }

            // Left out entirely when the list is null or empty, like the subordinate ids above.
            if (null != noticeParamDef.getToOrgUserLevels() && noticeParamDef.getToOrgUserLevels().size() > 0) {
                JSONArray toOrgUserLevelsArr = new JSONArray(noticeParamDef.getToOrgUserLevels());
                noticePostObj.put("to_org_user_levels", toOrgUserLevelsArr);
            }

            // The nested settings repeat need_verify and open_learn_mode, which are already
            // written at the top level of this body.
            noticePostObj.put("settings", getSettingObj(noticeParamDef));

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return noticePostObj;
    }

    /**
     * 修改通告调用modify接口时的JSON参数
     *
     * @param key            字段名
     * @param noticeParamDef NoticeParamDef对象
     */
    public static JSONObject getModifyObject(String key, NoticeParamDef noticeParamDef) {
        // Every modify body starts with the uid, the org id, the notice id and msg_type, and then
        // the branch that matches key adds its field group. Keys are compared exactly and all of
        // them differ, so at most one branch runs. An unknown or null key yields only the four
        // base fields.
        JSONObject noticePostObj = new JSONObject();

        try {

            noticePostObj.put("my_uid", noticeParamDef.getCreateUid());
            noticePostObj.put("org_id", noticeParamDef.getOrgId());
            // The same newNoticeId goes out as org_notice_id here, as new_notice_id in
            // getJSONObject, and as org_notice_board_id in the relay and SMS bodies.
            noticePostObj.put("org_notice_id", noticeParamDef.getNewNoticeId());
            noticePostObj.put("msg_type", noticeParamDef.getMsgType());


            // The title and its colour are always sent together.
            if (TextUtils.equals("org_notice_board_title", key)) {
                noticePostObj.put("org_notice_board_title", noticeParamDef.getTitle());
                noticePostObj.put("title_color", noticeParamDef.getTitleColor());
            }
            if (TextUtils.equals("org_notice_board_explain", key)) {
                noticePostObj.put("org_notice_board_explain", noticeParamDef.getExplain());
            }
            // description_color is added by this branch and by the description_content branch, so
            // either edit resends the colour.
            if (TextUtils.equals("org_notice_board_content", key)) {
                noticePostObj.put("org_notice_board_content", noticeParamDef.getContent());
                noticePostObj.put("description_color", noticeParamDef.getDescColor());
            }
            if (TextUtils.equals("description_content", key)) {
                noticePostObj.put("description_content", noticeParamDef.getDesc());
                noticePostObj.put("description_color", noticeParamDef.getDescColor());
            }
            // Channel and hot publishing are edited as one group: both flags and both data
            // payloads. An empty array or an empty object is sent when the definitions are null.
            if (TextUtils.equals("apply_publish_video_to_channel", key)) {
                noticePostObj.put("apply_publish_video_to_channel", noticeParamDef.isApplyPublishVideoToChannel() ? 1 : 0);
                noticePostObj.put("apply_publish_video_to_hot", noticeParamDef.isApplyPublishVideoToHot() ? 1 : 0);
                noticePostObj.put("apply_publish_video_to_channel_data", getVideoPushChannelArray(noticeParamDef.getVideoChannelDefs()));
                noticePostObj.put("apply_publish_video_to_hot_data", getVideoPushHotObject(noticeParamDef.getVideoHotDef()));
            }
            // Tags are sent as a JSON array, which is empty when videoTags is null or empty.
            if (TextUtils.equals("notice_tags", key)) {
                noticePostObj.put("notice_tags", getVideoTagArray(noticeParamDef.getVideoTags()));
            }
            if (TextUtils.equals("flower_status", key)) {
                noticePostObj.put("flower_status", noticeParamDef.getFlowerStatus());
            }
            if (TextUtils.equals("top_pic_url", key)) {
                noticePostObj.put("top_pic_url", noticeParamDef.getTopPicUrl());
            }

            // comment_settings sends the whole comment group of ten fields at once. Every field
            // goes out with whatever the instance currently holds, so the caller must have all ten
            // filled, not only the one being changed.
            if (TextUtils.equals("comment_settings", key)) {
                noticePostObj.put("anonymous_status", noticeParamDef.getAnonymousStatus());
                noticePostObj.put("is_show_nickname_of_the_org_remark", noticeParamDef.isShowNicknameOfTheOrgRemark() ? 1 : 0);
                noticePostObj.put("comment_status", noticeParamDef.getCommentStatus());
                noticePostObj.put("need_verify", noticeParamDef.isNeedVerify() ? 1 : 0);
                noticePostObj.put("open_learn_mode", noticeParamDef.isOpenLearnMode() ? 1 : 0);
                noticePostObj.put("is_comment_not_display", noticeParamDef.isCommentNotDisplay() ? 1 : 0);
                noticePostObj.put("is_comment_close", noticeParamDef.isCommentClose() ? 1 : 0);
                noticePostObj.put("comment_reply_setting", noticeParamDef.getCommentReplySetting());
                noticePostObj.put("whetherOnlyManagerDownloadCommentsFile", noticeParamDef.getWhetherOnlyManagerDownloadCommentsFile());
                noticePostObj.put("comment_count_for_single", noticeParamDef.getCommentCountForSingle());
            }

            // The video settings are delegated to VideoSettingDef, which receives the field as it
            // is, possibly null.
            if (TextUtils.equals("video_settings", key)) {
                noticePostObj.put("video_settings",VideoSettingDef.getJSONObject(noticeParamDef.getVideoSettingDef()));
            }

            if (TextUtils.equals("relevants", key)) {
                noticePostObj.put("relevants", NoticeExternalLinkDef.getJSONArray(noticeParamDef.getRelevants()));
            }
            if (TextUtils.equals("advertisements", key)) {
                noticePostObj.put("advertisements", NoticeMarqueeDef.getJSONArray(noticeParamDef.getAdvertisements()));
            }
            if (TextUtils.equals("files", key)) {
                noticePostObj.put("files", NoticeFileDef.getJSONArray(noticeParamDef.getNoticeFiles()));
            }
            // Changing the video sends the main URL and the two quality URLs together.
            if (TextUtils.equals("video_url", key)) {
                noticePostObj.put("video_url", noticeParamDef.getVideoUrl());
                noticePostObj.put("highDefinitionUrl", noticeParamDef.getHighDefinitionUrl());
                noticePostObj.put("onlyVoiceUrl", noticeParamDef.getOnlyVoiceUrl());
            }
            // The replay flag and its three URLs are sent as one group, mirroring the video_url
            // branch.
            if (TextUtils.equals("is_replay", key)) {
                noticePostObj.put("is_replay", noticeParamDef.isReplay() ? 1 : 0);
                noticePostObj.put("replay_url", noticeParamDef.getReplayUrl());
                noticePostObj.put("replayHighDefinitionUrl", noticeParamDef.getReplayHighDefinitionUrl());
                noticePostObj.put("replayOnlyVoiceUrl", noticeParamDef.getReplayOnlyVoiceUrl());
            }
            if (TextUtils.equals("videoAdvertisements", key)) {
                noticePostObj.put("videoAdvertisements", getVideoADArray(noticeParamDef.getVideoADDefs()));
            }
            if (TextUtils.equals("videoNodes", key)) {
                noticePostObj.put("videoNodes", getVideoNodeArray(noticeParamDef.getVideoNodes()));
            }
            // open_fast_reg defaults to true, so an instance built by newModifyDef sends 1 unless
            // the caller set it.
            if (TextUtils.equals("open_fast_reg", key)) {
                noticePostObj.put("open_fast_reg", noticeParamDef.isOpenFastReg() ? 1 : 0);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return noticePostObj;
    }

    /**
     * Relay body: the same audience and review fields as getJSONObject, but no text, media or
     * attachments. Its settings object holds only whetherTheRing instead of the full getSettingObj
     * block.
     */
    public static JSONObject getRelayObject(NoticeParamDef noticeParamDef) {
        JSONObject noticePostObj = new JSONObject();

        try {

            noticePostObj.put("my_uid", noticeParamDef.getCreateUid());
            noticePostObj.put("org_id", noticeParamDef.getOrgId());

            // The notice id goes under org_notice_board_id here, unlike the create and modify
            // bodies.
            noticePostObj.put("org_notice_board_id", noticeParamDef.getNewNoticeId());

            noticePostObj.put("msg_type", noticeParamDef.getMsgType());
            noticePostObj.put("is_contain_this_org", noticeParamDef.isContainThisOrg() ? 1 : 2);

            noticePostObj.put("org_notice_create_type", noticeParamDef.getNoticeLevel());

            noticePostObj.put("be_overdue_time", noticeParamDef.getOverdueTime());
            noticePostObj.put("need_verify", noticeParamDef.isNeedVerify() ? 1 : 0);
            noticePostObj.put("open_learn_mode", noticeParamDef.isOpenLearnMode() ? 1 : 0);

            noticePostObj.put("anonymous_status", noticeParamDef.getAnonymousStatus());

            List<String> tags = parseVideoTags(noticeParamDef.getSubids());
            if (null != tags && tags.size() > 0) {
                JSONArray tagArr = new JSONArray(tags);
                noticePostObj.put("subordinate_immediate_org_ids", tagArr);
            }

            if (null != noticeParamDef.getToOrgUserLevels() && noticeParamDef.getToOrgUserLevels().size() > 0) {
                JSONArray toOrgUserLevelsArr = new JSONArray(noticeParamDef.getToOrgUserLevels());
                noticePostObj.put("to_org_user_levels", toOrgUserLevelsArr);
            }

            // A fresh settings object with a single key, so a relay never carries the comment,
            // video or SMS settings.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("whetherTheRing", noticeParamDef.getWhetherTheRing());
            noticePostObj.put("settings", jsonObject);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return noticePostObj;
    }

    /**
     * Flattens every settings-level field into one object, with booleans as 1/0 and lists produced
     * by the helpers below. parseOnlyParamObj reads back every key written here. Both
     * getJSONObject and getSmsDedudtObject use it, so a key added here reaches both bodies.
     */
    public static JSONObject getSettingObj(NoticeParamDef noticeParamDef) {
        JSONObject settingsObj = new JSONObject();
        try {
            settingsObj.put("is_replay", noticeParamDef.isReplay() ? 1 : 0);
            settingsObj.put("replay_url", noticeParamDef.getReplayUrl());
            settingsObj.put("is_cmcc", noticeParamDef.isCmcc() ? 1 : 0);
            settingsObj.put("cmcc_url", noticeParamDef.getCmccUrl());

            settingsObj.put("is_show_nickname_of_the_org_remark", noticeParamDef.isShowNicknameOfTheOrgRemark() ? 1 : 0);
            settingsObj.put("is_video_close", noticeParamDef.isVideoClose() ? 1 : 0);
            settingsObj.put("is_comment_close", noticeParamDef.isCommentClose() ? 1 : 0);
            settingsObj.put("need_verify", noticeParamDef.isNeedVerify() ? 1 : 0);
            settingsObj.put("open_learn_mode", noticeParamDef.isOpenLearnMode() ? 1 : 0);
            settingsObj.put("is_auto_verify", noticeParamDef.isAutoVerify() ? 1 : 0);
            settingsObj.put("is_comment_not_display", noticeParamDef.isCommentNotDisplay() ? 1 : 0);
            settingsObj.put("comment_status", noticeParamDef.getCommentStatus());
            settingsObj.put("flower_status", noticeParamDef.getFlowerStatus());
            settingsObj.put("my_user_name", noticeParamDef.getMyUserName());

            settingsObj.put("relevants", NoticeExternalLinkDef.getJSONArray(noticeParamDef.getRelevants()));
            settingsObj.put("advertisements", NoticeMarqueeDef.getJSONArray(noticeParamDef.getAdvertisements()));

            settingsObj.put("apply_publish_video_to_channel", noticeParamDef.isApplyPublishVideoToChannel() ? 1 : 0);
            settingsObj.put("apply_publish_video_to_hot", noticeParamDef.isApplyPublishVideoToHot() ? 1 : 0);
            // A null channel list becomes an empty array and a null hot definition becomes an
            // empty object, so both keys are always present.
            settingsObj.put("apply_publish_video_to_channel_data", getVideoPushChannelArray(noticeParamDef.getVideoChannelDefs()));
            settingsObj.put("apply_publish_video_to_hot_data", getVideoPushHotObject(noticeParamDef.getVideoHotDef()));
            settingsObj.put("open_sms_push", noticeParamDef.isOpenSmsPush() ? 1 : 0);
            // getSmsObject returns an empty object for a null smsDef, so sms_data is always
            // present.
            settingsObj.put("sms_data", getSmsObject(noticeParamDef.getSmsDef()));

            // Written as an array, but parseOnlyParamObj reads it back as text and splits it with
            // parseVideoTags.
            settingsObj.put("notice_tags", getVideoTagArray(noticeParamDef.getVideoTags()));

            settingsObj.put("show_draft", noticeParamDef.isShowDraft() ? 1 : 0);

            // top_pic_url appears here and at the top level of a full post; when parsing, the
            // value in this block takes precedence.
            settingsObj.put("top_pic_url", noticeParamDef.getTopPicUrl());


            settingsObj.put("comment_count_for_single", noticeParamDef.getCommentCountForSingle());
            settingsObj.put("comment_reply_setting", noticeParamDef.getCommentReplySetting());
            settingsObj.put("whetherOnlyManagerDownloadCommentsFile", noticeParamDef.getWhetherOnlyManagerDownloadCommentsFile());
            // The same key is also the only setting that getRelayObject sends.
            settingsObj.put("whetherTheRing", noticeParamDef.getWhetherTheRing());

            settingsObj.put("open_fast_reg", noticeParamDef.isOpenFastReg() ? 1 : 0);

            settingsObj.put("highDefinitionUrl", noticeParamDef.getHighDefinitionUrl());
            settingsObj.put("onlyVoiceUrl", noticeParamDef.getOnlyVoiceUrl());
            settingsObj.put("replayHighDefinitionUrl", noticeParamDef.getReplayHighDefinitionUrl());
            settingsObj.put("replayOnlyVoiceUrl", noticeParamDef.getReplayOnlyVoiceUrl());
            settingsObj.put("curentLegibilityType", noticeParamDef.getCurentLegibilityType());
            settingsObj.put("videoAdvertisements", getVideoADArray(noticeParamDef.getVideoADDefs()));
            settingsObj.put("videoNodes", getVideoNodeArray(noticeParamDef.getVideoNodes()));
            settingsObj.put("files", NoticeFileDef.getJSONArray(noticeParamDef.getNoticeFiles()));
            settingsObj.put("video_settings", VideoSettingDef.getJSONObject(noticeParamDef.getVideoSettingDef()));

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return settingsObj;
    }

    /**
     * Builds a body with the notice identity, title, content, audience and the full settings
     * block. When smsDef is set, it also adds sms_content and is_notify_all_users at the top
     * level, in addition to the copy inside settings.sms_data.
     */
    public static JSONObject getSmsDedudtObject(NoticeParamDef noticeParamDef) {
        JSONObject settingsObj = new JSONObject();

        try {

            settingsObj.put("my_uid", noticeParamDef.getCreateUid());
            settingsObj.put("org_id", noticeParamDef.getOrgId());
            settingsObj.put("org_notice_board_id", noticeParamDef.getNewNoticeId());

            settingsObj.put("org_notice_board_title", noticeParamDef.getTitle());
            settingsObj.put("org_notice_board_content", noticeParamDef.getContent());
            settingsObj.put("org_notice_create_type", noticeParamDef.getNoticeLevel());
            settingsObj.put("is_contain_this_org", noticeParamDef.isContainThisOrg() ? 1 : 2);
            settingsObj.put("be_overdue_time", noticeParamDef.getOverdueTime());
            settingsObj.put("need_verify", noticeParamDef.isNeedVerify() ? 1 : 0);
            settingsObj.put("open_learn_mode", noticeParamDef.isOpenLearnMode() ? 1 : 0);
            settingsObj.put("anonymous_status", noticeParamDef.getAnonymousStatus());
            // The settings block is nested before the optional audience lists below. All of them
            // sit in the same try, so a failure in getSettingObj does not stop the rest.
            settingsObj.put("settings", getSettingObj(noticeParamDef));


            List<String> tags = parseVideoTags(noticeParamDef.getSubids());
            if (null != tags && tags.size() > 0) {
                JSONArray tagArr = new JSONArray(tags);
                settingsObj.put("subordinate_immediate_org_ids", tagArr);
            }

            if (null != noticeParamDef.getToOrgUserLevels() && noticeParamDef.getToOrgUserLevels().size() > 0) {
                JSONArray toOrgUserLevelsArr = new JSONArray(noticeParamDef.getToOrgUserLevels());
                settingsObj.put("to_org_user_levels", toOrgUserLevelsArr);
            }
            // These two keys are left out when smsDef is null. Any instance that went through
            // parseOnlyParamObj has a non-null smsDef, so it always includes them.
            if (null != noticeParamDef.getSmsDef()) {
                settingsObj.put("sms_content", noticeParamDef.getSmsDef().getSmsContent());
                settingsObj.put("is_notify_all_users", noticeParamDef.getSmsDef().isNotifyAllUsers() ? 1 : 0);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return settingsObj;
    }

    /**
     * Returns an empty object for null, so callers can nest the result without checking.
     */
    public static JSONObject getSmsObject(SmsInfoDef smsDef) {
        JSONObject smsObj = new JSONObject();
        if (null != smsDef) {
            try {
                smsObj.put("sms_content", smsDef.getSmsContent());
                smsObj.put("is_notify_all_users", smsDef.isNotifyAllUsers() ? 1 : 0);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
        return smsObj;
    }

    /**
     * Each ad becomes url, urlAdv, isMute and advType, the last as the enum's toString. The parser
     * maps that string back with fromString and accepts isMute as either a boolean or an int.
     */
    public static JSONArray getVideoADArray(List<AdItem> videoADDefs) {
        JSONArray arr = new JSONArray();
        if (null != videoADDefs && videoADDefs.size() > 0) {
            for (AdItem videoADDef : videoADDefs) {
                JSONObject videoADObj = new JSONObject();
                // The try is inside the loop, so an ad whose put fails is dropped and the rest are
                // still written.
                try {
                    videoADObj.put("url", videoADDef.getUrl());
                    videoADObj.put("urlAdv", videoADDef.getUrlAdv());
                    videoADObj.put("isMute", videoADDef.isMute());
                    videoADObj.put("advType", videoADDef.getAdvType().toString());
                    arr.put(videoADObj);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return arr;
    }

    /**
     * Each Chapter becomes an object with nodeTime and nodeDesc. Null or empty input gives an
     * empty array, and a failing element is skipped on its own.
     */
    public static JSONArray getVideoNodeArray(List<Chapter> videoNodes) {
        JSONArray arr = new JSONArray();
        if (null != videoNodes && videoNodes.size() > 0) {
            for (Chapter videoNode : videoNodes) {
                JSONObject videoNodeObj = new JSONObject();
                try {
                    videoNodeObj.put("nodeTime", videoNode.getNodeTime());
                    videoNodeObj.put("nodeDesc", videoNode.getNodeDesc());
                    arr.put(videoNodeObj);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return arr;
    }


    /**
     * Each channel target keeps channel_id, channel_name, text and tags, in the same shape that
     * parseVideoPushObject reads. Null or empty input gives an empty array.
     */
    public static JSONArray getVideoPushChannelArray(List<VideoPushDef> videoPushDefs) {
        JSONArray arr = new JSONArray();
        if (null != videoPushDefs && videoPushDefs.size() > 0) {
            for (VideoPushDef videoPushDef : videoPushDefs) {
                JSONObject videoPushObj = new JSONObject();
                try {
                    videoPushObj.put("channel_id", videoPushDef.getChannelId());
                    videoPushObj.put("channel_name", videoPushDef.getChannelName());
                    videoPushObj.put("text", videoPushDef.getText());
                    videoPushObj.put("tags", videoPushDef.getTags());
                    arr.put(videoPushObj);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return arr;
    }

    /**
     * The hot target writes only text and tags, and a null definition gives an empty object.
     */
    public static JSONObject getVideoPushHotObject(VideoPushDef videoPushDef) {
        JSONObject videoPushObj = new JSONObject();
        if (null != videoPushDef) {
            try {
                videoPushObj.put("text", videoPushDef.getText());
                videoPushObj.put("tags", videoPushDef.getTags());
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return videoPushObj;
    }

    /**
     * Always returns an array, never null, so notice_tags is present in every settings block and
     * modify body that uses it.
     */
    public static JSONArray getVideoTagArray(List<String> videoTags) {

        if (null != videoTags && videoTags.size() > 0) {
            return new JSONArray(videoTags);
        } else {
            return new JSONArray();
        }

    }

    /**
     * 文件列表
     */
    public static List<NoticeFileDef> listNoticeFileDef(String content){
        // The content string is parsed as a settings object, not a whole notice, through the
        // String overload of parseParamObj. Null is returned only when content is null or empty;
        // otherwise the result is whatever NoticeFileDef.parseArray built from its files key.
        if(!TextUtils.isEmpty(content)){
            NoticeParamDef paramDef = parseParamObj(content);
            if(null != paramDef){
                return paramDef.getNoticeFiles();
            }
        }
        return null;
    }

    public static NoticeParamDef newBaseDef(String uid, String orgId) {
        // Starting point for a new notice. A fresh random UUID becomes guid and is later sent as
        // msg_client_tag, so each call gives a different tag. All other fields keep their
        // defaults.
        NoticeParamDef noticeParamDef = new NoticeParamDef();
        noticeParamDef.setGuid(UUID.randomUUID().toString());
        noticeParamDef.setCreateUid(uid);
        noticeParamDef.setOrgId(orgId);

        return noticeParamDef;
    }


    /**
     * 修改接口
     *
     * @param createUid       我的uid
     * @param orgId           组织id
     * @param modifyNoticeId  新通告id
     * @param modifyNoticeEnum 通告类型
     */
    public static NoticeParamDef newModifyDef(String createUid, String orgId, String modifyNoticeId, int modifyNoticeEnum) {
        // A modify instance carries no guid. The four fields set here are exactly the ones that
        // getModifyObject always sends.
        NoticeParamDef paramDef = new NoticeParamDef();
        paramDef.setCreateUid(createUid);
        paramDef.setOrgId(orgId);
        paramDef.setNewNoticeId(modifyNoticeId);
        paramDef.setMsgType(modifyNoticeEnum);

        return paramDef;
    }

    public static NoticeParamDef parseOnlyParamObj(final NoticeParamDef result, JSONObject settingsObj) {
        // The passed instance is filled in place and returned, so the caller's reference and the
        // return value are the same object; a new instance is made only when result is null. Every
        // field is set unconditionally, so a key missing from settingsObj replaces the current
        // value with whatever JsonUtil returns for it.
        NoticeParamDef oldResultParam = result;
        if(null == oldResultParam){
            oldResultParam = new NoticeParamDef();
        }

        // Flags are read as integers, and any non-zero value counts as true, which matches the 1/0
        // written by getSettingObj.
        oldResultParam.setReplay(JsonUtil.getInt(settingsObj, "is_replay") != 0);
        oldResultParam.setReplayUrl(JsonUtil.getString(settingsObj, "replay_url"));

        oldResultParam.setCmcc(JsonUtil.getInt(settingsObj, "is_cmcc") != 0);
        oldResultParam.setCmccUrl(JsonUtil.getString(settingsObj, "cmcc_url"));
        oldResultParam.setShowNicknameOfTheOrgRemark(JsonUtil.getInt(settingsObj, "is_show_nickname_of_the_org_remark") != 0);

        oldResultParam.setVideoClose(JsonUtil.getInt(settingsObj, "is_video_close") != 0);
        oldResultParam.setCommentClose(JsonUtil.getInt(settingsObj, "is_comment_close") != 0);
        oldResultParam.setNeedVerify(JsonUtil.getInt(settingsObj, "need_verify") != 0);
        oldResultParam.setOpenLearnMode(JsonUtil.getInt(settingsObj, "open_learn_mode") != 0);
        oldResultParam.setAutoVerify(JsonUtil.getInt(settingsObj, "is_auto_verify") != 0);
        oldResultParam.setCommentNotDisplay(JsonUtil.getInt(settingsObj, "is_comment_not_display") != 0);
        oldResultParam.setCommentStatus(JsonUtil.getInt(settingsObj, "comment_status"));
        oldResultParam.setFlowerStatus(JsonUtil.getInt(settingsObj, "flower_status"));
        oldResultParam.setMyUserName(JsonUtil.getString(settingsObj, "my_user_name"));

        JSONArray relevantsObj = JsonUtil.getJsonArray(settingsObj, "relevants");
        // Nested lists are rebuilt by each definition's own parseArray, which is given an empty
        // string as its second argument.
        oldResultParam.setRelevants(NoticeExternalLinkDef.parseArray(relevantsObj, ""));

        JSONArray advertisementsObj = JsonUtil.getJsonArray(settingsObj, "advertisements");
        oldResultParam.setAdvertisements(NoticeMarqueeDef.parseArray(advertisementsObj, ""));


        oldResultParam.setApplyPublishVideoToChannel(JsonUtil.getInt(settingsObj, "apply_publish_video_to_channel") != 0);
        oldResultParam.setApplyPublishVideoToHot(JsonUtil.getInt(settingsObj, "apply_publish_video_to_hot") != 0);
        // Channel entries and the hot target share parseVideoPushObject, so the hot definition
        // also picks up channel fields if the server sends them.
        oldResultParam.setVideoChannelDefs(parseVideoPushArray(JsonUtil.getJsonArray(settingsObj, "apply_publish_video_to_channel_data")));
        oldResultParam.setVideoHotDef(parseVideoPushObject(JsonUtil.getJsonObject(settingsObj, "apply_publish_video_to_hot_data")));
        oldResultParam.setOpenSmsPush(JsonUtil.getInt(settingsObj, "open_sms_push") != 0);

        /**
         * 是否允许铃声
         */
        oldResultParam.setWhetherTheRing(JsonUtil.getInt(settingsObj, "whetherTheRing"));

        // parseSmsObject returns a new SmsInfoDef even for a missing sms_data, so smsDef is
        // non-null after this line.
        oldResultParam.setSmsDef(parseSmsObject(JsonUtil.getJsonObject(settingsObj, "sms_data")));
        // Read as text through JsonUtil.getString and split by parseVideoTags, which accepts both
        // a bare a,b and the array form ["a","b"].
        oldResultParam.setVideoTags(parseVideoTags(JsonUtil.getString(settingsObj, "notice_tags")));

        oldResultParam.setShowDraft(JsonUtil.getInt(settingsObj, "show_draft") != 0);

        // Set here first; parseParamObj later replaces it from the top level only if this value is
        // empty.
        oldResultParam.setTopPicUrl(JsonUtil.getString(settingsObj, "top_pic_url"));

        /**
         * 单个通告的留言条数
         */
        oldResultParam.setCommentCountForSingle(JsonUtil.getInt(settingsObj, "comment_count_for_single"));

        /**
         * 评论回复设置
         */
        oldResultParam.setCommentReplySetting(JsonUtil.getInt(settingsObj, "comment_reply_setting"));

        /**
         * 是否只允许管理员下载评论文件
         */
        oldResultParam.setWhetherOnlyManagerDownloadCommentsFile(JsonUtil.getInt(settingsObj, "whetherOnlyManagerDownloadCommentsFile"));

        /**
         * 是否开启快速注册
         */
        oldResultParam.setOpenFastReg(JsonUtil.getInt(settingsObj, "open_fast_reg") != 0);
        /**
         * 高清URL
         */
        oldResultParam.setHighDefinitionUrl(JsonUtil.getString(settingsObj, "highDefinitionUrl"));
        /**
         * 纯音频URL
         */
        oldResultParam.setOnlyVoiceUrl(JsonUtil.getString(settingsObj, "onlyVoiceUrl"));
        /**
         * 回看高清URL
         */
        oldResultParam.setReplayHighDefinitionUrl(JsonUtil.getString(settingsObj, "replayHighDefinitionUrl"));
        /**
         * 回看纯音频URL
         */
        oldResultParam.setReplayOnlyVoiceUrl(JsonUtil.getString(settingsObj, "replayOnlyVoiceUrl"));
        /**
         * 当前清晰度类型
         */
        oldResultParam.setCurentLegibilityType(JsonUtil.getInt(settingsObj, "curentLegibilityType"));
        // The video ad and node arrays go through parsers that always return lists, which are
        // empty when the array is missing or empty.
        JSONArray videoAdvertisements = JsonUtil.getJsonArray(settingsObj, "videoAdvertisements");
        /**
         * 视频广告
         */
        oldResultParam.setVideoADDefs(parseVideoADArray(videoAdvertisements));
        JSONArray videoNodes = JsonUtil.getJsonArray(settingsObj, "videoNodes");
        /**
         * 视频节点
         */
        oldResultParam.setVideoNodes(parseVideoNoteArray(videoNodes));

        // Files are parsed the same way as relevants, with an empty string as the second argument.
        JSONArray filesArr = JsonUtil.getJsonArray(settingsObj, "files");
        oldResultParam.setNoticeFiles(NoticeFileDef.parseArray(filesArr, ""));


        oldResultParam.setVideoSettingDef(VideoSettingDef.parseJsonObject(JsonUtil.getJsonObject(settingsObj, "video_settings")));

        return oldResultParam;

    }

    /**
     * 解析接口返回参数
     */
    public static NoticeParamDef parseParamObj(String jsonStr) {
        // The whole string is treated as a settings object, so top-level fields such as the title
        // or the notice id are not read by this overload.
        JSONObject jsonObject = JsonUtil.parseJsonObject(jsonStr);

        return parseOnlyParamObj(null,jsonObject);
    }

    /**
     * 解析接口返回参数
     */
    public static NoticeParamDef parseParamObj(JSONObject object) {
        Timber.i("parseParamObj >>> object = %s", object);
        // A null object returns this default instance rather than null.
        NoticeParamDef result = new NoticeParamDef();

        if (null == object) {
            return result;
        }

        // Settings are applied first, so the top-level values below can overwrite or fill them.
        // top_pic_url is the one field that is only filled, never overwritten.
        JSONObject settingsObj = JsonUtil.getJsonObject(object, "settings");

        result = parseOnlyParamObj(result,settingsObj);


        result.setTitle(JsonUtil.getString(object, "org_notice_board_title"));
        result.setExplain(JsonUtil.getString(object, "org_notice_board_explain"));
        result.setContent(JsonUtil.getString(object, "org_notice_board_content"));

        // The org id comes from to_org_id here, while the outgoing bodies send it as org_id.
        result.setOrgId(JsonUtil.getString(object, "to_org_id"));
        result.setNewNoticeId(JsonUtil.getString(object, "org_notice_board_id"));
        // Stored as the raw text; parseVideoTags splits it again each time a body is built.
        result.setSubids(JsonUtil.getString(object, "subordinate_immediate_org_ids"));
        // Only 1 maps to true, matching the 1/2 encoding used when sending.
        result.setContainThisOrg(JsonUtil.getInt(object, "is_contain_this_org") == 1);

        // The levels arrive as text and are matched by substring in parseToOrgUsers.
        result.setToOrgUserLevels(parseToOrgUsers(JsonUtil.getString(object, "to_org_user_levels")));

        result.setNoticeLevel(JsonUtil.getInt(object, "org_notice_create_type"));


        result.setDesc(JsonUtil.getString(object, "description_content"));

        result.setOverdueTime(JsonUtil.getLong(object, "be_overdue_time"));

        result.setTitleColor(JsonUtil.getString(object, "title_color"));
        result.setDescColor(JsonUtil.getString(object, "description_color"));

        // The fallback 3 matches the field default.
        result.setAnonymousStatus(JsonUtil.getInt(object, "anonymous_status", 3));

        result.setVoiceLength(JsonUtil.getInt(object, "audio_length"));
        result.setVoiceUrl(JsonUtil.getString(object, "voice_url"));
        result.setFileUrl(JsonUtil.getString(object, "file_url"));
        result.setVideoUrl(JsonUtil.getString(object, "video_url"));

        result.setCreateTime(JsonUtil.getLong(object, "org_notice_board_create_time"));
        result.setModifyTime(JsonUtil.getLong(object, "org_notice_board_create_time"));

        result.setFileName(JsonUtil.getString(object, "file_name"));
        result.setFileSize(JsonUtil.getLong(object, "file_size"));

        // The top-level picture is used only when the settings block gave none.
        if (TextUtils.isEmpty(result.getTopPicUrl())) {
            result.setTopPicUrl(JsonUtil.getString(object, "top_pic_url"));
        }

        result.setShareUrl(JsonUtil.getString(object, "share_url"));
        result.setShareId(JsonUtil.getString(object, "share_id"));
        // Kept as text so that getJSONObject can parse it into a nested object again when posting.
        result.setShareNoticeObj(JsonUtil.getString(object, "share_notice_info"));


        JSONObject voteSettingsObj = JsonUtil.getJsonObject(object, "vote_settings");
        // The vote items sit in vote_item_list inside vote_settings and are attached with the
        // list's vote id. If VoteListDef.parseObject returns null, the items are dropped and
        // voteDef stays null.
        VoteListDef voteListDef = VoteListDef.parseObject(voteSettingsObj);
        JSONArray voteItemListArr = JsonUtil.getJsonArray(voteSettingsObj, "vote_item_list");
        if (null != voteListDef) {
            voteListDef.voteItemList = VoteItemDef.parseArray(voteItemListArr, voteListDef.getVoteId());
        }
        result.setVoteDef(voteListDef);


        JSONObject signupObj = JsonUtil.getJsonObject(object, "signup_settings");
        result.setSignupDef(SignupListDef.parseObject(signupObj));

        /**
         * 积分设置
         */
        JSONObject scoreSettingsObj = JsonUtil.getJsonObject(object, "score_settings");
        // Same pattern as the votes: the items are attached with the score id only when the list
        // itself parsed.
        ScoreListDef scoreListDef = ScoreListDef.parseObject(scoreSettingsObj);
        JSONArray scoreItemListArr = JsonUtil.getJsonArray(scoreSettingsObj, "score_item_list");
        if (null != scoreListDef) {
            scoreListDef.scoreItemList = ScoreItemDef.parseArray(scoreItemListArr, scoreListDef.getScoreId());
        }
        result.setScoreDef(scoreListDef);


        JSONObject shareInfo = JsonUtil.getJsonObject(object, "share_info");
        result.setNoticeTicketDef(NoticeTicketDef.parseObject(shareInfo));

        /**
         * 分享附加媒体
         */
        JSONArray shareMediaInfoArr = JsonUtil.getJsonArray(object, "connect_share_media_infos");
        // Entries for which JsonUtil.getJsonObject gives null are skipped. Each object is handed
        // to ShareMediaParser as its JSON text.
        List<ShareMediaInfo> mediaInfos = new ArrayList<>();
        if (null != shareMediaInfoArr && shareMediaInfoArr.length() > 0) {
            for (int i = 0; i < shareMediaInfoArr.length(); i++) {
                JSONObject shareMediaInfoObj = JsonUtil.getJsonObject(shareMediaInfoArr, i);
                if (null != shareMediaInfoObj) {
                    ShareMediaInfo shareMediaInfo = ShareMediaParser.parseShareMediaInfo(shareMediaInfoObj.toString());
                    mediaInfos.add(shareMediaInfo);
                }
            }
        }
        result.setShareMediaInfos(mediaInfos);

        // msgType is read near the end because the check below depends on it.
        result.setMsgType(JsonUtil.getInt(object, "type"));

        // For video notices, content becomes video_url and overwrites the org_notice_board_content
        // read earlier.
        if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == result.getMsgType()) {

            result.setContent(JsonUtil.getString(object, "video_url"));

        }

        return result;
    }

    public static SmsInfoDef parseSmsObject(JSONObject smsInfoObj) {

        // Never returns null; a null input gives a new SmsInfoDef with its own defaults.
        SmsInfoDef smsInfoDef = new SmsInfoDef();
        if (null != smsInfoObj) {
            smsInfoDef.setSmsContent(JsonUtil.getString(smsInfoObj, "sms_content"));
            smsInfoDef.setNotifyAllUsers(JsonUtil.getInt(smsInfoObj, "is_notify_all_users") != 0);
        }
        return smsInfoDef;
    }

    /**
     * Finds the levels by substring search instead of parsing, so separators and order do not
     * matter. The output always follows the order 400, 300, 200, 100 without duplicates; for
     * example "[100,300]" gives [300, 100]. Null or empty text gives an empty list.
     */
    public static List<Integer> parseToOrgUsers(String toLevels) {

        Timber.i("parseToOrgUsers >>> toLevels = %s", toLevels);

        List<Integer> toLevelsInt = new ArrayList<Integer>();
        if (!TextUtils.isEmpty(toLevels)) {


            if (toLevels.contains("400")) {
                toLevelsInt.add(400);
            }
            if (toLevels.contains("300")) {
                toLevelsInt.add(300);
            }
            if (toLevels.contains("200")) {
                toLevelsInt.add(200);
            }
            if (toLevels.contains("100")) {
                toLevelsInt.add(100);
            }

        }

        return toLevelsInt;
    }

    public static List<AdItem> parseVideoADArray(JSONArray videoADArr) {
        // Always returns a list. When JsonUtil.getJsonObject gives null for an entry,
        // parseVideoADObject still returns a default AdItem, so that entry is kept as an empty
        // item.
        List<AdItem> videoADDefs = new ArrayList<>();
        if (null != videoADArr && videoADArr.length() > 0) {
            for (int i = 0; i < videoADArr.length(); i++) {
                JSONObject videoADObject = JsonUtil.getJsonObject(videoADArr, i);
                AdItem videoADDef = parseVideoADObject(videoADObject);
                if (null != videoADDef) {
                    videoADDefs.add(videoADDef);
                }
            }
        }
        return videoADDefs;
    }

    public static AdItem parseVideoADObject(JSONObject videoADObject) {
        // Never returns null; a null object yields a default AdItem.
        AdItem videoADDef = new AdItem();
        if (null != videoADObject) {
            // Only url goes through StringUtils2.removeWhitespace; urlAdv is stored as read.
            videoADDef.setUrl(StringUtils2.removeWhitespace(JsonUtil.getString(videoADObject, "url")));
            videoADDef.setUrlAdv(JsonUtil.getString(videoADObject, "urlAdv"));
            // A true or non-zero isMute is read as mute.
            boolean isMute = videoADObject.optBoolean("isMute") || JsonUtil.getInt(videoADObject, "isMute") != 0;
            videoADDef.setMute(isMute);
            String advTypeStr = JsonUtil.getString(videoADObject, "advType");
            // The string written by getVideoADArray through toString is mapped back by
            // AdItem.AdType.fromString.
            videoADDef.setAdvType(AdItem.AdType.fromString(advTypeStr));
        }
        return videoADDef;
    }

    public static List<Chapter> parseVideoNoteArray(JSONArray videoNodeArr) {
        // Always returns a list, which is empty when the array is null or empty.
        List<Chapter> videoNodes = new ArrayList<>();
        if (null != videoNodeArr && videoNodeArr.length() > 0) {
            for (int i = 0; i < videoNodeArr.length(); i++) {
                JSONObject videoNodeObject = JsonUtil.getJsonObject(videoNodeArr, i);
                Chapter videoNodeDef = parseVideoNoteObject(videoNodeObject);
                if (null != videoNodeDef) {
                    videoNodes.add(videoNodeDef);
                }
            }
        }
        return videoNodes;
    }

        public static Chapter parseVideoNoteObject(JSONObject videoNodeObject) {
        // Never returns null. nodeTime is read as an int and nodeDesc as a string, the two keys
        // written by getVideoNodeArray.
        Chapter videoNodeDef = new Chapter();
        if (null != videoNodeObject) {
            videoNodeDef.setNodeTime(JsonUtil.getInt(videoNodeObject, "nodeTime"));
            videoNodeDef.setNodeDesc(JsonUtil.getString(videoNodeObject, "nodeDesc"));
        }
        return videoNodeDef;
    }

    public static List<VideoPushDef> parseVideoPushArray(JSONArray videoPushArr) {
        // Always returns a list, one entry per array element, with a default VideoPushDef for any
        // element that is not an object.
        List<VideoPushDef> videoPushDefs = new ArrayList<>();
        if (null != videoPushArr && videoPushArr.length() > 0) {
            for (int i = 0; i < videoPushArr.length(); i++) {
                JSONObject videoPushObject = JsonUtil.getJsonObject(videoPushArr, i);
                VideoPushDef videoPushDef = parseVideoPushObject(videoPushObject);
                if (null != videoPushDef) {
                    videoPushDefs.add(videoPushDef);
                }
            }
        }
        return videoPushDefs;
    }

    public static VideoPushDef parseVideoPushObject(JSONObject videoPushObject) {
        // All four keys are read for both channel entries and the hot target, and a null object
        // gives a default VideoPushDef.
        VideoPushDef videoPushDef = new VideoPushDef();
        if (null != videoPushObject) {
            videoPushDef.setChannelId(JsonUtil.getString(videoPushObject, "channel_id"));
            videoPushDef.setChannelName(JsonUtil.getString(videoPushObject, "channel_name"));
            videoPushDef.setText(JsonUtil.getString(videoPushObject, "text"));
            videoPushDef.setTags(JsonUtil.getString(videoPushObject, "tags"));
        }
        return videoPushDef;
    }

    public static List<String> parseVideoTags(String videoTagStr) {

        Timber.i("parseVideoTags >>> tagStr = %s", videoTagStr);

        // Always returns a list; null or empty text gives an empty one.
        List<String> videoTags = new ArrayList<>();
        if (!TextUtils.isEmpty(videoTagStr)) {
            // Removes brackets, double quotes and spaces before splitting. For example ["a", "b"]
            // becomes a,b, which gives [a, b].
            videoTagStr = videoTagStr.replace("[", "").replace("]", "").replace("\"", "").replace(" ", "");
            // String.split drops trailing empty tokens, so a, gives [a]. Inner empty tokens
            // remain, so a,,b gives [a, "", b].
            String[] videoTagArr = videoTagStr.split(",");
            // Checks the stripped text, so input such as "[]" that strips to an empty string adds
            // nothing instead of one empty tag.
            if (null != videoTagArr && videoTagArr.length > 0 && !TextUtils.isEmpty(videoTagStr)) {
                for (String videoTag : videoTagArr) {
                    videoTags.add(videoTag);
                }
            }
        }
        return videoTags;
    }


    public String getNewNoticeId() {
        return newNoticeId;
    }

    /**
     * This single id is sent under four different keys, depending on which builder runs.
     */
    public void setNewNoticeId(String newNoticeId) {
        this.newNoticeId = newNoticeId;
    }

    public String getGuid() {
        return guid;
    }

    /**
     * Sent as msg_client_tag by getJSONObject. newBaseDef sets it to a random UUID.
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }


    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getDescColor() {
        return descColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public String getContent() {
        return content;
    }

    /**
     * parseParamObj may later replace this with video_url for video notices.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getOverdueTime() {
        return overdueTime;
    }

    public void setOverdueTime(long overdueTime) {
        this.overdueTime = overdueTime;
    }

    public int getCreateType() {
        return createType;
    }

    public void setCreateType(int createType) {
        this.createType = createType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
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

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public String getTopPicId() {
        return topPicId;
    }

    public void setTopPicId(String topPicId) {
        this.topPicId = topPicId;
    }

    public String getTopPicUrl() {
        return topPicUrl;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isNotPublishNoticeTemporary() {
        return notPublishNoticeTemporary;
    }

    public void setNotPublishNoticeTemporary(boolean notPublishNoticeTemporary) {
        this.notPublishNoticeTemporary = notPublishNoticeTemporary;
    }

    public boolean isContainThisOrg() {
        return isContainThisOrg;
    }

    /**
     * Sent as 1 or 2, never 0.
     */
    public void setContainThisOrg(boolean containThisOrg) {
        isContainThisOrg = containThisOrg;
    }

    public List<NoticeExternalLinkDef> getRelevants() {
        return relevants;
    }

    public void setRelevants(List<NoticeExternalLinkDef> relevants) {
        this.relevants = relevants;
    }

    public List<NoticeMarqueeDef> getAdvertisements() {
        return advertisements;
    }

    public void setAdvertisements(List<NoticeMarqueeDef> advertisements) {
        this.advertisements = advertisements;
    }

    public VoteListDef getVoteDef() {
        return voteDef;
    }

    public void setVoteDef(VoteListDef voteDef) {
        this.voteDef = voteDef;
    }

    public SignupListDef getSignupDef() {
        return signupDef;
    }

    public void setSignupDef(SignupListDef signupDef) {
        this.signupDef = signupDef;
    }

    public int getNoticeLevel() {
        return noticeLevel;
    }

    /**
     * Sent as org_notice_create_type.
     */
    public void setNoticeLevel(int noticeLevel) {
        this.noticeLevel = noticeLevel;
    }

    public int getMsgType() {
        return msgType;
    }

    /**
     * getModifyObject and getRelayObject send it as msg_type, and parseParamObj reads it from
     * type.
     */
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean isReplay() {
        return isReplay;
    }

    public void setReplay(boolean replay) {
        isReplay = replay;
    }

    public boolean isApplyPublishVideoToChannel() {
        return applyPublishVideoToChannel;
    }

    public void setApplyPublishVideoToChannel(boolean applyPublishVideoToChannel) {
        this.applyPublishVideoToChannel = applyPublishVideoToChannel;
    }

    public boolean isApplyPublishVideoToHot() {
        return applyPublishVideoToHot;
    }

    public void setApplyPublishVideoToHot(boolean applyPublishVideoToHot) {
        this.applyPublishVideoToHot = applyPublishVideoToHot;
    }

    public boolean isOpenSmsPush() {
        return openSmsPush;
    }

    public void setOpenSmsPush(boolean openSmsPush) {
        this.openSmsPush = openSmsPush;
    }

    public SmsInfoDef getSmsDef() {
        return smsDef;
    }

    public void setSmsDef(SmsInfoDef smsDef) {
        this.smsDef = smsDef;
    }

    public boolean isShowDraft() {
        return showDraft;
    }

    public void setShowDraft(boolean showDraft) {
        this.showDraft = showDraft;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public ScoreListDef getScoreDef() {
        return scoreDef;
    }

    public void setScoreDef(ScoreListDef scoreDef) {
        this.scoreDef = scoreDef;
    }

    public String getShareNoticeObj() {
        return shareNoticeObj;
    }

    /**
     * Must be JSON object text or empty. getJSONObject parses it, and malformed text stops the
     * rest of that body.
     */
    public void setShareNoticeObj(String shareNoticeObj) {
        this.shareNoticeObj = shareNoticeObj;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public boolean isShareOpen() {
        return isShareOpen;
    }

    public void setShareOpen(boolean shareOpen) {
        isShareOpen = shareOpen;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public VideoPushDef getVideoHotDef() {
        return videoHotDef;
    }

    public void setVideoHotDef(VideoPushDef videoHotDef) {
        this.videoHotDef = videoHotDef;
    }

    public List<VideoPushDef> getVideoChannelDefs() {
        return videoChannelDefs;
    }

    public void setVideoChannelDefs(List<VideoPushDef> videoChannelDefs) {
        this.videoChannelDefs = videoChannelDefs;
    }

    public List<String> getVideoTags() {
        return videoTags;
    }

    public void setVideoTags(List<String> videoTags) {
        this.videoTags = videoTags;
    }

    public NoticeTicketDef getNoticeTicketDef() {
        return noticeTicketDef;
    }

    public void setNoticeTicketDef(NoticeTicketDef noticeTicketDef) {
        this.noticeTicketDef = noticeTicketDef;
    }

    public String getMyUserName() {
        return myUserName;
    }

    public void setMyUserName(String myUserName) {
        this.myUserName = myUserName;
    }

    public int getFlowerStatus() {
        return flowerStatus;
    }

    public void setFlowerStatus(int flowerStatus) {
        this.flowerStatus = flowerStatus;
    }

    public int getAnonymousStatus() {
        return anonymousStatus;
    }

    public void setAnonymousStatus(int anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
    }

    public boolean isShowNicknameOfTheOrgRemark() {
        return isShowNicknameOfTheOrgRemark;
    }

    public void setShowNicknameOfTheOrgRemark(boolean showNicknameOfTheOrgRemark) {
        isShowNicknameOfTheOrgRemark = showNicknameOfTheOrgRemark;
    }

    public boolean isVideoClose() {
        return isVideoClose;
    }

    public void setVideoClose(boolean videoClose) {
        isVideoClose = videoClose;
    }

    public boolean isCommentClose() {
        return isCommentClose;
    }

    public void setCommentClose(boolean commentClose) {
        isCommentClose = commentClose;
    }

    public boolean isAutoVerify() {
        return isAutoVerify;
    }

    public void setAutoVerify(boolean autoVerify) {
        isAutoVerify = autoVerify;
    }

    public List<Integer> getToOrgUserLevels() {
        return toOrgUserLevels;
    }

    /**
     * The list is stored by reference, so later changes by the caller appear in the next body
     * built.
     */
    public void setToOrgUserLevels(List<Integer> toOrgUserLevels) {
        this.toOrgUserLevels = toOrgUserLevels;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public String getCmccUrl() {
        return cmccUrl;
    }

    public void setCmccUrl(String cmccUrl) {
        this.cmccUrl = cmccUrl;
    }

    public boolean isCmcc() {
        return isCmcc;
    }

    public void setCmcc(boolean cmcc) {
        isCmcc = cmcc;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    public String getSubids() {
        return subids;
    }

    /**
     * Accepts any text that parseVideoTags can split, such as a,b or ["a","b"].
     */
    public void setSubids(String subids) {
        this.subids = subids;
    }

    public boolean isCommentNotDisplay() {
        return isCommentNotDisplay;
    }

    public void setCommentNotDisplay(boolean commentNotDisplay) {
        isCommentNotDisplay = commentNotDisplay;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public boolean isOpenLearnMode() {
        return openLearnMode;
    }

    public void setOpenLearnMode(boolean openLearnMode) {
        this.openLearnMode = openLearnMode;
    }

    public String getEnterId() {
        return enterId;
    }

    public void setEnterId(String enterId) {
        this.enterId = enterId;
    }

    public String getEnterType() {
        return enterType;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }

    public int getWhetherTheRing() {
        return whetherTheRing;
    }

    /**
     * The only setting that getRelayObject forwards.
     */
    public void setWhetherTheRing(int whetherTheRing) {
        this.whetherTheRing = whetherTheRing;
    }

    public List<ShareMediaInfo> getShareMediaInfos() {
        return shareMediaInfos;
    }

    public void setShareMediaInfos(List<ShareMediaInfo> shareMediaInfos) {
        this.shareMediaInfos = shareMediaInfos;
    }

    public int getCommentCountForSingle() {
        return commentCountForSingle;
    }

    public void setCommentCountForSingle(int commentCountForSingle) {
        this.commentCountForSingle = commentCountForSingle;
    }

    public int getCommentReplySetting() {
        return commentReplySetting;
    }

    public void setCommentReplySetting(int commentReplySetting) {
        this.commentReplySetting = commentReplySetting;
    }

    public int getWhetherOnlyManagerDownloadCommentsFile() {
        return whetherOnlyManagerDownloadCommentsFile;
    }

    public void setWhetherOnlyManagerDownloadCommentsFile(int whetherOnlyManagerDownloadCommentsFile) {
        this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
    }

    public boolean isOpenFastReg() {
        return openFastReg;
    }

    /**
     * Defaults to true, so it is sent as 1 unless set otherwise.
     */
    public void setOpenFastReg(boolean openFastReg) {
        this.openFastReg = openFastReg;
    }

    public String getHighDefinitionUrl() {
        return highDefinitionUrl;
    }

    public void setHighDefinitionUrl(String highDefinitionUrl) {
        this.highDefinitionUrl = highDefinitionUrl;
    }

    public String getOnlyVoiceUrl() {
        return onlyVoiceUrl;
    }

    public void setOnlyVoiceUrl(String onlyVoiceUrl) {
        this.onlyVoiceUrl = onlyVoiceUrl;
    }

    public String getReplayHighDefinitionUrl() {
        return replayHighDefinitionUrl;
    }

    public void setReplayHighDefinitionUrl(String replayHighDefinitionUrl) {
        this.replayHighDefinitionUrl = replayHighDefinitionUrl;
    }

    public String getReplayOnlyVoiceUrl() {
        return replayOnlyVoiceUrl;
    }

    public void setReplayOnlyVoiceUrl(String replayOnlyVoiceUrl) {
        this.replayOnlyVoiceUrl = replayOnlyVoiceUrl;
    }

    public int getCurentLegibilityType() {
        return curentLegibilityType;
    }

    /**
     * Sent under the key curentLegibilityType, spelled the same way as the field.
     */
    public void setCurentLegibilityType(int curentLegibilityType) {
        this.curentLegibilityType = curentLegibilityType;
    }

    public List<NoticeFileDef> getNoticeFiles() {
        return noticeFiles;
    }

    /**
     * Stored by reference, like the other list setters; NoticeFileDef.getJSONArray receives it as
     * it is when bodies are built.
     */
    public void setNoticeFiles(List<NoticeFileDef> noticeFiles) {
        this.noticeFiles = noticeFiles;
    }

    public List<AdItem> getVideoADDefs() {
        return videoADDefs;
    }

    /**
     * Every entry needs a non-null advType, because getVideoADArray calls toString on it.
     */
    public void setVideoADDefs(List<AdItem> videoADDefs) {
        this.videoADDefs = videoADDefs;
    }

    public List<Chapter> getVideoNodes() {
        return videoNodes;
    }

    public void setVideoNodes(List<Chapter> videoNodes) {
        this.videoNodes = videoNodes;
    }

    public VideoSettingDef getVideoSettingDef() {
        return videoSettingDef;
    }

    /**
     * May be null; VideoSettingDef.getJSONObject receives the value as it is.
     */
    public void setVideoSettingDef(VideoSettingDef videoSettingDef) {
        this.videoSettingDef = videoSettingDef;
    }
}
