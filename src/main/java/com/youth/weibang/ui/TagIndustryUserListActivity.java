/*
 * Shows a list of users passed in the launching intent, nearest first, with each row showing
 * avatar, display name, comma-separated labels, praise count and distance. initData reads the user
 * list, industry id, selected label list and header text from the intent extras. It sorts the list
 * in place and hands it, with the selected labels, to the inner ListViewAdapter. The adapter puts
 * selected labels ahead of the others in each row. Its click handlers open a chat or the person's
 * detail page, both tagged with the id and name of the industry field, which is looked up once in
 * initData.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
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
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.LabelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 行业用户列表
 */

public class TagIndustryUserListActivity extends BaseActivity {

    private ListView listView;
    /**
     * Rows as ContentValues; the adapter reads keys such as distance, user_id, label_names,
     * avatar_thumbnail_url and praise_total_count from each one.
     */
    private List<ContentValues> users;

    private static final String TAG = "TagIndustryUserListActivity";

    /**
     * Label names to put first in each row; the adapter gets this same list as selectedLabels and
     * also reads this field directly for positions.
     */
    private ArrayList<String> selectedIds;

    /**
     * Never null once initData has run, so the click handlers can call its getters without a
     * check.
     */
    private IndustryDef industry = null;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_personlist_activity_layout);
        initData(getIntent());
    }

    private void initData(Intent intent){
        setHeaderText("人员列表");
        showHeaderBackBtn(true);

        Bundle bundle = intent.getExtras();

        users = new ArrayList<>();

        // Replaces the empty list made just above with the deserialized extra, so the sort and the
        // adapter work on the list the caller sent.
        users = (List<ContentValues>) intent.getSerializableExtra("user_list");


        // Sorts ascending by the distance value in place before the adapter is built, so row
        // position 0 is the nearest user.
        Collections.sort(users, new Comparator() {
            public int compareByDistance(ContentValues contentValues, ContentValues t1) {
                return Double.compare(contentValues.getAsDouble("distance"), t1.getAsDouble("distance"));
            }

            @Override
            public int compare(Object o, Object t1) {
                return compareByDistance((ContentValues) o, (ContentValues) t1);
            }
        });

        // An unknown id falls back to an empty IndustryDef below, so the chat and detail screens
        // still get a (possibly empty) industry id and name.
        industry = LabelApi.findIndustryById(bundle.getString("industry_id"));

        if (industry == null) {
            industry = new IndustryDef();
        }


        selectedIds = bundle.getStringArrayList("SELECT_ID_LIST");

        listView = (ListView)findViewById(R.id.interest_person_listview);
        // The adapter keeps a reference to users rather than its own list, so the sorted order
        // above is the display order.
        ListViewAdapter listViewAdapter = new ListViewAdapter(this, users, selectedIds);
        listView.setAdapter(listViewAdapter);

        TextView tv = (TextView)findViewById(R.id.interest_person_list_count_tv);
        tv.setText(bundle.getString("text"));

    }


    /**
     * Binds one ContentValues per row and reuses inflated rows through a ViewHolder stored in the
     * view tag.
     */
    private class ListViewAdapter extends BaseAdapter {

        private List<ContentValues> users;
        private List<String> selectedLabels;
        private Context context;

        public ListViewAdapter(Context context, List<ContentValues> list, List<String> selectedLabels) {
            this.users = list;
            this.context = context;
            this.selectedLabels = selectedLabels;
        }

        @Override
        public int getCount() {
            if (users != null) {
                return users.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (users != null) {
                return users.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            View view;
            // A new row is inflated only when there is no recycled view; otherwise the cached
            // child views come from the tag instead of findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.list_item_with_lable, null);
                viewHolder.avatar = (ImageView) view.findViewById(R.id.list_item_with_lable_avatar);
                viewHolder.distance = (TextView) view.findViewById(R.id.list_item_with_lable_distance);
                viewHolder.goodText = (TextView) view.findViewById(R.id.list_item_with_lable_good_tv);
                viewHolder.name = (TextView) view.findViewById(R.id.list_item_with_lable_name);
                viewHolder.labelGroup = (LableViewGroup) view.findViewById(R.id.list_item_with_lable_lable_group);
                viewHolder.volunteer = (TextView) view.findViewById(R.id.list_item_with_lable_volunteer);
                view.setTag(viewHolder);

            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            // Hidden on every bind, because a recycled row may still carry an earlier visibility.
            viewHolder.volunteer.setVisibility(View.GONE);

            final ContentValues dataInfo = users.get(position);

            if (dataInfo != null) {
                ImageDisplayHelper.displayWithMode(1,
                        dataInfo.getAsString("avatar_thumbnail_url"), viewHolder.avatar);

                viewHolder.name.setText(ApiManager.getUserDisplayName(dataInfo.getAsString("user_id")));

                String labels = dataInfo.getAsString("label_names");
                String[] labelArray = labels.split(",");
                viewHolder.labelGroup.setSingleLine(true);
                // Clears labels left over from the previous row this view showed before adding
                // this user's labels.
                viewHolder.labelGroup.removeAllViews();
                if (labelArray != null && labelArray.length > 0) {
                    int selectCount = 0;
                    for (String label: labelArray) {
                        if (TextUtils.isEmpty(label)) {
                            continue;
                        }
                        LabelView labelView = LabelView.createSmallLabel(context, label);
                        if ( selectedLabels!= null && selectedLabels.contains(label)){
                            // Selected labels are inserted at their index in selectedIds, capped
                            // at the number already placed, and others are appended. With
                            // selectedIds [A, B] and labels "C,B,A": C gives [C]; B (index 1,
                            // count 0) goes to 0, giving [B, C]; A (index 0, count 1) goes to 0,
                            // giving [A, B, C].
                            if (selectedIds.indexOf(label) <= selectCount) {
                                viewHolder.labelGroup.addView(labelView, selectedIds.indexOf(label));
                            }else{
                                viewHolder.labelGroup.addView(labelView, selectCount);
                            }
                            selectCount  = selectCount +1;
                        }else {
                            viewHolder.labelGroup.addView(labelView);
                        }
                    }
                }

                double tempDistance = dataInfo.getAsDouble("distance");

                int goodCount = dataInfo.getAsInteger("praise_total_count");

                // Counts of 1000 or more are shown as 999+.
                if (goodCount > 999) {
                    viewHolder.goodText.setText("999+");
                }else {
                    viewHolder.goodText.setText(""+goodCount);
                }

                // From 1000 m up, the value is shown in km to one decimal: 1234 becomes
                // round(12.34) = 12, then 12/10 = 1.2 km. Below that, it is truncated to whole
                // metres, so 999.7 shows as 999 m.
                if (tempDistance >= 1000) {
                    tempDistance = (double) (Math.round((tempDistance/1000)*10));
                    viewHolder.distance.setText(tempDistance/10+" km");
                }else {
                    viewHolder.distance.setText((int)tempDistance + " m");
                }

                viewHolder.distance.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on each bind so that a recycled row opens the user now in
            // dataInfo, not the one it showed before.
            viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dataInfo != null) {
                        AppNavigator.openPersonDetail(TagIndustryUserListActivity.this, dataInfo.getAsString("user_id"), PersonChatHistoryListDef.EnterType.ENTER_INDUSTRY_MAP, industry.getIndustryId(), industry.getIndustryName(), "");
                    }
                }
            });

            // A tap anywhere else on the row opens a one-to-one chat rather than the detail page.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dataInfo != null) {

                        O2OSessionActivity1.startChat(TagIndustryUserListActivity.this, dataInfo.getAsString("user_id"), PersonChatHistoryListDef.EnterType.ENTER_INDUSTRY_MAP, industry.getIndustryId(), industry.getIndustryName(), "");

                    }
                }
            });

            return view;
        }


        private class ViewHolder {
            ImageView avatar;
            TextView name;
            LableViewGroup labelGroup;
            TextView distance;
            TextView goodText;
            TextView volunteer;
        }
    }
}
