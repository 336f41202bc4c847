package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.TagLabelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Personal tags: from the settings tab's personal info add a tag and save it (shown, stored), then comment on it in its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class TagTest {

    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
    }

    @Test
    public void addOwnTag() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13800000041", "小郑", "abc123");
        ActivityController<SettingsPersonalInfoActivity> info = JobSteps.personalInfo(home);

        info.get().findViewById(R.id.personal_info_setting_hobby_layout).performClick();
        ActivityController<TagManageMactivity> manage = JobSteps.open(info, TagManageMactivity.class);
        JobSteps.type(manage.get(), R.id.persion_tag_management_input_et, "篮球");
        manage.get().findViewById(R.id.persion_tag_management_add_btn).performClick();
        LableViewGroup mine = (LableViewGroup) manage.get().findViewById(R.id.persion_tag_management_my_lable_group);
        assertEquals("篮球", ((TagLabelView) mine.getChildAt(0)).getName());
        manage.get().findViewById(R.id.header_right_iv).performClick();
        StandinHelper.waitFor(manage.get()::isFinishing, 20000);
        assertEquals("[篮球]", StandinHelper.userTags("13800000041"));

        manage.pause().stop().destroy();
        info.restart().resume();
        TextView shown = (TextView) info.get().findViewById(R.id.personal_info_setting_hobby_tv);
        StandinHelper.waitFor(() -> "篮球".equals(shown.getText().toString()), 20000);

        info.get().findViewById(R.id.personal_info_setting_hobby_layout).performClick();
        ActivityController<TagManageMactivity> again = JobSteps.open(info, TagManageMactivity.class);
        LableViewGroup saved = (LableViewGroup) again.get().findViewById(R.id.persion_tag_management_my_lable_group);
        StandinHelper.waitFor(() -> saved.getChildCount() == 1, 20000);
        saved.getChildAt(0).performClick();
        ActivityController<TagDetailActivity> detailScreen = JobSteps.open(again, TagDetailActivity.class);
        TagDetailActivity tag = detailScreen.get();
        StandinHelper.waitFor(() -> "篮球".equals(((TextView) tag.findViewById(R.id.header_title)).getText().toString()), 20000);
        JobSteps.type(tag, R.id.input_et, "打得好");
        tag.findViewById(R.id.input_text_tv).performClick();
        StandinHelper.waitFor(() -> "[篮球[打得好]]".equals(StandinHelper.userTags("13800000041")), 20000);
        RecyclerView comments = (RecyclerView) tag.findViewById(R.id.ptr_recyclerView);
        StandinHelper.waitFor(() -> comments.getChildCount() == 1 && shows(comments.getChildAt(0), "打得好"), 20000);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }
}
