/*
 * Lets the user edit their hobby labels: the current list comes from LabelApi.findUserLabels, and
 * random recommendations and server replies arrive as WbEvent objects on the EventBus. The user
 * adds tags by typing or by tapping a recommendation, and deletes them in an edit mode entered by
 * long press. Local edits are kept in addedLabelNames and removedLabelNames, so a refresh from the
 * server redraws the list without losing them. Saving sends every name currently shown; a
 * successful WB_ADD_LABEL event sets a result holding the added names and closes the screen.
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
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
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

public class HobbyLabelManageActivity extends BaseActivity {

    private static String TAG = "HobbyLabelManageActivity";

    public static String LABEL_TYPE_EXTRA = "label_type";

    private LableViewGroup myLabelGroup;
    private LableViewGroup recommendLabelGroup;
    private TextView myNoLabelText;
    private TextView noRecommendLabelText;
    private TextView addButton;
    private AutoCompleteTextView inputEditText;
    /**
     * True while the delete buttons are showing, when tag taps do not open the detail screen;
     * setEditMode keeps it in step with myLabelGroup's editable flag.
     */
    private boolean editMode = false;

    private List<LabelRelationDef> myLabelRelations;
    private List<LabelsDef> recommendLabels;

    /**
     * Names added in this session and not yet saved; showMyLabels appends them after the server
     * labels, and finishWithResult returns them to the caller.
     */
    private List<String> addedLabelNames;
    /**
     * Names deleted in this session; removeRemovedLabels drops them from every server list, so a
     * refresh does not bring them back unless the user adds them again.
     */
    private List<String> removedLabelNames;
    /**
     * Comma-split names from user preferences that feed the autocomplete list; stays null when the
     * preference is empty.
     */
    private String[] recommendLabelNames;

    private TextView regetButton;

    /**
     * Set to HOBBY by initData and loadLabels; it picks which labels are loaded and is compared
     * with the type carried by recommendation events.
     */
    private LabelsDef.LabelType labelType;
    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hobby_label_manage_layout);

        // Registered before initViews requests recommendations, so the event answering that
        // request is not missed; onDestroy undoes the registration.
        EventBus.getDefault().register(this);

        initData(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates the change-tracking lists and reads the autocomplete names; it must run before
     * initViews, which uses all of them.
     */
    private void initData(Intent data) {
        recommendLabels = new ArrayList<LabelsDef>();
        addedLabelNames = new ArrayList<>(10);
        removedLabelNames = new ArrayList<String>();
        labelType = LabelsDef.LabelType.HOBBY;

        String strLableNames = SecurityPreferences.getStringWithDefault(this, SecurityPreferences.userPrefsName, "all_hobby_recommend_labels", "");
        if (!TextUtils.isEmpty(strLableNames)) {
            recommendLabelNames = strLableNames.split(",");
        }
    }

    private void initViews() {
        setHeaderText("兴趣爱好标签管理");
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLabels();
            }
        });

        myLabelGroup = (LableViewGroup) findViewById(R.id.hobby_lable_management_my_lable_group);
        recommendLabelGroup = (LableViewGroup) findViewById(R.id.hobby_lable_management_recomment_lable_group);
        myNoLabelText = (TextView) findViewById(R.id.hobby_lable_management_my_no_lable);
        noRecommendLabelText = (TextView) findViewById(R.id.hobby_lable_management_no_recomment_lable);

        noRecommendLabelText.setVisibility(View.GONE);
        myNoLabelText.setVisibility(View.GONE);

        inputEditText = (AutoCompleteTextView) findViewById(R.id.hobby_lable_management_input_et);
        addButton = (TextView) findViewById(R.id.hobby_lable_management_add_btn);

        // The length filter caps input at 12 characters of any kind; the watcher below adds the
        // tighter 6-character cap once Chinese is present.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done and Enter are consumed so their default handling does not run; tags are
                // added only through the add button or a recommendation.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }

                if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                }

                return false;
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "ab中文字体设" (7 characters, contains Chinese) is cut to "ab中文字体"
                // with the caret at 6. The setText call runs this watcher again, but the
                // 6-character text no longer exceeds the limit, so it stops. Latin-only text just
                // gets a warning at 12, where the filter already stops it.
                String text = inputEditText.getText().toString();
                if (containsChinese(text) && text.length() > 6) {
                    inputEditText.setText(text.substring(0, 6));
                    inputEditText.setSelection(6);
                    ToastUtils.showToastText(HobbyLabelManageActivity.this, "标签名最长6个汉字");
                }else if(text.length() >= 12){
                    ToastUtils.showToastText(HobbyLabelManageActivity.this, "标签名最长12个英文字符");
                }

            }
        });


        // Suggests the recommended names from preferences; a threshold of 1 shows suggestions from
        // the first typed character.
        AutoCompleteTextViewAdapter adapter = new AutoCompleteTextViewAdapter<String>(this, R.layout.autocomplete_textview_item
                , recommendLabelNames);
        inputEditText.setAdapter(adapter);
        inputEditText.setThreshold(1);
        inputEditText.setDropDownBackgroundResource(R.drawable.wb3_drop_down_item_bg);
        inputEditText.setDropDownVerticalOffset(1);
        inputEditText.setMaxLines(6);

        // Tapping the input while deleting leaves edit mode and hides the delete buttons.
        inputEditText.setOnClickListener(new View.OnClickListener() {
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
                // In edit mode a tap only leaves edit mode and adds nothing. Otherwise at most 10
                // tags may be shown: with 10 children it warns and keeps the typed text, and an
                // empty box warns. Else the tag is added and the box cleared, even when addTag
                // rejects a duplicate.
                String tagName = inputEditText.getText().toString();
                if (myLabelGroup.isEditable()) {
                    setEditMode(false);
                    return;
                }
                if (myLabelGroup.getChildCount() >= 10) {
                    ToastUtils.showToastText(HobbyLabelManageActivity.this, "最多能添加10个标签");
                    return;
                }
                if (!TextUtils.isEmpty(tagName)) {
                    addTag(tagName);
                    inputEditText.setText("");
                } else {
                    ToastUtils.showToastText(HobbyLabelManageActivity.this, "标签名不能为空");
                }
            }
        });

        regetButton = (TextView) findViewById(R.id.hobby_lable_management_reget);
        regetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests another 10 random recommendations; the group is replaced when the
                // matching event arrives.
                LabelApi.getRecommendLabelsRandom(labelType, 10, null);
            }
        });


        loadLabels(true);
    }

    /**
     * Tests one character at a time against the common CJK ideograph range and returns on the
     * first match: "abc" gives false and "a中" gives true. An empty string gives false.
     */
    public boolean containsChinese(String str) {
        for (int i = 0; i < str.length(); i++) {
            String temp = str.substring(i, i + 1);
                if (temp.matches("[\\u4e00-\\u9fa5]+")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Duplicate check by exact, case-sensitive name against every tag view shown, saved or not.
     */
    private boolean containsTag(String tagName) {
        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
                String labelName = ((TagLabelView) myLabelGroup.getChildAt(i)).getName();
                if (TextUtils.equals(labelName, tagName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void addTag(String tagName) {

        Timber.i("addTag >>> name = %s", tagName);

        if (TextUtils.isEmpty(tagName)) {
            ToastUtils.showToastText(this, "标签不能为空");
            return;
        }
        if (containsTag(tagName)) {
            ToastUtils.showToastText(this, "已有该标签");
            return;
        }

        // Recording the name as added and dropping any pending removal means a tag deleted and
        // re-added in one session ends up only in addedLabelNames.
        addedLabelNames.add(tagName);
        if (removedLabelNames.contains(tagName)) {
            removedLabelNames.remove(tagName);
        }

        myLabelGroup.addView(createTagView(tagName));

        updateEmptyView();
    }

    /**
     * Mirrors addTag: an unsaved tag leaves addedLabelNames, and the name is always recorded as
     * removed so a later refresh filters out any server copy. Only the first view with that name
     * is removed.
     */
    private void removeTag(String tagName) {

        Timber.i("removeTag >>> name = %s", tagName);

        if (addedLabelNames.contains(tagName)) {
            addedLabelNames.remove(tagName);
        }
        removedLabelNames.add(tagName);

        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
                if (TextUtils.equals(((TagLabelView) myLabelGroup.getChildAt(i)).getName(), tagName)) {
                    myLabelGroup.removeViewAt(i);
                    break;
                }
            }
        }

        updateEmptyView();
    }

    /**
     * Swaps the label group for the empty-text view whenever the group has no children.
     */
    private void updateEmptyView() {
        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelText.setVisibility(View.GONE);
        } else {
            myNoLabelText.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Reads names from the views, so the saved list is exactly what is on screen: undeleted server
     * labels plus tags added here, in display order.
     */
    private List<String> collectLabelNames() {
        List<String> labels = new ArrayList<String>();
        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
                TagLabelView tagLabelView = (TagLabelView) myLabelGroup.getChildAt(i);
                String labelName = tagLabelView.getName();
                labels.add(labelName);
            }
        }

        return labels;
    }

    /**
     * Wraps a bare name in a LabelRelationDef without a label id, so tapping it shows the
     * not-saved toast instead of opening the detail screen.
     */
    private View createTagView(String tagName) {
        LabelRelationDef labelRelationDef = new LabelRelationDef();
        LabelsDef labelsDef = new LabelsDef();
        labelsDef.setLabelName(tagName);
        labelRelationDef.setLabelDef(labelsDef);
        return createLabelView(labelRelationDef);
    }

    /**
     * Removes entries in place through the iterator and returns the same list; a relation without
     * a LabelsDef is matched under an empty name.
     */
    private List<LabelRelationDef> removeRemovedLabels(List<LabelRelationDef> relationDefList){

        if(null == relationDefList || relationDefList.size() == 0){
            return relationDefList;
        }

        Iterator labels = relationDefList.iterator();
        while (labels.hasNext()) {
            LabelRelationDef relationDef = (LabelRelationDef) labels.next();
            String label = "";
            if(null != relationDef.getLabelDef()){
                label = relationDef.getLabelDef().getLabelName();
            }

            if(removedLabelNames.contains(label)){
                labels.remove();
            }
        }

        return relationDefList;
    }
    /**
     * Rebuilds the group from scratch, server relations first and then the unsaved names, so a
     * refresh keeps local additions at the end.
     */
    private void showMyLabels(List<LabelRelationDef> relationDefList, LabelsDef.LabelType labeltype) {
        myLabelGroup.removeAllViews();
        if (null != relationDefList) {
            for(LabelRelationDef relationDef : relationDefList){
                View tagView = createLabelView(relationDef);
                myLabelGroup.addView(tagView);
            }
        }

        for (String name : addedLabelNames) {
            myLabelGroup.addView(createTagView(name));
        }
    }

    /**
     * Builds a big tag with its praise count and wires three handlers: long press enters edit
     * mode, a tap outside edit mode opens LableDetailActivity with the relation as a serializable
     * extra, and the delete button removes by the name captured when the view was built.
     */
    private View createLabelView(final  LabelRelationDef relationDef) {
        String label = "";
        if (null != relationDef.getLabelDef()) {
            label = relationDef.getLabelDef().getLabelName();
        }
        final String labelName = label;
        final TagLabelView tagView = TagLabelView.createBigLabelWithCount(this,labelType, labelName, relationDef.getPraiseCount(),getAppTheme());
        tagView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setEditMode(true);
                return true;
            }
        });


            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //编辑模式下不需要跳到其他界面
                    if (!editMode) {
                        // Only labels already saved carry a label id; tags added in this session
                        // have none and get a toast.
                        if(!TextUtils.isEmpty(relationDef.getLabelId())){
                            Intent labelIntent = new Intent(HobbyLabelManageActivity.this,LableDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("label",relationDef);
                            labelIntent.putExtras(bundle);
                            startActivity(labelIntent);
                        }else{
                            ToastUtils.showToastText(HobbyLabelManageActivity.this,"您还没有保存该标签");
                        }
                    }
                }
            });
        tagView.setBigLabelDelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeTag(labelName);
            }
        });


        return tagView;
    }

    /**
     * Only views present at the time of the call are updated; views added afterwards are not
     * touched by it.
     */
    private void setEditMode(boolean mode) {
        editMode = mode;

        myLabelGroup.setEditable(mode);

        int childCount = myLabelGroup.getChildCount();

        for (int i = 0; i < childCount; i++) {
            TagLabelView tagLabelView = (TagLabelView) myLabelGroup.getChildAt(i);
            if (editMode) {
                tagLabelView.showDelButton();
            } else {
                tagLabelView.hideDelButton();
            }
        }
    }

    private void hideKeyboard() {
        AppNavigator.hideCurrentSoftInput(this);
    }

    /**
     * Reached only for touches no child view handled. Each one hides the keyboard. A touch inside
     * the label group's bounds (its position in its parent plus its measured size) goes to the
     * default handling, and any other leaves edit mode. Before Honeycomb View.getX is missing, so
     * every such touch leaves edit mode.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideKeyboard();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            float x = myLabelGroup.getX();
            float y = myLabelGroup.getY();
            int width = myLabelGroup.getMeasuredWidth();
            int height = myLabelGroup.getMeasuredHeight();
            if (event.getX() > x && event.getX() < (x + width) && event.getY() > y && event.getY() < (y + height)) {
                return super.onTouchEvent(event);
            } else {
                setEditMode(false);
                return false;
            }
        } else {
            setEditMode(false);
            return false;
        }
    }

    /**
     * Reads the user's hobby labels through LabelApi.findUserLabels, strips names deleted here and
     * redraws. The group is shown when either server labels or unsaved additions exist. The call
     * from initViews also clears and re-requests recommendations; the WB_GET_LABELS refresh passes
     * false, so recommendations stay as they are.
     */
    private void loadLabels(boolean isGetRecommendLabels) {
        labelType = LabelsDef.LabelType.HOBBY;


        myLabelRelations = LabelApi.findUserLabels("", labelType);
        myLabelRelations = removeRemovedLabels(myLabelRelations);

        if (null != myLabelRelations && myLabelRelations.size() > 0 ||  null != addedLabelNames && addedLabelNames.size() > 0) {
            showMyLabels(myLabelRelations, labelType);
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelText.setVisibility(View.GONE);
        } else {
            myLabelGroup.setVisibility(View.GONE);
            myNoLabelText.setVisibility(View.VISIBLE);

        }

        if(isGetRecommendLabels) {
            recommendLabelGroup.removeAllViews();
            LabelApi.getRecommendLabelsRandom(labelType, 10, null);
        }
    }

    /**
     * Tapping a recommendation moves it into the user's group unless 10 tags are already shown,
     * and always leaves edit mode. The recommendation is removed even when addTag rejects it as a
     * duplicate. removeViewInLayout skips the layout request, so invalidate follows to redraw the
     * group.
     */
    private View createRecommendView(String recommendLabelName) {
        final TagLabelView tagView = TagLabelView.createBigLabel(this,labelType, recommendLabelName,getAppTheme());
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myLabelGroup.getChildCount() >= 10) {
                    ToastUtils.showToastText(HobbyLabelManageActivity.this, "最多能添加10个标签");
                } else {
                    addTag(tagView.getName());
                    recommendLabelGroup.removeViewInLayout(tagView);
                    recommendLabelGroup.invalidate();
                }
                if (editMode) {
                    setEditMode(false);
                }
            }
        });

        return tagView;
    }

    /**
     * A null or empty list shows the no-recommendation text instead of the group.
     */
    private void showRecommendLabels(List<LabelsDef> labelDefList, LabelsDef.LabelType labelType) {
        recommendLabelGroup.removeAllViews();
        if(null == labelDefList || labelDefList.size() ==0){
            noRecommendLabelText.setVisibility(View.VISIBLE);
            recommendLabelGroup.setVisibility(View.GONE);
            return;
        }
        recommendLabelGroup.setVisibility(View.VISIBLE);
        noRecommendLabelText.setVisibility(View.GONE);
        for(LabelsDef labelsDef: labelDefList){
            View labelView = createRecommendView(labelsDef.getLabelName());
            recommendLabelGroup.addView(labelView);
        }
    }

    private void hideInputMethod() {
        AppNavigator.hideSoftInput(this, inputEditText.getWindowToken());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hideInputMethod();
    }

    /**
     * Returns only the names added in this session, not the full list. The cast holds because
     * initData created addedLabelNames as an ArrayList.
     */
    private void finishWithResult() {
        hideInputMethod();
        Intent intent = new Intent(this, LabelActivity.class);
        intent.putStringArrayListExtra("gbdjek.intent.action.LEFT_LABLE_NAMES",(ArrayList<String>)addedLabelNames);
        setResult(RESULT_OK, intent);
        finishActivity();
    }

    /**
     * The answer arrives as a WB_GET_LABELS event, which triggers loadLabels(false).
     */
    private void requestHobbyLabels() {
        LabelApi.loadUserLabels("", LabelsDef.LabelType.HOBBY);
    }

    /**
     * Sends the full on-screen list; the screen closes only when WB_ADD_LABEL reports code 200.
     */
    private void saveLabels() {
        LabelApi.addLabels(getMyUid(), labelType, collectLabelNames());
    }

    /**
     * EventBus delivers this on the main thread, so it may touch views; 200 is the success code in
     * each branch. The payload map carries the list under "labels" and the type ordinal under
     * "type", and results for another label type are ignored.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_RECOMMEND_LABELS_RANDOM == event.getAction()) {
            AppLogger.log(TAG, "WB_GET_RECOMMEND_LABELS_RANDOM");
            if (event.getCode() == 200) {
                HashMap<String,Object> recommendLabelsMap = new HashMap<String, Object>();
                recommendLabelsMap = (HashMap<String,Object>)event.getPayload();
                if(recommendLabels != null) recommendLabels.clear();
                recommendLabels = (List<LabelsDef>)recommendLabelsMap.get("labels");
                int labelTypeInt = (Integer)recommendLabelsMap.get("type");
                if(labelType.ordinal() == labelTypeInt){
                    showRecommendLabels(recommendLabels, labelType);
                }
            }

        }else if (WbEvent.ActionType.WB_GET_LABELS == event.getAction()) {
            if (event.getCode() != 200) return;
            loadLabels(false);
        }else if(WbEvent.ActionType.WB_ADD_LABEL == event.getAction()) {
            if (event.getCode() != 200) {
                // On failure the event's key is shown as the toast text and the screen stays open
                // for another try.
                ToastUtils.showToastText(this,event.getKey());
                return;
            }
            finishWithResult();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the label list each time the screen comes to the foreground, including right
        // after onCreate.
        requestHobbyLabels();
    }
}
