/*
 * Drives the industry-tag screens through Robolectric the way a user would. Each test logs in
 * fresh accounts with JobSteps and opens the industry map through openMap. It then walks the map's
 * header menu into the manage, comment, settings, my-comment and disturb screens, or goes through
 * the contacts tab to create an industry. Screens are entered with JobSteps.open, which waits for
 * the next started activity, and left with back, which replays the lifecycle and passes on any
 * result. Besides the UI, the tests check saved state by querying the server directly through
 * StandinHelper.asUser as a given user.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.common.WbEvent;

import org.acra.ACRA;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Industry tags (行业) from the discover tab: their map, tags, people, comments and settings; creating an industry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class IndustryTagTest {

    /**
     * Industry id put in every request body that names an industry. openMap waits until LabelApi
     * knows it, and the tag, comment and search calls below are all scoped to it.
     */
    private static final String INDUSTRY = "industry_1";   // the operator's industry (stubs/server/data/industries.json) of the discover tab's 行业应用

    /**
     * Position body for update_user_city_pos. It lies 0.001° south and 0.001° west of the device
     * fix that openMap sets (39.916, 116.405). So anyone stored here is roughly 140 m from the
     * device: 0.001° of latitude is about 111 m, and 0.001° of longitude at this latitude is about
     * 85 m.
     */
    private static final String HERE = "{\"lat\":39.915,\"lng\":116.404,\"city_id\":\"131\",\"city_name\":\"北京市\"}";   // a place in Beijing

    /**
     * Runs before each test: StandinHelper.server() is called before any account is made, and
     * ACRA's error reporter is switched off for the run.
     */
    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    /** The industry map: take a recommended tag on its tag screen, then find and list the one near by with it. */
    @Test
    public void industryTagFindsPeople() throws Exception {
        JobSteps.createAccount("13527000071", "老周", "abc123").pause().stop().destroy();   // his own app, closed
        tag("13527000071", "电商");
        // Storing this account at HERE puts it about 140 m from the viewer's device fix, which is
        // why the distance asserted at the end is a reading in metres.
        StandinHelper.asUser("13527000071", "api.mapHandler.update_user_city_pos", HERE);
        // openMap is called without an own tag, so the viewer takes 电商 through the manage screen
        // below rather than through the server.
        ActivityController<TagIndustryActivity> map = openMap("13527000072");
        assertEquals("青年创业", text(map.get(), R.id.header_title));

        menu(map, "标签管理");
        // The intent is peeked, not taken, before JobSteps.open consumes it. back then gives the
        // manage screen's result to the map as the answer to this exact request.
        Intent request = shadowOf(map.get()).peekNextStartedActivity();
        ActivityController<TagIndustryManageActivity> manage = JobSteps.open(map, TagIndustryManageActivity.class);
        View recommended = manage.get().findViewById(R.id.tag_industry_manage_recomment_lable_group);
        // Recommended tags load from the server, so the test waits up to 20 s for the label.
        // JobSteps.tap would fail its assertion on a view that isn't there.
        StandinHelper.waitFor(() -> JobSteps.find(recommended, "电商") != null, 20000);
        JobSteps.tap(recommended, "电商");
        View mine = manage.get().findViewById(R.id.tag_industry_manage_my_lable_group);
        // The tag showing up in the user's own group is the sign that the server accepted it;
        // leaving earlier could return to the map before the tag exists.
        StandinHelper.waitFor(() -> JobSteps.find(mine, "电商") != null, 20000);
        JobSteps.tap(manage.get(), R.id.header_left_iv);
        // Because request is passed, back hands the manage screen's result code and intent to the
        // map before resuming it.
        back(manage, map, request);

        // Waits for the prompt to end in a count of one: the other account tagged 电商 at the start.
        StandinHelper.waitFor(() -> text(map.get(), R.id.tag_industry_promp_textview).endsWith("1人"), 20000);
        JobSteps.tap(map.get(), R.id.tag_industry_list_btn);
        ActivityController<TagIndustryUserListActivity> people = JobSteps.open(map, TagIndustryUserListActivity.class);
        View list = people.get().findViewById(R.id.interest_person_listview);
        StandinHelper.waitFor(() -> JobSteps.find(list, "老周") != null, 20000);
        // The distance label is looked up inside the found name's parent, the list row, rather
        // than by id across the whole list, so it belongs to that person's row.
        String distance = ((TextView) ((View) JobSteps.find(list, "老周").getParent()).findViewById(R.id.list_item_with_lable_distance)).getText().toString();
        // The pattern matches a whole number of metres with an optional space, such as 140m or 140
        // m. A reading of 0m, a decimal or a km reading fails.
        assertTrue(distance, distance.matches("[1-9][0-9]* ?m"));   // a street away from the device's fix: both places sent with latitude and longitude in their places
    }

    /** The own industry tag's page: a comment, the self-assessment written, then comments disabled. */
    @Test
    public void industryTagComments() throws Exception {
        // openMap adds the tag 设计 through the server before the map opens, so the manage screen
        // lists it among the user's own tags.
        ActivityController<TagIndustryActivity> map = openMap("13527000081", "设计");
        menu(map, "标签管理");
        ActivityController<TagIndustryManageActivity> manage = JobSteps.open(map, TagIndustryManageActivity.class);
        View mine = manage.get().findViewById(R.id.tag_industry_manage_my_lable_group);
        View recommended = manage.get().findViewById(R.id.tag_industry_manage_recomment_lable_group);
        StandinHelper.waitFor(() -> JobSteps.find(recommended, "电商") != null && JobSteps.find(mine, "设计") != null, 20000);   // the screen has loaded
        // Tapping one of the user's own tags opens that tag's comment page, whose header joins the
        // industry and tag names with a colon.
        JobSteps.tap(mine, "设计");
        ActivityController<TagIndustryTagCommentActivity> page = JobSteps.open(manage, TagIndustryTagCommentActivity.class);
        assertEquals("青年创业:设计", text(page.get(), R.id.header_title));

        JobSteps.type(page.get(), R.id.tag_industry_comm_input_et, "接平面设计");
        JobSteps.tap(page.get(), R.id.tag_industry_comm_send_iv);
        View comments = page.get().findViewById(R.id.tag_industry_comm_comment_listview);
        // The sent text appearing in the list shows the server stored the comment; the end of the
        // test also checks comments_count against 1.
        StandinHelper.waitFor(() -> JobSteps.find(comments, "接平面设计") != null, 20000);

        JobSteps.tap(page.get(), R.id.tag_industry_comm_self_comment);
        ActivityController<TagIndustryCommitCommentActivity> assess = JobSteps.open(page, TagIndustryCommitCommentActivity.class);
        JobSteps.type(assess.get(), R.id.commit_lable_comment_edittext, "五年设计经验");
        JobSteps.tap(assess.get(), R.id.header_right_iv);
        // The assessment screen finishes itself after saving, so waiting on isFinishing means the
        // toast is read after the reply.
        StandinHelper.waitFor(assess.get()::isFinishing, 20000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // No request is passed, so the page is only restarted and resumed, with no result
        // delivered.
        back(assess, page, null);

        JobSteps.tap(page.get(), R.id.header_right_iv);
        ActivityController<LabelDisableCommentActivity> settings = JobSteps.open(page, LabelDisableCommentActivity.class);
        // The settings screen's title is the tag name alone, without the industry prefix the
        // comment page shows.
        assertEquals("设计", text(settings.get(), R.id.header_title));
        JobSteps.flip(settings.get().findViewById(R.id.interest_disable_comment_cb));
        // flip lets the switch slide for a second; the toast shows the server took the change.
        StandinHelper.waitFor(() -> "已设置禁止评论".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // Reads the user's tag records straight from the server, to prove that all three changes
        // were saved and not just shown.
        String tags = StandinHelper.asUser("13527000081", "api.tagIndustryHandler.get_tag_industry_info_list_by_uid", "{\"industry_id\":\"" + INDUSTRY + "\"}");
        // These are raw substring checks, so the keys and values must be serialised exactly like
        // this, with disable_comments as the number 1 and no spaces around the colons.
        assertTrue(tags, tags.contains("\"self_assessment\":\"五年设计经验\"") && tags.contains("\"disable_comments\":1") && tags.contains("\"comments_count\":1"));
    }

    /** The industry map's menu: the comments the user made, and not to be found (the neighbour's search no longer finds him). */
    @Test
    public void industryMyCommentsAndDisturb() throws Exception {
        JobSteps.createAccount("13527000092", "老孙", "abc123").pause().stop().destroy();   // a neighbour's app, closed
        ActivityController<TagIndustryActivity> map = openMap("13527000091", "餐饮");
        // Takes the first relation record of the user's tags in this industry. The freshly made
        // account got the one tag 餐饮 from openMap, so index 0 is that tag, and the comment call
        // needs its _id.
        JSONObject own = new JSONObject(StandinHelper.asUser("13527000091", "api.tagIndustryHandler.get_tag_industry_info_list_by_uid", "{\"industry_id\":\"" + INDUSTRY + "\"}"))
                .getJSONObject("data").getJSONArray("user_tag_industry_relation").getJSONObject(0);
        // The comment is sent through the server rather than the UI, keyed by that record's _id.
        StandinHelper.asUser("13527000091", "api.tagIndustryHandler.launch_tag_industry_text_comment_by_user_tag_industry_id",   // from the tag's page, as above
                new JSONObject().put("user_tag_industry_id", own.getString("_id")).put("msg_content", "承接团餐").toString());
        menu(map, "我评论过的");
        ActivityController<TagIndustryMyCommentActivity> mine = JobSteps.open(map, TagIndustryMyCommentActivity.class);
        View comments = mine.get().findViewById(R.id.my_comment_listview);
        StandinHelper.waitFor(() -> JobSteps.find(comments, "承接团餐") != null, 20000);
        back(mine, map, null);

        // The search body the neighbour sends: industry, tag name, and the same city_id as HERE.
        String search = "{\"industry_id\":\"" + INDUSTRY + "\",\"tagNames\":[\"餐饮\"],\"city_id\":\"131\"}";
        // Before the setting changes, the search finds this user. His nickname is 小 plus the last
        // two digits of the phone, as openMap makes it: 小91.
        assertTrue(StandinHelper.asUser("13527000092", "api.tagIndustryHandler.get_user_list_by_tag_industry_name_random", search).contains("小91"));
        // Created before the menu tap, so its count covers the disturb screen's fetch of the
        // stored setting.
        NoticeTest.Replies shown = new NoticeTest.Replies(WbEvent.ActionType.WB_GET_TAG_INDUSTRY_DISTURB_INFO);
        menu(map, "防打扰设置");
        ActivityController<TagIndustryDisturbSetActivity> disturb = JobSteps.open(map, TagIndustryDisturbSetActivity.class);
        StandinHelper.waitFor(() -> shown.count == 1, 20000);   // the stored state is shown before the user flips it
        JobSteps.flip(disturb.get().findViewById(R.id.interest_disturb_cb));
        StandinHelper.waitFor(() -> "已开启不可被搜索".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // The same search now leaves him out, which shows the setting reached the server.
        assertTrue(!StandinHelper.asUser("13527000092", "api.tagIndustryHandler.get_user_list_by_tag_industry_name_random", search).contains("小91"));
    }

    /** A new industry from the contacts tab's org page menu: its name and introduction, confirmed; the stand-in lists it as the user's. */
    @Test
    public void createIndustry() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13527000101", "小钟", "abc123");
        // Index 2 of HomeTabsActivity.TAB_IDS is the contacts tab; its fragment is then found by
        // that same id.
        JobSteps.tab(home, 2);
        View contacts = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[2]).getView();
        // Switches to the 组织 page, whose header menu holds 创建行业.
        JobSteps.tap(contacts.findViewById(R.id.view_pager_indicator), "组织");
        JobSteps.tap(contacts.findViewById(R.id.header_right_iv));
        // The header menu is a popup window, not a dialog, so its content view comes from the
        // application's latest popup.
        JobSteps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "创建行业");
        ActivityController<TagIndustryCreateActivity> create = JobSteps.open(home, TagIndustryCreateActivity.class);
        JobSteps.type(create.get(), R.id.create_industry_name_et, "青年农业");
        JobSteps.type(create.get(), R.id.create_industry_detail_et, "返乡创业的青年农人");
        JobSteps.tap(create.get(), R.id.header_right_iv);
        // Saving asks for confirmation in a dialog, and the create screen is only awaited after 确定
        // is tapped.
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        StandinHelper.waitFor(create.get()::isFinishing, 20000);
        assertEquals("行业创建成功", ShadowToast.getTextOfLatestToast());
        // Checks the server's list of the user's industries for the new name, in addition to the
        // toast.
        assertTrue(StandinHelper.asUser("13527000101", "api.industryHandler.get_user_industries", "{}").contains("\"name\":\"青年农业\""));
    }

    /** The user's own industry tag of this name (made through the route the tag screen calls). */
    private static void tag(String phone, String name) throws Exception {
        // Sent as the user of this phone, with INDUSTRY and the tag name as the JSON body.
        StandinHelper.asUser(phone, "api.tagIndustryHandler.add_tag_industry_by_uid",
                new JSONObject().put("industry_id", INDUSTRY).put("tag_industry_name", name).toString());
    }

    /**
     * The map for a user with no industry tag of his own.
     */
    private static ActivityController<TagIndustryActivity> openMap(String phone) throws Exception {
        return openMap(phone, null);
    }

    /** A fresh login (with an industry tag of his, if named); the device is in Beijing; the discover tab's industry app and the location consent: the industry map. */
    private static ActivityController<TagIndustryActivity> openMap(String phone, String ownTag) throws Exception {
        // Builds a GPS fix at (39.916, 116.405) in city 131 and hands it to LocationClient before
        // login. The map's location request then gets this fix, 0.001° north-east of HERE.
        BDLocation here = new BDLocation();
        here.setLocType(BDLocation.TypeGpsLocation);
        here.setLatitude(39.916);
        here.setLongitude(116.405);
        here.setCityCode("131");
        here.setCity("北京市");
        LocationClient.setTestLocation(here);
        // Fine location is granted up front, so the 同意 tapped later is the app's own consent
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");

        // The nickname is 小 plus the characters from index 9 of the phone, which for an 11-digit
        // number is its last two digits; a phone ending in 91 gives 小91.
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(phone, "小" + phone.substring(9), "abc123");
        // the home screen syncs the user's industries half a second after it opens, before a user would tap on
        StandinHelper.waitFor(() -> LabelApi.findIndustryById(INDUSTRY) != null, 20000);
        // The tag is added after the industry sync and before the map opens, so the map's first
        // load can see it. A null ownTag adds nothing.
        if (ownTag != null) tag(phone, ownTag);
        StandinHelper.asUser(phone, "api.mapHandler.update_user_city_pos", HERE);   // where the device's last fix put him
        JobSteps.openApp(home, "青年创业");   // the industry app shows its industry's name
        // Confirming the consent dialog lets the app go on to start the map, which JobSteps.open
        // then waits for.
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        return JobSteps.open(home, TagIndustryActivity.class);
    }

    /** The industry map's header menu and its item with this word. */
    private static void menu(ActivityController<TagIndustryActivity> map, String item) {
        JobSteps.tap(map.get(), R.id.header_right_iv);
        // The menu is a popup window, so its items are searched in the application's latest popup.
        JobSteps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
    }

    /** Back from a finished screen to the one under it, which gets its result when it asked for one. */
    private static void back(ActivityController<?> top, ActivityController<?> under, Intent request) {
        // Replays a back press: the top screen is torn down, and the one under it is restarted
        // from stopped. It gets the result if it asked for one, and only then is resumed, matching
        // Android's order of onActivityResult before onResume.
        top.pause().stop().destroy();
        under.restart();
        // Result code and intent are read from the destroyed top screen's shadow, which still
        // holds what the screen set before finishing.
        if (request != null) shadowOf(under.get()).receiveResult(request, shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
        under.resume();
    }


    /**
     * Reads a TextView's text by id. Unlike JobSteps.text it does not cast to EditText, so it
     * works on labels such as header titles.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
