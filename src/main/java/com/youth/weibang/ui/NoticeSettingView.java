/*
 * Provides a collapsible settings panel where a notice's delivery options are chosen: which member
 * levels receive it, whether and how SMS is sent, ringing, expiry time, target organizations and
 * draft visibility. Picker dialogs update both the shown label and the backing fields.
 * collectParams later reads the SMS and ring choices back from the label text, so labels and
 * fields must stay in step. applyNoticeParam fills the panel from an existing NoticeParamDef. The
 * host must call setMessageType before applyNoticeParam or the SMS picker, and must forward
 * onActivityResult so that organization selection is applied.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.SmsInfoDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.TimePickerHelper;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Inflates its layout into itself, so the panel can be placed in a parent container directly. All
 * child views are looked up once in initViews and kept in the fields below.
 */
public class NoticeSettingView extends LinearLayout {

    private Activity activity;

    private View headerView;                // 头视图
    private PrintButton arrowButton;        // 箭头图标
    private View settingView;               // 设置视图
    private View sendToUserView;            // 发送给成员
    private TextView sendToUserText;        // 发送给成员文本
    private View smsView;                   // 发送短信
    private TextView smsText;               // 发送短信文本
    private View ringView;                  // 响铃
    private TextView ringText;              // 响铃文本
    private View overdueView;               // 过期 View
    private View overdueRedLine;            // 红色分割线
    private TextView overdueText;           // 过期文本
    private View sendToOrgView;             // 发送到组织
    private TextView sendToOrgText;         // 发送到组织文本
    private WBSwitchButton draftSwitch;     // 草稿箱开关
    private TextView draftVisibleText;      // 草稿是否可见
    private View draftVisibleView;          // 草稿是否可见 View

    private NoticeSettingListener callback; // 设置监听器
    /**
     * Compared with the MSG_ORG_NOTICE_BOARD_SMS code. When they are equal, SMS is forced on and
     * the "no SMS" option is removed from the picker.
     */
    private int messageType = 0;                                                // 消息类型
    /**
     * Holds level values from OrgUserListDefRelational.OrgUserLevels. resetDefaults fills it with
     * all four levels, and the user picker replaces it with a new list rather than merging into
     * it.
     */
    private List<Integer> toOrgUserLevels = null;                               // 发送给的成员的用户等级
    private boolean openSmsPush = false;                                        // 是否开启短信推送业务
    /**
     * Shared by the SMS picker, applyNoticeParam and collectParams. Only its notify-all flag is
     * changed here, and it is handed to the def on each collectParams call.
     */
    SmsInfoDef smsInfo = new SmsInfoDef();
    /**
     * A value of 0 means permanent validity; any other value is shown through TimeUtils as a date
     * and time.
     */
    private long overdueTime = 0;                                               // 过期时间
    private boolean containThisOrg = false;                                     // 是否包含本组织
    /**
     * Set to 1 for direct subordinate organizations and 2 for all subordinate organizations, as
     * the label built in applyNoticeParam shows; other values add nothing to that label.
     */
    private int noticeLevel = 0;                                                // 通告级别
    /**
     * Stays null until an organization selection result arrives or applyNoticeParam gets non-empty
     * subids.
     */
    private List<String> subOrgIds = null;                                      // 选择的发布到的组织的 id 集合

    public NoticeSettingView(Activity activity) {
        this(activity, null);
    }

    public NoticeSettingView(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    /**
     * The other constructors chain here. The Activity is kept because the dialogs and the time
     * picker are shown against it.
     */
    public NoticeSettingView(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        this.activity = activity;

        initViews();
    }

    /**
     * A null intent, for example from a cancelled selection, leaves every field unchanged. If the
     * subOrgIds extra is missing, subOrgIds becomes null and collectParams then skips setSubids.
     */
    private void handleSelectOrgResult(Intent data) {
        Timber.i("selectOrgResult >>> data = %s", data);
        if (data == null) {
            return;
        }

        containThisOrg = data.getBooleanExtra("iscontainmyorg", false);
        noticeLevel = data.getIntExtra("noticelevel", 0);
        subOrgIds = data.getStringArrayListExtra("subOrgIds");
        String toOrgDesc = data.getStringExtra("toOrgDesc");
        Timber.i("selectOrgResult >>> mSubOrgIds = %s", subOrgIds);
        setSendToOrgText(toOrgDesc);
    }

    private void initViews() {
        // With attachToRoot set to true, the inflated views become children of this LinearLayout,
        // so the findViewById calls below can find them.
        LayoutInflater.from(activity).inflate(R.layout.public_setting_part, this, true);

        arrowButton = (PrintButton) findViewById(R.id.public_setting_part_arrow);
        headerView = findViewById(R.id.public_setting_part_header);
        settingView = findViewById(R.id.public_setting_setting_view);
        sendToUserView = findViewById(R.id.public_setting_sendto_view);
        sendToUserText = (TextView) findViewById(R.id.public_setting_sendto_tv);
        smsView = findViewById(R.id.public_setting_sms_view);
        smsText = (TextView) findViewById(R.id.public_setting_send_msg_tv);
        ringView = findViewById(R.id.public_setting_ring_view);
        ringText = (TextView) findViewById(R.id.public_setting_ring_tv);
        overdueView = findViewById(R.id.public_setting_overdue_view);
        overdueRedLine = findViewById(R.id.public_setting_overdue_red_line);
        overdueText = (TextView) findViewById(R.id.public_setting_overdue_tv);
        sendToOrgView = findViewById(R.id.public_setting_sendto_org_view);
        sendToOrgText = (TextView) findViewById(R.id.public_setting_sendto_org_tv);
        draftSwitch = (WBSwitchButton) findViewById(R.id.public_setting_draft_visible_cb);
        draftVisibleText = (TextView) findViewById(R.id.public_setting_draft_visible_tv);
        draftVisibleView = findViewById(R.id.public_setting_draft_visible_view);

        sendToUserView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送给哪些用户
                showUserPicker();
            }
        });

        smsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送短信
                showSmsPicker();
            }
        });

        ringView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 是否响铃
                showRingPicker();
            }
        });

        overdueView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 过期时间
                showOverduePicker();
            }
        });

        // Organization selection is handed to the host, which opens the selection screen; its
        // result comes back through onActivityResult with request code 12.
        sendToOrgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发布到或发送给组织
                if (callback != null) {
                    callback.onSendToOrgClick();
                }
            }
        });

        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the content area. Only expanding notifies the callback, and it passes
                // this view's current Y position as an int so the host can react to it; collapsing
                // is not reported.
                if (settingView.getVisibility() == VISIBLE) {
                    settingView.setVisibility(GONE);
                    arrowButton.setIconText(R.string.wb_icon_list_path_packup);
                } else {
                    settingView.setVisibility(VISIBLE);
                    arrowButton.setIconText(R.string.wb_icon_list_path_expand);

                    if (callback != null) {
                        callback.onExpandChanged(true, (int) (NoticeSettingView.this.getY()));
                    }
                }
            }
        });

        // The label follows whatever isOpen returns when the click callback runs.
        draftSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String result;
                if (draftSwitch.isOpen()) {
                    result = "开启";
                } else {
                    result = "关闭";
                }

                draftVisibleText.setText(result);
            }
        });

        // Runs last because it writes into the views that were looked up above.
        resetDefaults();
    }

    /**
     * 收起
     */
    public void collapse() {
        // Unlike collapsing through the header, this does not call onExpandChanged.
        settingView.setVisibility(GONE);
        arrowButton.setIconText(R.string.wb_icon_list_path_packup);
    }

    /**
     * activity result in real activity
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 12 is handled, and resultCode is not checked, so a cancelled result
        // depends on handleSelectOrgResult's null check.
        switch (requestCode) {
            case 12:     // 选择组织
                handleSelectOrgResult(data);
                break;
        }
    }

    /**
     * 从 view 中收集参数
     */
    public void collectParams(NoticeParamDef def) {

        // A null def is ignored, so nothing is collected.
        if (def == null) {
            return;
        }

        // This may be an empty list if the user cleared every level in the picker.
        def.setToOrgUserLevels(toOrgUserLevels);
        def.setOverdueTime(overdueTime);
        def.setContainThisOrg(containThisOrg);
        def.setNoticeLevel(noticeLevel);

        // ArrayList.toString gives a bracketed, comma-separated form; for example ids a and b
        // become "[a, b]". When subOrgIds is null, the def's subids are left untouched.
        if (subOrgIds != null) {
            def.setSubids(subOrgIds.toString());
        }

        def.setShowDraft(draftSwitch.isOpen());

        // SMS mode is taken from the label with contains, so the default label "默认不发送短信" still
        // matches the first branch. A label that matches none of the branches leaves openSmsPush
        // and smsInfo as they were.
        String smsValue = smsText.getText().toString();

        if (smsValue.contains("不发送短信")) {
            openSmsPush = false;
        } else if (smsValue.contains("向所有成员发送短信")) {
            openSmsPush = true;
            smsInfo.setNotifyAllUsers(true);
        } else if (smsValue.contains("仅向离线成员发送短信")) {
            openSmsPush = true;
            smsInfo.setNotifyAllUsers(false);
        }

        // The order id is cleared on every collect.
        def.setOrderId("");
        def.setSmsDef(smsInfo);
        def.setOpenSmsPush(openSmsPush);

        // Ring is stored as 0, 1 or 2 according to the label. A label matching none of them leaves
        // the def's ring value unchanged.
        String ringValue = ringText.getText().toString();
        if (ringValue.contains("不响铃")) {
            def.setWhetherTheRing(0);
        } else if (ringValue.contains("仅本组织响铃")) {
            def.setWhetherTheRing(1);
        } else if (ringValue.contains("全部响铃")) {
            def.setWhetherTheRing(2);
        }

    }

    /**
     * 用户选择器
     */
    public void showUserPicker() {

        // The list is created lazily so the contains checks below work before any defaults or
        // params have been applied.
        if (toOrgUserLevels == null) {
            toOrgUserLevels = new ArrayList<>();
        }

        Timber.i("onSelectUserClick >>> toOrgUsers = %s", toOrgUserLevels);

        // Builds four fixed items, each with its display text, its checked state taken from the
        // current levels, and its level value in type_int, which is read back when the selection
        // is confirmed.
        List<ContentValues> beanList = new ArrayList<>();
        ContentValues values;

        values = new ContentValues();
        values.put("item_str", "主管");
        values.put("item_checked", toOrgUserLevels.contains(OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue()));
        values.put("type_int", OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue());
        beanList.add(values);

        values = new ContentValues();
        values.put("item_str", "协管");
        values.put("item_checked", toOrgUserLevels.contains(OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()));
        values.put("type_int", OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue());
        beanList.add(values);

        values = new ContentValues();
        values.put("item_str", "VIP");
        values.put("item_checked", toOrgUserLevels.contains(OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()));
        values.put("type_int", OrgUserListDefRelational.OrgUserLevels.GUEST.getValue());
        beanList.add(values);

        values = new ContentValues();
        values.put("item_str", "普通成员");
        values.put("item_checked", toOrgUserLevels.contains(OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()));
        values.put("type_int", OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue());
        beanList.add(values);

        DialogUtil.showBottomMultiSelectDialog(activity, beanList, new DialogUtil.SelectionListener() {
            @Override
            public void onSelectionConfirmed(List<ContentValues> selectedItems) {
                Timber.i("onSelectDone >>> list = %s", selectedItems);

                List<Integer> levels = new ArrayList<>();

                // An empty or null selection stores an empty list and shows the prompt label.
                if (selectedItems == null || selectedItems.size() <= 0) {
                    setSendToUserText("请选择要发送的成员");
                } else if (selectedItems.size() == 4) {
                    levels.add(OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue());
                    levels.add(OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue());
                    levels.add(OrgUserListDefRelational.OrgUserLevels.GUEST.getValue());
                    levels.add(OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue());
                    setSendToUserText("发送给所有人");
                } else {
                    // Joins the labels with a separator. For example, picking 主管 and VIP gives
                    // "发送给主管、VIP、", and the trailing separator is then removed.
                    StringBuffer sb = new StringBuffer();
                    for (ContentValues v : selectedItems) {
                        Integer type = v.getAsInteger("type_int");

                        levels.add(type);

                        sb.append(v.getAsString("item_str") + "、");
                    }

                    String result = "发送给" + sb.toString();

                    if (result.endsWith("、")) {
                        result = result.substring(0, result.length() - 1);
                    }

                    setSendToUserText(result);

                }

                Timber.i("onSelectDone >>> toOrgUsers = %s", levels);

                // The list is replaced rather than merged, so unselected levels drop out.
                toOrgUserLevels = levels;
            }
        });
    }

    /**
     * 注入公告所能设置的参数
     */
    public void applyNoticeParam(NoticeParamDef def) {
        if (def == null) {
            return;
        }

        // The existing list is cleared and reused, so earlier choices never mix with the def's
        // levels.
        if (toOrgUserLevels == null) {
            toOrgUserLevels = new ArrayList<>();
        } else {
            toOrgUserLevels.clear();
        }

        String toOrg = "";

        if (def.getToOrgUserLevels() != null && def.getToOrgUserLevels().size() > 0) {
            Timber.i("initPublicSettings >>> list = %s", def.getToOrgUserLevels());

            // Four entries are treated as everyone without checking their values, and the list is
            // rebuilt in the standard order.
            if (def.getToOrgUserLevels().size() == 4) {
                toOrg = "发送给所有人";

                toOrgUserLevels.add(OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue());
                toOrgUserLevels.add(OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue());
                toOrgUserLevels.add(OrgUserListDefRelational.OrgUserLevels.GUEST.getValue());
                toOrgUserLevels.add(OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue());
            } else {
                StringBuffer sb = new StringBuffer();

                // Values that match no known level are still kept in the list, but they add no
                // text to the label.
                for (Integer c: def.getToOrgUserLevels()) {

                    toOrgUserLevels.add(c);

                    if (OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue() == c) {
                        sb.append("主管、");
                    } else if (OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue() == c) {
                        sb.append("协管、");
                    } else if (OrgUserListDefRelational.OrgUserLevels.GUEST.getValue() == c) {
                        sb.append("VIP、");
                    } else if (OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue() == c) {
                        sb.append("普通成员、");
                    }

                }
                toOrg = "发送给" + sb.toString();

                if (toOrg.endsWith("、")) {
                    toOrg = toOrg.substring(0, toOrg.length() - 1);
                }
            }

        } else {
            toOrg = "请选择要发送的成员";
        }
        setSendToUserText(toOrg);

        // smsInfo is created at declaration, so this only applies if it was later set to null.
        if (smsInfo == null) {
            smsInfo = new SmsInfoDef();
        }

        // For the SMS notice-board type, SMS is on whatever def.isOpenSmsPush says; only the def's
        // notify-all flag picks the mode.
        if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == messageType) {

            setSMSText("仅向离线成员发送短信");

            openSmsPush = true;
            if (def.getSmsDef() != null && def.getSmsDef().isNotifyAllUsers()) {
                setSMSText("向所有成员发送短信");

                smsInfo.setNotifyAllUsers(true);
            } else {
                setSMSText("仅向离线成员发送短信");

                smsInfo.setNotifyAllUsers(false);
            }
        } else if (!def.isOpenSmsPush()) {
            setSMSText("不发送短信");

            openSmsPush = false;
        } else {
            openSmsPush = true;
            if (def.getSmsDef() != null && def.getSmsDef().isNotifyAllUsers()) {
                setSMSText("向所有成员发送短信");

                smsInfo.setNotifyAllUsers(true);
            } else {
                setSMSText("仅向离线成员发送短信");

                smsInfo.setNotifyAllUsers(false);
            }
        }

        containThisOrg = def.isContainThisOrg();
        noticeLevel = def.getNoticeLevel();
        // Empty subids keep the previous subOrgIds instead of clearing them.
        if (!TextUtils.isEmpty(def.getSubids())) {
            subOrgIds = NoticeParamDef.parseVideoTags(def.getSubids());
        }


        // The organization label is rebuilt from the flags. For example, containThisOrg true and
        // noticeLevel 2 give "发布到本组织、所有下级组织" once the trailing separator is removed. If neither
        // applies, the label is just "发布到".
        StringBuffer sb = new StringBuffer();
        if (containThisOrg) {
            sb.append("本组织、");
        }
        if (2 == noticeLevel) {
            sb.append("所有下级组织、");
        } else if (1 == noticeLevel) {
            sb.append("直属下级组织、");
        }

        String orgResult = "发布到" + sb.toString();
        if (orgResult.endsWith("、")) {
            orgResult = orgResult.substring(0, orgResult.length() - 1);
        }
        setSendToOrgText(orgResult);


        overdueTime = def.getOverdueTime();
        String dateStr;

        // An expiry of 0 shows the permanent text; any other value is formatted as yyyy-MM-dd
        // HH:mm.
        if (def.getOverdueTime() == 0) {
            dateStr = "永久有效";
        } else {
            dateStr = TimeUtils.formatDateTimeWithPattern(def.getOverdueTime(), "yyyy-MM-dd HH:mm");
        }
        setOverdueText(dateStr);

        // 草稿箱是否打开
        draftSwitch.setState(def.isShowDraft());
        draftVisibleText.setText(def.isShowDraft() ? "开启" : "关闭");

        // 是否响铃
        if (def.getWhetherTheRing() == 0) {
            setRingText("不响铃");
        } else if (1 == def.getWhetherTheRing()) {
            setRingText("仅本组织响铃");
        } else if (2 == def.getWhetherTheRing()) {
            setRingText("全部响铃");
        }

    }

    /**
     * 设置设置监听器
     */
    public void setCallback(NoticeSettingListener callback) {
        this.callback = callback;
    }

    /**
     * 设置草稿 View 是否可见
     */
    public void setDraftViewVisible(int visibility) {
        // This changes visibility only; collectParams still reads the switch state.
        draftVisibleView.setVisibility(visibility);
    }

    /**
     * 设置草稿是否可见文本
     */
    public void setDraftVisibleText(String text) {
        draftVisibleText.setText(text);
    }

    /**
     * 设置消息类型
     */
    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * 设置过期文本
     */
    public void setOverdueText(String text) {
        this.overdueText.setText(text);
    }

    /**
     * 设置过期 View 是否可见
     */
    public void setOverdueVisible(int visibility) {
        overdueView.setVisibility(visibility);
    }

    /**
     * The host controls this line's visibility; cancelling the expiry picker hides it.
     */
    public void setRedLineVisible(int visibility) {
        overdueRedLine.setVisibility(visibility);
    }

    /**
     * 设置是否响铃文本
     */
    public void setRingText(String text) {
        this.ringText.setText(text);
    }

    /**
     * 可否发送短信文本
     */
    public void setSMSText(String text) {
        this.smsText.setText(text);
    }

    /**
     * 设置发送短信是否可见
     */
    public void setSendSMSVisible(int visibility) {
        // Hiding the row does not change the SMS label, so collectParams still reads it.
        smsView.setVisibility(visibility);
    }

    /**
     * 设置发布到组织文本
     */
    public void setSendToOrgText(String text) {
        this.sendToOrgText.setText(text);
    }

    /**
     * 设置发布到组织是否可见
     */
    public void setSendToOrgVisible(int visibility) {
        sendToOrgView.setVisibility(visibility);
    }

    /**
     * 设置发送到用户文本
     */
    public void setSendToUserText(String text) {
        this.sendToUserText.setText(text);
    }

    /**
     * 设置发送到成员是否可见
     */
    public void setSendToUserVisible(int visibility) {
        sendToUserView.setVisibility(visibility);
    }

    /**
     * 重置默认值
     */
    private void resetDefaults() {
        // 设置要发送到的成员类型文本
        setSendToUserText("默认发送给所有人");

        toOrgUserLevels = new ArrayList<>();
        toOrgUserLevels.add(OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue());
        toOrgUserLevels.add(OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue());
        toOrgUserLevels.add(OrgUserListDefRelational.OrgUserLevels.GUEST.getValue());
        toOrgUserLevels.add(OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue());

        setSMSText("默认不发送短信");

        openSmsPush = false;

        // 设置要发布到哪个组织
        setSendToOrgText("默认发布到本组织");

        // 设置包含本组织为true
        containThisOrg = true;

        // 设置过期文本
        setOverdueText("默认永久有效");

        overdueTime = 0;

        // 设置草稿箱默认状态
        setDraftVisibleText("默认关闭");

        // 设置是否响铃文本
        setRingText("不响铃");

    }

    /**
     * Offers three modes, or only the two sending modes when messageType is the SMS notice-board
     * code.
     */
    private void showSmsPicker() {
        List<ContentValues> beanList = new ArrayList<>();
        ContentValues values;

        if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() != messageType) {
            values = new ContentValues();
            values.put("item_str", "不发送短信");
            beanList.add(values);

            openSmsPush = false;
        }

        values = new ContentValues();
        values.put("item_str", "向所有成员发送短信");
        beanList.add(values);

        values = new ContentValues();
        values.put("item_str", "仅向离线成员发送短信");
        beanList.add(values);

        DialogUtil.showBottomListMenu(activity, beanList, new DialogUtil.MenuItemListener() {
            @Override
            public void onMenuItemSelected(ContentValues item) {
                String text = item.getAsString("item_str");
                setSMSText(text);

                if (TextUtils.equals(text, "不发送短信")) {
                    openSmsPush = false;
                } else if (TextUtils.equals(text, "向所有成员发送短信")) {
                    openSmsPush = true;
                    smsInfo.setNotifyAllUsers(true);
                } else if (TextUtils.equals(text, "仅向离线成员发送短信")) {
                    openSmsPush = true;
                    smsInfo.setNotifyAllUsers(false);
                }
            }
        });
    }

    /**
     * Only the label changes here; collectParams turns the text into 0, 1 or 2.
     */
    private void showRingPicker() {

        List<ContentValues> beanList = new ArrayList<>();
        ContentValues values;

        values = new ContentValues();
        values.put("item_str", "不响铃");
        beanList.add(values);

        values = new ContentValues();
        values.put("item_str", "仅本组织响铃");
        beanList.add(values);

        values = new ContentValues();
        values.put("item_str", "全部响铃");
        beanList.add(values);

        DialogUtil.showBottomListMenu(activity, beanList, new DialogUtil.MenuItemListener() {
            @Override
            public void onMenuItemSelected(ContentValues item) {
                String text = item.getAsString("item_str");
                setRingText(text);
            }
        });
    }

    private void showOverduePicker() {

        // Cancelling resets the expiry to permanent, hides the red line and reports 0 to the host;
        // the onPermanent callback does nothing.
        TimePickerHelper.show(activity, "选择公告有效期", 0, 0, new TimePickerHelper.TimePickerCallback() {
            @Override
            public void onCancel() {
                overdueTime = 0;

                setOverdueText("默认永久有效");
                setRedLineVisible(View.GONE);

                if (callback != null) {
                    callback.onOverdueChanged(0);
                }
            }

            @Override
            public void onPermanent() {

            }

            @Override
            public void onConfirm(long time) {
                String text;
                // A returned time of 0 is shown as permanent, matching how applyNoticeParam
                // displays it.
                if (time == 0) {
                    text = "永久有效";
                } else {
                    text = TimeUtils.formatDateTimeWithPattern(time, "yyyy-MM-dd HH:mm");
                }
                setOverdueText(text);

                // The field is set after the label, and the callback receives the same value.
                overdueTime = time;

                if (callback != null) {
                    callback.onOverdueChanged(time);
                }
            }
        });
    }


    /**
     * 通告监听
     */
    public interface NoticeSettingListener {
        /**
         * Reports only expansion, with isExpand always true and docY as the panel's Y position
         * when it is opened.
         */
        void onExpandChanged(boolean isExpand, int docY);
        void onOverdueChanged(long time);
        /**
         * The host should start organization selection with request code 12 and pass the result
         * back through onActivityResult.
         */
        void onSendToOrgClick();
    }
}
