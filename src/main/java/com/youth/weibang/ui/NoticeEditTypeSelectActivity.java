/*
 * Shows a grid of the notice types the user may create in an organization. onCreate reads the org
 * id, sends the list request, then builds the grid with an empty list. The
 * WB_NOTICE_GET_CREAT_LIST reply replaces the adapter's items. Two help icons open dialogs
 * explaining organization and shared notices. A WB_NOTICE_CREATE_SELECT_TYPE event closes the
 * screen.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.example.weibang.swaggerclient.model.CreateOrgNoticeItem;
import com.example.weibang.swaggerclient.model.ResBodyGetCreateOrgNoticeList;
import com.youth.weibang.R;
import com.youth.weibang.adapter.BuildNoticeDlgAdapter;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NoticeEditTypeSelectActivity extends BaseActivity{
    private static final String TAG = NoticeEditTypeSelectActivity.class.getSimpleName();

    private BuildNoticeDlgAdapter adapter;
    private String orgId;
    private List<ContentValues> values;
    private GridView gridView;
    private View shareTypeHeader;
    /**
     * Starts empty so the adapter has a list before the server answers. It is replaced, not
     * appended to, when data arrives.
     */
    List<CreateOrgNoticeItem> actionList = new ArrayList<>();

    /**
     * ---------------------------- Load Data ----------------------------
     */
    private void requestNoticeTypes() {
        ShareTopicSwaggerRequests.getCreateOrgNoticeList(getMyUid(), orgId);
    }

    /**
     * If the body has no data or no action list, the grid keeps whatever it already shows.
     */
    private void handleNoticeTypeList(ResBodyGetCreateOrgNoticeList data) {
        if (data.getData() == null || data.getData().getActionList() == null) {
            return;
        }
        actionList = data.getData().getActionList();
        adapter.setItems(actionList);
    }

    /**
     * ---------------------------- InitView ----------------------------
     */
    private void initView(){
        setHeaderText("选择公告类型");

        showHeaderBackBtn(true);

        gridView           = (GridView) findViewById(R.id.build_notice_normal_gridview);

        // The adapter starts with the empty actionList and is refilled through setItems in
        // handleNoticeTypeList.
        adapter = new BuildNoticeDlgAdapter(this, actionList);
        gridView.setAdapter(adapter);

        View itemView = LayoutInflater.from(this).inflate(R.layout.build_notice_dlg_item, null);
        int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        itemView.measure(wSpec, hSpec);

        findViewById(R.id.build_notice_orgnotice_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is colored with the current theme's hex color and the explanation is
                // drawn in #404040. The dialog has a single confirm button and no title.
                Spanned help = SkinResources.buildColoredHtml("组织公告：", SkinResources.getThemeHexColor(NoticeEditTypeSelectActivity.this.getAppTheme()), "以不同类型在国博党建E课组织体系中下发的公告。", "#404040");
                DialogUtil.showConfirmNoTitleDialog(NoticeEditTypeSelectActivity.this, help, "确定", true, true, null);
            }
        });

        findViewById(R.id.build_notice_sharenotice_help).setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         // Same layout as the organization help: theme-colored label, body in
                         // #404040.
                         Spanned help = SkinResources.buildColoredHtml("分享公告：", SkinResources.getThemeHexColor(NoticeEditTypeSelectActivity.this.getAppTheme()), "内容以网页H5形式展现，支持富文本编辑。除可在国博党建E课组织体系中下发，还可通过网址链接，二维码，微博，微信等方式分享到国博党建E课体系外，方便大众参与。可申请在国博党建E课中展示", "#404040");
                         DialogUtil.showConfirmNoTitleDialog(NoticeEditTypeSelectActivity.this, help, "确定", true, true, null);
                     }
                 });

        shareTypeHeader = findViewById(R.id.build_notice_share_type_header);

    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * ---------------------------- InitData ----------------------------
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.build_notice_dialog_layout);
        EventBus.getDefault().register(this);

        // The key must match the caller's spelling exactly. If it is absent, orgId is null and the
        // request is sent with null.
        orgId = getIntent().getStringExtra("gbdjek.intent.cation.ORG_ID");

        values = new ArrayList<ContentValues>();
        // The reply goes to handleNoticeTypeList, which uses the adapter that initView creates
        // just after this call.
        requestNoticeTypes();
        initView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ---------------------------- EventBus ----------------------------
     */
    public void onEventMainThread(WbEvent event) {
        //创建组织公告类型
        if (WbEvent.ActionType.WB_NOTICE_GET_CREAT_LIST == event.getAction()) {
            // A non-200 reply leaves the grid empty without any message.
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null) {
                handleNoticeTypeList((ResBodyGetCreateOrgNoticeList) event.getPayload());
            }
        } else if (WbEvent.ActionType.WB_NOTICE_CREATE_SELECT_TYPE == event.getAction()) {
            finishActivity();

        }

    }
}
