/*
 * Binds unified-search results (contacts, organizations, groups and their members) into list rows
 * and routes taps to the matching screen. Each row loads an avatar according to the user's
 * classify and shows a section header whenever the classify differs from the previous row.
 * buildValues packs navigation parameters into a ContentValues under the keys user_id, enter_type,
 * enter_id, enter_name and diaplay_name, and openSession and openChat read them back. Every tap
 * first calls panel.addToHistory and then navigates through the shared activity.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.SearchUserDef;
import com.youth.weibang.ui.GroupSessionActivity;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.ui.OrgSessionTabActivity;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.SkinResources;

import java.util.List;

/**
 * 搜索联系人Widget
 */

public class SearchContactsWidget {

    /**
     * Context used to inflate rows and to start every navigation from this adapter.
     */
    private Activity activity;
    /**
     * Search panel whose addToHistory is called before each navigation from a row or avatar tap.
     */
    private UnifySearchView panel;

    public static SearchContactsWidget instance;

    private String getCurrentUid() {
        return SyncManager.getUid();
    }

    private class SearchListViewAdapter extends BaseAdapter {
        private List<SearchUserDef> users;

        SearchListViewAdapter() {

        }

        /**
         * Returns an empty ContentValues for a null user. Otherwise it always holds user_id, and
         * every matched branch writes enter_type before its lookup, so a failed lookup still
         * leaves the entry type. For example, a CATEGORY_USER whose category is not in the
         * database yields only user_id and enter_type ENTER_PERSON.
         */
        private ContentValues buildValues(SearchUserDef user) {

            if (user == null) {
                return new ContentValues();
            }

            ContentValues cv = new ContentValues();
            cv.put("user_id", user.getUid());
            // Category rows and category members both enter as a person. enter_id is the current
            // account's uid, enter_name is the fixed contacts label, and diaplay_name is the
            // category name.
            if (user.getUserClassify() == SearchUserDef.UserOriginClassify.CATEGORY.ordinal() || user.getUserClassify() == SearchUserDef.UserOriginClassify.CATEGORY_USER.ordinal()) {
                cv.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal());

                CategoryListDef category = CategoryListDef.getDbCategoryListDef(user.getOriginClassifyId());
                if (category == null) {
                    return cv;
                }
                cv.put("enter_id", getCurrentUid());
                cv.put("enter_name", "联系人");
                cv.put("diaplay_name", category.getCategoryName());
            } else if (user.getUserClassify() == SearchUserDef.UserOriginClassify.ORG.ordinal() || user.getUserClassify() == SearchUserDef.UserOriginClassify.ORG_USER.ordinal()) {
                // An organization that is not found is replaced by an empty OrgListDef, so
                // enter_id and the names come from that object's getters.
                OrgListDef org = ApiManager.findOrgById(user.getOriginClassifyId());
                if (org == null) {
                    org = new OrgListDef();
                }
                cv.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_ORG.ordinal());

                if (org == null) {
                    return cv;
                }
                cv.put("enter_id", org.getOrgId());
                cv.put("enter_name", org.getOrgName());
                cv.put("diaplay_name", org.getOrgName());
            } else if (user.getUserClassify() == SearchUserDef.UserOriginClassify.GROUP.ordinal() || user.getUserClassify() == SearchUserDef.UserOriginClassify.GROUP_USER.ordinal()) {
                cv.put("enter_type", PersonChatHistoryListDef.EnterType.ENTER_GROUP.ordinal());

                // A group that is not found returns early with only user_id and enter_type set.
                GroupListDef group = ApiManager.getGroupById(user.getOriginClassifyId());
                if (group == null) {
                    return cv;
                }
                cv.put("enter_id", group.getGroupId());
                cv.put("enter_name", group.getGroupName());
                cv.put("diaplay_name", group.getGroupName());

            }

            // Any other classify falls through with user_id as its only key.
            return cv;
        }

        /**
         * Handles a row tap. ORG opens the organization session tab and GROUP the group session,
         * both keyed by the origin classify id. Every other classify, including org and group
         * members, opens a one-to-one chat with user_id as the session id and the enter context
         * taken from cv.
         */
        private void openSession(SearchUserDef user, ContentValues cv) {
            if (user.getUserClassify() == SearchUserDef.UserOriginClassify.ORG.ordinal()) {
                OrgSessionTabActivity.start(activity, user.getOriginClassifyId());
            } else if (user.getUserClassify() == SearchUserDef.UserOriginClassify.GROUP.ordinal()) {
                GroupSessionActivity.launch(activity, user.getOriginClassifyId(), "");
            } else {
                PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType
                        .getType(cv.getAsInteger("enter_type"));
                String enterId = cv.getAsString("enter_id");
                String enterName = cv.getAsString("enter_name");
                String sessionId = cv.getAsString("user_id");
                O2OSessionActivity1.startChat(activity, sessionId, enterType, enterId, enterName, "");
            }
        }

        /**
         * Handles an avatar tap. ORG opens organization details, passing the origin id in both id
         * arguments. GROUP opens the group session, as a row tap does. All others open person
         * details with the same cv-derived parameters as openSession.
         */
        private void openChat(SearchUserDef user, ContentValues cv) {
            if (user.getUserClassify() == SearchUserDef.UserOriginClassify.ORG.ordinal()) {
                AppNavigator.openOrgDetailWithFlags(SearchContactsWidget.this.activity, user.getOriginClassifyId(), user.getOriginClassifyId(),"");
            } else if (user.getUserClassify() == SearchUserDef.UserOriginClassify.GROUP.ordinal()) {
                GroupSessionActivity.launch(activity, user.getOriginClassifyId(), "");
            } else {
                PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType
                        .getType(cv.getAsInteger("enter_type"));
                String enterId = cv.getAsString("enter_id");
                String enterName = cv.getAsString("enter_name");
                String sessionId = cv.getAsString("user_id");
                AppNavigator.openPersonDetail(activity, sessionId, enterType, enterId, enterName, "");
            }

        }

        /**
         * Reports zero rows while no result list is held.
         */
        @Override
        public int getCount() {
            if (users!= null) {
                return users.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int i) {
            if (users!= null) {
                return users.get(i);
            }
            return null;
        }

        /**
         * The position doubles as the row id.
         */
        @Override
        public long getItemId(int i) {
            if (users!= null) {
                return i;
            }
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(activity).inflate(R.layout.org_memmber_manage_item, null);
                viewHolder.avatar = (SimpleDraweeView) view.findViewById(R.id.orgmemmber_manage_org_atatar);
                viewHolder.nameText = (TextView) view.findViewById(R.id.orgmemmber_manage_org_name);
                viewHolder.levelText = (TextView) view.findViewById(R.id.orgmemmber_manage_org_level);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final SearchUserDef user = users.get(i);
            if (user.getUserClassify() == SearchUserDef.UserOriginClassify.ORG.ordinal()) {
                FrescoImageLoader.loadOrgAvatarWithStyle(activity, viewHolder.avatar, user.getAvatarThumbnailUrl(), user.getClassifyName(),
                        SkinResources.getSkinId(activity));
            } else if (user.getUserClassify() == SearchUserDef.UserOriginClassify.GROUP.ordinal()) {
                FrescoImageLoader.loadQunAvatar(activity, viewHolder.avatar, "");
            } else {
                FrescoImageLoader.loadUserAvatar(activity, viewHolder.avatar, user.getAvatarThumbnailUrl(), true);
            }

            // The first row always shows a header. A later row shows one only when its classify
            // differs from the row above, which groups the list correctly when results arrive
            // sorted by classify. For example, classifies [1, 1, 4] give the header 组织 at row 0,
            // none at row 1 and 组织成员 at row 2. The raw values 0 and 3 share the contacts label.
            if (i == 0) {
                viewHolder.levelText.setVisibility(View.VISIBLE);

                switch (users.get(0).getUserClassify()) {
                    case 0:
                    case 3:
                        viewHolder.levelText.setText("联系人");
                        break;
                    case 1:
                        viewHolder.levelText.setText("组织");
                        break;
                    case 2:
                        viewHolder.levelText.setText("群组");
                        break;
                    case 4:
                        viewHolder.levelText.setText("组织成员");
                        break;
                    case 5:
                        viewHolder.levelText.setText("群组成员");
                        break;
                }
            } else {
                if (users.get(i - 1).getUserClassify() == user.getUserClassify()) {
                    viewHolder.levelText.setVisibility(View.GONE);
                } else {
                    viewHolder.levelText.setVisibility(View.VISIBLE);
                    switch (users.get(i).getUserClassify()) {
                        case 0:
                        case 3:
                            viewHolder.levelText.setText("联系人");
                            break;
                        case 1:
                            viewHolder.levelText.setText("组织");
                            break;
                        case 2:
                            viewHolder.levelText.setText("群组");
                            break;
                        case 4:
                            viewHolder.levelText.setText("组织成员");
                            break;
                        case 5:
                            viewHolder.levelText.setText("群组成员");
                            break;
                    }
                }
            }

            // Built on every bind and captured by both click listeners below, so each tap uses the
            // values of the row's current user.
            final ContentValues cv = buildValues(user);
            // Organization and group rows show just the classify name. Person rows show
            // "displayName (classifyName)".
            if (user.getUserClassify() == SearchUserDef.UserOriginClassify.ORG.ordinal() || user.getUserClassify() == SearchUserDef.UserOriginClassify.GROUP.ordinal()) {
                viewHolder.nameText.setText(user.getClassifyName());
            } else {
                viewHolder.nameText.setText(user.getDisplayName() + " (" + user.getClassifyName() + ")");
            }

            // Listeners are reassigned on every bind so that a recycled view never opens the user
            // it showed before.
            viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    panel.addToHistory();
                    openChat(user, cv);
                }
            });


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    panel.addToHistory();
                    openSession(user, cv);
                }
            });


            return view;
        }

        /**
         * Caches the avatar, name and header views found in a row layout.
         */
        class ViewHolder {
            SimpleDraweeView avatar;
            TextView nameText;
            TextView levelText;
        }
    }
}
