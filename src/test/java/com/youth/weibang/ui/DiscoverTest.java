package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AppListDef;
import com.youth.weibang.library.zxing.CaptureActivity;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.webjs.WebViewNormalActivity;
import com.youth.weibang.youthbuildcloud.ui.SelectTopicIconActivity;
import com.youth.weibang.youthbuildcloud.ui.TopicActionCreateTypeListActivity;
import com.youth.weibang.youthbuildcloud.ui.TopicActionListActivity;
import com.youth.weibang.youthbuildcloud.ui.TopicDetailActivity;
import com.youth.weibang.youthbuildcloud.ui.TopicEditActivity;
import com.youth.weibang.youthbuildcloud.ui.TopicListActivity;
import com.youth.weibang.youthbuildcloud.ui.TopicPublishSettingActivity;
import com.youth.weibang.youthbuildcloud.ui.YouthCloudListActivity;

import org.acra.ACRA;
import org.json.JSONArray;
import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowWebView;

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
        // Each screen fetches the whole list and a reply overwrites the stored one: the user lets each load before the next step,
        // else a late reply from before the subscription takes it back. The home screen's own fetch first, then the tab's.
        StandinHelper.waitFor(() -> AppListDef.getDbAppList().size() > 0, 20000);
        JobSteps.tab(home, 3);
        View tab = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[3]).getView();
        StandinHelper.waitFor(() -> !TextUtils.isEmpty(SecurityPreferences.getSyncAppList(home.get())), 20000);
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
        StandinHelper.waitFor(() -> AppListDef.getDbAppDef("app_subs").isSubscribe(), 20000);   // the reply has come (the list redraws from it)
        assertEquals(1, serverApp("13529000002", "app_subs").getInt("subStatus"));

        manage.get().onBackPressed();
        manage.pause().stop().destroy();
        home.restart().resume();
        JobSteps.openApp(home, "我的推荐服务");
        ActivityController<YouthQuoraListActivity> subs = JobSteps.open(home, YouthQuoraListActivity.class);
        assertNotNull(JobSteps.find(subs.get().getWindow().getDecorView(), "推荐网页"));
    }

    /** Back from a screen to the home tabs. */
    private static void back(ActivityController<HomeTabsActivity> home, ActivityController<?> screen) {
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        home.restart().resume();
    }

    /** The scan, donation, live and youth web entries each open their screen; the youth web page's close link closes it. */
    @Test
    public void appEntries() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13529000003", "小入", "abc123");
        JobSteps.openApp(home, "扫一扫");
        back(home, JobSteps.open(home, CaptureActivity.class));
        JobSteps.openApp(home, "会员捐赠");
        back(home, JobSteps.open(home, DonationListActivity.class));

        JobSteps.openApp(home, "视频直播");
        ActivityController<WebUrlDetailActivity> live = JobSteps.open(home, WebUrlDetailActivity.class);
        String url = shadowOf((WebView) live.get().findViewById(R.id.webView_video_play)).getLastLoadedUrl();
        assertTrue(url, url.contains("/res/live.html/"));
        back(home, live);

        JobSteps.openApp(home, "青年之声");
        ActivityController<YouthQuoraListActivity> quora = JobSteps.open(home, YouthQuoraListActivity.class);
        JobSteps.tap(quora.get().getWindow().getDecorView(), "青年问途");
        ActivityController<WebViewNormalActivity> web = JobSteps.open(quora, WebViewNormalActivity.class);
        WebView page = (WebView) web.get().findViewById(R.id.webView_video_play);
        String loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/res/qnzs.html?uid=" + SyncManager.getUid()));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, loaded.substring(0, loaded.lastIndexOf('/') + 1) + "ceu53z4zmxaxczqk");
        assertTrue(web.get().isFinishing());
    }

    /** A web app's page with the JS bridge: the page (stand-in's bridge.html) sets the header and asks for the user; the answer goes back to it. */
    @Test
    public void webBridge() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13529000004", "小网", "abc123");
        JobSteps.openApp(home, "网页应用");
        ActivityController<WebUrlDetailActivity> web = JobSteps.open(home, WebUrlDetailActivity.class);
        WebView page = (WebView) web.get().findViewById(R.id.webView_video_play);
        ShadowWebView browser = shadowOf(page);
        String url = browser.getLastLoadedUrl();
        assertTrue(url, url.contains("/res/bridge.html"));

        // What the page's script does once loaded: two bridge calls.
        JobSteps.bridgeCalls(page, "[{\"handlerName\":\"handleSetHeaderText\",\"data\":{\"title\":\"网页应用首页\"}},"
                + "{\"handlerName\":\"handleGetUserInfo\",\"data\":{},\"callbackId\":\"cb_1\"}]");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(JobSteps.find(web.get().getWindow().getDecorView(), "网页应用首页"));
        String answer = browser.getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("WebViewJavascriptBridge._handleMessageFromObjC(") && answer.contains("cb_1") && answer.contains("小网"));

        // The page's input boxes, given text and no placeholder: the text stays in the box.
        for (String handler : new String[]{"handleInputConfirm", "handleVariableInputConfirm"}) {
            JobSteps.bridgeCalls(page, "[{\"handlerName\":\"" + handler + "\",\"data\":{\"title\":\"留言\",\"content\":\"草稿\"}}]");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(handler, "草稿", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.input_dialog_et)).getText().toString());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // The page's file input with the storage permission refused: the page gets its answer (none), so a later file input opens.
        android.net.Uri[][] got = {new android.net.Uri[0]};
        assertTrue(browser.getWebChromeClient().onShowFileChooser(page, value -> got[0] = value, null));
        web.get().onRequestPermissionsResult(40, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertNull(got[0]);

        // A link to an outside site (its address names this server only as the way back), which the view loads itself: the bridge answers it nothing.
        browser.getWebViewClient().shouldOverrideUrlLoading(page, "https://outside.example/share?back=" + url);
        JobSteps.bridgeCalls(page, "[{\"handlerName\":\"handleGetUserInfo\",\"data\":{},\"callbackId\":\"cb_2\"}]");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(browser.getLastEvaluatedJavascript().contains("cb_2"));
    }

    /** A file that a web page offers (its bridge call handlePreviewWebFile): the file screen shows it, 下载 and 是 fetch it from the stand-in into the downloads folder, 查看 opens it. */
    @Test
    public void webPageFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13529000031", "小档", "abc123");
        JobSteps.openApp(home, "网页应用");
        ActivityController<WebUrlDetailActivity> web = JobSteps.open(home, WebUrlDetailActivity.class);
        WebView page = (WebView) web.get().findViewById(R.id.webView_video_play);
        String url = shadowOf(page).getLastLoadedUrl();
        JSONObject offered = new JSONObject().put("fileName", "sample.mp4").put("fileUrl", url.substring(0, url.indexOf("/res/")) + "/res/sample.mp4")
                .put("fileSize", 24).put("fileTime", System.currentTimeMillis()).put("pageTitle", "网页应用");
        JobSteps.bridgeCalls(page, "[{\"handlerName\":\"handlePreviewWebFile\",\"data\":" + offered + "}]");
        ActivityController<FileDownloadActivity> file = JobSteps.open(web, FileDownloadActivity.class);
        assertEquals("sample.mp4", ((TextView) file.get().findViewById(R.id.file_download_name_tv)).getText().toString());

        JobSteps.tap(file.get().getWindow().getDecorView(), "下载");
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        StandinHelper.waitFor(() -> "下载成功，可到\"更多-我的下载中\"查看".equals(ShadowToast.getTextOfLatestToast()), 20000);
        java.io.File got = new java.io.File(com.youth.weibang.util.CacheFileHelper.getDownloadsDirectory(file.get()), "sample.mp4");
        assertEquals(24, got.length());
        JobSteps.tap(file.get().getWindow().getDecorView(), "查看");
        Intent open = shadowOf(file.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
    }

    /** The shop entry: its address is one the settings send to the Youzan screen, which opens the shop page; a file the page asks for reaches it. */
    @Test
    public void youzanShop() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13529000005", "小店", "abc123");
        JobSteps.openApp(home, "商城");
        ActivityController<YouzanActivity> shop = JobSteps.open(home, YouzanActivity.class);
        assertNotNull(JobSteps.find(shop.get().getWindow().getDecorView(), "商城"));
        WebView browser = (WebView) ((ViewGroup) shop.get().findViewById(R.id.youzan_hybrid_container)).getChildAt(0);
        String url = shadowOf(browser).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/res/shop.html"));

        // the page asks for a file (its file input, as the web view hands it on): the picked file reaches the page
        android.net.Uri[][] got = new android.net.Uri[1][];
        assertTrue(shadowOf(browser).getWebChromeClient().onShowFileChooser(browser, value -> got[0] = value, null));
        Intent chooser = shadowOf(shop.get()).peekNextStartedActivity();
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/7");
        shadowOf(shop.get()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertNotNull(got[0]);
        assertEquals(picked, got[0][0]);
    }

    /** Authorizations: a grant the user gave a third-party client (on the service's authorize page) is listed under the tab's menu; deleting it ends it. */
    @Test
    public void authorizations() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13529000006", "小权", "abc123");
        StandinHelper.asUser("13529000006", "oauth2/authorize", "{\"client_id\":\"client_library\"}");
        JobSteps.tab(home, 3);
        JobSteps.tap(home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[3]).getView().findViewById(R.id.header_right_iv));
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "授权管理");
        ActivityController<AuthorizationManageActivity> list = JobSteps.open(home, AuthorizationManageActivity.class);
        View root = list.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(root, "青年图书馆") != null, 20000);
        JobSteps.tap(root, "青年图书馆");
        Intent request = shadowOf(list.get()).peekNextStartedActivity();
        ActivityController<AuthorizationAppDetailActivity> detail = JobSteps.open(list, AuthorizationAppDetailActivity.class);
        assertNotNull(JobSteps.find(detail.get().getWindow().getDecorView(), "获得你的公开信息（昵称、头像）"));
        JobSteps.tap(detail.get().getWindow().getDecorView(), "删除授权");
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        StandinHelper.waitFor(detail.get()::isFinishing, 20000);
        assertEquals("[]", new JSONObject(StandinHelper.asUser("13529000006", "sapi:getOauth2AuthorizedStatusList", "{}")).getJSONObject("data").getJSONArray("appAuthorizeList").toString());

        detail.pause().stop().destroy();
        list.restart();
        shadowOf(list.get()).receiveResult(request, shadowOf(detail.get()).getResultCode(), shadowOf(detail.get()).getResultIntent());
        list.resume();
        StandinHelper.waitFor(() -> JobSteps.find(root, "暂无内容") != null, 20000);
    }

    /** A new account that the stand-in holds an organisation for (made as its own screens would), logged in to the home tabs. */
    private static ActivityController<HomeTabsActivity> logInWithOrg(String phone, String nickname, String org) throws Exception {
        ActivityController<LoginActivity> login = JobSteps.createAccount(phone, nickname, "abc123");
        StandinHelper.asUser(phone, "api.orgHandler.create_org", "{\"org_name\":\"" + org + "\",\"org_full_name\":\"" + org + "\",\"administrative_id\":\"110101\"}");
        return JobSteps.logIn(login);
    }

    /** Taps a field that opens the input screen, types the text there, OK; the result goes back to the screen. */
    private static void input(ActivityController<? extends Activity> screen, int field, String text) throws Exception {
        JobSteps.tap(screen.get(), field);
        Intent request = shadowOf(screen.get()).peekNextStartedActivity();
        ActivityController<InputActivity> input = JobSteps.open(screen, InputActivity.class);
        JobSteps.type(input.get(), R.id.settings_modify_et, text);
        JobSteps.tap(input.get(), R.id.header_right_iv);
        back(screen, request, input);
    }

    /** A screen started for a result has finished: the one that started it comes back with the result. */
    private static void back(ActivityController<? extends Activity> screen, Intent request, ActivityController<? extends Activity> done) {
        assertTrue(done.get().isFinishing());
        done.pause().stop().destroy();
        screen.restart();
        shadowOf(screen.get()).receiveResult(request, shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
        screen.resume();
    }

    /** A topic of the user's organisation (saving it empty is refused): created from the topics app's menu with its org, title, icon and text; its detail opens. */
    @Test
    public void createTopic() throws Exception {
        ActivityController<HomeTabsActivity> home = logInWithOrg("13529000007", "小题", "青年读书会");
        JobSteps.openApp(home, "主题活动");
        ActivityController<TopicListActivity> list = JobSteps.open(home, TopicListActivity.class);
        StandinHelper.waitFor(() -> JobSteps.find(list.get().getWindow().getDecorView(), "暂无内容") != null, 20000);
        JobSteps.tap(list.get().getWindow().getDecorView(), "创建主题");
        ActivityController<TopicEditActivity> edit = JobSteps.open(list, TopicEditActivity.class);
        JobSteps.tap(edit.get().getWindow().getDecorView(), "保存");   // nothing filled in yet
        assertEquals("请选择所属组织", ShadowToast.getTextOfLatestToast());

        JobSteps.tap(edit.get(), R.id.topic_setting_org_view);
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "添加");
        assertEquals("青年读书会", ((TextView) edit.get().findViewById(R.id.topic_setting_org_tv)).getText().toString());
        input(edit, R.id.topic_setting_title_view, "春季读书月");
        touch(edit.get().findViewById(R.id.topic_eidt_share_cb));   // sharing on before the icon is chosen
        JobSteps.tap(edit.get(), R.id.topic_setting_iamge_view);
        Intent request = shadowOf(edit.get()).peekNextStartedActivity();
        ActivityController<SelectTopicIconActivity> icons = JobSteps.open(edit, SelectTopicIconActivity.class);
        View iconList = icons.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(iconList, "学习") != null, 20000);
        JobSteps.tap(iconList, "学习");
        JobSteps.tap(icons.get(), R.id.header_right_iv);
        back(edit, request, icons);
        assertEquals("学习", ((TextView) edit.get().findViewById(R.id.topic_setting_image_tv)).getText().toString());
        input(edit, R.id.topic_setting_maintext_view, "每周读一本好书");

        JobSteps.tap(edit.get().getWindow().getDecorView(), "保存");
        ActivityController<TopicDetailActivity> detail = JobSteps.open(edit, TopicDetailActivity.class);
        StandinHelper.waitFor(() -> JobSteps.find(detail.get().getWindow().getDecorView(), "每周读一本好书") != null, 20000);
        JSONObject topics = new JSONObject(StandinHelper.asUser("13529000007", "sapi:getCurrencyList", "{\"currencyType\":\"TopicList\"}")).getJSONObject("data");
        assertEquals("春季读书月", topics.getJSONArray("currencyItems").getJSONObject(0).getString("title"));
        String topicId = topics.getJSONArray("currencyItems").getJSONObject(0).getString("id");
        JSONObject saved = new JSONObject(StandinHelper.asUser("13529000007", "sapi:getTopicDetail", "{\"topicId\":\"" + topicId + "\"}"));
        assertEquals(1, saved.getJSONObject("data").getJSONObject("topicDetail").getInt("allowShare"));   // kept through the icon choice
    }

    /** A topic that the user made in his organisation (as the topic editor makes it), opened from the topics app. */
    private static ActivityController<TopicDetailActivity> openTopic(ActivityController<HomeTabsActivity> home, String phone, String name) throws Exception {
        String orgId = new JSONObject(StandinHelper.asUser(phone, "api.initSysHandler.contacts_sync", "{}")).getJSONObject("data").getJSONArray("org_list").getJSONObject(0).getString("org_id");
        StandinHelper.asUser(phone, "sapi:createTopic", "{\"orgId\":\"" + orgId + "\",\"name\":\"" + name + "\",\"description\":\"主题正文\",\"iconType\":\"topic_study\"}");
        StandinHelper.asUser(phone, "api.noticeBoardHandler.send_org_notice_board_text_40", "{\"org_id\":\"" + orgId + "\",\"org_notice_board_title\":\"读书分享会\",\"org_notice_board_content\":\"周六下午\"}");
        JobSteps.openApp(home, "主题活动");
        ActivityController<TopicListActivity> list = JobSteps.open(home, TopicListActivity.class);
        StandinHelper.waitFor(() -> JobSteps.find(list.get().getWindow().getDecorView(), name) != null, 20000);
        JobSteps.tap(list.get().getWindow().getDecorView(), name);
        ActivityController<TopicDetailActivity> detail = JobSteps.open(list, TopicDetailActivity.class);
        StandinHelper.waitFor(() -> JobSteps.find(detail.get().getWindow().getDecorView(), "主题正文") != null, 20000);
        return detail;
    }

    /** The topic detail's menu item. */
    private static void topicMenu(ActivityController<TopicDetailActivity> detail, String item) {
        JobSteps.tap(detail.get(), R.id.header_right_iv);
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
    }

    /**
     * A topic's resources: one of the org's notices linked to it from the existing resources. (The topic detail's list can't show
     * them: its tag colour is a blank literal, Color.parseColor(""), in TopicDetailAdapter.)
     */
    @Test
    public void topicResources() throws Exception {
        ActivityController<HomeTabsActivity> home = logInWithOrg("13529000008", "小资", "青年书社");
        ActivityController<TopicDetailActivity> detail = openTopic(home, "13529000008", "读书月");
        topicMenu(detail, "关联已有资源");
        ActivityController<TopicActionListActivity> link = JobSteps.open(detail, TopicActionListActivity.class);
        View root = link.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(root, "[公告]读书分享会") != null, 20000);
        JobSteps.tap(root, "[公告]读书分享会");
        JobSteps.tap(link.get(), R.id.header_right_iv);
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        StandinHelper.waitFor(link.get()::isFinishing, 20000);

        String topicId = detail.get().getIntent().getStringExtra("gbdjek.intent.extra.ID");
        JSONObject linked = new JSONObject(StandinHelper.asUser("13529000008", "sapi:getCurrencyList", "{\"currencyType\":\"TopActivityList\",\"currencyId\":\"" + topicId + "\"}"));
        assertEquals("读书分享会", linked.getJSONObject("data").getJSONArray("currencyItems").getJSONObject(0).getString("title"));
    }

    /** Publishing a topic: switched on in its publish settings, then a notice sent to the org's members; the kinds of new resources are offered. */
    @Test
    public void publishTopic() throws Exception {
        ActivityController<HomeTabsActivity> home = logInWithOrg("13529000009", "小发布", "青年跑团");
        ActivityController<TopicDetailActivity> detail = openTopic(home, "13529000009", "晨跑月");
        topicMenu(detail, "发布主题");
        ActivityController<TopicPublishSettingActivity> publish = JobSteps.open(detail, TopicPublishSettingActivity.class);
        touch(publish.get().findViewById(R.id.publish_setting_valid_cb));
        View send = publish.get().findViewById(R.id.publish_setting_send_btn);
        StandinHelper.waitFor(send::isEnabled, 20000);
        JobSteps.tap(send);
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        StandinHelper.waitFor(() -> JobSteps.find(publish.get().getWindow().getDecorView(), "已发送通知1次，通知1人") != null, 20000);

        publish.get().onBackPressed();
        publish.pause().stop().destroy();
        detail.restart().resume();
        topicMenu(detail, "创建新资源");
        ActivityController<TopicActionCreateTypeListActivity> kinds = JobSteps.open(detail, TopicActionCreateTypeListActivity.class);
        StandinHelper.waitFor(() -> JobSteps.find(kinds.get().getWindow().getDecorView(), "文本公告") != null, 20000);
    }

    /** The youth cloud app lists the stand-in's youth cloud news; a news item opens its page. */
    @Test
    public void youthCloudNews() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13529000010", "小云", "abc123");
        JobSteps.openApp(home, "青年云");
        ActivityController<YouthCloudListActivity> news = JobSteps.open(home, YouthCloudListActivity.class);
        View root = news.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(root, "全市青年志愿服务数据发布") != null, 20000);
        JobSteps.tap(root, "全市青年志愿服务数据发布");
        ActivityController<WebViewNormalActivity> page = JobSteps.open(news, WebViewNormalActivity.class);
        String url = shadowOf((WebView) page.get().findViewById(R.id.webView_video_play)).getLastLoadedUrl();
        assertTrue(url, url.contains("/res/news.html?id=cloud_2"));

        // The page's file input with the storage permission refused: the page gets its answer (none), so a later file input opens.
        WebView view = (WebView) page.get().findViewById(R.id.webView_video_play);
        android.net.Uri[][] got = {new android.net.Uri[0]};
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, value -> got[0] = value, null));
        page.get().onRequestPermissionsResult(40, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertNull(got[0]);
    }

    /** A meeting activity made from the org's menu in the contacts: its name, then its session, where a message goes to the stand-in. */
    @Test
    public void meetingActivity() throws Exception {
        ActivityController<HomeTabsActivity> home = logInWithOrg("13529000011", "小会", "青年议事会");
        JobSteps.tab(home, 2);
        View contacts = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[2]).getView();
        JobSteps.tap(contacts, "组织");
        StandinHelper.waitFor(() -> JobSteps.find(contacts, "青年议事会") != null, 20000);
        JobSteps.longPress(JobSteps.find(contacts, "青年议事会"));
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "创建会议活动");
        ActivityController<ActionConfigActivity> config = JobSteps.open(home, ActionConfigActivity.class);
        JobSteps.type(config.get(), R.id.action_config_name_et, "月度例会");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JobSteps.tap(config.get().getWindow().getDecorView(), "创建");
        ActivityController<ActionSessionActivity1> session = JobSteps.open(config, ActionSessionActivity1.class);
        JobSteps.type(session.get(), R.id.input_et, "请准时参加");
        JobSteps.tap(session.get(), R.id.input_text_tv);
        StandinHelper.waitFor(() -> JobSteps.find(session.get().getWindow().getDecorView(), "请准时参加") != null, 20000);
        String actionId = session.get().getIntent().getStringExtra("gbdjek.intent.action.ACTION_ID");
        JSONObject members = new JSONObject(StandinHelper.asUser("13529000011", "api.activityHandler.get_activity_user_list", "{\"activity_id\":\"" + actionId + "\"}"));
        assertEquals(SyncManager.getUid(), members.getJSONObject("data").getJSONArray("user_list").getJSONObject(0).getString("uid"));
        assertNotNull(JobSteps.find(session.get().getWindow().getDecorView(), "小会创建了活动「月度例会」"));
    }

    /** Members banned from posting: one banned from a notice comment is listed in the org's detail; his detail opens the banned position message at its place and lifts the ban. */
    @Test
    public void bannedUsers() throws Exception {
        JobSteps.createAccount("13529000013", "小禁", "abc123");
        String banned = new JSONObject(StandinHelper.asUser("13529000013", "api.systemHandler.getUserDetail", "{}")).getJSONObject("data").getJSONObject("user_info").getString("uid");
        ActivityController<HomeTabsActivity> home = logInWithOrg("13529000014", "小管", "青年合唱团");
        String orgId = new JSONObject(StandinHelper.asUser("13529000014", "api.initSysHandler.contacts_sync", "{}")).getJSONObject("data").getJSONArray("org_list").getJSONObject(0).getString("org_id");
        StandinHelper.asUser("13529000014", "api.orgHandler.add_org_users_by_uids", "{\"org_id\":\"" + orgId + "\",\"uids\":[\"" + banned + "\"]}");
        StandinHelper.asUser("13529000014", "api.orgNoticeHandler.set_banned_to_post_by_notice_comment", "{\"org_id\":\"" + orgId + "\",\"btp_uid\":\"" + banned
                + "\",\"enter_type\":2,\"enter_title\":\"排练通知\",\"btp_content\":{\"msg_id\":\"m1\",\"sender_uid\":\"" + banned + "\",\"msg_type\":129,\"send_time\":1,\"pos\":{\"gps\":[31.23,121.47],\"address\":\"人民广场\"}}}");
        JobSteps.tab(home, 2);
        View contacts = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[2]).getView();
        JobSteps.tap(contacts, "组织");
        StandinHelper.waitFor(() -> JobSteps.find(contacts, "青年合唱团") != null, 20000);
        JobSteps.longPress(JobSteps.find(contacts, "青年合唱团"));
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "组织详情");
        ActivityController<OrgDetailActivity> detail = JobSteps.open(home, OrgDetailActivity.class);
        StandinHelper.waitFor(() -> detail.get().findViewById(R.id.org_info_setting_banned_view).isShown(), 20000);
        JobSteps.tap(detail.get(), R.id.org_info_setting_banned_view);
        ActivityController<BtpUserListActivity> list = JobSteps.open(detail, BtpUserListActivity.class);
        StandinHelper.waitFor(() -> JobSteps.find(list.get().getWindow().getDecorView(), "小禁") != null, 20000);
        JobSteps.tap(list.get().getWindow().getDecorView(), "小禁");
        ActivityController<BtpUserDetailActivity> user = JobSteps.open(list, BtpUserDetailActivity.class);
        assertNotNull(JobSteps.find(user.get().getWindow().getDecorView(), "排练通知"));
        // the banned message is a position: a tap opens it on the map at its place
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        JobSteps.tap(user.get(), R.id.banned_user_pos_view);
        Intent place = shadowOf(user.get()).getNextStartedActivity();
        assertEquals(LocationShareResultActivity.class.getName(), place.getComponent().getClassName());
        assertEquals(31.23, place.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(121.47, place.getDoubleExtra("lng", 0), 1e-9);
        JobSteps.tap(user.get(), R.id.banned_user_btn);
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        StandinHelper.waitFor(user.get()::isFinishing, 20000);
        assertEquals("[]", new JSONObject(StandinHelper.asUser("13529000014", "api.orgNoticeHandler.get_org_banned_to_post_users_3_10_0", "{\"org_id\":\"" + orgId + "\"}"))
                .getJSONObject("data").getJSONArray("banned_to_post_users").toString());
    }

    /** A share page's 分享到公告: the page's bridge call opens the notice settings; published with their defaults, the org holds a notice of the share. */
    @Test
    public void shareToNotice() throws Exception {
        ActivityController<HomeTabsActivity> home = logInWithOrg("13529000015", "小享", "青年志愿队");
        String orgId = new JSONObject(StandinHelper.asUser("13529000015", "api.initSysHandler.contacts_sync", "{}")).getJSONObject("data").getJSONArray("org_list").getJSONObject(0).getString("org_id");
        JobSteps.openApp(home, "分享圈");
        ActivityController<WebUrlDetailActivity> web = JobSteps.open(home, WebUrlDetailActivity.class);
        WebView page = (WebView) web.get().findViewById(R.id.webView_video_play);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("/res/share.html?share_media_id=sm_1"));

        // The page's 分享到公告 tapped: its bridge call.
        JobSteps.bridgeCalls(page, "[{\"handlerName\":\"handleShareToAnnouncement\",\"data\":{\"share_media_id\":\"sm_1\",\"org_id\":\""
                + orgId + "\",\"title\":\"志愿服务招募\",\"type_desc\":\"活动\"}}]");
        ActivityController<OrgShareMediaNoticeSettingsActivity> settings = JobSteps.open(web, OrgShareMediaNoticeSettingsActivity.class);
        JobSteps.tap(settings.get().getWindow().getDecorView(), "发布");
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        StandinHelper.waitFor(settings.get()::isFinishing, 20000);
        JSONObject notice = new JSONObject(StandinHelper.asUser("13529000015", "api.noticeBoardHandler.get_org_notice_board_list_by_org_id_40", "{\"org_id\":\"" + orgId + "\"}"))
                .getJSONObject("data").getJSONArray("org_notice_board_list").getJSONObject(0);
        assertEquals(146, notice.getInt("type"));
        assertEquals("sm_1", notice.getJSONObject("share_media_info").getString("id"));
    }

    private static final String HERE = "{\"lat\":39.915,\"lng\":116.404,\"city_id\":\"131\",\"city_name\":\"北京市\"}";

    /** An account that the operator made a youth Q&A expert (stubs/server/data/quora_experts.json), in the city with this expertise; on the login screen. */
    private static ActivityController<LoginActivity> expert(String phone, String nickname, String expertise) throws Exception {
        ActivityController<LoginActivity> login = JobSteps.createAccount(phone, nickname, "abc123");
        StandinHelper.asUser(phone, "api.tagQnzsAnswerHandler.set_tags_by_uid", "{\"tagNames\":[\"" + expertise + "\"]}");
        StandinHelper.asUser(phone, "api.mapHandler.update_user_city_pos", HERE);
        return login;
    }

    /** The user of this login screen, at the device's fix in the city, logs in and opens the youth map of 青年之声. */
    private static ActivityController<YouthQuoraMapActivity> youthMap(String phone, ActivityController<LoginActivity> login) throws Exception {
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeGpsLocation);
        fix.setLatitude(39.916);
        fix.setLongitude(116.405);
        fix.setCityCode("131");
        fix.setCity("北京市");
        LocationClient.setTestLocation(fix);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandinHelper.asUser(phone, "api.mapHandler.update_user_city_pos", HERE);   // his last place, which his details bring: the map searches his city at once
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(login);
        JobSteps.openApp(home, "青年之声");
        ActivityController<YouthQuoraListActivity> quora = JobSteps.open(home, YouthQuoraListActivity.class);
        JobSteps.tap(quora.get().getWindow().getDecorView(), "青年地图");
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        return JobSteps.open(quora, YouthQuoraMapActivity.class);
    }

    /** Youth Q&A: a question asked on the youth map (an empty one refused) is chosen there and finds the expert near by with that expertise; his chat opens. */
    @Test
    public void youthQuora() throws Exception {
        expert("13529000021", "老师", "心理").pause().stop().destroy();   // the expert's own app, closed
        NoticeTest.Replies loads = new NoticeTest.Replies(WbEvent.ActionType.WB_GET_LABELS);
        ActivityController<YouthQuoraMapActivity> map = youthMap("13529000022", JobSteps.createAccount("13529000022", "小问", "abc123"));

        JobSteps.tap(map.get(), R.id.interest_add_lable_btn);
        Intent request = shadowOf(map.get()).peekNextStartedActivity();
        ActivityController<YouthQuoraLabelManageActivity> ask = JobSteps.open(map, YouthQuoraLabelManageActivity.class);
        // the map's labels and the screen's own have come: each redraws the screen's labels and empties its field
        StandinHelper.waitFor(() -> loads.count == 2, 20000);
        JobSteps.tap(ask.get(), R.id.yq_lable_management_add_btn);
        assertEquals("标签名不能为空", ShadowToast.getTextOfLatestToast());
        JobSteps.type(ask.get(), R.id.yq_lable_management_input_et, "心理");
        JobSteps.tap(ask.get(), R.id.yq_lable_management_add_btn);
        StandinHelper.waitFor(() -> JobSteps.find(ask.get().findViewById(R.id.yq_lable_management_my_lable_group), "心理") != null, 20000);
        assertTrue(StandinHelper.asUser("13529000022", "api.tagQnzsProblemHandler.get_tag_qnzs_problem_info_list_by_uid", "{}").contains("\"tag_qnzs_problem_name\":\"心理\""));
        JobSteps.tap(ask.get(), R.id.header_left_iv);
        back(map, request, ask);
        View labels = map.get().findViewById(R.id.interest_lable_group);
        StandinHelper.waitFor(() -> JobSteps.find(labels, "心理") != null, 20000);
        prompt(map.get(), "找到能为您解答的1人");   // the question asked is the one chosen
        JobSteps.tap(map.get(), R.id.interest_list_btn);
        ActivityController<InterestPersonListActivity> people = JobSteps.open(map, InterestPersonListActivity.class);
        JobSteps.tap(people.get().findViewById(R.id.interest_person_listview), "老师");
        ActivityController<O2OSessionActivity1> chat = JobSteps.open(people, O2OSessionActivity1.class);
        assertNotNull(JobSteps.find(chat.get().getWindow().getDecorView(), "老师"));
    }

    /** Youth Q&A, the asker: the expert recommended on the map shows his expertise in his chat; the asker comments on it (an empty comment refused) and praises it once the expert has written to him. */
    @Test
    public void youthQuoraComment() throws Exception {
        expert("13529000023", "律师", "法律").pause().stop().destroy();
        ActivityController<YouthQuoraMapActivity> map = youthMap("13529000024", JobSteps.createAccount("13529000024", "小评", "abc123"));
        TextView prompt = (TextView) map.get().findViewById(R.id.interest_promp_textview);
        StandinHelper.waitFor(() -> prompt.getText().toString().startsWith("没有选择标签, 推荐"), 20000);   // no question chosen: the experts near by
        JobSteps.tap(map.get(), R.id.interest_list_btn);
        ActivityController<InterestPersonListActivity> people = JobSteps.open(map, InterestPersonListActivity.class);
        JobSteps.tap(people.get().findViewById(R.id.interest_person_listview), "律师");
        ActivityController<O2OSessionActivity1> chat = JobSteps.open(people, O2OSessionActivity1.class);
        StandinHelper.waitFor(() -> JobSteps.find(chat.get().findViewById(R.id.o2o_label_first__label_group), "法律") != null, 20000);
        JobSteps.tap(chat.get(), R.id.header_right_iv);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popmenu_lv);
        JobSteps.tap(menu.getChildAt(0));   // the first row: the expert's labels to rate (its title is blank in the code)
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "法律");
        ActivityController<YouthQuoraCommentsActivity> comments = JobSteps.open(chat, YouthQuoraCommentsActivity.class);
        JobSteps.type(comments.get(), R.id.yq_comment_input_et, " ");
        JobSteps.tap(comments.get(), R.id.yq_comment_send_iv);
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        JobSteps.type(comments.get(), R.id.yq_comment_input_et, "讲得很清楚");
        JobSteps.tap(comments.get(), R.id.yq_comment_send_iv);
        StandinHelper.waitFor(() -> JobSteps.find(comments.get().findViewById(R.id.yq_comment_listview), "讲得很清楚") != null, 20000);

        JobSteps.tap(comments.get(), R.id.yq_comment_zan_layout);
        StandinHelper.waitFor(() -> "对方还没有和您交流过，不能点赞".equals(ShadowToast.getTextOfLatestToast()), 20000);
        StandinHelper.asUser("13529000023", "api.msgHandler.send_msg_by_text", new JSONObject().put("opt_uid", SyncManager.getUid()).put("text", "不客气").toString());
        JobSteps.tap(comments.get(), R.id.yq_comment_zan_layout);
        TextView praised = (TextView) comments.get().findViewById(R.id.yq_comment_zan_tv);
        StandinHelper.waitFor(() -> "1".contentEquals(praised.getText()), 20000);
    }

    /**
     * Youth Q&A, the expert: his map starts on his expertise; its label management shows 专家特长 with his label, whose comments
     * hold an asker's; his 防打扰设置 takes him out of the askers' searches.
     */
    @Test
    public void youthQuoraExpert() throws Exception {
        JobSteps.createAccount("13529000026", "小求", "abc123").pause().stop().destroy();
        ActivityController<LoginActivity> login = expert("13529000025", "导师", "就业");
        String label = new JSONObject(StandinHelper.asUser("13529000025", "api.tagQnzsAnswerHandler.get_tag_qnzs_answer_info_list_by_uid", "{}"))
                .getJSONObject("data").getJSONArray("user_tag_qnzs_answer_relation").getJSONObject(0).getString("_id");
        StandinHelper.asUser("13529000026", "api.tagQnzsAnswerHandler.launch_tag_qnzs_answer_text_comment_by_user_tag_qnzs_answer_id",
                new JSONObject().put("user_tag_qnzs_answer_id", label).put("msg_content", "怎么写简历").toString());
        NoticeTest.Replies loads = new NoticeTest.Replies(WbEvent.ActionType.WB_GET_LABELS);
        ActivityController<YouthQuoraMapActivity> map = youthMap("13529000025", login);
        assertTrue(((android.widget.RadioButton) map.get().findViewById(R.id.interest_radio_do_well)).isChecked());

        JobSteps.tap(map.get(), R.id.header_right_iv);
        JobSteps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "我的标签");
        ActivityController<YouthQuoraLabelManageActivity> manage = JobSteps.open(map, YouthQuoraLabelManageActivity.class);
        assertTrue(((android.widget.RadioButton) manage.get().findViewById(R.id.yq_lable_management_radio_do_well)).isChecked());
        assertNotNull(JobSteps.find(manage.get().getWindow().getDecorView(), "专家特长"));
        View mine = manage.get().findViewById(R.id.yq_lable_management_my_lable_group);
        StandinHelper.waitFor(() -> loads.count == 2 && JobSteps.find(mine, "就业") != null, 20000);   // the map's labels and the screen's own have come (each redraws them)
        JobSteps.tap(mine, "就业");
        ActivityController<YouthQuoraCommentsActivity> comments = JobSteps.open(manage, YouthQuoraCommentsActivity.class);
        StandinHelper.waitFor(() -> JobSteps.find(comments.get().findViewById(R.id.yq_comment_listview), "怎么写简历") != null, 20000);
        comments.pause().stop().destroy();
        manage.get().onBackPressed();
        manage.pause().stop().destroy();
        map.restart().resume();

        String search = "{\"tagNames\":[\"就业\"],\"city_id\":\"131\"}";
        assertTrue(StandinHelper.asUser("13529000026", "api.tagQnzsAnswerHandler.get_user_list_by_tag_qnzs_answer_name_random", search).contains("导师"));
        JobSteps.tap(map.get(), R.id.header_right_iv);
        JobSteps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "防打扰设置");
        ActivityController<InterestDisturbSetActivity> disturb = JobSteps.open(map, InterestDisturbSetActivity.class);
        StandinHelper.waitFor(() -> !SecurityPreferences.getBoolean(disturb.get(), SecurityPreferences.userPrefsName, "youth_quora_disturb", true), 20000);   // its setting has come in
        JobSteps.flip(disturb.get().findViewById(R.id.interest_disturb_cb));
        StandinHelper.waitFor(() -> "已开启不可被搜索".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertFalse(StandinHelper.asUser("13529000026", "api.tagQnzsAnswerHandler.get_user_list_by_tag_qnzs_answer_name_random", search).contains("导师"));
    }

    /** Youth Q&A, an expert who also asks: the question he chose stays stored when he has looked at his expertise labels. */
    @Test
    public void youthQuoraExpertAsks() throws Exception {
        ActivityController<LoginActivity> login = expert("13529045027", "讲师", "创业");
        NoticeTest.Replies loads = new NoticeTest.Replies(WbEvent.ActionType.WB_GET_LABELS);
        ActivityController<YouthQuoraMapActivity> map = youthMap("13529045027", login);
        JobSteps.tap(map.get(), R.id.interest_radio_needs);
        JobSteps.tap(map.get(), R.id.header_right_iv);
        JobSteps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "我的标签");
        Intent request = shadowOf(map.get()).peekNextStartedActivity();
        ActivityController<YouthQuoraLabelManageActivity> ask = JobSteps.open(map, YouthQuoraLabelManageActivity.class);
        StandinHelper.waitFor(() -> loads.count == 3, 20000);   // the map's two tabs and the screen's own labels have come
        JobSteps.type(ask.get(), R.id.yq_lable_management_input_et, "简历");
        JobSteps.tap(ask.get(), R.id.yq_lable_management_add_btn);
        StandinHelper.waitFor(() -> JobSteps.find(ask.get().findViewById(R.id.yq_lable_management_my_lable_group), "简历") != null, 20000);
        JobSteps.tap(ask.get(), R.id.header_left_iv);
        back(map, request, ask);
        String chosen = SecurityPreferences.getStringWithDefault(map.get(), SecurityPreferences.userPrefsName, "label_quiz_ids", "");
        assertFalse(chosen.isEmpty());

        JobSteps.tap(map.get(), R.id.interest_radio_do_well);
        JobSteps.tap(map.get(), R.id.header_right_iv);
        JobSteps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "我的标签");
        request = shadowOf(map.get()).peekNextStartedActivity();
        ActivityController<YouthQuoraLabelManageActivity> expertise = JobSteps.open(map, YouthQuoraLabelManageActivity.class);
        assertTrue(((android.widget.RadioButton) expertise.get().findViewById(R.id.yq_lable_management_radio_do_well)).isChecked());
        JobSteps.tap(expertise.get(), R.id.header_left_iv);
        back(map, request, expertise);
        assertEquals(chosen, SecurityPreferences.getStringWithDefault(map.get(), SecurityPreferences.userPrefsName, "label_quiz_ids", ""));
    }

    /** A video notice's 关联分享: the org's shares listed (the operator's share pages), one chosen and confirmed; the editor shows it and the stand-in links it. */
    @Test
    public void linkShareToVideoNotice() throws Exception {
        ActivityController<HomeTabsActivity> home = logInWithOrg("13529000016", "小链", "青年宣讲团");
        ActivityController<NoticeEditActivity> edit = NoticeTest.newNotice(home, "青年宣讲团", "视频公告");
        JobSteps.tap(edit.get().getWindow().getDecorView(), "关联分享");
        JobSteps.tap(edit.get(), R.id.notice_setting_ticket_link_view);
        Intent request = shadowOf(edit.get()).peekNextStartedActivity();
        ActivityController<OrgShareMediaListActivity> shares = JobSteps.open(edit, OrgShareMediaListActivity.class);
        View list = shares.get().findViewById(R.id.ptr_listview);
        StandinHelper.waitFor(() -> JobSteps.find(list, "[活动]志愿服务招募") != null, 20000);
        JobSteps.tap(list, "[活动]志愿服务招募");
        JobSteps.tap(shares.get(), R.id.header_right_iv);
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        back(edit, request, shares);
        assertEquals("[活动]志愿服务招募", ((TextView) edit.get().findViewById(R.id.notice_setting_ticket_link_tv)).getText().toString());
    }

    /** The youth map's prompt comes to this text. */
    private static void prompt(Activity map, String text) throws Exception {
        TextView prompt = (TextView) map.findViewById(R.id.interest_promp_textview);
        try {
            StandinHelper.waitFor(() -> text.equals(prompt.getText().toString()), 20000);
        } catch (AssertionError e) {
            throw new AssertionError("prompt: " + prompt.getText(), e);
        }
    }
}
