/*
 * Robolectric tests that drive the app's group screens as a user would, then check both what the
 * screens show and what the server returns from its JSON API. Each test builds its starting state
 * through the helpers near the end: a group of one's own, a group with a member, or membership in
 * someone else's group. It then walks from the contacts tab to the group's session and detail
 * screens. Results between activities are passed by hand: the child is destroyed, the caller
 * restarted and given the result through receiveResult, then resumed. Slow effects are polled with
 * StandinHelper.waitFor and a millisecond timeout. No phone number is shared between tests, so one
 * test's accounts and groups never appear in another's lists.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.library.zxing.CaptureActivity;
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

/** Groups: create one with a member and its avatar, its detail, chat, rename, members and kick, invite, QR code, quit, the avatar from the album. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class GroupTest {

    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
        // ACRA's error reporter is switched off before every test, so it does not act on the app's
        // errors during the run.
        ACRA.getErrorReporter().setEnabled(false);
    }

    @Test
    public void createGroupWithMember() throws Exception {
        // groupWithMember takes the member's phone first and the owner's second, so the later
        // server check as the second phone reads the owner's view.
        ActivityController<HomeTabsActivity> home = groupWithMember("13524000011", "13524000012", "读书会");
        ContactsFragment contacts = groupPage(home);
        assertEquals("读书会", ((GroupListDef) contacts.groupAdapter.getGroup(0)).getGroupName());
        // Member rows appear after the group row, so this polls. groupPage is called again on each
        // poll because the home screen can switch tabs while data arrives.
        StandinHelper.waitFor(() -> texts(groupPage(home).groupListView).contains("小兰"), 5000);
        String shown = texts(contacts.groupListView);   // the group's row and its members' rows
        assertTrue(shown, shown.startsWith("读书会\n") && shown.contains("小兰") && shown.contains("小华"));
        // Child 0 of the list is the group's own row, which holds the count view.
        TextView count = (TextView) contacts.groupListView.getChildAt(0).findViewById(R.id.expand_list_view_item_org_count_tv);
        assertEquals("2", count.getText().toString());   // both members, the other one offline (online status hidden: the total only)

        // The detail screen is reached through the session screen's header button. Its member
        // count fills in only after its data loads, hence the 20 s wait.
        GroupDetailActivity detail = detail(home).get();
        StandinHelper.waitFor(() -> "2人".equals(((TextView) detail.findViewById(R.id.group_info_user_count_tv)).getText().toString()), 20000);
        assertEquals("读书会", ((TextView) detail.findViewById(R.id.group_info_org_name_tv)).getText().toString().trim());
        JSONObject qun = qun("13524000012", "读书会");
        assertEquals(2, qun.getJSONArray("user_list").length());
        assertTrue(qun.getString("avatar"), qun.getString("avatar").contains("/res/"));   // the random avatar the server gave at creation
    }

    @Test
    public void groupChat() throws Exception {
        // In this test the first phone is the member who sends the message, and the second is the
        // owner, whose sync supplies the qid.
        ActivityController<HomeTabsActivity> home = groupWithMember("13524000013", "13524000014", "球友群");
        ActivityController<GroupSessionActivity> session = session(home);
        JobSteps.type(session.get(), R.id.input_et, "周六打球");
        JobSteps.tap(session.get(), R.id.input_text_tv);

        RecyclerView list = (RecyclerView) session.get().findViewById(R.id.ptr_recyclerView);
        StandinHelper.waitFor(() -> texts(list).contains("周六打球"), 20000);
        String qid = qun("13524000014", "球友群").getString("qid");
        // A one-slot array lets the lambda hand the last fetched list out to the assertion below.
        JSONArray[] msgs = new JSONArray[1];
        // This polls as the sender until the server's page holds exactly one message. A count of
        // exactly one also means the message was not stored twice.
        StandinHelper.waitFor(() -> (msgs[0] = call("13524000013", "api.msgHandler.get_qun_msg_list_by_page", "{qid:'" + qid + "'}")
                .getJSONObject("data").getJSONArray("msg_list")).length() == 1, 20000);   // the message on the server, not only the one shown while it is sent
        assertEquals("周六打球", msgs[0].getJSONObject(0).getString("content"));
    }

    @Test
    public void emptyGroupName() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13524000021", "小林", "abc123");
        // With an empty name, createGroup opens no input screen, so the name field stays blank
        // when OK is tapped.
        ActivityController<GroupCreateActivity> create = createGroup(home, "");
        JobSteps.tap(create.get(), R.id.header_right_iv);
        assertEquals("请输入您要创建的群名称", ShadowToast.getTextOfLatestToast());
        // The create screen must stay open after the warning toast, so the user can still enter a
        // name.
        assertFalse(create.get().isFinishing());
    }

    @Test
    public void renameGroup() throws Exception {
        ActivityController<GroupDetailActivity> detail = detail(ownGroup("13524000031", "登山队"));
        JobSteps.tap(detail.get(), R.id.group_info_org_name_tv);   // the owner's name, with its pen
        // The request is only peeked and not taken, so JobSteps.open can still find it. A copy is
        // kept to answer later through receiveResult.
        Intent request = shadowOf(detail.get()).peekNextStartedActivity();
        ActivityController<InputActivity> input = JobSteps.open(detail, InputActivity.class);
        JobSteps.type(input.get(), R.id.settings_modify_et, "登山俱乐部");
        JobSteps.tap(input.get(), R.id.header_right_iv);
        // dialog() reads the newest dialog each time, so the second tap lands on the confirmation
        // that appears after the first is accepted.
        JobSteps.tap(dialog(), "确定");   // 确定将本群名称修改为:登山俱乐部
        JobSteps.tap(dialog(), "确定");   // once more
        assertTrue(input.get().isFinishing());
        // The input screen is torn down before the detail screen restarts and gets its result, the
        // same order the input helper uses.
        input.pause().stop().destroy();
        detail.restart();
        shadowOf(detail.get()).receiveResult(request, shadowOf(input.get()).getResultCode(), shadowOf(input.get()).getResultIntent());
        detail.resume();
        // qun returns null until the server's sync lists the group under its new name.
        StandinHelper.waitFor(() -> qun("13524000031", "登山俱乐部") != null, 20000);
        StandinHelper.waitFor(() -> ((TextView) detail.get().findViewById(R.id.group_info_org_name_tv)).getText().toString().trim().equals("登山俱乐部"), 20000);
    }

    @Test
    public void kickMember() throws Exception {
        // The first phone is the member who is removed and the second is the owner who removes
        // them.
        ActivityController<GroupDetailActivity> detail = detail(groupWithMember("13524000041", "13524000042", "合唱团"));
        StandinHelper.waitFor(() -> "2人".equals(((TextView) detail.get().findViewById(R.id.group_info_user_count_tv)).getText().toString()), 20000);
        JobSteps.tap(detail.get().findViewById(R.id.group_info_user_count_layout), "群成员");
        ActivityController<GroupManageMemberActivity> members = JobSteps.open(detail, GroupManageMemberActivity.class);
        View list = members.get().findViewById(R.id.group_manage_member_lv);
        assertTrue(texts(list), texts(list).contains("小华") && texts(list).contains("小兰"));
        // The tap is on the first 移除 text found in the member list. After it, the list and the
        // toast show that the member row was the one removed.
        JobSteps.tap(list, "移除");
        JobSteps.tap(dialog(), "确定");
        StandinHelper.waitFor(() -> "移除群成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertFalse(texts(list), texts(list).contains("小兰"));
        // The owner now sees one member, while the removed member's own sync no longer lists the
        // group at all.
        assertEquals(1, qun("13524000042", "合唱团").getJSONArray("user_list").length());
        assertEquals(null, qun("13524000041", "合唱团"));
    }

    @Test
    public void quitGroup() throws Exception {
        // The first phone is the member who quits. The owner and the invite are set up through the
        // API before the member logs in.
        ActivityController<HomeTabsActivity> home = memberOfGroup("13524000051", "13524000052", "摄影群");
        ActivityController<GroupDetailActivity> detail = detail(home);
        JobSteps.tap(detail.get().findViewById(R.id.group_detail_scollview), "退出该群");
        JobSteps.tap(dialog(), "确定");
        StandinHelper.waitFor(() -> "已退出该群".equals(ShadowToast.getTextOfLatestToast()), 20000);
        // After a successful quit the detail screen closes itself.
        assertTrue(detail.get().isFinishing());
        assertEquals(null, qun("13524000051", "摄影群"));
        assertEquals(1, qun("13524000052", "摄影群").getJSONArray("user_list").length());
    }

    @Test
    public void groupQrCode() throws Exception {
        ActivityController<HomeTabsActivity> home = ownGroup("13524000061", "骑行群");
        // This permission is granted before the detail screen opens its QR pages.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ActivityController<GroupDetailActivity> detail = detail(home);
        JobSteps.tap(detail.get().findViewById(R.id.group_detail_scollview), "群二维码");
        ActivityController<GroupDetailCodeActivity> settings = JobSteps.open(detail, GroupDetailCodeActivity.class);
        // The deadline is wall-clock time 1.5 s ahead. Polling until it passes gives the settings
        // screen time to receive its state before the switch is flipped.
        long loaded = System.currentTimeMillis() + 1500;
        StandinHelper.waitFor(() -> System.currentTimeMillis() > loaded, 5000);   // the user looks at the screen while its settings come in
        // flip sends a real touch down and up, so the switch's own touch handling runs and not
        // just its click listener.
        flip(settings.get().findViewById(R.id.group_info_setting_qrcode_switch_cb));
        // joining by the code needs the owner's yes, then he changes his mind
        NoticeTest.Replies validation = new NoticeTest.Replies(WbEvent.ActionType.WB_SET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API);
        // Each press of the confirm button should send one set request. The waits below check that
        // the reply count grows by exactly one per press.
        flip(settings.get().findViewById(R.id.group_code_confirm_button));
        StandinHelper.waitFor(() -> validation.count >= 1, 20000);
        flip(settings.get().findViewById(R.id.group_code_confirm_button));
        StandinHelper.waitFor(() -> validation.count >= 2, 20000);
        String group = "{qid:'" + qun("13524000061", "骑行群").getString("qid") + "'}";
        // After two flips, on and then off, the server reports the validation setting as 0.
        assertEquals(0, call("13524000061", "api.orgSysHandler.getScanQunQRCodeJoinQunValidateOpenClose", group).getJSONObject("data").getInt("scan_qun_qr_code_join_qun_validate_open_close"));
        assertEquals(2, validation.count);   // one event a reply
        // A second counter, this time for the read-back event. Opening the create screen must
        // raise it exactly once.
        NoticeTest.Replies status = new NoticeTest.Replies(WbEvent.ActionType.WB_GET_SCAN_QUN_QR_CODE_JOIN_QUN_VALIDATE_OPEN_CLOSE_API);
        JobSteps.tap(settings.get().findViewById(R.id.group_info_create_qrcode_layout), "创建群二维码");
        ActivityController<OrgQRSettingActivity> create = JobSteps.open(settings, OrgQRSettingActivity.class);
        StandinHelper.waitFor(() -> status.count >= 1, 20000);
        assertEquals(1, status.count);
        // The validity period shown before building defaults to 永久有效.
        assertEquals("永久有效", ((TextView) create.get().findViewById(R.id.qrcode_set_priod_tv)).getText().toString());
        JobSteps.tap(create.get(), R.id.org_qrcode_build_btn);
        ActivityController<OrgQRCodeActivity> code = JobSteps.open(create, OrgQRCodeActivity.class);
        ImageView image = (ImageView) code.get().findViewById(R.id.org_qrcode_imageview);
        // The image view holds a BitmapDrawable only once the code has been generated, so this
        // waits for that.
        StandinHelper.waitFor(() -> image.getDrawable() instanceof BitmapDrawable, 20000);
        assertEquals("群组二维码创建成功", ShadowToast.getTextOfLatestToast());
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        String qid = qun("13524000061", "骑行群").getString("qid");
        // The bitmap on screen is decoded and its text sent to the scan API. The server must
        // resolve it to the action that enters the group's detail.
        assertEquals("EnterQunDetail", call("13524000061", "api.systemHandler.currencyScan", "{qr_code:'" + QrCodeDecoder.decode(shown) + "'}").getJSONObject("data").getString("action_type"));

        // a picture of the code, scanned from the sessions tab: the group's detail opens
        File picture = new File(code.get().getCacheDir(), "qun_qr.png");
        // The shown bitmap is saved as a PNG in the app's cache directory, so the scanner can
        // later read it as a picked picture.
        try (OutputStream out = new FileOutputStream(picture)) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The code screen is closed and the home screen brought back to the front before the scan
        // starts from the sessions tab.
        code.get().finish();
        code.pause().stop().destroy();
        home.restart().resume();
        JobSteps.tab(home, 1);
        // Tab 1's fragment is found by its tag. Its header's right button starts the scanner for a
        // result.
        JobSteps.tap(home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[1]).getView().findViewById(R.id.header_right_iv));
        // The scanner request is peeked so it stays for JobSteps.open, while a copy is kept to
        // route the scan's result back to home.
        Intent scanRequest = shadowOf(home.get()).peekNextStartedActivityForResult().intent;
        ActivityController<CaptureActivity> scan = JobSteps.open(home, CaptureActivity.class);
        // The scanner starts its own image pick for a result. Here it is taken off the queue and
        // answered with the saved file's Uri.
        Intent pick = shadowOf(scan.get()).getNextStartedActivityForResult().intent;
        shadowOf(scan.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        scan.pause().stop().destroy();
        home.restart();
        // The scan result is handed to home, which then starts the group's detail carrying the
        // decoded group id.
        shadowOf(home.get()).receiveResult(scanRequest, shadowOf(scan.get()).getResultCode(), shadowOf(scan.get()).getResultIntent());
        home.resume();
        assertEquals(qid, JobSteps.open(home, GroupDetailActivity.class).get().getIntent().getStringExtra("gbdjek.intent.action.GROUP_ID"));
    }

    @Test
    public void groupAvatarFromAlbum() throws Exception {
        ActivityController<HomeTabsActivity> home = ownGroup("13524000091", "钓鱼群");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The photo is written under the app's external pictures directory. mkdirs makes sure the
        // folder exists before the write.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File picture = new File(dir, "lake.png");   // a photo in the phone's album
        // A 64×64 ARGB bitmap filled with one colour is enough to be a valid PNG for the picker
        // and the upload.
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(android.graphics.Color.rgb(30, 120, 200));
        try (OutputStream out = new FileOutputStream(picture)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // ChatMediaTest.MediaProvider is registered under MediaStore's authority, and its picture
        // field is set to this file, so the picker's media list contains it.
        org.robolectric.Robolectric.setupContentProvider(ChatMediaTest.MediaProvider.class, android.provider.MediaStore.AUTHORITY).picture = picture;

        // The avatar the group had at creation is stored, so the loop below can tell when the
        // upload has replaced it.
        String given = qun("13524000091", "钓鱼群").getString("avatar");   // the random one it was given at creation
        ActivityController<GroupDetailActivity> detail = detail(home);
        JobSteps.tap(detail.get(), R.id.group_info_avatar_iv);
        JobSteps.tap(dialog(), "从相册中选择");   // 修改头像
        Intent request = shadowOf(detail.get()).peekNextStartedActivity();
        ActivityController<com.youth.weibang.library.matisse.MatisseActivity> picker = JobSteps.open(detail, com.youth.weibang.library.matisse.MatisseActivity.class);
        // The first cell of the picker's grid is tapped; the provider set above supplies it.
        JobSteps.tap(grid(picker.get().getWindow().getDecorView()).getChildAt(0));
        // The button reads 完成(1/1) only once one picture is selected.
        JobSteps.tap(picker.get().getWindow().getDecorView(), "完成(1/1)");
        StandinHelper.waitFor(picker.get()::isFinishing, 5000);
        picker.pause().stop().destroy();
        detail.restart();
        shadowOf(detail.get()).receiveResult(request, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        detail.resume();

        String[] avatar = new String[1];
        // This polls the server until the group's avatar URL differs from the one it had at
        // creation.
        StandinHelper.waitFor(() -> !(avatar[0] = qun("13524000091", "钓鱼群").getString("avatar")).equals(given), 20000);
        assertTrue(avatar[0], avatar[0].contains("/res/"));   // the uploaded photo
    }

    /** The picker's grid of pictures. */
    private static ViewGroup grid(View v) {
        // A depth-first search that returns the first GridView in child order, or null if there is
        // none. A child that contains one is searched a second time to return the match.
        if (v instanceof android.widget.GridView) return (ViewGroup) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (grid(((ViewGroup) v).getChildAt(i)) != null) return grid(((ViewGroup) v).getChildAt(i));
        return null;
    }

    @Test
    public void inviteFriend() throws Exception {
        // The friend's account is created first and its controller is destroyed at once. Later,
        // the friend acts only through API calls.
        JobSteps.createAccount("13524000082", "小周", "abc123").pause().stop().destroy();   // the friend's own phone
        ActivityController<HomeTabsActivity> home = ownGroup("13524000081", "桌游群");
        // the two became friends on their phones (the contacts' jobs): a request and its yes
        call("13524000081", "api.friendsHandler.add_friend", "{opt_uid:'" + uid("13524000082") + "', my_gid:'', remark:'', text:''}");
        call("13524000082", "api.friendsHandler.agree_add_by_friend_by_safe", "{msg_id:'" + lastPush("13524000082", "notify_add_friend") + "', remark:''}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        View friends = contacts(home).getView();
        // The 联系人 tab is tapped on every poll until the friend's row appears. The contact list
        // fills in after the friendship is synced.
        StandinHelper.waitFor(() -> {
            JobSteps.tap(friends, "联系人");
            return JobSteps.find(friends, "小周") != null;
        }, 20000);
        JobSteps.tap(friends, "小周");
        ActivityController<O2OSessionActivity1> chat = JobSteps.open(home, O2OSessionActivity1.class);
        JobSteps.tap(chat.get(), R.id.header_right_iv);
        // The header button opens a popup window. Its list is read from the application's latest
        // popup.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popmenu_lv);
        JobSteps.tap(menu.getChildAt(3));   // 查看个人资料, then the rows the code leaves without a title: messages, delete friend, invite to a group
        ActivityController<InviteToGroupActivity> invite = JobSteps.open(chat, InviteToGroupActivity.class);
        JobSteps.tap(invite.get().findViewById(R.id.list_view), "桌游群");
        JobSteps.tap(dialog(), "确定");   // 您确定邀请[小周 ]加入[桌游群]群吗？
        // The invite screen finishes only after the invite has been sent, and it then leaves the
        // success toast shown.
        StandinHelper.waitFor(invite.get()::isFinishing, 20000);
        assertEquals("邀请已发送，请等待对方同意", ShadowToast.getTextOfLatestToast());

        // the friend says yes on their phone and has the group
        assertEquals(200, call("13524000082", "api.qunHandler.agree_invite_user_to_qun_by_safe", "{msg_id:'" + lastPush("13524000082", "notify_invite_user_to_qun") + "'}").getInt("code"));
        assertEquals(2, qun("13524000082", "桌游群").getJSONArray("user_list").length());
    }

    private static String uid(String phone) throws Exception {
        // The uid is read from the user's own detail, fetched by calling the API as that phone.
        return call(phone, "api.systemHandler.getUserDetail", "{}").getJSONObject("data").getJSONObject("user_info").getString("uid");
    }

    /** A user's flip of a switch: a touch down and up on it, where it shows with a size. */
    private static void flip(View view) throws Exception {
        // Running the main looper's pending work first means layout and posted updates are done
        // before visibility and size are checked. A view with no size would receive the touch at a
        // useless point.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events carry the view's centre in screen coordinates, with down and event time
            // 0 and no meta state. The view is sent them directly instead of through its window.
            MotionEvent e = MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        // Advancing the looper by 500 ms runs handlers that the touch posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** A new user's login and a group of theirs with no one else, created from the contacts' group page (the add-members screen it opens, left). */
    private static ActivityController<HomeTabsActivity> ownGroup(String phone, String name) throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(phone, "小华", "abc123");
        ActivityController<GroupCreateActivity> create = createGroup(home, name);
        // Tapping OK creates the group and opens the add-members screen. Its back button leaves
        // the owner as the only member.
        JobSteps.tap(create.get(), R.id.header_right_iv);
        ActivityController<AddMainActivity> add = JobSteps.open(create, AddMainActivity.class);
        JobSteps.tap(add.get(), R.id.header_left_iv);
        add.pause().stop().destroy();
        home.restart().resume();
        // After coming back home, this waits until the group page lists exactly one group.
        StandinHelper.waitFor(() -> groupPage(home).groupAdapter.getGroupCount() == 1, 20000);
        return home;
    }

    /** The owner's account and group (made on their own phone), the user's account, the owner's invite and the user's yes; then the user's login. */
    private static ActivityController<HomeTabsActivity> memberOfGroup(String phone, String ownerPhone, String name) throws Exception {
        // The owner's controller is destroyed right away. From then on the owner acts only through
        // API calls.
        JobSteps.createAccount(ownerPhone, "群主", "abc123").pause().stop().destroy();
        // The member's LoginActivity controller is kept so that they log in only after joining.
        // Their group list then loads with the group already present.
        ActivityController<LoginActivity> login = JobSteps.createAccount(phone, "小兰", "abc123");
        // create_qun returns the new group's qid, which the invite call needs.
        String qid = call(ownerPhone, "api.qunHandler.create_qun", "{qun_name:'" + name + "'}").getJSONObject("data").getString("qid");
        call(ownerPhone, "api.qunHandler.invite_users_to_qun", "{qid:'" + qid + "', uids:['" + uid(phone) + "']}");
        // A code of 200 means the server accepted the member's answer to the invite.
        assertEquals(200, call(phone, "api.qunHandler.agree_invite_user_to_qun_by_safe", "{msg_id:'" + lastPush(phone, "notify_invite_user_to_qun") + "'}").getInt("code"));
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(login);
        StandinHelper.waitFor(() -> groupPage(home).groupAdapter.getGroupCount() == 1, 20000);
        return home;
    }

    /** A user's tap on the contacts' group row opens its messages; the header's detail button the group's detail. */
    private static ActivityController<GroupSessionActivity> session(ActivityController<HomeTabsActivity> home) throws Exception {
        // The group row must exist before its 发消息 text can be tapped.
        StandinHelper.waitFor(() -> groupPage(home).groupListView.getChildCount() > 0, 5000);
        // These permissions are granted before the session screen opens, since it can ask for
        // storage, audio and camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        JobSteps.tap(groupPage(home).groupListView.getChildAt(0), "发消息");
        return JobSteps.open(home, GroupSessionActivity.class);
    }

    private static ActivityController<GroupDetailActivity> detail(ActivityController<HomeTabsActivity> home) throws Exception {
        ActivityController<GroupSessionActivity> session = session(home);
        // The header's right button on the session screen opens the group's detail.
        JobSteps.tap(session.get(), R.id.header_right_iv);
        return JobSteps.open(session, GroupDetailActivity.class);
    }

    /** A second user's account, the first user's login, 创建群组 from the contacts' group page, the name, the member by phone, the member's yes. */
    private static ActivityController<HomeTabsActivity> groupWithMember(String memberPhone, String phone, String name) throws Exception {
        // The member's phone gets an account first, so the owner can invite that number by phone
        // below.
        JobSteps.createAccount(memberPhone, "小兰", "abc123").pause().stop().destroy();   // the member's phone; this one logs in as the owner
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(phone, "小华", "abc123");
        ActivityController<GroupCreateActivity> create = createGroup(home, name);
        JobSteps.tap(create.get(), R.id.header_right_iv);

        ActivityController<AddMainActivity> add = JobSteps.open(create, AddMainActivity.class);
        JobSteps.tap(add.get(), R.id.add_main_by_phone_num);
        ActivityController<AddByPhoneNum> byPhone = JobSteps.open(add, AddByPhoneNum.class);
        JobSteps.type(byPhone.get(), R.id.add_by_phone_num_input_num_et, memberPhone);
        // A nickname is entered alongside the number before the invite is sent.
        JobSteps.type(byPhone.get(), R.id.add_by_phone_num_input_nickname_et, "兰兰");
        JobSteps.tap(byPhone.get(), R.id.header_right_iv);
        // The screen finishes only after the invite has gone out, and it then shows the 发送邀请成功
        // toast.
        StandinHelper.waitFor(byPhone.get()::isFinishing, 20000);
        assertEquals("发送邀请成功", ShadowToast.getTextOfLatestToast());
        byPhone.pause().stop().destroy();
        // The add screen is brought back and left through its back button, the same way ownGroup
        // leaves it.
        add.restart().resume();
        JobSteps.tap(add.get(), R.id.header_left_iv);
        add.pause().stop().destroy();

        // The member answers the invite that waits in their push box.
        assertEquals(200, call(memberPhone, "api.qunHandler.agree_invite_user_to_qun_by_safe", "{msg_id:'" + lastPush(memberPhone, "notify_invite_user_to_qun") + "'}").getInt("code"));

        home.restart().resume();
        // Both the group and its two member rows must be loaded before the home screen is handed
        // back.
        StandinHelper.waitFor(() -> groupPage(home).groupAdapter.getGroupCount() == 1 && groupPage(home).groupAdapter.getChildrenCount(0) == 2, 20000);
        return home;
    }

    /** 创建群组 from the contacts' group page's menu, and the name typed on the input screen; the create screen, its OK not yet tapped. */
    private static ActivityController<GroupCreateActivity> createGroup(ActivityController<HomeTabsActivity> home, String name) throws Exception {
        // The group page's header button opens a popup menu that holds 创建群组.
        JobSteps.tap(groupPage(home).getView().findViewById(R.id.header_right_iv));
        JobSteps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "创建群组");
        ActivityController<GroupCreateActivity> create = JobSteps.open(home, GroupCreateActivity.class);
        // An empty name skips the input screen. emptyGroupName depends on this to reach OK with a
        // blank name.
        if (!name.isEmpty()) input(create, R.id.group_create_edit_name_layout, name);
        return create;
    }

    /** Taps the field, types the text on the input screen it opens, OK, and hands the result back. */
    private static void input(ActivityController<? extends Activity> screen, int field, String text) throws Exception {
        JobSteps.tap(screen.get(), field);
        // The request is peeked and not taken, so open can still consume it. The copy routes the
        // result back.
        Intent request = shadowOf(screen.get()).peekNextStartedActivity();
        ActivityController<InputActivity> input = JobSteps.open(screen, InputActivity.class);
        JobSteps.type(input.get(), R.id.settings_modify_et, text);
        JobSteps.tap(input.get(), R.id.header_right_iv);
        // OK on the input screen finishes it. Without this the result below would be empty.
        assertTrue(input.get().isFinishing());
        input.pause().stop().destroy();
        // The input screen is destroyed before the caller restarts, receives the result, and
        // resumes, so the result arrives in the order a device delivers it.
        screen.restart();
        shadowOf(screen.get()).receiveResult(request, shadowOf(input.get()).getResultCode(), shadowOf(input.get()).getResultIntent());
        screen.resume();
    }

    /** The contacts tab's group page. The home screen goes back to its first tab when the app's config comes in: the user taps again. */
    private static ContactsFragment groupPage(ActivityController<HomeTabsActivity> home) throws Exception {
        // Each poll either switches to tab 2 when the contacts fragment is missing or hidden, or
        // taps the 群组 page in the indicator if the pager shows another page. It returns true only
        // when the page titled 群组 is current.
        StandinHelper.waitFor(() -> {
            ContactsFragment contacts = contacts(home);
            if (contacts == null || !contacts.isVisible()) {
                JobSteps.tab(home, 2);
            } else if (contacts.getView() != null && contacts.viewPager.getAdapter() != null) {
                if ("群组".equals(contacts.viewPager.getAdapter().getPageTitle(contacts.viewPager.getCurrentItem()))) return true;
                JobSteps.tap(contacts.getView().findViewById(R.id.view_pager_indicator), "群组");
            }
            return false;
        }, 10000);
        return contacts(home);
    }

    /** The group of this name as the stand-in holds it for this user (its contacts sync), with its members. */
    private static JSONObject qun(String phone, String name) throws Exception {
        // The group is looked up in the user's contacts sync. The first group whose name matches
        // is returned, together with its user_list and avatar, or null if none matches.
        JSONArray quns = call(phone, "api.initSysHandler.contacts_sync", "{}").getJSONObject("data").getJSONArray("qun_list");
        for (int i = 0; i < quns.length(); i++) if (name.equals(quns.getJSONObject(i).getString("qun_name"))) return quns.getJSONObject(i);
        return null;
    }

    /** The msg_id of the last push of this type in the push box of the user with this phone. */
    private static String lastPush(String phone, String type) throws Exception {
        JSONArray box = call(phone, "api.systemHandler.getPushBox", "{}").getJSONObject("data")
                .getJSONObject("push_box").getJSONObject("system").getJSONArray("unread_list");
        String id = null;
        // The loop keeps overwriting id, so the last matching entry in the unread list wins. If
        // the type never occurs, the result is null.
        for (int i = 0; i < box.length(); i++) if (type.equals(box.getJSONObject(i).getString("type"))) id = box.getJSONObject(i).getJSONObject("content").getString("msg_id");
        return id;
    }

    /** A call to the stand-in as the user with this phone (one whose own phone runs no app here). */
    private static JSONObject call(String phone, String route, String body) throws Exception {
        // The route and body are sent as the user with this phone, and the reply string is parsed
        // as a JSON object.
        return new JSONObject(StandinHelper.asUser(phone, route, body));
    }

    private static ContactsFragment contacts(ActivityController<HomeTabsActivity> home) {
        // The contacts fragment is found by tab 2's tag. The result is null until that tab has
        // been added.
        return (ContactsFragment) home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[2]);
    }

    /** The root view of the dialog on top. */
    private static View dialog() {
        // This is the latest dialog Robolectric has seen, which need not still be showing.
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }

    /** The texts a view shows, one a line. */
    private static String texts(View v) {
        // A TextView gives its text and a newline. A group joins its children's texts in child
        // order without checking their visibility, and any other view gives nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
