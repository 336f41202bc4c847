/*
 * Covers two Robolectric flows that share their setup. withFriend creates two accounts, makes them
 * friends through direct server calls and logs the first one in. chatFromSearch then reaches the
 * one-to-one chat through the home search. collectMessage also sends a message, collects it from
 * the long-press menu and checks both the server's list (via collected) and the collection screen
 * in the settings tab.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home search finds a friend and opens the chat; a chat message collected shows in the collection list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class SearchCollectTest {

    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    @Test
    public void homeSearch() throws Exception {
        ActivityController<HomeTabsActivity> home = withFriend("13523000131", "小孙", "13523000132", "小搜友");
        // The query is only part of the nickname, so the search must match on a substring.
        chatFromSearch(home, "搜友", "小搜友");
    }

    @Test
    public void collectMessage() throws Exception {
        ActivityController<HomeTabsActivity> home = withFriend("13523000133", "小藏", "13523000134", "小藏友");
        ActivityController<O2OSessionActivity1> chat = chatFromSearch(home, "藏友", "小藏友");
        JobSteps.type(chat.get(), R.id.input_et, "这句话收藏起来");
        // input_text_tv is the send control; the message reaches the list only after it is sent.
        JobSteps.tap(chat.get(), R.id.input_text_tv);
        View list = chat.get().findViewById(R.id.ptr_recyclerView);
        // find returns null until the sent message is rendered in the recycler list, and the
        // long-press needs the rendered row.
        StandinHelper.waitFor(() -> JobSteps.find(list, "这句话收藏起来") != null, 20000);
        JobSteps.longPress(JobSteps.find(list, "这句话收藏起来"));
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "收藏");
        // The wait ends at exactly one collect on the server, so the read that follows can take
        // index 0 as this message.
        StandinHelper.waitFor(() -> collected("13523000133").length() == 1, 20000);
        assertEquals("这句话收藏起来", collected("13523000133").getJSONObject(0).getJSONObject("collect_msg").getString("text_content"));

        chat.pause().stop().destroy();
        home.restart().resume();
        // Tab index 4 is the settings tab, which holds the collections row; home must be restarted
        // and resumed first because the chat covered it.
        JobSteps.tab(home, 4);
        JobSteps.tap(home.get(), R.id.settings_user_collections_layout);
        CollectionActivity collections = JobSteps.open(home, CollectionActivity.class).get();
        ListView shown = (ListView) collections.findViewById(R.id.list_view);
        // The collection list fills asynchronously, so the adapter count is polled before the row
        // is searched.
        StandinHelper.waitFor(() -> shown.getAdapter().getCount() == 1, 20000);
        assertNotNull(JobSteps.find(shown, "这句话收藏起来"));
    }

    /**
     * Each call makes a fresh request to the collect route with sync_time 0 and returns
     * data.my_collects, so callers can poll it.
     */
    private static JSONArray collected(String phone) throws Exception {
        return new JSONObject(StandinHelper.asUser(phone, "api.msgSysHandler.get_collect_msgs_3_9_0", "{sync_time:0}"))
                .getJSONObject("data").getJSONArray("my_collects");
    }

    /** The home tab's search button, the friend's name typed, the result shown and tapped: the chat with the friend. */
    private static ActivityController<O2OSessionActivity1> chatFromSearch(ActivityController<HomeTabsActivity> home, String query, String name) throws Exception {
        JobSteps.tab(home, 1);
        // In the home tab's header, header_right_second_iv is the search button.
        JobSteps.tap(home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[1]).getView().findViewById(R.id.header_right_second_iv));
        ActivityController<HomeSearchActivity> search = JobSteps.open(home, HomeSearchActivity.class);
        JobSteps.type(search.get(), R.id.search_header_editer, query);
        // Results appear asynchronously in the expandable list, so the tap waits until the name is
        // found there.
        View list = search.get().findViewById(R.id.expandable_lv);
        StandinHelper.waitFor(() -> JobSteps.find(list, name) != null, 20000);
        // Both storage permissions are granted before the result is tapped, so the chat screen
        // meets no prompt that Robolectric could not answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JobSteps.tap(list, name);
        ActivityController<O2OSessionActivity1> chat = JobSteps.open(search, O2OSessionActivity1.class);
        assertEquals(name, ((TextView) chat.get().findViewById(R.id.header_title)).getText().toString());
        // The search screen is destroyed once the chat is open, which leaves home as the screen to
        // restart after the chat closes.
        search.destroy();
        return chat;
    }

    /** The friend's account and the user's (not logged in yet); they become friends on the server; the user logs in. */
    private static ActivityController<HomeTabsActivity> withFriend(String phone, String nick, String friendPhone, String friendNick) throws Exception {
        // Only the friend's server account is needed, so her screen is torn down at once.
        JobSteps.createAccount(friendPhone, friendNick, "abc123").pause().stop().destroy();
        // The user's login screen is kept and used to log in at the end, after the friendship
        // exists on the server.
        ActivityController<LoginActivity> login = JobSteps.createAccount(phone, nick, "abc123");
        JSONArray found = new JSONObject(StandinHelper.asUser(friendPhone, "api.userHandler.search_user", "{keyword:'" + nick + "'}"))
                .getJSONObject("data").getJSONArray("friends_list");
        String uid = null;
        // The friend's search results are scanned for an exact nickname match; if several match,
        // the last one's uid is used.
        for (int i = 0; i < found.length(); i++) {
            if (nick.equals(found.getJSONObject(i).getString("nickname"))) uid = found.getJSONObject(i).getString("uid");
        }
        // The friend's add request returns a msg_id, and the user's agree call refers to that id.
        String msgId = new JSONObject(StandinHelper.asUser(friendPhone, "api.friendsHandler.add_friend", "{opt_uid:'" + uid + "'}"))
                .getJSONObject("data").getString("msg_id");
        // Agreeing with code 200 makes them friends before the user logs in, so the search after
        // login can find the friend.
        assertEquals(200, new JSONObject(StandinHelper.asUser(phone, "api.friendsHandler.agree_add_by_friend_by_safe", "{msg_id:'" + msgId + "',remark:''}")).getInt("code"));
        return JobSteps.logIn(login);
    }
}
