/*
 * Shows the subscribed app list stored locally under parent id "0", reloads it from the database
 * whenever the fragment becomes visible, and asks the server for an update at most once per hour
 * per fragment instance. The fragment registers on EventBus in onCreate and unregisters in
 * onDestroy. In between, onEventMainThread reloads the list after successful fetch events, stores
 * the sync pointer carried by app-list results, and answers a sync event by requesting the
 * industry list and a full app list. App clicks go through a lazily built AppEntryHelper that is
 * discarded in onPause. The header button opens a two-entry function menu.
 */
package com.youth.weibang.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.adapter.AppListAdapter1;
import com.youth.weibang.api.AppAndNewsSync;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.ui.AppEntryHelper;
import com.youth.weibang.ui.ApplicationListActivity;
import com.youth.weibang.ui.AuthorizationManageActivity;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.widget.ListDialogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DiscoverFragment extends BaseHeaderFragment{

    private View rootView;

    private TextView emptyText;

    private BaseActivity activity;

    private ListView appListView;
    private List<AppListDef> appList;
    private AppListAdapter1 appListAdapter;
    private AppEntryHelper appOperationHelper = null;

    public static final String TAG = "k";

    private long lastSyncTime = 0;

    @Override
    protected String getTitle() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kept before super.onCreate so that showFunctionMenu, the authorization intent and the
        // SecurityPreferences calls all have an activity reference from the start.
        activity = (BaseActivity) getActivity();

        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        Timber.e("-------------- do onCreate.");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Timber.e("-------------- do onCreateView.");

        rootView = inflater.inflate(R.layout.component_frgment_layout, null);

        // Must run after inflation, because setHeaderRightButton looks the button up inside
        // rootView.
        setHeaderRightButton(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFunctionMenu();
            }
        });

        setHeaderTitle("发现");

        emptyText = (TextView) rootView.findViewById(R.id.alert_textview);
        emptyText.setText("暂无内容");

        appListView = (ListView) rootView.findViewById(R.id.component_applist_listview);

        // Initial fill of the adapter. The list and empty-text visibility are only corrected later
        // by loadAppList, in onResume or onHiddenChanged.
        appList = AppListDef.getDbSubscribeAppList("0");
        appListAdapter = new AppListAdapter1(getActivity(), appList, false);
        appListView.setAdapter(appListAdapter);

        registerAdapterListener();

        return rootView;
    }

    private void registerAdapterListener() {
        appListAdapter.setActionListener(new AppListAdapter1.OnAppActionListener() {
            @Override
            public void onSubscribeChanged(boolean isSubscribe, AppListDef appListDef) {

            }

            @Override
            public void onAppClick(AppListDef appListDef) {
                // The helper is created on first click and reused until onPause clears it, so the
                // first click after each resume builds a fresh one with the current activity.
                if (appOperationHelper == null) {
                    appOperationHelper = new AppEntryHelper(getActivity(), getAccountKey());
                }
                appOperationHelper.onItemClick(appListDef);
            }
        });
    }

    /**
     * The resource id is shown as icon text. A null listener leaves any earlier click listener in
     * place.
     */
    public void setHeaderRightButton(int resId, View.OnClickListener onClickListener) {
        PrintButton rightButton = (PrintButton) rootView.findViewById(R.id.header_right_iv);
        rightButton.setIconText(resId);
        rightButton.setVisibility(View.VISIBLE);
        if (onClickListener != null) {
            rightButton.setOnClickListener(onClickListener);
        }
    }

    public void setHeaderTitle(String title) {
        TextView headerTitle = (TextView) rootView.findViewById(R.id.header_title);
        if (headerTitle != null) {
            headerTitle.setText(title);
        }
    }

    private void showFunctionMenu() {
        List<ListMenuItem> list = new ArrayList<ListMenuItem>();
        list.add(new ListMenuItem("应用管理", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(DiscoverFragment.this.getActivity(), ApplicationListActivity.class);
                intent.putExtra("pid", "0");
                DiscoverFragment.this.startActivity(intent);
            }
        }));
        list.add(new ListMenuItem("授权管理", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(activity, AuthorizationManageActivity.class);
                DiscoverFragment.this.startActivity(intent);
            }
        }));
        ListDialogs.showListDialog(activity, "功能", list);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers work. Loading always happens, while the server fetch is
        // still subject to the one-hour throttle in syncAppList.
        if (!hidden) {
            try {
                loadAppList();
                syncAppList();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * The helper sees every event first, including actions this method ignores. While it is null,
     * for example after onPause, nothing is forwarded to it.
     */
    public void onEventMainThread(WbEvent event) {
        if (appOperationHelper != null) {
            appOperationHelper.onEvent(event);
        }

        if (WbEvent.ActionType.WB_GET_MAP_ATTENTION_USER_COLLECTION ==  event.getAction()
                || (WbEvent.ActionType.WB_GET_APP_LIST == event.getAction()
                || WbEvent.ActionType.WB_GET_INDUSTRY_LIST == event.getAction())) {

            // A failed fetch returns before reloading, so the list on screen stays as it was.
            if (event.getCode() != 200)
                return;

            // 加载应用列表数据
            loadAppList();

            // Only app-list results carry a sync pointer. It is saved so the next incremental
            // fetch can resume from it.
            if ((WbEvent.ActionType.WB_GET_APP_LIST == event.getAction())
                    && (event.getPayload() != null)) {
                String appAndNewsLastSyncPointerId = (String) event.getPayload();
                // 将最后同步ID设置到本地缓存，供下次同步所用
                SecurityPreferences.setAppSyncTag(activity, appAndNewsLastSyncPointerId);
            }
        }else if (WbEvent.ActionType.WB_SYNC_APP_LIST == event.getAction()) {

            if (event.getCode() != 200)
                return;

            // An empty pointer asks for the full app list rather than the changes since the stored
            // pointer.
            LabelApi.syncIndustryList(SyncManager.getUid());
            AppAndNewsSync.fetchAppList(SyncManager.getUid(), "");

        } else if (WbEvent.ActionType.SHOW_DISCOVER_UNREAD == event.getAction()){
            // Unread markers only need a redraw, so the adapter is refreshed without reading the
            // database again.
            if (appListAdapter != null) {
                appListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Timber.e("-------------- do onResume. isHidden = %s", isHidden());

        try {
            // A hidden fragment does nothing here. Its loading is left to onHiddenChanged(false)
            // when it is shown.
            if (!isHidden()) {
                loadAppList();
                syncAppList();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the helper ties its lifetime to the resumed state. Events that arrive while
        // paused are not passed to any helper.
        appOperationHelper = null;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    private void loadAppList() {
        Timber.i("loadAppList >>> ");
        appList = AppListDef.getDbSubscribeAppList("0");
        // A null or empty result hides the list and shows the empty text. The adapter keeps its
        // previous data, only hidden.
        if (appList != null && appList.size() > 0) {
            appListAdapter.setData(appList);
            appListView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        } else {
            appListView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    private void syncAppList() {
        Timber.i("doSyncAppListApi >>> ");
        // lastSyncTime starts at 0, so the first call always fetches. Example: a fetch at time T
        // blocks further calls until T + 3,600,000 ms. The timestamp is set when the request is
        // issued, whatever its outcome.
        if (System.currentTimeMillis() - lastSyncTime > 3600 * 1000){
            AppAndNewsSync.fetchAppList(SyncManager.getUid(), SecurityPreferences.getSyncAppList(activity));
            lastSyncTime = System.currentTimeMillis();
        }else {
            Timber.i("doSyncAppListApi >>> Time is less than an hour ");
        }
    }
}
