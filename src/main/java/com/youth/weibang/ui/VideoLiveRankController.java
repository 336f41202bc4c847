/*
 * Shows two ranked comment lists for a notice board in one pull-to-refresh ListView, swapping the
 * hot adapter (tab 0) and the flower adapter (tab 1) as the tabs change. Requests go out through
 * OrgApi and ask for page × 30 items from the start. Responses arrive later through onEvent, which
 * the host must forward, and the handlers replace the whole list before telling the load-more
 * footer whether more can follow. Pull-to-refresh, load-more, tab switches and successful
 * deletions all run through the same loaders. The page counters and load-more flags are set when a
 * request goes out and read or rolled back when its response comes in.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.adapter.VideoLiveAdapter;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.VideoLiveCommentDef;
import com.youth.weibang.util.JsonUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.pulltorefresh.PtrFrame;
import com.youth.weibang.widget.pulltorefresh.PtrHandler;
import com.youth.weibang.widget.pulltorefresh.PtrUtils;
import com.youth.weibang.widget.pulltorefresh.PtrClassicFrameLayout;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreContainer;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreHandler;
import com.youth.weibang.widget.pulltorefresh.loadmore.LoadMoreListViewContainer;
import com.youth.weibang.widget.tabsview.WBTabsGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class VideoLiveRankController {

    private View rootView;
    private Activity activity;

    private ListView listView;
    private PtrClassicFrameLayout ptrFrame;
    private LoadMoreListViewContainer loadMoreContainer;
    private WBTabsGroup tabsGroup;

    /**
     * Index order matches tabIndex: 0 is the hot list, 1 is the flower list.
     */
    private String tabTitles[] = {"点赞榜", "鲜花榜"};
    private int theme;
    private OrgNoticeBoardListDef1 noticeBoard;
    private String userId;
    private View emptyTipView;

    private VideoLiveAdapter hotAdapter;
    private VideoLiveAdapter roseAdapter;
    private List<VideoLiveCommentDef> hotComments;
    private List<VideoLiveCommentDef> roseComments;

    private VideoLiveAdapter.OnCommentActionListener itemListener = null;

    /**
     * Page multipliers, not offsets: each request fetches page × 30 items from the start, so page
     * 3 asks for 90 and the response replaces the list.
     */
    private int hotPage = 1;
    private int rosePage = 1;
    private boolean hotLoadPending = false;
    /**
     * While true, the first switch to the flower tab starts a fetch. loadRose clears it when it
     * fetches into an empty list.
     */
    private boolean roseNeedsLoad = true;       // 标记鲜花榜数据是否需要拉取
    private int tabIndex = 0;
    private boolean hotHasMore = false;          // 热评榜数据是否还有更多，拉取为0条时为false
    private boolean hotListEnded = true;          // 热评榜列表加载更多是否结束，是否已经最后一页
    private boolean hotFetching = false;
    private boolean roseListEnded = true;        // 鲜花榜列表加载更多是否结束，是否已经最后一页
    /**
     * These are true only while a load-more request is outstanding. onEvent uses them to roll back
     * the page on failure, and the handlers use them to show the no-more toast.
     */
    private boolean hotLoadMore = false;
    private boolean roseLoadMore = false;

    /**
     * A null notice board is swapped for an empty instance so that later getNoticeBoardId calls
     * have an object to work on. initView runs here, so rootView must already hold the rank
     * layout.
     */
    public VideoLiveRankController(Activity activity, View rootView, int theme, OrgNoticeBoardListDef1 noticeBoard, String userId) {
        this.rootView = rootView;
        this.activity = activity;
        this.theme = theme;
        this.noticeBoard = noticeBoard;
        this.userId = userId;
        if (this.noticeBoard == null) {
            this.noticeBoard = new OrgNoticeBoardListDef1();
        }
        initView();
    }

    private void setEmptyTipVisibility(int visibility) {
        Timber.i("showRankEmptyTV >>> visibility = %s", visibility);
        if (emptyTipView != null) {
            emptyTipView.setVisibility(visibility);
        }
    }

    /**
     * client_cmd_id echoes the count that was requested. When notifyUI is false (flower tab not
     * shown), the list is replaced without touching the adapter or the footer. Example with 60
     * requested: 60 items call finishLoadMore(false, true); 40 items set roseListEnded false, call
     * finishLoadMore(false, false) and toast during load-more; 3 items set roseListEnded true and
     * call finishLoadMore(false, true).
     */
    private void handleFlowerRankResult(String result, boolean notifyUI) {
        Timber.i("getFlowerRankingListApiResult >>> notifyUI = %s", notifyUI);
        JSONObject json = JsonUtil.parseJsonObject(result);
        JSONObject data = JsonUtil.getJsonObject(json, "data");
        int clientCmdId = JsonUtil.getInt(json, "client_cmd_id");
        List<VideoLiveCommentDef> comments = VideoLiveCommentDef.parseFlowerArray(JsonUtil.getJsonArray(data, "comments"));
        if (comments != null && comments.size() > 0) {
            appendComments(comments, notifyUI);
            if (notifyUI) {
                if (comments.size() == 0) {
                    hotFetching = false;
                    roseListEnded = true;
                    finishLoadMore(true, false); // 0条返回结果
                } else if (comments.size() >= clientCmdId) {
                    roseListEnded = false;
                    hotFetching = false;
                    finishLoadMore(false, true);
                } else {
                    if (comments.size() > 5) {
                        roseListEnded = false;
                        finishLoadMore(false, false);
                    } else {
                        roseListEnded = true;
                        finishLoadMore(false, true);
                    }
                    hotFetching = false;
                    if (roseLoadMore) {
                        ToastUtils.showToastText(activity, "暂无更多内容");
                    }
                }
            }
        } else {
            if (notifyUI) {
                roseListEnded = false;
                hotFetching = false;
                finishLoadMore(false, false);
                notifyRoseChanged();
            }
        }
    }

    /**
     * Replaces, not appends, despite the name. The list is cleared in place so that roseComments
     * stays the same object that was handed to roseAdapter in initView.
     */
    private void appendComments(List<VideoLiveCommentDef> comments, boolean notifyUI) {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        if (roseComments != null) {
            roseComments.clear();
        } else {
            roseComments = new ArrayList<>();
        }
        for (VideoLiveCommentDef comment : comments) {
            roseComments.add(comment);
        }
        if (notifyUI) {
            notifyRoseChanged();
        }
    }

    /**
     * The second argument is what the log calls hasMore. Calls made before loadMoreContainer is
     * found are ignored.
     */
    private void finishLoadMore(boolean emptyResult, boolean loadAllResult) {
        Timber.i("loadMoreFinish >>> emptyResult = %s, hasMore = %s", emptyResult, loadAllResult);
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(emptyResult, loadAllResult);
        }
    }

    /**
     * 获取公告热评论，根据数量刷新
     */
    private void handleHotCommentsResult(String result) {
        Timber.i("getNoticeHotCommentsByReflushApiResult >>> ");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // The hot response carries its array at the top-level "data" key, unlike the flower
        // response's data.comments. Example with hotPage 2 (60 requested): 60 back sets hotHasMore
        // true and calls finishLoadMore(false, true); 20 back calls finishLoadMore(false, false);
        // 0 back marks the list ended. If the JSON fails to parse, the list is left unchanged.
        try {
            JSONObject json = new JSONObject(result);
            int clientCmdId = JsonUtil.getInt(json, "client_cmd_id"); // 请求的数量
            List<VideoLiveCommentDef> comments = VideoLiveCommentDef.parseArray(JsonUtil.getJsonArray(json,"data"));
            if (comments == null) {
                comments = new ArrayList<>();
            }
            // The whole list is replaced because every request refetches from the first item.
            hotComments.clear();
            addHotComments(comments);
            if (comments.size() == 0) {
                hotHasMore = false;
                hotListEnded = true;
                finishLoadMore(true, false); // 0条返回结果
            } else if (comments.size() >= clientCmdId) {
                finishLoadMore(false, true);
                hotListEnded = false;
                hotHasMore = true;
            } else {
                if (comments.size() > 5) {
                    finishLoadMore(false, false);
                    hotListEnded = false;
                } else {
                    finishLoadMore(false, true);
                    hotListEnded = true;
                }
                hotHasMore = false;
                if (hotLoadMore) {
                    ToastUtils.showToastText(activity, "暂无更多内容");
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 加载评论榜数据
     *
     * @param switchRank 是否刷新列表
     */
    private void loadHotPage(boolean switchRank) {
        // An empty list always restarts at page 1 with 30 items, whatever switchRank is. A
        // non-empty list is refetched at hotPage × 30 only when switchRank is true; otherwise
        // nothing is requested.
        if (hotComments != null && hotComments.size() <= 0) {
            hotLoadPending = false;
            hotPage = 1;
            int pageCount = 30;
            OrgApi.getNoticeHotCommentsByReflush(userId, noticeBoard.getNoticeBoardId(), pageCount);
        } else if (switchRank) {
            int pageCount = hotPage * 30;
            OrgApi.getNoticeHotCommentsByReflush(userId, noticeBoard.getNoticeBoardId(), pageCount);
        }
    }

    /**
     * The payload is a comment id, and only the first matching entry is removed. Breaking right
     * after the remove ends the for-each loop before it can step over the changed list. An emptied
     * list triggers a fresh first page, and the notice's comments are re-requested even if nothing
     * matched.
     */
    private void removeComment(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        if (hotComments != null && hotComments.size() > 0) {
            for (VideoLiveCommentDef comment : hotComments) {
                if (TextUtils.equals(comment.getCommentId(), commentId)) {
                    hotComments.remove(comment);
                    break;
                }
            }
            notifyHotChanged();
            if (hotComments.size() <= 0) {
                loadHotPage(false);
            }
        }
        refreshNoticeBoard();
    }

    private void addHotComments(List<VideoLiveCommentDef> comments) {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        for (VideoLiveCommentDef comment : comments) {
            hotComments.add(comment);
        }
        notifyHotChanged();
    }

    /**
     * Flower entries are matched by uid rather than comment id, and the method otherwise follows
     * removeComment.
     */
    private void removeFlower(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (roseComments != null && roseComments.size() > 0) {
            for (VideoLiveCommentDef comment : roseComments) {
                if (TextUtils.equals(comment.getUid(), uid)) {
                    roseComments.remove(comment);
                    break;
                }
            }
            notifyRoseChanged();
            if (roseComments.size() <= 0) {
                loadRose(false);
            }
        }
        refreshNoticeBoard();
    }

    /**
     * Both lists are created before the adapters because each adapter is given its list instance.
     * tabIndex starts at 0, so the tab listener acts only on a real change of tab.
     */
    private void initView() {
        hotComments = new ArrayList<>();
        roseComments = new ArrayList<>();
        emptyTipView = rootView.findViewById(R.id.video_rank_empty_tv);
        tabsGroup = rootView.findViewById(R.id.video_rank_tab_group);
        tabsGroup.setTheme(theme);
        tabsGroup.setTitles(tabTitles);
        tabsGroup.setChedkchandeListener(new WBTabsGroup.OnTabChangeListener() {
            @Override
            public void onTabSelected(int position) {
                finishRefresh();
                if (position == 0) {
                    if (tabIndex != 0) {
                        listView.setAdapter(hotAdapter);
                        notifyHotChanged();
                        // The footer state of the tab being shown is restored from its ended flag,
                        // because both tabs share one load-more container.
                        finishLoadMore(false, !hotListEnded);
                    }
                } else if (1 == position) {
                    if (tabIndex != 1) {
                        listView.setAdapter(roseAdapter);
                        finishLoadMore(false, !roseListEnded);
                        // The first visit fetches the flower list; later visits only redraw the
                        // cached list.
                        if (roseNeedsLoad) {
                            loadRose(true);
                        } else {
                            notifyRoseChanged();
                        }
                    }
                }
                tabIndex = position;
            }
        });
        tabsGroup.setDefaultItem(0);
        ptrFrame = rootView.findViewById(R.id.ptr_listview_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this.activity);
        ptrFrame.setBackgroundColor(Color.WHITE);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrame frame) {
                // The reload starts 500 ms after the pull begins and uses whichever tab is current
                // when the delay ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tabIndex == 0) {
                            refreshHot();
                        } else if (1 == tabIndex) {
                            refreshRose();
                        }
                    }
                }, 500);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                // Whether a pull may start is left to PtrUtils.canRefresh, with the list as the
                // content view.
                return PtrUtils.canRefresh(frame, listView, header);
            }
        });
        listView = rootView.findViewById(R.id.ptr_listview);
        listView.setStackFromBottom(false);
        listView.setBackgroundColor(Color.WHITE);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        loadMoreContainer = rootView.findViewById(R.id.ptr_listview_loadmore_container);
        loadMoreContainer.setBackgroundColor(Color.WHITE);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                Timber.i("initView >>> onLoadMore.");
                if (tabIndex == 0) {
                    loadMoreHot();
                } else if (1 == tabIndex) {
                    loadMoreRose();
                }
            }
        });
        // Item taps from either adapter go to one itemListener, which may still be null; those
        // events are then dropped.
        hotAdapter = new VideoLiveAdapter(activity, hotComments, 1);
        hotAdapter.setCommentListener(new VideoLiveAdapter.OnCommentActionListener() {
            @Override
            public void onPraise(VideoLiveCommentDef comment) {
                if (itemListener != null) {
                    itemListener.onPraise(comment);
                }
            }

            @Override
            public void onLongPress(VideoLiveCommentDef comment, int position) {
                Timber.i("onLongClick >>> ");
                if (itemListener != null) {
                    itemListener.onLongPress(comment, position);
                }
            }
        });
        roseAdapter = new VideoLiveAdapter(activity, roseComments, 3);
        roseAdapter.setCommentListener(new VideoLiveAdapter.OnCommentActionListener() {
            @Override
            public void onPraise(VideoLiveCommentDef comment) {
                if (itemListener != null) {
                    itemListener.onPraise(comment);
                }
            }

            @Override
            public void onLongPress(VideoLiveCommentDef comment, int position) {
                if (itemListener != null) {
                    itemListener.onLongPress(comment, position);
                }
            }
        });
        listView.setAdapter(hotAdapter);
    }

    /**
     * Resets to page 1, so loadHotPage(true) asks for 30 items even when more were loaded before.
     */
    private void refreshHot() {
        hotLoadMore = false;
        Timber.i("refreshBeginByHot >>> ");
        hotPage = 1;
        loadHotPage(true);
    }

    /**
     * 加载热评榜更多
     */
    private void loadMoreHot() {
        Timber.i("loadMoreByHot >>> ");
        hotLoadMore = false;
        // The page is raised before the response arrives, for example from 1 to 2 for a request of
        // 60; onEvent lowers it again if the request fails. With an empty list no request is sent
        // and the footer reports an empty result.
        if (hotComments != null && hotComments.size() > 0) {
            hotLoadMore = true;
            hotPage++;
            int pageCount = hotPage * 30;
            OrgApi.getNoticeHotCommentsByReflush(userId, noticeBoard.getNoticeBoardId(), pageCount);
        } else {
            hotPage = 1;
            finishLoadMore(true, false);
            notifyHotChanged();
        }
    }

    /**
     * 加载鲜花榜更多
     */
    private void loadMoreRose() {
        Timber.i("loadMoreByRose >>> ");
        roseLoadMore = false;
        // Same scheme as loadMoreHot, but for the flower list, with rosePage and
        // getFlowerRankingListSample.
        if (roseComments != null && roseComments.size() > 0) {
            roseLoadMore = true;
            rosePage++;
            int pageCount = rosePage * 30;
            OrgApi.getFlowerRankingListSample(userId, noticeBoard.getNoticeBoardId(), pageCount);
        } else {
            rosePage = 1;
            finishLoadMore(true, false);
            notifyRoseChanged();
        }
    }

    /**
     * Resets to page 1, so loadRose(true) requests 30 items.
     */
    private void refreshRose() {
        Timber.i("refreshBeginByRose >>> ");
        roseLoadMore = false;
        rosePage = 1;
        loadRose(true);
    }

    /**
     * Toggles the empty tip and the footer right away, but posts the adapter refresh to the UI
     * thread with runOnUiThread.
     */
    private void notifyHotChanged() {
        Timber.i("notifyHotDataSetChanged >>> ");
        if (hotComments.size() <= 0) {
            setEmptyTipVisibility(View.VISIBLE);
            loadMoreContainer.setVisibility(View.GONE);
        } else {
            setEmptyTipVisibility(View.GONE);
            loadMoreContainer.setVisibility(View.VISIBLE);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hotAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Ends the pull spinner only while it is running, so calling this when idle does nothing.
     */
    private void finishRefresh() {
        Timber.i("onRefreshComplete >>> ");
        if (ptrFrame == null) { return; }
        if (ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
        }
    }

    /**
     * Same as notifyHotChanged, but for the flower list and its adapter.
     */
    private void notifyRoseChanged() {
        if (roseComments.size() <= 0) {
            setEmptyTipVisibility(View.VISIBLE);
            loadMoreContainer.setVisibility(View.GONE);
        } else {
            setEmptyTipVisibility(View.GONE);
            loadMoreContainer.setVisibility(View.VISIBLE);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                roseAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Called after each deletion to request the notice's comments again.
     */
    private void refreshNoticeBoard() {
        OrgApi.getNoticeCommentsByReflush(true, userId, noticeBoard.getNoticeBoardId());
    }

    /**
     * Replaces the whole rank layout with a text message; nothing here brings the layout back.
     */
    public void showCommentDisabled() {
        TextView textView = rootView.findViewById(R.id.video_rank_textview);
        textView.setVisibility(View.VISIBLE);
        textView.setText("评论功能已关闭");
        rootView.findViewById(R.id.video_rank_layout).setVisibility(View.GONE);
    }

    public void setItemListener(VideoLiveAdapter.OnCommentActionListener listener) {
        itemListener = listener;
    }

    /**
     * Only swaps the board used by later requests, with null becoming an empty instance; it does
     * not refetch.
     */
    public void setNoticeBoard(OrgNoticeBoardListDef1 noticeBoard) {
        this.noticeBoard = noticeBoard;
        if (this.noticeBoard == null) {
            this.noticeBoard = new OrgNoticeBoardListDef1();
        }
    }

    /**
     * Only the hot list is updated, and only locally: the first matching comment is marked as
     * praised and its count goes up by one. The adapter is refreshed even when nothing matched.
     */
    public void markPraised(String commentId) {
        for (int i = 0; i < hotComments.size(); i++) {
            VideoLiveCommentDef hotComment = hotComments.get(i);
            if (TextUtils.equals(commentId, hotComment.getCommentId())) {
                hotComment.setMyPraise(true);
                hotComment.setEuCount(hotComment.getEuCount() + 1);
                break;
            }
        }
        hotAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike setHotAvatars, this also redraws the list straight away.
     */
    public void updateHotAvatars(List<String> avatars) {
        hotAdapter.setFilterUids(avatars);
        hotAdapter.notifyDataSetChanged();
    }

    /**
     * Same rule as loadHotPage for the flower list. It is public so the host can start the flower
     * fetch before the tab is opened, which also clears roseNeedsLoad.
     */
    public void loadRose(boolean switchRank) {
        if (roseComments != null && roseComments.size() <= 0) {
            roseNeedsLoad = false;
            rosePage = 1;
            int pageCount = 30;
            OrgApi.getFlowerRankingListSample(userId, noticeBoard.getNoticeBoardId(), pageCount);
        } else if (switchRank) {
            int pageCount = rosePage * 30;
            OrgApi.getFlowerRankingListSample(userId, noticeBoard.getNoticeBoardId(), pageCount);
        }
    }

    /**
     * Returns the live list that roseAdapter shows, so changes made by the caller appear in the
     * flower tab.
     */
    public List<VideoLiveCommentDef> getRoseComments() {
        return roseComments;
    }

    public void setHotAvatars(List<String> avatars) {
        hotAdapter.setFilterUids(avatars);
    }

    /**
     * Re-requests the current tab at its current page × 30 without resetting the page.
     */
    public void refreshCurrentTab() {
        if (tabIndex == 0) {
           loadHotPage(true);
        } else if (1 == tabIndex) {
            loadRose(true);
        }
    }

    public void scrollTabToFirst() {
        // Calls addTabs on the tab group after a 500 ms delay on the group's view queue.
        tabsGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabsGroup.addTabs();
            }
        }, 500);
    }


    public void onEvent(WbEvent event) {
        // Failures only matter during load-more: the page is lowered back so a retry asks for the
        // same count, and the footer is told more items can follow.
        if (WbEvent.ActionType.WB_GET_NOTICE_HOT_COMMENTS_BY_REFLUSH_API == event.getAction()) { // 公告热评论榜数据，根据数量刷新
            if (event.getCode() == 200 && event.getPayload() != null) {
                handleHotCommentsResult((String) event.getPayload());
            } else if (event.getCode() != 200 && hotLoadMore) {
                hotLoadMore = false;
                hotPage--;
                finishLoadMore(false, true);
            }
        } else if (WbEvent.ActionType.WB_GET_FLOWER_RANKING_LIST_SAMPLE_API == event.getAction()) { // 获取鲜花排行榜列表数据(简化)
            if (event.getCode() == 200 && event.getPayload() != null) {
                // The UI is refreshed only while the flower tab is showing; otherwise the list
                // data is still replaced quietly.
                handleFlowerRankResult((String) event.getPayload(), 1 == tabIndex);
            } else if (event.getCode() != 200 && roseLoadMore) {
                roseLoadMore = false;
                rosePage--;
                // The shared footer is touched only while the flower tab owns it.
                if (1 == tabIndex) {
                    finishLoadMore(false, true);
                }
            }
        } else if (WbEvent.ActionType.WB_DELETE_NOTICE_COMMENTS_API == event.getAction()) { // 删除评论数据
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    removeComment((String) event.getPayload());
                }
            } else {
                ToastUtils.showToastText(activity, "删除失败");
            }
            // Deletion events return here, so only the two list responses reach finishRefresh
            // below.
            return;
        } else if (WbEvent.ActionType.WB_DELETE_NOTICE_FLOWER_API == event.getAction()) { // 删除鲜花数据
            if (event.getCode() == 200) {
                if (event.getPayload() != null) {
                    removeFlower((String) event.getPayload());
                }
            } else {
                ToastUtils.showToastText(activity, "删除失败");
            }
            return;
        } else {
            return;
        }
        // Ends a pull-to-refresh after either list response, whether the request succeeded or
        // failed.
        finishRefresh();
    }

}
