/*
 * Drives the wallet screens end to end under Robolectric. Each test logs a user in through
 * JobSteps, opens a personal or organisation wallet and taps through charge, transfer, records,
 * invoice, membership, donation and Alipay binding screens. Each then checks both what the views
 * show and what StandinHelper.asUser reports for the same account. Helpers wrap the repeated
 * paths: reaching the wallet, charging, reading a view's text, and building a funded organisation
 * before the first login. Alipay outcomes are fixed per test through the PayTask and AuthTask test
 * results, which tearDown clears, and every test uses its own phone numbers, so no account is
 * shared between tests.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.util.EncodeUtils;
import com.youth.weibang.webjs.WebUrlDetailActivity;

import org.acra.ACRA;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The wallet from the settings tab: balance, charge, transfer and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class WalletTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every asUser call and every request the app makes during the
        // test is answered by StandinHelper.
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    @After
    public void tearDown() {
        // PayTask and AuthTask results are set through static calls, so they are cleared here;
        // otherwise a result set by one test would still be in force in the next.
        PayTask.setTestResult(null);
        AuthTask.setTestResult(null);
    }

    /** The uid the stand-in gave this phone's user. */
    private static String uid(String phone) throws Exception {
        // The uid is read from data.user_info.uid of getUserDetail as that user sees it;
        // serverBalance, trades, orgWallet and transferToFriend use it to name the user in later
        // requests.
        return new JSONObject(StandinHelper.asUser(phone, "api.systemHandler.getUserDetail", "{}")).getJSONObject("data")
                .getJSONObject("user_info").getString("uid");
    }

    /** The balance the stand-in holds for this phone's user, asked as he would ask it. */
    private static String serverBalance(String phone) throws Exception {
        // Asks with opt_uid set to the user's own uid, so total_asset is that user's balance; it
        // is returned as the string the reply holds, such as "14.50", and compared as text.
        String reply = StandinHelper.asUser(phone, "api.walletHandler.getUserAccountInfo", "{\"opt_uid\":\"" + uid(phone) + "\"}");
        return new JSONObject(reply).getJSONObject("data").getString("total_asset");
    }

    /** The settings tab's wallet row: the wallet screen, once the account has come from the stand-in. */
    private static ActivityController<WalletActivity> wallet(ActivityController<HomeTabsActivity> home) throws Exception {
        // Tab index 4 is the settings tab, whose wallet row is tapped next.
        JobSteps.tab(home, 4);
        JobSteps.tap(home.get(), R.id.settings_user_wallet_layout);
        ActivityController<WalletActivity> wallet = JobSteps.open(home, WalletActivity.class);
        // The uid is read once, before waiting, so the lambda checks the account of the user who
        // is logged in now.
        String uid = SyncManager.getUid();
        // The wallet screen is returned only once this user's account row is in the local
        // database, so callers can read the balance view without racing the first account fetch;
        // the 20000 limit is the same one every wait in this class uses.
        StandinHelper.waitFor(() -> AccountInfoDef.getDbAccountInfoDef(uid, AccountInfoDef.AccountType.USER) != null, 20000);
        return wallet;
    }

    /** 充值 with Alipay for this amount (paid: the charge screen closes; unpaid: Alipay's message); back on the wallet screen. */
    private static void charge(ActivityController<WalletActivity> wallet, String amount, boolean paid) throws Exception {
        // The 充值 row is found by its label on the wallet's whole window, not by an id.
        JobSteps.tap(screen(wallet), "充值");
        ActivityController<WalletChargeActivity> charge = JobSteps.open(wallet, WalletChargeActivity.class);
        JobSteps.type(charge.get(), R.id.wallet_charge_amount_et, amount);
        JobSteps.tap(charge.get(), R.id.wallet_charge_btn);
        // With paid true the wait ends when the charge screen finishes itself; with paid false it
        // ends when the latest toast reads 用户中途取消. If neither happens before the limit, waitFor
        // decides the outcome.
        StandinHelper.waitFor(() -> paid ? charge.get().isFinishing() : "用户中途取消".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // An unpaid charge leaves the charge screen open, so its back button is tapped; a paid one
        // is already finishing and is left alone.
        if (!charge.get().isFinishing()) JobSteps.tap(charge.get(), R.id.header_left_iv);
        // Robolectric moves no controller through its lifecycle by itself, so the charge screen is
        // destroyed and the wallet brought back by hand, in the order a real return would take.
        charge.pause().stop().destroy();
        wallet.restart().resume();
        // Idling the main looper runs whatever the wallet posted on resuming, such as a balance
        // refresh, before the caller reads any view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The decor view is the root of the whole window, so label lookups through it also reach
     * headers and rows outside the content layout.
     */
    private static View screen(ActivityController<?> activity) {
        return activity.get().getWindow().getDecorView();
    }

    /**
     * Casts the view to TextView; the id must name a TextView or EditText, or the cast throws.
     */
    private static String text(ActivityController<?> activity, int id) {
        return ((TextView) activity.get().findViewById(id)).getText().toString();
    }

    /**
     * Reads the balance as the wallet shows it, for comparison with strings like "20.00".
     */
    private static String balance(ActivityController<WalletActivity> wallet) {
        return ((TextView) wallet.get().findViewById(R.id.wallet_balance_tv)).getText().toString();
    }

    @Test
    public void balanceAndUnpaidCharge() throws Exception {
        // A fresh account starts at zero, so the view and the reply must both read 0.00 before any
        // charge.
        ActivityController<WalletActivity> wallet = wallet(JobSteps.logIn("13531000001", "小钱", "abc123"));
        assertEquals("我的钱包", ((TextView) wallet.get().findViewById(R.id.header_title)).getText().toString());
        assertEquals("0.00", balance(wallet));
        assertEquals("0.00", serverBalance("13531000001"));

        // With no PayTask result set, the unpaid charge of 10 must leave the balance at 0.00 on
        // both sides while still keeping the account row in the local database.
        charge(wallet, "10", false);
        assertEquals("0.00", serverBalance("13531000001"));
        assertNotNull(AccountInfoDef.getDbAccountInfoDef(SyncManager.getUid(), AccountInfoDef.AccountType.USER));
        assertEquals("0.00", balance(wallet));
    }

    /**
     * 转账 to a friend (made before the login: he asks, the user agrees): the wallet charged by a paid Alipay order,
     * more than the balance refused with the code's message, then a part sent with the login password; both balances change.
     */
    @Test
    public void transferToFriend() throws Exception {
        String phone = "13531000011", friend = "13531000012";
        // The friend's account has to exist before add_friend can be sent as that user; its screen
        // is destroyed at once so only the payer's app stays on screen.
        JobSteps.createAccount(friend, "小收", "abc123").pause().stop().destroy();   // the friend's own app, closed
        ActivityController<LoginActivity> login = JobSteps.createAccount(phone, "小付", "abc123");
        // The friend sends the request as himself and the msg_id from the reply is what the
        // payer's agree call needs, so the two become friends before the payer's first login.
        String msgId = new JSONObject(StandinHelper.asUser(friend, "api.friendsHandler.add_friend", "{\"opt_uid\":\"" + uid(phone) + "\"}"))
                .getJSONObject("data").getString("msg_id");
        StandinHelper.asUser(phone, "api.friendsHandler.agree_add_by_friend_by_safe", "{\"msg_id\":\"" + msgId + "\",\"remark\":\"\"}");
        // logIn(login) continues on the login screen that createAccount left open, rather than
        // starting a new account.
        ActivityController<WalletActivity> wallet = wallet(JobSteps.logIn(login));

        // This PayTask result is what charge(..., true) runs under, so the charge screen finishes
        // and the balance reaches 20.00.
        PayTask.setTestResult(Collections.singletonMap("resultStatus", "9000"));
        charge(wallet, "20", true);
        StandinHelper.waitFor(() -> "20.00".equals(balance(wallet)), 20000);

        JobSteps.tap(screen(wallet), "转账");
        ActivityController<WalletSelectTargetActivity> target = JobSteps.open(wallet, WalletSelectTargetActivity.class);
        // The choice is found by its label inside the target list, not by a row position.
        JobSteps.tap(target.get().findViewById(R.id.list_view), "转给好友");
        ActivityController<SelectContactActivity> select = JobSteps.open(target, SelectContactActivity.class);
        StandinHelper.waitFor(() -> JobSteps.find(select.get().getWindow().getDecorView(), "小收") != null, 20000);
        // The checkbox sits in the same row as the name, so the name view's parent is searched for
        // the row's check box id.
        JobSteps.tap(((View) JobSteps.find(select.get().getWindow().getDecorView(), "小收").getParent()).findViewById(R.id.org_listview_item_cb));
        JobSteps.tap(select.get(), R.id.header_right_iv);
        ActivityController<WalletTransferActivity> transfer = JobSteps.open(select, WalletTransferActivity.class);
        assertEquals("小收", ((TextView) transfer.get().findViewById(R.id.wallet_transfer_name_tv)).getText().toString());
        TextView usable = (TextView) transfer.get().findViewById(R.id.wallet_transfer_usable_balance_tv);
        // The usable balance is loaded after the screen opens, so it is awaited before any amount
        // is typed.
        StandinHelper.waitFor(() -> "20.00".equals(usable.getText().toString()), 20000);

        // 25 is more than the 20.00 available, so the screen must refuse it with the toast checked
        // next and send no request.
        JobSteps.type(transfer.get(), R.id.wallet_transfer_amount_et, "25");
        JobSteps.tap(transfer.get(), R.id.wallet_transfer_btn);
        assertEquals("余额不足，请重新输入", ShadowToast.getTextOfLatestToast());

        // Typing into the same field replaces the refused 25; 5.5 is sent with a comment and,
        // after the password, leaves 20.00 − 5.50 = 14.50 for the payer and 5.50 for the friend.
        JobSteps.type(transfer.get(), R.id.wallet_transfer_amount_et, "5.5");
        JobSteps.type(transfer.get(), R.id.wallet_transfer_comment_et, "饭钱");
        JobSteps.tap(transfer.get(), R.id.wallet_transfer_btn);
        // The password box is the latest dialog shown after tapping the transfer button, so it is
        // read right after that tap.
        Dialog password = ShadowDialog.getLatestDialog();
        JobSteps.type(password.findViewById(R.id.dialog_input_pw_et), "abc123");
        JobSteps.tap(password.findViewById(R.id.dialog_input_pw_sure_btn));
        // Success is judged by the 转账成功 text inside the newest dialog's window, not by a toast.
        StandinHelper.waitFor(() -> JobSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "转账成功") != null, 20000);
        // The transfer screen's own usable balance must drop to 14.50 along with the server's.
        assertEquals("14.50", usable.getText().toString());
        assertEquals("14.50", serverBalance(phone));
        assertEquals("5.50", serverBalance(friend));

        ShadowDialog.getLatestDialog().onBackPressed();   // the back key: the success box goes, then the screen: the user's own wallet again
        transfer.get().onBackPressed();
        // After both back presses the screen that comes up from the transfer screen is the user's
        // wallet, whose header and balance are then checked.
        ActivityController<WalletActivity> again = JobSteps.open(transfer, WalletActivity.class);
        assertEquals("我的钱包", text(again, R.id.header_title));
        StandinHelper.waitFor(() -> "14.50".equals(balance(again)), 20000);
    }

    /** 交易记录: the unpaid charge's order, its detail, and a question about it (提问) that the detail then lists. */
    @Test
    public void tradingRecordAndQuestion() throws Exception {
        ActivityController<WalletActivity> wallet = wallet(JobSteps.logIn("13531000021", "小问", "abc123"));
        // The unpaid charge of 8 still leaves an order, which the records list shows as 付款8.00元
        // with two decimals.
        charge(wallet, "8", false);
        JobSteps.tap(screen(wallet), "交易记录");
        ActivityController<WalletTradingRecordActivity> records = JobSteps.open(wallet, WalletTradingRecordActivity.class);
        // The records load after the screen opens, so the row is awaited before it is tapped.
        StandinHelper.waitFor(() -> JobSteps.find(screen(records), "付款8.00元") != null, 20000);
        JobSteps.tap(screen(records), "付款8.00元");
        ActivityController<WalletOrderFormDetailActivity> detail = JobSteps.open(records, WalletOrderFormDetailActivity.class);
        assertEquals("充值", text(detail, R.id.order_form_name_tv));
        // The detail of that order names it 充值 and its payment method as 支付宝.
        assertEquals("支付宝", text(detail, R.id.order_form_paystyle_tv));

        JobSteps.tap(detail.get(), R.id.order_form_ask_tv);
        ActivityController<PurchaseFeedbackActivity> ask = JobSteps.open(detail, PurchaseFeedbackActivity.class);
        JobSteps.type(ask.get(), R.id.purchase_feedback_input_et, "为什么没有到账？");
        JobSteps.tap(ask.get(), R.id.purchase_feedback_commit_btn);
        // The question screen finishes itself once the question is accepted; its toast is read
        // only after that.
        StandinHelper.waitFor(ask.get()::isFinishing, 20000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Destroying the question screen and restarting the detail makes the detail reload, after
        // which the question must appear prefixed with 我：.
        ask.pause().stop().destroy();
        detail.restart().resume();
        StandinHelper.waitFor(() -> JobSteps.find(screen(detail), "我：为什么没有到账？") != null, 20000);
    }

    /**
     * 发票: a paid charge picked on 开具发票, the invoice's details typed and confirmed with the login password; the
     * operator's postage is paid from the balance; the invoice shows, and again from 开票记录.
     */
    @Test
    public void invoice() throws Exception {
        String phone = "13531000031";
        ActivityController<WalletActivity> wallet = wallet(JobSteps.logIn(phone, "小票", "abc123"));
        PayTask.setTestResult(Collections.singletonMap("resultStatus", "9000"));
        // A paid charge of 30 gives the balance the invoice is drawn against and from which
        // postage is taken.
        charge(wallet, "30", true);
        StandinHelper.waitFor(() -> "30.00".equals(balance(wallet)), 20000);
        JobSteps.tap(screen(wallet), "发票");
        ActivityController<InvoiceActivity> invoices = JobSteps.open(wallet, InvoiceActivity.class);
        JobSteps.tap(screen(invoices), "开具发票");
        ActivityController<InvoiceRequestActivity> request = JobSteps.open(invoices, InvoiceRequestActivity.class);
        // The request list shows the paid charge as 30.00元; it is ticked and confirmed with the
        // header's right text button.
        StandinHelper.waitFor(() -> JobSteps.find(screen(request), "30.00元") != null, 20000);
        JobSteps.tap(screen(request), "30.00元");
        JobSteps.tap(request.get(), R.id.header_right_text);
        ActivityController<InvoiceEditActivity> edit = JobSteps.open(request, InvoiceEditActivity.class);
        // The postage field is filled in after the edit screen opens and its text begins with
        // 10.00元; waiting for it keeps the typed fields from racing that load.
        StandinHelper.waitFor(() -> text(edit, R.id.invoice_edit_postage_et).startsWith("10.00元"), 20000);
        JobSteps.type(edit.get(), R.id.invoice_edit_title_et, "某某学校");
        JobSteps.type(edit.get(), R.id.invoice_edit_content_et, "服务费");
        JobSteps.type(edit.get(), R.id.invoice_edit_user_et, "王老师");
        JobSteps.type(edit.get(), R.id.invoice_edit_tel_et, "13531000039");
        JobSteps.type(edit.get(), R.id.invoice_edit_address_et, "北京市东城区一号");
        // The submit button's id is used as it stands.
        JobSteps.tap(edit.get(), R.id.invoce_eidt_submit_btn);
        // Submitting opens a confirmation box first; only after its sure button does the password
        // box appear as the latest dialog.
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_invoice_sure_btn));
        Dialog password = ShadowDialog.getLatestDialog();
        JobSteps.type(password.findViewById(R.id.input_dialog_et), "abc123");
        JobSteps.tap(password.findViewById(R.id.input_dialog_sure_btn));
        // The detail screen is opened from the edit screen once the password is accepted.
        ActivityController<InvoiceDetailActivity> detail = JobSteps.open(edit, InvoiceDetailActivity.class);
        assertEquals("某某学校", text(detail, R.id.invoice_detail_title_et));
        // The receiver line joins the typed name and phone with one space.
        assertEquals("王老师 13531000039", text(detail, R.id.invoice_detail_receive_user_tv));
        // The 10.00 postage is paid from the balance: 30.00 − 10.00 = 20.00.
        assertEquals("20.00", serverBalance(phone));

        JobSteps.tap(detail.get(), R.id.header_left_iv);
        // Back from the detail lands on the invoice list, where 开票记录 opens the history.
        ActivityController<InvoiceActivity> again = JobSteps.open(detail, InvoiceActivity.class);
        JobSteps.tap(screen(again), "开票记录");
        ActivityController<InvoiceHistoryActivity> history = JobSteps.open(again, InvoiceHistoryActivity.class);
        // History rows are labelled by applicant name, here the login nickname 小票.
        StandinHelper.waitFor(() -> JobSteps.find(screen(history), "申请人：小票") != null, 20000);
        JobSteps.tap(screen(history), "申请人：小票");
        ActivityController<InvoiceDetailActivity> shown = JobSteps.open(history, InvoiceDetailActivity.class);
        assertEquals("北京市东城区一号", text(shown, R.id.invoice_detail_address_tv));
        // The invoice covers the single charge picked, so its list holds exactly one row.
        assertEquals(1, ((android.widget.ListView) shown.get().findViewById(R.id.invoice_detail_lv)).getCount());
    }

    /** 我的优惠: the operator's offer that came with the account. */
    @Test
    public void preferentials() throws Exception {
        // A fresh account is used, so the only offer shown is the one every new account gets.
        ActivityController<WalletActivity> wallet = wallet(JobSteps.logIn("13531000041", "小惠", "abc123"));
        JobSteps.tap(screen(wallet), "我的优惠");
        ActivityController<WalletMyPerferentialActivity> offers = JobSteps.open(wallet, WalletMyPerferentialActivity.class);
        assertNotNull(JobSteps.find(screen(offers), "公告短信每条0.05元"));
        assertNotNull(JobSteps.find(screen(offers), "有效期: 2026.01.01~2028.01.01"));
    }

    /** 转账 to an organisation of the user's (made before the login): both balances change. */
    @Test
    public void transferToOrg() throws Exception {
        String phone = "13531000051";
        ActivityController<LoginActivity> login = JobSteps.createAccount(phone, "小组", "abc123");
        // The org is made as the user before his first login, and its org_id is kept to ask for
        // its balance at the end.
        String orgId = new JSONObject(StandinHelper.asUser(phone, "api.orgHandler.create_org", "{\"org_name\":\"爱心社\"}"))
                .getJSONObject("data").getString("org_id");
        ActivityController<WalletActivity> wallet = wallet(JobSteps.logIn(login));
        PayTask.setTestResult(Collections.singletonMap("resultStatus", "9000"));
        // The charge gives 20.00, of which 12 goes to the org: 20.00 − 12.00 = 8.00 remains for
        // the user and the org holds 12.00.
        charge(wallet, "20", true);
        StandinHelper.waitFor(() -> "20.00".equals(balance(wallet)), 20000);

        JobSteps.tap(screen(wallet), "转账");
        ActivityController<WalletSelectTargetActivity> target = JobSteps.open(wallet, WalletSelectTargetActivity.class);
        JobSteps.tap(target.get().findViewById(R.id.list_view), "转给组织");
        ActivityController<SelectOrgInListActivity> select = JobSteps.open(target, SelectOrgInListActivity.class);
        StandinHelper.waitFor(() -> JobSteps.find(screen(select), "爱心社") != null, 20000);
        JobSteps.tap(((View) JobSteps.find(screen(select), "爱心社").getParent()).findViewById(R.id.org_listview_item_cb));
        JobSteps.tap(select.get(), R.id.header_right_iv);
        ActivityController<WalletTransferActivity> transfer = JobSteps.open(select, WalletTransferActivity.class);
        StandinHelper.waitFor(() -> "20.00".equals(text(transfer, R.id.wallet_transfer_usable_balance_tv)), 20000);
        JobSteps.type(transfer.get(), R.id.wallet_transfer_amount_et, "12");
        JobSteps.tap(transfer.get(), R.id.wallet_transfer_btn);
        Dialog password = ShadowDialog.getLatestDialog();
        JobSteps.type(password.findViewById(R.id.dialog_input_pw_et), "abc123");
        JobSteps.tap(password.findViewById(R.id.dialog_input_pw_sure_btn));
        StandinHelper.waitFor(() -> JobSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "转账成功") != null, 20000);
        assertEquals("8.00", serverBalance(phone));
        // getOrgAccountInfo is asked as the user with the org_id from create_org; total_asset is
        // compared as text.
        assertEquals("12.00", new JSONObject(StandinHelper.asUser(phone, "api.walletHandler.getOrgAccountInfo", "{\"org_id\":\"" + orgId + "\"}"))
                .getJSONObject("data").getString("total_asset"));
    }

    /** Another app asks for a payment by its link (SchemePaymentActivity): the order goes to Alipay, which answers unpaid; the order is held so. */
    @Test
    public void schemePayment() throws Exception {
        String phone = "13531000061";
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(phone, "小付款", "abc123");
        // Uri.encode escapes the Chinese title so it survives in the query; money 6.50 is later
        // read back from the order as the double 6.5.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gbdjek://ul7eT7QF?title=" + Uri.encode("课程报名费") + "&money=6.50"));
        // The link is delivered to SchemeShareActivity, which in turn opens SchemePaymentActivity.
        ActivityController<SchemeShareActivity> scheme = Robolectric.buildActivity(SchemeShareActivity.class, link).setup();
        ActivityController<SchemePaymentActivity> payment = JobSteps.open(scheme, SchemePaymentActivity.class);
        // No PayTask result is set here, so payment ends unpaid and the screen finishes with
        // 用户中途取消.
        StandinHelper.waitFor(payment.get()::isFinishing, 20000);
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
        // The order list is polled as JSON text until it contains an order with order_status 7;
        // only then is its first entry read.
        StandinHelper.waitFor(() -> trades(phone).contains("\"order_status\":7"), 20000);
        JSONObject order = new JSONArray(trades(phone)).getJSONObject(0);
        assertEquals("课程报名费", order.getString("order_name"));
        assertEquals(6.5, order.getDouble("money"), 0);
    }

    /** The orders the stand-in holds for this phone's user, newest first, as JSON. */
    private static String trades(String phone) throws Exception {
        // Asks for entries 0 to 20 of the user's trade list with an empty get_type and returns the
        // data array as a JSON string, which schemePayment both searches as text and parses.
        return new JSONObject(StandinHelper.asUser(phone, "api.walletHandler.getUserTradeListBySeq",
                "{\"opt_uid\":\"" + uid(phone) + "\",\"start_seq\":0,\"end_seq\":20,\"get_type\":\"\"}")).getJSONArray("data").toString();
    }

    /** 开通会员's page asks through its JS bridge for a membership (WalletPaymentActivity): paid from the balance with the login password. */
    @Test
    public void membershipPayment() throws Exception {
        String phone = "13531000071";
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(phone, "小会员", "abc123");
        ActivityController<WalletActivity> wallet = wallet(home);
        PayTask.setTestResult(Collections.singletonMap("resultStatus", "9000"));
        // Charging 20 first gives the balance that pays for the membership: 20.00 − 12.29 = 7.71.
        charge(wallet, "20", true);
        StandinHelper.waitFor(() -> "20.00".equals(balance(wallet)), 20000);
        // The wallet is left through its back button and destroyed, and the home screen restarted,
        // so the settings tab is showing again.
        JobSteps.tap(wallet.get(), R.id.header_left_iv);
        wallet.pause().stop().destroy();
        home.restart().resume();

        TextView member = (TextView) home.get().findViewById(R.id.settings_buy_member_tv);
        // The member row's text is loaded after the tab shows, so it is awaited before being
        // tapped.
        StandinHelper.waitFor(() -> "开通会员".equals(member.getText().toString()), 20000);
        JobSteps.tap(member);
        ActivityController<WebUrlDetailActivity> page = JobSteps.open(home, WebUrlDetailActivity.class);
        WebView web = (WebView) page.get().findViewById(R.id.webView_video_play);
        // What the page's script does when the user picks the year's membership: a bridge call.
        String product = new JSONObject().put("productId", "vip_year").put("productTitle", "年度会员").put("originalPrice", 15)
                .put("hasDiscount", 1).put("discountPrice", 12.29).toString();
        // The queue is an array of messages, each with a handlerName and its data; the product
        // goes in as a JSON string inside data, not as a nested object.
        JSONArray queue = new JSONArray().put(new JSONObject().put("handlerName", "handleGotoChargeMember")
                .put("data", new JSONObject().put("title", "开通会员").put("product", product)));
        // The queue is handed to the page's web view as if its script had sent it; the payment
        // screen then opens from the page.
        JobSteps.bridgeCalls(web, queue.toString());
        ActivityController<WalletPaymentActivity> pay = JobSteps.open(page, WalletPaymentActivity.class);
        // The payment screen loads the user's balance itself; waiting for 20.00 makes sure it is
        // in place before paying.
        StandinHelper.waitFor(() -> "20.00".equals(text(pay, R.id.payment_payment_balance_tv)), 20000);
        assertEquals("年度会员", text(pay, R.id.payment_billdetail_tv));
        assertEquals("12.29", text(pay, R.id.payment_balance_tv));   // shown as given, not a cent lower
        // Paying from the balance asks for the login password in the latest dialog; success is the
        // 购买成功 text in the next dialog.
        JobSteps.tap(pay.get(), R.id.payment_charge_btn);
        Dialog password = ShadowDialog.getLatestDialog();
        JobSteps.type(password.findViewById(R.id.input_dialog_et), "abc123");
        JobSteps.tap(password.findViewById(R.id.input_dialog_sure_btn));
        StandinHelper.waitFor(() -> JobSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "购买成功") != null, 20000);
        assertEquals("7.71", serverBalance(phone));
    }

    /** 会员捐赠 from the discover tab (DonationListActivity): the operator's recommended project opens its page; the user has no donations yet. */
    @Test
    public void donationList() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13531000081", "小捐", "abc123");
        JobSteps.openApp(home, "会员捐赠");
        ActivityController<DonationListActivity> list = JobSteps.open(home, DonationListActivity.class);
        // The recommended project's name appears once the list has loaded; the two level tabs are
        // then switched to see the empty record text.
        StandinHelper.waitFor(() -> JobSteps.find(screen(list), "山区儿童助学捐款") != null, 20000);
        JobSteps.tap(list.get(), R.id.donation_list_super_level_tv);
        StandinHelper.waitFor(() -> JobSteps.find(screen(list), "暂无交易记录") != null, 20000);
        JobSteps.tap(list.get(), R.id.donation_list_cur_level_tv);
        JobSteps.tap(list.get(), R.id.notice_item_simple_pic_top_iv);   // the project's picture opens it
        ActivityController<WebUrlDetailActivity> page = JobSteps.open(list, WebUrlDetailActivity.class);
        // The shadow of the web view gives the last URL it was asked to load, checked below for
        // the project's path and id.
        String url = shadowOf((WebView) page.get().findViewById(R.id.webView_video_play)).getLastLoadedUrl();
        // The URL itself is the failure message, so a wrong address shows in the report.
        assertTrue(url, url.contains("/pages/share_payment?id=sp1"));
    }

    /**
     * An organisation's wallet from its detail's 钱包, as its super admin sees it: the money his app had sent to it shows; 总资产
     * (WalletOrgTotalProperty) splits it, its 可用余额 lists that transfer and its 缴费捐款 (WalletDonationActivity) holds nothing.
     */
    @Test
    public void orgTotalPropertyAndDonation() throws Exception {
        // orgWallet makes the org with no second org and no members; its 25.00 comes from the
        // transfer made there.
        ActivityController<WalletActivity> wallet = orgWallet("13531000091", "环保社", null);
        assertEquals("组织钱包", text(wallet, R.id.header_title));
        StandinHelper.waitFor(() -> "25.00".equals(balance(wallet)), 20000);
        JobSteps.tap(wallet.get(), R.id.wallet_balance_layout);
        ActivityController<WalletOrgTotalProperty> property = JobSteps.open(wallet, WalletOrgTotalProperty.class);
        // The total splits into 25.00 available and 0.00 in donations.
        assertEquals("25.00", text(property, R.id.property_blance));
        assertEquals("0.00", text(property, R.id.property_donation));

        JobSteps.tap(screen(property), "可用余额");
        ActivityController<WalletTradingRecordActivity> records = JobSteps.open(property, WalletTradingRecordActivity.class);
        // The 25 sent from the admin's own account to the org shows in the org's records as
        // 付款25.00元.
        StandinHelper.waitFor(() -> JobSteps.find(screen(records), "付款25.00元") != null, 20000);
        JobSteps.tap(records.get(), R.id.header_left_iv);
        // The records screen is closed by hand and the property screen restarted, so the same
        // screen is used for 缴费捐款.
        records.pause().stop().destroy();
        property.restart().resume();

        JobSteps.tap(screen(property), "缴费捐款");
        ActivityController<WalletDonationActivity> donation = JobSteps.open(property, WalletDonationActivity.class);
        assertEquals("缴费捐款", text(donation, R.id.donation_title_tv));
        StandinHelper.waitFor(() -> JobSteps.find(screen(donation), "暂无记录") != null, 20000);
        assertEquals("0.00", text(donation, R.id.donation_money_tv));
    }

    /**
     * 绑定支付宝 on an organisation's wallet (its super admin): bound after the login password and Alipay's authorization (the
     * test's Alipay grants it), shown on BindAlipayActivity and unbound there with the password again.
     */
    @Test
    public void bindAlipay() throws Exception {
        ActivityController<WalletActivity> wallet = orgWallet("13531000101", "书法社", null);
        TextView account = (TextView) wallet.get().findViewById(R.id.wallet_bind_alipay_name_tv);
        // A fresh org starts with no Alipay account, shown as 未绑定.
        StandinHelper.waitFor(() -> "未绑定".equals(account.getText().toString()), 20000);
        JobSteps.tap(screen(wallet), "绑定支付宝");
        // The first dialog asks to confirm binding; the AuthTask result is set after it and before
        // the password is sent, so the authorization that follows sees it.
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        AuthTask.setTestResult(new java.util.HashMap<String, String>() {{
            put("resultStatus", "9000");
            put("result", "success=true&result_code=200&auth_code=7a3e91c5");
        }});
        Dialog password = ShadowDialog.getLatestDialog();
        JobSteps.type(password.findViewById(R.id.input_dialog_et), "abc123");
        JobSteps.tap(password.findViewById(R.id.input_dialog_sure_btn));
        // The bound label must end with the same four characters as the auth_code given above.
        StandinHelper.waitFor(() -> "支付宝账户91c5".equals(account.getText().toString()), 20000);

        JobSteps.tap(screen(wallet), "绑定支付宝");
        ActivityController<BindAlipayActivity> bound = JobSteps.open(wallet, BindAlipayActivity.class);
        // With an account bound, 绑定支付宝 opens the bound screen instead of starting a new binding.
        assertEquals("已绑定到支付宝：支付宝账户91c5", text(bound, R.id.bind_alipay_nickname_tv));
        JobSteps.tap(bound.get(), R.id.bind_alipay_unbind_btn);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        password = ShadowDialog.getLatestDialog();
        JobSteps.type(password.findViewById(R.id.input_dialog_et), "abc123");
        JobSteps.tap(password.findViewById(R.id.input_dialog_sure_btn));
        // Unbinding takes a confirmation and the password; the bound screen finishes once it is
        // done.
        StandinHelper.waitFor(bound.get()::isFinishing, 20000);
        // The org's id is read from the admin's contacts_sync reply, first entry of org_list,
        // since orgWallet does not return it.
        String orgId = new JSONObject(StandinHelper.asUser("13531000101", "api.initSysHandler.contacts_sync", "{}")).getJSONObject("data")
                .getJSONArray("org_list").getJSONObject(0).getString("org_id");
        // is_bind is polled until the server reports 0 for this org.
        StandinHelper.waitFor(() -> new JSONObject(StandinHelper.asUser("13531000101", "api.orgSysHandler.getOrgAlipayAccount",
                "{\"org_id\":\"" + orgId + "\"}")).getJSONObject("data").getInt("is_bind") == 0, 20000);
    }

    /** 转账 from an organisation's wallet by its super admin to one of its members (转给组织成员): both balances change. */
    @Test
    public void orgTransferToMember() throws Exception {
        String member = "13531000112";
        // The member's account must exist before orgWallet can add his uid to the org; his screen
        // is closed at once.
        JobSteps.createAccount(member, "小棋", "abc123").pause().stop().destroy();   // the member's own app, closed
        // Extra phone numbers after the second org name become the org's members.
        ActivityController<WalletActivity> wallet = orgWallet("13531000111", "围棋社", null, member);
        StandinHelper.waitFor(() -> "25.00".equals(balance(wallet)), 20000);
        JobSteps.tap(screen(wallet), "转账");
        ActivityController<WalletSelectTargetActivity> target = JobSteps.open(wallet, WalletSelectTargetActivity.class);
        JobSteps.tap(target.get().findViewById(R.id.list_view), "转给组织成员");
        ActivityController<SelectUserInOrgActivity> select = JobSteps.open(target, SelectUserInOrgActivity.class);
        StandinHelper.waitFor(() -> JobSteps.find(screen(select), "小棋") != null, 20000);
        JobSteps.tap(((View) JobSteps.find(screen(select), "小棋").getParent()).findViewById(R.id.org_listview_item_cb));
        JobSteps.tap(select.get(), R.id.header_right_iv);
        ActivityController<WalletTransferActivity> transfer = JobSteps.open(select, WalletTransferActivity.class);
        // No wait is needed here: the value is checked as soon as the screen opens, against the
        // 25.00 orgWallet sent.
        assertEquals("25.00", text(transfer, R.id.wallet_transfer_usable_balance_tv));
        JobSteps.type(transfer.get(), R.id.wallet_transfer_amount_et, "10");
        JobSteps.tap(transfer.get(), R.id.wallet_transfer_btn);
        Dialog password = ShadowDialog.getLatestDialog();
        JobSteps.type(password.findViewById(R.id.dialog_input_pw_et), "abc123");
        JobSteps.tap(password.findViewById(R.id.dialog_input_pw_sure_btn));
        StandinHelper.waitFor(() -> JobSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "转账成功") != null, 20000);
        // The org keeps 25.00 − 10.00 = 15.00 and the member receives 10.00.
        assertEquals("15.00", text(transfer, R.id.wallet_transfer_usable_balance_tv));
        assertEquals("10.00", serverBalance(member));
        // The org's id is taken from the opt_id extra the member-select screen was opened with.
        String orgId = select.get().getIntent().getStringExtra("opt_id");
        // The org's balance is asked as the member, not as the admin.
        assertEquals("15.00", new JSONObject(StandinHelper.asUser(member, "api.walletHandler.getOrgAccountInfo", "{\"org_id\":\"" + orgId + "\"}"))
                .getJSONObject("data").getString("total_asset"));
    }

    /** 转账 from an organisation's wallet by its super admin to another organisation of his (转给组织): both balances change. */
    @Test
    public void orgTransferToOrg() throws Exception {
        // Naming a second org makes the admin own both; only the wallet org gets the 25.00.
        ActivityController<WalletActivity> wallet = orgWallet("13531000121", "篮球社", "足球社");
        StandinHelper.waitFor(() -> "25.00".equals(balance(wallet)), 20000);
        JobSteps.tap(screen(wallet), "转账");
        ActivityController<WalletSelectTargetActivity> target = JobSteps.open(wallet, WalletSelectTargetActivity.class);
        JobSteps.tap(target.get().findViewById(R.id.list_view), "转给组织");
        ActivityController<SelectOrgInListActivity> select = JobSteps.open(target, SelectOrgInListActivity.class);
        StandinHelper.waitFor(() -> JobSteps.find(screen(select), "足球社") != null, 20000);
        JobSteps.tap(((View) JobSteps.find(screen(select), "足球社").getParent()).findViewById(R.id.org_listview_item_cb));
        JobSteps.tap(select.get(), R.id.header_right_iv);
        ActivityController<WalletTransferActivity> transfer = JobSteps.open(select, WalletTransferActivity.class);
        JobSteps.type(transfer.get(), R.id.wallet_transfer_amount_et, "7");
        JobSteps.tap(transfer.get(), R.id.wallet_transfer_btn);
        Dialog password = ShadowDialog.getLatestDialog();
        JobSteps.type(password.findViewById(R.id.dialog_input_pw_et), "abc123");
        JobSteps.tap(password.findViewById(R.id.dialog_input_pw_sure_btn));
        StandinHelper.waitFor(() -> JobSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "转账成功") != null, 20000);
        // The sending org keeps 25.00 − 7.00 = 18.00.
        assertEquals("18.00", text(transfer, R.id.wallet_transfer_usable_balance_tv));
        // The receiving org's id comes from the target_id extra the transfer screen was opened
        // with.
        String to = transfer.get().getIntent().getStringExtra("target_id");
        assertEquals("7.00", new JSONObject(StandinHelper.asUser("13531000121", "api.walletHandler.getOrgAccountInfo", "{\"org_id\":\"" + to + "\"}"))
                .getJSONObject("data").getString("total_asset"));
    }

    /**
     * The wallet of the organisation its super admin made (with these members, and his other org if named) before his first login,
     * to which his app had sent 25.00 of a paid charge; from the contacts' 组织 page, the org's 组织详情 and its 钱包 function (opened twice).
     */
    private static ActivityController<WalletActivity> orgWallet(String phone, String name, String otherOrg, String... members) throws Exception {
        ActivityController<LoginActivity> login = JobSteps.createAccount(phone, "小会长", "abc123");
        // The second org, when named, is made before the wallet org; it gets no money and no
        // members.
        if (otherOrg != null) StandinHelper.asUser(phone, "api.orgHandler.create_org", new JSONObject().put("org_name", otherOrg).toString());
        // Only the wallet org is made with administrative_id, and its org_id is kept for members,
        // the transfer and the local-account wait.
        String orgId = new JSONObject(StandinHelper.asUser(phone, "api.orgHandler.create_org",
                new JSONObject().put("org_name", name).put("administrative_id", "110101").toString())).getJSONObject("data").getString("org_id");
        for (String m : members) {
            // Each member is added by uid, so every phone in members needs an existing account
            // before this call.
            StandinHelper.asUser(phone, "api.orgHandler.add_org_users_by_uids", new JSONObject().put("org_id", orgId)
                    .put("uids", new JSONArray().put(uid(m))).toString());
        }
        // A charge of 30 is made and its order _id kept; the next call reports a result for that
        // order with order_status 5, without going through the app.
        String order = new JSONObject(StandinHelper.asUser(phone, "api.walletHandler.aliUserCharge", "{\"money\":\"30\"}"))
                .getJSONObject("data").getString("_id");
        StandinHelper.asUser(phone, "api3.walletHandler.uploadAliPaymentResult", "{\"order_id\":\"" + order + "\",\"order_status\":5}");
        // 25 of the 30 goes from the admin's own account to the org, with the login password
        // passed through EncodeUtils.encode; his personal balance keeps the other 5.
        StandinHelper.asUser(phone, "api.walletHandler.weibangTransferPersonToOrg", new JSONObject().put("org_id", orgId).put("money", 25)
                .put("password", EncodeUtils.encode("abc123")).put("remarks", "").toString());
        // Logging in only now means the org, its members and its money already exist when the app
        // first loads its data.
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(login);

        JobSteps.tab(home, 2);
        // The contacts page is the fragment tagged with TAB_IDS[2], matching the tab index 2
        // selected just above.
        View contacts = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[2]).getView();
        JobSteps.tap(contacts.findViewById(R.id.view_pager_indicator), "组织");
        StandinHelper.waitFor(() -> JobSteps.find(contacts, name) != null, 20000);
        // Long-pressing the org name opens a menu dialog whose 组织详情 entry leads to the detail
        // screen.
        JobSteps.longPress(JobSteps.find(contacts, name));
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "组织详情");
        ActivityController<OrgDetailActivity> detail = JobSteps.open(home, OrgDetailActivity.class);
        View funcs = detail.get().findViewById(R.id.org_info_fun_recyclerView);
        // The functions list fills in after the detail loads, so 钱包 is awaited before being
        // tapped.
        StandinHelper.waitFor(() -> JobSteps.find(funcs, "钱包") != null, 20000);
        JobSteps.tap(funcs, "钱包");
        ActivityController<WalletActivity> first = JobSteps.open(detail, WalletActivity.class);
        // The org's account row must be in the local database before the wallet is reopened.
        StandinHelper.waitFor(() -> AccountInfoDef.getDbAccountInfoDef(orgId, AccountInfoDef.AccountType.ORG) != null, 20000);
        // the first opening brought the org's account; the wallet opened again shows its asset detail
        JobSteps.tap(first.get(), R.id.header_left_iv);
        first.pause().stop().destroy();
        detail.restart().resume();
        JobSteps.tap(funcs, "钱包");
        // The wallet opened the second time is the one returned.
        return JobSteps.open(detail, WalletActivity.class);
    }
}
