/*
 * Shows the members of one organization who are banned from posting, reloaded from the server on
 * every resume. onResume asks OrgApi for the list, and the reply arrives as a WbEvent on the main
 * thread. That reply replaces userList and is handed to BannedAdapter, which draws the avatar, the
 * name, an optional organization name and the ban time for each row. A long press on a row offers
 * to lift the ban after a confirmation dialog, and a successful lift triggers another fetch. The
 * activity is registered with EventBus from onCreate until onDestroy, so replies are only
 * delivered in that window.
 */
package com.youth.weibang.ui;

import android.app.Activity;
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
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BtpUserListActivity extends BaseActivity {

    private static final String TAG = BtpUserListActivity.class.getSimpleName();

    private ListView listView;

    private BannedAdapter bannedAdapter;

    /**
     * Read from the "org_id" extra that start() puts in; it stays null when the intent lacks it,
     * and is still passed to every OrgApi call.
     */
    private String orgId;

    /**
     * Created empty in loadIntent and later replaced by the payload list; the adapter is given the
     * same reference through setUsers after each fetch.
     */
    private List<BtpUserDef> userList;
    private TextView alertTextView;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.list_view_activity_layout);
        // loadIntent must run before initViews, because the adapter is built with userList, which
        // loadIntent creates; otherwise the adapter would start with null and show no rows.
        loadIntent(getIntent());
        initViews();
    }



    private void initViews() {
        setHeaderText("被禁言人员列表");
        showHeaderBackBtn(true);
        listView = (ListView) findViewById(R.id.list_view);
        bannedAdapter = new BannedAdapter(this, userList);
        listView.setAdapter(bannedAdapter);
        alertTextView = (TextView) findViewById(R.id.alert_textview);

    }

    private void loadIntent(Intent intent) {
        userList = new ArrayList<>();
        if (intent != null) {
            orgId = intent.getStringExtra("org_id");
        }
    }



    /**
     * Kept in each row view's tag so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        SimpleDraweeView avatar;
        TextView timeView;
        TextView nameView;
        TextView subnameView;
        View lineView;
    }

    /**
     * getCount and getItem handle a null list, but getView indexes users directly and so relies on
     * getCount having returned a matching size.
     */
    private class BannedAdapter extends BaseAdapter {

        private Context context;

        private List<BtpUserDef> users;

        public BannedAdapter(Context context, List<BtpUserDef> users) {
            this.context = context;
            this.users = users;
        }

        public void setUsers(List<BtpUserDef> users) {
            this.users = users;
        }

        @Override
        public int getCount() {
            if (users != null) {
                return users.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (users != null) {
                return users.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view = convertView;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.banned_user_item, null);
                viewHolder.avatar = (SimpleDraweeView) view.findViewById(R.id.banned_user_item_avatar_iv);
                viewHolder.timeView = (TextView) view.findViewById(R.id.banned_user_item_time_tv);
                viewHolder.nameView = (TextView) view.findViewById(R.id.banned_user_item_user_name_tv);
                viewHolder.subnameView = (TextView) view.findViewById(R.id.banned_user_item_user_subname_tv);
                viewHolder.lineView = view.findViewById(R.id.banned_view_line);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Final so that the listeners below capture this row's user; they are set again on
            // every bind, so a recycled view always acts on its current item.
            final BtpUserDef btpUser = users.get(position);
            FrescoImageLoader.loadUserAvatar(context, viewHolder.avatar, btpUser.getBtpUserAvatar(), true);
            viewHolder.nameView.setText(btpUser.getBtpUserName());
            // A null or empty organization name hides the second line entirely instead of leaving
            // it blank.
            if (TextUtils.isEmpty(btpUser.getBtpOrgName())) {
                viewHolder.subnameView.setVisibility(View.GONE);
            } else {
                viewHolder.subnameView.setVisibility(View.VISIBLE);
                viewHolder.subnameView.setText(btpUser.getBtpOrgName());
            }
            // the last row has no divider line
            if (position == users.size() - 1) {
                viewHolder.lineView.setVisibility(View.GONE);
            } else {
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }
            // The pattern yields a four-digit year, a two-digit month and a two-digit day
            // separated by dots, then the hour and minute on a 24-hour clock.
            viewHolder.timeView.setText(TimeUtils.formatDateTimeWithPattern(btpUser.getBtpTime(), "yyyy.MM.dd HH:mm"));
            viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Avatars of anonymous posts do nothing on tap; otherwise the detail screen
                    // opens with the remark looked up for the current uid in orgId.
                    if (!btpUser.getBtpMsgDef().isAnonymous()) {
                        String remark = ApiManager.getUserRemarkInOrg(getMyUid(), orgId);
                        AppNavigator.openPersonDetail(BtpUserListActivity.this,
                                btpUser.getBtpUid(), PersonChatHistoryListDef.EnterType.ENTER_ORG,
                                orgId, remark, "");

                    }

                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    List<ListMenuItem> listMenu = new ArrayList<>();
                    listMenu.add(new ListMenuItem("取消禁言", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            DialogUtil.showNormalTextDialog(BtpUserListActivity.this,
                                    "温馨提示", "您确定对该用户取消禁言？取消禁言后，他可以在" +
                                            "本组织发起消息和评论，可以在本组织修改自己的备注名",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Uses the organization id stored on the banned user,
                                            // not the activity's orgId; the result comes back as a
                                            // WB_CANCEL_BANNED_TO_POST_BY_NOTICE_COMMENT_API
                                            // event.
                                            OrgApi.cancelBannedToPostByNoticeComment(getMyUid(), btpUser.getOrgId(),
                                                    btpUser.getBtpUid());
                                        }
                                    });
                        }
                    }));
                    ListDialogs.showListDialog(BtpUserListActivity.this, btpUser.getBtpUserName(), listMenu);
                    // Returning true consumes the long press, so the row's plain click listener
                    // does not also open the detail screen.
                    return true;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BtpUserDetailActivity.start(BtpUserListActivity.this, btpUser);
                }
            });

            return view;
        }
    }



    /**
     * Callers pass the organization id under "org_id", the key loadIntent reads.
     */
    public static void start(Activity activity, String orgId) {
        Intent intent = new Intent(activity, BtpUserListActivity.class);
        intent.putExtra("org_id", orgId);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate means that coming back from the detail or person
        // screens refreshes the list.
        OrgApi.getOrgBannedToPostUsers(getMyUid(), orgId);
    }

    public void onEventMainThread(WbEvent e) {
        if (WbEvent.ActionType.WB_GET_ORG_BANNED_TO_POST_USERS_API == e.getAction()) {
            if (e.getCode() != 200) {
                // On failure the payload is shown as a toast, with an empty fallback text, and the
                // current list is kept.
                ToastUtils.showToastObjectWithFallback(this, e.getPayload(), "");
            } else {
                if (e.getPayload() != null) {
                    // The payload is cast unchecked and is assumed to be a list of BtpUserDef.
                    userList = (List<BtpUserDef>) e.getPayload();
                } else {
                    // A success with no payload empties the list, which makes the block below show
                    // the alert text.
                    userList.clear();
                }
                // setUsers is needed because userList may now be a different object from the one
                // the adapter holds.
                bannedAdapter.setUsers(userList);
                bannedAdapter.notifyDataSetChanged();
            }
        } else if (WbEvent.ActionType.WB_CANCEL_BANNED_TO_POST_BY_NOTICE_COMMENT_API == e.getAction()) {
            if (e.getCode() == 200) {
                // Only a successful lift reloads the list, but the payload is shown as a toast in
                // both cases.
                OrgApi.getOrgBannedToPostUsers(getMyUid(), orgId);
            }
            ToastUtils.showToastObject(this, e.getPayload());
        }

        // Runs for every WbEvent, including unrelated ones; until the first event arrives,
        // visibility is whatever the layout sets.
        if (userList != null && userList.size() > 0) {
            alertTextView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            alertTextView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }
}
