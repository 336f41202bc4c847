package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Organisations (issue 24): create one from the contacts' org page and see it listed; chat in its session; its detail and what it leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class OrgTest {

    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    @Test
    public void createOrg() throws Exception {
        ActivityController<HomeTabsActivity> home = createOrg("13524100011", "青年志愿者协会");
        StandinHelper.waitFor(() -> texts(orgList(orgPage(home))).contains("青年志愿者协会"), 20000);

        JSONObject org = org("13524100011", "青年志愿者协会");
        assertEquals("北京市青年志愿者协会", org.getString("org_full_name"));
        assertEquals("服务社区", org.getString("org_introduction"));
        assertEquals("北京市", org.getString("org_administration_name"));
        assertEquals(1, org.getJSONArray("user_list").length());
    }

    @Test
    public void orgChat() throws Exception {
        ActivityController<HomeTabsActivity> home = createOrg("13524100021", "读书社");
        tapOnOrgPage(home, R.id.header_right_second_iv);
        ActivityController<HomeSearchActivity> search = JobSteps.open(home, HomeSearchActivity.class);
        JobSteps.type(search.get(), R.id.search_header_editer, "读书社");
        ExpandableListView results = (ExpandableListView) search.get().findViewById(R.id.expandable_lv);
        StandinHelper.waitFor(() -> JobSteps.find(results, "读书社") != null, 20000);
        JobSteps.tap(results, "读书社");

        OrgSessionTabActivity session = JobSteps.open(search, OrgSessionTabActivity.class).get();
        JobSteps.type(session, R.id.input_et, "本周六读书会");
        JobSteps.tap(session, R.id.input_text_tv);
        RecyclerView list = (RecyclerView) session.findViewById(R.id.ptr_recyclerView);
        StandinHelper.waitFor(() -> texts(list).contains("本周六读书会"), 20000);

        String orgId = org("13524100021", "读书社").getString("org_id");
        JSONArray msgs = new JSONObject(StandinHelper.asUser("13524100021", "api.msgHandler.get_org_msg_list_by_page", "{org_id:'" + orgId + "'}"))
                .getJSONObject("data").getJSONArray("msg_list");
        assertEquals(1, msgs.length());
        assertEquals("本周六读书会", msgs.getJSONObject(0).getString("content"));
    }

    /** A new user's login, 创建新组织 from the contacts' org page, the name, full name, region and introduction, OK; back on the home tabs. */
    private static ActivityController<HomeTabsActivity> createOrg(String phone, String name) throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(phone, "小周", "abc123");
        tapOnOrgPage(home, R.id.header_right_iv);
        JobSteps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "创建新组织");

        ActivityController<OrgCreatorActivity> creator = JobSteps.open(home, OrgCreatorActivity.class);
        TextView industry = (TextView) creator.get().findViewById(R.id.org_creator_industry_view).findViewById(R.id.settings_item_desc_tv);
        StandinHelper.waitFor(() -> "公共组织".equals(industry.getText().toString()), 20000);
        input(creator, R.id.org_creator_fullname_view, name);
        input(creator, R.id.org_creator_org_fullname_view, "北京市" + name);
        input(creator, R.id.org_creator_intro_view, "服务社区");
        JobSteps.tap(creator.get(), R.id.org_creator_admin_view);
        StandinHelper.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.button1) != null, 20000);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        TextView admin = (TextView) creator.get().findViewById(R.id.org_creator_admin_view).findViewById(R.id.settings_item_desc_tv);
        assertEquals("北京市", admin.getText().toString());

        JobSteps.tap(creator.get(), R.id.header_right_iv);
        JobSteps.tap(dialog(), "确定");
        StandinHelper.waitFor(creator.get()::isFinishing, 20000);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        creator.pause().stop().destroy();
        home.restart().resume();
        return home;
    }

    /** Taps a field of the screen, types the text on the input screen it opens, OK, and hands the result back. */
    private static void input(ActivityController<? extends Activity> screen, int field, String text) throws Exception {
        JobSteps.tap(screen.get(), field);
        Intent request = shadowOf(screen.get()).peekNextStartedActivity();
        ActivityController<InputActivity> input = JobSteps.open(screen, InputActivity.class);
        JobSteps.type(input.get(), R.id.settings_modify_et, text);
        JobSteps.tap(input.get(), R.id.header_right_iv);
        assertTrue(input.get().isFinishing());
        input.pause().stop().destroy();
        screen.restart();
        shadowOf(screen.get()).receiveResult(request, shadowOf(input.get()).getResultCode(), shadowOf(input.get()).getResultIntent());
        screen.resume();
        assertEquals(text, ((TextView) screen.get().findViewById(field).findViewById(R.id.settings_item_desc_tv)).getText().toString());
    }

    /** The org of this name as the stand-in holds it for this user (its contacts sync), with its members; null when the user has none of this name. */
    private static JSONObject org(String phone, String name) throws Exception {
        JSONArray orgs = new JSONObject(StandinHelper.asUser(phone, "api.initSysHandler.contacts_sync", "{}")).getJSONObject("data").getJSONArray("org_list");
        for (int i = 0; i < orgs.length(); i++) if (name.equals(orgs.getJSONObject(i).getString("org_name"))) return orgs.getJSONObject(i);
        return null;
    }

    /** The contacts tab's org page as the user opens it (again, where a user detail sync has put the home tabs back on the first tab). */
    private static ContactsFragment orgPage(ActivityController<HomeTabsActivity> home) throws Exception {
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
        StandinHelper.waitFor(() -> {
            View v = orgPage(home).getView().findViewById(id);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (!v.isShown()) return false;
            JobSteps.tap(v);
            return true;
        }, 10000);
    }

    private static ContactsFragment contacts(ActivityController<HomeTabsActivity> home) {
        return (ContactsFragment) home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[2]);
    }

    private static ExpandableListView orgList(ContactsFragment contacts) {
        ViewGroup pager = (ViewGroup) contacts.getView().findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) if ("组织".equals(pager.getChildAt(i).getTag())) return (ExpandableListView) pager.getChildAt(i);
        throw new AssertionError("no org page");
    }

    /** The root view of the dialog on top. */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The texts a view shows, with those of the rows an adapter view would show. */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ExpandableListView && ((ExpandableListView) v).getExpandableListAdapter() != null) {
            ExpandableListAdapter a = ((ExpandableListView) v).getExpandableListAdapter();
            for (int i = 0; i < a.getGroupCount(); i++) sb.append(texts(a.getGroupView(i, false, null, (ViewGroup) v)));
        } else if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView.Adapter a = ((RecyclerView) v).getAdapter();
            for (int i = 0; i < a.getItemCount(); i++) {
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
