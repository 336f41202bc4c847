/*
 * Shows two swipeable pages: a RecommendSharePresenter view first and a TradeRecordView second.
 * The user switches between them by swiping, through the tab and underline indicators, or by
 * tapping one of two header labels. onCreate registers with EventBus before building the views and
 * onDestroy unregisters, and every WbEvent delivered in between on the main thread is passed to
 * both pages. When the pager settles on a page, the underline indicator's listener updates the tab
 * indicator and tells that page it was selected.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.widget.RecommendSharePresenter;
import com.youth.weibang.widget.TradeRecordView;

import de.greenrobot.event.EventBus;

import java.util.Vector;

import timber.log.Timber;

/**
 * 缴费捐款列表
 */
public class DonationListActivity extends BaseActivity {

    public static final String TAG = "DonationListActivity";

    private TabPageIndicator       tabIndicator;
    private UnderlinePageIndicator underlineIndicator;

    public ViewPager     viewPager;
    private TextView     curLevelText;
    private TextView     superLevelText;

    /**
     * Both page controllers are kept for the activity's life so that selectPage and
     * onEventMainThread can reach them. Each stays null until initViews creates it.
     */
    private RecommendSharePresenter curLevelPage;
    private TradeRecordView         superLevelPage;

    private void initViews() {
        setHeaderText("缴费捐款");
        showHeaderBackBtn(true);

        curLevelText = (TextView) findViewById(R.id.donation_list_cur_level_tv);
        superLevelText = (TextView) findViewById(R.id.donation_list_super_level_tv);

        curLevelPage = new RecommendSharePresenter(this);
        superLevelPage = new TradeRecordView(this);
        // Insertion order sets the page indices: 0 is the current-level page and 1 the
        // superior-level page. The label clicks and selectPage rely on these indices.
        Vector<View> pageViews = new Vector<View>();
        pageViews.add(curLevelPage.getView());
        pageViews.add(superLevelPage.getRootView());

        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(pageViews);

        viewPager = (ViewPager) findViewById(R.id.donation_recommend_viewpager);
        // The limit equals the page count (2), so neither page view is destroyed when scrolled off
        // screen. Each page keeps its state and can still receive events.
        viewPager.setOffscreenPageLimit(pageViews.size());
        viewPager.setAdapter(vpAdapter);
        if (null != underlineIndicator) {
            underlineIndicator.setOnPageChangeListener(null);
        }
        tabIndicator = (TabPageIndicator) findViewById(R.id.donation_recommend_tab_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        tabIndicator.notifyDataSetChanged();

        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.donation_recommend_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
        // This page-change callback first copies the position into the tab indicator and then
        // notifies the page through selectPage.
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                tabIndicator.setCurrentItem(position);
                selectPage(position);
            }
        });

        curLevelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });
        superLevelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });

        viewPager.setCurrentItem(0);
        tabIndicator.setCurrentItem(0);

        // The first page's list is requested here directly, with an empty argument, because
        // selectPage runs only from the page-change callback.
        curLevelPage.requestRecommendList("");
    }

    /**
     * Maps a pager position to the page to notify: 0 to the current-level page and 1 to the
     * superior-level page. Any other position does nothing.
     */
    private void selectPage(int position) {
        Timber.i("onPageSelectedChanged >>> position = %s", position);
        if (position == 0) {
            if (null != curLevelPage) {
                curLevelPage.onTabSelected();
            }
        } else if (1 == position) {
            if (null != superLevelPage) {
                superLevelPage.onTabSelected();
            }
        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, DonationListActivity.class);
        activity.startActivity(intent);
    }

    private void parseIntent(Intent intent) {}

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_list);
        EventBus.getDefault().register(this);

        parseIntent(getIntent());

        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Both pages receive every posted WbEvent, and each decides what to handle. The null checks
     * cover events that arrive before initViews has created the pages.
     */
    public void onEventMainThread(WbEvent wbEvent) {
        if (null != curLevelPage) {
            curLevelPage.onEvent(wbEvent);
        }
        if (null != superLevelPage) {
            superLevelPage.onEvent(wbEvent);
        }
    }

}
