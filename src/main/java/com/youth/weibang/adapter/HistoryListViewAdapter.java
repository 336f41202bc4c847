/*
 * Lists search history strings, each row showing the text and a delete button, and forwards both
 * kinds of tap to a HistoryActionListener. The adapter keeps the caller's list by reference. After
 * a delete tap it calls notifyDataSetChanged, so any change the listener made to that list is
 * redrawn. Rows are recycled through a holder stored as the view tag.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintButton;

import java.util.List;

public class HistoryListViewAdapter  extends BaseAdapter {

    public interface HistoryActionListener {
        void onDeleteClicked(String name);
        void onItemClicked(String name);
    }

    class HistoryViewHolder {
        TextView nameView;
        PrintButton deleteButton;
    }

    private Activity activity;
    private HistoryActionListener listener;
    /**
     * Shared with the caller, not copied; null counts as zero rows.
     */
    List<String> historyItems = null;

    public HistoryListViewAdapter(Activity activity, List<String> historyItems) {
        this.activity = activity;
        this.historyItems = historyItems;
    }

    public void setActionListener(HistoryActionListener listener) {
        this.listener = listener;
    }

    public void setHistoryItems(List<String> historyItems) {
        this.historyItems = historyItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.historyItems != null) {
            return this.historyItems.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int i) {
        // Only null is guarded here; the index must be within the list.
        if (this.historyItems != null) {
            return this.historyItems.get(i);
        }

        return "";
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        HistoryViewHolder viewHolder;
        // A fresh row is inflated and its holder filled; a recycled row reuses the holder from its
        // tag.
        if (view == null) {
            viewHolder = new HistoryViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.search_history_list_item, null);
            viewHolder.nameView = (TextView) view.findViewById(R.id.search_history_item_name_tv);
            viewHolder.deleteButton = (PrintButton)view.findViewById(R.id.search_history_item_btn);
            view.setTag(viewHolder);
        } else {
            viewHolder = (HistoryViewHolder) view.getTag();
        }

        // Captured per bind so both click handlers report this row's text; they are reassigned
        // each time because a recycled row would otherwise keep a previous item's name.
        final String name = (String) getItem(i);

        viewHolder.nameView.setText(name);

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeleteClicked(name);
                }
                // Runs after the callback, even when no listener is set, so removals the listener
                // made to the shared list appear at once.
                HistoryListViewAdapter.this.notifyDataSetChanged();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClicked(name);
                }
            }
        });

        return view;
    }
}
