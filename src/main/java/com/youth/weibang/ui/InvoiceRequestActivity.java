/*
 * Lets the user pick trades that have not been invoiced yet and continue to an invoice form with
 * their order ids and total. At start it requests the preferential-info text and the first page of
 * twenty trades for the user, organization or group account named in the intent. EventBus replies
 * land in onEventMainThread, which feeds either the trade list or the preferential text. tradeList
 * holds every loaded trade and selectedList the chosen ones. The row checkboxes, the select-all
 * box, the summary line and the header's next-step button are all derived from these two lists, so
 * each change to the selection refreshes them together. More pages load as the list is scrolled,
 * and pull-down refresh is disabled.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.JsonUtil;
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
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import timber.log.Timber;

public class InvoiceRequestActivity extends BaseActivity {

    private static final String activityKey = "InvoiceRequestActivity";

    private ListAdapter adapter;
    private PtrClassicFrameLayout ptrFrame;
    private ListView listView;
    private LoadMoreListViewContainer loadMoreContainer;

    private PrintCheck allCheckBox;
    private TextView resultText;
    private TextView noResultText;
    private TextView preferentialsText;

    /**
     * Rows per request; page 1 covers positions 20 to 40.
     */
    private final int pageSize = 20;
    /**
     * Zero-based page of the latest request. It is raised by loadNextPage and lowered again on
     * error so the same page can be retried.
     */
    private int pageIndex = 0;
    
    private AccountInfoDef.AccountType accountType;
    private String optId;

    /**
     * One Calendar reused by getMonth, so binding a row does not allocate a new one.
     */
    private Calendar calendar;

    /**
     * Every loaded trade, in arrival order. The adapter holds this same list, and the month
     * headers index into it by position.
     */
    private List<TradeListDef> tradeList;
    /**
     * Trades currently chosen. Membership is tested with contains, so it relies on TradeListDef
     * equality.
     */
    private List<TradeListDef> selectedList;

    @Override
    public String getKey() {
        return activityKey;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initFromIntent sends its two requests, so both replies have a
        // subscriber.
        EventBus.getDefault().register(this);
        setContentView(R.layout.invoice_request_activity);

        // Must run before initViews because the adapter is built from tradeList, which
        // initFromIntent creates.
        initFromIntent(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {

        setHeaderText("开具发票");
        showHeaderBackBtn(true);

        allCheckBox = (PrintCheck) findViewById(R.id.invoice_request_all_box);
        allCheckBox.setChecked(false);
        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAll(allCheckBox.isChecked());
            }
        });

        resultText = (TextView) findViewById(R.id.invoice_request_result_tv);
        noResultText = (TextView) findViewById(R.id.invoice_request_no_relult_tv);
        preferentialsText = (TextView) findViewById(R.id.invoice_request_preferentials_tv);

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);
        ptrFrame.setBackgroundColor(Color.WHITE);

        // checkCanDoRefresh returns false, so pull-down refresh never starts.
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
        // Stops the list from jumping to the bottom when a page is appended.
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        listView.setPadding(0, 0, 0, 0);

        adapter = new ListAdapter(this, tradeList);

        listView.setAdapter(adapter);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadNextPage();
            }
        });

        // Starts hidden; getTradeListApiResult shows it once a reply proves there are no trades.
        noResultText.setVisibility(View.GONE);
    }

    private void initFromIntent(Intent intent) {
        if (intent != null) {
            int accountTypeInt = intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal());
            // A missing extra falls back to NONE's ordinal. If that is not USER, ORG or GROUP, no
            // trade list is requested.
            this.accountType = AccountInfoDef.AccountType.getType(accountTypeInt);
            this.optId = intent.getStringExtra("opt_id");
        }

        tradeList = new ArrayList<>();
        selectedList = new ArrayList<>();

        calendar = Calendar.getInstance();

        // Two independent requests; their replies can arrive in either order because each updates
        // different views.
        requestInvoiceData();
        requestTradeList();
    }

    /**
     * Calendar.MONTH is zero-based, so the + 1 gives 1 to 12 (January becomes 1). This moves the
     * shared calendar as a side effect.
     */
    private int getMonth(long timeMills) {
        calendar.setTimeInMillis(timeMills);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Selecting all clears first, so copying tradeList cannot leave duplicates. Trades loaded
     * after this call are not added. Either branch then redraws the rows and recomputes the
     * summary.
     */
    private void selectAll(boolean isAll) {
        if (isAll) {
            if (tradeList != null) {
                selectedList.clear();
                selectedList.addAll(tradeList);

                showNextStepButton();
            }

        } else {
            selectedList.clear();
            dismissRightBtn();
        }

        refreshAdapter();
        updateSummary();
    }

    /**
     * The contains check keeps a trade from being added twice, which would double its amount in
     * the summary and the total sent onward.
     */
    private void selectTrade(TradeListDef trade) {
        if (!selectedList.contains(trade)) {
            selectedList.add(trade);
        }
    }

    private void deselectTrade(TradeListDef trade) {
        if (selectedList.contains(trade)) {
            selectedList.remove(trade);
        }
    }

    /**
     * Compares counts only, so the box is checked once every loaded trade is selected.
     */
    private void syncAllCheckBox() {
        if (selectedList != null && selectedList.size() == tradeList.size()) {
            allCheckBox.setChecked(true);
        } else {
            allCheckBox.setChecked(false);
        }
    }

    private void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        ToastUtils.showToastText(InvoiceRequestActivity.this, msg);
    }

    /**
     * Appends a non-empty page and signals that more may follow. After the first page, the
     * select-all box is cleared because the new rows are not in selectedList. An empty page ends
     * loading: it finishes as non-empty if rows exist, or as an empty result otherwise.
     */
    private void getTradeListApiResult(List<TradeListDef> list) {

        Timber.i("getTradeListApiResult >>> ");
        if (list != null && list.size() > 0) {
            tradeList.addAll(list);

            refreshAdapter();

            finishLoadMore(false, true);

            if (pageIndex > 0) {
                allCheckBox.setChecked(false);
            }

        } else {
            if (tradeList.size() > 0) {
                finishLoadMore(false, false);
            } else {
                finishLoadMore(true, false);
            }
        }

        // With no trades at all, the no-result text is shown and the bottom layout is hidden.
        if (tradeList.size() == 0) {
            noResultText.setVisibility(View.VISIBLE);
            hideBottomLayout();
        } else {
            noResultText.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the has-more flag true so load-more can retry the same page.
     */
    private void getTradeListApiResultError() {

        Timber.i("getTradeListApiResultError >>> ");

        if (tradeList.size() > 0) {
            finishLoadMore(false, true);
        } else {
            finishLoadMore(true, true);
        }

        // 加载出错时页码恢复到前一状态，以便重新加载
        pageIndex--;
    }

    /**
     * Shows the "preferentials" string of the invoice-data reply.
     */
    private void getInvoiceDataApiResult(JSONObject object) {
        Timber.i("getInvoiceDataApiResult >>> ");

        String content = JsonUtil.getString(object, "preferentials");
        preferentialsText.setText(content);
    }

    private void finishLoadMore(boolean isEmpty, boolean hasMoreData) {
        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", isEmpty, hasMoreData);

        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(isEmpty, hasMoreData);
        }
    }

    private void loadNextPage() {
        pageIndex++;
        requestTradeList();
    }

    private void requestInvoiceData() {
        Timber.i("doGetInvoiceDataApi >>> ");

        // Sends an amount of 0.0 with the request.
        OrgApi.getInvoiceData(getMyUid(), 0.0);
    }

    private void requestTradeList() {
        if (accountType == AccountInfoDef.AccountType.USER) {
            requestUserTradeList();
        } else if (accountType == AccountInfoDef.AccountType.ORG) {
            requestOrgTradeList();
        } else if (accountType == AccountInfoDef.AccountType.GROUP) {
            requestGroupTradeList();
        }
    }

    private void requestUserTradeList() {
        Timber.i("doGetUserTradeListBySeqApi >>> ");

        // Example: pageIndex 2 gives 40 to 60. The last argument asks for trades not yet invoiced.
        int startPos = pageIndex * pageSize;
        int endPos = (pageIndex + 1) * pageSize;
        OrgApi.getUserTradeListBySeq(getMyUid(), optId, startPos, endPos, "ApplyInvoiceNever");
    }

    private void requestOrgTradeList() {
        Timber.i("doGetOrgTradeListBySeqApi >>> ");

        int startPos = pageIndex * pageSize;
        int endPos = (pageIndex + 1) * pageSize;
        OrgApi.getOrgTradeListBySeq(getMyUid(), optId, startPos, endPos, "ApplyInvoiceNever");
    }

    private void requestGroupTradeList() {
        Timber.i("doGetGroupTradeListBySeqApi >>> ");

        int startPos = pageIndex * pageSize;
        int endPos = (pageIndex + 1) * pageSize;
        OrgApi.getGroupTradeListBySeq(getMyUid(), optId, startPos, endPos, "ApplyInvoiceNever");
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called after each row toggle so the header button appears only while at least one trade is
     * selected.
     */
    private void updateNextStep() {
        if (selectedList != null && selectedList.size() > 0) {
            showNextStepButton();
        } else {
            dismissRightBtn();
        }
    }

    /**
     * Sums getMoney over the selection. For example, trades of 12.5 and 7.25 give 19.75, shown
     * with the count 2.
     */
    private void updateSummary() {
        if (selectedList == null || selectedList.size() <= 0) {
            resultText.setText("0个订单");

        } else {
            double allMoney = 0;
            for (TradeListDef trade : selectedList) {
                allMoney += trade.getMoney();
            }

            resultText.setText(Html.fromHtml(buildResultText(selectedList.size(), allMoney)));
        }
    }

    /**
     * Builds an HTML string for Html.fromHtml with the order count and the two-decimal total each
     * wrapped in the theme colour.
     */
    private String buildResultText(int orderCount, double money) {
         StringBuffer sb = new StringBuffer();
         DecimalFormat format = new DecimalFormat("0.00");

         return sb.append("<font color=\"" + SkinResources.getThemeHexColor(getAppTheme()) + "\">")
                 .append(orderCount).append("</font>").append("个订单共")
                 .append("<font color=\"" + SkinResources.getThemeHexColor(getAppTheme()) + "\">")
                 .append(format.format(money)).append("</font>").append("元")
                 .toString();
    }
    
    private void hideBottomLayout() {
        View bottomLayout = findViewById(R.id.invoice_request_bottomlayout);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * The click listener is set again on each call. Its totals and order ids are computed at click
     * time from the current selectedList, so later changes to the selection are included. It
     * passes the ids, the summed amount, the account type ordinal and opt_id to
     * InvoiceEditActivity.
     */
    private void showNextStepButton() {
        TextView nextStepTv = (TextView) findViewById(R.id.header_right_text);
        nextStepTv.setVisibility(View.VISIBLE);
        nextStepTv.setText("下一步");
        nextStepTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        nextStepTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InvoiceRequestActivity.this, InvoiceEditActivity.class);

                // 申请发票的订单数据
                ArrayList<String> invoiceIds = new ArrayList<>();

                double allMoney = 0;
                for (TradeListDef trade : selectedList) {
                    allMoney += trade.getMoney();
                    invoiceIds.add(trade.getOrderId());
                }

                intent.putExtra("invoice_ids", invoiceIds);
                intent.putExtra("invoice_amount", allMoney);
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id", optId);
                startActivity(intent);
            }
        });
    }

    /**
     * The three trade-list actions share one path: a non-200 code shows the optional String
     * message and rolls back the page, while a null success payload is ignored. The invoice-data
     * action only shows its error message and leaves the page counter alone.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_USER_TRADE_LIST == event.getAction()) {
            if (event.getCode() != 200) {
                if (event.getPayload() != null) {
                    showToast((String) event.getPayload());
                }

                getTradeListApiResultError();

                return;
            }

            if (event.getPayload() == null) {
                return;
            }

            getTradeListApiResult((List<TradeListDef>) event.getPayload());
        } else if (WbEvent.ActionType.WB_ORG_TRADE_LIST == event.getAction()) {
            if (event.getCode() != 200) {
                if (event.getPayload() != null) {
                    showToast((String) event.getPayload());
                }

                getTradeListApiResultError();

                return;
            }

            if (event.getPayload() == null) {
                return;
            }

            getTradeListApiResult((List<TradeListDef>) event.getPayload());
        } else if (WbEvent.ActionType.WB_GROUP_TRADE_LIST == event.getAction()) {
            if (event.getCode() != 200) {
                if (event.getPayload() != null) {
                    showToast((String) event.getPayload());
                }

                getTradeListApiResultError();

                return;
            }

            if (event.getPayload() == null) {
                return;
            }

            getTradeListApiResult((List<TradeListDef>) event.getPayload());
        } else if (WbEvent.ActionType.WB_GET_INVOICE_DATA_API == event.getAction()) {
            if (event.getCode() != 200) {
                if (event.getPayload() != null) {
                    showToast((String) event.getPayload());
                }

                return;
            }

            if (event.getPayload() == null) {
                return;
            }

            getInvoiceDataApiResult((JSONObject) event.getPayload());
        }
    }


    /**
     * Reads tradeList and selectedList directly. Row checkbox state is rebuilt from selectedList
     * on every bind, so recycled rows never keep a stale check.
     */
    private class ListAdapter extends BaseAdapter {

        private Context context;
        private List<TradeListDef> trades;

        public ListAdapter(Context context, List<TradeListDef> data){
            this.context = context;
            this.trades = data;
        }

        @Override
        public int getCount() {

            if (trades == null || trades.size() <= 0) return 0;

            return trades.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns an empty TradeListDef rather than null when there is no data.
            if (trades == null || trades.size() <= 0) return new TradeListDef();

            return trades.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TradeItemHolder holder;
            if (convertView == null) {
                holder = new TradeItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.consume_select_item, null);
                holder.markView = (TextView) convertView.findViewById(R.id.consume_item_mark_tv);
                holder.titleView = (TextView) convertView.findViewById(R.id.consume_item_title_tv);
                holder.timeView = (TextView) convertView.findViewById(R.id.consume_item_time_tv);
                holder.amountView = (TextView) convertView.findViewById(R.id.consume_item_amount_tv);
                holder.checkBox = (PrintCheck) convertView.findViewById(R.id.consume_item_box);
                holder.rootLayout = convertView.findViewById(R.id.consume_item_rootlayout);

                convertView.setTag(holder);
            } else {
                holder = (TradeItemHolder) convertView.getTag();
            }

            final TradeListDef trade = (TradeListDef) getItem(position);
            // Final copy so the click listeners below can reach this row's checkbox.
            final TradeItemHolder clickHolder = holder;

            holder.titleView.setText(trade.getOrderName());
            holder.timeView.setText(TimeUtils.formatDateTimeWithPattern(trade.getCreateTime(), "yyyy-MM-dd HH:mm"));

            DecimalFormat format = new DecimalFormat("0.00");
            holder.amountView.setText(format.format(trade.getMoney()) + "元");

            // Sets the unchecked and checked icons before the state is applied.
            holder.checkBox.setIcons(R.string.wb_icon_circle, R.string.wb_icon_circle_certain_o);
            if (selectedList.contains(trade)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // Shows a month header on the first row and on any row whose month differs from the
            // row above. For rows created in March, March and February, headers appear on rows 0
            // and 2. The 0 used for lastMonth at position 0 never equals a real month.
            int currentMonth = getMonth(trade.getCreateTime());
            int lastMonth = position == 0 ? 0 : getMonth(tradeList.get(position - 1).getCreateTime());
            if (position == 0 || currentMonth != lastMonth) {
                holder.markView.setVisibility(View.VISIBLE);
                holder.markView.setText(TimeUtils.formatDateTimeWithPattern(trade.getCreateTime(), "yyyy年MM月"));
            } else {
                holder.markView.setVisibility(View.GONE);
                holder.markView.setText("");
            }

            // Treats the box's state at click time as the desired selection, then refreshes
            // select-all, the next-step button and the summary.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickHolder.checkBox.isChecked()) {
                        selectTrade(trade);
                    } else {
                        deselectTrade(trade);
                    }

                    syncAllCheckBox();
                    updateNextStep();
                    updateSummary();
                }
            });

            // A tap on the row flips the selection and sets the box by hand, then runs the same
            // three refreshes as a box click.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickHolder.checkBox.isChecked()) {
                        deselectTrade(trade);
                        clickHolder.checkBox.setChecked(false);
                    } else {
                        selectTrade(trade);
                        clickHolder.checkBox.setChecked(true);
                    }

                    syncAllCheckBox();
                    updateNextStep();
                    updateSummary();
                }
            });

            return convertView;
        }

        /**
         * Caches the child views of one consume_select_item row for reuse.
         */
        class TradeItemHolder {
            TextView markView;
            TextView titleView;
            TextView timeView;
            TextView amountView;
            PrintCheck checkBox;
            View rootLayout;
        }

    }

}
