/*
 * Builds a page that lists an organization's shared media in a pull-to-refresh RecyclerView,
 * reusing the notice board layout with its mode toggle hidden. Requests go out through
 * ShareTopicSwaggerRequests, and results return asynchronously through onEvent, which the owner
 * must feed with WbEvents. onEvent then updates the adapter, the empty view and the refresh
 * spinner. A pull waits 500 ms, then requests items starting from the creation time of the first
 * list entry. When the result arrives, the list scrolls to the row whose index equals the number
 * of rows added.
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

import com.example.weibang.swaggerclient.model.ResBodyGetOrgShareMediaList;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ShareMediaAdapter2;
import com.youth.weibang.common.DiscoverVisitTracker;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.PtrUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ShareMediaPage {



    private RecyclerView recyclerView;
    private PtrClassicFrameLayout refreshLayout;
    private ShareMediaAdapter2 adapter = null;
    private View emptyView;
    private LinearLayoutManager layoutManager;

    private String orgId = "";
    private String userId = "";
    /**
     * Adapter item count captured just before a refresh request; newItemCount measures growth
     * against it.
     */
    private int lastItemCount = 0;
    /**
     * The same list instance is handed to the adapter in initViews; the empty view and the refresh
     * start id both read it.
     */
    private List<ShareMediaInfo> shareMediaList = null;
    private long requestTime=0L;
    private String lastShareMediaId="";
    private Activity activity;

    private View rootView;

    public ShareMediaPage(Activity activity, String orgId, String userId){
        this.activity = activity;
        this.orgId = orgId;
        this.userId = userId;
        // Inflated without a parent, so the owner must attach getRootView() to its own container.
        this.rootView= LayoutInflater.from(activity).inflate(R.layout.activity_notice_board,null);
        View toggleModeView=rootView.findViewById(R.id.notice_list_radio_group_view);
        toggleModeView.setVisibility(View.GONE);
        rootView.setTag("分享");
        initList();
        initViews();
    }


    /**
     * Places the row at position y pixels below the top of the RecyclerView.
     */
    private void scrollToOffset(int position, int y) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, y);
        layoutManager.scrollToPositionWithOffset(position, y);
    }


    /**
     * Bodies with null data are ignored. A null or empty list only toasts when the adapter already
     * shows items, meaning a refresh found nothing more.
     */
    private void handleShareMediaList(ResBodyGetOrgShareMediaList body){
        if(body!=null && body.getData()!=null){
            List<ShareMediaInfo> mediaInfoList=body.getData().getShareMediaList();
            if(mediaInfoList!=null && mediaInfoList.size()>0){
                Timber.i("onGetOrgShareMediaListReslut >>> getClientCmdId = %s",body.getClientCmdId());
                // An empty client command id binds with false and jumps to the last row; any other
                // id binds with true and leaves the scroll position alone.
                if(TextUtils.isEmpty(body.getClientCmdId())){
                    adapter.bindData(mediaInfoList,false);
                    scrollToBottom();
                }else{
                    adapter.bindData(mediaInfoList,true);
                }
            }else{
                if(adapter.getItemCount()>0){
                    ToastUtils.showToastText(activity, "已加载完所有分享消息");
                }
            }
        }
    }

    private void initList() {
        shareMediaList = new ArrayList<>();
    }

    /**
     * Removes the row through the adapter, then re-checks the empty view against the backing list.
     */
    private void onShareMediaDeleted(String shareMediaId){
        Timber.i("onDeleteShareMediaInfoResult >>> shareMediaId = %s",shareMediaId);
        adapter.removeById(shareMediaId);
        updateEmptyView();
    }

    /**
     * 初始化页面
     */
    private void initViews() {

        emptyView=rootView.findViewById(R.id.notice_board_nothing_view);
        emptyView.setVisibility(View.GONE);

        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setBackgroundColor(Color.WHITE);
        // Ties the stored last-refresh time shown in the header to this activity.
        refreshLayout.setLastUpdateTimeRelateObject(activity);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                Timber.i("initView >>> onRefreshBegin");
                // The 500 ms delay runs on the looper of the thread that started the refresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                }, 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                // A pull is allowed only when the content cannot scroll further up.
                return PtrUtils.checkContentCanBePulledDown(frame, content, header);
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.ptr_recyclerView);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(Color.WHITE);
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(layoutManager);
        // initList must run before this point so that the adapter receives a non-null list.
        adapter = new ShareMediaAdapter2(activity, shareMediaList);
        recyclerView.setAdapter(adapter);


    }

    private void refreshData() {
        // Recorded before the request so that finishRefresh can tell how many rows the response
        // added.
        lastItemCount = adapter.getItemCount();

        String startId = "";
        if (shareMediaList != null && shareMediaList.size() >0 ){
            // The start id is the creation time of the first entry, written as a decimal string;
            // with no entries it stays empty and the request starts from the beginning.
            startId=String.valueOf(shareMediaList.get(0).getCt().longValue());
        }
        loadShareMediaList(startId);
    }


    private void finishRefresh() {
        // Runs only for pull-triggered loads; other loads leave the scroll position untouched.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
            // Example: 10 rows before the pull and 15 after gives position 5, offset by the header
            // height.
            scrollToOffset(newItemCount(), refreshLayout.getHeaderHeight());
        }
    }

    private int newItemCount() {
        // Clamped at zero, so a shrinking list (10 before, 8 after) scrolls to position 0 instead
        // of a negative index.
        int count = adapter.getItemCount() - lastItemCount;
        return count < 0 ? 0 : count;
    }

    private void scrollToBottom() {
        // Guards against scrolling to position -1 when the adapter is empty.
        if (adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }



    private void updateEmptyView(){
        // The empty view is visible when the backing list is null or has no entries.
        emptyView.setVisibility(shareMediaList!=null && shareMediaList.size()>0? View.GONE:View.VISIBLE);
    }

    public View getRootView() {
        return rootView;
    }

    public  void loadShareMediaList(String startId) {
        // Records the start id, then fires the request; the result arrives later as
        // SWG_GET_ORG_SHARE_MEDIA_LIST.
        lastShareMediaId=startId;
        ShareTopicSwaggerRequests.getOrgShareMediaList(userId,orgId,startId);
    }


    public void requestShareMediaList(boolean isShowLoading) {
        Timber.i("getOrgShareMediaListPostAsync >>> isShowLoading = %s", isShowLoading);
        // Logs the visit before loading, so each call counts as one entry to the list.
        DiscoverVisitTracker.recordVisit(userId,"EnterShareMediaList");
        requestTime= System.currentTimeMillis();
        // 请求分享网络
        loadShareMediaList("");
    }

    public void onEvent(WbEvent event){
        // Only a 200 code updates the list and the empty view, but the spinner is stopped for
        // every code so a failed load does not leave it spinning.
        if(WbEvent.ActionType.SWG_GET_ORG_SHARE_MEDIA_LIST==event.getAction()){
            if(event.getCode()==200){
                if(event.getPayload()!=null){
                    handleShareMediaList((ResBodyGetOrgShareMediaList)event.getPayload());
                }
                updateEmptyView();
            }
            finishRefresh();
            return;
        }


        // After a successful add, the list reloads from the beginning.
        if(WbEvent.ActionType.WB_ADD_SERVICE_POINT_ACTION_API==event.getAction()){
            if(event.getCode()!=200){
                return;
            }
            loadShareMediaList("");
            return;
        }

        // 删除分享结果
        if(WbEvent.ActionType.SWG_DELETE_SHARE_MEDIA_INFO_POST_ASYNC==event.getAction()){
            // Failed deletions leave the list unchanged; the payload is the id of the deleted
            // item.
            if(event.getCode()!=200){
                return;
            }
            if(event.getPayload()!=null){
                onShareMediaDeleted((String)event.getPayload());
            }
            return;
        }

        // Reloads from the beginning regardless of the event code.
        if(WbEvent.ActionType.WB_HANDLE_REMOVE_CREATE_PAGE==event.getAction()){
            loadShareMediaList("");
            return;
        }
    }
}
