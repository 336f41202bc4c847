/*
 * Drives the options panel of a notice editor inside a host Activity. It looks up views already in
 * the Activity's layout, wires their clicks, keeps groups of PrintCheck boxes radio-style, and
 * rewrites summary TextViews as choices change. Most state lives in the views themselves. Two
 * shared objects carry the rest: orgList, the direct lower organizations whose per-item checked
 * and enabled flags back the ListView adapter, and calendar, the chosen expiry instant that the
 * month buttons and time wheels both edit. Callers read the result through buildNoticeValues,
 * which packs every choice into ContentValues, or getSendToSummary, which joins the summary texts.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.widget.timewheel.WheelChangeListener;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapter.WheelAdapterBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

/**
 * Serves as the shared click listener for the four member-level rows, their checkboxes, and the
 * recipient header and button. The other sections use anonymous listeners.
 */
public class NoticeEditConfigWidget implements View.OnClickListener {
    private Activity              activity;

    /**
     * Organization whose direct lower orgs are loaded. When it is empty, loadOrgList makes no
     * request and the list stays empty.
     */
    private String                orgId         = "";
    /**
     * Chooses per-type layout. The SMS notice type shows an arrow button instead of the SMS
     * switch, and the two share types hide the confirm and anonymity rows.
     */
    private MessageHub.MessageType noticeType   = MessageHub.MessageType.MSG_NONE;
    /**
     * Not null once loadOrgList has run. It is read by the adapter, the description builder and
     * buildNoticeValues. The items' checked and enabled flags are the only record of which direct
     * orgs are selected.
     */
    private List<OrgListDef> orgList      = null;
    private OrgListAdapter        orgListAdapter = null;
    /**
     * The chosen expiry instant. It is created in bindOverdueListeners and replaced with now plus
     * one day each time the expiry switch opens. After that the month buttons and wheel listeners
     * change it in place.
     */
    private Calendar              calendar;

    /**
     * Compared in loadOrgAvatar. Only a style other than this default draws generated letter
     * avatars.
     */
    private int                   skinStyle = R.style.youth_weibang_Skin_Weibang5;

    /** 界面控件引用 */
    private View          sendToView;
    private TextView      sendToTv;
    private PrintButton sendToBtn;
    private View          sendToSubView;
    private PrintCheck superAdminCb;
    private PrintCheck adminCb;
    private PrintCheck vipCb;
    private PrintCheck normalCb;
    private View          smsView;
    private TextView      sendMsgTv;
    private PrintButton sendMsgBtn;
    private WBSwitchButton sendMsgSwitch;
    private View          smsSubView;
    private PrintCheck msgAllCb;
    private PrintCheck msgOfflineCb;
    private View          overdueRedLine;
    private TextView      overdueTv;
    private WBSwitchButton overdueSwitch;
    private View          overdueSubView;
    private PrintButton overdueSubLeftBtn;
    private PrintButton overdueSubRightBtn;
    private TextView      overdueSubMonth;
    private WheelView overdueSubDay;
    private WheelView overdueSubHour;
    private WheelView overdueSubMins;
    private View          sendToOrgView;
    private TextView      sendToOrgTv;
    private PrintButton sendToOrgBtn;
    private View          sendToOrgSubView;
    private View          curOrgView;
    private PrintCheck curOrgCb;
    private View          allUnderOrgView;
    private PrintCheck allUnderOrgCb;
    private View          directOrgView;
    private PrintCheck directOrgCb;

    private View          confirmView;
    private WBSwitchButton confirmSwitch;
    private TextView      confirmTv;
    private View          anonymityView;
    private PrintButton anonymityBtn;
    private View          anonymitySubView;
    private View          enableAnonymityView;
    private View          noAnonymityView;
    private View          allAnonymityView;
    private PrintCheck enableAnonymityCb;
    private PrintCheck noAnonymityCb;
    private PrintCheck allAnonymityCb;
    private TextView      anonymityTv;
    private View          ringView;
    private TextView      ringTv;
    private PrintButton ringBtn;
    private View          ringSubView;
    private PrintCheck noRingCb;
    private PrintCheck onlyRingCb;
    private PrintCheck allRingCb;
    private ListView      directOrgListView;

    /**
     * The Activity must already have a content view containing every notice_edit_config id used in
     * findViews. Nothing is inflated here except the org list rows.
     */
    public NoticeEditConfigWidget(Activity activity, String orgId, MessageHub.MessageType noticeType, int style) {
        this.activity    = activity;
        this.orgId       = orgId;
        this.noticeType  = noticeType;
        this.skinStyle   = style;

        Timber.i("NoticeEditConfigWidget >>> mOrgId = %s, mNoticeType = %s", this.orgId, this.noticeType);

        // Must run before findViews, because findViews creates the adapter over orgList and then
        // shows and sizes the org rows from it.
        loadOrgList();
        findViews();
    }

    /**
     * 查找控件，设置监听
     */
    private void findViews() {

        // Hides each collapsible sub-section first, so every section starts collapsed. The bind
        // methods below then seed defaults and attach listeners. bindSmsListeners makes smsView
        // visible again after it is hidden here.
        sendToView         = activity.findViewById(R.id.notice_edit_config_sendto_view);
        sendToTv           = (TextView) activity.findViewById(R.id.notice_edit_config_sendto_tv);
        sendToBtn        = (PrintButton) activity.findViewById(R.id.notice_edit_config_sendto_btn);
        sendToSubView      = activity.findViewById(R.id.notice_edit_config_sendto_sub_view);
        sendToSubView.setVisibility(View.GONE);
        superAdminCb       = (PrintCheck) activity.findViewById(R.id.notice_edit_config_superdamin_cb);
        adminCb            = (PrintCheck) activity.findViewById(R.id.notice_edit_config_admin_cb);
        vipCb              = (PrintCheck) activity.findViewById(R.id.notice_edit_config_vip_cb);
        normalCb           = (PrintCheck) activity.findViewById(R.id.notice_edit_config_normal_cb);
        smsView            = activity.findViewById(R.id.notice_edit_config_sms_view);
        smsView.setVisibility(View.GONE);
        sendMsgTv          = (TextView) activity.findViewById(R.id.notice_edit_config_send_msg_tv);
        sendMsgBtn       = (PrintButton) activity.findViewById(R.id.notice_edit_config_sendmsg_btn);
        sendMsgSwitch      = (WBSwitchButton) activity.findViewById(R.id.notice_edit_config_sendmsg_cb);
        smsSubView         = activity.findViewById(R.id.notice_edit_sms_sub_view);
        smsSubView.setVisibility(View.GONE);
        msgAllCb           = (PrintCheck) activity.findViewById(R.id.notice_edit_config_msg_all_cb);
        msgOfflineCb       = (PrintCheck) activity.findViewById(R.id.notice_edit_config_msg_offline_cb);
        overdueRedLine     = activity.findViewById(R.id.notice_edit_config_overdue_red_line);
        overdueRedLine.setVisibility(View.GONE);
        overdueTv          = (TextView) activity.findViewById(R.id.notice_edit_config_overdue_tv);
        overdueSwitch      = (WBSwitchButton) activity.findViewById(R.id.notice_edit_config_overdue_cb);
        overdueSubView     = activity.findViewById(R.id.notice_edit_config_overdue_sub_view);
        overdueSubView.setVisibility(View.GONE);
        overdueSubLeftBtn  = (PrintButton) activity.findViewById(R.id.notice_edit_config_overdue_sub_left_btn);
        overdueSubRightBtn = (PrintButton) activity.findViewById(R.id.notice_edit_config_overdue_sub_right_btn);
        overdueSubMonth    = (TextView) activity.findViewById(R.id.notice_edit_config_overdue_sub_month);
        overdueSubDay      = (WheelView) activity.findViewById(R.id.notice_edit_config_overdue_sub_day);
        overdueSubHour     = (WheelView) activity.findViewById(R.id.notice_edit_config_overdue_sub_hour);
        overdueSubMins     = (WheelView) activity.findViewById(R.id.notice_edit_config_overdue_sub_mins);
        sendToOrgView      = activity.findViewById(R.id.notice_edit_config_sendto_org_view);
        sendToOrgTv        = (TextView) activity.findViewById(R.id.notice_edit_config_sendto_org_tv);
        sendToOrgBtn     = (PrintButton) activity.findViewById(R.id.notice_edit_config_sendto_org_btn);
        sendToOrgSubView   = activity.findViewById(R.id.notice_edit_config_sendto_org_sub_view);
        sendToOrgSubView.setVisibility(View.GONE);
        // Same placeholder that updateSendToOrgDesc restores when no target is chosen.
        sendToOrgTv.setText("请选择发布到的组织");
        curOrgView         = activity.findViewById(R.id.notice_edit_config_cur_org_view);
        curOrgCb           = (PrintCheck) activity.findViewById(R.id.notice_edit_config_cur_org_cb);
        allUnderOrgView    = activity.findViewById(R.id.notice_edit_config_all_under_org_view);
        allUnderOrgCb      = (PrintCheck) activity.findViewById(R.id.notice_edit_config_all_under_org_cb);
        directOrgView      = activity.findViewById(R.id.notice_edit_config_direct_org_view);
        directOrgListView  = (ListView) activity.findViewById(R.id.notice_edit_config_direct_lv);
        directOrgCb        = (PrintCheck) activity.findViewById(R.id.notice_edit_config_direct_org_cb);

        // The adapter reads orgList directly with no copy, so later changes to that list show up
        // after notifyDataSetChanged.
        orgListAdapter = new OrgListAdapter();
        directOrgListView.setAdapter(orgListAdapter);

        confirmView        = activity.findViewById(R.id.notice_edit_config_confirm_view);
        confirmSwitch      = (WBSwitchButton) activity.findViewById(R.id.notice_edit_config_confirm_cb);
        confirmTv          = (TextView) activity.findViewById(R.id.notice_edit_config_confirm_tv);

        anonymityView        = activity.findViewById(R.id.notice_edit_config_anonymity_view);
        anonymityBtn     = (PrintButton) activity.findViewById(R.id.notice_edit_config_anonymity_btn);
        anonymitySubView     = activity.findViewById(R.id.notice_edit_config_anonymity_sub_view);
        enableAnonymityView  = activity.findViewById(R.id.notice_edit_config_enableanonymity_view);
        noAnonymityView      = activity.findViewById(R.id.notice_edit_config_noanonymity_view);
        allAnonymityView     = activity.findViewById(R.id.notice_edit_config_allanonynity_view);
        enableAnonymityCb    = (PrintCheck) activity.findViewById(R.id.notice_edit_config_enableanonymity_cb);
        noAnonymityCb        = (PrintCheck) activity.findViewById(R.id.notice_edit_config_noanonymity_cb);
        allAnonymityCb       = (PrintCheck) activity.findViewById(R.id.notice_edit_config_allanonynity_cb);
        // The anonymity group starts with exactly one box checked. Its handlers keep exactly one
        // checked, and buildNoticeValues reads these boxes to pick an anonymity code.
        enableAnonymityCb.setChecked(true);
        noAnonymityCb.setChecked(false);
        allAnonymityCb.setChecked(false);
        anonymityTv          = (TextView) activity.findViewById(R.id.notice_edit_config_anonymity_tv);

        ringView             = activity.findViewById(R.id.notice_edit_config_ring_view);
        ringTv               = (TextView) activity.findViewById(R.id.notice_edit_config_ring_tv);
        ringBtn          = (PrintButton) activity.findViewById(R.id.notice_edit_config_ring_btn);
        ringSubView          = activity.findViewById(R.id.notice_edit_config_ring_sub_view);
        ringSubView.setVisibility(View.GONE);
        noRingCb             = (PrintCheck) activity.findViewById(R.id.notice_edit_config_noring_cb);
        onlyRingCb           = (PrintCheck) activity.findViewById(R.id.notice_edit_config_onlyring_cb);
        allRingCb            = (PrintCheck) activity.findViewById(R.id.notice_edit_config_allring_cb);
        // The ring group also starts with one box, no ring, checked, matching the code 0 that
        // buildNoticeValues writes by default.
        noRingCb.setChecked(true);
        onlyRingCb.setChecked(false);
        allRingCb.setChecked(false);

        bindSendToListeners();
        bindSmsListeners();
        bindOrgListeners();
        bindOverdueListeners();
        // Runs after the listeners, so the org rows and list height match the list loaded in the
        // constructor. refreshOrgList repeats both calls after reloading.
        updateOrgVisibility();
        adjustListViewHeight();
        bindAnonymityListeners();
        bindConfirmListeners();
        bindRingListeners();
    }

    /**
     * The header row and arrow button both expand the ring choices. Each of the three boxes checks
     * itself, clears the other two, and writes the matching summary into ringTv: no ring, ring for
     * this org only, or ring for all. Unlike the anonymity group, only the boxes carry handlers
     * here, not their rows.
     */
    private void bindRingListeners() {
        ringView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRingSub();
            }
        });
        ringBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRingSub();
            }
        });
        noRingCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noRingCb.setChecked(true);
                onlyRingCb.setChecked(false);
                allRingCb.setChecked(false);
                ringTv.setText("不响铃");
            }
        });
        onlyRingCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlyRingCb.setChecked(true);
                noRingCb.setChecked(false);
                allRingCb.setChecked(false);
                ringTv.setText("仅本组织响铃");
            }
        });
        allRingCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allRingCb.setChecked(true);
                noRingCb.setChecked(false);
                onlyRingCb.setChecked(false);
                ringTv.setText("全部响铃");
            }
        });
    }

    /**
     * Same radio-style pattern as the ring group. Here each option row and its box carry an
     * identical handler, so a tap anywhere on the row selects that option. The summary becomes
     * 'may be anonymous', 'anonymity forbidden' or 'all anonymous'.
     */
    private void bindAnonymityListeners() {
        anonymityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAnonymitySub();
            }
        });
        anonymityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAnonymitySub();
            }
        });
        enableAnonymityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableAnonymityCb.setChecked(true);
                noAnonymityCb.setChecked(false);
                allAnonymityCb.setChecked(false);
                anonymityTv.setText("可匿名");
            }
        });
        enableAnonymityCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableAnonymityCb.setChecked(true);
                noAnonymityCb.setChecked(false);
                allAnonymityCb.setChecked(false);
                anonymityTv.setText("可匿名");
            }
        });
        noAnonymityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noAnonymityCb.setChecked(true);
                allAnonymityCb.setChecked(false);
                enableAnonymityCb.setChecked(false);
                anonymityTv.setText("禁止匿名");
            }
        });
        noAnonymityCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noAnonymityCb.setChecked(true);
                allAnonymityCb.setChecked(false);
                enableAnonymityCb.setChecked(false);
                anonymityTv.setText("禁止匿名");
            }
        });
        allAnonymityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allAnonymityCb.setChecked(true);
                noAnonymityCb.setChecked(false);
                enableAnonymityCb.setChecked(false);
                anonymityTv.setText("全部匿名");
            }
        });
        allAnonymityCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allAnonymityCb.setChecked(true);
                noAnonymityCb.setChecked(false);
                enableAnonymityCb.setChecked(false);
                anonymityTv.setText("全部匿名");
            }
        });
    }

    /**
     * A tap on the confirm row flips the switch, then sets confirmTv from the new state: empty
     * when on, 'off' when off. buildNoticeValues later reads the switch as need_confirm.
     */
    private void bindConfirmListeners() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSwitch.setState(!confirmSwitch.isOpen());
                if (confirmSwitch.isOpen()) {
                    confirmTv.setText("");
                } else {
                    confirmTv.setText("关闭");
                }
            }
        });
        confirmSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 更新可见性
     */
    private void updateOrgVisibility() {
        // The 'all lower' and 'direct' rows and the list appear only when at least one direct
        // lower org exists. With none, 'this org' is the only target left to pick.
        if (orgList != null && orgList.size() > 0) {
            allUnderOrgView.setVisibility(View.VISIBLE);
            directOrgView.setVisibility(View.VISIBLE);
            directOrgListView.setVisibility(View.VISIBLE);
        } else {
            allUnderOrgView.setVisibility(View.GONE);
            directOrgView.setVisibility(View.GONE);
            directOrgListView.setVisibility(View.GONE);
        }

        // For the two share types the confirm and anonymity rows are hidden. Their switch and
        // boxes keep their defaults and are still written by buildNoticeValues.
        if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE == noticeType
                || MessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG == noticeType) {
            confirmView.setVisibility(View.GONE);
            anonymityView.setVisibility(View.GONE);
        }

    }

    /**
     * 调整listview高度
     */
    private void adjustListViewHeight() {
        // Gives the ListView a fixed height of 70 dp per row, converted by DensityUtils, so all
        // rows are laid out at once. For example, with 3 orgs the height is three times the pixel
        // value for 70 dp. With zero rows it returns early and keeps whatever height the view had.
        Timber.i("initListviewHeight >>> ");
        if (directOrgListView == null || orgListAdapter.getCount() == 0) return;
        int h = DensityUtils.dipToPx(70.0F, activity) * orgListAdapter.getCount();
        ViewGroup.LayoutParams lp = directOrgListView.getLayoutParams();
        Timber.i("initListviewHeight >>> item height = %s", h);
        lp.height = h;
        directOrgListView.setLayoutParams(lp);
    }

    /**
     * 绑定组织列表监听
     */
    private void bindOrgListeners() {
        // 'All lower orgs' dominates this section. Turning it on checks the direct box and every
        // list item and disables them. Turning it off unchecks them and enables them again. The
        // direct box checks or unchecks all list items together. Every path ends in
        // updateSendToOrgDesc so the summary stays current.
        sendToOrgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSendToOrgSub();
            }
        });
        sendToOrgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSendToOrgSub();
            }
        });
        curOrgCb.setChecked(false);
        curOrgCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSendToOrgDesc();
            }
        });
        curOrgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps flip the box themselves. Taps on the box itself rely on the box having
                // toggled before its listener runs.
                curOrgCb.setChecked(!curOrgCb.isChecked());
                updateSendToOrgDesc();
            }
        });
        allUnderOrgCb.setChecked (false);
        allUnderOrgCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the box and the row handler read allUnderOrgCb after it has toggled, so the
                // direct box and the items always follow its new state.
                directOrgCb.setChecked(allUnderOrgCb.isChecked());
                directOrgCb.setEnabled(!allUnderOrgCb.isChecked() ? true : false);
                setAllDirectOrgChecked(allUnderOrgCb.isChecked());
                setAllDirectOrgEnabled(!allUnderOrgCb.isChecked() ? true : false);
                updateSendToOrgDesc();
            }
        });
        allUnderOrgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allUnderOrgCb.setChecked(!allUnderOrgCb.isChecked());
                directOrgCb.setChecked(allUnderOrgCb.isChecked());
                directOrgCb.setEnabled(!allUnderOrgCb.isChecked() ? true : false);
                setAllDirectOrgChecked(allUnderOrgCb.isChecked());
                setAllDirectOrgEnabled(!allUnderOrgCb.isChecked() ? true : false);
                updateSendToOrgDesc();
            }
        });
        directOrgCb.setChecked   (false);
        directOrgCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllDirectOrgChecked(directOrgCb.isChecked());
                updateSendToOrgDesc();
            }
        });
        directOrgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While 'all lower' is on, the direct row changes nothing, matching the disabled
                // direct box and items.
                if (!allUnderOrgCb.isChecked()) {
                    directOrgCb.setChecked(!directOrgCb.isChecked());
                    setAllDirectOrgChecked(directOrgCb.isChecked());
                }
                updateSendToOrgDesc();
            }
        });
    }

    /**
     * 设置发布组织描述
     */
    private void updateSendToOrgDesc() {
        // Starts with 'publish to' and adds comma-terminated parts: 'this org', then 'all lower
        // orgs', or 'direct lower orgs', or else the names of the checked items. A trailing comma
        // proves something was added, so it is cut off. Without one the placeholder is shown.
        // Example: this org plus items A and B gives '发布到本组织,A,B'.
        Timber.i("setSendToOrgDesc >>> ");
        StringBuffer sb = new StringBuffer();
        sb.append("发布到");
        if (curOrgCb.isChecked()) {
            sb.append("本组织,");
        }

        if (allUnderOrgCb.isChecked()) {
            sb.append("所有下级组织,");
        } else {
            if (directOrgCb.isChecked()) {
                sb.append("直属下级组织,");
            } else {
                if (orgList != null && orgList.size() > 0) {
                    for (OrgListDef def : orgList) {
                        if (def.isChecked()) {
                            sb.append(def.getOrgName() + ",");
                        }
                    }
                }
            }
        }
        String str = sb.toString();
        if (str.endsWith(",")) {
            sendToOrgTv.setText(str.substring(0, str.length() - 1));
        } else {
            sendToOrgTv.setText("请选择发布到的组织");
        }
    }

    /**
     * 绑定发送给监听
     */
    private void bindSendToListeners() {
        // The four level rows and boxes, plus the header and its button, all route to this class's
        // onClick. Every level starts checked.
        sendToView.setOnClickListener(this);
        sendToBtn.setOnClickListener(this);
        superAdminCb.setOnClickListener(this);
        adminCb.setOnClickListener(this);
        vipCb.setOnClickListener(this);
        normalCb.setOnClickListener(this);

        activity.findViewById(R.id.notice_edit_config_superdamin_view).setOnClickListener(this);
        activity.findViewById(R.id.notice_edit_config_admin_view).setOnClickListener(this);
        activity.findViewById(R.id.notice_edit_config_vip_view).setOnClickListener(this);
        activity.findViewById(R.id.notice_edit_config_normal_view).setOnClickListener(this);

        superAdminCb.setChecked(true);
        adminCb.setChecked     (true);
        vipCb.setChecked       (true);
        normalCb.setChecked    (true);
    }

    /**
     * 绑定短信监听
     */
    private void bindSmsListeners() {
        // Shows the SMS row again after findViews hid it. For the SMS notice type the switch is
        // replaced by an arrow button and the text starts at offline-only. For other types the
        // switch's click callback toggles the sub-options.
        smsView.setVisibility(View.VISIBLE);
        if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS == noticeType) {
            sendMsgSwitch.setVisibility(View.GONE);
            sendMsgBtn.setVisibility(View.VISIBLE);
            sendMsgTv.setText("仅向离线成员发送短信");
        } else {
            sendMsgSwitch.setVisibility(View.VISIBLE);
            sendMsgBtn.setVisibility(View.GONE);
            sendMsgTv.setText("默认不发送短信");
            sendMsgSwitch.setClickCallback(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSmsSub();
                }
            });
        }
        // Offline-only is the initial choice. The two sync methods keep the boxes opposite from
        // then on.
        msgAllCb.setChecked    (false);
        msgOfflineCb.setChecked(true);

        sendMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSmsSub();
            }
        });
        smsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSmsSub();
            }
        });
        // Tapping a row forces its box on, whereas tapping the box may just have unchecked it. The
        // sync method then sets the other box to the opposite state.
        activity.findViewById(R.id.notice_edit_config_msg_all_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgAllCb.setChecked(true);
                syncMsgAllChecked();
            }
        });
        msgAllCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncMsgAllChecked();
            }
        });
        activity.findViewById(R.id.notice_edit_config_msg_offline_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgOfflineCb.setChecked(true);
                syncMsgOfflineChecked();
            }
        });
        msgOfflineCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncMsgOfflineChecked();
            }
        });
    }

    /**
     * 向所有成员发送短信选择同步
     *
     * 选择向所有成员发送，则向离线成员发送不能同时选中，反之亦然
     */
    private void syncMsgAllChecked() {
        // Compares the two boxes rather than setting the other directly, so the other box always
        // ends opposite. Example: msgAll just unchecked while offline is also unchecked. They are
        // equal, so offline becomes checked. The text changes only when msgAll ends up checked.
        boolean checked = msgAllCb.isChecked();
        if (msgOfflineCb.isChecked() == checked) {
            msgOfflineCb.setChecked(!checked);
        }
        if (checked) {
            sendMsgTv.setText("向所有成员发送短信");
        }
    }

    /**
     * 仅向离线成员发送短信选择同步
     *
     * 选择仅向离线成员发送，则向所有成员发送不能同时选中，反之亦然
     */
    private void syncMsgOfflineChecked() {
        // Mirror of syncMsgAllChecked with the roles swapped. If offline was just unchecked, 'all
        // members' becomes checked but sendMsgTv keeps its previous text.
        boolean checked = msgOfflineCb.isChecked();
        if (msgAllCb.isChecked() == checked) {
            msgAllCb.setChecked(!checked);
        }
        if (checked) {
            sendMsgTv.setText("仅向离线成员发送短信");
        }
    }

    /**
     * 绑定时间监听
     */
    private void bindOverdueListeners() {
        // Expiry starts off, which the text calls permanent. Sliding the switch and tapping its
        // row both end in updateOverdueVisibility. The wheels are built only when the switch
        // opens.
        overdueSwitch.setState(false);
        overdueSwitch.setSlideListener(new WBSwitchButton.OnSlideListener() {
            @Override
            public void onSlide(boolean state) {
                updateOverdueVisibility();
            }
        });
        activity.findViewById(R.id.notice_edit_config_overdue_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overdueSwitch.setState(!overdueSwitch.isOpen());
                updateOverdueVisibility();
            }
        });
        // This Calendar at the current time only labels the month until the switch opens and
        // replaces it.
        calendar = Calendar.getInstance();
        overdueSubMonth.setText(TimeUtils.formatDateTimeWithPattern(calendar.getTimeInMillis(), "yyyy年MM月"));

        overdueSubLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping back happens only while TimeUtils.isSameMonth reports false for the
                // selected time. Once it reports true, the left button does nothing.
                if (!TimeUtils.isSameMonth(calendar.getTimeInMillis())) {
                    calendar.add(Calendar.MONTH, -1);
                    overdueSubMonth.setText(TimeUtils.formatDateTimeWithPattern(calendar.getTimeInMillis(),
                            "yyyy年MM月"));
                    initTimeWheels();
                    // Refreshes the text and red line, because moving back a month can put the
                    // chosen time in the past.
                    updateOverdueDisplay(calendar.getTimeInMillis());
                }
            }
        });
        overdueSubRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add on MONTH clamps the day to the new month's length. For example, the
                // 31st moved into a 30-day month becomes the 30th. initTimeWheels then rebuilds
                // the day wheel for that month.
                calendar.add(Calendar.MONTH, 1);
                overdueSubMonth.setText(TimeUtils.formatDateTimeWithPattern(calendar.getTimeInMillis(),
                        "yyyy年MM月"));
                initTimeWheels();
                updateOverdueDisplay(calendar.getTimeInMillis());
            }
        });
    }

    /**
     * Builds the three wheels from calendar: days 1 to the month's last day, hours 0 to 23, and
     * minutes 0 to 59 shown as two digits and cyclic. Each wheel's change listener writes its
     * field back into calendar and refreshes the display. That keeps calendar as the single value
     * getOverdueTime returns.
     */
    private void initTimeWheels() {
        int curHours   = calendar.get(Calendar.HOUR_OF_DAY);
        int curMinutes = calendar.get(Calendar.MINUTE);
        int curDay = calendar.get(Calendar.DATE);
        // getActualMaximum gives the real month length, 28 or 29 for February, so the day wheel
        // never offers a date that does not exist.
        int limitedDay = calendar.getActualMaximum(Calendar.DATE);
        overdueSubMonth.setText(TimeUtils.formatDateTimeWithPattern(calendar.getTimeInMillis(), "yyyy年MM月"));
        // A new adapter is created on each call, so a month change also changes how many days are
        // offered.
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(activity, 1, limitedDay, curDay);
        dayAdapter.setTextSize(16);
        overdueSubDay.setViewAdapter(dayAdapter);
        overdueSubDay.setDrawShadows(true);
        overdueSubDay.setVisibleItems(3);
        overdueSubDay.setShadowColor(-1997080842, -1997080842, -1997080842);
        overdueSubDay.setWheelBackground(R.drawable.wheel_gray_bg);
        overdueSubDay.setWheelForeground(R.drawable.wb3_picker_forcebg);

        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(activity, 0, 23, curHours);
        hourAdapter.setTextSize(16);
        overdueSubHour.setViewAdapter(hourAdapter);
        overdueSubHour.setDrawShadows(true);
        overdueSubHour.setVisibleItems(3);
        overdueSubHour.setShadowColor(-1997080842, -1997080842, -1997080842);
        overdueSubHour.setWheelBackground(R.drawable.wheel_gray_bg);
        overdueSubHour.setWheelForeground(R.drawable.wb3_picker_forcebg);

        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(activity, 0, 59, curMinutes, "%02d");
        minuteAdapter.setTextSize(16);
        overdueSubMins.setViewAdapter(minuteAdapter);
        overdueSubMins.setCyclic(true);
        overdueSubMins.setDrawShadows(true);
        overdueSubMins.setVisibleItems(3);
        overdueSubMins.setShadowColor(-1997080842, -1997080842, -1997080842);
        overdueSubMins.setWheelBackground(R.drawable.wheel_gray_bg);
        overdueSubMins.setWheelForeground(R.drawable.wb3_picker_forcebg);

        overdueSubHour.setCurrentItem(curHours);
        overdueSubMins.setCurrentItem(curMinutes);
        // Wheel positions are indexes. The day adapter starts at 1, so the 15th is item 14, and
        // the listener adds the 1 back. Hour and minute adapters start at 0, so the index equals
        // the value.
        overdueSubDay.setCurrentItem(curDay - 1);
        overdueSubDay.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Only the changed field is set. Month, year and the other fields keep what the
                // arrows and other wheels chose.
                calendar.set(Calendar.DATE, overdueSubDay.getCurrentItem()+1);
                updateOverdueDisplay(calendar.getTimeInMillis());
            }
        });
        overdueSubHour.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.HOUR_OF_DAY, overdueSubHour.getCurrentItem());
                updateOverdueDisplay(calendar.getTimeInMillis());
            }
        });
        overdueSubMins.addChangingListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.MINUTE, overdueSubMins.getCurrentItem());
                updateOverdueDisplay(calendar.getTimeInMillis());
            }
        });
    }


    /**
     * 显示/隐藏收件人子界面
     */
    private void toggleSendToSub() {
        // The arrow icon tracks the state: up while the sub-view is open, down while it is closed.
        // The ring, anonymity and org toggles below follow the same pattern.
        if (sendToSubView.getVisibility() == View.VISIBLE) {
            sendToBtn.setIconText(R.string.wb_icon_circlearrow_down);
            sendToSubView.setVisibility(View.GONE);
        } else {
            sendToBtn.setIconText(R.string.wb_icon_circlearrow_up);
            sendToSubView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示/隐藏响铃子界面
     */
    private void toggleRingSub() {
        if (ringSubView.getVisibility() == View.VISIBLE) {
            ringBtn.setIconText(R.string.wb_icon_circlearrow_down);
            ringSubView.setVisibility(View.GONE);
        } else {
            ringBtn.setIconText(R.string.wb_icon_circlearrow_up);
            ringSubView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示/隐藏匿名方式子界面
     */
    private void toggleAnonymitySub() {
        // Only VISIBLE and GONE are handled. A sub-view in INVISIBLE state is left as it is.
        if (anonymitySubView.getVisibility() == View.VISIBLE) {
            anonymityBtn.setIconText(R.string.wb_icon_circlearrow_down);
            anonymitySubView.setVisibility(View.GONE);
        } else if(anonymitySubView.getVisibility() == View.GONE) {
            anonymityBtn.setIconText(R.string.wb_icon_circlearrow_up);
            anonymitySubView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示/隐藏短信子界面
     */
    private void toggleSmsSub() {
        // Opening and closing the sub-view double as turning SMS on and off. For types other than
        // the SMS notice type, the switch is forced to match the sub-view. Closing always resets
        // the text to the no-SMS default. Opening picks the text from msgAllCb, so it agrees with
        // the stored choice.
        if (smsSubView.getVisibility() == View.VISIBLE) {

            if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS == noticeType) {
                sendMsgBtn.setIconText(R.string.wb_icon_circlearrow_down);
            } else {
                sendMsgSwitch.setState(false);
            }
            smsSubView.setVisibility(View.GONE);
            sendMsgTv.setText("默认不发送短信");
        } else if(smsSubView.getVisibility() == View.GONE) {
            if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS == noticeType) {
                sendMsgBtn.setIconText(R.string.wb_icon_circlearrow_up);
            } else {
                sendMsgSwitch.setState(true);
            }
            smsSubView.setVisibility(View.VISIBLE);
            if (msgAllCb.isChecked()) {
                sendMsgTv.setText("向所有成员发送短信");
            } else {
                sendMsgTv.setText("仅向离线成员发送短信");
            }
        }
    }

    /**
     * 更新发送给文字
     */
    private void updateSendToText() {
        // Joins the checked level names with '、'. The normal-member entry comes last and carries
        // no separator, so only a mark left by the first three needs trimming. All four checked
        // gives 'send to everyone', and none gives the prompt. Example: admin and VIP checked
        // gives '发送给协管、VIP'.
        StringBuffer sb = new StringBuffer();
        if (superAdminCb.isChecked()) {
            sb.append("主管、");
        }
        if (adminCb.isChecked()) {
            sb.append("协管、");
        }
        if (vipCb.isChecked()) {
            sb.append("VIP、");
        }
        if (normalCb.isChecked()) {
            sb.append("普通成员");
        }
        if (sb.length() > 0) {
            if (superAdminCb.isChecked() && adminCb.isChecked() && vipCb.isChecked() && normalCb.isChecked()) {
                sendToTv.setText("发送给所有人");
            } else {
                String str = "发送给" + sb.toString();
                if (str.endsWith("、")) {
                    str = str.substring(0, str.length() - 1);
                }
                sendToTv.setText(str);
            }
        } else {
            sendToTv.setText("请选择要发送至的成员");
        }
    }

    /**
     * 根据开关显示/隐藏过期时间选择界面，打开时默认一天后过期
     */
    private void updateOverdueVisibility() {
        // Each opening discards any earlier pick and restarts exactly one day from now. For
        // example, opened at 10:30 it proposes 10:30 the next day. Closing restores the permanent
        // text and removes the expired mark.
        Timber.i("showOverdueTimePickerView >>> ");
        if (overdueSwitch.isOpen()) {
            overdueSubView.setVisibility(View.VISIBLE);
            calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1);
            overdueTv.setText(TimeUtils.formatDateTimeWithPattern(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
            initTimeWheels();
        } else {
            overdueSubView.setVisibility(View.GONE);
            overdueTv.setText("默认永久有效");
            overdueTv.setTextColor(Color.parseColor("#878787"));
            overdueRedLine.setVisibility(View.GONE);
        }
    }

    /**
     * 显示过期时间，已过期时标红
     */
    private void updateOverdueDisplay(long time) {
        // The passed time decides the colour and red line, while the text comes from
        // getOverdueTime. Every caller passes calendar's own time, so both describe the same
        // instant.
        if (isNotExpired(time)) {
            overdueRedLine.setVisibility(View.GONE);
            overdueTv.setText(TimeUtils.formatDateTimeWithPattern(getOverdueTime(), "yyyy-MM-dd HH:mm"));
            overdueTv.setTextColor(Color.parseColor("#878787"));
        } else {
            overdueRedLine.setVisibility(View.VISIBLE);
            overdueTv.setText(TimeUtils.formatDateTimeWithPattern(getOverdueTime(), "yyyy-MM-dd HH:mm"));
            overdueTv.setTextColor(activity.getResources().getColor(R.color.red_text_color));
        }
    }

    // 允许不足一秒的误差
    private boolean isNotExpired(long time) {
        // Example: a time 500 ms in the past gives delta -500, and -500 + 999 = 499 ≥ 0, so it
        // still counts as valid. At 1000 ms in the past the sum is -1 and it counts as expired.
        long delta = time - System.currentTimeMillis();
        if (delta + 999 >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 whenever the switch is off, whatever calendar holds. buildNoticeValues stores this
     * value as overdue_time.
     */
    private long getOverdueTime() {
        if (overdueSwitch.isOpen()) {
            Timber.i("getSelectTimeInLong  time = %s",
                    TimeUtils.formatDateTimeWithPattern(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
            return calendar.getTimeInMillis();
        }
        return 0L;
    }

    /**
     * 判断是否选中所有的直属组织
     */
    private boolean isAllDirectOrgSelected() {
        // Returns false at the first unchecked item, and true when every item is checked or the
        // list is empty.
        if (orgList != null && orgList.size() > 0) {
            for (OrgListDef def : orgList) {
                Timber.i("isDirectOrgAllSelected >>> isChecked = %s", def.isChecked());
                if (!def.isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Row ids flip their checkbox. Box ids do nothing here because the box has already toggled
     * itself. Both break out of the switch so the recipient text is rebuilt. Header, button, org
     * and unknown ids return early, since they only expand or collapse sections.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_edit_config_admin_view:
                adminCb.setChecked(!adminCb.isChecked());
                break;
            case R.id.notice_edit_config_normal_view:
                normalCb.setChecked(!normalCb.isChecked());
                break;
            case R.id.notice_edit_config_normal_cb:
                break;
            case R.id.notice_edit_config_admin_cb:
                break;
            case R.id.notice_edit_config_superdamin_view:
                superAdminCb.setChecked(!superAdminCb.isChecked());
                break;
            case R.id.notice_edit_config_superdamin_cb:
                break;
            case R.id.notice_edit_config_vip_cb:
                break;
            case R.id.notice_edit_config_vip_view:
                vipCb.setChecked(!vipCb.isChecked());
                break;
            case R.id.notice_edit_config_sendto_btn:
                toggleSendToSub();
                return;
            case R.id.notice_edit_config_sendto_view:
                toggleSendToSub();
                return;
            case R.id.notice_edit_config_sendto_org_view:
                toggleSendToOrgSub();
                return;
            case R.id.notice_edit_config_sendto_org_btn:
                toggleSendToOrgSub();
                return;
            default:
                return;
        }
        updateSendToText();
    }

    /**
     * 显示或隐藏发布组织选项子界面
     */
    public void toggleSendToOrgSub() {
        // Public, unlike the other toggles. It handles only VISIBLE and GONE.
        if (sendToOrgSubView.getVisibility() == View.VISIBLE) {
            sendToOrgBtn.setIconText(R.string.wb_icon_circlearrow_down);
            sendToOrgSubView.setVisibility(View.GONE);
        } else if (sendToOrgSubView.getVisibility() == View.GONE) {
            sendToOrgBtn.setIconText(R.string.wb_icon_circlearrow_up);
            sendToOrgSubView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置短信选项界面可见性
     */
    public void setSmsViewVisibility(int isVisible) {
        // Passes the value straight to setVisibility, so it must be View.VISIBLE, View.INVISIBLE
        // or View.GONE. It is skipped if findViews has not set smsView.
        if (smsView != null) {
            smsView.setVisibility(isVisible);
        }
    }

    /**
     * 获取发布给概要
     */
    public String getSendToSummary() {
        // Reads the four summary texts, removes the word '默认' from each, and joins them with
        // commas. Example: everyone, SMS off, no expiry and no org chosen give
        // '发送给所有人,不发送短信,永久有效,请选择发布到的组织'.
        StringBuffer sb = new StringBuffer();
        String sendTo = sendToTv.getText().toString();
        sendTo = sendTo.contains("默认") ? sendTo.replace("默认", "") : sendTo;
        sb.append(sendTo+",");

        String smsTx = sendMsgTv.getText().toString();
        smsTx = smsTx.contains("默认") ? smsTx.replace("默认", "") : smsTx;
        sb.append(smsTx+",");

        String overdue = overdueTv.getText().toString();
        overdue = overdue.contains("默认") ? overdue.replace("默认", "") : overdue;
        sb.append(overdue+",");

        String org = sendToOrgTv.getText().toString();
        org = org.contains("默认") ? org.replace("默认", "") : org;
        sb.append(org+",");

        // Every part is followed by a comma, so this always removes exactly the final one.
        String str = sb.toString();
        if (str.endsWith(",")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * 刷新组织列表
     */
    public void refreshOrgList() {
        // Refills the same list object the adapter reads, so previous selections are replaced by
        // the fresh items' own flags. It then redraws, updates visibility and resizes. The 'all
        // lower' and direct boxes are not touched here.
        List<OrgListDef> lowerOrgs = ApiManager.getDirectLowerOrgs(orgId);
        if (lowerOrgs != null && lowerOrgs.size() > 0) {
            orgList.clear();
            orgList.addAll(lowerOrgs);
        } else {
            orgList.clear();
        }
        orgListAdapter.notifyDataSetChanged();
        updateOrgVisibility();
        adjustListViewHeight();
    }

    /**
     * 获取content value
     */
    public ContentValues buildNoticeValues() {
        // Snapshot of every choice as ContentValues. noticelevel is ALL_LOWER_ORG_USER when 'all
        // lower' is on, DIRECTLY_LOWER_ORG_USER when any list item is checked, and NONE otherwise.
        // The 'this org' choice is stored separately in iscontainmyorg.
        List<OrgListDef> selectedList = getCheckedOrgs();
        //发布到的界别取值
        OrgNoticeBoardListDef1.NoticeBoardLevel level = OrgNoticeBoardListDef1.NoticeBoardLevel.NONE;
        if (allUnderOrgCb.isChecked()) {
            level = OrgNoticeBoardListDef1.NoticeBoardLevel.ALL_LOWER_ORG_USER;
        } else {
            if (selectedList.size() > 0) {
                level = OrgNoticeBoardListDef1.NoticeBoardLevel.DIRECTLY_LOWER_ORG_USER;
            }
        }

        // Joins the chosen org ids with commas and no trailing comma. For example, ids x and y
        // give 'x,y' with sub_id_count 2. With 'all lower' on, setAllDirectOrgChecked has checked
        // every item, so all direct ids are sent too.
        StringBuffer subIdBuff = new StringBuffer();
        for (int i = 0; i < selectedList.size(); i ++) {
            OrgListDef def = selectedList.get(i);
            subIdBuff.append(def.getOrgId());
            if (i + 1 < selectedList.size()) {
                subIdBuff.append(",");
            }
        }
        ContentValues cv = new ContentValues();
        cv.put("sub_id_count", selectedList.size());
        cv.put("sub_ids", subIdBuff.toString());
        cv.put("iscontainmyorg", curOrgCb.isChecked());
        // Stores the enum's ordinal, so reordering the constants of NoticeBoardLevel changes the
        // stored number.
        cv.put("noticelevel", level.ordinal());
        cv.put("overdue_time", getOverdueTime());
        // This string keeps its trailing comma; see getSendToUserLevels.
        cv.put("send_to_user_levels", getSendToUserLevels());
        // True means all members. False means the offline-only choice, because the sync methods
        // keep the two boxes opposite.
        cv.put("is_send_sms_all", msgAllCb.isChecked());
        cv.put("send_sms_open", sendMsgSwitch.isOpen());
        cv.put("need_confirm", confirmSwitch.isOpen());
        // Codes are: may be anonymous 3, all anonymous 1, forbidden 2. 3 is also the result if no
        // box is checked. Example: only allAnonymityCb checked gives 1.
        int anonymityState = 3;
        if (enableAnonymityCb.isChecked()) {
            anonymityState = 3;
        } else {
            if (allAnonymityCb.isChecked()) {
                anonymityState = 1;
            } else if (noAnonymityCb.isChecked()) {
                anonymityState = 2;
            }
        }
        cv.put("anonymity_state", anonymityState);

        // Codes are: no ring 0, this org only 1, all 2. 0 is also the result if no box is checked.
        // Example: onlyRingCb checked gives 1.
        int ringState = 0;
        if (noRingCb.isChecked()) {
            ringState = 0;
        } else {
            if (onlyRingCb.isChecked()) {
                ringState = 1;
            } else if (allRingCb.isChecked()) {
                ringState = 2;
            }
        }
        cv.put("whether_ring", ringState);// 0 为不响铃
        Timber.i("backTo >>> values = %s", cv.toString());
        return cv;
    }

    /**
     * 获取选中的组织
     */
    private List<OrgListDef> getCheckedOrgs() {
        // Keeps list order. It returns an empty list, not null, when there are no lower orgs or
        // none are checked.
        List<OrgListDef> selectedList = new ArrayList<>();
        if (orgList != null && orgList.size() > 0) {
            for (int i = 0; i < orgList.size(); i ++) {
                OrgListDef def = orgList.get(i);
                //发布到的组织列表
                if (def.isChecked()) {
                    selectedList.add(def);
                }
            }
        }
        return selectedList;
    }

    /**
     * 获取选择发送到的成员类别
     */
    private String getSendToUserLevels() {
        // Appends each checked level's OrgUserLevels value plus a comma in a fixed order: super
        // admin, system manager, guest, other member. The trailing comma is kept. Nothing checked
        // gives an empty string.
        StringBuffer sb = new StringBuffer();
        if (superAdminCb.isChecked()) {
            sb.append(OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue() + ",");
        }
        if (adminCb.isChecked()) {
            sb.append(OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue() + ",");
        }
        if (vipCb.isChecked()) {
            sb.append(OrgUserListDefRelational.OrgUserLevels.GUEST.getValue() + ",");
        }
        if (normalCb.isChecked()) {
            sb.append(OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue() + ",");
        }
        return sb.toString();
    }

    /**
     * 加载组织列表
     */
    private void loadOrgList() {
        // With an empty orgId no request is made. A skipped request or a null result leaves an
        // empty ArrayList, so later code can use orgList without a null check.
        if (!TextUtils.isEmpty(orgId)) {
            orgList = ApiManager.getDirectLowerOrgs(orgId);
        }
        if (orgList == null) {
            orgList = new ArrayList<>();
        }
    }

    /**
     * 下级组织适配器
     */
    private class OrgListAdapter extends BaseAdapter {
        /**
         * Adapter over orgList. getItem, the row click handlers and setOrgItemChecked all index
         * that list, so list positions are row positions.
         */
        @Override
        public int getCount() {
            return orgList != null ? orgList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Falls back to a blank OrgListDef when the list is empty. getCount is 0 in that case.
            if (orgList != null && orgList.size() > 0) {
                return orgList.get(position);
            }
            return new OrgListDef();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder rowHolder;
            // Standard row recycling, with the holder kept in the view tag. Because rows are
            // reused, the click listeners below are replaced on every bind so the captured
            // position matches the current row.
            if (view == null) {
                rowHolder = new ViewHolder();
                view = activity.getLayoutInflater().inflate(R.layout.build_notice_org_item, null);
                rowHolder.icon = (ImageView) view.findViewById(R.id.build_notice_list_item_headimg);
                rowHolder.name = (TextView) view.findViewById(R.id.build_notice_list_item_name);
                rowHolder.checkBox = (PrintCheck) view.findViewById(R.id.build_notice_list_item_check);
                view.setTag(rowHolder);
            } else {
                rowHolder = (ViewHolder) view.getTag();
            }

            OrgListDef def = (OrgListDef) getItem(position);
            loadOrgAvatar(rowHolder.icon, def);
            rowHolder.name.setText(def.getOrgName());
            // The enabled flag comes from the item. setAllDirectOrgEnabled clears it for every
            // item while 'all lower orgs' is on.
            rowHolder.checkBox.setEnabled(def.isEnable());
            rowHolder.checkBox.setChecked(def.isChecked());

            rowHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The clicked view is cast to CheckBox. Its checked state has already toggled
                    // by the time this runs, so the new state is passed on.
                    CheckBox cb = (CheckBox) view;
                    if (cb != null) {
                        setOrgItemChecked(position, cb.isChecked());
                    }
                }
            });
            // A tap elsewhere on the row goes to the same handler, using the box's current state.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setOrgItemChecked(position, rowHolder.checkBox.isChecked());
                }
            });
            return view;
        }
    }

    /**
     * 加载组织头像
     */
    private void loadOrgAvatar(ImageView icon, OrgListDef data) {
        // Fallback order: the org's thumbnail URL, then its industry logo from LabelApi. After
        // that, for skins other than the default, a generated drawable of the org name's first
        // character is shown centred. With the default skin, the empty thumbnail URL goes to
        // displayGqtPic. FIT_XY is set on each bind because a recycled row may still hold CENTER
        // from a letter avatar.
        if (icon == null || data == null) return;
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        if (!TextUtils.isEmpty(data.getOrgAvatarThumbnailImgUrl())){
            ImageDisplayHelper.displayGqtPic(icon, data.getOrgAvatarThumbnailImgUrl());
        } else {
            //如果没有设置头像则取行业logo
            if (!TextUtils.isEmpty(data.getIndustryId())) {
                ImageDisplayHelper.displayGqtPic(icon, LabelApi.getIndustryLogoById(data.getIndustryId()));
            } else {
                if (skinStyle != R.style.youth_weibang_Skin_Weibang5) {
                    Drawable d = SkinResources.createTextAvatar(activity , data.getOrgName().substring(0, 1));
                    icon.setImageDrawable(d);
                    icon.setScaleType(ImageView.ScaleType.CENTER);
                } else {
                    ImageDisplayHelper.displayGqtPic(icon, data.getOrgAvatarThumbnailImgUrl());
                }
            }
        }
    }

    /**
     * Does nothing while 'all lower orgs' is on, since every item is then checked and disabled.
     * Otherwise it stores the flag on the item, recomputes the direct box, and rebuilds the
     * summary. Example: three items with two checked; checking the third turns the direct box on.
     */
    private void setOrgItemChecked(int position, boolean checked) {
        Timber.i("onOrgListItemClicked >>> isChecked = %s", checked);

        if (!allUnderOrgCb.isChecked()) {
            OrgListDef def = orgList.get(position);
            def.setChecked(checked);
            directOrgCb.setChecked(isAllDirectOrgSelected());

            updateSendToOrgDesc();
        }

    }

    /**
     * Holds a row's children so a recycled row skips findViewById.
     */
    class ViewHolder {
        ImageView      icon;
        TextView       name;
        PrintCheck     checkBox;
    }

    /**
     * Both bulk setters change the flags on the shared items, then notify the adapter so visible
     * rows redraw. On an empty list they do nothing.
     */
    private void setAllDirectOrgChecked(boolean checked) {
        if (orgList != null && orgList.size() > 0) {
            for (OrgListDef def : orgList) {
                def.setChecked(checked);
            }
            orgListAdapter.notifyDataSetChanged();
        }
    }

    private void setAllDirectOrgEnabled(boolean enable) {
        if (orgList != null && orgList.size() > 0) {
            for (OrgListDef def : orgList) {
                def.setEnable(enable);
            }
            orgListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps wheel index i to minValue + i, with optional formatting. currentValue is the value
     * given at construction and is compared in configureTextView.
     */
    private class NumericWheelAdapter extends WheelAdapterBase {
        private String format;    // Format string
        /**
         * Holds the screen density from ScreenUtils, not a point size. getItemView uses it to
         * scale the row height.
         */
        private float  textSize;
        int            currentValue;
        /**
         * Index of the item most recently handed out by getItemView.
         */
        int            selectedIndex;
        private int    minValue;

        public NumericWheelAdapter(Context context, int minValue, int maxValue, int cur) {
            super(context, minValue, maxValue);
            this.format = null;
            currentValue = cur;
            this.minValue = minValue;
            setTextSize(16);
            textSize = ScreenUtils.getDensity(activity);
        }
        public NumericWheelAdapter(Context context, int minValue, int maxValue, int cur, String format) {
            super(context, minValue, maxValue);
            this.format = format;
            currentValue = cur;
            this.minValue = minValue;
            textSize = ScreenUtils.getDensity(activity);
        }

        @Override
        public View getItemView(int index, View convertView, ViewGroup parent) {
            selectedIndex = index;
            TextView view = convertView != null ? (TextView) convertView : new TextView(activity);
            // The height works out to density × 40 px: 60 px at density 1.5 and 120 px at density
            // 3.
            view.setHeight((int) (textSize * 60.0F / 1.5F));
            view.setTextColor(Color.BLACK);
            view.setText(this.getItemText(index));
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            return view;
        }

        @Override
        public CharSequence getItemText(int index) {
            if (index >= 0 && index < getItemsCount()) {
                // Example: the minute wheel with '%02d' shows index 5 as '05'. The day wheel,
                // starting at 1, shows index 0 as '1'. An index outside 0 to getItemsCount() - 1
                // gives null.
                int value = minValue + index;
                return format != null ? String.format(format, value) : Integer.toString(value);
            }
            return null;
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Black when the last index drawn equals currentValue, the other colour otherwise. The
            // typeface is always set to sans serif.
            view.setTextColor(selectedIndex == currentValue ? Color.BLACK : 0xff878787);
            view.setTypeface(Typeface.SANS_SERIF);
        }
    }
}
