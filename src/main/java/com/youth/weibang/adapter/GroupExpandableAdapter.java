/*
 * Feeds an expandable list with one row per group and, under each group, one row per member,
 * reading a group list and a map from group id to member list that arrive through the constructor
 * or updateData. Group rows show the name, a member count (with an online count unless online
 * status is hidden), an owner badge and a hidden marker; member rows show the avatar, a display
 * name coloured by online status, a creator badge and a hidden marker. Taps leave the list: a
 * group's send area opens its group session, a member row opens a one-to-one chat and the avatar
 * opens the person's detail page. showMemberMenu and showRemarkDialog build the per-member action
 * menu and the remark editor, and both find their data by position through getGroup and getChild.
 */
package com.youth.weibang.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MapAttentionManager;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.ActivityHelper2;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.ContactsFragment;
import com.youth.weibang.ui.GroupSessionActivity;
import com.youth.weibang.ui.MapAttentionActivity;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.ui.PhoneCallProfileActivity;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.ListDialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 我的群组列表adapter
 */

public class GroupExpandableAdapter extends BaseExpandableListAdapter {

    private BaseActivity activity;
    /**
     * Fragment used only by the conference-call menu item, which asks it to open the org chat for
     * the chosen member.
     */
    private ContactsFragment OpenSessionPage;
    private LayoutInflater inflater;
    private List<GroupListDef> groups;
    /**
     * Keyed by group id; getChild and getChildrenCount look members up with
     * groups.get(position).getGroupId(), so every group needs a matching key for its members to
     * show.
     */
    private ConcurrentHashMap<String, List<GroupUserListDef>> groupUsers;
    private String sessionId = "";
    /**
     * One string checked with String.contains for both member ids and group ids; it is re-read
     * from SecurityPreferences in the constructor and on each updateData.
     */
    private String hiddenUids = ""; // 被隐藏的用户和群组id
    /**
     * Screen width minus 160dp, e.g. a 1080px-wide screen at density 3 gives 1080 - 480 = 600px;
     * it caps the group name width only when online status is hidden.
     */
    private int maxNameWidth;//群组名最大宽度

    /**
     * Holds the remark editor's latest text as reported by onTextChanged.
     */
    private CharSequence lastText;

    public GroupExpandableAdapter(
            BaseActivity activity, ContactsFragment openSessionPage, String sessionId,
            List<GroupListDef> groups,
            ConcurrentHashMap<String, List<GroupUserListDef>> groupUsers) {
        this.activity = activity;
        this.sessionId = sessionId;
        // The inflater comes from the activity, so rows inflate with the activity's theme.
        this.inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groups = groups;
        this.groupUsers = groupUsers;
        this.OpenSessionPage = openSessionPage;
        this.maxNameWidth = ScreenUtils.getScreenWidth(this.activity) - DensityUtils.dpToPx(160.0F, this.activity);
        this.hiddenUids = SecurityPreferences.getHideSessionUids(activity);
    }

    /**
     * Caches the view lookups of a group row; it is stored as the row's plain tag and recovered
     * when the list recycles the view.
     */
    static class GroupViewHolder {
        TextView nameView;
        TextView countView;
        TextView orgCountView; // 显示群组在线人数 / 总数
        ImageView expandView;
        ImageView collapseView;
        ImageView adminView;
        ImageView hideView;
        View sendLayout;
    }

    /**
     * Caches the view lookups of a member row, stored the same way as GroupViewHolder.
     */
    static class ChildViewHolder {
        TextView nameView;
        SimpleDraweeView avatarView;
        View avatarLayout;
        ImageView statusView;
        ImageView hideView;
        int theme;
    }

    /**
     * Shows a dialog to edit a member's remark name in one group; confirming sends the trimmed
     * text through ApiManager.changeGroupUserRemark and closes the dialog, cancelling just closes
     * it. show() runs before setContentView and the findViewById calls, because the views belong
     * to the layout set on the shown dialog's window.
     */
    private void showRemarkDialog(final String uid, final String groupId, final String title, String nickname) {
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_normal_edit_text);

        TextView headerTv = (TextView) window.findViewById(R.id.dialog_normal_edit_text_header);
        headerTv.setText(title);

        final TextView inputLengthInfoTv = (TextView) window.findViewById(R.id.dialog_normal_edit_text_lb_tv);
        final EditText editer = (EditText) window.findViewById(R.id.dialog_normal_edit_text_editer);

        // The length filter stops input at 20 characters, so the ">= 20" warning in
        // afterTextChanged fires exactly when the cap is reached.
        editer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        editer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is updated before the checks so it also reads 0 for empty text; the
                // toasts only warn and never block typing.
                inputLengthInfoTv.setText(String.valueOf(s.length()));

                if (s.toString().equals("")) {
                    ToastUtils.showToastText(activity, "请输入备注名");
                    return;
                }

                if (s.toString().length() >= 20) {
                    ToastUtils.showToastText(activity, "备注名最长20个字符");
                    return;
                }

            }
        });

        // 设置默认备注名
        String remarkName = ApiManager.getGroupUserDisplayName(uid, groupId);
        // Prefills with the remark name, or the nickname when there is none. The watcher is
        // already attached, so this triggers afterTextChanged once: the counter shows the length,
        // and a toast appears if the prefill is empty or 20 characters long.
        editer.setText(TextUtils.isEmpty(remarkName) ? nickname : remarkName);

        // Places the cursor after the prefilled text so typing appends to it.
        CharSequence text = editer.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }

        Button sureBtn = (Button) window.findViewById(R.id.dialog_normal_edit_text_sure_btn);
        Button cancelBtn = (Button) window.findViewById(R.id.dialog_normal_edit_text_cancel_btn);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.hideCurrentSoftInput(activity);

                // Trimming drops outer spaces first, so " abc " passes while "a b" is rejected by
                // the space check below.
                String remark = editer.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    ToastUtils.showToastText(activity, "备注名不能为空");
                    return;
                }

                if (remark.contains(" ")) {
                    ToastUtils.showToastText(activity, "备注名不能包含空格，请重新输入");
                    return;
                }

                ApiManager.changeGroupUserRemark(uid, groupId, remark);
                dialog.cancel();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.hideCurrentSoftInput(activity);
                dialog.cancel();
            }
        });
    }

    /**
     * 打开群组页面
     */
    public void openGroup(int groupPos) {
        // Falls back to an empty GroupListDef when the list is empty, and the null check does not
        // catch that placeholder.
        GroupListDef group = (GroupListDef) getGroup(groupPos);
        if (group != null) {
            GroupSessionActivity.launch(activity, group.getGroupId(), "");
        }
    }

    /**
     * 显示成员操作菜单
     */
    public void showMemberMenu(final int groupPos, int childPos) {
        // Builds the long-press style menu for one member. For the current user there is only the
        // remark item. For anyone else the menu may hold a conference-call item, then a remark
        // item if the current user created the group, and finally either a follow request or a
        // view-itinerary item.
        final GroupUserListDef user = (GroupUserListDef) getChild(groupPos, childPos);
        final GroupListDef group = (GroupListDef) getGroup(groupPos);

        List<ListMenuItem> menuItems = new ArrayList<>();

        ListMenuItem item = null;
        // SyncManager.getUid() identifies the logged-in user here, while the creator check below
        // uses activity.getMyUid().
        if (user.getUid().equals(SyncManager.getUid())) {

            // 修改群备注名
            item = new ListMenuItem("修改群备注名", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    showRemarkDialog(user.getUid(), user.getGroupId(), "修改群备注名", user.getNickname());
                }
            });
        } else {

            // Offered only when recall calls are not disabled in this device's preferences and the
            // member has recall phone enabled.
            if (!SecurityPreferences.isDisableRecallPhone(activity) && ApiManager.isPersonRecallPhoneEnabled(user.getUid())) {

                item = new ListMenuItem("拨打会议电话", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        OpenSessionPage.openOrgChat(user.getUid(), null, user.getGroupId(), group.getGroupId(), group.getGroupName(), PersonChatHistoryListDef.EnterType.ENTER_GROUP);
                    }
                });

                // The row gets an extra button whose listener opens PhoneCallProfileActivity,
                // separate from tapping the item itself, which starts the org chat.
                item.setBtnShow(true);

                item.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, PhoneCallProfileActivity.class);
                        activity.startActivity(intent);
                    }
                });

                menuItems.add(item);
            }

            GroupListDef groupUserListDef = (GroupListDef) getGroup(groupPos);
            // A group creator may rename any member, so the remark item is added for others only
            // in that case.
            if (groupUserListDef != null && TextUtils.equals(groupUserListDef.getCreateuid(), activity.getMyUid())) {
                // 群主修改群成员备注名
                item = new ListMenuItem("修改群备注名", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        showRemarkDialog(user.getUid(), user.getGroupId(), "修改群备注名", user.getNickname());
                    }
                });

                menuItems.add(item);
            }

            // Map attention toggles the item: with no attention yet it sends a request, and with
            // one in place it opens the member's itinerary.
            if (!MapAttentionManager.isAttentioning(user.getUid())) {
                item = new ListMenuItem("申请足迹圈关注", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        MapAttentionManager.syncLaunchMapAttention(user.getUid());
                    }
                });
            } else {
                item = new ListMenuItem("查看对方行程", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        MapAttentionActivity.startWithCalledUid(activity, user.getUid());
                    }
                });
            }

        }

        // Adds whichever item the last branch built: the remark item for the current user, or the
        // map-attention item for anyone else.
        menuItems.add(item);

        // The dialog title prefers the group remark name and falls back to the nickname when it is
        // empty.
        String name = ApiManager.getGroupUserDisplayName(user.getUid(), user.getGroupId());

        name = TextUtils.isEmpty(name) ? user.getNickname() : name;
        ListDialogs.showListDialog(activity, name, menuItems);
    }

    /**
     * 更新组和用户列表
     */
    public void updateData(List<GroupListDef> groups,
                           ConcurrentHashMap<String, List<GroupUserListDef>> groupUsers) {
        // Only swaps references; the list redraws once the adapter's data change is signalled.
        this.groups = groups;
        this.groupUsers = groupUsers;
        this.hiddenUids = SecurityPreferences.getHideSessionUids(activity);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        try {
            // Any exception, such as no map entry for the group or an out-of-range index, yields
            // an empty GroupUserListDef so callers always get an object.
            return this.groupUsers.get(this.groups.get(groupPosition).getGroupId()).get(childPosition);
        } catch (Exception e) {
            return new GroupUserListDef();
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expand_list_view_item_sub, null);
            holder = new ChildViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.expand_list_view_item_sub_tv);
            holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.expand_list_view_item_sub_iv);
            holder.hideView = (ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_hide_iv);
            holder.avatarLayout = convertView.findViewById(R.id.expand_list_view_item_sub_avatar_layout);
            holder.statusView = (ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_status_iv);
            // The default avatar resource is computed once per inflated row from the app's theme
            // style.
            holder.theme = SkinResources.getDefaultAvatarId(LoginHelper.getDefaultAppThemeStyle(activity), true);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        //标记视图类型和位置
        convertView.setTag(R.id.expandable_list_view_is_group_view, false);
        convertView.setTag(R.id.expandable_list_view_child_pos, childPosition);
        convertView.setTag(R.id.expandable_list_view_group_pos, groupPosition);

        final GroupUserListDef user = (GroupUserListDef) getChild(groupPosition, childPosition);
        
        final GroupListDef group = (GroupListDef) getGroup(groupPosition);

        boolean onLine = false;
        // The admin icon marks the member who created the group, unlike the group row, where it
        // marks groups the current user created.
        if(TextUtils.equals(group.getCreateuid(), user.getUid())){
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setImageResource(R.drawable.ic_admin);
        }else {
            holder.statusView.setVisibility(View.GONE);
        }
        

        if (user != null) {
            // Shows the hidden marker when the member's id appears anywhere in the hidden string.
            if(hiddenUids.contains(user.getUid())){
                holder.hideView.setVisibility(View.VISIBLE);
            }else{
                holder.hideView.setVisibility(View.GONE);
            }

            String remarkName = ApiManager.getGroupUserDisplayName(user.getUid(), user.getGroupId());
            // Long remarks are cut to 15 characters plus "···", e.g. an 18-character remark shows
            // its first 15; an empty remark falls through to the nickname below.
            if (remarkName.length() > 15) {
                remarkName = remarkName.substring(0, 15) + "···";
            }

            String name = TextUtils.isEmpty(remarkName) ? user.getNickname() : remarkName;
            holder.nameView.setText(name);

            // Status 1 means online: the name gets the online colour and the online flag is passed
            // to the avatar loader, which can then draw the avatar differently.
            int status = MsgApiHelper.applyOnlineStatus(activity, user.getStatus());
            if (1 == status) { // 在线
                holder.nameView.setTextColor(activity.getResources().getColor(R.color.on_line_name_color));
                onLine = true;
            } else {
                holder.nameView.setTextColor(activity.getResources().getColor(R.color.off_line_name_color));
            }

            holder.avatarView.setImageURI(user.getAvatarThumbnailUrl());
            FrescoImageLoader.loadUserAvatar(
                    activity, holder.avatarView, user.getAvatarThumbnailUrl(), onLine);
        }

        // The avatar area has its own listener, so tapping it opens the person's detail page
        // instead of the chat opened by tapping the rest of the row.
        holder.avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openPersonDetail(activity, user.getUid(), PersonChatHistoryListDef.EnterType.ENTER_GROUP, user.getGroupId(), group.getGroupName(), "");
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                O2OSessionActivity1.startChat(activity, user.getUid(), PersonChatHistoryListDef.EnterType.ENTER_GROUP, user.getGroupId(), group.getGroupName(), "");
            }
        });

        // Returning false leaves the long press unconsumed, so it reaches any long-click handling
        // on the list itself.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return false;
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            // Returns 0 when the group has no member list, so the group shows as empty and cannot
            // expand.
            return this.groupUsers.get(this.groups.get(groupPosition).getGroupId()).size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // A null or empty list gives a fresh GroupListDef, so the bind code always has an object
        // to read.
        return this.groups != null && this.groups.size() > 0 ? this.groups.get(groupPosition) : new GroupListDef();
    }

    @Override
    public int getGroupCount() {
        // A null group list makes size() throw, which is reported as zero groups.
        try {
            return this.groups.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;

        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.expand_list_view_item_main, null);
            holder.expandView = (ImageView) convertView.findViewById(R.id.list_item_group_expand_iv);
            holder.collapseView = (ImageView) convertView.findViewById(R.id.list_item_group_collaps_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.expand_list_view_item_main);
            holder.countView = (TextView) convertView.findViewById(R.id.expand_list_view_item_main_count_tv);
            holder.sendLayout = convertView.findViewById(R.id.expandble_main_item_send_layout);
            // Hidden at inflate time, then made visible and given a fresh click listener on every
            // bind.
            holder.sendLayout.setVisibility(View.GONE);
            holder.adminView = (ImageView) convertView.findViewById(R.id.list_item_group_status_iv);
            holder.hideView = (ImageView) convertView.findViewById(R.id.list_item_group_session_hide);
            holder.orgCountView = (TextView) convertView.findViewById(R.id.expand_list_view_item_org_count_tv);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        //标记视图类型和位置
        convertView.setTag(R.id.expandable_list_view_is_group_view, true);
        convertView.setTag(R.id.expandable_list_view_group_pos, groupPosition);

        GroupListDef group = (GroupListDef) getGroup(groupPosition);

        // Exactly one of the two arrow icons shows, depending on whether the group is expanded.
        if (isExpanded) {
            holder.expandView.setVisibility(View.VISIBLE);
            holder.collapseView.setVisibility(View.GONE);
        } else {
            holder.expandView.setVisibility(View.GONE);
            holder.collapseView.setVisibility(View.VISIBLE);
        }

        holder.nameView.setText(group.getGroupName());

        // The total comes from the loaded member list, while the online figure comes separately
        // from ApiManager's count for the group session.
        int groupCount = getChildrenCount(groupPosition);
        int onLineCount = ApiManager.countUsersBySession(SessionListDef1.SessionType.SESSION_GROUP, group.getGroupId());

        holder.orgCountView.setVisibility(View.VISIBLE);
        holder.countView.setVisibility(View.GONE);

        // With online status hidden only the total shows, e.g. "12", and the name is capped at
        // maxNameWidth; otherwise it reads online/total, e.g. "3/12".
        if (MsgApiHelper.isOnlineStatusHidden(activity)) {
            holder.orgCountView.setText(groupCount + "");
            holder.nameView.setMaxWidth(maxNameWidth);

        } else {
            holder.orgCountView.setText(onLineCount + "/" + groupCount);

        }

        holder.sendLayout.setVisibility(View.VISIBLE);
        // The listener captures this bind's groupPosition, so a recycled row always opens the
        // group it currently shows.
        holder.sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGroup(groupPosition);
            }
        });

        // The admin icon marks groups whose creator is the current user.
        if(TextUtils.equals(group.getCreateuid(), activity.getMyUid())){
            holder.adminView.setVisibility(View.VISIBLE);
            holder.adminView.setImageResource(R.drawable.ic_admin);
        }else {
            holder.adminView.setVisibility(View.GONE);
        }

        // Uses the same substring test against the hidden string, here with the group id.
        if(hiddenUids.contains(group.getGroupId())){
            holder.hideView.setVisibility(View.VISIBLE);
        }else{
            holder.hideView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Positions double as ids, and they change whenever groups or members are reordered, so
        // ids are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means the list does not treat members as selectable; taps on them are
        // handled by the click listeners set in getChildView.
        return false;
    }
}
