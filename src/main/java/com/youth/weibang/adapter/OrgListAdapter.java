/*
 * Feeds an ExpandableListView with organisations as groups and each organisation's members as
 * children. Members are looked up on each call in a map keyed by org id, so an org missing from
 * the map simply has no children. Child rows show a remark or a nickname, colour the name by
 * online state (forced offline when the network flag is false) and load avatars unless an event
 * refresh is under way. setData swaps the data without notifying the list itself.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.util.FrescoImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通讯录组织页：组织为分组，组织成员为子项
 */
public class OrgListAdapter extends BaseExpandableListAdapter {

    public interface OrgChildClickListener {
        void onChildClick(int groupPos, OrgUserListDefRelational orgUser);
    }

    private final Activity activity;
    private final LayoutInflater inflater;
    private final String userId;
    private List<OrgListDef> orgList;
    private Map<String, List<OrgUserListDefRelational>> orgUserMap;
    private boolean networkFlag = true;
    private boolean eventRefreshing = false;
    private OrgChildClickListener childClickListener;

    public OrgListAdapter(Activity activity, String userId, List<OrgListDef> orgList, Map<String, List<OrgUserListDefRelational>> orgUserMap) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.userId = userId;
        // Starts with the network flag on, so members show their real status until setData says
        // otherwise.
        setData(true, orgList, orgUserMap);
    }

    /** networkFlag 为 false 时成员全部按离线显示 */
    public void setData(boolean networkFlag, List<OrgListDef> orgList, Map<String, List<OrgUserListDefRelational>> orgUserMap) {
        this.networkFlag = networkFlag;
        // A null org list becomes an empty one, so the group count is 0; a null member map is kept
        // as is and handled in getUsers.
        this.orgList = orgList != null ? orgList : new ArrayList<OrgListDef>();
        this.orgUserMap = orgUserMap;
    }

    /** 事件触发的刷新不重新加载头像 */
    public void setEventRefreshing(boolean eventRefreshing) {
        this.eventRefreshing = eventRefreshing;
    }

    public void setOnChildClickListener(OrgChildClickListener listener) {
        this.childClickListener = listener;
    }

    private List<OrgUserListDefRelational> getUsers(int groupPosition) {
        // Example: if orgUserMap is null or has no entry for the group's org id, a new empty list
        // comes back, so getChildrenCount returns 0 rather than throwing.
        List<OrgUserListDefRelational> users = orgUserMap != null ? orgUserMap.get(orgList.get(groupPosition).getOrgId()) : null;
        return users != null ? users : new ArrayList<OrgUserListDefRelational>();
    }

    @Override
    public int getGroupCount() {
        return orgList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getUsers(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orgList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getUsers(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false: they shift whenever
        // the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expand_list_view_item_main, null);
        }
        OrgListDef org = orgList.get(groupPosition);
        // The tags mark the row as a group and record its position, so the View alone identifies
        // its row.
        convertView.setTag(R.id.expandable_list_view_is_group_view, true);
        convertView.setTag(R.id.expandable_list_view_group_pos, groupPosition);
        ((TextView) convertView.findViewById(R.id.expand_list_view_item_main)).setText(org.getOrgName());
        ((TextView) convertView.findViewById(R.id.expand_list_view_item_main_count_tv)).setText(String.valueOf(getChildrenCount(groupPosition)));
        // Exactly one of the two arrow images is visible, chosen by the expansion state.
        convertView.findViewById(R.id.list_item_group_expand_iv).setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.list_item_group_collaps_iv).setVisibility(isExpanded ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expand_list_view_item_sub, null);
        }
        final OrgUserListDefRelational user = getUsers(groupPosition).get(childPosition);
        // Child rows record both the child and the group position; reused views have these tags
        // overwritten on every bind.
        convertView.setTag(R.id.expandable_list_view_is_group_view, false);
        convertView.setTag(R.id.expandable_list_view_child_pos, childPosition);
        convertView.setTag(R.id.expandable_list_view_group_pos, groupPosition);
        // Online needs both the network flag and a status that MsgApiHelper maps to 1; any other
        // result, or a false network flag, shows offline colours.
        boolean online = networkFlag && 1 == MsgApiHelper.applyOnlineStatus(activity, user.getStatus());
        TextView nameView = (TextView) convertView.findViewById(R.id.expand_list_view_item_sub_tv);
        // A non-empty remark for this member in this org takes the place of the nickname; a null
        // or empty remark falls back to the nickname.
        String remark = ApiManager.getUserRemarkInOrg(user.getUid(), user.getOrgId());
        nameView.setText(remark != null && remark.length() > 0 ? remark : user.getNickname());
        nameView.setTextColor(activity.getResources().getColor(online ? R.color.on_line_name_color : R.color.off_line_name_color));
        ((ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_hide_iv)).setVisibility(user.isOrgBlackMsg() ? View.VISIBLE : View.GONE);
        ((ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_status_iv)).setVisibility(user.getOrgUserLevel() >= 400 ? View.VISIBLE : View.GONE);
        // Above this, the hide icon follows isOrgBlackMsg and the status icon shows at an org
        // level of 400 or more. Skipping the avatar load keeps an event refresh from reloading
        // every image, so a recycled view keeps whatever avatar it showed last.
        if (!eventRefreshing) {
            FrescoImageLoader.loadUserAvatar(activity, (SimpleDraweeView) convertView.findViewById(R.id.expand_list_view_item_sub_iv), user.getAvatarThumbnailUrl(), online);
        }
        // A new listener is set on each bind so that a click reports this row's group and user,
        // not those of the row the view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childClickListener != null) {
                    childClickListener.onChildClick(groupPosition, user);
                }
            }
        });
        return convertView;
    }
}
