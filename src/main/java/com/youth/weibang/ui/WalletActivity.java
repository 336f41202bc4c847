/*
 * Shows the wallet screen for a user, organization or group account. The type comes from the
 * "account_type" intent extra and the account from "opt_id". onCreate reads the stored account and
 * builds rows whose visibility depends on the account type and the caller's role. Each onResume
 * requests fresh account data and, for organizations only, the bound Alipay account. Replies
 * arrive as WbEvent objects on the main thread through EventBus. Binding Alipay runs as a chain of
 * steps: notice dialog, password dialog, password check event, sign request, sign event, Alipay
 * auth, bind request, bind event.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetAliPayShareUserInfoSign;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.alipay.AliPayPlatform;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.BindAlipayInfoDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.EncodeUtils;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import timber.log.Timber;

public class WalletActivity extends BaseActivity {


    /**
     * Returned by getKey as this screen's key.
     */
    private static String TAG = "WalletActivity";


    /**
     * Id of the user, organization or group whose wallet is shown; every API call and every child
     * screen opened here receives it.
     */
    private String optId;

    private TextView balanceTv;

    private TextView titleTv;


    private TextView bindAlipayNameTv;


    private View transferLayout;


    private View bindAlipayLayout;



    /**
     * Set in loadAccountFromIntent; every branch that picks a header, row visibility or API call
     * compares against USER, ORG or GROUP.
     */
    private AccountInfoDef.AccountType accountType;
    private AccountInfoDef accountInfo;

    /**
     * Stays null until a GET_ORG_ALIPAY_ACCOUNT or bind result arrives; the Alipay row's click
     * handler ignores clicks while it is null.
     */
    private BindAlipayInfoDef bindAlipayInfo;


    /**
     * Replaced by a new instance each time a sign response arrives; its authResult callback sends
     * the auth code on to the bind request.
     */
    private AliPayPlatform alipayHelper;

    /**
     * 从数据库获取账户信息
     */
    private void loadAccountFromIntent() {

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to the NONE ordinal, which matches none of the USER, ORG
            // or GROUP branches in this class.
            accountType = AccountInfoDef.AccountType.getType(intent.getIntExtra("account_type", AccountInfoDef.AccountType.NONE.ordinal()));
        }

        optId = getIntent().getStringExtra("opt_id");
        accountInfo = AccountInfoDef.getDbAccountInfoDef(optId, accountType);
        // Falls back to an empty object so later reads such as getRelationId in setupAssetDetail
        // have an instance to call.
        if (accountInfo == null) {
            accountInfo = new AccountInfoDef();
        }

    }

    /**
     * 初始化界面
     */
    private void initViews() {
        titleTv = (TextView) findViewById(R.id.wallet_balance_title_tv);
        titleTv.setText("余额");
        // Only ORG also calls setupAssetDetail, which reads accountInfo, so loadAccountFromIntent
        // has to run before this method.
        if (accountType == AccountInfoDef.AccountType.USER) {

            setHeaderText("我的钱包");
        } else if (accountType == AccountInfoDef.AccountType.ORG) {

            setHeaderText("组织钱包");
            titleTv.setText("总资产");
            setupAssetDetail();

        } else if (accountType == AccountInfoDef.AccountType.GROUP) {

            setHeaderText("群钱包");
        }
        showHeaderBackBtn(true);
        balanceTv = (TextView) findViewById(R.id.wallet_balance_tv);
        if (accountInfo != null && !StringUtils2.isEmptyOrNullText(accountInfo.getTotalAsset())) {
            // ROUND_DOWN truncates instead of rounding, so "12.349" becomes "12.34", and "5"
            // becomes "5.00".
            String text = new BigDecimal(accountInfo.getTotalAsset()).setScale(2, BigDecimal.ROUND_DOWN).toString();
            balanceTv.setText(text);
        } else {
            balanceTv.setText("0.00");
        }

        findViewById(R.id.wallet_charge_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the group creator may charge a group wallet; other members get a toast and
                // nothing opens.
                if (accountType == AccountInfoDef.AccountType.GROUP) {

                    if (!ApiManager.isGroupCreator(optId)) {
                        ToastUtils.showToastText(WalletActivity.this, getResources().getString(R.string.wallet_group_user_charge_auth));
                        return;
                    }

                }
                AppNavigator.openWalletCharge(WalletActivity.this, optId, accountType.ordinal());
            }
        });

        transferLayout = findViewById(R.id.wallet_transfer_layout);
        if (accountType == AccountInfoDef.AccountType.GROUP) {//群钱包不支持转账
            transferLayout.setVisibility(View.GONE);
        } else if (accountType == AccountInfoDef.AccountType.ORG) {

            // Transfer is offered to organization super admins and system managers only; any other
            // level, or no relation found, hides the row.
            OrgUserListDefRelational relation = ApiManager.getOrgUserRelational(getMyUid(), optId);
            if (relation != null && (relation.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue()
                    || relation.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue())) {
                transferLayout.setVisibility(View.VISIBLE);
            } else {
                transferLayout.setVisibility(View.GONE);
            }

        } else if (accountType == AccountInfoDef.AccountType.USER) {
            transferLayout.setVisibility(View.VISIBLE);
        }
        transferLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, WalletSelectTargetActivity.class);
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id", optId);
                startActivity(intent);
            }
        });

        findViewById(R.id.wallet_charge_record_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so this passes whatever reloadAccountBalance
                // stored last, not the object loaded in onCreate.
                WalletTradingRecordActivity.start(WalletActivity.this, accountInfo, null, "");

            }
        });

        View view = findViewById(R.id.wallet_preferential_layout);
        // The discount row is hidden whenever the isDisableRecallPhone preference is set.
        if (SecurityPreferences.isDisableRecallPhone(this)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, WalletMyPerferentialActivity.class);
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id", optId);
                startActivity(intent);
            }
        });


        findViewById(R.id.wallet_invoice_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this, InvoiceActivity.class);
                intent.putExtra("account_type", accountType.ordinal());
                intent.putExtra("opt_id", optId);
                startActivity(intent);
            }
        });

        bindAlipayNameTv = (TextView) findViewById(R.id.wallet_bind_alipay_name_tv);
        bindAlipayLayout = findViewById(R.id.wallet_bind_alipay_layout);
        // The Alipay row starts hidden, and only refreshAlipayVisibility can show it, once
        // organization Alipay info arrives with its display flag set.
        bindAlipayLayout.setVisibility(View.GONE);

        if (accountType == AccountInfoDef.AccountType.GROUP) {
            // getGroupInfo returns an empty definition when no group is found, so this comparison
            // can run without a null check.
            if (TextUtils.equals(getGroupInfo().getCreateuid(), getMyUid())) {
                findViewById(R.id.wallet_invoice_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.wallet_invoice_layout).setVisibility(View.GONE);
            }
        } else if (accountType == AccountInfoDef.AccountType.ORG) {

            // Uses the same two admin levels as the transfer check, but reads the level through
            // getOrgUserLevel instead of the relation object.
            OrgUserListDefRelational.OrgUserLevels orgUserLevels = OrgUserListDefRelational.getOrgUserLevel(getMyUid(), optId);
            if ((OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN == orgUserLevels)
                    || (OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER == orgUserLevels)) {
                findViewById(R.id.wallet_invoice_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.wallet_invoice_layout).setVisibility(View.GONE);
            }

        } else if (accountType == AccountInfoDef.AccountType.USER) {

            findViewById(R.id.wallet_invoice_layout).setVisibility(View.VISIBLE);

        }


        setupAlipayLayout();

    }


    /**
     * 更新支付宝绑定信息
     *
     * @param payload 支付宝绑定信息
     */
    private void updateBindAlipayInfo(Object payload) {
        Timber.i("onGetOrgAlipayAccount >>> ");

        // Copies the payload's avatar and nickname into the existing object. This keeps fields set
        // earlier by handleOrgAlipayAccount, such as the org id and the display flag, and then
        // marks the account as bound.
        if (bindAlipayInfo == null) {
            bindAlipayInfo = new BindAlipayInfoDef();
        }

        if (payload != null && (payload instanceof BindAlipayInfoDef)) {
            BindAlipayInfoDef alipayInfo = (BindAlipayInfoDef) payload;
            if (alipayInfo != null) {
                bindAlipayInfo.setAvatarUrl(alipayInfo.getAvatarUrl());
                bindAlipayInfo.setNickName(alipayInfo.getNickName());
                bindAlipayInfo.setBind(true);
            }

        }

        // Refreshes only the label, because this path never changes the row's visibility.
        refreshAlipayNickname();
    }

    /**
     * 事件：绑定支付宝账号
     */
    private void setupAlipayLayout() {

        bindAlipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A click has three outcomes: a bound account opens the details screen; an unbound
                // account with the operate flag starts the binding chain; anything else shows the
                // admin-only notice.
                if (bindAlipayInfo == null) {

                    return;
                }

                if (bindAlipayInfo.isBind()) {

                    BindAlipayActivity.start(WalletActivity.this, bindAlipayInfo);

                } else if (bindAlipayInfo.isOperate()) {

                    showFirstBindDialog();
                } else {

                    showAdminOnlyDialog();

                }
            }
        });
    }


    /**
     * 获取组织支付宝信息
     */
    private void refreshOrgInfo() {

        // Only ORG issues a request, and GROUP does nothing, so for user and group wallets
        // bindAlipayInfo stays null and the Alipay row stays hidden.
        if (accountType == AccountInfoDef.AccountType.USER) { //查看用户钱包

            return;
        }

        if (accountType == AccountInfoDef.AccountType.ORG) {//查看组织钱包

            OrgApi.getOrgAlipayAccount(getMyUid(), optId);

        } else if (accountType == AccountInfoDef.AccountType.GROUP) {//查看群钱包

        }

    }

    /**
     * 获取钱包信息
     */
    private void loadWalletData() {
        // Each type calls its own PaymentApi method; the matching WB_*_ACCOUNT_INFO reply leads to
        // reloadAccountBalance in onEventMainThread.
        if (accountType == AccountInfoDef.AccountType.ORG) {

            PaymentApi.getOrgAccountInfo(getMyUid(), optId);

        } else if (accountType == AccountInfoDef.AccountType.USER) {

            PaymentApi.getUserAccountInfo(getMyUid(), optId);
        } else if (accountType == AccountInfoDef.AccountType.GROUP) {

            PaymentApi.getGroupAccountInfo(getMyUid(), optId);
        }
    }

    /**
     * 仅管理员可操作
     */
    private void showAdminOnlyDialog() {
        DialogUtil.showConfirmTextDialog(this,
                "温馨提示",
                "目前仅主管可操作该功能。",
                "确定",
                new View.OnClickListener() {
                    // The listener is empty because the dialog only informs the user.
                    @Override
                    public void onClick(View v) {

                    }
                });
    }

    /**
     * 首次绑定提示
     */
    private void showFirstBindDialog() {
        if (bindAlipayInfo == null) {

            return;
        }

        // The text comes from the bind info; confirming moves on to the password step.
        DialogUtil.showNormalTextDialog(this, "温馨提示", bindAlipayInfo.getFirstBindText(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPasswordDialog();
            }
        });

    }

    /**
     * 验证密码
     */
    private void showPasswordDialog() {
        DialogUtil.showInputDialogWithHint(this,
                "请输入登录密码",
                "",
                "",
                "",
                "",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                true,
                new DialogUtil.TagInputListener() {
                    @Override
                    public void onClick(String tagText) {

                        // checkPassword receives the EncodeUtils form of the typed password, and
                        // its result comes back as a WB_VALIDATE_PASSWORD_API event.
                        String temp = EncodeUtils.encode(tagText);
                        MsgApiHelper.checkPassword(getMyUid(), temp);
                    }
                }, null);
    }

    /**
     * 账户资产明细
     */
    private void setupAssetDetail() {
        View view = findViewById(R.id.wallet_balance_next_iv);

        // With VIEW_ORG_ASSET_DETAIL authority, the arrow shows and the balance row opens the
        // total-property screen; without it, no listener is set and the row does nothing.
        if (OrgRelationDef.hasAuthority(getMyUid(),
                accountInfo.getRelationId(),
                accountInfo.getRelationId(),
                OrgRelationDef.OrgUserAuthorityType.VIEW_ORG_ASSET_DETAIL)) {

            view.setVisibility(View.VISIBLE);

            findViewById(R.id.wallet_balance_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WalletOrgTotalProperty.start(WalletActivity.this, accountInfo);
                }
            });

        } else {

            view.setVisibility(View.GONE);
        }

    }


    /**
     * 更新账户余额
     */
    private void reloadAccountBalance() {

        // Re-reads the stored account instead of using any event payload; when the row is missing,
        // or has no account id, the label keeps its previous text.
        accountInfo = AccountInfoDef.getDbAccountInfoDef(optId, accountType);

        // Unlike initViews, this checks the account id first; an account row with an empty or
        // null total asset shows zero.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getAccountId())) {
            if (!StringUtils2.isEmptyOrNullText(accountInfo.getTotalAsset())) {
                String text = new BigDecimal(accountInfo.getTotalAsset()).setScale(2, BigDecimal.ROUND_DOWN).toString();
                balanceTv.setText(text);
            } else {
                balanceTv.setText("0.00");
            }
        }

    }

    /**
     * 更新支付宝昵称
     */
    private void refreshAlipayNickname() {

        if (bindAlipayInfo != null && bindAlipayInfo.isBind()) {

            // When the bind info is null or not bound, the label reads "未绑定".
            bindAlipayNameTv.setText(bindAlipayInfo.getNickName());
        } else {

            bindAlipayNameTv.setText("未绑定");

        }
    }

    /**
     * 更新组织绑定支付宝入口
     */
    private void refreshAlipayVisibility() {

        // The server-side display flag, not the account type, decides whether the binding entry is
        // shown.
        if (bindAlipayInfo != null && bindAlipayInfo.isDisplay()) {

            bindAlipayLayout.setVisibility(View.VISIBLE);
        } else {

            bindAlipayLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 获取群组信息
     * @return                  群组信息
     */
    private GroupListDef getGroupInfo() {
        // The empty fallback lets callers such as the invoice check call getCreateuid without a
        // null check.
        GroupListDef def = ApiManager.getGroupById(optId);
        if (def != null) {
            return def;
        }
        return new GroupListDef();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_activity);
        // Registration happens in onCreate and is undone in onDestroy, so events are also
        // delivered while another screen is in front.
        EventBus.getDefault().register(this);



        // initViews reads accountType and accountInfo, so this load has to come first.
        loadAccountFromIntent();
        initViews();



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }




    public void onEventMainThread(WbEvent event) {


        // Bind and unbind results are handled before the current-activity check, so their dialogs
        // appear even when this screen is not in front. A successful unbind shows only a message
        // and leaves bindAlipayInfo as it was.
        if (WbEvent.ActionType.BIND_ORG_ALIPAY_ACCOUNT == event.getAction()) {

            if (event.getCode() == 200) {

                updateBindAlipayInfo(event.getPayload());
                DialogUtil.showConfirmTextDialog(this, "温馨提示", event.getKey(), "确定", null);
            } else {
                DialogUtil.showTuanFailureWithButton(this, "绑定失败", event.getKey(), "确定", true, true, null);
            }

        } else if (WbEvent.ActionType.UNBIND_ORG_ALIPAY_ACCOUNT == event.getAction()) {

            if (event.getCode() == 200) {

                DialogUtil.showConfirmTextDialog(this, "温馨提示", event.getKey(), "确定", null);
            } else {
                DialogUtil.showTuanFailureWithButton(this, "解除绑定失败", event.getKey(), "确定", true, true, null);
            }

        }

        // Every event handled below is dropped unless this screen is the current activity;
        // onResume requests the data again when the screen returns.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (WbEvent.ActionType.WB_ORG_ACCOUNT_INFO == event.getAction() || WbEvent.ActionType.WB_USER_ACCOUNT_INFO == event.getAction()
                || WbEvent.ActionType.WB_ACCOUNT_INFO_NOTIFY == event.getAction() || WbEvent.ActionType.WB_GROUP_ACCOUNT_INFO == event.getAction()) {


            // On failure the balance keeps its last value.
            if (event.getCode() != 200) {
                return;
            }

            reloadAccountBalance();

        } else if (WbEvent.ActionType.GET_ORG_ALIPAY_ACCOUNT == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            // Replaces the stored bind info and refreshes both the label and the row's visibility.
            handleOrgAlipayAccount(event.getPayload());


        } else if (WbEvent.ActionType.SWG_GET_ALIPAY_SHARE_USER_INFO_SIGN == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null) {

                // The payload is cast without a type check, so it is expected to be the sign
                // response body.
                handleAlipayShareSign((ResBodyGetAliPayShareUserInfoSign) event.getPayload());

            }

        } else if (WbEvent.ActionType.WB_VALIDATE_PASSWORD_API == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            // A successful password check triggers the sign request, whose reply returns as
            // SWG_GET_ALIPAY_SHARE_USER_INFO_SIGN and is handled above.
            ShareTopicSwaggerRequests.getAliPayShareUserInfoSign(getMyUid());


        }


    }


    /**
     * 处理支付宝授权信息
     *
     * @param payload 支付宝响应信息
     */
    private void handleAlipayShareSign(ResBodyGetAliPayShareUserInfoSign payload) {

        Timber.i("onGetAlipayShareUserInfoSign >>> ");

        // Auth starts only when the response carries data; otherwise the chain stops silently.
        if (payload != null && payload.getData() != null) {

            alipayHelper = new AliPayPlatform(this, new AliPayPlatform.AliPayResultListener() {
                @Override
                public void authResult(String authCode) {
                    Timber.i("authResult >>> ");

                    // The auth code and org id go to the bind request, whose result arrives as
                    // BIND_ORG_ALIPAY_ACCOUNT.
                    OrgApi.bindOrgAlipayAccount(getMyUid(), optId, authCode);

                }

                @Override
                public void payResult(String payCode, TradeListDef.OrderStatus resultStatus, String resultMsg) {
                    // Payment results are only logged, because this screen uses the helper just
                    // for auth.
                    Timber.i("payResult >>> ");
                }
            });

            alipayHelper.startAuth(payload.getData().getSignStr());
        }
    }

    /**
     * 处理组织绑定支付宝信息
     *
     * @param payload 组织绑定支付宝信息
     */
    private void handleOrgAlipayAccount(Object payload) {
        Timber.i("onGetOrgAlipayAccount >>> ");

        // A payload of the right type replaces the whole object; otherwise the previous object is
        // kept, or an empty one is created.
        if (payload != null && (payload instanceof BindAlipayInfoDef)) {

            bindAlipayInfo = (BindAlipayInfoDef) payload;
        }

        if (bindAlipayInfo == null) {

            bindAlipayInfo = new BindAlipayInfoDef();

        }

        // The org id is stamped on the object, so the instance later passed to BindAlipayActivity
        // carries it.
        bindAlipayInfo.setOrgId(optId);

        refreshAlipayNickname();
        refreshAlipayVisibility();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after charging or transferring, so the
        // balance reflects the latest data from the server.
        loadWalletData();
        refreshOrgInfo();

    }
}
