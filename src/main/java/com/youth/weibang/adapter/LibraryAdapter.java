package com.youth.weibang.adapter;

import android.widget.ListAdapter;

/**
 * Adapter接口类定义
 */
public interface LibraryAdapter extends ListAdapter {
}
