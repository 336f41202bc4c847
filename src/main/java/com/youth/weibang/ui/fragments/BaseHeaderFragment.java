/*
 * Base for fragments whose layout includes the shared header. Each helper looks up a header view
 * by a fixed id inside the root view it is given, and does nothing when that root or view is
 * missing. The two right-hand icon buttons are shown with an icon and a click listener, or hidden
 * with GONE. The reminder dot and the header background colour are set the same way. The loading
 * dialog is passed on to the host activity, but only when that activity is a BaseActivity.
 */
package com.youth.weibang.ui.fragments;

import android.support.v4.app.Fragment;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.ui.BaseActivity;

/**
 * 首页各 tab 及婚恋页面 Fragment 的基类：标题栏（common_header）的右侧按钮、红点、背景色与加载框
 */
public abstract class BaseHeaderFragment extends Fragment {

    protected abstract String getTitle();

    /**
     * Returns the current user's uid from SyncManager; MessageFragment passes it to its topic
     * presenter.
     */
    public String getAccountKey() {
        return SyncManager.getUid();
    }

    private void showIconButton(View rootView, int viewId, int iconRes, View.OnClickListener listener) {
        // The found view is cast to PrintButton, so the id must name a PrintButton in the layout,
        // or a ClassCastException follows.
        PrintButton button = rootView == null ? null : (PrintButton) rootView.findViewById(viewId);
        if (button == null) {
            return;
        }
        button.setIconText(iconRes);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }

    private void setVisibility(View rootView, int viewId, int visibility) {
        View view = rootView == null ? null : rootView.findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * header_right_iv holds the first right-hand icon; showRightButton below drives the second
     * one, header_right_second_iv.
     */
    public void showRightImage(View rootView, int iconRes, View.OnClickListener listener) {
        showIconButton(rootView, R.id.header_right_iv, iconRes, listener);
    }

    public void hideRightImage(View rootView) {
        setVisibility(rootView, R.id.header_right_iv, View.GONE);
    }

    public void showRightButton(View rootView, int iconRes, View.OnClickListener listener) {
        showIconButton(rootView, R.id.header_right_second_iv, iconRes, listener);
    }

    public void hideRightButton(View rootView) {
        setVisibility(rootView, R.id.header_right_second_iv, View.GONE);
    }

    public void showRemindDot(View rootView) {
        setVisibility(rootView, R.id.header_remind_dot, View.VISIBLE);
    }

    public void hideRemindDot(View rootView) {
        setVisibility(rootView, R.id.header_remind_dot, View.GONE);
    }

    public void setHeaderBackground(View rootView, int colorRes) {
        View header = rootView == null ? null : rootView.findViewById(R.id.header_relativelayout);
        if (header != null) {
            // colorRes is a colour resource id that is resolved through getResources(), so the
            // fragment must be attached when this runs.
            header.setBackgroundColor(getResources().getColor(colorRes));
        }
    }

    public void showLoading(String message) {
        // The instanceof check is false both when the fragment is detached (getActivity() is null)
        // and when it is hosted by another activity type; either way nothing is shown.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showWaittingDialog(message);
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideWaittingDialog();
        }
    }
}
