/*
 * Shows the detail of one discussion group: creation time, historical view count, online count,
 * creating city and the chosen labels, with an entry to the online member list and an exit button.
 * parseIntent reads the group id and labels, takes the cached group from LabelApi or an empty one,
 * and requests fresh details. initView then fills the views from the cached data. Results arrive
 * as WbEvents: a successful detail event re-reads the group and refills the views, and the exit
 * event closes the waiting dialog and either reports failure or finishes.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.LabelDiscussionGroupDef;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * description: { 同城热聊详情 }
 */
public class HobbyDiscussGroupDetailActivity extends BaseActivity {

    private static String TAG = "HobbyDiscussGroupDetailActivity";

    private String discussId = "";
    private TextView timeView; // 创建时间
    private TextView browseNumView; // 历史查看人次
    private TextView onlineNumView; // 在线人数
    private TextView cityView; // 创建城市地址
    private TextView labelView; // 选择标签
    private Button exitButton; // 退出按钮

    /**
     * Labels supplied by the caller; this screen only displays them and forwards them to the
     * online list.
     */
    private ArrayList<String> selectedLabels;
    /**
     * Not null once parseIntent or fillData has run, because both replace a null group with an
     * empty one.
     */
    private LabelDiscussionGroupDef group;

    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText(LabelApi.getSessionTitleByTagGroupId(discussId) + "详情");

        timeView = (TextView) findViewById(R.id.hobby_discuss_group_detail_time_tv);
        browseNumView = (TextView) findViewById(R.id.hobby_discuss_group_detail_browsenum_tv);
        onlineNumView = (TextView) findViewById(R.id.hobby_discuss_group_detail_onlinenum_tv);
        cityView = (TextView) findViewById(R.id.hobby_discuss_group_detail_ticy_tv);
        exitButton = (Button) findViewById(R.id.hobby_discuss_group_detail_exit_btn);
        labelView = (TextView) findViewById(R.id.hobby_discuss_group_detail_label_text);

        // Opens the online member list with the same labels and the current group's id; group is
        // non-null here because parseIntent has already filled it.
        findViewById(R.id.hobby_discuss_group_detail_online_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 进入在线成员列表
                Intent intent = new Intent(getApplicationContext(), HobbyDiscussPersonListActivity.class);
                intent.putExtra("select_label_names", selectedLabels);
                intent.putExtra("group_id", group.getDiscussionGroupId());

                startActivity(intent);


            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit request is sent only after the user confirms. The waiting dialog shown
                // next is closed in onEventMainThread when the exit event arrives.
                DialogUtil.showNormalTextDialog(HobbyDiscussGroupDetailActivity.this, "温馨提示", "您确定要退出同城热聊吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LabelApi.exitDiscussionGroup(discussId);
                        showWaittingDialog();
                    }
                });

            }
        });

        fillData();
    }

    /**
     * Must run before initView, which uses discussId for the header and group in fillData. The
     * cached group is shown first; fetchDiscussionGroupDetail only requests fresh data, which the
     * event handler applies later.
     */
    private void parseIntent(Intent intent) {
        selectedLabels = intent.getStringArrayListExtra("select_label_names");
        discussId = intent.getStringExtra("tag_discuss_id");
        group = LabelApi.findDiscussionGroup(discussId);
        if (group == null) {
            group = new LabelDiscussionGroupDef();
        }

        LabelApi.fetchDiscussionGroupDetail(discussId);
    }

    private void fillData() {
        // Guards against findDiscussionGroup returning null in the event handler, so the getters
        // below always have an object to read.
        if (group == null) {
            group = new LabelDiscussionGroupDef();
        }

        String timeStr = TimeUtils.formatDateTimeWithPattern(group.getCreateTime(), "yyyy-MM-dd HH:mm");

        timeView.setText(timeStr);
        browseNumView.setText(group.getHistoricalAccessNumber() + "人");
        onlineNumView.setText(group.getOnlineUserCount() + "人");
        Timber.i("setDataToView city_name = %s", group.getCityName());
        // The whole city row is hidden when the group has no city name, rather than showing an
        // empty value.
        if (TextUtils.isEmpty(group.getCityName())) {
            findViewById(R.id.hobby_discuss_group_detail_createcity_layout).setVisibility(View.GONE);
        } else {
            cityView.setText(group.getCityName());
            findViewById(R.id.hobby_discuss_group_detail_createcity_layout).setVisibility(View.VISIBLE);
        }

        // Joins the labels with " | "; for example, ["a", "b", "c"] gives "a | b | c". When there
        // are no labels, the label view keeps whatever text the layout gives it.
        if (selectedLabels != null && selectedLabels.size() > 0) {
            String labelStr = "";
            for (int i = 0; i < selectedLabels.size(); i++) {
                labelStr = (i == 0 ? labelStr : labelStr + " | ") + selectedLabels.get(i);
            }

            labelView.setText(labelStr);
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hobby_discuss_group_detail_layout);

        EventBus.getDefault().register(this);

        parseIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WbEvent event) {

        // Events are dropped whenever another activity is current, so a detail or exit result that
        // arrives while, for example, the online list is on top is not applied here.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (WbEvent.ActionType.WB_GET_DISCUSSION_GROUP_DETAIL == event.getAction()) {
                // A failed detail fetch leaves the cached values on screen.
                if (200 != event.getCode()) {
                    return;
                }

                group = LabelApi.findDiscussionGroup(discussId);
                fillData();

                return;
        }

        if (WbEvent.ActionType.WB_EXIT_DISCUSSION_GROUP == event.getAction()) {
            hideWaittingDialog();
            // On failure the screen stays open; only code 200 finishes it.
            if (event.getCode() != 200) {
                ToastUtils.showToastText(this, "从同城热聊退出失败");
                return;
            }

            ToastUtils.showToastText(this, "已从同城热聊退出");
            finish();
        }
    }
}
