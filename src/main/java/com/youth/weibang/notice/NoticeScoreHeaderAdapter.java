/*
 * Renders the header of a scoring notice. It loads the score definition and its items from the
 * local database, then fills in the title, description, top image, deadline, anonymity option,
 * result-visibility note and participant count, and builds one ScoreItemView per item. Item views
 * report score changes back so the commit button can be enabled, and taps route through
 * handleItemClick to commit, open details, toggle anonymity or preview the image. A successful
 * submit leads onEvent to request score details, and when those arrive the whole header is rebound
 * from the database. bindNoticeBoard relies on the holder that onCreateViewHolder stored.
 */
package com.youth.weibang.notice;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.ScoreItemDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.feed.holder.NoticeViewHolders;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.ScoreItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class NoticeScoreHeaderAdapter extends OrgNoticeDetailBase {
    private Activity activity;
    private int viewType;
    private NoticeViewHolders.NoticeScoreHeaderHolder holder;
    private LayoutInflater inflater;
    /**
     * Rank colours handed out by sortScoreItems to items that have participants; every item ranked
     * past the fifth reuses the last (grey) entry.
     */
    private String[] scoreColors = {"#f19ec2", "#9cde92", "#facd89", "#81d4fa", "#a0a0a0"};
    /**
     * Reloaded from the database on every bind; after loadScoreDef it is never null, because a
     * missing row is replaced by an empty definition.
     */
    private ScoreListDef scoreDef = null;
    /**
     * Item views in display order, read by updateSubmitButton, commitScore and submitScores; null
     * until the first addScoreItems, then cleared and refilled on each rebind.
     */
    private List<ScoreItemView> scoreItemViews = null;

    public NoticeScoreHeaderAdapter(Activity activity, int viewType) {
        super(activity, viewType);
        this.activity = activity;
        this.viewType = viewType;
        this.inflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    public NoticeViewHolders.ItemViewHolderBase onCreateViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        // Kept in a field because click handling and onEvent act on the same holder after binding.
        holder = new NoticeViewHolders.NoticeScoreHeaderHolder(activity, inflater.inflate(R.layout.notice_detail_header_base_info_layout, parent, false));
        return holder;
    }

    @Override
    public void bindItem(@NonNull Object data) {
        bindNoticeBoard((OrgNoticeBoardListDef1) data);
    }

    public void bindNoticeBoard(@NonNull OrgNoticeBoardListDef1 board) {
        Timber.i("onBindViewHolder >>> ");
        this.notice = board;

        // The score holder is passed to the base-class binding as its header holder type, so the
        // shared notice fields are filled before the score-specific ones.
        bindNotice((NoticeViewHolders.NoticeDetailHeaderHolder) holder, board);
        bindNoticeContent(holder, board);
    }

    private void bindNoticeContent(NoticeViewHolders.NoticeScoreHeaderHolder holder, OrgNoticeBoardListDef1 notice) {
        // Must run first: every later step here reads scoreDef and its item list.
        loadScoreDef();
        setLinkText(holder.titleText, scoreDef.getTitle(), notice.getTitleColor());

        String extraDescColor = notice.getExtraDescColor();
        // A non-empty extra description colour on the notice overrides the score definition's own
        // content colour.
        String descColor = TextUtils.isEmpty(extraDescColor) ? scoreDef.getContentColor() : extraDescColor;
        setColoredText(holder.descText, scoreDef.getContent(), descColor);
        String topImgUrl = scoreDef.getTopPicUrl();
        // Falls back to the notice's video top image; when both are empty the image container is
        // hidden.
        topImgUrl = TextUtils.isEmpty(topImgUrl) ? notice.getVideoTopImgUrl() : topImgUrl;
        if (TextUtils.isEmpty(topImgUrl)) {
            holder.contentContainer.setVisibility(View.GONE);
        } else {
            holder.contentContainer.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadSmallRadiusImage(activity, holder.topImage, topImgUrl);
        }

        // A close time of 0 means no deadline and is shown as permanently valid; otherwise it is
        // formatted as month, day, hour and minute.
        if (scoreDef.getScoreCloseTime() == 0) {
            holder.endTimeText.setText("截止日期:永久有效");
        } else {
            holder.endTimeText.setText("截止日期:" + TimeUtils.formatDateTimeWithPattern(scoreDef.getScoreCloseTime(), "MM月dd日 HH:mm"));
        }

        //评分--没关闭且没有评分---可以显示
        if (!scoreDef.isClose() && !isAllScored()) {
            // Anonymity is offered only while the score is open and at least one item is unscored.
            // SELECT lets the user toggle it; ALL forces it checked, sets both icons to the
            // checked box so it never looks unchecked, and blocks taps; any other type hides the
            // row.
            if (scoreDef.getAnonymousType() == ScoreListDef.AnonymousType.SELECT_ANONYMOUS.ordinal()) {
                holder.anonymousView.setVisibility(View.VISIBLE);
                holder.anonymousView.setClickable(true);
                holder.anonymousCheck.setClickable(true);
            } else if (scoreDef.getAnonymousType() == ScoreListDef.AnonymousType.ALL_ANONYMOUS.ordinal()) {
                holder.anonymousCheck.setClickable(false);
                holder.anonymousView.setClickable(false);
                holder.anonymousView.setVisibility(View.VISIBLE);
                holder.anonymousCheck.setIconResources(R.string.wb_icon_check_box_p, R.string.wb_icon_check_box_p);
                holder.anonymousCheck.setChecked(true);
            } else {
                holder.anonymousView.setVisibility(View.GONE);
            }
        } else {
            holder.anonymousView.setVisibility(View.GONE);
        }


        // Only the three known visibility types set a note; any other value leaves the text view
        // as it was.
        if (scoreDef.getResultVisbType() == ScoreListDef.ResultVisbType.VISIBLE.ordinal()) {
            holder.settingResultText.setText("*该评分结果始终可见");
        } else if (scoreDef.getResultVisbType() == ScoreListDef.ResultVisbType.VOTED_VISIBLE.ordinal()) {
            holder.settingResultText.setText("*该评分结果评分后可见");
        } else if (scoreDef.getResultVisbType() == ScoreListDef.ResultVisbType.INVISIBLE.ordinal()) {
            holder.settingResultText.setText("*该评分结果不可见");
        }

        // The first number counts distinct participants and the second counts total votes.
        holder.detailDescText.setText(scoreDef.getTotalScoreUserCountNoRepeat() + "人参与,共" + scoreDef.getTotalUserCount() + "票");

        // Sets the button's disabled start state before the item views exist; their score
        // callbacks later re-enable it through updateSubmitButton.
        updateScoreButton(holder);

        setUserAuthControlView(holder);

        addScoreItems(holder);

        // These views forward taps to handleItemClick, with the views identified by their ids.
        bindItemClicks(this.holder.commitText, notice);
        bindItemClicks(this.holder.anonymousView, notice);
        bindItemClicks(this.holder.detailView, notice);
        bindItemClicks(this.holder.topImage, notice);
    }

    /**
     * Rebuilds the item rows from scratch on each bind; clearing both the list and the container
     * first keeps a rebind from duplicating rows.
     */
    private void addScoreItems(final NoticeViewHolders.NoticeScoreHeaderHolder holder) {
        Timber.i("addScoreItems");
        if (scoreItemViews == null) {
            scoreItemViews = new ArrayList<>();
        } else {
            scoreItemViews.clear();
        }
        holder.itemsContainer.removeAllViews();
        // With no items, the container and the list stay empty.
        if (null == scoreDef || null == scoreDef.scoreItemList || scoreDef.scoreItemList.size() <= 0) return;

        for (ScoreItemDef item : scoreDef.scoreItemList) {

            ScoreItemView itemView = new ScoreItemView(activity, item, scoreDef.getTotalUserCount(), item.isDoscore());

            itemView.setScoreType(scoreDef.getGradeType());
            // Each row's result visibility depends on whether that particular item was already
            // scored, via canShowScoreResult.
            if (canShowScoreResult(item.isDoscore())) {
                itemView.showScoreResult();
                itemView.setShowScore(true);
            } else {
                itemView.setShowScore(false);
            }
            itemView.setScoreInterface(new ScoreItemView.ScoreInterface() {
                @Override
                public void onScoreChanged(int score) {
                    updateSubmitButton(holder);
                }
            });

            // Rows are locked when the score is closed or the user already scored that item.
            if (scoreDef.isClose() || item.isDoscore()) {//已结束/已经评分
                itemView.disableScore();
            } else {
                itemView.enableScore();
            }

            holder.itemsContainer.addView(itemView);

            scoreItemViews.add(itemView);

            // The list size equals the item count only on the last pass, so only the final row
            // hides its divider.
            if(scoreItemViews.size() == scoreDef.scoreItemList.size()) {
                itemView.setDividerVisible(false);
            }
        }
    }

    /**
     * Two passes. The first ranks items by participant count (descending), breaking ties by total
     * score, so that colours follow popularity. The second restores scoreSeq order for display.
     * For example, user counts 5, 3, 0 give pink, green and no colour, and the order then reverts
     * to the sequence numbers.
     */
    private void sortScoreItems(List<ScoreItemDef> itemDefs) {
        if (null == itemDefs || itemDefs.size() <= 0) return;
        Timber.i("sortScoreItemsOrderByCount >>> itemDefs.size() = %s", itemDefs.size());

        Collections.sort(itemDefs, new Comparator() {
            int compareScoreCount(ScoreItemDef ext1, ScoreItemDef ext2) {
                // Subtracting the first item from the second gives a descending order.
                int userComp = ext2.getTotalScoreUserCount() - ext1.getTotalScoreUserCount();
                int scoreComp = ext2.getTotalScoreCount() - ext1.getTotalScoreCount();
                if (userComp == 0) {
                    return scoreComp;
                } else {
                    return userComp;
                }
            }

            @Override
            public int compare(Object obj, Object obj1) {
                return compareScoreCount((ScoreItemDef) obj, (ScoreItemDef) obj1);
            }

        });

        int colorCount = 0;

        for (ScoreItemDef e : itemDefs) {
            // Items with no participants get no colour and do not use up a rank.
            if (e.getTotalScoreUserCount() <= 0) continue;
            e.setScoreItemBgColor(colorCount < scoreColors.length ? scoreColors[colorCount] : scoreColors[scoreColors.length - 1]);
            colorCount++;
        }

        // Collections.sort is stable, so items with equal scoreSeq keep their popularity order
        // from the first pass.
        Collections.sort(itemDefs, new Comparator() {
            int compareSeq(ScoreItemDef ext1, ScoreItemDef ext2) {
                if (ext1.getScoreSeq() > ext2.getScoreSeq()) {
                    return 1;
                } else if (ext1.getScoreSeq() == ext2.getScoreSeq()) {
                    return 0;
                } else {
                    return -1;
                }
            }

            @Override
            public int compare(Object obj, Object obj1) {
                return compareSeq((ScoreItemDef) obj, (ScoreItemDef) obj1);
            }

        });
    }

    /**
     * Enables the commit button with the green theme shape as soon as any item view holds a score
     * above zero; otherwise it disables the button with the light shape. The background is only
     * changed on API 16 and above, where setBackground exists.
     */
    private void updateSubmitButton(NoticeViewHolders.NoticeScoreHeaderHolder holder) {
        boolean isScore = false;
        for (ScoreItemView itemView : scoreItemViews) {
            if (itemView.getCurrentScore() > 0) {
                isScore = true;
            }
        }
        if (isScore) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.commitText.setBackground(SkinResources.getThemeDrawable(activity, R.attr.green_btn_shape));
            }
            holder.commitText.setEnabled(true);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.commitText.setBackground(SkinResources.getThemeDrawable(activity, R.attr.light_theme_btn_shape));
            }
            holder.commitText.setEnabled(false);
        }
    }


    /***
     *显示控制，包括分数详情，评分结果可见两个控件的显示与隐藏
     */
    private void setUserAuthControlView(NoticeViewHolders.NoticeScoreHeaderHolder holder) {
        Timber.i("setUserAuthControlView >>> ");
        String currentUserId = getCurrentUserId();


        // The user's relation row for the notice's own organisation; its authorities decide
        // whether the detail controls are shown.
        OrgRelationDef dbCurrentLevel = OrgRelationDef.getDbOrgRelationDef(currentUserId, notice.getOrgId(), notice.getOrgId());

        String tempOrgId =  notice.getRelayOrgId();

        // The relaying organisation wins; the creating organisation is used only when no relay id
        // is set.
        if (TextUtils.isEmpty(tempOrgId)) {
            tempOrgId = notice.getCreateOrgId();
        }

        Timber.i("setUserAuthControlView >>> tempOrgId = %s, toOrgId = %s", tempOrgId, notice.getOrgId());

        // Detail view and result note appear only for a notice that originated in this
        // organisation, whose original fixed id equals its own id, and only if the user holds the
        // SEE_SCORE_DETAIL authority.
        if ((TextUtils.equals(tempOrgId, notice.getOrgId())) && (TextUtils.equals(notice.getOriFixNoticeId(), notice.getNoticeBoardId()))) {//通告从本组织发出的
            Timber.i("showAuthorityControlView >>> else");
            if (dbCurrentLevel.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.SEE_SCORE_DETAIL)) {
                holder.detailView.setVisibility(View.VISIBLE);
                holder.settingResultText.setVisibility(View.VISIBLE);
            } else {
                holder.detailView.setVisibility(View.GONE);
                holder.settingResultText.setVisibility(View.GONE);
            }
        } else {//不是本组织的通告
            Timber.i("setUserAuthControlView >>> setVisibility gone");
            holder.settingResultText.setVisibility(View.GONE);
            holder.detailView.setVisibility(View.GONE);
        }
    }

    /**
     * Members ranked above OTHER_MEMBER in the originating organisation always see results.
     * Everyone else depends on the visibility type: VISIBLE shows results, VOTED_VISIBLE shows
     * them only for an item the user scored, and INVISIBLE falls through to false.
     */
    private boolean canShowScoreResult(boolean score) {
        OrgUserListDefRelational userRel = ApiManager.getOrgUserOrNew(getCurrentUserId(), notice.getOrgId());
        if (null != userRel && isFromCurrentOrg()) {
            if (userRel.getOrgUserLevel() != OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()) {//系统管理员以上显示评分以及评分结果
                return true;
            }
        }

        if (scoreDef.getResultVisbType() == ScoreListDef.ResultVisbType.VISIBLE.ordinal()) {//所有人都可以见
            return true;
        } else if (scoreDef.getResultVisbType() == ScoreListDef.ResultVisbType.VOTED_VISIBLE.ordinal() && score) {//评分结果评分后可见,已经评分
            return true;
        } else if (scoreDef.getResultVisbType() == ScoreListDef.ResultVisbType.INVISIBLE.ordinal()) {//不可见，系统管理员以上才可见

        }

        return false;

    }

    /**
     * Same origin rule as setUserAuthControlView, without the fixed-notice id check.
     */
    private boolean isFromCurrentOrg() {
        String fromId = notice.getRelayOrgId();
        String fromId1 = TextUtils.isEmpty(fromId) ? notice.getCreateOrgId() : fromId;
        return TextUtils.equals(fromId1, notice.getOrgId());
    }

    /**
     * When everything is scored the button shows grey "已评分" (already scored). Otherwise it shows
     * "已结束" (ended) if closed, or "确认评分" (confirm score) on the light theme shape; both of those
     * end disabled until a score is entered.
     */
    private void updateScoreButton(NoticeViewHolders.NoticeScoreHeaderHolder holder) {
        if (isAllScored()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.commitText.setBackground(activity.getResources().getDrawable(R.drawable.wb4_white_btn_selector));
            }
            holder.commitText.setText("已评分");
            holder.commitText.setEnabled(false);
            holder.commitText.setTextColor(activity.getResources().getColor(R.color.lightest_gray_text_color));

            return;
        }

        if (scoreDef.isClose()) {
            holder.commitText.setText("已结束");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.commitText.setBackground(activity.getResources().getDrawable(R.drawable.wb4_white_btn_selector));
            }
            holder.commitText.setTextColor(activity.getResources().getColor(R.color.lightest_gray_text_color));
        } else {
            holder.commitText.setText("确认评分");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.commitText.setBackground(SkinResources.getThemeDrawable(activity, R.attr.light_theme_btn_shape));
            }
            holder.commitText.setTextColor(activity.getResources().getColor(R.color.white));
        }
        holder.commitText.setEnabled(false);

    }

    /**
     * False when the definition or item list is null, true only if every item is marked scored; a
     * non-null empty list therefore counts as all scored.
     */
    private boolean isAllScored() {
        if (null != scoreDef && null != scoreDef.scoreItemList) {
            for (ScoreItemDef def : scoreDef.scoreItemList) {
                if (def.isDoscore()) {
                    continue;
                }
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * A missing database row becomes an empty definition; its items are then loaded by score id
     * and coloured and ordered by sortScoreItems.
     */
    private void loadScoreDef() {
        scoreDef = ScoreListDef.getDbScoreListDefByRelId(notice.getNoticeBoardId());
        if (null == scoreDef) {
            scoreDef = new ScoreListDef();
        }

        Timber.i("loadScoreDef >>> scoreId = %s", scoreDef.getScoreId());

        // 查询 score item
        scoreDef.scoreItemList = ScoreItemDef.getDbScoreItemDefs(scoreDef.getScoreId());

        sortScoreItems(scoreDef.scoreItemList);
    }


    /**
     * Submits only if some row has a positive score on an item not yet scored; the anonymity flag
     * comes from the checkbox.
     */
    private void commitScore() {
        boolean isScore = false;
        for (ScoreItemView itemView : scoreItemViews) {
            if (itemView.getCurrentScore() > 0 && !itemView.isScored()) {
                isScore = true;
            }
        }
        if (isScore) {
            submitScores(holder.anonymousCheck.isChecked());
        } else {
            ToastUtils.showToastText(activity, "您还没有评分");
        }
    }

    /**
     * With zero participants the detail screen is not opened and a toast says nobody has taken
     * part yet.
     */
    private void showScoreDetail() {
        if (scoreDef.getTotalUserCount() <= 0) {
            ToastUtils.showToastText(activity, "还没有人参与");
            return;
        }
        AppNavigator.openScoreDetail(activity, scoreDef.getScoreId());
    }

    @Override
    public boolean handleItemClick(View clickedView, OrgNoticeBoardListDef1 notice) {
        switch (clickedView.getId()) {
            case R.id.notice_detail_header_score_detail_view:
                showScoreDetail();
                break;
            case R.id.notice_detail_header_score_commit_btn:
                commitScore();
                break;
            case R.id.notice_detail_header_score_noname_view:
                // Tapping the row flips the checkbox; in ALL_ANONYMOUS mode the row is not
                // clickable, so the forced check stays.
                holder.anonymousCheck.setChecked(!holder.anonymousCheck.isChecked());
                break;
            case R.id.notice_item_simple_pic_top_iv:
                // Same fallback as during binding, so the preview opens the image that was
                // displayed.
                String topImgUrl = scoreDef.getTopPicUrl();
                topImgUrl = TextUtils.isEmpty(topImgUrl) ? notice.getVideoTopImgUrl() : topImgUrl;
                ImagePreviewSampleActivity.startPreview(activity, topImgUrl);
                break;
        }
        return false;
    }

    @Override
    public void notifyScoreSubmitted() {
        // 加载分数详情
        if(notice != null) {
            // The response comes back as WB_GET_SCORE_DETAIL_API in onEvent, which triggers a
            // rebind.
            OrgApi.getScoreDetailApi(getCurrentUserId(), notice.getChildId(), notice.getNoticeBoardId());
        }
    }

    /**
     * Builds one score_item_id/score_number pair for each item view holding a positive score, and
     * sends them together with the organisation display name and the user's remark in that
     * organisation.
     */
    public void submitScores(boolean isAnonymous) {
        List<ContentValues> valuesList = new ArrayList<>();
        if (null != scoreItemViews) {
            for (ScoreItemView itemView : scoreItemViews) {
                if (itemView.getCurrentScore() > 0) {
                    ContentValues values = new ContentValues();
                    values.put("score_item_id", itemView.getScoreItemId());
                    values.put("score_number", itemView.getCurrentScore());
                    valuesList.add(values);
                }
            }
        }

        String orgDisplayName = OrgListDef.getOrgDisplayName(notice.getOrgId());
        String userDisplayNameInOrg = ApiManager.getUserRemarkInOrg(getCurrentUserId(), notice.getOrgId());

        OrgApi.noticeDoscoreMany(getCurrentUserId(), notice.getOrgId(), scoreDef.getScoreId(), valuesList,
                isAnonymous, orgDisplayName, userDisplayNameInOrg);
    }


    @Override
    public void onEvent(WbEvent event) {
        super.onEvent(event);
        // The submit result re-enables the button whether it succeeded or not; only a 200 code
        // goes on to fetch details.
        if (WbEvent.ActionType.WB_NOTICE_DOSCORE_API == event.getAction()) {

            if (holder.commitText != null) {
                holder.commitText.setEnabled(true);
            }
            if (event.getCode() == 200) {
                // 提交成功后加载分数详情
                notifyScoreSubmitted();

            } else {
                // 提交分数失败
                return;
            }
        } else if (WbEvent.ActionType.WB_GET_SCORE_DETAIL_API == event.getAction()) {// 刷新组件
            // On success the notice is rebound, which reloads the definition and items from the
            // database so the new scores and counts appear.
            if (event.getCode() == 200) {
                // 重新加载分数信息
                this.bindNoticeBoard(notice);

            } else {
                // 加载分数信息失败
                return;
            }
        }

    }
}
