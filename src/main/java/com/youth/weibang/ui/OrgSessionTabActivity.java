/*
 * Hosts three plain-view pages for one organisation in a ViewPager: the session view, a notice
 * board and shared media. All pages are built up front and kept attached. The session page loads
 * at once, while the other two request their lists each time their tab is selected. Activity
 * results from pickers and recorders go to the session view, and every bus event is handed to all
 * three pages. Leaving by back or pause marks the organisation's session messages as read.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.adapter.listener.ViewHolderFinder;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.SessionListUtils;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.util.AppNavigator;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import timber.log.Timber;

/**
 * 组织会话：“消息”页（OrgSessionView）、“通知”页（NoticeBoardPage）与“分享”页（ShareMediaPage）
 */
public class OrgSessionTabActivity extends BaseActivity implements ViewHolderFinder {
    public static final String activityKey = "OrgSessionTabActivity";
    public static final String PAGE_NAME = activityKey;

    private String orgId = "";
    private OrgSessionView sessionView;
    private NoticeBoardPage noticePage;
    private ShareMediaPage sharePage;
    private ViewPager viewPager;

    public static void start(Activity activity, String orgId) {
        // Opens on tab 0 with no card and no flag.
        start(activity, orgId, 0, null, "");
    }

    public static void start(Activity activity, String orgId, int tabIndex) {
        start(activity, orgId, tabIndex, null, "");
    }

    public static void start(Activity activity, String orgId, int tabIndex, String flag) {
        start(activity, orgId, tabIndex, null, flag);
    }

    public static void start(Activity activity, String orgId, int tabIndex, SchemeCardDef card, String flag) {
        Intent intent = new Intent(activity, OrgSessionTabActivity.class);
        intent.putExtra("gbdjek.intent.action.ORG_ID", orgId);
        intent.putExtra("gbdjek.intent.action.TAB_INDEX", tabIndex);
        intent.putExtra("gbdjek.intent.extra.DEF", card);
        // CLEAR_TOP is set only when the flag string contains that marker; null or empty flags
        // start the activity normally.
        if (flag != null && flag.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return PAGE_NAME;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_session_tab_activity);
        EventBus.getDefault().register(this);
        orgId = getIntent().getStringExtra("gbdjek.intent.action.ORG_ID");
        setHeaderText(OrgApi.getOrgName(orgId));
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openOrgDetail(OrgSessionTabActivity.this, orgId, PAGE_NAME, "");
            }
        });

        sessionView = new OrgSessionView(this, orgId);
        noticePage = new NoticeBoardPage(this, orgId, getMyUid());
        sharePage = new ShareMediaPage(this, orgId, getMyUid());
        List<View> pages = new ArrayList<>();
        pages.add(sessionView.getRootView());
        pages.add(noticePage.getRootView());
        pages.add(sharePage.getRootView());
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new ViewPagerAdapter(pages));
        // A limit equal to the page count keeps all three views attached, so switching tabs never
        // rebuilds a page.
        viewPager.setOffscreenPageLimit(pages.size());
        TabPageIndicator tabIndicator = (TabPageIndicator) findViewById(R.id.view_pager_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);
        UnderlinePageIndicator underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.view_pager_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
        // Every selected page goes through openPage, so the notice and share lists are requested
        // again whenever their tab is reopened.
        tabIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                openPage(position);
            }
        });
        // Selecting a page other than 0 reports it to the listener above, which loads that page.
        tabIndicator.setCurrentItem(getIntent().getIntExtra("gbdjek.intent.action.TAB_INDEX", 0));
        // The session page is prepared whatever the starting tab, because openPage has no case for
        // position 0.
        sessionView.applyOrgStatus();
        sessionView.loadFirstPage(true);
    }

    private void openPage(int position) {
        // Position 0 falls through: the session page is loaded once in onCreate, not on each
        // selection.
        if (position == 1) {
            noticePage.requestNoticeList();
        } else if (position == 2) {
            sharePage.requestShareMediaList(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(int position) {
        return noticePage.findViewHolder(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("onActivityResult >>> requestCode = %s, resultCode = %s", requestCode, resultCode);
        // 12293 is the code used below when starting UploadFileActivity. It is handled before the
        // RESULT_OK check because a non-OK result can still carry a file path to send, while an OK
        // result carries a user name for an @ mention.
        if (requestCode == 12293) {
            if (data == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                sessionView.onSelectAtUser(data.getStringExtra("user_name"));
            } else if (!TextUtils.isEmpty(data.getStringExtra("file_path"))) {
                sessionView.sendFileFromIntent(data);
            }
            return;
        }
        // Every other request needs RESULT_OK, so a cancelled picker ends here.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Each request code maps to one sender on the session view; code 27 is first parsed by
        // MatisseResultParser and then sent with a delay.
        if (requestCode == 27) {
            sessionView.sendMediaDelayed(MatisseResultParser.parseResult(data));
        } else if (requestCode == 1008) {
            sessionView.sendVoiceResult(data);
        } else if (requestCode == 1004) {
            sessionView.sendVideoResult(data);
        } else if (requestCode == 30) {
            sessionView.sendPosResult(data);
        } else if (requestCode == 1003 && data != null && data.getData() != null) {
            Intent intent = new Intent(this, UploadFileActivity.class);
            intent.putExtra("selected_file_path", data.getData().toString());
            intent.putExtra("session_type", 1);
            intent.putExtra("file_desc", sessionView.getInputText());
            startActivityForResult(intent, 12293);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing hides the keyboard, pauses the shared player and marks the org session read, so
        // leaving by any route clears it.
        sessionView.hideKeyboard();
        PlayerWidget.getInstance().pausePlayback();
        SessionListUtils.setAllMsgToReaded(SessionListDef1.SessionType.SESSION_ORG, orgId);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open input panel; the next one leaves the screen.
        if (sessionView.isInputShowing()) {
            sessionView.hideInput();
            return;
        }
        sessionView.resetSendSucceed();
        sessionView.hasDraftChanged();
        SessionListUtils.setAllMsgToReaded(SessionListDef1.SessionType.SESSION_ORG, orgId);
        // Posting WB_REFRESH_SESSION_VIEW with code 200 lets listeners on that event redraw after
        // the messages were marked read.
        WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
        // A session opened from a scheme intent goes to the home tabs before this activity
        // finishes.
        if (sessionView.hasSchemeIntent()) {
            HomeTabsActivity.backToHomeTabs(this);
        }
        finishActivity();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The player is a shared instance that is only paused in onPause; it is released here when
        // the screen goes away.
        PlayerWidget.getInstance().release();
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {
        // Each page receives every event and filters it itself, in the order session, notice,
        // share.
        sessionView.onEvent(event);
        noticePage.onEvent(event);
        sharePage.onEvent(event);
    }
}
