package com.youth.weibang.youthbuildcloud.topic;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.example.weibang.swaggerclient.model.CurrencyListItem;
import com.example.weibang.swaggerclient.model.ResBodyGetCurrencyList;
import com.example.weibang.swaggerclient.model.TopicDetail;
import com.youth.weibang.adapter.HeaderFooterAdapter;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.youthbuildcloud.data.model.ListChangeMessage;
import com.youth.weibang.youthbuildcloud.ui.TopicEditActivity;
import com.youth.weibang.youthbuildcloud.ui.adapter.TopicListAdapter;

import java.util.List;

import timber.log.Timber;

public class HomeTopicPresenter {

    protected Activity activity;

    protected String userId = "";
    protected String syncTag = "";
    protected LinearLayoutManager layoutManager;
    protected TopicListAdapter topicAdapter;
    protected HeaderFooterAdapter wrapperAdapter;
    protected String extraKey = "";

    private boolean hasMore = true;

    private HomeTopicListener listener;

    public interface  HomeTopicListener {
        void onUnreadDotChanged();
    }

    public HomeTopicPresenter(Activity activity, String userId, String extraKey) {
        this.activity = activity;
        this.userId = userId;
        this.extraKey = extraKey;
        this.layoutManager = new LinearLayoutManager(activity);
        this.topicAdapter = new TopicListAdapter(activity,  null);
        this.wrapperAdapter = new HeaderFooterAdapter(topicAdapter);
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public RecyclerView.Adapter getAdapter() {
        return wrapperAdapter;
    }

    public int getItemCount() {

        return topicAdapter != null ? topicAdapter.getItemCount() : 0;
    }

    public String getSyncTag() {
        return syncTag;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setListener(HomeTopicListener listener) {
        this.listener = listener;
    }

    protected void onCurrencyListLoaded(ResBodyGetCurrencyList currencyListBody) {
        if (currencyListBody != null && TextUtils.equals("HomeTopicList", currencyListBody.getClientCmdId())) {
            List<CurrencyListItem>  list = null;
            if (currencyListBody.getData() != null) {
                list = currencyListBody.getData().getCurrencyItems();
                topicAdapter.setItems(list, !TextUtils.isEmpty(syncTag));

                if (TextUtils.isEmpty(syncTag)) {
                    boolean hasNew = saveCurrencyAndCheckNew(list);
                    if (hasNew) {
                        notifyUnreadDot();
                    }
                }

                syncTag = currencyListBody.getData().getSyncTag();
            }
            hasMore = (list == null || list.size() <= 0) ? false : true;
        }
    }

    protected void onModifyListItems(ListChangeMessage msg) {


        if (msg != null) {
            Timber.i("onModifyListItems >>> currencyId =%s, currencyType = %s， categoryType = %s", msg.getCurrencyId(), msg.getCurrencyType(), msg.getCategoryType());
        }

        if (msg == null || !TextUtils.equals(msg.getCurrencyType(), "HomeTopicList") || !TextUtils.equals(msg.getCategoryType(), "DiscoverTopicList")) return;

        if (TextUtils.equals(msg.getActionType(), "RemoveListItems")) {
            topicAdapter.removeItems(msg.getItemIds());
        } else if (TextUtils.equals(msg.getActionType(), "ModifyListItems")) {
            topicAdapter.addItems(msg.getItems());
        } else if (TextUtils.equals(msg.getActionType(), "AddListItems")) {
            topicAdapter.insertItems(msg.getItems(), 0);
        } else if (TextUtils.equals(msg.getActionType(), "RefreshList")) {
            loadTopicList("first");
        }
    }

    public void loadTopicList(String refreshType) {

        if (TextUtils.equals(refreshType, "first") || TextUtils.equals(refreshType, "refresh")) {
            this.syncTag = "";
        }

        ShareTopicSwaggerRequests.getCurrencyList("HomeTopicList", userId, "",
                syncTag, refreshType, "DiscoverTopicList", "", "HomeTopicList", 10);
    }

    public void createTopic() {

        TopicDetail topicDetail = new TopicDetail();
        topicDetail.setLogo("http://203.0.113.69/msg/pics/third/topic/icon/show/default.png");
        topicDetail.setIconDesc("默认");
        topicDetail.setIconType("default");
        topicDetail.setAllowForward(1);
        topicDetail.setAllowShare(1);

        // 定义主题ID
        String topicId = String.format("%s-%s-%s", topicDetail.getId(), "DiscoverTopicList", "HomeTopicList");
        topicDetail.setId(topicId);

        TopicEditActivity.start(activity, false, topicDetail);
    }

    public void onEvent(WbEvent event) {

        if (WbEvent.ActionType.MODIFY_LIST_ITEMS == event.getAction()) {

            if (event.getPayload() != null && event.getPayload() instanceof ListChangeMessage) {
                ListChangeMessage msg = (ListChangeMessage) event.getPayload();
                onModifyListItems(msg);
            }
        } else if (WbEvent.ActionType.SWG_CURRENCY_GET_CURRENCY_LIST == event.getAction()) {


            if (event.getCode() != 200) {
                return;
            }


            if (event.getPayload() != null && event.getPayload() instanceof ResBodyGetCurrencyList) {
                ResBodyGetCurrencyList currencyListBody = (ResBodyGetCurrencyList) event.getPayload();
                onCurrencyListLoaded(currencyListBody);
            }

        } else if (WbEvent.ActionType.NOTIFY_TOPIC_AND_ENTITIES == event.getAction()) {
            if (topicAdapter != null) {
                topicAdapter.reloadReadTopics();
                topicAdapter.notifyDataSetChanged();
                notifyUnreadDot();
            }
        }
    }


    private boolean saveCurrencyAndCheckNew(List<CurrencyListItem> list) {

        String lastCurrencyIdStr = SecurityPreferences.getHomeTopicListIds(activity);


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

        SecurityPreferences.setHomeTopicListIds(activity, builder.toString());

        return hasNewCurrency;
    }

    private void notifyUnreadDot() {
        Timber.i("postUnreadDotCallback >>> ");
        if (listener != null) {
            listener.onUnreadDotChanged();
        }
    }
}
