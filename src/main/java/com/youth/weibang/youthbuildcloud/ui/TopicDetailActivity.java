/*
 * Shows one topic's detail screen: a header with its title, organization, time, description and
 * looping top-picture pager, above a paged two-column grid of the topic's activities. initData
 * sends a topic-detail request tagged with TAG, and the reply comes back as a WbEvent on the main
 * thread. handleTopicDetail then stores topicDetail, redraws the header and asks for the first
 * page of activities. Each activity reply fills the adapter and saves syncTag as the cursor for
 * the next "history" page. Pull-to-refresh, load-more and list-change events all feed back into
 * that same request and reply path.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.CurrencyListItem;
import com.example.weibang.swaggerclient.model.ResBodyGetCurrencyList;
import com.example.weibang.swaggerclient.model.ResBodyGetTopicDetail;
import com.example.weibang.swaggerclient.model.TopicDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.adapter.HeaderFooterAdapter;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.common.SchemeIntentHandler;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.TopicUnreadDef;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.widget.loopviewpager.LoopViewPager;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.PtrUtils;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.youthbuildcloud.data.model.ListChangeMessage;
import com.youth.weibang.youthbuildcloud.ui.adapter.TopicDetailAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TopicDetailActivity extends TopicBaseActivity {
    public static final String TAG = "TopicDetailActivity";


    /**
     * Its adapter wraps TopicDetailAdapter in a HeaderFooterAdapter, so position 0 is the header
     * view and activity items start at position 1.
     */
    private RecyclerView recyclerView;
    private TopicDetailAdapter adapter;
    private GridLayoutManager layoutManager;

    protected PtrClassicFrameLayout pullToRefreshFrame;

    private LoadMoreRecyclerViewContainer loadMoreContainer;

    private TextView titleTextView;
    private TextView timeTextView;
    private TextView orgTextView;
    private TextView descriptionTextView;
    private TextView actionNumTextView;

    private LoopViewPager topPicViewPager;
    private LinearLayout actionLayout;

    /**
     * Read from the intent in initData and given to the adapter; later requests use
     * topicDetail.getId() instead.
     */
    private String topicId = "";
    /**
     * When true, initView shows the first-create dialog once, and that dialog sets this field back
     * to false.
     */
    private Boolean topicFirstCreated = false;

    //主题详情
    private TopicDetail topicDetail  = null;
    //活动列表
    List<CurrencyListItem> currencyItems = new ArrayList<>();

    /**
     * Paging cursor returned with each activity page and sent with the next request;
     * loadActivities clears it for "first" and "refresh".
     */
    private String syncTag = "";
    
    /**
     * Handles the forward and share menu entries and gets the WbEvents whose key matches its own.
     */
    private SchemeIntentHandler presenter = null;


    /**
     * Screen width minus 24dp, set in initData; it sizes the top-picture pager and, through
     * imageHeight, each picture.
     */
    int contentWidth = 0;
    int imageHeight = 0;


    /**
     * Set by handleCurrencyList to show whether the latest activity reply held any items.
     */
    private boolean hasCurrencyItems = false;


    private List<View> createPicViews(List<String> list) {
        // With a null list no views are built, so updateHeaderView's size check is what hides the
        // pager.
        if (list == null) return new ArrayList<>();
        List<String> cloneList = new ArrayList<>();

        // For a looping pager, the last URL is copied to the front and the first URL to the end:
        // [A,B,C] becomes [C,A,B,C,A]. A single picture is not padded.
        if (list.size() > 1) {
            cloneList.addAll(list);
            //首先添加列表最后一项到列表首项
            cloneList.add(0, cloneList.get(cloneList.size() - 1));
            //然后添加列表第二项到列表末项
            cloneList.add(cloneList.get(1));
            list = cloneList;
        }

        List<View> viewList = new ArrayList<>();

        for (String url : list) {

            SimpleDraweeView view = new SimpleDraweeView(this);

            // Every page has the full pager width and the 16:9 height worked out in initData.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            FrescoImageLoader.displayImage(TopicDetailActivity.this, view, url);
            view.setBackgroundColor(getResources().getColor(R.color.light_gray_bg_color));

            viewList.add(view);
        }
        return viewList;
    }


    @Override
    public String getKey() {
        return TAG;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);

        com.gyf.barlibrary.ImmersionBar.b(this);
        EventBus.getDefault().register(this);

        initData();
        initView();

    }

    /**
     * The intent is stored and both init steps run again, so a reused instance reloads for the new
     * topic ID and header views.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Timber.e("onNewIntent >>> ");
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
        initView();
    }


    public static void start(Activity activity, String id, Boolean topicFirstCreated){
        Intent intent = new Intent(activity, TopicDetailActivity.class);
        intent.putExtra("gbdjek.intent.extra.ID", id);
        intent.putExtra("topicFirstCreated", topicFirstCreated);
        // CLEAR_TOP removes activities stacked above an existing instance of this screen, which
        // can then get the intent through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Every loaded activity is marked read before the screen closes.
        addActivitiesUnread();
        super.onBackPressed();
    }

    private void handleCurrencyList(ResBodyGetCurrencyList res) {
        // Runs on every activity reply, even one that is dropped below, so the pull-to-refresh
        // spinner always stops.
        stopRefreshing();

        List<CurrencyListItem> list = null;
        // Only replies whose client command ID is TAG are taken, so replies to requests from other
        // screens are ignored.
        if (res != null
                && res.getData() != null
                && TextUtils.equals(TAG, res.getClientCmdId())) {

            list = res.getData().getCurrencyItems();
            if (list != null && list.size() > 0) {
                // The flag is false for a "first" or "refresh" page because loadActivities clears
                // syncTag before sending, and true for later history pages. An empty page leaves
                // the adapter as it is.
                adapter.setItems(list, !TextUtils.isEmpty(syncTag));
            }

            syncTag = res.getData().getSyncTag();
        }

        if (list != null && list.size() > 0) {
            hasCurrencyItems = true;
            // The first argument is true while the adapter holds two items or fewer; the second
            // tells the load-more footer whether this reply held any items.
            loadMoreContainer.loadMoreFinish(adapter.getItemCount() <= 2, true);
        }else {
            hasCurrencyItems = false;
            loadMoreContainer.loadMoreFinish(adapter.getItemCount() <= 2, false);
        }
    }

    private void handleTopicDetail(ResBodyGetTopicDetail res) {
        if (res != null
                && res.getData() != null
                && TextUtils.equals(TAG, res.getClientCmdId())) {
            Timber.i("onGetTopicDetail >>> getClientCmdId = %s", res.getClientCmdId());

            // The new detail replaces the placeholder set by updateHeaderView, then the activity
            // list is reloaded from its first page.
            this.topicDetail = res.getData().getTopicDetail();
            updateHeaderView();
            loadActivities("first");
        }
    }


    private void updateSpanLookup(Boolean hasAction) {

        // With an odd activity count, positions 0 (the header) and 1 (the first activity) fill
        // both columns, so the remaining even count fills complete pairs. For example, 5
        // activities become one full-width item and two rows of two.
        if (hasAction) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 1 || position == 0 || adapter.getItemCount() == position - 1) {
                        return layoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        } else {
            // With an even count only the header takes the full width, and every activity sits in
            // a pair.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0 || adapter.getItemCount() == position - 1) {
                        return layoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }


    // region 数据获取方法

    private void loadActivities(String typeAction) {

        // On a first or refresh load of an odd-sized list, one item fewer is requested. With 9
        // items, 1 spans the full width and 8 fill four rows, so the later 10-item pages keep
        // their rows whole. topicDetail must already be set here.
        int pageSize = 10;
        if (TextUtils.equals(typeAction, "first") || TextUtils.equals(typeAction, "refresh")) {
            this.syncTag = "";
            // 活动数为奇数时首次少取一项
            if ((this.topicDetail.getActivitiesNumber() & 1) != 0) {
                pageSize = 9;
            }
            // The span rules and layout mode are reset for the current count before the new page
            // arrives.
            updateActivitiesView();
        }

        // The reply comes back as SWG_CURRENCY_GET_CURRENCY_LIST, and its client command ID TAG is
        // checked in handleCurrencyList.
        ShareTopicSwaggerRequests.getCurrencyList(TAG,
                getMyUid(),
                topicDetail.getOrgId(),
                syncTag,
                typeAction,
                "TopicActivityList",
                topicDetail.getId(),
                "TopActivityList",
                pageSize);
    }


    private void requestTopicDetail(String id) {
        // The reply comes back as SWG_GET_TOPIC_DETAIL and is handled in handleTopicDetail, which
        // also reloads the activity list.
        ShareTopicSwaggerRequests.getTopicDetail(TAG, getMyUid(), id);

    }


    // endregion

    // region 初始化方法


    private void initData() {
        // Without the topicFirstCreated extra, the dialog flag defaults to false.
        topicId = getIntent().getStringExtra("gbdjek.intent.extra.ID");
        topicFirstCreated = getIntent().getBooleanExtra("topicFirstCreated", false);

        this.contentWidth = ScreenUtils.getScreenWidth(this) - DensityUtils.dipToPx(24.0F, this);
        // Integer division happens before the multiply, so the result is rounded down. At width
        // 1080 with 24dp equal to 72px, contentWidth is 1008, 1008/16 is 63, and 63*9 is 567.
        this.imageHeight = this.contentWidth / 16 * 9;

        Timber.i("initData >>> topicId = %s, mTopicFirstCreated = %s", topicId, topicFirstCreated);

        presenter = new SchemeIntentHandler(this, null, null);

        // The request is sent before initView builds the views, so the reply handler depends on
        // those views being ready once the event is delivered.
        requestTopicDetail(topicId);

    }


    private void initView() {

        setHeaderText("主题详情");
        showHeaderBackBtn(true);

        //1 顶部信息
        View header = LayoutInflater.from(this).inflate(R.layout.topic_detail_header, null);
        titleTextView = (TextView) header.findViewById(R.id.topic_detail_title_tv);
        timeTextView = (TextView) header.findViewById(R.id.topic_detail_time_tv);
        orgTextView = (TextView) header.findViewById(R.id.topic_detail_org_tv);
        descriptionTextView = (TextView) header.findViewById(R.id.topic_detail_desc_tv);
        actionNumTextView = (TextView) header.findViewById(R.id.topic_detail_action_num_tv);
        topPicViewPager = (LoopViewPager) header.findViewById(R.id.topic_detai_item_vp);
        actionLayout = (LinearLayout) header.findViewById(R.id.topic_detail_action_layout);

        //2 列表初始化
        recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);
        pullToRefreshFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);

        pullToRefreshFrame.setBackgroundColor(getResources().getColor(R.color.white));
        pullToRefreshFrame.setLastUpdateTimeRelateObject(this);

        // 设置下拉刷新监听器
        pullToRefreshFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                // A pull only starts a refresh when the list is scrolled to its top.
                return PtrUtils.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrame frame) {
                Timber.i("initView >>> onRefreshBegin");

                // A refresh reloads only the activity list, from its first page after half a
                // second; the header detail is not requested again.
                new Handler().postDelayed(() -> loadActivities("first"), 500);

            }
        });

        this.adapter = new TopicDetailAdapter(TopicDetailActivity.this, currencyItems, topicId);
        HeaderFooterAdapter headerFooterAdapter = new HeaderFooterAdapter(adapter);
        headerFooterAdapter.addHeaderView(header);
        recyclerView.setAdapter(headerFooterAdapter);
        // Two columns: activities normally sit in pairs, and updateSpanLookup widens the header,
        // and the first activity when the count is odd.
        layoutManager = new GridLayoutManager(this, 2);


        recyclerView.setPadding(0,0,0,0);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        recyclerView.setLayoutManager(layoutManager);

        loadMoreContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.ptr_recyclerView_loadmore_layout);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setAutoLoadMore(true);

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Auto load-more asks for the next page by the syncTag of the last reply.
                TopicDetailActivity.this.loadActivities("history");
            }
        });

        ViewGroup.LayoutParams params = this.topPicViewPager.getLayoutParams();
        params.width = contentWidth;
        params.height = imageHeight;
        this.topPicViewPager.setLayoutParams(params);

        // Before any reply, this puts an empty TopicDetail in place, so later reads of topicDetail
        // find an object instead of null.
        updateHeaderView();

        if (topicFirstCreated) {
            showFirstCreateDialog();
        }
    }

    private void updateHeaderView() {
        // An empty TopicDetail stands in until the server detail arrives, so the getters below
        // have an object to read.
        if (topicDetail == null) {
            topicDetail = new TopicDetail();
        }

        // The menu button only appears when showManageDialog would have at least one entry,
        // because canShowMenu makes the same three checks.
        if (canShowMenu()) {
            setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showManageDialog();
                }
            });
        }else {
            dismissRightBtn();
        }
        titleTextView.setText(this.topicDetail.getName());
        orgTextView.setText(this.topicDetail.getOrgName());
        descriptionTextView.setText(this.topicDetail.getDescription());
        timeTextView.setText(TimeUtils.formatTime(this.topicDetail.getMt()));

        if (this.topicDetail.getTopPicUrls() != null && this.topicDetail.getTopPicUrls().size() > 0) {
            topPicViewPager.setVisibility(View.VISIBLE);
            topPicViewPager.setAdapter(new ViewPagerAdapter(createPicViews(this.topicDetail.getTopPicUrls())));
            topPicViewPager.startLoop();
        }else {
            topPicViewPager.setVisibility(View.GONE);
        }
    }

    private void addActivitiesUnread() {
        Timber.i("addActovitiesUnread >>> ");

        // A read flag is saved for each item under this topic's ID and the ACTIVITIES type; an
        // empty adapter saves nothing.
        List<CurrencyListItem> list = adapter.getItems();
        if (list != null && list.size() > 0) {
            for (CurrencyListItem item : list) {

                TopicUnreadDef topicUnreadDef = TopicUnreadDef.newDef(TopicUnreadDef.TopicType.ACTIVITIES,
                        this.topicDetail.getId(), item.getId(), true);

                TopicUnreadDef.saveDef(topicUnreadDef);
            }

        }
    }


    private void showManageDialog() {
        Timber.i("dlgTopicManage >>> ");
        List<ListMenuItem> list = new ArrayList<>();

        //判断当前用户在主题组织中是否具有主题管理权限
        if (OrgRelationDef.hasAuthority(getMyUid(),
                this.topicDetail.getOrgId(),
                this.topicDetail.getOrgId(), OrgRelationDef.OrgUserAuthorityType.MANAGE_TOPIC)){
            list.add(new ListMenuItem("编辑主题", () -> TopicEditActivity.start(TopicDetailActivity.this, true, topicDetail)));
            list.add(new ListMenuItem("发布主题", () -> TopicPublishSettingActivity.start(TopicDetailActivity.this, topicDetail)));
            list.add(new ListMenuItem("创建新资源", () -> TopicActionCreateTypeListActivity.start(TopicDetailActivity.this, topicDetail.getId())));
            list.add(new ListMenuItem("关联已有资源", () -> TopicActionListActivity.start(TopicDetailActivity.this, topicDetail.getOrgId(), topicDetail.getId())));
        }

        // Forwarding and sharing both need a valid topic and their own allow flag equal to 1. They
        // go through the presenter as scheme cards whose ID is the action name joined to the topic
        // ID.
        if (1 == this.topicDetail.getIsValid() && 1 == this.topicDetail.getAllowForward()){
            list.add(new ListMenuItem("转发", () -> {
                SchemeCardDef cardDef = SchemeCardDef.newDef("TopicForword-" + topicDetail.getId(), "", "", "", "");
                presenter.dispatchScheme(cardDef);
            }));
        }
        if (1 == this.topicDetail.getIsValid() && 1 == this.topicDetail.getAllowShare()){
            list.add(new ListMenuItem("分享", () -> {
                SchemeCardDef cardDef = SchemeCardDef.newDef("TopicShare-" + topicDetail.getId(), "", "", "", "");
                presenter.dispatchScheme(cardDef);
            }));
        }
        ListDialogs.showListDialog(TopicDetailActivity.this, "功能", list);
    }

    private void showFirstCreateDialog() {
        Timber.i("dlgFirstCreateTopic >>> ");
        // The flag is cleared first, so a later initView run from this field does not show the
        // dialog again.
        topicFirstCreated = false;

        List<ListMenuItem> list = new ArrayList<>();
        list.add(new ListMenuItem("创建新资源", () -> TopicActionCreateTypeListActivity.start(TopicDetailActivity.this, topicDetail.getId())));
        list.add(new ListMenuItem("关联已有资源", () -> TopicActionListActivity.start(TopicDetailActivity.this, topicDetail.getOrgId(), topicDetail.getId())));
        list.add(new ListMenuItem("发布主题", () -> TopicPublishSettingActivity.start(TopicDetailActivity.this, topicDetail)));

        ListDialogs.showListDialogWithIntro(this,
                getString(R.string.dialog_wb_title),
                getString(R.string.topic_dlg_first_enter_detail),
                list,
                true);
    }


    // endregion

    // region 事件监听

    public void onEventMainThread(WbEvent event){
        // Events whose key matches the presenter are passed on to it, and then the usual type
        // checks below still run.
        if (presenter != null && TextUtils.equals(event.getKey(), presenter.getKey())) {
            presenter.onEvent(event);
        }

        if (WbEvent.ActionType.MODIFY_LIST_ITEMS == event.getType()) {

            if (event.getData() == null || !(event.getData() instanceof ListChangeMessage)) return;

            handleModifyListItems((ListChangeMessage) event.getData());

        } else if (WbEvent.ActionType.SWG_GET_TOPIC_DETAIL == event.getType()) {
            // Server replies whose code is not 200 are dropped, which leaves the screen as it was.
            if (event.getCode() != 200) return;

            if (event.getData() == null || !(event.getData() instanceof ResBodyGetTopicDetail)) return;

            handleTopicDetail((ResBodyGetTopicDetail) event.getData());

        } else if (WbEvent.ActionType.SWG_CURRENCY_GET_CURRENCY_LIST == event.getType()) {
            if (event.getCode() != 200) return;

            if (event.getData() == null || !(event.getData() instanceof ResBodyGetCurrencyList)) return;

            handleCurrencyList((ResBodyGetCurrencyList) event.getData());


        } else if (WbEvent.ActionType.SWG_ADD_TOPIC_ACTIVITIES == event.getType()
                || WbEvent.ActionType.WB_SEND_ORG_NOTICE_MSG == event.getType()) {

            if (event.getCode() != 200) return;

            // After activities are added or a notice is sent, the detail is fetched again; its
            // handler then reloads the activity list from the first page.
            requestTopicDetail(topicDetail.getId());

        } else if (WbEvent.ActionType.WB_HANDLE_POP_PAGE_WITH_IDENTIFY == event.getType()) {
            if (event.getData() == null || !(event.getData() instanceof String)) return;

            String key = (String) event.getData();
            handlePopPage(key);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed screen gets no more events.
        EventBus.getDefault().unregister(this);
    }


    //endregion

    // region 辅助方法

    protected void stopRefreshing() {
        // refreshComplete is only called while a refresh is running, since replies also come from
        // load-more and first loads.
        if (pullToRefreshFrame.isRefreshing()){
            pullToRefreshFrame.refreshComplete();
        }
    }

    protected void handleModifyListItems(ListChangeMessage message) {
        if (message != null) {
            Timber.i("onModifyListItems >>> currencyId =%s, currencyType = %s， categoryType = %s",
                    message.getCurrencyId(), message.getCurrencyType(), message.getCategoryType());
            Timber.i("onModifyListItems >>> actionType = %s, topicId = %s",
                    message.getActionType(), this.topicDetail.getId());
        }

        // Only changes to this topic's activity list are applied: the currency ID must equal the
        // topic ID, and both list-type strings must match those sent by loadActivities.
        if (message == null ||
                !TextUtils.equals(message.getCurrencyId(), this.topicDetail.getId())
                || !TextUtils.equals(message.getCurrencyType(), "TopActivityList")
                || !TextUtils.equals(message.getCategoryType(), "TopicActivityList")) return;

        if (TextUtils.equals(message.getActionType(), "RemoveListItems")) {
            if (message.getItemIds() != null) {
                // The stored count is kept in step so the odd or even layout stays right. With 5
                // activities, removing 1 leaves 4, and updateActivitiesView switches to pairs
                // only.
                int i = this.topicDetail.getActivitiesNumber() - message.getItemIds().length;
                this.topicDetail.setActivitiesNumber(i);
            }
            adapter.removeItems(message.getItemIds());

        } else if (TextUtils.equals(message.getActionType(), "ModifyListItems")) {

            // Changing items keeps the count the same, so the layout is left unchanged.
            adapter.updateItems(message.getItems());
            return;

        } else if (TextUtils.equals(message.getActionType(), "AddListItems")) {
            if (message.getItems() != null) {
                int i = this.topicDetail.getActivitiesNumber() + message.getItems().size();
                this.topicDetail.setActivitiesNumber(i);
            }

            // New items go at the top of the list.
            adapter.addItems(message.getItems(), 0);

        } else if (TextUtils.equals(message.getActionType(), "RefreshList")) {

            // A full refresh goes through the detail request, whose handler reloads the first
            // page.
            requestTopicDetail(topicDetail.getId());
            return;

        } else {
            return;
        }
        // Only removals and additions get here, because they are the changes that alter the count
        // and its parity.
        updateActivitiesView();
    }


    protected void handlePopPage(String key) {
        Timber.i("onHandlePopPageWithIdentify >>> key = %s", key);

        // When the create-activity flow returns with this key, the detail and list are fetched
        // again.
        if (TextUtils.equals("createTopicActivityComplete", key)) {
            requestTopicDetail(this.topicDetail.getId());
        }
    }

    protected void updateActivitiesView() {
        // The count's lowest bit picks the layout: odd gives mode 1 with a full-width first item,
        // even gives mode 0.
        if ((this.topicDetail.getActivitiesNumber() & 1) != 0 ) {
            updateSpanLookup(true);
            adapter.setLayoutMode(1);
        } else {
            updateSpanLookup(false);
            adapter.setLayoutMode(0);
        }

        if (this.topicDetail.getActivitiesNumber() > 0) {
            actionLayout.setVisibility(View.VISIBLE);
            // For example, 5 activities show the label "最新发布(5)"; with a count of zero or below
            // the section is hidden.
            actionNumTextView.setText("最新发布(" + this.topicDetail.getActivitiesNumber() + ")");
        } else {
            actionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The same checks as showManageDialog, so this returns true exactly when that dialog would
     * list at least one entry.
     */
    protected boolean canShowMenu() {
        //判断当前用户在主题组织中是否具有主题管理权限
        if (OrgRelationDef.hasAuthority(getMyUid(),
                this.topicDetail.getOrgId(),
                this.topicDetail.getOrgId(), OrgRelationDef.OrgUserAuthorityType.MANAGE_TOPIC)){
            return true;
        }

        if (1 == this.topicDetail.getIsValid() && 1 == this.topicDetail.getAllowForward()){
            return true;
        }
        if (1 == this.topicDetail.getIsValid() && 1 == this.topicDetail.getAllowShare()){
            return true;
        }
        return false;
    }

    //endregion

}
