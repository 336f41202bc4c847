/*
 * Drives a pull-to-refresh list of recommended share media. The presenter builds its own view,
 * requests the list on the first tab selection, and gets results through onEvent, which the host
 * must forward. A response without a client command id replaces the list and scrolls to the
 * bottom; pulling down requests older items keyed by the top item's ct, those are inserted at the
 * head, and finishRefresh then scrolls so the earlier top item stays in view. lastItemCount,
 * recorded in loadMore, links each pull to the scroll position computed after its response.
 */
package com.youth.weibang.widget;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetOrgShareMediaList;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ShareMediaAdapter;
import com.youth.weibang.adapter.listener.ItemClickListener;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.PtrUtils;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class RecommendSharePresenter {
    private BaseActivity activity;
    private View rootView;
    private TextView emptyView;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private ShareMediaAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Item count just before the latest pull request; starts at 0.
     */
    private int lastItemCount = 0;

    public RecommendSharePresenter(BaseActivity activity) {
        this.activity = activity;

        // Inflated with no parent, so the host must attach getView to its own container.
        rootView = LayoutInflater.from(this.activity).inflate(R.layout.list_view_enable_pull_layout, null);

        rootView.setTag("缴费捐款");

        initViews();
    }

    private void scrollToOffset(int position, int offset) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, offset);
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    /**
     * 处理加载的列表数据
     */
    private void handleShareMediaList(ResBodyGetOrgShareMediaList responseBody) {
        if (responseBody == null || responseBody.getData() == null) {
            return;
        }

        List<ShareMediaInfo> list = responseBody.getData().getShareMediaList();

        // An empty page shows the "all loaded" toast only if items are already listed; an empty
        // first load stays silent.
        if (list == null || list.size() <= 0) {
            if (adapter.getItemCount() > 0) {
                ToastUtils.showToastText(activity, "已加载完所有消息");
            }
            return;
        }

        // Each page is reversed before display, e.g. [A, B, C] becomes [C, B, A].
        Collections.reverse(list);

        Timber.i("onGetOrgShareMediaListReslut >>> getClientCmdId = %s", responseBody.getClientCmdId());
        if (TextUtils.isEmpty(responseBody.getClientCmdId())) {
            adapter.setMediaList(list);
            scrollToBottom();
        } else {
            // 插入到头部
            adapter.insertMedia(list, 0);
        }
    }

    /**
     * 访问url
     */
    private void openShareMedia(ShareMediaInfo media) {
        ContentValues cv = new ContentValues();
        cv.put("orgid", media.getOrgId());
        cv.put("gbdjek.intent.action.SHARE_MEDIA_ID", media.getId());
        AppNavigator.openUrlDetail(activity, media.getUrlDetail(), cv);
    }

    private void initViews() {
        emptyView = (TextView) rootView.findViewById(R.id.video_recommend_empty_tv);
        emptyView.setText("暂无缴费捐款");
        emptyView.setVisibility(View.VISIBLE);

        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setBackgroundColor(Color.WHITE);
        refreshLayout.setLastUpdateTimeRelateObject(activity);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                // The reload starts 500 ms after the pull, on a Handler bound to the calling
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMore();
                    }
                }, 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                return PtrUtils.canDoRefresh(frame, content, header);
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.ptr_recyclerView);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setPadding(0, 0, 0, 0);
        layoutManager = new LinearLayoutManager(activity);
        // Stacking from the end pins a short list to the bottom of the screen.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ShareMediaAdapter(activity);
        recyclerView.setAdapter(adapter);

        adapter.setClickListener(new ItemClickListener<ShareMediaInfo>() {
            @Override
            public void onItemClick(ShareMediaInfo media) {
                openShareMedia(media);
            }
        });
    }

    private void updateEmptyView() {
        emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private void finishRefresh() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
            // Keeps the earlier top item just below the header's height once the new items are in.
            scrollToOffset(computeNewItemPosition(), refreshLayout.getHeaderHeight());
        }
    }

    /**
     * With 10 items before the pull and 25 after, position 15 is the former top item; a negative
     * result, when the list shrank, is clamped to 0.
     */
    private int computeNewItemPosition() {
        int position = adapter.getItemCount() - lastItemCount;
        return position < 0 ? 0 : position;
    }

    private void scrollToBottom() {
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void loadMore() {
        lastItemCount = adapter.getItemCount();
        ShareMediaInfo media = null;
        String ct = "";
        // The top item's ct becomes the sync tag; an empty list or a missing ct leaves it empty,
        // which requests the first page.
        if (adapter.getItemCount() > 0 && (media = adapter.getMedia(0)) != null && media.getCt() != null) {
            ct = media.getCt().toString();
        }
        requestRecommendList(ct);
    }

    public View getView() {
        return rootView;
    }

    /**
     * 加载列表
     */
    public void requestRecommendList(String syncTag) {
        Timber.i("apiGetRecommendSharePaymentList >>> syncTag = %s", syncTag);
        // The sync tag is passed as both the first and the third argument; the result arrives
        // later through onEvent.
        ShareTopicSwaggerRequests.getRecommendShareMediaList(syncTag, activity.getMyUid(), syncTag);
    }

    /**
     * Loads only while the list is empty, so selecting the tab again does not reload it.
     */
    public void onTabSelected() {
        Timber.i("onTabSelectShareMedia >>> ");
        if (adapter.getItemCount() > 0) {
            return;
        }
        requestRecommendList("");
    }

    /**
     * 处理接收到请求列表数据
     */
    public void onEvent(WbEvent event) {
        // Non-200 responses skip the data and empty-view update but still end the refresh spinner.
        if (WbEvent.ActionType.SWG_GET_RECOMMEND_SHARE_MEDIA_LIST == event.getAction()) {
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    handleShareMediaList((ResBodyGetOrgShareMediaList) event.getPayload());
                }
                updateEmptyView();
            }
            finishRefresh();
        }
    }
}
