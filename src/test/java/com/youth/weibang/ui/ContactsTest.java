/*
 * Robolectric tests of the contacts features. The user under test acts through the real screens
 * via JobSteps, while every other account acts by calling server handlers directly with
 * StandinHelper.asUser, in place of that person's own app. Helpers build the setup (befriend,
 * organisation, friendsThenLogIn, contactsAfterLogIn) and read results back from the server as
 * JSON (request, members, pushed, uid). When one screen starts another for a result, the caller's
 * intent is peeked first, and back() later delivers the picker's result in Android's lifecycle
 * order. PhoneContacts replaces the phone's contacts provider, and LocationClient.setTestLocation
 * sets the phone's position.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;

import org.acra.ACRA;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The contacts jobs beyond adding by phone (ContactsChatTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class ContactsTest {

    /**
     * Starts the server before every test and turns crash reporting off, as in AccountTest.
     */
    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    @After
    public void tearDown() {
        LocationClient.setTestLocation(null);   // the phone's position is this test's only
    }

    /** By name: an empty search is refused with the code's message; the found user gets the request. */
    @Test
    public void addByName() throws Exception {
        // The searched-for account is made first and its screens destroyed, leaving only the
        // searching user's activities running.
        JobSteps.createAccount("13522000011", "欧阳明远", "abc123").pause().stop().destroy();
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13522000012", "小周", "abc123");
        JobSteps.contactsMenu(home, "联系人", "添加好友");
        ActivityController<AddMainActivity> add = JobSteps.open(home, AddMainActivity.class);
        JobSteps.tap(add.get().findViewById(android.R.id.content), "输入用户名添加");
        ActivityController<AddBySearchName> search = JobSteps.open(add, AddBySearchName.class);

        // A search with nothing typed must be refused with a toast, and no request is made.
        JobSteps.tap(search.get(), R.id.search_header_btn);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        JobSteps.type(search.get(), R.id.search_header_editer, "欧阳明远");
        JobSteps.tap(search.get(), R.id.search_header_btn);
        ListView results = (ListView) search.get().findViewById(R.id.search_listview);
        StandinHelper.waitFor(() -> JobSteps.find(results, "欧阳明远") != null, 20000);
        // Taps the add button in the first row; the search is expected to return the one matching
        // user.
        JobSteps.tap(results.getChildAt(0).findViewById(R.id.search_listitem_add));
        sendRequest(JobSteps.open(search, AddFriendSimpleActivity.class));
        // request() reads the target's push box, where the sender's nickname appears in the
        // request.
        assertEquals("小周", request("13522000011").getJSONObject("userinfo").getString("nickname"));
    }

    /** From the phone's contacts: the contact the phone holds is picked and gets the request. */
    @Test
    public void addByPhoneContact() throws Exception {
        JobSteps.createAccount("13522000021", "小钟", "abc123").pause().stop().destroy();
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13522000022", "小邓", "abc123");
        // Registers PhoneContacts under the contacts authority, so the insert below and the app's
        // contact queries reach its in-memory rows.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "钟老师");
        contact.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "13522000021");
        // PhoneContacts returns only the columns a row holds; any other projected column comes
        // back null.
        contact.put(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY, "zhong lao shi");
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact);
        // Granted before the picker screen opens, so the app can read the contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");

        JobSteps.contactsMenu(home, "联系人", "添加好友");
        ActivityController<AddMainActivity> add = JobSteps.open(home, AddMainActivity.class);
        JobSteps.tap(add.get(), R.id.add_main_by_phone_contacts);
        ActivityController<AddByPhoneContact> phoneContacts = JobSteps.open(add, AddByPhoneContact.class);
        ListView list = (ListView) phoneContacts.get().findViewById(R.id.contacts_list_view);
        StandinHelper.waitFor(() -> JobSteps.find(list, "钟老师") != null, 20000);
        // Ticks the first contact's box; the header button then passes the pick on to the request
        // screen.
        JobSteps.tap(list.getChildAt(0).findViewById(R.id.contacts_add_cb));
        JobSteps.tap(phoneContacts.get(), R.id.header_right_iv);
        sendRequest(JobSteps.open(phoneContacts, AddFriendSimpleActivity.class));
        assertEquals("小邓", request("13522000021").getJSONObject("userinfo").getString("nickname"));
    }

    /** Two requests come in: the session list's notification row, the notify list; one accepted into a new category, one refused. */
    @Test
    public void acceptAndRefuseRequests() throws Exception {
        JobSteps.createAccount("13522000051", "小吴", "abc123").pause().stop().destroy();
        JobSteps.createAccount("13522000052", "小郑", "abc123").pause().stop().destroy();
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13522000053", "小孙", "abc123");
        requestFrom("13522000051", "13522000053");   // each from his own app
        requestFrom("13522000052", "13522000053");

        JobSteps.tab(home, 1);
        // The sessions page is the fragment tagged TAB_IDS[1]. Its notification row appears once
        // the two pushed requests arrive.
        View sessions = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[1]).getView();
        StandinHelper.waitFor(() -> JobSteps.find(sessions, "通知") != null, 20000);
        JobSteps.tap(sessions, "通知");
        ActivityController<NotifyListActivity> notify = JobSteps.open(home, NotifyListActivity.class);
        ListView list = (ListView) notify.get().findViewById(R.id.notification_msg_listview);
        StandinHelper.waitFor(() -> JobSteps.find(list, "小吴") != null && JobSteps.find(list, "小郑") != null, 20000);

        // row() climbs from the found text to the list's direct child, so the button inside that
        // particular row is tapped.
        JobSteps.tap(row(list, "小吴").findViewById(R.id.notification_msg_listitem_agree_btn));
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_added_accept_btn));
        ActivityController<AddFriendSimpleActivity> accept = JobSteps.open(notify, AddFriendSimpleActivity.class);
        JobSteps.tap(accept.get(), R.id.simple_friend_group_view);
        // Peeked so it stays queued; back() later returns the chosen category through it.
        Intent pick = shadowOf(accept.get()).peekNextStartedActivityForResult().intent;
        ActivityController<SelectCategory1> select = JobSteps.open(accept, SelectCategory1.class);
        JobSteps.tap(select.get(), R.id.select_category_add_btn);
        JobSteps.type(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_edit_text_editer), "同事");
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_edit_text_sure_btn));
        // The new category shows in the picker only after the server answers.
        StandinHelper.waitFor(() -> JobSteps.find(select.get().findViewById(R.id.select_group_listview), "同事") != null, 20000);
        JobSteps.tap(select.get(), R.id.header_right_iv);
        back(select, accept, pick);
        // The accept screen now shows the category returned by the picker.
        assertEquals("同事", ((TextView) accept.get().findViewById(R.id.simple_friend_group_view).findViewById(R.id.settings_item_desc_tv)).getText().toString());
        JobSteps.tap(accept.get(), R.id.header_right_iv);
        // After the accept is sent, its screen is closed and the notification list brought back
        // before waiting for the toast.
        accept.pause().stop().destroy();
        notify.restart().resume();
        StandinHelper.waitFor(() -> "添加好友成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // members() joins the nicknames in the named category as the server holds them, so
        // contains checks membership for the accepting user.
        StandinHelper.waitFor(() -> members("13522000053", "同事").contains("小吴"), 20000);
        // The requester's side gets the new friend in its default category.
        assertTrue(members("13522000051", "我的好友").contains("小孙"));

        JobSteps.tap(row(list, "小郑").findViewById(R.id.notification_msg_listitem_agree_btn));
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_added_reject_btn));
        // Refusing pushes notify_refuse_add_friend to the requester.
        StandinHelper.waitFor(() -> pushed("13522000052", "notify_refuse_add_friend"), 20000);
        // A null category spans all of the user's categories: the accepted requester is a friend
        // and the refused one is not.
        assertTrue(members("13522000053", null).contains("小吴") && !members("13522000053", null).contains("小郑"));
    }

    /** Categories: create one from the tab's menu, rename it, move a friend into it, delete it (the friend goes back). */
    @Test
    public void categories() throws Exception {
        // The first pair is the friend and the second the user. Returns with the contacts page
        // open and the friend shown.
        ActivityController<HomeTabsActivity> home = friendsThenLogIn("13522000041", "小冯", "13522000042", "小陈");
        View contacts = friends(home);
        JobSteps.contactsMenu(home, "联系人", "创建分组");
        JobSteps.type(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_edit_text_editer), "同学");
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_edit_text_sure_btn));
        // The new category appears in the list once the server has created it.
        StandinHelper.waitFor(() -> JobSteps.find(contacts, "同学") != null, 20000);

        JobSteps.longPress(JobSteps.find(contacts, "同学"));
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv), "重命名分组");
        JobSteps.type(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_edit_text_editer), "大学同学");
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_edit_text_sure_btn));
        StandinHelper.waitFor(() -> JobSteps.find(contacts, "大学同学") != null, 20000);

        if (JobSteps.find(contacts, "小冯") == null) JobSteps.tap(contacts, "我的好友");   // the category opens
        JobSteps.longPress(JobSteps.find(contacts, "小冯"));
        JobSteps.tap(menuRow(1));   // the person menu's second row: move to a category (its word is blank in the code)
        Intent pick = shadowOf(home.get()).peekNextStartedActivityForResult().intent;
        ActivityController<SelectCategory> select = JobSteps.open(home, SelectCategory.class);
        // Picks the renamed category, confirms in the header and then in the dialog.
        JobSteps.tap(select.get().findViewById(R.id.select_group_listview), "大学同学");
        JobSteps.tap(select.get(), R.id.header_right_iv);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        back(select, home, pick);
        // back() delivers the pick, and the move then shows in the friend's categories on the
        // server.
        StandinHelper.waitFor(() -> members("13522000042", "大学同学").contains("小冯"), 20000);

        JobSteps.longPress(JobSteps.find(contacts, "大学同学"));
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv), "删除分组");
        StandinHelper.waitFor(() -> JobSteps.find(contacts, "大学同学") == null, 20000);
        // With the category deleted, the friend is found again in the default category.
        assertTrue(members("13522000042", "我的好友").contains("小冯"));
    }

    /** The person menu of the contacts list: a remark, then deleting the friend. */
    @Test
    public void remarkAndDeleteFriend() throws Exception {
        ActivityController<HomeTabsActivity> home = friendsThenLogIn("13522000061", "小褚", "13522000062", "小卫");
        View contacts = friends(home);
        JobSteps.longPress(JobSteps.find(contacts, "小褚"));
        JobSteps.tap(menuRow(0));   // the first row: remark (its word is blank in the code)
        JobSteps.type(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_edit_text_editer), "老褚");
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_edit_text_sure_btn));
        StandinHelper.waitFor(() -> JobSteps.find(contacts, "老褚") != null, 20000);
        assertEquals("更新备注成功", ShadowToast.getTextOfLatestToast());
        // The remark is stored on the server in the contacts of the user who set it.
        assertTrue(new JSONObject(StandinHelper.asUser("13522000062", "api.initSysHandler.contacts_sync", "{}")).toString().contains("\"remark\":\"老褚\""));

        JobSteps.longPress(JobSteps.find(contacts, "老褚"));
        JobSteps.tap(menuRow(2));   // the third row: delete
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        StandinHelper.waitFor(() -> JobSteps.find(contacts, "老褚") == null, 20000);
        // Deleting also clears the other side: across all its categories, the friend's contacts
        // hold no nickname.
        assertTrue(members("13522000061", null).isEmpty());
    }

    /** From the person detail a mobile call: the call menu's 说明, then 手机电话; the call is recorded and listed in the call records. */
    @Test
    public void callFromDetail() throws Exception {
        JobSteps.createAccount("13522000071", "小蒋", "abc123").pause().stop().destroy();
        ActivityController<LoginActivity> login = JobSteps.createAccount("13522000072", "小沈", "abc123");
        befriend("13522000071", "13522000072");
        organisation("13522000072", "志愿者协会", "13522000071");   // its manager sees the members' phones
        ActivityController<HomeTabsActivity> home = contactsAfterLogIn(login, "小蒋");
        // Taps the row's side icon rather than the row itself, which opens the person detail.
        JobSteps.tap(row(JobSteps.find(friends(home), "小蒋")).findViewById(R.id.expand_list_view_item_sub_iv));
        ActivityController<NewPersonDetailActivity> detail = JobSteps.open(home, NewPersonDetailActivity.class);

        JobSteps.tap(detail.get(), R.id.person_detail_call_btn);
        // The call menu's explanation button opens the call profile screen.
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_btn));
        ActivityController<PhoneCallProfileActivity> profile = JobSteps.open(detail, PhoneCallProfileActivity.class);
        assertTrue(profile.get().findViewById(R.id.profile_phone_view).isShown());
        // Back press finishes the profile. It is then destroyed and the detail restarted, so the
        // call menu dialog can be used again.
        profile.get().onBackPressed();
        profile.pause().stop().destroy();
        detail.restart().resume();

        // Granted before picking the mobile call, so the app can start ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv), "手机电话");
        // The call intent targets the friend's number, and the server then pushes the call notice
        // to him.
        Intent call = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(call.getData().toString().contains("13522000071"));
        StandinHelper.waitFor(() -> pushed("13522000071", "notify_mobile_phone_call_msg"), 20000);

        // Leaves the detail and returns to the home tabs' sessions page, where a call-records row
        // appears.
        detail.pause().stop().destroy();
        home.restart().resume();
        JobSteps.tab(home, 1);
        View sessions = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[1]).getView();
        StandinHelper.waitFor(() -> JobSteps.find(sessions, "通话记录") != null, 20000);
        JobSteps.tap(sessions, "通话记录");
        ActivityController<CallRecordsActivity> records = JobSteps.open(home, CallRecordsActivity.class);
        // Each record row reads as the callee's name, " - " and the call kind.
        assertTrue(JobSteps.find(records.get().findViewById(R.id.call_record_listview), "小蒋 - 手机电话") != null);
    }

    /** A friend calls while the app is in the background: the call reminder screen shows, and closes on its button. */
    @Test
    public void incomingCallReminder() throws Exception {
        JobSteps.createAccount("13522000091", "小杨", "abc123").pause().stop().destroy();
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13522000092", "小朱", "abc123");
        home.pause().stop();   // the user leaves the app; the device reports it in the background
        // Robolectric's process list is replaced with one entry for this app at background
        // importance, which the app sees when it checks its own state.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        // The caller's app announces the call through the server, and the user's app receives it
        // as a push.
        StandinHelper.asUser("13522000091", "api.phoneHandler.mobilePhoneCallNotify", new JSONObject().put("opt_uid", uid("13522000092"))
                .put("text", "小杨\n将向您拨打手机电话").put("enter_id", "").put("enter_name", "").put("enter_type", 0).toString());   // from the caller's app
        // A one-element array lets the lambda keep the intent it found. Each poll takes the next
        // started intent, so intents without a component are consumed and skipped.
        Intent[] started = new Intent[1];
        StandinHelper.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && started[0].getComponent() != null, 20000);
        assertEquals(MobilePhoneCallingActivity.class.getName(), started[0].getComponent().getClassName());
        // The reminder is built from the very intent the app started, so its extras fill the
        // content text.
        ActivityController<MobilePhoneCallingActivity> reminder = Robolectric.buildActivity(MobilePhoneCallingActivity.class, started[0]).setup();
        assertEquals("小杨\n将向您拨打手机电话", ((TextView) reminder.get().findViewById(R.id.mobile_activity_content)).getText().toString());
        JobSteps.tap(reminder.get(), R.id.mobile_activity_close_btn);
        // The close button finishes the reminder.
        assertTrue(reminder.get().isFinishing());
    }

    /** From the user's organisations (微邦通讯录): a member who is no friend yet is picked and gets the request. */
    @Test
    public void addByWeibangContact() throws Exception {
        JobSteps.createAccount("13522000031", "小秦", "abc123").pause().stop().destroy();
        ActivityController<LoginActivity> login = JobSteps.createAccount("13522000032", "小尤", "abc123");
        // The user becomes a member of the other account's organisation without being its friend.
        organisation("13522000031", "读书会", "13522000032");
        ActivityController<HomeTabsActivity> home = contactsAfterLogIn(login, null);
        JobSteps.contactsMenu(home, "联系人", "添加好友");
        ActivityController<AddMainActivity> add = JobSteps.open(home, AddMainActivity.class);
        JobSteps.tap(add.get(), R.id.add_main_by_weibang_contacts);
        ActivityController<AddByWeibangContact> pick = JobSteps.open(add, AddByWeibangContact.class);
        View pager = pick.get().findViewById(R.id.select_contact_pager);
        StandinHelper.waitFor(() -> JobSteps.find(pager, "小秦") != null, 20000);   // the organisation's page, its members
        // row(View) climbs to the nearest child of an AdapterView, and the checkbox in it is
        // ticked.
        JobSteps.tap(row(JobSteps.find(pager, "小秦")).findViewById(R.id.org_listview_item_cb));
        JobSteps.tap(pick.get(), R.id.header_right_iv);
        sendRequest(JobSteps.open(pick, AddFriendSimpleActivity.class));
        assertEquals("小尤", request("13522000031").getJSONObject("userinfo").getString("nickname"));
    }

    /** An organisation's manager: its menu's 群发消息 (multiple select), a member picked, a text sent to each. */
    @Test
    public void massMessage() throws Exception {
        JobSteps.createAccount("13522000081", "小韩", "abc123").pause().stop().destroy();
        ActivityController<LoginActivity> login = JobSteps.createAccount("13522000082", "小杨", "abc123");
        organisation("13522000082", "合唱团", "13522000081");
        ActivityController<HomeTabsActivity> home = contactsAfterLogIn(login, null);
        // Switches the contacts tab to its 组织 page and waits until the organisation appears.
        JobSteps.tap(contacts(home), "组织");
        StandinHelper.waitFor(() -> JobSteps.find(contacts(home), "合唱团") != null, 20000);
        // Long-pressing the organisation opens its menu.
        JobSteps.longPress(JobSteps.find(contacts(home), "合唱团"));
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv), "群发消息");
        ActivityController<MultipleSelectContactsActivity> select = JobSteps.open(home, MultipleSelectContactsActivity.class);
        ListView members = (ListView) select.get().findViewById(R.id.multiple_select_list_view);
        StandinHelper.waitFor(() -> JobSteps.find(members, "小韩") != null, 20000);
        JobSteps.tap(JobSteps.find(members, "小韩"));
        JobSteps.type(select.get(), R.id.session_detail_edit_text, "周六排练");
        JobSteps.tap(select.get(), R.id.session_detail_send_btn_iv);
        // The toast counts the members the text went to.
        assertEquals("消息已发送给1人", ShadowToast.getTextOfLatestToast());
        // asUser returns the reply as a string, so contains checks that the member's one-to-one
        // list with the manager holds the text.
        StandinHelper.waitFor(() -> StandinHelper.asUser("13522000081", "api.msgHandler.get_o2o_msg_list_by_page",
                new JSONObject().put("opt_uid", uid("13522000082")).toString()).contains("周六排练"), 20000);

        JobSteps.tap(JobSteps.find(members, "小韩"));   // unpicked; all picked with the select-all box instead
        JobSteps.tap(select.get(), R.id.multiple_all_select_check_box);
        JobSteps.type(select.get(), R.id.session_detail_edit_text, "周日演出");
        JobSteps.tap(select.get(), R.id.session_detail_send_btn_iv);
        assertEquals("消息已发送给2人", ShadowToast.getTextOfLatestToast());   // both rows: 小韩 and the manager himself
        StandinHelper.waitFor(() -> StandinHelper.asUser("13522000081", "api.msgHandler.get_o2o_msg_list_by_page",
                new JSONObject().put("opt_uid", uid("13522000082")).toString()).contains("周日演出"), 20000);
    }

    /** Common contacts: a chat opened makes the friend one; the home page's 联系人 section, its 更多, the list, a chat from it. */
    @Test
    public void commonContacts() throws Exception {
        ActivityController<HomeTabsActivity> home = friendsThenLogIn("13522000101", "小许", "13522000102", "小何");
        // Storage permissions are granted before the chat opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        JobSteps.tap(friends(home), "小许");
        ActivityController<O2OSessionActivity1> chat = JobSteps.open(home, O2OSessionActivity1.class);
        // Opening the chat once and leaving it makes the friend a common contact.
        chat.get().onBackPressed();
        chat.pause().stop().destroy();
        home.restart().resume();

        JobSteps.tab(home, 0);
        View common = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[0]).getView();
        StandinHelper.waitFor(() -> JobSteps.find(common, "小许") != null, 20000);
        // The parent of the 联系人 heading holds the arrow that opens the full list.
        JobSteps.tap(((View) JobSteps.find(common, "联系人").getParent()).findViewById(R.id.horizontal_view_arrow));
        ActivityController<CommonUserListActivity> list = JobSteps.open(home, CommonUserListActivity.class);
        JobSteps.tap(list.get().findViewById(R.id.list_view), "小许");
        // The chat opened from the list is for the friend, whose uid is carried in this extra.
        assertEquals(uid("13522000101"), JobSteps.open(list, O2OSessionActivity1.class).get().getIntent().getStringExtra("gbdjek.intent.action.USER_ID"));
    }

    /** A new organisation's custom information (AddExtendActivity): the creator's 添加自定义信息, name and value, OK; the item shows in the creator. */
    @Test
    public void customInfoOfNewOrganisation() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13522000111", "小吕", "abc123");
        JobSteps.contactsMenu(home, "组织", "创建新组织");
        ActivityController<OrgCreatorActivity> creator = JobSteps.open(home, OrgCreatorActivity.class);
        // Finds the entry by its text anywhere in the content view.
        JobSteps.tap(creator.get().findViewById(android.R.id.content), "添加自定义信息");
        Intent request = shadowOf(creator.get()).peekNextStartedActivityForResult().intent;
        ActivityController<AddExtendActivity> extend = JobSteps.open(creator, AddExtendActivity.class);
        JobSteps.type(extend.get(), R.id.add_org_info_name, "成立时间");
        JobSteps.type(extend.get(), R.id.add_org_info_value, "2020年");
        JobSteps.tap(extend.get(), R.id.header_right_iv);
        // back() hands the name and value to the creator screen.
        back(extend, creator, request);
        View items = creator.get().findViewById(R.id.org_creator_custom_info_layout);
        assertTrue(JobSteps.find(items, "成立时间") != null && JobSteps.find(items, "2020年") != null);
    }

    /** A friend's message forwarded (SelectContactActivity): its menu's 转发, another friend picked on the 联系人 page, sent; he has it. */
    @Test
    public void forwardToFriend() throws Exception {
        JobSteps.createAccount("13522000121", "小邹", "abc123").pause().stop().destroy();
        JobSteps.createAccount("13522000122", "小喻", "abc123").pause().stop().destroy();
        ActivityController<LoginActivity> login = JobSteps.createAccount("13522000123", "小柏", "abc123");
        befriend("13522000121", "13522000123");
        befriend("13522000122", "13522000123");
        ActivityController<HomeTabsActivity> home = contactsAfterLogIn(login, "小邹");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        JobSteps.tap(friends(home), "小邹");
        ActivityController<O2OSessionActivity1> chat = JobSteps.open(home, O2OSessionActivity1.class);
        // The chat's message list, where the incoming message is awaited.
        View messages = chat.get().findViewById(R.id.ptr_recyclerView);
        String sender = uid("13522000121");
        // Waits until the local page info for this sender has a target id; the comment below gives
        // the reason.
        StandinHelper.waitFor(() -> !com.youth.weibang.def.MsgPageInfoDef.getDbMsgPageInfoDef(sender, com.youth.weibang.def.MsgPageInfoDef.PageType.O2O.ordinal()).getTargetId().isEmpty(), 20000);
        // into the open chat whose first load is in, so that no later load redraws the rows
        StandinHelper.asUser("13522000121", "api.msgHandler.send_msg_by_text", new JSONObject().put("opt_uid", uid("13522000123")).put("text", "明天开会").toString());
        StandinHelper.waitFor(() -> JobSteps.find(messages, "明天开会") != null, 20000);
        JobSteps.longPress(JobSteps.find(messages, "明天开会"));
        // The message's menu offers forwarding.
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv), "转发");

        ActivityController<SelectContactActivity> select = JobSteps.open(chat, SelectContactActivity.class);
        // Selects the indicator's 联系人 page; the page view itself is found by the same text used as
        // its tag.
        JobSteps.tap(select.get().findViewById(R.id.view_pager_indicator), "联系人");
        View page = select.get().findViewById(R.id.view_pager).findViewWithTag("联系人");
        StandinHelper.waitFor(() -> JobSteps.find(page, "小喻") != null, 20000);
        JobSteps.tap(row(JobSteps.find(page, "小喻")).findViewById(R.id.org_listview_item_cb));
        // The title counts the picked receivers.
        assertEquals("转发给(1)", ((TextView) select.get().findViewById(R.id.header_title)).getText().toString());
        JobSteps.tap(select.get(), R.id.header_right_iv);
        // On the server, the receiver's one-to-one list with the forwarding user contains the
        // text.
        StandinHelper.waitFor(() -> StandinHelper.asUser("13522000122", "api.msgHandler.get_o2o_msg_list_by_page",
                new JSONObject().put("opt_uid", uid("13522000123")).toString()).contains("明天开会"), 20000);
    }

    /** Nearby members: the discover tab's 附近的人 with the phone's position in a city where a friend's app has put him; the map's 列表. */
    @Test
    public void nearbyMembers() throws Exception {
        JobSteps.createAccount("13522000131", "小谢", "abc123").pause().stop().destroy();
        ActivityController<LoginActivity> login = JobSteps.createAccount("13522000132", "小潘", "abc123");
        befriend("13522000131", "13522000132");
        StandinHelper.asUser("13522000131", "api.mapHandler.update_user_city_pos", new JSONObject().put("lat", 39.92).put("lng", 116.41)
                .put("city_id", "131").put("city_name", "北京市").toString());   // his app reported where he is
        ActivityController<HomeTabsActivity> home = contactsAfterLogIn(login, "小谢");
        // Location permissions are granted before the map asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        BDLocation here = new BDLocation();   // the phone's own position
        here.setLocType(BDLocation.TypeNetWorkLocation);
        here.setLatitude(39.91);
        here.setLongitude(116.40);
        here.setCityCode("131");
        here.setCity("北京市");
        // LocationClient reports this position until tearDown clears it.
        LocationClient.setTestLocation(here);

        JobSteps.openApp(home, "附近的人");
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");   // the app asks before using the position
        ActivityController<FriendMapActivity1> map = JobSteps.open(home, FriendMapActivity1.class);
        MapView mapView = (MapView) map.get().findViewById(R.id.activity_map_view);
        StandinHelper.waitFor(() -> !mapView.getMap().getMarkersInBounds().isEmpty(), 20000);   // the friend's marker
        // The map's list button opens the nearby members screen.
        JobSteps.tap(map.get(), R.id.map_list_btn);
        ActivityController<NearlyMemberActivity> nearby = JobSteps.open(map, NearlyMemberActivity.class);
        StandinHelper.waitFor(() -> JobSteps.find(nearby.get().findViewById(R.id.view_pager), "小谢") != null, 20000);
        // The friend is still listed after switching to the 好友 page.
        JobSteps.tap(nearby.get().findViewById(R.id.view_pager_indicator), "好友");
        assertTrue(JobSteps.find(nearby.get().findViewById(R.id.view_pager), "小谢") != null);
    }

    /** The request screen's 发送 and the confirm dialog; the screen closes on the server's answer. */
    private static void sendRequest(ActivityController<AddFriendSimpleActivity> request) throws Exception {
        // The header's text button sends the request, and a dialog then asks to confirm.
        JobSteps.tap(request.get(), R.id.header_right_text);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        // Polls isFinishing through a method reference until the server's answer closes the
        // screen.
        StandinHelper.waitFor(request.get()::isFinishing, 20000);
        assertEquals("发送邀请成功", ShadowToast.getTextOfLatestToast());
    }

    /** The last friend request waiting in this user's push box. */
    private static JSONObject request(String phone) throws Exception {
        // The unread system pushes in the user's push box.
        JSONArray pushes = new JSONObject(StandinHelper.asUser(phone, "api.systemHandler.getPushBox", "{}"))
                .getJSONObject("data").getJSONObject("push_box").getJSONObject("system").getJSONArray("unread_list");
        JSONObject found = null;
        for (int i = 0; i < pushes.length(); i++) {
            // Each match overwrites found, so the last friend request in the list is returned.
            // With none, the assertion fails and names the phone.
            if ("notify_add_friend".equals(pushes.getJSONObject(i).getString("type"))) found = pushes.getJSONObject(i).getJSONObject("content");
        }
        assertTrue("no friend request for " + phone, found != null);
        return found;
    }

    /** Both accounts, the friend's request and the user's acceptance made from their own apps; then the user logs in and opens the contacts tab. */
    private static ActivityController<HomeTabsActivity> friendsThenLogIn(String friendPhone, String friendNick, String phone, String nick) throws Exception {
        // The friend's account is made and its screens destroyed; the user's login screen is kept
        // for contactsAfterLogIn.
        JobSteps.createAccount(friendPhone, friendNick, "abc123").pause().stop().destroy();
        ActivityController<LoginActivity> login = JobSteps.createAccount(phone, nick, "abc123");
        befriend(friendPhone, phone);
        return contactsAfterLogIn(login, friendNick);
    }

    /** The friend's request and the user's acceptance, each from his own app. */
    private static void befriend(String friendPhone, String phone) throws Exception {
        String msgId = requestFrom(friendPhone, phone);
        // Accepts by the request's msg_id from the user's own side, with an empty remark.
        StandinHelper.asUser(phone, "api.friendsHandler.agree_add_by_friend_by_safe", new JSONObject().put("msg_id", msgId).put("remark", "").toString());
    }

    /** An organisation the owner creates from his app, with the others added to it. */
    private static void organisation(String ownerPhone, String name, String... memberPhones) throws Exception {
        // The reply's data gives the new org_id, used below to add the members.
        String orgId = new JSONObject(StandinHelper.asUser(ownerPhone, "api.orgHandler.create_org", new JSONObject().put("org_name", name).toString()))
                .getJSONObject("data").getString("org_id");
        JSONArray uids = new JSONArray();
        // uid() costs one server call for each member.
        for (String phone : memberPhones) uids.put(uid(phone));
        StandinHelper.asUser(ownerPhone, "api.orgHandler.add_org_users_by_uids", new JSONObject().put("org_id", orgId).put("uids", uids).toString());
    }

    /** The login screen's button, the first-login screen, the home tabs; the contacts tab's 联系人 page, showing this friend (null: none). */
    private static ActivityController<HomeTabsActivity> contactsAfterLogIn(ActivityController<LoginActivity> login, String friend) throws Exception {
        // Logs in from the waiting login screen; tab index 2 is the contacts tab.
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(login);
        JobSteps.tab(home, 2);
        JobSteps.tap(contacts(home), "联系人");
        // Waits for the friend only when a name is given; with null it returns at once.
        if (friend != null) StandinHelper.waitFor(() -> JobSteps.find(friends(home), friend) != null, 20000);
        return home;
    }

    private static String uid(String phone) throws Exception {
        // Asks the server for the user's own detail and reads the uid from it.
        return new JSONObject(StandinHelper.asUser(phone, "api.systemHandler.getUserDetail", "{}")).getJSONObject("data").getJSONObject("user_info").getString("uid");
    }

    private static View contacts(ActivityController<HomeTabsActivity> home) {
        // The contacts tab's page is the fragment tagged TAB_IDS[2].
        return home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[2]).getView();
    }

    /** The contacts tab's 联系人 page: the categories and their friends. */
    private static View friends(ActivityController<HomeTabsActivity> home) {
        return contacts(home).findViewWithTag("联系人");
    }

    /** A friend request sent from the other user's own app; its msg_id. */
    private static String requestFrom(String fromPhone, String toPhone) throws Exception {
        String to = uid(toPhone);
        // Returns the reply's msg_id, which befriend uses to accept.
        return new JSONObject(StandinHelper.asUser(fromPhone, "api.friendsHandler.add_friend", new JSONObject().put("opt_uid", to).put("text", "你好").toString()))
                .getJSONObject("data").getString("msg_id");
    }

    /** The nicknames of the user's friends in the category with this name (any category: null), as the stand-in holds them. */
    private static String members(String phone, String category) throws Exception {
        // group_list from contacts sync has one entry per category, each with its user_list.
        JSONArray cats = new JSONObject(StandinHelper.asUser(phone, "api.initSysHandler.contacts_sync", "{}")).getJSONObject("data").getJSONArray("group_list");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < cats.length(); i++) {
            if (category != null && !category.equals(cats.getJSONObject(i).getString("group_name"))) continue;
            JSONArray users = cats.getJSONObject(i).getJSONArray("user_list");
            // Each nickname is followed by a space; with no friends the result is the empty
            // string.
            for (int j = 0; j < users.length(); j++) names.append(users.getJSONObject(j).getString("nickname")).append(' ');
        }
        return names.toString();
    }

    private static boolean pushed(String phone, String type) throws Exception {
        // Looks for the type as raw text in the reply rather than parsing the JSON.
        return StandinHelper.asUser(phone, "api.systemHandler.getPushBox", "{}").contains("\"type\":\"" + type + "\"");
    }

    /** The list row that shows this text. */
    private static View row(ListView list, String text) {
        // Climbs parents from the found text until the list itself is the parent.
        View v = JobSteps.find(list, text);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** The list row that holds this view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
        // Reached at the first ancestor whose parent is any AdapterView, such as a ListView or
        // another adapter-backed view.
        return v;
    }

    /** The row at this position of the list dialog last shown. */
    private static View menuRow(int position) {
        // Runs pending main-looper work so the dialog's list has laid out its rows before a row is
        // read by position.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv)).getChildAt(position);
    }

    /** The picker closes with its result, which goes back to the screen that asked for it. */
    private static void back(ActivityController<?> picker, ActivityController<?> to, Intent request) {
        // Runs pending main-looper work so the picker's finish has been processed before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.get().isFinishing());
        // The picker is destroyed and the caller restarted before the result arrives and the
        // caller resumes. This is the order Android uses when a started activity returns.
        picker.pause().stop().destroy();
        to.restart();
        shadowOf(to.get()).receiveResult(request, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        to.resume();
    }

    /** The phone's contacts provider: the contacts put in it, one row per number, as the phone's own provider answers. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Rows are kept in insertion order, and a row's _ID is its position plus one.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the requested columns. Selection, arguments and sort order
            // are ignored, so every row is returned.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                // A column not put in a row comes back null.
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            // The first insert gets _ID 1 and a URI ending in /1, the second gets 2, and so on.
            row.put(ContactsContract.CommonDataKinds.Phone._ID, rows.size() + 1);
            rows.add(row);
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is ever deleted or updated; both methods report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
