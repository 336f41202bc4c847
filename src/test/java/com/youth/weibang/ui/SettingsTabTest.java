/*
 * Robolectric tests that drive the settings tab's screens through taps, typing and real touch
 * events, then check what each screen shows and what the server reached through StandinHelper
 * recorded. Each test logs in with its own phone number via JobSteps, opens a screen from its
 * parent's controller, and closes it with leave() or back(), which move child and parent through
 * their lifecycles in the order a device would. slide() gives switches a genuine touch so their
 * own listeners run, while config() and standin() read server-side state back for the assertions.
 * about() is the shared path from the settings tab to the about screen, which several tests start
 * from.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.UrlDetail;
import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.upgrade.UpgradeServices;
import com.youth.weibang.util.CacheFileHelper;
import com.youth.weibang.webjs.WebUrlDetailActivity;
import com.youth.weibang.webjs.WebViewNormalActivity;
import com.youth.weibang.widget.WBSwitchButton;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Base64;

/** The settings tab's own rows and the screens they open: membership, general, do-not-disturb, about, feedback, downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class SettingsTabTest {

    @Before
    public void setUp() throws Exception {
        // The returned server object is dropped here; standin() makes the same call to reach the
        // server's routes.
        StandinHelper.server();
        // Turns off ACRA's crash reporting for the test run.
        ACRA.getErrorReporter().setEnabled(false);
    }

    /** The membership row takes its title from the user detail the stand-in gives, and opens its page. */
    @Test
    public void buyMembership() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13521000021", "小会", "abc123");
        // Index 4 is the settings tab, the same tab about() opens.
        JobSteps.tab(home, 4);
        TextView title = (TextView) home.get().findViewById(R.id.settings_buy_member_tv);
        // The title is filled in later from the user detail, so the test polls for up to 20000 ms
        // instead of reading it once.
        StandinHelper.waitFor(() -> "开通会员".equals(title.getText().toString()), 20000);
        JobSteps.tap(title);
        ActivityController<WebUrlDetailActivity> page = JobSteps.open(home, WebUrlDetailActivity.class);
        // The page's target arrives as a serialized UrlDetail extra under this key.
        UrlDetail detail = (UrlDetail) page.get().getIntent().getSerializableExtra("gbdjek.intent.action.URL_DETAIL");
        // Only the path suffix is compared, so the server's host and scheme don't matter; the full
        // URL doubles as the failure message.
        assertTrue(detail.getUrl(), detail.getUrl().endsWith("/pages/associator_charge"));
    }

    /** 通用设置: the bell switched on (night do-not-disturb follows), kept when the screen opens again and held; the cache cleared. */
    @Test
    public void generalSettings() throws Exception {
        String phone = "13521000022";
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(phone, "小通", "abc123");
        JobSteps.tab(home, 4);
        JobSteps.tap(home.get(), R.id.fragment_settings_general_settings_tv);
        ActivityController<SettingGeneralActivity> general = JobSteps.open(home, SettingGeneralActivity.class);
        WBSwitchButton sound = (WBSwitchButton) general.get().findViewById(R.id.notify_sound_mode);
        // A fresh account starts with the bell switch off, which the slide below turns on.
        assertFalse(sound.isOpen());
        slide(sound);
        // The test expects the night switch to turn on in the same screen as a result of switching
        // the bell on.
        assertTrue(((WBSwitchButton) general.get().findViewById(R.id.notify_night_mode)).isOpen());
        // Both conditions are needed because the bell flag and the night setting arrive in
        // separate requests; config() is fetched anew on every poll.
        StandinHelper.waitFor(() -> config(phone).optInt("whether_the_bell") == 1 && config(phone).has("night_no_disturb"), 20000);   // two requests
        assertEquals(1, config(phone).getJSONObject("night_no_disturb").getInt("whether_night_no_disturb"));

        JobSteps.tap(general.get().getWindow().getDecorView(), "清除缓存");
        // The clear-cache dialog's confirm button; the toast below only appears after it.
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        StandinHelper.waitFor(() -> "清除完成".equals(ShadowToast.getTextOfLatestToast()), 20000);

        String uid = SyncManager.getUid();
        // Waits until the local database holds the bell setting before reopening the screen, so
        // the final check reads the saved value.
        StandinHelper.waitFor(() -> UserConfigDef.getDbConfigDef(uid).isWhetherTheBell(), 20000);
        JobSteps.tap(general.get(), R.id.header_left_iv);
        // No request is passed: the parent made no startActivityForResult call that needs a result
        // delivered.
        back(general, home, null);
        JobSteps.tap(home.get(), R.id.fragment_settings_general_settings_tv);
        // A new SettingGeneralActivity instance, so its switch state can only come from what was
        // stored.
        general = JobSteps.open(home, SettingGeneralActivity.class);
        assertTrue(((WBSwitchButton) general.get().findViewById(R.id.notify_sound_mode)).isOpen());
    }

    /** 消息免打扰: strangers' messages refused and friend requests checked, kept when the screen opens again and held. */
    @Test
    public void doNotDisturb() throws Exception {
        String phone = "13521000023";
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(phone, "小静", "abc123");
        JobSteps.tab(home, 4);
        JobSteps.tap(home.get(), R.id.fragment_settings_disturb_tv);
        ActivityController<SettingDisturbActivity> disturb = JobSteps.open(home, SettingDisturbActivity.class);
        slide(disturb.get().findViewById(R.id.refuse_stranger_msg));
        slide(disturb.get().findViewById(R.id.validate_add_friend));
        // Two separate slides, so the poll waits until the server holds both flags as 1.
        StandinHelper.waitFor(() -> config(phone).optInt("refuse_stranger_msg") == 1 && config(phone).optInt("validate_add_friend") == 1, 20000);

        String uid = SyncManager.getUid();
        // Waits for the local database before reopening, as in generalSettings.
        StandinHelper.waitFor(() -> UserConfigDef.getDbConfigDef(uid).isValidateAddFriend(), 20000);
        JobSteps.tap(disturb.get(), R.id.header_left_iv);
        back(disturb, home, null);
        JobSteps.tap(home.get(), R.id.fragment_settings_disturb_tv);
        disturb = JobSteps.open(home, SettingDisturbActivity.class);
        assertTrue(((WBSwitchButton) disturb.get().findViewById(R.id.refuse_stranger_msg)).isOpen());
        assertTrue(((WBSwitchButton) disturb.get().findViewById(R.id.validate_add_friend)).isOpen());
        // The untouched switch stays off, showing only the two slid switches changed.
        assertFalse(((WBSwitchButton) disturb.get().findViewById(R.id.refuse_call)).isOpen());
    }

    /** A user's tap on a switch: a touch down and up at its middle, then the knob's slide. */
    private static void slide(View view) {
        // Runs pending main-looper work, such as layout, so the view has a size before the checks
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        // A touch on an unlaid or hidden view would do nothing, so the test fails here with a
        // clear message instead.
        assertTrue("the switch is not shown", view.isShown() && view.isEnabled() && view.getWidth() > 0 && view.getHeight() > 0);
        // Both events share this down time, as a real gesture's events do.
        long t = SystemClock.uptimeMillis();
        // The middle of the view in its own coordinates, e.g. a 100×40 switch is touched at (50,
        // 20).
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, short enough to count as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the main looper 500 ms so the knob's slide and any callbacks it posts finish
        // before the caller checks the state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The user config the stand-in holds for this phone's user (as his next login reads it). */
    private static JSONObject config(String phone) throws Exception {
        // Asks the server for the user detail as this user with empty parameters and digs down
        // data.user_info.user_config_info; getJSONObject throws if any level is absent.
        return new JSONObject(StandinHelper.asUser(phone, "api.systemHandler.getUserDetail", "{}")).getJSONObject("data")
                .getJSONObject("user_info").getJSONObject("user_config_info");
    }

    /** 关于: privacy, traffic statistics, the app's download link shared, the version log (its asset), the help list and the version notes from the stand-in, one note's page. */
    @Test
    public void aboutPages() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13521000024", "小关", "abc123");
        ActivityController<SettingAboutActivity> about = about(home);
        // The about screen's activity stays the same across every leave() below, so this root
        // stays valid for all the text taps.
        View root = about.get().getWindow().getDecorView();

        JobSteps.tap(root, "隐私政策");
        ActivityController<PrivacyActivity> privacy = JobSteps.open(about, PrivacyActivity.class);
        assertEquals("示例应用隐私保护说明", ((TextView) privacy.get().findViewById(R.id.header_title)).getText().toString());
        leave(privacy, about);

        // Each row is days ago, Wi-Fi KB, total KB.
        for (long[] day : new long[][] {{1, 500, 100000}, {2, 5000, 5000}}) {   // days ago, Wi-Fi KB, total KB: a day mostly on mobile data, a day before with more Wi-Fi
            com.youth.weibang.def.TrafficStatsDef def = new com.youth.weibang.def.TrafficStatsDef();
            // LocalDate.toString gives the ISO yyyy-MM-dd form.
            def.setDayTime(java.time.LocalDate.now().minusDays(day[0]).toString());
            // day[0] days in milliseconds: for day 2, 2 × 86400000 = 172800000 ms before now.
            def.setMillisecond(System.currentTimeMillis() - day[0] * 86400000L);
            def.setWifiKbytes(day[1]);
            def.setAppTotalKbytes(day[2]);
            // Both total fields get the same value, one day's total.
            def.setEachDayAppTotalKbytes(day[2]);
            com.youth.weibang.def.TrafficStatsDef.save(def);
        }
        JobSteps.tap(root, "流量统计");
        ActivityController<TrafficStatisticsActivity> traffic = JobSteps.open(about, TrafficStatisticsActivity.class);
        // The chart view is graph1's first child; its private chart field, then that chart's
        // dataset and renderer, are read by reflection.
        Object chart = ReflectionHelpers.getField(((ViewGroup) traffic.get().findViewById(R.id.graph1)).getChildAt(0), "chart");
        org.achartengine.model.XYSeries bars = ((org.achartengine.model.XYMultipleSeriesDataset) ReflectionHelpers.getField(chart, "dataset")).getSeriesAt(0);
        double top = ((org.achartengine.renderer.XYMultipleSeriesRenderer) ReflectionHelpers.getField(chart, "renderer")).getYAxisMax();
        // The comment's "two days ago" is the day with 5000 KB of Wi-Fi.
        assertTrue(bars.getY(4) > 0);   // two days ago
        // Every Wi-Fi bar must fit under the Y axis maximum, including day 2's 5000 KB.
        for (int i = 0; i < bars.getItemCount(); i++) assertTrue(bars.getY(i) + " over " + top, bars.getY(i) <= top);   // each Wi-Fi bar stands within the chart
        leave(traffic, about);

        JobSteps.tap(root, "下载二维码");
        // The share option sits in the download-code dialog, so the text is looked up in that
        // dialog's window.
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享链接");
        ActivityController<ShareMainActivity> share = JobSteps.open(about, ShareMainActivity.class);
        assertEquals("星火平台官网", share.get().getIntent().getStringExtra("extrawebtitle"));
        // Closes the share screen without a header button; it finishes only after its panel slides
        // away, hence the wait below.
        share.get().onBackPressed();   // the back key: the share panel slides away
        StandinHelper.waitFor(share.get()::isFinishing, 5000);
        back(share, about, null);

        JobSteps.tap(root, "版本日志");
        ActivityController<SoftLogActivity> log = JobSteps.open(about, SoftLogActivity.class);
        // Each line of the asset ends with a newline, including the last.
        assertEquals("1.0\n首个版本\n", ((TextView) log.get().findViewById(R.id.dialog_logs_tv)).getText().toString());   // the GBK asset read as the code reads it
        leave(log, about);

        JobSteps.tap(root, "使用帮助");
        ActivityController<UsingHelpActivity> help = JobSteps.open(about, UsingHelpActivity.class);
        View helpList = help.get().findViewById(R.id.list_view);
        // The help list fills in from the server, so the test polls until the entry appears.
        StandinHelper.waitFor(() -> JobSteps.find(helpList, "如何设置消息免打扰") != null, 20000);
        leave(help, about);

        JobSteps.tap(root, "版本升级说明");
        ActivityController<VersionIntroduceActivity> notes = JobSteps.open(about, VersionIntroduceActivity.class);
        View noteList = notes.get().findViewById(R.id.version_introduce_list);
        // Version notes also load from the server before the entry can be tapped.
        StandinHelper.waitFor(() -> JobSteps.find(noteList, "2.0 版本升级说明") != null, 20000);
        JobSteps.tap(noteList, "2.0 版本升级说明");
        ActivityController<WebViewNormalActivity> page = JobSteps.open(notes, WebViewNormalActivity.class);
        UrlDetail detail = (UrlDetail) page.get().getIntent().getSerializableExtra("gbdjek.intent.action.URL_DETAIL");
        assertTrue(detail.getUrl(), detail.getUrl().endsWith("/pages/version_2"));
    }

    /** 关于 -> 检查更新: the stand-in offers a newer version, the app shows it, downloads its package and hands it to the installer. */
    @Test
    public void upgrade() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13521000025", "小升", "abc123");
        ActivityController<SettingAboutActivity> about = about(home);
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the check so the download can write its package without stopping at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JobSteps.tap(about.get().getWindow().getDecorView(), "检查更新");
        // Waits until the latest dialog is the offer itself, known by its content view, rather
        // than any earlier dialog.
        StandinHelper.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tuan_content_tv) != null, 20000);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The same data file the server offers, read relative to the working directory, so the
        // expected text and package can't drift from the server's.
        JSONObject offered = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/versions.json")), StandardCharsets.UTF_8));
        assertEquals(offered.getJSONObject("version_config").getString("content"),
                ((TextView) offer.findViewById(R.id.dialog_tuan_content_tv)).getText().toString());
        JobSteps.tap(offer.findViewById(R.id.dialog_tuan_sure_btn));

        // Robolectric records started services without running them, so the service is built and
        // started by hand below with the recorded intent.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpgradeServices.class.getName(), download.getComponent().getClassName());
        // Flags 0, start id 1.
        Robolectric.buildService(UpgradeServices.class, download).create().startCommand(0, 1);
        // A one-slot array lets the lambda keep the matching intent, since a local it captures
        // must be effectively final.
        Intent[] install = new Intent[1];
        // Started activities are taken one by one and those that are not ACTION_VIEW are skipped,
        // until the installer intent turns up or 30000 ms pass.
        StandinHelper.waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;   // past the permission requests
            return install[0] != null;
        }, 30000);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file the installer is given holds exactly the bytes the server sent, decoded from
        // base64.
        assertArrayEquals(Base64.getDecoder().decode(offered.getJSONObject("apk").getString("content")),
                Files.readAllBytes(Paths.get(install[0].getData().getPath())));
    }

    /** 关于 -> 意见反馈 by a manager of an organisation: an empty one refused with the code's message, then one sent to the org. */
    @Test
    public void feedbackToAnOrg() throws Exception {
        String phone = "13521000026";
        ActivityController<LoginActivity> login = JobSteps.createAccount(phone, "小馈", "abc123");
        // Creating the organisation as this user, before his login, gives him the manager role the
        // feedback screen depends on.
        StandinHelper.asUser(phone, "api.orgHandler.create_org", "{\"org_name\":\"青年之家\"}");   // made on the org screens
        ActivityController<SettingAboutActivity> about = about(JobSteps.logIn(login));
        JobSteps.tap(about.get().getWindow().getDecorView(), "意见反馈");
        ActivityController<SettingFeedbackActivity> feedback = JobSteps.open(about, SettingFeedbackActivity.class);

        // Submitting with nothing typed must be refused with the screen's toast.
        JobSteps.tap(feedback.get(), R.id.submit_feedback_commit_btn);
        assertEquals("反馈的内容不能为空", ShadowToast.getTextOfLatestToast());

        JobSteps.tap(feedback.get().getWindow().getDecorView(), "选择组织");
        // Peeking leaves the intent in place for JobSteps.open, while back() needs it to deliver
        // the selection as an activity result.
        Intent request = shadowOf(feedback.get()).peekNextStartedActivity();
        ActivityController<FeedbackSelectOrgActivity> select = JobSteps.open(feedback, FeedbackSelectOrgActivity.class);
        JobSteps.tap(select.get(), R.id.feedback_item_cb);
        // The header's right button confirms the choice and finishes the selection screen.
        JobSteps.tap(select.get(), R.id.header_right_iv);
        back(select, feedback, request);
        assertEquals("青年之家", ((TextView) feedback.get().findViewById(R.id.submit_feedback_select_org_result_tv)).getText().toString());
        JobSteps.type(feedback.get(), R.id.submit_feedback_input_et, "希望增加夜间模式");
        JobSteps.tap(feedback.get(), R.id.submit_feedback_commit_btn);
        StandinHelper.waitFor(feedback.get()::isFinishing, 20000);

        // The server's record of what this user sent; the first entry is the feedback just
        // submitted.
        JSONObject sent = new JSONArray(standin("received", phone)).getJSONObject(0);
        assertEquals("希望增加夜间模式", sent.getString("text_content"));
        assertEquals("青年之家", sent.getString("org_name"));
        assertEquals(400, sent.getInt("org_user_level"));
    }

    /** 关于 -> 举报: the content and the code read off the captcha picture, confirmed; the stand-in holds the report. */
    @Test
    public void report() throws Exception {
        String phone = "13521000027";
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(phone, "小举", "abc123");
        ActivityController<SettingAboutActivity> about = about(home);
        JobSteps.tap(about.get().getWindow().getDecorView(), "举报");
        ActivityController<ReportActivity> report = JobSteps.open(about, ReportActivity.class);
        ImageView captcha = (ImageView) report.get().findViewById(R.id.infom_auth_code_iv);
        // The captcha loads from the server, so typing waits until the picture has arrived.
        StandinHelper.waitFor(() -> captcha.getDrawable() instanceof PictureDrawable, 20000);
        JobSteps.type(report.get(), R.id.infom_content_edt, "有人冒充组织收取费用");
        // The no-argument accessor gives the code the server issued.
        JobSteps.type(report.get(), R.id.infom_auth_code_edt, standin("captcha", null));
        JobSteps.tap(report.get(), R.id.infom_commit_btn);
        // Confirms the report in the dialog shown after the commit button.
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        StandinHelper.waitFor(report.get()::isFinishing, 20000);

        JSONObject sent = new JSONArray(standin("received", phone)).getJSONObject(0);
        assertEquals("有人冒充组织收取费用", sent.getString("content"));
        assertEquals("小举", sent.getString("name"));
        assertEquals(0, sent.getInt("is_anonymous"));
    }

    /** 我的下载: a file an earlier download left in the downloads folder (a chat's file) is listed and opened, then 批量删除 removes it. */
    @Test
    public void myDownloads() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13521000028", "小载", "abc123");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file goes straight into the downloads folder, as an earlier download would leave it,
        // before the screen lists it.
        File file = new File(CacheFileHelper.getDownloadsDirectory(app), "会议纪要.txt");
        Files.write(file.toPath(), "周五下午三点开会".getBytes(StandardCharsets.UTF_8));

        JobSteps.tab(home, 4);
        JobSteps.tap(home.get(), R.id.settings_my_download_layout);
        ActivityController<MyDownloadActivity> downloads = JobSteps.open(home, MyDownloadActivity.class);
        View list = downloads.get().findViewById(R.id.my_download_lv);
        JobSteps.tap(list, "会议纪要.txt");
        // Tapping the entry outside batch mode opens the file with an ACTION_VIEW intent.
        Intent open = shadowOf(downloads.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(file.getPath(), open.getData().getPath());

        // The header's right button shows a menu dialog holding 批量删除.
        JobSteps.tap(downloads.get(), R.id.header_right_iv);
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "批量删除");
        // In batch mode a tap selects the entry instead of opening it.
        JobSteps.tap(list, "会议纪要.txt");
        JobSteps.tap(downloads.get(), R.id.my_download_bottom_operate_btn);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        assertEquals("成功删除1个文件", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
        // Once the list is empty, its empty-list message shows.
        assertTrue(downloads.get().findViewById(R.id.my_download_alert_textview).isShown());
    }

    /** 我的下载 with more files than the screen shows: 批量删除, 全选 and confirmed removes every one of them. */
    @Test
    public void myDownloadsDeleteAll() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13521000029", "小全", "abc123");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = CacheFileHelper.getDownloadsDirectory(app);
        // 20 files, more than the screen shows at once.
        for (int i = 1; i <= 20; i++) Files.write(new File(dir, "纪要" + i + ".txt").toPath(), ("第" + i + "次会议").getBytes(StandardCharsets.UTF_8));

        JobSteps.tab(home, 4);
        JobSteps.tap(home.get(), R.id.settings_my_download_layout);
        ActivityController<MyDownloadActivity> downloads = JobSteps.open(home, MyDownloadActivity.class);
        JobSteps.tap(downloads.get(), R.id.header_right_iv);
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "批量删除");
        // Select-all must cover rows not drawn yet; the toast and the empty folder below prove it
        // did.
        JobSteps.tap(downloads.get(), R.id.my_download_bottom_all_btn);
        JobSteps.tap(downloads.get(), R.id.my_download_bottom_operate_btn);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        assertEquals("成功删除20个文件", ShadowToast.getTextOfLatestToast());
        // The folder itself remains, so listFiles gives an empty array, not null.
        assertEquals(0, dir.listFiles().length);
    }

    /** One of the stand-in's checks for tests in this area (the server lives in another sandbox's class loader). */
    private static String standin(String accessor, String phone) throws Exception {
        Object server = StandinHelper.server();
        // The server lives in another class loader, so its private routes field is read by
        // reflection; getDeclaredField looks only at the server's exact class.
        Field field = server.getClass().getDeclaredField("routes");
        field.setAccessible(true);
        Object routes = field.get(server);
        // A null phone picks the accessor's no-argument form, otherwise the form taking one
        // String, e.g. standin("captcha", null) against standin("received", phone).
        Method method = phone == null ? routes.getClass().getDeclaredMethod(accessor) : routes.getClass().getDeclaredMethod(accessor, String.class);
        method.setAccessible(true);
        return (String) (phone == null ? method.invoke(routes) : method.invoke(routes, phone));
    }

    /** Settings tab -> 关于. */
    private static ActivityController<SettingAboutActivity> about(ActivityController<HomeTabsActivity> home) throws Exception {
        // Index 4 is the settings tab; its help row opens the about screen.
        JobSteps.tab(home, 4);
        JobSteps.tap(home.get(), R.id.fragment_settings_help_settings_tv);
        return JobSteps.open(home, SettingAboutActivity.class);
    }

    /** The header's back button: the screen closes and the one below comes back. */
    private static void leave(ActivityController<? extends Activity> screen, ActivityController<? extends Activity> below) {
        // The header's back button makes the screen finish itself, which back() asserts.
        JobSteps.tap(screen.get(), R.id.header_left_iv);
        back(screen, below, null);
    }

    /** The child screen has finished: it goes, the parent comes back with its result (for the request it made, if any). */
    private static void back(ActivityController<? extends Activity> child, ActivityController<? extends Activity> parent, Intent request) {
        // Fails if the tap did not make the child finish.
        assertTrue(child.get().isFinishing());
        // Runs the child's remaining lifecycle, which Robolectric does not do on its own after
        // finish().
        child.pause().stop().destroy();
        // Restarting the parent before the result is delivered keeps the order a device uses:
        // onActivityResult comes before onResume.
        parent.restart();
        // Hands the child's result code and data to the parent for the given request.
        if (request != null) shadowOf(parent.get()).receiveResult(request, shadowOf(child.get()).getResultCode(), shadowOf(child.get()).getResultIntent());
        parent.resume();
        // Runs work the parent posted while resuming before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
