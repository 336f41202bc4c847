/*
 * Splash screen that routes the user on start. onCreate makes the window full screen and untitled
 * before super.onCreate, shows the splash layout and, after one second, calls startGuideActivity.
 * That method records the guide preference, picks the home tabs or the login screen from stored
 * credentials, fades and finishes. When the launcher starts a second copy on top of an existing
 * task, the copy finishes at once instead.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.youth.weibang.R;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.common.SecurityPreferences;

import timber.log.Timber;

public class MainActivity extends BaseActivity {

    public static final String TAG = "MainActivity";

    /**
     * Sets the guide flag to true first, then routes. finish() takes the splash out of the back
     * stack, so Back from the next screen never returns here.
     */
    public void startGuideActivity() {
        Timber.i("startGuideActivity >>> ");
        SecurityPreferences.putBoolean(this, SecurityPreferences.securityPrefsName, "guide_version_code_1141", true);

        checkLoginAndNavigate();
        ActivityHelper.fadeInTransition(this);
        finish();
    }

    /**
     * Opens the tabbed home only when all five values pass: the fragment-tabs flag, the need-sync
     * flag, the login status, a non-empty user name and a non-empty password. If any one fails,
     * the login screen opens with relogin false; for example, a stored name with an empty password
     * goes to login.
     */
    public void checkLoginAndNavigate(){
        Timber.i("launcherActivity >>> ");
        String userName = SecurityPreferences.getUserName(this);
        String password = SecurityPreferences.getPassword(this);
        boolean isLoginStatus = SecurityPreferences.isLoginStatus(this);
        boolean isNeedSyncOrgIds = SecurityPreferences.isNeedSyncOrgIds(this);
        boolean isShowFragmentTag = SecurityPreferences.isLoginInFragmentTabs(this);

        // the password itself is never written to the log
        Timber.i("checkLogin userName = %s, password = %s, LoginStatus = %s, needSyncOrgIds = %s, showFragmentTag = %s",
                userName, TextUtils.isEmpty(password) ? "" : "******", isLoginStatus, isNeedSyncOrgIds, isShowFragmentTag);

        if (isShowFragmentTag && isNeedSyncOrgIds && isLoginStatus && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            Timber.i("checkLogin >>> FragmentTabs");
            HomeTabsActivity.startTabs(this);
        } else {
            Timber.i("checkLogin >>> LoginActivity");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("relogin", false);
            startActivity(intent);
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate...");
        enableSystemBarTint(false);
        // A window feature must be requested before any content is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // A launcher MAIN intent on an activity that is not the task root means the app's task
        // already exists; returning here also skips the splash and its timer.
        if (!isTaskRoot()) {
            if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
                Timber.i("onCreate >>> Thus finishing this will get us to the last viewed activity");
                finish();
                return;
            }
        }

        setContentView(R.layout.splash);

        // The Handler is created on the main thread, so run() executes there, once, 1000 ms later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                startGuideActivity();
            }
        }, 1000);

    }

}
