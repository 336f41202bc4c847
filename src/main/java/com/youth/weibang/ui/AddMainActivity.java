/*
 * Menu screen offering four ways to add people: username search, phone contacts, phone number and
 * in-app contacts. An int extra selects the context: 0 adds friends, 1 adds organisation members,
 * 2 invites group members. start packs the id and type into the intent; onCreate reads them before
 * initViews sets the header and hides each entry that the user's function switches disable. Each
 * tap passes the same type and id on to the chosen screen. Both system back and in-app finish
 * close the screen with a slide-in-from-left transition.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.common.MarketReviewChecker;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.util.PermissionHelper;

public class AddMainActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AddMainActivity";

    /**
     * Chooses the header and which set of function switches applies: 0, 1 or 2 as handled in
     * initViews, and any other value shows an error header with every entry left as laid out.
     */
    private int contactType = 0;
    /**
     * Stays null when the extra is absent, since getStringExtra returns null for a missing key. It
     * is forwarded to the sub screens unchanged.
     */
    private String contactId = "";
    private View byPhoneNumView;
    private View byPhoneContactsView;
    private View byNameView;
    private View byWeibangContactsView;
    // 评审机适配
    private LinearLayout marketReviewLayout;

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Has to run before initViews, because the switch there reads contactType; if it ran later,
     * type 0 would always be used.
     */
    private void readIntentExtras() {
        Intent in = getIntent();
        contactType = in.getIntExtra("gbdjek.intent.action.contacts.TYPE", 0);
        contactId = in.getStringExtra("gbdjek.intent.action.contacts.ID");
    }

    /**
     * Launches with startActivity, not for a result, so nothing is returned to the caller.
     */
    public static void start(Activity context, String id, int type) {
        Intent in = new Intent(context, AddMainActivity.class);
        in.putExtra("gbdjek.intent.action.contacts.ID", id);
        in.putExtra("gbdjek.intent.action.contacts.TYPE", type);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_main);

        readIntentExtras();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both back paths finish the screen and then apply the same transition, so leaving looks the
     * same either way.
     */
    @Override
    public void onBackPressed() {
        this.finish();
        ActivityHelper.slideInFromLeftTransition(this);
    }

    @Override
    public void finishActivity() {
        this.finish();
        ActivityHelper.slideInFromLeftTransition(this);
    }

    private void initViews() {

        showHeaderBackBtn(true);

        byNameView = findViewById(R.id.add_main_by_name);
        byNameView.setOnClickListener(this);
        byPhoneContactsView = findViewById(R.id.add_main_by_phone_contacts);
        byPhoneContactsView.setOnClickListener(this);
        byPhoneNumView = findViewById(R.id.add_main_by_phone_num);
        byPhoneNumView.setOnClickListener(this);
        byWeibangContactsView = findViewById(R.id.add_main_by_weibang_contacts);
        byWeibangContactsView.setOnClickListener(this);

        marketReviewLayout = (LinearLayout) findViewById(R.id.marketreview_layout);

        String uid = getMyUid();

        // The returned record is used without a null check, so a record must exist for the current
        // uid.
        UserFuncSwitchDef funcSwitchDef = UserFuncSwitchDef.getDbUserFuncSwitchDef(uid);

        // Entries are only hidden here, never made visible. Each context checks its own four
        // switches: for example, type 1 hides the phone-number entry when
        // DISABLE_ADD_ORG_USER_BY_PHONE is disabled.
        switch (contactType) {
            case 0:

                setHeaderText("添加好友");
                if(funcSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_FRIEND_USER_BY_PHONE)) {
                    byPhoneNumView.setVisibility(View.GONE);
                }
                if(funcSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_FRIEND_USER_BY_USERNAME)) {
                    byNameView.setVisibility(View.GONE);
                }
                if(funcSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_FRIEND_USER_BY_WB_CONTACT)) {
                    byWeibangContactsView.setVisibility(View.GONE);
                }
                if(funcSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_FRIEND_USER_BY_MOBILE_CONTACT)) {
                    byPhoneContactsView.setVisibility(View.GONE);
                }
                break;
            case 1:

                setHeaderText("添加组织成员");
                if(funcSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_ORG_USER_BY_PHONE)) {
                    byPhoneNumView.setVisibility(View.GONE);
                }
                if(funcSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_ORG_USER_BY_USERNAME)) {
                    byNameView.setVisibility(View.GONE);
                }
                if(funcSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_ORG_USER_BY_WB_CONTACT)) {
                    byWeibangContactsView.setVisibility(View.GONE);
                }
                if(funcSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_ORG_USER_BY_MOBILE_CONTACT)) {
                    byPhoneContactsView.setVisibility(View.GONE);
                }
                break;
            case 2:
                setHeaderText("邀请群组成员");
                if(funcSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_QUN_USER_BY_PHONE)) {
                    byPhoneNumView.setVisibility(View.GONE);
                }
                if(funcSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_QUN_USER_BY_USERNAME)) {
                    byNameView.setVisibility(View.GONE);
                }
                if(funcSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_QUN_USER_BY_WB_CONTACT)) {
                    byWeibangContactsView.setVisibility(View.GONE);
                }
                if(funcSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.DISABLE_ADD_QUN_USER_BY_MOBILE_CONTACT)) {
                    byPhoneContactsView.setVisibility(View.GONE);
                }
                break;
            default:
                setHeaderText("mContactType参数错误");
                break;
        }

        updateMarketReviewVisibility();
    }

    /**
     * The layout is hidden whenever MarketReviewChecker reports market review and shown otherwise,
     * and this is decided once, at view setup.
     */
    private void updateMarketReviewVisibility() {

        if (MarketReviewChecker.isInMarketReview(this)) {
            marketReviewLayout.setVisibility(View.GONE);
        }else {
            marketReviewLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // The intent carries both extras before the target is chosen, so every sub screen receives
        // the same type and id.
        Intent in = new Intent();
        in.putExtra("gbdjek.intent.action.contacts.TYPE", contactType);
        in.putExtra("gbdjek.intent.action.contacts.ID", contactId);

        switch (v.getId()) {
            case R.id.add_main_by_name:
                in.setClass(this, AddBySearchName.class);
                break;
            case R.id.add_main_by_phone_contacts:

                // The phone-contacts screen opens only from the permission callback, which builds
                // its own intent with the same extras. The early return keeps the shared intent
                // from starting with no target class. No other outcome of the request is handled
                // here.
                PermissionHelper.requestSinglePermission("android.permission.READ_CONTACTS", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onPermission() {
                        Intent in = new Intent();
                        in.putExtra("gbdjek.intent.action.contacts.TYPE", contactType);
                        in.putExtra("gbdjek.intent.action.contacts.ID", contactId);
                        in.setClass(AddMainActivity.this, AddByPhoneContact.class);
                        startActivity(in);
                    }
                });

                return;
            case R.id.add_main_by_phone_num:
                in.setClass(this, AddByPhoneNum.class);
                break;
            case R.id.add_main_by_weibang_contacts:
                in.setClass(this, AddByWeibangContact.class);
                break;

            default:
                // Clicks from any other view start nothing.
                return;
        }

        startActivity(in);
    }
}
