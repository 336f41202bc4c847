/*
 * Shows and changes one industry's do-not-disturb switch. On start it requests the stored settings
 * for the key "user_tag_info"; the WB_GET_TAG_INDUSTRY_DISTURB_INFO reply carries a ContentValues
 * in which the value under the industry id turns the switch on when it is 1 and off for anything
 * else. Clicking the switch sends its state under "user_tag_industry_donot_disturb" for that
 * industry id, and the reply shows a toast. Events arrive through EventBus between onCreate and
 * onDestroy.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * 行业免打扰设置
 */
public class TagIndustryDisturbSetActivity extends BaseActivity{

    private WBSwitchButton disturbSwitch;
    private String industryId;
    private static final String TAG = TagIndustryDisturbSetActivity.class.getSimpleName();


    @Override
    public String getKey() {
        return TAG;
    }

    private void initView(){
        showHeaderBackBtn(true);
        setHeaderText("防打扰设置");
        List<String> keys = new ArrayList<String>();
        keys.add("user_tag_info");
        // The request is sent before industryId is read, but the reply is only used in
        // onEventMainThread, after initView has set it.
        LabelApi.getTagIndustryDisturbInfo(keys);
        disturbSwitch = (WBSwitchButton)findViewById(R.id.interest_disturb_cb);
        // Industry id from the intent extra "industry_id"; it is the key looked up in the returned
        // ContentValues.
        industryId = getIntent().getStringExtra("industry_id");
        Timber.i("mIndustryid = %s", industryId);
        disturbSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,Boolean> mapData = new HashMap<String, Boolean>();
                // Sends the switch state as it is when the click callback runs.
                mapData.put("user_tag_industry_donot_disturb",disturbSwitch.isOpen());
                LabelApi.setTagIndustryDisturbInfo(industryId, mapData);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_disturb_set_layout);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    public void onEventMainThread(WbEvent wbEvent){
        if(WbEvent.ActionType.WB_SET_TAG_INDUSTRY_DISTURB_INFO == wbEvent.getAction()){
            // A non-200 set reply shows no toast and leaves the switch as it is.
            if(wbEvent.getCode() != 200)
            {
                return;
            }
            ToastUtils.showToastText(this, disturbSwitch.isOpen() ? "已开启不可被搜索" : "已关闭不可被搜索");
        }else if(WbEvent.ActionType.WB_GET_TAG_INDUSTRY_DISTURB_INFO == wbEvent.getAction()){
            if(wbEvent.getCode() != 200)
            {
               return;
            }
            // The switch turns on only when the payload exists and the value under industryId
            // equals 1; a null payload, a missing key or any other value turns it off.
            if (null != wbEvent.getPayload() && Integer.valueOf(1).equals(((ContentValues)wbEvent.getPayload()).getAsInteger(industryId))){
                disturbSwitch.setState(true);
            }else{
                disturbSwitch.setState(false);
            }
        }
    }
}
