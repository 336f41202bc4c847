/*
 * Lets the user choose an alert sound from the app's raw resources and save the choice. On
 * creation it reads the saved resource id, builds one list entry for each field of the R.raw class
 * by reflection, and binds the entries to a ListView. Tapping a row only changes the selection
 * held in memory and redraws the list, so the row whose id matches is the one checked. The confirm
 * button in the header writes that id to user preferences and closes the screen. Leaving by back
 * discards the change.
 */
package com.youth.weibang.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.library.print.PrintCheck;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RingSetActivity extends BaseActivity {

    private static final String TAG = "RingSetActivity";

    private ListView listView;

    private List<RingItem> ringItems;
    /**
     * Resource id of the checked ring. The adapter's click handler and the confirm button both
     * read this one field, so they always see the same selection.
     */
    private int selectedRingResId = 0;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_view_activity_layout);

        initRingData();
        setupViews();

    }

    private void initRingData() {
        ringItems = new ArrayList<>();
        // If nothing has been saved yet, shake_match counts as selected, so its row starts
        // checked.
        selectedRingResId = SecurityPreferences.getInt(this, "ring_res_id", SecurityPreferences.userPrefsName, R.raw.shake_match);
        loadRawResources();
    }

    // Every raw resource is offered as a selectable ring
    private void loadRawResources() {
        // Each public field of R.raw is a static int resource id. The field name becomes the row
        // label, so the field shake_match shows as "shake_match". Reflection gives these fields in
        // no particular order.
        Field[] fields = R.raw.class.getFields();
        try {
            for (int i=0; i<fields.length; i++) {
                RingItem ringItem = new RingItem();
                // getInt on a static field ignores its object argument, so passing R.raw.class has
                // no effect on the value read.
                ringItem.setResId(fields[i].getInt(R.raw.class));
                ringItem.setName(fields[i].getName());
                ringItems.add(ringItem);
            }
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
            // On an access failure the screen closes, and no list is shown.
            finish();
        }
    }

    private void setupViews() {

        showHeaderBackBtn(true);
        setHeaderText("设置提示音");
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is saved only here. Tapping rows alone changes nothing in
                // preferences.
                SecurityPreferences.putInt(RingSetActivity.this, "ring_res_id", SecurityPreferences.userPrefsName, selectedRingResId);
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.list_view);
        // The adapter keeps the same list instance that loadRawResources filled, not a copy.
        RingsAdapter adapter = new RingsAdapter(ringItems);

        listView.setAdapter(adapter);

    }

    /**
     * Cached on each row view through setTag, so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        PrintCheck checkBox;
        TextView titleView;
    }

    private class RingItem {
        String name;
        int resId;

        public String getName() {
            return name;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getResId() {
            return resId;
        }

    }

    private class RingsAdapter extends BaseAdapter {

        private List<RingItem> items;
        public RingsAdapter(List<RingItem> ringItems) {
            items = ringItems;
        }

        @Override
        public int getCount() {
            return items!=null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // With an empty list getCount returns 0, so the ListView never calls getView and the
            // Integer fallback never reaches the RingItem cast.
            return (items!=null  && items.size()>0) ? items.get(position) : new Integer(0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup viewGroup) {

            View view;
            ViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                getLayoutInflater();
                view = LayoutInflater.from(RingSetActivity.this).inflate(R.layout.ring_list_item, null);
                viewHolder.checkBox = (PrintCheck) view.findViewById(R.id.ring_list_item_cb);
                viewHolder.titleView = (TextView) view.findViewById(R.id.ring_list_item_tv);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            // A recycled row may still hold the check state of the item it showed before, so the
            // box is cleared before it is rebound.
            viewHolder.checkBox.setChecked(false);


            final RingItem item = (RingItem) getItem(pos);
            viewHolder.titleView.setText(item.getName());

            if (item.getResId() == selectedRingResId) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }

            // The listener is replaced on every bind, so a recycled row captures its current item
            // and not the item it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedRingResId = item.getResId();
                    // Rebinding every visible row runs the id comparison again, which clears the
                    // old check and sets the new one.
                    notifyDataSetChanged();
                }
            });

            return view;
        }
    }


}
