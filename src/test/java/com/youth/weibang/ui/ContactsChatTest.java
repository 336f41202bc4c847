/*
 * These Robolectric tests drive the app's contact screens as a user would, then check the outcome
 * by calling the server as a given user through StandinHelper.asUser. befriend is the shared
 * setup: it creates the friend's account, logs the user in, sends a friend request through the
 * add-by-phone screens, has the friend accept it on the server, and returns the home controller
 * once the friend's nickname shows in the contacts tab. addFriendByPhone checks both sides of that
 * friendship. chatWithFriend sends a text from the chat screen and reads it back from the friend's
 * push box and message list.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;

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

/** Contacts: add a friend by phone, the friend accepts and shows in the list; one-to-one chat with that friend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class ContactsChatTest {

    @Before
    public void setUp() throws Exception {
        // Each test needs StandinHelper's server running before any asUser call or login.
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    @Test
    public void addFriendByPhone() throws Exception {
        ActivityController<HomeTabsActivity> home = befriend("13522000001", "小李", "13522000002", "小王");
        JSONArray cats = new JSONObject(StandinHelper.asUser("13522000001", "api.initSysHandler.contacts_sync", "{}"))
                .getJSONObject("data").getJSONArray("group_list");
        // This is the friend's side: the first user of the accepting account's first group is the
        // requester.
        assertEquals("小王", cats.getJSONObject(0).getJSONArray("user_list").getJSONObject(0).getString("nickname"));
        // This is the user's side: the friend's nickname is found in a sub-item row of the
        // contacts list.
        assertEquals(R.id.expand_list_view_item_sub_tv, JobSteps.find(contacts(home), "小李").getId());
    }

    @Test
    public void chatWithFriend() throws Exception {
        ActivityController<HomeTabsActivity> home = befriend("13522000003", "小赵", "13522000004", "小钱");
        // the user allows storage when the chat asks for it (the system's permission dialog)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Tapping the friend's row starts the one-to-one chat screen that the next line picks up.
        JobSteps.tap(contacts(home), "小赵");
        ActivityController<O2OSessionActivity1> chat = JobSteps.open(home, O2OSessionActivity1.class);
        JobSteps.type(chat.get(), R.id.input_et, "你好，小赵");
        JobSteps.tap(chat.get(), R.id.input_text_tv);
        StandinHelper.waitFor(() -> JobSteps.find(chat.get().findViewById(R.id.ptr_recyclerView), "你好，小赵") != null, 20000);

        String[] from = new String[1];   // the chat shows the text before the stand-in has it
        // The friend's push box is polled until it holds a text-message notice; its my_uid is the
        // sender's uid, which the message-list query below needs as opt_uid. If there are several,
        // the last one wins.
        StandinHelper.waitFor(() -> {
            JSONArray pushes = new JSONObject(StandinHelper.asUser("13522000003", "api.systemHandler.getPushBox", "{}"))
                    .getJSONObject("data").getJSONObject("push_box").getJSONObject("system").getJSONArray("unread_list");
            for (int i = 0; i < pushes.length(); i++) {
                if ("notify_text_msg".equals(pushes.getJSONObject(i).getString("type"))) from[0] = pushes.getJSONObject(i).getJSONObject("content").getString("my_uid");
            }
            return from[0] != null;
        }, 20000);
        JSONArray msgs = new JSONObject(StandinHelper.asUser("13522000003", "api.msgHandler.get_o2o_msg_list_by_page", "{\"opt_uid\":\"" + from[0] + "\"}"))
                .getJSONObject("data").getJSONArray("msg_list");
        // The newest message is the last entry of msg_list.
        assertEquals("你好，小赵", msgs.getJSONObject(msgs.length() - 1).getString("content"));
    }

    /**
     * The friend's account, then the user's login; the contacts tab's menu, 添加好友, by phone number, the request;
     * the friend accepts on the server; the user sees the friend in the contacts list.
     */
    private static ActivityController<HomeTabsActivity> befriend(String friendPhone, String friendNick, String phone, String nick) throws Exception {
        // The friend's controller is torn down, so only the user's app stays active.
        JobSteps.createAccount(friendPhone, friendNick, "abc123").pause().stop().destroy();   // the friend's own app, closed
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(phone, nick, "abc123");
        JobSteps.contactsMenu(home, "联系人", "添加好友");   // an org member's tab opens on 组织
        View contacts = contacts(home);

        ActivityController<AddMainActivity> add = JobSteps.open(home, AddMainActivity.class);
        JobSteps.tap(add.get(), R.id.add_main_by_phone_num);
        ActivityController<AddByPhoneNum> byPhone = JobSteps.open(add, AddByPhoneNum.class);
        JobSteps.type(byPhone.get(), R.id.add_by_phone_num_input_num_et, friendPhone);
        JobSteps.tap(byPhone.get(), R.id.header_right_iv);
        ActivityController<AddFriendSimpleActivity> request = JobSteps.open(byPhone, AddFriendSimpleActivity.class);
        JobSteps.tap(request.get(), R.id.header_right_text);
        // The confirm button of the latest dialog sends the invitation.
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        StandinHelper.waitFor(request.get()::isFinishing, 20000);
        assertEquals("发送邀请成功", ShadowToast.getTextOfLatestToast());
        // The pushed screens are torn down from newest to oldest, and home is restarted so the
        // contacts view is live again.
        request.pause().stop().destroy();
        byPhone.destroy();
        add.get().onBackPressed();
        add.destroy();
        home.restart().resume();

        JSONArray pushes = new JSONObject(StandinHelper.asUser(friendPhone, "api.systemHandler.getPushBox", "{}"))
                .getJSONObject("data").getJSONObject("push_box").getJSONObject("system").getJSONArray("unread_list");
        // This stays null if the friend's push box holds no add-friend notice.
        String msgId = null;
        for (int i = 0; i < pushes.length(); i++) {
            // When there are several add-friend notices, the last one's msg_id is used.
            if ("notify_add_friend".equals(pushes.getJSONObject(i).getString("type"))) msgId = pushes.getJSONObject(i).getJSONObject("content").getString("msg_id");
        }
        // A code of 200 means the server accepted the agreement.
        assertEquals(200, new JSONObject(StandinHelper.asUser(friendPhone, "api.friendsHandler.agree_add_by_friend_by_safe",
                new JSONObject().put("msg_id", msgId).put("remark", "").toString())).getInt("code"));
        // The view captured before the add screens opened is polled until the friend's nickname
        // appears.
        StandinHelper.waitFor(() -> JobSteps.find(contacts, friendNick) != null, 20000);
        return home;
    }

    private static View contacts(ActivityController<HomeTabsActivity> home) {
        // Index 2 of TAB_IDS is the contacts tab's fragment tag; the view exists only once that
        // fragment has been created.
        return home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[2]).getView();
    }
}
