package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Notices: the org's creator writes a text notice from the contacts' org menu, sees it on the org's notice board and opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class NoticeTest {

    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
    }

    @Test
    public void writeTextNoticeAndReadIt() throws Exception {
        String phone = "13800000701";
        ActivityController<LoginActivity> login = JobSteps.createAccount(phone, "小文", "abc123");
        // The org is made as this user through the server (creating it on screen is the org job's).
        JsonObject org = JsonParser.parseString(StandinHelper.asUser(phone, "api.orgHandler.create_org", "{\"org_name\":\"读书会\"}")).getAsJsonObject();
        String orgId = org.getAsJsonObject("data").get("org_id").getAsString();
        login.get().findViewById(R.id.login_login_iv).performClick();
        ActivityController<LoginUserInfoSettingsActivity> first = JobSteps.open(login, LoginUserInfoSettingsActivity.class);
        first.get().findViewById(R.id.header_right_iv).performClick();
        ActivityController<HomeTabsActivity> homeScreen = JobSteps.open(first, HomeTabsActivity.class);

        // Contacts, the org's row held down, "发布公告", the text notice kind.
        FragmentTabHost tabs = (FragmentTabHost) homeScreen.get().findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag(HomeTabsActivity.TAB_IDS[2]);
        shadowOf(Looper.getMainLooper()).idle();
        ContactsFragment contacts = (ContactsFragment) homeScreen.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[2]);
        StandinHelper.waitFor(() -> contacts.orgListView != null && contacts.orgListView.getCount() > 0, 20000);
        View row = contacts.orgListView.getAdapter().getView(0, null, contacts.orgListView);
        assertEquals("读书会", ((TextView) row.findViewById(R.id.expand_list_view_item_main)).getText().toString());
        contacts.orgListView.getOnItemLongClickListener().onItemLongClick(contacts.orgListView, row, 0, 0);
        pick(ShadowDialog.getLatestDialog(), R.id.dialog_list_lv, R.id.dialog_list_item_tv, "发布公告").performClick();
        ActivityController<NoticeEditTypeSelectActivity> kinds = JobSteps.open(homeScreen, NoticeEditTypeSelectActivity.class);
        GridView grid = (GridView) kinds.get().findViewById(R.id.build_notice_normal_gridview);
        StandinHelper.waitFor(() -> grid.getAdapter().getCount() > 0, 20000);
        pick(grid, R.id.build_notice_dlg_item_tv, "文本公告").findViewById(R.id.build_notice_dlg_item_btn).performClick();
        ActivityController<NoticeEditActivity> edit = JobSteps.open(kinds, NoticeEditActivity.class);

        // Title and body through the input screen, then publish and confirm.
        input(edit, R.id.public_setting_title_view, "周六读书");
        input(edit, R.id.public_setting_maintext_view, "周六下午三点在图书馆见");
        edit.get().findViewById(R.id.notice_eidt_send_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn).performClick();
        StandinHelper.waitFor(edit.get()::isFinishing, 20000);
        StandinHelper.waitFor(kinds.get()::isFinishing, 20000);
        JsonObject list = JsonParser.parseString(StandinHelper.asUser(phone, "api.noticeBoardHandler.get_org_notice_board_list_by_org_id_40",
                "{\"org_id\":\"" + orgId + "\"}")).getAsJsonObject().getAsJsonObject("data");
        assertEquals(1, list.get("total").getAsInt());
        JsonObject stored = list.getAsJsonArray("org_notice_board_list").get(0).getAsJsonObject();
        assertEquals("周六读书", stored.get("org_notice_board_title").getAsString());
        assertEquals("周六下午三点在图书馆见", stored.get("org_notice_board_content").getAsString());
        assertEquals("[400,300,200,100]", stored.get("to_org_user_levels").getAsString());

        // The org's notice board (tab 1 of the org session screen, as the org detail's announcement entry opens it).
        OrgSessionTabActivity.start(homeScreen.get(), orgId, 1);
        ActivityController<OrgSessionTabActivity> board = JobSteps.open(homeScreen, OrgSessionTabActivity.class);
        assertEquals(1, ((android.support.v4.view.ViewPager) board.get().findViewById(R.id.view_pager)).getCurrentItem());
        RecyclerView notices = (RecyclerView) board.get().findViewById(R.id.ptr_recyclerView);
        StandinHelper.waitFor(() -> notices.getAdapter().getItemCount() > 0, 20000);
        RecyclerView.ViewHolder item = board.get().findViewHolder(0);
        assertEquals("周六读书", ((TextView) item.itemView.findViewById(R.id.notice_item_simple_title_tv)).getText().toString());
        item.itemView.findViewById(R.id.notice_item_simple_title_tv).performClick();
        ActivityController<NoticeCommentActivity3> detail = JobSteps.open(board, NoticeCommentActivity3.class);
        StandinHelper.waitFor(() -> viewWithText(detail.get().getWindow().getDecorView(), "周六下午三点在图书馆见") != null, 20000);
        assertTrue(viewWithText(detail.get().getWindow().getDecorView(), "周六读书") != null);
    }

    /** Opens the input screen from this row, types, confirms, and hands the result back as the screen does. */
    private static void input(ActivityController<? extends Activity> from, int rowId, String text) throws Exception {
        from.get().findViewById(rowId).performClick();
        ActivityController<InputActivity> input = JobSteps.open(from, InputActivity.class);
        JobSteps.type(input.get(), R.id.settings_modify_et, text);
        input.get().findViewById(R.id.header_right_iv).performClick();
        StandinHelper.waitFor(input.get()::isFinishing, 5000);
        input.pause().stop().destroy();
        from.restart();
        shadowOf(from.get()).receiveResult(input.getIntent(), shadowOf(input.get()).getResultCode(), shadowOf(input.get()).getResultIntent());
        from.resume();
    }

    /** The row of a list dialog or grid whose text view shows this text. */
    private static View pick(Dialog dialog, int listId, int textId, String text) {
        return pick((ListView) dialog.findViewById(listId), textId, text);
    }

    private static View pick(android.widget.AdapterView<?> list, int textId, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, list);
            if (text.equals(((TextView) v.findViewById(textId)).getText().toString())) return v;
        }
        throw new AssertionError("no " + text);
    }

    private static View viewWithText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = viewWithText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
