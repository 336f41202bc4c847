/*
 * Shows one score option and, below it, the users who scored it, grouped by group name, each with
 * the score they gave. onCreate registers with EventBus, then initData loads the option by the id
 * in the intent and sends a request for its scorers, and initView fills the header and attaches
 * the adapters to the list. The result arrives later in onEventMainThread as strings that
 * refreshData splits and adds to groupNames and childrenByGroup. ScoreUserAdapter reads those same
 * two activity fields, so the notify calls after each batch are what make new rows appear.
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
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupAdapter;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class NoticeScoreItemDetailActivity extends BaseActivity {

    public static final String TAG = NoticeScoreItemDetailActivity.class.getSimpleName();

    /**
     * Option id from the launching intent; it keys the item lookup and, together with the option's
     * sheet id, the request for its scorers.
     */
    private String                                  scoreItemId  = "";
    private ScoreItemDef                            scoreItem    = null;
    private ScoreListDef.ScoreType                  scoreType    = ScoreListDef.ScoreType.TEXT;
    /**
     * Group names in the order each was first seen; an index into this list is a group position in
     * the expandable list.
     */
    private List<String>                            groupNames   = null;
    /**
     * Scorers per group name; each key also appears exactly once in groupNames, because
     * appendGroupUser adds a new name to both together.
     */
    private HashMap<String, List<ChildUser>>        childrenByGroup = null;

    private ScoreUserAdapter                        childAdapter;
    /**
     * Wraps childAdapter for the floating-group list view; refreshData notifies both.
     */
    private FloatingGroupAdapter                    floatingAdapter;

    private ImageView                 picView;
    private TextView                  titleView;
    private TextView                  descView;
    private FloatingGroupExpandableListView expandableListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_vote_item_detail_layout);
        // Registration comes before initData sends the request, and onDestroy unregisters.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    private void initData() {

        Intent data = getIntent();
        if (data != null) {
            this.scoreItemId = data.getStringExtra("gbdjek.intent.action.SCORE_ITEM_ID");
        }
        // An item that is not stored comes back blank, never null, so the request below and
        // initView read empty values.
        this.scoreItem = ScoreItemDef.getDbScoreItemDef(this.scoreItemId);
        if (this.scoreItem != null) {
            this.scoreType = ScoreListDef.ScoreType.getType(this.scoreItem.getScoreType());
        }

        Timber.i("initData >>> mScoreItemId = %s, mScoreType = %s", scoreItemId, scoreType);

        // Both collections exist before initView hands them to the adapter and are only appended
        // to afterwards, so the adapter and refreshData keep working on the same objects.
        this.groupNames = new ArrayList<>();
        this.childrenByGroup = new HashMap<>();

        // Nothing is returned here; onEventMainThread picks up the
        // WB_GET_ORG_NOTICE_SCORE_USERS_API event to fill the list.
        com.youth.weibang.api.OrgApi.getOrgNoticeScoreUsersApi(getMyUid(), this.scoreItem.getScoreId(), this.scoreItemId);

    }



    /**
     * An entry with an empty group or user name is dropped. A new group name goes to the end of
     * groupNames with a one-user list, and a known one gets the user appended, so the same user
     * sent twice is listed twice.
     */
    private void appendGroupUser(String groupName, String userName, String score) {

        Timber.i("appGroupUserItem >>> groupName = %s, childName = %s", groupName, userName);
        if (TextUtils.isEmpty(groupName)) {
            return;
        }

        if (TextUtils.isEmpty(userName)) {
            return;
        }

        if (!this.childrenByGroup.containsKey(groupName)) {
            this.groupNames.add(groupName);
            List<ChildUser> newChildren = new ArrayList<>();
            ChildUser user = new ChildUser();
            user.name = userName;
            user.score = score;
            newChildren.add(user);

            this.childrenByGroup.put(groupName, newChildren);

        } else {
            ChildUser user = new ChildUser();
            user.name = userName;
            user.score = score;
            this.childrenByGroup.get(groupName).add(user);
        }

    }

    /**
     * Each string holds group, user and score separated by ";": "A;u1;8" adds u1 with score 8
     * under group A, and any fields after the third are ignored.
     */
    private void refreshData(List<String> users) {
        Timber.i("notifyDataSetChanged >>> dataList = %s", users);
        if (users == null) {
            return;
        }

        String splitStr = ";";

        // The catch wraps the whole loop, so a string with fewer than three parts ends the pass;
        // users added before it stay and are still shown by the notify calls below.
        try {
            for (String s : users) {
                String[] strArr = s.split(splitStr);
                appendGroupUser(strArr[0], strArr[1], strArr[2]);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        // Counts and rows are recomputed from the shared fields only once the adapters are told
        // the data changed.
        if (this.childAdapter != null) {
            this.childAdapter.notifyDataSetChanged();
        }
        if (this.floatingAdapter != null) {
            this.floatingAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {

        setHeaderText("选项详情");

        showHeaderBackBtn(true);

        this.picView = (ImageView) findViewById(R.id.notice_vote_item_detail_iv);
        this.titleView = (TextView) findViewById(R.id.notice_vote_item_detail_iv_title_tv);
        this.descView = (TextView) findViewById(R.id.notice_vote_item_detail_iv_desc_tv);

        this.expandableListView = (FloatingGroupExpandableListView) findViewById(R.id.expandable_lv);

        this.childAdapter = new ScoreUserAdapter(this.groupNames, this.childrenByGroup);
        this.floatingAdapter = new FloatingGroupAdapter(this.childAdapter);


        this.expandableListView.setAdapter(this.floatingAdapter);

        // Text options hide the picture and use their text as the title; picture options load the
        // thumbnail and use its description.
        if (ScoreListDef.ScoreType.TEXT == scoreType) {
            this.picView.setVisibility(View.GONE);
            this.titleView.setText(this.scoreItem.getTextContent());
        } else if (ScoreListDef.ScoreType.PIC == scoreType) {
            this.picView.setVisibility(View.VISIBLE);
            ImageDisplayHelper.displayWithListener(this.scoreItem.getPicThumUrl(), this.picView, null);
            this.titleView.setText(this.scoreItem.getPicDesc());
        }

        this.descView.setText("平均分：" + this.scoreItem.getTotalAverageScore()+ "分(" + this.scoreItem.getTotalScoreUserCount() + "人评分)");

    }

    @Override
    public String getKey() {
        return TAG;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Acts only on the scorer-list action and only when its code is 200; the payload is cast to a
     * list of the ";"-separated strings that refreshData parses.
     */
    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.WB_GET_ORG_NOTICE_SCORE_USERS_API == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null) {
                List<String> list = (List<String>) event.getPayload();
                refreshData(list);
            }
        }
    }

    /**
     * One holder type serves both row kinds: group rows fill the name and the two icons, child
     * rows the name and score views.
     */
    static class GroupViewHolder {
        TextView    nameView;
        ImageView collapseIcon;
        ImageView expandIcon;
        TextView childNameView;
        TextView childScoreView;
    }

    class ChildUser {
        String      name        = "";
        String      score       = "";
    }



    public class ScoreUserAdapter extends BaseExpandableListAdapter {

        /**
         * The constructor stores its arguments back into the activity's fields rather than fields
         * of its own, so every method below reads groupNames and childrenByGroup from the
         * activity.
         */
        public ScoreUserAdapter(List<String> groupNames, HashMap<String, List<ChildUser>> childrenByGroup) {
            NoticeScoreItemDetailActivity.this.groupNames = groupNames;
            NoticeScoreItemDetailActivity.this.childrenByGroup = childrenByGroup;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            try {
                // The group position picks the name, the name picks the user list, and the child
                // position picks the user within it.
                return childrenByGroup.get(groupNames.get(groupPosition)).get(childPosition);
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            GroupViewHolder holder;

            if (convertView == null) {
                holder = new GroupViewHolder();

                convertView = getLayoutInflater()
                        .inflate(R.layout.notice_vote_item_detail_expand_child, null);

                holder.childNameView = (TextView) convertView.findViewById(R.id.vote_item_child_name_tv);
                holder.childScoreView = (TextView) convertView.findViewById(R.id.vote_item_child_score_number_tv);

                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            ChildUser item = (ChildUser) getChild(groupPosition, childPosition);
            holder.childNameView.setText(item.name);
            // The score gets the 分 suffix, e.g. "8" reads "8分".
            holder.childScoreView.setText(item.score + "分");
            holder.childScoreView.setVisibility(View.VISIBLE);
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            try {
                // An unknown position or a missing list falls into the catch and counts as zero
                // children.
                return childrenByGroup.get(groupNames.get(groupPosition)).size();
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupNames != null && groupNames.size() > 0 ? groupNames.get(groupPosition) : "";
        }

        @Override
        public int getGroupCount() {
            return groupNames != null ? groupNames.size() : 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;

            if (convertView == null) {
                holder = new GroupViewHolder();

                convertView = getLayoutInflater()
                        .inflate(R.layout.notice_vote_item_detail_expand_group, null);
                holder.expandIcon = (ImageView) convertView.findViewById(R.id.vote_item_group_expand_iv);
                holder.collapseIcon = (ImageView) convertView.findViewById(R.id.vote_item_group_collaps_iv);
                holder.nameView = (TextView) convertView.findViewById(R.id.vote_item_group_name_tv);

                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            // Only one of the two icons is visible at a time, matching the group's expanded state.
            if (isExpanded) {
                holder.expandIcon.setVisibility(View.VISIBLE);
                holder.collapseIcon.setVisibility(View.GONE);
            } else {
                holder.expandIcon.setVisibility(View.GONE);
                holder.collapseIcon.setVisibility(View.VISIBLE);
            }

            String name = (String) getGroup(groupPosition);
            // The label carries the child count: group A with two users reads "A(2)".
            holder.nameView.setText(name + "(" + getChildrenCount(groupPosition) + ")");
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows cannot be selected, so scorer rows are not clickable.
            return false;
        }
    }
}
