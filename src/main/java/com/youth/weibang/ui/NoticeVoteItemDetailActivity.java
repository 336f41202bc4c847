/*
 * Shows one notice-vote option (its text or picture and its vote totals) and lists the users who
 * voted for it, grouped under headings in a floating-group expandable list. onCreate registers for
 * EventBus events. initData then reads the option id from the intent, looks up the option and
 * starts a voter fetch, and initViews binds the header views and both adapters to the two shared
 * voter collections. The fetch reply arrives in onEventMainThread, which passes "group;name"
 * strings to refreshDataList. That appends them to groupNames and childNamesByGroup and tells both
 * adapters to redraw. initData must run before initViews, because the adapter is built over the
 * collections initData creates.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupAdapter;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * 功能: 通知投票Item的详情页
 */

public class NoticeVoteItemDetailActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    public static final String TAG = NoticeVoteItemDetailActivity.class.getSimpleName();

    /** 投票人按组分类的数据 */
    private List<String> groupNames = null;
    /**
     * Maps each group name to its voter names in arrival order; groupNames holds the same keys in
     * first-seen order and defines group positions, so the two must always change together.
     */
    private HashMap<String, List<String>> childNamesByGroup = null;

    private String mVoteItemId = "";
    private VoteItemDef mVoteItem = null;
    /**
     * Stays VOTE_TEXT when no option is found for the id, because the type is only read from a
     * found option.
     */
    private VoteListDef.VoteType mVoteType = VoteListDef.VoteType.VOTE_TEXT;
    private ImageView detailImageView;
    private TextView titleTextView;
    private TextView descTextView;

    private FloatingGroupExpandableListView expandableListView;
    private VoteDetailAdapter adapter;
    private FloatingGroupAdapter wrapperAdapter;

    private void initData () {
        Intent intent = getIntent();

        if (intent != null) {
            mVoteItemId = intent.getStringExtra("gbdjek.intent.action.VOTE_ITEM_ID");
        }

        mVoteItem = ApiManager.getVoteItemById(mVoteItemId);

        if (mVoteItem != null) {
            mVoteType = VoteListDef.VoteType.getType(mVoteItem.getVoteType()) ;
        }

        Timber.i("initData >>> mVoteItemId = %s, mVoteType = %s", mVoteItemId, mVoteType);

        groupNames = new ArrayList<String>();
        childNamesByGroup = new HashMap<String, List<String>>();

        // Nothing is returned here; the voters come back later as a WB_GET_ORG_NOTICE_VOTED_USERS
        // event, which onEventMainThread receives.
        ApiManager.fetchOrgNoticeVotedUsers(mVoteItemId);
    }


    /**
     * Blank group or child names are dropped; a new group is appended to groupNames and the map,
     * an existing one only gets the child appended. Example: "A;x", "B;y", "A;z" gives groups [A,
     * B] with A→[x, z] and B→[y]; a repeated name is kept twice.
     */
    private void addGroupUserItem (String groupName, String childName) {

        Timber.i("appGroupUserItem >>> groupName = %s, childName = %s", groupName, childName);

        if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(childName)) {
            return ;
        }

        if (! childNamesByGroup.containsKey(groupName)) {

            groupNames.add(groupName);

            List<String> childNames = new ArrayList<String>();

            childNames.add(childName);

            childNamesByGroup.put(groupName, childNames);

        } else {

            List<String> childNames = childNamesByGroup.get(groupName);

            childNames.add(childName);
        }

    }

    /**
     * A null list is ignored, but an empty list still triggers both redraws.
     */
    private void refreshDataList (List<String> dataList) {

        Timber.i("notifyDataSetChanged >>> dataList = %s", dataList);

        if (dataList == null) {
            return;
        }

        try {

            // data格式为:  groupName;childName

            for (String k : dataList) {
                // An entry with no ';' throws an index exception on parts[1]. The catch then stops
                // the whole loop, so later entries are lost, while rows added before it stay.
                String[] parts = k.split(";");
                addGroupUserItem(parts[0], parts[1]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapters are null until initViews runs; both are notified because the list view is
        // bound to the wrapper, which sits over the inner adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }


    private void initViews () {

        setHeaderText("选项详情");

        showHeaderBackBtn(true);

        detailImageView = (ImageView) findViewById(R.id.notice_vote_item_detail_iv);
        titleTextView = (TextView) findViewById(R.id.notice_vote_item_detail_iv_title_tv);
        descTextView = (TextView) findViewById(R.id.notice_vote_item_detail_iv_desc_tv);

        expandableListView = (FloatingGroupExpandableListView) findViewById(R.id.expandable_lv);

        // The adapter keeps no copy and reads the activity's collections directly, so rows
        // appended later appear once notifyDataSetChanged is called.
        adapter = new VoteDetailAdapter(groupNames, childNamesByGroup);
        wrapperAdapter = new FloatingGroupAdapter(adapter);

        expandableListView.setAdapter(wrapperAdapter);

        // Types other than text or picture leave the image and title as the layout defines them.
        if (VoteListDef.VoteType.VOTE_TEXT == mVoteType) {
            detailImageView.setVisibility(View.GONE);
            titleTextView.setText(mVoteItem.getTextContent());
        } else if (VoteListDef.VoteType.VOTE_PIC == mVoteType) {
            detailImageView.setVisibility(View.VISIBLE);
            ImageDisplayHelper.displayDefaultWithListener(mVoteItem.getPicThumUrl(), detailImageView, null);
            titleTextView.setText(mVoteItem.getPicDesc());
        }

        // Total is anonymous plus named votes; with 3 anonymous and 5 named the line reads
        // "共8票，其中匿名3票".
        int totalCount = mVoteItem.getAnoVoteUserCount() + mVoteItem.getNanoVoteUserCount();
        int anoCount = mVoteItem.getAnoVoteUserCount();

        descTextView.setText("共" + totalCount + "票，其中匿名" + anoCount + "票");
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice_vote_item_detail_layout);

        // Registered before initData starts the fetch, so the reply event can reach this activity;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

    }

    /**
     * EventBus calls this on the main thread. Only a voted-users event with code 200 and a payload
     * is used, and that payload is cast to a list of "group;name" strings.
     */
    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.WB_GET_ORG_NOTICE_VOTED_USERS == event.getAction()) {

            if (event.getCode() != 200) {
                return ;
            }

            if (event.getPayload() != null) {
                refreshDataList((List<String>) event.getPayload());
            }

        }

    }

    /**
     * Shared by both row kinds: child rows fill only childNameView, group rows fill the other
     * three fields.
     */
    static class ViewHolder {
        TextView groupNameView;
        ImageView expandIcon;
        ImageView collapseIcon;
        TextView childNameView;
    }

    /**
     * Holds no data of its own; every count and row is read from the activity's groupNames and
     * childNamesByGroup.
     */
    public class VoteDetailAdapter extends BaseExpandableListAdapter {


        public VoteDetailAdapter (List<String> groupNames, HashMap<String, List<String>> childNamesByGroup) {
            NoticeVoteItemDetailActivity.this.groupNames = groupNames;
            NoticeVoteItemDetailActivity.this.childNamesByGroup = childNamesByGroup;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            try {
                // A missing group or an out-of-range index falls through to "" instead of
                // throwing.
                return childNamesByGroup.get(groupNames.get(groupPosition)).get(childPosition);
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, which matches hasStableIds returning false.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {

            ViewHolder holder ;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.notice_vote_item_detail_expand_child, null);
                holder.childNameView = (TextView) convertView.findViewById(R.id.vote_item_child_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String childName = (String) getChild(groupPosition, childPosition);

            holder.childNameView.setText(childName);

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            try {
                // A missing group yields 0 children rather than an exception.
                return childNamesByGroup.get(groupNames.get(groupPosition)).size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {

            // With no groups, any position gives "".
            if (groupNames == null || groupNames.size() <= 0) {
                return "";
            }

            return groupNames.get(groupPosition);
        }

        @Override
        public int getGroupCount() {

            if (groupNames == null) {
                return 0;
            }

            return groupNames.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }


        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {

            ViewHolder holder ;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.notice_vote_item_detail_expand_group, null);
                holder.expandIcon = (ImageView) convertView.findViewById(R.id.vote_item_group_expand_iv);
                holder.collapseIcon = (ImageView) convertView.findViewById(R.id.vote_item_group_collaps_iv);
                holder.groupNameView = (TextView) convertView.findViewById(R.id.vote_item_group_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Exactly one of the two icons is visible, chosen by the group's expanded state.
            if (isExpanded) {
                holder.expandIcon.setVisibility(View.VISIBLE);
                holder.collapseIcon.setVisibility(View.GONE);
            } else {
                holder.expandIcon.setVisibility(View.GONE);
                holder.collapseIcon.setVisibility(View.VISIBLE);
            }

            String groupName = (String) getGroup(groupPosition);

            // Label shows the group name with its voter count, e.g. "A(2)".
            holder.groupNameView.setText(groupName + "(" + getChildrenCount(groupPosition) + ")");

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

    }

}
