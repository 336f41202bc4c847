/*
 * Lets the user edit one of two paired label sets, chosen by an int extra: good-at/need for
 * volunteers or supply/demand for tutoring. Saved labels come from LabelApi.findUserLabels. Names
 * typed or picked from recommendations during the session are kept in need and good-at lists, and
 * deleted names go into removed lists that filter the saved set on every redraw. A tab switch
 * rebuilds the tag group through switchToGoodAt or switchToNeed and first snapshots the shown
 * names into a pending list. Server replies arrive as WbEvent through EventBus, and a successful
 * add hands the session lists back to the caller and finishes.
 */
package com.youth.weibang.ui;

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
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.AutoCompleteTextViewAdapter;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.TagLabelView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class LableManageActivity extends BaseActivity {
    /**
     * TAG is both the screen key returned by getKey and the tag passed to AppLogger.
     */
    private static String TAG = "LableManageActivity";
    /**
     * The extra holds the label type as an int; initFromIntent reads it with default 0 and maps it
     * through LabelsDef.LabelType.getType.
     */
    public static String LABEL_TYPE_EXTRA = "label_type";

    private RadioGroup typeRadioGroup;
    private LableViewGroup myLabelGroup, recommendLabelGroup;
    private TextView myNoLabelView, noRecommendView;
    private AutoCompleteTextView inputEdit;
    private TextView addButton, regetButton;

    /**
     * The switch methods move this only within its pair, GOODAT/NEED or TUTOR_SUPPLY/TUTOR_DEMAND,
     * and never across pairs.
     */
    private LabelsDef.LabelType labelType;
    /**
     * Saved relations of the current type, refetched and filtered by removeExcludedRelations on
     * every switch.
     */
    private List<LabelRelationDef> relationList;
    private List<LabelsDef> recommendedLabels;
    /**
     * Names added this session. NEED and TUTOR_DEMAND add to the need list; GOODAT and
     * TUTOR_SUPPLY add to the good-at list. They are drawn after the saved relations and copied
     * into the result by finishWithResult.
     */
    private List<String> needLabelNames;
    private List<String> goodAtLabelNames;
    /**
     * Names deleted this session, one list per side. Redraws drop saved relations with these
     * names, and addTag takes a name back out when it is added again.
     */
    private List<String> removedNeedNames;
    private List<String> removedGoodAtNames;
    /**
     * Snapshots of the names shown just before a tab switch; submitLabels sends them under the
     * paired type.
     */
    private List<String> pendingGoodAtNames;
    private List<String> pendingNeedNames;
    /**
     * Filled by splitting a stored comma-separated string; a new load replaces the array only when
     * that string is non-empty.
     */
    private String[] suggestions;

    private AutoCompleteTextViewAdapter<String> suggestionAdapter;// 输入建议项适配器
    /**
     * 10 for volunteer types and 5 for tutor types. Any other type keeps the default 0, so every
     * count check rejects an add.
     */
    private int maxLabelCount;

    /**
     * Each flag lets loadUserLabels run only on the first visit to its side.
     */
    private boolean firstGoodAtLoad = true;
    private boolean firstNeedLoad = true;

    /**
     * Kept in step with myLabelGroup's editable state; while it is true, clicks on tags do
     * nothing.
     */
    private boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lable_management_layout);

        // Registering here delivers WbEvent replies to onEventMainThread until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // Must run before initViews, because it sets labelType, creates the lists and loads the
        // suggestions that the adapter and count limits use.
        initFromIntent(getIntent());
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Every child is cast to TagLabelView, so the group must hold only tag views.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        myLabelGroup.setEditable(editMode);
        final int childCount = myLabelGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final TagLabelView child = (TagLabelView) myLabelGroup.getChildAt(i);
            if (editMode) {
                child.showDelButton();
            } else {
                child.hideDelButton();
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {

        // Picks the header and the cap on the number of tags from the pair the type belongs to.
        if (LabelsDef.LabelType.NEED == labelType || LabelsDef.LabelType.GOODAT == labelType) {
            setHeaderText("志愿者标签管理");
            maxLabelCount = 10;
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType || LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            setHeaderText("就近家教标签管理");
            maxLabelCount = 5;
        }

        showHeaderBackBtn(true);

        // The confirm button only sends the labels; the screen closes later, when WB_ADD_LABEL
        // succeeds.
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLabels();
            }
        });

        this.typeRadioGroup = (RadioGroup) findViewById(R.id.lable_management_radiogroup);
        this.myLabelGroup = (LableViewGroup) findViewById(R.id.lable_management_my_lable_group);
        this.recommendLabelGroup = (LableViewGroup) findViewById(R.id.lable_management_recomment_lable_group);
        this.myNoLabelView = (TextView) findViewById(R.id.lable_management_my_no_lable);
        this.noRecommendView = (TextView) findViewById(R.id.lable_management_no_recomment_lable);

        this.noRecommendView.setVisibility(View.GONE);
        this.myNoLabelView.setVisibility(View.GONE);

        this.inputEdit = (AutoCompleteTextView) findViewById(R.id.lable_management_input_et);
        this.addButton = (TextView) findViewById(R.id.lable_management_add_btn);

        // Hard cap of 12 characters; the watcher below adds a tighter limit for Chinese input.
        inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });// 输入label name最长12个字符或者6个汉字
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes the action only when a key event with code 66 comes with it; otherwise
                // default handling goes on.
                return null != event && event.getKeyCode() == 66;
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String input = inputEdit.getText().toString();
                // The setText call runs this watcher again, and with 6 characters the second pass
                // falls through without a toast. Example: a seventh character typed after six
                // ideographs is cut off, and the cursor moves to position 6.
                if (containsChinese(input) && input.length() > 6) {
                    inputEdit.setText(input.substring(0, 6));
                    inputEdit.setSelection(6);
                    ToastUtils.showToastText(LableManageActivity.this, "标签名最长6个汉字");
                    return;
                }
                // The filter stops input at 12 characters, so this fires only at exactly 12, for
                // example "abcdefghijkl".
                if (input.length() >= 12) {
                    ToastUtils.showToastText(LableManageActivity.this, "标签名最长12个英文字符");
                    return;
                }

            }
        });

        // The adapter is built with the array loaded in initFromIntent; later loads replace the
        // field, and a new adapter is set after each switch.
        suggestionAdapter = new AutoCompleteTextViewAdapter<String>(this, R.layout.autocomplete_textview_item, suggestions);
        inputEdit.setAdapter(suggestionAdapter);
        // Suggestions drop down after a single typed character.
        inputEdit.setThreshold(1);
        inputEdit.setDropDownBackgroundResource(R.drawable.wb3_drop_down_item_bg);
        inputEdit.setDropDownVerticalOffset(1);
        inputEdit.setMaxLines(6);
        inputEdit.setOnClickListener(new View.OnClickListener() { // 表示点击编辑框时，取消标签编辑状态

            @Override
            public void onClick(View v) {
                if (myLabelGroup.isEditable()) {
                    setEditMode(false);
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String labelName = inputEdit.getText().toString();

                // In edit mode the first press only leaves edit mode; the typed text stays for the
                // next press.
                if (myLabelGroup.isEditable()) {
                    setEditMode(false);
                    return;
                }

                // The cap counts every chip shown, saved ones included, not just names added this
                // session.
                if (myLabelGroup.getChildCount() >= maxLabelCount) {
                    ToastUtils.showToastText(LableManageActivity.this, "最多能添加" + maxLabelCount + "个标签");
                } else if (!TextUtils.isEmpty(labelName)) {
                    addTag(labelName);
                    inputEdit.setText("");
                } else {
                    ToastUtils.showToastText(LableManageActivity.this, "标签名不能为空");
                }
            }

        });

        this.regetButton = (TextView) findViewById(R.id.lable_management_reget);
        this.regetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks for 10 random recommendations of the current type; onEventMainThread shows
                // the reply only if its type still matches.
                LabelApi.getRecommendLabelsRandom(labelType, 10, null);
            }
        });

        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.lable_management_radio_do_well:
                    // The chips on screen still belong to the tab being left, so this snapshot
                    // holds need-side names. submitLabels sends pendingGoodAtNames under NEED or
                    // TUTOR_DEMAND.
                    pendingGoodAtNames = collectTagNames();
                    switchToGoodAt(true);
                    break;
                case R.id.lable_management_radio_needs:
                    pendingNeedNames = collectTagNames();
                    switchToNeed(true);
                    break;
                default:
                    break;
                }

            }
        });

    }

    /**
     * 添加标签
     */
    private void addTag(String labelName) {
        Timber.i("addTag >>> name = %s", labelName);
        if (TextUtils.isEmpty(labelName)) {
            ToastUtils.showToastText(LableManageActivity.this, "标签不能为空");
            return;
        }

        // Duplicates are checked against the chips shown, not against the name lists.
        if (containsTag(labelName)) {
            ToastUtils.showToastText(LableManageActivity.this, "已有该标签");
            return;
        }

        // The name goes into the session list of the current side, and is taken out of that side's
        // removed list so a saved label deleted and added again is not hidden on the next redraw.
        if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.NEED) {
            needLabelNames.add(labelName);
            if (removedNeedNames.contains(labelName)) {
                removedNeedNames.remove(labelName);
            }
        } else if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.GOODAT) {
            goodAtLabelNames.add(labelName);

            if (removedGoodAtNames.contains(labelName)) {
                removedGoodAtNames.remove(labelName);
            }
        }

        // New chips come from createTagView and have no label id, so clicking one shows the
        // not-saved toast.
        myLabelGroup.addView(createTagView(labelName));
        refreshEmptyState();
    }

    /**
     * 删除标签
     */
    private void removeTag(String labelName) {
        Timber.i("removeTag >>> name = %s", labelName);
        if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.NEED) {
            if (needLabelNames.contains(labelName)) {
                needLabelNames.remove(labelName);
            }
            // Recorded even when the name came from a saved relation; this is what keeps a deleted
            // saved label hidden when the tab is redrawn.
            removedNeedNames.add(labelName);
        } else if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.GOODAT) {
            if (goodAtLabelNames.contains(labelName)) {
                goodAtLabelNames.remove(labelName);
            }
            removedGoodAtNames.add(labelName);
        }
        // Only the first chip with a matching name is removed, and the loop stops there.
        if (null != myLabelGroup && myLabelGroup.getChildCount() > 0) {
            final int childCount = myLabelGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final TagLabelView view = (TagLabelView) myLabelGroup.getChildAt(i);
                if (TextUtils.equals(view.getName(), labelName)) {
                    myLabelGroup.removeViewAt(i);
                    break;
                }
            }

        }
        refreshEmptyState();
    }

    /**
     * 检查是否包含了该label
     */
    private boolean containsTag(String labelName) {
        if (null != myLabelGroup && myLabelGroup.getChildCount() > 0) {
            final int childCount = myLabelGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final TagLabelView view = (TagLabelView) myLabelGroup.getChildAt(i);
                if (TextUtils.equals(view.getName(), labelName)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * 展示我的标签
     */
    private void showMyLabels(List<LabelRelationDef> relationDef, LabelsDef.LabelType labelType) {
        // Clears first so repeated redraws do not stack chips.
        myLabelGroup.removeAllViews();
        if (null != relationDef && relationDef.size() > 0) {
            for (LabelRelationDef def : relationDef) {
                myLabelGroup.addView(createLabelView(def));
            }
        }
    }

    /**
     * 展示推荐标签
     */
    private void showRecommendLabels(List<LabelsDef> labels, LabelsDef.LabelType labelType) {
        // With an empty or null list the placeholder shows in place of the group.
        recommendLabelGroup.removeAllViews();
        if (null != labels && labels.size() > 0) {
            recommendLabelGroup.setVisibility(View.VISIBLE);
            noRecommendView.setVisibility(View.GONE);
            for (LabelsDef labelsDef : labels) {
                recommendLabelGroup.addView(createRecommendView(labelsDef.getLabelName()));
            }
        } else {
            noRecommendView.setVisibility(View.VISIBLE);
            recommendLabelGroup.setVisibility(View.GONE);
        }
    }

    private void switchToGoodAt(boolean isUser) {

        // Stays within the current pair: TUTOR_* becomes TUTOR_SUPPLY and GOODAT/NEED becomes
        // GOODAT.
        if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            labelType = LabelsDef.LabelType.TUTOR_SUPPLY;
        } else if (labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.NEED) {
            labelType = LabelsDef.LabelType.GOODAT;
        }

        // After this first load, a successful WB_GET_LABELS reply calls back with isUser false,
        // which redraws from local data without requesting new recommendations.
        if (firstGoodAtLoad) {
            firstGoodAtLoad = false;
            LabelApi.loadUserLabels("", labelType);
        }

        // 保存好的
        relationList = LabelApi.findUserLabels("", labelType);
        // Filters the returned list in place, so names deleted this session stay off screen.
        removeExcludedRelations(relationList, removedGoodAtNames);

        // Saved relations are drawn first, then session names. Example: saved [A, B] with B
        // removed plus session [C] shows A, C.
        if ((null != relationList && relationList.size() > 0) || (null != goodAtLabelNames && goodAtLabelNames.size() > 0)) {

            showMyLabels(relationList, labelType);

            for (String name : goodAtLabelNames) {
                myLabelGroup.addView(createTagView(name));
            }
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelView.setVisibility(View.GONE);
        } else {
            myNoLabelView.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
            myLabelGroup.removeAllViews();
        }

        // 移除建议
        if (isUser) {
            // Only switches with isUser true clear and re-request recommendations; redraws driven
            // by events keep the current chips.
            recommendLabelGroup.removeAllViews();
            LabelApi.getRecommendLabelsRandom(labelType, 10, null);
        }
        // 加载建议
        loadSuggestions();
        inputEdit.setText(""); // 置空文本内容
        // A new adapter is built because loadSuggestions may have replaced the suggestions array
        // for the new type.
        suggestionAdapter = new AutoCompleteTextViewAdapter<String>(this, R.layout.autocomplete_textview_item, suggestions);
        inputEdit.setAdapter(suggestionAdapter);

    }

    /**
     * Mirror of switchToGoodAt for the need side, using the need lists and mapping TUTOR_* to
     * TUTOR_DEMAND and GOODAT/NEED to NEED.
     */
    private void switchToNeed(boolean isUser) {

        if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            labelType = LabelsDef.LabelType.TUTOR_DEMAND;
        } else if (labelType == LabelsDef.LabelType.GOODAT || labelType == LabelsDef.LabelType.NEED) {
            labelType = LabelsDef.LabelType.NEED;
        }

        if (firstNeedLoad) {
            firstNeedLoad = false;
            LabelApi.loadUserLabels("", labelType);
        }

        relationList = LabelApi.findUserLabels("", labelType);
        removeExcludedRelations(relationList, removedNeedNames);
        if ((null != relationList && relationList.size() > 0) || (null != needLabelNames && needLabelNames.size() > 0)) {

            showMyLabels(relationList, labelType);

            for (String name : needLabelNames) {
                myLabelGroup.addView(createTagView(name));
            }

            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelView.setVisibility(View.GONE);
        } else {
            myNoLabelView.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
            myLabelGroup.removeAllViews();
        }
        if (isUser) {
            // 移除建议
            recommendLabelGroup.removeAllViews();
            LabelApi.getRecommendLabelsRandom(labelType, 10, null);

        }

        loadSuggestions();
        inputEdit.setText(""); // 置空文本内容
        suggestionAdapter = new AutoCompleteTextViewAdapter<String>(this, R.layout.autocomplete_textview_item, suggestions);
        inputEdit.setAdapter(suggestionAdapter);

    }

    /**
     * Sends the chips on screen under the current type, then sends the other tab's snapshot under
     * the paired type if it is non-empty. Example: on TUTOR_SUPPLY with pendingGoodAtNames [x], a
     * second call sends [x] as TUTOR_DEMAND.
     */
    private void submitLabels() {
        LabelApi.addLabels(getMyUid(), labelType, collectTagNames());
        if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            if (pendingGoodAtNames != null && pendingGoodAtNames.size() > 0) {
                LabelApi.addLabels(getMyUid(), LabelsDef.LabelType.TUTOR_DEMAND, pendingGoodAtNames);
            }
        } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            if (pendingNeedNames != null && pendingNeedNames.size() > 0) {
                LabelApi.addLabels(getMyUid(), LabelsDef.LabelType.TUTOR_SUPPLY, pendingNeedNames);
            }
        } else if (labelType == LabelsDef.LabelType.NEED) {
            if (pendingNeedNames != null && pendingNeedNames.size() > 0) {
                LabelApi.addLabels(getMyUid(), LabelsDef.LabelType.GOODAT, pendingNeedNames);
            }
        } else if (labelType == LabelsDef.LabelType.GOODAT) {
            if (pendingGoodAtNames != null && pendingGoodAtNames.size() > 0) {
                LabelApi.addLabels(getMyUid(), LabelsDef.LabelType.NEED, pendingGoodAtNames);
            }
        }
    }

    /**
     * Runs on every onResume and redraws the side that matches labelType with isUser true.
     */
    private void loadData() {
        Timber.i("loadData >>> ");
        if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.GOODAT) {
            RadioButton goodAtButton = (RadioButton) findViewById(R.id.lable_management_radio_do_well);
            // If the button was not already checked, this also fires the group listener, which
            // snapshots the chips and switches once before the direct call below.
            goodAtButton.setChecked(true);
            switchToGoodAt(true);
        } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.NEED) {
            RadioButton needButton = (RadioButton) findViewById(R.id.lable_management_radio_needs);
            needButton.setChecked(true);
            switchToNeed(true);
        }
    }

    /**
     * 刷新空状态
     */
    private void refreshEmptyState() {
        // Used after single add or remove; the switch methods set visibility themselves.
        if (null != myLabelGroup && myLabelGroup.getChildCount() > 0) {
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelView.setVisibility(View.GONE);
        } else {
            myNoLabelView.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
        }
    }

    /**
     * 从Intent传入的数据中初始化
     */
    private void initFromIntent(Intent data) {
        // Creates the per-session lists here, before any view exists; pending lists stay null
        // until the first tab change.
        int labelType = data.getIntExtra(LABEL_TYPE_EXTRA, 0);
        recommendedLabels = new ArrayList<>();
        this.labelType = LabelsDef.LabelType.getType(labelType);
        this.needLabelNames = new ArrayList<>(10);
        this.goodAtLabelNames = new ArrayList<>(10);
        removedNeedNames = new ArrayList<>();
        removedGoodAtNames = new ArrayList<>();
        loadSuggestions();
    }

    private View createRecommendView(String name) {
        // A recommendation chip is a big label built for the current labelType.
        final TagLabelView tagLabel = TagLabelView.createBigLabel(this, labelType, name, getAppTheme());
        tagLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myLabelGroup.getChildCount() >= maxLabelCount) {
                    ToastUtils.showToastText(LableManageActivity.this, "最多能添加" + maxLabelCount + "个标签");
                } else {
                    addTag(tagLabel.getName());
                    // The chip is removed only when the add branch runs, so a rejected add leaves
                    // it in place.
                    recommendLabelGroup.removeViewInLayout(tagLabel);
                    recommendLabelGroup.invalidate();
                }
                if (myLabelGroup.isEditable()) {
                    setEditMode(false);
                }
            }
        });
        return tagLabel;
    }

    private View createTagView(String labelName) {
        LabelRelationDef data = new LabelRelationDef();
        LabelsDef labelsDef = new LabelsDef();
        labelsDef.setLabelName(labelName);
        data.setLabelDef(labelsDef);
        return createLabelView(data);
    }

    private View createLabelView(final LabelRelationDef labelRel) {

        // A relation with no label def gets "" as its name, which is also the name used for delete
        // and duplicate checks.
        final String labelName = (labelRel.getLabelDef() == null) ? "" : labelRel.getLabelDef().getLabelName();
        final TagLabelView tagLabel = TagLabelView.createBigLabelWithCount(this, labelType, labelName, labelRel.getPraiseCount(), getAppTheme());

        tagLabel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on any chip puts the whole group into edit mode.
                setEditMode(true);
                return true;
            }
        });

        tagLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 编辑模式下不响应点击
                if (editMode) {
                    return;
                }

                // Chips built by createTagView carry no label id, so only saved relations open the
                // detail screen.
                if (TextUtils.isEmpty(labelRel.getLabelId())) {
                    ToastUtils.showToastText(LableManageActivity.this, "您还没有保存该标签");
                    return;
                }

                Intent it = new Intent(LableManageActivity.this, LableDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("label", labelRel);
                it.putExtras(bundle);
                startActivity(it);
            }
        });

        tagLabel.setBigLabelDelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by the name captured when the chip was built.
                removeTag(labelName);
            }
        });

        return tagLabel;
    }

    /**
     * Names in on-screen order; an empty group gives an empty list, never null.
     */
    private List<String> collectTagNames() {
        List<String> labelNames = new ArrayList<>();
        if (null != myLabelGroup && myLabelGroup.getChildCount() > 0) {
            final int childCount = myLabelGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final TagLabelView view = (TagLabelView) myLabelGroup.getChildAt(i);
                labelNames.add(view.getName());
            }
        }
        return labelNames;
    }

    private void hideKeyboard() {
        AppNavigator.hideSoftInput(this, inputEdit.getWindowToken());
    }

    private void hideSoftInputIfNeeded() {
        AppNavigator.hideActivitySoftInput(this);
    }

    /**
     * 从已有relationList中移除掉removedNeedNames中对应的labelname
     */
    private void removeExcludedRelations(List<LabelRelationDef> relationList, List<String> removedNeedNames) {
        if (null != relationList && relationList.size() > 0) {
            for (Iterator<LabelRelationDef> it = relationList.iterator(); it.hasNext();) {
                LabelRelationDef rel = it.next();
                // A relation with no label def is matched under the name "".
                final String name = rel.getLabelDef() != null ? rel.getLabelDef().getLabelName() : "";
                if (removedNeedNames.contains(name)) {
                    it.remove();
                }
            }
        }
    }

    /**
     * 完成
     */
    private void finishWithResult() {
        // The extras carry copies of the session need and good-at lists only, not the saved
        // relations.
        hideKeyboard();
        Intent intent = new Intent(LableManageActivity.this, LabelActivity.class);
        ArrayList<String> needList = new ArrayList<>(needLabelNames);
        ArrayList<String> goodAtList = new ArrayList<>(goodAtLabelNames);
        intent.putStringArrayListExtra("gbdjek.intent.action.LEFT_LABLE_NAMES", needList);
        intent.putStringArrayListExtra("gbdjek.intent.action.RIGHT_LABLE_NAMES", goodAtList);
        setResult(RESULT_OK, intent);
        // Called from the WB_ADD_LABEL success branch, so the result is set only after the server
        // accepts an add.
        finishActivity();
    }

    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_RECOMMEND_LABELS_RANDOM == event.getAction()) {
            AppLogger.log(TAG, "WB_GET_RECOMMEND_LABELS_RANDOM");

            if (event.getCode() == 200) {

                // The payload is expected to map "labels" to a List of LabelsDef and "type" to an
                // int.
                HashMap datahmap = (HashMap<String, List<LabelsDef>>) event.getPayload();

                if (recommendedLabels != null) {
                    recommendedLabels.clear();
                }
                recommendedLabels = (List<LabelsDef>) datahmap.get("labels");
                int type = (int) datahmap.get("type");

                // Replies for another type are dropped. Example: a reply with the NEED ordinal
                // that arrives after switching to GOODAT is not shown.
                if (labelType.ordinal() == type) {
                    showRecommendLabels(recommendedLabels, labelType);
                }

            }

        } else if (WbEvent.ActionType.WB_GET_LABELS == event.getAction()) {
            // A successful label load redraws the current side with isUser false.
            if (event.getCode() != 200) {
                return;
            }
            if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY || labelType == LabelsDef.LabelType.GOODAT) {
                switchToGoodAt(false);
            } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND || labelType == LabelsDef.LabelType.NEED) {
                switchToNeed(false);
            }
        } else if (WbEvent.ActionType.WB_ADD_LABEL == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            // Any successful add closes the screen with the session lists as the result.
            finishWithResult();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the keyboard is hidden as the activity is being left.
        hideKeyboard();
    }

    /**
     * 判断字符串中是否包含汉字
     */
    public boolean containsChinese(String s) {
        // Checks one character at a time and returns at the first one in the range U+4E00 to
        // U+9FA5. Example: "ab中" returns true at index 2.
        for (int i = 0; i < s.length(); i++) {
            String content = s.substring(i, i + 1);
            if (content.matches("[\\u4e00-\\u9fa5]+")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each type reads its own stored comma-separated list. Example: "a,b,c" gives three
     * suggestions.
     */
    private void loadSuggestions() {
        if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY) {
            final String labelString = SecurityPreferences.getStringWithDefault(this, SecurityPreferences.userPrefsName, "all_tutor_supply_recommend_labels", "");
            // An empty stored value leaves the previous suggestions in place, which may be those
            // of the other tab or null.
            if (TextUtils.isEmpty(labelString)) {
                return;
            }
            suggestions = labelString.split(",");

        } else if (labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
            final String labelString = SecurityPreferences.getStringWithDefault(this, SecurityPreferences.userPrefsName, "all_tutor_demand_recommend_labels", "");
            if (TextUtils.isEmpty(labelString)) {
                return;
            }
            suggestions = labelString.split(",");
        } else if (labelType == LabelsDef.LabelType.GOODAT) {
            final String labelString = SecurityPreferences.getStringWithDefault(this, SecurityPreferences.userPrefsName, "all_interest_recommend_labels", "");
            if (TextUtils.isEmpty(labelString)) {
                return;
            }
            suggestions = labelString.split(",");
        } else if (labelType == LabelsDef.LabelType.NEED) {
            final String labelString = SecurityPreferences.getStringWithDefault(this, SecurityPreferences.userPrefsName, "all_need_recommend_labels", "");
            if (TextUtils.isEmpty(labelString)) {
                return;
            }
            suggestions = labelString.split(",");

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity hides the keyboard first.
        hideSoftInputIfNeeded();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            float x = myLabelGroup.getX();
            float y = myLabelGroup.getY();
            int viewWidth = myLabelGroup.getMeasuredWidth();
            int viewHeight = myLabelGroup.getMeasuredHeight();

            // A touch inside the tag group's bounds goes on to default handling; a touch outside
            // leaves edit mode.
            if (event.getX() > x && event.getX() < (x + viewWidth) && event.getY() > y && event.getY() < (y + viewHeight)) {
                return super.onTouchEvent(event);
            } else {
                setEditMode(false);
            }
        }

        // Outside events, and on SDK levels below HONEYCOMB, the touch is not consumed.
        return false;
    }
}
