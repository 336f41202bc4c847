package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per real page, 4 radii apart, and highlights the selected page.
 */
class PageIndicator extends View implements ViewPager.OnPageChangeListener {
    private static final int NORMAL_COLOR = 0xffcccccc;
    private static final int STROKE_COLOR = 0xffeeeeee;
    private static final int SELECTED_COLOR = 0xfff03000;

    private final Paint fillPaint;
    private final Paint strokePaint;
    private final Paint selectedPaint;
    private int currentPage;
    private int lastPage;
    private float radius;
    private int scrollState;
    private ViewPager viewPager;
    private boolean followScroll;

    /**
     * Initializes a {@link com.youzan.sdk.hybrid.internal.PageIndicator} instance.
     *
     * @param context the context
     */
    public PageIndicator(Context context) {
        this(context, null);
    }

    /**
     * Initializes a {@link com.youzan.sdk.hybrid.internal.PageIndicator} instance.
     *
     * @param context the context
     * @param attrs   the attributes of the XML tag that is inflating the indicator circles
     */
    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // property containers
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        followScroll = true;

        // Layout previews stop here, leaving radius at 0 and the paints with default colours.
        if (isInEditMode()) return;

        // default colors and style
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(NORMAL_COLOR);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(STROKE_COLOR);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(SELECTED_COLOR);

        // default radius
        radius = Dimens.DimenUtils.toPixels(4);
    }

    /**
     * Gets the real size of circles.
     *
     * @return the size of the circles
     */
    private int getPageCount() {
        // Expects a bound pager; viewPager is null before setViewPager is called.
        PagerAdapter adapter = viewPager.getAdapter();
        // should finds the adapter type for using proper counts methods
        return adapter instanceof BannerPagerAdapter ?
                ((BannerPagerAdapter) adapter).getRealCount() : adapter.getCount();
    }

    private int measureWidth(int specWidth) {
        int result;
        int specMode = MeasureSpec.getMode(specWidth);
        int specSize = MeasureSpec.getSize(specWidth);

        // Without a pager the width falls back to the spec size, because the page count cannot be
        // read yet.
        if (specMode == MeasureSpec.EXACTLY || viewPager == null) {
            result = specSize;
        } else {
            int count = getPageCount();
            // Each dot takes 4 radii of width, plus padding and one pixel of rounding slack; for
            // example, 5 dots at a 4px radius need 80px plus padding plus 1.
            result = (int) (getPaddingLeft() + getPaddingRight()
                    + (count * 4 * radius) + 1);

            if (specMode == MeasureSpec.AT_MOST) result = Math.min(result, specSize);
        }
        return result;
    }

    private int measureHeight(int specHeight) {
        int result;
        int specMode = MeasureSpec.getMode(specHeight);
        int specSize = MeasureSpec.getSize(specHeight);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // One dot diameter plus vertical padding plus one pixel.
            result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            if (specMode == MeasureSpec.AT_MOST) result = Math.min(result, specSize);
        }
        return result;
    }

    /**
     * Translates special position which has no concern with current count of adapter
     * of its viewpager. Fix the callback of viewpager in looping mode.
     *
     * @param realPosition position raw (logical) position
     * @return real position of its data set
     */
    private int toRealPosition(int realPosition) {
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter instanceof BannerPagerAdapter ?
                ((BannerPagerAdapter) adapter).toRealPosition(realPosition) : realPosition;
    }

    /**
     * Returns the width of the stroke used to draw the circles.
     *
     * @return the amount of pixels used as the stroke width
     */
    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    /**
     * Redraws the indicator after the data set changed.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null) return;

        int count = getPageCount();
        if (count == 0) return;

        // A stale page index left from a larger data set skips the whole draw, including the
        // unselected dots, rather than highlighting outside the row.
        if (currentPage >= count) return;

        int width = getWidth();
        int pLeft = getPaddingLeft();
        int pRight = getPaddingRight();
        int pTop = getPaddingTop();
        // Despite its name, this holds the spacing between dot centres, 4 radii.
        float threeRadius = this.radius * 4;
        float shortOffset = pTop + radius;
        // Centres the row of dots horizontally; for example, with a content width of 100, 3 dots
        // and radius 4, the first centre is at left padding plus 4 plus 50 minus 24.
        float longOffset = pLeft + radius + (((width - pLeft - pRight) / 2.0f)
                - (((count) * (threeRadius) / 2)));
        float drawRadius = radius;

        // The fill is shrunk by half the stroke width, so the stroke ring drawn at the full radius
        // covers its edge.
        if (strokePaint.getStrokeWidth() > 0) {
            drawRadius -= strokePaint.getStrokeWidth() / 2.0f;
        }

        for (int page = 0; page < count; page++) {
            float dx = longOffset + (page * threeRadius);
            if (fillPaint.getAlpha() > 0) {
                canvas.drawCircle(dx, shortOffset, drawRadius, fillPaint);
            }

            if (drawRadius != radius) {
                canvas.drawCircle(dx, shortOffset, radius, strokePaint);
            }
        }

        // lastPage and currentPage are both set together in onPageSelected, so following the
        // scroll only matters after setCurrentItem has changed currentPage alone.
        float cx = (followScroll ? lastPage : currentPage) * (threeRadius);
        if (!followScroll) {
            cx += 0;
        }

        canvas.drawCircle(longOffset + cx, shortOffset, radius, selectedPaint);
    }

    @Override
    protected void onMeasure(int specWidth, int specHeight) {
        setMeasuredDimension(measureWidth(specWidth), measureHeight(specHeight));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        /* Tracks the page being scrolled, used when following is turned off.*/
        currentPage = toRealPosition(position);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        /* In looping mode, only the position within the data set is stored,
         * not the ViewPager's absolute position.
         */
        int realPosition = toRealPosition(position);
        // With following turned off, a selection only takes effect while the pager is idle.
        if (followScroll || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = realPosition;
            lastPage = realPosition;
            invalidate();
        }
    }

    public void setCurrentItem(int item) {
        if (viewPager == null)
            throw new IllegalStateException("ViewPager has not been bound.");
        viewPager.setCurrentItem(item);
        // Stores the item mapped to the real range of the data set.
        currentPage = toRealPosition(item);
        invalidate();
    }

    /**
     * Sets the radius of the circle to be drawn.
     *
     * @param dotRadius the radius of the circle
     */
    public void setRadius(float dotRadius) {
        this.radius = dotRadius;
        invalidate();
    }

    /**
     * Sets the width of the stroke pen.
     *
     * @param width floating value for stroke pen
     */
    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Sets the {@link android.support.v4.view.ViewPager} instance for being to indicates.
     *
     * @param view view pager to indicate
     */
    public void setViewPager(ViewPager view) {
        // The new pager must already have an adapter, or this throws, and that happens after the
        // old listener has already been removed.
        if (viewPager == view) return;
        // clear callback if we set a new viewpager instance
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        if (view.getAdapter() == null)
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        // set new view and add lister for its page changes
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    /**
     * Gets fill color of the indicator circles.
     *
     * @return color integer usually in hex
     */
    public int getFillColor() {
        return fillPaint.getColor();
    }

    /**
     * Gets color when the current indicator page is selected.
     *
     * @return color intetger usually in hex
     */
    public int getSelectedColor() {
        return selectedPaint.getColor();
    }

    /**
     * Gets stroke color for the inicator.
     *
     * @return color intetger
     */
    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    /**
     * Gets radius of indicator circles.
     *
     * @return size of radius
     */
    public float getRadius() {
        return radius;
    }

    /**
     * Binds viewpager instance to the indicator.
     *
     * @param view  the {@link android.support.v4.view.ViewPager} instance
     * @param which position bound to the viewpager
     * @see #setCurrentItem(int)
     * @see #setViewPager(ViewPager)
     */
    public void bind(ViewPager view, int which) {
        setViewPager(view);
        setCurrentItem(which);
    }

    /**
     * Sets the fill color for indicator circles.
     *
     * @param color color of fills
     */
    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    /**
     * Whether follows page scroll we specified.
     *
     * @return <code>true</code> it is to follow, otherwise <code>false</code>
     */
    public boolean isFollowScroll() {
        return followScroll;
    }

    /**
     * Sets the select color indication for the current position.
     *
     * @param color color value for the current
     */
    public void setSelectedColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    /**
     * Sets the color of the stroke.
     *
     * @param color color of stroke
     */
    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    /**
     * Sets the indention whether follows the curren page selected.
     *
     * @param follow <code>true</code> if it follows, otherwise <code>false</code>
     */
    public void setFollowScroll(boolean follow) {
        followScroll = follow;
        invalidate();
    }
}
