// Stand-in for Marqueen (com.gongwen.marqueen): turns data items into the item views of a MarqueeView.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {
    protected Context mContext;
    private final List<T> views = new ArrayList<>();
    private OnItemClickListener<T, E> listener;
    private MarqueeView marqueeView;

    public interface OnItemClickListener<V extends View, D> {
        void onItemClickListener(ViewHolder<V, D> holder);
    }

    public static class ViewHolder<V extends View, D> {
        public V mView;
        public D data;
        public int position;

        public ViewHolder(V view, D data, int position) {
            this.mView = view;
            this.data = data;
            this.position = position;
        }
    }

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    public abstract T generateMarqueeItemView(E data);

    public void setData(List<E> data) {
        views.clear();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                T view = generateMarqueeItemView(data.get(i));
                final ViewHolder<T, E> holder = new ViewHolder<>(view, data.get(i), i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onItemClickListener(holder);
                    }
                });
                views.add(view);
            }
        }
        if (marqueeView != null) marqueeView.setMarqueeFactory(this);
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> listener) {
        this.listener = listener;
    }

    public List<T> getMarqueeViews() {
        return views;
    }

    void attach(MarqueeView view) {
        marqueeView = view;
    }
}
