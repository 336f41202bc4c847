/*
 * Shows frequently used videos from the local shortcut history in a grid of 16:9 thumbnails with
 * titles. onCreate loads the VIDEO shortcuts before initViews hands that list to VideoAdapter,
 * which sizes every thumbnail once from the screen width. Tapping a cell increments the
 * video-classification hot-times counter, then starts playback with the shortcut's id.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CommonUseVideoActivity extends BaseActivity{

    private static final String key = CommonUseVideoActivity.class.getSimpleName();
    private List<ShortcutHistoryDef> shortcuts;
    private GridView gridView;
    private VideoAdapter adapter;
    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.grid_view_activity_layout);
        loadShortcuts();

        initViews();
    }

    /**
     * 加载常用视频列表
     */
    private void loadShortcuts() {

        shortcuts = new ArrayList<>();

        // Reads VIDEO-type shortcut records; a null or empty result gives an empty grid through
        // getCount.
        shortcuts = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.VIDEO.ordinal(), 0);
    }

    /**
     * Adds one to the stored usage count for the given classification type, starting at 1 when no
     * record exists. For example, a stored count of 2 is saved as 3.
     */
    private void addClassifyHotTimes(int shortcutType) {
        int hotTimes = 1;
        ShortcutHistoryDef shortcutHistoryDef = ShortcutHistoryDef.getDbShortcutHistoryDef("",
                shortcutType);
        if (null != shortcutHistoryDef) {
            hotTimes = shortcutHistoryDef.getHotTimes() + 1;
        }
        // The ordinal is indexed into ShortcutType.values() for the log, so an out-of-range type
        // throws before anything is saved.
        Timber.i("classifyHotTimesAdd >>> hotTimes = %s, shortcutType = %s", hotTimes,ShortcutHistoryDef.ShortcutType.values()[shortcutType]);
        ShortcutHistoryDef classifyDef = ShortcutHistoryDef.newClassifyDef(shortcutType, hotTimes);
        ShortcutHistoryDef.saveSafelyByWhere(classifyDef, "", shortcutType);

    }


    // 初始化View
    private void initViews() {
        setHeaderText("常用视频列表");
        showHeaderBackBtn(true);


        gridView = (GridView) findViewById(R.id.grid_view);
        adapter = new VideoAdapter(this, shortcuts);
        gridView.setAdapter(adapter);
    }


    // 常用视频列表的Adapter
    private class VideoAdapter extends BaseAdapter {
        private Context context;
        private List<ShortcutHistoryDef> items;
        private int itemWidth = 0;
        private int itemHeight = 0;

        public VideoAdapter(Context ctx, List<ShortcutHistoryDef> list) {
            this.context = ctx;
            this.items = list;
            // 两列网格，缩略图按16:9比例
            itemWidth = ScreenUtils.getScreenWidth(CommonUseVideoActivity.this)/2 - DensityUtils.dp2px(32.0F, CommonUseVideoActivity.this);
            itemHeight = 9 * itemWidth / 16;
        }

        @Override
        public int getCount() {
            if (items != null && items.size() > 0) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (items != null && items.size() > 0) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoItemHolder holder;
            if (convertView == null) {
                holder = new VideoItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.comm_video_grid_item, null);

                holder.titleView = (TextView) convertView.findViewById(R.id.comm_video_item_textview);

                holder.thumbView = (SimpleDraweeView) convertView.findViewById(R.id.comm_video_item_imageview);

                // The size is applied only when a cell is first inflated; recycled cells keep the
                // same fixed dimensions.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(itemWidth, itemHeight);
                holder.thumbView.setLayoutParams(lp);

                convertView.setTag(holder);
            } else {
                holder = (VideoItemHolder) convertView.getTag();
            }

            final ShortcutHistoryDef shortcut = (ShortcutHistoryDef) getItem(position);
            holder.titleView.setText(shortcut.getTitle());
            Timber.i("width = %s, height = %s",itemWidth,itemHeight);
            FrescoImageLoader.loadLoadingImage(CommonUseVideoActivity.this, holder.thumbView, shortcut.getThumbUrl());


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_VIDEO.ordinal());

                    // Playback receives the shortcut id as the video identifier, alongside an
                    // empty first argument.
                    VideoPlayingActivity.startPlaying(CommonUseVideoActivity.this, "", shortcut.getShortcutId());
                }
            });


            return convertView;
        }

        class VideoItemHolder {
            TextView titleView;
            SimpleDraweeView thumbView;
        }
    }
}
