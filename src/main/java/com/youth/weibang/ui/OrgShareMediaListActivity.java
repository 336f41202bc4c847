/*
 * Lists an organization's share media page by page so the user can pick one to link, then returns
 * the choice to the caller as an activity result. initData asks for the first page with an empty
 * cursor. Each reply arrives through onEventMainThread, and handleShareMediaList reverses the
 * page, appends it and updates the footer, the empty view and the confirm button. Scrolling to the
 * end calls loadMore, which requests the next page with the ct of the last shown row as cursor.
 * The adapter holds the selection; confirmSelection reads it and, after a dialog, finishes with
 * the chosen id, title and type description, or with empty values. Pull-to-refresh never starts,
 * so pages are only appended.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.example.weibang.swaggerclient.model.ResBodyGetOrgShareMediaList;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.adapter.OrgShareMediaListAdapter;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * 组织分享列表界面
 */

public class OrgShareMediaListActivity extends BaseActivity {


    public static final String TAG = "OrgShareMediaListActivity";

    private PtrClassicFrameLayout ptrFrame;
    private ListView              listView;
    private LoadMoreListViewContainer loadMoreContainer;
    private View                  emptyView;

    private String orgId = "";
    /**
     * Id of the share media already linked, if any; the adapter receives it at construction, and
     * the result echoes it back as old_share_media_id.
     */
    private String shareMediaId = "";

    private OrgShareMediaListAdapter listAdapter;

    private void initData() {
        // Without an intent no request is sent and orgId stays empty.
        if (getIntent() != null) {
            this.orgId = getIntent().getStringExtra("gbdjek.intent.action.ORG_ID");
            this.shareMediaId = getIntent().getStringExtra("gbdjek.intent.action.SHARE_MEDIA_ID");
            requestShareMediaList("");
        }
        Timber.i("initData >>> mShareMediaId = %s", this.shareMediaId);
    }

    public static void start(Activity activity, String orgId, String shareId) {
        Intent intent = new Intent(activity, OrgShareMediaListActivity.class);
        intent.putExtra("gbdjek.intent.action.ORG_ID", orgId);
        intent.putExtra("gbdjek.intent.action.SHARE_MEDIA_ID", shareId);
        // The caller receives this screen's result under request code 22.
        activity.startActivityForResult(intent, 22);
    }

    private void handleShareMediaList(ResBodyGetOrgShareMediaList resBodyGetOrgShareMediaList) {
        Timber.i("onGetOrgShareMediaListApi >>>");
        // An absent or empty page ends loading. The footer's first flag is true only when the list
        // holds no rows at all, and the second flag is false, whereas a non-empty page passes
        // true.
        if (resBodyGetOrgShareMediaList == null
                || resBodyGetOrgShareMediaList.getData() == null
                || resBodyGetOrgShareMediaList.getData().getShareMediaList() == null
                || resBodyGetOrgShareMediaList.getData().getShareMediaList().size() <= 0) {
            if (listAdapter.getCount() > 0) {
                loadMoreContainer.loadMoreFinish(false, false);
            } else {
                loadMoreContainer.loadMoreFinish(true, false);
            }
        } else {
            List<ShareMediaInfo> shareMediaInfoList = resBodyGetOrgShareMediaList.getData().getShareMediaList();

            if (shareMediaInfoList != null) {
                // The page is reversed in place before it is appended, so a reply [A, B, C] is
                // added as C, B, A. A becomes the last row, and its ct drives the next request.
                Collections.reverse(shareMediaInfoList);
            }

            listAdapter.appendMedia(shareMediaInfoList);
            loadMoreContainer.loadMoreFinish(false, true);
        }

        // Visibility follows the adapter's total count after this page, not the page alone: the
        // empty text shows and the confirm button hides only when nothing has been loaded.
        if (listAdapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            setHeaderRightVisible(true);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            setHeaderRightVisible(false);
        }
    }

    private void initView() {
        setHeaderText("选择关联分享");

        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
        // When a link is already set, confirm stays disabled until the user changes the selection;
        // the adapter listener enables it again.
        if (!TextUtils.isEmpty(shareMediaId)) {
            setHeaderRightEnable(false);
        }

        this.emptyView = findViewById(R.id.notice_tickets_empty_tv);
        this.ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);
        this.ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrame frame) {
                Timber.i("initView >>> onRefreshBegin");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                // Returning false every time keeps pull-to-refresh from starting, so
                // onRefreshBegin only logs.
                return false;
            }
        });

        this.listView = (ListView) findViewById(R.id.ptr_listview);

        this.listAdapter = new OrgShareMediaListAdapter(this, getMyUid(), shareMediaId);

        this.listView.setAdapter(listAdapter);
        // Stops the list from scrolling itself to the bottom when pages are appended.
        this.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

        this.loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
        this.loadMoreContainer.useDefaultFooter();
        this.loadMoreContainer.setAutoLoadMore(true);
        this.loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMore();
            }
        });
        initAdapterListener();
    }

    private void initAdapterListener() {
        this.listAdapter.setSelectionListener(new OrgShareMediaListAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged() {
                setHeaderRightEnable(true);
            }
        });
    }

    private void loadMore() {
        Timber.i("loadMore >>> ");

        // The cursor is the last row's ct as a decimal string. If no row comes back, the empty
        // cursor is sent, the same as in the first request.
        ShareMediaInfo shareMediaInfo = (ShareMediaInfo) listAdapter.getItem(listAdapter.getCount() - 1);
        String tag = "";

        if (shareMediaInfo != null) {
            tag = String.valueOf(shareMediaInfo.getCt().longValue());
            tag = String.valueOf(tag);
        }

        requestShareMediaList(tag);
    }

    /**
     * With no selection, the dialog confirms saving without a link, and the result carries an
     * empty id, title and type description. Otherwise the dialog names the chosen media. Both
     * results carry the previous id as old_share_media_id.
     */
    private void confirmSelection() {
        ShareMediaInfo selectedMedia = listAdapter.getSelectedMedia();
        if (selectedMedia == null) {
            DialogUtil.showNormalTextDialog(this, "温馨提示", "当前无关联分享，确认保存。", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.putExtra("old_share_media_id", shareMediaId);
                    i.putExtra("share_media_id", "");
                    i.putExtra("share_media_title", "");
                    i.putExtra("share_media_type_desc", "");
                    setResult(RESULT_OK, i);
                    finishActivity();
                }
            });
        } else {
            DialogUtil.showNormalTextDialog(this, "温馨提示", "确认关联" + selectedMedia.getTypeDesc() + "[" + selectedMedia.getTitle() + "]", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent();
                    i.putExtra("old_share_media_id", shareMediaId);
                    i.putExtra("share_media_id", selectedMedia.getId());
                    i.putExtra("share_media_title", selectedMedia.getTitle());
                    i.putExtra("share_media_type_desc", selectedMedia.getTypeDesc());
                    setResult(RESULT_OK, i);
                    finishActivity();
                }
            });

        }
    }

    /******************
     * 接口方法
     ***********************/

    /**
     * 请求组织的分享列表 API
     * @param ct 时间戳
     */
    public void requestShareMediaList(String ct) {
        Timber.i("apiGetOrgShareMediaListPostAsync >>> syncTag = %s", ct);

        // The reply is handled in onEventMainThread as an SWG_GET_ORG_SHARE_MEDIA_LIST event; ct
        // is empty for the first page and the last row's ct after that.
        ShareTopicSwaggerRequests.getOrgShareMediaList(getMyUid(), this.orgId, ct);
    }

    /*********************
     * public 方法
     **********************/

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_tickets_layout);
        // Registered before initData sends the first request, so the reply event has a subscriber;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.SWG_GET_ORG_SHARE_MEDIA_LIST == event.getAction()) {
            // A failed reply ends the footer's loading state; an empty one is dropped.
            if (event.getCode() != 200) {
                loadMoreContainer.loadMoreFinish(listAdapter.getCount() == 0, true);
                return;
            }
            if (event.getPayload() == null) {
                return;
            }
            handleShareMediaList((ResBodyGetOrgShareMediaList) event.getPayload());
        }
    }
}
