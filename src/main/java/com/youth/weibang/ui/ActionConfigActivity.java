/*
 * Collects a name, a description and a set of admins for a new meeting action in the org passed as
 * remoteId. It then sends one create request and waits for the result on the event bus. The member
 * picker returns the chosen admins, which replace the earlier list. The action id is made locally
 * before the request, so the success handler can open the new action's session with that same id.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.util.ToastUtils;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import de.greenrobot.event.EventBus;

/**
 * 创建会议活动：组织（remoteId）下填写名称、说明并选择管理员，活动自创建起持续 7 天
 */
public class ActionConfigActivity extends BaseActivity {
    private static final String TAG = "ActionConfigActivity";
    private static final int ACTION_DAYS = 7;

    private String orgId = "";
    private String actionId = "";
    private EditText nameEdit, descEdit;
    private TextView membersText;
    private List<OrgUserListDefRelational> admins = new ArrayList<>();

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_config_activity);
        // Registered here and unregistered in onDestroy, so WB_CREATE_ACTION results reach
        // onEventMainThread only while the screen exists.
        EventBus.getDefault().register(this);
        orgId = getIntent().getStringExtra("remoteId");
        setHeaderText("创建会议活动");
        showHeaderBackBtn(true);
        nameEdit = (EditText) findViewById(R.id.action_config_name_et);
        descEdit = (EditText) findViewById(R.id.action_config_desc_et);
        membersText = (TextView) findViewById(R.id.action_config_members_tv);
        membersText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActionConfigActivity.this, SelectOrgMemmberListActivity.class);
                intent.putExtra("remoteId", orgId);
                intent.putExtra("selectlist", (Serializable) admins);
                startActivityForResult(intent, 5);
            }
        });
        setSecondTextBtn("创建", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create();
            }
        });
    }

    private void create() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToastText(this, "请输入活动名称");
            return;
        }
        JSONArray adminUids = new JSONArray();
        // The creator's uid is always first; a selected admin with that uid is skipped so it
        // appears once, while any other repeats stay as given.
        adminUids.put(getMyUid());
        for (OrgUserListDefRelational admin : admins) {
            if (!TextUtils.equals(admin.getUid(), getMyUid())) {
                adminUids.put(admin.getUid());
            }
        }
        // Seconds since the epoch; the end time is 7 * 24 * 3600 = 604800 seconds later.
        int begin = (int) (System.currentTimeMillis() / 1000);
        // Kept in a field because the success event is matched only by action type, and this id is
        // what opens the session afterwards.
        actionId = UUID.randomUUID().toString();
        showWaittingDialog("正在创建...");
        ApiManager.createAction(orgId, name, descEdit.getText().toString().trim(), adminUids, begin, begin + ACTION_DAYS * 24 * 3600, actionId);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, and it must be 5; the request code is not compared.
        if (resultCode == 5 && data != null && data.getSerializableExtra("selectlist") != null) {
            admins = (List<OrgUserListDefRelational>) data.getSerializableExtra("selectlist");
            // An empty returned list resets the label to the prompt text.
            membersText.setText(admins.isEmpty() ? "选择活动管理员" : "已选择 " + admins.size() + " 位管理员");
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_CREATE_ACTION == event.getAction()) {
            hideWaittingDialog();
            // Any code other than 200 counts as failure and keeps the screen open for another try.
            if (event.getCode() == 200) {
                ToastUtils.showToastText(this, "活动创建成功");
                ActionSessionActivity1.launchWithoutCard(this, actionId, "");
                finish();
            } else {
                ToastUtils.showToastText(this, "活动创建失败");
            }
        }
    }
}
