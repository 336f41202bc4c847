/*
 * Runs a checkout screen for one product that is paid either from the in-app wallet, after a
 * password check, or through Alipay, in the mode held by settingType. initAlipay reads the launch
 * extras, then initView fills in the prices and wires up the two payment options, only one of
 * which is selected at a time. The charge button sends a PaymentApi request. The replies arrive as
 * WbEvent objects through EventBus, and onEventMainThread handles them: it shows a message or
 * passes a signed Alipay order to AliPayPlatform, whose payResult callback reports the outcome to
 * the server. wrongPayCount is shared by the local password check and by server code 602.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.alipay.AliPayPlatform;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.swagger.UserDetailSwaggerRequest;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.CryptoUtil;
import com.youth.weibang.util.EncodeUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import org.json.JSONObject;

import timber.log.Timber;

public class WalletPaymentActivity extends BaseActivity {

    /**
     * Returned by getKey and compared with AppContext.currentActivityKey in the account-info,
     * balance and Alipay branches of onEventMainThread, so those events are ignored while another
     * screen's key is current.
     */
    private static final String TAG = WalletPaymentActivity.class.getSimpleName();

    private AliPayPlatform alipayPlatform = null;
    private TextView billDetailText;
    private TextView balanceText;
    private TextView paymentBalanceText;
    private PrintCheck walletCheck;
    private PrintCheck alipayCheck;
    private TextView chargeButton;
    private View alipayView;
    private View wbView;

    private String mobile;
    private String orderInfo = "";
    private String headerTitle = "";
    private String productId = "";
    private String productInfo = "";

    /**
     * Counts wrong wallet passwords. Both the local check in the password dialog and server code
     * 602 raise it. The second miss (count 2) closes the screen. A matching local entry, a 200
     * reply or a 73102 reply resets it to 0.
     */
    private int wrongPayCount = 0;

    /**
     * 设置的种类, 1：流量充值购买；2：会员购买；
     */
    private int settingType = 1;
    /**
     * Success text shown after Alipay reports PAYMENT_SUCCEED. A signed Alipay order reply
     * replaces it with the server's text before pay() starts.
     */
    private String paySuccessTip = "支付成功, 购买的流量预计在24小时内到账，可稍后向运营商查询。若迟迟未到账，可在\"购买流量包\"->\"我的充值记录\"->\"订单详情\"->\"我有疑问\"咨询";
    private boolean paying = false;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_layout);
        // Registering here and unregistering in onDestroy limits onEventMainThread to the lifetime
        // of this screen.
        EventBus.getDefault().register(this);
        // initAlipay must run first, because initView reads productInfo, orderInfo, headerTitle
        // and settingType, which are filled in from the intent.
        initAlipay();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initAlipay() {
        Intent intent = getIntent();
        if (intent != null) {
            productInfo = intent.getStringExtra("gbdjek.intent.action.PRODUCT_INFO");
            headerTitle = intent.getStringExtra("gbdjek.intent.action.HEADER_TITLE");
            mobile = intent.getStringExtra("mobile");
            orderInfo = intent.getStringExtra("orderinfo");
            // The mode defaults to 1 when the extra is missing. With a value other than 1 or 2,
            // the charge button and updateButtonVisibility do nothing, while initPriceViews
            // handles it like 2.
            settingType = intent.getIntExtra("gbdjek.intent.action.SETTING_TYPE", 1);

        }
        if (!TextUtils.isEmpty(productInfo)) {
            // productId is only sent with member purchases, by both the wallet and the Alipay
            // request.
            productId = JsonUtil.getString(productInfo, "productId");
        }
        Timber.i("initData >>> mProductId = %s", productId);


        // The callbacks fire after alipayPlatform.pay is started from onEventMainThread.
        // authResult is left empty.
        alipayPlatform = new AliPayPlatform(WalletPaymentActivity.this, new AliPayPlatform.AliPayResultListener() {
            @Override
            public void authResult(String out) {

            }

            @Override
            public void payResult(String out, TradeListDef.OrderStatus statusCode, String tradeNo) {

                // chargeButton is assigned in initView, after this listener is built, so it is
                // checked for null.
                if (chargeButton != null) {
                    chargeButton.setClickable(true);
                }

                // Only a success shows the dialog. Its button finishes the screen through
                // finishWithResult.
                if (TradeListDef.OrderStatus.PAYMENT_SUCCEED == statusCode) {
                    showFailureDialog(buildFontHtml2("", paySuccessTip));
                }

                // Every status, successful or not, is reported with the order id that pay() was
                // given.
                reportPayResult(out, statusCode, tradeNo);
            }
        });
    }

    /**
     * 启动支付入口
     */
    public static void startPay(Activity activity, String headerTitle, String productInfo) {

        // Opens member mode (2) and expects a result with request code 29. The mobile and
        // orderinfo extras are not set, so those fields read as null.
        Timber.i("startPay >>> title = %s, productInfo = %s", headerTitle, productInfo);

        Intent intent = new Intent(activity, WalletPaymentActivity.class);
        intent.putExtra("gbdjek.intent.action.PRODUCT_INFO", productInfo);
        intent.putExtra("gbdjek.intent.action.HEADER_TITLE", headerTitle);
        intent.putExtra("gbdjek.intent.action.SETTING_TYPE", 2);
        activity.startActivityForResult(intent, 29);
    }


    public static void startPaymentActivity(Context context, String productInfo, String mobile, String orderInfo, String headerTitle) {
        // Opens traffic mode (1) with the phone number and order text. It is started without
        // asking for a result.
        Intent intent = new Intent(context, WalletPaymentActivity.class);
        intent.putExtra("gbdjek.intent.action.PRODUCT_INFO", productInfo);
        intent.putExtra("mobile", mobile);
        intent.putExtra("orderinfo", orderInfo);
        intent.putExtra("gbdjek.intent.action.HEADER_TITLE", headerTitle);
        intent.putExtra("gbdjek.intent.action.SETTING_TYPE", 1);
        context.startActivity(intent);
    }


    private void initView() {
        setHeaderText(headerTitle);
        showHeaderBackBtn(true);

        billDetailText = (TextView) findViewById(R.id.payment_billdetail_tv);
        balanceText = (TextView) findViewById(R.id.payment_balance_tv);
        paymentBalanceText = (TextView) findViewById(R.id.payment_payment_balance_tv);

        walletCheck = (PrintCheck) findViewById(R.id.payment_wallet_cb);
        alipayCheck = (PrintCheck) findViewById(R.id.payment_alipay_cb);
        chargeButton = (TextView) findViewById(R.id.payment_charge_btn);

        alipayView = findViewById(R.id.payment_alipay_view);
        wbView = findViewById(R.id.payment_wb_view);

        // The wallet is selected by default. The listeners bound below keep the two boxes
        // exclusive.
        walletCheck.setChecked(true);
        alipayCheck.setChecked(false);

        initPriceViews();
        bindCheckListeners();
        bindClickListeners();
        // Shows 0.00 until the usable-balance reply requested in onResume arrives.
        setPaymentBalance("0");

        updateButtonVisibility();
    }

    /**
     * Wraps moneyChar in a font tag in the current theme colour and appends name uncoloured, for
     * Html.fromHtml. For example, ("12.50", "") gives a coloured 12.50.
     */
    private  String buildFontHtml(String moneyChar, String name) {
        return "<font color=\"" + SkinResources.getThemeColor(getAppTheme()) +"\">"+ moneyChar +"</font>" + name;
    }

    /**
     * Builds the same markup as buildFontHtml and is used for the text of dialog messages.
     */
    private String buildFontHtml2(String moneyChar, String name) {
        return "<font color=\"" + SkinResources.getThemeColor(getAppTheme()) +"\">"+ moneyChar +"</font>" + name;
    }

    private void updateButtonVisibility() {

        // Function switches stored for the current user decide which payment rows are shown.
        UserFuncSwitchDef funcSwitchDef = UserFuncSwitchDef.getDbUserFuncSwitchDef(getMyUid());

        // Each mode checks its own pair of switch types. For any other mode the rows keep their
        // layout visibility.
        if (1 == settingType) {
            if (funcSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.SHOW_ALIPAY_TRAFFIC_PURCHASE)) {
                alipayView.setVisibility(View.VISIBLE);
            } else {
                alipayView.setVisibility(View.GONE);
            }

            if (funcSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.SHOW_WEIBANGPAY_TRAFFIC_PURCHASE)) {
                wbView.setVisibility(View.VISIBLE);
            } else {
                wbView.setVisibility(View.GONE);
            }
        } else if (2 == settingType) {
            if (funcSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.SHOW_WEIBANGPAY_ASSOCIATOR_BUY)) {
                wbView.setVisibility(View.VISIBLE);
            } else {
                wbView.setVisibility(View.GONE);
            }

            if (funcSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.SHOW_ALIPAY_ASSOCIATOR_BUY)) {
                alipayView.setVisibility(View.VISIBLE);
            } else {
                alipayView.setVisibility(View.GONE);
            }
        }


    }

    private void initPriceViews() {
        if (1 == settingType) {
            JSONObject object = JsonUtil.parseJsonObject(productInfo);
            if (object != null) {
                double price = JsonUtil.getDouble(object, "price");
                // Truncates to two places instead of rounding, so a price of 9.999 shows as 9.99.
                // BigDecimal.valueOf goes through Double.toString, which keeps that decimal form.
                String priceYuan = BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_DOWN).toString();
                balanceText.setText(Html.fromHtml(buildFontHtml(priceYuan, "")));
                billDetailText.setText(orderInfo);
            }

        } else {

            JSONObject object = JsonUtil.parseJsonObject(productInfo);
            if (object != null) {
                String productTitle = JsonUtil.getString(object, "productTitle");
                billDetailText.setText(productTitle);
                double originalPrice = JsonUtil.getDouble(object, "originalPrice");

                // A non-zero hasDiscount selects discountPrice. For example, originalPrice 30,
                // hasDiscount 1 and discountPrice 25 shows 25.00.
                boolean hasDiscount = JsonUtil.getInt(object, "hasDiscount") != 0;
                double aPrice = hasDiscount ? JsonUtil.getDouble(object, "discountPrice") : originalPrice;

                String yuanPrice = BigDecimal.valueOf(aPrice).setScale(2, BigDecimal.ROUND_DOWN).toString();
                balanceText.setText(Html.fromHtml(buildFontHtml(yuanPrice, "")));
            }

        }

    }

    private void setPaymentBalance(String price) {
        // price must be a decimal string, because new BigDecimal throws NumberFormatException
        // otherwise. For example, "12.345" shows as 12.34.
        String yuanPrice = new BigDecimal(price).setScale(2, BigDecimal.ROUND_DOWN).toString();
        paymentBalanceText.setText(String.valueOf(yuanPrice + ""));
    }




    /**
     * Clicking either box selects it and clears the other, which keeps exactly one payment method
     * chosen.
     */
    private void bindCheckListeners() {
        walletCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletCheck.setChecked(true);
                alipayCheck.setChecked(false);
            }
        });

        alipayCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayCheck.setChecked(true);
                walletCheck.setChecked(false);
            }
        });
    }

    /**
     * Used for both success and failure messages. message is HTML and is shown through
     * Html.fromHtml.
     */
    private void showFailureDialog(String message) {
        final CustomDialog failureDialog = new CustomDialog(this);
        failureDialog.setCanceledOnTouchOutside(true);
        failureDialog.setCancelable(true);
        failureDialog.show();

        final Window view = failureDialog.getWindow();
        // The layout is set on the window after show(), replacing the dialog's own content.
        view.setContentView(R.layout.dialog_tuan_failure);

        Button sure = (Button) view.findViewById(R.id.dialog_tuan_sure_btn);
        TextView title = (TextView) view.findViewById(R.id.dialog_tuan_title_tv);
        TextView content = (TextView) view.findViewById(R.id.dialog_tuan_content_tv);
        title.setText("");
        content.setText(Html.fromHtml(message));

        sure.setText("");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failureDialog.dismiss();
                // Only the button finishes the screen. Cancelling with back or an outside touch
                // just closes the dialog.
                finishWithResult();
            }
        });

        final WindowManager.LayoutParams lp = view.getAttributes();
        view.setGravity(Gravity.CENTER);
        lp.alpha = 1.0f;
        view.setAttributes(lp);
    }
    private void bindClickListeners() {
        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes by mode and by the selected method. Alipay requests go straight to the
                // server, while wallet payments first go through the password dialog.
                if (1 == settingType) {
                    if (alipayCheck.isChecked()) {
                        // Traffic payments by Alipay send the stored password, encoded, without
                        // asking the user to enter it.
                        String password = SecurityPreferences.getPassword(getApplicationContext());
                        String s = EncodeUtils.encode(password);
                        requestAlipayPay(s);
                    } else {
                        openPasswordInput();
                    }
                } else if (2 == settingType) {
                    if (alipayCheck.isChecked()) {
                        requestAlipayVipBuy();
                    } else {
                        openPasswordInput();
                    }
                }

            }
        });

        findViewById(R.id.payment_payment_balance_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help dialog's button has no action of its own.
                DialogUtil.showConfirmTextDialog(WalletPaymentActivity.this, "", "会员充值所返金额，不可用于流动转账提现", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        });

        // Tapping either whole row selects its method in the same way as its checkbox.
        wbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletCheck.setChecked(true);
                alipayCheck.setChecked(false);
            }
        });

        alipayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayCheck.setChecked(true);
                walletCheck.setChecked(false);
            }
        });

    }

    /**
     * Asks for the amount usable for this mode's trade type. The reply updates paymentBalanceText
     * in onEventMainThread.
     */
    private void fetchAccountPrice() {
        Timber.i("apiGetMyAccountCanUsePrice >>> ");

        if (2 == settingType) {
            PaymentApi.getMyAccountCanUsePrice(getMyUid(), TradeListDef.TradeType.PRODUCT_BUY.ordinal(), false);
        } else if (1 == settingType) {
            PaymentApi.getMyAccountCanUsePrice(getMyUid(), TradeListDef.TradeType.TRAFFIC_BUY.ordinal(), false);
        }

    }

    private void openPasswordInput() {
        // Combining TYPE_CLASS_TEXT with the password variation masks the typed characters.
        showPasswordDialog("", "", "", "", InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }

    /**
     * The password has already been passed through EncodeUtils.encode in the dialog.
     */
    private void requestVipPurchase(String password) {
        PaymentApi.buyVipMember(getMyUid(), password, productId);
    }

    private void requestAlipayVipBuy() {
        // Sends only the user id and productId. The signed order comes back as an Alipay event.
        paying = false;
        PaymentApi.alipayBuyVipMember(getMyUid(), productId);
    }

    private void requestWeibangPay(String password) {
        String password2 = "";
        // The mobile number is run through CryptoUtil.rc4Crypt with password2, then Base64-encoded
        // with DEFAULT flags, before being sent.
        String s = Base64.encodeToString(CryptoUtil.rc4Crypt(password2, mobile).getBytes(), Base64.DEFAULT);
        PaymentApi.wbTrafficPurchaseByMobile(getMyUid(), s, password, productInfo);
    }

    private void requestAlipayPay(String password) {
        paying = false;
        String password2 = "";
        // Builds the same encoded mobile as requestWeibangPay, but for the Alipay traffic request.
        String s = Base64.encodeToString(CryptoUtil.rc4Crypt(password2, mobile).getBytes(), Base64.DEFAULT);
        PaymentApi.alipayTrafficPurchaseByMobile(getMyUid(), s, password, productInfo);
    }

    private void reportPayResult(String originalOrderId, TradeListDef.OrderStatus statusCode, String tradeNo) {
        String aliPayResult = "";
        // statusCode is sent as its ordinal, so reordering OrderStatus changes the values
        // reported.
        PaymentApi.uploadAliPaymentResult(aliPayResult, getMyUid(), originalOrderId, statusCode.ordinal(), tradeNo);
    }

    /**
     * 支付完成后的返回逻辑
     */
    private void finishWithResult() {
        // After a member purchase, the user's detail is requested again.
        if (2 == settingType) {
            UserDetailSwaggerRequest.requestMyUserDetail("", getMyUid());
        }

        Intent result = new Intent();
        result.setFlags(-1);
        // 关闭当前页面
        finish();
    }

    /**
     * 显示余额不足
     */
    private void showInsufficientBalance() {

        // Only member mode sets tip text. The confirm button opens wallet charging for the user
        // account type.
        String tip = "";
        if (2 == settingType) {
            tip = "余额不足，购买会员失败，请先充值";
        }

        DialogUtil.showTwoButtonTextDialog(this, "", tip, "", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openWalletCharge(WalletPaymentActivity.this, getMyUid(), AccountInfoDef.AccountType.USER.ordinal());
            }
        }, null);
    }

    /**
     * Checks the typed text against the locally stored password before anything is sent. Only a
     * match sends the encoded password through the mode's wallet request.
     */
    public void showPasswordDialog(String title, String sureButtonStr, String cancelButtonStr, String inputHint, int inputType) {
        final CustomDialog passwordDialog = new CustomDialog(this);
        passwordDialog.show();
        passwordDialog.setCanceledOnTouchOutside(false);
        final Window view = passwordDialog.getWindow();
        view.setContentView(R.layout.input_dialog_layout);

        TextView inputTitle = (TextView) view.findViewById(R.id.input_dialog_title_tv);
        final EditText inputEditText = (EditText) view.findViewById(R.id.input_dialog_et);
        Button sureButton = (Button) view.findViewById(R.id.input_dialog_sure_btn);
        Button cancelButton = (Button) view.findViewById(R.id.input_dialog_cancel_btn);

        View deleteButton = view.findViewById(R.id.input_dialog_delete_btn);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputEditText.setText("");
            }
        });

        inputTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        if (!TextUtils.isEmpty(sureButtonStr)) {
            sureButton.setText(sureButtonStr);
        } else {
            sureButton.setText("");
        }

        if (!TextUtils.isEmpty(cancelButtonStr)) {
            cancelButton.setText(cancelButtonStr);
        } else {
            cancelButton.setText("");
        }

        // With no hint given, the field is cleared instead.
        if (!TextUtils.isEmpty(inputHint)) {
            inputEditText.setHint(inputHint);
        } else {
            inputEditText.setText("");
        }
        // An inputType of 0 or below keeps the input type set in the layout.
        if (inputType > 0) {
            inputEditText.setInputType(inputType);
        }

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = SecurityPreferences.getPassword(getApplicationContext());
                // A first wrong entry shows a toast and keeps the dialog open. A second one hides
                // the keyboard and finishes the activity.
                if (!TextUtils.equals(inputEditText.getText().toString(), password)) {
                    wrongPayCount++;
                    if (wrongPayCount > 1) {
                        AppNavigator.hideSoftInput(WalletPaymentActivity.this, inputEditText.getWindowToken());
                        finish();
                        return;
                    }
                    ToastUtils.showToastText(WalletPaymentActivity.this, "");
                    return;
                } else {
                    wrongPayCount = 0;
                }
                // The stored value is encoded and sent, which equals the typed text at this point.
                password = EncodeUtils.encode(password);

                if (1 == settingType) {
                    requestWeibangPay(password);
                } else if (2 == settingType) {
                    requestVipPurchase(password);
                }

                // The keyboard is hidden using the field's window token before the dialog goes
                // away.
                AppNavigator.hideSoftInput(WalletPaymentActivity.this, inputEditText.getWindowToken());
                passwordDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.hideSoftInput(WalletPaymentActivity.this, inputEditText.getWindowToken());
                passwordDialog.dismiss();
            }
        });

        final WindowManager.LayoutParams lp = view.getAttributes();
        view.setGravity(Gravity.CENTER);
        view.setAttributes(lp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the balance and account info are requested again,
        // for example after the wallet charge page opened from showInsufficientBalance.
        fetchAccountPrice();
        PaymentApi.getUserAccountInfo(getMyUid(), getMyUid());
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * EventBus delivers each posted WbEvent here on the main thread, and the action type chooses
     * the branch.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_USER_ACCOUNT_INFO == event.getAction()) {
            if (!AppContext.currentActivityKey.equals(TAG)) {
                return;
            }
            int code = event.getCode();

        } else if (WbEvent.ActionType.WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API == event.getAction()) {
            if (!AppContext.currentActivityKey.equals(TAG)) {
                return;
            }

            // A reply other than 200 leaves the balance that is already shown.
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null) {
                // The payload is cast to String and must be a decimal string for
                // setPaymentBalance.
                String price = (String) event.getPayload();
                setPaymentBalance(price);
            }


        } else if ((WbEvent.ActionType.WB_ALIPAY_TRAFFIC_PURCHASE_BY_MOBILE_API == event.getAction()) ||
                   (WbEvent.ActionType.WB_ALIPAY_BUY_VIP_MEMBER_API == event.getAction())) {
            if (!AppContext.currentActivityKey.equals(TAG)) {
                return;
            }

            paying = true;

            if (event.getCode() == 200) {
                if (event.getPayload() != null && event.getPayload() instanceof ContentValues) {
                    ContentValues cv = (ContentValues) event.getPayload();
                    // A non-empty sign means there is an Alipay order to pay, and the accompanying
                    // text becomes the success tip. Otherwise the text is shown in the dialog and
                    // no payment starts.
                    String alipayStr = ContentValuesUtil.getStringValue(cv, "sign");
                    String alipayText = ContentValuesUtil.getStringValue(cv, "");
                    String orderId = ContentValuesUtil.getStringValue(cv, "orderId");


                    if (!TextUtils.isEmpty(alipayStr)) {
                        paySuccessTip = alipayText;
                        alipayPlatform.pay(alipayStr, orderId);
                    } else {
                        showFailureDialog(buildFontHtml2("", alipayText));
                    }
                }
            } else {
                if (event.getPayload() != null && event.getPayload() instanceof ContentValues) {
                    ContentValues cv = (ContentValues) event.getPayload();
                    String msg = buildFontHtml2("", ContentValuesUtil.getStringValue(cv, ""));
                    showFailureDialog(msg);

                }

            }
        } else if ((WbEvent.ActionType.WB_WEIBANG_TRAFFIC_PURCHASE_BY_MOBILE_API == event.getAction()) ||
                (WbEvent.ActionType.WB_WEIBANG_BUY_VIP_MEMBER_API == event.getAction())) {

            int wbCode = event.getCode();

            // On 200 the server text is shown in the dialog, whose button closes the screen.
            if (wbCode == 200) {

                if (event.getPayload() != null) {
                    showFailureDialog(buildFontHtml2("", (String) event.getPayload()));
                }

                wrongPayCount = 0;

            } else if (wbCode == 602) {
                // Shares the counter with the local check. The first 602 shows nothing, and the
                // second closes the screen through finishActivity without a dialog.
                wrongPayCount++;
                if (wrongPayCount > 1) {
                    finishActivity();
                    return;
                }

            } else if (wbCode == 73102) {
                // Offers a shortcut to wallet charging.
                showInsufficientBalance();
                wrongPayCount = 0;
            } else {
                // For any other code, the payload text is shown if there is one.
                if (event.getPayload() == null) {
                    return;
                }

                showFailureDialog(buildFontHtml2("", (String) event.getPayload()));
            }

        }
    }
}
