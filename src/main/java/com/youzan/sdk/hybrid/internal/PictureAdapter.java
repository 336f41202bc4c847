/*
 * Supplies review picture URLs to a grid as fixed-size square image views, loading each one
 * through the image loader. setData swaps the list and refreshes the grid, and getView sizes each
 * image request from thumbnailSize.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;
import com.youzan.sdk.hybrid.internal.Dimens.DimenUtils;

public class PictureAdapter extends BaseAdapter {

    /**
     * This raw value only initialises the field; the constructor replaces it with 115 converted to
     * pixels by DimenUtils.
     */
    public static final int DEFAULT_THUMBNAIL_SIZE = 115;

    private List<String> data;
    private int thumbnailSize = DEFAULT_THUMBNAIL_SIZE;

    public PictureAdapter() {
        thumbnailSize = DimenUtils.toPixels(115f);
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so the grid shows nothing until setData is called.
        return null == data ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return null == data ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Context context = parent.getContext();
        // A new request is built on every getView call, so it always uses the current
        // thumbnailSize.
        final ImageRequest2 imageRequest = ImageLoaderManager.getInstance()
                .createRequestBuilder()
                .size(thumbnailSize, thumbnailSize)
                .build();

        // A recycled ImageView is reused when one is passed in; otherwise the request creates a
        // new one.
        final ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
                : imageRequest.createImageView(context);

        final String newUrl = null != getItem(position) ? (String)getItem(position) : null;

        if (null != newUrl) {
            imageRequest.display(imageView, Uri.parse(newUrl));
        }

        return imageView;
    }

    @Override
    public boolean isEnabled(int position) {
        // No picture cell is selectable or clickable.
        return false;
    }

    public void setData(final List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * This does not notify the grid, so the new size only applies to views built by later getView
     * calls.
     */
    public void setThumbnailSize(int thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
    }
}
