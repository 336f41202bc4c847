/*
 * Lists the current user's organizations, each with one switch, and saves one per-organization
 * flag chosen by settingType: message blocking, bell, vibration or invisibility. onCreate calls
 * loadUsers first, because it reads the type from the intent and starts fetching the list on a
 * worker thread, and setupViews needs that type for the header. Row switches and the check-all
 * switch send changes through OrgApi and write the same values into the shared orgUsers models. A
 * WbEvent with code 200 redraws the rows and works out the check-all state again from those
 * models.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserInfoDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 按组织设置消息屏蔽、铃声、震动或隐身
 * 设置类型：1 屏蔽消息，2 铃声，3 震动，4 隐身
 */
public class SettingOrgIfhideActivity extends BaseActivity {

    private final static String key = "SettingOrgIfhideActivity";

    private LinearLayout checkAllLayout;
    private ListView listView;
    private WBSwitchButton checkAllSwitch;

    private MyAdapter adapter;
    /**
     * Null until loadUsers runs. After that it is replaced only on the UI thread, and the adapter,
     * isAllChecked, setAllChecked and updateUserVisibleState all read it.
     */
    private List<OrgUserInfoDef> orgUsers = null;

    /**
     * Stays 0 when the intent lacks the type extra. In that case none of the branches below match,
     * no header text is set, and isAllChecked returns true.
     */
    private int settingType = 0;

    private void setupViews() {

        if (1 == settingType) {
            setHeaderText("屏蔽组织消息");
        } else if (2 == settingType) {
            setHeaderText("组织消息铃声");
        } else if (3 == settingType) {
            setHeaderText("组织消息震动");
        } else if (4 == settingType) {
            setHeaderText("对组织隐身");
        }

        showHeaderBackBtn(true);

        checkAllLayout = (LinearLayout) findViewById(R.id.setting_org_check_all_layout);
        listView = (ListView) findViewById(R.id.setting_org_lv);
        listView.setAdapter(adapter = new MyAdapter());
        checkAllSwitch = (WBSwitchButton) findViewById(R.id.setting_org_check_all_cb);

        // The check-all switch calls setAllChecked with its state read through isOpen at click
        // time, so the value applied follows what the switch shows.
        checkAllSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(checkAllSwitch.isOpen());
            }
        });
    }

    private void refreshView() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The check-all row is hidden while there are no organizations, for example when
                // OrgApi returns an empty list.
                checkAllLayout.setVisibility(((orgUsers != null && orgUsers.size() > 0) ? View.VISIBLE : View.GONE));

                // The switch is recomputed from the models rather than stored, so it reflects any
                // row changes made since the last refresh.
                checkAllSwitch.setState(isAllChecked());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void loadUsers() {

        if (getIntent() != null) {
            // settingType is set here, which is why onCreate must call loadUsers before setupViews
            // chooses the header text.
            settingType = getIntent().getIntExtra("gbdjek.intent.action.SETTING_TYPE", 0);
        }

        if (orgUsers == null) {
            // An empty list lets the adapter and the checks run before the worker thread returns.
            orgUsers = new ArrayList<OrgUserInfoDef>();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The list is loaded and sorted on the worker thread, then the reference is
                // replaced on the UI thread so the adapter is only notified there.
                final List<OrgUserInfoDef> users = OrgApi.getOrgUserInfos(getMyUid());
                OrgApi.sortOrgUsers(users);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        orgUsers = users;
                        refreshView();
                    }
                });
            }
        }).start();
    }

    /**
     * 是否全选
     */
    private boolean isAllChecked() {
        // Returns true for a null or empty list and for an unknown type, because the loop finds
        // nothing to fail. Otherwise it returns false at the first organization whose flag is off.
        // For types 1 and 4, any nonzero value counts as on.
        if (orgUsers != null && orgUsers.size() > 0) {
            for (OrgUserInfoDef info : orgUsers) {

                if (1 == settingType) {
                    //判断是否是未屏蔽
                    if (info.getOrgBlackMsg() == 0) {
                        return false;
                    }
                } else if (2 == settingType) {
                    if (!info.isBell()) {
                        return false;
                    }
                } else if (3 == settingType) {
                        if (!info.isVibration()) {
                            return false;
                        }
                } else if (4 == settingType) {
                    if (info.getOrgUserVisible() == 0) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 全选
     */
    public void setAllChecked(boolean checked) {
        if (orgUsers != null && orgUsers.size() > 0) {
            // Each model is updated in place and its org id collected, so types 1 to 3 are saved
            // with a single setOrgUserStatus call. For example, three organizations with type 2
            // and checked true send three ids with whether_the_bell = 1.
            List<String> orgIds = new ArrayList<String>();
            for (OrgUserInfoDef info : orgUsers) {
                orgIds.add(info.getOrgId());
                if (1 == settingType) {
                    info.setOrgBlackMsg(checked ? 1 : 0);
                } else if (2 == settingType) {
                    info.setBell(checked);
                } else if (3 == settingType) {
                    info.setVibration(checked);
                } else if (4 == settingType) {
                    info.setOrgUserVisible(checked ? 1 : 0);
                    // Invisibility has no batch call here, so it is sent once per organization
                    // inside the loop.
                    OrgApi.setInvisibleInOrg(getMyUid(), info.getOrgId(), checked ? 1 : 0);
                }
            }

            ContentValues cv = new ContentValues();

            if (1 == settingType) {
                cv.put("org_black_msg", checked ? 1 :0);
            } else if (2 == settingType) {
                cv.put("whether_the_bell", checked ? 1 : 0);
            } else if (3 == settingType) {
                cv.put("whether_vibration", checked ? 1 : 0);
            }

            // Type 4 was already sent in the loop and stops here. cv stays empty for that type, so
            // the batch call below does not run for it.
            if (4 == settingType) {
                return;
            }

            OrgApi.setOrgUserStatus(getMyUid(), orgIds, cv);
        }
    }

    //----- [Override] start
    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //----- [Override] end

    public static void start(Activity activity, int settingType) {
        // Starts the screen with the type code in an extra. loadUsers reads it back with the same
        // key, using 0 as the default.
        Intent intent = new Intent(activity, SettingOrgIfhideActivity.class);
        intent.putExtra("gbdjek.intent.action.SETTING_TYPE", settingType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_org_ifhide);

        // Registration lets onEventMainThread receive events until onDestroy unregisters it.
        EventBus.getDefault().register(this);

        loadUsers();
        setupViews();
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.WB_ORG_USER_STATUS == event.getAction() ||
                WbEvent.ActionType.WB_SET_ORG_USER_STATUS == event.getAction()) {

            // Only code 200 updates the views. Other codes return without redrawing, and models
            // already changed by a click keep their new values.
            if (event.getCode() != 200) {
                return;
            }

            // Redraws from the models, which the click handlers have already updated, then
            // recomputes the check-all switch.
            adapter.notifyDataSetChanged();
            checkAllSwitch.setState(isAllChecked());
        }


    }



    /**
     * Binds each organization model to one row whose switch and icon show the flag chosen by
     * settingType.
     */
    class MyAdapter extends BaseAdapter {

        class ViewHolder {
            TextView nameText;
            WBSwitchButton switchButton;
            PrintView visibleIcon;
        }

        private int getVisibleColor() {
            return R.color.list_statue_icon_color;
        }

        private int getInvisibleColor() {
            return R.color.light_gray_text_color;
        }

        @Override
        public int getCount() {
            // Returning 0 while orgUsers is null keeps the list from asking for any items.
            return orgUsers != null ? orgUsers.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return orgUsers != null ? orgUsers.get(position) : new OrgUserListDefRelational();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Finds the first model with a matching org id and stores the switch value in it. Types 1
         * and 4 keep the int; types 2 and 3 turn any nonzero value into true. The loop stops after
         * that first match.
         */
        private void updateUserVisibleState(String orgId, int invisible) {

            Timber.i("updateUserVisibleState >>> orgId = %s, invisible = %s", orgId, invisible);

            if (orgUsers != null && orgUsers.size() > 0) {
                for (final OrgUserInfoDef info : orgUsers) {
                    if (TextUtils.equals(orgId, info.getOrgId())) {

                        if (1 == settingType) {
                            info.setOrgBlackMsg(invisible);
                        } else if (2 == settingType) {
                            info.setBell(invisible != 0);
                        } else if (3 == settingType) {
                            info.setVibration(invisible != 0);
                        } else if (4 == settingType) {
                            info.setOrgUserVisible(invisible);
                        }

                        return;
                    }
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            ViewHolder holder = null;

            if (convertView == null) {

                // New rows cache their three child views in a ViewHolder tag, so recycled rows
                // skip the lookups.
                convertView = getLayoutInflater().inflate(R.layout.list_item_tv_with_cb, null);
                holder = new ViewHolder();

                holder.nameText     = (TextView) convertView.findViewById(R.id.list_item_tv_with_cb_tv);
                holder.switchButton = (WBSwitchButton) convertView.findViewById(R.id.list_item_tv_with_cb_cb);
                holder.visibleIcon  = (PrintView) convertView.findViewById(R.id.list_item_tv_with_cb_visible_icon);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            final OrgUserInfoDef info = (OrgUserInfoDef) getItem(position);

            // An empty name is filled from OrgListDef.getOrgDisplayName and stored in the model,
            // so later binds reuse it.
            if (TextUtils.isEmpty(info.getOrgName())) {
                info.setOrgName(OrgListDef.getOrgDisplayName(info.getOrgId()));
            }


            if (1 == settingType) {
                // Types 1 and 4 show a tinted icon: the visible color and an on switch when the
                // flag is exactly 1, gray and off otherwise.
                holder.visibleIcon.setIconText(R.string.wb_icon_block_msg);

                if (1 != info.getOrgBlackMsg()) {
                    holder.switchButton.setState(false);
                    holder.visibleIcon.setIconColor(getInvisibleColor());
                } else {
                    holder.switchButton.setState(true);
                    holder.visibleIcon.setIconColor(getVisibleColor());
                }

            } else if (2 == settingType) {
                // Bell and vibration rows hide the icon and drive the switch from the boolean
                // flag.
                holder.visibleIcon.setVisibility(View.GONE);
                holder.switchButton.setState(info.isBell());
            } else if (3 == settingType) {
                holder.visibleIcon.setVisibility(View.GONE);
                holder.switchButton.setState(info.isVibration());
            } else if (4 == settingType) {
                holder.visibleIcon.setIconText(R.string.wb_icon_invisble);

                if (1 == info.getOrgUserVisible()) {
                    holder.switchButton.setState(true);
                    holder.visibleIcon.setIconColor(getVisibleColor());
                } else {
                    holder.switchButton.setState(false);
                    holder.visibleIcon.setIconColor(getInvisibleColor());
                }

            }


            holder.nameText.setText(info.getOrgName());

            // A new callback is set on every bind, so a recycled row's switch acts on the
            // organization it now shows, not the one it showed before.
            holder.switchButton.setClickCallback(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view == null) {
                        return;
                    }

                    // The switch state at click time becomes 1 or 0. For example, turning it on
                    // for type 3 sends whether_vibration = 1.
                    int visible = ((WBSwitchButton)view).isOpen() ? 1 : 0;
                    List<String> orgIds = new ArrayList<String>();
                    orgIds.add(info.getOrgId());
                    ContentValues contentValues = new ContentValues();

                    if (1 == settingType) {
                        contentValues.put("org_black_msg", visible);
                    } else if (2 == settingType) {
                        contentValues.put("whether_the_bell", visible);
                    } else if (3 == settingType) {
                        contentValues.put("whether_vibration", visible);
                    }

                    if (4 == settingType) {
                        // Invisibility uses its own OrgApi call; the other types go through
                        // setOrgUserStatus with a one-item id list.
                        OrgApi.setInvisibleInOrg(getMyUid(), info.getOrgId(), visible);
                    } else {
                        OrgApi.setOrgUserStatus(getMyUid(), orgIds, contentValues);
                    }

                    // The local model is updated right away, so isAllChecked and later redraws see
                    // the new value before any WbEvent arrives.
                    updateUserVisibleState(info.getOrgId(), visible);
                }
            });

            return convertView;
        }
    }

}
