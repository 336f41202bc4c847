/*
 * Searches one organisation's or one contact's chat messages by keyword, pages through the
 * results, and lets the user delete, clear, forward, share, copy or collect them. Search requests
 * go out through OrgApi or ChatApiHelper. Their replies arrive as WbEvent posts on EventBus and
 * are handled in onEventMainThread, which appends results, or after a delete removes local records
 * and searches again. msgList, selectedList, editMode and syncTag are shared between the click
 * handlers and that event handler, so selectedList and editMode must still hold the user's choice
 * when a delete result arrives. Search keywords are kept in a history list that is written to user
 * preferences on pause.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.HeaderFooterAdapter;
import com.youth.weibang.adapter.HistoryListViewAdapter;
import com.youth.weibang.adapter.MsgManageAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.BtpMsgDef;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.MsgManageDef;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ClipboardUtil;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreRecyclerViewContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Screen keyed by TAG. It is meant to be opened through start so that the "id" and "searchType"
 * extras are present, because the search, delete-all, clear and collect calls all pass targetId.
 */
public class MessageManageActivity extends BaseActivity {

    public static final String TAG = "MessageManageActivity";

    private View                                searchHeaderBtn;
    private EditText                            searchEditText;
    private RecyclerView                        recyclerView;
    private LinearLayoutManager                 layoutManager;
    private MsgManageAdapter                    msgAdapter;
    private PtrClassicFrameLayout               ptrFrame;
    private LoadMoreRecyclerViewContainer       loadMoreContainer;
    private FrameLayout                         searchHeader;

    private View                                searchHistoryView;
    private ListView                            historyListView;
    private HistoryListViewAdapter              historyAdapter;
    private List<String>                        historyList;

    private TextView                            emptyTextView;

    int pendingIndex = 0;

    /**
     * Messages from the current search, handed to MsgManageAdapter when it is created.
     * search(false) clears this list and each result page is appended with addAll. The index
     * passed to onItemChecked is an index into this list.
     */
    List<MsgManageDef>    msgList      = new ArrayList<MsgManageDef>();
    private RelativeLayout bottomView;
    private TextView       selectAllBtn;
    private TextView       operateBtn;
    /**
     * Label of the bottom operate button. showMoreMenu sets it to the delete or the clear label,
     * and the operate button tells the two apart by checking whether its text contains "清除", so
     * the clear label has to keep that word.
     */
    private String         batchLabel     = "批量删除";

    /**
     * Messages ticked in edit mode, or the single message picked from a message menu.
     * deleteSelectedMsgs reads this list when a delete or clear result arrives, and setEditMode
     * empties it.
     */
    private List<MsgManageDef>  selectedList = new ArrayList<MsgManageDef>();

    /**
     * Organisation id or contact uid read from the launching intent. For organisation searches it
     * is also passed as the org id in the relation, level and local-history lookups.
     */
    private String               targetId = "";
    /**
     * Set in parseIntent, where a missing extra gives SEARCH_TYPE_PERSON. search sends any value
     * other than SEARCH_TYPE_ORG to the one-to-one search.
     */
    private int                  searchType = SEARCH_TYPE_ORG; // 消息搜索的类别

    /**
     * An empty value means the first page. onSearchResult stores the server's sync_tag after each
     * response so that loadMore continues from it. An empty page that arrives while this tag is
     * still empty means the search had no hits at all.
     */
    private String               syncTag    = "";     // 拉取消息的同步tag

    /**
     * When true, deleteSelectedMsgs removes local records only for selectedList. When false, it
     * removes them for every message in msgList.
     */
    private boolean              editMode = false;    // 编辑模式标识
    /**
     * Recomputed by updateSelectAllText as selectedList.size() == msgList.size(). The select-all
     * button reads it to decide whether to select everything or clear the selection.
     */
    private boolean              allSelected = false; // 是否全选

    /**
     * 搜索类别 1  组织消息
     * 2  个人消息
     */
    private static final int SEARCH_TYPE_ORG = 1;
    private static final int SEARCH_TYPE_PERSON = 2;


    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meassage_manage);
        EventBus.getDefault().register(this);
        // parseIntent runs before initView because it also loads historyList, which initView
        // passes to HistoryListViewAdapter. In the other order the adapter would receive null.
        parseIntent(getIntent());
        initView();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Pairs with the register call in onCreate, so WbEvent posts stop reaching this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        showHeaderBackBtn(true);
        setHeaderText("消息管理");
        
        searchHeaderBtn = findViewById(R.id.search_header_btn);
        searchEditText = (EditText) findViewById(R.id.search_header_editer);
        searchHeader = (FrameLayout) findViewById(R.id.search_header);

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);

        // Pull-to-refresh is turned off because checkCanDoRefresh returns false, so onRefreshBegin
        // only logs. New pages come from the load-more container instead.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                Timber.i("initView >>> onRefreshBegin");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                return false;
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(layoutManager);
        msgAdapter = new MsgManageAdapter(this, msgList);
        // The RecyclerView is given the HeaderFooterAdapter wrapper. msgAdapter itself is still
        // kept for the edit-mode, listener and item-count calls.
        HeaderFooterAdapter headerAndFooterAdapter = new HeaderFooterAdapter(msgAdapter);
        recyclerView.setAdapter(headerAndFooterAdapter);

        loadMoreContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.ptr_recyclerView_loadmore_layout);
        loadMoreContainer.setup();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        // Auto load-more calls loadMore, which is search(true). That keeps msgList and sends the
        // saved syncTag so the server returns the next page.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMore();
            }
        });

        searchHistoryView = findViewById(R.id.search_history_view);
        // The screen opens on the search history. The result list and the empty text stay hidden
        // until onSearchResult decides which of them to show.
        searchHistoryView.setVisibility(View.VISIBLE);

        historyListView = (ListView) findViewById(R.id.search_history_lv);
        historyAdapter = new HistoryListViewAdapter(this, historyList);
        historyListView.setAdapter(historyAdapter);

        emptyTextView = (TextView) findViewById(R.id.message_manage_search_empty_tv);
        emptyTextView.setVisibility(View.GONE);
        ptrFrame.setVisibility(View.GONE);

        bottomView = (RelativeLayout) findViewById(R.id.msg_mange_bottom_view);
        selectAllBtn = (TextView) findViewById(R.id.msg_mange_bottom_all_btn);
        operateBtn = (TextView) findViewById(R.id.msg_mange_bottom_operate_btn);

        // Shows a search action on the soft keyboard. The Enter key itself is handled by the key
        // listener set up in bindListeners.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);

        bindListeners();

        // Starting outside edit mode also hides the bottom bar and installs the title-bar menu
        // button that opens showMoreMenu.
        setEditMode(false);
    }

    /**
     * Opens the screen. targetId is an organisation id or a contact uid. searchType is 1 for
     * organisation or 2 for person, matching SEARCH_TYPE_ORG and SEARCH_TYPE_PERSON, and
     * parseIntent reads both back.
     */
    public static void start(Activity activity, String targetId, int searchType) {
        Intent intent = new Intent(activity, MessageManageActivity.class);
        intent.putExtra("id", targetId);
        intent.putExtra("searchType", searchType);
        activity.startActivity(intent);
    }

    private void parseIntent(Intent intent) {

        // With no intent, targetId stays empty and searchType keeps SEARCH_TYPE_ORG. loadHistory
        // runs in either case.
        if (intent != null) {
            targetId = intent.getStringExtra("id");
            searchType = intent.getIntExtra("searchType", SEARCH_TYPE_PERSON);
        }

        // 历史搜索记录
        loadHistory();
    }

    /**
     * EventBus delivers every posted WbEvent here on the main thread. Each branch returns early
     * when the event code is not 200, so a non-200 search, delete, clear or user-sync event leaves
     * the screen as it was.
     */
    public void onEventMainThread(WbEvent w) {

        if (WbEvent.ActionType.WB_SEARCH_ORG_MSG_API == w.getAction() ||
                WbEvent.ActionType.WB_SEARCH_O2O_MSG_API == w.getAction()) {

            // 组织/个人消息搜索
            if (w.getCode() != 200) {
                return;
            }

            onSearchResult((JSONObject) w.getPayload());

        } else if (WbEvent.ActionType.WB_DELETE_NORMAL_MSG_ALL == w.getAction() ||
                WbEvent.ActionType.WB_DELETE_NORMAL_MSG_MANY == w.getAction()) {

            if (w.getCode() != 200) {
                return;
            }

            // 消息删除后，直接重新搜索
            deleteSelectedMsgs();
            // search(false) must come after deleteSelectedMsgs. It calls setEditMode(false), which
            // empties selectedList and resets editMode, and deleteSelectedMsgs needs both to know
            // which local records to drop. The new search then rebuilds msgList from the server.
            search(false);

            // Only the delete-all result shows a toast. The many-message result shows the
            // refreshed list and nothing else.
            if (WbEvent.ActionType.WB_DELETE_NORMAL_MSG_ALL == w.getAction()) {
                ToastUtils.showToastText(this, "已删除本组织聊天记录");
            }

        } else if (WbEvent.ActionType.WB_CLEAR_ORG_ONE_MSG_API == w.getAction() ||
                WbEvent.ActionType.WB_CLEAR_ORG_MANY_MSG_API == w.getAction()) {

            if (w.getCode() != 200) {
                return;
            }

            // Clear results take the same path as delete results: the local records are removed
            // first, then a fresh search runs.
            deleteSelectedMsgs();
            search(false);

        } else if (WbEvent.ActionType.WB_USER_INFO_SYNC_CACHE == w.getAction()) {
            if (w.getCode() != 200) {
                return;
            }

            // The sync is requested by onUserClick in bindListeners. The payload type is checked
            // because the event action alone does not guarantee a UserInfoDef.
            if (w.getPayload() != null && w.getPayload() instanceof UserInfoDef) {
                onUserInfoSynced((UserInfoDef) w.getPayload());
            }

        }

    }

    /**
     * onEventMainThread for WB_USER_INFO_SYNC_CACHE
     * @param ui
     */
    private void onUserInfoSynced(UserInfoDef ui) {
        // Passes the refreshed profile to msgAdapter.updateUserInfo. The null check skips the call
        // when the adapter has not been created yet.
        Timber.i("onUserInfoSyncCacheResult >>> ");

        if (ui != null && msgAdapter != null) {
            msgAdapter.updateUserInfo(ui);
        }

    }

    /**
     * 搜索
     */
    private void search(Boolean isLoadMore) {

        // A blank keyword sends no request. This also makes loadMore do nothing once the search
        // box has been emptied.
        if (TextUtils.isEmpty(searchEditText.getText().toString())) {
            return;
        }

        // A new search starts from an empty list and an empty syncTag. A load-more keeps both, so
        // the next page is appended to the current results.
        if (!isLoadMore) {
            msgList.clear();
            syncTag = "";
        }
        // Every request leaves edit mode and drops any selection, so ticks made against the old
        // rows are gone before the list changes.
        setEditMode(false);

        // No reply is handled here. onEventMainThread sends the WB_SEARCH_ORG_MSG_API and
        // WB_SEARCH_O2O_MSG_API events to onSearchResult.
        if (searchType == SEARCH_TYPE_ORG) {
            OrgApi.searchOrgMsg(getMyUid(), targetId, searchEditText.getText().toString(), syncTag);
        } else {
            ChatApiHelper.searchO2OMsg(getMyUid(), targetId, searchEditText.getText().toString(), syncTag);
        }
    }

    /**
     *  添加历史搜索记录
     * @param key
     */
    private void addHistory(String key) {

        // The newest keyword goes to the front. A keyword that is empty or already present is not
        // added again, so searching an old keyword again does not move it. saveHistory, called
        // from onPause, is what writes the list out.
        if (historyList == null) {
            historyList = new ArrayList<String>();
        }

        if (!historyList.contains(key) && !TextUtils.isEmpty(key)) {
            historyList.add(0, key);
        }

    }

    /**
     * 处理消息搜索结果
     * @param obj
     */
    private void onSearchResult(JSONObject obj) {

        // Reads data.msg_list into MsgManageDef items for targetId. A non-empty page is appended,
        // every row is unchecked, and the footer is told there is more to load. An empty page ends
        // loading. If syncTag was still empty, the empty text names the keyword. Otherwise every
        // page has already been shown and a toast says so.
        if (obj == null) {
            return;
        }

        JSONObject dataObj = JsonUtil.getJSONObject(obj, "data");

        if (dataObj != null) {

            JSONArray msgArr = JsonUtil.getJSONArray(dataObj, "msg_list");
            List<MsgManageDef> messages = MsgManageDef.parseArray(msgArr, targetId);

            if (messages != null && messages.size() > 0) {
                msgList.addAll(messages);
                MsgManageDef.setMsgManageDefAllChecked(msgList, false);
                msgAdapter.setEditMode(false);
                // The first argument treats five or fewer adapter items as an empty result for the
                // footer. For example, 3 items give finishLoadMore(true, true) and 12 items give
                // (false, true).
                finishLoadMore((msgAdapter.getItemCount() > 5 ? false : true), true);
            } else {
                if (TextUtils.isEmpty(syncTag)) {
                    emptyTextView.setVisibility(View.VISIBLE);
                    emptyTextView.setText("没有找到与 \"" + String.valueOf(searchEditText.getText().toString()) + "\" 相关的消息");
                } else {
                    ToastUtils.showToastText(this, "已加载完全部搜索结果");
                }
                finishLoadMore((msgAdapter.getItemCount() > 5 ? false : true), false);
            }

            // The tag is stored after the empty-page check above, because that check must see the
            // value from before this response.
            syncTag = JsonUtil.getString(dataObj, "sync_tag");

        }

        // Visibility is decided from the whole msgList, not from this page, so an empty later page
        // still leaves the earlier results on screen.
        if (msgList != null && msgList.size() > 0) {
            searchHistoryView.setVisibility(View.GONE);
            ptrFrame.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
            return;
        } else {
            emptyTextView.setVisibility(View.VISIBLE);
            searchHistoryView.setVisibility(View.GONE);
            ptrFrame.setVisibility(View.GONE);
        }



    }

    /**
     * The null check covers a call before initView has created the container. isEmpty and hasMore
     * are passed straight to the load-more footer.
     */
    private void finishLoadMore(boolean isEmpty, boolean hasMore) {

        if (loadMoreContainer != null) {
            Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", isEmpty, hasMore);
            loadMoreContainer.finishLoadMore(isEmpty, hasMore);
        }
    }



    @Override
    protected void onPause() {
        // Keywords added or deleted while the screen was visible are written out each time it
        // pauses.
        saveHistory();
        super.onPause();
    }

    private void saveHistory() {
        // Joins the keywords with commas in list order, so [b, a] becomes "b,a". The string is
        // stored under message_search_history in the user preferences, and loadHistory splits on
        // the same comma. An empty list stores an empty string.
        String list = "";
        for (String str : historyList) {
            list = TextUtils.isEmpty(list) ? str : list + "," + str;
        }

        Timber.i("saveHistory >>> history list = %s", list);

        SecurityPreferences.putString(this, SecurityPreferences.userPrefsName, "message_search_history", list);
    }

    private void loadHistory() {

        // Rebuilds historyList in place from the saved string. A null or empty value leaves the
        // list empty. The size check runs after each add, so at most 21 keywords are kept: the
        // 21st add makes the size 21, which is greater than 20, and the loop stops.
        if (historyList == null) {
            historyList = new ArrayList<String>();
        }

        historyList.clear();
        String list = SecurityPreferences.getString(this, SecurityPreferences.userPrefsName, "message_search_history");
        Timber.i("loadHistory >>> history list = %s", list);
        if (!TextUtils.isEmpty(list)) {
            String[] historys = list.split(",");
            for (String str : historys) {
                historyList.add(str);
                if (historyList.size() > 20) {
                    break;
                }
            }
        }
    }

    private void deleteHistory(String key) {
        
        // Removes the keyword by its index, and a key that is not in the list is ignored.
        // addHistory never adds a duplicate, so indexOf finds the one entry it created.
        if (historyList != null && historyList.contains(key)){
            Timber.i("deleteHistory index = %s", historyList.indexOf(key));
            historyList.remove(historyList.indexOf(key));
        }
    }

    /**
     * Maps the message's type code to a forward category. It then opens SelectContactActivity with
     * the message id, the raw type, that category, the organisation name for organisation searches
     * (empty otherwise) and the message title.
     */
    private void forwardMsg(MsgManageDef msgManageDef) {

        int msgType = msgManageDef.getMsgType();

        // Category codes are 0 for one-to-one messages, 1 for organisation messages, 4 for
        // notice-board messages, 2 for QUN messages and 3 for ACTION messages. A type that matches
        // none of the lists keeps the default 0.
        int messageType = 0;

        // 个人消息
        if (MessageHub.MessageType.MSG_USER_TEXT.getCode() == msgType ||
                MessageHub.MessageType.MSG_USER_PICTURE.getCode() == msgType ||
                MessageHub.MessageType.MSG_USER_VIDEO.getCode() == msgType ||
                MessageHub.MessageType.MSG_USER_AUDIO.getCode() == msgType ||
                MessageHub.MessageType.MSG_USER_FILE.getCode() == msgType ||
                MessageHub.MessageType.MSG_SEND_O2O_POS.getCode() == msgType) {
            messageType = 0;
        } else if (MessageHub.MessageType.MSG_ORG_TEXT.getCode() == msgType ||
                MessageHub.MessageType.MSG_ORG_PICTURE.getCode() == msgType ||
                MessageHub.MessageType.MSG_ORG_AUDIO.getCode() == msgType ||
                MessageHub.MessageType.MSG_ORG_VIDEO.getCode() == msgType ||
                MessageHub.MessageType.MSG_ORG_FILE.getCode() == msgType ||
                MessageHub.MessageType.MSG_SEND_ORG_POS.getCode() == msgType) {
            messageType = 1;
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == msgType ||
                MessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode() == msgType ||
                MessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == msgType ||
                MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {
            messageType = 4;
        } else if (MessageHub.MessageType.MSG_QUN_TEXT.getCode() == msgType ||
                MessageHub.MessageType.MSG_QUN_PICTURE.getCode() == msgType ||
                MessageHub.MessageType.MSG_QUN_AUDIO.getCode() == msgType ||
                MessageHub.MessageType.MSG_QUN_VIDEO.getCode() == msgType ||
                MessageHub.MessageType.MSG_SEND_QUN_POS.getCode() == msgType) {
            messageType = 2;
        } else if (MessageHub.MessageType.MSG_ACTION_TEXT.getCode() == msgType ||
                MessageHub.MessageType.MSG_ACTION_PIC.getCode() == msgType ||
                MessageHub.MessageType.MSG_ACTION_VOICE.getCode() == msgType ||
                MessageHub.MessageType.MSG_ACTION_VIDEO.getCode() == msgType ||
                MessageHub.MessageType.MSG_ACTIVITY_POS.getCode() == msgType) {
            messageType = 3;
        }

        String fromOid = "";
        if (searchType == SEARCH_TYPE_ORG) {
            // fromOid receives the name returned by OrgApi.getOrgName, while targetId holds the
            // organisation id.
            fromOid = OrgApi.getOrgName(targetId);
        }

        SelectContactActivity.startForwardMessage(this, msgManageDef.getMsgId(), msgType, messageType, fromOid, msgManageDef.getTitle());
    }

    /**
     * Switches between search mode and batch-selection mode. In both directions it first clears
     * selectedList and every row's check mark, then refreshes the button labels. Edit mode hides
     * the search header, shows the bottom bar and puts a cancel button in the title bar. Leaving
     * edit mode restores the header and the menu button.
     */
    private void setEditMode(Boolean isSelected) {

        selectedList.clear();
        MsgManageDef.setMsgManageDefAllChecked(msgList, false);
        msgAdapter.setEditMode(isSelected);

        updateOperateText();
        updateSelectAllText();

        if (isSelected) {
            searchHeader.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
            setSecondTextBtn("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setEditMode(false);
                }
            });
        } else {
            bottomView.setVisibility(View.GONE);
            searchHeader.setVisibility(View.VISIBLE);
            setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu();
                }
            });
        }

        // hasMore is false while selecting and true otherwise, so the footer reports nothing more
        // to load during selection. The five-item rule is the same one used in onSearchResult.
        loadMoreContainer.finishLoadMore((msgAdapter.getItemCount() > 5 ? false : true), !isSelected);

        // editMode is stored last. deleteSelectedMsgs reads it to choose between selectedList and
        // the whole msgList.
        editMode = isSelected;
    }

    private void bindListeners() {

        // Handles Enter in the search box. The search runs only on the key-up event (action 1,
        // KeyEvent.ACTION_UP) while the input method is active, so one press searches once. Every
        // Enter event returns true and is consumed, whether it is down or up.
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                // 如果是回车键
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).isActive()) {
                        if (keyEvent.getAction() == 1) {

                            // An empty box shows a prompt instead of searching.
                            if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                                ToastUtils.showToastText(MessageManageActivity.this, "请输入关键字");
                                return true;
                            }

                            // The keyword is added to the history before the search starts.
                            addHistory(searchEditText.getText().toString());
                            search(false);
                            AppNavigator.hideSoftInput(MessageManageActivity.this, searchEditText.getWindowToken());
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // 如果清空输入框, 就显示历史搜索记录
                if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                    // Clearing the box returns to the history view, resets syncTag and leaves edit
                    // mode. msgList itself is cleared by the next search(false).
                    searchHistoryView.setVisibility(View.VISIBLE);
                    emptyTextView.setVisibility(View.GONE);
                    ptrFrame.setVisibility(View.GONE);
                    syncTag = "";
                    setEditMode(false);
                }

            }
        });

        // Row callbacks. The more button opens the per-message menu. Tapping a user asks
        // ApiManager to sync that user's cache, and onEventMainThread handles the resulting
        // WB_USER_INFO_SYNC_CACHE event. Tick changes keep selectedList and each row's checked
        // flag in step.
        msgAdapter.setListener(new MsgManageAdapter.MsgManageAdapterListener() {
            @Override
            public void onMoreClick(MsgManageDef msgDef) {
                showMsgMenu(msgDef);
            }

            @Override
            public void onUserClick(String uid) {
                if (!TextUtils.isEmpty(uid)) {
                    ApiManager.syncUserCacheInfo(uid);
                }
            }

            @Override
            public void onItemChecked(int index, Boolean isChecked) {

                // index points into msgList. Unticking finds the entry in selectedList by matching
                // msgId, because selectedList has its own order and positions differ. Afterwards
                // the operate label, the enabled state and the select-all label are refreshed.
                if (isChecked) {
                    selectedList.add(msgList.get(index));
                    msgList.get(index).setChecked(true);
                } else {
                    for (int i = 0; i < selectedList.size(); i ++) {
                        if (selectedList.get(i).getMsgId().equals(msgList.get(index).getMsgId())) {
                            selectedList.remove(i);
                            msgList.get(index).setChecked(false);
                        }
                    }
                }

                updateOperateText();
                updateOperateButton();
                updateSelectAllText();
            }
        });

        // Tapping a saved keyword fills the box, moves the cursor to its end and searches at once,
        // without adding the keyword to history again. Deleting a keyword removes it from
        // historyList, and the change is written on the next pause.
        historyAdapter.setActionListener(new HistoryListViewAdapter.HistoryActionListener() {
            @Override
            public void onItemClicked(String searchKey) {

                if (!TextUtils.isEmpty(searchKey)) {
                    searchEditText.setText(searchKey);
                    searchEditText.setSelection(searchKey.length());
                    search(false);
                    AppNavigator.hideSoftInput(MessageManageActivity.this, searchEditText.getWindowToken());
                }
            }

            @Override
            public void onDeleteClicked(String searchKey) {
                deleteHistory(searchKey);
            }
        });


        // Toggles according to allSelected as it was before the click. The order matters:
        // updateSelectAllText recomputes allSelected from the new selection, and the row check
        // marks are then set from that new value. For example, with 4 rows and none selected,
        // selectedList gets all 4, allSelected becomes true and every row is checked. A second
        // click empties the list and unchecks the rows.
        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!allSelected) { // 选择全部
                    selectedList.clear();
                    selectedList.addAll(msgList);
                } else { // 取消
                    selectedList.clear();
                }

                msgAdapter.setEditMode(true);
                updateOperateText();
                updateSelectAllText();
                MsgManageDef.setMsgManageDefAllChecked(msgList, allSelected);
                updateOperateButton();
            }
        });

        // Builds the confirmation text from the selection count, so 3 selected gives
        // "...选中的3条消息?". The note that everyone loses the message is appended when the button text
        // contains "清除". On confirm, one-to-one searches call deleteNormalMsgMany with "o2o".
        // Organisation searches call either clearOrgManyMsg or deleteNormalMsgMany with "org".
        // onEventMainThread then handles the matching result event.
        operateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = searchType == SEARCH_TYPE_PERSON ? "确认在您的聊天记录中批量删除选中的" : "确认在您的组织聊天记录中批量删除选中的";


                msg = msg + selectedList.size() + "条消息?";
                if (operateBtn.getText().toString().contains("清除")) {
                    msg += "(所有人不可见)";
                }

                DialogUtil.showNormalTextDialog(MessageManageActivity.this, "温馨提示", msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (searchType == SEARCH_TYPE_PERSON) { // 个人消息删除

                            MsgApiHelper.deleteNormalMsgMany(getMyUid(), "o2o", selectedList);
                        } else { // 组织消息删除

                            if (operateBtn.getText().toString().contains("清除")) { // 批量清除
                                // clearOrgManyMsg receives only the message ids, as a JSON array,
                                // while the delete call receives the MsgManageDef list itself.
                                JSONArray jsonArray = new JSONArray();

                                for (MsgManageDef d : selectedList) {
                                    jsonArray.put(d.getMsgId());
                                }

                                OrgApi.clearOrgManyMsg(getMyUid(), targetId, jsonArray);
                            } else { // 删除

                                MsgApiHelper.deleteNormalMsgMany(getMyUid(), "org", selectedList);
                            }
                        }

                    }
                });

            }
        });

        // Same flow as pressing Enter: reject an empty keyword, add it to the history, hide the
        // keyboard and start a new search.
        searchHeaderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                    ToastUtils.showToastText(MessageManageActivity.this, "请输入关键字");
                    return;
                }

                addHistory(searchEditText.getText().toString());
                AppNavigator.hideSoftInput(MessageManageActivity.this, searchHeaderBtn.getWindowToken());
                search(false);
                AppNavigator.hideSoftInput(MessageManageActivity.this, searchEditText.getWindowToken());
            }
        });

    }

    /**
     * The button is enabled with the highlight colour while at least one message is selected. With
     * none selected it is greyed out and disabled.
     */
    private void updateOperateButton() {
        if (selectedList.size() > 0) {
            operateBtn.setEnabled(true);
            operateBtn.setTextColor(getResources().getColor(R.color.color_0070ff));
        } else {
            operateBtn.setEnabled(false);
            operateBtn.setTextColor(getResources().getColor(R.color.dark_gray_text_color));
        }
    }

    /**
     * Appends the count to the current batchLabel. For example, 2 selected with the delete label
     * gives "批量删除(2)". No count is shown for zero.
     */
    private void updateOperateText() {
        if (selectedList.size() == 0) {
            operateBtn.setText(batchLabel);
        } else {
            operateBtn.setText(batchLabel + "(" + String.valueOf(selectedList.size()) + ")");
        }
    }

    /**
     * With an empty msgList and no selection the sizes are equal (0 == 0), so allSelected becomes
     * true and the button offers to cancel.
     */
    private void updateSelectAllText() {
        allSelected = false;
        if (selectedList.size() == msgList.size()) {
            allSelected = true;
            selectAllBtn.setText("取消全选");
        } else {
            selectAllBtn.setText("全选");
        }
    }

    private void loadMore() {
        search(true);
    }

    /**
     * 展示更多的菜单
     */
    private void showMoreMenu() {

        // Builds the title-bar menu. Delete-all is always listed. Batch delete appears only when
        // there are results. Batch clear additionally needs an organisation search and a user
        // level of at least 400 in that organisation. Each entry's side button shows a dialog and
        // passes null as its confirm action.
        final List<ListMenuItem> menuList = new ArrayList<ListMenuItem>();
        // 删除所有
        ListMenuItem deleteAllMenuItem = new ListMenuItem("删除所有消息", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                String msg = (searchType == SEARCH_TYPE_PERSON ? "将删除与该用户的所有对话消息记录" : "将删除该组织的所有聊天记录");

                if (searchType == SEARCH_TYPE_PERSON) { // 个人

                    DialogUtil.showNormalTextDialog(MessageManageActivity.this, "温馨提示", msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The message id of the last locally stored record for this contact is
                            // sent with the delete-all call. With no local record, a toast is
                            // shown instead.
                            PersonChatHistoryListDef historyListDef = ApiManager.getPersonLastChatHistory(targetId);

                            if (historyListDef != null ) {
                                MsgApiHelper.deleteNormalMsgAll(getMyUid(), targetId, "o2o", historyListDef.getMsgId());
                            } else {
                                ToastUtils.showToastText(MessageManageActivity.this, "当前无聊天记录");
                            }
                        }
                    });
                } else { // 组织
                    DialogUtil.showNormalTextDialog(MessageManageActivity.this, "温馨提示", msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same as the contact case, except that a record with an empty message
                            // id also counts as having no history.
                            OrgChatHistoryListDef historyListDef = OrgChatHistoryListDef.getDbLastOrgChatHistoryListDef(targetId);

                            if (historyListDef != null && !TextUtils.isEmpty(historyListDef.getMsgId())) {
                                MsgApiHelper.deleteNormalMsgAll(getMyUid(), targetId, "org", historyListDef.getMsgId());
                            } else {
                                ToastUtils.showToastText(MessageManageActivity.this, "当前无聊天记录");
                            }
                        }
                    });
                }



            }
        });
        deleteAllMenuItem.setBtnShow(true);
        deleteAllMenuItem.setIconColor(SkinResources.getSkinHexColor(this));
        deleteAllMenuItem.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Describes what delete-all affects for the current search type. The dialog is
                // given null as its action.
                Spanned strTip = SkinResources.buildColoredHtml("删除消息:", "#FF0000", searchType == SEARCH_TYPE_ORG?"将删除该组织的所有聊天记录，不影响其他人的组织聊天记录":"删除您与该用户的所有对话消息记录，不影响该用户的聊天记录", "#404040");
                DialogUtil.showConfirmNoTitleDialog(MessageManageActivity.this, strTip, "确定", true, true, null);
            }
        });
        menuList.add(deleteAllMenuItem);


        if (msgList.size() > 0) {

            // 批量删除消息
            ListMenuItem batchDeleteMsgMenuItem = new ListMenuItem("批量删除消息", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // The label is set before entering edit mode because the operate button later
                    // chooses between delete and clear from its text.
                    batchLabel = "批量删除";
                    updateOperateText();
                    setEditMode(true);
                }
            });
            batchDeleteMsgMenuItem.setBtnShow(true);
            batchDeleteMsgMenuItem.setIconColor(SkinResources.getSkinHexColor(this));
            batchDeleteMsgMenuItem.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteConfirm(false);
                }
            });
            menuList.add(batchDeleteMsgMenuItem);


            // 只有组织有清除的权限
            if (searchType == SEARCH_TYPE_ORG) {

                // The user's level in this organisation must be 400 or higher for clear to be
                // offered. showMsgMenu checks the same threshold for the single-message clear
                // entry.
                if (ApiManager.getOrgUserRelational(getMyUid(), targetId).getOrgUserLevel() >= 400) {
                    // 批量清除消息
                    ListMenuItem batchClearMsgMenuItem = new ListMenuItem("批量清除消息", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            // The clear label contains "清除", which is what makes the operate
                            // button call clearOrgManyMsg.
                            batchLabel = "批量清除";
                            updateOperateText();
                            setEditMode(true);
                        }
                    });
                    batchClearMsgMenuItem.setBtnShow(true);
                    batchClearMsgMenuItem.setIconColor("#FF0000");
                    batchClearMsgMenuItem.setTitleColor(R.color.red);
                    batchClearMsgMenuItem.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDeleteConfirm(true);
                        }
                    });
                    menuList.add(batchClearMsgMenuItem);
                }
            }
        }

        ListDialogs.showListDialog(this, "功能", menuList);
    }

    /**
     * 删除确认的dialog
     * @param isClear 是否是清除操作
     */
    private void showDeleteConfirm(Boolean isClear) {

        // Describes what a delete or a clear does for the current search type. The dialog is given
        // null as its action.
        String deleteStr = isClear?"清除消息：":"删除消息：";

        Spanned strTip = SkinResources.buildColoredHtml(deleteStr, "#FF0000", searchType == SEARCH_TYPE_ORG
                ? (isClear ? "在组织聊天记录中彻底删除该消息，所有人的组织聊天记录中该消息都将消失" : "仅在我的组织聊天记录中删除该消息，不影响其他人的组织聊天记录")
                : "仅在我的聊天记录中删除该消息，不影响其他人的聊天记录", "#404040");
        DialogUtil.showConfirmNoTitleDialog(MessageManageActivity.this, strTip, "确定", true, true, null);
    }

    /**
     * 删除选中的 消息
     */
    private void deleteSelectedMsgs() {

        // Removes local history records after a delete or clear result arrives. While editMode is
        // set, either from batch selection or from a single-message menu entry, only selectedList
        // is removed. Otherwise, as after delete-all, every message in msgList is removed.
        // Organisation records are looked up by org id and message id, contact records by message
        // id and type.
        for (MsgManageDef d : editMode ? selectedList :msgList) {

            if (searchType == SEARCH_TYPE_PERSON) {
                PersonChatHistoryListDef.deleteByMsgId(d.getMsgId(), d.getMsgType());
            } else {
                OrgChatHistoryListDef.deleteByMsgId(targetId, d.getMsgId());
            }
        }

        // The selection is emptied once its records are gone. Then a WB_REFRESH_MSG_VIEW event
        // with code 200 is posted for any subscriber that shows message lists.
        selectedList.clear();

        // 通知刷新本地列表开始
        WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_MSG_VIEW, 200);
    }

    /**
     * 消息的菜单
     * @param msg 消息
     */
    protected void showMsgMenu(final MsgManageDef msg) {

        // Builds the menu for one row's more button. Copy, share, forward, collect and delete are
        // listed for every message. Ban is added for organisation searches when the user has that
        // authority, and clear for organisation users at level 400 or above. The dialog title is
        // the message title.
        if (msg == null) { return; }

        List<ListMenuItem> nList = new ArrayList<ListMenuItem>();
        ListMenuItem copy = new ListMenuItem("复制", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ClipboardUtil.copyToClipboard(MessageManageActivity.this, msg.getContent());
                ToastUtils.showToastText(MessageManageActivity.this, "内容已复制到剪切板");
            }
        });
        nList.add(copy);

        ListMenuItem share = new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                AppNavigator.openShareMain(MessageManageActivity.this, msg.getContent(), 1, "");
            }
        });
        nList.add(share);

        ListMenuItem forward = new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                forwardMsg(msg);
            }
        });
        nList.add(forward);


        ListMenuItem collect = new ListMenuItem("收藏", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {

                String myUid;
                CollectMsgDef newSendDef;

                if (searchType == SEARCH_TYPE_ORG) {
                    // Looks up the stored organisation record for this message. If the returned
                    // record has no message id, it is filled from the search result, so
                    // CollectMsgDef is always built from a populated record.
                    OrgChatHistoryListDef orgChatHistoryListDef = OrgChatHistoryListDef.getDbOrgChatHistoryListDef(targetId, msg.getMsgId(), msg.getMsgType());

                    if (TextUtils.isEmpty(orgChatHistoryListDef.getMsgId())) {
                        orgChatHistoryListDef.setOrgId(targetId);
                        orgChatHistoryListDef.setUid(msg.getUid());
                        orgChatHistoryListDef.setMsgId(msg.getMsgId());
                        orgChatHistoryListDef.setMsgType(msg.getMsgType());
                        orgChatHistoryListDef.setMsgTime(msg.getTime());
                        orgChatHistoryListDef.setIMContent(msg.getContent());
                    }

                    myUid = getMyUid();
                    newSendDef = CollectMsgDef.newInsDef(orgChatHistoryListDef);

                } else {
                    PersonChatHistoryListDef personChatHistoryListDef = PersonChatHistoryListDef.getDbPersonChatHistoryListDef(msg.getMsgId(), msg.getMsgType());

                    if (TextUtils.isEmpty(personChatHistoryListDef.getMsgId())) {

                        personChatHistoryListDef.setFromUId(msg.getUid());
                        personChatHistoryListDef.setMsgId(msg.getMsgId());
                        personChatHistoryListDef.setMsgType(msg.getMsgType());
                        personChatHistoryListDef.setMsgTime(msg.getTime());
                        personChatHistoryListDef.setIMContent(msg.getContent());
                        // The receiver is the other party. If targetId sent the message, the
                        // receiver is the current user, otherwise it is targetId. For example, a
                        // message whose uid equals targetId gets toUId set to the current user's
                        // uid.
                        personChatHistoryListDef.setToUId(TextUtils.equals(msg.getUid(), targetId) ? getMyUid() : targetId);
                    }

                    myUid = getMyUid();
                    newSendDef = CollectMsgDef.newInsDef(personChatHistoryListDef);
                }

                MsgApiHelper.collectMsg(myUid, newSendDef);
            }
        });
        nList.add(collect);

        if (searchType == SEARCH_TYPE_ORG) {

            OrgRelationDef orgRelationDef = ApiManager.findOrgRelation(getMyUid(), targetId, targetId);

            // Ban needs the relation's BANNED_TO_POST_BY_NOTICE_COMMENT authority. targetId is
            // passed for both organisation arguments of findOrgRelation.
            if (orgRelationDef != null && orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.BANNED_TO_POST_BY_NOTICE_COMMENT)) {
                ListMenuItem itemBannedToSpeak = new ListMenuItem("禁言", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        DialogUtil.showSimpleConfirm(MessageManageActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // After a simple confirm, sends setBannedToPostByNoticeComment for
                                // the message's sender. The BtpUserDef carries the org id twice,
                                // the sender, the current user, and the message wrapped as a
                                // BtpMsgDef.
                                BtpUserDef btpUserDef = BtpUserDef.newInsDef(targetId, targetId, msg.getUid(), getMyUid(), 5, "", BtpMsgDef.newInsDef(msg, targetId));
                                OrgApi.setBannedToPostByNoticeComment(getMyUid(), btpUserDef, false);
                            }
                        });
                    }
                });
                nList.add(itemBannedToSpeak);
            }

        }

        // 本地删除消息
        ListMenuItem delete = new ListMenuItem("删除消息", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                // Sets editMode and a one-item selectedList so that deleteSelectedMsgs removes
                // only this message's local record when the result arrives. The parameter msg is
                // added before a local String of the same name shadows it for the prompt text.
                editMode = true;
                selectedList.clear();
                selectedList.add(msg);
                String msg;
                View.OnClickListener listener;
                if (searchType == SEARCH_TYPE_ORG) { // 组织
                    msg = "是否在您的组织聊天记录中删除该条消息？";
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MsgApiHelper.deleteNormalMsgMany(getMyUid(), "org", selectedList);
                        }
                    };
                } else { // 个人
                    msg = "是否在您的聊天记录中删除该条消息？";
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MsgApiHelper.deleteNormalMsgMany(getMyUid(), "o2o", selectedList);
                        }
                    };
                }
                DialogUtil.showNormalTextDialog(MessageManageActivity.this, "温馨提示", msg, listener);
            }
        });
        // As with the other delete entries, the side button only shows the explanatory dialog.
        delete.setBtnShow(true);
        delete.setIconColor(SkinResources.getSkinHexColor(this));
        delete.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteConfirm(false);
            }
        });
        nList.add(delete);

        if (searchType == SEARCH_TYPE_ORG) { // 组织

            if (ApiManager.getOrgUserRelational(getMyUid(), targetId).getOrgUserLevel() >= 400) {

                // 组织服务器端删除消息
                ListMenuItem deleteForOrg = new ListMenuItem("清除消息", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        // Prepares the same one-item selection as the local delete, so a later
                        // clear or delete event removes only this message locally. The request
                        // itself sends just the message id through deleteOrgOneMsgApi.
                        editMode = true;
                        selectedList.clear();
                        selectedList.add(msg);
                        String tip = "是否在组织聊天记录中清除该条消息(所有人不可见)？";
                        DialogUtil.showNormalTextDialog(MessageManageActivity.this, "温馨提示", tip, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 删除服务器组织消息
                                OrgApi.deleteOrgOneMsgApi(getMyUid(), targetId, msg.getMsgId());
                            }
                        });
                    }
                });
                deleteForOrg.setBtnShow(true);
                deleteForOrg.setIconColor("#FF0000");
                deleteForOrg.setTitleColor(R.color.red);
                deleteForOrg.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 清除确认
                        showDeleteConfirm(true);
                    }
                });
                nList.add(deleteForOrg);
            }
        }

        ListDialogs.showListDialog(this, msg.getTitle(), nList);

    }



}
