/*
 * A titled panel that lists shortcut items as a grid of thumbnail cards with emoji-formatted,
 * linkified titles, plus an empty-state text and an optional arrow button. setData copies the
 * given list into the adapter's backing list and refreshes the grid. A card click passes the
 * item's org id and shortcut id to the VideoClickListener, and an arrow click goes to the arrow
 * listener; both are read at click time. The constructor casts its Context to Activity, so the
 * view must be built with an Activity.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonUseVideoView extends LinearLayout {

    private View root;
    private TextView emptyView;
    private TextView titleView;
    private WBGridView gridView;
    private PrintButton arrowButton;
    private Context context;
    private VideoAdapter mAdapter;
    private List<ShortcutHistoryDef> mData;
    private VideoClickListener videoClickListener = null;
    private OnClickListener mArrowClickListener = null;
    private EmojiSpanHelper titleFormatter;
    private LinkifyWidget viewStyler;

    public CommonUseVideoView(Context context) {
        super(context);

        this.context = context;
        // The formatter and styler are created before initViews because every row binding uses
        // them.
        titleFormatter   = EmojiSpanHelper.getInstance(context);
        viewStyler    = LinkifyWidget.create((Activity)context);

        initViews();
    }

    private void initViews() {
        mData = new ArrayList<>();
        // The adapter holds the same list instance as mData, so the clear and addAll in setData
        // are what the adapter sees.
        mAdapter = new VideoAdapter(context, mData);

        // With attachToRoot true, the layout becomes children of this LinearLayout and root is
        // this view itself.
        root = LayoutInflater.from(context).inflate(R.layout.common_use_video_layout, this, true);

        emptyView    = (TextView) root.findViewById(R.id.commvideo_view_notextview);
        gridView     = (WBGridView) root.findViewById(R.id.commvideo_view_grid);
        gridView.setFocusable(false);
        titleView    = (TextView) root.findViewById(R.id.commvideo_view_title_tv);
        arrowButton = (PrintButton) root.findViewById(R.id.commvideo_view_arrow);

        gridView.setAdapter(mAdapter);

        arrowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mArrowClickListener != null) {
                    mArrowClickListener.onClick(view);
                }
            }
        });
    }

    /**
     * Visibility is switched both ways so the empty text and the grid never show together.
     */
    public void setEmptyShown(boolean isVisible) {

        if (isVisible) {
            emptyView.setVisibility(VISIBLE);
            gridView.setVisibility(GONE);
        } else {
            emptyView.setVisibility(GONE);
            gridView.setVisibility(VISIBLE);
        }
    }

    public void setArrowClickListener(OnClickListener listener) {
        this.mArrowClickListener = listener;
    }

    public void setArrowVisible(boolean isVisible) {
        if (isVisible) {
            arrowButton.setVisibility(VISIBLE);
        } else {
            arrowButton.setVisibility(GONE);
        }

    }

    public void setData(List<ShortcutHistoryDef> data) {
        // The contents are copied into the owned list, so later changes to the caller's list don't
        // reach the grid; data must not be null.
        mData.clear();

        mData.addAll(data);

        mAdapter.notifyDataSetChanged();
    }

    public void setOnVideoClickListener(final VideoClickListener listener) {
        this.videoClickListener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    private class VideoAdapter extends BaseAdapter {

        private Context context;
        private List<ShortcutHistoryDef> items;
        private int width = 0;
        private int height = 0;

        public VideoAdapter(Context context, List<ShortcutHistoryDef> items) {
            this.context = context;
            this.items = items;
            // Card width is half the screen minus 32dp, and height keeps a 16:9 ratio, e.g. a 1080
            // px screen at 3x gives 540 − 96 = 444 wide and 444*9/16 = 249 high.
            width = ScreenUtils.getScreenWidth(CommonUseVideoView.this.context) / 2 - DensityUtils.dp2px(32f,
                    CommonUseVideoView.this.context);
            height = width * 9 / 16;
        }

        @Override
        public int getCount() {
            if (null != items && items.size() > 0) {
                return items.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            if (null != items && items.size() > 0) {
                // Callers pass an index below getCount; an empty list gives null.
                return items.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Row views are recycled: the thumbnail size and holder are set once, at inflation,
            // while the title, image and click listener are bound again every time.
            if (null == view) {

                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.comm_video_grid_item, null);
                holder.thumbView = (SimpleDraweeView) view.findViewById(R.id.comm_video_item_imageview);
                holder.titleText = (TextView) view.findViewById(R.id.comm_video_item_textview);

                FrameLayout.LayoutParams thumbParams = new FrameLayout.LayoutParams(width,
                        height);
                holder.thumbView.setLayoutParams(thumbParams);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final ShortcutHistoryDef item = (ShortcutHistoryDef) getItem(i);
            bindTitle(holder.titleText, item.getTitle());
            FrescoImageLoader.loadCardImage(context, holder.thumbView, item.getThumbUrl(), 10f);

            // A new listener on each bind captures this row's item, so a recycled view reports the
            // item it currently shows.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != videoClickListener) {
                        videoClickListener.onVideoClicked(item.getOrgId(), item.getShortcutId());
                    }
                }
            });
            return view;
        }

        private void bindTitle(TextView titleText, String title) {
            // Emoji formatting runs first, then linkify is applied to the resulting text.
            titleText.setText(titleFormatter.formatEmojiSized(title));
            viewStyler.linkify(titleText);
        }

        class ViewHolder {
            SimpleDraweeView thumbView;
            TextView titleText;
        }
    }

    public interface VideoClickListener {
        void onVideoClicked(String orgId, String videoId);
    }
}
