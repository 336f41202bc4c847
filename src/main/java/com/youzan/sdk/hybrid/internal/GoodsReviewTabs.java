/*
 * Lays out a tab strip above a swipe pager whose pages are a goods page and, optionally, a reviews
 * page. setData stores the content and sets one or two tab titles before binding the strip to the
 * pager. The adapter builds each page on request and records it in a field, so goodsView and
 * reviewView exist only once their page has been created. Reviews are fetched when the second tab
 * is selected, and refreshGoods pushes the stored goods data into the goods page.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 商品详情
 */
public class GoodsReviewTabs extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * Null until the adapter has created page 1.
     */
    @Nullable
    private ReviewsView reviewView;
    private LockableViewPager viewPager;
    private SlidingTabStrip tabStrip;
    private TabPagerAdapter pagerAdapter;
    private String goodsData;
    private String reviewKey;
    private String reviewExtra;
    private HtmlContainerView goodsView;


    public GoodsReviewTabs(Context context) {
        super(context);
        init(context);
        setupViews(context);
    }

    public GoodsReviewTabs(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setupViews(context);
    }

    private void init(Context context) {
    }

    /**
     * The array length follows showReview: one goods title, plus a review title when it is true.
     */
    private String[] buildTabTitles(boolean showReview) {
        String[] titles = new String[showReview ? 2 : 1];
        titles[0] = HybridContextWrapper.getStringByName(getContext(),
                "yzsdk_detail_title_goods");
        if (showReview) {
            titles[1] = HybridContextWrapper.getStringByName(getContext(),
                    "yzsdk_detail_title_review");
        }
        return titles;
    }

    private void setupViews(Context context) {
        tabStrip = createTabStrip(context);
        tabStrip.setOnPageChangeListener(this);
        // The generated id lets the pager refer to the strip in its BELOW rule.
        tabStrip.setId(Dimens.IdFactory.generateId());
        // A 42 dp tall strip, e.g. (int)(42 * 2.0 + 0.5) = 84 px at density 2.0.
        int tabHeight = Dimens.DimenUtils.toPixels(42);
        LayoutParams stripParams = new LayoutParams(Dimens.DimenUtils.MATCH_PARENT,
                tabHeight);
        stripParams.addRule(ALIGN_PARENT_TOP);
        tabStrip.setLayoutParams(stripParams);
        addView(tabStrip);

        viewPager = new LockableViewPager(context);

        LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        pagerParams.addRule(BELOW, tabStrip.getId());
        viewPager.setLayoutParams(pagerParams);
        addView(viewPager);
        pagerAdapter = new TabPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
    }

    private View createGoodsView(Context context) {
        goodsView = new HtmlContainerView(context);
        return goodsView;
    }

    private SlidingTabStrip createTabStrip(Context context) {
        SlidingTabStrip titleStrip = new SlidingTabStrip(context);
        titleStrip.setBackgroundColor(Dimens.Colors.COLOR_OFF_WHITE);
        titleStrip.setTextSize(Dimens.DimenUtils.TEXT_SIZE_TITLE);
        titleStrip.setTextColor(Dimens.Colors.COLOR_NEAR_BLACK);
        titleStrip.setIndicatorColor(Dimens.Colors.COLOR_GOLD);
        titleStrip.setIndicatorHeight(Dimens.DimenUtils.toPixels(2));
        titleStrip.setTabTextHighlightColor(Dimens.Colors.COLOR_ORANGE);
        return titleStrip;
    }

    private ReviewsView createReviewView(Context context) {
        reviewView = new ReviewsView(context);
        return reviewView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the second page triggers a load, and only while isPresenterAttached reports false.
        if (1 == position && reviewView != null && !reviewView.isPresenterAttached()) {
            reviewView.loadReviews(reviewKey, reviewKey, reviewExtra);
        }
    }

    public void setTabTitle(String... titles) {
        pagerAdapter.setData(titles);
    }

    /**
     * kdtId is stored as reviewKey and reviewsUrl as reviewExtra for the later review load. The
     * titles are in place before the strip is bound to the pager.
     */
    public void setData(String goodsData, boolean reviewable, String kdtId, String reviewsUrl) {
        this.goodsData = goodsData;
        reviewKey = kdtId;
        reviewExtra = reviewsUrl;
        setTabTitle(buildTabTitles(reviewable));
        tabStrip.setViewPager(viewPager);
    }

    class TabPagerAdapter extends TextPagerAdapter {

        @Override
        public View createPage(Context context, int position) {
            // Position 0 creates the goods page and position 1 the reviews page, each stored in
            // its field as a side effect; any other position gets null.
            switch (position) {
                case 0:
                    return createGoodsView(context);
                case 1:
                    return createReviewView(context);
                default:
                    return null;
            }
        }

        @Override
        public int getDefaultMaxCount() {
            return 2;
        }
    }

    public void refreshGoods() {
        // Requires that page 0 has already been created, because goodsView is assigned only in
        // createGoodsView.
        goodsView.setData(goodsData);
    }
}
