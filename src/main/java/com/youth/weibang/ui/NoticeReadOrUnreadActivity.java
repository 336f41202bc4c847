/*
 * Shows which members of an organization have read, not read, replied to and not replied to one
 * notice, and lets the user pick members on each page and message them in the app or by SMS. On
 * create it fires two requests and builds the pager with empty lists. The member list arrives as
 * an event, is split into the four lists, and the pager is rebuilt so every page shows its members
 * and count. Send buttons open an input dialog. In-app sends go out at once, while SMS first
 * fetches deduction info, may ask for payment confirmation, and only then sends with the returned
 * order id.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 通知已读未读人员页面
 */
public class NoticeReadOrUnreadActivity extends BaseActivity {

    private static final String TAG = "NoticeReadOrUnreadActivity";

    /**
     * Pager holding the read and unread pages, plus the replied and unreplied pages unless the
     * notice is of a share type.
     */
    public ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicator underlineIndicator;
    private ListView readListView;
    private ListView unreadListView;
    private ListView repliedListView;
    private ListView unrepliedListView;
    private ListViewAdapter readAdapter;
    private ListViewAdapter unreadAdapter;
    private ListViewAdapter repliedAdapter;
    private ListViewAdapter unrepliedAdapter;

    /**
     * Each member object from the load event goes into exactly one of read or unread and exactly
     * one of replied or unreplied. So every object sits in two of these lists, and its isChecked
     * flag is shared between those two pages.
     */
    private List<OrgUserListDefRelational> readUsers;
    private List<OrgUserListDefRelational> unreadUsers;
    private List<OrgUserListDefRelational> repliedUsers;
    private List<OrgUserListDefRelational> unrepliedUsers;

    /**
     * Filled from the intent extras written by start(); originalOrgId, not orgId, is the one used
     * for sending, accounts and profile navigation.
     */
    private String orgId;
    private String noticeId;
    private int noticeBoardType;
    private String originalOrgId;
    private String orgName;

    /**
     * Per-page "select all" boxes; they must be found before the page setup methods run, since
     * those attach listeners to them directly.
     */
    private PrintCheck readCheck;
    private PrintCheck unreadCheck;
    private PrintCheck repliedCheck;
    private PrintCheck unrepliedCheck;

    /**
     * Labels showing "全选(n)" with the page's member count at the time the page was set up.
     */
    private TextView readAllCheckText;
    private TextView unreadAllCheckText;
    private TextView repliedAllCheckText;
    private TextView unrepliedAllCheckText;


    /**
     * Lists are created before any view work because the adapters built in initViewPager hold
     * references to them. The two API calls are asynchronous; the member list comes back through
     * onEventMainThread, and the account info is later read from the local store in
     * handleSmsDeduct.
     */
    private void initData() {
        readUsers = new ArrayList<OrgUserListDefRelational>();
        unreadUsers = new ArrayList<OrgUserListDefRelational>();
        repliedUsers = new ArrayList<OrgUserListDefRelational>();
        unrepliedUsers = new ArrayList<OrgUserListDefRelational>();

        // Keys must match those written in start(); a missing noticeBoardType defaults to 0.
        orgName = getIntent().getStringExtra("orgName");
        orgId = getIntent().getStringExtra("orgId");
        noticeId = getIntent().getStringExtra("noticeId");
        originalOrgId = getIntent().getStringExtra("originalOrgId");
        noticeBoardType = getIntent().getIntExtra("noticeBoardType", 0);

        ApiManager.getOrgUsersByNoticeRead(orgId, noticeId);
        PaymentApi.getOrgAccountInfo(getMyUid(), originalOrgId);
    }


    /**
     * Extra keys here are the ones initData reads back, so a rename must happen in both places.
     */
    public static void start(Activity activity, String orgId, String noticeId, String orgName, String originalOrgId, int noticeBoardType) {
        Intent intent = new Intent(activity, NoticeReadOrUnreadActivity.class);
        intent.putExtra("orgId", orgId);
        intent.putExtra("noticeId", noticeId);
        intent.putExtra("orgName", orgName);
        intent.putExtra("originalOrgId",originalOrgId);
        intent.putExtra("noticeBoardType",noticeBoardType);
        activity.startActivity(intent);
    }

    /**
     * Returns the class tag constant as this screen's key.
     */
    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_read_unread_layout);

        // Registered before initData sends its requests, so the reply events have a subscriber;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        initData();
        initHeader();
        initViewPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wires one page built from the shared item layout, so every view lookup is scoped to this
     * page. The checkbox toggles isChecked on every read user and redraws the list. Because these
     * objects are shared with the replied or unreplied lists, those pages also change state.
     */
    private void setupReadPage(View page) {
        readCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(readUsers, readCheck.isChecked());
                readAdapter.notifyDataSetChanged();
            }
        });

        readAllCheckText = (TextView) page.findViewById(R.id.notice_read_static_vp_item_allcheck_tv);
        // On the first build the lists are still empty, so this reads "全选(0)"; after the load
        // event rebuilds the pager, 12 read members would give "全选(12)".
        readAllCheckText.setText("全选("+readUsers.size()+")");
        TextView wbBtn = (TextView) page.findViewById(R.id.notice_read_static_vp_item_weibang_btn);
        TextView smsBtn = (TextView) page.findViewById(R.id.notice_read_static_vp_item_sms_btn);
        wbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid list is taken at click time and captured as final, so checks changed
                // while the dialog is open do not alter who receives the message.
                final List<String> checkedUids = getCheckedUids(readUsers);

                if (checkedUids.size() == 0) {
                    ToastUtils.showToastText(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                    return;
                }

                // In-app notice goes straight to the server; the result returns as a system-notify
                // event handled in onEventMainThread.
                showSendDialog("发送应用内通知", "到\"已读成员\"分组共" + checkedUids.size() + "人", false, new OnSendListener() {
                    @Override
                    public void onSend(String text, boolean isAllChecked) {
                        OrgApi.sendNoticeReadStatisticsSystemNotify(getMyUid(), originalOrgId, checkedUids, text);
                    }
                });
            }
        });
        smsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final List<String> checkedUids = getCheckedUids(readUsers);

                if (checkedUids.size() == 0) {
                    ToastUtils.showToastText(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                    return;
                }

                showSendDialog("发送短信通知", "到\"已读成员\"分组共" + checkedUids.size() + "人", true, new OnSendListener() {
                    @Override
                    public void onSend(String text, boolean isAllChecked) {
                        // The user's remark in the organization is passed as the SMS signature.
                        // This call only requests deduction info with the fixed value 9; the
                        // actual send happens after the reply event, through handleSmsDeduct and
                        // sendNoticeMsg.
                        String messageSign = OrgApi.getOrgUserRemark(getMyUid(), originalOrgId);
                        OrgApi.getSmsDeductInfo(getMyUid(), originalOrgId, noticeId,
                                9,
                                text, orgName, messageSign, isAllChecked, checkedUids);
                    }
                });
            }
        });
    }

    /**
     * Same wiring as the read page, bound to the unread list, its adapter and its select-all box.
     */
    private void setupUnreadPage(View page) {
        unreadCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(unreadUsers, unreadCheck.isChecked());
                unreadAdapter.notifyDataSetChanged();
            }
        });

        unreadAllCheckText = (TextView) page.findViewById(R.id.notice_read_static_vp_item_allcheck_tv);
        unreadAllCheckText.setText("全选("+unreadUsers.size()+")");
        TextView wbBtn = (TextView) page.findViewById(R.id.notice_read_static_vp_item_weibang_btn);
        TextView smsBtn = (TextView) page.findViewById(R.id.notice_read_static_vp_item_sms_btn);
        wbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty selection stops with a toast before any dialog opens.
                final List<String> checkedUids = getCheckedUids(unreadUsers);

                if (checkedUids.size() == 0) {
                    ToastUtils.showToastText(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                    return;
                }

                showSendDialog("发送应用内通知", "到\"未读成员\"分组共" + checkedUids.size() + "人", false, new OnSendListener() {
                    @Override
                    public void onSend(String text, boolean isAllChecked) {
                        OrgApi.sendNoticeReadStatisticsSystemNotify(getMyUid(), originalOrgId, checkedUids, text);
                    }
                });
            }
        });
        smsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> checkedUids = getCheckedUids(unreadUsers);

                if (checkedUids.size() == 0) {
                    ToastUtils.showToastText(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                    return;
                }

                showSendDialog("发送短信通知", "到\"未读成员\"分组共" + checkedUids.size() + "人", true, new OnSendListener() {
                    @Override
                    public void onSend(String text, boolean isAllChecked) {
                        // SMS path identical to the read page; the dialog's "all" checkbox state
                        // is forwarded as isAllChecked.
                        String messageSign = OrgApi.getOrgUserRemark(getMyUid(), originalOrgId);
                        OrgApi.getSmsDeductInfo(getMyUid(), originalOrgId, noticeId,
                                9,
                                text, orgName, messageSign, isAllChecked, checkedUids);
                    }
                });
            }
        });
    }

    /**
     * Same wiring for the replied page; only the in-app dialog title differs from the other pages.
     */
    private void setupRepliedPage(View page) {
        repliedCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(repliedUsers, repliedCheck.isChecked());
                repliedAdapter.notifyDataSetChanged();
            }
        });

        repliedAllCheckText = (TextView) page.findViewById(R.id.notice_read_static_vp_item_allcheck_tv);
        repliedAllCheckText.setText("全选("+repliedUsers.size()+")");
        TextView wbBtn = (TextView) page.findViewById(R.id.notice_read_static_vp_item_weibang_btn);
        TextView smsBtn = (TextView) page.findViewById(R.id.notice_read_static_vp_item_sms_btn);
        wbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> checkedUids = getCheckedUids(repliedUsers);

                if (checkedUids.size() == 0) {
                    ToastUtils.showToastText(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                    return;
                }

                // In-app send uses the same system-notify call as the other pages, with the
                // replied selection.
                showSendDialog("发送星桥学堂通知", "到\"回复成员\"分组共" + checkedUids.size() + "人", false, new OnSendListener() {
                    @Override
                    public void onSend(String text, boolean isAllChecked) {
                        OrgApi.sendNoticeReadStatisticsSystemNotify(getMyUid(), originalOrgId, checkedUids, text);
                    }
                });
            }
        });
        smsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> checkedUids = getCheckedUids(repliedUsers);

                if (checkedUids.size() == 0) {
                    ToastUtils.showToastText(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                    return;
                }

                showSendDialog("发送短信通知", "到\"回复成员\"分组共" + checkedUids.size() + "人", true, new OnSendListener() {
                    @Override
                    public void onSend(String text, boolean isAllChecked) {
                        String messageSign = OrgApi.getOrgUserRemark(getMyUid(), originalOrgId);
                        OrgApi.getSmsDeductInfo(getMyUid(), originalOrgId, noticeId,
                                9,
                                text, orgName, messageSign, isAllChecked, checkedUids);
                    }
                });
            }
        });
    }

    /**
     * Same wiring for the unreplied page; its select-all refresh calls notifyDataSetInvalidated on
     * the adapter instead of notifyDataSetChanged.
     */
    private void setupUnrepliedPage(View page) {
        unrepliedCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllChecked(unrepliedUsers, unrepliedCheck.isChecked());
                unrepliedAdapter.notifyDataSetInvalidated();
            }
        });

        unrepliedAllCheckText = (TextView) page.findViewById(R.id.notice_read_static_vp_item_allcheck_tv);
        unrepliedAllCheckText.setText("全选("+unrepliedUsers.size()+")");
        TextView wbBtn = (TextView) page.findViewById(R.id.notice_read_static_vp_item_weibang_btn);
        TextView smsBtn = (TextView) page.findViewById(R.id.notice_read_static_vp_item_sms_btn);
        wbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked uids come from the unreplied list, which may include users also checked
                // on the read or unread page.
                final List<String> checkedUids = getCheckedUids(unrepliedUsers);

                if (checkedUids.size() == 0) {
                    ToastUtils.showToastText(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                    return;
                }

                showSendDialog("发送应用内通知", "到\"未回复成员\"分组共" + checkedUids.size() + "人", false, new OnSendListener() {
                    @Override
                    public void onSend(String text, boolean isAllChecked) {
                        OrgApi.sendNoticeReadStatisticsSystemNotify(getMyUid(), originalOrgId, checkedUids, text);
                    }
                });
            }
        });
        smsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> checkedUids = getCheckedUids(unrepliedUsers);

                if (checkedUids.size() == 0) {
                    ToastUtils.showToastText(NoticeReadOrUnreadActivity.this, "请选择发送对象");
                    return;
                }

                showSendDialog("发送短信通知", "到\"未回复成员\"分组共" + checkedUids.size() + "人", true, new OnSendListener() {
                    @Override
                    public void onSend(String text, boolean isAllChecked) {
                        String messageSign = OrgApi.getOrgUserRemark(getMyUid(), originalOrgId);
                        OrgApi.getSmsDeductInfo(getMyUid(), originalOrgId, noticeId,
                                9,
                                text, orgName, messageSign, isAllChecked, checkedUids);
                    }
                });
            }
        });
    }

    /**
     * Final step of the SMS flow: sends using the order id returned by the deduction-info reply;
     * the outcome arrives as the SMS-notify event.
     */
    private void sendNoticeMsg(String orderId) {
        OrgApi.sendNoticeReadStatisticsSms(getMyUid(), originalOrgId, orderId);
    }


    /**
     * Adapter for one member list; rows show avatar, display name and a checkbox bound to each
     * member's isChecked flag.
     */
    private class ListViewAdapter extends BaseAdapter {

        private List<OrgUserListDefRelational> users = null;
        private Activity activity;

        /**
         * Notified after a row checkbox is clicked so the page can recompute its select-all box.
         */
        private OnCheckedListener l;

        public ListViewAdapter(List<OrgUserListDefRelational> users, Activity activity) {
            this.users = users;
            this.activity = activity;
        }

        public void setListener(OnCheckedListener l) {
            this.l = l;
        }
        /**
         * Replaces the list reference only and does not notify the view; callers rebuild the pager
         * afterwards.
         */
        public void setUsers(List<OrgUserListDefRelational> users) {
            this.users = users;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * View-holder reuse. Listeners are re-attached on every call so a recycled row always acts
         * on the member now at this position, not the one it showed before.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final OrgUserListDefRelational ou = this.users.get(position);

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.user_list_item_enble_check, null);
                holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.user_list_item_avatar);
                holder.nameText = (TextView) convertView.findViewById(R.id.user_list_item_tv);
                holder.checkBox = (PrintCheck) convertView.findViewById(R.id.user_list_item_cb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Last argument is true whenever the member's status is nonzero.
            FrescoImageLoader.loadUserAvatar(
                    NoticeReadOrUnreadActivity.this,
                    holder.avatarView,
                    ou.getAvatarThumbnailUrl(),
                    ou.getStatus() != 0);

            // Organization remark wins when non-empty; with remark "" and nickname "Li", the row
            // shows "Li".
            String orgDisplayNmae = ou.getOrgRemark();
            String displayName = TextUtils.isEmpty(orgDisplayNmae) ? ou.getNickname() : orgDisplayNmae;
            holder.nameText.setText(displayName);
            // Checkbox state is restored from the model each time, because recycled rows would
            // otherwise keep a previous member's state.
            holder.checkBox.setChecked(ou.isChecked);

            // Tapping the avatar opens the member's profile in the context of originalOrgId.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ou != null) {
                        String orgName = ApiManager.getOrgNameOrUnknown(originalOrgId);
                        AppNavigator.openPersonDetail(NoticeReadOrUnreadActivity.this, ou.getUid(),
                                PersonChatHistoryListDef.EnterType.ENTER_ORG, originalOrgId, orgName,"");
                    }
                }
            });

            final ViewHolder finalHolder = holder;
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the box state back into the shared member object, then lets the page
                    // update its select-all box.
                    ou.isChecked = finalHolder.checkBox.isChecked();
                    if (l != null)
                        l.onCheckedChanged(finalHolder.checkBox.isChecked());
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView nameText;
            PrintCheck checkBox;
            SimpleDraweeView avatarView;
        }
    }

    /**
     * Null list is ignored; otherwise every member gets the given flag.
     */
    private void setAllChecked(List<OrgUserListDefRelational> users, boolean isChecked) {
        if (users != null)
            for (OrgUserListDefRelational ou : users)
                ou.isChecked = isChecked;
    }

    /**
     * Returns false for null or empty lists, so an empty page's select-all box is cleared by any
     * recompute. One unchecked member is enough to return false.
     */
    private boolean isAllChecked(List<OrgUserListDefRelational> users) {
        if (users != null && users.size() > 0) {
            for (OrgUserListDefRelational ou : users) {
                if (!ou.isChecked)
                    return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Returns a new list in list order; null input gives an empty list, which callers treat as
     * "nothing selected".
     */
    private List<String> getCheckedUids(List<OrgUserListDefRelational> users) {
        List<String> uids = new ArrayList<String>();

        if (users == null)
            return uids;

        for (OrgUserListDefRelational ou : users) {
            if (ou.isChecked)
                uids.add(ou.getUid());
        }

        return uids;
    }

    private interface OnCheckedListener {
        void onCheckedChanged(boolean isChecked);
    }

    /**
     * Header title is the organization name from the intent.
     */
    private void initHeader() {
        showHeaderBackBtn(true);
        setHeaderText(orgName);
    }

    /**
     * Builds all pages from scratch. It runs once in onCreate with empty lists and again after the
     * member list loads, so it must stay callable more than once. Setup methods run before the
     * list views are bound, and adapters are created afterwards around the current lists.
     */
    private void initViewPager() {
        Vector<View> pages = new Vector<View>();

        LayoutInflater inflater = LayoutInflater.from(this);

        // The same layout is inflated four times, so identical ids exist in each page and every
        // lookup must go through its own page view.
        View readPage = inflater.inflate(R.layout.notice_read_static_vp_item, null);
        View unreadPage = inflater.inflate(R.layout.notice_read_static_vp_item, null);
        View repliedPage = inflater.inflate(R.layout.notice_read_static_vp_item, null);
        View unrepliedPage = inflater.inflate(R.layout.notice_read_static_vp_item, null);

        readCheck = (PrintCheck) readPage.findViewById(R.id.notice_read_static_vp_item_cb);
        unreadCheck = (PrintCheck) unreadPage.findViewById(R.id.notice_read_static_vp_item_cb);
        repliedCheck = (PrintCheck) repliedPage.findViewById(R.id.notice_read_static_vp_item_cb);
        unrepliedCheck = (PrintCheck) unrepliedPage.findViewById(R.id.notice_read_static_vp_item_cb);

        setupReadPage(readPage);
        setupUnreadPage(unreadPage);
        setupRepliedPage(repliedPage);
        setupUnrepliedPage(unrepliedPage);

        readListView = (ListView) readPage.findViewById(R.id.notice_read_static_vp_item_listview);
        unreadListView = (ListView) unreadPage.findViewById(R.id.notice_read_static_vp_item_listview);
        repliedListView = (ListView) repliedPage.findViewById(R.id.notice_read_static_vp_item_listview);
        unrepliedListView = (ListView) unrepliedPage.findViewById(R.id.notice_read_static_vp_item_listview);

        readListView.setDivider(ContextCompat.getDrawable(this, R.drawable.list_divider));
        readListView.setDividerHeight(DensityUtils.dip2px(0.6f, this));

        unreadListView.setDivider(ContextCompat.getDrawable(this, R.drawable.list_divider));
        unreadListView.setDividerHeight(DensityUtils.dip2px(0.6f, this));

        repliedListView.setDivider(ContextCompat.getDrawable(this, R.drawable.list_divider));
        repliedListView.setDividerHeight(DensityUtils.dip2px(0.6f, this));

        unrepliedListView.setDivider(ContextCompat.getDrawable(this, R.drawable.list_divider));
        unrepliedListView.setDividerHeight(DensityUtils.dip2px(0.6f, this));

        // Read and unread pages are always added; the tag set on each added page is its label.
        pages.add(readPage);
        readPage.setTag("已读成员");
        pages.add(unreadPage);
        unreadPage.setTag("未读成员");
        // shared notices have no reply pages
        if(noticeBoardType != MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() && noticeBoardType != MessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode()){
            pages.add(repliedPage);
            repliedPage.setTag("回复成员");
            pages.add(unrepliedPage);
            unrepliedPage.setTag("未回复成员");
        }
        // Adapters for the replied and unreplied lists are built even when those pages are left
        // out, so code touching them needs no null checks.
        readAdapter = new ListViewAdapter(readUsers, this);
        unreadAdapter = new ListViewAdapter(unreadUsers, this);
        repliedAdapter = new ListViewAdapter(repliedUsers, this);
        unrepliedAdapter = new ListViewAdapter(unrepliedUsers, this);

        // Row clicks recompute the page's select-all box: checking the last unchecked row checks
        // it, and unchecking any row clears it.
        readAdapter.setListener(new OnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                readCheck.setChecked(isAllChecked(readUsers));
            }
        });
        unreadAdapter.setListener(new OnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                unreadCheck.setChecked(isAllChecked(unreadUsers));
            }
        });
        repliedAdapter.setListener(new OnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                repliedCheck.setChecked(isAllChecked(repliedUsers));
            }
        });
        unrepliedAdapter.setListener(new OnCheckedListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                unrepliedCheck.setChecked(isAllChecked(unrepliedUsers));
            }
        });

        readListView.setAdapter(readAdapter);
        unreadListView.setAdapter(unreadAdapter);
        repliedListView.setAdapter(repliedAdapter);
        unrepliedListView.setAdapter(unrepliedAdapter);

        // Offscreen limit equals the page count (2 or 4), so the pager keeps every page alive and
        // swiping never rebuilds a list or loses its selections.
        ViewPagerAdapter vp = new ViewPagerAdapter(pages);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(vp);
        tabIndicator = (TabPageIndicator) findViewById(R.id.view_pager_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);

        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(underlineIndicator);
        tabIndicator.notifyDataSetChanged();

        // Underline indicator is attached to the same pager; its page listener forwards selections
        // to the tab indicator to keep both in step.
        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.view_pager_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each rebuild returns to the first page, the read list.
        viewPager.setCurrentItem(0);
    }

    /**
     * All results come through here on the main thread. Every action other than the member-list
     * load is handled in the first branch and returns early, so only the load reaches the
     * code-based switch below.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_ORG_USERS_BY_NOTICE_READ != event.getAction()) {
            if(WbEvent.ActionType.WB_SEND_NOTICE_READ_STATISTICS_SYSTEM_NOTIFY_API == event.getAction()){
                // Success shows a fixed message unless the event key supplies text; failures show
                // whatever the key provides.
                if(event.getCode() == 200){
                    ToastUtils.showToastObjectWithFallback(NoticeReadOrUnreadActivity.this, event.getKey(), "通知发送成功");
                }else{
                    ToastUtils.showToastObjectWithFallback(NoticeReadOrUnreadActivity.this, event.getKey(), "");
                }
            }else if(WbEvent.ActionType.WB_SEND_NOTICE_READ_STATISTICS_SMS_NOTIFY_API == event.getAction()){
                int code = event.getCode();
                if(code == 200){
                    ToastUtils.showToastObjectWithFallback(NoticeReadOrUnreadActivity.this, event.getKey(), "已发送短信通知");
                }else if(code == 73102){
                    showRechargeDialog();
                }else{
                    ToastUtils.showToastObjectWithFallback(NoticeReadOrUnreadActivity.this, event.getKey(), "");
                }
            }else if(WbEvent.ActionType.WB_GET_SMS_DEDUCT_INFO_API == event.getAction()){
                if(event.getCode() == 200){
                    // Deduction info arrives as ContentValues and continues the SMS flow in
                    // handleSmsDeduct.
                    if(event.getPayload() != null){
                        ContentValues values = (ContentValues)event.getPayload();
                        handleSmsDeduct(values);
                    }
                }else{
                    ToastUtils.showToastObjectWithFallback(NoticeReadOrUnreadActivity.this, event.getKey(), "");
                }
            }
            return;

        }

        // Only code 200 fills the lists; any other code leaves the pages empty.
        switch (event.getCode()) {
            case 200:
                if (event != null) {
                    List<OrgUserListDefRelational> userRelas = (List<OrgUserListDefRelational>) event.getPayload();

                    // Each member is split twice. For example, one who read but did not reply goes
                    // into readUsers and unrepliedUsers, and so appears on two pages sharing one
                    // check state.
                    for (OrgUserListDefRelational rela : userRelas) {
                        if (rela.isHadReadNotice()) {
                            readUsers.add(rela);
                        } else {
                            unreadUsers.add(rela);
                        }

                        if (rela.isReplyNotice()) {
                            repliedUsers.add(rela);
                        } else {
                            unrepliedUsers.add(rela);
                        }
                    }

                    // Adapters get the same list objects back; initViewPager then rebuilds the
                    // pages so the labels show the new counts.
                    readAdapter.setUsers(readUsers);
                    unreadAdapter.setUsers(unreadUsers);
                    repliedAdapter.setUsers(repliedUsers);
                    unrepliedAdapter.setUsers(unrepliedUsers);
                    initViewPager();

                }
        }

    }

    /**
     * Reads the server's SMS cost figures and decides whether the send needs confirmation. Balance
     * comes from the locally stored organization account and falls back to "0" when none is
     * stored.
     */
    private void handleSmsDeduct(ContentValues values){
        final String receiveCount = values.getAsString("receive_sms_user_count");
        String sendCount = values.getAsString("send_sms_count");
        String deductRate = values.getAsString("deduct_money");
        final String orderId = values.getAsString("order_id");
        boolean isCharge = values.getAsBoolean("is_charge");
        AccountInfoDef accountDef = AccountInfoDef.getDbAccountInfoDef(originalOrgId, AccountInfoDef.AccountType.ORG);
        String banlance = "0";
        if (accountDef != null){
            banlance = accountDef.getAccountBalance();
        }

        // Charged sends go through a payment confirmation dialog and only send on confirm;
        // uncharged sends go out at once. In both paths a receive count of "0" (trimmed, so " 0"
        // counts) sends nothing and shows no message.
        if(isCharge){
            DialogUtil.showPayConfirmDialog(this,receiveCount,sendCount,deductRate,
                    OrgApi.getOrgName(originalOrgId),banlance,"确定发送通知？",new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            if(!TextUtils.equals("0",receiveCount.trim())) {
                                sendNoticeMsg(orderId);
                            }
                        }
                    });
        }else{
            if(!TextUtils.equals("0",receiveCount.trim())) {
                sendNoticeMsg(orderId);
            }
        }
    }

    /**
     * Opens the balance dialog for originalOrgId using the ordinal of the ORG account type.
     */
    private void showRechargeDialog() {
        DialogUtil.showInsufficientBalanceDialog(NoticeReadOrUnreadActivity.this,originalOrgId, AccountInfoDef.AccountType.ORG.ordinal());
    }

    /**
     * Builds the message input dialog shared by every send button. The text is capped at 140
     * characters. For SMS, two mutually exclusive options are shown, and the "all" option's state
     * is passed to the listener as its second argument. Confirming with empty text keeps the
     * dialog open.
     */
    private void showSendDialog(String title, String msg, boolean isSms, final OnSendListener l) {
        final com.youth.weibang.dialog.CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.input_dlg_with_title_layout);
        TextView titleText = (TextView) window.findViewById(R.id.input_dlg_title_tv);
        TextView remarkText = (TextView) window.findViewById(R.id.input_dlg_remark_tv);
        final EditText nicknameEt = (EditText) window.findViewById(R.id.input_dlg_et);

        // Length filter stops input at 140 characters; the watcher below only toasts once that cap
        // is reached.
        nicknameEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});

        nicknameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(nicknameEt.getText().toString()) && nicknameEt.getText().toString().length() >= 140) {
                    ToastUtils.showToastText(NoticeReadOrUnreadActivity.this,"确认内容最多输入140个字");
                }
            }
        });
        final View offLvArea = window.findViewById(R.id.input_dlg_offline_send_layout);
        final View allLvArea = window.findViewById(R.id.input_dlg_all_send_layout);
        final CheckBox offLv = (CheckBox) window.findViewById(R.id.input_dlg_offline_send_msg);
        final CheckBox allLv = (CheckBox) window.findViewById(R.id.input_dlg_all_send_msg);

        // Tapping either option area checks its own box and clears the other, so the pair acts
        // like radio buttons.
        if (isSms) {
            offLvArea.setVisibility(View.VISIBLE);
            allLvArea.setVisibility(View.VISIBLE);

            offLvArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    offLv.setChecked(true);
                    allLv.setChecked(false);
                }
            });

            allLvArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    offLv.setChecked(false);
                    allLv.setChecked(true);
                }
            });
        }

        titleText.setText(title);
        titleText.setText(TextUtils.isEmpty(title) ? "发送通知" : title);
        remarkText.setText(msg);
        View sureBtn = window.findViewById(R.id.input_dlg_sure_btn);
        View cancelBTn = window.findViewById(R.id.input_dlg_cancel_btn);

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input keeps the dialog open and shows a toast.
                if (TextUtils.isEmpty(nicknameEt.getText().toString())) {
                    ToastUtils.showToastText(NoticeReadOrUnreadActivity.this, "请输入内容");
                    return;
                }

                // Keyboard is hidden and the dialog dismissed before the listener runs, so a slow
                // send call does not leave the dialog on screen.
                AppNavigator.hideSoftInput(NoticeReadOrUnreadActivity.this, nicknameEt.getWindowToken());
                dialog.dismiss();

                if (l != null)
                    l.onSend(nicknameEt.getText().toString(), allLv.isChecked());
            }
        });
        cancelBTn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.hideSoftInput(NoticeReadOrUnreadActivity.this, nicknameEt.getWindowToken());
                dialog.dismiss();
            }
        });
    }

    /**
     * Receives the entered text and whether the dialog's "all" option was checked; the in-app send
     * paths ignore the flag.
     */
    private interface OnSendListener {
        void onSend(String text, boolean isAll);
    }


}
