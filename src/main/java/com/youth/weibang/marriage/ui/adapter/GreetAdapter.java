/*
 * Shows a list of greetings, each row with avatar, HTML-formatted title, formatted time and text,
 * and forwards taps to an OnGreetActionListener. setItems swaps in the list and redraws; getView
 * fetches each row's data through getGreetAt and wires two click handlers, one on the whole row
 * and one on the avatar.
 */
package com.youth.weibang.marriage.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.SayHelloItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.TimeUtils;

import java.util.List;

/**
 * 招呼的Adapter
 */
public class GreetAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself rather than a copy; outside changes to it appear only after
     * the next notifyDataSetChanged.
     */
    List<SayHelloItem> items;
    private Context context;
    private OnGreetActionListener listener;

    /**
     * onItemClick is wired to the row and onAvatarClick to the avatar view; both receive the
     * greeting bound to that row.
     */
    public interface OnGreetActionListener {
        void onItemClick(SayHelloItem item);
        void onAvatarClick(SayHelloItem item);
    }

    public GreetAdapter(Context ctx, OnGreetActionListener listener) {
        context = ctx;
        this.listener = listener;
    }

    public SayHelloItem getGreetAt(int position) {
        // Out-of-range positions get an empty SayHelloItem instead of null, so getView always has
        // an object to bind.
        if (items != null && items.size() > 0 && position < items.size()) {
            return items.get(position);
        }

        return new SayHelloItem();
    }

    public void setItems(List<SayHelloItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getGreetAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GreetViewHolder greetViewHolder;

        if (convertView == null) {
            // Inflated with a null root, so the layout parameters declared on the item's root
            // element are not applied and the list assigns its defaults.
            convertView = LayoutInflater.from(context).inflate(R.layout.marriage_greet_item, null);

            greetViewHolder = new GreetViewHolder();
            convertView.setTag(greetViewHolder);

            greetViewHolder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.greet_content_avatar_siv);
            greetViewHolder.nameView = (TextView) convertView.findViewById(R.id.greet_content_username);
            greetViewHolder.timeView = (TextView) convertView.findViewById(R.id.greet_content_time);
            greetViewHolder.contentView = (TextView) convertView.findViewById(R.id.greet_content);

        } else {
            greetViewHolder = (GreetViewHolder) convertView.getTag();
        }

        final SayHelloItem item = getGreetAt(position);
        // The title is parsed as HTML, so markup in it is rendered as styled text.
        greetViewHolder.nameView.setText(Html.fromHtml(item.getTitle()));
        greetViewHolder.timeView.setText(StringUtils2.toStringOrEmpty(TimeUtils.formatDateTime(item.getTime())));
        greetViewHolder.contentView.setText(item.getText());
        FrescoImageLoader.loadCardImageDefault(context, greetViewHolder.avatarView, item.getAvatarUrl(), true);

        // Listeners are set again on each bind so the captured item matches the row's current
        // position after recycling; the null checks let a null listener turn both taps into
        // no-ops.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(item);
            }
        });

        greetViewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAvatarClick(item);
            }
        });

        return convertView;
    }

    /**
     * 招呼ViewHolder
     */
    private static class GreetViewHolder {
        public SimpleDraweeView avatarView;
        public TextView nameView;
        public TextView timeView;
        public TextView contentView;
    }

}
