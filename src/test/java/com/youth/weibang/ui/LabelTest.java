/*
 * Drives the discover tab's label screens through Robolectric, end to end: each test logs a user
 * in, fixes the device's position, opens a label map and taps through its screens, then checks
 * both what the views show and what the server returns through StandinHelper.asUser. Other users'
 * labels, positions, groups and messages are made on the server with asUser rather than through
 * their screens. JobSteps.open builds the next activity by hand, and back closes it and hands its
 * result to the screen underneath, so a request intent must be peeked right after the tap that
 * starts a screen. Views update from asynchronous replies, so checks mostly poll with waitFor for
 * up to 20 seconds.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;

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

import java.util.List;

/** The label maps of the discover tab (hobby, tutor, volunteer), their labels, people, comments and settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class LabelTest {

    /**
     * Neighbours post this body unchanged to update_user_city_pos. openMap copies it and swaps in
     * the device fix (39.916, 116.405), so both users share city 131 but sit 0.001 degrees apart
     * on each axis, which gives the short non-zero distance asserted in hobbyMapFindsPeople.
     */
    private static final String HERE = "{\"lat\":39.915,\"lng\":116.404,\"city_id\":\"131\",\"city_name\":\"北京市\"}";   // a place in Beijing

    /**
     * Runs before every test, so the server is up before any helper below logs in or calls asUser.
     */
    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
        // Switches off ACRA's error reporter, so exceptions inside the app under test are not
        // handed to its reporting during the run.
        ACRA.getErrorReporter().setEnabled(false);
    }

    /** The hobby map: add a hobby label (an empty one is refused), find the one nearby with it, and list him. */
    @Test
    public void hobbyMapFindsPeople() throws Exception {
        // 老张 gets 篮球 and a Beijing position before the user logs in, so the map's first search can
        // already find him.
        neighbour("13527000011", "老张", "api.hobbyHandler.set_tags_by_uid", "篮球");
        // Counts WB_GET_LABELS replies from here on; it is made before openMap so the map's own
        // load is counted in the 3 awaited below.
        NoticeTest.Replies loads = new NoticeTest.Replies(WbEvent.ActionType.WB_GET_LABELS);
        // The user's nick comes out as 小12, from the phone's digits after index 9.
        ActivityController<LabelActivity> map = openMap("13527000012", "兴趣");
        // With no label chosen the map recommends the one neighbour; the wait also means its first
        // search has come back.
        StandinHelper.waitFor(() -> "没有选择标签, 推荐1人".equals(text(map.get(), R.id.label_promp_textview)), 20000);

        JobSteps.tap(map.get(), R.id.label_add_lable_btn);
        // Kept so back can hand the manage screen's result to the map as the answer to this very
        // request.
        Intent request = shadowOf(map.get()).peekNextStartedActivity();
        ActivityController<HobbyLabelManageActivity> manage = JobSteps.open(map, HobbyLabelManageActivity.class);
        JobSteps.tap(manage.get(), R.id.hobby_lable_management_add_btn);
        // The empty-name toast is shown at once on the tap, so it is checked without waiting.
        assertEquals("标签名不能为空", ShadowToast.getTextOfLatestToast());
        JobSteps.type(manage.get(), R.id.hobby_lable_management_input_et, "篮球");
        JobSteps.tap(manage.get(), R.id.hobby_lable_management_add_btn);
        manage.pause().resume();   // back to the screen: its labels are asked for again, and their reply keeps the unsaved 篮球
        StandinHelper.waitFor(() -> loads.count == 3, 20000);   // the map's, the screen's first and this one
        // The header's right button saves the labels and closes the screen, hence the wait for
        // isFinishing.
        JobSteps.tap(manage.get(), R.id.header_right_iv);
        StandinHelper.waitFor(manage.get()::isFinishing, 20000);
        back(manage, map, request);
        // Confirms the label reached the server for this user, not only the screen.
        assertTrue(StandinHelper.asUser("13527000012", "api.hobbyHandler.get_hobby_info_list_by_uid", "{}").contains("\"hobby_name\":\"篮球\""));

        // The map reloads after the result comes back; once 篮球 is the user's label, the prompt
        // counts people sharing it.
        StandinHelper.waitFor(() -> "找到共同兴趣爱好的1人".equals(text(map.get(), R.id.label_promp_textview)), 20000);
        JobSteps.tap(map.get(), R.id.label_promp_textview);
        ActivityController<InterestPersonListActivity> people = JobSteps.open(map, InterestPersonListActivity.class);
        // JobSteps.find gives the view carrying the nickname; the row's distance field is a
        // sibling under its parent.
        View row = JobSteps.find(people.get().findViewById(R.id.interest_person_listview), "老张");
        assertNotNull(row);
        String distance = ((android.widget.TextView) ((View) row.getParent()).findViewById(R.id.list_item_with_lable_distance)).getText().toString();
        // The pattern accepts one or more digits without a leading zero, so "0 m" or a kilometre
        // unit would fail.
        assertTrue(distance, distance.matches("[1-9][0-9]* m"));   // a street away from the device's fix: both places sent with latitude and longitude in their places

        // the comments the user made (on 老张's label, from its detail screen) under the map's 我评论过的
        JSONObject his = new JSONObject(StandinHelper.asUser("13527000011", "api.hobbyHandler.get_hobby_info_list_by_uid", "{}"))
                .getJSONObject("data").getJSONArray("user_hobby_relation").getJSONObject(0);
        // The comment targets 老张's label relation by its _id, the same id the label detail screen
        // would send.
        StandinHelper.asUser("13527000012", "api.hobbyHandler.launch_hobby_text_comment_by_user_hobby_id",
                new JSONObject().put("user_hobby_id", his.getString("_id")).put("msg_content", "一起打球").toString());
        // No request is passed, since the map did not start the person list for a result it reads.
        back(people, map, null);
        menu(map, "我评论过的");
        ActivityController<MyHobbyCommentListActivity> mine = JobSteps.open(map, MyHobbyCommentListActivity.class);
        View comments = mine.get().findViewById(R.id.my_comment_listview);
        // Both the comment text and 老张's nick must appear, so a row without its label owner does
        // not pass.
        StandinHelper.waitFor(() -> JobSteps.find(comments, "一起打球") != null && JobSteps.find(comments, "老张") != null, 20000);
    }

    /** The hobby map's 同城热聊 of a chosen label: chat with another user in it, a message's menu, its detail and its people. */
    @Test
    public void hobbyGroupChat() throws Exception {
        // 老李 is the group's first member and writer of its opening message.
        neighbour("13527000021", "老李", "api.hobbyHandler.set_tags_by_uid", "摄影");
        // The hobby_id, not the relation's _id, is the tag the discussion group is keyed by.
        String photo = new JSONObject(StandinHelper.asUser("13527000021", "api.hobbyHandler.get_hobby_info_list_by_uid", "{}"))
                .getJSONObject("data").getJSONArray("user_hobby_relation").getJSONObject(0).getString("hobby_id");
        StandinHelper.asUser("13527000021", "api.tagGroupHandler.enterDiscussionGroup",
                new JSONObject().put("tag_ids", new JSONArray().put(photo)).put("city_id", "131").put("city_name", "北京市").toString());
        // The group's _id is read from this reply's tag_group_info and used for every message sent
        // below.
        String group = new JSONObject(StandinHelper.asUser("13527000021", "api.tagGroupHandler.enterDiscussionGroup",
                new JSONObject().put("tag_ids", new JSONArray().put(photo)).put("city_id", "131").put("city_name", "北京市").toString()))
                .getJSONObject("data").getJSONObject("tag_group_info").getString("_id");
        // Each message carries its own msg_client_tag (m1, then m2 below).
        StandinHelper.asUser("13527000021", "api.tagGroupHandler.sendTextDiscussionGroupMsg",
                new JSONObject().put("tag_group_id", group).put("msg_content", "有人吗").put("msg_client_tag", "m1").toString());
        // The user owns 摄影 before the map opens, so it shows among the map's labels to be chosen.
        ActivityController<LabelActivity> map = openMap("13527000022", "兴趣", "api.hobbyHandler.set_tags_by_uid", "摄影");
        View labels = map.get().findViewById(R.id.lable_view_group);
        StandinHelper.waitFor(() -> JobSteps.find(labels, "摄影") != null, 20000);
        JobSteps.tap(labels, "摄影");
        // The discuss button opens the 同城热聊 of the label chosen just before.
        JobSteps.tap(map.get(), R.id.hobby_discuss_btn);
        ActivityController<HobbyDiscussGroupMsgActivity1> chat = JobSteps.open(map, HobbyDiscussGroupMsgActivity1.class);
        View list = chat.get().findViewById(R.id.ptr_recyclerView);
        // 老李's earlier message shows, so the chat loads the group's history on opening.
        StandinHelper.waitFor(() -> JobSteps.find(list, "有人吗") != null, 20000);
        JobSteps.type(chat.get(), R.id.session_detail_edit_text, "周末去拍照吗");
        JobSteps.tap(chat.get(), R.id.session_detail_send_btn_iv);
        StandinHelper.waitFor(() -> JobSteps.find(list, "周末去拍照吗") != null, 20000);
        // sent with no network: nothing goes, and the typed text stays in the field
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) chat.get().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Kept so it can be put back once the offline send has been checked.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        JobSteps.type(chat.get(), R.id.session_detail_edit_text, "晚上见");
        JobSteps.tap(chat.get(), R.id.session_detail_send_btn_iv);
        // Checked at once after the tap: no reply is awaited when nothing is sent.
        assertEquals("晚上见", JobSteps.text(chat.get(), R.id.session_detail_edit_text));
        shadowOf(network).setActiveNetworkInfo(online);
        StandinHelper.asUser("13527000021", "api.tagGroupHandler.sendTextDiscussionGroupMsg",
                new JSONObject().put("tag_group_id", group).put("msg_content", "好啊").put("msg_client_tag", "m2").toString());
        StandinHelper.waitFor(() -> JobSteps.find(list, "好啊") != null, 20000);
        // Dialogs already listed are counted first, so the message menu is found at that index
        // whatever earlier steps left open.
        int shown = JobSteps.listMenus().size();
        JobSteps.longPress(JobSteps.find(list, "好啊"));   // the message's menu: one dialog, with its delete entry
        List<Dialog> menus = JobSteps.listMenus();
        assertEquals(shown + 1, menus.size());
        assertNotNull(JobSteps.find(menus.get(shown).findViewById(R.id.dialog_list_lv), "删除消息"));
        // Closes the menu with back, leaving the message as it was.
        menus.get(shown).onBackPressed();

        JobSteps.tap(chat.get(), R.id.header_right_iv);
        ActivityController<HobbyDiscussGroupDetailActivity> detail = JobSteps.open(chat, HobbyDiscussGroupDetailActivity.class);
        // Two people online: 老李 and the user, both of whom entered the group.
        StandinHelper.waitFor(() -> "2人".equals(text(detail.get(), R.id.hobby_discuss_group_detail_onlinenum_tv)), 20000);
        JobSteps.tap(detail.get().findViewById(R.id.hobby_discuss_group_detail_online_layout), "在线人数");
        ActivityController<HobbyDiscussPersonListActivity> people = JobSteps.open(detail, HobbyDiscussPersonListActivity.class);
        View names = people.get().findViewById(R.id.interest_person_listview);
        // 小22 is the user's own nick as openMap makes it.
        StandinHelper.waitFor(() -> JobSteps.find(names, "老李") != null && JobSteps.find(names, "小22") != null, 20000);
    }

    /** The 同城热聊 opened by its id alone (as its session row or notification does) while the group is not on the device yet: its messages show. */
    @Test
    public void hobbyGroupChatOpenedById() throws Exception {
        neighbour("13527000131", "老赵", "api.hobbyHandler.set_tags_by_uid", "钓鱼");
        String fishing = new JSONObject(StandinHelper.asUser("13527000131", "api.hobbyHandler.get_hobby_info_list_by_uid", "{}"))
                .getJSONObject("data").getJSONArray("user_hobby_relation").getJSONObject(0).getString("hobby_id");
        // One body serves both users, so both enter the same group for 钓鱼 in city 131.
        String enter = new JSONObject().put("tag_ids", new JSONArray().put(fishing)).put("city_id", "131").put("city_name", "北京市").toString();
        String group = new JSONObject(StandinHelper.asUser("13527000131", "api.tagGroupHandler.enterDiscussionGroup", enter))
                .getJSONObject("data").getJSONObject("tag_group_info").getString("_id");
        StandinHelper.asUser("13527000131", "api.tagGroupHandler.sendTextDiscussionGroupMsg",
                new JSONObject().put("tag_group_id", group).put("msg_content", "有人钓鱼吗").put("msg_client_tag", "m1").toString());
        JobSteps.logIn("13527000132", "小孔", "abc123");
        StandinHelper.asUser("13527000132", "api.tagGroupHandler.enterDiscussionGroup", enter);   // joined from his other device
        // Precondition: the group has not been stored on the device, so the chat must fetch it
        // from its id alone.
        assertNull(LabelApi.findDiscussionGroup(group));

        // Only the group id travels in the intent, under the extra key the chat screen reads.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HobbyDiscussGroupMsgActivity1.class).putExtra("gbdjek.intent.action.TAG_DISCUSS_ID", group);
        // setup takes the activity through create, start and resume in one call.
        ActivityController<HobbyDiscussGroupMsgActivity1> chat = Robolectric.buildActivity(HobbyDiscussGroupMsgActivity1.class, open).setup();
        View list = chat.get().findViewById(R.id.ptr_recyclerView);
        // The message can only come from the server, since the device held nothing of the group.
        StandinHelper.waitFor(() -> JobSteps.find(list, "有人钓鱼吗") != null, 20000);
    }

    /** The tutor map: manage its labels (add one), the label's detail, its self-assessment, a comment on it and disabling comments. */
    @Test
    public void tutorLabelDetail() throws Exception {
        // Made before openMap so the map's label load counts toward the two awaited below.
        NoticeTest.Replies loads = new NoticeTest.Replies(WbEvent.ActionType.WB_GET_LABELS);
        ActivityController<LabelActivity> map = openMap("13527000031", "课程");
        menu(map, "标签管理");
        Intent request = shadowOf(map.get()).peekNextStartedActivity();
        ActivityController<LableManageActivity> manage = JobSteps.open(map, LableManageActivity.class);
        // the map's labels and the screen's own have come: each redraws the screen's labels and empties its field
        StandinHelper.waitFor(() -> loads.count == 2, 20000);
        // 钢琴 is typed only after both loads are in, since each load empties the input field.
        JobSteps.type(manage.get(), R.id.lable_management_input_et, "钢琴");
        JobSteps.tap(manage.get(), R.id.lable_management_add_btn);
        JobSteps.tap(manage.get(), R.id.header_right_iv);
        StandinHelper.waitFor(manage.get()::isFinishing, 20000);
        // The map gets the manage screen's result for the request peeked when the menu item
        // started it.
        back(manage, map, request);

        menu(map, "标签管理");
        // A fresh manage screen shows the saved 钢琴 under the user's own labels.
        ActivityController<LableManageActivity> again = JobSteps.open(map, LableManageActivity.class);
        View mine = again.get().findViewById(R.id.lable_management_my_lable_group);
        View recommended = again.get().findViewById(R.id.lable_management_recomment_lable_group);
        StandinHelper.waitFor(() -> JobSteps.find(recommended, "小学数学") != null && JobSteps.find(mine, "钢琴") != null, 20000);   // the screen has loaded
        JobSteps.tap(mine, "钢琴");
        ActivityController<LableDetailActivity> detail = JobSteps.open(again, LableDetailActivity.class);
        // The title's 需要 prefix marks this as a tutor demand label.
        assertEquals("需要：钢琴", text(detail.get(), R.id.header_title));

        JobSteps.tap(detail.get(), R.id.lable_detail_self_comment);
        ActivityController<CommitLableCommentActivity> assess = JobSteps.open(detail, CommitLableCommentActivity.class);
        JobSteps.type(assess.get(), R.id.commit_lable_comment_edittext, "想学古典钢琴");
        JobSteps.tap(assess.get(), R.id.header_right_iv);
        StandinHelper.waitFor(assess.get()::isFinishing, 20000);
        // The toast is read after the screen has finished, so it is the one the save left.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        back(assess, detail, null);
        // The detail reloads on returning, so the new self-assessment is awaited rather than read
        // at once.
        StandinHelper.waitFor(() -> "想学古典钢琴".equals(text(detail.get(), R.id.lable_detail_self_comment)), 20000);

        JobSteps.type(detail.get(), R.id.lable_detail_input_et, "每周两次");
        JobSteps.tap(detail.get(), R.id.lable_detail_send_iv);
        View comments = detail.get().findViewById(R.id.lable_detail_comment_listview);
        // The comment on the user's own label joins the detail's comment list.
        StandinHelper.waitFor(() -> JobSteps.find(comments, "每周两次") != null, 20000);

        JobSteps.tap(detail.get(), R.id.header_right_iv);
        ActivityController<LabelDisableCommentActivity> settings = JobSteps.open(detail, LabelDisableCommentActivity.class);
        JobSteps.flip(settings.get().findViewById(R.id.interest_disable_comment_cb));
        StandinHelper.waitFor(() -> "已设置禁止评论".equals(ShadowToast.getTextOfLatestToast()), 20000);
        String labels = StandinHelper.asUser("13527000031", "api.tagTutorDemandHandler.get_tag_tutor_demand_info_list_by_uid", "{}");
        // Both the self-assessment and the comment ban must be stored on the label, so the
        // screen's state alone does not pass.
        assertTrue(labels, labels.contains("\"self_assessment\":\"想学古典钢琴\"") && labels.contains("\"is_forbid_comment\":1"));
    }

    /** The tutor map's settings: not to be found (the neighbour's search no longer finds the user), and the comments the user made. */
    @Test
    public void tutorSettingsAndMyComments() throws Exception {
        // 老王 has 书法 as a supply label while the user gets it as a demand label.
        neighbour("13527000041", "老王", "api.tagTutorSupplyHandler.set_tags_by_uid", "书法");
        ActivityController<LabelActivity> map = openMap("13527000042", "课程", "api.tagTutorDemandHandler.set_tags_by_uid", "书法");
        // The neighbour's search for demand label 书法 in city 131.
        String search = "{\"tagNames\":[\"书法\"],\"city_id\":\"131\"}";
        // Before the switch is flipped, the neighbour's search finds the user 小42.
        StandinHelper.waitFor(() -> StandinHelper.asUser("13527000041", "api.tagTutorDemandHandler.get_user_list_by_tag_tutor_demand_name_random", search).contains("小42"), 20000);
        menu(map, "防打扰设置");
        ActivityController<InterestDisturbSetActivity> disturb = JobSteps.open(map, InterestDisturbSetActivity.class);
        StandinHelper.waitFor(() -> !SecurityPreferences.getBoolean(disturb.get(), SecurityPreferences.userPrefsName, "label_disturb", true), 20000);   // its setting has come in (off; kept for the next opening), else it would set the switch back after the flip
        JobSteps.flip(disturb.get().findViewById(R.id.interest_disturb_cb));
        StandinHelper.waitFor(() -> "已开启不可被搜索".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // Checked once the toast is up: after the setting, the same search no longer lists 小42.
        assertFalse(StandinHelper.asUser("13527000041", "api.tagTutorDemandHandler.get_user_list_by_tag_tutor_demand_name_random", search).contains("小42"));

        // a comment the user made on his own label (from its detail screen), under 我评论过的
        JSONObject own = new JSONObject(StandinHelper.asUser("13527000042", "api.tagTutorDemandHandler.get_tag_tutor_demand_info_list_by_uid", "{}"))
                .getJSONObject("data").getJSONArray("user_tag_tutor_demand_relation").getJSONObject(0);
        // A comment on the user's own demand label, addressed by its relation _id.
        StandinHelper.asUser("13527000042", "api.tagTutorDemandHandler.launch_tag_tutor_demand_text_comment_by_user_tag_tutor_demand_id",
                new JSONObject().put("user_tag_tutor_demand_id", own.getString("_id")).put("msg_content", "找书法老师").toString());
        back(disturb, map, null);
        menu(map, "我评论过的");
        ActivityController<MyCommentListActivity> mine = JobSteps.open(map, MyCommentListActivity.class);
        // The comment list opens on 擅长 (supply) comments.
        assertEquals("我评论过的(擅长)", text(mine.get(), R.id.header_title));
        JobSteps.tap(mine.get(), R.id.header_right_iv);
        // The header popup's 需要标签 switches the list to demand comments, where the comment was
        // made.
        JobSteps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "需要标签");
        assertEquals("我评论过的(需要)", text(mine.get(), R.id.header_title));
        View comments = mine.get().findViewById(R.id.my_comment_listview);
        StandinHelper.waitFor(() -> JobSteps.find(comments, "找书法老师") != null, 20000);
    }

    /** The volunteer map's setting: the user becomes a volunteer. */
    @Test
    public void volunteerJoin() throws Exception {
        ActivityController<LabelActivity> map = openMap("13527000051", "义工");
        // The 义工 app's map is titled 志愿者.
        assertEquals("志愿者", text(map.get(), R.id.header_title));
        menu(map, "防打扰设置");
        // On the volunteer map the same menu item opens the volunteer screen.
        ActivityController<InterestVolunteerActivity> volunteer = JobSteps.open(map, InterestVolunteerActivity.class);
        JobSteps.flip(volunteer.get().findViewById(R.id.interest_volunteer_cb));
        StandinHelper.waitFor(() -> "已成为志愿者".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // The user's own uid, read from the screen, is the opt_uid asked about.
        assertTrue(StandinHelper.asUser("13527000051", "api.userHandler.get_user_info", "{\"opt_uid\":\"" + myUid(map) + "\"}").contains("\"is_volunteer\":1"));
    }

    /** A map service's labels (its org's detail, 地图服务, the service, 服务标签): a recommended one and a typed one, saved on the service. */
    @Test
    public void serviceLabels() throws Exception {
        ActivityController<LoginActivity> login = JobSteps.createAccount("13527000121", "小秦", "abc123");
        String org = new JSONObject(StandinHelper.asUser("13527000121", "api.orgHandler.create_org",   // made on the org creator screen
                "{\"org_name\":\"青年志愿站\",\"administrative_id\":\"110101\"}")).getJSONObject("data").getString("org_id");
        String sid = new JSONObject(StandinHelper.asUser("13527000121", "api.serviceHandler.create_org_service",   // made on the service list's edit screen
                new JSONObject().put("org_id", org).put("s_name", "青年之家").put("s_introduction", "为青年服务").put("dtp", 0).toString())).getJSONObject("data").getString("sid");
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(login);

        JobSteps.tab(home, 2);
        View contacts = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[2]).getView();
        JobSteps.tap(contacts.findViewById(R.id.view_pager_indicator), "组织");
        StandinHelper.waitFor(() -> JobSteps.find(contacts, "青年志愿站") != null, 20000);
        JobSteps.longPress(JobSteps.find(contacts, "青年志愿站"));
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv), "组织详情");
        ActivityController<OrgDetailActivity> detail = JobSteps.open(home, OrgDetailActivity.class);
        View page = detail.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(page, "地图服务") != null, 20000);
        JobSteps.tap(page, "地图服务");
        ActivityController<MapServiceListActivity> list = JobSteps.open(detail, MapServiceListActivity.class);
        View services = list.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(services, "青年之家") != null, 20000);
        JobSteps.tap(services, "青年之家");
        ActivityController<MapServiceEditActivity> service = JobSteps.open(list, MapServiceEditActivity.class);

        JobSteps.tap(service.get().getWindow().getDecorView(), "服务标签");
        Intent request = shadowOf(service.get()).peekNextStartedActivity();
        ActivityController<AddLabelActivity> labels = JobSteps.open(service, AddLabelActivity.class);
        View recommended = labels.get().findViewById(R.id.add_label_recomment_lable_group);
        StandinHelper.waitFor(() -> JobSteps.find(recommended, "法律援助") != null, 20000);
        JobSteps.tap(recommended, "法律援助");
        JobSteps.type(labels.get(), R.id.add_label_input_et, "普法");
        JobSteps.tap(labels.get(), R.id.add_label_add_btn);
        assertNotNull(JobSteps.find(labels.get().findViewById(R.id.add_label_my_lable_group), "普法"));
        JobSteps.tap(labels.get(), R.id.header_right_iv);
        back(labels, service, request);
        assertEquals("法律援助，普法", text(service.get(), R.id.map_service_edit_label_tv));
        String saved = "{\"sid\":\"" + sid + "\"}";
        StandinHelper.waitFor(() -> StandinHelper.asUser("13527000121", "api.serviceHandler.get_org_service_detail", saved).contains("\"c_name\":[\"法律援助\",\"普法\"]"), 20000);
    }

    /** Another user near by (in the same city), with a label of a kind made through the route his own screens call. */
    private static void neighbour(String phone, String nick, String route, String label) throws Exception {
        JobSteps.createAccount(phone, nick, "abc123").pause().stop().destroy();   // his own app, closed
        // The caller's route decides the label kind (hobby, supply or demand); tagNames holds just
        // this one label.
        StandinHelper.asUser(phone, route, new JSONObject().put("tagNames", new JSONArray().put(label)).toString());
        // Places the neighbour at HERE as given, in city 131.
        StandinHelper.asUser(phone, "api.mapHandler.update_user_city_pos", HERE);
    }

    /** A fresh login; the device is in Beijing; the discover tab's app of this name, the location consent: its label map. */
    private static ActivityController<LabelActivity> openMap(String phone, String app) throws Exception {
        // With a null route no label is made before the map opens.
        return openMap(phone, app, null, null);
    }

    /** The same, with a label of the user's own (made through the route his label screens call) before the map opens. */
    private static ActivityController<LabelActivity> openMap(String phone, String app, String route, String label) throws Exception {
        BDLocation here = new BDLocation();
        here.setLocType(BDLocation.TypeGpsLocation);
        here.setLatitude(39.916);
        here.setLongitude(116.405);
        here.setCityCode("131");
        here.setCity("北京市");
        // LocationClient reports this fix to the app, so the map searches from here.
        LocationClient.setTestLocation(here);
        // Granted ahead, so no system permission dialog comes between the app's consent and the
        // map.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");

        // The nick is 小 plus the phone's digits from index 9: 13527000012 gives 小12.
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(phone, "小" + phone.substring(9), "abc123");
        // Only done when a route is given; the label exists before the map's first load.
        if (route != null) StandinHelper.asUser(phone, route, new JSONObject().put("tagNames", new JSONArray().put(label)).toString());
        StandinHelper.asUser(phone, "api.mapHandler.update_user_city_pos",   // where the device's last fix put him (the map's first search may go out before its new fix is in)
                new JSONObject(HERE).put("lat", here.getLatitude()).put("lng", here.getLongitude()).toString());
        JobSteps.openApp(home, app);
        // The app's own location consent dialog appears before the map opens.
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        return JobSteps.open(home, LabelActivity.class);
    }

    /** The label map's header menu and its item with this word. */
    private static void menu(ActivityController<LabelActivity> map, String item) {
        JobSteps.tap(map.get(), R.id.header_right_iv);
        // The item is matched by its text in the newest popup window.
        JobSteps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
    }


    /** Back from a finished screen to the one under it, which gets its result when it asked for one. */
    private static void back(ActivityController<?> top, ActivityController<?> under, Intent request) {
        // The finished screen is torn down first, then the screen under it is restarted.
        top.pause().stop().destroy();
        under.restart();
        // The result is delivered after restart and before resume, the order in which Android
        // calls onActivityResult; code and intent are read from the finished screen's shadow.
        if (request != null) shadowOf(under.get()).receiveResult(request, shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
        under.resume();
    }

    private static String myUid(ActivityController<? extends BaseActivity> screen) {
        // The uid the screen holds for the logged-in user.
        return screen.get().getMyUid();
    }

    private static String text(android.app.Activity a, int id) {
        // Expects a TextView under this id; another view type would fail the cast.
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}
