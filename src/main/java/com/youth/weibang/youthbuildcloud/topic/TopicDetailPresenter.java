package com.youth.weibang.youthbuildcloud.topic;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.loopviewpager.LoopViewPager;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.youthbuildcloud.data.model.ListChangeMessage;
import com.youth.weibang.youthbuildcloud.ui.TopicActionCreateTypeListActivity;
import com.youth.weibang.youthbuildcloud.ui.TopicActionListActivity;
import com.youth.weibang.youthbuildcloud.ui.TopicEditActivity;
import com.youth.weibang.youthbuildcloud.ui.TopicPublishSettingActivity;
import com.youth.weibang.youthbuildcloud.ui.adapter.TopicDetailAdapter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TopicDetailPresenter {

    protected Activity activity;

    protected String userId = "";
    protected String syncTag = "";
    private GridLayoutManager layoutManager;
    private TopicDetailAdapter activityAdapter;
    protected HeaderFooterAdapter headerAdapter;
    protected int imageHeight = 0;
    protected int imageWidth = 0;
    private SchemeIntentHandler schemeHandler;

    private TextView titleView;
    private TextView orgView;
    private TextView descView;
    private TextView timeView;
    private TextView actionCountView;
    private LoopViewPager topPicPager;
    private LinearLayout actionLayout;

    private TopicDetail topicDetail = null;
    private String detailCmdId = "";
    private boolean hasMore = true;

    private TopicDetailListener listener;

    public interface TopicDetailListener {
        void onUnreadDotChanged();
        void onLoadingChanged(boolean isCanManage);
    }

    public void setListener(TopicDetailListener listener) {
        this.listener = listener;
    }

    public TopicDetailPresenter(Activity activity, String userId, String cmdId) {
        this.activity = activity;
        this.userId = userId;
        this.detailCmdId = cmdId;

        imageWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.dpToPx(24.0F, activity);
        imageHeight = imageWidth / 16 * 9;

        layoutManager = new GridLayoutManager(activity, 2);
        activityAdapter = new TopicDetailAdapter(activity, null, "");

        headerAdapter = new HeaderFooterAdapter(activityAdapter);
        headerAdapter.addHeaderView(createHeaderView());

        schemeHandler = new SchemeIntentHandler(activity, null, null);
    }

    // 创建顶部
    private View createHeaderView() {
        View headerView = LayoutInflater.from(activity).inflate(R.layout.topic_detail_header, null);
        titleView = headerView.findViewById(R.id.topic_detail_title_tv);
        timeView = headerView.findViewById(R.id.topic_detail_time_tv);
        orgView = headerView.findViewById(R.id.topic_detail_org_tv);
        descView = headerView.findViewById(R.id.topic_detail_desc_tv);
        actionCountView = headerView.findViewById(R.id.topic_detail_action_num_tv);
        topPicPager = headerView.findViewById(R.id.topic_detai_item_vp);
        actionLayout = headerView.findViewById(R.id.topic_detail_action_layout);

        ViewGroup.LayoutParams layoutParams = topPicPager.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        topPicPager.setLayoutParams(layoutParams);
        return headerView;
    }



    // 绑定数据
    private void bindTopicDetail() {
        if (topicDetail == null) {
            topicDetail = new TopicDetail();
        }

        if (listener != null) {
            listener.onLoadingChanged(canManage());
        }

        activityAdapter.loadReadActivityIds(topicDetail.getId());
        titleView.setText(topicDetail.getName());
        orgView.setText(topicDetail.getOrgName());
        descView.setText(topicDetail.getDescription());
        timeView.setText(TimeUtils.formatShortDateTime(topicDetail.getMt()));

        if (topicDetail.getTopPicUrls() != null && topicDetail.getTopPicUrls().size() > 0) {
            topPicPager.setVisibility(View.VISIBLE);
            topPicPager.setAdapter(new ViewPagerAdapter(createPageViews(topicDetail.getTopPicUrls())));
            topPicPager.startLoop();
        } else {
            topPicPager.setVisibility(View.GONE);
        }
    }


    // 创建轮播图
    private List<View> createPageViews(List<String> topImgs) {

        if (topImgs == null) {
            return new ArrayList<>();
        }
        List<String> imgs = new ArrayList<>();
        if (topImgs.size() > 1) {
            for (int i = 0; i < topImgs.size(); i++) {
                imgs.add(topImgs.get(i));
            }
            // 首尾各补一张，用于循环滑动
            imgs.add(0, imgs.get(imgs.size() - 1));
            imgs.add(imgs.get(1));
        } else {
            imgs = topImgs;
        }


        // 创建滑动列表
        List<View> pageViews = new ArrayList<>();

        for (String url : imgs) {
            SimpleDraweeView imageView = new SimpleDraweeView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            FrescoImageLoader.loadRatio169Image(activity, imageView , url);
            imageView.setBackgroundColor(activity.getResources().getColor(R.color.light_gray_bg_color));
            pageViews.add(imageView);
        }
        return pageViews;
    }

    // 更新列跨度
    private void updateSpanSizeLookup(Boolean hasTag) {
        if(hasTag){
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 1 ||   position == 0 || position - 1 == getActivityCount() ? layoutManager.getSpanCount() : 1;
                }
            });
        } else {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return  position == 0 || getActivityCount() == position - 1 ? layoutManager.getSpanCount() : 1;
                }
            });
        }
    }


    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }
    public RecyclerView.Adapter getAdapter() {
        return headerAdapter;
    }
    public String getUserId() {
        return userId;
    }
    public boolean hasMore() {
        return hasMore;
    }


    public int getActivityCount() {
        return activityAdapter != null ? activityAdapter.getItemCount() : 0;
    }

    public boolean canManage() {

        if (OrgRelationDef.hasAuthority(userId, topicDetail.getOrgId(), topicDetail.getOrgId(), OrgRelationDef.OrgUserAuthorityType.MANAGE_TOPIC)) {
            return true;
        }

        if (1 == topicDetail.getIsValid() && 1 == topicDetail.getAllowForward()) {
            return true;
        }

        if (1 == topicDetail.getIsValid() && 1 == topicDetail.getAllowShare()) {
            return true;
        }

        return false;
    }


    public void loadTopicDetail(String topicId) {
        ShareTopicSwaggerRequests.getTopicDetail(detailCmdId, getUserId(), topicId);
    }


    // 更新头部
    protected void refreshActionHeader() {
        int count = topicDetail.getActivitiesNumber();


        if((count & 1) != 0) {
            updateSpanSizeLookup(true);
            activityAdapter.setLayoutMode(1);
        } else {
            updateSpanSizeLookup(false);
            activityAdapter.setLayoutMode(0);
        }

        if (topicDetail.getActivitiesNumber() > 0) {
            actionLayout.setVisibility(View.VISIBLE);
            actionCountView.setText("最新发布" + "(" + topicDetail.getActivitiesNumber() + ")");
        } else {
            actionLayout.setVisibility(View.GONE);
        }
    }



    // 操作菜单
    public void showTopicMenu() {
        Timber.i("dlgTopicManage >>> ");


        List<ListMenuItem> menuItemList = new ArrayList<>();

        if (OrgRelationDef.hasAuthority(userId, topicDetail.getOrgId(), topicDetail.getOrgId(), OrgRelationDef.OrgUserAuthorityType.MANAGE_TOPIC)) {
            menuItemList.add(new ListMenuItem("编辑主题", () -> TopicEditActivity.start(activity, true, topicDetail)));
            menuItemList.add(new ListMenuItem("发布主题", () -> TopicPublishSettingActivity.start(activity, topicDetail)));
            menuItemList.add(new ListMenuItem("创建新资源", () -> TopicActionCreateTypeListActivity.start(activity, topicDetail.getId())));
            menuItemList.add(new ListMenuItem("关联已有资源", () -> TopicActionListActivity.start(activity, topicDetail.getOrgId(), topicDetail.getId())));
        }
        if (1 == topicDetail.getIsValid() && 1 == topicDetail.getAllowForward()) {
            menuItemList.add(new ListMenuItem("转发", () -> schemeHandler.dispatchScheme(SchemeCardDef.newDef("TopicForword-" + topicDetail.getId(), "", "", "", ""))));
        }

        if (1 == topicDetail.getIsValid() && 1 == topicDetail.getAllowShare()) {
            menuItemList.add(new ListMenuItem("分享", () -> schemeHandler.dispatchScheme(SchemeCardDef.newDef("TopicShare-" + topicDetail.getId(), "", "", "","")) ));
        }
        ListDialogs.showListDialog(activity,"功能", menuItemList);
    }


    protected void onModifyListItems(ListChangeMessage msg) {

        if (msg != null) {
            Timber.i("onModifyListItems >>> currencyId =%s, currencyType = %s， categoryType = %s", msg.getCurrencyId(), msg.getCurrencyType(), msg.getCategoryType());
            Timber.i("onModifyListItems >>> actionType = %s, topicId = %s", msg.getActionType(), topicDetail.getId());
        }

        if (msg == null || !TextUtils.equals(msg.getCurrencyId(), topicDetail.getId()) || !TextUtils.equals(msg.getCurrencyType(), "TopActivityList") ||
            !TextUtils.equals(msg.getCategoryType(), "TopicActivityList")) return;


        if (TextUtils.equals(msg.getActionType(), "RemoveListItems")) {
            if (msg.getItemIds() != null) {
                int count = topicDetail.getActivitiesNumber() - msg.getItemIds().length;
                topicDetail.setActivitiesNumber(count);
            }
            activityAdapter.removeItems(msg.getItemIds());
            refreshActionHeader();
        } else if (TextUtils.equals(msg.getActionType(), "ModifyListItems")) {
            activityAdapter.updateItems(msg.getItems());
        } else if (TextUtils.equals(msg.getActionType(), "AddListItems")) {

            if (msg.getItems() != null) {
                int count = msg.getItems().size() + topicDetail.getActivitiesNumber();
                topicDetail.setActivitiesNumber(count);
            }

            activityAdapter.addItems(msg.getItems(), 0);
            refreshActionHeader();
        } else if (TextUtils.equals(msg.getActionType(), "RefreshList")) {
            loadTopicDetail(topicDetail.getId());
        }
    }


    public void loadActivityList(String refreshType) {

        if (topicDetail == null) {
            return;
        }

        int pageCount = 10;
        if (TextUtils.equals(refreshType, "first") || TextUtils.equals(refreshType, "refresh")) {
            syncTag = "";
            int count = topicDetail.getActivitiesNumber();
            pageCount = (count & 1) == 0 ? 10 : 9;
            refreshActionHeader();
        }

        ShareTopicSwaggerRequests.getCurrencyList("TopicActivityList", getUserId(), topicDetail.getOrgId(),
                syncTag, refreshType, "TopicActivityList", topicDetail.getId(), "TopActivityList", pageCount);
    }

    protected void onPopPageWithIdentify(String identify) {
        Timber.i("onHandlePopPageWithIdentify >>> key = %s", identify);
        if (TextUtils.equals("createTopicActivityComplete", identify)) {
            loadTopicDetail(topicDetail.getId());
        }
    }

    public void onEvent(WbEvent event) {


        if (schemeHandler != null && TextUtils.equals(event.getTag(), schemeHandler.getTag())) {
            schemeHandler.onEvent(event);
        }

        if (WbEvent.ActionType.MODIFY_LIST_ITEMS == event.getAction()) {

            if (event.getPayload() != null && event.getPayload() instanceof ListChangeMessage) {
                ListChangeMessage msg = (ListChangeMessage) event.getPayload();
                onModifyListItems(msg);
            }
        } else if (WbEvent.ActionType.SWG_GET_TOPIC_DETAIL == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null && event.getPayload() instanceof ResBodyGetTopicDetail) {

                ResBodyGetTopicDetail detailBody = (ResBodyGetTopicDetail) event.getPayload();

                if (detailBody.getData() == null || !TextUtils.equals(detailCmdId, detailBody.getClientCmdId())) return;

                Timber.i("onGetTopicDetail >>> getClientCmdId = %s", detailBody.getClientCmdId());

                topicDetail = detailBody.getData().getTopicDetail();
                bindTopicDetail();
                loadActivityList("first");
            }

        } else if (WbEvent.ActionType.SWG_CURRENCY_GET_CURRENCY_LIST == event.getAction()) {


            if (event.getCode() != 200) {
                return;
            }


            if (event.getPayload() != null && event.getPayload() instanceof ResBodyGetCurrencyList) {
                ResBodyGetCurrencyList currencyListBody = (ResBodyGetCurrencyList) event.getPayload();

                if (currencyListBody.getData() != null && !TextUtils.equals("TopicActivityList", currencyListBody.getClientCmdId())) {
                    return;
                }

                if (currencyListBody != null && currencyListBody.getData() != null) {

                    List<CurrencyListItem> list = currencyListBody.getData().getCurrencyItems();
                    if (list != null && list.size() > 0) {
                        activityAdapter.setItems(list, !TextUtils.isEmpty(syncTag));
                    }

                    if (TextUtils.isEmpty(syncTag)) {
                        boolean hasNew = saveCurrencyAndCheckNew(list);
                        if (hasNew) {
                            notifyUnreadDot();
                        }
                    }

                    syncTag = currencyListBody.getData().getSyncTag();
                    hasMore = (list == null || list.size() <= 0) ? false : true;
                }
            }

        } else if (WbEvent.ActionType.SWG_ADD_TOPIC_ACTIVITIES == event.getAction() || WbEvent.ActionType.WB_SEND_ORG_NOTICE_MSG == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            if (topicDetail != null) {
                loadTopicDetail(topicDetail.getId());
            }
        } else if (WbEvent.ActionType.WB_HANDLE_POP_PAGE_WITH_IDENTIFY == event.getAction()) {

            if (event.getPayload() != null && event.getPayload() instanceof String) {
                onPopPageWithIdentify((String) event.getPayload());
            }
        } else if (WbEvent.ActionType.NOTIFY_TOPIC_AND_ENTITIES == event.getAction()) {

            if (activityAdapter != null && topicDetail != null) {
                activityAdapter.loadReadActivityIds(topicDetail.getId());
                activityAdapter.notifyDataSetChanged();
                notifyUnreadDot();
            }
        }
    }

    // 检测新数据
    private boolean saveCurrencyAndCheckNew(List<CurrencyListItem> list) {

        String lastCurrencyIdStr = SecurityPreferences.getHomeTopicDetialIds(activity);


        StringBuilder builder = new StringBuilder();

        boolean hasNewCurrency = false;

        if (list != null && list.size() > 0) {
            for (CurrencyListItem item: list) {
                builder.append(item.getMt()).append("-");
                if(!lastCurrencyIdStr.contains(String.valueOf(item.getMt()))) {
                    hasNewCurrency = true;
                }
            }
        }

        SecurityPreferences.setHomeTopicDetialIds(activity, builder.toString());

        return hasNewCurrency;
    }

    private void notifyUnreadDot() {
        Timber.i("postUnreadDotCallback >>> ");
        if (listener != null) {
            listener.onUnreadDotChanged();
        }
    }

}
