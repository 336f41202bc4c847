/*
 * Binds a list of label relations to rows that show each user's avatar, nickname, praise count,
 * distance and a single-line group of label chips. The constructor takes the data, the names of
 * the labels the viewer picked, and the ListView used as the inflate parent. getView reads these
 * on every bind and rebuilds the chip group from scratch, because rows are recycled through a
 * ViewHolder kept in the view tag. Labels whose names are in the picked list are moved to the
 * front of the group. Clicking a row opens the user's detail page, with an entry type and a group
 * title chosen from the relation's label type.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.widget.LabelView;
import com.youth.weibang.widget.LableViewGroup;

import java.util.List;

public class InterestPointAdapter extends BaseAdapter {
    private Activity activity;
    private List<LabelRelationDef> labelRelations;
    private LayoutInflater inflater;
    private ListView listView;
    /**
     * Names of the labels the viewer picked. It may be null, in which case no label is moved
     * forward.
     */
    private List<String> selectedLabels;
    /**
     * When true, nicknames are rendered as HTML, with a small green tag after them.
     */
    private boolean volunteerMode = false;

    /**
     * 构造方法
     *
     * @param activity        上下文
     * @param labels          要展现的兴趣列表
     * @param selectedNames   选中标签的名字
     * @param listView        列表项inflate时的父视图
     * @param isVolunteerMode 志愿者模块标志，为true会添加志愿者在名字后面
     */
    public InterestPointAdapter(Activity activity, List<LabelRelationDef> labels, List<String> selectedNames, ListView listView, boolean isVolunteerMode) {
        this.activity = activity;
        this.labelRelations = labels;
        inflater = activity.getLayoutInflater();
        this.selectedLabels = selectedNames;
        this.listView = listView;
        this.volunteerMode = isVolunteerMode;
    }

    /**
     * Builds an HTML snippet for Html.fromHtml: the nickname in black, then a space entity, then
     * the type text in a small green font.
     */
    private String buildNameHtml(String nickname, String type) {
        StringBuilder builder = new StringBuilder();
        builder.append("<font color=\"#000000\">").append(nickname).append("</font>").append("&nbsp")
                .append("<font color=\"#00cc66\"><small>").append(type).append("</small></font>");
        return builder.toString();
    }

    @Override
    public int getCount() {
        return labelRelations == null ? 0 : labelRelations.size();
    }

    @Override
    public Object getItem(int position) {
        return labelRelations == null ? null : labelRelations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates against the ListView without attaching, so the layout's own params are kept
            // while the ListView adds the row itself.
            convertView = inflater.inflate(R.layout.list_item_with_lable, listView, false);
            holder.avatar = (ImageView) convertView.findViewById(R.id.list_item_with_lable_avatar);
            holder.distanceText = (TextView) convertView.findViewById(R.id.list_item_with_lable_distance);
            holder.praiseText = (TextView) convertView.findViewById(R.id.list_item_with_lable_good_tv);
            holder.nameText = (TextView) convertView.findViewById(R.id.list_item_with_lable_name);
            holder.volunteerText = (TextView) convertView.findViewById(R.id.list_item_with_lable_vonunteer);
            holder.labelGroup = (LableViewGroup) convertView.findViewById(R.id.list_item_with_lable_lable_group);
            holder.volunteerLabel = (TextView) convertView.findViewById(R.id.list_item_with_lable_volunteer);
            // The holder is stored in the tag, so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LabelRelationDef labelRelationDef = labelRelations.get(position);

        if (null != labelRelationDef) {
            holder.praiseText.setText("" + labelRelationDef.getPraiseCount());
            // At 1000 or more, the distance is shown in kilometres rounded to one decimal: 1234
            // becomes 1.234, times 10 is 12.34, rounded to 12, and divided by 10 gives "1.2 km".
            // Below 1000 the fraction is cut off, so 999.7 shows "999 m".
            if (labelRelationDef.getDistance() >= 1000) {
                double km = Math.round((labelRelationDef.getDistance() / (double) 1000) * 10);
                holder.distanceText.setText(km / 10 + " km");
            } else {
                holder.distanceText.setText("" + labelRelationDef.getDistance().intValue() + " m");
            }
            holder.distanceText.setVisibility(View.VISIBLE);
        }

        final UserInfoDef userInfoDef = labelRelationDef.getUserInfoDef();
        final LabelsDef.LabelType labelType = LabelsDef.LabelType.getType(labelRelationDef.getLabelType());

        if (null != userInfoDef) {
            ImageDisplayHelper.displayWithMode(1, userInfoDef.getAvatarThumbnailUrl(), holder.avatar);
            // This is reset on each bind because rows are recycled, and the label is kept hidden
            // here.
            holder.volunteerLabel.setVisibility(View.GONE);
            if (volunteerMode) {
                holder.nameText.setText(Html.fromHtml(buildNameHtml(userInfoDef.getNickname(), "志愿者")));
            } else {
                holder.nameText.setText(userInfoDef.getNickname());
            }
        }

        AppLogger.log("interestadapter", "label names = " + labelRelationDef.getLabelNames());
        // The relation carries its label names as one comma-joined string. Empty pieces, such as
        // the middle one in "a,,b", are skipped below.
        String[] labelNames = labelRelationDef.getLabelNames().split(",");
        holder.labelGroup.setSingleLine(true);
        // The group is cleared before refilling, because a recycled row still holds the chips of
        // its previous item.
        holder.labelGroup.removeAllViews();

        if (labelNames != null && labelNames.length > 0) {
            // Counts the picked labels already placed, which is also the next front slot for a
            // picked label.
            int innerOrder = 0;  // 已被匹配的label
            for (String name : labelNames) {
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                LabelView labelView = LabelView.createSmallTypedLabel(activity, labelType, name);
                if (selectedLabels != null && selectedLabels.contains(name)) {
                    // A picked label is inserted at the smaller of its index in the picked list
                    // and the count already placed, which keeps the insert index within the child
                    // count. With picked [a,b] and names "c,b,a": c is appended, giving [c]; b has
                    // index 1 but only 0 are placed, so it goes to 0, giving [b,c]; a has index 0,
                    // so it goes to 0, giving [a,b,c].
                    if (selectedLabels.indexOf(name) <= innerOrder) {
                        holder.labelGroup.addView(labelView, selectedLabels.indexOf(name));
                    } else {
                        holder.labelGroup.addView(labelView, innerOrder);
                    }
                    innerOrder++;
                } else {
                    // Labels that were not picked go to the end in their original order.
                    holder.labelGroup.addView(labelView);
                }
            }
        }

        // A new listener is set on every bind, so it captures this row's user and label type.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity context = activity;
                String uid = null;
                PersonChatHistoryListDef.EnterType enterType = null;
                String groupName = null;
                // Each handled label type maps to an entry type and a group title passed to the
                // detail page. Any other type returns without navigating.
                if (labelType == LabelsDef.LabelType.HOBBY) {
                    context = activity;
                    uid = userInfoDef.getUid();
                    enterType = PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP;
                    groupName = "兴趣爱好";
                } else if (labelType == LabelsDef.LabelType.GOODAT
                        || labelType == LabelsDef.LabelType.NEED) {
                    context = activity;
                    uid = userInfoDef.getUid();
                    enterType = PersonChatHistoryListDef.EnterType.ENTER_VOLUNTEER_MAP;
                    groupName = "志愿者";
                } else if (labelType == LabelsDef.LabelType.TUTOR_SUPPLY
                        || labelType == LabelsDef.LabelType.TUTOR_DEMAND) {
                    context = activity;
                    uid = userInfoDef.getUid();
                    enterType = PersonChatHistoryListDef.EnterType.ENTER_TUTOR_MAP;
                    groupName = "就近家教";
                } else if (labelType == LabelsDef.LabelType.YOUTH_QUIZ
                        || labelType == LabelsDef.LabelType.YOUTH_ANS) {
                    context = activity;
                    uid = userInfoDef.getUid();
                    enterType = PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP;
                    groupName = "青年之声";
                } else
                    return;
                AppNavigator.openPersonDetail(context, uid, enterType, "", groupName, "");
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView avatar;
        TextView distanceText;
        TextView praiseText;
        TextView nameText;
        TextView volunteerText;
        LableViewGroup labelGroup;
        TextView volunteerLabel;
    }
}
