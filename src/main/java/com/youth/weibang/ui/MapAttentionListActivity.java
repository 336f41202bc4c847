package com.youth.weibang.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MapAttentionManager;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.AppLogger;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.MapAttentionUserListDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MapAttentionListActivity extends BaseActivity {

    public static String TAG = "MapAttentionListActivity";
    /**
     * Keys of the result Intent built by the row taps. RESULT_DISBIND is the result code for every
     * such selection, whether is_disbind is true or false.
     */
    public static String EXTRA_CALLED_UID = "called_uid";
    public static String EXTRA_IS_DISBIND = "is_disbind";
    public static int RESULT_DISBIND = 9;

    /**
     * Page types 0, 1 and 2. They decide which manager list an adapter reloads, which row controls
     * it shows and which long-press items it offers.
     */
    private static int TYPE_MY_ATTENTION = 0;
    private static int TYPE_ATTENTION_ME = 1;
    private static int TYPE_DISBANDED = 2;

    private TabPageIndicator tabIndicator;
    private UnderlinePageIndicator underlineIndicator;

    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;

    private ListView myAttentionList;   //我关注的
    private ListView attentionMeList;   //关注我的
    private ListView disbandedList;     //已解除的

    private ListViewAdapter myAttentionAdapter;
    private ListViewAdapter attentionMeAdapter;
    private ListViewAdapter disbandedAdapter;

    //各种列表数据
    private List<MapAttentionUserListDef> myAttentionUsers;
    private List<MapAttentionUserListDef> attentionMeUsers;
    private List<MapAttentionUserListDef> disbandedUsers;

    /**
     * Read from EXTRA_CALLED_UID of the starting Intent. The row whose called uid equals it gets
     * the open-eye icon instead of the closed one.
     */
    private String calledUid = "";


    @Override
    public String getKey() {
        return TAG;
    }


    /**
     * Opens the person-detail screen in attention-map mode for the given uid; the avatar tap uses
     * it with the other party's uid.
     */
    public static void startAttentionMap(Activity activity, String calledUid) {
        AppNavigator.openPersonDetail(activity, calledUid, PersonChatHistoryListDef.EnterType.ENTER_ATTENTION_MAP, "", "足迹圈", "");
    }

    /**
     * Reads the current lists at once, then requests a fetch whose reply comes back as
     * WB_GET_MAP_ATTENTION_USER_COLLECTION. It must run before initViews, because setupViewPager
     * hands these lists to the adapters.
     */
    private void loadAttentionLists() {
        //加载各种关注数据
        myAttentionUsers = MapAttentionManager.getMyAttentionUsers();
        attentionMeUsers = MapAttentionManager.getAttentionMeUsers();
        disbandedUsers = MapAttentionManager.getDisbandedUsers();
        MapAttentionManager.fetchMapAttentionUsers();
        calledUid = getIntent().getStringExtra(EXTRA_CALLED_UID);
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        setHeaderText("关注人员列表");
        showHeaderBackBtn(true);
        tabIndicator = (TabPageIndicator) findViewById(R.id.view_pager_indicator);
        tabIndicator.setTextSyle(R.style.youth_weibang_Skin_Default_ViewPageIndicatorText);
        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.view_pager_underline_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        LayoutInflater inflater = this.getLayoutInflater();
        // The three lists are inflated without a parent; they become pager pages only through the
        // ViewPagerAdapter built in setupViewPager.
        myAttentionList = (ListView) inflater.inflate(R.layout.list_view, null);
        attentionMeList = (ListView) inflater.inflate(R.layout.list_view, null);
        disbandedList = (ListView) inflater.inflate(R.layout.list_view, null);

        setupViewPager();

    }

    private void setupViewPager() {
        myAttentionAdapter = new ListViewAdapter(this.myAttentionUsers, TYPE_MY_ATTENTION);
        attentionMeAdapter = new ListViewAdapter(this.attentionMeUsers, TYPE_ATTENTION_ME);
        disbandedAdapter = new ListViewAdapter(this.disbandedUsers, TYPE_DISBANDED);

        myAttentionList.setAdapter(myAttentionAdapter);
        attentionMeList.setAdapter(attentionMeAdapter);
        disbandedList.setAdapter(disbandedAdapter);

        myAttentionList.setTag("我关注的");
        attentionMeList.setTag("关注我的");
        disbandedList.setTag("已解除的");

        Vector<View> viewList = new Vector<>();
        viewList.add(myAttentionList);
        viewList.add(attentionMeList);
        viewList.add(disbandedList);

        pagerAdapter = new ViewPagerAdapter(viewList);

        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        underlineIndicator.setViewPager(viewPager);
        // The listener is set on the underline indicator, and its onPageSelected moves the tab
        // indicator to the same page so the two indicators stay in step.
        underlineIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        underlineIndicator.setFades(false);
    }

    /**
     * Empties the lists the activity holds, then notifies each adapter. The adapter's
     * notifyDataSetChanged override replaces its list with a fresh one from MapAttentionManager,
     * so the pages show current data rather than stay empty. The null checks allow calls before
     * the views are built.
     */
    private void resetAdapters() {
        if (myAttentionUsers != null) {
            myAttentionUsers.clear();
        }
        if (attentionMeUsers != null) {
            attentionMeUsers.clear();
        }
        if (disbandedUsers != null) {
            disbandedUsers.clear();
        }
        if (myAttentionAdapter != null) {
            myAttentionAdapter.notifyDataSetChanged();
        }
        if (attentionMeAdapter != null) {
            attentionMeAdapter.notifyDataSetChanged();
        }
        if (disbandedAdapter != null) {
            disbandedAdapter.notifyDataSetChanged();
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_atten_list);
        // Registration comes before loadAttentionLists requests the fetch, so the reply can
        // already reach onEventMainThread.
        EventBus.getDefault().register(this);
        loadAttentionLists();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers these events on the main thread, so toasts and adapter updates run
     * directly. Each branch checks the action type; code 200 means success.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.WB_GET_MAP_ATTENTION_USER_COLLECTION == event.getAction()) {
            // A failed fetch leaves the shown lists untouched.
            if (event.getCode() != 200) {
                return;
            }
            AppLogger.log("pagerAdapter.notifyDataSetChanged();", "onEventMainThread " );
            resetAdapters();
        }
        else if (WbEvent.ActionType.WB_DISBAND_MAP_ATTENTION == event.getAction()){
            AppLogger.log(TAG, "WB_DISBAND_MAP_ATTENTION");

            // On success the lists are fetched again; that reply, as a collection event, then
            // resets the adapters. The last called uid kept by MapAttentionActivity is cleared if
            // it matches the payload. Code 708 gets its own message; every other failure gets the
            // generic one.
            if (event.getCode() == 200){
                MapAttentionManager.fetchMapAttentionUsers();
                ToastUtils.showToastWithDuration(this, "解除关注成功", Toast.LENGTH_LONG);
                MapAttentionActivity.clearLastCalledUidIfMatch(this, getMyUid(), event.getPayload());
            } else {
                String errMsg = event.getCode() == 708 ? "双方没有处于正在关注状态，不能解除关注" : "解除关注失败";
                ToastUtils.showToastWithDuration(this, errMsg, Toast.LENGTH_LONG);
            }
        }
        else if (WbEvent.ActionType.WB_AGREE_MAP_ATTENTION == event.getAction()
                || WbEvent.ActionType.WB_AGREE_MAP_ATTENTION_NOTIFY == event.getAction()){
            // Both the reply to our own agreement and the notice of the other side's agreement
            // re-fetch on success, so the new relationship appears once the collection event
            // arrives.
            if (event.getCode() == 200) {
                MapAttentionManager.fetchMapAttentionUsers();
            }
        }
        else if (WbEvent.ActionType.WB_DELETE_DISBAND_ATTENTION_USER == event.getAction()){
            // Code 1 is reported as a failure and 200 as success with a reload; any other code is
            // ignored without a message.
            switch (event.getCode()){
                case 1:
                    ToastUtils.showToastWithDuration(this, "删除失败", Toast.LENGTH_LONG);
                    break;
                case 200:
                    ToastUtils.showToastWithDuration(this, "删除成功", Toast.LENGTH_LONG);
                    resetAdapters();
                    break;
            }
        }
    }


    /**
     * One adapter per page. Its type is fixed at construction, and its list is replaced from the
     * manager on every notifyDataSetChanged.
     */
    private class ListViewAdapter extends BaseAdapter {
        private List<MapAttentionUserListDef> users = null;
        private int type = 0;


        public ListViewAdapter(List<MapAttentionUserListDef> users, int type) {
            this.users = users;
            this.type = type;
        }

        /**
         * Picks the manager list that matches this adapter's type; an unknown type keeps the
         * current list.
         */
        private void reloadUsers() {
            if (TYPE_MY_ATTENTION == type){
                users = MapAttentionManager.getMyAttentionUsers();
            }
            else if (TYPE_ATTENTION_ME == type){
                users = MapAttentionManager.getAttentionMeUsers();
            }
            else if (TYPE_DISBANDED == type){
                users = MapAttentionManager.getDisbandedUsers();
            }
        }

        @Override
        public int getCount() {
            // A null list reads as an empty page.
            if (users != null) {
                return users.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (users != null) {
                return users.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled: the child views are looked up once and kept in a ViewHolder stored as
         * the row's tag. Each call then rebinds the icon, names, avatar and listeners for this
         * position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.map_atten_user_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.avatarBgView = (ImageView) convertView.findViewById(R.id.map_atten_item_user_avatar_bg);

                viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.map_atten_item_user_avatar);
                viewHolder.userNameView = (TextView) convertView.findViewById(R.id.map_atten_item_user_name);
                viewHolder.historyIcon = (PrintView) convertView.findViewById(R.id.map_atten_item_history);
                viewHolder.checkIcon = (PrintView) convertView.findViewById(R.id.map_atten_item_check);
                viewHolder.checkView = (FrameLayout) convertView.findViewById(R.id.map_atten_item_check_view);
                viewHolder.historyView = (FrameLayout) convertView.findViewById(R.id.map_atten_item_history_view);
                viewHolder.orgNameView = (TextView) convertView.findViewById(R.id.map_atten_item_org_name);
                viewHolder.orgUserNameView = (TextView) convertView.findViewById(R.id.map_atten_item_org_user_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Only rows on the I-follow page show the check control, and only rows on the ended
            // page show the history control.
            if (type == TYPE_MY_ATTENTION){
                viewHolder.checkView.setVisibility(View.VISIBLE);
            }
            else if (type == TYPE_DISBANDED){
                viewHolder.historyView.setVisibility(View.VISIBLE);
            }

            // The closed-eye icon is set on every call, so a recycled row never keeps the open eye
            // from an earlier position.
            viewHolder.checkIcon.setIconText(R.string.wb_icon_map_closeeyes);

            if (TextUtils.equals(calledUid, users.get(position).getCalledUid())){
                viewHolder.checkIcon.setIconText(R.string.wb_icon_map_openeyes);
            }

            // Shows the other party. If the current user is the caller, the other party is the
            // called uid; otherwise it is the caller. With me = A, a row A→B shows B and a row C→A
            // shows C.
            String toUid = SyncManager.getUid();
            String fromUid = users.get(position).getCallingUid();
            String uid = TextUtils.equals(toUid, fromUid) ? users.get(position).getCalledUid() : fromUid;

            String userName = ApiManager.getUserDisplayName(uid);
            viewHolder.userNameView.setText(userName);

            // The map keys are read exactly as spelled. With an organisation name X, the row shows
            // the org user name and "(X)". With no name, both texts are cleared so a recycled row
            // shows nothing stale.
            ContentValues cv = MapAttentionManager.getOrgDisplayValues(uid);
            String orgUserName = (String) cv.get("org_user_diaplay_name");
            if (!TextUtils.isEmpty((String) cv.get("org_diaplay_name"))) {
                String orgDiaplayName = "(" + cv.get("org_diaplay_name") + ")";
                viewHolder.orgUserNameView.setText(orgUserName);
                viewHolder.orgNameView.setText(orgDiaplayName);
            } else {
                viewHolder.orgUserNameView.setText("");
                viewHolder.orgNameView.setText("");
            }

            // The avatar is loaded only when a user record exists in the local database.
            UserInfoDef def = ApiManager.getDbUserInfo(uid);
            if (def != null){
                ImageDisplayHelper.displayWithMode(1, def.getAvatarThumbnailUrl(), viewHolder.avatarView);
            }

            // On the I-follow and ended pages a tap on the whole row returns the row's called uid
            // with is_disbind false, then finishes.
            if (type == TYPE_MY_ATTENTION ||type == TYPE_DISBANDED){
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MapAttentionListActivity.this, MapAttentionActivity.class);
                        intent.putExtra(EXTRA_CALLED_UID, users.get(position).getCalledUid());
                        intent.putExtra(EXTRA_IS_DISBIND, false);
                        setResult(RESULT_DISBIND, intent);
                        AppLogger.log(TAG, "called uid="+ users.get(position).getCalledUid());
                        MapAttentionListActivity.this.finish();
                    }
                });
            }

            // Builds the menu for this page type and titles it with the other party's display
            // name. Returning true consumes the long press.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //先去那个关注uid
                    String calledUid = users.get(position).getCalledUid();
                    String toAttentionUid = TextUtils.equals(getMyUid(), calledUid) ? users.get(position).getCallingUid() : calledUid;
                    List<ListMenuItem> items = new ArrayList<>();
                    List<ListMenuItem> requestItems = new ArrayList<>();
                    ListMenuItem item;

                    //长摁弹出条目
                    if (type == TYPE_DISBANDED) {
                        items.add(new ListMenuItem("删除", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                DialogUtil.showNormalTextDialog(MapAttentionListActivity.this,
                                        "温馨提示",
                                        "删除后，不能再查看对方的历史记录，确定要删除？",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                MapAttentionManager.deleteDisbandedAttention(users.get(position).getCallingUid(), users.get(position).getCalledUid());
                                            }
                                        });
                            }
                        }));

                        item = new ListMenuItem("申请重新关注对方", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                String calledUid = users.get(position).getCalledUid();
                                String toAttentionUid = TextUtils.equals(getMyUid(), calledUid) ? users.get(position).getCallingUid() : calledUid;
                                MapAttentionManager.syncLaunchMapAttention(toAttentionUid);//申请关注
                            }
                        });
                        items.add(item);

                    }
                    else if (type == TYPE_ATTENTION_ME){
                        items.add(new ListMenuItem("解除关注", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                final String msg = TextUtils.equals(getMyUid(), users.get(position).getCallingUid()) ? "确定要解除关注对方？" : "确定要解除对方对你的关注？";
                                DialogUtil.showNormalTextDialog(
                                        MapAttentionListActivity.this,
                                        "温馨提示",
                                        msg,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                MapAttentionManager.disbandMapAttention(users.get(position).getCallingUid(), users.get(position).getCalledUid());
                                            }
                                        });
                            }
                        }));

                        AppLogger.log(TAG, "isExistInAttentioningList : " + MapAttentionManager.isAttentioning(toAttentionUid));

                        if (!MapAttentionManager.isAttentioning(toAttentionUid)){
                            item = new ListMenuItem("申请关注对方", new ListMenuItem.ListMenuItemCallback() {
                                @Override
                                public void onItemClick() {
                                    String calledUid = users.get(position).getCalledUid();
                                    String toAttentionUid = TextUtils.equals(getMyUid(), calledUid) ? users.get(position).getCallingUid() : calledUid;
                                    MapAttentionManager.syncLaunchMapAttention(toAttentionUid);//申请关注
                                }
                            });
                            items.add(item);
                        }
                    }
                    else if (!TextUtils.equals(getMyUid(), users.get(position).getCalledUid())){//我关注的不是我自己
                        item = new ListMenuItem("解除关注", new ListMenuItem.ListMenuItemCallback() {
                            @Override
                            public void onItemClick() {
                                final String msg = TextUtils.equals(getMyUid(), users.get(position).getCallingUid()) ? "确定要解除关注对方？" : "确定要解除对方对你的关注？";
                                DialogUtil.showNormalTextDialog(
                                        MapAttentionListActivity.this,
                                        "温馨提示",
                                        msg,
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                MapAttentionManager.disbandMapAttention(users.get(position).getCallingUid(), users.get(position).getCalledUid());
                                            }
                                        });
                            }
                        });
                        items.add(item);
                    }

                    String dialogTitle = ApiManager.getUserDisplayName(toAttentionUid);
                    ListDialogs.showListDialog(MapAttentionListActivity.this, dialogTitle, items);
                    return true;
                }
            });

            // A tap on the avatar opens the other party's person detail in attention-map mode.
            viewHolder.avatarBgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String calledUid = users.get(position).getCalledUid();
                    String toAttentionUid = TextUtils.equals(getMyUid(), calledUid) ? users.get(position).getCallingUid() : calledUid;
                    startAttentionMap(MapAttentionListActivity.this, toAttentionUid);
                }
            });

            // A tap on history returns the other party's uid with is_disbind true, so the caller
            // shows the ended relationship's history, then finishes.
            viewHolder.historyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String calledUid = users.get(position).getCalledUid();
                    String toAttentionUid = TextUtils.equals(getMyUid(), calledUid) ? users.get(position).getCallingUid() : calledUid;
                    Intent intent = new Intent(MapAttentionListActivity.this, MapAttentionActivity.class);
                    intent.putExtra(EXTRA_CALLED_UID, toAttentionUid);
                    intent.putExtra(EXTRA_IS_DISBIND, true);
                    setResult(RESULT_DISBIND, intent);
                    MapAttentionListActivity.this.finish();
                }
            });

            // A tap on the check control returns the row's called uid with is_disbind false, the
            // same result as a whole-row tap.
            viewHolder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MapAttentionListActivity.this, MapAttentionActivity.class);
                    intent.putExtra(EXTRA_CALLED_UID, users.get(position).getCalledUid());
                    intent.putExtra(EXTRA_IS_DISBIND, false);
                    setResult(RESULT_DISBIND, intent);
                    AppLogger.log(TAG, "called uid="+ users.get(position).getCalledUid());
                    MapAttentionListActivity.this.finish();
                }
            });

            return convertView;
        }

        /**
         * The list is reloaded before the base notification, so the getCount and getView calls
         * that follow already see the new data.
         */
        @Override
        public void notifyDataSetChanged() {
            reloadUsers();
            super.notifyDataSetChanged();
        }

        /**
         * Cached child views of one row, kept in the row's tag so a recycled row skips the
         * findViewById lookups.
         */
        private class ViewHolder {
            ImageView avatarView;//头像
            ImageView avatarBgView;//头像点击层

            TextView userNameView;//关注人姓名
            TextView orgNameView;//关注人所在机构
            TextView orgUserNameView;
            FrameLayout checkView;
            FrameLayout historyView;
            PrintView checkIcon;
            PrintView historyIcon;
        }
    }
}
