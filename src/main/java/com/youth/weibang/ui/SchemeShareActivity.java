/*
 * Handles an incoming share-scheme intent by giving it to SchemeIntentHandler, and closes when the
 * handler reports either success or failure. If neither HomeTabsActivity nor WebViewNormalActivity
 * is on the activity stack, the window uses the welcome background. The activity subscribes to
 * EventBus in onCreate and unsubscribes in onDestroy. In between, it passes each WbEvent delivered
 * on the main thread to the handler, but only when the event label equals the handler's activity
 * name.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.youth.weibang.R;
import com.youth.weibang.common.ActivityStack;
import com.youth.weibang.common.SchemeIntentHandler;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.webjs.WebViewNormalActivity;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class SchemeShareActivity extends Activity {

    public static final String TAG = "SchemeShareActivity";

    private SchemeIntentHandler shareHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.i("onCreate >>> ");

        if (!ActivityStack.getInstance().checkActivity(HomeTabsActivity.class) && !ActivityStack.getInstance().checkActivity(WebViewNormalActivity.class)) {
            getWindow().setBackgroundDrawableResource(R.drawable.welcome_bg);
        }

        // Registration happens before the handler exists, so events can arrive while shareHelper
        // is still null. onEventMainThread checks for that.
        EventBus.getDefault().register(this);

        initShareHelper();

    }

    @Override
    protected void onDestroy() {

        Timber.i("onDestroy >>> ");

        // This pairs with the registration in onCreate. Without it, the bus would keep a reference
        // to the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {
        // Events that arrive before the handler is created, or that are labelled for another
        // activity name, are dropped.
        if (shareHelper != null && TextUtils.equals(event.getLabel(), shareHelper.getActivityName())) {

            shareHelper.onEvent(event);
        }
    }

    private void initShareHelper() {

        // Success and failure take the same path, so the activity always closes once the handler
        // reports a result.
        shareHelper = new SchemeIntentHandler(this, getIntent(), new SchemeIntentHandler.Callback() {
            @Override
            public void onSuccess() {
                SchemeShareActivity.this.finishActivity();
            }

            @Override
            public void onFail() {
                SchemeShareActivity.this.finishActivity();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void finishActivity() {
        Timber.i("finishActivity >>> ");

        finish();
    }
}
