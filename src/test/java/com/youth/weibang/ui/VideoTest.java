package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;

import org.acra.ACRA;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Video notices: written with their address, their settings from the management screen, played; live and common-use videos. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class VideoTest {

    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    @Test
    public void writeVideoNotice() throws Exception {
        String phone = "13526000001";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "影视社");
        ActivityController<NoticeEditActivity> edit = NoticeTest.newNotice(home, "影视社", "视频公告");
        NoticeTest.input(edit, R.id.public_setting_title_view, "微电影展映");
        address(edit, video());
        NoticeTest.publish(edit, home);

        JsonObject stored = NoticeTest.notices(phone, "影视社").get(0).getAsJsonObject();
        assertEquals(52, stored.get("type").getAsInt());
        assertEquals("微电影展映", stored.get("org_notice_board_title").getAsString());
        assertEquals(video(), stored.get("org_notice_board_content").getAsString());
    }

    @Test
    public void videoNoticeWithoutAddress() throws Exception {
        String phone = "13526000011";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "话剧社");
        ActivityController<NoticeEditActivity> edit = NoticeTest.newNotice(home, "话剧社", "视频公告");
        NoticeTest.input(edit, R.id.public_setting_title_view, "排练录像");
        JobSteps.tap(edit.get(), R.id.notice_eidt_send_btn);
        assertEquals("视频地址不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!edit.get().isFinishing());
        assertEquals(0, NoticeTest.notices(phone, "话剧社").size());
    }

    @Test
    public void playVideoNotice() throws Exception {
        String phone = "13526000021";
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg(phone, "影评社");
        videoNotice(phone, "影评社", "周末影评");
        StandinHelper.asUser(phone, "api.orgNoticeHandler.launch_org_notice_text_comment_by_user_org_notice_id", "{user_org_notice_id:'"
                + NoticeTest.notices(phone, "影评社").get(0).getAsJsonObject().get("org_notice_board_id").getAsString() + "', msg_content:'开场前十分钟入场'}");
        ActivityController<NoticeCommentActivity3> detail = NoticeTest.read(home, "影评社", "周末影评");
        StandinHelper.waitFor(() -> detail.get().findViewById(R.id.notice_item_simple_pic_top_iv) != null
                && detail.get().findViewById(R.id.notice_item_simple_pic_top_iv).isShown(), 20000);
        JobSteps.tap(detail.get(), R.id.notice_item_simple_pic_top_iv);
        ActivityController<com.youth.weibang.zqplayer.VideoPlayingActivity> player = JobSteps.open(detail, com.youth.weibang.zqplayer.VideoPlayingActivity.class);
        NoticeTest.shown(NoticeTest.root(player), "周末影评");
        NoticeTest.shown(NoticeTest.root(player), "小文: 开场前十分钟入场");   // the notice's comment, with who wrote it
        // the device is on mobile data: the player asks first
        JobSteps.tap(NoticeTest.dialog("您当前正在使用移动流量，是否继续播放。").findViewById(R.id.dialog_normal_text_view_sure_btn));
        assertEquals("1", ((android.widget.TextView) player.get().findViewById(R.id.video_live_reply_person_tv)).getText().toString());   // watched once
        NoticeTest.touch(player.get().findViewById(R.id.player_msvideoview), 0.5f);   // the controls show
        android.widget.TextView button = player.get().findViewById(R.id.mediacontroller_play_pause);
        StandinHelper.waitFor(() -> "■".contentEquals(button.getText()), 20000);   // the stand-in's file opened: playing
        JobSteps.tap(button);
        assertEquals("▶", button.getText().toString());
    }

    /** A video notice of the stand-in's video made through the server as this user (writing one on screen is writeVideoNotice's path). */
    private static void videoNotice(String phone, String orgName, String title) throws Exception {
        StandinHelper.asUser(phone, "api.noticeBoardHandler.send_org_notice_board_video_40", "{org_id:'" + NoticeTest.orgId(phone, orgName)
                + "', org_notice_board_title:'" + title + "', org_notice_board_content:'" + video() + "', to_org_user_levels:[400,300,200,100]}");
    }

    /** The editor's video address row, its screen, the address typed and confirmed: handed back as the screen does. */
    private static void address(ActivityController<? extends Activity> from, String url) throws Exception {
        JobSteps.tap(from.get(), R.id.public_setting_videopath_view);
        Intent request = shadowOf(from.get()).peekNextStartedActivity();
        ActivityController<EditVideoAdressActivity> screen = JobSteps.open(from, EditVideoAdressActivity.class);
        JobSteps.type(screen.get(), R.id.video_low_adress_edt, url);
        JobSteps.tap(screen.get(), R.id.header_right_iv);
        StandinHelper.waitFor(screen.get()::isFinishing, 5000);
        screen.pause().stop().destroy();
        from.restart();
        shadowOf(from.get()).receiveResult(request, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        from.resume();
    }

    /** The address at which the stand-in serves its video file (data/videos.json). */
    private static String video() throws Exception {
        java.util.Properties server = new java.util.Properties();
        try (java.io.InputStream in = new java.io.FileInputStream("src/main/assets/server.properties")) {
            server.load(in);
        }
        return "https://" + server.getProperty("address") + "/res/sample.mp4";
    }
}
