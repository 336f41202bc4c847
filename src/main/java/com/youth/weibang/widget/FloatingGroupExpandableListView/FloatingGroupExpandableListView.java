/*
 * After the normal draw, paints a copy of the current group's header over the top edge of the
 * list. The current group is the expanded group that contains the first visible row. One group
 * view is obtained from the adapter and reused while the group stays the same. It is measured to
 * the list's inner width, drawn at the top padding, and shifted upward once the next group's
 * header row reaches it.
 */
package com.youth.weibang.widget.FloatingGroupExpandableListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of the group on top pinned while its children
 * scroll by; the next group's header pushes it out.
 */
public class FloatingGroupExpandableListView extends ExpandableListView {

    private View floatingView;
    /**
     * Group whose view floatingView holds; -1 before the first float, so the first draw offers no
     * view for reuse.
     */
    private int floatingGroup = -1;

    public FloatingGroupExpandableListView(Context context) {
        this(context, null);
    }

    public FloatingGroupExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first so the floating header paints over them.
        super.dispatchDraw(canvas);
        ExpandableListAdapter adapter = getExpandableListAdapter();
        int first = getFirstVisiblePosition();
        // Nothing floats when the list has no adapter or no children, or while header views are at
        // the top.
        if (adapter == null || getChildCount() == 0 || first < getHeaderViewsCount()) {
            return;
        }
        long packed = getExpandableListPosition(first);
        int group = getPackedPositionGroup(packed);
        // No float for a collapsed group, or when the first row is the group's own header still
        // fully visible at or below the top padding, since the real header is then on screen.
        if (group < 0 || group >= adapter.getGroupCount() || !isGroupExpanded(group)
                || (getPackedPositionType(packed) == PACKED_POSITION_TYPE_GROUP && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        // The previous view is offered as convertView only when the group is unchanged; a new
        // group gets no view to reuse.
        floatingView = adapter.getGroupView(group, true, group == floatingGroup ? floatingView : null, this);
        floatingGroup = group;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Exact inner width and an unspecified height, so the header takes its natural height.
        floatingView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Laid out at the origin; the canvas translation below places it on screen.
        floatingView.layout(0, 0, width, floatingView.getMeasuredHeight());
        int top = getPaddingTop();
        // Flat position of the next group's header row; subtracting first turns it into an index
        // among the visible children.
        int nextGroupPosition = getFlatListPosition(getPackedPositionForGroup(group + 1));
        int nextIndex = nextGroupPosition - first;
        if (group + 1 < adapter.getGroupCount() && nextIndex >= 0 && nextIndex < getChildCount()) {
            // Push-out: with top padding 0, header height 50 and the next header's top at 30, top
            // becomes -20, so the pinned header slides up by 20 pixels.
            top = Math.min(top, getChildAt(nextIndex).getTop() - floatingView.getMeasuredHeight());
        }
        // save and restore keep the translation from affecting any later drawing on this canvas.
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        floatingView.draw(canvas);
        canvas.restore();
    }
}
