package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * A view which shows banner pages(a {@link ViewPager} instance) or an only one image.
 */

public final class BannerLayout extends RelativeLayout {

    private static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    // height of the bottom bar
    private static final int BAR_HEIGHT_DP = 42;

    private BannerPagerAdapter adapter;
    private ViewPager viewPager;
    // indicates the banner pages by the dot circles
    private PageIndicator indicator;
    // decoration bar at the bottom of the banner
    private View bottomBar;
    // view for single banner image
    private ImageThumbView imageView;
    // minimum of the screen width and height
    private int screenSize;

    /**
     * layoutViews runs twice per construction, once inside init and again here; the second pass
     * only replaces the layout params with equal ones.
     */
    public BannerLayout(Context context) {
        super(context);
        init(context);
        layoutViews(context);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        layoutViews(context);
    }

    /**
     * The ViewPager must exist before initViews, because the indicator binds to it and
     * setViewPager throws if the pager has no adapter.
     */
    private void init(Context context) {
        initViewPager(context);
        initViews(context);
        layoutViews(context);
        initExtras(context);
    }

    /**
     * A single URL replaces every child with the image view, including the pager and the
     * indicator.
     */
    private void showSingleImage(Context context, final String url) {
        ImageView view = imageView.getImageView();
        // re-attach the image view if it is not shown yet
        if (view == null || view.getParent() == null) {
            removeAllViews();
            addView(imageView);
        }
        imageView.setImageURI(url);
    }

    private void initViewPager(Context context) {
        screenSize = getMinScreenDimension(context);

        adapter = new BannerPagerAdapter();
        // Looping is turned off, so getCount equals the real count and showPages starts from the
        // central item.
        adapter.setLooping(false);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        viewPager.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private int resolveMeasuredSize(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int value = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            // The case falls through on purpose: UNSPECIFIED takes the smaller screen dimension
            // and returns it through the shared return.
            case MeasureSpec.UNSPECIFIED:
                value = getMinScreenDimension(getContext());
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
            default:
                return value;
        }
    }

    private void showPages(Context context,
                           List<String> data,
                           int start) {
        // The pager and the indicator are re-attached only when both are detached, for example
        // after showSingleImage cleared them.
        if (viewPager.getParent() == null && indicator.getParent() == null) {
            removeAllViews();
            addView(viewPager);
            addView(indicator);
        }

        if (null == data || data.isEmpty()) return;
        adapter.setData(data);
        // Example without looping: with 5 pages and start 1, centralPoint is 2 and the remainder
        // is 1, so item 1 is shown. With start greater than the centre, the negative remainder
        // moves the item forward.
        int centralPoint = adapter.getCount() >> 1;
        int remainds = (centralPoint - start) % adapter.getRealCount();
        viewPager.setCurrentItem(centralPoint - remainds);
    }

    /**
     * Hook for extra initialization; currently does nothing.
     *
     * @param context working context allowed
     */
    private void initExtras(Context context) {
    }

    /**
     * Initialize class members and set properities.
     *
     * @param context working context allowed
     */
    private void initViews(Context context) {
        // Vertical padding for the indicator, 2dp.
        int defItermargin = Dimens.DimenUtils.toPixels(2.0F);

        indicator = new PageIndicator(context);
        indicator.setPadding(0, defItermargin, 0, defItermargin);
        indicator.setViewPager(viewPager);

        imageView = new ImageThumbView(context);
        bottomBar = new View(context);
        bottomBar.setId(Dimens.IdFactory.generateId());
        // Each call to layoutViews swaps in fresh layout params, so views keep the latest rules.
        bottomBar.setBackgroundDrawable(Dimens.DrawableFactory.createGradientOverlay());
    }

    /**
     * Sets the layout parameters of the banner views.
     *
     * @param context working context allowed
     */
    private void layoutViews(Context context) {
        // layout bottom bar
        int barHeight = Dimens.DimenUtils.toPixels(BAR_HEIGHT_DP);
        int margin = Dimens.DimenUtils.toPixels(10);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, barHeight);
        {   // set bottom-only property
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.setMargins(0, 0, 0, 0);
        }
        bottomBar.setLayoutParams(params);

        // layout ImageView
        params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        {   // set center property
            params.addRule(CENTER_IN_PARENT);
        }
        imageView.setLayoutParams(params);

        // layout indicator view
        params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        {   // set bottom-center property
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.addRule(CENTER_HORIZONTAL);
            params.bottomMargin = margin;
        }
        indicator.setLayoutParams(params);

        // layout viewpager
        params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        {   // center
            params.addRule(CENTER_IN_PARENT);
        }
        viewPager.setLayoutParams(params);
    }

    /**
     * Gets minimum screen dimension(width and height).
     * <p>
     * It is recommended to use since it is considered responsive for both portrait mode
     * and landscape mode.
     * </p>
     */
    static int getMinScreenDimension(Context context) {
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        // Uses the shorter side so the size is the same in portrait and landscape.
        return dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the height follows the width spec, capped at the screen size
        int measureSpec = resolveMeasuredSize(widthMeasureSpec) > screenSize ?
                MeasureSpec.makeMeasureSpec(screenSize, MeasureSpec.EXACTLY) : widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, measureSpec);
    }

    /**
     * Sets the urls specified to the adapter of this layout and
     * reset the view to first position.
     *
     * @param data string urls
     * @see #setDataAt(List, int)
     */
    public void setData(List<String> data) {
        setDataAt(data, 0);
    }

    /**
     * Sets the urls specified to the adapter of this layout and
     * moves the view to the given position.
     *
     * @param data     string urls
     * @param position position of the target page (index)
     */
    public void setDataAt(List<String> data, int position) {
        // validates
        if (null == data || data.isEmpty()) return;
        // A negative position is clamped to 0; a position past the end wraps through the modulo in
        // showPages.
        if (position < 0) position = 0;
        // prepare
        int count = data.size();
        Context context = getContext();
        // The bottom bar is removed and added again last, so it stays above the pages or image,
        // and the count of added bars never grows.
        if (bottomBar.getParent() != null) {
            removeView(bottomBar);
        }
        // shows pages or only one image
        if (count == 1) {
            showSingleImage(context, data.get(0));
        } else {
            showPages(context, data, position);
        }
        // show bottom bar
        addView(bottomBar);
    }

    /**
     * Shows or hides the bottom bar.
     *
     * @param hidden <code>true</code> to hides this bar, otherwise <code>false</code>
     */
    public void setBottomBarHidden(boolean hidden) {
        bottomBar.setVisibility(hidden ? GONE : VISIBLE);
    }

    /**
     * Shows or hides the page indicator.
     *
     * @param hidden <code>true</code> to hides this indicator, otherwise <code>false</code>
     */
    public void setIndicatorHidden(boolean hidden) {
        indicator.setVisibility(hidden ? GONE : VISIBLE);
    }
}
