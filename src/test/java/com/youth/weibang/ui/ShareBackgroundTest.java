package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.util.CryptoUtil;
import com.youth.weibang.util.EncodeUtils;

import org.acra.ACRA;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Images, sharing and what runs in the background. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class ShareBackgroundTest {

    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    /** The same account logs in on another phone: the app leaves for the login screen with the code's reason. */
    @Test
    public void kickedOff() throws Exception {
        String phone = "13532000003";
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(phone, "小踢", "abc123");
        String name = Base64.encodeToString(CryptoUtil.rc4Crypt("", phone).getBytes(), Base64.DEFAULT);
        JSONObject login = new JSONObject(StandinHelper.asUser(phone, "industryUserLogin",
                new JSONObject().put("username", name).put("password", EncodeUtils.encode("abc123")).toString())).getJSONObject("data");
        StandinHelper.asUser(phone, "connector.entryHandler.connect",
                new JSONObject().put("uid", login.getString("uid")).put("token", login.getString("access_token")).toString());

        ActivityController<LoginActivity> screen = JobSteps.open(home, LoginActivity.class);
        Dialog reason = ShadowDialog.getLatestDialog();
        assertEquals("您的账号已在其他地方登录！", ((TextView) reason.findViewById(R.id.dialog_copy_content_tv)).getText().toString());
        JobSteps.tap(reason.findViewById(R.id.dialog_copy_sure));
        assertTrue(screen.get().findViewById(R.id.login_login_iv).isShown());
    }

    /** The network goes: the session list shows its bar; a tap opens the no-internet page, which closes again. */
    @Test
    public void noInternet() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13532000004", "小网", "abc123");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        JobSteps.tab(home, 2);
        JobSteps.tab(home, 1);
        View sessions = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[1]).getView();
        JobSteps.tap(sessions, "当前网络不可用，请检查您的网络连接");
        ActivityController<NoInternetActivity> page = JobSteps.open(home, NoInternetActivity.class);
        JobSteps.tap(page.get(), R.id.header_close_ptn);
        assertTrue(page.get().isFinishing());
    }
}
