/*
 * Holds one notice-board entry of an organization and stores it in the org_notice_board_list_1
 * table through DbHelper. Server JSON comes in through parseObject, for full list entries, or
 * parseSimpleObject, for a shorter record format. Both fill the fields, and parseObject also works
 * out the property ordinal and a one-line session summary. saveDef then stores the object keyed by
 * orgId, noticeBoardId and noticeBoardType, which is the same triple getDbNoticeDef reads by. The
 * static query, delete and update helpers build SQL text by hand, quoting string values with quote
 * and inlining ints, and they catch database exceptions, so a failure gives an empty list, a blank
 * instance or no effect. Enum-valued attributes are stored as ordinals and decoded with each
 * enum's range-checked getType.
 */
package com.youth.weibang.def;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Maps the class to org_notice_board_list_1. The same table name is also written out literally in
 * the SELECT statements of the two existence checks and in both update overloads that build full
 * statements, so renaming the table means changing those strings too.
 */
@Table(name = "org_notice_board_list_1")
public class OrgNoticeBoardListDef1 implements Serializable {

    /**
     * Marked transient so the static serial id stays out of the table mapping; getSerialVersionUID
     * exposes it.
     */
    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * Local row id. No lookup in this class uses it: rows are found by orgId, noticeBoardId and
     * noticeBoardType, or by noticeBoardGuid in the delete and send-state paths.
     */
    private int id = 0;


    /**
     * 通告通知所属组织的ID
     */
    private String orgId = "";

    /**
     * 通告通知ID
     */
    private String noticeBoardId = "";

    /**
     * 原修正图文会议
     */
    private String oriFixNoticeId = "";

    /**
     * 消息的唯一标志
     */
    private String noticeBoardGuid = "";

    /**
     * 通告通知的时间
     */
    private long noticeBoardTime = 0;

    /**
     * 通告通知的消息类型
     */
    private int noticeBoardType = MessageHub.MessageType.MSG_NONE.getCode();

    /**
     * 通告通知是否发送成功的标志
     */
    private boolean noticeBoardSendSucceed = true;

    /**
     * 通告通知是否已读的标志
     */
    private boolean noticeBoardReaded = false;

    /**
     * 通告通知正在发送
     */
    private boolean noticeBoardSending = false;

    /**
     * 通告通知的文字内容
     */
    private String noticeBoardContent = "";
    /**
     * 通告通知的文字标题
     */
    private String noticeBoardTitle = "";

    /**
     * 通告通知的标题颜色
     */
    private String titleColor = "";

    /**
     * 通告通知的图片本地路径
     */
    private String pLocalPath = "";

    /**
     * 通告通知的图片本地地址
     */
    private String pLocalUrl = "";

    /**
     * 通告通知的图片原图
     */
    private String pOriginalUrl = "";

    /**
     * 通告通知的图片缩略图
     */
    private String pThumbnailUrl = "";

    /**
     * 通告通知的本地语音文件路径
     */
    private String voiceLocalPath = "";

    /**
     * 通告通知的本地语音文件路径
     */
    private String voiceLocalUrl = "";

    /**
     * 通告通知的网络语音文件路径
     */
    private String voiceUrl = "";

    /**
     * 通告通知的语音的长度
     */
    private int voiceLength = 0;

    /**
     * 通告通知的语音是否已播放
     */
    private boolean voiceReaded = false;

    /**
     * 视频的URL地址
     */
    private String videoUrl = "";

    /**
     * 群通告文字描述信息
     */
    private String extraTextDesc = "";

    /**
     * 群通告文字描述颜色
     */
    private String extraDescColor = "";

    /**
     * 通告通知属性
     * {@link NoticeBoardProperty}
     */
    private int noticeBoardProperty = OrgNoticeBoardListDef1.NoticeBoardProperty.NONE.ordinal();

    /**
     * 文件名称
     */
    private String fileName = "";

    /**
     * 文件大小
     */
    private long fileSize = 0;

    /**
     * 文件网络地址
     */
    private String httpFileUrl = "";

    /**
     * 文件本地地址
     */
    private String localFileUrl = "";

    /**
     * 本地文件绝对路径
     */
    private String localFilePath = "";

    /**
     * 本地文件创建时间
     */
    private long fileCreateTime = 0;

    /**
     * 本地文件最后更新时间
     */
    private long fileModifyTime = 0;

    /**
     * 会话描述
     */
    private String sessionDesc = "";

    /**
     * Filled from child_id by both parsers; no query here filters on it.
     */
    private String childId = "";

    private String subOrgIds = "";

    /**
     * 群通告发送等级
     * {@link NoticeBoardLevel}
     */
    private int noticeBoardLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.NONE.ordinal();

    /**
     * 群通告发送者的UserID
     */
    private String createUid = "";

    /**
     * 群通告发送者的用户名
     */
    private String createUserName = "";

    /**
     * 群通告发送者的用户头像（缩略图）
     */
    private String createUserThumbnailUrl = "";

    /**
     * 群通告所属群ID
     */
    private String createOrgId = "";

    /**
     * 群通告所属群名称
     */
    private String createOrgName = "";

    /**
     * 群通告所属群简图
     */
    private String createOrgThumbnailUrl = "";

    /**
     * 群通告消息的创建时间
     */
    private long noticeBoardCreateTime = 0;

    /**
     * 转发群通告的UserID
     */
    private String relayUid = "";

    /**
     * 转发群通告的用户名
     */
    private String relayUserName;

    /**
     * 转发群通告的用户头像（缩略图）
     */
    private String relayUserThumbnailUrl = "";

    /**
     * 转发群通告所属群ID
     */
    private String relayOrgId = "";

    /**
     * 转发群通告所属群名称
     */
    private String relayOrgName = "";

    /**
     * 转发群通告所属群简图
     */
    private String relayOrgThumbnailUrl = "";

    /**
     * 群通告转发时间
     */
    private long noticeBoardRelayTime = 0;

    /**
     * 群通告是否包含本组织(自己所在的组织)标志
     */
    private boolean isContainMyOrgId = false;

    /**
     * 群通告是否转发到其它组织标记
     */
    private boolean isRelayOtherOrg = false;

    /**
     * 群通告生命周期
     */
    private long lifecycle = 0;

    /**
     * 群通告接收的用户等级
     */
    private String toOrgUserLevels = "";

    private String orderId = "";

    /**
     * 是否已读图文会议
     */
    private boolean noticeRead = false;

    /**
     * 原群通告ID
     */
    private String originalNoticeId = "";

    /**
     * 群通告评论数量
     */
    private int commentCount = 0;

    /**
     * 群通告评论用户数量
     */
    private int commentUserCount = 0;

    /**
     * 群通告总评论数量
     */
    private int totalCommentCount = 0;

    /**
     * 群通告是否失效
     */
    private boolean isOverdue = false;

    /**
     * 视频会议的头图URL
     */
    private String videoTopImgUrl = "";

    /**
     * 视频会议的头图ID
     */
    private String videoTopImgId = "";

    /**
     * 视频会议点赞数量
     */
    private int eulogizeCount = 0;

    /**
     * 视频是否点赞
     */
    private boolean isMyEulogized = false;

    /**
     * 视频会议说明
     */
    private String noticeExplain = "";

    /**
     * 是否是中国移动的音视频会议
     */
    private boolean isCmcc = false;

    /**
     * 视频直播的URL地址
     */
    private String cmccUrl = "";

    /**
     * 是否是视频回放
     */
    private boolean isVideoReplay = false;

    /**
     * 视频回放的URL地址
     */
    private String videoReplayUrl = "";

    /**
     * 视频是否关闭
     */
    private boolean isVideoClose = false;

    /**
     * 评论是否关闭
     */
    private boolean isCommentClose = false;

    /**
     * 是否不显示评论
     */
    private boolean isCommentNotDisplay = false;

    /**
     * 视频速记板ID
     */
    private String shorthandPanelId = "";

    /**
     * 鲜花数量
     */
    private int flowerNumber = 0;

    /**
     * Filled from the tags key by parseSimpleObject only; parseObject leaves it empty.
     */
    private String videoTags = "";

    private boolean isAllowComment = false;

    private boolean isAllowFlower = false;

    /**
     * 审核评论
     */
    private boolean needVerify = false;

    /**
     * 待审核评论数
     */
    private int readyVerifyCommentsCount = 0;

    /**
     * 审核通过评论数
     */
    private int agreeVerifyCommentsCount = 0;

    /**
     * 审核拒绝评论数
     */
    private int refuseVerifyCommentsCount = 0;

    /**
     * 是否可匿名评论
     */
    private int anonymousStatus = OrgNoticeBoardListDef1.AnonymousType.CAN_AMS.ordinal();

    /**
     * 新消息标志
     */
    private boolean newMsgMark = false;

    /**
     * 详情地址
     */
    private String shareUrl = "";

    /**
     * 分享ID
     */
    private String shareId = "";

    /**
     * 类型名称 如：速记会议、视频选举、图文会议等
     */
    private String typeDesc = "";

    /**
     * 链接类型
     */
    private String urlType = "";

    /**
     * 链接标题
     */
    private String urlTitle = "";

    /**
     * parseObject sets this from is_draft, where any non-zero value counts as a draft.
     */
    private boolean isDraft = false; // 草稿/发布，false-表示正式发布的，true-表示草稿

    // 分享媒体信息
    private String shareMediaInfo = "";

    // 关联的分享媒体信息
    private String connectShareMediaInfos = "";

    // 通告设置
    private String noticeParamJson = "";

    /**
     * Built from the share_info object by both parsers. Because it is transient, an object read
     * back from the table has no ticket and needs parsing again.
     */
    @Transient
    private NoticeTicketDef ticketDef = null;

    /**
     * Neither parser fills this. The share media JSON is kept only as text in shareMediaInfo, so
     * this stays null until a caller sets it.
     */
    @Transient
    private ShareMediaInfo shareMediaDef = null;

    /**
     * Set by parseSimpleObject from the whole JSON record. parseObject keeps only the raw settings
     * string in noticeParamJson, so after parseObject, or after a read from the table, this is
     * null.
     */
    @Transient
    private NoticeParamDef noticeParamDef = null;

    /**
     * Both watch times are filled only by parseSimpleObject, from last_watch_video_time and
     * max_watch_video_time.
     */
    private long videoLastWatchTime; // 视频上次观看时间

    private long videoMaxWatchTime; // 视频最长观看时间

    /**
     * 用户匿名设置类型
     */
    public enum AnonymousType {

        /**
         * The constants are persisted by ordinal; anonymousStatus defaults to CAN_AMS, which is 3.
         * Inserting or reordering constants would change the meaning of every stored value.
         */
        NONE,
        ALL_AMS,
        NO_AMS,
        CAN_AMS;

        /**
         * Decodes a stored ordinal and falls back to NONE for anything outside 0..3. For example,
         * getType(2) gives NO_AMS and getType(5) or getType(-1) gives NONE.
         */
        public static AnonymousType getType(int intValue) {
            if (intValue < 0 || intValue >= AnonymousType.values().length) {
                return NONE;
            }
            return AnonymousType.values()[intValue];
        }
    }

    /**
     * 群组通告等级
     */
    public enum NoticeBoardLevel {
        /**
         * 空值
         */
        NONE,
        /**
         * 直接下级群通告
         */
        DIRECTLY_LOWER_ORG_USER,
        /**
         * 所有下级群通告
         */
        ALL_LOWER_ORG_USER,

        /**
         * 本组织发出通告
         */
        MY_ORG_USER;

        /**
         * Uses the same decoding as AnonymousType.getType. parseObject copies
         * org_notice_create_type straight into noticeBoardLevel, so a server value of 3 reads as
         * MY_ORG_USER, and 4 or a negative value reads as NONE.
         */
        public static NoticeBoardLevel getType(int intValue) {
            if (intValue < 0 || intValue >= NoticeBoardLevel.values().length) {
                return NONE;
            }
            return NoticeBoardLevel.values()[intValue];
        }
    }

    /**
     * 群组通告属性
     */
    public enum NoticeBoardProperty {
        /**
         * Ordinals are persisted in noticeBoardProperty. deleteDefs and listNotice put
         * ISSUED_ORG_NOTICE_BOARD (ordinal 2) into their SQL, so reordering these constants
         * changes which rows those queries pick.
         */
        NONE,
        /**
         * 所属群
         */
        MY_ORG_NOTICE_BOARD,
        /**
         * 由其他群发出的群通告
         */
        ISSUED_ORG_NOTICE_BOARD,

        /**
         * parseObject assigns this when the notice's org equals the relaying or creating org but
         * the directly_status data says the user's own org is not included.
         */
        ISSUED_NO_CONTAIN_MY_ORG_NOTICE_BOARD,

        /**
         * 由所属群转发出来的群通告
         */
        REPLY_ORG_NOTICE_BOARD;


        /**
         * Out-of-range ordinals, such as 5 here, decode to NONE. REPLY_ORG_NOTICE_BOARD can be
         * decoded, but parseObject never assigns it.
         */
        public static NoticeBoardProperty getType(int intValue) {
            if (intValue < 0 || intValue >= NoticeBoardProperty.values().length) {
                return NONE;
            }
            return NoticeBoardProperty.values()[intValue];
        }
    }


    /**
     * All fields start at their declared defaults. The lookup methods return such a blank object
     * instead of null when nothing matches, so an empty noticeBoardId is how a not-found result
     * shows.
     */
    public OrgNoticeBoardListDef1() {

    }

    /**
     * 按GUID删除
     *
     * @param orgId   组织ID
     * @param guid    通告GUID
     * @param msgType 类型
     */
    public static void deleteByGuid(String orgId, String guid, int msgType) {
        // Both keys must be non-empty, otherwise nothing is deleted. Without this check, an empty
        // guid would match every row of the org whose guid is also empty.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(guid)) {
            return;
        }

        // Removes every row matching all three conditions, not just one. For example, orgId o1,
        // guid g and type 5 give orgId = 'o1' AND noticeBoardGuid = 'g' AND noticeBoardType = 5.
        String delWhere = "orgId = " + quote(orgId) + " AND " + "noticeBoardGuid = " + quote(guid) + " AND noticeBoardType = " + msgType;
        Timber.i("deleteByGuid >>> delWhere = %s", delWhere);
        deleteByWhere(delWhere);
    }

    /**
     * 生成 SQL 字符串字面量
     */
    private static String quote(String value) {
        // String.valueOf turns null into the text null. sqlEscapeString then wraps the text in
        // single quotes and doubles any quote inside it, so it's becomes 'it''s'. Every id placed
        // into SQL text in this class passes through here.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * 按条件删除
     */
    public static void deleteByWhere(String where) {
        // The condition is passed on as raw SQL, so any value in it must already be quoted by the
        // caller. Failures are only printed, so a caller cannot tell whether any rows were
        // removed.
        try {
            DbHelper.deleteByWhere(OrgNoticeBoardListDef1.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 按条件删除数据
     *
     * @param orgId 组织ID
     * @param strFlag 标志
     */
    public static void deleteDefs(String orgId, String strFlag) {
        // Splits an org's rows by property in the same way listNotice does. By default it removes
        // every row except those issued from other orgs (ISSUED_ORG_NOTICE_BOARD); the flag
        // onlyUpper removes only those issued rows. Any other flag, including null, takes the
        // default branch.
        Timber.i("deleteDefs >>> getType = %s, orgId = %s", strFlag, orgId);
        // An empty org id deletes nothing, rather than matching rows stored with an empty org.
        if (TextUtils.isEmpty(orgId)) {
            return;
        }

        final int ordinal = NoticeBoardProperty.ISSUED_ORG_NOTICE_BOARD.ordinal();
        String sql = "orgId = " + quote(orgId) + " AND " +
                "noticeBoardProperty != " + ordinal;

        if (TextUtils.equals("onlyUpper", strFlag)) {
            sql = "orgId = " + quote(orgId) + " AND " +
                    "noticeBoardProperty = " + ordinal;
        }

        deleteByWhere(sql);
    }

    /**
     * 按照SQL语句查询
     */
    public static List<OrgNoticeBoardListDef1> findAllBySql(String sql) {
        // The text runs as a complete statement. Both a thrown exception and a null from DbHelper
        // end in a new empty list, so callers never receive null.
        List<OrgNoticeBoardListDef1> result = null;
        if (TextUtils.isEmpty(sql)) {
            new ArrayList<>();
        }

        try {
            result = DbHelper.findAllBySql(OrgNoticeBoardListDef1.class, sql);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result != null ? result : new ArrayList<>();
    }

    /**
     * 按条件查询
     */
    public static List<OrgNoticeBoardListDef1> findAllByWhere(String where) {
        // The text is a condition, and the callers here append their own ORDER BY and LIMIT
        // clauses to it. As with findAllBySql, errors and null results both become an empty list.
        List<OrgNoticeBoardListDef1> result = null;
        if (TextUtils.isEmpty(where)) {
            new ArrayList<>();
        }

        try {
            result = DbHelper.findAllByWhereArgs(OrgNoticeBoardListDef1.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result != null ? result : new ArrayList<>();

    }

    /**
     * 查询原始的SQL数据
     */
    public static DbModel findDbModelBySQL(String sql) {
        // An empty statement returns a blank DbModel without touching the database, and a failed
        // or null query returns one too, so callers never receive null.
        DbModel result = null;
        if (TextUtils.isEmpty(sql)) {
            return new DbModel();
        }

        try {
            result = DbHelper.queryDbModel(sql, OrgNoticeBoardListDef1.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return result != null ? result : new DbModel();
    }

    /**
     * 查询某个组织最新的一条数据
     */
    public static OrgNoticeBoardListDef1 getDbLastNoticeDef(String orgId) {
        // Returns the org's row with the largest noticeBoardTime, across all properties and types.
        // A blank object is returned for an empty org id or an org with no rows.
        OrgNoticeBoardListDef1 def = null;

        if (TextUtils.isEmpty(orgId)) {
            return new OrgNoticeBoardListDef1();
        }

        String where = "orgId = " + quote(orgId);

        // The ordering and limit are appended to the condition text itself, so findAllByWhere
        // receives orgId = 'o1' ORDER BY noticeBoardTime DESC LIMIT 1 as its condition.
        String orderBy = " ORDER BY noticeBoardTime DESC LIMIT 1";

        where = where + orderBy;

        List<OrgNoticeBoardListDef1> defList = findAllByWhere(where);

        if (defList != null && defList.size() > 0) {
            def = defList.get(0);
        }

        return def != null ? def : new OrgNoticeBoardListDef1();
    }


    /**
     * 查询某条数据
     * @param orgId 群ID
     * @param noticeBoardId 群通告ID
     * @param noticeBoardType 消息类型
     */
    public static OrgNoticeBoardListDef1 getDbNoticeDef(String orgId, String noticeBoardId, int noticeBoardType) {

        // The lookup key is the triple orgId, noticeBoardId and noticeBoardType, the same one
        // saveDef writes under. If several rows share that key, LIMIT 1 without ORDER BY returns
        // one of them in no fixed order.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(noticeBoardId)) {
            return new OrgNoticeBoardListDef1();
        }

        OrgNoticeBoardListDef1 def = null;
        String where = "orgId = " + quote(orgId) + " AND noticeBoardId = " + quote(noticeBoardId) + " AND noticeBoardType = " + noticeBoardType;

        String orderBy = " LIMIT 1";

        where = where + orderBy;

        List<OrgNoticeBoardListDef1> defList = findAllByWhere(where);

        if (defList != null && defList.size() > 0) {
            def = defList.get(0);
        }

        return def != null ? def : new OrgNoticeBoardListDef1();
    }

    /**
     * Turns server-style keys in values into a SET list for update(setSql, sqlWhere); only the
     * seven keys checked below are used and any others are ignored. Each piece starts with a space
     * and ends with a comma. For example, video_url v and is_replay 1 give  videoUrl = 'v',
     * isVideoReplay = 1, before trimming. The leading space is needed because update joins the
     * list directly after SET.
     */
    public static String getUpdateSQL(ContentValues values) {
        if (values == null) return "";
        String strSql = "";

        if (values.containsKey("video_url")) {
            strSql += " videoUrl = " + quote(values.getAsString("video_url")) + ",";
        }

        if (values.containsKey("org_notice_board_title")) {
            strSql += " noticeBoardTitle = " + quote(values.getAsString("org_notice_board_title")) + ",";
        }

        if (values.containsKey("org_notice_board_content")) {
            strSql += " noticeBoardContent = " + quote(values.getAsString("org_notice_board_content")) + ",";
        }

        if (values.containsKey("org_notice_board_explain")) {
            strSql += " noticeExplain = " + quote(values.getAsString("org_notice_board_explain")) + ",";
        }

        if (values.containsKey("replay_url")) {
            strSql += " videoReplayUrl = " + quote(values.getAsString("replay_url")) + ",";
        }

        if (values.containsKey("description_content")) {
            strSql += " extraTextDesc = " + quote(values.getAsString("description_content")) + ",";
        }

        if (values.containsKey("is_replay")) {
            // is_replay is written unquoted, as the integer that values holds.
            strSql += " isVideoReplay = " + values.getAsInteger("is_replay") + ",";
        }

        Timber.i("getUpdateSQL >>> strSql = %s", strSql);

        // Dropping the last character removes the final comma. When no key matched, the method
        // returns an empty string, and update(setSql, sqlWhere) then skips the statement.
        if (!TextUtils.isEmpty(strSql)) {
            // 去掉末尾的逗号
            strSql = strSql.substring(0, strSql.length() - 1);
            Timber.i("getUpdateSQL >>> strSql = %s", strSql);
            return strSql;
        }

        return "";
    }

    /**
     * Builds the matching WHERE condition from org_id, notice_id and type, adding  AND after each
     * piece. For org_id o1 and type 5 the text is  orgId = 'o1' AND noticeBoardType = 5 AND before
     * trimming.
     */
    public static String getWhereSQL(ContentValues values) {
        if (values == null) return "";

        String strWhere = "";

        if (values.containsKey("org_id")) {
            strWhere += " orgId = " + quote(values.getAsString("org_id")) + " AND";
        }

        if (values.containsKey("notice_id")) {
            strWhere += " noticeBoardId = " + quote(values.getAsString("notice_id")) + " AND";
        }

        if (values.containsKey("type")) {
            strWhere += " noticeBoardType = " + values.getAsInteger("type") + " AND";
        }

        Timber.i("getWhereSQL >>> strWhere = %s", strWhere);

        // Cutting four characters removes exactly the trailing  AND and leaves  orgId = 'o1' AND
        // noticeBoardType = 5; the leading space is kept for joining after WHERE. When none of the
        // three keys is present the result is empty, so update(setSql, sqlWhere) never runs
        // without a condition.
        if (!TextUtils.isEmpty(strWhere)) {
            // 去掉末尾的 " AND"
            strWhere = strWhere.substring(0, strWhere.length() - 4);
            Timber.i("getWhereSQL >>> strWhere = %s", strWhere);
            return strWhere;
        }

        return "";
    }

    /**
     * 根据SQL语句判断数据是否存在
     * @param sql 查询语句
     */
    public static boolean isExistInNoticeList(String sql) {

        // Only the row count matters here. The SELECT 1 statements built by the two callers below
        // run through findAllBySql, and any returned row means true. A query failure produces an
        // empty list and so reads as false.
        if (TextUtils.isEmpty(sql)) return false;

        List<OrgNoticeBoardListDef1> defList = findAllBySql(sql);

        return defList != null && defList.size() > 0;
    }

    /**
     * 根据GUID判断数据是否存在
     * @param noticeBoardId 通告GUID
     * @param noticeBoardType noticeBoardType
     * @param orgId orgId
     */
    public static boolean isExistInNoticeListByGuid(String noticeBoardId, int noticeBoardType, String orgId) {

        // The argument named noticeBoardId is compared with the noticeBoardGuid column, so callers
        // pass the client guid here. An empty org or guid answers false without running a query,
        // and LIMIT 1 stops at the first hit.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(noticeBoardId)) return false;

        String sql = "SELECT 1 FROM org_notice_board_list_1 WHERE orgId = " + quote(orgId) + " AND noticeBoardGuid = " + quote(noticeBoardId) + " AND noticeBoardType = "+ noticeBoardType +" LIMIT 1";

        return isExistInNoticeList(sql);
    }

    /**
     *
     * @param strNoticeId Notice ID
     * @param strOrgId Org ID
     */
    public static boolean isExistInNoticeListById(String strNoticeId, int noticeBoardType, String strOrgId) {

        // Runs the same check keyed on the noticeBoardId column instead of the guid, with the same
        // empty-input short cut.
        if (TextUtils.isEmpty(strOrgId) || TextUtils.isEmpty(strNoticeId)) return false;

        String sql = "SELECT 1 FROM org_notice_board_list_1 WHERE orgId = " + quote(strOrgId) + " AND noticeBoardId = " + quote(strNoticeId) + " AND noticeBoardType = "+noticeBoardType+" LIMIT 1";

        return isExistInNoticeList(sql);
    }

    /**
     * 查询多条数据
     *
     * @param orgId orgId
     * @param strFlag strFlag
     * @param limit limit
     */
    public static List<OrgNoticeBoardListDef1> listNotice(String orgId, String strFlag, int limit) {
        // Returns the first page: startPos is 0, so a limit of 20 gives the 20 newest rows.
        return listNotice(orgId, strFlag, 0, limit);
    }

    /**
     * 查询多条数据
     *
     * @param orgId orgId
     * @param strFlag strFlag
     * @param startPos startPos
     * @param limit limit
     */
    public static List<OrgNoticeBoardListDef1> listNotice(String orgId, String strFlag, int startPos, int limit) {
        // Pages through an org's rows newest first, using SQLite's LIMIT offset, count form;
        // startPos 20 with limit 10 returns the 21st to 30th rows. The default selects every
        // property except ISSUED_ORG_NOTICE_BOARD, and onlyUpper selects only those issued rows.
        // These are the same two groups deleteDefs removes.
        final int ordinal = NoticeBoardProperty.ISSUED_ORG_NOTICE_BOARD.ordinal();
        String strWhere = "orgId = " + quote(orgId) + " AND " +
                "noticeBoardProperty != " + ordinal + " " +
                "ORDER BY noticeBoardTime DESC LIMIT " + startPos + ", " + limit;

        if (TextUtils.equals("onlyUpper", strFlag)) {
            strWhere = "orgId = " + quote(orgId) + " AND " +
                    "noticeBoardProperty = " + ordinal+ " " +
                    "ORDER BY noticeBoardTime DESC LIMIT " + startPos + ", " + limit;
        }
        Timber.i("listNotice >>> strWhere = %s", strWhere);
        return findAllByWhere(strWhere);
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Entries for which parseObject
     * returns null are skipped, so the list can be shorter than the array.
     */
    public static List<OrgNoticeBoardListDef1> parseArray(JSONArray data) {

        if (data == null || data.length() <= 0) return null;

        List<OrgNoticeBoardListDef1> result = new ArrayList<>();

        for (int i = 0; i < data.length(); i++) {
            OrgNoticeBoardListDef1 def = parseObject(JsonUtil.getJsonObject(data, i));
            if (def != null) result.add(def);
        }

        return result;
    }

    public static OrgNoticeBoardListDef1 parseObject(JSONObject data) {

        // A null object gives null here, whereas parseSimpleObject returns a blank object for null
        // input.
        if (data == null) return null;

        OrgNoticeBoardListDef1 def = new OrgNoticeBoardListDef1();

        // to_org_id becomes orgId, the column that every table lookup here filters on.
        def.setOrgId(JsonUtil.getString(data, "to_org_id", ""));
        def.setNoticeBoardId(JsonUtil.getString(data, "org_notice_board_id", ""));
        def.setChildId(JsonUtil.getString(data, "child_id"));
        def.setOriFixNoticeId(JsonUtil.getString(data, "ori_fix_notice_id"));
        def.setNoticeBoardTitle(JsonUtil.getString(data, "org_notice_board_title", ""));
        def.setNoticeBoardContent(JsonUtil.getString(data, "org_notice_board_content", ""));
        def.setNoticeBoardGuid(JsonUtil.getString(data, "msg_client_tag"));
        def.setNoticeBoardTime(JsonUtil.getLong(data, "org_notice_board_create_time"));

        // The original_info block is read only when allow_get_original_info is non-zero. Otherwise
        // createOrgId stays empty, which affects the property choice below.
        boolean isAllowGetOriginalInfo = JsonUtil.getInt(data, "allow_get_original_info", 0) != 0;
        if (isAllowGetOriginalInfo) {
            JSONObject originalInfo = JsonUtil.getJsonObject(data, "original_info", null);
            def.setCreateUid(JsonUtil.getString(originalInfo, "create_uid", ""));
            def.setCreateUserThumbnailUrl(JsonUtil.getString(originalInfo, "user_breviary_avatar", ""));
            def.setCreateUserName(JsonUtil.getString(originalInfo, "user_name", ""));
            def.setCreateOrgId(JsonUtil.getString(originalInfo, "create_org_id", ""));
            def.setCreateOrgName(JsonUtil.getString(originalInfo, "org_name", ""));
            def.setCreateOrgThumbnailUrl(JsonUtil.getString(originalInfo, "org_avatar_breviary_img_url", ""));
            def.setNoticeBoardCreateTime(JsonUtil.getLong(originalInfo, "org_notice_board_create_time", 0L));
        }

        // Relay data is gated in the same way. A non-empty relayOrgId makes the relay org, not the
        // creating org, decide the property below.
        boolean isAllowGetRelayInfo = JsonUtil.getInt(data, "allow_get_relay_info", 0) != 0;
        if (isAllowGetRelayInfo) {
            JSONObject relayInfo = JsonUtil.getJsonObject(data, "relay_info", null);
            def.setRelayUid(JsonUtil.getString(relayInfo, "relay_uid", ""));
            def.setRelayUserName(JsonUtil.getString(relayInfo, "user_name", ""));
            def.setRelayUserThumbnailUrl(JsonUtil.getString(relayInfo, "user_breviary_avatar", ""));
            def.setRelayOrgId(JsonUtil.getString(relayInfo, "relay_org_id", ""));
            def.setRelayOrgName(JsonUtil.getString(relayInfo, "org_name", ""));
            def.setRelayOrgThumbnailUrl(JsonUtil.getString(relayInfo, "org_avatar_breviary_img_url", ""));
            def.setNoticeBoardRelayTime(JsonUtil.getLong(relayInfo, "org_notice_board_relay_time", 0L));
        }

        // When the block is allowed, is_contain_this_org defaults to 1, so a missing key counts as
        // containing the user's org. When the block is not allowed, isContainMyOrgId keeps its
        // false default.
        boolean isAllowGetDirectlyInfo = JsonUtil.getInt(data, "allow_get_directly_status", 0) != 0;
        if (isAllowGetDirectlyInfo) {
            JSONObject directlyStatus = JsonUtil.getJsonObject(data, "directly_status", null);
            def.setContainMyOrgId(JsonUtil.getInt(directlyStatus, "is_contain_this_org", 1) == 1);
            def.setRelayOtherOrg(JsonUtil.getInt(directlyStatus, "is_directly_status") != 0);
        }


        // The reference org is relayOrgId when it is set, otherwise createOrgId. If it differs
        // from orgId, the result is ISSUED_ORG_NOTICE_BOARD (2); if it is equal, the contain flag
        // picks MY_ORG_NOTICE_BOARD (1) or ISSUED_NO_CONTAIN_MY_ORG_NOTICE_BOARD (3). For example,
        // orgId A with no relay and createOrgId B gives 2, and orgId A with relay org A and the
        // flag set gives 1.
        NoticeBoardProperty property;
        if (!TextUtils.isEmpty(def.getRelayOrgId())) {
            if (!TextUtils.equals(def.getOrgId(), def.getRelayOrgId())) {//由其他群发出的群通告
                property = NoticeBoardProperty.ISSUED_ORG_NOTICE_BOARD;
            } else {
                if (!def.isContainMyOrgId()) {
                    property = NoticeBoardProperty.ISSUED_NO_CONTAIN_MY_ORG_NOTICE_BOARD;
                } else {
                    property = NoticeBoardProperty.MY_ORG_NOTICE_BOARD;
                }
            }
        } else {
            if (!TextUtils.equals(def.getOrgId(), def.getCreateOrgId())) {//由其他群发出的群通告
                property = NoticeBoardProperty.ISSUED_ORG_NOTICE_BOARD;
            } else {
                if (!def.isContainMyOrgId()) {
                    property = NoticeBoardProperty.ISSUED_NO_CONTAIN_MY_ORG_NOTICE_BOARD;
                } else {
                    property = NoticeBoardProperty.MY_ORG_NOTICE_BOARD;
                }
            }
        }
        // Stored as the ordinal, because deleteDefs and listNotice compare this number in SQL.
        def.setNoticeBoardProperty(property.ordinal());

        def.setVoiceLength(JsonUtil.getInt(data, "audio_length"));
        def.setExtraTextDesc(JsonUtil.getString(data, "description_content"));
        def.setExtraDescColor(JsonUtil.getString(data, "description_color"));
        def.setPOriginalUrl(JsonUtil.getString(data, "original_img_url"));
        def.setPThumbnailUrl(JsonUtil.getString(data, "breviary_img_url"));
        def.setVoiceUrl(JsonUtil.getString(data, "voice_url"));
        def.setVideoUrl(JsonUtil.getString(data, "video_url"));
        def.setFileName(JsonUtil.getString(data, "file_name"));
        def.setHttpFileUrl(JsonUtil.getString(data, "file_url"));
        def.setFileSize(JsonUtil.getLong(data, "file_size"));
        def.setFileCreateTime(JsonUtil.getLong(data, "file_create_time"));
        def.setFileModifyTime(JsonUtil.getLong(data, "file_modify_time"));
        // The played flag starts as false for every notice parsed here.
        def.setVoiceReaded(false);
        // be_overdue_time is kept as lifecycle, while is_overdue below sets the separate overdue
        // flag; neither is derived from the other.
        def.setLifecycle(JsonUtil.getLong(data, "be_overdue_time"));
        def.setToOrgUserLevels(JsonUtil.getString(data, "to_org_user_levels"));
        def.setNoticeRead(JsonUtil.getInt(data, "is_read") != 0);
        def.setOriginalNoticeId(JsonUtil.getString(data, "ori_notice_id"));
        def.setCommentCount(JsonUtil.getInt(data, "theme_comment_number"));
        def.setTotalCommentCount(JsonUtil.getInt(data, "total_comment_number"));
        def.setCommentUserCount(JsonUtil.getInt(data, "reply_user_count"));
        def.setIsOverdue(JsonUtil.getInt(data, "is_overdue") != 0);
        def.setTitleColor(JsonUtil.getString(data, "title_color"));
        // The raw server number is kept as is; NoticeBoardLevel.getType maps it to a constant, and
        // unknown values read as NONE.
        def.setNoticeBoardLevel(JsonUtil.getInt(data, "org_notice_create_type"));
        def.setVideoTopImgUrl(JsonUtil.getString(data, "top_pic_url"));
        def.setEulogizeCount(JsonUtil.getInt(data, "eulogize_count"));
        def.setIsMyEulogized(JsonUtil.getInt(data, "is_my_eulogized") != 0);
        def.setNoticeExplain(JsonUtil.getString(data, "org_notice_board_explain"));
        def.setIsCmcc(JsonUtil.getInt(data, "is_cmcc") != 0);
        def.setCmccUrl(JsonUtil.getString(data, "cmcc_url"));
        def.setIsVideoReplay(JsonUtil.getInt(data, "is_replay") != 0);
        def.setVideoReplayUrl(JsonUtil.getString(data, "replay_url"));
        def.setIsVideoClose(JsonUtil.getInt(data, "is_video_close") != 0);
        def.setIsCommentClose(JsonUtil.getInt(data, "is_comment_close") != 0);
        def.setIsCommentNotDisplay(JsonUtil.getInt(data, "is_comment_not_display") != 0);
        def.setShorthandPanelId(JsonUtil.getString(data, "shorthand_panel_id"));

        def.setFlowerNumber(JsonUtil.getInt(data, "flower_number"));

        def.setNeedVerify(JsonUtil.getInt(data, "need_verify") != 0);
        def.setReadyVerifyCommentsCount(JsonUtil.getInt(data, "ready_verify_comments_count"));
        def.setAgreeVerifyCommentsCount(JsonUtil.getInt(data, "agree_verify_comments_count"));
        def.setRefuseVerifyCommentsCount(JsonUtil.getInt(data, "refuse_verify_comments_count"));
        // anonymous_status is copied as a plain int and replaces the CAN_AMS default;
        // AnonymousType.getType decodes it.
        def.setAnonymousStatus(JsonUtil.getInt(data, "anonymous_status"));

        def.setShareUrl(JsonUtil.getString(data, "share_url"));

        def.setShareId(JsonUtil.getString(data, "share_id"));

        def.setTypeDesc(JsonUtil.getString(data, "type_desc"));

        def.setUrlType(JsonUtil.getString(data, "url_type"));

        def.setUrlTitle(JsonUtil.getString(data, "url_title"));


        def.setDraft(JsonUtil.getInt(data, "is_draft") != 0);


        def.setTicketDef(NoticeTicketDef.parseObject(JsonUtil.getJsonObject(data, "share_info")));

        // Only the raw settings text is kept; unlike parseSimpleObject, this method builds no
        // NoticeParamDef.
        def.setNoticeParamJson(JsonUtil.getString(data, "settings"));


        JSONObject shareMediaInfo = JsonUtil.getJsonObject(data, "share_media_info");


        // A non-empty type_desc inside share_media_info replaces the top-level one read above; an
        // empty nested value keeps the earlier text. This has to run before the switch, because
        // its share-media case prints typeDesc.
        String typeDesc = JsonUtil.getString(shareMediaInfo, "type_desc");

        if (!TextUtils.isEmpty(typeDesc)) {
            def.setTypeDesc(typeDesc);
        }

        // The whole share_media_info object is stored as JSON text; when it is absent the field
        // keeps its empty default.
        if (shareMediaInfo != null) {
            def.setShareMediaInfo(shareMediaInfo.toString());
        }

        def.setConnectShareMediaInfos(JsonUtil.getString(data, "connect_share_media_infos"));


        // 根据消息类型生成会话描述
        def.setNoticeBoardType(JsonUtil.getInt(data, "type"));

        // The type is set before this lookup because the switch reads it, and the default branch
        // overwrites it.
        MessageHub.MessageType type = MessageHub.MessageType.fromCode(def.getNoticeBoardType());

        String sessionDesc;

        // Builds the one-line summary: a bracketed tag plus the title for media types, the bare
        // tag for vote, signup and score, and the title alone for text and SMS. For example, a
        // picture notice titled Meeting gives [图片]Meeting.
        switch (type) {

            case MSG_NOTICE_BOARD_TEXT:
            case MSG_ORG_NOTICE_BOARD_SMS:
                sessionDesc = def.getNoticeBoardTitle();
                break;

            case MSG_NOTICE_BOARD_PIC:
                sessionDesc = "[图片]" + def.getNoticeBoardTitle();
                break;

            case MSG_NOTICE_BOARD_FILE:
                sessionDesc = "[文件]" + def.getNoticeBoardTitle();
                break;

            case MSG_ORG_MORE_FILE_NOTICE:
                sessionDesc = "[文件]" + def.getNoticeBoardTitle();
                break;

            case MSG_NOTICE_BOARD_VIDEO:
                sessionDesc = "[视频]" + def.getNoticeBoardTitle();
                break;

            case MSG_NOTICE_BOARD_VOICE:
                sessionDesc = "[语音]" + def.getNoticeBoardTitle();
                break;

            case MSG_NOTICE_BOARD_VOTE:
                sessionDesc = "[" + "投票" + "]";
                break;

            case MSG_NOTICE_BOARD_SIGNUP:
                sessionDesc = "[" + "报名" + "]";
                break;

            case MSG_NOTICE_BOARD_SCORE:
                sessionDesc = "[" + "评分" + "]";
                break;


            // The tag comes from typeDesc, so typeDesc 速记会议 with title T gives [速记会议]T, and an
            // empty typeDesc gives []T.
            case  MSG_ORG_SHARE_MEDIA_NOTICE_MSG:
                sessionDesc = "[" + def.getTypeDesc() + "]" + def.getNoticeBoardTitle();
                break;

            case MSG_ORG_NOTICE_BOARD_SHARE:
                sessionDesc = "[" + "抢票" + "]" + def.getNoticeBoardTitle();
                break;


            // An unknown type is rewritten as a plain text notice whose content, and therefore
            // whose summary, is the upgrade prompt. The server's type code is not kept, so saveDef
            // stores the row under the text type.
            default:
                def.setNoticeBoardType(MessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode());
                def.setNoticeBoardContent("当前版本不支持该类型消息，请升级到最新版本");
                sessionDesc = def.getNoticeBoardContent();
                break;
        }

        def.setSessionDesc(sessionDesc);

        return def;
    }

    /**
     * Parses the shorter record format, which uses different keys (org_id, notice_id,
     * notice_title, ct, mt), and returns a blank object for null input. It leaves noticeBoardType
     * at MSG_NONE and sets neither the property nor the session summary, so callers that need
     * those must set them.
     */
    public static OrgNoticeBoardListDef1 parseSimpleObject(JSONObject jsonInfo) {
        if (jsonInfo == null) {
            return new OrgNoticeBoardListDef1();
        }

        OrgNoticeBoardListDef1 def = new OrgNoticeBoardListDef1();

        def.setOrgId(JsonUtil.getString(jsonInfo, "org_id"));

        String noticeId = JsonUtil.getString(jsonInfo, "notice_id");
        def.setNoticeBoardId(noticeId);
        // 保存原始视频Id
        def.setOriginalNoticeId(noticeId);

        def.setChildId(JsonUtil.getString(jsonInfo, "child_id"));

        def.setNoticeBoardTitle(JsonUtil.getString(jsonInfo, "notice_title"));

        // 标题颜色
        def.setTitleColor(JsonUtil.getString(jsonInfo, "title_color"));

        // 获取视频置顶图地址
        def.setVideoTopImgUrl(JsonUtil.getString(jsonInfo, "top_pic_url"));

        // 获取视频描述
        def.setNoticeExplain(JsonUtil.getString(jsonInfo, "notice_explain"));

        def.setNoticeBoardContent(JsonUtil.getString(jsonInfo, "noitce_content"));

        // 额外文字描述颜色
        def.setExtraDescColor(JsonUtil.getString(jsonInfo, "content_color"));

        // 通告创建时间
        def.setNoticeBoardCreateTime(JsonUtil.getLong(jsonInfo, "ct"));

        // 更新时间
        def.setNoticeBoardTime(JsonUtil.getLong(jsonInfo, "mt"));

        // 设置视频地址
        def.setVideoUrl(JsonUtil.getString(jsonInfo, "video_url"));

        // 是否是视频回放
        def.setIsVideoReplay(JsonUtil.getInt(jsonInfo, "is_replay") != 0);

        // 视频速记板ID
        def.setShorthandPanelId(JsonUtil.getString(jsonInfo, "shorthand_panel_id"));

        // 是否是中国移动的音视频会议
        def.setIsCmcc(JsonUtil.getInt(jsonInfo, "is_cmcc") != 0);

        // 直播源地址
        def.setCmccUrl(JsonUtil.getString(jsonInfo, "cmcc_url"));

        // 视频回放地址
        def.setVideoReplayUrl(JsonUtil.getString(jsonInfo, "replay_url"));

        // 视频标签
        def.setVideoTags(JsonUtil.getString(jsonInfo, "tags"));

        // 设置组织名称、头像相关信息
        def.setCreateOrgName(JsonUtil.getString(jsonInfo, "org_name"));
        // The org name and thumbnail go into the create-org fields, but createOrgId itself stays
        // empty; the org id from org_id is stored only in orgId.
        def.setCreateOrgThumbnailUrl((JsonUtil.getString(jsonInfo, "org_avatar_breviary_img_url")));

        // 视频是否关闭
        def.setIsVideoClose(JsonUtil.getInt(jsonInfo, "is_video_close") != 0);
        // 评论是否关闭
        def.setIsCommentClose(JsonUtil.getInt(jsonInfo, "is_comment_close") != 0);
        // 是否不显示评论
        def.setIsCommentNotDisplay(JsonUtil.getInt(jsonInfo, "is_comment_not_display") != 0);
        //是否过期
        def.setIsOverdue(JsonUtil.getInt(jsonInfo, "is_overdue") != 0);

        // 审核评论
        def.setNeedVerify(JsonUtil.getInt(jsonInfo, "need_verify") != 0);
        // These three counts come only from the top level; the video settings block below does not
        // change them.
        def.setReadyVerifyCommentsCount(JsonUtil.getInt(jsonInfo, "ready_verify_comments_count"));
        def.setAgreeVerifyCommentsCount(JsonUtil.getInt(jsonInfo, "agree_verify_comments_count"));
        def.setRefuseVerifyCommentsCount(JsonUtil.getInt(jsonInfo, "refuse_verify_comments_count"));

        // 匿名评论
        def.setAnonymousStatus(JsonUtil.getInt(jsonInfo, "anonymous_status"));

        def.setTicketDef(NoticeTicketDef.parseObject(JsonUtil.getJsonObject(jsonInfo, "share_info")));


        def.setConnectShareMediaInfos(JsonUtil.getString(jsonInfo, "connect_share_media_infos"));


        // 通告设置
        NoticeParamDef noticeParamDef = NoticeParamDef.parseParamObj(jsonInfo);
        // parseParamObj receives the whole record, not a nested settings object. Its result is
        // transient and is not stored with the row.
        def.setNoticeParamDef(noticeParamDef);

        def.setVideoLastWatchTime(JsonUtil.getLong(jsonInfo, "last_watch_video_time"));


        def.setVideoMaxWatchTime(JsonUtil.getLong(jsonInfo, "max_watch_video_time"));

        // When a video settings block exists, its values win: needVerify, anonymousStatus,
        // isCommentClose and isCommentNotDisplay are overwritten after being read from the top
        // level above. This block therefore has to stay after those reads.
        if (def.getNoticeParamDef() != null &&
                def.getNoticeParamDef().getVideoSettingDef() != null) {

            VideoSettingDef videoSettingDef = def.getNoticeParamDef().getVideoSettingDef();

            // 审核评论
            def.setNeedVerify(videoSettingDef.isNeedVerify());

            // 匿名评论
            def.setAnonymousStatus(videoSettingDef.getAnonymousStatus());

            // 评论是否关闭
            def.setIsCommentClose(videoSettingDef.isCommentClose());

            // 是否不显示评论
            def.setIsCommentNotDisplay(videoSettingDef.isCommentNotDisplay());

        }

        return def;
    }

    /**
     * Hands the object to DbHelper.save with no key check of its own; errors are printed and
     * dropped. saveDef is the keyed variant.
     */
    public static void save(OrgNoticeBoardListDef1 def) {
        try {
            DbHelper.save(def);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 按照 orgId, noticeBoardId, noticeBoardType 存储
     */
    public static void saveDef(OrgNoticeBoardListDef1 def) {
        // Objects without orgId or noticeBoardId are skipped, so a record parsed from JSON that
        // lacks those keys is never stored this way. The condition is the same triple that
        // getDbNoticeDef reads by.
        if (def == null || TextUtils.isEmpty(def.getOrgId()) || TextUtils.isEmpty(def.getNoticeBoardId())) return;
        String where = "orgId = " + quote(def.getOrgId()) + " AND noticeBoardId = " + quote(def.getNoticeBoardId()) + " AND noticeBoardType = " + def.getNoticeBoardType();
        saveSafelyByWhere(def, where);
    }

    /**
     * The condition reaches DbHelper.replaceWhereArgs unchanged, so any values in it must already
     * be quoted. Errors are printed and swallowed.
     */
    public static void saveSafelyByWhere(OrgNoticeBoardListDef1 def, String where) {
        try {
            DbHelper.replaceWhereArgs(def, where, OrgNoticeBoardListDef1.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * sql 更新
     */
    public static void update(String sql) {
        // Runs a complete statement, such as those built by the two overloads below. Empty text is
        // ignored, and failures are only printed.
        if (TextUtils.isEmpty(sql)) return;
        try {
            DbHelper.update(sql, OrgNoticeBoardListDef1.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * 按 SET 语句与 WHERE 条件更新
     *
     * @param setSql 要更新的列
     * @param sqlWhere 条件
     */
    public static void update(String setSql, String sqlWhere) {
        // Both parts must be non-empty, so an empty condition skips the update instead of touching
        // every row. No space is added after SET or WHERE, so each part must start with one, as
        // the getUpdateSQL and getWhereSQL output does. For example,  videoUrl = 'v' and  orgId =
        // 'o1' give UPDATE org_notice_board_list_1 SET videoUrl = 'v' WHERE orgId = 'o1'.
        if (TextUtils.isEmpty(setSql) || TextUtils.isEmpty(sqlWhere)) {
            return;
        }

        String strFormatSQL = "UPDATE org_notice_board_list_1 SET" + setSql + " WHERE" + sqlWhere;

        Timber.i("updateSql >>> sql = %s", strFormatSQL);

        update(strFormatSQL);
    }

    /**
     * 更新发送状态
     * @param orgId orgId
     * @param orgGuid 通告GUID
     * @param noticeBoardType noticeBoardType
     * @param copySQL noticeBoardSendSucceed 的值
     */
    public static void update(String orgId, String orgGuid, int noticeBoardType, int copySQL) {
        // Sets the send-state column for all rows that match the guid, org and type. copySQL is
        // inlined as a bare integer into noticeBoardSendSucceed. No emptiness check is made here,
        // so a null id is quoted as the text null.
        String sql = "UPDATE org_notice_board_list_1 SET noticeBoardSendSucceed = " + copySQL + " WHERE " +
                "noticeBoardGuid = " + quote(orgGuid) + " AND orgId = " + quote(orgId) + " AND " +
                "noticeBoardType = " + noticeBoardType;

        Timber.i("update >>> strSQL = %s", sql);
        update(sql);
    }

    /**
     * Equality depends only on createOrgId, createUid and noticeBoardId; orgId, type and guid are
     * ignored. So the same notice stored for two receiving orgs compares equal, and two blank
     * objects are equal because all three fields are empty.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (getClass() != obj.getClass())
            return false;
        OrgNoticeBoardListDef1 other = (OrgNoticeBoardListDef1) obj;
        // Each field is compared null-safely: null equals only null, and null never equals an
        // empty string.
        if (createOrgId == null) {
            if (other.createOrgId != null)
                return false;
        } else if (!createOrgId.equals(other.createOrgId))
            return false;
        if (createUid == null) {
            if (other.createUid != null)
                return false;
        } else if (!createUid.equals(other.createUid))
            return false;
        if (noticeBoardId == null) {
            if (other.noticeBoardId != null)
                return false;
        } else if (!noticeBoardId.equals(other.noticeBoardId))
            return false;
        return true;
    }

    /**
     * Hashes the same three fields as equals, so equal objects share a hash. With all three empty
     * the result is 31*(31*(31*1+0)+0)+0 = 29791, since an empty string hashes to 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((createOrgId == null) ? 0 : createOrgId.hashCode());
        result = prime * result + ((createUid == null) ? 0 : createUid.hashCode());
        result = prime * result + ((noticeBoardId == null) ? 0 : noticeBoardId.hashCode());
        return result;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The receiving org id; every query, delete and update in this class filters on it.
     */
    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * The server id. Together with orgId and noticeBoardType it forms the storage key used by
     * saveDef and getDbNoticeDef, and it is one of the three fields equals compares.
     */
    public String getNoticeBoardId() {
        return noticeBoardId;
    }

    public void setNoticeBoardId(String noticeBoardId) {
        this.noticeBoardId = noticeBoardId;
    }

    public String getOriFixNoticeId() {
        return oriFixNoticeId;
    }

    public void setOriFixNoticeId(String oriFixNoticeId) {
        this.oriFixNoticeId = oriFixNoticeId;
    }

    /**
     * The client tag from msg_client_tag. deleteByGuid, isExistInNoticeListByGuid and the
     * send-state update match on this instead of noticeBoardId.
     */
    public String getNoticeBoardGuid() {
        return noticeBoardGuid;
    }

    public void setNoticeBoardGuid(String noticeBoardGuid) {
        this.noticeBoardGuid = noticeBoardGuid;
    }

    /**
     * The sort key for listNotice and getDbLastNoticeDef. parseObject fills it from the creation
     * time, and parseSimpleObject fills it from mt.
     */
    public long getNoticeBoardTime() {
        return noticeBoardTime;
    }

    public void setNoticeBoardTime(long noticeBoardTime) {
        this.noticeBoardTime = noticeBoardTime;
    }

    /**
     * Holds a MessageHub.MessageType code, not an enum ordinal, and it is part of the storage key.
     */
    public int getNoticeBoardType() {
        return noticeBoardType;
    }

    public void setNoticeBoardType(int noticeBoardType) {
        this.noticeBoardType = noticeBoardType;
    }

    /**
     * Defaults to true. The send-state update overload rewrites this column directly in the table,
     * so an object already in memory can disagree with the stored value.
     */
    public boolean isNoticeBoardSendSucceed() {
        return noticeBoardSendSucceed;
    }

    public void setNoticeBoardSendSucceed(boolean noticeBoardSendSucceed) {
        this.noticeBoardSendSucceed = noticeBoardSendSucceed;
    }

    public boolean isNoticeBoardReaded() {
        return noticeBoardReaded;
    }

    public void setNoticeBoardReaded(boolean noticeBoardReaded) {
        this.noticeBoardReaded = noticeBoardReaded;
    }

    public boolean isNoticeBoardSending() {
        return noticeBoardSending;
    }

    public void setNoticeBoardSending(boolean noticeBoardSending) {
        this.noticeBoardSending = noticeBoardSending;
    }

    public String getNoticeBoardContent() {
        return noticeBoardContent;
    }

    public void setNoticeBoardContent(String noticeBoardContent) {
        this.noticeBoardContent = noticeBoardContent;
    }

    public String getNoticeBoardTitle() {
        return noticeBoardTitle;
    }

    public void setNoticeBoardTitle(String noticeBoardTitle) {
        this.noticeBoardTitle = noticeBoardTitle;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getPLocalPath() {
        return pLocalPath;
    }

    public void setPLocalPath(String pLocalPath) {
        this.pLocalPath = pLocalPath;
    }

    /**
     * Returns the stored URI only if it names an existing file. A non-empty value that fails to
     * parse, or that points to a missing file, gives an empty string; an empty or null value is
     * returned unchanged. Each call checks the file system again.
     */
    public String getPLocalUrl() {
        if (TextUtils.isEmpty(pLocalUrl)) return pLocalUrl;

        try {
            File f = new File(new URI(pLocalUrl));
            return f.exists() ? pLocalUrl : "";
        } catch (URISyntaxException e) {
            return "";
        }
    }

    public void setPLocalUrl(String pLocalUrl) {
        this.pLocalUrl = pLocalUrl;
    }

    public String getPOriginalUrl() {
        return pOriginalUrl;
    }

    public void setPOriginalUrl(String pOriginalUrl) {
        this.pOriginalUrl = pOriginalUrl;
    }

    public String getPThumbnailUrl() {
        return pThumbnailUrl;
    }

    public void setPThumbnailUrl(String pThumbnailUrl) {
        this.pThumbnailUrl = pThumbnailUrl;
    }

    public String getVoiceLocalPath() {
        return voiceLocalPath;
    }

    public void setVoiceLocalPath(String voiceLocalPath) {
        this.voiceLocalPath = voiceLocalPath;
    }

    /**
     * Applies the same existence check as getPLocalUrl to the voice file URI.
     */
    public String getVoiceLocalUrl() {
        if (TextUtils.isEmpty(voiceLocalUrl)) return voiceLocalUrl;
        try {
            File f = new File(new URI(voiceLocalUrl));
            return f.exists() ? voiceLocalUrl : "";
        } catch (URISyntaxException e) {
            return "";
        }
    }

    public void setVoiceLocalUrl(String voiceLocalUrl) {
        this.voiceLocalUrl = voiceLocalUrl;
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

    public boolean isVoiceReaded() {
        return voiceReaded;
    }

    public void setVoiceReaded(boolean voiceReaded) {
        this.voiceReaded = voiceReaded;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getExtraTextDesc() {
        return extraTextDesc;
    }

    public void setExtraTextDesc(String extraTextDesc) {
        this.extraTextDesc = extraTextDesc;
    }

    public String getExtraDescColor() {
        return extraDescColor;
    }

    public void setExtraDescColor(String extraDescColor) {
        this.extraDescColor = extraDescColor;
    }

    /**
     * Holds a NoticeBoardProperty ordinal; decode it with NoticeBoardProperty.getType.
     */
    public int getNoticeBoardProperty() {
        return noticeBoardProperty;
    }

    public void setNoticeBoardProperty(int noticeBoardProperty) {
        this.noticeBoardProperty = noticeBoardProperty;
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

    public String getHttpFileUrl() {
        return httpFileUrl;
    }

    public void setHttpFileUrl(String httpFileUrl) {
        this.httpFileUrl = httpFileUrl;
    }

    /**
     * Applies the same existence check, but parses with URI.create and catches and prints every
     * exception, so any unusable value yields an empty string. The stored value is logged on every
     * call.
     */
    public String getLocalFileUrl() {
        if (TextUtils.isEmpty(localFileUrl)) return localFileUrl;
        try {
            Timber.i("getLocalFileUrl localFileUrl1 = %s", localFileUrl);
            File f = new File(URI.create(localFileUrl));
            return f.exists() ? localFileUrl : "";
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        return "";
        }
    }

    public void setLocalFileUrl(String localFileUrl) {
        this.localFileUrl = localFileUrl;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public long getFileCreateTime() {
        return fileCreateTime;
    }

    public void setFileCreateTime(long fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    public long getFileModifyTime() {
        return fileModifyTime;
    }

    public void setFileModifyTime(long fileModifyTime) {
        this.fileModifyTime = fileModifyTime;
    }

    /**
     * The summary computed once by parseObject; later changes to the title or type do not
     * recompute it.
     */
    public String getSessionDesc() {
        return sessionDesc;
    }

    public void setSessionDesc(String sessionDesc) {
        this.sessionDesc = sessionDesc;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getSubOrgIds() {
        return subOrgIds;
    }

    public void setSubOrgIds(String subOrgIds) {
        this.subOrgIds = subOrgIds;
    }

    public int getNoticeBoardLevel() {
        return noticeBoardLevel;
    }

    public void setNoticeBoardLevel(int noticeBoardLevel) {
        this.noticeBoardLevel = noticeBoardLevel;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateUserThumbnailUrl() {
        return createUserThumbnailUrl;
    }

    public void setCreateUserThumbnailUrl(String createUserThumbnailUrl) {
        this.createUserThumbnailUrl = createUserThumbnailUrl;
    }

    /**
     * parseObject compares this with orgId when no relay org is set, and it is one of the fields
     * equals and hashCode use.
     */
    public String getCreateOrgId() {
        return createOrgId;
    }

    public void setCreateOrgId(String createOrgId) {
        this.createOrgId = createOrgId;
    }

    public String getCreateOrgName() {
        return createOrgName;
    }

    public void setCreateOrgName(String createOrgName) {
        this.createOrgName = createOrgName;
    }

    public String getCreateOrgThumbnailUrl() {
        return createOrgThumbnailUrl;
    }

    public void setCreateOrgThumbnailUrl(String createOrgThumbnailUrl) {
        this.createOrgThumbnailUrl = createOrgThumbnailUrl;
    }

    /**
     * parseObject takes this from original_info only when that block is allowed; parseSimpleObject
     * takes it from ct.
     */
    public long getNoticeBoardCreateTime() {
        return noticeBoardCreateTime;
    }

    public void setNoticeBoardCreateTime(long noticeBoardCreateTime) {
        this.noticeBoardCreateTime = noticeBoardCreateTime;
    }

    public String getRelayUid() {
        return relayUid;
    }

    public void setRelayUid(String relayUid) {
        this.relayUid = relayUid;
    }

    /**
     * Unlike most string fields this one has no initializer, so it is null unless something sets
     * it. parseObject sets it only when relay info is allowed.
     */
    public String getRelayUserName() {
        return relayUserName;
    }

    public void setRelayUserName(String relayUserName) {
        this.relayUserName = relayUserName;
    }

    public String getRelayUserThumbnailUrl() {
        return relayUserThumbnailUrl;
    }

    public void setRelayUserThumbnailUrl(String relayUserThumbnailUrl) {
        this.relayUserThumbnailUrl = relayUserThumbnailUrl;
    }

    public String getRelayOrgId() {
        return relayOrgId;
    }

    public void setRelayOrgId(String relayOrgId) {
        this.relayOrgId = relayOrgId;
    }

    public String getRelayOrgName() {
        return relayOrgName;
    }

    public void setRelayOrgName(String relayOrgName) {
        this.relayOrgName = relayOrgName;
    }

    public String getRelayOrgThumbnailUrl() {
        return relayOrgThumbnailUrl;
    }

    public void setRelayOrgThumbnailUrl(String relayOrgThumbnailUrl) {
        this.relayOrgThumbnailUrl = relayOrgThumbnailUrl;
    }

    public long getNoticeBoardRelayTime() {
        return noticeBoardRelayTime;
    }

    public void setNoticeBoardRelayTime(long noticeBoardRelayTime) {
        this.noticeBoardRelayTime = noticeBoardRelayTime;
    }

    /**
     * Used in parseObject's property choice; changing it later does not update
     * noticeBoardProperty.
     */
    public boolean isContainMyOrgId() {
        return isContainMyOrgId;
    }

    public void setContainMyOrgId(boolean containMyOrgId) {
        isContainMyOrgId = containMyOrgId;
    }

    public boolean isRelayOtherOrg() {
        return isRelayOtherOrg;
    }

    public void setRelayOtherOrg(boolean relayOtherOrg) {
        isRelayOtherOrg = relayOtherOrg;
    }

    public long getLifecycle() {
        return lifecycle;
    }

    public void setLifecycle(long lifecycle) {
        this.lifecycle = lifecycle;
    }

    public String getToOrgUserLevels() {
        return toOrgUserLevels;
    }

    public void setToOrgUserLevels(String toOrgUserLevels) {
        this.toOrgUserLevels = toOrgUserLevels;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * True only when the levels text contains all four codes 100, 200, 300 and 400 as substrings.
     * Order and separators do not matter, so 400,300,200,100 is true and 100,200,300 is false.
     */
    public boolean isToAllOrgUserLevels() {
        return this.toOrgUserLevels.contains("400")
                && this.toOrgUserLevels.contains("300")
                && this.toOrgUserLevels.contains("200")
                && this.toOrgUserLevels.contains("100");
    }

    public boolean isNoticeRead() {
        return noticeRead;
    }

    public void setNoticeRead(boolean noticeRead) {
        this.noticeRead = noticeRead;
    }

    public String getOriginalNoticeId() {
        return originalNoticeId;
    }

    public void setOriginalNoticeId(String originalNoticeId) {
        this.originalNoticeId = originalNoticeId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCommentUserCount() {
        return commentUserCount;
    }

    public void setCommentUserCount(int commentUserCount) {
        this.commentUserCount = commentUserCount;
    }

    public int getTotalCommentCount() {
        return totalCommentCount;
    }

    public void setTotalCommentCount(int totalCommentCount) {
        this.totalCommentCount = totalCommentCount;
    }

    /**
     * Comes from the server's is_overdue flag and is not computed from lifecycle.
     */
    public boolean isOverdue() {
        return isOverdue;
    }

    public void setIsOverdue(boolean isOverdue) {
        this.isOverdue = isOverdue;
    }

    public String getVideoTopImgUrl() {
        return videoTopImgUrl;
    }

    public void setVideoTopImgUrl(String videoTopImgUrl) {
        this.videoTopImgUrl = videoTopImgUrl;
    }

    public String getVideoTopImgId() {
        return videoTopImgId;
    }

    public void setVideoTopImgId(String videoTopImgId) {
        this.videoTopImgId = videoTopImgId;
    }

    public int getEulogizeCount() {
        return eulogizeCount;
    }

    public void setEulogizeCount(int eulogizeCount) {
        this.eulogizeCount = eulogizeCount;
    }

    public boolean isMyEulogized() {
        return isMyEulogized;
    }

    public void setIsMyEulogized(boolean isMyEulogized) {
        this.isMyEulogized = isMyEulogized;
    }

    public String getNoticeExplain() {
        return noticeExplain;
    }

    public void setNoticeExplain(String noticeExplain) {
        this.noticeExplain = noticeExplain;
    }

    public boolean isCmcc() {
        return isCmcc;
    }

    public void setIsCmcc(boolean isCmcc) {
        this.isCmcc = isCmcc;
    }

    public String getCmccUrl() {
        return cmccUrl;
    }

    public void setCmccUrl(String cmccUrl) {
        this.cmccUrl = cmccUrl;
    }

    public boolean isVideoReplay() {
        return isVideoReplay;
    }

    public void setIsVideoReplay(boolean isVideoReplay) {
        this.isVideoReplay = isVideoReplay;
    }

    public String getVideoReplayUrl() {
        return videoReplayUrl;
    }

    public void setVideoReplayUrl(String videoReplayUrl) {
        this.videoReplayUrl = videoReplayUrl;
    }

    public boolean isVideoClose() {
        return isVideoClose;
    }

    public void setIsVideoClose(boolean videoClose) {
        isVideoClose = videoClose;
    }

    public boolean isCommentClose() {
        return isCommentClose;
    }

    public void setIsCommentClose(boolean commentClose) {
        isCommentClose = commentClose;
    }

    public boolean isCommentNotDisplay() {
        return isCommentNotDisplay;
    }

    public void setIsCommentNotDisplay(boolean commentNotDisplay) {
        isCommentNotDisplay = commentNotDisplay;
    }

    public String getShorthandPanelId() {
        return shorthandPanelId;
    }

    public void setShorthandPanelId(String shorthandPanelId) {
        this.shorthandPanelId = shorthandPanelId;
    }

    public int getFlowerNumber() {
        return flowerNumber;
    }

    public void setFlowerNumber(int flowerNumber) {
        this.flowerNumber = flowerNumber;
    }

    public String getVideoTags() {
        return videoTags;
    }

    public void setVideoTags(String videoTags) {
        this.videoTags = videoTags;
    }

    public boolean isAllowComment() {
        return isAllowComment;
    }

    public void setAllowComment(boolean allowComment) {
        isAllowComment = allowComment;
    }

    public boolean isAllowFlower() {
        return isAllowFlower;
    }

    public void setAllowFlower(boolean allowFlower) {
        isAllowFlower = allowFlower;
    }


    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public int getReadyVerifyCommentsCount() {
        return readyVerifyCommentsCount;
    }

    public void setReadyVerifyCommentsCount(int readyVerifyCommentsCount) {
        this.readyVerifyCommentsCount = readyVerifyCommentsCount;
    }

    public int getAgreeVerifyCommentsCount() {
        return agreeVerifyCommentsCount;
    }

    public void setAgreeVerifyCommentsCount(int agreeVerifyCommentsCount) {
        this.agreeVerifyCommentsCount = agreeVerifyCommentsCount;
    }

    public int getRefuseVerifyCommentsCount() {
        return refuseVerifyCommentsCount;
    }

    public void setRefuseVerifyCommentsCount(int refuseVerifyCommentsCount) {
        this.refuseVerifyCommentsCount = refuseVerifyCommentsCount;
    }

    /**
     * An AnonymousType ordinal, 3 (CAN_AMS) by default. In parseSimpleObject a video settings
     * block can replace the top-level value.
     */
    public int getAnonymousStatus() {
        return anonymousStatus;
    }

    public void setAnonymousStatus(int anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
    }

    public boolean isNewMsgMark() {
        return newMsgMark;
    }

    public void setNewMsgMark(boolean newMsgMark) {
        this.newMsgMark = newMsgMark;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    /**
     * May come from share_media_info rather than the top level; parseObject uses it inside the
     * brackets of the share-media summary.
     */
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

    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean draft) {
        isDraft = draft;
    }

    public NoticeTicketDef getTicketDef() {
        return ticketDef;
    }

    public void setTicketDef(NoticeTicketDef ticketDef) {
        this.ticketDef = ticketDef;
    }

    /**
     * The JSON text of the share_media_info object, not a parsed object; nothing in this class
     * converts it into shareMediaDef.
     */
    public String getShareMediaInfo() {
        return shareMediaInfo;
    }

    public void setShareMediaInfo(String shareMediaInfo) {
        this.shareMediaInfo = shareMediaInfo;
    }

    public String getConnectShareMediaInfos() {
        return connectShareMediaInfos;
    }

    public void setConnectShareMediaInfos(String connectShareMediaInfos) {
        this.connectShareMediaInfos = connectShareMediaInfos;
    }


    public ShareMediaInfo getShareMediaDef() {
        return shareMediaDef;
    }

    public void setShareMediaDef(ShareMediaInfo shareMediaDef) {
        this.shareMediaDef = shareMediaDef;
    }

    /**
     * The raw settings text from parseObject. It is not turned into noticeParamDef here, and
     * parseSimpleObject leaves it empty.
     */
    public String getNoticeParamJson() {
        return noticeParamJson;
    }

    public void setNoticeParamJson(String noticeParamJson) {
        this.noticeParamJson = noticeParamJson;
    }

    public NoticeParamDef getNoticeParamDef() {
        return noticeParamDef;
    }

    public void setNoticeParamDef(NoticeParamDef noticeParamDef) {
        this.noticeParamDef = noticeParamDef;
    }

    /**
     * This field is not transient, so the watch time is stored with the row even though only
     * parseSimpleObject fills it.
     */
    public long getVideoLastWatchTime() {
        return videoLastWatchTime;
    }

    public void setVideoLastWatchTime(long videoLastWatchTime) {
        this.videoLastWatchTime = videoLastWatchTime;
    }

    public long getVideoMaxWatchTime() {
        return videoMaxWatchTime;
    }

    public void setVideoMaxWatchTime(long videoMaxWatchTime) {
        this.videoMaxWatchTime = videoMaxWatchTime;
    }
}
