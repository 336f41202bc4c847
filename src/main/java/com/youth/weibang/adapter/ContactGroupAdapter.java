/*
 * Backs an expandable contacts list in which each group is a friend category, taken in order from
 * the category list, and each child is a friend found in a map keyed by category id. Group rows
 * show the category name with a member count, or an online/total count; child rows show the
 * friend's name coloured by online status, a hidden-session marker and the avatar, and open the
 * friend's detail or a chat when tapped. showPersonMenu builds a per-friend action list; its
 * change-category item stores the friend's uid and current category and opens a picker, and
 * saveRemarkForSelected later consumes and clears that stored pair. setData swaps in new data and
 * rereads the hidden uid string, but does not call notifyDataSetChanged itself.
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
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.ContactsFragment;
import com.youth.weibang.ui.MapAttentionActivity;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.ui.PhoneCallProfileActivity;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 联系人页面 -- 分组 -- 好友
 */
public class ContactGroupAdapter extends BaseExpandableListAdapter {
    private BaseActivity activity = null;
    private LayoutInflater inflater = null;
    /**
     * Group order for the list; position n in the list is group n.
     */
    private List<CategoryListDef> categories = null;
    /**
     * Friends per category, looked up with a category's id; a missing key or a null list is
     * treated as zero children.
     */
    private ConcurrentHashMap<String,List<PersonInfoDef>> personsByCategory = null;
    /**
     * Used only by the conference-call menu item to open a chat.
     */
    private ContactsFragment chatLauncher = null;
    /**
     * Friend chosen from the menu for a move or delete; kept until saveRemarkForSelected clears
     * it.
     */
    private String selectedUid = "";
    private String selectedCategoryId = "";
    /**
     * Screen width minus 160dp, applied as the group title's maximum width only when online status
     * is hidden; if 160dp converts to 480px, a 1080px-wide screen gives 600px.
     */
    private int maxTitleWidth;
    /**
     * One string from preferences; a child row shows its hidden icon when this string contains the
     * friend's uid.
     */
    private String hiddenUids = "";
    public ContactGroupAdapter(BaseActivity activity, ContactsFragment launcher, List<CategoryListDef> categories, ConcurrentHashMap<String,List<PersonInfoDef>> personsByCategory){
        this.activity = activity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.categories = categories;
        this.personsByCategory = personsByCategory;
        chatLauncher = launcher;
        maxTitleWidth = ScreenUtils.getScreenWidth(this.activity) - DensityUtils.dip2px(160.0F, this.activity);

        // Read once here and again in setData, so a change to the preference shows only after new
        // data is set.
        hiddenUids = SecurityPreferences.getHideSessionUids(activity);
    }

    /**
     * Shows an edit dialog for the friend's remark name; the dialog is shown first and its window
     * content replaced afterwards, so the views below are looked up in that window.
     */
    private void showRemarkDialog(final PersonInfoDef person, String header) {
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_normal_edit_text);

        TextView selectedTv = (TextView) window.findViewById(R.id.dialog_normal_edit_text_header);

        selectedTv.setText(header);
        final TextView label = (TextView) window.findViewById(R.id.dialog_normal_edit_text_lb_tv);
        final EditText editText = (EditText) window.findViewById(R.id.dialog_normal_edit_text_editer);
        // Caps input at 20 characters, so the limit toast below can fire only when the length is
        // exactly 20.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastInputText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                String emptyTip = "", maxTip = "备注名最长20个字符";
                // The label acts as a live character counter; at 19 characters the method returns
                // quietly, and at 20 it shows the limit toast.
                label.setText(String.valueOf(s.length()));
                if (s.toString().equals(emptyTip)) {
                    ToastUtils.showToastText(activity, emptyTip);
                    return;
                }
                if (s.toString().length() < 20) {
                    return;
                }
                ToastUtils.showToastText(activity, maxTip);
            }
        });
        // Prefills with the existing remark, or with the nickname when no remark is set.
        String nickname = person.getPersionRemark();
        if(TextUtils.isEmpty(nickname)){
            editText.setText(person.getNickname());
        }else{
            editText.setText(nickname);
        }
        // Moves the cursor to the end of the prefilled text so typing appends to it.
        Editable spanText = editText.getText();
        if(spanText instanceof Spannable){
            Selection.setSelection((Spannable) spanText, spanText.length());
        }
        Button sureBtn = (Button) window.findViewById(R.id.dialog_normal_edit_text_sure_btn);
        Button cancelBtn = (Button) window.findViewById(R.id.dialog_normal_edit_text_cancel_btn);


        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trims the text first, then rejects an empty result or any inner space: "  Tom "
                // becomes "Tom" and is saved, while "Tom Lee" is refused.
                String remark = editText.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    ToastUtils.showToastText(activity, "备注名不能为空");
                    return;
                } else if (remark.contains(" ")) {
                    ToastUtils.showToastText(activity, "备注名不能包含空格，请重新输入");
                    return;
                }

                // On a failed check the method returns above and the dialog stays open; only a
                // valid remark is sent, the keyboard hidden and the dialog closed.
                ApiManager.addOrUpdateRemark(person.getUid(), remark);
                AppNavigator.hideSoftInput(activity, v.getWindowToken());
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
     * Builds and shows the action list for one friend. If the position is invalid, getChild
     * returns an empty PersonInfoDef rather than null.
     */
    public void showPersonMenu(int groupPos, int childPos) {
        final PersonInfoDef person = (PersonInfoDef)getChild(groupPos, childPos);

        List<ListMenuItem> menuItems = new ArrayList<>();
        // The conference-call entry is added only when it is not disabled locally and the friend
        // has it enabled.
        if(!SecurityPreferences.isDisableRecallPhone(activity) && ApiManager.isPersonRecallPhoneEnabled(person.getUid())){
            ListMenuItem phoneCall = new ListMenuItem("拨打会议电话", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    String fromUid = SyncManager.getUid();
                    chatLauncher.openOrgChat(
                            person.getUid(),
                            null,
                            null,
                            fromUid,
                            "",
                            PersonChatHistoryListDef.EnterType.ENTER_PERSON
                    );
                }
            });
            phoneCall.setBtnShow(true);
            // The entry's button opens the call profile screen, while tapping the row itself opens
            // a chat through the fragment.
            phoneCall.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(activity, PhoneCallProfileActivity.class);
                    activity.startActivity(it);
                }
            });
            menuItems.add(phoneCall);
        }

        ListMenuItem remark = new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                showRemarkDialog(person,"");
            }
        });
        menuItems.add(remark);

        ListMenuItem changeCategory = new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // Stores the friend's uid and category so saveRemarkForSelected can move the
                // friend once the picker returns.
                selectedUid = person.getUid();
                selectedCategoryId = person.getCategoryId();
                AppNavigator.openCategorySelect(activity, selectedCategoryId);
            }
        });
        menuItems.add(changeCategory);

        ListMenuItem delete = new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // The confirm handler deletes whichever uid is stored in the field when it is
                // clicked, not the captured person.
                selectedUid = person.getUid();
                selectedCategoryId = person.getCategoryId();
                // Falls back to the nickname when no display name is known.
                String title = ApiManager.getUserDisplayName(person.getUid());
                if(TextUtils.isEmpty(title)){
                    title = person.getNickname();
                }
                DialogUtil.showNormalTextDialog(activity, title, "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApiManager.deleteFriend(selectedUid);
                    }
                });

            }
        });
        menuItems.add(delete);

        // Offers starting attention when the friend is not yet being followed, and otherwise
        // offers viewing their travel plan.
        if (!MapAttentionManager.isAttentioning(person.getUid())) {
            ListMenuItem attention = new ListMenuItem("",new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    MapAttentionManager.syncLaunchMapAttention(person.getUid());
                }
            });
            menuItems.add(attention);
        } else {
            ListMenuItem travel_plan = new ListMenuItem("查看对方行程",new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    MapAttentionActivity.startWithCalledUid(activity, person.getUid());
                }
            });
            menuItems.add(travel_plan);
        }


        String title = ApiManager.getUserDisplayName(person.getUid());
        if(TextUtils.isEmpty(title)){
            title = person.getNickname();
        }
        ListDialogs.showListDialog(activity, title, menuItems);
    }

    /**
     * Moves the stored friend from the stored category to the new one only when all three ids are
     * non-empty, then always clears the stored pair, so a second call without a new menu choice
     * does nothing.
     */
    public void saveRemarkForSelected(String newCategoryId) {
        if(!TextUtils.isEmpty(selectedCategoryId) && !TextUtils.isEmpty(selectedUid) && !TextUtils.isEmpty(newCategoryId)){
            ApiManager.moveFriendToCategory(selectedUid,selectedCategoryId,newCategoryId);
        }
        selectedCategoryId = "";
        selectedUid = "";
    }

    /**
     * Replaces both data references and rereads the hidden uid string; the views refresh only once
     * the caller notifies the list.
     */
    public void setData(List<CategoryListDef> categories, ConcurrentHashMap<String, List<PersonInfoDef>> personsByCategory) {
        this.categories = categories;
        this.personsByCategory = personsByCategory;
        hiddenUids = SecurityPreferences.getHideSessionUids(activity);
    }

    /**
     * Any failure here, such as a null list, an index out of range or a category with no map
     * entry, yields a new empty PersonInfoDef, so callers never get null.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        try {
            String categoryId = categories.get(groupPosition).getCategoryId();
            return personsByCategory.get(categoryId).get(childPosition);
        } catch (Exception e) {
            return new PersonInfoDef();
        }


    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Binds a friend row using the view-holder pattern: a new view is inflated only when none can
     * be reused, and its holder is kept as the untagged tag.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder child = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.expand_list_view_item_sub, null);
            child = new ChildViewHolder();
            child.nameText = (TextView) convertView.findViewById(R.id.expand_list_view_item_sub_tv);
            child.avatar = (SimpleDraweeView) convertView.findViewById(R.id.expand_list_view_item_sub_iv);
            child.hideIcon = (ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_hide_iv);
            child.avatarLayout = convertView.findViewById(R.id.expand_list_view_item_sub_avatar_layout);
            convertView.setTag(child);
        }else{
            child = (ChildViewHolder) convertView.getTag();
        }
        // The keyed tags record whether the row is a group, plus its positions, so code holding
        // only the View can find the row it belongs to.
        convertView.setTag(R.id.expandable_list_view_is_group_view, false);
        convertView.setTag(R.id.expandable_list_view_child_pos, childPosition);
        convertView.setTag(R.id.expandable_list_view_group_pos, groupPosition);
        final PersonInfoDef pInfo = (PersonInfoDef) getChild(groupPosition, childPosition);
        final CategoryListDef group = (CategoryListDef) getGroup(groupPosition);
        boolean isOnline = false;
        String realName = ApiManager.getUserDisplayName(pInfo.getUid());
        if(pInfo != null){
            child.nameText.setText(realName);
            // Online status goes through applyOnlineStatus; the result 1 gives the online colour
            // and marks the avatar as online.
            int status = MsgApiHelper.applyOnlineStatus(activity, pInfo.getStatus());
            //1在线，其他离线
            if(1==status ){
                child.nameText.setTextColor(this.activity.getResources().getColor(R.color.on_line_name_color));
                isOnline = true;
            }else {
                child.nameText.setTextColor(this.activity.getResources().getColor(R.color.off_line_name_color));
            }

            // Visibility is set in both branches because a reused view may still show the previous
            // row's state.
            if (hiddenUids.contains(pInfo.getUid())) {
                child.hideIcon.setVisibility(View.VISIBLE);
            } else {
                child.hideIcon.setVisibility(View.GONE);
            }

            // The online flag is passed to the avatar loader together with the thumbnail URL.
            FrescoImageLoader.loadUserAvatar(activity, child.avatar, pInfo.getAvatarThumbnailUrl(), isOnline);
        }

        // Tapping the avatar opens the friend's detail, while tapping the rest of the row opens a
        // one-to-one chat.
        child.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fromUid = SyncManager.getUid();
                AppNavigator.openPersonDetail(activity, pInfo.getUid(),
                        PersonChatHistoryListDef.EnterType.ENTER_PERSON,
                        fromUid,
                        "",
                        ""
                );
            }
        });



        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fromUid = SyncManager.getUid();
                O2OSessionActivity1.startChat(activity,
                        pInfo.getUid(),
                        PersonChatHistoryListDef.EnterType.ENTER_PERSON,
                        fromUid,
                        "",
                        ""
                );
            }
        });

        // Returning false leaves the long press unconsumed, so the list's own long-click handling
        // still receives it.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        return convertView;
    }

    /**
     * Returns 0 when the group index is invalid, the map is null or the category has no entry.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int n = 0;
        try {
            String categoryId = categories.get(groupPosition).getCategoryId();
            n = personsByCategory.get(categoryId).size();
        } catch (Exception e) {
            // 分组不存在或无成员时返回0
        }
        return n;
    }

    /**
     * Returns an empty CategoryListDef when there are no categories, so group rows can still be
     * bound.
     */
    @Override
    public Object getGroup(int groupPosition) {
        Object obj = null;
        if(categories != null && categories.size() > 0){
            obj = categories.get(groupPosition);
        }else{
            obj = new CategoryListDef();
        }
        return obj;
    }

    @Override
    public int getGroupCount() {
        int count = 0;
        if(categories != null){
            count = categories.size();
        }
        return count;
    }

    /**
     * Written by the remark dialog's text watcher on each change.
     */
    private CharSequence lastInputText;
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Binds a category row: it toggles the expand and collapse icons, sets the name and fills the
     * count view.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder = null;
        if(convertView == null){
            groupHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.expand_list_view_item_main, null);
            groupHolder.expandIcon = (ImageView) convertView.findViewById(R.id.list_item_group_expand_iv);
            groupHolder.collapseIcon = (ImageView) convertView.findViewById(R.id.list_item_group_collaps_iv);
            groupHolder.titleText = (TextView) convertView.findViewById(R.id.expand_list_view_item_main);
            groupHolder.countText = (TextView) convertView.findViewById(R.id.expand_list_view_item_main_count_tv);
            groupHolder.orgCountText = (TextView) convertView.findViewById(R.id.expand_list_view_item_org_count_tv);
            convertView.setTag(groupHolder);
        }else{
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        convertView.setTag(R.id.expandable_list_view_is_group_view, true);
        convertView.setTag(R.id.expandable_list_view_group_pos, groupPosition);
        CategoryListDef group = (CategoryListDef) getGroup(groupPosition);
        if(isExpanded){
            groupHolder.expandIcon.setVisibility(View.VISIBLE);
            groupHolder.collapseIcon.setVisibility(View.GONE);
        }else{
            groupHolder.expandIcon.setVisibility(View.GONE);
            groupHolder.collapseIcon.setVisibility(View.VISIBLE);
        }
        groupHolder.titleText.setText(group.getCategoryName());
        // Total comes from this adapter's data, while the online count comes from ApiManager for
        // this category id; three online out of ten shows as "3/10".
        int memberCount = getChildrenCount(groupPosition);
        int onlineMemberCount = ApiManager.countUsersBySession(SessionListDef1.SessionType.SESSION_PERSON, group.getCategoryId());
        groupHolder.orgCountText.setVisibility(View.VISIBLE);
        // The plain count view is always hidden, and all counts go to the org count view.
        groupHolder.countText.setVisibility(View.GONE);
        boolean hideOnlineStatus = MsgApiHelper.isOnlineStatusHidden(activity);
        // With online status hidden, only the total is shown, for example "10", and the title
        // width is capped.
        if (hideOnlineStatus) {
            groupHolder.orgCountText.setText(String.valueOf(memberCount));
            groupHolder.titleText.setMaxWidth(maxTitleWidth);
        } else {
            groupHolder.orgCountText.setText(onlineMemberCount
                    + "/" + memberCount);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they change whenever the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return false;
    }

    /**
     * Views cached per group row and stored as the row's untagged tag.
     */
    class GroupViewHolder {
        ImageView expandIcon;
        ImageView collapseIcon;
        TextView titleText;
        TextView countText;
        TextView orgCountText;
    }

    /**
     * Views cached per friend row.
     */
    class ChildViewHolder {
        TextView nameText;
        SimpleDraweeView avatar;
        View avatarLayout;
        ImageView hideIcon;
    }



}
