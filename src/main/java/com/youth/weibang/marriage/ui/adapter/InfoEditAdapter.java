/*
 * Shows a list of editable profile attributes and picks one of three row layouts by attribute
 * type: a key/value text row for STRING, STANDARDSWITCH, DYNAMICSWITCH and RANGE, a tag row for
 * TAG, and a titled place row for CITY and TOCITIES. Tag values are kept as one comma-separated
 * string and place values as a semicolon-separated one, which splitByComma and splitBySemicolon
 * turn into labels. Taps go to an AttributeActionListener, while deleting a label edits the
 * attribute's value in place and calls setAttribute, which replaces the list entry and redraws.
 */
package com.youth.weibang.marriage.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.EditMarriageUserAttribute;
import com.youth.weibang.R;
import com.youth.weibang.widget.PersionViewContainer;
import com.youth.weibang.widget.TagLabelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 详细信息的Adapter
 */
public class InfoEditAdapter extends BaseAdapter {

    /**
     * Backing list; getCount treats null as empty, while setAttribute and getAttribute read it
     * directly.
     */
    private List<EditMarriageUserAttribute> attributes;
    private int count;
    private Context context;
    private AttributeActionListener listener;

    /**
     * onItemClick comes from text rows, onAddTag from a tag row's add label and onAddValue from a
     * place row's add label; each gets the attribute and its list position.
     */
    public interface AttributeActionListener {
        void onItemClick(EditMarriageUserAttribute attr, int position);
        void onAddTag(EditMarriageUserAttribute attr, int position);
        void onAddValue(EditMarriageUserAttribute attr, int position);
    }

    /**
     * Replaces the entry and redraws; the delete handlers call it after changing the value, so the
     * row is rebuilt from the new string.
     */
    public void setAttribute(int position, EditMarriageUserAttribute attribute) {

        this.attributes.set(position, attribute);
        notifyDataSetChanged();
    }

    public EditMarriageUserAttribute getAttribute(int position) {
        return attributes.get(position);
    }

    @Override
    public int getCount() {
        if (attributes != null) {
            return attributes.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getAttribute(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The attribute type alone chooses the layout and holder class used below.
        final EditMarriageUserAttribute finalAttr = attributes.get(position);
        EditMarriageUserAttribute.AttrTypeEnum finalAttrType = finalAttr.getAttrType();

        if (finalAttrType == EditMarriageUserAttribute.AttrTypeEnum.STRING
                || finalAttrType == EditMarriageUserAttribute.AttrTypeEnum.STANDARDSWITCH
                || finalAttrType == EditMarriageUserAttribute.AttrTypeEnum.DYNAMICSWITCH
                || finalAttrType == EditMarriageUserAttribute.AttrTypeEnum.RANGE) {
            final StringViewHolder stringViewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.info_string_edit_item, null);

                stringViewHolder = new StringViewHolder();
                convertView.setTag(stringViewHolder);

                stringViewHolder.keyView = (TextView) convertView.findViewById(R.id.info_edit_key);
                stringViewHolder.valueView = (TextView) convertView.findViewById(R.id.info_edit_value);
            } else {
                stringViewHolder = (StringViewHolder) convertView.getTag();
            }

            // Set on every bind so the click reports the attribute and position of the row's
            // current data, not the data it was created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(finalAttr, position);
                    }
                }
            });

            bindStringView(stringViewHolder, finalAttr);

        } else if (finalAttrType == EditMarriageUserAttribute.AttrTypeEnum.TAG) {
            final TagViewHolder tagViewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.info_tag_edit_item, null);

                tagViewHolder = new TagViewHolder();
                convertView.setTag(tagViewHolder);

                tagViewHolder.tagContainer = (PersionViewContainer) convertView.findViewById(R.id.info_edit_item_container);
            } else {
                tagViewHolder = (TagViewHolder) convertView.getTag();
            }

            bindTagView(tagViewHolder, finalAttr, position);
        } else if (finalAttrType == EditMarriageUserAttribute.AttrTypeEnum.CITY
                || finalAttrType == EditMarriageUserAttribute.AttrTypeEnum.TOCITIES) {
            final CityViewHolder cityViewHolder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.info_city_edit_item, null);

                cityViewHolder = new CityViewHolder();
                convertView.setTag(cityViewHolder);

                cityViewHolder.valueContainer = (PersionViewContainer) convertView.findViewById(R.id.info_city_edit_item_container);
                cityViewHolder.titleView = (TextView) convertView.findViewById(R.id.info_edit_key);
            } else {
                cityViewHolder = (CityViewHolder) convertView.getTag();
            }

            bindCityView(cityViewHolder, finalAttr, position, finalAttrType);
        }

        return convertView;
    }

    /**
     * Holder for text rows, stored as the row's tag.
     */
    class StringViewHolder {
        public TextView keyView;
        public TextView valueView;
    }

    /**
     * Holder for tag rows, stored as the row's tag.
     */
    class TagViewHolder {
        public PersionViewContainer tagContainer;
    }

    /**
     * Holder for place rows, stored as the row's tag.
     */
    class CityViewHolder {
        public TextView titleView;
        public PersionViewContainer valueContainer;
    }

    /**
     * 绑定字符串类型
     * @param holder : ViewHolder
     * @param attr : 数据
     */
    private void bindStringView(StringViewHolder holder, final EditMarriageUserAttribute attr) {

        if (attr == null) {return;}

        // An empty name leaves whatever key text the view already showed.
        if (!TextUtils.isEmpty(attr.getAttrName())) {
            holder.keyView.setText(attr.getAttrName());
        }

        // The value is reset on each bind, to an empty string when missing, so the hint shows in
        // its place.
        holder.valueView.setText(!TextUtils.isEmpty(attr.getAttrValue()) ? attr.getAttrValue() : "");

        if (!TextUtils.isEmpty(attr.getAttrDefaultText())) {
            holder.valueView.setHint(attr.getAttrDefaultText());
        }
    }

    /**
     * 绑定标签类型
     * @param holder : ViewHolder
     * @param attr : 数据
     * @param position : 数据位置
     */
    private void bindTagView(TagViewHolder holder, final EditMarriageUserAttribute attr, final int position) {

        // Old labels are removed before rebuilding, since the container may come from a recycled
        // row.
        holder.tagContainer.removeAllViews();
        holder.tagContainer.setMAXLINES(10);

        final String[] values = splitByComma(attr.getAttrValue());
        View rtnView;

        // With no usable tags only the add label is shown: "" gives null and ",," gives an empty
        // array, and both land here.
        if (values == null || values.length <= 0) {
            rtnView = TagLabelView.createAddLabel(context);
            rtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddTag(attr, position);
                }
            });

            holder.tagContainer.addView(rtnView);
            return;
        }

        View[] views = new View[values.length];

        holder.tagContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < values.length; i++) {
            if (TextUtils.isEmpty(values[i])) {
                continue;
            }
            // The index passed to each label wraps every nine tags: i = 9 gives 0, i = 10 gives 1.
            final int lastIdx = i % 9;
            rtnView = TagLabelView.createMarriageLabel(context, false, values[i], lastIdx,true);

            TagLabelView tv = (TagLabelView)rtnView;

            // Copy of i that the click handler can capture to find its tag in values.
            final int textIndex = i;
            tv.setMarriageLabelDelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = values[textIndex];
                    String attrValue = attr.getAttrValue();
                    // Deleting "b" from "a,b,c" leaves "a,,c"; the empty part is dropped on the
                    // next split, so the rebuilt row shows a and c. String.replace removes every
                    // occurrence of the text.
                    attrValue = attrValue.replace(value, "");
                    attr.setAttrValue(attrValue);
                    setAttribute(position, attr);
                }
            });

            views[i] = rtnView;
            holder.tagContainer.addView(rtnView);
        }

        // An add label is always appended after the tags.
        rtnView = TagLabelView.createAddLabel(context);
        rtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddTag(attr, position);
            }
        });

        holder.tagContainer.addView(rtnView);
    }

    /**
     * 绑定地点类型
     * @param holder : ViewHolder
     * @param attr : 数据
     * @param position : 数据位置
     * @param attrType : 数据类型
     */
    private void bindCityView(CityViewHolder holder, final EditMarriageUserAttribute attr, final int position, EditMarriageUserAttribute.AttrTypeEnum attrType) {
        View rtnView;

        // TOCITIES allows up to three places and CITY one; the same number caps the container's
        // lines and decides whether the add label appears.
        final int shouldDisplayCount = attrType == EditMarriageUserAttribute.AttrTypeEnum.TOCITIES ? 3 : 1;
        holder.titleView.setText(attr.getAttrName());
        holder.valueContainer.removeAllViews();
        holder.valueContainer.setMAXLINES(shouldDisplayCount);

        // Places are separated by semicolons, so "A;B" gives two labels.
        final String[] values = splitBySemicolon(attr.getAttrValue());
        if (values == null || values.length <= 0) {
            rtnView = TagLabelView.createAddLabel(context);
            rtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddValue(attr, position);
                }
            });

            holder.valueContainer.addView(rtnView);
            return;
        }

        View[] views = new View[values.length];

        holder.valueContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < values.length; i++) {
            if (TextUtils.isEmpty(values[i])) {
                continue;
            }
            rtnView = TagLabelView.createMarriageLabelDefault(context, values[i]);

            TagLabelView tv = (TagLabelView)rtnView;

            final int textIndex = i;
            tv.setMarriageLabelDelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = values[textIndex];
                    String attrValue = attr.getAttrValue();
                    // Same in-place edit as for tags: deleting "A" from "A;B" leaves ";B", which
                    // splits to just B.
                    attrValue = attrValue.replace(value, "");
                    attr.setAttrValue(attrValue);
                    setAttribute(position, attr);
                }
            });

            views[i] = rtnView;
            holder.valueContainer.addView(rtnView);
        }

        // The add label appears only while fewer places than the limit are set: TOCITIES with
        // "A;B" has 2 < 3 and gets it, CITY with "A" has 1 >= 1 and does not.
        if (values.length >= shouldDisplayCount){
            return;
        }
        rtnView = TagLabelView.createAddLabel(context);
        rtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddValue(attr, position);
            }
        });

        holder.valueContainer.addView(rtnView);
    }

    /**
     * 按逗号分割 用于分割tag
     * @param sourceStr : 数据
     * @return : 数据集合
     */
    public static String[] splitByComma(String sourceStr){

        // Null or empty input gives null, while input made only of separators gives an empty
        // array; callers treat both as no tags.
        if (TextUtils.isEmpty(sourceStr)) {
            return null;
        }
        // String.split already drops trailing empty parts, and the loop drops the remaining ones,
        // so "a,,b," becomes [a, b].
        String[] splitArray = sourceStr.split(",");
        List<String> stringList = Arrays.asList(splitArray);
        List<String> stringLists = new ArrayList<>();
        for (int i = 0; i <stringList.size() ; i++) {
            if (stringList.get(i) != null && !stringList.get(i).equals("")){
                stringLists.add(stringList.get(i));
            }
        }
        return stringLists.toArray(new String[stringLists.size()]);
    }

    /**
     * 按分号分割 用于分割地名
     * @param sourceStr : 数据
     * @return : 数据集合
     */
    public static String[] splitBySemicolon(String sourceStr) {
        // Same rules as splitByComma with ';' as separator: "A;;B" gives [A, B].
        if (TextUtils.isEmpty(sourceStr)) {
            return null;
        }
        String[] splitArray = sourceStr.split(";");
        List<String> stringList = Arrays.asList(splitArray);
        List<String> stringLists = new ArrayList<>();
        for (int i = 0; i < stringList.size(); i++) {
            if (stringList.get(i) != null && !stringList.get(i).equals("")) {
                stringLists.add(stringList.get(i));
            }
        }

        return stringLists.toArray(new String[stringLists.size()]);
    }

}
