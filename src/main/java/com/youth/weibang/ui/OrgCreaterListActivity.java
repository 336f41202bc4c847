/*
 * Shows the users who have been authorized to create organizations. It works in one of two modes:
 * one industry, or cross-organization when the industry id equals
 * AuthorityOrgMemmberActivity.commonIndustryId. onCreate registers on EventBus and then sends the
 * list request, and onEventMainThread puts each reply into the creaters list that the adapter
 * reads. Long-pressing a row offers to withdraw the right to pass on authorization or to withdraw
 * the permission entirely; each choice sends a request after a confirm dialog. The handler reacts
 * to removal and authorization-change events by patching or re-fetching the list and showing a
 * toast. Tapping an avatar opens that user's detail page.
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
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 已授权创建员列表
 */

public class OrgCreaterListActivity extends BaseActivity{

    private static String TAG = "OrgCreaterListActivity";
    /**
     * The adapter keeps this exact instance, so it is only ever changed in place (clear, addAll,
     * remove). Assigning a new list here would leave the adapter showing the old one.
     */
    private List<UserInfoDef> creaters = null;
    private ListView createrListView = null;
    private CreaterListAdapter createrAdapter = null;
    /**
     * Compared with AuthorityOrgMemmberActivity.commonIndustryId in every branch below to choose
     * between industry mode and cross-organization mode.
     */
    private String industryId = "";
    private TextView emptyText;

    public static String INDUSTRY_ID_EXTRA = "industry_id";

    @Override
    public String getKey() { return TAG; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_creater_list);
        // Registration comes before initData sends the list request, so its reply event can reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        // initData must run before initViews because it creates the creaters list that initViews
        // hands to the adapter.
        initData();
        initViews();

    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        creaters = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null){
            industryId = intent.getStringExtra(INDUSTRY_ID_EXTRA);
        }
        //跨行业授权
        if (!TextUtils.equals(industryId , AuthorityOrgMemmberActivity.commonIndustryId)){
            // Any id other than the common one fetches that industry's authorized managers; the
            // else branch fetches the cross-organization list.
            LabelApi.syncAuthorizedIndustryManagerList(industryId);
        }else {
            //跨组织授权
            ApiManager.getAuthorizeOrgManagerList();
        }
    }

    private void initViews() {
        showHeaderBackBtn(true);
        setHeaderText("已授权创建员列表");
        emptyText = (TextView) findViewById(R.id.org_creater_textview);
        createrListView = (ListView) findViewById(R.id.org_creater_listview);
        createrAdapter = new CreaterListAdapter(creaters);
        createrListView.setAdapter(createrAdapter);
    }

    /**
     * 刷新创建员界面
     */
    private void updateCreaterList(Object o) {
        try {
            // A payload that is missing or not a List only shows the empty hint. The rows already
            // loaded stay on screen.
            if (o == null || !(o instanceof List<?>)){
                emptyText.setVisibility(View.VISIBLE);
                return;
            }

            List<?> list = (List<?>) o;
            if (list != null && list.size() > 0) {
                creaters.clear();
                // The elements are taken as UserInfoDef without a per-element check. The list is
                // refilled in place so the adapter sees the new rows after notifyDataSetChanged.
                creaters.addAll((List<UserInfoDef>) list);
                createrAdapter.notifyDataSetChanged();
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 刷新管理员中的创建员权限
     */
    private void refreshCreaterState() {
        //在管理员列表中，刷新创建员状态
        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(getMyUid());
        // The manager industry list is re-synced only when the current user's stored record has
        // the create-industry-org flag.
        if (userInfoDef.isCreateIndustryOrg()){
            LabelApi.syncManagerIndustryList(getMyUid());
        }
    }

    public void onEventMainThread(WbEvent event) {
        String desc = "";
        // For either list action only code 200 does anything; code 1 and all other codes are
        // ignored. The method returns here so the later branches are not checked.
        if (WbEvent.ActionType.WB_GET_AUTHORIZE_ORG_MANAGER_LIST == event.getAction()
                || WbEvent.ActionType.WB_GET_AUTHRIZED_INDUSTRY_MANAGER_LIST == event.getAction()){
            switch (event.getCode()){
                case 1:
                    break;
                case 200:
                    updateCreaterList(event.getPayload());
                    break;
            }
            return;
        }

        if (WbEvent.ActionType.WB_REMOVE_ORG_MANAGER_AUTHORIZE == event.getAction()
                || WbEvent.ActionType.WB_DELETE_INDUSTRY_AUTH_ORG_MANAGER == event.getAction()){
            // Code 1 and code 200 each set a toast text; any other code returns early without a
            // toast.
            switch (event.getCode()){
                case 1:
                    desc = "取消权限失败";
                    break;
                case 200:
                    desc = "取消权限成功";
                    try {
                        if (event.getPayload() != null){
                            String uid = (String) event.getPayload();
                            if (!TextUtils.isEmpty(uid) && creaters != null){
                                // Removes the first creater whose uid matches the payload. The
                                // break right after remove stops the for-each loop before it
                                // advances its iterator over the changed list.
                                for (UserInfoDef o : creaters) {
                                    if (TextUtils.equals(uid , o.getUid())){
                                        creaters.remove(o);
                                        break;
                                    }
                                }
                                //更新列表
                                createrAdapter.notifyDataSetChanged();
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Only industry mode refreshes the current user's own creater state after a
                    // removal.
                    if (!TextUtils.equals(industryId , AuthorityOrgMemmberActivity.commonIndustryId)){
                        refreshCreaterState();
                    }
                    break;
                default:
                    return;
            }
            ToastUtils.showToastText(this , desc);
            return;
        }

        if (WbEvent.ActionType.WB_AUTHO_ORG_MANAGER_BY_UID == event.getAction()
                || WbEvent.ActionType.WB_SET_INDUSTRY_AUTH_ORG_MANAGER == event.getAction()){
            // Same pattern as the removal branch: code 1 and code 200 set a toast text, and any
            // other code returns without a toast.
            switch (event.getCode()){
                case 1:
                    desc = "修改权限失败";
                    break;
                case 200:
                    desc = "取消授权可传递成功";
                    // Here the list is fetched again rather than patched locally, so each row
                    // shows the new limits returned by the server.
                    if (!TextUtils.equals(industryId , AuthorityOrgMemmberActivity.commonIndustryId)) {
                        //刷新创建员状态
                        refreshCreaterState();
                        //重新拉取创建员列表
                        LabelApi.syncAuthorizedIndustryManagerList(industryId);
                    } else {
                        //重新拉取创建员列表
                        ApiManager.getAuthorizeOrgManagerList();
                    }

                    break;
                default:
                    return;
            }
            ToastUtils.showToastText(this , desc);
            return;
        }

    }

    /**
     * Reads the activity's creaters list through its own reference, which points to the same list
     * object.
     */
    private class CreaterListAdapter extends BaseAdapter {

        List<UserInfoDef> creaters = null;

        public CreaterListAdapter (List<UserInfoDef> creaters){
            this.creaters = creaters;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return creaters == null ? 0 : creaters.size();
        }

        @Override
        public Object getItem(int position) {
            return creaters == null ? null : creaters.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id; ids have no meaning beyond the current
            // order.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are recycled: a fresh inflate stores its ViewHolder in the view's tag, and a
            // reused view gets it back from there.
            if (convertView == null){
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.org_creater_list_item, null);
                viewHolder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.org_creater_item_user_avatar);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.org_creater_item_user_name);
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.org_creater_item_content);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            FrescoImageLoader.loadUserAvatar(OrgCreaterListActivity.this, viewHolder.avatarView, creaters.get(position).getAvatarUrl(), true);
            viewHolder.nameText.setText(creaters.get(position).getNickname());
            String content = "";
            // Industry mode adds the authorize counts only when the max authorize-manager count is
            // non-zero; cross-organization mode uses getAuthorizationOrgCreate instead. Example:
            // max create 5, created 2, max authorize 0 gives "可创建5个组织，已创建2个". With max authorize 3
            // and authorized 1, it appends "；可授权3人，已授权1人".
            if (!TextUtils.equals(industryId , AuthorityOrgMemmberActivity.commonIndustryId)) {
                if (creaters.get(position).getOrgMaxCountAuthorizeManager() == 0){
                    content = "可创建" + creaters.get(position).getOrgMaxCountCreate() + "个组织，" + "已创建" + creaters.get(position).getOrgCountCreated()
                            + "个";
                }else {
                    content = "可创建" + creaters.get(position).getOrgMaxCountCreate() + "个组织，" + "已创建" + creaters.get(position).getOrgCountCreated() + "个；"
                            + "可授权" + creaters.get(position).getOrgMaxCountAuthorizeManager() + "人，" + "已授权" + creaters.get(position).getOrgCountAuthorizeManager() + "人";
                }
            } else  {
                if (creaters.get(position).getAuthorizationOrgCreate() == 0){
                    content = "可创建" + creaters.get(position).getOrgMaxCountCreate() + "个组织，" + "已创建" + creaters.get(position).getOrgCountCreated()
                            + "个";
                }else {
                    content = "可创建" + creaters.get(position).getOrgMaxCountCreate() + "个组织，" + "已创建" + creaters.get(position).getOrgCountCreated() + "个；"
                            + "可授权" + creaters.get(position).getOrgMaxCountAuthorizeManager() + "人，" + "已授权" + creaters.get(position).getOrgCountAuthorizeManager() + "人";
                }
            }

            viewHolder.contentText.setText(content);

            // Listeners are set again on every bind, so a recycled row always acts on its current
            // position.
            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The static startActivity below opens the person detail page for this uid,
                    // not another copy of this list.
                    OrgCreaterListActivity.startActivity(OrgCreaterListActivity.this, creaters.get(position).getUid());
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    final List<String> list = new ArrayList<>();
                    // The first option appears only when the user can currently pass on
                    // authorization. Industry mode needs a non-zero max authorize count;
                    // cross-organization mode also needs getAuthorizationOrgCreate to be non-zero.
                    // "取消权限" is always added last.
                    if (!TextUtils.equals(industryId , AuthorityOrgMemmberActivity.commonIndustryId)) {
                        if (creaters.get(position).getOrgMaxCountAuthorizeManager() != 0){
                            list.add("取消授权可传递");
                        }
                    } else  {
                        if (creaters.get(position).getAuthorizationOrgCreate() != 0
                                && creaters.get(position).getOrgMaxCountAuthorizeManager() != 0){
                            list.add("取消授权可传递");
                        }
                    }
                    list.add("取消权限");

                    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int which, long l) {

                            // The switch matches on the label text, so these cases must stay
                            // identical to the strings added to the list above.
                            switch (list.get(which)){
                                case "取消授权可传递":{
                                    DialogUtil.showNormalTextDialog(OrgCreaterListActivity.this ,
                                            "温馨提示" , "该用户将不可再授权组织创建员" , new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Values are read from the list when the confirm
                                                    // button is tapped, not when the menu opened.
                                                    String uid = creaters.get(position).getUid();
                                                    int orgMaxCountCreate = creaters.get(position).getOrgMaxCountCreate();
                                                    int orgMaxCountAuthorizeManager = creaters.get(position).getOrgMaxCountAuthorizeManager();
                                                    // Industry mode keeps the create limit and sends 0
                                                    // as the authorize count. Cross-organization mode
                                                    // resends both current counts and passes false for
                                                    // both flags.
                                                    if (!TextUtils.equals(industryId , AuthorityOrgMemmberActivity.commonIndustryId)) {
                                                        //跨行业设置授权
                                                        LabelApi.setIndustryAuthOrgManager(uid , industryId , orgMaxCountCreate , 0 , false);
                                                    } else  {
                                                        //跨组织设置管理员授权
                                                        ApiManager.setOrgManagerAuthority(uid , orgMaxCountCreate , orgMaxCountAuthorizeManager , false , false);
                                                    }
                                                }
                                            });
                                    return;
                                }

                                case "取消权限":{
                                    //取消权限
                                    DialogUtil.showNormalTextDialog(OrgCreaterListActivity.this ,
                                            "温馨提示" , "该用户将不再拥有创建组织和传递授权的权限" , new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            String uid = creaters.get(position).getUid();
                                            // Industry mode deletes the industry authorization for
                                            // this uid and industry; cross-organization mode
                                            // removes the manager authorization by uid alone.
                                            if (!TextUtils.equals(industryId , AuthorityOrgMemmberActivity.commonIndustryId)) {
                                                //跨行业删除管理员授权
                                                LabelApi.deleteIndustryAuthOrgManager(uid , industryId);
                                            } else  {
                                                //跨组织删除管理员授权
                                                ApiManager.removeOrgManagerAuthorize(uid);
                                            }
                                        }
                                    });
                                    return;
                                }

                            }

                        }
                    };

                    // The dialog is titled with the user's nickname and lists only the options
                    // built above.
                    ListDialogs.showStringListDialog(OrgCreaterListActivity.this, creaters.get(position).getNickname(), list, onItemClickListener);
                    // Returning true consumes the long press.
                    return true;
                }
            });

            return convertView;
        }
    }

    /**
     * Holds the three views found once per inflated row, so rebinding skips the findViewById
     * lookups.
     */
    private class ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameText;
        TextView contentText;
    }

    /**
     * Opens the person detail page for uid, passing the list title as the page the user came from.
     */
    public static void startActivity(Activity activity , String uid){
        AppNavigator.openPersonDetail(activity , uid , PersonChatHistoryListDef.EnterType.NONE , "" , "已授权创建员列表", "");
    }
}
