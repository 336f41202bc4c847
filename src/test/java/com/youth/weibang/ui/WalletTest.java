package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.api.SyncManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The wallet from the settings tab: a new account's balance, and an Alipay charge that stays unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class WalletTest {

    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
    }

    /** The balance the stand-in holds for this user, asked as he would ask it. */
    private static String serverBalance(String uid) throws Exception {
        String reply = StandinHelper.asUser("13800000051", "api.walletHandler.getUserAccountInfo", "{\"opt_uid\":\"" + uid + "\"}");
        return new JSONObject(reply).getJSONObject("data").getString("total_asset");
    }

    @Test
    public void balanceAndUnpaidCharge() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13800000051", "小钱", "abc123");
        FragmentTabHost tabs = (FragmentTabHost) home.get().findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag(HomeTabsActivity.TAB_IDS[4]);
        shadowOf(Looper.getMainLooper()).idle();
        View entry = home.get().findViewById(R.id.settings_user_wallet_layout);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        ActivityController<WalletActivity> wallet = JobSteps.open(home, WalletActivity.class);
        String uid = SyncManager.getUid();
        StandinHelper.waitFor(() -> AccountInfoDef.getDbAccountInfoDef(uid, AccountInfoDef.AccountType.USER) != null, 20000);
        assertEquals("我的钱包", ((TextView) wallet.get().findViewById(R.id.header_title)).getText().toString());
        assertEquals("0.00", ((TextView) wallet.get().findViewById(R.id.wallet_balance_tv)).getText().toString());
        assertEquals("0.00", serverBalance(uid));

        wallet.get().findViewById(R.id.wallet_charge_layout).performClick();
        ActivityController<WalletChargeActivity> charge = JobSteps.open(wallet, WalletChargeActivity.class);
        JobSteps.type(charge.get(), R.id.wallet_charge_amount_et, "10");
        charge.get().findViewById(R.id.wallet_charge_btn).performClick();
        StandinHelper.waitFor(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals("0.00", serverBalance(uid));

        charge.get().onBackPressed();
        charge.pause().stop().destroy();
        wallet.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AccountInfoDef.getDbAccountInfoDef(uid, AccountInfoDef.AccountType.USER));
        assertEquals("0.00", ((TextView) wallet.get().findViewById(R.id.wallet_balance_tv)).getText().toString());
    }
}
