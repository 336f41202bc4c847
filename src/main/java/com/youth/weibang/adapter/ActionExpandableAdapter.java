/*
 * Backs an expandable list in which each group row is an action from actionList and its children
 * are that action's users, looked up in userMap by the action's id. Group rows show the title,
 * member counts, the expand or collapse icon, a send button that opens the action's session, and
 * an admin badge when the current user created the action. Child rows show a user's display name
 * coloured by online status, the avatar, and an admin badge on the action's creator. updateData
 * swaps both sources and re-reads myUid.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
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
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.def.ActionListDef;
import com.youth.weibang.def.ActionUserListDef;
import com.youth.weibang.def.ActionUserRelationalListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.ui.ActionSessionActivity1;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ActionExpandableAdapter extends BaseExpandableListAdapter {
	private static final String LOG_TAG = ActionExpandableAdapter.class.getSimpleName();

	private BaseActivity activity;
	private LayoutInflater inflater;
	private List<ActionListDef> actionList;
	/**
	 * Keyed by action id; each value lists the users shown as children of that action's group.
	 */
	private ConcurrentHashMap<String, List<ActionUserListDef>> userMap;
	/**
	 * Current user's uid, read from the activity in the constructor and again in updateData, then
	 * checked against each child's uid.
	 */
	private String myUid = "";

	public ActionExpandableAdapter(BaseActivity activity, List<ActionListDef> actionList, ConcurrentHashMap<String, List<ActionUserListDef>> userMap) {
		this.activity = activity;
		this.inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.actionList = actionList;
		this.userMap = userMap;
		this.myUid = activity.getMyUid();
	}

	/**
	 * Throws for a position outside actionList; a null entry is skipped without opening anything.
	 */
	public void openActionSession(int groupPosition) {
		ActionListDef action = actionList.get(groupPosition);

		if (action != null) {
			ActionSessionActivity1.launchWithoutCard(activity, action.getActionId(), "");
		}
	}

	/**
	 * Only replaces the references and does not call notifyDataSetChanged, so the caller has to do
	 * that for the list to redraw.
	 */
	public void updateData(List<ActionListDef> actionList, ConcurrentHashMap<String, List<ActionUserListDef>> userMap) {
		this.actionList = actionList;
		this.userMap = userMap;
		this.myUid = activity.getMyUid();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Any failure here, such as a null map, no entry for the action id or an index out of
		// range, yields an empty ActionUserListDef instead of null.
		try {
			return userMap.get(actionList.get(groupPosition).getActionId()).get(childPosition);
		} catch (Exception e) {
			return new ActionUserListDef();
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if(convertView==null) {
			holder=new ChildViewHolder();
			convertView=inflater.inflate(R.layout.expand_list_view_item_sub, null);
			holder.nameText=(TextView)convertView.findViewById(R.id.expand_list_view_item_sub_tv);
			holder.avatarImage=(SimpleDraweeView) convertView.findViewById(R.id.expand_list_view_item_sub_iv);
			holder.avatarLayout = convertView.findViewById(R.id.expand_list_view_item_sub_avatar_layout);
			holder.statusIcon = (ImageView)convertView.findViewById(R.id.expand_list_view_item_sub_status_iv);
			holder.hideIcon = (ImageView)convertView.findViewById(R.id.expand_list_view_item_sub_hide_iv);
			// The default avatar depends on the login theme and is looked up once per inflated
			// row, not on every bind.
			holder.avatarResId = SkinResources.getDefaultAvatarId(LoginHelper.getDefaultLoginThemeStyle(this.activity), true);
			convertView.setTag(holder);
		} else {
			holder=(ChildViewHolder)convertView.getTag();
		}

		// These keyed tags are rewritten on every bind because a recycled view may have shown
		// another row; they record that this is a child row and which positions it now holds.
		convertView.setTag(R.id.expandable_list_view_is_group_view, false);
		convertView.setTag(R.id.expandable_list_view_child_pos, childPosition);
		convertView.setTag(R.id.expandable_list_view_group_pos, groupPosition);

		final ActionUserListDef user = (ActionUserListDef) getChild(groupPosition, childPosition);
		final ActionListDef action = actionList.get(groupPosition);

		if (user != null) {
            // A remark for the user in the action's creating org takes priority over the nickname
            // whenever it is non-empty.
            String userRemarkInOrg = ApiManager.getUserRemarkInOrg(user.getUid(), action.getCreateOrgId());

			String nickName = TextUtils.isEmpty(userRemarkInOrg) ? user.getNickname() : userRemarkInOrg;

			holder.nameText.setText(nickName);

			//获取在线状态
			int onlineStatus = MsgApiHelper.applyOnlineStatus(activity, user.getStatus());
			// Only status 1 counts as online; the same test picks the name colour here and the
			// online flag passed to the avatar loader below.
			if ( 1 == onlineStatus ) {
				holder.nameText.setTextColor(activity.getResources().getColor(R.color.on_line_name_color));
			} else {
				holder.nameText.setTextColor(activity.getResources().getColor(R.color.off_line_name_color));
			}

			// Shows the hide icon when the user's uid occurs within myUid, and hides it otherwise
			// so a recycled row does not keep it.
			if(myUid.contains(user.getUid())) {
				holder.hideIcon.setVisibility(View.VISIBLE);
			} else {
				holder.hideIcon.setVisibility(View.GONE);
			}

			FrescoImageLoader.loadUserAvatar(activity, holder.avatarImage, user.getAvatarThumbnailUrl(), 1 == onlineStatus);

			//是否是群主或admin
			if (((ActionListDef) getGroup(groupPosition)).getCreateUid().equals(user.getUid())) {
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.statusIcon.setImageResource(R.drawable.ic_admin);
			} else {
				holder.statusIcon.setVisibility(View.GONE);
			}

		}

		// Listeners are set again on every bind so a recycled view acts on its current user and
		// action. Tapping the avatar opens the person's details and tapping the row opens a
		// one-to-one chat, both with ENTER_ACTION, the action id and the action title.
		holder.avatarLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.openPersonDetail(activity, user.getUid(), PersonChatHistoryListDef.EnterType.ENTER_ACTION, user.getActionId(), action.getActionTitle(), "");
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				O2OSessionActivity1.startChat(activity, user.getUid(), PersonChatHistoryListDef.EnterType.ENTER_ACTION, user.getActionId(), action.getActionTitle(), "");
			}
		});

		// Returning false leaves the long press unconsumed.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Uses the same lookup as getChild; a missing map or entry gives 0 children.
		try {
			return userMap.get(actionList.get(groupPosition).getActionId()).size();
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		// With a null list this returns a blank ActionListDef, while getGroupCount reports 0 in
		// that case.
		if(actionList==null)  return new ActionListDef();

		return actionList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return actionList==null?0:actionList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@RequiresApi(api = 4)
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;

		if(convertView==null) {
			convertView=inflater.inflate(R.layout.expand_list_view_item_main, null);
			holder=new GroupViewHolder();
			holder.expandIcon=(ImageView)convertView.findViewById(R.id.list_item_group_expand_iv);
			holder.collapseIcon=(ImageView)convertView.findViewById(R.id.list_item_group_collaps_iv);
			holder.titleText=(TextView)convertView.findViewById(R.id.expand_list_view_item_main);
			holder.countText=(TextView)convertView.findViewById(R.id.expand_list_view_item_main_count_tv);
			holder.sendLayout = convertView.findViewById(R.id.expandble_main_item_send_layout);
			holder.statusIcon = (ImageView)convertView.findViewById(R.id.list_item_group_status_iv);

			holder.orgCountText = (TextView)convertView.findViewById(R.id.expand_list_view_item_org_count_tv);


			convertView.setTag(holder);
		} else {
			holder=(GroupViewHolder)convertView.getTag();
		}

		// Marks the recycled view as a group row and records its position; no child position is
		// set.
		convertView.setTag(R.id.expandable_list_view_is_group_view, true);
		convertView.setTag(R.id.expandable_list_view_group_pos, groupPosition);

		final ActionListDef action = (ActionListDef) getGroup(groupPosition);

		if (isExpanded) {
			holder.expandIcon.setVisibility(View.VISIBLE);
			holder.collapseIcon.setVisibility(View.GONE);
		} else {
			holder.expandIcon.setVisibility(View.GONE);
			holder.collapseIcon.setVisibility(View.VISIBLE);
		}

		holder.titleText.setText(action.getActionTitle());

		// Total users linked to the action, shown after the slash or on its own.
		int userRelationNum = ActionUserRelationalListDef.getActionUserCount(action.getActionId());

		// Users counted for the action's session, shown before the slash, e.g. 3 and 12 render as
		// "3/12".
		int orgMemNum = ApiManager.countUsersBySession(SessionListDef1.SessionType.SESSION_ACTION, action.getActionId());

		holder.orgCountText.setVisibility(View.VISIBLE);

		// countText is always hidden here; orgCountText carries the figures instead.
		holder.countText.setVisibility(View.GONE);
		// When online status is hidden, only the total is shown, e.g. "12".
		if (MsgApiHelper.isOnlineStatusHidden(activity)) {
			holder.orgCountText.setText("" + userRelationNum);
		} else {
			holder.orgCountText.setText(orgMemNum + "/" + userRelationNum);
		}

		holder.sendLayout.setVisibility(View.VISIBLE);
		// groupPosition is captured as final, so the button opens the session for the row it was
		// last bound to.
		holder.sendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                openActionSession(groupPosition);
			}
		});

		//是否是群主或admin
		if (action.getCreateUid().equals(activity.getMyUid())) {
			holder.statusIcon.setVisibility(View.VISIBLE);
			holder.statusIcon.setImageResource(R.drawable.ic_admin);
		} else {
			holder.statusIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are never selectable; taps are handled by the listeners set in getChildView.
		return false;
	}


	/**
	 * Caches the views of a group row so that findViewById runs only when a row is inflated.
	 */
	class GroupViewHolder {
		ImageView expandIcon;
		ImageView collapseIcon;
		TextView titleText;
		TextView countText;
		ImageView statusIcon;
		View sendLayout;
		TextView orgCountText;
	}

	/**
	 * Caches the views of a child row so that findViewById runs only when a row is inflated.
	 */
	class ChildViewHolder {
		SimpleDraweeView avatarImage;
		TextView nameText;
		ImageView statusIcon;
		ImageView hideIcon;
		View avatarLayout;
		int avatarResId;
	}
}
