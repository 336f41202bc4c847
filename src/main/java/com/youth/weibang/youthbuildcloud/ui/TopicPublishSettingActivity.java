/*
 * Shows a topic's publish settings: a switch for whether the topic is valid, a note text, and a
 * button that sends a notification about the topic. The topic arrives as an intent extra written
 * by start and read back in onCreate, which then asks the server for a fresh copy. Replies come
 * back as WbEvent objects on the main thread through EventBus, between register in onCreate and
 * unregister in onDestroy. Toggling the switch writes the new state into the shared topicDetail
 * before a modify request is sent. Every reply that carries a topic replaces topicDetail and calls
 * refreshView, which redraws the switch and button from it.
 */
package com.youth.weibang.youthbuildcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetTopicDetail;
import com.example.weibang.swaggerclient.model.TopicDetail;
import com.gyf.barlibrary.ImmersionBar;
import com.youth.weibang.R;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.DrawableUtils;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

public class TopicPublishSettingActivity extends TopicBaseActivity {
    public static final String TAG = "TopicPublishSettingActivity";

    private WBSwitchButton validSwitch;
    private TextView sendButton;
    private TextView notifyNoteView;

    private TopicDetail topicDetail = null;

    /**
     * Puts the topic under the same extra key that loadTopicFromIntent reads back.
     */
    public static void start(Activity activity, TopicDetail topicDetail) {
        Intent intent = new Intent(activity, TopicPublishSettingActivity.class);
        intent.putExtra("gbdjek.intent.extra.DEF", topicDetail);
        activity.startActivity(intent);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topic_publish_setting);
        // ImmersionBar.b is used as given; its effect is not shown here.
        ImmersionBar.b(this);

        // Must stay paired with unregister in onDestroy, or the bus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this);
        loadTopicFromIntent();
        // initViews looks up the views and calls refreshView, so it has to run after
        // loadTopicFromIntent has filled topicDetail from the intent.
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends TAG as the first argument. handleTopicDetail later accepts only replies whose client
     * command id equals TAG.
     */
    private void logToServer(String topicId) {
        ShareTopicSwaggerRequests.getTopicDetail(TAG, getMyUid(), topicId);
    }

    /**
     * 事件处理
     */
    public void onEventMainThread(WbEvent event) {

        // A modify reply with a non-200 code still reaches updateTopicDetail with a null
        // body, which triggers the fallback branch there.
        if (WbEvent.ActionType.SWG_MODIFY_TOPIC == event.getAction() || WbEvent.ActionType.SWG_SEND_TOPIC_NOTIFY == event.getAction()) {
            ResBodyGetTopicDetail resBodyGetTopicDetail = null;

            // A 200 reply without a ResBodyGetTopicDetail payload is dropped entirely, for both
            // action types.
            if (event.getCode() == 200) {
                if (event.getPayload() != null && (event.getPayload() instanceof ResBodyGetTopicDetail)) {
                    resBodyGetTopicDetail = (ResBodyGetTopicDetail) event.getPayload();
                } else {
                    return;
                }
            }

            // A failed notify reply changes nothing here, so only modify failures go on to
            // updateTopicDetail.
            if (resBodyGetTopicDetail == null && WbEvent.ActionType.SWG_SEND_TOPIC_NOTIFY == event.getAction()) {
                return;
            }
            updateTopicDetail(resBodyGetTopicDetail);
        }

        // Detail replies are applied only on code 200 with a ResBodyGetTopicDetail payload; the
        // client command id is checked afterwards in handleTopicDetail.
        if (WbEvent.ActionType.SWG_GET_TOPIC_DETAIL == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }


            if (event.getPayload() != null && (event.getPayload() instanceof ResBodyGetTopicDetail)) {
                ResBodyGetTopicDetail resBodyGetTopicDetail = (ResBodyGetTopicDetail) event.getPayload();
                handleTopicDetail(resBodyGetTopicDetail);
            } else {
                return;
            }


        }
    }

    /**
     * A detail reply carrying any other client command id is ignored, so it cannot overwrite the
     * topic shown here.
     */
    private void handleTopicDetail(ResBodyGetTopicDetail resBodyGetTopicDetail) {
        if (resBodyGetTopicDetail != null && resBodyGetTopicDetail.getData() != null) {
            if (TextUtils.equals(TAG, resBodyGetTopicDetail.getClientCmdId())) {
                Timber.i("onGetTopicDetail >>> getClientCmdId = %s", resBodyGetTopicDetail.getClientCmdId());
                topicDetail = resBodyGetTopicDetail.getData().getTopicDetail();
                refreshView();
            }
        }

    }

    protected void loadTopicFromIntent() {
        // Yields null when the activity was started without the extra. refreshView, modifyTopic
        // and sendTopicNotify then do nothing, because each checks topicDetail first.
        topicDetail = (TopicDetail) getIntent().getSerializableExtra("gbdjek.intent.extra.DEF");
        if (topicDetail != null) {
            logToServer(topicDetail.getId());
        }
    }

    /**
     * Takes a color resource id, not a color value. The id is resolved through
     * getResources().getColor and passed, together with 4dp and 1dp converted to pixels, to build
     * the rounded background.
     */
    protected void setButtonBackground(int color) {
        float dpToPx = DensityUtils.dpToPx(4.0f, this);
        int dpToPx1 = DensityUtils.dpToPx(1.0f, this);
        int color1 = getResources().getColor(color);
        sendButton.setBackground(DrawableUtils.createRoundedDrawable(dpToPx, dpToPx1, color1, 0));
    }

    protected void updateTopicDetail(ResBodyGetTopicDetail resBodyGetTopicDetail) {
        if (resBodyGetTopicDetail != null
                && resBodyGetTopicDetail.getData() != null
                && resBodyGetTopicDetail.getData().getTopicDetail() != null) {
            topicDetail = resBodyGetTopicDetail.getData().getTopicDetail();
        } else {
            // With no topic in the reply, stores the inverse of the switch's current state,
            // undoing what modifyTopic wrote. For example, the switch is on and modifyTopic wrote
            // 1; a failure writes 0, and refreshView then turns the switch off.
            topicDetail.setIsValid(validSwitch.getState() ? 0 : 1);
        }
        refreshView();
    }


    protected void initViews() {
        showHeaderBackBtn(true);
        setHeaderText("发布设置");

        validSwitch = (WBSwitchButton) findViewById(R.id.publish_setting_valid_cb);
        sendButton = (TextView) findViewById(R.id.publish_setting_send_btn);
        notifyNoteView = (TextView) findViewById(R.id.publish_setting_norify_note_tv);

        refreshView();

        validSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyTopic();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNotifyDialog();
            }
        });

    }

    /**
     * Copies the switch state into isValid (on gives 1, off gives 0) before the request, so
     * topicDetail already holds the requested value while the reply is pending. A topic without an
     * id is changed locally but not sent.
     */
    protected void modifyTopic() {
        if (topicDetail != null) {
            topicDetail.setIsValid(validSwitch.getState() ? 1 : 0);
            if (!TextUtils.isEmpty(topicDetail.getId())) {
                ShareTopicSwaggerRequests.modifyTopic(getMyUid(), topicDetail);
            } else {
                Timber.i("apiModifyTopic mTopicDetail is null");
            }
        }


    }

    protected void sendTopicNotify() {
        if (topicDetail != null) {
            ShareTopicSwaggerRequests.sendTopicNotify(TAG, getMyUid(), topicDetail.getId());
        }
    }

    protected void refreshView() {
        if (topicDetail != null) {
            notifyNoteView.setText(topicDetail.getPublishDesc());
            // Any nonzero isValid counts as valid, and the switch is set from it, so the getState
            // check below reads this topic's value.
            boolean isValid = topicDetail.getIsValid() != 0;
            validSwitch.setState(isValid);
            // The button starts disabled and is enabled only when the topic is valid and isPub is
            // nonzero. For example, isValid 1 with isPub 0 falls through to the grey text and
            // background below.
            sendButton.setEnabled(false);
            if (validSwitch.getState()) {
                if (topicDetail.getIsPub() != 0) {
                    sendButton.setEnabled(true);
                    sendButton.setTextColor(Color.parseColor(SkinResources.getThemeColorString(this)));

                    int colorResId = SkinResources.getThemeColorResId(this);
                    setButtonBackground(colorResId);
                    // Returning here keeps the themed colors from being overwritten by the grey
                    // styling that follows.
                    return;
                }

            }
            sendButton.setTextColor(getResources().getColor(R.color.light_text_color));
            setButtonBackground(R.color.light_text_color);
        }
    }



    /**
     * The dialog's confirm listener calls sendTopicNotify, so nothing is sent unless the user
     * confirms.
     */
    protected void showNotifyDialog() {
        DialogUtil.showConfirmTextWithColorDialog(this,
                getString(R.string.dialog_wb_title),
                getString(R.string.topic_dlg_publish_setting_notify_text),
                getString(R.string.dialog_sure_btn),
                getString(R.string.dialog_cancel_btn),
                true, getString(R.string.dialog_sure_btn),
                v -> sendTopicNotify());
    }
}
