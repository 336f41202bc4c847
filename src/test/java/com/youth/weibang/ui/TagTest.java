package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.TagLabelView;

import org.acra.ACRA;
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
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    @Test
    public void addOwnTag() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13800000041", "小郑", "abc123");
        ActivityController<SettingsPersonalInfoActivity> info = JobSteps.personalInfo(home);

        JobSteps.tap(info.get(), R.id.personal_info_setting_hobby_layout);
        ActivityController<TagManageMactivity> manage = JobSteps.open(info, TagManageMactivity.class);
        settle(manage.get());
        JobSteps.type(manage.get(), R.id.persion_tag_management_input_et, "篮球");
        JobSteps.tap(manage.get(), R.id.persion_tag_management_add_btn);
        LableViewGroup mine = (LableViewGroup) manage.get().findViewById(R.id.persion_tag_management_my_lable_group);
        assertEquals("篮球", ((TagLabelView) mine.getChildAt(0)).getName());
        JobSteps.tap(manage.get(), R.id.header_right_iv);
        StandinHelper.waitFor(manage.get()::isFinishing, 20000);
        assertEquals("[篮球]", StandinHelper.userTags("13800000041"));

        manage.pause().stop().destroy();
        info.restart().resume();
        TextView shown = (TextView) info.get().findViewById(R.id.personal_info_setting_hobby_tv);
        StandinHelper.waitFor(() -> "篮球".equals(shown.getText().toString()), 20000);

        ActivityController<TagDetailActivity> detailScreen = tagDetail(info, "篮球");
        TagDetailActivity tag = detailScreen.get();
        JobSteps.type(tag, R.id.input_et, "打得好");
        JobSteps.tap(tag, R.id.input_text_tv);
        StandinHelper.waitFor(() -> "[篮球[打得好]]".equals(StandinHelper.userTags("13800000041")), 20000);
        RecyclerView comments = (RecyclerView) tag.findViewById(R.id.ptr_recyclerView);
        StandinHelper.waitFor(() -> comments.getChildCount() == 1 && shows(comments.getChildAt(0), "打得好"), 20000);
    }

    /** The own tag's detail: its introduction written on the introduction screen, then comments switched off on its settings screen. */
    @Test
    public void tagIntroductionAndSwitch() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13527000061", "小吕", "abc123");
        StandinHelper.asUser("13527000061", "sapi:setUserTags", "{\"tags\":[\"摄影\"]}");   // saved on the tag manage screen, as above
        ActivityController<TagDetailActivity> detail = tagDetail(JobSteps.personalInfo(home), "摄影");

        JobSteps.tap(detail.get(), R.id.tag_detail_myself_introduction);
        Intent request = shadowOf(detail.get()).peekNextStartedActivity();
        ActivityController<TagCommentActivity> editor = JobSteps.open(detail, TagCommentActivity.class);
        JobSteps.type(editor.get(), R.id.commit_lable_comment_edittext, "喜欢拍风景");
        JobSteps.tap(editor.get(), R.id.header_right_iv);
        back(editor, detail, request);
        StandinHelper.waitFor(() -> StandinHelper.asUser("13527000061", "sapi:getUserTags", "{}").contains("\"tagIntroduction\":\"喜欢拍风景\""), 20000);
        TextView intro = (TextView) detail.get().findViewById(R.id.tag_detail_myself_introduction);
        StandinHelper.waitFor(() -> "喜欢拍风景".equals(intro.getText().toString()), 20000);

        JobSteps.tap(detail.get(), R.id.header_right_iv);
        request = shadowOf(detail.get()).peekNextStartedActivity();
        ActivityController<TagSwitchSetActivity> settings = JobSteps.open(detail, TagSwitchSetActivity.class);
        JobSteps.flip(settings.get().findViewById(R.id.tag_comment_cb));
        StandinHelper.waitFor(() -> StandinHelper.asUser("13527000061", "sapi:getUserTags", "{}").contains("\"unalbeComment\":1"), 20000);
        settings.get().onBackPressed();   // the header's back
        back(settings, detail, request);
        View input = detail.get().findViewById(R.id.input_et);
        StandinHelper.waitFor(() -> "该标签已禁止评论".equals(String.valueOf(((TextView) input).getHint())), 20000);
        assertFalse(input.isEnabled());
    }

    /** The settings tab's personal info, its tags row, the tag of this name on the tag manage screen: its detail. */
    private static ActivityController<TagDetailActivity> tagDetail(ActivityController<SettingsPersonalInfoActivity> info, String name) throws Exception {
        JobSteps.tap(info.get(), R.id.personal_info_setting_hobby_layout);
        ActivityController<TagManageMactivity> manage = JobSteps.open(info, TagManageMactivity.class);
        LableViewGroup saved = (LableViewGroup) manage.get().findViewById(R.id.persion_tag_management_my_lable_group);
        StandinHelper.waitFor(() -> JobSteps.find(saved, name) != null, 20000);
        settle(manage.get());
        JobSteps.tap(saved, name);
        ActivityController<TagDetailActivity> detail = JobSteps.open(manage, TagDetailActivity.class);
        StandinHelper.waitFor(() -> name.equals(((TextView) detail.get().findViewById(R.id.header_title)).getText().toString()), 20000);
        return detail;
    }


    /** The tag screen has loaded: its tag groups stay as they are a while (the screens under it ask for the user's tags too, and each answer redraws them). */
    private static void settle(TagManageMactivity manage) throws Exception {
        ViewGroup mine = (ViewGroup) manage.findViewById(R.id.persion_tag_management_my_lable_group);
        ViewGroup recommended = (ViewGroup) manage.findViewById(R.id.persion_tag_management_recomment_lable_group);
        Object[] last = {null, 0};
        StandinHelper.waitFor(() -> {
            java.util.List<Object> now = new java.util.ArrayList<>();
            for (ViewGroup g : new ViewGroup[] {mine, recommended}) for (int i = 0; i < g.getChildCount(); i++) now.add(g.getChildAt(i));
            last[1] = now.equals(last[0]) ? (Integer) last[1] + 1 : 0;
            last[0] = now;
            return (Integer) last[1] >= 25;
        }, 20000);
    }

    /** Back from a finished screen to the one under it, which gets its result. */
    private static void back(ActivityController<?> top, ActivityController<?> under, Intent request) {
        top.pause().stop().destroy();
        under.restart();
        shadowOf(under.get()).receiveResult(request, shadowOf(top.get()).getResultCode(), shadowOf(top.get()).getResultIntent());
        under.resume();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
