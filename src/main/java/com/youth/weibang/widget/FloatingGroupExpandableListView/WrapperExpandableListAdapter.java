package com.youth.weibang.widget.FloatingGroupExpandableListView;

import android.widget.BaseExpandableListAdapter;

public abstract class WrapperExpandableListAdapter extends BaseExpandableListAdapter {
}
