/*
 * Home tab with two pages in a ViewPager: a common-use page driven by CommonUseController and a
 * RecyclerView of topics driven by HomeTopicPresenter. The title of the current page is what the
 * lifecycle callbacks pass to the controller. Selecting the topic page clears the host's first-tab
 * red dot and shows a pen button that creates a topic; returning to the first page hides that
 * button. Topics load a "first" batch when the view is created, and a "history" batch when
 * scrolling stops at the last item. WbEvents arrive while the fragment is registered, from
 * onCreate to onDestroy, and go to both the controller and the presenter.
 */
package com.youth.weibang.ui.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.CommonUseController;
import com.youth.weibang.ui.HomeTabsActivity;
import com.youth.weibang.youthbuildcloud.topic.HomeTopicPresenter;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * “首页”tab：“常用”页（CommonUseController）与“话题”页（HomeTopicPresenter）
 */
public class MessageFragment extends BaseHeaderFragment {
    public static final String TAG = "custom";
    /**
     * Each index here equals a page position in the pager; currentTitle depends on that.
     */
    private static final String[] PAGE_TITLES = {"常用", "话题"};

    private View rootView;
    private ViewPager viewPager;
    private CommonUseController commonUse;
    private HomeTopicPresenter topicPresenter;

    @Override
    protected String getTitle() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires a BaseActivity host; both page helpers are built on it.
        final BaseActivity activity = (BaseActivity) getActivity();
        rootView = inflater.inflate(R.layout.fragment_home_page, container, false);
        ((TextView) rootView.findViewById(R.id.header_title)).setText("首页");

        // Inflated without a parent; it reaches the pager only through the pages list below.
        View commonPage = inflater.inflate(R.layout.home_common_use_page, null);
        commonPage.setTag(PAGE_TITLES[0]);
        commonUse = new CommonUseController(activity, commonPage);

        RecyclerView topicList = new RecyclerView(activity);
        topicList.setTag(PAGE_TITLES[1]);
        topicPresenter = new HomeTopicPresenter(activity, getAccountKey(), "");
        topicList.setLayoutManager(topicPresenter.getLayoutManager());
        topicList.setAdapter(topicPresenter.getAdapter());
        topicList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // More topics are requested only once scrolling has settled, the presenter reports
                // more data and the last visible position reaches the final item. For example,
                // with 20 items, position 19 triggers a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && topicPresenter.hasMore()
                        && topicPresenter.getLayoutManager().findLastVisibleItemPosition() >= topicPresenter.getItemCount() - 1) {
                    topicPresenter.loadTopicList("history");
                }
            }
        });
        topicPresenter.setListener(new HomeTopicPresenter.HomeTopicListener() {
            @Override
            public void onUnreadDotChanged() {
                // A new unread topic lights the red dot on the first tab of HomeTabsActivity;
                // opening the topic page clears it again.
                if (getActivity() instanceof HomeTabsActivity) {
                    ((HomeTabsActivity) getActivity()).showRedDot(HomeTabsActivity.TAB_IDS[0], true);
                }
            }
        });
        // Starts the first load while the view is being built, before the list is attached to the
        // pager.
        topicPresenter.loadTopicList("first");

        // This order sets pager positions 0 and 1, which PAGE_TITLES and onPageShown assume.
        List<View> pages = new ArrayList<>();
        pages.add(commonPage);
        pages.add(topicList);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        viewPager.setAdapter(new ViewPagerAdapter(pages));
        TabPageIndicator tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.view_pager_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);
        UnderlinePageIndicator underlineIndicator = (UnderlinePageIndicator) rootView.findViewById(R.id.view_pager_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
        // The listener goes on the tab indicator, which has taken over the pager through
        // setViewPager; page selections reach onPageShown through it.
        tabIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageShown(position);
            }
        });
        // Applies the header state for page 0 directly, because opening on the initial page does
        // not count as a selection.
        onPageShown(0);
        return rootView;
    }

    private void onPageShown(int position) {
        // Position 1 is the topic page; every other position is treated as the common-use page.
        if (position == 1) {
            if (getActivity() instanceof HomeTabsActivity) {
                ((HomeTabsActivity) getActivity()).showRedDot(HomeTabsActivity.TAB_IDS[0], false);
            }
            showRightImage(rootView, R.string.wb_pen, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topicPresenter.createTopic();
                }
            });
        } else {
            hideRightImage(rootView);
            commonUse.onHiddenChanged(false, PAGE_TITLES[0]);
        }
    }

    private String currentTitle() {
        // Falls back to the first title before the view, and so the pager, exists.
        return viewPager == null ? PAGE_TITLES[0] : PAGE_TITLES[viewPager.getCurrentItem()];
    }

    @Override
    public void onResume() {
        super.onResume();
        AppContext.currentFragment = this;
        // commonUse stays null until onCreateView has run, and resume can be reached without it.
        if (commonUse != null) {
            commonUse.onResumeTab(currentTitle());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (commonUse != null) {
            commonUse.onHiddenChanged(hidden, currentTitle());
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {
        if (commonUse != null) {
            commonUse.onEvent(event);
        }
        if (topicPresenter != null) {
            topicPresenter.onEvent(event);
        }
    }
}
