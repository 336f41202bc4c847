package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.api.MapAttentionManager;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.widget.BottomStepDrawerLayout;

import org.acra.ACRA;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/** The maps: map attention (footprints) of a friend, its lists, times, settings and common use; the friend map; map services and their points. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class MapTest {

    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
        // the user lets the app use the device's position and storage (the system's permission dialogs)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void tearDown() {
        LocationClient.setTestLocation(null);
    }

    /** A friend's long-press menu on the home page asks to attend him; he agrees, his phone uploads a position; 查看对方行程 shows it on the map. */
    @Test
    public void attendFriend() throws Exception {
        ActivityController<HomeTabsActivity> home = attending("13528000011", "陈一", "13528000012", "林一", 39.9, 116.4);
        ActivityController<MapAttentionActivity> map = openTrack(home, "林一");
        MapView mapView = (MapView) map.get().findViewById(R.id.map_attention_mapview);
        StandinHelper.waitFor(() -> markerAt(mapView, 39.9, 116.4), 20000);
    }

    /**
     * 地图关注 on the discover tab opens the track of the attended friend; the list of attended people: long-press the
     * friend, 解除关注, confirm; he is listed under 已解除的.
     */
    @Test
    public void attentionLists() throws Exception {
        ActivityController<HomeTabsActivity> home = attending("13528000021", "陈二", "13528000022", "林二", 39.9, 116.4);
        openMapApp(home, "地图关注");
        ActivityController<MapAttentionActivity> map = JobSteps.open(home, MapAttentionActivity.class);
        StandinHelper.waitFor(() -> markerAt((MapView) map.get().findViewById(R.id.map_attention_mapview), 39.9, 116.4), 20000);
        JobSteps.tap(map.get(), R.id.map_atten_user_list_btn);
        ActivityController<MapAttentionListActivity> list = JobSteps.open(map, MapAttentionListActivity.class);
        View root = list.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(root, "林二") != null, 20000);
        JobSteps.longPress(JobSteps.find(root, "林二"));
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解除关注");
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        StandinHelper.waitFor(() -> new JSONObject(StandinHelper.asUser("13528000021", "mapAttention.mapAttentionHandler.get_map_attention_user_collection", "{}"))
                .getJSONObject("data").getJSONArray("map_attention_user_list").getJSONObject(0).getInt("status") == 2, 20000);
        JobSteps.tap(root, "已解除的");
        StandinHelper.waitFor(() -> JobSteps.find(root, "林二") != null, 20000);
    }

    /** The home page's 足迹圈 section lists the attended friend; its 更多 opens the common-use list, whose row opens his track. */
    @Test
    public void commonUseAttentions() throws Exception {
        ActivityController<HomeTabsActivity> home = attending("13528000091", "陈九", "13528000092", "林九", 39.9, 116.4);
        JobSteps.tab(home, 4);   // away from the home page and back: it shows its sections anew
        View section = homeSection(home, "mapatten", "林九");
        while (section.findViewById(R.id.horizontal_view_arrow) == null) section = (View) section.getParent();
        JobSteps.tap(section.findViewById(R.id.horizontal_view_arrow));
        ActivityController<CommonUseMapAttenActivity> common = JobSteps.open(home, CommonUseMapAttenActivity.class);
        JobSteps.tap(common.get().getWindow().getDecorView(), "林九");
        ActivityController<MapAttentionActivity> map = JobSteps.open(common, MapAttentionActivity.class);
        MapView mapView = (MapView) map.get().findViewById(R.id.map_attention_mapview);
        StandinHelper.waitFor(() -> markerAt(mapView, 39.9, 116.4), 20000);
    }

    /** On the track, 日期: yesterday has no positions (the code's message for it), today shows the friend's; 时段 and OK: the hours of his track. */
    @Test
    public void attentionTimes() throws Exception {
        ActivityController<HomeTabsActivity> home = attending("13528000031", "陈三", "13528000032", "林三", 39.9, 116.4);
        ActivityController<MapAttentionActivity> map = openTrack(home, "林三");
        MapView mapView = (MapView) map.get().findViewById(R.id.map_attention_mapview);
        StandinHelper.waitFor(() -> markerAt(mapView, 39.9, 116.4), 20000);

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        JobSteps.tap(map.get(), R.id.map_att_date_tv);
        JobSteps.tap(map.get().findViewById(R.id.map_atten_canender_view), dayText(day));
        StandinHelper.waitFor(() -> "你所选择的时间段内没有位置信息".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertTrue(!markerAt(mapView, 39.9, 116.4));

        day.add(Calendar.DAY_OF_MONTH, 1);
        JobSteps.tap(map.get(), R.id.map_att_date_tv);
        JobSteps.tap(map.get().findViewById(R.id.map_atten_canender_view), dayText(day));
        StandinHelper.waitFor(() -> markerAt(mapView, 39.9, 116.4), 20000);

        String hour = String.format("%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        JobSteps.tap(map.get(), R.id.map_att_timerange_tv);
        JobSteps.tap(map.get(), R.id.map_atten_ok_btn);
        assertTrue(((TextView) map.get().findViewById(R.id.map_att_timerange_tv)).getText().toString().startsWith(hour + ":00~"));
        assertTrue(markerAt(mapView, 39.9, 116.4));
    }

    /**
     * The personal info's 我的足迹: on, it uploads the device's position at once (the footprint upload) and attends
     * oneself; 标准 accuracy; back: the settings are kept and the row shows 已开启.
     */
    @Test
    public void footprintSettings() throws Exception {
        LocationClient.setTestLocation(position(39.91, 116.41, "北京市东城区东长安街"));
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13528000041", "陈四", "abc123");
        JobSteps.tab(home, 3);   // the discover tab brings the app list: the personal info offers 我的足迹 where 地图关注 is among the apps
        View apps = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[3]).getView();
        StandinHelper.waitFor(() -> JobSteps.find(apps, "地图关注") != null, 20000);
        ActivityController<SettingsPersonalInfoActivity> info = JobSteps.personalInfo(home);
        JobSteps.tap(info.get().getWindow().getDecorView(), "我的足迹");
        ActivityController<MapAttentionSetting> settings = JobSteps.open(info, MapAttentionSetting.class);
        touch(settings.get().findViewById(R.id.set_route_switch));
        StandinHelper.waitFor(() -> "已开启对自己的地图关注".equals(ShadowToast.getTextOfLatestToast()), 20000);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_mobile_sure_btn));   // the note on power use
        JSONObject me = new JSONObject().put("called_uid", uid("13528000041", "陈四"));
        StandinHelper.waitFor(() -> new JSONObject(StandinHelper.asUser("13528000041", "mapAttention.mapAttentionHandler.get_map_attention_info_list_by_same_day",
                me.toString())).getJSONObject("data").getJSONArray("map_attention_info_list").length() == 1, 20000);
        JSONObject point = new JSONObject(StandinHelper.asUser("13528000041", "mapAttention.mapAttentionHandler.get_map_attention_info_list_by_same_day",
                me.toString())).getJSONObject("data").getJSONArray("map_attention_info_list").getJSONObject(0);
        assertEquals(39.91, point.getDouble("lat"), 1e-6);
        assertEquals("北京市东城区东长安街", point.getString("address"));

        JobSteps.tap(settings.get(), R.id.map_atten_standard_view);
        JobSteps.tap(settings.get(), R.id.header_left_iv);
        StandinHelper.waitFor(settings.get()::isFinishing, 20000);
        StandinHelper.waitFor(() -> new JSONObject(StandinHelper.asUser("13528000041", "api.systemHandler.getUserDetail", "{}")).getJSONObject("data")
                .getJSONObject("user_info").getJSONObject("user_config_info").optJSONObject("map_attention") != null, 20000);
        JSONObject kept = new JSONObject(StandinHelper.asUser("13528000041", "api.systemHandler.getUserDetail", "{}")).getJSONObject("data")
                .getJSONObject("user_info").getJSONObject("user_config_info").getJSONObject("map_attention");
        assertEquals(2, kept.getInt("fixed_position_mode"));   // 标准
        settings.pause().stop().destroy();
        info.restart().resume();
        TextView row = (TextView) info.get().findViewById(R.id.personal_info_setting_My_Routey_tv);
        StandinHelper.waitFor(() -> "已开启".equals(row.getText().toString()), 20000);
    }

    /** Contacts, the org held down, 批量申请足迹圈关注: the member picked and confirmed is asked to share his footprints. */
    @Test
    public void attendOrgMembers() throws Exception {
        ActivityController<HomeTabsActivity> home = logInWithOrg("13528000051", "陈五", "足迹社", "13528000052", "林五");
        JobSteps.longPress(orgRow(home, "足迹社"));
        android.widget.ListView menu = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv);
        JobSteps.scrollTo(menu, "批量申请足迹圈关注");
        JobSteps.tap(menu, "批量申请足迹圈关注");
        ActivityController<MapAttentionMultSelectListActivity> pick = JobSteps.open(home, MapAttentionMultSelectListActivity.class);
        View root = pick.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(root, "林五") != null, 20000);
        JobSteps.tap(root, "林五");
        JobSteps.tap(pick.get(), R.id.header_right_iv);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        StandinHelper.waitFor(pick.get()::isFinishing, 20000);
        assertEquals(uid("13528000051", "陈五"), pushed("13528000052", "notify_launch_map_attention").getString("calling_uid"));
    }

    /** Contacts, a member of the user's org tapped: 申请足迹圈关注; he agrees; tapped again, 查看对方行程 shows his position. */
    @Test
    public void attendOrgMember() throws Exception {
        ActivityController<HomeTabsActivity> home = logInWithOrg("13528000151", "陈十五", "行程社", "13528000152", "林十五");
        memberMenu(home, "行程社", "林十五", "申请足迹圈关注");
        StandinHelper.waitFor(() -> "发起关注成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        agreed("13528000152", uid("13528000151", "林十五"), 39.93, 116.39);
        memberMenu(home, "行程社", "林十五", "查看对方行程");
        ActivityController<MapAttentionActivity> map = JobSteps.open(home, MapAttentionActivity.class);
        MapView mapView = (MapView) map.get().findViewById(R.id.map_attention_mapview);
        StandinHelper.waitFor(() -> markerAt(mapView, 39.93, 116.39), 20000);
    }

    /** The member under his org on the contacts tab's 组织 page tapped; his menu's item with this word. */
    private static void memberMenu(ActivityController<HomeTabsActivity> home, String org, String nick, String item) throws Exception {
        orgRow(home, org);
        View contacts = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[2]).getView();
        StandinHelper.waitFor(() -> JobSteps.find(contacts, nick) != null, 20000);
        JobSteps.tap(contacts, nick);
        android.widget.ListView menu = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv);
        JobSteps.scrollTo(menu, item);
        JobSteps.tap(menu, item);
    }

    /**
     * 附近的人 on the discover tab: the device's position puts the user in his city (stored), the friend who reported a
     * position in that city shows on the map.
     */
    @Test
    public void friendMap() throws Exception {
        LocationClient.setTestLocation(position(39.91, 116.41, "北京市东城区东长安街"));
        ActivityController<HomeTabsActivity> home = friends("13528000061", "陈六", "13528000062", "林六");
        // the friend's phone reported him in the same city (as his friend map does)
        StandinHelper.asUser("13528000062", "api.mapHandler.update_user_city_pos", new JSONObject().put("city_id", "131")
                .put("city_name", "北京市").put("lat", 39.95).put("lng", 116.35).toString());
        openMapApp(home, "附近的人");
        ActivityController<FriendMapActivity1> map = JobSteps.open(home, FriendMapActivity1.class);
        MapView mapView = (MapView) map.get().findViewById(R.id.activity_map_view);
        StandinHelper.waitFor(() -> markerAt(mapView, 39.95, 116.35), 20000);
        assertEquals("北京市", ((TextView) map.get().findViewById(R.id.activity_map_address_btn)).getText().toString());
        JSONArray inCity = new JSONObject(StandinHelper.asUser("13528000062", "api.mapHandler.get_user_list_by_city_id", "{city_id:'131'}"))
                .getJSONObject("data").getJSONArray("user_list");
        JSONObject me = null;
        for (int i = 0; i < inCity.length(); i++) if (inCity.getJSONObject(i).getString("nickname").equals("陈六")) me = inCity.getJSONObject(i);
        assertEquals(39.91, me.getDouble("lat"), 1e-6);
        assertEquals(116.41, me.getDouble("lng"), 1e-6);
    }

    /** The friend map's menu (its rows' titles are blank in the code): the first hides the user from the people of his city, the next opens the colour legend. */
    @Test
    public void friendMapMenu() throws Exception {
        LocationClient.setTestLocation(position(39.91, 116.41, "北京市东城区东长安街"));
        JobSteps.createAccount("13528000172", "林十七", "abc123").pause().stop().destroy();
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13528000171", "陈十七", "abc123");
        openMapApp(home, "附近的人");
        ActivityController<FriendMapActivity1> map = JobSteps.open(home, FriendMapActivity1.class);
        StandinHelper.waitFor(() -> StandinHelper.asUser("13528000172", "api.mapHandler.get_user_list_by_city_id", "{city_id:'131'}").contains("陈十七"), 20000);
        JobSteps.tap(map.get(), R.id.header_right_iv);
        android.widget.ListView menu = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popmenu_lv);
        JobSteps.tap(menu.getChildAt(0));
        StandinHelper.waitFor(() -> !StandinHelper.asUser("13528000172", "api.mapHandler.get_user_list_by_city_id", "{city_id:'131'}").contains("陈十七"), 20000);

        JobSteps.tap(map.get(), R.id.header_right_iv);
        menu = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popmenu_lv);
        JobSteps.tap(menu.getChildAt(1));
        ActivityController<MapPiccolorDescActivity> legend = JobSteps.open(map, MapPiccolorDescActivity.class);
        assertEquals("颜色说明", ((TextView) legend.get().findViewById(R.id.header_title)).getText().toString());
    }

    /**
     * 地图生活圈 on the discover tab: a searched word shows the matching service point on the map; its list; the point
     * located on a map, whose walking route (the route search answers a network error) gets the code's message.
     */
    @Test
    public void mapServicesMap() throws Exception {
        LocationClient.setTestLocation(position(39.91, 116.41, "北京市东城区东长安街"));
        servicePoint("13528000072", "林七", "青年社", "青年之家", "东城青年驿站", "北京市", 39.92, 116.42);
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13528000071", "陈七", "abc123");
        openMapApp(home, "地图生活圈");
        ActivityController<MapServiceActivity2> map = JobSteps.open(home, MapServiceActivity2.class);
        JobSteps.type(map.get(), R.id.search_editer, "东城");
        JobSteps.tap(map.get(), R.id.search_serach_btn);
        MapView mapView = (MapView) map.get().findViewById(R.id.map_service_map_view);
        StandinHelper.waitFor(() -> markerAt(mapView, 39.92, 116.42), 20000);
        assertEquals("搜索到1个相关的服务", ShadowToast.getTextOfLatestToast());
        // a long press on the map brings the nearby tags' drawer; dragged up by a finger, it follows
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 100, 0));
        BottomStepDrawerLayout drawer = (BottomStepDrawerLayout) map.get().findViewById(R.id.map_service_tags_drawer_layout);
        View sheet = drawer.getChildAt(1);
        StandinHelper.waitFor(() -> sheet.getTop() < drawer.getHeight(), 20000);
        int x = drawer.getWidth() / 2, y = sheet.getTop() + 60;
        t = SystemClock.uptimeMillis();
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i < 10; i++) drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 10, 0));
        drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 100, 0));
        StandinHelper.waitFor(() -> drawer.getCurrentPosition() == 1, 20000);

        JobSteps.tap(map.get(), R.id.map_service_list_btn);
        ActivityController<MapServicePosListActivity> list = JobSteps.open(map, MapServicePosListActivity.class);
        View root = list.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(root, "东城青年驿站") != null, 20000);
        View row = JobSteps.find(root, "东城青年驿站");
        while (row.findViewById(R.id.mapservice_pos_item_locate_icon) == null) row = (View) row.getParent();
        JobSteps.tap(row.findViewById(R.id.mapservice_pos_item_locate_icon));
        ActivityController<MapServicePointLocateActivity> locate = JobSteps.open(list, MapServicePointLocateActivity.class);
        MapView locateMap = (MapView) locate.get().findViewById(R.id.map_service_map_view);
        StandinHelper.waitFor(() -> markerAt(locateMap, 39.92, 116.42), 20000);
        JobSteps.tap(locate.get().getWindow().getDecorView(), "步行");
        StandinHelper.waitFor(() -> "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast()), 20000);
        locate.pause().stop().destroy();   // the screen closed: its map is let go
        assertTrue(!markerAt(locateMap, 39.92, 116.42));
    }

    /**
     * 地图生活圈's statistics: a search for everything counts the services; zoomed out, the bar opens the nation's
     * counts, a province's and then a city's, which lists its points.
     */
    @Test
    public void mapServiceStatistics() throws Exception {
        LocationClient.setTestLocation(position(39.91, 116.41, "北京市东城区东长安街"));
        servicePoint("13528000082", "林八", "石门青年社", "青年之家", "石门青年驿站", "石家庄市", 38.04, 114.51);
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13528000081", "陈八", "abc123");
        openMapApp(home, "地图生活圈");
        ActivityController<MapServiceActivity2> map = JobSteps.open(home, MapServiceActivity2.class);
        JobSteps.tap(map.get(), R.id.search_serach_btn);
        TextView bar = (TextView) map.get().findViewById(R.id.service_statistic_textview);
        StandinHelper.waitFor(() -> bar.getText().toString().startsWith("统计：全国"), 20000);
        for (int i = 0; i < 3; i++) JobSteps.tap(map.get(), R.id.map_service_zoomout_btn);
        JobSteps.tap(bar);

        ActivityController<MapServiceStatisticActivity> nation = JobSteps.open(map, MapServiceStatisticActivity.class);
        JobSteps.tap(nation.get().getWindow().getDecorView(), "河北省服务点1个");
        ActivityController<MapServiceStatisticActivity> province = JobSteps.open(nation, MapServiceStatisticActivity.class);
        View provinceRoot = province.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(provinceRoot, "石家庄市服务点1个") != null, 20000);
        JobSteps.tap(provinceRoot, "石家庄市服务点1个");
        ActivityController<MapServiceStatisticCityActivity> city = JobSteps.open(province, MapServiceStatisticCityActivity.class);
        assertEquals("地图服务-石家庄市", ((TextView) city.get().findViewById(R.id.header_title)).getText().toString());
        View cityRoot = city.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(cityRoot, "石门青年驿站") != null, 20000);
    }

    /**
     * The org's 地图服务 from its detail: a new service named and described, seen only by the industry's org users and
     * open only in this org (its visibility and state screens), confirmed; the list shows it and the stand-in holds it.
     */
    @Test
    public void createMapService() throws Exception {
        ActivityController<HomeTabsActivity> home = logInWithOrg("13528000101", "陈十", "青年服务社", "13528000102", "林十");
        StandinHelper.asUser("13528000101", "api.orgSysHandler.upload_org_pos", new JSONObject().put("org_id", orgId("13528000101", "青年服务社"))
                .put("city_id", "131").put("city_name", "北京市").put("address", "东城区青年路1号").put("address_title", "青年服务社")
                .put("lat", 39.93).put("lng", 116.43).toString());   // its place, set at the org's detail (the org job's)
        ActivityController<MapServiceListActivity> list = serviceList(home, "青年服务社");
        JobSteps.tap(list.get(), R.id.header_right_iv);
        ActivityController<MapServiceEditActivity> edit = JobSteps.open(list, MapServiceEditActivity.class);
        input(edit, "服务名称", "青年法律援助");
        input(edit, "服务简介", "免费法律咨询");
        pick(edit, "用户可见性", MapServiceVisibleEditActivity.class, "仅本行业组织用户可见");
        pick(edit, "服务状态", MapServiceStateEditActivity.class, "只在本组织开启服务");
        JobSteps.tap(edit.get(), R.id.header_right_iv);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        StandinHelper.waitFor(edit.get()::isFinishing, 20000);
        edit.pause().stop().destroy();
        list.restart().resume();
        View root = list.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(root, "青年法律援助") != null, 20000);
        JSONObject service = new JSONObject(StandinHelper.asUser("13528000101", "api.serviceHandler.get_org_services_by_manage",
                new JSONObject().put("org_id", orgId("13528000101", "青年服务社")).toString())).getJSONArray("data").getJSONObject(0);
        assertEquals("免费法律咨询", service.getString("s_introduction"));
        assertEquals(1, service.getInt("dtp"));   // ORG_USER: the industry's org users
        StandinHelper.waitFor(() -> new JSONObject(StandinHelper.asUser("13528000101", "api.serviceHandler.get_org_services_by_manage",
                new JSONObject().put("org_id", orgId("13528000101", "青年服务社")).toString())).getJSONArray("data").getJSONObject(0).getInt("is_la_open") == 0, 20000);
    }

    /**
     * A service's 编辑 screen: a new point saved with an empty name gets the code's message; named, described and given
     * the operator's 推荐服务点 icon, it is created where the org is.
     */
    @Test
    public void addServicePoint() throws Exception {
        ActivityController<HomeTabsActivity> home = logInWithOrg("13528000111", "陈十一", "青年驿站社", "13528000112", "林十一");
        String org = orgId("13528000111", "青年驿站社");
        StandinHelper.asUser("13528000111", "api.orgSysHandler.upload_org_pos", new JSONObject().put("org_id", org).put("city_id", "131")
                .put("city_name", "北京市").put("address", "西城区青年路2号").put("address_title", "青年驿站社").put("lat", 39.91).put("lng", 116.36).toString());
        StandinHelper.asUser("13528000111", "api.serviceHandler.create_org_service", new JSONObject().put("org_id", org).put("s_name", "青年之家")
                .put("s_introduction", "为青年服务").put("dtp", 0).toString());
        ActivityController<MapServiceListActivity> list = serviceList(home, "青年驿站社");
        View root = list.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(root, "青年之家") != null, 20000);
        JobSteps.tap(root, "青年之家");
        ActivityController<MapServiceEditActivity> service = JobSteps.open(list, MapServiceEditActivity.class);
        JobSteps.tap(service.get(), R.id.header_right_iv);
        ActivityController<MapServicePointEditActivity> point = JobSteps.open(service, MapServicePointEditActivity.class);
        JobSteps.tap(point.get(), R.id.header_right_iv);
        assertEquals("请输入服务点名称", ShadowToast.getTextOfLatestToast());

        input(point, "服务点名称", "西城青年驿站");
        input(point, "服务点简介", "自习与活动");
        pick(point, "地图图标", SelectMapIconTypeActivity.class, "推荐服务点");
        assertEquals("推荐服务点", ((TextView) point.get().findViewById(R.id.map_servicepos_edit_icon_type_tv)).getText().toString());
        JobSteps.tap(point.get(), R.id.header_right_iv);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        StandinHelper.waitFor(point.get()::isFinishing, 20000);
        JSONObject saved = new JSONObject(StandinHelper.asUser("13528000111", "api.serviceHandler.search_map_services_collection_390",
                "{search_value:'西城青年驿站', action:'search'}")).getJSONObject("data").getJSONArray("map_services").getJSONObject(0).getJSONObject("service_point");
        assertEquals("service_pos_gloden_icon", saved.getString("show_type"));
        assertEquals("西城区青年路2号", saved.getJSONObject("sp_pos").getString("address"));
    }

    /** A point's 编辑 screen, the header's menu: a new activity named and described is created at the point. */
    @Test
    public void servicePointActivity() throws Exception {
        ActivityController<HomeTabsActivity> home = logInWithOrg("13528000121", "陈十二", "青年书社", "13528000122", "林十二");
        placedService("13528000121", "青年书社", "青年之家", "朝阳青年驿站", "北京市", 39.96, 116.3);
        ActivityController<MapServiceEditActivity> service = serviceEdit(home, "青年书社", "青年之家");
        View root = service.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(root, "朝阳青年驿站") != null, 20000);
        JobSteps.tap(root, "朝阳青年驿站");
        ActivityController<MapServicePointEditActivity> point = JobSteps.open(service, MapServicePointEditActivity.class);
        JobSteps.tap(point.get(), R.id.header_right_iv);
        ActivityController<MapServicePointActActivity> act = JobSteps.open(point, MapServicePointActActivity.class);
        input(act, "活动名称", "周末读书会");
        input(act, "活动简介", "每周六下午读书交流");
        // 需要报名: an item the users fill in (年龄) added in the items dialog; 添加 again opens the dialog anew
        JobSteps.tap(act.get(), R.id.map_serviceaction_edit_signup_box);
        JobSteps.tap(act.get(), R.id.act_items_add_tv);
        JobSteps.type(ShadowDialog.getLatestDialog().findViewById(R.id.gridview_dlg_tag_et), "年龄");
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.gridview_dlg_tag_addbtn));
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.gridview_dlg_tag_sure_btn));
        JobSteps.tap(act.get(), R.id.act_items_add_tv);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(JobSteps.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "年龄") != null);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.gridview_dlg_tag_cancel_btn));
        JobSteps.tap(act.get(), R.id.header_right_iv);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        StandinHelper.waitFor(() -> "活动创建成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        JSONObject saved = new JSONObject(StandinHelper.asUser("13528000121", "api.serviceHandler.search_map_services_collection_390",
                "{search_value:'朝阳青年驿站', action:'search'}")).getJSONObject("data").getJSONArray("map_services").getJSONObject(0).getJSONObject("service_point");
        assertEquals(1, saved.getInt("sa_count"));
    }

    /**
     * A point added where the org has no place yet: the service's 编辑 screen sends the user to set it; the POI search
     * there (the search stand-in answers a network error) leaves its list empty; the address typed and confirmed is
     * the org's place.
     */
    @Test
    public void orgPlaceAndPoiSearch() throws Exception {
        LocationClient.setTestLocation(position(39.94, 116.44, "北京市东城区东四"));
        ActivityController<HomeTabsActivity> home = logInWithOrg("13528000131", "陈十三", "东四青年社", "13528000132", "林十三");
        StandinHelper.asUser("13528000131", "api.serviceHandler.create_org_service", new JSONObject().put("org_id", orgId("13528000131", "东四青年社"))
                .put("s_name", "青年之家").put("s_introduction", "为青年服务").put("dtp", 0).toString());
        ActivityController<MapServiceEditActivity> service = serviceEdit(home, "东四青年社", "青年之家");
        JobSteps.tap(service.get(), R.id.header_right_iv);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        android.content.Intent request = shadowOf(service.get()).peekNextStartedActivity();
        ActivityController<MapServiceSelectLocationActivity> place = JobSteps.open(service, MapServiceSelectLocationActivity.class);

        JobSteps.tap(place.get(), R.id.map_select_search_btn);
        ActivityController<MapPOIActivity> poi = JobSteps.open(place, MapPOIActivity.class);
        JobSteps.type(poi.get(), R.id.map_poi_search_header_et, "青年活动中心");
        JobSteps.tap(poi.get(), R.id.map_poi_search_header_searchbtn);
        android.widget.ListView results = (android.widget.ListView) poi.get().findViewById(R.id.map_poi_result_listview);
        assertEquals(0, results.getAdapter().getCount());
        JobSteps.tap(poi.get(), R.id.map_poi_search_header_left_iv);
        poi.pause().stop().destroy();
        place.restart().resume();

        JobSteps.type(place.get(), R.id.map_location_et, "东城区东四十条1号");
        JobSteps.tap(place.get(), R.id.header_right_iv);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        StandinHelper.waitFor(() -> "组织位置设置成功，您可以创建服务点了".equals(ShadowToast.getTextOfLatestToast()), 20000);
        back(service, place, request);
        JSONObject org = new JSONObject(StandinHelper.asUser("13528000131", "api.initSysHandler.contacts_sync", "{}")).getJSONObject("data")
                .getJSONArray("org_list").getJSONObject(0);
        assertEquals("东城区东四十条1号", org.getJSONObject("pos").getString("address"));
    }

    /** A member of the org (not its manager) opens its 地图服务: the service's detail lists its point, whose 定位 shows it on a map. */
    @Test
    public void memberServiceDetail() throws Exception {
        LocationClient.setTestLocation(position(39.91, 116.41, "北京市东城区东长安街"));
        ActivityController<LoginActivity> login = memberOf("13528000142", "林十四", "海淀青年社", "13528000141", "陈十四");
        placedService("13528000142", "海淀青年社", "青年之家", "海淀青年驿站", "北京市", 39.96, 116.3);
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(login);

        ActivityController<MapServiceListActivity> list = serviceList(home, "海淀青年社");
        View root = list.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(root, "青年之家") != null, 20000);
        JobSteps.tap(root, "青年之家");
        ActivityController<MapServiceDetailActivity> detail = JobSteps.open(list, MapServiceDetailActivity.class);
        View detailRoot = detail.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(detailRoot, "海淀青年驿站") != null, 20000);
        View row = JobSteps.find(detailRoot, "海淀青年驿站");
        while (row.findViewById(R.id.map_service_list_item_locate_icon) == null) row = (View) row.getParent();
        JobSteps.tap(row.findViewById(R.id.map_service_list_item_locate_icon));
        ActivityController<MapServicePointLocateActivity> locate = JobSteps.open(detail, MapServicePointLocateActivity.class);
        MapView locateMap = (MapView) locate.get().findViewById(R.id.map_service_map_view);
        StandinHelper.waitFor(() -> markerAt(locateMap, 39.96, 116.3), 20000);
    }

    /** An admin of the org (made so by its creator: the org job's) manages its services but not their points: a point of the service's 编辑 screen opens its detail. */
    @Test
    public void adminServicePointDetail() throws Exception {
        ActivityController<LoginActivity> login = memberOf("13528000162", "林十六", "丰台青年社", "13528000161", "陈十六");
        StandinHelper.asUser("13528000162", "api.orgHandler.change_org_user_level", new JSONObject().put("org_id", orgId("13528000162", "丰台青年社"))
                .put("opt_uid", uid("13528000162", "陈十六")).put("org_user_level", 300).toString());
        placedService("13528000162", "丰台青年社", "青年之家", "丰台青年驿站", "北京市", 39.86, 116.28);
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(login);

        ActivityController<MapServiceEditActivity> service = serviceEdit(home, "丰台青年社", "青年之家");
        View root = service.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(root, "丰台青年驿站") != null, 20000);
        NoticeTest.Replies details = new NoticeTest.Replies(com.youth.weibang.common.WbEvent.ActionType.WB_GET_ORG_SERVICE_POINT_DETAIL_API);
        JobSteps.tap(root, "丰台青年驿站");
        ActivityController<MapServicePosDetailActivity> detail = JobSteps.open(service, MapServicePosDetailActivity.class);
        assertEquals("丰台青年驿站", ((TextView) detail.get().findViewById(R.id.map_service_pos_name_tv)).getText().toString());
        assertEquals("北京市青年路1号", ((TextView) detail.get().findViewById(R.id.map_service_pos_address_tv)).getText().toString());
        // one opening is one visit: wait for it and for the detail's reply (asked for after the visit)
        StandinHelper.waitFor(() -> details.count >= 1 && pointVisits("13528000162", "丰台青年驿站") >= 1, 20000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pointVisits("13528000162", "丰台青年驿站"));
    }

    /** The owner's account and his org with the user in it (made through the server: the org jobs'), and the user's account at its login screen. */
    private static ActivityController<LoginActivity> memberOf(String ownerPhone, String ownerNick, String org, String phone, String nick) throws Exception {
        JobSteps.createAccount(ownerPhone, ownerNick, "abc123").pause().stop().destroy();
        ActivityController<LoginActivity> login = JobSteps.createAccount(phone, nick, "abc123");
        String id = new JSONObject(StandinHelper.asUser(ownerPhone, "api.orgHandler.create_org", new JSONObject().put("org_name", org)
                .put("administrative_id", "110101").toString())).getJSONObject("data").getString("org_id");
        StandinHelper.asUser(ownerPhone, "api.orgHandler.add_org_users_by_uids", new JSONObject().put("org_id", id)
                .put("uids", new JSONArray().put(uid(ownerPhone, nick))).toString());
        return login;
    }

    /** The org placed in the city, a map service and one of its points there, made by its manager through the server (the org and service edit jobs'). */
    private static void placedService(String phone, String org, String service, String point, String city, double lat, double lng) throws Exception {
        String id = orgId(phone, org);
        JSONObject pos = new JSONObject().put("city_id", "").put("city_name", city).put("address", city + "青年路1号").put("address_title", org);
        StandinHelper.asUser(phone, "api.orgSysHandler.upload_org_pos", new JSONObject(pos.toString()).put("org_id", id).put("lat", lat).put("lng", lng).toString());
        String sid = new JSONObject(StandinHelper.asUser(phone, "api.serviceHandler.create_org_service", new JSONObject().put("org_id", id)
                .put("s_name", service).put("s_introduction", "为青年服务").put("c_name", new JSONArray().put("志愿")).put("dtp", 0).toString()))
                .getJSONObject("data").getString("sid");
        StandinHelper.asUser(phone, "api.serviceHandler.add_service_points", new JSONObject().put("org_id", id).put("sid", sid)
                .put("service_points", new JSONArray().put(new JSONObject().put("sp_name", point).put("sp_introduction", "青年活动场所").put("show_type", "")
                        .put("sp_phones", new JSONArray()).put("sp_pos", pos.put("address_title", point).put("gps", new JSONArray().put(lat).put(lng)))))
                .toString());
    }

    /** The service's 编辑 screen from the org's service list. */
    private static ActivityController<MapServiceEditActivity> serviceEdit(ActivityController<HomeTabsActivity> home, String org, String service) throws Exception {
        ActivityController<MapServiceListActivity> list = serviceList(home, org);
        View root = list.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(root, service) != null, 20000);
        JobSteps.tap(root, service);
        return JobSteps.open(list, MapServiceEditActivity.class);
    }

    /** The org's service list from its detail (the org's row held down on the contacts tab, 组织详情, 地图服务). */
    private static ActivityController<MapServiceListActivity> serviceList(ActivityController<HomeTabsActivity> home, String org) throws Exception {
        JobSteps.longPress(orgRow(home, org));
        android.widget.ListView menu = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv);
        JobSteps.tap(menu, "组织详情");
        ActivityController<OrgDetailActivity> detail = JobSteps.open(home, OrgDetailActivity.class);
        View root = detail.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(root, "地图服务") != null, 20000);
        JobSteps.tap(root, "地图服务");
        return JobSteps.open(detail, MapServiceListActivity.class);
    }

    /** A row of the screen opens the input screen; the text typed there and OK come back to it. */
    private static void input(ActivityController<? extends android.app.Activity> screen, String row, String text) throws Exception {
        JobSteps.tap(screen.get().getWindow().getDecorView(), row);
        android.content.Intent request = shadowOf(screen.get()).peekNextStartedActivity();
        ActivityController<InputActivity> input = JobSteps.open(screen, InputActivity.class);
        JobSteps.type(input.get(), R.id.settings_modify_et, text);
        JobSteps.tap(input.get(), R.id.header_right_iv);
        back(screen, input, request);
    }

    /** A row of the screen opens a choice screen; the choice tapped there and OK come back to it. */
    private static void pick(ActivityController<? extends android.app.Activity> screen, String row, Class<? extends android.app.Activity> type,
                             String choice) throws Exception {
        JobSteps.tap(screen.get().getWindow().getDecorView(), row);
        android.content.Intent request = shadowOf(screen.get()).peekNextStartedActivity();
        ActivityController<? extends android.app.Activity> chooser = JobSteps.open(screen, type);
        View root = chooser.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(root, choice) != null, 20000);
        JobSteps.tap(root, choice);
        View ok = chooser.get().findViewById(R.id.header_right_iv);
        JobSteps.tap(ok.getVisibility() == View.VISIBLE ? ok : chooser.get().findViewById(R.id.header_right_text));
        back(screen, chooser, request);
    }

    /** The finished screen's result handed back to the screen that started it, which shows again. */
    private static void back(ActivityController<? extends android.app.Activity> screen, ActivityController<? extends android.app.Activity> done,
                             android.content.Intent request) throws Exception {
        StandinHelper.waitFor(done.get()::isFinishing, 20000);
        done.pause().stop().destroy();
        screen.restart();
        shadowOf(screen.get()).receiveResult(request, shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
        screen.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visits the stand-in counted for the point of this name. */
    private static int pointVisits(String phone, String point) throws Exception {
        return new JSONObject(StandinHelper.asUser(phone, "api.serviceHandler.search_map_services_collection_390",
                new JSONObject().put("search_value", point).put("action", "search").toString())).getJSONObject("data")
                .getJSONArray("map_services").getJSONObject(0).getJSONObject("service_point").getInt("v_count");
    }

    /** The id of the user's org of this name. */
    private static String orgId(String phone, String name) throws Exception {
        JSONArray orgs = new JSONObject(StandinHelper.asUser(phone, "api.initSysHandler.contacts_sync", "{}")).getJSONObject("data").getJSONArray("org_list");
        for (int i = 0; i < orgs.length(); i++) if (name.equals(orgs.getJSONObject(i).getString("org_name"))) return orgs.getJSONObject(i).getString("org_id");
        throw new AssertionError("no org " + name);
    }

    /** An org manager's account and his org (made through the server: the org job's), placed with a service and its point. */
    private static void servicePoint(String phone, String nick, String org, String service, String point, String city, double lat, double lng) throws Exception {
        JobSteps.createAccount(phone, nick, "abc123").pause().stop().destroy();
        StandinHelper.asUser(phone, "api.orgHandler.create_org", new JSONObject().put("org_name", org).put("administrative_id", "110101").toString());
        placedService(phone, org, service, point, city, lat, lng);
    }

    /** A map app of the discover tab; the user agrees to give it his position. */
    private static void openMapApp(ActivityController<HomeTabsActivity> home, String title) throws Exception {
        JobSteps.openApp(home, title);
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
    }

    /** The friend's account and the user's login; they are friends (the friend request and its answer are the contacts' job). */
    private static ActivityController<HomeTabsActivity> friends(String phone, String nick, String friendPhone, String friendNick) throws Exception {
        JobSteps.createAccount(friendPhone, friendNick, "abc123").pause().stop().destroy();
        ActivityController<HomeTabsActivity> home = synced(JobSteps.createAccount(phone, nick, "abc123"));
        String friend = uid(phone, friendNick);
        StandinHelper.asUser(phone, "api.friendsHandler.add_friend", new JSONObject().put("opt_uid", friend).toString());
        StandinHelper.asUser(friendPhone, "api.friendsHandler.agree_add_by_friend_by_safe",
                new JSONObject().put("msg_id", pushed(friendPhone, "notify_add_friend").getString("msg_id")).put("remark", "").toString());
        StandinHelper.waitFor(() -> com.youth.weibang.def.PersonListDefRelational.isExistinFriendList(friend), 20000);   // the app has his answer
        return home;
    }

    /**
     * The member's account, the user's account and his org with the member in it (made through the server: creating
     * an org and adding members are the org jobs'), then the user's first login.
     */
    private static ActivityController<HomeTabsActivity> logInWithOrg(String phone, String nick, String org, String memberPhone, String memberNick) throws Exception {
        JobSteps.createAccount(memberPhone, memberNick, "abc123").pause().stop().destroy();
        ActivityController<LoginActivity> login = JobSteps.createAccount(phone, nick, "abc123");
        String orgId = new JSONObject(StandinHelper.asUser(phone, "api.orgHandler.create_org", new JSONObject().put("org_name", org)
                .put("administrative_id", "110101").toString())).getJSONObject("data").getString("org_id");
        StandinHelper.asUser(phone, "api.orgHandler.add_org_users_by_uids", new JSONObject().put("org_id", orgId)
                .put("uids", new JSONArray().put(uid(phone, memberNick))).toString());
        return synced(login);
    }

    /** The first login; the user goes on once the home's attention sync (half a second after it opens) has its answer. */
    private static ActivityController<HomeTabsActivity> synced(ActivityController<LoginActivity> login) throws Exception {
        NoticeTest.Replies attentions = new NoticeTest.Replies(WbEvent.ActionType.WB_GET_MAP_ATTENTION_USER_COLLECTION);
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(login);
        StandinHelper.waitFor(() -> attentions.count > 0, 20000);
        return home;
    }

    /** The org's row on the contacts tab's 组织 page. */
    private static View orgRow(ActivityController<HomeTabsActivity> home, String org) throws Exception {
        JobSteps.tab(home, 2);
        View contacts = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[2]).getView();
        JobSteps.tap(contacts.findViewById(R.id.view_pager_indicator), "组织");
        StandinHelper.waitFor(() -> JobSteps.find(contacts, org) != null, 20000);
        return JobSteps.find(contacts, org);
    }

    /** A fix the device reports. */
    private static BDLocation position(double lat, double lng, String address) {
        BDLocation l = new BDLocation();
        l.setLocType(BDLocation.TypeGpsLocation);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setRadius(20);
        l.setAddrStr(address);
        l.setCity("北京市");
        l.setCityCode("131");
        return l;
    }

    /** A user's touch on a view that takes touches rather than clicks (a switch): down and up at its middle. */
    private static void touch(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A day as the calendar shows it: its number, or month/1 on the first. */
    private static String dayText(Calendar day) {
        int dom = day.get(Calendar.DAY_OF_MONTH);
        return dom == 1 ? (day.get(Calendar.MONTH) + 1) + "/1" : String.valueOf(dom);
    }

    /**
     * The friend's account; the user's login; they are friends (the friend request and its answer are the contacts' job);
     * the user opens the chat with him from the contacts tab, then long-presses him among the home page's contacts:
     * 申请足迹圈关注; the friend agrees on his phone, which then uploads his position (as his footprint upload would).
     */
    private static ActivityController<HomeTabsActivity> attending(String phone, String nick, String friendPhone, String friendNick,
                                                                double lat, double lng) throws Exception {
        ActivityController<HomeTabsActivity> home = friends(phone, nick, friendPhone, friendNick);
        String friend = uid(phone, friendNick);
        JobSteps.tab(home, 2);
        View contacts = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[2]).getView();
        JobSteps.tap(contacts, "联系人");
        StandinHelper.waitFor(() -> JobSteps.find(contacts, friendNick) != null, 20000);
        JobSteps.tap(contacts, friendNick);
        ActivityController<O2OSessionActivity1> chat = JobSteps.open(home, O2OSessionActivity1.class);
        JobSteps.tap(chat.get(), R.id.header_left_iv);
        chat.pause().stop().destroy();
        home.restart().resume();

        JobSteps.longPress(homeSection(home, "contact", friendNick));
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "申请足迹圈关注");
        StandinHelper.waitFor(() -> "发起关注成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        agreed(friendPhone, friend, lat, lng);
        return home;
    }

    /** The asked user agrees on his phone, which then uploads his position (as his footprint upload would); the app has his answer. */
    private static void agreed(String phone, String uid, double lat, double lng) throws Exception {
        JSONObject ask = pushed(phone, "notify_launch_map_attention");
        StandinHelper.asUser(phone, "mapAttention.mapAttentionHandler.agree_map_attention", ask.toString());
        String position = new JSONObject().put("user_lat", lat).put("user_long", lng).put("user_address", "北京市东城区")
                .put("record_type", 1).put("gps_timestamp", System.currentTimeMillis()).put("level", 30).toString();
        StandinHelper.asUser(phone, "mapAttention.mapAttentionHandler.upload_pos_for_map_attention",
                new JSONObject().put("upload_map_attention_info_list", new JSONArray().put(position)).toString());
        StandinHelper.waitFor(() -> MapAttentionManager.isAttentioning(uid), 20000);
    }

    /** The home page's 常用 page: long-press the friend among its contacts, 查看对方行程. */
    private static ActivityController<MapAttentionActivity> openTrack(ActivityController<HomeTabsActivity> home, String friendNick) throws Exception {
        JobSteps.longPress(homeSection(home, "contact", friendNick));
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看对方行程");
        return JobSteps.open(home, MapAttentionActivity.class);
    }

    /** The friend in a section of the home page's 常用 page ("contact": 联系人, "mapatten": 足迹圈). */
    private static View homeSection(ActivityController<HomeTabsActivity> home, String section, String nick) throws Exception {
        JobSteps.tab(home, 0);
        View page = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[0]).getView();
        JobSteps.tap(page, "常用");
        StandinHelper.waitFor(() -> page.findViewWithTag(section) != null && JobSteps.find(page.findViewWithTag(section), nick) != null, 20000);
        return JobSteps.find(page.findViewWithTag(section), nick);
    }

    private static boolean markerAt(MapView map, double lat, double lng) {
        for (Marker m : map.getMap().getMarkersInBounds()) {
            if (Math.abs(m.getPosition().latitude - lat) < 1e-6 && Math.abs(m.getPosition().longitude - lng) < 1e-6) return true;
        }
        return false;
    }

    /** The uid of the newest user of this nickname (the test's own), as the user finds him. */
    private static String uid(String phone, String nick) throws Exception {
        JSONArray found = new JSONObject(StandinHelper.asUser(phone, "api.userHandler.search_user", new JSONObject().put("keyword", nick).toString()))
                .getJSONObject("data").getJSONArray("friends_list");
        return found.getJSONObject(found.length() - 1).getString("uid");
    }

    /** The content of the last push of this type waiting for the user, or null. */
    private static JSONObject pushed(String phone, String type) throws Exception {
        JSONArray pushes = new JSONObject(StandinHelper.asUser(phone, "api.systemHandler.getPushBox", "{}"))
                .getJSONObject("data").getJSONObject("push_box").getJSONObject("system").getJSONArray("unread_list");
        JSONObject found = null;
        for (int i = 0; i < pushes.length(); i++) if (type.equals(pushes.getJSONObject(i).getString("type"))) found = pushes.getJSONObject(i).getJSONObject("content");
        return found;
    }
}
