package com.youzan.sdk.hybrid.internal;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.List;

/**
 * An adapter serves for page data using {@link SparseArray}s to cache view instance.
 */

class BannerPagerAdapter extends PagerAdapter {

    /**
     * Starting capacity for the per-position view cache.
     */
    private static final int INITIAL_CAPACITY = 7;
    /**
     * In looping mode the page count is the real count times 1000; for example, 3 URLs give 3000
     * virtual pages.
     */
    private static final int LOOP_MULTIPLIER = 1000;

    @Nullable
    private List<String> data;
    private final SparseArray<View> viewCache;

    private int overrideWidth = 0;
    private int overrideHeight = 0;
    private int cachedScreenSize = 0;

    private boolean looping = true;

    BannerPagerAdapter() {
        viewCache = new SparseArray<>(INITIAL_CAPACITY);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in viewCache after removal, and instantiateItem later reuses it.
        if (object instanceof View) container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return isLooping() ? getRealCount() * LOOP_MULTIPLIER : getRealCount();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page; setData clears the cached
        // views first.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(container, toRealPosition(position));
        // detach the cached view from its previous parent before adding it
        if (null != view.getParent()) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup)
                ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @NonNull
    private View createView(ViewGroup container, int realPosition) {
        View view = viewCache.get(realPosition);
        if (null == view) {
            // load image and get image view as user's view
            String url = getUrl(realPosition);
            ImageRequestBuilder2 builder = ImageLoaderManager.getInstance().createRequestBuilder();
            // Scale type code passed unchanged to the image request builder.
            builder.scaleType(6);

            // request the override size if one is set, otherwise the minimum screen dimension
            int width, height;
            // If either override dimension is positive, both override values are used, even when
            // the other one is 0.
            if ((overrideWidth > 0) || (overrideHeight > 0)) {
                width = overrideWidth;
                height = overrideHeight;
            } else {
                // The screen dimension is looked up once and then reused for every page.
                if (cachedScreenSize == 0) {
                    cachedScreenSize =
                            BannerLayout.getMinScreenDimension(container.getContext());
                }
                width = height = cachedScreenSize;
            }
            builder.size(width, height);

            ImageRequest2 request = builder.build();
            ImageView imageView = request.createImageView(container.getContext());
            request.display(imageView, Uri.parse(url));
            // cache the view
            viewCache.append(realPosition, imageView);
            view = imageView;
        }
        return view;
    }

    /**
     * Sets the url lists as data for this adapter.
     *
     * @param data the url list
     */
    public void setData(@Nullable List<String> data) {
        this.data = data;
        viewCache.clear();
        notifyDataSetChanged();
    }

    /**
     * Whether in looping mode.
     *
     * @return <code>true</code> if in looping mode,
     * otherwise <code>false</code> when only stands for plain viewpager adapter
     */
    public boolean isLooping() {
        return looping;
    }

    /**
     * Gets the real position (data position) for a viewpager position.
     *
     * @param position position in viewpager
     * @return real position in data set
     */
    public int toRealPosition(int position) {
        int real = getRealCount();
        if (real != 0) {
            // Maps a virtual position onto the data; for example, with 3 URLs position 3004 maps
            // to 1. An empty data set maps to 0.
            position = position % real;
        } else {
            position = 0;
        }
        return position;
    }

    /**
     * Gets the real count of urls of current data set.
     *
     * @return real count of urls
     */
    public int getRealCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Gets the url according to the position.
     *
     * @param position real position
     * @return whose url
     */
    public String getUrl(int position) {
        // The position is wrapped first, so a virtual position is accepted here.
        return data != null ? data.get(toRealPosition(position)) : null;
    }

    /**
     * Override default size for this adapter.
     *
     * @param width  expected width
     * @param height expected height
     */
    public void setOverrideSize(int width, int height) {
        overrideHeight = height;
        overrideWidth = width;
    }

    /**
     * Sets loop mode for this adapter.
     *
     * @param looping <code>true</code> if loop mode is wished, otherwise <code>false</code>
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }
}
