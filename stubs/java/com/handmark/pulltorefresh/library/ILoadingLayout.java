// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): the texts of the pull indicator.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setReleaseLabel(CharSequence label);
}
