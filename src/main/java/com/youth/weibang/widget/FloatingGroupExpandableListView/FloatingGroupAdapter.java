package com.youth.weibang.widget.FloatingGroupExpandableListView;

public abstract class FloatingGroupAdapter extends WrapperExpandableListAdapter {
}
