/*
 * Holds in-memory lists and per-key maps of organization, person, category, group and action data.
 * Each collection has a setter that replaces it wholesale and a getter that recreates it if it was
 * set to null, so getters never return null. clear empties the current collections in place rather
 * than replacing them, so references already handed out by getters are emptied too. The maps are
 * ConcurrentHashMap, while the lists are plain ArrayLists with no locking in this class.
 */
package com.youth.weibang.module;

import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserListDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonInfoDef;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {
    /**
     * Maps each string key to its list of org-user relation records.
     */
    private ConcurrentHashMap<String, List<OrgUserListDefRelational>> orgUserRelations = new ConcurrentHashMap<>();
    private List<OrgListDef> orgList = new ArrayList<>();
    private ConcurrentHashMap<String, List<PersonInfoDef>> personInfoMap = new ConcurrentHashMap<>();
    private List<CategoryListDef> categoryList = new ArrayList<>();
    private ConcurrentHashMap<String, List<GroupUserListDef>> groupUserMap = new ConcurrentHashMap<>();
    private List<GroupListDef> groupList = new ArrayList<>();
    private ConcurrentHashMap<String, List<ActionUserListDef>> actionUserMap = new ConcurrentHashMap<>();
    private List<ActionListDef> actionList = new ArrayList<>();

    public ConcurrentHashMap<String, List<OrgUserListDefRelational>> getOrgUserRelations() {
        // Setters accept null; this lazy re-creation is what keeps the getter's result non-null
        // afterwards.
        if (orgUserRelations == null) orgUserRelations = new ConcurrentHashMap<>();
        return orgUserRelations;
    }

    public void setOrgUserRelations(ConcurrentHashMap<String, List<OrgUserListDefRelational>> orgUserRelations) {
        // Stores the caller's map itself, not a copy made here, so later changes through either
        // reference are shared.
        this.orgUserRelations = orgUserRelations;
    }

    /**
     * Replaces the reference only; the previous list is neither cleared nor otherwise touched.
     */
    public void setOrgList(List<OrgListDef> orgList) {
        this.orgList = orgList;
    }

    public List<OrgListDef> getOrgList() {
        if (orgList == null) orgList = new ArrayList<>();
        return orgList;
    }

    public void setPersonInfoMap(ConcurrentHashMap<String, List<PersonInfoDef>> personInfoMap) {
        this.personInfoMap = personInfoMap;
    }

    public void setCategoryList(List<CategoryListDef> categoryList) {
        this.categoryList = categoryList;
    }

    public ConcurrentHashMap<String, List<PersonInfoDef>> getPersonInfoMap() {
        if (personInfoMap == null) personInfoMap = new ConcurrentHashMap<>();
        return personInfoMap;
    }

    public void setGroupUserMap(ConcurrentHashMap<String, List<GroupUserListDef>> groupUserMap) {
        this.groupUserMap = groupUserMap;
    }

    public void setGroupList(List<GroupListDef> groupList) {
        this.groupList = groupList;
    }

    public List<CategoryListDef> getCategoryList() {
        if (categoryList == null) categoryList = new ArrayList<>();
        return categoryList;
    }

    public void setActionList(List<ActionListDef> actionList) {
        this.actionList = actionList;
    }

    public void setActionUserMap(ConcurrentHashMap<String, List<ActionUserListDef>> actionUserMap) {
        this.actionUserMap = actionUserMap;
    }

    public ConcurrentHashMap<String, List<GroupUserListDef>> getGroupUserMap() {
        if (groupUserMap == null) groupUserMap = new ConcurrentHashMap<>();
        return groupUserMap;
    }

    public List<GroupListDef> getGroupList() {
        if (groupList == null) groupList = new ArrayList<>();
        return groupList;
    }

    public ConcurrentHashMap<String, List<ActionUserListDef>> getActionUserMap() {
        if (actionUserMap == null) actionUserMap = new ConcurrentHashMap<>();
        return actionUserMap;
    }

    public List<ActionListDef> getActionList() {
        if (actionList == null) actionList = new ArrayList<>();
        return actionList;
    }

    /**
     * The null checks are needed because a setter may have stored null without a getter having
     * recreated the collection yet.
     */
    public void clear() {
        if (orgUserRelations != null) orgUserRelations.clear();
        if (orgList != null) orgList.clear();
        if (personInfoMap != null) personInfoMap.clear();
        if (categoryList != null) categoryList.clear();
        if (groupUserMap != null) groupUserMap.clear();
        if (groupList != null) groupList.clear();
        if (actionUserMap != null) actionUserMap.clear();
        if (actionList != null) actionList.clear();
    }
}
