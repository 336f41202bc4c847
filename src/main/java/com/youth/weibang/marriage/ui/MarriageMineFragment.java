/*
 * Shows the signed-in user's own marriage profile in one ScrollView: a photo header, a summary
 * with an edit action, a recommendation switch and attribute cards. onCreateView builds the
 * widgets, wires their listeners and requests the profile. The reply returns as a WbEvent on the
 * main thread, is cached in userInfo and drawn by fillUserInfo, after which the view scrolls to
 * the top. A successful profile update triggers a fresh fetch, while a recommendation-change event
 * updates only the switch and the cached flag. Tapping the switch runs the action string from
 * userInfo, and a failed close-recommend reply sets the switch to its opposite state.
 */
package com.youth.weibang.marriage.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.MarriageUserAttribute;
import com.example.weibang.swaggerclient.model.MarriageUserInfoCategory;
import com.example.weibang.swaggerclient.model.ResBodyGetMyMarriageUserInfo;
import com.example.weibang.swaggerclient.model.WholeMarriageUserInfo;
import com.youth.weibang.R;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.marriage.ui.widget.MarriageAttributeCard;
import com.youth.weibang.marriage.ui.widget.MarriageImageHeader;
import com.youth.weibang.marriage.ui.widget.MarriageMineInfoView;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.ReportActivity;
import com.youth.weibang.ui.fragments.BaseHeaderFragment;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.WBSwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 婚恋页面-我的
 */
public class MarriageMineFragment extends BaseHeaderFragment {

    public final static String TAG = "";

    private BaseActivity activity;
    private View rootView;

    private ScrollView scrollView;



    private WBSwitchButton recommendSwitch;
    private LinearLayout suggestLayout;

    private MarriageAttributeCard basicInfoWidget;
    private MarriageAttributeCard orgTagWidget;
    private MarriageAttributeCard tagWidget;
    private MarriageAttributeCard mateStandardWidget;
    private MarriageImageHeader imageWidget;
    private MarriageMineInfoView infoWidget;

    /**
     * Given to imageWidget at construction; fillUserInfo clears and refills this same object
     * instead of assigning a new list.
     */
    private List<String> imageUrls = new ArrayList<String>();
    /**
     * Latest profile from the server, null until the first successful detail reply; the event
     * handlers read and patch it.
     */
    private WholeMarriageUserInfo userInfo;


    /**
     * Must run after onCreateView has created the widgets, since it dereferences the switch, the
     * suggest layout and, through setupScrollTargets, all four cards.
     */
    private void bindListeners() {


        recommendSwitch.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing before the profile has loaded or when the profile has no action
                // string; otherwise AppNavigator handles the action.
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.getAllowRecommendedAction())) {
                        AppNavigator.handleWbAction(getActivity(), userInfo.getAllowRecommendedAction());
                    }
                }
            }
        });

        suggestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportActivity.start(activity, TAG, "");
            }
        });

        setupScrollTargets();
    }

    /**
     * Shows the card with the category's title and attributes only when the category has at least
     * one attribute, and hides it otherwise. The basic-info and tag fillers below follow the same
     * rule for their own cards.
     */
    private void fillOrgTagCategory(MarriageUserInfoCategory category) {
        if (category.getAttributes() != null && category.getAttributes().size() >0){
            orgTagWidget.setContainerVisible(true);
            orgTagWidget.setTitle(category.getName());
            List<MarriageUserAttribute> attributes = category.getAttributes();
            orgTagWidget.setAttributes(attributes,category.getDefaultText());

        }else {
            orgTagWidget.setContainerVisible(false);
        }
    }

    private void fillBasicInfoCategory(MarriageUserInfoCategory category) {
        if (category.getAttributes() != null && category.getAttributes().size() >0){
            basicInfoWidget.setContainerVisible(true);
            basicInfoWidget.setTitle(category.getName());
            List<MarriageUserAttribute> attributes = category.getAttributes();
            basicInfoWidget.setAttributes(attributes,category.getDefaultText());
        }else {
            basicInfoWidget.setContainerVisible(false);
        }

    }

    private void fillTagCategory(MarriageUserInfoCategory category) {
        if (category.getAttributes() != null && category.getAttributes().size() >0){
            tagWidget.setContainerVisible(true);
            tagWidget.setTitle(category.getName());
            List<MarriageUserAttribute> attributes = category.getAttributes();
            tagWidget.setAttributes(attributes,category.getDefaultText());
        }else {
            tagWidget.setContainerVisible(false);
        }

    }

    /**
     * Unlike the other fillers, this one always shows its card and passes on whatever
     * getAttributes returns, including an empty list.
     */
    private void fillMateStandardCategory(MarriageUserInfoCategory category) {
        mateStandardWidget.setContainerVisible(true);
        mateStandardWidget.setTitle(category.getName());
        List<MarriageUserAttribute> attributes = category.getAttributes();
        mateStandardWidget.setContainerVisible(true);
        mateStandardWidget.setAttributes(attributes,category.getDefaultText());
    }

    /**
     * The base offset is two thirds of the screen height, computed by multiplying first and then
     * dividing as integers: 1920 px gives 2 * 1920 / 3 = 1280. Each card's collapse scrolls to
     * that offset plus the measured heights of the cards above it, so with basic info at 400 and
     * org tags at 300, a collapsing tag card scrolls to 1280 + 400 + 300 = 1980. Heights are
     * measured when the collapse happens, not here.
     */
    private void setupScrollTargets() {
        final int halfScreenHeight = 2 * ScreenUtils.getScreenHeight(activity) / 3;

        basicInfoWidget.setCollapseListener(new MarriageAttributeCard.CollapseListener() {
            @Override
            public void onCollapse() {
                scrollView.smoothScrollTo(0, halfScreenHeight);
            }
        });
        orgTagWidget.setCollapseListener(new MarriageAttributeCard.CollapseListener() {
            @Override
            public void onCollapse() {
                scrollView.smoothScrollTo(0, halfScreenHeight + basicInfoWidget.measureHeight());
            }
        });
        tagWidget.setCollapseListener(new MarriageAttributeCard.CollapseListener() {
            @Override
            public void onCollapse() {
                scrollView.smoothScrollTo(0, halfScreenHeight + basicInfoWidget.measureHeight() + orgTagWidget.measureHeight());
            }
        });
        mateStandardWidget.setCollapseListener(new MarriageAttributeCard.CollapseListener() {
            @Override
            public void onCollapse() {
                scrollView.smoothScrollTo(0, halfScreenHeight + basicInfoWidget.measureHeight() + orgTagWidget.measureHeight() + tagWidget.measureHeight());
            }
        });

        // Only the basic-info and mate-standard cards send item taps to the edit prompt.
        basicInfoWidget.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditInfoDialog();
            }
        });
        mateStandardWidget.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditInfoDialog();
            }
        });
    }

    /**
     * The edit screen opens only when the dialog's confirm button is tapped.
     */
    private void openEditInfoDialog() {
        DialogUtil.showNormalTextDialog(activity, "", "是否去我的资料中修改？",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MarriageEditInfoActivity.start(activity);
                    }
                });
    }

    /**
     * Does nothing while userInfo is null. Otherwise it rebuilds the image list from the six image
     * fields, keeping the non-empty ones in order, so with only img1 and img3 set the header gets
     * two URLs; then it sets the switch, the summary and the cards.
     */
    private void fillUserInfo(){
        Timber.i("loadData >>> ");
        if (userInfo != null){

            imageUrls.clear();
            if(!TextUtils.isEmpty(userInfo.getImg1())){imageUrls.add(userInfo.getImg1());}
            if(!TextUtils.isEmpty(userInfo.getImg2())){imageUrls.add(userInfo.getImg2());}
            if(!TextUtils.isEmpty(userInfo.getImg3())){imageUrls.add(userInfo.getImg3());}
            if(!TextUtils.isEmpty(userInfo.getImg4())){imageUrls.add(userInfo.getImg4());}
            if(!TextUtils.isEmpty(userInfo.getImg5())){imageUrls.add(userInfo.getImg5());}
            if(!TextUtils.isEmpty(userInfo.getImg6())){imageUrls.add(userInfo.getImg6());}


            // The switch is on only when allowRecommended is exactly 1; any other value shows it
            // off.
            recommendSwitch.setState(userInfo.getAllowRecommended().intValue() == 1);


            imageWidget.refresh();
            infoWidget.setInfo(userInfo.getNickname(), userInfo.getAge(), userInfo.getSex(), userInfo.getCompany(),userInfo.getPersonalitySign());
            infoWidget.setEditAction(true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MarriageEditInfoActivity.start(activity);
                }
            });
            infoWidget.setExpandedLayout(true);

            // These three cards are hidden first, so a card stays hidden when no category is
            // routed to it; each category is then passed to a filler according to its name.
            basicInfoWidget.setContainerVisible(false);
            orgTagWidget.setContainerVisible(false);
            tagWidget.setContainerVisible(false);
            List<MarriageUserInfoCategory> mCategories = userInfo.getCategories();
            for (int i = 0; i< mCategories.size(); i++) {
                if (mCategories.get(i).getName().equals("")){
                    fillBasicInfoCategory(mCategories.get(i));
                }else if (mCategories.get(i).getName().equals("")){
                    fillOrgTagCategory(mCategories.get(i));

                }else if (mCategories.get(i).getName().equals("")) {
                    fillTagCategory(mCategories.get(i));
                }else if (mCategories.get(i).getName().equals("")) {
                    fillMateStandardCategory(mCategories.get(i));
                }
            }
        }
    }

    /**
     * Posts the scroll with a 100 ms delay on a Handler created on the calling main thread, so it
     * runs after the current event handling has returned instead of in the middle of the refill.
     */
    private void scrollToTop() {
        Timber.i("scrollTop >>> ");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                scrollView.smoothScrollTo(0, 0);
            }
        }, 100);
    }

    /**
     *显示菜单
     */

    public void showMenu(){
        // Unlike the action list's menu, this one has only forward and share, both delegated to
        // the host, which must be a MarriageDatingActivity.
        final List<ListMenuItem> menuItems = new ArrayList<>();

        menuItems.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ((MarriageDatingActivity) getActivity()).forward();
            }
        }));
        menuItems.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                ((MarriageDatingActivity) getActivity()).share();
            }
        }));
        showRightImage(rootView, R.string.wb_title_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListDialogs.showListDialogWithColor(getActivity(), "", activity.getResources().getColor(R.color.marriage_main_color), menuItems, null);
            }
        });
    }

    public void setHeaderTitle(String title){
        TextView headerTitle = (TextView) rootView.findViewById(R.id.header_title);
        if (headerTitle != null) headerTitle.setText(title);
    }

    @Override
    protected String getTitle() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registered first, so the reply to the detail request sent below is received;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        activity = (BaseActivity) getActivity();


        rootView = inflater.inflate(R.layout.fragment_marriage_mine, null);


        scrollView = (ScrollView) rootView.findViewById(R.id.marriage_mine_scrollview);

        // The widgets must exist before bindListeners runs and before the detail request, because
        // fillUserInfo draws the reply into them.
        imageWidget = new MarriageImageHeader(getActivity(),
                (FrameLayout) rootView.findViewById(R.id.marriage_mine_image_framlayout),
                imageUrls,
                false);
        infoWidget = new MarriageMineInfoView((BaseActivity) getActivity(), (FrameLayout) rootView.findViewById(R.id.marriage_mine_info_framlayout));

        recommendSwitch = (WBSwitchButton)rootView.findViewById(R.id.marriage_mine_recommend_cb);

        suggestLayout = (LinearLayout) rootView.findViewById(R.id.marriage_suggest_layout);

        basicInfoWidget = new MarriageAttributeCard((BaseActivity) getActivity(),
                (FrameLayout) rootView.findViewById(R.id.marriage_mine_basic_information_framlayout), "",false);

        orgTagWidget = new MarriageAttributeCard((BaseActivity) getActivity(),
                (FrameLayout) rootView.findViewById(R.id.marriage_mine_org_tag_framlayout), "",false);

        tagWidget = new MarriageAttributeCard((BaseActivity) getActivity(),
                (FrameLayout) rootView.findViewById(R.id.marriage_mine_tag_framlayout),
                "", false);

        mateStandardWidget = new MarriageAttributeCard((BaseActivity) getActivity(),
                (FrameLayout) rootView.findViewById(R.id.marriage_mine_mate_standard_framlayout),
                "", false);

        bindListeners();

        // The reply arrives later as SWG_MARRAGE_USER_DETAILL and is handled in onEventMainThread.
        SwaggerApiCalls.fetchMarriageUserDetail(getAccountKey());

        setHeaderTitle("");
        setHeaderBackground(rootView,R.color.marriage_main_color);
        showMenu();
        ((MarriageDatingActivity)getActivity()).setHeardBack(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Handles four event types on the main thread; events of any other type are ignored.
     */
    public void onEventMainThread(WbEvent event) {
        if (WbEvent.ActionType.SWG_MARRAGE_USER_DETAILL == event.getAction()) {
            // A failed or non-matching detail reply keeps the previous userInfo, yet the view
            // still scrolls to the top.
            if (event.getCode() == 200) {
                if (event.getPayload() != null && event.getPayload() instanceof ResBodyGetMyMarriageUserInfo) {
                    userInfo = ((ResBodyGetMyMarriageUserInfo) event.getPayload()).getData();
                    fillUserInfo();
                }
            }
            scrollToTop();
        } else if (WbEvent.ActionType.MARRAGE_MY_USER_INFO_CHANGED == event.getAction()) {
            // Updates only the recommendation flag, in both the switch and the cached userInfo if
            // there is one, so the cached copy matches what the switch shows.
            if (event.getPayload() != null && event.getPayload() instanceof WholeMarriageUserInfo) {

                WholeMarriageUserInfo extraUserInfo = (WholeMarriageUserInfo) event.getPayload();

                if (extraUserInfo != null) {
                    recommendSwitch.setState(extraUserInfo.getAllowRecommended().intValue() == 1);
                    if (userInfo != null) {
                        userInfo.setAllowRecommended(extraUserInfo.getAllowRecommended());
                    }
                }
            }

        } else if (WbEvent.ActionType.SWG_MARRAGE_UPDATE_MY_INFO == event.getAction()) {

            // After a successful profile update, the full profile is fetched again, which redraws
            // everything through the detail branch above.
            if (event.getCode() != 200) {
                return;
            }
            SwaggerApiCalls.fetchMarriageUserDetail(getAccountKey());

        }  else if (WbEvent.ActionType.SWG_MARRAGE_CLOSE_RECOMMEND == event.getAction()) {

            // Only a failure changes the switch here, setting it to the opposite of its current
            // state; a success leaves it as shown.
            if (event.getCode() != 200) {
                recommendSwitch.setState(!recommendSwitch.isOpen());
            }

        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
    @Override
    public void onPause() {
        super.onPause();
    }

}
