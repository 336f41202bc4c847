/*
 * Supplies drop-down suggestions for an auto-complete field from a fixed array of strings. The
 * constructor stores the full list and one ArrayFilter. Each time the widget filters,
 * performFiltering collects the entries that contain the typed text, ranks those that start with
 * it ahead of the rest and keeps at most six. publishResults then swaps that result into
 * filteredItems, which getCount, getItem and both view methods read. Until the first result is
 * published, the adapter reports zero items.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.youth.weibang.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutoCompleteTextViewAdapter<T> extends BaseAdapter implements Filterable {

    private Context context = null;
    /**
     * This is the full candidate list. Arrays.asList wraps the given array, so the list cannot
     * grow or shrink.
     */
    private List<T> allItems;
    /**
     * These are the current suggestions shown in the drop-down, replaced each time a filter result
     * is published.
     */
    private List<T> filteredItems;
    private int resourceId;
    private LayoutInflater inflater = null;
    private int dropDownResourceId;
    private ArrayFilter filter = null;
    /**
     * Guards the rebuild of allItems inside performFiltering, which the Filter runs off the UI
     * thread.
     */
    private final Object lock = new Object();
    public AutoCompleteTextViewAdapter(Context context, int textViewResourceId, String[] objects) {
        init(context, textViewResourceId, objects);
    }

    private void init(Context context, int resource, String[] objects) {
        // A null or empty array gives an empty list, so every filter pass returns no suggestions.
        if(objects == null || objects.length <= 0) {
            allItems = new ArrayList<T>();
        } else {
            // The cast is unchecked, so T only lines up with the elements when it is String or a
            // supertype of it.
            allItems = Arrays.asList((T[]) objects);
        }
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The same layout is used for the closed view and for the drop-down rows.
        resourceId = dropDownResourceId =resource;
        filteredItems = new ArrayList<T>();
        filter = new ArrayFilter();
    }
    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // This only runs if allItems has become null; it then seeds the candidates from the
            // current suggestions.
            if (allItems == null) {
                synchronized (lock) {
                    allItems = new ArrayList<T>(filteredItems);
                }
            }

            final int count = allItems.size();
            final ArrayList<T> newValues = new ArrayList<T>();
            final ArrayList<T> middleValues = new ArrayList<T>();
            for (int i = 0; i < count; i++) {
                T value = allItems.get(i);
                final String valueText = value.toString();
                if(valueText == null) {
                    continue;
                }
                // With a null prefix every entry is skipped, so an empty result is published.
                if(prefix == null) {
                    continue;
                }
                // Matching is a case-sensitive substring test anywhere in the text.
                if(valueText.contains(prefix)) {
                    newValues.add(value);
                }
            }
            // matches that start with the prefix come first, at most 6 results
            for (int i = 0; i < newValues.size(); i++) {
                T value = newValues.get(i);
                final String valueText = value.toString();
                if (valueText.startsWith(prefix.toString())) {
                    middleValues.add(value);
                    if(middleValues.size() >= 6) {
                        break;
                    }
                }
            }

            // The second pass fills any remaining slots with entries that contain the prefix
            // somewhere other than the start. For example, candidates "ab", "cab" and "abc" with
            // prefix "ab" yield "ab", "abc", then "cab".
            if(middleValues.size() < 6) {
                for (int i = 0; i < newValues.size(); i++) {
                    T value = newValues.get(i);
                    final String valueText = value.toString();
                    if (valueText.contains(prefix) && !valueText.startsWith(prefix.toString())) {
                        middleValues.add(value);
                        if(middleValues.size() >= 6) {
                            break;
                        }
                    }
                }
            }

            results.values = middleValues;
            results.count = middleValues.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filteredItems = (List<T>) results.values;
            // An empty result invalidates the data set instead of reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, dropDownResourceId);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public T getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, resourceId);
    }

    /**
     * Both getView and getDropDownView arrive here. The row layout must contain a TextView with
     * the id textview, and a recycled row is refilled rather than inflated again.
     */
    private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
        View view;
        TextView text;

        if (convertView == null) {
            view = inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        try {
            text = (TextView) view.findViewById(R.id.textview);
        } catch (ClassCastException e) {
            throw new IllegalStateException(
                    "ArrayAdapter requires the resource ID to be a TextView", e);
        }

        T item = getItem(position);
        // CharSequence items are set as they are, keeping any spans; anything else is shown
        // through toString.
        if (item instanceof CharSequence) {
            text.setText((CharSequence) item);
        } else {
            text.setText(item.toString());
        }

        return view;
    }
}
