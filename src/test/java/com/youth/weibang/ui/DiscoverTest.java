package com.youth.weibang.ui;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.StandinHelper;

import org.acra.ACRA;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The discover tab: its application list (the stand-in's data file) and the apps it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class DiscoverTest {

    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    /** The discover tab, once the application list has come: the row with this title. */
    static void openApp(ActivityController<HomeTabsActivity> home, String title) throws Exception {
        JobSteps.tab(home, 3);
        StandinHelper.waitFor(() -> JobSteps.find(home.get().getWindow().getDecorView(), title) != null, 20000);
        JobSteps.tap(home.get().getWindow().getDecorView(), title);
    }

    @Test
    public void orgNews() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13529000001", "小发", "abc123");
        openApp(home, "单位新闻");
        ActivityController<ApplicationContentActivity> news = JobSteps.open(home, ApplicationContentActivity.class);
    }
}
