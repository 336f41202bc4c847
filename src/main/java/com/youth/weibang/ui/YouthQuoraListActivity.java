/*
 * Screen that lists the subscribed sub-apps under the parent app id given in the intent, sorted by
 * group sequence, and passes taps to an AppEntryHelper. start packs the app id, header title and
 * entry action into the intent, and initData reads them back during onCreate before initView
 * builds the list. The helper is created lazily on the first tap and dropped in onPause. It gets
 * EventBus events on the main thread only while it exists, with registration tied to onCreate and
 * onDestroy.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.AppListAdapter1;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AppListDef;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class YouthQuoraListActivity extends BaseActivity {

    /**
     * Key returned by getKey: the class's simple name.
     */
    private static final String key = YouthQuoraListActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return key;
    }

    private String appId = "";
    /**
     * Default kept only until initData; if the intent lacks the extra, getStringExtra returns null
     * and replaces it.
     */
    private String entryAction = "EnterDiscover";

    private List<AppListDef> appList;
    private ListView listView;

    private AppListAdapter1 adapter;

    private AppEntryHelper helper = null;

    private void initData() {
        // Reads the three extras written by start; any extra that is missing comes back as null.
        appId = getIntent().getStringExtra("gbdjek.intent.action.APP_ID");
        String title = getIntent().getStringExtra("gbdjek.intent.action.HEADER_TITLE");
        entryAction = getIntent().getStringExtra("gbdjek.intent.action.ENTRY_ACTION");

        // 这里显示的是已订阅的子功能
        appList = AppListDef.getDbSubscribeAppList(appId);
        sortAppList(appList);
        setHeaderText(title);

        Timber.i("initData >>> mParentId = %s, title= %s", appId, title);
    }

    public static void start(Activity activity, String appId, String headerTitle, String entryAction){
        Intent intent = new Intent(activity, YouthQuoraListActivity.class);
        intent.putExtra("gbdjek.intent.action.APP_ID", appId);
        intent.putExtra("gbdjek.intent.action.HEADER_TITLE", headerTitle);
        intent.putExtra("gbdjek.intent.action.ENTRY_ACTION", entryAction);
        activity.startActivity(intent);
    }

    /**
     * Sorts in place by ascending group sequence, for example 3, 1, 2 becomes 1, 2, 3; equal
     * values keep their order because Collections.sort is stable. A null or empty list is left
     * unchanged.
     */
    private void sortAppList(List<AppListDef> applist) {
        if (applist != null && applist.size() > 0) {
            Collections.sort(applist, new Comparator<AppListDef>() {
                @Override
                public int compare(AppListDef lhs, AppListDef rhs) {
                    return Integer.valueOf(lhs.getGroupSeq()).compareTo(rhs.getGroupSeq());
                }
            });
        }
    }

    private void initView() {
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.list_view);

        adapter = new AppListAdapter1(this, appList, false);
        listView.setAdapter(adapter);

        adapter.setActionListener(new AppListAdapter1.OnAppActionListener() {
            @Override
            public void onAppClick(AppListDef app) {
                // Built on the first tap with the current uid and entry action, and built again
                // after onPause has cleared it.
                if(null == helper){
                    helper = new AppEntryHelper(YouthQuoraListActivity.this, getMyUid(), entryAction);
                }
                helper.onItemClick(app);
            }

            // Subscription changes are ignored on this screen.
            @Override
            public void onSubscribeChanged(boolean isSubscribed, AppListDef app) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        // Registration here pairs with unregistering in onDestroy; EventBus finds
        // onEventMainThread by its name and runs it on the main thread.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the helper stops it from receiving events while paused; the next tap creates a
        // new one.
        helper = null;
    }

    /**
     * 消息事件分发
     */
    public void onEventMainThread(WbEvent event) {
        // Events that arrive before any tap, or after a pause, are dropped.
        if(null != helper){
            helper.onEvent(event);
        }
    }
}
