package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;
import android.widget.EditText;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.ui.fragments.MessageFragment;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.TabRadioView;

import org.acra.ACRA;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 17: create an account with the SMS code, log in to the home tabs and out, and the login errors. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    @Test
    public void createAccount() throws Exception {
        LoginActivity login = createAccount("13800000001", "小明", "abc123").get();
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", text(login, R.id.login_input_account_et).replace(" ", ""));
        assertEquals("abc123", text(login, R.id.login_input_pwd_et));
    }

    @Test
    public void logInAndOut() throws Exception {
        ActivityController<LoginActivity> login = createAccount("13800000002", "小红", "abc123");
        login.get().findViewById(R.id.login_login_iv).performClick();
        ActivityController<LoginUserInfoSettingsActivity> first = open(login, LoginUserInfoSettingsActivity.class);   // a new user's first login
        first.get().findViewById(R.id.header_right_iv).performClick();
        ActivityController<HomeTabsActivity> homeScreen = open(first, HomeTabsActivity.class);
        HomeTabsActivity home = homeScreen.get();
        assertNotNull(LoginHelper.getCertInputStream(home));   // the stand-in's certificate, through the path the client trusts
        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
        ViewGroup footer = (ViewGroup) home.findViewById(R.id.home_tabs_footer_view);
        assertEquals(5, footer.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(HomeTabsActivity.TAB_IDS[i], ((TabRadioView) footer.getChildAt(i)).getTabId());
            assertNotNull(shadowOf(tabs).getSpecByTag(HomeTabsActivity.TAB_IDS[i]));
        }
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()) instanceof MessageFragment);

        tabs.setCurrentTabByTag(HomeTabsActivity.TAB_IDS[4]);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.setting_enter_cancel_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn).performClick();
        assertTrue(open(homeScreen, LoginActivity.class).get().getIntent().getBooleanExtra("relogin", false));
    }

    @Test
    public void loginErrors() throws Exception {
        LoginActivity login = createAccount("13800000003", "小刚", "abc123").get();
        type(login, R.id.login_input_pwd_et, "wrong1");
        login.findViewById(R.id.login_login_iv).performClick();
        StandinHelper.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 30000);

        type(login, R.id.login_input_account_et, "");
        ToastUtils.lastToastTime = 0;
        login.findViewById(R.id.login_login_iv).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_input_account_et, "13800000003");
        type(login, R.id.login_input_pwd_et, "");
        ToastUtils.lastToastTime = 0;
        login.findViewById(R.id.login_login_iv).performClick();
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
    }

    /** From the start to the login screen, its create-account button, the form and the SMS dialog; back on the login screen. */
    private ActivityController<LoginActivity> createAccount(String phone, String nickname, String password) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        ActivityController<LoginActivity> login = open(Robolectric.buildActivity(MainActivity.class, launcher).setup(), LoginActivity.class);

        login.get().findViewById(R.id.login_create_acount_btn).performClick();
        Intent request = shadowOf(login.get()).peekNextStartedActivity();
        ActivityController<CreateAcountActivity> create = open(login, CreateAcountActivity.class);
        type(create.get(), R.id.create_acount_et1, phone);
        type(create.get(), R.id.create_acount_et2, nickname);
        type(create.get(), R.id.create_acount_et3, password);
        type(create.get(), R.id.create_acount_et4, password);
        assertTrue(((PrintCheck) create.get().findViewById(R.id.normal_privacy_checkbox)).isChecked());
        create.get().findViewById(R.id.normal_create_acount_sure_iv).performClick();

        Dialog sms = ShadowDialog.getLatestDialog();
        sms.findViewById(R.id.reg_dialog_acquire_btn).performClick();
        StandinHelper.waitFor(() -> StandinHelper.smsCode(phone) != null, 20000);
        ((EditText) sms.findViewById(R.id.reg_dialog_ev)).setText(StandinHelper.smsCode(phone));
        ToastUtils.lastToastTime = 0;
        sms.findViewById(R.id.reg_dialog_next_btn).performClick();
        StandinHelper.waitFor(create.get()::isFinishing, 20000);

        create.pause().stop().destroy();
        login.restart();
        shadowOf(login.get()).receiveResult(request, shadowOf(create.get()).getResultCode(), shadowOf(create.get()).getResultIntent());
        login.resume();
        ToastUtils.lastToastTime = 0;
        return login;
    }

    /** Waits until the screen starts the next one (skipping permission requests), which it then leaves. */
    private static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> type) throws Exception {
        Intent[] next = new Intent[1];
        StandinHelper.waitFor(() -> {
            Intent i = shadowOf(from.get()).getNextStartedActivity();
            if (i != null && i.getComponent() != null) next[0] = i;
            return next[0] != null;
        }, 30000);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        from.pause().stop();
        if (from.get().isFinishing()) from.destroy();
        return Robolectric.buildActivity(type, next[0]).setup();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
