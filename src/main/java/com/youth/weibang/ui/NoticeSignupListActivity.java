/*
 * Shows the sign-up list of one notice on four swipeable pages and lets the organiser select
 * users, message them in-app or by SMS, and move them between reply states. loadSignupData reads
 * the ids from the intent, requests the users and the org account, and resets the eight shared
 * collections. The users arrive as an EventBus event, and handleNoticeUsers rebuilds those
 * collections, grouped by org name and split by reconfirm_status. Each page's
 * UserExpandableAdapter holds one map and list pair, which refreshTab pushes in before it syncs
 * the page's select-all bar. Sends and status changes go out through OrgApi, and their results
 * return to onEventMainThread as toasts, a paid-SMS confirmation or a reload.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.SignupUserDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;
import com.youth.weibang.widget.FloatingGroupExpandableListView.WrapperExpandableListAdapter;
import com.youth.weibang.widget.ListDialogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 通知报名
 */
public class NoticeSignupListActivity extends BaseActivity {

    public static final String TAG = "NoticeSignupListActivity";

    /**
     * Org that owns the sign-up, taken from the intent; used for the account balance, SMS sends
     * and status changes.
     */
    private String orgId;
    /**
     * Replaced by the intent extra, which may be null; in that case no users or account info are
     * requested.
     */
    private String signupId = "";
    /**
     * Title extra, passed on to the Excel export.
     */
    private String title = "";
    /**
     * Holds four pages in the order all, 二次确认, 确认参加, 不参加; its current index (0 to 3) picks the
     * collections that every toggle and refresh works on.
     */
    public ViewPager viewPager;       //页卡内容
    private TabPageIndicator tabIndicator;  //标题
    private UnderlinePageIndicator underlineIndicator;  //下划线
    /**
     * Tapping settingView shows or hides sortTypeList.
     */
    private View settingView, sortTypeList;
    /**
     * Cached sign-up record whose title goes into in-app messages; it stays null when no sign-up
     * id was passed.
     */
    private SignupListDef signupListDef = null;

    /**
     * Page 0 ('全部报名'): every user, grouped by org name.
     */
    private FloatingGroupExpandableListView allListView;
    private UserExpandableAdapter allAdapter;
    private WrapperExpandableListAdapter allListAdapter;
    /**
     * Org name to member rows for page 0. allUsers holds one separate header object per org, in
     * first-seen order, so a header's checked flag is independent of its members' flags.
     */
    private HashMap<String, List<SignupUserDef>> allUserMap;
    private List<SignupUserDef> allUsers;
    private TextView allWeibangBtn, allSmsBtn;
    private PrintCheck allCheckBox;
    private View allSettingView;
    private TextView allCheckTv;

    /**
     * These views live on page 1 ('二次确认'), but reconfirmListAdapter wraps confirmAdapter, so this
     * page shows confirmUserMap (status 0 or 1).
     */
    private FloatingGroupExpandableListView reconfirmListView;
    private UserExpandableAdapter reconfirmAdapter;
    private WrapperExpandableListAdapter reconfirmListAdapter;
    /**
     * Users with reconfirm_status 2, rendered on page 2 through reconfirmAdapter, which
     * confirmListAdapter wraps.
     */
    private HashMap<String, List<SignupUserDef>> reconfirmUserMap;
    private List<SignupUserDef> reconfirmUsers;

    /**
     * Page 1 controls; reconfirmNotifyBtn exists only on this page.
     */
    private TextView reconfirmWeibangBtn, reconfirmSmsBtn, reconfirmNotifyBtn;
    private PrintCheck reconfirmCheckBox;
    private View reconfirmSettingView;
    private TextView reconfirmCheckTv;

    /**
     * Views on page 2 ('确认参加'); confirmListAdapter wraps reconfirmAdapter, so this list shows
     * reconfirmUserMap (status 2).
     */
    private FloatingGroupExpandableListView confirmListView;
    private UserExpandableAdapter confirmAdapter;
    private WrapperExpandableListAdapter confirmListAdapter;
    /**
     * Users with reconfirm_status 0 or 1, rendered on page 1.
     */
    private HashMap<String, List<SignupUserDef>> confirmUserMap;
    private List<SignupUserDef> confirmUsers;

    private TextView confirmWeibangBtn, confirmSmsBtn;
    private PrintCheck confirmCheckBox;
    private View confirmSettingView;
    private TextView confirmCheckTv2;

    /**
     * Page 3 ('不参加'): users with reconfirm_status 3.
     */
    private FloatingGroupExpandableListView declineListView;
    private UserExpandableAdapter declineAdapter;
    private WrapperExpandableListAdapter declineListAdapter;
    private HashMap<String, List<SignupUserDef>> declineUserMap;
    private List<SignupUserDef> declineUsers;

    private TextView declineWeibangBtn, declineSmsBtn;
    private PrintCheck declineCheckBox;
    private View declineSettingView;
    /**
     * Select-all label of page 3, whatever its name suggests.
     */
    private TextView confirmCheckTv;

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Registers the EventBus subscriber before loadSignupData sends its requests. The data reset
     * comes before the view setup because initPagerViews counts users in the maps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.viewpager_activity_layout);

        EventBus.getDefault().register(this);

        // Must run before initHeaderAndViews because it creates the maps that updateAllCheckLabels
        // counts during initPagerViews; with null maps that count would throw.
        loadSignupData();

        initHeaderAndViews();

    }

    /**
     * Reads the ids from the intent. When a sign-up id exists, it loads the cached record and asks
     * the server for the users and the org account. It then empties or creates the collections.
     * The replies arrive later in onEventMainThread.
     */
    private void loadSignupData() {
        Intent it = getIntent();

        if (it != null) {
            signupId = it.getStringExtra("gbdjek.intent.action.SIGNUP_ID");
            orgId = it.getStringExtra("gbdjek.intent.action.ORG_ID");
            title = it.getStringExtra("gbdjek.intent.action.title");
        }

        if(signupId != null){
            signupListDef = SignupListDef.getDbSignupListDefBySigId(signupId);

            // Falls back to an empty record so signupListDef is not null once a sign-up id was
            // given.
            if(signupListDef == null) signupListDef = new SignupListDef();

            OrgApi.getNoticeSignupUsers(getMyUid(), signupId);

            // Requests the org account info; showSendConfirm later reads the balance from
            // AccountInfoDef's stored record.
            PaymentApi.getOrgAccountInfo(getMyUid(), orgId);
        }

        //列表数据
        resetUserLists();

    }

    /**
     * Unregisters so that events arriving after destruction no longer reach these views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Sums the member lists of all groups and skips null lists; for example, {A:[u1,u2], B:[u3]}
     * gives 3. Feeds the '全选(n)' labels.
     */
    private int countUsers(HashMap<String, List<SignupUserDef>> userMap){
        int size = 0;

        Set<Map.Entry<String, List<SignupUserDef>>> entrySet = userMap.entrySet();
        for (Map.Entry<String, List<SignupUserDef>> entry : entrySet) {
            List<SignupUserDef> value = entry.getValue();
            if (null == value) continue;

            size = size + value.size();
        }

        return size;
    }

    /**
     * EventBus delivers these on the main thread, so views are touched directly. Dispatches on the
     * action: the user list, the SMS cost quote, the SMS send result, the message send results and
     * the status-change result. For the first two actions, non-200 codes do nothing.
     */
    public void onEventMainThread(WbEvent event) {
        if (event.getAction() == WbEvent.ActionType.WB_GET_NOTICE_SIGNUP_USERS_API) {
            int code = event.getCode();

            switch (code) {
                case 200:
                    // The payload is the raw JSON array string of users.
                    if(event.getPayload() != null) {
                        String jsonStr = (String) event.getPayload();

                        handleNoticeUsers(jsonStr);

                    }

                    break;
                default:
                    break;
            }

        }else if(event.getAction() == WbEvent.ActionType.WB_SEND_SIGNUP_RECONFIRM_SMS_DEDUCT_INFO_API){
            int code = event.getCode();

            switch (code) {
                case 200:
                    if(event.getPayload() != null) {
                        // The payload carries the quote keys that showSendConfirm reads.
                        ContentValues values = (ContentValues) event.getPayload();

                        showSendConfirm(values);
                    }

                    break;
                default:
                    break;
            }

        }else if(event.getAction() == WbEvent.ActionType.WB_SEND_SIGNUP_RECONFIRM_SMS_API){

            int code = event.getCode();
            String tip;
            switch (code) {
                case 200:
                    tip = "发送成功";
                    break;
                // 73102 opens the top-up dialog instead of a toast and returns early.
                case 73102:
                    showBalanceDialog();
                    return;
                default:
                    tip = "发送失败";
                    break;
            }

            ToastUtils.showToastText(this, tip);

        }else if(event.getAction() == WbEvent.ActionType.WB_SEND_SIGNUP_RECEIPT_MSG_API
                || event.getAction() == WbEvent.ActionType.WB_SEND_SIGNUP_RECONFIRM_MSG_API){

            String tip = "";

            int code = event.getCode();

            switch (code) {
                case 200:
                    tip = "发送成功";
                    break;
                default:
                    tip = "发送失败";
                    break;
            }

            ToastUtils.showToastText(this, tip);

        }else if(event.getAction() == WbEvent.ActionType.WB_MODIFY_SIGNUP_RECONFIRM_STATUS_MANY_API){
            int code = event.getCode();

            // Hidden on every code, because showUserMenu showed it before sending the request.
            hideWaittingDialog();

            String tip = "";
            switch (code) {
                case 200:
                    // On success the list is fetched again rather than edited locally; the reply
                    // rebuilds every page through handleNoticeUsers with new user objects, so the
                    // four select-all boxes are cleared to match.
                    OrgApi.getNoticeSignupUsers(getMyUid(), signupId);
                    allCheckBox.setChecked(false);
                    confirmCheckBox.setChecked(false);
                    reconfirmCheckBox.setChecked(false);
                    declineCheckBox.setChecked(false);
                    return;
                default:
                    tip = "标记失败";
                    break;
            }

            ToastUtils.showToastText(this, tip);

        }

    }

    /**
     * Second step of an SMS send: given the server's quote, it either asks the user to confirm the
     * charge or sends at once. Example: receive count '5' with is_charge true shows the pay dialog
     * with the balance, and confirming calls sendReceipt with order_id. A receive count of '0'
     * (after trimming) sends nothing in either branch.
     */
    private void showSendConfirm(Object payload){
        if(payload == null) return;

        ContentValues values = (ContentValues) payload;

        final String receiveCount = values.getAsString("receive_sms_user_count");
        final String sendCount = values.getAsString("send_sms_count");
        final String deductMoney = values.getAsString("deduct_money");

        final String orderId = values.getAsString("order_id");

        boolean isCharge = values.getAsBoolean("is_charge");

        // The balance comes from the stored org account record and shows as '0' when none exists.
        AccountInfoDef accountInfoDef = AccountInfoDef.getDbAccountInfoDef(orgId, AccountInfoDef.AccountType.ORG);

        String balance = accountInfoDef != null ? accountInfoDef.getAccountBalance() : "0";

        if(isCharge){

            DialogUtil.showPayConfirmDialog(this, receiveCount, sendCount, deductMoney, ApiManager.getOrgNameOrUnknown(orgId), balance, "确定发送通知？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(!TextUtils.equals("0", receiveCount.trim())) sendReceipt(orderId);

                }
            });

        }else {

            if(!TextUtils.equals("0", receiveCount.trim())) sendReceipt(orderId);

        }

    }

    /**
     * Rebuilds all four map and list pairs from the JSON array. Every user goes into the all
     * collections; status 2 also goes to reconfirm, 0 or 1 to confirm and 3 to decline, and any
     * other status appears only on page 0. In each collection the first user of an org creates a
     * header in the list and a new member list in the map; later users of that org only append.
     * Example: (A,2), (A,3), (B,2) give all {A:2, B:1}, reconfirm {A:1, B:1} and decline {A:1}.
     */
    private void handleNoticeUsers(String dataArray){

        Timber.i("getNoticeSignupUsersResult >>> dataArray = %s", dataArray);

        // An empty payload leaves the current lists untouched.
        if (TextUtils.isEmpty(dataArray)) return;

        // Clears in place, so adapters holding these references see the new data once refreshTab
        // runs.
        resetUserLists();

        JSONArray array;
        try {
            array = new JSONArray(dataArray);

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = JsonUtil.getJsonObject(array, i);

                String myUid = JsonUtil.getString(jsonObject,"my_uid");
                String orgName = JsonUtil.getString(jsonObject,"org_name");
                JsonUtil.getString(jsonObject,"org_id");
                String orgRemark = JsonUtil.getString(jsonObject,"org_remark");
                int reconfirmStatus = JsonUtil.getInt(jsonObject,"reconfirm_status");
                JsonUtil.getString(jsonObject,"signup_id");
                int sex = JsonUtil.getInt(jsonObject,"sex");

                /**
                 * 所有报名者
                 */
                if(!allUserMap.containsKey(orgName)){

                    // Header object for the group row; it carries the org name and its own checked
                    // flag, and sex is not set on it.
                    SignupUserDef signupUserDefItem = new SignupUserDef();
                    signupUserDefItem.setMyUid(myUid);
                    signupUserDefItem.setOrgName(orgName);
                    signupUserDefItem.setOrgRemark(orgRemark);

                    signupUserDefItem.setReconfirmStatus(reconfirmStatus);

                    allUsers.add(signupUserDefItem);

                    List<SignupUserDef> list = new ArrayList<SignupUserDef>();

                    // A distinct member object, so the header and this row never share a checked
                    // flag.
                    SignupUserDef signupUserDef = new SignupUserDef();
                    signupUserDef.setMyUid(myUid);
                    signupUserDef.setOrgName(orgName);
                    signupUserDef.setOrgRemark(orgRemark);

                    signupUserDef.setReconfirmStatus(reconfirmStatus);
                    signupUserDef.setSex(sex);

                    list.add(signupUserDef);

                    allUserMap.put(orgName, list);
                }else {

                    SignupUserDef signupUserDef = new SignupUserDef();
                    signupUserDef.setMyUid(myUid);
                    signupUserDef.setOrgName(orgName);
                    signupUserDef.setOrgRemark(orgRemark);
                    signupUserDef.setSex(sex);

                    signupUserDef.setReconfirmStatus(reconfirmStatus);

                    allUserMap.get(orgName).add(signupUserDef);

                }

                // The three status tests are mutually exclusive, so a user lands in at most one
                // status collection besides the all collections.
                if(2 == reconfirmStatus){

                    if(!reconfirmUserMap.containsKey(orgName)){
                        SignupUserDef signupUserDefItem = new SignupUserDef();
                        signupUserDefItem.setMyUid(myUid);
                        signupUserDefItem.setOrgName(orgName);
                        signupUserDefItem.setOrgRemark(orgRemark);

                        signupUserDefItem.setReconfirmStatus(reconfirmStatus);

                        reconfirmUsers.add(signupUserDefItem);

                        List<SignupUserDef> list = new ArrayList<SignupUserDef>();

                        SignupUserDef signupUserDef = new SignupUserDef();
                        signupUserDef.setMyUid(myUid);
                        signupUserDef.setOrgName(orgName);
                        signupUserDef.setOrgRemark(orgRemark);

                        signupUserDef.setReconfirmStatus(reconfirmStatus);
                        signupUserDef.setSex(sex);

                        list.add(signupUserDef);

                        reconfirmUserMap.put(orgName, list);
                    }else {

                        SignupUserDef signupUserDef = new SignupUserDef();
                        signupUserDef.setMyUid(myUid);
                        signupUserDef.setOrgName(orgName);
                        signupUserDef.setOrgRemark(orgRemark);
                        signupUserDef.setSex(sex);

                        signupUserDef.setReconfirmStatus(reconfirmStatus);

                        reconfirmUserMap.get(orgName).add(signupUserDef);

                    }

                }

                if((1 == reconfirmStatus) || (0 == reconfirmStatus)){

                    if(!confirmUserMap.containsKey(orgName)){

                        SignupUserDef signupUserDefItem = new SignupUserDef();
                        signupUserDefItem.setMyUid(myUid);
                        signupUserDefItem.setOrgName(orgName);
                        signupUserDefItem.setOrgRemark(orgRemark);

                        signupUserDefItem.setReconfirmStatus(reconfirmStatus);

                        confirmUsers.add(signupUserDefItem);

                        List<SignupUserDef> list = new ArrayList<SignupUserDef>();

                        SignupUserDef signupUserDef = new SignupUserDef();
                        signupUserDef.setMyUid(myUid);
                        signupUserDef.setOrgName(orgName);
                        signupUserDef.setOrgRemark(orgRemark);
                        signupUserDef.setSex(sex);

                        signupUserDef.setReconfirmStatus(reconfirmStatus);

                        list.add(signupUserDef);
                        confirmUserMap.put(orgName, list);
                    }else {

                        SignupUserDef signupUserDef = new SignupUserDef();
                        signupUserDef.setMyUid(myUid);
                        signupUserDef.setOrgName(orgName);
                        signupUserDef.setOrgRemark(orgRemark);
                        signupUserDef.setSex(sex);

                        signupUserDef.setReconfirmStatus(reconfirmStatus);
                        confirmUserMap.get(orgName).add(signupUserDef);

                    }
                }

                if(3 == reconfirmStatus){

                    if(!declineUserMap.containsKey(orgName)){

                        SignupUserDef signupUserDefItem = new SignupUserDef();
                        signupUserDefItem.setMyUid(myUid);
                        signupUserDefItem.setOrgName(orgName);
                        signupUserDefItem.setOrgRemark(orgRemark);

                        signupUserDefItem.setReconfirmStatus(reconfirmStatus);

                        declineUsers.add(signupUserDefItem);

                        List<SignupUserDef> list = new ArrayList<SignupUserDef>();

                        SignupUserDef signupUserDef = new SignupUserDef();
                        signupUserDef.setMyUid(myUid);
                        signupUserDef.setOrgName(orgName);
                        signupUserDef.setOrgRemark(orgRemark);
                        signupUserDef.setSex(sex);

                        signupUserDef.setReconfirmStatus(reconfirmStatus);

                        list.add(signupUserDef);
                        declineUserMap.put(orgName, list);
                    }else {

                        SignupUserDef signupUserDef = new SignupUserDef();
                        signupUserDef.setMyUid(myUid);
                        signupUserDef.setOrgName(orgName);
                        signupUserDef.setSex(sex);
                        signupUserDef.setOrgRemark(orgRemark);

                        signupUserDef.setReconfirmStatus(reconfirmStatus);
                        declineUserMap.get(orgName).add(signupUserDef);

                    }

                }

            }

            // Only the visible page is redrawn; the other pages redraw through onPageSelected when
            // shown. The updateAllCheckLabels call inside refreshTab still refreshes all four
            // counts.
            refreshTab(viewPager.getCurrentItem());

        } catch (JSONException e) {
            // A malformed array leaves the collections partly filled, since they were cleared
            // above, and no page is redrawn.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Handles a tap on a group checkbox: flips the group and all its members on the current page,
     * then checks that page's select-all box only if every header is now checked, and redraws.
     * pageSelected mirrors the current index so the helpers read the matching collections.
     */
    private void checkCurrentTabAll(int groupPosition) {

        int pageSelected = 0;
        if (viewPager.getCurrentItem() == 0) {

            toggleGroupChecked(allUsers, allUserMap, groupPosition);

            allCheckBox.setChecked(isTabAllChecked(pageSelected));
            refreshTab(pageSelected);

        } else if (2 == viewPager.getCurrentItem()) {

            pageSelected = 2;

            toggleGroupChecked(reconfirmUsers, reconfirmUserMap, groupPosition);

            // confirmCheckBox sits on page 2, which shows reconfirmUsers.
            confirmCheckBox.setChecked(isTabAllChecked(pageSelected));
            refreshTab(pageSelected);

        } else if (1 == viewPager.getCurrentItem()) {

            pageSelected = 1;

            toggleGroupChecked(confirmUsers, confirmUserMap, groupPosition);

            // reconfirmCheckBox sits on page 1, which shows confirmUsers.
            reconfirmCheckBox.setChecked(isTabAllChecked(pageSelected));
            refreshTab(pageSelected);

        } else if (3 == viewPager.getCurrentItem()) {

            pageSelected = 3;

            toggleGroupChecked(declineUsers, declineUserMap, groupPosition);

            declineCheckBox.setChecked(isTabAllChecked(pageSelected));
            refreshTab(pageSelected);

        }
    }

    /**
     * Handles a tap on a member row: flips that member, sets the header's flag from all members of
     * its group, then sets the page's select-all box from all headers. Example: in a group of two
     * with one checked, tapping the other checks the header, and also the select-all box if this
     * is the only group.
     */
    private void toggleUserCheck(int groupPosition, int childPosition) {

        int pageSelected = 0;
        if (viewPager.getCurrentItem() == 0) {

            // The group position maps to an org name through the header list, and that name is the
            // key into the member map.
            String key = allUsers.get(groupPosition).getOrgName();
            toggleChildChecked(allUserMap, key, childPosition);

            boolean isAllChecked = isGroupAllChecked(pageSelected, key);
            allUsers.get(groupPosition).setChecked(isAllChecked);

            allCheckBox.setChecked(isTabAllChecked(pageSelected));

            refreshTab(pageSelected);


        } else if (2 == viewPager.getCurrentItem()) {

            pageSelected = 2;

            String key = reconfirmUsers.get(groupPosition).getOrgName();
            toggleChildChecked(reconfirmUserMap, key, childPosition);

            boolean isAllChecked = isGroupAllChecked(pageSelected, key);
            reconfirmUsers.get(groupPosition).setChecked(isAllChecked);

            confirmCheckBox.setChecked(isTabAllChecked(pageSelected));

            refreshTab(pageSelected);

        } else if (1 == viewPager.getCurrentItem()) {

            pageSelected = 1;

            String key = confirmUsers.get(groupPosition).getOrgName();
            toggleChildChecked(confirmUserMap, key, childPosition);

            boolean isAllChecked = isGroupAllChecked(pageSelected, key);
            confirmUsers.get(groupPosition).setChecked(isAllChecked);

            reconfirmCheckBox.setChecked(isTabAllChecked(pageSelected));

            refreshTab(pageSelected);

        } else if (3 == viewPager.getCurrentItem()) {

            pageSelected = 3;

            String key = declineUsers.get(groupPosition).getOrgName();
            toggleChildChecked(declineUserMap, key, childPosition);

            boolean isAllChecked = isGroupAllChecked(pageSelected, key);
            declineUsers.get(groupPosition).setChecked(isAllChecked);

            declineCheckBox.setChecked(isTabAllChecked(pageSelected));

            refreshTab(pageSelected);

        }
    }

    /**
     * Inverts one member's flag; expects the group key to exist and childPosition to be in range.
     */
    private void toggleChildChecked(HashMap<String, List<SignupUserDef>> userMap, String groupChecked, int childPosition){

        boolean childChecked = userMap.get(groupChecked).get(childPosition).isChecked();

        Timber.i("childChecked >>> isChildChecked = %s", childChecked);

        userMap.get(groupChecked).get(childPosition).setChecked(!childChecked);

    }

    /**
     *  反转某一分组及其成员的选中状态
     * @param userGroups    分组列表
     * @param userMap       分组对应的成员
     * @param groupPosition 分组位置
     */
    private void toggleGroupChecked(List<SignupUserDef> userGroups, HashMap<String, List<SignupUserDef>> userMap, int groupPosition) {

        boolean groupChecked = false;
        String key = "";

        //选中分组的名称
        if(null != userGroups && userGroups.size() > 0){
            groupChecked = userGroups.get(groupPosition).isChecked();
            key = userGroups.get(groupPosition).getOrgName();

            //反转选中结果
            userGroups.get(groupPosition).setChecked(!groupChecked);
        }

        //选中分组对应的成员
        if(null != userMap && userMap.size() > 0){

            if(userMap.containsKey(key)){
                List<SignupUserDef> users = userMap.get(key);
                for(SignupUserDef userDefItem : users){
                    // Members are set to the inverse of the header's old flag rather than flipped
                    // one by one, so a group with mixed members ends up uniform.
                    userDefItem.setChecked(!groupChecked);
                }
            }

        }
    }

    /**
     * 设置是否全选或取消全选
     * @param userGroup     分组
     * @param userMap       分组对应的成员
     * @param check         true,全选 or false,取消全选
     */
    private void setAllChecked(List<SignupUserDef> userGroup, HashMap<String, List<SignupUserDef>> userMap, boolean check) {

        // Both members and headers are set, so later isGroupAllChecked and isTabAllChecked agree
        // with the box.
        if (null != userMap && userMap.size() > 0) {
            Set<Map.Entry<String, List<SignupUserDef>>> entrySet = userMap.entrySet();
            for (Map.Entry<String, List<SignupUserDef>> entry : entrySet) {
                List<SignupUserDef> values = entry.getValue();
                if (null == values || values.size() <= 0) continue;
                for (SignupUserDef userDefItem : values) {
                    userDefItem.setChecked(check);
                }
            }
        }

        if(null != userGroup && userGroup.size() > 0){
            for(SignupUserDef userDefItem : userGroup){
                userDefItem.setChecked(check);
            }
        }

    }

    /**
     *
     * @param pageSelected  当前页卡
     * @param orgName       分组名称
     * @return 该分组成员是否全部选中
     */
    private boolean isGroupAllChecked(int pageSelected, String orgName) {

        // A missing or empty group, or an unknown page, gives true.
        if(0 == pageSelected){
            List<SignupUserDef> allUserDefList = allUserMap.get(orgName);
            if (null != allUserDefList && allUserDefList.size() > 0) {
                for (SignupUserDef userDefItem : allUserDefList) {
                    if (!userDefItem.isChecked()) {
                        return false;
                    }
                }
            }
        }else if(2 == pageSelected){

            List<SignupUserDef> reconfirmUserDefList = reconfirmUserMap.get(orgName);
            if (null != reconfirmUserDefList && reconfirmUserDefList.size() > 0) {
                for (SignupUserDef userDefItem : reconfirmUserDefList) {
                    if (!userDefItem.isChecked()) {
                        return false;
                    }
                }
            }
        }else if(1 == pageSelected){

            List<SignupUserDef> overUserDefList = confirmUserMap.get(orgName);

            if (null != overUserDefList && overUserDefList.size() > 0) {
                for (SignupUserDef userDefItem : overUserDefList) {
                    if (!userDefItem.isChecked()) {
                        return false;
                    }
                }
            }

        }else if(3 == pageSelected){

            List<SignupUserDef> declineUserDefList = declineUserMap.get(orgName);

            if (null != declineUserDefList && declineUserDefList.size() > 0) {
                for (SignupUserDef userDefItem : declineUserDefList) {
                    if (!userDefItem.isChecked()) {
                        return false;
                    }
                }
            }

        }

        return true;
    }

    /**
     * Counts checked members across all groups of one map and ignores header flags; used in the
     * send dialog's remark text.
     */
    private int countCheckedUsers(HashMap<String, List<SignupUserDef>> userMap) {

        int count = 0;

        Set<Map.Entry<String, List<SignupUserDef>>> entrySet = userMap.entrySet();
        for (Map.Entry<String, List<SignupUserDef>> entry : entrySet) {
            List<SignupUserDef> values = entry.getValue();

            if(null == values) continue;

            for (SignupUserDef userDefItem : values) {
                if(userDefItem.isChecked()) count++;
            }
        }

        return count;
    }

    /**
     * Collects the uid of each checked member. HashMap iteration order is unspecified, so the uid
     * order need not match the order on screen.
     */
    private List<String> getCheckedUids(HashMap<String, List<SignupUserDef>> userMap) {

        List<String> uids = new ArrayList<String>();

        Set<Map.Entry<String, List<SignupUserDef>>> entrySet = userMap.entrySet();
        for (Map.Entry<String, List<SignupUserDef>> entry : entrySet) {
            List<SignupUserDef> values = entry.getValue();

            if(null == values) continue;

            for (SignupUserDef userDefItem : values) {
                Timber.i("getCheckedUids >>> isChecked = %s", userDefItem.isChecked());

                if(userDefItem.isChecked()) uids.add(userDefItem.getMyUid());
            }
        }

        return uids;
    }

    /**
     * Sets the header, the export action and the sort-menu toggle, then builds the pages.
     * bindTabButtons must follow initPagerViews because the buttons are looked up there.
     */
    private void initHeaderAndViews(){

        setHeaderText("报名详情");
        showHeaderBackBtn(true);

        // The export action asks for confirmation before opening the export screen for this
        // sign-up.
        setsecondImageView(R.string.wb_daochu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogUtil.showNormalTextDialog(NoticeSignupListActivity.this, "温馨提示", "确认导出所有报名数据为Excel文件", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //导出Excel
                        NoticeExportDataActivity1.startExportByShareId(NoticeSignupListActivity.this, signupId, 2, title);

                    }
                });

            }
        });

        sortTypeList = findViewById(R.id.vpactivity_sorttype_list);
        settingView = findViewById(R.id.vpactivity_setting_view);
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap on the setting view shows or hides the sort list.
                sortTypeList.setVisibility(sortTypeList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

            }
        });

        initPagerViews();

        bindTabButtons();

    }

    /**
     * Final SMS step after the quote: sends with the server's order id, and the outcome arrives as
     * WB_SEND_SIGNUP_RECONFIRM_SMS_API.
     */
    private void sendReceipt(String orderId) {

        OrgApi.sendSignupReconfirmSms(getMyUid(), orgId, orderId);

    }

    /**
     *
     * @param pageTag   页卡序号
     * @return 当前页卡的分组是否全部选中
     */
    private boolean isTabAllChecked(int pageTag) {

        // Reads only header flags. An empty page gives true; refreshTab offsets this by unchecking
        // the box when the page has no groups.
        if(0 == pageTag){

            if (null != allUsers && allUsers.size() > 0) {
                for (SignupUserDef userDefItem : allUsers) {
                    if (!userDefItem.isChecked()) {
                        return false;
                    }
                }
            }
        }else if(2 == pageTag){

            if (null != reconfirmUsers && reconfirmUsers.size() > 0) {
                for (SignupUserDef userDefItem : reconfirmUsers) {
                    if (!userDefItem.isChecked()) {
                        return false;
                    }
                }
            }

        }else if(1 == pageTag){

            if (null != confirmUsers && confirmUsers.size() > 0) {
                for (SignupUserDef userDefItem : confirmUsers) {
                    if (!userDefItem.isChecked()) {
                        return false;
                    }
                }

            }

        }else if(3 == pageTag){

            if (null != declineUsers && declineUsers.size() > 0) {
                for (SignupUserDef userDefItem : declineUsers) {
                    if (!userDefItem.isChecked()) {
                        return false;
                    }
                }

            }

        }

        return true;
    }

    /**
     * Inflates the same list layout four times, wires each copy's widgets to one field set, and
     * adds the pages in the order that fixes the indices used everywhere else.
     */
    private void initPagerViews() {

        /** 加载ViewPager适配器 **/
        Vector<View> vector = new Vector<View>();

        View every1 = LayoutInflater.from(this).inflate(R.layout.register_viewpager_list_view, null);
        View every2 = LayoutInflater.from(this).inflate(R.layout.register_viewpager_list_view, null);
        View every3 = LayoutInflater.from(this).inflate(R.layout.register_viewpager_list_view, null);
        View every4 = LayoutInflater.from(this).inflate(R.layout.register_viewpager_list_view, null);

        // Only the page 1 copy shows the extra confirmation-notice button.
        every3.findViewById(R.id.register_viewpager_notify_view).setVisibility(View.VISIBLE);
        reconfirmNotifyBtn = (TextView) every3.findViewById(R.id.register_viewpager_notify_btn);

        allListView = (FloatingGroupExpandableListView) every1.findViewById(R.id.floating_group_expandable_list_view);
        allWeibangBtn = (TextView) every1.findViewById(R.id.register_viewpager_weibang_btn);
        allSmsBtn = (TextView) every1.findViewById(R.id.register_viewpager_sms_btn);

        allCheckBox = (PrintCheck) every1.findViewById(R.id.register_viewpager_item_cb);
        allSettingView = every1.findViewById(R.id.register_viewpager_setting_view);
        allCheckTv = (TextView) every1.findViewById(R.id.register_viewpager_allcheck_tv);

        confirmListView = (FloatingGroupExpandableListView) every2.findViewById(R.id.floating_group_expandable_list_view);
        confirmWeibangBtn = (TextView) every2.findViewById(R.id.register_viewpager_weibang_btn);
        confirmSmsBtn = (TextView) every2.findViewById(R.id.register_viewpager_sms_btn);

        confirmCheckBox = (PrintCheck) every2.findViewById(R.id.register_viewpager_item_cb);
        confirmSettingView = every2.findViewById(R.id.register_viewpager_setting_view);
        confirmCheckTv2 = (TextView) every2.findViewById(R.id.register_viewpager_allcheck_tv);


        reconfirmListView = (FloatingGroupExpandableListView) every3.findViewById(R.id.floating_group_expandable_list_view);
        reconfirmWeibangBtn = (TextView) every3.findViewById(R.id.register_viewpager_weibang_btn);
        reconfirmSmsBtn = (TextView) every3.findViewById(R.id.register_viewpager_sms_btn);

        reconfirmCheckBox = (PrintCheck) every3.findViewById(R.id.register_viewpager_item_cb);
        reconfirmSettingView = every3.findViewById(R.id.register_viewpager_setting_view);
        reconfirmCheckTv = (TextView) every3.findViewById(R.id.register_viewpager_allcheck_tv);

        declineListView = (FloatingGroupExpandableListView) every4.findViewById(R.id.floating_group_expandable_list_view);
        declineWeibangBtn = (TextView) every4.findViewById(R.id.register_viewpager_weibang_btn);
        declineSmsBtn = (TextView) every4.findViewById(R.id.register_viewpager_sms_btn);

        declineCheckBox = (PrintCheck) every4.findViewById(R.id.register_viewpager_item_cb);
        declineSettingView = every4.findViewById(R.id.register_viewpager_setting_view);
        confirmCheckTv = (TextView) every4.findViewById(R.id.register_viewpager_allcheck_tv);

        // One adapter per data set; each list view takes its adapter through a
        // WrapperExpandableListAdapter.
        allAdapter = new UserExpandableAdapter();
        reconfirmAdapter = new UserExpandableAdapter();
        confirmAdapter = new UserExpandableAdapter();
        declineAdapter = new UserExpandableAdapter();
        allListAdapter = new WrapperExpandableListAdapter(allAdapter);
        // confirmListAdapter wraps reconfirmAdapter and reconfirmListAdapter wraps confirmAdapter,
        // which ties page 2 to the status 2 data and page 1 to the status 0/1 data.
        confirmListAdapter = new WrapperExpandableListAdapter(reconfirmAdapter);
        reconfirmListAdapter = new WrapperExpandableListAdapter(confirmAdapter);
        declineListAdapter = new WrapperExpandableListAdapter(declineAdapter);

        allListView.setAdapter(allListAdapter);
        confirmListView.setAdapter(confirmListAdapter);
        reconfirmListView.setAdapter(reconfirmListAdapter);
        declineListView.setAdapter(declineListAdapter);

        // Needs the four checkbox fields found above.
        bindCheckBoxes();

        // Insertion order sets the page index: 0 is every1, 1 is every3, 2 is every2 and 3 is
        // every4.
        every1.setTag("全部报名");
        vector.add(every1);

        every3.setTag("二次确认");
        vector.add(every3);

        every2.setTag("确认参加");
        vector.add(every2);

        every4.setTag("不参加");
        vector.add(every4);

        ViewPagerAdapter adapter = new ViewPagerAdapter(vector);

        viewPager = (ViewPager) findViewById(R.id.vpactivity_viewpager);
        // Keeps all four pages alive, so their list views and adapters persist while swiping.
        viewPager.setOffscreenPageLimit(vector.size());
        viewPager.setAdapter(adapter);

        /** TabPageIndicator page indicator in page header */
        tabIndicator = (TabPageIndicator) findViewById(R.id.vpactivity_tab_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(underlineIndicator);

        tabIndicator.notifyDataSetChanged();

        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.vpactivity_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        //设置是否淡入淡出显示
        underlineIndicator.setFades(false);
        // The selected page is redrawn on each page change because handleNoticeUsers only
        // refreshes the page that was visible when the data arrived.
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with the swipe.
                tabIndicator.setCurrentItem(position);

                refreshTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Sets the initial '全选(n)' labels before any page has been redrawn.
        updateAllCheckLabels();

    }

    /**
     * Pushes one page's map and header list into its adapter and redraws it. It shows the
     * select-all bar only when the page has groups, unchecking the box when it has none, and
     * expands the group automatically when there is exactly one. The adapter null checks skip
     * pages not yet built. The labels of all pages are updated at the end.
     */
    private void refreshTab(int pageSelected) {

        Timber.i("notifyDataSetChanged pageSelected = %s", pageSelected);

        if ((0 == pageSelected) && (null != allAdapter)) {

            allAdapter.setData(allUserMap,allUsers);
            allAdapter.notifyDataSetChanged();

            if (null != allUsers && allUsers.size() > 0) {
                allSettingView.setVisibility(View.VISIBLE);
            } else {
                allSettingView.setVisibility(View.GONE);
                allCheckBox.setChecked(false);
            }

            if (allUsers.size() == 1) {
                allListView.expandGroup(0);
            }

        } else if ((2 == pageSelected) && (null != reconfirmAdapter)) {

            // Page 2 shows the reconfirm data in the list view named confirmListView.
            reconfirmAdapter.setData(reconfirmUserMap, reconfirmUsers);
            reconfirmAdapter.notifyDataSetChanged();

            if (null != reconfirmUsers && reconfirmUsers.size() > 0) {
                confirmSettingView.setVisibility(View.VISIBLE);
            } else {
                confirmSettingView.setVisibility(View.GONE);
                confirmCheckBox.setChecked(false);
            }

            if (reconfirmUsers.size() == 1) {
                confirmListView.expandGroup(0);
            }

        } else if ((1 == pageSelected) && (null != confirmAdapter)) {

            // Page 1 shows the confirm data in reconfirmListView.
            confirmAdapter.setData(confirmUserMap, confirmUsers);

            confirmAdapter.notifyDataSetChanged();

            if (null != confirmUsers && confirmUsers.size() > 0) {
                reconfirmSettingView.setVisibility(View.VISIBLE);
            } else {
                reconfirmSettingView.setVisibility(View.GONE);
                reconfirmCheckBox.setChecked(false);
            }

            if (confirmUsers.size() == 1) {
                reconfirmListView.expandGroup(0);
            }

        } else if ((3 == pageSelected) && (null != declineAdapter)) {

            declineAdapter.setData(declineUserMap, declineUsers);
            declineAdapter.notifyDataSetChanged();

            if (null != declineUsers && declineUsers.size() > 0) {
                declineSettingView.setVisibility(View.VISIBLE);
            } else {
                declineSettingView.setVisibility(View.GONE);
                declineCheckBox.setChecked(false);
            }

            if (declineUsers.size() == 1) {
                declineListView.expandGroup(0);
            }

        }

        updateAllCheckLabels();

    }

    /**
     * Wires the send buttons of each page. Each click counts and collects the checked members of
     * that page's map and opens the send dialog. The last arguments are the page index and the
     * send type: 0 is the confirmation notice, 1 an in-app message and 2 SMS.
     */
    private void bindTabButtons(){
        allWeibangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: with two users checked, the remark reads 到"全部报名"分组共2人.
                String checkTips = "到\"全部报名\"分组共" + countCheckedUsers(allUserMap) + "人";

                List<String> checkedUidList = getCheckedUids(allUserMap);

                showSendDialog("发送应用内通知", checkTips, 0, 1, checkedUidList);

            }
        });

        allSmsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String checkTips = "到\"全部报名\"分组共" + countCheckedUsers(allUserMap) + "人";

                List<String> checkedUidList = getCheckedUids(allUserMap);

                showSendDialog("发送短信通知", checkTips, 0, 2, checkedUidList);

            }
        });

        confirmWeibangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Buttons on page 2 use reconfirmUserMap, the status 2 data shown there.
                String checkTips = "到\"确认参加\"分组共" + countCheckedUsers(reconfirmUserMap) + "人";

                List<String> checkedUidList = getCheckedUids(reconfirmUserMap);

                showSendDialog("发送星河学苑通知", checkTips, 2, 1, checkedUidList);

            }
        });

        confirmSmsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String checkTips = "到\"确认参加\"分组共" + countCheckedUsers(reconfirmUserMap) + "人";

                List<String> checkedUidList = getCheckedUids(reconfirmUserMap);

                showSendDialog("发送短信通知", checkTips, 2, 2, checkedUidList);

            }
        });

        reconfirmWeibangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Buttons on page 1 use confirmUserMap, the status 0/1 data shown there.
                String checkTips = "到\"二次确认\"分组共" + countCheckedUsers(confirmUserMap) + "人";

                List<String> checkedUidList = getCheckedUids(confirmUserMap);

                showSendDialog("发送应用内通知", checkTips, 1, 1, checkedUidList);

            }
        });

        reconfirmSmsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String checkTips = "到\"二次确认\"分组共" + countCheckedUsers(confirmUserMap) + "人";

                List<String> checkedUidList = getCheckedUids(confirmUserMap);

                showSendDialog("发送短信通知", checkTips, 1, 2, checkedUidList);

            }
        });

        // Send type 0 makes showSendDialog call sendSignupReconfirmMsg.
        reconfirmNotifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String checkTips = "到\"二次确认\"分组共" + countCheckedUsers(confirmUserMap) + "人";

                List<String> checkedUidList = getCheckedUids(confirmUserMap);

                showSendDialog("发送确认报名通知", checkTips, 1, 0, checkedUidList);

            }
        });

        declineWeibangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String checkTips = "到\"不参加\"分组共" + countCheckedUsers(declineUserMap) + "人";

                List<String> checkedUidList = getCheckedUids(declineUserMap);

                showSendDialog("发送星河学苑通知", checkTips, 3, 1, checkedUidList);

            }
        });

        declineSmsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String checkTips = "到\"不参加\"分组共" + countCheckedUsers(declineUserMap) + "人";

                List<String> checkedUidList = getCheckedUids(declineUserMap);

                showSendDialog("发送短信通知", checkTips, 3, 2, checkedUidList);

            }
        });

    }

    /**
     * Each page's select-all box reads its own state in the click listener, applies it to every
     * member and header of that page's data, and redraws the current page.
     */
    private void bindCheckBoxes(){
        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isChecked = allCheckBox.isChecked();

                setAllChecked(allUsers, allUserMap, isChecked);

                Timber.i("initCheckBoxEvent >>> checked = %s", allCheckBox.isChecked());

                refreshTab(viewPager.getCurrentItem());

            }
        });

        confirmCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isChecked = confirmCheckBox.isChecked();

                setAllChecked(reconfirmUsers, reconfirmUserMap, isChecked);

                refreshTab(viewPager.getCurrentItem());

            }
        });

        reconfirmCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isChecked = reconfirmCheckBox.isChecked();

                setAllChecked(confirmUsers, confirmUserMap, isChecked);

                refreshTab(viewPager.getCurrentItem());

            }
        });

        declineCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isChecked = declineCheckBox.isChecked();

                setAllChecked(declineUsers, declineUserMap, isChecked);

                refreshTab(viewPager.getCurrentItem());

            }
        });

    }

    /**
     * Refreshes the member counts in all four select-all labels, matching each label to the data
     * its page shows, whichever page is visible.
     */
    private void updateAllCheckLabels(){
        allCheckTv.setText("全选(" + countUsers(allUserMap) + ")");
        reconfirmCheckTv.setText("全选(" + countUsers(confirmUserMap) + ")");
        confirmCheckTv2.setText("全选(" + countUsers(reconfirmUserMap) + ")");
        confirmCheckTv.setText("全选(" + countUsers(declineUserMap) + ")");
    }

    /**
     * Clears the eight collections in place, or creates them on first use. Clearing in place means
     * adapters still pointing at these objects see the emptied data.
     */
    private void resetUserLists() {

        if(null != allUsers) {
            allUsers.clear();
        }else {
            allUsers = new ArrayList<SignupUserDef>();
        }

        if(null != reconfirmUsers) {
            reconfirmUsers.clear();
        }else {
            reconfirmUsers = new ArrayList<SignupUserDef>();
        }

        if(null != confirmUsers) {
            confirmUsers.clear();
        }else {
            confirmUsers = new ArrayList<SignupUserDef>();
        }

        if(null != declineUsers) {
            declineUsers.clear();
        }else {
            declineUsers = new ArrayList<SignupUserDef>();
        }

        //所有报名成员
        if(null != allUserMap) {
            allUserMap.clear();
        }else {
            allUserMap = new HashMap<String, List<SignupUserDef>>();
        }

        if(null != reconfirmUserMap) {
            reconfirmUserMap.clear();
        }else {
            reconfirmUserMap = new HashMap<String, List<SignupUserDef>>();
        }

        if(null != confirmUserMap) {
            confirmUserMap.clear();
        }else {
            confirmUserMap = new HashMap<String, List<SignupUserDef>>();
        }

        if(null != declineUserMap) {
            declineUserMap.clear();
        }else {
            declineUserMap = new HashMap<String, List<SignupUserDef>>();
        }
    }

    /**
     * Long-press menu on a member: offers the two states the current page does not show and sends
     * the change for that one uid. Page 0 has no menu. The values sent are 1 for 二次确认, 2 for 确认参加
     * and 3 for 不参加, matching the item labels; on page 3, for example, the first item sends 2 and
     * the second sends 1.
     */
    private void showUserMenu(final String title, final String userId) {
        // Captured once, so the callbacks use the page that was open at long-press time even if
        // the user swipes.
        final int tab = viewPager.getCurrentItem();
        if (tab == 0) return;

        List<ListMenuItem> list = new ArrayList<ListMenuItem>();

        String item1 = "";
        String item2 = "";
        if (tab == 2) {
            item1 = "标记为二次确认";
            item2 = "标记为不参加";
        } else if (tab == 1) {
            item1 = "标记为确认参加";
            item2 = "标记为不参加";
        } else if (tab == 3) {
            item1 = "标记为确认参加";
            item2 = "标记为二次确认";
        }

        list.add(new ListMenuItem(item1, new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                List<String> uids = new ArrayList<>();
                uids.add(userId);

                // Hidden again in onEventMainThread when the status-change result arrives.
                showWaittingDialog();

                if(tab == 2) OrgApi.modifySignupReconfirmStatusMany(getMyUid(), orgId, signupId, uids, 1);

                if((tab == 1) || (tab == 3)) OrgApi.modifySignupReconfirmStatusMany(getMyUid(), orgId, signupId, uids, 2);

            }
        }));

        list.add(new ListMenuItem(item2, new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                List<String> uids = new ArrayList<>();
                uids.add(userId);

                showWaittingDialog();

                if(tab == 2 || tab == 1) OrgApi.modifySignupReconfirmStatusMany(getMyUid(), orgId, signupId, uids, 3);

                if(tab == 3) OrgApi.modifySignupReconfirmStatusMany(getMyUid(), orgId, signupId, uids, 1);

            }
        }));

        ListDialogs.showListDialog(this, title, list);

    }

    /**
     * Opens the compose dialog for a send to the given uids, or returns with a toast when none are
     * selected. On confirm, the typed text and org details go to OrgApi by sendType: 0 is the
     * confirmation notice, 1 the in-app receipt message and 2 the SMS cost quote, which continues
     * in showSendConfirm.
     */
    private void showSendDialog(String title, final String msg, final int tab, final int sendType, final List<String> uids){

        if((null == uids) || (uids.size() <= 0)){
            ToastUtils.showToastText(this, "请选择发送对象");
            return;
        }

        final CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.input_dlg_with_title_layout);

        TextView titleTv = (TextView) window.findViewById(R.id.input_dlg_title_tv);
        TextView remarkTv = (TextView) window.findViewById(R.id.input_dlg_remark_tv);

        final EditText et = (EditText) window.findViewById(R.id.input_dlg_et);
        // Caps input at 140 characters; the watcher below warns once the cap is reached.
        et.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(140)
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if(TextUtils.isEmpty(et.getText().toString())) return;

                // At length 140 the filter rejects any further input, so the toast explains why
                // typing stops.
                if(et.getText().toString().length() >= 140) {
                    ToastUtils.showToastText(NoticeSignupListActivity.this, "确认内容最多输入140个字");
                }

            }
        });

        final View layoutOffline = window.findViewById(R.id.input_dlg_offline_send_layout);
        View layoutAll = window.findViewById(R.id.input_dlg_all_send_layout);

        final CheckBox checkBoxOffline = (CheckBox) window.findViewById(R.id.input_dlg_offline_send_msg);
        final CheckBox checkBoxAll = (CheckBox) window.findViewById(R.id.input_dlg_all_send_msg);

        //短信通知时显示发送范围选项
        if(sendType == 2) {
            // The two scope rows act as a radio pair: tapping one checks it and unchecks the
            // other. Only checkBoxAll's state is sent.
            layoutOffline.setVisibility(View.VISIBLE);
            layoutAll.setVisibility(View.VISIBLE);

            layoutOffline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBoxOffline.setChecked(true);
                    checkBoxAll.setChecked(false);
                }
            });

            layoutAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBoxOffline.setChecked(false);
                    checkBoxAll.setChecked(true);
                }
            });

        }

        titleTv.setText(title);

        // Overrides the previous line, falling back to '发送通知' when the title is empty.
        titleTv.setText(TextUtils.isEmpty(title) ? "发送通知" : title);
        remarkTv.setText(msg);

        window.findViewById(R.id.input_dlg_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty text keeps the dialog open.
                if(TextUtils.isEmpty(et.getText().toString())){
                    ToastUtils.showToastText(NoticeSignupListActivity.this, "请输入内容");
                    return;
                }

                AppNavigator.hideSoftInput(NoticeSignupListActivity.this, et.getWindowToken());

                dialog.dismiss();

                // The org name stays empty if the org is not found locally.
                String orgName = "";
                OrgListDef orgListDef = ApiManager.findOrgWithValidId(orgId);
                if(orgListDef != null) orgName = orgListDef.getOrgName();

                String toUserRemark = ApiManager.getUserRemarkInOrg(getMyUid(), orgId);

                if(sendType == 0){

                    OrgApi.sendSignupReconfirmMsg(getMyUid(), signupId, orgId, signupListDef.getTitle(), uids, orgName, toUserRemark, et.getText().toString());

                }else if(sendType == 1) {

                    OrgApi.sendSignupReceiptMsg(getMyUid(), signupId, signupListDef.getTitle(), uids, orgId, orgName, toUserRemark, et.getText().toString());

                }else if(sendType == 2) {

                    // Asks for the SMS cost first; the
                    // WB_SEND_SIGNUP_RECONFIRM_SMS_DEDUCT_INFO_API reply leads to showSendConfirm
                    // and then sendReceipt.
                    OrgApi.sendSignupReconfirmSmsDeductInfo(getMyUid(), orgId, signupId, uids, orgName, toUserRemark, et.getText().toString(), checkBoxAll.isChecked());

                }

            }
        });

        window.findViewById(R.id.input_dlg_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.hideSoftInput(NoticeSignupListActivity.this, et.getWindowToken());
                dialog.dismiss();
            }
        });

    }

    /**
     * Shown when the SMS send reports code 73102; the org account type is passed as its ordinal.
     */
    private void showBalanceDialog() {

        DialogUtil.showInsufficientBalanceDialog(this, orgId, AccountInfoDef.AccountType.ORG.ordinal());

    }

    /**
     * Two-level adapter: groups are the header objects of one list, and children are the member
     * rows the map holds under each header's org name. setData stores the references, so the
     * adapter reads the activity's collections directly and needs notifyDataSetChanged after they
     * change.
     */
    private class UserExpandableAdapter extends BaseExpandableListAdapter {

        private HashMap<String, List<SignupUserDef>> userMap;
        private List<SignupUserDef> userGroups;

        public void setData(HashMap<String, List<SignupUserDef>> userMap, List<SignupUserDef> userGroups) {
            this.userMap = userMap;
            this.userGroups = userGroups;
        }

        /**
         * Looks up the member through the header's org name. Any failure, such as a missing key or
         * a bad index, is logged, and an empty SignupUserDef is returned so the row can still
         * render.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            try {
                String orgName = userGroups.get(groupPosition).getOrgName();
                return userMap.get(orgName).get(childPosition);
            }catch (Exception e){
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }

            return new SignupUserDef();
        }

        /**
         * Ids are plain positions, in line with hasStableIds returning false.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ChildViewHolder holder;

            // View holder pattern: widgets are found once per inflated row and reused when a view
            // is recycled.
            if (convertView == null) {
                convertView = LayoutInflater.from(NoticeSignupListActivity.this).inflate(R.layout.user_list_item_with_sex, null);

                holder = new ChildViewHolder();
                holder.sexView = (PrintView) convertView.findViewById(R.id.user_list_item_sexview);
                holder.childNameText = (TextView) convertView.findViewById(R.id.user_list_item_name_tv);
                holder.childCheckBox = (PrintCheck) convertView.findViewById(R.id.user_list_item_cb);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            final SignupUserDef userDef = (SignupUserDef) getChild(groupPosition, childPosition);
            holder.childNameText.setText(userDef.getOrgRemark());

            Timber.i("getChildView >>> userDef.isChecked = %s, orgRemark = %s", userDef.isChecked(), userDef.getOrgRemark());

            holder.childCheckBox.setChecked(userDef.isChecked());
            // The checkbox only displays the flag; taps go to the row's click listener, which
            // changes the model first and then redraws.
            holder.childCheckBox.setClickable(false);

            // Sex 1 shows the male icon; every other value shows the female icon.
            if(userDef.getSex() == 1) {
                holder.sexView.setIconColor(R.color.male_icon_color);
                holder.sexView.setIconText(R.string.wb_male);
            } else {
                holder.sexView.setIconColor(R.color.female_icon_color);
                holder.sexView.setIconText(R.string.wb_female);
            }

            // Listeners are set again on each bind because a recycled row may now stand for
            // different positions.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleUserCheck(groupPosition, childPosition);
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showUserMenu(userDef.getOrgRemark(), userDef.getMyUid());
                    return true;
                }
            });

            return convertView;
        }

        private class ChildViewHolder {
            TextView childNameText;
            PrintCheck childCheckBox;
            PrintView sexView;
        }

        /**
         * Any failure, such as a header whose org has no map entry, counts as 0 children.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            try {
                String orgName = userGroups.get(groupPosition).getOrgName();
                int size = userMap.get(orgName).size();

                return size;
            }catch (Exception e){

            }

            return 0;
        }

        /**
         * Returns the header at the position; with no headers, an OrgListDef is returned instead.
         */
        @Override
        public Object getGroup(int groupPosition) {

            if((null != userGroups) && (userGroups.size() > 0)) {
                return userGroups.get(groupPosition);
            }

            return new OrgListDef();
        }

        @Override
        public int getGroupCount() {
            if((null != userGroups) && (userGroups.size() > 0)) {
                return userGroups.size();
            }

            return 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Renders 'org name(member count)' with the header's checked flag and the expand or
         * collapse icon. Tapping the group checkbox sends this position to checkCurrentTabAll,
         * which acts on the current page.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(NoticeSignupListActivity.this).inflate(R.layout.group_select_item, null);

                holder = new GroupViewHolder();
                holder.groupNameText = (TextView) convertView.findViewById(R.id.group_item_name);
                holder.expandIcon = (ImageView) convertView.findViewById(R.id.group_expand_iv);
                holder.collapseIcon = (ImageView) convertView.findViewById(R.id.group_collaps_iv);
                holder.groupCheckBox = (PrintCheck) convertView.findViewById(R.id.group_item_cb);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            // Sets the circle icons for the unchecked and checked states on every bind.
            holder.groupCheckBox.setCheckIcons(R.string.wb_icon_circle, R.string.wb_icon_circle_certain_n);

            if (isExpanded) {
                holder.expandIcon.setVisibility(View.VISIBLE);
                holder.collapseIcon.setVisibility(View.GONE);
            } else {
                holder.expandIcon.setVisibility(View.GONE);
                holder.collapseIcon.setVisibility(View.VISIBLE);
            }

            SignupUserDef userGroup = (SignupUserDef) getGroup(groupPosition);
            String orgName = userGroup.getOrgName();
            final int count = getChildrenCount(groupPosition);
            holder.groupNameText.setText(orgName + "(" + count + ")");
            holder.groupCheckBox.setChecked(userGroup.isChecked());
            holder.groupCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkCurrentTabAll(groupPosition);
                }
            });

            return convertView;
        }

        private class GroupViewHolder {
            TextView groupNameText;
            PrintCheck groupCheckBox;
            ImageView expandIcon;
            ImageView collapseIcon;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Child taps are handled by the row's own click listener set in getChildView.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

}
