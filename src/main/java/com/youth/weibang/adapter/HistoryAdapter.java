/*
 * Feeds an ExpandableListView from the map of group names to entry strings that setData supplies.
 * Group positions follow the map's key iteration order. getGroupName copies the key set into a
 * list and indexes it, and getChildList then finds that key's list, so counts, headers and rows
 * all come from the same lookup. Each child row shows its string and reports taps on the row, or
 * on its delete button, to the registered OnHistoryClickListener by that string rather than by
 * position. Until setData is called, or after it is given null, every count is zero.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 记录的adapter
 *
 */
public class HistoryAdapter extends BaseExpandableListAdapter {

    private Context context;
    /*
     * 第二层实体Map
     * */
    private HashMap<String, List<String>> groupMap = null;
    /**
     * Optional; while it is null, taps on rows and on delete buttons do nothing.
     */
    private OnHistoryClickListener listener;

    public interface OnHistoryClickListener {
        void onDeleteClick(String name);
        void onItemClick(String name);
    }

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    /*
     * 通过组的位置获取此组下的子节点集合
     * @param groupPosition    组的位置
     * @return    返回此组下的所有子节点
     */
    private List<String> getChildList(int groupPosition) {

        //根据组的位置 获取 要查找的组节点
        String name = getGroupName(groupPosition);
        // An empty name is also what getGroupName returns for an out-of-range position, so such
        // positions, like a null map, yield null here and getChildrenCount reports zero.
        if (!TextUtils.isEmpty(name) && groupMap != null) {
            // Keys are compared with TextUtils.equals, so the result is the list stored under that
            // exact name, or null if the stored value is itself null.
            for (Map.Entry<String, List<String>> entry : groupMap.entrySet()) {
                if (TextUtils.equals(entry.getKey(), name)) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /*
     *根据组位置，获取此组节点
     */
    public String getGroupName(int groupPosition) {
        // A HashMap has no fixed key order, but an unmodified map iterates the same way on each
        // call, so position-to-name stays consistent between setData calls; a fresh list is built
        // from the key set every time.
        if (groupMap != null && groupMap.keySet() != null && groupMap.keySet().size() > 0) {
            if (groupPosition < groupMap.keySet().size()) {
                return new ArrayList<>(groupMap.keySet()).get(groupPosition);
            }
        }
        // Returns an empty string rather than null, so callers can pass the result straight to
        // setText.
        return "";
    }

    /*
     *根据组和子节点的位置，获得子节点
     */
    public String getChildName(int groupPosition, int childPosition) {
        List<String> childList = getChildList(groupPosition);
        if (childList != null && childList.size() > 0) {
            if (childPosition < childList.size()) {
                return childList.get(childPosition);
            }
        }
        // Missing lists and out-of-range positions give an empty string; for example, a group
        // holding 2 entries asked for child 2 returns "".
        return "";

    }

    public void setListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }

    public void setData(HashMap<String, List<String>> mapContainer) {
        Timber.i("bindingData >>> ");
        // The map is kept by reference, so changes the caller makes to it later appear only after
        // another notify.
        this.groupMap = mapContainer;
        notifyDataSetChanged();
    }

    public Object getChild(int groupPosition, int childPosition) {
        return getChildName(groupPosition, childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which matches hasStableIds returning false.
        return childPosition;
    }

    static class ChildViewHolder {
        TextView nameTv;
        PrintButton deleteBtn;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        // Rows are recycled: a layout is inflated only when no convertView is offered, and the
        // holder kept in its tag saves repeated findViewById lookups.
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.search_history_list_item, null);
            viewHolder.nameTv = convertView.findViewById(R.id.search_history_item_name_tv);
            viewHolder.deleteBtn = convertView.findViewById(R.id.search_history_item_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Declared final so both click listeners below capture the string bound now; the listeners
        // are replaced on each bind, so a recycled row never reports its previous entry.
        final String name = getChildName(groupPosition, childPosition);
        viewHolder.nameTv.setText(name);
        viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeleteClick(name);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(name);
                }
            }
        });
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        List<String> list = getChildList(groupPosition);
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    public Object getGroup(int groupPosition) {
        return getGroupName(groupPosition);
    }

    public int getGroupCount() {
        if (groupMap != null && groupMap.keySet() != null) {
            return groupMap.keySet().size();
        } else {
            return 0;
        }
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    static class GroupViewHolder {
        TextView titleTv;
    }
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder viewHolder;
        // Uses the same recycling pattern; SearchResultAdapter inflates this same group layout for
        // its headers.
        if (convertView == null) {
            viewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.search_floating_group_item, null);
            viewHolder.titleTv = convertView.findViewById(R.id.floating_Group_item_title_tv);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        String name = getGroupName(groupPosition);
        viewHolder.titleTv.setText(name);
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Children are not selectable, so taps reach the caller only through the click listeners set
     * in getChildView.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
