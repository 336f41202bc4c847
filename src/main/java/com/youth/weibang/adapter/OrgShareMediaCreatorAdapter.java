/*
 * Lists the share-media types the user may create, each row showing a name, an icon on a coloured
 * background, and an action button. Entries come from the constructor or from setMediaTypes, which
 * triggers a redraw. Pressing a row's button hands that row's entry to the listener set through
 * setListener, if one is set.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.CanCreateShareMedia;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.util.FrescoImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子公告板，可发布的共享媒体类型
 */

public class OrgShareMediaCreatorAdapter extends BaseAdapter {

    private Activity activity = null;
    private String ownerId = "";
    private List<CanCreateShareMedia> mediaTypes = null;
    private OnMediaSelectListener listener = null;

    /**
     * Each newly inflated row is added once; reused rows are not added again, so this holds one
     * entry per inflated view.
     */
    private List<View> createdViews = new ArrayList<>();

    class MediaCreatorViewHolder {
        TextView actionView;
        SimpleDraweeView iconView;
        FrameLayout iconBackground;
        TextView titleView;
    }

    public OrgShareMediaCreatorAdapter(Activity activity, String ownerId, List<CanCreateShareMedia> mediaTypes) {
        this.activity = activity;
        this.ownerId = ownerId;
        this.mediaTypes = mediaTypes;
    }

    public void setListener(OnMediaSelectListener listener) {
        this.listener = listener;
    }

    public void setMediaTypes(List<CanCreateShareMedia> mediaTypes) {
        this.mediaTypes = mediaTypes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mediaTypes != null ? mediaTypes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns an empty entry only when the list is null; a position outside a non-null list
        // throws from get.
        return mediaTypes != null ? mediaTypes.get(position) : new CanCreateShareMedia();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MediaCreatorViewHolder vh;
        final CanCreateShareMedia media;
        if (convertView == null) {
            vh = new MediaCreatorViewHolder();

            convertView = LayoutInflater.from(activity).inflate(R.layout.buile_notice_share_item,
                    null);
            vh.actionView = (TextView) convertView.findViewById(R.id.build_notice_share_item_btn);
            vh.iconView = (SimpleDraweeView) convertView.findViewById(R.id.build_notice_share_item_dv);
            vh.titleView = (TextView) convertView.findViewById(R.id.build_notice_share_item_tv);
            vh.iconBackground = (FrameLayout) convertView.findViewById(R.id.build_notice_share_item_framelayout);
            convertView.setTag(vh);
            createdViews.add(convertView);
        } else {
            vh = (MediaCreatorViewHolder) convertView.getTag();
        }

        media = (CanCreateShareMedia) getItem(position);
        vh.titleView.setText(media.getName());
        FrescoImageLoader.loadFitCenterIconSimple(activity, vh.iconView, media.getIconUrl());
        // The frame's background must be a GradientDrawable, or this cast throws.
        GradientDrawable drawable = (GradientDrawable) vh.iconBackground.getBackground();
        // When an entry has no colour, the drawable keeps whatever colour it already has, which on
        // a reused row may be the previous entry's colour.
        if (drawable != null && !TextUtils.isEmpty(media.getIconBgColor())) {
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on a malformed value.
            int color = Color.parseColor(media.getIconBgColor());
            // mutate() gives this view its own drawable state, so recolouring one row does not
            // change other views that share the drawable loaded from the same resource.
            drawable.mutate();
            drawable.setColor(color);
        }

        // A new listener is bound on every getView, so a recycled row reports its current entry;
        // the listener field is read at click time, so a listener set after binding still receives
        // the clicks.
        vh.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMediaSelected(media);
                }
            }
        });

        return convertView;
    }

    public interface OnMediaSelectListener {
        void onMediaSelected(CanCreateShareMedia media);
    }

}
