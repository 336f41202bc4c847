/*
 * Shows one third-party app authorization and lets the user revoke it. start opens the screen for
 * a result with request code 48 and a serializable AppAuthorizeDetail. readIntent pulls the detail
 * out, and initViews fills in the name, icon and description. Delete is wired through a confirm
 * dialog to cancelOauthTwoAuthorizedStatus. A successful cancel event returns RESULT_OK with
 * delete_result true and closes; AuthorizationManageActivity checks that flag to reload its list.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.AppAuthorizeDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

/**
 * 授权详情
 */
public class AuthorizationAppDetailActivity extends BaseActivity {
    private static final String TAG= AuthorizationAppDetailActivity.class.getSimpleName();
    /**
     * The extra key shared by start and readIntent.
     */
    public static String appClientKey = "app_client";

    private RelativeLayout deleteLayout;
    private SimpleDraweeView iconView;
    private TextView nameView;
    private TextView authorInfoView;

    private AppAuthorizeDetail appDetail;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aytoruzation_detail);
        EventBus.getDefault().register(this);
        readIntent(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static void start(Activity activity, AppAuthorizeDetail appDetail) {
        Intent intent = new Intent(activity, AuthorizationAppDetailActivity.class);
        intent.putExtra(appClientKey, appDetail);
        // Request code 48 must match the check in AuthorizationManageActivity.onActivityResult, or
        // a deletion will not trigger a reload.
        activity.startActivityForResult(intent, 48);
    }

    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.SWG_CANCEL_OAUTHTWO_AUTHORIZED_STATUS == event.getAction()) {

            // A failed revoke returns silently, so the screen stays open with no message.
            if (event.getCode() != 200) {
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("delete_result", true);
            // The result is set before finishing so the caller receives delete_result in
            // onActivityResult.
            setResult(Activity.RESULT_OK, intent);
            finishActivity();
        }
    }

    /**
     * 读取Intent
     * @param intent 传递过来的Intent
     */
    private void readIntent(Intent intent) {
        if (intent != null) {
            // This reads getIntent() rather than the parameter; onCreate passes getIntent(), so
            // both are the same intent.
            appDetail = (AppAuthorizeDetail) getIntent().getSerializableExtra(appClientKey);
        }

    }

    private void initViews() {
        showHeaderBackBtn(true);
        setHeaderText("授权详情");
        nameView = (TextView) findViewById(R.id.author_app_detail_name);
        deleteLayout = (RelativeLayout) findViewById(R.id.author_app_detail_delete_layout);
        authorInfoView = (TextView) findViewById(R.id.author_app_detail_author_info);
        iconView = (SimpleDraweeView) findViewById(R.id.author_app_detail_imageview);

        // Without the extra, the views keep their layout defaults and the delete row gets no click
        // listener.
        if (appDetail != null) {
            nameView.setText(appDetail.getName());
            FrescoImageLoader.loadAppAvatar(this,iconView,appDetail.getIconUrl());
            authorInfoView.setText(appDetail.getAuthorizeContent());
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showNormalTextDialog(AuthorizationAppDetailActivity.this, "温馨提示", "删除后将解除所有授权关系，确认删除？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Runs only when the dialog is confirmed. The outcome comes back as
                            // SWG_CANCEL_OAUTHTWO_AUTHORIZED_STATUS.
                            SwaggerApiCalls.cancelOauthTwoAuthorizedStatus("",getMyUid(),appDetail.getClientId());
                        }
                    });
                }
            });
        }

    }
}
