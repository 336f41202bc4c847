/*
 * Shows the organisation news feed in a pull-up-to-load-more list and lets the user unsubscribe
 * from it. onCreate registers with EventBus, then loadNews builds an OrgNewsPager (page size 20),
 * takes its news list and requests page 0. initViews, which must run after loadNews, gives that
 * list to the adapter. Results arrive as WB_GET_ORG_NEWS_LIST events; on code 200 the pager
 * expands, the list is redrawn, and the earlier scroll position is restored. Unsubscribing asks
 * for confirmation first, and a WB_APP_CANCEL reply either finishes the screen with RESULT_OK or
 * shows a failure toast.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ApplicationContentAdapter;
import com.youth.weibang.api.AppAndNewsSync;
import com.youth.weibang.api.OrgNewsPager;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.def.OrgNewsListDef;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ApplicationContentActivity extends BaseActivity {

    private final String TAG = "ApplicationContentActivity";

    private PullToRefreshListView  listView = null;
    private ImageView headImageView;
    private ApplicationContentAdapter adapter = null;
    /**
     * This is the list object that newsPager.getNewsList returns. The adapter and the click
     * handler both read it, and changes appear once notifyDataSetChanged is called.
     */
    private List<OrgNewsListDef> newsList = null;

    private OrgNewsPager newsPager = null;
    /**
     * Starts at 0 for the first request and is incremented before each pull-up request; this class
     * never decreases or resets it.
     */
    private int pageIndex = 0;

    /**
     * First visible row recorded when scrolling goes idle; restoreScrollPosition jumps two rows
     * past it after new items are shown.
     */
    private int lastVisiblePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_content);

        EventBus.getDefault().register(this);

        loadNews();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        adapter = new ApplicationContentAdapter(this,newsList);

        setHeaderText("");
        setHeaderRightVisible(false);

        // The back image returns RESULT_OK with an empty intent, the same result a successful
        // unsubscribe sends.
        setFistImageView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                setResult(Activity.RESULT_OK, in);
                finish();
            }
        });

        setsecondImageView(R.string.wb_title_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogUtil.showNormalTextDialog(ApplicationContentActivity.this,
                        "取消订阅",
                        "你将取消订阅。如需重新订阅，请在应用列表中打开" ,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Nothing is sent when no ORG_NEWS app record exists. Otherwise
                                // the outcome arrives later as a WB_APP_CANCEL event handled in
                                // onEventMainThread.
                                AppListDef def = AppListDef.getDbAppDef(AppListDef.AppType.ORG_NEWS);
                                if (def != null) {
                                    AppAndNewsSync.cancelSubscribeApp(def.getAppId());
                                }

                            }
                        });

            }
        });

        headImageView = (ImageView) findViewById(R.id.application_content_headimage);
        listView = (PullToRefreshListView ) findViewById(R.id.application_content_listview);
        // Only pulling up from the bottom triggers a refresh, and it is used to load older pages,
        // not to reload the top.
        listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
        listView.setReleaseLabel("加载更多");

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted down by one before indexing newsList, so position 1 maps
                // to newsList[0]. A position that becomes -1 or runs past the list is rejected by
                // the range check.
                position --;
                ImageView imageView = (ImageView)view.findViewById(R.id.application_content_item_image);
                TextView tv = (TextView)view.findViewById(R.id.application_content_item_title);
                if(position >= 0 && position<newsList.size()){
                    OrgNewsListDef orgNewsListDef = newsList.get(position);
                    if(orgNewsListDef != null){
                        // An unread item is marked read remotely by its createTime. The row's icon
                        // and title colour change at once, and the item's flag is set so the next
                        // rebind draws it as read.
                        if(!orgNewsListDef.isNewsReaded()){
                            AppAndNewsSync.markOrgNewsRead(orgNewsListDef.getCreateTime());

                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.read_icon));
                            tv.setTextColor(getResources().getColor(R.color.app_content_titile_read));
                            newsList.get(position).setNewsReaded(true);
                        }

                        Intent in = new Intent();
                        in.setClass(ApplicationContentActivity.this, OrgNewsDetailActivity.class);
                        in.putExtra("url", orgNewsListDef.getNewsUrl());
                        startActivity(in);

                    }

                }
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = TimeUtils.formatNowDateTime();
                // 显示最后更新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(StringUtils2.formatShortTime(label));
                if(newsPager != null){
                    // Pre-increments, so the first pull asks for page 1 after the initial page 0.
                    int pager = ++pageIndex;
                    newsPager.setPageIndex(pager);

                    // When loadNextPage returns true, the refresh ends and the list redraws at
                    // once. requestPage still runs either way, and its reply is handled in
                    // onEventMainThread.
                    if(newsPager.loadNextPage()){
                        listView.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                        restoreScrollPosition();
                    }

                    newsPager.requestPage(pager);
                }
            }
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:  //空闲状态
                         // Recorded only on idle, so the value reflects where the user stopped
                         // scrolling, not positions passed during a fling.
                         lastVisiblePosition = view.getFirstVisiblePosition();
                        AppLogger.log(TAG,"view.getCount() - view.getFirstVisiblePosition() = " + view.getCount() + " - " + view.getFirstVisiblePosition() + " = " + lastVisiblePosition);
                        break;
                    case SCROLL_STATE_FLING:  //滑动状态
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:  //触摸后滚动
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


    }

    @Override
    public String getKey() {
        return TAG;
    }

    public static void start(Activity context){
        context.startActivity(new Intent(context, ApplicationContentActivity.class));
    }

    /**
     * expandPage is called before getNewsList and before requestPage(0), so the adapter gets a
     * list object before any server reply arrives.
     */
    private void loadNews(){
        String myuid = SyncManager.getUid();
        newsPager = new OrgNewsPager(myuid, 20);
        newsPager.expandPage();
        newsList = newsPager.getNewsList();

        newsPager.requestPage(pageIndex);
    }

    private void restoreScrollPosition() {
        // Skips the jump when the target row would fall outside the list. For example, with
        // lastVisiblePosition 5 and 20 items the selection moves to row 7, while with 19 items and
        // lastVisiblePosition 17 nothing happens.
        if (lastVisiblePosition < 0 || adapter.getCount() <= 0 || lastVisiblePosition + 2 >= adapter.getCount()) return;
        // Posting the selection makes it run after the current message, once the adapter change
        // has been handled.
        listView.post(new Runnable() {
            @Override
            public void run() {

                listView.getRefreshableView().requestFocusFromTouch();
                listView.getRefreshableView().setSelection(lastVisiblePosition + 2 );
            }
        });
    }

    private void completeRefresh() {

        // Ending the refresh is posted to the list's queue rather than done inline. The null check
        // guards the posted runnable.
        listView.post(new Runnable() {
            @Override
            public void run() {

                if (listView != null) {
                    listView.onRefreshComplete();
                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.log(TAG, "onResume");


    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.log(TAG, "onPause");
    }


    public void onEventMainThread(WbEvent event) {

        // Code 1 shows an unsubscribe-failed toast, 200 finishes with RESULT_OK, and any other
        // code is ignored.
        if(WbEvent.ActionType.WB_APP_CANCEL == event.getAction()){
            switch (event.getCode()){
                case 1:
                    ToastUtils.showToastText(this,"取消订阅失败");
                    break;
                case 200:
                    ApplicationContentActivity.this.setResult(Activity.RESULT_OK, new Intent());
                    ApplicationContentActivity.this.finish();
                    break;
            }
        }

        else if(WbEvent.ActionType.WB_GET_ORG_NEWS_LIST == event.getAction()){
            // The pull-up spinner is stopped for any result code, including failures. Only code
            // 200 goes on to expand the pager; when expandPage returns false, a toast says all
            // messages have been loaded.
            completeRefresh();
            switch (event.getCode()){
                case 1:
                    break;
                case 200:
                    if(newsPager == null) return;
                    if(newsPager.expandPage()){
                        adapter.notifyDataSetChanged();
                        restoreScrollPosition();
                    } else {
                        ToastUtils.showToastText(this,"已加载完所有消息");
                    }
                    break;
            }
        }
    }

}
