/*
 * Welcome screen shown before the user's dating profile exists. It shows the local avatar,
 * nickname, first joined organisation and sex, then lets the user either continue or edit first.
 * Both buttons send the same initialisation request, and the goToEdit flag decides the route once
 * the SWG_MARRAGE_INIT_USER_INFO event arrives with code 200. The edit route opens
 * MarriageEditInfoActivity for result and continues to the dating screen when that returns with
 * request code 49. On success the "isUsedMarriage" preference is set to true.
 */
package com.youth.weibang.marriage.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.marriage.internal.appinfo.AppTitleHelper;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 婚恋交友用户信息首次初始化页面
 */

public class MarriageInitUserInfoActivity extends MarriageBaseActivity {

    public static final String TAG = MarriageInitUserInfoActivity.class.getSimpleName();

    /** 用户头像 **/
    private SimpleDraweeView avatarView;
    private TextView nameText;
    private TextView companyText;
    private PrintView sexIcon;
    private TextView editButton;
    private TextView nextButton;

    // 交友链接入口Action
    private String entryAction = "";


    private String avatarUrl = "";
    private String nickname = "";
    private String sex = "";

    private UserInfoDef userInfo;

    /**
     * Set by whichever button was tapped, just before the shared request, and read when the
     * success event arrives.
     */
    private boolean goToEdit = false;

    public static void start(Activity activity, String entryAction) {
        Intent intent = new Intent(activity, MarriageInitUserInfoActivity.class);
        intent.putExtra("gbdjek.intent.action.ENTRY_ACTION", entryAction);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.marriage_init_user_activity);

        // loadUserData must run before initViews, because initViews reads nickname, sex and
        // avatarUrl.
        loadUserData();
        initViews();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadUserData() {
        avatarUrl = ChatApiHelper.getAvatarThumbnailUrl(getMyUid());
        nickname = getMyNickname();
        userInfo = UserInfoDef.getDbUserDef(getMyUid());
        // Sex comes from the locally stored user record, not from a network response.
        sex = userInfo.getSex();

        entryAction = getIntent().getStringExtra("gbdjek.intent.action.ENTRY_ACTION");
    }

    private void initViews() {

        setHeaderText(AppTitleHelper.getAppTitle(this));
        showHeaderBackBtn(true);
        setHeaderBackground(R.color.marriage_main_color);

        ((TextView) findViewById(R.id.marriage_init_uesr_info_title_tv)).setText(AppTitleHelper.getAppTitle(this));

        nameText = (TextView) findViewById(R.id.marriage_init_uesr_name_tv);
        companyText = (TextView) findViewById(R.id.marriage_init_uesr_company_tv);
        sexIcon = (PrintView) findViewById(R.id.marriage_init_uesr_sex_ptv);
        editButton = (TextView) findViewById(R.id.marriage_init_uesr_edit_tv);
        nextButton = (TextView) findViewById(R.id.marriage_init_uesr_newxt_btn);
        avatarView = (SimpleDraweeView) findViewById(R.id.person_detail_avatar_iv);

        initAvatar();

        nameText.setText(nickname);
        // An empty name, which is what getFirstOrgName returns when no organisation is found,
        // hides the company line.
        String orgName = getFirstOrgName();
        if (! TextUtils.isEmpty(orgName)) {
            companyText.setText(orgName);
            companyText.setVisibility(View.VISIBLE);
        } else {
            companyText.setVisibility(View.GONE);
        }
        //设置性别
        if (sex.equals("1")) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setIconText(R.string.wb_male);
            sexIcon.setIconColor(R.color.marriage_init_man_color);
        } else if (sex.equals("2")) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setIconText(R.string.wb_female);
            sexIcon.setIconColor(R.color.marriage_init_girl_color);
        } else {
            sexIcon.setVisibility(View.GONE);
        }

        bindClickListeners();
    }

    private void initAvatar() {
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        // Draws the avatar as a circle with a white border 1dp wide, converted to pixels for the
        // screen density.
        roundingParams.setBorderWidth(DensityUtils.dpToPx(1.0F, this));
        roundingParams.setBorderColor(Color.WHITE);

        FrescoImageLoader.loadMarriageCircleAvatar(this, avatarView, avatarUrl, roundingParams);
    }

    private String getFirstOrgName() {
        OrgListDef orgListDef = OrgListDef.getFirstJoinOrgInfoDef();
        if (orgListDef != null) {
            return orgListDef.getOrgName();
        }
        return "";
    }

    private void bindClickListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToEdit = false;
                SwaggerApiCalls.initMarriageUserInfo(getMyUid());
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToEdit = true;
                SwaggerApiCalls.initMarriageUserInfo(getMyUid());
            }
        });
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 49 matches MarriageEditInfoActivity.startForResult. The dating screen opens
        // whatever the result code is, so leaving the editor without saving still continues.
        if (requestCode == 49) {
            MarriageDatingActivity.start(this, entryAction);
            finishActivity();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onEventMainThread(final WbEvent event) {
        if (WbEvent.ActionType.SWG_MARRAGE_INIT_USER_INFO == event.getAction()) {
            if (event.getCode() == 200) {
                if (goToEdit) {
                    MarriageEditInfoActivity.startForResult(this);
                } else {
                    MarriageDatingActivity.start(this, entryAction);
                    finishActivity();
                }
                // The flag is written only after a code-200 initialisation, and on both routes.
                SecurityPreferences.putBoolean(this, SecurityPreferences.securityPrefsName, "isUsedMarriage", true);
            }
        }
    }
}
