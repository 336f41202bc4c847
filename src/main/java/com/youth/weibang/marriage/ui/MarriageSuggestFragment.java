/*
 * Shows a stack of suggested user cards that the user swipes left, right or down, or moves with
 * three bottom buttons; left exits call passMarriage, right exits likeMarriage (sometimes after a
 * dialog) and down exits waitMarriage. loadData asks SwaggerApiCalls for a page of suggestions,
 * and the answer comes back as a WbEvent on EventBus. onSuggestListResult then binds the users
 * into CardAdapter and keeps the returned sync tag for the next page. Each pass, like or wait
 * event tagged with PAGE_TAG calls loadMore, which fetches more once three or fewer cards remain.
 * Card, button and bottom-area sizes are worked out from the screen size minus fixed dp amounts,
 * and the "nothing" views switch between the loading ripple, the empty or error state and the card
 * stack.
 */
package com.youth.weibang.marriage.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.MarriageUserDetail;
import com.example.weibang.swaggerclient.model.ResBodyGetSuggestMarriageList;
import com.example.weibang.swaggerclient.model.ResDataGetSuggestMarriageList;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.marriage.internal.MarriageNotifyHandler;
import com.youth.weibang.marriage.internal.appinfo.AppTitleHelper;
import com.youth.weibang.marriage.internal.entity.MarriageLikeMeDef;
import com.youth.weibang.marriage.internal.entity.MarriageUserInfoDef;
import com.youth.weibang.marriage.ui.adapter.CardAdapter;
import com.youth.weibang.marriage.ui.flingswipe.SwipeFlingAdapterView;
import com.youth.weibang.marriage.ui.widget.MarriageDialogs;
import com.youth.weibang.marriage.ui.widget.thirdviews.RippleBackground;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.fragments.BaseHeaderFragment;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.widget.ListDialogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MarriageSuggestFragment extends BaseHeaderFragment
        implements View.OnClickListener, SwipeFlingAdapterView.OnFlingListener,
        SwipeFlingAdapterView.OnItemClickListener{

    /**
     * Used as the header title, as the first argument of the pass, like and wait calls, as the
     * prefix of the like-dialog preference key, and as the value event.getParam() must equal
     * before an action event triggers loadMore.
     */
    public static final String PAGE_TAG = "";
    private SwipeFlingAdapterView swipeView;
    private CardAdapter cardAdapter;
    private BaseActivity activity;
    private View rootView;
    private View refreshBtn;
    private RippleBackground rippleView;
    private SimpleDraweeView avatarView;
    private TextView nothingContentTv;
    private TextView usersCountTv;
    private View usersCountDescView;

    // 向右滑动 -- 喜欢
    private View likeAlphaLayout;
    // 向左滑动 -- 不喜欢
    private View dislikeAlphaLayout;
    // 向下滑动 -- 犹豫
    private View waitAlphaLayout;

    // swipe btn
    private View swipeLeftBtn;
    private PrintView swipeLeftPtv;
    private TextView swipeLeftTv;

    private View swipeRightBtn;
    private PrintView swipeRightPtv;
    private TextView swipeRightTv;

    private View swipeDownBtn;
    private PrintView swipeDownPtv;
    private TextView swipeDownTv;

    /**
     * Set from the screen width in initView and overwritten from swipeView on every drag in
     * updateDragAnimation.
     */
    private int cardWidth = 0;
    private int cardHeight = 0;
    /**
     * An empty tag means a first-page request. loadData stores the tag it requests with, and
     * onSuggestListResult replaces it with the tag the server returns.
     */
    private String mSyncTag = "";
    /**
     * Set by profile-update events and consumed the next time the fragment is unhidden, which then
     * reloads from the first page.
     */
    private boolean needRefresh = false;
    // 当前顶部卡片的uid
    private String lastUid = "";
    /**
     * onClick sets this to 1 after starting a button swipe. Each exit callback sends the value to
     * the server and puts it back to 0.
     */
    private int pressStyle = 0; // 0是系统滑动, 1是点击按钮

    /**
     * Reloaded in onResume; hasCompany reads it to decide whether a right swipe shows the
     * confirmation dialog.
     */
    private MarriageUserInfoDef userInfo;

    /**
     * Its height is set to the free space left below the tallest card.
     */
    private View bottomBtn;

    /**
     * Needs the activity field to be set first, because every size calculation here reads it.
     * onCreateView assigns it before calling this.
     */
    private View initView(LayoutInflater inflater) {


        // Card width is the screen width minus 40 dp; for example, with a 1080 px screen and 40 dp
        // equal to 120 px, this gives 960 px.
        cardWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.dp2px(10 * 2 + 20, activity);
        cardHeight = DensityUtils.dp2px(200, activity);

        rootView = inflater.inflate(R.layout.fragmentmarriage, null);
        swipeView = (SwipeFlingAdapterView) rootView.findViewById(R.id.swipe_view);
        rippleView = (RippleBackground) rootView.findViewById(R.id.swipe_nothing_ripple_view);
        refreshBtn = rootView.findViewById(R.id.swipe_nothing_refresh_btn);
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.swipe_nothing_avatar);
        nothingContentTv = (TextView) rootView.findViewById(R.id.swipe_nothing_content_tv);
        usersCountTv = (TextView) rootView.findViewById(R.id.marriage_users_count_desc_tv);
        usersCountDescView = rootView.findViewById(R.id.marriage_users_count_desc_view);

        likeAlphaLayout = rootView.findViewById(R.id.like_alph_layout);
        dislikeAlphaLayout = rootView.findViewById(R.id.dislike_alph_layout);
        bottomBtn = rootView.findViewById(R.id.swipe_bottom_btn);
        waitAlphaLayout = rootView.findViewById(R.id.wait_alph_layout);
        // The adapter is only created when the swipe view exists, but the rest of the class uses
        // cardAdapter without a null check.
        if (swipeView != null) {
            swipeView.setIsNeedSwipe(true);
            swipeView.setFlingListener(this);
            swipeView.setOnItemClickListener(this);
            // calcContentHeight reads the visibility of usersCountDescView, so that view has to be
            // looked up before the adapter is built.
            cardAdapter = new CardAdapter((BaseActivity) getActivity(), calcContentHeight());
            swipeView.setAdapter(cardAdapter);
            // Must run after the adapter is set, because the free-space calculation subtracts
            // cardAdapter.getMaxCardHeight().
            setBottomLayoutParams(bottomBtn);
        }

        swipeLeftBtn = rootView.findViewById(R.id.swipeLeft);
        swipeLeftPtv = rootView.findViewById(R.id.swipeLeft_ptv);
        swipeLeftTv = rootView.findViewById(R.id.swipeLeft_tv);
        swipeLeftBtn.setOnClickListener(this);

        swipeRightBtn = rootView.findViewById(R.id.swipeRight);
        swipeRightPtv = rootView.findViewById(R.id.swipeRight_ptv);
        swipeRightTv = rootView.findViewById(R.id.swipeRight_tv);
        swipeRightBtn.setOnClickListener(this);

        swipeDownBtn = rootView.findViewById(R.id.swipeDown);
        swipeDownPtv = rootView.findViewById(R.id.swipeDown_ptv);
        swipeDownTv = rootView.findViewById(R.id.swipeDown_tv);
        swipeDownBtn.setOnClickListener(this);

        setBottomBtnsLayoutParams();

        setHeaderTitle(AppTitleHelper.getAppTitle(getActivity()));
        setHeaderBackground(rootView, R.color.marriage_main_color);
        initTitleButtons();
        ((MarriageDatingActivity)getActivity()).setHeardBack(rootView);

        setBottomTouchListeners();
        setAvatar();
        setRefreshClick();


        return rootView;
    }

    /**
     * Shows at most one of the three hint overlays for the card at screen position (x, y). The
     * downward check runs first, so a card dragged below turnLineY shows the wait hint even with a
     * sideways drag of 0.2 to 0.7. For example, dragDist 0.5 higher up shows the like hint at
     * alpha 0.5, and dragDist -0.3 shows the dislike hint at alpha 0.3.
     */
    private void updateDragAnimation(int x, int y, float dragDist, float turnLineY) {
        cardWidth = swipeView.getCardWidth();
        cardHeight = swipeView.getHeight();
        if (y > turnLineY && -0.7 < dragDist && dragDist < 0.7) {
            // Wait-hint opacity grows as the card moves down; y 600 with a swipe view 1500 px tall
            // gives alpha 0.4.
            float rate = (float) y / cardHeight;
            // Centres the wait hint horizontally over the card, using integer division of the two
            // widths.
            waitAlphaLayout.setX(x + cardWidth / 2 - waitAlphaLayout.getMeasuredWidth() / 2);
            waitAlphaLayout.setY(y);
            waitAlphaLayout.setAlpha(rate);
            likeAlphaLayout.setAlpha(0);
            dislikeAlphaLayout.setAlpha(0);
        } else if (dragDist >= 0.2) {
            likeAlphaLayout.setX(x + 30);
            likeAlphaLayout.setY(y);
            likeAlphaLayout.setAlpha(dragDist);
            waitAlphaLayout.setAlpha(0);
            dislikeAlphaLayout.setAlpha(0);
        } else if (dragDist <= -0.2) {
            // Aligns the dislike hint 30 px in from the card's right edge, mirroring the like
            // hint's 30 px from the left.
            dislikeAlphaLayout.setX(x + cardWidth - dislikeAlphaLayout.getMeasuredWidth() - 30);
            dislikeAlphaLayout.setY(y);
            dislikeAlphaLayout.setAlpha(-dragDist);
            waitAlphaLayout.setAlpha(0);
            likeAlphaLayout.setAlpha(0);
        } else {
            likeAlphaLayout.setAlpha(0);
            dislikeAlphaLayout.setAlpha(0);
            waitAlphaLayout.setAlpha(0);
        }
    }


    /**
     * Used for the 791 result code. It shows the server's display message when the payload carries
     * an error, and an empty text otherwise. Unlike showNothingView, it keeps the refresh button
     * hidden when no cards remain.
     */
    private void showErrorView(ResBodyGetSuggestMarriageList list) {
        Timber.i("showNothingErrorView >>> ");
        String errorText = "";
        if (list != null && list.getError() != null) {
            errorText = list.getError().getDisplayMessage();
        }
        rippleView.setVisibility(View.GONE);
        if (cardAdapter.getCount() <= 0) {
            avatarView.setVisibility(View.VISIBLE);
            nothingContentTv.setText(errorText);
            nothingContentTv.setVisibility(View.VISIBLE);
            refreshBtn.setVisibility(View.GONE);
            nothingContentTv.setVisibility(View.VISIBLE);
            bottomBtn.setVisibility(View.GONE);
        } else {
            bottomBtn.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            nothingContentTv.setVisibility(View.GONE);
            refreshBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Binds only non-empty user lists, so an empty page leaves the current cards alone before
     * showNothingView picks the empty or card state.
     */
    private void onSuggestListResult(ResBodyGetSuggestMarriageList list) {
        Timber.i("onMarrageSuggestListResult >>> ");
        if (list != null && list.getData() != null) {
            ResDataGetSuggestMarriageList data = list.getData();
            setUsersCountDesc(data.getStatisticsText());
            List<MarriageUserDetail> userDetails = data.getUserList();
            if (userDetails != null && userDetails.size() > 0) {
                // The flag is true when this page was requested with a non-empty sync tag, which
                // tells the adapter it is a follow-up page.
                cardAdapter.bindData(userDetails, !TextUtils.isEmpty(mSyncTag));
            }
        }
        // Runs before mSyncTag is replaced, so an empty tag here still means a first-page request;
        // only then does the first user become the tracked top card.
        if (list != null && list.getData() != null && TextUtils.isEmpty(mSyncTag) && list.getData().getUserList() != null && list.getData().getUserList().size() > 0 && list.getData().getUserList().get(0) != null) {
            lastUid = list.getData().getUserList().get(0).getUid();
        }
        if (list != null && list.getData() != null) {
            // Stored even when null or empty; the next loadMore then passes it to loadData, which
            // treats an empty tag as a first-page request and clears the cards.
            mSyncTag = list.getData().getSyncTag();
        }
        showNothingView();
    }

    /**
     * The description is rendered as HTML. When it is shown, the top padding doubles to 40 dp to
     * leave room for it.
     */
    private void setUsersCountDesc(String desc) {
        Timber.i("setUsersCountDesc >>> text = %s", desc);
        int cardMargin = DensityUtils.dp2px(20, getActivity());

        if (!TextUtils.isEmpty(desc)) {
            usersCountDescView.setVisibility(View.VISIBLE);
            usersCountTv.setText(Html.fromHtml(desc));
            // 总占用量需要乘以2
            swipeView.setPadding(cardMargin, cardMargin * 2, cardMargin, 0);
        } else {
            usersCountDescView.setVisibility(View.GONE);
            // 总占用量需乘以1
            swipeView.setPadding(cardMargin, cardMargin, cardMargin, 0);
        }

        // Visibility must be set above first, because calcContentHeight subtracts an extra 20 dp
        // only while the description view is visible. Card sizes are then recomputed, and the
        // bottom area after them because it depends on the new max card height.
        cardAdapter.calculateSizes(calcContentHeight());
        setBottomLayoutParams(bottomBtn);
    }

    /**
     * Returns an empty uid for null or for any object that is not a MarriageUserDetail.
     */
    private String extractUid(Object dataObject) {
        String uid = "";
        if (dataObject != null && dataObject instanceof MarriageUserDetail) {
            MarriageUserDetail detail = (MarriageUserDetail) dataObject;
            uid = detail != null ? detail.getUid() : "";
        }
        return uid;
    }


    /**
     * An empty tag restarts the list: the cards are cleared, the loading ripple starts and the
     * request is posted after 1000 ms. A non-empty tag with cards still showing requests at once
     * with no UI change, and without cards it shows the ripple and delays like a restart.
     */
    private void loadData(String synctag) {
        boolean ispost = true;
        Timber.i("loadData >>> synctag = %s", synctag);

        if (TextUtils.isEmpty(synctag)) {
            cardAdapter.clear();
            updateNothingView();
            rippleView.startRippleAnimation();
        } else {
            if (cardAdapter.getCount() > 0) {
                ispost = false;
            } else {
                updateNothingView();
                rippleView.startRippleAnimation();
            }
        }

        // Stored before the request, so onSuggestListResult can tell a first page from a follow-up
        // page by this value.
        mSyncTag = synctag;

        if (ispost) {
            // The Handler is bound to the calling thread's looper, which is the main thread for
            // every caller here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SwaggerApiCalls.getSuggestMarriageList(getAccountKey(), synctag);
                }
            }, 1000);

        } else {
            SwaggerApiCalls.getSuggestMarriageList(getAccountKey(), synctag);
        }
    }

    /**
     * Assumes the view's parent is a RelativeLayout, since the layout params are cast to that
     * type.
     */
    private void setBottomLayoutParams(View bottomBtn) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomBtn.getLayoutParams();
        int spaceHeight = calcBottomFreeSpaceHeight();
        Timber.i("setBottomLayoutParams >>> spaceHeight = %s, hideCardHeight = %s", spaceHeight, 0);
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = spaceHeight;
        bottomBtn.setLayoutParams(params);
    }

    /**
     * Each of the three buttons is a third of the spare width and half as tall as it is wide.
     */
    private void setBottomBtnsLayoutParams() {
        int btnWidth = calcBtnWidth();
        int btnHeight = btnWidth / 2;
        Timber.i("setBottomBtnsLayoutParams >>> btnWidht = %s, btnHeight= %s", btnWidth, btnHeight);

        ViewGroup.LayoutParams params1 = swipeLeftBtn.getLayoutParams();
        params1.width = btnWidth;
        params1.height = btnHeight;
        swipeLeftBtn.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = swipeRightBtn.getLayoutParams();
        params2.width = btnWidth;
        params2.height = btnHeight;
        swipeRightBtn.setLayoutParams(params2);

        ViewGroup.LayoutParams params3 = swipeDownBtn.getLayoutParams();
        params3.width = btnWidth;
        params3.height = btnHeight;
        swipeDownBtn.setLayoutParams(params3);
    }


    /**
     * Height left for the card stack: the screen minus the status bar, 100 dp of tab bars, the 54
     * dp header and 40 or 60 dp of margin. For example, with 1920 px height, a 72 px status bar
     * and 3 px per dp, the result is 1920 - 72 - 300 - 162 - 120 = 1266 px, or 1206 px when the
     * description is visible.
     */
    private int calcContentHeight() {

        // 屏幕
        int screenWidth =ScreenUtils.getScreenWidth(activity);
        int screenHeight = ScreenUtils.getScreenHeight(activity);
        int stausBarHeight = ScreenUtils.getStatusBarHeight(activity);

        // 高度
        int tabbarHeight = DensityUtils.dp2px(2 * 25, activity);
        int marriageHeaderHeight = DensityUtils.dp2px(50 + 4, activity);
        int _20dp = DensityUtils.dp2px(20, activity); // 20

        // 高度
        int contentHeight = screenHeight - stausBarHeight - tabbarHeight * 2 - marriageHeaderHeight
                - (usersCountDescView.getVisibility() == View.VISIBLE ? (_20dp * 3) : (_20dp * 2));

        Timber.i("calcContentHeight >>> screenWidth = %s, screenHeight = %s, stausBarHeight = %s, contentHeight = %s",
                screenWidth, screenHeight, stausBarHeight, contentHeight);
        return contentHeight;
    }


    /**
     * 下方exit btn下方空间的高度
     */
    private int calcBottomFreeSpaceHeight() {
        // 屏幕
        int screenHeight = ScreenUtils.getScreenHeight(activity);
        int stausBarHeight = ScreenUtils.getStatusBarHeight(activity);

        // 高度
        int tabbarHeight = DensityUtils.dp2px(2 * 25, activity);
        int _20dp = DensityUtils.dp2px(20, activity); // 20

        // Unlike calcContentHeight, this does not subtract the header, and it uses the adapter's
        // max card height in place of the margins. Card sizes must therefore be calculated before
        // this runs.
        int contentHeight = screenHeight - stausBarHeight - tabbarHeight * 2
                - (usersCountDescView.getVisibility() == View.VISIBLE ? (_20dp * 2) : _20dp)
                - cardAdapter.getMaxCardHeight();
        Timber.i("calcBottomFreeSpaceHeight >>> contentHeight = %s", contentHeight);
        return contentHeight;
    }

    // 按钮宽度为屏幕宽度减去四个间距后的三分之一
    private int calcBtnWidth() {
        int screenWidth =ScreenUtils.getScreenWidth(activity);
        int _16dp = DensityUtils.dp2px(16, activity);
        // With a 1080 px screen and 16 dp equal to 48 px, each button is (1080 - 192) / 3 = 296 px
        // wide and 148 px tall.
        return (screenWidth - 4 * _16dp) / 3;
    }

    /**
     * The refresh button always restarts from the first page.
     */
    private void setRefreshClick() {
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData("");
            }
        });
    }

    /**
     * Also called again on user-info events, so the empty-state avatar follows profile changes.
     */
    private void setAvatar() {
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        roundingParams.setBorderWidth(DensityUtils.dp2px(1, getActivity()));
        roundingParams.setBorderColor(Color.WHITE);
        FrescoImageLoader.loadUserCircleAvatar(activity,avatarView, getAvatarUrl(), true, roundingParams);
    }


    @Override
    protected String getTitle() {
        return PAGE_TAG;

    }

    /**
     * The image button opens the forward/share menu, and the text button opens the list screen.
     */
    public void initTitleButtons() {
        showRightImage(rootView, R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRightPopMenu();
            }
        });

        showRightButton(rootView, R.string.wb_beat_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarriageListActivity.start(getActivity());
            }
        });
    }

    /**
     * Both entries call the host activity, so this fragment must be hosted by
     * MarriageDatingActivity.
     */
    private void showRightPopMenu() {
        Timber.i("setRightPopListMenu >>> showDot = %s", MarriageLikeMeDef.getCount() > 0);
        List<ListMenuItem> listItems = new ArrayList<>();
        listItems.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ((MarriageDatingActivity) getActivity()).forward();
            }
        }));
        listItems.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ((MarriageDatingActivity) getActivity()).share();
            }
        }));

        ListDialogs.showListDialogWithColor(getActivity(), "", activity.getResources().getColor(R.color.marriage_main_color), listItems, null);
    }

    /**
     * Registers for events before building the view, and sets activity first because initView's
     * size calculations read it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        activity = (BaseActivity) getActivity();
        return initView(inflater);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 向左滑动移去一个数据
     */
    @Override
    public void onLeftCardExit(Object o) {
        // Reports a pass for the card's uid along with how the swipe started, then resets
        // pressStyle so the next exit counts as a drag unless a button sets it again.
        Timber.i("onLeftCardExit --- >");
        SwaggerApiCalls.passMarriage(PAGE_TAG,getAccountKey(), extractUid(o), pressStyle);
        pressStyle = 0;
    }

    /**
     * 向右滑动移去一个数据
     */
    @Override
    public void onRightCardExit(Object o) {
        Timber.i("onRightCardExit -- >");

        // Captured before the dialog, because the dialog listeners run later.
        final String uid = extractUid(o);
        // The dialog appears only when the user has a company and the stored flag (default true)
        // is still set. Both dialog buttons send the like, and the second one also clears the flag
        // so the dialog is not shown again.
        if (hasCompany() && SecurityPreferences.getBoolean(activity, SecurityPreferences.securityPrefsName, PAGE_TAG + "onRightCardExit", true)) {
            MarriageDialogs.showSwipeDialog(activity, true, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SwaggerApiCalls.likeMarriage(PAGE_TAG,getAccountKey(), uid, pressStyle);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SecurityPreferences.putBoolean(activity, SecurityPreferences.securityPrefsName, PAGE_TAG + "onRightCardExit", false);
                    SwaggerApiCalls.likeMarriage(PAGE_TAG,getAccountKey(), uid, pressStyle);
                }
            });
        } else {
            SwaggerApiCalls.likeMarriage(PAGE_TAG, getAccountKey(), uid, pressStyle);
        }
        pressStyle = 0;
    }

    /**
     * 向下滑动移去一个数据
     */
    @Override
    public void onDownCardExit(Object o) {
        Timber.i("onDownCardExit --- >");
        // Reports a wait for the card's uid with the current pressStyle.
        SwaggerApiCalls.waitMarriage(PAGE_TAG, getAccountKey(), extractUid(o), pressStyle);
        pressStyle = 0;
    }

    @Override
    public void removeFirstObjectInAdapter() {
        // After removing the top card, the next card's uid becomes lastUid; onActivityResult
        // compares against it. When the list becomes empty, lastUid keeps the removed card's uid.
        Timber.i("removeFirstObjectInAdapter >>> ");
        cardAdapter.removeItem(0);
        dislikeAlphaLayout.setAlpha(0);
        if(cardAdapter.getUserDetail(0)!=null) {
            lastUid = cardAdapter.getUserDetail(0).getUid();
        }
    }

    // 隐藏所有滑动提示图层
    @Override
    public void onScrollReset() {
        likeAlphaLayout.setAlpha(0);
        dislikeAlphaLayout.setAlpha(0);
        waitAlphaLayout.setAlpha(0);
    }

    /**
     * 滑动移除数据的快要用完时候
     */
    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        // Only logs; refills come from loadMore after each action event.
        Timber.i("onAdapterAboutToEmpty >>> itemsInAdapter = %s", itemsInAdapter);
    }


    /**
     * 移除数据向左或者右滑动的滑动监听
     */
    @Override
    public void onScroll(float scrollProgressPercent, float dragDistance) {
        // Uses the selected card's on-screen position, with half the card's height as the line
        // beyond which a drag counts as downward.
        View view = swipeView.getSelectedView();
        view.measure(0, 0);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        updateDragAnimation(location[0], location[1], dragDistance, view.getHeight() / 2f);
    }

    @Override
    public void onItemClicked(MotionEvent e, View v, Object dataObject) {
        // 点击事件
        if (dataObject != null && dataObject instanceof MarriageUserDetail) {
            MarriageUserDetail detail =(MarriageUserDetail) dataObject;
            if (detail != null) {
               MarriagePersionDetailActivity.startDetailForResult(getActivity(), detail.getUid(), detail.getNickname(), 0);
            }
        }
    }



    /**
     * Looks the title view up in rootView each time, so it must run after initView has inflated
     * the layout.
     */
    public void setHeaderTitle(String arg) {
        TextView title = (TextView) rootView.findViewById(R.id.header_title);
        if (title != null) {
            title.setText(arg);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Timber.i("onHiddenChanged >>> hidden = %s", hidden);

        if (!hidden) {
            updateDot();
            if (needRefresh || cardAdapter.getCount() <= 0) {
                needRefresh = false;
                loadData("");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateDot();
        if (cardAdapter.getCount() <= 0) {
            loadData("");
        }
        userInfo = MarriageUserInfoDef.getUserDef(getAccountKey());
        resetBottomButtons();
    }

    /**
     * EventBus calls this on the main thread for every posted WbEvent. Every suggest-list event
     * stops the ripple. Code 200 binds the result, 791 shows the server's error text, and any
     * other code shows the generic empty state.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.SWG_MARRAGE_SUGGEST_LIST == event.getAction()) {
            //  刷新重置转圈圈
            rippleView.stopRippleAnimation();
            switch (event.getCode()) {
                case 200:
                    if (event.getPayload() != null && event.getPayload() instanceof ResBodyGetSuggestMarriageList) {
                        onSuggestListResult((ResBodyGetSuggestMarriageList) event.getPayload());
                    }
                    break;
                case 791:
                    if (event.getPayload() != null && event.getPayload() instanceof ResBodyGetSuggestMarriageList) {
                        showErrorView((ResBodyGetSuggestMarriageList) event.getPayload());
                    }
                    break;
                default:
                    showEmptyErrorView();
                    break;
            }
        } else if (WbEvent.ActionType.SWG_MARRAGE_UPDATE_MY_INFO == event.getAction()) {
            if (event.getCode() == 200) {
                needRefresh = true;
            }
        } else if (WbEvent.ActionType.MARRAGE_MY_USER_INFO_CHANGED == event.getAction()) {
            needRefresh = true;
            setAvatar();
        } else if (WbEvent.ActionType.SWG_MARRAGE_USER_DETAILL == event.getAction()) {
            setAvatar();
        }

        // Checked separately from the chain above: pass, like and wait results for this page
        // trigger loadMore, so refilling follows each acknowledged action.
        if (TextUtils.equals(PAGE_TAG, event.getParam())) {
            if (WbEvent.ActionType.SWG_MARRAGE_WAIT_MARRIAGE == event.getAction() // 相亲犹豫
                    || WbEvent.ActionType.SWG_MARRAGE_PASS_MARRIAGE == event.getAction() //相亲PASS
                    || WbEvent.ActionType.SWG_MARRAGE_LIKE_MARRIAGE == event.getAction()) {  // 相亲喜欢
                loadMore();
            }
        }
    }

    /**
     * With no cards, it shows the avatar, a fixed message and the refresh button, and hides the
     * bottom area; otherwise it hides the empty-state views.
     */
    private void showNothingView() {
        Timber.i("showNothingView >>> ");
        rippleView.setVisibility(View.GONE);
        if (cardAdapter.getCount() <= 0) {
            nothingContentTv.setText("\u6ca1\u6709\u66f4\u591a\u7684\u63a8\u8350\u4e86...");
            avatarView.setVisibility(View.VISIBLE);
            nothingContentTv.setVisibility(View.VISIBLE);
            refreshBtn.setVisibility(View.VISIBLE);
            bottomBtn.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(View.GONE);
            nothingContentTv.setVisibility(View.GONE);
            refreshBtn.setVisibility(View.GONE);
            bottomBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same layout as showNothingView but with empty text, used for unrecognised result codes.
     */
    private void showEmptyErrorView() {
        Timber.i("showNothingErrorView >>> ");
        rippleView.setVisibility(View.GONE);
        if (cardAdapter.getCount() <= 0) {
            nothingContentTv.setText("");
            avatarView.setVisibility(View.VISIBLE);
            nothingContentTv.setVisibility(View.VISIBLE);
            refreshBtn.setVisibility(View.VISIBLE);
            bottomBtn.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(View.GONE);
            nothingContentTv.setVisibility(View.GONE);
            refreshBtn.setVisibility(View.GONE);
            bottomBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loading state: with no cards, the ripple and text show while refresh and the bottom area
     * hide; with cards, only the ripple is hidden.
     */
    private void updateNothingView() {
        if (cardAdapter.getCount() <= 0) {
            nothingContentTv.setText("");
            nothingContentTv.setVisibility(View.VISIBLE);
            refreshBtn.setVisibility(View.GONE);
            rippleView.setVisibility(View.VISIBLE);
            bottomBtn.setVisibility(View.GONE);
        } else {
            rippleView.setVisibility(View.GONE);
            bottomBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the idle icon, colour and background on all three buttons at once, whichever one
     * was pressed.
     */
    private void resetBottomButtons() {
        swipeLeftPtv.setIconText(R.string.wb_notlike);
        swipeLeftPtv.setIconColor(R.color.marriage_pass_light_color);
        swipeLeftTv.setTextColor(getResources().getColor(R.color.marriage_pass_light_color));
        swipeLeftBtn.setBackground(getResources().getDrawable(R.drawable.marriage_btn));

        swipeRightPtv.setIconText(R.string.wb_like);
        swipeRightPtv.setIconColor(R.color.marriage_like_light_color);
        swipeRightTv.setTextColor(getResources().getColor(R.color.marriage_like_light_color));
        swipeRightBtn.setBackground(getResources().getDrawable(R.drawable.marriage_btn));

        swipeDownPtv.setIconText(R.string.wb_determined);
        swipeDownPtv.setIconColor(R.color.marriage_wait_light_color);
        swipeDownTv.setTextColor(getResources().getColor(R.color.marriage_wait_light_color));
        swipeDownBtn.setBackground(getResources().getDrawable(R.drawable.marriage_btn));
    }

    /**
     * Each listener highlights its button on ACTION_DOWN and restores all buttons on ACTION_UP or
     * ACTION_CANCEL. Returning false lets the click listener still receive the click.
     */
    private void setBottomTouchListeners() {
        swipeLeftBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        swipeLeftPtv.setIconText(R.string.wb_notlike_cu);
                        swipeLeftPtv.setIconColor(R.color.white);
                        swipeLeftTv.setTextColor(getResources().getColor(R.color.white));
                        swipeLeftBtn.setBackground(getResources().getDrawable(R.drawable.marriage_dislike_btn));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        resetBottomButtons();
                        break;
                }
                return false;
            }
        });

        swipeRightBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        swipeRightPtv.setIconText(R.string.wb_like_cu);
                        swipeRightPtv.setIconColor(R.color.white);
                        swipeRightTv.setTextColor(getResources().getColor(R.color.white));
                        swipeRightBtn.setBackground(getResources().getDrawable(R.drawable.marriage_like_btn));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        resetBottomButtons();
                        break;
                }
                return false;
            }
        });

        swipeDownBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Logs every touch action on the down button, including moves.
                Timber.i("onTouch event.getAction() -->%s", event.getAction());
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        swipeDownPtv.setIconText(R.string.wb_determined_cu);
                        swipeDownPtv.setIconColor(R.color.white);
                        swipeDownTv.setTextColor(getResources().getColor(R.color.white));
                        swipeDownBtn.setBackground(getResources().getDrawable(R.drawable.marriage_wait_btn));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        resetBottomButtons();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Shows the remind dot only while the like-me count is positive.
     */
    private void updateDot() {
        int count = MarriageLikeMeDef.getCount();
        Timber.i("showDot >>> count = %s", count);
        if (count > 0) {
            showRemindDot(rootView);
        } else {
            hideRemindDot(rootView);
        }
    }

    /**
     * Uses the avatar from the notify handler, falling back to the chat thumbnail URL when that
     * one is empty.
     */
    private String getAvatarUrl() {
        String avatarUrl = MarriageNotifyHandler.getUserAvatar(getAccountKey());
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = ChatApiHelper.getAvatarThumbnailUrl(getAccountKey());
        }
        return avatarUrl;
    }

    /**
     * False until onResume has loaded userInfo, or when its company is empty.
     */
    private boolean hasCompany() {
        if (userInfo == null) {
            return false;
        }
        return !TextUtils.isEmpty(userInfo.getCompany());
    }

    /**
     * 滑动未读数小于4的时候,进行加载
     */
    private void loadMore() {
        // Fetches the next page once three or fewer cards remain. Because cards still exist,
        // loadData requests at once without the ripple.
        if (cardAdapter.getCount() <= 3) {
            Timber.i("loadMore >>> mSyncTag = %s", mSyncTag);
            loadData(mSyncTag);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        if (50 == requestCode && data != null) {

            final String uid = data.getStringExtra("uid");
            final int style = data.getIntExtra("pressStyle", 0);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 只有当前显示的卡片，才进行点击后自动触发的滑动事件
                    if (uid.equals(lastUid)) {
                        switch (style) {
                            case 2: // 喜欢
                                swipeView.swipeRight();
                                break;
                            case 3: // 犹豫
                                swipeView.swipeDown();
                                break;
                            case 4: // 不喜欢
                                swipeView.swipeLeft();
                                break;
                        }
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores presses when no cards remain. pressStyle is set to 1 after starting the swipe so
        // the exit callback reports a button press.
        switch (v.getId()) {
            case R.id.swipeLeft:

                if (cardAdapter.getCount() <= 0) {
                    return;
                }
                swipeView.swipeLeft();
                pressStyle = 1;
                break;
            case R.id.swipeRight:

                if (cardAdapter.getCount() <= 0) {
                    return;
                }
                swipeView.swipeRight();
                pressStyle = 1;
                break;
            case R.id.swipeDown:

                if (cardAdapter.getCount() <= 0) {
                    return;
                }
                swipeView.swipeDown();
                pressStyle = 1;
                break;
        }
    }
}
