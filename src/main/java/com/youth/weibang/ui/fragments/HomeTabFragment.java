/*
 * Session tab: inflates the session layout, puts a scan button and a search button in the header,
 * and hands the list view to a SessionListPresenter. The presenter's unread count is sent on as a
 * WbEvent. The fragment is registered on the default EventBus from onCreate to onDestroy, and it
 * forwards main-thread WbEvents to the presenter. A refresh marks this fragment as current,
 * toggles the no-network state and resumes the presenter. It runs when the fragment resumes while
 * visible or when it is un-hidden, so tab switches done by show/hide also refresh it.
 */
package com.youth.weibang.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.library.zxing.CaptureActivity;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.HomeSearchActivity;
import com.youth.weibang.ui.SessionListPresenter;
import com.youth.weibang.util.NetworkUtils;

import de.greenrobot.event.EventBus;

/**
 * “会话”tab：会话列表（SessionListPresenter），未读总数交给 HomeTabsActivity 显示红点
 */
public class HomeTabFragment extends BaseHeaderFragment {
    public static final String TAG = "session";

    private View rootView;
    private SessionListPresenter presenter;

    @Override
    protected String getTitle() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the view exists, so onEventMainThread can run while
        // presenter is still null; that is why it checks for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_session, container, false);
        ((TextView) rootView.findViewById(R.id.header_title)).setText("会话");
        showRightImage(rootView, R.string.wb_scan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureActivity.start(getActivity(), 60, true, "", "");
            }
        });
        showRightButton(rootView, R.string.wb_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeSearchActivity.start(getActivity());
            }
        });
        // getActivity() is cast to BaseActivity, so this fragment must be hosted by one.
        presenter = new SessionListPresenter((BaseActivity) getActivity(), (ListView) rootView.findViewById(R.id.home_session_listview));
        presenter.setListener(new SessionListPresenter.UnreadCountListener() {
            @Override
            public void onUnreadCountChanged(int count) {
                // The unread count goes out as an event instead of a call on the host activity, so
                // whoever shows the total badge listens for this action.
                WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_TOTAL_UNREAD_COUNT_MSG_NUM_SESSION_VIEW, count);
            }
        });
        return rootView;
    }

    /**
     * presenter is used without a null check, so onCreateView must have run before this is called.
     */
    private void refresh() {
        AppContext.currentFragment = this;
        presenter.setNoInternetVisible(!NetworkUtils.isNetworkAvailable(getActivity()));
        presenter.onResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden, because onHiddenChanged(false) does the refresh when the tab is
        // shown again.
        if (!isHidden()) {
            refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {
        if (presenter != null) {
            presenter.onEvent(event);
        }
    }
}
