/*
 * Shows one organization notice with its comments, and lets the user comment, praise, send flowers
 * and manage comments. Creation reads the notice from the intent and asks for its detail. The
 * detail event then replaces the notice, refreshes names and permissions, and fires the remaining
 * requests through executeApis. Six tabs share one adapter, and each tab has its own cached list,
 * page counter and needs-refresh flag. curListType decides which list load-more, deletes and
 * reloads touch. Server replies come back as WbEvent callbacks in onEventMainThread, which routes
 * them to the result handlers near the end.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.NoticeCommentAdapter3;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.BtpMsgDef;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.download.DownloadCallback;
import com.youth.weibang.library.matisse.MatisseResultParser;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.notice.listener.NoticeTabListener;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ClipboardUtil;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.EncodeUtils;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.NetworkUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.NoticeBoardWidget;
import com.youth.weibang.widget.TripleClickHelper;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.PtrUtils;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements NoticeTabListener, whose selectTab switches the comment tab by radio button id. The
 * activity identifies itself through getKey.
 */
public class NoticeCommentActivity3 extends BaseActivity implements NoticeTabListener {

    /**
     * Returned by getKey.
     */
    public static final String ACTIVITY_KEY = "NoticeCommentActivity3";
    /**
     * The current notice. It starts from the intent, or from a shell holding only the org and
     * notice ids. It is replaced wholesale when the detail event arrives, so code must read the
     * field fresh instead of keeping a reference. Nearly every request reads its org id and notice
     * id.
     */
    private OrgNoticeBoardListDef1 noticeDef = null;
    private NoticeCommentAdapter3 commentAdapter;
    /**
     * Per-tab caches. The time list grows by appending pages, while the other lists are replaced
     * whole on each reply. initData creates them all before initView hands timeComments to the
     * adapter.
     */
    private List<NoticeCommentsDef> hotComments;
    private List<NoticeCommentsDef> timeComments;
    private List<NoticeCommentsDef> praiseComments;
    private List<NoticeCommentsDef> replyComments;
    private List<NoticeCommentsDef> flowerComments;
    private List<NoticeCommentsDef> mineComments;
    /**
     * The input panel, header widget and pull/load-more views are created in initView. The event
     * handler calls inputBar unconditionally, so it must exist before any event arrives.
     */
    private MessageSendPanel inputBar;
    private PtrClassicFrameLayout pullRefreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    private LinearLayout headerContainer;
    private NoticeBoardWidget noticeListHeader;
    /**
     * Built by showPasswordDialog. The validation event handler dismisses it, so it is only
     * touched after that dialog has been shown.
     */
    private CustomDialog passwordDialog;
    private PrintCheck passwordCheckBox;

    /**
     * Epoch milliseconds of the last send that passed checkSendInterval. The starting value of 0
     * lets the first send through.
     */
    private long lastSendTime = 0;

    /**
     * Sender names attached to every comment and flower request. They stay empty until
     * onNoticeDetailLoaded fills them from local lookups for the notice's org.
     */
    private String orgDisplayName = "";
    private String orgRelationName = "";
    private String currentUserName = "";
    /**
     * Cursor token from the last time-list reply. A fresh time request clears it, and each history
     * page sends it back.
     */
    private String syncTag = "";

    /**
     * Id of a comment the user just sent. After the next time or hot reply the list scrolls to it,
     * and findTargetCommentIndex clears it whether or not the comment is found.
     */
    private String targetCommentId = "";
    /**
     * Usable-balance text shown in the flower confirm dialog. It stays at "0" until the balance
     * event sets it.
     */
    private String accountPrice = "0";
    /**
     * Description and color chosen along with a file. They are kept in fields because the send
     * happens only when the asynchronous upload result comes back.
     */
    private String fileDesc = "";
    private String fileColor = "";

    /**
     * The viewer's level in the org. It is recomputed on each detail load and sent with every
     * comment and flower request.
     */
    private OrgUserListDefRelational.OrgUserLevels userLevel = OrgUserListDefRelational.OrgUserLevels.NONE;

    /**
     * The active tab as a CommentListType value. selectTab and pull-to-refresh set it. Load-more,
     * reload, delete and image preview branch on it.
     */
    private int curListType = 0;
    /**
     * Counts password validation replies. A success resets it to 0; a failure that brings it above
     * 1 closes the dialog.
     */
    private int passwordErrorCount = 0;
    /**
     * Set once the notice or its comments changed. On back press it triggers a comment-count
     * update event for the calling screen.
     */
    private boolean noticeListChanged = false;

    /**
     * Page numbers for the non-time tabs. Each request asks for 10 times the page, so page 3
     * re-fetches the first 30 items. The time tab pages by timestamp instead and has no counter.
     */
    private int praisePage = 1;
    private int replyPage = 1;
    private int hotPage = 1;
    private int flowerPage = 1;
    private int minePage = 1;

    /**
     * True means a tab's cache is stale, so its load method shows a loading hint and requests
     * fresh data. A successful reply clears the flag, and resetRefreshFlags sets all of them
     * again.
     */
    private boolean timeNeedRefresh = true;
    private boolean praiseNeedRefresh = true;
    private boolean replyNeedRefresh = true;
    private boolean hotNeedRefresh = true;
    private boolean flowerNeedRefresh = true;
    private boolean mineNeedRefresh = true;
    /**
     * Permissions from the my-notice-data reply. The first gates the delete item in the long-press
     * menu; the second goes to the adapter and to the reply screen.
     */
    private boolean allowDeleteComment = false;
    private boolean downloadCommentsFile = false;

    /**
     * The reply arrives as WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE and onNoticeDetailLoaded handles
     * it, which in turn starts executeApis. It is re-sent after an edit result reports a change.
     */
    public void requestNoticeDetail() {
        Timber.i("doGetOrgNoticeBoardDetail40Api >>> ");
        OrgApi.getNoticeDetailApi(getMyUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId());
    }

    /**
     * Records the visit on the server and logs a discovery visit tagged with the notice type code.
     */
    public void visitNotice() {
        Timber.i("doVisitOrgNoticeApi >>> ");
        OrgApi.visitOrgNoticeApi(getMyUid(), noticeDef.getNoticeBoardId());
        discoverWeibangVisit("EnterNoticeDetail", String.valueOf(noticeDef.getNoticeBoardType()), "");
    }

    /**
     * The WB_GET_NOTICE_FREQUENT_REFRESH reply updates the notice's total comment count.
     */
    public void requestFrequentRefresh() {
        Timber.i("doGetNoticeFrequentRefreshDataApi >>> ");
        OrgApi.getNoticeFrequentRefreshDataApi(getMyUid(), noticeDef.getNoticeBoardId());
    }

    /**
     * The WB_ENTER_ORG_NOTICE_INFO reply goes to onEnterNoticeResult, which closes this screen
     * when the notice is deleted or overdue for this viewer.
     */
    public void requestEnterOrgNotice() {
        Timber.i("doEnterOrgNoticeInfoApi >>> ");
        ApiManager.enterOrgNoticeInfo(getMyUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), false);
    }

    /**
     * Runs only after the notice detail has loaded, so every request uses ids confirmed by the
     * server. loadTimeList goes last; on the first load timeNeedRefresh is still true, so it shows
     * the loading hint and fetches the newest page.
     */
    public void executeApis() {
        Timber.i("executeApis >>> ");
        requestFrequentRefresh();
        requestNoticeCommentsRefresh();
        requestEnterOrgNotice();
        requestAccountInfo();
        requestAccountPrice();
        requestMyNoticeData();
        markNoticeRead();
        noticeListHeader.refresh();
        loadTimeList();
    }

    /**
     * Only hides the keyboard. The typed text is cleared by hideInputBar.
     */
    public void resetInputBar() {
        if (inputBar != null) {
            inputBar.hideKeyboard();
        }
    }

    /**
     * The flag is read back only in onBackPressed.
     */
    private void setNeedRefresh(boolean refresh) {
        Timber.i("setIsNoticeListNeedToRefresh >>> refresh = %s", refresh);
        noticeListChanged = refresh;
    }

    /**
     * Always returns to the time tab and marks every tab stale with pages back at 1. As a result,
     * switching tabs afterwards re-fetches instead of trusting the old caches.
     */
    private void pullToRefreshList() {
        Timber.i("pullToRefreshList >>> ");
        curListType = 0;
        if (noticeListHeader != null) noticeListHeader.setFlag(true);
        resetRefreshFlags();
        loadTimeList();
        requestEnterOrgNotice();
        requestFrequentRefresh();
        requestNoticeCommentsRefresh();
    }

    /**
     * Marks all six tabs stale and rewinds the five page counters. The cached lists are kept, so a
     * later tab switch shows them while the fresh request runs.
     */
    private void resetRefreshFlags(){
        timeNeedRefresh = true;
        hotNeedRefresh = true;
        praiseNeedRefresh = true;
        replyNeedRefresh = true;
        flowerNeedRefresh = true;
        mineNeedRefresh = true;
        hotPage = 1;
        praisePage = 1;
        replyPage = 1;
        flowerPage = 1;
        minePage = 1;
    }

    /**
     * Ends the pull-to-refresh animation only if one is running. It is called on every
     * comment-list reply, whether it succeeded or failed.
     */
    private void stopRefreshing() {
        if (pullRefreshLayout != null && pullRefreshLayout.isRefreshing()) {
            pullRefreshLayout.refreshComplete();
        }
    }

    /**
     * position is an index into the current tab's list, and the list view has a header row in
     * front of it, so the row is normally one further down. With 10 items, position 4 selects row
     * 5. When position+1 is not below the adapter count (position 9 of 10), the raw position is
     * used. A negative position, the not-found value, does nothing.
     */
    private void scrollToPosition(int position) {
        Timber.i("setSelection >>> position = %s", position);
        if (commentAdapter == null) return;
        if (listView == null) return;
        if (position >= 0 && position + 1 < commentAdapter.getCount()) {
            listView.setSelection(position + 1);
        } else if (position >= 0) {
            listView.setSelection(position);
        }
    }

    /**
     * Sets the footer from the cached size first: 0 items reports empty, 1 to 9 reports no more,
     * and 10 or more reports more to load. A stale tab then shows its cache with a loading hint
     * and requests the newest page (timestamp 0); a fresh tab just shows its cache.
     */
    private void loadTimeList() {
        Timber.i("loadTimeList >>> mIsTimeNeedRefresh = %s", timeNeedRefresh);
        if (timeComments == null) timeComments = new ArrayList<>();
        if (timeComments.size() <= 0) setLoadMoreState(true, false);
        else if (timeComments.size() < 10) setLoadMoreState(false, false);
        else setLoadMoreState(false, true);
        if (timeNeedRefresh) {
            notifyListChanged(timeComments, CommentListType.TIME, true);
            requestTimeComments(0);
        } else {
            notifyListChanged(timeComments, CommentListType.TIME, false);
        }
    }

    /**
     * Same pattern as loadTimeList. A stale tab requests page 1 of the eulogize sort.
     */
    private void loadPraiseList() {
        Timber.i("loadPraiseList >>> mIsPraiseNeedRefresh = %s", praiseNeedRefresh);
        if (praiseComments == null) praiseComments = new ArrayList<>();
        if (praiseComments.size() <= 0) setLoadMoreState(true, false);
        else if (praiseComments.size() < 10) setLoadMoreState(false, false);
        else setLoadMoreState(false, true);
        if (praiseNeedRefresh) {
            notifyListChanged(praiseComments, CommentListType.PRAISE, true);
            requestPraiseComments(false);
        } else {
            notifyListChanged(praiseComments, CommentListType.PRAISE, false);
        }
    }

    /**
     * Same pattern. A stale tab requests page 1 of the reply sort.
     */
    private void loadReplyList() {
        Timber.i("loadReplyList >>> mIsReplyNeedRefresh = %s", replyNeedRefresh);
        if (replyComments == null) replyComments = new ArrayList<>();
        if (replyComments.size() <= 0) setLoadMoreState(true, false);
        else if (replyComments.size() < 10) setLoadMoreState(false, false);
        else setLoadMoreState(false, true);
        if (replyNeedRefresh) {
            notifyListChanged(replyComments, CommentListType.REPLY, true);
            requestReplyComments(false);
        } else {
            notifyListChanged(replyComments, CommentListType.REPLY, false);
        }
    }

    /**
     * Same pattern. A stale tab requests page 1 of the hot sort.
     */
    private void loadHotList() {
        Timber.i("loadHotList >>> mIsHotNeedRefresh = %s", hotNeedRefresh);
        if (hotComments == null) hotComments = new ArrayList<>();
        if (hotComments.size() <= 0) setLoadMoreState(true, false);
        else if (hotComments.size() < 10) setLoadMoreState(false, false);
        else setLoadMoreState(false, true);
        if (hotNeedRefresh) {
            notifyListChanged(hotComments, CommentListType.HOT, true);
            requestHotComments(false);
        } else {
            notifyListChanged(hotComments, CommentListType.HOT, false);
        }
    }

    /**
     * Same pattern, but the request goes to the flower ranking API and the hint text is
     * flower-specific.
     */
    private void loadFlowerList() {
        Timber.i("loadFlowerList >>> mIsFlowerNeedRefresh = %s", flowerNeedRefresh);
        if (flowerComments == null) flowerComments = new ArrayList<>();
        if (flowerComments.size() <= 0) setLoadMoreState(true, false);
        else if (flowerComments.size() < 10) setLoadMoreState(false, false);
        else setLoadMoreState(false, true);
        if (flowerNeedRefresh) {
            notifyListChanged(flowerComments, CommentListType.ROSE, true);
            requestFlowerComments(false);
        } else {
            notifyListChanged(flowerComments, CommentListType.ROSE, false);
        }
    }

    /**
     * Same pattern. A stale tab requests page 1 of the mycomment sort.
     */
    private void loadMineList() {
        Timber.i("loadMineList >>> mIsMinerNeedRefresh = %s", mineNeedRefresh);
        if (mineComments == null) mineComments = new ArrayList<>();
        if (mineComments.size() <= 0) setLoadMoreState(true, false);
        else if (mineComments.size() < 10) setLoadMoreState(false, false);
        else setLoadMoreState(false, true);
        if (mineNeedRefresh) {
            notifyListChanged(mineComments, CommentListType.MINE, true);
            requestMineComments(false);
        } else {
            notifyListChanged(mineComments, CommentListType.MINE, false);
        }
    }

    /**
     * Tab ids as plain ints. TIME must stay 0, because several branches test curListType == 0
     * directly. The adapter receives the same values through setData.
     */
    public interface CommentListType {
        int TIME   = 0;  // 时间
        int PRAISE = 1;  // 赞
        int ROSE   = 2;  // 送花
        int REPLY  = 3;  // 回复
        int HOT    = 4;  // 热点
        int MINE   = 5;  // 我的
    }

    /**
     * A timestamp of 0 or less starts over: syncTag is cleared and the request is tagged
     * timereflush. A positive timestamp (the create time of the last loaded comment) asks for the
     * next 10 older comments, with the saved syncTag and the timehistory tag. Both replies return
     * as WB_GET_COMMENTS_BY_NOTICE_ID carrying a newest key.
     */
    private void requestTimeComments(long timestamp) {
        Timber.i("doGetTimeCommentsByNoticeIdApi >>> ");
        if (timestamp <= 0) {
            syncTag = "";
            ApiManager.getCommentsByUserOrgNoticeId(noticeDef.getNoticeBoardId(), "", 0, 0, 10, "newest", null, "create_time", "timereflush", "");
        } else {
            ApiManager.getCommentsByUserOrgNoticeId(noticeDef.getNoticeBoardId(), "", 0, timestamp, 10, "newest", null, "create_time", "timehistory", syncTag);
        }
    }

    /**
     * A refresh sets page 1, and load-more increments the page first. The request limit therefore
     * runs 10, 20, 30 and the whole prefix is fetched again. The sort key hot makes
     * onCommentsLoaded take its hot branch.
     */
    private void requestHotComments(boolean isLoadMore) {
        Timber.i("doGetHotCommentsByNoticeIdApi >>> ");
        if (!isLoadMore) hotPage = 1;
        else hotPage++;
        ApiManager.getCommentsByUserOrgNoticeId(noticeDef.getNoticeBoardId(), "", 0, 0, 10 * hotPage, "hot", null, "create_time", "", "");
    }

    /**
     * Flowers use a separate ranking API with the same growing limit. The reply arrives as
     * WB_GET_FLOWER_RANKING_LIST_API.
     */
    private void requestFlowerComments(boolean isLoadMore) {
        Timber.i("doGetFlowerCommentsByNoticeIdApi >>> ");
        if (!isLoadMore) flowerPage = 1;
        else flowerPage++;
        OrgApi.getFlowerRankingListApi(getMyUid(), noticeDef.getNoticeBoardId(), 10 * flowerPage);
    }

    /**
     * Same growing-limit paging under the eulogize sort key.
     */
    private void requestPraiseComments(boolean isLoadMore) {
        Timber.i("doGetPraiseCommentsByNoticeIdApi >>> ");
        if (!isLoadMore) praisePage = 1;
        else praisePage++;
        ApiManager.getCommentsByUserOrgNoticeId(noticeDef.getNoticeBoardId(), "", 0, 0, 10 * praisePage, "eulogize", null, "create_time", "", "");
    }

    /**
     * Same growing-limit paging under the reply sort key.
     */
    private void requestReplyComments(boolean isLoadMore) {
        Timber.i("doGetRelayCommentsByNoticeIdApi >>> ");
        if (!isLoadMore) replyPage = 1;
        else replyPage++;
        ApiManager.getCommentsByUserOrgNoticeId(noticeDef.getNoticeBoardId(), "", 0, 0, 10 * replyPage, "reply", null, "create_time", "", "");
    }

    /**
     * Same growing-limit paging under the mycomment key. The extra mycomment tag routes the reply
     * to the Mine branch of onCommentsLoaded.
     */
    private void requestMineComments(boolean isLoadMore) {
        Timber.i("doGetMineCommentsByNoticeIdApi >>> ");
        if (!isLoadMore) minePage = 1;
        else minePage++;
        ApiManager.getCommentsByUserOrgNoticeId(noticeDef.getNoticeBoardId(), "", 0, 0, 10 * minePage, "mycomment", null, "create_time", "mycomment", "");
    }

    /**
     * The footer's auto load-more calls this. The time tab pages by cursor from the last loaded
     * comment's time; the other tabs just raise their page. A tab with an empty cache reports
     * empty and sends nothing. Only the time tab also shows the all-loaded toast.
     */
    private void loadMore() {
        Timber.i("loadMore >>> ");
        if (curListType == CommentListType.TIME) {
            if (timeComments != null && timeComments.size() > 0) {
                NoticeCommentsDef lastComment = timeComments.get(timeComments.size() - 1);
                requestTimeComments(lastComment.getCommentTime());
            } else {
                setLoadMoreState(true, false);
                ToastUtils.showToastText(this, "已加载完所有最新评论");
            }
        } else if (CommentListType.PRAISE == curListType) {
            if (praiseComments != null && praiseComments.size() > 0) {
                requestPraiseComments(true);
            } else {
                setLoadMoreState(true, false);
            }
        } else if (CommentListType.REPLY == curListType) {
            if (replyComments != null && replyComments.size() > 0) {
                requestReplyComments(true);
            } else {
                setLoadMoreState(true, false);
            }
        } else if (CommentListType.HOT == curListType) {
            if (hotComments != null && hotComments.size() > 0) {
                requestHotComments(true);
            } else {
                setLoadMoreState(true, false);
            }
        } else if (CommentListType.ROSE == curListType) {
            if (flowerComments != null && flowerComments.size() > 0) {
                requestFlowerComments(true);
            } else {
                setLoadMoreState(true, false);
            }
        } else if (CommentListType.MINE == curListType) {
            if (mineComments != null && mineComments.size() > 0) {
                requestMineComments(true);
            } else {
                setLoadMoreState(true, false);
            }
        }
    }

    /**
     * isEmpty and hasComment map to the container's emptyResult and hasMore flags. It does nothing
     * until initView has created the container.
     */
    private void setLoadMoreState(boolean isEmpty, boolean hasComment) {
        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", isEmpty, hasComment);
        if (loadMoreContainer != null) loadMoreContainer.loadMoreFinish(isEmpty, hasComment);
    }

    /**
     * Only video notices fetch the viewer's own account and usable flower balance. The
     * WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API handler is the code that stores the balance into
     * accountPrice.
     */
    private void requestAccountInfo() {
        Timber.i("doGetUserAccountInfoApi >>> ");
        if (noticeDef.getNoticeBoardType() == MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode()) {
            PaymentApi.getUserAccountInfo(getMyUid(), getMyUid());
            PaymentApi.getMyAccountCanUsePrice(getMyUid(), TradeListDef.TradeType.FLOWER_BUY.ordinal(), false);
        }
    }

    /**
     * Requests the account info of the notice's org, whatever the notice type.
     */
    private void requestAccountPrice() {
        Timber.i("doGetUserAccountInfoApi >>> ");
        PaymentApi.getOrgAccountInfo(getMyUid(), noticeDef.getOrgId());
    }

    /**
     * The WB_GET_MY_NOTICE_DATA_API reply feeds handleMyNoticeData, which sets the comment,
     * flower, delete and download permissions.
     */
    private void requestMyNoticeData() {
        Timber.i("doGetMyNoticeDataApi >>> ");
        OrgApi.requestMyNoticeData(getMyUid(), noticeDef.getNoticeBoardId(), false);
    }

    private void markNoticeRead() {
        Timber.i("doReadNoticeBoardApi >>> ");
        ApiManager.readNoticeBoard(noticeDef.getOrgId(), noticeDef.getNoticeBoardId());
    }

    /**
     * Asks the server to refresh this notice's comment data. It is also sent again after a flower
     * is deleted.
     */
    private void requestNoticeCommentsRefresh() {
        Timber.i("doGetNoticeCommentsDataByReflushApi >>> ");
        OrgApi.getNoticeCommentsByReflush(false, getMyUid(), noticeDef.getNoticeBoardId());
    }

    /**
     * Use this when only ids are known. initData then builds a placeholder notice that the detail
     * reply fills in. The activity is started for a result with request code 18.
     */
    public static void start(Activity activity, String orgId, String noticeId) {
        Intent intent = new Intent(activity, NoticeCommentActivity3.class);
        intent.putExtra("gbdjek.intent.action.ORG_ID", orgId);
        intent.putExtra("gbdjek.intent.action.NOTICE_ID", noticeId);
        activity.startActivityForResult(intent, 18);
    }

    /**
     * Passes the whole notice, so the header can show it before the detail reply arrives.
     */
    public static void start(Activity activity, OrgNoticeBoardListDef1 def) {
        Intent intent = new Intent(activity, NoticeCommentActivity3.class);
        intent.putExtra("gbdjek.intent.action.NOTICE_DEF", def);
        activity.startActivityForResult(intent, 18);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate >>> ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_comment_layout3);

        // Registration comes before initData, because initData already sends the detail and visit
        // requests whose replies arrive as events.
        EventBus.getDefault().register(this);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no event reaches the activity while it is torn down. It then writes
        // the shortcut-history entry and releases the shared player.
        EventBus.getDefault().unregister(this);
        saveShortcutHistory();
        PlayerWidget.getInstance().release();
        super.onDestroy();
    }

    /**
     * The intent extras may hold the full notice or only its ids. If neither is present, the
     * placeholder has empty ids. The six caches are created here, before initView, because the
     * adapter is built on timeComments.
     */
    private void initData() {
        Intent intent = getIntent();
        String orgId = "";
        String noticeId = "";
        if (intent != null) {
            noticeDef = (OrgNoticeBoardListDef1) intent.getSerializableExtra("gbdjek.intent.action.NOTICE_DEF");
            orgId = intent.getStringExtra("gbdjek.intent.action.ORG_ID");
            noticeId = intent.getStringExtra("gbdjek.intent.action.NOTICE_ID");
        }
        // Placeholder holding only the org id and notice id. The remaining fields wait for the
        // detail reply.
        if (noticeDef == null) {
            noticeDef = new OrgNoticeBoardListDef1();
            noticeDef.setOrgId(orgId);
            noticeDef.setNoticeBoardId(noticeId);
        }
        hotComments = new ArrayList<>();
        timeComments = new ArrayList<>();
        praiseComments = new ArrayList<>();
        replyComments = new ArrayList<>();
        mineComments = new ArrayList<>();
        flowerComments = new ArrayList<>();

        Timber.i("initData >>> orgId = %s, noticeId = %s", noticeDef.getOrgId(), noticeDef.getNoticeBoardId());
        requestNoticeDetail();
        visitNotice();
    }

    /**
     * Upserts this notice into shortcut history, keyed by notice id and the NOTICE type, and bumps
     * its hot count. An entry with count 4 is rewritten with 5; a new entry starts at 1. Notices
     * without an id are skipped.
     */
    private void saveShortcutHistory() {
        if (TextUtils.isEmpty(noticeDef.getNoticeBoardId())) return;
        ShortcutHistoryDef def = ShortcutHistoryDef.getDbShortcutHistoryDef(noticeDef.getNoticeBoardId(), ShortcutHistoryDef.ShortcutType.NOTICE.ordinal());
        int hotCount = def != null ? def.getHotTimes() + 1 : 1;
        String smallUrl = "";
        String bigUrl = "";
        // Picks the preview image per notice type. Video and picture notices use fields on the
        // notice. Signup, vote and score notices look up their own local records and fall back to
        // empty records. Other types keep empty URLs.
        if (noticeDef.getNoticeBoardType() == MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode()) {
            smallUrl = noticeDef.getVideoTopImgUrl();
            bigUrl = noticeDef.getVideoTopImgUrl();
        } else if (noticeDef.getNoticeBoardType() == MessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode()) {
            smallUrl = noticeDef.getPThumbnailUrl();
            bigUrl = noticeDef.getPOriginalUrl();
        } else if (noticeDef.getNoticeBoardType() == MessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode()) {
            SignupListDef signupDef = SignupListDef.getDbSignupListDefByRelId(noticeDef.getNoticeBoardId());
            if (signupDef == null) signupDef = new SignupListDef();
            smallUrl = signupDef.getTopImgUrl();
            bigUrl = signupDef.getTopImgUrl();
        } else if (noticeDef.getNoticeBoardType() == MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode()) {
            VoteListDef voteListDef = VoteListDef.getDbVoteListDef(noticeDef.getNoticeBoardId());
            if (voteListDef == null) voteListDef = new VoteListDef();
            smallUrl = voteListDef.getVoteTopPicUrl();
            bigUrl = voteListDef.getVoteTopPicUrl();
        } else if (noticeDef.getNoticeBoardType() == MessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode()) {
            ScoreListDef scoreDef = ScoreListDef.getDbScoreListDefByRelId(noticeDef.getNoticeBoardId());
            if (scoreDef == null) scoreDef = new ScoreListDef();
            smallUrl = scoreDef.getTopPicUrl();
            bigUrl = scoreDef.getTopPicUrl();
        }
        ShortcutHistoryDef newDef = ShortcutHistoryDef.newNoticeDef(noticeDef.getOrgId(), noticeDef.getNoticeBoardId(),
                smallUrl, bigUrl, noticeDef.getNoticeBoardTitle(), noticeDef.getNoticeBoardContent(),
                noticeDef.getCreateOrgName(), noticeDef.getTypeDesc(), noticeDef.getShareMediaInfo(), hotCount,
                noticeDef.getNoticeBoardType(), noticeDef.getNoticeBoardTime());
        ShortcutHistoryDef.saveSafelyByWhere(newDef, noticeDef.getNoticeBoardId(),
                ShortcutHistoryDef.ShortcutType.NOTICE.ordinal());
    }

    /**
     * Order matters here. The list view must exist before initHeaderView adds its header, and the
     * header is added before setAdapter. The input panel comes last so that loadNoticeCache can
     * fill the header.
     */
    private void initView() {
        showHeaderBackBtn(true);
        initHeaderTitle();
        initRightMenu();

        pullRefreshLayout = findViewById(R.id.ptr_listview_frame);
        pullRefreshLayout.setBackgroundColor(Color.WHITE);
        pullRefreshLayout.setLastUpdateTimeRelateObject(this);
        pullRefreshLayout.setLoadingMinTime(1000);
        // A pull pauses playback, then waits 500 ms before reloading. checkCanDoRefresh defers to
        // PtrUtils to decide whether a pull may start on this list.
        pullRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                Timber.i("initView >>> onRefreshBegin");
                PlayerWidget.getInstance().pausePlayback();
                new Handler().postDelayed(NoticeCommentActivity3.this::pullToRefreshList, 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                return PtrUtils.canRefreshListView(frame, listView, header);
            }
        });

        listView = findViewById(R.id.ptr_listview);
        // 0 is TRANSCRIPT_MODE_DISABLED, so new rows do not auto-scroll the list. Positioning is
        // left to scrollToPosition.
        listView.setTranscriptMode(0);
        listView.setPadding(0, 0, 0, 0);

        loadMoreContainer = findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.getFooterView().setBackgroundColor(Color.parseColor("#fafafa"));
        // With auto load-more on, reaching the footer calls loadMore. Later loadMoreFinish calls
        // decide what the footer shows.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                Timber.i("initView >>> onLoadMore.");
                NoticeCommentActivity3.this.loadMore();
            }
        });

        initHeaderView();

        // Starts bound to the time list and tab 0. notifyListChanged later swaps both the list and
        // the type through setData.
        commentAdapter = new NoticeCommentAdapter3(this, timeComments, curListType, commentActionListener);
        listView.setAdapter(commentAdapter);

        LinearLayout linearLayout = findViewById(R.id.notice_comment_input_container);
        inputBar = new MessageSendPanel(this, linearLayout);
        inputBar.setInputMode(6);
        // Bound again after the detail and enter replies, because the type, overdue flag and
        // anonymous state can change.
        inputBar.bindCommentState(noticeDef.getNoticeBoardType(), noticeDef.isOverdue(), noticeDef.getAnonymousStatus());
        inputBar.requestInputFocus();
        inputBar.setInputListener(new MessageSendPanel.InputListener() {
            @Override
            public void onVoiceClick() {
                // Opens the recording screen with the current text. Its result is handled in
                // onActivityResult.
                AppNavigator.openRecording(NoticeCommentActivity3.this, NoticeCommentActivity3.class.getCanonicalName(), inputBar.getFormattedText());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onSendClick() {
                // The keyboard hides right away. The typed text is cleared only after the server
                // confirms, in onCommentSent.
                sendTextComment(inputBar.getFormattedText());
                resetInputBar();
            }

            @Override
            public void onPicClick() {
                // Without a network nothing opens. Otherwise openMentionSelector starts the image
                // picker with the current text.
                if (NetworkUtils.isNetworkAvailable(NoticeCommentActivity3.this)) {
                    openMentionSelector();
                } else {
                    ToastUtils.showToastText(NoticeCommentActivity3.this, "请检查网络连接");
                }
            }

            @Override
            public void onVideoClick() {
                if (!NetworkUtils.isNetworkAvailable(NoticeCommentActivity3.this)) {
                    ToastUtils.showToastText(NoticeCommentActivity3.this, "请检查您的网络连接");
                } else {
                    // Opens the video input screen with the current text. The recorded video comes
                    // back through onActivityResult to sendVideoComment.
                    AppNavigator.openVideoInput(NoticeCommentActivity3.this,
                            NoticeCommentActivity3.class.getCanonicalName(), inputBar.getFormattedText());
                }
            }

            @Override
            public void onRoseClick() {
                // Entry point of the flower flow.
                showGiveFlowerDialog();
            }

            @Override
            public void onLocateClick() {

            }

            @Override
            public void onInsertText(String text) {

            }

            @Override
            public void onFileClick() {
                // The chosen file's result is routed by onActivityResult.
                AppNavigator.openFileChooser(NoticeCommentActivity3.this);
            }

            @Override
            public void onUrlClick() {

            }

            @Override
            public void onCallClick() {

            }
        });

        // 先显示已有的公告内容
        loadNoticeCache();
    }

    /**
     * Runs whenever a notice id is present, including an id-only start, so the header shows
     * whatever is known before the detail reply.
     */
    private void loadNoticeCache() {
        if (noticeDef != null && !TextUtils.isEmpty(noticeDef.getNoticeBoardId())) {
            Timber.i("loadNoticeCache >>> ");
            initHeaderData();
        }
    }

    private void initHeaderView() {
        // 评论列表头
        headerContainer = new LinearLayout(this);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        // Added as a non-selectable header with no data object. initHeaderData replaces its child
        // later.
        listView.addHeaderView(headerContainer, null, false);

        noticeListHeader = new NoticeBoardWidget(this);
        // The widget is set up here only when the type is known, which means above 0. Otherwise
        // initHeaderData sets it up once the detail arrives.
        if (noticeDef.getNoticeBoardType() > 0) {
            noticeListHeader.initWidget(noticeDef.getNoticeBoardType());
            noticeListHeader.setNoticeBoardDef(noticeDef);
        }
    }

    /**
     * The title is a type label plus the detail suffix; an unknown type gets the suffix alone. A
     * triple tap on the title asks for the notice id, and the WB_SYSTEM_HANDLER_GET_ID_API reply
     * opens showNoticeIdDialog.
     */
    private void initHeaderTitle() {
        String typeDesc = "";
        if (noticeDef.getNoticeBoardType() == MessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode()) {
            typeDesc = "文本";
        } else if (noticeDef.getNoticeBoardType() == MessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode()) {
            typeDesc = "图片";
        } else if (noticeDef.getNoticeBoardType() == MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode()) {
            typeDesc = "短信";
        } else if (noticeDef.getNoticeBoardType() == MessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode()) {
            typeDesc = "语音";
        } else if (noticeDef.getNoticeBoardType() == MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode()) {
            typeDesc = "视频";
        } else if (noticeDef.getNoticeBoardType() == MessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode()) {
            typeDesc = "文件";
        } else if (noticeDef.getNoticeBoardType() == MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode()) {
            typeDesc = "投票";
        } else if (noticeDef.getNoticeBoardType() == MessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode()) {
            typeDesc = "报名";
        } else if (noticeDef.getNoticeBoardType() == MessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode()) {
            typeDesc = "评分";
        } else if (noticeDef.getNoticeBoardType() == MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode()) {
            typeDesc = "分享";
        }

        setHeaderText(typeDesc + "公告详情");

        new TripleClickHelper.Builder()
                .setView(findViewById(R.id.header_title))
                .setOnThirdClickListener(() -> {
                    MsgApiHelper.wbGetId(getMyUid(), 1, noticeDef.getNoticeBoardId());
                });
    }

    /**
     * A draft gets an Edit text button when it belongs to this org (relay org, otherwise creating
     * org, equals the notice's org) and the viewer may publish or remove org notices. Every other
     * case gets the detail icon leading to NoticeManageActivity. The enter reply runs this again.
     */
    private void initRightMenu() {
        Timber.i("initRightMenuView >>> isDraft = %s", noticeDef.isDraft());
        OrgRelationDef relationDef = OrgRelationDef.getDbOrgRelationDef(getMyUid(), noticeDef.getOrgId(), noticeDef.getOrgId());
        String relayOrgId = noticeDef.getRelayOrgId();
        if (TextUtils.isEmpty(relayOrgId)) relayOrgId = noticeDef.getCreateOrgId();
        if (TextUtils.equals(relayOrgId, noticeDef.getOrgId()) &&
                relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_PUBLISH_OR_REMOVE_ORG_AFFICHE) &&
                noticeDef.isDraft()) {
            setSecondTextBtn("编辑", v -> NoticeEditActivity.startNoticeEdit(NoticeCommentActivity3.this,
                    noticeDef.getOrgId(), noticeDef.getNoticeBoardType(), true,
                    noticeDef.getNoticeBoardId(), "", ""));
        } else {
            setsecondImageView(R.string.wb_title_detail, v ->
                    NoticeManageActivity.start(NoticeCommentActivity3.this,
                            noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), noticeDef));
        }
    }

    /**
     * Rebuilds the widget only when the notice type changed, then rebinds it. The container's old
     * child is removed before the widget view is added, so repeated calls never stack duplicate
     * headers.
     */
    private void initHeaderData() {
        if (noticeDef == null || noticeListHeader == null) return;
        if (noticeDef.getNoticeBoardType() != noticeListHeader.getViewType()) {
            noticeListHeader.initWidget(noticeDef.getNoticeBoardType());
        }
        noticeListHeader.setNoticeBoardDef(noticeDef);
        if (headerContainer != null && headerContainer.getChildCount() > 0) {
            headerContainer.removeAllViews();
        }
        View header = noticeListHeader.getContentView();
        if (header != null) headerContainer.addView(header);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys go to the player first. When the player consumes a key, the activity does
        // not handle it.
        if (PlayerWidget.getInstance().handleVolumeKey(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        resetInputBar();
        Timber.i("onBackPressed >>> mIsNoticeListNeedRefresh = %s", noticeListChanged);
        // The count-update event is posted only when something changed, which lets the calling
        // list refresh this notice's row.
        if (noticeListChanged) {
            WbEvent.postAction(WbEvent.ActionType.WB_UPDATE_ITEM_VIEW_COMMENT_COUNT);
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Media playback stops when the screen leaves the foreground.
        PlayerWidget.getInstance().pausePlayback();
    }

    @Override
    public void selectTab(int checkedId) {
        // curListType is set before loading, because loadMore, reloadNetComments and the event
        // handlers read it. An unknown id changes nothing.
        switch (checkedId) {
            case R.id.notice_comm_radio_time:
                curListType = CommentListType.TIME;
                loadTimeList();
                break;
            case R.id.notice_comm_radio_praise:
                curListType = CommentListType.PRAISE;
                loadPraiseList();
                break;
            case R.id.notice_comm_radio_reply:
                curListType = CommentListType.REPLY;
                loadReplyList();
                break;
            case R.id.notice_comm_radio_hot:
                curListType = CommentListType.HOT;
                loadHotList();
                break;
            case R.id.notice_comm_radio_rose:
                curListType = CommentListType.ROSE;
                loadFlowerList();
                break;
            case R.id.notice_comm_radio_mine:
                curListType = CommentListType.MINE;
                loadMineList();
                break;
        }
    }

    // 公告过期时判断是否有权限查看详情
    private boolean canDisplayOverdueDetail(boolean isOverdue) {
        // A notice that is not overdue always passes. An overdue one passes only when it belongs
        // to this org (relay org, otherwise creating org) and the viewer holds the
        // manage-overdue-notice authority. A missing relation row counts as no authority.
        Timber.i("isOverdueAuthDisplayNoticeDetail >>> isOverdue = %s", isOverdue);
        String relayOrgId = noticeDef.getRelayOrgId();
        if (TextUtils.isEmpty(relayOrgId)) relayOrgId = noticeDef.getCreateOrgId();
        OrgRelationDef relationDef = ApiManager.findOrgRelation(getMyUid(), noticeDef.getOrgId(), noticeDef.getOrgId());
        if (relationDef == null) relationDef = new OrgRelationDef();

        if (isOverdue) {
            if (TextUtils.equals(relayOrgId, noticeDef.getOrgId()) &&
                    relationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.MANAGE_OVERDUE_NOTICE)) {
                Timber.i("isOverdueAuthDisplayNoticeDetail >>> return true");
                return true;
            }
            return false;
        }
        return true;
    }

    private boolean hasCommentAuth() {
        // 判断是否有禁言权限
        Timber.i("isBtpCommentAuth >>> mNoticeDef.getOrgId() = %s", noticeDef.getOrgId());
        // Gates the ban item in the long-press menu.
        return OrgApi.isOrgUserAuth(getMyUid(), noticeDef.getOrgId(),
                OrgRelationDef.OrgUserAuthorityType.BANNED_TO_POST_BY_NOTICE_COMMENT);
    }

    private boolean isCommentEnabled() {
        Timber.i("isCommentClose >>> isCommentClose = %s, isCommentNotDisplay = %s, isAllowComment = %s",
                noticeDef.isCommentClose(), noticeDef.isCommentNotDisplay(), noticeDef.isAllowComment());
        // Comments are open only when they are neither closed nor hidden and the server allows
        // commenting. allowComment is set by handleMyNoticeData, so the result can change after
        // that reply.
        return !noticeDef.isCommentClose() && !noticeDef.isCommentNotDisplay()  && noticeDef.isAllowComment();
    }

    private void openMentionSelector() {
        // Opens the image picker with multi-select enabled and the current text. The selection
        // returns to onActivityResult.
        AppNavigator.pickImagesWithPath(this, true, inputBar.getFormattedText());
    }

    private boolean checkSendInterval() {
        // Allows one send per 10 seconds. The clock is stamped only when a send passes, so a
        // rejected tap does not extend the wait: after a send at t=0, a tap at 9.9 s is refused
        // and one at 10 s passes.
        if (System.currentTimeMillis() - lastSendTime < 10000) {
            ToastUtils.showToastText(this, "您操作过于频繁，请10秒后重试");
            return false;
        }
        lastSendTime = System.currentTimeMillis();
        return true;
    }

    private void showNotEnoughBalanceDialog() {
        // The recharge button opens the user wallet top-up; cancel does nothing.
        DialogUtil.showTwoButtonTextDialog(this, "温馨提示",
                "余额不足，发送失败，请先充值", "充值", "取消",
                v -> AppNavigator.openWalletCharge(NoticeCommentActivity3.this,
                        getMyUid(), AccountInfoDef.AccountType.USER.ordinal()), null);
    }

    /**
     * After a successful flower, marks the list as changed and every tab as stale. It refreshes
     * the balance (video notices only) and reloads the current tab.
     */
    private void refreshAfterFlower() {
        resetInputBar();
        setNeedRefresh(true);
        resetRefreshFlags();
        requestAccountInfo();
        reloadNetComments();
    }

    /**
     * Used when the account has no free-password mode. The entered password is encoded with
     * EncodeUtils and sent with the deduct order id, and the field is cleared after each tap,
     * valid or empty. The WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API reply decides what
     * happens next.
     */
    public void showPasswordDialog(Activity activity, final String orderId){
        passwordDialog = new CustomDialog(activity);
        passwordDialog.show();
        passwordDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = passwordDialog.getWindow();
        dialogWindow.setContentView(R.layout.input_pwd_dialog);
        TextView nameDis = (TextView) dialogWindow.findViewById(R.id.input_pwd_dialog_header);
        nameDis.setText("输入登录密码");
        // The checkbox is read only after a successful validation. If it is checked, free-password
        // mode is turned on for later flowers.
        passwordCheckBox = dialogWindow.findViewById(R.id.input_pwd_dialog_cb);
        passwordCheckBox.setChecked(false);
        final EditText pwdEt = (EditText) dialogWindow.findViewById(R.id.input_pwd_dialog_et);

        View button = dialogWindow.findViewById(R.id.input_pwd_dialog_sure_btn);
        button.setOnClickListener(v -> {

            String pwdStr = pwdEt.getText().toString();
            if (!TextUtils.isEmpty(pwdStr)) {
                String pwDecode = EncodeUtils.encode(pwdStr);
                OrgApi.giveFlowerByVideoLiveValidatePasswordApi(SyncManager.getUid(), orderId, pwDecode, false);
            } else {
                ToastUtils.showToastText(activity, "请输入登录密码");
            }
            pwdEt.setText("");
        });
        View cancelBtn = dialogWindow.findViewById(R.id.input_pwd_dialog_cancel_btn);
        // Cancel just closes the dialog; no order is charged.
        cancelBtn.setOnClickListener(v -> {
            passwordDialog.dismiss();
        });
    }

    private void setFreePassword(boolean isChecked){
        Timber.i("doSetGiveFlowerByVideoLiveFreePsdApi >>> freePsd = %s", isChecked);
        // The reply is not handled here. Its effect appears in the flower_free_password flag of
        // later deduct-info replies.
        OrgApi.setGiveFlowerByVideoLiveFreePsd(getMyUid(), isChecked, false);
    }

    private void copyText(String text) {
        // Copies the given text to the clipboard and confirms with a toast.
        ClipboardUtil.copyToClipboard(this, text);
        ToastUtils.showToastText(NoticeCommentActivity3.this, "内容已复制到剪切板");
    }

    private void handleSelectedUploadFile(Intent data) {
        // Passes the chosen content URI as a string, plus the current text, to the upload screen.
        // Nothing happens when the result carries no URI.
        if (data == null || data.getData() == null) return;
        UploadFileActivity.start(this, data.getData().toString(),
                inputBar.getFormattedText());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult >>> ");
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code routes to one handler. Codes 17 and 20 reload the detail only when the
        // child screen reports modified, and they also mark the list as changed.
        switch (requestCode) {
            case 14:
                handleSelectedUploadFile(data);
                break;
            case 27:
                sendPhotoComments(MatisseResultParser.parseResults(data));
                break;
            case 12293:
                handleSelectedFile(data);
                break;
            case 1004:
                sendVideoComment(data);
                break;
            case 1008:
                sendVoiceComment(data);
                break;
            case 17:
            case 20:
                if (data != null && data.getBooleanExtra("modified", false)) {
                    setNeedRefresh(true);
                    requestNoticeDetail();
                }
                break;
            default:
                break;
        }
    }

    private void handleSelectedFile(Intent data) {
        // Stores the description and color for sendFileComment, which runs later when the upload
        // result arrives. It then starts the upload with a fresh UUID in the apiUrl slot.
        Timber.i("onSelectFileResult >>> data = %s", data);
        if (data == null) return;
        String filePath = data.getStringExtra("file_path");
        fileDesc = data.getStringExtra("file_desc");
        fileColor = data.getStringExtra("file_color");
        uploadFile(UUID.randomUUID().toString(), filePath, "");
    }

    // 第一步：上传文件
    private void uploadFile(final String apiUrl, final String filePath, final String fileFormat) {
        // Step one of the file flow. Reading the file and base64-encoding it run on a background
        // thread so the UI thread is not blocked, and the request is sent from that thread. The
        // reply returns as WB_UPLOAD_RES_API and onUploadResult continues with step two. An empty
        // path is ignored.
        Timber.i("doUploadNoZipApi >>> path = %s", filePath);
        if (TextUtils.isEmpty(filePath)) return;
        new Thread(() -> {
            ContentValues cv = FileUtils.toContentValues(filePath);
            int fileSize = ContentValuesUtil.getIntegerValue(cv, "file_size");
            String fileName = ContentValuesUtil.getStringValue(cv, "file_name");
            String data64 = ContentValuesUtil.getStringValue(cv, "data64");
            OrgApi.requestApi(getMyUid(), apiUrl, 1, "noticeCommentsFile",
                    fileName, data64, filePath, fileFormat, null);
        }).start();
    }

    // 第二步：发送文件消息
    private void sendFileComment(String fileUrl) {
        // Step two of the file flow. It uses the fileDesc and fileColor saved before the upload
        // and is throttled like every send. If the 10-second check fails, the uploaded file is not
        // posted as a comment.
        Timber.i("doSendFileApi >>> url = %s", fileUrl);
        if (checkSendInterval()) {
            ApiManager.sendFileCommentByNoticeId(getMyUid(), noticeDef.getOrgId(), userLevel, noticeDef.getOriginalNoticeId(), "",
                    inputBar.isAnonymous(), fileDesc, fileColor, orgDisplayName, orgRelationName, currentUserName, fileUrl);
        }
    }

    // 发送视频评论
    private void sendVideoComment(Intent data) {
        // Checks run in this order: missing data, no network, then throttling. The send stamp is
        // therefore set only when the request goes out. Description, color and URL come from the
        // video screen's extras.
        Timber.i("doSendVideoApi >>> data = %s", data);
        if (data == null) return;
        if (!NetworkUtils.isNetworkAvailable(NoticeCommentActivity3.this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }
        if (!checkSendInterval()) return;
        String videoUrl = data.getStringExtra("gbdjek.intent.action.VIDEO_URL");
        String description = data.getStringExtra("gbdjek.intent.action.VIDEO_DESC");
        String descColor = data.getStringExtra("gbdjek.intent.action.VIDEO_DESC_COLOR");
        ApiManager.sendVideoCommentByNoticeId(noticeDef.getOrgId(), userLevel, noticeDef.getOriginalNoticeId(), "",
                inputBar.isAnonymous(), description, descColor, videoUrl, orgDisplayName, orgRelationName, currentUserName);
    }

    /**
     * Same checks as the video send. The duration defaults to 0 when the extra is absent.
     */
    private void sendVoiceComment(Intent data) {
        Timber.i("doSendVoiceApi >>> data = %s", data);
        if (data == null) return;
        if (!NetworkUtils.isNetworkAvailable(NoticeCommentActivity3.this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }
        if (!checkSendInterval()) return;
        String audioFile = data.getStringExtra("gbdjek.intent.action.VOICE_PATH");
        String voiceDesc = data.getStringExtra("gbdjek.intent.action.VOICE_DESC");
        String voiceDescColor = data.getStringExtra("gbdjek.intent.action.VOICE_DESC_COLOR");
        int duration = data.getIntExtra("gbdjek.intent.action.VOICE_LENGTH", 0);
        ApiManager.sendAudioCommentByNoticeId(noticeDef.getOrgId(), userLevel, noticeDef.getNoticeBoardId(), "",
                inputBar.isAnonymous(), audioFile, duration, voiceDesc, voiceDescColor, orgDisplayName, orgRelationName, currentUserName);
    }

    /**
     * Only the first selected image is sent. Its path, description and color come from the parsed
     * picker entry.
     */
    private void sendPhotoComments(List<ContentValues> data) {
        Timber.i("doSendPhotoApi >>> images = %s", data);
        if (data == null || data.size() <= 0) return;
        if (!NetworkUtils.isNetworkAvailable(NoticeCommentActivity3.this)) {
            ToastUtils.showToastText(this, "请检查您的网络连接");
            return;
        }
        if (!checkSendInterval()) return;
        ContentValues cv = data.get(0);
        String filePath = cv.getAsString("path");
        String fileDesc = cv.getAsString("desc");
        String descColor = cv.getAsString("descColor");
        uploadAndSendFile(filePath, fileDesc, descColor);
    }

    /**
     * Compresses the image first, then sends the compressed file's size, name and base64 contents
     * together with the original path. A missing compressed file or a compression error sends
     * nothing.
     */
    private void uploadAndSendFile(String path, String desc, String color) {
        BitmapUtils.compressImage(this, path, new DownloadCallback() {
            @Override
            public void onStart() {}

            @Override
            public void onSuccess(File localFile) {
                if (localFile == null || !localFile.exists()) return;
                ApiManager.sendPicCommentByNoticeId(noticeDef.getOrgId(), userLevel, noticeDef.getOriginalNoticeId(), "",
                        inputBar.isAnonymous(), path, desc, color, localFile.length(), localFile.getName(),
                        FileUtils.encodeBase64(localFile), orgDisplayName, orgRelationName, currentUserName, false);
            }

            @Override
            public void onError(Throwable e) {}
        });
    }

    private void sendTextComment(String text){
        Timber.i("doSendTextApi >>> inputtext = %s", text);
        // Throttling runs before the blank check, so a whitespace-only tap still starts the
        // 10-second wait. text must not be null because of trim().
        if (!checkSendInterval()) return;
        if(!TextUtils.isEmpty(text.trim())) {
            ApiManager.sendNoticeComment(false, noticeDef.getOrgId(), userLevel, noticeDef.getNoticeBoardId(), "",
                    inputBar.isAnonymous(), text, orgDisplayName, orgRelationName, currentUserName);
        } else {
            ToastUtils.showToastText(this, "评论不能为空");
        }
    }

    /**
     * On confirm, an account with free-password mode goes straight to giveFlowerByVideoLive with
     * the deduct id. Otherwise the password dialog validates the password first.
     */
    private void showFlowerConfirm(String displayText, String accountPrice, final String deductInfoId, final boolean isFreePassword) {
        DialogUtil.showRoseConfirmDialog(this, displayText, accountPrice, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFreePassword){
                    giveFlowerByVideoLive(deductInfoId);
                } else {
                    showPasswordDialog(NoticeCommentActivity3.this, deductInfoId);
                }
            }
        });
    }

    private void praiseComment(String noticeId, String commentId) {
        Timber.i("doPraiseNoticeCommentApi >>> noticeID = %s, commentID = %s", noticeId, commentId);
        // The server applies the praise. On success, only the tab flags are reset; on other
        // failures, onPraiseResult rolls back the local count.
        ApiManager.praiseNoticeComment(false, noticeId, commentId);
    }

    private void deleteNoticeComment(final String commentId) {
        Timber.i("doDeleteNoticeCommentsApi >>> ");
        // Wraps a single id in a list for the batch delete API. The WB_DELETE_NOTICE_COMMENTS_API
        // reply hands the id back to onDeleteCommentResult.
        List<String> commentIds = new ArrayList<>();
        commentIds.add(commentId);
        OrgApi.deleteNoticeComments(getMyUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), commentIds, true, currentUserName, false);
    }

    /**
     * Flower rows are deleted by the sender's id. The reply hands that id back to
     * onDeleteFlowerResult.
     */
    private void deleteNoticeFlower(final String optuid) {
        Timber.i("doDeleteNoticeFlowerApi >>> optuid = %s", optuid);
        OrgApi.deleteNoticeFlower(getMyUid(), optuid, noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), currentUserName, true, false);
    }

    /**
     * Re-fetches comment data and counts, plus the first page (or first page-set) of the current
     * tab only. Other tabs refresh later through their needs-refresh flags.
     */
    private void reloadNetComments() {
        Timber.i("reloadNetCommentsData >>> ");
        requestNoticeCommentsRefresh();
        requestFrequentRefresh();
        if (curListType == 0) {
            requestTimeComments(0);
        } else if (CommentListType.PRAISE == curListType) {
            requestPraiseComments(false);
        } else if (CommentListType.REPLY == curListType) {
            requestReplyComments(false);
        } else if (CommentListType.HOT == curListType) {
            requestHotComments(false);
        } else if (CommentListType.ROSE == curListType) {
            requestFlowerComments(false);
        } else if (CommentListType.MINE == curListType) {
            requestMineComments(false);
        }
    }

    /**
     * Re-renders the current tab from its cache without a request. updateCommentViews uses it when
     * comments are hidden, in which case notifyListChanged empties the list.
     */
    private void showCurrentList() {
        List<NoticeCommentsDef> commentsList;
        if (curListType == 0) {
            commentsList = timeComments;
        } else if (CommentListType.PRAISE == curListType) {
            commentsList = praiseComments;
        } else if (CommentListType.REPLY == curListType) {
            commentsList = replyComments;
        } else if (CommentListType.HOT == curListType) {
            commentsList = hotComments;
        } else if (CommentListType.ROSE == curListType) {
            commentsList = flowerComments;
        } else if (CommentListType.MINE == curListType) {
            commentsList = mineComments;
        } else {
            return;
        }
        notifyListChanged(commentsList, curListType, false);
    }

    /**
     * Clears the typed text after a confirmed send. The keyboard is handled separately by
     * resetInputBar.
     */
    private void hideInputBar() {
        if (inputBar != null) inputBar.clearInput();
    }

    /**
     * The dialog returns the note, the count and whether to send on behalf of the org; these go to
     * giveFlowerWithDeduct. Whether comments are enabled is passed in as well.
     */
    private void showGiveFlowerDialog() {
        DialogUtil.showSendRoseDialog(this, isCommentEnabled(),
                currentUserName, orgRelationName, orgDisplayName,
                (text, quantity, sendToOrg) -> giveFlowerWithDeduct(sendToOrg, quantity, text));
    }

    /**
     * Returns the first nested reply, or a fresh empty record, and never null. Image preview can
     * therefore test its type without a null check.
     */
    private NoticeCommentsDef getFirstReply(NoticeCommentsDef commentsDef) {
        if (commentsDef != null) {
            if (commentsDef.replyCommentDefs != null && commentsDef.replyCommentDefs.size() > 0) {
                return commentsDef.replyCommentDefs.get(0);
            }
        }
        return new NoticeCommentsDef();
    }

    // 评论长按菜单
    private void showCommentMenu(NoticeCommentsDef def) {
        // Each item is added on its own test, so the dialog can hold any of four entries or none.
        // Copy appears for non-flower rows. Ban appears when the viewer holds that authority and
        // the row is someone else's. Blacklist appears for viewers with the GlobalAuditor role on
        // other users' rows. Delete appears when allowDeleteComment is set.
        if (def == null) return;
        List<ListMenuItem> menuItem = new ArrayList<>();
        if (!def.isFlower()) {
            menuItem.add(new ListMenuItem("复制", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Picture, video and voice comments copy their description and text comments
                    // copy their body. Other types copy nothing.
                    if (def.getCommentType() == MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC.getCode() ||
                            def.getCommentType() == MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_VIDEO.getCode() ||
                            def.getCommentType() == MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_VOICE.getCode()) {
                        copyText(def.getDescText());
                    } else if (def.getCommentType() == MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_TEXT.getCode()) {
                        copyText(def.getTextContent());
                    }
                }
            }));
        }
        if (hasCommentAuth() && !TextUtils.equals(def.getMyuid(), getMyUid())) {
            menuItem.add(new ListMenuItem("禁言", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    DialogUtil.showSimpleConfirm(NoticeCommentActivity3.this, v -> {
                        // The ban record carries the notice's org, the commenter's org, uid and
                        // name, the viewer as operator, the notice title and a message record
                        // built from the comment.
                        BtpUserDef userDef = BtpUserDef.newInsDef(
                                noticeDef.getOrgId(), def.getMyOrgId(), def.getMyuid(),
                                def.getDisplayName(), getMyUid(), 2,
                                noticeDef.getNoticeBoardTitle(),
                                BtpMsgDef.newInsDef(def, noticeDef.getOrgId()));
                        OrgApi.setBannedToPostByNoticeComment(getMyUid(), userDef, false);
                    });
                }
            }));
        }
        UserInfoDef userInfoDef = UserInfoDef.getDbUserDef(getMyUid());
        if (userInfoDef.getRoleNames().contains("GlobalAuditor") &&
                !TextUtils.equals(def.getMyuid(), getMyUid())) {
            menuItem.add(new ListMenuItem("加入黑名单", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    DialogUtil.showNormalTextDialog(NoticeCommentActivity3.this, "温馨提示",
                            "将该用户加入示例学堂黑名单以后，该用户将被立即下线并无法登录示例学堂", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Adds the commenter to the system blacklist once the warning dialog
                            // is confirmed. Only a failed reply gets a toast, in the event
                            // handler.
                            MsgApiHelper.addSysBlackUsersByUids(getMyUid(), def.getMyuid(), false);
                        }
                    });
                }
            }));
        }
        if (allowDeleteComment) {
            menuItem.add(new ListMenuItem("删除该条评论", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    DialogUtil.showNormalTextDialog(NoticeCommentActivity3.this, "温馨提示",
                            "您确认删除该条评论吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flower rows are deleted by sender id and ordinary comments by
                            // comment id.
                            if (!def.isFlower()) deleteNoticeComment(def.getCommentId());
                            else deleteNoticeFlower(def.getOptOrgUserId());
                        }
                    });
                }
            }));
        }
        // The commenter's display name is the dialog title.
        ListDialogs.showListDialog(this, def.getDisplayName(), menuItem);
    }

    /**
     * Adapter row callbacks. They read noticeDef and curListType at call time, so they follow
     * detail reloads and tab switches.
     */
    private NoticeCommentAdapter3.CommentActionListener commentActionListener = new NoticeCommentAdapter3.CommentActionListener() {
        @Override
        public void onPraise(String noticeId, String commentId) {
            praiseComment(noticeId, commentId);
        }

        @Override
        public void onAvatarClick(String orgId, String uid) {
            Timber.i("onAvatarClick >>> orgId = %s, uid = %s", orgId, uid);
            String orgName = OrgApi.getOrgName(orgId);
            AppNavigator.openPersonDetail(NoticeCommentActivity3.this, uid,
                    PersonChatHistoryListDef.EnterType.ENTER_NOTICE_COMMENT, orgId, orgName, "");
        }

        @Override
        public void onCommentClick(NoticeCommentsDef comment) {
            // Hands the reply screen the notice state and the viewer's permissions as one
            // ContentValues bundle, together with the tapped comment.
            ContentValues cv = new ContentValues();
            cv.put("is_over_due", noticeDef.isOverdue());
            cv.put("org_id", noticeDef.getOrgId());
            cv.put("is_comment_enable", isCommentEnabled());
            cv.put("anonymity_state", noticeDef.getAnonymousStatus());
            cv.put("need_verify", noticeDef.isNeedVerify());
            cv.put("delete_comment_auth", allowDeleteComment);
            cv.put("download_comments_file", downloadCommentsFile);
            cv.put("extra_notice_title", noticeDef.getNoticeBoardTitle());
            NoticeCommentReplyActivity3.start(NoticeCommentActivity3.this, cv, comment);
        }

        @Override
        public void onCommentLongClick(NoticeCommentsDef comment) {
            showCommentMenu(comment);
        }

        @Override
        public void onImageClick(String url) {
            // A GIF link opens a single-image GIF preview. Other images open a gallery of every
            // picture comment in the current tab, starting at the tapped URL. The reply tab also
            // includes each comment's first-reply picture. The flower tab collects nothing, so no
            // gallery opens there.
            if (url.endsWith(".gif")) {
                ImgPreviewDef def = ImgPreviewDef.newInsDef(0, "", 0, "", url);
                GifPreviewActivity.start(NoticeCommentActivity3.this, def);
                return;
            }
            List<String> picUrls = new ArrayList<>();
            if (curListType == CommentListType.TIME) {
                if (timeComments != null && timeComments.size() > 0) {
                    for (NoticeCommentsDef def : timeComments) {
                        MessageHub.MessageType type = MessageHub.MessageType.fromCode(def.getCommentType());
                        if (MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC == type) {
                            picUrls.add(def.getOriginalImgUrl());
                        }
                    }
                }
            } else if (CommentListType.PRAISE == curListType) {
                if (praiseComments != null && praiseComments.size() > 0) {
                    for (NoticeCommentsDef def : praiseComments) {
                        MessageHub.MessageType type = MessageHub.MessageType.fromCode(def.getCommentType());
                        if (MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC == type) {
                            picUrls.add(def.getOriginalImgUrl());
                        }
                    }
                }
            } else if (CommentListType.REPLY == curListType) {
                if (replyComments != null && replyComments.size() > 0) {
                    for (NoticeCommentsDef def : replyComments) {
                        MessageHub.MessageType type = MessageHub.MessageType.fromCode(def.getCommentType());
                        if (MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC == type) {
                            picUrls.add(def.getOriginalImgUrl());
                        }
                        NoticeCommentsDef replyDef = getFirstReply(def);
                        MessageHub.MessageType replyType = MessageHub.MessageType.fromCode(replyDef.getCommentType());
                        if (MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC == replyType) {
                            picUrls.add(replyDef.getOriginalImgUrl());
                        }
                    }
                }
            } else if (CommentListType.HOT == curListType) {
                if (hotComments != null && hotComments.size() > 0) {
                    for (NoticeCommentsDef def : hotComments) {
                        MessageHub.MessageType type = MessageHub.MessageType.fromCode(def.getCommentType());
                        if (MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC == type) {
                            picUrls.add(def.getOriginalImgUrl());
                        }
                    }
                }
            } else if (CommentListType.MINE == curListType) {
                if (mineComments != null && mineComments.size() > 0) {
                    for (NoticeCommentsDef def : mineComments) {
                        MessageHub.MessageType type = MessageHub.MessageType.fromCode(def.getCommentType());
                        if (MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC == type) {
                            picUrls.add(def.getOriginalImgUrl());
                        }
                    }
                }
            }
            if (picUrls.size() > 0) {
                // indexOf finds the first matching URL, so when an image repeats the gallery
                // starts at its first copy.
                int index = picUrls.indexOf(url);
                ImagePreviewSampleActivity.startPreview(NoticeCommentActivity3.this, picUrls, index);
            }
        }
    };

    @Override
    public String getKey() {
        return ACTIVITY_KEY;
    }

    /**
     * Every event goes to the input bar first and to the header widget last. In between, the large
     * block runs only while this activity is AppContext's current one. A smaller set of actions is
     * handled only while it is not.
     */
    public void onEventMainThread(WbEvent event) {
        inputBar.onEvent(event);
        if (AppContext.currentActivity == this) {
            // Step two of the flower flow. A successful deduct-info reply goes to
            // onGiveFlowerInfoResult; a failure asks the user to send again.
            if (WbEvent.ActionType.WB_GET_GIVE_GLOWER_BY_VIDEO_LIVE_DEDUCT_INFO_API == event.getAction()) {
                if (event.getCode() == 200) {
                    if (event.getPayload() != null) {
                        onGiveFlowerInfoResult((String) event.getPayload());
                    }
                } else {
                    ToastUtils.showToastText(NoticeCommentActivity3.this, "获取账单失败，请重新送花");
                }
            } else if (WbEvent.ActionType.WB_GIVE_FLOWER_BY_VIDEO_LIVE_VALIDTE_PASSWORD_API == event.getAction()) {
                // The counter rises on every reply. A failure with the count above 1 closes the
                // dialog and the keyboard. A success resets it, charges the order with the
                // returned deduct id, closes the dialog and, if the checkbox was ticked, turns on
                // free-password mode.
                passwordErrorCount++;
                if (event.getCode() != 200) {
                    ToastUtils.showToastText(NoticeCommentActivity3.this, "密码输入错误，请重新输入");
                    if (passwordErrorCount > 1) {
                        passwordDialog.dismiss();
                        resetInputBar();
                    }
                } else {
                    passwordErrorCount = 0;
                    if (event.getPayload() != null) {
                        giveFlowerByVideoLive(event.getPayload().toString());
                        passwordDialog.dismiss();
                        if (passwordCheckBox != null && passwordCheckBox.isChecked()) {
                            setFreePassword(true);
                        }
                    }
                    resetInputBar();
                }
            } else if (WbEvent.ActionType.WB_GIVE_FLOWER_BY_VIDEO_LIVE_API == event.getAction()) {
                // Success refreshes balance and comments. Failure shows the server message from
                // the event key, with a generic fallback.
                if (event.getCode() == 200) {
                    ToastUtils.showToastText(NoticeCommentActivity3.this, "送花成功");
                    refreshAfterFlower();
                } else {
                    ToastUtils.showToastObjectWithFallback(NoticeCommentActivity3.this, event.getKey(), "送花失败");
                    resetInputBar();
                }
            } else if (WbEvent.ActionType.WB_GET_MY_NOTICE_DATA_API == event.getAction()) {
                // Permission data arrives as a JSONObject payload.
                if (event.getCode() == 200 && event.getPayload() != null)
                    handleMyNoticeData((JSONObject) event.getPayload());
            } else if (WbEvent.ActionType.WB_GET_ORG_NOTICE_BOARD_DETAIL_SAMPLE == event.getAction()) {
                // Only a 200 reply replaces the notice. The payload itself is checked in
                // onNoticeDetailLoaded.
                if (event.getCode() == 200) {
                    onNoticeDetailLoaded(event.getPayload());
                }
            } else if (WbEvent.ActionType.WB_ENTER_ORG_NOTICE_INFO == event.getAction()) {
                // The payload is raw text that onEnterNoticeResult scans for flags.
                if (event.getCode() == 200 && event.getPayload() != null) {
                    onEnterNoticeResult((String) event.getPayload());
                }
            } else if (WbEvent.ActionType.WB_SYSTEM_HANDLER_GET_ID_API == event.getAction()) {
                if (event.getCode() == 200 && event.getPayload() != null)
                    showNoticeIdDialog(event.getPayload().toString());
            } else if (WbEvent.ActionType.WB_GET_COMMENTS_BY_NOTICE_ID == event.getAction()) {
                // The spinner stops on every comment reply. When comments are hidden, the reply is
                // dropped. Code 691 ends load-more with no more data. Other failures show the
                // server's ds text, if the payload map has one.
                stopRefreshing();
                if (noticeDef.isCommentNotDisplay()) return;
                if (event.getCode() == 200) {
                    onCommentsLoaded(event.getPayload());
                } else {
                    if (event.getCode() == 691) {
                        setLoadMoreState(false, false);
                    } else if (event.getPayload() != null) {
                        Map<String, Object> paramMap = (Map<String, Object>) event.getPayload();
                        if (paramMap != null) {
                            String ds = (String) paramMap.get("ds");
                            if (!TextUtils.isEmpty(ds)) {
                                ToastUtils.showToastObjectWithFallback(NoticeCommentActivity3.this, ds, "");
                            }
                        }
                    }
                }
            } else if (WbEvent.ActionType.WB_SEND_TEXT_COMMENT_BY_NOTICE_ID == event.getAction() ||
                    WbEvent.ActionType.WB_SEND_PIC_COMMENT_BY_NOTICE_ID == event.getAction() ||
                    WbEvent.ActionType.WB_SEND_AUDIO_COMMENT_BY_NOTICE_ID == event.getAction() ||
                    WbEvent.ActionType.WB_SEND_FILE_COMMENT_BY_NOTICE_ID == event.getAction() ||
                    WbEvent.ActionType.WB_SEND_VIDEO_COMMENT_BY_NOTICE_ID == event.getAction()) {
                // All five send kinds share one result path. Success goes to onCommentSent;
                // failure shows the server message with a generic fallback.
                if (event.getCode() == 200) {
                    onCommentSent(event.getPayload());
                } else {
                    ToastUtils.showToastObjectWithFallback(NoticeCommentActivity3.this, event.getKey(), "评论失败");
                }
            } else if (WbEvent.ActionType.WB_PRAISE_NOTICE_COMMENT == event.getAction()) {
                // Success only marks the tabs stale. Code 80904 reports that the comment was
                // already praised. Any other failure rolls back the local count through
                // onPraiseResult.
                if (event.getCode() == 200) {
                    resetRefreshFlags();
                } else if (event.getCode() == 80904) {
                    ToastUtils.showToastText(NoticeCommentActivity3.this, "您已赞过该评论");
                } else if (event.getPayload() != null) {
                    onPraiseResult((String) event.getPayload());
                }
            } else if (WbEvent.ActionType.WB_GET_FLOWER_RANKING_LIST_API == event.getAction()) {
                // The ranking arrives as a JSON string and is parsed in onFlowerRankingResult.
                if (event.getCode() == 200 && event.getPayload() != null) {
                    onFlowerRankingResult((String) event.getPayload());
                }
            } else if (WbEvent.ActionType.WB_UPLOAD_RES_API == event.getAction()) {
                // Upload results continue the file flow to the send step.
                if (event.getCode() == 200 && event.getPayload() != null) {
                    onUploadResult((JSONObject) event.getPayload());
                }
            } else if (WbEvent.ActionType.WB_DELETE_NOTICE_COMMENTS_API == event.getAction()) {
                // Both delete replies return the deleted id, or the sender id for flowers, which
                // is used for local removal.
                if (event.getCode() == 200) {
                    if (event.getPayload() != null)
                        onDeleteCommentResult((String) event.getPayload());
                } else {
                    ToastUtils.showToastText(NoticeCommentActivity3.this, "删除失败");
                }
            } else if (WbEvent.ActionType.WB_DELETE_NOTICE_FLOWER_API == event.getAction()) {
                if (event.getCode() == 200) {
                    if (event.getPayload() != null) onDeleteFlowerResult((String) event.getPayload());
                } else {
                    ToastUtils.showToastText(NoticeCommentActivity3.this, "删除失败");
                }
            }
        } else {
            // Reached only while another activity is in front. A notice message sent elsewhere
            // closes this screen. A reply sent from the reply screen reloads the current tab with
            // all tabs stale.
            if (WbEvent.ActionType.WB_SEND_ORG_NOTICE_MSG == event.getAction()) {
                finishActivity();
            } else if (WbEvent.ActionType.WB_IS_SEND_COMMENT_REPLY == event.getAction()) {
                resetRefreshFlags();
                reloadNetComments();
            } else if (WbEvent.ActionType.WB_ADD_SYS_BLACK_USERS_BY_UIDS_API == event.getAction()) {
                if (event.getCode() != 200)
                    ToastUtils.showToastObjectWithFallback(NoticeCommentActivity3.this, event.getKey(), "");
            } else if (WbEvent.ActionType.WB_GET_NOTICE_FREQUENT_REFRESH == event.getAction()) {
                if (event.getCode() == 200 && event.getPayload() != null) {
                    ContentValues cv = (ContentValues) event.getPayload();
                    if (cv != null) {
                        // Only the total comment count is stored. The unboxing to int assumes each
                        // key is present in the ContentValues.
                        int replyUserCount = cv.getAsInteger("reply_user_count");
                        int totalCommentCount = cv.getAsInteger("total_comment_number");
                        int smsCommentCount = cv.getAsInteger("sms_comment_number");
                        if (noticeDef != null) noticeDef.setTotalCommentCount(totalCommentCount);
                    }
                }
            } else if (WbEvent.ActionType.WB_GET_MY_ACCOUNT_CAN_USE_PRICE_API == event.getAction()) {
                // Stores the usable balance shown later in the flower confirm dialog.
                if (event.getCode() == 200 && event.getPayload() != null)
                    accountPrice = (String) event.getPayload();
            }
        }

        // The header widget sees every event, whichever branch ran.
        if (noticeListHeader != null) noticeListHeader.onEvent(event);
    }

    private void onNoticeDetailLoaded(Object payload) {
        if (payload == null) return;
        Timber.i("getOrgNoticeBoardDetailResult >>> ");
        // If the payload is not a notice, the cast fails and the previous noticeDef is kept.
        try {
            noticeDef = (OrgNoticeBoardListDef1) payload;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (noticeDef == null) noticeDef = new OrgNoticeBoardListDef1();
        // Names and level are recomputed from local data for the loaded org. The adapter, input
        // bar and header are then rebound, and executeApis starts every other request. Every
        // detail reload, including one after an edit, therefore re-runs them all.
        currentUserName = ApiManager.getUserDisplayName(getMyUid());
        orgRelationName = ApiManager.getUserRemarkInOrg(getMyUid(), noticeDef.getOrgId());
        orgDisplayName = OrgListDef.getOrgDisplayName(noticeDef.getOrgId());
        userLevel = OrgUserListDefRelational.getOrgUserLevel(getMyUid(), noticeDef.getOrgId());
        if (commentAdapter != null) commentAdapter.setOrgNoticeBoard(noticeDef);
        inputBar.bindCommentState(noticeDef.getNoticeBoardType(), noticeDef.isOverdue(), noticeDef.getAnonymousStatus());
        initHeaderData();
        executeApis();
    }

    private void onEnterNoticeResult(String payload) {
        initRightMenu();
        // The payload is scanned as raw text: the mere presence of the key names sets each flag.
        boolean isDelete = payload.contains("is_delete");
        boolean isOverdue = payload.contains("is_overdue");
        Timber.i("enterOrgNoticeInfoApiResult >>> is_delete = %s, is_overdue = %s", isDelete, isOverdue);
        // A live notice, or an overdue one the viewer may still manage, stays open and is marked
        // overdue if needed. Otherwise its NOTICE and VIDEO shortcut entries are removed, an error
        // event is posted, a toast explains why, and the screen finishes.
        if (!isDelete && canDisplayOverdueDetail(isOverdue)) {
            if (isOverdue) {
                noticeDef.setIsOverdue(isOverdue);
                inputBar.bindCommentState(noticeDef.getNoticeBoardType(), noticeDef.isOverdue(), noticeDef.getAnonymousStatus());
                noticeListHeader.setNoticeBoardDef(noticeDef);
            }
            return;
        }
        ShortcutHistoryDef.deleteDbShortcutHistoryDef(noticeDef.getNoticeBoardId(),
                ShortcutHistoryDef.ShortcutType.NOTICE.ordinal());
        ShortcutHistoryDef.deleteDbShortcutHistoryDef(noticeDef.getNoticeBoardId(),
                ShortcutHistoryDef.ShortcutType.VIDEO.ordinal());
        WbEvent.postAction(WbEvent.ActionType.WB_GET_COMMENTS_BY_NOTICE_ID_ERROR);
        if (isDelete) {
            ToastUtils.showToastText(this, "该公告已被删除");
        } else if (isOverdue) {
            ToastUtils.showToastText(this, "该公告已过期");
        }
        finish();
    }

    private void handleMyNoticeData(JSONObject data) {
        if (data == null) return;
        Timber.i("getMyNoticeDataApiResult >>> ");
        // Integer flags become booleans through != 0. The permissions are written onto noticeDef
        // and the fields, and updateCommentViews then pushes them to the list, input bar and
        // header.
        int myFlowerCount = JsonUtil.getInt(data, "my_flower_number");
        boolean isMyEulogized = JsonUtil.getInt(data, "is_my_eulogized") != 0;
        int isMyCollect = JsonUtil.getInt(data, "is_my_collect");
        boolean allowComment = JsonUtil.getInt(data, "allow_comment") != 0;
        boolean allowFlower = JsonUtil.getInt(data, "allow_flower") != 0;
        allowDeleteComment = JsonUtil.getInt(data, "allow_delete_comment") != 0;
        downloadCommentsFile = JsonUtil.getInt(data, "whether_download_comments_file") != 0;
        noticeDef.setAllowComment(allowComment);
        noticeDef.setAllowFlower(allowFlower);
        noticeDef.setIsMyEulogized(isMyEulogized);
        if (commentAdapter != null) commentAdapter.setDownloadAuth(downloadCommentsFile);
        updateCommentViews();
    }

    private void updateCommentViews() {
        // Hidden comments empty the current tab. The input bar and header then get the hidden,
        // enabled and flower permissions.
        if (noticeDef.isCommentNotDisplay()) showCurrentList();
        inputBar.setCommentEnabled(noticeDef.isCommentNotDisplay(), isCommentEnabled(),
                noticeDef.isAllowFlower(), noticeDef.getAnonymousStatus());
        noticeListHeader.setPermissions(noticeDef.isCommentNotDisplay(), isCommentEnabled(), noticeDef.isAllowFlower());
    }

    private void showNoticeIdDialog(final String noticeId) {
        // An empty id shows nothing. Otherwise a dialog shows the id and copies it on request.
        if (TextUtils.isEmpty(noticeId)) return;
        DialogUtil.showCopyDialog(this, "公告ID：" + noticeId, "复制", v -> {
            ClipboardUtil.copyToClipboard(NoticeCommentActivity3.this, noticeId);
            ToastUtils.showToastText(NoticeCommentActivity3.this, "内容已复制到剪切板");
        });
    }

    /**
     * The tab a reply belongs to is chosen by the key present in the result map, not by
     * curListType. A null payload only ends load-more.
     */
    private void onCommentsLoaded(Object data) {
        Timber.i("getCommentsByNoticeIdApiResult >>>");
        if (data == null) {
            setLoadMoreState(false, false);
            return;
        }
        Map<String, Object> resultMap = (Map<String, Object>) data;
        if (resultMap != null && resultMap.containsKey("newest")) {
            int limit = (int) resultMap.get("limit");
            // The reply's sync tag replaces the saved one and is sent with the next history page.
            syncTag = (String) resultMap.get("sync_tag");
            Timber.i("getCommentsByNoticeIdResult >>> mTimeListSyncTag = %s", syncTag);
            long timestamp = (long) resultMap.get("timestamp");
            // A timestamp of 0 marks a fresh first page, so the old time list is dropped. A
            // history page keeps it.
            if (0 == timestamp) {
                timeComments.clear();
            }
            List<NoticeCommentsDef> timeList = (List<NoticeCommentsDef>) resultMap.get("newest");
            if (timeList != null && timeList.size() > 0) {
                if (timeComments != null && timeComments.size() > 0) {
                    // Rows already present are removed before the page is appended; contains
                    // relies on NoticeCommentsDef equality. With 10 rows loaded and a page of 10
                    // where 2 overlap, the list ends at 18.
                    for (NoticeCommentsDef def2 : timeList) {
                        if (timeComments.contains(def2)) timeComments.remove(def2);
                    }
                }
                timeComments.addAll(timeList);
                notifyListChanged(timeComments, CommentListType.TIME, false);
                // More is assumed while pages come back full: limit 10 with 10 rows means more,
                // and 7 rows means done.
                if (timeList.size() >= limit) setLoadMoreState(false, true);
                else setLoadMoreState(false, false);
            } else {
                notifyListChanged(timeComments, CommentListType.TIME, false);
                if (timeComments.size() <= 0) setLoadMoreState(true, false);
                else setLoadMoreState(false, false);
            }
            // Marks the time cache fresh and then scrolls to a just-sent comment, if one is
            // pending.
            timeNeedRefresh = false;
            Timber.i("getCommentsByNoticeIdResult >>> size = %s", timeComments.size());
            scrollToPosition(findTargetCommentIndex());
        } else if (resultMap != null && resultMap.containsKey("eulogize")) {
            int limit = (int) resultMap.get("limit");
            praiseComments.clear();
            List<NoticeCommentsDef> praiseList = (List<NoticeCommentsDef>) resultMap.get("eulogize"); // 评赞
            if (praiseList != null && praiseList.size() > 0) {
                praiseComments.addAll(praiseList);
                notifyListChanged(praiseComments, CommentListType.PRAISE, false);
                // Compared with the whole list because these tabs re-fetch the full prefix. At
                // page 2 (limit 20), 20 rows means more and 14 means done.
                if (praiseComments.size() >= limit) setLoadMoreState(false, true);
                else setLoadMoreState(false, false);
            } else {
                notifyListChanged(praiseComments, CommentListType.PRAISE, false);
                if (praiseComments.size() <= 0) setLoadMoreState(true, false);
                else setLoadMoreState(false, false);
            }
            praiseNeedRefresh = false;
            Timber.i("getCommentsByNoticeIdResult >>> size = %s", praiseComments.size());
        } else if (resultMap != null && resultMap.containsKey("reply")) {
            int limit = (int) resultMap.get("limit");
            replyComments.clear();
            List<NoticeCommentsDef> replyList = (List<NoticeCommentsDef>) resultMap.get("reply");
            if (replyList != null && replyList.size() > 0) {
                replyComments.addAll(replyList);
                notifyListChanged(replyComments, CommentListType.REPLY, false);
                if (replyComments.size() >= limit) setLoadMoreState(false, true);
                else setLoadMoreState(false, false);
            } else {
                notifyListChanged(replyComments, CommentListType.REPLY, false);
                if (replyComments.size() <= 0) setLoadMoreState(true, false);
                else setLoadMoreState(false, false);
            }
            replyNeedRefresh = false;
            Timber.i("getCommentsByNoticeIdResult >>> size = %s", replyComments.size());
        } else if (resultMap != null && resultMap.containsKey("hot")) {
            int limit = (int) resultMap.get("limit");
            hotComments.clear();
            List<NoticeCommentsDef> hotList = (List<NoticeCommentsDef>) resultMap.get("hot");
            if (hotList != null && hotList.size() > 0) {
                hotComments.addAll(hotList);
                notifyListChanged(hotComments, CommentListType.HOT, false);
                if (hotComments.size() >= limit) setLoadMoreState(false, true);
                else setLoadMoreState(false, false);
            } else {
                notifyListChanged(hotComments, CommentListType.HOT, false);
                if (hotComments.size() <= 0) setLoadMoreState(true, false);
                else setLoadMoreState(false, false);
            }
            hotNeedRefresh = false;
            Timber.i("getCommentsByNoticeIdResult >>> size = %s", hotComments.size());
            // The hot tab also jumps to a just-sent comment.
            scrollToPosition(findTargetCommentIndex());
        } else if (resultMap != null && resultMap.containsKey("mycomment")){
            int limit = (int) resultMap.get("limit");
            if (mineComments != null) mineComments.clear();
            List<NoticeCommentsDef> mineList = (List<NoticeCommentsDef>) resultMap.get("mycomment");
            if (mineList != null && mineList.size() > 0) {
                mineComments.addAll(mineList);
                notifyListChanged(mineComments, CommentListType.MINE, false);
                if (mineComments.size() >= limit) setLoadMoreState(false, true);
                else setLoadMoreState(false, false);
            } else {
                notifyListChanged(mineComments, CommentListType.MINE, false);
                if (mineComments.size() <= 0) setLoadMoreState(true, false);
                else setLoadMoreState(false, false);
            }
            mineNeedRefresh = false;
        }
    }

    // 查找需要定位的评论位置，找到后清除记录
    private int findTargetCommentIndex() {
        // Only the time and hot lists are searched, matching the two branches of onCommentsLoaded
        // that call this. Any other tab returns -1. The returned list index is shifted by one for
        // the header in scrollToPosition.
        if (TextUtils.isEmpty(targetCommentId)) return -1;
        if (curListType == 0) {
            if (timeComments != null && timeComments.size() > 0) {
                for (int i = 0; i < timeComments.size(); i++) {
                    NoticeCommentsDef def = timeComments.get(i);
                    if (TextUtils.equals(targetCommentId, def.getCommentId())) {
                        targetCommentId = "";
                        return i;
                    }
                }
            }
        } else if (CommentListType.HOT == curListType) {
            if (hotComments != null && hotComments.size() > 0) {
                for (int i = 0; i < hotComments.size(); i++) {
                    NoticeCommentsDef def = hotComments.get(i);
                    if (TextUtils.equals(targetCommentId, def.getCommentId())) {
                        targetCommentId = "";
                        return i;
                    }
                }
            }
        }
        // Cleared even when nothing matched, so a stale id never causes a later jump.
        targetCommentId = "";
        return -1;
    }

    private void onPraiseResult(String payload) {
        // Runs for failed praises other than already-praised. The payload is read as
        // comma-separated ids: text before the first comma is the notice id and text after the
        // last comma is the comment id, so "n1,x,c9" gives n1 and c9. Only the time list is rolled
        // back: the praise mark is cleared and the count lowered, never below 0.
        Timber.i("praiseNoticeCommentApiResult >>> data = %s", payload);
        if (TextUtils.isEmpty(payload)) return;
        if (payload.contains(",")) {
            String noticeId = payload.substring(0, payload.indexOf(","));
            String commentId = payload.substring(payload.lastIndexOf(",") + 1, payload.length());
            Timber.i("praiseNoticeCommentApiResult >>> noticeId = %s, commentId = %s", noticeId, commentId);
            if (timeComments != null && timeComments.size() > 0) {
                for (NoticeCommentsDef def : timeComments) {
                    if (TextUtils.equals(def.getUserOrgNoticeId(), noticeId) &&
                            TextUtils.equals(def.getCommentId(), commentId)) {
                        def.setIsPraise(false);
                        if (def.getPraiseCount() > 0) {
                            def.setPraiseCount(def.getPraiseCount() - 1);
                        }
                        notifyListChanged(timeComments, CommentListType.TIME, false);
                        break;
                    }
                }
            }
        }
    }

    // 送花排行结果
    private void onFlowerRankingResult(String payload) {
        // Builds flower rows from the ranking JSON: dn, txt, uid, ab_url and ct fill the name,
        // text, sender id, avatar and time. The limit for the more-check is read from
        // client_cmd_id. An empty or missing array keeps the old cache, leaves the footer alone
        // and keeps flowerNeedRefresh set.
        JSONObject json = JsonUtil.parseJsonObject(payload);
        JSONObject dataObject = JsonUtil.getJsonObject(json, "data");
        int limit = JsonUtil.getInt(json, "client_cmd_id");
        JSONArray flowerArray = JsonUtil.getJsonArray(dataObject, "comments");
        if (flowerArray == null || flowerArray.length() <= 0) {
            notifyListChanged(flowerComments, CommentListType.ROSE, false);
            return;
        }
        // The cache is replaced whole, like the other growing-limit tabs.
        if (flowerComments != null) flowerComments.clear();
        else flowerComments = new ArrayList<>();
        for (int i = 0; i < flowerArray.length(); i++) {
            JSONObject obj = JsonUtil.getJsonObjectAt(flowerArray, i);
            String displayName = JsonUtil.getString(obj, "dn");
            String content = JsonUtil.getString(obj, "txt");
            int order = JsonUtil.getInt(obj, "n");
            String userId = JsonUtil.getString(obj, "uid");
            String imgUrl = JsonUtil.getString(obj, "ab_url");
            Long time = JsonUtil.getLong(obj, "ct");
            NoticeCommentsDef flowerDef = new NoticeCommentsDef();
            flowerDef.setDisplayName(displayName);
            flowerDef.setTextContent(content);
            flowerDef.setAvatarThumbnailUrl(imgUrl);
            flowerDef.setOptOrgUserId(userId);
            flowerDef.setCommentTime(time);
            flowerComments.add(flowerDef);
        }
        notifyListChanged(flowerComments, CommentListType.ROSE, false);
        // With a limit of 20, 20 rows means more to load and 12 means done.
        if (flowerComments.size() == 0) setLoadMoreState(true, false);
        else if (flowerComments.size() < limit) setLoadMoreState(false, false);
        else setLoadMoreState(false, true);
        flowerNeedRefresh = false;
    }

    /**
     * When comments are hidden, the passed list itself is cleared, which empties that tab's cache,
     * and the header shows the closed message. Otherwise an empty list shows a loading or empty
     * hint, chosen by isLoading and by whether this is the flower tab, and a non-empty list clears
     * the hint. A null list is replaced locally by a new empty one.
     */
    private void notifyListChanged(List<NoticeCommentsDef> data, int type, boolean isLoading) {
        Timber.i("notifyDataSetChanged >>> mCurListType = %s", type);
        if (data == null) data = new ArrayList<>();
        if (noticeDef.isCommentNotDisplay()) data.clear();
        if (commentAdapter != null) commentAdapter.setData(data, type);
        if (noticeDef.isCommentNotDisplay()) {
            noticeListHeader.setContentText("评论功能已关闭");
        } else if (data.size() <= 0) {
            String message;
            if (CommentListType.ROSE == type) {
                message = isLoading ? "送花记录加载中" : "暂无送花记录";
            } else {
                message = isLoading ? "评论加载中" : "暂无评论";
            }
            noticeListHeader.setContentText(message);
        } else {
            noticeListHeader.setContentText("");
        }
    }

    /**
     * On moderated notices the new comment is not shown yet. Only the Mine tab is re-fetched if it
     * is open, and a toast asks the user to wait, adding a hint to check Mine unless the comment
     * was anonymous. Otherwise the new id is saved and the current tab reloads, which scrolls to
     * the comment on the time or hot tab.
     */
    private void onCommentSent(Object payload) {
        Timber.i("sendCommentByNoticeIdApiResult >>> ");
        setNeedRefresh(true);
        hideInputBar();
        resetRefreshFlags();
        if (noticeDef.isNeedVerify()) {
            if (CommentListType.MINE == curListType) requestMineComments(false);
            String msg = inputBar.isAnonymous() ? "发送成功，请等待审核。" : "发送成功，请等待审核，可在“我的”中查看";
            ToastUtils.showToastText(this, msg);
        } else {
            saveNewCommentId(payload);
            reloadNetComments();
        }
    }

    // 记录新发评论的ID，刷新后定位到该评论
    private void saveNewCommentId(Object data) {
        // Takes the first comment of the send reply. A null or empty list leaves any earlier
        // target unchanged.
        if (data == null) return;
        List<NoticeCommentsDef> comments = (List<NoticeCommentsDef>) data;
        if (comments != null && comments.size() > 0) {
            NoticeCommentsDef def = comments.get(0);
            if (def != null) {
                targetCommentId = def.getCommentId();
            }
        }
    }

    private void onUploadResult(JSONObject payload) {
        if (payload == null) return;
        Timber.i("onUploadResApiResult >>> object = %s", payload);
        // Step two of the file flow: the original-file URL o_url becomes the file comment.
        String fileUrl = JsonUtil.getString(payload, "o_url");
        String big = JsonUtil.getString(payload,"b_url");
        String tag = JsonUtil.getString(payload, "tag");
        String file = JsonUtil.getString(payload, "path");
        String type = JsonUtil.getString(payload, "type");
        sendFileComment(fileUrl);
    }

    private void onDeleteFlowerResult(String optuid) {
        Timber.i("deleteNoticeFlowerApiResult >>> optuid = %s", optuid);
        // An empty id does nothing. Otherwise the tabs are marked stale, the row is removed
        // locally if the flower tab is open, and comment data is refreshed.
        if (TextUtils.isEmpty(optuid)) return;
        resetRefreshFlags();
        removeLocalFlower(optuid);
        requestNoticeCommentsRefresh();
    }

    private void onDeleteCommentResult(String commentId) {
        Timber.i("deleteNoticeCommentsApiResult >>> commentId = %s", commentId);
        // Removes the row from the current tab, marks the tabs stale and refreshes the counts.
        removeLocalComment(commentId);
        resetRefreshFlags();
        requestFrequentRefresh();
    }

    private void removeLocalComment(String commentId) {
        Timber.i("doLocalDeleteCommentItem >>> commentId = %s", commentId);
        List<NoticeCommentsDef> removeList = null;
        // The flower tab is excluded here; flower rows are removed by removeLocalFlower.
        if (curListType == 0) removeList = timeComments;
        else if (curListType == CommentListType.PRAISE) removeList = praiseComments;
        else if (curListType == CommentListType.REPLY) removeList = replyComments;
        else if (curListType == CommentListType.HOT) removeList = hotComments;
        else if (curListType == CommentListType.MINE) removeList = mineComments;
        else return;
        deleteLocalComment(removeList, commentId);
    }

    private void deleteLocalComment(List<NoticeCommentsDef> list, String delCommentId) {
        Timber.i("doDeleteLocalItemByID >>> mCurListType = %s", curListType);
        // Removes the first row with the id. The loop stops right after the removal, so the
        // for-each never continues over the modified list. An emptied list triggers a reload so
        // the footer and hint match the server.
        if (list == null || TextUtils.isEmpty(delCommentId)) return;
        for (NoticeCommentsDef def : list) {
            if (TextUtils.equals(def.getCommentId(), delCommentId)) {
                list.remove(def);
                break;
            }
        }
        notifyListChanged(list, curListType, false);
        if (list.size() <= 0) reloadNetComments();
    }

    private void removeLocalFlower(String optUid) {
        // Only the open flower tab is edited, using the same remove-then-break loop.
        if (flowerComments != null && curListType == CommentListType.ROSE) {
            for (NoticeCommentsDef def : flowerComments) {
                if (TextUtils.equals(def.getOptOrgUserId(), optUid)) {
                    flowerComments.remove(def);
                    break;
                }
            }
            notifyListChanged(flowerComments, curListType, false);
        }
        // This check runs whichever tab is open: an empty flower cache reloads the current tab.
        if (flowerComments.size() <= 0) reloadNetComments();
    }

    private void giveFlowerByVideoLive(String deduct_info_id) {
        // Final step: charges the deduct order. The WB_GIVE_FLOWER_BY_VIDEO_LIVE_API reply shows a
        // toast and refreshes.
        Timber.i("doGiveFlowerByVideoLiveApi >>> orderId = %s", deduct_info_id);
        OrgApi.giveFlowerByVideoLiveApi(getMyUid(), deduct_info_id, false);
    }

    // 第一步：获取送花扣费信息
    private void giveFlowerWithDeduct(boolean sendToOrg, int quantity, String text) {
        // The note is trimmed, so text must not be null. The reply event carries the deduct info
        // to onGiveFlowerInfoResult.
        Timber.i("getGiveGlowerByVideoLiveDeductInfoApi >>> orgChecked = %s, count = %s, note = %s", sendToOrg, quantity, text);
        OrgApi.getGiveGlowerByVideoLiveDeductInfo(getMyUid(), noticeDef.getOrgId(), noticeDef.getNoticeBoardId(), orgDisplayName,
                currentUserName, orgRelationName, userLevel.getValue(), sendToOrg, quantity,
                noticeDef.getNoticeBoardTitle(), text.trim(), false);
    }

    // 第二步：扣费信息返回（余额不足时提示充值，否则确认送花）
    private void onGiveFlowerInfoResult(String payload) {
        // not_enough_balance equal to 1 leads to the recharge prompt. Any other value opens the
        // confirm dialog with display_text and the cached accountPrice. flower_free_password
        // decides whether confirming skips the password.
        JSONObject json = JsonUtil.parseJsonObject(payload);
        JSONObject data = JsonUtil.getJsonObject(json, "data");
        String deductInfoId = JsonUtil.getString(data, "deduct_info_id");
        boolean isFreePassword = JsonUtil.getInt(data, "flower_free_password") != 0;
        String displayText = JsonUtil.getString(data, "display_text");
        int notEnoughBalance = JsonUtil.getInt(data, "not_enough_balance");
        Timber.i("display_text = %s", displayText);
        if (notEnoughBalance == 1) {
            showNotEnoughBalanceDialog();
        } else {
            showFlowerConfirm(displayText, accountPrice, deductInfoId, isFreePassword);
        }
    }
}
