/*
 * A titled vertical list that accepts any view, with a "no content" label and a bottom view that
 * is hidden by default. Unlike the horizontal container, it has no item cap and no overflow row.
 * The arrow button forwards clicks through a field that can be set at any time.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintButton;

import java.util.ArrayList;
import java.util.List;

public class VerticalContainerView extends RelativeLayout {

    private Context context;
    private List<UserItemView> items;
    private View rootView;
    private TextView noTextView;
    private TextView titleView;
    private PrintButton arrowButton;
    private OnClickListener arrowClickListener = null;
    private LinearLayout container;
    private View bottomView;

    /**
     * Only the Context constructor exists. Layout XML inflation needs a (Context, AttributeSet)
     * constructor, so this view is created in code.
     */
    public VerticalContainerView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        items = new ArrayList<>();
        rootView = LayoutInflater.from(context).inflate(R.layout.common_vertical_layout, this, true);

        noTextView = (TextView) rootView.findViewById(R.id.vertical_view_notextview);
        titleView = (TextView) rootView.findViewById(R.id.vertical_view_title_tv);
        arrowButton = (PrintButton) rootView.findViewById(R.id.vertical_view_arrow);
        container = (LinearLayout) rootView.findViewById(R.id.vertical_view_container);
        bottomView = rootView.findViewById(R.id.vertical_view_bottomview);

        // The bottom view stays hidden until setBottomViewVisible(true) is called.
        bottomView.setVisibility(View.GONE);

        arrowButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null listener makes the arrow do nothing.
                if (arrowClickListener != null) {
                    arrowClickListener.onClick(v);
                }
            }
        });

        noTextView.setVisibility(View.VISIBLE);
    }

    public void showNoText() {
        noTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds views without any limit. The empty label is hidden after the first add and is not shown
     * again by later calls.
     */
    public void addItem(View item) {
        container.addView(item);

        if (container.getChildCount() > 0) {
            noTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否显示底部视图
     */
    public void setBottomViewVisible(boolean visible) {
        bottomView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only removes the items. The empty label stays hidden until showNoText is called.
     */
    public void clear() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void setArrowClickListener(OnClickListener l) {
        arrowClickListener = l;
    }

    public void setArrowVisible(boolean visible) {
        arrowButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

}
