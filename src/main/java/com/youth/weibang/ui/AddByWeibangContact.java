/*
 * Lets the user pick up to 20 people from their friend categories, organizations and groups, and
 * add them to a target: the friend list, one organization or one group, chosen by the intent's
 * type and id extras. onCreate reads the intent, then a background thread collects the ids of
 * people already in the target plus the user's own id. When those ids are ready, cached
 * organization members are loaded on the UI thread and a second thread builds each tab's header
 * list and children map, posting adapter updates back to the UI thread after each stage. The
 * selectedUsers list and the selectedViews map are shared by the tab checkboxes, the search rows
 * and the bottom chip strip. Confirming either hands friend rows to AddFriendSimpleActivity or
 * sends an add request and waits for a WbEvent in onEventMainThread.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.ActivityHelper2;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.SearchUserDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.module.CacheManager;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupAdapter;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;
import com.youth.weibang.widget.WaitingDialogHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 功能描述：选择联系人页面
 */
public class AddByWeibangContact extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    public static final String TAG = "AddByWeibangContact";

    private EditText searchEditText;
    /**
     * Rebuilt as a new list by every searchUsers call, so the adapter only sees new results after
     * updateSearchResults passes the list through setData.
     */
    public List<SearchUserDef> searchResults;
    private ListView searchListView;
    private SearchListViewAdapter searchAdapter;
    // 搜索界面
    private View searchLayout;
    private View noResultLayout;
    private TextView noResultText;
    private View memberTabsLayout;
    /**
     * Covers the pager while the search box is being used; its empty click listener swallows taps
     * until the first text change hides it.
     */
    private View coverView;
    /**
     * Set in initData from MsgApiHelper.isOnlineStatusHidden and passed as the last argument of
     * OrgApi.getOrgUserContacts in loadOrgUsers.
     */
    private boolean loadAllOrgUsers = false;
    /**
     * ***************************
     * ****** 搜索结果 ListView Adapter
     */
    private class SearchListViewAdapter extends BaseAdapter {

        /**
         * Caches the three row views in the row's tag so a recycled row skips the findViewById
         * lookups.
         */
        class SearchViewHolder {
            SimpleDraweeView avatarSdv;
            TextView nameTv;
            TextView classifyType;
        }

        /**
         * Results in display order; section headers depend on entries with the same classify value
         * being adjacent, which searchUsers ensures by appending all category hits, then all
         * organization hits, then all group hits.
         */
        private List<SearchUserDef> items;

        public SearchListViewAdapter(List<SearchUserDef> items){
            this.items = items;
        }

        /**
         * Builds the item that a tapped row adds to the selection: the avatar comes from the
         * locally stored user info, and the id and name come from the search entry. Because
         * ContactItem equality uses only the id, this item matches the same person already checked
         * in a tab.
         */
        private ContactItem toContactItem(SearchUserDef def) {
            ContactItem item = new ContactItem();
            UserInfoDef userInfoDef = ApiManager.getDbUserInfo(def.getUid());
            item.setAvatar(userInfoDef.getAvatarThumbnailUrl());
            item.setId(def.getUid());
            item.setName(def.getDisplayName());
            return item;
        }

        /**
         * Swaps in the list built by the latest search and redraws; updateSearchResults calls this
         * after each query, including when the query is empty.
         */
        public void setData(List<SearchUserDef> data) {
            this.items = data;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items==null?0:items.size();
        }

        @Override
        public Object getItem(int position) {
            return items!=null?items.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return items!=null?position:0;
        }

        /**
         * Binds a row: the avatar, a section header shown only where the classify value changes,
         * the name with its source's name appended, and a click listener that adds the person to
         * the selection.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchViewHolder holder;

            // Inflates only when there is no recycled view; later binds reuse the holder stored in
            // the view's tag.
            if (convertView == null) {
                holder = new SearchViewHolder();
                convertView = LayoutInflater.from(AddByWeibangContact.this).inflate(R.layout.org_memmber_manage_item, null);
                holder.avatarSdv = (SimpleDraweeView) convertView.findViewById(R.id.orgmemmber_manage_org_atatar);
                holder.nameTv = (TextView) convertView.findViewById(R.id.orgmemmber_manage_org_name);
                holder.classifyType = (TextView) convertView.findViewById(R.id.orgmemmber_manage_org_level);
                convertView.setTag(holder);
            } else {
                holder = (SearchViewHolder) convertView.getTag();
            }

            SearchUserDef searchResultItem = items.get(position);


            UserInfoDef userInfoDef = ApiManager.getDbUserInfo(searchResultItem.getUid());

            // The avatar is loaded only when local user info exists for this uid.
            if (userInfoDef != null) {
                FrescoImageLoader.loadUserAvatar(AddByWeibangContact.this, holder.avatarSdv, userInfoDef.getAvatarThumbnailUrl(), true);
            }

            // The first row always shows a header; later rows show one only when their classify
            // value differs from the previous row's. Example: classify values 0,0,1,2 give headers
            // on rows 0, 2 and 3.
            if (position == 0) {
                holder.classifyType.setVisibility(View.VISIBLE);
                // Classify 0 is labelled friends, 1 organization and 2 group; any other value
                // leaves the header text as it was.
                int classify = items.get(0).getUserClassify();
                switch (classify) {
                    case 0:
                        holder.classifyType.setText("好友");
                        break;
                    case 1:
                        holder.classifyType.setText("组织");
                        break;
                    case 2:
                        holder.classifyType.setText("群组");
                        break;
                }
            } else {
                // Same classify as the row above means the row belongs to the same section, so its
                // header is hidden.
                if (items.get(position - 1).getUserClassify() == searchResultItem.getUserClassify()) {
                    holder.classifyType.setVisibility(View.GONE);
                } else {
                    holder.classifyType.setVisibility(View.VISIBLE);
                    int classify = items.get(position).getUserClassify();
                    switch (classify) {
                        case 0:
                            holder.classifyType.setText("好友");
                            break;
                        case 1:
                            holder.classifyType.setText("组织");
                            break;
                        case 2:
                            holder.classifyType.setText("群组");
                            break;
                    }
                }
            }

            // Looks up the name of the category, organization or group the hit came from, using
            // the parent id stored as the origin classify id; if the lookup finds nothing the name
            // stays empty.
            String classifyName = "";
            if (items.get(position).getUserClassify() == SearchUserDef.UserOriginClassify.CATEGORY.ordinal()) {
                CategoryListDef categoryDef = CategoryListDef.getDbCategoryListDef(searchResultItem.getOriginClassifyId());
                if (categoryDef != null) {
                    classifyName = categoryDef.getCategoryName();
                }
            } else if (items.get(position).getUserClassify() == SearchUserDef.UserOriginClassify.ORG.ordinal()) {
                OrgListDef orgDef = ApiManager.findOrgById(searchResultItem.getOriginClassifyId());
                if (orgDef != null) {
                    classifyName = orgDef.getOrgName();
                }
            } else if (items.get(position).getUserClassify() == SearchUserDef.UserOriginClassify.GROUP.ordinal()) {
                GroupListDef groupDef = ApiManager.getGroupById(searchResultItem.getOriginClassifyId());
                if (groupDef != null) {
                    classifyName = groupDef.getGroupName();
                }
            }

            // With a source name the row reads like "Name (Source)"; without one only the display
            // name is shown.
            if (!TextUtils.isEmpty(classifyName)) {
                holder.nameTv.setText(searchResultItem.getDisplayName() + " (" + classifyName + ")");
            } else {
                holder.nameTv.setText(searchResultItem.getDisplayName());
            }

            // A new item is built on every bind and captured by this row's click listener.
            final ContactItem contact = toContactItem(items.get(position));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The 20-person cap is counted over the whole selection, so picks made in the
                    // tabs also count here.
                    if (selectedUsers.size()>=20){
                        ToastUtils.showToastText(AddByWeibangContact.this, "单次添加不超过20人");
                        return;
                    }
                    // Tapping a row never removes a person; a repeated tap only shows the
                    // already-selected toast.
                    if (!isSelected(contact)){
                        addSelected(contact);
                    } else {
                        ToastUtils.showToastText(AddByWeibangContact.this, "已存在于选择列表中");
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * These three values are the accepted values of the intent's type extra and of an adapter's
     * contentType; confirmSelection switches on the same numbers 0, 1 and 2.
     */
    public static int TYPE_CONTACT = 0;
    public static int TYPE_ORG = 1;
    public static int TYPE_GROUP = 2;
    /**
     * Read from the intent in initData and defaults to 0 (friends) when the extra is absent.
     */
    private int selectType;
    /**
     * Id of the organization or group receiving the members; the loaders skip that entry so it is
     * not offered as its own source.
     */
    private String targetId;
    /**
     * Header entry for one expandable section; its id is the key used to find that section's
     * children in the matching map.
     */
    private GroupInfo createGroupInfo(String id, String name){
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setId(id);
        groupInfo.setName(name);
        return groupInfo;
    }
    /**
     * commonOrg is stored as agree; parentId records the category, organization or group the row
     * came from, and pinyin is matched by searchUsers.
     */
    private ContactItem createContactItem(String id, String name, String avatar, boolean commonOrg, String pinyin, String parentId){
        ContactItem item = new ContactItem();
        item.setId(id);
        item.setName(name);
        item.setAvatar(avatar);
        item.setAgree(commonOrg);
        item.setParentId(parentId);
        item.setPinyin(pinyin);
        return item;
    }
    /**
     * Copies a tab item into a search entry: parentId becomes the origin classify id that the
     * search adapter uses to look up the source name, and the pinyin becomes the string key.
     */
    private SearchUserDef createSearchUser(String id,String parentId, int classify, String name,String pinyin){
        SearchUserDef item = new SearchUserDef();
        item.setUid(id);
        item.setOriginClassifyId(parentId);
        item.setUserClassify(classify);
        item.setDisplayName(name);
        item.setStringKey(pinyin);
        return item;
    }
    /**
     * Header data for one section: an id that keys the children map and the name shown in the
     * section title.
     */
    private class GroupInfo{
        private String id = "";
        private String name = "";
        private String extra = "";

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One selectable person. equals and hashCode use only the id, so the same user reached through
     * a category, an organization and a group counts as a single selection.
     */
    public class ContactItem {
        private String id = "";
        private String name = "";
        private String avatar = "";
        private String extra = "";
        /**
         * Copied from isAgree for organization rows and always false for category and group rows;
         * in the organization tab a false value shows the extra label on the row.
         */
        private boolean agree = false;
        /**
         * Id of the category, organization or group this row was built under.
         */
        private String parentId = "";
        private String pinyin = "";

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public String getAvatar() {
            return this.avatar;
        }

        public boolean isAgree() {
            return this.agree;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAgree(boolean is) {
            this.agree = is;
        }

        /**
         * Identity by id only; name, avatar and parent are ignored, so items built separately for
         * the same user compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this==o)return true;
            if (!(o instanceof ContactItem))return false;
            return getId().equals(((ContactItem)o).getId());
        }

        /**
         * Uses the id, consistent with equals.
         */
        @Override
        public int hashCode() {
            return getId().hashCode();
        }
    }

    /**
     * Views of a section header row, cached in the row's tag.
     */
    private class GroupViewHolder{
        TextView nameTv;
        PrintCheck checkBox;
        ImageView expandIv;
        ImageView collapseIv;
    }

    /**
     * Views of a person row, cached in the row's tag.
     */
    private class ChildViewHolder{
        SimpleDraweeView avatarSdv;
        TextView nameTv;
        TextView oauthTv;
        PrintCheck checkBox;
    }

    /**
     * One adapter class serves all three tabs. groups gives the order of the headers, childrenMap
     * gives each header's rows by header id, and contentType picks which remark lookup names a
     * row.
     */
    private class ExpandableContactAdapter extends BaseExpandableListAdapter{

        /**
         * Keyed by GroupInfo id; a header whose id has no entry shows zero children.
         */
        private HashMap<String,List<ContactItem>> childrenMap;
        private List<GroupInfo> groups;
        private int contentType = TYPE_CONTACT;

        public ExpandableContactAdapter(HashMap<String,List<ContactItem>> childrenMap, List<GroupInfo>  groups, int contentType){
            this.childrenMap = childrenMap;
            this.groups = groups;
            this.contentType = contentType;
        }

        /**
         * The loaders build new lists and maps rather than changing the old ones, so the new
         * references must be handed over here before a redraw shows them.
         */
        public void updateData(List<GroupInfo> groups, HashMap<String,List<ContactItem>> childrenMap){
            this.groups = groups;
            this.childrenMap = childrenMap;
            notifyDataSetChanged();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Any failure, such as a null map, a missing key or an index out of range, yields null
            // rather than an exception.
            try{
                List<ContactItem> children = childrenMap.get(groups.get(groupPosition).getId());
                return children.get(childPosition);
            } catch (Exception e){
               return null;
            }
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions and hasStableIds returns false, because whole data sets are
            // swapped on each reload.
            return childPosition;
        }

        /**
         * Names a row by remark when one exists: the friend remark for contacts, the remark inside
         * that organization for organization rows, and the group display name for group rows;
         * otherwise the item's own name is used.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            String name = "";
            if (convertView == null){
                convertView = LayoutInflater.from(AddByWeibangContact.this).inflate(R.layout.select_org_member_foraction, null);
                holder = new ChildViewHolder();
                holder.avatarSdv = (SimpleDraweeView) convertView.findViewById(R.id.org_listview_avatar);
                holder.nameTv = (TextView)convertView.findViewById(R.id.org_listview_item_tv);
                holder.oauthTv = (TextView)convertView.findViewById(R.id.org_listview_item_oauth_tv);
                holder.checkBox = (PrintCheck)convertView.findViewById(R.id.org_listview_item_cb);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder)convertView.getTag();
            }
            final ContactItem item = (ContactItem)getChild(groupPosition, childPosition);
            final GroupInfo group = (GroupInfo)getGroup(groupPosition);
            if (contentType == TYPE_CONTACT) {
                name = ApiManager.getPersonRemark(item.getId());
                if (TextUtils.isEmpty(name)) {
                    name = item.getName();
                }
                holder.nameTv.setText(name);
            } else if (contentType == TYPE_ORG){
                String orgUserRemarkName = ApiManager.getUserRemarkInOrg(item.getId(),group.getId());
                if (TextUtils.isEmpty(orgUserRemarkName)) {
                    orgUserRemarkName = item.getName();
                }
                holder.nameTv.setText(orgUserRemarkName);
                // The extra label is visible only for organization members whose agree flag is
                // false.
                holder.oauthTv.setVisibility(!item.isAgree()?View.VISIBLE:View.GONE);
            } else if (contentType == TYPE_GROUP){
                name = ApiManager.getGroupUserDisplayName(item.getId(), group.getId());
                if (TextUtils.isEmpty(name)) {
                    name = item.getName();
                }
                holder.nameTv.setText(name);
            }
            FrescoImageLoader.loadUserAvatar(AddByWeibangContact.this, holder.avatarSdv, item.getAvatar(), true);
            // The checkbox state is set from the shared selection on every bind, because a
            // recycled row may still hold another person's state.
            holder.checkBox.setChecked(isSelected(item));
            // Checking adds the person and unchecking removes them. At the 20-person cap the new
            // check is undone so the box matches the selection.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view is read as a CheckBox, so the listener sees the checked state after
                    // the click has already toggled it.
                    CheckBox printCheck = (CheckBox)v;
                    if (printCheck != null){
                        if (printCheck.isChecked()){
                            if (selectedUsers.size()>=20){
                                ToastUtils.showToastText(AddByWeibangContact.this, "单次添加不超过20人");
                                printCheck.setChecked(false);
                                return;
                            }
                            addSelected(item);
                        } else {
                            removeSelected(item);
                        }
                    }
                }
            });
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 on any failure, in line with getChild returning null.
            try {
                List<ContactItem> children = childrenMap.get(groups.get(groupPosition).getId());
                return children.size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            try {
                return groups.get(groupPosition);
            } catch (Exception e){
                return null;
            }
        }

        @Override
        public int getGroupCount() {
            // Null or empty header lists both give 0.
            return groups==null || groups.size()<=0?0:groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * The title shows the name and the child count, for example an organization with 12 rows
         * reads "Name ( 12 ) ". The checkbox is always hidden, so a whole section cannot be
         * selected at once.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            if (convertView == null){
                holder = new GroupViewHolder();
                convertView =  LayoutInflater.from(AddByWeibangContact.this).inflate(R.layout.group_select_item, null);
                holder.nameTv = ((TextView)convertView.findViewById(R.id.group_item_name));
                holder.expandIv = ((ImageView)convertView.findViewById(R.id.group_expand_iv));
                holder.collapseIv = ((ImageView)convertView.findViewById(R.id.group_collaps_iv));
                holder.checkBox = ((PrintCheck)convertView.findViewById(R.id.group_item_cb));
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder)convertView.getTag();
            }

            GroupInfo group = (GroupInfo)getGroup(groupPosition);
            holder.nameTv.setText(group.getName()+" ( "+getChildrenCount(groupPosition)+" ) ");

            // The two arrow images are swapped to show whether the section is open.
            if (isExpanded){
                holder.expandIv.setVisibility(View.VISIBLE);
                holder.collapseIv.setVisibility(View.GONE);
            } else {
                holder.expandIv.setVisibility(View.GONE);
                holder.collapseIv.setVisibility(View.VISIBLE);
            }
            holder.checkBox.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Rows are not selectable; a person is chosen only through the row's checkbox listener.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * Shown after an add request is sent and cancelled by onEventMainThread; its dismiss listener
     * calls onBackPressed.
     */
    private CustomDialog mWaitingDlg;
    /**
     * Organization rows by org id, with orgList as the headers; the loaders replace both together
     * from a background thread.
     */
    private HashMap<String,List<ContactItem>> orgUsersMap;
    private List<GroupInfo> orgList;

    /**
     * Friend rows by category id; left empty when adding friends, because loadCategories skips
     * that case.
     */
    private HashMap<String,List<ContactItem>> categoryUsersMap;
    private List<GroupInfo> categoryList;

    /**
     * Group rows by group id, with groupList as the headers.
     */
    private HashMap<String,List<ContactItem>> groupUsersMap;
    private List<GroupInfo> groupList;

    private TabPageIndicator tabPageIndicator;
    private UnderlinePageIndicator underlinePageIndicator;
    public ViewPager pager;

    public FloatingGroupExpandableListView contactListView;
    public FloatingGroupExpandableListView orgListView;
    public FloatingGroupExpandableListView groupListView;

    private ExpandableContactAdapter contactAdapter;

    /**
     * Shared by notifyOrgDataChanged and notifyAllDataChanged; its wrapper adapter is the one
     * attached to orgListView.
     */
    private ExpandableContactAdapter orgAdapter;

    private ExpandableContactAdapter groupAdapter;

    private FloatingGroupAdapter contactWrapperAdapter;
    private FloatingGroupAdapter orgWrapperAdapter;
    private FloatingGroupAdapter groupWrapperAdapter;

    private View bottomScroll;
    private ViewGroup bottomLayout;
    /**
     * Current picks in the order they were added, shared by all tabs and the search list; created
     * in initBottomViews, so it exists only after initViews.
     */
    private List<ContactItem> selectedUsers;
    /**
     * Maps a user id to that user's chip in the bottom strip, so removeSelected can find the chip
     * to take out.
     */
    private HashMap<String,View> selectedViews;

    /**
     * Ids of people already in the target plus the user's own id; every loader skips these ids, so
     * it must be filled before any loader runs.
     */
    private List<String> originUserIds;

    /**
     * Reads the type and target id, gives every tab empty collections for the adapters to start
     * with, and starts the existing-member load that in turn starts the data loaders.
     */
    private void initData() {

        Intent intent = getIntent();
        if (intent != null){
            selectType = intent.getIntExtra("gbdjek.intent.action.contacts.TYPE",0);
            targetId = intent.getStringExtra("gbdjek.intent.action.contacts.ID");
        }

        categoryUsersMap = new HashMap<>();
        orgUsersMap = new HashMap<>();
        groupUsersMap = new HashMap<>();

        categoryList = new ArrayList<>();
        orgList = new ArrayList<>();
        groupList = new ArrayList<>();
        searchResults = new ArrayList<>();
        loadAllOrgUsers = MsgApiHelper.isOnlineStatusHidden(this.getApplicationContext());
        loadOriginUserIds();
    }

    /**
     * Quick first pass for the organization tab: at most 20 organizations, each filled from
     * OrgApi.getSimpleOrgUsers with the argument 30, so rows appear before the full load finishes.
     */
    private void loadSimpleOrgUsers(List<OrgListDef> orgListDefs) {
        HashMap<String,List<ContactItem>> children = new HashMap<>();
        List<GroupInfo> groups = new ArrayList<>();
        List<ContactItem> childs;
        String name;
        Timber.i("loadDbAll simpleorguserlist begin");
        if (orgListDefs != null && orgListDefs.size() > 0) {
            // 循环取出Org对象并查找所属的人员，后保存
            int orgCount = 0;
            for (OrgListDef orgListDef : orgListDefs) {
                // When adding to an organization, that organization is not offered as a source.
                if (selectType == TYPE_ORG && TextUtils.equals(orgListDef.getOrgId(),targetId)){
                    continue;
                }
                List<OrgUserListDefRelational> defRelationals = OrgApi.getSimpleOrgUsers(orgListDef.getOrgId(), 30);
                childs = new ArrayList<>();
                for (OrgUserListDefRelational defRelational : defRelationals) {
                    // Skips people already in the target and members flagged as no-disturb.
                    if (!originUserIds.contains(defRelational.getUid())&&(!defRelational.isOrgNoDisturb())) {
                        name = defRelational.getNickname();
                        // The organization remark, when present, replaces the nickname.
                        if (!TextUtils.isEmpty(defRelational.getOrgRemark())) {
                            name = defRelational.getOrgRemark();
                        }
                        childs.add(createContactItem(defRelational.getUid(),name,defRelational.getAvatarThumbnailUrl()
                                ,defRelational.isAgree(),defRelational.getPinYin(),orgListDef.getOrgId()));
                    }
                }
                children.put(orgListDef.getOrgId(),childs);
                groups.add(createGroupInfo(orgListDef.getOrgId(), orgListDef.getOrgName()));
                // Only organizations actually added are counted, so a skipped target does not use
                // up a slot; with 25 joined organizations, 20 sections are built.
                orgCount++;
                if (orgCount >= 20) {
                    break;
                }
            }
        }
        // Both fields are replaced together; the adapter still holds the old references until
        // notifyOrgDataChanged passes these on.
        this.orgList = groups;
        this.orgUsersMap = children;
        Timber.i("loadDbAll simpleorguserlist end");
    }

    /**
     * Fills orgUsersMap from the cached relations, keyed by org id, clearing the old map first.
     * The headers in orgList are not touched, and a non-empty result makes loadAllDataInBackground
     * skip the quick pass.
     */
    private void loadCacheOrgUsers(ConcurrentHashMap<String,List<OrgUserListDefRelational>> cacheMap){
        String name;
        List<ContactItem> userList;
        Timber.i("loadCacheOrgUserList >>> begin");
        if (orgUsersMap == null){
            orgUsersMap = new HashMap<>();
        } else {
            orgUsersMap.clear();
        }
        if (cacheMap != null && cacheMap.size() > 0) {
            for (Map.Entry<String, List<OrgUserListDefRelational>> entry:cacheMap.entrySet()) {
                String key = entry.getKey();
                List<OrgUserListDefRelational> defs = entry.getValue();
                userList = new ArrayList<>();
                for (OrgUserListDefRelational orgUserListDef : defs){
                    // 已在原有成员列表中或免打扰的用户不获取
                    if (!originUserIds.contains(orgUserListDef.getUid())&&(!orgUserListDef.isOrgNoDisturb())) {
                        // Remark first, nickname otherwise, the same rule the other organization
                        // loaders use.
                        name = TextUtils.isEmpty(orgUserListDef.getOrgRemark()) ? orgUserListDef.getNickname() :
                                orgUserListDef.getOrgRemark();
                        userList.add(createContactItem(orgUserListDef.getUid(),name,orgUserListDef.getAvatarThumbnailUrl()
                        ,orgUserListDef.isAgree(), orgUserListDef.getPinYin(),key));
                    }
                }
                orgUsersMap.put(key,userList);
            }
        }
        Timber.i("loadCacheOrgUserList >>> end usersMap size = %s", orgUsersMap.size());
    }

    /**
     * Sets up the header and its OK button, builds the three tab lists with their adapters, then
     * the pager, the bottom strip and the search views.
     */
    private void initViews() {
        showHeaderBackBtn(true);
        setHeaderText("国博党建E课通讯录添加");
        setsecondImageView(SkinResources.getOkStringRes(LoginHelper.getDefaultLoginThemeStyle(this)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button does nothing beyond a toast when nobody is selected.
                if (selectedUsers.size() <= 0){
                    ToastUtils.showToastText(AddByWeibangContact.this, "您没有选择人员");
                    return;
                }
                // Adding friends does not send a request here: each pick becomes a ContentValues
                // row with id, name, avatar and sex, which is passed to AddFriendSimpleActivity
                // with the value 4, and this screen then finishes.
                if (selectType == TYPE_CONTACT){
                    ArrayList<ContentValues> dbValues = new ArrayList<>();
                    ContentValues cv;
                    for(ContactItem contactItem : selectedUsers) {
                        cv = new ContentValues();
                        cv.put("friend_id",contactItem.getId());
                        cv.put("nick_name",contactItem.getName());
                        cv.put("avatar_url",contactItem.getAvatar());
                        UserInfoDef infoDef = UserInfoDef.getDbUserDef(contactItem.getId());
                        // The stored sex "1" maps to male (男); every other value, including an
                        // empty one, maps to female (女).
                        cv.put("sex",TextUtils.equals("1",infoDef.getSex())
                                ?"男":"女");
                        dbValues.add(cv);
                    }
                    AddFriendSimpleActivity.start(AddByWeibangContact.this, 4,dbValues);
                    finishActivity();
                    return;
                }

                // For organizations and groups the request is sent, and the OK button is disabled
                // so it cannot be sent twice.
                confirmSelection();
                setHeaderRightEnable(false);
                if (selectedUsers.size() > 20){
                    ToastUtils.showToastText(AddByWeibangContact.this, "请求已发送，正在处理");
                }
            }
        });
        LayoutInflater inflater = LayoutInflater.from(this);

        // 好友列表
        contactListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        // Each tab's adapter starts with the empty collections from initData, so initData must run
        // first; FloatingGroupAdapter wraps it for the floating list view.
        contactAdapter = new ExpandableContactAdapter(categoryUsersMap, categoryList, TYPE_CONTACT);
        contactWrapperAdapter = new FloatingGroupAdapter(contactAdapter);
        contactListView.setAdapter(contactWrapperAdapter);
        contactListView.setGroupIndicator(null);

        // 群组列表
        groupListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        groupAdapter = new ExpandableContactAdapter(groupUsersMap, groupList, TYPE_GROUP);
        groupWrapperAdapter = new FloatingGroupAdapter(groupAdapter);
        groupListView.setAdapter(groupWrapperAdapter);
        groupListView.setGroupIndicator(null);

        // 组织列表
        orgListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        orgAdapter = new ExpandableContactAdapter(orgUsersMap, orgList, TYPE_ORG);
        orgWrapperAdapter = new FloatingGroupAdapter(orgAdapter);
        orgListView.setAdapter(orgWrapperAdapter);
        orgListView.setGroupIndicator(null);

        // The order matters: setupViewPager needs the list views created above, and
        // initBottomViews creates selectedUsers, which the OK handler and the adapters read.
        setupViewPager();
        initBottomViews();
        initSearchViews();
    }

    /**
     * Posts the organization adapter update to the UI thread; the enter string only labels the log
     * line.
     */
    private void notifyOrgDataChanged(String enter){
        Timber.i("notifyOrgUIDataChanged >>> enter = %s", enter);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (orgAdapter != null){
                    orgAdapter.updateData(orgList, orgUsersMap);
                }
                if (orgWrapperAdapter != null){
                    orgWrapperAdapter.notifyDataSetChanged();
                }
                // A tab with exactly one section is opened automatically after the update.
                expandSingleGroups();
            }
        });
    }

    /**
     * Builds the pages: contacts only when not adding friends, organizations only for organization
     * users, and groups always. Example: a user without organizations adding to a group gets two
     * pages, contacts and groups.
     */
    private void setupViewPager() {

        Vector<View> viewContainter = new Vector<>();

        int selectPageIndex = 0;
        if (selectType != TYPE_CONTACT){
            viewContainter.add(contactListView);
            // Each page's tag holds its Chinese label: contacts, organization or group.
            contactListView.setTag("联系人");
        }
        if (ApiManager.isOrgUser()) {
            viewContainter.add(orgListView);
            orgListView.setTag("组织");
        }
        viewContainter.add(groupListView);

        groupListView.setTag("群组");

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(viewContainter);
        pager = (ViewPager) findViewById(R.id.select_contact_pager);
        // Keeping every page alive means lists updated by background loads while off screen keep
        // their views.
        pager.setOffscreenPageLimit(viewContainter.size());
        pager.setAdapter(pagerAdapter);

        // Bind ViewPage to TabIndicator and UnderLineIndicator
        tabPageIndicator = (TabPageIndicator) findViewById(R.id.select_contact_tab_indicator);
        tabPageIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabPageIndicator.setViewPager(pager);
        tabPageIndicator.setOnPageChangeListener(underlinePageIndicator);
        tabPageIndicator.notifyDataSetChanged();

        underlinePageIndicator = (UnderlinePageIndicator) findViewById(R.id.select_contact_underline_indicator);
        underlinePageIndicator.setViewPager(pager);
        underlinePageIndicator.setFades(false);
        // When the underline indicator reports a page change, the tab strip is moved to the same
        // page.
        underlinePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabPageIndicator.setCurrentItem(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pager.setCurrentItem(selectPageIndex);

    }

    /**
     * Substring search over every loaded row's name or pinyin, case-sensitive since it uses
     * String.contains. Hits are appended as categories, then organizations, then groups, so a
     * person in two organizations appears twice. Empty input clears the results and returns.
     */
    private void searchUsers(String inputStr) {

        Timber.i("loadSearchResults >>> inputText= %s",inputStr);
        if (TextUtils.isEmpty(inputStr)){
            searchResults.clear();
            return;
        }

        Timber.i("loadSearchResults >>> search begin");
        List<SearchUserDef> results = new ArrayList<>();
        if (categoryUsersMap != null && categoryUsersMap.size() > 0){
            Collection<List<ContactItem>> childrens = categoryUsersMap.values();
            for (List<ContactItem> childs : childrens) {
                if (childs != null && childs.size() > 0){
                    for (ContactItem item : childs) {
                        // Example: the input "zh" matches a row whose pinyin is "zhangsan", even
                        // if the name itself does not contain it.
                        if (item.getName().contains(inputStr)||item.getPinyin().contains(inputStr)){
                            results.add(createSearchUser(item.getId(),item.getParentId(),
                                    SearchUserDef.UserOriginClassify.CATEGORY.ordinal(),item.getName(),item.getPinyin()));
                        }
                    }
                }
            }
        }
        if (orgUsersMap != null && orgUsersMap.size() > 0){
            Collection<List<ContactItem>> orgs = orgUsersMap.values();
            for (List<ContactItem> org : orgs) {
                if (org != null && org.size() > 0){
                    for (ContactItem item : org) {
                        if (item.getName().contains(inputStr)||item.getPinyin().contains(inputStr)){
                            results.add(createSearchUser(item.getId(),item.getParentId(),
                                    SearchUserDef.UserOriginClassify.ORG.ordinal(),item.getName(),item.getPinyin()));
                        }
                    }
                }
            }
        }
        if (groupUsersMap != null && groupUsersMap.size() > 0){
            Collection<List<ContactItem>> groups = groupUsersMap.values();
            for (List<ContactItem> group : groups) {
                if (group != null && group.size() > 0){
                    for (ContactItem item : group) {
                        if (item.getName().contains(inputStr)||item.getPinyin().contains(inputStr)){
                            results.add(createSearchUser(item.getId(),item.getParentId(),
                                    SearchUserDef.UserOriginClassify.GROUP.ordinal(),item.getName(),item.getPinyin()));
                        }
                    }
                }
            }
        }
        // A new list replaces the field, so the search adapter keeps the old one until setData is
        // called.
        searchResults = results;
        Timber.i("loadSearchResults >>> search end");
    }


    /**
     * Runs all loads one after another on a single thread: categories, joined organizations,
     * groups, the quick organization pass when nothing came from the cache, and then the full
     * organization pass. Each stage posts its own UI refresh, and the open search is refreshed
     * last.
     */
    private void loadAllDataInBackground(){

        new Thread(new Runnable() {
            @Override
            public void run() {
                loadCategories();
                notifyCategoryDataChanged();

                Timber.i("loadDbAll orglist begin");
                List<GroupInfo> groupInfos = new ArrayList<>();
                // Joined organizations for the current user; this list drives both organization
                // passes below.
                List<OrgListDef> orgListDefs = OrgApi.getJoinedOrgs(getMyUid());
                if (orgListDefs != null && orgListDefs.size() > 0){
                    for (OrgListDef org:orgListDefs) {
                        groupInfos.add(createGroupInfo(org.getOrgId(),org.getOrgName()));
                    }
                    notifyOrgDataChanged("orglist");
                }
                Timber.i("loadDbAll orglist end mOrgListDefs size = %s", orgList.size());

                loadGroups();
                notifyGroupDataChanged();

                // The quick pass runs only when neither the cache nor an earlier load produced
                // organization rows.
                if (orgUsersMap == null || orgUsersMap.size() <= 0) {
                    loadSimpleOrgUsers(orgListDefs);
                    notifyOrgDataChanged("simpleorguserlist");
                }
                // The full pass replaces whatever the cache or quick pass produced, with every
                // joined organization except the target.
                loadOrgUsers(orgListDefs);

                notifyOrgDataChanged("allorguserlist");

                // Reruns the current query so an open search shows the newly loaded rows.
                refreshSearchOnUi();
            }
        }).start();
    }

    /**
     * Full organization load: same filters and naming as the quick pass, but over every joined
     * organization without a count limit, using OrgApi.getOrgUserContacts with loadAllOrgUsers.
     */
    private void loadOrgUsers(List<OrgListDef> orgListDefs) {
        HashMap<String,List<ContactItem>> children = new HashMap<>();
        List<GroupInfo> groups = new ArrayList<>();
        List<ContactItem> childs;
        String name;
        Timber.i("loadDbAll orguserlist begin");
        if (orgListDefs != null && orgListDefs.size() > 0) {
            // 循环取出Org对象并查找所属的人员，后保存
            for (OrgListDef orgListDef : orgListDefs) {
                if (selectType == TYPE_ORG && TextUtils.equals(orgListDef.getOrgId(),targetId)){
                    continue;
                }

                // Passes 0 and the loadAllOrgUsers flag read in initData.
                List<OrgUserListDefRelational> defRelationals = OrgApi.getOrgUserContacts(orgListDef.getOrgId(), 0, loadAllOrgUsers);
                childs = new ArrayList<>();
                for (OrgUserListDefRelational defRelational : defRelationals) {
                    // 已在原有成员列表中或免打扰的用户不获取
                    if (!originUserIds.contains(defRelational.getUid())&&(!defRelational.isOrgNoDisturb())) {
                        name = defRelational.getNickname();
                        if (!TextUtils.isEmpty(defRelational.getOrgRemark())) {
                            name = defRelational.getOrgRemark();
                        }
                        childs.add(createContactItem(defRelational.getUid(),name,defRelational.getAvatarThumbnailUrl()
                                ,defRelational.isAgree(), defRelational.getPinYin(),orgListDef.getOrgId()));
                    }
                }
                children.put(orgListDef.getOrgId(),childs);
                groups.add(createGroupInfo(orgListDef.getOrgId(), orgListDef.getOrgName()));
            }
        }
        this.orgList = groups;
        this.orgUsersMap = children;
        Timber.i("loadDbAll orguserlist end");
    }



    /**
     * Builds the group tab from the user's groups, skipping the target group when adding to a
     * group, and leaving out existing members; the group remark is preferred over the nickname and
     * agree is always false.
     */
    private void loadGroups(){
        Timber.i("loadDbAll grouplist begin");
        List<GroupInfo> groups = new ArrayList<>();
        HashMap<String, List<ContactItem>> children = new HashMap<>();
        String name;
        List<GroupUserListDef> groupUsers;
        List<ContactItem> users;
        List<GroupListDef> mGroupListDefs = ApiManager.getGroupList(getMyUid());
        if (mGroupListDefs != null && mGroupListDefs.size() > 0){
            for (GroupListDef group:mGroupListDefs) {
                if (selectType == TYPE_GROUP && TextUtils.equals(group.getGroupId(), targetId)){
                    continue;
                }
                groupUsers = ApiManager.getGroupUsers(group.getGroupId());
                users = new ArrayList<>();
                for(GroupUserListDef user : groupUsers) {
                    if (originUserIds.contains(user.getUid())){
                        continue;
                    }
                    name = TextUtils.isEmpty(user.getGroupRemark()) ? user.getNickname() :
                            user.getGroupRemark();

                    users.add(createContactItem(user.getUid(),name,user.getAvatarThumbnailUrl()
                            ,false, user.getPinYin(),group.getGroupId()));
                }
                children.put(group.getGroupId(),users);
                groups.add(createGroupInfo(group.getGroupId(), group.getGroupName()));
            }
        }
        this.groupList = groups;
        this.groupUsersMap = children;
        Timber.i("loadDbAll grouplist end");
    }

    /**
     * Builds the contacts tab from the friend categories, preferring the friend remark over the
     * nickname. When adding friends the categories are skipped, so the tab's list and map end up
     * empty.
     */
    private void loadCategories(){
        Timber.i("loadDbAll CategoryList >>> begin");
        List<GroupInfo> categorys = new ArrayList<>();
        HashMap<String, List<ContactItem>> children = new HashMap<>();
        String name;
        // 获取当前用户好友信息
        List<CategoryListDef> categoryListDefs = CategoryListDef.getDbCategoryList();
        // The selectType check leaves the collections empty in friend mode, which matches
        // setupViewPager leaving the contacts page out.
        if (categoryListDefs != null && categoryListDefs.size() > 0 && selectType != TYPE_CONTACT) {
            for (CategoryListDef category:categoryListDefs) {
                List<PersonInfoDef> allPerson = ApiManager.getPersonsByCategory(category.getCategoryId());
                List<ContactItem> personArray = new ArrayList<>();
                for (PersonInfoDef personInfoDef:allPerson) {
                    if (!originUserIds.contains(personInfoDef.getUid())) {
                        name = TextUtils.isEmpty(personInfoDef.getPersionRemark()) ?
                                personInfoDef.getNickname() : personInfoDef.getPersionRemark();
                        personArray.add(createContactItem(personInfoDef.getUid(),name,personInfoDef.getAvatarThumbnailUrl()
                                ,false, personInfoDef.getPinYin(), category.getCategoryId()));
                    }
                }
                children.put(category.getCategoryId(),personArray);
                categorys.add(createGroupInfo(category.getCategoryId(), category.getCategoryName()));
            }
        }
        categoryList = categorys;
        categoryUsersMap = children;
        Timber.i("loadDbAll CategoryList >>> end");

    }

    /**
     * Starts with an empty id list at once, then a thread replaces it with the members of the
     * target chosen by selectType. Adding the user's own id means the user is never offered, and
     * the thread then triggers the data loads.
     */
    private void loadOriginUserIds(){
        Timber.i("loadOriginUserIds >>> begin");
        if (originUserIds == null){
            originUserIds = new ArrayList<>();
        }else {
            originUserIds.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (selectType == TYPE_CONTACT){
                    originUserIds = getFriendUserIds();
                }else if (TYPE_ORG == selectType){
                    originUserIds = getOrgUserIds(targetId);
                }else if (TYPE_GROUP == selectType){
                    originUserIds = getGroupUserIds(targetId);
                }
                // The user's own id is excluded in every mode.
                originUserIds.add(getMyUid());

                onOriginUserIdsLoaded();
            }
        }).start();
    }

    /**
     * Runs on the UI thread after the member ids are ready: it takes the cached organization
     * relations, using a new CacheManager when the app has none, then starts the background
     * loader. This order makes every loader see the finished exclusion list.
     */
    private void onOriginUserIdsLoaded(){
        Timber.i("loadOriginUserIds >>> end");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CacheManager manager = AppContext.getInstance().getCacheManager();
                if (manager == null) {
                    manager = new CacheManager();
                }
                loadCacheOrgUsers(manager.getOrgUserRelations());
                loadAllDataInBackground();
            }
        });
    }

    /**
     * Joins the selected ids with commas and drops the trailing comma, so ids a and b give "a,b".
     * The OK handler only calls this with at least one selection. Type 0 returns without sending
     * or showing a dialog; an organization gets the picks with their names as remarks; a group
     * gets the comma list.
     */
    private void confirmSelection(){
        StringBuffer userids = new StringBuffer();
        for (ContactItem item: selectedUsers ) {
            userids.append(item.getId()).append(",");
        }
        userids.deleteCharAt(userids.length() - 1);
        String userStr = userids.toString();
        switch (selectType){
            case 0:
                return;
            case 1:
                JSONArray jsonArray = new JSONArray();

                for (ContactItem item: selectedUsers ) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("uid",item.getId());
                        jsonObject.put("org_remark",item.getName());
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The request carries the user's id, the target organization and the selected
                // items.
                OrgApi.addOrgUsersByUidWithRemark(OrgParamDef.newRemarkDef(getMyUid(), targetId, selectedUsers));
                break;
            case 2:
                ApiManager.addGroupUsers(userStr, targetId, "");
                break;
            default:
                return;
        }
        // Reached only after a request was sent, since the other cases return first.
        showProgressDialog();
    }

    /**
     * The waiting dialog cannot be closed by tapping outside; when it is dismissed, onBackPressed
     * closes the search view if it is open, otherwise the screen.
     */
    private void showProgressDialog(){
        mWaitingDlg = new WaitingDialogHelper(this, "").show();
        mWaitingDlg.setCanceledOnTouchOutside(false);
        mWaitingDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Timber.i("onDismiss >>> ");
                onBackPressed();
            }
        });
    }


    /**
     * Posts the group adapter update to the UI thread after loadGroups has swapped in new
     * collections.
     */
    private void notifyGroupDataChanged(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (groupAdapter != null){
                    groupAdapter.updateData(groupList, groupUsersMap);
                }
                if (groupWrapperAdapter != null){
                    groupWrapperAdapter.notifyDataSetChanged();
                }
                expandSingleGroups();
            }
        });
    }


    /**
     * Posts the contacts adapter update to the UI thread after loadCategories has swapped in new
     * collections.
     */
    private void notifyCategoryDataChanged(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (contactAdapter != null){
                    contactAdapter.updateData(categoryList, categoryUsersMap);
                }
                if (contactWrapperAdapter != null){
                    contactWrapperAdapter.notifyDataSetChanged();
                }
                expandSingleGroups();
            }
        });
    }

    /**
     * Redraws all six adapters, so that removing a chip also unchecks that person in every tab.
     */
    private void notifyAllDataChanged(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contactAdapter.notifyDataSetChanged();
                orgAdapter.notifyDataSetChanged();
                groupAdapter.notifyDataSetChanged();
                contactWrapperAdapter.notifyDataSetChanged();
                groupWrapperAdapter.notifyDataSetChanged();
                orgWrapperAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens the only section of any tab that has exactly one; it touches views, so callers run it
     * on the UI thread.
     */
    private void expandSingleGroups(){
        if (contactAdapter.getGroupCount() == 1){
            contactListView.expandGroup(0);
        }
        if (groupAdapter.getGroupCount() == 1){
            groupListView.expandGroup(0);
        }
        if (orgAdapter.getGroupCount() == 1){
            orgListView.expandGroup(0);
        }
    }


    /**
     * Creates the shared selection list and the chip map along with the bottom strip views.
     */
    private void initBottomViews(){
        bottomScroll = findViewById(R.id.select_contact_bottom_hs);
        bottomLayout = (ViewGroup)findViewById(R.id.select_contact_bottom_layout);
        selectedUsers = new ArrayList<>();
        selectedViews = new HashMap<>();
    }


    /**
     * The bottom strip is shown only while at least one person is selected.
     */
    private void updateSelectedLayout(){
        Timber.i("showSelectedLayout >>> mSelectedChilds.size() = %s",selectedUsers.size());
        if (selectedUsers != null && selectedUsers.size() > 0){
            bottomScroll.setVisibility(View.VISIBLE);
        }else {
            bottomScroll.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the search box hides the tabs and shows the cover and the result list; every text
     * change reruns the search, and the header's back button goes through onBackPressed.
     */
    private void initSearchViews() {
        searchResults = new ArrayList<>();
        memberTabsLayout = findViewById(R.id.select_contact_mem_tabs);
        noResultLayout = findViewById(R.id.select_contact_search_noting_layout);
        noResultText = (TextView)findViewById(R.id.select_contact_search_noting_tv);
        searchLayout = findViewById(R.id.select_contact_search_layout);
        searchListView = (ListView)findViewById(R.id.select_contact_search_listview);
        coverView = findViewById(R.id.select_contact_viewpage_cover_bg);
        // An empty listener makes the cover take the taps so the pager underneath cannot be used.
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.search_header_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddByWeibangContact.this.onBackPressed();
            }
        });
        searchAdapter = new SearchListViewAdapter(searchResults);
        searchListView.setAdapter(searchAdapter);
        searchEditText = (EditText)findViewById(R.id.search_header_editer);
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                memberTabsLayout.setVisibility(View.GONE);
                coverView.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
            }
        });

        // Done and Enter are consumed and do nothing else, because results already follow each
        // text change.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }

                if (event != null) {
                    return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSearchResults();
            }
        });
    }

    /**
     * Lets the background loader rerun the current query on the UI thread once new data is in.
     */
    private void refreshSearchOnUi(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateSearchResults();
            }
        });
    }

    /**
     * Hides the cover and the no-result view, reruns the query, and shows a message quoting the
     * input when nothing matches; empty input just clears the list.
     */
    private void updateSearchResults() {
        coverView.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        if (searchResults == null) {
            searchResults = new ArrayList<>();
        }

        String inputText = searchEditText.getText().toString();

        if (!TextUtils.isEmpty(inputText)) {
            searchUsers(inputText);
            if (searchResults.size() <= 0) {
                noResultLayout.setVisibility(View.VISIBLE);
                noResultText.setText("没有找到与 \"" + inputText + "\" 相关的对象");
            }
        } else {
            searchResults.clear();
        }

        searchAdapter.setData(searchResults);
    }
    /**
     * Unique, non-empty uids of all friends; the list's contains check drops duplicates.
     */
    public List<String> getFriendUserIds() {

        List<String> uids = new ArrayList<>();
        List<PersonListDefRelational> relationals = ApiManager.getAllPersons();
        if (relationals != null && relationals.size() > 0) {
            for (PersonListDefRelational relational:relationals) {
                if (!TextUtils.isEmpty(relational.getUid()) && !uids.contains(relational.getUid())){
                    uids.add(relational.getUid());
                }
            }

        }
        return uids;
    }

    /**
     * Unique, non-empty uids of the members of the given organization.
     */
    public List<String> getOrgUserIds(String orgId) {

        List<String> uids = new ArrayList<>();
        List<OrgUserListDefRelational> relationals = ApiManager.getOrgUserRelationsByOrgId(orgId);
        if (relationals != null && relationals.size() > 0) {
            for (OrgUserListDefRelational relational:relationals) {
                if (!TextUtils.isEmpty(relational.getUid()) && !uids.contains(relational.getUid())){
                    uids.add(relational.getUid());
                }
            }
        }
        return uids;
    }

    /**
     * Ignores a person already selected (compared by id). Otherwise it adds a chip showing name
     * and avatar; tapping the chip removes the person and redraws every list so the tab checkbox
     * clears too.
     */
    public void addSelected(final ContactItem item){
        if (selectedUsers.contains(item)){
            return;
        }
        selectedUsers.add(item);
        View itemView = getLayoutInflater().inflate(R.layout.group_edit_mem_bottom_item, null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelected(item);
                notifyAllDataChanged();
            }
        });
        TextView nameTV = (TextView) itemView.findViewById(R.id.group_edit_mem_bottom_item_tv);

        nameTV.setText(item.getName());
        ImageView avaImageView = (ImageView) itemView.findViewById(R.id.group_edit_mem_bottom_item_iv);
        ImageDisplayHelper.displayWithMode(1,item.getAvatar(),avaImageView);

        selectedViews.put(item.getId(),itemView);
        bottomLayout.addView(itemView);
        // Scrolls past the current content width so the strip moves toward the newly added chip.
        bottomScroll.scrollTo(bottomLayout.getWidth()+itemView.getWidth(), 0);

        updateSelectedLayout();
    }

    /**
     * Unique, non-empty uids of the members of the given group.
     */
    public List<String> getGroupUserIds(String groupId) {
        List<String> uids = new ArrayList<>();
        List<GroupUserListDefRelational> relationals = ApiManager.getGroupUserRelationsByGroupId(groupId);
        if (relationals != null && relationals.size() > 0) {
            for (GroupUserListDefRelational relational:relationals) {
                if (!TextUtils.isEmpty(relational.getUid()) && !uids.contains(relational.getUid())){
                    uids.add(relational.getUid());
                }
            }

        }

        return uids;
    }
    /**
     * Removes by id equality and takes out the matching chip; calling it for someone not selected
     * changes nothing except updating the strip's visibility.
     */
    public void removeSelected(ContactItem item){

        if (selectedUsers.contains(item)){
            selectedUsers.remove(item);
        }

        View view = selectedViews.get(item.getId());
        if (view != null){
            selectedViews.remove(item.getId());
            bottomLayout.removeView(view);
        }
        updateSelectedLayout();
    }


    /**
     * Compared by id, so items built separately for the same user count as selected.
     */
    public boolean isSelected(ContactItem item){
        return selectedUsers.contains(item);
    }

    @Override
    public String getKey() {
        return TAG;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * While search is open, back closes it and clears the text, which reruns the search with empty
     * input and empties the results; otherwise it finishes the screen.
     */
    @Override
    public void onBackPressed() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            coverView.setVisibility(View.GONE);
            memberTabsLayout.setVisibility(View.VISIBLE);
            searchEditText.setText("");
        } else {
            finish();
        }
    }


    /**
     * EventBus registration comes before any request can be sent, and initData must run before
     * initViews because the adapters are built from the collections it creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibang_connects_layout);
        EventBus.getDefault().register(this);
        initData();
        initViews();
    }

    /**
     * Unregisters so events no longer reach a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Handles request results. For organization or group adds, the waiting dialog is cancelled and
     * a toast follows the code: 200 shows success, 651 shows the member-limit message only for
     * groups, and other codes show failure, with a payload message preferred when present. A
     * friend add continues only on 200, and other actions return. Every case that continues
     * finishes the screen.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_ADD_ORG_USERS == event.getAction() || WbEvent.ActionType.WB_ADD_GROUP_USERS == event.getAction()){
            if (mWaitingDlg != null) {
                mWaitingDlg.cancel();
            }

            String msg = "";
            if (event.getPayload() != null) {
                msg = (String) event.getPayload();
            }
            switch (event.getCode()){
                case 200:
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToastText(this, "发送邀请成功");
                    } else {
                        ToastUtils.showToastWithDuration(this, msg, Toast.LENGTH_LONG);
                    }
                    break;
                // For an organization add, 651 shows no toast but still finishes.
                case 651:
                    if (WbEvent.ActionType.WB_ADD_GROUP_USERS == event.getAction()) {
                        ToastUtils.showToastText(this, "群用户成员数量已达到上限，添加失败。");
                    }
                    break;
                default:
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showToastText(this, "发送邀请失败");
                    } else {
                        ToastUtils.showToastWithDuration(this, msg, Toast.LENGTH_LONG);
                    }
                    break;
            }
        } else if (WbEvent.ActionType.WB_ADD_FRIENDS == event.getAction()) {
            switch (event.getCode()){
                case 200:
                    break;
                default:
                    return;
            }
        } else {
            return;
        }

        finishActivity();
    }
}
