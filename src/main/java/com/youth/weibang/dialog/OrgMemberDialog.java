/*
 * Builds and shows the action menu for one member of an organization, choosing items from the
 * viewer's own level in that organization, the member's join and hide-phone state, and the
 * member's phone data. The constructor loads the viewer's own membership row, the organization and
 * the viewer's user record once. The two public show methods pick label strings, buildMenuItem
 * turns each label into a ListMenuItem bound to a private action, and ListDialogs displays the
 * list. Most actions first open a confirmation or edit dialog and call the server API only from
 * that dialog's listener. The phone number decoded by a show method is kept in a field that the
 * later call and SMS actions read, so a menu must be shown before those items are clicked.
 */
package com.youth.weibang.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.weibang.swaggerclient.model.OrgUserExtendAttribute;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MapAttentionManager;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.ui.MapAttentionActivity;
import com.youth.weibang.ui.PhoneCallProfileActivity;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.PhoneDecoder;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ToastHelper;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OrgMemberDialog {

    private Activity activity;
    private String selfUid = "";
    private OrgMenuCallback callback;
    private String displayName = "";
    /**
     * Empty until showPhoneMenu or showAllMenu sets it. callPhone and sendSms dial or text
     * whatever value the last show call left here.
     */
    private String phoneNum = "";
    private OrgUserListDefRelational orgUser = null;
    /**
     * Looked up by the member's org id and selfUid, so it describes the viewer in the same
     * organization. Its level drives most menu choices in showAllMenu.
     */
    private OrgUserListDefRelational selfOrgUser = null;  //自己在机构中的状态
    private OrgListDef orgDef = null;
    private UserInfoDef userInfo = null;

    private boolean weibangCallEnabled = false;

    public OrgMemberDialog(Activity activity, String selfUid, OrgUserListDefRelational orgUserDef) {
        this.activity = activity;
        this.selfUid = selfUid;
        this.orgUser = orgUserDef;
        this.selfOrgUser = OrgUserListDefRelational.getDbOrgUserListRelationalDef(orgUserDef.getOrgId(), this.selfUid);
        // The org remark wins unless StringUtils2.isEmptyOrNullText rejects it. For example, a
        // blank remark with a set nickname makes the nickname the dialog title and the name in the
        // remove prompt.
        this.displayName = !StringUtils2.isEmptyOrNullText(orgUserDef.getOrgRemark()) ? orgUserDef.getOrgRemark() : orgUserDef.getNickname();
        this.orgDef = OrgListDef.getDbOrgListDef(orgUserDef.getOrgId());
        // selfOrgUser, orgDef and userInfo are read from the local store only here. Nothing in
        // this class reloads them, so later menus use this snapshot.
        this.userInfo = UserInfoDef.getDbUserDef(this.selfUid);

        this.weibangCallEnabled = UserFuncSwitchDef.isFuncSwitch(selfUid, UserFuncSwitchDef.FuncSwitchType.DISABLE_WEIBANG_CALL_PHONE);
        Timber.i("DlgOrgWidget >>> mIsWeibangCallEnable = %s", weibangCallEnabled);
    }


    /**
     * Hook run by the meeting-call item after the chat check passes. setCallback stores it, and
     * without one that item does nothing further.
     */
    public interface OrgMenuCallback {
        void execute();
    }

    private void sendSms() {
        // When checkChatAllowed returns true the method returns early and no SMS screen opens. The
        // same guard leads callPhone and startMeetingCall.
        if (AppNavigator.checkChatAllowed(activity, orgUser.getUid(), orgUser.getOrgId(), orgDef.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG))
            return;

        AppNavigator.sendSms(activity, phoneNum, "");
    }

    private void toggleHidePhone(boolean hidePhone) {

        // The attribute is built before the prompt and captured by both listeners, so the value
        // sent is fixed at 1 for hide or 0 for unhide when the item is tapped. The API call sits
        // only in the listener passed to the prompt.
        final OrgUserExtendAttribute attribute = new OrgUserExtendAttribute();
        attribute.setHidePhone(hidePhone ? 1 : 0);

        // Only the prompt text differs between the branches. Both send the same attribute for the
        // member's uid in this org.
        if (hidePhone) {
            DialogUtil.showNormalTextDialog(activity, activity.getString(R.string.dialog_wb_title), activity.getString(R.string.dlg_hide_phone_prompt_text), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwaggerApiCalls.modifyOrgUserExtendAttribute(selfUid, orgUser.getUid(), orgUser.getOrgId(), attribute);
                }
            });
        } else {
            DialogUtil.showNormalTextDialog(activity, activity.getString(R.string.dialog_wb_title), activity.getString(R.string.dlg_cancel_hide_phone_prompt_text), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SwaggerApiCalls.modifyOrgUserExtendAttribute(selfUid, orgUser.getUid(), orgUser.getOrgId(), attribute);
                }
            });
        }
    }

    private void callPhone() {
        if (AppNavigator.checkChatAllowed(activity, orgUser.getUid(), orgUser.getOrgId(), orgDef.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG))
            return;
        // Dialing and the call-record request run only inside onPermission, after CALL_PHONE is
        // granted. phoneNum is read at that moment, not when the item was built.
        PermissionHelper.requestSinglePermission("android.permission.CALL_PHONE", new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermission() {
                AppNavigator.callPhone(activity, phoneNum);

                ApiManager.startMobilePhoneCall(orgUser.getUid(), orgUser.getOrgId(), orgUser.getOrgId(), orgDef.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG);
            }
        });
    }

    private void startMeetingCall() {
        if (AppNavigator.checkChatAllowed(activity, orgUser.getUid(), orgUser.getOrgId(), orgDef.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG))
            return;

        if (callback != null) {
            callback.execute();
        }
    }

    private void toggleBan() {
        // The ban request is sent only from the confirm listener. It passes the member's org id
        // and uid and selfUid to BtpUserDef.newInsDef.
        DialogUtil.showSimpleConfirm(activity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrgApi.setBannedToPostByNoticeComment(selfUid, BtpUserDef.newInsDef(orgUser.getOrgId(), orgUser.getOrgId(), orgUser.getUid(), selfUid, 1, "", null), false);
            }
        });
    }

    private void showRemarkDialog(String userName) {
        Timber.i("dialogRemark >>> ");
        // Prefills the current display name and passes 20 as the input limit. The first listener
        // is the confirm action; the second only hides the soft keyboard.
        DialogUtil.showLimitedEditTextDialog(activity, "确定", "修改组织备注名", userName, "", null, 20, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the edit field itself, so this cast assumes DialogUtil
                // passes an EditText. Any other view would throw ClassCastException.
                EditText editText = (EditText) view;
                String remark = editText.getText().toString();

                // An empty remark is rejected with a toast, and the keyboard is not hidden in that
                // case. Only non-empty text reaches setOrgUserRemark.
                if (!TextUtils.isEmpty(remark)){
                    ApiManager.setOrgUserRemark(selfUid, orgUser.getUid(), orgUser.getOrgId(), remark);

                    /** 隐藏软件盘 */
                    AppNavigator.hideSoftInput(activity, view.getWindowToken());

                } else {
                    ToastHelper.showToastText(activity, "备注不能为空");
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /** 隐藏软件盘 */
                AppNavigator.hideSoftInput(activity, view.getWindowToken());
            }
        });
    }

    private void toggleEditor() {

        // The prompt wording follows the member's current editor flag: a non-editor gets a grant
        // question and an editor gets a revoke question. Both name the member by their in-org
        // remark.
        final String remark = ApiManager.getUserRemarkInOrg(orgUser.getUid(), orgUser.getOrgId());
        String msgText = "";

        if (!orgUser.isEditor()) {
            msgText = "您确认设置" + remark + "为青年之声编辑员";
        } else {
            msgText = "您确认取消" + remark + "的青年之声编辑员身份";
        }

        DialogUtil.showNormalTextDialog(activity, "温馨提示", msgText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the inverse of isEditor as read at click time. A grant prompt therefore
                // sends true and a revoke prompt sends false, as long as the flag has not changed
                // in between.
                OrgApi.setOrgUserIsDditor(selfUid, orgUser.getOrgId(), orgUser.getUid(), !orgUser.isEditor());
            }
        });
    }

    private void toggleAssessor() {

        // Same pattern as toggleEditor, driven by the assessor flag and setOrgUserIsAssessor.
        final String remark = ApiManager.getUserRemarkInOrg(orgUser.getUid(), orgUser.getOrgId());
        String msgText = "";

        if (!orgUser.isAssessor()) {
            msgText = "您确认设置" + remark + "为青年之声审核员";
        } else {
            msgText = "您确认取消" + remark + "的青年之声审核员身份";
        }

        DialogUtil.showNormalTextDialog(activity, "温馨提示", msgText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgApi.setOrgUserIsAssessor(selfUid, orgUser.getOrgId(), orgUser.getUid(), !orgUser.isAssessor());
            }
        });
    }

    private void removeFromOrg() {
        DialogUtil.showNormalTextDialog(activity, "温馨提示", "确定将 " + displayName + " 移出该组织", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The kick runs only from the confirm listener. The prompt names the member by
                // displayName.
                OrgApi.kickUserFromOrg(selfUid, orgUser.getUid(), orgUser.getOrgId());
            }
        });
    }

    private void changeOrgIdentity() {
        DialogUtil.showChangeOrgUserRole(activity, orgUser, selfOrgUser, new DialogUtil.LevelListener() {
            @Override
            public void onLevelSelected(int level) {
                // Picking the super-admin level does not set a level; it transfers the org
                // authority to the member. Every other level is mapped back to an OrgUserLevels
                // value via getType and set directly.
                if (level == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue()) {
                    ApiManager.transferOrgAuthority(selfUid, orgUser.getUid(), orgUser.getOrgId());
                } else {
                    ApiManager.setOrgUserLevel(selfUid, orgUser.getUid(), orgUser.getOrgId(), OrgUserListDefRelational.OrgUserLevels.getType(level));
                }
            }
        });
    }

    public void setCallback(OrgMenuCallback callback) {
        this.callback = callback;
    }

    public void showPhoneMenu(String originPhone) {
        List<ListMenuItem> itemList = new ArrayList<>();

        // For the viewer's own row no dialog is shown at all, and the list is discarded.
        if (orgUser.getUid().equals(selfUid)) { // 自己不弹出

            return;

        } else { // 非自己

            //判断是不是同意加入
            if (orgUser.isAgree()) {
                // The meeting-call item needs three things: the member has agreed to join, recall
                // phone is not disabled in the local preferences, and ApiManager reports recall
                // enabled for that member.
                if (!SecurityPreferences.isDisableRecallPhone(activity) && ApiManager.isPersonRecallPhoneEnabled(orgUser.getUid()))
                    itemList.add(buildMenuItem("拨打会议电话"));
            }
            // Decoded even when no phone item will be shown, so this call always overwrites
            // phoneNum.
            phoneNum = PhoneDecoder.decodeOriginPhone(originPhone);
            Timber.i("showPhoneMenuItems >>> originPhone = %s, mPhoneNum = %s", originPhone, phoneNum);
            boolean bShowCellNumberButton = false;
            if (!TextUtils.isEmpty(phoneNum) && !orgUser.isHidePhone()) {
                itemList.add(buildMenuItem("拨打手机电话"));
                bShowCellNumberButton = true;
            }
            // SMS is offered only together with the call item. For example, a decoded number with
            // the hide flag set gives neither item.
            if (bShowCellNumberButton && !orgUser.isHidePhone()) {
                itemList.add(buildMenuItem("发送手机短信"));
            }
        }

        // A member who has not agreed and has no usable number produces an empty list, which is
        // still passed to the dialog.
        ListDialogs.showListDialog(activity, displayName, itemList);

    }

    public void showAllMenu(String originPhone) {
        Timber.i("showAllMenuItems >>> originPhone = %s", originPhone);
        // Set only when a call item is added. It then gates the SMS item in the level branches
        // below.
        boolean bShowCellNumberButton = false;
        List<ListMenuItem> itemList = new ArrayList<>();

        if (orgUser.getUid().equals(selfUid)) { // 自己

            // Viewers whose own level is SUPER_ADMIN or SYSTEM_MANAGER may hide their own number.
            // Every viewer gets the remark item for their own row.
            if(selfOrgUser.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue() || selfOrgUser.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()) {
                itemList.add(buildMenuItem(orgUser.isHidePhone() ? "解除隐藏手机号" : "隐藏手机号"));
            }
            itemList.add(buildMenuItem("修改组织备注名"));

        } else { // 非自己

            //判断是不是同意加入
            if (!orgUser.isAgree()) {

                // For a member who has not agreed to join, only the two admin levels see
                // management items. Changing identity or removing the member also requires the
                // viewer's numeric level to be greater than the member's.
                if(selfOrgUser.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue() || selfOrgUser.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()) {
                    // 列表从上向下
                    itemList.add(buildMenuItem("修改组织备注名"));
                    if(selfOrgUser.getOrgUserLevel()>orgUser.getOrgUserLevel()){
                        itemList.add(buildMenuItem("改变组织身份"));
                        itemList.add(buildMenuItem("移出组织"));
                    }
                }

                // The creator-authorization item depends only on the viewer's user record: an
                // authorization flag equal to 1, or industry general authority.
                if (userInfo.getAuthorizationOrgCreate() == 1 || userInfo.isHasIndustryGeneralAuthority()) {
                    itemList.add(buildMenuItem("授权组织创建员"));
                }
            } else {

                if (!SecurityPreferences.isDisableRecallPhone(activity) && ApiManager.isPersonRecallPhoneEnabled(orgUser.getUid()))
                    itemList.add(buildMenuItem("拨打会议电话"));

                // A supplied, non-hidden originPhone is decoded and offered directly. Otherwise
                // the number comes from the local database and is shown only under the stricter
                // rules below. A hidden member with a supplied originPhone also lands in the else
                // branch, where the hide check again stops the call item.
                if (!TextUtils.isEmpty(originPhone) && !orgUser.isHidePhone()) {
                    phoneNum = PhoneDecoder.decodeOriginPhone(originPhone);
                    if (!TextUtils.isEmpty(phoneNum)) {
                        itemList.add(buildMenuItem("拨打手机电话"));
                        bShowCellNumberButton = true;
                    }
                } else {
                    phoneNum = PhoneDecoder.decodePhoneFromDb(orgUser.getUid());
                    if (!TextUtils.isEmpty(phoneNum)) {
                        // Example: originPhone is empty, a number is found in the database, the
                        // member is not hidden and the viewer is at GUEST level, so the call item
                        // appears even when the org does not make phones visible. A viewer at any
                        // other non-admin level in such an org gets no call item.
                        if (!orgUser.isHidePhone() && (selfOrgUser.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue() || selfOrgUser.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue() || selfOrgUser.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.GUEST.getValue() || orgDef.isPhoneVisible())) {
                            itemList.add(buildMenuItem("拨打手机电话"));
                            bShowCellNumberButton = true;
                        }
                    }
                }

                // Three layouts follow. Viewers below the two admin levels get contact and
                // tracking items. Admins whose numeric level exceeds the member's get the full
                // management set. Other admins get contact, hide-phone and tracking items, without
                // identity change or removal.
                if (selfOrgUser.getOrgUserLevel() != OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue() && selfOrgUser.getOrgUserLevel() != OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()) {

                    if (bShowCellNumberButton && !orgUser.isHidePhone()) {
                        itemList.add(buildMenuItem("发送手机短信"));
                    }
                    // The tracking item switches between viewing the member's route and requesting
                    // map attention, depending on whether MapAttentionManager reports an attention
                    // already active.
                    itemList.add(buildMenuItem(MapAttentionManager.isAttentioning(orgUser.getUid()) ? "查看对方行程" : "申请足迹圈关注"));
                    if (userInfo.getAuthorizationOrgCreate() == 1 || userInfo.isHasIndustryGeneralAuthority()) {
                        itemList.add(buildMenuItem("授权组织创建员"));
                    }

                } else if (selfOrgUser.getOrgUserLevel() > orgUser.getOrgUserLevel()) {

                    // 列表从上向下
                    if (bShowCellNumberButton && !orgUser.isHidePhone()) {
                        itemList.add(buildMenuItem("发送手机短信"));
                    }
                    itemList.add(buildMenuItem("修改组织备注名"));
                    itemList.add(buildMenuItem(orgUser.isHidePhone() ? "解除隐藏手机号" : "隐藏手机号"));
                    itemList.add(buildMenuItem("改变组织身份"));
                    itemList.add(buildMenuItem("移出组织"));
                    itemList.add(buildMenuItem(MapAttentionManager.isAttentioning(orgUser.getUid()) ? "查看对方行程" : "申请足迹圈关注"));

                    if (userInfo.getAuthorizationOrgCreate() == 1 || userInfo.isHasIndustryGeneralAuthority()) {
                        itemList.add(buildMenuItem("授权组织创建员"));
                    }

                    // The assessor and editor toggles appear only when
                    // AppNavigator.containsAppToken matches the org's system ids. Their labels
                    // follow the member's current flags.
                    if (AppNavigator.containsAppToken((Context) activity, orgDef.getOrgSysIds())) {
                        itemList.add(buildMenuItem(orgUser.isAssessor() ? "取消青年之声审核员" : "设置青年之声审核员"));
                        itemList.add(buildMenuItem(orgUser.isEditor() ? "取消青年之声编辑员" : "设置青年之声编辑员"));
                    }

                } else {

                    // 列表从上向下
                    if (bShowCellNumberButton && !orgUser.isHidePhone()) {
                        itemList.add(buildMenuItem("发送手机短信"));
                    }
                    itemList.add(buildMenuItem(orgUser.isHidePhone() ? "解除隐藏手机号" : "隐藏手机号"));
                    itemList.add(buildMenuItem(MapAttentionManager.isAttentioning(orgUser.getUid()) ? "查看对方行程" : "申请足迹圈关注"));
                    if (userInfo.getAuthorizationOrgCreate() == 1 || userInfo.isHasIndustryGeneralAuthority()) {
                        itemList.add(buildMenuItem("授权组织创建员"));
                    }
                }

                // 如拥有组织禁言权限
                if (OrgApi.isOrgUserAuth(selfUid, orgUser.getOrgId(), OrgRelationDef.OrgUserAuthorityType.BANNED_TO_POST_BY_NOTICE_COMMENT)) {
                    // The ban item is added after whichever of the three layouts ran. It depends
                    // only on whether OrgApi grants the viewer that authority in this org.
                    itemList.add(buildMenuItem("禁言"));
                }
            }

        }

        // Items appear in insertion order, so the order of the add calls above is the order the
        // user sees.
        ListDialogs.showListDialog(activity, displayName, itemList);

    }

    /**
     * Maps each label to its action by exact string match, so labels added in the show methods
     * must equal these literals. Any other label yields an item with empty text and a null
     * callback.
     */
    public ListMenuItem buildMenuItem(final String label) {
        if (TextUtils.equals(label, "修改组织备注名")) {
            return new ListMenuItem(label, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    showRemarkDialog(displayName);
                }
            });
        } else if (TextUtils.equals(label, "改变组织身份")) {
            return new ListMenuItem(label, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    changeOrgIdentity();
                }
            });
        } else if (TextUtils.equals(label, "隐藏手机号") || TextUtils.equals(label, "解除隐藏手机号")) {
            return new ListMenuItem(label, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // The captured label decides the direction: the hide label passes true and the
                    // unhide label passes false.
                    toggleHidePhone(TextUtils.equals(label, "隐藏手机号"));
                }
            });
        } else if (TextUtils.equals(label, "移出组织")) {
            return new ListMenuItem(label, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    removeFromOrg();
                }
            });
        } else if (TextUtils.equals(label, "拨打会议电话")) {
            ListMenuItem item = new ListMenuItem(label, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    startMeetingCall();
                }
            });

            // Besides the row callback that starts the meeting call, this item gets
            // setBtnShow(true) and a separate listener that opens PhoneCallProfileActivity.
            item.setBtnShow(true);

            item.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity,PhoneCallProfileActivity.class);
                    activity.startActivity(intent);
                }
            });
            return item;
        } else if (TextUtils.equals(label, "拨打手机电话")) {
            return new ListMenuItem(label, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    callPhone();
                }
            });
        } else if (TextUtils.equals(label, "发送手机短信")) {
            return new ListMenuItem(label, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    sendSms();
                }
            });
        } else if (TextUtils.equals(label, "申请足迹圈关注")) {
            return new ListMenuItem(label, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Requests attention for the member through MapAttentionManager. The
                    // view-route label below opens MapAttentionActivity instead.
                    MapAttentionManager.syncLaunchMapAttention(orgUser.getUid());
                }
            });
        } else if (TextUtils.equals(label, "查看对方行程")) {
            return new ListMenuItem(label, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    MapAttentionActivity.startWithCalledUid(activity, orgUser.getUid());
                }
            });
        } else if (TextUtils.equals(label, "授权组织创建员")) {
            return new ListMenuItem(label, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    AppNavigator.openAuthorityOrgMember(activity, orgUser.getUid(), displayName);
                }
            });
        } else if (TextUtils.equals(label, "取消青年之声审核员") || TextUtils.equals(label, "设置青年之声审核员")) {
            return new ListMenuItem(label, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    toggleAssessor();
                }
            });
        } else if (TextUtils.equals(label, "取消青年之声编辑员") || TextUtils.equals(label, "设置青年之声编辑员")) {
            return new ListMenuItem(label, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    toggleEditor();
                }
            });
        } else if (TextUtils.equals(label, "禁言")) {
            return new ListMenuItem(label, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    toggleBan();
                }
            });
        } else {
            return new ListMenuItem("", null);
        }
    }

}
