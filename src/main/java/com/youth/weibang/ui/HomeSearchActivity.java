/*
 * Runs a full-screen search over locally stored sessions, contacts, organization and group
 * members, organizations and groups as the user types into a SearchPanel. Each query passes from
 * the panel's listener through loadSearchResults to a pool thread running doSearching. Its grouped
 * results are posted back to the UI thread into the SearchResultAdapter. Tapping a result records
 * the query in history and opens a detail page or a chat, and the history is saved when the
 * activity is destroyed.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.gyf.barlibrary.ImmersionBar;
import com.youth.weibang.R;
import com.youth.weibang.adapter.SearchResultAdapter;
import com.youth.weibang.api.SessionListUtils;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.HomeSearchItemDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ThreadPoolUtils;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.widget.SearchPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class HomeSearchActivity extends BaseActivity {
    private static String TAG = "HomeSearchActivity";

    private SearchPanel searchLayout;

    /**
     * Set on back or cancel so that onPause drops the closing animation.
     */
    private boolean exitRequested = false;

    private SearchResultAdapter searchAdapter;

    private boolean searching = false;

    /**
     * Holds only the newest query typed during a running search; an older waiting query is
     * overwritten.
     */
    private String pendingQuery;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_home);

        initLayout();
        setupViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here rather than by the default handling, so exitRequested is set before
        // finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitRequested = true;
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero animations make the screen close without a transition; opening uses the fades set
        // in start.
        if (exitRequested) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void initSystemBarTint() {
        // ImmersionBar gives a transparent status bar with dark icons; on older systems the call
        // is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.transparent)
                    .statusBarDarkFont(true)
                    .init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // searchLayout is created in onCreate by setupViews, so it is set by the time history is
        // saved here.
        searchLayout.saveHistory();
    }

    private void initLayout() {
    }

    /**
     * Entry point for other screens; the fades replace the default opening transition.
     */
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,HomeSearchActivity.class));
        activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    private void loadSearchResults(final String text){
        Timber.i("loadSearchResults >>> text= %s" , text);
        // The searching flag is set and cleared on the main thread. A query that arrives while a
        // search runs is kept as pending and started once the running search has posted results.
        pendingQuery = null;
        if(TextUtils.isEmpty(text) || searching) {
            if (searching && !TextUtils.isEmpty(text)) {
                pendingQuery = text;
            }
            Timber.i("loadSearchResults >>> text is empty OR mDoSearching is true");
            return;
        }

        // Text without Chinese needs at least 2 characters: "a" is ignored, while "ab" or "中"
        // starts a search; an ignored query leaves the previous results on screen.
        if(!StringUtils2.containsChinese(text) && text.length() < 2) {
            Timber.i("loadSearchResults >>> pinYin length() < 2");
            return;
        }

        // Set before the task is queued, so a second call on the main thread cannot start a
        // parallel search.
        searching = true;
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                doSearching(text);
            }
        });

    }

    private void setupViews(){
        searchAdapter = new SearchResultAdapter(this);

        searchLayout = SearchPanel.create(this, ((ViewGroup) findViewById(R.id.home_search_root_container)));

        searchLayout.setSearchAdapter(searchAdapter);
        searchLayout.setSearchListener(new SearchPanel.SearchListener() {
            @Override
            public void onCancel() {
                exitRequested = true;
                finishActivity();
            }

            @Override
            public void onQueryChanged(final String query) {
                loadSearchResults(query);
            }

            @Override
            public void onEditClicked() {

            }
        });

        // Avatar taps open a person, organization or group page, and row taps open a conversation.
        // Both record the query in history first, and child types not checked here do nothing.
        searchAdapter.setListener(new SearchResultAdapter.OnSearchItemListener() {
            @Override
            public void onAvatarClick(HomeSearchItemDef data) {
                searchLayout.addToHistory();

                if (HomeSearchItemDef.SearchChildType.USER.ordinal() == data.getChildType()) {
                    NewPersonDetailActivity.start(HomeSearchActivity.this, data.getId(), false, data.getEntryId(), data.getEntryName(), data.getEntryType(), "");

                } else if (HomeSearchItemDef.SearchChildType.ORG.ordinal() == data.getChildType()) {
                    AppNavigator.openOrgDetail(HomeSearchActivity.this, data.getId(), TAG, "");

                } else if (HomeSearchItemDef.SearchChildType.GROUP.ordinal() == data.getChildType()) {
                    GroupDetailActivity.start(HomeSearchActivity.this,data.getId());

                }
            }

            @Override
            public void onItemClick(HomeSearchItemDef data) {
                searchLayout.addToHistory();

                if (HomeSearchItemDef.SearchChildType.USER.ordinal() == data.getChildType()) {
                    O2OSessionActivity1.startChatByTypeCode(HomeSearchActivity.this, data.getId(), data.getEntryType(), data.getEntryId(), data.getEntryName());

                } else if (HomeSearchItemDef.SearchChildType.ORG.ordinal() == data.getChildType()) {
                    OrgSessionTabActivity.start(HomeSearchActivity.this, data.getId());

                } else if (HomeSearchItemDef.SearchChildType.GROUP.ordinal() == data.getChildType()) {
                    GroupSessionActivity.launch(HomeSearchActivity.this, data.getId(), "");
                } else if (HomeSearchItemDef.SearchChildType.THIRD_APP.ordinal() == data.getChildType()) {
                    // The third-party app session's unread count is reset to 0 before its actions
                    // run.
                    SessionListUtils.updateSessionUnreadCount(data.getId(), SessionListDef1.SessionType.SESSION_THIRD_APP, 0);
                    AppEntryHelper.runAppActions(HomeSearchActivity.this, data.getId());
                }

            }
        });

    }

    /**
     * Runs on a pool thread and touches no views until runOnUiThread. People, organization
     * members, group members, organizations and groups are merged into one list under the contact
     * header, and sessions go under their own header. A header is added only when its list is
     * non-empty, so no matches give an empty map. The same tagList is passed to every converter.
     */
    private void doSearching(String text){

        Timber.i("doSearching >>> search begin");
        searching = true;
        ArrayList<String> tagList = new ArrayList<String>();

        final HashMap<HomeSearchItemDef, List<HomeSearchItemDef>> searchResutl = new HashMap<>();

        //会话
        final List<SessionListDef1> sessionList = SessionListDef1.listSearch(text);
        List<HomeSearchItemDef> homeSessionResult = HomeSearchItemDef.convertSessionList(sessionList, tagList);

        //联系人
        List<PersonListDefRelational> contactList = PersonListDefRelational.listSearch(text);
        List<HomeSearchItemDef> homeContactResult = HomeSearchItemDef.convertPersionList(contactList, tagList);

        List<OrgUserListDefRelational> contactOrgUser = OrgUserListDefRelational.listSearch(text);
        // A null person result is replaced by an empty list so the later addAll calls have a
        // target.
        if(homeContactResult == null){
            homeContactResult = new ArrayList<>();
        }
        List<HomeSearchItemDef> homeResultOrgUser = HomeSearchItemDef.convertOrgUserList(contactOrgUser, tagList);
        if (homeResultOrgUser != null && homeResultOrgUser.size() > 0){
            homeContactResult.addAll(homeResultOrgUser);
        }

        List<GroupUserListDefRelational> contactGroupUser = GroupUserListDefRelational.listSearch(text);
        List<HomeSearchItemDef> homeResultGroupUser = HomeSearchItemDef.convertQunUserList(contactGroupUser, tagList);
        if (homeResultGroupUser != null && homeResultGroupUser.size() > 0){
            homeContactResult.addAll(homeResultGroupUser);
        }

        //群组
        List<OrgListDef> orgList = OrgListDef.listSearch(text);
        List<HomeSearchItemDef> homeOrgResult = HomeSearchItemDef.convertOrgList(orgList, tagList);
        if (homeOrgResult != null && homeOrgResult.size() > 0) {
            homeContactResult.addAll(homeOrgResult);
        }

        //圈子
        List<GroupListDef> orgListDefs = GroupListDef.listSearch(text);
        List<HomeSearchItemDef> homeQunResult = HomeSearchItemDef.convertQunList(orgListDefs, tagList);
        if (homeQunResult != null && homeQunResult.size() > 0) {
            homeContactResult.addAll(homeQunResult);
        }
        if (homeContactResult != null && homeContactResult.size() > 0) {
            HomeSearchItemDef def = HomeSearchItemDef.itemDefFactory(HomeSearchItemDef.SearchGroupType.CONTACT_LIST, "通讯录");
            searchResutl.put(def, homeContactResult);
        }

        if (homeSessionResult != null && homeSessionResult.size() > 0) {
            HomeSearchItemDef def = HomeSearchItemDef.itemDefFactory(HomeSearchItemDef.SearchGroupType.SESSION_LIST, "会话");
            searchResutl.put(def, homeSessionResult);
        }

        // searching is cleared on the UI thread once these results are shown.

        Timber.i("doSearching >>> search end");
        // The adapter gets the results first; then searching is cleared before any pending query
        // runs, so that query is not parked again. loadSearchResults resets pendingQuery at its
        // start, so this cannot loop.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                searchAdapter.setData(searchResutl);

                searching = false;
                if (pendingQuery != null) {
                    loadSearchResults(pendingQuery);
                }

                // onSearchResult(false) is reported when no header was added.
                if (searchResutl != null && searchResutl.size() > 0) {
                    searchLayout.onSearchResult(true);
                } else {
                    searchLayout.onSearchResult(false);
                }
            }
        });

    }



}
