/*
 * Builds a search screen inside a given container: a text field, a clear icon, a cancel button,
 * and one expandable list that switches between a history adapter and a search-result adapter.
 * Every text change runs doSearch, which picks the adapter by whether the text is empty and
 * forwards the query to the SearchListener. The host runs the search and reports back through
 * onSearchResult. History is a string list loaded at creation from one comma-joined user
 * preference. addToHistory grows it, delete clicks shrink it, and it is written back only when
 * saveHistory is called. setSearchAdapter must be called before any non-empty text appears, since
 * doSearch installs searchAdapter as it stands.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.HistoryAdapter;
import com.youth.weibang.adapter.SearchResultAdapter;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;
import com.youth.weibang.widget.FloatingGroupExpandableListView.WrapperExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class SearchPanel {

    /**
     * onQueryChanged fires on every text change, including a change to empty text. onCancel fires
     * after the keyboard is hidden, and onEditClicked fires on a tap in the field.
     */
    public interface SearchListener {
        void onQueryChanged(String query);
        void onCancel();
        void onEditClicked();
    }

    private Activity activity;

    private SearchListener listener = null;

    private View cancelButton;
    private EditText searchEditor;
    private View emptyView;
    private TextView emptyText;
    private FloatingGroupExpandableListView resultList;
    private PrintButton clearIcon;
    /**
     * Shared by loadHistory, removeHistory, addToHistory and saveHistory. addToHistory puts new
     * entries at the front.
     */
    private List<String> historyItems;


    /**
     * defaultAdapter wraps the history adapter and is shown whenever the field is empty.
     * searchAdapter wraps the host's result adapter.
     */
    private WrapperExpandableListAdapter defaultAdapter;
    private WrapperExpandableListAdapter searchAdapter;
    private HistoryAdapter historyAdapter;


    private SearchPanel(Activity activity, ViewGroup mContainerView) {
        this.activity = activity;

        // History must be loaded before init, because init calls updateHistoryView, which hands
        // historyItems to the adapter.
        this.initHistory();
        this.init(mContainerView);
    }

    public static SearchPanel create(Activity activity, ViewGroup mContainerView) {
        return new SearchPanel(activity, mContainerView);
    }

    private void init(ViewGroup parent) {
        // Clears the container so the panel replaces its content. With attachToRoot true, inflate
        // returns the parent itself, so the lookups below search the whole container.
        parent.removeAllViews();
        final LayoutInflater layoutInflater = LayoutInflater.from(activity);
        final View searchPanel = layoutInflater.inflate(R.layout.floating_group_search_layout, parent, true);

        cancelButton = searchPanel.findViewById(R.id.search_header_cancel_btn);
        searchEditor = (EditText)searchPanel.findViewById(R.id.search_header_editer);
        emptyView = searchPanel.findViewById(R.id.search_floating_empty_view);
        emptyText = (TextView)searchPanel.findViewById(R.id.search_floating_empty_text_tv);
        resultList = (FloatingGroupExpandableListView) searchPanel.findViewById(R.id.expandable_lv);
        clearIcon = (PrintButton)searchPanel.findViewById(R.id.search_close_icon);

        this.resultList.setGroupIndicator(null);

        this.historyAdapter = new HistoryAdapter(this.activity);
        this.defaultAdapter = new WrapperExpandableListAdapter(historyAdapter);

        this.resultList.setAdapter(this.defaultAdapter);
        // Data is pushed into the history adapter after it is set on the list, so the first
        // display already holds the loaded entries.
        this.updateHistoryView();


        this.searchEditor.setFocusable(true);
        this.searchEditor.requestFocus();
        this.searchEditor.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.searchEditor.setInputType(InputType.TYPE_CLASS_TEXT);
        this.searchEditor.setImeActionLabel("完成", EditorInfo.IME_ACTION_SEARCH);

        this.bindListeners();
        // Opens the keyboard after a delay and expands the history group so it is visible at once.
        this.showKeyboardDelayed();
        this.expandAllGroups();
    }

    /**
     * Removes only the first matching entry and does nothing if the string is absent. The change
     * updates the list but is not written to preferences until saveHistory runs.
     */
    private void removeHistory(String str) {
        if (null != this.historyItems && this.historyItems.contains(str)) {
            Timber.i("deleteHistory index = %s", this.historyItems.indexOf(str));
            this.historyItems.remove(this.historyItems.indexOf(str));
            this.updateHistoryView();
        }
    }

    private void initHistory() {
        this.loadHistory();
    }

    private void bindListeners() {
        this.clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, so doSearch hides the clear icon and
                // restores the history adapter.
                searchEditor.setText("");
            }
        });

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (null != listener) {
                    listener.onCancel();
                }
            }
        });

        this.searchEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                doSearch();
            }
        });

        this.searchEditor.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key code is checked, so both the down and the up event of Enter are
                // consumed. No extra search runs here, since each text change already triggered
                // one.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideKeyboard();
                    return true;
                }

                return false;
            }
        });

        this.searchEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onEditClicked();
                }
            }
        });

        this.resultList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // 禁止搜索列表分组的伸缩
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so groups expanded by expandAllGroups stay
                // open.
                return true;
            }
        });

        this.historyAdapter.setListener(new HistoryAdapter.OnHistoryClickListener() {
            @Override
            public void onDeleteClick(String str) {
                removeHistory(str);
            }

            @Override
            public void onItemClick(String str) {
                // setText fires doSearch with the chosen entry, and setSelection moves the cursor
                // to its end.
                searchEditor.setText(str);
                searchEditor.setSelection(str.length());
                hideKeyboard();
            }
        });
    }

    /**
     * Expands every group of whichever adapter is currently set. It is called after each swap back
     * to history and after each search result.
     */
    private void expandAllGroups() {
        if (null != this.resultList.getExpandableListAdapter()) {
            for (int i = 0; i< this.resultList.getExpandableListAdapter().getGroupCount(); i ++) {
                this.resultList.expandGroup(i);
            }
        }
    }

    private void showKeyboardDelayed() {
        // Requests the soft keyboard for the field 500 ms after the panel is built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppNavigator.showSoftInputForView(searchEditor);
            }
        }, 500);
    }

    private void hideKeyboard() {
        AppNavigator.hideSoftInput(this.activity, this.searchEditor.getWindowToken());
    }

    /**
     * Empty text hides the clear icon, shows history and expands its group. Any other text shows
     * the icon and the result adapter. The listener gets the raw text either way: typing "a" and
     * then deleting it gives two calls, with "a" and then "".
     */
    private void doSearch() {
        String inputText = this.searchEditor.getText().toString();
        Timber.i("doSearch >>> inputText = %s", inputText);
        if (TextUtils.isEmpty(inputText)) {
            this.clearIcon.setVisibility(View.GONE);
            this.resultList.setAdapter(this.defaultAdapter);
            this.expandAllGroups();
        } else {
            this.clearIcon.setVisibility(View.VISIBLE);
            this.resultList.setAdapter(searchAdapter);
        }

        if (null != this.listener) {
            this.listener.onQueryChanged(inputText);
        }
    }

    private void updateHistoryView() {
        // History is shown as a single group titled by the fixed label, with historyItems as its
        // children.
        HashMap<String, List<String>> map = new HashMap<>();
        map.put("历史搜索", this.historyItems);
        this.historyAdapter.setData(map);
    }

    /**
     * Splits the stored value on commas and stops once the list grows past 20, so at most 21
     * entries are kept. For example, 30 stored entries load as the first 21.
     */
    private void loadHistory() {
        if (null == this.historyItems) {
            this.historyItems = new ArrayList<>();
        }
        this.historyItems.clear();
        String history = SecurityPreferences.getString(activity, SecurityPreferences.userPrefsName,
                "search_history");
        Timber.i("loadHistory >>> history list = %s", history);
        // TextUtils.isEmpty is true for null as well as for "", so a missing preference leaves the
        // list empty.
        if (!TextUtils.isEmpty(history)) {
            String[] arrays = history.split(",");
            for (String str: arrays) {
                this.historyItems.add(str);
                if (this.historyItems.size() > 20) {
                    return;
                }
            }
        }
    }

    /**
     * Joins the entries with commas and overwrites the stored value. An empty list writes an empty
     * string. The host must call this itself; nothing here saves automatically.
     */
    public void saveHistory() {
        String originHistoryStr = "";
        for (String str: this.historyItems) {
            // A comma is added only once the string is non-empty. For ["b","a"], the first pass
            // gives "b" and the second gives "b,a".
            originHistoryStr = TextUtils.isEmpty(originHistoryStr) ? "" :
                    originHistoryStr + ",";
            originHistoryStr = originHistoryStr + str;
        }

        Timber.i("saveHistory >>> history list = %s", originHistoryStr);
        SecurityPreferences.putString(activity, SecurityPreferences.userPrefsName,
                "search_history", originHistoryStr);
    }

    /**
     * The wrapped adapter is not put on the list until the next non-empty doSearch.
     */
    public void setSearchAdapter(SearchResultAdapter adapter) {
        this.searchAdapter = new WrapperExpandableListAdapter(adapter);
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * On success, the list is shown and the empty view hidden. On failure, the list is hidden and
     * the message quotes the current field text. Groups are expanded in both cases.
     */
    public void onSearchResult(boolean isSuccess) {

        Timber.i("loadSearchResultEnd >>> hasResult = %s", isSuccess);
        if (isSuccess) {
            this.resultList.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        } else {
            this.resultList.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyText.setText("没有找到 \"" + this.searchEditor.getText().toString()+ "\" 相关结果");
        }

        this.expandAllGroups();
    }

    /**
     * Takes the current field text and skips it if it is empty or already present; otherwise it is
     * inserted at the front. No size cap applies here, only at load time, and nothing is persisted
     * until saveHistory.
     */
    public void addToHistory() {
        String addStr = this.searchEditor.getText().toString();
        Timber.i("addToHistory >>> addStr = %s", addStr);
        if (null == this.historyItems) {
            this.historyItems = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(addStr) && !this.historyItems.contains(addStr)) {
            this.historyItems.add(0, addStr);
            this.updateHistoryView();
        }
    }
}
