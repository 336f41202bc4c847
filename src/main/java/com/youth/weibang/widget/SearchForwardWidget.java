/*
 * Runs a search overlay on the contact-selection screen, held as a single static instance. show
 * creates the instance, which hides the hint view and builds a UnifySearchView over the container.
 * Typed keywords go to listener.onKeywordChanged, and the caller returns results through setUsers.
 * Checkbox taps go to listener.onUserChecked, and the caller pushes the new selection through
 * setSelectedUsers, which redraws rows so that isSelected re-evaluates every checkbox. Cancelling
 * or calling hide runs destroy, which saves history, closes the panel, restores the hint and
 * clears the instance.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.ui.SelectContactActivity;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.SkinResources;

import java.util.List;

import timber.log.Timber;

/**
 * 搜索转发Widget
 */

public class SearchForwardWidget {
    private Activity activity;
    private UnifySearchView panel;

    /**
     * Receives checkbox taps and keyword changes; each call site skips it when it is null.
     */
    private SelectListener listener;
    private SearchForwardAdapter adapter;
    public static SearchForwardWidget instance = null;
    private FrameLayout container;
    private View hintView;
    /**
     * Already-chosen users. A row counts as checked when an entry matches its uid, group id and
     * session type; null means nothing is selected.
     */
    private List<SimpleUserInfoDef> selectedUsers = null;
    /**
     * Decides checkbox behaviour: transfer-accounts mode restricts selection to org users, and
     * message-transmit mode enables every row.
     */
    private SelectContactActivity.ForwardMode mode;

    /**
     * The fields must be assigned before setupView, because setupView reads activity, container
     * and hintView and its callbacks use listener.
     */
    private SearchForwardWidget(Activity activity, FrameLayout container, View hintView, SelectContactActivity.ForwardMode mode, List<SimpleUserInfoDef> checkedForTransferAccounts, SelectListener listener) {
        this.activity = activity;
        this.container = container;
        this.hintView = hintView;
        this.mode = mode;
        this.listener = listener;
        this.selectedUsers = checkedForTransferAccounts;
        setupView();
    }

    /**
     * Returns null before the first show and after destroy.
     */
    public static SearchForwardWidget getInstance() {
        return instance;
    }

    /**
     * Builds and stores a new instance; construction immediately sets up the panel.
     */
    public static void show(Activity activity, FrameLayout container, View hintView, SelectContactActivity.ForwardMode mode, List<SimpleUserInfoDef> checkedForTransferAccounts, SelectListener listener) {
        instance = new SearchForwardWidget(activity, container, hintView, mode, checkedForTransferAccounts, listener);
    }

    /**
     * Returns true when a showing instance was closed, and false when none existed.
     */
    public static boolean hide() {
        if (instance != null) {
            instance.destroy();
            return true;
        }
        return false;
    }

    /**
     * The adapter is created before the panel because the panel receives it. Cancel tears the
     * widget down, a search forwards the keyword to the listener, and an edit click does nothing.
     */
    private void setupView() {
        Timber.i("addView >>> ");
        hintView.setVisibility(View.GONE);
        adapter = new SearchForwardAdapter();
        panel = new UnifySearchView(activity, container, adapter, false);
        panel.setListener(new UnifySearchView.SearchListener() {
            @Override
            public void onCancel() {
                destroy();
            }

            @Override
            public void onSearch(String keyword) {
                if (listener != null) {
                    listener.onKeywordChanged(keyword);
                }
            }

            @Override
            public void onEditClick() {

            }
        });
    }

    /**
     * Saves history before closing the panel. Clearing instance makes later hide calls return
     * false and getInstance return null.
     */
    private void destroy() {
        Timber.i("onDestory >>> ");
        panel.addToHistory();
        panel.close();
        hintView.setVisibility(View.VISIBLE);
        instance = null;
    }

    private String getCurrentUid() {
        return SyncManager.getUid();
    }

    class SearchForwardAdapter extends BaseAdapter {
        private List<SimpleUserInfoDef> users;

        SearchForwardAdapter() {

        }

        public void setUsers(List<SimpleUserInfoDef> users) {
            this.users = users;
            this.notifyDataSetChanged();
        }

        /**
         * CATEGORY users enter as a person, with the current uid and the fixed contacts label.
         * ORG_USER and GROUP_USER use the user's own group id and name. These three classifies
         * also set diaplay_name from getGroupName. Any other classify returns only user_id, so its
         * row later shows the plain name.
         */
        private ContentValues buildValues(SimpleUserInfoDef user) {

            if (user == null) {
                return new ContentValues();
            }

            ContentValues cv = new ContentValues();
            cv.put("user_id", user.getUid());
            if (user.getUserClassify() == SimpleUserInfoDef.UserClassify.CATEGORY.ordinal()) {
                cv.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal());
                cv.put("enter_id", getCurrentUid());
                cv.put("enter_name", "联系人");

            } else if (user.getUserClassify() == SimpleUserInfoDef.UserClassify.ORG_USER.ordinal()) {
                cv.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal());
                cv.put("enter_id", user.getGroupId());
                cv.put("enter_name", user.getGroupName());
            } else if (user.getUserClassify() == SimpleUserInfoDef.UserClassify.GROUP_USER.ordinal()) {
                cv.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_GROUP.ordinal());
                cv.put("enter_id", user.getGroupId());
                cv.put("enter_name", user.getGroupName());
            } else {
                return cv;

            }
            cv.put("diaplay_name", user.getGroupName());


            return cv;
        }

        @Override
        public int getCount() {
            if (users != null) {
                return users.size();
            }

            return 0;
        }

        /**
         * Returns an empty SimpleUserInfoDef rather than null when no list is held, so the cast in
         * getView always gets an object.
         */
        @Override
        public Object getItem(int i) {
            if (users != null) {
                return users.get(i);
            }
            return new  SimpleUserInfoDef();
        }

        @Override
        public long getItemId(int i) {
            if (users != null) {
                return i;
            }
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(activity).inflate(R.layout.select_org_member_foraction, null);
                viewHolder.avatar = (SimpleDraweeView) view.findViewById(R.id.org_listview_avatar);
                viewHolder.nameText = (TextView) view.findViewById(R.id.org_listview_item_tv);
                viewHolder.levelText = (TextView) view.findViewById(R.id.org_listview_classify_line);
                viewHolder.checkBox = (PrintCheck)view.findViewById(R.id.org_listview_item_cb);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Member classifies, and any classify not listed, load a personal avatar. ORG loads a
            // styled organization avatar with the display name, and GROUP loads the generic group
            // avatar.
            final SimpleUserInfoDef user = (SimpleUserInfoDef) getItem(i);
            if (SimpleUserInfoDef.UserClassify.CATEGORY_USER.ordinal() == user.getUserClassify()
                    || SimpleUserInfoDef.UserClassify.ORG_USER.ordinal() == user.getUserClassify()
                    || SimpleUserInfoDef.UserClassify.GROUP_USER.ordinal() == user.getUserClassify()) {
                FrescoImageLoader.loadUserAvatar(activity, viewHolder.avatar, user.getAvatarUrl(), true);
            } else if (SimpleUserInfoDef.UserClassify.ORG.ordinal() == user.getUserClassify()) {
                FrescoImageLoader.loadOrgAvatarWithStyle(activity, viewHolder.avatar, user.getAvatarUrl(),
                        user.getDisplayUserName(),
                        SkinResources.getSkinId(activity));
            } else if (SimpleUserInfoDef.UserClassify.GROUP.ordinal() == user.getUserClassify()) {
                FrescoImageLoader.loadQunAvatar(activity, viewHolder.avatar, "");
            } else {
                FrescoImageLoader.loadUserAvatar(activity, viewHolder.avatar, user.getAvatarUrl(), true);
            }

            // In transfer-accounts mode, a non-org user gets a disabled checkbox showing the
            // cancel icon and is never checked. An org user's box is enabled, reset to unchecked,
            // then set from isSelected. In message-transmit mode every row is reset and then
            // checked from isSelected. Other modes leave the recycled checkbox as it was.
            if (mode == SelectContactActivity.ForwardMode.TRANSFER_ACCOUNTS) {
                if (!user.isOrgUser()) {
                    viewHolder.checkBox.setIconTextRes(R.string.wb_icon_circle_cancel, R.string.wb_icon_circle_cancel);
                    viewHolder.checkBox.setChecked(false);
                    viewHolder.checkBox.setEnabled(false);
                } else {
                    viewHolder.checkBox.setIconTextRes(R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n);
                    viewHolder.checkBox.setEnabled(true);
                    viewHolder.checkBox.setChecked(false);
                    boolean checked = isSelected(user.getUid(), user.getGroupId(), user.getSessionType());
                    viewHolder.checkBox.setChecked(checked);
                }
            } else if (mode == SelectContactActivity.ForwardMode.TRANSMIT_MSG) {
                viewHolder.checkBox.setIconTextRes(R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n);
                viewHolder.checkBox.setChecked(false);
                boolean checked = isSelected(user.getUid(), user.getGroupId(), user.getSessionType());
                viewHolder.checkBox.setChecked(checked);
            }

            // Only reports the tap. The checkbox's state changes when the caller passes an updated
            // selection to setSelectedUsers, which redraws the rows.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserChecked(user);
                    }
                }
            });

            // Uses the same header rule as the contact search: row 0 always shows one, and later
            // rows show one only when their classify differs from the previous row. For example,
            // classifies [0, 3, 3] give 好友 at rows 0 and 1 and none at row 2. The raw values 0 and
            // 3 share the friends label.
            if (i == 0) {
                viewHolder.levelText.setVisibility(View.VISIBLE);

                switch (user.getUserClassify()) {
                    case 0:
                    case 3:
                        viewHolder.levelText.setText("好友");
                        break;
                    case 1:
                        viewHolder.levelText.setText("组织");
                        break;
                    case 2:
                        viewHolder.levelText.setText("群组");
                        break;
                    case 4:
                        viewHolder.levelText.setText("组织成员");
                        break;
                    case 5:
                        viewHolder.levelText.setText("群成员");
                        break;
                }
            } else {
                if (users.get(i - 1).getUserClassify() == user.getUserClassify()) {
                    viewHolder.levelText.setVisibility(View.GONE);
                } else {
                    Timber.i("getUserClassify = %s",user.getUserClassify() );
                    viewHolder.levelText.setVisibility(View.VISIBLE);
                    switch (user.getUserClassify()) {
                        case 0:
                        case 3:
                            viewHolder.levelText.setText("好友");
                            break;
                        case 1:
                            viewHolder.levelText.setText("组织");
                            break;
                        case 2:
                            viewHolder.levelText.setText("群组");
                            break;
                        case 4:
                            viewHolder.levelText.setText("组织成员");
                            break;
                        case 5:
                            viewHolder.levelText.setText("群成员");
                            break;
                    }
                }
            }

            // Appends diaplay_name in parentheses when it is non-empty. For example, an ORG_USER
            // named A whose group is called B shows "A (B)". Rows without that key, or with an
            // empty group name, show the display name alone.
            final ContentValues cv = buildValues(user);
            String enter_name = cv.getAsString("diaplay_name");
            if (!TextUtils.isEmpty(enter_name)) {
                viewHolder.nameText.setText(user.getDisplayUserName() + " (" + enter_name + ")");
            } else {
                viewHolder.nameText.setText(user.getDisplayUserName());
            }


            return view;
        }

        class ViewHolder {
            SimpleDraweeView avatar;
            TextView nameText;
            TextView levelText;
            PrintCheck checkBox;
        }
    }

    /**
     * Callbacks from the overlay to the hosting screen: a row's checkbox was tapped, or the search
     * text changed.
     */
    public interface SelectListener {
        void onUserChecked(SimpleUserInfoDef user);
        void onKeywordChanged(String keyword);
    }


    /**
     * Linear scan that requires all three of uid, group id and session type to match. A null or
     * empty selection returns false.
     */
    private boolean isSelected(String uid, String groupId, int sessionType) {
        if (selectedUsers != null && selectedUsers.size() > 0) {
            for (SimpleUserInfoDef u : selectedUsers) {
                if (TextUtils.equals(u.getUid(), uid) && TextUtils.equals(u.getGroupId(), groupId) && u.getSessionType() == sessionType) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Hands the list to the adapter. A non-empty result shows the result area and hides the empty
     * and history views; a null or empty result shows the panel's no-result state.
     */
    public void setUsers(List<SimpleUserInfoDef> result) {
        this.adapter.setUsers(result);
        if (result!=null && result.size() > 0) {
            panel.setResultVisibility(View.VISIBLE);
            panel.setNothingVisibility(View.GONE);
            panel.setHistoryVisibility(View.GONE);
        } else {
            panel.showNoResult();
        }
    }

    /**
     * Replaces the selection and redraws the rows so every checkbox reflects it; the redraw is
     * skipped while there is no adapter.
     */
    public void setSelectedUsers(List<SimpleUserInfoDef> users) {
        selectedUsers = users;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
