/*
 * Shows each item of a ListAdapter side by side in one LinearLayout inside a horizontal scroll
 * view. The whole row is rebuilt whenever the adapter reports a change. setContentWidth widens the
 * row and then scrolls to its right end.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal row of an adapter's views that scrolls sideways; it shows its end (the last
 * item) when the content is wider than the view.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout row;
    private ListAdapter adapter;
    /**
     * Registered with whichever adapter is current, so any notifyDataSetChanged on it rebuilds the
     * row.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter stops it from refilling this row after it has been
        // replaced.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    private void fill() {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convertView is passed, so the adapter builds a fresh view for each position on
            // every fill.
            row.addView(adapter.getView(i, null, row));
        }
    }

    public void setContentWidth(int width) {
        row.setMinimumWidth(width);
        // The scroll is posted so it runs after the new minimum width has been laid out; run at
        // once, it would use the old scroll range.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }
}
