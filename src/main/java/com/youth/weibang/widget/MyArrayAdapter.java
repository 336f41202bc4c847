/*
 * Adapts a list of values to TextView rows and filters them by a case-insensitive substring of
 * each value's toString. getFilter builds one ArrayFilter; on its first pass it snapshots the
 * current list into originalValues. Each pass then filters that snapshot, and publishResults
 * replaces the adapter's visible list with the result. Main and drop-down rows are inflated from
 * the same layout and show CharSequence items directly, other items through toString.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MyArrayAdapter<T>  extends BaseAdapter implements Filterable {
	
	private int dropDownResource;
	private List<T> objects = new ArrayList<T>();
	  /**
	   * fieldId stays 0, so the root view of each inflated row must itself be a TextView.
	   */
	  private int fieldId = 0;
	  private ArrayFilter filter;

	  /**
	   * Set once {@link #notifyDataSetChanged()} has been called.
	   */
	  private boolean dataChanged = false;

	  /**
	   * Lock used by the filter (see {@link #getFilter()}) to make a synchronized copy of
	   * the original array of data.
	   */
	  private Object lock = new Object();
	  
	  /**
	   * The resource indicating what views to inflate to display the content of this
	   * array adapter.
	   */
	  private int resource;
	  
	private LayoutInflater inflater;
	/**
	 * Snapshot taken on the first filter pass and reused on every later pass. Changes made
	 * afterwards to the list that was passed in are not seen by filtering.
	 */
	private ArrayList<T> originalValues;

	public MyArrayAdapter(Context context, int resource, List<T> objects) {
		this.inflater = LayoutInflater.from(context);
		this.resource = this.dropDownResource = resource;
		// The list is kept by reference until a filter result replaces it.
		this.objects = objects;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public T getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Created lazily and reused, so the originalValues snapshot persists across calls.
	 */
	@Override
	public Filter getFilter() {
        if (filter == null) {
            filter = new ArrayFilter();
        }
        return filter;
	}
	
	 @Override
	  public void notifyDataSetChanged() {
	    super.notifyDataSetChanged();
	    dataChanged = true;
	  }
	
	/**
	 * Filter runs performFiltering on a worker thread and publishResults on the UI thread, so
	 * copies of the data are made under lock.
	 */
	private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (originalValues == null) {
                // Locking on lock guards the snapshot copy of objects.
                synchronized (lock) {
                    originalValues = new ArrayList<T>(objects);
                }
            }

          // An empty or null prefix returns a copy of the whole snapshot, restoring every item.
          if (prefix == null || prefix.length() == 0) {
            ArrayList<T> list;
            synchronized (lock) {
              list = new ArrayList<T>(originalValues);
            }
            results.values = list;
            results.count = list.size();
          } else {
            // Both sides are lowercased, so matching ignores case. A value is kept if its whole
            // text contains the prefix, otherwise if any space-separated word does. Example: "Ne"
            // keeps "New York" and "Phone".
            String prefixString = prefix.toString().toLowerCase();

            ArrayList<T> values = originalValues;
            int count = values.size();

            ArrayList<T> newValues = new ArrayList<T>(count);

            for (int i = 0; i < count; i++) {
              T value = values.get(i);
              String valueText =value.toString().toLowerCase();

              // First match against the whole, non-splitted value
              if (valueText.contains(prefixString)) {
                newValues.add(value);
              } else {
                String[] words = valueText.split(" ");
                int wordCount = words.length;

                // Start at index 0, in case valueText starts with space(s)
                for (int k = 0; k < wordCount; k++) {
                  if (words[k].contains(prefixString)) {
                    newValues.add(value);
                    break;
                  }
                }
              }
            }

            results.values = newValues;
            results.count = newValues.size();
          }

          return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
          //noinspection unchecked
          objects = (List<T>) results.values;
          // A non-empty result triggers a redraw; an empty one is reported as invalidated.
          if (results.count > 0) {
            notifyDataSetChanged();
          } else {
            notifyDataSetInvalidated();
          }
        }
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, resource);
	}
	
	  private View createViewFromResource(int position, View convertView, ViewGroup parent,
	            int resource) {
	        View view;
	        TextView text;

	        // Reuses a recycled row when one is given, so inflation happens only for new rows.
	        if (convertView == null) {
	            view = inflater.inflate(resource, parent, false);
	        } else {
	            view = convertView;
	        }

	        try {
	            if (fieldId == 0) {
	                //  If no custom field is assigned, assume the whole resource is a TextView
	                text = (TextView) view;
	            } else {
	                //  Otherwise, find the TextView field within the layout
	                text = (TextView) view.findViewById(fieldId);
	            }
	        } catch (ClassCastException e) {
	            // If the row's root view is not a TextView, the cast fails here and
	            // IllegalStateException is thrown.
	            Log.e("MyArrayAdapter", "You must supply a resource ID for a TextView");
	            throw new IllegalStateException(
	                    "MyArrayAdapter requires the resource ID to be a TextView", e);
	        }

	        T item = getItem(position);
	        // CharSequence items are set as they are, which keeps any styling spans; other items
	        // show their toString.
	        if (item instanceof CharSequence) {
	            text.setText((CharSequence)item);
	        } else {
	            text.setText(item.toString());
	        }

	        return view;
	    }
	
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows use dropDownResource, which the constructor sets to the same layout as
        // resource.
        return createViewFromResource(position, convertView, parent, dropDownResource);
    }


}
