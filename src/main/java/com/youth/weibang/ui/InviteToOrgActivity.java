/*
 * Lists the organizations into which the current user may add another user, given by the nickname
 * and id from the launching intent, and sends the add request for the one picked. onCreate
 * registers with EventBus, reads the extras, builds and sorts the org list, then shows it or an
 * empty notice. A row tap marks that org as the selection and asks for confirmation; confirming
 * calls OrgApi.addOrgUsersByUidWithRemark and shows a waiting dialog. The WB_ADD_ORG_USERS event
 * closes the dialog and the screen and toasts the result.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.TopSeqDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 邀请用户到组织
 */

public class InviteToOrgActivity extends BaseActivity {

    private static final String TAG = "InviteToOrgActivity";

    public static String orgListKey = "org_list";
    public static String nickNameKey = "nick_name";
    public static String optIdKey = "opt_id";

    private List<OrgListDef> orgList;

    private String nickName = "";
    /**
     * Id of the user being added; if it is missing or empty, row taps do nothing.
     */
    private String optId = "";

    private ListView listView;
    private TextView alertTextView;

    /**
     * Org id of the row last tapped; getView checks only rows whose org id equals it.
     */
    private String selectedOrgId = "";

    private MyOrgAdapter adapter;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);
        EventBus.getDefault().register(this);
        // initData must precede initView, because the adapter and the empty-state check read
        // orgList, and loadOrgList reads optId.
        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        this.showHeaderBackBtn(true);
        this.setHeaderText("添加到组织");

        listView = (ListView) findViewById(R.id.list_view);

        adapter = new MyOrgAdapter(orgList);
        listView.setAdapter(adapter);

        alertTextView = (TextView) findViewById(R.id.alert_textview);
        if (orgList != null && orgList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            alertTextView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            alertTextView.setVisibility(View.VISIBLE);
            alertTextView.setText("无可用组织");
        }

    }

    private void initData(Intent intent) {

        if (intent != null) {
            nickName = intent.getStringExtra(nickNameKey);
            optId = intent.getStringExtra(optIdKey);
            // loadOrgList runs only after optId is read, since it uses optId to drop orgs the user
            // already belongs to.
            this.orgList = loadOrgList();
        } else {
            orgList = new ArrayList<OrgListDef>();
        }

        // The logged nickname may be null when the extra was absent.
        Timber.i("initData >>> mNickName = %s", this.nickName);
    }

    private class MyOrgAdapter extends BaseAdapter {

        private List<OrgListDef> orgs;

        public MyOrgAdapter(List<OrgListDef> org) {
            this.orgs = org;
        }

        @Override
        public int getCount() {
            if (orgs != null) {
                return orgs.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (orgs != null && orgs.size() > 0) {
                return orgs.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrgViewHolder org_viewHolder;
            // New rows inflate the layout and keep their child views in a holder set as the view
            // tag; recycled rows reuse it.
            if (convertView == null) {
                org_viewHolder = new OrgViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.select_org_member_foraction, null);
                org_viewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.org_listview_avatar);
                org_viewHolder.name = (TextView) convertView.findViewById(R.id.org_listview_item_tv);
                org_viewHolder.check = (PrintCheck) convertView.findViewById(R.id.org_listview_item_cb);
                convertView.setTag(org_viewHolder);
            } else {
                org_viewHolder = (OrgViewHolder) convertView.getTag();
            }

            final OrgListDef orgDef = orgs.get(position);

            if (orgDef != null) {
                // The avatar URL is looked up by org id, and the org name and app theme are passed
                // along as styling inputs to the loader.
                String avatar = OrgApi.getOrgAvatarUrl(orgDef.getOrgId());
                FrescoImageLoader.loadOrgAvatarWithStyle(InviteToOrgActivity.this, org_viewHolder.avatar, avatar, orgDef.getOrgName(), getAppTheme());
                org_viewHolder.name.setText(orgDef.getOrgName());
                // Check state is reassigned on every bind so a recycled row never keeps a previous
                // org's mark.
                if (TextUtils.equals(selectedOrgId, orgDef.getOrgId())) {
                    org_viewHolder.check.setChecked(true);
                } else {
                    org_viewHolder.check.setChecked(false);
                }
                org_viewHolder.check.setClickable(false);
            }


            // The listener is set anew on each bind so it captures this row's orgDef.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String alertString = "您确定添加[" + nickName + "]到[ " + orgDef.getOrgName() + "]组织吗？";
                    if (!TextUtils.isEmpty(optId)) {
                        // The selection is recorded and redrawn before the confirmation dialog,
                        // and nothing here clears it on cancel.
                        selectedOrgId = orgDef.getOrgId();
                        refreshList();
                        DialogUtil.showNormalTextDialog(InviteToOrgActivity.this, "温馨提示", alertString, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request bundles the current user's uid, the org id, the
                                // invitee id and nickname; its outcome arrives through
                                // onEventMainThread.
                                OrgApi.addOrgUsersByUidWithRemark(OrgParamDef.newRemarkDef(getMyUid(), orgDef.getOrgId(), optId, nickName));
                                showWaittingDialog();
                            }
                        });

                    }
                }
            });

            return convertView;
        }

        private class OrgViewHolder {
            SimpleDraweeView avatar;
            TextView name;
            PrintCheck check;
        }
    }


    /**
     * Builds the candidate orgs from the current user's org relations. It skips relations at or
     * below the guest level and orgs the invitee is already in, then resolves each org by id and
     * drops those that are null or have an empty id. For example, a guest-level relation to org Y
     * is skipped, while a higher-level relation to org X without the invitee keeps X. Each kept
     * org gets its TopSeqDef value set before OrgApi.sortOrgList orders the list.
     */
    private List<OrgListDef> loadOrgList() {

        List<OrgListDef> list = new ArrayList<>();

        List<OrgUserListDefRelational> relationalList = ApiManager.getOrgUserRelationsByUid(getMyUid());
        if (relationalList != null && relationalList.size() > 0) {
            for (OrgUserListDefRelational orgUserList : relationalList) {
                //排除游客
                if (orgUserList.getOrgUserLevel() <= OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()) {
                    continue;
                }

                //排除已存在的组织
                if (ApiManager.isUserInOrg(optId, orgUserList.getOrgId())) {
                    continue;
                }

                OrgListDef org = ApiManager.findOrgWithId(orgUserList.getOrgId());
                if (org != null && !TextUtils.isEmpty(org.getOrgId())) {
                    // The top sequence is stored on the org so it is in place when the list is
                    // sorted below.
                    int topSeq = TopSeqDef.getTopSeq(org.getOrgId(), "", TopSeqDef.TopType.ORG.ordinal());

                    org.setTopSeq(topSeq);

                    list.add(org);
                }
            }

        }

        // Sorting is done on the list in place, so the returned order is whatever sortOrgList
        // produces.
        OrgApi.sortOrgList(list);

        return list;
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
    }


    /**
     * EventBus 回调
     */
    public void onEventMainThread(WbEvent event) {
        // The screen closes for every add-org-users result; any code other than 200 shows a toast
        // built from the event's key, falling back to the fixed failure text.
        if (WbEvent.ActionType.WB_ADD_ORG_USERS == event.getAction()) {
            this.hideWaittingDialog();
            this.finish();
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(InviteToOrgActivity.this,
                        event.getKey(), "发送邀请成功失败");
                return;
            }
            ToastUtils.showToastText(this, "发送邀请成功");
            return;
        }

    }

}
