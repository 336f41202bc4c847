/*
 * Edits a notice's comment settings. The org and notice ids from the Intent are used to fetch the
 * notice parameters, which are loaded into a NoticeSettingView. On confirm, the view's state is
 * written back into the same object and submitted as a "comment_settings" modification. The fetch
 * reply arrives as WB_GET_NOTICE_PARAM_API and the save reply as WB_MODIFY_ORG_NOTICE_API, both
 * through EventBus. The screen closes only after a successful save.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.notice.NoticeSettingView;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * 公告评论设置
 */
public class NoticeCommonSettingActivity extends BaseActivity {

    private static final String TAG = NoticeCommonSettingActivity.class.getSimpleName();

    private NoticeParamDef noticeParam = null;

    private LinearLayout rootLayout;

    private NoticeSettingView commentSettingView;

    /**
     * ---------------------------- Life ----------------------------
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before initData sends the fetch, so its reply can be received.
        EventBus.getDefault().register(this);
        setContentView(R.layout.root_linearlayout);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getKey() {
        return TAG;
    }


    /**
     * ---------------------------- EventBus ----------------------------
     */
    public void onEventMainThread(WbEvent event) {
        //修改公告
        if (WbEvent.ActionType.WB_MODIFY_ORG_NOTICE_API == event.getAction()) {
            // On failure, the server's key text is shown, with a fixed message as fallback. On
            // success, a toast is shown and the screen closes.
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "修改失败");
                return;
            }
            ToastUtils.showToastObjectWithFallback(this, event.getKey(), "修改成功");

            finishActivity();
        } else if (WbEvent.ActionType.WB_GET_NOTICE_PARAM_API == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            // The server's object replaces the local placeholder, and its createUid is overwritten
            // with the current user before it is shown and later submitted.
            if (event.getPayload() != null) {
                this.noticeParam = (NoticeParamDef) event.getPayload();

                noticeParam.setCreateUid(getMyUid());
            }

            // Keeps noticeParam non-null even when the payload is null, so fillParam on confirm
            // always has a target.
            if (this.noticeParam == null) {
                this.noticeParam = new NoticeParamDef();
            }

            updateSettingView();
        }
    }

    /**
     * ---------------------------- InitData ----------------------------
     */
    private void initData(){
        if (getIntent() != null) {
            fetchNoticeParam(getIntent().getStringExtra("gbdjek.intent.action.ORG_ID"),
                    getIntent().getStringExtra("gbdjek.intent.action.NOTICE_ID"));
        }

        // Placeholder until the reply arrives. Confirming before then submits a fresh
        // NoticeParamDef filled only from the view.
        if (this.noticeParam == null) {
            this.noticeParam = new NoticeParamDef();
        }

    }

    /**
     * 加载变更后的界面
     */
    private void updateSettingView() {
        // Needs commentSettingView, which initView creates after the fetch has been sent.
        commentSettingView.loadParam(this.noticeParam);
    }

    /**
     * Sends no key; the result is handled by the WB_GET_NOTICE_PARAM_API branch of
     * onEventMainThread.
     */
    public void fetchNoticeParam(String orgId, String noticeId) {
        Timber.i("doGetNoticeParamApi >>> orgId = %s, noticeId= %s", orgId, noticeId);
        OrgApi.getNoticeParamApi(getMyUid(), orgId, noticeId);
    }


    /**
     * ---------------------------- InitView ----------------------------
     */
    private void initView(){

        setHeaderText("公告评论设置");

        showHeaderBackBtn(true);
        // Confirm copies the view into noticeParam, then sends it. The activity stays open until
        // the modify reply reports code 200.
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentSettingView.fillParam(noticeParam);
                OrgApi.modifyNotice("comment_settings",noticeParam);
            }
        });


        rootLayout = (LinearLayout) findViewById(R.id.root_linearlayout_l);

        // The settings view is built in code and appended to the root layout. Its own header is
        // hidden because the activity supplies the title.
        commentSettingView = new NoticeSettingView(this);

        commentSettingView.hideHeader();


        rootLayout.addView(commentSettingView);
    }

}
