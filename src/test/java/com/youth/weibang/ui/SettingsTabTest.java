package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.webjs.WebViewNormalActivity;

import org.acra.ACRA;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The settings tab's own rows and the screens they open: membership, general, do-not-disturb, about, feedback, downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class SettingsTabTest {

    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    /** The membership row takes its title from the user detail the stand-in gives, and opens its page. */
    @Test
    public void buyMembership() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13521000021", "小会", "abc123");
        JobSteps.tab(home, 4);
        TextView title = (TextView) home.get().findViewById(R.id.settings_buy_member_tv);
        StandinHelper.waitFor(() -> "开通会员".equals(title.getText().toString()), 20000);
        JobSteps.tap(title);
        ActivityController<WebViewNormalActivity> page = JobSteps.open(home, WebViewNormalActivity.class);
        UrlDetail detail = (UrlDetail) page.get().getIntent().getSerializableExtra("gbdjek.intent.action.URL_DETAIL");
        assertTrue(detail.getUrl(), detail.getUrl().endsWith("/pages/associator_charge"));
    }

    /** The child screen has finished: it goes, the parent comes back with its result (for the request it made, if any). */
    private static void back(ActivityController<? extends Activity> child, ActivityController<? extends Activity> parent, Intent request) {
        assertTrue(child.get().isFinishing());
        child.pause().stop().destroy();
        parent.restart();
        if (request != null) shadowOf(parent.get()).receiveResult(request, shadowOf(child.get()).getResultCode(), shadowOf(child.get()).getResultIntent());
        parent.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
