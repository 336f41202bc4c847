/*
 * Shows a paged, read-only list of invoice orders for a user, organization or group account, and
 * opens a detail screen when a row is tapped. The account type and operator id come from the
 * launching intent. Requests go out through OrgApi, and replies come back later as WbEvent objects
 * on the EventBus, where onEventMainThread sends them to the success or error handler. Each page
 * of ten is appended to one list that the adapter reads directly, so a refresh only needs the
 * append plus notifyDataSetChanged. Pull-down refresh is switched off, and load-more requests the
 * next page.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.WalletInvoiceDef;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class InvoiceHistoryActivity extends BaseActivity {

    /**
     * Returned by getKey.
     */
    private static final String activityKey = "InvoiceHistoryActivity";

    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;

    private ListView listView;
    private TextView alertTextView;
    private ListAdapter adapter;

    /**
     * Rows per request. With pageIndex it sets the requested range, so page 2 asks for positions
     * 20 to 30.
     */
    private final int pageSize = 10;
    /**
     * Zero-based page of the latest request. loadNextPage raises it before each load-more request,
     * and onTradeListError lowers it again when that request fails.
     */
    private int pageIndex = 0;

    /**
     * Chooses which OrgApi call requestHistory makes. A type other than USER, ORG or GROUP makes
     * no request at all.
     */
    private AccountInfoDef.AccountType accountType;
    private String optId;

    /**
     * The same list object is handed to the adapter by reference. It must exist before initViews
     * builds the adapter, which is why onCreate calls initFromIntent first.
     */
    private List<TradeListDef> tradeList;


    @Override
    public String getKey() {
        return activityKey;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_enable_pull_down_up);
        // Registration happens before initFromIntent sends the first request, so the subscriber is
        // in place before any reply is posted.
        EventBus.getDefault().register(this);

        initFromIntent(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops the bus from delivering trade-list replies to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {

        setHeaderText("开票历史");
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.ptr_listview);
        alertTextView = (TextView) findViewById(R.id.alert_textview);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);
        ptrFrame.setBackgroundColor(Color.WHITE);

        // checkCanDoRefresh returns false, so a pull-down never starts a refresh and the empty
        // onRefreshBegin is never needed.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                return false;
            }
        });

        listView = (ListView)findViewById(R.id.ptr_listview);
        // Keeps the list from jumping to the bottom when a new page is appended.
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        listView.setPadding(0, 0, 0, 0);

        adapter = new ListAdapter(this, tradeList);

        listView.setAdapter(adapter);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));

        loadMoreContainer.setAutoLoadMore(true);
        // Each load-more callback advances the page and requests it. The outcome is reported back
        // to the container through finishLoadMore.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadNextPage();
            }
        });
    }

    private void initFromIntent(Intent intent) {
        if (intent != null) {
            // A missing extra falls back to NONE's ordinal. If that maps to a type other than
            // USER, ORG or GROUP, requestHistory sends nothing and the list stays empty.
            int accountTypeInt = intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal());
            this.accountType = AccountInfoDef.AccountType.getType(accountTypeInt);
            this.optId = intent.getStringExtra("opt_id");
        }

        // Created even when the intent is null, so the handlers and the adapter always have a list
        // to work with.
        tradeList = new ArrayList<>();

        // First request, with pageIndex 0, covers positions 0 to 10.
        requestHistory();
    }

    private void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        ToastUtils.showToastText(InvoiceHistoryActivity.this, msg);
    }

    /**
     * A non-empty page is appended and tells the container that more may follow. An empty page
     * marks the end: with rows already shown it finishes as non-empty with no more data, and with
     * no rows it reports an empty result and shows a toast.
     */
    private void onTradeListLoaded(List<TradeListDef> list) {
        if (list != null && list.size() > 0) {
            tradeList.addAll(list);

            refreshAdapter();

            finishLoadMore(false, true);
        } else {
            if (tradeList.size() > 0) {
                finishLoadMore(false, false);
            } else {
                finishLoadMore(true, false);
                ToastUtils.showToastText(this, "全部数据加载完毕");
            }
        }

        // Runs after every successful reply, so the alert text shows whenever nothing has been
        // loaded.
        updateAlertVisibility();
    }

    private void finishLoadMore(boolean isEmpty, boolean hasMoreData) {
        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", isEmpty, hasMoreData);

        // Guards against a reply arriving before initViews has assigned the container.
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(isEmpty, hasMoreData);
        }
    }

    private void loadNextPage() {
        pageIndex++;
        requestHistory();
    }

    private void updateAlertVisibility() {
        if (tradeList != null && tradeList.size() > 0) {
            alertTextView.setVisibility(View.GONE);
        } else {
            alertTextView.setVisibility(View.VISIBLE);
        }
    }

    private void requestHistory() {
        if (accountType == AccountInfoDef.AccountType.USER) {
            requestUserHistory();
        } else if (accountType == AccountInfoDef.AccountType.ORG) {
            requestOrgHistory();
        } else if (accountType == AccountInfoDef.AccountType.GROUP) {
            requestGroupHistory();
        }
    }

    private void requestUserHistory() {
        Timber.i("doGetUserHistoryListBySeqApi >>> ");

        // Example: pageIndex 1 gives startPos 10 and endPos 20. The last argument selects invoice
        // orders.
        int startPos = pageIndex * pageSize;
        int endPos = (pageIndex + 1) * pageSize;
        OrgApi.getUserTradeListBySeq(getMyUid(), optId, startPos, endPos, "InvoiceOrder");
    }

    private void requestOrgHistory() {
        Timber.i("doGetOrgHistoryListBySeqApi >>> ");

        int startPos = pageIndex * pageSize;
        int endPos = (pageIndex + 1) * pageSize;
        OrgApi.getOrgTradeListBySeq(getMyUid(), optId, startPos, endPos, "InvoiceOrder");
    }

    private void requestGroupHistory() {
        Timber.i("doGetGroupHistoryListBySeqApi >>> ");

        int startPos = pageIndex * pageSize;
        int endPos = (pageIndex + 1) * pageSize;
        OrgApi.getGroupTradeListBySeq(getMyUid(), optId, startPos, endPos, "InvoiceOrder");
    }

    /**
     * Keeps the has-more flag true so load-more can try again. If the very first request fails,
     * pageIndex drops to -1, and the next loadNextPage brings it back to 0.
     */
    private void onTradeListError() {
        if (tradeList.size() > 0) {
            finishLoadMore(false, true);
        } else {
            finishLoadMore(true, true);
        }

        // 加载出错时页码恢复到前一状态，以便重新加载
        pageIndex--;
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the user, organization and group trade-list actions the same way. Any code other
     * than 200 is a failure whose payload, if present, is a String message. A success with a null
     * payload is ignored, and any other success payload is cast to the page of trades.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_USER_TRADE_LIST == event.getAction()
                || WbEvent.ActionType.WB_ORG_TRADE_LIST == event.getAction()
                || WbEvent.ActionType.WB_GROUP_TRADE_LIST == event.getAction()) {
            if (event.getCode() != 200) {
                if (event.getPayload() != null) {
                    showToast((String) event.getPayload());
                }

                onTradeListError();
                return;
            }

            if (event.getPayload() == null) {
                return;
            }

            onTradeListLoaded((List<TradeListDef>) event.getPayload());
        }

    }

    /**
     * Reads the activity's tradeList by reference, so changes show after notifyDataSetChanged
     * without copying.
     */
    private class ListAdapter extends BaseAdapter {

        private Context context;
        private List<TradeListDef> trades;
        private DecimalFormat moneyFormat;

        public ListAdapter(Context context, List<TradeListDef> trades) {
            this.context = context;
            this.trades = trades;
            this.moneyFormat = new DecimalFormat("0.00");
        }

        @Override
        public int getCount() {
            if (trades == null || trades.size() <= 0) return 0;
            return trades.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list. getView is reached only when getCount is above zero.
            if (trades == null || trades.size() <= 0) return null;
            return trades.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InvoiceItemHolder holder;

            // Inflates and looks up child views only for new rows. Recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                holder = new InvoiceItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.invoice_history_item, null);
                holder.timeView = (TextView) convertView.findViewById(R.id.invoice_history_item_time_tv);
                holder.titleView = (TextView) convertView.findViewById(R.id.invoice_history_item_title_tv);
                holder.applicantView = (TextView) convertView.findViewById(R.id.invoice_history_item_request_name_tv);

                convertView.setTag(holder);
            } else {
                holder = (InvoiceItemHolder) convertView.getTag();
            }

            TradeListDef trade = (TradeListDef) getItem(position);
            // Row text comes from the locally stored invoice record found by the trade's order id,
            // not from the trade itself.
            final WalletInvoiceDef invoice = WalletInvoiceDef.getDbWalletInvoiceDefByOrderID(trade.getOrderId());

            // 主题颜色
            String themeColor = SkinResources.getThemeHexColor(getAppTheme());
            // Formats the amount to two decimals in the theme colour, so 12.5 is shown as "12.50"
            // followed by the yuan suffix.
            String money = "<font color=\"" + themeColor + "\">"
                    + moneyFormat.format(invoice.getMoney()) + "元</font>";

            holder.titleView.setText(Html.fromHtml(money + "纸质发票"));
            holder.timeView.setText(TimeUtils.formatDateTimeWithPattern(invoice.getCreateTime(), "yyyy.MM.dd HH:mm"));

            String applyName = "";
            if (!TextUtils.isEmpty(invoice.getApplyName())) {
                applyName = "申请人：" + invoice.getApplyUserName();
            } else {
                applyName = "申请人：未知";
            }
            holder.applicantView.setText(applyName);

            // The listener is replaced on every bind, so a recycled row opens the order it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(InvoiceHistoryActivity.this, InvoiceDetailActivity.class);
                    intent.putExtra("order_id", invoice.getOrderId());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class InvoiceItemHolder {
            TextView titleView;
            TextView timeView;
            TextView applicantView;
        }

    }

}
