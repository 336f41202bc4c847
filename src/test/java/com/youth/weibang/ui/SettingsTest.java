package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.util.ToastUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings tab: change the password, and change the nickname in the personal info. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
    }

    @Test
    public void changePassword() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13800000021", "小周", "abc123");
        ActivityController<SettingsPersonalInfoActivity> info = JobSteps.personalInfo(home);
        info.get().findViewById(R.id.personal_info_setting_pwd_tv).performClick();
        ActivityController<UpdatePasswdActivity> pwd = JobSteps.open(info, UpdatePasswdActivity.class);
        JobSteps.type(pwd.get(), R.id.updatepassword_curpwd, "abc123");
        JobSteps.type(pwd.get(), R.id.updatepassword_newpwd, "xyz789");
        JobSteps.type(pwd.get(), R.id.updatepassword_newpwd_sure, "xyz789");
        pwd.get().findViewById(R.id.header_right_iv).performClick();
        StandinHelper.waitFor(pwd.get()::isFinishing, 20000);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        pwd.pause().stop().destroy();
        info.restart().resume().get().onBackPressed();
        info.pause().stop().destroy();
        home.restart().resume();
        home.get().findViewById(R.id.setting_enter_cancel_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn).performClick();
        LoginActivity login = JobSteps.open(home, LoginActivity.class).get();
        JobSteps.type(login, R.id.login_input_account_et, "13800000021");
        JobSteps.type(login, R.id.login_input_pwd_et, "abc123");
        ToastUtils.lastToastTime = 0;
        login.findViewById(R.id.login_login_iv).performClick();
        StandinHelper.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 30000);
        JobSteps.type(login, R.id.login_input_pwd_et, "xyz789");
        login.findViewById(R.id.login_login_iv).performClick();
        StandinHelper.waitFor(() -> HomeTabsActivity.class.getName().equals(nextScreen(login)), 30000);
    }

    private static String nextScreen(LoginActivity login) {
        android.content.Intent i = shadowOf(login).peekNextStartedActivity();
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void changeNickname() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13800000022", "小吴", "abc123");
        ActivityController<SettingsPersonalInfoActivity> info = JobSteps.personalInfo(home);
        assertEquals("小吴", ((TextView) info.get().findViewById(R.id.personal_info_nickname_tv)).getText().toString());
        info.get().findViewById(R.id.personal_info_nickname_tv).performClick();
        ActivityController<SettingsModifyActivity> modify = JobSteps.open(info, SettingsModifyActivity.class);
        JobSteps.type(modify.get(), R.id.settings_modify_et, "小吴二号");
        modify.get().findViewById(R.id.header_right_iv).performClick();
        StandinHelper.waitFor(modify.get()::isFinishing, 20000);
        assertEquals("小吴二号", StandinHelper.nickname("13800000022"));

        modify.pause().stop().destroy();
        info.restart().resume();
        assertEquals("小吴二号", ((TextView) info.get().findViewById(R.id.personal_info_nickname_tv)).getText().toString());
        info.get().onBackPressed();
        info.pause().stop().destroy();
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小吴二号", ((TextView) home.get().findViewById(R.id.settings_user_name_tv)).getText().toString());
    }
}
