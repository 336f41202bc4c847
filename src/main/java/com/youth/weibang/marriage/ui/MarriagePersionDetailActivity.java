/*
 * Shows another member's dating profile (a photo header, a summary block and attribute cards),
 * with a bottom bar to dislike, hold or like them and a title menu for chat, unmatching and
 * reporting. onCreate registers on EventBus, reads the uid and name, sends the profile request and
 * builds the widgets. Server replies come back as WbEvent objects in onEventMainThread. Profile
 * data is bound into the widgets, and after each action the bar and menu are rebuilt from
 * MarriageMatchDef. pressStyle keeps the last successful action and is handed back to the caller
 * when the user presses back.
 */
package com.youth.weibang.marriage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.MarriageUserAttribute;
import com.example.weibang.swaggerclient.model.MarriageUserInfoCategory;
import com.example.weibang.swaggerclient.model.ResBodyGetMyMarriageUserInfo;
import com.example.weibang.swaggerclient.model.ResBodyMarriageLike;
import com.example.weibang.swaggerclient.model.WholeMarriageUserInfo;
import com.gyf.barlibrary.ImmersionBar;
import com.youth.weibang.R;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.marriage.internal.entity.MarriageMatchDef;
import com.youth.weibang.marriage.ui.widget.MarriageAttributeCard;
import com.youth.weibang.marriage.ui.widget.MarriageImageHeader;
import com.youth.weibang.marriage.ui.widget.MarriageMineInfoView;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.ui.ReportActivity;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 婚恋交友用户详情界面
 */
public class MarriagePersionDetailActivity extends MarriageBaseActivity implements View.OnClickListener {
    /**
     * Returned by getKey, passed to ReportActivity and matched against event.getParam() to route
     * replies to the action branch of onEventMainThread.
     */
    public static final String TAG = "MarriagePersionDetailActivity";

    /**
     * Profile being viewed; it is compared with getMyUid() to tell the member's own profile from
     * someone else's.
     */
    private String uid;
    /**
     * Starts as the name from the intent and is replaced by the server nickname in bindUserInfo;
     * the unmatch confirmation text uses it.
     */
    private String userName;
    /**
     * The same list instance is passed to MarriageImageHeader and later refilled in place by
     * bindUserInfo, so it is cleared rather than reassigned.
     */
    private List<String> imageUrls;
    /**
     * Stays null until a successful profile reply arrives; bindUserInfo does nothing while it is
     * null.
     */
    private WholeMarriageUserInfo userInfo;

    private MarriageImageHeader imageWidget;
    private MarriageMineInfoView profileWidget;
    private MarriageAttributeCard basicInfoWidget;
    private MarriageAttributeCard orgTagWidget;
    private MarriageAttributeCard tagInfoWidget;
    private MarriageAttributeCard mateStandardWidget;

    private ScrollView scrollView;
    private View bottomBtnLayout;
    private View dividerView;

    private View dislikeLayout;
    private View passLayout;
    private View likeLayout;

    private PrintView dislikeIcon;
    private TextView dislikeText;
    private PrintView passIcon;
    private TextView passText;
    private PrintView likeIcon;
    private TextView likeText;

    /**
     * Last successful action: 0 means none, 2 like, 3 the pass_layout (wait) call, 4 the
     * disLike_layout (pass) call. onBackPressed returns it to the caller.
     */
    private int pressStyle = 0;

    public MarriagePersionDetailActivity() {
        super();
        this.imageUrls = new ArrayList<>();
    }

    /**
     * Only uid and name are read back by readIntentExtras.
     */
    public static void startDetail(Activity activity, String uid, String name, int style) {
        Intent intent = new Intent(activity, MarriagePersionDetailActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("name", name);
        intent.putExtra("style", style);
        activity.startActivity(intent);
    }

    /**
     * Same extras as startDetail, but started with request code 50 so the caller receives the
     * result that onBackPressed sets.
     */
    public static void startDetailForResult(Activity fromActivity, String uid, String name, int style) {
        Intent intent = new Intent(fromActivity, MarriagePersionDetailActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("name", name);
        intent.putExtra("style", style);
        fromActivity.startActivityForResult(intent, 50);
    }

    /**
     * Sends the profile request even when the intent is null, in which case uid is still null.
     */
    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            this.uid = intent.getStringExtra("uid");
            this.userName = intent.getStringExtra("name");
        }

        // 请求数据
        SwaggerApiCalls.getMarriageUserInfo(getMyUid(), this.uid);
    }

    /**
     * Requires setContentView to have run. The header shows the intent name until the nickname
     * arrives. Three cards start hidden and are shown only when their category has attributes; the
     * mate-standard card keeps its default visibility.
     */
    private void initViews() {
        setHeaderText(this.userName);
        showHeaderBackBtn(true);
        setHeaderBackground(R.color.marriage_main_color);

        bottomBtnLayout = findViewById(R.id.marriage_persion_detail_bottom_btn_layout);
        scrollView = (ScrollView) findViewById(R.id.marriage_user_info_scrollView);
        dividerView = findViewById(R.id.marriage_user_divider_bg);

        dislikeLayout = findViewById(R.id.disLike_layout);
        dislikeLayout.setOnClickListener(this);
        dislikeIcon = (PrintView) findViewById(R.id.disLike_ptv);
        dislikeText = (TextView) findViewById(R.id.disLike_tv);

        passLayout = findViewById(R.id.pass_layout);
        passLayout.setOnClickListener(this);
        passIcon = (PrintView) findViewById(R.id.pass_ptv);
        passText = (TextView) findViewById(R.id.pass_tv);

        likeLayout = findViewById(R.id.like_layout);
        likeLayout.setOnClickListener(this);
        likeIcon = (PrintView) findViewById(R.id.like_ptv);
        likeText = (TextView) findViewById(R.id.like_tv);

        imageWidget = new MarriageImageHeader(this,
                (FrameLayout) findViewById(R.id.marriage_user_info_image_layout), imageUrls, false);

        profileWidget = new MarriageMineInfoView(this,
                (FrameLayout) findViewById(R.id.marriage_user_info_layout));

        basicInfoWidget = new MarriageAttributeCard(this,
                (FrameLayout) findViewById(R.id.marriage_user_basic_info_layout), "基本资料", false);
        basicInfoWidget.setContainerVisible(false);

        orgTagWidget = new MarriageAttributeCard(this,
                (FrameLayout) findViewById(R.id.marriage_user_org_tag_framlayout), "单位标签", false);
        orgTagWidget.setContainerVisible(false);

        tagInfoWidget = new MarriageAttributeCard(this,
                (FrameLayout) findViewById(R.id.marriage_user_tag_info_layout), "我的标签", false);
        tagInfoWidget.setContainerVisible(false);


        mateStandardWidget = new MarriageAttributeCard(this,
                (FrameLayout) findViewById(R.id.marriage_user_mate_info_layout), "择偶标准", false);

        // Listeners and button state are set after all widgets exist, because they reference each
        // other's fields.
        setupWidgetScrollListeners();
        updateBottomButtons();
        setupTouchListeners();
    }

    private void setupWidgetScrollListeners() {
        // The photo header is taken as two thirds of the screen width, for example 1080 px gives
        // 720.
        int headerHeight = ScreenUtils.getScreenWidth(this) * 2 / 3;

        // When a card opens, the page scrolls to the header height plus the measured heights of
        // the cards above it. With a 720 px header and a 400 px basic card, opening the org-tag
        // card scrolls to 1120.
        basicInfoWidget.setCollapseListener(new MarriageAttributeCard.CollapseListener() {
            @Override
            public void onCollapse() {
                Timber.i("mBasicInfoWidget >>> open");
                scrollView.smoothScrollTo(0, headerHeight);
            }
        });

        orgTagWidget.setCollapseListener(new MarriageAttributeCard.CollapseListener() {
            @Override
            public void onCollapse() {
                Timber.i("mOrgTagInfoWidget >>> open");
                scrollView.smoothScrollTo(0, headerHeight + basicInfoWidget.measureHeight());
            }
        });

        tagInfoWidget.setCollapseListener(new MarriageAttributeCard.CollapseListener() {
            @Override
            public void onCollapse() {
                Timber.i("mTagInfoWidget >>> open");
                scrollView.smoothScrollTo(0, headerHeight + basicInfoWidget.measureHeight() + orgTagWidget.measureHeight());
            }
        });

        mateStandardWidget.setCollapseListener(new MarriageAttributeCard.CollapseListener() {
            @Override
            public void onCollapse() {
                Timber.i("mMateStandardWidget >>> open");
                scrollView.smoothScrollTo(0, headerHeight + basicInfoWidget.measureHeight() + orgTagWidget.measureHeight() + tagInfoWidget.measureHeight());
            }
        });
    }

    /**
     * Called at setup and after every successful action so the bar and menu match
     * MarriageMatchDef. On the member's own profile the menu button and the bar are both removed.
     */
    private void updateBottomButtons() {
        Timber.i("initBottomBtn >>> ");

        if (TextUtils.equals(getMyUid(), this.uid)) {
            dismissRightBtn();
            bottomBtnLayout.setVisibility(View.GONE);
        } else {
            // The menu is rebuilt each time because its chat and unmatch items depend on the
            // current match state.
            setupMenu();
            // Clears any earlier highlight so that only one action ends up coloured.
            resetActionColors();
            profileWidget.setMatched(false);

            // Order of precedence: match, then like, then wait, then dislike. A uid with none of
            // these states just shows the bar.
            if (MarriageMatchDef.isMatch(this.uid)) {
                showMatchView();
            } else if (MarriageMatchDef.isLike(this.uid)) {
                showLikeView();
            } else if (MarriageMatchDef.isWait(this.uid)) {
                showWaitView();
            } else if (MarriageMatchDef.isDislike(this.uid)) {
                showDisLikeView();
            } else {
                bottomBtnLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A match replaces the action bar and the divider with the matched flag on the profile block.
     */
    private void showMatchView() {
        Timber.i("showMatchView >>> ");
        bottomBtnLayout.setVisibility(View.GONE);
        // The bar and divider are never made visible again in this class; in the no-state case
        // updateBottomButtons shows only the bar.
        dividerView.setVisibility(View.GONE);
        profileWidget.setMatched(true);
    }

    /**
     * Restores the plain icons and the grey colour on all three actions; enabled flags are not
     * changed here.
     */
    private void resetActionColors() {
        dislikeIcon.setIconColor(R.color.dark_gray_text_color);
        dislikeIcon.setIconText(R.string.wb_notlike);
        dislikeText.setTextColor(getResources().getColor(R.color.dark_gray_text_color));

        passIcon.setIconColor(R.color.dark_gray_text_color);
        passIcon.setIconText(R.string.wb_determined);
        passText.setTextColor(getResources().getColor(R.color.dark_gray_text_color));

        likeIcon.setIconColor(R.color.dark_gray_text_color);
        likeIcon.setIconText(R.string.wb_like);
        likeText.setTextColor(getResources().getColor(R.color.dark_gray_text_color));
    }

    /**
     * Highlights dislike with its filled icon and disables it so the same choice can't be sent
     * twice; the other two actions stay tappable.
     */
    private void showDisLikeView() {
        Timber.i("showDisLikeView >>> ");
        bottomBtnLayout.setVisibility(View.VISIBLE);

        dislikeIcon.setIconColor(R.color.marriage_pass_light_color);
        dislikeIcon.setIconText(R.string.wb_notlike_cu);
        dislikeText.setTextColor(getResources().getColor(R.color.marriage_pass_light_color));

        dislikeLayout.setEnabled(false);
        passLayout.setEnabled(true);
        likeLayout.setEnabled(true);
    }

    /**
     * Wait state: the pass layout is highlighted and disabled, while dislike and like stay
     * enabled.
     */
    private void showWaitView() {
        Timber.i("showWaitView >>> ");
        passIcon.setIconColor(R.color.marriage_wait_light_color);
        bottomBtnLayout.setVisibility(View.VISIBLE);
        passIcon.setIconText(R.string.wb_determined_cu);
        passText.setTextColor(getResources().getColor(R.color.marriage_wait_light_color));

        dislikeLayout.setEnabled(true);
        passLayout.setEnabled(false);
        likeLayout.setEnabled(true);
    }

    /**
     * Like state: the like layout is highlighted and disabled, while the other two stay enabled.
     */
    private void showLikeView() {
        Timber.i("showLikeView >>> ");
        likeIcon.setIconColor(R.color.marriage_like_light_color);
        bottomBtnLayout.setVisibility(View.VISIBLE);
        likeIcon.setIconText(R.string.wb_like_cu);
        likeText.setTextColor(getResources().getColor(R.color.marriage_like_light_color));

        dislikeLayout.setEnabled(true);
        passLayout.setEnabled(true);
        likeLayout.setEnabled(false);
    }

    /**
     * Colour feedback while pressing: ACTION_DOWN tints the action and ACTION_UP returns it to
     * grey. A selected highlight comes back only when updateBottomButtons runs after a successful
     * reply.
     */
    private void setupTouchListeners() {
        dislikeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int color;

                // Only down and up change the colour; every other action returns early and leaves
                // the current tint.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        color = R.color.marriage_pass_light_color;
                        break;

                    case MotionEvent.ACTION_UP:
                        color = R.color.dark_gray_text_color;
                        break;
                    default:
                        return false;
                }

                dislikeIcon.setIconColor(color);
                dislikeText.setTextColor(getResources().getColor(color));
                // Returning false lets the view go on with its own touch handling, so the onClick
                // set in initViews still fires.
                return false;
            }
        });

        likeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int color;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        color = R.color.marriage_like_light_color;
                        break;

                    case MotionEvent.ACTION_UP:
                        color = R.color.dark_gray_text_color;
                        break;
                    default:
                        return false;
                }

                likeIcon.setIconColor(color);
                likeText.setTextColor(getResources().getColor(color));
                return false;
            }
        });

        // Same feedback for the pass layout, which also logs every touch action it receives.
        passLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Timber.i("onTouch event.getAction() -->%s", event.getAction());
                int color;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        color = R.color.marriage_wait_light_color;
                        break;

                    case MotionEvent.ACTION_UP:
                        color = R.color.dark_gray_text_color;
                        break;
                    default:
                        return false;
                }

                passIcon.setIconColor(color);
                passText.setTextColor(getResources().getColor(color));
                return false;
            }
        });
    }

    /**
     * The unmatch request is sent only after the user confirms; the reply arrives as
     * SWG_MARRAGE_REMOVE_MATCH. The cancel button has no listener.
     */
    private void confirmDisband() {
        // The user name is put into the localized format string, so it should hold the nickname
        // from bindUserInfo by this time.
        String desc = String.format(getString(R.string.disband_match), this.userName);
        DialogUtil.showTwoButtonTextDialog(this, getString(R.string.dialog_wb_title), desc,
                getString(R.string.dialog_sure_btn),
                getString(R.string.dialog_cancel_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 解除配对
                        SwaggerApiCalls.removeMarriageMatch(getMyUid(), uid);
                    }
                }, null);
    }

    /**
     * Fills every widget from userInfo and depends on initViews having built them. The image list
     * takes the non-empty img1 to img6 slots in order; for example, with only img1 and img3 set,
     * the header gets 2 URLs.
     */
    public void bindUserInfo() {
        if (this.userInfo == null) {
            return;
        }

        this.userName = this.userInfo.getNickname();
        setHeaderText(this.userInfo.getNickname());
        // The shared list is emptied first so that a second reply replaces the photos instead of
        // adding to them.
        this.imageUrls.clear();

        if (!TextUtils.isEmpty(this.userInfo.getImg1())) {
            this.imageUrls.add(this.userInfo.getImg1());
        }
        if (!TextUtils.isEmpty(this.userInfo.getImg2())) {
            this.imageUrls.add(this.userInfo.getImg2());
        }
        if (!TextUtils.isEmpty(this.userInfo.getImg3())) {
            this.imageUrls.add(this.userInfo.getImg3());
        }
        if (!TextUtils.isEmpty(this.userInfo.getImg4())) {
            this.imageUrls.add(this.userInfo.getImg4());
        }
        if (!TextUtils.isEmpty(this.userInfo.getImg5())) {
            this.imageUrls.add(this.userInfo.getImg5());
        }
        if (!TextUtils.isEmpty(this.userInfo.getImg6())) {
            this.imageUrls.add(this.userInfo.getImg6());
        }
        // The header re-reads the list it was built with, so the list must be filled before
        // refresh().
        imageWidget.refresh();
        profileWidget.setInfo(this.userInfo.getNickname(), this.userInfo.getAge(), this.userInfo.getSex(), this.userInfo.getCompany(), this.userInfo.getPersonalitySign());
        profileWidget.setExpandedLayout(true);


        // Each category is sent to a card by an exact match on its name, and these names are the
        // same titles the cards were created with. Categories with other names are skipped.
        List<MarriageUserInfoCategory> userCategoryList = this.userInfo.getCategories();

        for (int i = 0; i < userCategoryList.size(); i++) {
            if (userCategoryList.get(i).getName().equals("基本资料")) {
                bindBasicInfo(userCategoryList.get(i));
            } else if (userCategoryList.get(i).getName().equals("单位标签")) {
                bindOrgTagInfo(userCategoryList.get(i));
            } else if (userCategoryList.get(i).getName().equals("我的标签")) {
                bindTagInfo(userCategoryList.get(i));
            } else if (userCategoryList.get(i).getName().equals("择偶标准")) {
                bindMateStandardInfo(userCategoryList.get(i));
            }
        }
    }

    /**
     * A category with no attributes (null or empty list) hides its card instead of showing an
     * empty one.
     */
    private void bindBasicInfo(MarriageUserInfoCategory category) {
        if (category.getAttributes() == null || category.getAttributes().size() <= 0) {
            basicInfoWidget.setContainerVisible(false);
            return;
        }

        basicInfoWidget.setContainerVisible(true);
        Timber.i("initBasicInfo >>> name = %s, defaultText = %s", category.getName(), category.getDefaultText());
        basicInfoWidget.setTitle(category.getName());
        List<MarriageUserAttribute> attrList = category.getAttributes();
        basicInfoWidget.setAttributes(attrList, category.getDefaultText());
    }

    /**
     * Same rule as bindBasicInfo, applied to the org-tag card, without logging.
     */
    private void bindOrgTagInfo(MarriageUserInfoCategory category) {
        if (category.getAttributes() == null || category.getAttributes().size() <= 0) {
            orgTagWidget.setContainerVisible(false);
            return;
        }


        orgTagWidget.setContainerVisible(true);
        orgTagWidget.setTitle(category.getName());
        List<MarriageUserAttribute> attrList = category.getAttributes();
        orgTagWidget.setAttributes(attrList, category.getDefaultText());
    }

    /**
     * Same rule as bindBasicInfo, applied to the personal-tag card.
     */
    private void bindTagInfo(MarriageUserInfoCategory category) {
        if (category.getAttributes() == null || category.getAttributes().size() <= 0) {
            tagInfoWidget.setContainerVisible(false);
            return;
        }

        tagInfoWidget.setContainerVisible(true);
        Timber.i("initTagInfo >>> name = %s, defaultText = %s", category.getName(), category.getDefaultText());
        tagInfoWidget.setTitle(category.getName());
        List<MarriageUserAttribute> attrList = category.getAttributes();
        tagInfoWidget.setAttributes(attrList, category.getDefaultText());
    }

    /**
     * Called after every profile reply, successful or not.
     */
    private void scrollToTop() {
        Timber.i("scrollTop >>> ");

        // The Handler is tied to the calling thread's looper, and the main thread delivers the
        // event. The scroll to the top therefore runs 500 ms later on the main thread, after
        // layout work queued by the rebinding.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 500);
    }

    /**
     * Unlike the other bind methods, this one checks only for a null category, so the card is
     * shown even when it has no attributes.
     */
    private void bindMateStandardInfo(MarriageUserInfoCategory category) {
        if (category == null) {
            return;
        }

        mateStandardWidget.setContainerVisible(true);
        Timber.i("initMateStandardInfo >>> name = %s, defaultText = %s", category.getName(), category.getDefaultText());
        mateStandardWidget.setTitle(category.getName());
        List<MarriageUserAttribute> attrList = category.getAttributes();
        mateStandardWidget.setAttributes(attrList, category.getDefaultText());
    }

    /**
     * The first button ("cancel") does nothing beyond closing the dialog. The second opens a text
     * dialog whose send callback gets the EditText as its view. An empty message shows a toast and
     * sends nothing.
     */
    private void showGreetDialog() {
        DialogUtil.showTwoButtonTextDialog(this, "温馨提示", "你已喜欢该用户，现在去打招呼？", "取消", "去打招呼",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 50 is passed straight to showEditTextDialog; its meaning is defined
                        // there.
                        DialogUtil.showEditTextDialog(MarriagePersionDetailActivity.this, "发送", "打招呼", "输入你想要说的话", 50, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String msg = ((EditText) v).getText().toString();
                                if (!TextUtils.isEmpty(msg)) {

                                    SwaggerApiCalls.sayHello(getMyUid(), uid, msg);

                                } else {
                                    ToastUtils.showToastText(MarriagePersionDetailActivity.this, "请输入打招呼内容");
                                }
                            }
                        });
                    }
                });
    }

    /**
     * The greeting prompt appears only when the like reply carries data with isMatch equal to 0. A
     * missing body or any other value shows nothing.
     */
    private void handleLikeResult(ResBodyMarriageLike payload) {
        if (payload != null && payload.getData() != null && payload.getData().getIsMatch() == 0) {
            showGreetDialog();
        }
    }

    //设置顶部栏点击监听
    public void setupMenu() {
        // Final so the right-button listener can capture it. Report is always present; chat and
        // unmatch are added in front of it only while MarriageMatchDef reports a match.
        final List<ListMenuItem> menuItems = new ArrayList<>();
        if (MarriageMatchDef.isMatch(uid)) {
            menuItems.add(new ListMenuItem("聊天", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    String myNickname = ChatApiHelper.getNickname(getMyUid());
                    O2OSessionActivity1.startChat(MarriagePersionDetailActivity.this, uid,
                            PersonChatHistoryListDef.EnterType.ENTER_PERSON, getMyUid(), myNickname, "");
                }
            }));

            menuItems.add(new ListMenuItem("解除配对", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    confirmDisband();
                }
            }));
        }

        menuItems.add(new ListMenuItem("举报", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ReportActivity.start(MarriagePersionDetailActivity.this, TAG, uid);
            }
        }));

        // Each call replaces the title button's listener, so the dialog always shows the menu from
        // the most recent rebuild.
        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListDialogs.showListDialogWithColor(MarriagePersionDetailActivity.this, "功能", getResources().getColor(R.color.marriage_main_color), menuItems, null);
            }
        });
    }

    /**
     * Returns TAG as this screen's key for MarriageBaseActivity.
     */
    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Status bar tinting is applied only on KitKat and later, and uses the page's main colour.
     */
    @Override
    protected void initSystemBarTint() {
        Timber.i("initSystemBarTint >>> ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.marriage_main_color)
                    .init();
        }
    }

    /**
     * A result is set only when pressStyle is non-zero, so a caller that got no action sees
     * Android's default cancelled result. finish() is called directly instead of
     * super.onBackPressed().
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("uid", uid);
        data.putExtra("pressStyle", pressStyle);
        if (pressStyle != 0) {
            this.setResult(RESULT_OK, data);
        }
        finish();
    }

    /**
     * Each action sends its request with TAG and leaves the UI as it is; the highlight and
     * pressStyle change only when onEventMainThread gets a successful reply.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.disLike_layout:
                // The dislike layout calls passMarriage and the pass layout calls waitMarriage;
                // onEventMainThread maps these to pressStyle 4 and 3.
                SwaggerApiCalls.passMarriage(TAG, getMyUid(), uid, 1);
                break;
            case R.id.pass_layout:
                SwaggerApiCalls.waitMarriage(TAG, getMyUid(), uid, 1);
                break;
            case R.id.like_layout:
                SwaggerApiCalls.likeMarriage(TAG, getMyUid(), uid, 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before readIntentExtras sends the profile request means the subscriber
        // already exists when the reply is posted.
        EventBus.getDefault().register(this);
        setContentView(R.layout.marriage_persion_detail_activity);
        readIntentExtras(getIntent());
        // readIntentExtras must run first so that uid is set when updateBottomButtons compares it
        // and checks its match state.
        initViews();
    }

    /**
     * Unregistering stops replies from reaching widgets of a destroyed activity; it must stay
     * paired with the register in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    } 

    /**
     * 事件监听Bus
     */

    public void onEventMainThread(WbEvent event) {
        // Events whose param equals TAG are replies to this screen's action requests. All other
        // events go to the else branch, which handles the profile and unmatch replies.
        if (TextUtils.equals(event.getParam(), TAG)) {
            if (WbEvent.ActionType.SWG_MARRAGE_WAIT_MARRIAGE == event.getAction() ||
                    WbEvent.ActionType.SWG_MARRAGE_PASS_MARRIAGE == event.getAction()) {

                // 200 means success: show a toast, rebuild the bar from MarriageMatchDef and
                // record the action. 793 is ignored with no toast and no change. Any other code
                // shows a failure toast.
                switch (event.getCode()) {
                    case 200:
                        ToastUtils.showToastText(this, "操作成功");
                        updateBottomButtons();
                        if (WbEvent.ActionType.SWG_MARRAGE_PASS_MARRIAGE == event.getAction()) {
                            pressStyle = 4;
                        } else if (WbEvent.ActionType.SWG_MARRAGE_WAIT_MARRIAGE == event.getAction()) {
                            pressStyle = 3;
                        }
                        break;

                    case 793:
                        break;

                    default:
                        ToastUtils.showToastText(this, "操作失败");
                        break;
                }

            } else if (WbEvent.ActionType.SWG_MARRAGE_LIKE_MARRIAGE == event.getAction()) {

                switch (event.getCode()) {
                    case 200:
                        ToastUtils.showToastText(this, "操作成功");
                        updateBottomButtons();
                        // Like is recorded as 2 before the reply body is checked, so the caller
                        // learns of the like even when no greeting dialog appears.
                        pressStyle = 2;
                        // The instanceof check also rules out null, so the payload cast can't
                        // fail.
                        if (event.getPayload() != null && event.getPayload() instanceof ResBodyMarriageLike) {
                            handleLikeResult((ResBodyMarriageLike) event.getPayload());
                        }
                        break;

                    case 793:
                        break;

                    default:
                        ToastUtils.showToastText(this, "操作失败");
                        break;
                }

            }
        } else {
            // A profile reply is bound only when its code is 200 and its payload is a
            // ResBodyGetMyMarriageUserInfo; otherwise the page keeps what it showed before.
            if (WbEvent.ActionType.SWG_MARRAGE_GET_USER_INFO == event.getAction()) {

                if (event.getCode() == 200) {
                    if (event.getPayload() != null && event.getPayload() instanceof ResBodyGetMyMarriageUserInfo) {
                        ResBodyGetMyMarriageUserInfo result = (ResBodyGetMyMarriageUserInfo) event.getPayload();
                        userInfo = result.getData();
                        bindUserInfo();
                    }
                }

                // Runs on every profile reply, including failed ones.
                scrollToTop();

            } else if (WbEvent.ActionType.SWG_MARRAGE_REMOVE_MATCH == event.getAction()) {
                // After a successful unmatch, the rebuilt bar and menu show whatever state
                // MarriageMatchDef holds when this event is handled.
                if (event.getCode() == 200) {
                    ToastUtils.showToastText(this, "解除配对成功");
                    updateBottomButtons();
                } else {
                    ToastUtils.showToastText(this, "操作失败");
                }
            }
        }
    }
}
