/*
 * Builds the settings page. It shows the user's nickname and avatar, entries that open personal,
 * general, do-not-disturb, about, organization, collection, download, wallet and membership
 * screens, and exit and logout buttons behind confirmation dialogs. User info is read from the
 * database in onCreate to build the view. onResume re-reads it and refreshes avatar, name,
 * organization entry, upgrade marker and wallet/membership visibility, while onHiddenChanged
 * refreshes only the organization and wallet/membership entries. The membership entry's title,
 * icon and target link come from cached user-detail JSON and are rebuilt when a successful
 * user-detail event arrives over EventBus.
 */
package com.youth.weibang.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.MyUserDetail;
import com.example.weibang.swaggerclient.model.UrlDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.common.ActivityStack;
import com.youth.weibang.common.DiscoverVisitTracker;
import com.youth.weibang.common.MarketReviewChecker;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.swagger.db.MyUserDetailDef;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.CollectionActivity;
import com.youth.weibang.ui.LoginActivity;
import com.youth.weibang.ui.MyDownloadActivity;
import com.youth.weibang.ui.SettingAboutActivity;
import com.youth.weibang.ui.SettingDisturbActivity;
import com.youth.weibang.ui.SettingGeneralActivity;
import com.youth.weibang.ui.SettingOrgActivity;
import com.youth.weibang.ui.WalletActivity;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ImageLoader2;
import com.youth.weibang.webjs.WebViewUtil;
import com.youth.weibang.widget.DialogUtil;

import de.greenrobot.event.EventBus;

import timber.log.Timber;

/**
 * A single onClick handles every menu entry that registers this fragment as its listener,
 * dispatching on view id.
 */
public class SettingsFragment extends BaseHeaderFragment implements View.OnClickListener{

    private View rootView;
    private View orgSettingLayout;
    private TextView userNameText;
    private UserInfoDef userInfo = null;
    private SimpleDraweeView headImage;
    private ImageView upgradeRemindIcon;
    private ImageView generalRemindIcon;
    private LinearLayout marketReviewLayout;

    private View buyMemberLayout;
    private ImageView buyMemberIcon;
    private TextView buyMemberText;
    /**
     * Filled by refreshBuyMemberView and null until a parse succeeds. The membership click passes
     * it on as it is.
     */
    private UrlDetail associatorChargeUrl = null;
    private View walletLayout;

    @Override
    protected String getTitle() {
        return "SettingsFragment";
    }

    @Override
    public void onClick(View v) {

        Intent intent;

        // The exit and logout buttons use their own listeners and never reach this switch. The
        // organization entry reaches it only for organization users, since only then is the
        // listener attached.
        switch (v.getId()) {
            case R.id.fragment_settings_personal_settings_tv:

                AppNavigator.openPersonDetail(getActivity(), getAccountKey(),  PersonChatHistoryListDef.EnterType.NONE, "", "", "");

                break;
            case R.id.fragment_settings_general_settings_tv:
                intent = new Intent(getActivity(), SettingGeneralActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_settings_disturb_tv:
                intent = new Intent(getActivity(), SettingDisturbActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_settings_help_settings_tv:
                intent = new Intent(getActivity(), SettingAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_enter_org_setting_layout:
                intent = new Intent(getActivity(), SettingOrgActivity.class);
                startActivity(intent);
                break;
            case R.id.settings_user_collections_layout: {
                // 埋点
                DiscoverVisitTracker.recordVisit(getAccountKey(), "EnterMyCollect");
                intent = new Intent(getActivity(), CollectionActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.settings_my_download_layout:{
                // 埋点
                DiscoverVisitTracker.recordVisit(getAccountKey(), "EnterMyDownload");
                MyDownloadActivity.start(getActivity());
                break;
            }
            case R.id.settings_buy_member_layout:{
                // 埋点
                DiscoverVisitTracker.recordVisit(getAccountKey(), "EnterBuyMembership");
                AppNavigator.openUrlDetail(getActivity(), associatorChargeUrl, null);
                break;

            }
            case R.id.settings_user_wallet_layout: {
                intent = new Intent(getActivity(), WalletActivity.class);
                // The account type travels as the enum ordinal, with the current uid as the owner
                // id.
                intent.putExtra("account_type", AccountInfoDef.AccountType.USER.ordinal());
                intent.putExtra("opt_id", SyncManager.getUid());
                startActivity(intent);
                break;
            }
        }

        // Runs after every click, including an id that no case matches.
        afterMenuClick();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.e("-------------- do onCreate.");

        EventBus.getDefault().register(this);

        // onCreateView reads the nickname and middle avatar from this object, so it must be loaded
        // before the view is built.
        userInfo = ApiManager.getDbUserInfo(getAccountKey());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Timber.e("-------------- do onCreateView.");

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_settings, null);

        userNameText = (TextView) rootView.findViewById(R.id.settings_user_name_tv);
        userNameText.setText(userInfo.getNickname());

        headImage = (SimpleDraweeView) rootView.findViewById(R.id.settings_user_head_iv);

        // The middle-size avatar is used here, while onResume later loads the full avatar URL into
        // the same view.
        FrescoImageLoader.loadCardImageDefault(getContext(), headImage, userInfo.getMiddleAvatarUrl(), true);

        marketReviewLayout = (LinearLayout)rootView.findViewById(R.id.marketreview_layout);

        // 个人设置
        rootView.findViewById(R.id.fragment_settings_personal_settings_tv).setOnClickListener(this);
        // 个人收藏
        rootView.findViewById(R.id.settings_user_collections_layout).setOnClickListener(this);
        // 我的下载
        rootView.findViewById(R.id.settings_my_download_layout).setOnClickListener(this);
        // 购买会员
        buyMemberLayout = rootView.findViewById(R.id.settings_buy_member_layout);
        buyMemberLayout.setOnClickListener(this);
        buyMemberIcon = (ImageView) rootView.findViewById(R.id.settings_buy_member_iv);
        buyMemberText = (TextView) rootView.findViewById(R.id.settings_buy_member_tv);
        // Needs buyMemberIcon and buyMemberText assigned first, because it writes straight into
        // them.
        refreshBuyMemberView();

        // 通用设置
        rootView.findViewById(R.id.fragment_settings_general_settings_tv).setOnClickListener(this);
        // 消息免打扰
        rootView.findViewById(R.id.fragment_settings_disturb_tv).setOnClickListener(this);
        // 组织设置
        orgSettingLayout = rootView.findViewById(R.id.setting_enter_org_setting_layout);
        // 关于
        rootView.findViewById(R.id.fragment_settings_help_settings_tv).setOnClickListener(this);

        upgradeRemindIcon = (ImageView) rootView.findViewById(R.id.fragment_settings_upgrade_remind_icon);
        generalRemindIcon = (ImageView) rootView.findViewById(R.id.fragment_settings_gernal_remind_icon);

        // The upgrade marker follows AppNavigator.shouldShowUpgrade. The general-settings marker
        // is always hidden.
        updateUpgradeRemindIcon();
        hideGeneralRemindIcon();

        // 钱包
        walletLayout = rootView.findViewById(R.id.settings_user_wallet_layout);

        walletLayout.setOnClickListener(this);

        BaseActivity activity = (BaseActivity) getActivity();
        // Both visibility and the click listener depend on organization status, so
        // non-organization users cannot open the organization screen.
        updateOrgSettingLayout(activity);

        // 退出程序
        rootView.findViewById(R.id.fragment_settings_ret_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        // 注销
        rootView.findViewById(R.id.setting_enter_cancel_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        setHeaderTitle("更多");
        updateMarketReviewLayout();

        return rootView;
    }

    //在审核期间隐藏某些入口
    private void updateMarketReviewLayout(){
        // While the app is in market review, the whole marketReviewLayout is hidden, along with
        // the entries inside it.
        marketReviewLayout.setVisibility(MarketReviewChecker.isInMarketReview(getActivity()) ? View.GONE : View.VISIBLE);
    }
    /**
     * 显示注销确认对话框
     */
    private void showLogoutDialog() {
        // On confirmation, cookies are cleared before logging out, and then the login screen is
        // opened for relogin.
        DialogUtil.showNormalTextDialog(getActivity(), "注销", "确定要注销吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewUtil.clearCookies(getActivity());
                AppContext.getInstance().logout();
                LoginActivity.startForRelogin(getActivity(), true);
            }
        });
    }

    /**
     * 显示退出程序的确认对话框
     */
    private void showExitDialog() {

        // On confirmation, cookies are cleared, every activity in the stack is finished, and then
        // the process-level exit runs.
        DialogUtil.showNormalTextDialog(getActivity(), "退出程序", getResources().getString(R.string.map_dialog_exit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewUtil.clearCookies(getActivity());
                ActivityStack.getInstance().finishAllActivities();
                AppContext.getInstance().exitApp();
            }
        });

    }

    private void afterMenuClick(){

        ActivityHelper.slideInFromRightTransition(getActivity());

    }

    /**
     * Only a successful user-detail result matters here. It rebuilds the membership entry from the
     * freshly cached JSON.
     */
    public void onEventMainThread(WbEvent event) {

        if (WbEvent.ActionType.SWG_GET_MY_USER_DETAIL_POST_ASYNC == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            refreshBuyMemberView();
        }
    }

    private void refreshBuyMemberView(){
        Timber.i("setBuyMemberViewValue >>> ");

        // Parses the user-detail JSON cached for the current account.
        MyUserDetail myUserDetail = ShareMediaParser.parseMyUserDetail(MyUserDetailDef.getJsonString(getAccountKey()));

        // Any missing link in the chain throws and is caught, leaving the entry partly updated.
        // For example, a null icon URL fails after the link and title are already set, so only the
        // icon keeps its old image.
        try {
            associatorChargeUrl = myUserDetail.getSystemUrlCollection().getAssociatorChargeUrlDetail();
            buyMemberText.setText(associatorChargeUrl.getUrlTitle());
            String iconUrl = myUserDetail.getSystemIconCollection().getMyAssociatorIcon();
            Timber.i("setBuyMemberViewValue >>> iconUrl = %s", iconUrl);

            // The suffix check is case-sensitive, so a URL ending in ".SVG" goes to loadIcon.
            if (iconUrl.endsWith(".svg")) {
                ImageLoader2.loadSvg(getActivity(), buyMemberIcon, iconUrl);
            } else {
                ImageLoader2.loadIcon(getActivity(), buyMemberIcon, iconUrl, false);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    private void updateOrgSettingLayout(BaseActivity activity){
        if (orgSettingLayout != null){
            Timber.i("showOrgSettingLayout isOrg = %s", ApiManager.isOrgUser());
            // isOrgUser is queried once for the log and again for the decision.
            if(ApiManager.isOrgUser()){
                orgSettingLayout.setVisibility(View.VISIBLE);
                orgSettingLayout.setOnClickListener(this);
            }else {
                orgSettingLayout.setVisibility(View.GONE);
            }
        }
    }

    private void hideGeneralRemindIcon(){
        if (generalRemindIcon != null){
            generalRemindIcon.setVisibility(View.GONE);
        }
    }

    private void updateUpgradeRemindIcon(){
        if (upgradeRemindIcon != null){
            upgradeRemindIcon.setVisibility(AppNavigator.shouldShowUpgrade(getActivity())? View.VISIBLE : View.GONE);
        }
    }

    private void updateWalletAndMemberViews() {
        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(getAccountKey());

        // A flag of 0 hides the entry and any other value shows it. Both entries stay as the
        // layout defines them until the first onResume or onHiddenChanged.
        walletLayout.setVisibility(userInfoDef.getSeePersonWallet() != 0 ? View.VISIBLE : View.GONE);
        buyMemberLayout.setVisibility(userInfoDef.getCanUseMemberPurchase() != 0 ? View.VISIBLE : View.GONE);
    }

    public void setHeaderTitle(String title) {
        TextView headerTitle = (TextView) rootView.findViewById(R.id.header_title);
        if (headerTitle != null) {
            headerTitle.setText(title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Timber.e("-------------- do onResume. ");

        try {
            Timber.e("onResume isHidden = %s",isHidden());

            if (!isHidden()) {
                BaseActivity activity = (BaseActivity) getActivity();
                // The reload here is keyed by SyncManager.getUid(), while onCreate used
                // getAccountKey().
                userInfo = ApiManager.getDbUserInfo(SyncManager.getUid());
                updateOrgSettingLayout(activity);
                updateUpgradeRemindIcon();
                hideGeneralRemindIcon();

                updateWalletAndMemberViews();

                FrescoImageLoader.loadCardImageDefault(getContext(), headImage, userInfo.getAvatarUrl(), true);
                userNameText.setText(userInfo.getNickname());
            }
        }catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Timber.e("-------------- do onHiddenChanged.");

        if (!hidden) {

            try {
                // Marks this fragment as current only when it is shown by hide/show, not in
                // onResume.
                AppContext.currentFragment = this;
                BaseActivity activity = (BaseActivity) getActivity();
                updateOrgSettingLayout(activity);

                updateWalletAndMemberViews();
            }catch (Exception e){
                ThrowableExtension.printStackTrace(e);
            }

        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }
}
