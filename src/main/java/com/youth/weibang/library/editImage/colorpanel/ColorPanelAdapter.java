/*
 * Feeds a RecyclerView with one swatch for each entry of the colors array plus one trailing "more"
 * item. getItemViewType tells the two apart by position, and onCreateViewHolder and
 * onBindViewHolder branch on that type to inflate and bind the matching holder. A swatch tap
 * stores the tapped index as the selection, reports it to the listener and rebinds every item, so
 * only the selected swatch shows the checked background. A tap on the "more" item only forwards
 * its position.
 */
package com.youth.weibang.library.editImage.colorpanel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.youth.weibang.R;

/**
 * Color swatch list followed by a "more colors" entry.
 */
public class ColorPanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private int[] colors;
    /**
     * Index of the swatch drawn with the checked background; it starts at 0, so the first color
     * looks selected before any tap.
     */
    private int selectedIndex = 0;
    private ColorPanelListener listener;

    public ColorPanelAdapter(Context context, int[] colors, ColorPanelListener listener) {
        this.context = context;
        this.colors = colors;
        this.listener = listener;
    }

    private void bindColorPanel(final ColorViewHolder viewHolder, final int position) {
        viewHolder.colorView.setBackgroundColor(colors[position]);

        // Every bind either sets or clears the background, because a recycled holder may still
        // carry the checked shape from another position.
        if (selectedIndex == position) {
            viewHolder.colorLayout.setBackgroundResource(R.drawable.color_checkedbg_shape);
        } else {
            viewHolder.colorLayout.setBackground(null);
        }

        viewHolder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the tap changes nothing, not even the selection.
                if (listener != null) {
                    selectedIndex = position;
                    listener.onColorSelected(position, colors[position]);
                    // Rebinds all items so the previous swatch loses its checked background and
                    // the new one gains it.
                    notifyDataSetChanged();
                }
            }
        });
    }

    private void bindMoreButton(final MoreViewHolder viewHolder, final int position) {
        viewHolder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMoreClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The extra item is the "more" entry; with an empty colors array the list still holds that
        // one item.
        return colors.length + 1;
    }

    @Override
    public int getItemViewType(final int position) {
        // Type 2 appears only at the position just past the last color; for example, 11 colors
        // give type 2 at position 11 and type 1 at positions 0 to 10.
        if (colors.length == position) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == 1) {
            bindColorPanel((ColorViewHolder) holder, position);
        } else if (viewType == 2) {
            bindMoreButton((MoreViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == 1) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_color_panel, parent, false);
            return new ColorViewHolder(view);
        } else if (viewType == 2) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_color_more_panel, parent, false);
            return new MoreViewHolder(view);
        }
        return null;
    }

    /**
     * onMoreClick receives the position of the trailing item, which equals colors.length;
     * onColorSelected receives a swatch index and its color value.
     */
    public interface ColorPanelListener {
        public void onMoreClick(int position);
        public void onColorSelected(int position, int color);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        View colorView;
        RelativeLayout colorLayout;

        public ColorViewHolder(final View view) {
            super(view);
            colorView = view.findViewById(R.id.color_panel_view);
            colorLayout = (RelativeLayout) view.findViewById(R.id.color_panel_layout);
        }
    }

    public class MoreViewHolder extends RecyclerView.ViewHolder {
        View moreView;

        public MoreViewHolder(final View view) {
            super(view);
            moreView = view.findViewById(R.id.color_panel_more);
        }
    }
}
