package com.youth.weibang.widget.FloatingGroupExpandableListView;

import android.widget.BaseExpandableListAdapter;

/**
 * The adapter wrapper under the name some screens use.
 */
public class FloatingGroupAdapter extends WrapperExpandableListAdapter {

    /**
     * This behaves exactly as WrapperExpandableListAdapter and adds nothing of its own.
     */
    public FloatingGroupAdapter(BaseExpandableListAdapter adapter) {
        super(adapter);
    }
}
