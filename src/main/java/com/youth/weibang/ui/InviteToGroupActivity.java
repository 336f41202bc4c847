/*
 * Lists the groups to which the current user could invite another user, whose id and nickname come
 * from the launching intent, and sends an invitation for the group picked. onCreate registers with
 * EventBus, reads the extras and builds the group list, then binds it to the list view or shows an
 * empty notice instead. Tapping a row marks it as the selection, asks for confirmation, and on
 * confirm calls ApiManager.addGroupUsers and shows a waiting dialog. The WB_ADD_GROUP_USERS event
 * then closes the dialog and the screen and reports the result in a toast.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InviteToGroupActivity extends BaseActivity {

    private static final String TAG = "InviteToGroupActivity";

    public static String nickNameKey = "nick_name";
    public static String optIdKey = "OPT_id";

    /**
     * Id of the user being invited; if it arrives null or empty, row taps do nothing because the
     * click handler checks it first.
     */
    private String optId = "";
    private String nickName = "";

    private List<GroupListDef> groupList;

    private ListView listView;
    private TextView alertTextView;

    private MyGroupAdapter adapter;

    /**
     * Group id of the row last tapped; getView compares each row's group id against it, so only
     * matching rows show a check mark.
     */
    private String mSelectedGroupId = "";

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        // Registration here is removed in onDestroy, so the result event is delivered only while
        // this screen exists.
        EventBus.getDefault().register(this);
        // initData must run before initView: the adapter and the empty-state check read groupList,
        // and loadGroupList reads optId.
        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        this.showHeaderBackBtn(true);
        this.setHeaderText("邀请加入群组");

        listView = (ListView) findViewById(R.id.list_view);

        adapter = new MyGroupAdapter(groupList);
        listView.setAdapter(adapter);

        alertTextView = (TextView) findViewById(R.id.alert_textview);
        if (groupList != null && groupList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            alertTextView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            alertTextView.setVisibility(View.VISIBLE);
            alertTextView.setText("无可用群");
        }

    }

    private void initData(Intent intent) {

        if (intent != null) {
            optId = intent.getStringExtra(optIdKey);
            nickName = intent.getStringExtra(nickNameKey);
            // getStringExtra yields null for a missing extra, so optId may be null by the time
            // loadGroupList uses it.
            this.groupList = loadGroupList();
        }else {
            this.groupList = new ArrayList<GroupListDef>();
        }

    }

    /**
     * Builds the invitable groups from the current user's group relations. A group is kept only
     * when it resolves by id, its creator uid equals the relation's uid, and the invitee is not
     * already a member. For relations to groups A and B, where A was created by that uid and lacks
     * the invitee while B was created by another uid, the result is just A. The order follows the
     * relation list, with no sorting.
     */
    private List<GroupListDef> loadGroupList() {

        List<GroupListDef> list = new ArrayList<>();

        List<GroupUserListDefRelational> relationalList = ApiManager.getGroupUserRelationsByUid(getMyUid());
        if (relationalList != null && relationalList.size() > 0) {
            for (GroupUserListDefRelational userListDefRelational : relationalList) {
                GroupListDef groupListDef = ApiManager.getGroupById(userListDefRelational.getGroupId());
                if (groupListDef != null && TextUtils.equals(groupListDef.getCreateuid(), userListDefRelational.getUid())) {
                    if (!ApiManager.isGroupUserExist(optId, userListDefRelational.getGroupId())) {
                        list.add(groupListDef);
                    }
                }
            }

        }
        return list;
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter over the list built by loadGroupList; it keeps the same list reference rather than a
     * copy.
     */
    private class MyGroupAdapter extends BaseAdapter {
        private class GroupViewHolder {
            SimpleDraweeView avatar;
            TextView name;
            PrintCheck check;
        }

        private List<GroupListDef> grops;

        public MyGroupAdapter(List<GroupListDef> groups) {
            this.grops = groups;
        }

        @Override
        public int getCount() {
            if (grops != null) {
                return grops.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {

            if (grops != null && grops.size() > 0) {
                return grops.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GroupViewHolder social_viewHolder;
            // New rows inflate the layout and cache their child views in a holder stored as the
            // view tag; recycled rows reuse that holder.
            if (convertView == null) {
                social_viewHolder = new GroupViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.select_org_member_foraction, null);
                social_viewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.org_listview_avatar);
                social_viewHolder.name = (TextView) convertView.findViewById(R.id.org_listview_item_tv);
                social_viewHolder.check = (PrintCheck) convertView.findViewById(R.id.org_listview_item_cb);
                convertView.setTag(social_viewHolder);
            } else {
                social_viewHolder = (GroupViewHolder) convertView.getTag();
            }

            final GroupListDef groupDef = grops.get(position);

            FrescoImageLoader.loadQunAvatar(InviteToGroupActivity.this, social_viewHolder.avatar, "");

            if (groupDef != null) {
                social_viewHolder.name.setText(groupDef.getGroupName());
                // The check state is set on every bind because a recycled row still carries the
                // state its previous group left.
                if (TextUtils.equals(mSelectedGroupId, groupDef.getGroupId())) {
                    social_viewHolder.check.setChecked(true);
                } else {
                    social_viewHolder.check.setChecked(false);
                }
                // The check is made non-clickable, so its state comes only from mSelectedGroupId
                // through this binding.
                social_viewHolder.check.setClickable(false);
            }

            // The listener is replaced on every bind so it captures this row's groupDef rather
            // than the one a recycled row last showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String alertString = "您确定邀请[" + nickName + " ]加入[" + groupDef.getGroupName() + "]群吗？";
                    if (!TextUtils.isEmpty(optId)) {
                        // The selection is recorded and redrawn before the dialog opens, and
                        // nothing here clears it if the user does not confirm.
                        mSelectedGroupId = groupDef.getGroupId();
                        refreshList();
                        DialogUtil.showNormalTextDialog(InviteToGroupActivity.this, "温馨提示", alertString, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The outcome of this request is reported later through
                                // onEventMainThread.
                                ApiManager.addGroupUsers(optId, groupDef.getGroupId(), "");
                                showWaittingDialog();
                            }
                        });

                    }
                }
            });

            return convertView;
        }


    }



    /**
     * EventBus 回调
     */
    public void onEventMainThread(WbEvent event) {
        // Only add-group-users results are handled, and the screen closes for every outcome; code
        // 200 shows the sent message, 651 the member-limit message, and any other code a generic
        // failure.
        if (WbEvent.ActionType.WB_ADD_GROUP_USERS == event.getAction()) {
            this.hideWaittingDialog();
            this.finish();
            String toastText;
            switch (event.getCode()) {
                case 651:
                    toastText = "群用户成员数量已达到上限，添加失败。";
                    break;
                case 200:
                    toastText = "邀请已发送，请等待对方同意";
                    break;
                default:
                    toastText = "邀请发送失败";
                    break;
            }
            ToastUtils.showToastText(this, toastText);
            return;
        }

    }

}
