/*
 * Lists phone contacts under alphabetical headers and lets the user tick contacts to add,
 * reporting each tick or untick through a SelectionListener. The constructor records, for each
 * section letter, the index of the first contact with that letter, and it keeps a sorted array of
 * the letters present. getPositionForSection and getSectionForPosition use these two structures to
 * map between index letters and list positions. getView shows a header letter only when it differs
 * from the previous row's letter, and it reports that letter through the StringCallback, so the
 * callback must be set before the first row is bound. Apart from the clear in single-select mode,
 * the selected list is changed by the listener, not by this class.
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
import com.youth.weibang.def.PhoneContactsDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.ui.StringCallback;
import com.youth.weibang.util.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class PhoneContactsAdapter1 extends BaseAdapter implements SectionIndexer {

    private LayoutInflater inflater; // 布局填充器
    private List<PhoneContactsDef> contacts; // 通讯录列表
    private StringCallback sectionListener; // Section的回调接口
    /**
     * Letters from the alpha_index array resource, looked up by the section index passed to
     * getPositionForSection.
     */
    private String[] indexLetters; // 字母等候选列表
    /**
     * The distinct section letters actually present, in String order, so "#" (0x23) sorts before
     * "A".
     */
    private String[] sectionLetters; // section字符数组
    private SelectionListener selectListener = null; // 选择改变的监听器
    private List<PhoneContactsDef> selectedContacts; // 已选择的联系人
    private Activity activity;
    private boolean singleSelect = false; // 是否单一选择

    /**
     * Maps each letter to the index of the first contact with that letter. Headers and jumps line
     * up with whole groups only when the list arrives sorted by sort key.
     */
    private HashMap<String, Integer> letterPositions;

    public PhoneContactsAdapter1(Activity activity,
                                List<PhoneContactsDef> contacts, List<PhoneContactsDef> selectedContacts, SelectionListener selectListener) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater(); // 得到布局填充器
        this.contacts = contacts; // 联系人集合
        indexLetters = activity.getResources().getStringArray(
                R.array.alpha_index); // 得到字母表

        letterPositions = new HashMap<String, Integer>();


        // 初始化首字母位置Map
        this.selectListener = selectListener;
        this.selectedContacts = selectedContacts;
        // contacts must be non-null here, although getCount accepts null. Example: the sort keys
        // "Amy", "Andy", "Bo" and "3x" give A→0, B→2 and #→3, and sectionLetters becomes ["#",
        // "A", "B"].
        for (int i = 0; i < contacts.size(); i++) {
            String letter = toSectionLetter(contacts.get(i).getSortKey());
            if (!letterPositions.containsKey(letter)) {
                letterPositions.put(letter, i);
            }
        }

        Set<String> sectionSet = letterPositions.keySet();
        List<String> sectionList = new ArrayList<>(sectionSet);
        Collections.sort(sectionList);
        sectionLetters = new String[sectionList.size()];
        sectionLetters = sectionList.toArray(sectionLetters);
    }

    /**
     * 根据排序键得到首字母::不是字母时皆归入到#
     */
    private String toSectionLetter(String sortKey) {
        if (sortKey == null) return "#";
        if (sortKey.trim().length() == 0) return "#";
        // Leading whitespace is trimmed before the first character is taken. The pattern accepts
        // only ASCII letters, so a digit or a CJK character maps to "#", and "bob" maps to "B".
        char nch = sortKey.trim().substring(0, 1).charAt(0);
        String firstLetter = nch + "";
        Pattern pattern = Pattern.compile("^[A-Za-z]+");
        Matcher matcher = pattern.matcher(firstLetter);
        if(matcher.matches()){
            firstLetter = ("" + nch).toUpperCase();
        } else {
            firstLetter = "#";
        }
        return firstLetter;
    }

    public void setSectionListener(StringCallback sectionListener) {
        this.sectionListener = sectionListener;
    }

    /**
     * Replaces the list reference; isSelected and the checkbox handler read whichever list is
     * current at bind or click time.
     */
    public void setSelectedContacts(List<PhoneContactsDef> selectedContacts) {
        this.selectedContacts = selectedContacts;
    }

    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    /**
     * 判断联系人是否已经被加入到已选列表中
     */
    public boolean isSelected(PhoneContactsDef contact) {
        // A null or empty list means nothing is selected; contains relies on
        // PhoneContactsDef.equals.
        if (selectedContacts != null && selectedContacts.size() > 0) {
            return selectedContacts.contains(contact);
        }

        return false;
    }

    @Override
    public int getCount() {
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // For a null or empty list or a negative position, this returns a new empty
        // PhoneContactsDef rather than null, so getView and getSectionForPosition can call getters
        // directly. A position past the end still throws.
        return contacts != null && contacts.size() > 0 && position>=0
                ? contacts.get(position) : new PhoneContactsDef();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView indexText; // 索引文字
        TextView nameText; // 名字
        TextView numberText; // 手机号码
        PrintCheck checkBox; // 选择
        TextView addedText; // 已经加入
    }

    @Override
    public int getPositionForSection(int sectionIndex) { // 得到相应字母的位置
        // sectionIndex indexes indexLetters, and an out-of-range value throws. A letter with no
        // contacts returns -1. With the example above, "B" is found at sectionPos 2, and
        // letterPositions gives position 2.
        String letter = indexLetters[sectionIndex];
        int sectionPos = -1;
        Timber.i("getPositionForSection >>> sectionPos = %s", sectionPos);
        for (int i = 0; i < sectionLetters.length; i++) {
            if (sectionLetters[i].equals(letter)) {
                sectionPos = i;
            }
        }
        Timber.i("getPositionForSection >>> sectionPos = %s", sectionPos);
        if (sectionPos == -1) {
            return -1;
        }

        if (sectionPos >= sectionLetters.length) {
            sectionPos =  sectionLetters.length - 1;
        }


        String alpha = sectionLetters[sectionPos];
        Timber.i("getPositionForSection >>> alpha = %s", alpha);

        // The Integer is auto-unboxed; every letter in sectionLetters came from letterPositions'
        // keys, so the lookup finds a value.
        return letterPositions.get(alpha);
    }

    @Override
    public int getSectionForPosition(int position) { // 得到相应字母的角标
        // The result is an index into sectionLetters, not into indexLetters. A letter that is not
        // found gives 0.
        PhoneContactsDef contacts = (PhoneContactsDef) getItem(position);
        String letter = toSectionLetter(contacts.getSortKey());
        for (int i = 0; i < sectionLetters.length; i++) {
            if (sectionLetters[i].equals(letter)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // 没有可复用的视图时新建
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_item_add_friend_from_contact,
                    null); // 将布局加载给view对象
            holder.indexText = (TextView) view
                    .findViewById(R.id.contacts_index_char);
            holder.nameText = (TextView) view.findViewById(R.id.contacts_name);
            holder.numberText = (TextView) view.findViewById(R.id.contacts_num);
            holder.addedText = (TextView) view.findViewById(R.id.contacts_added_tv);
            holder.checkBox = (PrintCheck) view.findViewById(R.id.contacts_add_cb);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        final PhoneContactsDef contact = (PhoneContactsDef) getItem(position);

        // 设置文字内容
        holder.nameText.setText(contact.getPersonName());
        holder.numberText.setText(contact.getPhoneNum());

        // A contact that has already been added shows the added label in place of the checkbox.
        if (contact.isHasAdd()) { // 当前联系人已经添加
            holder.addedText.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.addedText.setVisibility(View.GONE);
        }

        // 设置索引和Section
        String currentStr = toSectionLetter(contact.getSortKey());

        // The placeholder " " never equals a section letter, so the row at position 0 always shows
        // its header.
        String previewStr = " ";
        if ((position - 1) >= 0) {
            PhoneContactsDef prev = (PhoneContactsDef) getItem(position - 1);
            previewStr = toSectionLetter(prev.getSortKey());
        }
        if (!previewStr.equals(currentStr)) {
            holder.indexText.setVisibility(View.VISIBLE);
            holder.indexText.setText(currentStr);
            // This fires each time a header row is bound, so scrolling back reports the same
            // letter again.
            sectionListener.onResult(currentStr);
        } else {
            holder.indexText.setVisibility(View.GONE);
        }

        // Recycled rows can carry an old check state, so the state is recomputed from the
        // selection on every bind.
        holder.checkBox.setChecked(isSelected(contact));

        // 设置选择改变的监听
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintCheck pc = (PrintCheck) v;

                if (pc != null) {
                    // In single-select mode the list is cleared before onSelected, so only what
                    // the listener adds remains. In multi-select mode, a size of 19 still allows
                    // the pick; at size 20 a toast appears, the box is unchecked again, and the
                    // method returns without notifying.
                    if (!isSelected(contact)) {
                        if (singleSelect) {
                            selectedContacts.clear();
                            if (selectListener != null) {
                                selectListener.onSelected(contact);
                            }
                        } else {
                            if (selectedContacts.size() < 20) {
                                if (selectListener != null) {
                                    selectListener.onSelected(contact);
                                }
                            } else {
                                ToastHelper.showToastText(activity, "单次添加不超过20人");
                                pc.setChecked(false);
                                return;
                            }
                        }
                    } else {
                        if (selectListener != null) {
                            selectListener.onDeselected(contact);
                        }
                    }
                    // Rebinds all rows so that every checkbox reflects the list as the listener
                    // left it.
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    public interface SelectionListener {
        void onSelected(PhoneContactsDef contact);

        void onDeselected(PhoneContactsDef contact);
    }
}
