/*
 * Builds a page view made of a scope toggle, a search button, a pull-to-refresh frame and a
 * RecyclerView of notices. Every bind reads the notices from the pager and shows the empty view
 * when there are none. The pager's page index is the shared state: requestNoticeList resets it to
 * 0, a pull raises it by one, and onEvent steps it back when no older page exists. onEvent then
 * binds and, for older pages, keeps the previous top row in place. This class has no bus
 * registration of its own, so the host must pass each WbEvent to onEvent.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.youth.weibang.R;
import com.youth.weibang.adapter.NoticeBoardAdapter;
import com.youth.weibang.api.OrgNoticePager;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.PtrUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * An org's notice board page. Notices are read from the local store through OrgNoticePager, which
 * asks the server for each page; results arrive as WbEvent callbacks. The mode toggle switches
 * between the org's own notices ("onlyMy") and those issued by upper orgs ("onlyUpper").
 */
public class NoticeBoardPage {

    private Activity activity;
    private String orgId = "";
    private View rootView;
    private View emptyView;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private NoticeBoardAdapter adapter;
    private List<OrgNoticeBoardListDef1> noticeList = new ArrayList<>();
    private OrgNoticePager pager;
    private int lastItemCount = 0;

    public NoticeBoardPage(Activity activity, String orgId, String userId) {
        this.activity = activity;
        this.orgId = orgId;
        // Starts in the "onlyMy" scope until the toggle changes it.
        this.pager = new OrgNoticePager(userId, orgId, "onlyMy");
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.activity_notice_board, null);
        rootView.setTag("通知");
        initViews();
    }

    private void initViews() {
        emptyView = rootView.findViewById(R.id.notice_board_nothing_view);
        emptyView.setVisibility(View.GONE);

        RadioGroup modeGroup = (RadioGroup) rootView.findViewById(R.id.notice_list_radio_group_view);
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the upper button selects "onlyMy", and each switch
                // restarts from page 0.
                pager.setScope(checkedId == R.id.notice_list_upper_rb ? "onlyUpper" : "onlyMy");
                requestNoticeList();
            }
        });
        rootView.findViewById(R.id.notice_board_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeSearchActivity.start(activity, orgId);
            }
        });

        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setBackgroundColor(Color.WHITE);
        refreshLayout.setLastUpdateTimeRelateObject(activity);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                // The pull fetches older notices after a 500 ms delay, posted to the current
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadOlderPage();
                    }
                }, 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                return PtrUtils.checkContentCanBePulledDown(frame, content, header);
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.ptr_recyclerView);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(Color.WHITE);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NoticeBoardAdapter(activity, noticeList);
        recyclerView.setAdapter(adapter);
    }

    public View getRootView() {
        return rootView;
    }

    public RecyclerView.ViewHolder findViewHolder(int position) {
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Shows the stored notices of the current scope at once, then asks the server for the newest page.
     */
    public void requestNoticeList() {
        Timber.i("requestNoticeList >>> orgId = %s", orgId);
        // Resetting to 0 means the later result binds with a scroll to the newest row.
        pager.setPageIndex(0);
        bindNotices(true);
        pager.loadPage();
    }

    private void loadOlderPage() {
        // Saved so that finishRefresh can find the row that was at the top before the older page
        // arrived.
        lastItemCount = adapter.getItemCount();
        pager.setPageIndex(pager.getPageIndex() + 1);
        pager.loadPage();
    }

    // Notices come oldest first, so the newest sit at the bottom and a pull loads older ones above.
    private void bindNotices(boolean scrollToBottom) {
        adapter.bindData(pager.loadLatestNotices(), false, 0);
        emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        // Scrolls to the last row only when asked and when a row exists, since an empty list has
        // no last position.
        if (scrollToBottom && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void finishRefresh() {
        // Acts only while a pull is in progress and leaves scrolling to bindNotices otherwise.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
            // Keeps the earlier top row just under the header: 20 rows before and 35 after gives
            // position 15, offset by the header height; max holds the position at 0 if the list
            // shrank.
            layoutManager.scrollToPositionWithOffset(Math.max(0, adapter.getItemCount() - lastItemCount), refreshLayout.getHeaderHeight());
        }
    }

    public void onEvent(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_ORG_NOTICE_BOARD_LIST == event.getAction()) {
            // Events for other orgs are ignored; the payload of this event is the org id string.
            if (!TextUtils.equals(orgId, (String) event.getPayload())) {
                return;
            }
            // Read before any step-back, so the bind below still treats a failed older page as
            // older and does not jump to the bottom.
            int pageIndex = pager.getPageIndex();
            // Both branches apply only to older pages, so a failed first page keeps index 0; in
            // the second branch, && stops early, so loadOlderNotices runs only after the code
            // checks pass.
            if (event.getCode() == 3 && pageIndex > 0) {
                // The server has no older page.
                pager.setPageIndex(pageIndex - 1);
                ToastUtils.showToastText(activity, "已加载完所有通知");
            } else if (event.getCode() != 200 && event.getCode() != 3 && pageIndex > 0 && pager.loadOlderNotices() == null) {
                // Offline, older notices come from the local store only while it still has some.
                pager.setPageIndex(pageIndex - 1);
            }
            bindNotices(pageIndex == 0);
            finishRefresh();
        } else if (WbEvent.ActionType.WB_DELETE_NOTICE_BOARD == event.getAction()) {
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(activity, event.getPayload(), "删除失败");
                return;
            }
            // A successful delete rebinds without scrolling.
            bindNotices(false);
        } else if (WbEvent.ActionType.WB_NOTICE_MSG_NOTIFY == event.getAction()) {
            if (event.getPayload() instanceof OrgNoticeBoardListDef1
                    && TextUtils.equals(orgId, ((OrgNoticeBoardListDef1) event.getPayload()).getOrgId())) {
                // A new notice for this org rebinds and scrolls to the newest row at the bottom.
                bindNotices(true);
            }
        }
    }
}
