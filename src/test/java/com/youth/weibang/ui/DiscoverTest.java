package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.webkit.WebView;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.common.SecurityPreferences;

import org.acra.ACRA;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The discover tab: its application list (the stand-in's data file) and the apps it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class DiscoverTest {

    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    /** The app's entry as the stand-in holds it for this user. */
    static JSONObject serverApp(String phone, String id) throws Exception {
        JSONArray apps = new JSONObject(StandinHelper.asUser(phone, "api.systemHandler.getApplicationList", "{}")).getJSONObject("data").getJSONArray("applicationList");
        for (int i = 0; i < apps.length(); i++) if (id.equals(apps.getJSONObject(i).getString("id"))) return apps.getJSONObject(i);
        return null;
    }

    /** Org news: the newest item of the newspaper opens its page; cancelling the subscription takes the app off the tab. */
    @Test
    public void orgNews() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13529000001", "小发", "abc123");
        JobSteps.openApp(home, "单位新闻");
        ActivityController<ApplicationContentActivity> news = JobSteps.open(home, ApplicationContentActivity.class);
        View root = news.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(root, "希望工程助学金发放") != null, 20000);
        JobSteps.tap(root, "希望工程助学金发放");
        Intent page = shadowOf(news.get()).getNextStartedActivity();
        assertEquals(OrgNewsDetailActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<OrgNewsDetailActivity> detail = Robolectric.buildActivity(OrgNewsDetailActivity.class, page).setup();
        WebView web = (WebView) detail.get().findViewById(R.id.webView_video_play);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("/res/news.html?id=17", url.substring(url.indexOf("/res/")));
        detail.pause().stop().destroy();

        JobSteps.tap(news.get(), R.id.header_right_iv);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        StandinHelper.waitFor(news.get()::isFinishing, 20000);
        assertEquals(2, serverApp("13529000001", "app_org_news").getInt("subStatus"));
        news.pause().stop().destroy();
        home.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(JobSteps.find(home.get().getWindow().getDecorView(), "单位新闻"));
    }

    /** A user's touch on a control that answers touches, not clicks (a switch): down and up at its middle. */
    private static void touch(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isShown() && view.isEnabled() && view.getWidth() > 0 && view.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** App management from the tab's menu: switching on an app that is off by default subscribes it; the tab then lists and opens it. */
    @Test
    public void subscribeApp() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13529000002", "小订", "abc123");
        JobSteps.tab(home, 3);
        View tab = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[3]).getView();
        assertNull(JobSteps.find(tab, "我的推荐服务"));
        String synced = SecurityPreferences.getSyncAppList(home.get());
        JobSteps.tap(tab.findViewById(R.id.header_right_iv));
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "应用管理");
        ActivityController<ApplicationListActivity> manage = JobSteps.open(home, ApplicationListActivity.class);
        ListView apps = (ListView) manage.get().findViewById(R.id.activity_applist_listview);
        StandinHelper.waitFor(() -> !synced.equals(SecurityPreferences.getSyncAppList(home.get())), 20000);   // the screen's own fetch has come
        JobSteps.scrollTo(apps, "我的推荐服务");
        View row = JobSteps.find(apps, "我的推荐服务");
        while (row.getParent() != apps) row = (View) row.getParent();
        touch(row.findViewById(R.id.app_item_checkbox));
        StandinHelper.waitFor(() -> serverApp("13529000002", "app_subs").getInt("subStatus") == 1, 20000);

        manage.get().onBackPressed();
        manage.pause().stop().destroy();
        home.restart().resume();
        JobSteps.openApp(home, "我的推荐服务");
        JobSteps.open(home, YouthQuoraListActivity.class);
    }
}
