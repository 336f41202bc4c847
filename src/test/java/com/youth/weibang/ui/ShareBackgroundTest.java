/*
 * Robolectric tests of images, sharing in and out, a session taken over elsewhere, a lost network,
 * the broadcast receivers and the full-text screens. Most tests begin in friendThenLogIn: two
 * accounts are made, the friendship is requested and accepted through the server as each user, and
 * only the second user logs into the home tabs. What the other user does is sent straight to the
 * server with StandinHelper.asUser, and the test then waits for the app to show it. passOn and
 * tick drive the contact picker that every share opens, and slide and rest build touch events by
 * hand. The receivers test replaces TrafficStats with DeviceTraffic, whose static counter the test
 * sets before each broadcast.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.def.TrafficStatsDef;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.util.CryptoUtil;
import com.youth.weibang.util.EncodeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.webjs.WebViewNormalActivity;
import com.youth.weibang.library.zxing.QrCodeEncoder;
import com.youth.weibang.library.zxing.decoding.QrCodeDecoder;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Images, sharing and what runs in the background: previews, share, another app's share, kicked off, no internet, the receivers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class ShareBackgroundTest {

    /**
     * Runs before every test, so the server is up before any login, and error reports are switched
     * off for the run.
     */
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
        // The login name is encoded the way this login request expects, with CryptoUtil.rc4Crypt
        // and then Base64.
        String name = Base64.encodeToString(CryptoUtil.rc4Crypt("", phone).getBytes(), Base64.DEFAULT);
        // A second login of the same account, made outside the app, gives a new uid and access
        // token.
        JSONObject login = new JSONObject(StandinHelper.asUser(phone, "industryUserLogin",
                new JSONObject().put("username", name).put("password", EncodeUtils.encode("abc123")).toString())).getJSONObject("data");
        // Connecting with that new token opens a second session on the account, which makes the
        // app leave for the login screen.
        StandinHelper.asUser(phone, "connector.entryHandler.connect",
                new JSONObject().put("uid", login.getString("uid")).put("token", login.getString("access_token")).toString());

        ActivityController<LoginActivity> screen = JobSteps.open(home, LoginActivity.class);
        Dialog reason = ShadowDialog.getLatestDialog();
        assertEquals("您的账号已在其他地方登录！", ((TextView) reason.findViewById(R.id.dialog_copy_content_tv)).getText().toString());
        JobSteps.tap(reason.findViewById(R.id.dialog_copy_sure));
        // After the dialog is confirmed, the login screen is usable; its login button is shown.
        assertTrue(screen.get().findViewById(R.id.login_login_iv).isShown());
    }

    /** The network goes: the session list shows its bar; a tap opens the no-internet page, which closes again. */
    @Test
    public void noInternet() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13532000004", "小网", "abc123");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric reports that there is no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        JobSteps.tab(home, 2);
        // Going to tab 2 and back to tab 1 shows the sessions tab again after the network has
        // gone.
        JobSteps.tab(home, 1);
        // The sessions fragment is found by the tag the home tabs give it, TAB_IDS[1].
        View sessions = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[1]).getView();
        JobSteps.tap(sessions, "当前网络不可用，请检查您的网络连接");
        ActivityController<NoInternetActivity> page = JobSteps.open(home, NoInternetActivity.class);
        JobSteps.tap(page.get(), R.id.header_close_ptn);
        assertTrue(page.get().isFinishing());
    }

    /** A web page's 更多 -> 分享: WeChat and Weibo are not installed; 微邦好友 passes the page to a friend's chat as a card. */
    @Test
    public void shareWebPage() throws Exception {
        // The friend's phone is the first pair of arguments; the second is the user who is logged
        // in.
        ActivityController<HomeTabsActivity> home = friendThenLogIn("13532000005", "小友", "13532000006", "小享");
        JobSteps.tab(home, 4);
        JobSteps.tap(home.get(), R.id.fragment_settings_help_settings_tv);
        ActivityController<SettingAboutActivity> about = JobSteps.open(home, SettingAboutActivity.class);
        JobSteps.tap(about.get().getWindow().getDecorView(), "版本升级说明");
        ActivityController<VersionIntroduceActivity> notes = JobSteps.open(about, VersionIntroduceActivity.class);
        View noteList = notes.get().findViewById(R.id.version_introduce_list);
        StandinHelper.waitFor(() -> JobSteps.find(noteList, "2.0 版本升级说明") != null, 20000);
        JobSteps.tap(noteList, "2.0 版本升级说明");
        ActivityController<WebViewNormalActivity> page = JobSteps.open(notes, WebViewNormalActivity.class);
        JobSteps.tap(page.get(), R.id.header_web_right_iv);
        // The web page's menu is a popup window, so its share entry is found in the latest popup's
        // content view.
        JobSteps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "分享");

        ActivityController<ShareMainActivity> share = JobSteps.open(page, ShareMainActivity.class);
        JobSteps.tap(share.get(), R.id.share_weixin);
        // Each sharing app that is not installed gives a toast, and the share panel stays open.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        JobSteps.tap(share.get(), R.id.share_sina);
        assertEquals("您还没有安装微博", ShadowToast.getTextOfLatestToast());
        JobSteps.tap(share.get(), R.id.share_weibang);
        // passOn picks the friend in the contact picker, confirms, and returns the chat that
        // opens.
        ActivityController<O2OSessionActivity1> chat = passOn(share, "小友");
        StandinHelper.waitFor(() -> JobSteps.find(chat.get().findViewById(R.id.ptr_recyclerView), "2.0 版本升级说明") != null, 20000);
        // The card must also reach the server: the friend's conversation with the user, read as
        // the friend, must contain the page title.
        StandinHelper.waitFor(() -> StandinHelper.asUser("13532000005", "api.msgHandler.get_o2o_msg_list_by_page",
                new JSONObject().put("opt_uid", uid("13532000006")).toString()).contains("2.0 版本升级说明"), 20000);
    }

    /** Another app sends a text (ACTION_SEND), then a page opens a share link (VIEW; an empty one is refused): each time the app asks for a friend and passes it to his chat. */
    @Test
    public void receiveSharedTextAndLink() throws Exception {
        friendThenLogIn("13532000007", "小文", "13532000008", "小收").pause().stop();   // the user switches to another app
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "周末去爬山吗")
                .setClass(RuntimeEnvironment.getApplication(), SchemeShareActivity.class);
        ActivityController<O2OSessionActivity1> chat = passOn(Robolectric.buildActivity(SchemeShareActivity.class, send).setup(), "小文");
        StandinHelper.waitFor(() -> JobSteps.find(chat.get().findViewById(R.id.ptr_recyclerView), "周末去爬山吗") != null, 20000);
        chat.pause().stop();

        // The toast time kept by ToastUtils is cleared before the next toast is checked.
        ToastUtils.lastToastTime = 0;
        // The link carries no title or text parameter, so there is nothing to share.
        Intent broken = new Intent(Intent.ACTION_VIEW, Uri.parse("gbdjek://e2ujq0il")).setClass(RuntimeEnvironment.getApplication(), SchemeShareActivity.class);
        ActivityController<SchemeShareActivity> wrong = Robolectric.buildActivity(SchemeShareActivity.class, broken).setup();
        StandinHelper.waitFor(wrong.get()::isFinishing, 20000);
        assertEquals("无法识别的链接", ShadowToast.getTextOfLatestToast());   // a link with nothing to share
        wrong.pause().stop().destroy();
        // Title and text go in as URL-encoded query parameters; the chat shows the title.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("gbdjek://e2ujq0il?title=" + Uri.encode("植树活动") + "&text=" + Uri.encode("周六上午九点集合")))
                .setClass(RuntimeEnvironment.getApplication(), SchemeShareActivity.class);
        ActivityController<O2OSessionActivity1> again = passOn(Robolectric.buildActivity(SchemeShareActivity.class, view).setup(), "小文");
        StandinHelper.waitFor(() -> JobSteps.find(again.get().findViewById(R.id.ptr_recyclerView), "植树活动") != null, 20000);
        // Both shares must be on the server, in the friend's conversation with the user, read as
        // the friend.
        String held = StandinHelper.asUser("13532000007", "api.msgHandler.get_o2o_msg_list_by_page", new JSONObject().put("opt_uid", uid("13532000008")).toString());
        assertTrue(held, held.contains("周末去爬山吗") && held.contains("周六上午九点集合"));
    }

    /** Another app sends two pictures (ACTION_SEND_MULTIPLE): the app uploads each and passes it to the friend's chat. */
    @Test
    public void receiveSharedPictures() throws Exception {
        friendThenLogIn("13532000009", "小图", "13532000010", "小片").pause().stop();
        ArrayList<Uri> pictures = new ArrayList<>();
        // Two one-colour files, red and blue, shared as file URIs.
        for (int color : new int[] {Color.RED, Color.BLUE}) pictures.add(Uri.fromFile(picture(color)));
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png").putParcelableArrayListExtra(Intent.EXTRA_STREAM, pictures)
                .setClass(RuntimeEnvironment.getApplication(), SchemeShareActivity.class);
        passOn(Robolectric.buildActivity(SchemeShareActivity.class, send).setup(), "小图");
        String uid = uid("13532000010");
        // The test polls until the conversation holds exactly two messages, then fetches it again
        // below, since the polled value stays inside the lambda.
        StandinHelper.waitFor(() -> new JSONObject(StandinHelper.asUser("13532000009", "api.msgHandler.get_o2o_msg_list_by_page",
                new JSONObject().put("opt_uid", uid).toString())).getJSONObject("data").getJSONArray("msg_list").length() == 2, 20000);
        JSONArray msgs = new JSONObject(StandinHelper.asUser("13532000009", "api.msgHandler.get_o2o_msg_list_by_page",
                new JSONObject().put("opt_uid", uid).toString())).getJSONObject("data").getJSONArray("msg_list");
        // Each message carries an image URL on the server's resource path, which shows the picture
        // was uploaded and not only linked.
        for (int i = 0; i < 2; i++) assertTrue(msgs.getJSONObject(i).getJSONObject("standard_share_msg").getString("img_o_url").contains("/res/"));
    }

    /** My QR code passed to a friend as a card (its long press, 转发); the card in his chat opens the QR preview, whose long press saves it to the gallery. */
    @Test
    public void qrCodePreview() throws Exception {
        String phone = "13532000012";
        // Here the first pair is the friend; the user who is logged in owns the QR code and sends
        // it.
        ActivityController<HomeTabsActivity> home = friendThenLogIn("13532000011", "小卡", phone, "小码");
        ActivityController<SettingsPersonalInfoActivity> info = JobSteps.personalInfo(home);
        JobSteps.tap(info.get(), R.id.personal_info_setting_code_view);
        ActivityController<MyTwoDimenCodeActivity> code = JobSteps.open(info, MyTwoDimenCodeActivity.class);
        ImageView qrView = (ImageView) code.get().findViewById(R.id.my_dimen_code_imageview);
        // The code is drawn once the server's data has come, so the wait here is 30 s.
        StandinHelper.waitFor(() -> qrView.getDrawable() instanceof BitmapDrawable, 30000);
        JobSteps.longPress(qrView);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv), "转发");
        ActivityController<SelectContactActivity> select = JobSteps.open(code, SelectContactActivity.class);
        // The card goes to the friend, picked on the picker's contacts page.
        tick(select, "小卡");
        JobSteps.tap(select.get(), R.id.header_right_iv);
        // Forwarding the code uses a different confirm dialog from passOn, with its own sure
        // button; the test waits for it to appear.
        StandinHelper.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dlg_confirm_sure_btn) != null, 20000);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_confirm_sure_btn));
        assertTrue(select.get().isFinishing());
        // The picker, the code screen and the info screen are each finished and destroyed in turn,
        // top first, so the home tabs are on top again.
        for (ActivityController<?> c : new ActivityController<?>[] {select, code, info}) {
            c.get().finish();
            c.pause().stop().destroy();
        }
        // The home tabs come back through restart and resume, as they would when the screens above
        // close.
        home.restart().resume();

        JobSteps.tab(home, 1);
        View sessions = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[1]).getView();
        StandinHelper.waitFor(() -> JobSteps.find(sessions, "小卡") != null, 20000);
        JobSteps.tap(sessions, "小卡");
        ActivityController<O2OSessionActivity1> chat = JobSteps.open(home, O2OSessionActivity1.class);
        View messages = chat.get().findViewById(R.id.ptr_recyclerView);
        // The card's content view appears once the chat has loaded the message the user sent.
        StandinHelper.waitFor(() -> messages.findViewById(R.id.session_item_content_view) != null, 20000);
        JobSteps.tap(messages.findViewById(R.id.session_item_content_view));
        ActivityController<QRPreviewActivity> preview = JobSteps.open(chat, QRPreviewActivity.class);
        // The preview is titled with the code owner's nickname, the sender of the card.
        assertEquals("小码", ((TextView) preview.get().findViewById(R.id.preview_qrcode_name_tv)).getText().toString());
        ImageView shown = (ImageView) preview.get().findViewById(R.id.preview_qrcode_content_iv);
        StandinHelper.waitFor(() -> shown.getDrawable() instanceof RoundedBitmapDrawable, 20000);   // the picture view's bitmap
        // The picture shown must decode to the same text StandinHelper.qrCode gives for this
        // phone.
        assertEquals(StandinHelper.qrCode(phone), QrCodeDecoder.decode(((RoundedBitmapDrawable) shown.getDrawable()).getBitmap()));

        JobSteps.longPress(shown);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv), "保存到相册");
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // The save announces the file to the media scanner; that is the last broadcast sent.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        Bitmap saved = BitmapFactory.decodeFile(scan.getData().getPath());   // a picture of the preview (drawn blank by the test's legacy graphics)
        View root = preview.get().findViewById(R.id.preview_qrcode_root_view);
        // The saved file is in DCIM and has the preview root's size, so it is a picture of the
        // whole preview and not only of the code.
        assertTrue(scan.getData().getPath().contains("DCIM") && saved.getWidth() == root.getWidth() && saved.getHeight() == root.getHeight());
    }

    /** A friend's picture in the chat opens the image preview, which shows it; its long press saves it to the gallery. */
    @Test
    public void imagePreview() throws Exception {
        ActivityController<HomeTabsActivity> home = friendThenLogIn("13532000013", "小影", "13532000014", "小看");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The green square is compressed to PNG and sent as Base64 in the friend's picture
        // request.
        BitmapFactory.decodeFile(picture(Color.GREEN).getPath()).compress(Bitmap.CompressFormat.PNG, 100, png);
        StandinHelper.asUser("13532000013", "api2.picHandler.send_pic_by_uid", new JSONObject().put("opt_uid", uid("13532000014"))
                .put("content", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)).put("name", "lawn.png").toString());   // sent from his app

        JobSteps.tab(home, 1);
        View sessions = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[1]).getView();
        StandinHelper.waitFor(() -> JobSteps.find(sessions, "小影") != null, 20000);
        JobSteps.tap(sessions, "小影");
        ActivityController<O2OSessionActivity1> chat = JobSteps.open(home, O2OSessionActivity1.class);
        View messages = chat.get().findViewById(R.id.ptr_recyclerView);
        // The picture message is tapped only once its image view is in the list.
        StandinHelper.waitFor(() -> messages.findViewById(R.id.session_picitem_content_iv) != null, 20000);
        JobSteps.tap(messages.findViewById(R.id.session_picitem_content_iv));
        ActivityController<ImagePreviewSampleActivity> preview = JobSteps.open(chat, ImagePreviewSampleActivity.class);
        ViewPager pages = (ViewPager) preview.get().findViewById(R.id.preview_pager);
        // The first child of the pager is the page for the one picture in this chat.
        ImageView page = (ImageView) pages.getChildAt(0);
        StandinHelper.waitFor(() -> page.getDrawable() instanceof RoundedBitmapDrawable, 20000);   // fetched from the server
        // Pixel (32, 32) is the middle of the 64 by 64 square, and the shown bitmap must keep the
        // exact green.
        assertEquals(Color.GREEN, ((RoundedBitmapDrawable) page.getDrawable()).getBitmap().getPixel(32, 32));

        rest(page);   // the user's finger rests on the picture
        Dialog menu = JobSteps.listMenu();   // the preview's menu (the home tabs' help dialog, due 2 s after they showed, may come after it behind this screen)
        JobSteps.tap(menu.findViewById(R.id.dialog_list_lv), "保存到相册");
        // Saving runs in the background, so the test polls the toast instead of reading it at
        // once.
        StandinHelper.waitFor(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()), 20000);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        int saved = BitmapFactory.decodeFile(scan.getData().getPath()).getPixel(32, 32);   // a JPEG of it
        // JPEG is lossy, so the saved pixel only has to be near pure green: green above 240, red
        // and blue below 16.
        assertTrue(Integer.toHexString(saved), Color.green(saved) > 240 && Color.red(saved) < 16 && Color.blue(saved) < 16);
    }

    /** A friend's picture of a QR code, the chat's only one: the long press on its preview offers 识别图中二维码 (once the screen has the picture to read). */
    @Test
    public void imagePreviewQrCode() throws Exception {
        ActivityController<HomeTabsActivity> home = friendThenLogIn("13532000022", "小扫", "13532000023", "小识");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 400 by 400 QR picture, made with the same encoder the app uses and sent by the friend
        // as PNG.
        QrCodeEncoder.createQRCode("VOLUNTEER-2024", 400, 400, null).compress(Bitmap.CompressFormat.PNG, 100, png);
        StandinHelper.asUser("13532000022", "api2.picHandler.send_pic_by_uid", new JSONObject().put("opt_uid", uid("13532000023"))
                .put("content", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)).put("name", "code.png").toString());   // sent from his app
        JobSteps.tab(home, 1);
        View sessions = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[1]).getView();
        StandinHelper.waitFor(() -> JobSteps.find(sessions, "小扫") != null, 20000);
        JobSteps.tap(sessions, "小扫");
        ActivityController<O2OSessionActivity1> chat = JobSteps.open(home, O2OSessionActivity1.class);
        View messages = chat.get().findViewById(R.id.ptr_recyclerView);
        StandinHelper.waitFor(() -> messages.findViewById(R.id.session_picitem_content_iv) != null, 20000);
        JobSteps.tap(messages.findViewById(R.id.session_picitem_content_iv));
        ActivityController<ImagePreviewSampleActivity> preview = JobSteps.open(chat, ImagePreviewSampleActivity.class);
        ImageView page = (ImageView) ((ViewPager) preview.get().findViewById(R.id.preview_pager)).getChildAt(0);
        StandinHelper.waitFor(() -> page.getDrawable() instanceof RoundedBitmapDrawable, 20000);   // the picture shows
        StandinHelper.waitFor(() -> {   // the user's finger rests on it; a menu without the item (the screen's copy to read not in yet) is closed and he tries again
            rest(page);
            Dialog menu = JobSteps.listMenu();
            if (menu != null && JobSteps.find(menu.findViewById(R.id.dialog_list_lv), "识别图中二维码") != null) return true;
            // A menu without the item is cancelled, so the next round opens a fresh menu and does
            // not find the old one.
            if (menu != null) menu.cancel();
            return false;
        }, 20000);
    }

    /**
     * The receivers: login saves the day's traffic; Wi-Fi going off credits the traffic since to Wi-Fi; the hourly alarm that login set
     * saves the day's total (now on the mobile network); shutdown keeps the day's Wi-Fi and mobile split; a call takes notification 8 away; boot logs the saved account in again.
     */
    @Test
    @Config(shadows = DeviceTraffic.class)
    public void receivers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The counter stands at 1000 KB before login; login saves it as the day's app total.
        DeviceTraffic.kbytes = 1000;
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13532000015", "小流", "abc123");
        // The day's row is keyed by the date in yyyy-MM-dd form in the default locale, the same as
        // the query strings below.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertEquals(1000, TrafficStatsDef.findAllByWhere("dayTime = '" + today + "'").get(0).getAppTotalKbytes());

        DeviceTraffic.kbytes = 3000;
        // With the counter now at 3000, Wi-Fi going off credits 3000 − 1000 = 2000 KB to Wi-Fi and
        // moves the day's total to 3000.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        shadowOf(Looper.getMainLooper()).idle();
        TrafficStatsDef day = TrafficStatsDef.findAllByWhere("dayTime = '" + today + "'").get(0);
        assertEquals(2000, day.getWifiKbytes());
        assertEquals(3000, day.getAppTotalKbytes());

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The phone is now on a connected mobile network, so the traffic from here on is mobile.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        DeviceTraffic.kbytes = 5000;
        // The alarm that login scheduled is found by its intent's action, and its PendingIntent is
        // fired by hand.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if ("gbdjek.intent.action.SAVE_TRAFFIC_EVERYDAY".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) alarm.operation.send();   // its hour has come
        }
        shadowOf(Looper.getMainLooper()).idle();
        day = TrafficStatsDef.findAllByWhere("dayTime = '" + today + "'").get(0);
        // The day's total now stands at 4000, that is, the 5000 now counted less the 1000 saved at
        // login.
        assertEquals(4000, day.getEachDayAppTotalKbytes());

        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        day = TrafficStatsDef.findAllByWhere("dayTime = '" + today + "'").get(0);
        // At shutdown the split is Wi-Fi 2000, as credited before, and mobile 2000, that is 5000
        // less 3000.
        assertEquals(2000, day.getShutdownWifiKbytes());
        assertEquals(2000, day.getShutdownMobileKbytes());

        android.app.NotificationManager notices = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 8 is posted first, so the call broadcast has something to take away.
        notices.notify(8, new android.app.Notification.Builder(app, "wb").setSmallIcon(android.R.drawable.stat_notify_chat).build());
        app.sendBroadcast(new Intent("gbdjek.intent.action.PHONECALLING"));   // a call: its notification goes
        shadowOf(Looper.getMainLooper()).idle();
        // getNotification returns null once the notification has been cancelled.
        assertEquals(null, shadowOf(notices).getNotification(8));

        // The token from the first login is kept, so a new login after boot shows up as a
        // different token.
        String token = SecurityPreferences.getString(app, SecurityPreferences.securityPrefsName, "access_token");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A changed token means the boot receiver has logged the saved account in again.
        StandinHelper.waitFor(() -> !token.equals(SecurityPreferences.getString(app, SecurityPreferences.securityPrefsName, "access_token")), 20000);
        assertTrue(SecurityPreferences.isAutoStartLifecycle(app, false));
        // The server must list the user as online again, under the same uid as before.
        StandinHelper.waitFor(() -> StandinHelper.asUser("13532000015", "api.initHandler.get_online_uids_related_to_you", "{}").contains(home.get().getMyUid()), 20000);
        // Two more seconds are idled, so a login screen started by the new session would already
        // be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (Intent started; (started = shadowOf(home.get()).getNextStartedActivity()) != null; ) {   // its own new session is not taken for a login elsewhere
            assertTrue(started.getComponent() == null || !LoginActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    /** The phone's count of the app's network traffic (received), in KB. */
    @Implements(TrafficStats.class)
    public static class DeviceTraffic {
        /**
         * A static counter in KB shared by both shadowed methods; each test step sets it before
         * the broadcast it checks.
         */
        static long kbytes;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            // The counter is given in KB and returned in bytes: 1000 gives 1,024,000.
            return kbytes * 1024;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            // Sent bytes are always 0, so every total comes from the received count alone.
            return 0;
        }
    }

    /** 通用设置: messages in the status bar and on the locked screen; with the phone locked, a friend's message shows on the locked screen, whose double tap opens his chat. */
    @Test
    public void screenLockedMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<HomeTabsActivity> home = friendThenLogIn("13532000018", "小夜", "13532000019", "小屏");
        JobSteps.tab(home, 4);
        JobSteps.tap(home.get(), R.id.fragment_settings_general_settings_tv);
        ActivityController<SettingGeneralActivity> general = JobSteps.open(home, SettingGeneralActivity.class);
        slide(general.get().findViewById(R.id.new_nofity_show_on_statusbar));
        slide(general.get().findViewById(R.id.screen_msg_activity_show));
        String uid = SyncManager.getUid();
        // Both switches must be saved locally before the phone locks, since the message below is
        // shown by those settings.
        StandinHelper.waitFor(() -> UserConfigDef.getDbConfigDef(uid).isShowMsgInStatusBar() && UserConfigDef.getDbConfigDef(uid).isShowMsgScreenLock(), 20000);
        general.pause().stop();   // the user locks the phone
        // A screen that is not interactive is how the test makes the phone count as locked.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);

        // The friend sends the text to the user, whose uid is the logged-in one from SyncManager.
        StandinHelper.asUser("13532000018", "api.msgHandler.send_msg_by_text", new JSONObject().put("opt_uid", uid).put("text", "睡了吗").toString());
        Intent[] next = new Intent[1];
        // The first activity the app starts after the message must be the lock-screen screen; the
        // array keeps what the lambda found.
        StandinHelper.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 20000);
        assertEquals(ScreenLockedMsgActivity.class.getName(), next[0].getComponent().getClassName());
        // The test builds the lock-screen activity itself from the intent the app started.
        ActivityController<ScreenLockedMsgActivity> locked = Robolectric.buildActivity(ScreenLockedMsgActivity.class, next[0]).setup();
        View list = locked.get().findViewById(R.id.screen_msg_listview);
        assertEquals("1", ((TextView) list.findViewById(R.id.screen_msg_item_unread)).getText().toString());   // his row (its text stays blank: the query that keeps the message is blank)
        JobSteps.tap(list, "小夜");
        JobSteps.tap(list, "小夜");   // a double tap
        ActivityController<O2OSessionActivity1> chat = JobSteps.open(locked, O2OSessionActivity1.class);
        StandinHelper.waitFor(() -> JobSteps.find(chat.get().findViewById(R.id.ptr_recyclerView), "睡了吗") != null, 20000);
    }

    /** A switch of the settings: the user's finger slides it over. */
    private static void slide(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        // The view must be shown and have a size, or the touch would miss it.
        assertTrue("the switch is not shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart in the middle of the view: a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        // Idling 500 ms lets the switch's slide and posted work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A member's org detail: a custom information item too long for its row opens the text screen that shows it whole. */
    @Test
    public void textInfo() throws Exception {
        // The org creator's account is made and its screen destroyed at once; everything it does
        // from here goes straight to the server.
        JobSteps.createAccount("13532000016", "小社", "abc123").pause().stop().destroy();
        ActivityController<LoginActivity> login = JobSteps.createAccount("13532000017", "小员", "abc123");
        String about = "第1期诗会在社区图书馆举行。\n第2期诗会在公园举行。\n第3期诗会在学校礼堂举行。";   // more lines than its row shows
        // The custom item is shown to all members (showForAll 1), and its content has three lines.
        JSONObject item = new JSONObject().put("extend_id", "history").put("title", "活动历史").put("content", about).put("showForAll", 1);
        String orgId = new JSONObject(StandinHelper.asUser("13532000016", "api.orgHandler.create_org", new JSONObject().put("org_name", "诗社")
                .put("org_full_name", "北京市诗社").put("administrative_id", "110000").put("extendAttribute", new JSONArray().put(item)).toString()))
                .getJSONObject("data").getString("org_id");   // made on the creator's phone, the user added to it
        // The user is added to the org before the first login, so the org is there when the app
        // loads.
        StandinHelper.asUser("13532000016", "api.orgHandler.add_org_users_by_uids", new JSONObject().put("org_id", orgId).put("uids", new JSONArray().put(uid("13532000017"))).toString());
        // The first login only now, after the org and the membership are on the server.
        ActivityController<HomeTabsActivity> home = logInFrom(login);

        JobSteps.tab(home, 1);
        // The sessions tab's second header button opens the search screen.
        JobSteps.tap(home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[1]).getView().findViewById(R.id.header_right_second_iv));
        ActivityController<HomeSearchActivity> search = JobSteps.open(home, HomeSearchActivity.class);
        JobSteps.type(search.get(), R.id.search_header_editer, "诗社");
        View results = search.get().findViewById(R.id.expandable_lv);
        // The search result comes from the server, so the org's row is tapped only once it is
        // listed.
        StandinHelper.waitFor(() -> JobSteps.find(results, "诗社") != null, 20000);
        JobSteps.tap(results, "诗社");
        ActivityController<OrgSessionTabActivity> session = JobSteps.open(search, OrgSessionTabActivity.class);
        JobSteps.tap(session.get(), R.id.header_right_iv);
        ActivityController<OrgDetailActivity> detail = JobSteps.open(session, OrgDetailActivity.class);
        View items = detail.get().findViewById(R.id.org_info_custom_info_layout);
        TextView[] row = new TextView[1];
        StandinHelper.waitFor(() -> {   // the rows once the screen has settled (each reply that comes in draws them anew)
            TextView before = row[0];
            shadowOf(Looper.getMainLooper()).idle();
            row[0] = JobSteps.find(items, "活动历史");
            return row[0] != null && row[0] == before && items.findViewById(R.id.org_custom_info_value_iv).isShown();   // the magnifier: the text is cut
        }, 20000);
        JobSteps.tap(items, "活动历史");
        ActivityController<TextInfoActivity> text = JobSteps.open(detail, TextInfoActivity.class);
        assertEquals("活动历史", ((TextView) text.get().findViewById(R.id.header_title)).getText().toString());
        // The text screen shows the item's title in its header and its content whole, line breaks
        // included.
        assertEquals(about, ((TextView) text.get().findViewById(R.id.text_info_tv)).getText().toString());
    }

    /** A notice's comment written in more lines than its row shows: the comment's reply screen offers 更多, which opens the comment whole. */
    @Test
    public void commentInFull() throws Exception {
        String phone = "13532000020";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "合唱团");
        NoticeTest.textNotice(phone, "合唱团", "排练曲目", "周三晚上排练");
        ActivityController<NoticeCommentActivity3> detail = NoticeTest.read(home, "合唱团", "排练曲目");
        String comment = "曲目一：茉莉花\n曲目二：送别\n曲目三：青春舞曲\n曲目四：我和我的祖国";
        // Four lines, more than the comment's row shows, so the reply screen offers 更多.
        JobSteps.type(detail.get(), R.id.input_et, comment);
        // Tapping the send control posts the comment; the row is then found by the comment's shown
        // text.
        JobSteps.tap(detail.get(), R.id.input_text_tv);
        // The comment's nickname opens that comment's reply screen.
        JobSteps.tap(NoticeTest.row(NoticeTest.shown(NoticeTest.root(detail), comment)).findViewById(R.id.notice_comment_item3_nickname_tv));
        ActivityController<NoticeCommentReplyActivity3> reply = JobSteps.open(detail, NoticeCommentReplyActivity3.class);
        JobSteps.tap(NoticeTest.shown(NoticeTest.root(reply), "更多"));
        ActivityController<TextContentActivity> text = JobSteps.open(reply, TextContentActivity.class);
        assertEquals("评论正文", ((TextView) text.get().findViewById(R.id.header_title)).getText().toString());
        assertEquals(comment, ((TextView) text.get().findViewById(R.id.text_content_tv)).getText().toString());
    }

    /** A notice's QR code, its long press 分享: WeChat is not installed; 系统分享 hands the code's picture to the phone's share sheet. */
    @Test
    public void shareNoticeCode() throws Exception {
        String phone = "13532000021";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "摄影社");
        NoticeTest.textNotice(phone, "摄影社", "外拍活动", "周日早上七点集合");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ActivityController<NoticeManageActivity> manage = NoticeTest.manage(NoticeTest.read(home, "摄影社", "外拍活动"));
        // The reply counter is set up before the code screen opens, so the switch-state reply
        // cannot come before the test listens for it.
        NoticeTest.Replies state = new NoticeTest.Replies(com.youth.weibang.common.WbEvent.ActionType.WB_GET_NOTICE_QR_CODE_OPEN_CLOSE_API);
        JobSteps.tap(manage.get(), R.id.header_right_iv);
        ActivityController<NoticeCodeSetActivity> set = JobSteps.open(manage, NoticeCodeSetActivity.class);
        StandinHelper.waitFor(() -> state.count > 0, 20000);   // the switch's state has come
        // The switch is touched at half its width; with no code made yet, the screen answers with
        // the dialog below.
        NoticeTest.touch(set.get().findViewById(R.id.notice_code_valid_switch_btn), 0.5f);   // none made yet
        // Its confirm button closes the dialog, and the create entry is used next.
        JobSteps.tap(NoticeTest.dialog("公告暂无二维码，请先创建公告二维码"), "确定");
        JobSteps.tap(NoticeTest.shown(NoticeTest.root(set), "创建公告二维码"));
        ActivityController<NoticeCodeCreateActivity> create = JobSteps.open(set, NoticeCodeCreateActivity.class);
        JobSteps.tap(create.get(), R.id.notice_code_create_build_btn);
        ActivityController<NoticeCodeActivity> code = JobSteps.open(create, NoticeCodeActivity.class);
        ImageView image = (ImageView) code.get().findViewById(R.id.notice_code_imageview);
        StandinHelper.waitFor(() -> image.getDrawable() instanceof BitmapDrawable, 20000);
        JobSteps.longPress(image);
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享");

        ActivityController<ShareMainActivity> share = JobSteps.open(code, ShareMainActivity.class);
        JobSteps.tap(share.get(), R.id.share_weixin);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        JobSteps.tap(share.get(), R.id.share_system);
        // The system share goes through a chooser, which carries the real send intent as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(share.get()).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Bitmap picture = BitmapFactory.decodeFile(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());   // the code's panel as a picture
        // The shared file decodes to a picture with a width above 0, so a real image was written.
        assertTrue(picture != null && picture.getWidth() > 0);
    }

    /** A picture another app holds: a plain square of one colour. */
    private static File picture(int color) throws Exception {
        // A 64 by 64 ARGB_8888 bitmap filled with one colour.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The name is built from the colour in hex, so red and blue give two different files in
        // the external cache folder.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "shared_" + Integer.toHexString(color) + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The contacts picker that a share opens: the friend's row on its 联系人 page, 确定, the confirm dialog; his chat. */
    private static ActivityController<O2OSessionActivity1> passOn(ActivityController<? extends Activity> from, String friend) throws Exception {
        ActivityController<SelectContactActivity> select = JobSteps.open(from, SelectContactActivity.class);
        // The friend's row is ticked on the contacts page before the header button confirms.
        tick(select, friend);
        JobSteps.tap(select.get(), R.id.header_right_iv);
        // The share's confirm dialog uses the normal dialog's sure button, after which the
        // friend's chat opens.
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        return JobSteps.open(select, O2OSessionActivity1.class);
    }

    /** The contacts picker's 联系人 page: the friend's row ticked. */
    private static void tick(ActivityController<SelectContactActivity> select, String friend) throws Exception {
        // The page indicator is tapped by the page's title text.
        JobSteps.tap(select.get().findViewById(R.id.view_pager_indicator), "联系人");
        // The contacts page is found inside the pager by its tag.
        View friends = select.get().findViewById(R.id.view_pager).findViewWithTag("联系人");
        // The friend list comes from the server, so the test polls until the nickname is shown.
        StandinHelper.waitFor(() -> JobSteps.find(friends, friend) != null, 20000);
        View row = JobSteps.find(friends, friend);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        JobSteps.tap(row.findViewById(R.id.org_listview_item_cb));
    }

    /** Both accounts; the friend's request, accepted, each from his own app; then the user's login to the home tabs. */
    private static ActivityController<HomeTabsActivity> friendThenLogIn(String friendPhone, String friendNick, String phone, String nick) throws Exception {
        // The friend's account is made first and its screen destroyed, so only the user's login
        // screen stays open.
        JobSteps.createAccount(friendPhone, friendNick, "abc123").pause().stop().destroy();
        ActivityController<LoginActivity> login = JobSteps.createAccount(phone, nick, "abc123");
        // The friend's add request returns a msg_id, which the user's acceptance needs.
        String msgId = new JSONObject(StandinHelper.asUser(friendPhone, "api.friendsHandler.add_friend", new JSONObject().put("opt_uid", uid(phone)).toString()))
                .getJSONObject("data").getString("msg_id");
        // The acceptance is sent as the user with an empty remark, before the user ever logs in.
        StandinHelper.asUser(phone, "api.friendsHandler.agree_add_by_friend_by_safe", new JSONObject().put("msg_id", msgId).put("remark", "").toString());
        return logInFrom(login);
    }

    /** The login screen's button, the first-login screen's OK: the home tabs (the user allows storage). */
    private static ActivityController<HomeTabsActivity> logInFrom(ActivityController<LoginActivity> login) throws Exception {
        JobSteps.tap(login.get(), R.id.login_login_iv);
        ActivityController<LoginUserInfoSettingsActivity> first = JobSteps.open(login, LoginUserInfoSettingsActivity.class);
        // The first-login screen's header button confirms it and goes on to the home tabs.
        JobSteps.tap(first.get(), R.id.header_right_iv);
        // Storage is granted before the home tabs open, so they do not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        return JobSteps.open(first, HomeTabsActivity.class);
    }

    /**
     * The user's uid, read from the user detail the server gives that phone, at
     * data.user_info.uid.
     */
    private static String uid(String phone) throws Exception {
        return new JSONObject(StandinHelper.asUser(phone, "api.systemHandler.getUserDetail", "{}")).getJSONObject("data").getJSONObject("user_info").getString("uid");
    }

    /** The user's finger rests a second on the middle of the view. */
    private static void rest(View view) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down in the middle of the view.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        // One second of clock time passes before the finger lifts, longer than Android's
        // long-press wait, so the view's long-press handling runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The up event carries a time 1000 ms after the down, matching the second that was idled.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }
}
