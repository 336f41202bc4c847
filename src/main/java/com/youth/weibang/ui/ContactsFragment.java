/*
 * Shows the address book as up to four swipeable tabs: contact categories with their people,
 * organizations with their members, groups with their members, and activities with their users.
 * Each tab is a FloatingGroupExpandableListView bound to a FloatingGroupAdapter that wraps the
 * tab's own adapter, and every adapter reads from one shared CacheManager. Loader methods fill the
 * cache on background threads, then post a refresh that pushes the cache into the adapters on the
 * main thread. onCreate registers for EventBus events and obtains the cache, onCreateView builds
 * the lists and tabs and loads the current page, and onEventMainThread turns server events into
 * reloads, tab rebuilds and toasts.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ActionExpandableAdapter;
import com.youth.weibang.adapter.GroupExpandableAdapter;
import com.youth.weibang.adapter.ContactGroupAdapter;
import com.youth.weibang.adapter.OrgListAdapter;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.common.ActivityHelper2;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.MarketReviewChecker;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserListDef;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonInfoDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.dialog.OrgMemberDialog;
import com.youth.weibang.module.CacheManager;
import com.youth.weibang.module.OrgChatManager;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.ui.fragments.BaseHeaderFragment;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupAdapter;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.WaitingDialogHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * 通讯录
 */
public class ContactsFragment extends BaseHeaderFragment {

    /**
     * Inflated in onCreateView. The header helpers, setHeaderTitle, initTabPager and the delayed
     * tab rebuild all look views up through it, so none of them may run before onCreateView.
     */
    private View rootView;

//==================================================================================================
// 刷新一级分组列表
//==================================================================================================

    private void refreshContactsView() {
        // Runs on the main thread, reached through postCategoryRefresh. It first clears any
        // loading indicator, including the one shown by the create, rename or delete category
        // actions, so that indicator ends whenever fresh category data is rendered. It then hands
        // the cache's category list and its categoryId-to-people map to the adapter.
        hideLoading();
        if (categoryAdapter != null) {
            categoryAdapter.setData(cache.getCategoryList(), cache.getPersonInfoMap());
            categoryAdapter.notifyDataSetChanged();
        }

        // The list view is bound to the wrapper, not to categoryAdapter, so the wrapper is
        // notified as well as the inner adapter.
        if (categoryWrapper != null) {
            categoryWrapper.notifyDataSetChanged();
        }

        // Every refresh ends here so that a tab left with exactly one group shows that group
        // already open.
        expandAllGroups();
    }

    private void postRefreshGroupView() {

        // Callers are loader threads. While attached, the refresh goes through the activity's
        // runOnUiThread. When detached it still reaches the main thread through a main-looper
        // Handler, so the adapters are updated even with no activity. notifyOrgDataChanged has no
        // such fallback.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshGroupView();
                }
            });
        } else {

            // A new Handler on the main Looper is made for each call; it is used only for this one
            // post.
            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshGroupView();
                }
            });
        }
    }

//==================================================================================================
// 刷新群
//==================================================================================================

    private void refreshGroupView() {
        // Same shape as refreshContactsView for the groups tab: hide loading, push the cache's
        // group list and groupId-to-members map into groupAdapter, notify both adapter and
        // wrapper, then auto-expand a lone group.
        hideLoading();
        if (groupAdapter != null) {
            groupAdapter.updateData(cache.getGroupList(), cache.getGroupUserMap());
            groupAdapter.notifyDataSetChanged();
        }

        if (groupWrapper != null) {
            groupWrapper.notifyDataSetChanged();
        }

        expandAllGroups();
    }

    /**
     * Activity counterpart of postRefreshGroupView, with the same runOnUiThread path and
     * main-looper fallback; used by loadActionsAsync.
     */
    private void postRefreshActionView() {

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshActionView();
                }
            });
        } else {

            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshActionView();
                }
            });
        }
    }

//==================================================================================================
// 刷新活动
//==================================================================================================

    private void refreshActionView() {
        // Pushes the cache's activity list and actionId-to-users map into actionAdapter on the
        // main thread, then notifies the wrapper and auto-expands a single activity.
        hideLoading();
        if (actionAdapter != null) {
            actionAdapter.updateData(cache.getActionList(), cache.getActionUserMap());
            actionAdapter.notifyDataSetChanged();
        }

        if (actionWrapper != null) {
            actionWrapper.notifyDataSetChanged();
        }

        expandAllGroups();
    }

//==================================================================================================
// 刷新所有的数据列表
//==================================================================================================

    private void refreshAllData() {
        // Reloads every tab whose adapter and wrapper exist, which is only true once onCreateView
        // has run. The org list is reloaded only for org users, and activities only when the local
        // database holds at least one, the same conditions setupTabs uses to show those tabs. Each
        // load starts its own thread, so the four can finish in any order.
        if (ApiManager.isOrgUser() && orgAdapter != null && orgWrapper != null) {
            // 刷新组织通讯录
            loadOrgData("notifyDataContacts");
        }

        if (categoryAdapter != null && categoryWrapper != null) {
            // 刷新一级分组
            loadCategoriesWithUsersAsync();
        }

        if (groupWrapper != null && groupAdapter != null) {
            // 刷新群
            loadGroupsWithUsersAsync();
        }

        // The database count is checked before the null checks, so it is queried on every call,
        // even before onCreateView.
        if (ActionListDef.getDbActionListCount() > 0 && actionWrapper != null && actionAdapter != null) {
            // 刷新活动
            loadActionsAsync();
        }
    }

    /**
     * Cast from getActivity() in onCreate and fetched again in onResume or onHiddenChanged if
     * still null. showRightPopMenu calls its showPopupMenuView, which is why BaseActivity is
     * required here rather than a plain Activity.
     */
    public BaseActivity activity;
    /**
     * Each tab has three parts: the list view, the concrete adapter that holds the tab's data, and
     * the FloatingGroupAdapter wrapper that the list view is actually bound to. Group positions
     * read from row tags index into the wrapper.
     */
    public FloatingGroupExpandableListView categoryListView;
    public ContactGroupAdapter categoryAdapter;
    private FloatingGroupAdapter categoryWrapper;

    public FloatingGroupExpandableListView groupListView;
    public GroupExpandableAdapter groupAdapter;
    private FloatingGroupAdapter groupWrapper;

    public FloatingGroupExpandableListView actionListView;
    public ActionExpandableAdapter actionAdapter;
    private FloatingGroupAdapter actionWrapper;

    private FloatingGroupAdapter orgWrapper;
    public FloatingGroupExpandableListView orgListView;
    public OrgListAdapter orgAdapter;

    /**
     * Its pages are the list views chosen in setupTabs. Page titles such as 联系人 and 组织 are
     * compared throughout the class to decide which tab is current.
     */
    public ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicator underlineIndicator;

    /**
     * Shared store for all four tabs' lists and maps. It comes from AppContext, or is a new empty
     * one if AppContext has none, and is saved back to AppContext in onPause and when the fragment
     * is hidden. Loader threads write it and the main-thread refresh methods read it.
     */
    private CacheManager cache = null;


    // 是否隐藏在线状态
    private boolean networkFlag = false;

    /**
     * Set to true only by loadOrgData("event"). The next refreshOrgView passes it to the org
     * adapter and then resets it, so only the first org refresh after an org event sees true.
     */
    private boolean eventRefreshing = false;

    private void openAddFriend() {
        // Plain add-friend entry: the same activity openAddOrgMember opens, but with no extras.
        startActivity(new Intent(activity, AddMainActivity.class));
        ActivityHelper.slideInFromRightTransition(activity);
    }

    private void openCreateGroup()
    {
        // Uses getActivity() rather than the activity field, so it works even if the field has not
        // been set yet.
        startActivity(new Intent(getActivity(), GroupCreateActivity.class));
        ActivityHelper.slideInFromRightTransition(getActivity());
    }



    /**
     * Assigned only when a category is deleted from the long-press menu. dismissProgressDialog
     * closes it when any category or group event arrives.
     */
    private CustomDialog progressDialog;

    /**
     * Nulls the field after cancelling, so a second event finds nothing to close and does nothing.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * 按置顶顺序刷新组织列表
     */
    private void sortOrgByTopSeq() {
        // Called from onEventMainThread after a successful pin or unpin of an org, so the OrgApi
        // query runs on the main thread. Only the org list is replaced; the member map is kept, so
        // members stay under their orgs while the order changes.
        Timber.i("sortOrgByTopSeq >>> ");
        cache.setOrgList(OrgApi.getAllOrgList(userId));
        notifyOrgDataChanged();
    }

    /**
     * Filled from SyncManager in onCreate. Until then it is empty, and every OrgApi query and
     * relation lookup keyed by it would use that empty id.
     */
    private String userId = "";

    /**
     * Replaced on every openOrgChat. While the fragment is resumed and visible, every incoming
     * WbEvent is handed to it before any other handling.
     */
    private CallPaymentController payWidget = null;

    /**
     * The dialog from the most recent org-member click. It is cleared in onPause, so a
     * phone-number response that arrives after the pause is dropped by showPhoneResult.
     */
    private OrgMemberDialog phoneDialog = null;

    private void onViewsReady() {

    }

    /**
     * Reached from the underline indicator's page listener. The page title is compared with the
     * same four strings setupTabs sets as view tags. The header is set up for that tab, and its
     * data is loaded only when the cached list is null or empty. A tab that already has cached
     * data is shown as it is, and events keep it current.
     */
    private void selectPage(int position) {
        // Keeps the tab strip highlighting the same page after a swipe.
        tabIndicator.setCurrentItem(position);
        String pagerTitle = (String) viewPager.getAdapter().getPageTitle(position);
        Timber.i("onPageSelected pagerTitle = %s", pagerTitle);
        if (TextUtils.equals(pagerTitle, "联系人")) {
            showContactsMenu();
            if (cache.getCategoryList() == null || cache.getCategoryList().size() <= 0) {
                loadCategoriesWithUsersAsync();
            }
        } else if (TextUtils.equals(pagerTitle, "群组")) {
            showGroupMenu();
            if (cache.getGroupList() == null || cache.getGroupList().size() <= 0) {
                loadGroupsWithUsersAsync();
            }
        } else if (TextUtils.equals(pagerTitle, "组织")) {
            showOrgMenu();
            if (cache.getOrgList() == null || cache.getOrgList().size() <= 0) {
                loadOrgData("onPageSelected");
            }
        } else if (TextUtils.equals(pagerTitle, "活动")) {
            // The activity tab has no pop menu. Its header shows only a search icon, in the image
            // slot the other tabs use for their menu.
            setupHeaderSearch();
            if (cache.getActionList() == null || cache.getActionList().size() <= 0) {
                loadActionsAsync();
            }
        }
    }

    /**
     * Called when the lower-org phone request answers. A null response (any non-200 code) still
     * opens the member dialog's menu, with an empty phone string. A response opens the menu with
     * its target phone. Nothing happens when phoneDialog has already been cleared.
     */
    private void showPhoneResult(ResBodyGetLowerOrgUserPhone resPhone) {
        if (null != resPhone) {
            if (null != phoneDialog) {
                phoneDialog.showAllMenu(resPhone.getData().getToPhone());
            }
        } else {
            if (null != phoneDialog) {
                phoneDialog.showAllMenu("");
            }
        }
    }

//==================================================================================================
// Description: 分组编辑对话框
//==================================================================================================
    private void showCategoryEditDialog(final CategoryListDef category, String title, final String action) {

        // Used for two actions: "create", where category is null, and "rename", where category is
        // the category being renamed. Any other action string makes the OK button only close the
        // dialog.
        final CustomDialog customDialog = new CustomDialog(activity);

        // The dialog is shown first and its window's content is then replaced with the edit-text
        // layout. Every view below is found in that window, so show() has to come before these
        // lookups.
        customDialog.show();

        final Window window = customDialog.getWindow();

        window.setContentView(R.layout.dialog_normal_edit_text);

        //设置dialog标题
        final TextView title_tv = (TextView) window.findViewById(R.id.dialog_normal_edit_text_header);
        title_tv.setText(title);
        final TextView lbtv = (TextView) window.findViewById(R.id.dialog_normal_edit_text_lb_tv);
        //限制EditText输入长度为20个字符
        final EditText editTxt = (EditText) window.findViewById(R.id.dialog_normal_edit_text_editer);
        // The filter blocks typing past 20 characters, so the length never goes above 20. The
        // watcher below shows what remains, for example 20 - 15 = 5 after 15 characters. It toasts
        // each time text changes while the field is full.
        editTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        //更改EditText输入一旦达到20个字符就有Toast提示
        editTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int curl = 20 - editTxt.length();
                lbtv.setText(curl + "");

                if (s.toString().length() >= 20) {
                    ToastUtils.showToastText(activity, "分组名最长20个字符");
                }
            }
        });


        //设置按钮
        Button sureBtn = (Button) window.findViewById(R.id.dialog_normal_edit_text_sure_btn);
        Button cancelBtn = (Button) window.findViewById(R.id.dialog_normal_edit_text_cancel_btn);
        // The name is checked for emptiness after trimming, but the untrimmed text is what gets
        // sent, so surrounding spaces reach the server. The result comes back as a WB_ADD_CATEGORY
        // or WB_RENAME_CATEGORY event, which reloads the categories; that reload's refresh hides
        // the loading indicator shown here.
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.log("ContactsFragment", "sure button clicked");
                ActivityHelper2.hideSoftKeyboard(activity);
                // The action is compared with equals on the action string itself, so it must be
                // non-null.
                if (action.equals("rename")) {
                    AppLogger.log("ContactsFragment", "rename" + editTxt.getText().toString());
                    if (!TextUtils.isEmpty(editTxt.getText().toString().trim())) {
                        // Rename uses category.getCategoryId(), so the rename path needs a
                        // non-null category. The create path never touches it.
                        ApiManager.updateCategory(category.getCategoryId(), editTxt.getText().toString());
                        showLoading("重命名分组中...");
                    } else {
                        ToastUtils.showToastText(activity, "分组名不能为空");
                    }
                } else if (action.equals("create")) {
                    AppLogger.log("ContactsFragment", "create" + editTxt.getText().toString());
                    if (!TextUtils.isEmpty(editTxt.getText().toString().trim())) {
                        ApiManager.addCategory(editTxt.getText().toString());
                        showLoading("创建分组中...");
                    } else {
                        ToastUtils.showToastText(activity, "分组名不能为空");
                    }
                }
                // The dialog closes in every case, including an empty name that only produced a
                // toast, so the user must reopen it to try again.
                customDialog.cancel();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.log("ContactsFragment", "cancel button clicked");
                ActivityHelper2.hideSoftKeyboard(activity);
                customDialog.cancel();
            }
        });
    }

    /**
     * Starts the activity with no slide transition and no extras; used for the industry-creation
     * screen.
     */
    private void startActivityOfClass(Class<?> clz)
    {
        startActivity(new Intent(activity, clz));
    }

    /**
     * First, quick member load used by loadOrgData when the cache was empty. Only the first 20
     * orgs in list order are queried, with a limit of 30 passed for each. The results go into a
     * fresh map that replaces the cache's map in one step, so with 25 orgs, five have no entry
     * until loadAllOrgUsers runs.
     */
    private void loadOrgUsersSimple(List<OrgListDef> orgList) {
        // 加载简单的组织成员列表，每个组织加载30条
        Timber.i("loadOrgUserData orgusersimplelist start ==================================");
        ConcurrentHashMap<String, List<OrgUserListDefRelational>> tempOrgUserMap = new ConcurrentHashMap();

        int counter = 0;

        // A null or empty org list still replaces the cache's map, with an empty one.
        if (orgList != null && orgList.size() > 0) {
            for (OrgListDef org : orgList) {
                List<OrgUserListDefRelational> orgUserDefList = OrgApi.getSimpleOrgUsers(org.getOrgId(), 30);
                tempOrgUserMap.put(org.getOrgId(), orgUserDefList);

                // 最多加载20个组织
                if (++counter >= 20) {
                    // The counter is pre-incremented after each put, so it reaches 20 on the 20th
                    // org and the loop stops with exactly 20 entries.
                    break;
                }
            }
        }

        cache.setOrgUserRelations(tempOrgUserMap);
        Timber.i("loadOrgUserData orgusersimplelist end ==================================");
    }

    /**
     * 根据当前的页面加载对应的数据
     */
    private void loadCurrentPageData() {
        // Loads only the tab that is showing. A title matching none of the four, for example when
        // the pager adapter returns no title, falls through to loading every tab.
        final String pagerTitle = (String) viewPager.getAdapter().getPageTitle(viewPager.getCurrentItem());

        Timber.i("loadData pagerTitle = %s", pagerTitle);
        if (TextUtils.equals(pagerTitle, "联系人")) {
            loadCategoriesWithUsersAsync();
        } else if (TextUtils.equals(pagerTitle, "群组")) {
            loadGroupsWithUsersAsync();
        } else if (TextUtils.equals(pagerTitle, "组织")) {
            loadOrgData("loadData");
        } else if (TextUtils.equals(pagerTitle, "活动")) {
            loadActionsAsync();
        } else {
            Timber.e("loadData load all contacts data.");
            loadCategoriesWithUsersAsync();
            loadGroupsWithUsersAsync();
            loadOrgData("loadData");
            loadActionsAsync();
        }

    }

    /**
     * Second, complete member load. Every org is queried with a limit of 30 and with networkFlag,
     * so the members reflect whether online status is hidden. As in loadOrgUsersSimple, a new map
     * replaces the cache's map whole; if an org id appears twice, the later list is kept.
     */
    private void loadAllOrgUsers(List<OrgListDef> orgList) {
        Timber.i("loadOrgUserData orguseralllist start ==================================");
        ConcurrentHashMap<String, List<OrgUserListDefRelational>> tempOrgUserMap = new ConcurrentHashMap();
        if (orgList != null && orgList.size() > 0) {
            for (OrgListDef org : orgList) {
                List<OrgUserListDefRelational> orgUserDefList = OrgApi.getOrgUserContacts(org.getOrgId(), 30, networkFlag);
                tempOrgUserMap.put(org.getOrgId(), orgUserDefList);
            }
        }
        cache.setOrgUserRelations(tempOrgUserMap);
        Timber.i("loadOrgUserData orguseralllist end ==================================");
    }


//==================================================================================================
// Description: 只有一个组时默认展开
//==================================================================================================

    private void expandAllGroups() {
        // Despite its name, this method expands only a tab that has exactly one group, and only
        // that group. It never collapses anything, so groups the user opened stay open across
        // refreshes.
        if (categoryWrapper != null && categoryWrapper.getGroupCount() == 1) {
            categoryListView.expandGroup(0);
        }

        if (groupWrapper != null && groupWrapper.getGroupCount() == 1) {
            groupListView.expandGroup(0);
        }

        if (actionWrapper != null && actionWrapper.getGroupCount() == 1) {
            actionListView.expandGroup(0);
        }

        if (orgWrapper != null && orgWrapper.getGroupCount() == 1) {
            orgListView.expandGroup(0);
        }
    }

//==================================================================================================
// 添加组织成员
//==================================================================================================

    private void openAddOrgMember(String orgId) {
        // Opens the same screen as openAddFriend, but adds the org id under the ID key and 1 under
        // the TYPE key.
        Intent intent = new Intent(getActivity(), AddMainActivity.class);
        intent.putExtra("gbdjek.intent.action.contacts.ID", orgId);
        intent.putExtra("gbdjek.intent.action.contacts.TYPE", 1);
        startActivity(intent);
        ActivityHelper.slideInFromRightTransition(getActivity());

    }

    /**
     * Called from onEventMainThread, so the member query runs synchronously on the main thread. An
     * empty or null result leaves the org's existing member list in the cache; the view is
     * refreshed either way.
     */
    private void loadOrgUsersById(String orgId) {
        Timber.i("loadOrgUserDataById >>> orgId = %s", orgId);

        if (TextUtils.isEmpty(orgId)) {
            return;
        }

        List<OrgUserListDefRelational> orgUserDefList = OrgApi.getOrgUserContacts(orgId, 30, networkFlag);

        if (orgUserDefList != null && orgUserDefList.size() > 0) {
            cache.getOrgUserRelations().put(orgId, orgUserDefList);
        }

        notifyOrgDataChanged();
    }

    private void loadCategoryUserById(String categoryId) {
        Timber.i("loadCategoryUserDataById >>> categoryId = %s", categoryId);

        if (TextUtils.isEmpty(categoryId)) {
            return;
        }

        // The category row is refreshed from the database only if the category is already in the
        // cached list; a new category id is not added here. Its people are stored only when the
        // query returns at least one, so a category that comes back empty keeps its previous
        // entry. Runs on the main thread when called from an event.
        CategoryListDef categoryListDef = CategoryListDef.getDbCategoryListDef(categoryId);

        if (categoryListDef != null && !TextUtils.isEmpty(categoryListDef.getCategoryId())) {
            int i = indexOfCategory(categoryId);
            if (i >= 0) {
                cache.getCategoryList().set(i, categoryListDef);
            }
        }


        List<PersonInfoDef> personList = ApiManager.getPersonsByCategory(categoryId);

        if (personList != null && personList.size() > 0) {
            cache.getPersonInfoMap().put(categoryId, personList);
        }

        postCategoryRefresh();

    }

    /**
     * Linear scan that returns the index of the first category with a matching id, or -1 for a
     * null list, an empty list or no match.
     */
    private int indexOfCategory(String categoryId) {
        List<CategoryListDef> categroyList = cache.getCategoryList();

        if (categroyList != null && categroyList.size() > 0) {
            for (int i = 0; i < categroyList.size(); i++) {
                if (TextUtils.equals(categoryId, categroyList.get(i).getCategoryId())) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Binds both page indicators to the pager. Page-selection handling sits on the underline
     * indicator's listener, which calls selectPage. setupTabs runs last because it fills
     * pagerAdapter and moves both indicators.
     */
    private void initTabPager() {
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        pagerAdapter = new ViewPagerAdapter();

        viewPager.setAdapter(pagerAdapter);

        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.view_pager_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        tabIndicator.setVisibility(View.VISIBLE);

        underlineIndicator = (UnderlinePageIndicator) rootView.findViewById(R.id.view_pager_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
        // The only page-change listener in this class that does work; scroll callbacks are
        // ignored.
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        setupTabs();

    }

    /**
     * Rebuilds the pages from scratch. It is called once from initTabPager and again from events
     * whenever the set of tabs may have changed. The contacts list is always first. Outside market
     * review it adds the org tab for org users, then groups, then activities if any exist locally.
     * Each view's tag is set to its title.
     */
    private void setupTabs() {
        Timber.i("loadTabsView >>> ");
        Vector<View> viewList = new Vector<View>();
        viewList.add(categoryListView);
        categoryListView.setTag("联系人");

        if (!MarketReviewChecker.isInMarketReview(getActivity())) {
            if (ApiManager.isOrgUser()) {
                viewList.add(orgListView);
                orgListView.setTag("组织");
            }

            viewList.add(groupListView);
            groupListView.setTag("群组");

            if (ActionListDef.getDbActionListCount() > 0) {
                viewList.add(actionListView);
                actionListView.setTag("活动");
            }
        }
        pagerAdapter.setViews(viewList);
        // The limit equals the page count, so every page stays alive offscreen. For example, four
        // tabs give a limit of 4, and switching tabs never rebuilds a list.
        viewPager.setOffscreenPageLimit(viewList.size());
        tabIndicator.notifyDataSetChanged();

        // For an org user outside market review, the org list is added second, so index 1 opens on
        // the org tab. In market review only one view exists, so the size check sends the user to
        // contacts instead.
        if (ApiManager.isOrgUser() && viewList.size() > 1) {
            viewPager.setCurrentItem(1);
            tabIndicator.setCurrentItem(1);
            showOrgMenu();
        } else if (viewList.size() > 0) {

            viewPager.setCurrentItem(0);
            tabIndicator.setCurrentItem(0);
            showContactsMenu();
        }
    }

    /**
     * Group counterpart of loadCategoryUserById. The group row is replaced only if the group is
     * already cached, and members are stored only when the query returns some. The view is always
     * refreshed through postRefreshGroupView.
     */
    private void loadGroupUsersById(String groupId) {
        Timber.i("loadGroupUserDataById >>> groupId = %s", groupId);

        if (TextUtils.isEmpty(groupId)) {
            return;
        }


        GroupListDef groupListDef = GroupListDef.getDbGroupDef(groupId);

        if (groupListDef != null && !TextUtils.isEmpty(groupListDef.getGroupId())) {
            int i = indexOfGroup(groupId);
            if (i >= 0) {
                cache.getGroupList().set(i, groupListDef);
            }
        }

        List<GroupUserListDef> groupUserDefList = ApiManager.getGroupUsers(groupId);

        if (groupUserDefList != null && groupUserDefList.size() > 0) {
            cache.getGroupUserMap().put(groupId, groupUserDefList);
        }

        postRefreshGroupView();
    }

    /**
     * Returns the index of the first cached group whose id matches, or -1 when the list is null,
     * empty or has no such group.
     */
    private int indexOfGroup(String groupId) {

        List<GroupListDef> groupList = cache.getGroupList();

        if (groupList != null && groupList.size() > 0) {
            for (int i = 0; i < groupList.size(); i++) {

                if (TextUtils.equals(groupId, groupList.get(i).getGroupId())) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Clears the text button and puts the search action in the right image, which the other tabs
     * use for their pop menu.
     */
    private void setupHeaderSearch() {
        hideRightButton(rootView);
        showRightImage(rootView, R.string.wb_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
    }

    private void openSearch() {
        HomeSearchActivity.start(getActivity());
    }

    /**
     * Scans the current page titles. The org event handler uses it to avoid rebuilding tabs when
     * an org tab is already shown.
     */
    private boolean hasOrgTab() {
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            if (TextUtils.equals(viewPager.getAdapter().getPageTitle(i), "组织")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reached after a member is pinned in an org. It re-queries that org's members, which come
     * back in the new order, and replaces the cached list only when the result is non-empty. It
     * runs on the main thread.
     */
    private void sortUserByTopSeq(String orgId) {
        Timber.i("sortUserByTopSeq >>> orgId = %s", orgId);

        if (TextUtils.isEmpty(orgId)) {
            return;
        }

        List<OrgUserListDefRelational> orgUserDefList = OrgApi.getOrgUserContacts(orgId, 30, networkFlag);

        if (orgUserDefList != null && orgUserDefList.size() > 0) {
            cache.getOrgUserRelations().put(orgId, orgUserDefList);
        }

        notifyOrgDataChanged();
    }

    /**
     * Header for the contacts tab: the right image opens a menu for adding a friend or creating a
     * category, and the right button opens search. Create passes a null category, which the create
     * path never uses.
     */
    private void showContactsMenu() {
        List<PopMenuItem> menuItems = new ArrayList<PopMenuItem>();

        menuItems.add(PopMenuItem.newItem("添加好友", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                openAddFriend();
            }
        }));
        menuItems.add(PopMenuItem.newItem("创建分组", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                showCategoryEditDialog(null, "创建分组", "create");
            }
        }));

        showRightPopMenu(menuItems);
        showRightButton(rootView, R.string.wb_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
    }

    /**
     * Header for the groups tab: a one-item menu to create a group, plus the search button.
     */
    private void showGroupMenu() {
        List<PopMenuItem> menuItems = new ArrayList<PopMenuItem>();
        menuItems.add(PopMenuItem.newItem("创建群组", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                openCreateGroup();
            }
        }));
        showRightPopMenu(menuItems);
        showRightButton(rootView, R.string.wb_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
    }

    /**
     * Header for the org tab. The search button is always shown; menu items are added from the
     * current account's stored permissions. showRightPopMenu always installs the menu icon, so
     * when no item qualifies the icon is hidden right after being set.
     */
    private void showOrgMenu() {
        // 显示组织导航
        Timber.i("initOrgHeaderView >>> ");
        showRightButton(rootView, R.string.wb_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });

        List<PopMenuItem> menuItems = new ArrayList<PopMenuItem>();

        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(getAccountKey());

        // An item appears when the numeric permission equals exactly 1, or when the related
        // boolean is set; any other number counts as no permission.
        if (1 == userInfoDef.getOrgCreateAuthority() || userInfoDef.isCreateIndustryOrg()) {
            menuItems.add(PopMenuItem.newItem("创建新组织", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    OrgCreatorActivity.start(getActivity());
                }
            }));
        }

        if (1 == userInfoDef.getAuthorizationOrgCreate() || userInfoDef.isAuthorizeIndustryGeneralManager()) {
            menuItems.add(PopMenuItem.newItem("授权组织创建员", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    Intent intent = new Intent(activity, AuthorityOrgMemmberActivity.class);
                    intent.putExtra(AuthorityOrgMemmberActivity.authorityTypeKey, AuthorityOrgMemmberActivity.modePhone);
                    startActivity(intent);
                }
            }));
        }

        if (userInfoDef.isCreateIndustry()) {
            menuItems.add(PopMenuItem.newItem("创建行业", new PopMenuItem.PopMenuCallback() {
                @Override
                public void onItemClick() {
                    startActivityOfClass(TagIndustryCreateActivity.class);
                }
            }));
        }

        showRightPopMenu(menuItems);
        // With at least one item the menu icon stays; the hide below runs only for an empty menu.
        if (menuItems.size() > 0) {
            return;
        }
        hideRightImage(rootView);
    }

    private void onActionTabInit() {

    }

//==================================================================================================
// 群组
//==================================================================================================

    private void bindGroupLongClick() {

        // Long-press handling depends on row views carrying tags under these resource ids: whether
        // the row is a group header, its group position, and for child rows its child position.
        // The listener always returns true, so every long press is consumed, even when nothing is
        // shown.
        if (groupListView == null) {
            return;
        }

        groupListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Boolean isGroup = (Boolean) view.getTag(R.id.expandable_list_view_is_group_view);
                final int groupPos = (int) view.getTag(R.id.expandable_list_view_group_pos);
                // The group is looked up through the wrapper by group position, even for child
                // rows, where it goes unused.
                final GroupListDef group = (GroupListDef) groupWrapper.getGroup(groupPos);
                if (isGroup) {
                    if (group == null) {
                        return true;
                    }
                    List<ListMenuItem> listMenuItems = new ArrayList<ListMenuItem>();
                    listMenuItems.add(new ListMenuItem("群详情", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            GroupDetailActivity.start(activity, group.getGroupId());
                        }
                    }));

                    listMenuItems.add(new ListMenuItem("群消息", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            // Chat opens through the adapter by position rather than by the
                            // captured group object.
                            groupAdapter.openGroup(groupPos);
                        }
                    }));

                    ListDialogs.showListDialog(activity, group.getGroupName(), listMenuItems);
                    return true;
                } else {
                    final int childPos = (int) view.getTag(R.id.expandable_list_view_child_pos);
                    // Member rows delegate their menu to the adapter using both positions.
                    groupAdapter.showMemberMenu(groupPos, childPos);
                    return true;
                }
            }
        });

    }

//==================================================================================================
// 组织
//==================================================================================================
    private void bindOrgLongClick() {
        // The org comes from the cache's org list by group position rather than from the wrapper,
        // so the two must hold the same order. The menu depends on the caller's level in that org.
        // Super admins and system managers get the full set. Guests get a subset without adding
        // members or the map-attention items. Everyone else gets only details, pinning, the topic
        // action and bulk authorization.
        orgListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Timber.i("onItemLongClick >>> ");
                int groupPos = (int) view.getTag(R.id.expandable_list_view_group_pos);

                final OrgListDef org = cache.getOrgList().get(groupPos);

                // Returning false here leaves the long press unconsumed; every path that builds a
                // menu returns true.
                if (org == null) {
                    return false;
                }

                List<ListMenuItem> menuItemList = null;

                // The current user's relation to this org, which supplies the level that picks the
                // menu. It is read without a null check, so a relation row must exist.
                final OrgUserListDefRelational orgUserDef = OrgUserListDefRelational.getDbOrgUserListRelationalDef(org.getOrgId(), userId);

                UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(userId);
                if (orgUserDef.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue() || orgUserDef.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()) {
                    menuItemList = new ArrayList<ListMenuItem>();

                    menuItemList.add(new ListMenuItem("组织详情", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            OrgChatManager.getInstance().setAdminLevel(getActivity(), userId, org.getOrgId());
                        }
                    }));

                    menuItemList.add(new ListMenuItem("发布公告", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            AppNavigator.openNoticeEditTypeSelect(activity, org.getOrgId());
                        }
                    }));

                    // A top sequence of 0 or less means not pinned, so pinning is offered; any
                    // positive value offers unpinning. The server answers with
                    // WB_SET_TOP_OF_ORG_LIST_API, which reorders the list through sortOrgByTopSeq.
                    if (org.getTopSeq().intValue() <= 0) {
                        menuItemList.add(new ListMenuItem("通讯录中置顶", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                OrgApi.setOrgTopInContacts(userId, org.getOrgId(), true);
                            }
                        }));

                    } else {
                        menuItemList.add(new ListMenuItem("取消通讯录中置顶", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                OrgApi.setOrgTopInContacts(userId, org.getOrgId(), false);
                            }
                        }));
                    }

                    menuItemList.add(new ListMenuItem("添加组织成员", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            openAddOrgMember(org.getOrgId());
                        }
                    }));
                    menuItemList.add(new ListMenuItem("创建会议活动", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            Intent intent = new Intent(getActivity(), ActionConfigActivity.class);
                            intent.putExtra("remoteId", org.getOrgId());
                            startActivity(intent);
                        }
                    }));

                    // The topic item appears only when the org carries a non-empty action JSON,
                    // which is handed unchanged to AppNavigator.
                    if (!TextUtils.isEmpty(org.getTopicActionJson())) {
                        menuItemList.add(new ListMenuItem("党建云", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                AppNavigator.handleWbAction(getActivity(), org.getTopicActionJson());
                            }
                        }));
                    }
                    menuItemList.add(new ListMenuItem("群发消息", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            AppNavigator.openMultipleContactSelect(getActivity(), org.getOrgId(), org.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG, "");
                        }
                    }));

                    // Bulk authorization depends on the user's own account permissions, not on the
                    // org level; the same check appears in every branch.
                    if (1 == userInfoDef.getAuthorizationOrgCreate() || userInfoDef.isAuthorizeIndustryGeneralManager()) {
                        menuItemList.add(new ListMenuItem("批量授权组织创建员", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                openMultiSelectOrgMembers(getActivity(), "批量授权组织创建员", org.getOrgId());
                            }
                        }));
                    }
                    // The two map-attention items differ only in the mode ordinal they pass, add
                    // or remove.
                    menuItemList.add(new ListMenuItem("批量申请足迹圈关注", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            Intent mapIntent = new Intent(getActivity(), MapAttentionMultSelectListActivity.class);
                            mapIntent.putExtra(MapAttentionMultSelectListActivity.orgIdIntentKey, org.getOrgId());
                            mapIntent.putExtra(MapAttentionMultSelectListActivity.modeIntentKey,
                                    MapAttentionMultSelectListActivity.AttentionMode.ADD_MAP_ATTEN.ordinal());
                            startActivity(mapIntent);
                        }
                    }));
                    menuItemList.add(new ListMenuItem("批量解除足迹圈关注", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            Intent mapIntent = new Intent(getActivity(), MapAttentionMultSelectListActivity.class);
                            mapIntent.putExtra(MapAttentionMultSelectListActivity.orgIdIntentKey, org.getOrgId());
                            mapIntent.putExtra(MapAttentionMultSelectListActivity.modeIntentKey,
                                    MapAttentionMultSelectListActivity.AttentionMode.REMOVE_MAP_ATTEN.ordinal());
                            startActivity(mapIntent);
                        }
                    }));
                } else if (orgUserDef.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()){
                    menuItemList = new ArrayList<ListMenuItem>();
                    menuItemList.add(new ListMenuItem("组织详情", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            OrgChatManager.getInstance().setAdminLevel(getActivity(), userId, org.getOrgId());

                        }
                    }));

                    menuItemList.add(new ListMenuItem("发布公告", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            AppNavigator.openNoticeEditTypeSelect(activity, org.getOrgId());
                        }
                    }));
                    if (org.getTopSeq().intValue() <= 0) {
                        menuItemList.add(new ListMenuItem("通讯录中置顶", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                OrgApi.setOrgTopInContacts(userId, org.getOrgId(), true);
                            }
                        }));

                    } else {
                        menuItemList.add(new ListMenuItem("取消通讯录中置顶", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                OrgApi.setOrgTopInContacts(userId, org.getOrgId(), false);
                            }
                        }));
                    }
                    menuItemList.add(new ListMenuItem("创建会议活动", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            Intent intent = new Intent(getActivity(), ActionConfigActivity.class);
                            intent.putExtra("remoteId", org.getOrgId());
                            startActivity(intent);
                        }
                    }));

                    if (!TextUtils.isEmpty(org.getTopicActionJson())) {
                        menuItemList.add(new ListMenuItem("党建云", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                AppNavigator.handleWbAction(getActivity(), org.getTopicActionJson());
                            }
                        }));
                    }
                    menuItemList.add(new ListMenuItem("群发消息", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            AppNavigator.openMultipleContactSelect(getActivity(), org.getOrgId(), org.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG, "");
                        }
                    }));

                    if (1 == userInfoDef.getAuthorizationOrgCreate() || userInfoDef.isAuthorizeIndustryGeneralManager()) {
                        menuItemList.add(new ListMenuItem("批量授权组织创建员", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                openMultiSelectOrgMembers(getActivity(), "批量授权组织创建员", org.getOrgId());
                            }
                        }));
                    }

                } else {
                    menuItemList = new ArrayList<ListMenuItem>();

                    menuItemList.add(new ListMenuItem("组织详情", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            OrgChatManager.getInstance().setAdminLevel(getActivity(), userId, org.getOrgId());

                        }
                    }));


                    if (org.getTopSeq().intValue() <= 0) {
                        menuItemList.add(new ListMenuItem("通讯录中置顶", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                OrgApi.setOrgTopInContacts(userId, org.getOrgId(), true);
                            }
                        }));

                    } else {
                        menuItemList.add(new ListMenuItem("取消通讯录中置顶", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                OrgApi.setOrgTopInContacts(userId, org.getOrgId(), false);
                            }
                        }));
                    }

                    if (!TextUtils.isEmpty(org.getTopicActionJson())) {
                        menuItemList.add(new ListMenuItem("党建云", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                AppNavigator.handleWbAction(getActivity(), org.getTopicActionJson());
                            }
                        }));
                    }

                    if (1 == userInfoDef.getAuthorizationOrgCreate() || userInfoDef.isAuthorizeIndustryGeneralManager()) {
                        menuItemList.add(new ListMenuItem("批量授权组织创建员", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                openMultiSelectOrgMembers(getActivity(), "批量授权组织创建员", org.getOrgId());
                            }
                        }));
                    }
                }
                ListDialogs.showListDialog(activity,org.getOrgName(), menuItemList);
                return true;
            }
        });

        // A member click builds a new OrgMemberDialog each time. When a lower-org browse record
        // exists for the member, the phone number is requested asynchronously, and the dialog's
        // menu opens only when SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC arrives. Otherwise the
        // menu opens right away with no phone.
        orgAdapter.setOnChildClickListener(new OrgListAdapter.OrgChildClickListener() {
            @Override
            public void onChildClick(int groupPos, final OrgUserListDefRelational organUserDef) {
                Timber.i("onChildClick >>>");
                phoneDialog = new OrgMemberDialog(activity, getAccountKey(), organUserDef);
                phoneDialog.setCallback(new OrgMemberDialog.OrgMenuCallback() {
                    @Override
                    public void execute() {
                        OrgListDef def = OrgListDef.getDbOrgListDef(organUserDef.getOrgId());
                        // Starts a call-payment flow from the member's uid and org. The
                        // destination uid is null and the destination id is the org id, with the
                        // org's name read from the database at click time.
                        openOrgChat(organUserDef.getUid(), organUserDef.getOrgId(), null, organUserDef.getOrgId(), def.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG);
                    }
                });

                if (BrowseLowerOrgUserDef.isExist(organUserDef.getUid())) {
                    BrowseLowerOrgUserDef browseLowerOrgUserDef = BrowseLowerOrgUserDef.getDbBrowseLowerOrgUserDef(organUserDef.getUid());

                    // The account key is passed as both the second and third argument, and the
                    // browse record supplies the from-org, to-org and target uid.
                    ShareTopicSwaggerRequests.getLowerOrgUserPhone("", getAccountKey(), getAccountKey(), browseLowerOrgUserDef.getFromOrgId(),
                            browseLowerOrgUserDef.getToOrgId(), browseLowerOrgUserDef.getToUid());

                } else {
                    phoneDialog.showAllMenu("");
                }
            }
        });

    }

//==================================================================================================
// 一级分组
//==================================================================================================

    private void bindCategoryLongClick() {

        // Like the group list, this relies on the row tags and consumes every long press. Header
        // rows offer rename or delete. A category named exactly 我的好友 gets no menu, and member rows
        // delegate to the adapter's person menu.
        if (categoryListView == null) {
            return;
        }

        categoryListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Boolean isGroup = (Boolean) view.getTag(R.id.expandable_list_view_is_group_view);
                final int groupPos = (int) view.getTag(R.id.expandable_list_view_group_pos);
                final CategoryListDef category = (CategoryListDef) categoryWrapper.getGroup(groupPos);

                if (isGroup) {
                    if (category == null) {
                        return true;
                    }
                    if (category.getCategoryName().equals("我的好友")) {
                        return true;
                    }
                    ListDialogs.showSimpleListDialog(getActivity(), category.getCategoryName(), R.array.categroy_long_click_dialog, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Positions follow the categroy_long_click_dialog string array: 0 is
                            // rename, 1 is delete, and any other position does nothing.
                            switch (position) {
                                case 0:
                                    showCategoryEditDialog(category, "重命名分组", "rename");

                                    break;
                                case 1:
                                    // Delete shows both a loading indicator and a waiting dialog.
                                    // The dialog closes on the next category or group event, and
                                    // the indicator closes when the reloaded categories are
                                    // rendered.
                                    ApiManager.deleteCategory(category.getCategoryId());
                                    showLoading("删除分组中...");
                                    progressDialog = new WaitingDialogHelper(activity, "删除分组中...").show();
                                    break;
                            }
                        }
                    });

                    return true;
                } else {
                    final int childPos = (int) view.getTag(R.id.expandable_list_view_child_pos);
                    categoryAdapter.showPersonMenu(groupPos, childPos);
                    return true;
                }
            }
        });

    }

    /**
     * Refreshes only the org list, from a new thread. The member map is untouched, so members of a
     * renamed or added org stay as they were until a member load runs.
     */
    private void loadOrgListAsync() {
        Timber.i("loadOrgListData >>> ");

        (new Thread(new Runnable() {
            @Override
            public void run() {

                Timber.i("loadOrgListData allorglist start ==================================");
                List<OrgListDef> allOrgList = OrgApi.getAllOrgList(userId);
                cache.setOrgList(allOrgList);
                notifyOrgDataChanged();
                Timber.i("loadOrgListData allorglist end ==================================");
            }
        })).start();

    }

    /**
     * List-only category refresh: the per-category people map is kept as it was.
     */
    private void loadCategoryListAsync() {
        Timber.i("loadCategoryListData >>> ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                cache.setCategoryList(CategoryListDef.getDbCategoryList());
                postCategoryRefresh();
            }
        }).start();
    }

    /**
     * Reads the categories, then each category's people, into a fresh map that replaces the
     * cache's map in one step. Nothing serialises these loader threads, so when two overlap,
     * whichever writes the cache last determines what is rendered. A refresh is posted even when
     * the category list is null.
     */
    private void loadCategoriesWithUsersAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                cache.setCategoryList(CategoryListDef.getDbCategoryList());

                if (cache.getCategoryList() != null) {
                    ConcurrentHashMap<String, List<PersonInfoDef>> tempCategoryMap = new ConcurrentHashMap();
                    for (CategoryListDef category : cache.getCategoryList()) {
                        List<PersonInfoDef> personList = ApiManager.getPersonsByCategory(category.getCategoryId());
                        tempCategoryMap.put(category.getCategoryId(), personList);
                    }

                    cache.setPersonInfoMap(tempCategoryMap);
                } else {
                    cache.setCategoryList(null);
                }

                postCategoryRefresh();
            }
        }).start();
    }

    /**
     * List-only group refresh. The account key is read on the loader thread, and the members map
     * is left as it was.
     */
    private void loadGroupListAsync() {
        Timber.i("loadGroupListData >>> ");
        new Thread(new Runnable() {
            @Override
            public void run() {
                cache.setGroupList(ApiManager.getGroupList(getAccountKey()));
                postRefreshGroupView();
            }
        }).start();
    }

    /**
     * Same pattern as loadCategoriesWithUsersAsync: group list first, then every group's members,
     * into a new map swapped in whole, then one refresh.
     */
    private void loadGroupsWithUsersAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                cache.setGroupList(ApiManager.getGroupList(getAccountKey()));

                if (cache.getGroupList() != null) {
                    ConcurrentHashMap<String, List<GroupUserListDef>> tempGroupMap = new ConcurrentHashMap();

                    for (GroupListDef group : cache.getGroupList()) {
                        List<GroupUserListDef> userList = ApiManager.getGroupUsers(group.getGroupId());
                        tempGroupMap.put(group.getGroupId(), userList);
                    }

                    cache.setGroupUserMap(tempGroupMap);
                } else {
                    cache.setGroupList(null);
                }

                postRefreshGroupView();
            }
        }).start();
    }

    /**
     * Unlike the category and group loaders, only activities whose user list is non-empty get an
     * entry, so an activity with no users has no key in the map.
     */
    private void loadActionsAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                cache.setActionList(ActionListDef.getDbActionList());

                if (cache.getActionList() != null) {
                    ConcurrentHashMap<String, List<ActionUserListDef>> tempActionUserMap = new ConcurrentHashMap();

                    for (ActionListDef group : cache.getActionList()) {
                        List<ActionUserListDef> actionUserDefList = ActionUserListDef.getDbActionUserList(group.getActionId());
                        if (actionUserDefList != null && actionUserDefList.size() > 0) {
                            tempActionUserMap.put(group.getActionId(), actionUserDefList);
                        }
                    }

                    cache.setActionUserMap(tempActionUserMap);
                } else {
                    cache.setActionList(null);
                }

                postRefreshActionView();
            }
        }).start();
    }

    /**
     * Called from loader threads and from the main thread. The refresh is posted only while
     * attached; when detached it is dropped, unlike the other post methods.
     */
    private void notifyOrgDataChanged() {
        Timber.i("notifyTuanDataSetChanged  time ==================================");

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshOrgView();
                }
            });
        }

    }

    /**
     * Passes the event flag to the adapter before setData so this one render sees it, then clears
     * it in both places. For example, after loadOrgData("event") the first of its refreshes
     * renders with true and the later ones with false.
     */
    private void refreshOrgView() {
        hideLoading();
        Timber.i("uiTuanDataSetChanged start time ==================================");
        if (orgAdapter != null) {
            orgAdapter.setEventRefreshing(eventRefreshing);
            orgAdapter.setData(networkFlag, cache.getOrgList(), cache.getOrgUserRelations());
            orgAdapter.notifyDataSetChanged();
        }

        if (orgWrapper != null) {
            orgWrapper.notifyDataSetChanged();
        }

        expandAllGroups();
        eventRefreshing = false;
        orgAdapter.setEventRefreshing(false);

        Timber.i("uiTuanDataSetChanged end time ==================================");
    }

    /**
     * Category counterpart of postRefreshGroupView, used by all three category loaders.
     */
    private void postCategoryRefresh() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshContactsView();
                }
            });
        } else {

            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshContactsView();
                }
            });
        }
    }

    /**
     * Uses the activity passed in rather than the field; the org id and title go to the
     * multi-select screen as extras.
     */
    public void openMultiSelectOrgMembers(Activity activity, String title, String orgId) {
        Intent intent = new Intent(activity, MultSelectOrgMemmberActivity.class);
        intent.putExtra("org_id", orgId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * 加载组织以及组织成员的数据
     */
    public void loadOrgData(String enterType) {
        // Loads in two phases on one thread. When the cached org list is empty, it first fetches
        // the joined orgs and renders them, then the quick member lists if the member map is also
        // empty. It then always fetches the full org list and every org's members, rendering after
        // each. A first load can refresh up to four times; later loads refresh twice.
        Timber.i("loadOrgUserData >>> enter = %s", enterType);

        // The enter type is only logged, except "event", which marks the next org render as
        // event-driven.
        if (TextUtils.equals(enterType, "event")){
            this.eventRefreshing = true;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {


                List<OrgListDef> list = null;
                // The quick phase is skipped whenever the cache already holds orgs, so reloads
                // after events go straight to the full fetch.
                if (cache.getOrgList() == null || cache.getOrgList().size() <= 0) {
                    Timber.i("loadOrgUserData orgsimplelist start ==================================");
                    list = OrgApi.getJoinedOrgs(userId);
                    cache.setOrgList(list);

                    notifyOrgDataChanged();
                    Timber.i("loadOrgUserData orgsimplelist end ==================================");

                    if (cache.getOrgUserRelations() == null || cache.getOrgUserRelations().size() <= 0) {
                        loadOrgUsersSimple(list);
                        notifyOrgDataChanged();
                    }
                }



                Timber.i("loadOrgUserData allorglist start ==================================");
                // The full list replaces the quick one, and its members are loaded with no 20-org
                // limit.
                list = OrgApi.getAllOrgList(userId);
                cache.setOrgList(list);
                notifyOrgDataChanged();
                Timber.i("loadOrgUserData allorglist end ==================================");

                loadAllOrgUsers(list);
                notifyOrgDataChanged();
            }
        }).start();

    }

    /**
     * 打开组织会话
     */
    public void openOrgChat(String uid, String fromOrgId, String destUid, String destId, String destName, PersonChatHistoryListDef.EnterType enterType) {
        // Each call replaces the previous controller. The new one starts the call at once and,
        // while resumed and visible, receives every WbEvent from onEventMainThread.
        payWidget = new CallPaymentController(this.getActivity(), destId, destName, enterType);
        payWidget.startCall(uid, fromOrgId, destUid);

    }

    /**
     * Installs the menu icon and keeps this list for the click. The popup is anchored to the
     * header's right image view and shown by BaseActivity. The list must be non-null because its
     * size is logged first.
     */
    public void showRightPopMenu(final List<PopMenuItem> menuItems)
    {
        Timber.i("setRightPopListMenu >>> menuItems size = %s", menuItems.size());
        showRightImage(rootView, R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 按钮位置
                View anchor = rootView.findViewById(R.id.header_right_iv);
                // 加载菜单列表
                activity.showPopupMenuView(anchor, menuItems);
            }
        });

    }

    @Override
    protected String getTitle() {
        // The title is the class's simple name, not the visible header text set by setHeaderTitle.
        return ContactsFragment.class.getSimpleName();
    }

    public void setHeaderTitle(String title) {
        TextView titleTv = (TextView) rootView.findViewById(R.id.header_title);
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus before anything else, so events can arrive while onCreateView is
        // still running. onDestroy undoes the registration.
        long start_time = System.currentTimeMillis();
        Timber.i("onCreate start_time = %s", start_time);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        this.activity = (BaseActivity) getActivity();
        this.userId = SyncManager.getUid();
        // Records whether online status is hidden. onResume and onHiddenChanged compare the
        // current setting with this value and reload org members when it has changed.
        this.networkFlag = MsgApiHelper.isOnlineStatusHidden(getActivity());
        Timber.e("-------------- do onCreate.");
        Timber.i("onCreate cast time = %s", System.currentTimeMillis() - start_time);

        // Falls back to an empty CacheManager when AppContext has none, so every cache read below
        // works on a non-null manager.
        cache = AppContext.getInstance().getCacheManager();
        if (cache == null) {
            cache = new CacheManager();
        }

        Timber.i("contact cache org size = %s", cache.getOrgList().size());
    }

    /**
     * Builds the four list views from one layout, each inflated without a parent because the pager
     * adds them later. Each adapter is seeded with whatever the cache already holds, so saved data
     * appears before any load finishes. The tabs and the current page's load come after all four
     * lists exist, since setupTabs adds them and the load reads the current title.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.e("-------------- do onCreateView.");

        long start_time = System.currentTimeMillis();
        Timber.i("onCreateView start_time = %s", start_time);
        rootView = inflater.inflate(R.layout.fragment_contacts, container, false);

        //一级分组二级用户
        categoryListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        categoryAdapter = new ContactGroupAdapter(activity, this, cache.getCategoryList(), cache.getPersonInfoMap());
        categoryWrapper = new FloatingGroupAdapter(categoryAdapter);
        categoryListView.setAdapter(categoryWrapper);
        categoryListView.setGroupIndicator(null);
        bindCategoryLongClick();
        // The lists start with cached data, so a tab with a single group is expanded now rather
        // than waiting for the first refresh.
        if (categoryWrapper.getGroupCount() == 1) {
            categoryListView.expandGroup(0);
        }

        //群组列表
        groupListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        groupAdapter = new GroupExpandableAdapter(activity, this, getAccountKey(), cache.getGroupList(), cache.getGroupUserMap());
        groupWrapper = new FloatingGroupAdapter(groupAdapter);
        groupListView.setAdapter(groupWrapper);
        groupListView.setGroupIndicator(null);
        bindGroupLongClick();
        if (groupWrapper.getGroupCount() == 1) {
            groupListView.expandGroup(0);
        }

        //活动列表
        actionListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        // The activity list gets no long-press listener, unlike the other three.
        actionAdapter = new ActionExpandableAdapter(activity, cache.getActionList(), cache.getActionUserMap());

        actionWrapper = new FloatingGroupAdapter(actionAdapter);
        actionListView.setAdapter(actionWrapper);
        actionListView.setGroupIndicator(null);
        onActionTabInit();
        if (actionWrapper.getGroupCount() == 1) {
            actionListView.expandGroup(0);
        }


        //组织列表
        orgListView = (FloatingGroupExpandableListView) inflater.inflate(R.layout.floating_group_expandable_list_view, null);
        // The org adapter is the only one given the user id.
        orgAdapter = new OrgListAdapter(activity, userId, cache.getOrgList(), cache.getOrgUserRelations());
        orgWrapper = new FloatingGroupAdapter(orgAdapter);
        orgListView.setAdapter(orgWrapper);
        orgListView.setGroupIndicator(null);
        bindOrgLongClick();
        if (orgWrapper.getGroupCount() == 1) {
            orgListView.expandGroup(0);
        }



        setHeaderTitle("通讯录");
        // Needs every list view assigned, since setupTabs adds them to the pager.
        // loadCurrentPageData must follow it because it reads the selected page's title.
        initTabPager();
        loadCurrentPageData();
        onViewsReady();

        // The loading indicator is shown only when no orgs are cached; the first org refresh hides
        // it.
        if (cache.getOrgList().size() <= 0){
            showLoading("正在加载");
        }

        Timber.i("onCreateView cast time = %s", System.currentTimeMillis() - start_time);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for every WbEvent. Each branch matches one family of
     * action types and returns, so the order of branches decides which handler wins. The payment
     * controller sees every event first, but only while the fragment is resumed and not hidden.
     */
    public void onEventMainThread(WbEvent event) {

        Timber.i("isResumed = %s, isHidden = %s", isResumed(), isHidden());
        if (payWidget != null && isResumed() && !isHidden()) {
            Timber.i("mWBPayWidget.onEvent(event) >>> ");
            payWidget.onEvent(event);
        }

        // Only code 200 reaches the reload; any other code returns at once. When the last activity
        // has been disbanded, the tabs are rebuilt so the activity tab disappears.
        if (WbEvent.ActionType.WB_DISBAND_ACTION == event.getAction()) {
            switch (event.getCode()) {
                case 200:
                    if (actionWrapper == null) {
                        return;
                    }

                    if (ActionListDef.getDbActionListCount() <= 0) {
                        // 重新加载tab
                        setupTabs();
                    }

                    break;

                default:
                    return;
            }

            loadActionsAsync();
            return;
        }

        // A count of exactly 1 means the activity tab has just become needed, for example after
        // the first activity is created, so the tabs are rebuilt before the list is reloaded.
        if (WbEvent.ActionType.WB_CREATE_ACTION == event.getAction() || WbEvent.ActionType.WB_GET_ACTION_USER_LIST == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            if (actionWrapper == null) {
                return;
            }

            if (ActionListDef.getDbActionListCount() == 1) {
                // 重新加载tab
                setupTabs();
            }

            loadActionsAsync();
            return;
        }

        // Handled here so it reaches no later branch; nothing else is done for either outcome.
        if (WbEvent.ActionType.WB_AUTHO_ORG_MANAGER_BY_PHONE == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            return;
        }

        // Category and friend events share one handler. Code 1 shows a failure toast for the user
        // actions, and code 200 reloads every category with its people and shows the matching
        // success toast. Any other code only closes the waiting dialog.
        if (WbEvent.ActionType.WB_SYNC_CATEGORY_LIST == event.getAction() ||
                WbEvent.ActionType.WB_ADD_CATEGORY == event.getAction() ||
                WbEvent.ActionType.WB_DELETE_CATEGORY == event.getAction() ||
                WbEvent.ActionType.WB_RENAME_CATEGORY == event.getAction() ||
                WbEvent.ActionType.WB_SYNC_FRIEND_LIST == event.getAction() ||
                WbEvent.ActionType.WB_GET_USER_STATUS_LIST_BY_CATEGORYID == event.getAction() ||
                WbEvent.ActionType.WB_DELETE_FRIEND == event.getAction() ||
                WbEvent.ActionType.WB_MOVE_FRIEND_TO_CATEGORY == event.getAction() ||
                WbEvent.ActionType.WB_AGREE_ADD_FRIEND_NOTIFY == event.getAction()) {

            dismissProgressDialog();

            switch (event.getCode()) {
                case 1:
                    if (WbEvent.ActionType.WB_ADD_CATEGORY == event.getAction()) {
                        ToastUtils.showToastText(getActivity(), "添加分组失败");
                    } else if (WbEvent.ActionType.WB_DELETE_CATEGORY == event.getAction()) {
                        ToastUtils.showToastText(getActivity(), "删除分组失败");
                    } else if (WbEvent.ActionType.WB_RENAME_CATEGORY == event.getAction()) {
                        ToastUtils.showToastText(getActivity(), "重命名分组失败");
                    } else if (WbEvent.ActionType.WB_DELETE_FRIEND == event.getAction()) {
                        ToastUtils.showToastText(getActivity(), "删除好友失败");
                    } else if (WbEvent.ActionType.WB_MOVE_FRIEND_TO_CATEGORY == event.getAction()) {
                        ToastUtils.showToastText(getActivity(), "移动分组失败");
                    }
                    break;

                case 200:
                    if (categoryAdapter != null && categoryWrapper != null) {
                        // 同步所有的一级分组和用户
                        loadCategoriesWithUsersAsync();
                    }

                    if (WbEvent.ActionType.WB_ADD_CATEGORY == event.getAction()) {
                        ToastUtils.showToastText(getActivity(), "创建分组成功");
                    } else if (WbEvent.ActionType.WB_DELETE_CATEGORY == event.getAction()) {
                        ToastUtils.showToastText(getActivity(), "删除分组成功");
                    } else if (WbEvent.ActionType.WB_RENAME_CATEGORY == event.getAction()) {
                        ToastUtils.showToastText(getActivity(), "重命名分组成功");
                    } else if (WbEvent.ActionType.WB_DELETE_FRIEND == event.getAction()) {
                        ToastUtils.showToastText(getActivity(), "删除好友成功");
                    } else if (WbEvent.ActionType.WB_MOVE_FRIEND_TO_CATEGORY == event.getAction()) {
                        ToastUtils.showToastText(getActivity(), "移动分组成功");
                    }
                    break;
            }
            return;
        }

        // Group events mirror the category handler: code 1 gives failure toasts, and code 200
        // reloads every group with its members and gives success toasts. Quitting a group shows no
        // toast for either code.
        if (WbEvent.ActionType.WB_SYNC_GROUP_LIST == event.getAction() ||
                WbEvent.ActionType.WB_SYNC_GROUP_USER_LIST == event.getAction() ||
                WbEvent.ActionType.WB_GET_USER_STATUS_LIST_BY_GROUPID == event.getAction() ||
                WbEvent.ActionType.WB_DELETE_GROUP == event.getAction() ||
                WbEvent.ActionType.WB_RENAME_GROUP == event.getAction() ||
                WbEvent.ActionType.WB_KICK_GROUP_USER == event.getAction() ||
                WbEvent.ActionType.WB_QUIT_GROUP == event.getAction() ||
                WbEvent.ActionType.WB_CHANGE_GROUP_USER_REMARK == event.getAction() ||
                WbEvent.ActionType.WB_AGREE_INVITE_BY_GROUP == event.getAction() ||
                WbEvent.ActionType.WB_DELETE_GROUP_NOTIFY == event.getAction()) {

            dismissProgressDialog();
            switch (event.getCode()) {
                case 1:
                    if (WbEvent.ActionType.WB_RENAME_GROUP == event.getAction()) {
                        ToastUtils.showToastText(getActivity(), "重命名失败");
                    } else if (WbEvent.ActionType.WB_KICK_GROUP_USER == event.getAction()) {
                        ToastUtils.showToastText(getActivity(), "移除群失败");
                    } else if (WbEvent.ActionType.WB_QUIT_GROUP == event.getAction()) {
                    } else if (WbEvent.ActionType.WB_ADD_GROUP_USERS == event.getAction()) {
                        ToastUtils.showToastText(getActivity(), "发送邀请失败");
                    } else if (WbEvent.ActionType.WB_CHANGE_GROUP_USER_REMARK == event.getAction()) {
                        ToastUtils.showToastText(getActivity(), "修改备注失败");
                    }
                    break;

                case 200:
                    if (groupWrapper != null && groupAdapter != null) {
                        loadGroupsWithUsersAsync();
                    }

                    if (WbEvent.ActionType.WB_RENAME_GROUP == event.getAction()) {
                        ToastUtils.showToastText(getActivity(), "重命名成功");
                    } else if (WbEvent.ActionType.WB_KICK_GROUP_USER == event.getAction()) {
                        ToastUtils.showToastText(getActivity(), "移除群成功");
                    } else if (WbEvent.ActionType.WB_QUIT_GROUP == event.getAction()) {
                    } else if (WbEvent.ActionType.WB_ADD_GROUP_USERS == event.getAction()) {
                        ToastUtils.showToastText(getActivity(), "发送邀请成功");
                    } else if (WbEvent.ActionType.WB_CHANGE_GROUP_USER_REMARK == event.getAction()) {
                        ToastUtils.showToastText(getActivity(), "修改备注成功");
                    }
                    break;
            }
            return;
        }

        if (WbEvent.ActionType.WB_SYNC_ORG_LIST == event.getAction() ||
                WbEvent.ActionType.WB_SYNC_ORG_USER_LIST == event.getAction() ||
                WbEvent.ActionType.WB_GET_USER_STATUS_LIST_BY_ORGID == event.getAction() ||
                WbEvent.ActionType.WB_ADD_ORG_USERS == event.getAction() ||
                WbEvent.ActionType.WB_KICK_ORG_USER_NOTIFY == event.getAction() ||
                WbEvent.ActionType.WB_DISBLAND_ORG_NOTIFY == event.getAction() ||
                WbEvent.ActionType.WB_ORG_USER_STATUS == event.getAction() ||
                WbEvent.ActionType.WB_BLACK_MSG_IN_ORG == event.getAction() ||
                WbEvent.ActionType.WB_CHAT_MODE_IN_ORG == event.getAction() ||
                WbEvent.ActionType.WB_SYNC_ORG_INFO == event.getAction() ||
                WbEvent.ActionType.WB_CREATE_ORG == event.getAction() ||
                WbEvent.ActionType.WB_SET_ORG_USER_STATUS == event.getAction()) {

            // Every code in this family clears the loading indicator, including failures.
            hideLoading();
            switch (event.getCode()) {
                case 1:
                    break;

                case 200:
                    // 刷新组织成员列表
                    if (orgAdapter == null || orgWrapper == null) {
                        return;
                    }


                    // Read from the local relation table for the current user; the tab decisions
                    // below depend on it.
                    int count = OrgUserListDefRelational.getOrgCount(userId);
                    Timber.i("OrgListCount = %s", count);
                    // With one organisation left and no organisation tab shown yet, tabs are
                    // rebuilt, except when the event is being removed from an organisation. With
                    // none left, the org property is refreshed first so setupTabs can drop the
                    // organisation tab.
                    if (count > 0) {
                        // 只有一个组织时重新加载导航TAB
                        if (count == 1 && WbEvent.ActionType.WB_KICK_ORG_USER_NOTIFY != event.getAction() && !hasOrgTab()) {
                            // 重新加载tab

                            setupTabs();
                        }

                    } else {
                        ChatApiHelper.refreshOrgPropertyByUid(userId);
                        setupTabs();
                    }
                    // Always reloads org data after a successful org event. The "event" type makes
                    // the first resulting render event-driven.
                    loadOrgData("event");

                    break;
            }

            return;
        }

        // Online-status, user-info and blacklist changes can affect every tab, so a success
        // reloads all tabs that exist.
        if (WbEvent.ActionType.WB_GET_CONTACTS_LIST_ONLINE_STATUS == event.getAction() || WbEvent.ActionType.WB_USER_STATUS_CHANGED_NOTIFY == event.getAction() || WbEvent.ActionType.WB_USER_INFO_CHANGED_NOTIFY == event.getAction() || WbEvent.ActionType.WB_IS_BLACK_MSG == event.getAction()) {
            switch (event.getCode()) {
                case 1:
                    break;

                case 200:
                    // 刷新所有的数据列表
                    refreshAllData();
                    break;
            }
            return;
        }


        // A remark change can appear in any tab, so a success reloads everything after the toast.
        if (WbEvent.ActionType.WB_USER_REMARK_CHANGED == event.getAction()) {
            switch (event.getCode()) {

                case 1:
                    ToastUtils.showToastText(getActivity(), "更新备注失败");
                    break;

                case 200:
                    // 更新备注
                    ToastUtils.showToastText(getActivity(), "更新备注成功");
                    refreshAllData();
                    break;
            }
            return;
        }

        if (WbEvent.ActionType.WB_USER_SELECT_CATEGORY == event.getAction()) {
            switch (event.getCode()) {

                case 1:
                    break;

                case 200:
                    // Any exception here, such as a payload that is not a String, is swallowed and
                    // the event is ignored.
                    try {
                        String selectedUid = (String) event.getPayload();

                        if (!TextUtils.isEmpty(selectedUid)) {
                            categoryAdapter.saveRemarkForSelected(selectedUid);
                        }
                    } catch (Exception e) {
                        break;
                    }
                    break;
            }

            return;
        }


        // Authority changes can alter which tabs exist and what the org menu offers. The tabs are
        // rebuilt 300 ms later through rootView's message queue rather than inline.
        if (WbEvent.ActionType.WB_AUTHO_ORG_MANAGER_NOTIFY == event.getAction() ||
                WbEvent.ActionType.WB_USER_AUTHORITY_NOTIFY == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    setupTabs();
                }
            }, 300);


            return;
        }

        // Reloads only the tab on screen, or every tab when the current title matches none.
        if (WbEvent.ActionType.WB_CONTACTS_LIST == event.getAction()) {
            loadCurrentPageData();
            return;
        }

        if (WbEvent.ActionType.WB_SET_ORG_USER_IS_ASSESSOR_API == event.getAction()) {

            // A missing payload counts as false, so a result without a payload is reported as the
            // cancel case.
            Boolean isAssessor = false;
            if (event.getPayload() != null) {
                isAssessor = (Boolean) event.getPayload();
            }

            if (event.getCode() != 200) {
                if (isAssessor) {
                    ToastUtils.showToastText(activity, "设置青年之声审核员失败");
                } else {
                    ToastUtils.showToastText(activity, "取消青年之声审核员失败");
                }
                return;
            }

            if (isAssessor) {
                ToastUtils.showToastText(activity, "设置青年之声审核员成功");
            } else {
                ToastUtils.showToastText(activity, "取消青年之声审核员成功");
            }

            return;
        }

        if (WbEvent.ActionType.WB_SET_ORG_USER_IS_DDITOR_API == event.getAction()) {
            Boolean isEditor = false;
            if (event.getPayload() != null) {
                isEditor = (Boolean) event.getPayload();
            }

            if (event.getCode() != 200) {
                if (isEditor) {
                    ToastUtils.showToastText(activity, "设置青年之声编辑员失败");
                } else {
                    ToastUtils.showToastText(activity, "取消青年之声编辑员失败");
                }
                return;
            }

            if (isEditor) {
                ToastUtils.showToastText(activity, "设置青年之声编辑员成功");
            } else {
                ToastUtils.showToastText(activity, "取消青年之声编辑员成功");
            }

            return;
        }

        // A successful pin or unpin reorders the org list. The toast is shown for either outcome,
        // from the event's key, with an empty fallback text.
        if (WbEvent.ActionType.WB_SET_TOP_OF_ORG_LIST_API == event.getAction()) {
            if (event.getCode() == 200) {
                sortOrgByTopSeq();
            }
            ToastUtils.showToastObjectWithFallback(activity, event.getKey(), "");
            return;
        }

        // A successful member pin reloads that org's members, the payload being the org id; only
        // failures show a toast here.
        if (WbEvent.ActionType.WB_SET_TOP_OF_ORG_USER_LIST_API_NOTIFY == event.getAction()) {

            if (event.getCode() == 200) {
                sortUserByTopSeq((String) event.getPayload());
            } else {
                ToastUtils.showToastObjectWithFallback(activity, event.getKey(), "");
            }
            return;
        }

        if (WbEvent.ActionType.WB_SET_ORG_USER_LEVEL == event.getAction() ||
                WbEvent.ActionType.WB_SET_ORG_USER_REMARK == event.getAction() ||
                WbEvent.ActionType.WB_TRANSFER_USER_AUTHORITY_IN_ORG == event.getAction() ||
                WbEvent.ActionType.WB_KICK_ORG_USER == event.getAction()
                ) {
            // Of the successes in this group, only remark changes show a toast, falling back to a
            // fixed success text. Every failure shows the event's key.
            if (event.getCode() == 200) {
                if (WbEvent.ActionType.WB_SET_ORG_USER_REMARK == event.getAction()) {
                    ToastUtils.showToastObjectWithFallback(getActivity(), event.getKey(), "更新备注成功");
                }
            } else {
                ToastUtils.showToastObjectWithFallback(activity, event.getKey(), "");
            }

            return;
        }

        // A non-200 code still opens the member menu, without a phone. A 200 with no payload
        // returns without opening anything, so the dialog never shows its menu.
        if (WbEvent.ActionType.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC == event.getAction()) {
            ResBodyGetLowerOrgUserPhone resPhone = null;

            if (event.getCode() != 200) {
                resPhone = null;
            } else {

                if (event.getPayload() == null) {
                    return;
                }
                resPhone = (ResBodyGetLowerOrgUserPhone) event.getPayload();
            }
            showPhoneResult(resPhone);
            return;
        }

        if (WbEvent.ActionType.WB_RENAME_ORG_API == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            loadOrgListAsync();
            return;
        }

        if (WbEvent.ActionType.WB_RENAME_GROUP == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            loadGroupsWithUsersAsync();
            return;
        }

        // The payload must be a non-null String org id. The member reload then runs synchronously
        // on the main thread.
        if (WbEvent.ActionType.WB_ORG_USER_SYNC_BY_ID == event.getAction()) {
            if (event.getPayload() != null && event.getPayload() instanceof String) {
                loadOrgUsersById((String) event.getPayload());
            }
            return;
        }

        // A whole-org sync refreshes only the org list; member lists are kept.
        if (WbEvent.ActionType.WB_ORG_SYNC == event.getAction()) {
            loadOrgListAsync();
            return;
        }

        // Same String check as the org branch; the category reload runs on the main thread.
        if (WbEvent.ActionType.WB_CATEGORY_USER_SYNC_BY_ID == event.getAction()) {
            if (event.getPayload() != null && event.getPayload() instanceof String) {
                loadCategoryUserById((String) event.getPayload());
            }
            return;
        }

        if (WbEvent.ActionType.WB_CATEGORY_SYNC == event.getAction()) {
            loadCategoryListAsync();
            return;
        }

        // Same String check; the group member reload runs on the main thread and posts its own
        // refresh.
        if (WbEvent.ActionType.WB_GROUP_USER_SYNC_BY_ID == event.getAction()) {
            if (event.getPayload() != null && event.getPayload() instanceof String) {
                loadGroupUsersById((String) event.getPayload());
            }
            return;
        }

        if (WbEvent.ActionType.WB_GROUP_SYNC == event.getAction()) {
            loadGroupListAsync();
            return;
        }

    }

    /**
     * When shown, it registers this fragment in AppContext, restores the activity field and
     * re-expands single groups. It then reloads org members if the hidden-online setting changed
     * meanwhile, or just re-renders the org list if not. When hidden, it saves the cache to
     * AppContext. Any exception is printed and ignored.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Timber.e("-------------- do onHiddenChanged.");
        try {
            if (!hidden) {
                AppContext.contactsFragment = ContactsFragment.this;
                if (activity == null) {
                    activity = (BaseActivity) getActivity();
                }

                expandAllGroups();

                boolean localNetworkFlag = MsgApiHelper.isOnlineStatusHidden(getActivity());
                // 如果隐藏状态发生变更则刷新组织成员数据列表
                if (localNetworkFlag != networkFlag) {
                    networkFlag = localNetworkFlag;
                    loadOrgData("onHiddenChanged");
                } else {
                    notifyOrgDataChanged();
                }



            } else {
                // Saving on hide as well as on pause keeps AppContext's copy current when the
                // fragment is hidden without pausing.
                AppContext.getInstance().saveCacheManager(cache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Dropping the dialog here means a later phone-number event opens no menu.
        AppContext.getInstance().saveCacheManager(cache);
        phoneDialog = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        // Same visibility check as onHiddenChanged, minus the AppContext registration and group
        // expansion. A hidden fragment does nothing on resume.
        super.onResume();
        Timber.e("-------------- do onResume. isHidden = %s", isHidden());
        try {
            if (!isHidden()) {
                if (activity == null) {
                    activity = (BaseActivity) getActivity();
                }
                boolean localNetworkFlag = MsgApiHelper.isOnlineStatusHidden(getActivity());
                // Because networkFlag is passed to every member query, a changed setting requires
                // a full org reload; otherwise the cached data is simply re-rendered.
                if (localNetworkFlag != networkFlag) {
                    networkFlag = localNetworkFlag;
                    loadOrgData("onResume");
                } else {
                    notifyOrgDataChanged();
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
