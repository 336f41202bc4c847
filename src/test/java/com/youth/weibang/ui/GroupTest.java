package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.PopupMenuHelper;

import org.acra.ACRA;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Groups: create one with a second user as member and see it with its members; then chat in it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class GroupTest {

    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    @Test
    public void createGroupWithMember() throws Exception {
        ActivityController<HomeTabsActivity> home = groupWithMember("13800000011", "13800000012", "读书会");
        ContactsFragment contacts = groupPage(home);
        GroupListDef group = (GroupListDef) contacts.groupAdapter.getGroup(0);
        assertEquals("读书会", group.getGroupName());
        StandinHelper.waitFor(() -> texts(groupPage(home).groupListView).contains("小兰"), 5000);
        String shown = texts(contacts.groupListView);   // the group's row and its members' rows
        assertTrue(shown, shown.startsWith("读书会\n") && shown.contains("小兰") && shown.contains("小华"));

        View row = contacts.groupListView.getChildAt(0);
        contacts.groupListView.getOnItemLongClickListener().onItemLongClick(contacts.groupListView, row, 0, 0);
        clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_lv), "群详情");
        GroupDetailActivity detail = JobSteps.open(home, GroupDetailActivity.class).get();
        StandinHelper.waitFor(() -> "2人".equals(((TextView) detail.findViewById(R.id.group_info_user_count_tv)).getText().toString()), 20000);
        assertEquals("读书会", ((TextView) detail.findViewById(R.id.group_info_org_name_tv)).getText().toString().trim());

        JSONObject users = call("13800000011", "api.qunHandler.get_user_list_by_qid", "{qid:'" + group.getGroupId() + "'}");
        assertEquals(2, users.getJSONObject("data").getJSONArray("qun_user_list").length());
    }

    @Test
    public void groupChat() throws Exception {
        ActivityController<HomeTabsActivity> home = groupWithMember("13800000013", "13800000014", "球友群");
        StandinHelper.waitFor(() -> groupPage(home).groupListView.getChildCount() > 0, 5000);
        ContactsFragment contacts = contacts(home);
        contacts.groupListView.getChildAt(0).findViewById(R.id.expandble_main_item_send_layout).performClick();
        allowPermissions(home.get());
        GroupSessionActivity session = JobSteps.open(home, GroupSessionActivity.class).get();
        JobSteps.type(session, R.id.input_et, "周六打球");
        session.findViewById(R.id.input_text_tv).performClick();

        RecyclerView list = (RecyclerView) session.findViewById(R.id.ptr_recyclerView);
        StandinHelper.waitFor(() -> texts(list).contains("周六打球"), 20000);
        String qid = ((GroupListDef) contacts.groupAdapter.getGroup(0)).getGroupId();
        JSONArray msgs = call("13800000013", "api.msgHandler.get_qun_msg_list_by_page", "{qid:'" + qid + "'}")
                .getJSONObject("data").getJSONArray("msg_list");
        assertEquals(1, msgs.length());
        assertEquals("周六打球", msgs.getJSONObject(0).getString("content"));
    }

    /** A second user's account, the first user's login, 创建群组 from the contacts' group page, the name, the member by phone, the member's yes. */
    private static ActivityController<HomeTabsActivity> groupWithMember(String memberPhone, String phone, String name) throws Exception {
        JobSteps.createAccount(memberPhone, "小兰", "abc123").pause().stop().destroy();   // the member's phone; this one logs in as the owner
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(phone, "小华", "abc123");
        ContactsFragment contacts = groupPage(home);
        contacts.getView().findViewById(R.id.header_right_iv).performClick();
        java.lang.reflect.Field popup = PopupMenuHelper.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        clickItem((ListView) ((PopupWindow) popup.get(null)).getContentView().findViewById(R.id.popmenu_lv), "创建群组");

        ActivityController<GroupCreateActivity> create = JobSteps.open(home, GroupCreateActivity.class);
        create.get().findViewById(R.id.group_create_edit_name_layout).performClick();
        Intent request = shadowOf(create.get()).peekNextStartedActivity();
        ActivityController<InputActivity> input = JobSteps.open(create, InputActivity.class);
        JobSteps.type(input.get(), R.id.settings_modify_et, name);
        input.get().findViewById(R.id.header_right_iv).performClick();
        assertTrue(input.get().isFinishing());
        input.pause().stop().destroy();
        create.restart();
        shadowOf(create.get()).receiveResult(request, shadowOf(input.get()).getResultCode(), shadowOf(input.get()).getResultIntent());
        create.resume();
        assertEquals(name, ((TextView) create.get().findViewById(R.id.settings_item_desc_tv)).getText().toString());
        create.get().findViewById(R.id.header_right_iv).performClick();

        ActivityController<AddMainActivity> add = JobSteps.open(create, AddMainActivity.class);
        add.get().findViewById(R.id.add_main_by_phone_num).performClick();
        ActivityController<AddByPhoneNum> byPhone = JobSteps.open(add, AddByPhoneNum.class);
        JobSteps.type(byPhone.get(), R.id.add_by_phone_num_input_num_et, memberPhone);
        JobSteps.type(byPhone.get(), R.id.add_by_phone_num_input_nickname_et, "兰兰");
        ToastUtils.lastToastTime = 0;
        byPhone.get().findViewById(R.id.header_right_iv).performClick();
        StandinHelper.waitFor(byPhone.get()::isFinishing, 20000);
        assertEquals("发送邀请成功", ShadowToast.getTextOfLatestToast());
        byPhone.pause().stop().destroy();
        add.restart().resume();
        add.get().onBackPressed();
        add.pause().stop().destroy();

        // The member answers the invite that waits in their push box.
        JSONArray box = call(memberPhone, "api.systemHandler.getPushBox", "{}").getJSONObject("data")
                .getJSONObject("push_box").getJSONObject("system").getJSONArray("unread_list");
        String msgId = box.getJSONObject(box.length() - 1).getJSONObject("content").getString("msg_id");
        assertEquals(200, call(memberPhone, "api.qunHandler.agree_invite_user_to_qun_by_safe", "{msg_id:'" + msgId + "'}").getInt("code"));

        home.restart().resume();
        StandinHelper.waitFor(() -> groupPage(home).groupAdapter.getGroupCount() == 1 && contacts(home).groupAdapter.getChildrenCount(0) == 2, 20000);
        return home;
    }

    /** The contacts tab's group page. The home screen goes back to its first tab when the app's config comes in: the user taps again. */
    private static ContactsFragment groupPage(ActivityController<HomeTabsActivity> home) throws Exception {
        FragmentTabHost tabs = (FragmentTabHost) home.get().findViewById(android.R.id.tabhost);
        StandinHelper.waitFor(() -> {
            ContactsFragment contacts = contacts(home);
            if (!HomeTabsActivity.TAB_IDS[2].equals(tabs.getCurrentTabTag())) {
                tabs.setCurrentTabByTag(HomeTabsActivity.TAB_IDS[2]);
            } else if (contacts != null && contacts.getView() != null && contacts.viewPager.getAdapter() != null) {
                if ("群组".equals(contacts.viewPager.getAdapter().getPageTitle(contacts.viewPager.getCurrentItem()))) return true;
                clickText(contacts.getView().findViewById(R.id.view_pager_indicator), "群组");
            }
            return false;
        }, 10000);
        return contacts(home);
    }

    /** A call to the stand-in as the user with this phone (the member, whose own phone runs no app here). */
    private static JSONObject call(String phone, String route, String body) throws Exception {
        return new JSONObject(StandinHelper.asUser(phone, route, body));
    }

    private static ContactsFragment contacts(ActivityController<HomeTabsActivity> home) {
        return (ContactsFragment) home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[2]);
    }

    /** The user allows each permission the screen asks for, one dialog after another. */
    private static void allowPermissions(android.app.Activity activity) {
        ShadowActivity.PermissionsRequest asked;
        while ((asked = shadowOf(activity).getLastRequestedPermission()) != null && activity.checkSelfPermission(asked.requestedPermissions[0]) != 0) {
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
    }

    /** Clicks the list row that shows this title. */
    private static void clickItem(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (texts(row).contains(title)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    /** The texts a view shows, one a line. */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
