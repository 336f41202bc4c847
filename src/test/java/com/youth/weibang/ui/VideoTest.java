/*
 * Robolectric tests that drive the app's video-notice screens against the server that
 * StandinHelper.server() sets up before each test. A test logs a user into an org with its own
 * phone number, gets a video notice (typed in the editor, or posted through the API by
 * videoNotice), then walks into a screen, changes or plays something, and checks both the views
 * and what the server now holds, which it reads back with NoticeTest.notices or
 * StandinHelper.asUser. Robolectric neither starts a screen on its own nor hands a result back. So
 * JobSteps.open builds the started activity, and back and address deliver the finished screen's
 * result by hand. Shared paths are factored out: settings reaches the video settings screen, live
 * reaches the player through the discover tab's web page, and video builds the one address every
 * notice plays.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;

import org.acra.ACRA;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Video notices: written with their address, their settings from the management screen, played; live and common-use videos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class VideoTest {

    /**
     * Runs before each test, so every test meets a freshly set up server and has error reporting
     * switched off.
     */
    @Before
    public void setUp() throws Exception {
        // The server must be up before any login or API call in the test body, since every step
        // below talks to it.
        StandinHelper.server();
        // Turned off so that crashes during a test are not handed to ACRA's reporter.
        ACRA.getErrorReporter().setEnabled(false);
    }

    /**
     * The full on-screen path: editor, video address screen, publish; then the stored notice is
     * compared field by field.
     */
    @Test
    public void writeVideoNotice() throws Exception {
        // Every test uses a different phone number and org name, so notices stored by one test
        // never show up in another test's lists.
        String phone = "13526000001";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "影视社");
        ActivityController<NoticeEditActivity> edit = NoticeTest.newNotice(home, "影视社", "视频公告");
        NoticeTest.input(edit, R.id.public_setting_title_view, "微电影展映");
        // Sets the notice's content through the address screen, exactly as a user would; the value
        // typed is the same URL that is asserted against org_notice_board_content below.
        address(edit, video());
        NoticeTest.publish(edit, home);

        // Reads back the notice list as the server holds it for this user and org, and takes its
        // first entry.
        JsonObject stored = NoticeTest.notices(phone, "影视社").get(0).getAsJsonObject();
        assertEquals(52, stored.get("type").getAsInt());
        assertEquals("微电影展映", stored.get("org_notice_board_title").getAsString());
        assertEquals(video(), stored.get("org_notice_board_content").getAsString());
    }

    /**
     * The same editor path with the address step left out, checking that the notice is refused on
     * the device.
     */
    @Test
    public void videoNoticeWithoutAddress() throws Exception {
        String phone = "13526000011";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "话剧社");
        ActivityController<NoticeEditActivity> edit = NoticeTest.newNotice(home, "话剧社", "视频公告");
        NoticeTest.input(edit, R.id.public_setting_title_view, "排练录像");
        // No address has been set, so the send button has to refuse instead of publishing.
        JobSteps.tap(edit.get(), R.id.notice_eidt_send_btn);
        assertEquals("视频地址不能为空", ShadowToast.getTextOfLatestToast());
        // The editor stays open after the refusal, so the user can still add the address.
        assertTrue(!edit.get().isFinishing());
        // Nothing reached the server: the org's notice list is still empty.
        assertEquals(0, NoticeTest.notices(phone, "话剧社").size());
    }

    /**
     * Opens the player from the notice detail's top picture, then checks the title, an existing
     * comment, play and pause, a new comment and the collect star.
     */
    @Test
    public void playVideoNotice() throws Exception {
        String phone = "13526000021";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "影评社");
        videoNotice(phone, "影评社", "周末影评");
        // The comment is posted through the API before the detail opens, so that the player has a
        // comment to list; the notice id comes from the server's own record of the notice.
        StandinHelper.asUser(phone, "api.orgNoticeHandler.launch_org_notice_text_comment_by_user_org_notice_id", "{user_org_notice_id:'"
                + NoticeTest.notices(phone, "影评社").get(0).getAsJsonObject().get("org_notice_board_id").getAsString() + "', msg_content:'开场前十分钟入场'}");
        ActivityController<NoticeCommentActivity3> detail = NoticeTest.read(home, "影评社", "周末影评");
        // The picture is only tapped once the detail has loaded it and it is visible, which may
        // take a while.
        StandinHelper.waitFor(() -> detail.get().findViewById(R.id.notice_item_simple_pic_top_iv) != null
                && detail.get().findViewById(R.id.notice_item_simple_pic_top_iv).isShown(), 20000);
        JobSteps.tap(detail.get(), R.id.notice_item_simple_pic_top_iv);
        // The player activity that the tap started, built into a controller the test can drive.
        ActivityController<com.youth.weibang.zqplayer.VideoPlayingActivity> player = JobSteps.open(detail, com.youth.weibang.zqplayer.VideoPlayingActivity.class);
        NoticeTest.shown(NoticeTest.root(player), "周末影评");
        NoticeTest.shown(NoticeTest.root(player), "小文: 开场前十分钟入场");   // the notice's comment, with who wrote it
        // the device is on mobile data: the player asks first
        JobSteps.tap(NoticeTest.dialog("您当前正在使用移动流量，是否继续播放。").findViewById(R.id.dialog_normal_text_view_sure_btn));
        // Playback starts only after the mobile-data dialog is confirmed; the counter reaching "1"
        // shows that the view was recorded.
        StandinHelper.waitFor(() -> "1".equals(text(player, R.id.video_live_reply_person_tv)), 20000);   // watched once
        NoticeTest.touch(player.get().findViewById(R.id.player_msvideoview), 0.5f);   // the controls show
        // The play/pause control shows "■" while playing and "▶" while paused; the checks below
        // rely on those two glyphs.
        android.widget.TextView button = player.get().findViewById(R.id.mediacontroller_play_pause);
        StandinHelper.waitFor(() -> "■".contentEquals(button.getText()), 20000);   // the stand-in's file opened: playing
        JobSteps.tap(button);
        // One tap pauses playback, so the glyph switches at once, without any waiting.
        assertEquals("▶", button.getText().toString());

        JobSteps.type(player.get(), R.id.video_live_input_et, "画面很清楚");   // a comment written on the player
        JobSteps.tap(player.get(), R.id.video_live_send_iv);
        NoticeTest.shown(NoticeTest.root(player), "小文: 画面很清楚");
        // Sending is asynchronous, so the test polls the server's comment list until the new text
        // turns up in it, or gives up after 20 s.
        StandinHelper.waitFor(() -> StandinHelper.asUser(phone, "api.orgNoticeHandler.get_comments_by_user_org_notice_id", "{user_org_notice_id:'"
                + NoticeTest.notices(phone, "影评社").get(0).getAsJsonObject().get("org_notice_board_id").getAsString() + "'}").contains("画面很清楚"), 20000);

        View star = player.get().findViewById(R.id.video_live_collect_view);
        JobSteps.tap(star);   // 收藏: the stand-in keeps no video collections and refuses; the star takes a tap again
        StandinHelper.waitFor(star::isClickable, 20000);
    }

    /**
     * Turns replay on with a replay address on its own screen, then checks that the settings row
     * and the server both show it.
     */
    @Test
    public void replay() throws Exception {
        String phone = "13526000031";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "摄影协会");
        videoNotice(phone, "摄影协会", "延时摄影课");
        ActivityController<NoticeVideoSettingActivity> settings = settings(home, "摄影协会", "延时摄影课");
        // Replay starts out as "关闭" (off); waiting for that text also means that the settings
        // screen has loaded its data.
        StandinHelper.waitFor(() -> "关闭".equals(text(settings, R.id.notice_setting_replay_tv)), 20000);
        JobSteps.tap(NoticeTest.shown(NoticeTest.root(settings), "重播设置"));
        // The started intent is only peeked here, not taken, and it is kept, because back() needs
        // this exact request to deliver the replay screen's result.
        Intent request = shadowOf(settings.get()).peekNextStartedActivity();
        ActivityController<NoticeVideoReplaySettingActivity> replay = JobSteps.open(settings, NoticeVideoReplaySettingActivity.class);
        // Touching the checkbox in its middle switches replay on; the idle after it gives the view
        // time to react before the address is typed.
        NoticeTest.touch(replay.get().findViewById(R.id.public_video_setting_replay_cb), 0.5f);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        JobSteps.type(replay.get(), R.id.video_low_adress_edt, video());
        JobSteps.tap(replay.get(), R.id.header_right_iv);
        // Hands the replay screen's result to the settings screen, which then saves it and shows
        // the toast.
        back(settings, request, replay);
        StandinHelper.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // After saving, the row reads "开启" (on), and the server holds is_replay 1 with the replay
        // address.
        assertEquals("开启", text(settings, R.id.notice_setting_replay_tv));
        JsonObject held = NoticeTest.notices(phone, "摄影协会").get(0).getAsJsonObject().getAsJsonObject("settings");
        assertEquals(1, held.get("is_replay").getAsInt());
        assertEquals(video(), held.get("replay_url").getAsString());
    }

    /** 视频标签: a tag from the service's list picked for the video, held by the stand-in and shown. */
    @Test
    public void videoTags() throws Exception {
        String phone = "13526000131";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "纪录片社");
        videoNotice(phone, "纪录片社", "老街故事");
        ActivityController<NoticeVideoSettingActivity> settings = settings(home, "纪录片社", "老街故事");
        StandinHelper.waitFor(() -> "未设置".equals(text(settings, R.id.notice_setting_keyframe_tv)), 20000);   // the screen has loaded
        JobSteps.tap(NoticeTest.shown(NoticeTest.root(settings), "视频标签"));
        View tags = NoticeTest.dialog("选择视频标签");
        JobSteps.tap(NoticeTest.shown(tags, "纪录片"));
        JobSteps.tap(tags.findViewById(R.id.gridview_dlg_tag_sure_btn));
        StandinHelper.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals("纪录片", text(settings, R.id.notice_setting_tag_tv));
        // The tags are held as a JSON array of strings, so a single pick serialises to ["纪录片"].
        assertEquals("[\"纪录片\"]", NoticeTest.notices(phone, "纪录片社").get(0).getAsJsonObject().getAsJsonObject("settings").get("notice_tags").toString());
    }

    @Test
    public void qrCode() throws Exception {
        String phone = "13526000041";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "志愿者协会");
        videoNotice(phone, "志愿者协会", "急救培训");
        ActivityController<NoticeVideoSettingActivity> settings = settings(home, "志愿者协会", "急救培训");
        // "(失效)" (invalid) is shown while sharing is off; it is also the sign that the settings
        // screen has loaded.
        StandinHelper.waitFor(() -> "(失效)".equals(text(settings, R.id.setting_notice_video_qr_valid_tv)), 20000);
        NoticeTest.touch(settings.get().findViewById(R.id.notice_video_share_cb), 0.5f);   // sharing switched on
        StandinHelper.waitFor(() -> "(生效)".equals(text(settings, R.id.setting_notice_video_qr_valid_tv)), 20000);
        String id = NoticeTest.notices(phone, "志愿者协会").get(0).getAsJsonObject().get("org_notice_board_id").getAsString();
        // The server's open/close flag for the QR code must now read 1, so the switch was saved,
        // not only shown.
        assertEquals(1, com.google.gson.JsonParser.parseString(StandinHelper.asUser(phone, "api.orgSysHandler.getVideoQRCodeOpenClose", "{notice_id:'" + id + "'}"))
                .getAsJsonObject().getAsJsonObject("data").get("qr_code_open_close").getAsInt());

        // Granted before the QR screen opens, so that any storage-permission check it makes
        // passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JobSteps.tap(NoticeTest.shown(NoticeTest.root(settings), "视频二维码"));
        ActivityController<NoticeVideoQRActivity> qr = JobSteps.open(settings, NoticeVideoQRActivity.class);
        NoticeTest.shown(NoticeTest.root(qr), "急救培训");
        android.widget.ImageView image = qr.get().findViewById(R.id.notice_video_qr_iv);
        // The image is set asynchronously, so the test polls until the view has a drawable.
        StandinHelper.waitFor(() -> image.getDrawable() != null, 20000);
        String code = com.google.gson.JsonParser.parseString(StandinHelper.asUser(phone, "api.systemHandler.getVideoQRCode", "{notice_id:'" + id + "'}"))
                .getAsJsonObject().getAsJsonObject("data").get("qr_code").getAsString();
        // Decodes the shown bitmap with the app's own zxing decoder; the cast expects the image to
        // be set as a BitmapDrawable.
        assertEquals(code, com.youth.weibang.library.zxing.decoding.QrCodeDecoder.decode(((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap()));
    }

    /** A video comment on a notice (VideoActivity from the detail's input bar): it shows under the notice, and a tap hands its address to the device's player. */
    @Test
    public void videoComment() throws Exception {
        String phone = "13526000121";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "街舞社");
        videoNotice(phone, "街舞社", "基本功教学");
        ActivityController<NoticeCommentActivity3> detail = NoticeTest.read(home, "街舞社", "基本功教学");
        // "视频" in the detail's input bar opens the video comment screen; its intent is kept for
        // back().
        JobSteps.tap(NoticeTest.shown(NoticeTest.root(detail), "视频"));
        Intent request = shadowOf(detail.get()).peekNextStartedActivity();
        ActivityController<VideoActivity> send = JobSteps.open(detail, VideoActivity.class);
        JobSteps.type(send.get(), R.id.send_video_edittext, video());
        JobSteps.type(send.get(), R.id.send_video_wd_et, "我的练习");
        JobSteps.tap(send.get(), R.id.send_video_sended_btn);
        // The send screen finishes with a result; back() hands it to the detail, which then shows
        // the comment.
        back(detail, request, send);
        View description = NoticeTest.shown(NoticeTest.root(detail), "我的练习");
        // The first comment the server lists for the notice must carry the typed address as its
        // video_url.
        com.google.gson.JsonObject held = com.google.gson.JsonParser.parseString(StandinHelper.asUser(phone, "api.orgNoticeHandler.get_comments_by_user_org_notice_id",
                "{user_org_notice_id:'" + NoticeTest.notices(phone, "街舞社").get(0).getAsJsonObject().get("org_notice_board_id").getAsString() + "'}"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("comments_list").get(0).getAsJsonObject();
        assertEquals(video(), held.get("video_url").getAsString());

        // Starting at the shown description text, the loop climbs the parent chain to the first
        // ancestor that contains the video icon, which is that comment's row.
        View row = description;
        while (row.findViewById(R.id.notice_item_video_iv) == null) row = (View) row.getParent();
        JobSteps.tap(row.findViewById(R.id.notice_item_video_iv));   // the comment's video
        // The tap does not open an in-app screen: it starts an ACTION_VIEW intent whose data is
        // the video address.
        Intent play = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(video(), play.getDataString());
    }

    /** The live's shorthand (PTLiveActivity) as a viewer opens it from the notice's detail, once the manager has written in it. */
    @Test
    public void liveShorthand() throws Exception {
        String phone = "13526000161";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "学生会");
        videoNotice(phone, "学生会", "开学典礼直播");
        String id = NoticeTest.notices(phone, "学生会").get(0).getAsJsonObject().get("org_notice_board_id").getAsString();
        StandinHelper.asUser(phone, "api.orgNoticeHandler.publish_org_notice_text_shorthand", "{org_notice_id:'" + id + "', text:'校长致辞开始'}");   // written on the live screen: the shorthand job's
        ActivityController<NoticeCommentActivity3> detail = NoticeTest.read(home, "学生会", "开学典礼直播");
        // "图文速记" on the detail opens the shorthand screen, which has to show the text posted
        // above.
        JobSteps.tap(NoticeTest.shown(NoticeTest.root(detail), "图文速记"));
        ActivityController<PTLiveActivity> live = JobSteps.open(detail, PTLiveActivity.class);
        NoticeTest.shown(NoticeTest.root(live), "校长致辞开始");
    }

    /** A video whose address the stand-in doesn't serve: the player runs to its error state and offers to load it again. */
    @Test
    public void videoNotServed() throws Exception {
        String phone = "13526000141";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "动漫社");
        // The same address with its file name swapped to missing.mp4, which the server does not
        // serve.
        videoNotice(phone, "动漫社", "动画短片", video().replace("sample.mp4", "missing.mp4"));
        // The notice is opened through the live app page, not through its detail.
        ActivityController<com.youth.weibang.zqplayer.VideoPlayingActivity> player = live(home, NoticeTest.notices(phone, "动漫社").get(0).getAsJsonObject().get("org_notice_board_id").getAsString());
        JobSteps.tap(NoticeTest.dialog("您当前正在使用移动流量，是否继续播放。").findViewById(R.id.dialog_normal_text_view_sure_btn));
        View retry = player.get().findViewById(R.id.video_Error_ptv);
        // The error view appears once loading fails; tapping it loads again, and the same view has
        // to come back.
        StandinHelper.waitFor(retry::isShown, 20000);
        JobSteps.tap(retry);   // loaded again: the same error
        StandinHelper.waitFor(retry::isShown, 20000);
    }

    /** The discover tab's video live app: its page (a bridge page of the stand-in) sends the user to a live video notice of his org, which plays. */
    @Test
    public void liveFromTheLiveApp() throws Exception {
        String phone = "13526000051";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "广播台");
        videoNotice(phone, "广播台", "晚会直播");
        String id = NoticeTest.notices(phone, "广播台").get(0).getAsJsonObject().get("org_notice_board_id").getAsString();
        // Goes through the discover tab's web page and its bridge call to reach the player.
        ActivityController<com.youth.weibang.zqplayer.VideoPlayingActivity> player = live(home, id);
        NoticeTest.shown(NoticeTest.root(player), "晚会直播");
        // Confirms the mobile-data dialog so that playback may start.
        JobSteps.tap(NoticeTest.dialog("您当前正在使用移动流量，是否继续播放。").findViewById(R.id.dialog_normal_text_view_sure_btn));
        // A touch on the video shows the controls, so the play/pause glyph can be read.
        NoticeTest.touch(player.get().findViewById(R.id.player_msvideoview), 0.5f);
        StandinHelper.waitFor(() -> "■".equals(text(player, R.id.mediacontroller_play_pause)), 20000);
    }

    /** 关键帧设置: a key frame (a time the user turns the wheel to, and its description), held by the stand-in and shown as set. */
    @Test
    public void keyFrame() throws Exception {
        String phone = "13526000111";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "书法社");
        videoNotice(phone, "书法社", "楷书入门");
        ActivityController<NoticeVideoSettingActivity> settings = settings(home, "书法社", "楷书入门");
        // "未设置" (not set) on the key frame row shows that the screen has loaded and that no frame
        // exists yet.
        StandinHelper.waitFor(() -> "未设置".equals(text(settings, R.id.notice_setting_keyframe_tv)), 20000);
        JobSteps.tap(NoticeTest.shown(NoticeTest.root(settings), "关键帧设置"));
        Intent request = shadowOf(settings.get()).peekNextStartedActivity();
        ActivityController<NoticeVideoKeyFrameActivity> frames = JobSteps.open(settings, NoticeVideoKeyFrameActivity.class);
        JobSteps.tap(NoticeTest.shown(NoticeTest.root(frames), "设置时间点"));
        // The time picker dialog is found by its "确定" text.
        View picker = NoticeTest.dialog("确定");
        drag(picker.findViewById(R.id.keyframe_picker_secondss));   // the seconds wheel turned up
        // The button with id keyframe_picker_cancel_btn closes the picker and writes the picked
        // time into the row; the regex below checks that.
        JobSteps.tap(picker.findViewById(R.id.keyframe_picker_cancel_btn));
        String time = text(frames, R.id.notice_video_ad_title_tv);
        // Hours and minutes stay 0 and the seconds are at least 1, for example "0时0分3秒".
        assertTrue(time, time.matches("0时0分[1-9][0-9]*秒"));
        JobSteps.tap(frames.get(), R.id.notice_video_ad_title_view);   // the time opened again and confirmed untouched stays as it was
        JobSteps.tap(NoticeTest.dialog("确定").findViewById(R.id.keyframe_picker_cancel_btn));
        assertEquals(time, text(frames, R.id.notice_video_ad_title_tv));
        NoticeTest.input(frames, R.id.notice_video_ad_url_view, "起笔");
        JobSteps.tap(frames.get(), R.id.header_right_iv);
        back(settings, request, frames);
        StandinHelper.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals("已设置", text(settings, R.id.notice_setting_keyframe_tv));
        JsonObject held = NoticeTest.notices(phone, "书法社").get(0).getAsJsonObject().getAsJsonObject("settings").getAsJsonArray("videoNodes").get(0).getAsJsonObject();
        // Turns every run of non-digits into one space, trims and splits: "0时0分3秒" gives "0 0 3 ",
        // then "0 0 3", so index 2 is "3", and that must equal nodeTime.
        assertEquals(time.replaceAll("\\D+", " ").trim().split(" ")[2], held.get("nodeTime").getAsString());
        assertEquals("起笔", held.get("nodeDesc").getAsString());
    }

    /** A user's drag upward across a wheel by three of its five rows (down, moves, a rest, up), then the wheel settles. */
    private static void drag(View wheel) {
        // Idling first lets the dialog finish its layout, so the wheel has a real size before any
        // event is sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the wheel is not shown", wheel.isShown() && wheel.getWidth() > 0 && wheel.getHeight() > 0);
        long t = android.os.SystemClock.uptimeMillis();
        // All events sit on the wheel's vertical centre line; row is one fifth of its height, so
        // with a height of 500 the row is 100 and the drag ends 300 above the start.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, row = wheel.getHeight() / 5f;
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Six moves, 50 ms apart, each half a row further up; the sixth one reaches exactly three
        // rows up.
        for (int i = 1; i <= 6; i++) wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 50, android.view.MotionEvent.ACTION_MOVE, x, y - i * row / 2, 0));
        // This move repeats the sixth move's point 1000 ms later, so the finger has not moved
        // between the last two samples before it lifts.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1300, android.view.MotionEvent.ACTION_MOVE, x, y - 3 * row, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1350, android.view.MotionEvent.ACTION_UP, x, y - 3 * row, 0));
        // One second of idling lets the wheel settle on a row before the test reads it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** 相关内容: a subject (a picture and its link) added to the video, held by the stand-in and shown as set. */
    @Test
    public void relatedSubject() throws Exception {
        String phone = "13526000081";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "天文社");
        videoNotice(phone, "天文社", "观星指南");
        ActivityController<NoticeVideoSettingActivity> settings = settings(home, "天文社", "观星指南");
        StandinHelper.waitFor(() -> "未设置".equals(text(settings, R.id.notice_setting_relate_tv)), 20000);
        JobSteps.tap(NoticeTest.shown(NoticeTest.root(settings), "相关内容"));
        Intent request = shadowOf(settings.get()).peekNextStartedActivity();
        ActivityController<NoticeVideoSubjectActivity> subject = JobSteps.open(settings, NoticeVideoSubjectActivity.class);
        NoticeTest.pickPicture(subject, R.id.notice_video_subject_addpic);
        NoticeTest.input(subject, R.id.notice_video_subject_url_view, "https://example.org/stars");
        // Saving only finishes the screen once the picture upload is done, so the test keeps
        // tapping save until the screen is finishing, for at most 20 s.
        StandinHelper.waitFor(() -> {   // once the picture is uploaded
            JobSteps.tap(subject.get(), R.id.header_right_iv);
            return subject.get().isFinishing();
        }, 20000);
        // Only after the screen has finished can its result be handed back to the settings screen.
        back(settings, request, subject);
        StandinHelper.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        StandinHelper.waitFor(() -> "已设置".equals(text(settings, R.id.notice_setting_relate_tv)), 20000);   // as the stand-in holds it now
        // Exactly one relevant item is held, and its target_url is the typed link.
        com.google.gson.JsonArray held = NoticeTest.notices(phone, "天文社").get(0).getAsJsonObject().getAsJsonObject("settings").getAsJsonArray("relevants");
        assertEquals(1, held.size());
        assertEquals("https://example.org/stars", held.get(0).getAsJsonObject().get("target_url").getAsString());
    }

    /** 广告设置, 跑马灯广告: a marquee ad added (its title and link), held by the stand-in; the player runs it over the video. */
    @Test
    public void marqueeAd() throws Exception {
        String phone = "13526000151";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "足球队");
        videoNotice(phone, "足球队", "联赛集锦");
        // The ads screen is reached from the notice's management screen, not from the video
        // settings screen.
        ActivityController<NoticeManageActivity> manage = NoticeTest.manage(NoticeTest.read(home, "足球队", "联赛集锦"));
        JobSteps.tap(NoticeTest.shown(NoticeTest.root(manage), "广告设置"));
        ActivityController<NoticeAdSettingActivity> ads = JobSteps.open(manage, NoticeAdSettingActivity.class);
        // Waiting for "未设置" makes sure the ads screen has loaded before the row is tapped.
        StandinHelper.waitFor(() -> "未设置".equals(text(ads, R.id.notice_setting_marguee_advert_tv)), 20000);
        JobSteps.tap(NoticeTest.shown(NoticeTest.root(ads), "跑马灯广告"));
        Intent request = shadowOf(ads.get()).peekNextStartedActivity();
        ActivityController<NoticeVideoAdActivity> marquee = JobSteps.open(ads, NoticeVideoAdActivity.class);
        NoticeTest.input(marquee, R.id.notice_video_ad_title_view, "球队招新");
        NoticeTest.input(marquee, R.id.notice_video_ad_url_view, "https://example.org/join");
        JobSteps.tap(marquee.get(), R.id.header_right_iv);
        back(ads, request, marquee);
        StandinHelper.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals("已设置", text(ads, R.id.notice_setting_marguee_advert_tv));
        // The marquee ad is stored as the first entry of the settings' advertisements array.
        JsonObject held = NoticeTest.notices(phone, "足球队").get(0).getAsJsonObject().getAsJsonObject("settings").getAsJsonArray("advertisements").get(0).getAsJsonObject();
        assertEquals("球队招新", held.get("title").getAsString());
    }

    /** 广告设置, 片头广告: a video shown before the notice's video, with the address a tap on it opens; held by the stand-in and shown as set. */
    @Test
    public void startAd() throws Exception {
        String phone = "13526000091";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "舞蹈团");
        videoNotice(phone, "舞蹈团", "春晚彩排");
        ActivityController<NoticeManageActivity> manage = NoticeTest.manage(NoticeTest.read(home, "舞蹈团", "春晚彩排"));
        JobSteps.tap(NoticeTest.shown(NoticeTest.root(manage), "广告设置"));
        ActivityController<NoticeAdSettingActivity> ads = JobSteps.open(manage, NoticeAdSettingActivity.class);
        StandinHelper.waitFor(() -> "未设置".equals(text(ads, R.id.notice_setting_start_advert_tv)), 20000);
        JobSteps.tap(NoticeTest.shown(NoticeTest.root(ads), "片头广告"));
        Intent request = shadowOf(ads.get()).peekNextStartedActivity();
        ActivityController<NoticeVideoStartAdSetActivity> start = JobSteps.open(ads, NoticeVideoStartAdSetActivity.class);
        // The start ad's own video uses the same address as the notice's video.
        JobSteps.type(start.get(), R.id.video_start_ad_adress_edt, video());
        JobSteps.type(start.get(), R.id.video_start_ad_toadress_edt, "https://example.org/dance");
        JobSteps.tap(start.get(), R.id.header_right_iv);
        back(ads, request, start);
        StandinHelper.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals("已设置", text(ads, R.id.notice_setting_start_advert_tv));
        // Start ads are held in videoAdvertisements: url is the ad's video, urlAdv the address
        // opened by a tap on it.
        JsonObject held = NoticeTest.notices(phone, "舞蹈团").get(0).getAsJsonObject().getAsJsonObject("settings").getAsJsonArray("videoAdvertisements").get(0).getAsJsonObject();
        assertEquals(video(), held.get("url").getAsString());
        assertEquals("https://example.org/dance", held.get("urlAdv").getAsString());
    }

    /** 广告设置, 角标广告: a picture in the video's corner, uploaded, with the address a tap on it opens; held by the stand-in and shown as set. */
    @Test
    public void cornerAd() throws Exception {
        String phone = "13526000101";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "合唱团");
        videoNotice(phone, "合唱团", "新年音乐会");
        ActivityController<NoticeManageActivity> manage = NoticeTest.manage(NoticeTest.read(home, "合唱团", "新年音乐会"));
        JobSteps.tap(NoticeTest.shown(NoticeTest.root(manage), "广告设置"));
        ActivityController<NoticeAdSettingActivity> ads = JobSteps.open(manage, NoticeAdSettingActivity.class);
        StandinHelper.waitFor(() -> "未设置".equals(text(ads, R.id.notice_setting_corner_advert_tv)), 20000);
        JobSteps.tap(NoticeTest.shown(NoticeTest.root(ads), "角标广告"));
        Intent request = shadowOf(ads.get()).peekNextStartedActivity();
        ActivityController<NoticeideoCornerAdSetsActivity> corner = JobSteps.open(ads, NoticeideoCornerAdSetsActivity.class);
        NoticeTest.pickPicture(corner, R.id.notice_video_subject_addpic);
        JobSteps.type(corner.get(), R.id.video_corner_ad_toadress_edt, "https://example.org/choir");
        // The save button is tapped repeatedly until the upload has finished and the screen
        // closes, for at most 20 s.
        StandinHelper.waitFor(() -> {   // once the picture is uploaded
            JobSteps.tap(corner.get(), R.id.header_right_iv);
            return corner.get().isFinishing();
        }, 20000);
        back(ads, request, corner);
        StandinHelper.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals("已设置", text(ads, R.id.notice_setting_corner_advert_tv));
        JsonObject held = NoticeTest.notices(phone, "合唱团").get(0).getAsJsonObject().getAsJsonObject("settings").getAsJsonArray("videoAdvertisements").get(0).getAsJsonObject();
        assertTrue(held.get("url").getAsString().startsWith("https://"));
        assertEquals("https://example.org/choir", held.get("urlAdv").getAsString());
    }

    /** 视频评论设置: comments to be reviewed, held by the stand-in and shown when the screen opens again. */
    @Test
    public void commentSettings() throws Exception {
        String phone = "13526000071";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "辩论队");
        videoNotice(phone, "辩论队", "决赛录像");
        ActivityController<NoticeManageActivity> manage = NoticeTest.manage(NoticeTest.read(home, "辩论队", "决赛录像"));
        JobSteps.tap(NoticeTest.shown(NoticeTest.root(manage), "视频评论设置"));
        ActivityController<NoticeVideoCommonSettingActivity> common = JobSteps.open(manage, NoticeVideoCommonSettingActivity.class);
        // Comment review starts out as "关闭" (off); waiting for it also means that the screen has
        // loaded.
        StandinHelper.waitFor(() -> "关闭".equals(text(common, R.id.notice_video_common_verify_tv)), 20000);
        NoticeTest.touch(common.get().findViewById(R.id.notice_video_common_verify_cb), 0.5f);
        // The label follows the checkbox after a short idle, before anything is saved.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals("开启", text(common, R.id.notice_video_common_verify_tv));
        JobSteps.tap(common.get(), R.id.header_right_iv);
        // This screen saves and finishes by itself with no result to hand back, so the test only
        // waits for it to finish.
        StandinHelper.waitFor(common.get()::isFinishing, 20000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject held = NoticeTest.notices(phone, "辩论队").get(0).getAsJsonObject().getAsJsonObject("settings").getAsJsonObject("video_settings");
        assertEquals(1, held.get("need_verify").getAsInt());

        // The settings screen is torn down and the manage screen brought back to the front, so
        // that reopening loads the saved value from the server.
        common.pause().stop().destroy();
        manage.restart().resume();
        JobSteps.tap(NoticeTest.shown(NoticeTest.root(manage), "视频评论设置"));
        ActivityController<NoticeVideoCommonSettingActivity> again = JobSteps.open(manage, NoticeVideoCommonSettingActivity.class);
        // The reopened screen shows "开启" only if it read need_verify back from the server.
        StandinHelper.waitFor(() -> "开启".equals(text(again, R.id.notice_video_common_verify_tv)), 20000);
    }

    /** A video watched once is one the user uses: the home tab's common section shows it, its list opens from there and plays it again. */
    @Test
    public void commonUseVideos() throws Exception {
        String phone = "13526000061";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "电影社");
        videoNotice(phone, "电影社", "经典老片");
        // One visit to the player is enough to make the video one that the user uses.
        ActivityController<com.youth.weibang.zqplayer.VideoPlayingActivity> player = live(home, NoticeTest.notices(phone, "电影社").get(0).getAsJsonObject().get("org_notice_board_id").getAsString());
        NoticeTest.shown(NoticeTest.root(player), "经典老片");
        // Leaves the player the way a user does; the controller then closes it and the home screen
        // comes back to the front.
        player.get().onBackPressed();   // back to the home screen
        player.pause().stop().destroy();
        home.restart().resume();

        // Tab 0 holds the common section; the title is searched inside the view pager.
        JobSteps.tab(home, 0);
        View section = NoticeTest.shown(home.get().findViewById(R.id.view_pager), "经典老片");
        while (!(section instanceof com.youth.weibang.widget.CommonUseVideoView)) section = (View) section.getParent();
        JobSteps.tap(section.findViewById(R.id.commvideo_view_arrow));
        ActivityController<CommonUseVideoActivity> list = JobSteps.open(home, CommonUseVideoActivity.class);
        JobSteps.tap(NoticeTest.shown(NoticeTest.root(list), "经典老片"));
        // A tap on the entry in the list opens the player again for the same notice.
        ActivityController<com.youth.weibang.zqplayer.VideoPlayingActivity> again = JobSteps.open(list, com.youth.weibang.zqplayer.VideoPlayingActivity.class);
        NoticeTest.shown(NoticeTest.root(again), "经典老片");
    }

    /** The discover tab's video live app and what its page's script does when the user picks the live of this notice: the player opens. */
    private static ActivityController<com.youth.weibang.zqplayer.VideoPlayingActivity> live(ActivityController<HomeTabsActivity> home, String id) throws Exception {
        // Opens the discover tab's app called "视频直播" and builds the web page activity that it
        // starts.
        JobSteps.openApp(home, "视频直播");
        ActivityController<com.youth.weibang.webjs.WebUrlDetailActivity> page = JobSteps.open(home, com.youth.weibang.webjs.WebUrlDetailActivity.class);
        android.webkit.WebView web = page.get().findViewById(R.id.webView_video_play);

        // What the page's script does when the user picks the live: its bridge call.
        JobSteps.bridgeCalls(web, "[{\"handlerName\":\"handleGotoVideoLive\",\"data\":{\"notice_id\":\"" + id + "\"}}]");
        // The bridge call makes the page start the player, which is returned as a controller for
        // the caller to drive.
        return JobSteps.open(page, com.youth.weibang.zqplayer.VideoPlayingActivity.class);
    }

    /** The video notice's detail, its management screen, its 视频设置 row. */
    private static ActivityController<NoticeVideoSettingActivity> settings(ActivityController<HomeTabsActivity> home, String orgName, String title) throws Exception {
        // Opens the notice's detail, then its management screen, then the "视频设置" row there.
        ActivityController<NoticeManageActivity> manage = NoticeTest.manage(NoticeTest.read(home, orgName, title));
        JobSteps.tap(NoticeTest.shown(NoticeTest.root(manage), "视频设置"));
        return JobSteps.open(manage, NoticeVideoSettingActivity.class);
    }

    /** A video notice of the stand-in's video made through the server as this user (writing one on screen is writeVideoNotice's path). */
    private static void videoNotice(String phone, String orgName, String title) throws Exception {
        // Uses the address that the server serves, so the notice plays.
        videoNotice(phone, orgName, title, video());
    }

    /**
     * Builds the same body that the editor would send, with the given address as its content, and
     * posts it as this user.
     */
    private static void videoNotice(String phone, String orgName, String title, String address) throws Exception {
        com.youth.weibang.def.NoticeParamDef notice = new com.youth.weibang.def.NoticeParamDef();   // the body as the editor sends it
        // The org id is looked up by name for this user, so the org must already exist, as it does
        // after logInWithOrg.
        notice.setOrgId(NoticeTest.orgId(phone, orgName));
        notice.setTitle(title);
        notice.setContent(address);
        // The audience levels are fixed to these four values for every notice made here.
        notice.setToOrgUserLevels(java.util.Arrays.asList(400, 300, 200, 100));
        // An empty VideoSettingDef gives the notice default video settings, which the settings
        // tests expect to start unset or off.
        notice.setVideoSettingDef(new com.youth.weibang.def.VideoSettingDef());
        org.json.JSONObject body = com.youth.weibang.def.NoticeParamDef.getJSONObject(notice);
        for (String other : new String[] {"vote_list", "score_detail", "signup_detail"}) body.remove(other);   // the other kinds' parts, which the editor leaves out
        // The body is posted as this user through the video notice endpoint; the reply is not
        // checked here, since the tests check the stored notice afterwards.
        StandinHelper.asUser(phone, "api.noticeBoardHandler.send_org_notice_board_video_40", body.toString());
    }

    /** Back from a screen that set its result: the result handed to the screen that started it. */
    private static void back(ActivityController<? extends Activity> from, Intent request, ActivityController<? extends Activity> screen) throws Exception {
        // The screen must finish within 5 s, or waitFor ends the test; only then does it have a
        // result to hand back.
        StandinHelper.waitFor(screen.get()::isFinishing, 5000);
        // Android's order: the finished screen goes away, the one below restarts, gets
        // onActivityResult, and only then resumes.
        screen.pause().stop().destroy();
        from.restart();
        // The result is matched to the kept request intent, so a request peeked from another
        // screen would not deliver.
        shadowOf(from.get()).receiveResult(request, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        from.resume();
    }

    /**
     * Reads a view's text as a String; it expects that id to name a TextView on the screen.
     */
    private static String text(ActivityController<? extends Activity> screen, int id) {
        return ((android.widget.TextView) screen.get().findViewById(id)).getText().toString();
    }

    /** The editor's video address row, its screen, the address typed and confirmed: handed back as the screen does. */
    private static void address(ActivityController<? extends Activity> from, String url) throws Exception {
        // The same result hand-back as back(), done inline for the editor's address screen.
        JobSteps.tap(from.get(), R.id.public_setting_videopath_view);
        Intent request = shadowOf(from.get()).peekNextStartedActivity();
        ActivityController<EditVideoAdressActivity> screen = JobSteps.open(from, EditVideoAdressActivity.class);
        JobSteps.type(screen.get(), R.id.video_low_adress_edt, url);
        // Confirming on the address screen sets the result and finishes it; the editor receives
        // the URL below.
        JobSteps.tap(screen.get(), R.id.header_right_iv);
        StandinHelper.waitFor(screen.get()::isFinishing, 5000);
        screen.pause().stop().destroy();
        from.restart();
        shadowOf(from.get()).receiveResult(request, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        from.resume();
    }

    /** The address at which the stand-in serves its video file (data/videos.json). */
    private static String video() throws Exception {
        // Reads the app's server.properties by a path relative to the working directory, so the
        // tests have to run from the module's root folder.
        java.util.Properties server = new java.util.Properties();
        try (java.io.InputStream in = new java.io.FileInputStream("src/main/assets/server.properties")) {
            server.load(in);
        }
        return "https://" + server.getProperty("address") + "/res/sample.mp4";
    }
}
