/*
 * Wallet screen that shows one balance of an account and the items charged against it, in one of
 * two modes set by the "type" extra: 0 for contribution payments, any other value for activity
 * subscriptions. Every onResume requests fresh account info, through the user, org or group API by
 * account type, and the share list for the mode; the results arrive as WbEvent events on the main
 * thread. A list reply is mapped to BanlanceDef rows for DonationAdapter. An account-info reply
 * reloads the account from the local database before the balance is redrawn. Tapping a row opens
 * the trading record screen with the order type for the mode.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetShareActivityListByOrgId;
import com.example.weibang.swaggerclient.model.ResBodyGetSharePaymentListByOrgId;
import com.example.weibang.swaggerclient.model.ShareActivity;
import com.example.weibang.swaggerclient.model.SharePayment;
import com.youth.weibang.R;
import com.youth.weibang.adapter.DonationAdapter;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.BanlanceDef;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 钱包 - 缴费捐款
 */

public class WalletDonationActivity extends BaseActivity {

    public static final String TAG = WalletDonationActivity.class.getSimpleName();



    private TextView titleView;
    private TextView moneyView;
    private ListView listView;
    private DonationAdapter adapter;
    private TextView emptyView;

    /**
     * 0 selects contribution payments and every other value selects activity subscriptions. It
     * drives the title, the balance shown, the list requested and the order type passed on click.
     */
    private int type = 0;
    /**
     * Set to a non-null value by loadArguments, though an account-info event may later replace it
     * with the database copy.
     */
    private AccountInfoDef accountInfo = null;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation);
        // Registered in onCreate so the replies to requests sent from onResume are received;
        // onDestroy unregisters before calling the superclass.
        EventBus.getDefault().register(this);

        loadArguments();
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Load arguments
     */
    private void loadArguments() {
        Intent intent = getIntent();
        accountInfo = (AccountInfoDef) intent.getSerializableExtra("gbdjek.intent.extra.ACCOUNT_INFO");
        type = intent.getIntExtra("type",0);
        // When the extra is missing, a blank AccountInfoDef is used so later calls on accountInfo
        // do not start from null.
        if(accountInfo == null){
            accountInfo = new AccountInfoDef();
        }
    }

    /**
     * Writes exactly the two extras that loadArguments reads back, under the same keys.
     */
    public static void start(Activity activity, AccountInfoDef accountInfo, int type){
        Intent intent = new Intent(activity, WalletDonationActivity.class);
        intent.putExtra("gbdjek.intent.extra.ACCOUNT_INFO",accountInfo);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    private void updateActivityList(ResBodyGetShareActivityListByOrgId respBody){
        // A null body, null data or an empty list shows the empty text and returns without
        // touching the adapter, so any rows bound earlier stay in it.
        if(respBody == null || respBody.getData() == null|| respBody.getData().getActivityList().size() <= 0)
        {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        List<ShareActivity> activityList = respBody.getData().getActivityList();

        List<BanlanceDef> list = new ArrayList<BanlanceDef>();
        for(int i = 0; i < activityList.size(); i++){
            // Each activity becomes a row of its id, title and balance, the same shape that
            // updatePaymentList builds from payments.
            BanlanceDef def = new BanlanceDef(
                    activityList.get(i).getActivityId(),
                    activityList.get(i).getTitle(),
                    activityList.get(i).getBalance()
            );
            list.add(def);
        }
        adapter.bindData(list);
        emptyView.setVisibility(View.GONE);

    }

    private void updatePaymentList(ResBodyGetSharePaymentListByOrgId respBody){
        // Same empty handling as updateActivityList, applied to the payment list.
        if(respBody == null || respBody.getData() == null || respBody.getData().getPaymentList().size()<= 0){

            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        List<SharePayment> paymentList = respBody.getData().getPaymentList();

        List<BanlanceDef> list = new ArrayList<BanlanceDef>();
        for(int i = 0;i < paymentList.size(); i++){
            BanlanceDef def = new BanlanceDef(
                    paymentList.get(i).getPaymentId(),
                    paymentList.get(i).getTitle(),
                    paymentList.get(i).getBalance()
            );
            list.add(def);
        }
        adapter.bindData(list);
        emptyView.setVisibility(View.GONE);

    }

    /**
     * Init views
     */
    private void initViews() {

        titleView = (TextView) findViewById(R.id.donation_title_tv);
        if(type == 0){
            setHeaderText("缴费捐款");
            titleView.setText("缴费捐款");
        }else{
            setHeaderText("活动报名");
            titleView.setText("活动报名");
        }

        showHeaderBackBtn(true);
        moneyView = (TextView) findViewById(R.id.donation_money_tv);
        listView = (ListView) findViewById(R.id.donation_listview);
        emptyView = (TextView) findViewById(R.id.no_message_text);
        adapter = new DonationAdapter(this);
        listView.setAdapter(adapter);

        // updateBalance here shows the balance passed in the intent at once; onResume then
        // requests fresh figures.
        initListeners();
        updateBalance();

    }

    private void initListeners(){
        adapter.setOnItemClickListener(new DonationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BanlanceDef def) {
                // The order type string sent with the chosen row follows the mode: contribution
                // orders for type 0, subscription orders otherwise.
                if(type == 0){
                    WalletTradingRecordActivity.start(WalletDonationActivity.this,accountInfo,def,"ContributionOrder");
                }else{
                    WalletTradingRecordActivity.start(WalletDonationActivity.this,accountInfo,def,"SubscriptionOrder");
                }
            }
        });
    }

    private void updateBalance(){

        // Returns early when the balance shown for the current type is empty; only that balance
        // is parsed.
        if(accountInfo == null || TextUtils.isEmpty(type == 0 ? accountInfo.getContributionBalance() : accountInfo.getSubscriptionBalance())){
            return;
        }
        // Only the branch for the current type builds a value; the other stays null and is never
        // read. Both cut to two decimals without rounding, so "8.996" shows as "8.99".
        BigDecimal contributionMoney = type == 0 ? new BigDecimal(accountInfo.getContributionBalance()).setScale(2, BigDecimal.ROUND_DOWN) : null;
        BigDecimal subscriptionMoney = type == 0 ? null : new BigDecimal(accountInfo.getSubscriptionBalance()).setScale(2,BigDecimal.ROUND_DOWN);

        if(type == 0){
            moneyView.setText(contributionMoney.toString());
        }else{
            moneyView.setText(subscriptionMoney.toString());
        }
    }

    /**
     * 获取账号详情（余额）
     */
    private void loadAccountInfo(){

        // Chooses the API from the account type. The reply event differs per API, but
        // onEventMainThread handles all three alike. Any other type sends no request and leaves
        // the balance as it was.
        AccountInfoDef.AccountType type = AccountInfoDef.AccountType.getType(accountInfo.getAccountType());

        switch (type){
            case USER:
                PaymentApi.getUserAccountInfo(getMyUid(),accountInfo.getRelationId());
                break;
            case ORG:
                PaymentApi.getOrgAccountInfo(getMyUid(),accountInfo.getRelationId());
                break;
            case GROUP:
                PaymentApi.getGroupAccountInfo(getMyUid(),accountInfo.getRelationId());
                break;
            default:
                break;
        }
    }

    /**
     * 刷新list
     */
    private void requestShareList(){
        // Only the list for the current mode is requested, keyed by the account's relation id.
        if(type == 0){
            //缴费捐款
            ShareTopicSwaggerRequests.getSharePaymentListByOrgId(getMyUid(),accountInfo.getRelationId());
        }else{
            //活动报名
            ShareTopicSwaggerRequests.getShareActivityListByOrgId(getMyUid(),accountInfo.getRelationId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so the screen also refreshes when the user comes back
        // to it from another screen.
        loadAccountInfo();
        requestShareList();
    }

    // EventBus
    public void onEventMainThread(WbEvent event) {
        // The three checks are independent; a non-200 code in any of them returns silently,
        // leaving the list or balance as it was.
        if(WbEvent.ActionType.SWG_GET_SHARE_PAYMENT_LIST_BY_ORG_ID == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            if(event.getPayload() != null){
                ResBodyGetSharePaymentListByOrgId respBody = (ResBodyGetSharePaymentListByOrgId) event.getPayload();
                updatePaymentList(respBody);
            }
        }
        if(WbEvent.ActionType.SWG_GET_SHARE_ACTIVITY_LIST_BY_ORG_ID == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            if(event.getPayload() != null){
                ResBodyGetShareActivityListByOrgId respBody = (ResBodyGetShareActivityListByOrgId) event.getPayload();
                updateActivityList(respBody);
            }
        }
        if(WbEvent.ActionType.WB_USER_ACCOUNT_INFO == event.getAction()
                || WbEvent.ActionType.WB_ORG_ACCOUNT_INFO == event.getAction()
                || WbEvent.ActionType.WB_GROUP_ACCOUNT_INFO == event.getAction()){
            if(event.getCode() != 200){
                return;
            }
            if(accountInfo != null){
                // The reply payload is not read; the account is reloaded from the database by
                // relation id and account type. If that lookup gives null, updateBalance returns
                // without a change.
                accountInfo = AccountInfoDef.getDbAccountInfoDef(accountInfo.getRelationId(),accountInfo.getAccountType());
            }
            updateBalance();
        }
    }

}
