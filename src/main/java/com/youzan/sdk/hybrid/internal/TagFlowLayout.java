/*
 * A flow layout of single-line text tags built from TagItem objects. addTag records each item in a
 * list and builds a clickable TextView for it. Each view gets its item attached as the view tag,
 * and the layout-wide style values are read at the moment the view is built. One shared click
 * dispatcher is attached to every tag view. Later state changes are pushed through TagViewStyler,
 * either per view or across all children, and saved instance state is wrapped in a Bundle under a
 * fixed key.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TagFlowLayout extends FlowLayout {
    private static final String SAVED_INSTANCE_KEY = "saved_instance";

    private static final int DEFAULT_MIN_WIDTH = 52;
    private static final int DEFAULT_TAG_TEXT_SIZE = 12;
    private static final int DEFAULT_PADDING_VERTICAL = 6;
    private static final int DEFAULT_PADDING_HORIZONTAL = 4;

    /**
     * A single dispatcher instance is shared by every tag view.
     */
    private ClickDispatcher clickDispatcher;
    private List<TagItem> tags;
    private Drawable tagBackground;
    private ColorStateList tagTextColor;
    private String tagTypeTitle;
    private float paddingHorizontal = DEFAULT_PADDING_HORIZONTAL;
    private float paddingVertical = DEFAULT_PADDING_VERTICAL;
    private float tagMarginHorizontal = DEFAULT_PADDING_HORIZONTAL;
    private float tagMarginVertical = DEFAULT_PADDING_VERTICAL;
    private int minWidth = DEFAULT_MIN_WIDTH;
    private int tagTextSize = DEFAULT_TAG_TEXT_SIZE;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor preview, construction stops here, so the tag list and click
        // dispatcher are never created.
        if (isInEditMode()) {
            return;
        }

        this.tags = new ArrayList<>();
        this.clickDispatcher = new ClickDispatcher();
        this.paddingHorizontal = Dimens.DimenUtils.toPixels(this.paddingHorizontal);
        this.paddingVertical = Dimens.DimenUtils.toPixels(this.paddingVertical);
        this.tagMarginHorizontal = Dimens.DimenUtils.toPixels(this.tagMarginHorizontal);
        this.tagMarginVertical = Dimens.DimenUtils.toPixels(this.tagMarginVertical);
        this.minWidth = Dimens.DimenUtils.toPixels(this.minWidth);
        // These setters convert the raw default again and overwrite the margins converted just
        // above; they also push the spacing into FlowLayout.
        this.setTagMarginHorizontal(DEFAULT_PADDING_HORIZONTAL);
        this.setTagMarginVertical(DEFAULT_PADDING_VERTICAL);
        this.setupTagTextSize(this.tagTextSize);
    }

    private void setupTagTextSize(int tagTextSize) {
        this.tagTextSize = tagTextSize;
    }

    /**
     * Padding, minimum width, colour, text size and background are read here, so style setters
     * only affect tags built after they are called.
     */
    private View createTagView(@NonNull TagItem item) {
        TextView tv = new TextView(getContext());
        tv.setSingleLine(true);
        tv.setClickable(true);
        tv.setGravity(Gravity.CENTER);
        tv.setMinWidth(this.minWidth);

        tv.setPadding(
                (int) this.paddingHorizontal,
                (int) this.paddingVertical,
                (int) this.paddingHorizontal,
                (int) this.paddingVertical
        );

        tv.setOnClickListener(this.clickDispatcher);

        // 8: 不可用状态
        if (item.state == 8) {
            tv.setEnabled(false);
        }

        // 设置标签文字颜色
        if (item.textColor != 0) {
            tv.setTextColor(item.textColor);
        } else {
            tv.setTextColor(this.tagTextColor);
        }

        int textSize;
        // A textSize of 0 means the layout default (12 unless changed), always applied in sp
        // units.
        if (item.textSize == 0) {
            textSize = this.tagTextSize;
        } else {
            textSize = item.textSize;
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // newDrawable() gives each tag its own Drawable instance from the shared constant state,
        // so views don't share one drawable's bounds or state.
        if (this.tagBackground != null && this.tagBackground.getConstantState() != null) {
            tv.setBackgroundDrawable(this.tagBackground.getConstantState().newDrawable());
        }

        tv.setText(item.type);
        // The item is stored on the view so refresh() and click handling can map a view back to
        // its TagItem.
        tv.setTag(item);
        return tv;
    }

    /**
     * 获得选中的标签
     *
     * @return 选中的标签，未选中返回null
     */
    public TagItem getSelectedTag() {
        // Scans in insertion order and returns only the first item in state 4, even if several are
        // selected.
        for (TagItem item : this.tags) {
            // 4: 选中状态
            if (item.state == 4) {
                return item;
            }
        }

        return null;
    }

    /**
     * 标签类型标题，返回如 "店铺标签"，"服务保障" 等
     *
     * @return 标签类型标题
     */
    public String getTagTypeTitle() {
        return this.tagTypeTitle;
    }

    /**
     * 已添加的标签列表
     *
     * @return 已添加的标签列表
     */
    public List<TagItem> getTags() {
        // Returns the live backing list rather than a copy, so changes through it affect this
        // layout's bookkeeping.
        return this.tags;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A Bundle here is assumed to be the one built by onSaveInstanceState; the parent's state
        // is unwrapped from it before being handed up.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable parcelable = bundle.getParcelable(SAVED_INSTANCE_KEY);
            super.onRestoreInstanceState(parcelable);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(SAVED_INSTANCE_KEY, super.onSaveInstanceState());
        return bundle;
    }

    /**
     * 刷新所有标签的 UI
     */
    public void refresh() {
        int childSize = getChildCount();
        for (int index = 0; index < childSize; index++) {
            View child = this.getChildAt(index);
            // Children without a TagItem tag are skipped, so only views created by createTagView
            // are restyled.
            if (child == null || !(child.getTag() instanceof TagItem)) {
                continue;
            }

            TagItem tag = (TagItem) child.getTag();
            // Each remaining child has its item's current state reapplied.
            TagViewStyler.applyStateToView(this, child, tag.state);
        }
    }

    /**
     * 重设/重置选中状态，重置成非选中状态
     */
    public void reset() {
        TagViewStyler.applyStateToChildren(this, ItemState.NORMAL, ItemState.DISABLED);
    }

    /**
     * 设置标签点击事件监听器
     *
     * @param listener 标签点击事件监听器
     */
    public void setOnTagClickListener(final OnTagClickListener listener) {
        // The dispatcher is attached to every tag view, so replacing its listener also takes
        // effect for tags already added.
        this.clickDispatcher.listener = listener;
    }

    /**
     * 统一设置标签背景
     *
     * @param drawable 标签背景 drawable
     */
    public void setTagBackground(final Drawable drawable) {
        this.tagBackground = drawable;
    }

    /**
     * 设置标签之间的水平间距
     *
     * @param space 间距，单位 dip
     */
    public void setTagMarginHorizontal(float space) {
        this.tagMarginHorizontal = Dimens.DimenUtils.toPixels(space);
        this.setHorizontalSpacing((int) this.tagMarginHorizontal);
    }

    /**
     * 设置标签之间的垂直间距
     *
     * @param space 间距，单位 dip
     */
    public void setTagMarginVertical(float space) {
        this.tagMarginVertical = Dimens.DimenUtils.toPixels(space);
        this.setVerticalSpacing((int) this.tagMarginVertical);
    }

    /**
     * 设置标签内部的水平内边距
     *
     * @param space 内边距，单位 dip
     */
    public void setTagPaddingHorizontal(float space) {
        // Only affects tag views created after this call; existing tags keep their padding.
        this.paddingHorizontal = Dimens.DimenUtils.toPixels(space);
    }

    /**
     * 设置标签内部的垂直内边距
     *
     * @param space 内边距，单位 dip
     */
    public void setTagPaddingVertical(float space) {
        this.paddingVertical = Dimens.DimenUtils.toPixels(space);
    }

    /**
     * 设置标签颜色
     *
     * @param colors 标签颜色 ColorStateList
     */
    public void setTagTextColor(ColorStateList colors) {
        tagTextColor = colors;
    }

    /**
     * 全局统一设置标签文字大小。单个标签可以单独设置
     *
     * @param size 标签文字大小
     */
    public void setTagTextSize(int size) {
        this.tagTextSize = size;
    }

    /**
     * 标签类型标题，如 "店铺标签"，"服务保障".
     *
     * @param title 标签类型标题
     */
    public void setTagTypeTitle(String title) {
        this.tagTypeTitle = title;
    }

    public void updateTagState(View tagView, TagItem tagItem) {
        // 标签 view 已被销毁了
        if (tagView.getParent() != this) {
            return;
        }

        TagViewStyler.applyStateToView(this, tagView, tagItem.state);
    }

    public View addTag(@NonNull TagItem item) {
        // The item is added to the list and to the view hierarchy in the same call. The returned
        // view can later be passed to updateTagState.
        this.tags.add(item);
        View tv = this.createTagView(item);
        this.addView(tv);

        return tv;
    }

    public void addTags(@NonNull final List<TagItem> items) {
        // Tags are appended one by one in list order, each through addTag.
        for (TagItem item : items) {
            this.addTag(item);
        }
    }

}
