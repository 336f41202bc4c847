/*
 * Shows a list of MsgManageDef rows, each with an avatar, a name, the content, a relative time and
 * a checkbox that is visible only in edit mode. The list is held by reference, so callers change
 * it and then notify. The display name comes from the locally stored user info and falls back to
 * the message title. Clicks on the checkbox, the avatar and the more button go to an optional
 * listener.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.MsgManageDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.TimeUtils;

import java.util.List;

/**
 * 消息管理（搜索、批量删除）列表
 */
public class MsgManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface MsgManageAdapterListener {
        void onMoreClick(MsgManageDef msgDef);

        void onUserClick(String uid);

        void onItemChecked(int index, Boolean isChecked);
    }

    private final Activity activity;
    private final List<MsgManageDef> msgList;
    private MsgManageAdapterListener listener;
    private boolean editMode = false;

    public MsgManageAdapter(Activity activity, List<MsgManageDef> msgList) {
        this.activity = activity;
        this.msgList = msgList;
    }

    public void setListener(MsgManageAdapterListener listener) {
        this.listener = listener;
    }

    public void setEditMode(Boolean editMode) {
        // A null argument turns edit mode off; the whole list is redrawn so that every checkbox
        // shows or hides.
        this.editMode = editMode != null && editMode;
        notifyDataSetChanged();
    }

    /** 用户信息同步后刷新该用户的消息 */
    public void updateUserInfo(UserInfoDef userInfo) {
        // Scans every row because one user may own several messages; each match is redrawn, which
        // reloads the name and avatar from the stored user info.
        for (int i = 0; i < msgList.size(); i++) {
            if (TextUtils.equals(msgList.get(i).getUid(), userInfo.getUid())) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.msg_manage_list_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MsgManageDef def = msgList.get(position);
        View v = holder.itemView;
        // Looked up on every bind, so user info stored later shows once updateUserInfo redraws the
        // row.
        UserInfoDef user = UserInfoDef.getDbUserDef(def.getUid());
        String name = user != null && !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : def.getTitle();
        SimpleDraweeView avatarView = (SimpleDraweeView) v.findViewById(R.id.msg_manage_item_avatar_iv);
        // An empty URL is passed when no stored user exists.
        FrescoImageLoader.loadSimpleAvatar(activity, avatarView, user != null ? user.getAvatarThumbnailUrl() : "");
        ((TextView) v.findViewById(R.id.msg_manage_item_name_tv)).setText(name);
        ((TextView) v.findViewById(R.id.msg_manage_item_content_tv)).setText(def.getContent());
        ((TextView) v.findViewById(R.id.msg_manage_item_time_tv)).setText(TimeUtils.formatRelativeDateTime(def.getTime()));
        final CheckBox checkBox = (CheckBox) v.findViewById(R.id.msg_manage_item_cb);
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Set on every bind, because holders are reused and would otherwise keep another row's
        // tick.
        checkBox.setChecked(def.isChecked());
        // Reports the box's new state by index only; the adapter does not write it back to def, so
        // unless the listener updates isChecked, the next rebind restores the old state.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onItemChecked(position, checkBox.isChecked());
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onUserClick(def.getUid());
            }
        });
        v.findViewById(R.id.msg_manage_item_more_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onMoreClick(def);
            }
        });
    }
}
