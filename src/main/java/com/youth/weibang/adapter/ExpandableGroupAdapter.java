/*
 * Shows a two-level list in which each GroupEntry is a titled row and each of its ProfessionNode
 * children is drawn as its own nested ExpandableListView, driven by a ProfessionAdapter. Expansion
 * state is kept in the data, not in the views: GroupEntry.expanded picks the title color, and
 * ProfessionNode.groupExpanded decides whether a nested list opens when its view is rebuilt. An
 * optional expandKey of the form "group,child" opens one child on first display. collapseAll
 * clears both kinds of flag through the whole tree, and setGroups swaps the backing list that
 * every getter reads directly.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.widget.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGroupAdapter extends BaseExpandableListAdapter {

    /**
     * One top-level row: title is shown through toString(), expanded selects the highlight color,
     * and each entry in children becomes one nested list under the row.
     */
    public static class GroupEntry {
        public Object title;
        public Object tag;
        public boolean expanded = false;
        public List<ProfessionAdapter.ProfessionNode> children = new ArrayList<>();
    }

    /** Child 中某一项点击事件  */
    private ExpandableListView.OnChildClickListener childClickListener;
    /** Group 某一项点击事件  */
    private ExpandableListView.OnGroupClickListener groupClickListener;
    private View.OnClickListener emptyClickListener;

    private Context context;
    private List<GroupEntry> groups = new ArrayList<>();
    /** 初始化展开第几个Group.  */
    private int initialGroup = 0;
    /** 初始化展开第个Group中第几个Child.  */
    private int initialChild = 0;
    private String expandKey;

    /**
     * A non-blank expandKey must hold at least two comma-separated integers, and the first two are
     * parsed. For example, "2,5" sets initialGroup 2 and initialChild 5. A blank key leaves both
     * at 0, and getChildView ignores them in that case because it checks the key again.
     */
    public ExpandableGroupAdapter(Context context, ExpandableListView.OnChildClickListener childClickListener, ExpandableListView.OnGroupClickListener groupClickListener, String expandKey) {
        this.context = context;
        this.childClickListener = childClickListener;
        this.groupClickListener = groupClickListener;
        this.expandKey = expandKey;

        if(!StringUtils2.isBlank(expandKey)) {
            String[] split = expandKey.split(",");
            this.initialGroup = Integer.parseInt(split[0]);
            this.initialChild = Integer.parseInt(split[1]);
        }

    }

    /**
     * Clears every group flag and, through collapseChildren, every nested node flag, so the next
     * pass through getGroupView and getChildView draws everything collapsed. This method sends no
     * change notification.
     */
    public void collapseAll() {
        if(groups != null && groups.size() > 0) {
            for(int i = 0; i < groups.size(); i++) {
                groups.get(i).expanded = false;
                collapseChildren(groups.get(i).children);
            }
        }
    }

    /**
     * pos must be a valid index into groups. Only the flag changes, and it affects the title color
     * the next time the row is drawn.
     */
    public void setGroupExpanded(int pos, boolean expanded) {
        if(groups != null) {
            groups.get(pos).expanded = expanded;
        }
    }

    public void setEmptyClickListener(View.OnClickListener l) {
        this.emptyClickListener = l;
    }

    public void setGroups(List<GroupEntry> nodes) {
        this.groups = nodes;
    }

    /**
     * Depth-first walk that clears groupExpanded on each node and on all of its descendants. A
     * null or empty list ends that branch of the recursion.
     */
    public void collapseChildren(List<ProfessionAdapter.ProfessionNode> children) {

        if(children != null && children.size() > 0) {
            for(int i = 0; i < children.size(); i++) {
                children.get(i).groupExpanded = false;
                collapseChildren(children.get(i).children);
            }
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }



    /**
     * Ids are the positions themselves, which hasStableIds reports as stable.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * A fresh nested list and adapter are built on every call and convertView is not reused, so
     * the open or closed state of a cell has to be rebuilt from the node's groupExpanded flag each
     * time.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        final ExpandableListView exView = ViewFactory.createExpandableListView(context);
        final ProfessionAdapter adapter = new ProfessionAdapter(context, 0, groupPosition, childPosition, expandKey);
        // The child node is appended to the nested adapter's node list, so the nested list shows
        // this one node as its group, with the node's own children below it.
        List<ProfessionAdapter.ProfessionNode> nodes = adapter.getNodes();
        final ProfessionAdapter.ProfessionNode child = ((ProfessionAdapter.ProfessionNode)getChild(groupPosition, childPosition));
        nodes.add(child);
        adapter.setNodes(nodes);
        exView.setAdapter(adapter);
        exView.setOnChildClickListener(this.childClickListener);
        exView.setOnGroupClickListener(this.groupClickListener);
        // When expanded, the nested list is sized to fit its header plus one row per child. Each
        // row is itemHeight times screen density, cut to an int, plus 2 px. For example, with
        // itemHeight 40, expandableItemHeight 48, density 2 and 3 children, the height is
        // 3*(80+2)+96 = 342 px.
        exView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (child.children.size() * ((int) (ViewFactory.itemHeight * ScreenUtils.getScreenDensity(context)) + 2) ) + (int) (ViewFactory.expandableItemHeight * ScreenUtils.getScreenDensity(context)));
                exView.setLayoutParams(lp);
                child.groupExpanded = true;
            }
        });
        // When collapsed, only the header height remains: with the numbers above, 48*2 = 96 px.
        // The flag is cleared so that a rebuilt view also starts closed.
        exView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ViewFactory.expandableItemHeight * ScreenUtils.getScreenDensity(context)));
                exView.setLayoutParams(lp);
                child.groupExpanded = false;
            }
        });
        // The nested first group is opened when this cell matches the expandKey target or when its
        // node was left expanded. Otherwise it is collapsed, so the height and flag come from
        // whichever listener above fires.
        if((!StringUtils2.isBlank(expandKey) && initialGroup == groupPosition && initialChild == childPosition) || child.groupExpanded) {
            exView.expandGroup(0);
        } else {
            exView.collapseGroup(0);
        }

        return exView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * A new TextView is made for every call, indented by indentUnit with 18dp text. Its color
     * follows entry.expanded from the data, not the isExpanded argument.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        TextView title = ViewFactory.createTitleView(context);
        GroupEntry entry = (GroupEntry) getGroup(groupPosition);
        if(entry != null) {
            if(entry.expanded) {

                title.setTextColor(context.getResources().getColorStateList(R.color.wb5_main_color));
            }
            title.setText(entry.title.toString());
        }
        title.setPadding(ViewFactory.indentUnit, 0, 0, 0);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // Only a group whose title is exactly "无" is wired to emptyClickListener.
        if(TextUtils.equals(entry.title.toString(), "无")) {
            title.setOnClickListener(emptyClickListener);
        }

        return title;

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
