/*
 * Shows the app list from the local database and lets the user subscribe to or unsubscribe from
 * each app. onCreate registers for bus events, loads the cached list, starts the app-list and
 * industry-list fetches, and then builds the adapter. onEventMainThread receives every result on
 * the main thread. On a 200 code it rereads the database into the adapter, and for an app-list
 * reply it also saves the payload as the sync tag. Subscribe toggles in the adapter send requests
 * whose replies come back through the same handler. The bus registration is undone in onDestroy.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.AppListAdapter1;
import com.youth.weibang.api.AppAndNewsSync;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用列表页
 */
public class ApplicationListActivity extends BaseActivity {

    private String simpleName = ApplicationListActivity.class.getSimpleName();
    /**
     * loadAppList swaps a null database result for an empty list, so the adapter starts with a
     * list rather than null.
     */
    private List<AppListDef> appList = null;
    private AppListAdapter1 adapter = null;
    private ListView listView = null;

    @Override
    public String getKey() {
        return simpleName;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_list);
        EventBus.getDefault().register(this);
        // Must run before initViews, because initViews hands appList to the adapter it creates.
        loadAppList();
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {

        // Only these four actions are handled; any other WbEvent posted on the bus is ignored
        // here.
        if (WbEvent.ActionType.WB_GET_APP_LIST == event.getAction()
                || WbEvent.ActionType.WB_GET_INDUSTRY_LIST == event.getAction()
                || WbEvent.ActionType.WB_SUBSCRIBE_APP == event.getAction()
                || WbEvent.ActionType.WB_APP_CANCEL == event.getAction()) {

            // Only subscribe and cancel failures show a toast. A failed app-list or industry-list
            // fetch returns silently and leaves the current rows as they are.
            if (event.getCode() != 200) {
                if (WbEvent.ActionType.WB_SUBSCRIBE_APP == event.getAction()) {
                    ToastUtils.showToastText(this, "订阅失败");
                }

                if (WbEvent.ActionType.WB_APP_CANCEL == event.getAction()) {
                    ToastUtils.showToastText(this, "取消订阅失败");
                }

                return;
            }

            // The list is reread from the database rather than taken from the event, for every
            // successful action including subscribe and cancel.
            appList = AppListDef.getDbAppList();

            if (adapter != null) {
                adapter.setData(appList);
            }

            if (WbEvent.ActionType.WB_GET_APP_LIST == event.getAction()) {

                if (event.getPayload() != null) {
                    // The payload is cast to String, so a non-String payload would throw
                    // ClassCastException.
                    String appTimeTag = (String)event.getPayload();
                    SecurityPreferences.setAppSyncTag(getApplicationContext(), appTimeTag);
                }


            }

        }

    }

    /**
     * 加载应用列表
     */
    private void loadAppList() {
        appList = AppListDef.getDbAppList();
        if (appList == null) {
            appList = new ArrayList<AppListDef>();
        }

        // The cached rows are shown first, and onEventMainThread replaces them when these
        // asynchronous replies succeed.
        AppAndNewsSync.fetchAppList(getMyUid(), "");     // 拉取应用列表
        LabelApi.syncIndustryList(SyncManager.getUid()); // 拉取行业列表
    }

    /**
     * 初始化视图
     */
    private void initViews() {

        initHeader();

        adapter = new AppListAdapter1(this, appList, true);
        listView = (ListView) findViewById(R.id.activity_applist_listview);
        listView.setAdapter(adapter);

        adapter.setActionListener(new AppListAdapter1.OnAppActionListener() {
            @Override
            public void onAppClick(AppListDef appInfo) {
            }

            @Override
            public void onSubscribeChanged(boolean checked, AppListDef def) {
                // checked sends a subscribe with the user id and app id, while unchecked sends a
                // cancel with only the app id.
                if (checked) {
                    AppAndNewsSync.subscribeApp(getMyUid(), def.getAppId());
                } else {
                    AppAndNewsSync.cancelSubscribeApp(def.getAppId());
                }
            }
        });
    }

    private void initHeader() {
        setHeaderText("应用列表");
        showHeaderBackBtn(true);
        setHeaderRightVisible(false);

    }


}
