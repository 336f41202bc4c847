/*
 * Lists the user's collected messages, fetching pages through MsgApiHelper and getting the results
 * as WbEvent callbacks on the main thread. The first page is asked for with time 0; scrolling to
 * the end asks for the page after the last item's collect time. A loading flag keeps only one page
 * request in flight. New results are appended without duplicates, and a confirmed un-collect
 * removes every item whose collect id is in the result. The adapter's player follows the
 * activity's pause, destroy and key events.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.CollectionsAdapter1;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.swagger.model.MyCollectDef;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.ListDialogs;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 我的收藏：分页加载收藏的消息，点击查看详情，长按取消收藏
 */
public class CollectionActivity extends BaseActivity {
    private static final String TAG = "CollectionActivity";

    private final List<MyCollectDef> collects = new ArrayList<>();
    private CollectionsAdapter1 adapter;
    private TextView emptyText;
    /**
     * True from a page request until its result event arrives, whether it succeeds or fails; load
     * does nothing while it is set.
     */
    private boolean loading = false;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        EventBus.getDefault().register(this);
        setHeaderText("我的收藏");
        showHeaderBackBtn(true);
        emptyText = (TextView) findViewById(R.id.alert_textview);
        emptyText.setText("暂无收藏");
        ListView listView = (ListView) findViewById(R.id.list_view);
        adapter = new CollectionsAdapter1(this, collects, getMyUid(), getAppTheme());
        adapter.setActionListener(new CollectionsAdapter1.OnItemActionListener() {
            @Override
            public void onItemClick(MyCollectDef item) {
                if (item != null && item.getCollectMsg() != null) {
                    Intent intent = new Intent(CollectionActivity.this, CollectionDetailActivity.class);
                    intent.putExtra("collection_def", item.getCollectMsg());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemChecked(boolean checked, MyCollectDef item) {
            }

            @Override
            public void onItemLongClick(final MyCollectDef item) {
                if (item == null || item.getCollectMsg() == null) {
                    return;
                }
                List<ListMenuItem> menu = new ArrayList<>();
                menu.add(new ListMenuItem("取消收藏", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        ContentValues argv = new ContentValues();
                        // Keyed by collect id, with the message type as the value; the removal
                        // result is matched against these keys.
                        argv.put(item.getCollectMsg().getCollectId(), item.getCollectMsg().getMsgType());
                        MsgApiHelper.removeCollectMsgMany360(getMyUid(), argv);
                    }
                }));
                ListDialogs.showListDialog(CollectionActivity.this, "功能", menu);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                // Fires when scrolling stops with the last row visible; an empty list never asks
                // for more because it has no last time to page from.
                if (state == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= adapter.getCount() - 1 && !collects.isEmpty()) {
                    Long time = collects.get(collects.size() - 1).getCollectTime();
                    // A missing collect time falls back to 0, the same value the first request
                    // uses.
                    load(time == null ? 0 : time);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
            }
        });
        load(0);
    }

    private void load(long lastTime) {
        if (!loading) {
            loading = true;
            MsgApiHelper.getCollectMsgs(getMyUid(), lastTime);
        }
    }

    private void refreshViews() {
        adapter.setCollectList(collects);
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(collects.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adapter.pausePlayer();
    }

    @Override
    protected void onDestroy() {
        adapter.stopPlayer();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The adapter's player sees the key first, and the activity handles it only when the
        // player does not.
        return adapter.onPlayerKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_COLLECT_MSGS_API == event.getAction()) {
            // Cleared before the code check, so a failed page does not block the next
            // scroll-triggered load.
            loading = false;
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "加载收藏失败");
                return;
            }
            List<MyCollectDef> list = ShareMediaParser.parseMyCollectList(event.getPayload() == null ? "" : event.getPayload().toString());
            for (MyCollectDef def : list) {
                // This uses the model's equals, so an item already shown, for example from a
                // repeated page, is not added again.
                if (!collects.contains(def)) {
                    collects.add(def);
                }
            }
            refreshViews();
        } else if (WbEvent.ActionType.WB_REMOVE_COLLECT_MSG_MANY_API == event.getAction()) {
            // The payload must be the ContentValues of removed ids; anything else is ignored.
            if (event.getCode() != 200 || !(event.getPayload() instanceof ContentValues)) {
                return;
            }
            ContentValues removed = (ContentValues) event.getPayload();
            // Walks backwards so that removing an item does not shift the ones still to be
            // checked.
            for (int i = collects.size() - 1; i >= 0; i--) {
                if (collects.get(i).getCollectMsg() != null && removed.containsKey(collects.get(i).getCollectMsg().getCollectId())) {
                    collects.remove(i);
                }
            }
            refreshViews();
        }
    }
}
