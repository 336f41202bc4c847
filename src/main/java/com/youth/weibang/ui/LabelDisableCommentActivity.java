/*
 * Lets the user switch comment-disabling on or off for a label relation, a tag-industry relation,
 * or both, depending on the intent extras. onCreate reads the extras, sets the header and the
 * switch's starting state, then wires the switch click to LabelApi requests. Each request's result
 * comes back as a WbEvent on the EventBus and is handled by onEventMainThread, which shows a toast
 * and reverts the switch on failure. Events arrive only between the register call in onCreate and
 * the unregister call in onDestroy.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

public class LabelDisableCommentActivity extends BaseActivity {


    private static String tag = "LabelDisableCommentActivity";

    @Override
    public String getKey() {
        return tag;
    }

    private WBSwitchButton disableCommentSwitch;
    private LabelRelationDef labelRelation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.label_disable_comment_activity);
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();

        // When the "label" extra is absent, labelRelation stays null, the label header and switch
        // branches are skipped, and no label request is ever sent.
        labelRelation = (LabelRelationDef) bundle.getSerializable("label");
        String labelName = bundle.getString("label_name");

        String tagIndustryName = getIntent().getStringExtra("tag_name");
        String userTagIndustryId = getIntent().getStringExtra("user_tag_industry_id");

        showHeaderBackBtn(true);

        disableCommentSwitch = (WBSwitchButton) findViewById(R.id.interest_disable_comment_cb);

        if (labelRelation != null) {

            disableCommentSwitch.setState(labelRelation.isDisableComments());


            // The stored label type is compared against enum ordinals. GOODAT and TUTOR_SUPPLY
            // share one prefix, as do NEED and TUTOR_DEMAND, and any other type leaves the header
            // unset.
            if (labelRelation.getLabelType() == LabelsDef.LabelType.HOBBY.ordinal()) {
                setHeaderText("爱好：" + labelName);
            } else if (labelRelation.getLabelType() == LabelsDef.LabelType.GOODAT.ordinal() ||
                    labelRelation.getLabelType() == LabelsDef.LabelType.TUTOR_SUPPLY.ordinal()) {
                setHeaderText("擅长：" + labelName);
            } else if (labelRelation.getLabelType() == LabelsDef.LabelType.NEED.ordinal() ||
                    labelRelation.getLabelType() == LabelsDef.LabelType.TUTOR_DEMAND.ordinal()) {
                setHeaderText("需要：" + labelName);
            } else if (labelRelation.getLabelType() == LabelsDef.LabelType.YOUTH_ANS.ordinal()) {
                setHeaderText("回答:" + labelName);
            } else if (labelRelation.getLabelType() == LabelsDef.LabelType.YOUTH_QUIZ.ordinal()) {
                setHeaderText("提问:" + labelName);
            }
        }

        // Runs after the label branch, so with both extras present the tag-industry name and state
        // override the label's header and switch state.
        if (!TextUtils.isEmpty(userTagIndustryId)) {
            TagIndustryRelationDef tagIndustryRelationDef = LabelApi.findTagIndustryRelation(userTagIndustryId);
            setHeaderText(tagIndustryName);
            disableCommentSwitch.setState(tagIndustryRelationDef.isDisableComments());
        }


        // A single click can send both requests if both extras were given. Each request passes the
        // switch's isOpen value at click time as the disable flag.
        disableCommentSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (labelRelation != null) {
                    LabelApi.disableComments(
                            LabelsDef.LabelType.getType(labelRelation.getLabelType()),
                            labelRelation.getUserLabelId(),
                            disableCommentSwitch.isOpen());
                }

                if (!TextUtils.isEmpty(userTagIndustryId)) {
                    LabelApi.disableTagIndustryComments(userTagIndustryId, disableCommentSwitch.isOpen());
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public void onEventMainThread(WbEvent event) {
        // Only the two disable-comment actions are handled here; every other WbEvent reaching this
        // subscriber is ignored.
        if (WbEvent.ActionType.WB_DISABLE_COMMENTS != event.getAction() &&
                WbEvent.ActionType.WB_DISABLE_TAG_INDUSTRY_COMMENTS != event.getAction()) {
            return;
        }

        // Any code other than 200 counts as failure. The toast text is picked from the switch
        // state before the switch is reverted.
        if (event.getCode() != 200) {
            ToastUtils.showToastText(getApplicationContext(), disableCommentSwitch.isOpen() ?
                    "设置禁止评论失败" : "取消禁止评论失败");
            // the request failed, so flip the switch back to its previous state
            disableCommentSwitch.setState(!disableCommentSwitch.isOpen());
            return;
        }

        // On success the switch is kept as is, and its state selects which confirmation toast is
        // shown.
        ToastUtils.showToastText(getApplicationContext(), disableCommentSwitch.isOpen() ?
                "已设置禁止评论" : "已设置可以评论");

    }
}
