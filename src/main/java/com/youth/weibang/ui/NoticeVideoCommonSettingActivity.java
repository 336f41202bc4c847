/*
 * Loads a notice's parameters and lets the user edit its video comment settings. start passes the
 * org and notice ids; initData requests the parameters, and the response replaces noticeParam,
 * sets the creator to the current user and loads the values into a NoticeVideoSettingView. The
 * confirm button writes the view's values back into noticeParam and sends a "video_settings"
 * modify request. A successful modify closes the page, while a failed one shows a message and
 * stays.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.NoticeVideoSettingView;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 视频公告的评论设置页面
 * */
public class NoticeVideoCommonSettingActivity extends BaseActivity{

    private static final String TAG = "NoticeVideoCommonSettingActivity";

    // 公告参数
    private NoticeParamDef noticeParam = null;

    // 设置视图
    private NoticeVideoSettingView settingView;
    private LinearLayout rootLayout;

    /**
     * The empty placeholder ensures the confirm button always has an object to fill, even before
     * the parameter response arrives.
     */
    private void initData() {

        if (getIntent() != null){
            requestNoticeParam(getIntent().getStringExtra("gbdjek.intent.action.ORG_ID")
                    , getIntent().getStringExtra("gbdjek.intent.action.NOTICE_ID"));
        }

        if (noticeParam == null) {
            noticeParam = new NoticeParamDef();
        }
    }

    public static void start(Activity activity, String orgId, String noticeId) {
        Intent intent = new Intent(activity, NoticeVideoCommonSettingActivity.class);
        intent.putExtra("gbdjek.intent.action.ORG_ID", orgId);
        intent.putExtra("gbdjek.intent.action.NOTICE_ID", noticeId);
        activity.startActivity(intent);
    }

    private void initViews() {

        // 标题
        setHeaderText("视频评论设置");
        showHeaderBackBtn(true);

        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 从设置视图中获取参数, 并提交
                settingView.fillParam(noticeParam);
                // fillParam writes into the same noticeParam object that is then sent, so the
                // request carries whatever the server returned plus the user's edits.
                OrgApi.modifyNotice("video_settings", noticeParam);
            }
        });

        // 视频公告设置页面
        rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);
        settingView = new NoticeVideoSettingView(this);
        settingView.hideHeader();
        rootLayout.addView(settingView);
    }

    private void bindSettings() {
        settingView.loadParam(noticeParam);
    }

    /**
     * 获取公告参数设置
     */
    public void requestNoticeParam(String orgId, String noticeId) {
        Timber.i("doGetNoticeParamApi >>> orgId = %s, noticeId= %s", orgId, noticeId);
        OrgApi.getNoticeParamApi(getMyUid(), orgId, noticeId);
    }


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering before initData ensures the handler exists before the parameter request goes
        // out.
        EventBus.getDefault().register(this);
        setContentView(R.layout.root_linearlayout);

        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.WB_MODIFY_ORG_NOTICE_API == event.getAction()) {

            if (event.getCode() != 200) {
                // Shows the event's message if one is provided, otherwise "修改失败"; the page stays
                // open so the user can retry.
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "修改失败");
                return;
            }

            ToastUtils.showToastObjectWithFallback(this, event.getKey(), "修改成功");
            finishActivity();

        } else if (WbEvent.ActionType.WB_GET_NOTICE_PARAM_API == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null) {
                noticeParam = (NoticeParamDef) event.getPayload();
                // The creator is overwritten with the current user before the parameters are shown
                // and later sent back.
                noticeParam.setCreateUid(getMyUid());
            }

            if (noticeParam == null) {
                noticeParam = new NoticeParamDef();
            }

            bindSettings();
        }
    }
}
