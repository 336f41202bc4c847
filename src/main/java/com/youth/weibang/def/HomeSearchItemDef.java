/*
 * Turns contact, org, group, member, activity and session records into flat search-result rows,
 * each tagged with a section (group type) and a kind (child type) stored as enum ordinals. The
 * list converters walk their input and skip entries with an empty id. Most of them take a
 * caller-owned list of ids that is shared across calls: each accepted id is appended to it, and
 * any id already in it is skipped, so the order in which the converters run decides which source's
 * row survives. Each single-record convert fills one row, and member rows also point their entry
 * fields at the category, org or group they came from.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.GroupManager;
import com.youth.weibang.api.OrgApi;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class HomeSearchItemDef {

    /**
     * Section a row is listed under; stored in groupType as an ordinal, so reordering these
     * constants changes the stored int values (NONE is 0).
     */
    public enum SearchGroupType {
        NONE, SESSION_LIST, CONTACT_LIST
    }

    /**
     * Kind of target a row represents; stored in childType as an ordinal, so NONE is 0 and the
     * order of the constants fixes the int each kind maps to.
     */
    public enum SearchChildType {
        NONE, USER, ORG, GROUP, ACTION, THIRD_APP
    }

    private String id = "";         // ID
    private String title = "";      // 标题
    private String desc = "";       // 描述
    private String avatarUrl = "";  // 头像url
    private String extraId = "";    // 额外ID
    private String entryId = "";    // 入口ID
    private String entryName = "";  // 入口名字
    /**
     * Holds a PersonChatHistoryListDef.EnterType ordinal for member rows and the session's own
     * enter type for session rows; stays 0 for org, group and action rows.
     */
    private int entryType = 0;      // 入口类型
    /**
     * Header rows from itemDefFactory set this too, while their childType stays NONE.
     */
    private int groupType = SearchGroupType.NONE.ordinal();     // 组类型
    private int childType = SearchChildType.NONE.ordinal();     // 子类型
    /**
     * Boxed Long; member rows store 0, while org, group, action and session rows copy the source's
     * time.
     */
    private Long time = 0L;         // 相关时间

    /**
     * Returns a new list, which is empty when the input is null or empty or the shared id list is
     * null. Example: input uids [A, B, A] with alreadyFindIDList [B] yields one row for A, and the
     * shared list becomes [B, A].
     */
    public static List<HomeSearchItemDef> convertPersionList(List<PersonListDefRelational> personListDefRelationalList, List<String> alreadyFindIDList) {
        List<HomeSearchItemDef> itemDefs = new ArrayList<>();

        if (personListDefRelationalList == null || personListDefRelationalList.size() <= 0) {
            return itemDefs;
        }

        if (alreadyFindIDList == null) {
            return itemDefs;
        }

        for (PersonListDefRelational def : personListDefRelationalList) {

            // The uid is both the dedupe key and the row id used by equals, so records without one
            // are dropped.
            if (TextUtils.isEmpty(def.getUid())) {
                continue;
            }

            // List.contains is a linear scan, so the cost grows with the input size times the
            // number of ids already found. Ids of every kind share this one list.
            if (alreadyFindIDList.contains(def.getUid())) {
                continue;
            }

            // The id is recorded before converting, so a repeat later in the same input is skipped
            // as well.
            alreadyFindIDList.add(def.getUid());
            itemDefs.add(convert(def));
        }

        return itemDefs;
    }

    /**
     * Dedupes organisations by orgId against the same shared list that the person and member
     * converters fill.
     */
    public static List<HomeSearchItemDef> convertOrgList(List<OrgListDef> orgListDefList, List<String> alreadyFindIDList) {
        List<HomeSearchItemDef> itemDefs = new ArrayList<>();

        if (orgListDefList == null || orgListDefList.size() <= 0) {
            return itemDefs;
        }

        for (OrgListDef def : orgListDefList) {

            if (TextUtils.isEmpty(def.getOrgId())) {
                continue;
            }

            if (alreadyFindIDList.contains(def.getOrgId())) {
                continue;
            }

            alreadyFindIDList.add(def.getOrgId());
            itemDefs.add(convert(def));
        }

        return itemDefs;
    }

    /**
     * Adds two filters before the id checks. Because a filtered member's uid is never recorded, a
     * later converter can still add that same uid.
     */
    public static List<HomeSearchItemDef> convertOrgUserList(List<OrgUserListDefRelational> orgListDefRelationalList, List<String> alreadyFindIDList) {
        List<HomeSearchItemDef> itemDefs = new ArrayList<>();

        if (orgListDefRelationalList == null || orgListDefRelationalList.size() <= 0) {
            return itemDefs;
        }

        if (alreadyFindIDList == null) {
            return itemDefs;
        }

        for (OrgUserListDefRelational def : orgListDefRelationalList) {

            // Only entries whose isAgree() is true go on.
            if (!def.isAgree()) {
                continue;
            }

            // Entries whose isOrgNoDisturb() is true are left out.
            if (def.isOrgNoDisturb()) {
                continue;
            }

            if (TextUtils.isEmpty(def.getUid())) {
                continue;
            }

            if (alreadyFindIDList.contains(def.getUid())) {
                continue;
            }

            alreadyFindIDList.add(def.getUid());
            itemDefs.add(convert(def));
        }

        return itemDefs;
    }

    /**
     * Dedupes groups by groupId against the shared id list.
     */
    public static List<HomeSearchItemDef> convertQunList(List<GroupListDef> groupListDefList, List<String> alreadyFindIDList) {
        List<HomeSearchItemDef> itemDefs = new ArrayList<>();

        if (groupListDefList == null || groupListDefList.size() <= 0) {
            return itemDefs;
        }

        for (GroupListDef def : groupListDefList) {

            if (TextUtils.isEmpty(def.getGroupId())) {
                continue;
            }

            if (alreadyFindIDList.contains(def.getGroupId())) {
                continue;
            }

            alreadyFindIDList.add(def.getGroupId());
            itemDefs.add(convert(def));
        }

        return itemDefs;
    }

    /**
     * Dedupes group members by uid. A uid already taken by a contact or org member is skipped
     * here, so it keeps the earlier row's entry fields.
     */
    public static List<HomeSearchItemDef> convertQunUserList(List<GroupUserListDefRelational> groupUserListDefRelationalList, List<String> alreadyFindIDList) {
        List<HomeSearchItemDef> itemDefs = new ArrayList<>();

        if (groupUserListDefRelationalList == null || groupUserListDefRelationalList.size() <= 0) {
            return itemDefs;
        }

        if (alreadyFindIDList == null) {
            return itemDefs;
        }

        for (GroupUserListDefRelational def : groupUserListDefRelationalList) {

            if (TextUtils.isEmpty(def.getUid())) {
                continue;
            }

            if (alreadyFindIDList.contains(def.getUid())) {
                continue;
            }

            alreadyFindIDList.add(def.getUid());
            itemDefs.add(convert(def));
        }

        return itemDefs;
    }

    /**
     * Takes no shared id list: action ids are neither checked nor recorded, so duplicates within
     * the input all become rows, and later converters are not blocked by them.
     */
    public static List<HomeSearchItemDef> convertActionList(List<ActionListDef> actionListDefList) {
        List<HomeSearchItemDef> itemDefs = new ArrayList<>();

        if (actionListDefList == null || actionListDefList.size() <= 0) {
            return itemDefs;
        }

        for (ActionListDef def : actionListDefList) {

            if (TextUtils.isEmpty(def.getActionId())) {
                continue;
            }

            itemDefs.add(convert(def));
        }

        return itemDefs;
    }

    /**
     * Dedupes sessions by sessionId. Session ids go into the same shared list as contact ids, so a
     * session whose id matches an already found id gets no row.
     */
    public static List<HomeSearchItemDef> convertSessionList(List<SessionListDef1> sessionListDefs, List<String> alreadyFindIDList) {
        List<HomeSearchItemDef> itemDefs = new ArrayList<>();

        if (sessionListDefs == null || sessionListDefs.size() <= 0) {
            return itemDefs;
        }

        if (alreadyFindIDList == null) {
            return itemDefs;
        }

        for (SessionListDef1 def : sessionListDefs) {

            if (TextUtils.isEmpty(def.getSessionId())) {
                continue;
            }

            if (alreadyFindIDList.contains(def.getSessionId())) {
                continue;
            }

            alreadyFindIDList.add(def.getSessionId());
            itemDefs.add(convert(def));
        }

        return itemDefs;
    }

    /**
     * Builds a USER row in the contact section. The title is the person's remark, the avatar is
     * the thumbnail looked up by uid, and the entry fields point at the person's category with
     * ENTER_PERSON.
     */
    public static HomeSearchItemDef convert(PersonListDefRelational personListDefRelational) {

        Timber.i("convert >>> PersonListDefRelational persionRemark = %s", personListDefRelational.getPersionRemark());

        String avatarUrl = ChatApiHelper.getAvatarThumbnailUrl(personListDefRelational.getUid());
        String entryName = ChatApiHelper.getCategoryName(personListDefRelational.getCategoryId());

        HomeSearchItemDef item = new HomeSearchItemDef();
        item.setId(personListDefRelational.getUid());
        item.setTitle(personListDefRelational.getPersionRemark());
        item.setDesc(personListDefRelational.getExtraDesc());
        item.setAvatarUrl(avatarUrl);
        item.setTime(0L);
        item.setExtraId("");
        item.setChildType(SearchChildType.USER.ordinal());
        item.setGroupType(SearchGroupType.CONTACT_LIST.ordinal());

        item.setEntryId(personListDefRelational.getCategoryId());
        item.setEntryName(entryName);
        item.setEntryType(PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal());

        return item;
    }

    /**
     * Builds an ORG row. The avatar and creation time come from the record, and the entry fields
     * stay at "" and 0.
     */
    public static HomeSearchItemDef convert(OrgListDef orgListDef) {

        Timber.i("convert >>> OrgListDef orgName = %s", orgListDef.getOrgName());

        HomeSearchItemDef item = new HomeSearchItemDef();
        item.setId(orgListDef.getOrgId());
        item.setTitle(orgListDef.getOrgName());
        item.setDesc(orgListDef.getExtraDesc());
        item.setAvatarUrl(orgListDef.getOrgAvatarThumbnailImgUrl());
        item.setTime(orgListDef.getCreateTime());
        item.setExtraId("");
        item.setChildType(SearchChildType.ORG.ordinal());
        item.setGroupType(SearchGroupType.CONTACT_LIST.ordinal());

        return item;
    }

    /**
     * Builds a USER row for an org member. The title is the member's org remark, and the entry
     * fields point at the org, whose name is looked up by orgId, with ENTER_ORG.
     */
    public static HomeSearchItemDef convert(OrgUserListDefRelational orgUserListDefRelational) {

        Timber.i("convert >>> OrgUserListDefRelational orgRemark = %s", orgUserListDefRelational.getOrgRemark());

        String avatarUrl = ChatApiHelper.getAvatarThumbnailUrl(orgUserListDefRelational.getUid());
        String entryName = OrgApi.getOrgName(orgUserListDefRelational.getOrgId());

        HomeSearchItemDef item = new HomeSearchItemDef();
        item.setId(orgUserListDefRelational.getUid());
        item.setTitle(orgUserListDefRelational.getOrgRemark());
        item.setDesc(orgUserListDefRelational.getExtraDesc());
        item.setAvatarUrl(avatarUrl);
        item.setTime(0L);
        item.setExtraId("");
        item.setChildType(SearchChildType.USER.ordinal());
        item.setGroupType(SearchGroupType.CONTACT_LIST.ordinal());

        item.setEntryId(orgUserListDefRelational.getOrgId());
        item.setEntryName(entryName);
        item.setEntryType(PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal());

        return item;
    }

    /**
     * Builds a GROUP row, taking its avatar and creation time from the record; the entry fields
     * stay unset.
     */
    public static HomeSearchItemDef convert(GroupListDef groupListDef) {

        Timber.i("convert >>> GroupListDef groupName = %s", groupListDef.getGroupName());

        HomeSearchItemDef item = new HomeSearchItemDef();
        item.setId(groupListDef.getGroupId());
        item.setTitle(groupListDef.getGroupName());
        item.setDesc(groupListDef.getExtraDesc());
        item.setAvatarUrl(groupListDef.getAvatarUrl());
        item.setTime(groupListDef.getCreateTime());
        item.setExtraId("");
        item.setChildType(SearchChildType.GROUP.ordinal());
        item.setGroupType(SearchGroupType.CONTACT_LIST.ordinal());

        return item;
    }

    /**
     * Builds a USER row for a group member. The title is the group remark, and the entry fields
     * point at the group, named via GroupManager, with ENTER_GROUP.
     */
    public static HomeSearchItemDef convert(GroupUserListDefRelational groupUserListDefRelational) {

        Timber.i("convert >>> GroupUserListDefRelational groupRemark = %s", groupUserListDefRelational.getGroupRemark());

        String avatarUrl = ChatApiHelper.getAvatarThumbnailUrl(groupUserListDefRelational.getUid());
        String entryName = GroupManager.getGroupName(groupUserListDefRelational.getGroupId());

        HomeSearchItemDef item = new HomeSearchItemDef();
        item.setId(groupUserListDefRelational.getUid());
        item.setTitle(groupUserListDefRelational.getGroupRemark());
        item.setDesc(groupUserListDefRelational.getExtraDesc());
        item.setAvatarUrl(avatarUrl);
        item.setTime(0L);
        item.setExtraId("");
        item.setChildType(SearchChildType.USER.ordinal());
        item.setGroupType(SearchGroupType.CONTACT_LIST.ordinal());

        item.setEntryId(groupUserListDefRelational.getGroupId());
        item.setEntryName(entryName);
        item.setEntryType(PersonChatHistoryListDef.EnterType.ENTER_GROUP.ordinal());

        return item;
    }

    /**
     * Builds an ACTION row with an empty avatar and the record's creation time.
     */
    public static HomeSearchItemDef convert(ActionListDef actionListDef) {

        Timber.i("convert >>> ActionListDef actionTitle = %s", actionListDef.getActionTitle());

        HomeSearchItemDef item = new HomeSearchItemDef();
        item.setId(actionListDef.getActionId());
        item.setTitle(actionListDef.getActionTitle());
        item.setDesc(actionListDef.getExtraDesc());
        item.setTime(actionListDef.getCreateTime());
        item.setAvatarUrl("");
        item.setExtraId("");
        item.setChildType(SearchChildType.ACTION.ordinal());
        item.setGroupType(SearchGroupType.CONTACT_LIST.ordinal());

        return item;
    }

    /**
     * Builds a row in the session section and copies its entry fields from the session itself.
     * childType follows the session type; a type matching none of the five branches leaves it at
     * NONE.
     */
    public static HomeSearchItemDef convert(SessionListDef1 sessionListDef) {

        Timber.i("convert >>> SessionListDef1 title = %s", sessionListDef.getTitle());

        HomeSearchItemDef item = new HomeSearchItemDef();
        item.setId(sessionListDef.getSessionId());
        item.setTitle(sessionListDef.getTitle());
        item.setDesc(sessionListDef.getSubTitle());
        item.setAvatarUrl(sessionListDef.getAvatarThumUrl());
        item.setTime(sessionListDef.getTime());
        item.setExtraId(sessionListDef.getExtraId());
        item.setGroupType(SearchGroupType.SESSION_LIST.ordinal());

        item.setEntryId(sessionListDef.getEnterId());
        item.setEntryName(sessionListDef.getEnterName());
        item.setEntryType(sessionListDef.getEnterType());

        // 设置子类型
        if (sessionListDef.getType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
            // For person sessions the sessionId is passed as a user id to load the stored user
            // record. Its thumbnail replaces the avatar copied from the session just above.
            UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(sessionListDef.getSessionId());
            item.setChildType(SearchChildType.USER.ordinal());
            item.setAvatarUrl(userInfoDef.getAvatarThumbnailUrl());
        } else if (sessionListDef.getType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
            item.setChildType(SearchChildType.ORG.ordinal());
        } else if (sessionListDef.getType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
            item.setChildType(SearchChildType.GROUP.ordinal());
        } else if (sessionListDef.getType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
            item.setChildType(SearchChildType.ACTION.ordinal());
        } else if (sessionListDef.getType() == SessionListDef1.SessionType.SESSION_THIRD_APP.ordinal()) {
            item.setChildType(SearchChildType.THIRD_APP.ordinal());
        }

        return item;
    }

    /**
     * Builds a section header row: only groupType and title are set, so the id stays "" and
     * childType stays NONE.
     */
    public static HomeSearchItemDef itemDefFactory(SearchGroupType groupType, String groupTitle) {
        HomeSearchItemDef itemDef = itemDefFactory();
        itemDef.setGroupType(groupType.ordinal());
        itemDef.setTitle(groupTitle);

        return itemDef;
    }

    public static HomeSearchItemDef itemDefFactory() {
        return new HomeSearchItemDef();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    /**
     * Two rows are equal when id, groupType and childType match; title, desc, time and entry
     * fields are ignored. For example, the same user id found as a session row and as a contact
     * row is unequal, because the group types differ. The id must be non-null here, since equals
     * is called on it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomeSearchItemDef)) return false;

        HomeSearchItemDef that = (HomeSearchItemDef) o;

        if (getGroupType() != that.getGroupType()) return false;
        if (getChildType() != that.getChildType()) return false;
        return getId().equals(that.getId());

    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, keeping the two consistent.
        int result = getId().hashCode();
        result = 31 * result + getGroupType();
        result = 31 * result + getChildType();
        return result;
    }
}
