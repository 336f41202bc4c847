/*
 * Base class for the app's screens, combining lifecycle bookkeeping with helpers for the shared
 * header bar. onCreate applies the login theme and registers the screen in ActivityStack, and
 * onDestroy undoes that registration. onResume marks the screen current, runs throttled version
 * and advertisement checks, and reopens the socket session on the first resume after the app
 * returns to the foreground. onStop clears the shared active flag once the app leaves the
 * foreground. The header helpers find fixed view ids in the subclass layout, and a few of them
 * remember the left or right view so later visibility and enable calls reach it.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.SessionListUtils;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.ActivityStack;
import com.youth.weibang.common.AppVersionUtils;
import com.youth.weibang.common.DiscoverVisitTracker;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.PopupMenuHelper;
import com.youth.weibang.widget.WaitingDialogHelper;

import java.lang.reflect.Field;
import java.util.List;

import timber.log.Timber;

public abstract class BaseActivity extends AppCompatActivity {

    public static final String TAG = "BaseActivity";
    /** 软件是否处于活动状态 */
    public  static        boolean mIsAppActive                 = false;
    /**
     * 72 hours in milliseconds (259,200,000), the minimum gap between automatic upgrade prompts.
     */
    public static final long AUTO_UPGRADE_TIME_INTERVAL = 72L * 60L * 60L * 1000L;
    private WaitingDialogHelper mWaittingDialog;
    private View mHeadLeftView;
    private View mHeadRightView;
    protected String key = "";
    protected int mAppTheme = R.style.youth_weibang_Skin_Weibang7;
    private boolean mEnableBarTint = true;

    /**
     * Fetches the first-screen top ads at most once every 8 hours. The timestamp is stored before
     * the request is made, so a failed fetch is not retried until the next window.
     */
    private void getTopAdvertisementList() {

        Timber.i("getTopAdvertisementList >>> ");

        long lastAdTime = AppContext.getInstance().getLastAdvertisementTime();

        long timeInterval = System.currentTimeMillis() - lastAdTime;

        // 8 hours is 28,800,000 ms. For example, if the last fetch was 9 hours ago the request
        // runs, and at 7 hours it is skipped.
        if (timeInterval >= 8 * 60 * 60 * 1000) {

            AppContext.getInstance().setLastAdvertisementTime(System.currentTimeMillis());

            Timber.i("ad interval >= 8小时");

            String adListUrl = SecurityPreferences.getTopAdListHttpAddress(getApplicationContext());

            SessionListUtils.fetchClientFirstScreenTopAds(getMyUid(), adListUrl);

        } else {
            Timber.i("ad interval < 8小时");
        }
    }

    /*
     * 用来记录用户访问发现页面的内容
     */
    protected void discoverWeibangVisit(String appNs, String appId, String eventId) {
        DiscoverVisitTracker.recordVisitWithIds(getMyUid(), appNs, appId, eventId);
    }

    public void dismissRightBtn() {
        findViewById(R.id.header_right_iv).setVisibility(View.GONE);
        findViewById(R.id.header_right_text).setVisibility(View.GONE);
    }

    /**
     * Returns true only when Wi-Fi is available and at least 72 hours have passed since the stored
     * time. For example, 80 hours elapsed starts autoUpgrade and returns true, while 48 hours
     * returns false. The new time is saved first, so the prompt is throttled even if the upgrade
     * does nothing.
     */
    protected boolean dlgUpgradeNotes() {

        Timber.i("showUpgradeNotes >>>");
        // 有WiFi时才能进行升级检测
        if (!NetworkUtils.isWifiAvailable(BaseActivity.this)) {
            Timber.i("showUpgradeNotes >>> isWifiAvailable = false");
            return false;
        }


        long since = SecurityPreferences.getAutoUpgradeDlgShowInterval(this);
        long now = System.currentTimeMillis();
        if ((now - since) >= AUTO_UPGRADE_TIME_INTERVAL) {
            SecurityPreferences.setAutoUpgradeDlgShowInterval(this, System.currentTimeMillis());
            UpgradeManager.getInstance(this).autoUpgrade();
            return true;
        }

        Timber.i("showUpgradeNotes >>> 间隔小于3天");
        return false;
    }

    public void enableSystemBarTint(boolean isEnable) {
        this.mEnableBarTint = isEnable;
    }

    public void finishActivity() {
        finish();
    }

    public AppContext getAppContext() {
        return AppContext.getInstance();
    }

    public int getAppTheme() {
        return mAppTheme;
    }

    protected int getInteger(int resId) {
        return getResources().getInteger(resId);
    }

    public abstract String getKey();


    public String getMyNickname() {
        return ChatApiHelper.getNickname(getMyUid());
    }

    public String getMyUid() {
        return SyncManager.getUid();
    }

    public String getNickname(String uid) {
        if (StringUtils2.isBlank(uid)) {
            return "";
        }

        String nickName = ChatApiHelper.getNickname(uid);
        return StringUtils2.nullToEmpty(nickName);
    }

    /**
     * Maps an avatar file name to a bundled drawable id, or to 0 when there is none, and callers
     * treat 0 as "load remotely".
     */
    public int getResourceId(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return 0;
        }

        // The name is lowercased before the extensions are removed, so "Avatar_3.PNG" becomes
        // "avatar_3". Each replace removes the text wherever it occurs, not only at the end.
        fileName = fileName.toLowerCase().replace(".png", "").replace(".jpg", "").replace(".jpeg", "");

        try {
            // A name that parses as an integer, such as "12.jpg" becoming "12", always returns 0.
            // Any other name falls through to getIdentifier, which also returns 0 when no drawable
            // has that name.
            Integer.parseInt(fileName);
            return 0;
        } catch (Exception e) {
            // 非数字文件名，按 drawable 资源名查找
        }

        return getResources().getIdentifier(fileName, "drawable", getPackageName());
    }

    public float getScreenDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    public int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Reads the framework's status_bar_height dimension id through reflection. Any reflection or
     * parsing failure is printed and 0 is returned.
     */
    public int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 原生获取状态栏高度
     */
    public int getStatusHeight() {
        // Takes the top edge of the window's visible frame, so the result depends on the current
        // window layout and not on a resource value.
        Rect localRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
        return localRect.top;
    }

    public void hideHeaderButton() {
        findViewById(R.id.header_left_iv).setVisibility(View.INVISIBLE);
        findViewById(R.id.header_right_iv).setVisibility(View.INVISIBLE);
    }

    /**
     * The helper is dismissed and dropped, and a later showWaittingDialog builds a new one.
     */
    public void hideWaittingDialog() {
        if (mWaittingDialog != null) {
            mWaittingDialog.dismiss();
            mWaittingDialog = null;
        }
    }

    /**
     * Runs from onStart on each start and only on API 19 and above. Subclasses opt out by calling
     * enableSystemBarTint(false) before that point.
     */
    protected void initSystemBarTint() {

        Timber.i("initSystemBarTint >>> ");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        // Three themes use fixed status bar colours, and every other theme takes its main colour
        // from SkinResources.
        if (mEnableBarTint) {

            if (this.mAppTheme == R.style.youth_weibang_Skin_Weibang5) {

                ImmersionBar.with(this).statusBarColor(R.color.wb5_ImmersionBar_color).init();

            } else if (this.mAppTheme == R.style.youth_weibang_Skin_Weibang9) { // 婚恋

                ImmersionBar.with(this).statusBarColor(R.color.marriage_main_color).init();

            } else if (this.mAppTheme == R.style.youth_weibang_Skin_Weibang10) { // 青云

                ImmersionBar.with(this).statusBarColor(R.color.youth_cloud_main_color).init();

            } else {

                ImmersionBar.with(this).statusBarColor(SkinResources.getMainColorRes(this.mAppTheme)).init();
            }
        }
    }

    public boolean isNetworkConnected() {
        return NetworkUtils.isNetworkConnected(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme comes from the login settings and is set here, before subclasses call
        // setContentView, so their layouts inflate with it. key is taken from the subclass's
        // getKey.
        super.onCreate(savedInstanceState);
        this.mAppTheme = LoginHelper.getDefaultLoginThemeStyle(this);
        super.setTheme(this.mAppTheme);

        ActivityStack.getInstance().pushActivity(this);
        key = getKey();
        mWaittingDialog = new WaitingDialogHelper(this, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Cleared only if it still points here, so a screen that has already resumed in front of
        // this one keeps its registration.
        if (AppContext.currentActivity == this) {
            AppContext.currentActivity = null;
        }
        hideWaittingDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TextView headerTitle = (TextView) findViewById(R.id.header_title);
        if (headerTitle != null) {
            AppNavigator.hideSoftInput(this, headerTitle.getWindowToken());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.handleRequestResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.currentActivity = this;
        AppContext.currentActivityKey = getKey();

        // Version info is refreshed when more than 8 hours (strictly) have passed, and the time is
        // stored before the call. Advertisements use at least 8 hours.
        long lastAdTime = AppContext.getInstance().getLastCheckVersionInfoTime();

        long timeInterval = System.currentTimeMillis() - lastAdTime;

        Timber.i("AppContext.getInstance().getLastCheckVersionInfoTime() = %s", AppContext.getInstance().getLastCheckVersionInfoTime());

        if (timeInterval > 8 * 60 * 60 * 1000) {

            AppContext.getInstance().setLastCheckVersionInfoTime(System.currentTimeMillis());

            SyncManager.updateVersionInfo("base");

            Timber.i("LoginDataManager.updateVersionInfo()");

        } else {
            Timber.i("interval < 8小时");
        }

        // A non-empty socket status is treated as connected, and only then do the advertisement
        // check and session handling run.
        if (!TextUtils.isEmpty(SyncManager.getPomeloStatus())) {

            // pomelo 连接状态 连上了
            Timber.i("onResume !mIsAppActive = %s", !mIsAppActive);

            getTopAdvertisementList();

            if (!mIsAppActive) {
                mIsAppActive = true;
                SyncManager.ensureWsSession();
            }
        }

        // 关闭锁屏页面
        Activity a = AppContext.getInstance().getActivity(ScreenLockedMsgActivity.TAG);
        if (null != a) {
            AppContext.getInstance().removeActivity(ScreenLockedMsgActivity.TAG);
            a.finish();
        }

        // 清除通知栏提示消息
        NotificationHelper.getInstance().cancelAll();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Applied on every start, so returning to a screen re-applies the current theme's status
        // bar colour.
        initSystemBarTint();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Checked for the whole app, not just this screen, so moving between screens does not
        // clear the shared active flag.
        boolean isAppForeground = AppVersionUtils.isAppForeground(this);
        Timber.i("onStop !isAppForeground = %s", !isAppForeground);
        if (!isAppForeground) {
            mIsAppActive = false;
        }
    }

    /**
     * Shows the left header view and remembers it, so setHeaderLeftVisible works only after this
     * call or does nothing.
     */
    public void setFistImageView(View.OnClickListener listener) {
        View iv = findViewById(R.id.header_left_iv);
        if (null == iv) {
            return;
        }
        iv.setVisibility(View.VISIBLE);
        if (listener != null) {
            iv.setOnClickListener(listener);
        }
        this.mHeadLeftView = iv;
    }

    public void setHeaderBackground(int resorceId) {
        RelativeLayout iv = (RelativeLayout) findViewById(R.id.header_relativelayout);
        if (null != iv) {
            Timber.i("setHeaderBackground");
            iv.setBackgroundColor(this.getResources().getColor(resorceId));
        }
    }

    public void setHeaderLeftVisible(boolean isVisible) {
        if (this.mHeadLeftView != null) {
            this.mHeadLeftView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setHeaderProgressVisible(int visiblity) {
        View v = findViewById(R.id.header_rectView);
        if (null != v) {
            v.setVisibility(visiblity);
        }
    }

    /**
     * Uses the visibility value given for both right-hand views, whereas dismissRightBtn always
     * uses GONE and hideHeaderButton uses INVISIBLE, which keeps the views' space.
     */
    public void setHeaderRightBtnVisiblity(int visible) {
        findViewById(R.id.header_right_iv).setVisibility(visible);
        findViewById(R.id.header_right_text).setVisibility(visible);
    }

    /**
     * Reaches only the view stored by setsecondImageView. The text button from setSecondTextBtn is
     * not stored, so it is unaffected.
     */
    public void setHeaderRightEnable(boolean isEable) {
        if (this.mHeadRightView != null) {
            this.mHeadRightView.setEnabled(isEable);
        }
    }

    public void setHeaderRightVisible(boolean isVisible) {
        if (this.mHeadRightView != null) {
            this.mHeadRightView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setHeaderText(String headerText) {
        ((TextView) findViewById(R.id.header_title)).setText(headerText);
    }

    public void setRightBtnEnable(boolean b) {
        findViewById(R.id.header_right_iv).setEnabled(b);
        findViewById(R.id.header_right_text).setEnabled(b);
    }

    /**
     * Swaps the right header from icon to text, and the listener is kept when null is passed.
     */
    public void setSecondTextBtn(String text, View.OnClickListener listener) {
        findViewById(R.id.header_right_iv).setVisibility(View.GONE);
        TextView tv = (TextView) findViewById(R.id.header_right_text);
        tv.setText(text);
        tv.setVisibility(View.VISIBLE);
        if (listener != null) {
            tv.setOnClickListener(listener);
        }
    }

    public void setSmallSecondTextBtn(String text, View.OnClickListener listener) {
        findViewById(R.id.header_right_iv).setVisibility(View.GONE);
        TextView tv = (TextView) findViewById(R.id.header_right_text);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setVisibility(View.VISIBLE);
        if (listener != null) {
            tv.setOnClickListener(listener);
        }
    }

    public void setWaittingDialogShowText(String text) {
        if (mWaittingDialog != null) {
            mWaittingDialog.updateMessage(text);
        }
    }

    /**
     * The opposite of setSecondTextBtn: hides the text, shows the icon font glyph, and stores the
     * icon for setHeaderRightEnable and setHeaderRightVisible.
     */
    public void setsecondImageView(int drawableResId, View.OnClickListener listener) {
        findViewById(R.id.header_right_text).setVisibility(View.GONE);

        PrintButton iv = (PrintButton) findViewById(R.id.header_right_iv);

        iv.setIconText(drawableResId);
        iv.setVisibility(View.VISIBLE);
        if (listener != null) {
            iv.setOnClickListener(listener);
        }
        this.mHeadRightView = iv;
    }

    public void showHeaderBackBtn(boolean b) {
        PrintButton iv = (PrintButton) findViewById(R.id.header_left_iv);
        if (null == iv) {
            return;
        }
        if (b) {
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            iv.setVisibility(View.INVISIBLE);
        }
    }

    public void showHeaderLoading(boolean b) {
    }

    public void showPopupMenuView(View view, List<PopMenuItem> menuItems) {
        PopupMenuHelper.show(this, view, menuItems);
    }

    /**
     * Anchors the menu to the right header icon.
     */
    public void showPopupMenuView(List<PopMenuItem> menuItems) {
        showPopupMenuView(findViewById(R.id.header_right_iv), menuItems);
    }

    protected void showPowerHungryDialog() {
        // The stored flag is set before the dialog is shown, so the notice appears at most once
        // while the preference stays true.
        if (!SecurityPreferences.isMapAttentionPowerHungry(this)) {
            SecurityPreferences.setMapAttentionPowerHungry(this, true);
            DialogUtil.showMobileDialogOnce(this,
                    "温馨提示",
                    "系统检查到您正在使用示例应用足迹圈功能，实时上传位置信息将会消耗较多电量，建议您在需要时才开启该功能。（您也可以之后在足迹圈->设置->上传定位方式中改变该设置）",
                    null);
        }
    }

    public void showWaittingDialog() {
        if (mWaittingDialog == null) {
            mWaittingDialog = new WaitingDialogHelper(this, "");
        }
        mWaittingDialog.show();
    }

    /**
     * The message is used only when a new helper is created. An existing helper keeps its current
     * text, which setWaittingDialogShowText changes.
     */
    public void showWaittingDialog(String message) {
        if (this.mWaittingDialog == null) {
            this.mWaittingDialog = new WaitingDialogHelper(this, message);
        }
        this.mWaittingDialog.show();
    }
}
