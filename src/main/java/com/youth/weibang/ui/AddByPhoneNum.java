/*
 * Lets the user add a contact by typing a phone number, in one of three modes chosen by an int
 * intent extra: 0 adds a friend, 1 adds an organization member and 2 invites to a group, as the
 * mode-specific messages show. The header's second image view acts as the submit button: it
 * validates the number and, outside friend mode, a remark name. Friend mode is handed to
 * AddFriendSimpleActivity; the other modes call OrgApi or ApiManager and show a waiting dialog.
 * Results come back as WbEvent through EventBus, which is registered in onCreate and unregistered
 * in onDestroy, and onEventMainThread hides the dialog, shows a toast and either finishes or
 * offers an SMS invitation.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgParamDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 手机号码添加
 */
public class AddByPhoneNum extends BaseActivity implements TextWatcher {
    /**
     * Returned by getKey as this screen's key.
     */
    private static final String TAG = AddByPhoneNum.class.getSimpleName();

    private EditText phoneEdit;
    /**
     * Selects the add mode (0 friend, 1 organization, 2 group); it falls back to 0 when the intent
     * carries no such extra.
     */
    private int contactsType;
    /**
     * Target organization or group id for modes 1 and 2, passed straight to the add calls; it is
     * null when the extra is absent.
     */
    private String contactId;

    private LinearLayout numLayout;
    private LinearLayout nicknameLayout;
    private EditText nicknameEdit;
    /**
     * The logged-in user's own number, compared with the typed number to stop self-adding; an
     * empty value disables that check.
     */
    private String myPhoneNum = "";

    private String sentSmsAction = "SENT_SMS_ACTION";

    /**
     * 从意图获取组织ID和类型
     */
    private void readIntentData() {
        Intent intent = this.getIntent();
        contactsType = intent.getIntExtra("gbdjek.intent.action.contacts.TYPE", 0);
        contactId = intent.getStringExtra("gbdjek.intent.action.contacts.ID");

        myPhoneNum = SecurityPreferences.getUserName(this);
        Timber.i("initData >>> mMyPhoneNum = %s", myPhoneNum);
    }

    /**
     * 检查当前组织，用户是否存在
     *
     * @param orgId
     * @param phone
     */
    private boolean checkOrgUserExist(String orgId, String phone) {
        Timber.i("hasOrgUserExist >>> orgId = %s, phone = %s", orgId, phone);

        // Compares each stored member phone, decoded first, with the typed number and returns true
        // on the first exact match; a null or empty member list gives false.
        List<OrgUserListDefRelational> userDefs = OrgApi.getSimpleOrgUsers(orgId, 0);

        if (userDefs == null || userDefs.size() <= 0) return false;

        for (OrgUserListDefRelational userDef : userDefs) {
            String decPhone = AppNavigator.decodePhoneNumber(userDef.getPhone());
            Timber.i("hasOrgUserExist >>> decPhone = %s", decPhone);
            // This is plain string equality, so the caller strips spaces beforehand; a stored
            // "13800000000" matches only that exact text.
            if (TextUtils.equals(decPhone, phone)) return true;
        }

        return false;
    }

    private void initViews() {
        numLayout = (LinearLayout) findViewById(R.id.add_by_phone_num_input_num);
        nicknameLayout = (LinearLayout)findViewById(R.id.add_by_phone_num_input_nickname);
        phoneEdit = (EditText)findViewById(R.id.add_by_phone_num_input_num_et);
        phoneEdit.addTextChangedListener(this);
        nicknameEdit = (EditText)findViewById(R.id.add_by_phone_num_input_nickname_et);
        nicknameEdit.setVisibility(View.VISIBLE);
        phoneEdit.setVisibility(View.VISIBLE);
        nicknameLayout.setVisibility(View.VISIBLE);
        numLayout.setVisibility(View.VISIBLE);
        // All four views are made visible first; friend mode then hides only the remark-name
        // field, because friends are added by phone alone.
        if(contactsType == 0){
            nicknameEdit.setVisibility(View.GONE);
        }
        showHeaderBackBtn(true);
        setHeaderText("输入手机号码添加");
        setsecondImageView(SkinResources.getMsgLeftTextColorId(LoginHelper.getDefaultLoginThemeStyle(AddByPhoneNum.this)), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes every space, so "138 0000 0000" becomes "13800000000" before any check
                // runs.
                String phoneString = phoneEdit.getText().toString().replaceAll(" ", "").trim();
                if (TextUtils.isEmpty(phoneString)) {
                    ToastUtils.showToastText(AddByPhoneNum.this, "请输入手机号码");
                    return;
                }

                // The self check comes before the length check; in any mode other than 0, 1 or 2
                // it returns without a toast.
                if (!TextUtils.isEmpty(myPhoneNum) && TextUtils.equals(myPhoneNum, phoneString)) {
                    if (contactsType == 0) {
                        ToastUtils.showToastText(AddByPhoneNum.this, "自己不能添加自己为好友");

                    } else if (contactsType == 1) {
                        ToastUtils.showToastText(AddByPhoneNum.this, "您已是组织成员");

                    } else if (contactsType == 2) {
                        ToastUtils.showToastText(AddByPhoneNum.this, "您已是群成员");

                    }
                    return;
                }

                // Only a length below 11 is rejected here, so "1380000000" (10 digits) fails while
                // 11 or more characters pass.
                if (phoneString.length() < 11) {
                    ToastUtils.showToastText(AddByPhoneNum.this, "手机号码格式错误，请重新输入");
                    return;
                }
                String nicknameString = nicknameEdit.getText().toString();
                // Friend mode skips the remark name and passes a one-element list holding just the
                // phone to the next screen; no waiting dialog is shown.
                if(contactsType == 0){
                    ContentValues friendData = new ContentValues();
                    friendData.put("phone", phoneString);
                    ArrayList<ContentValues> friendList = new ArrayList<>();
                    friendList.add(friendData);
                    AddFriendSimpleActivity.start(AddByPhoneNum.this, 3, friendList);
                    return;
                }
                nicknameString = nicknameString.trim();
                // Modes 1 and 2 require a trimmed remark name that is not all digits, so "12345"
                // is rejected and "Li12" is accepted.
                if(TextUtils.isEmpty(nicknameString)){
                    ToastUtils.showToastText(AddByPhoneNum.this, "请输入备注名");
                    return;
                }
                if(TextUtils.isDigitsOnly(nicknameString)){
                    ToastUtils.showToastText(AddByPhoneNum.this, "备注名不能全是数字");
                    return;
                }
                // The same remark is stored under both "nickname" and "name" next to the phone,
                // and the one-element array is used only by the group call.
                JSONObject nicknameJson = new JSONObject();
                JSONArray nicknameJsonArr = new JSONArray();
                try {
                    nicknameJson.put("nickname",nicknameString);
                    nicknameJson.put("name",nicknameString);
                    nicknameJson.put("phone",phoneString);
                    nicknameJsonArr.put(nicknameJson);

                }catch (JSONException e){
                    e.printStackTrace();
                }
                switch (contactsType) {
                    case 0:
                        return;
                    case 1: {
                        // Duplicate members are caught locally before any request; the server's
                        // answer arrives later as WB_ADD_ORG_USERS.
                        if(checkOrgUserExist(contactId, phoneString)){
                            ToastUtils.showToastText(AddByPhoneNum.this, "该组织用户已存在");
                            return;
                        }

                        OrgApi.addOrgUsersByPhone(OrgParamDef.newInsDef(getMyUid(), contactId,phoneString,nicknameString,nicknameString));
                    }
                    break;
                    case 2: {
                        ApiManager.inviteUsersToJoinGroupByContactsApi(contactId, nicknameJsonArr,"");
                    }
                    break;
                    default:
                        return;
                }
                // Reached only after an organization or group request was issued;
                // onEventMainThread hides the dialog when the result arrives.
                showWaittingDialog();
            }
        });
        // The submit button starts hidden, and afterTextChanged shows it once the phone field has
        // text.
        setHeaderRightVisible(false);
    }

    // 对方还不是用户时，提示是否发送短信邀请
    private void showInviteDialog(final String phones,final String smsContent){

        // If either value is blank, no dialog appears and the activity stays open, because the
        // caller has already returned.
        if(StringUtils2.isBlank(phones) || StringUtils2.isBlank(smsContent)){
            return;
        }
        DialogUtil.showNormalTextDialogWithCancel(this,
                "温馨提示",
                "对方还不是示例学堂用户，是否发送短信邀请对方加入示例学堂",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both buttons close the screen; only the confirm button sends the SMS
                        // first.
                        AppNavigator.sendSms(AddByPhoneNum.this,phones,smsContent);
                        finishActivity();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing the first digit shows the submit button, and clearing the field hides it again.
        setHeaderRightVisible(!StringUtils2.isNullOrEmpty(s.toString()));
    }


    // ------------------------ activity override ------------------------


    @Override
    public String getKey() {
        return TAG;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_by_phone_num);
        EventBus.getDefault().register(this);

        // Must run before initViews, which reads contactsType to decide whether to hide the remark
        // field.
        readIntentData();

        initViews();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_ADD_ORG_USERS == event.getAction()) {
            hideWaittingDialog();
            switch (event.getCode()) {
                // Only code 200 breaks out of the switch to the finishActivity call at the end;
                // failures leave the screen open for another try.
                case 200:
                    ToastUtils.showToastText(this, "发送邀请成功");
                    break;
                case 1:
                    ToastUtils.showToastText(this, "发送邀请失败");
                    return;
                default:
                    return;
            }

        } else if (WbEvent.ActionType.WB_ADD_FRIEND == event.getAction()) {
            hideWaittingDialog();
            // Friend results close the screen only on 200.
            if (event.getCode() != 200) {
                return;
            }

        }
        else if(WbEvent.ActionType.WB_ADD_GROUP_USERS == event.getAction()) {
            hideWaittingDialog();
            switch (event.getCode()) {
                case 200:
                    Timber.i("WB_ADD_GROUP_USERS event.getDataObj() = %s", event.getPayload());
                    // A ContentValues payload carries "phones" and "smsContent" for the SMS
                    // invitation dialog, whose buttons finish the activity; without it the invite
                    // simply succeeded.
                    if(event.getPayload() != null && event.getPayload() instanceof ContentValues){
                        ContentValues inviteData = (ContentValues)event.getPayload();
                        if(inviteData != null){
                            showInviteDialog(inviteData.getAsString("phones"),inviteData.getAsString("smsContent"));
                        }
                        return;
                    }
                    ToastUtils.showToastText(this, "发送邀请成功");
                    break;
                // 651 signals that the group member limit was reached.
                case 651:
                    ToastUtils.showToastText(this, "群用户成员数量已达到上限，添加失败。");
                    return;
                default:
                    ToastUtils.showToastText(this, "发送邀请失败");
                    return;
            }

        }
        else {
            // Unrelated events are ignored, so they neither hide the dialog nor close the screen.
            return;
        }
        // Reached only through the success paths above.
        finishActivity();
    }

}
