/*
 * Scripts a user's path through the app for Robolectric tests. createAccount walks from the
 * launcher through the create-account form and the SMS dialog, logIn continues to the home tabs,
 * and tab, openApp, contactsMenu and personalInfo reach deeper screens. Every screen change goes
 * through open, which waits for the next explicitly started activity and builds it, so callers
 * must trigger the start before calling open. tap, type, flip and longPress idle the main looper
 * first and check the view is visible before acting. tap and flip also reset
 * ToastUtils.lastToastTime, as if the user waited out the last toast.
 */
package com.youth.weibang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.StandinHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.TabRadioView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The steps a user takes from the start, shared by the job tests. */
public final class JobSteps {

    /**
     * Static helpers only; the class has no instances.
     */
    private JobSteps() {
    }

    /** From the start to the login screen, its create-account button, the form and the SMS dialog; back on the login screen. */
    public static ActivityController<LoginActivity> createAccount(String phone, String nickname, String password) throws Exception {
        // A launcher intent starts MainActivity, and open then waits for it to start the login
        // screen.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        ActivityController<LoginActivity> login = open(Robolectric.buildActivity(MainActivity.class, launcher).setup(), LoginActivity.class);

        tap(login.get(), R.id.login_create_acount_btn);
        // Peeked before open consumes it, so the login screen can be given the create screen's
        // result for this exact request below.
        Intent request = shadowOf(login.get()).peekNextStartedActivity();
        ActivityController<CreateAcountActivity> create = open(login, CreateAcountActivity.class);
        type(create.get(), R.id.create_acount_et1, phone);
        type(create.get(), R.id.create_acount_et2, nickname);
        type(create.get(), R.id.create_acount_et3, password);
        type(create.get(), R.id.create_acount_et4, password);
        // The privacy box must already be ticked, since the test never taps it; an unticked
        // default fails here rather than at the create button.
        assertTrue(((PrintCheck) create.get().findViewById(R.id.normal_privacy_checkbox)).isChecked());
        tap(create.get(), R.id.normal_create_acount_sure_iv);

        Dialog sms = ShadowDialog.getLatestDialog();
        // The acquire button requests a code; StandinHelper.smsCode is polled for up to 20 s until
        // a code exists for this phone, and that code is then typed in.
        tap(sms.findViewById(R.id.reg_dialog_acquire_btn));
        StandinHelper.waitFor(() -> StandinHelper.smsCode(phone) != null, 20000);
        type(sms.findViewById(R.id.reg_dialog_ev), StandinHelper.smsCode(phone));
        // Reset as if the user waited for any toast shown while the code arrived to go before
        // tapping next.
        ToastUtils.lastToastTime = 0;
        tap(sms.findViewById(R.id.reg_dialog_next_btn));
        StandinHelper.waitFor(create.get()::isFinishing, 20000);

        // Tears down the create screen, restarts the login screen and delivers the create screen's
        // result for request, then resumes it; results arrive before onResume, as on a device.
        create.pause().stop().destroy();
        login.restart();
        shadowOf(login.get()).receiveResult(request, shadowOf(create.get()).getResultCode(), shadowOf(create.get()).getResultIntent());
        login.resume();
        // Reset again so the caller's first step isn't measured against a toast from account
        // creation.
        ToastUtils.lastToastTime = 0;
        return login;
    }

    /** A new account's first login: the login button, the first-login profile screen's OK, the home tabs. */
    public static ActivityController<HomeTabsActivity> logIn(String phone, String nickname, String password) throws Exception {
        return logIn(createAccount(phone, nickname, password));
    }

    /** The first login of an account made on the login screen (createAccount). */
    public static ActivityController<HomeTabsActivity> logIn(ActivityController<LoginActivity> login) throws Exception {
        // Both reply counters exist before the login tap, so replies that arrive during login are
        // counted.
        NoticeTest.Replies config = new NoticeTest.Replies(WbEvent.ActionType.WB_SYNC_FUNC_CLOSE_USER_CONFIG);
        NoticeTest.Replies version = new NoticeTest.Replies(WbEvent.ActionType.WB_UPDATE_VERSION_INFO);   // asked again on the next screen after the login
        tap(login.get(), R.id.login_login_iv);
        ActivityController<LoginUserInfoSettingsActivity> first = open(login, LoginUserInfoSettingsActivity.class);
        tap(first.get(), R.id.header_right_iv);
        ActivityController<HomeTabsActivity> home = open(first, HomeTabsActivity.class);
        StandinHelper.waitFor(() -> config.count > 0 && version.count > 0, 20000);   // each puts the home tabs back on the first
        return home;
    }

    /** Settings tab, own detail, its edit entry: the personal info screen. */
    public static ActivityController<SettingsPersonalInfoActivity> personalInfo(ActivityController<HomeTabsActivity> home) throws Exception {
        // Index 4 of TAB_IDS is the settings tab.
        tab(home, 4);
        tap(home.get(), R.id.fragment_settings_personal_settings_tv);
        ActivityController<NewPersonDetailActivity> detail = JobSteps.open(home, NewPersonDetailActivity.class);
        tap(detail.get(), R.id.header_right_text);
        return JobSteps.open(detail, SettingsPersonalInfoActivity.class);
    }

    /** Taps the home screen's footer tab with the index of HomeTabsActivity.TAB_IDS. */
    public static void tab(ActivityController<HomeTabsActivity> home, int index) {
        // Footer children are matched by tab id rather than position, so index follows TAB_IDS
        // order. An index with no matching child taps nothing and fails no assertion.
        ViewGroup footer = (ViewGroup) home.get().findViewById(R.id.home_tabs_footer_view);
        for (int i = 0; i < footer.getChildCount(); i++) {
            if (HomeTabsActivity.TAB_IDS[index].equals(((TabRadioView) footer.getChildAt(i)).getTabId())) tap(footer.getChildAt(i));
        }
    }

    /** Waits until the screen starts the next one (skipping permission requests), which it then leaves. */
    public static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> type) throws Exception {
        // A one-slot array lets the lambda keep the intent it took, because getNextStartedActivity
        // removes it from the queue.
        Intent[] next = new Intent[1];
        StandinHelper.waitFor(() -> {
            Intent i = shadowOf(from.get()).getNextStartedActivity();
            // Intents without a component, such as permission requests, are dropped, and polling
            // goes on until an explicit start appears or 30 s pass.
            if (i != null && i.getComponent() != null) next[0] = i;
            return next[0] != null;
        }, 30000);
        // Fails, naming both classes, when a different screen was started.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // The leaving screen is paused and stopped as if covered. It is destroyed only if it
        // called finish, so a screen left in the back stack can be restarted by the caller later.
        from.pause().stop();
        if (from.get().isFinishing()) from.destroy();
        // The new screen is built from the started intent itself, so its extras reach onCreate;
        // setup runs it through create, start and resume.
        return Robolectric.buildActivity(type, next[0]).setup();
    }

    /** A user's tap: the view shows, is enabled and has a size; the touch goes to it or the nearest clickable parent (a list's row: the list's item click). */
    public static void tap(View view) {
        // Idles the main looper first, so posted layout work and replies have run and the sizes
        // checked below are real.
        shadowOf(Looper.getMainLooper()).idle();
        // Names the view by its resource entry name when it has an id, for readable failure
        // messages.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is not enabled", view.isEnabled());
        StringBuilder parents = new StringBuilder();
        // Collects each ancestor's class and size, shown only if the size check fails, to see
        // which parent measured zero.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            parents.append(" < ").append(v.getClass().getSimpleName()).append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        }
        assertTrue(name + " has no size:" + parents, view.getWidth() > 0 && view.getHeight() > 0);
        ToastUtils.lastToastTime = 0;   // a user taps after the last toast has gone
        // Walks up from the view. A non-clickable child of an AdapterView stands for a row and
        // becomes an item click at its position. Otherwise the first clickable ancestor, or the
        // root if none is clickable, gets performClick. For example, a label in a ListView row
        // with no listener of its own becomes performItemClick on that row.
        for (View v = view; ; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView && !v.isClickable()) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            if (v.isClickable() || !(v.getParent() instanceof View)) {
                v.performClick();
                break;
            }
        }
        // Idles again so work the click posted, such as starting a screen, has run before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** The shown text view under the root with this text, or null. */
    public static TextView find(View root, String text) {
        // Searches depth-first in child order, and the first shown match wins. contentEquals
        // compares the whole text, so a label that merely contains the text is not found, and a
        // hidden match is skipped.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the shown text (a label, a menu item, a row, a dialog's button) under the root. */
    public static void tap(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();   // replies that came while the last step waited change the screen first
        TextView view = find(root, text);
        assertTrue(text + " is not shown", view != null);
        tap(view);
    }

    /** A user's typing into a shown field. */
    public static void type(View field, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        // Only visibility is checked, so a disabled field is still filled; setText sets the text
        // directly rather than sending key events.
        assertTrue("the field is not shown", field.isShown());
        ((EditText) field).setText(text);
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.findViewById(id), text);
    }

    public static String text(Activity activity, int id) {
        // Casts to EditText, so it reads input fields only; the id of a plain label would throw
        // ClassCastException.
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** A user's scroll through a list, a row at a time from the top, until a row shows this text. */
    public static void scrollTo(AbsListView list, String text) {
        assertTrue(text + " is not in the list", seek(list, text));
    }

    private static boolean seek(AbsListView list, String text) {
        // Selects one row at a time from 0 up to the item count, idling so the adapter binds newly
        // shown rows, and stops as soon as the text is shown; an empty list is only checked once.
        for (int i = 0; find(list, text) == null && i < list.getCount(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return find(list, text) != null;
    }

    /** The discover tab, its application list (once it has come from the stand-in), scrolled to the app with this title: a tap opens it. */
    public static void openApp(ActivityController<HomeTabsActivity> home, String title) throws Exception {
        // Index 3 of TAB_IDS is the discover tab.
        tab(home, 3);
        AbsListView apps = (AbsListView) home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[3]).getView()
                .findViewById(R.id.component_applist_listview);
        // The list fills from the server after the tab opens, so the scroll is retried inside the
        // wait until the list is shown and the title reached.
        StandinHelper.waitFor(() -> apps.isShown() && seek(apps, title), 20000);
        tap(apps, title);
    }

    /** What a web page's script does: its bridge calls (a JSON array) queued once the page has loaded, the queue fetched by the app. */
    public static void bridgeCalls(android.webkit.WebView page, String calls) {
        // Plays the WebViewJavascriptBridge handshake. The page is reported loaded, then the
        // bridge's queue URL is offered to the client, which makes the app evaluate _fetchQueue.
        // The callback then gets the calls quoted as a JSON string, the form evaluateJavascript
        // results arrive in.
        org.robolectric.shadows.ShadowWebView browser = shadowOf(page);
        browser.getWebViewClient().onPageFinished(page, browser.getLastLoadedUrl());
        browser.getWebViewClient().shouldOverrideUrlLoading(page, "wvjbscheme://__WVJB_QUEUE_MESSAGE__");
        // The app must really have asked for the queue before its callback is answered.
        assertEquals("WebViewJavascriptBridge._fetchQueue();", browser.getLastEvaluatedJavascript());
        browser.getLastEvaluatedJavascriptCallback().onReceiveValue(org.json.JSONObject.quote(calls));
    }

    /** The contacts tab, its page with this title (联系人, 群组...), the header's menu and the menu's item with this word. */
    public static void contactsMenu(ActivityController<HomeTabsActivity> home, String page, String item) {
        // Index 2 of TAB_IDS is the contacts tab.
        tab(home, 2);
        View contacts = home.get().getSupportFragmentManager().findFragmentByTag(HomeTabsActivity.TAB_IDS[2]).getView();
        // The page title is tapped wherever it shows in the fragment, normally the pager
        // indicator.
        tap(contacts, page);
        tap(contacts.findViewById(R.id.header_right_iv));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
    }

    /** The list menus shown so far, oldest first; other dialogs (the home's help, 2 s after it starts) are not among them. */
    public static List<Dialog> listMenus() {
        List<Dialog> menus = new ArrayList<>();
        // ShadowDialog keeps every dialog shown, in order; only those containing a dialog_list_lv
        // view count as list menus.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.dialog_list_lv) != null) menus.add(d);
        return menus;
    }

    /** The latest list menu still showing, or null. */
    public static Dialog listMenu() {
        Dialog menu = null;
        // Keeps the last match still showing, so a later menu wins over an earlier one.
        for (Dialog d : listMenus()) if (d.isShowing()) menu = d;
        return menu;
    }

    /** A user's long press: the view shows, is enabled and has a size; it goes to the view or its nearest long-clickable parent (a list's row: the list's item long click). */
    public static void longPress(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is not enabled", view.isEnabled());
        assertTrue(name + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        // Same walk as tap, but for long clicks. A row whose view isn't long-clickable calls the
        // list's long-click listener directly, so the list must have one or this throws
        // NullPointerException.
        for (View v = view; ; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView && !v.isLongClickable()) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.getOnItemLongClickListener().onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
                break;
            }
            if (v.isLongClickable() || !(v.getParent() instanceof View)) {
                v.performLongClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap on a switch that takes touches rather than clicks (WBSwitchButton): it shows with a size; a touch down and up at its middle, and its slide runs to the end. */
    public static void flip(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the switch is not shown", view.isShown());
        assertTrue("the switch has no size", view.getWidth() > 0 && view.getHeight() > 0);
        ToastUtils.lastToastTime = 0;   // a user taps after the last toast has gone
        // Down and up share one timestamp at the switch's centre, so the pair reads as a tap, not
        // a drag; each event is recycled after dispatch.
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        // Advances the looper clock by a second, so the switch's slide and the change it reports
        // run to the end.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }
}
