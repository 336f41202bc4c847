/*
 * Shows the comment attached to one label, editable when the label belongs to the user and
 * read-only otherwise. All input comes from the launching intent, which initData reads after the
 * layout is set. In edit mode the header's second button hides the keyboard and sends the text
 * through LabelApi.modifySelfAssessment. The answer returns as a WB_MODIFY_SELF_ASSESSMENT event,
 * which closes the screen on code 200 and otherwise keeps it open with a failure toast.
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
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 标签评论界面
 */
public class CommitLableCommentActivity extends BaseActivity {

    private static String TAG = "CommitLableCommentActivity";

    private String labelId;
    /**
     * Defaults to HOBBY but is replaced from the intent in initData.
     */
    private LabelsDef.LabelType labelType = LabelsDef.LabelType.HOBBY;


    private TextView leftCountView;
    private TextView commentView;
    private EditText commentEdit;


    public static String EXTRA_LABEL_ID = "label_id";
    public static String EXTRA_LABEL_TYPE = "label_type";
    public static String EXTRA_LABEL_NAME = "label_name";
    public static String EXTRA_LABEL_COMMENT = "label_comment";
    public static String EXTRA_IS_MY_LABEL = "is_my_label";
    private boolean isMyLabel;


    private void initData() {

        Intent intent = this.getIntent();
        labelId = intent.getStringExtra(EXTRA_LABEL_ID);
        isMyLabel = intent.getBooleanExtra(EXTRA_IS_MY_LABEL, false);
        // A missing type extra is read as 0 before conversion.
        labelType = LabelsDef.LabelType.getType(intent.getIntExtra(EXTRA_LABEL_TYPE, 0));
        AppLogger.e(TAG, "mLabelType = " + labelType);
        String labelName = intent.getStringExtra(EXTRA_LABEL_NAME);
        // Header prefix by type: hobby, good-at (also tutor supply), need (also tutor demand),
        // answer or question. Any other type leaves the header text unset.
        if (labelType == LabelsDef.LabelType.HOBBY) {
            setHeaderText("爱好：" + labelName);
        } else if (labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            setHeaderText("擅长：" + labelName);
        } else if (labelType == LabelsDef.LabelType.NEED || labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            setHeaderText("需要：" + labelName);
        } else if (labelType == LabelsDef.LabelType.YOUTH_ANS) {
            setHeaderText("回答：" + labelName);
        } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ) {
            setHeaderText("提问：" + labelName);
        }
        String labelComment = intent.getStringExtra(EXTRA_LABEL_COMMENT);

        showHeaderBackBtn(true);

        // For the user's own label, the read-only scroll view is hidden and the edit frame with
        // its counter is shown; for someone else's label, the else branch only displays the text.
        if (isMyLabel) {
            findViewById(R.id.commit_lable_comment_sv).setVisibility(View.GONE);
            findViewById(R.id.commit_lable_comment_frameview).setVisibility(View.VISIBLE);
            int faceType = LoginHelper.getDefaultLoginThemeStyle(this);
            // The header's second image id is chosen from the current theme style.
            int drawableIndex = SkinResources.getMsgLeftTextColorId(faceType);
            setsecondImageView(drawableIndex, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();

                    // Sends whatever the field holds, including an empty string; the screen waits
                    // for the event before closing.
                    LabelApi.modifySelfAssessment(labelType, labelId, commentEdit.getText().toString());
                }
            });

            commentEdit = (EditText) findViewById(R.id.commit_lable_comment_edittext);
            // Caps the field at 500 characters; the filter also trims a longer comment handed to
            // setText below.
            InputFilter[] filters = { new InputFilter.LengthFilter(500) };
            commentEdit.setFilters(filters);
            commentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The counter shows the characters remaining, e.g. 120 typed leaves 380; the
                    // length filter keeps the count at or below 500.
                    int count = commentEdit.getText().toString().length();
                    if (count <= 500) {
                        leftCountView.setText((500 - count) + "");
                    }
                }
            });

            // Looked up before the setText below, because setText fires the watcher, which writes
            // into this view.
            leftCountView = (TextView) findViewById(R.id.commit_lable_comment_left_textview);
            leftCountView.setText("500");

            // Fills the field and, through the watcher, sets the counter to the remaining amount.
            commentEdit.setText(labelComment);
            if (!TextUtils.isEmpty(labelComment)) {
                // Puts the cursor after the existing text so typing continues it.
                commentEdit.setSelection(commentEdit.getText().length());
            }

        } else {
            findViewById(R.id.commit_lable_comment_sv).setVisibility(View.VISIBLE);
            findViewById(R.id.commit_lable_comment_frameview).setVisibility(View.GONE);
            commentView = (TextView) findViewById(R.id.commit_lable_comment_tv);
            commentView.setText(labelComment);
        }

    }

    public void hideKeyboard(){
        // commentEdit exists only in edit mode, so this is skipped when viewing another user's
        // label.
        if(null != commentEdit){
            AppNavigator.hideSoftInput(this, commentEdit.getWindowToken());
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideKeyboard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commit_lable_comment_layout);
        EventBus.getDefault().register(this);

        // Runs after setContentView because initData looks up views in that layout.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WbEvent ev) {

        if (WbEvent.ActionType.WB_MODIFY_SELF_ASSESSMENT == ev.getAction()) {
            // Only code 200 closes the screen; any other code keeps the edit open for another try.
            if (ev.getCode() == 200) {
                ToastUtils.showToastText(this, "修改成功");
                finish();
            } else {
                ToastUtils.showToastText(this, "修改失败");
            }
        }
    }

}
