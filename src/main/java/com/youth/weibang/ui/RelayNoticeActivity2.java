/*
 * Lets a user relay an existing organization notice as a new notice to chosen organizations. On
 * creation it registers on the EventBus, reads the org id, notice id and message type from the
 * intent, requests the directly subordinate organization list and builds a NoticeEditConfigWidget,
 * which is refreshed when that list arrives. Publishing copies the widget's ContentValues into
 * fields through readConfig, validates them, asks for confirmation and sends a NoticeParamDef
 * through OrgApi.replyOrgNoticeBoard. A successful reply event closes the screen, and a failed one
 * shows a toast.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class RelayNoticeActivity2 extends BaseActivity {

    private static final String TAG = RelayNoticeActivity2.class.getSimpleName();

    private NoticeEditConfigWidget noticeConfigWidget;

    /**
     * Filled from intent extras in initData; all three go into the NoticeParamDef built on
     * confirmation.
     */
    private String orgId = "";
    private String noticeId = "";
    private int msgType = 0;

    // 是否包含本组织
    private boolean containThisOrg = false;
    // 发给下级组织, 包含下级组织下的组织用户的类型
    private OrgNoticeBoardListDef1.NoticeBoardLevel noticeLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.NONE;

    // 发给下级组织列表
    private String subIds = "";
    private int subIdCount = 0;    // 下级组织数量

    // 过期时间
    private long overdueTime = 0;

    // 发送到的用户级别列表
    private String toOrgUserLevels = "";

    // 是否开启短信群发
    private boolean isSendSmsAll = false;
    // 是否开启短信
    private boolean sendSmsOpen = false;

    /**
     * These three and the target fields above are overwritten by readConfig from the widget on
     * every publish attempt, so their initial values only matter before the first read.
     */
    private boolean needVerify = false;
    private int anonymousStatus = 1;
    private int whetherRing = 0;


    @Override
    public String getKey() {
        return TAG;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relay_notice_layout);

        // Registered before initData so the reply to the org-list request sent there is delivered
        // here; onDestroy unregisters.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        Intent intent = getIntent();

        if (intent != null) {
            orgId = intent.getStringExtra("gbdjek.intent.action.ORG_ID");
            noticeId = intent.getStringExtra("gbdjek.intent.action.NOTICE_ID");
            msgType = getIntent().getIntExtra("gbdjek.intent.action.MSG_TYPE", 0);
        }

        // The reply arrives as WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST in onEventMainThread;
        // the request goes out before initView creates the widget, which is why that handler
        // checks the widget for null.
        ApiManager.getDirectlyUnderLowerLevelOrg2List(orgId, "");
    }

    /**
     * The extra keys written here must match the ones initData reads.
     */
    public static void start(Activity activity, String orgId, String noticeId, int msgType) {
        Intent intent = new Intent(activity, RelayNoticeActivity2.class);
        intent.putExtra("gbdjek.intent.action.ORG_ID", orgId);
        intent.putExtra("gbdjek.intent.action.NOTICE_ID", noticeId);
        intent.putExtra("gbdjek.intent.action.MSG_TYPE", msgType);
        activity.startActivity(intent);
    }

    private void initView() {

        showHeaderBackBtn(true);
        setHeaderText("下发公告");

        setSecondTextBtn("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });


        // Built after initData so it receives the org id and message type taken from the intent;
        // the SMS section is hidden for relays.
        noticeConfigWidget = new NoticeEditConfigWidget(this, orgId, MessageHub.MessageType.fromCode(msgType), super.getAppTheme());
        noticeConfigWidget.setSmsViewVisibility(View.GONE);

        showTipDialog();
    }

    private void showTipDialog() {
        DialogUtil.showConfirmTextDialog(this, "温馨提示", "下发公告将被作为一条新公告复制创建，后续如需修改公告及内容，请在原始公告中编辑。", "确定", null);
    }

    /**
     * Picks the confirmation text from the target combination, e.g. containThisOrg true,
     * DIRECTLY_LOWER_ORG_USER and subIdCount 3 gives a message naming this org plus 3 directly
     * subordinate orgs. submit rejects containThisOrg false with NONE before calling this, so the
     * fallback asking the user to choose organizations is only reached for a level none of the
     * branches name.
     */
    private String buildConfirmMessage(OrgNoticeBoardListDef1.NoticeBoardLevel noticeLevel, boolean containThisOrg, int subIdCount) {
        String text = "";
        if (containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.NONE == noticeLevel) {
            text = "该条公告将下发到本组织， 确认发布？";
        } else if (containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == noticeLevel) {
            text = "该条公告将下发到本组织及所有下级组织， 确认发布？";
        } else if (containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == noticeLevel) {
            text = "该条公告将下发到本组织及" + subIdCount + "个直属下级组织， 确认发布？";
        } else if (!containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER == noticeLevel) {
            text = "该条公告将下发到" + subIdCount + "个直属下级组织， 确认发布？";
        } else if (!containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER == noticeLevel) {
            text = "该条公告将下发到所有下级组织， 确认发布？";
        } else {
            text = "请选择接收公告的组织！";
        }
        return text;
    }

    /**
     * Turns a comma-separated number string into integers: "1,2,3," loses its trailing comma and
     * yields [1, 2, 3], while null or empty input gives an empty list. submit applies it to
     * toOrgUserLevels.
     */
    private List<Integer> parseSubIds(String subIds) {
        List<Integer> tempList = new ArrayList<>();

        if (TextUtils.isEmpty(subIds)) {
            return tempList;
        }

        String temp = subIds;

        // 去掉末尾多余的逗号
        if (subIds.endsWith(",")) {
            temp = subIds.substring(0, subIds.length() - 1);
        }

        String[] array = temp.split(",");
        if (array != null && array.length > 0) {
            for (String s : array) {
                // Each piece must be a plain integer, or Integer.parseInt throws
                // NumberFormatException.
                tempList.add(Integer.parseInt(s));
            }
        }

        Timber.i("getSubIds >>> tempList = %s", tempList);

        return tempList;
    }

    private void submit() {

        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }


        // Must run first, because every check below reads the fields it fills.
        readConfig();

        List<Integer> tempList = parseSubIds(toOrgUserLevels);

        // An empty user-level selection stops here, before any dialog is shown.
        if (null == tempList || tempList.size() <= 0) {
            ToastUtils.showToastText(this, "请选择要发送至的成员");
            return;
        }

        if (!containThisOrg && OrgNoticeBoardListDef1.NoticeBoardLevel.NONE == noticeLevel) {
            ToastUtils.showToastText(this, "请选择发布到组织");
            return;
        }

        // Zero means no expiry; otherwise the time must lie at least one second ahead, e.g. now at
        // 10,000 ms and overdueTime at 10,500 gives 500 < 1000 and is rejected.
        if (overdueTime > 0 && (overdueTime - System.currentTimeMillis() < 1000)) {
            ToastUtils.showToastText(this, "时间选择有误,请重新选择");
            return;
        }

        final String content = buildConfirmMessage(noticeLevel, containThisOrg, subIdCount);
        DialogUtil.showNormalTextDialog(this, "温馨提示", content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when the user confirms, and uses the field values readConfig stored
                // when publish was pressed.
                NoticeParamDef def = NoticeParamDef.newModifyDef(getMyUid(), orgId, noticeId, msgType);
                def.setSubids(subIds);
                def.setContainThisOrg(containThisOrg);
                // The enum's ordinal is sent, so reordering NoticeBoardLevel changes the value the
                // server receives.
                def.setNoticeLevel(noticeLevel.ordinal());
                def.setOverdueTime(overdueTime);
                // Parsed again from the same string rather than reusing the list checked above;
                // the contents are the same.
                def.setToOrgUserLevels(parseSubIds(toOrgUserLevels));

                def.setNeedVerify(needVerify);

                def.setAnonymousStatus(anonymousStatus);
                def.setWhetherTheRing(whetherRing);

                OrgApi.replyOrgNoticeBoard(def);
            }
        });
    }


    private void readConfig() {
        ContentValues cv = noticeConfigWidget.buildNoticeValues();

        // Keys must match the ones the widget writes into its ContentValues; each value is unboxed
        // into a primitive field.
        this.containThisOrg = cv.getAsBoolean("iscontainmyorg");
        //发送目标组织的类型
        this.noticeLevel = OrgNoticeBoardListDef1.NoticeBoardLevel.getType(cv.getAsInteger("noticelevel"));

        this.subIds = cv.getAsString("sub_ids");
        this.subIdCount = cv.getAsInteger("sub_id_count");
        this.overdueTime = cv.getAsLong("overdue_time");
        this.toOrgUserLevels = cv.getAsString("send_to_user_levels");

        this.sendSmsOpen = cv.getAsBoolean("send_sms_open");
        this.isSendSmsAll = cv.getAsBoolean("is_send_sms_all");

        this.needVerify = cv.getAsBoolean("need_confirm");

        this.anonymousStatus = cv.getAsInteger("anonymity_state");
        this.whetherRing = cv.getAsInteger("whether_ring");
    }


    public void onEventMainThread(WbEvent event) {

        // A 200 reply closes the screen; any other code keeps it open and shows a failure toast.
        if (WbEvent.ActionType.WB_REPLY_NOTICE_BOARD == event.getAction()) {
            if (event.getCode() != 200) {
                ToastUtils.showToastText(this, "下发发送失败");
                return;
            }
            finish();
        } else if (WbEvent.ActionType.WB_GET_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            // Once the subordinate list has loaded, the widget reloads its org choices and then
            // updates its send-to-subordinates option.
            if (null != noticeConfigWidget) {
                noticeConfigWidget.refreshOrgList();
                noticeConfigWidget.toggleSendToOrgSub();
            }
        }

    }
}
