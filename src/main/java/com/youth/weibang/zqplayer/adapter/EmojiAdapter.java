/*
 * Builds one GridView page for each inner list of EmojiItem. Each page shows its emoji images from
 * the assets plus a trailing delete cell, and turns taps into OnEmojiClickListener calls. setData
 * swaps in all the pages, the column count and the listener, then notifies the pager. Because
 * getItemPosition always answers POSITION_NONE, the pager then rebuilds every page it holds.
 */
package com.youth.weibang.zqplayer.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.youth.weibang.R;
import com.youth.weibang.zqplayer.model.Emoji;
import com.youth.weibang.zqplayer.model.EmojiItem;

import java.io.InputStream;
import java.util.ArrayList;

import timber.log.Timber;

/**
 * 播放器表情面板：每页一个 GridView，页末一格为删除键
 */
public class EmojiAdapter extends PagerAdapter {

    public interface OnEmojiClickListener {
        void onDelete();

        void onEmojiClick(Emoji emoji);
    }

    private Context context;
    /**
     * Empty until setData is called, so the pager shows no pages.
     */
    private ArrayList<ArrayList<EmojiItem>> pages = new ArrayList<>();
    /**
     * Columns per page row; the delete cell takes a grid cell like any emoji.
     */
    private int columnCount = 1;
    private OnEmojiClickListener listener;

    public EmojiAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<ArrayList<EmojiItem>> pages, int columnCount, OnEmojiClickListener listener) {
        this.pages = pages;
        this.columnCount = columnCount;
        this.listener = listener;
        notifyDataSetChanged();
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison
        // matches them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ArrayList<EmojiItem> items = pages.get(position);
        GridView gridView = (GridView) View.inflate(context, R.layout.layout_emoji_gv, null);
        gridView.setNumColumns(columnCount);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Adds one extra cell for delete: 20 emoji in 7 columns make 21 cells, three full
                // rows, with index 20 as the delete key.
                return items.size() + 1;
            }

            @Override
            public Object getItem(int i) {
                return i < items.size() ? items.get(i) : null;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                // Recycled cells are reused and get their image set again.
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.grid_view_item_emoji, null);
                }
                ImageView imageView = (ImageView) convertView.findViewById(R.id.emoji_gv_item_iv);
                if (i < items.size()) {
                    try {
                        // Each bind opens the asset at the item's path and decodes it; a failure
                        // is only logged, with that path.
                        InputStream is = context.getAssets().open(items.get(i).path);
                        imageView.setImageBitmap(BitmapFactory.decodeStream(is));
                        is.close();
                    } catch (Exception e) {
                        Timber.w(e, "emoji asset %s", items.get(i).path);
                    }
                } else {
                    imageView.setImageResource(R.drawable.emoji_del_btn_bg_2s);
                }
                return convertView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The listener field is read at tap time, so setOnEmojiClickListener also reaches
                // pages already built.
                if (listener == null) {
                    return;
                }
                // Any index past the end of the emoji list is the delete cell.
                if (i >= items.size()) {
                    listener.onDelete();
                    return;
                }
                EmojiItem item = items.get(i);
                Emoji emoji = new Emoji();
                emoji.name = item.name;
                emoji.character = item.character;
                // text receives the same character string as character.
                emoji.text = item.character;
                emoji.assetPath = item.path;
                emoji.index = item.index;
                listener.onEmojiClick(emoji);
            }
        });
        container.addView(gridView);
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the GridView that instantiateItem added under this key.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
