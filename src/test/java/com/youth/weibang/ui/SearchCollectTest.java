package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;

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
    }

    @Test
    public void homeSearch() throws Exception {
        ActivityController<HomeTabsActivity> home = withFriend("13800000031", "小孙", "13800000032", "小搜友");
        chatFromSearch(home, "搜友", "小搜友");
    }

    @Test
    public void collectMessage() throws Exception {
        ActivityController<HomeTabsActivity> home = withFriend("13800000033", "小藏", "13800000034", "小藏友");
        ActivityController<O2OSessionActivity1> chat = chatFromSearch(home, "藏友", "小藏友");
        JobSteps.type(chat.get(), R.id.input_et, "这句话收藏起来");
        chat.get().findViewById(R.id.input_text_tv).performClick();
        View list = chat.get().findViewById(R.id.ptr_recyclerView);
        StandinHelper.waitFor(() -> find(list, "这句话收藏起来") != null, 20000);
        find(list, "这句话收藏起来").performLongClick();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View item = menu.getAdapter().getView(i, null, menu);
            if (find(item, "收藏") != null) item.performClick();
        }
        StandinHelper.waitFor(() -> collected("13800000033").length() == 1, 20000);
        assertEquals("这句话收藏起来", collected("13800000033").getJSONObject(0).getJSONObject("collect_msg").getString("text_content"));

        chat.pause().stop().destroy();
        home.restart().resume();
        ((FragmentTabHost) home.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag(HomeTabsActivity.TAB_IDS[4]);
        shadowOf(Looper.getMainLooper()).idle();
        home.get().findViewById(R.id.settings_user_collections_layout).performClick();
        CollectionActivity collections = JobSteps.open(home, CollectionActivity.class).get();
        ListView shown = (ListView) collections.findViewById(R.id.list_view);
        StandinHelper.waitFor(() -> shown.getAdapter().getCount() == 1, 20000);
        assertNotNull(find(shown.getAdapter().getView(0, null, shown), "这句话收藏起来"));
    }

    private static JSONArray collected(String phone) throws Exception {
        return new JSONObject(StandinHelper.asUser(phone, "api.msgSysHandler.get_collect_msgs_3_9_0", "{sync_time:0}"))
                .getJSONObject("data").getJSONArray("my_collects");
    }

    /** The home tab's search button, the friend's name typed, the result shown and tapped: the chat with the friend. */
    private static ActivityController<O2OSessionActivity1> chatFromSearch(ActivityController<HomeTabsActivity> home, String query, String name) throws Exception {
        FragmentTabHost tabs = (FragmentTabHost) home.get().findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag(HomeTabsActivity.TAB_IDS[1]);
        shadowOf(Looper.getMainLooper()).idle();
        home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[1]).getView().findViewById(R.id.header_right_second_iv).performClick();
        ActivityController<HomeSearchActivity> search = JobSteps.open(home, HomeSearchActivity.class);
        JobSteps.type(search.get(), R.id.search_header_editer, query);
        ExpandableListView list = (ExpandableListView) search.get().findViewById(R.id.expandable_lv);
        StandinHelper.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0 && list.isShown(), 20000);
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertNotNull(find(row, name));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row.performClick();
        ActivityController<O2OSessionActivity1> chat = JobSteps.open(search, O2OSessionActivity1.class);
        assertEquals(name, ((TextView) chat.get().findViewById(R.id.header_title)).getText().toString());
        search.destroy();
        return chat;
    }

    /** The friend's account and the user's (not logged in yet); they become friends on the server; the user logs in. */
    private static ActivityController<HomeTabsActivity> withFriend(String phone, String nick, String friendPhone, String friendNick) throws Exception {
        JobSteps.createAccount(friendPhone, friendNick, "abc123").pause().stop().destroy();
        ActivityController<LoginActivity> login = JobSteps.createAccount(phone, nick, "abc123");
        JSONArray found = new JSONObject(StandinHelper.asUser(friendPhone, "api.userHandler.search_user", "{keyword:'" + nick + "'}"))
                .getJSONObject("data").getJSONArray("friends_list");
        String uid = null;
        for (int i = 0; i < found.length(); i++) {
            if (nick.equals(found.getJSONObject(i).getString("nickname"))) uid = found.getJSONObject(i).getString("uid");
        }
        String msgId = new JSONObject(StandinHelper.asUser(friendPhone, "api.friendsHandler.add_friend", "{opt_uid:'" + uid + "'}"))
                .getJSONObject("data").getString("msg_id");
        assertEquals(200, new JSONObject(StandinHelper.asUser(phone, "api.friendsHandler.agree_add_by_friend_by_safe", "{msg_id:'" + msgId + "',remark:''}")).getInt("code"));
        login.get().findViewById(R.id.login_login_iv).performClick();
        ActivityController<LoginUserInfoSettingsActivity> first = JobSteps.open(login, LoginUserInfoSettingsActivity.class);
        first.get().findViewById(R.id.header_right_iv).performClick();
        return JobSteps.open(first, HomeTabsActivity.class);
    }

    /** The text view in the tree with this text, or null. */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
