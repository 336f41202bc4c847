/*
 * Shows the organizations directly above or directly below one organization, and lets the user
 * search the lower ones. The intent extras choose the direction and the organization, and initData
 * fills the list from data that ApiManager already holds. initViews then shows that list with its
 * member statistics and asks ApiManager for fresh data. Replies arrive as WbEvent objects through
 * EventBus in onEventMainThread, which refreshes the list, the statistics or the search results.
 * Tapping a row opens OrgDetailActivity and passes on the trail of organization names the user has
 * walked through.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.OneRowGridAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.ActivityStack2;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.UserFuncSwitchDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.HorizontalListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 组织下级组织列表(上级组织、下级组织)
 */
public class OrgListActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's identifier.
     */
    private static String KEY = "OrgListActivity";

    /**
     * Intent extra keys read by initData; the org type extra carries an OrgRelationType ordinal.
     */
    public static String EXTRA_ORG_TYPE = "org_type";
    public static String EXTRA_MY_ORG_ID = "my_org_id";
    public static String EXTRA_OPT_ORG_ID = "opt_org_id";
    public static String EXTRA_ORG_NAME = "org_name";

    private ListView orgListView;
    private ListAdapter orgAdapter;
    /**
     * Shared by reference with orgAdapter, so a lower-org refresh can clear and refill it in place
     * and then only notify the adapter.
     */
    private List<OrgListDef> orgDefs;
    /**
     * Breadcrumb of organization names. initData replaces it with the list passed in by the
     * previous screen, and each row tap appends to it before passing it on.
     */
    private ArrayList<String> orgNameHistory = new ArrayList<>();
    private HorizontalListView orgNameListView;
    private LinearLayout orgNameListContainer;



    private ListView searchListView;
    private ListAdapter searchAdapter;
    /**
     * Shared by reference with searchAdapter and refilled in place by each successful search
     * reply.
     */
    private List<OrgListDef> searchResults;

    /**
     * With NONE, neither branch in initData matches, so no header text is set, no list is loaded
     * and both statistics rows keep their layout visibility.
     */
    private OrgListDef.OrgRelationType relationType = OrgListDef.OrgRelationType.NONE;

    private View allUnderLayout; //包含全部组织说明
    private View directUnderLayout; //包含直接组织说明
    private View listLayout;
    private View searchLayout;

    private EditText searchEditor;
    private View searchButton;
    private TextView searchEmptyText;
    private TextView allUnderQuantityText; // 全部组织单位的数量(全部成员)
    private TextView directUnderQuantityText; // 直接属下组织单位的数量(直接成员)

    private String myOrgId;
    private String optOrgId;
    private String orgName="";

    /**
     * Chooses which statistics request the menu offers next; true means the de-duplicated counts
     * were last requested.
     */
    private boolean noRepeatStats = false; // 是否使用去重统计

    /**
     * Must run before initViews, which depends on relationType, optOrgId and orgDefs set here.
     */
    private void initData() {
        Intent intent = getIntent();

        if (intent != null) {
            // A missing extra falls back to the NONE ordinal, so NONE is what getType receives.
            relationType = OrgListDef.OrgRelationType.getType(intent.getIntExtra(EXTRA_ORG_TYPE, OrgListDef.OrgRelationType.NONE.ordinal()));
            myOrgId = intent.getStringExtra(EXTRA_MY_ORG_ID);
            optOrgId = intent.getStringExtra(EXTRA_OPT_ORG_ID);
            orgName = intent.getStringExtra(EXTRA_ORG_NAME);


            // Overwrites the field's empty default with the breadcrumb sent by the screen that
            // opened this one.
            orgNameHistory = intent.getStringArrayListExtra("mOrgNamelist");

        }
    if (OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE == relationType) { //上级组织列表
        setHeaderText("上级组织");
        // Reads data already held by ApiManager; this may be null, in which case initViews
        // substitutes an empty list.
        orgDefs = ApiManager.getDirectHigherOrgs(optOrgId);
    } else if (OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE == relationType) { //直接属下组织列表

        // Uses the passed organization name as the title and falls back to "下级组织" when it is null
        // or empty.
        setHeaderText(orgName!=null&&!TextUtils.isEmpty(orgName)?orgName:"下级组织");

        orgDefs = ApiManager.getDirectLowerOrgs(optOrgId);
    }
    searchResults = new ArrayList<>();

    }

    /**
     * Swaps between the search layout and the normal list. Entering search hides the header's
     * right icon. Leaving search puts the menu button back, because it was hidden on entry.
     */
    private void setSearchMode(boolean isSearchMode) {
        if (isSearchMode) {
            searchLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
            hideHeaderButton();
        } else {
            searchLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu();
                }
            });
        }
    }

    /**
     * Starts the header spinner, which stays on until a reply event turns it off.
     */
    private void initViews() {
        showHeaderLoading(true);
        showHeaderBackBtn(true);

        allUnderLayout = findViewById(R.id.org_list_allunfer_layout);
        directUnderLayout = findViewById(R.id.org_list_directunder_layout);

        allUnderQuantityText = (TextView) findViewById(R.id.org_list_allunder_quantity);
        directUnderQuantityText = (TextView) findViewById(R.id.org_list_direct_under_org_quantity);
        orgListView = (ListView) findViewById(R.id.org_memmber_manage_lv);
        // Guards against a null cached list so the adapter, and later refreshes that clear
        // orgDefs, always have a list to work on.
        if(orgDefs==null)orgDefs=new ArrayList<>();
        orgAdapter = new ListAdapter(orgDefs, this);
        orgListView.setAdapter(orgAdapter);

        if (OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE == relationType) { //上级组织列表
            allUnderLayout.setVisibility(View.GONE);
            directUnderLayout.setVisibility(View.GONE);
        } else if (OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE == relationType) { //直接属下组织列表
            allUnderLayout.setVisibility(View.VISIBLE);
            directUnderLayout.setVisibility(View.VISIBLE);
            // The breadcrumb row is used only when browsing lower organizations.
            initOrgNameList();
        }

        // Fills the statistics from data already held for this organization, so the numbers show
        // before the fresh fetch below returns. For example, 50 members, 3 lower orgs and 40 lower
        // members give "总成员50人，其中下级组织3个，成员40人".
        OrgListDef listDef = ApiManager.findOrgById(optOrgId);
        if (listDef != null) {
            allUnderQuantityText.setText("总成员" + listDef.getOrgUserCountAll() + "人，其中下级组织" + listDef.getDirectlyAllLowerOrgCount() + "个，成员"
                    + listDef.getDirectlyAllLowerOrgUserCount() + "人");
            directUnderQuantityText.setText("直属下级组织" + listDef.getDirectlyLowerOrgCount() + "个，组织成员" + listDef.getDirectlyLowerOrgUserCount() + "人");

        }

        // Replies arrive later in onEventMainThread as the higher-list and lower-statistics
        // events.
        if (OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE == relationType) { //上级组织列表
            ApiManager.fetchDirectlyUnderHigherLevelOrgs(optOrgId);
        } else if (OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE == relationType) { //直接属下组织列表
            ApiManager.fetchDirectlyLowerOrgStatistics(optOrgId);
        }
    }

    /**
     * The argument is true when there is nothing to show: the "no result" text then replaces the
     * result list.
     */
    private void setSearchResultVisible(boolean isEmpty) {
        if (isEmpty) {
            searchEmptyText.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
        } else {
            searchEmptyText.setVisibility(View.GONE);
            searchListView.setVisibility(View.VISIBLE);
        }
    }

    private void initSearchViews() {
        listLayout = findViewById(R.id.org_list_layout);
        searchLayout = findViewById(R.id.org_list_search_layout);
        searchEditor = (EditText) findViewById(R.id.search_header_editer);
        searchButton = findViewById(R.id.search_header_btn);
        searchListView = (ListView) findViewById(R.id.org_list_search_lv);
        searchEmptyText = (TextView) findViewById(R.id.org_list_search_no_tv);

        // Consumes the Done action and the Enter key without starting a search, so searching
        // happens only through the button.
        searchEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return true;
                }

                if (event != null) {
                    return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }

                return false;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyWord = searchEditor.getText().toString();
                if (TextUtils.isEmpty(keyWord)) {
                    ToastUtils.showToastText(OrgListActivity.this, "请输入关键字");
                    return;
                }
                // The reply arrives as WB_FIND_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST, which stops
                // the spinner started here.
                ApiManager.findDirectlyUnderLowerLevelOrg2List(optOrgId, keyWord);
                showHeaderLoading(true);
            }
        });

        searchAdapter = new ListAdapter(searchResults, this);
        searchListView.setAdapter(searchAdapter);

        // Only the lower-organization screen gets the menu button, so only it can reach search
        // mode and the statistics toggle.
        if (OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE == relationType) { //直接下级组织列表
            setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu();
                }
            });
        }
    }


    /**
     * 初始化组织导航历史
     */
    private void initOrgNameList() {

            // Shows the breadcrumb only when it holds more than one name, because a single entry
            // is just the current path.
            orgNameListView = (HorizontalListView) findViewById(R.id.hlist_orgname);
            orgNameListContainer = (LinearLayout) findViewById(R.id.org_namelist_rlly);
            if(orgNameHistory.size()>1) {
                orgNameListContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.hlist_orgname_line).setVisibility(View.VISIBLE);
                OneRowGridAdapter adapter = new OneRowGridAdapter(this, orgNameHistory,2);
                orgNameListView.setAdapter(adapter);
                //测量单项布局的宽度,预先设定好HorizontalListView的宽度
                int width = 0;
                for (int i = 0; i < adapter.getCount(); i++) {
                    View item = adapter.getView(i, null, orgNameListView);
                    // Measures each item with unspecified width and height so it reports its
                    // natural width. Items of 80, 120 and 100 pixels give a content width of 300.
                    item.measure(0, 0);
                    width += item.getMeasuredWidth() ;
                }
                // Gives HorizontalListView the summed item width ahead of time, before it lays out
                // its children.
                orgNameListView.setContentWidth(width);
            }
    }

    /**
     * Builds the header popup: a search entry always, plus a statistics toggle when the check
     * below allows it.
     */
    private void showMoreMenu() {
        List<PopMenuItem> items = new ArrayList<PopMenuItem>();
        items.add(PopMenuItem.newItem("搜索下级组织", new PopMenuItem.PopMenuCallback() {
            @Override
            public void onItemClick() {
                setSearchMode(true);
            }
        }));

        // The toggle is added only when isFuncDisable returns true for the no-repeat statistics
        // switch.
        if(isNoRepeatStatFuncDisabled()) {
            // 去重统计按钮

            PopMenuItem sortStatItem = null;
            // The label offers the opposite of the current mode. Tapping it flips noRepeatStats,
            // shows the spinner and requests the matching statistics.
            if (noRepeatStats) {

                sortStatItem = PopMenuItem.newItem("非去重统计", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        noRepeatStats = false;
                        showHeaderLoading(true);
                        ApiManager.fetchDirectlyLowerOrgStatistics(optOrgId);
                    }
                });
            } else {
                sortStatItem = PopMenuItem.newItem("去重统计", new PopMenuItem.PopMenuCallback() {
                    @Override
                    public void onItemClick() {
                        noRepeatStats = true;
                        showHeaderLoading(true);
                        ApiManager.fetchDirectlyLowerOrgStatisticsByNoRepeat(optOrgId);
                    }
                });
            }

            items.add(sortStatItem);
        }

        showPopupMenuView(items);
    }

    private boolean isNoRepeatStatFuncDisabled() {
        // Reads the current user's function switches from the local database.
        UserFuncSwitchDef funcSwitchDef = UserFuncSwitchDef.getDbUserFuncSwitchDef(getMyUid());
        return funcSwitchDef.isFuncDisable(UserFuncSwitchDef.FuncSwitchType.SHOW_DIRECTLY_LOWER_ORG_STATISTICS_BY_NO_REPEAT);
    }

    private boolean isSearchMode() {
        // The null check covers calls made before initSearchViews has run.
        return searchLayout != null && searchLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public String getKey() {
        return KEY;
    }

    /**
     * INVISIBLE keeps the icon's space in the header, so the title does not shift when the icon
     * hides.
     */
    @Override
    public void hideHeaderButton() {
        findViewById(R.id.header_right_iv).setVisibility(View.INVISIBLE);
    }

    /**
     * In search mode, Back only leaves search and clears the query and results. Otherwise the
     * screen closes normally.
     */
    @Override
    public void onBackPressed() {
        if (isSearchMode()) {
            setSearchMode(false);
            searchEditor.setText("");
            searchResults.clear();
            searchAdapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
        // For the lower type, this screen is removed from ActivityStack2 on every Back press,
        // undoing the addActivity done when a row was tapped.
        if (OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE == relationType) { //直接下级组织列表
            ActivityStack2.getInstance().removeActivity(this);
        }
        // searchEditor is set in onCreate, so its window token is available here to close the
        // keyboard.
        AppNavigator.hideSoftInput(this, searchEditor.getWindowToken());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate >>> ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_memmber_manager);

        // Registers before initViews starts its fetches, so the replies to those requests can
        // reach this screen.
        EventBus.getDefault().register(this);

        // Order matters: initData sets up the data, initViews uses it, and initSearchViews sets
        // the layouts that setSearchMode and isSearchMode read.
        initData();
        initViews();
        initSearchViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so this screen stops getting events once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread, so it can update views directly.
     */
    public void onEventMainThread(WbEvent event) {
        // Ignores events while another screen is in front, including another instance of this
        // screen opened further down the trail.
        if (AppContext.currentActivity != this) {
            return;
        }

        if (WbEvent.ActionType.WB_GET_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST == event.getAction()) {
            showHeaderLoading(false);
            int code = event.getCode();
            if (code != 200) return;

            List<OrgListDef> orgListDefs = ApiManager.getDirectHigherOrgs(optOrgId);

            // Puts the freshly read list into the adapter. From then on the adapter no longer
            // shares orgDefs, which keeps the older list.
            orgAdapter.setOrgs(orgListDefs);
            orgAdapter.notifyDataSetChanged();

        } else if (WbEvent.ActionType.WB_FIND_DIRECTLY_UNDER_LOWER_LEVEL_ORG2_LIST == event.getAction()) {
            showHeaderLoading(false);
            AppNavigator.hideSoftInput(this, searchEditor.getWindowToken());
            int code = event.getCode();
            // Code 1 and any other code but 200 are handled the same way: the no-result text is
            // shown.
            if (code == 1) {
                setSearchResultVisible(true);
                return;
            } else if (code != 200) {
                setSearchResultVisible(true);
                return;
            }

            Object payLoad = event.getPayload();
            if (payLoad == null) {
                setSearchResultVisible(true);
                return;
            }

            // The payload is expected to be a list of OrgListDef. An empty list shows the
            // no-result text, and a non-empty one replaces the previous results.
            List<OrgListDef> list = (List<OrgListDef>) payLoad;
            if (list != null && list.size() > 0) {
                if (searchResults == null) {
                    searchResults = new ArrayList<>();
                } else {
                    searchResults.clear();
                }
                searchResults.addAll(list);
                searchAdapter.notifyDataSetChanged();
                setSearchResultVisible(false);
            } else {
                setSearchResultVisible(true);
            }
        } else if (WbEvent.ActionType.WB_GET_DIRECTLY_LOWER_ORG_STATISTICS == event.getAction()){
            showHeaderLoading(false);
            int code = event.getCode();
            if (code != 200) return;

            List<OrgListDef> orgListDefs = ApiManager.getDirectLowerOrgs(optOrgId);

            orgDefs.clear(); //orgDefs.size可能为0，也可能不为0，不为0时，新值应覆盖旧值
            if (orgListDefs != null && orgListDefs.size() > 0) {

                Timber.i("orgListDefs.size = %s", orgListDefs.size());
                orgDefs.addAll(orgListDefs);

            } else {
                Timber.i("orgListDefs.size = 0");
            }

            //适配器第二次传orgDefs时，没改，因为它们地址未变，要通知数据改变
            orgAdapter.notifyDataSetChanged();

            // Reads the organization again so both statistics texts show the counts that just
            // arrived.
            OrgListDef listDef = ApiManager.findOrgWithId(optOrgId);

            if (listDef != null) {
                allUnderQuantityText.setText("总成员" + listDef.getOrgUserCountAll() + "人，其中下级组织" + listDef.getDirectlyAllLowerOrgCount() + "个，成员"
                        + listDef.getDirectlyAllLowerOrgUserCount() + "人");
                directUnderQuantityText.setText("直属下级组织" + listDef.getDirectlyLowerOrgCount() + "个，组织成员" + listDef.getDirectlyLowerOrgUserCount() + "人");

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds one OrgListDef per row and uses a holder to reuse views. It serves both the main list
     * and the search results.
     */
    private class ListAdapter extends BaseAdapter {

        private Activity context;
        private List<OrgListDef> orgs;

        public ListAdapter(List<OrgListDef> orgs, Activity context) {
            this.orgs = orgs;
            this.context = context;
        }

        /**
         * Replaces the backing list without notifying; callers must call notifyDataSetChanged
         * afterwards.
         */
        public void setOrgs(List<OrgListDef> orgs) {
            this.orgs = orgs;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows.
            if (orgs != null) {
                return orgs.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (orgs == null && orgs.size() <= 0) {
                return new OrgListDef();
            } else {
                return orgs.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids; the id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflates a row only when there is no recycled view; recycled rows reuse the
                // holder stored in their tag.
                convertView = context.getLayoutInflater().inflate(R.layout.org_creater_list_item, null);
                holder = new ViewHolder();

                holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.org_creater_item_user_avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.org_creater_item_user_name);
                holder.contentView = (TextView) convertView.findViewById(R.id.org_creater_item_content);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.org_creater_right_arrow);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final OrgListDef org  = (OrgListDef) getItem(position);
            // The arrow is always made visible, and the summary line is then shown only for the
            // lower type.
            holder.arrowView.setVisibility(View.VISIBLE);
            if (org != null) {
                holder.nameView.setText(org.getOrgName());

                // The avatar URL is built from the organization id. The loader also receives the
                // name and the app theme.
                String orgAvatarUrl = OrgApi.getOrgAvatarUrl(org.getOrgId());

                FrescoImageLoader.loadOrgAvatarWithStyle(OrgListActivity.this, holder.avatarView, orgAvatarUrl, org.getOrgName(), getAppTheme());
                holder.contentView.setText("所有组织成员" + org.getOrgUserCountAll() + "人，所有下级组织" + org.getDirectlyAllLowerOrgCount() + "个");
            }

            if (OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE == relationType) { //上级组织列表
                holder.contentView.setVisibility(View.GONE);
            } else if (OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE == relationType) { //直接属下组织列表
                holder.contentView.setVisibility(View.VISIBLE);
            }

            // The listener is set again on every bind so that it refers to the org at this
            // position and not to the one a recycled row last showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(OrgListActivity.this, OrgDetailActivity.class);
                    intent.putExtra(OrgDetailActivity.myOrgIdExtra, myOrgId);
                    if (org != null) {
                        intent.putExtra(OrgDetailActivity.optOrgIdExtra, org.getOrgId());
                    }
                    // Records this screen in ActivityStack2 before opening details; Back on the
                    // lower type removes it again.
                    ActivityStack2.getInstance().addActivity(OrgListActivity.this);


                    // Appends the current name only if it is not already the last entry. For
                    // example, ["A","B"] stays the same when the name is "B" and becomes
                    // ["A","B","C"] when it is "C", so repeated taps do not pile up duplicates.
                    if(orgNameHistory.size()==0||!orgNameHistory.get(orgNameHistory.size()-1).equals(orgName)) {
                        orgNameHistory.add(orgName); //可能从组织列表进入详情也可能经历了N次查看下级导航
                    }

                    intent.putStringArrayListExtra("mOrgNamelist", orgNameHistory);
                    // Sends the relation type as its ordinal, the same form initData reads back.
                    intent.putExtra("org_relation_type", relationType.ordinal());
                    startActivity(intent);
                }

            });

            return convertView;
        }

        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        private class ViewHolder {
            SimpleDraweeView avatarView;
            TextView nameView;
            TextView contentView;
            ImageView arrowView;
        }
    }
}
