/*
 * Builds and runs a marriage profile editor inside the given container: a draggable photo grid as
 * the header of an expandable list of attribute categories, with every group expanded. The adapter
 * reports taps through the AttributeActionListener methods, which open a text dialog or hand the
 * attribute to AttributePickerHelper. Edits write into the attribute objects and set the static
 * AttributePickerHelper.dataChanged flag, which the constructor resets. Callers read results
 * through getImages and getCategories, pass photo results to handleActivityResult and onUploadUrl,
 * and must call setCityData before the city picker can open.
 */
package com.youth.weibang.marriage.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.example.weibang.swaggerclient.model.EditMarriageUserAttribute;
import com.example.weibang.swaggerclient.model.EditMarriageUserInfoCategory;
import com.example.weibang.swaggerclient.model.ResDataGetMyTagsFromOrg;
import com.example.weibang.swaggerclient.model.Tag;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.def.CityNodeDef;
import com.youth.weibang.marriage.ui.adapter.ExpandableCategoryAdapter;
import com.youth.weibang.marriage.ui.widget.attribute.AttributePickerHelper;
import com.youth.weibang.marriage.ui.widget.dragsquareimage.DraggableSquareController;
import com.youth.weibang.marriage.ui.widget.dragsquareimage.DraggableSquareView;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑婚恋资料：上方为可拖动的照片格，下方为按分类展开的属性列表，点击属性弹出对应的选择器
 */
public class AttributeEditWidget implements ExpandableCategoryAdapter.AttributeActionListener {
    private Activity activity;
    private DraggableSquareController squareController;
    private ExpandableCategoryAdapter adapter;
    private ArrayList<CityNodeDef> provinces;
    private ArrayList<ArrayList<CityNodeDef>> cities;
    private ArrayList<ArrayList<ArrayList<CityNodeDef>>> districts;

    public AttributeEditWidget(Activity activity, FrameLayout container, List<EditMarriageUserInfoCategory> categories, List<String> imagePaths) {
        this.activity = activity;
        // The flag is static and shared, so building a new widget clears any change mark left by
        // an earlier one.
        AttributePickerHelper.dataChanged = false;
        DraggableSquareView squareView = new DraggableSquareView(activity);
        squareController = new DraggableSquareController(activity, squareView, true);
        // Existing image paths are added to the grid in list order.
        for (String path : imagePaths) {
            squareView.setImage(-1, path, false);
        }
        ExpandableListView listView = new ExpandableListView(activity);
        listView.setGroupIndicator(null);
        // The photo grid is a list header, so it scrolls together with the attributes.
        listView.addHeaderView(squareView);
        // A null category list shows an empty editor instead of failing.
        adapter = new ExpandableCategoryAdapter(activity, categories == null ? new ArrayList<EditMarriageUserInfoCategory>() : categories);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        // Only groups present now are expanded; groups the adapter gains later are not expanded by
        // this loop.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        // Any earlier content of the container is replaced.
        container.removeAllViews();
        container.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setCityData(ArrayList<CityNodeDef> provinces, ArrayList<ArrayList<CityNodeDef>> cities, ArrayList<ArrayList<ArrayList<CityNodeDef>>> districts) {
        this.provinces = provinces;
        this.cities = cities;
        this.districts = districts;
    }

    public void setUploading(boolean uploading) {
        // The busy state lives in the photo controller, so isUploading reads back the same value.
        squareController.setBusy(uploading);
    }

    public boolean isUploading() {
        return squareController.isBusy();
    }

    public void onUploadUrl(String url) {
        // An empty url is ignored and does not mark the data changed.
        if (!TextUtils.isEmpty(url)) {
            squareController.setImage(url);
            AttributePickerHelper.dataChanged = true;
        }
    }

    public SparseArray<String> getImages() {
        return squareController.getImageUrls();
    }

    public List<EditMarriageUserInfoCategory> getCategories() {
        return adapter.getCategories();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the photo controller; cancelled picks are dropped.
        if (resultCode == Activity.RESULT_OK) {
            squareController.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** 组织标签：全部标签用逗号连接作为“恢复全部”的值 */
    public void applyTags(ResDataGetMyTagsFromOrg data) {
        if (data == null || data.getTags() == null) {
            return;
        }
        // Tag names are joined with commas, so "a", "b" and "c" give "a,b,c"; null data or a null
        // tag list leaves the restore value unchanged.
        StringBuilder builder = new StringBuilder();
        for (Tag tag : data.getTags()) {
            builder.append(builder.length() > 0 ? "," : "").append(tag.getTagName());
        }
        adapter.setRestoreValue(builder.toString());
    }

    @Override
    public void onAttributeClick(final EditMarriageUserAttribute attr, int childPosition) {
        switch (attr.getAttrType()) {
            case STRING:
                // The dialog opens with the current value. Only a different text is stored, so
                // confirming unchanged text neither marks the data changed nor refreshes the list.
                DialogUtil.showInputDialogWithRemark(activity, attr.getAttrName(), "", attr.getAttrValue(), true, new DialogUtil.TextInputListener() {
                    @Override
                    public void onTextConfirmed(String inputText) {
                        if (!TextUtils.equals(inputText, attr.getAttrValue())) {
                            attr.setAttrValue(inputText);
                            AttributePickerHelper.dataChanged = true;
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                break;
            case STANDARDSWITCH:
                // The pickers receive the adapter so they can refresh the list after writing into
                // attr.
                AttributePickerHelper.showStandardSwitchPicker(activity, attr, childPosition, adapter);
                break;
            case DYNAMICSWITCH:
                AttributePickerHelper.showDynamicSwitchPicker(activity, attr, childPosition, adapter);
                break;
            case RANGE:
                AttributePickerHelper.showRangePicker(activity, attr, childPosition, adapter);
                break;
            case OBJECTSWITCH:
                AttributePickerHelper.showObjectPicker(activity, attr, childPosition, adapter);
                break;
            // Tapping any other attribute type does nothing.
            default:
                break;
        }
    }

    @Override
    public void onTagsClick(final EditMarriageUserAttribute attr, int childPosition, String[] tags) {
        DialogUtil.showAddTagDialog(activity, new DialogUtil.TagInputListener() {
            @Override
            public void onClick(String content) {
                // Empty input adds nothing.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                String value = attr.getAttrValue();
                // New tags are appended after a comma, so value "a" plus "b" becomes "a,b"; an
                // empty value takes the new tag alone.
                attr.setAttrValue(TextUtils.isEmpty(value) ? content : value + "," + content);
                AttributePickerHelper.dataChanged = true;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCityClick(EditMarriageUserAttribute attr, int childPosition, int count) {
        // Without province data the picker cannot open, so the user is told to wait.
        if (provinces == null || provinces.isEmpty()) {
            ToastUtils.showToastText(activity, "正在加载城市数据，请稍后");
            return;
        }
        // A count of 1 is passed on as 1; any other count becomes 2.
        AttributePickerHelper.showCityPicker(activity, attr, provinces, cities, districts, adapter, count == 1 ? 1 : 2);
    }

    @Override
    public void onCompanySwitchClick(EditMarriageUserInfoCategory category, final EditMarriageUserAttribute attr, int childPosition) {
        AttributePickerHelper.showCompanySwitchPicker(activity, attr, adapter, new AttributePickerHelper.AttributeChangeListener() {
            @Override
            public void onAttributeChanged() {
                // Once the picker changes the company value, the new value goes to
                // onCompanyValueChanged to request tags.
                onCompanyValueChanged(attr.getAttrValue());
            }
        });
    }

    /** 所选单位（组织）变化时取该组织给我的标签 */
    @Override
    public void onCompanyValueChanged(String value) {
        if (!TextUtils.isEmpty(value)) {
            // An empty value sends nothing; otherwise the request goes out with an empty first
            // argument, the current uid and the chosen value.
            SwaggerApiCalls.getMyTagsFromOrg("", SyncManager.getUid(), value);
        }
    }
}
