/*
 * Shows the current user's frequently used organizations, read from the local shortcut history, as
 * a list. onCreate loads the shortcuts before initViews, because the adapter receives that list
 * when it is built. Tapping a row increments the organization-classification hot-times counter and
 * then opens that organization's session tabs. Long-pressing a row calls showOrgMenu, which reads
 * the user's level in that organization, asks buildMenuItem for each permitted label and shows the
 * items in a list dialog. Each menu callback captures its shortcut, so every action applies to the
 * organization that was pressed.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MapAttentionManager;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.module.OrgChatManager;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.widget.ListDialogs;

import java.util.ArrayList;
import java.util.List;

public class CommonUseOrgActivity extends BaseActivity{
    /**
     * Returned by getKey as this screen's identifier; it is the simple class name.
     */
    private static final String key = CommonUseOrgActivity.class.getSimpleName();
    private List<ShortcutHistoryDef> shortcuts;
    private ListView listView;
    private ListAdapter adapter;
    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.list_view_activity_layout);
        // Must run before initViews, which passes the loaded list to the adapter.
        loadShortcuts();

        initViews();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Matches the label against fixed Chinese strings and returns an item whose callback acts on
     * the captured shortcut. A null shortcut, or a label that matches no branch, yields an item
     * with empty text and a null callback.
     */
    private ListMenuItem buildMenuItem(String item, final ShortcutHistoryDef shortcut) {
        if (shortcut == null) return new ListMenuItem("", null);
        if (TextUtils.equals(item, "组织详情")) {
            return new ListMenuItem(item, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // The details entry delegates to OrgChatManager.setAdminLevel with this
                    // activity, the current uid and the org id.
                    OrgChatManager.getInstance().setAdminLevel(CommonUseOrgActivity.this, getMyUid(), shortcut.getOrgId());
                }
            });
        } else if (TextUtils.equals(item, "发布公告")) {
            return new ListMenuItem(item, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    AppNavigator.openOrgNotice(CommonUseOrgActivity.this, shortcut.getOrgId());

                }
            });

        } else if (TextUtils.equals(item, "添加组织成员")) {
            return new ListMenuItem(item, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    openAddMain(shortcut.getOrgId());
                }
            });

        } else if (TextUtils.equals(item, "创建会议活动")) {
            return new ListMenuItem(item, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    Intent intent = new Intent(CommonUseOrgActivity.this, ActionConfigActivity.class);
                    intent.putExtra("remoteId", shortcut.getOrgId());
                    startActivity(intent);

                }
            });

        }else if (TextUtils.equals(item, "群发消息")) {
            return new ListMenuItem(item, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    AppNavigator.openGroupMessage(CommonUseOrgActivity.this, shortcut.getOrgId(), shortcut.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG, "");
                }
            });

        }else if (TextUtils.equals(item, "批量申请足迹圈关注")) {
            return new ListMenuItem(item, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    Intent intent = new Intent(CommonUseOrgActivity.this, MapAttentionMultSelectListActivity.class);
                    intent.putExtra(MapAttentionMultSelectListActivity.orgIdIntentKey, shortcut.getOrgId());
                    // The mode travels as an enum ordinal, so reordering AttentionMode changes
                    // what the receiving screen sees; the remove branch below relies on the same
                    // rule.
                    intent.putExtra(MapAttentionMultSelectListActivity.modeIntentKey, MapAttentionMultSelectListActivity.AttentionMode.ADD_MAP_ATTEN.ordinal());
                    startActivity(intent);
                }
            });

        }else if (TextUtils.equals(item, "批量解除足迹圈关注")) {
            return new ListMenuItem(item, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    Intent intent = new Intent(CommonUseOrgActivity.this, MapAttentionMultSelectListActivity.class);
                    intent.putExtra(MapAttentionMultSelectListActivity.orgIdIntentKey, shortcut.getOrgId());
                    intent.putExtra(MapAttentionMultSelectListActivity.modeIntentKey, MapAttentionMultSelectListActivity.AttentionMode.REMOVE_MAP_ATTEN.ordinal());
                    startActivity(intent);
                }
            });

        } else if (TextUtils.equals(item, "拨打会议电话")) {
            // For this entry the row callback does nothing; the action lives on the item's extra
            // button, which setBtnShow enables and setListener wires.
            ListMenuItem listMenuItem = new ListMenuItem(item, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                }
            });

            listMenuItem.setBtnShow(true);
            listMenuItem.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens PhoneCallProfileActivity without any organization extra.
                    Intent intent = new Intent(CommonUseOrgActivity.this, PhoneCallProfileActivity.class);
                    startActivity(intent);
                }
            });

            return listMenuItem;
        } else if (TextUtils.equals(item, "拨打手机电话")) {
            return new ListMenuItem(item, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Dialing happens only inside the permission callback, so nothing is called or
                    // reported until CALL_PHONE is granted.
                    PermissionHelper.requestSinglePermission("android.permission.CALL_PHONE", new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermission() {

                            AppNavigator.callPhone(CommonUseOrgActivity.this, shortcut.getPhoneNum());
                            // Reports the call using the shortcut id and enter details, converting
                            // the stored enter-type int back through EnterType.getType.
                            ApiManager.startMobilePhoneCall(shortcut.getShortcutId(), null,
                                    shortcut.getEnterId(), shortcut.getEnterName(), PersonChatHistoryListDef.EnterType.getType(shortcut.getEnterType()));
                        }
                    });



                }
            });

        } else if (TextUtils.equals(item, "发送手机短信")) {
            return new ListMenuItem(item, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    AppNavigator.sendSms(CommonUseOrgActivity.this, shortcut.getPhoneNum(), "");

                }
            });

        }else if (TextUtils.equals(item, "申请足迹圈关注")) {
            return new ListMenuItem(item, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Uses the shortcut id, not the org id, as the target of the attention
                    // request.
                    MapAttentionManager.syncLaunchMapAttention(shortcut.getShortcutId());

                }
            });

        }else if (TextUtils.equals(item, "查看对方行程")) {
            return new ListMenuItem(item, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    Intent intent = new Intent(CommonUseOrgActivity.this, MapAttentionActivity.class);
                    intent.putExtra(MapAttentionActivity.calledUidExtra, shortcut.getShortcutId());
                    startActivity(intent);
                }
            });

        }
        return new ListMenuItem("", null);
    }


    /**
     * 加载组织的可操作等级
     * @param orgId     组织id
     * @param myUid     自己的uid
     */
    private OrgUserListDefRelational loadOrgUserRelational(String orgId, String myUid) {
        OrgUserListDefRelational org = OrgUserListDefRelational.getDbOrgUserListRelationalDef(orgId, myUid);
        // Falls back to an empty record, so callers can read a level without a null check; the
        // menu shown is then whatever branch that record's level maps to.
        if (org == null) org = new OrgUserListDefRelational();
        return org;
    }

    /**
     * 加载常用组织列表
     */
    private void loadShortcuts() {

        shortcuts = new ArrayList<>();

        // Reads ORG-type shortcut records from the local database. A null or empty result shows no
        // rows, because the adapter's getCount treats both as zero.
        shortcuts = ShortcutHistoryDef.getDbShortcutHistoryDefs(ShortcutHistoryDef.ShortcutType.ORG.ordinal(), 0);
    }
    /**
     * Increments a usage counter stored as a classification record of the given type. For example,
     * a stored count of 4 is saved back as 5, and when no record exists the count starts at 1.
     */
    private void addClassifyHotTimes(int shortcutType) {
        int hotTimes = 1;
        ShortcutHistoryDef shortcutHistoryDef = ShortcutHistoryDef.getDbShortcutHistoryDef("",
                shortcutType);
        if (null != shortcutHistoryDef) {
            hotTimes = shortcutHistoryDef.getHotTimes() + 1;
        }
        ShortcutHistoryDef classifyDef = ShortcutHistoryDef.newClassifyDef(shortcutType, hotTimes);
        // Saves under the same id and type used for the lookup, so the next call reads back this
        // count.
        ShortcutHistoryDef.saveSafelyByWhere(classifyDef, "", shortcutType);

    }

    /**
     * 显示右键菜单
     */
    private void showOrgMenu(final ShortcutHistoryDef shortcut) {
        if (shortcut == null) return;

        // 右键菜单(长按)
        List<ListMenuItem> list = new ArrayList<>();
        OrgUserListDefRelational org = loadOrgUserRelational(shortcut.getOrgId(), getMyUid());
        // The stored level int is mapped to OrgUserLevels, and that value decides which entries
        // the menu offers.
        OrgUserListDefRelational.OrgUserLevels level = OrgUserListDefRelational.OrgUserLevels.getType(org.getOrgUserLevel());

        // Super and system administrators get seven entries, guests get four, and every other
        // level gets only the details entry.
        if (level == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN
                || level == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER) { // 超级管理员或系统管理员
            list.add(buildMenuItem("组织详情", shortcut));
            list.add(buildMenuItem("发布公告", shortcut));
            list.add(buildMenuItem("添加组织成员", shortcut));
            list.add(buildMenuItem("创建会议活动", shortcut));
            list.add(buildMenuItem("群发消息", shortcut));
            list.add(buildMenuItem("批量申请足迹圈关注", shortcut));
            list.add(buildMenuItem("批量解除足迹圈关注", shortcut));


        } else if (level == OrgUserListDefRelational.OrgUserLevels.GUEST) { // 游客
            list.add(buildMenuItem("组织详情", shortcut));
            list.add(buildMenuItem("发布公告", shortcut));
            list.add(buildMenuItem("创建会议活动", shortcut));
            list.add(buildMenuItem("群发消息", shortcut));

        } else {
            list.add(buildMenuItem("组织详情", shortcut));
        }


        // The dialog is titled with the organization's name.
        ListDialogs.showListDialog(this, shortcut.getOrgName(), list);
    }

    /**
     * Opens the add screen with the org id and a type of 1 under its contact extras, then applies
     * a slide-in transition after the start call.
     */
    private void openAddMain(String id) {
        Intent intent = new Intent(this, AddMainActivity.class);
        intent.putExtra("gbdjek.intent.action.contacts.ID", id);
        intent.putExtra("gbdjek.intent.action.contacts.TYPE", 1);
        startActivity(intent);
        ActivityHelper.slideInFromRightTransition(this);
    }

    // 初始化View
    private void initViews() {
        setHeaderText("常用组织列表");
        showHeaderBackBtn(true);


        listView = (ListView) findViewById(R.id.list_view);
        // The adapter keeps its own reference to the list loaded in onCreate, so assigning a new
        // list to shortcuts later would not reach it.
        adapter = new ListAdapter(this, shortcuts);
        listView.setAdapter(adapter);
    }


    // 常用组织列表的Adapter
    private class ListAdapter extends BaseAdapter {
        private Context context;
        private List<ShortcutHistoryDef> items;

        public ListAdapter(Context ctx, List<ShortcutHistoryDef> list) {
            this.context = ctx;
            this.items = list;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero rows, so getView is never asked for a position.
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
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrgItemHolder holder;
            // Only a new view is inflated and has its children looked up; a recycled view reuses
            // the holder stored in its tag.
            if (convertView == null) {
                holder = new OrgItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.org_member_item, null);

                holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.org_list_item_headimg);
                holder.nameView = (TextView) convertView.findViewById(R.id.org_list_item_name);
                holder.checkBox = (PrintCheck) convertView.findViewById(R.id.org_list_item_check);
                convertView.setTag(holder);
            } else {
                holder = (OrgItemHolder) convertView.getTag();
            }

            // Listeners are set again on every bind, so a recycled row always acts on the shortcut
            // at its current position.
            final ShortcutHistoryDef shortcut = (ShortcutHistoryDef) getItem(position);
            String url = OrgApi.getOrgAvatarUrl(shortcut.getOrgId());
            FrescoImageLoader.loadOrgAvatarWithStyle(CommonUseOrgActivity.this, holder.headImage, url, shortcut.getOrgName(), getAppTheme());
            holder.nameView.setText(shortcut.getOrgName());
            // The row layout contains a PrintCheck that this list does not use, so it is hidden on
            // every bind.
            holder.checkBox.setVisibility(View.GONE);


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The counter is incremented before navigation, so it is recorded even if the
                    // session screen fails to open.
                    addClassifyHotTimes(ShortcutHistoryDef.ShortcutType.CLASSIFY_ORG.ordinal());
                    OrgSessionTabActivity.start(CommonUseOrgActivity.this,shortcut.getOrgId());
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    showOrgMenu(shortcut);
                    // Returning true consumes the long press, so the row's click action does not
                    // also fire.
                    return true;
                }
            });


            return convertView;
        }


        class OrgItemHolder {
            SimpleDraweeView headImage;
            TextView nameView;
            PrintCheck checkBox;
        }
    }
}
