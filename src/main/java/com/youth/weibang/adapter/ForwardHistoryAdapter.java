/*
 * Lists past forward targets with an avatar, a name and a check box. The check state is not stored
 * in the rows; it comes from a separate list of selected users. setData and setSelectedUsers each
 * replace their list and redraw. getView loads the avatar according to the entry's session type
 * and ticks the box when a selected user matches the entry's id, parent id and type. Tapping the
 * box only passes the entry to the ItemClickListener, so the adapter's selection changes only when
 * a new list arrives through setSelectedUsers.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.adapter.listener.ItemClickListener;
import com.youth.weibang.def.ForwardHistoryDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.FrescoImageLoader;

import java.util.List;

import timber.log.Timber;

public class ForwardHistoryAdapter extends BaseAdapter {

    private Context context;

    /** 转发列表源 */
    private List<ForwardHistoryDef> forwardHistory;

    /**
     * Used only when loading organization avatars.
     */
    private int orgId = 0;

    /**
     * Null until setSelectedUsers is called; a null or empty list leaves every box unticked.
     */
    private List<SimpleUserInfoDef> selectedUsers;
    private ItemClickListener<ForwardHistoryDef> listener;

    public ForwardHistoryAdapter(Context context, int orgId, List<ForwardHistoryDef> forwardHistory) {
        this.context = context;
        this.forwardHistory = forwardHistory;
        this.orgId = orgId;
    }

    /**
     * 加载头像
     */
    private void loadAvatar(SimpleDraweeView avatarView, ForwardHistoryDef userInfo) {

        // The stored int is compared with SessionType ordinals, so the mapping depends on the
        // enum's declaration order; any type that matches none of them falls back to the user
        // avatar loader.
        if (userInfo.getForwardType() == SessionListDef1.SessionType.SESSION_PERSON.ordinal()) {
            FrescoImageLoader.loadUserAvatar(context, avatarView, userInfo.getAvatarThumbnailImgUrl(), true);
            Timber.i("showAvatar >>> user name = %s, url = %s", userInfo.getDisplayName(), userInfo.getAvatarThumbnailImgUrl());
        } else if (userInfo.getForwardType() == SessionListDef1.SessionType.SESSION_ORG.ordinal()) {
            FrescoImageLoader.loadOrgAvatarWithStyle(context, avatarView, userInfo.getAvatarThumbnailImgUrl(), userInfo.getDisplayName(), orgId);
        } else if (userInfo.getForwardType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal()) {
            FrescoImageLoader.loadQunAvatar(context, avatarView, userInfo.getAvatarThumbnailImgUrl());
        } else if (userInfo.getForwardType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal()) {
            // Action entries ignore the stored URL and pass an empty one.
            FrescoImageLoader.loadActionIcon(context, avatarView, "");
        } else {
            FrescoImageLoader.loadUserAvatar(context, avatarView, userInfo.getAvatarThumbnailImgUrl(), true);
        }
    }


    /**
     * 判断是否已选中好友
     * @param uid       用户ID
     * @param groupId   群ID
     * @param sessionType 会话类型
     */
    private boolean isSelected(String uid, String groupId, int sessionType) {

        if(selectedUsers != null && selectedUsers.size() > 0) {
            for(SimpleUserInfoDef selectedUser : selectedUsers) {
                // A match needs all three fields equal; TextUtils.equals treats two nulls as
                // equal, so an entry with null id and parent id matches a selected user with the
                // same nulls and session type.
                if(TextUtils.equals(selectedUser.getUid(), uid) && TextUtils.equals(selectedUser.getGroupId(), groupId)  && selectedUser.getSessionType() == sessionType ) {
                    return true;
                }
            }
        }

        return false;
    }

    public void setOnItemClickListener(ItemClickListener<ForwardHistoryDef> listener) {
        this.listener = listener;
    }

    public void setData(List<ForwardHistoryDef> forwardHistory) {
        this.forwardHistory = forwardHistory;
        notifyDataSetChanged();
    }

    public void setSelectedUsers(List<SimpleUserInfoDef> users) {
        this.selectedUsers = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(this.forwardHistory != null){
            return this.forwardHistory.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is null, which getView checks before binding.
        if(this.forwardHistory != null){
            return this.forwardHistory.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row and builds its own holder.
        View itemView = LayoutInflater.from(context).inflate(R.layout.select_org_member_foraction, null);

        ViewHolder holder = new ViewHolder();
        holder.avatarView = (SimpleDraweeView) itemView.findViewById(R.id.org_listview_avatar);
        holder.nameView = (TextView) itemView.findViewById(R.id.org_listview_item_tv);
        holder.checkBox = (PrintCheck) itemView.findViewById(R.id.org_listview_item_cb);

        itemView.setTag(holder);

        final ForwardHistoryDef forward = (ForwardHistoryDef) getItem(position);

        if (forward != null) {

            loadAvatar(holder.avatarView, forward);

            holder.nameView.setText(forward.getDisplayName());

            // The forward id is passed as the uid and the forward parent id as the group id.
            holder.checkBox.setChecked(isSelected(forward.getForwardId(),forward.getForwardPId(),forward.getForwardType()));

        }

        // 点击事件,选中与取消选中都用
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When getItem returned null, the listener receives null as the entry.
                if (ForwardHistoryAdapter.this.listener != null){
                    ForwardHistoryAdapter.this.listener.onItemClick(forward);
                }
            }
        });

        return itemView;
    }

    static class ViewHolder {
        SimpleDraweeView avatarView;
        TextView         nameView;
        PrintCheck       checkBox;
    }
}
