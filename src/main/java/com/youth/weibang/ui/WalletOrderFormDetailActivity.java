/*
 * Shows the details of one wallet order and the question-and-answer thread attached to it. The
 * order arrives as a serialized TradeListDef in the launching intent; onCreate registers with
 * EventBus, reads the intent, then finds the views and fills them in one pass. Each onResume sends
 * a request for the order's answers and questions. The reply comes back as a WbEvent on the main
 * thread, which swaps the list inside the inner adapter. Buttons open PurchaseFeedbackActivity for
 * the same order id, one for asking and, on traffic orders only, one for a refund.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrderAQDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.TradeRecordView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.List;

import timber.log.Timber;

public class WalletOrderFormDetailActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    private static String TAG = "WalletOrderFormDetailActivity";

    private TradeListDef trade;
    private List<OrderAQDef> aqList;
    private ListView billListView;
    private Adapter adapter;

    private TextView nameText, describeText, payStyleText, timeText, numText, balanceText, balanceTitleText, feeText,
            commentText, statusText, telText;
    private View balanceLayout, commentLayout;

    /**
     * Read from the "hideBalance" intent extra, which defaults to false when absent; it only has
     * an effect for traffic-purchase orders in bindOrderDetail.
     */
    private boolean hideBalance = false;

    /**
     * Compared with TradeRecordView.TAG to decide whether the balance row is shown.
     */
    private String fromType = "";

    /**
     * Only sends the request; the answers come back later as a WB_GET_ORDER_ANSWER_QUESTIONS_API
     * event handled in onEventMainThread, not as a return value.
     */
    private void loadOrderAnswers(){
        PaymentApi.getOrderAnswerQuestions(getMyUid(), trade.getOrderId());
    }

    /**
     * The extra keys written here must match the ones readIntent reads; the hideBalance extra is
     * not set here, so it stays false for screens opened this way.
     */
    public static void start(Context context, TradeListDef def, String type) {
        Intent intent = new Intent(context, WalletOrderFormDetailActivity.class);
        intent.putExtra("trade_def", def);
        intent.putExtra("gbdjek.intent.extra.TYPE", type);
        context.startActivity(intent);
    }
    /**
     * If the trade extra is missing, an empty TradeListDef is used instead, so the getters called
     * later never run on a null trade.
     */
    private void readIntent() {
        Intent intent = getIntent();

        fromType = intent.getStringExtra("gbdjek.intent.extra.TYPE");
        trade = (TradeListDef) intent.getSerializableExtra("trade_def");
        hideBalance = intent.getBooleanExtra("hideBalance", false);

        if (trade == null) {
            trade = new TradeListDef();
        }
        Timber.i("initData >>> remark = %s, mFromType = %s", trade.getRemarks(), fromType);
    }

    private void initViews() {
        setHeaderText("订单详情");
        showHeaderBackBtn(true);

        balanceLayout = findViewById(R.id.order_balance_layout);
        nameText = (TextView) findViewById(R.id.order_form_name_tv);
        describeText = (TextView) findViewById(R.id.order_form_describe_tv);
        payStyleText = (TextView) findViewById(R.id.order_form_paystyle_tv);
        timeText = (TextView) findViewById(R.id.order_form_time_tv);
        numText = (TextView) findViewById(R.id.order_form_num_tv);
        balanceText = (TextView) findViewById(R.id.order_form_balance_tv);
        balanceTitleText = (TextView) findViewById(R.id.order_form_balance_title_tv);
        feeText = (TextView) findViewById(R.id.order_form_fee_tv);
        commentLayout = findViewById(R.id.order_form_comment_layout);
        commentText = (TextView) findViewById(R.id.order_form_comment_tv);
        statusText = (TextView) findViewById(R.id.order_form_status_tv);
        telText = (TextView) findViewById(R.id.order_form_tel_tv);
        billListView = (ListView) findViewById(R.id.bill_detail_list_view);

        // aqList is still null at this point, so the adapter reports zero rows until the first
        // answers event fills it.
        adapter = new Adapter(aqList,this);
        billListView.setAdapter(adapter);

        // The ask button passes 1 to PurchaseFeedbackActivity, while the refund button below
        // passes 0, for the same order id.
        findViewById(R.id.order_form_ask_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PurchaseFeedbackActivity.start(WalletOrderFormDetailActivity.this, 1, trade.getOrderId());
            }
        });

        bindOrderDetail();
    }

    /**
     * Fills every order field in one pass. Branches keyed on ordinal values pick the sign and
     * colour of the amount, the balance source, the payment-mode label and the traffic-only rows.
     */
    private void bindOrderDetail() {
        if (TextUtils.equals(fromType, TradeRecordView.TAG)) {
            balanceLayout.setVisibility(View.GONE);
        } else {
            balanceLayout.setVisibility(View.VISIBLE);
        }
        if (trade != null) {
            //账户余额
            String tempBalanceStr = new BigDecimal(trade.getAccountBalance()).setScale(2, BigDecimal.ROUND_DOWN).toString();
            balanceText.setText(tempBalanceStr + "元");
            //订单金额
            String tempFeeStr = new BigDecimal(String.valueOf(trade.getMoney())).setScale(2, BigDecimal.ROUND_DOWN).toString();

            // Charges show the amount with "+" in green and deductions with "-" in red. The order
            // type is compared with enum ordinals, so these checks depend on the enum declaration
            // order.
            if (TradeListDef.OrderType.WB_CHARGE.ordinal() == trade.getOrderType()) {
                feeText.setText("+" + tempFeeStr);
                feeText.setTextColor(Color.parseColor("#45c01a"));
            } else if (TradeListDef.OrderType.WB_DEDUCT.ordinal() == trade.getOrderType()) {
                feeText.setText("-" + tempFeeStr);
                feeText.setTextColor(Color.parseColor("#ff3333"));
            } else if (trade.getOrderType() == TradeListDef.OrderType.WB_TRANSFER.ordinal()) {
                // Incoming transfer directions get "+" in green and outgoing ones "-" in red. A
                // transfer type outside these eight sets no amount text at all.
                if (trade.getTransferType() == TradeListDef.TransferType.O2O_IN.ordinal()
                        || trade.getTransferType() == TradeListDef.TransferType.O2P_IN.ordinal()
                        || trade.getTransferType() == TradeListDef.TransferType.P2O_IN.ordinal()
                        || trade.getTransferType() == TradeListDef.TransferType.P2P_IN.ordinal()) {
                    feeText.setTextColor(Color.parseColor("#45c01a"));
                    feeText.setText("+" + tempFeeStr);
                } else if (trade.getTransferType() == TradeListDef.TransferType.O2O_OUT.ordinal()
                        || trade.getTransferType() == TradeListDef.TransferType.O2P_OUT.ordinal()
                        || trade.getTransferType() == TradeListDef.TransferType.P2O_OUT.ordinal()
                        || trade.getTransferType() == TradeListDef.TransferType.P2P_OUT.ordinal()) {
                    feeText.setTextColor(Color.parseColor("#ff3333"));
                    feeText.setText("-" + tempFeeStr);
                }

                // The remarks are set again below, where an empty value hides the whole comment
                // row.
                commentText.setText(trade.getRemarks());
            }
            //账户
            if (!TextUtils.isEmpty(trade.getShareMediaTitle())) {
                balanceTitleText.setText(trade.getShareMediaTitle() + "余额");
            } else {
                balanceTitleText.setText("余额");
            }

            // For contribution and subscription trades (including their withdrawals), a non-empty
            // share-media balance replaces the account balance set above.
            TradeListDef.TradeType tradeType = TradeListDef.TradeType.getType(trade.getTradeType());
            if (TradeListDef.TradeType.CONTRIBUTION == tradeType || TradeListDef.TradeType.CONTRIBUTION_WITHDRAW == tradeType
                    || TradeListDef.TradeType.SUBSCRIPTION == tradeType || TradeListDef.TradeType.SUBSCRIPTION_WITHDRAW == tradeType) {
                Timber.i("contributionBalance %s, shareMediaBalance = %s", trade.getContributionBalance(), trade.getShareMediaBalance());
                if (!TextUtils.isEmpty(trade.getShareMediaBalance())) {
                    String str = new BigDecimal(trade.getShareMediaBalance()).setScale(2, BigDecimal.ROUND_DOWN).toString();
                    balanceText.setText(str + "元");
                }
            }
            //订单名称
            if (!TextUtils.isEmpty(trade.getContributionPaymentName())) {
                nameText.setText(trade.getContributionPaymentName());
            } else {
                nameText.setText(trade.getOrderName());
            }
            //订单描述
            describeText.setText(trade.getOrderDesc());
            //订单编号
            numText.setText(trade.getPaymentPlatformOrderId());
            //订单时间
            timeText.setText(TimeUtils.formatDateTimeWithPattern(trade.getCreateTime(), "yyyy-MM-dd HH:mm"));
            //支付方式
            if (trade.getPaymentMode() == TradeListDef.PaymentMode.ALIPAY.ordinal()) {
                payStyleText.setText("支付宝");
            } else if (trade.getPaymentMode() == TradeListDef.PaymentMode.WXPAY.ordinal()) {
                payStyleText.setText("微信钱包");
            } else if (trade.getPaymentMode() == TradeListDef.PaymentMode.WEIBANG.ordinal()) {
                payStyleText.setText("示例钱包");
            } else {
                payStyleText.setText("无效的支付方式");
            }

            statusText.setText(trade.getOrderStatusDesc());

            if (TextUtils.isEmpty(trade.getRemarks())) {
                commentLayout.setVisibility(View.GONE);
            } else {
                commentLayout.setVisibility(View.VISIBLE);
                commentText.setText(trade.getRemarks());
            }

            //如果是流量订单，则显示手机号
            if (trade.getTradeType() == TradeListDef.TradeType.TRAFFIC_BUY.ordinal()) {
                telText.setText(trade.getMobile());
                findViewById(R.id.order_form_refound_tv).setVisibility(View.VISIBLE);
                findViewById(R.id.order_form_refound_divider).setVisibility(View.VISIBLE);
                findViewById(R.id.order_form_refound_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PurchaseFeedbackActivity.start(WalletOrderFormDetailActivity.this, 0, trade.getOrderId());
                    }
                });
                findViewById(R.id.order_form_tel_layout).setVisibility(View.VISIBLE);

                // With hideBalance on, the fee row is hidden, and the balance row is relabelled to
                // show the order amount in red, without a currency suffix.
                if (hideBalance) {
                    findViewById(R.id.order_form_fee_layout).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.order_form_balance_title_tv)).setText("金额");
                    balanceText.setText(tempFeeStr);
                    balanceText.setTextColor(Color.parseColor("#ff3333"));
                }

            } else {
                findViewById(R.id.order_form_refound_tv).setVisibility(View.GONE);
                findViewById(R.id.order_form_refound_divider).setVisibility(View.GONE);
                findViewById(R.id.order_form_tel_layout).setVisibility(View.GONE);
            }


        }

    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        // The layout must be set before readIntent and initViews, because initViews looks up views
        // by id and binds data to them immediately.
        setContentView(R.layout.order_form_detail_activity);
        readIntent();

        initViews();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only a successful (code 200) answers response with a non-null payload replaces the list, so
     * a failed or empty reply keeps the rows already shown.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_ORDER_ANSWER_QUESTIONS_API == event.getAction()) {
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    aqList = (List<OrderAQDef>) event.getPayload();
                    adapter.setItems(aqList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Lists the order's answers and questions. items may be null, in which case getCount reports 0
     * and getItem returns null.
     */
    private class Adapter extends BaseAdapter {
        List<OrderAQDef> items;
        Context context;

        public Adapter(List<OrderAQDef> items, Context context) {
            this.items = items;
            this.context = context;
        }

        public void setItems(List<OrderAQDef> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            if (items != null){
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (items != null){
                return items.get(position);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ViewHolder stored in their tag, so the three text views are
            // looked up only when a row is first inflated.
            ViewHolder holder = null;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.order_detail_listview_item, null);
                holder.timeText = (TextView) convertView.findViewById(R.id.order_detail_aq_time);
                holder.statusText = (TextView) convertView.findViewById(R.id.order_detail_aq_statu);
                holder.contentText = (TextView) convertView.findViewById(R.id.order_detail_aq_text);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // items is non-null here, because getView is only asked for positions below getCount,
            // which is 0 when items is null.
            OrderAQDef def = items.get(position);

            holder.timeText.setText(TimeUtils.formatDateTimeWithPattern(def.getCreateTime(), "yyyy-MM-dd HH:mm"));
            holder.statusText.setText(def.getAqTypeDesc());
            // Entries written by the current user get the "我：" prefix, and everyone else's get
            // their nickname followed by a full-width colon.
            holder.contentText.setText((TextUtils.equals(getMyUid(), def.getMyUid()) ? "我：" : def.getMyNickname() + "：") + def.getAqText());

            return convertView;
        }

        class ViewHolder{
            TextView timeText;
            TextView statusText;
            TextView contentText;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate, so returning from the
        // feedback screen fetches the thread again.
        loadOrderAnswers();
    }
}
