/*
 * Lists the people found for a label search, all passed in through intent extras: a serialized
 * relation list, the searched label names, a count caption and a volunteer flag. initData sorts
 * the relations by their natural order and hands them to an inner adapter. For each person, the
 * adapter draws an avatar, nickname, praise count, distance and a row of label chips. Chips are
 * typed with the category opposite to the one searched, and searched labels are moved to the
 * front. Tapping the avatar opens the person's detail page and tapping the row starts a one-to-one
 * chat, both tagged with an entry type chosen from the label category.
 */
package com.youth.weibang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.youth.weibang.def.LabelsDef.LabelType;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.widget.LabelView;
import com.youth.weibang.widget.LableViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InterestPersonListActivity extends BaseActivity {

    private static String TAG = "InterestPersonListActivity";
    private ListView listView;
    private List<LabelRelationDef> relationList;
    private ArrayList<String> labelNames;
    private LabelType labelType;

    @Override
    public String getKey(){
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_personlist_activity_layout);
        Intent intent = getIntent();
        initData(intent);
    }

    private void initData(Intent intent){
        Bundle bundle = intent.getExtras();
        // The label_type extra holds an enum ordinal that getType maps back; it decides chip types
        // and the entry type of both click actions.
        labelType = LabelType.getType(bundle.getInt("label_type"));
        setHeaderText("人员列表");
        showHeaderBackBtn(true);
        // Sorting relies on the natural ordering of LabelRelationDef. A missing list becomes an
        // empty one, so the adapter shows no rows.
        relationList=(List<LabelRelationDef>) bundle.getSerializable("relation_list");
        if(relationList!=null){
            Collections.sort(relationList);
        }
        else{
            relationList=new ArrayList<LabelRelationDef>();
        }
        // May be null; the adapter checks it before testing whether a label was searched.
        labelNames = bundle.getStringArrayList("label_names");

        listView= (ListView) findViewById(R.id.interest_person_listview);
        // One flag for the whole screen, so every row shows or hides the volunteer badge alike.
        boolean isVolunteer=intent.getBooleanExtra("volunteer",false);
        ListViewAdapter adapter=new ListViewAdapter(this,relationList,labelNames,isVolunteer);
        listView.setAdapter(adapter);

        TextView count_tv= (TextView) findViewById(R.id.interest_person_list_count_tv);
        // The caption is taken verbatim from the "text" extra; this screen does not derive it from
        // the list.
        count_tv.setText(bundle.getString("text"));

    }

    /**
     * Binds each LabelRelationDef to one row, reusing recycled row views through a ViewHolder
     * stored in the view tag.
     */
    private class ListViewAdapter extends BaseAdapter{

        /**
         * The same list object initData sorted, so row order follows that sort.
         */
        private List<LabelRelationDef> relations;
        private Context context;
        private boolean isVolunteer;
        private List<String> labelNames;

        public ListViewAdapter(Context context,List<LabelRelationDef> relations,List<String> labelNames,boolean isVolunteer){
            this.relations=relations;
            this.context=context;
            this.labelNames = labelNames;
            this.isVolunteer=isVolunteer;
        }

        @Override
        public int getCount() {
            // A null list reports zero rows, so getView is never asked for a position.
            if(relations!=null)
                return relations.size();
            else
                return 0;
        }

        @Override
        public Object getItem(int position) {
            if(relations!=null)
                return relations.get(position);
            return null;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Holds the row's child views so a recycled row skips the findViewById lookups.
         */
        private class ViewHolder{
            ImageView avatar;
            TextView nameView;
            TextView volunteerView;
            LableViewGroup labelGroup;
            TextView praiseView;
            TextView distanceView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView==null){
                holder=new ViewHolder();
                // Inflated without a parent. The holder is attached as the tag so later binds of
                // this view take the else branch.
                convertView= LayoutInflater.from(context).inflate(R.layout.list_item_with_lable,null);
                holder.avatar= (ImageView) convertView.findViewById(R.id.list_item_with_lable_avatar);
                holder.distanceView= (TextView) convertView.findViewById(R.id.list_item_with_lable_distance);
                holder.praiseView= (TextView) convertView.findViewById(R.id.list_item_with_lable_good_tv);
                holder.nameView= (TextView) convertView.findViewById(R.id.list_item_with_lable_name);
                holder.labelGroup= (LableViewGroup) convertView.findViewById(R.id.list_item_with_lable_lable_group);
                holder.volunteerView= (TextView) convertView.findViewById(R.id.list_item_with_lable_volunteer);
                convertView.setTag(holder);
            }
            else{
                holder= (ViewHolder) convertView.getTag();
            }
            LabelRelationDef data=relations.get(position);
            final UserInfoDef userInfo=data.getUserInfoDef();
            ImageDisplayHelper.displayWithMode(1, userInfo.getAvatarThumbnailUrl(), holder.avatar);
            holder.nameView.setText(userInfo.getNickname());
            if(isVolunteer) {
                holder.volunteerView.setVisibility(View.VISIBLE);
            }
            else{
                holder.volunteerView.setVisibility(View.GONE);
            }

            AppLogger.log(TAG,"label names = " + data.getLabelNames());
            // Labels arrive comma-joined; empty pieces, such as from a doubled comma, are skipped
            // in the loop.
            String[] labelName = data.getLabelNames().split(",");
            holder.labelGroup.setSingleLine(true);
            // A recycled row still holds the previous person's chips, so they are cleared before
            // new ones are added.
            holder.labelGroup.removeAllViews();
            if(labelName != null && labelName.length > 0) {
                int index = 0; // 被搜索的标签的插入索引，解决被搜索的标签位置与列表中的位置一致(由于标签过滤导致显示位置不一致的情况)
                for(String s : labelName) {
                    if (TextUtils.isEmpty(s)) {
                        continue;
                    }
                    // Chips show the counterpart category: searching GOODAT shows NEED chips,
                    // TUTOR_DEMAND shows TUTOR_SUPPLY, YOUTH_ANS shows YOUTH_QUIZ and the reverse.
                    // HOBBY and any other type stay HOBBY.
                    LabelType type = LabelType.HOBBY;
                    if(labelType == LabelType.GOODAT) {
                        type = LabelType.NEED;
                    } else if(labelType == LabelType.NEED) {
                        type = LabelType.GOODAT;
                    } else if(labelType == LabelType.TUTOR_DEMAND) {
                        type = LabelType.TUTOR_SUPPLY;
                    } else if(labelType == LabelType.TUTOR_SUPPLY) {
                        type = LabelType.TUTOR_DEMAND;
                    } else if (labelType == LabelType.YOUTH_ANS) {
                        type = LabelType.YOUTH_QUIZ;
                    } else if (labelType == LabelType.YOUTH_QUIZ) {
                        type = LabelType.YOUTH_ANS;
                    }

                    LabelView labelView = LabelView.createSmallTypedLabel(context, type, s);

                    // Example: searched names [A, B], row labels "X,B,A". X is appended, giving
                    // [X]. B has search index 1 > index 0, so it goes in at 0, giving [B, X], and
                    // index becomes 1. A has search index 0 <= 1, so it goes in at 0, giving [A,
                    // B, X]. The searched labels lead, in search order.
                    if(labelNames != null && labelNames.contains(s)) {
                        // 该标签被搜索
                        if (labelNames.indexOf(s) <= index) {
                            holder.labelGroup.addView(labelView, labelNames.indexOf(s));
                        } else {
                            holder.labelGroup.addView(labelView, index);
                        }
                        index++;
                    } else {
                        // Labels that were not searched keep their stored order after the searched
                        // ones.
                        holder.labelGroup.addView(labelView);
                    }
                }
            }
            if(data!=null){
                // Concatenation with an empty string turns the praise count into text.
                holder.praiseView.setText(""+data.getPraiseCount());
                // At 1000 m or more the distance is shown in kilometres to one decimal: 1234 m
                // gives 12.34, which rounds to 12, shown as 1.2 km; 1250 m gives 12.5, which
                // rounds to 13, shown as 1.3 km.
                if(data.getDistance()>=1000){
                    double km=Math.round(data.getDistance()/1000d*10);
                    holder.distanceView.setText(km/10d+" km");
                }else{
                    // Below 1000 m the fraction is truncated, so 999.7 m shows as 999 m.
                    holder.distanceView.setText(data.getDistance().intValue()+" m");
                }
                holder.distanceView.setVisibility(View.VISIBLE);
            }
            // Listeners are set again on every bind so a recycled row acts on the user it now
            // shows, not the one it was created for.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // labelType is fixed for the screen, so at most one of these independent
                    // checks opens a detail page.
                    if(labelType == LabelType.HOBBY){
                        AppNavigator.openPersonDetail(InterestPersonListActivity.this,userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP,"","兴趣爱好","");
                    }
                    if(labelType==LabelType.GOODAT || labelType==LabelType.NEED)
                        AppNavigator.openPersonDetail(InterestPersonListActivity.this,userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_VOLUNTEER_MAP,"","志愿者","");
                    if(labelType == LabelType.TUTOR_DEMAND || labelType == LabelType.TUTOR_SUPPLY){
                        AppNavigator.openPersonDetail(InterestPersonListActivity.this,userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_TUTOR_MAP,"","就近家教","");
                    }
                    if(labelType == LabelType.YOUTH_ANS || labelType == LabelType.YOUTH_QUIZ){
                        AppNavigator.openPersonDetail(InterestPersonListActivity.this,userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP,"","青年之声","");
                    }
                }
            });
            // A tap on the row body starts a chat, while the avatar opens the detail page; both
            // use the same entry type for the category.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(labelType == LabelType.HOBBY){
                        O2OSessionActivity1.startChat(InterestPersonListActivity.this,userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_HOBBIES_MAP,"","兴趣爱好","");
                    }
                    else if(labelType==LabelType.GOODAT || labelType==LabelType.NEED)
                        O2OSessionActivity1.startChat(InterestPersonListActivity.this,userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_VOLUNTEER_MAP,"","志愿者","");
                    else if(labelType == LabelType.TUTOR_DEMAND || labelType == LabelType.TUTOR_SUPPLY){
                        O2OSessionActivity1.startChat(InterestPersonListActivity.this,userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_TUTOR_MAP,"","就近家教地图","");
                    }
                    else if(labelType == LabelType.YOUTH_ANS || labelType == LabelType.YOUTH_QUIZ){
                        O2OSessionActivity1.startChat(InterestPersonListActivity.this,userInfo.getUid(), PersonChatHistoryListDef.EnterType.ENTER_YOUTH_MAP,"","青年之声","");
                    }
                }
            });
            return convertView;
        }
    }
}
