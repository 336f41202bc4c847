/*
 * Shows a grid of the share types that can be created for an organization, and sends each tapped
 * type to its creation flow. The list is requested for the current user, the organization and the
 * skin. onCreate registers with EventBus, initData sends that request, and initView binds the grid
 * adapter over the list that initData created. The reply comes back through onEventMainThread,
 * which fills the adapter and keeps the note that the help icon shows. A remove-create-page event
 * closes the screen.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.weibang.swaggerclient.model.CanCreateShareMedia;
import com.example.weibang.swaggerclient.model.ResBodyGetCreateShareActionList;
import com.example.weibang.swaggerclient.model.ResDataListGetCreateShareActionList;
import com.youth.weibang.R;
import com.youth.weibang.adapter.OrgShareMediaCreatorAdapter;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.swagger.ShareUrlBuilder;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.WBGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 创建分享话题界面
 */
public class OrgShareMediaCreatorActivity extends BaseActivity {

    public static final String TAG = "OrgShareMediaCreatorActivity";

    private WBGridView           mediaGridView;
    private View                 helpIcon;

    /**
     * Organization id from the launching intent; it is sent with the list request and merged into
     * every URL or QR action opened from here.
     */
    private String               orgId = "";
    private OrgShareMediaCreatorAdapter mediaAdapter = null;
    /**
     * Backing list handed to the adapter; initData creates it, so initData must run before
     * initView.
     */
    private List<CanCreateShareMedia> mediaList = null;

    /**
     * Help text from the list reply; it stays empty until the reply arrives, so the help dialog
     * shows an empty message before then.
     */
    private String shareActionNote = "";

    private void initData() {
        this.orgId = getIntent().getStringExtra("gbdjek.intent.action.ORG_ID");
        this.mediaList = new ArrayList<>();
        ShareTopicSwaggerRequests.getCreateShareActionList(getMyUid(), this.orgId, SkinResources.getSkinId(getAppTheme()));
        Timber.i("initData >>> mOrgId = %s", this.orgId);
    }

    public static void start(Activity activity, String orgId) {
        Intent intent = new Intent(activity, OrgShareMediaCreatorActivity.class);
        intent.putExtra("gbdjek.intent.action.ORG_ID", orgId);
        // The caller receives this screen's result under request code 23.
        activity.startActivityForResult(intent, 23);
    }

    /**
     * Builds one menu row per sub-action; tapping a row passes that action's detail URL plus this
     * organization's values to the QR action handler. A null or empty list still opens the dialog,
     * only with no rows.
     */
    private void showActionMenu(String menuTitle, List<ResDataListGetCreateShareActionList> actionList) {

        List<ListMenuItem> menuItemList = new ArrayList<>();
        if (actionList != null && actionList.size() > 0) {
            for (final ResDataListGetCreateShareActionList action : actionList) {
                menuItemList.add(new ListMenuItem(action.getName(), new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        AppNavigator.handleQrAction(OrgShareMediaCreatorActivity.this, QRActionDef.newInsDef(action.getUrlDetail(), ShareUrlBuilder.buildOrgValues(orgId)));
                    }
                }));
            }
        }

        ListDialogs.showListDialog(this, menuTitle, menuItemList);
    }


    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("选择分享类型");

        this.helpIcon = findViewById(R.id.org_share_media_creator_help_iv);
        this.mediaGridView = (WBGridView) findViewById(R.id.org_share_media_creator_gv);
        this.mediaAdapter = new OrgShareMediaCreatorAdapter(this, getMyUid(), mediaList);
        this.mediaGridView.setAdapter(mediaAdapter);

        this.helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });
        this.mediaAdapter.setListener(new OrgShareMediaCreatorAdapter.OnMediaSelectListener() {
            @Override
            public void onMediaSelected(CanCreateShareMedia mediaInfo) {
                Timber.i("onIconClick >>> ");
                if (mediaInfo == null) {
                    return;
                }

                // Label for the visit log: the media type as text, or "0" when the type is absent.
                String bundleSendFrom = "0";
                if (mediaInfo.getShareMediaType() != null) {
                    bundleSendFrom = mediaInfo.getShareMediaType().toString();
                }

                // The checks run in order: a non-empty sub-action list wins over the MapActivity
                // action type, which wins over a plain detail URL. A type with none of these does
                // nothing, and only the URL branch logs the visit.
                if (mediaInfo.getActionInfo() != null && mediaInfo.getActionInfo().getList() != null && mediaInfo.getActionInfo().getList().size() > 0) {
                    showActionMenu(mediaInfo.getActionInfo().getMenuTitle(), mediaInfo.getActionInfo().getList());
                } else if (TextUtils.equals("MapActivity", mediaInfo.getActionType())) {
                    OrgShareMediaMapActionCreatorActivity.start(OrgShareMediaCreatorActivity.this, orgId);
                } else if (mediaInfo.getUrlDetail() != null) {
                    discoverWeibangVisit("EnterShareMediaSend", bundleSendFrom, "");
                    AppNavigator.openUrlDetail(OrgShareMediaCreatorActivity.this, mediaInfo.getUrlDetail(), ShareUrlBuilder.buildOrgValues(orgId));
                }
            }
        });

    }

    /*********************
     * 内部方法
     *******************/

    private void showHelpDialog() {
        DialogUtil.showConfirmNoTitleDialog(this, shareActionNote, "确定", true, true, null);
    }

    /*********************
     * public 方法
     **********************/

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.org_share_media_creator_activity);
        // Registered before initData sends the request, so the reply event has a subscriber;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }


    public void onEventMainThread(WbEvent event) {
        // A reply whose code is not 200, or that has no payload or data, leaves the grid and the
        // help note unchanged.
        if (WbEvent.ActionType.SWG_SHARE_MEDIA_GET_CREATE_SHARE_ACTION_LIST_POST_ASYNC == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            if (event.getPayload() == null) {
                return;
            }

            ResBodyGetCreateShareActionList resBodyGetCreateShareActionList = (ResBodyGetCreateShareActionList) event.getPayload();
            if (resBodyGetCreateShareActionList == null) {
                return;
            }
            // getData() is checked for null, as in the list screen's handler.
            if (resBodyGetCreateShareActionList.getData() == null) {
                return;
            }
            mediaAdapter.setMediaTypes(resBodyGetCreateShareActionList.getData().getCreateShareActionList());
            this.shareActionNote = resBodyGetCreateShareActionList.getData().getShareActionNote();
        } else if (WbEvent.ActionType.WB_HANDLE_REMOVE_CREATE_PAGE == event.getAction()) {
            // Another screen can close this one by posting this event.
            finishActivity();
        }
    }
}
