/*
 * Shows a tag's introduction and lets a user who may edit it write one of up to 500 characters.
 * The caller passes the tag, org ids and type through start, which launches for a result; the OK
 * button hands the edited text back to that caller. applyPermissions runs last in initViews and
 * switches the screen to a read-only introduction for another user's tag, for org members without
 * SET_ORG_TAGS, or for any tag that has origin entries.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.R;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;

public class TagCommentActivity extends BaseActivity {

    @Override
    public String getKey() {
        return LOG_TAG;
    }

    private static String LOG_TAG = "TagCommentActivity";

    /**
     * Intent extra keys; the opt id travels under the literal "opt_id" key instead of a constant.
     */
    public static String TAG_TYPE_EXTRA = "tag_type";
    public static String TAG_EXTRA = "tag";
    public static String ORG_ID_EXTRA = "org_id";

    private TextView leftCountView;
    private EditText commentEdit;
    private TextView introView;

    private Tag tag;

    /** 20：个人标签，21：组织标签 */
    private int tagType = 20;
    private String orgId = "";
    /**
     * Replaced in readIntent by the "opt_id" extra.
     */
    private String optId = " ";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commit_lable_comment_layout);

        readIntent(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppNavigator.hideCurrentSoftInput(this);
    }

    private void initViews() {
        showHeaderBackBtn(true);

        // The OK button hides the keyboard and returns the typed text; showIntro(false) removes it
        // in read-only mode.
        setsecondImageView(SkinResources.getOkStringRes(LoginHelper.getDefaultAppThemeStyle(this)), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AppNavigator.hideCurrentSoftInput(TagCommentActivity.this);
                finishWithComment(commentEdit.getText().toString());
            }
        });


        // The edit and intro views must be found before fillIntro and showIntro touch them.
        commentEdit = (EditText) findViewById(R.id.commit_lable_comment_edittext);
        introView = (TextView) findViewById(R.id.tag_comment_tv);

        // Caps input at 500 characters; the counter below shows how many remain.
        commentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

        fillIntro();

        leftCountView = (TextView) findViewById(R.id.commit_lable_comment_left_textview);
        leftCountView.setText("500");
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 120 characters shows 380. The length filter keeps typed text at 500 or
                // fewer, so the guard holds for typing.
                int length = commentEdit.getText().toString().length();
                if (length <= 500) {
                    leftCountView.setText(""+(500 - length));
                }
            }
        });

        applyPermissions();

    }

    /**
     * Started for a result with request code 44; the caller reads the comment from the extra set
     * in finishWithComment.
     */
    public static void start(Activity activity, Tag tag, String orgId, String optId, int tagType) {

        Intent intent = new Intent(activity, TagCommentActivity.class);

        intent.putExtra(TAG_TYPE_EXTRA, tagType);
        intent.putExtra(TAG_EXTRA, tag);
        intent.putExtra(ORG_ID_EXTRA, orgId);
        intent.putExtra("opt_id", optId);

        activity.startActivityForResult(intent, 44);
    }

    private void readIntent(Intent intent) {

        if (intent != null) {

            tagType = intent.getIntExtra(TAG_TYPE_EXTRA, 20);
            // The tag is required here, because its name is read at once for the header.
            tag = (Tag) intent.getSerializableExtra(TAG_EXTRA);
            orgId = intent.getStringExtra(ORG_ID_EXTRA);
            optId = intent.getStringExtra("opt_id");

            setHeaderText(tag.getTagName());
        }
    }

    /**
     * true keeps edit mode, showing the OK button and counter and hiding the intro; false hides
     * editing and shows the introduction read-only, with a hint when the text is empty.
     */
    private void showIntro(Boolean isShowIntro) {

        if (isShowIntro) {
            setHeaderRightBtnVisiblity(View.VISIBLE);
            leftCountView.setVisibility(View.VISIBLE);
            introView.setVisibility(View.GONE);
        } else {
            dismissRightBtn();
            leftCountView.setVisibility(View.GONE);
            commentEdit.setVisibility(View.GONE);
            introView.setHint("暂无简介");
            introView.setVisibility(View.VISIBLE);

            if (tag != null) {
                introView.setText(tag.getTagIntroduction());
            }

            // A non-empty introduction from the first origin entry takes precedence over the tag's
            // own introduction.
            if (tag.getBeFromInfos() != null
                    && tag.getBeFromInfos().size() > 0) {
                if (!TextUtils.isEmpty(tag.getBeFromInfos().get(0).getBeFromTagIntroduction())) {
                    introView.setText(tag.getBeFromInfos().get(0).getBeFromTagIntroduction());
                }
            }
        }
    }

    private void finishWithComment(String comment) {
        Intent data = new Intent();
        // The comment is returned with RESULT_OK under this extra key.
        data.putExtra("gbdjek.intent.action.outputList", comment);
        setResult(Activity.RESULT_OK, data);
        finishActivity();
    }

    /**
     * 无编辑权限或标签来自其他来源时，只显示简介
     */
    private void applyPermissions() {

        // User tags turn read-only when they belong to someone else or have origin entries; org
        // tags do so without SET_ORG_TAGS or with origin entries. Any other type keeps the edit
        // layout.
        if (tagType == 20) {
            if (!TextUtils.equals(tag.getUid(), getMyUid())) {
                showIntro(false);
            } else if (hasBeFromInfos()){
                showIntro(false);
            }
        } else if (tagType == 21) {
            if (!this.hasOrgAuthority()) {
                showIntro(false);
            } else if (hasBeFromInfos()) {
                showIntro(false);
            }
        }
    }

    /**
     * true only when the tag exists and has at least one origin entry.
     */
    private boolean hasBeFromInfos() {
        if (tag != null && tag.getBeFromInfos() != null
                && tag.getBeFromInfos().size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 当前用户是否有设置组织标签的权限
     *
     * @return 有权限返回true，否则返回false
     */
    private boolean hasOrgAuthority() {

        // Reads the relation stored locally for the signed-in user, orgId and optId.
        return OrgRelationDef.getDbOrgRelationDef(getMyUid(), orgId, optId)
                .getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_TAGS);
    }

    /**
     * Prefills the editor with the same precedence as showIntro: first origin introduction if
     * non-empty, else the tag's own.
     */
    private void fillIntro() {
        if (tag != null) {
            commentEdit.setText(tag.getTagIntroduction());
        }

        if (tag.getBeFromInfos() != null
                && tag.getBeFromInfos().size() > 0) {
            if (!TextUtils.isEmpty(tag.getBeFromInfos().get(0).getBeFromTagIntroduction())) {
                commentEdit.setText(tag.getBeFromInfos().get(0).getBeFromTagIntroduction());
            }
        }

        // Puts the cursor after the prefilled text.
        commentEdit.setSelection(commentEdit.getText().length());
    }
}
