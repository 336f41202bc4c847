/*
 * Feeds a list view with rows for shared media items, reusing inflated rows through a holder kept
 * in each view's tag and passing row taps, long presses and locate-icon taps to one optional
 * listener. setMediaList swaps the backing list and redraws, and each getView call rebinds text,
 * visibility and click handlers from the item at that position. Only the first row shows the
 * header strip, whose count is the size of the whole list.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintButton;

import java.util.List;

public class ActListAdapter extends BaseAdapter {
    private Activity activity = null;
    private List<ShareMediaInfo> mediaList = null;
    /**
     * Optional; while it is null, taps on rows and on the locate icon do nothing, though long
     * presses are still consumed.
     */
    private OnItemActionListener actionListener = null;

    public ActListAdapter(Activity activity, List<ShareMediaInfo> mediaList) {
        this.activity = activity;
        this.mediaList = mediaList;
    }

    public void setActionListener(OnItemActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Clears the previous list before swapping it, so a caller that still holds the old list
     * reference will see it emptied; passing the same list instance back keeps its data.
     */
    public void setMediaList(List<ShareMediaInfo> list) {
        if (this.mediaList != null && this.mediaList != list) {
            this.mediaList.clear();
        }
        this.mediaList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return mediaList != null ? mediaList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list yields a blank placeholder instead of null, so getView can still
        // read its fields; a non-empty list is indexed directly and needs position within its
        // size.
        return mediaList != null && mediaList.size() > 0 ? mediaList.get(position) : new ShareMediaInfo();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same id can name a different item after setMediaList.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MediaViewHolder holder;
        View v = convertView;
        // Only a fresh row inflates the layout and looks up its views; a recycled row gets its
        // holder back from the tag.
        if(v == null){
            holder = new MediaViewHolder();
            v = LayoutInflater.from(activity).inflate(R.layout.map_service_list_item, null);
            holder.titleView = (TextView) v.findViewById(R.id.map_service_list_item_name);
            holder.countView = (TextView) v.findViewById(R.id.map_service_list_item_count);
            holder.iconView = (ImageView) v.findViewById(R.id.map_service_list_item_imageview);
            holder.markTextView = (TextView) v.findViewById(R.id.map_service_list_item_marktv);
            holder.markCountView = (TextView) v.findViewById(R.id.map_service_list_item_mark_count_tv);
            holder.markLayout = v.findViewById(R.id.map_service_list_item_mark_layout);
            holder.locateIcon = (PrintButton) v.findViewById(R.id.map_service_list_item_locate_icon);
            holder.disableTextView = (TextView) v.findViewById(R.id.map_service_list_item_disabletv);
            holder.typeView = (TextView) v.findViewById(R.id.map_service_list_item_type_tv);
            v.setTag(holder);
        }else{
            holder = (MediaViewHolder) v.getTag();
        }

        final ShareMediaInfo info = (ShareMediaInfo) getItem(position);
        // Count and icon are reset on every bind so a recycled row does not keep them from an
        // earlier item.
        holder.countView.setVisibility(View.INVISIBLE);
        holder.iconView.setVisibility(View.GONE);
        holder.countView.setText("");
        holder.titleView.setText(info.getTitle());
        holder.typeView.setText(info.getTypeDesc());
        holder.typeView.setVisibility(View.VISIBLE);
        // The first row alone shows the header with a fixed caption and the total in parentheses,
        // e.g. "(5)" for five items; other rows hide it so reused views don't repeat it.
        if (position == 0) {
            holder.markLayout.setVisibility(View.VISIBLE);
            holder.markTextView.setText("已分享到该服务点的媒体");
            holder.markCountView.setText("(" + getCount() + ")");

        } else {
            holder.markLayout.setVisibility(View.GONE);
        }
        // Any non-zero flag shows the locate icon.
        if (info.getWhetherSetSelfPos() != 0) {
            holder.locateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.locateIcon.setVisibility(View.GONE);
        }

        // Handlers are replaced on each bind because they capture this position's item; old ones
        // left on a recycled row would report the wrong item.
        holder.locateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onLocateClick(info);
                }
            }
        });

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemClick(info);
                }
            }
        });

        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemLongClick(info);
                }
                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });

        return v;
    }

    class MediaViewHolder {
        TextView titleView;
        TextView countView;
        ImageView iconView;
        TextView markTextView;
        TextView disableTextView;
        TextView markCountView;
        PrintButton locateIcon;
        View markLayout;
        TextView typeView;
    }

    public interface OnItemActionListener {
        void onItemLongClick(ShareMediaInfo mediaInfo);
        void onItemClick(ShareMediaInfo mediaInfo);
        void onLocateClick(ShareMediaInfo mediaInfo);
    }
}
