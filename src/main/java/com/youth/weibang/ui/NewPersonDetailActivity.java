/*
 * Shows one user's avatar, name, city and company from the local user record. It offers chat, call
 * and add-friend actions that carry the entry context (id, name, type) from the intent. onCreate
 * reads the extras, wires the buttons, fills the view with bindUser and then asks for the full
 * profile. When the bus reports that request with code 200, bindUser runs again on the refreshed
 * local record. Button visibility depends on whether the uid is the current user and whether that
 * user is already a friend.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.util.FrescoImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 个人详情：头像、昵称与资料，发消息、打电话、加好友
 */
public class NewPersonDetailActivity extends BaseActivity {
    private static final String TAG = NewPersonDetailActivity.class.getSimpleName();

    private String uid = "";
    private String enterId = "";
    private String enterName = "";
    /**
     * Ordinal of PersonChatHistoryListDef.EnterType, defaulting to ENTER_PERSON when the extra is
     * missing; startCall turns it back into the enum.
     */
    private int enterType;
    private boolean addFriendEnable;
    /**
     * Never null after bindUser, which falls back to an empty UserInfoDef, so the add button can
     * read its fields.
     */
    private UserInfoDef user;

    public static void start(Activity activity, String uid, boolean addFriendEnable, String enterId, String enterName, int enterType, String flag) {
        Intent intent = new Intent(activity, NewPersonDetailActivity.class);
        intent.putExtra("gbdjek.intent.action.PERSON_UID", uid);
        intent.putExtra("gbdjek.intent.action.ADD_FRIEND", addFriendEnable);
        intent.putExtra("gbdjek.intent.action.ENTER_ID", enterId);
        intent.putExtra("gbdjek.intent.action.ENTER_NAME", enterName);
        intent.putExtra("gbdjek.intent.action.ENTER_TYPE", enterType);
        // CLEAR_TOP is added only when the flag string contains that marker; a null or other flag
        // starts the activity normally.
        if (flag != null && flag.contains("flag_activity_clear_top")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_person_detail_activity);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        uid = intent.getStringExtra("gbdjek.intent.action.PERSON_UID");
        addFriendEnable = intent.getBooleanExtra("gbdjek.intent.action.ADD_FRIEND", false);
        enterId = intent.getStringExtra("gbdjek.intent.action.ENTER_ID");
        enterName = intent.getStringExtra("gbdjek.intent.action.ENTER_NAME");
        enterType = intent.getIntExtra("gbdjek.intent.action.ENTER_TYPE", PersonChatHistoryListDef.EnterType.ENTER_PERSON.ordinal());
        setHeaderText("详细资料");
        showHeaderBackBtn(true);
        findViewById(R.id.person_detail_chat_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                O2OSessionActivity1.startChatByTypeCode(NewPersonDetailActivity.this, uid, enterType, enterId, enterName);
            }
        });
        findViewById(R.id.person_detail_call_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCall();
            }
        });
        findViewById(R.id.person_detail_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whatever user bindUser last loaded, which is the empty fallback if no local
                // record existed and the detail sync has not returned yet.
                AddFriendSimpleActivity.startWithFriend(NewPersonDetailActivity.this, 2, uid, user.getNickname(), user.getAvatarUrl(), user.getSex());
            }
        });
        bindUser();
        // On one's own profile the header gets an edit button, while bindUser hides the chat and
        // call buttons.
        if (TextUtils.equals(uid, getMyUid())) {
            setSecondTextBtn("编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsPersonalInfoActivity.start(NewPersonDetailActivity.this);
                }
            });
        }
        // The result arrives later as a WB_GET_USER_MOST_DETAIL event, handled in
        // onEventMainThread.
        LabelApi.syncUserMostDetail(uid);
    }

    private void startCall() {
        final PersonChatHistoryListDef.EnterType type = PersonChatHistoryListDef.EnterType.getType(enterType);
        PhoneCallMenu dialer = new PhoneCallMenu(this, getMyUid(), uid, enterId, enterName, type);
        // The menu only prepares the call. The call itself goes through CallPaymentController with
        // the same entry context, and call end is ignored.
        dialer.setCallback(new PhoneCallMenu.PhoneCallCallback() {
            @Override
            public void onCallPrepare() {
                new CallPaymentController(NewPersonDetailActivity.this, enterId, enterName, type).startCall(uid, "", "");
            }

            @Override
            public void onCallEnd() {
            }
        });
        dialer.showCallMenu();
    }

    private void bindUser() {
        user = UserInfoDef.getDbUserDef(uid);
        if (user == null) {
            user = new UserInfoDef();
        }
        FrescoImageLoader.loadSimpleAvatar(this, (SimpleDraweeView) findViewById(R.id.person_detail_avatar_iv), user.getAvatarUrl());
        ((TextView) findViewById(R.id.person_detail_name_tv)).setText(getNickname(uid));
        // Each present field adds one line. trim drops the trailing newline when only the city is
        // set, and a record with neither field gives empty text.
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(user.getCityName())) {
            info.append("城市：").append(user.getCityName()).append('\n');
        }
        if (!TextUtils.isEmpty(user.getCompany())) {
            info.append("单位：").append(user.getCompany());
        }
        ((TextView) findViewById(R.id.person_detail_info_tv)).setText(info.toString().trim());
        boolean isMe = TextUtils.equals(uid, getMyUid());
        boolean isFriend = PersonListDefRelational.isExistinFriendList(uid);
        findViewById(R.id.person_detail_chat_btn).setVisibility(isMe ? View.GONE : View.VISIBLE);
        findViewById(R.id.person_detail_call_btn).setVisibility(isMe ? View.GONE : View.VISIBLE);
        // Add friend shows only for another user who is not yet in the friend list, and only when
        // the caller enabled it. For example, a friend opened with addFriendEnable true still has
        // it hidden.
        findViewById(R.id.person_detail_add_btn).setVisibility(!isMe && addFriendEnable && !isFriend ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {
        // Other actions and non-200 codes leave the view unchanged.
        if (WbEvent.ActionType.WB_GET_USER_MOST_DETAIL == event.getAction() && event.getCode() == 200) {
            bindUser();
        }
    }
}
