/*
 * Runs Robolectric flows over the personal info screen reached from the settings tab. Each test
 * logs in a fresh phone, changes one or more items through the screens and dialogs the app opens,
 * and checks both the shown text and what the server returns for that user. Child screens are
 * closed through back, which destroys the child, restarts the parent and, when given the request
 * peeked at launch, replays the child's result. text reads a shown TextView, and held reads the
 * server's user detail.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.youth.weibang.FreshAppContext;
import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.def.UserInfoDef;

import org.acra.ACRA;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The settings tab's personal info: password, nickname, avatar and the other items. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshAppContext.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        StandinHelper.server();
        ACRA.getErrorReporter().setEnabled(false);
    }

    @Test
    public void changePassword() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13800000021", "小周", "abc123");
        ActivityController<SettingsPersonalInfoActivity> info = JobSteps.personalInfo(home);
        JobSteps.tap(info.get(), R.id.personal_info_setting_pwd_tv);
        ActivityController<UpdatePasswdActivity> pwd = JobSteps.open(info, UpdatePasswdActivity.class);
        JobSteps.type(pwd.get(), R.id.updatepassword_curpwd, "abc123");
        JobSteps.type(pwd.get(), R.id.updatepassword_newpwd, "xyz789");
        JobSteps.type(pwd.get(), R.id.updatepassword_newpwd_sure, "xyz789");
        // header_right_iv submits the change; the screen finishes only after the server accepts
        // it, so the wait on isFinishing precedes the toast check.
        JobSteps.tap(pwd.get(), R.id.header_right_iv);
        StandinHelper.waitFor(pwd.get()::isFinishing, 20000);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        // The screens unwind child first, password screen then info, so home can be resumed to
        // reach the logout row.
        pwd.pause().stop().destroy();
        info.restart().resume();
        JobSteps.tap(info.get(), R.id.header_left_iv);
        info.pause().stop().destroy();
        home.restart().resume();
        JobSteps.tap(home.get(), R.id.setting_enter_cancel_layout);
        // Logging out needs the confirm button of the dialog opened by the row, after which the
        // login screen opens.
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_text_view_sure_btn));
        ActivityController<LoginActivity> screen = JobSteps.open(home, LoginActivity.class);
        LoginActivity login = screen.get();
        JobSteps.type(login, R.id.login_input_account_et, "13800000021");
        JobSteps.type(login, R.id.login_input_pwd_et, "abc123");
        JobSteps.tap(login, R.id.login_login_iv);
        // Logging in with the old password must fail with this toast; the wait polls the latest
        // toast for up to 30 s.
        StandinHelper.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 30000);
        // Only the password field is retyped, and the account field keeps its value.
        JobSteps.type(login, R.id.login_input_pwd_et, "xyz789");
        JobSteps.tap(login, R.id.login_login_iv);
        // The home screen opening is the proof that the new password works.
        JobSteps.open(screen, HomeTabsActivity.class);
    }

    @Test
    public void changeNickname() throws Exception {
        ActivityController<HomeTabsActivity> home = JobSteps.logIn("13800000022", "小吴", "abc123");
        ActivityController<SettingsPersonalInfoActivity> info = JobSteps.personalInfo(home);
        assertEquals("小吴", ((TextView) info.get().findViewById(R.id.personal_info_nickname_tv)).getText().toString());
        JobSteps.tap(info.get(), R.id.personal_info_nickname_tv);
        ActivityController<SettingsModifyActivity> modify = JobSteps.open(info, SettingsModifyActivity.class);
        JobSteps.type(modify.get(), R.id.settings_modify_et, "小吴二号");
        JobSteps.tap(modify.get(), R.id.header_right_iv);
        StandinHelper.waitFor(modify.get()::isFinishing, 20000);
        // The server's nickname is checked only after the modify screen has finished, which
        // happens after the save.
        assertEquals("小吴二号", StandinHelper.nickname("13800000022"));

        modify.pause().stop().destroy();
        info.restart().resume();
        assertEquals("小吴二号", ((TextView) info.get().findViewById(R.id.personal_info_nickname_tv)).getText().toString());
        JobSteps.tap(info.get(), R.id.header_left_iv);
        info.pause().stop().destroy();
        home.restart().resume();
        // Idling the main looper lets work posted during home's resume run before the settings
        // tab's name is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小吴二号", ((TextView) home.get().findViewById(R.id.settings_user_name_tv)).getText().toString());
    }

    /** 头像 -> 预设头像: a preset from the stand-in's list, looked at in the preview, chosen, seen again, OK. */
    @Test
    public void defaultAvatar() throws Exception {
        String phone = "13521000011";
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(phone, "小像", "abc123");
        ActivityController<SettingsPersonalInfoActivity> info = JobSteps.personalInfo(home);
        JobSteps.tap(info.get(), R.id.perssonal_info_setting_lyout);
        JobSteps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "预设头像");
        // The request is peeked before open takes it, so back can later replay the select screen's
        // result into info.
        Intent selectRequest = shadowOf(info.get()).peekNextStartedActivity();
        ActivityController<SelectAvatarActivity> select = JobSteps.open(info, SelectAvatarActivity.class);
        GridView grid = (GridView) select.get().findViewById(R.id.avatar_select_gridview);
        // The preset list in use has three entries, and the test taps the second.
        StandinHelper.waitFor(() -> grid.getChildCount() == 3, 20000);

        JobSteps.tap(grid.getChildAt(1).findViewById(R.id.avatar_select_imageview));
        Intent previewRequest = shadowOf(select.get()).peekNextStartedActivity();
        ActivityController<AvatarPreviewActivity> preview = JobSteps.open(select, AvatarPreviewActivity.class);
        // Grid child index 1 is shown as position 2 of 3.
        assertEquals("2/3", ((TextView) preview.get().findViewById(R.id.imageselector_header_title)).getText().toString());
        JobSteps.tap(preview.get().getWindow().getDecorView(), "选择");
        // Choosing in the preview finishes it, and its result is replayed under the preview
        // request so the select screen records the pick.
        back(preview, select, previewRequest);

        JobSteps.tap(select.get(), R.id.avatar_select_atatar_iv);
        ActivityController<DefaultAvatarPreviewActivity> look = JobSteps.open(select, DefaultAvatarPreviewActivity.class);
        String chosen = look.get().getIntent().getStringExtra("res_url");
        // The chosen URL must end with user_avatar_grass.png, the preset picked at index 1.
        assertTrue(chosen, chosen.endsWith("/user_avatar_grass.png"));
        JobSteps.tap(look.get(), R.id.default_avatar_preview_iv);
        // The look screen was not started with a peeked request, so back replays no result for it.
        back(look, select, null);

        JobSteps.tap(select.get(), R.id.header_right_iv);
        back(select, info, selectRequest);
        String uid = SyncManager.getUid();
        // The local user row is polled until its avatar matches the choice, and only then is the
        // server's copy read.
        StandinHelper.waitFor(() -> chosen.equals(UserInfoDef.getDbUserDef(uid).getAvatarUrl()), 20000);
        JSONObject held = new JSONObject(StandinHelper.asUser(phone, "api.userHandler.get_user_info", "{\"opt_uid\":\"" + uid + "\"}"));
        assertEquals(chosen, held.getJSONObject("data").getString("avatar_url"));
    }

    /** 出生日期 (the picker's date), 所在地 (the region picker), 行业 (a profession from the list): each shows and is held. */
    @Test
    public void birthdayCityAndIndustry() throws Exception {
        String phone = "13521000012";
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(phone, "小生", "abc123");
        ActivityController<SettingsPersonalInfoActivity> info = JobSteps.personalInfo(home);
        View root = info.get().getWindow().getDecorView();

        JobSteps.tap(root, "出生日期");
        // Confirming the picker without changing it keeps today's date, which the next line
        // formats with the same pattern and locale used at the end.
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.time_picker_sure_btn));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertEquals(today, text(info, R.id.personal_info_setting_birthday_tv));

        JobSteps.tap(root, "所在地");
        // The region dialog's content loads asynchronously, so the wait lasts until tv_add exists;
        // confirming without a choice gives 北京市.
        StandinHelper.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_add) != null, 20000);
        JobSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_add));
        assertEquals("北京市", text(info, R.id.use_info_settings_city_tv));

        JobSteps.tap(root, "行业");
        Intent request = shadowOf(info.get()).peekNextStartedActivity();
        ActivityController<ChoiceIndustryActivity> industry = JobSteps.open(info, ChoiceIndustryActivity.class);
        View list = industry.get().findViewById(R.id.expandableList);
        StandinHelper.waitFor(() -> JobSteps.find(list, "信息技术") != null, 20000);
        // The three taps walk the expandable list from a group to an item to a sub-item, and the
        // row shows the last two joined by a slash.
        JobSteps.tap(list, "信息技术");
        JobSteps.tap(list, "互联网");
        JobSteps.tap(list, "软件开发");
        back(industry, info, request);
        assertEquals("互联网/软件开发", text(info, R.id.personal_info_setting_job_tv));

        // The server is polled until the profession is held; the birthday and region are then read
        // from the same detail.
        StandinHelper.waitFor(() -> held(phone).getJSONObject("user_info").optString("profession").equals("互联网/软件开发"), 20000);
        JSONObject additional = held(phone).getJSONObject("user_additional_attr");
        // date_of_birth is held as epoch milliseconds, so it is formatted back to a day before it
        // is compared.
        assertEquals(today, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(additional.getLong("date_of_birth"))));
        assertEquals("北京市", additional.getString("administration"));
    }

    /** 单位 (the modify screen) and 政治面貌 (the input screen): each shows and is held. */
    @Test
    public void companyAndPoliticalStatus() throws Exception {
        String phone = "13521000013";
        ActivityController<HomeTabsActivity> home = JobSteps.logIn(phone, "小单", "abc123");
        ActivityController<SettingsPersonalInfoActivity> info = JobSteps.personalInfo(home);
        View root = info.get().getWindow().getDecorView();

        JobSteps.tap(root, "单位");
        ActivityController<SettingsModifyActivity> modify = JobSteps.open(info, SettingsModifyActivity.class);
        JobSteps.type(modify.get(), R.id.settings_modify_et, "青年志愿者协会");
        JobSteps.tap(modify.get(), R.id.header_right_iv);
        // No request is replayed for the modify screen, so the test waits for the company row to
        // change instead of reading it at once.
        back(modify, info, null);
        StandinHelper.waitFor(() -> "青年志愿者协会".equals(text(info, R.id.personal_info_setting_company_tv)), 20000);

        JobSteps.tap(root, "政治面貌");
        // The input screen's request is peeked so its result can be replayed, after which the
        // political status row is read at once.
        Intent request = shadowOf(info.get()).peekNextStartedActivity();
        ActivityController<InputActivity> input = JobSteps.open(info, InputActivity.class);
        JobSteps.type(input.get(), R.id.settings_modify_et, "共青团员");
        JobSteps.tap(input.get(), R.id.header_right_iv);
        back(input, info, request);
        assertEquals("共青团员", text(info, R.id.personal_info_setting_politics_status_tv));

        StandinHelper.waitFor(() -> "共青团员".equals(held(phone).getJSONObject("user_additional_attr").optString("political_status")), 20000);
        assertEquals("青年志愿者协会", held(phone).getJSONObject("user_info").getString("company"));
    }

    /**
     * Reads the text of a TextView on the controller's current activity; an id for any other view
     * type fails the cast.
     */
    private static String text(ActivityController<? extends Activity> screen, int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    /** The user detail the stand-in holds for this phone's user (as his next login reads it). */
    private static JSONObject held(String phone) throws Exception {
        // data is the object holding user_info and user_additional_attr, which the tests read.
        return new JSONObject(StandinHelper.asUser(phone, "api.systemHandler.getUserDetail", "{}")).getJSONObject("data");
    }

    /** The child screen has finished: it goes, the parent comes back with its result (for the request it made, if any). */
    private static void back(ActivityController<? extends Activity> child, ActivityController<? extends Activity> parent, Intent request) {
        // The assertion guards against tearing down a child that is still open.
        assertTrue(child.get().isFinishing());
        child.pause().stop().destroy();
        // The parent is restarted but not resumed before the result arrives, because Android
        // delivers a result before onResume.
        parent.restart();
        if (request != null) shadowOf(parent.get()).receiveResult(request, shadowOf(child.get()).getResultCode(), shadowOf(child.get()).getResultIntent());
        parent.resume();
        // Idling runs the work that the result and resume posted, so the caller can read the
        // updated views right away.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
