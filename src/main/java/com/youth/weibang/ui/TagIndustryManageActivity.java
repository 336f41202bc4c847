/*
 * Lets the current user manage their own tags for the one industry named by the "industry_id"
 * intent extra, and offers recommended tags to add. onCreate registers with EventBus, loads
 * locally stored relations and the saved selection list, and starts server fetches. Replies come
 * back in onEventMainThread, which rebuilds the user's label group from LabelApi's local lookup
 * and the recommended group from the event payload. Adding a tag (typed, or by tapping a
 * recommendation) and deleting one both go through LabelApi, and their results also arrive as
 * events. Edit mode is shared by the field, the label group and each LabelView's delete control.
 * It is turned on by a long press and turned off by the add button, taps on the input, or touches
 * outside the group.
 */
package com.youth.weibang.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.AutoCompleteTextViewAdapter;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.TagIndustryDef;
import com.youth.weibang.def.TagIndustryRelationDef;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LabelView;
import com.youth.weibang.widget.LableViewGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class TagIndustryManageActivity extends BaseActivity {

    /**
     * Serves both as the key returned by getKey and as the tag for AppLogger output.
     */
    private static final String logTag = "TagIndustryManageActivity";

    private LableViewGroup myLabelGroup;
    private LableViewGroup recommendLabelGroup;
    private String[] suggestionWords;
    private AutoCompleteTextView inputView;
    private TextView addButton;
    private TextView regetButton;
    private TextView myEmptyView;
    private TextView recommendEmptyView;
    /**
     * Kept equal to myLabelGroup's editable state by setEditMode; label click handlers read it so
     * that no navigation happens while deleting.
     */
    private boolean editMode = false;
    /**
     * Set only by the reget button, so the next recommendation reply shows a "refreshed" toast;
     * the automatic fetches leave it false and show none.
     */
    private boolean refreshPending = false;
    private String industryId;
    private List<TagIndustryRelationDef> myTagRelations;
    private List<TagIndustryDef> recommendTags;
    /**
     * Label strings recorded from successful adds, persisted per industry as one comma-joined
     * preference value.
     */
    private ArrayList<String> selectedLabels;

    @Override
    public String getKey() {
        return logTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_industry_manage_layout);

        // Registered before initData starts its fetches so their reply events reach
        // onEventMainThread; the matching unregister is in onDestroy.
        EventBus.getDefault().register(TagIndustryManageActivity.this);
        Intent intent = getIntent();
        // Must run before initView, which reads industryId for the header and for every LabelApi
        // call.
        initData(intent);
        initView();
    }

    private void initView() {
        // The title is the industry name plus a suffix; if the industry is not found locally, the
        // header text is left unset.
        IndustryDef def = LabelApi.findIndustryById(industryId);
        if (def != null) {
            setHeaderText(def.getIndustryName() + "标签管理");
        }
        showHeaderBackBtn(true);
        myLabelGroup = (LableViewGroup) findViewById(R.id.tag_industry_manage_my_lable_group);
        recommendLabelGroup = (LableViewGroup) findViewById(R.id.tag_industry_manage_recomment_lable_group);
        myEmptyView = (TextView) findViewById(R.id.tag_industry_manage_my_no_lable);
        recommendEmptyView = (TextView) findViewById(R.id.tag_industry_manage_no_recomment_lable);
        // Both empty hints start hidden; refreshLabels and showRecommendLabels decide later which
        // of them to show.
        recommendEmptyView.setVisibility(View.GONE);
        myEmptyView.setVisibility(View.GONE);
        inputView = (AutoCompleteTextView) findViewById(R.id.tag_industry_manage_input_et);
        addButton = (TextView) findViewById(R.id.tag_industry_manage_add_btn);

        // Hard cap of 12 characters whatever the script; the text watcher below adds a tighter
        // 6-character cap once any Chinese character is present.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done and Enter are consumed and do nothing else, so the keyboard never submits a
                // tag; adding happens only through the add button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                } else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        AutoCompleteTextViewAdapter adapter = new AutoCompleteTextViewAdapter<>(TagIndustryManageActivity.this, R.layout.autocomplete_textview_item, suggestionWords);
        inputView.setAdapter(adapter);
        // Suggestions drop down as soon as one character is typed.
        inputView.setThreshold(1);
        inputView.setDropDownBackgroundResource(R.drawable.wb3_drop_down_item_bg);
        inputView.setDropDownVerticalOffset(1);
        inputView.setMaxLines(6);
        inputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLabelGroup.isEditable()) setEditMode(false);
            }
        });
        inputView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: pasting seven Chinese characters trims the text to the first six, moves
                // the cursor to the end and shows a toast. The resulting setText re-enters this
                // watcher, but six characters pass the check, so it does not loop.
                String contentTxt = inputView.getText().toString();
                if (containsChinese(contentTxt)) {
                    if (contentTxt.length() > 6) {
                        String newTxt = contentTxt.substring(0, 6);
                        inputView.setText(newTxt);
                        inputView.setSelection(6);
                        ToastUtils.showToastText(TagIndustryManageActivity.this, "标签名最长6个汉字");
                    }
                } else {
                    // The length filter stops input at 12, so this toast fires when the 12th
                    // non-Chinese character is reached, and nothing is trimmed.
                    if (contentTxt.length() >= 12) {
                        ToastUtils.showToastText(TagIndustryManageActivity.this, "标签名最长12个英文字符");
                    }
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tagName = inputView.getText().toString();
                Timber.i("OnClickListener tagName = %s", tagName);
                // While editing, a tap only leaves edit mode and adds nothing; a second tap is
                // needed to add.
                if (myLabelGroup.isEditable()) {
                    setEditMode(false);
                } else {
                    // The limit counts views in myLabelGroup, which holds only relations whose tag
                    // was found locally.
                    if (myLabelGroup.getChildCount() >= 10) {
                        ToastUtils.showToastText(TagIndustryManageActivity.this, "最多能添加10个标签");
                    } else {
                        // Only empty text is rejected, so whitespace-only names are sent. The
                        // outcome arrives as a WB_ADD_TAG_INDUSTRY event.
                        if (!TextUtils.isEmpty(tagName))
                            LabelApi.addTagIndustryByUid(industryId, tagName);
                        else {
                            ToastUtils.showToastText(TagIndustryManageActivity.this, "标签名不能为空");
                        }
                    }
                }
            }
        });
        regetButton = (TextView) findViewById(R.id.tag_industry_manage_reget);
        regetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before the fetch so the matching reply shows the refresh toast.
                refreshPending = true;
                LabelApi.fetchRecommendTagIndustryList(industryId, 10, null);
            }
        });

        // Shows the locally stored labels at once and asks the server for recommendations.
        refreshLabels(true);

    }

    /**
     * 数据初始化
     */
    private void initData(Intent intent) {
        selectedLabels = new ArrayList<>();
        industryId = intent.getStringExtra("industry_id");
        recommendTags = LabelApi.getTagIndustryDefs(SyncManager.getUid(), industryId);
        myTagRelations = LabelApi.findTagIndustryRelations(SyncManager.getUid(), industryId);
        LabelApi.findTagIndustryRelation(industryId);
        // Its reply, WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID, triggers refreshLabels(false) and
        // redraws the user's labels with server data.
        LabelApi.fetchTagIndustryInfoList(SyncManager.getUid(), industryId);
        loadSelectedLabels();
    }

    /**
     * Clears the group and rebuilds it. A relation whose tag LabelApi cannot find is skipped, so
     * the child count can be smaller than relations.size().
     */
    private void addMyLabels(List<TagIndustryRelationDef> relations) {
        AppLogger.log(logTag, "enter addMyLableToGroup");
        myLabelGroup.removeAllViews();
        for (final TagIndustryRelationDef relation : relations) {
            final TagIndustryDef tag = LabelApi.findTagIndustry(relation.getTagIndustryId());
            if (tag == null) continue;
            final LabelView labelView = LabelView.createBigLabelWithScores(this, tag.getTagIndustryName(), relation.getPraiseCount(), relation.getBadReviewCount());
            labelView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press on any one label puts all labels into delete mode.
                    setEditMode(true);
                    return true;
                }
            });
            labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside edit mode a click opens the comment screen for this relation,
                    // passing its user tag industry id.
                    if (!editMode) {
                        Intent intent = new Intent(TagIndustryManageActivity.this, TagIndustryTagCommentActivity.class);
                        intent.putExtra("industry_relation_id", relation.getUserTagIndustryId());
                        startActivity(intent);
                    }
                }
            });

            labelView.setBigLabelDelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal happens only after the dialog is confirmed; its result arrives as a
                    // WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID event.
                    DialogUtil.showNormalTextDialog(TagIndustryManageActivity.this, "温馨提示", "删除该标签将会同时删除该标签下的所有评价和评论，确定删除？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LabelApi.removeTagIndustry(relation.getUserTagIndustryId());
                        }
                    });
                }
            });
            myLabelGroup.addView(labelView);
        }
    }

    private void refreshLabels(boolean getRecommends) {
        // Re-reads relations from LabelApi every time instead of trusting the field; a null or
        // empty result shows the empty hint and hides the group.
        myTagRelations = LabelApi.findTagIndustryRelations(SyncManager.getUid(), industryId);
        if (null != myTagRelations && myTagRelations.size() > 0) {
            addMyLabels(myTagRelations);
            myLabelGroup.setVisibility(View.VISIBLE);
            myEmptyView.setVisibility(View.GONE);
        } else {
            myEmptyView.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
        }
        if (getRecommends) {//请求推荐标签
            // Old recommendations are cleared before the fetch, so stale ones do not stay on
            // screen while waiting for the reply.
            recommendLabelGroup.removeAllViews();
            LabelApi.fetchRecommendTagIndustryList(industryId, 10, null);
        }
    }

    /**
     * 加载已经选择过的标签缓存
     */
    private void loadSelectedLabels() {

        if (selectedLabels == null) {
            selectedLabels = new ArrayList<String>();
        }

        // The value is split on commas. Example: a stored "a,b" appends "a" and "b"; an empty
        // value clears the list instead.
        String preHobbyIds = SecurityPreferences.getTagIndustryIds(this, industryId);
        if (!TextUtils.isEmpty(preHobbyIds)) {
            String hobbyIdsArray[] = preHobbyIds.split(",");
            for (int i = 0; i < hobbyIdsArray.length; i++) {
                selectedLabels.add(hobbyIdsArray[i]);
            }
        } else {
            selectedLabels.clear();
        }
    }

    /**
     * 保存选择过的标签缓存
     */
    private void saveSelectedLabels() {
        // Example: ["a","b"] is built as "a,b," and the trailing comma is dropped, giving "a,b".
        // An empty list is stored as an empty string. Entries must not contain commas, because
        // loading splits on them.
        if (selectedLabels != null && selectedLabels.size() > 0) {
            StringBuffer sCachedHobbyIds = new StringBuffer();
            for (int i = 0; i < selectedLabels.size(); i++) {
                sCachedHobbyIds.append(selectedLabels.get(i));
                sCachedHobbyIds.append(",");
            }

            sCachedHobbyIds.deleteCharAt(sCachedHobbyIds.length() - 1);
            AppLogger.log(logTag, "saveSelectLabelsPreferences >>>  pre hobby ids = " + sCachedHobbyIds.toString());
            SecurityPreferences.setTagIndustryIds(this, industryId, sCachedHobbyIds.toString());

        } else {
            SecurityPreferences.setTagIndustryIds(this, industryId, "");
        }
    }

    /**
     * 添加选择过的标签缓存
     */
    private void addSelectedLabel(String label) {
        // Null is ignored; duplicates are appended as they come.
        if (label != null) {
            selectedLabels.add(label);
        }
    }

    /**
     * 移除选择过的标签缓存
     */
    private void removeSelectedLabel(String label) {

        // List.remove(Object) drops only the first equal entry, so a label added twice leaves one
        // copy behind.
        if (label != null && selectedLabels.contains(label)) {
            selectedLabels.remove(label);
        }
    }

    /**
     * 显示标签
     */
    private void showRecommendLabels(List<TagIndustryDef> labels) {
        // The group is rebuilt from the given list each time; a null or empty list shows the empty
        // hint.
        recommendLabelGroup.removeAllViews();
        if (null == labels || labels.isEmpty()) {
            recommendEmptyView.setVisibility(View.VISIBLE);
            recommendLabelGroup.setVisibility(View.GONE);
        } else {
            recommendLabelGroup.setVisibility(View.VISIBLE);
            recommendEmptyView.setVisibility(View.GONE);

            for (final TagIndustryDef tagIndustryDef : labels) {
                final LabelView labelView = LabelView.createBigLabel(this, tagIndustryDef.getTagIndustryName());
                labelView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The same 10-label limit as the add button, checked against the user's
                        // group before anything is changed.
                        if (myLabelGroup.getChildCount() >= 10) {
                            ToastUtils.showToastText(TagIndustryManageActivity.this, "最多能添加10个标签");
                            return;
                        }

                        /*删除推荐标签*/
                        recommendLabelGroup.removeViewInLayout(labelView);
                        recommendLabelGroup.invalidate();
                        /*推荐标签添加到自己的标签列表*/
                        LabelApi.addTagIndustryByUid(industryId, tagIndustryDef.getTagIndustryName());
                        if (myLabelGroup.isEditable()) setEditMode(false);
                    }
                });
                recommendLabelGroup.addView(labelView);
            }
        }
    }

    private void setEditMode(boolean mode) {
        editMode = mode;
        // Updates the group flag and then each child's delete control; every child is cast to
        // LabelView, so the group must hold only LabelViews.
        myLabelGroup.setEditable(editMode);

        int childCount = myLabelGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LabelView labelView = (LabelView) myLabelGroup.getChildAt(i);
            if (mode) labelView.showDelete();
            else labelView.hideDelete();
        }
    }


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onTouchEvent(MotionEvent event) {
        // An activity receives only touches that no view consumed. A touch inside the group's box
        // keeps default handling; any other touch leaves edit mode and returns false.
        float x = myLabelGroup.getX();
        float y = myLabelGroup.getY();
        int mWidth = myLabelGroup.getMeasuredWidth();
        int mHeight = myLabelGroup.getMeasuredHeight();

        if ((event.getX() > x && event.getX() < x + mWidth) && (event.getY() > y && event.getY() < y + mHeight)) {
            return super.onTouchEvent(event);
        }
        setEditMode(false);
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(TagIndustryManageActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden and the selection saved before the screen closes, so the stored
        // list matches this session.
        hideKeyboard();
        saveSelectedLabels();
        // Result code 9; the intent carries no extras. It is set before super.onBackPressed
        // finishes the activity, as finishing hands the result on.
        setResult(9, new Intent(TagIndustryManageActivity.this, TagIndustryActivity.class));
        super.onBackPressed();
        finish();
    }

    /**
     * EventBus回调接收
     */
    public void onEventMainThread(WbEvent event) {

        // Replies with any code other than 200 are ignored here and in the other branches except
        // add, which reports the failure.
        if (WbEvent.ActionType.WB_GET_TAG_INDUSTRY_INFO_LIST_BY_UID == event.getAction()) {
            if (event.getCode() != 200) return;
            refreshLabels(false);
        } else if (WbEvent.ActionType.WB_GET_RECOMMEND_TAG_INDUSTRY_INFO_LIST == event.getAction()) {
            if (event.getCode() != 200) return;
            if (event.getPayload() != null) {
                List<TagIndustryDef> labels;
                // The payload is taken as a HashMap, and the list under "labels" is cast without a
                // check; a missing key gives null, which shows the empty hint.
                labels = (List<TagIndustryDef>) ((HashMap) event.getPayload()).get("labels");
                // The toast appears only for a refresh the user asked for; the flag is then reset
                // so later automatic fetches stay silent.
                if (refreshPending) ToastUtils.showToastText(this, "推荐标签已刷新");
                refreshPending = false;
                showRecommendLabels(labels);
            }
        } else if (WbEvent.ActionType.WB_ADD_TAG_INDUSTRY == event.getAction()) {
            int code = event.getCode();
            if (code != 200) {
                // Code 80901 shows the "tag already exists" message; any other failure shows the
                // generic "add failed" message.
                ToastUtils.showToastText(this, code == 80901 ? "已有该标签" : "标签添加失败");
                return;
            }
            refreshLabels(false);
            inputView.setText("");
            // The payload is recorded as a selected label but not saved until back is pressed.
            addSelectedLabel((String) event.getPayload());
        } else if (WbEvent.ActionType.WB_REMOVE_TAG_INDUSTRY_BY_USER_TAG_INDUSTRY_ID == event.getAction()) {
            if (event.getCode() != 200) return;
            if (event.getPayload() != null) {
                // After a deletion the selection is saved at once, not left until back is pressed.
                removeSelectedLabel((String) event.getPayload());
                saveSelectedLabels();
            }
            refreshLabels(false);
            // refreshLabels rebuilt the views without delete controls, so edit mode is applied
            // again and the user can go on deleting.
            setEditMode(true);
        }
    }

    /**
     * 判断字符串中有没有中文
     */
    public boolean containsChinese(String s) {
        // Each character is tested against the range U+4E00 to U+9FA5, and the loop stops at the
        // first match. Example: "ab中" returns true at index 2. An empty string returns false.
        for (int i = 0; i < s.length(); i++) {
            boolean flag = s.substring(i, i + 1).matches("[\\u4e00-\\u9fa5]+");
            if (flag == true) {
                return true;
            }
        }
        return false;
    }
}
