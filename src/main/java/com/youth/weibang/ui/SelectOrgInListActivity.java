/*
 * Lets the user pick one organization they have joined as the target of a wallet transfer. The
 * activity reads the operator id and account type from the intent, shows a waiting dialog and
 * fetches joined organizations on a background thread. When the sending account is an
 * organization, that organization is dropped from the results. Results reach the adapter on the UI
 * thread, and an empty result hides the list behind an alert text. Row checkboxes toggle a single
 * selection held in activity fields, and the header OK button records a history entry and opens
 * the transfer screen.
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
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.AccountInfoDef.AccountType;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.WalletTransferHistoryDef;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.library.print.PrintCheck;

import java.util.List;

import timber.log.Timber;

/**
 * 选择组织的列表界面
 */
public class SelectOrgInListActivity extends BaseActivity {
    private static final String TAG = "SelectOrgInListActivity";

    private ListView listView;
    private ListAdapter adapter;
    /**
     * Written by the loader thread, then read on the UI thread through refreshListOnUi.
     */
    private List<OrgListDef> orgList;
    /**
     * An empty string means no organization is selected; readIntent resets it before loading
     * starts.
     */
    private String selectedOrgId;
    private String selectedIndustryId;
    private String selectedOrgName;
    private String selectedAvatarUrl;
    private String optId;
    private AccountType accountType;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_activity_layout);

        // readIntent starts the load before initView builds the adapter, so the adapter may first
        // get a null list until refreshListOnUi supplies the result.
        readIntent(getIntent());
        initView();
    }


    private void initView(){
        setHeaderText("我的组织");
        showHeaderBackBtn(true);

        listView = (ListView) findViewById(R.id.list_view);
        adapter = new ListAdapter(orgList);
        listView.setAdapter(adapter);

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The history entry gets the source and target type ordinals, the chosen avatar,
                // name and industry id, and the current time in milliseconds.
                if(!TextUtils.isEmpty(selectedOrgId)){
                    //添加历史记录
                    WalletTransferHistoryDef.append(optId, accountType.ordinal(),selectedOrgId, AccountType.ORG.ordinal(),
                            selectedAvatarUrl,selectedOrgName,selectedIndustryId, System.currentTimeMillis());

                    WalletTransferActivity.start(SelectOrgInListActivity.this,optId,selectedOrgId,selectedOrgName,accountType.ordinal(),AccountType.ORG.ordinal());

                }else{
                    ToastUtils.showToastText(SelectOrgInListActivity.this,"请选择组织");
                }
            }
        });
    }

    private void readIntent(Intent intent) {
        selectedOrgId = "";
        if (intent != null) {
            optId = intent.getStringExtra("opt_id");
            // A missing extra falls back to the NONE ordinal before the lookup through
            // AccountType.getType.
            accountType = AccountType.getType(intent.getIntExtra("account_type", AccountType.NONE.ordinal()));
        }

        showWaittingDialog();
        setWaittingDialogShowText("加载中");
        loadOrgList();
    }

    /**
     * 更新没有数据的控件
     */
    private void updateEmptyView() {
        // A null list and an empty list are handled alike; nothing here makes the list visible
        // again.
        if (orgList == null || orgList.size() <= 0) {
            listView.setVisibility(View.GONE);
            TextView alertTv = (TextView) findViewById(R.id.alert_textview);
            alertTv.setText("无可用组织");
        }
    }

    private void loadOrgList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; a null result still flows on to the refresh below.
                orgList = OrgApi.getJoinedOrgs(getMyUid());
                if(null != orgList) {
                    // 组织账户转账时，从列表中去掉自身组织
                    if (accountType == AccountInfoDef.AccountType.ORG) {
                        // Only the first org whose id equals optId is removed, and the loop stops
                        // at once after the removal; e.g. optId "A" with [A, B] leaves [B].
                        for (OrgListDef org : orgList) {
                            if (TextUtils.equals(org.getOrgId(), optId)) {
                                orgList.remove(org);
                                break;
                            }
                        }
                    }
                }
                // Called on every path, so the waiting dialog is hidden even when the fetch
                // returns null.
                refreshListOnUi();
            }
        }).start();
    }

    private void refreshListOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideWaittingDialog();
                if (adapter != null) {
                    adapter.updateData(orgList);
                }
                updateEmptyView();
            }
        });
    }

    private class ListAdapter extends BaseAdapter {
        private List<OrgListDef> orgs;

        public ListAdapter(List<OrgListDef> orgs) {
            this.orgs = orgs;
        }

        /**
         * Keeps the caller's list reference rather than a copy, so removals made earlier are what
         * the rows show.
         */
        public void updateData(List<OrgListDef> orgs) {
            this.orgs = orgs;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (orgs != null) {
                return orgs.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (orgs != null) {
                return orgs.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            if (orgs != null) {
                // The row position serves as the item id.
                return position;
            } else {
                return 0;
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflated rows carry their looked-up child views in a tag so recycled rows skip
            // findViewById.
            if (view == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.select_org_member_foraction, null);
                holder.avatar = (SimpleDraweeView) view.findViewById(R.id.org_listview_avatar);
                holder.nameText = (TextView) view.findViewById(R.id.org_listview_item_tv);
                holder.checkBox = (PrintCheck) view.findViewById(R.id.org_listview_item_cb);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final OrgListDef org = orgs.get(position);
            if (org != null) {
                // Holds the logo that LabelApi returns for the org's industry id; it serves below
                // as the avatar fallback.
                final String industryId = LabelApi.getIndustryLogoById(org.getIndustryId());
                FrescoImageLoader.loadOrgAvatarWithStyle(SelectOrgInListActivity.this, holder.avatar, org.getOrgAvatarThumbnailImgUrl(),org.getOrgName(),  getAppTheme());
                holder.nameText.setText(org.getOrgName());
                // Check state is recomputed on every bind because recycled rows keep the previous
                // row's state.
                if(!TextUtils.isEmpty(selectedOrgId) && TextUtils.equals(selectedOrgId, org.getOrgId())){
                    holder.checkBox.setChecked(true);
                }else{
                    holder.checkBox.setChecked(false);
                }
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected org clears all four selection fields; tapping
                        // another one replaces them, so at most one org stays checked.
                        if(!TextUtils.isEmpty(selectedOrgId) && TextUtils.equals(selectedOrgId, org.getOrgId())){
                            selectedOrgId = "";
                            selectedOrgName = "";
                            selectedAvatarUrl = "";
                            selectedIndustryId = "";
                        }else{
                            selectedOrgId = org.getOrgId();
                            selectedOrgName = org.getOrgName();
                            // The thumbnail is preferred; the industry logo is used only when the
                            // thumbnail is empty and an industry id exists, and only that branch
                            // sets selectedIndustryId.
                            if(!TextUtils.isEmpty(org.getOrgAvatarThumbnailImgUrl())){
                                selectedAvatarUrl = org.getOrgAvatarThumbnailImgUrl();
                            }else if(!TextUtils.isEmpty(org.getIndustryId())){
                                selectedIndustryId = org.getIndustryId();
                                selectedAvatarUrl = industryId;
                            }
                            Timber.i(" >>> ==== mAvatarUrl = %s",selectedAvatarUrl);
                        }
                        // Rebinding every row is what unchecks the previously selected org on
                        // screen.
                        refreshListOnUi();

                    }
                });
            }

            return view;
        }

        private class ViewHolder {
            SimpleDraweeView avatar;
            TextView nameText;
            PrintCheck checkBox;
        }
    }
}
