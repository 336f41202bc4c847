/*
 * Shows one wallet invoice, found by the order id in the launching intent, together with the
 * trades it covers. onCreate registers with EventBus, reads the intent and the local database
 * records in loadIntentData, then initViews binds the views, attaches the trade list adapter,
 * fills the invoice fields and may schedule a confirmation dialog. loadIntentData must run before
 * initViews because the adapter is built on the list it loads. Failures of the invoice-data API
 * arrive as EventBus events and are shown as toasts until onDestroy unregisters the activity.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.WalletInvoiceDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.CryptoUtil;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class InvoiceDetailActivity extends BaseActivity {

    /**
     * Also returned by getKey as this activity's key.
     */
    private static final String LOG_TAG                      = "InvoiceDetailActivity";
    // indexed by Calendar.DAY_OF_WEEK - 1
    private static String[] WEEK_NAMES      =
            {"", "", "", "", "", "", ""};

    /**
     * Stays null when no stored invoice matches orderId; bindInvoiceData then leaves every field
     * unset.
     */
    private WalletInvoiceDef invoiceDef     = null;
    private String orderId                  = "";
    /**
     * Replaced by the database query result in loadIntentData; the adapter holds this same list
     * reference.
     */
    private List<TradeListDef> tradeList;

    /**
     * When true, pressing back also reopens InvoiceActivity with the account type and opt id this
     * screen received.
     */
    private boolean backToRoot              = false;
    /**
     * Set from the "show_altrt_dlg" extra and checked by showApplySuccessDialog.
     */
    private boolean showAlertDialog         = false;

    private TextView applyNameTv;
    private TextView receiveUserTv;
    private TextView addressTv;
    private TextView titleTv;
    private TextView contentTv;
    private TextView amountTv;
    private TextView timeTv;
    private TextView feeTv;
    private TextView includesTv;

    private ListView tradeListView;

    private TradeListAdapter adapter;
    private AccountInfoDef.AccountType accountType;
    private String optId;


    /**
     * Wraps the amount in a font tag colored with the current theme's hex color, followed by the
     * yuan unit, for Html.fromHtml. The double goes through StringBuilder.append, so 12.5 renders
     * as "12.5", not "12.50".
     */
    private String formatAmountHtml(double amount) {
        StringBuilder sb = new StringBuilder();
        sb.append("<font color=\"").append(SkinResources.getThemeHexColor(getAppTheme())).append("\">")
                .append(amount)
                .append("</font>")
                .append("元");
        return sb.toString();
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an index
     * from 0 to 6 into the seven-entry WEEK_NAMES table, placed between the date and the time.
     */
    private String formatTimeText(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        StringBuilder sb = new StringBuilder();
        sb.append(TimeUtils.formatDateTimeWithPattern(time, "yyyy.MM.dd")).append(" ");
        sb.append(WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1]).append(" ");
        sb.append(TimeUtils.formatDateTimeWithPattern(time, ""));

        return sb.toString();
    }

    @Override
    public String getKey() {
        return LOG_TAG;
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this screen first; with backToRoot, InvoiceActivity is
        // then started with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task comes
        // forward and the activities above it are cleared.
        super.onBackPressed();

        if (backToRoot) {
            Intent intent = new Intent(this, InvoiceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Sent as an ordinal, the same form loadIntentData reads back through
            // AccountType.getType.
            intent.putExtra("account_type", accountType.ordinal());
            intent.putExtra("opt_id", optId);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_detail_activity);

        // Registered before the data load so onEventMainThread receives invoice API results for
        // the whole life of the screen.
        EventBus.getDefault().register(this);

        loadIntentData(getIntent());

        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        setHeaderText("");

        showHeaderBackBtn(true);

        applyNameTv = (TextView) findViewById(R.id.invoice_detail_applyname_et);
        receiveUserTv = (TextView) findViewById(R.id.invoice_detail_receive_user_tv);
        addressTv = (TextView) findViewById(R.id.invoice_detail_address_tv);
        titleTv = (TextView) findViewById(R.id.invoice_detail_title_et);
        contentTv = (TextView) findViewById(R.id.invoice_detail_content_et);
        amountTv = (TextView) findViewById(R.id.invoice_detail_amount_et);
        timeTv = (TextView) findViewById(R.id.invoice_detail_time_et);
        feeTv = (TextView) findViewById(R.id.invoice_detail_fee_et);
        includesTv = (TextView) findViewById(R.id.invoice_detail_includs_tv);

        tradeListView = (ListView) findViewById(R.id.invoice_detail_lv);
        // loadIntentData has already run, so tradeList is never null here.
        adapter = new TradeListAdapter(this, tradeList);
        tradeListView.setAdapter(adapter);
        bindInvoiceData();
        showApplySuccessDialog();
    }

    /**
     * Starts from an empty list so the adapter and the included-count text have a list even when
     * the intent is null or no invoice matches. Trades are loaded only when the invoice is found,
     * keyed by its invoice id. The account type falls back to NONE's ordinal when the extra is
     * absent.
     */
    private void loadIntentData(Intent intent) {
        tradeList = new ArrayList<>();
        if (intent != null) {
            orderId = intent.getStringExtra("order_id");
            invoiceDef = WalletInvoiceDef.getDbWalletInvoiceDefByOrderID(orderId);
            if (invoiceDef != null) {
                tradeList = TradeListDef.getDbTradeListByInvoiceId(invoiceDef.getInvoiceId());
            }

            showAlertDialog = intent.getBooleanExtra("show_altrt_dlg", false);
            backToRoot = intent.getBooleanExtra("back_to_root", false);

            accountType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
            optId = intent.getStringExtra("opt_id");
        }
    }

    /**
     * Null or empty messages are dropped instead of showing a blank toast.
     */
    private void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            ToastUtils.showToastText(this, text);
        }
    }

    /**
     * Called by EventBus on the main thread. Only non-200 results of WB_GET_INVOICE_DATA_API that
     * carry a payload are shown, and the payload is taken as the error text.
     */
    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.WB_GET_INVOICE_DATA_API == event.getAction()) {
            if (event.getCode() != 200 && event.getPayload() != null) {
                String errorMsg = (String) event.getPayload();
                showToast(errorMsg);
            }
        }
    }

    /**
     * A Timer thread fires once after 1000 ms; because dialogs must be shown on the UI thread, the
     * task posts the dialog through runOnUiThread.
     */
    private void showApplySuccessDialog() {
        if (showAlertDialog) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            DialogUtil.showConfirmTextDialog(InvoiceDetailActivity.this,
                                    "",
                                    "发票申请成功，我们将在5个工作日内寄出，并短信发送订单号至收件人，请注意查收！",
                                    "",
                                    null);
                        }
                    });
                }
            };
            Timer timer = new Timer();
            timer.schedule(timerTask, 1000);
        }
    }

    /**
     * Does nothing when no invoice was found. The stored phone number is Base64 decoded and then
     * passed through CryptoUtil.rc4Crypt, and the result is shown after the addressee name.
     */
    private void bindInvoiceData() {
        if (invoiceDef != null) {
            //手机号
            Timber.i("decodeBase64 encode phone num = %s", invoiceDef.getPhone());
            String encryptedPhone = new String(Base64.decode(invoiceDef.getPhone(), Base64.DEFAULT));
            Timber.i("decodeBase64 decode phone num = %s", encryptedPhone);
            String phone = CryptoUtil.rc4Crypt("", encryptedPhone); //手机号

            String userName = invoiceDef.getApplyUserName();
            applyNameTv.setText(userName);
            receiveUserTv.setText(invoiceDef.getAddressee() + " " + phone);
            addressTv.setText(invoiceDef.getAddress());
            titleTv.setText(invoiceDef.getInvoiceTitle());
            amountTv.setText(Html.fromHtml(formatAmountHtml(invoiceDef.getMoney())));
            timeTv.setText(formatTimeText(invoiceDef.getCreateTime()));
            contentTv.setText(invoiceDef.getInvoiceContent());
            // The order total is stored as text and parsed with Double.valueOf, so a non-numeric
            // value throws NumberFormatException; the postage description is appended after the
            // colored amount.
            feeTv.setText(Html.fromHtml(formatAmountHtml(Double.valueOf(invoiceDef.getOrderTotalPrice())) + invoiceDef.getPostageDesc()));
            // The number of trades this invoice covers, zero when none were loaded.
            includesTv.setText("" + tradeList.size() + "");

        }
    }

    /**
     * Lists each trade with its name, time and amount; tapping a row opens that trade's order
     * detail screen.
     */
    private class TradeListAdapter extends BaseAdapter {
        private Context context;
        private List<TradeListDef> trades;
        private DecimalFormat moneyFormat = null;

        public TradeListAdapter(Context context, List<TradeListDef> trades) {
            this.context = context;
            this.trades = trades;
            moneyFormat = new DecimalFormat("0.00");
        }

        @Override
        public int getCount() {
            // A null or empty list yields zero rows, so getView is never asked for an item.
            if (this.trades == null || this.trades.size() <= 0) {
                return 0;
            }
            return this.trades.size();
        }

        @Override
        public Object getItem(int position) {
            if (this.trades == null || this.trades.size() <= 0) {
                return null;
            }
            return this.trades.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Timber.i("============== >>> getView");

            ViewHolder mholder;

            if (convertView == null) {
                mholder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.consume_select_item, null);
                mholder.markTv = (TextView) convertView.findViewById(R.id.consume_item_mark_tv);
                mholder.titleTv = (TextView) convertView.findViewById(R.id.consume_item_title_tv);
                mholder.timeTv = (TextView) convertView.findViewById(R.id.consume_item_time_tv);
                mholder.amountTv = (TextView) convertView.findViewById(R.id.consume_item_amount_tv);
                mholder.checkBox = (PrintCheck) convertView.findViewById(R.id.consume_item_box);
                mholder.arrowImage = (ImageView) convertView.findViewById(R.id.consume_item_arrow);
                mholder.rootLayout = convertView.findViewById(R.id.consume_item_rootlayout);

                convertView.setTag(mholder);
            } else {
                mholder = (ViewHolder) convertView.getTag();
            }
            final TradeListDef trade = (TradeListDef) getItem(position);
            mholder.titleTv.setText(trade.getOrderName());
            mholder.timeTv.setText(TimeUtils.formatDateTimeWithPattern(trade.getCreateTime(), "yyyy-MM-dd HH:mm"));
            // The "0.00" pattern always gives two decimals, so 3.5 becomes "3.50".
            mholder.amountTv.setText(moneyFormat.format(trade.getMoney()) + "");
            // The checkbox and mark are hidden here and only the arrow is shown, so rows act as
            // links rather than selectable items.
            mholder.checkBox.setVisibility(View.GONE);
            mholder.markTv.setVisibility(View.GONE);
            mholder.arrowImage.setVisibility(View.VISIBLE);
            mholder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InvoiceDetailActivity.this, WalletOrderFormDetailActivity.class);
                    Bundle mBundle = new Bundle();
                    // The whole trade is passed as a Serializable under "trade_def".
                    mBundle.putSerializable("trade_def", trade);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Holds a row's child views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            TextView markTv;
            TextView titleTv;
            TextView timeTv;
            TextView amountTv;
            PrintCheck checkBox;
            View rootLayout;
            ImageView arrowImage;
        }


    }
}
