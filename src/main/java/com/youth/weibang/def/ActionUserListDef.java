/*
 * Reads the members of one activity by joining user_info_list with action_user_relational_list,
 * mapping each joined row onto this class, then reorders them for display. getDbActionUserList
 * looks up the creator through ActionListDef, runs the query ordered by pinYin and passes the rows
 * to filterActionUserData. That method groups members as online, with a connect time, or other,
 * and moves the creator to the front of its group.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.DbHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  功能说明:  活动用户列表
 */
public class ActionUserListDef implements Serializable {

    private int id = 0;             // id
    private String uid = "";        // 用户UID
    private String actionId = "";      // 活动ID
    private String createOrgId = "";    // 活动所属部门（org_id）

    private String nickname = "";       // 用户昵称
    /**
     * filterActionUserData puts every member with status 1 in the first group, whatever its
     * connect time.
     */
    private int status = 0;             // 1: 在线
    private String avatarUrl = "";      // 用户头像URL
    private String avatarThumbnailUrl = "";// 用户头像缩略图
    private boolean isBlackMsg = false;     // 黑名单

    /**
     * A value above zero places a member without status 1 in the middle group.
     */
    private long connectTime = 0;

    /**
     * Maps each row of raw SQL onto this class; empty SQL, a failure or a null result give an
     * empty list.
     */
    public static List<ActionUserListDef> findAllBySql(String strSQL) {
        if (TextUtils.isEmpty(strSQL)) {
            return new ArrayList<ActionUserListDef>();
        }

        List<ActionUserListDef> resultList = null;

        try {
            resultList =  DbHelper.findAllBySql(ActionUserListDef.class, strSQL);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null == resultList ? new ArrayList<ActionUserListDef>() : resultList;
    }

    /**
     * An empty id returns an empty list without any query. The creator uid comes from the stored
     * activity; since getDbActionDef returns a default instance on a miss, an unknown activity
     * gives an empty creator uid.
     */
    public static List<ActionUserListDef> getDbActionUserList(String actionId) {

        if (TextUtils.isEmpty(actionId)) {
            return new ArrayList<ActionUserListDef>();
        }

        ActionListDef actionDef = ActionListDef.getDbActionDef(actionId);
        String createUid = actionDef != null ? actionDef.getCreateUid() : "";

        // Single quotes in the id are doubled so it stays one literal; the join keeps only users
        // present in both tables.
        String strSQL = "SELECT * FROM user_info_list, action_user_relational_list WHERE user_info_list.uid = action_user_relational_list.uid AND actionId = '" + actionId.replace("'", "''") + "' ORDER BY pinYin";


        List<ActionUserListDef> actionUserListDefList = findAllBySql(strSQL);

        return filterActionUserData(actionUserListDefList, createUid);

    }



    /**
     * 过滤出的用户需要做一次排序
     * 1. 在线用户，2. 有连接时间的用户，3. 其他用户；创建者排在所在组的首位
     */
    public static List<ActionUserListDef> filterActionUserData(List<ActionUserListDef> list, String createMemberId) {
        // A null list gives an empty list. Each group keeps the input order, so the pinyin order
        // from the query holds within groups.
        if (list == null) {
            return new ArrayList<>();
        }

        List<ActionUserListDef> resultList = new ArrayList<>();
        List<ActionUserListDef> onlineList = new ArrayList<>();
        List<ActionUserListDef> timeList = new ArrayList<>();
        List<ActionUserListDef> normalList = new ArrayList<>();
        boolean isFoundCreateMember = false;

        for (ActionUserListDef def : list) {
            if (1 == def.getStatus()) {
                // Only the first row matching the creator uid is moved to index 0 of its group;
                // later matches are appended as usual. Example: A online, C creator online, B with
                // connect time 5 and D with neither give C, A, B, D.
                if (!isFoundCreateMember && TextUtils.equals(createMemberId, def.getUid())) {
                    isFoundCreateMember = true;
                    onlineList.add(0, def);
                } else {
                    onlineList.add(def);
                }
            } else if (def.getConnectTime() > 0) {
                if (!isFoundCreateMember && TextUtils.equals(createMemberId, def.getUid())) {
                    isFoundCreateMember = true;
                    timeList.add(0, def);
                } else {
                    timeList.add(def);
                }
            } else {
                if (!isFoundCreateMember && TextUtils.equals(createMemberId, def.getUid())) {
                    isFoundCreateMember = true;
                    normalList.add(0, def);
                } else {
                    normalList.add(def);
                }
            }
        }

        // Groups are joined into a new list, online first, then connect time, then the rest; the
        // input list is left unchanged.
        resultList.addAll(onlineList);
        resultList.addAll(timeList);
        resultList.addAll(normalList);

        return resultList;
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

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getCreateOrgId() {
        return createOrgId;
    }

    public void setCreateOrgId(String createOrgId) {
        this.createOrgId = createOrgId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public boolean isBlackMsg() {
        return isBlackMsg;
    }

    public void setBlackMsg(boolean blackMsg) {
        isBlackMsg = blackMsg;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }
}
