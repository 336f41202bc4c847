package com.youth.weibang.marriage.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.MarriageUserDetail;
import com.example.weibang.swaggerclient.model.ResBodyGetMarriageUserList;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.ViewPagerAdapter;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.marriage.internal.entity.MarriageLikeMeDef;
import com.youth.weibang.marriage.ui.adapter.MarrageAdapter;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.pageSlidingTabStrip.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Vector;

import timber.log.Timber;

/**
 * Subscribes to the default EventBus from onCreate until onDestroy, so WbEvent replies reach
 * onEventMainThread only while the activity is alive.
 */
public class MarriageListActivity extends MarriageBaseActivity {
    /**
     * Returned by getKey and passed as the first argument of the like, pass and wait requests.
     */
    public static final String TAG = "MarriageListActivity";


    private View rootContentView;

    private PagerSlidingTabStrip tabStrip;
    public ViewPager viewPager;

    /**
     * Page roots inflated from one shared layout; each holds a list and a "nothing" text, and only
     * one of the two is visible at a time.
     */
    private FrameLayout matchContainer;
    private FrameLayout likeMeContainer;
    private FrameLayout myLikeContainer;
    private FrameLayout waitContainer;
    private FrameLayout passContainer;

    private ListView matchList;
    private ListView likeMeList;
    private ListView myLikeList;
    private ListView waitList;
    private ListView passList;

    /**
     * One adapter per page, each built with the ACTION_TYPE constant for its list.
     */
    private MarrageAdapter matchAdapter;
    private MarrageAdapter likeMeAdapter;
    private MarrageAdapter myLikeAdapter;
    private MarrageAdapter waitAdapter;
    private MarrageAdapter passAdapter;

    private TextView matchEmptyText;
    private TextView likeMeEmptyText;
    private TextView myLikeEmptyText;
    private TextView waitEmptyText;
    private TextView passEmptyText;

    /**
     * Written by every list's onItemUpdated callback and read when a like, wait or pass reply
     * arrives; only the latest report is kept, so quick actions on different rows share this one
     * slot.
     */
    private View selectedItemView;

    /**
     * Parent of the flying icon; its window position is the origin of the flight path.
     */
    private RelativeLayout rootLayout;
    private MarrageAdapter selectedAdapter;
    private int selectedPosition;
    private MarriageUserDetail selectedDetail;
    /**
     * Buttons of the selected row; the one matching the reply is the start of the flight and sets
     * the shrink pivot.
     */
    private View likeButton;
    private View passButton;
    private View waitButton;
    /**
     * Icon text and color for the next flight, set from the reply type just before animateToTab is
     * called.
     */
    private int actionTextRes;
    private int actionColorRes;
    /**
     * Set to ACTION_TYPE_LIKE only by the like-me list's like handler and never reset here;
     * animateToTab reads it to choose its path for like-me rows.
     */
    private int actionType;

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before loadData, so no reply to the five list requests can fire
        // before this subscriber exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.marriage_list_activity);
        initHeaderAndViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // After unregistering, list and action replies no longer reach the views of a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * rootLayout must be set before any flight, and initListViews must run before initViewPager,
     * which adds the containers and uses the tabStrip found there.
     */
    private void initHeaderAndViews() {
        this.setHeaderText("心动列表");
        this.setHeaderBackground(R.color.marriage_main_color);
        this.showHeaderBackBtn(true);

        rootLayout = (RelativeLayout) findViewById(R.id.marriage_list_root_layout);
        initListViews();
        initViewPager();
    }

    /**
     * Modes passed to the adapters. LIKE, WAIT and PASS also equal the pager index of their target
     * page (2, 3, 4), which animateToTab uses to find the tab the icon flies to.
     */
    private static final int ACTION_TYPE_MATCH = 1;
    private static final int ACTION_TYPE_LIKE = 2;
    private static final int ACTION_TYPE_WAIT = 3;
    private static final int ACTION_TYPE_PASS = 4;
    private static final int ACTION_TYPE_LIKE_ME = 5;

    /**
     * Builds the five pages the same way and wires each adapter's callbacks. On each list, the
     * action that matches the list itself is a no-op (like on I-liked, wait on wait, pass on
     * passed); the other two actions go to the server.
     */
    private void initListViews() {
        rootContentView = findViewById(R.id.marriage_list_root_content_view);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent; the pager adapter attaches it later.
        matchContainer = (FrameLayout) inflater.inflate(R.layout.ptr_listview_with_nothing_backgroud, null);
        matchList = (ListView) matchContainer.findViewById(R.id.ptr_listview);
        matchEmptyText = (TextView) matchContainer.findViewById(R.id.nothing_tv);
        matchList.setDrawSelectorOnTop(true);
        // With transcript mode disabled, the list keeps its scroll position when its data changes
        // instead of jumping to the bottom.
        matchList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        matchList.setPadding(0, 0, 0, 0);
        matchAdapter = new MarrageAdapter(this, ACTION_TYPE_MATCH);
        matchList.setAdapter(matchAdapter);
        // Greeting a matched person opens a one-to-one chat with them, passing the current user's
        // uid and nickname.
        matchAdapter.setGreetListener(new MarrageAdapter.GreetListener() {
            @Override
            public void onGreet(MarriageUserDetail detail) {
                String myNickname = ChatApiHelper.getNickname(getMyUid());
                O2OSessionActivity1.startChat(MarriageListActivity.this,
                        detail.getUid(),
                        PersonChatHistoryListDef.EnterType.ENTER_PERSON,
                        getMyUid(),
                        myNickname,
                        "");
            }
        });

        likeMeContainer = (FrameLayout) inflater.inflate(R.layout.ptr_listview_with_nothing_backgroud, null);
        likeMeList = (ListView) likeMeContainer.findViewById(R.id.ptr_listview);
        likeMeEmptyText = (TextView) likeMeContainer.findViewById(R.id.nothing_tv);
        likeMeList.setDrawSelectorOnTop(true);
        likeMeList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        likeMeList.setPadding(0, 0, 0, 0);
        likeMeAdapter = new MarrageAdapter(this, ACTION_TYPE_LIKE_ME);
        likeMeList.setAdapter(likeMeAdapter);
        // Greeting from the like-me list does nothing.
        likeMeAdapter.setGreetListener(new MarrageAdapter.GreetListener() {
            @Override
            public void onGreet(MarriageUserDetail detail) {
            }
        });

        likeMeAdapter.setActionListener(new MarrageAdapter.ActionListener() {
            @Override
            public void onItemUpdated(View itemView,View likeButton,View waitButton,View passButton,MarriageUserDetail detail, int position) {
                selectedItemView = itemView;
                MarriageListActivity.this.likeButton=likeButton;
                MarriageListActivity.this.waitButton=waitButton;
                MarriageListActivity.this.passButton=passButton;
                selectedAdapter = likeMeAdapter;
                selectedPosition = position;
                selectedDetail = detail;
            }

            @Override
            public void onLike(MarriageUserDetail detail, int position) {
                // Only this path sets actionType. Like replies for like-me rows then take the
                // shrink path; wait and pass replies from this list fly straight to the tab,
                // unless an earlier like left actionType at ACTION_TYPE_LIKE.
                actionType = ACTION_TYPE_LIKE;
                requestLike(likeMeAdapter, detail, position);
            }

            @Override
            public void onWait(MarriageUserDetail detail, int position) {
                requestWait(likeMeAdapter, detail, position, true);
            }

            @Override
            public void onPass(MarriageUserDetail detail, int position) {
                requestPass(likeMeAdapter, detail, position, true);
            }
        });

        myLikeContainer = (FrameLayout) inflater.inflate(R.layout.ptr_listview_with_nothing_backgroud, null);
        myLikeList = (ListView) myLikeContainer.findViewById(R.id.ptr_listview);
        myLikeEmptyText = (TextView) myLikeContainer.findViewById(R.id.nothing_tv);
        myLikeList.setDrawSelectorOnTop(true);
        myLikeList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        myLikeList.setPadding(0, 0, 0, 0);
        myLikeAdapter = new MarrageAdapter(this, ACTION_TYPE_LIKE);
        myLikeList.setAdapter(myLikeAdapter);
        myLikeAdapter.setGreetListener(new MarrageAdapter.GreetListener() {
            @Override
            public void onGreet(MarriageUserDetail detail) {
                // Greeting from the I-liked list asks for a message first; see sendGreeting.
                sendGreeting(detail);
            }
        });

        myLikeAdapter.setActionListener(new MarrageAdapter.ActionListener() {
            @Override
            public void onItemUpdated(View itemView,View likeButton,View waitButton,View passButton,MarriageUserDetail detail, int position) {
                selectedItemView = itemView;
                MarriageListActivity.this.likeButton=likeButton;
                MarriageListActivity.this.waitButton=waitButton;
                MarriageListActivity.this.passButton=passButton;
                selectedAdapter = myLikeAdapter;
                selectedPosition = position;
                selectedDetail = detail;
            }

            @Override
            public void onLike(MarriageUserDetail detail, int position) {
                //用户已经是喜欢，不能重复点击。
            }

            @Override
            public void onWait(MarriageUserDetail detail, int position) {
                requestWait(myLikeAdapter, detail, position, false);
            }

            @Override
            public void onPass(MarriageUserDetail detail, int position) {
                requestPass(myLikeAdapter, detail, position, false);
            }
        });

        waitContainer = (FrameLayout) inflater.inflate(R.layout.ptr_listview_with_nothing_backgroud, null);
        waitList = (ListView) waitContainer.findViewById(R.id.ptr_listview);
        waitEmptyText = (TextView) waitContainer.findViewById(R.id.nothing_tv);
        waitList.setDrawSelectorOnTop(true);
        waitList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        waitList.setPadding(0, 0, 0, 0);
        waitAdapter = new MarrageAdapter(this, ACTION_TYPE_WAIT);
        waitList.setAdapter(waitAdapter);

        // The wait and passed lists get no greet listener.
        waitAdapter.setActionListener(new MarrageAdapter.ActionListener() {
            @Override
            public void onItemUpdated(View itemView,View likeButton,View waitButton,View passButton,MarriageUserDetail detail, int position) {
                selectedItemView = itemView;
                MarriageListActivity.this.likeButton=likeButton;
                MarriageListActivity.this.waitButton=waitButton;
                MarriageListActivity.this.passButton=passButton;
                selectedAdapter = waitAdapter;
                selectedPosition = position;
                selectedDetail = detail;
            }

            @Override
            public void onLike(MarriageUserDetail detail, int position) {
                requestLike(waitAdapter, detail, position);
            }

            @Override
            public void onWait(MarriageUserDetail detail, int position) {
                //用户已经是再看看
            }

            @Override
            public void onPass(MarriageUserDetail detail, int position) {
                requestPass(waitAdapter, detail, position, false);
            }
        });

        passContainer = (FrameLayout) inflater.inflate(R.layout.ptr_listview_with_nothing_backgroud, null);
        passList = (ListView) passContainer.findViewById(R.id.ptr_listview);
        passEmptyText = (TextView) passContainer.findViewById(R.id.nothing_tv);
        passList.setDrawSelectorOnTop(true);
        passList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        passList.setPadding(0, 0, 0, 0);
        passAdapter = new MarrageAdapter(this, ACTION_TYPE_PASS);
        passList.setAdapter(passAdapter);
        passAdapter.setActionListener(new MarrageAdapter.ActionListener() {
            @Override
            public void onItemUpdated(View itemView,View likeButton,View waitButton,View passButton,MarriageUserDetail detail, int position) {
                selectedItemView = itemView;
                MarriageListActivity.this.likeButton=likeButton;
                MarriageListActivity.this.waitButton=waitButton;
                MarriageListActivity.this.passButton=passButton;
                selectedAdapter = passAdapter;
                selectedPosition = position;
                selectedDetail = detail;
            }

            @Override
            public void onLike(MarriageUserDetail detail, int position) {
                requestLike(passAdapter, detail, position);
            }

            @Override
            public void onWait(MarriageUserDetail detail, int position) {
                requestWait(passAdapter, detail, position, false);
            }

            @Override
            public void onPass(MarriageUserDetail detail, int position) {
                //已经是不喜欢
            }
        });

    }

    /**
     * The first load is the same full refresh that runs after each flight.
     */
    private void loadData() {
        refreshAllLists();
    }

    /**
     * Fires five independent requests; each reply arrives separately in onEventMainThread, so the
     * pages can fill in any order.
     */
    private void refreshAllLists() {
        SwaggerApiCalls.getMatchMarriageList(getMyUid());  // 已匹配列表
        SwaggerApiCalls.getLikeMarriageList(getMyUid());   // 我喜欢列表
        SwaggerApiCalls.getWaitMarriageList(getMyUid());   // 再看看列表
        SwaggerApiCalls.getPassMarriageList(getMyUid());   // 不喜欢列表
        SwaggerApiCalls.getLikeMeMarriageList(getMyUid()); // 喜欢我列表
    }

    /**
     * Recomputes all five pages, not only the one that changed. A null or empty list shows its
     * "nothing" text and hides the ListView; otherwise the reverse. Example: if the pass list
     * loads with 0 rows while the match list holds 3, the match page shows its list and the pass
     * page shows its text.
     */
    private void updateEmptyStates() {
        if (matchAdapter.getDetails() != null && matchAdapter.getDetails().size() > 0) {
            matchEmptyText.setVisibility(View.GONE);
            matchList.setVisibility(View.VISIBLE);
        } else {
            matchEmptyText.setVisibility(View.VISIBLE);
            matchList.setVisibility(View.GONE);
        }

        if (myLikeAdapter.getDetails() != null && myLikeAdapter.getDetails().size() > 0) {
            myLikeEmptyText.setVisibility(View.GONE);
            myLikeList.setVisibility(View.VISIBLE);
        } else {
            myLikeEmptyText.setVisibility(View.VISIBLE);
            myLikeList.setVisibility(View.GONE);
        }

        if (likeMeAdapter.getDetails() != null && likeMeAdapter.getDetails().size() > 0) {
            likeMeEmptyText.setVisibility(View.GONE);
            likeMeList.setVisibility(View.VISIBLE);
        } else {
            likeMeEmptyText.setVisibility(View.VISIBLE);
            likeMeList.setVisibility(View.GONE);
        }

        if (waitAdapter.getDetails() != null && waitAdapter.getDetails().size() > 0) {
            waitEmptyText.setVisibility(View.GONE);
            waitList.setVisibility(View.VISIBLE);
        } else {
            waitEmptyText.setVisibility(View.VISIBLE);
            waitList.setVisibility(View.GONE);
        }

        if (passAdapter.getDetails() != null && passAdapter.getDetails().size() > 0) {
            passEmptyText.setVisibility(View.GONE);
            passList.setVisibility(View.VISIBLE);
        } else {
            passEmptyText.setVisibility(View.VISIBLE);
            passList.setVisibility(View.GONE);
        }

    }

    private void initViewPager() {
        Vector<View> vector = new Vector<>();
        vector.add(matchContainer);
        matchContainer.setTag("已配对");
        vector.add(likeMeContainer);
        likeMeContainer.setTag("喜欢我");
        vector.add(myLikeContainer);
        myLikeContainer.setTag("我喜欢");
        vector.add(waitContainer);
        waitContainer.setTag("再看看");
        vector.add(passContainer);
        passContainer.setTag("不喜欢");

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(vector);
        viewPager = (ViewPager) findViewById(R.id.marrage_select_contact_pager);
        // A limit of 5 covers the at most 4 pages on either side of any page, so every page stays
        // built and keeps its list data while off screen.
        viewPager.setOffscreenPageLimit(vector.size());
        viewPager.setAdapter(viewPagerAdapter);


        tabStrip.setUnderlineHeight(1);
        tabStrip.setUnderlineColor(getResources().getColor(R.color.marriage_main_color));
        tabStrip.setViewPager(viewPager);
        // The badge on page 1, the like-me page, shows the count held by MarriageLikeMeDef.
        tabStrip.setTabBadgeCount(1, MarriageLikeMeDef.getCount());
        viewPager.setCurrentItem(0);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int tablayoutpositon) {

                // Opening the like-me page clears the stored like-me entries whose count feeds
                // that badge.
                if (1 == tablayoutpositon) {

                    MarriageLikeMeDef.clearAll();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Empty text sends nothing and shows a prompt instead. The click callback receives the
     * dialog's input view, as the EditText cast requires. The server's answer comes back as
     * SWG_MARRAGE_SAY_HELLO.
     */
    private void sendGreeting(final MarriageUserDetail detail) {
        DialogUtil.showEditTextDialog(this,
                "发送",
                "打招呼",
                "输入你想要说的话",
                50,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditText editText = (EditText) view;
                        String content = editText.getText().toString();
                        if (!TextUtils.isEmpty(content)) {
                            SwaggerApiCalls.sayHello(getMyUid(), detail.getUid(), content);
                        } else {
                            ToastUtils.showToastText(MarriageListActivity.this, "请输入打招呼内容");
                        }
                    }
                });
    }

    /**
     * Sends the like; the result arrives later as SWG_MARRAGE_LIKE_MARRIAGE, which animates using
     * the stored selection fields.
     */
    private void requestLike(final MarrageAdapter adapter, MarriageUserDetail detail, int position) {
        SwaggerApiCalls.likeMarriage(TAG, getMyUid(), detail.getUid(), 1);
    }


    /**
     * Sends the pass; the result arrives later as SWG_MARRAGE_PASS_MARRIAGE.
     */
    private void requestPass(MarrageAdapter adapter, MarriageUserDetail detail, int position, boolean removeLikeMeList) {
        SwaggerApiCalls.passMarriage(TAG, getMyUid(), detail.getUid(), 1);
    }

    /**
     * Sends the wait; the result arrives later as SWG_MARRAGE_WAIT_MARRIAGE.
     */
    private void requestWait(MarrageAdapter adapter, MarriageUserDetail detail, int position, boolean removeLikeMeList) {
        SwaggerApiCalls.waitMarriage(TAG, getMyUid(), detail.getUid(), 1);
    }
    /**
     * Opens this screen from the given activity with no extras.
     */
    public static void start(Activity activity){
        Intent successIntent = new Intent(activity, MarriageListActivity.class);
        activity.startActivity(successIntent);
    }
    /**
     * EventBus calls this on the main thread for every WbEvent posted, so each branch handles one
     * action type. Any code other than 200 drops the event.
     */
    public void onEventMainThread(WbEvent event) {
        List<MarriageUserDetail> details = null;

        // A list reply replaces the adapter's whole data with the server's user list and then
        // refreshes all empty states; a payload that is null or of another type is ignored.
        if (WbEvent.ActionType.SWG_MARRAGE_GET_MATCH_MARRIAGE_LIST == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null && event.getPayload() instanceof ResBodyGetMarriageUserList) {
                ResBodyGetMarriageUserList userList = (ResBodyGetMarriageUserList) event.getPayload();
                details = userList.getData().getUserList();
                matchAdapter.setData(details);
                updateEmptyStates();
            } else {
                return;
            }
        } else if (WbEvent.ActionType.SWG_MARRAGE_GET_LIKE_MARRIAGE_LIST == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null && event.getPayload() instanceof ResBodyGetMarriageUserList) {
                ResBodyGetMarriageUserList userList = (ResBodyGetMarriageUserList) event.getPayload();
                details = userList.getData().getUserList();
                myLikeAdapter.setData(details);
                updateEmptyStates();
            } else {
                return;
            }
        } else if (WbEvent.ActionType.SWG_MARRAGE_GET_LIKE_ME_MARRIAGE_LIST == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null && event.getPayload() instanceof ResBodyGetMarriageUserList) {
                ResBodyGetMarriageUserList userList = (ResBodyGetMarriageUserList) event.getPayload();
                details = userList.getData().getUserList();
                likeMeAdapter.setData(details);
                updateEmptyStates();
            } else {
                return;
            }
        } else if (WbEvent.ActionType.SWG_MARRAGE_GET_WAIT_MARRIAGE_LIST == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null && event.getPayload() instanceof ResBodyGetMarriageUserList) {
                ResBodyGetMarriageUserList userList = (ResBodyGetMarriageUserList) event.getPayload();
                details = userList.getData().getUserList();
                waitAdapter.setData(details);
                updateEmptyStates();
            } else {
                return;
            }
        } else if (WbEvent.ActionType.SWG_MARRAGE_GET_PASS_MARRIAGE_LIST == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() != null && event.getPayload() instanceof ResBodyGetMarriageUserList) {
                ResBodyGetMarriageUserList userList = (ResBodyGetMarriageUserList) event.getPayload();
                details = userList.getData().getUserList();
                passAdapter.setData(details);
                updateEmptyStates();
            } else {
                return;
            }
        } else if (WbEvent.ActionType.SWG_MARRAGE_LIKE_MARRIAGE == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            actionTextRes = R.string.wb_like_cu;
            actionColorRes = R.color.marriage_like_light_color;
            animateToTab(ACTION_TYPE_LIKE, likeButton);
        } else if (WbEvent.ActionType.SWG_MARRAGE_WAIT_MARRIAGE == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            actionTextRes = R.string.wb_determined_cu;
            actionColorRes = R.color.marriage_wait_light_color;
            animateToTab(ACTION_TYPE_WAIT, waitButton);
        } else if (WbEvent.ActionType.SWG_MARRAGE_PASS_MARRIAGE == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }
            actionTextRes = R.string.wb_notlike_cu;
            actionColorRes = R.color.marriage_pass_light_color;
            animateToTab(ACTION_TYPE_PASS,passButton);

        } else if (WbEvent.ActionType.SWG_MARRAGE_SAY_HELLO == event.getAction()) {

            // Greeting replies are dropped unless this activity is the current one and the call
            // succeeded; nothing further runs after these checks.
            if (AppContext.currentActivity != this) {
                return;
            }

            if (event.getCode() != 200) {
                return;
            }

        }else if (WbEvent.ActionType.SWG_MARRAGE_REMOVE_MATCH == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }
            SwaggerApiCalls.getMatchMarriageList(getMyUid());
        }
    }

    /**
     * Has two paths. A reply for a like-me row, unless actionType is ACTION_TYPE_LIKE, flies the
     * icon at once and leaves the row in place until the reload. Otherwise the stored row shrinks
     * toward the button for 800 ms, is removed, and then the icon flies. The actionType parameter
     * is the tab index to fly to and hides the field of the same name, which is read as
     * this.actionType.
     */
    private void animateToTab(final int actionType, View view) {
        if (selectedAdapter == likeMeAdapter && this.actionType != ACTION_TYPE_LIKE) {
            flyIconToTab(view, tabStrip.getTabView(actionType), actionColorRes, actionTextRes);
        } else if(view!=null&&selectedItemView!=null){
            // Posted so that positions and measured sizes are read after the next layout pass.
            view.post(new Runnable() {
                @Override
                public void run() {
                    int[] selectedItemPos = new int[2];
                    int[] viewPos = new int[2];
                    selectedItemView.getLocationInWindow(selectedItemPos);
                    view.getLocationOnScreen(viewPos);
                    Timber.i("starScaleAnim  x--->%s,y---->%s",view.getMeasuredWidth(),view.getMeasuredHeight());
                    // Scales the row from full size to a tenth around a pivot given in row
                    // coordinates: the button's offset from the row plus the button's size.
                    // Example: a button at (600, 900) that is 60 by 60, with the row at (0, 850),
                    // gives a pivot of (660, 110).
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f,viewPos[0]-selectedItemPos[0]+view.getMeasuredWidth(),viewPos[1]-selectedItemPos[1]+view.getMeasuredHeight());
                    scaleAnimation.setDuration(800);
                    // Copied into finals now because another tap can overwrite the shared
                    // selection fields before the 800 ms run ends.
                    final MarrageAdapter adapter = selectedAdapter;
                    final MarriageUserDetail detail = selectedDetail;
                    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Removes the pressed row by identity; a row already gone is left
                            // alone, and the reload after the flight restores server state.
                            adapter.getDetails().remove(detail);
                            adapter.notifyDataSetChanged();
                            // The flight starts from the button once the row has been taken out of
                            // the adapter.
                            flyIconToTab(view, tabStrip.getTabView(actionType), actionColorRes, actionTextRes);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    // Being a view animation, it only shrinks the drawing; the row keeps its
                    // layout size until the data change rebuilds the list.
                    selectedItemView.startAnimation(scaleAnimation);
                }
            });


        }
    }

    /**
     * Adds a temporary icon to rootLayout and moves it along a curve from startView to targetView
     * in 700 ms, then removes it and reloads all five lists. Positions are converted to rootLayout
     * coordinates by subtracting its window location.
     */
    private void flyIconToTab(View startView, View targetView, int color, int textId) {
        final float[] mCurrentPosition = new float[2];
        final PrintView icon = new PrintView(this);
        icon.setIconColor(color);
        icon.setIconText(textId);
        icon.setIconSize(R.dimen.widget_width_30);

        // The icon box is 60 by 60, given straight to the layout params as pixels.
        int mIconHeight = 60;
        int mIconWidth = mIconHeight;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mIconWidth, mIconHeight);
        rootLayout.addView(icon, layoutParams);

        //属性动画
        int[] parentLocation = new int[2];
        rootLayout.getLocationInWindow(parentLocation);

        int[] startLoc = new int[2];
        startView.getLocationInWindow(startLoc);

        int[] targetLoc = new int[2];
        targetView.getLocationInWindow(targetLoc);

        // x is the view's horizontal center and y is half its height above its top, both relative
        // to rootLayout; the halves use int division. Example: a start view at window (100, 500),
        // 80 by 40, with the root at (0, 200), gives (140, 280).
        float startX = startLoc[0] - parentLocation[0] + startView.getWidth() / 2;
        float startY = startLoc[1] - parentLocation[1] - startView.getHeight() / 2;

        // The point on the target tab is computed the same way, from its measured sizes.
        float toX = targetLoc[0] - parentLocation[0] + targetView.getMeasuredWidth() / 2;
        float toY = targetLoc[1] - parentLocation[1] - targetView.getMeasuredHeight() / 2;

        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point sits halfway across at the start height, so the icon leaves level and
        // then curves into the tab.
        path.quadTo((startX + toX) / 2, startY, toX, toY);

        final PathMeasure pathMeasure = new PathMeasure(path, false);
        // Animating the distance along the path from 0 to its length with a linear interpolator
        // gives constant speed along the curve.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(700);
        // 匀速线性插值器
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 当前值是曲线上已走过的长度
                float value = (Float) animation.getAnimatedValue();
                // 获取当前点坐标封装到mCurrentPosition
                pathMeasure.getPosTan(value, mCurrentPosition, null);
                // 图标的坐标设置为该中间点的坐标
                icon.setTranslationX(mCurrentPosition[0]);
                // Translations act as positions because the icon is laid out at rootLayout's
                // top-left corner with no layout rules.
                icon.setTranslationY(mCurrentPosition[1]);
            }

        });
        // start() is called before addListener; the end callback still fires because the animation
        // ends on a later frame.
        valueAnimator.start();
        //动画监听
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Every flight ends in a full reload of all five lists, so two quick actions cause
                // two reloads.
                rootLayout.removeView(icon);
                refreshAllLists();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }
}
