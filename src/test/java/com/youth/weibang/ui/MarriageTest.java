package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.marriage.ui.MarriageAddActionActivity;
import com.youth.weibang.marriage.ui.MarriageDatingActivity;
import com.youth.weibang.marriage.ui.MarriageEditInfoActivity;
import com.youth.weibang.marriage.ui.MarriageGreetListActivity;
import com.youth.weibang.marriage.ui.MarriageInitUserInfoActivity;
import com.youth.weibang.marriage.ui.MarriageListActivity;
import com.youth.weibang.marriage.ui.MarriagePersionDetailActivity;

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
            if (tab[1].equals("session")) assertTrue(JobSteps.find(root, "暂无消息") != null);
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

    /** A suggested user's detail from her card; 喜欢 offers a greeting: an empty one is refused with the code's message, a typed one is sent. */
    @Test
    public void detailAndGreet() throws Exception {
        datingUser("13530000005", "小雅");
        ActivityController<MarriageDatingActivity> dating = datingScreen(JobSteps.logIn("13530000006", "小杰", "abc123"));
        View cards = dating.get().getSupportFragmentManager().findFragmentByTag("suggest").getView().findViewById(R.id.swipe_view);
        StandinHelper.waitFor(() -> JobSteps.find(cards, "小雅") != null, 20000);
        touch(cards);
        ActivityController<MarriagePersionDetailActivity> detail = JobSteps.open(dating, MarriagePersionDetailActivity.class);
        View root = detail.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(root.findViewById(R.id.marriage_user_info_layout), "小雅") != null, 20000);

        JobSteps.tap(root, "喜欢");
        StandinHelper.waitFor(() -> ShadowDialog.getLatestDialog() != null && JobSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去打招呼") != null, 20000);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去打招呼");
        Dialog greet = ShadowDialog.getLatestDialog();
        JobSteps.tap(greet.findViewById(R.id.dialog_normal_edit_text_sure_btn));
        assertEquals("请输入打招呼内容", ShadowToast.getTextOfLatestToast());
        JobSteps.type(greet.findViewById(R.id.dialog_normal_edit_text_editer), "你好，一起去爬山吗");
        JobSteps.tap(greet.findViewById(R.id.dialog_normal_edit_text_sure_btn));
        StandinHelper.waitFor(() -> call("13530000005", "sapi:getLikeMeMarriageUserList", "{}").toString().contains("\"sayHelloText\":\"你好，一起去爬山吗\""), 20000);
    }

    /** On a suggested user's detail, 不喜欢 passes her (the stand-in's pass list) and 跳过 leaves her undecided (its wait list). */
    @Test
    public void dislikeAndSkip() throws Exception {
        datingUser("13530000010", "小雪");
        ActivityController<MarriageDatingActivity> dating = datingScreen(JobSteps.logIn("13530000011", "小林", "abc123"));
        View cards = dating.get().getSupportFragmentManager().findFragmentByTag("suggest").getView().findViewById(R.id.swipe_view);
        StandinHelper.waitFor(() -> JobSteps.find(cards, "小雪") != null, 20000);
        touch(cards);
        ActivityController<MarriagePersionDetailActivity> detail = JobSteps.open(dating, MarriagePersionDetailActivity.class);
        View root = detail.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(root.findViewById(R.id.marriage_user_info_layout), "小雪") != null, 20000);

        JobSteps.tap(root, "不喜欢");
        StandinHelper.waitFor(() -> call("13530000011", "sapi:getPassMarriageUserList", "{}").toString().contains("小雪"), 20000);
        StandinHelper.waitFor(() -> !root.findViewById(R.id.disLike_layout).isEnabled(), 20000);   // the reply shown
        JobSteps.tap(root, "跳过");
        StandinHelper.waitFor(() -> call("13530000011", "sapi:getWaitMarriageUserList", "{}").toString().contains("小雪"), 20000);
    }

    /**
     * A user who has used dating goes straight to the dating screen; the greeting another user sent her waits under 喜欢我 in the
     * list, its count opens it in the greeting list, and from it she answers: she likes him back, and they are matched.
     */
    @Test
    public void greetListAndAnswer() throws Exception {
        datingUser("13530000007", "小峰");
        ActivityController<LoginActivity> login = JobSteps.createAccount("13530000008", "小琳", "abc123");
        assertEquals(200, call("13530000008", "sapi:initUserInfo", "{}").getInt("code"));   // she opened the dating app on her other phone
        String her = call("13530000008", "sapi:getMyMarriageUserInfo", "{}").getJSONObject("data").getString("uid");
        call("13530000007", "sapi:marriageLike", "{optUid:'" + her + "'}");
        call("13530000007", "sapi:sayHello", "{optUid:'" + her + "', text:'周末有空吗'}");

        ActivityController<HomeTabsActivity> home = JobSteps.logIn(login);
        StandinHelper.waitFor(() -> SecurityPreferences.getBoolean(home.get(), SecurityPreferences.securityPrefsName, "isUsedMarriage"), 20000);
        JobSteps.openApp(home, "爱情签到");
        ActivityController<MarriageDatingActivity> dating = JobSteps.open(home, MarriageDatingActivity.class);

        JobSteps.tap(dating.get().getSupportFragmentManager().findFragmentByTag("suggest").getView().findViewById(R.id.header_right_second_iv));
        ActivityController<MarriageListActivity> list = JobSteps.open(dating, MarriageListActivity.class);
        JobSteps.tap(list.get().getWindow().getDecorView(), "喜欢我");
        View likeMe = ((ViewGroup) list.get().findViewById(R.id.marrage_select_contact_pager)).getChildAt(1);
        StandinHelper.waitFor(() -> JobSteps.find(likeMe, "小峰") != null, 20000);
        assertEquals(list.get().getString(R.string.wb_like), ((TextView) likeMe.findViewById(R.id.user_list_item_like_ptv)).getText().toString());   // undecided: the outline icon
        JobSteps.tap(likeMe.findViewById(R.id.user_list_item_call_tv));
        ActivityController<MarriageGreetListActivity> greets = JobSteps.open(list, MarriageGreetListActivity.class);
        View root = greets.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(root, "周末有空吗") != null, 20000);
        assertTrue(JobSteps.find(root, "打招呼详情(1)") != null);

        JobSteps.tap(root, "周末有空吗");
        ActivityController<MarriagePersionDetailActivity> detail = JobSteps.open(greets, MarriagePersionDetailActivity.class);
        StandinHelper.waitFor(() -> JobSteps.find(detail.get().findViewById(R.id.marriage_user_info_layout), "小峰") != null, 20000);
        JobSteps.tap(detail.get().getWindow().getDecorView(), "喜欢");
        StandinHelper.waitFor(() -> call("13530000007", "sapi:getMatchMarriageUserList", "{}").toString().contains("小琳"), 20000);
    }

    /** The activities tab's menu adds an activity the operator offers (its first entry, for a user with the authority); the tab then lists it. */
    @Test
    public void addAction() throws Exception {
        ActivityController<MarriageDatingActivity> dating = datingScreen(JobSteps.logIn("13530000009", "小动", "abc123"));
        View root = dating.get().getWindow().getDecorView();
        JobSteps.tap(root, "动态");
        View actions = dating.get().getSupportFragmentManager().findFragmentByTag("action").getView();
        JobSteps.tap(actions.findViewById(R.id.header_right_iv));
        Dialog menu = JobSteps.listMenu();   // the menu; the home's help dialog, 2 s after it starts, may come after it
        JobSteps.tap(((ViewGroup) menu.findViewById(R.id.dialog_list_lv)).getChildAt(0));
        ActivityController<MarriageAddActionActivity> add = JobSteps.open(dating, MarriageAddActionActivity.class);
        View list = add.get().findViewById(R.id.list_view);
        StandinHelper.waitFor(() -> JobSteps.find(list, "周末登山联谊") != null, 20000);
        JobSteps.tap(list, "周末登山联谊");
        JobSteps.tap(add.get(), R.id.header_right_text);
        StandinHelper.waitFor(add.get()::isFinishing, 20000);

        add.pause().stop().destroy();
        dating.restart().resume();
        StandinHelper.waitFor(() -> JobSteps.find(actions, "周末登山联谊") != null, 20000);
        assertTrue(call("13530000009", "sapi:getMobileClientMarriageActionList", "{whenFlag:'first'}").toString().contains("ma_hike"));
    }

    /** A user's touch (down and up at its middle) on a view that answers touches rather than clicks: the card stack. */
    private static void touch(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 3f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 3f, 0));
        shadowOf(Looper.getMainLooper()).idle();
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
