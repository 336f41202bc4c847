/*
 * Shows a two-level tree of ProfessionNode objects in an ExpandableListView, where each group node
 * holds its own children list. Nodes come in through setNodes or through edits to the list that
 * getNodes returns. The setters change checked and expanded flags in place by position, and none
 * of them refresh the list, so the caller must notify after a change. Rows are plain TextViews
 * built anew on every call, labelled with the node's label and drawn in the main color when
 * checked. The constructor also parses a comma-separated triple of integers into fields.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.widget.ViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 种类选择适配器
 */
public class ProfessionAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Starts as an empty list, so counts are zero before setNodes; passing null to setNodes would
     * make getGroupCount throw a NullPointerException.
     */
    private List<ProfessionNode> nodes = new ArrayList<>();
    private int pageSize = 20;
    private int levelOne = 0;
    private int levelTwo = 0;
    private int firstValue = 0;
    private int secondValue = 0;
    private int thirdValue = 0;

    public ProfessionAdapter(Context context, int pageSize, int isHeightPro, int isWorkerPro, String values) {
        this.levelOne = isHeightPro;
        this.levelTwo = isWorkerPro;
        this.context = context;
        this.pageSize = pageSize;
        // A non-blank values string needs at least three comma-separated integers. For example,
        // "1,4,7" gives firstValue 1, secondValue 4 and thirdValue 7. Fewer parts throw
        // ArrayIndexOutOfBoundsException and non-numeric parts throw NumberFormatException. Blank
        // input leaves all three at zero.
        if (!StringUtils2.isBlank(values)) {
            String[] valueList = values.split(",");
            firstValue = Integer.parseInt(valueList[0]);
            secondValue = Integer.parseInt(valueList[1]);
            thirdValue = Integer.parseInt(valueList[2]);
        }
    }

    /**
     * label is shown through toString, so it must be non-null for any node that is displayed;
     * groupExpanded is a flag callers keep, separate from the list's own expansion state.
     */
    public static class ProfessionNode {
        public Object label;
        public Object value;
        public boolean highlighted =false;
        public String hint = "";
        public boolean checked = false;
        public boolean groupExpanded = false;
        public List<ProfessionNode> children = new ArrayList<>();
    }
    public List<ProfessionNode> getNodes() {
        return nodes;
    }

    public void setChildChecked(int groupPosition, int childPosition, boolean checked){
        // The null check covers only the list; positions out of range throw
        // IndexOutOfBoundsException, and nothing is redrawn until the caller notifies.
        if (nodes != null){
            nodes.get(groupPosition).children.get(childPosition).checked = checked;
        }
    }

    public void setGroupChecked(int groupPosition, boolean checked){
        if (nodes != null){
            nodes.get(groupPosition).checked = checked;
        }
    }

    public void setGroupExpanded(int groupPosition, boolean expanded) {
        if (nodes != null) {
            nodes.get(groupPosition).groupExpanded = expanded;
        }
    }

    public void setChildExpanded(int groupPosition, int childPosition, boolean expanded) {
        if (nodes != null) {
            nodes.get(groupPosition).children.get(childPosition).groupExpanded = expanded;
        }
    }

    public void setNodes(List<ProfessionNode> nodes) {
        // Replaces the list by reference without notifying; call notifyDataSetChanged afterwards
        // to redraw.
        this.nodes = nodes;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return nodes.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new TextView is made on every call and convertView is not reused, so the color set for
        // a checked node never carries over to an unchecked one.
        TextView textView = ViewFactory.createPaddedTextView(context);
        // Children get 128 pixels of left padding and 16dip text, against 84 pixels and 18dip for
        // groups, which is what sets the two levels apart.
        textView.setPadding(128, 0, 0, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        ProfessionNode data = (ProfessionNode) getChild(groupPosition, childPosition);
        if (data != null){
            textView.setText(data.label.toString());
            if (data.checked){
                // 填充选中内容
                textView.setTextColor(context.getResources().getColorStateList(R.color.wb5_main_color));
            }

        }
        return textView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return nodes.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int i) {
        return nodes.get(i);
    }

    @Override
    public int getGroupCount() {
        return nodes.size();
    }

    @Override
    public long getGroupId(int i) {
        return 111;
    }

    @Override
    public View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView textView = ViewFactory.createIndentedTextView(context);
        ProfessionNode data = (ProfessionNode) getGroup(position);
        if (data != null){
            textView.setText(data.label.toString());
            if (data.checked){
                // 填充选中内容
                textView.setTextColor(context.getResources().getColorStateList(R.color.wb5_main_color));
            }

        }
        textView.setPadding(84, 0, 0, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        return textView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Children are selectable, so the list's own child-click callback fires for them and can
        // drive setChildChecked.
        return true;
    }

}
