/*
 * Shows the members of one organization as a list in which each row can be pinned to the top,
 * pinned again or unpinned, and a search box narrows the rows by remark or pinyin. onCreate
 * registers for EventBus, then initData resolves the organization and any cached member list, and
 * initView builds the adapter over that list. initView then starts a worker thread that fetches
 * the member list and passes it back to the UI thread to replace the adapter data. Pin buttons
 * only call OrgApi; a successful notify event triggers a fresh fetch, so the new order always
 * arrives through a reload.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.module.CacheManager;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OrgUserSortActivity extends BaseActivity {

    /**
     * Falls back to a blank OrgListDef when the lookup fails, so the later getOrgName and getOrgId
     * calls never run on a null org.
     */
    private OrgListDef org = null;
    private ListView listView;

    private static final String TAG = "OrgUserSortActivity";

    @Override
    public String getKey() {
        return TAG;
    }

    // 成员
    private List<OrgUserListDefRelational> userList;
    /**
     * Reused by filterUsers, which clears and refills it on every keystroke; the adapter holds
     * this same list, so its rows change with each search.
     */
    private List<OrgUserListDefRelational> searchResultList;

    private UserAdapter userAdapter;
    private EditText searchEditText;
    private TextView emptyTipView;

    @Override
    public void onBackPressed() {
        // With text in the search box, Back clears the search instead of leaving. setText("")
        // already fires afterTextChanged, which hides the tip and restores the full list; the
        // calls here repeat that and also hide the keyboard.
        if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
            searchEditText.setText("");
            showSearchEmptyTip(View.GONE, "");
            AppNavigator.hideSoftInput(this, searchEditText.getWindowToken());
            refreshAdapter(userList);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        userList = new ArrayList<>();
        searchResultList = new ArrayList<>();

        // The key must match the one written by start().
        String orgId = getIntent().getStringExtra("gbdjek.intent.action.ORG_ID");

        org = ApiManager.findOrgWithId(orgId);

        if (null == org) {
            org = new OrgListDef();
        }

        // Runs before initView, so userList already holds the cached or empty list when the
        // adapter is built.
        loadCacheUserList(orgId);
    }

    private void showSearchEmptyTip(int visibility, String tip) {

        // The text is only rewritten when the tip is shown; when hiding, the tip argument is
        // ignored and the old text stays behind the GONE view.
        if (visibility == View.VISIBLE) {
            emptyTipView.setText("没有找到与 \"" + tip + "\" 相关的人员");
        }

        emptyTipView.setVisibility(visibility);
    }

    /**
     * Puts the organization id under the same extra key that initData reads.
     */
    public static void start(Activity activity, String orgId) {
        Intent intent = new Intent(activity, OrgUserSortActivity.class);
        intent.putExtra("gbdjek.intent.action.ORG_ID", orgId);
        activity.startActivity(intent);
    }

    private void loadCacheUserList(final String orgId) {

        Timber.i("loadCacheOrgUserList begin");

        AppContext appContext = AppContext.getInstance();
        CacheManager cacheManager = appContext.getCacheManager();

        // A missing cache manager is replaced by a fresh instance so the lookup below can still
        // run.
        if (null == cacheManager) {
            cacheManager = new CacheManager();
        }

        if (!TextUtils.isEmpty(orgId)) {
            if (cacheManager.getOrgUserRelations().containsKey(orgId)) {
                // Unchecked cast of the cached value; a null stored value is caught by the check
                // below.
                userList = (List<OrgUserListDefRelational>) cacheManager.getOrgUserRelations().get(orgId);
            }
        }

        if (null == userList) {
            userList = new ArrayList<>();
        }

        // The wait dialog appears only when nothing is cached; onDataLoaded hides it once the
        // fetch returns.
        if (userList.size() <= 0) {
            // 缓存为空时显示等待对话框
            showWaittingDialog();
        }

        Timber.i("loadCacheOrgUserList end mContactsList size = %s", userList.size());
    }

    private void refreshAdapter(List<OrgUserListDefRelational> tempList) {
        // A null list is shown as zero rows.
        if (null == tempList) {
            tempList = new ArrayList<>();
        }

        // Before initView the adapter is null, so an early refresh does nothing.
        if (null != userAdapter) {
            userAdapter.setData(tempList);
        }
    }

    /**
     * 初始化页面
     */
    private void initView() {
        showHeaderBackBtn(true);
        // Uses the fixed title when the name is empty, as with the blank placeholder org from
        // initData.
        setHeaderText(!TextUtils.isEmpty(org. getOrgName()) ? org.getOrgName() : "组织成员");

        // The activity reuses the contacts layout; its no-history text and cancel button are
        // hidden on this screen.
        View noHistoryView = findViewById(R.id.org_contacts_no_history_tv);
        noHistoryView.setVisibility(View.GONE);
        View cancelView = findViewById(R.id.org_contacts_cancelbtn);
        cancelView.setVisibility(View.GONE);

        listView = (ListView)findViewById(R.id.org_contacts_lv);

        // The adapter starts on the cached list; setData swaps in other lists later.
        userAdapter = new UserAdapter(OrgUserSortActivity.this, userList);
        listView.setAdapter(userAdapter);

        emptyTipView = (TextView) findViewById(R.id.org_contactsl_noting_tv);
        searchEditText = (EditText) findViewById(R.id.org_contacts_editer);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Timber.i("mInputEditText addTextChangedListener");

                // Any text filters the list; clearing the box hides the tip and restores every
                // member.
                if (!TextUtils.isEmpty(s.toString())) {
                    searchUsers(s.toString());
                } else {
                    showSearchEmptyTip(View.GONE, "");
                    refreshAdapter(userList);
                }
            }
        });

        // Started only after the adapter exists, so onDataLoaded has an adapter to push the
        // fetched list into.
        loadDataAsync();
    }

    private void searchUsers(String search) {

        // With no members loaded, typing changes nothing: no filter runs and no tip is shown.
        if (null == userList || userList.size() <= 0) {
            return;
        }

        showSearchEmptyTip(View.GONE, "");

        if (TextUtils.isEmpty(search)) {
            refreshAdapter(userList);
            return;
        }

        filterUsers(search);

        // The tip shows only when the filter found nothing; e.g. searching "zh" when no remark or
        // pinyin contains "zh" shows 没有找到与 "zh" 相关的人员.
        if (null == searchResultList || searchResultList.size() <= 0) {
            showSearchEmptyTip(View.VISIBLE, search);
        }
    }

    /**
     * 使用线程加载数据
     */
    private void loadDataAsync() {

        Timber.i("loadDataSync begin");

        // Each call starts a new thread, and each pin notify calls this; every thread assigns
        // userList, so the last one to finish decides the list shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The hidden-status flag is read on the worker thread and passed to the fetch.
                boolean isHidden = MsgApiHelper.isOnlineStatusHidden(getApplicationContext());

                // The field is replaced off the UI thread; views see the new list only through
                // onDataLoaded.
                userList = OrgApi.getOrgUserContacts(org.getOrgId(), 0, isHidden);

                onDataLoaded();
            }
        }).start();
    }

    /**
     * 按备注或拼音过滤成员
     */
    private void filterUsers(String search) {
        searchResultList.clear();

        if (null != userList && userList.size() > 0) {
            for (OrgUserListDefRelational user : userList) {
                // String.contains makes this a case-sensitive substring match on either field;
                // e.g. with pinyin "zhangsan", "san" matches but "San" does not.
                if (user.getOrgRemark().contains(search) || user.getPinYin().contains(search)) {
                    searchResultList.add(user);
                }
            }
        }

        // The adapter is pointed at searchResultList itself, not at a copy made here.
        refreshAdapter(searchResultList);
    }

    private void onDataLoaded() {
        Timber.i("loadDataSync end");

        // Views and the adapter must be touched on the UI thread, so the result is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideWaittingDialog();

                if (null != userAdapter) {
                    // This always shows the full list, even while search text is still in the box.
                    userAdapter.setData(userList);
                }
            }
        });
    }

    /**
     * 用户的适配器
     */
    private class UserAdapter extends BaseAdapter {
        /**
         * The adapter's own reference shadows the activity's userList; setData replaces it.
         */
        private List<OrgUserListDefRelational> userList;
        private Context context;
        /**
         * Holds the hidden-status flag, read once at construction. When true, every row is
         * coloured as online and the avatar flag is set.
         */
        private boolean online = false;
        private int maxNameWidth = 0;

        public UserAdapter(Context context, List<OrgUserListDefRelational> userList) {
            this.userList = userList;
            this.context = context;
            online = MsgApiHelper.isOnlineStatusHidden(context);
            // Width cap for the name while the authorization label is also visible. E.g. if 180dp
            // converts to 540px on a 1080px-wide screen, the cap is 540px.
            maxNameWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dipToPx(180.0F, context);
        }

        private void setLevelIcon(TextView nameView, OrgUserListDefRelational user) {

            // The level is looked up with the activity's org id, not the user's own getOrgId.
            OrgUserListDefRelational.OrgUserLevels orgUserLevel =
                    OrgUserListDefRelational.getOrgUserLevel(user.getUid(), org.getOrgId());

            int iconResId = 0;
            switch (orgUserLevel) {
                case SUPER_ADMIN:
                    // 超级管理员
                    iconResId = R.drawable.ic_admin;
                    break;
                case SYSTEM_MANAGER:
                    // 系统管理员
                    iconResId = R.drawable.ic_deputy_admin;
                    break;
                case GUEST:
                    // 游客
                    iconResId = R.drawable.ic_guest;
                    break;
                default:
                    iconResId = 0;
                    break;
            }

            // Clears any icon left on a recycled row.
            if (iconResId == 0) {
                nameView.setCompoundDrawables(null, null,null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(iconResId);
                // setCompoundDrawables draws a drawable using its bounds, so they are set to its
                // minimum size first. The icon sits to the right of the name.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                nameView.setCompoundDrawables(null, null, drawable, null);
            }
        }

        /**
         * Keeps the passed list itself, without copying it, and redraws every row.
         */
        public void setData(List<OrgUserListDefRelational> userList) {
            this.userList = userList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (userList != null) {
                return userList.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (userList != null) {
                return userList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change when the list is filtered or
            // reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.org_user_sort_item, null);
                holder.topAgainButton = (TextView) convertView.findViewById(R.id.org_user_sort_top_again_btn);
                holder.cancelButton = (TextView) convertView.findViewById(R.id.org_user_sort_cancel_btn);
                holder.topButton = (TextView) convertView.findViewById(R.id.org_user_sort_top_btn);
                holder.subTextView = (TextView) convertView.findViewById(R.id.org_user_sort_item_sub_tv);
                holder.oauthTextView = (TextView) convertView.findViewById(R.id.org_user_sort_item_sub_oauth_tv);
                holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.org_user_sort_item_avatar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final OrgUserListDefRelational user = (OrgUserListDefRelational) getItem(position);

            // For a member who has not agreed, the authorization label is shown and the name is
            // capped so both fit; otherwise the cap is removed.
            if (!user.isAgree()) {
                holder.subTextView.setMaxWidth(maxNameWidth);
                holder.oauthTextView.setVisibility(View.VISIBLE);
            } else {
                holder.subTextView.setMaxWidth(Integer.MAX_VALUE);
                holder.oauthTextView.setVisibility(View.GONE);
            }

            // Prefers the organization remark and falls back to the nickname.
            String sub = user.getOrgRemark();

            if (TextUtils.isEmpty(sub)) {
                sub = user.getNickname();
            }

            holder.subTextView.setText(sub);

            // A name is coloured as online when the hidden flag is set, or when status > 0 and
            // getOrgUserVisible is 0.
            if (online || (user.getStatus() > 0 && user.getOrgUserVisible() == 0)) {
                holder.subTextView.setTextColor(context.getResources().getColor(R.color.on_line_name_color));
                holder.oauthTextView.setTextColor(context.getResources().getColor(R.color.on_line_name_color));
            } else {
                holder.subTextView.setTextColor(context.getResources().getColor(R.color.off_line_name_color));
                holder.oauthTextView.setTextColor(context.getResources().getColor(R.color.off_line_name_color));
            }

            // This check needs status exactly 1. E.g. status 2 with visibility 0 colours the name
            // as online but passes false to the avatar loader.
            boolean isSetOffLineIcon = online || (1 == user.getStatus() && user.getOrgUserVisible() == 0);

            FrescoImageLoader.loadUserAvatar(context, holder.avatarView, user.getAvatarThumbnailUrl(), isSetOffLineIcon);

            // Listeners are set on every bind so a recycled row always acts on the user it now
            // shows.
            holder.topButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both pin and pin-again send true. The list is not reordered here; the
                    // reorder arrives via the notify event and reload.
                    OrgApi.setTopOfOrgUserList(OrgUserSortActivity.this.getMyUid(), user.getOrgId(), user.getUid(), true);
                }
            });

            holder.topAgainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrgApi.setTopOfOrgUserList(OrgUserSortActivity.this.getMyUid(), user.getOrgId(), user.getUid(), true);
                }
            });

            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrgApi.setTopOfOrgUserList(OrgUserSortActivity.this.getMyUid(), user.getOrgId(), user.getUid(), false);
                }
            });

            // A topSeq above 0 marks a pinned member, who gets cancel, plus pin-again unless
            // already at position 0. E.g. a pinned row at position 2 shows cancel and pin-again,
            // while at position 0 it shows only cancel. Positions count within the list currently
            // in the adapter, which may be search results.
            if (user.getTopSeq() > 0) {
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.topButton.setVisibility(View.GONE);

                if (position <= 0) {
                    holder.topAgainButton.setVisibility(View.GONE);
                } else {
                    holder.topAgainButton.setVisibility(View.VISIBLE);
                }

            } else {
                holder.cancelButton.setVisibility(View.GONE);
                holder.topAgainButton.setVisibility(View.GONE);
                holder.topButton.setVisibility(View.VISIBLE);
            }

            setLevelIcon(holder.subTextView, user);

            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppNavigator.openPersonDetail(OrgUserSortActivity.this, user.getUid(),
                            PersonChatHistoryListDef.EnterType.ENTER_ORG, org.getOrgId(),
                            org.getOrgName(), "");
                }
            });

            return convertView;
        }

        /**
         * Caches each row's views through setTag so getView skips findViewById on recycled rows.
         */
        class ViewHolder {
            SimpleDraweeView avatarView;
            TextView subTextView;
            TextView oauthTextView;
            TextView topButton;
            TextView topAgainButton;
            TextView cancelButton;
        }
    }

    // ----------------------------------- 系统回调 -----------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_contact_activity);

        // Registered before any data loads and unregistered in onDestroy, so pin events are only
        // handled while the activity lives.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // ----------------------------------- EventBus回调 -----------------------------------

    public void onEventMainThread(final WbEvent event) {
        // Only a notify with code 200 triggers a reload; any other code is ignored.
        if (WbEvent.ActionType.WB_SET_TOP_OF_ORG_USER_LIST_API_NOTIFY == event.getAction()) {

            if (event.getCode() == 200) {
                loadDataAsync();
            } else {
                return;
            }
        } else if (WbEvent.ActionType.WB_SET_TOP_OF_ORG_USER_LIST_API == event.getAction()) {
            // Shows a toast chosen by the event key, with an empty fallback.
            ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
        }
    }

}
