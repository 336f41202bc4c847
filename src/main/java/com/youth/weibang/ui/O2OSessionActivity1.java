/*
 * Runs the one-to-one chat screen with another user, identified by optUid and by an entry context
 * (enterId, enterName, enterType) that is read from the launching intent and passed along with
 * most outgoing sends. initData loads cached state and starts background syncs. initView then
 * wires the pull-to-refresh RecyclerView, the input panel, the label bar and the remark list.
 * History comes from a PersonChatPager, and server refreshes come back as WbEvent objects in
 * onEventMainThread. Sends go through ChatApiHelper and return as send events, which onReceiveMsg
 * merges into the list by msgId or msgGuid in time order. Leaving by back press or swipe runs
 * saveSessionState, which marks messages read, stores the draft and refreshes the session list.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ResBodyGetLowerOrgUserPhone;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jude.swipbackhelper.SwipeListener;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.MultiTypeItemAdapter;
import com.youth.weibang.adapter.listener.ChatActionListener;
import com.youth.weibang.animation.ChatItemAnimator;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.LabelApi;
import com.youth.weibang.api.MapAttentionManager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.PersonChatPager;
import com.youth.weibang.api.SessionListUtils;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.common.ActivityHelper;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.NotificationHelper;
import com.youth.weibang.common.SecurityPreferences;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.BrowseLowerOrgUserDef;
import com.youth.weibang.def.CategoryListDef;
import com.youth.weibang.def.ForwardHistoryDef;
import com.youth.weibang.def.GroupListDef;
import com.youth.weibang.def.GroupUserListDefRelational;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.MsgUnreadDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PersonChatHistoryListDef.EnterType;
import com.youth.weibang.def.PersonListDefRelational;
import com.youth.weibang.def.PopMenuItem;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.SchemeCardDef;
import com.youth.weibang.def.SessionListDef1;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.UserConfigDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.WBCommonDef;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.marriage.internal.MarriageNotifyHandler;
import com.youth.weibang.marriage.internal.appinfo.AppTitleHelper;
import com.youth.weibang.marriage.internal.entity.MarriageMatchDef;
import com.youth.weibang.marriage.ui.MarriagePersionDetailActivity;
import com.youth.weibang.popup.TipPopup;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.ConversationUtil;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FileUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.ObjectUtils;
import com.youth.weibang.util.PermissionHelper;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.util.UriPathUtil;
import com.youth.weibang.util.ValueUtil;
import com.youth.weibang.util.VibratorUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LabelView;
import com.youth.weibang.widget.LableViewGroup;
import com.youth.weibang.widget.SwipeBackController;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.PtrUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * 一对一聊天界面
 */
public class O2OSessionActivity1
        extends BaseActivity
        implements
        ChatActionListener {

    /**
     * getKey returns this value, and onEventMainThread compares it with
     * AppContext.currentActivityKey. Several event branches therefore act, or skip, depending on
     * whether this screen is the current one.
     */
    public static final String TAG;

    static {
        TAG = "O2OSessionActivity1";
    }

    /**
     * For a WB_GET_PERSON_HISTORY_MSG event with this code, onEventMainThread shows a toast
     * instead of rebinding the list. onRefreshFinished still runs afterwards, so the
     * pull-to-refresh header closes either way.
     */
    private static final int CODE_MSG_ITEM_ERROR = 3;

    /**
     * openLabelComments passes an implementation that opens YouthQuoraCommentsActivity with the
     * tapped label as a serializable extra.
     */
    public interface LabelClickListener {
        void onLabelClick(LabelRelationDef label);
    }

    /**
     * Uid of the other party. onCreate reads it from the USER_ID extra and initData reads it
     * again. Cache lookups, sends and drafts are keyed on it, and comparisons with getMyUid()
     * cover the chat-with-yourself case.
     */
    private String optUid = "";
    /**
     * enterId, enterName and enterType record where the chat was opened from. They are forwarded
     * unchanged to sends, previews and profile screens, and enterType also picks the source
     * caption and whether the youth label bar is built.
     */
    private String enterId = "";
    private String enterName = "";
    private EnterType enterType = EnterType.NONE;

    /**
     * refreshFilterMsgTime sets this to the time of the last stored message, or to now when there
     * is none. onBackPressed then passes it to ApiManager.isQuoraChatAvailable.
     */
    private long filterMsgTime = 0;

    /**
     * History page currently loaded; 0 is the latest page. loadMoreHistory pre-increments it
     * before loading, a delete-all resets it to 0, and the history event reads it to choose
     * between unread handling (page 0) and a plain rebind.
     */
    private int pageIndex = 0;

    /**
     * Reused by showTip, so a tip that arrives while one is showing replaces that tip's text
     * instead of stacking a second popup. onNewIntent dismisses it.
     */
    private TipPopup toastBar = null;


    /**
     * Whether the remark list shows every row or is cut down to the first one. showRemarkPanel and
     * hideRemarkPanel flip it, and refreshHeaderViews reads it.
     */
    private boolean remarkExpanded = false;

    /**
     * Adapter item count captured at the start of loadMoreHistory. getNewItemCount subtracts it to
     * learn how many rows the loaded page added.
     */
    private int prevItemCount = 0;

    private View labelsLayout;
    private View labelFirstLayout, labelSecondLayout;                     // 第一条标签  标签列表
    private LableViewGroup labelGroup;

    /**
     * Youth labels of the other user. They are filled from the LabelApi cache in initData and
     * again on each successful WB_GET_LABELS event, and stay null before that, so every check goes
     * through hasItems.
     */
    private List<LabelRelationDef> quizLabels;
    private List<LabelRelationDef> ansLabels;

    private PrintView labelPulloutButton;
    private ListView remarkListView;
    private ImageView remarkOpenImage;
    private ImageView remarkCloseImage;
    private RemarkNameAdapter remarkAdapter;

    /**
     * Caption telling where the chat came from. It is bound only in initRemarkViews, so earlier
     * callers null-check it. Its visibility also decides whether hideRemarkSection may hide the
     * container it shares with the remarks.
     */
    private TextView msgSourceText;

    /**
     * Set when message traffic arrives or a non-empty draft is saved. saveSessionState uses it to
     * re-append the session and post WB_REFRESH_SESSION_VIEW.
     */
    private boolean hasNewMsg = false;
    private boolean pendingLoad = false;

    /**
     * Rebuilt on every call attempt in callPerson and cleared in onPause. A phone lookup result
     * that arrives while it is null opens no menu.
     */
    private PhoneCallMenu callHelper = null;

    private LinearLayoutManager layoutManager;

    private View allRemarkLayout;

    /**
     * Remark map from ApiManager.getUserOrgAndGroupRemarks. loadRemarkItems copies it into
     * remarkItems, the list the remark adapter reads.
     */
    private HashMap<String, String> remarkMap;
    private ArrayList<RemarkItem> remarkItems;
    private View remarkButtonLayout;
    private View remarkView;

    /**
     * Created in onCallPrepare. While this screen is the current activity key, onEventMainThread
     * feeds it every WbEvent.
     */
    private CallPaymentController forwardHelper = null;

    private RecyclerView recyclerView;
    private MessageSendPanel inputBar;
    private PtrClassicFrameLayout refreshLayout;

    /**第三方分享的名片*/
    private SchemeCardDef sharedCard = null;

    /**
     * Pager over this pair of users with 20 messages per page, obtained in initData.
     * loadLatestHistory and loadHistoryPage read pages; refreshData asks for a page and returns a
     * flag that initView uses to choose the first bind.
     */
    private PersonChatPager msgLoader = null;
    /**
     * initView hands this instance to MultiTypeItemAdapter. findItemIndex, insertItemSorted,
     * previewPicture and the revoke handler index into it with adapter positions. initData
     * replaces it with a fresh list before initView builds a new adapter around it.
     */
    public List<PersonChatHistoryListDef> chatList = null;
    private MultiTypeItemAdapter chatAdapter = null;

    private SwipeBackController swipeBack = null;

    /**第三方分享*/
    private Boolean shareFromApp = false;

    /**消息菜单辅助类*/
    private AppEntryHelper msgMenu = null;

    /**
     * Passed as the tag argument to ApiManager.addFriend when the request-code 256 result arrives
     * in onActivityResult.
     */
    private String pendingTag = "";

    /**
     * Null check needed because refreshSourceText can run from events before initRemarkViews binds
     * the view.
     */
    private void hideSourceText() {
        if (msgSourceText != null) {
            msgSourceText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the caption from enterType. Person entries show the contact's category name,
     * youth-org and notice-comment entries add a prefix to enterName, ENTER_CALL_PHONE adds
     * nothing, and most other types show enterName as is. For example, ENTER_CALL_PHONE leaves the
     * string empty, so the caption is hidden. Runs in onResume and after marriage events.
     */
    private void refreshSourceText() {

        String source = "";
        switch (enterType) {
            case ENTER_PERSON:
                String categoryName = getEnterCategoryName();
                if (!TextUtils.isEmpty(categoryName)) {
                    source += categoryName;
                }
                break;
            case ENTER_GROUP:
                if (!TextUtils.isEmpty(enterName)) {
                    source += enterName;
                }
                break;
            case ENTER_ORG:
                if (!TextUtils.isEmpty(enterName)) {
                    source += enterName;
                }
                break;
            case ENTER_ACTION:
                if (!TextUtils.isEmpty(enterName)) {
                    source += enterName;
                }
                break;
            case ENTER_YOUTH_ORG:
                if (!TextUtils.isEmpty(enterName)) {
                    source += "来自青年之声组织: " + enterName;
                }
                break;
            case ENTER_FRIEND_MAP:
            case ENTER_HOBBIES_MAP:
            case ENTER_TUTOR_MAP:
            case ENTER_VOLUNTEER_MAP:
            case ENTER_YOUTH_MAP:
            case ENTER_INDUSTRY_MAP:
            case ENTER_ATTENTION_MAP:
                if (!TextUtils.isEmpty(enterName)) {
                    source += enterName;
                }
                break;
            case ENTER_MAP_SERVICE_POINT:
                if (!TextUtils.isEmpty(enterName)) {
                    source += enterName;
                }
                break;
            case ENTER_CALL_PHONE:
                break;
            case ENTER_NOTICE_COMMENT:
                if (!TextUtils.isEmpty(enterName)) {
                    source += "来自组织公告评论: " + enterName;
                }
                break;

            default:

                if (!TextUtils.isEmpty(enterName)) {
                    source += enterName;
                }

                break;
        }

        // Marriage state overrides whatever the switch built. A match shows the app title plus a
        // matched note, with the status text in parentheses when there is one; a disbanded match
        // shows a disband note.
        if (MarriageMatchDef.isMatch(optUid)) {
            source = String.format("来自%s：已配对", AppTitleHelper.getAppTitle(this));
            String statusDesc = MarriageNotifyHandler.getMarriageStatusDesc(optUid);
            if (!TextUtils.isEmpty(statusDesc)) {
                source = String.format("来自%s：已配对(%s)", AppTitleHelper.getAppTitle(this), statusDesc);
            }
        } else if (MarriageMatchDef.isDisband(optUid)) {
            source = String.format("来自%s：已解除配对", AppTitleHelper.getAppTitle(this));
        }

        // An empty result hides the caption rather than showing a blank line.
        if (TextUtils.isEmpty(source)) {
            hideSourceText();
        } else {
            showSourceText();
            msgSourceText.setText(source);
        }

    }

    /**
     * Returns the name of the category the other user is filed under as a contact. It returns an
     * empty string when the user is not a stored person, has no category id, or the category row
     * is missing.
     */
    private String getEnterCategoryName() {

        Timber.i("getEnterCategoryName >>> ");
        Timber.i("getEnterCategoryName >>> mOptUid = %s", optUid);

        String categoryName = "";
        PersonListDefRelational relational = ApiManager.getPersonDef(optUid);
        if (relational != null && !TextUtils.isEmpty(relational.getCategoryId())) {
            CategoryListDef dbCategoryListDef = CategoryListDef.getDbCategoryListDef(relational.getCategoryId());
            if (dbCategoryListDef != null) {
                categoryName = dbCategoryListDef.getCategoryName();
            }
        }

        return categoryName;
    }

    public void releaseInput() {
        inputBar.hideKeyboard();
    }

    /**
     * The flag and the toggle icons flip even with no remarks, but the list is shown and
     * re-measured only when there is at least one item.
     */
    private void showRemarkPanel(){
        remarkExpanded = true;
        remarkOpenImage.setVisibility(View.GONE);
        remarkCloseImage.setVisibility(View.VISIBLE);

        if (remarkItems != null && remarkItems.size() > 0) {
            remarkView.setVisibility(View.VISIBLE);
            adjustRemarkListHeight();
        }
    }

    /**
     * Shrinks the list to the height of its first row rather than hiding it, so one remark stays
     * visible while collapsed.
     */
    private void hideRemarkPanel(){
        remarkExpanded = false;
        remarkOpenImage.setVisibility(View.VISIBLE);
        remarkCloseImage.setVisibility(View.GONE);
        fitRemarkListToFirst();
    }


    /**显示标签*/
    private void showLabelsBar() {

        // Only ansLabels are drawn here; with no answer labels the whole bar is hidden even if
        // quizLabels exist. The red dot follows the praise_dot preference, which defaults to true
        // and is turned off by the label item in showMoreMenu.
        TextView labelName = (TextView) findViewById(R.id.o2o_label_first_tv);

        if (hasItems(ansLabels)) {

            labelsLayout.setVisibility(View.VISIBLE);
            if (SecurityPreferences.getBoolean(this, SecurityPreferences.userPrefsName, "praise_dot", true)) {
                showRedRemindDot(true);
            } else {
                showRedRemindDot(false);
            }
            labelName.setText("");
            labelFirstLayout.setVisibility(View.VISIBLE);
            showLabels(ansLabels);

        } else {
            labelsLayout.setVisibility(View.GONE);
            showRedRemindDot(false);
        }

    }

    private void hideLabelsBar() {

        if (labelsLayout != null) {
            labelsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Shows a toast and returns when both label lists are empty. Otherwise it opens a dialog
     * listing both lists.
     */
    private void openLabelComments() {
        if (!hasItems(ansLabels) && !hasItems(quizLabels)) {
            ToastUtils.showToastText(this, "TA还没添加标签");
            return;
        }

        DialogUtil.showLabelCommentDialog(this, ansLabels, quizLabels, new LabelClickListener() {

            @Override
            public void onLabelClick(LabelRelationDef label) {

                // Refreshes filterMsgTime before leaving, so the next back-press check uses the
                // current last-message time.
                refreshFilterMsgTime();

                Intent it = new Intent(O2OSessionActivity1.this, YouthQuoraCommentsActivity.class);
                Bundle bd = new Bundle();
                bd.putSerializable("label", label);
                it.putExtras(bd);
                startActivity(it);
            }

        }, getAppTheme());
    }

    /**
     * True when optUid is in the set of uids the user has hidden from the home session list.
     * showMoreMenu uses it to offer show or hide.
     */
    private boolean isHiddenInSession() {
        return SecurityPreferences.getHideSessionUids(getApplicationContext()).contains(optUid);
    }

    /**
     * Rebinds the adapter with the pager's latest page, replacing rather than appending (the false
     * argument).
     */
    private void refreshChatList() {

        Timber.i("notifyDataSetChanged >>> mPageIndex = %s", pageIndex);

        List<PersonChatHistoryListDef> dataList = msgLoader.loadLatestHistory();

        chatAdapter.bindData(dataList, false);
    }

    /**
     * Runs only for page 0. It binds the latest page minus its newest unread messages (at most
     * 10), then appends those messages after a 300 ms delay so they arrive as inserted rows.
     */
    private void notifyUnreadRangeChanged() {

        Timber.i("notifyDataRangChanged >>> mPageIndex = %s", pageIndex);

        // 只处理第一页的未读消息
        if (pageIndex > 0) {
            return;
        }
        //获取未读消息数量
        int unreadCount = MsgUnreadDef.getMsgUnreadCount(SessionListDef1.SessionType.SESSION_PERSON, optUid);
        //只显示十条未读消息
        if(unreadCount > 10)
            unreadCount = 10;

        Timber.i("notifyDataRangChanged >>> unreadCount = %s", unreadCount);

        List<PersonChatHistoryListDef> unreadList = new ArrayList<PersonChatHistoryListDef>();
        List<PersonChatHistoryListDef> dataList = msgLoader.loadLatestHistory();
        // Trace with the list in ascending time order, as insertItemSorted also assumes, [m1..m5]
        // and 2 unread. Reversing gives [m5,m4,m3,m2,m1]. Taking from the front and inserting at
        // index 0 gives unreadList [m4,m5] and leaves [m3,m2,m1]. The second reverse restores
        // [m1,m2,m3] for the bind.
        if (unreadCount > 0 && dataList != null && dataList.size() > 0) {
            Collections.reverse(dataList);
            Iterator<PersonChatHistoryListDef> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                unreadList.add(0,  iterator.next());
                iterator.remove();

                if (unreadList.size() >= unreadCount) {
                    break;
                }
            }

            Collections.reverse(dataList);
        }

        //绑定数据
        chatAdapter.bindData(dataList, false);

        // With no unread rows there is nothing to animate, so it just scrolls to the last item.
        if (unreadList.size() > 0) {
            // 未读消息延时追加
            addItemsDelayed(unreadList);

        } else {
            int pos = chatAdapter.getItemCount() - 1;
            scrollToPosition(pos);
        }
    }

    /**
     * Does nothing unless the pull header is active. A second call, such as the one from the
     * history event after loadMoreHistory already finished, is therefore harmless.
     */
    private void onRefreshFinished() {
        Timber.i("onRefreshComplete >>> mPageIndex = %s", pageIndex);

        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
            // Position equals the number of rows just added, which is the index of the row that
            // was on top before when the older page lands in front of it. For example, 20 rows
            // before and 40 after scrolls to position 20 with the header height as offset, keeping
            // the reader's place.
            final int position = getNewItemCount();
            scrollToPositionFromTop(position, refreshLayout.getHeaderHeight());
        }
    }

    /**
     * Clamped at 0 because the list can shrink, for example by a delete, between the capture of
     * prevItemCount and this call.
     */
    private int getNewItemCount() {
        int count = chatAdapter.getItemCount() - prevItemCount;
        return count < 0 ? 0 : count;
    }

    private void dismissInputMethod() {
        inputBar.closeInputPanels();
    }

    /**
     * Skipped when optUid is empty, because there is no session to mark.
     */
    private void markSessionRead() {

        if (TextUtils.isEmpty(optUid)) {
            return;
        }

        SessionListUtils.setAllMsgToReaded(SessionListDef1.SessionType.SESSION_PERSON, optUid);
    }

    /**
     * 检查是否可以邀请加入组织
     * @return true: 可以被邀请组织, false: 不可以被邀请组织
     */
    private boolean canInviteToOrg() {

        // Walks the current user's org memberships, skipping those at GUEST level or below, and
        // returns true at the first such org the other user is not in. For example, levels [GUEST,
        // above-guest] with the peer outside the second org gives true; no memberships gives
        // false.
        List<OrgUserListDefRelational> orgUserRels = ApiManager.getOrgUserRelationsByUid(getMyUid());
        if (orgUserRels != null && orgUserRels.size() > 0) {
            for (OrgUserListDefRelational orgUserRel : orgUserRels) {
                if (orgUserRel.getOrgUserLevel() <= OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()) {
                    continue;
                }
                if (!ApiManager.isUserInOrg(optUid, orgUserRel.getOrgId())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Calling yourself stops with a toast. Otherwise a PhoneCallMenu is prepared, and picking a
     * call in it runs onCallPrepare, which starts a CallPaymentController call to optUid.
     */
    private void callPerson() {

        if (optUid.equals(getMyUid())) {
            ToastUtils.showToastText(this, "您不能自己给自己打电话!");
            return;
        }

        callHelper = new PhoneCallMenu(O2OSessionActivity1.this, getMyUid(), optUid, enterId, enterName, enterType);
        callHelper.setCallback(new PhoneCallMenu.PhoneCallCallback() {

            @Override
            public void onCallPrepare() {

                forwardHelper = new CallPaymentController(O2OSessionActivity1.this, enterId, enterName, enterType);
                forwardHelper.startCall(optUid, "", "");

            }

            @Override
            public void onCallEnd() {

            }
        });

        // When the peer is a browsed lower-org user, the phone number is requested asynchronously
        // and no menu opens yet. The SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC event brings the
        // response to handleUploadResult(ResBodyGetLowerOrgUserPhone), which opens the menu.
        if (BrowseLowerOrgUserDef.isExist(optUid)) {
            BrowseLowerOrgUserDef browseLowerOrg = BrowseLowerOrgUserDef.getDbBrowseLowerOrgUserDef(optUid);
            ShareTopicSwaggerRequests.getLowerOrgUserPhone(
                    "",
                    getMyUid(),
                    getMyUid(),
                    browseLowerOrg.getFromOrgId(),
                    browseLowerOrg.getToOrgId(),
                    browseLowerOrg.getToUid());
            return;
        }

        callHelper.showCallMenu();
    }

    private boolean isRemarkExpandedByDefault() {
        return false;
    }

    /**
     * Returns the saved single-line flag when a record with a common id exists for this user.
     * Otherwise it returns true, so the label group starts collapsed to one line. saveSessionState
     * writes the flag back.
     */
    private boolean isOpenTagLayout() {
        WBCommonDef wbCommonDef = WBCommonDef.getWBCommonDef(WBCommonDef.WbCommonType.O2O_SESSION_YOUTH_TAG_LAYOUT, optUid);
        if (wbCommonDef != null && !TextUtils.isEmpty(wbCommonDef.getCommonId())) {
            Timber.i("isOpenTagLayout >>> fieldValue = %s", wbCommonDef.isBooleanFieldValue());
            return wbCommonDef.isBooleanFieldValue();
        }
        return true;
    }

    /**
     * Needs a network connection. The formatted input text goes to the recorder as the
     * description, and this class's canonical name tells it which screen to return to.
     */
    private void startSendVideo() {

        Timber.i("StartSendVideoActivity >>> ");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        AppNavigator.openVideoInput(this, O2OSessionActivity1.class.getCanonicalName(), getInputDesc());
    }

    private void startRecording() {

        Timber.i("startRecordingActivity >>> ");

        AppNavigator.openRecording(this, O2OSessionActivity1.class.getCanonicalName(), getInputDesc());
    }

    /**
     * Needs a network connection. The picked images come back through onActivityResult, and the
     * formatted input text is passed along as their description.
     */
    private void showSendPicDialog() {

        Timber.i("showSendPicMsgDialog >>> ");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        AppNavigator.pickImagesWithLimit(this, getInputDesc());
    }



    /**
     * 解除配对
     */
    private void showDisbandMatchDialog() {
        // Confirming calls SwaggerApiCalls.removeMarriageMatch. Its SWG_MARRAGE_REMOVE_MATCH event
        // refreshes the caption and input state in onEventMainThread.
        String matchName = getDisplayName();
        String text = String.format(getString(R.string.disband_match), matchName);
        DialogUtil.showTwoButtonTextDialog(this,
                getString(R.string.dialog_wb_title),
                text,
                getString(R.string.dialog_sure_btn),
                getString(R.string.dialog_cancel_btn),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SwaggerApiCalls.removeMarriageMatch(getMyUid(), optUid);
                    }
                },
                null);
    }

    /**
     * A matched nickname from the marriage data takes precedence over the user's normal display
     * name.
     */
    private String getDisplayName() {

        String matchedNickname = MarriageNotifyHandler.getMatchedNickname(optUid);
        if (!TextUtils.isEmpty(matchedNickname)) {
            return matchedNickname;
        }

        return ApiManager.getUserDisplayName(optUid);
    }

    /**
     * Needs a network connection. The dialog's result is not sent; it is appended to the input box
     * as a link token for the user to send.
     */
    private void sendWebUrl() {

        Timber.i("sendWebUrl >>>");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        DialogUtil.showAddUrlDialog(this, new DialogUtil.UrlInputListener() {

            @Override
            public void onUrlConfirmed(String name, String url) {

                if (ValueUtil.isBlank(url)) {
                    ToastUtils.showToastText(getApplicationContext(), "链接不能为空");
                    return;
                }

                String txt = "";

                if (TextUtils.isEmpty(name)) {
                    txt = url;
                }
                else {
                    txt = name;
                }

                // An empty name falls back to the url. For example, input "hi", an empty name and
                // url "abc" produce "hi[#abc::abc#]".
                txt = inputBar.getInputText() + "[#" + txt + "::" + url + "#]";

                Timber.i("input text = %s", txt);

                inputBar.setInputText(txt);
            }

        });
    }

    private void openFileChooser() {

        Timber.i("fileChooser >>>");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        //启动文件选择管理器
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(Intent.createChooser(intent, ""), 1003);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showToastText(this, "请安装文件管理器");
        }
    }

    /**
     * Searches from the newest row back, matching msgId or msgGuid, and an empty id takes no part
     * in matching. Returns -1 when both ids are empty or nothing matches. The guid lets a row that
     * has no server id yet still be found.
     */
    private int findItemIndex(String msgId, String msgGuid) {

        Timber.i("hasItemExistInDataList >>> msgId = %s, msgGuid = %s", msgId, msgGuid);

        if (TextUtils.isEmpty(msgId) && TextUtils.isEmpty(msgGuid)) {
            return -1;
        }

        int itemIndex = -1;

        if (chatList != null && chatList.size() > 0) {


            Timber.i("hasItemExistInDataList >>> dataSize = %s,itemCount = %s", chatList.size(), chatAdapter.getItemCount());

            // 从后往前查找
            for (int i = chatList.size() - 1; i >= 0; i--) {

                PersonChatHistoryListDef def = chatList.get(i);
                if (!TextUtils.isEmpty(msgId) && TextUtils.equals(def.getMsgId(), msgId)) {
                    itemIndex = i;
                    break;
                }

                if (!TextUtils.isEmpty(msgGuid) && TextUtils.equals(def.getMsgGuid(), msgGuid)) {
                    itemIndex = i;
                    break;
                }

            }
        }

        return itemIndex;
    }

    /**
     * Out-of-range positions, such as -1 on an empty adapter, are ignored.
     */
    private void scrollToPosition(final int position) {

        if (position >=0 && position < chatAdapter.getItemCount()) {
            recyclerView.scrollToPosition(position);
        }

    }

    /**
     * Positions the item y pixels below the top of the list, used to keep the previous first row
     * under the refresh header.
     */
    private void scrollToPositionFromTop(final int position, final int y) {

        Timber.i("setSelectionFromTop >>> position = %s, y = %s", position, y);
        layoutManager.scrollToPositionWithOffset(position, y);
    }

    /**
     * Each ContentValues carries path, desc and descColor. A path ending in ".gif" is uploaded as
     * an emoticon through collectFile; any other path is compressed and sent as a picture.
     */
    private void sendMediaItem(final ContentValues val) {
        if (val == null) {
            return;
        }

        String path = val.getAsString("path");
        String desc = val.getAsString("desc");
        String descColor = val.getAsString("descColor");

        if (path.endsWith(".gif")) {
            uploadEmoticon(path);
        } else {
            sendRemoteFile(path, desc, descColor);
        }
    }

    /**
     * Order matters. The extras are read first, because handleShareFromApp, the user sync, the
     * label loads and the pager all use optUid. The fresh chatList must exist before initView
     * builds the adapter around it.
     */
    private void initData(Intent data) {

        if (data != null) {
            optUid = data.getStringExtra("gbdjek.intent.action.USER_ID");
            enterId = data.getStringExtra("gbdjek.intent.action.ENTER_ID");
            enterName = data.getStringExtra("gbdjek.intent.action.ENTER_NAME");
            enterType = EnterType.getType(data.getIntExtra("gbdjek.intent.action.ENTER_TYPE", EnterType.NONE.ordinal()));
        }
        Timber.i("initData >>> mOptUid = %s, mEnterId = %s, mEnterName = %S, mEnterType = %s", optUid, enterId, enterName, enterType);

        handleShareFromApp();

        // 判断好友是否存在, 不存在则同步一下
        if (!TextUtils.isEmpty(optUid) && !ApiManager.isUserExist(optUid) && !TextUtils.equals(optUid, getMyUid())) {
            ApiManager.syncUserInfo(optUid);
        }

        // For youth entries from someone else, cached labels are shown at once and a reload is
        // started; WB_GET_LABELS replaces both lists when the reload succeeds.
        if (EnterType.ENTER_YOUTH_MAP == enterType || EnterType.ENTER_YOUTH_ORG == enterType) {

            if (ApiManager.isYouthQuoraUser(optUid) && !TextUtils.equals(optUid, getMyUid())) {
                ansLabels = LabelApi.findUserLabels(optUid, LabelsDef.LabelType.YOUTH_ANS);
                quizLabels = LabelApi.findUserLabels(optUid, LabelsDef.LabelType.YOUTH_QUIZ);

                LabelApi.loadUserLabels(optUid, LabelsDef.LabelType.YOUTH_ANS);
                LabelApi.loadUserLabels(optUid, LabelsDef.LabelType.YOUTH_QUIZ);
            }

            refreshFilterMsgTime();
        }

        // Page size is 20 and the page index restarts at 0 each time initData runs, including from
        // onNewIntent.
        msgLoader = PersonChatPager.getOrCreate(getMyUid(), optUid, 20);
        msgLoader.setPageIndex(0);

        chatList = new ArrayList<PersonChatHistoryListDef>();

        // 加载备注
        loadRemarkItems();

        //添加快捷联系人记录
        addShortcutHistory();

        discoverWeibangVisit("EnterO2OChat", optUid, "");
    }




    /**
     * A non-null body opens the call menu with the looked-up phone number. A null body, produced
     * by a non-200 response, falls back to the normal call menu. Both need callHelper, which
     * onPause clears.
     */
    private void handleUploadResult(ResBodyGetLowerOrgUserPhone body) {

        if (body != null) {
            if (callHelper != null) {
                callHelper.showCallMenuForPhone(body.getData().getToPhone(), false);
            }

        } else {
            if (callHelper != null) {
                callHelper.showCallMenu();
            }

        }
    }

    /**
     * A row not yet in the list, found by msgId or msgGuid, is inserted in time order. A row
     * already present, such as a sent message coming back with its server id, is replaced in place
     * and its visible holder rebound.
     */
    private void notifyItemAdded(PersonChatHistoryListDef def) {

        Timber.i("notifyDataAddItem >>> ");
        if (def != null) {
            int pos = findItemIndex(def.getMsgId(), def.getMsgGuid());
            Timber.i("notifyDataAddItem >>> itemIndex = %s", pos);

            if (pos < 0) {
                insertItemSorted(def);
            } else {
                if (pos < chatList.size()) {
                    chatAdapter.updateItem(def, pos);

                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
                    chatAdapter.rebindItem(holder, pos);
                }
            }

            // Scrolls to the end only when the user is near the bottom. For example, with 50 items
            // and the last visible at 46, the range is 4, which is at most 5, so it scrolls to 49;
            // at 30 visible it stays put.
            int range = chatAdapter.getItemCount() - layoutManager.findLastVisibleItemPosition();
            Timber.i("notifyDataAddItem >>> bottomCount = %s", range);
            if (range <= 5) {
                int position = chatAdapter.getItemCount() - 1;
                scrollToPosition(position);
            }

        }
    }

    /**
     * Needs a network connection. The send runs 500 ms later on a new Handler, so the position is
     * sent after the current UI work.
     */
    private void sendPosMsg(final PosMsgDef posMsgDef) {

        Timber.i("");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        if (posMsgDef != null) {

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    ChatApiHelper.sendPos(
                            getMyUid(),
                            optUid,
                            posMsgDef,
                            enterId,
                            enterName,
                            enterType);
                }
            }, 500);

        }
    }

    /**
     * delayTime is chosen by callers: 200 ms after an image upload, and 300 or 1000 ms from
     * handleShareFromApp depending on unread messages.
     */
    private void sendStandardShareCard(final SchemeCardDef cardDef, long delayTime) {

        Timber.i("sendO2OStandardShareApi >>> delayMillis = %s", delayTime);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                ChatApiHelper.sendO2OStandardShare("", getMyUid(), optUid, cardDef, enterId, enterName, enterType.ordinal());

            }

        }, delayTime);
    }

    /**
     * Empty text and an app that is not ready produce no tip. A tip already showing only gets its
     * text updated. A new tip lasts 5000 ms inside the session content view and vibrates for 300
     * ms when the user enables it.
     */
    private void showTip(final String tipText) {

        if (TextUtils.isEmpty(tipText)) {
            return;
        }

        if (!AppNavigator.isAppReady()) {
            return;
        }

        if (toastBar != null && toastBar.isShowing()) {
            toastBar.updateText(EmojiSpanHelper.getInstance(getApplicationContext()).formatText(tipText));
            return;
        }

        toastBar = TipPopup.show(this,
                EmojiSpanHelper.getInstance(getApplicationContext()).formatText(tipText),
                new TipPopup.TipViewConfig(5000, R.color.app_msg_bg_color));
        toastBar.attachTo(R.id.o2o_session_content_view);
        toastBar.show();

        if (UserConfigDef.isConfigValue(getMyUid(), "whether_vibration")) {
            VibratorUtils.vibrate(getApplicationContext(), 300);
        }
    }

    /**
     * Compresses or downloads the image into a temporary file first. The message carries the
     * original url, while the size, name and MD5 come from that file. Errors and a missing file
     * send nothing.
     */
    private void sendRemoteFile(final String url, final String desc, final String descColor) {

        BitmapUtils.compressImage(this, url, new DownloadCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File f) {
                if (f != null && f.exists()) {
                    ChatApiHelper.sendPic(
                            getMyUid(),
                            optUid,
                            url,
                            desc,
                            descColor,
                            f.length(),
                            f.getName(),
                            FileUtils.getMd5(f),
                            enterId,
                            enterName,
                            enterType);
                }
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    /**
     * Called from worker threads in sendFileFromIntent and sendLocalFile, so the send is posted to
     * the UI thread.
     */
    private void sendEncodedFile(
            String requestId, final String desc, final String descColor, final String filePath, final String encodedFile,
            final long size) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ChatApiHelper.sendFile(
                        getMyUid(),
                        optUid,
                        filePath,
                        encodedFile,
                        size,
                        desc,
                        descColor,
                        enterId,
                        enterName,
                        enterType, null);
            }
        });
    }

    /**
     * Dispatches on the payload's type, using the same type strings that uploadShareResource and
     * uploadEmoticon pass to collectFile. A share card receives the uploaded o_url as its image
     * and is sent 200 ms later; a gif is sent as an image message with that url.
     */
    private void handleUploadResult(JSONObject obj) {

        if (obj != null) {

            String type = JsonUtil.getString(obj, "type");
            String oUrl = JsonUtil.getString(obj, "o_url");
            String bUrl = JsonUtil.getString(obj, "b_url");
            if (TextUtils.equals("msg_standard_card", type)) {

                if (sharedCard != null) {
                    sharedCard.setImgoUrl(oUrl);
                }

                sendStandardShareCard(sharedCard, 200);

            } else if (TextUtils.equals("msg_gif", type)) {
                ChatApiHelper.sendImg(getMyUid(), optUid, oUrl, enterId, enterName, enterType);
            }

        }

    }

    /**
     * Looks the dot up on each call; the view belongs to the header layout.
     */
    private void showRedRemindDot(boolean isShow) {

        Timber.i("showRedRemindDot >>> bool = %s", isShow);

        ImageView view = (ImageView) findViewById(R.id.header_remind_dot);

        if (isShow) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Captures the item count before loading. With rows present, it reads page ++pageIndex from
     * the pager's cache and shows it at once, then asks the server for the same page; the history
     * event then rebinds and closes the header. With an empty list it only closes the header.
     */
    private void loadMoreHistory() {

        prevItemCount = chatAdapter.getItemCount();

        if (chatList != null && chatList.size() > 0) {
            List<PersonChatHistoryListDef> moreList = msgLoader.loadHistoryPage(++pageIndex);

            if (moreList != null && moreList.size() > 0) {
                appendItems(moreList);

                onRefreshFinished();
            }

            msgLoader.refreshData(pageIndex);
            return;
        }

        onRefreshFinished();
    }

    private void initView() {

        // Uses the marriage nickname when one exists, as getDisplayName does.
        String nickName = getDisplayName();

        Timber.i("initView >>> displayName = %s", nickName);

        setHeaderText(nickName);
        showHeaderBackBtn(true);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_recyclerView_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Pull-down is allowed only when the list cannot scroll further up. History loading is
        // deferred by 500 ms so the refresh header can appear first.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                return PtrUtils.canPullDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrame frame) {

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loadMoreHistory();
                    }

                }, 500);
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.ptr_recyclerView);

        layoutManager = new LinearLayoutManager(this);
        // Stacking from the end anchors the rows to the bottom, so a short conversation sits above
        // the input bar like a chat.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

        //创建列表适配器并绑定数据(聊天记录)
        chatAdapter = new MultiTypeItemAdapter<PersonChatHistoryListDef>(this, 0, chatList);
        recyclerView.setAdapter(chatAdapter);
        recyclerView.setItemAnimator(new ChatItemAnimator());
        recyclerView.getItemAnimator().setMoveDuration(120);


        // 整个列表的监听
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }

                Timber.i("initView >>> listview onTouch action = %s", event.getAction());
                dismissInputMethod();
                releaseInput();
                return false;
            }
        });

        initTopRightButton();
        initInputBar();

        // Only youth-map and youth-org entries build the label bar. Other paths reach label views
        // only behind the same entry-type checks.
        if (EnterType.ENTER_YOUTH_MAP == enterType || EnterType.ENTER_YOUTH_ORG == enterType) {
            initLabelsView();
        }

        // Runs before initRemarkViews binds the remark views. The remark show and hide helpers
        // null-check those views, so this early call does not fail.
        refreshHeaderViews();
        initRemarkViews();

        // 加载第一页的数据
        pageIndex = 0;
        // The flag returned by refreshData picks the first bind. When true, the unread split of
        // notifyUnreadRangeChanged is used; otherwise the latest page is bound directly.
        boolean freshed = msgLoader.refreshData(pageIndex);

        Timber.i("initView >>> useDbData = %s", freshed);

        if (freshed) {

            notifyUnreadRangeChanged();

        } else {

            refreshChatList();
        }

    }

    /**
     * Needs a network connection. The input is cleared at once, and the voice path, description,
     * color and length are read from the result intent 500 ms later. A null intent sends nothing.
     */
    private void sendVoice(final Intent data) {

        Timber.i("sendVoice >>> data = %s", data);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        clearInput();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                if (data != null) {
                    String voicePath = data.getStringExtra("gbdjek.intent.action.VOICE_PATH");
                    String desc = data.getStringExtra("gbdjek.intent.action.VOICE_DESC");
                    String descColor = data.getStringExtra("gbdjek.intent.action.VOICE_DESC_COLOR");
                    int voiceLength = data.getIntExtra("gbdjek.intent.action.VOICE_LENGTH", 0);

                    ChatApiHelper.sendVoice(getMyUid(), optUid, voicePath, desc, descColor, voiceLength, enterId, enterName, enterType);
                }
            }

        }, 500);
    }

    /**
     * Scans from the newest row and inserts after the first row with a smaller time. For example,
     * with times [10,20,30], a new 25 goes to index 2, a new 5 to index 0, and a new 20 to index
     * 1, before the existing equal time.
     */
    private void insertItemSorted(PersonChatHistoryListDef def) {

        Timber.i("safetyAddItem >>> ");

        if (chatList != null && chatList.size() > 0) {
            for (int i = chatList.size() - 1; i >= 0 ; i--) {

                PersonChatHistoryListDef chatItem = chatList.get(i);
                if (def.getMsgTime() > chatItem.getMsgTime()) {
                    chatAdapter.addItem(def, i + 1);
                    return;
                }
            }
            chatAdapter.addItem(def, 0);
        } else {
            chatAdapter.addItem(def, 0);
        }

    }

    /**
     * Sends the card's currency id as shared media 500 ms or more later. Unlike most sends, it
     * passes no entry context.
     */
    private void sendShareMediaCard(final SchemeCardDef cardDef, long delayTime) {

        Timber.i("sendO2OShareMediaApi >>> delayMillis = %s", delayTime);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (cardDef != null && cardDef.getActionDef() != null) {
                    ChatApiHelper.sendO2oShareMedia(getMyUid(), optUid, cardDef.getActionDef().getCurrencyId(), null);
                }
            }

        }, delayTime);
    }

    /**
     * Needs a network connection. UploadFileActivity gets the picked uri, session type 0 and the
     * input text as description. Its result returns under 12293 and is handled when the result
     * code is RESULT_CANCELED with data.
     */
    private void startUploadFile(String data) {

        Timber.i("startUploadFileActivity >>> ");

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        Intent intent = new Intent(this, UploadFileActivity.class);
        intent.putExtra("selected_file_path", data);
        intent.putExtra("session_type", 0);
        intent.putExtra("file_desc", getInputDesc());
        startActivityForResult(intent, 12293);
    }

    /**
     * Turns filePath into a local file via compressImage, then requests a collect upload with a
     * fresh UUID request id, the file name, its MD5 and optType. The result arrives as
     * WB_UPLOAD_RES_API and is routed by handleUploadResult(JSONObject).
     */
    private void collectFile(final String filePath, final String optType) {

        // 下载图片生成临时文件
        BitmapUtils.compressImage(this, filePath, new DownloadCallback() {


            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File f) {
                if (f != null && f.exists()) {
                    String requestId = UUID.randomUUID().toString();
                    OrgApi.requestApi(getMyUid(), requestId, 1, "userCollectResource", f.getName(), FileUtils.getMd5(f), filePath, optType, null);
                }
            }

            @Override
            public void onError(Throwable t) {

            }
        });
    }

    /**
     * Closing by swipe runs saveSessionState, the same bookkeeping onBackPressed does before
     * finishing.
     */
    private void initSwipeBack() {
        swipeBack = new SwipeBackController(this, new SwipeListener() {

            @Override
            public void onEdgeTouch() {

            }

            @Override
            public void onScroll(float percentScroll, int px) {
            }

            @Override
            public void onScrollToClose() {
                Timber.i("onScrollToClose >>> ");
                saveSessionState();
            }
        });
    }

    /**
     * Needs a network connection. The input is cleared at once, and after 500 ms the video url and
     * description are read from the result. Nothing is sent when the url is empty.
     */
    private void sendVideoFromIntent(final Intent data) {

        Timber.i("sendVideo >>> data = %s", data);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        clearInput();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                if (data != null) {

                    String vUrl = data.getStringExtra("gbdjek.intent.action.VIDEO_URL");
                    String vDes = data.getStringExtra("gbdjek.intent.action.VIDEO_DESC");
                    String vDesColor = data.getStringExtra("gbdjek.intent.action.VIDEO_DESC_COLOR");

                    if (!TextUtils.isEmpty(vUrl)) {
                        ChatApiHelper.sendVideo(getMyUid(), optUid, vUrl, vDes, vDesColor, enterId, enterName, enterType);
                    }
                }
            }

        }, 500);
    }

    /**
     * Sends a contact card built from the card's action currency id and type, with enterType as
     * its ordinal, after the given delay. A card without an action def sends nothing.
     */
    private void sendCardMsg(final SchemeCardDef cardDef, final long delayMillis) {

        Timber.i("sendO2OCardApi >>> delayMillis = %s", delayMillis);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                if (cardDef != null && cardDef.getActionDef() != null) {
                    String currencyId = cardDef.getActionDef().getCurrencyId();
                    String currencyType = cardDef.getActionDef().getCurrencyType();
                    ChatApiHelper.sendO2OCardMsg(
                            getMyUid(),
                            optUid,
                            currencyId,
                            currencyType,
                            enterId,
                            enterName,
                            enterType.ordinal(),
                            null);
                }

            }

        }, delayMillis);
    }

    /**
     * The caller reads the text before this runs, so clearing the input first does not lose the
     * message. Without a network connection the text stays in the box.
     */
    private void sendText(String inputText) {

        Timber.i("sendText >>> msg = %s", inputText);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        inputBar.clearInput();

        ChatApiHelper.sendText(getMyUid(), optUid, inputText, enterId, enterName, enterType);
    }

    /**
     * The card field is reset first, so a card from an earlier intent is not re-sent on
     * onNewIntent. A share card from the intent is dispatched by type, with a 1000 ms delay when
     * there are unread messages and 300 ms otherwise. Any card marks the session as a share, so
     * saveSessionState returns to the home tabs.
     */
    private void handleShareFromApp() {

        Timber.i("handleShareTextFormThiredApp >>> ");

        sharedCard = null;

        Intent intent = getIntent();

        if (intent != null) {
            sharedCard = (SchemeCardDef) intent.getSerializableExtra("");

            if (sharedCard != null) {

                Timber.i("handleShareTextFormThiredApp >>> title = %s, text = %S", sharedCard.getTitle(), sharedCard.getSimpleContent());
                shareFromApp = true;

                //获取未读消息数量
                int unreadCount = MsgUnreadDef.getMsgUnreadCount(SessionListDef1.SessionType.SESSION_PERSON, optUid);
                //如果有未读消息,延时1秒发送分享信息
                if (TextUtils.equals(sharedCard.getType(), "OpenContactsTransferStandardShareMsg")) {

                    // A standard share with extra images sends those images one by one through the
                    // upload path instead of the card itself.
                    if ( sharedCard != null && sharedCard.getExtraImgs() != null && sharedCard.getExtraImgs().size() > 0) {
                        sendPicPathsDelayed(sharedCard.getExtraImgs());
                    } else {
                        sendStandardShareCard(sharedCard, unreadCount > 0 ? 1000 : 300);
                    }


                } else if (TextUtils.equals(sharedCard.getType(), "OpenContactsTransferShareMediaMsg")) {
                    //分享内容到朋友
                    sendShareMediaCard(sharedCard, unreadCount > 0 ? 1000 : 300);

                } else if (TextUtils.equals(sharedCard.getType(), "OpenContactsTransferCardMsg")) {
                    //发送名片消息
                    sendCardMsg(sharedCard, unreadCount > 0 ? 1000 : 300);

                }
            }
        }
    }

    private void appendItems(List<PersonChatHistoryListDef> items) {

        Timber.i("notifyDataAppendChanged >>> mPageIndex = %s, size = %s", pageIndex, items.size());

        // The true flag appends the page to the bound data instead of replacing it;
        // onRefreshFinished then restores the scroll position.
        chatAdapter.bindData(items, true);
    }

    /**
     * Defers the image uploads by 200 ms; sendPicsFromThirdApp then spaces them one second apart.
     */
    public void sendPicPathsDelayed(final List<String> paths) {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                sendPicsFromThirdApp(paths);
            }

        }, 200);
    }

    /**
     * 500 ms delay before the file is read and sent on a worker thread.
     */
    private void sendFileLater(final Intent intent) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendFileFromIntent(intent);
            }
        }, 500);
    }

    /**
     * Rejects an empty path with a toast. It also rejects files over 10 * 1024 * 1024 = 10485760
     * bytes before uploading under the msg_standard_card type.
     */
    private void uploadShareResource(final String filePath) {

        Timber.i("uploadShareResApi >>> path = %s", filePath);

        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showToastText(this, "文件解析失败。");
            return;
        }

        if (FileUtil.getFileSize(filePath) > 10 * 1024 * 1024) {
            ToastUtils.showToastText(this, "文件过大，发送失败。");
            return;
        }

        collectFile(filePath, "msg_standard_card");
    }

    private void addShortcutHistory() {
        ShortcutHistoryDef.addUserShortcutHistory(optUid, enterId, enterName, enterType.ordinal());
    }

    /**
     * Reads the whole file into memory on a new thread, Base64-encodes the bytes read and hands
     * them to sendEncodedFile, which posts the send to the UI thread. A failure is only logged.
     */
    private void sendFileFromIntent(final Intent data) {

        clearInput();
        new Thread(new Runnable() {

            @Override
            public void run() {
                String fPath = data.getStringExtra("file_path");
                String fDesc = data.getStringExtra("file_desc");
                String fColor = data.getStringExtra("file_color");

                Timber.i("sendFile >>> fPath = %s", fPath);

                FileInputStream in = null;
                try {
                    String guid = UUID.randomUUID().toString();

                    File file = new File(fPath);
                    in = new FileInputStream(file);
                    byte[] src = new byte[(int) file.length()];

                    int i = in.read(src);

                    String request = Base64.encodeToString(src, 0, i, Base64.DEFAULT);

                    sendEncodedFile(guid, fDesc, fColor, fPath, request, i);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e1) {
                            ThrowableExtension.printStackTrace(e1);
                        }
                    }
                }
            }

        }).start();
    }

    /**
     * Emoticons are limited to 100 * 1024 = 102400 bytes and are uploaded under the msg_gif type.
     */
    private void uploadEmoticon(String filePath) {

        Timber.i("uploadRes >>> path = %s", filePath);

        if (FileUtil.getFileSize(filePath) > 100 * 1024) {
            ToastUtils.showToastText(this, "表情文件过大，发送失败。");
            return;
        }

        collectFile(filePath, "msg_gif");
    }

    /**
     * Rebuilds the group from scratch, one small typed LabelView per relation, so repeated calls
     * do not duplicate labels.
     */
    private void showLabels(List<LabelRelationDef> labels) {

        if (labelGroup != null) {
            labelGroup.removeAllViews();
        }

        if (labels != null && labels.size() > 0) {
            LabelsDef.LabelType labelType;
            for (LabelRelationDef label : labels) {

                labelType = LabelsDef.LabelType.getType(label.getLabelType());
                LabelView labelView = LabelView.createSmallTypedLabel(
                        getApplicationContext(),
                        labelType,
                        label.getLabelDef().getLabelName());
                labelGroup.addView(labelView);
            }
        }

    }

    /**
     * Records this user with the current time, avatar and entry context as the latest forward
     * target. onReceiveMsg calls it on each send or receive event.
     */
    private void appendForwardHistory() {

        String nickName = ChatApiHelper.getDisplayName(optUid);
        String avatarUrl = ApiManager.getAvatarThumbnail(optUid);

        ForwardHistoryDef.appendForwardHistoryItem(optUid, "", SessionListDef1.SessionType.SESSION_PERSON, avatarUrl, nickName, TimeUtils.getCurrentTimeMillis(), enterId, enterName, enterType);
    }

    /**
     * Runs after a successful SWG_HIDE_CONVERSATION event and applies the hide to the local
     * conversation state for uid.
     */
    private void openLink(String uid) {
        ConversationUtil.hideConversation(getApplicationContext(), uid);
    }

    private boolean hasItems(List<LabelRelationDef> list) {
        return list != null && list.size() > 0;
    }

    /**
     * Counterpart of openLink for SWG_SHOW_CONVERSATION.
     */
    private void openLinkExternal(String uid) {
        ConversationUtil.showConversation(getApplicationContext(), uid);
    }

    /**
     * Youth labels refresh on youth entries. The remark section is then re-shown only when
     * enterName is empty or the remark panel is expanded.
     */
    private void refreshHeaderViews() {

        if (EnterType.ENTER_YOUTH_MAP == enterType || EnterType.ENTER_YOUTH_ORG == enterType) {
            refreshYouthLabels();
        }

        if (!TextUtils.isEmpty(enterName) && !remarkExpanded) {
            return;
        }

        showRemarkView();
    }

    /**
     * 300 ms lets the first bind settle, so the appended unread rows animate in at the end before
     * the scroll to the last row.
     */
    private void addItemsDelayed(final List<PersonChatHistoryListDef> items) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                chatAdapter.addItems(items, chatAdapter.getItemCount());
                scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }, 300);
    }

    /**
     * The bar shows only for another user who is a youth user with labels in either list; anything
     * else hides it.
     */
    private void refreshYouthLabels() {
        // 更新青年之声标签
        if (!TextUtils.equals(optUid, getMyUid()) && ApiManager.isYouthQuoraUser(optUid)
                && (hasItems(ansLabels) || hasItems(quizLabels))) {
            showLabelsBar();

        } else {
            hideLabelsBar();
        }
    }

    /**
     * Shows the section, then hides it again when there are no remarks.
     */
    private void showRemarkView() {

        showRemarkSection();

        // 没有备注时隐藏
        if (remarkItems == null || remarkItems.size() <= 0) {
            hideRemarkSection();
        }

    }

    /**
     * The peer is whichever side of the message is not the current user. A message for another
     * conversation returns early and changes nothing. A null or non-message payload skips the list
     * update but still sets hasNewMsg and appends forward history.
     */
    private void onReceiveMsg(Object payload) {

        Timber.i("onReceiveMsgByUid >>> ");
        if (payload != null && payload instanceof PersonChatHistoryListDef) {

            PersonChatHistoryListDef chatDef = (PersonChatHistoryListDef) payload;
            String friendUid = TextUtils.equals(chatDef.getFromUId(), getMyUid()) ? chatDef.getToUId() : chatDef.getFromUId();
            Timber.i("onReceiveMsgByUid >>> friendUid = %s, mOptUid = %s", friendUid, optUid);

            if (!TextUtils.equals(optUid, friendUid)) {
                return;
            }

            notifyItemAdded(chatDef);
        }

        hasNewMsg = true;

        //记录最后转发时间
        appendForwardHistory();
    }

    /**
     * The pull-out arrow and the tap-to-toggle listener are installed only when the label group
     * reports, through onLabelLayout(true), that it has a layout to toggle. The initial arrow
     * direction follows the stored single-line state.
     */
    private void initLabelsView() {

        labelsLayout = findViewById(R.id.o2o_youth_labels_layout);
        labelsLayout.setVisibility(View.VISIBLE);
        labelFirstLayout = findViewById(R.id.o2o_label_first_layout);
        labelSecondLayout = findViewById(R.id.o2o_label_second_layout);
        labelGroup = (LableViewGroup) findViewById(R.id.o2o_label_first__label_group);
        labelPulloutButton = (PrintView) findViewById(R.id.o2o_label_pullout_btn);

        labelGroup.setSingleLine(isOpenTagLayout());
        labelGroup.setOnLabelLayout(new LableViewGroup.OnLabelLayoutListener() {
            @Override
            public void onLabelLayout(boolean hasLayout) {

                if (hasLayout) {
                    labelPulloutButton.setVisibility(View.VISIBLE);

                    labelsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (labelGroup.isSingleLine()) {
                                labelPulloutButton.setIconText(R.string.wb_icon_circlearrow_up);
                                expandLabels();

                            } else {
                                labelPulloutButton.setIconText(R.string.wb_icon_circlearrow_down);
                                collapseLabels();
                            }
                        }
                    });
                } else {
                    labelPulloutButton.setVisibility(View.GONE);
                }
            }
        });

        if (labelGroup.isSingleLine()) {
            labelPulloutButton.setIconText(R.string.wb_icon_circlearrow_down);
        } else {
            labelPulloutButton.setIconText(R.string.wb_icon_circlearrow_up);
        }
    }

    /**
     * Both label lists give two visible rows. Exactly one gives the first row only. In either case
     * the group leaves single-line mode, and answer labels are drawn when present, quiz labels
     * otherwise.
     */
    private void expandLabels() {
        if (hasItems(ansLabels) && hasItems(quizLabels)) {
            labelFirstLayout.setVisibility(View.VISIBLE);
            labelSecondLayout.setVisibility(View.VISIBLE);
            labelGroup.setSingleLine(false);
        } else if (hasItems(ansLabels) && !hasItems(quizLabels) || !hasItems(ansLabels) && hasItems(quizLabels)) {
            labelFirstLayout.setVisibility(View.VISIBLE);
            labelSecondLayout.setVisibility(View.GONE);
            labelGroup.setSingleLine(false);
        }
        showLabels(ansLabels != null && ansLabels.size() > 0 ? ansLabels : quizLabels);
        labelGroup.invalidate();
    }

    /**
     * Returns to one line with only the first row visible, drawing the same list expandLabels
     * would.
     */
    private void collapseLabels() {
        labelGroup.setSingleLine(true);
        showLabels(ansLabels != null && ansLabels.size() > 0 ? ansLabels : quizLabels);
        labelGroup.invalidate();
        labelSecondLayout.setVisibility(View.GONE);
        labelFirstLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter wraps remarkItems itself, so loadRemarkItems, which clears and refills that
     * list, changes what it shows. The item list, the whole block and both icons each toggle the
     * panel.
     */
    private void initRemarkViews() {

        remarkExpanded = isRemarkExpandedByDefault();

        allRemarkLayout = (View)findViewById(R.id.all_remark_layout);
        msgSourceText = (TextView) findViewById(R.id.o2o_session_msg_source_tv);
        remarkButtonLayout = (View)findViewById(R.id.o2o_session_remark_btn_layout);
        remarkView = (View)findViewById(R.id.o2o_session_remark_view);
        remarkListView = (ListView)findViewById(R.id.remark_gridview);
        remarkOpenImage = (ImageView)findViewById(R.id.remark_open_imageview);
        remarkCloseImage = (ImageView)findViewById(R.id.remark_close_imageview);

        remarkAdapter = new RemarkNameAdapter(remarkItems);
        remarkListView.setAdapter(remarkAdapter);
        remarkAdapter.notifyDataSetChanged();

        if (remarkItems != null) {
            if (remarkItems.size() == 0) {
                hideRemarkSection();
            } else {
                showRemarkSection();

                if (remarkExpanded) {
                    remarkOpenImage.setVisibility(View.GONE);
                    remarkCloseImage.setVisibility(View.VISIBLE);
                    remarkView.setVisibility(View.VISIBLE);
                } else {
                    remarkOpenImage.setVisibility(View.VISIBLE);
                    remarkCloseImage.setVisibility(View.GONE);
                }
            }
        }

        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (remarkExpanded) {
                    hideRemarkPanel();
                }else{
                    showRemarkPanel();
                }
            }
        };
        remarkListView.setOnItemClickListener(listener);

        allRemarkLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (remarkExpanded) {
                    hideRemarkPanel();
                }else{
                    showRemarkPanel();
                }
            }
        });

        remarkOpenImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRemarkPanel();
            }
        });

        remarkCloseImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideRemarkPanel();
            }
        });

        // Sets the initial list height to all rows (capped) when expanded, or the first row when
        // collapsed.
        if (remarkExpanded) {
            adjustRemarkListHeight();
        } else {
            fitRemarkListToFirst();
        }

    }

    /**
     * Keeps the shared container visible when the source caption is showing, hiding only the
     * remark parts.
     */
    private void hideRemarkSection() {
        if (allRemarkLayout != null) {
            if (msgSourceText.getVisibility() != View.VISIBLE) {
                allRemarkLayout.setVisibility(View.GONE);
            }
            remarkView.setVisibility(View.GONE);
            remarkButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without remarks. The individual null checks allow calls before initRemarkViews
     * has bound the views.
     */
    private void showRemarkSection() {
        if (remarkItems != null && remarkItems.size() > 0) {
            if (allRemarkLayout != null) {
                allRemarkLayout.setVisibility(View.VISIBLE);
            }
            if (remarkView != null) {
                remarkView.setVisibility(View.VISIBLE);
            }
            if (remarkButtonLayout != null) {
                remarkButtonLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /** 展开时备注列表高度, 超过240dp时限制为240dp */
    private void adjustRemarkListHeight() {
        // Measures every row unconstrained and sums their heights, capping the result at 240dp.
        // For example, on a density-2 screen the cap is 480 px, so 10 rows of 60 px (600 px) are
        // limited to 480 while 5 rows (300 px) wrap content. With one remark or none, both toggle
        // icons are hidden.
        int totalHeight = 0;
        if (remarkItems.size() > 0) {
            for (int i = 0; i < remarkItems.size(); i++) {
                View item = remarkAdapter.getView(i, null, remarkListView);
                item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += item.getMeasuredHeight();
                Timber.i("item.getMeasuredHeight = %s", item.getMeasuredHeight());
            }
        }

        if (totalHeight > DensityUtils.dipToPx(240.0F, this)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) remarkListView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = DensityUtils.dipToPx(240.0F, this);
            remarkListView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) remarkListView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            remarkListView.setLayoutParams(params);
        }

        if (remarkItems.size() <= 1) {
            remarkOpenImage.setVisibility(View.GONE);
            remarkCloseImage.setVisibility(View.GONE);
        }
    }

    /** 收起时备注列表只显示第一条 */
    private void fitRemarkListToFirst() {
        // Sets the list height to the measured height of row 0 so exactly one remark shows; with
        // one remark or none, the toggle icons are hidden.
        if (remarkItems.size() > 0) {
            View item = remarkAdapter.getView(0, null, remarkListView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) remarkListView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = item.getMeasuredHeight();
            remarkListView.setLayoutParams(params);
        }

        if (remarkItems.size() <= 1) {
            remarkOpenImage.setVisibility(View.GONE);
            remarkCloseImage.setVisibility(View.GONE);
        }
    }

    /**
     * Uploads the first path immediately and removes it from the caller's list. Each remaining
     * path is delayed by 1000 * i ms, so three paths go at 0, 1000 and 2000 ms.
     */
    public void sendPicsFromThirdApp(List<String> shareItems) {

        Timber.i("sendPicsFromThirdApp >>> values = %s", shareItems);

        clearInput();

        if (shareItems != null && shareItems.size() > 0) {
            String path = shareItems.get(0);
            uploadShareResource(UriPathUtil.toFilePath(this, Uri.parse(path)));
            shareItems.remove(0);
        }

        if (shareItems != null && shareItems.size() > 0) {
            int i = 0;
            for (final String path : shareItems) {
                i++;

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (path != null) {
                            uploadShareResource(UriPathUtil.toFilePath(O2OSessionActivity1.this, Uri.parse(path)));
                        }
                    }
                }, 1000 * i);
            }
        }

    }

    /**
     * On Lollipop and later, the tapped view is used as a shared-element transition into the
     * preview.
     */
    public void previewQrCode(ChatMessage chatDef, View view) {

        ImgPreviewDef def = ImgPreviewDef.newInsDef(1, chatDef.getMsgId(), chatDef.getMsgType(), "", "");
        def.setEnterId(enterId);
        def.setEnterName(enterName);
        def.setEnterType(enterType.ordinal());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                    this, view, getResources().getString(R.string.login_animaton_circular));
            QRPreviewActivity.startWithOptions(this, def, options);
        } else {
            QRPreviewActivity.start(this, def);
        }
    }

    /**
     * Resend path for picture messages; it reuses the stored image url, description and color with
     * the normal picture send.
     */
    private void sendPhotoMsg(final ChatMessage chatDef) {

        Timber.i("sendPhoto >>> chatDef = %s", chatDef);

        if (chatDef == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        clearInput();
        sendRemoteFile(chatDef.getImageUrl(), chatDef.getDesc(), chatDef.getDescColor());
    }

    /**
     * Rebuilds the position payload from the database by msgGuid and message type and sends it
     * again with the usual 500 ms delay.
     */
    private void resendPosMsg(final ChatMessage chatDef) {
        if (chatDef != null) {

            Timber.i("", chatDef.getMsgGuid());

            final PosMsgDef posDef = PosMsgDef.getDbPosMsgDefByMsgGuid(chatDef.getMsgGuid(), chatDef.getMsgType());
            sendPosMsg(posDef);
        }
    }

    /**
     * 启动会话页面
     */
    public static boolean startChatByTypeCode(Activity activity, String optUid, int enterTypeCode, String enterId, String enterName) {
        // Converts a stored entry type code back to EnterType and opens the chat without flags or
        // a card.
        EnterType enterType = EnterType.getType(enterTypeCode);
        return startChat(activity, optUid, enterType, enterId, enterName, "");
    }

    /**
     * 启动会话页并发送分享名片
     */
    public static boolean startChatWithCard(final Activity activity, final String optUid, final EnterType enterType, final String enterId, final String enterName, final SchemeCardDef cardDef, final String flags) {

        Timber.i("optUid = %s, enterType = %s, enterId = %s, enterName = %s", optUid, enterType, enterId, enterName);

        // A true result from checkChatAllowed means the chat is not opened, and this method
        // returns false.
        if (AppNavigator.checkChatAllowed(activity, optUid, enterId, enterName, enterType)) {
            return false;
        }

        EnterType enterTypeNew = enterType;
        // An org or notice-comment entry is upgraded to ENTER_YOUTH_ORG when the org's system ids
        // contain the configured youth system id. A missing org row is replaced by an empty
        // OrgListDef, so the lookup does not hit null.
        if (enterType == EnterType.ENTER_ORG || enterType == EnterType.ENTER_NOTICE_COMMENT) {
            String orgSysId = SecurityPreferences.getQnzsSysOrgId(activity);
            OrgListDef orgInfo = OrgListDef.getDbOrgListDef(enterId);
            if (orgInfo == null) {
                orgInfo = new OrgListDef();
            }

            Timber.i("", orgSysId, orgInfo.getOrgSysIds());

            if (orgInfo.getOrgSysIds().contains(orgSysId)) {
                enterTypeNew = EnterType.ENTER_YOUTH_ORG;
            }

        }

        final EnterType type = enterTypeNew;

        // The chat opens only after the storage permissions are granted, and under request code
        // 28. The method returns true as soon as the request is made, before the outcome is known.
        PermissionHelper.requestPermissions(
                new String[] {
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                },
                new PermissionHelper.PermissionCallback() {

                    @Override
                    public void onPermission() {
                        Intent it = new Intent(activity, O2OSessionActivity1.class);
                        it.putExtra("gbdjek.intent.action.USER_ID", optUid);
                        it.putExtra("gbdjek.intent.action.ENTER_TYPE", type.ordinal());
                        it.putExtra("gbdjek.intent.action.ENTER_ID", enterId);
                        it.putExtra("gbdjek.intent.action.ENTER_NAME", enterName);
                        it.putExtra("", cardDef);

                        // The flags string is searched for a token; when it contains
                        // flag_activity_clear_top, an existing instance is brought forward via
                        // FLAG_ACTIVITY_CLEAR_TOP.
                        if (flags.contains("flag_activity_clear_top")) {
                            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }

                        activity.startActivityForResult(it, 28);
                        ActivityHelper.slideInFromRightTransition(activity);
                    }
                });

        return true;
    }

    public static boolean startChat(final Activity activity, final String optUid, final EnterType enterType, final String enterId, final String enterName, final String flags) {
        return startChatWithCard(activity, optUid, enterType, enterId, enterName, null, flags);
    }

    /**
     * Resend path for file messages. Reading and encoding happen on a new thread, and the stored
     * file size is sent rather than the byte count read.
     */
    public void sendLocalFile(final ChatMessage chatDef) {

        if (chatDef == null) {
            return;
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                FileInputStream in = null;
                try {
                    File file = new File(chatDef.getFilePath());
                    in = new FileInputStream(file);
                    byte[] src = new byte[(int) file.length()];

                    String request = Base64.encodeToString(src, 0, in.read(src), Base64.DEFAULT);

                    sendEncodedFile(
                            chatDef.getMsgGuid(),
                            chatDef.getDesc(),
                            chatDef.getDescColor(),
                            chatDef.getFilePath(),
                            request,
                            chatDef.getFileSize());
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e1) {
                            ThrowableExtension.printStackTrace(e1);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Builds a gallery from every picture message and every standard share card that has an image
     * and an image show type. transformPosition is the gallery index of the tapped image. For
     * example, pictures A and B with a card C, tapping C, gives index 2.
     */
    public void previewPicture(ChatMessage chatDef, View view) {

        ArrayList<ImgPreviewDef> url = new ArrayList<ImgPreviewDef>();

        int transformPosition = 0;
        if (chatList != null && chatList.size() > 0) {

            for (PersonChatHistoryListDef item : chatList) {
                MessageHub.MessageType msgType = MessageHub.MessageType.fromCode(item.getMsgType());

                if (MessageHub.MessageType.MSG_USER_PICTURE == msgType) {
                    if (!TextUtils.isEmpty(item.getPMOriginalUrl())) {
                        if (TextUtils.equals(item.getPMOriginalUrl(), chatDef.getOriginalImageUrl())) {
                            transformPosition = url.size();
                        }
                    }

                    if (TextUtils.isEmpty(item.getPMOriginalUrl())) {
                        continue;
                    }

                } else if (MessageHub.MessageType.MSG_O2O_STANDARD_SHARE == msgType) {

                    SchemeCardDef card = SchemeCardDef.parseJson(item.getCardMsgJson());
                    if (card == null || TextUtils.isEmpty(card.getImgoUrl())) {
                        continue;
                    }
                    if (card.getShowType() != SchemeCardDef.ShowType.IMG_ONLY.ordinal() && card.getShowType() != SchemeCardDef.ShowType.TEXT_IMG.ordinal()) {
                        continue;
                    }

                    Timber.i("picPreview >>> getImgoUrl = %s, getImgOriginalUrl = %s", card.getImgoUrl(), chatDef.getOriginalImageUrl());
                    if (TextUtils.equals(card.getImgoUrl(), chatDef.getOriginalImageUrl())) {
                        transformPosition = url.size();
                    }
                    // Card rows get their thumbnail and original urls copied onto the item, so
                    // newInsDef can build the preview entry from the item alone.
                    item.setPMThumbnailUrl(card.getImgbUrl());
                    item.setPMOriginalUrl(card.getImgoUrl());

                } else {
                    continue;
                }

                url.add(ImgPreviewDef.newInsDef(item, enterId, enterName, enterType.ordinal()));
            }
        }

        if (url.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                        this, view, getResources().getString(R.string.login_animaton_circular));
                ImagePreviewSampleActivity.startPreview(this, url, transformPosition, options);
            } else {
                ImagePreviewSampleActivity.startPreview(this, url, transformPosition);
            }
        }
    }

    /**
     * Each ChatActionListener callback casts its object to ChatMessage and delegates to one
     * handler method below.
     */
    @Override
    public void onAvatarLongClick(Object object) {
        onTextClick((ChatMessage)object);
    }



    @Override
    public void onImageClicked(Object object, View sender) {
        onImgPreview((ChatMessage)object, sender);
    }



    @Override
    public void onDeleteMsgBtnClick(Object object) {
        showDeleteDialog((ChatMessage)object);
    }



    @Override
    public void onQrCodeClicked(Object object, View sender) {
        showQrPreview((ChatMessage)object, sender);
    }



    @Override
    public void onClearMsg(Object object) {
        onVoiceClick((ChatMessage)object);
    }



    @Override
    public void onItemLongClick(Object object, View sender) {
        showMsgMenu((ChatMessage)object, sender);
    }



    @Override
    public void onDeleteMsg(Object object) {
        confirmDeleteMsg((ChatMessage)object);
    }



    @Override
    public void onForwardMsg(Object object) {
        forwardMsg((ChatMessage)object);
    }



    @Override
    public void onSendErrorClick(Object object) {
        onResendClick((ChatMessage)object);
    }



    @Override
    public void onAvatarClick(Object object) {
        openUserProfile((ChatMessage)object);
    }



    @Override
    public void onClearMsgBtnClick(Object object) {
        onFileClick((ChatMessage)object);
    }


    /**
     * Needs a network connection. The first item is sent at once and removed from the caller's
     * list; the rest follow 2000 * i ms apart, so three items go at 0, 2000 and 4000 ms.
     */
    public void sendMediaList(List<ContentValues> values) {

        Timber.i("sendPhoto >>> values = %s", values);

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        clearInput();

        if (values != null && values.size() > 0) {
            ContentValues value = values.get(0);
            sendMediaItem(value);
            values.remove(value);
        }

        if (values != null && values.size() > 0) {
            int i = 0;
            for (final ContentValues value : values) {
                i++;

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        sendMediaItem(value);
                    }
                }, 2 * 1000 * i);
            }
        }

    }

    /**
     * Called with the picker result; 500 ms delay before sendMediaList runs.
     */
    public void sendMediaListDelayed(final List<ContentValues> values) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                sendMediaList(values);
            }
        }, 500);
    }

    public void onTextClick(ChatMessage chatDef) {
    }

    public void onImgPreview(ChatMessage chatDef, View sender) {

        Timber.i("onImgPreview >>> ");

        if (chatDef == null) {
            return;
        }

        // A .gif original url or a sent O2O image message opens the gif viewer; anything else
        // opens the gallery.
        if (chatDef.getOriginalImageUrl().toLowerCase().endsWith(".gif") || chatDef.getMsgType() == MessageHub.MessageType.MSG_SEND_O2O_IMG.getCode()) {
            showGifPreview(chatDef);
        } else {
            previewPicture(chatDef, sender);
        }
    }

    /**
     * Builds a single preview entry carrying the original image url and the entry context.
     */
    public void showGifPreview(ChatMessage chatDef) {

        ImgPreviewDef def = ImgPreviewDef.newInsDef(1, chatDef.getMsgId(), chatDef.getMsgType(), "", chatDef.getOriginalImageUrl());
        def.setEnterId(enterId);
        def.setEnterName(enterName);
        def.setEnterType(enterType.ordinal());

        GifPreviewActivity.start(this, def);
    }

    public void showDeleteDialog(ChatMessage chatDef) {
        DialogUtil.showConfirmNoTitleDialog(this,
                SkinResources.buildColoredHtml("", "", "仅在我的聊天记录中删除该消息，不影响其他人的聊天记录", ""),
                "", true, true, null);
    }

    public void showQrPreview(ChatMessage chatDef, View sender) {
        previewQrCode(chatDef, sender);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The shared player gets the volume keys first; only keys it does not consume reach the
        // activity.
        if (PlayerWidget.getInstance().handleVolumeKey(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * A reused instance rebuilds itself fully for the new intent. Any tip is dismissed, the new
     * intent becomes getIntent() for handleShareFromApp, and data and views are reinitialized.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Timber.i("onNewIntent >>> ");

        if (toastBar != null) {
            toastBar.dismiss();
        }

        setIntent(intent);
        initData(getIntent());
        initView();
    }

    public void onVoiceClick(ChatMessage chatDef) {
    }

    /**
     * Created lazily and dropped in onPause, so each resume builds a fresh helper bound to this
     * activity.
     */
    public void showMsgMenu(ChatMessage message, View sender) {
        if (msgMenu == null) {
            msgMenu = new AppEntryHelper(this, getMyUid());
        }

        msgMenu.onMessageClick(message);
    }

    /**
     * 选择推荐给一个用户。
     *
     * @param chatDef
     */
    public void forwardMsg(ChatMessage chatDef) {
        selectContactForward(chatDef);
    }

    /**
     * 确认删除消息
     *
     * @param chatDef
     */
    public void confirmDeleteMsg(final ChatMessage chatDef) {

        // Deletion runs only after the user confirms in the dialog.
        DialogUtil.showNormalTextDialog(this, "", "是否在您的聊天记录中删除该条消息？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMsg(chatDef);
            }
        });
    }

    public void onResendClick(ChatMessage chatDef) {
        confirmResend(chatDef);
    }

    /**
     * In marriage mode the tapped sender opens the marriage profile; otherwise the normal person
     * detail opens with the entry context.
     */
    public void openUserProfile(ChatMessage chatDef) {

        if (chatDef == null) {
            return;
        }

        // 婚恋模式
        if (MarriageMatchDef.hadMatched(optUid)) {
            MarriagePersionDetailActivity.startDetail(this, chatDef.getFromUid(), "", 1);
            return;
        }

        AppNavigator.openPersonDetail(this, chatDef.getFromUid(), enterType, enterId, enterName, "");
    }

    public void onFileClick(ChatMessage chatDef) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // This check runs before the RESULT_OK gate, so a RESULT_CANCELED result from
        // UploadFileActivity with data still sends the file. Without data nothing happens.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 12293) {

            if (data == null) {
                return;
            }

            sendFileLater(data);
        }

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // The other branches need RESULT_OK and dispatch on the request code. 27 carries picked
        // media, 30 location extras (zoom defaults to 18), 256 the friend-tag user list, 1008
        // voice, 1003 a chooser uri and 1004 video.
        if (requestCode == 27) {
            sendMediaListDelayed(MatisseResultParser.parseResult(data));

        } else if (requestCode == 30) {
            if (data != null) {
                String cityId = data.getStringExtra("location_city_id");
                String cityName = data.getStringExtra("location_city_name");
                String address = data.getStringExtra("location_address");
                String title = data.getStringExtra("location_title");
                String imgUrl = data.getStringExtra("extra_img_url");
                final PosMsgDef def = PosMsgDef.newInsDef(
                        data.getDoubleExtra("location_lat", 0),
                        data.getDoubleExtra("location_lng", 0),
                        cityId,
                        cityName,
                        title,
                        address,
                        data.getIntExtra("location_zoom", 18),
                        imgUrl
                        );
                sendPosMsg(def);
            }

        } else if (requestCode == 256) {

            if (data != null) {
                String userList = data.getStringExtra("");

                if (!TextUtils.isEmpty(optUid)) {
                    ApiManager.addFriend(optUid, pendingTag, "", userList);
                }
            }

        } else if (requestCode == 1008) {
            sendVoice(data);

        } else if (requestCode == 1003) {

            if (data != null) {
                Uri uri = data.getData();
                Timber.i("onActivityResult uri = %s", uri.toString());
                startUploadFile(uri.toString());
            }

        } else if (requestCode == 1004) {
            sendVideoFromIntent(data);

        }

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The content-transition feature has to be requested before any content is set. optUid is
        // read before super.onCreate so the marriage status is set first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

        optUid = getIntent().getStringExtra("gbdjek.intent.action.USER_ID");
        if (MarriageMatchDef.isMatch(optUid)) {
            AppContext.getInstance().setStatus(1);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.o2o_session_activity_layout);

        Timber.i("onCreate O2OSessionActivity1");

        // Registration comes before initData, so events triggered by the syncs and label loads it
        // starts are delivered to this screen.
        EventBus.getDefault().register(this);

        initSwipeBack();
        initData(getIntent());
        initView();
    }

    @Override
    protected void onDestroy() {

        // Unregisters from EventBus, releases the swipe helper and frees the shared player.
        EventBus.getDefault().unregister(this);

        if (swipeBack != null) {
            swipeBack.onDestroy();
        }

        PlayerWidget.getInstance().release();

        super.onDestroy();
    }

    public void onEventMainThread(WbEvent event) {

        // The input panel sees every event. The call helper sees them only while this screen is
        // current, and the message menu only while it exists. The matching branch below then
        // handles the event.
        inputBar.onEvent(event);

        if (TextUtils.equals(AppContext.currentActivityKey, TAG) && forwardHelper != null) {
            forwardHelper.onEvent(event);
        }

        if (msgMenu != null) {
            msgMenu.onEvent(event);
        }

        // A completed history request rebinds the list the same way initView does for the current
        // page, then closes the pull header whatever the code.
        if (WbEvent.ActionType.WB_GET_PERSON_HISTORY_MSG == event.getAction()) {

            Timber.i("WB_GET_ORG_HISTORY_MSG >>> code = %s", event.getCode());

            switch (event.getCode()) {
                case 200:
                    if (pageIndex == 0) {
                        notifyUnreadRangeChanged();
                    } else {
                        refreshChatList();
                    }
                    break;

                case CODE_MSG_ITEM_ERROR:
                    ToastUtils.showToastText(this, "已加载完所有消息");
                    break;
            }

            onRefreshFinished();
            return;
        }

        // After a successful delete-all the page index returns to 0. Both delete kinds mark the
        // session changed, so the session list refreshes on exit.
        if (WbEvent.ActionType.WB_DELETE_NORMAL_MSG_ONE == event.getAction() ||
                WbEvent.ActionType.WB_DELETE_NORMAL_MSG_ALL == event.getAction()) {

            switch (event.getCode()) {
                case 200:
                    if (WbEvent.ActionType.WB_DELETE_NORMAL_MSG_ALL == event.getAction()) {
                        pageIndex = 0;
                    }
                    String chatId = (String) event.getPayload();
                    if (TextUtils.equals(chatId, "") && msgLoader != null) {
                        refreshChatList();
                    }

                    hasNewMsg = true;

                    break;
                case 1:

                    ToastUtils.showToastText(this, "");

                    break;
            }

        } else if (WbEvent.ActionType.WB_APP_MSG_O2O == event.getAction()) {

            // 一对一消息不弹出提示
            return;

        } else if (WbEvent.ActionType.WB_APP_MSG_QUN == event.getAction()) {

            // Group tips show only while this screen is current and the group is not hidden from
            // sessions; the tip text is the group's latest chat summary.
            String groupId = ObjectUtils.toStringSafe(event.getPayload());
            if (!TextUtils.equals(AppContext.currentActivityKey, TAG) || SecurityPreferences.getHideSessionUids(getApplicationContext()).contains(groupId)) {
                return;
            }

            String msgDesc = ApiManager.getGroupChatSummary(groupId);

            showTip(msgDesc);

        } else if (WbEvent.ActionType.WB_APP_MSG_ORG == event.getAction()) {

            // Org tips are skipped while this screen is the current activity key and shown
            // otherwise.
            if (TextUtils.equals(AppContext.currentActivityKey, TAG)) {
                return;
            }

            String orgId = ObjectUtils.toStringSafe(event.getPayload());
            String msgDesc = ApiManager.getLastOrgChatSummary(orgId);
            showTip(msgDesc);

        } else if (WbEvent.ActionType.WB_APP_MSG_NOTICE == event.getAction()) {

            if (AppContext.currentActivity != this) {
                return;
            }

            String noticeId = ObjectUtils.toStringSafe(event.getPayload());
            String msgDesc = ApiManager.getNoticeBoardSummary(noticeId);
            showTip(msgDesc);

        } else if (WbEvent.ActionType.WB_APP_MSG_ACTION == event.getAction()) {
            String actionId = ObjectUtils.toStringSafe(event.getPayload());

            if (!TextUtils.equals(AppContext.currentActivityKey, TAG)) {
                return;
            }

            String msgDesc = ApiManager.getActionChatSummary(actionId);
            showTip(msgDesc);

        } else if (WbEvent.ActionType.WB_SEND_TEXT_BY_UID == event.getAction() ||
                WbEvent.ActionType.WB_SEND_POS_BY_UID == event.getAction() ||
                WbEvent.ActionType.WB_SEND_SOUND_BY_UID == event.getAction() ||
                WbEvent.ActionType.WB_SEND_PIC_BY_UID == event.getAction() ||
                WbEvent.ActionType.WB_SEND_VIDEO_BY_UID == event.getAction() ||
                WbEvent.ActionType.WB_SEND_O2O_CARD_MSG_API == event.getAction() ||
                WbEvent.ActionType.WB_SEND_O2O_IMG_API == event.getAction() ||
                WbEvent.ActionType.WB_SEND_O2O_STANDARD_CARD_API == event.getAction() ||
                WbEvent.ActionType.WB_SEND_O2O_SHARE_MEDIA_API == event.getAction() ||
                WbEvent.ActionType.WB_SEND_FILE_BY_UID == event.getAction()) {

            // Every send result is merged into the list, whatever its code. Code 405 and code 676
            // each get their own fallback toast text, and any other non-200 code gets a generic
            // one.
            onReceiveMsg(event.getPayload());

            switch (event.getCode()) {
                case 200:
                    break;

                case 405:
                    ToastUtils.showToastObjectWithFallback(this, event.getKey(), "对方设置了陌生人免打扰, 发送消息失败");
                    break;
                case 676:
                    ToastUtils.showToastObjectWithFallback(this, event.getKey(), "对方设置了组织内免打扰, 发送消息失败");
                    break;
                default:
                    ToastUtils.showToastObjectWithFallback(this, event.getKey(), "发送消息失败");
                    break;
            }

        } else if (WbEvent.ActionType.WB_SEND_LABEL_DISCUSSION_GROUP_MSG == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            if (AppContext.currentActivity != this) {
                return;
            }

            String msgDesc = LabelApi.getSessionDescByUid(event.getPayload() instanceof String ? (String) event.getPayload() : "");
            showTip(msgDesc);

        } else if (WbEvent.ActionType.WB_COLLECT_MSG_API == event.getAction()) {

            ToastUtils.showToastObjectWithFallback(this, event.getPayload(), "");

        } else if (WbEvent.ActionType.WB_GET_LABELS == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            // Reloads both label lists from the cache after a successful label sync and redraws
            // the header.
            ansLabels = LabelApi.findUserLabels(optUid, LabelsDef.LabelType.YOUTH_ANS);
            quizLabels = LabelApi.findUserLabels(optUid, LabelsDef.LabelType.YOUTH_QUIZ);

            refreshHeaderViews();
        } else if (WbEvent.ActionType.WB_USER_INFO_SYNC == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            String nickName = ApiManager.getUserDisplayName(optUid);
            Timber.i("initView >>> displayName = %s", nickName);

            setHeaderText(nickName);

            // 头部提示更新
            refreshHeaderViews();

        } else if (WbEvent.ActionType.WB_REVOKE_MSG_API == event.getAction()) {

            ToastUtils.showToastObjectWithFallback(this, event.getPayload(), "");

        } else if (WbEvent.ActionType.SWG_USER_GET_LOWER_ORG_USER_PHONE_POST_ASYNC == event.getAction()) {

            // A non-200 response passes a null body so the normal call menu opens. A 200 response
            // with no payload returns without opening anything.
            ResBodyGetLowerOrgUserPhone body = null;
            if (event.getCode() != 200) {
                body = null;
            } else {
                if (event.getPayload() != null) {
                    body = (ResBodyGetLowerOrgUserPhone) event.getPayload();
                } else {
                    return;
                }

            }

            handleUploadResult(body);

        } else if (WbEvent.ActionType.WB_REVOKE_MSG_API_NOTIFY == event.getAction()) {

            if (event.getPayload() == null) {
                return;
            }

            // The matching row is marked revoked in place with the revoke text, then the list is
            // rebound from the pager.
            ContentValues values = (ContentValues) event.getPayload();

            final String revokeMsgId = (String) values.get("msgId");

            if (chatList != null && chatList.size() > 0) {
                for (PersonChatHistoryListDef chatItem : chatList) {

                    if (revokeMsgId.equals(chatItem.getMsgId())) {

                        chatItem.setRevoke(true);
                        chatItem.setRevokeText(ContentValuesUtil.getStringValue(values, "revoke_text"));
                        break;
                    }
                }
            }
            refreshChatList();

        } else if (WbEvent.ActionType.WB_UPLOAD_RES_API == event.getAction()) {

            // Upload results are handled only while this screen is current; a failure shows the
            // event's key as the toast.
            if (!TextUtils.equals(AppContext.currentActivityKey, TAG)) {
                return;
            }

            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                return;
            }

            if (event.getPayload() != null) {
                JSONObject obj = (JSONObject) event.getPayload();
                handleUploadResult(obj);
            }

        } else if (WbEvent.ActionType.SWG_HIDE_CONVERSATION == event.getAction()) {

            if (!TextUtils.equals(AppContext.currentActivityKey, TAG)) {
                return;
            }

            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                return;
            }

            if (event.getPayload() != null) {
                String uid = (String) event.getPayload();
                openLink(uid);
            }

        } else if (WbEvent.ActionType.SWG_SHOW_CONVERSATION == event.getAction()) {

            if (!TextUtils.equals(AppContext.currentActivityKey, TAG)) {
                return;
            }

            if (event.getCode() != 200) {
                ToastUtils.showToastObjectWithFallback(this, event.getKey(), "");
                return;
            }

            if (event.getPayload() != null) {
                String uid = (String) event.getPayload();
                openLinkExternal(uid);
            }

        } else if (WbEvent.ActionType.WB_REFRESH_MSG_VIEW == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            refreshChatList();

        } else if (WbEvent.ActionType.SWG_MARRAGE_REMOVE_MATCH == event.getAction()
                || WbEvent.ActionType.NOTIFY_MARRIAGE_REMOVE == event.getAction()
                || WbEvent.ActionType.MARRIAGE_USER_CHANGE == event.getAction()) {

            // After a successful marriage change the caption and input state are recomputed.
            if (event.getCode() != 200) {
                return;
            }

            refreshSourceText();
            initInputView();

            if (WbEvent.ActionType.SWG_MARRAGE_REMOVE_MATCH == event.getAction()) {
                ToastUtils.showToastText(this, "");
            }

        }
    }

    /**
     * Marks the session read and drops the call and menu helpers, so their pending async results
     * do nothing while paused. Playback is paused too.
     */
    @Override
    protected void onPause() {
        super.onPause();

        Timber.i("onPause >>> ");

        releaseInput();
        markSessionRead();

        callHelper = null;

        msgMenu = null;
        PlayerWidget.getInstance().pausePlayback();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (swipeBack != null) {
            swipeBack.onPostCreate(savedInstanceState);
        }
    }

    /**
     * Re-applies the stranger and disbanded input lock and the source caption, which may have
     * changed elsewhere. Closes the keyboard and emoji panel and clears all notifications.
     */
    @Override
    protected void onResume() {
        super.onResume();


        initInputView();
        refreshSourceText();

        releaseInput();
        inputBar.hideEmojiPanel();

        NotificationHelper.getInstance().cancelAll();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes a loading_done flag into the saved state.
        outState.putBoolean("loading_done", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();

        releaseInput();

    }

    /**
     * Runs when leaving by back or swipe. It resets send states, marks read, stores the label
     * layout and the draft, and refreshes the session list when something changed. A shared-in
     * chat returns to the home tabs.
     */
    private void saveSessionState() {

        PersonChatHistoryListDef.resetMsgSendSucceed(getMyUid(), optUid);

        markSessionRead();

        // 保存标签布局状态
        if (labelGroup != null) {
            WBCommonDef.saveWBCommonDef(
                    WBCommonDef.WbCommonType.O2O_SESSION_YOUTH_TAG_LAYOUT, optUid, labelGroup.isSingleLine());
        }

        // A saved draft counts as a change, so the session row is re-appended to show it.
        if (MsgApiHelper.saveChatDraft(optUid, inputBar.getInputText())) {
            hasNewMsg = true;
        }

        // The session is appended only when this chat has rows, so an empty chat with no draft
        // does not create a session entry.
        if (hasNewMsg && chatAdapter.getItemCount() > 0) {

            SessionListUtils.appendPersonSessionUnlessHidden(optUid, false);

            WbEvent.postCode(WbEvent.ActionType.WB_REFRESH_SESSION_VIEW, 200);
        }

        // 第三方分享进入时返回首页
        if (shareFromApp) {
            HomeTabsActivity.backToHomeTabs(this);
        }

    }

    private String getInputDesc() {
        return inputBar.getFormattedText();
    }

    private void clearInput() {
        inputBar.clearInput();
    }

    /**
     * Finishes with RESULT_OK and an empty intent for the caller of startActivityForResult.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);

        finishActivity();
    }

    private void deleteMsg(final ChatMessage chatDef) {

        if (chatDef == null) {
            return;
        }

        // The peer is whichever side is not the current user. Messages with a server id are
        // deleted through the API, whose delete event refreshes the list. Local-only messages are
        // removed from the database by guid and the list is rebound at once.
        String fromUid = TextUtils.equals(getMyUid(), chatDef.getFromUid()) ? chatDef.getToUid() : chatDef.getFromUid();
        if (!TextUtils.isEmpty(chatDef.getMsgId())) {
            MsgApiHelper.deleteNormalMsgOne(getMyUid(), "", fromUid, chatDef.getMsgId(), chatDef.getMsgType());
        } else {
            PersonChatHistoryListDef.deleteByGuid(chatDef.getMsgGuid(), chatDef.getMsgType());

            if (msgLoader != null) {
                refreshChatList();
            }
        }
    }

    /**
     * Disables input only when the peer is a stranger and the match was disbanded. It never
     * re-enables input, so a lock stays until the screen is rebuilt.
     */
    private void initInputView() {

        boolean isStranger = ChatApiHelper.isStranger(optUid);
        boolean isRemove = MarriageMatchDef.isDisband(optUid);

        Timber.i("initInputView >>> stranger = %s, disbandMatch = %s", isStranger, isRemove);

        if (isStranger && isRemove) {
            inputBar.setInputEnabled(false);
            inputBar.setHint(getString(R.string.disband_match_disable_send_msg));
        }
    }

    /**
     * Deletes the failed message from the database and from the list before sending it again, so
     * the resent copy does not show twice. Types not listed in the switch are deleted without a
     * resend.
     */
    private void resendMessage(final ChatMessage chatDef) {


        if (chatDef == null) {
            return;
        }

        // 先删除数据库的消息
        PersonChatHistoryListDef.deleteByGuid(chatDef.getMsgGuid(), chatDef.getMsgType());

        // 删除界面列表中的数据
        chatAdapter.removeItem(findItemIndex(chatDef.getMsgId(), chatDef.getMsgGuid()));

        MessageHub.MessageType msgType = MessageHub.MessageType.fromCode(chatDef.getMsgType());
        switch (msgType) {
            case MSG_USER_TEXT:
                sendText(chatDef.getMsgText());
                break;
            case MSG_USER_PICTURE:
                sendPhotoMsg(chatDef);
                break;
            case MSG_USER_AUDIO:
                sendVoiceMsg(chatDef);
                break;
            case MSG_USER_VIDEO:
                sendVideoMsg(chatDef);
                break;
            case MSG_USER_FILE:
                sendLocalFile(chatDef);
                break;
            case MSG_SEND_O2O_POS:
                resendPosMsg(chatDef);
                break;
            default:
                break;
        }

    }

    /**
     * The resend happens only after the user confirms.
     */
    private void confirmResend(final ChatMessage chatDef) {

        DialogUtil.showNormalTextDialog(this, "", "         确认重发该消息?         ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendMessage(chatDef);
            }
        });
    }

    /**
     * Resend path for voice messages, reusing the stored path, length, description and color.
     */
    private void sendVoiceMsg(final ChatMessage chatDef) {

        Timber.i("sendVoice >>> chatDef = %s", chatDef);

        if (chatDef == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        clearInput();
        ChatApiHelper.sendVoice(
                getMyUid(),
                optUid,
                chatDef.getVoicePath(),
                chatDef.getDesc(),
                chatDef.getDescColor(),
                chatDef.getVoiceLength(),
                enterId,
                enterName,
                enterType);
    }

    /**
     * The header's right button opens the context menu built in showMoreMenu.
     */
    private void initTopRightButton() {
        setsecondImageView(R.string.wb_title_list, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
    }

    /**
     * Resend path for video messages, reusing the stored url, description and color.
     */
    private void sendVideoMsg(final ChatMessage chatDef) {

        Timber.i("sendVideo >>> chatDef = %s", chatDef);

        if (chatDef == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToastText(this, "");
            return;
        }

        clearInput();
        ChatApiHelper.sendVideo(
                getMyUid(),
                optUid,
                chatDef.getVideoUrl(),
                chatDef.getDesc(),
                chatDef.getDescColor(),
                enterId,
                enterName,
                enterType);
    }

    /**
     * Built fresh on each tap, so every entry reflects current state: youth labels, marriage
     * match, friendship, org and group invite rights, map attention, admin rights and the
     * hidden-session flag. The label entry also clears the praise_dot preference the first time it
     * is used.
     */
    private void showMoreMenu() {

        List<PopMenuItem> popMenus = new ArrayList<PopMenuItem>();

        if (EnterType.ENTER_YOUTH_MAP == enterType || EnterType.ENTER_YOUTH_ORG == enterType) {

            boolean hasNewTag = SecurityPreferences.getBoolean(this, SecurityPreferences.userPrefsName, "praise_dot", true);

            if (ApiManager.isYouthQuoraUser(optUid) && hasItems(ansLabels)) {
                popMenus.add(PopMenuItem.newItem("", hasNewTag, new PopMenuItem.PopMenuCallback() {

                    @Override
                    public void onItemClick() {

                        openLabelComments();
                        if (SecurityPreferences.getBoolean(O2OSessionActivity1.this, SecurityPreferences.userPrefsName, "praise_dot", true)) {
                            SecurityPreferences.putBoolean(O2OSessionActivity1.this, SecurityPreferences.userPrefsName, "praise_dot", false);
                            showLabelsBar();
                        }

                    }

                }));
            }
        }

        // 如果匹配中
        if (MarriageMatchDef.hadMatched(optUid)) {
            popMenus.add(PopMenuItem.newItem("查看交友个人资料", new PopMenuItem.PopMenuCallback() {

                @Override
                public void onItemClick() {
                    MarriagePersionDetailActivity.startDetail(O2OSessionActivity1.this, optUid, "", 1);
                }

            }));
        }

        popMenus.add(PopMenuItem.newItem("查看个人资料", new PopMenuItem.PopMenuCallback() {

            @Override
            public void onItemClick() {
                AppNavigator.openPersonDetail(O2OSessionActivity1.this, optUid, enterType, enterId, enterName, "");
            }

        }));

        // 如果匹配中
        if (MarriageMatchDef.isMatch(optUid)) {
            popMenus.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {

                @Override
                public void onItemClick() {
                    showDisbandMatchDialog();
                }

            }));
        }

        popMenus.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {

            @Override
            public void onItemClick() {
                MessageManageActivity.start(O2OSessionActivity1.this, optUid, 2);
            }

        }));

        // Friend add and delete, map attention and admin entries are skipped when chatting with
        // yourself.
        if (!TextUtils.equals(getMyUid(), optUid)) {
            if (ApiManager.isPersonExist(optUid)) {
                popMenus.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {

                    @Override
                    public void onItemClick() {
                        // 删除好友
                        String desc = ApiManager.getUserDisplayName(optUid);
                        DialogUtil.showNormalTextDialog(O2OSessionActivity1.this, desc, "", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ApiManager.deleteFriend(optUid);
                            }

                        });
                    }

                }));
            } else {
                popMenus.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {

                    @Override
                    public void onItemClick() {

                        // 添加好友
                        UserInfoDef userDef = UserInfoDef.getDbUserDef(optUid);
                        AddFriendSimpleActivity.startWithFriend(O2OSessionActivity1.this, 2, userDef.getUid(), userDef.getNickname(), userDef.getAvatarUrl(), userDef.getSex());
                    }

                }));
            }
        }

        if (canInviteToOrg()) {
            popMenus.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {

                @Override
                public void onItemClick() {
                    String desc = ApiManager.getUserDisplayName(optUid);

                    Intent it = new Intent(O2OSessionActivity1.this, InviteToOrgActivity.class);
                    it.putExtra(InviteToOrgActivity.nickNameKey, desc);
                    it.putExtra(InviteToOrgActivity.optIdKey, optUid);
                    startActivity(it);
                }

            }));
        }

        if (canInviteToGroup()) {
            popMenus.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {

                @Override
                public void onItemClick() {
                    String desc = ApiManager.getUserDisplayName(optUid);

                    Intent it = new Intent(O2OSessionActivity1.this, InviteToGroupActivity.class);
                    it.putExtra(InviteToGroupActivity.optIdKey, optUid);
                    it.putExtra(InviteToGroupActivity.nickNameKey, desc);
                    startActivity(it);
                }

            }));
        }

        // 不是自己并且不是陌生人时显示
        if (!TextUtils.equals(getMyUid(), optUid)) {
            if (!ChatApiHelper.isStranger(optUid)) {
                if (!MapAttentionManager.isAttentioning(optUid)){
                    popMenus.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {

                        @Override
                        public void onItemClick() {
                            MapAttentionManager.syncLaunchMapAttention(optUid);
                        }

                    }));
                }else {
                    popMenus.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {

                        @Override
                        public void onItemClick() {
                            Intent it = new Intent(O2OSessionActivity1.this, MapAttentionActivity.class);
                            it.putExtra(MapAttentionActivity.calledUidExtra, optUid);
                            startActivity(it);
                        }

                    }));
                }
            }
        }

        //行业管理员权限或组织创建权限
        UserInfoDef myDef = ApiManager.getCurrentUser();
        if ((myDef.getAuthorizationOrgCreate() == 1 || myDef.isHasIndustryGeneralAuthority()) && !TextUtils.equals(getMyUid(), optUid)) {

            popMenus.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {

                @Override
                public void onItemClick() {
                    String desc = ApiManager.getUserDisplayName(optUid);
                    AppNavigator.openAuthorityOrgMember(O2OSessionActivity1.this, optUid, desc);
                }

            }));

        }

        //首页会话是否显示此人消息
        if (isHiddenInSession()) {
            // The entry offers the opposite of the current hidden state. Its result comes back as
            // SWG_SHOW_CONVERSATION or SWG_HIDE_CONVERSATION.
            popMenus.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {

                @Override
                public void onItemClick() {
                    DialogUtil.showNormalTextDialog(O2OSessionActivity1.this, "", "此人消息将在首页会话页面中显示", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SwaggerApiCalls.showConversation("", getMyUid(), optUid);
                        }
                    });
                }

            }));

        } else {
            popMenus.add(PopMenuItem.newItem("", new PopMenuItem.PopMenuCallback() {

                @Override
                public void onItemClick() {
                    DialogUtil.showNormalTextDialog(O2OSessionActivity1.this, "", "首页会话页面不再显示此人消息", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SwaggerApiCalls.hideConversation("", getMyUid(), optUid);
                        }
                    });
                }

            }));

        }

        showPopupMenuView(popMenus);
    }

    /**
     * 检查是否可以邀请加入群组
     * @return true: 可以被邀请群组, false: 不可以被邀请群组
     */
    private boolean canInviteToGroup() {

        List<GroupUserListDefRelational> groupUserRels = ApiManager.getGroupUserRelationsByUid(getMyUid());
        if (groupUserRels != null && groupUserRels.size() > 0) {
            for (GroupUserListDefRelational groupUserRel : groupUserRels) {
                GroupListDef group = ApiManager.getGroupById(groupUserRel.getGroupId());
                if (group == null) {
                    continue;
                }
                if (TextUtils.equals(group.getCreateuid(), groupUserRel.getUid()) && !ApiManager.isGroupUserExist(optUid, groupUserRel.getGroupId())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reuses the same list instance so the adapter created in initRemarkViews keeps seeing it.
     * Each map entry becomes one RemarkItem with the same key and value.
     */
    private void loadRemarkItems(){
        String displayName = ApiManager.getUserDisplayName(optUid);

        remarkMap = ApiManager.getUserOrgAndGroupRemarks(optUid, displayName);
        if (remarkItems == null){
            remarkItems = new ArrayList<RemarkItem>();
        }else{
            remarkItems.clear();
        }
        if (remarkMap != null){
            for (Map.Entry<String, String> entry : remarkMap.entrySet()) {
                RemarkItem item = new RemarkItem();
                item.setKey(entry.getKey());
                item.setValue(entry.getValue());
                remarkItems.add(item);
            }
        }
    }

    /**
     * Opens contact selection to forward this message, labeled with the sender's display name.
     */
    private void selectContactForward(ChatMessage chatDef) {

        if (chatDef != null) {
            String displayName = ChatApiHelper.getDisplayName(chatDef.getFromUid());

            SelectContactActivity.startForwardMessage(
                    this,
                    chatDef.getMsgId(),
                    chatDef.getMsgType(),
                    SelectContactActivity.SOURCE_PERSON,
                    "", displayName);
        }
    }

    /**
     * Falls back to the current time when no history exists, so the quora check on back press
     * still gets a timestamp.
     */
    private void refreshFilterMsgTime() {
        PersonChatHistoryListDef dbChatDef = ApiManager.getPersonLastChatHistory(optUid);
        long msgTime;
        if (dbChatDef != null) {
            Timber.i("setFilterChatCountMsgTime dbChatDef.getMsgTime() = %s", dbChatDef.getMsgTime());
            msgTime = dbChatDef.getMsgTime();
        } else {
            msgTime = System.currentTimeMillis();
        }
        filterMsgTime = msgTime;
    }

    /**
     * For a youth user with answer labels and permission, back shows a praise reminder. One choice
     * opens the label comments; the other saves and finishes. An open emoji panel is closed first,
     * before any save or finish.
     */
    @Override
    public void onBackPressed() {

        // 青年之声功能打开的条件
        boolean hasPermit = ApiManager.isQuoraChatAvailable(optUid, filterMsgTime);
        if (!TextUtils.equals(optUid, getMyUid()) && ApiManager.isYouthQuoraUser(optUid) && hasPermit && hasItems(ansLabels)) {

            DialogUtil.showPraiseReminderDialog(this, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openLabelComments();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    saveSessionState();
                    finishWithResult();
                }
            });
            return;
        }

        if (inputBar.isEmojiSelected()) {
            dismissInputMethod();
            return;
        }

        saveSessionState();

        finishWithResult();
    }

    /**
     * Shows one row per remark. Because it reads the shared remarkItems list, a refill followed by
     * notifyDataSetChanged updates the rows.
     */
    private class RemarkNameAdapter extends BaseAdapter {
        private List<RemarkItem> items;

        public RemarkNameAdapter(List<RemarkItem> list) {
            this.items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            if (items != null && items.size() > 0) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView nameView;
        }

        /**
         * The first argument is drawn in black and the second in grey in parentheses. getView
         * passes the item value first, so value "Ann" and key "Club" render as Ann (Club).
         */
        private String getRemarkHtml(String name, String remark){
            return "<font color=\"#000000\">" + name + "</font>&nbsp<font color=\"#999999\">(" + remark + ")</font>";
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Rows are inflated once and their TextView is cached in a ViewHolder tag for
                // recycling.
                convertView = O2OSessionActivity1.this.getLayoutInflater().inflate(R.layout.layout_one_for_one_item, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.one_for_one_org_nickname_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            String value = items.get(position).getValue();
            String key = items.get(position).getKey();
            holder.nameView.setText(Html.fromHtml(getRemarkHtml(value, key)));
            return convertView;
        }
    }

    /**
     * A key and value pair copied from the remark map.
     */
    class RemarkItem {
        private String key;

        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Input mode 2 configures the panel for this one-to-one screen. The saved draft is restored
     * with focus, and each panel action is routed to this activity's send and picker methods.
     */
    private void initInputBar() {

        LinearLayout inputLayout = (LinearLayout)findViewById(R.id.o2o_session_op);
        inputBar = new MessageSendPanel(this, inputLayout);
        inputBar.setInputMode(2);

        //显示输入控件中的草稿
        String chatDraft = MsgApiHelper.getChatDraft(optUid);
        inputBar.setInputTextAndFocus(chatDraft);

        inputBar.setInputListener(new MessageSendPanel.InputListener() {

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void onSendClick() {
                // Whitespace-only text is rejected with a toast; any other text is sent untrimmed.
                String msg = inputBar.getInputText();
                if(TextUtils.isEmpty(msg.trim())){
                    ToastUtils.showToastText(getApplicationContext(),"发送的消息不能为空");
                    return;
                }
                sendText(msg);
            }

            @Override
            public void onVoiceClick() {
                startRecording();
            }

            @Override
            public void onRoseClick() {
            }

            @Override
            public void onPicClick() {
                showSendPicDialog();
            }

            @Override
            public void onVideoClick() {
                startSendVideo();
            }

            @Override
            public void onLocateClick() {
                ShareLocationActivity.start(O2OSessionActivity1.this, O2OSessionActivity1.class.getCanonicalName());
            }

            @Override
            public void onFileClick() {
                openFileChooser();
            }

            @Override
            public void onUrlClick() {
                sendWebUrl();
            }

            @Override
            public void onCallClick() {
                callPerson();
            }

            // Inserted items, such as gifs, are sent immediately as image messages with the given
            // url.
            @Override
            public void onInsertText(String text) {
                Timber.i("onGifClick >>> gifUrl = %s", text);

                ChatApiHelper.sendImg(
                        getMyUid(),
                        optUid,
                        text,
                        enterId,
                        enterName,
                        enterType);
            }
        });

        // A browsed lower-org user always gets the call button. Yourself, service-point and
        // sign-up entries, and peers PhoneCallMenu rejects, have it hidden.
        if (BrowseLowerOrgUserDef.isExist(optUid)) {
            inputBar.setCallButtonVisible(View.VISIBLE);

        } else if (TextUtils.equals(optUid, getMyUid())
                || EnterType.ENTER_MAP_SERVICE_POINT == enterType
                || EnterType.ENTER_SIGNUP == enterType
                || !PhoneCallMenu.isPhoneCallViable(this, getMyUid(), optUid)) {
            inputBar.setCallButtonVisible(View.GONE);
        }

        //初始化输入控件
        initInputView();
    }

    /**
     * Same null guard as hideSourceText.
     */
    private void showSourceText() {
        if (msgSourceText != null) {
            msgSourceText.setVisibility(View.VISIBLE);
        }
    }

}
