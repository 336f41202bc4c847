/*
 * Backs an alphabetical city list with a side letter index. The constructor scans the cities and
 * maps each first-letter key (A to Z, or # for anything else) to its first position, then keeps
 * the sorted keys in sections. getPositionForSection turns an index into the alpha_index resource
 * into a list position, and getSectionForPosition goes the other way. getView shows a letter
 * header on the first row of each group and reports that letter through sectionListener. Headers
 * appear once per letter only if the cities arrive grouped by key.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.CityMapInfo;
import com.youth.weibang.ui.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityListAdapter extends BaseAdapter implements SectionIndexer {



    /**
     * Holds the first list position for each section key; later rows with the same key do not
     * overwrite it.
     */
    private HashMap<String, Integer> sectionPositions;

    private String[] sections;
    /**
     * Letters of the side index bar, read from the alpha_index string array. Section numbers
     * passed to getPositionForSection index this array, not sections.
     */
    private String[] alphaIndex;

    //显示字母的回调监听
    public StringCallback sectionListener;

    private Activity activity;
    private List<CityMapInfo> cities;
    private LayoutInflater inflater;

    public CityListAdapter(Activity activ, List<CityMapInfo> cities) {

        this.activity = activ;
        this.inflater = activ.getLayoutInflater();
        this.cities = cities;
        this.alphaIndex = activ.getResources().getStringArray(R.array.alpha_index);

        //遍历地市列表
        String curKey;
        sectionPositions = new HashMap<>();
        // Walks every city once, so the list must not be null here.
        for (int i = 0, size = cities.size(); i < size; i ++) {
            curKey = getSectionKey(cities.get(i).getSortKey());

            //无重复
            if (!sectionPositions.containsKey(curKey)) {
                sectionPositions.put(curKey, i);
            }
        }

        Set<String> keys = sectionPositions.keySet();
        ArrayList<String> sectionList = new ArrayList<>(keys);

        //按字符顺序排序
        Collections.sort(sectionList);

        // '#' sorts before uppercase letters, so a # group, if present, becomes the first section.
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
    }

    /***
     * 返回data的关键key
     */
    private String getSectionKey(String sortedKey) {
        String res;

        if (sortedKey == null) {
            return "#";
        }

        //判断是否为空
        if (sortedKey.trim().length() == 0) {
            return "#";
        }

        // Only the first character after trimming decides the key. For example, " beijing" gives B
        // and "北京" gives #.
        char aKey = sortedKey.trim().substring(0, 1).charAt(0);

        //判断首字母是否为英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+");
        Matcher matcher = pattern.matcher(aKey + "");
        if (matcher.matches()) {
            res = (aKey + "").toUpperCase();
        } else {
            res = "#";
        }

        return res;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {

        //在侧滑栏找到跟当前section对应的字母
        String curKey = alphaIndex[section];

        // The loop has no break, so the last match would win, but each key occurs at most once in
        // sections.
        int secPos = -1;
        for (int i = 0, len = sections.length; i < len; i ++) {

            if (sections[i].equals(curKey)) {
                secPos = i;
            }
        }

        //没找到返回-1
        if (secPos == -1) {
            return -1;
        }

        //找到的跟section对应
        secPos = secPos < sections.length ? secPos : sections.length - 1;
        // For example, if the side bar index points at C and sections is [#, A, C], secPos is 2
        // and the position of the first C row is returned.
        String k = sections[secPos];

        //返回在sectionPositions中key对应的position
        return (sectionPositions.get(k));

    }

    @Override
    public int getSectionForPosition(int position) {
        //判断position的类型(列表中的一项代表什么)
        String key = getSectionKey(cities.get(position).getSortKey());

        for (int i = 0; i < sections.length; i ++) {
            if (sections[i].equals(key)) {
                return i;
            }
        }

        // A key not found in sections falls back to the first section.
        return 0;

    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_citylist_item, null);
            viewHolder = new ViewHolder();

            viewHolder.cityNameView = (TextView) convertView.findViewById(R.id.citylist_city_tv);
            viewHolder.indexView = (TextView) convertView.findViewById(R.id.cityitem_char_index);

            viewHolder.cityNameView.setTag(cities.get(position).getCityCode());

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.cityNameView.setText(cities.get(position).getCityName());
        viewHolder.cityNameView.setTag(cities.get(position).getCityCode());

        //拿到前面对应一行数据(字符串形式)
        String key = getSectionKey(cities.get(position).getSortKey());
        String lastKey;

        // The first row is compared with a blank key, which never equals a section key, so row 0
        // always gets a header.
        if (position - 1 >= 0) {
            lastKey = getSectionKey(cities.get(position - 1).getSortKey());
        } else {
            lastKey = " ";
        }

        //和前一行比较是否必须显示他的首字母
        if (!lastKey.equals(key)) {
            // sectionListener is called without a null check, so it must be set before the list is
            // drawn.
            viewHolder.indexView.setVisibility(View.VISIBLE);
            viewHolder.indexView.setText(key);

            //返回对应的首字母
            sectionListener.onResult(key);
        } else {
            viewHolder.indexView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView cityNameView;
        TextView indexView;
    }
}
