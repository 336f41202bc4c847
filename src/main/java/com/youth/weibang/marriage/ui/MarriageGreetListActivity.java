/*
 * Lists the greetings tied to one target user id passed in the launch intent. The list is
 * requested as soon as the screen is created, and it arrives as a SWG_MARRAGE_SAY_HELLO_LIST
 * event. That event fills a GreetAdapter on a ListView and adds the item count to the header.
 * Tapping an item runs its action through AppNavigator, and tapping an avatar opens the target's
 * detail page.
 */
package com.youth.weibang.marriage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.example.weibang.swaggerclient.model.ResBodyGetSayHelloList;
import com.example.weibang.swaggerclient.model.SayHelloItem;
import com.youth.weibang.R;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.marriage.ui.adapter.GreetAdapter;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.AppNavigator;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 打招呼详情列表页面
 */

public class MarriageGreetListActivity extends MarriageBaseActivity {

    public static final String TAG = MarriageGreetListActivity.class.getSimpleName();

    private ListView listView;
    private GreetAdapter adapter;
    /**
     * Holds the "id" extra from the intent. When that id is null or empty, no list request is
     * made.
     */
    private String targetId = "";

    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, MarriageGreetListActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before loadFromIntent sends the request, so the reply event is not
        // missed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_marriage_greet_list);

        loadFromIntent(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        setHeaderText("打招呼详情");
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.ptr_listview);
        adapter = new GreetAdapter(this, new GreetAdapter.OnGreetActionListener() {
            @Override
            public void onItemClick(SayHelloItem item) {
                AppNavigator.handleWbAction(MarriageGreetListActivity.this, item.getAction());
            }

            @Override
            public void onAvatarClick(SayHelloItem item) {
                // The detail page always opens for targetId, passing "" and 0, whichever item's
                // avatar was tapped.
                MarriagePersionDetailActivity.startDetail(MarriageGreetListActivity.this, targetId, "", 0);
            }
        });
        listView.setAdapter(adapter);
    }

    private void loadFromIntent(Intent intent) {
        targetId = intent.getStringExtra("id");

        if (!TextUtils.isEmpty(targetId)) {
            SwaggerApiCalls.getSayHelloList(getMyUid(), targetId);
        }

    }

    /**
     * A null or empty list returns early, leaving the header without a count and the adapter
     * unchanged. For example, three items set the header to "打招呼详情(3)".
     */
    private void onGreetListLoaded(ResBodyGetSayHelloList data) {
        if (data == null || data.getData() == null || data.getData().getSayHelloList() == null
                || data.getData().getSayHelloList().size() <= 0) {
            return;
        }
        List<SayHelloItem> items = data.getData().getSayHelloList();
        setHeaderText("打招呼详情(" + items.size() + ")");
        adapter.setItems(items);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.SWG_MARRAGE_SAY_HELLO_LIST == event.getAction()) {
            if (event.getCode() == 200) {
                if (event.getPayload() != null && event.getPayload() instanceof ResBodyGetSayHelloList) {
                    onGreetListLoaded((ResBodyGetSayHelloList) event.getPayload());
                }
            }
        }
    }
}
