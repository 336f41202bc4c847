/*
 * Drives a paid conference-call request from one activity. startCall asks the server to sync
 * usable payment accounts and shows an account picker filled from local data, and onEvent
 * refreshes that picker when WB_ORG_ACCOUNT_INFOS arrives. Picking an account runs a balance check
 * against the minimum unit price. Enough funds open a 60-second waiting dialog and send the recall
 * request, otherwise a recharge prompt opens. The WB_RECALL_PHONE result later either leaves the
 * waiting dialog up or toasts an error and closes it. relationId, optionId and sourceId are stored
 * by startCall and read by onEvent and the recall request, so startCall must run before either.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.adapter.SelectPaymentSourceDialogAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CallPaymentController {

    private Activity activity;
    /**
     * Set by startCall each time. onEvent only updates accounts while it is non-null, so account
     * events before the first startCall are dropped.
     */
    private SelectPaymentSourceDialogAdapter paymentAdapter;
    /**
     * Holds the most recently shown waiting dialog. Each showWaitingCallDialog replaces it, and
     * dismissWaitingCallDialog and the close button act on whatever it holds at that moment.
     */
    private CustomDialog waitingCallDialog;

    /**
     * Stored by startCall and reused by onEvent to filter the synced accounts, and by
     * checkBalanceAndCall as the first recall argument.
     */
    private String relationId = "";
    private String optionId = "";
    private String sourceId = "";
    /**
     * targetId, chatType and enterType are only passed through to ApiManager.recallPhone;
     * updateEnterInfo can replace them at any time before a call.
     */
    private String targetId = "";
    private String chatType = "";
    private PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.NONE;

    public CallPaymentController(Activity activity) {
        // Use this form when the chat context is not known yet; empty ids and EnterType.NONE stay
        // in place until updateEnterInfo supplies values.
        this(activity, "", "", PersonChatHistoryListDef.EnterType.NONE);
    }

    public CallPaymentController(Activity activity, String targetId, String chatType, PersonChatHistoryListDef.EnterType enterType){
        this.activity = activity;
        this.targetId = targetId;
        this.chatType = chatType;
        this.enterType = enterType;
    }

    /**
     * 一个60秒的倒计时，表示等待呼叫的状态
     */
    private void showWaitingCallDialog() {

        // A fresh dialog is built on every call, and the shared field is pointed at it before the
        // timer starts.
        waitingCallDialog = new CustomDialog(activity);
        waitingCallDialog.show();
        waitingCallDialog.setCanceledOnTouchOutside(true);
        // The timer thread captures this local, so it keeps watching the dialog it was started for
        // even if a later call replaces waitingCallDialog.
        final CustomDialog dialog = waitingCallDialog;
        Window dialogWindow = waitingCallDialog.getWindow();
        dialogWindow.setContentView(R.layout.waiting_call_dialog_layout);

        final TextView timeTV = (TextView) dialogWindow.findViewById(R.id.waitintcall_dialog_time_tv);
        final TextView titleTV = (TextView) dialogWindow.findViewById(R.id.waitintcall_dialog_title_tv);
        titleTV.setText("稍后您将收到会议电话呼入，请接听并等待被叫方应答");

        final int seconds = 60;

        Thread timerThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Runs 61 ticks, from 60 down to 0, sleeping about one second after each, and
                // stops early once the dialog is no longer showing, for example after the close
                // button.
                for (int timer = seconds; timer >= 0; timer--) {

                    if (!dialog.isShowing()) {
                        break;
                    }

                    final int left = timer;
                    // View updates are posted to the UI thread because this loop runs on a
                    // background thread; left is copied to a final local so each posted Runnable
                    // sees its own tick.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows only the second half of the count: at left 60 it reads 30
                            // seconds, and at left 31 it reads 1 second.
                            timeTV.setText(left - (seconds/2) + "秒");

                            // From left 30 on, the title switches to the second message and the
                            // counter is hidden, so the last 30 seconds show only that message
                            // until the dialog closes at left 0.
                            if (left <= (seconds/2)) {
                                titleTV.setText("如果您未接到系统拨入的电话，可能是因为线路忙或对方暂时无法接听，请稍后再拨");
                                timeTV.setVisibility(View.GONE);
                            }
                            if (left == 0) {
                                dialog.dismiss();
                            }
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt only prints the trace; the loop then goes on to the next
                        // tick without waiting.
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        });
        timerThread.start();

        dialogWindow.findViewById(R.id.waitintcall_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through the field rather than the captured dialog, so it closes
                // whichever waiting dialog is current when the button is clicked.
                waitingCallDialog.dismiss();
            }
        });

    }

    private void dismissWaitingCallDialog() {
        // Null until the first waiting dialog is shown, so error events before any call only
        // toast.
        if (waitingCallDialog !=null) {
            waitingCallDialog.dismiss();
        }
    }

    public void onEvent(WbEvent event) {
        Timber.i("onEvent >>> WBEventOption = %s", event.getAction());

        // Answers the sync started in startCall. The payload is filtered with the stored
        // relationId, optionId and sourceId, and the picker is refreshed only when at least one
        // account results, so an empty result keeps the entries already shown.
        if (WbEvent.ActionType.WB_ORG_ACCOUNT_INFOS == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            // instanceof already rejects null. The cast to List<String> is unchecked, so element
            // types are not verified here.
            if (event.getPayload() != null && event.getPayload() instanceof List) {
                List<String> accountInfoDefList = (List<String>)event.getPayload();
                List<AccountInfoDef> localAvailableAccounts = ApiManager.getLocalAvailableAccounts(relationId, accountInfoDefList, optionId, sourceId);
                if (localAvailableAccounts != null && localAvailableAccounts.size() > 0 && paymentAdapter != null) {
                    paymentAdapter.setAccounts(localAvailableAccounts);
                    paymentAdapter.notifyDataSetChanged();
                }
            }
        } else if (WbEvent.ActionType.WB_RECALL_PHONE == event.getAction()) {
            // Code 200 leaves the waiting dialog to finish its countdown. Any other code closes it
            // and shows the event key's toast or a fallback text, and 73102 gets its own fallback
            // text.
            switch (event.getCode()) {
                case 200:
                    break;
                case 73102:
                    ToastUtils.showToastObjectWithFallback(activity, event.getKey(), "余额不足，请充值后再拨打会议电话");
                    dismissWaitingCallDialog();
                    break;
                default:
                    ToastUtils.showToastObjectWithFallback(activity, event.getKey(), "拨打会议电话失败");
                    dismissWaitingCallDialog();
                    break;
            }
        }

    }

    private String getUserId(){
        return SyncManager.getUid();
    }

    public void updateEnterInfo(String targetId, String chatType, PersonChatHistoryListDef.EnterType enterType) {
        this.targetId = targetId;
        this.chatType = chatType;
        this.enterType = enterType;
    }

    /**
     * 显示拨打会议电话支付的确认界面
     */
    public void startCall(String relationId, String optionId, String sourceId) {
        // Starts the server sync first. Its result comes back later through onEvent, which reads
        // the ids stored just below, so the picker shown now can be refilled with the synced list.
        PaymentApi.syncUsableAccountInfos(getUserId(), TradeListDef.TradeType.RECALL_PHONE.ordinal());

        this.relationId = relationId;
        this.optionId = optionId;
        this.sourceId = sourceId;

        // Unlike onEvent, no server list is passed here, so the picker opens with what is already
        // stored locally.
        List<AccountInfoDef> accountInfoDefList = ApiManager.getLocalAvailableAccounts(relationId, null, optionId, sourceId);

        // With no local account, the picker still gets one pre-checked entry: the user's own
        // account from the database, or, if none is stored, a new USER-type account keyed by the
        // current uid.
        if (accountInfoDefList == null || accountInfoDefList.size() <= 0) {
            accountInfoDefList = new ArrayList<>();

            AccountInfoDef accountInfoDef = AccountInfoDef.getDbAccountInfoDef(getUserId(), AccountInfoDef.AccountType.USER);
            if (accountInfoDef == null) {
                accountInfoDef = new AccountInfoDef();
                accountInfoDef.setRelationId(getUserId());
                accountInfoDef.setAccountType(AccountInfoDef.AccountType.USER.ordinal());
            }

            accountInfoDef.setChecked(true);
            accountInfoDefList.add(accountInfoDef);

            // Both branches build the same adapter and dialog; choosing an entry goes to
            // checkBalanceAndCall.
            paymentAdapter = new SelectPaymentSourceDialogAdapter(accountInfoDefList, activity);
            DialogUtil.showPaymentSourceDialog(activity, paymentAdapter,"选择支付账户", new DialogUtil.AccountSelectListener() {
                @Override
                public void onAccountSelected(AccountInfoDef accountInfoDef) {
                    checkBalanceAndCall(accountInfoDef);
                }
            });

        } else {
            paymentAdapter = new SelectPaymentSourceDialogAdapter(accountInfoDefList, activity);
            DialogUtil.showPaymentSourceDialog(activity, paymentAdapter,"选择支付账户", new DialogUtil.AccountSelectListener() {
                @Override
                public void onAccountSelected(AccountInfoDef accountInfoDef) {
                    checkBalanceAndCall(accountInfoDef);
                }
            });
        }

    }

    /**
     * Receives the account picked in the dialog; a null pick only logs.
     */
    private void checkBalanceAndCall(AccountInfoDef accountInfoDef) {
        if (accountInfoDef != null) {
            AccountInfoDef.AccountType acType = AccountInfoDef.AccountType.getType(accountInfoDef.getAccountType());
            double unitPrice = PaymentApi.getMiniUnitPrice(accountInfoDef.getRelationId(), AccountInfoDef.AccountType.getType(accountInfoDef.getAccountType()), TradeListDef.TradeType.RECALL_PHONE);

            Timber.i("def.getAccountBalance() = %s, unitPrice = %s", accountInfoDef.getAccountBalanceDouble(), unitPrice);

            // Allows a shortfall of up to 0.01. A balance of 0.99 against a unit price of 1.00
            // gives 1.00 >= 1.00 and the call goes ahead, while 0.98 does not.
            if (accountInfoDef.getAccountBalanceDouble() + 0.01 >= unitPrice) {
                // 先弹出一个倒计时等待的界面
                showWaitingCallDialog();

                // Sends the relationId stored by startCall plus the picked account's relationId
                // and type; the outcome arrives as WB_RECALL_PHONE in onEvent.
                ApiManager.recallPhone(relationId, accountInfoDef.getRelationId(), acType, null, targetId, chatType, enterType);

            } else {
                // For a USER account the recharge target is the current uid rather than the
                // account's own relationId; other account types recharge their own relationId.
                showInsufficientBalanceDialog(acType == AccountInfoDef.AccountType.USER ? getUserId() : accountInfoDef.getRelationId(), acType);
            }

        } else {
            Timber.i("AccountInfoDef == null");
        }
    }

    /**
     * 余额不足
     */
    private void showInsufficientBalanceDialog(String relationId, AccountInfoDef.AccountType accountType){

        // Closes the dialog DialogUtil currently holds before the prompt opens.
        DialogUtil.dismissCurrent();

        DialogUtil.showTwoButtonTextDialog(activity,
                "温馨提示",
                "当前选择的账户余额不足，请选择有足够余额的账户，是否立即去充值",
                "充值", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 充值确定
                        Intent intent = new Intent(activity, WalletChargeActivity.class);
                        // WalletChargeActivity receives the account type as its ordinal and the
                        // recharge target under opt_id. The relationId here is the parameter, not
                        // the field set by startCall.
                        intent.putExtra("account_type", accountType.ordinal());
                        intent.putExtra("opt_id", relationId);
                        activity.startActivity(intent);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 充值取消
                    }
                });
    }

}
