/*
 * Searches for organizations that can serve as the higher-level organization of the one given in
 * the intent, 20 per page, and opens the detail screen for a tapped result. The search button
 * resets to page 0 and sends a request, and the auto load-more footer advances the page and sends
 * the next one. Replies come back as WbEvents that are handled only while this activity is the
 * current one. onResultLoaded() merges each page into results, which the adapter reads directly.
 * The page value decides whether a reply replaces the list or extends it. Pull-to-refresh is wired
 * up but never allowed.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.common.ActivityStack2;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OrgSearchActivity extends BaseActivity{
    private static String      TAG                 = "OrgSearchActivity";
    private        ListView    listView;
    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;
    /**
     * Read from the intent. Sent with every search request and passed on to the detail screen.
     */
    private        String      parentOrgId         = "";
    private EditText searchEdit = null;
    private LinearLayout searchBtn = null;
    private MyAdapter   adapter             = null;
    /**
     * Zero-based. Page 0 marks a fresh search whose reply replaces the list instead of appending.
     */
    private int         page    = 0;//列表页数
    private int         pageSize                = 20;//每页显示20
    private String      keyword = "";
    private int pendingCount = 0;
    /**
     * Same list instance the adapter holds, so it is only cleared and filled in place, never
     * reassigned.
     */
    private List<OrgListDef> results;

    private void scrollToPosition(int position, int top) {
        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, top);

        // Bad input is ignored. For example, position 0 on an empty list fails because the count
        // of 0 is not greater than 0.
        if (listView == null || adapter == null || position < 0 || adapter.getCount() <= position || top < 0) {
            return;
        }

        listView.setSelectionFromTop(position, top);
    }

    /**
     * Handles a code 200 reply. A non-empty page is appended and sets hasMore. An empty page with
     * results already listed sets neither flag, and an empty page with no results sets
     * emptyResult.
     */
    private void onResultLoaded(Object payload) {
        if (payload == null) return;

        boolean emptyResult = false;
        boolean hasMore = false;

        if (page == 0) {
            // Clearing first makes a new search replace the old results instead of mixing with
            // them.
            results.clear();
        }

        List<OrgListDef> list = (List<OrgListDef>) payload;
        if (list != null && list.size() > 0) {
            results.addAll(list);
            // Any non-empty page counts as "more", even one shorter than pageSize. The end is only
            // learned when a later request returns nothing or code 3.
            hasMore = true;
        } else if (results.size() > 0) {
        } else {
            emptyResult = true;
        }

        finishLoadMore(emptyResult, hasMore);

        refreshAdapter();

        // 第0页时回到列表顶部
        int position = 0;
        int y = 0;
        // Only a fresh search jumps back to the top. Later pages keep the current scroll position.
        if (page == 0) {
            scrollToPosition(position, y);
        }
    }

    private void finishLoadMore(boolean emptyResult, boolean hasMore) {
        Timber.i("loadMoreFinish >>> emptyResult =%s , hasMore = %s", emptyResult, hasMore);

        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(emptyResult, hasMore);
        }
    }

    //初始化view
    private void initView(){
        setHeaderText("寻找上级组织");
        showHeaderBackBtn(true);
        Intent intent = getIntent();
        this.parentOrgId = intent.getStringExtra(OrgDetailActivity.myOrgIdExtra);
        searchEdit = (EditText) findViewById(R.id.search_header_editer);
        searchBtn = (LinearLayout)findViewById(R.id.search_header_btn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                hideKeyboard();
                // This local shadows the field. The field and page change only for non-empty
                // input, so an empty box keeps the previous search state.
                String keyword = searchEdit.getText().toString();
                if(TextUtils.isEmpty(keyword)){
                    ToastUtils.showToastText(OrgSearchActivity.this, "请输入搜索关键字！");
                }else{
                    OrgSearchActivity.this.keyword = keyword;
                    // Reset before the request so that its reply clears the list.
                    OrgSearchActivity.this.page = 0;
                    ApiManager.findDirectlyUnderHigherLevelOrg2List(OrgSearchActivity.this.parentOrgId,OrgSearchActivity.this.keyword,OrgSearchActivity.this.page,OrgSearchActivity.this.pageSize);
                }
            }
        });
        listView = (ListView) findViewById(R.id.ptr_listview);
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        listView.setPadding(0, 0, 0, 0);
        listView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //隐藏键盘
                hideKeyboard();
                OrgListDef orgInfo = (OrgListDef) adapter.getItem(position);
                if(orgInfo != null){
                    //进入到组织详情界面
                    ActivityStack2.getInstance().addActivity(OrgSearchActivity.this);
                    Intent intent = new Intent(OrgSearchActivity.this,OrgDetailActivity.class);
                    intent.putExtra(OrgDetailActivity.myOrgIdExtra, OrgSearchActivity.this.parentOrgId);
                    intent.putExtra(OrgDetailActivity.optOrgIdExtra, orgInfo.getOrgId());
                    // The detail screen receives the relation type as an ordinal int, marked as
                    // OTHER_TYPE.
                    intent.putExtra("org_relation_type", OrgListDef.OrgRelationType.OTHER_TYPE.ordinal());
                    startActivity(intent);
                }
            }
        });

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_listview_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                // Always false, so pulling down never triggers onRefreshBegin, which is empty
                // anyway.
                return false;
            }
        });

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.useDefaultFooter();
        // When the list is scrolled to its end, the footer calls loadNextPage() without any user
        // action.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#f0f0f0"));
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadNextPage();
            }
        });

        //初始化adapter
        results = new ArrayList<>();
        // The adapter shares the results list created just above.
        adapter = new MyAdapter(results, this);
        listView.setAdapter(adapter);
    }

    private void loadNextPage() {
        // The page is advanced before the request, so the reply handler treats it as a later page
        // and appends.
        page++;
        ApiManager.findDirectlyUnderHigherLevelOrg2List(parentOrgId,keyword,page,pageSize);
    }


    private void refreshAdapter(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(){
        if (searchEdit != null) {
            AppNavigator.hideSoftInput(this, searchEdit.getWindowToken());
        }
    }

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes this activity from the stack it was added to when a detail screen was opened.
        ActivityStack2.getInstance().removeActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_search_list);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WbEvent wbEvent){
        // Replies that arrive while another screen is in front, such as the opened detail screen,
        // are dropped.
        if(AppContext.currentActivity != this) return;
        if(WbEvent.ActionType.WB_FIND_DIRECTLY_UNDER_HIGHER_LEVEL_ORG2_LIST == wbEvent.getAction()){
            switch (wbEvent.getCode()) {
                // Code 1 means no results. On page 0 the list is emptied. The footer shows the
                // empty state only when nothing is listed.
                case 1:
                    //列表为空
                    if(page == 0){
                        results.clear();
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtils.showToastText(OrgSearchActivity.this,"搜索结果为空");
                    if(results.size() > 0){
                        finishLoadMore(false, false);
                    }else{
                        finishLoadMore(true, false);
                    }
                    break;
                case 200:
                    onResultLoaded(wbEvent.getPayload());
                    break;
                // Code 3 toasts "search result is empty" on page 0 and "all search results loaded"
                // on later pages. In both cases loading more stops.
                case 3:
                    String errorInfo = "已加载所有搜索结果";
                    if(page == 0){
                        results.clear();
                        adapter.notifyDataSetChanged();
                        errorInfo = "搜索结果为空";
                    }
                    ToastUtils.showToastText(OrgSearchActivity.this,errorInfo);
                    if(results.size() > 0){
                        finishLoadMore(false, false);
                    }else{
                        finishLoadMore(true, false);
                    }
                    break;
                // Any other code just stops the footer. An empty list gets the empty state.
                default:
                    if(results.size() > 0){
                        finishLoadMore(false, false);
                    }else{
                        finishLoadMore(true, false);
                    }
                    break;
            }
        }
    }

    /**
     * Binds OrgListDef rows from the shared results list. Item ids are simply the positions.
     */
    private class MyAdapter extends BaseAdapter{
        private List<OrgListDef> orgs     = null;
        private Activity         activity = null;

        public MyAdapter(List<OrgListDef> orgs, Activity activity) {
            this.orgs = orgs;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            if(orgs == null) return 0;
            return orgs.size();
        }

        @Override
        public Object getItem(int position) {
            if(orgs == null && orgs.size() <= 0) return null;
            return orgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = convertView;
            // Rows are recycled. A new view stores its ViewHolder in the tag, and a reused view
            // gets it back from there.
            if (convertView == null){
                holder = new ViewHolder();
                view = activity.getLayoutInflater().inflate(R.layout.org_search_list_item, null);
                holder.avatar = (ImageView) view.findViewById(R.id.org_search_list_org_atatar);
                holder.nameText = (TextView) view.findViewById(R.id.org_search_list_org_name);
                holder.adminText = (TextView) view.findViewById(R.id.org_search_item_administration_name);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            bindView(holder,position);
            return view;
        }

        private void bindView(ViewHolder holder, int position){
            try {
                OrgListDef orgList = (OrgListDef) getItem(position);

                if (orgList != null) {
                    holder.nameText.setText(orgList.getOrgName());
                    // An administration name of "无" is shown as blank. Visibility, however, tests
                    // the raw name, so "无" leaves an empty but visible text view.
                    holder.adminText.setText(TextUtils.equals("无", orgList.getOrgAdministrationName()) ? "" : orgList.getOrgAdministrationName());
                    if (TextUtils.isEmpty(orgList.getOrgAdministrationName())) {
                        holder.adminText.setVisibility(View.GONE);
                    } else {
                        holder.adminText.setVisibility(View.VISIBLE);
                    }
                    holder.avatar.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The avatar falls back in this order: thumbnail URL, industry logo, a text
                    // avatar from the first character when the skin is not Weibang5, and otherwise
                    // displayGqtPic with the empty URL.
                    if (!TextUtils.isEmpty(orgList.getOrgAvatarThumbnailImgUrl())) {
                        ImageDisplayHelper.displayGqtPic(holder.avatar, orgList.getOrgAvatarThumbnailImgUrl());
                    } else if (!TextUtils.isEmpty(orgList.getIndustryId())) {
                        String imgUrl = LabelApi.getIndustryLogoById(orgList.getIndustryId());
                        ImageDisplayHelper.displayIndustry(holder.avatar, imgUrl);
                    } else if (LoginHelper.getDefaultLoginThemeStyle(OrgSearchActivity.this) != R.style.youth_weibang_Skin_Weibang5) {
                        // An empty organization name makes substring throw. The catch below logs
                        // it, and the row keeps whatever was already set.
                        String nameShow = orgList.getOrgName().substring(0, 1);
                        Drawable drawable = SkinResources.createTextAvatar(OrgSearchActivity.this, nameShow);
                        holder.avatar.setImageDrawable(drawable);
                        holder.avatar.setScaleType(ImageView.ScaleType.CENTER);
                    } else {
                        ImageDisplayHelper.displayGqtPic(holder.avatar, orgList.getOrgAvatarThumbnailImgUrl());
                    }
                }
            }catch (Exception e){
                // Any binding error is only logged, so a failed row can still show values from a
                // recycled view.
                ThrowableExtension.printStackTrace(e);
            }
        }
        class ViewHolder{
            ImageView avatar;
            TextView nameText;
            TextView adminText;
        }
    }
}
