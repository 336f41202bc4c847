package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.os.Looper;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ToastUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The steps a user takes from the start, shared by the job tests. */
public final class JobSteps {

    private JobSteps() {
    }

    /** From the start to the login screen, its create-account button, the form and the SMS dialog; back on the login screen. */
    public static ActivityController<LoginActivity> createAccount(String phone, String nickname, String password) throws Exception {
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

    /** A new account's first login: the login button, the first-login profile screen's OK, the home tabs. */
    public static ActivityController<HomeTabsActivity> logIn(String phone, String nickname, String password) throws Exception {
        ActivityController<LoginActivity> login = createAccount(phone, nickname, password);
        login.get().findViewById(R.id.login_login_iv).performClick();
        ActivityController<LoginUserInfoSettingsActivity> first = open(login, LoginUserInfoSettingsActivity.class);
        first.get().findViewById(R.id.header_right_iv).performClick();
        return open(first, HomeTabsActivity.class);
    }

    /** Settings tab, own detail, its edit entry: the personal info screen. */
    public static ActivityController<SettingsPersonalInfoActivity> personalInfo(ActivityController<HomeTabsActivity> home) throws Exception {
        FragmentTabHost tabs = (FragmentTabHost) home.get().findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag(HomeTabsActivity.TAB_IDS[4]);
        shadowOf(Looper.getMainLooper()).idle();
        home.get().findViewById(R.id.fragment_settings_personal_settings_tv).performClick();
        ActivityController<NewPersonDetailActivity> detail = JobSteps.open(home, NewPersonDetailActivity.class);
        detail.get().findViewById(R.id.header_right_text).performClick();
        return JobSteps.open(detail, SettingsPersonalInfoActivity.class);
    }

    /** Waits until the screen starts the next one (skipping permission requests), which it then leaves. */
    public static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> type) throws Exception {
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

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
