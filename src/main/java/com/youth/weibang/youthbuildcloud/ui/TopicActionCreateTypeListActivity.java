/*
 * Shows a grid of the resource types a user can create for a given resource id. start passes the
 * id in an intent extra; onCreate requests the list tagged with LOG_TAG and then builds the grid
 * with an empty adapter. The response arrives through EventBus and replaces the adapter's items.
 * Tapping an item hands its action to AppNavigator, which decides where to go.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.weibang.swaggerclient.model.CreateOrgNoticeItem;
import com.example.weibang.swaggerclient.model.ResBodyGetCreateOrgNoticeList;
import com.gyf.barlibrary.ImmersionBar;
import com.youth.weibang.R;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.widget.WBGridView;
import com.youth.weibang.youthbuildcloud.ui.adapter.TopicActionCreateTypeListAdapter;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 功能描述：云党建资源列表创建
 */
public class TopicActionCreateTypeListActivity extends TopicBaseActivity {

    public static final String LOG_TAG = TopicActionCreateTypeListActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return LOG_TAG;
    }

    private WBGridView gridView;

    private TopicActionCreateTypeListAdapter adapter;

    private String resourceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_create_action_list);
        ImmersionBar.b(this);
        EventBus.getDefault().register(this);

        // The request is sent before initView creates the adapter; the response arrives as a later
        // main-thread event.
        loadData();

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WbEvent event) {

        switch (event.getAction()) {

            case SWG_GET_CREATE_TOPIC_ACTIVITY_LIST:
                // Non-200 responses and null payloads leave the grid unchanged.
                if (event.getCode() != 200) {
                    return;
                }

                if (event.getPayload() == null) {
                    return;
                }

                if (!(event.getPayload() instanceof ResBodyGetCreateOrgNoticeList)) {
                    break;
                }

                handleCreateList((ResBodyGetCreateOrgNoticeList) event.getPayload());
                break;

        }
    }

    private void loadData() {
        // Read without a null check on the intent, so the activity must be launched with an
        // intent; a missing extra sends a null id.
        resourceId = getIntent().getStringExtra("gbdjek.intent.extra.ID");
        ShareTopicSwaggerRequests.getCreateTopicActivityList(LOG_TAG, getMyUid(), resourceId);
    }

    public static void start(Activity context, String resourceId) {
        Intent intent = new Intent(context, TopicActionCreateTypeListActivity.class);
        intent.putExtra("gbdjek.intent.extra.ID", resourceId);
        // Started with startActivity, so no result comes back to the caller.
        context.startActivity(intent);
    }

    private void handleCreateList(ResBodyGetCreateOrgNoticeList resBody) {
        Timber.i("onGetCreateTopicActivityList >>> ");

        if (resBody != null && resBody.getData() != null) {
            // Replaces the items with the server's action list only when the response has a data
            // section.
            adapter.setItems(resBody.getData().getActionList());
        }

    }

    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("创建资源");

        gridView = (WBGridView) findViewById(R.id.topic_action_create_type_gridview);
        // Created with no initial items; the list is filled later by handleCreateList.
        adapter = new TopicActionCreateTypeListAdapter(this, getMyUid(), null);

        gridView.setAdapter(adapter);

        adapter.setListener(new TopicActionCreateTypeListAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(CreateOrgNoticeItem item) {
                // Each tap passes the item's own action to AppNavigator, which interprets it.
                AppNavigator.handleWbAction(TopicActionCreateTypeListActivity.this, item.getAction());
            }
        });

    }
}
