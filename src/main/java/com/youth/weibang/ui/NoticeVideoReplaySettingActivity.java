/*
 * Edits the replay settings of a video notice and hands them back to the caller. start passes the
 * current replay flag and three URLs and opens the screen for result with request code 15. The
 * screen fills a switch and three text fields from them. The OK button in the title bar hides the
 * keyboard and returns the switch state and field texts with RESULT_OK. Pressing back only hides
 * the keyboard and goes back, so no result is set.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.youth.weibang.R;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.widget.WBSwitchButton;

import timber.log.Timber;

/**
 * 描述：视频通知重播设置
 *
 */
public class NoticeVideoReplaySettingActivity extends BaseActivity {

    public static final String KEY = NoticeVideoReplaySettingActivity.class.getSimpleName();

    @Override
    public String getKey() {
        return KEY;
    }

    private boolean isReplay = false;
    /**
     * getStringExtra replaces these defaults, and initView calls length() on each, so start must
     * be given non-null strings.
     */
    private String replayUrl = "", hdUrl = "", onlyVoiceUrl = "";

    private WBSwitchButton replaySwitch;
    private EditText lowUrlEdit, highUrlEdit, voiceUrlEdit; //播放链接

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice_video_replay_set_activity);

        initData(getIntent());

        initView();
    }

    private void initData(Intent intent) {
        if (intent != null) {
            isReplay = intent.getBooleanExtra("gbdjek.intent.action.IS_REPLAY", false);
            replayUrl = intent.getStringExtra("gbdjek.intent.action.REPLAY_URL");
            hdUrl = intent.getStringExtra("gbdjek.intent.action.HD_URL");
            onlyVoiceUrl = intent.getStringExtra("gbdjek.intent.action.ONLY_VOICE_URL");
        }

        Timber.i("initData  >>> mIsReplay = %s, mReplayUrl= %s", isReplay, replayUrl);
    }

    private void initView() {
        setHeaderText("重播设置");
        showHeaderBackBtn(true);
        // The OK button is the only path that sets a result.
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });

        replaySwitch = (WBSwitchButton) findViewById(R.id.public_video_setting_replay_cb);
        lowUrlEdit = (EditText) findViewById(R.id.video_low_adress_edt);
        highUrlEdit = (EditText) findViewById(R.id.video_high_adress_edt);
        voiceUrlEdit = (EditText) findViewById(R.id.video_voice_adress_edt);

        replaySwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        replaySwitch.setState(isReplay);
        lowUrlEdit.setText(replayUrl);
        highUrlEdit.setText(hdUrl);
        voiceUrlEdit.setText(onlyVoiceUrl);

        // Puts the cursor at the end of each prefilled URL so the user can keep typing.
        lowUrlEdit.setSelection(replayUrl.length());
        highUrlEdit.setSelection(hdUrl.length());
        voiceUrlEdit.setSelection(onlyVoiceUrl.length());
    }

    private void saveAndFinish() {
        // The keyboard is hidden using lowUrlEdit's window token; all three fields share that
        // window.
        AppNavigator.hideSoftInput(this, lowUrlEdit.getWindowToken());
        returnResult();
    }

    @Override
    public void onBackPressed() {
        AppNavigator.hideSoftInput(this, lowUrlEdit.getWindowToken());
        super.onBackPressed();
    }

    private void returnResult() {
        // The result keys must match the ones NoticeVideoSettingActivity.onActivityResult reads
        // for request code 15.
        Timber.i("is_replay = %s, replay_url = %s", replaySwitch.isOpen(), lowUrlEdit.getText().toString());
        Intent intent = new Intent();
        intent.putExtra("is_replay", replaySwitch.isOpen());
        intent.putExtra("replay_url", lowUrlEdit.getText().toString());
        intent.putExtra("hd_url", highUrlEdit.getText().toString());
        intent.putExtra("only_voice_url", voiceUrlEdit.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        this.finishActivity();
    }

    /**
     * Request code 15 is the value NoticeVideoSettingActivity checks to recognise this result.
     */
    public static void start(Activity activity, boolean isReplay, String replayUrl, String hdUrl, String onlyVoiceUrl) {
        Intent intent = new Intent(activity, NoticeVideoReplaySettingActivity.class);
        intent.putExtra("gbdjek.intent.action.IS_REPLAY", isReplay);
        intent.putExtra("gbdjek.intent.action.REPLAY_URL", replayUrl);
        intent.putExtra("gbdjek.intent.action.HD_URL", hdUrl);
        intent.putExtra("gbdjek.intent.action.ONLY_VOICE_URL", onlyVoiceUrl);
        activity.startActivityForResult(intent, 15);
    }
}
