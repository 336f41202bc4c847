/*
 * Lets a user manage their own labels and pick from recommended labels, on two tabs: "专家特长"
 * (YOUTH_ANS) for users who pass the youth-quora check, and "我的标签" (YOUTH_QUIZ). onCreate
 * registers with EventBus, reads the label type from the Intent, loads the recommended names and
 * the stored selected ids from SecurityPreferences, and then builds the views. Each tab's first
 * display asks LabelApi for the user's labels and for random recommendations. Those requests, and
 * every add, remove or review, answer as WbEvent posts to onEventMainThread, which re-renders the
 * current tab and updates the selected-id lists. The id lists are written back to preferences as
 * comma-joined strings in onBackPressed.
 */
package com.youth.weibang.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.AutoCompleteTextViewAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.LabelsDef.LabelType;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LabelView;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.TagLabelView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 *   describe :  青年圈中单一个标签管理的Activity
 */
public class YouthQuoraLabelManageActivity extends BaseActivity {
    private RadioGroup typeRadioGroup;

    private LableViewGroup myLabelGroup;    // 我的标签
    private LableViewGroup recommendLabelGroup; // 推荐标签

    private TextView myNoLabelView;         // 无自有标签显示
    private TextView noRecommendLabelView;  // 无推荐标签显示

    private TextView addButton;
    private TextView myLabelTitleView;
    private TextView regetButton;

    /**
     * Mirrors the editable state of myLabelGroup; label click handlers read it so that a tap in
     * delete mode does not open the comments screen.
     */
    private boolean editing = false;

    private AutoCompleteTextView labelInputView;        // 标签输入框
    private AutoCompleteTextViewAdapter<String>labelInputAdapter;

    private LabelType labelType;

    private List<LabelRelationDef> myLabels;
    private List<LabelsDef> recommendLabels;
    /**
     * Per-tab caches filled only from WB_GET_RECOMMEND_LABELS_RANDOM replies; each holds its own
     * copy of the reply's list.
     */
    private List<LabelsDef> answerRecommendLabels;      // 我的专家特长 (我可以帮助)
    private List<LabelsDef> quizRecommendLabels;        // 我的标签     (我有问题)

    /**
     * Recommended label names split from a comma-joined preference string; fed to the autocomplete
     * adapter each time a tab is shown.
     */
    private String[] allRecommendLabels;    // 推荐的标签列表 (名称列表)

    /**
     * Ids of labels added in this screen, restored by initSelectedLabels and saved by
     * saveSelectedLabels under "label_quiz_ids"; answerSelectedIds works the same way with
     * "label_ans_ids".
     */
    private ArrayList<String> quizSelectedIds; // 我已选的标签列表 (Id列表) 我的标签

    private ArrayList<String> answerSelectedIds; // 我已选的标签列表 (Id列表) 我的专家特长

    /**
     * Upper bound checked against the child count of myLabelGroup before any add, from the input
     * box or from a recommended tag.
     */
    private final int maxLabelCount = 10; // 最多能添加10个标签

    /**
     * True until the matching tab is shown once; the show methods use them so the network loads
     * run once per tab rather than on every re-render.
     */
    private boolean initialAnsLoad = true;
    private boolean initialQuizLoad = true;


    private static final String logTag = "YouthQuoraLabelManageActivity";

    @Override
    public String getKey() {
        return logTag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.youth_quora_label_manage_layout);

        // Registered before any LabelApi call is made below, so that replies posted as WbEvent
        // reach onEventMainThread.
        EventBus.getDefault().register(this);

        // Must run before initViews: it sets labelType, which initViews uses to pick the starting
        // tab, and it fills allRecommendLabels for the first adapter.
        loadLabelTypeFromIntent(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // 保存标签数据
        saveSelectedLabels();

        // 截获物理按键返回事件，返回结果给问答Map界面
        setResult(6, new Intent(this, YouthQuoraMapActivity.class));
        finish();
    }

    private void initViews() {
        setHeaderText("我的标签");
        showHeaderBackBtn(true);

        typeRadioGroup     = (RadioGroup) findViewById(R.id.yq_lable_management_radiogroup);
        myLabelGroup       = (LableViewGroup) findViewById(R.id.yq_lable_management_my_lable_group);
        recommendLabelGroup= (LableViewGroup) findViewById(R.id.yq_lable_management_recomment_lable_group);
        myNoLabelView      = (TextView) findViewById(R.id.yq_lable_management_my_no_lable);
        noRecommendLabelView= (TextView) findViewById(R.id.yq_lable_management_no_recomment_lable);
        noRecommendLabelView.setVisibility(View.GONE);
        myNoLabelView.setVisibility(View.GONE);
        labelInputView     = (AutoCompleteTextView) findViewById(R.id.yq_lable_management_input_et);
        addButton          = (TextView) findViewById(R.id.yq_lable_management_add_btn);
        myLabelTitleView   = (TextView) findViewById(R.id.yq_lable_management_mylabel_title);

        // 设置输入框的字符长度
        labelInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

        // Consumes both the IME "done" action and the Enter key and returns true for them, so the
        // editor's default action is not run; labels are added only through addButton.
        labelInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    return true;
                }
                if(event != null){
                    if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                        return true;
                    }
                }
                return false;
            }
        });

        // 设置输入框字符长度限制
        labelInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String textString = labelInputView.getText().toString();

                // A name holding any Chinese character is cut to its first 6 characters; for
                // example, "ab中cdefg" (8 chars) becomes "ab中cde". setText calls this watcher
                // again, but the second pass sees 6 characters and falls through.
                if (containsChinese(textString) && textString.length() > 6) {
                    labelInputView.setText(textString.substring(0, 6));
                    labelInputView.setSelection(6);  // 移动光标到字符串的最后位置

                    ToastUtils.showToastText(YouthQuoraLabelManageActivity.this, "标签名最长6个汉字");
                    return;
                } else if (textString.length() >= 12) {

                    ToastUtils.showToastText(YouthQuoraLabelManageActivity.this, "标签名最长12个英文字符");
                }
            }
        });

        labelInputAdapter = new AutoCompleteTextViewAdapter<String>(this, R.layout.autocomplete_textview_item,
                allRecommendLabels);
        labelInputView.setAdapter(labelInputAdapter);
        labelInputView.setThreshold(1);
        labelInputView.setDropDownBackgroundResource(R.drawable.wb3_drop_down_item_bg);
        labelInputView.setDropDownVerticalOffset(1);
        labelInputView.setMaxLines(6);

        labelInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input while in delete mode only leaves delete mode.
                if (myLabelGroup.isEditable()) {
                    setLabelsEditable(false);
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String labelName = labelInputView.getText().toString();

                // While labels show their delete buttons, the first tap only leaves delete mode
                // and adds nothing.
                if (myLabelGroup.isEditable()) {
                    setLabelsEditable(false);
                    return;
                }

                // 添加标签数量
                if (YouthQuoraLabelManageActivity.this.myLabelGroup.getChildCount() >= maxLabelCount) {
                    ToastUtils.showToastText(YouthQuoraLabelManageActivity.this, "最多能添加" + maxLabelCount + "个标签");
                    return;
                }

                if (!TextUtils.isEmpty(labelName)) {
                    // The result arrives as WB_ADD_LABEL; on success the input is cleared and the
                    // tab is redrawn there.
                    LabelApi.addLabel(labelType, labelName);

                } else {
                    ToastUtils.showToastText(YouthQuoraLabelManageActivity.this, "标签名不能为空");
                }
            }
        });

        regetButton = (TextView) findViewById(R.id.yq_lable_management_reget);
        regetButton.setVisibility(View.GONE);
        regetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for maxLabelCount (10) random recommendations of the current type; the
                // reply is handled under WB_GET_RECOMMEND_LABELS_RANDOM.
                LabelApi.getRecommendLabelsRandom(labelType, maxLabelCount, null);
            }
        });


        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // labelType is switched before the show method runs, because the show methods and
                // every later LabelApi call read the field, not a parameter.
                switch (checkedId) {
                    case R.id.yq_lable_management_radio_do_well:
                        labelType = LabelType.YOUTH_ANS;
                        showAnswerLabels(true);
                        break;

                    case R.id.yq_lable_management_radio_needs:
                        labelType = LabelType.YOUTH_QUIZ;
                        showQuizLabels(true);
                        break;
                }
            }
        });

        RadioButton doWellButton   = (RadioButton) findViewById(R.id.yq_lable_management_radio_do_well);
        doWellButton.setText("专家特长");
        RadioButton needsButton    = (RadioButton) findViewById(R.id.yq_lable_management_radio_needs);

        // Only youth-quora users see the tab bar and the answer tab; everyone else is shown the
        // quiz tab alone. setChecked can fire the group listener above, so the show method may run
        // twice; the initial-load flags keep the network requests to one per tab.
        if (ApiManager.isYouthQuoraUser(SyncManager.getUid())) {
            if (labelType == LabelType.YOUTH_ANS) {
                doWellButton.setChecked(true);
                showAnswerLabels(true);
            } else {
                needsButton.setChecked(true);
                showQuizLabels(true);
            }

            doWellButton.setVisibility(View.VISIBLE);
            typeRadioGroup.setVisibility(View.VISIBLE);
            findViewById(R.id.yq_lable_management_baseline).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.yq_lable_management_baseline).setVisibility(View.GONE);

            typeRadioGroup.setVisibility(View.GONE);
            doWellButton.setVisibility(View.GONE);
            needsButton.setChecked(true);
            showQuizLabels(true);
        }
    }

    /*   从Intent中获取标签类型   */
    private void loadLabelTypeFromIntent(Intent intent) {
        // Falls back to the YOUTH_QUIZ ordinal when the Intent has no type extra.
        labelType = LabelType.getType(intent.getIntExtra(LableManageActivity.LABEL_TYPE_EXTRA, LabelType.YOUTH_QUIZ.ordinal()));

        loadRecommendLabels();
        initSelectedLabels();
    }


    /* 显示"我的专家特长 (我可以帮助)" 的标签 */
    private void showAnswerLabels(boolean isRefresh) {

        // First display of this tab starts the server load of the user's labels and of the
        // recommendations; later calls only redraw from the cached data.
        if (initialAnsLoad) {
            initialAnsLoad = false;

            LabelApi.loadUserLabels("", labelType);
            LabelApi.getRecommendLabelsRandom(labelType, -1, null);
        }

        myLabelTitleView.setText("我的专家特长标签(点击标签查看详情)");

        // Reads the locally held labels; this can be empty right after the load request above, in
        // which case the "no labels" text shows until WB_GET_LABELS triggers a redraw.
        myLabels = LabelApi.findUserLabels("", labelType);
        if (myLabels != null && myLabels.size() > 0) {
            addLabelViews(myLabels, labelType);

            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelView.setVisibility(View.GONE);
        } else {
            myNoLabelView.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
            myLabelGroup.removeAllViews();
        }

        // Draws the cached answer recommendations, which stay null until the first recommendation
        // reply for this type arrives.
        showRecommendLabels(answerRecommendLabels, LabelType.YOUTH_ANS);
        // Reloads the autocomplete names for the current labelType; when the preference is empty
        // it returns early and allRecommendLabels keeps its earlier value.
        loadRecommendLabels();

        // The input is cleared and the adapter rebuilt on every redraw, so the suggestions follow
        // the tab that is now shown.
        labelInputView.setText("");
        labelInputAdapter = new AutoCompleteTextViewAdapter<String>(this, R.layout.autocomplete_textview_item, allRecommendLabels);
        labelInputView.setAdapter(labelInputAdapter);
    }

    /* 显示 "我的标签 (我有问题)" 的标签*/
    private void showQuizLabels(boolean isRefresh) {

        // Same flow as showAnswerLabels, for the quiz type with its own first-load flag and
        // recommendation cache.
        if (initialQuizLoad) {
            initialQuizLoad = false;

            LabelApi.loadUserLabels("", labelType);
            LabelApi.getRecommendLabelsRandom(labelType, -1, null);
        }

        myLabelTitleView.setText("我的标签");

        myLabels = LabelApi.findUserLabels("", labelType);
        if (myLabels != null && myLabels.size() > 0) {
            addLabelViews(myLabels, labelType);

            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelView.setVisibility(View.GONE);
        } else {
            myNoLabelView.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
            myLabelGroup.removeAllViews();
        }

        showRecommendLabels(quizRecommendLabels, LabelType.YOUTH_QUIZ);
        loadRecommendLabels();

        labelInputView.setText("");
        labelInputAdapter = new AutoCompleteTextViewAdapter<String>(this, R.layout.autocomplete_textview_item, allRecommendLabels);
        labelInputView.setAdapter(labelInputAdapter);
    }

    /*  添加标签视图   */
    private void addLabelViews(List<LabelRelationDef> labelRelationDefs, final LabelType type) {
        // Rebuilds the group from scratch; the new views start without delete buttons, which is
        // why the remove handler turns edit mode back on after redrawing.
        myLabelGroup.removeAllViews();

        for (final LabelRelationDef relationDef : labelRelationDefs) {
            // Shows an empty name when the relation has no label definition, along with its praise
            // and bad-review counts.
            final LabelView labelView = LabelView.createBigTypedLabelWithScores(
                    this, type,
                    relationDef.getLabelDef() == null ? "" : relationDef.getLabelDef().getLabelName(),
                    relationDef.getPraiseCount(), relationDef.getBadReviewCount());

            final String id = relationDef.getUserLabelId();

            labelView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    setLabelsEditable(true);
                    return true;
                }
            });

            labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only answer-type labels open the comments screen, and only outside delete
                    // mode; the whole LabelRelationDef is passed as a Serializable extra under
                    // "label".
                    if (type == LabelType.YOUTH_ANS && !editing) {
                        Intent intent = new Intent(YouthQuoraLabelManageActivity.this, YouthQuoraCommentsActivity.class);
                        Bundle data = new Bundle();
                        data.putSerializable("label", relationDef);
                        intent.putExtras(data);
                        startActivity(intent);
                    }
                }
            });

            labelView.setBigLabelDelListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removal waits for the user to confirm; the result comes back as
                            // WB_REMOVE_LABEL, where the list is redrawn and the id is dropped
                            // from the selected list.
                            DialogUtil.showNormalTextDialog(YouthQuoraLabelManageActivity.this, "温馨提示", "删除该标签将会同时删除该标签下的所有评价和评论，确定删除？", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    LabelApi.removeLabel(type, id);
                                }
                            });

                        }
                    }
            );
            // 添加到Item视图中
            myLabelGroup.addView(labelView);
        }
    }

    /*   添加标签数据   */
    private void addSelectedLabel(ContentValues values) {
        // Reads "label_id" and "label_type" from the add reply's payload; the type ordinal decides
        // which id list gets the id, and other types are ignored.
        if (values == null) return;
        String id = values.getAsString("label_id");
        // getAsInteger returns an Integer that is unboxed here, so the payload needs a
        // "label_type" entry.
        int    type = values.getAsInteger("label_type");
        if (LabelType.YOUTH_QUIZ.ordinal() == type) {
            quizSelectedIds.add(id);
        } else if (LabelType.YOUTH_ANS.ordinal() == type) {
            answerSelectedIds.add(id);
        }
    }

    /*   删除标签数据   */
    private void removeSelectedLabel(ContentValues values) {
        if (values == null) return;
        String id = values.getAsString("label_id");
        int    type = values.getAsInteger("label_type");
        if (LabelType.YOUTH_QUIZ.ordinal() == type) {
            if (quizSelectedIds != null) {
                // ArrayList.remove(Object) drops only the first equal entry; ids not in the list
                // are left alone.
                if (quizSelectedIds.contains(id)) {
                    quizSelectedIds.remove(id);
                }
            }
        } else if (LabelType.YOUTH_ANS.ordinal() == type) {
            if (answerSelectedIds != null) {
                if (answerSelectedIds.contains(id)) {
                    answerSelectedIds.remove(id);
                }
            }
        }
    }

    /*   加载"我的专家特长" 或者 "我的标签"的推荐标签   */
    private void loadRecommendLabels() {
        // Each type keeps its names in its own preference key as one comma-joined string; for
        // example "a,b,c" splits into 3 names.
        if (labelType == LabelType.YOUTH_ANS) {
            String goodat = SecurityPreferences.getStringWithDefault(this, SecurityPreferences.userPrefsName, "youth_ans_recommend_labels", "");
            if (TextUtils.isEmpty(goodat))
                return ;

            AppLogger.log(logTag, "mAllRecommentLabels = " + goodat);

            allRecommendLabels = goodat.split(",");

            AppLogger.log(logTag, "mAllRecommentLabels size = " + allRecommendLabels.length);
        } else if (labelType == LabelType.YOUTH_QUIZ) {

            String need = SecurityPreferences.getStringWithDefault(this, SecurityPreferences.userPrefsName, "youth_quiz_recommend_labels", "");
            if (TextUtils.isEmpty(need))
                return;

            AppLogger.log(logTag, "mAllRecommentLabels = " + need);

            allRecommendLabels = need.split(",");

            AppLogger.log(logTag, "mAllRecommentLabels size = " + allRecommendLabels.length);
        }
    }

    /*   保存已选标签的Id列表   */
    private void saveSelectedLabels() {

        // Joins the ids with commas and deletes the trailing comma; for example ["11","12"]
        // becomes "11,12". An empty or null list writes "" so initSelectedLabels restores an empty
        // list.
        if (quizSelectedIds != null && quizSelectedIds.size() > 0) {

            StringBuffer buffer = new StringBuffer();
            for (int i=0; i<quizSelectedIds.size(); i++) {
                buffer.append(quizSelectedIds.get(i)).append(",");
            }
            buffer.deleteCharAt(buffer.length() - 1);
            SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "label_quiz_ids", buffer.toString());
        } else {
            SecurityPreferences.putString(this, SecurityPreferences.userPrefsName,"label_quiz_ids","");
        }

        if (answerSelectedIds != null && answerSelectedIds.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i=0; i<answerSelectedIds.size(); i++) {
                buffer.append(answerSelectedIds.get(i)).append(",");
            }
            buffer.deleteCharAt(buffer.length() - 1);

            SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "label_ans_ids", buffer.toString());
        } else {
            SecurityPreferences.putString(this, SecurityPreferences.userPrefsName,"label_ans_ids","");
        }
    }

    /* 展示"我的专家特长" 或者 "我的标签"的推荐标签列表 */
    private void showRecommendLabels(List<LabelsDef> recommendLabels, LabelType type) {


        // Cleared before the empty check so that a redraw with no data leaves no stale tags
        // behind.
        recommendLabelGroup.removeAllViews();

        if (recommendLabels != null && recommendLabels.size() > 0) {
            recommendLabelGroup.setVisibility(View.VISIBLE);
            noRecommendLabelView.setVisibility(View.GONE);
            for (LabelsDef def : recommendLabels) {
                final TagLabelView label = TagLabelView.createBigLabel(this, type, def.getLabelName(), getAppTheme());
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // 添加标签数量
                        if (YouthQuoraLabelManageActivity.this.myLabelGroup.getChildCount() >= maxLabelCount) {
                            ToastUtils.showToastText(YouthQuoraLabelManageActivity.this, "最多能添加" + maxLabelCount+"个标签");
                        } else {
                            // Adds with the current labelType field, not the type parameter, which
                            // matches while the shown tab and the field agree.
                            LabelApi.addLabel(labelType, label.getName());
                        }

                        // Any tap on a recommended tag also leaves delete mode, whether or not the
                        // add was sent.
                        if (myLabelGroup.isEditable()) {
                            setLabelsEditable(false);
                        }

                    }
                });

                recommendLabelGroup.addView(label);
            }

        } else {
            noRecommendLabelView.setVisibility(View.VISIBLE);
            recommendLabelGroup.setVisibility(View.GONE);
        }
    }

    /* 设置标签是否可长按显示可删除 */
    private void setLabelsEditable(boolean editable) {
        // The casts below rely on myLabelGroup holding only LabelViews, which addLabelViews
        // guarantees by being the only place that adds to it.
        this.editing = editable;

        this.myLabelGroup.setEditable(editable);

        int cnt = this.myLabelGroup.getChildCount();
        for(int i = 0; i < cnt; i ++){
            LabelView labelView = (LabelView) this.myLabelGroup.getChildAt(i);
            if(editable){
                labelView.showDelete();
            } else {
                labelView.hideDelete();
            }
        }
    }


    /*   初始化已选标签的Id列表 (我的专家特长, 我的标签)  */
    private void initSelectedLabels() {
        answerSelectedIds = new ArrayList<>();
        quizSelectedIds = new ArrayList<>();
        {
            // Reverses saveSelectedLabels: a stored "11,12" yields ["11","12"], and an empty value
            // leaves the list empty.
            String preGoodAtIds = SecurityPreferences.getStringWithDefault(this, SecurityPreferences.userPrefsName, "label_ans_ids", "");

            AppLogger.log(logTag, "initSelectLabelsPreferences >>> pre goodat ids = " + preGoodAtIds);
            if (!TextUtils.isEmpty(preGoodAtIds)) {
                String[] ids = preGoodAtIds.split(",");
                for (int i = 0; i < ids.length; i++) {
                    answerSelectedIds.add(ids[i]);
                }
            } else {
                answerSelectedIds.clear();
            }
        }
        {
            String preNeedIds = SecurityPreferences.getStringWithDefault(this, SecurityPreferences.userPrefsName, "label_quiz_ids", "");

            AppLogger.log(logTag, "initSelectLabelsPreferences >>> pre need ids = " + preNeedIds);
            if (!TextUtils.isEmpty(preNeedIds)) {
                String[] ids = preNeedIds.split(",");
                for (int i = 0; i < ids.length; i++) {
                    quizSelectedIds.add(ids[i]);
                }
            } else {
                quizSelectedIds.clear();
            }
        }
    }

    /*   判断字符串中是否含有汉字 */
    public boolean containsChinese(String s) {
        for (int i = 0; i < s.length(); i++) {
            String a = s.substring(i, i + 1);
            if (a.matches("[\\u4e00-\\u9fa5]+")) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // View.getX/getY exist from Honeycomb (API 11) onward; on older releases every touch is
        // reported as unhandled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            float parentMinX = myLabelGroup.getX();
            float parentMinY = myLabelGroup.getY();
            int width = myLabelGroup.getMeasuredWidth();
            int height = myLabelGroup.getMeasuredHeight();
            //点击在我的标签区域内则交给默认处理，否则退出编辑状态
            if (event.getX() > parentMinX && event.getX() < parentMinX + width
                    && event.getY() > parentMinY
                    && event.getY() < parentMinY + height) {
                return super.onTouchEvent(event);
            }else{
                setLabelsEditable(false);
                return false;
            }
        }

        return false;
    }

    /**
     * Called by EventBus on the main thread for each posted WbEvent while the activity is
     * registered, so view updates here are made on the UI thread.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_RECOMMEND_LABELS_RANDOM == event.getAction()) {

            AppLogger.log(logTag, "WB_GET_RECOMMEND_LABELS_RANDOM");

            if (event.getCode() == 200) {

                HashMap<String,Object> labelsMap = null;
                if (event.getPayload() != null) {
                    // The payload carries "type", the LabelType ordinal of the request, and
                    // "labels", the list of LabelsDef.
                    labelsMap = (HashMap<String, Object>) event.getPayload();
                }

                if (labelsMap == null) {
                    Timber.i("labelsMap == null");
                    return;
                }

                if (recommendLabels != null) {
                    // Clears the previous reply's list before replacing it; the per-type caches
                    // hold their own copies, so their contents stay intact.
                    recommendLabels.clear();
                }
                int type = (Integer) labelsMap.get("type");

                recommendLabels = (List<LabelsDef>) labelsMap.get("labels");

                if (recommendLabels != null && recommendLabels.size() > 0) {

                    // Fills the cache matching the reply's type, so a reply for the other tab is
                    // kept for its next display.
                    if (type == LabelType.YOUTH_ANS.ordinal()) {

                        if (answerRecommendLabels == null) {
                            answerRecommendLabels = new ArrayList<>();
                        } else {
                            answerRecommendLabels.clear();
                        }
                        answerRecommendLabels.addAll(recommendLabels);

                    } else if (type == LabelType.YOUTH_QUIZ.ordinal()) {

                        if (quizRecommendLabels == null) {
                            quizRecommendLabels = new ArrayList<>();
                        } else {
                            quizRecommendLabels.clear();
                        }
                        quizRecommendLabels.addAll(recommendLabels);
                    }
                }

                AppLogger.log(logTag, "WB_GET_RECOMMEND_LABELS_RANDOM mRecommentLabelList size = " + recommendLabels.size());

                // Draws only when the reply matches the shown tab; for example, an answer reply
                // that arrives while on the quiz tab only fills answerRecommendLabels.
                if (labelType.ordinal() == type) {
                    showRecommendLabels(recommendLabels, labelType);
                }
            }

        } else if (WbEvent.ActionType.WB_GET_LABELS == event.getAction()) {

            // On a successful user-label load the current tab is redrawn from the newly cached
            // labels.
            if (event.getCode() != 200) return;

            if (labelType == LabelType.YOUTH_ANS) {
                showAnswerLabels(false);
            } else if (labelType == LabelType.YOUTH_QUIZ) {
                showQuizLabels(false);
            }

        } else if (WbEvent.ActionType.WB_ADD_LABEL == event.getAction()) {

            if (event.getCode() == 200) {

                // Clears the input, redraws the tab, then records the new id from the reply's
                // ContentValues so it is saved on back press.
                labelInputView.setText("");
                if (labelType == LabelType.YOUTH_ANS) {
                    showAnswerLabels(false);
                } else if (labelType == LabelType.YOUTH_QUIZ) {
                    showQuizLabels(false);
                }
                addSelectedLabel((ContentValues) event.getPayload());
            } else {
                String errMsg = "添加标签失败";
                // Server codes 80901 and 66702 get fixed messages; any other failure shows the
                // payload text when there is one, or else the generic message.
                if (event.getCode() == 80901) {
                    errMsg = "该标签已存在";
                } else if (event.getCode() == 66702) {
                    errMsg = "您不是青年之声管理员，不能添加自定义标签";
                } else {
                    if (event.getPayload() != null) {
                        errMsg = (String) event.getPayload();
                    }
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastUtils.showToastText(this, errMsg);
                        return;
                    }
                    errMsg = "添加标签失败";
                }

                ToastUtils.showToastText(this, errMsg);
            }
        } else if (WbEvent.ActionType.WB_REMOVE_LABEL == event.getAction()) {

            if (event.getCode() == 200) {

                if (labelType == LabelType.YOUTH_ANS) {
                    showAnswerLabels(false);
                } else if (labelType == LabelType.YOUTH_QUIZ) {
                    showQuizLabels(false);
                }

                // Turns delete mode back on after the redraw, because addLabelViews creates new
                // views without delete buttons and the user is likely still removing labels.
                setLabelsEditable(true);

                if (event.getPayload() != null) {
                    // The payload is null-checked here, whereas the add branch passes it straight
                    // through; removeSelectedLabel returns early on null either way.
                    removeSelectedLabel((ContentValues) event.getPayload());
                }
            } else {
                String errMsg = "删除标签失败";
                ToastUtils.showToastText(this, errMsg);
            }
        } else if (WbEvent.ActionType.WB_DO_GOOD_OR_BAD_REVIEW == event.getAction()) {
            // A successful good or bad review changes the counts on the labels, so the current tab
            // is redrawn to show the new scores.
            if (200 != event.getCode())  return;

            if (labelType == LabelType.YOUTH_ANS) {
                showAnswerLabels(false);
            } else if (labelType == LabelType.YOUTH_QUIZ) {
                showQuizLabels(false);
            }
        }
    }

}
