/*
 * Shows one organization's detail page for optOrgId, as seen from the viewer's organization
 * context myOrgId: avatar, names, tags, introduction, member and relation counts, custom info, a
 * function grid and per-user settings. initData reads the ids from the intent and fires the
 * org-info and member-list requests. Server replies come back as WbEvent objects in
 * onEventMainThread, which mostly reacts by calling refuseView to rebuild the screen from the
 * local database, where OrgRelationDef permission flags decide which rows are visible or editable.
 * User actions call the API layers and wait for the matching event, while sub-screens report back
 * through onActivityResult, which fires the pending callbacks kept in inputCallback,
 * addExtendCallback and extendEditCallback. Disbanding, removing a relation and clearing chat pass
 * through chained confirm dialogs into one SMS verification dialog, whose resend countdown is
 * driven by a Timer and CountdownHandler.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ResDataGetOrgTags;
import com.example.weibang.swaggerclient.model.ResDataICONIOSGetMapIcon;
import com.example.weibang.swaggerclient.model.Tag;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.gyf.barlibrary.ImmersionBar;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.OneRowGridAdapter;
import com.youth.weibang.adapter.OrgFuncAdapter;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.common.ActivityStack2;
import com.youth.weibang.common.CityTree;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.IndustryDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgExtendInfoDef;
import com.youth.weibang.def.OrgFuncDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.IconDrawable;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.location.FootprintUploadServer;
import com.youth.weibang.swagger.MapIconFactory;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.swagger.db.OrgTagsDef;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.CityPickerHelper;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.CircleImageView;
import com.youth.weibang.widget.CustomInfoItem;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.HeadZoomScrollView;
import com.youth.weibang.widget.HorizontalListView;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.MarqueeView;
import com.youth.weibang.widget.PersionViewContainer;
import com.youth.weibang.widget.TagLabelView;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.widget.WalletDialogs;
import com.youth.weibang.zqplayer.DimenUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implementing View.OnClickListener lets most rows, buttons and switches share the single onClick
 * switch keyed on view id; the WBSwitchButton widgets reach it through setClickCallback(this) in
 * initView rather than setOnClickListener.
 */
public class OrgDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in initData: myOrgIdExtra carries the viewer's own organization
     * context and optOrgIdExtra the organization being displayed. When the two values are equal,
     * refuseView, onClick and onBackPressed treat the screen as the viewer's own organization.
     */
    public static String orgTypeExtra = "org_type";
    public static String myOrgIdExtra = "my_org_id";
    public static String optOrgIdExtra = "opt_org_id";

    /**
     * Returned by getKey and compared with AppContext.currentActivityKey, so only this screen
     * consumes SWG_SET_ORG_EXTEND_ATTRIBUTE results; it is also the Log tag in onActivityResult.
     */
    private String tag = "OrgDetailActivity";

    /**
     * 打开组织详情，例如扫码进入
     * @param activity      来源页面
     * @param orgId         组织ID
     */
    public static void startFromScan(Activity activity, String orgId) {
        // The scanned organization is passed as both myOrgId and optOrgId, so the equal-id checks
        // in refuseView and onClick treat it as the viewer's own organization context.
        Intent intent = new Intent(activity, OrgDetailActivity.class);
        intent.putExtra(myOrgIdExtra, orgId);
        intent.putExtra(optOrgIdExtra, orgId);
        // initData reads this flag into fromScanQr; refuseView combines it with a membership check
        // to hide the relation and setting rows and show the apply-to-join entry for non-members.
        intent.putExtra("gbdjek.intent.action.SCAN_QR_CODE", true);
        activity.startActivity(intent);
    }

    /**
     * Keys recorded in dismissedDialogs by showNextDialog; once a key is recorded, its
     * missing-info prompt is not offered again for the life of this instance.
     */
    private static final String DLG_KEY_FULLNAME = "dlg_fullname";
    private static final String DLG_KEY_ADDRESS = "dlg_address";

    private HeadZoomScrollView scrollView;
    private ImageView fullNameIcon;
    private View fullNameView;
    private View fullNameLayout;
    private View posView;
    private View posEnterIcon;
    private View disbandView;
    /**
     * Filled once in initData from getMyUid and used for the relation and remark lookups in
     * refuseView, onClick, loadFunctionButtons and the setting calls.
     */
    private String myUid;

    private TextView fullNameText;
    private String myOrgId = "";
    /**
     * Shared by startCountdown and cancelCountdown. Both are reset to null on cancel, because a
     * cancelled java.util.Timer cannot schedule again and a TimerTask can be scheduled only once.
     */
    Timer timer = null;
    TimerTask timerTask = null;

    private LinearLayout deleteMsgAllLayout;
    private View userSettingLayout;
    private WBSwitchButton userVisibleSwitch;
    private LinearLayout userVisibleRow;
    private PrintView userVisibleIcon;
    private WBSwitchButton shieldSwitch;
    private LinearLayout blackMsgRow;
    private PrintView blackMsgIcon;
    private WBSwitchButton noDisturbSwitch;
    private LinearLayout noDisturbRow;
    private PrintView noDisturbIcon;
    private WBSwitchButton ringSwitch;
    private View ringRow;
    private WBSwitchButton shakeSwitch;
    private View shakeRow;
    private View shareWalletLayout;
    private WBSwitchButton shareWalletSwitch;

    /**
     * Id of the organization whose details are shown; most API calls and database lookups on this
     * screen are keyed by it.
     */
    private String optOrgId = "";
    private String activityName = "";
    /**
     * Taken in initData from the viewer's hidden-online-status setting and passed as the third
     * argument of getOrgUserContacts when exporting contacts.
     */
    private boolean hasPrivilege = false;
    /**
     * True when the screen was opened through startFromScan; together with a non-member check in
     * refuseView it switches the page to the join-only layout.
     */
    private boolean fromScanQr = false;

    private RelativeLayout orgNameLayout;

    /**
     * Breadcrumb of organization names. It may arrive from the caller through the mOrgNamelist
     * extra, updateOrgNameGrid appends the current name, and it is forwarded to the
     * member-management and org-list screens so they can extend it.
     */
    private ArrayList<String> orgNames = new ArrayList<>();
    private HorizontalListView orgNameList;//通用横向列表

    //组织的关系
    private int orgRelationType;

    private View applyJoinView;

    private LinearLayout detailLayout;

    /**
     * Reloaded from the local database by refuseView and loadFunctionButtons; refuseView
     * substitutes an empty OrgListDef when no row exists, so later getters run on an object rather
     * than null.
     */
    private OrgListDef orgInfo = null;
    private TextView tagsText;
    private PersionViewContainer tagsContainer;

    private boolean hasPendingRequest = false;

    /**
     * Decremented on the Timer thread and read on the main thread by CountdownHandler;
     * startCountdown resets it to the requested number of seconds.
     */
    private int countdown = 60;//验证码倒计时初始时间
    private CircleImageView avatarView;
    private SimpleDraweeView headBgView;
    private TextView orgNameText;
    private TextView industryText;
    private TextView introText;
    private TextView memberCountText;
    private TextView administrativeNameText;
    private TextView posNameText;
    private TextView higherOrgCountText;
    private TextView lowerOrgCountText;

    private LinearLayout memberQuantityLayout;
    private LinearLayout lowerOrgsLayout;
    private LinearLayout higherOrgsLayout;
    private LinearLayout relationLayout;
    private LinearLayout higherQueryLayout;
    private View settingLayout;

    private Button directUnderButton;
    private Button removeRelationButton;

    private Button acquireButton;
    private Button resendButton;

    /**
     * Created while the activity is constructed on the main thread, so it delivers the timer's
     * tick messages on the main looper where the buttons may be touched.
     */
    private CountdownHandler countdownHandler = new CountdownHandler();

    /**
     * The SMS verification dialog built by showSmsVerifyDialog; the SMS, disband, relation-removal
     * and clear-messages event handlers dismiss it when the server replies.
     */
    private CustomDialog dialog;

    /**
     * Members loaded by loadMemberAvatars for the four header avatars.
     */
    private List<OrgUserListDefRelational> orgUsers;

    private WBSwitchButton phoneVisibleSwitch;
    private LinearLayout phoneVisibleRow;

    private View recallLayout;
    private WBSwitchButton recallSwitch;

    private View recallOutLayout;
    private WBSwitchButton recallOutSwitch;

    private LinearLayout modifyRemarkLayout;
    private TextView remarkText;

    private LinearLayout customInfoLayout;
    private TextView addExtendText;
    private PrintView addExtendIcon;
    /**
     * Pending callbacks armed just before AddExtendActivity is started; for request 47,
     * onActivityResult routes a returned type 0 to addExtendCallback and any other type to
     * extendEditCallback.
     */
    private ExtendEditListener extendEditCallback = null;
    private AddExtendActivity.OnInfoSelectedListener addExtendCallback = null;

    private LinearLayout clearMsgLayout;
    private PrintButton clearMsgButton;

    private WBSwitchButton meetingStyleSwitch;
    private LinearLayout meetingStyleRow;
    private PrintView meetingIcon;

    private View exportPhoneNumsView;   // 导出组织联系人电话到手机通讯录

    /**
     * updateOrgNameGrid returns early while this is false; the org-name input callback in initView
     * sets it false after emptying orgNames.
     */
    private boolean orgNamesDirty = true;

    /**
     * Copied from showSmsVerifyDialog's argument so the resend button can send to the same number.
     */
    private String phoneNumber;//发送验证码的手机号
    /**
     * Last tag list parsed from the locally cached OrgTagsDef JSON; if a later parse returns null,
     * the previous list stays in place and is shown again.
     */
    private List<Tag> tags;
    private View memberSortLayout;

    private View bannedView;
    private TextView bannedNameText;

    private View funcLayout;
    private RecyclerView funRecyclerView;
    private OrgFuncAdapter funAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * The adapter is constructed with this field, but its items are supplied later through
     * funAdapter.setFuncs in loadFunctionButtons.
     */
    private List<OrgFuncDef> funcDefs;

    private MarqueeView marqueeView;

    private View administrativeLevelView;

    private View topView;

    /**
     * Pending handler for the text-input result (request 258). It is set by the org-name editor in
     * initView and by editFullName, and each handler clears it after running, so an input result
     * with no armed handler is ignored.
     */
    private InputActivity.ValuesCallback inputCallback = null;

    /**
     * Dialog keys already offered by showNextDialog; created lazily on the first call.
     */
    protected List<String> dismissedDialogs = null;


    /*获取标签数据*/
    private void refreshTags(Boolean isEdit) {
        // The container is emptied first because every refresh rebuilds all labels from scratch.
        tagsContainer.removeAllViews();
        // Tags come from the JSON cached locally for optOrgId, not directly from the getOrgTags
        // request that onResume sends.
        ResDataGetOrgTags resTags = ShareMediaParser.parseResDataGetOrgTags(OrgTagsDef.getJsonString(optOrgId));
        // A null parse leaves the previous tags list untouched, so the labels from the last
        // successful parse are rebuilt.
        if(resTags != null) {
            tags = resTags.getTags();
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tagsContainer.getLayoutParams();
        // The container wraps its content, so it shrinks to fit the rows built below.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tagsContainer.setLayoutParams(params);
        // With tags, one label is built per tag plus a trailing more-label; with none,
        // updateTagsVisibility decides between the plain text with a pen icon and showing nothing.
        if (tags != null && tags.size() > 0) {
            // Reorders the list in place so tags the viewer added come before tags with origin
            // info from others.
            tags = sortTagsByOrigin(tags);
            View[] labels = new View[tags.size()];
            TagLabelView label = null;
            for (int i = 0; i < tags.size(); i++) {
                final Tag tag = tags.get(i);
                // Each label shows the tag name and its praise count; the tag is captured in a
                // final local so the click handler opens the detail screen for that exact tag.
                label = TagLabelView.createBigLabelWithCount(this, null,
                        tag.getTagName(), tag.getPraiseCount().intValue(), getAppTheme());

                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TagDetailActivity.startActivityWithIds(
                                OrgDetailActivity.this, tag, 21, myOrgId, optOrgId);
                    }
                });
                // Colors and backgrounds are passed as resource ids; the same white scheme is
                // applied to the more-label below.
                label.setTextColor(R.color.white);
                label.setGoodTextColor(R.color.white);
                label.setBackCricleColor(R.drawable.tag_white_shpae);
                labels[i] = label;
            }
            // The more-label is not placed here; layoutTagViews inserts it only when the labels
            // overflow into a second row.
            label = TagLabelView.createBigLabel(this, null, "· · ·", getAppTheme());
            label.setTextColor(R.color.white);
            label.setBackCricleColor(R.drawable.tag_white_shpae);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TagAllListActivity.startForOrg(OrgDetailActivity.this,
                            myOrgId, optOrgId, 21);
                }
            });
            // isEdit decides whether layoutTagViews also appends the pen that opens tag
            // management.
            layoutTagViews(tagsContainer, labels, this, label, isEdit);
            tagsContainer.setVisibility(View.VISIBLE);
            tagsText.setVisibility(View.GONE);
        } else {
            // No tags to show: editors see the tags text with a pen icon, everyone else sees
            // neither view.
            updateTagsVisibility(isEdit);
        }
    }

    private void updateTagsVisibility(Boolean isEdit) {
        // Editors get the tags text as a tap target (onClick opens tag management from
        // org_info_tags_tv); others lose both views.
        if (isEdit) {
            tagsText.setVisibility(View.VISIBLE);
            tagsContainer.setVisibility(View.GONE);
            // A trailing space is appended and then covered by an ImageSpan holding the pen glyph,
            // so the icon sits right after the current text.
            SpannableStringBuilder builder = new SpannableStringBuilder(tagsText.getText().toString() + " ");
            builder.setSpan(new ImageSpan(createIconDrawable(R.string.wb_pen, R.color.white, 0), 0),
                    tagsText.getText().toString().length(), tagsText.getText().toString().length() + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tagsText.setText(builder);
        } else {
            tagsText.setVisibility(View.GONE);
            tagsContainer.setVisibility(View.GONE);
        }
    }

    //自己添加的标签排在前面，别人添加的排在后面
    private List<Tag> sortTagsByOrigin(final List<Tag> tags) {
        // A null list yields a new empty list rather than null.
        if(tags == null) return new ArrayList<>();

        List<Tag> myTags = new ArrayList<>();
        List<Tag> otherTags = new ArrayList<>();
        for(int i=0; i<tags.size(); i++) {
            Tag tag = tags.get(i);
            // A tag with one or more beFromInfos entries counts as added by others; the order
            // inside each group is kept, e.g. [own A, other B, own C] becomes [A, C, B].
            if(!isTagFromOthers(tag)) {
                myTags.add(tag);
            } else {
                otherTags.add(tag);
            }
        }
        // The caller's list is cleared and refilled, so the returned list is the same object that
        // was passed in.
        tags.clear();
        tags.addAll(myTags);
        tags.addAll(otherTags);
        return tags;
    }

    private boolean isTagFromOthers(final Tag tag) {
        // A null tag is treated as the viewer's own.
        if(tag == null) return false;
        // Origin is judged only by whether beFromInfos is present and non-empty.
        return tag.getBeFromInfos() != null && tag.getBeFromInfos().size() > 0;
    }

    /**
     * 更新组织名称横向列表
     */
    private void updateOrgNameGrid() {
        // No rebuild happens while orgNamesDirty is false.
        if(!orgNamesDirty) return;
        orgNamesDirty = true;
        //防止第一次添加多余的组织名字
        if (orgNames != null && orgNames.size()>0){
            // removeAll with a singleton drops every empty-string entry, not only the first one.
            orgNames.removeAll(Collections.singleton(""));
        }
        // The current name is appended only when it is not already the last crumb, so repeated
        // refreshes of one org add it once; e.g. [A, B] with current B stays [A, B], while current
        // C gives [A, B, C].
        if(orgNames.size() == 0 || !orgNames.get(orgNames.size() - 1).equals(orgInfo.getOrgName())) {
            orgNames.add(orgInfo.getOrgName());

            OneRowGridAdapter gridAdapter = new OneRowGridAdapter(this, orgNames,1);
            orgNameList.setAdapter(gridAdapter);
            int allWidth = 0;
            // HorizontalListView needs the total content width, so each item view is created by
            // the adapter, measured unconstrained and the widths summed.
            for (int i=0;i<gridAdapter.getCount();i++){
                View listItem = gridAdapter.getView(i,null,orgNameList);
                listItem.measure(0,0);
                allWidth = allWidth + listItem.getMeasuredWidth();
            }
            // The summed width, e.g. three items of 120, 90 and 150 px give 360, is handed to the
            // list for its scroll range.
            orgNameList.setContentWidth(allWidth);
        }
        Timber.i("判断是否显示mArrayListOrgName.size() x ---->>>>= %s",orgNames.size());
        // A single crumb means there is no chain to show, so the breadcrumb row is hidden; two or
        // more names show it.
        if (orgNames.size() > 1){
            orgNameLayout.setVisibility(View.VISIBLE);
        }else{
            orgNameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据滚动偏移量计算标题栏的渐变
     */
    private void setupHeaderFade() {
        //背景透明度 0 - 255
        if (scrollView.getScrollY() < 256) {
            // Below 256 the scroll offset is used directly as the alpha, e.g. scrollY 128 gives
            // alpha 128 of 255; at 256 and beyond both backgrounds are opaque.
            findViewById(R.id.header_relativelayout).getBackground().setAlpha(scrollView.getScrollY());
            topView.getBackground().setAlpha(scrollView.getScrollY());
        } else {
            topView.getBackground().setAlpha(255);
            findViewById(R.id.header_relativelayout).getBackground().setAlpha(255);
        }

        //标题在偏移量 106 到 256 之间渐显
        if ((scrollView.getScrollY() < 256) && (scrollView.getScrollY() > 106)) {
            // The title fades in linearly over the 150 px between 106 and 256: scrollY 181 gives 1
            // - 75/150 = 0.5, scrollY 107 gives about 0.007.
            float x = 1.0f - ((256 - scrollView.getScrollY()) / 150f);
            findViewById(R.id.header_title).setAlpha(x);
        } else if (scrollView.getScrollY() < 256) {
            // At or below 106 the title is fully transparent; from 256 onward it is fully opaque.
            findViewById(R.id.header_title).setAlpha(0);
        } else {
            findViewById(R.id.header_title).setAlpha(1);
        }

        // The block above only sets the starting state from the current offset; this listener
        // applies the same mapping to every later scroll position.
        scrollView.setOnScrollListener(new HeadZoomScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollX, int scrollY, int oldX, int oldY) {
                if (scrollY < 256) {
                    findViewById(R.id.header_relativelayout).getBackground().setAlpha(scrollY);
                    topView.getBackground().setAlpha(scrollY);
                } else {
                    topView.getBackground().setAlpha(255);
                    findViewById(R.id.header_relativelayout).getBackground().setAlpha(255);
                }

                if ((scrollY < 256) && (scrollY > 106)) {
                    float x = 1.0f - ((256 - scrollY) / 150f);
                    Timber.i("folat x ---->>>>", x + "");
                    findViewById(R.id.header_title).setAlpha(x);
                } else if (scrollY < 256) {
                    findViewById(R.id.header_title).setAlpha(0);
                } else {
                    findViewById(R.id.header_title).setAlpha(1);
                }
            }
        });
    }

    /**
     * Tints the five indicator backgrounds with the current theme color; each background is cast
     * to GradientDrawable so its fill color can be replaced.
     */
    private void applyThemeColors() {
        ((GradientDrawable) findViewById(R.id.org_detail_left__first_v).getBackground())
                .setColor(getResources().getColor(SkinResources.getThemeColorRes(getAppTheme())));
        ((GradientDrawable) findViewById(R.id.org_detail_left__two_v).getBackground())
                .setColor(getResources().getColor(SkinResources.getThemeColorRes(getAppTheme())));
        ((GradientDrawable) findViewById(R.id.org_detail_left_three_v).getBackground())
                .setColor(getResources().getColor(SkinResources.getThemeColorRes(getAppTheme())));
        ((GradientDrawable) findViewById(R.id.org_detail_left_four_v).getBackground())
                .setColor(getResources().getColor(SkinResources.getThemeColorRes(getAppTheme())));
        ((GradientDrawable) findViewById(R.id.org_detail_left_five_v).getBackground())
                .setColor(getResources().getColor(SkinResources.getThemeColorRes(getAppTheme())));
    }

    private IconDrawable createIconDrawable(int textRes, int colorRes, int top) {
        // The glyph comes from the bundled icon font at the 17 sp text size, colored by a resource
        // id.
        IconDrawable drawable = new IconDrawable.Builder(this)
                .iconColor(colorRes)
                .iconSize(R.dimen.text_size_17)
                .iconFont("fonts/wb_icons_font.ttf")
                .iconText(textRes)
                .build();
        // Bounds run from (0, top) to a 17 dp corner, which is the size an ImageSpan uses when
        // placing the icon in a line of text.
        int size = DensityUtils.dp2px(17.0F, this);
        drawable.setBounds(0, top, size, size);
        return drawable;
    }

    //有编辑权限时在名称和简介后面加上编辑图标
    private void setEditIcon(OrgRelationDef relationDef) {
        // Without a relation no edit icons are added.
        if (relationDef == null) {
            return;
        }
        Timber.i("setEditIcon >>> before set orgName = %s", orgNameText.getText().toString());
        // The name gets a 24 dp pen, larger than the 17 dp pen used after the introduction; it
        // must run after refuseView has written the plain name, because it appends to the current
        // text.
        if (relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MODIFY_ORG_NAME)) {
            String name = orgNameText.getText().toString();
            // The extra space is the character that the ImageSpan replaces with the pen.
            SpannableStringBuilder builder = new SpannableStringBuilder(name + " ");
            Drawable drawable = createIconDrawable(R.string.wb_pen, R.color.white, 0);
            int size = DensityUtils.dp2px(24.0F, this);
            drawable.setBounds(0, 0, size, size);
            builder.setSpan(new ImageSpan(drawable), name.length(), name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            orgNameText.setText(builder);
        }
        Timber.i("setEditIcon >>> after set orgName = %s", orgNameText.getText().toString());
        // Introduction editors get the same pen appended to the text already placed by
        // updateIntroText.
        if (relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_EDIT_ORG_INTRODUCTION)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(introText.getText().toString() + " ");
            builder.setSpan(new ImageSpan(createIconDrawable(R.string.wb_pen, R.color.white, 0), 0),
                    introText.getText().toString().length(), introText.getText().toString().length() + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            introText.setText(builder);
        }
    }

    private void updateIntroText(OrgRelationDef relationDef) {
        // Without a relation the introduction view is left as it was.
        if (relationDef == null) {
            return;
        }
        // Layout params are reset to wrap-content on every refresh before the text changes.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        introText.setLayoutParams(params);
        // An empty introduction is hidden from non-editors, while editors get a placeholder line
        // so they still have something to tap to open the editor.
        if (TextUtils.isEmpty(orgInfo.getOrgIntroduction())) {
            if (!relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_EDIT_ORG_INTRODUCTION)) {
                introText.setVisibility(View.GONE);
            } else {
                introText.setText("组织简介：无");
                introText.setVisibility(View.VISIBLE);
            }
        } else {
            introText.setText("组织简介：" + orgInfo.getOrgIntroduction());
            introText.setVisibility(View.VISIBLE);
        }
        Timber.i("getOrgIntroduction = %s", orgInfo.getOrgIntroduction());
    }

    /**
     * 按宽度把标签分行排列，超出时加上更多按钮
     */
    private void layoutTagViews(final PersionViewContainer tagsContainer,
                                View[] childs,
                                Context context, View upMoreBt, Boolean isEdit) {
        // The more-label is measured first because its width is subtracted from the row budget
        // whenever a row overflows.
        upMoreBt.measure(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        int fill = 0;
        int availableWidth = 0;
        Display display = this.getWindowManager().getDefaultDisplay();

        // Any rows from a previous layout pass are discarded.
        tagsContainer.removeAllViews();

        // Row budget is the display width minus 20 dp; at 1080 px and density 3 that is 1020 px.
        availableWidth = display.getWidth() - DensityUtils.dp2px(20, this);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setGravity(Gravity.LEFT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < childs.length; i++) {
            // Each label is wrapped in its own horizontal LinearLayout so a whole wrapper can be
            // moved into the next row on overflow.
            LinearLayout tl = new LinearLayout(context);
            tl.setOrientation(LinearLayout.HORIZONTAL);
            tl.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            tl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Measured with unspecified specs so getMeasuredWidth gives the label's natural width,
            // which the fixed-width params below then use.
            childs[i].measure(0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(childs[i].getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            tl.addView(childs[i], params);
            tl.measure(0, 0);

            // Running width of the current row: each label adds its width plus 8 dp, e.g. 300 px
            // labels at density 3 add 324 px, so three fill 972 px and the fourth reaches 1296 px.
            fill += childs[i].getMeasuredWidth() + DensityUtils.dp2px(8, this);

            // Labels that keep the running width under the budget join the current row; otherwise
            // the row is closed.
            if (fill < availableWidth) {
                linearLayout.addView(tl);
            } else {
                // Each overflow reduces the budget by the more-label's width, e.g. 1020 becomes
                // 920 at the first overflow and 820 at the second if that label is 100 px.
                availableWidth = availableWidth - upMoreBt.getMeasuredWidth();
                // The container holds exactly one finished row when the second row overflows, so
                // the more-label lands at the end of row two. In edit mode the last label of that
                // row is removed to make room for the more-label and the pen, and layout stops
                // there.
                if (tagsContainer.getChildCount() == 1) {
                    if(isEdit) {
                        linearLayout.removeViewAt(linearLayout.getChildCount()-1);

                        linearLayout.addView(upMoreBt);
                        linearLayout.addView(createEditTagView());

                        isEdit = false;
                        break;
                    } else {
                        linearLayout.addView(upMoreBt);
                    }
                }

                // The finished row goes into the container and a new row starts with the label
                // that did not fit.
                tagsContainer.addView(linearLayout);

                linearLayout = new LinearLayout(context);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.LEFT);
                // The overflowing wrapper is added with its own measured size so it keeps its
                // width in the new row.
                linearLayout.addView(tl, new LinearLayout.LayoutParams(tl.getMeasuredWidth(), tl.getMeasuredHeight()));

                // The new row's running width starts at that wrapper's width, without the 8 dp
                // spacing the loop adds.
                fill = tl.getMeasuredWidth();
            }
        }
        // In edit mode, if layout never broke out at the second overflow, the pen goes at the end
        // of the last row.
        if(isEdit) {
            linearLayout.addView(createEditTagView());
        }
        // The row still in progress, or the one left behind by the break, is added after the loop.
        tagsContainer.addView(linearLayout);
    }

    private void loadExtendInfos(Boolean isEdit) {
        // Editors get editable rows with delete and tap-to-edit plus the add entry; others get
        // read-only rows filtered by the showForAll flag.
        if(isEdit) {
            // Entries are parsed from the organization's extend-attribute JSON; a null result
            // becomes an empty list so a first entry can be added to an org that has none.
            List<OrgExtendInfoDef> orgExtendInfoDefs = OrgExtendInfoDef.getOrgExtendInfoDefOfJson(orgInfo.getExtendAttributeJson());
            if (orgExtendInfoDefs == null) {
                orgExtendInfoDefs = new ArrayList<>();
            }
            // This one list is shared by the delete, edit and add callbacks: each change mutates
            // it and then uploads the whole list, and the screen refreshes when
            // SWG_SET_ORG_EXTEND_ATTRIBUTE succeeds.
            final List<OrgExtendInfoDef> extendInfos = orgExtendInfoDefs;

            // Rows are cleared before rebuilding so repeated refreshes don't duplicate them.
            customInfoLayout.removeAllViews();
            for (OrgExtendInfoDef def : extendInfos) {
                customInfoLayout.addView(new CustomInfoItem.Builder(this, false)
                        .setNameText(def.getTitle())
                        .setShowForAllValue(def.getShowForAll())
                        .setValueText(def.getContent())
                        .setCallback(new CustomInfoItem.Callback() {
                            @Override
                            public void onDeleteClick(CustomInfoItem item) {
                                confirmDeleteExtend(extendInfos, item);
                            }

                            @Override
                            public void onItemClick(CustomInfoItem item) {
                                // The edit callback is armed before the editor starts;
                                // onActivityResult calls it when the returned type is not 0.
                                extendEditCallback = new ExtendEditListener() {
                                    @Override
                                    public void onExtendUpdated(String name, String value, String extendId, int showForAll) {
                                        // Entries are matched by extend id, and every entry
                                        // carrying that id receives the new title, content and
                                        // visibility.
                                        for (int i = 0; i < extendInfos.size(); i++) {
                                            if (extendInfos.get(i).getExtendId().equals(extendId)) {
                                                extendInfos.get(i).setContent(value);
                                                extendInfos.get(i).setTitle(name);
                                                extendInfos.get(i).setShowForAll(showForAll);
                                            }
                                        }

                                        // The full list, not only the changed entry, is serialized
                                        // and sent.
                                        SwaggerApiCalls.setOrgExtendAttribute(
                                                "", getMyUid(), optOrgId, OrgExtendInfoDef.ListDeftoString(extendInfos));
                                    }
                                };
                                // Opened with type 1 and the row's extend id, so the result comes
                                // back through extendEditCallback rather than the add path.
                                AddExtendActivity.startWithId(OrgDetailActivity.this, item.getName(), item.getValue(),
                                        1, item.getUid(), item.getShowForAll());
                            }
                        })
                        .createWithUid(def.getExtendId()));
            }

            addExtendText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The limit of 30 is checked against the number of rendered rows.
                    if (customInfoLayout != null && customInfoLayout.getChildCount() >= 30) {
                        ToastUtils.showToastText(OrgDetailActivity.this, "最多只能添加30个自定义信息");
                        return;
                    }
                    // The add callback is armed before the editor starts; onActivityResult calls
                    // it when the returned type is 0.
                    addExtendCallback = new AddExtendActivity.OnInfoSelectedListener() {
                        @Override
                        public void onSelected(String name, String value, String extendId, int showForAll) {
                            OrgExtendInfoDef orgExtendInfoDef = new OrgExtendInfoDef();
                            orgExtendInfoDef.setTitle(name);
                            orgExtendInfoDef.setContent(value);
                            orgExtendInfoDef.setExtendId(extendId);
                            orgExtendInfoDef.setShowForAll(showForAll);
                            // The new entry is appended to the shared list and the whole list is
                            // uploaded.
                            extendInfos.add(orgExtendInfoDef);

                            SwaggerApiCalls.setOrgExtendAttribute(
                                    "", getMyUid(), optOrgId, OrgExtendInfoDef.ListDeftoString(extendInfos));
                        }
                    };

                    // A fresh random UUID becomes the new entry's extend id; type 0 marks it as
                    // new, and 1 is passed as the initial showForAll value.
                    AddExtendActivity.startWithId(OrgDetailActivity.this, "", "",
                            0, UUID.randomUUID().toString(), 1);
                }
            });
        } else {
            // Viewers without edit rights lose the add entry and its icon.
            addExtendText.setVisibility(View.GONE);
            addExtendIcon.setVisibility(View.GONE);

            // The read-only path parses the JSON again independently of the edit path.
            final List<OrgExtendInfoDef> orgExtendInfoDefs = OrgExtendInfoDef.getOrgExtendInfoDefOfJson(orgInfo.getExtendAttributeJson());

            // The layout is cleared and rebuilt only when the parsed list has entries.
            if (orgExtendInfoDefs != null && orgExtendInfoDefs.size() > 0) {
                customInfoLayout.removeAllViews();
                // Membership is looked up once for the whole list rather than per entry.
                Boolean isInOrg = OrgUserListDefRelational.isExistInOrg(getMyUid(), optOrgId);
                for (OrgExtendInfoDef def : orgExtendInfoDefs) {
                    // An entry with showForAll 0 is visible only to members; any other value shows
                    // it to everyone.
                    Boolean canShow = true;
                    //仅组织成员可见
                    if (def.getShowForAll() == 0 && !isInOrg) {
                        canShow = false;
                    }
                    if (canShow) {
                        customInfoLayout.addView(new CustomInfoItem.Builder(this, false)
                                .setNameText(def.getTitle())
                                .setEllipsisExpand(false)
                                .setValueText(def.getContent())
                                .createWithUid(def.getExtendId()));
                    }
                }
            }
        }
    }

    private PrintView createEditTagView(){
        // Pen glyph placed at the end of the tag rows; it is built in code because layoutTagViews
        // creates it on demand.
        PrintView print = new PrintView(this);
        print.setIconFont("fonts/wb_icons_font.ttf");
        print.setIconText(R.string.wb_pen);
        print.setIconColor(R.color.white);
        print.setIconSize(R.dimen.text_size_17);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Vertically centered so the pen lines up with the labels in the same row.
        params2.gravity = Gravity.CENTER_VERTICAL;
        print.setLayoutParams(params2);
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens tag management for myOrgId; 21 is passed through unchanged, as in the
                // other tag screen calls.
                TagManageMactivity.start(OrgDetailActivity.this, myOrgId, 21);
            }
        });
        return print;
    }

    private void confirmDeleteExtend(final List<OrgExtendInfoDef> orgExtendInfoDefs, final CustomInfoItem item) {
        // Nothing is removed until the user confirms the dialog.
        DialogUtil.showNormalTextDialog(this,
                "温馨提示",
                "确定删除该信息",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The entry whose extend id matches the row's uid is taken out of the
                        // shared list.
                        for (int i = 0; i < orgExtendInfoDefs.size(); i++) {
                            if (orgExtendInfoDefs.get(i).getExtendId().equals(item.getUid())) {
                                orgExtendInfoDefs.remove(i);
                            }
                        }

                        // The remaining list is uploaded; the rows refresh when the
                        // extend-attribute event succeeds.
                        SwaggerApiCalls.setOrgExtendAttribute(
                                "", getMyUid(), optOrgId, OrgExtendInfoDef.ListDeftoString(orgExtendInfoDefs));
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate >>> ");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_org_detail);

        // Registered before initData fires its requests, so their replies find the subscriber in
        // place.
        EventBus.getDefault().register(this);

        // initData must run first: initView reads myOrgId, optOrgId and orgRelationType and ends
        // with a refuseView pass over the local data.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Balances the registration in onCreate so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Timber.i("onNewIntent >>> ");

        super.onNewIntent(intent);
        // Only the stored intent is replaced; the ids that initData read are not re-read here.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Org info is refetched on every resume; the reply arrives as WB_GET_ORG2_INFO and
        // triggers refuseView and the missing-info prompts.
        refreshRelation();
        // Tags are requested for optOrgId; refreshTags reads them from the OrgTagsDef cache rather
        // than from this call directly.
        SwaggerApiCalls.getOrgTags("", getMyUid(), optOrgId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    public void onEventMainThread(WbEvent event) {
        // Events are delivered app-wide, so the handler ignores them unless
        // AppContext.currentActivity is this instance.
        if (AppContext.currentActivity != this) {
            return;
        }

        // These six actions all change data that refuseView displays, so on success the whole
        // screen is rebuilt from the database.
        if(WbEvent.ActionType.WB_GET_ORG2_INFO == event.getAction()
                || WbEvent.ActionType.WB_ADD_ORG_USERS == event.getAction()
                || WbEvent.ActionType.WB_SET_PHONE_VISIBLE == event.getAction()
                || WbEvent.ActionType.WB_SET_ORG_RECALL_PHONE == event.getAction()
                || WbEvent.ActionType.WB_SET_ORG_RECALL_PHONE_OUT == event.getAction()
                || WbEvent.ActionType.WB_SET_SHARE_WALLET_TO_ALL_LOWER_ORG == event.getAction()
                ) {
            // Failures of these actions are dropped without a message.
            if (event.getCode() != 200) {
                return;
            }
            refuseView(event.getAction() + "");
            // The missing-info prompts are offered only after a successful org-info load, when
            // orgInfo holds fresh data.
            if(WbEvent.ActionType.WB_GET_ORG2_INFO == event.getAction()) {
                showNextDialog();
            }
            return;
        }


        if (WbEvent.ActionType.WB_SEND_SMS == event.getAction()) {
            if (AppContext.currentActivity != this) {
                return;
            }
            String errMsg = "";
            // The payload, when present, is the server's error text shown below.
            if (event.getPayload() != null) {
                errMsg = (String)event.getPayload();
            }
            // 200 keeps the verification dialog open for code entry; 802 and any other code close
            // it with a message.
            switch (event.getCode()) {
                case 200:
                    break;
                case 802:
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    ToastUtils.showToastText(this, "用户不存在");
                    break;
                default:
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    if(!TextUtils.isEmpty(errMsg)) {
                        ToastUtils.showToastText(this, errMsg);
                    } else {
                        ToastUtils.showToastText(this, "获取验证码失败");
                    }
                    break;
            }
        } else if(WbEvent.ActionType.WB_EDIT_ORG2_INTRODUCTION == event.getAction()) {
            // A successful introduction edit refreshes the screen so the new text and its pen icon
            // show.
            if (event.getCode() == 200) {
                refuseView("WB_EDIT_ORG2_INTRODUCTION");
            }
        } else if (WbEvent.ActionType.WB_REMOVE_ORG_RELATIONSHIP_SMS_VALIDATEAPI == event.getAction()) {
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "解除组织关系失败");
            } else {
                ToastUtils.showToastText(this, "解除组织关系成功");
                // On success the remove button hides at once rather than waiting for a refresh.
                removeRelationButton.setVisibility(View.GONE);
            }
            // The verification dialog is closed for both outcomes.
            dialog.dismiss();
        } else if (WbEvent.ActionType.WB_UPLOAD_ORG2_AVATAR == event.getAction()) {
            if (event.getCode() == 200) {
                // The avatar is reloaded from the stored URL after a successful upload.
                loadOrgAvatar();
            } else {
                ToastUtils.showToastText(this, "上传组织头像失败");
            }
        } else if (WbEvent.ActionType.WB_DELETE_NORMAL_MSG_ALL == event.getAction()) {
            if (AppContext.currentActivity == this) {
                switch (event.getCode()) {
                    case 200:
                        ToastUtils.showToastText(this, "已删除该组织聊天记录");
                        break;
                    case 1:
                        ToastUtils.showToastText(this, "删除失败");
                        break;
                    default:
                        break;
                }
            }
        } else if (WbEvent.ActionType.WB_SET_ADMINISTRATIVE_LEVEL == event.getAction()) {
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "修改行政区域失败");
            }
        } else if (WbEvent.ActionType.WB_DISBAND_ORG_SMS_VALIDATE_API == event.getAction()) {
            // Success finishes the screen; 6877 gets its own balance message, and any other code
            // shows the server text or a fallback; the failure branches also close the
            // verification dialog.
            switch (event.getCode()) {
                case 200:
                    ToastUtils.showToastText(this, "组织解散成功");
                    finish();
                    break;
                case 6877:
                    ToastUtils.showToastText(this, "组织钱包中还有余额，解散失败");
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    break;
                default:
                    ToastUtils.showToastObjectWithFallback(this, event.getKey(), "组织解散失败");
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    break;
            }
        } else if(WbEvent.ActionType.WB_GET_ORG_QR_CODE_API == event.getAction()) {
            if (event.getCode() == 200) {
                if (AppContext.currentActivity != this) {
                    return;
                }

                if (event.getPayload() == null) {
                    return;
                }

                QRCodeDef def = (QRCodeDef) event.getPayload();

                // An empty or expired code sends the user to the code setup screen; a valid one is
                // shown directly.
                if (TextUtils.isEmpty(def.getQrCode()) || def.isExpired()) {
                    AppNavigator.openOrgDetailCode(this, myOrgId, optOrgId);
                } else {
                    OrgQRCodeActivity.start(this, optOrgId, def, true, true, 0);
                }
            }
        } else if(WbEvent.ActionType.WB_GET_ORG_QRCODE_OPEN == event.getAction()) {
            if(event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
            }
        } else if (WbEvent.ActionType.WB_GET_SCAN_ORG_QRCODE_JOIN == event.getAction()) {
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
            }
        } else if (WbEvent.ActionType.WB_APPLY_JOIN_ORG_API == event.getAction()) {
            if (event.getCode() == 200) {
                // Only a JSONObject payload can drive the result screen; a success without one
                // just shows the toast.
                if (event.getPayload() != null && event.getPayload() instanceof JSONObject) {
                    onApplyResult((JSONObject) event.getPayload());
                }
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "发送申请成功");
            } else {
                // A failure opens the result screen in its failure state.
                onApplyResult(null);
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "发送申请失败");
            }
        } else if (WbEvent.ActionType.WB_RENAME_ORG_API == event.getAction()) {
            if (event.getCode() == 200) {
                ToastUtils.showToastText(this, "组织名称修改成功");

                // The new name goes into both the label and orgInfo, so later dialogs and intents
                // use it.
                if (event.getPayload() != null) {
                    String name = (String) event.getPayload();
                    orgNameText.setText(name);
                    orgInfo.setOrgName(name);
                }
                Timber.i("修改名字接口mArrayListOrgName.size() x ---->>>>= %s", orgNames.size());
                if (orgNames != null || orgNames.size() > 0){
                    orgNames.clear();
                }
                // Org info is refetched so refuseView rebuilds the page around the new name.
                refreshRelation();
            } else {
                if (event.getPayload() != null) {
                    String text = (String) event.getPayload();
                    if (!TextUtils.isEmpty(text)) {
                        ToastUtils.showToastText(this, text);
                    }
                }
            }
        } else if (WbEvent.ActionType.WB_EDIT_FULLNAME == event.getAction()) {
            if (event.getCode() == 200) {
                if (event.getPayload() != null && event.getPayload() instanceof String) {
                    // Only a String payload is applied; on failure the payload itself is shown as
                    // the message.
                    updateFullNameFromInput((String) event.getPayload());
                }
            } else {
                ToastUtils.showToastObject(this, event.getPayload());
            }
        } else if (WbEvent.ActionType.WB_SET_ORG_USER_STATUS == event.getAction()) {
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "设置失败");
            }
        } else if (WbEvent.ActionType.WB_SET_ORG_POS_ATTR_API == event.getAction()) {
            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "设置失败");
            }
        } else if (WbEvent.ActionType.SWG_SET_ORG_EXTEND_ATTRIBUTE == event.getAction()) {
            // Extend-attribute results are consumed only while this screen's key is the current
            // one.
            if(!TextUtils.equals(AppContext.currentActivityKey, tag)) return;
            if(event.getCode() == 200) {
                refreshRelation();
            } else {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "修改失败");
            }
        } else if (WbEvent.ActionType.WB_CLEAR_ORG_ALL_MSG_API == event.getAction()) {
            if (event.getCode() == 200) {
                dialog.dismiss();
                // Success also deletes this org's local chat history and asks message views to
                // refresh.
                OrgChatHistoryListDef.deleteByOrgId(optOrgId);
                WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_MSG_VIEW, 200);
            } else {
                dialog.dismiss();
            }
        } else if (WbEvent.ActionType.WB_UPLOAD_RES_API == event.getAction()) {
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    JSONObject rltObject = (JSONObject) event.getPayload();
                    // Only the reply to this screen's own avatar upload is applied.
                    if (!TextUtils.equals(avatarUploadToken, JsonUtil.getString(rltObject, "tag"))) return;
                    // The b_url is kept in avatarUrl because the next success event writes it into
                    // the database as the middle image URL.
                    avatarUrl = JsonUtil.getString(rltObject, "b_url");
                    String m_url = JsonUtil.getString(rltObject, "m_url");
                    String o_url = JsonUtil.getString(rltObject, "o_url");
                    // The three sizes returned by the upload are registered as the org avatar;
                    // completion arrives as WB_UPLOAD_DEDAULT_ORG_AVATAR_API.
                    OrgApi.uploadDefaultOrgAvatarUrl(getMyUid(), optOrgId,
                            avatarUrl, m_url, o_url);
                }
            } else {
                ToastUtils.showToastText(this, "上传组织头像失败");
            }
        } else if (WbEvent.ActionType.WB_UPLOAD_DEDAULT_ORG_AVATAR_API == event.getAction()) {
            if (event.getCode() == 200) {
                // Writes whatever avatarUrl holds at this moment, normally the b_url from an
                // upload or the preset URL from request 4104, then reloads the avatar.
                OrgListDef.updateOrgAvatarMiddleImgUrl(optOrgId, avatarUrl);
                loadOrgAvatar();
            } else {
                ToastUtils.showToastText(this, "上传组织头像失败");
            }
        } else if (WbEvent.ActionType.WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_ORG == event.getAction()) {
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    try {
                        // The payload is the administrative region tree; parsing it opens the
                        // region picker.
                        handleAdministrativeResult((JSONObject) event.getPayload());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    private void setOrgUserStatus(String status, boolean value) {
        Timber.i("setOrgUserStatus >>> status = %s, value = %s", status, value);

        // The server call takes a list of org ids; only myOrgId is sent, even when another
        // organization is on screen.
        List<String> orgIds = new ArrayList<>();
        orgIds.add(myOrgId);
        ContentValues contentValues = new ContentValues();
        // status is the column name used as the key, e.g. whether_the_bell; the boolean is stored
        // as 1 or 0.
        contentValues.put(status, value?1:0);
        // No local state changes here; a failure produces a toast through WB_SET_ORG_USER_STATUS.
        OrgApi.setOrgUserStatus(getMyUid(), orgIds, contentValues);
    }

    private void refreshRelation(){
        // Request only; the screen updates when WB_GET_ORG2_INFO arrives.
        ApiManager.getOrgInfo(getMyUid(), myOrgId, optOrgId);
    }

    //根据头像、名称、标签和简介计算头部高度
    private void adjustHeadHeight(String from) {
        // Posted to the avatar view so the measurement runs after layout, when measured heights
        // are valid.
        avatarView.post(new Runnable() {
            @Override
            public void run() {
                // Base height is the avatar plus the full-name row plus 110 dp, e.g. 240 + 60 +
                // 330 px = 630 at density 3.
                int height = avatarView.getMeasuredHeight() + fullNameView.getMeasuredHeight()
                        + DimenUtils.dp2px(OrgDetailActivity.this, 110.0F);
                int extra;
                if (tagsContainer != null && tagsContainer.getChildCount() > 0) {
                    // At most two tag rows are counted, each taken as the first row's height, plus
                    // 10 dp: two 90 px rows give 630 + 180 + 30 = 840.
                    height += (tagsContainer.getChildCount() < 2 ? tagsContainer.getChildCount() : 2)
                            * tagsContainer.getChildAt(0).getMeasuredHeight();
                    extra = DimenUtils.dp2px(OrgDetailActivity.this, 10.0F);
                } else {
                    // With no tag rows the tags text height is added instead.
                    extra = tagsText.getMeasuredHeight();
                }
                int defaultHeight = height + extra;
                if (!TextUtils.isEmpty(introText.getText().toString())) {
                    // A non-empty introduction adds its line count times line height, e.g. 3 × 45
                    // px lifts 840 to 975.
                    defaultHeight += introText.getLineCount() * introText.getLineHeight();
                }
                Timber.i("setHeadTvParms >>> defaultheight = %s", defaultHeight);
                ViewGroup.LayoutParams lp = scrollView.getZoomView().getLayoutParams();
                lp.height = defaultHeight;
                scrollView.getZoomView().setLayoutParams(lp);
                // The zoom view's height and the scroll view's zoom baseline are set to the same
                // value, so zooming starts from the laid-out header.
                scrollView.setZoomViewHeight(defaultHeight);
                final int zoomHeight = defaultHeight;
                scrollView.setOnZoomListener(new HeadZoomScrollView.OnZoomListener() {
                    @Override
                    public void onZoom(int scrollY, int zoomY) {
                        // While zooming, the header info block is offset by zoomY minus the base
                        // height, e.g. zoomY 1075 with a base of 975 places it at y 100.
                        findViewById(R.id.org_info_headinfo_layout).setY(zoomY - zoomHeight);
                    }
                });
            }
        });
    }


    /**
     * Rebuilds the whole screen from local data: relation permission flags decide visibility and
     * editability, orgInfo supplies texts and switch states, and the closing steps size the header
     * and rebuild tags, extend info and function buttons. `from` only feeds logging.
     */
    private void refuseView(String from) {
        Timber.i("refuseView >>> from = %s", from);

        // relationDef is null when no relation row is found; then the permission block is skipped
        // and those rows keep their current visibility.
        OrgRelationDef relationDef = ApiManager.findOrgRelation(myUid, myOrgId, optOrgId);
        // orgInfo is reloaded on every call so texts reflect the latest synced row.
        orgInfo = OrgListDef.getDbOrgListDef(optOrgId);

        if (relationDef != null) {

            // Each permission shows or hides one row; the org-list permissions also hide several
            // separator lines when they are missing.
            if(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SEE_ORG_USER_LIST)) {
                memberQuantityLayout.setVisibility(View.VISIBLE);
            } else {
                memberQuantityLayout.setVisibility(View.GONE);
            }

            if(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SEE_HIGHER_ORG_LIST)) {
                higherOrgsLayout.setVisibility(View.VISIBLE);
            } else {
                higherOrgsLayout.setVisibility(View.GONE);
                // Separators around the list rows are hidden together with the higher-org row.
                findViewById(R.id.org_info_setting_administrative_line).setVisibility(View.GONE);
                findViewById(R.id.org_info_setting_pos_line).setVisibility(View.GONE);
                findViewById(R.id.org_info_lowerlevel_line).setVisibility(View.GONE);
                findViewById(R.id.org_info_higherlevel_line).setVisibility(View.GONE);
                findViewById(R.id.org_info_org_sort_line).setVisibility(View.GONE);
                findViewById(R.id.org_info_setting_remark_line).setVisibility(View.GONE);
            }

            if(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SEE_LOWER_ORG_LIST)) {
                lowerOrgsLayout.setVisibility(View.VISIBLE);
            } else {
                lowerOrgsLayout.setVisibility(View.GONE);
                findViewById(R.id.org_info_setting_administrative_line).setVisibility(View.GONE);
                findViewById(R.id.org_info_setting_pos_line).setVisibility(View.GONE);
                findViewById(R.id.org_info_higherlevel_line).setVisibility(View.GONE);
                findViewById(R.id.org_info_org_sort_line).setVisibility(View.GONE);
                findViewById(R.id.org_info_setting_remark_line).setVisibility(View.GONE);
            }

            if(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_ORG_USER_VISIBLE)) {
                userVisibleRow.setVisibility(View.VISIBLE);
            } else {
                userVisibleRow.setVisibility(View.GONE);
            }

            if(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_ORG_BLACK_MSG)) {
                blackMsgRow.setVisibility(View.VISIBLE);
            } else {
                blackMsgRow.setVisibility(View.GONE);
            }

            if(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_ORG_NO_DISTURB)) {
                noDisturbRow.setVisibility(View.VISIBLE);
            } else {
                noDisturbRow.setVisibility(View.GONE);
            }

            //设置组织的坐标信息
            if(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS)) {
                // The location row is clickable only for viewers who may set the position;
                // updateAdministrativeVisibility revisits it at the end.
                posView.setClickable(true);
                posView.setVisibility(View.VISIBLE);
            } else {
                posView.setClickable(false);
                posView.setVisibility(View.GONE);
            }

            if(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_DISBAND_ORG)) {
                // The disband permission also controls the clear-messages entry.
                disbandView.setVisibility(View.VISIBLE);
                findViewById(R.id.org_info_setting_disband_layout).setVisibility(View.VISIBLE);
                clearMsgLayout.setVisibility(View.VISIBLE);
            } else {
                disbandView.setVisibility(View.GONE);
                findViewById(R.id.org_info_setting_disband_layout).setVisibility(View.GONE);
                clearMsgLayout.setVisibility(View.GONE);
            }

            if(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MODIFY_ORG_NAME)) {
                // The full-name row and its icon become interactive only with the rename
                // permission.
                fullNameView.setClickable(true);
                fullNameView.setEnabled(true);
                fullNameLayout.setEnabled(true);
                fullNameLayout.setClickable(true);
                fullNameIcon.setVisibility(View.VISIBLE);
            } else {
                fullNameView.setClickable(false);
                fullNameView.setEnabled(false);
                fullNameLayout.setEnabled(false);
                fullNameLayout.setClickable(false);
                fullNameIcon.setVisibility(View.GONE);
            }

            if (relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_EXPORT_PHONE_NUMS)) {
                exportPhoneNumsView.setVisibility(View.VISIBLE);
            } else {
                exportPhoneNumsView.setVisibility(View.GONE);
            }

            if (relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_MY_ORG_REMARK)) {
                modifyRemarkLayout.setVisibility(View.VISIBLE);
            } else {
                modifyRemarkLayout.setVisibility(View.GONE);
            }

            if(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_CHAT_MODE)) {
                meetingStyleRow.setVisibility(View.VISIBLE);
            } else {
                meetingStyleRow.setVisibility(View.GONE);
            }

            if(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_SHARE_WALLET_TO_LOWER_ORG_ALL)) {
                shareWalletLayout.setVisibility(View.VISIBLE);
            } else {
                shareWalletLayout.setVisibility(View.GONE);
            }

            //设置组织内是否可以展示电话
            if(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_PHONE_VISIBLE)) {
                // With permission the switch slides and the row itself takes no clicks; without it
                // the switch is locked and a tap on the row shows the admin-only message.
                phoneVisibleRow.setVisibility(View.VISIBLE);
                phoneVisibleRow.setClickable(false);
                phoneVisibleSwitch.setSlideable(true);
            } else {
                // Without permission the row stays visible only on the viewer's own organization,
                // where it shows the state read-only.
                phoneVisibleRow.setClickable(true);
                phoneVisibleSwitch.setSlideable(false);
                if (!TextUtils.equals(myOrgId, optOrgId)) {
                    phoneVisibleRow.setVisibility(View.GONE);
                }
            }

            if(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_USE_RECALLPHONE)) {
                // Same pattern as phone visibility: sliding with permission, read-only row on the
                // viewer's own org without it, hidden elsewhere.
                recallLayout.setVisibility(View.VISIBLE);
                recallLayout.setClickable(false);
                recallSwitch.setSlideable(true);
            } else {
                recallSwitch.setSlideable(false);
                recallLayout.setClickable(true);
                if (!TextUtils.equals(myOrgId, optOrgId)) {
                    recallLayout.setVisibility(View.GONE);
                }
            }

            if(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_USE_RECALLPHONE_OUT)) {
                // Same pattern for recall-out; refuseView later locks it again when recall itself
                // is off.
                recallOutLayout.setVisibility(View.VISIBLE);
                recallOutLayout.setClickable(false);
                recallOutSwitch.setSlideable(true);
            } else {
                recallOutSwitch.setSlideable(false);
                recallOutLayout.setClickable(true);
                if (!TextUtils.equals(myOrgId, optOrgId)) {
                    recallOutLayout.setVisibility(View.GONE);
                }
            }

            //是否显示查询上级组织
            if(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SEARCH_ORG_LIST_RELATION)) {
                higherQueryLayout.setVisibility(View.VISIBLE);
            } else {
                higherQueryLayout.setVisibility(View.GONE);
            }

            //申请成为下级组织
            if(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_APPLY_TO_BE_LOWER_ORG)) {
                // The own-organization block below hides this button again when viewing the
                // viewer's own org as a member.
                directUnderButton.setVisibility(View.VISIBLE);
            } else {
                directUnderButton.setVisibility(View.GONE);
            }

            //解除组织关系
            if(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_REMOVE_ORG_RELATION)) {
                removeRelationButton.setVisibility(View.VISIBLE);
            } else {
                removeRelationButton.setVisibility(View.GONE);
            }

            if(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.BANNED_TO_POST_BY_NOTICE_COMMENT)) {
                bannedView.setVisibility(View.VISIBLE);
            } else {
                bannedView.setVisibility(View.GONE);
            }

            if(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_TOP_OF_ORG_USER_LIST)) {
                memberSortLayout.setVisibility(View.VISIBLE);
            } else {
                memberSortLayout.setVisibility(View.GONE);
            }

            if (!relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_ADMINISTRATIVE_LEVEL)) {
                // Without permission only the enter arrow is hidden; the row stays, and a tap
                // shows the admin-only message.
                findViewById(R.id.org_info_setting_adminisatrative_enter_icon).setVisibility(View.GONE);
            }
        }

        // An empty OrgListDef keeps the rest of the method working when the org is not in the
        // database yet.
        if (orgInfo == null) {
            orgInfo = new OrgListDef();
        }

        String location = orgInfo.getAddress();
        // A non-empty address title is bracketed in front of the address, e.g. title X and address
        // Y give 【X】Y.
        if (!TextUtils.isEmpty(orgInfo.getAddressTitle())) {
            location = "【" + orgInfo.getAddressTitle() + "】" + orgInfo.getAddress();
        }
        posNameText.setText(location);

        // Default industry label, replaced when the industry id resolves to a known entry.
        industryText.setText("公共组织");
        Timber.i("refuseView mOrgInfoDef.getIndustryId() = %s", orgInfo.getIndustryId());
        // The industry id is looked up in the locally cached label data.
        IndustryDef industryDef = LabelApi.findIndustryById(orgInfo.getIndustryId());
        if (industryDef != null) {
            Timber.i("refuseView industryDef.getIndustryName() = %s", industryDef.getIndustryName());
            industryText.setText(industryDef.getIndustryName());
        } else {
            Timber.i("refuseView industryDef = null");
        }

        //更新组织的简介信息
        updateIntroText(relationDef);

        //更新组织名称
        orgNameText.setText(orgInfo.getOrgName());
        fullNameText.setText(orgInfo.getFullName());
        Timber.i("getOrgName = %s", orgInfo.getOrgName());

        //更新是否为会议模式
        meetingStyleSwitch.setState(orgInfo.getChatMode() == OrgListDef.OrgChatMode.CONFERENCE_MODE.ordinal());

        // The share-wallet switch mirrors the stored flag; it is toggled from the row tap in
        // onClick because initView makes it non-slideable.
        shareWalletSwitch.setState(orgInfo.isShareWalletToAllLowerOrg());

        // Meeting mode is compared by ordinal, and the icon color follows the same test as the
        // switch state.
        int color1 = orgInfo.getChatMode() ==
                OrgListDef.OrgChatMode.CONFERENCE_MODE.ordinal() ?
                getActiveIconColor() : getInactiveIconColor();
        meetingIcon.setIconColor(color1);

        //是否设置显示电话
        phoneVisibleSwitch.setState(orgInfo.isPhoneVisible());

        //是否允许召回电话
        recallSwitch.setState(orgInfo.isRecallPhone());

        //是否允许召回电话外呼
        recallOutSwitch.setState(orgInfo.isRecallPhoneOut());

        //更新组织的上下级信息
        higherOrgCountText.setText(orgInfo.getDirectlyHighOrgCount() + "个");
        lowerOrgCountText.setText(orgInfo.getDirectlyLowerOrgCount() + "个");
        //更新人数
        memberCountText.setText(orgInfo.getTotalCount() + "人");

        //更新头像
        loadOrgAvatar();

        //更新行政等级
        Timber.i("getOrgAdministrationName11111 = %s", orgInfo.getOrgAdministrationName());
        // A placeholder is shown when the organization has no administrative name.
        administrativeNameText.setText(!TextUtils.isEmpty(orgInfo.getOrgAdministrationName()) ? orgInfo.getOrgAdministrationName() : "无");

        //更新组织创建日期
        TextView mCreatetime = (TextView) findViewById(R.id.org_info_manager_create_time_tv);
        // The creation time is written only when present; otherwise the view keeps its previous
        // text.
        if(orgInfo.getCreateTime() != null) {
            mCreatetime.setText(TimeUtils.formatDateTimeWithPattern(orgInfo.getCreateTime().longValue(), "yyyy-MM-dd HH:mm"));
        }

        //根据关系更新设置
        OrgUserListDefRelational orgUserListDefRelational = getOrgRelation();
        // A missing membership row is replaced by a default object, so the switches below show its
        // default states.
        if(orgUserListDefRelational == null) {
            orgUserListDefRelational = new OrgUserListDefRelational();
        }

        // Each personal switch and its icon color are set from the membership row, using the
        // active color when on.
        userVisibleSwitch.setState(orgUserListDefRelational.isOrgUserVisible());

        int color = orgUserListDefRelational.isOrgUserVisible() ?
                getActiveIconColor() : getInactiveIconColor();
        userVisibleIcon.setIconColor(color);

        shieldSwitch.setState(orgUserListDefRelational.isOrgBlackMsg());

        color = orgUserListDefRelational.isOrgBlackMsg() ?
                getActiveIconColor() : getInactiveIconColor();
        blackMsgIcon.setIconColor(color);

        noDisturbSwitch.setState(orgUserListDefRelational.isOrgNoDisturb());

        color = orgUserListDefRelational.isOrgNoDisturb() ?
                getActiveIconColor() : getInactiveIconColor();
        noDisturbIcon.setIconColor(color);

        // An ordinary member (OTHER_MEMBER level) also sees the export entry when phone visibility
        // is on, even without the export permission; the not-own-org branch below hides it again.
        if (phoneVisibleSwitch.isOpen() &&
                orgUserListDefRelational.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()) {
            exportPhoneNumsView.setVisibility(View.VISIBLE);
        }

        ringSwitch.setState(orgUserListDefRelational.isBell());
        shakeSwitch.setState(orgUserListDefRelational.isVibration());
        // With recall off, recall-out is locked and its row shows the explanatory message on tap.
        if(!recallSwitch.isOpen()){
            recallOutSwitch.setSlideable(false);
            recallOutLayout.setClickable(true);
        }

        // A device preference hides recall, recall-out and wallet sharing whatever the permissions
        // say.
        if (SecurityPreferences.isDisableRecallPhone(getApplicationContext())) {
            recallLayout.setVisibility(View.GONE);
            recallOutLayout.setVisibility(View.GONE);
            shareWalletLayout.setVisibility(View.GONE);
        }

        // An empty remark leaves the remark text unchanged.
        String remark = ApiManager.getUserRemarkInOrg(myUid, orgInfo.getOrgId());
        if (!TextUtils.isEmpty(remark)) {
            remarkText.setText(remark);
        }

        // Membership is checked against the locally synced member list.
        boolean existInOrg = OrgUserListDefRelational.isExistInOrg(getMyUid(), optOrgId);
        // Own-org view means equal ids and the viewer is a member: message, ring, shake and
        // function rows appear and the relation buttons are hidden.
        if (TextUtils.equals(myOrgId, optOrgId) && existInOrg) {
            deleteMsgAllLayout.setVisibility(View.VISIBLE);
            ringRow.setVisibility(View.VISIBLE);
            shakeRow.setVisibility(View.VISIBLE);

            posEnterIcon.setVisibility(View.VISIBLE);
            directUnderButton.setVisibility(View.GONE);
            removeRelationButton.setVisibility(View.GONE);

            funcLayout.setVisibility(View.VISIBLE);
        } else {
            // Any other view hides the personal and function rows, including export and
            // banned-users.
            deleteMsgAllLayout.setVisibility(View.GONE);
            ringRow.setVisibility(View.GONE);
            shakeRow.setVisibility(View.GONE);
            exportPhoneNumsView.setVisibility(View.GONE);
            posEnterIcon.setVisibility(View.INVISIBLE);

            bannedView.setVisibility(View.GONE);
            funcLayout.setVisibility(View.GONE);
        }

        //扫码进入且不在组织内时，只显示加入组织
        if (fromScanQr && !existInOrg) {
            // The join-only layout hides every row that needs membership and shows the
            // apply-to-join entry.
            recallLayout.setVisibility(View.GONE);
            recallOutLayout.setVisibility(View.GONE);
            phoneVisibleRow.setVisibility(View.GONE);
            memberQuantityLayout.setVisibility(View.GONE);
            higherOrgsLayout.setVisibility(View.GONE);
            lowerOrgsLayout.setVisibility(View.GONE);
            applyJoinView.setVisibility(View.VISIBLE);
        } else {
            applyJoinView.setVisibility(View.GONE);
        }

        // The creator block is shown in every case.
        showCreator();

        // Group containers collapse when all their rows are hidden, so these checks must run after
        // every row visibility above has been settled.
        if (memberQuantityLayout.getVisibility() == View.GONE
                && higherOrgsLayout.getVisibility() == View.GONE
                && lowerOrgsLayout.getVisibility() == View.GONE) {
            relationLayout.setVisibility(View.GONE);
        } else {
            relationLayout.setVisibility(View.VISIBLE);
        }

        // The org settings group shows if at least one of its five rows is visible.
        if (meetingStyleRow.getVisibility() != View.VISIBLE
                && phoneVisibleRow.getVisibility() != View.VISIBLE
                && recallLayout.getVisibility() != View.VISIBLE
                && recallOutLayout.getVisibility() != View.VISIBLE
                && shareWalletLayout.getVisibility() != View.VISIBLE) {
            settingLayout.setVisibility(View.GONE);
        } else {
            settingLayout.setVisibility(View.VISIBLE);
        }

        // The personal settings group shows if at least one of its eight rows is visible.
        if (modifyRemarkLayout.getVisibility() != View.VISIBLE
                && deleteMsgAllLayout.getVisibility() != View.VISIBLE
                && userVisibleRow.getVisibility() != View.VISIBLE
                && blackMsgRow.getVisibility() != View.VISIBLE
                && noDisturbRow.getVisibility() != View.VISIBLE
                && ringRow.getVisibility() != View.VISIBLE
                && shakeRow.getVisibility() != View.VISIBLE
                && exportPhoneNumsView.getVisibility() != View.VISIBLE) {
            userSettingLayout.setVisibility(View.GONE);
        } else {
            userSettingLayout.setVisibility(View.VISIBLE);
        }

        // Avatars and theme colors are refreshed whether or not a relation exists.
        loadMemberAvatars();
        applyThemeColors();

        // The remaining steps need a relation; setEditIcon must follow the text updates above, and
        // refreshTags must precede adjustHeadHeight, whose posted measurement counts the tag rows.
        if(relationDef != null) {
            setEditIcon(relationDef);
            // Tag editing depends on SET_ORG_TAGS, while extend-info editing below depends on the
            // introduction edit permission.
            refreshTags(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_TAGS));
            loadExtendInfos(relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_EDIT_ORG_INTRODUCTION));
            // Runs after the tags and introduction are filled so the header height covers them.
            adjustHeadHeight(from);
            updateOrgNameGrid();

            loadFunctionButtons();

            // hasAddress is based on the composed location text, so an address title alone does
            // not count.
            updateAdministrativeVisibility(relationDef, !TextUtils.isEmpty(location));
        }
    }

    private void loadFunctionButtons() {
        // Reloads the relation and org row itself; refuseView calls it only after finding a
        // non-null relation.
        OrgRelationDef relationDef = ApiManager.findOrgRelation(myUid, myOrgId, optOrgId);
        orgInfo = OrgListDef.getDbOrgListDef(optOrgId);
        final List<OrgFuncDef> defs = new ArrayList<>();
        // Announcement and the theme entry are always added; the rest depend on permissions, so
        // the grid order is fixed: announcement, map, wallet, activities, SMS join, add member, QR
        // code, theme.
        defs.add(OrgFuncDef.newDef("", "公告", R.string.wb_announcement, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAnnouncement();
            }
        }));
        // Map service also appears for viewers without management rights when the org has at least
        // one service.
        if (relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE)
                || relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_ORG_SERVICE_POINT)
                || orgInfo.getServiceCount() > 0) {
            defs.add(OrgFuncDef.newDef("", "地图服务", R.string.wb_list_map_service, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.openMapServiceList(OrgDetailActivity.this, optOrgId, "");
                }
            }));
        }
        // The wallet opens in organization mode, with optOrgId as the account owner.
        if (relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SEE_ORG_WALLET)) {
            defs.add(OrgFuncDef.newDef("", "钱包", R.string.wb_more_qianbao, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(OrgDetailActivity.this, WalletActivity.class);
                    // The account type is passed as the ordinal of the ORG account type.
                    intent1.putExtra("account_type", AccountInfoDef.AccountType.ORG.ordinal());
                    intent1.putExtra("opt_id", optOrgId);
                    startActivity(intent1);
                }
            }));
        }
        if (relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_CREATE_ACTION)) {
            defs.add(OrgFuncDef.newDef("", "会议活动", R.string.wb_meeting_activities, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivities();
                }
            }));
        }
        if (relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_SMS_JOIN)) {
            defs.add(OrgFuncDef.newDef("", "短信加入", R.string.wb_message_join, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppNavigator.openOrgSmsJoin(OrgDetailActivity.this, optOrgId, "", 1);
                }
            }));
        }
        if (relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_ADD_USER)) {
            defs.add(OrgFuncDef.newDef("", "添加成员", R.string.wb_add_member, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddMember();
                }
            }));
        }
        if (relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_QR_CODE)) {
            defs.add(OrgFuncDef.newDef("", "二维码", R.string.wb_qr_code, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showQrCode();
                }
            }));
        }
        // The theme entry is added even when the org has no topic action; openThemeActions then
        // only logs.
        defs.add(OrgFuncDef.newDef("", "党建云", R.string.wb_theme, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openThemeActions();
            }
        }));
        // Replaces the adapter's items; the grid has four columns, set in initView.
        funAdapter.setFuncs(defs);
    }

    private void updateAdministrativeVisibility(OrgRelationDef d, Boolean hasAddress) {
        // Without a relation the location row is left untouched.
        if (d == null) {
            return;
        }

        // The location row shows when an address exists or the viewer may set one; otherwise it
        // hides and the administrative separator line is shown.
        if (optOrgId == optOrgId
                && (hasAddress || d.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS))) {
            posView.setVisibility(View.VISIBLE);
            posView.setClickable(true);
        } else {
            // A hidden row is also made non-clickable.
            posView.setVisibility(View.GONE);
            posView.setClickable(false);
            findViewById(R.id.org_info_setting_administrative_line).setVisibility(View.VISIBLE);
        }
    }

    //显示前四个成员的头像
    private void loadMemberAvatars() {
        Timber.i("loadDataSync begin");

        // The four fixed avatar slots in the member row, in display order.
        List<SimpleDraweeView> simpleDraweeViews = new ArrayList<>();
        simpleDraweeViews.add((SimpleDraweeView) findViewById(R.id.org_info_sort_iv_first));
        simpleDraweeViews.add((SimpleDraweeView) findViewById(R.id.org_info_sort_iv_two));
        simpleDraweeViews.add((SimpleDraweeView) findViewById(R.id.org_info_sort_iv_three));
        simpleDraweeViews.add((SimpleDraweeView) findViewById(R.id.org_info_sort_iv_four));

        if(orgUsers == null)
            orgUsers = new ArrayList<>();
        // The viewer's own hidden-online-status setting changes how member avatars are rendered.
        boolean isHidden = MsgApiHelper.isOnlineStatusHidden(getApplicationContext());

        // Members are read from the local contacts of orgInfo's organization.
        orgUsers = OrgApi.getOrgUserContacts(orgInfo.getOrgId(), 0, isHidden);
        // At most four avatars are filled; slots beyond the member count keep whatever they showed
        // before.
        int count = orgUsers.size() > 4 ? 4 : orgUsers.size();
        for (int i = 0; i < count;i++){
            boolean hasAvatar = true;
            if(!isHidden) {
                // When the viewer's status is not hidden, hasAvatar is true only for members with
                // status 1 and orgUserVisible 0; when it is hidden, hasAvatar stays true for all.
                hasAvatar = 1 == orgUsers.get(i).getStatus() && orgUsers.get(i).getOrgUserVisible() == 0;
            }
            // The thumbnail URL and the hasAvatar flag are passed to the loader together.
            FrescoImageLoader.loadUserAvatar(getApplicationContext(), simpleDraweeViews.get(i),orgUsers.get(i).getAvatarThumbnailUrl(), hasAvatar);
        }
    }

    private void showCreator() {
        // The creator name and its container are made visible on every refresh.
        findViewById(R.id.org_info_manager_orginfo_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.org_info_manager_name_layout).setVisibility(View.VISIBLE);

        TextView creatName = (TextView) findViewById(R.id.org_info_manager_name_tv);
        creatName.setText(orgInfo.getCreateUserName());
    }

    @Override
    public void onClick(View v) {

        Intent intent;

        // Permissions are read fresh on every click; a missing relation becomes an empty
        // OrgRelationDef, so the checks below run against its default flags.
        OrgRelationDef orgRelationDef = ApiManager.findOrgRelation(myUid, myOrgId, optOrgId);
        if(orgRelationDef == null) {
            orgRelationDef = new OrgRelationDef();
        }

        switch (v.getId()) {
            case R.id.org_info_detailtext:
                // The introduction editor opens only for viewers with the edit permission; others'
                // taps do nothing.
                if(orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_EDIT_ORG_INTRODUCTION)) { //允许编辑组织简介
                    if(orgInfo != null) {
                        intent = new Intent(this, OrgSummaryModify.class);
                        intent.putExtra(OrgSummaryModify.EXTRA_ORG_SUMMARY, orgInfo.getOrgIntroduction());
                        intent.putExtra(OrgSummaryModify.EXTRA_ORG_ID, orgInfo.getOrgId());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.org_info_avatar_iv:
                //修改组织头像
                if(orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_EDIT_ORG_AVATAR)) {
                    // Avatar changes require a network connection, checked inside
                    // showAvatarPicker.
                    showAvatarPicker();
                } else {
                    ToastUtils.showToastText(this, "您不能修改组织头像");
                }
                break;
            case R.id.org_info_memmber_quantity_layout:
                // The viewer's own org opens the contacts screen; another org opens member
                // management with the breadcrumb.
                if(TextUtils.equals(myOrgId, optOrgId)) {
                    OrgContactsActivity1.launch(this, myOrgId);
                } else {
                    //查看下级组织成员
                    OrgMemmberManageActivity.start(this, myOrgId, optOrgId, orgNames);
                }
                break;
            case R.id.org_info_memmber_sort_layout:
                OrgUserSortActivity.start(this, optOrgId);
                break;
            case R.id.org_info_query_higherorg:
                intent = new Intent(this, OrgSearchActivity.class);
                intent.putExtra(myOrgIdExtra,myOrgId);
                startActivity(intent);
                break;
            case R.id.org_info_higher_orgs:
                // The list opens only when at least one direct higher organization exists.
                if(orgInfo != null && orgInfo.getDirectlyHighOrgCount() > 0) {
                    openOrgList(OrgListDef.OrgRelationType.DIRECT_HIGHER_ORG_TYPE.ordinal());
                } else {
                    ToastUtils.showToastText(getApplicationContext(), "暂无上级组织");
                }
                break;
            case R.id.org_info_lower_orgs:
                // Lower orgs open through openOrgListOnTop, which registers this screen on
                // ActivityStack2.
                if(orgInfo != null && orgInfo.getDirectlyLowerOrgCount() > 0) {
                    openOrgListOnTop(OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal());
                } else {
                    ToastUtils.showToastText(getApplicationContext(), "暂无下级组织");
                }
                break;
            case R.id.org_info_remove_subordinate_relationship:
                showRemoveRelationDialog();
                break;
            case R.id.org_info_direct_under_org:
                if(orgInfo != null) {
                    // Registered on ActivityStack2 so a later finishAll can close it.
                    ActivityStack2.getInstance().addActivity(this);
                    intent = new Intent(this, ApplyDirectUnderActivity.class);
                    intent.putExtra(ApplyDirectUnderActivity.myOrgIdKey, myOrgId);
                    intent.putExtra(ApplyDirectUnderActivity.optOrgIdKey, optOrgId);
                    intent.putExtra(ApplyDirectUnderActivity.orgNameKey, orgInfo.getOrgName());
                    startActivity(intent);
                }
                break;
            case R.id.org_info_apply_join_org:
                // The reason text from this dialog becomes the join request.
                showApplyReasonDialog();
                break;
            case R.id.org_info_clear_msg:
                showClearMsgConfirm();
                break;
            case R.id.org_info_manager_fullname_layout:
                editFullName();
                break;
            case R.id.org_info_setting_shield_cb:
                // The switch's current isOpen value is sent as the new setting.
                if(shieldSwitch != null) {
                    setBlackMsg(shieldSwitch.isOpen());
                }
                break;
            case R.id.org_info_setting_hide_cb:
                setUserVisible(userVisibleSwitch.isOpen());
                break;
            case R.id.org_info_setting_nodisturb_cb:
                if(noDisturbSwitch != null) {
                    setNoDisturb(noDisturbSwitch.isOpen());
                }
                break;

            case R.id.org_info_setting_ringcb:
                if(ringSwitch != null) {
                    // Bell and vibration go through setOrgUserStatus with their column names.
                    setOrgUserStatus("whether_the_bell", ringSwitch.isOpen());
                }
                break;

            case R.id.org_info_setting_shake_cb:
                if(shakeSwitch != null) {
                    setOrgUserStatus("whether_vibration", shakeSwitch.isOpen());
                }
                break;

            case R.id.org_info_setting_delete_msg_all:
                // Message management opens for optOrgId; 1 is passed through unchanged.
                MessageManageActivity.start(this, optOrgId, 1);
                break;
            case R.id.org_info_setting_modify_remark:
                openModifyName();
                break;
            case R.id.org_info_setting_meetingstyle_cb:
                // The switch state picks conference or normal mode.
                setChatMode(meetingStyleSwitch.isOpen() ? OrgListDef.OrgChatMode.CONFERENCE_MODE : OrgListDef.OrgChatMode.NORMAL_MODE);
                break;
            case R.id.org_info_setting_disband:
                onDisbandClick();
                break;
            case R.id.org_info_setting_export_phonenums:
                // Confirm first, then request WRITE_CONTACTS, then export on a worker thread.
                DialogUtil.showNormalTextDialog(this,
                        "温馨提示",
                        "确定导出组织成员电话号码到手机通讯录",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The export runs only after the permission callback fires.
                                PermissionHelper.requestSinglePermission("android.permission.WRITE_CONTACTS",
                                        new PermissionHelper.PermissionCallback() {
                                            @Override
                                            public void onPermission() {
                                                exportToContacts(orgInfo.getOrgId());
                                            }
                                        });
                            }
                        });
                break;
            case R.id.org_info_setting_share_wallet_layout:
                // Only viewers with the share-wallet permission can change it; others get the
                // admin-only message.
                if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_SHARE_WALLET_TO_LOWER_ORG_ALL)) {
                    if (shareWalletSwitch != null) {
                        // The switch is non-slideable, so the row tap flips it here and the new
                        // state is sent.
                        shareWalletSwitch.setState(!shareWalletSwitch.isOpen());
                        setShareWallet(shareWalletSwitch.isOpen());
                    }
                } else {
                    ToastUtils.showToastText(this, "此功能只有管理员能够设置，如有需要请与他们联系");
                }
                break;
            case R.id.org_info_setting_phone_visible_cb:
                // A permitted tap sends the switch state; otherwise the admin-only message shows.
                if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_PHONE_VISIBLE)) {
                    if (phoneVisibleSwitch != null ) {
                        setPhoneVisible(phoneVisibleSwitch.isOpen());
                    }
                } else {
                    ToastUtils.showToastText(this, "此功能只有管理员能够设置，如有需要请与他们联系");
                }
                break;
            case R.id.org_info_setting_phone_visible_tablerow:
                // The row itself only explains a missing permission; the switch does the toggling.
                if (!orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_PHONE_VISIBLE)) {
                    ToastUtils.showToastText(this, "此功能只有管理员能够设置，如有需要请与他们联系");
                }
                break;
            case R.id.org_info_setting_recall_cb:
                // A permitted tap on the recall switch sends its state; turning it off also turns
                // recall-out off.
                if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_USE_RECALLPHONE)) {
                    if(recallSwitch != null) {
                        setRecallPhone(recallSwitch.isOpen());
                    }
                } else {
                    ToastUtils.showToastText(this, "此功能只有管理员能够设置，如有需要请与他们联系");
                }
                break;
            case R.id.org_info_setting_recall_layout:
                if (!orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_USE_RECALLPHONE)) {
                    ToastUtils.showToastText(this, "此功能只有管理员能够设置，如有需要请与他们联系");
                }
                break;
            case R.id.org_info_setting_recall_out_cb:
                Timber.i("org_info_setting_recall_out_cb click");
                if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_USE_RECALLPHONE_OUT)) {
                    // Recall-out can change only while recall is on; otherwise the user is told to
                    // enable recall first.
                    if(recallSwitch != null && recallSwitch.isOpen()) {
                        Timber.i("setRecallPhoneOutEnable done");
                        setRecallPhoneOut(recallOutSwitch.isOpen());
                    } else {
                        ToastUtils.showToastText(this, "开启此功能需开启会议电话功能");
                    }
                } else {
                    ToastUtils.showToastText(this, "此功能只有管理员能够设置，如有需要请与他们联系");
                }
                break;
            case R.id.org_info_setting_recall_out_layout:
                // A permitted tap with recall on does nothing; the other cases explain why the
                // switch is locked.
                if(orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_USE_RECALLPHONE_OUT)) {
                    if(recallSwitch != null && !recallSwitch.isOpen()) {
                        ToastUtils.showToastText(this, "开启此功能需开启会议电话功能");
                        return;
                    }
                } else {
                    ToastUtils.showToastText(this, "此功能只有管理员能够设置，如有需要请与他们联系");
                    return;
                }
                Timber.i("org_info_setting_recall_out_layout none");
                break;
            case R.id.org_info_setting_administrative_level:
                // Permitted viewers request the region data; handleAdministrativeResult opens the
                // picker when WB_GET_SYS_ADMINISTRATION_COLLECTION_BY_ORG succeeds.
                if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SET_ADMINISTRATIVE_LEVEL)) {
                    OrgApi.getSysAdministrationCollectionByPerson(getMyUid());
                } else {
                    ToastUtils.showToastText(this, "此功能只有管理员能够设置，如有需要请与他们联系");
                }
                break;
            case R.id.org_info_setting_pos_view:
                if(orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS)) {
                    // Viewers who may set the position get the location-sharing picker with the
                    // org's current map icon.
                    ResDataICONIOSGetMapIcon rdi = MapIconFactory.createMapIcon(orgInfo.getShowType(), orgInfo.getShowName(), orgInfo.getShowUrl());
                    ShareLocationActivity.startWithPermission(this,
                            OrgDetailActivity.class.getCanonicalName(), myOrgId, "", false, null, rdi);
                } else {
                    // Others can only view an existing address; an empty one shows the admin-only
                    // message.
                    if(!TextUtils.isEmpty(orgInfo.getAddress())) {
                        Pos pos = new Pos();
                        List<Double> gps = new ArrayList<>();
                        // The gps list is built as latitude first, then longitude.
                        gps.add(orgInfo.getLatitude());
                        gps.add(orgInfo.getLongitude());
                        pos.setGps(gps);
                        pos.setAddress(orgInfo.getAddress());
                        pos.setAddressTitle(orgInfo.getAddressTitle());

                        MapServicePointLocateActivity.startLocateWithPos(this,
                                pos, "导航", MapIconFactory.createMapIcon(orgInfo.getShowType(),
                                        orgInfo.getShowName(), orgInfo.getShowUrl()));
                    } else {
                        ToastUtils.showToastText(this, "此功能只有管理员能够设置，如有需要请与他们联系");
                    }
                }
                break;
            case R.id.org_info_setting_banned_view:
                // Opens the banned-users list for myOrgId.
                BtpUserListActivity.start(this, myOrgId);
                break;
            case R.id.org_info_tags_tv:
                // The tags text opens tag management for myOrgId.
                TagManageMactivity.start(this, myOrgId, 21);
                break;
            default:
                break;
        }
    }

    private void showAvatarPicker() {
        // Without a network connection no picker is shown, only a message.
        if(NetworkUtils.isNetworkAvailable(this)) {

            List<ListMenuItem> items = new ArrayList<>();
            items.add(new ListMenuItem("从相册中选择", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // The album result is handled in onActivityResult and ends in uploadOrgAvatar.
                    AppNavigator.pickSingleMedia(OrgDetailActivity.this);
                }
            }));
            items.add(new ListMenuItem("预设头像", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // The preset picker starts from the current original-size avatar URL; its
                    // choice is handled in onActivityResult.
                    AppNavigator.openAvatarSelect(OrgDetailActivity.this,
                            orgInfo.getOrgAvatarOriginalImgUrl(),
                            0,
                            SelectAvatarActivity.USAGE_ORG);
                }
            }));
            ListDialogs.showListDialog(this, "修改头像", items);
        } else {
            ToastUtils.showToastText(this, "请检查网络连接");
        }
    }

    private void exportToContacts(final String orgId) {
        Timber.i("exportToContacts orgId = %s", orgId);
        // An empty id fails at once, before any dialog or thread.
        if (TextUtils.isEmpty(orgId)) {
            ToastUtils.showToastText(this, "导出失败，请重试");
            return;
        }

        // A progress dialog is shown before the worker starts and dismissed when the result is
        // posted back.
        WalletDialogs.showChargeNotice(this, "正在导出");

        // Database and contacts-provider work runs off the main thread; the outcome returns
        // through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OrgListDef orgDef = ApiManager.findOrgWithId(orgId);

                // Member contacts are read with hasPrivilege as the hidden flag.
                List<OrgUserListDefRelational> listDefs =
                        OrgApi.getOrgUserContacts(orgId, 0, hasPrivilege);

                if (orgDef != null && listDefs != null) {
                    final ContentValues values = new ContentValues();
                    for (OrgUserListDefRelational def : listDefs) {
                        // The viewer, members who have not agreed and members hiding their phone
                        // are skipped.
                        if (!TextUtils.equals(def.getUid(), getMyUid()) &&
                                def.isAgree() &&
                                !def.isHidePhone()) {
                            // The display name is the org remark, else the nickname; ContentValues
                            // keys are unique, so two members with the same display name keep only
                            // the phone seen last.
                            String key = TextUtils.isEmpty(def.getOrgRemark()) ? def.getNickname() : def.getOrgRemark();
                            // Stored phone numbers are decoded before they are written to the
                            // address book.
                            String value = AppNavigator.decodePhoneNumber(def.getPhone());
                            values.put(key, value);
                        }
                    }

                    // Result codes follow addContactsToPhone: 1 done, 0 nothing to export, -1
                    // failed.
                    final int result = addContactsToPhone(orgDef.getOrgId(), orgDef.getOrgName(), values);

                    // Toasts and dialogs must be touched on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WalletDialogs.dismissDialog();
                            // 1 reports completion, -1 a failure, anything else that no member
                            // could be exported.
                            if (result > 0) {
                                ToastUtils.showToastText(OrgDetailActivity.this, "导出完成");
                            } else if (-1 == result) {
                                ToastUtils.showToastText(OrgDetailActivity.this, "导出失败");
                            } else {
                                ToastUtils.showToastText(OrgDetailActivity.this, "没有可导出的组织成员");
                            }
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * 导出联系人功能：在手机中创建一个以组织名命名的联系人组，并将组织成员的信息导出到通讯录
     *
     * @param orgId     组织ID
     * @param groupName 组织名称，用于联系人组的名字
     * @param values    成员名称和电话
     * @return 1 成功，0 没有数据，-1 失败
     */
    private int addContactsToPhone(String orgId, String groupName, ContentValues values) {
        // With no entries, 0 is returned before any contact group is created.
        if (values == null || values.size() <= 0) {
            return 0;
        }
        // The contact group is created before the member batches so each member can be added to
        // it.
        long groupId = createContactGroup(orgId, groupName);
        try {
            for (Map.Entry<String, Object> entry : values.valueSet()) {
                // One batch per member, so the back-reference index is 0, the raw contact inserted
                // first in that batch.
                ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                int rawContactInsertIndex = ops.size();

                Timber.i("addContacts: orgName = %s, displayName = %s, phone = %s, rawContactInsertIndex = %s",
                        groupName, entry.getKey(), entry.getValue(), rawContactInsertIndex);

                // A null account type and name create a raw contact not tied to any sync account.
                ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                        .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                        .build());

                if (entry.getKey() != null) {
                    // The name row is linked to the new raw contact through the back-reference.
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.Data.DATA1, entry.getKey()) // 联系人名称
                            .build());
                }

                // The phone number is stored as a mobile number.
                if (entry.getValue() != null) {
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, entry.getValue())       // 设置手机号
                            .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                            .build());
                }

                // The membership row links the contact to the group created above.
                if (groupId >= 0) {
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                            .withValue(ContactsContract.Data.MIMETYPE,
                                    ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId)
                            .build());
                }

                if (ops != null && ops.size() > 0) {
                    Timber.i("addContacts >>> ops.size() = %s", ops.size());
                    // Each member's batch is applied on its own, so one failing batch leaves
                    // earlier members already inserted.
                    ContentProviderResult[] results = getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                    if (results != null) {
                        Timber.i("addContacts >>> results.length = %s", results.length);
                    }
                }
            }

            // Reached once every batch has been applied.
            return 1;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception stops the loop and reports -1.
            return -1;
        }
    }

    private long createContactGroup(String orgId, String orgName) {
        // An empty name yields 0 without inserting a group.
        if (TextUtils.isEmpty(orgName)) return 0;

        ContentValues values = new ContentValues();
        values.put(ContactsContract.Groups.TITLE, "示例分组-" + orgName);
        // The insert returns the new group's URI; querying that URI reads back its _ID.
        Uri uri = getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, values);
        Timber.i("createGroup: uri = %s", uri);
        if (uri != null) {
            // The first row of the result carries the group id and title.
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor.moveToNext()) {
                String groupTitle = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));
                long groupId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Groups._ID));
                Timber.i("addContacts: groupId = %s, groupName = %s", groupId, groupTitle);
                return groupId;
            }
        }

        // 0 is returned when the insert or the query yields nothing.
        return 0;
    }

    private void onDisbandClick() {
        // Reads the locally stored org wallet account for the balance check.
        AccountInfoDef accountInfoDef = AccountInfoDef.getDbAccountInfoDef(optOrgId, AccountInfoDef.AccountType.ORG);
        // A missing account or empty asset text counts as no balance; other text must parse as a
        // number.
        if (accountInfoDef != null && !TextUtils.isEmpty(accountInfoDef.getTotalAsset())
                && Double.parseDouble(accountInfoDef.getTotalAsset()) > 0) {
            // A positive balance blocks disbanding with a notice.
            DialogUtil.showConfirmTextDialog(this,
                    "温馨提示",
                    "本组织钱包还有余额无法解散",
                    "确认",
                    null);
            // Account info is requested again in each branch of this method.
            PaymentApi.getOrgAccountInfo(getMyUid(), optOrgId);
        } else {
            Timber.i("下级组织数量。。。%s", orgInfo.getDirectlyLowerOrgCount());
            Timber.i("上级级组织数量。。。%s", orgInfo.getDirectlyHighOrgCount());
            // Any higher, direct-lower or all-lower relation also blocks disbanding.
            if (orgInfo.getDirectlyAllLowerOrgCount() > 0 || orgInfo.getDirectlyHighOrgCount() > 0 || orgInfo.getDirectlyLowerOrgCount() > 0) {
                DialogUtil.showConfirmTextDialog(this,
                        "温馨提示",
                        "本组织和其它组织具有上下级关系，请先解除关系再解散本组织",
                        "确认",
                        null);
                PaymentApi.getOrgAccountInfo(getMyUid(), optOrgId);
            } else {
                // With no balance and no relations, the three-step confirmation chain starts.
                PaymentApi.getOrgAccountInfo(getMyUid(), optOrgId);
                showDisbandConfirm();
            }
        }
    }

    private void showDisbandConfirm() {
        // Step one of three; the positive button leads to the warning dialog.
        DialogUtil.showDisbandOrgDialog(this,
                "温馨提示",
                "确认解散组织【" + orgInfo.getOrgName() + "】？",
                "确定",
                "取消",
                Color.parseColor("#404040"),
                Color.parseColor("#0166ff"),
                Color.parseColor("#0a46a0"),
                false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDisbandWarning();
                    }
                },
                null);
    }

    private void showDisbandWarning() {
        // The button labels are swapped here: cancel is first, and the confirming listener is the
        // second one.
        DialogUtil.showDisbandOrgDialog(this,
                "警告",
                "组织聊天消息将不可恢复，确认解散组织？",
                "取消",
                "确定",
                Color.parseColor("#ff7f00"),
                Color.parseColor("#ff7f00"),
                Color.parseColor("#b5610d"),
                true,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showFinalDisbandConfirm();
                    }
                });
    }

    private void showFinalDisbandConfirm() {
        // Step three; confirming opens SMS verification with type 1.
        DialogUtil.showDisbandOrgDialog(this,
                "警告",
                "最后一次确认解散组织【" + orgInfo.getOrgName() + "】？",
                "确定",
                "取消",
                Color.parseColor("#fe0000"),
                Color.parseColor("#fe0000"),
                Color.parseColor("#b11111"),
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The stored login name is used as the phone number for SMS verification.
                        String phoneNumber = SecurityPreferences.getUserName(getApplicationContext());
                        Timber.i("userName = %s", phoneNumber);
                        showSmsVerifyDialog(phoneNumber, 1);
                    }
                },
                null);
    }

    /**
     * 解除组织关系，需二次确认后短信验证
     */
    private void showRemoveRelationDialog(){
        // A plain message is used unless the org's system ids contain the app token, which adds a
        // data-reset warning.
        String msg = "确认解除组织关系？";
        // The check uses orgInfo's system ids as stored locally.
        if (AppNavigator.containsAppToken(this, orgInfo.getOrgSysIds())) {
            msg = "确认解除组织关系？解除关系后，将初始化您在青年之声页面的所有操作，数据归零且影响后期数据";
        }
        final String finalMsg = msg;
        // Two confirmations are required, then SMS verification with type 2.
        DialogUtil.showNormalTextDialog(this, "温馨提示", msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.showTwoButtonTextDialog(OrgDetailActivity.this,
                        "温馨提示",
                        finalMsg,
                        "取消",
                        "确定",
                        new View.OnClickListener(){

                            // The cancel listener is empty; the dialog helper closes the dialog.
                            @Override
                            public void onClick(View view) {
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Timber.i("removeTheLowerOrg2Relationship >>> ");

                                String userName = SecurityPreferences.getUserName(getApplicationContext());
                                // The login name stands in as the verification phone number, as in
                                // the disband flow.
                                showSmsVerifyDialog(userName, 2);
                            }
                        });
            }
        });

    }

    /**
     * 短信验证对话框
     * @param type 1 解散组织，2 解除组织关系，3 清空聊天记录
     */
    private void showSmsVerifyDialog(final String userName, final int type) {

        // Stored in the field so the event handlers can dismiss it when the server replies.
        dialog = new CustomDialog(this);
        // Touching outside does not close it; only the cancel button or a server reply does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        // The dialog's layout is installed on its window after show.
        window.setContentView(R.layout.dialog_delete_org);

        final EditText useSmsCodeTxt = (EditText) window.findViewById(R.id.reg_dialog_ev);// 验证码
        final TextView phoneTxt = (TextView) window.findViewById(R.id.code_phone);// 电话

        phoneTxt.setText(userName);
        // The number is also kept in phoneNumber for the resend button.
        phoneNumber = userName;

        final TextView displayTxt = (TextView) window.findViewById(R.id.dialog_content);

        // type 1 disband, 2 relation removal, 3 clearing chat; only the prompt text and the final
        // API call differ.
        if(type == 1) {
            String textHint = "您正在解散该组织，请进行验证以完成解散。";
            displayTxt.setText(textHint);

        } else if (type == 2) {
            String textHint = "您正在解除组织关系，请进行短信验证。";
            displayTxt.setText(textHint);

        } else if(type == 3) {
            String textHint = "您正在清空该组织聊天记录，请进行验证以完成操作。";
            displayTxt.setText(textHint);
        }

        // The acquire button gets a theme-colored stroke.
        acquireButton = (Button) window.findViewById(R.id.reg_dialog_acquire_btn);
        GradientDrawable btnBg = (GradientDrawable) acquireButton.getBackground();
        btnBg.setStroke(2, getResources().getColor(SkinResources.getThemeColor(this)));
        // setBackground exists only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {acquireButton.setBackground(btnBg);}

        resendButton = (Button) window.findViewById(R.id.reg_dialog_resend_btn);
        final Button nextBtn = (Button) window.findViewById(R.id.reg_dialog_next_btn);
        // Next stays unclickable until a code has been requested.
        nextBtn.setClickable(false);

        // Cancel closes the dialog; a running countdown continues.
        window.findViewById(R.id.reg_dialog_qx_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        acquireButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any running countdown is cancelled before a new one starts, because
                // startCountdown reuses timer and timerTask when they already exist.
                cancelCountdown();
                acquireButton.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
                // Resend stays disabled while the countdown runs.
                resendButton.setEnabled(false);
                useSmsCodeTxt.setVisibility(View.VISIBLE);

                // Code entry becomes available once a code has been requested.
                nextBtn.setClickable(true);

                // The same SMS type argument 2 is sent for all three operations.
                SyncManager.sendSms(phoneTxt.getText().toString(), 2);

                // A 60-second countdown starts for the resend button.
                startCountdown(60);
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same reset as acquire, reusing the number stored in phoneNumber.
                cancelCountdown();
                useSmsCodeTxt.setVisibility(View.VISIBLE);
                resendButton.setEnabled(false);
                // Sends to the saved number rather than the text view.
                SyncManager.sendSms(phoneNumber, 2);

                startCountdown(60);
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Codes shorter than four characters are rejected locally.
                if(useSmsCodeTxt.getText().length() < 4) {
                    ToastUtils.showToastText(OrgDetailActivity.this, "验证码输入错误");
                    return;
                }
                // Next is disabled after submitting; the result events close the dialog or finish
                // the screen.
                nextBtn.setEnabled(false);

                // Disband sends myOrgId, while relation removal and chat clearing send optOrgId.
                if(type == 1) {
                    OrgApi.disbandOrgSmsValidate(getMyUid(), myOrgId, useSmsCodeTxt.getText().toString());
                } else if (type == 2) {
                    OrgApi.removeOrgRelationshipSmsValidate(getMyUid(), myOrgId, optOrgId, useSmsCodeTxt.getText().toString());
                } else if (type == 3) {
                    OrgApi.clearOrgAllMsgApi(getMyUid(), optOrgId, useSmsCodeTxt.getText().toString());
                }

                // The keyboard is hidden after submitting.
                AppNavigator.hideSoftInput(OrgDetailActivity.this, useSmsCodeTxt.getWindowToken());
            }
        });

        // Window is fully opaque, centered and animated with the dialog style.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
    }

    private void startCountdown(int time) {
        // A new Timer is created only when none exists; callers cancel first, so each countdown
        // gets a fresh one.
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            // Each tick decrements the shared counter and posts message 1 to the main-thread
            // handler.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread; the view updates happen in CountdownHandler.
                    countdown--;
                    Message message = new Message();
                    message.what = 1;
                    countdownHandler.sendMessage(message);
                }
            };
        }

        if (timer != null && timerTask != null) {
            // First tick after one second, then every second; a TimerTask can be scheduled only
            // once, so callers cancel before rescheduling.
            timer.schedule(timerTask, 1000, 1000);
            // The counter is reset after scheduling, so starting at 60 shows 59S on the first
            // tick.
            countdown = time;
        }
    }

    private void cancelCountdown() {
        // Both timer and task are cancelled and cleared so startCountdown builds fresh ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void showClearMsgConfirm(){
        // Clearing chat follows the same three-step confirmation as disbanding, ending in SMS
        // verification with type 3.
        DialogUtil.showDisbandOrgDialog(this,
                "温馨提示",
                "确认清空组织【" + orgInfo.getOrgName() + "】的消息记录？",
                "确定",
                "取消",
                Color.parseColor("#404040"),
                Color.parseColor("#0166ff"),
                Color.parseColor("#0a46a0"),
                false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Second step; the confirming listener is the second button, as in
                        // showDisbandWarning.
                        DialogUtil.showDisbandOrgDialog(OrgDetailActivity.this,
                                "警告",
                                "组织聊天消息清空后将不可恢复，确认清空？",
                                "取消",
                                "确定",
                                Color.parseColor("#ff7f00"),
                                Color.parseColor("#ff7f00"),
                                Color.parseColor("#b5610d"),
                                true,
                                null,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Final step before SMS verification.
                                        DialogUtil.showDisbandOrgDialog(OrgDetailActivity.this,
                                                "警告",
                                                "最后一次确认清空组织【" + orgInfo.getOrgName() + "】的聊天记录，将在验证手机操作后清空？",
                                                "确定",
                                                "取消",
                                                Color.parseColor("#fe0000"),
                                                Color.parseColor("#fe0000"),
                                                Color.parseColor("#b11111"),
                                                true,
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        String phoneNumber = SecurityPreferences.getUserName(getApplicationContext());
                                                        // The login name stands in as the phone number, as
                                                        // in the other verification flows.
                                                        showSmsVerifyDialog(phoneNumber, 3);
                                                    }
                                                }, null);
                                    }
                                });
                    }
                }, null);
    }

    private void setRecallPhone(boolean open) {
        // Turning recall off also sends recall-out off.
        if (!open) {
            ApiManager.setOrgRecallPhone(orgInfo.getOrgId(), OrgListDef.OrgRecallPhoneType.CLOSE);
            // open is false on this path, so recall-out is closed too.
            setRecallPhoneOut(open);
        } else {
            ApiManager.setOrgRecallPhone(orgInfo.getOrgId(), OrgListDef.OrgRecallPhoneType.OPEN);
        }
    }

    private void setRecallPhoneOut(boolean open) {
        // The boolean is mapped to the OPEN or CLOSE constant.
        if (!open) {
            ApiManager.setOrgRecallPhoneOut(orgInfo.getOrgId(), OrgListDef.OrgRecallPhoneOutType.CLOSE);
        } else {
            ApiManager.setOrgRecallPhoneOut(orgInfo.getOrgId(), OrgListDef.OrgRecallPhoneOutType.OPEN);
        }
    }

    private void setPhoneVisible(boolean visible) {
        // The boolean is mapped to the OPEN or CLOSE constant.
        if (!visible) {
            ApiManager.setOrgPhoneVisible(orgInfo.getOrgId(), OrgListDef.OrgPhoneVisibleType.CLOSE);
        } else {
            ApiManager.setOrgPhoneVisible(orgInfo.getOrgId(), OrgListDef.OrgPhoneVisibleType.OPEN);
        }
    }

    private void setShareWallet(boolean shareWallet) {
        // The flag is sent as is; success is confirmed by WB_SET_SHARE_WALLET_TO_ALL_LOWER_ORG,
        // which triggers refuseView.
        ApiManager.setShareWalletToAllLowerOrgApi(orgInfo.getOrgId(), shareWallet);
    }

    private void setChatMode(OrgListDef.OrgChatMode chatMode) {
        // Without org data nothing is sent.
        if(orgInfo != null) {
            if (chatMode == OrgListDef.OrgChatMode.CONFERENCE_MODE) {
                // Switch and icon are updated locally right away; refuseView later reapplies the
                // stored state.
                ApiManager.setOrgChatMode(myUid, orgInfo.getOrgId(), chatMode);

                meetingStyleSwitch.setState(true);

                int color = getActiveIconColor();
                meetingIcon.setIconColor(color);
            } else {
                // Normal mode updates the switch and icon before the request is sent.
                meetingStyleSwitch.setState(false);

                int color = getInactiveIconColor();
                meetingIcon.setIconColor(color);

                ApiManager.setOrgChatMode(myUid, orgInfo.getOrgId(), chatMode);
            }
        }
    }

    private void setBlackMsg(boolean blackMsg){
        // Without org data nothing is sent.
        if(orgInfo == null) return;

        // The icon color follows the new state; the server request carries OPEN or CLOSE.
        if(blackMsg) {
            ApiManager.setOrgBlackMsg(myUid, orgInfo.getOrgId(), OrgUserListDefRelational.OrgBlackMsg.OPEN);

            int color = getActiveIconColor();
            blackMsgIcon.setIconColor(color);
        } else {
            int color = getInactiveIconColor();
            blackMsgIcon.setIconColor(color);

            ApiManager.setOrgBlackMsg(myUid, orgInfo.getOrgId(), OrgUserListDefRelational.OrgBlackMsg.CLOSE);
        }
    }

    private void setNoDisturb(boolean noDisturb){
        // Same pattern as setBlackMsg for no-disturb.
        if(orgInfo == null) return;

        if(noDisturb) {
            ApiManager.setOrgNoDisturb(myUid, orgInfo.getOrgId(), OrgUserListDefRelational.OrgNoDisturb.OPEN);

            int color = getActiveIconColor();
            noDisturbIcon.setIconColor(color);
        } else {
            int color = getInactiveIconColor();
            noDisturbIcon.setIconColor(color);

            ApiManager.setOrgNoDisturb(myUid, orgInfo.getOrgId(), OrgUserListDefRelational.OrgNoDisturb.CLOSE);
        }
    }

    private void setUserVisible(boolean userVisible){
        if(orgInfo == null) return;

        // The visibility constant is sent as its ordinal, and the icon color follows the new
        // state.
        if(!userVisible) {
            OrgApi.setInvisibleInOrg(myUid, orgInfo.getOrgId(), OrgUserListDefRelational.OrgUserVisible.CLOSE.ordinal());
            userVisibleIcon.setIconColor(getInactiveIconColor());
        } else {
            OrgApi.setInvisibleInOrg(myUid, orgInfo.getOrgId(), OrgUserListDefRelational.OrgUserVisible.OPEN.ordinal());

            userVisibleIcon.setIconColor(getActiveIconColor());
        }
    }

    private void openOrgList(int orgRelationType){
        // The breadcrumb and current name go along so the list screen can extend the chain.
        Intent intent = new Intent(this, OrgListActivity.class);
        intent.putExtra(OrgListActivity.EXTRA_MY_ORG_ID,myOrgId);
        intent.putExtra(OrgListActivity.EXTRA_OPT_ORG_ID,optOrgId);
        intent.putExtra(OrgListActivity.EXTRA_ORG_TYPE,orgRelationType);
        intent.putExtra(OrgListActivity.EXTRA_ORG_NAME,orgInfo.getOrgName());
        // The same breadcrumb key that initData reads back.
        intent.putStringArrayListExtra("mOrgNamelist",orgNames);
        startActivity(intent);
    }

    private void openOrgListOnTop(int orgRelationType){
        // The only difference from openOrgList: this screen is registered on ActivityStack2 first.
        ActivityStack2.getInstance().addActivity(this);

        Intent intent = new Intent(this, OrgListActivity.class);
        intent.putExtra(OrgListActivity.EXTRA_MY_ORG_ID, myOrgId);
        intent.putExtra(OrgListActivity.EXTRA_OPT_ORG_ID, optOrgId);
        intent.putExtra(OrgListActivity.EXTRA_ORG_TYPE, orgRelationType);
        intent.putExtra(OrgListActivity.EXTRA_ORG_NAME,orgInfo.getOrgName());
        intent.putStringArrayListExtra("mOrgNamelist", orgNames);
        startActivity(intent);
    }


    private void openModifyName(){
        if(orgInfo != null) {
            Intent intent = new Intent(this, ModifyNameInOrgActivity.class);
            intent.putExtra("gbdjek.intent.action.contacts.ORG_ID", orgInfo.getOrgId());
            // The current remark is prefilled from the membership data.
            intent.putExtra("gbdjek.intent.action.contacts.REMOTE_NAME", ApiManager.getUserRemarkInOrg(myUid, orgInfo.getOrgId()));

            startActivity(intent);
            ActivityHelper.slideInFromRightTransition(this);
        }
    }

    private void openAddMember(){
        if(orgInfo != null) {
            Intent intent = new Intent(this, AddMainActivity.class);
            intent.putExtra("gbdjek.intent.action.contacts.ID", orgInfo.getOrgId());
            // 1 is passed as the contacts type together with the org id.
            intent.putExtra("gbdjek.intent.action.contacts.TYPE", 1);

            startActivity(intent);
            ActivityHelper.slideInFromRightTransition(this);
        }
    }

    private void showQrCode() {
        // The screen opens only when WB_GET_ORG_QR_CODE_API arrives.
        OrgApi.requestOrgQRCode(getMyUid(), optOrgId);
    }

    private void openThemeActions() {
        // Without a topic action the tap is only logged.
        if (orgInfo != null && !TextUtils.isEmpty(orgInfo.getTopicActionJson())) {
            AppNavigator.handleWbAction(this, orgInfo.getTopicActionJson());
        } else {
            Timber.i("OnThemeActionsViewCLick >>> topicActionJson empty");
        }
    }

    private void openAnnouncement() {
        if(orgInfo != null) {
            // Opens the org session screen with 1 passed unchanged.
            OrgSessionTabActivity.start(this, orgInfo.getOrgId(), 1);
        }
    }

    private void openActivities(){
        if(orgInfo != null) {
            Intent it = new Intent(this, ActionConfigActivity.class);
            // The org id is passed under remoteId.
            it.putExtra("remoteId", orgInfo.getOrgId());
            startActivity(it);
        }
    }

    private OrgUserListDefRelational getOrgRelation() {
        // Looks up the viewer's membership row in orgInfo's organization.
        if(orgInfo != null) {
            return ApiManager.getOrgUserRelational(myUid, orgInfo.getOrgId());
        }

        // No org data means no membership row.
        return null;
    }

    public int getInactiveIconColor() {
        // Returns a color resource id, not a color value; setIconColor receives ids here as it
        // does elsewhere in this screen.
        return R.color.light_gray_text_color;
    }

    public int getActiveIconColor() {
        // Returns a color resource id, like getInactiveIconColor.
        return R.color.list_statue_icon_color;
    }

    /**
     * Shared by the upload flow, the preset flow and loadOrgAvatar; the avatar success handler
     * writes whatever it holds into the database.
     */
    String avatarUrl;
    /**
     * Random id of the latest upload; upload replies carrying a different tag are ignored.
     */
    private String avatarUploadToken = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is logged before filtering.
        super.onActivityResult(requestCode,resultCode,data);
        Log.i(tag, "onActivityResult=" + resultCode + " " + requestCode);

        // Anything other than RESULT_OK is ignored, including cancellations.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Request codes are matched as plain numbers.
        switch (requestCode) {
            case 27: // 相册选择头像
                // The picker result is parsed into path records; the first one is uploaded.
                onSelectImgResult(MatisseResultParser.parse(data));
                break;
            case 47: // 添加或修改自定义信息
                if (data == null) {
                    break;
                }

                String name = data.getStringExtra("name");
                String value = data.getStringExtra("value");
                // A missing type defaults to 0, which routes the result to the add callback.
                int type = data.getIntExtra("type", 0);
                String uid = data.getStringExtra("id");
                int showFroAll = data.getIntExtra("showforall", 0);

                // Type 0 with an armed add callback adds a new entry; anything else falls through
                // to the edit callback.
                if (type == 0 && addExtendCallback != null) {
                    addExtendCallback.onSelected(name, value, uid, showFroAll);
                    break;
                }

                // Edit results are applied only when an edit callback is armed.
                if (extendEditCallback != null) {
                    extendEditCallback.onExtendUpdated(name, value, uid, showFroAll);
                }
                break;
            case 258: // 文字输入
                // Text input results need an armed inputCallback; without one they are dropped.
                if (data != null && inputCallback != null) {
                    String s = data.getStringExtra("input_content");
                    ContentValues values = new ContentValues();
                    // Both input handlers read the text under the key string.
                    values.put("string", s);
                    inputCallback.accept(values);
                }
                break;
            case 4104: // 预设头像
                if (data != null) {
                    avatarUrl = data.getStringExtra("avatar_url");
                    // The preset URL is used for all three sizes and kept in avatarUrl for the
                    // success handler.
                    OrgApi.uploadDefaultOrgAvatarUrl(getMyUid(), optOrgId, avatarUrl, avatarUrl, avatarUrl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择头像callback
     */
    private void onSelectImgResult(List<ContentValues> selectedImages) {
        Timber.i("onSelectImgResult >>> images = %s", selectedImages);
        // An empty selection does nothing; otherwise only the first image is uploaded.
        if (selectedImages != null && selectedImages.size() > 0) {
            uploadOrgAvatar(selectedImages.get(0).getAsString("path"));
        }
    }

    private void showApplyReasonDialog(){
        // The input is prefilled with a hint built from the viewer's nickname.
        DialogUtil.showInputDialogWithHint(this,
                "申请理由",
                "我是" + ChatApiHelper.getNickname(getMyUid()),
                "确定",
                "取消",
                "",
                0,
                true, new DialogUtil.TagInputListener() {
                    @Override
                    public void onClick(String text) {
                        // The typed reason is sent as the join request; the reply arrives as
                        // WB_APPLY_JOIN_ORG_API.
                        OrgApi.applyJoinOrg(getMyUid(), optOrgId, text);
                    }
                },
                null);
    }

    private void onApplyResult(JSONObject object){
        // The displayed name, which may include a pen icon placeholder, is used as the org name.
        String orgName = orgNameText.getText().toString();

        if(object != null) {
            // Any nonzero isApplying counts as true.
            boolean isApplying = JsonUtil.getInt(object, "isApplying") != 0;
            long time = JsonUtil.getLong(object, "time");

            // isApplying nonzero opens state 3, zero opens state 1; e.g. {isApplying: 1, time: T}
            // opens state 3 with time T.
            ApplyAddOrgResultActivity.start(this, isApplying ? 3 : 1, orgName, time);
        } else {
            // A null result opens state 2 with the current time.
            ApplyAddOrgResultActivity.start(this, 2, orgName, System.currentTimeMillis());
        }
    }


    private void handleAdministrativeResult(JSONObject jsonObject) throws JSONException {
        // Parses the province, city and district lists, allowing empty levels.
        CityTree tree = new CityTree();
        tree.parseCityTreeAllowEmpty(jsonObject);

        // The picker starts from the currently displayed region name.
        CityPickerHelper.showCityPicker(this,
                tree.getProvinces(),
                tree.getCities(),
                tree.getDistricts(),
                administrativeNameText.getText().toString(),
                false,
                new CityPickerHelper.OnCityPickListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onCityPicked(String province, String city, String district, String code) {
                        // Joins the three levels with commas and strips the 不限 placeholder
                        // entries, e.g. province P, city 不限, district 不限 gives P.
                        String region = (province + "," + city + "," + district).replace(",不限", "").replace("不限,", "");
                        // The label changes immediately; a server failure only shows a toast via
                        // WB_SET_ADMINISTRATIVE_LEVEL.
                        administrativeNameText.setText(region);
                        // The server receives the picked region code, not the display text.
                        OrgApi.setAdministrativeLevelApi(getMyUid(), optOrgId, code);
                    }
                });
    }

    private void loadOrgAvatar(){
        // avatarUrl is overwritten with the stored URL each time the avatar reloads.
        avatarUrl = OrgApi.getOrgAvatarUrl(orgInfo.getOrgId());

        // Glide falls back to the default avatar drawable on error.
        Glide.with(this).load(avatarUrl).error(R.drawable.org_def_avatar).into(avatarView);

        if(!TextUtils.isEmpty(avatarUrl)) {
            // The header background is a blurred copy of the same avatar.
            FrescoImageLoader.loadBlurImage(this, headBgView, avatarUrl, new BaseControllerListener() {
                public void onImageInfoSet(String id, ImageInfo infoSet, Animatable animatable) {
                    super.onFinalImageSet(id, infoSet, animatable);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    // A failed load falls back to a blurred default avatar.
                    FrescoImageLoader.loadBlurResourceImage(OrgDetailActivity.this, headBgView, R.drawable.org_def_avatar);
                }

                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    onImageInfoSet(id, (ImageInfo) imageInfo, animatable);
                }
            });
        } else {
            // With no URL the blurred default is used directly.
            FrescoImageLoader.loadBlurResourceImage(this, headBgView, R.drawable.org_def_avatar);
        }
    }


    private void uploadOrgAvatar(final String imgPath){

        // The image is compressed first; the upload starts only on success.
        BitmapUtils.compressImage(this, imgPath, new DownloadCallback() {
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // Nothing is uploaded when compression yields no file.
                if(file != null && file.exists()) {
                    String randomId = UUID.randomUUID().toString();
                    // The token must be set before the request so the reply can be matched against
                    // it.
                    avatarUploadToken = randomId;
                    // The random id doubles as the request id; the upload reply carrying it is
                    // handled under WB_UPLOAD_RES_API.
                    OrgApi.requestApi(getMyUid(),
                            randomId,
                            1,
                            "orgAvatar",
                            file.getName(), FileUtils.getFileHash(file), imgPath, "",
                            null);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // When another organization is shown, leaving also removes this instance from
        // ActivityStack2.
        if (!TextUtils.equals(myOrgId, optOrgId)) {
            ActivityStack2.getInstance().removeActivity(this);
        }
    }

    /**
     * Runs on the main thread and turns timer ticks into button updates.
     */
    final class CountdownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // what 1 marks a timer tick; other messages go to the base Handler.
            if (msg.what == 1 && resendButton != null) {
                // The current count is shown on the resend button on every tick.
                resendButton.setText(countdown + "S");

                // Below zero the countdown stops: the acquire button returns as the retry entry
                // and the resend label resets to 60S.
                if (countdown < 0) { // 倒计时结束
                    cancelCountdown();
                    resendButton.setVisibility(View.GONE);
                    // The acquire label changes to the retry text.
                    acquireButton.setText("重新获取");
                    acquireButton.setVisibility(View.VISIBLE);
                    resendButton.setText("60S");
                }
            } else {
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Adapter over member avatars built from org_detail_sort_item rows with a view holder; the
     * avatar state uses the same rule as loadMemberAvatars.
     */
    private class UserSortAdapter extends BaseAdapter {

        private List<OrgUserListDefRelational> orgUsers;
        private Context context;

        @Override
        public int getCount() {
            // A null list reports zero items.
            if(orgUsers != null)
                return orgUsers.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if(orgUsers != null)
                return orgUsers.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UserSortAdapter.AvatarHolder holder = null;
            // A new row is inflated only when no recycled view is supplied; otherwise its holder
            // is reused.
            if (convertView == null) {
                holder = new UserSortAdapter.AvatarHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.org_detail_sort_item, null);
                holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.org_user_sort_item_avatar);

                convertView.setTag(holder);
            } else {
                holder = (UserSortAdapter.AvatarHolder) convertView.getTag();
            }

            // The viewer's hidden-online-status setting is read for every row.
            boolean isHidden = MsgApiHelper.isOnlineStatusHidden(context);
            OrgUserListDefRelational def = (OrgUserListDefRelational)getItem(position);
            boolean hasAvatar = true;

            if(!isHidden) {
                // Status 1 and orgUserVisible 0 mark an active avatar when status is not hidden.
                hasAvatar = 1 == def.getStatus() && def.getOrgUserVisible() == 0;
            }

            FrescoImageLoader.loadUserAvatar(context, holder.avatar, def.getAvatarThumbnailUrl(), hasAvatar);

            return convertView;
        }

        class AvatarHolder {
            SimpleDraweeView avatar;
        }
    }

    /**
     * Callback for an edited custom-info entry, armed by a row tap in loadExtendInfos.
     */
    private interface ExtendEditListener {
        void onExtendUpdated(String name, String value, String extendId, int showForAll);
    }


    private void initView() {
        Timber.i("initView >>> ");
        // Header back button enabled before the header views are set up.
        showHeaderBackBtn(true);

        topView = findViewById(R.id.top_view);
        // Header and status-bar strip start transparent; setupHeaderFade raises their alpha as the
        // page scrolls.
        findViewById(R.id.header_relativelayout).getBackground().setAlpha(0);
        topView.getBackground().setAlpha(0);

        headBgView = (SimpleDraweeView) findViewById(R.id.org_detail_head_bg_iv);
        // The top strip is sized to the status bar, which initSystemBarTint makes transparent.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        params.height = getStatusBarHeight();
        topView.setLayoutParams(params);

        // The title reflects whether the viewer's own organization is shown.
        if (TextUtils.equals(myOrgId, optOrgId)) {
            setHeaderText("本组织详情");
        } else {
            setHeaderText("组织详情");
            //下级组织可回到本组织详情
            if (orgRelationType == OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal()) {
                setsecondImageView(R.string.wb_new_home_c, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The home button works only when myOrgId is known locally.
                        if (ApiManager.findOrgById(myOrgId) != null) {
                            // Stacked org screens are closed before reopening.
                            ActivityStack2.getInstance().finishAll();
                            Intent intent = new Intent(OrgDetailActivity.this, OrgDetailActivity.class);
                            intent.putExtra(myOrgIdExtra, myOrgId);
                            intent.putExtra(optOrgIdExtra, myOrgId);
                            // CLEAR_TOP with both ids equal reopens the viewer's own org detail.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                });
            }
        }

        avatarView = (CircleImageView) findViewById(R.id.org_info_avatar_iv);

        //查看上级组织
        higherQueryLayout = (LinearLayout) findViewById(R.id.org_info_query_higherorg);

        //组织简介
        introText = (TextView) findViewById(R.id.org_info_detailtext);

        //组织名称
        orgNameText = (TextView) findViewById(R.id.org_info_org_name_tv);

        memberCountText = (TextView) findViewById(R.id.org_info_org_memmber_tv);

        fullNameText = (TextView) findViewById(R.id.org_info_manager_fullname_tv);

        higherOrgCountText = (TextView) findViewById(R.id.org_info_higherlevel_tv);
        lowerOrgCountText = (TextView) findViewById(R.id.org_info_lowerlevel_tv);

        memberQuantityLayout = (LinearLayout) findViewById(R.id.org_info_memmber_quantity_layout);
        lowerOrgsLayout = (LinearLayout) findViewById(R.id.org_info_lower_orgs);
        higherOrgsLayout = (LinearLayout) findViewById(R.id.org_info_higher_orgs);

        settingLayout = findViewById(R.id.org_info_setting_layout);
        //关系布局
        relationLayout = (LinearLayout) findViewById(R.id.org_info_relation_layout);
        //申请上级按钮
        directUnderButton = (Button) findViewById(R.id.org_info_direct_under_org);
        //解除关系按钮
        removeRelationButton = (Button) findViewById(R.id.org_info_remove_subordinate_relationship);

        // 行业TextView
        industryText = (TextView) findViewById(R.id.org_info_industry_tv);

        // 加入组织Layout
        applyJoinView = findViewById(R.id.org_info_apply_join_org);

        tagsText = (TextView) findViewById(R.id.org_info_tags_tv);
        tagsContainer = (PersionViewContainer) findViewById(R.id.org_detail_tags_container);

        detailLayout = (LinearLayout) findViewById(R.id.org_info_detail_layout);

        clearMsgButton = (PrintButton) findViewById(R.id.org_info_clear_msg_quest_ptn);

        userVisibleSwitch = (WBSwitchButton) findViewById(R.id.org_info_setting_hide_cb);
        userVisibleRow = (LinearLayout) findViewById(R.id.org_info_setting_user_visible_tablerow);
        userVisibleIcon = (PrintView) findViewById(R.id.org_info_setting_user_visible_icon);

        shieldSwitch = (WBSwitchButton) findViewById(R.id.org_info_setting_shield_cb);
        blackMsgRow = (LinearLayout) findViewById(R.id.org_info_setting_black_msg_tablerow);
        blackMsgIcon = (PrintView) findViewById(R.id.org_info_setting_black_msg_icon);

        noDisturbSwitch = (WBSwitchButton) findViewById(R.id.org_info_setting_nodisturb_cb);
        noDisturbRow = (LinearLayout) findViewById(R.id.org_info_setting_nodisturb_tablerow);
        noDisturbIcon = (PrintView) findViewById(R.id.org_info_setting_nodisturb_icon);

        meetingStyleSwitch = (WBSwitchButton) findViewById(R.id.org_info_setting_meetingstyle_cb);
        meetingStyleRow = (LinearLayout) findViewById(R.id.org_info_setting_meetingstyle);
        meetingIcon = (PrintView) findViewById(R.id.org_info_setting_meeting_icon);

        shareWalletLayout = findViewById(R.id.org_info_setting_share_wallet_layout);
        shareWalletSwitch = (WBSwitchButton) findViewById(R.id.org_info_setting_share_wallet_cb);
        // The share-wallet switch is locked; the row tap in onClick flips it.
        shareWalletSwitch.setSlideable(false);

        phoneVisibleRow = (LinearLayout) findViewById(R.id.org_info_setting_phone_visible_tablerow);
        phoneVisibleSwitch = (WBSwitchButton) findViewById(R.id.org_info_setting_phone_visible_cb);

        recallLayout = findViewById(R.id.org_info_setting_recall_layout);
        recallSwitch = (WBSwitchButton) findViewById(R.id.org_info_setting_recall_cb);

        recallOutLayout = findViewById(R.id.org_info_setting_recall_out_layout);
        recallOutSwitch = (WBSwitchButton) findViewById(R.id.org_info_setting_recall_out_cb);

        deleteMsgAllLayout = (LinearLayout) findViewById(R.id.org_info_setting_delete_msg_all);
        fullNameView = findViewById(R.id.org_info_setting_fullname_view);
        fullNameLayout = findViewById(R.id.org_info_manager_fullname_layout);
        fullNameIcon = (ImageView) findViewById(R.id.org_info_manager_fullname_icon);

        scrollView = (HeadZoomScrollView) findViewById(R.id.org_detail_scollview);
        disbandView = findViewById(R.id.org_info_setting_disband);

        administrativeLevelView = findViewById(R.id.org_info_setting_administrative_level);
        administrativeNameText = (TextView) findViewById(R.id.org_info_setting_administrative_name);

        posView = findViewById(R.id.org_info_setting_pos_view);
        posNameText = (TextView) findViewById(R.id.org_info_setting_pos_name);
        posEnterIcon = findViewById(R.id.org_info_setting_pos_enter_icon);
        exportPhoneNumsView = findViewById(R.id.org_info_setting_export_phonenums);

        modifyRemarkLayout = (LinearLayout) findViewById(R.id.org_info_setting_modify_remark);
        remarkText = (TextView) findViewById(R.id.org_info_setting_remark_tv);

        userSettingLayout = findViewById(R.id.org_info_user_setting_layout);
        funcLayout = findViewById(R.id.org_info_func_layout);

        ringSwitch = (WBSwitchButton) findViewById(R.id.org_info_setting_ringcb);
        // Switches call back into onClick via setClickCallback.
        ringSwitch.setClickCallback(this);
        ringRow = findViewById(R.id.org_info_setting_ring_tablerow);

        shakeSwitch = (WBSwitchButton) findViewById(R.id.org_info_setting_shake_cb);
        shakeSwitch.setClickCallback(this);
        shakeRow = findViewById(R.id.org_info_setting_shake_tablerow);

        bannedView = findViewById(R.id.org_info_setting_banned_view);
        bannedNameText = (TextView) findViewById(R.id.org_info_setting_banned_name);

        memberSortLayout = findViewById(R.id.org_info_memmber_sort_layout);
        // Member sort opens OrgUserSortActivity through onClick.
        memberSortLayout.setOnClickListener(this);

        marqueeView = (MarqueeView) findViewById(R.id.org_detail_marquee);

        addExtendText = (TextView) findViewById(R.id.org_info_manager_add_extendAttribute_tv);
        addExtendIcon = (PrintView) findViewById(R.id.org_info_manager_add_extendAttribute_ptv);
        customInfoLayout = (LinearLayout) findViewById(R.id.org_info_custom_info_layout);
        clearMsgLayout = (LinearLayout) findViewById(R.id.org_info_clear_msg);

        //功能按钮
        funRecyclerView = (RecyclerView) findViewById(R.id.org_info_fun_recyclerView);
        // The adapter's items come later from loadFunctionButtons.
        funAdapter = new OrgFuncAdapter(OrgDetailActivity.this, funcDefs);
        // Function buttons are laid out four to a row.
        gridLayoutManager = new GridLayoutManager(this, 4);
        funRecyclerView.setPadding(0, 0, 0, 0);
        funRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        funRecyclerView.setLayoutManager(gridLayoutManager);
        funRecyclerView.setAdapter(funAdapter);

        orgNameList = (HorizontalListView) findViewById(R.id.grid_orgname);
        orgNameLayout = (RelativeLayout) findViewById(R.id.grid_orgname_rlly);

        // The introduction text is a tap target for editors.
        introText.setOnClickListener(this);

        higherQueryLayout.setOnClickListener(this);
        memberQuantityLayout.setOnClickListener(this);
        higherOrgsLayout.setOnClickListener(this);
        lowerOrgsLayout.setOnClickListener(this);
        removeRelationButton.setOnClickListener(this);
        directUnderButton.setOnClickListener(this);
        applyJoinView.setOnClickListener(this);
        clearMsgLayout.setOnClickListener(this);

        fullNameLayout.setOnClickListener(this);

        // Switch taps go through onClick like the rows.
        userVisibleSwitch.setClickCallback(this);
        shieldSwitch.setClickCallback(this);
        noDisturbSwitch.setClickCallback(this);

        deleteMsgAllLayout.setOnClickListener(this);

        modifyRemarkLayout.setOnClickListener(this);

        disbandView.setOnClickListener(this);

        exportPhoneNumsView.setOnClickListener(this);

        meetingStyleSwitch.setClickCallback(this);

        shareWalletLayout.setOnClickListener(this);

        phoneVisibleSwitch.setClickCallback(this);

        avatarView.setOnClickListener(this);

        phoneVisibleRow.setOnClickListener(this);

        recallLayout.setOnClickListener(this);
        recallOutLayout.setOnClickListener(this);
        recallSwitch.setClickCallback(this);

        recallOutSwitch.setClickCallback(this);

        administrativeLevelView.setOnClickListener(this);

        posView.setOnClickListener(this);

        bannedView.setOnClickListener(this);

        industryText.setOnClickListener(this);
        tagsText.setOnClickListener(this);

        // The org-name row opens a text input rather than going through onClick.
        fullNameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Armed before the input screen opens; onActivityResult calls it for request 258.
                inputCallback = new InputActivity.ValuesCallback() {
                    @Override
                    public void accept(ContentValues values) {
                        // The breadcrumb is emptied before renaming.
                        if(orgNames != null || orgNames.size() > 0) {
                            orgNames.clear();
                        }
                        String content = values.getAsString("string");
                        orgNameText.setText(content);

                        // Cleared so a later input result is not applied to the name again.
                        inputCallback = null;
                        // Clearing orgNamesDirty makes updateOrgNameGrid return early from now on.
                        orgNamesDirty = false;
                        // The label shows the new text immediately; WB_RENAME_ORG_API confirms or
                        // reports an error.
                        OrgApi.renameOrg(getMyUid(), optOrgId, content);
                    }
                };

                // The input allows up to 50 characters.
                AppNavigator.openInput(OrgDetailActivity.this, "组织名称",
                        orgNameText.getText().toString(),
                        "请输入组织名称(50字以内)",
                        50, 20);
            }
        });

        clearMsgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an explanation is shown; no action is bound to the dialog.
                Spanned spanned = SkinResources.buildColoredHtml("清空聊天记录：", "#FF0000", "在组织聊天记录中彻底删除所有消息，所有人的组织聊天记录中所有消息都将消失", "#404040");
                DialogUtil.showConfirmNoTitleDialog(OrgDetailActivity.this,
                        spanned,
                        "确定",
                        true,
                        true,
                        null);
            }
        });

        // First render from local data, before any network replies arrive.
        refuseView("initView");

        // The header fade is set up after the first render.
        setupHeaderFade();
    }

    private void initData() {
        Timber.i("initData >>> ");

        // Without an intent the ids keep their empty defaults.
        Intent intent = getIntent();
        if (null != intent) {
            // Both ids come from the extras; a missing extra yields null.
            myOrgId = intent.getStringExtra(myOrgIdExtra);
            optOrgId = intent.getStringExtra(optOrgIdExtra);
            activityName = intent.getStringExtra("gbdjek.intent.action.ACTIVITY_NAME");
            fromScanQr = intent.getBooleanExtra("gbdjek.intent.action.SCAN_QR_CODE", false);
            // A missing relation type defaults to direct-lower.
            orgRelationType = intent.getIntExtra("org_relation_type", OrgListDef.OrgRelationType.DIRECT_LOWER_ORG_TYPE.ordinal());
            // The breadcrumb is replaced only when the caller supplied one.
            if (intent.getStringArrayListExtra("mOrgNamelist") != null) {
                orgNames = intent.getStringArrayListExtra("mOrgNamelist");
            }
        }

        myUid = getMyUid();
        // The hidden-status flag is read once here for the contact export.
        hasPrivilege = MsgApiHelper.isOnlineStatusHidden(getApplicationContext());

        // Both requests run at startup; their replies arrive as events that trigger refuseView.
        OrgApi.syncOrgUserList(getMyUid(), optOrgId);
        ApiManager.getOrgInfo(getMyUid(), myOrgId, optOrgId);
    }

    //依次弹出未完善信息的提示框
    protected void showNextDialog() {
        Timber.i("dlgShowSequence >>> ");

        // Created lazily with room for the two dialog keys.
        if (dismissedDialogs == null) {
            dismissedDialogs = new ArrayList<String>(2);
        }

        // At most one prompt per call: full name first, then address; the decline button calls
        // showNextDialog again to reach the next one.
        if (checkFullNameDialog(DLG_KEY_FULLNAME)) {
            dismissedDialogs.add(DLG_KEY_FULLNAME);
        } else if (checkAddressDialog(DLG_KEY_ADDRESS)) {
            dismissedDialogs.add(DLG_KEY_ADDRESS);
        }
    }

    protected boolean checkFullNameDialog(final String dlgKey) {
        // A key already recorded returns false at once.
        if (dismissedDialogs != null && dismissedDialogs.contains(dlgKey)) {
            return false;
        }

        // The prompt appears only when the full name is empty and the viewer may rename the org.
        if (TextUtils.isEmpty(orgInfo.getFullName()) && OrgRelationDef.hasAuthority(getMyUid(),
                myOrgId, optOrgId, OrgRelationDef.OrgUserAuthorityType.MODIFY_ORG_NAME)) {
            DialogUtil.showTwoButtonTextDialog(
                    OrgDetailActivity.this,
                    getString(R.string.dialog_wb_title),
                    getString(R.string.dlg_org_fullname_empty_text),
                    "去设置",
                    "否",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Accepting opens the full-name editor.
                            editFullName();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining moves on to the next prompt.
                            showNextDialog();
                        }
                    });

            // true tells showNextDialog to record this key.
            return true;
        }

        return false;
    }

    protected boolean checkAddressDialog(final String dlgKey) {
        if (dismissedDialogs != null && dismissedDialogs.contains(dlgKey)) {
            return false;
        }

        // The prompt appears only when the address is empty and the viewer may set the position.
        if (TextUtils.isEmpty(orgInfo.getAddress()) && OrgRelationDef.hasAuthority(getMyUid(),
                myOrgId, optOrgId, OrgRelationDef.OrgUserAuthorityType.SET_ORG_POS)) {
            DialogUtil.showTwoButtonTextDialog(
                    OrgDetailActivity.this,
                    getString(R.string.dialog_wb_title),
                    getString(R.string.dlg_org_address_empty_text),
                    "去设置",
                    "否",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Accepting enables footprint upload in the user preferences before
                            // opening the location picker.
                            SecurityPreferences.putBoolean(OrgDetailActivity.this, SecurityPreferences.userPrefsName, "need_upload_footprint", true);
                            // The footprint uploader restarts so the new preference takes effect.
                            FootprintUploadServer.restartUpload();
                            // The location picker opens with this screen's class name and myOrgId.
                            AppNavigator.openSelectLocation(OrgDetailActivity.this,
                                    OrgDetailActivity.class.getCanonicalName(), myOrgId, "", false);
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showNextDialog();
                        }
                    });

            return true;
        }

        return false;
    }

    protected void editFullName() {
        // Armed before the input screen opens; onActivityResult calls it for request 258.
        inputCallback = new InputActivity.ValuesCallback() {
            @Override
            public void accept(ContentValues values) {
                String fullname = values.getAsString("string");
                // The label changes immediately; WB_EDIT_FULLNAME success also writes the name
                // into orgInfo.
                fullNameText.setText(fullname);

                inputCallback = null;
                OrgApi.setOrgFullNameApi(getMyUid(), optOrgId, fullname);
            }
        };

        // The input starts from the current full name and allows up to 50 characters.
        AppNavigator.openInputWithNullFlag(
                OrgDetailActivity.this,
                "单位全称",
                fullNameText.getText().toString(),
                "请输入单位全称",
                50,
                0,
                false
        );
    }

    protected void updateFullNameFromInput(String fullname) {
        Timber.i("onEditFullname >>> fullName = %s", fullname);

        // Empty names are ignored, so the label and orgInfo keep their current value.
        if (!TextUtils.isEmpty(fullname)) {
            fullNameText.setText(fullname);
            orgInfo.setFullName(fullname);
        }
    }

    @Override
    public String getKey() {
        // Matched against AppContext.currentActivityKey in the extend-attribute handler.
        return tag;
    }

    @Override
    protected void initSystemBarTint() {
        Timber.i("initSystemBarTint >>> ");

        // On KitKat and later the status bar becomes transparent, which is why initView sizes the
        // top strip to the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.transparent)
                    .init();
        }
    }
}
