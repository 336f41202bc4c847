/*
 * Robolectric tests that drive the personal and org tag screens through the JobSteps helpers (log
 * in, tap, type, flip, open) and check both what the views show and what the server stores, read
 * back through StandinHelper.userTags and StandinHelper.asUser. Screens are stacked by hand with
 * ActivityController: JobSteps.open starts the next screen, and going back means destroying the
 * top controller and restarting the one under it; back() also hands over the activity result.
 * Server replies arrive asynchronously, so every check polls with StandinHelper.waitFor for up to
 * 20000 ms instead of asserting at once. Before a tag screen is touched, settle() waits until its
 * tag groups stop being redrawn.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.TagLabelView;

import org.acra.ACRA;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Personal tags: from the settings tab's personal info add a tag and save it (shown, stored), comment on it in its detail, edit its introduction and switch its comments off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class TagTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from StandinHelper.server() with ACRA's error
        // reporter switched off.
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    @Test
    public void addOwnTag() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13800000041", "小郑", "abc123");
        ActivityController<SettingsPersonalInfoActivity> info = JobSteps.personalInfo(home);

        JobSteps.tap(info.get(), R.id.personal_info_setting_hobby_layout);
        ActivityController<TagManageMactivity> manage = JobSteps.open(info, TagManageMactivity.class);
        // Later replies redraw the tag groups, so a tag added before they settle could be redrawn
        // away and the getChildAt(0) check below would read the wrong label.
        settle(manage.get());
        JobSteps.type(manage.get(), R.id.persion_tag_management_input_et, "篮球");
        JobSteps.tap(manage.get(), R.id.persion_tag_management_add_btn);
        LableViewGroup mine = (LableViewGroup) manage.get().findViewById(R.id.persion_tag_management_my_lable_group);
        // The new tag must be the first child of the own-tags group, which holds only while the
        // user starts with no tags.
        assertEquals("篮球", ((TagLabelView) mine.getChildAt(0)).getName());
        // The header's right button saves; the screen finishes only after the save, and only then
        // is the stored list read.
        JobSteps.tap(manage.get(), R.id.header_right_iv);
        StandinHelper.waitFor(manage.get()::isFinishing, 20000);
        assertEquals("[篮球]", StandinHelper.userTags("13800000041"));

        // The personal info screen is not resumed on its own, so the tag screen is torn down and
        // info restarted; the hobby text is then polled because it is refilled from a reply.
        manage.pause().stop().destroy();
        info.restart().resume();
        TextView shown = (TextView) info.get().findViewById(R.id.personal_info_setting_hobby_tv);
        StandinHelper.waitFor(() -> "篮球".equals(shown.getText().toString()), 20000);

        ActivityController<TagDetailActivity> detailScreen = tagDetail(info, "篮球");
        TagDetailActivity tag = detailScreen.get();
        JobSteps.type(tag, R.id.input_et, "打得好");
        JobSteps.tap(tag, R.id.input_text_tv);
        // The stored form puts the comment after the tag's name, nested in brackets: "[篮球[打得好]]".
        StandinHelper.waitFor(() -> "[篮球[打得好]]".equals(StandinHelper.userTags("13800000041")), 20000);
        RecyclerView comments = (RecyclerView) tag.findViewById(R.id.ptr_recyclerView);
        // The list must hold exactly one row, and shows() searches that row's whole view tree for
        // a TextView with the comment.
        StandinHelper.waitFor(() -> comments.getChildCount() == 1 && shows(comments.getChildAt(0), "打得好"), 20000);
    }

    /** The own tag's detail: its introduction written on the introduction screen, then comments switched off on its settings screen. */
    @Test
    public void tagIntroductionAndSwitch() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13527000061", "小吕", "abc123");
        // Stores the tag directly on the server so the test starts with the tag already saved,
        // without walking the tag manage screen.
        StandinHelper.asUser("13527000061", "sapi:setUserTags", "{\"tags\":[\"摄影\"]}");   // saved on the tag manage screen, as above
        ActivityController<TagDetailActivity> detail = tagDetail(JobSteps.personalInfo(home), "摄影");

        JobSteps.tap(detail.get(), R.id.tag_detail_myself_introduction);
        // The started intent is taken before open() consumes it, because back() needs that same
        // request to deliver the editor's result to the detail.
        Intent request = shadowOf(detail.get()).peekNextStartedActivity();
        ActivityController<TagCommentActivity> editor = JobSteps.open(detail, TagCommentActivity.class);
        JobSteps.type(editor.get(), R.id.commit_lable_comment_edittext, "喜欢拍风景");
        JobSteps.tap(editor.get(), R.id.header_right_iv);
        back(editor, detail, request);
        // The server copy is checked first, then the detail's own text, which is set only after
        // its result or refresh has come.
        StandinHelper.waitFor(() -> StandinHelper.asUser("13527000061", "sapi:getUserTags", "{}").contains("\"tagIntroduction\":\"喜欢拍风景\""), 20000);
        TextView intro = (TextView) detail.get().findViewById(R.id.tag_detail_myself_introduction);
        StandinHelper.waitFor(() -> "喜欢拍风景".equals(intro.getText().toString()), 20000);

        JobSteps.tap(detail.get(), R.id.header_right_iv);
        request = shadowOf(detail.get()).peekNextStartedActivity();
        ActivityController<TagSwitchSetActivity> settings = JobSteps.open(detail, TagSwitchSetActivity.class);
        JobSteps.flip(settings.get().findViewById(R.id.tag_comment_cb));
        // Flipping the comment checkbox should store 1 under the server's "unalbeComment" key.
        StandinHelper.waitFor(() -> StandinHelper.asUser("13527000061", "sapi:getUserTags", "{}").contains("\"unalbeComment\":1"), 20000);
        JobSteps.tap(settings.get(), R.id.header_left_iv);   // the header's back
        back(settings, detail, request);
        View input = detail.get().findViewById(R.id.input_et);
        // Once comments are off, the detail's input shows the disabled hint and must not accept
        // input.
        StandinHelper.waitFor(() -> "该标签已禁止评论".equals(String.valueOf(((TextView) input).getHint())), 20000);
        assertFalse(input.isEnabled());
    }

    /** An org's tags: the detail's pen adds one on the tag screen, all of them (with those its higher org gives) under the detail's "· · ·", one's switches for the org's members. */
    @Test
    public void orgTags() throws Exception {
        // The account is created without entering the app; logIn(login) further down continues
        // from this login screen after the orgs are set up.
        ActivityController<LoginActivity> login = JobSteps.createAccount("13527000111", "小严", "abc123");
        String higher = org("青年联合会"), org = org("青年服务队");   // made on the org creator screen
        // The higher org gets ten tags and the org nine, so with the added one the detail's two
        // tag rows overflow and show "· · ·".
        orgTags(higher, "环保 助老 支教 义诊 文艺演出 社区服务 助残 普法宣传 扶贫 助学");
        // Each higher tag is marked lowerHasTag 1 so it is given to lower orgs and should appear
        // in the org's full list, such as "助学".
        for (String id : tagIds(higher)) StandinHelper.asUser("13527000111", "sapi:modifyOrgTag",   // given to its lower orgs on each tag's switches screen
                new JSONObject().put("orgId", higher).put("id", id).put("lowerHasTag", 1).toString());
        orgTags(org, "敬老 禁毒 消防安全 献血 环境卫生 护河 科普 急救知识 读书");
        String pair = new JSONObject().put("my_org_id", org).put("opt_org_id", higher).put("reason_for_application", "同在北京").toString();
        // An application followed by the higher org's agreement makes the org its lower org, which
        // is what links the two tag sets.
        StandinHelper.asUser("13527000111", "org2.orgHandler.apply_to_become_a_subordinate_organization", pair);   // the org's lower org application, agreed
        StandinHelper.asUser("13527000111", "org2.orgHandler.agree_apply_to_become_a_subordinate_organization",
                new JSONObject().put("my_org_id", higher).put("opt_org_id", org).toString());
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(login);

        JobSteps.tab(home, 2);
        // The contacts tab's fragment is found by its tag in TAB_IDS; its header's second right
        // button opens search.
        View contacts = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[2]).getView();
        JobSteps.tap(contacts.findViewById(R.id.view_pager_indicator), "组织");
        JobSteps.tap(contacts.findViewById(R.id.header_right_second_iv));
        ActivityController<HomeSearchActivity> search = JobSteps.open(home, HomeSearchActivity.class);
        JobSteps.type(search.get(), R.id.search_header_editer, "青年服务队");
        View results = search.get().findViewById(R.id.expandable_lv);
        StandinHelper.waitFor(() -> JobSteps.find(results, "青年服务队") != null, 20000);
        JobSteps.tap(results, "青年服务队");
        ActivityController<OrgSessionTabActivity> session = JobSteps.open(search, OrgSessionTabActivity.class);
        JobSteps.tap(session.get(), R.id.header_right_iv);
        ActivityController<OrgDetailActivity> detail = JobSteps.open(session, OrgDetailActivity.class);

        View tags = detail.get().findViewById(R.id.org_detail_tags_container);
        TextView noTags = (TextView) detail.get().findViewById(R.id.org_info_tags_tv);   // shown with a pen while the org's tags haven't come (they show when the org's info comes again)
        // Either the pen label is already among the tags, or the "no tags" text is visible with an
        // ImageSpan, which is how its pen is drawn.
        StandinHelper.waitFor(() -> JobSteps.find(tags, "✎") != null || noTags.isShown() && noTags.getText() instanceof Spanned
                && ((Spanned) noTags.getText()).getSpans(0, noTags.length(), ImageSpan.class).length > 0, 20000);
        shadowOf(Looper.getMainLooper()).idle();   // a reply that came while waitFor slept can have moved the pen to the tags
        View pen = JobSteps.find(tags, "✎");
        // The pen found after idling wins; otherwise the text with the drawn pen is tapped.
        JobSteps.tap(pen != null ? pen : noTags);   // the pen beside the org's tags, or the one after "组织标签"
        ActivityController<TagManageMactivity> manage = JobSteps.open(detail, TagManageMactivity.class);
        settle(manage.get());
        JobSteps.type(manage.get(), R.id.persion_tag_management_input_et, "义务植树");
        JobSteps.tap(manage.get(), R.id.persion_tag_management_add_btn);
        JobSteps.tap(manage.get(), R.id.header_right_iv);
        StandinHelper.waitFor(manage.get()::isFinishing, 20000);
        // Created before the detail is restarted, so both later org-tag replies, the detail's and
        // the full list's, are counted.
        NoticeTest.Replies tagReplies = new NoticeTest.Replies(WbEvent.ActionType.SWG_GET_ORG_TAGS);
        manage.pause().stop().destroy();
        detail.restart().resume();

        // The "· · ·" label appears only once the tags need more than the container's two rows.
        StandinHelper.waitFor(() -> JobSteps.find(tags, "· · ·") != null, 20000);   // more than its two rows hold
        JobSteps.tap(tags, "· · ·");
        ActivityController<TagAllListActivity> all = JobSteps.open(detail, TagAllListActivity.class);
        View list = all.get().findViewById(R.id.all_tag_lable_group);
        // the detail's org tags and the list's own have come: each redraws the list
        StandinHelper.waitFor(() -> tagReplies.count == 2 && JobSteps.find(list, "义务植树") != null && JobSteps.find(list, "助学") != null, 20000);
        // "读书" is one of the org's own tags, not one given by the higher org.
        JobSteps.tap(list, "读书");
        ActivityController<TagDetailActivity> tag = JobSteps.open(all, TagDetailActivity.class);
        StandinHelper.waitFor(() -> "读书".equals(((TextView) tag.get().findViewById(R.id.header_title)).getText().toString()), 20000);
        JobSteps.tap(tag.get(), R.id.header_right_iv);
        ActivityController<TagSwitchSetActivity> settings = JobSteps.open(tag, TagSwitchSetActivity.class);
        // Flipping this switch gives the tag to the org's members, stored as memberHasTag 1.
        JobSteps.flip(settings.get().findViewById(R.id.tag_put_org_member_cb));
        String orgTags = "{\"orgId\":\"" + org + "\"}";
        StandinHelper.waitFor(() -> StandinHelper.asUser("13527000111", "sapi:getOrgTags", orgTags).contains("\"memberHasTag\":1"), 20000);
        // Also proves the tag added through the pen was saved to the org.
        assertTrue(StandinHelper.asUser("13527000111", "sapi:getOrgTags", orgTags).contains("\"tagName\":\"义务植树\""));
    }

    /** A new org of 13527000111's, by its name: its id. */
    private static String org(String name) throws Exception {
        // Creates the org for that account and returns data.org_id from the reply; the full name
        // is the short name prefixed with "北京市".
        return new JSONObject(StandinHelper.asUser("13527000111", "api.orgHandler.create_org", new JSONObject().put("org_name", name).put("org_full_name", "北京市" + name)
                .put("org_introduction", "服务社区").put("administrative_id", "110000").toString())).getJSONObject("data").getString("org_id");
    }

    /** The org's tags as its tag screen saves them. */
    private static void orgTags(String org, String names) throws Exception {
        // The names are split on single spaces, so "a b" becomes the JSON array ["a","b"] saved as
        // the org's whole tag list.
        StandinHelper.asUser("13527000111", "sapi:setOrgTags", new JSONObject().put("orgId", org).put("tags", new JSONArray(names.split(" "))).toString());
    }

    private static java.util.List<String> tagIds(String org) throws Exception {
        // Reads data.tags from the org's stored tags and collects each entry's id, in the order
        // the server returns them.
        JSONArray tags = new JSONObject(StandinHelper.asUser("13527000111", "sapi:getOrgTags", "{\"orgId\":\"" + org + "\"}")).getJSONObject("data").getJSONArray("tags");
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (int i = 0; i < tags.length(); i++) ids.add(tags.getJSONObject(i).getString("id"));
        return ids;
    }


    /** The settings tab's personal info, its tags row, the tag of this name on the tag manage screen: its detail. */
    private static ActivityController<TagDetailActivity> tagDetail(ActivityController<SettingsPersonalInfoActivity> info, String name) throws Exception {
        // Opens the tag manage screen from personal info and waits for the saved tag to be drawn
        // before settling and tapping it.
        JobSteps.tap(info.get(), R.id.personal_info_setting_hobby_layout);
        ActivityController<TagManageMactivity> manage = JobSteps.open(info, TagManageMactivity.class);
        LableViewGroup saved = (LableViewGroup) manage.get().findViewById(R.id.persion_tag_management_my_lable_group);
        StandinHelper.waitFor(() -> JobSteps.find(saved, name) != null, 20000);
        settle(manage.get());
        JobSteps.tap(saved, name);
        ActivityController<TagDetailActivity> detail = JobSteps.open(manage, TagDetailActivity.class);
        // The detail's title is filled asynchronously, so the method returns only once it shows
        // the tapped name.
        StandinHelper.waitFor(() -> name.equals(((TextView) detail.get().findViewById(R.id.header_title)).getText().toString()), 20000);
        return detail;
    }


    /** The tag screen has loaded: its tag groups stay as they are a while (the screens under it ask for the user's tags too, and each answer redraws them). */
    private static void settle(TagManageMactivity manage) throws Exception {
        ViewGroup mine = (ViewGroup) manage.findViewById(R.id.persion_tag_management_my_lable_group);
        ViewGroup recommended = (ViewGroup) manage.findViewById(R.id.persion_tag_management_recomment_lable_group);
        // A one-element-per-slot array lets the lambda keep state between polls: slot 0 holds the
        // previous snapshot, slot 1 how many polls in a row matched it.
        Object[] last = {null, 0};
        StandinHelper.waitFor(() -> {
            java.util.List<Object> now = new java.util.ArrayList<>();
            // The snapshot is the child views of both groups in order, compared with List.equals,
            // so any added, removed or replaced label counts as a change.
            for (ViewGroup g : new ViewGroup[] {mine, recommended}) for (int i = 0; i < g.getChildCount(); i++) now.add(g.getChildAt(i));
            // The first poll compares against null and scores 0; each identical poll adds 1 and
            // any change resets to 0, so 26 matching snapshots in a row reach 25 and end the wait.
            last[1] = now.equals(last[0]) ? (Integer) last[1] + 1 : 0;
            last[0] = now;
            return (Integer) last[1] >= 25;
        }, 20000);
    }

    /** Back from a finished screen to the one under it, which gets its result. */
    private static void back(ActivityController<?> top, ActivityController<?> under, Intent request) {
        // The top screen is destroyed first and the one under restarted, then the result is
        // delivered before resume, as Android delivers onActivityResult before onResume.
        top.pause().stop().destroy();
        under.restart();
        shadowOf(under.get()).receiveResult(request, shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
        under.resume();
    }

    private static boolean shows(View view, String text) {
        // A TextView, including edit fields and buttons, matches only on its whole text; other
        // leaf views never match.
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (!(view instanceof ViewGroup)) return false;
        // Depth-first over the children, stopping at the first match.
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
