/*
 * An invoice request screen where the user enters a title, content, recipient, phone and address,
 * then pays postage from a user, organisation or group wallet. onCreate registers with EventBus
 * and reads the amount, account type, opt id and order ids from the Intent. It then asks the
 * server for postage and loads the stored account. Server replies come back as WbEvent objects in
 * onEventMainThread, which update postage, balance and usable amount or react to the apply result.
 * Submitting moves through input checks, a confirm dialog, a balance test, and then either a
 * recharge prompt or the pay password dialog that calls the wallet apply API for the account type.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.CryptoUtil;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.EncodeUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * description: 发票信息编辑界面
 */
public class InvoiceEditActivity extends BaseActivity {
    private static final String keyName = "InvoiceEditActivity";


    /**
     * The "0.00" pattern always gives two decimals, so 3 becomes "3.00" and 12.5 becomes "12.50".
     * The invoice amount field and the confirm dialog share this format.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Wraps the value in a font tag coloured with the theme's primary text colour and adds the 元
     * suffix. The caller must pass the result through Html.fromHtml to render it, so "12.50"
     * renders as a coloured 12.50 followed by 元.
     */
    private String formatAmountColor(String val) {
        return "<font color=\"" + SkinResources.getTextColorPrimaryString(
                getAppTheme()) + "\">" + val + "</font>元";
    }


    @Override
    public String getKey() {
        return keyName;
    }


    private EditText titleEdit; //发票抬头编辑框
    private EditText contentEdit; //发票内容编辑框
    private TextView amountView;
    private TextView postageView;
    private EditText userEdit; //收件人编辑框
    private EditText telEdit;
    private EditText addressEdit;
    private View payStyleLayout; //支付方式布局
    private PrintCheck alipayCheck; //支付宝按钮
    private PrintCheck liandongCheck; //联动按钮
    private TextView alipayPriceView; //支付宝金额显示框
    private TextView liandongPriceView; //联动余额显示框
    private TextView submitButton; //下一步按钮
    /**
     * After loadAccountInfo this is never null, because a missing stored account is replaced by an
     * empty AccountInfoDef. checkAndShowConfirm relies on that when it reads the balance.
     */
    private AccountInfoDef accountInfo;//账户信息

    private String postageDesc = ""; //邮费描述
    /**
     * Read from the Intent, with 0 when the extra is absent. It is both displayed and sent in the
     * invoice data request.
     */
    private double invoiceAmount = 0; //开票金额
    /**
     * Stays 0 until the invoice data reply arrives. While it is 0, the confirm dialog hides the
     * payment section and the balance check always passes for a non-negative balance.
     */
    private double postage = 0; //邮费
    /**
     * Selects which stored account is read, which refresh call is made and which apply API is
     * used. A type other than USER, ORG or GROUP leads to no apply request at all.
     */
    private AccountInfoDef.AccountType accountType; //账户类型
    private String optId; //账户id
    /**
     * When this is null or empty, requestInvoice returns without sending anything.
     */
    private ArrayList<String> invoiceIds = null; //开票订单id列表

    /**
     * Counts 602 replies to the apply request. From the second one on, the pay password dialog is
     * no longer reopened.
     */
    private int applyFailCount = 0; //发票申请失败次数
    /**
     * Filled by the usable-amount reply and kept as a string. It replaces the account balance only
     * for USER accounts.
     */
    private String canUsePrice = "0"; //可用余额

    /**
     * onCreate runs this after initData, so invoiceAmount is already set when the amount text is
     * formatted below.
     */
    private void initView() {
        setHeaderText("");
        showHeaderBackBtn(true);


        titleEdit = (EditText) findViewById(R.id.invoice_edit_title_et);
        contentEdit = (EditText) findViewById(R.id.invoice_edit_content_et);
        amountView = (TextView) findViewById(R.id.invoice_edit_amount_et);
        userEdit = (EditText) findViewById(R.id.invoice_edit_user_et);
        telEdit = (EditText) findViewById(R.id.invoice_edit_tel_et);
        addressEdit = (EditText) findViewById(R.id.invoice_edit_address_et);
        payStyleLayout = findViewById(R.id.invoice_edit_pay_style_layout);
        submitButton = (TextView) findViewById(R.id.invoce_eidt_submit_btn);
        postageView = (TextView) findViewById(R.id.invoice_edit_postage_et);

        /*
         * 金额显示设置
         */
        amountView.setText(Html.fromHtml(formatAmountColor(decimalFormat.format(invoiceAmount))));

        alipayCheck = (PrintCheck) findViewById(R.id.invoce_eidt_alipay_cb);
        liandongCheck = (PrintCheck) findViewById(R.id.invoce_eidt_liandong_cb);

        /**
         * 支付宝与联动支付方式设置
         */
        alipayCheck.setChecked(true);
        liandongCheck.setChecked(false);
        alipayCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayCheck.setChecked(true);
                liandongCheck.setChecked(false);
            }
        });
        liandongCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayCheck.setChecked(false);
                liandongCheck.setChecked(true);
            }
        });

        alipayPriceView = (TextView) findViewById(R.id.invoce_eidt_alipay_price_tv);
        liandongPriceView = (TextView) findViewById(R.id.invoce_eidt_liandong_price_tv);
        // Both price views must have a GradientDrawable background, because applyStrokeColor casts
        // to that type.
        applyStrokeColor(alipayPriceView); //设置边框颜色
        applyStrokeColor(liandongPriceView); //设置边框颜色

        /**
         * 按钮点击事件
         */
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndShowConfirm();
            }
        });

        // The button stays disabled until updateSubmitEnabled finds all five fields non-blank. The
        // pay style block stays hidden.
        submitButton.setEnabled(false);
        payStyleLayout.setVisibility(View.GONE);


        // Each edit in any of the five fields re-evaluates whether submit is enabled.
        bindTextWatchers();
    }

    // 请求开票信息
    private void requestInvoiceData(double amount) {
        Timber.i("doGetInvoiceDataApi >>> ");
        // The call does not return data here. The reply arrives as WB_GET_INVOICE_DATA_API and, on
        // code 200, is handled by onInvoiceDataResult.
        OrgApi.getInvoiceData(getMyUid(), amount);
    }

    /**
     * Missing extras leave amount 0, the type parsed from the NONE ordinal, and optId and
     * invoiceIds null.
     */
    private void initData(Intent intent) {
        if (intent != null) {
            invoiceAmount = intent.getDoubleExtra("invoice_amount", 0);
            accountType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
            optId = intent.getStringExtra("opt_id");
            invoiceIds = intent.getStringArrayListExtra("invoice_ids");
        }

        Timber.i("initData >>> mAccountType >>> %s, mOptId= %s", accountType, optId);
        requestInvoiceData(invoiceAmount);

        // Reads the account from local storage. Fresher values arrive later through
        // refreshAccountData and the account info events.
        loadAccountInfo();
    }

    //设置交易按钮边框的颜色
    private void applyStrokeColor(TextView v) {
        GradientDrawable gradientDrawable = (GradientDrawable) v.getBackground();
        // The stroke is 1dp converted to pixels. The theme colour string must be one that
        // Color.parseColor accepts, such as "#RRGGBB", or it throws.
        gradientDrawable.setStroke(DensityUtils.dipToPx(1.0F, this), Color.parseColor(SkinResources.getTextColorPrimaryString(getAppTheme())));
    }

    /**
     * 显示确认信息弹框
     * @param invoiceTitle 发票抬头
     * @param amount 发票金额
     * @param invoiceUser 收件人名字
     * @param invoiceTel 收件人电话
     * @param invoiceAdd 收件人地址
     * @param postage 邮费
     * @param balance 账户余额
     */
    private void showConfirmDialog(String invoiceTitle, String amount, String invoiceUser, String invoiceTel, String invoiceAdd, final double postage, final double balance) {

        // The dialog is shown first and its window content is then replaced, so every view below
        // is looked up through diaWindow.
        final CustomDialog customDialog = new CustomDialog(this);
        customDialog.show();
        Window diaWindow = customDialog.getWindow();
        customDialog.setCanceledOnTouchOutside(true);//点击旁边可以取消dialog
        diaWindow.setContentView(R.layout.dialog_invoice_confirm);

        TextView invoiceTitleView = (TextView) diaWindow.findViewById(R.id.dialog_invoice_title_tv);
        TextView amountView = (TextView) diaWindow.findViewById(R.id.dialog_invoice_amount_tv);
        TextView userView = (TextView) diaWindow.findViewById(R.id.dialog_invoice_user_tv);
        TextView telView = (TextView) diaWindow.findViewById(R.id.dialog_invoice_tel_tv);
        TextView addView = (TextView) diaWindow.findViewById(R.id.dialog_invoice_address_tv);
        TextView feeView = (TextView) diaWindow.findViewById(R.id.dialog_invoice_fee_tv);
        TextView balanceView = (TextView) diaWindow.findViewById(R.id.dialog_invoice_balance_tv);
        TextView walletTv = (TextView) diaWindow.findViewById(R.id.dialog_invoice_wallet_tv);

        invoiceTitleView.setText(invoiceTitle);
        // amount is already HTML built by formatAmountColor, so it is rendered rather than shown
        // as plain text.
        amountView.setText(Html.fromHtml(amount));
        userView.setText(invoiceUser);
        telView.setText(invoiceTel);
        addView.setText(invoiceAdd);

        // A postage of exactly 0 hides the whole balance layout, so no payment text or balance
        // appears.
        if (postage == 0) {
            diaWindow.findViewById(R.id.dialog_invoice_balance_layout).setVisibility(View.GONE);
        } else {
            // The fee markup gets a confirmation question that depends on the wallet type. Any
            // other type gets no suffix.
            String str = formatBalanceHtml(postage);
            if(accountType == AccountInfoDef.AccountType.USER){
                walletTv.setText("");
                str = str + "，确定从您的个人钱包支付？";
            }else if(accountType == AccountInfoDef.AccountType.ORG){
                walletTv.setText("");
                str = str + "，确定从您的组织钱包支付？";
            }else if(accountType == AccountInfoDef.AccountType.GROUP){
                walletTv.setText("");
                str = str + "，确定从您的群钱包支付？";
            }
            feeView.setText(Html.fromHtml(str));
            // The balance is shown as the raw double, so 25.5 appears as "25.5" and not "25.50".
            balanceView.setText(balance + "");
        }

        /**
         * 确定提交申请
         */
        diaWindow.findViewById(R.id.dialog_invoice_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();

                // Equal amounts may proceed. For example, balance 5.0 with postage 8.0 opens the
                // recharge prompt, while balance 8.0 with postage 8.0 opens the password dialog.
                if (balance < postage) {
                    showInsufficientBalanceDialog();

                } else {
                    showPayPasswordDialog();

                }
            }
        });

        /**
         * 取消开票
         */
        diaWindow.findViewById(R.id.dialog_invoice_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }

    //获取开票信息返回
    private void onInvoiceDataResult(JSONObject payload) {
        Timber.i("getInvoiceDataApiResult >>> dataObject = %s", payload);

        // The "postage" string is shown unchanged but is also parsed, so a non-numeric value
        // throws NumberFormatException at the parse below.
        String postageStr = JsonUtil.getString(payload, "postage");
        String preceStr = JsonUtil.getString(payload, "preferentials");
        postageDesc = JsonUtil.getString(payload, "postage_desc");
        postage = Double.valueOf(postageStr);
        // The raw postage string is coloured and followed by 元 and the preferentials text, so "8"
        // with "满100免邮" shows "8元满100免邮".
        postageView.setText(Html.fromHtml("<font color=\""+SkinResources.getTextColorPrimaryString(getAppTheme())+"\">"+ postageStr + "</font>元" + "" + preceStr));
    }

    /**
     * Builds the fee markup for the confirm dialog from the theme colour string and the
     * two-decimal value, so 8 ends as "8.00</font>元".
     */
    private String formatBalanceHtml(double val) {
        return ""+SkinResources.getTextColorPrimaryString(getAppTheme()) + "\">"+ decimalFormat.format(val) + "</font>元";
    }

    /**
     * ORG and GROUP accounts are looked up by optId, and USER accounts by the current user's uid.
     * The account info events call this again to re-read storage after a refresh.
     */
    private void loadAccountInfo() {
        if (accountType == AccountInfoDef.AccountType.ORG) { // 机构
            accountInfo = AccountInfoDef.getDbAccountInfoDef(optId, AccountInfoDef.AccountType.ORG);
        } else if (accountType == AccountInfoDef.AccountType.USER) { // 用户
            accountInfo = AccountInfoDef.getDbAccountInfoDef(getMyUid(), AccountInfoDef.AccountType.USER);
        } else if (accountType == AccountInfoDef.AccountType.GROUP) { // 群
            accountInfo = AccountInfoDef.getDbAccountInfoDef(optId, AccountInfoDef.AccountType.GROUP);
        }

        if (accountInfo == null) {
            accountInfo = new AccountInfoDef();
        }
    }

    //请求开票
    private void requestInvoice(String payPwd) {

        // Applying needs at least one order id. Otherwise nothing is sent and no reply event
        // follows.
        if (invoiceIds == null || invoiceIds.size() <= 0) {
            return;
        }

        /** 电话号码加密处理 */
        String tel = "";
        // The trimmed phone text passes through CryptoUtil.rc4Crypt with tel as its first
        // argument. It is then turned into bytes with the platform default charset and Base64
        // encoded with DEFAULT flags, which adds line breaks and a trailing newline.
        String phoneStr = telEdit.getText().toString().trim();
        String phone = CryptoUtil.rc4Crypt(tel, phoneStr);
        Timber.i("doRequestInvoice >>> phone = %s", phone);
        byte[] phoneByte = phone.getBytes();
        phone = Base64.encodeToString(phoneByte, Base64.DEFAULT);
        Timber.i("doRequestInvoice >>> phone = %s", phone);

        // The password reaching this point is already encoded by EncodeUtils. Content is trimmed
        // here, but title, address and recipient are sent as typed.
        if (accountType == AccountInfoDef.AccountType.USER) {
            OrgApi.applyInvoiceByUserWallet(getMyUid(), titleEdit.getText().toString(), addressEdit.getText().toString(),
                    phone, "", payPwd, userEdit.getText().toString(), contentEdit.getText().toString().trim(), postageDesc, invoiceIds);
        } else if (accountType == AccountInfoDef.AccountType.ORG) {
            OrgApi.applyInvoiceByOrgWallet(getMyUid(), optId, titleEdit.getText().toString(), addressEdit.getText().toString(),
                    phone, "", payPwd, userEdit.getText().toString(), contentEdit.getText().toString().trim(), postageDesc, invoiceIds);
        } else if (accountType == AccountInfoDef.AccountType.GROUP) {
            OrgApi.applyInvoiceByGroupWallet(getMyUid(), optId, titleEdit.getText().toString(), addressEdit.getText().toString(),
                    phone, "", payPwd, userEdit.getText().toString(), contentEdit.getText().toString().trim(), postageDesc, invoiceIds);
        }
    }

    // 刷新账户余额信息
    private void refreshAccountData() {
        // onResume calls this, so returning from the recharge screen reloads the balance. The
        // replies come back as account info events that trigger loadAccountInfo.
        if (accountType == AccountInfoDef.AccountType.ORG) { // 机构
            PaymentApi.getOrgAccountInfo(getMyUid(), optId);
        } else if (accountType == AccountInfoDef.AccountType.USER) { // 用户
            PaymentApi.getUserAccountInfo(getMyUid(), optId);
            // For users, the usable amount for REQUEST_BILL trades is also requested. Its reply
            // sets canUsePrice, which checkAndShowConfirm prefers over the stored balance.
            PaymentApi.getMyAccountCanUsePrice(getMyUid(), TradeListDef.TradeType.REQUEST_BILL.ordinal(), false);
        } else if (accountType == AccountInfoDef.AccountType.GROUP) { // 群
            PaymentApi.getGroupAccountInfo(getMyUid(), optId);
        }
    }

    private void showToast(String msg) {
        // Null or empty messages are dropped, so failure replies without text show nothing.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToastText(this, msg);
        }
    }

    /**
     * 请求发票确认对话框需要检查输入数据并显示确认信息的对话框
     */
    private void checkAndShowConfirm() {

        // These checks repeat the updateSubmitEnabled rule and also name the first missing field.
        // A value of only spaces counts as empty because of trim().
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            ToastUtils.showToastText(this, "请输入发票抬头");
            return;
        }

        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtils.showToastText(this, "请输入发票内容");
            return;
        }

        if (TextUtils.isEmpty(userEdit.getText().toString().trim())) {
            ToastUtils.showToastText(this, "请输入收件人");
            return;
        }

        if (TextUtils.isEmpty(telEdit.getText().toString().trim())) {
            ToastUtils.showToastText(this, "");
            return;
        }

        if (TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
            ToastUtils.showToastText(this, "请输入邮寄地址");
            return;
        }

        // For USER accounts the balance comes from canUsePrice, with empty giving 0 and "12.30"
        // giving 12.3; a non-numeric value throws. Other types use the stored account's balance.
        double balance = accountInfo.getAccountBalanceDouble();
        if (accountType == AccountInfoDef.AccountType.USER) {
            balance = !TextUtils.isEmpty(canUsePrice) ? Double.parseDouble(canUsePrice) : 0;
        }

        // The dialog receives the untrimmed field texts and the coloured, two-decimal amount
        // markup.
        showConfirmDialog(titleEdit.getText().toString(), formatAmountColor(decimalFormat.format(invoiceAmount)), userEdit.getText().toString(), telEdit.getText().toString(),
                addressEdit.getText().toString(), postage, balance);
    }

    // 输入框变化监控
    private void bindTextWatchers() {
        // All five watchers are identical: only afterTextChanged acts, and it recomputes the
        // submit button state.
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitEnabled();
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitEnabled();
            }
        });

        telEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitEnabled();
            }
        });

        userEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitEnabled();
            }
        });


        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitEnabled();
            }
        });
    }

    // 更新申请按钮状态
    private void updateSubmitEnabled() {
        // Each field is trimmed first, so whitespace-only input keeps the button disabled.
        if (!TextUtils.isEmpty(titleEdit.getText().toString().trim())
                && !TextUtils.isEmpty(contentEdit.getText().toString().trim())
                && !TextUtils.isEmpty(userEdit.getText().toString().trim())
                && !TextUtils.isEmpty(telEdit.getText().toString().trim())
                && !TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    //弹出支付密码验证框
    private void showPayPasswordDialog(){

        // The input type hides the typed characters. A confirmed entry is encoded with EncodeUtils
        // before requestInvoice sends it, and no cancel listener is given.
        DialogUtil.showInputDialogWithHint(
                this, "", "", "", "",
                "", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, true, new DialogUtil.TagInputListener() {
                    @Override
                    public void onClick(String val) {
                        String pwd = EncodeUtils.encode(val);
                        requestInvoice(pwd);
                    }
                }, null
        );

    }

    // 弹出去充值对话框
    private void showInsufficientBalanceDialog() {
        // The confirm button opens the wallet recharge screen for optId and the account type's
        // ordinal. Coming back fires onResume, which refreshes the balance.
        DialogUtil.showNormalTextDialogWithTwoButtons(
                InvoiceEditActivity.this,
                "",
                "余额不足，开具发票失败，请先充值",
                "",
                "",
                true,
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppNavigator.openWalletCharge(InvoiceEditActivity.this, optId, accountType.ordinal());
                    }
                },
                null
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoice_edit_activity);

        // Registration happens before initData sends the invoice data request, so its reply cannot
        // be missed.
        EventBus.getDefault().register(this);

        initData(getIntent());
        initView();
    }


    @Override
    protected void onDestroy() {

        // Unregistering stops events from reaching a destroyed activity. Without it, EventBus
        // would keep a reference to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for every posted WbEvent and dispatches it by action.
     * That makes it safe to touch views here.
     */
    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.WB_GET_INVOICE_DATA_API == event.getAction()) {
            // On code 200 the payload is a JSONObject. On any other code a non-null payload is
            // treated as a message string.
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    onInvoiceDataResult((JSONObject) event.getPayload());
                }
            } else {
                if (event.getPayload() != null) {
                    showToast((String) event.getPayload());
                }
            }
        } else if (WbEvent.ActionType.WB_APPLY_INVOICE_BY_QUN_WALLET_API == event.getAction()
                || WbEvent.ActionType.WB_APPLY_INVOICE_BY_ORG_WALLET_API == event.getAction()
                || WbEvent.ActionType.WB_APPLY_INVOICE_BY_USER_WALLET_API == event.getAction()) {
            if(event.getCode() == 200){
                // On success the payload is the created trade. The detail screen opens with its
                // order id and the current account type and opt id, and this activity is not
                // finished here.
                if(event.getPayload() != null && event.getPayload() instanceof TradeListDef){
                    TradeListDef tradeListDef = (TradeListDef) event.getPayload();
                    if(tradeListDef != null){
                        Intent intent = new Intent(this, InvoiceDetailActivity.class);
                        intent.putExtra("order_id", tradeListDef.getOrderId());
                        intent.putExtra("back_to_root", true);
                        intent.putExtra("show_altrt_dlg", true);
                        intent.putExtra("account_type", accountType.ordinal());
                        intent.putExtra("opt_id", optId);
                        startActivity(intent);
                    }
                }
            }else if(event.getCode() == 602){
                applyFailCount ++;

                if(applyFailCount >= 2){
                    ToastUtils.showToastText(this, "");
                }else{
                    showPayPasswordDialog();
                    ToastUtils.showToastText(this, "");
                }
            }else{
                // Any other code shows the payload text, or a default failure message when the
                // payload is null.
                ToastUtils.showToastText(this, event.getPayload() != null ? (String) event.getPayload() : "开具发票失败");
            }
        } else if (WbEvent.ActionType.WB_ORG_ACCOUNT_INFO == event.getAction()
                || WbEvent.ActionType.WB_USER_ACCOUNT_INFO == event.getAction()
                || WbEvent.ActionType.WB_GROUP_ACCOUNT_INFO == event.getAction()) {

            // Any of the three account info events re-reads storage, whatever its code and even if
            // its type differs from accountType.
            loadAccountInfo();
        } else if (WbEvent.ActionType.WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API == event.getAction()) {
            // A failed reply keeps the previous canUsePrice, which starts as "0".
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null) {
                canUsePrice = (String) event.getPayload();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides the soft keyboard using titleEdit's window token when the screen loses focus.
        AppNavigator.hideSoftInput(this, titleEdit.getWindowToken());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one right after onCreate.
        refreshAccountData();
    }

}
