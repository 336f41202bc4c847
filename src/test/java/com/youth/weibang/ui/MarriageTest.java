package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.marriage.ui.MarriageDatingActivity;
import com.youth.weibang.marriage.ui.MarriageInitUserInfoActivity;

import org.acra.ACRA;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Dating (爱情签到 in the discover tab): the first use, the profile, suggestions, the lists, greetings and the activities feed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class MarriageTest {

    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    /** First use: the init screen shows the user and starts the dating screen; its four tabs show their pages. */
    @Test
    public void firstUse() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13530000001", "小婚", "abc123");
        JobSteps.openApp(home, "爱情签到");
        ActivityController<MarriageInitUserInfoActivity> init = JobSteps.open(home, MarriageInitUserInfoActivity.class);
        assertEquals("小婚", ((TextView) init.get().findViewById(R.id.marriage_init_uesr_name_tv)).getText().toString());
        JobSteps.tap(init.get(), R.id.marriage_init_uesr_newxt_btn);
        ActivityController<MarriageDatingActivity> dating = JobSteps.open(init, MarriageDatingActivity.class);
        assertEquals(1, call("13530000001", "sapi:isUsedMarriage", "{}").getJSONObject("data").getInt("isUsedMarriage"));

        View root = dating.get().getWindow().getDecorView();
        String[][] tabs = {{"动态", "action"}, {"消息", "session"}, {"推荐", "suggest"}, {"我的", "mine"}};
        for (String[] tab : tabs) {
            JobSteps.tap(root, tab[0]);
            assertTrue(tab[1], dating.get().getSupportFragmentManager().findFragmentByTag(tab[1]).getView().isShown());
        }
        StandinHelper.waitFor(() -> JobSteps.find(root, "小婚") != null, 20000);

        // Later uses go straight to the dating screen.
        JobSteps.tap(dating.get().getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.header_left_iv));
        dating.pause().stop().destroy();
        home.restart().resume();
        JobSteps.openApp(home, "爱情签到");
        JobSteps.open(home, MarriageDatingActivity.class);
    }

    private static JSONObject call(String phone, String route, String body) throws Exception {
        return new JSONObject(StandinHelper.asUser(phone, route, body));
    }
}
