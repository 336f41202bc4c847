/*
 * Drives the app's organisation screens the way a user would, under Robolectric, and checks each
 * result twice: in the views and in the data read back through StandinHelper.asUser. Most tests
 * start from createOrg, which logs a user in and creates an org through OrgCreatorActivity. The
 * session, detail and members helpers then walk from the contacts org page to the screen under
 * test. The call helper sends requests as another user, to set up friends, members, higher or
 * lower orgs and approvals. The org helper reads an org back through the contacts sync, and
 * StandinHelper.waitFor polls conditions because replies arrive asynchronously. Screens that
 * return results follow one order: peek the request intent, open and finish the child, destroy it,
 * restart the parent, hand the result back with receiveResult, then resume.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.library.zxing.CaptureActivity;
import com.youth.weibang.library.zxing.QrCodeEncoder;
import com.youth.weibang.library.zxing.decoding.QrCodeDecoder;

import org.acra.ACRA;
import org.json.JSONArray;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Organisations: create one from the contacts' org page and see it listed (and pinned); chat in its session; its detail and what it leads to; its members and their management; joining; settings; the org pickers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class OrgTest {

    /**
     * Runs before every test. It calls StandinHelper.server() and turns off ACRA's error reporter,
     * so crashes inside the app are not reported through ACRA while the tests run.
     */
    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    /**
     * Creates an org through the UI and waits until its name appears among the texts of the
     * contacts org list. It then checks the values createOrg typed in: the full name is "北京市" plus
     * the name, so "北京市青年志愿者协会"; the introduction is "服务社区"; the region is the "北京市" picked in the
     * region dialog. A user_list of length 1 holds only the creator.
     */
    @Test
    public void createOrg() throws Exception {
        ActivityController<HomeTabsActivity> home = createOrg("13524100011", "青年志愿者协会");
        // The org list can fill in only after the create reply and a contacts refresh, so the
        // check is polled with a 20000 limit rather than asserted once.
        StandinHelper.waitFor(() -> texts(orgList(orgPage(home))).contains("青年志愿者协会"), 20000);

        JSONObject org = org("13524100011", "青年志愿者协会");
        assertEquals("北京市青年志愿者协会", org.getString("org_full_name"));
        assertEquals("服务社区", org.getString("org_introduction"));
        assertEquals("北京市", org.getString("org_administration_name"));
        assertEquals(1, org.getJSONArray("user_list").length());
    }

    /**
     * Sends a text through the org session's input field and send view. It checks the text both in
     * the session's message list and in the org's message list as the server returns it.
     */
    @Test
    public void orgChat() throws Exception {
        ActivityController<HomeTabsActivity> home = createOrg("13524100021", "读书社");
        OrgSessionTabActivity session = session(home, "读书社").get();
        JobSteps.type(session, R.id.input_et, "本周六读书会");
        JobSteps.tap(session, R.id.input_text_tv);
        // The message list is a RecyclerView. texts() binds every adapter item, so the check does
        // not depend on which rows are laid out.
        RecyclerView list = (RecyclerView) session.findViewById(R.id.ptr_recyclerView);
        StandinHelper.waitFor(() -> texts(list).contains("本周六读书会"), 20000);

        String orgId = org("13524100021", "读书社").getString("org_id");
        // A one-element array lets the polled lambda store its last reply. A lambda cannot assign
        // to a local variable, and the assertion below needs that reply.
        JSONArray[] msgs = new JSONArray[1];
        StandinHelper.waitFor(() -> (msgs[0] = call("13524100021", "api.msgHandler.get_org_msg_list_by_page", "{org_id:'" + orgId + "'}")
                .getJSONObject("data").getJSONArray("msg_list")).length() == 1, 20000);   // the message on the server, not only the one shown while it is sent
        assertEquals("本周六读书会", msgs[0].getJSONObject(0).getString("content"));
    }

    /**
     * The two orgs are made on the server before the first login, so both are present in the first
     * contacts sync. Pinning the second one moves it to the top of the list and to the head of
     * org_top_seqs.
     */
    @Test
    public void pinOrgInContacts() throws Exception {
        ActivityController<HomeTabsActivity> home = logInWithOrgs("13524100261", "爱心社", "自行车协会");
        // texts() ends every TextView's text with '|'. So "爱心社|" matches only when the first text
        // shown is exactly that name, not just one starting with it.
        StandinHelper.waitFor(() -> texts(orgList(orgPage(home))).startsWith("爱心社|"), 20000);   // in the order of their names
        // pressShown returns false while the row is missing or not tappable, which lets waitFor
        // retry the long press until the org page has the row.
        StandinHelper.waitFor(() -> pressShown(JobSteps.find(orgList(orgPage(home)), "自行车协会")), 20000);
        JobSteps.tap(dialog(), "通讯录中置顶");
        StandinHelper.waitFor(() -> texts(orgList(orgPage(home))).startsWith("自行车协会|"), 20000);
        // org_top_seqs from the contacts sync lists the pinned orgs. Its first entry must carry
        // the pinned org's id.
        JSONArray tops = call("13524100261", "api.initSysHandler.contacts_sync", "{}").getJSONObject("data").getJSONArray("org_top_seqs");
        assertEquals(org("13524100261", "自行车协会").getString("org_id"), tops.getJSONObject(0).getString("org_id"));
    }

    /**
     * The detail screen must show the values that createOrg entered. These are the name, the full
     * name "北京市合唱团", the introduction with its "组织简介：" prefix, the region, and the creator's
     * nickname "小周" given at login. It must also show a member count of "1人", "0个" lower orgs, and
     * the four function entries.
     */
    @Test
    public void orgDetail() throws Exception {
        OrgDetailActivity detail = detail(createOrg("13524100031", "合唱团"), "合唱团").get();
        // The member count is filled by a later sync than the name. Waiting for it first makes
        // sure the detail's data is in before the plain assertions below read the other fields.
        StandinHelper.waitFor(() -> "1人".equals(text(detail, R.id.org_info_org_memmber_tv)), 20000);
        assertEquals("合唱团", text(detail, R.id.org_info_org_name_tv));
        assertEquals("北京市合唱团", text(detail, R.id.org_info_manager_fullname_tv));
        StandinHelper.waitFor(() -> "组织简介：服务社区".equals(text(detail, R.id.org_info_detailtext)), 20000);
        assertEquals("小周", text(detail, R.id.org_info_manager_name_tv));
        assertEquals("北京市", text(detail, R.id.org_info_setting_administrative_name));
        assertEquals("0个", text(detail, R.id.org_info_lowerlevel_tv));
        // Each function label is looked up in the function RecyclerView. The label is passed as
        // the assertion message, so a failure names the entry that is absent.
        for (String func : new String[] {"公告", "添加成员", "二维码", "短信加入"}) assertTrue(func, JobSteps.find(detail.findViewById(R.id.org_info_fun_recyclerView), func) != null);
    }

    /**
     * Edits the org introduction from the detail screen. It checks the server copy right after the
     * editor finishes, then checks the detail text once the detail is back in front.
     */
    @Test
    public void editSummary() throws Exception {
        ActivityController<OrgDetailActivity> detail = detail(createOrg("13524100041", "书画社"), "书画社");
        StandinHelper.waitFor(() -> "组织简介：服务社区".equals(text(detail.get(), R.id.org_info_detailtext)), 20000);
        JobSteps.tap(detail.get(), R.id.org_info_detailtext);
        ActivityController<OrgSummaryModify> summary = JobSteps.open(detail, OrgSummaryModify.class);
        JobSteps.type(summary.get(), R.id.org_summary_modify_edittext, "每周六下午练字");
        JobSteps.tap(summary.get(), R.id.header_right_iv);
        // The editor finishes only after its save has been handled. The server check below
        // therefore runs after the change was sent.
        StandinHelper.waitFor(summary.get()::isFinishing, 20000);
        assertEquals("每周六下午练字", org("13524100041", "书画社").getString("org_introduction"));
        // The editor is destroyed and the detail restarted and resumed, which is the life cycle
        // the detail goes through when the user comes back to it. The detail's refresh on return
        // is what brings in the new introduction.
        summary.pause().stop().destroy();
        detail.restart().resume();
        StandinHelper.waitFor(() -> "组织简介：每周六下午练字".equals(text(detail.get(), R.id.org_info_detailtext)), 20000);
    }

    /**
     * Sets the user's remark in the org through the server, as if from another device. It then
     * checks that the rename screen starts from that remark cut to its length limit, and that a
     * new remark saved there reaches the server and the detail.
     */
    @Test
    public void nameInOrg() throws Exception {
        ActivityController<HomeTabsActivity> home = createOrg("13524100051", "棋社");
        // Two locals declared in one statement. The uid comes from the user detail reply of this
        // phone's account.
        String orgId = org("13524100051", "棋社").getString("org_id"), uid = uid("13524100051");
        String longName = "棋社社长兼围棋象棋国际象棋五子棋军棋跳棋总教练小周";   // 25 characters, set on his other device
        call("13524100051", "api.orgHandler.change_org_user_remark", "{org_id:'" + orgId + "', opt_uid:'" + uid + "', org_remark:'" + longName + "'}");
        ActivityController<OrgDetailActivity> detail = detail(home, "棋社");
        // Both conditions are needed: the remark row must be tappable, and ApiManager must already
        // hold the remark, since the rename screen fills its field from that stored value.
        StandinHelper.waitFor(() -> detail.get().findViewById(R.id.org_info_setting_modify_remark).isShown()
                && longName.equals(com.youth.weibang.api.ApiManager.getUserRemarkInOrg(uid, orgId)), 20000);   // the detail's member sync is in
        JobSteps.tap(detail.get().findViewById(R.id.org_info_setting_modify_remark), "我在本组织的昵称");
        ActivityController<ModifyNameInOrgActivity> name = JobSteps.open(detail, ModifyNameInOrgActivity.class);
        // The 25-character remark arrives cut to its first 20 characters, "棋社社长兼围棋象棋国际象棋五子棋军棋跳棋",
        // so substring(0, 20) gives the expected field text.
        assertEquals(longName.substring(0, 20), JobSteps.text(name.get(), R.id.modify_name_in_org_et));   // the field holds at most 20
        JobSteps.type(name.get(), R.id.modify_name_in_org_et, "周社长");
        JobSteps.tap(name.get(), R.id.header_right_iv);
        StandinHelper.waitFor(name.get()::isFinishing, 20000);
        // This org has only its creator as a member, so entry 0 of user_list is the user whose
        // remark was changed.
        assertEquals("周社长", org("13524100051", "棋社").getJSONArray("user_list").getJSONObject(0).getString("org_remark"));
        name.pause().stop().destroy();
        detail.restart().resume();
        StandinHelper.waitFor(() -> "周社长".equals(text(detail.get(), R.id.org_info_setting_remark_tv)), 20000);
    }

    /**
     * Typing a member's nickname into the member list's search field filters the rows. The creator
     * "小周" disappears and only "小吴" stays.
     */
    @Test
    public void memberList() throws Exception {
        // orgWithMember takes the member's phone first and the creator's second. Here the creator
        // is the second phone.
        ActivityController<OrgContactsActivity1> members = members(orgWithMember("13524100061", "13524100062", "舞蹈队"), "舞蹈队");
        View list = members.get().findViewById(R.id.org_contacts_lv);
        JobSteps.type(members.get(), R.id.org_contacts_editer, "小吴");
        StandinHelper.waitFor(() -> JobSteps.find(list, "小周") == null && JobSteps.find(list, "小吴") != null, 20000);
    }

    /**
     * Adds a member by phone number from the org row's long-press menu. It checks the toast and
     * then reads the org from the new member's own contacts sync, which has the org only once the
     * invitation was accepted on the server side.
     */
    @Test
    public void addMemberByPhone() throws Exception {
        // The member's account must exist before the creator can add that phone number. Its login
        // screen is torn down so only the creator's screens remain.
        JobSteps.createAccount("13524100252", "小吴", "abc123").pause().stop().destroy();   // the new member's own phone
        ActivityController<HomeTabsActivity> home = createOrg("13524100251", "合唱社");
        StandinHelper.waitFor(() -> pressShown(JobSteps.find(orgList(orgPage(home)), "合唱社")), 20000);
        JobSteps.tap(dialog(), "添加组织成员");
        ActivityController<AddMainActivity> add = JobSteps.open(home, AddMainActivity.class);
        JobSteps.tap(add.get(), R.id.add_main_by_phone_num);
        ActivityController<AddByPhoneNum> byPhone = JobSteps.open(add, AddByPhoneNum.class);
        JobSteps.type(byPhone.get(), R.id.add_by_phone_num_input_num_et, "13524100252");
        JobSteps.type(byPhone.get(), R.id.add_by_phone_num_input_nickname_et, "吴老师");
        JobSteps.tap(byPhone.get(), R.id.header_right_iv);
        StandinHelper.waitFor(byPhone.get()::isFinishing, 20000);
        assertEquals("发送邀请成功", ShadowToast.getTextOfLatestToast());
        JSONArray members = org("13524100252", "合唱社").getJSONArray("user_list");   // the member has the org
        // The remark typed as the nickname ("吴老师") is stored as the member's org_remark. It is
        // read from entry 1 of the member's user_list.
        assertEquals("吴老师", members.getJSONObject(1).getString("org_remark"));
    }

    /**
     * Removes a member from the member list through its long-press menu and a confirmation. It
     * then checks that the org has one member left on the server, that the list shows only the
     * creator, and that the removed member's own sync no longer lists the org.
     */
    @Test
    public void removeMember() throws Exception {
        // The member's phone comes first and the creator's second, so the checks below query the
        // creator through the second number and the removed member through the first.
        ActivityController<OrgContactsActivity1> members = members(orgWithMember("13524100202", "13524100201", "足球队"), "足球队");
        View list = members.get().findViewById(R.id.org_contacts_lv);
        JobSteps.longPress(JobSteps.find(list, "小吴"));
        JobSteps.tap(dialog(), "移出组织");
        JobSteps.tap(dialog(), "确定");   // 确定将 小吴 移出该组织
        StandinHelper.waitFor(() -> org("13524100201", "足球队").getJSONArray("user_list").length() == 1, 20000);
        StandinHelper.waitFor(() -> JobSteps.find(list, "小吴") == null && JobSteps.find(list, "小周") != null, 20000);
        // org() returns null when the user's contacts sync has no org of that name.
        assertEquals(null, org("13524100202", "足球队"));   // the member no longer has it
    }

    /**
     * Changes a member's identity to "协管" through the long-press menu. The confirmation dialog's
     * tip must match that choice. After the server reports level 300 and the app's local table
     * holds it, the same option in a new dialog is disabled.
     */
    @Test
    public void makeMemberAdmin() throws Exception {
        ActivityController<OrgContactsActivity1> members = members(orgWithMember("13524100212", "13524100211", "登山队"), "登山队");
        JobSteps.longPress(JobSteps.find(members.get().findViewById(R.id.org_contacts_lv), "小吴"));
        JobSteps.tap(dialog(), "改变组织身份");
        JobSteps.tap(dialog(), "协管");
        // The tip is read before confirming. It shows the text the dialog sets for the option just
        // tapped.
        assertEquals("对方将成为此组织的协管。", ((TextView) dialog().findViewById(R.id.dialog_org_change_status_tip_tv)).getText().toString());
        JobSteps.tap(dialog(), "确定");
        // Entry 1 of the creator's user_list is the added member. The test waits until its
        // org_user_level reads 300.
        StandinHelper.waitFor(() -> org("13524100211", "登山队").getJSONArray("user_list").getJSONObject(1).getInt("org_user_level") == 300, 20000);
        String orgId = org("13524100211", "登山队").getString("org_id"), uid = uid("13524100212");
        // OrgUserListDefRelational is the app's stored copy of the member's level. The menu reads
        // the member's identity from that copy, so the test waits for the copy before opening the
        // menu again.
        StandinHelper.waitFor(() -> com.youth.weibang.def.OrgUserListDefRelational.getDbOrgUserListRelationalDef(orgId, uid).getOrgUserLevel() == 300, 20000);   // the reply is in
        JobSteps.longPress(JobSteps.find(members.get().findViewById(R.id.org_contacts_lv), "小吴"));   // his identity as the phone now holds it
        JobSteps.tap(dialog(), "改变组织身份");
        // The option's row is its text view's parent. A disabled row means the identity the member
        // already holds cannot be picked again.
        assertTrue(!((View) JobSteps.find(dialog(), "协管").getParent()).isEnabled());
    }

    /**
     * Creates a meeting activity from the org row's menu and picks the member as its admin. The
     * server's activity user list must then hold the creator and that admin. A chat message from
     * the member to the org must show as a popup tip over the activity session.
     */
    @Test
    public void meetingActivityWithAdmin() throws Exception {
        ActivityController<HomeTabsActivity> home = orgWithMember("13524100232", "13524100231", "志愿服务队");
        StandinHelper.waitFor(() -> pressShown(JobSteps.find(orgList(orgPage(home)), "志愿服务队")), 20000);
        JobSteps.tap(dialog(), "创建会议活动");
        ActivityController<ActionConfigActivity> config = JobSteps.open(home, ActionConfigActivity.class);
        JobSteps.type(config.get(), R.id.action_config_name_et, "植树活动");
        JobSteps.tap(config.get(), R.id.action_config_members_tv);   // 选择活动管理员
        // The request intent is peeked before the picker screen is opened, so it can be handed
        // back with the picker's result below.
        Intent request = shadowOf(config.get()).peekNextStartedActivityForResult().intent;
        ActivityController<SelectOrgMemmberListActivity> select = JobSteps.open(config, SelectOrgMemmberListActivity.class);
        View members = select.get().getWindow().getDecorView();
        StandinHelper.waitFor(() -> JobSteps.find(members, "小吴") != null, 20000);
        JobSteps.tap(members, "小吴");
        JobSteps.tap(select.get(), R.id.header_right_iv);
        assertTrue(select.get().isFinishing());
        select.pause().stop().destroy();
        // Restart, receiveResult, resume follows the life cycle of a screen that gets a result
        // back. The result is delivered between onRestart and onResume, where the config screen
        // updates its admin count.
        config.restart();
        shadowOf(config.get()).receiveResult(request, shadowOf(select.get()).getResultCode(), shadowOf(select.get()).getResultIntent());
        config.resume();
        assertEquals("已选择 1 位管理员", text(config.get(), R.id.action_config_members_tv));

        // Both storage permissions are granted before 创建, ahead of the activity session screen
        // that opens next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        JobSteps.tap(config.get().getWindow().getDecorView(), "创建");
        ActivityController<ActionSessionActivity1> session = JobSteps.open(config, ActionSessionActivity1.class);
        // The session screen carries the new activity's id as an intent extra under this key, and
        // the server lookup below uses that id.
        String actionId = session.get().getIntent().getStringExtra("gbdjek.intent.action.ACTION_ID");
        JSONArray users = call("13524100231", "api.activityHandler.get_activity_user_list", "{activity_id:'" + actionId + "'}").getJSONObject("data").getJSONArray("user_list");
        assertEquals(2, users.length());
        assertEquals(uid("13524100232"), users.getJSONObject(1).getString("uid"));   // the admin picked, beside the creator

        // a message in the org's chat while the session is in front: its tip shows there
        call("13524100232", "api.msgHandler.send_text_by_org_id", "{org_id:'" + org("13524100231", "志愿服务队").getString("org_id") + "',text:'明天八点集合'}");
        // The popup's content view is checked as a TextView before its text is read. The latest
        // popup may still be another one while the message is on its way.
        StandinHelper.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() instanceof TextView
                && ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getText().toString().contains("明天八点集合"), 20000);
    }

    /** The org's detail from its session, and its member list once both members show. */
    private static ActivityController<OrgContactsActivity1> members(ActivityController<HomeTabsActivity> home, String name) throws Exception {
        // Waits for a member count of "2人" and for the member row to be present before tapping it.
        // Tapping earlier would find no row.
        ActivityController<OrgDetailActivity> detail = detail(home, name);
        StandinHelper.waitFor(() -> "2人".equals(text(detail.get(), R.id.org_info_org_memmber_tv))
                && JobSteps.find(detail.get().findViewById(R.id.org_info_memmber_quantity_layout), "组织成员") != null, 20000);   // the row shows once the member's authorities are in
        JobSteps.tap(detail.get().findViewById(R.id.org_info_memmber_quantity_layout), "组织成员");
        ActivityController<OrgContactsActivity1> members = JobSteps.open(detail, OrgContactsActivity1.class);
        // The list is fetched once. The same view object is then polled until both members'
        // nicknames are in it.
        View list = members.get().findViewById(R.id.org_contacts_lv);
        StandinHelper.waitFor(() -> JobSteps.find(list, "小周") != null && JobSteps.find(list, "小吴") != null, 20000);
        return members;
    }

    /**
     * Moves the member to the top of the sort screen with its "置顶" button. The first row must then
     * show that member, and the member's top_seq on the server must be above zero.
     */
    @Test
    public void sortMembers() throws Exception {
        ActivityController<HomeTabsActivity> home = orgWithMember("13524100071", "13524100072", "篮球队");
        ActivityController<OrgDetailActivity> detail = detail(home, "篮球队");
        StandinHelper.waitFor(() -> "2人".equals(text(detail.get(), R.id.org_info_org_memmber_tv))
                && JobSteps.find(detail.get().findViewById(R.id.org_info_memmber_sort_layout), "成员排序") != null, 20000);
        JobSteps.tap(detail.get().findViewById(R.id.org_info_memmber_sort_layout), "成员排序");
        ActivityController<OrgUserSortActivity> sort = JobSteps.open(detail, OrgUserSortActivity.class);
        ViewGroup list = (ViewGroup) sort.get().findViewById(R.id.org_contacts_lv);
        // Both members must be rows of the list before row() can find the member's row among the
        // children.
        StandinHelper.waitFor(() -> list.getChildCount() == 2, 20000);
        JobSteps.tap(row(list, "小吴"), "置顶");
        // Row 0 is the first child view. Its sub text view holds the member's nickname once the
        // reordered list is laid out.
        StandinHelper.waitFor(() -> "小吴".equals(((TextView) list.getChildAt(0).findViewById(R.id.org_user_sort_item_sub_tv)).getText().toString()), 20000);
        assertTrue(org("13524100071", "篮球队").getJSONArray("user_list").getJSONObject(1).getInt("top_seq") > 0);
    }

    /**
     * Finds a higher org through the detail's search, opens that org's detail and sends an
     * application to become its direct subordinate. The other user then agrees through the server,
     * and the lower org's info must count one higher org.
     */
    @Test
    public void applyDirectUnder() throws Exception {
        // The higher org belongs to another account created before this user logs in. Its id is
        // what otherOrg returns.
        String higher = otherOrg("13524100082", "区青年联合会");
        ActivityController<OrgDetailActivity> detail = detail(createOrg("13524100081", "社区青年团"), "社区青年团");
        StandinHelper.waitFor(() -> detail.get().findViewById(R.id.org_info_query_higherorg).isShown(), 20000);
        JobSteps.tap(detail.get().findViewById(R.id.org_info_query_higherorg), "查询上级组织");
        ActivityController<OrgSearchActivity> search = JobSteps.open(detail, OrgSearchActivity.class);
        JobSteps.type(search.get(), R.id.search_header_editer, "联合会");
        JobSteps.tap(search.get().findViewById(R.id.search_header_btn), "搜索");
        View results = search.get().findViewById(R.id.ptr_listview);
        // Search results arrive asynchronously in the pull-to-refresh list, so the row is waited
        // for before it is tapped.
        StandinHelper.waitFor(() -> JobSteps.find(results, "区青年联合会") != null, 20000);
        JobSteps.tap(results, "区青年联合会");
        ActivityController<OrgDetailActivity> other = JobSteps.open(search, OrgDetailActivity.class);
        StandinHelper.waitFor(() -> other.get().findViewById(R.id.org_info_direct_under_org).isShown(), 20000);
        JobSteps.tap(other.get(), R.id.org_info_direct_under_org);
        ActivityController<ApplyDirectUnderActivity> apply = JobSteps.open(other, ApplyDirectUnderActivity.class);
        JobSteps.type(apply.get(), R.id.apply_under_org_edittext, "我们在区内开展活动");
        JobSteps.tap(apply.get(), R.id.header_right_iv);
        StandinHelper.waitFor(() -> "发送申请成功".equals(ShadowToast.getTextOfLatestToast()), 20000);

        // an admin of the higher org agrees on his phone: the two are higher and lower
        String lower = org("13524100081", "社区青年团").getString("org_id");
        // In the agree request, my_org_id is the agreeing (higher) org and opt_org_id is the
        // applying (lower) org. Both ids come from the two users' own data.
        call("13524100082", "org2.orgHandler.agree_apply_to_become_a_subordinate_organization", "{my_org_id:'" + higher + "', opt_org_id:'" + lower + "'}");
        // get_org_info is asked about the lower org from that org's own side, so both org ids are
        // the same.
        JSONObject info = call("13524100081", "org2.orgHandler.get_org_info", "{my_org_id:'" + lower + "', opt_org_id:'" + lower + "'}").getJSONObject("data");
        assertEquals(1, info.getInt("higher_org_count"));
    }

    /**
     * Makes the relation through the server: the lower org applies and the higher org agrees. It
     * then opens the higher org from the lower org's detail and checks that its detail gets the
     * higher org's id and shows one lower org.
     */
    @Test
    public void higherOrgList() throws Exception {
        String higher = otherOrg("13524100092", "区志愿者协会");
        ActivityController<HomeTabsActivity> home = createOrg("13524100091", "街道志愿队");
        String lower = org("13524100091", "街道志愿队").getString("org_id");
        call("13524100091", "org2.orgHandler.apply_to_become_a_subordinate_organization", "{my_org_id:'" + lower + "', opt_org_id:'" + higher + "'}");
        call("13524100092", "org2.orgHandler.agree_apply_to_become_a_subordinate_organization", "{my_org_id:'" + higher + "', opt_org_id:'" + lower + "'}");
        ActivityController<OrgDetailActivity> detail = detail(home, "街道志愿队");
        // The higher-level count "1个" and the "上级组织" row must both be present before the tap. The
        // row is looked up by its text inside its own layout.
        StandinHelper.waitFor(() -> "1个".equals(text(detail.get(), R.id.org_info_higherlevel_tv)) && JobSteps.find(detail.get().findViewById(R.id.org_info_higher_orgs), "上级组织") != null, 20000);
        JobSteps.tap(detail.get().findViewById(R.id.org_info_higher_orgs), "上级组织");
        ActivityController<OrgListActivity> list = JobSteps.open(detail, OrgListActivity.class);
        View rows = list.get().findViewById(R.id.org_memmber_manage_lv);
        StandinHelper.waitFor(() -> JobSteps.find(rows, "区志愿者协会") != null, 20000);
        JobSteps.tap(rows, "区志愿者协会");
        OrgDetailActivity other = JobSteps.open(list, OrgDetailActivity.class).get();
        // optOrgIdExtra is how the detail screen receives the id of the org it shows, so it must
        // equal the higher org's id.
        assertEquals(higher, other.getIntent().getStringExtra(OrgDetailActivity.optOrgIdExtra));
        StandinHelper.waitFor(() -> "区志愿者协会".equals(text(other, R.id.org_info_org_name_tv)) && "1个".equals(text(other, R.id.org_info_lowerlevel_tv)), 20000);
    }

    /**
     * The mirror of higherOrgList. This user's org is the higher one. From the lower org's detail,
     * the test opens its member list, taps its only member "小郑" (the nickname otherOrg gives) and
     * checks the chat screen that opens.
     */
    @Test
    public void lowerOrgMembers() throws Exception {
        String lower = otherOrg("13524100102", "青年突击队");
        ActivityController<HomeTabsActivity> home = createOrg("13524100101", "团区委");
        String higher = org("13524100101", "团区委").getString("org_id");
        call("13524100102", "org2.orgHandler.apply_to_become_a_subordinate_organization", "{my_org_id:'" + lower + "', opt_org_id:'" + higher + "'}");
        call("13524100101", "org2.orgHandler.agree_apply_to_become_a_subordinate_organization", "{my_org_id:'" + higher + "', opt_org_id:'" + lower + "'}");
        ActivityController<OrgDetailActivity> detail = detail(home, "团区委");
        StandinHelper.waitFor(() -> "1个".equals(text(detail.get(), R.id.org_info_lowerlevel_tv)) && JobSteps.find(detail.get().findViewById(R.id.org_info_lower_orgs), "下级组织") != null, 20000);
        JobSteps.tap(detail.get().findViewById(R.id.org_info_lower_orgs), "下级组织");
        ActivityController<OrgListActivity> list = JobSteps.open(detail, OrgListActivity.class);
        View rows = list.get().findViewById(R.id.org_memmber_manage_lv);
        StandinHelper.waitFor(() -> JobSteps.find(rows, "青年突击队") != null, 20000);
        JobSteps.tap(rows, "青年突击队");
        ActivityController<OrgDetailActivity> other = JobSteps.open(list, OrgDetailActivity.class);
        // The lower org has just its creator, so its member count reads "1人".
        StandinHelper.waitFor(() -> "1人".equals(text(other.get(), R.id.org_info_org_memmber_tv)) && other.get().findViewById(R.id.org_info_memmber_quantity_layout).isShown(), 20000);
        JobSteps.tap(other.get().findViewById(R.id.org_info_memmber_quantity_layout), "组织成员");
        ActivityController<OrgMemmberManageActivity> members = JobSteps.open(other, OrgMemmberManageActivity.class);
        View memberRows = members.get().findViewById(R.id.org_memmber_manage_lv);
        StandinHelper.waitFor(() -> JobSteps.find(memberRows, "小郑") != null, 20000);
        // Both storage permissions are granted before the one-to-one chat screen is opened from
        // the member row.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        JobSteps.tap(memberRows, "小郑");
        O2OSessionActivity1 chat = JobSteps.open(members, O2OSessionActivity1.class).get();
        // The chat screen is handed the lower org's id under ENTER_ID, and that is what the
        // assertion checks.
        assertEquals(lower, chat.getIntent().getStringExtra("gbdjek.intent.action.ENTER_ID"));
    }

    /**
     * Publishes a text notice to the own org and to all lower orgs, using NoticeTest's editor
     * helpers. The title must then be first on both orgs' notice boards.
     */
    @Test
    public void noticeToLowerOrgs() throws Exception {
        String lower = otherOrg("13524100242", "街道团工委");
        ActivityController<HomeTabsActivity> home = NoticeTest.logInWithOrg("13524100241", "区团委");
        String higher = org("13524100241", "区团委").getString("org_id");
        call("13524100242", "org2.orgHandler.apply_to_become_a_subordinate_organization", "{my_org_id:'" + lower + "', opt_org_id:'" + higher + "'}");
        call("13524100241", "org2.orgHandler.agree_apply_to_become_a_subordinate_organization", "{my_org_id:'" + higher + "', opt_org_id:'" + lower + "'}");
        ActivityController<NoticeEditActivity> edit = NoticeTest.newNotice(home, "区团委", "文本公告");
        NoticeTest.input(edit, R.id.public_setting_title_view, "五四青年节");
        NoticeTest.input(edit, R.id.public_setting_maintext_view, "各团组织组织青年参加");
        View editor = edit.get().getWindow().getDecorView();
        JobSteps.tap(editor, "发布设置");
        JobSteps.tap(editor, "发布到本组织");
        // The request for the org picker is peeked before the picker opens, so its result can be
        // delivered back to the editor after the picker is destroyed.
        Intent request = shadowOf(edit.get()).peekNextStartedActivityForResult().intent;
        ActivityController<SelectOrgForNoticeActivity> pick = JobSteps.open(edit, SelectOrgForNoticeActivity.class);
        JobSteps.tap(pick.get().findViewById(R.id.list_view), "所有下级组织");
        JobSteps.tap(pick.get(), R.id.header_right_text);   // 确定
        assertTrue(pick.get().isFinishing());
        pick.pause().stop().destroy();
        edit.restart();
        shadowOf(edit.get()).receiveResult(request, shadowOf(pick.get()).getResultCode(), shadowOf(pick.get()).getResultIntent());
        edit.resume();
        // After both targets are chosen, the editor lists them joined by "、". The own org comes
        // first, then "所有下级组织".
        assertEquals("发布到本组织、所有下级组织", text(edit.get(), R.id.public_setting_sendto_org_tv));
        NoticeTest.publish(edit, home);

        assertEquals("五四青年节", NoticeTest.notices("13524100241", "区团委").get(0).getAsJsonObject().get("org_notice_board_title").getAsString());
        assertEquals("五四青年节", NoticeTest.notices("13524100242", "街道团工委").get(0).getAsJsonObject().get("org_notice_board_title").getAsString());   // on the lower org's board too
    }

    /**
     * Makes the two users friends through the server. The user then opens the friend's chat from
     * the contacts tab and invites the friend into the org through the chat's header menu. The
     * friend's own sync must then show two members.
     */
    @Test
    public void inviteToOrg() throws Exception {
        JobSteps.createAccount("13524100112", "小冯", "abc123").pause().stop().destroy();   // the friend's own phone
        ActivityController<HomeTabsActivity> home = createOrg("13524100111", "环保协会");
        // the two became friends on their phones (the contacts' jobs): a request and its yes
        call("13524100111", "api.friendsHandler.add_friend", "{opt_uid:'" + uid("13524100112") + "', my_gid:'', remark:'', text:''}");
        // The friend request shows up as the newest unread system message in the friend's push
        // box. Its msg_id is what the agree request needs.
        JSONArray box = call("13524100112", "api.systemHandler.getPushBox", "{}").getJSONObject("data").getJSONObject("push_box").getJSONObject("system").getJSONArray("unread_list");
        call("13524100112", "api.friendsHandler.agree_add_by_friend_by_safe", "{msg_id:'" + box.getJSONObject(box.length() - 1).getJSONObject("content").getString("msg_id") + "', remark:''}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Retries until the friend's row was tapped. If the contacts fragment is absent or hidden,
        // it switches to tab 2. Otherwise it taps "联系人" and then the friend. It returns true only
        // when both taps went through.
        StandinHelper.waitFor(() -> {
            if (contacts(home) == null || !contacts(home).isVisible()) JobSteps.tab(home, 2);
            else if (tapShown(JobSteps.find(contacts(home).getView(), "联系人"))) return tapShown(JobSteps.find(contacts(home).getView(), "小冯"));
            return false;
        }, 20000);
        ActivityController<O2OSessionActivity1> chat = JobSteps.open(home, O2OSessionActivity1.class);
        JobSteps.tap(chat.get(), R.id.header_right_iv);
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popmenu_lv);
        // The popup rows are reached by index, because only the first has a title to find. The
        // child at index 3 opens the invite screen.
        JobSteps.tap(menu.getChildAt(3));   // 查看个人资料, then the rows the code leaves without a title: messages, delete friend, add to an org
        ActivityController<InviteToOrgActivity> invite = JobSteps.open(chat, InviteToOrgActivity.class);
        JobSteps.tap(invite.get().findViewById(R.id.list_view), "环保协会");
        JobSteps.tap(dialog(), "确定");   // 您确定添加[小冯]到[ 环保协会]组织吗？
        StandinHelper.waitFor(() -> "发送邀请成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals(2, org("13524100112", "环保协会").getJSONArray("user_list").length());   // the friend has the org
    }

    /**
     * Reads the user's uid from the user detail reply, made as the user of that phone.
     */
    private static String uid(String phone) throws Exception {
        return call(phone, "api.systemHandler.getUserDetail", "{}").getJSONObject("data").getJSONObject("user_info").getString("uid");
    }

    /**
     * Turns on the org's QR code from its settings and builds a code. The bitmap shown must decode
     * (with the app's QrCodeDecoder) to exactly the code the server returns for the org.
     */
    @Test
    public void orgQrCode() throws Exception {
        ActivityController<OrgDetailActivity> detail = detail(createOrg("13524100121", "摄影协会"), "摄影协会");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        View funcs = detail.get().findViewById(R.id.org_info_fun_recyclerView);
        StandinHelper.waitFor(() -> JobSteps.find(funcs, "二维码") != null, 20000);
        JobSteps.tap(funcs, "二维码");
        ActivityController<OrgDetailCodeActivity> settings = JobSteps.open(detail, OrgDetailCodeActivity.class);
        // A fixed pause of about 1500 ms, made by polling the clock against a 5000 limit.
        long loaded = System.currentTimeMillis() + 1500;
        StandinHelper.waitFor(() -> System.currentTimeMillis() > loaded, 5000);   // the user looks at the screen while its settings come in
        flip(settings.get().findViewById(R.id.org_info_setting_qrcode_switch_cb));
        JobSteps.tap(settings.get().findViewById(R.id.org_qrcode_create_layout), "创建组织二维码");
        ActivityController<OrgQRSettingActivity> create = JobSteps.open(settings, OrgQRSettingActivity.class);
        JobSteps.tap(create.get(), R.id.org_qrcode_build_btn);
        ActivityController<OrgQRCodeActivity> code = JobSteps.open(create, OrgQRCodeActivity.class);
        ImageView image = (ImageView) code.get().findViewById(R.id.org_qrcode_imageview);
        // The image is polled until it holds a BitmapDrawable, since the code is drawn after the
        // server's reply. Only then can its bitmap be decoded.
        StandinHelper.waitFor(() -> image.getDrawable() instanceof BitmapDrawable, 20000);
        assertEquals("组织二维码创建成功", ShadowToast.getTextOfLatestToast());
        String orgId = org("13524100121", "摄影协会").getString("org_id");
        assertEquals(call("13524100121", "api.systemHandler.getOrgQRCode", "{org_id:'" + orgId + "'}").getJSONObject("data").getString("qr_code"),
                QrCodeDecoder.decode(((BitmapDrawable) image.getDrawable()).getBitmap()));
    }

    /**
     * Another user's club with its QR code switched on. This user scans a picture of that code
     * from the sessions tab, applies to join, and the club's admin agrees through the server. The
     * club must then be in the user's org list.
     */
    @Test
    public void joinByQrCode() throws Exception {
        String orgId = otherOrg("13524100132", "马拉松俱乐部");
        // Each string holds a route name and a field name. For the first one, split("'")[0] gives
        // "setOrgQRCodeOpenClose" and split(", ")[1] gives "qr_code_open_close", so the body is
        // "{org_id:'<id>', qr_code_open_close:1}".
        for (String sw : new String[] {"setOrgQRCodeOpenClose', qr_code_open_close", "setScanOrgQRCodeJoinOrgValidateOpenClose', scan_org_qr_code_join_org_validate_open_close"}) {
            call("13524100132", "api.orgSysHandler." + sw.split("'")[0], "{org_id:'" + orgId + "', " + sw.split(", ")[1] + ":1}");
        }
        // The code is generated with expired_time 0, and that string is what the picture encodes.
        String qr = call("13524100132", "api.systemHandler.genOrgQRCode", "{org_id:'" + orgId + "', expired_time:0}").getJSONObject("data").getString("qr_code");
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13524100131", "小何", "abc123");

        // a picture of the club's code (as the app's own encoder draws it), scanned from the sessions tab
        File picture = new File(home.get().getCacheDir(), "org_qr.png");
        // The picture is a 400×400 PNG drawn by the app's own QrCodeEncoder and written to the
        // home screen's cache folder. The scanner then reads it back as a file URI.
        try (OutputStream out = new FileOutputStream(picture)) {
            QrCodeEncoder.createQRCode(qr, 400, 400, null).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StandinHelper.waitFor(() -> {
            JobSteps.tab(home, 1);
            // The sessions tab (TAB_IDS[1]) has the scan button in its header. It is tapped once
            // the tab's view is present, which is retried with a 10000 limit.
            return tapShown(home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[1]).getView().findViewById(R.id.header_right_iv));
        }, 10000);
        // The home's request to the scanner is kept, so the scanner's result can be handed back to
        // the home screen after the scanner is destroyed.
        Intent scanRequest = shadowOf(home.get()).peekNextStartedActivityForResult().intent;
        ActivityController<CaptureActivity> scan = JobSteps.open(home, CaptureActivity.class);
        // The scanner asks for an image for result. Answering with RESULT_OK and the picture's URI
        // makes it decode that file instead of using the camera.
        Intent pick = shadowOf(scan.get()).getNextStartedActivityForResult().intent;
        shadowOf(scan.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        scan.pause().stop().destroy();
        home.restart();
        shadowOf(home.get()).receiveResult(scanRequest, shadowOf(scan.get()).getResultCode(), shadowOf(scan.get()).getResultIntent());
        home.resume();
        ActivityController<OrgDetailActivity> detail = JobSteps.open(home, OrgDetailActivity.class);
        StandinHelper.waitFor(() -> "马拉松俱乐部".equals(text(detail.get(), R.id.org_info_org_name_tv)), 20000);
        JobSteps.tap(detail.get().findViewById(R.id.org_detail_scollview), "申请加入组织");
        // Confirms the join request dialog, which opens the result screen. That screen must show
        // the request as pending.
        JobSteps.tap(dialog(), "确定");   // the reason: 我是小何
        ActivityController<ApplyAddOrgResultActivity> result = JobSteps.open(detail, ApplyAddOrgResultActivity.class);
        assertEquals("申请审核中", text(result.get(), R.id.apply_result_status_tv));

        // the club's admin agrees on his phone; the user has the club among his orgs
        JSONArray box = call("13524100132", "api.systemHandler.getPushBox", "{}").getJSONObject("data").getJSONObject("push_box").getJSONObject("system").getJSONArray("unread_list");
        // The join request is the newest unread system message of the club's admin. Agreeing with
        // its msg_id makes this user a member.
        call("13524100132", "api.orgSysHandler.agreeApplyJoinOrg", "{msg_id:'" + box.getJSONObject(box.length() - 1).getJSONObject("content").getString("msg_id") + "'}");
        result.pause().stop().destroy();
        home.restart().resume();
        StandinHelper.waitFor(() -> texts(orgList(orgPage(home))).contains("马拉松俱乐部"), 20000);
    }

    /**
     * Opens the "短信加入" screen, switches SMS joining on and confirms. Once the server reports
     * is_open 1, the screen must show the same SMS text and number as the server's info.
     */
    @Test
    public void smsJoin() throws Exception {
        ActivityController<OrgDetailActivity> detail = detail(createOrg("13524100141", "义工队"), "义工队");
        View funcs = detail.get().findViewById(R.id.org_info_fun_recyclerView);
        StandinHelper.waitFor(() -> JobSteps.find(funcs, "短信加入") != null, 20000);
        JobSteps.tap(funcs, "短信加入");
        ActivityController<OrgSmsJoinActivity> sms = JobSteps.open(detail, OrgSmsJoinActivity.class);
        StandinHelper.waitFor(() -> "允许通过发送短信加入本组织".equals(text(sms.get(), R.id.sms_join_content_tv)), 20000);
        // The switch is flipped only after the loading dialog is gone, once the switch's current
        // state has been applied.
        StandinHelper.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing(), 20000);   // the switch's state is in: the screen's spinner has gone
        flip(sms.get().findViewById(R.id.msg_jion_switch));
        JobSteps.tap(NoticeTest.dialog("确定"), "确定");   // 确认允许通过发送短信加入本组织？... (a dialog of another screen may have come after it)
        String orgId = org("13524100141", "义工队").getString("org_id");
        JSONObject[] info = new JSONObject[1];
        // The server is polled until is_open is 1. The last reply is kept in the array for the two
        // comparisons below.
        StandinHelper.waitFor(() -> (info[0] = call("13524100141", "api.orgNoticeHandler.get_org_sms_join_info", "{org_id:'" + orgId + "'}").getJSONObject("data")).getInt("is_open") == 1, 20000);
        StandinHelper.waitFor(() -> info[0].getString("sms_text").equals(text(sms.get(), R.id.org_sms_join_dialog_tv2)), 20000);
        assertEquals(info[0].getString("sms_num"), text(sms.get(), R.id.org_sms_join_dialog_tv4));
    }

    /**
     * Opens the org settings from tab 4 and ticks "对组织隐身" for the org. The user's own
     * org_user_visible in that org must then read 1.
     */
    @Test
    public void hideFromOrgs() throws Exception {
        ActivityController<HomeTabsActivity> home = createOrg("13524100151", "读书会");
        StandinHelper.waitFor(() -> {
            JobSteps.tab(home, 4);
            // The settings tab's "组织设置" entry is tapped once the tab's view has it, retried with a
            // 10000 limit.
            return tapShown(JobSteps.find(home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[4]).getView(), "组织设置"));
        }, 10000);
        ActivityController<SettingOrgActivity> settings = JobSteps.open(home, SettingOrgActivity.class);
        JobSteps.tap(settings.get().findViewById(R.id.setting_org_ifhide_layout), "对组织隐身");
        ActivityController<SettingOrgIfhideActivity> hide = JobSteps.open(settings, SettingOrgIfhideActivity.class);
        ViewGroup list = (ViewGroup) hide.get().findViewById(R.id.setting_org_lv);
        StandinHelper.waitFor(() -> JobSteps.find(list, "读书会") != null, 20000);
        // The org's checkbox is found inside the org's own row, so the flip hits that org's box
        // and no other.
        flip(row(list, "读书会").findViewById(R.id.list_item_tv_with_cb_cb));
        StandinHelper.waitFor(() -> org("13524100151", "读书会").getJSONArray("user_list").getJSONObject(0).getInt("org_user_visible") == 1, 20000);
    }

    /**
     * Like hideFromOrgs, but through "屏蔽组织消息". The same SettingOrgIfhideActivity screen opens, and
     * org_black_msg must read 1.
     */
    @Test
    public void blockOrgMessages() throws Exception {
        ActivityController<HomeTabsActivity> home = logInWithOrgs("13524100271", "校友会");
        StandinHelper.waitFor(() -> {
            JobSteps.tab(home, 4);
            return tapShown(JobSteps.find(home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[4]).getView(), "组织设置"));
        }, 10000);
        ActivityController<SettingOrgActivity> settings = JobSteps.open(home, SettingOrgActivity.class);
        JobSteps.tap(settings.get().findViewById(R.id.setting_org_msg_layout), "屏蔽组织消息");
        ActivityController<SettingOrgIfhideActivity> block = JobSteps.open(settings, SettingOrgIfhideActivity.class);
        ViewGroup list = (ViewGroup) block.get().findViewById(R.id.setting_org_lv);
        StandinHelper.waitFor(() -> JobSteps.find(list, "校友会") != null, 20000);
        flip(row(list, "校友会").findViewById(R.id.list_item_tv_with_cb_cb));
        StandinHelper.waitFor(() -> org("13524100271", "校友会").getJSONArray("user_list").getJSONObject(0).getInt("org_black_msg") == 1, 20000);
    }

    /**
     * An org created through the server without a region cannot open its detail at once. The user
     * is asked to set the region first, picks "北京市", and the detail then opens showing it; the
     * server holds the same region.
     */
    @Test
    public void adminRegion() throws Exception {
        ActivityController<HomeTabsActivity> home = logInWithOrgs("13524100161", "老年大学");   // an org with no region
        StandinHelper.waitFor(() -> pressShown(JobSteps.find(orgList(orgPage(home)), "老年大学")), 20000);
        JobSteps.tap(dialog(), "组织详情");
        JobSteps.tap(dialog(), "确定");   // 请先设置本组织行政级别
        // Confirming the prompt is what opens the region picker, on top of the home screen.
        ActivityController<OrgAdminRegionActivity> region = JobSteps.open(home, OrgAdminRegionActivity.class);
        View regions = region.get().findViewById(R.id.expandableList);
        StandinHelper.waitFor(() -> JobSteps.find(regions, "北京市") != null, 20000);
        JobSteps.tap(regions, "北京市");
        JobSteps.tap(region.get(), R.id.header_right_iv);
        assertTrue(region.get().isFinishing());
        region.pause().stop().destroy();
        // The home is brought back to the front after the picker closes, and the detail opens from
        // it with the region set.
        home.restart().resume();
        OrgDetailActivity detail = JobSteps.open(home, OrgDetailActivity.class).get();
        StandinHelper.waitFor(() -> "北京市".equals(text(detail, R.id.org_info_setting_administrative_name)), 20000);
        assertEquals("北京市", org("13524100161", "老年大学").getString("org_administration_name"));
    }

    /**
     * Authorizes another account by phone number as an org creator with a limit of 2. The server
     * must then report a max_org_count of 2 for that user, and the user must be listed under
     * "公共组织" in the authorizer's creator list.
     */
    @Test
    public void authorizeCreator() throws Exception {
        JobSteps.createAccount("13524100172", "小孙", "abc123").pause().stop().destroy();
        // The authorized user's profile gets a sex value through the server before the
        // authorization.
        call("13524100172", "api.userHandler.update_user_info", "{sex:'1'}");   // his profile, as he filled it in on his phone
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13524100171", "小周", "abc123");
        tapOnOrgPage(home, R.id.header_right_iv);
        JobSteps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "授权组织创建员");
        ActivityController<AuthorityOrgMemmberActivity> authority = JobSteps.open(home, AuthorityOrgMemmberActivity.class);
        JobSteps.type(authority.get(), R.id.authority_activity_authority_phone_et, "13524100172");
        JobSteps.type(authority.get(), R.id.authority_org_limit_et, "2");
        JobSteps.tap(authority.get(), R.id.header_right_iv);
        // The confirmation dialog shows the nickname of the account with that phone. It is waited
        // for because the lookup goes to the server.
        StandinHelper.waitFor(() -> JobSteps.find(dialog(), "小孙") != null, 20000);   // the one of that phone, to confirm
        JobSteps.tap(dialog(), "确定");
        StandinHelper.waitFor(() -> "授权成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals(2, call("13524100172", "api.systemHandler.getUserDetail", "{}").getJSONObject("data").getJSONObject("user_info")
                .getJSONObject("org_manage_info").getInt("max_org_count"));

        // the creators he authorized
        View relations = authority.get().findViewById(R.id.authority_listview);
        StandinHelper.waitFor(() -> JobSteps.find(relations, "公共组织") != null, 20000);
        JobSteps.tap(relations, "公共组织");
        ActivityController<OrgCreaterListActivity> list = JobSteps.open(authority, OrgCreaterListActivity.class);
        StandinHelper.waitFor(() -> JobSteps.find(list.get().findViewById(R.id.org_creater_listview), "小孙") != null, 20000);
    }

    /**
     * Picks the member from the org's members and authorizes them in bulk. An empty limit must
     * announce 1 org and a limit of 3 must announce 3. After confirming, the member is first in
     * the creator's manager list.
     */
    @Test
    public void authorizeCreatorsFromMembers() throws Exception {
        ActivityController<HomeTabsActivity> home = orgWithMember("13524100182", "13524100181", "合唱队");
        StandinHelper.waitFor(() -> pressShown(JobSteps.find(orgList(orgPage(home)), "合唱队")), 20000);
        JobSteps.tap(dialog(), "批量授权组织创建员");
        ActivityController<MultSelectOrgMemmberActivity> select = JobSteps.open(home, MultSelectOrgMemmberActivity.class);
        View members = select.get().findViewById(R.id.list_view);
        StandinHelper.waitFor(() -> JobSteps.find(members, "小吴") != null, 20000);
        JobSteps.tap(members, "小吴");
        JobSteps.tap(select.get(), R.id.header_right_iv);
        ActivityController<AuthorityOrgMemmberActivity> authority = JobSteps.open(select, AuthorityOrgMemmberActivity.class);
        JobSteps.type(authority.get(), R.id.authority_org_limit_et, "");   // the limit emptied: the default 1
        JobSteps.tap(authority.get(), R.id.header_right_iv);
        assertTrue(((TextView) dialog().findViewById(R.id.dialog_normal_text_view_content_tv)).getText().toString().contains("TA们将拥有创建1个组织的权力"));
        // Cancelling leaves the authority screen open, so the limit can be typed again and checked
        // a second time.
        JobSteps.tap(dialog().findViewById(R.id.dialog_normal_text_view_cancel_btn));
        JobSteps.type(authority.get(), R.id.authority_org_limit_et, "3");
        JobSteps.tap(authority.get(), R.id.header_right_iv);
        assertTrue(((TextView) dialog().findViewById(R.id.dialog_normal_text_view_content_tv)).getText().toString().contains("TA们将拥有创建3个组织的权力"));
        JobSteps.tap(dialog(), "确定");   // 您即将授权1人为公共组织行业的创建员...
        StandinHelper.waitFor(() -> JobSteps.find(dialog(), "授权结果") != null, 20000);
        JSONArray creators = call("13524100181", "api.orgManageHandler.get_normal_manager_list_by_page_to_appclient", "{}").getJSONObject("data").getJSONArray("manager_list");
        assertEquals("小吴", creators.getJSONObject(0).getString("nickname"));
    }

    /**
     * Opens the notice publishing screen for the org, which marks it as used. A user detail sync
     * then comes in while the home screen is behind. After returning, the org must be under the
     * first tab's common orgs, and opening it there must start the org's session with its id.
     */
    @Test
    public void commonUseOrgs() throws Exception {
        ActivityController<HomeTabsActivity> home = createOrg("13524100191", "志愿者之家");
        StandinHelper.waitFor(() -> pressShown(JobSteps.find(orgList(orgPage(home)), "志愿者之家")), 20000);
        JobSteps.tap(dialog(), "发布公告");   // an org the user publishes in is one he uses
        ActivityController<NoticeEditTypeSelectActivity> publish = JobSteps.open(home, NoticeEditTypeSelectActivity.class);
        // Replies counts the replies of this event type. Waiting for count > 0 makes sure the sync
        // has been handled before the test goes on.
        NoticeTest.Replies config = new NoticeTest.Replies(WbEvent.ActionType.WB_SYNC_FUNC_CLOSE_USER_CONFIG);
        SyncManager.syncUserDetail(true);   // his details come again while the home is behind: it goes back to its first tab
        StandinHelper.waitFor(() -> config.count > 0, 20000);
        JobSteps.tap(publish.get(), R.id.header_left_iv);
        publish.pause().stop().destroy();
        home.restart().resume();

        StandinHelper.waitFor(() -> {
            JobSteps.tab(home, 0);
            View common = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[0]).getView();
            // The arrow is found in the parent of the "组织" title, which is that section's header.
            // The lambda is true only once the org is listed and the arrow could be tapped.
            return common != null && JobSteps.find(common, "志愿者之家") != null
                    && tapShown(((View) JobSteps.find(common, "组织").getParent()).findViewById(R.id.vertical_view_arrow));
        }, 20000);
        ActivityController<CommonUseOrgActivity> used = JobSteps.open(home, CommonUseOrgActivity.class);
        JobSteps.tap(used.get().findViewById(R.id.list_view), "志愿者之家");
        OrgSessionTabActivity session = JobSteps.open(used, OrgSessionTabActivity.class).get();
        assertEquals(org("13524100191", "志愿者之家").getString("org_id"), session.getIntent().getStringExtra("gbdjek.intent.action.ORG_ID"));
    }

    /** A user's flip of a switch: a touch down and up on it, where it shows with a size. */
    private static void flip(View view) throws Exception {
        // Runs the main looper's pending work first, so layout has happened and the view's size
        // and position are real.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The touch point is computed from the size and position, so a view that is hidden or has
        // no size would get the events at the wrong place.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The touch lands in the centre of the view on screen. For a view at (100, 200) of
            // size 60×40, both events are at (130, 220).
            MotionEvent e = MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        // Idling the main looper for 500 ms runs the click handlers and anything the switch posts
        // with a short delay.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** A new account whose orgs (made on his other phone) are there at his first login. */
    private static ActivityController<HomeTabsActivity> logInWithOrgs(String phone, String... names) throws Exception {
        // The login screen from createAccount is kept and used for the login, so the orgs created
        // in between are there at the first sync.
        ActivityController<LoginActivity> login = JobSteps.createAccount(phone, "小周", "abc123");
        // The orgs get empty full names and introductions and no administrative id, so they have
        // no region (which adminRegion relies on).
        for (String name : names) call(phone, "api.orgHandler.create_org", "{org_name:'" + name + "', org_full_name:'', org_introduction:''}");
        return JobSteps.logIn(login);
    }

    /** Another user's account and org, made on his own phone (before this phone's user logs in); the org's id. */
    private static String otherOrg(String phone, String name) throws Exception {
        // The other user's login screen is destroyed at once. That account acts only through the
        // server from here on.
        JobSteps.createAccount(phone, "小郑", "abc123").pause().stop().destroy();
        // The full name is "北京市" plus the name, as in createOrg. The administrative id '110000' is
        // sent as it stands.
        return call(phone, "api.orgHandler.create_org", "{org_name:'" + name + "', org_full_name:'北京市" + name + "', org_introduction:'', administrative_id:'110000'}")
                .getJSONObject("data").getString("org_id");
    }

    /**
     * The reply string of StandinHelper.asUser is parsed as a JSONObject. A reply that is not a
     * JSON object makes the org.json constructor throw.
     */
    private static JSONObject call(String phone, String route, String body) throws Exception {
        return new JSONObject(StandinHelper.asUser(phone, route, body));
    }

    /** The list's row that shows this text. */
    private static View row(ViewGroup list, String text) {
        // Only the list's current child views are searched, so a row that is not laid out as a
        // child is not found.
        for (int i = 0; i < list.getChildCount(); i++) if (JobSteps.find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    private static String text(Activity screen, int id) {
        // The text is trimmed, so padding spaces in a view do not break the equality checks.
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    /** A member's account (on their own phone), the user's login and org, the member added to it (as the add-member screens do). */
    private static ActivityController<HomeTabsActivity> orgWithMember(String memberPhone, String phone, String name) throws Exception {
        // The member's account must exist first, because uid(memberPhone) reads it when the member
        // is added below.
        JobSteps.createAccount(memberPhone, "小吴", "abc123").pause().stop().destroy();
        ActivityController<HomeTabsActivity> home = createOrg(phone, name);
        // The member joins through add_org_users_by_uids with the member's uid. This is the same
        // request the add-member screens end in.
        call(phone, "api.orgHandler.add_org_users_by_uids", "{org_id:'" + org(phone, name).getString("org_id") + "', uids:['" + uid(memberPhone) + "']}");
        return home;
    }

    /** The org's session, found by the home search (the sessions tab's search), and its header's detail button. */
    private static ActivityController<OrgDetailActivity> detail(ActivityController<HomeTabsActivity> home, String name) throws Exception {
        // The session screen's header right button opens the detail for the org of that session.
        ActivityController<OrgSessionTabActivity> session = session(home, name);
        JobSteps.tap(session.get(), R.id.header_right_iv);
        return JobSteps.open(session, OrgDetailActivity.class);
    }

    /**
     * Opens the org's session by searching for its name from the org page's search button and
     * tapping the matching result.
     */
    private static ActivityController<OrgSessionTabActivity> session(ActivityController<HomeTabsActivity> home, String name) throws Exception {
        tapOnOrgPage(home, R.id.header_right_second_iv);
        ActivityController<HomeSearchActivity> search = JobSteps.open(home, HomeSearchActivity.class);
        JobSteps.type(search.get(), R.id.search_header_editer, name);
        ExpandableListView results = (ExpandableListView) search.get().findViewById(R.id.expandable_lv);
        // Results come in asynchronously in the expandable list, so the tap waits for a row with
        // the name.
        StandinHelper.waitFor(() -> JobSteps.find(results, name) != null, 20000);
        JobSteps.tap(results, name);
        return JobSteps.open(search, OrgSessionTabActivity.class);
    }

    /** A new user's login, 创建新组织 from the contacts' org page, the name, full name, region and introduction, OK; back on the home tabs. */
    private static ActivityController<HomeTabsActivity> createOrg(String phone, String name) throws Exception {
        // Every created org's creator logs in with the nickname "小周", which the detail and member
        // tests look for.
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(phone, "小周", "abc123");
        tapOnOrgPage(home, R.id.header_right_iv);
        JobSteps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "创建新组织");

        ActivityController<OrgCreatorActivity> creator = JobSteps.open(home, OrgCreatorActivity.class);
        TextView industry = (TextView) creator.get().findViewById(R.id.org_creator_industry_view).findViewById(R.id.settings_item_desc_tv);
        // The industry field is filled by the creator screen with "公共组织", and the test waits for
        // that before entering the other fields.
        StandinHelper.waitFor(() -> "公共组织".equals(industry.getText().toString()), 20000);
        input(creator, R.id.org_creator_fullname_view, name);
        input(creator, R.id.org_creator_org_fullname_view, "北京市" + name);
        input(creator, R.id.org_creator_intro_view, "服务社区");
        JobSteps.tap(creator.get(), R.id.org_creator_admin_view);
        // Tapping the region field opens a dialog. Its positive button (android.R.id.button1)
        // accepts the offered region, which the field then shows as "北京市".
        StandinHelper.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.button1) != null, 20000);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        TextView admin = (TextView) creator.get().findViewById(R.id.org_creator_admin_view).findViewById(R.id.settings_item_desc_tv);
        assertEquals("北京市", admin.getText().toString());

        JobSteps.tap(creator.get(), R.id.header_right_iv);
        // The confirmation dialog comes after the header button. The screen finishes only once
        // creation has been handled.
        JobSteps.tap(dialog(), "确定");
        StandinHelper.waitFor(creator.get()::isFinishing, 20000);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        creator.pause().stop().destroy();
        // Bringing the home back to the front lets it reload, so the new org can appear in its
        // lists.
        home.restart().resume();
        return home;
    }

    /** Taps a field of the screen, types the text on the input screen it opens, OK, and hands the result back. */
    private static void input(ActivityController<? extends Activity> screen, int field, String text) throws Exception {
        JobSteps.tap(screen.get(), field);
        // peekNextStartedActivity returns the intent without taking it off the queue.
        // JobSteps.open can still use it, and it is kept for receiveResult.
        Intent request = shadowOf(screen.get()).peekNextStartedActivity();
        ActivityController<InputActivity> input = JobSteps.open(screen, InputActivity.class);
        JobSteps.type(input.get(), R.id.settings_modify_et, text);
        JobSteps.tap(input.get(), R.id.header_right_iv);
        assertTrue(input.get().isFinishing());
        input.pause().stop().destroy();
        screen.restart();
        // The input screen's result code and intent are handed back to the screen between restart
        // and resume, where the field takes the typed text.
        shadowOf(screen.get()).receiveResult(request, shadowOf(input.get()).getResultCode(), shadowOf(input.get()).getResultIntent());
        screen.resume();
        // The field's description text must equal what was typed, which shows the result arrived.
        assertEquals(text, ((TextView) screen.get().findViewById(field).findViewById(R.id.settings_item_desc_tv)).getText().toString());
    }

    /** The org of this name as the stand-in holds it for this user (its contacts sync), with its members; null when the user has none of this name. */
    private static JSONObject org(String phone, String name) throws Exception {
        // Each call fetches the contacts sync again, so polled checks see changes made since the
        // last call.
        JSONArray orgs = new JSONObject(StandinHelper.asUser(phone, "api.initSysHandler.contacts_sync", "{}")).getJSONObject("data").getJSONArray("org_list");
        // The first org with a matching name is returned. Names are compared exactly.
        for (int i = 0; i < orgs.length(); i++) if (name.equals(orgs.getJSONObject(i).getString("org_name"))) return orgs.getJSONObject(i);
        return null;
    }

    /** The contacts tab's org page as the user opens it (again, where a user detail sync has put the home tabs back on the first tab). */
    private static ContactsFragment orgPage(ActivityController<HomeTabsActivity> home) throws Exception {
        // Retries until the contacts fragment is visible and its pager's current page title is
        // "组织". Otherwise it switches to tab 2 or taps the "组织" indicator, and the next try checks
        // again.
        StandinHelper.waitFor(() -> {
            ContactsFragment contacts = contacts(home);
            if (contacts == null || !contacts.isVisible()) {
                JobSteps.tab(home, 2);
            } else if (contacts.getView() != null && contacts.viewPager.getAdapter() != null) {
                if ("组织".equals(contacts.viewPager.getAdapter().getPageTitle(contacts.viewPager.getCurrentItem()))) return true;
                JobSteps.tap(contacts.getView().findViewById(R.id.view_pager_indicator), "组织");
            }
            return false;
        }, 10000);
        return contacts(home);
    }

    /** Taps the org page's view with this id, once the page shows it (the page again where the home tabs went back to the first). */
    private static void tapOnOrgPage(ActivityController<HomeTabsActivity> home, int id) throws Exception {
        // The lookup is repeated inside the wait, so a tap that fails because the home went back
        // to its first tab is retried on the org page.
        StandinHelper.waitFor(() -> tapShown(orgPage(home).getView().findViewById(id)), 10000);
    }

    /** A user's tap on the view where it shows; false where it doesn't (the home tabs went back to the first when the app's config came in). */
    private static boolean tapShown(View v) {
        // A null view counts as not shown, which lets callers pass JobSteps.find's result
        // directly.
        if (v == null) return false;
        try {
            JobSteps.tap(v);
            return true;
        } catch (AssertionError notShown) {
            return false;
        }
    }

    /** A user's long press on the view where it shows; false where it doesn't (as tapShown). */
    private static boolean pressShown(View v) {
        if (v == null) return false;
        try {
            JobSteps.longPress(v);
            return true;
        } catch (AssertionError notShown) {
            return false;
        }
    }

    private static ContactsFragment contacts(ActivityController<HomeTabsActivity> home) {
        // findFragmentByTag returns null while there is no fragment with that tag. The callers
        // treat that as the tab not yet being open.
        return (ContactsFragment) home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[2]);
    }

    private static ExpandableListView orgList(ContactsFragment contacts) {
        ViewGroup pager = (ViewGroup) contacts.getView().findViewById(R.id.view_pager);
        // Only the pages the pager has built are its children. The org page is the one whose view
        // is tagged "组织".
        for (int i = 0; i < pager.getChildCount(); i++) if ("组织".equals(pager.getChildAt(i).getTag())) return (ExpandableListView) pager.getChildAt(i);
        throw new AssertionError("no org page");
    }

    /** The root view of the dialog on top. */
    private static View dialog() {
        // The latest dialog from ShadowDialog is the one on top, even if an older dialog is still
        // showing below it.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The texts a view shows, with those of the rows an adapter view would show. */
    private static String texts(View v) {
        // Collects texts depth-first, each followed by '|'. An expandable list with two group rows
        // showing only "爱心社" and "自行车协会" gives "爱心社|自行车协会|".
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ExpandableListView && ((ExpandableListView) v).getExpandableListAdapter() != null) {
            ExpandableListAdapter a = ((ExpandableListView) v).getExpandableListAdapter();
            // Only the group views are read from the adapter, freshly built for each group, so
            // child rows of expanded groups are left out.
            for (int i = 0; i < a.getGroupCount(); i++) sb.append(texts(a.getGroupView(i, false, null, (ViewGroup) v)));
        } else if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView.Adapter a = ((RecyclerView) v).getAdapter();
            for (int i = 0; i < a.getItemCount(); i++) {
                // A new holder is created and bound for every item, so items scrolled out of view
                // are read as well as the shown ones.
                RecyclerView.ViewHolder h = a.createViewHolder((ViewGroup) v, a.getItemViewType(i));
                a.bindViewHolder(h, i);
                sb.append(texts(h.itemView));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
