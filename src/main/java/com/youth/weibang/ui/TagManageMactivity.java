/*
 * Lets a user edit their own tags, or an organization's tags when the intent's tag type is not 20,
 * then saves the whole set. initData reads the type and organization id and asks the server for
 * the current tags and a random set of system tags. Replies come back as WbEvent messages through
 * EventBus and fill three groups: editable own tags, tags assigned by others (those with non-empty
 * beFromInfos), and recommendations. Tags added by typing or by tapping a recommendation exist
 * only on screen until the OK button sends every name in the own group. A successful save event
 * then closes the screen. A long press on a tag turns on edit mode, which shows delete buttons;
 * deleteMode keeps it on across reloads until the user touches outside the group.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetOrgTags;
import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.R;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.TagLabelView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class TagManageMactivity extends BaseActivity{

    private static String TAG="TagManageMactivity";

    // 个人用户自建标签组
    private LableViewGroup myLabelGroup ;
    // 随机系统标签
    private LableViewGroup recommendLabelGroup;
    // 组织标签
    private LableViewGroup orgLabelGroup;

    // 个人用户 我的标签文本
    private TextView myNoLabelText;
    // 个人用户 加载系统标签
    private TextView noRecommendText;
    // 增加自建标签
    private TextView addButton;
    // 重新获取随机标签
    private TextView regetButton;

    // 输入编辑
    private AutoCompleteTextView inputEdit;
    // 底部文字
    private TextView personInfoText;
    // 组织标签描述
    private TextView orgLabelTitle;
    // 我的标签描述
    private TextView myTagTitle;

    // 组织标签提示语项
    private LinearLayout orgNoLabelLayout;
    
    private boolean editable = false;
    // 标签类型(20 - 用户个人标签， 我的标签； 21）组织标签, 企业标签
    private int tagType = 1;
    /**
     * Sent with the org-tag requests and passed to TagDetailActivity; it comes from the intent and
     * may be null when the caller gave none.
     */
    private String orgId = "";
    private List<Tag> myTags;
    private List<Tag> orgTags;

    /**
     * Reused by collectTagIds: each call clears and refills this same list, so an earlier result
     * changes with a later call.
     */
    private List<String> tagNames;

    /**
     * Set once the user deletes a tag, so that later refreshes of the tag groups come back in edit
     * mode; cleared only in onTouchEvent.
     */
    private Boolean deleteMode = false;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persion_tag_mange_layout);
        // Registered before initData issues its requests, so replies delivered through
        // onEventMainThread are not missed; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds a tag view with click, long-press and delete handlers. isSaved marks tags that came
     * from the server: tapping one opens its detail page, while tapping a tag added here but not
     * yet saved only shows a toast.
     */
    private TagLabelView createLabelView(final Tag tag, final Boolean isSaved) {
        int index = 0;
        final TagLabelView labelView;

        // Type 21 shows the praise count on a plain big label; other types get a colored label
        // whose color index is the group's child count, so the tenth tag and beyond reuse index 0.
        if (tagType == 21) {
            labelView = TagLabelView.createBigLabelWithCount(this, null, tag.getTagName(), tag.getPraiseCount(), getAppTheme());
        }else {
            if (myLabelGroup.getChildCount() < 9) {
                index = myLabelGroup.getChildCount();
            }
            labelView = TagLabelView.createBigColoredLabel(this, false, tag.getTagName(), tag.getPraiseCount(), getAppTheme(), index);
        }



        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isSaved) {
                    TagDetailActivity.startActivityWithIds(TagManageMactivity.this, tag, tagType, orgId, orgId);
                    return;
                }

                ToastUtils.showToastText(TagManageMactivity.this, "您还没有保存该标签");
            }
        });
        // Long press on any tag turns on delete buttons for the whole own-tag group.
        labelView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setEditMode(true);
                return true;
            }
        });

        final TagLabelView labelViewRef = labelView;

        // The delete button removes the first view in the own group with this name and keeps edit
        // mode alive for later reloads.
        labelView.setBigLabelDelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMode = true;
                removeTag(labelViewRef.getName());
            }
        });

        
        return labelView;
    }

    private void initView() {

        showHeaderBackBtn(true);
        // The header's OK button sends the current tag set; the screen closes only when the add
        // event reports code 200.
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTags();
            }
        });

        // 底部文字
        personInfoText = (TextView) findViewById(R.id.persion_tag_management_info);

        orgLabelTitle = (TextView) findViewById(R.id.tag_org_put_lable_title);

        myTagTitle = (TextView) findViewById(R.id.tag_manage_my_tag);

        if (tagType == 20) { // 个人用户自建标签
            setHeaderText("个人标签管理");
            personInfoText.setVisibility(View.GONE);
            orgLabelTitle.setText("组织赋予的标签");
            myTagTitle.setText("我的标签");


        }else { // 企业赋予标签描述
            setHeaderText("组织标签管理");
            personInfoText.setVisibility(View.GONE);
            orgLabelTitle.setText("上级组织赋予的标签");
            myTagTitle.setText("组织标签");
        }

        myLabelGroup = (LableViewGroup) findViewById(R.id.persion_tag_management_my_lable_group);

        recommendLabelGroup = (LableViewGroup) findViewById(R.id.persion_tag_management_recomment_lable_group);

        orgLabelGroup = (LableViewGroup) findViewById(R.id.tag_org_put_group);

        myNoLabelText = (TextView) findViewById(R.id.persion_tag_management_my_no_lable);

        noRecommendText = (TextView) findViewById(R.id.persion_tag_management_no_recomment_lable);

        orgNoLabelLayout = (LinearLayout) findViewById(R.id.tag_org_put_no_lable_layout);

        noRecommendText.setVisibility(View.GONE);
        myNoLabelText.setVisibility(View.GONE);

        inputEdit = (AutoCompleteTextView) findViewById(R.id.persion_tag_management_input_et);
        addButton = (TextView) findViewById(R.id.persion_tag_management_add_btn);
        regetButton = (TextView) findViewById(R.id.persion_tag_management_reget);

        // Caps input at 12 characters; the watcher below cuts text containing Chinese to 6.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = inputEdit.getText().toString();
                // Typing "abc中文字def" (9 characters, has Chinese) is cut to "abc中文字". That setText
                // fires this watcher again with 6 characters, which matches neither branch.
                if (containsChinese(str)&&str.length()>6){
                    inputEdit.setText(str.substring(0,6));
                    inputEdit.setSelection(6);
                    ToastUtils.showToastText(TagManageMactivity.this,"标签名最长6个汉字");
                }else if(str.length()>=12){
                    ToastUtils.showToastText(TagManageMactivity.this,"标签名最长12个英文字符");
                }
            }
        });
        // Asks for new random system tags, excluding the ids of the tags last loaded from the
        // server, not those added or removed on screen since.
        regetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SwaggerApiCalls.getRandomSystemTags("", getMyUid(), collectTagIds(myTags));
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    ToastUtils.showToastText(TagManageMactivity.this, "请输入1~6个字自定义标签");
                    return;
                }

                // The limit of 10 counts only the own group; tags assigned by others sit in
                // orgLabelGroup and are not counted.
                if (myLabelGroup.getChildCount() >= 10) {
                    ToastUtils.showToastText(TagManageMactivity.this, "最多只能添加10个标签");
                    return;
                }
                com.example.weibang.swaggerclient.model.Tag tag = new com.example.weibang.swaggerclient.model.Tag();
                tag.setTagName(inputEdit.getText().toString());
                addTag(tag);
                inputEdit.setText("");

            }
        });

    }



    /**
     * Launches this screen with the tag type and organization id under the keys that initData
     * reads back.
     */
    public static void start(Activity activity, String orgId, int tagType){
        Intent intent = new Intent(activity, TagManageMactivity.class);
        intent.putExtra(EXTRA_TAG_TYPE, tagType);
        intent.putExtra(EXTRA_ORG_ID, orgId);
        activity.startActivity(intent);
    }

    private void initData(Intent intent) {

        orgTags = new ArrayList<>();
        myTags = new ArrayList<>();

        if (intent != null) {
            // With no extra, the type defaults to 20 (personal tags).
            tagType = intent.getIntExtra(EXTRA_TAG_TYPE, 20);
            orgId = intent.getStringExtra(EXTRA_ORG_ID);
        }

        // myTags is still empty here, so the first random request excludes no ids.
        requestTags();
        SwaggerApiCalls.getRandomSystemTags("", getMyUid(), collectTagIds(myTags));
    }

    /**
     * Tags assigned by others are shown muted. Their long press is consumed without turning on
     * edit mode, so their delete button is never shown by setEditMode.
     */
    private void addOrgLabel(Tag tag) {
        TagLabelView tagLabelView = createMyLabelView(tag);
        tagLabelView.setTextColor(R.color.light_text_color);
        if (tagType == 20) {
            tagLabelView.setBackgroundShape(R.color.light_text_color);
            tagLabelView.setGoodTextColor(SkinResources.getMainColorRes(this));
        }
        tagLabelView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        orgLabelGroup.addView(tagLabelView);
    }

    /**
     * 获取用户自定义标签、或者组织标签
     */
    private void refreshMyLabels(List<Tag> tags) {

        // Both groups are rebuilt from the same server list: tags with beFromInfos go to the
        // assigned group, and all others go to the editable group.
        myLabelGroup.removeAllViews();
        orgLabelGroup.removeAllViews();

        if (tags != null && tags.size() > 0) {
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelText.setVisibility(View.GONE);

            for (Tag tag : tags) {

                if (!hasBeFromInfos(tag)) {
                    myLabelGroup.addView(createMyLabelView(tag));
                } else {
                    addOrgLabel(tag);
                }
            }

            // Re-applies edit mode to the new views if the user had deleted a tag before this
            // reload.
            if (deleteMode) {
                setEditMode(true);
            }
        }

        if (myLabelGroup.getChildCount() <= 0) {
            myNoLabelText.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
        }

        // The layout holding the assigned-tag section is shown only when at least one such tag
        // exists.
        if (orgLabelGroup.getChildCount() <= 0) {
            findViewById(R.id.tag_org_put_no_lable_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tag_org_put_no_lable_layout).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Edit mode shows each own tag's delete button and makes it non-clickable, so a tap cannot
     * open details while deleting; leaving the mode restores both.
     */
    private void setEditMode(boolean isEditMode) {
        editable = isEditMode;
        myLabelGroup.setEditable(isEditMode);
        for (int index = 0; index < myLabelGroup.getChildCount(); index++) {
            TagLabelView tagLabelView = (TagLabelView) myLabelGroup.getChildAt(index);
            if (isEditMode) {
                tagLabelView.showDelButton();
                tagLabelView.setClickable(false);
            }else {
                tagLabelView.hideDelButton();
                tagLabelView.setClickable(true);
            }
        }
    }

    /**
     * Replies come back as SWG_GET_USER_TAGS or SWG_GET_ORG_TAGS and both go through
     * refreshMyLabels.
     */
    private void requestTags() {
        if (tagType == 20) {
            SwaggerApiCalls.getUserTags("", getMyUid(), getMyUid());
        }else {
            SwaggerApiCalls.getOrgTags("", getMyUid(), orgId);
        }
    }

    /**
     * 获取推荐标签
     */
    private void refreshRecommendLabels(List<Tag> tags) {

        recommendLabelGroup.removeAllViews();

        if (tags != null && tags.size() > 0) {
            recommendLabelGroup.setVisibility(View.VISIBLE);
            noRecommendText.setVisibility(View.GONE);
            for (Tag tag : tags) {
                recommendLabelGroup.addView(createRecommendLabelView(tag));
            }

            if (deleteMode) {
                setEditMode(true);
            }
        }else {
            noRecommendText.setVisibility(View.VISIBLE);
            recommendLabelGroup.setVisibility(View.GONE);
        }

    }

    /**
     * True only for a non-null tag with at least one beFromInfos entry, which marks it as assigned
     * by others.
     */
    private boolean hasBeFromInfos(Tag tag) {
        if (tag != null && tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0) {
            return true;
        }
        return false;
    }

    public boolean containsChinese(String str){
        for(int i=0;i<str.length();i++){
            if(str.substring(i,i+1).matches("[\\u4e00-\\u9fa5]+")){
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否已有标签
     */
    private boolean hasLabel(String name) {
        // A name is a duplicate if it appears in either the own group or the assigned group.
        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            for (int index = 0; index < myLabelGroup.getChildCount(); index++) {

                TagLabelView tagLabelView = (TagLabelView) myLabelGroup.getChildAt(index);

                if (TextUtils.equals(tagLabelView.getName(), name)) {
                    return true;
                }


            }
        }

        if (orgLabelGroup != null && orgLabelGroup.getChildCount() > 0) {
            for (int index = 0; index < orgLabelGroup.getChildCount(); index++) {

                TagLabelView tagLabelView = (TagLabelView) orgLabelGroup.getChildAt(index);

                if (TextUtils.equals(tagLabelView.getName(), name)) {
                    return true;
                }

            }
        }

        return false;
    }

    /**
     * Despite the field name, this collects tag ids in list order, for the random-tag exclusion
     * list.
     */
    private List<String> collectTagIds(List<Tag> tagList) {
        if (tagNames == null) {
            tagNames = new ArrayList<>();
        }else {
            tagNames.clear();
        }
        for (Tag tag : tagList) {
            tagNames.add(tag.getId());
            Timber.i("getTagsId--->%s", tag.getId());
        }
        return tagNames;
    }


    private void hideKeyboard() {
        AppNavigator.hideCurrentSoftInput(this);
    }

    // 标签增加
    private void addTag(Tag tag) {

        if (tag == null) {
            ToastUtils.showToastText(this, "标签不能为空");
            return;
        }

        String tagName = tag.getTagName();

        // Duplicate names are rejected here; the 10-tag limit is checked by the callers, not here.
        if (hasLabel(tagName)) {
            ToastUtils.showToastText(this, "已有该标签");
            return;
        }

        Timber.i("addTag >>> name = %s", tagName);
        // Added with isSaved false, so tapping it shows the "not saved" toast until the screen is
        // reloaded from the server.
        myLabelGroup.addView(createLabelView(tag, false));
        updateMyLabelsVisibility();
    }

    // 标签移除
    private void removeTag(String name) {
        Timber.i("removeTag >>> name = %s", name);
        // Only the first view with a matching name is removed; the break also stops the loop once
        // the indexes have shifted.
        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            for (int index = 0; index < myLabelGroup.getChildCount(); index++) {

                TagLabelView tagLabelView = (TagLabelView) myLabelGroup.getChildAt(index);

                if (TextUtils.equals(tagLabelView.getName(), name)) {
                    myLabelGroup.removeViewAt(index);
                    break;
                }
            }
        }
        updateMyLabelsVisibility();
        // Removal shifts later tags left, so colors are reassigned to match their new positions.
        refreshLabelIndexes();
    }

    // 我的标签当前分类
    private TagLabelView createMyLabelView(Tag tag) {
        return createLabelView(tag, true);
    }

    // 显示或者隐藏 我的自建标签视图
    private void updateMyLabelsVisibility() {
        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            myLabelGroup.setVisibility(View.VISIBLE);
            myNoLabelText.setVisibility(View.GONE);
        } else {
            myNoLabelText.setVisibility(View.VISIBLE);
            myLabelGroup.setVisibility(View.GONE);
        }
    }

    // 推荐系统标签分类
    private View createRecommendLabelView(final Tag tag) {
        int index = 0;
        final TagLabelView tagLabelView;
        // Recommendations in type 21 have no praise count; other types get a colored label indexed
        // like createLabelView, with count 0.
        if (tagType == 21) {
             tagLabelView = TagLabelView.createBigLabel(this, null, tag.getTagName(), getAppTheme());
        }else {
            if (recommendLabelGroup.getChildCount() < 9) {
                index = recommendLabelGroup.getChildCount();
            }
            tagLabelView = TagLabelView.createBigColoredLabel(this, false, tag.getTagName(), 0, getAppTheme(), index);
        }

        final TagLabelView labelViewRef = tagLabelView;
        tagLabelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a recommendation adds it as an unsaved own tag and then removes it from
                // the recommendation group.
                if (myLabelGroup.getChildCount() >= 10) {
                    ToastUtils.showToastText(TagManageMactivity.this, "最多只能添加10个标签");
                    return;
                }
                addTag(tag);
                recommendLabelGroup.removeViewInLayout(labelViewRef);
                recommendLabelGroup.invalidate();
            }
        });

        return tagLabelView;
    }

    private void refreshLabelIndexes() {
        if (tagType == 20) {
            int index = 0;
            for (int i = 0; i < myLabelGroup.getChildCount(); i++) {
                // For personal tags only, colors follow position: positions 0 to 8 get index 0 to
                // 8 and position 9 gets 0, matching createLabelView.
                if (i >= 9) {
                    index = 0;
                }else {
                    index = i;
                }

                TagLabelView.setLabelColor(this, (TagLabelView) myLabelGroup.getChildAt(i), index);
            }
        }
    }

    /**
     * The names are read from the on-screen own group in display order; assigned tags are not
     * included.
     */
    private List<String> getMyLabelNames() {

        List<String> myLabelNames = new ArrayList<>();

        if (myLabelGroup != null && myLabelGroup.getChildCount() > 0) {
            for (int index = 0; index < myLabelGroup.getChildCount(); index++) {
                TagLabelView tagLabelView = (TagLabelView) myLabelGroup.getChildAt(index);
                myLabelNames.add(tagLabelView.getName());
            }
        }

        return myLabelNames;
    }

    private void saveTags(){

        List<String> tagNames = getMyLabelNames();

        // The whole current name list is sent, so tags deleted on screen are left out of what is
        // saved.
        if (20 == tagType) {
            SwaggerApiCalls.addUserTag("",getMyUid(),tagNames);
        }else {
            SwaggerApiCalls.addOrgTag("", getMyUid(), orgId, tagNames);
        }
    }

    /**
     * Delivered on the main thread, so each branch can update views directly; any code other than
     * 200 is ignored.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.SWG_GET_USER_TAGS == event.getAction()) {
            if (event.getCode() != 200 || event.getPayload() == null) {
                return;
            }

            if (myTags != null) {
                // The old list is emptied before the field is pointed at the new one from the
                // response.
                myTags.clear();
            }

            myTags = ((ResBodyGetOrgTags)event.getPayload()).getData().getTags();

            refreshMyLabels(myTags);

        }else if (WbEvent.ActionType.SWG_GET_RANDOM_SYSTEM_TAGS == event.getAction()) {
            if (event.getCode() != 200 ) {
                return;
            }

            if (event.getPayload() == null) {
                return ;
            }

            if (orgTags != null) {
                orgTags.clear();
            }

            // This field receives the random system tags, and refreshRecommendLabels shows them.
            orgTags = ((ResBodyGetOrgTags)event.getPayload()).getData().getTags();

            refreshRecommendLabels(orgTags);

        }else if (WbEvent.ActionType.SWG_GET_ORG_TAGS == event.getAction()) {
            if (event.getCode() != 200 || event.getPayload() == null) {
                return;
            }

            if (myTags != null) {
                myTags.clear();
            }

            myTags = ((ResBodyGetOrgTags)event.getPayload()).getData().getTags();
            refreshMyLabels(myTags);

        }else if (WbEvent.ActionType.SWG_ADD_USER_TAG == event.getAction() || WbEvent.ActionType.SWG_ADD_ORG_TAG == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            // A successful save of either kind closes the screen.
            finishActivity();

        }else if (WbEvent.ActionType.SWG_PRAISE_TAG == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            // After a tag is praised, the tags are loaded again so the shown counts are refreshed.
            requestTags();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity gets this only for touches no view has consumed; it always hides the
        // keyboard first.
        hideKeyboard();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            float x = myLabelGroup.getX();
            float y = myLabelGroup.getY();
            int width = myLabelGroup.getMeasuredWidth();
            int height = myLabelGroup.getMeasuredHeight();

            // A touch inside the own group's bounds keeps edit mode. Anywhere else, or always
            // below Honeycomb, edit mode is turned off and deleteMode is cleared.
            if (event.getX() > x && event.getX() < x + width && event.getY() > y && event.getY() < y + height) {
                return super.onTouchEvent(event);
            }
        }
        setEditMode(false);
        deleteMode = false;
        return false;
    }

    /**
     * Intent keys shared by start and initData.
     */
    public static String EXTRA_TAG_TYPE = "tag_type";
    public static String EXTRA_ORG_ID = "org_id";
}
