/*
 * Lists the members of one organization and lets the user filter them by remark or pinyin, open a
 * chat on tap, or open a member action menu on long press. `onCreate` runs `initData` first, which
 * loads the saved search history and any cached member list. It then runs `initViews`, which
 * builds both adapters on those lists and starts a background reload whose result is posted back
 * to the UI thread. The current search text is then applied again. EventBus events either supply a
 * phone number for the pending member menu or trigger another reload. The search history lives in
 * `searchHistory`, which the history adapter shares, and is written to preferences as one
 * comma-joined string on pause.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.OrgContactsAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.dialog.OrgMemberDialog;
import com.youth.weibang.module.CacheManager;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.util.AppUtil;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.library.print.PrintButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OrgContactsActivity1 extends BaseActivity{
    public static final String TAG = "OrgContactsActivity1";
    @Override
    public String getKey() {
        return TAG;
    }

    /********************************
     * 基本数据
     ********************************/

    private OrgListDef org                              = null;
    /**
     * Full member list. It starts as the cached list and is replaced by a new list object when the
     * background load finishes, so the adapter is handed the new list explicitly.
     */
    private List<OrgUserListDefRelational> contactsList;
    /**
     * Subset of `contactsList` matching the current search key; it is cleared and refilled in
     * place by `filterContacts`.
     */
    private List<OrgUserListDefRelational> searchResults;
    private ListView contactsListView;

    /**
     * Kept after a long-press chat starts so that `onEventMainThread` can forward events to it.
     */
    private CallPaymentController sessionStarter = null;    // 会话组件
    private OrgMemberDialog actionDialog        = null;     // 成员操作菜单dialog

    /**
     * Passed as the third argument to `getOrgUserContacts` on every reload.
     */
    private boolean           useLocalCache;            // 使用本地缓存

    /********************************
     * 界面组件
     ********************************/

    private OrgContactsAdapter contactsAdapter;

    private TextView noResultTextView;

    private EditText inputEditText;

    /**
     * `historyAdapter` holds the same list object as `searchHistory`, so history changes must
     * mutate that list in place for the adapter to see them.
     */
    private HistoryListViewAdapter historyAdapter;
    private List<String> searchHistory;
    private View historyView;
    private TextView noHistoryTextView;
    private ListView historyListView;

    private TextView cancelButton;

    /**
     * Must run before `initViews`, because the adapters are built on `contactsList` and
     * `searchHistory`, which are filled here.
     */
    private void initData() {
        contactsList = new ArrayList<>();
        searchResults = new ArrayList<>();

        Intent intent   = getIntent();
        String orgId    = intent.getStringExtra("gbdjek.action.intent.ORG_ID");
        this.org        = ApiManager.findOrgWithId(orgId);

        // An unknown id still yields a placeholder org, so later `org.getOrgName()` and
        // `getOrgId()` calls have an object to work on.
        if (this.org == null) {
            this.org = new OrgListDef();
        }

        this.useLocalCache = MsgApiHelper.isOnlineStatusHidden(getApplicationContext());

        Timber.i("initData >>> orgId = %s", orgId);

        // Fills the history list before the history adapter is created on it.
        this.loadSearchHistory();
        this.loadCachedContacts(orgId);
    }

    /**
     * Wires the contacts list, search box and history panel, then starts the network reload as its
     * last step.
     */
    private void initViews() {

        this.showHeaderBackBtn(true);
        this.setHeaderText(!TextUtils.isEmpty(org.getOrgName()) ? org.getOrgName() : "组织成员");

        contactsListView = (ListView) this.findViewById(R.id.org_contacts_lv);
        contactsAdapter = new OrgContactsAdapter(this, contactsList, org.getOrgId(), null);
        contactsListView.setAdapter(contactsAdapter);
        contactsListView.setVisibility(View.VISIBLE);

        contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // A search key is recorded in history only when the user actually opens a member
                // from the results, not on every keystroke.
                String searchKey = inputEditText.getText().toString();
                if(!TextUtils.isEmpty(searchKey)) {
                    addSearchHistory(searchKey);
                }
                OrgUserListDefRelational builder = (OrgUserListDefRelational) contactsAdapter
                        .getItem(position);
                if (builder != null && org != null) {
                    O2OSessionActivity1.startChat(OrgContactsActivity1.this, builder.getUid(), PersonChatHistoryListDef.EnterType.ENTER_ORG, org.getOrgId(), org.getOrgName(), "");
                }
            }
        });

        // For a member that has a `BrowseLowerOrgUserDef` record, the menu is not shown here: a
        // phone request is sent, and `showUserPhone` opens the menu when the reply event arrives.
        // Otherwise the menu opens at once with an empty phone.
        contactsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final OrgUserListDefRelational item  = (OrgUserListDefRelational) contactsAdapter.getItem(position);
                if (item != null) {
                    // 打开菜单操作界面
                    actionDialog = new OrgMemberDialog(OrgContactsActivity1.this, getMyUid(), item);
                    actionDialog.setCallback(new OrgMemberDialog.OrgMenuCallback() {
                        @Override
                        public void execute() {
                            // Starts a chat through `startChatSession` with a null source org,
                            // using the member's org id as both lid and subject.
                            startChatSession(item.getUid(), item.getOrgId(), null,
                                    item.getOrgId(), org.getOrgName(), PersonChatHistoryListDef.EnterType.ENTER_ORG);
                        }
                    });

                    if (BrowseLowerOrgUserDef.isExist(item.getUid())) {

                        BrowseLowerOrgUserDef dbBrowseLowerOrgUserDef = BrowseLowerOrgUserDef.getDbBrowseLowerOrgUserDef(item.getUid());

                        ShareTopicSwaggerRequests.getLowerOrgUserPhone("", getMyUid(),
                                getMyUid(),
                                dbBrowseLowerOrgUserDef.getFromOrgId(),
                                dbBrowseLowerOrgUserDef.getToOrgId(),
                                dbBrowseLowerOrgUserDef.getToUid());
                    } else {
                        actionDialog.showAllMenu("");
                    }
                }
                // Returning true consumes the long press so the normal item click does not also
                // fire.
                return true;
            }
        });

        noResultTextView = (TextView) this.findViewById(R.id.org_contactsl_noting_tv);

        inputEditText = (EditText) this.findViewById(R.id.org_contacts_editer);
        // Non-empty text hides the history panel and filters. Empty text restores the full list
        // and hides the no-result hint.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                Timber.i("mInputEditText addTextChangedListener");
                if (!TextUtils.isEmpty(editable.toString())) {
                    // 搜索并过滤数据源
                    historyView.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    searchContacts(editable.toString());
                } else {
                    // 清空过滤条件
                    showNoResultHint(View.GONE, "");
                    searchResults.clear();
                    refreshContactsAdapter(contactsList);
                }
            }
        });

        // On focus, the history panel appears only if there is at least one saved entry; losing
        // focus always hides it.
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    if(null != searchHistory && searchHistory.size() > 0) {
                        historyView.setVisibility(View.VISIBLE);
                        cancelButton.setVisibility(View.VISIBLE);
                        adjustHistoryListHeight();
                    }

                } else {
                    historyView.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                }
            }
        });

        // A click on a box that already has focus does not fire the focus listener, so this
        // repeats the same show-history logic.
        inputEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(null != searchHistory && searchHistory.size() > 0) {
                    historyView.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    adjustHistoryListHeight();
                }
            }
        });

        historyView = findViewById(R.id.org_contacts_history_view);
        historyListView = (ListView) findViewById(R.id.org_contacts_history);
        // Built on the shared `searchHistory` list loaded in `initData`.
        historyAdapter = new HistoryListViewAdapter(searchHistory);
        historyListView.setAdapter(historyAdapter);
        noHistoryTextView = (TextView) findViewById(R.id.org_contacts_no_history_tv);
        historyView.setVisibility(View.GONE);

        cancelButton = (TextView) findViewById(R.id.org_contacts_cancelbtn);
        cancelButton.setVisibility(View.GONE);

        noHistoryTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearSearchHistory();
                historyView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                historyView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                AppUtil.hideSoftInput(OrgContactsActivity1.this,
                        inputEditText.getWindowToken());
            }
        });

        // Sizes the history list once up front so the first time it is shown it already has the
        // right height.
        adjustHistoryListHeight();
        loadContactsAsync();
    }

    /**
     * The message text is only rewritten when the hint becomes visible; hiding it keeps the old
     * text.
     */
    private void showNoResultHint(int visibility, String searchKey) {
        if(visibility == View.VISIBLE) {
            noResultTextView.setText("没有找到与 \"" + searchKey + "\" 相关的人员");
        }
        noResultTextView.setVisibility(visibility);
    }

    /**
     * Empty key shows the whole list. Otherwise it filters and shows the hint with the key when
     * nothing matched, e.g. key "zz" with no match shows the hint quoting "zz".
     */
    private void searchContacts(String searchKey) {
        if (contactsList == null) {
            contactsList = new ArrayList<>();
        }

        showNoResultHint(View.GONE, "");
        if (TextUtils.isEmpty(searchKey)) {
            refreshContactsAdapter(contactsList);
        } else {
            filterContacts(searchKey);
            if (searchResults == null || searchResults.size() <= 0) {
                showNoResultHint(View.VISIBLE ,searchKey);
            }
        }
    }
    
    /**
     * A null list is swapped for an empty one so the adapter is always given a list.
     */
    private void refreshContactsAdapter(List<OrgUserListDefRelational> openChatOrgUserList) {
        if (openChatOrgUserList == null) {
            openChatOrgUserList = new ArrayList<>();
        }

        if (contactsAdapter != null) {
            contactsAdapter.setMembers(openChatOrgUserList);
        }
    }

    /**
     * The org id travels under the same extra key that `initData` reads.
     */
    public static void launch(Activity activity, String orgId) {
        Intent i = new Intent(activity, OrgContactsActivity1.class);
        i.putExtra("gbdjek.action.intent.ORG_ID", orgId);
        activity.startActivity(i);
    }

    /**
     * The fetch runs on a plain worker thread. `onContactsLoaded` then switches to the UI thread
     * before touching views.
     */
    private void loadContactsAsync() {
        Timber.i("loadDataSync begin");

        new Thread(new Runnable() {
            @Override
            public void run() {
                contactsList = com.youth.weibang.api.OrgApi.getOrgUserContacts(org.getOrgId(), 0, useLocalCache);
                onContactsLoaded();
            }
        }).start();
    }

    /**
     * Callers reach this only with a non-empty key. A member matches when either its remark or its
     * pinyin contains the key as a plain case-sensitive substring.
     */
    private void filterContacts(String orgUserName) {
        searchResults.clear();
        if (contactsList != null && contactsList.size() > 0) {
            if (TextUtils.isEmpty(orgUserName)) {
                searchResults.addAll(contactsList);
            }
            for (OrgUserListDefRelational member : contactsList) {
                if (member.getOrgRemark().contains(orgUserName) || member.getPinYin().contains(orgUserName)) {
                    searchResults.add(member);
                }
            }
        }
        refreshContactsAdapter(searchResults);
    }

    /**
     * Dismisses the waiting dialog that `loadCachedContacts` may have shown. It then re-runs the
     * current search so a filter typed during loading is applied to the fresh list.
     */
    private void onContactsLoaded() {
        Timber.i("loadDataSync end");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideWaittingDialog();

                if (contactsAdapter != null) {
                    contactsAdapter.setMembers(contactsList);
                }
                String searchKey = inputEditText.getText().toString();
                searchContacts(searchKey);
            }
        });
    }

    /**
     * Takes the member list for this org from the app-wide cache if present, so the screen can
     * show data before the network load returns.
     */
    private void loadCachedContacts(String orgId) {
        Timber.i("loadCacheOrgUserList begin");
        CacheManager cacheManager = AppContext.getInstance().getCacheManager();
        if (cacheManager == null) {
            cacheManager = new CacheManager();
        }

        if (!TextUtils.isEmpty(orgId)) {
            if (cacheManager.getOrgUserRelations()
                    .containsKey(orgId)) {
                contactsList = (List<OrgUserListDefRelational>) cacheManager.getOrgUserRelations().get(orgId);
            }
        }

        if (contactsList == null) {
            contactsList = new ArrayList<>();
        }

        // An empty cache shows a waiting dialog, which stays until `onContactsLoaded` hides it.
        if (contactsList.size() <= 0) {
            this.showWaittingDialog();
        }
        Timber.i("loadCacheOrgUserList end mContactsList size = %s", contactsList.size());
    }

    /**
     * New keys go to the front and existing keys are left where they are. With [a, b], adding "c"
     * gives [c, a, b], while adding "b" changes nothing.
     */
    private void addSearchHistory(String key) {
        if(searchHistory == null) {
            searchHistory = new ArrayList<>();
        }

        if (!searchHistory.contains(key)) {
            searchHistory.add(0, key);
        }

        adjustHistoryListHeight();
        // The history adapter must be notified because the list it shares changed.
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the comma-joined string back into the list, keeping the stored order. For example,
     * "c,a,b" gives [c, a, b].
     */
    private void loadSearchHistory() {
        if(searchHistory == null) {
            searchHistory = new ArrayList<>();
        }
        // Clears in place rather than reassigning, so any adapter holding this list keeps seeing
        // it.
        searchHistory.clear();
        String historyListStr = SecurityPreferences.getStringWithDefault(OrgContactsActivity1.this,
                SecurityPreferences.userPrefsName, "search_history", "");

        AppLogger.log(TAG, "history list = " + historyListStr);
        if (!TextUtils.isEmpty(historyListStr)) {
            String[] split = historyListStr.split(",");
            for (String history : split) {
                searchHistory.add(history);
            }
        }
    }

    /**
     * Removes the first equal entry, if any, then resizes and refreshes the history list.
     */
    private void removeSearchHistory(String delStr) {
        AppLogger.log(TAG, "delStr = " + delStr);
        if(null != searchHistory && searchHistory.contains(delStr)) {
            Timber.i("deleteHistory index = %s", searchHistory.indexOf(delStr));
            searchHistory.remove(searchHistory.indexOf(delStr));
        }
        adjustHistoryListHeight();
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Joins the entries with commas and no trailing separator, e.g. [c, a, b] becomes "c,a,b"; an
     * empty list stores "".
     */
    private void saveSearchHistory() {
        String history = "";
        for(String key: searchHistory) {
            history = TextUtils.isEmpty(history) ? new StringBuilder().append(history).append(key).toString()
                    : new StringBuilder().append(history).append(",").append(key).toString();
        }
        SecurityPreferences.putString(OrgContactsActivity1.this,
                SecurityPreferences.userPrefsName, "search_history",
                history);
    }

    /**
     * Empties both the in-memory list and the stored string at once.
     */
    private void clearSearchHistory() {
        searchHistory.clear();
        SecurityPreferences.putString(OrgContactsActivity1.this,
                SecurityPreferences.userPrefsName, "search_history",
                "");
    }

    /**
     * Hides the panel and cancel button when history is empty, otherwise shows them and resizes
     * the list.
     */
    private void refreshHistoryVisibility() {
        if(null == searchHistory || searchHistory.size() <= 0) {
            historyView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            historyView.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            adjustHistoryListHeight();
        }
    }

    /**
     * Up to six entries wrap their content. From seven on, the list is fixed at 216dp and scrolls
     * inside that height.
     */
    private void adjustHistoryListHeight() {
        LinearLayout.LayoutParams layoutParams;

        if (searchHistory == null || searchHistory.size() <= 6) {
            layoutParams = (LinearLayout.LayoutParams) historyListView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams = (LinearLayout.LayoutParams) historyListView.getLayoutParams();
            layoutParams.height = DensityUtils.dp2px(216.0F, this);
        }

        historyListView.setLayoutParams(layoutParams);
    }

    /**
     * Adapter over the shared history list; each row shows one key with a delete button.
     */
    private class HistoryListViewAdapter extends BaseAdapter {
        List<String> items;

        public HistoryListViewAdapter(List<String> items) {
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
        public Object getItem(int position) {
            if (items != null) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            if (items != null) {
                return position;
            }
            return 0;
        }

        /**
         * Rows are recycled through the `ViewHolder` tag. Both click listeners are set again on
         * every bind because they capture this row's position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(OrgContactsActivity1.this).inflate(R.layout.search_history_list_item, null);

                holder.nameText = (TextView) convertView.findViewById(R.id.search_history_item_name_tv);

                holder.deleteButton = (PrintButton) convertView.findViewById(R.id.search_history_item_btn);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            view = convertView;
            holder.nameText.setText(items.get(position));

            // Deleting an entry may empty the history, and `refreshHistoryVisibility` then hides
            // the panel.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    removeSearchHistory(items.get(position));
                    historyAdapter.notifyDataSetChanged();
                    refreshHistoryVisibility();
                }
            });

            // Tapping an entry filters the members by that key directly; the text in the search
            // box is left as it was.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    searchContacts(items.get(position));
                    historyView.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                    AppUtil.hideSoftInput(OrgContactsActivity1.this,
                            inputEditText.getWindowToken());
                }
            });
            return view;
        }

        class ViewHolder {
            TextView nameText;
            PrintButton deleteButton;
        }
    }

    /**
     * A null response, used for failed requests, still opens the menu but with an empty phone.
     */
    private void showUserPhone(ResBodyGetLowerOrgUserPhone resPhone) {
        if (resPhone != null) {
            if (actionDialog != null) {
                actionDialog.showAllMenu(resPhone.getData().getToPhone());
            }
        } else {
            if (actionDialog != null) {
                actionDialog.showAllMenu("");
            }
        }
    }

    /**
     * Creates a new controller on each call and keeps it so that later events reach it.
     */
    public void startChatSession(String targetUid, String targetLid, String fromOrgId, String subjectId, String subjectName, PersonChatHistoryListDef.EnterType enterType) {
        sessionStarter = new CallPaymentController(this, subjectId, subjectName, enterType);
        sessionStarter.startCall(targetUid, targetLid, fromOrgId);
    }

    /**
     * With search text present, back clears the search and stays on the screen. Only an empty box
     * lets back leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
            AppUtil.hideSoftInput(this, inputEditText.getWindowToken());
            historyView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            noResultTextView.setVisibility(View.GONE);
            // Clearing the text also fires `afterTextChanged`, which resets the filter state
            // itself.
            inputEditText.setText("");
            refreshContactsAdapter(contactsList);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Registers for EventBus before loading data so reload events are not missed; `onDestroy`
     * unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_contact_activity);
        EventBus.getDefault().register(this);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handles the phone reply for a pending member menu, and reloads the list after member changes
     * or sync.
     */
    public void onEventMainThread(WbEvent event) {
        final WbEvent.ActionType actionType = event.getAction();

        // Events reach the call controller only while this activity is the current one.
        if (sessionStarter != null) {
            if (AppContext.currentActivity == this) {
                sessionStarter.onEvent(event);
            }
        }

        if (WbEvent.ActionType.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC == actionType) {
            ResBodyGetLowerOrgUserPhone resPhone = null;
            // A 200 reply with no payload returns without opening the menu. Any other code opens
            // it with an empty phone.
            if (event.getCode() == 200) {
                if (event.getPayload() == null) {
                    return;
                }
                resPhone = (ResBodyGetLowerOrgUserPhone) event.getPayload();
            }
            showUserPhone(resPhone);
            return;
        }

        // 设置成员备注, 移交组织的Owner权限, 踢人, 设置成员级别时
        if (WbEvent.ActionType.WB_SET_ORG_USER_REMARK == actionType
                || WbEvent.ActionType.WB_TRANSFER_USER_AUTHORITY_IN_ORG == actionType
                || WbEvent.ActionType.WB_KICK_ORG_USER == actionType
                || WbEvent.ActionType.WB_SET_ORG_USER_LEVEL == actionType) {

            // Remark, ownership, kick and level changes reload only when the server reported
            // success.
            if (event.getCode() != 200) {
                return;
            }

            // 刷新列表
            loadContactsAsync();
        } else if (WbEvent.ActionType.WB_ORG_USER_SYNC_BY_ID == actionType) {
            // 同步成员数据时
            loadContactsAsync();
        }
    }

    /**
     * Saves history on every pause so entries added on this screen persist even if it is never
     * destroyed normally.
     */
    @Override
    protected void onPause() {
        saveSearchHistory();
        AppUtil.hideSoftInput(this, inputEditText.getWindowToken());
        super.onPause();
    }
}
