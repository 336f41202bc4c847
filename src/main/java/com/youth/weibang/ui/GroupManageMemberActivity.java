/*
 * Shows the members of one group in a list and lets the user open a chat, open a member's profile,
 * or remove a member. The group id arrives as an intent extra written by start. initData reads
 * that id, loads the member list through ApiManager and records whether the current user passes
 * the creator check, all before initView attaches the adapter. The adapter reads the shared
 * groupUsers list and isAdmin flag for every row. A removal goes through a confirmation dialog to
 * GroupManager.kickGroupUser, and the list is reloaded only when a WB_KICK_GROUP_USER event
 * reaches onEventMainThread.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.GroupManager;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import timber.log.Timber;

public class GroupManageMemberActivity extends BaseActivity {

    public static final String TAG = "GroupManageMemberActivity";

    /**
     * Starts as an empty string rather than null, but becomes null after initData if the intent
     * carries no such extra.
     */
    private String groupId = "";
    private GroupListDef groupDef = null;
    /**
     * True only when GroupManager.isGroupCreator accepts the current uid for this group; it
     * decides whether each row's remove control is shown.
     */
    private boolean isAdmin = false;
    private ListView listView;
    private MyAdapter adapter;

    /**
     * Shared by the activity and MyAdapter. loadGroupUsers replaces the whole reference, so the
     * adapter always reads the latest fetched list but needs notifyDataSetChanged after each
     * replacement to redraw.
     */
    private List<GroupUserListDef> groupUsers;

    /**
     * Must run before initView. The adapter's getCount dereferences groupUsers and getView reads
     * isAdmin and groupDef, so creating the adapter first would read unset values.
     */
    private void initData(){
        groupId = getIntent().getStringExtra("intent_group_id");

        loadGroupUsers();

        isAdmin = GroupManager.isGroupCreator(getMyUid(), groupId);
        groupDef = GroupListDef.getDbGroupDef(groupId);

    }

    /**
     * Entry point for other screens; the extra key written here must match the one initData reads.
     */
    public static void start(Activity activity, String groupId){
        Intent intent = new Intent(activity, GroupManageMemberActivity.class);
        intent.putExtra("intent_group_id", groupId);
        activity.startActivity(intent);
    }

    private void initView() {
        setHeaderText("群成员");
        showHeaderBackBtn(true);
        listView = (ListView) findViewById(R.id.group_manage_member_lv);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);

    }

    private void loadGroupUsers(){
        groupUsers = ApiManager.getGroupUsers(groupId);
    }

    /**
     * Fetches the fresh list first and only then notifies the adapter, so the redrawn rows see the
     * new data rather than the old list.
     */
    private void refreshMembers(){
        loadGroupUsers();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishActivity() {
        // finish comes first and the slide-from-left transition is applied after it, so the
        // transition animates this screen's exit.
        finish();
        ActivityHelper.slideInFromLeftTransition(this);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_manage_member_activity);

        // Pairs with the unregister in onDestroy, keeping onEventMainThread live for the whole
        // lifetime of the screen and stopping events reaching it once destroyed.
        EventBus.getDefault().register(this);

        initData();
        initView();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for every WbEvent, but only WB_KICK_GROUP_USER events pass the outer
     * check. For those events, code 200 reloads the list and shows a success toast, and code 6877
     * shows nothing. Any other code also reloads the list before showing a failure toast, so even
     * a failed removal redraws from fresh data.
     */
    public void onEventMainThread(WbEvent event) {

        Timber.i("onEventMainThread event.getOption() = %s", event.getAction());

        if (event.getAction() == WbEvent.ActionType.WB_KICK_GROUP_USER) {
            switch (event.getCode()) {
                case 200:
                    if(event.getAction() == WbEvent.ActionType.WB_DELETE_GROUP) {
                        ToastUtils.showToastText(this, "解散群成功");
                        finishActivity();
                    } else if(event.getAction() == WbEvent.ActionType.WB_KICK_GROUP_USER) {
                        refreshMembers();
                        ToastUtils.showToastText(this, "移除群成功");
                    }
                    break;
                case 6877:
                    if(event.getAction() == WbEvent.ActionType.WB_DELETE_GROUP) {
                        ToastUtils.showToastText(this, getResources().getString(R.string.wallet_disband_group_desc));
                    }
                    break;
                default:
                    if(event.getAction() == WbEvent.ActionType.WB_DELETE_GROUP) {
                        ToastUtils.showToastText(this, "解散群失败");
                    } else if(event.getAction() == WbEvent.ActionType.WB_KICK_GROUP_USER) {
                        refreshMembers();
                        ToastUtils.showToastText(this, "移除群失败");
                    }
                    break;
            }
        }
    }

    /**
     * Adapter over the activity's groupUsers list; it reads the outer fields directly rather than
     * holding its own copy.
     */
    class MyAdapter extends BaseAdapter{

        private LayoutInflater inflater;
        public  MyAdapter(){
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return groupUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Holder pattern: a new row is inflated and its child views looked up once, then
            // recycled rows take the cached holder back from the view tag.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.group_manage_member_item, null);
                holder = new ViewHolder();
                holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.group_manage_member_item_avatar_iv);
                holder.nameView = (TextView) convertView.findViewById(R.id.group_manage_member_item_name_tv);
                holder.delLayout = convertView.findViewById(R.id.group_manage_member_del_layout);
                holder.levelView = (TextView) convertView.findViewById(R.id.group_manage_member_item_level_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final GroupUserListDef groupUserDef = groupUsers.get(position);
            // The name shown is the member's group remark when it is set, otherwise the nickname;
            // for example, an empty remark with nickname "abc" shows "abc".
            if(null != groupUserDef) {
                String name = groupUserDef.getGroupRemark();
                if(TextUtils.isEmpty(name)){
                    name = groupUserDef.getNickname();
                }
                holder.nameView.setText(name);
                FrescoImageLoader.loadUserAvatar(GroupManageMemberActivity.this, holder.avatar, groupUserDef.getAvatarThumbnailUrl(), true);
                }

            // Visibility is set on every call, not only on inflate, because a recycled row may
            // carry another position's state; for example, a view reused from position 0 arrives
            // with its remove control hidden.
            if(isAdmin) {
                holder.delLayout.setVisibility(View.VISIBLE);
            } else {
                holder.delLayout.setVisibility(View.GONE);
            }
            // Row 0 overrides the admin rule: it gets the first level label and never shows the
            // remove control, even for the creator. Row 1 gets the second label, and every later
            // row hides the label, so only the first two rows carry a label at all.
            if(position == 0){
                holder.levelView.setText("主管");
                holder.levelView.setVisibility(View.VISIBLE);
                holder.delLayout.setVisibility(View.GONE);
            }else if(1 == position){
                holder.levelView.setText("普通成员");
                holder.levelView.setVisibility(View.VISIBLE);
            }else{
                holder.levelView.setVisibility(View.GONE);
            }


            /**
             * 删除
             */
            holder.delLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners are reattached on every getView so they capture this position's
                    // groupUserDef; otherwise a recycled row would act on the member it showed
                    // before. The removal happens only through the dialog's confirm action.
                    DialogUtil.showNormalTextDialog(GroupManageMemberActivity.this, "温馨提示", "您确认移除该成员", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {
                            // Sends the removal with the caller's uid, the target's uid and the
                            // group id. The list is not changed here, only when the matching event
                            // arrives.
                            GroupManager.kickGroupUser(getMyUid(), groupUserDef.getUid(), groupId);

                        }
                    });
                }
            });
            /**
             * 详细信息
             */
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the member's profile with this group as context, taking the group name
                    // from the groupDef loaded in initData.
                    AppNavigator.openPersonDetail(GroupManageMemberActivity.this, groupUserDef.getUid(), PersonChatHistoryListDef.EnterType.ENTER_GROUP, groupId, groupDef.getGroupName(), "");
                }
            });
            /**
             * 进入聊天界面
             */
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping elsewhere on the row starts a one-to-one chat with the member,
                    // tagged as entered from this group.
                    O2OSessionActivity1.startChat(GroupManageMemberActivity.this, groupUserDef.getUid(), PersonChatHistoryListDef.EnterType.ENTER_GROUP, groupId, groupDef.getGroupName(), "");
                }
            });

            return convertView;
        }

        /**
         * Cached child views of one row, stored as that row's tag.
         */
        class ViewHolder {
            SimpleDraweeView avatar;
            TextView nameView;
            View delLayout;
            TextView levelView;
        }
    }
}
