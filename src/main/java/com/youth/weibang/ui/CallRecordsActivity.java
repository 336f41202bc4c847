/*
 * Shows the call records stored in the local database and lets the user call back or chat from any
 * row. Records are read once in onCreate and read again when a successful WB_REFRESH_RECORD_VIEW
 * event arrives. A call first stores the target's uid and entry fields and passes a permission
 * check; startCall then builds a PhoneCallMenu. If the target was seen through a lower
 * organization, a phone-number request goes out, and handlePhoneResult shows the menu for that
 * number once the reply event comes back. Records are marked read on every resume and on back.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.CallRecordAdapter;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.CallRecordDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CallRecordsActivity extends BaseActivity {

    public static final String TAG = CallRecordsActivity.class.getSimpleName();

    private ListView listView = null;

    public CallRecordAdapter adapter = null;

    private List<CallRecordDef> records = null;

    /**
     * Created in onCallPrepare; it is passed every event while this activity is the current one.
     */
    private CallPaymentController chatController = null;
    private PhoneCallMenu dialer = null;

    /**
     * These four target fields are filled by onCall and read by startCall and its callback; they
     * keep the values from the last call attempt.
     */
    private String targetUid = "";
    private String enterId = "";
    private String enterName = "";
    private PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.NONE;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super has already finished the activity; if the auto-start flag is set, it is
        // cleared so that the home tabs open only once.
        CallRecordDef.setDbAllCallRecordToReaded();
        boolean auto = SecurityPreferences.isAutoStartLifecycle(this, false);
        AppLogger.log(TAG, "------ auto start = " + auto);
        if (auto) {
            AppLogger.log(TAG, "------ auto start = " + auto);
            SecurityPreferences.setAutoStartLifecycle(this, false);
            HomeTabsActivity.startTabs(this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.call_record_listview);

        EventBus.getDefault().register(this);

        loadRecords();
        initViews();
    }

    private void loadRecords() {
        records = CallRecordDef.getDbCallRecordDefs();
        // A null result from the database becomes an empty list, so the adapter and the delete
        // button's size check still work.
        if (records == null) {
            records = new ArrayList<>();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private CallRecordAdapter.OnCallActionListener recordListener = new CallRecordAdapter.OnCallActionListener() {
        @Override
        public void onCall(CallRecordDef callRecordDef) {
            // Records without a uid are ignored.
            if (null == callRecordDef || TextUtils.isEmpty(callRecordDef.getUid())) {
                return;
            }

            if (callRecordDef.getUid().equals(getMyUid())) {
                ToastUtils.showToastText(CallRecordsActivity.this, "您不能自己给自己打电话!");
                return;
            }

            targetUid = callRecordDef.getUid();
            enterId = callRecordDef.getEnterId();
            enterName = callRecordDef.getEnterName();
            enterType = PersonChatHistoryListDef.EnterType.getType(callRecordDef.getEnterType());

            // A true result from the permission check stops the call here.
            if (AppNavigator.checkChatAllowed(CallRecordsActivity.this, callRecordDef.getUid(), enterId, enterName, enterType)) { return; }

            startCall();

        }

        @Override
        public void onChat(CallRecordDef callRecordDef) {
            if (callRecordDef == null) { return; }

            // This local enterType hides the field, so chatting leaves the stored call target
            // untouched.
            PersonChatHistoryListDef.EnterType enterType = PersonChatHistoryListDef.EnterType.getType(callRecordDef.getEnterType());

            O2OSessionActivity1.startChat(CallRecordsActivity.this, callRecordDef.getUid(), enterType, callRecordDef.getEnterId(), callRecordDef.getEnterName(), "");
        }
    };

    // dials the returned number, or falls back to the call menu when the lookup failed
    private void handlePhoneResult(ResBodyGetLowerOrgUserPhone res){
        // res is null when the lookup failed, which falls back to the plain call menu; when dialer
        // is null because the activity was paused, the result is dropped.
        if (res != null) {
            if (dialer != null) {
                String mobile = res.getData().getToPhone();
                dialer.showCallMenuForPhone(mobile, false);
            }
        }else if (dialer != null) {
            dialer.showCallMenu();
        }
    }

    private void initViews() {
        setHeaderText("通话记录");

        setFistImageView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adapter = new CallRecordAdapter(this, getMyUid(), records, recordListener);
        listView = (ListView)findViewById(R.id.call_record_listview);
        listView.setAdapter(adapter);

        // The confirmation dialog only appears when there is at least one record.
        setsecondImageView( SkinResources.getDeleteStringRes(LoginHelper.getDefaultLoginThemeStyle(this)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (records != null && records.size() > 0) {
                    DialogUtil.showNormalTextDialog(CallRecordsActivity.this, "温馨提示", "确定清空所有通话记录吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CallRecordDef.clearDbAllCallRecords();
                        }
                    });

                }
            }
        });
    }

    private void startCall() {
        // A new menu is built for every call, so the callback always sees the current target
        // fields.
        dialer = new PhoneCallMenu(this, getMyUid(), targetUid, enterId, enterName, enterType);
        dialer.setCallback(new PhoneCallMenu.PhoneCallCallback() {
            @Override
            public void onCallPrepare() {
                chatController = new CallPaymentController(CallRecordsActivity.this, enterId, enterName, enterType);
                chatController.startCall(targetUid, "", "");
            }

            @Override
            public void onCallEnd() {
            }
        });
        // If a lower-organization browse record exists, its from and to organization ids and its
        // target uid are sent, and the answer arrives as
        // SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC; otherwise the menu opens at once.
        if (BrowseLowerOrgUserDef.isExist(targetUid)) {
            BrowseLowerOrgUserDef model = BrowseLowerOrgUserDef.getDbBrowseLowerOrgUserDef(targetUid);
            ShareTopicSwaggerRequests.getLowerOrgUserPhone("", getMyUid(), getMyUid(), model.getFromOrgId(), model.getToOrgId(), model.getToUid());
        } else {
            dialer.showCallMenu();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing dialer makes handlePhoneResult ignore a phone reply that arrives after the
        // activity leaves the foreground.
        dialer = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        CallRecordDef.setDbAllCallRecordToReaded();
    }

    public void onEventMainThread(WbEvent e) {

        // Forwarded only while AppContext.currentActivityKey equals this TAG, so a controller does
        // not react to events meant for another screen.
        if (TextUtils.equals(AppContext.currentActivityKey, TAG) && chatController != null) {
            chatController.onEvent(e);
        }

        if (WbEvent.ActionType.WB_REFRESH_RECORD_VIEW == e.getAction()) {
            // A failed refresh keeps the list already shown.
            if (e.getCode() != 200) {
                return;
            }
            records = CallRecordDef.getDbCallRecordDefs();
            adapter.setRecords(records);
            adapter.notifyDataSetChanged();
        } else if (WbEvent.ActionType.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC == e.getAction()) {
            ResBodyGetLowerOrgUserPhone res = null;
            if (200 == e.getCode()) {
                // A success without a payload shows nothing at all, while a failure code leaves
                // res null and falls back to the call menu.
                if (e.getPayload() == null) {
                    return;
                }
                res = (ResBodyGetLowerOrgUserPhone)e.getPayload();
            }
            handlePhoneResult(res);
        }
    }
}
