/*
 * Sends friend requests for one or more contacts passed in as a list of ContentValues. With
 * setting type 5 it instead accepts an incoming request into a chosen group. initData loads the
 * list and the type, sets the default group to the stored category named 我的好友, and reads the
 * user's own nickname. initView then wires the header button and the remark and group rows, and
 * fillFriendInfo shows or hides views by type and list size. Requests go through ChatApiHelper,
 * and their outcomes come back as WbEvent on the main thread through EventBus, which is registered
 * in onCreate and unregistered in onDestroy. The group choice and the remark text come back
 * through onActivityResult.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AddFriendSimpleActivity extends BaseActivity {

    public static final String key = "AddFriendSimpleActivity";

    private View                                baseInfoView;
    private SimpleDraweeView                    avatarView;
    private TextView                            nameView;
    private TextView                            sexView;

    private EditText                            inputEdit;

    private View                                remarkView;
    private TextView                            remarkTitleView;
    private TextView                            remarkDescView;

    private View                                groupView;
    private TextView                            groupTitleView;
    private TextView                            groupDescView;

    private TextView                            moreSettingsTitleView;
    private View                                inputTitleView;

    /**
     * Set only when the remark row is clicked and cleared once it has run; onActivityResult
     * ignores a 258 result while this is null.
     */
    private InputActivity.ValuesCallback inputCallback                               = null;
    private List<ContentValues>                 contentValuesList                    = null;

    /**
     * Stays empty if no stored category has the default name; both header buttons then refuse to
     * go on until a group is picked.
     */
    private String                              categoryId                           = "";
    private String                              categoryName                         = "";
    /**
     * Selects the flow: 5 agrees to a request, 1 and 3 send the whole list in one contacts call,
     * and 2 and 4 go through the friend-id calls in submit; it defaults to 0.
     */
    private int                                 settingType                          = 0;
    private String                              myName                               = "";

    private void initData() {

        if (getIntent() != null) {
            // These extra keys must match the ones written in start.
            contentValuesList = getIntent().getParcelableArrayListExtra("gbdjek.intent.action.ContentValues");
            settingType = getIntent().getIntExtra("gbdjek.intent.action.SETTING_TYPE", 0);
        }

        if (contentValuesList == null) {
            contentValuesList = new ArrayList<>();
        }

        List<CategoryListDef> categoryListDefList = CategoryListDef.getDbCategoryList();
        if (categoryListDefList != null && categoryListDefList.size() > 0) {
            // Takes the first category whose name matches and stops looking.
            for (CategoryListDef def : categoryListDefList) {
                if (TextUtils.equals(def.getCategoryName(), "我的好友")) {
                    categoryId = def.getCategoryId();
                    categoryName = "我的好友";
                    break;
                }
            }
        }

        myName = ChatApiHelper.getNickname(getMyUid());

        for (ContentValues item : contentValuesList) {
            Timber.i("initData >>> item = %s", item.toString());
        }
    }

    public static void startWithFriend(Activity activity,
                                       int settingType,
                                       String friendId,
                                       String nickName,
                                       String avatarUrl,
                                       String sex) {
        ArrayList<ContentValues> contentValuesList = new ArrayList<>();
        ContentValues contentValues = new ContentValues();
        contentValues.put("friend_id", friendId);
        contentValues.put("nick_name", nickName);
        contentValues.put("avatar_url", avatarUrl);
        // A sex of "1" becomes 男; any other value, including null, becomes 女.
        contentValues.put("sex", TextUtils.equals("1", sex)?"男":"女");
        contentValuesList.add(contentValues);

        AddFriendSimpleActivity.start(activity, settingType, contentValuesList);
    }

    /**
     * Opened with startActivity, so this screen returns no result; outcomes are shown here through
     * toasts and dialogs.
     */
    public static void start(Activity activity, int settingType, ArrayList<ContentValues> contentValuesList) {
        Intent intent = new Intent(activity, AddFriendSimpleActivity.class);
        intent.putParcelableArrayListExtra("gbdjek.intent.action.ContentValues", contentValuesList);
        intent.putExtra("gbdjek.intent.action.SETTING_TYPE", settingType);
        activity.startActivity(intent);
    }

    /**
     * Sends one request. The greeting text is the message, the remark row's text is the nickname,
     * and the currently chosen category is the group.
     */
    private void requestAddFriend(ContentValues contentValues) {
        if (contentValues != null) {
            String friendId = ContentValuesUtil.getStringValue(contentValues, "friend_id");
            String msg = inputEdit.getText().toString();
            String nick = remarkDescView.getText().toString();

            ChatApiHelper.addFriend(getMyUid(), friendId, msg, nick, categoryId);
        }
    }

    /**
     * An empty content shows no dialog and leaves the screen open; otherwise confirming the dialog
     * closes the screen.
     */
    private void showTipDialog(String content) {

        if (!TextUtils.isEmpty(content)) {
            DialogUtil.showConfirmTextDialog(this, "温馨提示", content, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AddFriendSimpleActivity.this.finishActivity();
                }
            });
        }
    }

    private void showInviteSmsDialog(final String phones, final String smsContent) {
        // Returns with no dialog if either the phone numbers or the SMS text is blank; both dialog
        // buttons close the screen, and only the confirm button sends the SMS.
        if (StringUtils2.isBlank(phones) || StringUtils2.isBlank(smsContent)) {return;}

        DialogUtil.showNormalTextDialogWithCancel(this, "温馨提示", "对方还不是晨光学堂用户，是否发送短信邀请对方加入晨光学堂", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 发送短信
                AppNavigator.sendSms(AddFriendSimpleActivity.this, phones, smsContent);
                AddFriendSimpleActivity.this.finishActivity();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AddFriendSimpleActivity.this.finishActivity();
            }
        });
    }

    private void initView() {
        setHeaderText("添加好友");
        showHeaderBackBtn(true);
        // Type 5 confirms right away, calling updateFriendGroup and closing the screen without
        // waiting for a reply; other types ask for confirmation first and then call submit.
        if (5 == settingType) {
            setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (TextUtils.isEmpty(categoryId)) {
                        ToastUtils.showToastText(AddFriendSimpleActivity.this, "请选择分组");
                        return;
                    }

                    if (remarkView.getVisibility() == View.VISIBLE) {
                        String remarkString = remarkDescView.getText().toString();
                        // Rejects a remark made only of digits, such as "12345", but allows
                        // "abc1"; an empty remark passes this check.
                        if (!TextUtils.isEmpty(remarkString) && TextUtils.isDigitsOnly(remarkString)) {
                            ToastUtils.showToastText(AddFriendSimpleActivity.this, "备注名不能全是数字");
                            return;
                        }
                    }

                    updateFriendGroup();
                    AddFriendSimpleActivity.this.finishActivity();
                }
            });
        }else {
            setSecondTextBtn("发送", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (TextUtils.isEmpty(categoryId)) {
                        ToastUtils.showToastText(AddFriendSimpleActivity.this, "请选择分组");
                        return;
                    }

                    // The remark check applies only while the remark row is visible, and
                    // fillFriendInfo hides that row when more than one contact is being added.
                    if (remarkView.getVisibility() == View.VISIBLE) {
                        String remarkString = remarkDescView.getText().toString();
                        if (!TextUtils.isEmpty(remarkString) && TextUtils.isDigitsOnly(remarkString)) {
                            ToastUtils.showToastText(AddFriendSimpleActivity.this, "备注名不能全是数字");
                            return;
                        }
                    }

                    String tips = "确认对TA发起好友申请，\n并将TA添加至【"+ categoryName +"】";
                    DialogUtil.showNormalTextDialog(AddFriendSimpleActivity.this, "温馨提示", tips, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submit();
                        }
                    });

                }
            });
        }

        baseInfoView          = findViewById(R.id.simple_friend_base_info_view);
        avatarView            = (SimpleDraweeView) findViewById(R.id.simple_friend_avatar_iv);
        nameView              = (TextView) findViewById(R.id.simple_friend_name_tv);
        sexView               = (TextView) findViewById(R.id.simple_friend_sex_tv);

        inputEdit             = (EditText) findViewById(R.id.simple_friend_input_et);

        remarkView            = findViewById(R.id.simple_friend_remark_view);
        remarkTitleView       = (TextView) remarkView.findViewById(R.id.settings_item_title_tv);
        remarkDescView        = (TextView) remarkView.findViewById(R.id.settings_item_desc_tv);

        groupView             = findViewById(R.id.simple_friend_group_view);
        groupTitleView        = (TextView) groupView.findViewById(R.id.settings_item_title_tv);
        groupDescView         = (TextView) groupView.findViewById(R.id.settings_item_desc_tv);

        moreSettingsTitleView = (TextView) findViewById(R.id.simple_friend_more_settings_title_tv);
        inputTitleView        = findViewById(R.id.simple_friend_input_title_tv);

        remarkTitleView.setText("备注名");
        groupTitleView.setText("分组");
        groupDescView.setText("我的好友");

        remarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The callback is stored before the input screen opens so that the 258 result in
                // onActivityResult can be passed to it.
                inputCallback = new InputActivity.ValuesCallback() {
                    @Override
                    public void accept(ContentValues values) {

                        String inputString = values.getAsString("string");
                        remarkDescView.setText(inputString);
                        inputCallback = null;
                    }
                };
                // Opens the input screen with the current remark as its starting text and a limit
                // of 20.
                AppNavigator.openInputWithNullFlag(AddFriendSimpleActivity.this, "备注名", remarkDescView.getText().toString(), "请输入备注名（20字以内）", 20, 0, true);
            }
        });

        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // onActivityResult reads the chosen group back under request code 27 from the cid
                // and cname extras.
                SelectCategory1.launch(AddFriendSimpleActivity.this);
            }
        });

        fillFriendInfo();
    }

    private void fillFriendInfo() {

        // Type 5 hides the message input and its titles, shows the first contact's avatar, name
        // and sex, and returns before the greeting is filled in.
        if (5 == settingType) {
            inputTitleView.setVisibility(View.GONE);
            inputEdit.setVisibility(View.GONE);
            moreSettingsTitleView.setVisibility(View.GONE);

            String avatarUrl = contentValuesList.get(0).getAsString("avatar_url");
            String name = contentValuesList.get(0).getAsString("nick_name");
            String sex = contentValuesList.get(0).getAsString("sex");

            FrescoImageLoader.loadCardImageDefault(this, avatarView, avatarUrl, true);
            nameView.setText(name);
            sexView.setText(sex);
            return;
        }

        // With several contacts the single-contact card and the remark row are hidden, so only the
        // group can be set.
        if (contentValuesList.size() > 1) {
            baseInfoView.setVisibility(View.GONE);
            remarkView.setVisibility(View.GONE);
            moreSettingsTitleView.setText("设置分组");
        }else {

            if (3 == settingType || 1 == settingType) {
                baseInfoView.setVisibility(View.GONE);
                remarkView.setVisibility(View.VISIBLE);
            }else {
                baseInfoView.setVisibility(View.VISIBLE);
                remarkView.setVisibility(View.VISIBLE);

                String avatarUrl = contentValuesList.get(0).getAsString("avatar_url");
                String name = contentValuesList.get(0).getAsString("nick_name");
                String sex = contentValuesList.get(0).getAsString("sex");

                FrescoImageLoader.loadCardImageDefault(this, avatarView, avatarUrl, true);
                nameView.setText(name);
                sexView.setText(sex);
            }
        }

        // The greeting is filled in only when the user's own nickname was found, and the cursor is
        // placed at its end.
        if (!TextUtils.isEmpty(myName)) {
            inputEdit.setText("您好，我是" + myName + "，想加您为好友。");
            inputEdit.setSelection(inputEdit.getText().length());
        }
    }

    private void submit() {

        // The waiting dialog is closed in onEventMainThread when the matching WbEvent arrives.
        showWaittingDialog();
        if (contentValuesList != null && contentValuesList.size() > 0) {
            // Copies the remark into every contact as "name", and for type 3 also as "nickname",
            // before the contacts call reads the list.
            for (ContentValues contentValues : contentValuesList) {
                contentValues.put("name", remarkDescView.getText().toString());
                if(3 == settingType){
                    contentValues.put("nickname", remarkDescView.getText().toString());
                }
            }
        }
        if (1 == settingType || 3 == settingType) {
            ChatApiHelper.addFriendByContacts(getMyUid(), inputEdit.getText().toString(), contentValuesList, categoryId);
            return;
        }

        // Type 2 always goes on to a single request for the first contact, however many contacts
        // the list holds.
        if (2 == settingType) {
            if (contentValuesList == null || contentValuesList.size() <= 0) {
                return;
            }
        }else {

            // only type 4 is sent besides type 2
            if (4 != settingType || contentValuesList == null || contentValuesList.size() <= 0) {
                return;
            }

            if (1 != contentValuesList.size()) {
                StringBuffer friendIdStringBuffer = new StringBuffer();
                for (ContentValues contentValues : contentValuesList) {
                    friendIdStringBuffer.append(ContentValuesUtil.getStringValue(contentValues, "friend_id"));
                    friendIdStringBuffer.append(",");
                }
                friendIdStringBuffer.deleteCharAt(friendIdStringBuffer.length() - 1);
                String friendIdString = friendIdStringBuffer.toString();
                String msg = inputEdit.getText().toString();
                ChatApiHelper.addFriends(getMyUid(), friendIdString, msg, "", categoryId);
                return;
            }
        }

        // Reached only for type 2, or for type 4 with exactly one contact.
        requestAddFriend(contentValuesList.get(0));
    }

    /**
     * Agrees to the first contact's request, using its friend_id and notify_id with the chosen
     * category and the remark as the nickname.
     */
    private void updateFriendGroup() {
        if (contentValuesList != null && contentValuesList.size() > 0) {

            ContentValues contentValues = contentValuesList.get(0);

            if (contentValues != null) {
                String friendId = ContentValuesUtil.getStringValue(contentValues, "friend_id");
                String notifyId = ContentValuesUtil.getStringValue(contentValues, "notify_id");
                String nickName = remarkDescView.getText().toString();
                ApiManager.agreeAddFriend(friendId, categoryId, notifyId, nickName);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 27:
                if (data != null) {
                    categoryId = data.getStringExtra("cid");
                    categoryName = data.getStringExtra("cname");
                    groupDescView.setText(categoryName);
                }
                break;
            case 258:
                // Wraps the returned text and colour in ContentValues under "string" and
                // "color_str" for the stored callback.
                if (data != null && inputCallback != null) {
                    String inputString = data.getStringExtra("input_content");
                    String colorStr    = data.getStringExtra("color_str");

                    ContentValues values = new ContentValues();
                    values.put("string", inputString);
                    values.put("color_str", colorStr);

                    inputCallback.accept(values);
                }
                break;
        }
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_simple);

        EventBus.getDefault().register(this);

        initData();

        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * For WB_ADD_FRIEND, code 200 with a ContentValues payload offers an SMS invitation to the
     * returned phones, and code 200 with no payload shows success and closes the screen. For
     * WB_ADD_FRIENDS, code 200 shows the payload text in a tip dialog. Any other code shows a
     * failure toast and leaves the screen open so the user can retry.
     */
    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.WB_ADD_FRIEND == event.getAction()) {
            hideWaittingDialog();
            if (event.getCode() == 200) {
                if (event.getPayload() != null && event.getPayload() instanceof ContentValues) {
                    ContentValues contentValues = (ContentValues) event.getPayload();
                    if (contentValues != null) {
                        String phones = contentValues.getAsString("phones");
                        String smsContent = contentValues.getAsString("smsContent");
                        showInviteSmsDialog(phones, smsContent);
                    }

                    return;
                }

                ToastUtils.showToastText(this, "发送邀请成功");
                AddFriendSimpleActivity.this.finishActivity();
                return;
            }

            ToastUtils.showToastText(this, "发送邀请失败");
        } else if (WbEvent.ActionType.WB_ADD_FRIENDS == event.getAction()) {
            hideWaittingDialog();
            if (event.getCode() == 200) {

                if (event.getPayload() != null) {
                    // The batch result payload is expected to be a String; it becomes the tip text
                    // shown before the screen closes.
                    String tips = (String) event.getPayload();
                    showTipDialog(tips);
                }
            }else {
                ToastUtils.showToastText(this, "发送邀请失败");
            }
        }
    }

}
