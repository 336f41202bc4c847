/*
 * Lets the user pick a topic icon from the server's system icons and returns the choice to the
 * caller. start launches it for a result, passing the current resource id; onCreate asks for the
 * icon list and builds the list view around an initially empty adapter. When the icons arrive
 * through EventBus they are given to the adapter, and the OK button returns the adapter's selected
 * icon with RESULT_OK.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.weibang.swaggerclient.model.ResBodyIOSGetMapIcon1;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon1;
import com.youth.weibang.R;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.youthbuildcloud.ui.adapter.SelectTopicIconAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：选择图标
 */
public class SelectTopicIconActivity extends TopicBaseActivity {

    public static final String LOG_TAG = SelectTopicIconActivity.class.getSimpleName();
    @Override
    public String getKey() {
        return LOG_TAG;
    }

    private ListView listView;

    private SelectTopicIconAdapter adapter;

    /**
     * Can become null when the intent has no resource id extra, since getStringExtra returns null
     * for a missing key.
     */
    private String resourceId = "";

    private List<ResDataICONIOSGetMapIcon1> icons = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the icon request is sent in initData, so its response event can be
        // received.
        EventBus.getDefault().register(this);
        setContentView(R.layout.feedback_select_org_layout);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        resourceId = getIntent() != null
                ? getIntent().getStringExtra("gbdjek.intent.action.RESOURCE_ID")
                : "";

        // An empty list lets the adapter be built before the server replies.
        icons = new ArrayList<>();
        ShareTopicSwaggerRequests.getTopicSystemIcons(getMyUid());

    }

    public static void start(Activity context, String resId) {
        Intent intent = new Intent(context, SelectTopicIconActivity.class);
        intent.putExtra("gbdjek.intent.action.RESOURCE_ID", resId);
        // Callers match the result by request code 39 in onActivityResult.
        context.startActivityForResult(intent, 39);
    }

    private void initView() {
        setHeaderText("选择图标");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClicked();
            }
        });

        listView = (ListView) findViewById(R.id.feedback_select_org_listview);
        adapter = new SelectTopicIconAdapter(this, icons, resourceId);

        listView.setAdapter(adapter);


    }

    private void onOkClicked() {

        returnResult();
    }

    private void returnResult() {

        Intent intent = new Intent();

        // The result is whatever getSelectedIcon returns, stored under the ContentValues extra
        // key.
        intent.putExtra("gbdjek.intent.action.ContentValues", adapter.getSelectedIcon());
        setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    public void onEventMainThread(WbEvent event) {

        switch (event.getAction()) {

            case SWG_GET_TOPIC_SYSTEM_ICONS:
                // Failed responses are ignored, leaving the list as it was.
                if (event.getCode() != 200) {
                    return;
                }

                ResBodyIOSGetMapIcon1 resBody = null;
                if (event.getPayload() != null) {
                    // The payload is cast without a type check, so any non-null payload on this
                    // action is assumed to be ResBodyIOSGetMapIcon1.
                    resBody = (ResBodyIOSGetMapIcon1) event.getPayload();
                }

                if (resBody != null && resBody.getData() != null) {
                    icons = resBody.getData().getIcons();
                    adapter.setIcons(icons);
                }
                break;
        }
    }
}
