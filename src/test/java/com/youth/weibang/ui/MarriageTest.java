package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.marriage.ui.MarriageDatingActivity;
import com.youth.weibang.marriage.ui.MarriageEditInfoActivity;
import com.youth.weibang.marriage.ui.MarriageInitUserInfoActivity;
import com.youth.weibang.marriage.ui.MarriageListActivity;

import org.acra.ACRA;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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

    /** The init screen's edit: the profile form from the stand-in; the signature typed in the row's dialog is saved, and the dating screen shows it. */
    @Test
    public void editProfile() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13530000002", "小编", "abc123");
        JobSteps.openApp(home, "爱情签到");
        ActivityController<MarriageInitUserInfoActivity> init = JobSteps.open(home, MarriageInitUserInfoActivity.class);
        JobSteps.tap(init.get(), R.id.marriage_init_uesr_edit_tv);
        ActivityController<MarriageEditInfoActivity> edit = JobSteps.open(init, MarriageEditInfoActivity.class);
        View form = edit.get().findViewById(R.id.marriage_edit_detail_info_layout);
        StandinHelper.waitFor(() -> JobSteps.find(form, "个性签名") != null, 20000);
        JobSteps.tap(form, "个性签名");
        Dialog input = ShadowDialog.getLatestDialog();
        JobSteps.type(input.findViewById(R.id.input_dlg_et), "周末爱爬山");
        JobSteps.tap(input.findViewById(R.id.input_dlg_sure_btn));
        assertTrue(JobSteps.find(form, "周末爱爬山") != null);
        JobSteps.tap(edit.get(), R.id.header_right_text);
        StandinHelper.waitFor(edit.get()::isFinishing, 20000);
        assertEquals("周末爱爬山", call("13530000002", "sapi:getMyMarriageUserInfo", "{}").getJSONObject("data").getString("personalitySign"));

        edit.pause().stop().destroy();
        init.restart();
        shadowOf(init.get()).receiveResult(edit.get().getIntent(), shadowOf(edit.get()).getResultCode(), shadowOf(edit.get()).getResultIntent());
        ActivityController<MarriageDatingActivity> dating = JobSteps.open(init, MarriageDatingActivity.class);
        View root = dating.get().getWindow().getDecorView();
        JobSteps.tap(root, "我的");
        StandinHelper.waitFor(() -> JobSteps.find(root, "周末爱爬山") != null, 20000);
    }

    /** Suggestions show the other user of the dating app; liking her puts her in the list's 我喜欢 page, and in the stand-in's. */
    @Test
    public void suggestAndList() throws Exception {
        datingUser("13530000003", "小美");
        ActivityController<MarriageDatingActivity> dating = datingScreen(JobSteps.logIn("13530000004", "小帅", "abc123"));
        View suggest = dating.get().getSupportFragmentManager().findFragmentByTag("suggest").getView();
        StandinHelper.waitFor(() -> JobSteps.find(suggest.findViewById(R.id.swipe_view), "小美") != null, 20000);
        JobSteps.tap(suggest, "喜欢");
        StandinHelper.waitFor(() -> call("13530000004", "sapi:getLikeMarriageUserList", "{}").toString().contains("小美"), 20000);

        JobSteps.tap(suggest.findViewById(R.id.header_right_second_iv));
        ActivityController<MarriageListActivity> list = JobSteps.open(dating, MarriageListActivity.class);
        View root = list.get().getWindow().getDecorView();
        JobSteps.tap(root, "我喜欢");
        StandinHelper.waitFor(() -> JobSteps.find(((ViewGroup) list.get().findViewById(R.id.marrage_select_contact_pager)).getChildAt(2), "小美") != null, 20000);
    }

    /** Another user who opened the dating app on her phone (her account made from the start, her app's first use as it sends it). */
    private static void datingUser(String phone, String nickname) throws Exception {
        JobSteps.createAccount(phone, nickname, "abc123").pause().stop().destroy();
        assertEquals(200, call(phone, "sapi:initUserInfo", "{}").getInt("code"));
    }

    /** The discover tab's 爱情签到 on first use: the init screen's OK opens the dating screen. */
    private static ActivityController<MarriageDatingActivity> datingScreen(ActivityController<HomeTabsActivity> home) throws Exception {
        JobSteps.openApp(home, "爱情签到");
        ActivityController<MarriageInitUserInfoActivity> init = JobSteps.open(home, MarriageInitUserInfoActivity.class);
        JobSteps.tap(init.get(), R.id.marriage_init_uesr_newxt_btn);
        return JobSteps.open(init, MarriageDatingActivity.class);
    }

    private static JSONObject call(String phone, String route, String body) throws Exception {
        return new JSONObject(StandinHelper.asUser(phone, route, body));
    }
}
