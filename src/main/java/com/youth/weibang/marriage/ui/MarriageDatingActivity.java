/*
 * Hosts four tab pages in one content container and switches between them by hiding and showing
 * fragments instead of replacing them, so each page keeps its state while hidden. onCreate builds
 * the fragments and swaps in any that the fragment manager restored under the tab-id tags. It then
 * builds the footer tabs, selects the tab named in the intent and runs an optional entry action.
 * Every tab change goes through selectTab, and current records the shown index so repeated
 * selections are skipped. Share and forward requests, and events from the bus, all go to the one
 * share helper this activity owns.
 */
package com.youth.weibang.marriage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.marriage.MarriageShareHelper;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.widget.TabRadioView;

import de.greenrobot.event.EventBus;
import timber.log.Timber;

/**
 * 婚恋交友主页：推荐、动态、消息、我的四个 tab（MarriageSuggestFragment、MarriageActionFragment、
 * MarriageSessionFragment、MarriageMineFragment），切换时隐藏/显示 Fragment
 */
public class MarriageDatingActivity extends MarriageBaseActivity {
    public static final String TAG = MarriageDatingActivity.class.getSimpleName();
    /**
     * The same ids serve as fragment tags in the manager and as the values a caller may pass to
     * pick the first tab. Their order must match the fragments and tabs arrays.
     */
    private static final String[] TAB_IDS = {"suggest", "action", "session", "mine"};

    private final Fragment[] fragments = new Fragment[4];
    private final TabRadioView[] tabs = new TabRadioView[4];
    /**
     * -1 means no tab is shown yet, so the first selectTab call always runs its transaction.
     */
    private int current = -1;
    private MarriageShareHelper shareHelper;

    /**
     * Passes an empty tab id, which matches no entry in TAB_IDS, so the suggest tab at index 0
     * opens.
     */
    public static void start(Activity activity, String actionAfterEnter) {
        startWithAction(activity, "", actionAfterEnter);
    }

    /** tabId 为空时显示推荐页；actionAfterEnter 非空时进入后执行该动作 */
    public static void startWithAction(Activity activity, String tabId, String actionAfterEnter) {
        Intent intent = new Intent(activity, MarriageDatingActivity.class);
        intent.putExtra("gbdjek.intent.action.TAB_ID", tabId);
        intent.putExtra("gbdjek.intent.action.ENTRY_ACTION", actionAfterEnter);
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marriage_dating_activity);
        EventBus.getDefault().register(this);
        shareHelper = new MarriageShareHelper(this);
        fragments[0] = new MarriageSuggestFragment();
        fragments[1] = new MarriageActionFragment();
        fragments[2] = new MarriageSessionFragment();
        fragments[3] = new MarriageMineFragment();
        // After a restore the manager already holds fragments under these tags. Reusing them
        // instead of the new instances stops selectTab from adding a second copy to the container.
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(TAB_IDS[i]);
            if (restored != null) {
                fragments[i] = restored;
            }
        }
        LinearLayout footer = (LinearLayout) findViewById(R.id.marriage_dating_footer);
        tabs[0] = TabRadioView.createColoredRadio(this, TAB_IDS[0], "推荐", R.string.wb_like_cu, R.string.wb_like);
        tabs[1] = TabRadioView.createColoredRadio(this, TAB_IDS[1], "动态", R.string.wb_new_discovery_c, R.string.wb_new_discovery_x);
        tabs[2] = TabRadioView.createColoredRadio(this, TAB_IDS[2], "消息", R.string.wb_x_mainpage_huihua_n, R.string.wb_x_mainpage_huihua_n);
        tabs[3] = TabRadioView.createColoredRadio(this, TAB_IDS[3], "我的", R.string.wb_personal, R.string.wb_personal);
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            footer.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
            tabs[i].setOnTabCheckInterface(new TabRadioView.TabCheckListener() {
                @Override
                public void onTabChecked(String tabId, boolean isChecked) {
                    // Any check event routes here, and selectTab returns early when the index is
                    // already current.
                    selectTab(index);
                }
            });
        }
        String tabId = getIntent().getStringExtra("gbdjek.intent.action.TAB_ID");
        // A missing or unknown tab id leaves first at 0; for example "session" gives 2.
        int first = 0;
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TextUtils.equals(TAB_IDS[i], tabId)) {
                first = i;
            }
        }
        selectTab(first);
        String action = getIntent().getStringExtra("gbdjek.intent.action.ENTRY_ACTION");
        if (!TextUtils.isEmpty(action)) {
            Timber.i("onCreate >>> actionAfterEnter = %s", action);
            AppNavigator.handleWbAction(this, action);
        }
    }

    private void selectTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Only added fragments can be hidden, so pages never shown stay out of the
            // transaction.
            if (i != index && fragments[i].isAdded()) {
                ft.hide(fragments[i]);
            }
        }
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            // The first showing of a page adds it with its tab id as tag, which is the tag
            // onCreate looks up after a restore.
            ft.add(R.id.marriage_dating_content, fragments[index], TAB_IDS[index]);
        }
        // commitAllowingStateLoss lets a switch go through even after state was saved, but such a
        // switch may not survive a later restore.
        ft.commitAllowingStateLoss();
        current = index;
        // The checked state of every footer tab is set here, so only the selected one shows as
        // checked whatever started the change.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setChecked(i == index);
        }
    }

    /** 标题栏左侧返回键 */
    public void setHeardBack(View rootView) {
        View back = rootView.findViewById(R.id.header_left_iv);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * tabs[2] is the message tab, and the count is passed to its setCount.
     */
    public void showSessionCount(int count) {
        tabs[2].setCount(count);
    }

    /** 转发到会话 */
    public void forward() {
        shareHelper.startShareSession();
    }

    /** 分享到站外 */
    public void share() {
        shareHelper.share();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only added fragments receive the result, so a page never opened is skipped.
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {
        shareHelper.onEvent(event);
    }
}
