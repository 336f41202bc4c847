/*
 * Drives the account screens under Robolectric. Each test starts the server through StandinHelper,
 * then steps through the real activities with JobSteps, each test using its own phone numbers.
 * Server replies arrive asynchronously, so outcomes are awaited with StandinHelper.waitFor, which
 * polls a condition up to a timeout in milliseconds. Results are checked through the latest toast,
 * dialog or started intent. Where one activity starts another for a result, the test moves the
 * lifecycle by hand and hands the result back itself.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.library.zxing.CaptureActivity;
import com.youth.weibang.library.zxing.QrCodeEncoder;
import com.youth.weibang.ui.fragments.MessageFragment;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.widget.TabRadioView;

import org.acra.ACRA;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Create an account with the SMS code, log in to the home tabs and out, and the login errors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class AccountTest {

    /**
     * Runs before every test; crash reporting is switched off so exceptions are not handed to
     * ACRA.
     */
    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    @Test
    public void createAccount() throws Exception {
        LoginActivity login = JobSteps.createAccount("13800000001", "小明", "abc123").get();
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The account field may show the number with spaces, so they are stripped before
        // comparing.
        assertEquals("13800000001", JobSteps.text(login, R.id.login_input_account_et).replace(" ", ""));
        assertEquals("abc123", JobSteps.text(login, R.id.login_input_pwd_et));
    }

    @Test
    public void logInAndOut() throws Exception {
        ActivityController<HomeTabsActivity> homeScreen = JobSteps.logIn("13800000002", "小红", "abc123");
        HomeTabsActivity home = homeScreen.get();
        assertNotNull(LoginHelper.getCertInputStream(home));   // the stand-in's certificate, through the path the client trusts
        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
        ViewGroup footer = (ViewGroup) home.findViewById(R.id.home_tabs_footer_view);
        // The footer holds exactly five tab buttons in the order of HomeTabsActivity.TAB_IDS, and
        // each id also has a tab spec in the host.
        assertEquals(5, footer.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(HomeTabsActivity.TAB_IDS[i], ((TabRadioView) footer.getChildAt(i)).getTabId());
            assertNotNull(shadowOf(tabs).getSpecByTag(HomeTabsActivity.TAB_IDS[i]));
        }
        // The tab selected right after login shows a MessageFragment.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()) instanceof MessageFragment);

        // Index 4 is the fifth tab, whose page holds the row tapped next.
        JobSteps.tab(homeScreen, 4);
        JobSteps.tap(home, R.id.setting_enter_cancel_layout);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        // Logging out opens the login screen with the relogin extra set to true.
        assertTrue(JobSteps.open(homeScreen, LoginActivity.class).get().getIntent().getBooleanExtra("relogin", false));
    }

    @Test
    public void loginErrors() throws Exception {
        LoginActivity login = JobSteps.createAccount("13800000003", "小刚", "abc123").get();
        // The account just made leaves the login screen filled in, so only the password is
        // replaced before tapping login.
        JobSteps.type(login, R.id.login_input_pwd_et, "wrong1");
        JobSteps.tap(login, R.id.login_login_iv);
        // Polls for up to 30 seconds until the server's rejection shows as a toast.
        StandinHelper.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 30000);

        // with a field empty the login button takes no tap
        JobSteps.type(login, R.id.login_input_account_et, "");
        assertFalse(login.findViewById(R.id.login_login_iv).isClickable());
    }

    @Test
    public void findPassword() throws Exception {
        String phone = "13521000001";
        ActivityController<LoginActivity> screen = JobSteps.createAccount(phone, "小找", "abc123");
        LoginActivity login = screen.get();
        JobSteps.tap(login, R.id.login_find_password_tv);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_reset));
        Dialog number = ShadowDialog.getLatestDialog();
        JobSteps.type(number.findViewById(R.id.findpw_input_num_et), phone);
        JobSteps.tap(number.findViewById(R.id.findpw_sure_btn));
        Dialog code = ShadowDialog.getLatestDialog();
        JobSteps.tap(code.findViewById(R.id.reg_dialog_acquire_btn));
        // The code can be read from the server once it is sent; the wait gives the request time to
        // arrive.
        StandinHelper.waitFor(() -> StandinHelper.smsCode(phone) != null, 20000);
        JobSteps.type(code.findViewById(R.id.reg_dialog_ev), StandinHelper.smsCode(phone));
        JobSteps.tap(code.findViewById(R.id.reg_dialog_next_btn));
        StandinHelper.waitFor(() -> "服务器已接受您的请求， 请等待短信通知".equals(ShadowToast.getTextOfLatestToast()), 20000);
        String newPassword = StandinHelper.smsCode(phone);   // the SMS with the new password

        // The old password must now be rejected. The password from the second SMS must then get
        // past login to the user info settings screen.
        JobSteps.type(login, R.id.login_input_pwd_et, "abc123");
        JobSteps.tap(login, R.id.login_login_iv);
        StandinHelper.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 30000);
        JobSteps.type(login, R.id.login_input_pwd_et, newPassword);
        JobSteps.tap(login, R.id.login_login_iv);
        JobSteps.open(screen, LoginUserInfoSettingsActivity.class);
    }

    /** 扫码注册 on the login screen: a picture of an organisation's code, read by the scanner, leads to an SMS that joins it. */
    @Test
    public void scanRegister() throws Exception {
        String owner = "13521000002";
        ActivityController<LoginActivity> screen = JobSteps.createAccount(owner, "小组", "abc123");
        // the org and its code, made on the org's screens by its creator
        String org = new JSONObject(StandinHelper.asUser(owner, "api.orgHandler.create_org", "{\"org_name\":\"示例课堂\"}")).getJSONObject("data").getString("org_id");
        String code = new JSONObject(StandinHelper.asUser(owner, "api.systemHandler.genOrgQRCode", "{\"org_id\":\"" + org + "\"}")).getJSONObject("data").getString("qr_code");
        LoginActivity login = screen.get();
        // The code is saved as a PNG in the app's cache directory, so the scanner can be handed
        // its file URI like a picked picture.
        File picture = new File(login.getCacheDir(), "org_qr.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            // Encodes the organisation's code into a 400 by 400 bitmap, written at full quality.
            QrCodeEncoder.encode(code, 400, 400, null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        JobSteps.tap(login, R.id.login_scan_register_tv);
        // Peeked rather than taken, so the intent stays queued. It is kept to return the scanner's
        // result to the login screen later.
        Intent scanRequest = shadowOf(login).peekNextStartedActivity();
        ActivityController<CaptureActivity> scan = JobSteps.open(screen, CaptureActivity.class);
        // The scanner asks for a picture, and the test answers with the PNG's URI as if it had
        // been picked from the gallery.
        Intent pick = shadowOf(scan.get()).getNextStartedActivityForResult().intent;
        shadowOf(scan.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Reading the code makes the scanner finish with its result.
        assertTrue(scan.get().isFinishing());
        // The scanner is torn down and the login screen restarted before the result is delivered
        // and the screen resumed. This follows the order Android uses when a started activity
        // returns.
        scan.pause().stop().destroy();
        screen.restart();
        shadowOf(login).receiveResult(scanRequest, shadowOf(scan.get()).getResultCode(), shadowOf(scan.get()).getResultIntent());
        screen.resume();

        // After the code is read, the app asks for the joining name in an input dialog; the wait
        // ends once that dialog exists.
        StandinHelper.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.input_dialog_et) != null, 20000);
        Dialog name = ShadowDialog.getLatestDialog();
        JobSteps.type(name.findViewById(R.id.input_dialog_et), "王小明");
        JobSteps.tap(name.findViewById(R.id.input_dialog_sure_btn));
        Intent sms = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10690000000", sms.getDataString());
        // The body is 加入 and the organisation name, then # and the scanned code, then # and the
        // typed name. It is sent as an SMS intent to the number checked above.
        assertEquals("加入示例课堂#" + code + "#王小明", sms.getStringExtra("sms_body"));
    }
}
