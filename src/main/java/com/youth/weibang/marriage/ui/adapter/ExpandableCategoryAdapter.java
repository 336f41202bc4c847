/*
 * Turns a list of profile categories into an expandable list: each category is a group header, and
 * each of its attributes is a child row whose layout and click behaviour depend on the attribute's
 * type. getChildView picks a bind method by type. Each bind method shows one of three sections of
 * the shared child layout (plain key/value, tag container, or city/company tag area) and hides the
 * others, since a recycled row may have shown a different section before. Tag, city and
 * company-tag rows rewrite the attribute value in place when a label is removed, then call
 * notifyDataSetChanged and set AttributePickerHelper.dataChanged. The company switch row and the
 * company tag row share initialValue and restoreValue, and both must be non-empty for the restore
 * label to appear.
 */
package com.youth.weibang.marriage.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.EditMarriageUserAttribute;
import com.example.weibang.swaggerclient.model.EditMarriageUserInfoCategory;
import com.example.weibang.swaggerclient.model.HashTable;
import com.youth.weibang.R;
import com.youth.weibang.marriage.ui.widget.attribute.AttributePickerHelper;
import com.youth.weibang.widget.PersionViewContainer;
import com.youth.weibang.widget.TagLabelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExpandableCategoryAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference as passed in, so edits made by the tag handlers or through getCategories
     * change the same attribute objects the rows are drawn from.
     */
    private List<EditMarriageUserInfoCategory> categories;
    private LayoutInflater inflater;
    private Context context;
    private AttributeActionListener listener;
    /**
     * Set the first time a company switch row is bound with a non-empty value, and not changed
     * after that. While it is empty, the company tag row shows its default text instead of labels.
     */
    private String initialValue = "";
    /**
     * Value written back when the restore label is tapped. It is also compared with the current
     * value to decide whether that label is needed at all.
     */
    private String restoreValue = "";


    /**
     * Cached header views, stored as the header view's plain tag so a recycled header skips the
     * findViewById lookups.
     */
    class GroupViewHolder {

        TextView titleView;
        TextView openView;
        View dividerView;
        View firstDivider;

    }

    /**
     * Cached views of the one child layout shared by every attribute type. Each bind method
     * toggles which of its sections is visible.
     */
    class ChildViewHolder {

        public TextView keyView;
        public TextView valueView;
        public PersionViewContainer tagContainer;
        public LinearLayout cityRootLayout;
        public TextView cityKeyView;
        public View divider;
        public View cityDivider;
        public TextView cityDefaultText;
        public ImageView cityArrow;
        public PersionViewContainer cityTagContainer;

        public LinearLayout stringRootLayout;
    }



    /**
     * Callbacks for taps the adapter does not handle itself; childPosition is the row's index
     * inside its category.
     */
    public interface AttributeActionListener {

        void onAttributeClick(EditMarriageUserAttribute attr, int childPosition);

        void onTagsClick(EditMarriageUserAttribute attr, int childPosition, String[] tags);

        /**
         * The adapter passes 1 for a single-city row and 3 for the multi-city row.
         */
        void onCityClick(EditMarriageUserAttribute attr, int childPosition, int count);

        void onCompanySwitchClick(EditMarriageUserInfoCategory category, EditMarriageUserAttribute attr, int childPosition);

        /**
         * Called from bindCompanySwitchAttribute only when initialValue is still empty, with the
         * first non-empty company value seen.
         */
        void onCompanyValueChanged(String value);
    }

    public ExpandableCategoryAdapter(Context context, List<EditMarriageUserInfoCategory> categories) {
        this.context = context;
        this.categories = categories;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }




    /**
     * Plain index lookup; an out-of-range position throws from the list.
     */
    public EditMarriageUserInfoCategory getCategory(int pos) {
        return categories.get(pos);
    }


    public List<EditMarriageUserInfoCategory> getCategories() {
        return categories;
    }

    public void setListener(AttributeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Triggers a full rebind so the company tag row re-evaluates whether to show its restore
     * label.
     */
    public void setRestoreValue(String restoreValue) {
        this.restoreValue = restoreValue;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups. getChildrenCount and getChild expect a non-null list
        // whose categories have non-null attribute lists.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return categories.get(groupPosition).getAttributes().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getCategory(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getAttributes().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list view does not match
        // rows across data changes by id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.info_edit_layout_group_title, null);
            groupViewHolder.titleView = (TextView) convertView.findViewById(R.id.info_edit_item_title_tv);
            groupViewHolder.openView = (TextView) convertView.findViewById(R.id.info_edit_item_open_tv);
            groupViewHolder.dividerView = convertView.findViewById(R.id.info_edit_item_v);
            groupViewHolder.firstDivider = convertView.findViewById(R.id.edit_group_first_dirvder);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        //分组线条颜色
        GradientDrawable dividerDrawable = (GradientDrawable) groupViewHolder.dividerView.getBackground();
        // The divider's background drawable is recoloured on every bind. The cast expects that
        // background to be a shape drawable.
        dividerDrawable.setColor(context.getResources().getColor(R.color.marriage_main_color));

        //这里打上标记
        convertView.setTag(R.id.expandable_list_view_is_group_view, true);
        // These keyed tags let code holding only a View tell a header from a child and find its
        // group. getChildView writes the same keys with false and adds the child position.
        convertView.setTag(R.id.expandable_list_view_group_pos, groupPosition);

        EditMarriageUserInfoCategory category = getCategory(groupPosition);
        groupViewHolder.titleView.setText(category.getName());
        // The label follows the expanded state passed in by the list view, so it flips each time
        // the group is toggled.
        groupViewHolder.openView.setText(isExpanded ? "收起" : "展开");
        // The top divider is hidden only for the first group.
        groupViewHolder.firstDivider.setVisibility(groupPosition != 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder viewHolder;
        // The attribute type alone selects the bind branch below. A type matching none of the
        // branches leaves the recycled row's previous content and click listener in place.
        final EditMarriageUserAttribute attr = (EditMarriageUserAttribute) getChild(groupPosition, childPosition);
        final EditMarriageUserAttribute.AttrTypeEnum attrType = attr.getAttrType();

        if (null == convertView) {
            convertView = inflater.inflate(R.layout.info_edit_child_item, null);
            viewHolder = new ChildViewHolder();
            viewHolder.keyView = (TextView) convertView.findViewById(R.id.info_edit_key);
            viewHolder.valueView = (TextView) convertView.findViewById(R.id.info_edit_value);
            viewHolder.tagContainer = (PersionViewContainer) convertView.findViewById(R.id.info_edit_item_container);
            viewHolder.cityTagContainer = (PersionViewContainer) convertView.findViewById(R.id.info_city_edit_item_container);
            viewHolder.cityKeyView = (TextView) convertView.findViewById(R.id.city_info_edit_key);
            viewHolder.cityDefaultText = (TextView) convertView.findViewById(R.id.city_info_default_text);
            viewHolder.stringRootLayout = (LinearLayout) convertView.findViewById(R.id.edit_child_string_root_layout);
            viewHolder.cityRootLayout = (LinearLayout) convertView.findViewById(R.id.edit_child_city_root_layout);
            viewHolder.cityArrow = (ImageView) convertView.findViewById(R.id.info_city_edit_item_next_pic);
            viewHolder.divider = convertView.findViewById(R.id.info_edit_line);
            viewHolder.cityDivider = convertView.findViewById(R.id.info_city_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Reset on every bind because bindCompanySwitchAttribute turns the text gray for hidden
        // values, and this view may be reused for another row.
        viewHolder.valueView.setTextColor(context.getResources().getColor(R.color.black));

        // Hides the bottom line on the last attribute of a category; e.g. with 4 attributes, only
        // childPosition 3 has no divider.
        if (childPosition == getChildrenCount(groupPosition) -1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // These four types share the plain key/value display and all forward a row tap to
        // onAttributeClick.
        if (attrType == EditMarriageUserAttribute.AttrTypeEnum.STRING || attrType == EditMarriageUserAttribute.AttrTypeEnum.STANDARDSWITCH || attrType == EditMarriageUserAttribute.AttrTypeEnum.DYNAMICSWITCH || attrType == EditMarriageUserAttribute.AttrTypeEnum.RANGE) {
            bindStringAttribute(viewHolder, attr);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAttributeClick(attr, childPosition);
                    }
                }
            });
        } else if (attrType == EditMarriageUserAttribute.AttrTypeEnum.COMPANYSWITCH) {
            bindCompanySwitchAttribute(viewHolder, getCategory(groupPosition), attr);
            // The row tap goes to onCompanySwitchClick together with the category, looked up again
            // when the tap happens.
            convertView.setOnClickListener(null);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCompanySwitchClick(getCategory(groupPosition), attr, childPosition);
                    }
                }
            });
        } else if (attrType == EditMarriageUserAttribute.AttrTypeEnum.TAG) {
            // Tag rows take taps only on their labels. Clearing the row listener stops one left
            // over from a recycled string row from firing.
            convertView.setOnClickListener(null);
            bindTagAttribute(viewHolder, attr, childPosition);
        } else if (attrType == EditMarriageUserAttribute.AttrTypeEnum.CITY) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single-city rows pass 1 as the count, drawn as a plain key/value line below.
                    listener.onCityClick(attr, childPosition, 1);
                }
            });
            bindStringAttributeWithType(viewHolder, attr, childPosition, attrType);
        } else if (attrType == EditMarriageUserAttribute.AttrTypeEnum.TOCITIES) {
            // Multi-city rows handle their own taps through labels, so the row listener is
            // cleared.
            convertView.setOnClickListener(null);
            bindCityAttribute(viewHolder, attr, childPosition, attrType);
        } else if (attrType == EditMarriageUserAttribute.AttrTypeEnum.COMPANYTAG) {
            convertView.setOnClickListener(null);
            // Company tag rows are removed or restored through their labels, so the row itself
            // takes no taps.
            bindCompanyTagAttribute(viewHolder, attr, childPosition, attrType);
        } else if (attrType == EditMarriageUserAttribute.AttrTypeEnum.OBJECTSWITCH) {
            // Object switch rows show a translated value but report taps the same way as string
            // rows.
            bindSwitchAttribute(viewHolder, attr);
            convertView.setOnClickListener(null);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAttributeClick(attr, childPosition);
                    }
                }
            });
        }
        // Same keys as the header marks, with false so callers can tell this is a child, plus the
        // child's position.
        convertView.setTag(R.id.expandable_list_view_is_group_view, false);
        convertView.setTag(R.id.expandable_list_view_child_pos, childPosition);
        convertView.setTag(R.id.expandable_list_view_group_pos, groupPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows react through their own click listeners rather than the list's child selection.
        return false;
    }


    /**
     * Scans every entry and keeps the last one whose key equals the given key, so with duplicate
     * keys the later value wins. Returns "" when nothing matches. Each entry's key must be
     * non-null, since equals is called on it.
     */
    private String findValueByKey(List<HashTable> rules, String key) {
        String value = "";
        for (int i = 0; i < rules.size(); i++) {
            if (rules.get(i).getKey().equals(key)) {
                value = rules.get(i).getValue();
            }
        }
        return value;
    }


    /**
     * Shows the raw stored value. An empty value sets empty text, which clears text left by a
     * recycled row and lets the hint show.
     */
    private void bindStringAttribute(ChildViewHolder viewHolder, EditMarriageUserAttribute attribute) {
        if (attribute == null) {
            return;
        }
        viewHolder.stringRootLayout.setVisibility(View.VISIBLE);
        viewHolder.tagContainer.setVisibility(View.GONE);
        viewHolder.cityRootLayout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(attribute.getAttrName())) {
            viewHolder.keyView.setText(attribute.getAttrName());
        }

        if (!TextUtils.isEmpty(attribute.getAttrValue())) {
            viewHolder.valueView.setText(attribute.getAttrValue());
        } else {
            viewHolder.valueView.setText("");
        }

        if (!TextUtils.isEmpty(attribute.getAttrDefaultText())) {
            viewHolder.valueView.setHint(attribute.getAttrDefaultText());
        }
    }

    /**
     * Like bindStringAttribute, but the stored value is a key translated through a select list.
     * For example, a stored value k with a select entry k→label shows that label, and an unmatched
     * key shows empty text.
     */
    private void bindSwitchAttribute(ChildViewHolder viewHolder, EditMarriageUserAttribute attribute) {
        if (attribute == null) {
            return;
        }
        viewHolder.stringRootLayout.setVisibility(View.VISIBLE);
        viewHolder.tagContainer.setVisibility(View.GONE);
        viewHolder.cityRootLayout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(attribute.getAttrName())) {
            viewHolder.keyView.setText(attribute.getAttrName());
        }

        if (!TextUtils.isEmpty(attribute.getAttrValue())) {
            // Only the first option's selects are consulted. The rule and its options must be
            // present whenever the value is non-empty.
            List<HashTable> rules = attribute.getAttrObjectSwitchRule().getOptions().get(0).getSelects();
            String value = findValueByKey(rules, attribute.getAttrValue());
            viewHolder.valueView.setText(value);
        } else {
            viewHolder.valueView.setText("");
        }

        if (!TextUtils.isEmpty(attribute.getAttrDefaultText())) {
            viewHolder.valueView.setHint(attribute.getAttrDefaultText());
        }
    }


    private void bindCompanySwitchAttribute(ChildViewHolder viewHolder, EditMarriageUserInfoCategory category, EditMarriageUserAttribute attribute) {
        if (attribute == null) {
            return;
        }
        viewHolder.stringRootLayout.setVisibility(View.VISIBLE);
        viewHolder.tagContainer.setVisibility(View.GONE);
        viewHolder.cityRootLayout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(attribute.getAttrName())) {
            viewHolder.keyView.setText(attribute.getAttrName());
        }

        if (!TextUtils.isEmpty(attribute.getAttrDefaultText())) {
            viewHolder.valueView.setHint(attribute.getAttrDefaultText());
        }

        if (!TextUtils.isEmpty(attribute.getAttrValue())) {
            // The first non-empty value is captured once and reported to the listener. Later
            // binds, even after the value changes, report nothing.
            if (TextUtils.isEmpty(initialValue)) {
                initialValue = attribute.getAttrValue();
                listener.onCompanyValueChanged(attribute.getAttrValue());
            }
            // The stored value is a key looked up in the company switch rule's selects, the same
            // way as in the object switch row.
            viewHolder.valueView.setText(findValueByKey(attribute.getAttrCompanySwitchRule().getSelects(), attribute.getAttrValue()));
            viewHolder.valueView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            viewHolder.valueView.setText("");
        }

        // A hidden attribute overrides the shown value with its hide description in gray, whatever
        // the stored value is.
        if (attribute.getIsHide() == 1) {
            viewHolder.valueView.setText(attribute.getHideDesc());
            viewHolder.valueView.setTextColor(context.getResources().getColor(R.color.dark_gray_text_color));
        }

    }

    /**
     * Used for single-city rows, showing the stored value as plain text next to the attribute
     * name.
     */
    private void bindStringAttributeWithType(ChildViewHolder viewHolder, EditMarriageUserAttribute attribute, int childPosition, EditMarriageUserAttribute.AttrTypeEnum type) {
        viewHolder.stringRootLayout.setVisibility(View.VISIBLE);
        viewHolder.tagContainer.setVisibility(View.GONE);
        viewHolder.cityRootLayout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(attribute.getAttrName())) {
            viewHolder.keyView.setText(attribute.getAttrName());
        }

        if (!TextUtils.isEmpty(attribute.getAttrValue())) {
            viewHolder.valueView.setText(attribute.getAttrValue());
        } else {
            viewHolder.valueView.setText("");
        }

        if (!TextUtils.isEmpty(attribute.getAttrDefaultText())) {
            viewHolder.valueView.setHint(attribute.getAttrDefaultText());
        }
    }

    /**
     * 绑定标签控件
     */
    private void bindTagAttribute(final ChildViewHolder viewHolder, final EditMarriageUserAttribute attribute, final int childPosition) {
        // Shows the tag container and its arrow and hides the other sections. The container is
        // emptied first because a recycled row may still hold labels from another attribute.
        viewHolder.stringRootLayout.setVisibility(View.GONE);
        viewHolder.tagContainer.setVisibility(View.VISIBLE);
        viewHolder.cityArrow.setVisibility(View.VISIBLE);
        viewHolder.cityRootLayout.setVisibility(View.GONE);
        viewHolder.tagContainer.removeAllViews();
        // Lets the container wrap labels onto at most 10 lines.
        viewHolder.tagContainer.setMAXLINES(10);

        TagLabelView gLabelView = null;

        // Non-empty comma-separated pieces, or null when the value is empty, which leads to the
        // else branch with only the add label. The listeners below capture this array.
        final String[] tags = splitByComma(attribute.getAttrValue());


        if (tags != null && tags.length > 0) {
            final View[] childs = new View[tags.length];
            viewHolder.tagContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < tags.length; i++) {

                if (TextUtils.isEmpty(tags[i])) {
                    continue;
                }

                // Passes i % 9, cycling from 0 to 8; e.g. the tag at index 10 passes 1.
                final TagLabelView labelView = TagLabelView.createMarriageLabel(context, false, tags[i], i % 9, true);
                final int tagIndex = i;
                labelView.setMarriageLabelDelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // removeAtAndJoinComma shifts this shared tags array in place before
                        // joining. The rebind that follows splits the new value afresh.
                        attribute.setAttrValue(removeAtAndJoinComma(tagIndex, tags));
                        notifyDataSetChanged();
                        // Marks the data as changed through the static flag on
                        // AttributePickerHelper.
                        AttributePickerHelper.dataChanged = true;

                    }
                });

                childs[i] = labelView;
                viewHolder.tagContainer.addView(labelView);

            }

            gLabelView = TagLabelView.createAddLabel(context);
            gLabelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the current tags to the listener so the picker can start from them.
                    listener.onTagsClick(attribute, childPosition, tags);

                }
            });

        } else {
            gLabelView = TagLabelView.createAddLabel(context);
            gLabelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tags is null here because the stored value was empty.
                    listener.onTagsClick(attribute, childPosition, tags);
                }
            });
        }

        // The add label is always appended last, after any tag labels.
        viewHolder.tagContainer.addView(gLabelView);
    }

    /**
     * 绑定城市
     */
    private void bindCityAttribute(final ChildViewHolder viewHolder, final EditMarriageUserAttribute attribute, final int childPosition, final EditMarriageUserAttribute.AttrTypeEnum type) {

        // City rows use the city section with its default text hidden and its divider shown. The
        // container is limited to three lines.
        viewHolder.stringRootLayout.setVisibility(View.GONE);
        viewHolder.tagContainer.setVisibility(View.GONE);
        viewHolder.cityDefaultText.setVisibility(View.GONE);
        viewHolder.cityRootLayout.setVisibility(View.VISIBLE);
        viewHolder.cityDivider.setVisibility(View.VISIBLE);

        viewHolder.cityKeyView.setText(attribute.getAttrName());
        viewHolder.cityTagContainer.removeAllViews();
        viewHolder.cityTagContainer.setMAXLINES(3);

        TagLabelView gLabelView = null;

        // Cities are stored separated by semicolons; e.g. "A;B" gives two labels.
        final String[] tags = splitBySemicolon(attribute.getAttrValue());

        if (tags != null && tags.length > 0) {
            final View[] childs = new View[tags.length];
            viewHolder.cityTagContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < tags.length; i++) {
                if (TextUtils.isEmpty(tags[i])) {
                    continue;
                }

                final TagLabelView labelView = TagLabelView.createMarriageLabelDefault(context, tags[i]);
                final int tagIndex = i;
                labelView.setMarriageLabelDelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attribute.setAttrValue(removeAtAndJoinSemicolon(tagIndex, tags));
                        notifyDataSetChanged();
                        AttributePickerHelper.dataChanged = true;
                    }
                });

                childs[i] = labelView;
                viewHolder.cityTagContainer.addView(labelView);
            }

            // With three or more cities no add label is appended; e.g. "A;B;C" shows three labels
            // and no add button.
            if (tags.length >= 3) {
                return;
            }
            gLabelView = TagLabelView.createAddLabel(context);
            gLabelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes 3, matching the cap above, where single-city rows pass 1.
                    listener.onCityClick(attribute, childPosition, 3);

                }
            });

        } else {
            gLabelView = TagLabelView.createAddLabel(context);
            gLabelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   listener.onCityClick(attribute, childPosition, 3);
                }
            });
        }
        viewHolder.cityTagContainer.addView(gLabelView);
    }

    /**
     * Company tag rows reuse the city section with up to 10 lines and no divider. A label is
     * removed by tapping it as a whole, not through a delete control.
     */
    private void bindCompanyTagAttribute(final ChildViewHolder viewHolder, final EditMarriageUserAttribute attribute, final int childPosition, final EditMarriageUserAttribute.AttrTypeEnum type) {

        viewHolder.stringRootLayout.setVisibility(View.GONE);
        viewHolder.tagContainer.setVisibility(View.GONE);
        viewHolder.cityRootLayout.setVisibility(View.VISIBLE);
        viewHolder.cityKeyView.setText(attribute.getAttrName());
        viewHolder.cityTagContainer.removeAllViews();
        viewHolder.cityTagContainer.setMAXLINES(10);
        viewHolder.cityDivider.setVisibility(View.GONE);

        final String[] tags = splitByComma(attribute.getAttrValue());

        if (tags != null && tags.length > 0) {
            viewHolder.cityTagContainer.setVisibility(View.VISIBLE);

            viewHolder.cityDefaultText.setVisibility(View.GONE);
            for (int i = 0; i < tags.length; i++) {

                if (TextUtils.isEmpty(tags[i])) {
                    continue;
                }

                final TagLabelView labelView = TagLabelView.createMarriageLabelDefault(context, tags[i]);
                final int tagIndex = i;
                labelView.setOnClickListener(new View.OnClickListener() {
                    // Removal drops only the tag at this position and joins the remaining tags
                    // with commas, so other tags that contain this tag's text are kept whole.
                    @Override
                    public void onClick(View v) {
                        String tagValue = tags[tagIndex];
                        String attrValue = attribute.getAttrValue();
                        // Works on a clone, so the tags array shared by the other labels' handlers
                        // stays intact until the rebind.
                        attrValue = removeAtAndJoinComma(tagIndex, tags.clone());
                        attribute.setAttrValue(attrValue);
                        notifyDataSetChanged();
                        AttributePickerHelper.dataChanged = true;
                    }
                });

                // Gives company labels their own background after the default label is created.
                labelView.setBackCricleColor(R.drawable.tag_marriage_company_shape);
                viewHolder.cityTagContainer.addView(labelView);
            }

        }

        // Unless both a restore value and a captured company value exist, the row shows only its
        // default hint, or "暂无组织标签" when there is none, and hides the labels just added.
        if (TextUtils.isEmpty(restoreValue) || TextUtils.isEmpty(initialValue)) {
            viewHolder.cityDefaultText.setHint(TextUtils.isEmpty(attribute.getAttrDefaultText()) ? "暂无组织标签" : attribute.getAttrDefaultText());
            viewHolder.cityTagContainer.setVisibility(View.GONE);
            viewHolder.cityDefaultText.setVisibility(View.VISIBLE);
            return;
        }

        // When the current value already equals the restore value there is nothing to restore, so
        // no restore label is added.
        if (TextUtils.equals(attribute.getAttrValue(), restoreValue)) {
            return;
        }

        // This extra label resets the whole value to restoreValue and rebinds.
        TagLabelView tagLabelView = TagLabelView.createSmallLabel(context, "恢复全部");
        tagLabelView.setBackCricleColor(R.drawable.tag_marriage_shpae);
        tagLabelView.setTextColor(R.color.marriage_main_color);
        tagLabelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attribute.setAttrValue(restoreValue);
                notifyDataSetChanged();
                AttributePickerHelper.dataChanged = true;
            }
        });
        viewHolder.cityTagContainer.addView(tagLabelView);
    }

    /**
     *
     * @param value  字符拼接用 ，英文逗号 (tag类型)
     */
    public static String[] splitByComma(String value) {
        // Empty or null input returns null rather than an empty array, so callers test for null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // split already drops trailing empty pieces; the loop also removes inner ones, e.g.
        // "a,,b," gives ["a","b"].
        List strings = Arrays.asList(value.split(","));
        List strings2 = new ArrayList();
        for (int i = 0; i < strings.size(); i++) {
            //去除空字符或 ""
            if (strings.get(i) == null || strings.get(i).equals("")) {continue;}
            strings2.add(strings.get(i));
        }
        return (String[])strings2.toArray(new String[strings2.size()]);

    }

    /**
     *
     * @param value  字符拼接用 ；英文分号 （城市类别）
     */
    public static String[] splitBySemicolon(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // Same filtering as splitByComma with ";" as separator; e.g. "x;;y" gives ["x","y"].
        List strings = Arrays.asList(value.split(";"));
        List strings2 = new ArrayList();
        for (int i = 0; i < strings.size(); i++) {
            //去除空字符或 ""
           if (strings.get(i) == null || strings.get(i).equals("")) {continue;}
            strings2.add(strings.get(i));
        }
        return (String[])strings2.toArray(new String[strings2.size()]);
    }

    //删除 index 处的元素, 其余用逗号拼接
    private String removeAtAndJoinComma(int index, String[] strs) {
        // Shifts every element after index one place left, overwriting the array passed in. The
        // last slot keeps its old value and is left out of the join. Example: ["a","b","c"] with
        // index 1 becomes ["a","c","c"] and returns "a,c".
        for (int i = index; i < strs.length; i++) {
            if (i != (strs.length -1)) {
                strs[i] = strs[i + 1];
            } else {
                strs[i] = strs[i];
            }
        }
        String str = "";
        // Joins only the first length−1 entries, so a one-element array returns "".
        for (int i = 0; i < strs.length -1; i++) {
            str = (i == 0) ? str + strs[i] : str + "," + strs[i];
        }
        return str;
    }

    //删除 index 处的元素, 其余用分号拼接
    private String removeAtAndJoinSemicolon(int index, String[] strs) {
        // Same shifting as removeAtAndJoinComma, joined with ";"; e.g. ["x","y"] with index 0
        // becomes ["y","y"] and returns "y".
        for (int i = index; i < strs.length; i++) {
            if (i != (strs.length -1)) {
                strs[i] = strs[i + 1];
            } else {
                strs[i] = strs[i];
            }
        }
        String str = "";
        for (int i = 0; i < strs.length -1; i++) {
            str = (i == 0) ? str + strs[i] : str + ";" + strs[i];
        }
        return str;
    }
}
