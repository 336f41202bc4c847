/*
 * Searches an organization's notice board by keyword and keeps a list of recent searches. onCreate
 * registers with EventBus, then initData reads the org id and loads the saved history, and only
 * then does initView build the adapters around those lists, so that order matters. A search from
 * the button, the Enter key or a history item resets pageIndex to 0 and calls
 * OrgApi.searchOrgNotice. The reply comes back as a WbEvent in onEventMainThread, which passes it
 * to showSearchResult. Scrolling for more calls loadNextPage for the following page, and onPause
 * writes the history back to preferences as one comma-joined string.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.HeaderFooterAdapter;
import com.youth.weibang.adapter.HistoryListViewAdapter;
import com.youth.weibang.adapter.NoticeBoardAdapter;
import com.youth.weibang.adapter.listener.ViewHolderFinder;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 公告板搜索
 */
public class NoticeSearchActivity extends BaseActivity implements ViewHolderFinder {

    /**
     * Also returned by getKey.
     */
    public static final String TAG = NoticeSearchActivity.class.getSimpleName();

    /**
     * Organization whose notices are searched; initData replaces it with the intent extra, which
     * gives null when the extra is absent.
     */
    private String orgId = "";

    /**
     * The extra key used here must match the one read back in initData.
     */
    public static void start(Activity activity, String orgId) {
        Intent intent = new Intent(activity, NoticeSearchActivity.class);
        intent.putExtra("gbdjek.intent.action.ORG_ID", orgId);
        activity.startActivity(intent);
    }

    private void initData() {
        // Created here, before initView, because NoticeBoardAdapter is constructed around this
        // list.
        noticeDefs = new ArrayList<>();

        if (getIntent() != null) {
            orgId = getIntent().getStringExtra("gbdjek.intent.action.ORG_ID");
        }

        loadHistory();
    }

    /**
     * Puts a query at the front of the history so the newest search shows first. An empty query is
     * ignored, and so is one already present, so a repeated search keeps its old position rather
     * than moving to the top.
     */
    private void addToHistory(String addStr) {
        Timber.i("addToHistory >>> addStr = %s", addStr);
        if (historyList == null) {
            historyList = new ArrayList<>();
        }

        if (!historyList.contains(addStr) && !TextUtils.isEmpty(addStr)) {
            historyList.add(0, addStr);
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Renders one page of results from a search reply, and hides the history panel whenever a
     * reply arrives. A non-empty page is bound into the notice adapter with pageIndex > 0, so page
     * 0 is told apart from later pages. An empty page at index 0 swaps the list for the
     * empty-state text. An empty later page leaves the list as it is.
     */
    private void showSearchResult(List<OrgNoticeBoardListDef1> noticeList) {
        Timber.i("onSearchOrgNoticeApi >>> ");
        historyView.setVisibility(View.GONE);

        if(noticeList != null && noticeList.size() > 0) {
            Timber.i("onSearchOrgNoticeApi >>> noticeDefs.size() = %s", noticeList.size());

            emptyTextView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            noticeAdapter.bindData(noticeList, pageIndex > 0, noticeAdapter.getItemCount());
            // allLoaded is true while the adapter holds five items or fewer. For example, a first
            // page of 3 results passes true and a first page of 12 results passes false.
            finishLoadMore(noticeAdapter.getItemCount() <= 5, true);
        } else {
            Timber.i("onSearchOrgNoticeApi >>> mPageIndex = %s", pageIndex);
            if (pageIndex == 0) {
                refreshLayout.setVisibility(View.GONE);
                emptyTextView.setVisibility(View.VISIBLE);
                emptyTextView.setText(""+searchEditText.getText().toString()+"");
            } else {
                ToastUtils.showToastText(NoticeSearchActivity.this, "");
            }
            // Uses the same five-item test as the non-empty case, but passes false as the second
            // argument.
            finishLoadMore(noticeAdapter.getItemCount() <= 5, false);
        }
    }

    /**
     * 刷新完毕
     */
    private void finishLoadMore(boolean allLoaded, boolean notifyData) {
        // loadMoreContainer is assigned in initView, so a call that arrives before that is
        // skipped.
        if(loadMoreContainer != null) {
            Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", allLoaded, notifyData);

            loadMoreContainer.loadMoreFinish(allLoaded, notifyData);
        }
    }

    /**
     * Views of the search header and the history panel, all assigned in initView.
     */
    private View             searchButton;
    private ListView historyListView;
    private HistoryListViewAdapter historyAdapter;
    private View historyView;
    private TextView emptyTextView;

    /**
     * Wires up the result list, the load-more footer, the search box and the history list. The
     * screen starts with history visible and both the result list and the empty text hidden.
     */
    private void initView() {
        setHeaderText("");
        showHeaderBackBtn(true);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                // Returning false means the pull-down gesture never starts a refresh; new results
                // come only from a fresh search or from load-more.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrame frame) {
                Timber.i("initView >>> onRefreshBegin");
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(layoutManager);

        noticeAdapter = new NoticeBoardAdapter(NoticeSearchActivity.this, noticeDefs);

        HeaderFooterAdapter adapter = new HeaderFooterAdapter(noticeAdapter);
        recyclerView.setAdapter(adapter);

        loadMoreContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.ptr_recyclerView_loadmore_layout);

        // Load More
        loadMoreContainer.initFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        // The handler below advances pageIndex by one and requests that page.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadNextPage();
            }
        });

        // 搜索框
        searchButton = findViewById(R.id.search_header_btn);
        searchEditText = (EditText) findViewById(R.id.search_header_editer);

        historyView = findViewById(R.id.search_history_view);
        historyView.setVisibility(View.VISIBLE);

        historyListView = (ListView) findViewById(R.id.search_history_lv);
        // The adapter shares historyList with addToHistory, deleteHistory and saveHistory, so a
        // change to the list only needs notifyDataSetChanged.
        historyAdapter = new HistoryListViewAdapter(NoticeSearchActivity.this, historyList);
        historyListView.setAdapter(historyAdapter);

        emptyTextView = (TextView) findViewById(R.id.notice_search_empty_tv);
        emptyTextView.setVisibility(View.GONE);

        refreshLayout.setVisibility(View.GONE);


        // Called after historyAdapter exists, because setListeners attaches a listener to it.
        setListeners();

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box returns to the history panel and hides both the results and the
                // empty text. Typing non-empty text changes nothing until a search is run.
                if(TextUtils.isEmpty(searchEditText.getText().toString())){
                    historyView.setVisibility(View.VISIBLE);
                    emptyTextView.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        });

        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH); //设置软键盘的回车显示
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT); //设置输入类型为普通文本
        searchEditText.setImeActionLabel("", EditorInfo.IME_ACTION_SEARCH); //设置软键盘的回车显示

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Enter is consumed; any other key returns false so the EditText handles it
                // normally. The search runs only while the input method reports itself active.
                if (keyCode == KeyEvent.KEYCODE_ENTER) { //回车键
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE); //获取系统的输入法服务对象
                    //判断输入法是否处于开启状态
                    if (imm.isActive()) {
                        addToHistory(searchEditText.getText().toString());
                        // Resetting to 0 before the request makes the reply count as a first page
                        // and not as a later one.
                        pageIndex = 0;
                        requestSearch();
                        AppNavigator.hideSoftInput(NoticeSearchActivity.this, searchEditText.getWindowToken());
                    }
                    return true;
                } else { //否则不接管
                    return false;
                }
            }
        });
    }

    /**
     * Removes the first matching entry from the shared list; a string that is not in the list does
     * nothing.
     */
    private void deleteHistory(String delStr) {
        if (historyList != null && historyList.contains(delStr)) {
            Timber.i("deleteHistory index = %s", historyList.indexOf(delStr));
            historyList.remove(historyList.indexOf(delStr));
        }
    }

    /**
     * The search button and a tapped history item follow the same steps as the Enter key: reset
     * pageIndex to 0, send the request, hide the keyboard. A tapped item is first put into the box
     * with the cursor at its end, because requestSearch reads the query from there. A tapped item
     * is not re-added to history.
     */
    private void setListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToHistory(searchEditText.getText().toString());
                pageIndex = 0;
                requestSearch();
                AppNavigator.hideSoftInput(NoticeSearchActivity.this, searchEditText.getWindowToken());
            }
        });

        historyAdapter.setActionListener(new HistoryListViewAdapter.HistoryActionListener() {
            @Override
            public void onItemClicked(String itemStr) {
                if (!TextUtils.isEmpty(itemStr)) {
                    searchEditText.setText(itemStr);
                    searchEditText.setSelection(itemStr.length());
                    pageIndex = 0;
                    requestSearch();
                    AppNavigator.hideSoftInput(NoticeSearchActivity.this, searchEditText.getWindowToken());
                }
            }

            @Override
            public void onDeleteClicked(String itemStr) {
                deleteHistory(itemStr);
            }
        });
    }

    /**
     * Reads the query from the box at call time, so each load-more page uses whatever text is
     * showing, together with the current pageIndex.
     */
    private void requestSearch() {
        OrgApi.searchOrgNotice(getMyUid(), orgId, searchEditText.getText().toString(), pageIndex);
    }

    /**
     * Advances the page before requesting; onEventMainThread steps it back if the request fails.
     */
    private void loadNextPage() {
        pageIndex++;
        requestSearch();
    }

    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView          recyclerView;
    private LinearLayoutManager layoutManager;
    private NoticeBoardAdapter noticeAdapter = null;
    private List<OrgNoticeBoardListDef1> noticeDefs = null;
    private LoadMoreRecyclerViewContainer loadMoreContainer;
    private EditText searchEditText;

    private List<String> historyList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_search);

        // Registered before any search can be sent, so replies can reach onEventMainThread; it is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        // initData runs first because initView builds its adapters around noticeDefs and
        // historyList, which initData creates.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);

        // The same PlayerWidget instance is paused in onPause and gets first look at keys in
        // onKeyDown.
        PlayerWidget.getInstance().release();

        super.onDestroy();
    }

    /**
     * EventBus 回调方法
     *
     * @param event WbEvent
     */
    public void onEventMainThread(WbEvent event) {
        // Only search replies are handled. A code other than 200 undoes the page step from
        // loadNextPage and ends the load-more cycle without touching the list. For example, a
        // failed request for page 2 sets pageIndex back to 1, so the next load-more asks for page
        // 2 again.
        if (WbEvent.ActionType.WB_SEARCH_ORG_NOTICE_API == event.getAction()) {
            if (event.getCode() != 200) {
                if (pageIndex > 0) {
                    pageIndex -= 1;
                }
                finishLoadMore(noticeAdapter.getItemCount() <= 5, true);
                return;
            }
            // A null payload is passed on as null, which showSearchResult treats as an empty page.
            showSearchResult(event.getPayload() != null ? (List<OrgNoticeBoardListDef1>) event.getPayload() : null);
        }
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(int position) {
        // Maps an adapter position to its view holder in this RecyclerView; the result is null
        // when that row is not laid out.
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to PlayerWidget first; any key it does not consume falls through to the
        // default handling.
        if (PlayerWidget.getInstance().handleVolumeKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // History is saved on every pause, so it is written whether the screen is closed or only
        // sent to the background.
        saveHistory();

        super.onPause();
        PlayerWidget.getInstance().pausePlayback();
    }

    @Override
    public String getKey() {
        return this.TAG;
    }

    /**
     * Zero-based page of the current search; 0 means a fresh query.
     */
    int pageIndex = 0;

    /**
     * 加载历史记录
     */
    private void loadHistory() {
        // Rebuilt from preferences each time, replacing any entries already in memory.
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        historyList.clear();
        String historyStr = SecurityPreferences.getString(this, SecurityPreferences.userPrefsName, "notice_search_history");

        Timber.i("loadHistory >>> history list = %s", historyStr);

        if (!TextUtils.isEmpty(historyStr)) {
            String[] hArr = historyStr.split(",");
            for (String str : hArr) {
                historyList.add(str);
                // The size check runs after each add, so at most 21 entries are loaded. For
                // example, a stored string of 30 items yields only its first 21.
                if (historyList.size() > 20) {
                    return;
                }
            }
        }
    }

    /**
     * 保存历史记录
     */
    private void saveHistory() {
        // Joins the entries in list order, newest first, with commas between them and no leading
        // comma, matching the split in loadHistory. An empty list stores an empty string, which
        // loadHistory reads back as no history.
        String historyStr = "";
        for (String str : historyList) {
            historyStr = (TextUtils.isEmpty(historyStr) ? "" : historyStr + ",") + str;
        }

        Timber.i("saveHistory >>> history list = %s", historyStr);
        SecurityPreferences.putString(NoticeSearchActivity.this, SecurityPreferences.userPrefsName, "notice_search_history", historyStr);
    }


}
