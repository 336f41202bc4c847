/*
 * Builds and shows the dialog of contact actions for one other user: a conference call, a phone
 * call, an SMS, and either a footprint-circle attention request or a view of that user's trip. The
 * constructor fixes both user ids, the nickname, the source tag and the entry type. fillCallItems
 * or showCallMenuForPhone then decides which entries apply and stores the phone number that item
 * handlers read later, at click time. Each handler notifies the optional PhoneCallCallback before
 * acting. isPhoneCallViable applies the call checks statically, without building items.
 */
package com.youth.weibang.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.MapAttentionManager;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.PhoneDecoder;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.ListDialogs;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 手机电话菜单
 */

public class PhoneCallMenu {

    // 手机号码
    private String phoneNumber = "";
    // 手机号所属用户的uid
    private String toUid = "";
    // 自己Uid
    private String myUid = "";
    // 手机号所属用户的昵称
    private String toNickname = "";

    /**
     * Passed through unchanged to ApiManager.startMobilePhoneCall when a phone call is placed.
     */
    private String sourceTag = "";
    private PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.NONE;

    /**
     * Optional; while null, every item handler skips the notification and only performs its
     * action.
     */
    private PhoneCallCallback callback = null;

    // DISABLE_WEIBANG_CALL_PHONE 开关状态
    private boolean disableCallPhone = false;

    private Activity activity;

    /**
     * onCallPrepare is invoked only by the conference item; onCallEnd is invoked by every item
     * before its action runs.
     */
    public interface PhoneCallCallback {
        void onCallPrepare();
        void onCallEnd();
    }

    public PhoneCallMenu(Activity mActivity,
                         String mMyUid,
                         String mToUid,
                         String mToNickname,
                         String mSourceTag,
                         PersonChatHistoryListDef.EnterType mEnterType) {
        activity = mActivity;
        myUid = mMyUid;
        toUid = mToUid;
        toNickname = mToNickname;
        sourceTag = mSourceTag;
        enterType = mEnterType;
        // The switch is read once here, so a later change to it is not seen by this instance.
        disableCallPhone = UserFuncSwitchDef.isFuncSwitch(myUid, UserFuncSwitchDef.FuncSwitchType.DISABLE_WEIBANG_CALL_PHONE);
    }

    /**
     * When the DISABLE_WEIBANG_CALL_PHONE switch is on for myUid this returns true at once.
     * Otherwise it is true if recall calling is allowed both in local preferences and for toUid,
     * or if the stored number for toUid decodes to non-empty text and toUid's phone is visible.
     * Example: recall disabled locally, but a visible stored number gives true.
     */
    public static boolean isPhoneCallViable(Context context, String myUid, String toUid) {
        Timber.i("isPhoneCallViable >>> myUid = %s, toUid = %s", myUid, toUid);

        if(UserFuncSwitchDef.isFuncSwitch(myUid, UserFuncSwitchDef.FuncSwitchType.DISABLE_WEIBANG_CALL_PHONE)) {
            return true;
        }

        return (!SecurityPreferences.isDisableRecallPhone(context) &&
                ApiManager.isPersonRecallPhoneEnabled(toUid)) ||
                (!TextUtils.isEmpty(PhoneDecoder.decodePhoneFromDb(toUid)) && ApiManager.canSeePhone(toUid));
    }

    /**
     * Matches by substring of each item title, so it depends on the titles createMenuItem
     * produces; a null or empty list gives false.
     */
    private boolean hasConferenceCall(List<ListMenuItem> mList) {
        if(mList != null && mList.size() > 0) {
            for (ListMenuItem item : mList) {
                if(item.getItemTitle().contains("会议电话")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same substring check as hasConferenceCall, for the phone call item.
     */
    private boolean hasMobileCall(List<ListMenuItem> mList) {
        if(mList != null && mList.size() > 0) {
            for (ListMenuItem item : mList) {
                if(item.getItemTitle().contains("手机电话")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 创建电话菜单
     *
     *      "会议电话"
     *      "手机电话"
     *      "手机短信"
     *      "申请足迹圈关注"
     *      "查看对方行程"
     */
    public ListMenuItem createMenuItem(String mTitle) {
        // Titles matching none of the branches fall through to the empty item at the end.
        if(TextUtils.equals(mTitle, "会议电话")) {
            ListMenuItem item = new ListMenuItem("会议电话", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // 准备呼叫
                    if(callback != null) {
                        // The two notifications fire back to back; this handler places no call
                        // itself.
                        callback.onCallPrepare();
                        callback.onCallEnd();
                    }
                }
            });
            // The side button is hidden, but a listener that opens PhoneCallProfileActivity with
            // both flags true is still attached.
            item.setBtnShow(false);
            item.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneCallProfileActivity.start(activity, true, true);
                }
            });
            return item;

        } else if(TextUtils.equals(mTitle, "手机电话")) {
            return new ListMenuItem("手机电话", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Only onPermission is implemented, so the notification, the dial and the
                    // server report run only after CALL_PHONE is granted.
                    PermissionHelper.requestSinglePermission(Manifest.permission.CALL_PHONE, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onPermission() {
                            // 打电话
                            if(callback != null) {
                                callback.onCallEnd();
                            }
                            // phoneNumber is read at click time, so the number used is whatever
                            // the most recent fill step stored.
                            AppNavigator.callPhone(activity, phoneNumber);
                            ApiManager.startMobilePhoneCall(toUid, null, toNickname,sourceTag, enterType);
                        }
                    });
                }
            });

        } else if(TextUtils.equals(mTitle, "手机短信")) {
            return new ListMenuItem("手机短信", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    if(callback != null) {
                        callback.onCallEnd();
                    }
                    AppNavigator.sendSms(activity, phoneNumber, "");
                }
            });

        }else if(TextUtils.equals(mTitle, "申请足迹圈关注")){
            return new ListMenuItem(mTitle, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    if(callback != null) {
                        callback.onCallEnd();
                    }
                    // 申请足迹圈关注
                    MapAttentionManager.syncLaunchMapAttention(toUid);
                }
            });

        }else if(TextUtils.equals(mTitle, "查看对方行程")){
            return new ListMenuItem(mTitle, new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    if(callback != null) {
                        callback.onCallEnd();
                    }
                    MapAttentionActivity.startWithCalledUid(activity, toUid);
                }
            });
        }

        // Fallback item with an empty title and a null callback.
        return new ListMenuItem("", null);
    }

    public void showCallMenu () {
        List<ListMenuItem> list = new ArrayList<>();

        // Also overwrites phoneNumber, which the phone and SMS items read when clicked.
        fillCallItems(list);

        // When no call item qualifies, a toast reports that there is no call permission instead of
        // showing an empty dialog.
        if (list.size() > 0) {
            ListDialogs.showListDialogWithButton(activity, "请选择呼叫方式", list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog button opens the profile screen with flags telling whether phone
                    // and conference items were offered.
                    PhoneCallProfileActivity.start(activity, hasMobileCall(list), hasConferenceCall(list));
                }
            });
        } else {
            ToastUtils.showToastText(activity, "暂无拨打电话权限");
        }
    }

    public void setCallback(PhoneCallCallback callback) {
        this.callback = callback;
    }

    /**
     * 显示拨打电话列表
     * @param phone 电话号码字符串
     * @param isAllowAttention 是否可申请足迹圈关注
     */
    public void showCallMenuForPhone(String phone, boolean isAllowAttention) {

        List<ListMenuItem> items = new ArrayList<>();

        // Same recall check as fillCallItems, applied to the same toUid.
        if(!SecurityPreferences.isDisableRecallPhone(activity) &&
                ApiManager.isPersonRecallPhoneEnabled(this.toUid)) {
            items.add(createMenuItem("会议电话"));
        }

        // Here the number comes from the phone argument, not from the stored record, and
        // canSeePhone is not consulted; a string that decodes to empty text drops both the phone
        // and SMS items.
        phoneNumber = PhoneDecoder.decodeOriginPhone(phone);
        boolean callPermission = !TextUtils.isEmpty(phoneNumber);
        if(callPermission){
            items.add(createMenuItem("手机电话"));
        }

        if(callPermission){
            items.add(createMenuItem("手机短信"));
        }

        // The attention entry needs the caller's permission flag, a different user, and a
        // non-stranger. It becomes the trip view when attention is already active, and the request
        // otherwise.
        if(isAllowAttention &&
                !TextUtils.equals(myUid, toUid) &&
                !ChatApiHelper.isStranger(toUid)){

            items.add(
                    createMenuItem(MapAttentionManager.isAttentioning(this.toUid) ? "查看对方行程" : "申请足迹圈关注")
            );
        }


        // Unlike the other menus, this dialog has no side button and is shown even when items is
        // empty.
        ListDialogs.showListDialog(activity, "请选择呼叫方式", items);
    }

    public void fillCallItems(List<ListMenuItem> list) {
        if(!SecurityPreferences.isDisableRecallPhone(activity) &&
                ApiManager.isPersonRecallPhoneEnabled(this.toUid)) {
            list.add(createMenuItem("会议电话"));
        }

        // Both the phone item and the SMS item need a non-empty stored number that toUid allows us
        // to see.
        phoneNumber = PhoneDecoder.decodePhoneFromDb(toUid);
        boolean callPermission = !TextUtils.isEmpty(phoneNumber)
                && ApiManager.canSeePhone(this.toUid);
        if(callPermission){
            list.add(createMenuItem("手机电话"));
        }

        if(callPermission){
            list.add(createMenuItem("手机短信"));
        }
    }

    /**
     * 显示拨打电话菜单（带足迹圈关注）<br/>
     * 含:电话菜单+足迹圈申请
     */
    public void showCallMenuWithTrace() {
        List<ListMenuItem> list = new ArrayList<>();

        fillCallItems(list);

        // Self and strangers never get the attention entry, even if call items exist.
        if(!TextUtils.equals(myUid, toUid) &&
                !ChatApiHelper.isStranger(toUid)){

            list.add(
                    createMenuItem(MapAttentionManager.isAttentioning(this.toUid) ? "查看对方行程" : "申请足迹圈关注")
            );
        }

        // Shown even when the list is empty; the button flags are computed from the list at the
        // time of the click.
        ListDialogs.showListDialogWithButton(activity, "请选择呼叫方式", list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneCallProfileActivity.start(activity, hasMobileCall(list), hasConferenceCall(list));
            }
        });
    }
}
