/*
 * Shows a paged list of resources that can be linked to a topic, lets the user tick items, and
 * submits the ticked set. The topic and org ids arrive as intent extras, and requestList sends a
 * list request tagged with CMD_ID. The reply comes back on the EventBus to onEventMainThread,
 * which hands it to handleCurrencyList to fill the adapter and keep the paging syncTag. Check
 * changes build selectedItems, which drive the header count and the confirm button. Confirming
 * opens a dialog that posts the selection, and a 200 reply to that post closes the screen.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.CurrencyListItem;
import com.example.weibang.swaggerclient.model.ResBodyGetCurrencyList;
import com.example.weibang.swaggerclient.model.TopicActivityBaseRes;
import com.youth.weibang.R;
import com.youth.weibang.adapter.HeaderFooterAdapter;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;
import com.youth.weibang.youthbuildcloud.ui.adapter.ShareMediaListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 关联活动-列表
 */
public class TopicActionListActivity extends TopicBaseActivity {

    /**
     * Sent as the client command id with each list request; handleCurrencyList skips filling the
     * list for replies carrying another command id.
     */
    public final static String CMD_ID = "TopicActionListActivity";

    // 已选中的Activities
    private List<TopicActivityBaseRes> selectedItems = null;
    // Target ID
    private String targetId = "";
    // Org ID
    private String orgId = "";
    // SyncTag
    private String syncTag = "";

    private TextView emptyView;
    private RecyclerView recyclerView;
    private LoadMoreRecyclerViewContainer loadMoreContainer;

    private ShareMediaListAdapter adapter;


    @Override
    public String getKey() {
        return CMD_ID;
    }

    /**
     * 开启动作列表界面
     * @param activity
     */
    public static void start(Activity activity, String cid, String topicId) {
        // The topic id goes under the ID key and the cid argument under ORG_ID; initData reads
        // them back with the same keys.
        Intent intent = new Intent(activity, TopicActionListActivity.class);
        intent.putExtra("gbdjek.intent.extra.ID", topicId);
        intent.putExtra("gbdjek.intent.extra.ORG_ID", cid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_action_list);
        com.gyf.barlibrary.ImmersionBar.b(this);

        // Registration comes before initData starts the first request, so its reply event can be
        // received; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initData();
        initViews();
    }

    protected void initData() {
        targetId = getIntent().getStringExtra("gbdjek.intent.extra.ID");
        orgId = getIntent().getStringExtra("gbdjek.intent.extra.ORG_ID");
        requestList("first");
    }

    protected void initViews() {
        setHeaderText("关联已有资源");
        showHeaderBackBtn(true);

        // No item is selected yet, so the confirm button starts at half opacity with no click
        // listener.
        updateConfirmButton();

        emptyView = (TextView) findViewById(R.id.ptr_recyclerView_empty_tv);

        recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with null data; rows arrive later through handleCurrencyList.
        adapter = new ShareMediaListAdapter(this, null);

        HeaderFooterAdapter headerFooterAdapter = new HeaderFooterAdapter(adapter);
        recyclerView.setAdapter(headerFooterAdapter);

        loadMoreContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.ptr_recyclerView_loadmore_layout);
        loadMoreContainer.setupFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        loadMoreContainer.setAutoLoadMore(true);
        // Auto load-more issues a "history" request, which keeps the stored syncTag instead of
        // clearing it.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                requestList("history");
            }
        });

        setSelectListener();
    }

    protected void handleCurrencyList(ResBodyGetCurrencyList body) {

        // The load-more state is finished first on every reply, including a failed one or one with
        // another command id, passing whether the list already holds rows.
        loadMoreContainer.loadMoreFinished(adapter.getItemCount() > 0, false);

        if (body != null && CMD_ID.equals(body.getClientCmdId()) && body.getData() != null) {
            List<CurrencyListItem> items = body.getData().getCurrencyItems();
            // The flag is true only when a syncTag is already held, as on a "history" page after
            // an earlier reply; after "first" or "refresh" it is false because requestList cleared
            // the tag.
            adapter.setData(items, !TextUtils.isEmpty(syncTag));

            // The returned tag is stored for the next "history" request.
            syncTag = body.getData().getSyncTag();
            if (items != null && items.size() > 0)
                loadMoreContainer.loadMoreFinished(false, true);
        }

        updateEmptyState();
    }

    protected void requestList(String requestStyle) {

        // Only "first" and "refresh" reset syncTag; any other style sends the stored tag.
        if ((TextUtils.equals(requestStyle, "first") ||
                TextUtils.equals(requestStyle, "refresh")))
            syncTag = "";

        ShareTopicSwaggerRequests.getCurrencyList(CMD_ID, getMyUid(),
                orgId,
                syncTag, requestStyle,
                "CanConnectActivities",
                targetId,
                "CanConnectActivities",
                0
                );

    }

    protected void setSelectListener() {
        adapter.setCheckListener(new ShareMediaListAdapter.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(CurrencyListItem item, Boolean isSelect) {

                Timber.i("onSelectClick >>> isSelect = %s", isSelect);

                // The list is created on the first check change, so it stays null until then;
                // updateConfirmButton treats null and empty alike.
                if (selectedItems == null) {
                    selectedItems = new ArrayList<>();
                }

                // A new object built from the item's id and message type is used for both adding
                // and removing.
                TopicActivityBaseRes topicAction = new TopicActivityBaseRes();
                topicAction.setId(item.getId());
                topicAction.setMsgType(item.getMsgType());

                if (isSelect) {
                    selectedItems.add(topicAction);
                }
                else {
                    selectedItems.remove(topicAction);
                }

                // For example, two checked items make the title read 关联已有资源(2), and zero restores
                // the plain title.
                updateHeaderCount(selectedItems.size());

                updateConfirmButton();
            }
        });
    }

    protected void updateHeaderCount(int count) {
        String header = count > 0
                ? String.format("关联已有资源(%d)", Integer.valueOf(count))
                : "关联已有资源";
        setHeaderText(header);
    }

    protected void updateConfirmButton() {
        // Re-run after every check change: the button is always visible, but it only gets a click
        // listener while at least one item is selected; otherwise the listener is set to null.
        PrintButton button = (PrintButton) findViewById(R.id.header_right_iv);
        button.setVisibility(View.VISIBLE);
        button.setIconText(R.string.wb_title_ok);

        View.OnClickListener listener = null;
        if (selectedItems != null && selectedItems.size() > 0) {
            button.setAlpha(1.0f);
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty selection at click time shows a toast instead of opening the
                    // dialog.
                    if (selectedItems == null || selectedItems.size() <= 0) {
                        ToastUtils.showToastText(TopicActionListActivity.this, "未选择资源");
                        return;
                    }
                    showAddDialog();
                }
            };
        }
        else {
            button.setAlpha(0.5f);
        }
        button.setOnClickListener(listener);
    }

    protected void updateEmptyState() {
        // Re-evaluated after every reply, so a failed or empty first load shows the 暂无资源 text
        // instead of the list.
        if (adapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("暂无资源");
            recyclerView.setVisibility(View.GONE);
        }
    }

    protected void showAddDialog() {

        DialogUtil.showNormalTextDialog(
                TopicActionListActivity.this,
                getString(R.string.dialog_wb_title),
                getString(R.string.topic_dlg_action_add_text),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs only from the dialog's button listener; the result comes back as
                        // SWG_ADD_TOPIC_ACTIVITIES in onEventMainThread.
                        addSelectedActivities();
                    }
                }
        );
    }

    private void addSelectedActivities() {

        // Posts the selected id and type pairs for targetId.
        ShareTopicSwaggerRequests.addTopicActivities(getMyUid(), targetId, selectedItems);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.SWG_CURRENCY_GET_CURRENCY_LIST == event.getAction()) {
            ResBodyGetCurrencyList body = null;
            // A non-200 code leaves body null, so handleCurrencyList still finishes load-more and
            // refreshes the empty view.
            if (event.getCode() == 200) {
                // A successful response without a list body is ignored
                if (!(event.getPayload() instanceof ResBodyGetCurrencyList)) {
                    return;
                }
                body = (ResBodyGetCurrencyList) event.getPayload();
            }
            handleCurrencyList(body);
        }
        else if (WbEvent.ActionType.SWG_ADD_TOPIC_ACTIVITIES == event.getAction()) {
            // Only a 200 reply closes the screen; other codes leave it open with the selection
            // kept.
            if (event.getCode() == 200) {
                finishActivity();
            }
        }
    }
}
