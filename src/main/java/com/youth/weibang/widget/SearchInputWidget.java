/*
 * Wraps an existing layout's search field and button and adds a popup dropdown of past keywords,
 * read from and written to OrgServiceHistoryDef records of the SERVICE_TYPE history type. Tapping
 * the field opens the dropdown when there is history. Submitting with the button or picking a
 * dropdown row notifies the SearchListener, stores the keyword and reloads the list through
 * refreshHistory, which updates both historyList and the adapter. Touches outside the popup's
 * content close it and the keyboard, and the listener gets onClear when the text goes from
 * non-empty to empty. initViews looks up the child views at construction, so rootView must already
 * contain them.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.OrgServiceHistoryDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SearchInputWidget {
    private EditText searchEditText;
    private PrintButton searchButton;
    private TextView clearTextView;

    private PopupWindow dropdownPopup;
    private ListView dropdownListView;

    /**
     * Cap on visible dropdown rows; setDropdownHeight sizes each row at 36dp.
     */
    private int maxVisibleItems = 6;

    private Activity activity;
    private ListViewAdapter adapter;
    /**
     * Keywords shown in the dropdown; the clear action sets this to null, which stops the field's
     * click handler from reopening the popup until a submit or setKeyword reloads it.
     */
    private List<String> historyList = null;

    /**
     * May be null; the search button then only closes the popup and keyboard, without saving
     * history.
     */
    private SearchListener listener;

    private View rootView;

    public interface SearchListener {
        void onSubmit(String text);
        void onClear();
    }

    SearchInputWidget(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;

        initViews();
    }

    public static SearchInputWidget create(Activity activity, View rootView) {
        return new SearchInputWidget(activity, rootView);
    }

    /**
     * Turns a row count into a fixed list height of 36dp per row, e.g. 6 rows give dp2px(216). The
     * popup wraps content, so this height decides how much of the list shows before it scrolls.
     */
    private void setDropdownHeight(int count) {
        count = DensityUtils.dp2px(count * 36, activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, count);
        dropdownListView.setLayoutParams(params);
    }

    private void initViews() {
        searchEditText = rootView.findViewById(R.id.search_editer);
        searchButton = rootView.findViewById(R.id.search_serach_btn);
        historyList = loadHistory();
        adapter = new ListViewAdapter(historyList);

        final View popupView = LayoutInflater.from(activity).inflate(R.layout.input_dropdown_pop_layout, null);
        // The popup is as wide as the screen minus 12dp.
        int popupW = ScreenUtils.getScreenWidth(activity) - DensityUtils.dp2px(12.0F, activity);
        int popupH = RelativeLayout.LayoutParams.WRAP_CONTENT;

        dropdownPopup = new PopupWindow(popupView, popupW, popupH);
        // Not focusable, so the EditText keeps focus and typing while the dropdown is open;
        // INPUT_METHOD_NEEDED lets the popup sit alongside the soft keyboard.
        dropdownPopup.setFocusable(false);
        dropdownPopup.setTouchable(true);
        dropdownPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        dropdownPopup.setOutsideTouchable(true);
        dropdownPopup.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupView != null) {
                    // Raw touch Y is in screen space, while getTop/getBottom are relative to the
                    // popup's own window, so the visible-frame top is added before comparing. Any
                    // touch outside the content closes the popup and keyboard, and the event is
                    // consumed either way.
                    int top = getVisibleTop();
                    if (
                            !(event.getRawX() >= popupView.getLeft()) ||
                            !(event.getRawX() <= popupView.getRight()) ||
                            !(event.getRawY() >= popupView.getTop() + top) ||
                            !(event.getRawY() <= popupView.getBottom() + top)
                            ) {
                        dropdownPopup.setFocusable(false);
                        dropdownPopup.dismiss();
                        hideKeyboard();
                    }
                    return true;
                }
                return false;
            }
        });

        dropdownListView = popupView.findViewById(R.id.input_dropdown_listview);
        clearTextView = popupView.findViewById(R.id.input_dropdown_clear_tv);

        dropdownListView.setAdapter(adapter);
        // Starts at the full six-row height; the field's click handler shrinks it to the history
        // size when the popup is shown.
        setDropdownHeight(maxVisibleItems);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is still passed to onSubmit, but saveHistory skips storing it.
                if (listener != null) {
                    String text = searchEditText.getText().toString().trim();
                    listener.onSubmit(text);
                    saveHistory(text, "");
                    refreshHistory();
                }
                if (dropdownPopup.isShowing()) {
                    dropdownPopup.dismiss();
                }
                hideKeyboard();
            }
        });

        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dropdownPopup.isShowing() && historyList != null && historyList.size() > 0) {
                    // Shown 4 pixels below the field. The list height is then min(history size,
                    // maxVisibleItems) rows, e.g. 3 keywords give 108dp and 10 give 216dp.
                    dropdownPopup.showAsDropDown(searchEditText, 0, 4);

                    int size = historyList.size();
                    if (size >= maxVisibleItems) {
                        setDropdownHeight(maxVisibleItems);
                    } else {
                        setDropdownHeight(historyList.size());
                    }
                }

                searchEditText.setFocusable(true);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            // Text before each edit, kept so afterTextChanged fires onClear only on a non-empty to
            // empty change, such as deleting the last character or calling setKeyword("") on a
            // filled field.
            String lastText;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(lastText) && TextUtils.isEmpty(s.toString())) {
                    if (listener != null) {
                        listener.onClear();
                    }
                }
            }
        });

        clearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
                historyList = null;
                if (dropdownPopup.isShowing()) {
                    dropdownPopup.dismiss();
                }
            }
        });
    }

    private void hideKeyboard() {
        AppNavigator.hideSoftInput(activity, searchEditText.getWindowToken());
    }

    private void refreshHistory() {
        historyList = loadHistory();
        adapter.setItems(historyList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps stored SERVICE_TYPE records to their service names; returns an empty list, not null,
     * when nothing is stored.
     */
    private List<String> loadHistory() {
        List<OrgServiceHistoryDef> defs = OrgServiceHistoryDef.getDbOrgServiceHistoryDefs(OrgServiceHistoryDef.HistoryType.SERVICE_TYPE);
        List<String> list = new ArrayList<>();
        if (defs != null && defs.size() > 0) {
            for (OrgServiceHistoryDef def : defs) {
                list.add(def.getServiceName());
            }
        }
        return list;
    }

    private void clearHistory() {
        OrgServiceHistoryDef.deleteAll();
    }

    /**
     * 获取页面可视状态的top值
     * 当布局最外层在键盘出现时改变大小，需用此值与
     * popWindow的getContentView的触摸坐标做对比判断
     */
    public int getVisibleTop() {
        Rect rect = new Rect();
        //取得可视区域，在键盘弹出后该值会变化，变化后top不为0
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * Keeps its own reference to the keyword list, so refreshHistory must call setItems as well as
     * replace historyList.
     */
    private class ListViewAdapter extends BaseAdapter {

        List<String> items;
        ListViewAdapter(List<String> items) {
            this.items = items;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            if (items != null) {
                return items.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            if (items != null) {
                return i;
            }
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows reuse convertView through a ViewHolder tag; the action button is hidden on
            // every bind because rows show only the keyword.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.search_history_list_item, null);
                holder.nameText = convertView.findViewById(R.id.search_history_item_name_tv);
                holder.actionButton = convertView.findViewById(R.id.search_history_item_btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameText.setText(items.get(position));
            holder.actionButton.setVisibility(View.GONE);
            // The click reads historyList, which refreshHistory keeps equal to items. It submits
            // the keyword, then puts it in the field with setKeyword, which saves it and reloads
            // the list, before closing the popup and hiding the keyboard.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Timber.i("SearchInputWidget >>> onClick");
                    if (listener != null) {
                        listener.onSubmit(historyList.get(position));
                    }
                    setKeyword(historyList.get(position));
                    if (dropdownPopup.isShowing()) {
                        dropdownPopup.dismiss();
                    }
                    hideKeyboard();
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView nameText;
            PrintButton actionButton;
        }
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public void setHint(String hint) {
        searchEditText.setHint(hint);
    }

    /**
     * Stores a non-empty keyword with the current time and the SERVICE_TYPE ordinal; empty or null
     * keywords are ignored. Does not reload the dropdown, so callers follow it with refreshHistory
     * or use setKeyword.
     */
    public void saveHistory(String keyword, String id) {
        if (!TextUtils.isEmpty(keyword)) {
            OrgServiceHistoryDef def = OrgServiceHistoryDef.newInstance(
                    id,
                    keyword,
                    TimeUtils.getCurrentTimeMillis(),
                    OrgServiceHistoryDef.HistoryType.SERVICE_TYPE.ordinal());
            OrgServiceHistoryDef.saveSafelyByWhere(def);
        }
    }

    /**
     * A non-empty keyword also moves the cursor to the end, is saved, and reloads the list; an
     * empty one only clears the field, which may fire onClear.
     */
    public void setKeyword(String keyword) {
        searchEditText.setText(keyword);
        if (!TextUtils.isEmpty(keyword)) {
            searchEditText.setSelection(keyword.length());
            saveHistory(keyword, "");
            refreshHistory();
        }
    }
}
