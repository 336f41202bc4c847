/*
 * Feeds a grid of GIF tiles from a list of GifDef, reusing row views through a holder stored as
 * each view's tag. Each row shows either the image or, for an entry named "add", an add tile. In
 * selectable mode each tile has a checkbox whose state is written back into its GifDef, and
 * getCheckedGifs later collects those flags. Otherwise, taps on a tile are passed to the
 * GifActionListener. The list and the listener can be swapped at any time.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.GifDef;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class GifGridViewAdapter extends BaseAdapter {

    /**
     * Caches the child views of one inflated row so getView skips repeated lookups; attached to
     * the row with setTag.
     */
    static class GifViewHolder {
        SimpleDraweeView image;
        CheckBox checkBox;
        View addView;
    }

    /**
     * Callbacks to the host, each invoked only when a listener is set; onSelectionChanged fires
     * after the GifDef's checked flag has been updated.
     */
    public interface GifActionListener {

        void onAddClicked();

        void onGifClicked(GifDef gifDef);

        void onSelectionChanged();
    }

    private Activity activity;
    private GifActionListener listener;
    /**
     * Fixed at construction; chooses between multi-select mode (checkbox, larger white tiles) and
     * plain tap mode (60dp transparent tiles).
     */
    private boolean selectable = false;

    /**
     * Held by reference, not copied, so the adapter reads the caller's list; null counts as zero
     * items.
     */
    private List<GifDef> gifs = null;

    public GifGridViewAdapter(Activity activity, List<GifDef> gifs, boolean selectable) {
        this.activity = activity;
        this.gifs = gifs;
        this.selectable = selectable;
    }

    /**
     * Called on every bind; the click listener is reassigned each time because a recycled row
     * would otherwise update the GifDef it showed before.
     */
    private void bindCheckBox(final GifViewHolder viewHolder, final GifDef gifDef) {
        if (selectable) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setChecked(gifDef.isChecked());

            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox checkBox = (CheckBox) view;
                    gifDef.setChecked(checkBox.isChecked());
                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                }
            });
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Scans in list order and returns a new list of checked entries; a null or empty source gives
     * an empty list rather than null.
     */
    public List<GifDef> getCheckedGifs() {
        List<GifDef> list = new ArrayList<>();
        if (gifs == null || gifs.size() <= 0) {
            return list;
        }
        for (GifDef gifDef : gifs) {
            if (gifDef.isChecked()) {
                list.add(gifDef);
            }
        }
        return list;
    }

    public void setActionListener(GifActionListener listener) {
        this.listener = listener;
    }

    public void setGifs(List<GifDef> gifs) {
        this.gifs = gifs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.gifs != null) {
            return this.gifs.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Falls back to an empty string only when the list is null or empty; otherwise the index
        // must be in range.
        if (this.gifs != null && this.gifs.size() > 0) {
            return this.gifs.get(i);
        }
        return "";
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        GifViewHolder holder;

        // A fresh row is inflated and its holder filled; a recycled row reuses the holder from its
        // tag.
        if (view == null) {
            holder = new GifViewHolder();
            view = LayoutInflater.from(this.activity).inflate(R.layout.grid_view_item_gif, null);
            holder.image = view.findViewById(R.id.item_gif_iv);
            holder.addView = view.findViewById(R.id.item_add_view);
            holder.checkBox = view.findViewById(R.id.item_gif_cb);
            view.setTag(holder);
        } else {
            holder = (GifViewHolder) view.getTag();
        }

        final GifDef gifBean = (GifDef) getItem(i);

        // An item named exactly "add" becomes the add tile: the image is hidden, the add view is
        // shown and no image is loaded.
        if (TextUtils.equals("add", gifBean.getName())) {
            holder.image.setVisibility(View.GONE);
            holder.addView.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            holder.addView.setVisibility(View.GONE);

            FrescoImageLoader.loadGifImage(this.activity, holder.image, gifBean.getUrl(), !selectable);
        }


        // Selectable tiles are a quarter of the screen width minus 40 px square, e.g. 1080 px wide
        // gives 1080/4 - 40 = 230 px; other tiles are 60dp square.
        if (selectable) {
            // 大小
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
            layoutParams.width = (ScreenUtils.getScreenWidth(activity) / 4) - 40;
            layoutParams.height = (ScreenUtils.getScreenWidth(activity) / 4) - 40;
            holder.image.setLayoutParams(layoutParams);

            // 背景
            view.setBackgroundColor(Color.WHITE);

        } else {
            // 大小
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
            layoutParams.width = DensityUtils.dpToPx(60.0F, activity);
            layoutParams.height = DensityUtils.dpToPx(60.0F, activity);
            holder.image.setLayoutParams(layoutParams);

            // 背景
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        // Sets checkbox visibility and state for the current item and mode, overwriting whatever
        // the recycled row showed.
        bindCheckBox(holder, gifBean);

        final  GifViewHolder capturedHolder = holder;

        // In selectable mode a tap on the image toggles the checkbox and copies its new state into
        // the GifDef, the same result as tapping the checkbox itself; otherwise the tap goes to
        // onGifClicked.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectable) {
                    capturedHolder.checkBox.setChecked(!capturedHolder.checkBox.isChecked());

                    gifBean.setChecked(capturedHolder.checkBox.isChecked());

                    if (listener != null) {
                        listener.onSelectionChanged();
                    }
                } else {
                    if (listener != null) {
                        listener.onGifClicked(gifBean);
                    }
                }
            }
        });

        // Set on every row even while addView is hidden, so it only receives taps on the "add"
        // tile.
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAddClicked();
                }
            }
        });

        return view;
    }
}
