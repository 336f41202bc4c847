/*
 * Lists the user's frequently used map-attention contacts, stored as MAP_ATTEN shortcut history,
 * showing each avatar, name, circle and an eye icon. loadData reads the list and the last opened
 * uid before initViews hands that list to the adapter, so the order in onCreate matters. Tapping a
 * row or its eye icon counts a CLASSIFY_MAP_ATTEN use, remembers the uid and opens the map
 * attention screen. A WB_DISBAND_MAP_ATTENTION event with code 200 reloads the list from the
 * database, and onResume redraws the rows so the open-eye mark follows lastCalledUid.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MapAttentionManager;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.CircleImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用足迹圈界面
 */

public class CommonUseMapAttenActivity extends BaseActivity {

    private static final String TAG = "CommonUseMapAttenActivity";
    private ListView listView;
    private List<ShortcutHistoryDef> history;
    private ListAdapter adapter;
    /**
     * Uid whose row gets the open-eye icon; loaded from the map_attention_last_called_uid
     * preference and updated in memory on every open.
     */
    private String lastCalledUid;

    /**
     * 记录历史数据
     *
     * @param shortcutType 历史数据记录类型
     */
    private void recordHistory(int shortcutType) {
        // Looks up the existing usage record for this type under an empty id; the save below uses
        // the same id and type.
        ShortcutHistoryDef originDef = ShortcutHistoryDef.getDbShortcutHistoryDef("", shortcutType);
        // The usage count grows by one per call, e.g. 4 becomes 5; with no record yet it starts at
        // 1.
        ShortcutHistoryDef def = ShortcutHistoryDef.newClassifyDef(shortcutType, originDef != null ? originDef.getHotTimes() + 1 : 1);
        ShortcutHistoryDef.saveSafelyByWhere(def, "", shortcutType);
    }


    /**
     * 打开足迹圈关注
     *
     * @param mapAttenUid 足迹圈关注用户UID
     */
    private void openMapAttention(String mapAttenUid) {
        // Counted before navigating, so the count rises even when the same uid is opened again.
        recordHistory(ShortcutHistoryDef.ShortcutType.CLASSIFY_MAP_ATTEN.ordinal());
        lastCalledUid = mapAttenUid;
        AppNavigator.openMapAttention(CommonUseMapAttenActivity.this, mapAttenUid);
    }


    private void loadData() {
        history = new ArrayList<>();
        history = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.MAP_ATTEN.ordinal(), 0);
        // An empty default means no row shows the open eye until something is opened, unless a
        // shortcut id is itself empty.
        lastCalledUid = SecurityPreferences.getStringWithDefault(this, SecurityPreferences.userPrefsName, "map_attention_last_called_uid", "");
    }

    private void initViews() {
        setHeaderText("常用足迹圈列表");
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.list_view);
        adapter = new ListAdapter(this, history);
        listView.setAdapter(adapter);
    }

    public void refreshList() {
        // Re-reads the database and swaps the adapter's list in place, so the adapter created in
        // initViews stays attached.
        history = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.MAP_ATTEN.ordinal(), 0);
        adapter.items = history;
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);

        EventBus.getDefault().register(this);
        loadData();
        initViews();
    }

    private class ListAdapter extends BaseAdapter {

        private Context context;
        private List<ShortcutHistoryDef> items;

        public ListAdapter(Context context, List<ShortcutHistoryDef> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null or an empty list both give no rows, so getView is never asked for a position.
            if (items != null && items.size() > 0) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (items != null && items.size() > 0) {
                return items.get(position);
            }
            // Null only when the list is empty, a case that getCount keeps away from getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 解析用户状态
         *
         * @param uid 用户UID
         * @return 在线状态
         */
        private int resolveStatusColor(String uid) {
            // A uid with no stored user info falls back to a blank UserInfoDef, whose status is
            // passed on as is.
            UserInfoDef dbUserInfo = ApiManager.getDbUserInfo(uid);
            UserInfoDef def = dbUserInfo != null ? dbUserInfo : new UserInfoDef();
            return MsgApiHelper.applyOnlineStatus(CommonUseMapAttenActivity.this, def.getStatus());
        }


        /**
         * Caches a row's child views in that row's tag so recycled rows skip the lookups.
         */
        class MapAttenViewHolder {
            CircleImageView avatarBg;
            CircleImageView avatar;
            TextView nameView;
            PrintView historyIcon;
            PrintView checkIcon;
            FrameLayout checkContainer;
            FrameLayout historyContainer;
            TextView orgView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MapAttenViewHolder holder;

            // New rows are inflated and their holder stored; recycled rows reuse the holder from
            // the tag.
            if (convertView == null) {
                holder = new MapAttenViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.map_atten_user_list_item, null);
                holder.avatarBg = (CircleImageView) convertView.findViewById(R.id.map_atten_item_user_avatar_bg);
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.map_atten_item_user_avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.map_atten_item_user_name);
                holder.historyIcon = (PrintView) convertView.findViewById(R.id.map_atten_item_history);
                holder.checkIcon = (PrintView) convertView.findViewById(R.id.map_atten_item_check);
                holder.checkContainer = (FrameLayout) convertView.findViewById(R.id.map_atten_item_check_view);
                holder.historyContainer = (FrameLayout) convertView.findViewById(R.id.map_atten_item_history_view);
                holder.orgView = (TextView) convertView.findViewById(R.id.map_atten_item_org_name);
                convertView.setTag(holder);
            } else {
                holder = (MapAttenViewHolder) convertView.getTag();
            }

            final ShortcutHistoryDef def = (ShortcutHistoryDef) getItem(position);

            // The status value picks both the avatar display mode and the name color: 1 gets the
            // theme color, any other value the middle text color.
            int userStatus = resolveStatusColor(def.getShortcutId());
            ImageDisplayHelper.displayWithMode(userStatus, def.getThumbUrl(), holder.avatar);
            holder.nameView.setText(def.getDisplayUserName());
            if (userStatus == 1) {
                holder.nameView.setTextColor(SkinResources.getThemeColorStateList(CommonUseMapAttenActivity.this, R.attr.theme_color));
            } else {
                holder.nameView.setTextColor(getResources().getColor(R.color.middle_text_color));
            }
            holder.checkContainer.setVisibility(View.VISIBLE);

            // 圈关系处理
            ContentValues orgMapDisplay = MapAttentionManager.getOrgDisplayValues(def.getShortcutId());
            String mapUserName = (String) orgMapDisplay.get("org_user_diaplay_name");
            String mapOrgName = (String) orgMapDisplay.get("org_diaplay_name");

            // The org name is wrapped in parentheses, e.g. org "Team" gives "(Team)", and is
            // paired with the user's display name, the user name in darker gray and the org in
            // lighter gray.
            String str = "(" + mapOrgName + ")";
            // Both branches set visibility and text, so a recycled row never keeps the previous
            // contact's circle line.
            if (TextUtils.isEmpty(mapOrgName)) {
                holder.orgView.setVisibility(View.GONE);
                holder.orgView.setText("");
            } else {
                holder.orgView.setVisibility(View.VISIBLE);
                holder.orgView.setText(SkinResources.formatColoredText(mapUserName, ("#404040"), str, ("#888888")));
            }

            // Only the row matching lastCalledUid shows the open eye and every other row the
            // closed eye; both cases are set because rows are recycled.
            if (!TextUtils.equals(def.getShortcutId(), lastCalledUid)) {
                holder.checkIcon.setIconText(R.string.wb_icon_map_closeeyes);
            } else {
                holder.checkIcon.setIconText(R.string.wb_icon_map_openeyes);
            }

            // Listeners are replaced on each bind so they capture this position's def, not the one
            // a recycled row showed before.
            holder.checkIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击打开足迹圈
                    openMapAttention(def.getShortcutId());
                }
            });


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击打开足迹圈
                    openMapAttention(def.getShortcutId());
                }
            });

            return convertView;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WbEvent ev) {
        if (WbEvent.ActionType.WB_DISBAND_MAP_ATTENTION == ev.getAction()) {
            // Codes other than 200 and 1 are ignored without a toast.
            switch (ev.getCode()) {
                case 200:
                    ToastUtils.showToastText(this, "已解除足迹圈关注");
                    refreshList();
                    break;
                case 1:
                    ToastUtils.showToastText(this, "解除足迹圈关注失败");
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows with the current lastCalledUid after returning from the opened map
        // attention; the adapter exists because onCreate set it up.
        adapter.notifyDataSetChanged();
    }
}
