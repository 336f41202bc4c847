/*
 * Binds an organisation notice's header (title, expiry, creator, like count, comment counts, share
 * ticket, explanation, shorthand, external links and the comment-sort tabs) into a
 * NoticeDetailHeaderHolder for an abstract notice detail screen. bindNotice must run first,
 * because it stores the holder in viewHolder, which most other methods read. Taps on the bound
 * views go through one shared listener: the subclass's handleItemClick gets the first chance, then
 * a switch on the view id opens a chat, URL, live page or dialog. Likes are applied to the screen
 * at once and sent through OrgApi. onEvent then either refreshes the comment counts or takes the
 * like back when the server result code is not 200.
 */
package com.youth.weibang.notice;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.common.ImageDisplayHelper;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.feed.holder.NoticeViewHolders.NoticeDetailHeaderHolder;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.notice.base.BaseNoticeView;
import com.youth.weibang.notice.listener.NoticeTabListener;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.swagger.ShareUrlBuilder;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LinkifyWidget;

import java.text.DecimalFormat;
import java.util.List;

import timber.log.Timber;

/**
 * 描述：机构公告详情界面 -- 数据处理基类
 */

public abstract class OrgNoticeDetailBase extends BaseNoticeView<OrgNoticeBoardListDef1> {

    /**
     * Header holder stored by bindNotice; updateCommentCounts, highlightTab, the like helpers and
     * the public setters all read it, so they need bindNotice to have run first.
     */
    NoticeDetailHeaderHolder viewHolder;
    /**
     * Only read here, in onEvent, where its comment counts are updated when it is not null;
     * bindNotice works on its parameter, not on this field.
     */
    protected OrgNoticeBoardListDef1 notice;
    private Activity activity;
    private EmojiSpanHelper textHelper;
    private LinkifyWidget linkHelper;
    private int noticeType;

    /**
     * The activity is used for inflating views, loading resources, navigation, toasts and dialogs;
     * the emoji and linkify helpers are created from it once for each instance.
     */
    public OrgNoticeDetailBase(Activity activity, int noticeType) {
        this.activity = activity;
        this.noticeType = noticeType;
        textHelper = EmojiSpanHelper.getInstance(activity);
        linkHelper = LinkifyWidget.create(activity);
    }

    /**
     * Adds one tappable image for each external link; an empty or null list leaves the current
     * icons untouched.
     */
    private void renderExternalLinks(NoticeDetailHeaderHolder holder, List<NoticeExternalLinkDef> linkDefList) {
        if (linkDefList == null || linkDefList.size() <= 0) {
            return;
        }

        // Clears icons left from an earlier bind, so binding the same holder again does not add
        // duplicates.
        holder.liveIconsRoot.removeAllViews();
        for (final NoticeExternalLinkDef linkDef : linkDefList) {
            View viewIcon = LayoutInflater.from(activity).inflate(R.layout.image_view, null);
            ImageView viewImageView = (ImageView) viewIcon.findViewById(R.id.image_view_1);
            ImageDisplayHelper.displayWithListener(linkDef.getPicUrl(), viewImageView, null);
            Timber.i("linkDef.getPicUrl() = %s", linkDef.getPicUrl());

            viewImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap turns the link into a QR browse action carrying both the target and
                    // the outer URL, so it is handled like a scanned code.
                    AppNavigator.handleQrAction(activity, QRActionDef.newInsDef(
                            "浏览", "JsUrl", linkDef.getTargetUrl(), linkDef.getOutUrl()));
                }
            });

            holder.liveIconsRoot.addView(viewIcon);
        }
    }

    /**
     * Resets all six sort tabs to grey, then colours only the checked one with the theme's main
     * colour; an id matching no tab leaves every tab grey.
     */
    private void highlightTab(int checkedId) {
        int color = activity.getResources().getColor(SkinResources.getMainColorRes(LoginHelper.getDefaultLoginThemeStyle(activity)));
        int otherColor = Color.parseColor("#cccccc");

        viewHolder.timeRadio.setTextColor(otherColor);
        viewHolder.praiseRadio.setTextColor(otherColor);
        viewHolder.replyRadio.setTextColor(otherColor);
        viewHolder.hotRadio.setTextColor(otherColor);
        viewHolder.roseRadio.setTextColor(otherColor);
        viewHolder.mineRadio.setTextColor(otherColor);

        switch (checkedId) {
            case R.id.notice_comm_radio_time:
                viewHolder.timeRadio.setTextColor(color);
                break;
            case R.id.notice_comm_radio_praise:
                viewHolder.praiseRadio.setTextColor(color);
                break;
            case R.id.notice_comm_radio_reply:
                viewHolder.replyRadio.setTextColor(color);
                break;
            case R.id.notice_comm_radio_hot:
                viewHolder.hotRadio.setTextColor(color);
                break;
            case R.id.notice_comm_radio_rose:
                viewHolder.roseRadio.setTextColor(color);
                break;
            case R.id.notice_comm_radio_mine:
                viewHolder.mineRadio.setTextColor(color);
                break;
        }
    }

    /**
     * Reads the notice's links from the local store by notice board id and hides the whole
     * horizontal strip when there are none; otherwise it shows the strip before filling it.
     */
    private void bindExternalLinks(NoticeDetailHeaderHolder holder, OrgNoticeBoardListDef1 noticeDef) {
        List<NoticeExternalLinkDef> dbNoticeExternalLinkDefsByNoticeId = NoticeExternalLinkDef.getDbNoticeExternalLinkDefsByNoticeId(noticeDef.getNoticeBoardId());
        if (dbNoticeExternalLinkDefsByNoticeId == null || dbNoticeExternalLinkDefsByNoticeId.size() <= 0) {
            holder.liveHorizontalView.setVisibility(View.GONE);
            return;
        }

        holder.liveHorizontalView.setVisibility(View.VISIBLE);
        renderExternalLinks(holder, dbNoticeExternalLinkDefsByNoticeId);
    }

    /**
     * Shows the "+1" label floating up once; the listener hides it again when the animation ends.
     */
    private void playLikeAnimation() {
        Animation scaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.translate_up);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewHolder.goodPlusText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        viewHolder.goodPlusText.setVisibility(View.VISIBLE);
        // Clearing any running animation first lets repeated taps restart the effect from the
        // beginning.
        viewHolder.goodPlusText.clearAnimation();
        viewHolder.goodPlusText.setAnimation(scaleAnimation);
        viewHolder.goodPlusText.startAnimation(scaleAnimation);
    }

    /**
     * Takes back the local +1 after a failed like. Text that is not all digits, such as "1.2万",
     * counts as 0, and the count never goes below 0 (e.g. "5" becomes "4", "0" stays "0"). The
     * icon returns to the not-liked glyph.
     */
    private void decrementEulogizeCount() {
        String eulogizeNumberCountStr = viewHolder.zanText.getText().toString();
        if (!TextUtils.isDigitsOnly(eulogizeNumberCountStr)) {
            eulogizeNumberCountStr = "0";
        }
        int eulogizeCount = Integer.valueOf(eulogizeNumberCountStr);
        if (eulogizeCount > 0) {
            viewHolder.zanText.setText(String.valueOf(eulogizeCount - 1));
        }
        else {
            viewHolder.zanText.setText("0");
        }
        viewHolder.zanIconView.setIconText(R.string.wb_icon_thumbs_up_n);
    }

    /**
     * Never returns null: it uses the first parsed entry only if that entry has a non-empty id,
     * and otherwise returns an empty ShareMediaInfo, so callers can read its fields directly.
     */
    protected ShareMediaInfo getShareMediaInfo(OrgNoticeBoardListDef1 noticeDef) {
        // 公告的链接数据
        ShareMediaInfo shareMediaInfo = null;
        if (!TextUtils.isEmpty(noticeDef.getConnectShareMediaInfos())) {
            List<ShareMediaInfo> shareMediaInfos = ShareMediaParser.parseShareMediaInfoList(noticeDef.getConnectShareMediaInfos());
            if (shareMediaInfos != null && shareMediaInfos.size() > 0
                    && !TextUtils.isEmpty(shareMediaInfos.get(0).getId())) {
                shareMediaInfo = shareMediaInfos.get(0);
            }
        }

        if (shareMediaInfo == null) {
            shareMediaInfo = new ShareMediaInfo();
        }

        return shareMediaInfo;
    }

    protected String getCurrentUserId() {
        return SyncManager.getUid();
    }

    /**
     * Counts above 10000 are shown in units of 万 with at most one decimal, e.g. 12345 gives
     * 1.2345, shown as "1.2万", and 15000 gives "1.5万"; 10000 itself stays "10000".
     */
    protected String formatCount(final int n){
        if (n > 10000){
            DecimalFormat format = new DecimalFormat("#.#");

            return format.format(n / 10000.0) + "万";
        }

        return String.valueOf(n);
    }

    /**
     * Fills the three counters with formatCount, but the comment label shows the raw number, e.g.
     * 12345 shows as "1.2万" in the counter and "评论(12345)" in the label; zero or a negative count
     * shows just "评论".
     */
    public void updateCommentCounts(int commentCount, int personCount, int smsCount) {
        Timber.i("setReplyCountValue >>> replyCount = %s, persionCount = %s, smsCount = %s", commentCount, personCount, smsCount);
        viewHolder.replyQuantityText.setText(formatCount(commentCount));
        viewHolder.replyPersonText.setText(formatCount(personCount));
        viewHolder.smsIconText.setText(formatCount(smsCount));

        if (commentCount <= 0 ) {
            viewHolder.commentText.setText("评论");
        }
        else {
            viewHolder.commentText.setText("评论(" + commentCount + ")");
        }
    }

    /**
     * Null views are skipped, because bindNotice passes views from the holder that may not be
     * present in every layout.
     */
    protected void bindItemClicks(View itemView, final OrgNoticeBoardListDef1 notice) {
        if (itemView == null) {
            return;
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from the subclass consumes the tap, and the default action below
                // is skipped.
                if (handleItemClick(v, notice)) {
                    return;
                }

                // Each view bound here shares this one listener, so the view id picks the action;
                // ids not listed do nothing.
                switch (v.getId()){
                    case R.id.notice_detail_creator_view:
                        openRelayChat(notice);
                        break;
                    case R.id.notice_detail_ticket_tv:
                        openShareUrl(notice);
                        break;
                    case R.id.notice_detail_zan_icon_layout:
                        onEulogizeClick(notice);
                        break;
                    case R.id.notice_detail_graphic_shorthand_tv:
                        openGraphicShorthand(notice);
                        break;
                    case R.id.notice_detail_attach_layout:
                        showExplainDialog(notice);
                        break;
                }
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes long presses on these views.
                return true;
            }
        });
    }

    protected void bindTabGroup(RadioGroup commentRadioGroup) {
        commentRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The hosting activity hears of the tab change first, if it implements
                // NoticeTabListener; only the six sort tabs change colour afterwards.
                if (activity instanceof NoticeTabListener) {
                    ((NoticeTabListener) activity).selectTab(checkedId);
                }

                switch (checkedId) {
                    case R.id.notice_comm_radio_time:
                    case R.id.notice_comm_radio_praise:
                    case R.id.notice_comm_radio_reply:
                    case R.id.notice_comm_radio_hot:
                    case R.id.notice_comm_radio_rose:
                    case R.id.notice_comm_radio_mine:
                        highlightTab(checkedId);
                        break;
                }
            }
        });
    }

    /**
     * An empty style falls back to the dark grey "#404040" before the shared link-text rendering
     * runs.
     */
    protected void setColoredText(TextView tv, String text, String styleName) {
        styleName = TextUtils.isEmpty(styleName) ? "#404040" : styleName;
        setLinkText(tv, text, styleName);
    }

    protected void bindNotice(NoticeDetailHeaderHolder holder, OrgNoticeBoardListDef1 notice) {
        // The holder must be stored before updateCommentCounts and highlightTab below, since both
        // read viewHolder.
        viewHolder = holder;
        // The expiry line is shown only for a notice that has not expired and has a positive
        // lifecycle, which is formatted as a date-time; otherwise it is hidden and reset to its
        // bare label.
        if (!notice.isOverdue() && 0 < notice.getLifecycle()) {
            holder.overTimeText.setVisibility(View.VISIBLE);
            holder.overTimeText.setText("公告过期时间: " +
                    TimeUtils.formatDateTimeWithPattern(notice.getLifecycle(),"yyyy-MM-dd HH:mm"));
        }else {
            holder.overTimeText.setVisibility(View.GONE);
            holder.overTimeText.setText("公告过期时间: ");
        }
        if (notice.isOverdue()) {
            holder.dueView.setVisibility(View.VISIBLE);
        }else {
            holder.dueView.setVisibility(View.GONE);
        }
        setLinkText(holder.titleText, notice.getNoticeBoardTitle(), notice.getTitleColor());

        holder.timeText.setText(TimeUtils.formatShortDateTime(notice.getNoticeBoardCreateTime()));
        // The SMS count starts at 0 here; only a frequent-refresh event in onEvent supplies a real
        // value.
        updateCommentCounts(notice.getTotalCommentCount(), notice.getCommentUserCount(), 0);

        holder.zanText.setText(formatCount(notice.getEulogizeCount()));
        // The icon glyph reflects whether the current user has already liked this notice, and
        // onEulogizeClick relies on the same flag.
        holder.zanIconView.setIconText(notice.isMyEulogized() ? R.string.wb_icon_thumbs_up : R.string.wb_icon_thumbs_up_n);
        bindItemClicks(holder.zanIconLayout, notice);

        // The SMS counter and icon appear only when the notice type equals the SMS notice message
        // code.
        if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == notice.getNoticeBoardType()) {
            holder.smsIconView.setVisibility(View.VISIBLE);
            holder.smsIconText.setVisibility(View.VISIBLE);
        } else {
            holder.smsIconView.setVisibility(View.GONE);
            holder.smsIconText.setVisibility(View.GONE);
        }


        // Property is compared with enum ordinals: notices from the user's own organisation and
        // notices issued from above get different badges, and any other value hides the badge.
        if (OrgNoticeBoardListDef1.NoticeBoardProperty.MY_ORG_NOTICE_BOARD.ordinal() == notice.getNoticeBoardProperty()) {
            holder.nativeIcon.setImageResource(R.drawable.wb3_native_notice);
        } else if (OrgNoticeBoardListDef1.NoticeBoardProperty.ISSUED_ORG_NOTICE_BOARD.ordinal() == notice.getNoticeBoardProperty()) {
            holder.nativeIcon.setImageResource(R.drawable.wb3_superior);
        } else {
            holder.nativeIcon.setVisibility(View.GONE);
        }

        if (notice.isRelayOtherOrg()) {
            holder.issuedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.issuedIcon.setVisibility(View.GONE);
        }

        // A non-empty relay organisation id means the relaying user and organisation are shown in
        // place of the creator; openRelayChat follows the same rule, so tapping the creator area
        // opens the person shown.
        if (!TextUtils.isEmpty(notice.getRelayOrgId())) {
            FrescoImageLoader.loadUserAvatar(activity, holder.creatorAvatar, notice.getRelayUserThumbnailUrl(), true);
            holder.creatorNameText.setText(notice.getRelayUserName());
            holder.creatorOrgText.setText(notice.getRelayOrgName());
        } else {
            FrescoImageLoader.loadUserAvatar(activity, holder.creatorAvatar, notice.getCreateUserThumbnailUrl(), true);
            holder.creatorNameText.setText(notice.getCreateUserName());
            holder.creatorOrgText.setText(notice.getCreateOrgName());
        }
        bindItemClicks(holder.creatorView, notice);

        ShareMediaInfo shareMediaInfo = getShareMediaInfo(notice);
        // The ticket label appears only when the first share media entry has a type description;
        // its tap opens that entry's detail URL.
        if (shareMediaInfo == null || TextUtils.isEmpty(shareMediaInfo.getTypeDesc())) {
            holder.ticketText.setVisibility(View.GONE);
        } else {
            holder.ticketText.setVisibility(View.VISIBLE);
            holder.ticketText.setText(shareMediaInfo.getTypeDesc());
        }
        bindItemClicks(holder.ticketText, notice);

        // The explanation row and the shorthand label appear only when their data exists, but both
        // are still bound for clicks.
        if (TextUtils.isEmpty(notice.getNoticeExplain())) {
            holder.attachLayout.setVisibility(View.GONE);
        } else {
            holder.attachLayout.setVisibility(View.VISIBLE);
        }
        bindItemClicks(holder.attachLayout, notice);

        if (TextUtils.isEmpty(notice.getShorthandPanelId())) {
            holder.shorthandText.setVisibility(View.GONE);
        } else {
            holder.shorthandText.setVisibility(View.VISIBLE);
        }
        bindItemClicks(holder.shorthandText, notice);

        setColoredText(holder.descText, notice.getExtraTextDesc(), notice.getExtraDescColor());
        bindExternalLinks(holder, notice);

        // The time tab is highlighted directly, and the listener is attached afterwards, so this
        // first highlight does not call selectTab on the activity.
        highlightTab(holder.timeRadio.getId());
        bindTabGroup(holder.commentRadioGroup);
    }

    /**
     * An empty explanation hides the text view instead of leaving a blank line.
     */
    public void setExplainText(String explain) {
        viewHolder.noCommentText.setText(explain);
        viewHolder.noCommentText.setVisibility(TextUtils.isEmpty(explain) ? View.GONE : View.VISIBLE);
    }

    public void setSortChecked(boolean timeChecked) {
        if (viewHolder.timeRadio != null) {
            viewHolder.timeRadio.setChecked(timeChecked);
        }
    }

    /**
     * Hides or shows the comment tab bar and its divider together.
     */
    public void setListVisibility(boolean isHide, boolean showRankIcon, boolean showRefreshTime) {
        viewHolder.commentTabView.setVisibility(isHide ? View.GONE : View.VISIBLE);
        viewHolder.commentTabLine.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    public View getRootView() {
        // Returns null until bindNotice has supplied a holder.
        return viewHolder != null ? viewHolder.itemView : null;
    }

    /**
     * Empty text hides the view. Otherwise the link colour is taken from resources, the text
     * colour from the style string, and the emoji-formatted text is set before linkify runs, since
     * linkify works on the text already in the view.
     */
    protected void setLinkText(TextView tv, String text, String styleName) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
            return;
        }
        tv.setVisibility(View.VISIBLE);

        tv.setLinkTextColor(activity.getResources().getColor(R.color.link_text_color));
        tv.setTextColor(SkinResources.parseColorOrDefault(styleName));

        tv.setText(textHelper.formatEmojiSized(text));
        linkHelper.linkify(tv);
    }

    /**
     * Opens the relaying user when a relay organisation id is present, otherwise the creator. The
     * organisation name looked up here is passed to the person detail screen with the org entry
     * type.
     */
    protected void openRelayChat(OrgNoticeBoardListDef1 notice) {
        String uid = notice.getCreateUid();

        if (!TextUtils.isEmpty(notice.getRelayOrgId())) {
            uid = notice.getRelayUid();
        }

        String orgName = OrgApi.getOrgName(notice.getOrgId());

        AppNavigator.openPersonDetail(activity,
                uid,
                PersonChatHistoryListDef.EnterType.ENTER_ORG,
                notice.getOrgId(),
                orgName,
                "");
    }

    /**
     * 处理item点击事件
     * true：表示拦截事件，不再继续
     */
    protected abstract boolean handleItemClick(View view, OrgNoticeBoardListDef1 notice);

    /**
     * A second tap after liking only shows a toast. A first tap marks the notice as liked, raises
     * the count on screen at once and sends the like request; onEvent takes it back if the request
     * fails. The animation plays in both cases.
     */
    protected void onEulogizeClick(OrgNoticeBoardListDef1 notice) {
        if (notice.isMyEulogized()) {
            ToastUtils.showToastText(activity, "您已赞过");
        } else {
            // 赞+1
            viewHolder.zanIconView.setIconText(R.string.wb_icon_thumbs_up);
            notice.setIsMyEulogized(true);
            // bindNotice fills zanText through formatCount, so a count above 10000 reads like
            // "1.2万" and cannot be parsed here; the notice's stored count is used instead.
            String zanCountStr = viewHolder.zanText.getText().toString();
            int zanCount = (!TextUtils.isEmpty(zanCountStr) && TextUtils.isDigitsOnly(zanCountStr))
                    ? Integer.valueOf(zanCountStr) : notice.getEulogizeCount();
            viewHolder.zanText.setText(String.valueOf((zanCount + 1)));

            // The display name and the user's remark in the organisation travel with the like
            // request.
            String executiveName = OrgListDef.getOrgDisplayName(notice.getOrgId());
            String remarkInOrg = ApiManager.getUserRemarkInOrg(getCurrentUserId(), notice.getOrgId());
            OrgApi.eulogizeNotice(false, getCurrentUserId(), notice.getNoticeBoardId(), notice.getOrgId(), executiveName, remarkInOrg);
        }

        playLikeAnimation();
    }

    /**
     * Uses the same first share media entry as the ticket label, so an empty info gives a null
     * detail URL; the extra values carry the organisation id.
     */
    protected void openShareUrl(final OrgNoticeBoardListDef1 notice) {
        ShareMediaInfo info = getShareMediaInfo(notice);
        AppNavigator.openUrlDetail(activity, info.getUrlDetail(), ShareUrlBuilder.buildOrgValues(notice.getOrgId()));
    }

    /**
     * Opens the live page for this notice, identified by organisation id and notice board id.
     */
    protected void openGraphicShorthand(final OrgNoticeBoardListDef1 notice) {
        AppNavigator.openPtLive(activity, false, notice.getOrgId(), notice.getNoticeBoardId());
    }

    /**
     * Shows the notice's explanation in a dialog with one confirm button and no click listener; a
     * null notice is ignored.
     */
    protected void showExplainDialog(OrgNoticeBoardListDef1 notice) {
        if (notice == null) {
            return;
        }

        DialogUtil.showConfirmTextDialog(
                activity,
                "补充说明",
                notice.getNoticeExplain(),
                "确定",
                null);
    }

    @Override
    public void onEvent(WbEvent event) {
        // Any result code other than 200, or a missing payload, leaves the counts as they are.
        if (WbEvent.ActionType.WB_GET_NOTICE_FREQUENT_REFRESH == event.getAction()) {
            if (event.getCode() != 200) {
                return;
            }

            if (event.getPayload() == null) {
                return;
            }

            ContentValues values = (ContentValues) event.getPayload();

            if (values == null) {
                return;
            }

            // The payload is a ContentValues holding the reply user count, total comments and SMS
            // comments under these keys.
            int persionCount = values.getAsInteger("reply_user_count");
            int commentCount = values.getAsInteger("total_comment_number");
            int smsCount = values.getAsInteger("sms_comment_number");

            // The stored notice is kept in step so later reads match what the header shows.
            if (notice != null) {
                notice.setTotalCommentCount(commentCount);
                notice.setCommentUserCount(persionCount);
            }
            updateCommentCounts(commentCount, persionCount, smsCount);
        } else if (WbEvent.ActionType.WB_EULOGIZE_NOTICE_API == event.getAction()) {
            // A failed like takes back the optimistic +1 that onEulogizeClick added.
            if (event.getCode() != 200) {
                // 赞失败
                decrementEulogizeCount();
            }
        }
    }
}
