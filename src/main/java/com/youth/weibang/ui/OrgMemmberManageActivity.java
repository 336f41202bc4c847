/*
 * Shows the members of one organization in a list, opens a one-to-one chat when a row is tapped,
 * and opens a member action dialog on a long press. Intent extras are read first and cached
 * members are shown at once, with a waiting dialog if there are none. A background thread then
 * fetches the full list and hands it back to the UI thread, where it is sorted and given to the
 * adapter. The memberList field is shared by the loader thread, the row listeners and the adapter.
 * Bus events for sync, removal, remark and level changes trigger reloads. When the viewed org
 * differs from the origin org, the long-press dialog waits for a phone reply event.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.OneRowGridAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.dialog.OrgMemberDialog;
import com.youth.weibang.module.CacheManager;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.HorizontalListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OrgMemmberManageActivity extends BaseActivity{

    /**
     * Intent extra keys, written by start and read back in loadOrgData, together with the literal
     * "mOrgNamelist" key used for the name path.
     */
    public static String EXTRA_ORG_ID     = "org_id";
    public static String EXTRA_CUR_ORG     = "cur_org";
    private String TAG = OrgMemmberManageActivity.class.getSimpleName();
    private OrgManageItemAdapter adapter = null;
    /**
     * Organization the browsing began from; start compares it with orgId to set isCurrentOrg, and
     * it is stored with orgId in every browse record.
     */
    private String originOrgId = "";
    private String orgId = "";
    private ListView memberListView = null;
    /**
     * Replaced as a whole by each background fetch and read by position in the row listeners, so
     * it matches the rows only once refreshAdapter has passed it to the adapter.
     */
    private List<OrgUserListDefRelational> memberList = null;
    private OrgListDef orgDef = null;
    /**
     * Taken from MsgApiHelper.isOnlineStatusHidden and passed both to the member fetch and to
     * OrgApi.sortOrgUserList.
     */
    private boolean canManage = false;
    /**
     * True when start received equal origin and current ids; it decides whether the long-press
     * menu opens at once or waits for a phone request.
     */
    private boolean isCurrentOrg = false;
    private BaseActivity activity = this;
    /**
     * Created only by the dialog's call callback; once set, it receives every bus event this
     * screen handles.
     */
    private CallPaymentController chatHelper = null;
    private OrgUserListDefRelational.OrgUserLevels userLevel = null;
    /**
     * Set on each long press and cleared in onPause; showPhone acts only while it is set, so a
     * phone reply that arrives after the screen pauses is dropped.
     */
    private OrgMemberDialog memberDialog = null;
    /**
     * Names of the organization path from the origin downward; two or more entries turn on the
     * horizontal path bar and are joined into the chat title.
     */
    private ArrayList<String> orgNameList = new ArrayList<>();
    private HorizontalListView orgNameListView;
    private LinearLayout orgNameListLayout;
    public static String EXTRA_ORIGIN_ORG     = "origin_org";
    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_memmber_manager);
        // Registration that delivers onEventMainThread; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // Must run before initViews, because the adapter is built from memberList and the
        // listeners read orgNameList.
        loadOrgData();
        initViews();
    }
    private void loadOrgData(){

        originOrgId         = getIntent().getStringExtra(EXTRA_ORIGIN_ORG);
        orgId         = getIntent().getStringExtra(EXTRA_ORG_ID);
        isCurrentOrg  = getIntent().getBooleanExtra(EXTRA_CUR_ORG, false);
        orgNameList = getIntent().getStringArrayListExtra("mOrgNamelist");
        memberList           = new ArrayList<>();
        canManage      = MsgApiHelper.isOnlineStatusHidden(getApplicationContext());
        // If the current user is not recorded in this org, a server sync is requested; its
        // WB_SYNC_ORG_USER_LIST event with code 200 later triggers a reload.
        if(!OrgUserListDefRelational.isExistInOrg(getMyUid(), orgId)) {
            ApiManager.syncOrgUserList(orgId);
        }
        // Fills memberList from the cache so the list has content while the fetch runs.
        loadCachedMembers(orgId);
    }
    /**
     * 实现页面间跳转Intent的接口
     * @param activity activity
     * @param originOrgId  原始的组织id
     * @param orgId  当前组织Id
     */     
    public static void start(Activity activity, String originOrgId, String orgId, ArrayList<String> orgNameList) {
        // isCurrentOrg is derived here: origin "a" with org "a" gives true, origin "a" with org
        // "b" gives false, and TextUtils.equals also treats two nulls as equal.
        Intent intent = new Intent(activity, OrgMemmberManageActivity.class);
        intent.putExtra(EXTRA_ORIGIN_ORG, originOrgId);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        intent.putExtra(EXTRA_CUR_ORG, TextUtils.equals(originOrgId, orgId));
        intent.putStringArrayListExtra("mOrgNamelist", orgNameList);
        activity.startActivity(intent);
    }
    /**
     * A null reply, which the event handler passes on any non-200 code, does nothing; otherwise
     * the view is recorded as a browse and the dialog shows the returned phone.
     */
    private void showPhone(ResBodyGetLowerOrgUserPhone phone) {
        if(phone == null) {
            return;
        }
        if (memberDialog != null) {
            BrowseLowerOrgUserDef.save(BrowseLowerOrgUserDef.newDef(originOrgId, orgId, phone.getData().getToUid()));
            memberDialog.showPhoneMenu(phone.getData().getToPhone());
        }
    }
    private void loadCachedMembers(String orgId) {
        //加载数据
        Timber.i("loadCacheOrgUserList begin");
        // Falls back to a new CacheManager when the app has none; an empty orgId skips the lookup
        // and leaves memberList as the empty list set in loadOrgData.
        CacheManager cache = AppContext.getInstance().getCacheManager();
        if (cache == null) {
            cache = new CacheManager();
        }

        if (!TextUtils.isEmpty(orgId)) {
            if (cache.getOrgUserRelations().containsKey(orgId)) {
                memberList = (List<OrgUserListDefRelational>) cache.getOrgUserRelations().get(orgId);
            }
        }

        // Guards against the cache holding a null entry for this org.
        if (memberList == null) {
            memberList = new ArrayList<>();
        }

        // 如果未获得任何缓存数据，显示等待框
        if (memberList.size() <= 0) {
            // The dialog is hidden again in refreshAdapter once the fetch finishes.
            showWaittingDialog();
        }

        Timber.i("loadCacheOrgUserList end mContactsList size = " + memberList.size());
    }
    private void initViews() {
        setHeaderText("组织成员");
        showHeaderBackBtn(true);

        memberListView = (ListView) findViewById(R.id.org_memmber_manage_lv);

        // 试图与adapter关联
        adapter = new OrgManageItemAdapter(memberList, OrgMemmberManageActivity.this);
        memberListView.setAdapter(adapter);

        // Started after the adapter is attached, so refreshAdapter finds a non-null adapter when
        // it posts back.
        loadMembersAsync();
        /**
         * 点击成员发起新的单聊会话
         */
        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Position indexes memberList directly, which matches the rows because every
                // refresh hands memberList itself to setMembers.
                final OrgUserListDefRelational relational = memberList.get(position);


                String orgNamePath = "";
                // Joins the names with " > " and adds no separator after the last one; for example
                // ["A","B","C"] gives "A > B > C".
                for(int j = 0;j < orgNameList.size();j++){
                    orgNamePath  +=  j != orgNameList.size() - 1 ? orgNameList.get(j) + " > " : orgNameList.get(j);
                }

                // With fewer than two names, the joined path is replaced by the name of this org
                // alone.
                if(orgNameList.size() < 2){
                    orgNamePath = ApiManager.getOrgNameOrUnknown(orgId);
                }

                O2OSessionActivity1.startChat(OrgMemmberManageActivity.this, relational.getUid(),
                        PersonChatHistoryListDef.EnterType.ENTER_ORG, orgId, orgNamePath, "");
                BrowseLowerOrgUserDef.save(BrowseLowerOrgUserDef.newDef(originOrgId, orgId, relational.getUid()));
            }
        });

        memberListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                final OrgUserListDefRelational relational = memberList.get(position);
                // The dialog is kept in a field so showPhone can reach it when the phone reply
                // event arrives later.
                memberDialog = new OrgMemberDialog(activity, getMyUid(), relational);
                memberDialog.setCallback(new OrgMemberDialog.OrgMenuCallback() {
                    @Override
                    public void execute() {
                        // The call callback builds a CallPaymentController from the member's own
                        // org record and keeps it in chatHelper so it also receives later events.
                        OrgListDef def = OrgListDef.getDbOrgListDef(relational.getOrgId());
                        chatHelper = new CallPaymentController(OrgMemmberManageActivity.this,
                                def.getOrgId(),
                                def.getOrgName(),
                                PersonChatHistoryListDef.EnterType.ENTER_ORG);
                        chatHelper.startCall(relational.getUid(), "", "");
                    }
                });
                // In the origin org the menu opens at once with an empty phone; otherwise a phone
                // request is sent and the menu appears from showPhone when
                // SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC arrives.
                if (isCurrentOrg) {
                    memberDialog.showAllMenu("");
                } else {
                    //请求接口获取电话
                    ShareTopicSwaggerRequests.getLowerOrgUserPhone("", getMyUid(), getMyUid(), originOrgId, orgId, relational.getUid());
                }
                // Returning true consumes the long press, so the item click handler does not also
                // run.
                return true;
            }
        });
        // The path bar is built only for two or more names, matching the check inside
        // initOrgNameList.
        if(orgNameList.size() >= 2){
            initOrgNameList();
        }

    }
    private void initOrgNameList(){
        orgNameListView = (HorizontalListView)findViewById(R.id.hlist_orgname);
        orgNameListLayout = (LinearLayout)findViewById(R.id.org_namelist_rlly);
        if(orgNameList.size() > 1){
            orgNameListLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.hlist_orgname_line).setVisibility(View.VISIBLE);
            OneRowGridAdapter mAdapter = new OneRowGridAdapter(OrgMemmberManageActivity.this,orgNameList,2);
            orgNameListView.setAdapter(mAdapter);
            // Sums each item's natural width, since measure(0, 0) passes unspecified specs; for
            // example items 80 and 120 wide give a content width of 200 for the horizontal list.
            int totalWidth = 0;
            for(int i = 0;i<mAdapter.getCount();i++){
                View listItem = mAdapter.getView(i,null, orgNameListView);
                listItem.measure(0, 0);
                totalWidth += listItem.getMeasuredWidth();
            }
            orgNameListView.setContentWidth(totalWidth);
        }

    }
    /**
     * 在后台线程加载成员列表
     */
    private void loadMembersAsync() {
        Timber.i("loadDataSync begin");
        // Each call starts its own thread; when several reloads overlap, the last one to assign
        // memberList is what refreshAdapter sorts.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The result may be null or empty, which the check below allows for before the UI
                // refresh.
                memberList = OrgApi.getOrgUserContacts(orgId, 0, canManage);

                if(memberList != null && memberList.size() > 0) {
                    for(OrgUserListDefRelational r : memberList) {
                    }
                }


                // 通知主线程更新UI
                refreshAdapter();
            }
        }).start();
    }
    private void refreshAdapter() {
        Timber.i("loadDataSync end");
        // Hides the waiting dialog whether or not the adapter exists. It then sorts with OrgApi
        // first and groups by level second. Because the grouping keeps order within each level,
        // the OrgApi order survives inside each group.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideWaittingDialog();
                if (adapter != null) {
                    OrgApi.sortOrgUserList(memberList, canManage);
                      sortMembersByLevel();
                    adapter.setMembers(memberList);
                }
            }
        });
    }

    /**
     * 按Level对成员列表排序
     */
    private void sortMembersByLevel() {
        if(memberList == null) {
            return;
        }

        List<OrgUserListDefRelational> vipList = new ArrayList<>();
        List<OrgUserListDefRelational> xgList = new ArrayList<>();
        List<OrgUserListDefRelational> ptcyList = new ArrayList<>();
        List<OrgUserListDefRelational> zgList = new ArrayList<>();
        // Splits members into four groups in one pass, keeping their order. A member whose level
        // matches none of the four values lands in no group and is lost when the list is cleared.
        for(int i = 0; i < memberList.size(); i ++) {
            OrgUserListDefRelational member = memberList.get(i);
            if (member.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()) {
               vipList.add(member);
            } else if (member.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()) {
                xgList.add(member);
            } else if(member.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()){
                ptcyList.add(member);
            }else if(member.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue()){
                zgList.add(member);
            }
        }
        // Rebuilt in place in the order super admin, system manager, guest, other member; for
        // example levels [OTHER, SUPER, GUEST, SUPER] become [SUPER, SUPER, GUEST, OTHER].
        memberList.clear();
        memberList.addAll(zgList);
        memberList.addAll(xgList);
        memberList.addAll(vipList);
        memberList.addAll(ptcyList);
    }

    /**
     * Keeps its own reference to the list; setMembers swaps it and redraws, and getCount needs
     * that reference to be non-null.
     */
    private class OrgManageItemAdapter extends BaseAdapter {
        private List<OrgUserListDefRelational> members = null;
        private Activity activity = null;

        public OrgManageItemAdapter(List<OrgUserListDefRelational> members, Activity activity) {
            this.members = members;
            this.activity = activity;
        }

        public void setMembers(List<OrgUserListDefRelational> mList) {
            this.members = mList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are row positions, so they change whenever the list is re-sorted.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            final OrgUserListDefRelational relational = members.get(position);
            if (view == null) {
                holder = new ViewHolder();
                view = activity.getLayoutInflater().inflate(R.layout.org_memmber_manage_item, null);
                holder.avatarView = (SimpleDraweeView) view.findViewById(R.id.orgmemmber_manage_org_atatar);
                holder.nameView = (TextView) view.findViewById(R.id.orgmemmber_manage_org_name);
                holder.levelView = (TextView)view.findViewById(R.id.orgmemmber_manage_org_level);
                holder.oauthView = (TextView)view.findViewById(R.id.orgmemmber_manage_org_oauth_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Shows the level header only on the first row of each run of equal levels, relying on
            // the grouping; levels SUPER, SUPER, GUEST put headers on rows 0 and 2. The else
            // branch hides the header on recycled rows.
            if (position == 0 || relational.getOrgUserLevel() != members.get(position - 1).getOrgUserLevel()) {
                holder.levelView.setVisibility(View.VISIBLE);
                if(relational.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()){
                    holder.levelView.setText("VIP");
                }else if(relational.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()){
                    holder.levelView.setText("协管");
                }else if(relational.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()){
                    holder.levelView.setText("普通成员");
                }else if(relational.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue()){
                    holder.levelView.setText("主管");
                }
            } else {
                holder.levelView.setVisibility(View.GONE);
            }

            // A nonzero result is passed to the avatar loader as its online flag.
            int userOnlineStatus = MsgApiHelper.applyOnlineStatus(OrgMemmberManageActivity.this, relational.getStatus());

            FrescoImageLoader.loadUserAvatar(OrgMemmberManageActivity.this, holder.avatarView, relational.getAvatarThumbnailUrl(), userOnlineStatus != 0);

            // The displayed name is the member's remark in their org, as resolved by ApiManager.
            String remark = ApiManager.getUserRemarkInOrg(relational.getUid(), relational.getOrgId());
            holder.nameView.setText(remark);
            // Both branches set visibility because rows are recycled; the label shows only for
            // members whose isAgree is false.
            if (!relational.isAgree()) {
                holder.oauthView.setVisibility(View.VISIBLE);
            } else {
                holder.oauthView.setVisibility(View.GONE);
            }
            /*****
             * 单击头像查看个人主页
             */
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String orgName = ApiManager.getOrgNameOrUnknown(orgId);
                    AppNavigator.openPersonDetail(OrgMemmberManageActivity.this, relational.getUid(), PersonChatHistoryListDef.EnterType.ENTER_ORG, orgId, orgName, "");
                    BrowseLowerOrgUserDef.save(BrowseLowerOrgUserDef.newDef(originOrgId, orgId, relational.getUid()));
                }
            });
            return view;
        }

        class ViewHolder {
            SimpleDraweeView avatarView;
            TextView nameView;
            TextView levelView;
            TextView oauthView;  //成员未同意时显示
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WbEvent event) {
        // 如果activity不在前台，则不处理消息
        if (!TextUtils.equals(AppContext.currentActivityKey, TAG)) {
            return;
        }

        // Forwarded before any action filtering, so the call controller sees every event that
        // passes the foreground check.
        if(chatHelper != null) {
            chatHelper.onEvent(event);
        }

        // Only a successful sync reloads; other codes are ignored.
        if (WbEvent.ActionType.WB_SYNC_ORG_USER_LIST == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            loadMembersAsync();

        } else if (WbEvent.ActionType.WB_KICK_ORG_USER == event.getAction()) {
            // Code 200 reloads and code 1 shows a failure toast; any other code is ignored.
            if(event.getCode() == 200) {
                loadMembersAsync();
            } else if(event.getCode() == 1) {
                ToastUtils.showToastText(this, "移除组织成员失败");
            }

        } else if(WbEvent.ActionType.WB_SET_ORG_USER_REMARK == event.getAction()) {
            int code = event.getCode();
            if(code != 200) {
                // The toast text comes from the event key, with the given Chinese text used as the
                // fallback.
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "更新备注失败");
            } else {
                loadMembersAsync();
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "更新备注成功");
            }

        } else if(WbEvent.ActionType.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC == event.getAction()) {
            int code = event.getCode();
            ResBodyGetLowerOrgUserPhone phone = null;
            // A non-200 code leaves phone null, so showPhone does nothing; a 200 reply with no
            // payload returns before showPhone.
            if (code != 200) {
            } else if (event.getPayload() == null) return;
            else {
                phone = (ResBodyGetLowerOrgUserPhone) event.getPayload();
            }
            showPhone(phone);
        } else if(WbEvent.ActionType.WB_TRANSFER_USER_AUTHORITY_IN_ORG == event.getAction() || WbEvent.ActionType.WB_SET_ORG_USER_LEVEL == event.getAction()) {
            int code = event.getCode();
            // Only code 200 triggers a reload after a transfer or level change.
            if (code == 1) {
            } else if (code == 200) loadMembersAsync();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the dialog here means a later phone reply finds no dialog and is ignored.
        memberDialog = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.getInstance().setStatus(0);
    }
}
