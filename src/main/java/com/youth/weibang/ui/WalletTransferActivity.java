/*
 * Screen that moves money from a source account (a user or an organization) to a chosen target.
 * start packs ids, name and type ordinals into the Intent, and onCreate registers with EventBus
 * before loadIntent fills the fields and reads the source account from the database, so initViews
 * can show it. A transfer passes from the button's checks through the password dialog to
 * doTransfer, which picks one of four PaymentApi calls by source and target type. The result
 * arrives later as a WbEvent on the main thread, which reloads the balance and acts on the result
 * code. The balance string is shared by showBalance, getAvailableBalance and both event branches.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.WalletTransferHistoryDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.EncodeUtils;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.WalletDialogs;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

/**
 * 转账界面
 */
public class WalletTransferActivity extends BaseActivity {

    private String sourceId;                                   // 源主体id，可能是uid,也可能是orgId
    private AccountInfoDef.AccountType accountType;            // 源主体类型，是个人或者组织

    private String targetId;                                   // 目标主体id，可能是uid,也可能是orgId
    private AccountInfoDef.AccountType targetType;            // 目标主体类型，是个人或者组织
    private String targetName;
    private AccountInfoDef accountInfo;
    /**
     * Set once any transfer result event arrives, success or failure; onBackPressed then routes
     * back to the wallet screen.
     */
    private boolean transferDone = false;

    private TextView nameText;
    private EditText amountEdit;
    private EditText commentEdit;
    private TextView balanceText;
    private Button transferButton;

    /**
     * Reset to zero only on a 200 result, so failures of other kinds leave the count as it was.
     */
    private int passwordErrorCount = 0;                 // 密码错误计数,达到2次后跳转到钱包界面
    /**
     * Decimal string read by showBalance through BigDecimal and by getAvailableBalance through
     * parseDouble; loadAccountInfo and a 200-coded usable-balance event overwrite it.
     */
    private String balance = "0";

    private void initViews() {

        setHeaderText("转账");
        showHeaderBackBtn(true);

        nameText = (TextView) findViewById(R.id.wallet_transfer_name_tv);
        amountEdit = (EditText) findViewById(R.id.wallet_transfer_amount_et);
        commentEdit = (EditText) findViewById(R.id.wallet_transfer_comment_et);
        balanceText = (TextView) findViewById(R.id.wallet_transfer_usable_balance_tv);
        transferButton = (Button) findViewById(R.id.wallet_transfer_btn);
        // Stays disabled until afterTextChanged sees an amount of at least 0.01.
        transferButton.setEnabled(false);

        if (AccountInfoDef.AccountType.ORG == accountType) {
            findViewById(R.id.payment_payment_balance_help).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.payment_payment_balance_help).setVisibility(View.GONE);
        }

        findViewById(R.id.payment_payment_balance_help).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                String message = AccountInfoDef.AccountType.ORG == accountType ? "缴费捐款余额，不可用于流动转账" : "会员充值所返金额，不可用于流动转账";

                DialogUtil.showConfirmTextDialog(WalletTransferActivity.this, "温馨提示", message, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }
        });

        findViewById(R.id.wallet_transfer_view1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.wallet_transfer_view2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.wallet_transfer_view3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Tapping the balance opens the organization property screen only for ORG sources; for
        // users it does nothing.
        balanceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AccountInfoDef.AccountType.ORG == accountType) {
                    WalletOrgTotalProperty.start(WalletTransferActivity.this, accountInfo);
                }

            }
        });

        // A tap anywhere on the root hides the keyboard, using commentEdit's window token.
        findViewById(R.id.wallet_transfer_root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.hideSoftInput(WalletTransferActivity.this, commentEdit.getWindowToken());
            }
        });

        // initViews runs after loadIntent, so balance already holds the database value here.
        showBalance();

        nameText.setText(targetName);

        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two digits after the point: for "12.345" the point is at index 2,
                // 6 - 1 - 2 = 3 > 2, so the text is cut to index 5, giving "12.34".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        amountEdit.setText(s);
                        amountEdit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    amountEdit.setText(s);
                    amountEdit.setSelection(2);
                }

                // A leading zero may only be followed by a point: "05" is cut back to "0", while
                // "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        amountEdit.setText(s.subSequence(0, 1));
                        amountEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the button only when the parsed amount is at least 0.01, so "0.009"
                // leaves it disabled.
                transferButton.setEnabled(!(StringUtils2.parseDoubleOrZero(s.toString()) < 0.01));
            }
        });

        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: empty text, below 0.01, above the available balance; each
                // shows its own toast and stops before the password dialog opens.
                Double amount = 0.0d;
                if (!TextUtils.isEmpty(amountEdit.getText().toString())) {
                    amount = Double.valueOf(amountEdit.getText().toString());
                    if ( amount < 0.01) {
                        ToastUtils.showToastText(WalletTransferActivity.this, "您输入金额过小");
                        return;
                    }
                    if (amount > getAvailableBalance()) {
                        ToastUtils.showToastText(WalletTransferActivity.this, "余额不足，请重新输入");
                        return;
                    }
                } else {
                    ToastUtils.showToastText(WalletTransferActivity.this, "请输入金额");
                    return;
                }

                if (!(amount >= 0.01 && amount <= getAvailableBalance())) {
                    return;
                }

                // An empty password shows a toast and returns from onSubmit without calling
                // doTransfer.
                WalletDialogs.showPasswordDialog(WalletTransferActivity.this, new WalletDialogs.PasswordCallback() {
                    @Override
                    public void onSubmit(String password) {
                        if (TextUtils.isEmpty(password)) {
                            ToastUtils.showToastText(WalletTransferActivity.this, "请输入密码");
                            return;
                        }
                        // The password dialog is then replaced by a progress message, which
                        // onEventMainThread dismisses when a transfer result arrives.
                        doTransfer(password);
                        WalletDialogs.dismissDialog();
                        WalletDialogs.showChargeMessage(WalletTransferActivity.this, "正在处理，请稍后...");
                    }
                });
            }
        });

    }

    /**
     * Account and target types travel as ints; loadIntent maps them back with AccountType.getType,
     * falling back to NONE's ordinal when an extra is absent.
     */
    public static void start(Activity context, String sourceId, String targetId, String targetName, int accountType, int targetType) {
        Intent intent = new Intent(context, WalletTransferActivity.class);
        intent.putExtra("source_id", sourceId);
        intent.putExtra("account_type", accountType);
        intent.putExtra("target_type", targetType);
        intent.putExtra("target_id", targetId);
        intent.putExtra("target_name", targetName);
        context.startActivity(intent);
    }

    /**
     * A null Intent finishes the activity instead of reading extras.
     */
    private void loadIntent(Intent intent) {
        if (null != intent) {
            sourceId = intent.getStringExtra("source_id");
            accountType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
            targetId = intent.getStringExtra("target_id");
            targetType = AccountInfoDef.AccountType.getType(intent.getIntExtra("target_type", AccountInfoDef.AccountType.NONE.ordinal()));
            targetName = intent.getStringExtra("target_name");
            // Reads the source account from the database so balance is set before initViews
            // displays it.
            loadAccountInfo();
        } else {
            finish();
        }

    }

    private static final String tag = "WalletTransferActivity";

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_transfer_activity_layout);
        // Registered before any request is sent so result events reach onEventMainThread;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        loadIntent(getIntent());
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AccountInfoDef.AccountType.USER == accountType) {
            // Only user sources ask the server for the transferable balance, on every resume; the
            // reply arrives as WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API, while organization sources
            // keep the database balance.
            PaymentApi.getMyAccountCanUsePrice(getMyUid(), TradeListDef.TradeType.TRANSFER.ordinal(), false);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each WbEvent; only the four transfer actions and
     * the usable-balance action are handled, all others are ignored.
     */
    public void onEventMainThread(WbEvent wbEvent) {

        if (WbEvent.ActionType.WB_TRANSFER_BETWEEN_PERSON == wbEvent.getAction()
                || WbEvent.ActionType.WB_TRANSFER_BETWEEN_ORG == wbEvent.getAction()
                || WbEvent.ActionType.WB_TRANSFER_ORG_TO_PERSON == wbEvent.getAction()
                || WbEvent.ActionType.WB_TRANSFER_PERSON_TO_ORG == wbEvent.getAction()) {

            // Any transfer result, even a failure, marks the screen done, so back navigation
            // returns to the wallet.
            transferDone = true;

            // Reloads balance from the database, replacing a server-supplied usable balance until
            // the next resume request returns.
            loadAccountInfo();

            WalletDialogs.dismissDialog();
            showBalance();

            // Per the toasts shown: 200 is success, 602 a wrong password, 556 and 673 a target
            // that is not an organization user, and any other code a generic failure.
            switch (wbEvent.getCode()) {
                case 200:
                    passwordErrorCount = 0;
                    WalletDialogs.showChargeSuccessDetail(WalletTransferActivity.this, "转账成功", "", sourceId, accountType.ordinal());
                    amountEdit.setText("");
                    commentEdit.setText("");

                    break;
                case 602:
                    ToastUtils.showToastText(this, "密码错误");
                    passwordErrorCount++;
                    // On the second wrong password the wallet screen opens with
                    // FLAG_ACTIVITY_CLEAR_TOP, so an existing WalletActivity in the task comes
                    // forward and the screens above it are finished.
                    if (passwordErrorCount >= 2) {
                        Intent intent = new Intent(this, WalletActivity.class);
                        intent.putExtra("account_type", accountType.ordinal());
                        intent.putExtra("opt_id", sourceId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    break;
                case 556:
                case 673:
                    ToastUtils.showToastText(this, "非组织用户，转账失败");
                    // 清除此人转账记录
                    WalletTransferHistoryDef.delete(sourceId, accountType.ordinal(), targetId, targetType.ordinal());
                    break;
                default:
                    ToastUtils.showToastText(this, "转账失败");
                    break;
            }

        } else if (WbEvent.ActionType.WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API == wbEvent.getAction()) {
            // Non-200 replies leave the balance untouched; a null payload also keeps the old
            // value, but the view is still refreshed.
            if (wbEvent.getCode() != 200) {
                return;
            }

            if (wbEvent.getPayload() != null) {
                balance = (String) wbEvent.getPayload();
            }
            showBalance();
        }
    }

    @Override
    public void onBackPressed() {

        if (null != commentEdit) {
            AppNavigator.hideSoftInput(this, commentEdit.getWindowToken());
        }

        // After any transfer result, back also opens WalletActivity with CLEAR_TOP before this
        // screen finishes.
        if (transferDone) {
            Intent intent = new Intent(this, WalletActivity.class);
            // This extra is the ordinal, as on the 602 path.
            intent.putExtra("account_type", accountType.ordinal());
            // This uses the source id as opt_id, as on the 602 path.
            intent.putExtra("opt_id", sourceId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        super.onBackPressed();
    }

    /**
     * 显示余额信息
     */
    private void showBalance() {
        // Truncates rather than rounds: "12.349" shows as "12.34", and "5" shows as "5.00".
        BigDecimal bigDecimal = new BigDecimal(balance);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN);

        String newBalance = bigDecimal.toString();
        balanceText.setText(newBalance);
    }

    /**
     * 读取源账户信息及余额
     */
    private void loadAccountInfo() {
        // Called from loadIntent and from each transfer result, so the shown balance follows the
        // stored account after a transfer.
        accountInfo = AccountInfoDef.getDbAccountInfoDef(sourceId, accountType);
        balance = accountInfo.getAccountBalance();
    }

    /**
     * 发起转账
     */
    private void doTransfer(String password) {

        Double amount = 0d;
        if (!TextUtils.isEmpty(amountEdit.getText().toString())) {
            amount = Double.valueOf(amountEdit.getText().toString());
        }

        String comment = commentEdit.getText().toString();
        // The encoded password, not the typed one, is what each of the four PaymentApi calls
        // receives.
        password = EncodeUtils.encode(password);

        // Checked again against the current balance, because a balance event may have changed it
        // while the dialog was open.
        if (!(amount >= 0.01 && amount <= getAvailableBalance())) {
            ToastUtils.showToastText(this, "您输入的金额有误");
            return;
        }

        // User-sourced calls pass only the current uid and the target; organization-sourced calls
        // also pass sourceId. A NONE type on either side matches no branch, so no request is sent.
        if (accountType == AccountInfoDef.AccountType.USER && targetType == AccountInfoDef.AccountType.USER) {
            // 个人 -> 个人
            PaymentApi.transferBetweenPerson(getMyUid(), targetId, amount, comment, password);
        } else if (accountType == AccountInfoDef.AccountType.USER && targetType == AccountInfoDef.AccountType.ORG) {
            // 个人 -> 组织
            PaymentApi.transferPersonToOrg(getMyUid(), targetId, amount, comment, password);
        } else if (accountType == AccountInfoDef.AccountType.ORG && targetType == AccountInfoDef.AccountType.USER) {
            // 组织 -> 个人
            PaymentApi.transferOrgToPerson(getMyUid(), sourceId, targetId, amount, comment, password);
        } else if (accountType == AccountInfoDef.AccountType.ORG && targetType == AccountInfoDef.AccountType.ORG) {
            // 组织 -> 组织
            PaymentApi.transferBetweenOrg(getMyUid(), sourceId, targetId, amount, comment, password);
        }
    }

    /**
     * An empty balance gives 0, so every amount of 0.01 or more is refused.
     */
    private double getAvailableBalance() {

        if (!TextUtils.isEmpty(balance)) {
            return Double.parseDouble(balance);
        }

        return 0;
    }

}
