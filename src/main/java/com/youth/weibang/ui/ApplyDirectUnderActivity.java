/*
 * Lets an admin of one organization apply to become a direct subordinate of another organization,
 * entering a reason of up to 140 characters. The intent carries the applying org id, the target
 * org id and the target name, and the applying org is looked up locally to build the prompt. The
 * header confirm button disables itself and sends the reason. The reply arrives on the bus as
 * WB_APPLYFOR_THE_LOWER_ORG2. The handler re-enables the button and picks a toast by code. Then,
 * for every code, it opens the org detail and finishes.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.common.ActivityStack2;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 组织申请成为直属下级组织，填写申请理由
 */
public class ApplyDirectUnderActivity extends BaseActivity {
    /**
     * Public extra keys that callers must use when starting this activity.
     */
    public static String myOrgIdKey = "my_org_id";
    public static String optOrgIdKey = "opt_org_id";
    public static String orgNameKey = "org_name";

    private static String TAG = ApplyDirectUnderActivity.class.getSimpleName();

    private EditText inputEdit;
    private TextView leftCountView;
    private TextView tipView;

    /**
     * initViews calls getOrgName on this without a null check, so myOrgId must name an
     * organization that findOrgById can find.
     */
    private OrgListDef org;

    private String myOrgId = "";
    private String optOrgId = "";
    private String orgName = "";

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_under_org);
        EventBus.getDefault().register(this);
        readIntent();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            myOrgId = intent.getStringExtra(myOrgIdKey);
            optOrgId= intent.getStringExtra(optOrgIdKey);
            orgName =  intent.getStringExtra(orgNameKey);
        }

        // The lookup must happen before initViews, which builds the prompt from it.
        org = ApiManager.findOrgById(myOrgId);

    }


    private void initViews() {


        inputEdit = (EditText) findViewById(R.id.apply_under_org_edittext);
        leftCountView = (TextView) findViewById(R.id.apply_under_org_left_textview);
        tipView = (TextView) findViewById(R.id.apply_under_org_text);

        tipView.setText("您将代表\"" + org.getOrgName() + "\"申请成为 \"" + orgName + "\" 的直属下级组织，请输入申请理由:");

        setHeaderText("申请理由");
        showHeaderBackBtn(true);
        setsecondImageView(SkinResources.getOkStringRes(LoginHelper.getDefaultLoginThemeStyle(this)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first blocks repeated sends until the reply handler turns the button
                // back on.
                setHeaderRightEnable(false);
                String reason = inputEdit.getText().toString();

                ApiManager.applyLowerOrg(myOrgId, optOrgId, reason);
            }
        });

        //限制输入字数范围为140个字符
        inputEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(140)
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This is the current text length, not a cursor position. For example, 30
                // characters shows "110/140", and reaching 140 also shows a toast.
                int editStart = inputEdit.getText().toString().length();

                if (editStart >= 140) {
                    ToastUtils.showToastText(ApplyDirectUnderActivity.this.getApplicationContext(), "您最多能输入140个字符");
                }

                leftCountView.setText(140 - editStart + "/" + 140);

            }
        });


    }


    public void onEventMainThread(WbEvent event) {

        // The bus delivers to every registered instance, so a reply is acted on only while this
        // instance is the current activity.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (WbEvent.ActionType.WB_APPLYFOR_THE_LOWER_ORG2 == event.getAction()) {

            setHeaderRightEnable(true);

            String showToast = "";

            switch (event.getCode()) {
                case 200:
                    showToast = "发送申请成功";
                    ToastUtils.showToastText(this, showToast);
                    break;
                // Names the applying organization when it is still found locally, and otherwise
                // uses a generic message.
                case 671:// 你不是组织的管理员
                    OrgListDef org = ApiManager.findOrgById(myOrgId);
                    if (org != null) {
                        showToast = "你不是" + org.getOrgName() + "管理员， 发送申请失败";
                    } else {
                        showToast = "你不是组织管理员， 发送申请失败";
                    }
                    ToastUtils.showToastText(this, showToast);

                    break;
                case 6879:// 同名组织不能申请上下级关系
                    ToastUtils.showToastText(this, "同名组织不能申请上下级关系");
                    // Clears the ActivityStack2 stack and finishes; execution still continues
                    // after the switch to open the org detail.
                    ActivityStack2.getInstance().finishAll();
                    this.finish();
                    break;
                default:
                    String msg = "发送申请失败";
                    // A non-empty payload string from the server replaces the default failure
                    // text.
                    if (event.getPayload() != null) {
                        msg = (String) event.getPayload();
                        if (TextUtils.isEmpty(msg)) {
                            msg = "发送申请失败";
                        }
                    }

                    ToastUtils.showToastText(this, msg);
                    break;
            }

            // Runs after every code, including success and each failure, so the screen always
            // returns to the org detail.
            AppNavigator.openOrgDetailWithFlags(this, myOrgId, optOrgId, "flag_activity_clear_top");
            this.finish();

        }

    }


}
