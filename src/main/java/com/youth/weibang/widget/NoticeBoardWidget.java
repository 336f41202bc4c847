/*
 * Wraps one notice-detail delegate chosen by a numeric message type and forwards calls to it.
 * initWidget must run first: it maps the code through MessageHub.MessageType.fromCode, builds the
 * matching OrgNoticeDetailBase subclass from the activity and code, and attaches it with a null
 * parent. Every other method forwards to that delegate. Until initWidget sets one, they do
 * nothing, and getContentView returns null.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.api.MessageHub;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.notice.BaseInfoHeaderDelegate;
import com.youth.weibang.notice.NoticeFileItem;
import com.youth.weibang.notice.NoticeMediaItem;
import com.youth.weibang.notice.NoticeScoreHeaderAdapter;
import com.youth.weibang.notice.NoticeVoteHeaderAdapter;
import com.youth.weibang.notice.OrgNoticeDetailBase;
import com.youth.weibang.notice.SignupHeaderDelegate;
import com.youth.weibang.notice.VoiceHeaderDelegate;

import timber.log.Timber;

/**
 * 资讯页的控件
 */
public class NoticeBoardWidget {

    /**
     * Current delegate. It is null until the first initWidget call and is replaced on each later
     * call.
     */
    private OrgNoticeDetailBase content;

    /**
     * The raw code passed to initWidget, kept even when the switch falls through to the default
     * branch.
     */
    private int viewType;
    private Activity activity;

    public NoticeBoardWidget(Activity activity) {
        this.activity = activity;
    }


    private void attachContent(@NonNull ViewGroup parent) {
        if (content != null) {
            content.attachContent(parent);
        }
    }


    public int getViewType() {
        return viewType;
    }

    /**
     * 初始化控件类型
     */
    public void initWidget(int viewTypeInt) {
        Timber.i("initWidget >>> viewType = %s", viewTypeInt);
        this.viewType = viewTypeInt;
        // Cleared first so that if a constructor below throws, later calls forward to nothing
        // rather than to the previous type's delegate.
        content = null;
        MessageHub.MessageType viewType = MessageHub.MessageType.fromCode(viewTypeInt);
        // Text and SMS notices share BaseInfoHeaderDelegate with any unlisted type. The picture,
        // video and two share types use NoticeMediaItem, and both file types use NoticeFileItem.
        switch (viewType) {
            case MSG_NOTICE_BOARD_TEXT:
            case MSG_ORG_NOTICE_BOARD_SMS:
                content = new BaseInfoHeaderDelegate(activity, viewTypeInt);
                break;
            case MSG_NOTICE_BOARD_PIC:
            case MSG_NOTICE_BOARD_VIDEO:
            case MSG_ORG_SHARE_MEDIA_NOTICE_MSG:
            case MSG_ORG_NOTICE_BOARD_SHARE:
                content = new NoticeMediaItem(activity, viewTypeInt);
                break;
            case MSG_NOTICE_BOARD_VOICE:
                content = new VoiceHeaderDelegate(activity, viewTypeInt);
                break;
            case MSG_ORG_MORE_FILE_NOTICE:
            case MSG_NOTICE_BOARD_FILE:
                content = new NoticeFileItem(activity, viewTypeInt);
                break;
            case MSG_NOTICE_BOARD_VOTE:
                content = new NoticeVoteHeaderAdapter(activity, viewTypeInt);
                break;
            case MSG_NOTICE_BOARD_SIGNUP:
                content = new SignupHeaderDelegate(activity, viewTypeInt);
                break;
            case MSG_NOTICE_BOARD_SCORE:
                content = new NoticeScoreHeaderAdapter(activity, viewTypeInt);
                break;
            default:
                content = new BaseInfoHeaderDelegate(activity, viewTypeInt);
                break;
        }

        // A null parent is passed, so placing the delegate's view is left to the delegate, and
        // callers fetch it through getContentView.
        attachContent(null);
    }

    public void setNoticeBoardDef(@NonNull OrgNoticeBoardListDef1 def) {

        if (this.content != null) {
            this.content.bindData(def);
        }

    }

    public void setContentText(String text) {

        if (this.content != null) {
            this.content.setExplainText(text);
        }
    }

    /**
     * The flag becomes the delegate's sort-checked state.
     */
    public void setFlag(boolean isFlag) {
        if (this.content != null) {
            this.content.setSortChecked(isFlag);
        }
    }

    /**
     * The three permission flags go unchanged to the delegate's list visibility.
     */
    public void setPermissions(boolean isSingleAdmin, boolean isMultiAdmin, boolean isCreatorOfTheNotice) {
        if (this.content != null) {
            this.content.setListVisibility(isSingleAdmin, isMultiAdmin, isCreatorOfTheNotice);
        }
    }

    /**
     * 获取控件的布局View
     */
    public View getContentView() {
        return this.content != null ? this.content.getRootView() : null;
    }

    /**
     * 刷新
     */
    public void refresh() {
        if (this.content != null) {
            // Only recycles the current delegate; building a fresh one is what initWidget does.
            this.content.recycle();
        }
    }

    /**
     * 更新收到的消息
     */
    public void onEvent(WbEvent event) {
        // Events that arrive before initWidget are dropped.
        if (content != null) {
            content.onEvent(event);
        }
    }

}
