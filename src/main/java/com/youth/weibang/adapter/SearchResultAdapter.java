/*
 * Presents search results in an ExpandableListView, one group per HomeSearchItemDef key of the map
 * passed to setData, with that key's list as its children. Group positions follow the key set's
 * iteration order. Children are found by matching group type rather than by key identity, so a
 * header and the rows under it come from entries sharing a group type. Lookups that miss return a
 * default item from HomeSearchItemDef.itemDefFactory instead of null, which lets the view methods
 * call getters without guards. Each child row shows a title, an optional description and an avatar
 * whose loader depends on the child type, and it reports row and avatar taps to
 * OnSearchItemListener.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.HomeSearchItemDef;
import com.youth.weibang.util.FrescoImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * 搜索功能适配器
 *
 */
public class SearchResultAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Optional; while it is null, taps do nothing.
     */
    private OnSearchItemListener listener;
    /*
     * 第二层实体Map
     * */
    private HashMap<HomeSearchItemDef, List<HomeSearchItemDef>> groupMap = null;

    public interface OnSearchItemListener {
        void onItemClick(HomeSearchItemDef def);
        void onAvatarClick(HomeSearchItemDef def);
    }

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    /*
     * 通过组的位置获取此组下的子节点集合
     * @param groupPosition    组的位置
     * @return    返回此组下的所有子节点
     */
    private List<HomeSearchItemDef> getChildList(int groupPosition) {

        //根据组的位置 获取 要查找的组节点
        HomeSearchItemDef childGroupDef = getGroupItem(groupPosition);
        // childGroupDef is never null here, because getGroupItem falls back to a default item; the
        // real guard is the map check.
        if (childGroupDef != null && groupMap != null) {
            for (Map.Entry<HomeSearchItemDef, List<HomeSearchItemDef>> entry : groupMap.entrySet()) {
                HomeSearchItemDef def = entry.getKey();
                // The first key in iteration order with the same group type supplies the list; if
                // two keys shared a type, the later key's list would not be reached.
                if (childGroupDef.getGroupType() == def.getGroupType()) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /*
     *根据组位置，获取此组节点
     */
    public HomeSearchItemDef getGroupItem(int groupPosition) {
        // A new list is built from the key set on each call, so positions stay consistent only
        // while the map is unchanged.
        if (groupMap != null && groupMap.keySet() != null && groupMap.keySet().size() > 0) {
            if (groupPosition < groupMap.keySet().size()) {
                return new ArrayList<>(groupMap.keySet()).get(groupPosition);
            }
        }
        // A null map or an out-of-range position gives a default item rather than null.
        return HomeSearchItemDef.itemDefFactory();
    }

    /*
     *根据组和子节点的位置，获得子节点
     */
    public HomeSearchItemDef getChildItem(int groupPosition, int childPosition) {
        List<HomeSearchItemDef> childList = getChildList(groupPosition);
        if (childList != null && childList.size() > 0) {
            if (childPosition < childList.size()) {
                return childList.get(childPosition);
            }
        }
        // Missing lists and out-of-range child positions also give a default item, so getChildView
        // can read its fields unguarded.
        return HomeSearchItemDef.itemDefFactory();

    }

    public void setListener(OnSearchItemListener listener) {
        this.listener = listener;
    }

    public void setData(HashMap<HomeSearchItemDef, List<HomeSearchItemDef>> mapContainer) {
        Timber.i("bindingData >>> ");
        // Kept by reference; later edits to the map appear only after another setData or notify.
        this.groupMap = mapContainer;
        notifyDataSetChanged();
    }

    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    static class ChildViewHolder {
        SimpleDraweeView avatar;
        TextView title;
        TextView desc;
        View divider;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        // Rows are recycled: inflation happens only without a convertView, and the holder in the
        // tag keeps the four looked-up views.
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.search_floating_child_item, null);
            viewHolder.avatar = convertView.findViewById(R.id.floating_child_item_avatar_iv);
            viewHolder.title = convertView.findViewById(R.id.floating_child_item_title_tv);
            viewHolder.desc = convertView.findViewById(R.id.floating_child_item_desc_tv);
            viewHolder.divider = convertView.findViewById(R.id.floating_child_item_divider_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Declared final so the click listeners below capture the item bound in this call; a
        // recycled row therefore reports its current item.
        final HomeSearchItemDef item = getChildItem(groupPosition, childPosition);
        viewHolder.title.setText(item.getTitle());
        viewHolder.desc.setText(item.getDesc());
        // Visibility is set in both branches because a recycled row may still carry the state from
        // its previous item.
        if (!TextUtils.isEmpty(item.getDesc())) {
            viewHolder.desc.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.desc.setVisibility(View.GONE);
        }

        // The child type is compared with SearchChildType ordinals: USER uses the card loader, ORG
        // and GROUP each use their own simple loader, and any other value falls through to
        // loadAppAvatar.
        if (item.getChildType() == HomeSearchItemDef.SearchChildType.USER.ordinal()) {
            FrescoImageLoader.loadCardImageDefault(context, viewHolder.avatar, item.getAvatarUrl(), true);
        }
        else if (item.getChildType() == HomeSearchItemDef.SearchChildType.ORG.ordinal()) {
            FrescoImageLoader.loadOrgAvatarSimple(context, viewHolder.avatar, item.getAvatarUrl(), false);
        }
        else if (item.getChildType() == HomeSearchItemDef.SearchChildType.GROUP.ordinal()) {
            FrescoImageLoader.loadQunAvatarSimple(context, viewHolder.avatar, item.getAvatarUrl(), false);
        }
        else {
            FrescoImageLoader.loadAppAvatar(context, viewHolder.avatar, item.getAvatarUrl());
        }

        // Only the last child hides its divider. In a group of 3, childPosition 2 gives 2 + 1 == 3
        // and hides it, while the else branch restores it on recycled rows.
        if (childPosition + 1 == getChildrenCount(groupPosition)) {
            viewHolder.divider.setVisibility(View.GONE);
        }
        else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // Avatar taps are handled by the avatar's own listener and go to onAvatarClick, apart from
        // taps elsewhere on the row.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAvatarClick(item);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        List<HomeSearchItemDef> list = getChildList(groupPosition);
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    public int getGroupCount() {
        // Zero until setData supplies a non-null map.
        if (groupMap != null && groupMap.keySet() != null) {
            return groupMap.keySet().size();
        } else {
            return 0;
        }
    }

    public long getGroupId(int groupPosition) {
        // Positional ids, consistent with hasStableIds returning false.
        return groupPosition;
    }

    static class GroupViewHolder {
        TextView title;
    }
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.search_floating_group_item, null);
            viewHolder.title = convertView.findViewById(R.id.floating_Group_item_title_tv);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        HomeSearchItemDef item = getGroupItem(groupPosition);
        // A header shows its key item's title, or the default item's title when the position
        // misses.
        viewHolder.title.setText(item.getTitle());
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Children are not selectable, so clicks reach the caller only through the listeners set in
     * getChildView.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
