/*
 * Lists groups as expandable rows and their members as child rows, so members or whole groups can
 * be picked. groups supplies the group rows in list order, and childMap maps each group's id to
 * its member list. Both are set in the constructor or replaced by setData. Check marks are not
 * stored per row; each bind recomputes them by searching selectedList for an entry with the same
 * uid, group id and session type. Taps on a check are forwarded through ItemClickListener with
 * that row's SimpleUserInfoDef, and the checks are redrawn when setSelectedList receives a new
 * list.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.adapter.listener.ItemClickListener;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.SimpleUserInfoDef;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.library.print.PrintCheck;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 类描述：选择成员列表
 *
 */
public class SelectMemberAdapter extends BaseExpandableListAdapter {


    //   私有变量
    private Activity activity = null;
    private List<SimpleUserInfoDef> groups = null;
    /**
     * Keyed by group id. Every id found in groups must have an entry here, since getChild and
     * getChildrenCount use the looked-up list without a null check.
     */
    private ConcurrentHashMap<String, List<SimpleUserInfoDef>> childMap = null;
    // 已有的选择成员列表
    private List<SimpleUserInfoDef> selectedList = null;
    private ItemClickListener<SimpleUserInfoDef> listener;

    public SelectMemberAdapter(Activity context, ConcurrentHashMap<String, List<SimpleUserInfoDef>> childes, List<SimpleUserInfoDef> groups) {
        this.activity = context;
        this.childMap = childes;
        this.groups = groups;
    }

    /**
     * One holder class serves both layouts. Child rows fill avatar, nameText and check, while
     * group rows fill nameText, check and the two icons.
     */
    static class SelectMemberViewHolder {
        SimpleDraweeView avatar;
        TextView nameText;
        PrintCheck check;
        ImageView expandIcon;
        ImageView collapseIcon;
    }

    private void bindPersonCheck(PrintCheck check, SimpleUserInfoDef item) {
        // Person checks match on uid, group id and the SESSION_PERSON type, so a user selected
        // under a different group is not shown as checked under this one.
        check.setCheckIcons(R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n);
        check.setChecked(isSelected(item.getUid(), item.getGroupId(), SessionListDef1.SessionType.SESSION_PERSON.ordinal()));
    }

    private void bindOrgCheck(PrintCheck check, SimpleUserInfoDef item) {
        check.setCheckIcons(R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n);
        check.setChecked(false);
        // The group check is visible only for ORG, GROUP and ACTION session types and is hidden
        // for all others.
        check.setVisibility((item.getSessionType() == SessionListDef1.SessionType.SESSION_ORG.ordinal() || item.getSessionType() == SessionListDef1.SessionType.SESSION_GROUP.ordinal() || item.getSessionType() == SessionListDef1.SessionType.SESSION_ACTION.ordinal() ) ? View.VISIBLE : View.GONE);
        // Groups are matched with an empty uid, so a selectedList entry stands for a whole group
        // only when its uid is empty and its group id and session type equal the row's.
        check.setChecked(isSelected("", item.getGroupId(), item.getSessionType()));
    }

    /*
     * 判断成员是否存在
     * */
    private boolean isSelected(String uid, String groupId, int type) {
        // Linear scan in which all three fields must match the same entry. For example, an entry
        // with uid u1, group g1 and the person type checks member u1 only under group g1.
        if (selectedList != null && selectedList.size() > 0) {
            for (SimpleUserInfoDef def : selectedList) {
                if (TextUtils.equals(def.getUid(), uid)
                        && TextUtils.equals(def.getGroupId(), groupId)
                        && def.getSessionType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setListener(ItemClickListener<SimpleUserInfoDef> listener) {
        this.listener = listener;
    }

    /*
     * 添加已有的选择成员列表
     * */
    public void setSelectedList(List<SimpleUserInfoDef> members) {
        // Kept by reference and followed by a redraw, so the checks reflect the new list at once.
        this.selectedList = members;
        notifyDataSetChanged();
    }
    /*
     * 绑定数据
     * */
    public void setData(List<SimpleUserInfoDef> groups, ConcurrentHashMap<String, List<SimpleUserInfoDef>> childes) {
        // Both structures are replaced together so that group positions and child lists stay
        // paired; both are held by reference.
        this.childMap = childes;
        this.groups = groups;
        notifyDataSetChanged();

    }


    public Object getChild(int groupPosition, int childPosition) {
        if (childMap != null && groups != null) {
            // groupPosition must be within groups and that group's id present in childMap;
            // otherwise the chained get throws.
            return childMap.get(this.groups.get(groupPosition).getGroupId()).get(childPosition);
        }
        return null;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SelectMemberViewHolder viewHolder;
        View v = convertView;
        // Rows are recycled: the member layout is inflated only without a convertView, and the
        // holder is kept in its tag.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            v = inflater.inflate(R.layout.select_org_member_foraction, null);
            viewHolder = new SelectMemberViewHolder();
            viewHolder.avatar = v.findViewById(R.id.org_listview_avatar);
            viewHolder.nameText = v.findViewById(R.id.org_listview_item_tv);
            viewHolder.check = v.findViewById((R.id.org_listview_item_cb));
            v.setTag(viewHolder);

        } else {
            viewHolder = (SelectMemberViewHolder) v.getTag();
        }

        // Declared final so the check's listener below captures the member bound in this call.
        final SimpleUserInfoDef item = (SimpleUserInfoDef) getChild(groupPosition, childPosition);
        if (item != null) {
            viewHolder.nameText.setText(item.getDisplayUserName());
            FrescoImageLoader.loadUserAvatar(activity, viewHolder.avatar, item.getAvatarUrl(),true);
            bindPersonCheck(viewHolder.check, item);
        }

        // Only taps on the check are reported; the listener is replaced on each bind, so a
        // recycled row reports its current member.
        viewHolder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        return v;
    }

    public int getChildrenCount(int groupPosition) {
        if (null != this.childMap && null != this.groups) {
            // Throws if the group's id has no entry in childMap, for the same reason as getChild.
            return this.childMap.get(this.groups.get(groupPosition).getGroupId()).size();
        }
        return 0;
    }

    public Object getGroup(int groupPosition) {
        return (null != this.groups) ? this.groups.get(groupPosition) : null;
    }

    public int getGroupCount() {
        // Zero when groups is null or empty.
        return (null != this.groups && this.groups.size() > 0) ? this.groups.size() : 0;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SelectMemberViewHolder viewHolder;
        View v = convertView;

        if (null == v) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            v = inflater.inflate(R.layout.group_select_item, null);
            viewHolder = new SelectMemberViewHolder();
            viewHolder.nameText = v.findViewById(R.id.group_item_name);
            viewHolder.expandIcon = v.findViewById(R.id.group_expand_iv);
            viewHolder.collapseIcon = v.findViewById(R.id.group_collaps_iv);
            viewHolder.check = v.findViewById(R.id.group_item_cb);
            v.setTag(viewHolder);
        } else {
            viewHolder = (SelectMemberViewHolder) v.getTag();
        }

        // Expanded groups show expandIcon and collapsed ones show collapseIcon; both branches set
        // visibility because rows are recycled.
        if (isExpanded) {
            viewHolder.expandIcon.setVisibility(View.VISIBLE);
            viewHolder.collapseIcon.setVisibility(View.GONE);
        }else {
            viewHolder.expandIcon.setVisibility(View.GONE);
            viewHolder.collapseIcon.setVisibility(View.VISIBLE);
        }

        final SimpleUserInfoDef groupinfo = (SimpleUserInfoDef) getGroup(groupPosition);
        if (null != groupinfo) {
            viewHolder.nameText.setText(groupinfo.getGroupName());
            bindOrgCheck(viewHolder.check, groupinfo);
        }

        // A tap on a group's check reports the group's own def, which carries the group id and
        // session type that bindOrgCheck matches on.
        viewHolder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(groupinfo);
                }
            }
        });

        return v;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Children are not selectable, so selection happens only through the check click listeners.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
