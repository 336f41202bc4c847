/*
 * Exercises chat beyond plain text through the app's real screens. Each test makes its own
 * accounts on the StandinHelper server with phone numbers no other test uses. Helpers create the
 * accounts, link them as friends, group or org members by direct server calls, then log in and
 * open the chat; assertions read the server's side through asUser queries. A screen started for a
 * result is driven by hand: its request intent is peeked, the screen opened, and back() delivers
 * the result once it finishes. The media store, microphone, file picker and location are supplied
 * by a content provider, a shadow, a handed-back URI and a test location.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.common.AudioPlayer;
import com.youth.weibang.library.matisse.MatisseActivity;
import com.youth.weibang.util.CacheFileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/** Chat beyond text: pictures, voice, files, gifs, locations, @someone, receiving; the session list; collections. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class ChatMediaTest {

    @Before
    public void setUp() throws Exception {
        // The server has to run before friends() or chat() sends anything; once it has started,
        // later calls return the same instance.
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    @Test
    public void emptyTextIsRefused() throws Exception {
        ActivityController<O2OSessionActivity1> chat = chat(friends("13523000011", "小默", "13523000012", "小白"), "小白");
        // Whitespace only. The client refuses to send it, so the toast appears and nothing reaches
        // the server.
        JobSteps.type(chat.get(), R.id.input_et, "   ");
        JobSteps.tap(chat.get(), R.id.input_text_tv);
        assertEquals("发送的消息不能为空", ShadowToast.getTextOfLatestToast());
        // The sender's view of the chat, as the server holds it, has no messages, which shows the
        // send was stopped before any request.
        assertEquals(0, messages("13523000011", "小白").length());
    }

    @Test
    public void sendPicture() throws Exception {
        ActivityController<O2OSessionActivity1> chat = chat(friends("13523000021", "小图", "13523000022", "小画"), "小画");
        File picture = picture("flower.png");
        // Registers the fake media store under MediaStore's authority so that the picker's query
        // finds this one picture. The file is set on the returned instance after registration,
        // which works because query() reads the field only when it is called.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY).picture = picture;

        JobSteps.tap(chat.get(), R.id.input_pic_btn);
        // Peeked rather than taken, so the intent stays queued for the next step while it is kept
        // for back() to route the picker's result.
        Intent request = shadowOf(chat.get()).peekNextStartedActivity();
        ActivityController<MatisseActivity> picker = JobSteps.open(chat, MatisseActivity.class);
        // The grid's first child is the only picture, since the media store reports just one row.
        JobSteps.tap(((GridView) find(picker.get().getWindow().getDecorView(), GridView.class)).getChildAt(0));
        JobSteps.tap(picker.get().getWindow().getDecorView(), "完成(1/9)");
        back(chat, picker, request);

        RecyclerView list = (RecyclerView) chat.get().findViewById(R.id.ptr_recyclerView);
        // Checked from the friend's side, so the wait ends only when the message really exists on
        // the server; its image must carry an https URL.
        StandinHelper.waitFor(() -> messages("13523000022", "小图").length() == 1, 20000);
        JSONObject sent = messages("13523000022", "小图").getJSONObject(0);
        assertTrue(sent.toString(), sent.getString("image_url").startsWith("https://"));
        // The sender's own list must also hold the server's message id before the bubble is
        // tapped.
        sent(chat.get());
        // Tapping the picture bubble opens the image preview screen.
        JobSteps.tap(list.findViewById(R.id.session_picitem_content_iv));
        JobSteps.open(chat, ImagePreviewSampleActivity.class);
    }

    @Test
    @Config(shadows = Microphone.class)
    public void sendVoice() throws Exception {
        ActivityController<O2OSessionActivity1> chat = chat(friends("13523000031", "小声", "13523000032", "小音"), "小音");
        // Recording needs RECORD_AUDIO and mounted external storage. The player's media info gives
        // every source a 2000 ms duration and no preparation delay.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // the phone's storage card
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));   // the phone's player reads a recording

        JobSteps.tap(chat.get(), R.id.input_voice_btn);
        Intent request = shadowOf(chat.get()).peekNextStartedActivity();
        ActivityController<RecordingActivity1> recorder = JobSteps.open(chat, RecordingActivity1.class);
        // The first tap starts recording and the second stops it. At that stop Microphone writes
        // the recording file the app then sends.
        JobSteps.tap(recorder.get(), R.id.recording_btn);
        TextView seconds = (TextView) recorder.get().findViewById(R.id.recording_second_tv);
        // The seconds counter moves with the main looper's clock, and waitFor pushes that clock
        // forward 20 ms on each pass, so this wait finishes quickly.
        StandinHelper.waitFor(() -> "02".contentEquals(seconds.getText()), 10000);
        JobSteps.tap(recorder.get(), R.id.recording_btn);
        JobSteps.tap(recorder.get(), R.id.recording_sended_btn);
        back(chat, recorder, request);

        sent(chat.get());
        JSONObject voice = messages("13523000032", "小声").getJSONObject(0);
        // The server stores 2 as audio_length, which matches both the counter at stop and the
        // player's 2000 ms. The bubble then shows the length as 2 ''.
        assertEquals(2, voice.getInt("audio_length"));
        assertTrue(voice.toString(), voice.getString("sound_url").startsWith("https://"));
        RecyclerView list = (RecyclerView) chat.get().findViewById(R.id.ptr_recyclerView);
        assertEquals("2 ''", ((TextView) list.findViewById(R.id.session_voiceitem_duration_tv)).getText().toString());
        // The play button is found by the text 播放语音. Playing hides the bubble's animation
        // background, so the wait ends when playback has started, before AudioPlayer is checked.
        JobSteps.tap(list, "播放语音");
        StandinHelper.waitFor(() -> !list.findViewById(R.id.session_voiceitem_anim_bg_iv).isShown(), 10000);
        assertTrue(AudioPlayer.getInstance().isPlaying());
    }

    @Test
    public void sendAndOpenFile() throws Exception {
        ActivityController<O2OSessionActivity1> chat = chat(friends("13523000041", "小文", "13523000042", "小件"), "小件");
        File notes = file("notes.txt", "周六的会议记录");
        JobSteps.tap(chat.get(), R.id.input_file_btn);
        // Taken rather than peeked. The chooser's request is answered at once with the file's URI,
        // and only the UploadFileActivity start that follows is kept for back().
        Intent chooser = shadowOf(chat.get()).getNextStartedActivity();   // the phone's file manager hands back the file
        shadowOf(chat.get()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        Intent request = shadowOf(chat.get()).peekNextStartedActivity();
        ActivityController<UploadFileActivity> upload = JobSteps.open(chat, UploadFileActivity.class);
        // The upload screen takes its name from the handed-back file.
        assertEquals("notes.txt", ((TextView) upload.get().findViewById(R.id.send_file_name_tv)).getText().toString());
        JobSteps.tap(upload.get(), R.id.send_file_sended_btn);
        back(chat, upload, request);
        sent(chat.get());
        JSONObject sent = messages("13523000042", "小文").getJSONObject(0);
        assertEquals("notes.txt", sent.getString("name"));
        assertTrue(sent.toString(), sent.getString("file_url").startsWith("https://"));

        // the friend sends a file back; it arrives in the open chat, is downloaded and opened
        String content = android.util.Base64.encodeToString("一份报告".getBytes("UTF-8"), android.util.Base64.NO_WRAP);
        // The friend's send goes straight to the server and arrives over the open session. size 12
        // is the UTF-8 byte count of the four-character text, three bytes for each character.
        StandinHelper.asUser("13523000042", "api.fileHandler.send_file_by_uid",
                new JSONObject().put("opt_uid", uid("13523000042", "小文")).put("name", "report.txt").put("size", 12).put("content", content).toString());
        RecyclerView list = (RecyclerView) chat.get().findViewById(R.id.ptr_recyclerView);
        StandinHelper.waitFor(() -> JobSteps.find(list, "report.txt") != null, 20000);
        JobSteps.tap(list, "report.txt");
        // The first tap on an undownloaded file asks to download it. Confirming starts the
        // download, and the row then shows 点击查看 once the file is local.
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        // row() confines the search to the report's own row, so text in any other row cannot end
        // the wait.
        StandinHelper.waitFor(() -> JobSteps.find(row(list, "report.txt"), "点击查看") != null, 20000);
        JobSteps.tap(list, "report.txt");
        Intent view = shadowOf(chat.get()).getNextStartedActivity();
        while (view != null && !Intent.ACTION_VIEW.equals(view.getAction())) view = shadowOf(chat.get()).getNextStartedActivity();   // past the permission requests
        // The viewed file holds exactly the bytes the friend sent, which shows the download wrote
        // to the path handed to the viewer.
        assertEquals("一份报告", new String(java.nio.file.Files.readAllBytes(new File(view.getData().getPath()).toPath()), "UTF-8"));
    }

    @Test
    public void sendGifFromCollection() throws Exception {
        ActivityController<O2OSessionActivity1> chat = chat(friends("13523000051", "小动", "13523000052", "小趣"), "小趣");
        // the friend sends a gif
        String content = android.util.Base64.encodeToString(java.nio.file.Files.readAllBytes(gif("smile.gif").toPath()), android.util.Base64.NO_WRAP);
        // The friend first uploads the gif and then sends its o_url as an image message. The same
        // URL is what the collected gif must carry when it is sent back later.
        String url = new JSONObject(StandinHelper.asUser("13523000052", "api2.systemHandler.upload_res", new JSONObject().put("name", "smile.gif").put("content", content).toString()))
                .getJSONObject("data").getString("o_url");
        StandinHelper.asUser("13523000052", "api.msgHandler.send_o2o_img", new JSONObject().put("opt_uid", uid("13523000052", "小动")).put("img_url", url).toString());
        RecyclerView list = (RecyclerView) chat.get().findViewById(R.id.ptr_recyclerView);
        // The message view appears in the open chat once the friend's message has been pushed.
        StandinHelper.waitFor(() -> list.findViewById(R.id.session_item_content_view) != null, 20000);

        // its preview, and 添加到表情 from the preview's menu
        JobSteps.tap(list.findViewById(R.id.session_item_content_view));
        ActivityController<GifPreviewActivity> preview = JobSteps.open(chat, GifPreviewActivity.class);
        // A long press on the preview opens a menu dialog, and 添加到表情 is picked from it.
        JobSteps.longPress(preview.get().findViewById(R.id.gif_preview_iv));
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "添加到表情");
        // gifs() reads the user's collected images from the server, so the wait ends only after
        // the server has stored the gif.
        StandinHelper.waitFor(() -> gifs("13523000051").length() == 1, 20000);
        JobSteps.tap(preview.get(), R.id.header_left_iv);
        // Robolectric does not run lifecycle steps when an activity finishes, so the preview is
        // torn down by hand and the chat brought back to the front.
        preview.pause().stop().destroy();
        chat.restart().resume();

        // the collected gif from the send bar's 表情, 动图
        JobSteps.tap(chat.get(), R.id.input_emoji_btn);
        JobSteps.tap(chat.get(), R.id.common_send_gif);
        View panel = chat.get().findViewById(R.id.emoji_panel_vp);
        // The emoji panel is a pager that may hold hidden pages. shown() returns only a visible
        // gif view, and the wait covers the collection loading from the server.
        StandinHelper.waitFor(() -> shown(panel, R.id.item_gif_iv) != null, 20000);
        JobSteps.tap(shown(panel, R.id.item_gif_iv));
        sent(chat.get());
        JSONArray msgs = messages("13523000052", "小动");
        // Two messages in all: the friend's gif and the one sent back. The second must reuse the
        // collected URL and have type 161.
        assertEquals(2, msgs.length());
        assertEquals(161, msgs.getJSONObject(1).getInt("type"));
        assertEquals(url, msgs.getJSONObject(1).getString("image_url"));
    }

    @Test
    public void shareLocation() throws Exception {
        ActivityController<O2OSessionActivity1> chat = chat(friends("13523000061", "小位", "13523000062", "小置"), "小置");
        BDLocation here = new BDLocation();   // where the phone is
        here.setLocType(BDLocation.TypeGpsLocation);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setCity("上海市");
        here.setCityCode("289");
        here.setAddrStr("上海市黄浦区人民大道200号");
        // The fix is handed to LocationClient before the share screen asks for a position.
        LocationClient.setTestLocation(here);
        shareLocation(chat, "人民广场");
        sent(chat.get());
        JSONObject pos = messages("13523000062", "小位").getJSONObject(0);
        // The one-to-one position message has type 128. It carries the typed place name as its
        // address, the latitude first in gps, and an uploaded map picture as an https URL.
        assertEquals(128, pos.getInt("type"));
        assertEquals("人民广场", pos.getJSONObject("pos").getString("address"));
        // The latitude is a double, so it is compared within 1e-6.
        assertEquals(31.2304, pos.getJSONObject("pos").getJSONArray("gps").getDouble(0), 1e-6);
        assertTrue(pos.toString(), pos.getJSONObject("pos").getString("pos_image_url").startsWith("https://"));

        RecyclerView list = (RecyclerView) chat.get().findViewById(R.id.ptr_recyclerView);
        JobSteps.tap(list.findViewById(R.id.session_item_pos_imageview));   // the card's map picture
        ActivityController<LocationShareResultActivity> result = JobSteps.open(chat, LocationShareResultActivity.class);
        assertNotNull(JobSteps.find(result.get().getWindow().getDecorView(), "人民广场"));
    }

    @Test
    public void atSomeoneInOrgChat() throws Exception {
        JobSteps.createAccount("13523000072", "小艾", "abc123").pause().stop().destroy();   // a member's own app, closed
        ActivityController<LoginActivity> login = JobSteps.createAccount("13523000071", "小特", "abc123");
        // The org is created and the member added by direct calls as the creator; only the chat
        // itself goes through the screens.
        String orgId = new JSONObject(StandinHelper.asUser("13523000071", "api.orgHandler.create_org", "{org_name:'合唱团',org_full_name:'青年合唱团'}"))
                .getJSONObject("data").getString("org_id");
        StandinHelper.asUser("13523000071", "api.orgHandler.add_org_users_by_uids", "{org_id:'" + orgId + "',uids:['" + uid("13523000071", "小艾") + "']}");
        // Logging in after the membership exists lets the search list the org at once.
        ActivityController<OrgSessionTabActivity> chat = fromSearch(JobSteps.logIn(login), "合唱团", OrgSessionTabActivity.class);

        // Typing @ opens SelectAtUserActivity for a result, and its request is peeked so back()
        // can deliver the chosen member.
        JobSteps.type(chat.get(), R.id.input_et, "@");
        Intent request = shadowOf(chat.get()).peekNextStartedActivity();
        ActivityController<SelectAtUserActivity> members = JobSteps.open(chat, SelectAtUserActivity.class);
        ListView list = (ListView) members.get().findViewById(R.id.list_view);
        // The member list loads from the server, so the wait holds off the tap until the member is
        // listed.
        StandinHelper.waitFor(() -> JobSteps.find(list, "小艾") != null, 20000);
        JobSteps.tap(list, "小艾");
        back(chat, members, request);
        // The picker has put the mention into the field, and the message text is appended to
        // whatever the field now holds.
        JobSteps.type(chat.get(), R.id.input_et, JobSteps.text(chat.get(), R.id.input_et) + " 周日排练");
        JobSteps.tap(chat.get(), R.id.input_text_tv);
        StandinHelper.waitFor(() -> orgMessages("13523000072", orgId).length() == 1, 20000);
        // The member reads the mention stored as [@nick@], followed by the appended text.
        assertEquals("[@小艾@] 周日排练", orgMessages("13523000072", orgId).getJSONObject(0).getString("content"));
    }

    private static JSONArray orgMessages(String phone, String orgId) throws Exception {
        // The org chat's messages as this phone's user fetches them from the server.
        return new JSONObject(StandinHelper.asUser(phone, "api.msgHandler.get_org_msg_list_by_page", "{org_id:'" + orgId + "'}")).getJSONObject("data").getJSONArray("msg_list");
    }

    /** The home tab's search: the name typed, its result tapped opens the screen. */
    private static <T extends Activity> ActivityController<T> fromSearch(ActivityController<HomeTabsActivity> home, String name, Class<T> screen) throws Exception {
        // Tab 1's header holds the search button. Its fragment is looked up by the tag in
        // HomeTabsActivity.TAB_IDS.
        JobSteps.tab(home, 1);
        JobSteps.tap(home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[1]).getView().findViewById(R.id.header_right_second_iv));
        ActivityController<HomeSearchActivity> search = JobSteps.open(home, HomeSearchActivity.class);
        JobSteps.type(search.get(), R.id.search_header_editer, name);
        View results = search.get().findViewById(R.id.expandable_lv);
        // Search results come from the server, so the wait holds off the tap until the name is
        // listed.
        StandinHelper.waitFor(() -> JobSteps.find(results, name) != null, 20000);
        // As in chat(), storage is allowed before the screen that asks for it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JobSteps.tap(results, name);
        return JobSteps.open(search, screen);
    }

    @Test
    public void receiveMessages() throws Exception {
        ActivityController<HomeTabsActivity> home = friends("13523000081", "小收", "13523000082", "小发");
        ActivityController<O2OSessionActivity1> chat = chat(home, "小发");
        // The user's uid as the friend's search finds it; the friend's sends go to it.
        String me = uid("13523000082", "小收");
        // the friend's voice message arrives in the open chat; a tap downloads and plays it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The voice content is only the AMR header bytes, and they are Base64-encoded because the
        // server call carries the content as text.
        String voice = android.util.Base64.encodeToString("#!AMR\n".getBytes("US-ASCII"), android.util.Base64.NO_WRAP);
        StandinHelper.asUser("13523000082", "api2.soundHandler.send_sound_by_uid",
                new JSONObject().put("opt_uid", me).put("name", "hello.amr").put("content", voice).put("audio_length", 3).toString());
        View list = chat.get().findViewById(R.id.ptr_recyclerView);
        // 3 '' is the bubble's duration text for audio_length 3, so the message has arrived once
        // it shows.
        StandinHelper.waitFor(() -> JobSteps.find(list, "3 ''") != null, 20000);
        JobSteps.tap(list, "播放语音");
        StandinHelper.waitFor(() -> AudioPlayer.getInstance().isPlaying(), 20000);
        // The tap downloaded the voice into the user's cache directory under its sent name before
        // playing it.
        assertTrue(new File(CacheFileHelper.getIndividualCacheDirOrNull(chat.get()), "hello.amr").exists());

        JobSteps.tap(chat.get(), R.id.header_left_iv);
        chat.pause().stop().destroy();
        // The chat screen is closed by hand and the home screen resumed, since Robolectric does
        // neither on finish.
        home.restart().resume();
        JobSteps.tab(home, 1);
        // Tab 1 is the session list, and its fragment is found by its tag.
        View sessions = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[1]).getView().findViewById(R.id.home_session_listview);
        StandinHelper.waitFor(() -> JobSteps.find(sessions, "小发") != null, 20000);
        assertFalse(((View) JobSteps.find(sessions, "小发").getParent()).findViewById(R.id.session_list_item_unread_tv).isShown());   // read in the chat
        // A text sent while the chat is closed should raise this session's unread count to 1.
        StandinHelper.asUser("13523000082", "api.msgHandler.send_msg_by_text", "{opt_uid:'" + me + "',text:'晚上一起吃饭'}");
        // The row is found again on every poll because the list may rebuild its rows; the 1 must
        // appear inside that friend's row.
        StandinHelper.waitFor(() -> JobSteps.find(sessions, "小发") != null
                && JobSteps.find((View) JobSteps.find(sessions, "小发").getParent(), "1") != null, 20000);
        // This makes sure the 1 found is the unread badge and not some other text in the row.
        assertEquals(R.id.session_list_item_unread_tv, JobSteps.find((View) JobSteps.find(sessions, "小发").getParent(), "1").getId());
    }

    @Test
    public void deleteConversation() throws Exception {
        ActivityController<HomeTabsActivity> home = friends("13523000091", "小删", "13523000092", "小留");
        ActivityController<O2OSessionActivity1> chat = chat(home, "小留");
        JobSteps.type(chat.get(), R.id.input_et, "明天见");
        JobSteps.tap(chat.get(), R.id.input_text_tv);
        // The message is on the server before the chat closes, so both sides hold it when the
        // session is deleted.
        sent(chat.get());
        JobSteps.tap(chat.get(), R.id.header_left_iv);
        chat.pause().stop().destroy();
        home.restart().resume();

        JobSteps.tab(home, 1);
        View sessions = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[1]).getView().findViewById(R.id.home_session_listview);
        StandinHelper.waitFor(() -> JobSteps.find(sessions, "小留") != null, 20000);
        // A long press on the session row opens a dialog that offers 删除该聊天.
        JobSteps.longPress(JobSteps.find(sessions, "小留"));
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除该聊天");
        // The row disappears from the list at once, without waiting on the server.
        assertNull(JobSteps.find(sessions, "小留"));
        assertEquals(1, messages("13523000092", "小删").length());   // the friend keeps the message
    }

    @Test
    public void clearChatHistory() throws Exception {
        ActivityController<HomeTabsActivity> home = friends("13523000101", "小清", "13523000102", "小空");
        ActivityController<O2OSessionActivity1> chat = chat(home, "小空");
        JobSteps.type(chat.get(), R.id.input_et, "这句会被清除");
        JobSteps.tap(chat.get(), R.id.input_text_tv);
        sent(chat.get());

        JobSteps.tap(chat.get(), R.id.header_right_iv);
        // The header's right button opens a popup menu, and its list is read from the latest popup
        // window.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popmenu_lv);
        JobSteps.tap(menu.getChildAt(1));   // the row after 查看个人资料 (its title is blank in the code)
        ActivityController<MessageManageActivity> manage = JobSteps.open(chat, MessageManageActivity.class);
        JobSteps.tap(manage.get(), R.id.header_right_iv);
        // Deleting all messages asks for confirmation in a second dialog, which comes up as the
        // latest one.
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除所有消息");
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        StandinHelper.waitFor(() -> "已删除本组织聊天记录".equals(ShadowToast.getTextOfLatestToast()), 20000);   // the code's message for every kind of chat
        // The user's own history is now empty on the server.
        assertEquals(0, messages("13523000101", "小空").length());
        assertEquals(1, messages("13523000102", "小清").length());   // the friend's history stays
    }

    @Test
    public void collectPictureAndText() throws Exception {
        ActivityController<HomeTabsActivity> home = friends("13523000111", "小珍", "13523000112", "小享");
        ActivityController<O2OSessionActivity1> chat = chat(home, "小享");
        String me = uid("13523000112", "小珍");
        // The picture is sent before the text, and the wait below needs both to be shown in the
        // open chat.
        String content = android.util.Base64.encodeToString(java.nio.file.Files.readAllBytes(picture("sea.png").toPath()), android.util.Base64.NO_WRAP);
        StandinHelper.asUser("13523000112", "api2.picHandler.send_pic_by_uid", new JSONObject().put("opt_uid", me).put("name", "sea.png").put("content", content).toString());
        StandinHelper.asUser("13523000112", "api.msgHandler.send_msg_by_text", "{opt_uid:'" + me + "',text:'海边的照片'}");
        RecyclerView list = (RecyclerView) chat.get().findViewById(R.id.ptr_recyclerView);
        StandinHelper.waitFor(() -> JobSteps.find(list, "海边的照片") != null && list.findViewById(R.id.session_picitem_content_iv) != null, 20000);
        // The picture is collected before the text, each by a long press and 收藏. That order is why
        // the picture's row later sits at position 1.
        for (View message : new View[] {list.findViewById(R.id.session_picitem_content_iv), JobSteps.find(list, "海边的照片")}) {
            JobSteps.longPress(message);
            JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "收藏");
        }
        // collected() reads everything collected since sync time 0, so a count of 2 means both
        // reached the server.
        StandinHelper.waitFor(() -> collected("13523000111").length() == 2, 20000);
        JobSteps.tap(chat.get(), R.id.header_left_iv);
        chat.pause().stop().destroy();
        home.restart().resume();

        // Tab 4 holds the collections entry.
        JobSteps.tab(home, 4);
        JobSteps.tap(home.get(), R.id.settings_user_collections_layout);
        ActivityController<CollectionActivity> collections = JobSteps.open(home, CollectionActivity.class);
        ListView shown = (ListView) collections.get().findViewById(R.id.list_view);
        // Two rows appear once the collections arrive from the server.
        StandinHelper.waitFor(() -> shown.getChildCount() == 2, 20000);
        JobSteps.tap(shown, "海边的照片");
        ActivityController<CollectionDetailActivity> text = JobSteps.open(collections, CollectionDetailActivity.class);
        assertNotNull(JobSteps.find(text.get().getWindow().getDecorView(), "海边的照片"));
        JobSteps.tap(text.get(), R.id.header_left_iv);
        text.pause().stop().destroy();
        collections.restart().resume();

        JobSteps.tap(shown.getChildAt(1), "小享");   // the picture's row (collected first), by its sender; the picture itself opens the preview
        ActivityController<CollectionDetailActivity> picture = JobSteps.open(collections, CollectionDetailActivity.class);
        assertTrue(picture.get().findViewById(R.id.collection_detail_pic_content_iv).isShown());
        // The detail's header menu offers 取消收藏, and the detail screen finishes once the removal is
        // done.
        JobSteps.tap(picture.get(), R.id.header_right_iv);
        JobSteps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "取消收藏");
        StandinHelper.waitFor(picture.get()::isFinishing, 20000);
        picture.pause().stop().destroy();
        collections.restart().resume();
        // On resume the list reloads and keeps only the text, and the server also holds just one
        // collected item.
        StandinHelper.waitFor(() -> shown.getChildCount() == 1, 20000);
        assertNotNull(JobSteps.find(shown, "海边的照片"));
        assertEquals(1, collected("13523000111").length());
    }

    private static JSONArray collected(String phone) throws Exception {
        // All of the user's collected messages, since sync time 0 is asked for.
        return new JSONObject(StandinHelper.asUser(phone, "api.msgSysHandler.get_collect_msgs_3_9_0", "{sync_time:0}")).getJSONObject("data").getJSONArray("my_collects");
    }

    @Test
    public void shareLocationInGroup() throws Exception {
        JobSteps.createAccount("13523000122", "小山", "abc123").pause().stop().destroy();   // a member's own app, closed
        ActivityController<LoginActivity> login = JobSteps.createAccount("13523000121", "小峰", "abc123");
        // The group is created and the member invited by direct calls as the creator.
        String qid = new JSONObject(StandinHelper.asUser("13523000121", "api.qunHandler.create_qun", "{qun_name:'登山群'}")).getJSONObject("data").getString("qid");
        StandinHelper.asUser("13523000121", "api.qunHandler.invite_user_to_qun", "{qid:'" + qid + "',opt_uid:'" + uid("13523000121", "小山") + "'}");
        // The invitee accepts from its push box; the newest system message, last in unread_list,
        // carries the invite's msg_id.
        JSONArray box = new JSONObject(StandinHelper.asUser("13523000122", "api.systemHandler.getPushBox", "{}")).getJSONObject("data")
                .getJSONObject("push_box").getJSONObject("system").getJSONArray("unread_list");
        String invite = box.getJSONObject(box.length() - 1).getJSONObject("content").getString("msg_id");
        StandinHelper.asUser("13523000122", "api.qunHandler.agree_invite_user_to_qun_by_safe", "{msg_id:'" + invite + "'}");
        // The search can list the group once the membership exists.
        ActivityController<GroupSessionActivity> chat = fromSearch(JobSteps.logIn(login), "登山群", GroupSessionActivity.class);
        BDLocation here = new BDLocation();
        here.setLocType(BDLocation.TypeGpsLocation);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        here.setCity("杭州市");
        here.setCityCode("179");
        LocationClient.setTestLocation(here);

        shareLocation(chat, "西湖");
        StandinHelper.waitFor(() -> groupMessages("13523000122", qid).length() == 1, 20000);
        JSONObject pos = groupMessages("13523000122", qid).getJSONObject(0);
        // In a group the position message has type 130, where the one-to-one message had 128.
        assertEquals(130, pos.getInt("type"));
        assertEquals("西湖", pos.getJSONObject("pos").getString("address"));
        RecyclerView list = (RecyclerView) chat.get().findViewById(R.id.ptr_recyclerView);
        // sent() accepts only O2OSessionActivity1, so the group chat waits for the card's text in
        // its own list instead.
        StandinHelper.waitFor(() -> JobSteps.find(list, "西湖") != null, 20000);
        JobSteps.tap(list.findViewById(R.id.session_item_pos_imageview));   // the card's map picture
        ActivityController<LocationShareResultActivity> result = JobSteps.open(chat, LocationShareResultActivity.class);
        assertNotNull(JobSteps.find(result.get().getWindow().getDecorView(), "西湖"));
    }

    private static JSONArray groupMessages(String phone, String qid) throws Exception {
        // The group chat's messages as this phone's user fetches them from the server.
        return new JSONObject(StandinHelper.asUser(phone, "api.msgHandler.get_qun_msg_list_by_page", "{qid:'" + qid + "'}")).getJSONObject("data").getJSONArray("msg_list");
    }

    /** The send bar's 位置: the phone's position comes (the map search has no network: no address for it), the user names the place and sends it. */
    private static void shareLocation(ActivityController<? extends Activity> chat, String place) throws Exception {
        // The share screen needs fine location before it asks for a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        JobSteps.tap(chat.get(), R.id.input_locate_btn);
        Intent request = shadowOf(chat.get()).peekNextStartedActivity();
        ActivityController<ShareLocationActivity> share = JobSteps.open(chat, ShareLocationActivity.class);
        ListView places = (ListView) share.get().findViewById(R.id.share_location_listview);
        // The place list fills once the position has come, and only then is the name typed and
        // sent.
        StandinHelper.waitFor(() -> places.getCount() > 0, 10000);
        JobSteps.type(share.get(), R.id.share_location_et, place);
        // The header's right text sends the typed place and finishes the screen with its result.
        JobSteps.tap(share.get(), R.id.header_right_text);
        back(chat, share, request);
    }

    /** The gifs the phone's user has collected, as the stand-in holds them. */
    private static JSONArray gifs(String phone) throws Exception {
        // The user's collected images, read from the server's top collected images list.
        return new JSONObject(StandinHelper.asUser(phone, "sapi:getTopCollectImages", "{}")).getJSONObject("data").getJSONArray("collectImageList");
    }

    /** The phone's microphone: what it records is written to the file the app records to. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // The shadow's own stop bookkeeping runs first. Then an AMR header and 320 zero bytes
            // are written to the output path the app set, so a non-empty recording exists to
            // upload.
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes("US-ASCII"));
                out.write(new byte[320]);
            } catch (java.io.IOException e) {
                // stop() cannot throw IOException, so the failure is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
    }

    /** The messages of the one-to-one chat between the phone's user and the other, as the stand-in holds them. */
    private static JSONArray messages(String phone, String otherNick) throws Exception {
        // opt_uid is the other user's uid as this phone's user finds it by nickname.
        return new JSONObject(StandinHelper.asUser(phone, "api.msgHandler.get_o2o_msg_list_by_page", "{opt_uid:'" + uid(phone, otherNick) + "'}"))
                .getJSONObject("data").getJSONArray("msg_list");
    }

    /** The uid of the newest user with this nickname (the one the test made), as another user's search finds it. */
    private static String uid(String asPhone, String nick) throws Exception {
        JSONArray found = new JSONObject(StandinHelper.asUser(asPhone, "api.userHandler.search_user", "{keyword:'" + nick + "'}"))
                .getJSONObject("data").getJSONArray("friends_list");
        // When several users share the nickname, the loop keeps the last match in the server's
        // list.
        String uid = null;
        for (int i = 0; i < found.length(); i++) {
            if (nick.equals(found.getJSONObject(i).getString("nickname"))) uid = found.getJSONObject(i).getString("uid");
        }
        // Fails the test if the search lists no exact nickname match.
        assertNotNull("no user " + nick, uid);
        return uid;
    }

    /** A plain 500x500 gif the phone holds, in its pictures folder. */
    private static File gif(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        // An indexed 500x500 image whose every pixel is palette index 0.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(500, 500, java.awt.image.BufferedImage.TYPE_BYTE_INDEXED);
        javax.imageio.ImageIO.write(image, "gif", file);
        return file;
    }

    /** A text file the phone holds. */
    private static File file(String name, String text) throws Exception {
        // Kept in the app's external documents directory, which is created if missing.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), name);
        file.getParentFile().mkdirs();
        // Written as UTF-8, which is how sendAndOpenFile reads the downloaded copy back.
        java.nio.file.Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    /** The phone's media store, holding one picture. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Set by the test after registration; query() needs it to be non-null.
         */
        File picture;
        String type = "image/png";
        /**
         * Reported as both width and height, the same as the 64x64 bitmap picture() writes.
         */
        int size = 64;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Builds one row that answers whichever columns the caller asked for; a column missing
            // from this map gets null.
            Map<String, Object> row = new HashMap<>();
            row.put(MediaStore.Images.Media.DATA, picture.getPath());
            row.put(MediaStore.Images.Media.MIME_TYPE, type);
            row.put(MediaStore.Images.Media.SIZE, picture.length());
            row.put(MediaStore.Images.Media.WIDTH, size);
            row.put(MediaStore.Images.Media.HEIGHT, size);
            // The cursor takes the caller's column list as it is, so columns must be non-null.
            MatrixCursor cursor = new MatrixCursor(columns);
            MatrixCursor.RowBuilder added = cursor.newRow();
            for (String c : columns) added.add(row.get(c));
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No type, insert, delete or update is served: this store only answers queries.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A small picture the phone holds, in its pictures folder. */
    private static File picture(String name) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        // A solid 64x64 bitmap. PNG is lossless, so the quality value of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 90));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The screen started for a result has finished: its result goes back to the one that started it, which shows again. */
    private static void back(ActivityController<?> to, ActivityController<?> from, Intent request) throws Exception {
        // The screen is given up to 5 s to finish itself.
        StandinHelper.waitFor(from.get()::isFinishing, 5000);
        // Robolectric does not move lifecycles on finish, so the finished screen is destroyed and
        // the caller restarted by hand. The result is delivered before resume, the order
        // onActivityResult has on a device.
        from.pause().stop().destroy();
        to.restart();
        // The result code and intent are read from the finished screen's shadow. request must be
        // the exact intent the caller started, which is why callers peek it.
        shadowOf(to.get()).receiveResult(request, shadowOf(from.get()).getResultCode(), shadowOf(from.get()).getResultIntent());
        to.resume();
    }

    /** Waits until the chat's last message has come back from the server (it has its id). */
    private static void sent(O2OSessionActivity1 chat) throws Exception {
        // The last entry of the chat's own list gets its msg id only when the server's reply comes
        // back.
        StandinHelper.waitFor(() -> !chat.chatList.isEmpty() && !android.text.TextUtils.isEmpty(chat.chatList.get(chat.chatList.size() - 1).getMsgId()), 20000);
    }

    /** The list's row that shows this text. */
    private static View row(RecyclerView list, String text) {
        // Only the RecyclerView's direct children, the rows now laid out, are searched.
        for (int i = 0; i < list.getChildCount(); i++) if (JobSteps.find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        throw new AssertionError(text + " is not shown");
    }

    /** The first shown view with this id under the root, or null. */
    private static View shown(View root, int id) {
        // isShown checks the view and all its ancestors, so views on hidden pager pages are
        // skipped. The search is depth-first, with the parent before its children.
        if (root.getId() == id && root.isShown()) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = shown(((ViewGroup) root).getChildAt(i), id);
            if (v != null) return v;
        }
        return null;
    }

    /** The first view of this class under the root, or null. */
    private static View find(View root, Class<?> type) {
        // The search is depth-first, with the parent before its children, and the root itself
        // counts when it matches.
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The contacts tab, the friend's row: the chat with the friend (the user allows storage when it asks). */
    private static ActivityController<O2OSessionActivity1> chat(ActivityController<HomeTabsActivity> home, String friendNick) throws Exception {
        // Tab 2 holds contacts. Tapping 联系人 shows the list, and the friend's row appears once it
        // loads from the server.
        JobSteps.tab(home, 2);
        View contacts = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[2]).getView();
        JobSteps.tap(contacts, "联系人");
        StandinHelper.waitFor(() -> JobSteps.find(contacts, friendNick) != null, 20000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JobSteps.tap(contacts, friendNick);
        return JobSteps.open(home, O2OSessionActivity1.class);
    }

    /** The friend's account and the user's; the friend asks, the user agrees on the server; the user logs in. */
    private static ActivityController<HomeTabsActivity> friends(String phone, String nick, String friendPhone, String friendNick) throws Exception {
        // The friend's account is made first and its screen destroyed, so only the user's login
        // screen stays open.
        JobSteps.createAccount(friendPhone, friendNick, "abc123").pause().stop().destroy();   // the friend's own app, closed
        ActivityController<LoginActivity> login = JobSteps.createAccount(phone, nick, "abc123");
        // The friend sends the request and the user agrees, both through direct server calls; the
        // agreement must answer with code 200.
        String msgId = new JSONObject(StandinHelper.asUser(friendPhone, "api.friendsHandler.add_friend", "{opt_uid:'" + uid(friendPhone, nick) + "'}"))
                .getJSONObject("data").getString("msg_id");
        assertEquals(200, new JSONObject(StandinHelper.asUser(phone, "api.friendsHandler.agree_add_by_friend_by_safe", "{msg_id:'" + msgId + "',remark:''}")).getInt("code"));
        // Logging in after the friendship exists lets the contacts list show the friend at once.
        return JobSteps.logIn(login);
    }
}
