/*
 * Lets the user pick members of one organisation across four pages (all, online, offline and never
 * logged in to mobile) and returns the checked members to the caller. onCreate builds the lists
 * and pages. A worker thread then fetches the members, drops the current user and members whose
 * isAgree is false, pre-checks those passed in the selectlist extra, and hands the result to the
 * UI thread. Checked state lives on the member objects: allMembers is the source list, the online
 * and offline lists are rebuilt from it with checked members first, and the unused list comes from
 * a WbEvent and is kept in step by uid. Every check change goes through refreshAll, which
 * reorders, resplits and redraws all four pages.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.module.CacheManager;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import timber.log.Timber;

/**
 * 组织成员列表
 *
 */
@SuppressWarnings("unchecked")
public class SelectOrgMemmberListActivity extends BaseActivity {

    /**
     * Returned by getKey as this screen's key.
     */
    private final String logTag = "OrgMemmberListActivity";

    /**
     * The pager holds four pages in the order all, online, offline, unused, so index 3 is the
     * unused page tested in onPageSelected.
     */
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicator underlineIndicator;

    /**
     * One list view, adapter, header check box and count label per page; initPagers finds each set
     * inside the same inflated page.
     */
    private ListView allListView;
    private ListView onlineListView;
    private ListView offlineListView;
    private ListView unusedListView;

    private MyListViewAdapter allAdapter;
    private MyListViewAdapter onlineAdapter;
    private MyListViewAdapter offlineAdapter;
    private MyListViewAdapter unusedAdapter;

    /**
     * allMembers is the source of checked state. onlineMembers and offlineMembers hold the same
     * member objects split by status and are cleared and refilled in place, so their adapters keep
     * valid references. unusedMembers is filled only from the server event and is matched to
     * allMembers by uid.
     */
    private List<OrgUserListDefRelational> allMembers;
    private List<OrgUserListDefRelational> onlineMembers;
    private List<OrgUserListDefRelational> offlineMembers;
    private List<OrgUserListDefRelational> unusedMembers;

    /**
     * Header boxes, one per page: each shows whether every member of its page is checked, and a
     * tap applies its state to that whole page.
     */
    private PrintCheck allCheck;
    private PrintCheck onlineCheck;
    private PrintCheck offlineCheck;
    private PrintCheck unusedCheck;

    /**
     * Count labels that updateCountTexts fills as "(N人)", for example "(12人)" for twelve members.
     */
    private TextView allCountText;
    private TextView onlineCountText;
    private TextView offlineCountText;
    private TextView unusedCountText;

    /**
     * Organisation id from the remoteId extra, used for the cache lookup, the member fetch, the
     * unused-member request, avatar clicks and the returned intent.
     */
    private String remoteId = "";

    boolean firstLoad = true;

    private int selectedTab = 0;

    /**
     * Set only when the unused-member event is handled; after that, selecting the unused page no
     * longer sends the request.
     */
    private boolean hasServerData = false;

    /**
     * Result of MsgApiHelper.isOnlineStatusHidden, passed as the last argument of
     * OrgApi.getOrgUserContacts.
     */
    private boolean hasPermission = false;

    @Override
    public String getKey() {
        return this.logTag;
    }

    /**
     * The order of steps matters. initData creates the lists that the adapters in initPagers bind
     * to. initHeader attaches listeners to check boxes that initPagers looks up. initTabIndicator
     * needs the pager built there. EventBus registration here is paired with unregistration in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearlymember);

        EventBus.getDefault().register(this);

        initData();
        initPagers();
        initHeader();
        initTabIndicator();

        loadMembersAsync();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Runs before initPagers, so the lists created here, or the cached list that replaces
     * allMembers, are the objects the adapters first hold.
     */
    private void initData() {

        allMembers = new ArrayList<OrgUserListDefRelational>();
        onlineMembers = new ArrayList<OrgUserListDefRelational>();
        offlineMembers = new ArrayList<OrgUserListDefRelational>();
        unusedMembers = new ArrayList<OrgUserListDefRelational>();

        // May be null when the extra is absent; the cache lookup skips a null or empty id.
        this.remoteId = getIntent().getStringExtra("remoteId");
        hasPermission = MsgApiHelper.isOnlineStatusHidden(getApplicationContext());

        loadCachedMembers(this.remoteId);
    }

    /**
     * Shows the org's cached member list straight away if the app cache has one, so the all page
     * is filled before the fetch finishes. The waiting dialog appears only when nothing was found,
     * and refreshListsOnUi hides it.
     */
    @SuppressWarnings("unchecked")
    private void loadCachedMembers(String orgId) {

        Timber.i("loadCacheOrgUserList begin");

        // Falling back to a new CacheManager keeps the lookup below from running on null.
        CacheManager cache = AppContext.getInstance().getCacheManager();
        if (cache == null) {
            cache = new CacheManager();
        }

        if (!TextUtils.isEmpty(orgId) && cache.getOrgUserRelations().containsKey(orgId)) {
            // The cast is unchecked, and the cached list object itself becomes allMembers.
            allMembers = (List<OrgUserListDefRelational>) cache.getOrgUserRelations().get(orgId);
        }

        // Covers a cached entry whose value is null, so later size checks and loops have a list to
        // work on.
        if (allMembers == null) {
            allMembers = new ArrayList<OrgUserListDefRelational>();
        }

        if (allMembers.size() <= 0) {
            showWaittingDialog();
        }

        Timber.i("loadCacheOrgUserList end mAllMemberList size = %s", allMembers.size());

    }

    /**
     * Fetches the members off the main thread. Afterwards it posts the split by status and the
     * refresh to the UI thread.
     */
    private void loadMembersAsync() {

        Timber.i("loadDataSync begin");

        new Thread(new Runnable() {
            @Override
            public void run() {

                // This runs on a worker thread, so the fetched list is prepared locally and replaces
                // allMembers outright on the UI thread. Any cached list shown before that point
                // stops being the list that later checks and splits work on.
                final List<OrgUserListDefRelational> members = OrgApi.getOrgUserContacts(remoteId, 0, hasPermission);
                // The caller's earlier selection; a missing extra is treated as empty, so nothing
                // gets pre-checked.
                List<OrgUserListDefRelational> selectlist = (List<OrgUserListDefRelational>)getIntent().getSerializableExtra("selectlist");
                if(selectlist ==null)
                {
                    selectlist=new ArrayList<OrgUserListDefRelational>();
                }

                // An explicit iterator lets members be removed while walking the fetched list. The
                // current user and anyone whose isAgree is false are dropped. The rest are checked
                // if selectlist contains them, which compares with OrgUserListDefRelational's
                // equals. Members not in selectlist keep whatever checked state the fetch gave
                // them.
                Iterator<OrgUserListDefRelational> iterator = members.iterator();
                while (iterator.hasNext()) {
                    OrgUserListDefRelational member = iterator.next();

                    if (TextUtils.equals(member.getUid(), getMyUid()) || !member.isAgree()) {
                        iterator.remove();
                    } else {
                        if(selectlist.contains(member))
                        {
                            member.setChecked(true);
                        }
                    }
                }

                // allMembers, the split and the adapters are touched only on the UI thread. The
                // split must come before refreshListsOnUi so the online and offline pages and the
                // counts reflect the new list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        allMembers = members;
                        splitMembersByStatus();
                        refreshListsOnUi();
                    }
                });
            }
        }).start();
    }

    /**
     * Applies the unused header box to every unused member and to the allMembers entry with the
     * same uid, because the two lists are matched by uid rather than by reference. Online and
     * offline pick up the change when refreshAll resplits allMembers.
     */
    private void setUnusedChecked(boolean checked) {
        if (unusedMembers != null) {
            for (OrgUserListDefRelational member : unusedMembers) {
                member.setChecked(checked);
                setMemberChecked(checked, member.getUid());
            }
        }
    }

    /**
     * Sets only the first unused member whose uid matches; nothing happens when no uid matches,
     * for example before the unused page has loaded.
     */
    @SuppressWarnings("unchecked")
    private void setUnusedMemberChecked(boolean checked, String uid) {
        if (unusedMembers != null) {
            for (int i = 0; i < unusedMembers.size(); i++) {
                if (TextUtils.equals(unusedMembers.get(i).getUid(), uid)) {
                    unusedMembers.get(i).setChecked(checked);
                    break;
                }
            }
        }
    }

    /**
     * Sets the first allMembers entry with that uid. The online and offline pages see the change
     * because they hold the same objects after the next split.
     */
    private void setMemberChecked(boolean checked, String uid) {
        if (allMembers != null) {
            for (int i = 0; i < allMembers.size(); i++) {
                if (TextUtils.equals(allMembers.get(i).getUid(), uid)) {
                    allMembers.get(i).setChecked(checked);

                    break;
                }
            }
        }
    }
    /**
     * For the online and offline lists this also changes the allMembers entries, since the member
     * objects are shared.
     */
    private void setListChecked(boolean checked, List<OrgUserListDefRelational> list) {
        if (list != null) {
            for (OrgUserListDefRelational member : list) {
                member.setChecked(checked);
            }
        }
    }

    /**
     * An empty or null list counts as not all checked, so a page with no members shows its header
     * box cleared.
     */
    private boolean isListAllChecked(List<OrgUserListDefRelational> list) {
        if (list != null) {
            if (list.size() == 0) {
                return false;
            }

            for (OrgUserListDefRelational member : list) {
                if (!member.isChecked()) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Runs after each split and once during setup, so a header box shows checked only when its
     * page is non-empty and fully checked.
     */
    private void updateCheckBoxes() {
        if (allCheck != null)      allCheck.setChecked(isListAllChecked(allMembers));
        if (onlineCheck != null)   onlineCheck.setChecked(isListAllChecked(onlineMembers));
        if (offlineCheck != null)  offlineCheck.setChecked(isListAllChecked(offlineMembers));
        if (unusedCheck != null)  unusedCheck.setChecked(isListAllChecked(unusedMembers));
    }

    private void updateCountTexts() {
        if (allCountText != null && null != allMembers)       allCountText.setText("(" + (allMembers.size()) + "人" + ")");
        if (onlineCountText != null && null != onlineMembers)    onlineCountText.setText("(" + onlineMembers.size() + "人" + ")");
        if (offlineCountText != null && null != offlineMembers)  offlineCountText.setText("(" + offlineMembers.size() + "人" + ")");
        if (unusedCountText != null && null != unusedMembers)   unusedCountText.setText("(" + unusedMembers.size() + "人" + ")");
    }
    /**
     * Rebuilds online and offline from allMembers: status 1 goes online and any other status goes
     * offline. Each checked member is inserted at a front index that grows by one, so checked
     * members keep their allMembers order ahead of the unchecked ones. For example, online A
     * unchecked, B checked, C checked gives [A], then [B, A], then [B, C, A].
     */
    private void splitMembersByStatus() {

        // Cleared in place, not replaced, because the online and offline adapters hold these very
        // list objects.
        if(onlineMembers!=null)
        {
            onlineMembers.clear();
        }
        if(offlineMembers!=null)
        {
            offlineMembers.clear();
        }
        if (null != allMembers) {
            // Next front insertion index for checked members of the online list and the offline
            // list respectively.
            int httpIndex = 0;
            int udpIndex = 0;

            for (OrgUserListDefRelational member : allMembers) {

                if (member.getStatus() == 1) {
                    if (member.isChecked()) {
                        onlineMembers.add(httpIndex, member);
                        httpIndex++;
                        continue;
                    }
                    onlineMembers.add(member);
                } else {
                    if (member.isChecked()) {
                        offlineMembers.add(udpIndex, member);
                        udpIndex++;
                        continue;
                    }
                    offlineMembers.add(member);
                }
            }
        }
        updateCheckBoxes();
    }

    /**
     * Needs initPagers to have run, since it attaches listeners to the four header boxes found
     * there.
     */
    private void initHeader() {

        setHeaderText("组织成员列表");
        setHeaderLeftVisible(true);
        setHeaderRightVisible(true);
        showHeaderBackBtn(true);

        setsecondImageView(SkinResources.getOkStringRes(LoginHelper.getDefaultLoginThemeStyle(this)), new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Collects the checked members from allMembers in their current order, which is
                // checked-first after any refreshAll. It returns them with the org id under result
                // code 5, then closes the screen.
                List<OrgUserListDefRelational> selectlist = new ArrayList<>();
                for(OrgUserListDefRelational member : allMembers)
                {
                    if(member.isChecked())
                    {
                        selectlist.add(member);
                    }
                }
                Intent intent = new Intent(SelectOrgMemmberListActivity.this, ActionConfigActivity.class);
                intent.putExtra("remoteId",remoteId);
                intent.putExtra("selectlist", (Serializable)selectlist);
                SelectOrgMemmberListActivity.this.setResult(5,intent);
                SelectOrgMemmberListActivity.this.finish();
            }
        });
        allCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the box's state after the tap and applies it to every member. refreshAll
                // then reorders, resplits and redraws, so the other pages and their boxes follow.
                boolean isChecked = allCheck.isChecked();
                allCheck.setChecked(isChecked);
                setListChecked(isChecked, allMembers);

                refreshAll();
            }
        });

        onlineCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isChecked = onlineCheck.isChecked();
                onlineCheck.setChecked(isChecked);
                // Only online members change, but they are the same objects as in allMembers, so
                // the all page follows after refreshAll.
                setListChecked(isChecked, onlineMembers);

                refreshAll();
            }
        });

        offlineCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isChecked = offlineCheck.isChecked();
                offlineCheck.setChecked(isChecked);
                setListChecked(isChecked, offlineMembers);

                refreshAll();
            }
        });

        unusedCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isChecked = unusedCheck.isChecked();
                unusedCheck.setChecked(isChecked);
                // Goes through setUnusedChecked so the matching allMembers entries change too.
                setUnusedChecked(isChecked);

                refreshAll();
            }
        });

        // Sets the boxes from whatever lists initData loaded, such as a cached list.
        updateCheckBoxes();
    }

    /**
     * Requires the viewPager built in initPagers.
     */
    private void initTabIndicator() {

        tabIndicator = (TabPageIndicator)findViewById(R.id.view_pager_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        tabIndicator.setViewPager(viewPager);

        underlineIndicator = (UnderlinePageIndicator)findViewById(R.id.view_pager_underline_indicator);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);

        // The tab indicator passes page changes on to the underline indicator, whose own listener
        // below reacts to the selected page.
        tabIndicator.setOnPageChangeListener(underlineIndicator);

        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with the page shown.
                tabIndicator.setCurrentItem(position);

                // The unused-members tab is fetched from the server on first display
                if (position == 3 && !hasServerData) {
                    // The dialog is hidden in onEventMainThread when the result event arrives;
                    // hasServerData stays false until then.
                    showWaittingDialog();
                    ApiManager.fetchOrgMembersNeverLoginToMobile(remoteId);
                }
            }
        });
    }

    /**
     * Builds the four pages from one layout, each with its own count label, header box and list,
     * and binds each adapter to its list object. The order the pages are added decides their
     * index.
     */
    private void initPagers() {

        Vector<View> listViews = new Vector<>();
        viewPager = (ViewPager)findViewById(R.id.view_pager);

        LayoutInflater inflater = LayoutInflater.from(this);
        View allView = inflater.inflate(R.layout.list_view_with_prograssbar, null);
        View onlineView = inflater.inflate(R.layout.list_view_with_prograssbar, null);
        View offlineView = inflater.inflate(R.layout.list_view_with_prograssbar, null);
        View unUsedView = inflater.inflate(R.layout.list_view_with_prograssbar, null);


        allCountText = (TextView) allView.findViewById(R.id.listview_remark_tv);
        onlineCountText = (TextView) onlineView.findViewById(R.id.listview_remark_tv);
        offlineCountText = (TextView) offlineView.findViewById(R.id.listview_remark_tv);
        unusedCountText = (TextView) unUsedView.findViewById(R.id.listview_remark_tv);

        allCountText.setVisibility(View.VISIBLE);
        onlineCountText.setVisibility(View.VISIBLE);
        offlineCountText.setVisibility(View.VISIBLE);
        unusedCountText.setVisibility(View.VISIBLE);


        allCheck = (PrintCheck)allView.findViewById(R.id.listview_top_cb);
        onlineCheck = (PrintCheck)onlineView.findViewById(R.id.listview_top_cb);
        offlineCheck = (PrintCheck)offlineView.findViewById(R.id.listview_top_cb);
        unusedCheck = (PrintCheck)unUsedView.findViewById(R.id.listview_top_cb);

        allCheck.setChecked(false);
        onlineCheck.setChecked(false);
        offlineCheck.setChecked(false);
        unusedCheck.setChecked(false);

        allListView = (ListView)allView.findViewById(R.id.list_view);
        onlineListView = (ListView)onlineView.findViewById(R.id.list_view);
        offlineListView = (ListView)offlineView.findViewById(R.id.list_view);
        unusedListView = (ListView)unUsedView.findViewById(R.id.list_view);

        // In the all page the member passed in is allMembers' own object. It is set through
        // setMemberChecked by uid and mirrored into the unused list by uid before refreshAll.
        allAdapter = new MyListViewAdapter(allMembers, new ItemCheckListener() {
            @Override
            public void onItemChecked(OrgUserListDefRelational member, boolean isChecked) {
                Timber.i("mAllMemberAdapter isChecked = %s, uid = %s", isChecked, member.getUid());
                setMemberChecked(isChecked, member.getUid());

                setUnusedMemberChecked(isChecked, member.getUid());
                refreshAll();

            }

        });
        // Online row taps update allMembers by uid; refreshAll then resplits, so the member shows
        // the same state on the all and online pages.
        onlineAdapter = new MyListViewAdapter(onlineMembers, new ItemCheckListener() {
            @Override
            public void onItemChecked(OrgUserListDefRelational member, boolean isChecked) {

                setMemberChecked(isChecked, member.getUid());
                refreshAll();


            }
        });
        // Offline row taps update both allMembers and the unused list by uid, keeping one person's
        // state the same on those pages.
        offlineAdapter = new MyListViewAdapter(offlineMembers, new ItemCheckListener() {
            @Override
            public void onItemChecked(OrgUserListDefRelational member, boolean isChecked) {

                setMemberChecked(isChecked, member.getUid());

                setUnusedMemberChecked(isChecked, member.getUid());
                refreshAll();
            }
        });
        // Unused row taps change the unused entry and the allMembers entry with the same uid, so
        // the all, online and offline pages follow after refreshAll.
        unusedAdapter = new MyListViewAdapter(unusedMembers, new ItemCheckListener() {
            @Override
            public void onItemChecked(OrgUserListDefRelational member, boolean isChecked) {
                setMemberChecked(isChecked, member.getUid());

                setUnusedMemberChecked(isChecked, member.getUid());
                refreshAll();
            }
        });

        allListView.setAdapter(allAdapter);
        onlineListView.setAdapter(onlineAdapter);
        offlineListView.setAdapter(offlineAdapter);
        unusedListView.setAdapter(unusedAdapter);

        allView.setTag("所有");
        onlineView.setTag("在线");
        offlineView.setTag("离线");
        unUsedView.setTag("未使用");

        listViews.add(allView);
        listViews.add(onlineView);
        listViews.add(offlineView);
        listViews.add(unUsedView);
        viewPager.setAdapter(new ViewPagerAdapter(listViews));

    }

    // 刷新三个列表
    private void refreshListsOnUi() {

        Timber.i("loadDataSync end");

        // Hides the waiting dialog and points the all adapter at the current allMembers, which
        // matters after loadMembersAsync swaps in a new list object. The online and offline
        // adapters already hold their lists, so setItems only redraws them. Called on the UI
        // thread, runOnUiThread runs the body at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                hideWaittingDialog();

                if (allAdapter != null) allAdapter.setItems(allMembers);
                if (onlineAdapter != null) onlineAdapter.setItems(onlineMembers);
                if (offlineAdapter != null) offlineAdapter.setItems(offlineMembers);

                updateCountTexts();
            }
        });
    }

    /**
     * Reorders allMembers in place and keeps relative order: checked members first, then the rest.
     * The second loop's condition holds exactly when a member is unchecked, whatever its status,
     * so each member is added once. For example, [A unchecked, B checked, C unchecked] becomes [B,
     * A, C]. Clearing and refilling, rather than replacing, keeps the all adapter's reference
     * valid.
     */
    private void sortMembersByChecked() {

        List<OrgUserListDefRelational> tempList = new ArrayList<OrgUserListDefRelational>();
        if (null != allMembers && allMembers.size() > 0) {

            // 先加入选中的
            for (int i = 0; i < allMembers.size(); i++) {
                if (allMembers.get(i).isChecked()) {
                    tempList.add(allMembers.get(i));
                }
            }

            // 再加入未选中的
            for (int i = 0; i < allMembers.size(); i++) {
                if (!allMembers.get(i).isChecked() && allMembers.get(i).getStatus() == 1
                        || !allMembers.get(i).isChecked()) {
                    tempList.add(allMembers.get(i));
                }
            }

            allMembers.clear();
            allMembers.addAll(tempList);
        }
    }

    /**
     * Sorting before the split lets the online and offline lists inherit the checked-first order.
     * All four adapters then redraw, including unused, whose members may have changed through the
     * uid sync.
     */
    private void refreshAll() {
        sortMembersByChecked();
        splitMembersByStatus();

        allAdapter.notifyDataSetChanged();
        onlineAdapter.notifyDataSetChanged();
        offlineAdapter.notifyDataSetChanged();
        unusedAdapter.notifyDataSetChanged();
    }

    /**
     * Row views kept in the row's tag, so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText;
        PrintCheck checkBox;
    }

    /**
     * EventBus calls this on the main thread for every WbEvent. The dialog is hidden and
     * hasServerData is set only for the unused-members event, so only that event stops the unused
     * tab from being fetched again.
     */
    public void onEventMainThread(WbEvent event) {
        Timber.i("onEventMainThread ");
        if (WbEvent.ActionType.WB_GET_ORG_MEMBERS_NEVER_LOGIN_TO_MOBILE == event.getAction()) {
            hideWaittingDialog();
            hasServerData = true;
            Timber.i("onEventMainThread WB_GET_ORG_MEMBERS_NEVER_LOGIN_TO_MOBILE");
            // Code 1 shows the no-unused-users toast, code 200 carries the member list as payload,
            // and other codes do nothing further.
            switch (event.getCode()) {
                case 1:
                    ToastUtils.showToastText(this, "没有未使用的用户");
                    break;
                case 200:

                    try {
                        // The unchecked cast fails only when elements are read. That failure, and
                        // any other exception in this branch, is caught below and leaves the lists
                        // as far as they were updated.
                        List<OrgUserListDefRelational> tempList = (List<OrgUserListDefRelational>) event.getPayload();
                        if (tempList != null && tempList.size() > 0) {
                            // Refilled in place because unusedAdapter holds this list object; an
                            // empty or null payload leaves the previous contents.
                            unusedMembers.clear();
                            unusedMembers.addAll(tempList);
                            Timber.i("onEventMainThread mUnusedList size = %s", unusedMembers.size());

                            // For each allMembers entry, every unused member with the same uid
                            // takes its checked state, and a checked one moves to the front.
                            // Removing at j and inserting at 0 leaves later indices unchanged, so
                            // the inner loop still reaches the remaining members. Later matches in
                            // allMembers order land ahead of earlier ones: X then Y, both checked,
                            // give [Y, X, ...].
                            for(int i = 0; i < allMembers.size(); i++) {
                                for(int j = 0;j< unusedMembers.size(); j++) {

                                    if (TextUtils.equals(unusedMembers.get(j).getUid(),allMembers.get(i).getUid())) {
                                        unusedMembers.get(j).setChecked(allMembers.get(i).isChecked());
                                        OrgUserListDefRelational unUsedMember = unusedMembers.get(j);
                                        if(unUsedMember.isChecked()){
                                            unusedMembers.remove(j);
                                            unusedMembers.add(0,unUsedMember);

                                        }

                                    }
                                }
                            }
                            unusedCheck.setChecked(isListAllChecked(unusedMembers));
                            unusedAdapter.notifyDataSetChanged();

                        } else {
                            Timber.i("onEventMainThread mUnusedList size = 0");
                        }
                        // Runs for every 200 response, whether or not the payload had members.
                        updateCountTexts();
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Row taps call this with the member and the state it should take; the implementations in
     * initPagers apply it by uid and refresh all pages.
     */
    public interface ItemCheckListener {
        void onItemChecked(OrgUserListDefRelational memberDef, boolean isChecked);
    }

    /**
     * Draws one page's members from whatever list it currently holds, so in-place changes to that
     * list show after notifyDataSetChanged.
     */
    private class MyListViewAdapter extends BaseAdapter {

        private List<OrgUserListDefRelational> items;
        private ItemCheckListener listener = null;

        public MyListViewAdapter(List<OrgUserListDefRelational> items, ItemCheckListener listener) {
            super();
            this.items = items;
            this.listener = listener;
        }

        /**
         * Used when the activity replaces a list object, as with allMembers after the fetch.
         */
        public void setItems(List<OrgUserListDefRelational> items) {
            this.items = items;
            this.notifyDataSetChanged();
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
            // Returns null for a null or empty list.
            if (null != items && items.size() > 0) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Ids are row positions, so after refreshAll reorders a list the same id can refer to
            // another member.
            if (null != items) {
                return position;
            }
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(SelectOrgMemmberListActivity.this).inflate(R.layout.select_org_member_foraction, null);
                holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.org_listview_avatar);
                holder.nameText = (TextView) convertView.findViewById(R.id.org_listview_item_tv);
                holder.checkBox = (PrintCheck)convertView.findViewById(R.id.org_listview_item_cb);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            // Icons and state are set on every bind, since a recycled row still shows the previous
            // member's check.
            holder.checkBox.setCheckedIcons(R.string.wb_icon_circle_certain_n,R.string.wb_icon_circle_certain_o);
            holder.checkBox.setChecked(items.get(position).isChecked());

            final OrgUserListDefRelational member = items.get(position);

            // A non-zero applied status makes the avatar load with the online flag set.
            int onlineStatus = MsgApiHelper.applyOnlineStatus(SelectOrgMemmberListActivity.this, member.getStatus());
            String userAvatarThumb = ApiManager.getAvatarThumbnail(member.getUid());
            FrescoImageLoader.loadUserAvatar(SelectOrgMemmberListActivity.this,holder.avatar,userAvatarThumb,(onlineStatus==0?false:true));

            // Shows the member's remark in their org, looked up by uid and the member's own org
            // id.
            String name = ApiManager.getUserRemarkInOrg(items.get(position).getUid(), items.get(position).getOrgId());
            holder.nameText.setText(name);

            holder.avatar.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Opens the member's profile with the org as entry context, passing the org
                    // name or its unknown fallback.
                    String orgName = ApiManager.getOrgNameOrUnknown(remoteId);
                    AppNavigator.openPersonDetail(SelectOrgMemmberListActivity.this, member.getUid(),
                            PersonChatHistoryListDef.EnterType.ENTER_ORG, remoteId, orgName,
                            "");
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The member is read again at click time because the list may have been
                    // reordered since this row was bound. Its state has not changed yet, so both
                    // calls compute the same toggled value; the listener then flips the model and
                    // refreshAll redraws.
                    OrgUserListDefRelational member = items.get(position);
                    holder.checkBox.setChecked(!member.isChecked());
                    listener.onItemChecked(member,!member.isChecked());
                }
            });
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same toggle as a row tap, so tapping the box or the row has one effect.
                    OrgUserListDefRelational member = items.get(position);
                    holder.checkBox.setChecked(!member.isChecked());
                    listener.onItemChecked(member,!member.isChecked());
                }
            });


            return convertView;
        }


    }

}
