/*
 * Generic callback that reports which item of type T was clicked.
 */
package com.youth.weibang.adapter.listener;

public interface ItemClickListener<T> {

    void onItemClick(T item);
}
