/*
 * Offers one switch for joining or leaving the volunteers. The initial position comes from the
 * cached current user, whose isVolunteer value must equal 1 to count. Each tap calls join or quit
 * for the logged-in uid. The EventBus reply either shows a success toast or, on a non-200 code,
 * toasts the failure and flips the switch back. Back sets result code 6 with an empty intent
 * before finishing.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

/**
 * 志愿者设置
 */
public class InterestVolunteerActivity extends BaseActivity {
    private static String TAG = "InterestVolunteerActivity";

    private WBSwitchButton volunteerSwitch;

    @Override
    public String getKey(){
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // The caller receives result code 6 with an empty intent. finish is called directly, so
        // the base back handling is not run.
        setResult(6, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_volunteer_activity_layout);
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        setHeaderText("志愿者");
        showHeaderBackBtn(true);

        volunteerSwitch = (WBSwitchButton) findViewById(R.id.interest_volunteer_cb);
        volunteerSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch position after the tap decides the call: open joins, closed quits.
                // The reply arrives as WB_JOIN_VOLUNTEER or WB_QUIT_VOLUNTEER.
                if (volunteerSwitch.isOpen()) {
                    ApiManager.joinVolunteer(SyncManager.getUid());
                } else {
                    ApiManager.quitVolunteer(SyncManager.getUid());
                }
            }
        });

        UserInfoDef userInfoDef = ApiManager.getCurrentUser();
        if (null != userInfoDef) {
            // Only the value 1 counts as a volunteer. With no current user the switch keeps its
            // layout default.
            boolean isVolunteer = userInfoDef.getIsVolunteer() == 1;
            volunteerSwitch.setState(isVolunteer);
        }
    }

    public void onEventMainThread(WbEvent event) {
        // Events reach every registered subscriber, so replies are handled only while this screen
        // is in front.
        if (AppContext.currentActivity != this) {
            return;
        }
        if(WbEvent.ActionType.WB_JOIN_VOLUNTEER == event.getAction()) {
            if (event.getCode() != 200) {
                ToastUtils.showToastText(this,"设置成为志愿者失败");
                // The tap has already moved the switch, so a failed join turns it back off; the
                // quit branch likewise turns it back on.
                volunteerSwitch.setState(!volunteerSwitch.isOpen());
                return;
            }
            ToastUtils.showToastText(this,"已成为志愿者");
        } else if (WbEvent.ActionType.WB_QUIT_VOLUNTEER == event.getAction()) {
            if (event.getCode() != 200) {
                ToastUtils.showToastText(this,"退出志愿者失败");
                volunteerSwitch.setState(!volunteerSwitch.isOpen());
                return;
            }
            ToastUtils.showToastText(this,"已退出志愿者");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
