package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * One row per user, own organization and target organization, holding that user's permission flags
 * in orgUserAuthority.
 */
@Table(name = "org_relation_list")
public class OrgRelationDef {

    @Transient
    private static final long serialVersionUID = 1L;

    @Id
    private int id = 0;
    private String uid = "";
    private String myOrgId = "";
    private String optOrgId = "";
    /**
     * Holds one character per OrgUserAuthorityType, indexed by ordinal. Both parsers produce 54
     * characters: 53 flags plus a trailing 0.
     */
    private String orgUserAuthority = ""; /**< 用户在该组织的权限, 每一位对应一种权限, 0无, 1有*/

    /**
     * 组织用户的权限种类
     */
    public enum OrgUserAuthorityType {
        IS_ADD_USER,                                //添加新用户权限,0无，1有
        IS_SET_OR_REMOVE_NORMAL_MANAGER,            //任命或解除普通管理员/成员权限,0无，1有
        IS_ATTORN_ORG,                              //转让机构权限,0无，1有
        IS_DISBAND_ORG,                             //解散机构权限,0无，1有
        IS_PUBLISH_OR_REMOVE_ORG_AFFICHE,           //发布或删除机构公告权限,0无，1有
        IS_SET_ORG_NO_DISTURB,                      //设置机构的消息免打扰权限, 0无，1有
        IS_SET_ORG_USER_VISIBLE,                    //设置机构中的成员可见性权限, 0无，1有
        IS_SET_ORG_BLACK_MSG,                       //设置是否屏蔽机构的消息, 0无，1有
        IS_SET_ALL_ORG_USER_REMARK,                 //设置全员备注权限, 0无，1有
        IS_SET_CHAT_MODE,                           //设置群聊模式权限, 0无，1有
        IS_SEND_ORG_MSG,                            //向群聊中发言权限, 0无，1有
        IS_SET_MY_ORG_REMARK,                       //设置我机构的备注和描述权限, 0无，1有
        IS_BELONG_TO_THIS_ORG,                      //判断用户是否属于该组织，有些功能只有属于该组织的成员才有权限（如更换组织头像，更改组织标签等功能），0无, 1有

        IS_SEE_ORG_USER_LIST,                       //查看组织用户信息, 0无，1有

        IS_SEE_HIGHER_ORG_LIST,                     //查看上级组织信息, 0无，1有
        IS_SEE_LOWER_ORG_LIST,                      //查看下级组织信息, 0无，1有
        IS_CREATE_ACTION,                           //创建组织活动信息, 0无，1有

        IS_EDIT_ORG_INTRODUCTION,                   //编辑组织介绍, 0无, 1有
        IS_SEARCH_ORG_LIST_RELATION,                //搜索组织列表关联情况, 0无, 1有
        IS_APPLY_TO_BE_LOWER_ORG,                   //申请成为上级组织的下级组织, 0无, 1有
        IS_REMOVE_ORG_RELATION,                     //给删除与下级组织的关系, 0无, 1有
        IS_EDIT_ORG_AVATAR,                         //组织信息的编辑的权限, 0无, 1有
        IS_SET_USE_RECALLPHONE,                     //组织是否调用直拨电话权限, 0无, 1有
        IS_SET_PHONE_VISIBLE,                       //设置手机号是否可见权限, 0无, 1有
        IS_SET_USE_RECALLPHONE_OUT,                 //组织是否调用直拨电话回访权限, 0无, 1有
        IS_EXPORT_PHONE_NUMS,                       //是否有导出手机号到移动地址簿的权限, 0无, 1有

        IS_SEE_ORG_WALLET,                          //查看组织钱包, 0无, 1有
        IS_SET_SHARE_WALLET_TO_LOWER_ORG_ALL,       //分配余额给下级组织成员, 0无, 1有

        IS_SET_ADMINISTRATIVE_LEVEL,                //设置行政级别权限, 0无, 1有
        IS_SEE_LOWER_ORG_NOTICE_STATISTICS,         //设置是否允许下级组织查看通知点赞，回执细节, 0无, 1有
        IS_SEE_VOTE_DETAIL,                         //设置是否允许下级组织查看活动投票详情, 0无, 1有
        MANAGE_ORG_AFFICHE,                         //组织公告管理, 0无, 1有
        LEAD_OUT_ORG_NOTICE_COMMENTS,               //导出组织通知评论, 0无, 1有
        SEE_SIGNUP_DEATIL,                          //查看组织报名细节, 0无, 1有
        SEE_SCORE_DETAIL,                           //查看组织评分细节, 0无, 1有
        MANAGE_SHORTHAND,                           //是否管理速记本, 0无, 1有
        SET_ORG_POS,                                //设置组织定位权限, 0无, 1有
        SET_ORG_SMS_JOIN,                           //设置组织短链接加入权限, 0无, 1有
        SET_NOTICE_SMS_COLLECT_VIDEO,               //控制组织短通知收集录像权限, 0无, 1有
        MANAGE_OVERDUE_NOTICE,                      //管理过期通知管理, 0无, 1有
        DELETE_OR_REVOKE_ORG_NOTICE_COMMENT,        //设置是否允许删除或者撤回通知评论, 0无, 1有
        MANAGE_ORG_SERVICE,                         //控制是否能够添加/删除 服务, 0无, 1有
        MANAGE_ORG_SERVICE_POINT,                   //控制是否能够添加/删除 服务点, 0无, 1有
        MANAGE_ORG_SERVICE_POINT_ACTIVITY,          //控制是否能够添加/删除 服务点活动, 0无, 1有
        MODIFY_ORG_NAME,                            //设置组织名字编辑权限, 0无, 1有
        BANNED_TO_POST_BY_NOTICE_COMMENT,           //设置是否有权限用户被禁止发表通知评论, 0无, 1有
        SET_TOP_OF_ORG_USER_LIST,                   //组织用户列表置顶权限, 0无, 1有
        SET_ORG_QR_CODE,                            //设置机构二维码权限, 0无, 1有
        MANAGE_SHARE_MEDIA,                         //管理共享媒体权限, 0无, 1有
        SET_ORG_POS_ATTR,                           //设置位置共享权限, 0无, 1有
        SET_ORG_TAGS,                               //设置群标签权限, 0无, 1有
        VIEW_ORG_ASSET_DETAIL,                      //设置查看组织资产权限, 0无, 1有
        MANAGE_TOPIC,                               //设置组织管理话题权限, 0无, 1有
    }

    /**
     * 清除数据库中所有的组织关系信息
     */
    public static void clearAll() {
        deleteByWhere("");
    }


    /**
     * 删除数据表示的条件语句
     * @param where 数据表删除的条件语句, 形如 where args
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(OrgRelationDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * 删除指定的对象组织的组织关系信息
     * @param uid 当前用户ID
     * @param myOrgId 机构ID
     * @param optOrgId 操作组织ID
     */
    public static void deleteByWhere(String uid, String myOrgId, String optOrgId) {

        if (TextUtils.isEmpty(uid)) {
            return;
        }

        if (TextUtils.isEmpty(myOrgId)) {
            return;
        }

        if (TextUtils.isEmpty(optOrgId)) {
            return;
        }

        // Single quotes are doubled so ids are kept intact inside the SQL string literals. Every
        // part of the triple must match.
        String where = "uid = '" + uid.replace("'", "''") + "' AND myOrgId = '" + myOrgId.replace("'", "''")
                + "' AND optOrgId = '" + optOrgId.replace("'", "''") + "'";

        OrgRelationDef.deleteByWhere(where);

    }


    /**
     * 通过SQL语句查找多条机构关系列表
     * @param sql 查询数据表的SQL语句;
     */
    public static List<OrgRelationDef> findAllBySql(String sql) {

        List<OrgRelationDef> list = null;

        if (TextUtils.isEmpty(sql)) {
            return new ArrayList<>();
        }

        try {
            list = DbHelper.findAllBySql(OrgRelationDef.class, sql);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return list != null ? list : new ArrayList<OrgRelationDef>();

    }


    /**
     * 通过SQL语句获取数据库的记录
     * @param sql 查询数据表的SQL语句;
     * @return 查询的记录数据
     */
    public static DbModel findDbModelBySQL(String sql) {

        DbModel model = null;

        if (TextUtils.isEmpty(sql)) {
            return new DbModel();
        }

        try {
            model = DbHelper.queryDbModel(sql, OrgRelationDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return model != null ? model : new DbModel();

    }


    /**
     * 获取本地数据库中指定的对象组织的组织关系信息
     * @param uid 当前用户ID
     * @param myOrgId 机构ID
     * @param optOrgId 操作组织ID
     */
    public static OrgRelationDef getDbOrgRelationDef(String uid, String myOrgId, String optOrgId) {

        if (TextUtils.isEmpty(uid)) {
            return new OrgRelationDef();
        }

        if (TextUtils.isEmpty(myOrgId)) {
            return new OrgRelationDef();
        }

        if (TextUtils.isEmpty(optOrgId)) {
            return new OrgRelationDef();
        }

        // Quotes are doubled the same way as in deleteByWhere so lookups match the rows saved
        // under the same ids.
        String sql = "SELECT * FROM org_relation_list WHERE uid = '" + uid.replace("'", "''")
                + "' AND myOrgId = '" + myOrgId.replace("'", "''")
                + "' AND optOrgId = '" + optOrgId.replace("'", "''") + "'";

        List<OrgRelationDef> list = OrgRelationDef.findAllBySql(sql);
        if (list != null && list.size() > 0) {
            // save keeps one row per triple, so the first match is the relation.
            return list.get(0);
        }

        return new OrgRelationDef();
    }


    public static long getSerialVersionUID() {
        return 1L;
    }


    /**
     * 用于检测用户在组织里面是否有指定的权限
     */
    public static boolean hasAuthority(String uid, String myOrgId, String optOrgId,
                                       OrgUserAuthorityType type) {

        OrgRelationDef def = getDbOrgRelationDef(uid, myOrgId, optOrgId);
        return def.getOrgUserAuthorityToBoolean(type);

    }


    private static boolean containsKey(String text, String key) {
        for (int i = text.indexOf(key); i >= 0; i = text.indexOf(key, i + 1)) {
            int end = i + key.length();
            if (end == text.length() || !(Character.isLetterOrDigit(text.charAt(end)) || text.charAt(end) == '_')) {
                return true;
            }
        }
        return false;
    }


    /**
     *根据传递的json的字符串解析成组织关系的对象;
     * 这里只判断我和该机构的权限;
     * @param uid 当前用户ID
     * @param myOrgId 机构ID
     * @param optOrgId 操作组织ID
     * @param arrayString json字符串
     */
    public static OrgRelationDef parseArray(String uid, String myOrgId, String optOrgId, String arrayString) {
        Timber.i("parseArray >>> uid = %s, myOrgId= %s, optOrgId = %s, arrayString = %s", uid, myOrgId, optOrgId, arrayString);

        // All three ids are required because save and lookups key a row on the full triple.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(myOrgId) || TextUtils.isEmpty(optOrgId)) {
            Timber.i("parseArray >>> return.");
            return null;
        }


        OrgRelationDef def = new OrgRelationDef();
        def.setUid(uid);
        def.setMyOrgId(myOrgId);
        def.setOptOrgId(optOrgId);

        // Each append below fills the position of the enum constant with the same ordinal, so this
        // order must match OrgUserAuthorityType exactly. Several server keys differ from the
        // constant names; for example, "promotional_activity" sets IS_CREATE_ACTION and
        // "lead_out_to_mobile_address_list" sets IS_EXPORT_PHONE_NUMS.
        StringBuffer sb = new StringBuffer();
        // A flag is set when the key text appears in arrayString; a key that begins a longer key
        // must not be followed by another key character. This is a text test, not a JSON lookup.
        sb.append(arrayString.contains("add_user") ? 1 : 0);                                                                                   //添加新用户权限: add_user, 0无，1有
        sb.append(arrayString.contains("set_or_remove_normal_manager") ? 1 : 0);                                                         //任命或解除普通管理员/成员权限: set_or_remove_normal_manager, 0无，1有
        sb.append(arrayString.contains("attorn_org") ? 1 : 0);                                                                                   //转让机构权限: attorn_org, 0无，1有
        sb.append(arrayString.contains("disband_org") ? 1 : 0);                                                                                   //解散机构权限: disband_org, 0无，1有
        sb.append(arrayString.contains("publish_or_remove_org_affiche") ? 1 : 0); //发布或删除机构公告权限: publish_or_remove_org_affiche, 0无，1有
        sb.append(arrayString.contains("set_org_no_disturb") ? 1 : 0);                                                                     //设置机构的消息免打扰权限: set_org_no_disturb, 0无，1有
        sb.append(arrayString.contains("set_org_user_visible") ? 1 : 0);                                                                     //设置机构中的成员可见性权限: set_org_user_visible, 0无，1有
        sb.append(arrayString.contains("set_org_black_msg") ? 1 : 0);                                                                            //设置是否屏蔽机构的消息: set_org_black_msg, 0无，1有
        sb.append(arrayString.contains("set_all_org_user_remark") ? 1 : 0);                                                                   //设置全员备注权限: set_all_org_user_remark, 0无，1有
        sb.append(arrayString.contains("set_chat_mode") ? 1 : 0);                                                                                   //设置群聊模式权限: set_chat_mode, 0无，1有
        sb.append(arrayString.contains("send_org_msg") ? 1 : 0);                                                                                  //向群聊中发言权限: send_org_msg, 0无，1有
        sb.append(arrayString.contains("set_my_org_remark") ? 1 : 0);                                                                             //设置我机构的备注和描述权限: set_my_org_remark, 0无，1有
        sb.append(arrayString.contains("belong_to_this_org") ? 1 : 0);                                                                        //判断用户是否属于该组织: belong_to_this_org , 0无, 1有 (有些功能只有属于该组织的成员才有（如更换组织头像，更改组织标签等功能））
        sb.append(arrayString.contains("see_org_user_list") ? 1 : 0);                                                                            //查看组织用户信息: see_org_user_list, 0无, 1有
        sb.append(arrayString.contains("see_higher_org_list") ? 1 : 0);                                                                       //查看上级组织信息: see_higher_org_list, 0无, 1有
        sb.append(arrayString.contains("see_lower_org_list") ? 1 : 0);                                                                           //查看下级组织信息: see_lower_org_list, 0无, 1有
        sb.append(arrayString.contains("promotional_activity") ? 1 : 0);                                                                         //创建组织活动信息: promotional_activity, 0无, 1有
        sb.append(arrayString.contains("edit_org_introduction") ? 1 : 0);                                                                        //编辑组织介绍: edit_org_introduction, 0无, 1有
        sb.append(arrayString.contains("find_org_list_relation") ? 1 : 0);                                                                       //搜索组织列表关联情况: find_org_list_relation, 0无, 1有
        sb.append(arrayString.contains("apply_to_become_a_subordinate_organization") ? 1 : 0);                                       //申请成为上级组织的下级组织: apply_to_become_a_subordinate_organization, 0无, 1有
        sb.append(arrayString.contains("remove_the_lower_organizations_relationship") ? 1 : 0);                              //给删除与下级组织的关系: remove_the_lower_organizations_relationship, 0无, 1有
        sb.append(arrayString.contains("edit_org_avatar") ? 1 : 0);                                                                               //组织信息的编辑的权限: edit_org_avatar, 0无, 1有
        sb.append(containsKey(arrayString, "set_use_recallphone") ? 1 : 0);                                                                         //组织是否调用直拨电话权限: set_use_recallphone, 0无, 1有
        sb.append(arrayString.contains("set_phone_visible") ? 1 : 0);                                                                               //设置手机号是否可见权限: set_phone_visible, 0无, 1有
        sb.append(arrayString.contains("set_use_recallphone_out") ? 1 : 0);                                                                       //组织是否调用直拨电话回访权限: set_use_recallphone_out, 0无, 1有
        sb.append(arrayString.contains("lead_out_to_mobile_address_list") ? 1 : 0);                                                         //是否有导出手机号到移动地址簿的权限: lead_out_to_mobile_address_list, 0无, 1有

        sb.append(arrayString.contains("see_org_wallet") ? 1 : 0);                                                                                  //查看组织钱包权限: see_org_wallet, 0无，1有
        sb.append(arrayString.contains("set_share_wallet_to_lower_org_all") ? 1 : 0);                                                        //是否可以分配余额给下级组织成员权限: set_share_wallet_to_lower_org_all, 0无，1有
        sb.append(arrayString.contains("set_administrative_level") ? 1 : 0);                                                                    //设置行政级别权限: set_administrative_level, 0无，1有
        sb.append(arrayString.contains("see_lower_org_notice_statistics") ? 1 : 0);                                                          //设置是否允许下级组织查看通知点赞，回执细节: see_lower_org_notice_statistics, 0无，1有
        sb.append(arrayString.contains("see_vote_detail") ? 1 : 0);                                                                                   //设置是否允许下级组织查看活动投票详情: see_vote_detail, 0无，1有
        sb.append(arrayString.contains("manage_org_affiche") ? 1 : 0);                                                                             //机构公告管理权限: manage_org_affiche, 0无，1有
        sb.append(arrayString.contains("lead_out_org_notice_comments") ? 1 : 0);                                                                  //通知评论(人员信息导出)权限: lead_out_org_notice_comments, 0无，1有
        sb.append(arrayString.contains("see_signup_deatil") ? 1 : 0);                                                                              //查看组织报名细节权限: see_signup_deatil, 0无，1有
        sb.append(arrayString.contains("see_score_detail") ? 1 : 0);                                                                              //查看组织评分细节权限: see_score_detail, 0无，1有
        sb.append(arrayString.contains("manage_shorthand") ? 1 : 0);                                                                              //管理速记本权限: manage_shorthand, 0无，1有
        sb.append(containsKey(arrayString, "set_org_pos") ? 1 : 0);                                                                              //设置组织定位权限: set_org_pos, 0无，1有
        sb.append(arrayString.contains("set_org_sms_join") ? 1 : 0);                                                                              //设置组织短链接加入权限: set_org_sms_join, 0无，1有
        sb.append(arrayString.contains("set_notice_sms_collect_video") ? 1 : 0);                                                                              //控制组织短通知收集录像权限: set_notice_sms_collect_video, 0无，1有
        sb.append(arrayString.contains("manage_overdue_notice") ? 1 : 0);                                                                              //管理过期通知管理: manage_overdue_notice, 0无，1有
        sb.append(arrayString.contains("delete_or_revoke_org_notice_comment") ? 1 : 0);                                                               //设置是否允许删除或者撤回通知评论: delete_or_revoke_org_notice_comment, 0无，1有
        sb.append(containsKey(arrayString, "manage_org_service") ? 1 : 0);                                                                              //管理服务权限: manage_org_service, 0无，1有
        sb.append(containsKey(arrayString, "manage_org_service_point") ? 1 : 0);                                                                              //管理服务点权限: manage_org_service_point, 0无，1有
        sb.append(arrayString.contains("manage_org_service_point_activity") ? 1 : 0);                                                                              //管理服务活动权限: manage_org_service_point_activity, 0无，1有
        sb.append(arrayString.contains("modify_org_name") ? 1 : 0);                                                                              //设置组织名字编辑权限: modify_org_name, 0无，1有
        sb.append(arrayString.contains("banned_to_post_by_notice_comment") ? 1 : 0);                                                                              //设置是否有权限用户被禁止发表通知评论权限: banned_to_post_by_notice_comment, 0无，1有
        sb.append(arrayString.contains("set_top_of_org_user_list") ? 1 : 0);                                                                              //组织用户列表置顶权限: set_top_of_org_user_list, 0无，1有
        sb.append(arrayString.contains("set_org_qr_code") ? 1 : 0);                                                                              //设置机构二维码权限: set_org_qr_code, 0无，1有
        sb.append(arrayString.contains("manage_share_media") ? 1 : 0);                                                                              //管理共享媒体权限: manage_share_media, 0无，1有
        sb.append(arrayString.contains("set_org_pos_attr") ? 1 : 0);                                                                              //设置位置共享权限: set_org_pos_attr, 0无，1有
        sb.append(arrayString.contains("set_org_tags") ? 1 : 0);                                                                              //设置群标签权限: set_org_tags, 0无，1有
        sb.append(arrayString.contains("view_org_asset_detail") ? 1 : 0);                                                                              //设置查看组织资产权限: view_org_asset_detail, 0无，1有
        sb.append(arrayString.contains("manage_topic") ? 1 : 0);                                                                              //设置组织管理话题权限: manage_topic, 0无，1有
        // The padding character follows the last flag, making the result 54 characters long for
        // the 53 types.
        sb.append(0);


        Timber.i("parseArray >>> sb = %s, length = %s", sb.toString(), sb.toString().length());

        def.setOrgUserAuthority(sb.toString());

        return def;
    }


    /**
     * 根据传递的json的对象解析成组织关系的对象
     * 这里只判断我和该机构的权限
     * @param uid 当前用户ID
     * @param myOrgId 机构ID
     * @param optOrgId 操作组织ID
     * @param jsonObject json对象
     */
    public static OrgRelationDef parseAuthority(String uid, String myOrgId, String optOrgId,
                                                JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        // Only the "org_authority" member holds the flags, and parseObject returns null if it is
        // absent.
        JSONObject authObject = JsonUtil.getJSONObject(jsonObject, "org_authority");

        return parseObject(uid, myOrgId, optOrgId, authObject);
    }


    /**
     * 根据传递的json的对象解析成组织关系的对象；
     * 这里只判断我和该机构的权限；
     * @param uid 当前用户ID
     * @param myOrgId 机构ID
     * @param optOrgId 操作组织ID
     * @param jsonObject json对象
     */
    public static OrgRelationDef parseObject(String uid, String myOrgId, String optOrgId,
                                             JSONObject jsonObject) {


        if (jsonObject == null) {
            return null;
        }

        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(myOrgId) || TextUtils.isEmpty(optOrgId)) {
            return null;
        }

        OrgRelationDef def = new OrgRelationDef();
        def.setUid(uid);
        def.setMyOrgId(myOrgId);
        def.setOptOrgId(optOrgId);

        JSONObject note = jsonObject;

        // The order here must match parseArray and OrgUserAuthorityType, because ordinals index
        // into the built string.
        StringBuffer sb = new StringBuffer();
        // Each value is appended as its decimal text, so the one-character-per-type layout holds
        // only while every value is 0 or 1.
        sb.append(JsonUtil.getInt(note, "add_user"));                                                                                   //添加新用户权限: add_user, 0无，1有
        sb.append(JsonUtil.getInt(note, "set_or_remove_normal_manager"));                                                         //任命或解除普通管理员/成员权限: set_or_remove_normal_manager, 0无，1有
        sb.append(JsonUtil.getInt(note, "attorn_org"));                                                                                   //转让机构权限: attorn_org, 0无，1有
        sb.append(JsonUtil.getInt(note, "disband_org"));                                                                                   //解散机构权限: disband_org, 0无，1有
        sb.append(JsonUtil.getInt(note, "publish_or_remove_org_affiche")); //发布或删除机构公告权限: publish_or_remove_org_affiche, 0无，1有
        sb.append(JsonUtil.getInt(note, "set_org_no_disturb"));                                                                     //设置机构的消息免打扰权限: set_org_no_disturb, 0无，1有
        sb.append(JsonUtil.getInt(note, "set_org_user_visible"));                                                                     //设置机构中的成员可见性权限: set_org_user_visible, 0无，1有
        sb.append(JsonUtil.getInt(note, "set_org_black_msg"));                                                                            //设置是否屏蔽机构的消息: set_org_black_msg, 0无，1有
        sb.append(JsonUtil.getInt(note, "set_all_org_user_remark"));                                                                   //设置全员备注权限: set_all_org_user_remark, 0无，1有
        sb.append(JsonUtil.getInt(note, "set_chat_mode"));                                                                                   //设置群聊模式权限: set_chat_mode, 0无，1有
        sb.append(JsonUtil.getInt(note, "send_org_msg"));                                                                                  //向群聊中发言权限: send_org_msg, 0无，1有
        sb.append(JsonUtil.getInt(note, "set_my_org_remark"));                                                                             //设置我机构的备注和描述权限: set_my_org_remark, 0无，1有
        sb.append(JsonUtil.getInt(note, "belong_to_this_org"));                                                                        //判断用户是否属于该组织: belong_to_this_org , 0无, 1有 (有些功能只有属于该组织的成员才有（如更换组织头像，更改组织标签等功能））
        sb.append(JsonUtil.getInt(note, "see_org_user_list"));                                                                            //查看组织用户信息: see_org_user_list, 0无, 1有
        sb.append(JsonUtil.getInt(note, "see_higher_org_list"));                                                                       //查看上级组织信息: see_higher_org_list, 0无, 1有
        sb.append(JsonUtil.getInt(note, "see_lower_org_list"));                                                                           //查看下级组织信息: see_lower_org_list, 0无, 1有
        sb.append(JsonUtil.getInt(note, "promotional_activity"));                                                                         //创建组织活动信息: promotional_activity, 0无, 1有
        sb.append(JsonUtil.getInt(note, "edit_org_introduction"));                                                                        //编辑组织介绍: edit_org_introduction, 0无, 1有
        sb.append(JsonUtil.getInt(note, "find_org_list_relation"));                                                                       //搜索组织列表关联情况: find_org_list_relation, 0无, 1有
        sb.append(JsonUtil.getInt(note, "apply_to_become_a_subordinate_organization"));                                       //申请成为上级组织的下级组织: apply_to_become_a_subordinate_organization, 0无, 1有
        sb.append(JsonUtil.getInt(note, "remove_the_lower_organizations_relationship"));                              //给删除与下级组织的关系: remove_the_lower_organizations_relationship, 0无, 1有
        sb.append(JsonUtil.getInt(note, "edit_org_avatar"));                                                                               //组织信息的编辑的权限: edit_org_avatar, 0无, 1有
        sb.append(JsonUtil.getInt(note, "set_use_recallphone"));                                                                         //组织是否调用直拨电话权限: set_use_recallphone, 0无, 1有
        sb.append(JsonUtil.getInt(note, "set_phone_visible"));                                                                               //设置手机号是否可见权限: set_phone_visible, 0无, 1有
        sb.append(JsonUtil.getInt(note, "set_use_recallphone_out"));                                                                       //组织是否调用直拨电话回访权限: set_use_recallphone_out, 0无, 1有
        sb.append(JsonUtil.getInt(note, "lead_out_to_mobile_address_list"));                                                         //是否有导出手机号到移动地址簿的权限: lead_out_to_mobile_address_list, 0无, 1有

        sb.append(JsonUtil.getInt(note, "see_org_wallet"));                                                                                  //查看组织钱包权限: see_org_wallet, 0无，1有
        sb.append(JsonUtil.getInt(note, "set_share_wallet_to_lower_org_all"));                                                        //是否可以分配余额给下级组织成员权限: set_share_wallet_to_lower_org_all, 0无，1有
        sb.append(JsonUtil.getInt(note, "set_administrative_level"));                                                                    //设置行政级别权限: set_administrative_level, 0无，1有
        sb.append(JsonUtil.getInt(note, "see_lower_org_notice_statistics"));                                                          //设置是否允许下级组织查看通知点赞，回执细节: see_lower_org_notice_statistics, 0无，1有
        sb.append(JsonUtil.getInt(note, "see_vote_detail"));                                                                                   //设置是否允许下级组织查看活动投票详情: see_vote_detail, 0无，1有
        sb.append(JsonUtil.getInt(note, "manage_org_affiche"));                                                                             //机构公告管理权限: manage_org_affiche, 0无，1有
        sb.append(JsonUtil.getInt(note, "lead_out_org_notice_comments"));                                                                  //通知评论(人员信息导出)权限: lead_out_org_notice_comments, 0无，1有
        sb.append(JsonUtil.getInt(note, "see_signup_deatil"));                                                                              //查看组织报名细节权限: see_signup_deatil, 0无，1有
        sb.append(JsonUtil.getInt(note, "see_score_detail"));                                                                              //查看组织评分细节权限: see_score_detail, 0无，1有
        sb.append(JsonUtil.getInt(note, "manage_shorthand"));                                                                              //管理速记本权限: manage_shorthand, 0无，1有
        sb.append(JsonUtil.getInt(note, "set_org_pos"));                                                                              //设置组织定位权限: set_org_pos, 0无，1有
        sb.append(JsonUtil.getInt(note, "set_org_sms_join"));                                                                              //设置组织短链接加入权限: set_org_sms_join, 0无，1有
        sb.append(JsonUtil.getInt(note, "set_notice_sms_collect_video"));                                                                              //控制组织短通知收集录像权限: set_notice_sms_collect_video, 0无，1有
        sb.append(JsonUtil.getInt(note, "manage_overdue_notice"));                                                                              //管理过期通知管理: manage_overdue_notice, 0无，1有
        sb.append(JsonUtil.getInt(note, "delete_or_revoke_org_notice_comment"));                                                               //设置是否允许删除或者撤回通知评论: delete_or_revoke_org_notice_comment, 0无，1有
        sb.append(JsonUtil.getInt(note, "manage_org_service"));                                                                              //管理服务权限: manage_org_service, 0无，1有
        sb.append(JsonUtil.getInt(note, "manage_org_service_point"));                                                                              //管理服务点权限: manage_org_service_point, 0无，1有
        sb.append(JsonUtil.getInt(note, "manage_org_service_point_activity"));                                                                              //管理服务活动权限: manage_org_service_point_activity, 0无，1有
        sb.append(JsonUtil.getInt(note, "modify_org_name"));                                                                              //设置组织名字编辑权限: modify_org_name, 0无，1有
        sb.append(JsonUtil.getInt(note, "banned_to_post_by_notice_comment"));                                                                              //设置是否有权限用户被禁止发表通知评论权限: banned_to_post_by_notice_comment, 0无，1有
        sb.append(JsonUtil.getInt(note, "set_top_of_org_user_list"));                                                                              //组织用户列表置顶权限: set_top_of_org_user_list, 0无，1有
        sb.append(JsonUtil.getInt(note, "set_org_qr_code"));                                                                              //设置机构二维码权限: set_org_qr_code, 0无，1有
        sb.append(JsonUtil.getInt(note, "manage_share_media"));                                                                              //管理共享媒体权限: manage_share_media, 0无，1有
        sb.append(JsonUtil.getInt(note, "set_org_pos_attr"));                                                                              //设置位置共享权限: set_org_pos_attr, 0无，1有
        sb.append(JsonUtil.getInt(note, "set_org_tags"));                                                                              //设置群标签权限: set_org_tags, 0无，1有
        sb.append(JsonUtil.getInt(note, "view_org_asset_detail"));                                                                              //设置查看组织资产权限: view_org_asset_detail, 0无，1有
        sb.append(JsonUtil.getInt(note, "manage_topic"));                                                                              //设置组织管理话题权限: manage_topic, 0无，1有
        // This matches the trailing padding in parseArray, so strings from both parsers have the
        // same length.
        sb.append(0);


        Timber.i("parseObject >>> sb = %s, length = %s", sb.toString(), sb.toString().length());

        def.setOrgUserAuthority(sb.toString());

        return def;
    }


    /**
     * update数据库中的内容;
     * @param sql 数据库的更新语句
     */
    public static void update(String sql) {

        if (TextUtils.isEmpty(sql)) {
            return;
        }

        try {
            DbHelper.update(sql, OrgRelationDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * save单个权限的对象数据;
     * @param def 我和某个机构的关系对象
     */
    public static void save(OrgRelationDef def) {

        // A def without a uid is dropped, since the delete below would skip it and a duplicate
        // could be saved.
        if (def == null || TextUtils.isEmpty(def.getUid())) {
            Timber.i("save >>> error.");
            return;
        }

        // This delete must run before the save; otherwise repeated saves leave several rows, and
        // getDbOrgRelationDef would return only the first of them.
        OrgRelationDef.deleteByWhere(def.getUid(), def.getMyOrgId(), def.getOptOrgId());

        DbHelper.save(def);
    }


    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getMyOrgId() {
        return myOrgId;
    }

    public String getOptOrgId() {
        return optOrgId;
    }

    public String getOrgUserAuthority() {
        return orgUserAuthority;
    }

    /**
     * Reads one flag from orgUserAuthority by the ordinal of the given type. It returns false when
     * the string is empty or too short.
     */
    public boolean getOrgUserAuthorityToBoolean(OrgUserAuthorityType type) {
        Timber.i("getOrgUserAuthorityToBoolean >>> type = %s, value =%s, auth = %s, authlen = %s", type,
                type.ordinal(), orgUserAuthority, orgUserAuthority.length());

        // A string shorter than the enum, such as one stored before newer types were added, reads
        // every type past its end as absent rather than throwing.
        if (TextUtils.isEmpty(orgUserAuthority) || type.ordinal() >= orgUserAuthority.length()) {
            Timber.i("getOrgUserAuthorityToBoolean >>> type invaild, return 0.");
            return false;
        }


        // Position in the string equals the enum ordinal. For example, IS_CREATE_ACTION is ordinal
        // 16, so its flag is the 17th character.
        String s = orgUserAuthority.substring(type.ordinal(), type.ordinal() + 1);

        Timber.i("getOrgUserAuthorityToBoolean >>> character = %s", s);
        // Only the character '1' grants the permission. Any other character counts as absent.
        return TextUtils.equals(s, "1");

    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMyOrgId(String myOrgId) {
        this.myOrgId = myOrgId;
    }

    public void setOptOrgId(String optOrgId) {
        this.optOrgId = optOrgId;
    }

    public void setOrgUserAuthority(String orgUserAuthority) {
        this.orgUserAuthority = orgUserAuthority;
    }
}
