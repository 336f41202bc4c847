/*
 * Builds a title and a TagFlowLayout group for each SKU dimension of a SkuTable, marks each tag as
 * in or out of stock, and reports the current choice to a ResultCallback. setSkuData must run
 * before tag clicks, reset or selectValues, since they all use skuManager. A tag click goes to
 * onItemClicked, which updates tag states and then calls notifySelection. That sends the matched
 * SkuItem, the titles of groups with nothing selected and the selected value texts.
 * requireSelectedSku checks that every group has a selection.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

final class SkuSelectorView extends LinearLayout implements OnTagClickListener {

    private static final int SPACING_DP = 4;
    private static final int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;

    private Drawable tagBackground;
    private List<TagFlowLayout> tagGroups;
    private ResultCallback selectionListener;
    private SkuTable skuManager;
    private SkuItem selectedSku;

    /**
     * Static, so it is shared by all instances and set again by each constructor.
     */
    private static int tagMargin;

    public SkuSelectorView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setupLayout(context);
        setupListeners(context);
        setupSubviews(context);
        setupExtras(context);
    }

    @Nullable
    private List<TagItem> toTagItems(List<SkuAttribute> attributes) {
        // Returns null for a dimension with no values, so setSkuData skips it and adds no title.
        if (attributes == null || attributes.isEmpty()) {
            return null;
        }
        List<TagItem> tagItems = new LinkedList<>();
        for (SkuAttribute attr : attributes) {
            TagItem item = new TagItem();
            item.type = attr.vDesc;
            // The id "kid:vid" is what the SkuTable lookups and the selected-id lists compare
            // against.
            item.itemId = attr.getID();
            item.data = attr;
            tagItems.add(item);
        }
        return tagItems;
    }

    private void setupLayout(Context context) {
        setOrientation(VERTICAL);
        tagGroups = new ArrayList<>(5);
        tagBackground = Dimens.DrawableFactory.createToggleButton(false);
        tagMargin = Dimens.DimenUtils.toPixels(SPACING_DP);
    }

    private void setupListeners(Context context) {
    }

    private void notifySelection(@Nullable List<String> skuIDs) {
        if (selectionListener == null) {
            return;
        }
        // skuIDs is null when nothing is selected. The result is also kept in selectedSku for
        // requireSelectedSku.
        SkuItem sku = skuManager.findByValues(skuIDs);
        List<String> titles = getUnselectedTitles();
        List<SkuAttribute> attributes = getSelectedSkus();
        String[] unselectedTitles = new String[titles.size()];
        int i = 0;
        for (String t : titles) {
            unselectedTitles[i++] = t;
        }
        // Joins the selected value texts in group order with single spaces, e.g. "Red L".
        String combinedSelected = "";
        i = 0;
        for (SkuAttribute a : attributes) {
            if (i++ > 0) {
                combinedSelected += " ";
            }
            combinedSelected += a.vDesc;
        }
        selectedSku = sku;
        selectionListener.onResult(sku, unselectedTitles, combinedSelected);
    }

    /**
     * For each unselected tag, checks whether choosing it would give an in-stock SKU. The test
     * uses the current ids without the group's committed choice, plus the tag's own id. Example:
     * selected ["1:10","2:20"], tag "2:21" in a group whose committed tag is "2:20", gives
     * ["1:10","2:21"].
     */
    private void updateEnabledTags(View selectedTagView, @NonNull List<String> selectedIds) {
        for (TagFlowLayout group : tagGroups) {
            TagItem commitedSelectedTag = group.getSelectedTag();
            int n = group.getChildCount();
            for (int i = 0; i < n; i++) {
                View tagView = group.getChildAt(i);
                TagItem o = null;
                if (tagView.getTag() instanceof TagItem) {
                    o = (TagItem) tagView.getTag();
                }
                // Selected tags, the tag just clicked and children without a TagItem keep their
                // current state.
                if (tagView.isSelected() || tagView == selectedTagView || null == o) {
                    continue;
                }
                List<String> skuIds = new ArrayList<>(n);
                if (commitedSelectedTag != null) {
                    for (String id : selectedIds) {
                        if (!TextUtils.equals(id, commitedSelectedTag.itemId)) {
                            skuIds.add(id);
                        }
                    }
                } else {
                    for (String id : selectedIds) {
                        skuIds.add(id);
                    }
                }
                skuIds.add(o.itemId);
                SkuItem sku = skuManager.findByValues(skuIds);
                // State 1 when a matching SKU has quantity above zero, otherwise 8.
                o.state = sku != null && sku.quantity > 0 ? 1 : 8;
                group.updateTagState(tagView, o);
            }
        }
    }

    private void setupExtras(Context context) {
    }

    private void refreshTagStates(boolean recurse) {
        // Each tag's state uses its own id alone. When recurse is set, it collects in-stock tags
        // that are the only child of their group.
        List<View> clickables = recurse ? new LinkedList<View>() : null;
        for (TagFlowLayout group : tagGroups) {
            int n = group.getChildCount();
            for (int i = 0; i < n; i++) {
                View tagView = group.getChildAt(i);
                if (tagView != null && tagView.getTag() instanceof TagItem) {
                    TagItem o = (TagItem) tagView.getTag();
                    SkuItem sku = skuManager.findByKey(o.itemId);
                    boolean enabled = sku != null && sku.quantity > 0;
                    o.state = enabled ? 1 : 8;
                    if (enabled && n == 1 && recurse) {
                        clickables.add(tagView);
                    }
                }
            }
            // Every group is redrawn after its tag states have been set.
            group.refresh();
        }
        // auto-select tags that are the only option in their group
        if (null != clickables && clickables.size() > 0) {
            for (View v : clickables) {
                // Simulated clicks run only after every group has been refreshed; clickables stays
                // null when recurse is false.
                v.performClick();
            }
        }
    }

    @NonNull
    private List<SkuAttribute> getSelectedSkus() {
        List<SkuAttribute> selectedAttributes = new ArrayList<>();
        for (TagFlowLayout group : tagGroups) {
            TagItem selectedTag = group.getSelectedTag();
            if (selectedTag != null && selectedTag.data instanceof SkuAttribute) {
                selectedAttributes.add((SkuAttribute) selectedTag.data);
            }
        }
        return selectedAttributes;
    }

    @NonNull
    private List<String> getUnselectedTitles() {
        List<String> unselectedTitles = new ArrayList<>();
        for (TagFlowLayout group : tagGroups) {
            if (group.getSelectedTag() == null) {
                unselectedTitles.add(group.getTagTypeTitle());
            }
        }
        return unselectedTitles;
    }

    private void setupSubviews(Context context) {
    }

    private TextView createTitleView(Context context) {
        TextView tv = new TextView(context);
        tv.setSingleLine();
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(0xFF333333);
        return tv;
    }

    public void reset() {
        // Does nothing before setSkuData has built any groups.
        if (null != tagGroups && tagGroups.size() > 0) {
            refreshTagStates(true);
        }
    }

    public void setTagBackground(Drawable tagBackground) {
        // Applies only to groups built by later setSkuData calls.
        this.tagBackground = tagBackground;
    }

    public void selectValues(@NonNull List<String> skuIDs) {
        // Updates which tags are enabled for the given ids, without changing the selection or
        // notifying the listener.
        updateEnabledTags(null, skuIDs);
    }

    @Override
    public void onItemClicked(View selectedTagView, TagItem tagItem, int position) {
        List<SkuAttribute> skuAttributes = getSelectedSkus();
        int size = skuAttributes.size();
        List<String> skuIDs = null;
        // With at least one selection, tags are checked against combined ids; with none, the check
        // falls back to each tag's own stock, and a null id list is passed to notifySelection.
        if (size > 0) {
            skuIDs = new ArrayList<>(size);
            for (SkuAttribute a : skuAttributes) {
                skuIDs.add(a.getID());
            }
            updateEnabledTags(selectedTagView, skuIDs);
        } else {
            refreshTagStates(false);
        }
        notifySelection(skuIDs);
    }

    public void setSelectionListener(ResultCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setSkuData(SkuTable skuData) {
        // A null table is ignored and the current views stay.
        if (null == skuData) {
            return;
        }
        this.skuManager = skuData;
        removeAllViews();
        this.tagGroups.clear();
        Context context = getContext();
        List<SkuDimension> dims = this.skuManager.getDimensions();
        // One LayoutParams object is shared by every title and group, with all four margins set to
        // tagMargin.
        ViewGroup.LayoutParams lp = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        ((LayoutParams) lp).rightMargin =
                ((LayoutParams) lp).leftMargin =
                        ((LayoutParams) lp).topMargin =
                                ((LayoutParams) lp).bottomMargin = tagMargin;
        for (SkuDimension dim : dims) {
            List<TagItem> tagItems = toTagItems(dim.values);
            if (tagItems == null) {
                continue;
            }
            TextView currentTitle = createTitleView(context);
            currentTitle.setText(dim.kDesc);
            addView(currentTitle, lp);
            // create group
            TagFlowLayout group = new TagFlowLayout(context);
            group.setTagTypeTitle(dim.kDesc);
            group.setOnTagClickListener(this);
            group.setTagTextColor(Dimens.DrawableFactory.createTextColorStates());
            group.setTagBackground(this.tagBackground);
            group.addTags(tagItems);
            tagGroups.add(group);
            addView(group, lp);
        }
        // Sets the first stock states and auto-clicks any tag that is the only option in its
        // group.
        refreshTagStates(true);
    }

    @Nullable
    public SkuItem requireSelectedSku() {
        // Throws IllegalStateException when any group has no selection, with the prompt string
        // followed by each missing title, e.g. "prompt Color Size". Otherwise it returns the
        // SkuItem from the last notification, which can be null if no SKU matched.
        List<String> unselectedTitles = getUnselectedTitles();
        if (unselectedTitles.size() > 0) {
            String text = HybridContextWrapper.getStringByName(getContext(), "yzsdk_sku_please_select");
            for (String t : unselectedTitles) {
                text += " " + t;
            }
            throw new IllegalStateException(text);
        }
        return selectedSku;
    }
}
