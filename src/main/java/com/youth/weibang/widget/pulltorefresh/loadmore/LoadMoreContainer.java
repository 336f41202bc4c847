package com.youth.weibang.widget.pulltorefresh.loadmore;

public interface LoadMoreContainer {
}
