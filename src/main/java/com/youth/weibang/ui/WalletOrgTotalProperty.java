/*
 * Shows an account's total assets split into available balance, donations, subscriptions and any
 * remaining "other" amount. The account comes from the launching intent, and its figures are bound
 * once while the views are set up. On each resume, a request keyed by account type and relation id
 * is sent. When any of the three account-info events succeeds, the account is reloaded from the
 * local database and the figures are bound again. Tapping a row opens the matching donation or
 * trading-record screen for the same account.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.BanlanceDef;
import com.youth.weibang.widget.PropertyCircleView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import timber.log.Timber;

public class WalletOrgTotalProperty extends BaseActivity {

    public static final String TAG = LoginUserInfoSettingsActivity.class.getSimpleName();

    private AccountInfoDef accountInfo;

    private LinearLayout balanceLayout, donationLayout, subscriptionLayout, otherLayout, otherTitleLayout;
    private TextView balanceText, donationText, subscriptionText, otherText;
    private PropertyCircleView circleView;

    /**
     * If the extra is missing, a fresh AccountInfoDef is used, so later code always has an account
     * object to read.
     */
    private void readIntent() {
        Intent intent = getIntent();
        accountInfo = (AccountInfoDef) intent.getSerializableExtra("gbdjek.intent.extra.ACCOUNT_INFO");
        if (accountInfo == null) {
            accountInfo = new AccountInfoDef();
        }
    }

    /**
     * Despite the parameter name, the whole AccountInfoDef is passed as a serializable extra under
     * the key readIntent reads.
     */
    public static void start(Activity context, AccountInfoDef shareMediaId) {
        Intent intent = new Intent(context, WalletOrgTotalProperty.class);
        intent.putExtra("gbdjek.intent.extra.ACCOUNT_INFO", shareMediaId);
        context.startActivity(intent);
    }
    private void initViews() {
        setHeaderText("总资产");
        showHeaderBackBtn(true);

        circleView = (PropertyCircleView) findViewById(R.id.property_circle_view);
        balanceText = (TextView) findViewById(R.id.property_blance);
        donationText = (TextView) findViewById(R.id.property_donation);
        subscriptionText = (TextView) findViewById(R.id.property_subscription);
        otherText = (TextView) findViewById(R.id.property_other);
        donationLayout = (LinearLayout) findViewById(R.id.property_donation_layout);
        balanceLayout = (LinearLayout) findViewById(R.id.property_blance_layout);
        subscriptionLayout = (LinearLayout) findViewById(R.id.property_subscription_layout);
        otherLayout = (LinearLayout) findViewById(R.id.property_other_layout);
        otherTitleLayout = (LinearLayout) findViewById(R.id.property_other_title_layout);

        donationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Donations and subscriptions open the same WalletDonationActivity, told apart
                // only by the int argument: 0 here and 1 for subscriptions.
                WalletDonationActivity.start(WalletOrgTotalProperty.this, accountInfo, 0);
            }
        });
        balanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance row opens the trading record filtered with "CanUseBalanceOrder",
                // passing a BanlanceDef built from the current balance.
                WalletTradingRecordActivity.start(WalletOrgTotalProperty.this, accountInfo, buildBalanceDef(), "CanUseBalanceOrder");
            }
        });
        subscriptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletDonationActivity.start(WalletOrgTotalProperty.this, accountInfo, 1);
            }
        });
        otherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        bindBalances();
    }
    /**
     * Returns early when accountInfo is null, which can happen after a database reload in
     * onEventMainThread.
     */
    private void bindBalances() {
        Timber.i("setAccountBalance >>> ");

        if (accountInfo == null) {
            return ;
        }

        // All four figures are truncated to two decimals before any arithmetic, so the "other"
        // amount below is computed from these truncated values.
        BigDecimal total = new BigDecimal(accountInfo.getTotalAsset()).setScale(2, BigDecimal.ROUND_DOWN);
        BigDecimal balance = new BigDecimal(accountInfo.getAccountBalance()).setScale(2, BigDecimal.ROUND_DOWN);
        BigDecimal donation = new BigDecimal(accountInfo.getContributionBalance()).setScale(2, BigDecimal.ROUND_DOWN);
        BigDecimal subscription = new BigDecimal(accountInfo.getSubscriptionBalance()).setScale(2, BigDecimal.ROUND_DOWN);

        Timber.i("setAccountBalance >>>total.>>%s balance>>>%s  donation>>>%s, subscription>>>%s", total, balance, donation, subscription);

        // The argument order is total, donation, subscription, balance, which differs from the
        // order the text fields are filled in.
        circleView.setData(total, donation, subscription, balance);
        balanceText.setText(balance.toString());
        donationText.setText(donation.toString());
        subscriptionText.setText(subscription.toString());

        // compareTo returning 1 means the total is strictly greater than the sum. For example,
        // with total 100.00, balance 60.00, donation 20.00 and subscription 10.00, the row shows
        // 10.00; when the total equals or is below the sum, the row is hidden.
        if (total.compareTo(balance.add(donation).add(subscription)) == 1) {
            otherLayout.setVisibility(View.VISIBLE);
            otherText.setText(total.subtract(balance).subtract(donation).subtract(subscription).toString());
        } else {
            otherLayout.setVisibility(View.GONE);
        }

        // The title row copies the other row's visibility, so the two always appear or disappear
        // together.
        otherTitleLayout.setVisibility(otherLayout.getVisibility());


    }
    /**
     * The title and balance are overwritten right after construction, so only the two empty
     * strings given to the constructor remain as they are.
     */
    private BanlanceDef buildBalanceDef() {
        Timber.i("getSharePaymentDef >>> getAccountBalanceDouble = %s",  accountInfo.getAccountBalanceDouble());
        BanlanceDef pay = new BanlanceDef("", "", 0.00);
        pay.setTitle("可用余额");
        pay.setBanlance(accountInfo.getAccountBalanceDouble());

        return pay;
    }

    /**
     * Only user, org and group accounts send a request; the reply arrives as one of the
     * account-info events handled in onEventMainThread.
     */
    private void refreshAccountInfo() {
        AccountInfoDef.AccountType accountType = AccountInfoDef.AccountType.getType(accountInfo.getAccountType());
        switch (accountType) {
            case USER:
                PaymentApi.getUserAccountInfo(getMyUid(), accountInfo.getRelationId());
                break;
            case    ORG:
                PaymentApi.getOrgAccountInfo(getMyUid(), accountInfo.getRelationId());
                break;
            case GROUP:
                PaymentApi.getGroupAccountInfo(getMyUid(), accountInfo.getRelationId());
                break;
        }

    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_org_total_property);
        EventBus.getDefault().register(this);
        readIntent();
        initViews();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshAccountInfo();
    }

    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_USER_ACCOUNT_INFO == event.getAction()
            || WbEvent.ActionType.WB_ORG_ACCOUNT_INFO == event.getAction()
            || WbEvent.ActionType.WB_GROUP_ACCOUNT_INFO == event.getAction()) {
            if (event.getCode() == 200) {
                if (accountInfo != null) {
                    // The fresh figures are read back from the local database by relation id and
                    // account type, not from the event payload.
                    accountInfo = AccountInfoDef.getDbAccountInfoDef(accountInfo.getRelationId(), accountInfo.getAccountType());
                }
                bindBalances();
            }
        }
    }

}
