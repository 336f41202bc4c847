/*
 * Shows a three-level province/city/district options picker from parallel nested lists,
 * preselecting the entries whose names occur in the current text. On confirmation the listener
 * gets the three names plus the id of the deepest level whose title is not "不限". With showClear, a
 * custom layout replaces the default one: its tv_cancel view dismisses the picker and reports
 * onClear, and its tv_add view confirms. The built picker is kept in a static field so those click
 * handlers can reach it.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.youth.weibang.R;
import com.youth.weibang.def.CityNodeDef;

import java.util.ArrayList;

/**
 * 省/市/区三级选择
 */
public class CityPickerHelper {

    /**
     * Only onCityPicked has to be implemented; onCancel and onClear do nothing unless overridden.
     */
    public static abstract class OnCityPickListener {
        /** 选中: 省、市、区的名称与所选最末一级的行政区代码 */
        public abstract void onCityPicked(String province, String city, String district, String code);

        public void onCancel() {
        }

        public void onClear() {
        }
    }

    /**
     * Static so that the custom-layout click handlers, created before build(), can reach the
     * picker; each call to showCityPicker replaces it.
     */
    private static OptionsPickerView<CityNodeDef> pickerView;

    /** value 中含有的第一个节点名称的位置, 找不到为 0 */
    public static int findCityIndex(ArrayList<CityNodeDef> nodes, String value) {
        // A null list or an empty value returns 0 at once. Titles equal to "不限" are skipped so
        // that a placeholder entry never matches. For example, the value "Guangdong Shenzhen"
        // against ["Beijing", "Guangdong"] returns 1.
        for (int i = 0; nodes != null && !TextUtils.isEmpty(value) && i < nodes.size(); i++) {
            String title = nodes.get(i).getTitle();
            if (!TextUtils.isEmpty(title) && !TextUtils.equals(title, "不限") && value.contains(title)) {
                return i;
            }
        }
        return 0;
    }

    public static void showCityPicker(Context context, final ArrayList<CityNodeDef> provinces,
                                      final ArrayList<ArrayList<CityNodeDef>> cities,
                                      final ArrayList<ArrayList<ArrayList<CityNodeDef>>> districts,
                                      String current, boolean showClear, final OnCityPickListener listener) {
        // cities and districts are indexed by province and city position, so they must match
        // provinces in shape; otherwise get() throws.
        if (provinces == null || provinces.isEmpty()) {
            return;
        }
        // Each level is searched only within the list that the level above selected; with no
        // match, the first entry of that level is preselected.
        int one = findCityIndex(provinces, current);
        int two = findCityIndex(cities.get(one), current);
        int three = findCityIndex(districts.get(one).get(two), current);
        OptionsPickerBuilder builder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                CityNodeDef p = provinces.get(options1);
                CityNodeDef c = cities.get(options1).get(options2);
                CityNodeDef d = districts.get(options1).get(options2).get(options3);
                // Chooses the most specific real id: the district's, else the city's when the
                // district is "不限", else the province's.
                String code = !TextUtils.equals(d.getTitle(), "不限") ? d.getId()
                        : !TextUtils.equals(c.getTitle(), "不限") ? c.getId() : p.getId();
                if (listener != null) {
                    listener.onCityPicked(p.getTitle(), c.getTitle(), d.getTitle(), code);
                }
            }
        }).setSelectOptions(one, two, three);
        if (showClear) {
            // The custom layout only attaches handlers to tv_cancel and tv_add, so
            // picker_view_layout must contain both ids.
            builder.setLayoutRes(R.layout.picker_view_layout, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    TextView clear = (TextView) v.findViewById(R.id.tv_cancel);
                    clear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // pickerView is assigned by build() below, before any click can
                            // happen, so it refers to the picker now on screen.
                            pickerView.dismiss();
                            if (listener != null) {
                                listener.onClear();
                            }
                        }
                    });
                    v.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // returnData reports the current wheel positions to the select
                            // listener, so this confirm button also ends in onCityPicked.
                            pickerView.returnData();
                            pickerView.dismiss();
                        }
                    });
                }
            });
        }
        pickerView = builder.build();
        // The data is set after build(), so the preselected indices from setSelectOptions apply to
        // these lists.
        pickerView.setPicker(provinces, cities, districts);
        pickerView.show();
    }
}
