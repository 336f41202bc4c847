/*
 * A titled horizontal strip of user item views with a fixed-size main row and an overflow row. The
 * first five items go into the main row and later ones into a second row, which becomes visible
 * once it is used. A "no content" label is shown until the main row has a child. The arrow button
 * forwards clicks through a field, so its listener can be set or replaced at any time after
 * construction.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintButton;

import java.util.ArrayList;
import java.util.List;

public class HorizontalContainerView extends RelativeLayout {

    private Context context;
    private TextView titleView;
    private TextView noTextView;
    private PrintButton arrowButton;
    private OnClickListener arrowClickListener = null;
    private LinearLayout container;
    private LinearLayout overflowContainer;
    private List<UserItemView> items;
    private View rootView;

    public HorizontalContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public HorizontalContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalContainerView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        this.context = context;
        items = new ArrayList<>();
        // attachToRoot is true, so the layout's children are added to this view and rootView
        // refers to this container.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.horizontal_view_layout, this, true);

        noTextView = (TextView) rootView.findViewById(R.id.horizontal_view_notextview);
        titleView = (TextView) rootView.findViewById(R.id.horizontal_view_title_tv);
        arrowButton = (PrintButton) rootView.findViewById(R.id.horizontal_view_arrow);

        // The click is looked up in arrowClickListener at click time. A null listener makes the
        // arrow do nothing.
        arrowButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (arrowClickListener != null) {
                    arrowClickListener.onClick(v);
                }
            }
        });

        container = (LinearLayout) rootView.findViewById(R.id.horizontal_view_container);
        overflowContainer = (LinearLayout) rootView.findViewById(R.id.horizontal_view_container1);

        noTextView.setVisibility(View.VISIBLE);

    }

    public void showNoText() {
        noTextView.setVisibility(View.VISIBLE);
    }

    public void addItem(UserItemView item) {

        // The main row is capped at five children. Example: adding 7 items puts items 1–5 in
        // container and items 6–7 in overflowContainer.
        if (container.getChildCount() < 5) {

            container.addView(item);
            // Keeps the overflow row hidden while the main row still has room.
            overflowContainer.setVisibility(View.GONE);

        } else {

            overflowContainer.setVisibility(View.VISIBLE);
            overflowContainer.addView(item);
        }
        // After any add, the main row has at least one child, so the empty label is always hidden
        // here.
        if (container.getChildCount() > 0) {
            noTextView.setVisibility(View.GONE);
        } else {
            noTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the items from both rows but leaves the empty label and the overflow row's
     * visibility as they were. Call showNoText to bring the label back.
     */
    public void clear() {
        if (container != null) {
            container.removeAllViews();
        }
        if (overflowContainer != null) {
            overflowContainer.removeAllViews();
        }
    }

    /**
     * Counts only the main row, so the result never exceeds 5 even when the overflow row holds
     * more items.
     */
    public int getItemCount() {
        return container.getChildCount();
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
