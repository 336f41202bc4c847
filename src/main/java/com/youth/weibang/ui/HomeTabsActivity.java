/*
 * Hosts the app's main screen: a FragmentTabHost with five fragment tabs, switched by a footer of
 * TabRadioView buttons that this class adds, removes and keeps in step with the host. onCreate
 * registers with EventBus, schedules background syncs and builds the host and footer. From then
 * on, onEventMainThread routes global WbEvent actions to red dots, toasts, dialogs, tab rebuilds
 * or forced logouts. The `tabs` list and the footer's children are changed together at matching
 * positions, so a list index always names the same button as the footer child index. Which buttons
 * exist is recomputed from market-review status and a stored preference whenever version info or
 * user config syncs.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.AppAndNewsSync;
import com.youth.weibang.api.MapAttentionManager;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.SessionListUtils;
import com.youth.weibang.common.ActivityStack;
import com.youth.weibang.common.MarketReviewChecker;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.location.LocationRequester;
import com.youth.weibang.marriage.internal.MarriageNotifyHandler;
import com.youth.weibang.marriage.internal.entity.MarriageUserInfoDef;
import com.youth.weibang.marriage.ui.widget.MarriageDialogs;
import com.youth.weibang.module.OrgChatManager;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.ui.fragments.DiscoverFragment;
import com.youth.weibang.ui.fragments.HomeTabFragment;
import com.youth.weibang.ui.fragments.MessageFragment;
import com.youth.weibang.ui.fragments.SettingsFragment;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.util.ValueUtil;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.FragmentTabHost;
import com.youth.weibang.widget.TabRadioView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 主页活动，使用自定义的tab，处理tab点击及全局事件
 */
public class HomeTabsActivity extends BaseActivity {

    /**
     * Returned by getKey as this activity's key.
     */
    public static final String TAG = HomeTabsActivity.class.getSimpleName();

    // 首页、会话、通讯录、发现、更多、青年之声
    public static final String[] TAB_IDS = new String[] {
            "custom", "session", "contacts", "discover", "settings", "temp",
    };

    /**
     * Each child is a TabRadioView stored at the same index in `tabs`, and each has weight 1. The
     * weight sum is reset to the child count after every change so the buttons always split the
     * width evenly.
     */
    private LinearLayout footerView; // 页脚视图对象
    /**
     * Fragments are looked up by tag, and each tag is a TAB_IDS entry. The "temp" id has no
     * fragment; its button opens an activity instead of switching tabs.
     */
    private FragmentTabHost tabHost;
    /**
     * Ordered mirror of the footer children. Code that reads tabs.get(1) gets whatever button is
     * second, which is the session button whenever the home button is present.
     */
    private List<TabRadioView> tabs;

    // 定位帮助实例
    private LocationRequester locationHelper;

    /**
     * Time of the last cert-expired dialog, used to drop repeats that arrive within two seconds of
     * it.
     */
    private long lastCertExceptionTime = 0L;
    /**
     * Time of the last forced logout on a kick-offline event, used to ignore repeats within two
     * seconds.
     */
    private long lastKickOfflineTime = 0L;

    // 初始化数据
    private void initData() {
        // Called once from onCreate. A pending skin change flag is cleared before
        // ColorfulUIActivity starts, so that screen opens once per change. The syncs are posted to
        // the main-thread Handler 500 ms later, so they start after onCreate has finished building
        // the tabs that their result events update.
        Timber.i("initData >>> remote_id = %s", getIntent().getStringExtra("remote_id"));
        if (SecurityPreferences.isAppChangeSkin(getApplicationContext())) {
            SecurityPreferences.setAppChangeSkin(getApplicationContext(), false);
            ColorfulUIActivity.start(this, true);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LabelApi.syncIndustryList(getMyUid());
                AppAndNewsSync.fetchAppList(getMyUid(), "");
                MapAttentionManager.fetchMapAttentionUsers();
                SwaggerApiCalls.isUsedMarriage(getMyUid());
            }
        }, 500);

    }

    /**
     * Called on every resume. The using-help dialog is only tried when dlgUpgradeNotes returns
     * false, so this path shows at most one of the two dialogs per resume.
     */
    private void showUsingHelpDelayed(long delayMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 显示使用帮助、更新说明
                if (!dlgUpgradeNotes()) {
                    showUsingHelp();
                }
            }
        }, delayMillis);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance in the task.
     * Whether that instance then gets onNewIntent or is recreated depends on its launch mode.
     */
    public static void startTabs(Activity act) {
        Timber.i("startTabs >>> ");
        Intent i = new Intent(act, HomeTabsActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.startActivity(i);
    }

    /**
     * Runs for a fresh onCreate and for every onNewIntent. Only notify_type 12 does anything: it
     * zeroes the third-app session's unread count for remote_id, then runs that app's actions. A
     * missing extra reads as 0 and is ignored.
     */
    private void handleNotifyIntent(Intent intent) {
        if (intent != null) {
            String remoteId = intent.getStringExtra("remote_id");
            int notifyType = intent.getIntExtra("notify_type", 0);
            if (12 == notifyType) {
                SessionListUtils.updateSessionUnreadCount(remoteId, SessionListDef1.SessionType.SESSION_THIRD_APP, 0);
                AppEntryHelper.runAppActions(this, remoteId);
            }
        }

    }

    /**
     * The listener receives the button's state at tap time. A tap on an unchecked button makes it
     * the only checked one and shows the fragment with the same tag. A tap on the already checked
     * session button that shows a red dot posts a select-unread event instead, and the tab does
     * not change.
     */
    private void bindTabListener(TabRadioView tabItem) {
        tabItem.setOnTabCheckInterface(new TabRadioView.TabCheckListener() {
            @Override
            public void onTabChecked(String tabId, boolean isChecked) {
                if (!isChecked) {
                    updateCheckedTab(tabId);
                    tabHost.setCurrentTabByTag(tabId);
                } else {
                    // 再次点击会话tab且有红点时，通知会话列表选中未读项
                    if (TextUtils.equals(tabId, TAB_IDS[1])           &&
                        tabs.get(1).hasRemind()) {
                        WbEvent.postAction(WbEvent.ActionType.WB_LOCAL_SESSION_SELECT_UNREAD_ITEM);
                    }
                }
            }
        });
    }

    /**
     * Linear search by id. It returns false for an empty id or before initTabs has built the list,
     * and the add methods use it so repeated updates never insert a second button with the same
     * id.
     */
    private boolean hasTab(String tabId) {
        if (TextUtils.isEmpty(tabId)) {
            return false;
        }
        if (tabs == null || tabs.size() <= 0) {
            return false;
        }
        for (TabRadioView tabRadioView : tabs) {
            if (TextUtils.equals(tabRadioView.getTabId(), tabId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * All five fragments are registered, but only three buttons are created here: session,
     * contacts and settings, in that order. The home and discover buttons are inserted afterwards
     * at fixed indexes, and later inserts of the youth-voice button also use a fixed index, so
     * they depend on this starting order.
     */
    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before any addTab; fragments are placed in the home_tabs_realtabcontent
        // container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.home_tabs_realtabcontent);
        // Order here does not set footer order; a button reaches its fragment only through the
        // matching tag.
        tabHost.addTab(tabHost.newTabSpec(TAB_IDS[0]).setIndicator(TAB_IDS[0]), MessageFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAB_IDS[1]).setIndicator(TAB_IDS[1]), HomeTabFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAB_IDS[2]).setIndicator(TAB_IDS[2]), ContactsFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAB_IDS[3]).setIndicator(TAB_IDS[3]), DiscoverFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec(TAB_IDS[4]).setIndicator(TAB_IDS[4]), SettingsFragment.class, null);

        // Created here, so hasTab, indexOfTab and showRedDot treat the tab list as empty until
        // this line runs.
        tabs = new ArrayList<>();
        footerView = (LinearLayout) findViewById(R.id.home_tabs_footer_view);

        TabRadioView homeRadio = null;
        // The first button carries the session id TAB_IDS[1].
        homeRadio = TabRadioView.createRadio(
                this,
                getAppTheme() == R.style.youth_weibang_Skin_Weibang7 ? TAB_IDS[1] : TAB_IDS[1],
                "会话",
                R.string.wb_x_mainpage_huihua_n,
                R.string.wb_x_mainpage_huihua_n
        );
        // MATCH_PARENT width with weight 1 lets the weight sum, set later to the child count,
        // divide the footer evenly.
        footerView.addView(homeRadio, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

        bindTabListener(homeRadio);
        tabs.add(homeRadio);

        // This button carries the contacts id TAB_IDS[2] and goes in second place. The next button
        // carries settings.
        TabRadioView sessionRadio = TabRadioView.createRadio(
                this,
                TAB_IDS[2],
                "通讯录",
                R.string.wb_new_address_x,
                R.string.wb_new_address_c
        );
        footerView.addView(sessionRadio, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        bindTabListener(sessionRadio);
        tabs.add(sessionRadio);

        TabRadioView discoradio = TabRadioView.createRadio(
                this,
                TAB_IDS[4],
                "更多",
                R.string.wb_new_more_x,
                R.string.wb_new_more_c
        );
        footerView.addView(discoradio, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        bindTabListener(discoradio);
        tabs.add(discoradio);

        // Outside market review this inserts home at 0 and discover at 3, giving home, session,
        // contacts, discover, settings, and selects "custom". In review the footer stays session,
        // contacts, settings and the session button is selected.
        updateHomeTab();
        showRedDot(TAB_IDS[0], false);
    }

    /**
     * Does nothing unless LoginHelper restores saved login prefs and ActivityStack has no
     * HomeTabsActivity; only then is a new one started.
     */
    public static void backToHomeTabs(Activity act) {
        boolean loginStatus = LoginHelper.isRestorePrefs(act);
        Timber.i("backHomeTabsActivity >>> loginStatus = %s", loginStatus);
        if (loginStatus) {
            if (!ActivityStack.getInstance().checkActivity(HomeTabsActivity.class)) {
                startTabs(act);
            }
        }

    }

    /**
     * The view is removed by reference and the list entry by index, keeping both aligned. An
     * unknown id is a no-op. Callers reset the weight sum afterwards.
     */
    private void removeTab(String tabId) {
        int index = indexOfTab(tabId);
        if (index >= 0) {
            footerView.removeView(tabs.get(index));
            tabs.remove(index);
        }
    }

    /**
     * Same guards as hasTab; -1 means the id is absent or the list is not built yet.
     */
    private int indexOfTab(String tabId) {
        if (TextUtils.isEmpty(tabId)) {
            return -1;
        }
        if (tabs == null || tabs.size() <= 0) {
            return -1;
        }
        for (int i = 0; i < tabs.size(); i++) {
            if (TextUtils.equals(tabId, tabs.get(i).getTabId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Inserted at index 0 in both the footer and the list, so it becomes first and selectFirstTab
     * picks it.
     */
    private void addHomeTab() {
        // 如果不存在，则创建并添加.index == 0
        if (!hasTab(TAB_IDS[0])) {
            TabRadioView homeRadio = TabRadioView.createRadio(
                    this,
                    TAB_IDS[0],
                    "首页",
                    R.string.wb_home3,
                    R.string.wb_home2);
            footerView.addView(homeRadio, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            bindTabListener(homeRadio);
            tabs.add(0, homeRadio);
        }
    }

    /**
     * Index 3 needs at least three footer children, which initTabs guarantees. Starting from home,
     * session, contacts, settings, the button lands between contacts and settings.
     */
    private void addDiscoverTab() {
        // 如果不存在，则创建并添加.index == 3
        if (!hasTab(TAB_IDS[3])) {
            TabRadioView discoradio = TabRadioView.createRadio(
                    this,
                    TAB_IDS[3],
                    "发现",
                    R.string.wb_new_discovery_x,
                    R.string.wb_new_discovery_c
            );
            footerView.addView(discoradio, 3, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            bindTabListener(discoradio);
            tabs.add(3, discoradio);
        }
    }

    /**
     * Exactly the buttons whose id matches end up checked. An id with no button leaves every
     * button unchecked.
     */
    private void updateCheckedTab(String checkedTabId) {
        for (TabRadioView tab : tabs) {
            tab.setChecked(TextUtils.equals(checkedTabId, tab.getTabId()));
        }
    }

    // 新增青年之声
    private void addQnzsTab() {
        // 如果不存在，则创建并添加.index == 2
        if (!hasTab(TAB_IDS[5])) {
            // This button is not wired through bindTabListener, so it never changes the checked
            // state or the shown fragment. Any check callback with its id opens the youth-voice
            // list, whether or not it was checked.
            TabRadioView qnzsRadio = TabRadioView.createPlain(
                    this,
                    TAB_IDS[5]
            );
            // Index 2 needs at least two footer children, which initTabs guarantees. From session,
            // contacts, settings it gives session, contacts, temp, settings.
            footerView.addView(qnzsRadio, 2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            qnzsRadio.setOnTabCheckInterface(new TabRadioView.TabCheckListener() {
                    @Override
                    public void onTabChecked(String tabId, boolean isChecked) {
                        if (TextUtils.equals(tabId, TAB_IDS[5])) {
                            openYouthQuora();
                        }
                    }
            });
            tabs.add(2, qnzsRadio);
            footerView.setWeightSum(footerView.getChildCount());
        }
    }

    /**
     * Reached from onActivityResult with request code 60 and non-empty scanner output, sent as-is
     * with the current uid.
     */
    private void uploadScanResult(String content) {
        MsgApiHelper.scanQrCode(getMyUid(), content);
    }

    // 选择第一个选项卡
    private void selectFirstTab() {
        // Every button is unchecked first, then the first one is checked and shown. Each tab
        // rebuild calls this, so a rebuild always moves the user back to the first tab.
        if (tabs != null && tabs.size() > 0) {
            for (TabRadioView tab : tabs) {
                tab.setChecked(false);
            }
            String firstTabId = tabs.get(0).getTabId();
            updateCheckedTab(firstTabId);
            tabHost.setCurrentTabByTag(firstTabId);
        }
    }

    /**
     * Navigation starts from AppContext.currentActivity rather than this activity, so the result
     * opens over whatever screen is in front.
     */
    private void handleQrScanResult(String qrResult) {
        Timber.i("onQRScanApiResult >>> ");
        AppNavigator.handleWbAction(AppContext.currentActivity, qrResult);
    }

    /**
     * With no stored app row, an empty AppListDef is used, so the list screen still opens with
     * that object's default id and title.
     */
    private void openYouthQuora() {
        AppListDef appDef = AppListDef.getDbAppDef(AppListDef.AppType.YOUTH_QUORA);
        if (appDef == null) {
            appDef = new AppListDef();
        }

        YouthQuoraListActivity.start(this, appDef.getAppId(), appDef.getAppTitle(), "EnterQNZSDiscover");
    }

    /**
     * Any pending request is stopped and dropped first, so only one location request runs at a
     * time. The callback uploads the fix with the event's notifyInfo and then clears the field.
     */
    private void uploadPosition(String notifyInfo) {
        Timber.i("onNotifyUploadPos >>> notifyInfo = %s", notifyInfo);
        if (locationHelper != null) {
            locationHelper.stopLocation();
            locationHelper = null;
        }
        locationHelper = new LocationRequester(getApplicationContext(), new LocationRequester.LocationCallback() {
            @Override
            public void onLocated(double latitude, double lontitude, String cityCode, String cityName, String address) {
                Timber.i("onReceiveLocation >>> lat = %s, lng = %s, cityId = %s, cityName= %s, address = %s", latitude, lontitude, cityCode, cityName, address);
                PosMsgDef posInfo = PosMsgDef.newInsDef(latitude, lontitude, cityCode, cityName, "", address, 0, "");
                ChatApiHelper.uploadUserPos(getMyUid(), notifyInfo, posInfo);
                locationHelper = null;
            }
        });
    }

    // 显示使用说明
    private void showUsingHelp() {
        // The preference is set before the dialog appears, so it shows once for as long as the
        // preference stays set, even if dismissed without opening the help screen.
        Timber.i("showUsingHelp >>>");
        if (!SecurityPreferences.isUsingHelpShow(getApplicationContext())) {
            SecurityPreferences.setUsingHelpShow(getApplicationContext(), true);
            DialogUtil.showUsingHelpDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UsingHelpActivity.start(HomeTabsActivity.this);
                }
            });

        }
    }

    /**
     * Returns without a dialog when the mate's profile is not stored locally or no activity is in
     * front. The dialog's action button opens a one-to-one chat with the mate, passing the user's
     * own uid and nickname as the enter id and name.
     */
    private void showMatchDialog(String mateUid) {
        Timber.i("dlgMatchSucess >>> targetUid = %s", mateUid);
        final MarriageUserInfoDef targetUserDef = MarriageUserInfoDef.getUserDef(mateUid);
        if (targetUserDef == null || AppContext.currentActivity == null) {
            return;
        }
        View customView = new View(AppContext.currentActivity);
        MarriageDialogs.showMatchSuccessDialog(
                AppContext.currentActivity,
                customView,
                targetUserDef.getNickname(),
                getDisplayName(),
                targetUserDef.getAvatar(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        O2OSessionActivity1.startChatByTypeCode(AppContext.currentActivity,
                                targetUserDef.getUid(),
                                PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal(),
                                getMyUid(),
                                getMyNickname());
                    }
                },
                null);
    }

    /**
     * Returns the marriage avatar from MarriageNotifyHandler when it is non-empty, otherwise the
     * chat avatar thumbnail URL for the same uid.
     */
    private String getDisplayName() {
        String displayName = MarriageNotifyHandler.getUserAvatar(getMyUid());
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        } else {
            return ChatApiHelper.getAvatarThumbnailUrl(getMyUid());
        }
    }

    // 证书已经过期，请先重新登录
    private void showCertExpiredDialog() {
        // One-button dialog on the foreground activity; confirming logs out and opens login with
        // reason code 0 and an empty message.
        Timber.i("dlgCert >>> ");
        DialogUtil.showSingleTuanFailure(AppContext.currentActivity, "证书已过期", "您的安全证书已过期，请重新登录，应用会自动更新证书。", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.getInstance().logout();
                LoginActivity.startWithKickReason(HomeTabsActivity.this, 0, "");
            }
        });
    }

    /**
     * The stored value is an int, and any non-zero value shows the tab. After the add or remove,
     * the weight sum is reset and the first tab is selected.
     */
    private void updateQnzsTab() {
        Timber.i("onShowQnzsTab >>> ");
        boolean showQnzsTab = SecurityPreferences.getIsShowQnzsTab(this) != 0;
        if (showQnzsTab) {
            addQnzsTab();    // 添加青年之声tab
        } else {
            // 删除青年之声
            removeTab(TAB_IDS[5]);
        }
        footerView.setWeightSum(footerView.getChildCount());
        selectFirstTab();
    }

    /**
     * Market review hides the home and discover buttons; otherwise both are re-added if missing.
     */
    private void updateHomeTab() {
        boolean isInMarketReview = MarketReviewChecker.isInMarketReview(this);
        Timber.i("onShowHomeTab >>> isMarketReviewingNormal = %s", isInMarketReview);
        if (isInMarketReview) {
            removeTab(TAB_IDS[0]);
            removeTab(TAB_IDS[3]);
        } else {
            addHomeTab();
            addDiscoverTab();
        }
        footerView.setWeightSum(footerView.getChildCount());
        selectFirstTab();
    }

    /**
     * Shows a dialog only when more than two seconds have passed since the last one and the login
     * screen is not in front. Events at 0 s, 1.5 s and 2.5 s give dialogs at 0 s and 2.5 s,
     * because the timestamp only moves when a dialog is shown.
     */
    private void handleCertException() {
        Timber.i("onCertPathValidatorException >>> ");
        if (System.currentTimeMillis() - lastCertExceptionTime > 2 * 1000 &&
                !TextUtils.equals(AppContext.currentActivityName, LoginActivity.class.getSimpleName())) {
            lastCertExceptionTime = System.currentTimeMillis();
            showCertExpiredDialog();
        }

    }

    /**
     * Adds up unread counts across the home session list; a null or empty list gives 0 and the
     * second button's dot is hidden.
     */
    private void updateSessionUnreadDot() {
        int unreadCount = 0;
        List<SessionListDef1> homeSessionList = SessionListUtils.loadHomeSessionList();
        if (homeSessionList != null && homeSessionList.size() > 0) {
            for (SessionListDef1 def : homeSessionList) {
                unreadCount += def.getUnReadCount();
            }
        }
        Timber.i("showSessionUnreadDot >>> unreadCount = %s", unreadCount);
        if (unreadCount > 0) {
            tabs.get(1).showRemind();
        }
        else tabs.get(1).hideRemind();
    }

    /**
     * Toggles the dot on every button with that id. It is a no-op for an empty or unknown id and
     * before initTabs runs.
     */
    public void showRedDot(String tabId, boolean isShow) {
        Timber.i("showRedDot >>> tabId = %s, visible = %s", tabId, isShow);
        if (tabs != null && tabs.size() >0 && !TextUtils.isEmpty(tabId)) {
            for (TabRadioView tab : tabs) {
                if (TextUtils.equals(tab.getTabId(), tabId)) {
                    if (isShow) {
                        tab.showRemind();
                    } else {
                        tab.hideRemind();
                    }
                }
            }
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Request 256 forwards the returned cid as a code-200 category event whenever data is present,
     * whatever the result code. Request 60 needs RESULT_OK and data; empty output shows a toast
     * instead of uploading.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult >>> do");
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 256) {
            if (data != null) {
                String categoryId = data.getStringExtra("cid");
                WbEvent.postCodePayload(WbEvent.ActionType.WB_USER_SELECT_CATEGORY, 200, categoryId);
            }
        } else if (requestCode == 60) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String content = data.getStringExtra("output");
                    Timber.i("content  = %s", content);
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showToastText(this, "扫码失败，未识别");
                    } else {
                        uploadScanResult(content);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Timber.i("onBackPressed >>> ");
        // The task goes to the background instead of this activity finishing, so it stays
        // registered for events.
        moveTaskToBack(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status is reset before super.onCreate and again on resume and destroy.
        AppContext.getInstance().setStatus(0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tabs);
        com.gyf.barlibrary.ImmersionBar.b(this);
        // Registered before the tabs exist, but the syncs that initData starts run 500 ms later,
        // after initTabs.
        EventBus.getDefault().register(this);
        initData();
        initTabs();
        // A restored activity does not handle its launch notification a second time.
        if (savedInstanceState == null) {
            handleNotifyIntent(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        Timber.e("onDestroy >>> ");
        // Pairs with the registration in onCreate; after this no further events reach this
        // instance.
        EventBus.getDefault().unregister(this);
        AppContext.getInstance().setStatus(0);
        SecurityPreferences.setCurrentThirdAppId(this, "");
        super.onDestroy();
    }

    // 监听事件响应
    public void onEventMainThread(WbEvent action) {
        // Every event is passed to OrgChatManager first, whatever its type; then at most one
        // branch below handles it.
        OrgChatManager.getInstance().onEvent(this, action);
        if (WbEvent.ActionType.WB_REFRESH_SESSION_VIEW == action.getAction()) {    // 会话列表刷新
            // The dot is recomputed only while another tab is showing.
            if (!TextUtils.equals(TAB_IDS[1], tabHost.getCurrentTabTag())) {
                updateSessionUnreadDot();
            }
        }
        else if (WbEvent.ActionType.WB_REFRESH_TOTAL_UNREAD_COUNT_MSG_NUM_SESSION_VIEW == action.getAction()) {
            // For this action the code field carries the total unread count rather than a status.
            int unreadCount = action.getCode();
            Timber.i("WB_REFRESH_TOTAL_UNREAD_COUNT_MSG_NUM_SESSION_VIEW >>> totalCount = %s", unreadCount);
            if (unreadCount > 0) {
                tabs.get(1).showRemind();
            }
            else tabs.get(1).hideRemind();
        }
        else if (WbEvent.ActionType.WB_UPDATE_VERSION_INFO == action.getAction()) {     // 版本信息更新
            // Only a code-200 result rebuilds the tabs. youth-voice goes first, so moving out of
            // review turns session, contacts, settings into home, session, contacts, discover,
            // temp, settings. A forced upgrade then logs out.
            if (action.getCode() != 200) {
                return;
            }
            updateQnzsTab();
            updateHomeTab();
            if (UpgradeManager.getInstance(this).isUpgradeForced()) {
                AppContext.getInstance().logout();
                LoginActivity.startWithKickReason(this, 0, "");
            }
        } else if (WbEvent.ActionType.WB_GET_QNZS_CHILD_URL_API == action.getAction()) {       // 获取青年之声主页地址，并打开跳转到页面
            // On 200 the payload is a URL, opened as a JsUrl action. On any other code the
            // payload, if present, is an error message shown as a toast.
            if (action.getCode() == 200) {
                if (action.getPayload() != null) {
                    AppNavigator.handleQrAction(HomeTabsActivity.this, QRActionDef.newInsDef("青年之声", "JsUrl", (String) action.getPayload(), ""));
                }
                return;
            }
            Timber.i("WB_GET_QNZS_CHILD_URL_API >>> ");
            if (action.getPayload() == null) {
                return;
            }
            String errMsg = (String) action.getPayload();
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtils.showToastText(HomeTabsActivity.this, errMsg);
            }
        } else if (WbEvent.ActionType.WB_LOGIN == action.getAction()) {
            // Only codes 715 and 716 log out, passing the code and the event key to the login
            // screen; other codes are ignored.
            if (action.getCode() == 715) {
                AppContext.getInstance().logout();
                LoginActivity.startWithKickReason(HomeTabsActivity.this, 715, action.getKey());
            } else if (action.getCode() == 716) {
                AppContext.getInstance().logout();
                LoginActivity.startWithKickReason(HomeTabsActivity.this, 716, action.getKey());
            }
            return;
        }
        else if (WbEvent.ActionType.WB_SET_BANNED_TO_POST_BY_NOTICE_COMMENT_API == action.getAction()) {
            Timber.i("WB_SET_BANNED_TO_POST_BY_NOTICE_COMMENT_API >>> ds = %s", action.getKey());
            // The event key is the message, shown as a long toast.
            ToastUtils.showToastObjectWithFallbackDuration(this, action.getKey(), "", Toast.LENGTH_LONG);
            return;
        }
        else if (WbEvent.ActionType.WB_QR_SCAN_API == action.getAction() || WbEvent.ActionType.WB_SCAN_JUMP_API == action.getAction()) {
            // A successful string payload is handed to navigation. The key toast runs for every
            // result, success or not.
            if (action.getCode() == 200 && action.getPayload() != null) {
                if (action.getPayload() instanceof String) {
                    handleQrScanResult((String) action.getPayload());
                }
            }
            ToastUtils.showToastObjectWithFallback(this, action.getKey(), "");
        }
        else if (WbEvent.ActionType.WB_NOTIFY_ENTER_O2O_DIALOG == action.getAction()) {
            // The payload is read as ContentValues with the opt_uid, enter_id, enter_name and
            // enter_type keys; without a payload a failure toast is shown.
            if (action.getPayload() != null) {
                ContentValues cv = (ContentValues) action.getPayload();
                String opUid = ContentValuesUtil.getStringValue(cv, "opt_uid");
                String id = ContentValuesUtil.getStringValue(cv, "enter_id");
                String name = ContentValuesUtil.getStringValue(cv, "enter_name");
                int enterType = ContentValuesUtil.getIntegerValue(cv, "enter_type");
                O2OSessionActivity1.startChatByTypeCode(AppContext.currentActivity, opUid, enterType, id, name);
            }
            else ToastUtils.showToastText(AppContext.currentActivity, "进入一对一对话失败");
        }
        else if (WbEvent.ActionType.WB_NOTIFY_UPLOAD_POS == action.getAction()) {
            // notifyInfo is captured before the permission request, so the upload uses it once the
            // permission callback fires.
            final String notifyInfo = StringUtils2.toStringOrEmpty(action.getPayload());
            PermissionHelper.requestSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermission() {
                    uploadPosition(notifyInfo);
                }
            });

        }
        else if (WbEvent.ActionType.WB_CERT_PATH_VALIDATOR_EXCEPTION == action.getAction()) {
            handleCertException();
        }
        else if (WbEvent.ActionType.WB_LAUNCH_MAP_ATTENTION == action.getAction()) {
            String msg;
            // 200 shows success, 707 shows the already-attentioned text, and every other code
            // shows the failure text.
            switch (action.getCode()) {
                case 200:
                    msg = getString(R.string.launch_attention_succeed);
                    break;
                case 707:
                    msg = getString(R.string.already_attentioned);
                    break;
                default:
                    msg = getString(R.string.launch_attention_fail);
                    break;
            }
            ToastUtils.showToastText(this, msg);
        } else if (WbEvent.ActionType.WB_SYNC_FUNC_CLOSE_USER_CONFIG == action.getAction()) {
            // Same rebuild as a version update, but with no status-code check.
            updateQnzsTab();
            updateHomeTab();
        } else if (WbEvent.ActionType.NOTIFY_MARRIAGE_MATCH == action.getAction()) {
            // The payload must be the mate's uid as a String, or the event is ignored.
            if (action.getPayload() == null || !(action.getPayload() instanceof String)) {
                return;
            }
            showMatchDialog((String) action.getPayload());
        } else if (WbEvent.ActionType.WB_KICK_OFFLINE == action.getAction()) {
            // Repeats within two seconds are ignored. An empty payload falls back to a default
            // message, and login starts with code 717.
            if (TimeUtils.getCurrentTimeMillis() - lastKickOfflineTime < 2 * 1000) {
                Timber.i("WB_KICK_OFFLINE >>> time interval < 2 * 1000, do return.");
                return;
            }
            String reason = ValueUtil.toStringSafe(action.getPayload());
            if (TextUtils.isEmpty(reason)) {
                reason = "您的账号已在其他地方登录！";
            }
            lastKickOfflineTime = TimeUtils.getCurrentTimeMillis();
            AppContext.getInstance().logout();
            LoginActivity.startWithKickReason(this, 717, reason);
        }
        else if (WbEvent.ActionType.SHOW_DISCOVER_UNREAD == action.getAction()) {
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        Timber.e("onNewIntent >>> ");
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras; the notification is handled
        // for every new intent.
        setIntent(intent);
        handleNotifyIntent(intent);
        Timber.i("onNewIntent >>> remote_id = %s", intent.getStringExtra("remote_id"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Theme, status and the third-app id are refreshed on every resume. The help dialog is
        // rescheduled two seconds out, and the storage permission is requested again with no
        // callback.
        LoginHelper.setLoginThemeStyle(this, getAppTheme());
        SecurityPreferences.setLoginInFragmentTabs(this, true);
        AppContext.getInstance().setStatus(0);
        SecurityPreferences.setCurrentThirdAppId(this, "");
        showUsingHelpDelayed(2000l);
        PermissionHelper.requestSinglePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, null);
    }

}
