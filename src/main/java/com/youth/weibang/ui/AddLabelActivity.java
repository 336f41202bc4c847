/*
 * Lets the user build a list of at most ten text labels and hands it back to the caller as one
 * string joined with full-width commas. onCreate registers with EventBus, parses the incoming
 * labels into the shared labels list, and sends a request for recommended tags. The reply arrives
 * later through onEventMainThread and is rendered as tappable tags. Both the add button and
 * recommended tags go through addLabel, and every change rebuilds the views with refreshMyLabels.
 * A long press puts labels into delete mode, and a touch outside the label group leaves it.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.LabelView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddLabelActivity extends BaseActivity {


    private static final String TAG = "AddLabelActivity";

    private LableViewGroup myLabelGroup;
    private AutoCompleteTextView inputEdit;
    private TextView addButton;
    private TextView selectHintView;
    private TextView noLabelHintView;
    private LableViewGroup recommendLabelGroup;
    /**
     * Working list of the user's labels, kept in display order; created in loadLabelsFromIntent,
     * and every add or remove rebuilds the label views from it.
     */
    private List<String> labels;
    /**
     * Holds the incoming extra after loadLabelsFromIntent (possibly null) and the joined result
     * once the confirm button is pressed.
     */
    private String labelsText = "";

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_label_activity_layout);
        // Registered before the tag request in loadLabelsFromIntent is sent, so this activity is
        // already subscribed when the WbEvent reply is posted.
        EventBus.getDefault().register(this);
        // Must run before initViews: initViews renders labels right away, and addLabel later calls
        // labels.contains, so the list has to exist first.
        loadLabelsFromIntent(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later tag replies from reaching a destroyed activity's views.
        EventBus.getDefault().unregister(this);
    }


    private void initViews(){
        setHeaderText("添加标签");
        showHeaderBackBtn(true);
        // Confirm joins the current list (for example ["a","b"] becomes "a，b"), returns it under
        // the same extra key it was read from with result code 10006, then finishes.
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                labelsText = joinLabels();
                in.putExtra("gbdjek.intent.action.labels", labelsText);
                setResult(10006, in);
                finishActivity();
            }
        });

        myLabelGroup = (LableViewGroup)findViewById(R.id.add_label_my_lable_group);
        recommendLabelGroup = (LableViewGroup)findViewById(R.id.add_label_recomment_lable_group);
        inputEdit = (AutoCompleteTextView)findViewById(R.id.add_label_input_et);
        addButton = (TextView)findViewById(R.id.add_label_add_btn);
        selectHintView = (TextView)findViewById(R.id.add_label_select_tv);
        noLabelHintView = (TextView)findViewById(R.id.add_label_no_select_lable);

        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks Enter key events as handled, so Enter adds nothing; labels
                // are added only through the add button. Other editor actions return false and
                // keep their default handling.
                if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so an all-space entry is ignored and the field keeps its text.
                // After a non-empty entry the field is cleared even when addLabel rejects it as a
                // duplicate or over the limit.
                String label = inputEdit.getText().toString().trim();
                if(!TextUtils.isEmpty(label)) {
                    addLabel(label);
                    inputEdit.setText("");
                }
            }
        });

        refreshMyLabels(labels);
    }

    private void loadLabelsFromIntent(Intent in) {
        labels = new ArrayList<>();
        // The extra is split on the full-width comma, so "a，b" gives ["a","b"]. Pieces are added
        // as they are, without the duplicate and ten-item checks that addLabel applies.
        labelsText = in.getStringExtra("gbdjek.intent.action.labels");
        if(!TextUtils.isEmpty(labelsText)) {
            String[] subLabes = labelsText.split("，");
            for(String text : subLabes) {
                labels.add(text);
            }
        }
        // Asks for recommended tags for the stored area path. The answer comes back asynchronously
        // as a WB_GET_ORG_SERVICE_TAGS_API event, not as a return value.
        String areaPath = SecurityPreferences.getLbsManagerPath(getApplicationContext());
        OrgApi.getOrgServiceTagsApi(getMyUid(), areaPath);
    }

    /**
     * The payload is cast to JSONObject and is expected to hold a "tags" array whose entries each
     * carry a "tag" string. Each string is collected in order and shown as a recommendation.
     */
    private void loadRecommendTags(Object payload) {
        JSONObject jObj = (JSONObject)payload;
        JSONArray jArray = JsonUtil.getJsonArray(jObj, "tags");
        List<String> recommendLabels = new ArrayList<>();

        for(int i = 0; i < jArray.length(); i++ ){
            JSONObject tagObj = JsonUtil.getJsonObject(jArray, i);
            recommendLabels.add(JsonUtil.getString(tagObj, "tag"));
        }
        refreshRecommendLabels(recommendLabels);
    }

    /**
     * Rules for every add: empty text is ignored, an exact duplicate (matched with equals) is
     * dropped silently, and at ten labels a toast saying the limit is 10 blocks the add. For
     * example, the eleventh distinct label is refused.
     */
    private void addLabel(String label){
        if(TextUtils.isEmpty(label)){
            return;
        } else if(labels.contains(label)){
            return;
        } else if(labels.size() >= 10) {
            ToastUtils.showToastText(this, "标签最多只能有10个");
            return;
        }
        labels.add(label);
        refreshMyLabels(labels);
    }

    /**
     * The parameter shadows the field. The group is rebuilt from scratch on each call, so the new
     * views start without their delete icons; callers that need delete mode must call
     * setLabelsEditable afterwards.
     */
    private void refreshMyLabels(List<String> labels) {
        myLabelGroup.removeAllViews();
        if(labels != null && labels.size() > 0) {
            noLabelHintView.setVisibility(View.GONE);
            for(final String label : labels){
                final LabelView labelView = LabelView.createBigTypedLabel(this, LabelsDef.LabelType.HOBBY, label);
                // 设置长按、删除监听
                labelView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        setLabelsEditable(true);
                        return true;
                    }
                });
                labelView.setBigLabelDelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the label's displayed name rather than by position.
                        removeLabel(labelView.getName());
                    }
                });
                myLabelGroup.addView(labelView);
            }
        } else {
            noLabelHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the group's editable flag and shows or hides the delete icon on every child. It casts
     * every child to LabelView, which holds because refreshMyLabels adds nothing else to this
     * group.
     */
    private void setLabelsEditable(boolean isEdit){
        if(myLabelGroup == null) return;
        myLabelGroup.setEditable(isEdit);
        for(int i = 0; i < myLabelGroup.getChildCount(); i++){
            LabelView labelView = (LabelView)myLabelGroup.getChildAt(i);
            if(isEdit) {
                labelView.showDelete();
            } else {
                labelView.hideDelete();
            }
        }
    }

    /**
     * Puts the full-width comma only between items: ["a","b","c"] gives "a，b，c", and an empty list
     * gives "".
     */
    private String joinLabels(){
        StringBuffer labelText = new StringBuffer("");
        for(int i = 0; i < labels.size(); i++ ){
            labelText.append(labels.get(i));
            if(i != (labels.size() - 1)){
                labelText.append("，");
            }
        }
        return labelText.toString();
    }

    /**
     * List.remove(Object) drops the first equal entry. Because the refresh rebuilds the views
     * without delete icons, edit mode is switched back on so the user can keep deleting.
     */
    private void removeLabel(String label){
        if(TextUtils.isEmpty(label) || labels.size() <= 0) return;

        labels.remove(label);
        refreshMyLabels(labels);
        setLabelsEditable(true);
    }

    /**
     * Tapping a recommended tag goes through addLabel, so the same empty, duplicate and ten-item
     * rules apply. The recommendation title is hidden when there is nothing to show.
     */
    private void refreshRecommendLabels(List<String> labels) {
        recommendLabelGroup.removeAllViews();
        if(labels != null && labels.size() > 0) {
            findViewById(R.id.add_label_recomment_titlelayout).setVisibility(View.VISIBLE);
            for(final String label : labels){
                final LabelView labelView = LabelView.createBigTypedLabel(this, LabelsDef.LabelType.HOBBY, label);
                labelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addLabel(labelView.getName());
                    }
                });
                recommendLabelGroup.addView(labelView);
            }
        } else {
            findViewById(R.id.add_label_recomment_titlelayout).setVisibility(View.GONE);
        }
    }

    /**
     * EventBus calls this on the main thread, so views can be touched directly. Only the
     * service-tags reply with code 200 is used; any other code leaves the recommendations
     * unchanged.
     */
    public void onEventMainThread(WbEvent event) {
        if(event.getAction() == WbEvent.ActionType.WB_GET_ORG_SERVICE_TAGS_API) {
            if(event.getCode() != 200) {
                return;
            }
            loadRecommendTags(event.getPayload());

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 关闭软键盘
        AppNavigator.hideSoftInput(this, inputEdit.getWindowToken());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed. View.getX and getY
        // need API 11 (HONEYCOMB), so on older devices every such touch simply leaves edit mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            // 判断触摸到的点是否还在布局范围内
            float x = myLabelGroup.getX();
            float y = myLabelGroup.getY();
            int w = myLabelGroup.getMeasuredWidth();
            int h = myLabelGroup.getMeasuredHeight();
            // The group's position relative to its parent is compared with the event coordinates.
            // A touch inside those bounds goes to default handling; any touch outside turns delete
            // mode off.
            if (event.getX() > x && event.getX() < x + w && event.getY() > y && event.getY() < y + h) {
                return super.onTouchEvent(event);
            } else {
                setLabelsEditable(false);
            }
        } else {
            setLabelsEditable(false);
        }
        return false;
    }
}
