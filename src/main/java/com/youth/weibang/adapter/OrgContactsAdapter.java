/*
 * Feeds a list view of one organization's members, one row per member, showing a name, a role
 * badge, online colouring, a waiting tag and several flag icons. The constructor takes a snapshot
 * of the org record, whether the current user is an admin of that org, and a stored string of
 * hidden-session uids. setMembers swaps the list and re-reads that string before redrawing.
 * getView inflates or reuses a row and passes its holder to bindItem, which calls bindRoleIcon and
 * then sets each bound view from the member record, so a reused row keeps nothing from its
 * previous member.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.OrgUserRoleResolver;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ScreenUtils;

import java.util.List;

/**
 * 组织通讯录
 */

public class OrgContactsAdapter extends BaseAdapter {

    /**
     * Never null after construction: when the org id is not found, an empty OrgListDef is used
     * instead, so bindRoleIcon and the avatar click can read its id and name without a null check.
     */
    private OrgListDef orgDef = null;
    private List<OrgUserListDefRelational> members;
    private Activity activity;
    private OnContactActionListener listener = null;
    /**
     * Screen width minus 160dp, applied once to each newly inflated name view; for example, a
     * 1080px screen at 3x density gives 1080 - 480 = 600px.
     */
    private int maxNameWidth = 0;
    /**
     * Matched with String.contains, so a uid counts as hidden if it occurs anywhere in this
     * string; the string is not split into separate ids.
     */
    private String hiddenUids = "";
    /**
     * Fixed at construction and never re-evaluated; the hidden-phone icon shows only when this is
     * true.
     */
    private boolean canSeeHiddenPhone = false;

    public interface OnContactActionListener {

    }

    /**
     * Kept in each row's tag so the child views are looked up once per inflated row rather than on
     * every bind.
     */
    static class ContactViewHolder {
        TextView nameView;
        TextView waitOauthView;
        SimpleDraweeView avatarView;
        ImageView hideView;
        View avatarLayout;
        ImageView statusView;
        ImageView noDisturbView;
        TextView moreView;
        ImageView hidePhoneView;
    }

    public OrgContactsAdapter(Activity activity, List<OrgUserListDefRelational> members, String orgId, OnContactActionListener listener) {
        this.members = members;
        this.activity = activity;
        this.listener = listener;
        maxNameWidth = ScreenUtils.getScreenWidth(this.activity) - DensityUtils.dpToPx(160.0F, this.activity);
        this.orgDef = ApiManager.findOrgWithId(orgId);
        if (orgDef == null) {
            orgDef = new OrgListDef();
        }
        // Read here and again in setMembers only, so changes to the stored value in between are
        // not seen until the next setMembers call.
        hiddenUids = SecurityPreferences.getHideSessionUids(activity);
        canSeeHiddenPhone = OrgApi.isOrgAdmin(SyncManager.getUid(), orgId);
    }

    private void bindItem(ContactViewHolder holder, final OrgUserListDefRelational contact) {

        bindRoleIcon(holder, contact.getUid());

        // The org remark wins whenever it is non-empty; a null or "" remark falls back to the
        // nickname.
        String nickname = TextUtils.isEmpty(contact.getOrgRemark()) ? contact.getNickname() : contact.getOrgRemark();
        holder.nameView.setText(nickname);

        if (!contact.isAgree()) {
            holder.waitOauthView.setVisibility(View.VISIBLE);
        } else {
            holder.waitOauthView.setVisibility(View.GONE);
        }

        // Only a normalized status of exactly 1 counts as online; any other value gives both the
        // name and the waiting tag the offline colour.
        int status =  MsgApiHelper.applyOnlineStatus(activity, contact.getStatus());
        if (1 == status) {
            holder.nameView.setTextColor(this.activity.getResources().getColor(R.color.on_line_name_color));
            holder.waitOauthView.setTextColor(this.activity.getResources().getColor(R.color.on_line_name_color));
        } else {
            holder.nameView.setTextColor(this.activity.getResources().getColor(R.color.off_line_name_color));
            holder.waitOauthView.setTextColor(this.activity.getResources().getColor(R.color.off_line_name_color));
        }

        if (hiddenUids.contains(contact.getUid())) {
            holder.hideView.setVisibility(View.VISIBLE);
        } else {
            holder.hideView.setVisibility(View.GONE);
        }

        // The last flag is true only for an online member whose orgUserVisible is 0.
        FrescoImageLoader.loadUserAvatar(activity,
                holder.avatarView,
                contact.getAvatarThumbnailUrl(),
                (1 == status) && (contact.getOrgUserVisible() == 0));

        if (contact.isOrgNoDisturb()) {
            holder.noDisturbView.setVisibility(View.VISIBLE);
        } else {
            holder.noDisturbView.setVisibility(View.GONE);
        }

        // Both conditions are required: the member has hidden their phone, and the viewer is an
        // admin of this org.
        if (contact.isHidePhone() && canSeeHiddenPhone) {
            holder.hidePhoneView.setVisibility(View.VISIBLE);
        } else {
            holder.hidePhoneView.setVisibility(View.GONE);
        }

        // The uid is copied into a final local for the anonymous listener, and the listener is
        // replaced on every bind, so a recycled row opens the member it currently shows.
        final String uid = contact.getUid();
        holder.avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.openPersonDetail(activity,
                        uid,
                        PersonChatHistoryListDef.EnterType.ENTER_ORG,
                        orgDef.getOrgId(),
                        orgDef.getOrgName(),
                        "");
            }
        });
    }

    private void bindRoleIcon(ContactViewHolder holder, String contactUid) {
        // The role is resolved per member and org; superAdmin, admin and guest each get a badge,
        // and every other role hides the badge.
        OrgUserRoleResolver.UserRole uRole = OrgUserRoleResolver.getInstance().getUserRole(contactUid, orgDef.getOrgId());
        switch (uRole) {
            case superAdmin:
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setImageResource(R.drawable.ic_admin);
                break;
            case admin:
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setImageResource(R.drawable.ic_deputy_admin);
                break;
            case guest:
                holder.statusView.setImageResource(R.drawable.ic_guest);
                holder.statusView.setVisibility(View.VISIBLE);
                break;
            default:
                holder.statusView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Re-reading the hidden uids here makes hides made since construction show up on the next
     * redraw.
     */
    public void setMembers(List<OrgUserListDefRelational> members) {
        this.members = members;
        hiddenUids = SecurityPreferences.getHideSessionUids(activity);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.members != null ? this.members.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list, or a position at or past the end, yields a fresh empty record instead of
        // throwing.
        return (this.members != null && position < members.size()) ? members.get(position) : new OrgUserListDefRelational();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow a member when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder vh;
        if (convertView == null) {
            // Inflated with a null parent, so layout_ attributes on the row's root element are not
            // applied.
            convertView = this.activity.getLayoutInflater().inflate(R.layout.expand_list_view_item_sub, null);
            vh = new ContactViewHolder();
            vh.nameView = (TextView) convertView.findViewById(R.id.expand_list_view_item_sub_tv);
            vh.nameView.setMaxWidth(maxNameWidth);
            vh.waitOauthView = (TextView) convertView.findViewById(R.id.expand_list_view_item_sub_wait_oauth_tv);
            vh.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.expand_list_view_item_sub_iv);
            vh.hideView = (ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_hide_iv);
            vh.avatarLayout = convertView.findViewById(R.id.expand_list_view_item_sub_avatar_layout);
            vh.statusView = (ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_status_iv);
            vh.noDisturbView = (ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_nodisturb_iv);
            vh.moreView = (TextView) convertView.findViewById(R.id.expand_list_view_item_sub_more);
            vh.hidePhoneView = (ImageView) convertView.findViewById(R.id.expand_list_view_item_sub_hide_phone_num_ptv);
            // The more view is hidden only here and bindItem never touches it, so it stays hidden
            // on reuse.
            vh.moreView.setVisibility(View.GONE);
            // This is only a starting state; bindRoleIcon sets the badge's visibility again on
            // each bind.
            vh.statusView.setVisibility(View.VISIBLE);
            convertView.setTag(vh);
        } else {
            vh = (ContactViewHolder) convertView.getTag();
        }

        OrgUserListDefRelational contact = (OrgUserListDefRelational) this.getItem(position);
        bindItem(vh, contact);
        return convertView;
    }
}
