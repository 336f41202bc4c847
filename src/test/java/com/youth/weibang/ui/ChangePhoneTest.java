/*
 * Drives the change-phone flow end to end against the StandinHelper server. The user logs in,
 * opens personal info, confirms the password in a dialog, enters a new number, reads the SMS code
 * the server recorded for it, submits the code, and finally logs in with the new number. The
 * server's state is polled through StandinHelper's accessors while the main looper runs. Dialogs
 * are told apart by identity with ShadowDialog's latest dialog.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.TextView;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;

import org.acra.ACRA;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The personal info's change-phone entry: password, new phone, SMS code; then logging in with the new phone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class ChangePhoneTest {

    @Before
    public void setUp() throws Exception {
        // The server must already run before the app's first request; if an earlier test started
        // it, this returns that same instance.
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    @Test
    public void changePhone() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13871000001", "小郑", "abc123");
        ActivityController<SettingsPersonalInfoActivity> info = JobSteps.personalInfo(home);

        JobSteps.tap(info.get(), R.id.personalinfo_modify_phone_layout);
        Dialog pwd = ShadowDialog.getLatestDialog();
        JobSteps.type(pwd.findViewById(R.id.input_dialog_et), "abc123");
        JobSteps.tap(pwd.findViewById(R.id.input_dialog_sure_btn));
        ActivityController<ChangePhoneNumActivity> change = JobSteps.open(info, ChangePhoneNumActivity.class);
        assertEquals("当前手机号：13871000001", ((TextView) change.get().findViewById(R.id.change_phonenum_numtv)).getText().toString());
        JobSteps.type(change.get(), R.id.change_phonenum_textview, "13871000002");
        JobSteps.tap(change.get(), R.id.change_phonenum_confirm_tv);
        // The code exists only once the server has handled the request, which the app sends from
        // another thread, so this polls while the main looper runs.
        StandinHelper.waitFor(() -> StandinHelper.smsCode("13871000002") != null, 20000);
        JobSteps.type(change.get(), R.id.change_phonenum_confirmet, StandinHelper.smsCode("13871000002"));
        JobSteps.tap(change.get(), R.id.change_phonenum_change_btn);
        StandinHelper.waitFor(() -> "小郑".equals(StandinHelper.nickname("13871000002")), 20000);
        // The old number no longer maps to any user, which shows the account was moved and not
        // copied.
        assertNull(StandinHelper.nickname("13871000001"));
        // The success dialog is the first dialog shown after the password dialog; comparing
        // against pwd stops the earlier dialog from ending the wait.
        StandinHelper.waitFor(() -> ShadowDialog.getLatestDialog() != pwd && ShadowDialog.getLatestDialog().isShowing(), 20000);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("更改手机号码成功，下次登录需使用此号码登录，密码不变。",
                ((TextView) done.findViewById(R.id.dialog_without_title_content_tv)).getText().toString());
        JobSteps.tap(done.findViewById(R.id.dialog_without_title_btn));

        ActivityController<LoginActivity> login = JobSteps.open(change, LoginActivity.class);
        JobSteps.type(login.get(), R.id.login_input_account_et, "13871000002");
        JobSteps.type(login.get(), R.id.login_input_pwd_et, "abc123");
        JobSteps.tap(login.get(), R.id.login_login_iv);
        JobSteps.open(login, HomeTabsActivity.class);
    }
}
