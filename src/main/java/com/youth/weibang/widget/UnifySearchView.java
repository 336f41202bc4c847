/*
 * Takes over a container with a search screen: an editor, a result list using the caller's
 * adapter, a history list and a no-result message. Every text change runs doSearch, which shows
 * history for empty input or the result list otherwise, and passes the text to the SearchListener.
 * The caller fills the adapter and may call showNoResult. History lives in a comma-joined
 * preference string that is loaded at construction, changed in memory by addToHistory and
 * deletions, and written back only by close().
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.HistoryListViewAdapter;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.util.AppNavigator;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 统一搜索界面
 */
public class UnifySearchView {

    public View searchContainer;
    public View cancelButton;
    public EditText searchEditor;
    public ListView resultList;

    public View historyContainer;
    public ListView historyListView;

    public View nothingContainer;
    public TextView nothingText;

    private List<String> historyList;
    private HistoryListViewAdapter historyAdapter;
    private SearchListener listener = null;
    private Activity activity;
    private FrameLayout container;

    public UnifySearchView(Activity act, FrameLayout container, BaseAdapter adapter, boolean withAnimate) {
        this.container = container;
        this.activity = act;

        // Views already in the container are dropped, so the search screen replaces whatever the
        // container showed.
        this.container.removeAllViews();
        View unifyView = LayoutInflater .from(this.activity).inflate(R.layout.unify_search_layout, this.container, true);

        searchContainer = unifyView.findViewById(R.id.unify_search_container);
        cancelButton = unifyView.findViewById(R.id.search_header_cancel_btn);
        searchEditor = (EditText) unifyView.findViewById(R.id.search_header_editer);
        searchEditor.setFocusable(true);
        searchEditor.requestFocus();
        resultList = (ListView)unifyView.findViewById(R.id.unify_search_result_lv);

        historyContainer = unifyView.findViewById(R.id.unify_search_history_container);
        historyListView = (ListView)unifyView.findViewById(R.id.unify_search_history_lv);

        nothingContainer = unifyView.findViewById(R.id.unify_search_nothing_container);
        nothingText = (TextView) unifyView.findViewById(R.id.unify_search_nothing_tv);

        if (withAnimate) {
            unifyView.setAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.fade_in));
        }

        // History must be loaded before the adapter is created, because the adapter is given
        // historyList.
        loadHistory();
        historyAdapter = new HistoryListViewAdapter(act, historyList);
        historyListView.setAdapter(historyAdapter);

        resultList.setAdapter(adapter);

        setListeners();
        showKeyboard();
    }

    /**
     * 删除历史搜索记录的一条
     */
    private void deleteHistory(String delete) {
        // Removes the first matching entry from the in-memory list only. The preference string
        // changes when close() saves it.
        if (null == historyList) {
            return ;
        }

        if (historyList.contains(delete)) {
            int idx = historyList.indexOf(delete);
            Timber.i("deleteHistory index = %s", idx);
            historyList.remove(historyList.indexOf(delete));
        }
    }

    private void setListeners() {

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        searchEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including setText from a history click, so the listener sees
                // each intermediate text.
                doSearch();
            }
        });

        historyAdapter.setActionListener(new HistoryListViewAdapter.HistoryActionListener() {
            @Override
            public void onItemClicked(String keyword) {
                // Setting the text triggers doSearch through the watcher. The caret then moves to
                // the end and the keyboard closes.
                searchEditor.setText(keyword);
                searchEditor.setSelection(keyword.length());
                hideKeyboard();
            }

            @Override
            public void onDeleteClicked(String keyword) {
                deleteHistory(keyword);
            }
        });

        searchEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Returning true for an Enter key event consumes it. Every other case returns false
            // and gets the editor's default handling.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions may deliver no key event
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        searchEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditClick();
                }
            }
        });
    }

    private void showKeyboard() {
        // Showing the keyboard is deferred 500 ms. new Handler() binds to the calling thread's
        // looper, so the constructor must run on a looper thread such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) searchEditor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditor, 0);
            }
        }, 500);
    }

    private void doSearch() {
        String inputText = searchEditor.getText().toString();
        Timber.i("doSearch >>> inputText = %s", inputText);

        nothingContainer.setVisibility(View.GONE);

        // Empty input switches to the history list and reloads it from historyList. The listener
        // below is still called with the empty string.
        if (TextUtils.isEmpty(inputText)) {
            resultList.setVisibility(View.GONE);
            historyContainer.setVisibility(View.VISIBLE);
            historyAdapter.setHistoryItems(historyList);
        }else {
            historyContainer.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        }

        if (null != listener) {
            listener.onSearch(inputText);
        }
    }

    /**
     * 加载历史
     */
    private void  loadHistory() {
        if( null == historyList) {
            historyList = new ArrayList<>();
        }
        historyList.clear();

        String historyStr = SecurityPreferences.getString(this.activity, SecurityPreferences.userPrefsName, "search_history");

        Timber.i("getHistory >>> history list = %s", historyStr);

        if (TextUtils.isEmpty(historyStr)) {
            return ;
        }

        // Entries are split on commas, and the size check follows each add, so at most 21 entries
        // are kept. For example, 30 stored entries load as the first 21.
        String[] historysArr = historyStr.split(",");
        for (String t : historysArr) {
            historyList.add(t);

            if (historyList.size() > 20) {
                break;
            }
        }

    }

    /**
     * 保存历史
     */
    private void saveHistory() {
        String historyStr = "";
        for (String t : historyList) {
            // Puts a comma before every entry after the first, so [a, b, c] becomes "a,b,c".
            historyStr = (TextUtils.isEmpty(historyStr)) ? historyStr : historyStr + ",";
            historyStr += t;
        }

        Timber.i("saveHistory >>> history list = %s", historyStr);

        SecurityPreferences.putString(this.activity, SecurityPreferences.userPrefsName, "search_history", historyStr);
    }

    /**
     * History is saved first, so additions and deletions from this session reach the preferences
     * before the views are removed.
     */
    public void close() {
        saveHistory();
        hideKeyboard();
        if (null != container) {
            container.removeAllViews();
        }
    }

    public void setResultVisibility(int visibility) {
        this.resultList.setVisibility(visibility);
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public void hideKeyboard() {
        AppNavigator.hideSoftInput(activity, searchEditor.getWindowToken());
    }

    public void setNothingVisibility(int visibility) {
        this.nothingContainer.setVisibility(visibility);
    }

    /**
     * With text present, this hides both lists and shows a message quoting the text. With empty
     * text it falls back to the history view.
     */
    public void showNoResult() {
        String inputText = searchEditor.getText().toString();
        if (!TextUtils.isEmpty(inputText)) {
            resultList.setVisibility(View.GONE);
            historyContainer.setVisibility(View.GONE);
            nothingContainer.setVisibility(View.VISIBLE);
            nothingText.setText("没有找到与 \""+inputText+"\" 相关的结果");
            return ;
        }

        historyContainer.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.GONE);
        nothingContainer.setVisibility(View.GONE);
    }

    public void setHistoryVisibility(int visibility) {
        this.historyContainer.setVisibility(visibility);
    }

    /**
     * Prepends the current editor text so the newest search comes first. Empty text and exact
     * duplicates are skipped, and nothing is persisted until close().
     */
    public void addToHistory() {
        String addStr = searchEditor.getText().toString();

        Timber.i("addToHistory >>> addStr = %s", addStr);

        if (null == historyList) {
            historyList = new ArrayList<>();
        }

        if (TextUtils.isEmpty(addStr)) {
            return ;
        }

        if (historyList.contains(addStr)) {
            return ;
        }

        historyList.add(0, addStr);
    }

    /**
     * Callbacks for a tap on the editor, every text change (with the current, possibly empty,
     * text) and the cancel button.
     */
    public interface SearchListener {
        void onEditClick();
        void onSearch(String keyword);
        void onCancel();
    }
}
