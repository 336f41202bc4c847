/*
 * Shows one switch for the do-not-disturb setting of the label category named in the intent, and
 * keeps it in step with the server and the local preferences. onCreate reads the category and the
 * quora-mode flag and paints the switch from the cached preference. It then asks the server for
 * the user's tag info, and the EventBus reply overwrites both the switch and the cache. Flipping
 * the switch sends the new value under that category's server keys. A failed reply flips the
 * switch back, and a successful one caches the new value.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 防打扰设置
 */
public class InterestDisturbSetActivity extends BaseActivity {
    /**
     * Used both as the log tag and as the value returned by getKey.
     */
    private static String TAG = "InterestDisturbSetActivity";

    private WBSwitchButton disturbSwitch;

    /**
     * Set from the intent in onCreate; every branch in this class tests it, and a type outside the
     * tutor and youth groups matches none of them.
     */
    private LabelsDef.LabelType labelType;
    /**
     * Chooses which preference key is read and written, and whether one or two server keys are
     * sent for the youth categories.
     */
    private boolean isQuoraMode = false;

    @Override
    public String getKey(){
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_disturb_set_layout);
        EventBus.getDefault().register(this);
        setHeaderText("防打扰设置");
        showHeaderBackBtn(true);

        // Computed before the click callback exists and before the cached state is read, because
        // both branch on it.
        isQuoraMode = ApiManager.isYouthQuoraUser(SyncManager.getUid());

        disturbSwitch = (WBSwitchButton) findViewById(R.id.interest_disturb_cb);
        disturbSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.log(TAG,"set mCheckBox isChecked = "+ disturbSwitch.isOpen());
                HashMap<String, Boolean> params = new HashMap<String, Boolean>();
                // Tutor demand and supply share one setting, so both server keys get the same
                // value whichever side opened the screen.
                if(labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                    params.put("user_tag_tutor_demand_donot_disturb",disturbSwitch.isOpen());
                    params.put("user_tag_tutor_supply_donot_disturb",disturbSwitch.isOpen());
                } else if(labelType == LabelsDef.LabelType.YOUTH_ANS || labelType == LabelsDef.LabelType.YOUTH_QUIZ){
                    // In quora mode both the answer and problem keys carry the value; otherwise
                    // only the problem key is sent.
                    if (isQuoraMode) {
                        params.put("user_tag_qnzs_answer_donot_disturb", disturbSwitch.isOpen());
                        params.put("user_tag_qnzs_problem_donot_disturb", disturbSwitch.isOpen());
                    } else {
                        params.put("user_tag_qnzs_problem_donot_disturb", disturbSwitch.isOpen());
                    }
                }
                // For a category outside both branches the map is empty; the outcome comes back as
                // a WB_LABEL_DISTURB event.
                LabelApi.setLabelDisturb(params);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to the HOBBY ordinal, which matches neither branch below,
            // so the switch keeps its layout default.
            labelType = LabelsDef.LabelType.getType(intent.getIntExtra("enter_label_type", LabelsDef.LabelType.HOBBY.ordinal()));
        }
        if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            // The cached value is shown at once and stays until the server reply in
            // onEventMainThread replaces it.
            boolean tutor_disturb = SecurityPreferences.getBoolean(InterestDisturbSetActivity.this, SecurityPreferences.userPrefsName, "label_disturb");
            disturbSwitch.setState(tutor_disturb);
        } else if ((labelType == LabelsDef.LabelType.YOUTH_QUIZ || labelType == LabelsDef.LabelType.YOUTH_ANS)) {
            boolean quizOrAsk_disturb;
            if (isQuoraMode) {
                quizOrAsk_disturb = SecurityPreferences.getBoolean(InterestDisturbSetActivity.this, SecurityPreferences.userPrefsName, "youth_quora_disturb");
            } else {
                quizOrAsk_disturb = SecurityPreferences.getBoolean(InterestDisturbSetActivity.this, SecurityPreferences.userPrefsName, "youth_problem_disturb");
            }
            disturbSwitch.setState(quizOrAsk_disturb);

        }
        // Answered by the WB_GET_LABEL_USER_INFO branch of onEventMainThread, which updates both
        // the switch and the cache.
        requestUserTagInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WbEvent event) {
        // Events reach every registered subscriber, so replies are handled only while this screen
        // is the foreground activity.
        if (AppContext.currentActivity != this) {
            return;
        }
        if(WbEvent.ActionType.WB_LABEL_DISTURB == event.getAction()) {
            // The tap has already moved the switch, so on a non-200 reply it is set back; the
            // toast text is chosen from the position before that reset.
            if (event.getCode() != 200) {
                ToastUtils.showToastText(this,disturbSwitch.isOpen()?"开启不可被搜索失败":"关闭不可被搜索失败");
                disturbSwitch.setState(!disturbSwitch.isOpen());
                return;
            }
            //设置防打扰成功
            if(labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                // Written under the same key onCreate reads, so the next visit opens with the
                // confirmed value.
                SecurityPreferences.putBoolean(InterestDisturbSetActivity.this, SecurityPreferences.userPrefsName, "label_disturb", disturbSwitch.isOpen());
            } else if(labelType == LabelsDef.LabelType.YOUTH_QUIZ || labelType == LabelsDef.LabelType.YOUTH_ANS){

                if (isQuoraMode) {
                    SecurityPreferences.putBoolean(InterestDisturbSetActivity.this, SecurityPreferences.userPrefsName, "youth_quora_disturb", disturbSwitch.isOpen());
                } else {
                    SecurityPreferences.putBoolean(InterestDisturbSetActivity.this, SecurityPreferences.userPrefsName, "youth_problem_disturb", disturbSwitch.isOpen());
                }
            }
            ToastUtils.showToastText(this,disturbSwitch.isOpen()?"已开启不可被搜索":"已关闭不可被搜索");
        } else if (WbEvent.ActionType.WB_GET_LABEL_USER_INFO == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            if (event.getPayload() == null || !(event.getPayload() instanceof ContentValues)) {
                return;
            }
            ContentValues values = (ContentValues) event.getPayload();
            if (values == null) {
                return;
            }
            if(labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
                // The tutor state is read from the tutor_demand key alone and applies to both
                // tutor types.
                boolean state = values.getAsBoolean("tutor_demand");
                disturbSwitch.setState(state);
                SecurityPreferences.putBoolean(this, SecurityPreferences.userPrefsName, "label_disturb", state);
            } else if(labelType == LabelsDef.LabelType.YOUTH_QUIZ || labelType == LabelsDef.LabelType.YOUTH_ANS) {
                boolean state;
                // The key read here matches the one onCreate reads in the same mode, keeping the
                // cache and the switch aligned.
                if (isQuoraMode) {
                    state = values.getAsBoolean("youth_quora");
                    disturbSwitch.setState(state);
                    SecurityPreferences.putBoolean(this, SecurityPreferences.userPrefsName, "youth_quora_disturb", state);
                } else {
                    state = values.getAsBoolean("youth_problem");
                    disturbSwitch.setState(state);
                    SecurityPreferences.putBoolean(this, SecurityPreferences.userPrefsName, "youth_problem_disturb", state);
                }
            }
        }
    }

    /**
     * Requests the single user_tag_info tag with an empty first argument; the reply is handled as
     * WB_GET_LABEL_USER_INFO.
     */
    private void requestUserTagInfo() {
        List<String> tags = new ArrayList<String>();
        tags.add("user_tag_info");
        LabelApi.getLabelUserInfo("",tags);
    }

}
