/*
 * Edits or shows the self-assessment text stored on a user's industry tag relation. The relation
 * id comes in the intent, and the relation and its industry are looked up locally to fill the
 * title and the text. With the "is my tag" flag set, an editable 500-character field and an OK
 * button send the new text through LabelApi.modifySelfAssessment; the WbEvent reply shows a toast
 * and, on success, closes the screen. Without the flag the text is shown read-only.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class TagIndustryCommitCommentActivity extends BaseActivity {

    @Override
    public String getKey() {
        return LOG_TAG;
    }

    private static final String LOG_TAG = "TagIndustryCommitCommentActivity";

    /**
     * Extra keys; a missing IS_MY_TAG_EXTRA means false, so the screen opens read-only.
     */
    public static String IS_MY_TAG_EXTRA = "is_my_tag";
    public static String TAG_INDUSTRY_ID_EXTRA = "user_tag_industryid";

    private TextView leftCountView;
    private EditText commentEdit;
    private TextView assessmentView;

    private String tagIndustryId;
    private boolean isMyTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commit_lable_comment_layout);

        // Registered so the modify reply reaches onEventMainThread; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the modify reply is handled: a code other than 200 shows a failure toast and leaves the
     * screen open so the user can send again, while 200 shows success and finishes.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_MODIFY_SELFASSESSMENT_BY_USER_TAG_INDUSTRY_ID == event.getAction()) {
            if (event.getCode() != 200) {
                ToastUtils.showToastText(this, "修改失败");
            } else {
                ToastUtils.showToastText(this, "修改成功");
                finish();
            }
        }
    }

    private void initView() {

        Intent intent = getIntent();
        isMyTag = intent.getBooleanExtra(IS_MY_TAG_EXTRA, false);
        tagIndustryId = intent.getStringExtra(TAG_INDUSTRY_ID_EXTRA);

        // def is null for an unknown relation id; the later null checks on it cover that case.
        TagIndustryRelationDef def = LabelApi.findTagIndustryRelation(tagIndustryId);
        TagIndustryDef tagIndustryDef = def != null ? LabelApi.findTagIndustry(def.getTagIndustryId()) : null;

        showHeaderBackBtn(true);
        // The title is empty when the relation or its industry is not found.
        setHeaderText(tagIndustryDef != null ? tagIndustryDef.getTagIndustryName() : "");

        if (isMyTag) {

            // Edit mode shows the frame holding the editor and hides the read-only scroll view;
            // the else branch reverses this.
            findViewById(R.id.commit_lable_comment_sv).setVisibility(View.GONE);
            findViewById(R.id.commit_lable_comment_frameview).setVisibility(View.VISIBLE);

            setsecondImageView(SkinResources.getOkStringRes(LoginHelper.getDefaultAppThemeStyle(this)), new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Sends the current text; the result arrives later as a WbEvent, so the click
                    // itself does not close the screen.
                    LabelApi.modifySelfAssessment(tagIndustryId, commentEdit.getText().toString());
                }
            });

            // The click listener reads commentEdit only when tapped, which is after this
            // assignment.
            commentEdit = (EditText) findViewById(R.id.commit_lable_comment_edittext);

            commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
            commentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Example: 45 characters leaves 455 shown.
                    int length = commentEdit.getText().toString().length();

                    if (length <= 500) {
                        leftCountView.setText(""+(500 - length));
                    }

                }
            });

            // The watcher first fires on the setText below, after this assignment, so
            // leftCountView is set by then; a prefilled text of 30 characters makes it show 470.
            leftCountView = (TextView) findViewById(R.id.commit_lable_comment_left_textview);
            leftCountView.setText("500");

            if (def != null) {
                commentEdit.setText(def.getSelfAssessment());

                // Moves the cursor to the end only when there is text to skip past.
                if (!TextUtils.isEmpty(def.getSelfAssessment())) {
                    commentEdit.setSelection(def.getSelfAssessment().length());
                }
            }


        } else {

            findViewById(R.id.commit_lable_comment_sv).setVisibility(View.VISIBLE);
            findViewById(R.id.commit_lable_comment_frameview).setVisibility(View.GONE);

            assessmentView = (TextView) findViewById(R.id.commit_lable_comment_tv);

            // An unknown relation leaves the read-only view empty.
            if (def != null) {
                assessmentView.setText(def.getSelfAssessment());
            }
        }


    }


}
