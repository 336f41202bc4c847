/*
 * Renders the header of a vote notice and runs the voting flow for it. onCreateViewHolder inflates
 * the layout and keeps the holder. bindItem and bindData then store the notice, read its vote from
 * ApiManager, rank and color the items, and build either selectable item rows or read-only result
 * rows, depending on whether the current user still has votes left. Taps reach handleItemClick:
 * the commit button sends the selected item ids through ApiManager.noticeVoteApi, and the reply
 * arrives later in onEvent, which re-enables the button, shows a toast and, on success, requests a
 * reload whose own event rebinds the whole header. voteDef, selectedItems and itemViews are shared
 * across these steps, so bindData must run before any click or event handling that reads them.
 */
package com.youth.weibang.notice;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.feed.holder.NoticeViewHolders;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.notice.NoticeVoteItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

/**
 * 投票详情界面组件适配器
 */
public class NoticeVoteHeaderAdapter extends OrgNoticeDetailBase {
    /**
     * Set only by onCreateViewHolder; setCommitEnabled, playLikeAnimation and doVote dereference
     * it, so a holder must exist before they run.
     */
    private NoticeViewHolders.NoticeVoteHeaderHolder headerHolder;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private int layoutType;

    /**
     * Number of participants, taken from the vote's anonymous and named user counts, not the
     * number of votes; showVoterList opens the detail screen only when it is above zero.
     */
    private int totalVoteCount = 0;
    /**
     * Palette handed out by vote rank in sortVoteItems: the item with the most votes gets the
     * first entry, and every item ranked fifth or lower shares the last entry.
     */
    private String[] itemColors = new String[]{"#e367b9","#4bc064","#edab48","#3db4eb", "#a0a0a0"};


    /**
     * Keeps the activity for toasts, navigation and resources, and takes the inflater from it for
     * onCreateViewHolder.
     */
    public NoticeVoteHeaderAdapter(Activity activity, int layoutType) {
        super(activity, layoutType);
        this.activity = activity;
        this.layoutType = layoutType;
        this.layoutInflater = this.activity.getLayoutInflater();
    }

    @NonNull
    @Override
    public NoticeViewHolders.ItemViewHolderBase onCreateViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        View v = layoutInflater.inflate(R.layout.notice_detail_header_base_info_layout, parent, false);
        headerHolder = new NoticeViewHolders.NoticeVoteHeaderHolder(activity,v);
        return headerHolder;
    }

    @Override
    public void bindItem(@NonNull Object o) {
        // The bound object is expected to be the notice itself; any other type fails the cast.
        bindData((OrgNoticeBoardListDef1) o);
    }

    @Override
    public boolean handleItemClick(View v, OrgNoticeBoardListDef1 def) {
        // Always returns false after dispatching by view id, and ids not listed are ignored. The
        // top image case uses the same fallback as bindVoteInfo and reads voteDef, so it needs a
        // prior bindData.
        switch (v.getId()) {
            case R.id.notice_detail_header_vote_commit_btn:
                doVote();
                break;
            case R.id.notice_detail_header_vote_detail_view:
                showVoterList();
                break;
            case R.id.notice_item_simple_pic_top_iv:
                String voteTopPicUrl = voteDef.getVoteTopPicUrl();
                String url = TextUtils.isEmpty(voteTopPicUrl) ? def.getVideoTopImgUrl() : voteTopPicUrl;
                ImagePreviewSampleActivity.startPreview(activity, url);
                break;
        }

        return false;
    }

    @Override
    public void refreshVotes() {
        // Without a bound notice there is no id to ask for, so nothing is requested.
        if (notice != null) {
            fetchVotesByNoticeId(notice.getNoticeBoardId());
        }
    }

    public void setCommitEnabled(boolean enabled) {
        // Called from onEvent to undo the disabling done in doVote once the server answers.
        if (headerHolder.commitButton != null) {
            headerHolder.commitButton.setEnabled(enabled);
        }
    }

    public void bindData(@NonNull OrgNoticeBoardListDef1 orgNoticeBoardListDef1) {
        Timber.i("onBindViewHolder >>> ");
        // The notice is stored first because fetchVoteData, updateAuthControlVisibility and
        // canSeeVoteResult read it from the field, not from the argument.
        this.notice = orgNoticeBoardListDef1;
        bindNotice(headerHolder, orgNoticeBoardListDef1);
        bindVoteInfo(headerHolder, orgNoticeBoardListDef1);
    }

    @Override
    public void onEvent(WbEvent event) {
        super.onEvent(event);

        // Reply to commitVote. The button is re-enabled whatever the outcome, since doVote
        // disabled it before sending.
        if (WbEvent.ActionType.WB_NOTICE_VOTE == event.getAction()) {
            setCommitEnabled(true);

            if (event.getCode() != 200) {
                String err = "";
                if (event.getPayload() != null) {
                    // On failure a present payload is taken as the server's message; a null or
                    // empty one falls back to the generic failure text.
                    err = (String) event.getPayload();
                }
                Activity activity = this.activity;
                String message = !TextUtils.isEmpty(err) ? err : "投票失败";
                ToastUtils.showToastText(activity, message);
                return;
            }
            ToastUtils.showToastText(this.activity, "投票成功");

            // Success only requests a reload; the header changes once the
            // WB_GET_VOTES_BY_ORI_NOTICE_ID event below arrives.
            refreshVotes();

            return;
        }

        // Reply to fetchVotesByNoticeId. On 200 the header is rebuilt from the stored notice, and
        // fetchVoteData rereads the vote, so the new counts and the user's own votes decide the
        // button state again; any other code leaves the header as it was.
        if (WbEvent.ActionType.WB_GET_VOTES_BY_ORI_NOTICE_ID == event.getAction()) {

            if (event.getCode() != 200) {
                return;
            }

            bindData(notice);
        }
    }

    /**
     * Vote of the bound notice, replaced on every bind by fetchVoteData; after the first bind it
     * is not null, because a missing vote becomes an empty VoteListDef.
     */
    private VoteListDef voteDef = null;

    /**
     * Rows of the last build in display order; onItemChecked unchecks all of them in single-choice
     * mode.
     */
    private List<NoticeVoteItemView> itemViews;

    /**
     * Items ticked but not yet sent. The list is created on the first tap and reset to null
     * whenever populateVoteItems rebuilds the rows, so a rebind drops any pending choice.
     */
    private List<VoteItemDef> selectedItems;

    /**
     * Keeps selectedItems and the row check marks in step with the vote's limit. With a limit of 1
     * the isChecked flag is ignored: the tapped item becomes the only selection and is shown
     * checked even if it already was. With a larger limit, a tap that would exceed it shows a
     * toast and returns before the view changes; with a limit of 3 and three items chosen, a
     * fourth tap leaves the selection at three. A limit of 0 or less matches neither branch, so
     * taps change nothing.
     */
    private void onItemChecked(VoteItemDef voteItemDef, NoticeVoteItemView view, boolean isChecked) {

        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }

        if (voteDef.getMaxMultiSelect() == 1) {
            selectedItems.clear();
            selectedItems.add(voteItemDef);

            // 把所有选项取消
            for (NoticeVoteItemView itemView : itemViews) {
                itemView.setCheckedState(false);
            }
            view.setCheckedState(true);
        } else if (voteDef.getMaxMultiSelect() > 1) {
            if (isChecked) {
                // 选中

                // 已达最大可投项数，结束
                if (voteDef.getMaxMultiSelect() <= selectedItems.size()) {
                    ToastUtils.showToastText(activity, "投票最多可投" + voteDef.getMaxMultiSelect() + "项");
                    return;
                }

                // The contains check keeps a repeated check event from adding the same item twice.
                if (!selectedItems.contains(voteItemDef)) {
                    selectedItems.add(voteItemDef);
                }

            } else {
                // 未选中
                if (selectedItems.contains(voteItemDef)) {
                    selectedItems.remove(voteItemDef);
                }
            }

            view.setCheckedState(isChecked);
        }

    }


    /**
     * 对投票项排序
     * @param itemDefs  {@link VoteItemDef}对象列表
     */
    private void sortVoteItems(List<VoteItemDef> itemDefs) {

        Timber.i("sortVoteItemsOrderByCount >>> ");

        // Null or empty lists are left untouched; otherwise the list is reordered in place, so the
        // caller's voteItemList itself changes.
        if (itemDefs == null || itemDefs.size() <= 0) {
            return;
        }

        Timber.i("sortVoteItemsOrderByCount >>> itemDefs size = %s", itemDefs.size());


        // 按照投票结果数从大到小排序
        Collections.sort(itemDefs, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // Rank uses each item's anonymous plus named vote counts.
                int c1 = ((VoteItemDef)o1).getAnoVoteCount() + ((VoteItemDef)o1).getNanoVoteCount();
                int c2 = ((VoteItemDef)o2).getAnoVoteCount() + ((VoteItemDef)o2).getNanoVoteCount();

                if (c2 > c1) {
                    return 1;
                } else if (c2 == c1) {
                    return 0;
                }

                return -1;
            }
        });

        // 有票数的选项按票数顺序依次设置背景色, 超出颜色数的用最后一种
        int bgColorCount = 0;
        // Only items with at least one vote get a color; items with zero votes keep whatever color
        // they already carried. With totals 10, 7 and 0, the first palette entry goes to the
        // 10-vote item, the second to the 7-vote item, and none to the last. Collections.sort is
        // stable, so equal totals keep their incoming order and are colored in that order.
        for (VoteItemDef voteItemDef : itemDefs) {
            if ((voteItemDef.getAnoVoteCount() + voteItemDef.getNanoVoteCount()) > 0) {
                voteItemDef.setVoteItemBgColor(bgColorCount < itemColors.length ? itemColors[bgColorCount++] : itemColors[itemColors.length - 1]);
            }
        }

        // 按照投票seq从小到大排序
        Collections.sort(itemDefs, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                // The second sort restores display order by sequence number, so items appear in
                // their defined order while their colors still reflect the ranking above.
                int s1 = ((VoteItemDef)o1).getVoteItemSeq();
                int s2 = ((VoteItemDef)o2).getVoteItemSeq();

                if (s1 > s2) {
                    return 1;
                } else if (s1 == s2) {
                    return 0;
                }

                return -1;
            }
        });

    }

    /**
     * 显示投票信息
     */
    private void bindVoteInfo(NoticeViewHolders.NoticeVoteHeaderHolder holder, OrgNoticeBoardListDef1 noticeBoard) {

        // Loads voteDef first, since every line below reads it.
        fetchVoteData();

        setLinkText(holder.titleText, voteDef.getVoteTitle(), noticeBoard.getTitleColor());
        setColoredText(holder.descText, voteDef.getVoteContent(), noticeBoard.getExtraDescColor());

        String voteTopPicUrl = voteDef.getVoteTopPicUrl();
        // The top picture falls back to the notice's video cover; when both are empty, the whole
        // picture area is hidden.
        if (TextUtils.isEmpty(voteTopPicUrl)) {
            voteTopPicUrl = noticeBoard.getVideoTopImgUrl();
        }

        if (TextUtils.isEmpty(voteTopPicUrl)) {
            holder.contentContainer.setVisibility(View.GONE);
        } else {
            holder.contentContainer.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadSmallRadiusImage(activity, holder.topImage, voteTopPicUrl);
        }


        holder.maxCountText.setText("投票最多选" + voteDef.getMaxMultiSelect() + "项");
        // A close time of 0 is shown as never expiring; any other value is formatted as month, day
        // and time.
        if (voteDef.getVoteCloseTime() == 0) {
            holder.endTimeText.setText("截止日期:" + "永久有效");
        } else {
            holder.endTimeText.setText("截止日期:" + TimeUtils.formatDateTimeWithPattern(voteDef.getVoteCloseTime(), "MM月dd日 HH:mm"));
        }

        // 是否显示匿名投票
        if (voteDef.getAnonymousType() == VoteListDef.AnonymousType.NO_ANONYMOUS.ordinal()) {
            holder.anonymousView.setVisibility(View.GONE);
        } else if (voteDef.getAnonymousType() == VoteListDef.AnonymousType.SELECT_ANONYMOUS.ordinal()) {
            holder.anonymousView.setVisibility(View.VISIBLE);
            holder.anonymousCheck.setClickable(true);
        } else if (voteDef.getAnonymousType() == VoteListDef.AnonymousType.ALL_ANONYMOUS.ordinal()){
            holder.anonymousCheck.setVisibility(View.VISIBLE);
            // Both icons are set to the checked glyph, and the call below sets the box checked.
            holder.anonymousCheck.setIconResources(R.string.wb_icon_check_box_p, R.string.wb_icon_check_box_p);
            holder.anonymousCheck.setChecked(true);
            holder.anonymousCheck.setClickable(false);
        }

        // A value matching none of the three ordinals leaves the result-visibility text unchanged.
        if (voteDef.getVoteResultVisibleType() == VoteListDef.VoteResultType.VISIBLE.ordinal()) {
            holder.settingResultText.setText("*该投票结果始终可见");
        } else if (voteDef.getVoteResultVisibleType() == VoteListDef.VoteResultType.VOTED_VISIBLE.ordinal()) {
            holder.settingResultText.setText("*该投票结果投票后可见");
        } else if (voteDef.getVoteResultVisibleType() == VoteListDef.VoteResultType.INVISIBLE.ordinal()) {
            holder.settingResultText.setText("*该投票结果不可见");
        }


        // Participants come from the vote's user counts, while the vote total is summed over the
        // items; with user counts 1 and 1 and items holding 4 votes in all, the line reads
        // 2人参与,共4票.
        totalVoteCount = voteDef.getAnoVoteUserCount() + voteDef.getNanoVoteUserCount();
        holder.detailDescText.setText(totalVoteCount + "人参与,共" + getTotalVoteCountDisplay() + "票");

        // 投票相关控件可见性权限
        updateAuthControlVisibility(holder);

        // 更新投票提交按钮状态
        updateVoteButtonState(holder);


        // These are the three views that handleItemClick dispatches by id.
        bindItemClicks(holder.detailView, noticeBoard);
        bindItemClicks(holder.commitButton, noticeBoard);
        bindItemClicks(holder.topImage, noticeBoard);


    }

    /**
     * 更新投票提交按钮状态
     */
    private void updateVoteButtonState(NoticeViewHolders.NoticeVoteHeaderHolder voteHeaderHolder) {
        // Voting stays open while the user's largest per-item vote count is below the vote's
        // maximum; then selectable rows are built. Otherwise the button shows 已投票, the anonymous
        // option is hidden and the rows are read-only. With a maximum of 1 and one vote cast on
        // any item, 1 < 1 is false, so the read-only path is taken.
        if (getMaxMyVoteCount() < voteDef.getMaxVoteCount()) {
            voteHeaderHolder.commitButton.setEnabled(true);
            populateVoteItems(voteHeaderHolder);
        } else {
            voteHeaderHolder.commitButton.setText("已投票");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                voteHeaderHolder.commitButton.setBackground(activity.getResources().getDrawable(R.drawable.wb4_white_btn_selector));
            }
            voteHeaderHolder.commitButton.setEnabled(false);
            voteHeaderHolder.commitButton.setTextColor(activity.getResources().getColor(R.color.lightest_gray_text_color));
            voteHeaderHolder.anonymousView.setVisibility(View.GONE);

            bindVoteItems(voteHeaderHolder);
        }

        // Closing is checked afterwards, so its label and disabled state override either branch
        // above.
        if (voteDef.isClosed()) {
            voteHeaderHolder.commitButton.setText("已结束");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                voteHeaderHolder.commitButton.setBackground(activity.getResources().getDrawable(R.drawable.wb4_white_btn_selector));
            }
            voteHeaderHolder.commitButton.setTextColor(activity.getResources().getColor(R.color.lightest_gray_text_color));
            voteHeaderHolder.commitButton.setEnabled(false);
            voteHeaderHolder.anonymousView.setVisibility(View.GONE);
        }

    }

    /**
     * Builds result rows that cannot be tapped. Unlike populateVoteItems, it clears the existing
     * itemViews list and leaves selectedItems untouched. Result visibility is worked out before
     * the empty check, so it is computed even for a vote without items.
     */
    private void bindVoteItems(NoticeViewHolders.NoticeVoteHeaderHolder voteHeaderHolder) {
        voteHeaderHolder.textItemsContainer.setVisibility(View.VISIBLE);
        voteHeaderHolder.textItemsContainer.removeAllViews();

        if (itemViews == null) {
            itemViews = new ArrayList<>();
        }

        itemViews.clear();

        final boolean canSeeResult = canSeeVoteResult(hasMyVote());

        if (voteDef == null || voteDef.voteItemList == null || voteDef.voteItemList.size() <= 0) {
            return;
        }

        // Every row gets the sum of all items' votes together with its own item.
        final int totalCount = decrementEulogizeCount();
        for (final VoteItemDef voteItem : voteDef.voteItemList) {
            if (voteItem != null) {
                NoticeVoteItemView itemView = new NoticeVoteItemView(activity, voteItem, totalCount);
                itemView.setEnableToClick(false);
                if (canSeeResult) {
                    itemView.setResultVisible(true);
                } else {
                    itemView.setResultVisible(false);
                }
                itemView.refreshVoteIcon();
                voteHeaderHolder.textItemsContainer.addView(itemView);
                itemViews.add(itemView);

                // Labels count only the non-null items added so far, so a null entry leaves no
                // gap: items [a, null, b] become 选项1 and 选项2.
                itemView.setItemStr("选项" + itemViews.size());

            }
        }


    }

    /**
     * 显示投票项
     */
    private void populateVoteItems(NoticeViewHolders.NoticeVoteHeaderHolder voteHeaderHolder) {

        // Rebuilds the selectable rows from scratch: the container is cleared, a new itemViews
        // list is made and any pending selection is discarded.
        voteHeaderHolder.textItemsContainer.setVisibility(View.VISIBLE);
        voteHeaderHolder.textItemsContainer.removeAllViews();

        if (voteDef == null || voteDef.voteItemList == null || voteDef.voteItemList.size() <= 0) {
            return;
        }

        final boolean canSeeResult = canSeeVoteResult(hasMyVote());

        itemViews = new ArrayList<>();
        selectedItems = null;

        final int totalCount = decrementEulogizeCount();
        for (final VoteItemDef voteItem : voteDef.voteItemList) {
            if (voteItem != null) {
                final NoticeVoteItemView itemView = new NoticeVoteItemView(activity, voteItem, totalCount);
                // Rows accept taps only while the vote is open; for a closed vote this still runs,
                // and updateVoteButtonState then disables the button.
                itemView.setEnableToClick(!voteDef.isClosed());
                if (canSeeResult) {
                    itemView.setResultVisible(true);
                } else {
                    itemView.setResultVisible(false);
                }
                voteHeaderHolder.textItemsContainer.addView(itemView);
                itemViews.add(itemView);

                itemView.setItemStr("选项" + itemViews.size());

                itemView.setListener(new NoticeVoteItemView.ClickListener() {
                    @Override
                    public void onChecked(boolean isChecked) {

                        // 回调参数取反后作为新的选中状态
                        onItemChecked(voteItem, itemView, !isChecked);

                        playLikeAnimation();
                    }
                });
            }
        }
    }

    /**
     * Enables the commit button with the green theme shape when at least one item is selected, and
     * disables it with the light shape when none is. The background is only changed on API 16 and
     * above, while the enabled state is set on every version.
     */
    private void playLikeAnimation() {
        if (selectedItems != null && selectedItems.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                headerHolder.commitButton.setBackground(SkinResources.getThemeDrawable(activity, R.attr.green_btn_shape));
            }
            headerHolder.commitButton.setEnabled(true);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                headerHolder.commitButton.setBackground(SkinResources.getThemeDrawable(activity,R.attr.light_theme_btn_shape));
            }
            headerHolder.commitButton.setEnabled(false);
        }
    }

    /**
     * 投票相关控件可见性权限
     */
    private void updateAuthControlVisibility(NoticeViewHolders.NoticeVoteHeaderHolder voteHeaderHolder) {
        Timber.i("setUserAuthControlView >>> ");

        // The vote detail link and the result-visibility note show only for the original notice in
        // its source org. The source org (relay org, or the creating org when there is no relay)
        // must equal the notice's org, the original fixed notice id must equal this notice's id,
        // and the user's relation in that org must grant IS_SEE_VOTE_DETAIL. A relayed copy hides
        // both, whatever the user's authority.
        OrgRelationDef orgRelationDef = OrgRelationDef.getDbOrgRelationDef(getCurrentUserId(), notice.getOrgId(), notice.getOrgId());
        String tempOrgId = notice.getRelayOrgId();
        if (TextUtils.isEmpty(tempOrgId)) {
            tempOrgId = notice.getCreateOrgId();
        }

        Timber.i("setUserAuthControlView >>> tempOrgId = %s, toOrgId = %s", tempOrgId, notice.getOrgId());

        if (TextUtils.equals(tempOrgId, notice.getOrgId()) && TextUtils.equals(notice.getOriFixNoticeId(), notice.getNoticeBoardId())) {
            Timber.i("showAuthorityControlView >>> else");
            if (orgRelationDef.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_SEE_VOTE_DETAIL)) {
                voteHeaderHolder.detailView.setVisibility(View.VISIBLE);
                voteHeaderHolder.settingResultText.setVisibility(View.VISIBLE);
            } else {
                voteHeaderHolder.detailView.setVisibility(View.GONE);
                voteHeaderHolder.settingResultText.setVisibility(View.GONE);
            }
        } else {

            Timber.i("setUserAuthControlView >>> setVisibility gone");
            voteHeaderHolder.settingResultText.setVisibility(View.GONE);
            voteHeaderHolder.detailView.setVisibility(View.GONE);

        }

    }

    private boolean canSeeVoteResult(boolean hasMyVoted) {
        // A missing membership record is replaced by a default one so the level check can run. The
        // checks run in order and the first match wins. An unvoted VOTED_VISIBLE vote, or a type
        // matching none of the checks, ends in false.
        OrgUserListDefRelational orgUserListDefRelational = OrgUserListDefRelational.getDbOrgUserListRelationalDef(notice.getOrgId(), getCurrentUserId());
        if (orgUserListDefRelational == null) {
            orgUserListDefRelational = new OrgUserListDefRelational();
        }

        // 1. 公告来源组织即当前组织且当前用户不是普通成员, 始终可见
        if (isSameOrgAsRelay()
                && orgUserListDefRelational.getOrgUserLevel() != OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()) {
            return true;
        }

        // 2. 投票设定，始终可见
        if (voteDef.getVoteResultVisibleType() == VoteListDef.VoteResultType.VISIBLE.ordinal()) {
            return true;
        }

        // 3. 投票设定，投票后可见并已投票
        if (voteDef.getVoteResultVisibleType() == VoteListDef.VoteResultType.VOTED_VISIBLE.ordinal() && hasMyVoted) {
            return true;
        }

        // 4. 投票结果不可见
        if (voteDef.getVoteResultVisibleType() == VoteListDef.VoteResultType.INVISIBLE.ordinal()) {
            return false;
        }

        return false;
    }

    /**
     * 投票项总票数累加
     */
    private int decrementEulogizeCount() {
        int count = 0;
        if (voteDef.voteItemList == null || voteDef.voteItemList.size() <= 0) {
            return count;
        }

        int anoCount = 0;
        int nanoCount = 0;
        for (VoteItemDef voteItem : voteDef.voteItemList) {
            anoCount += voteItem.getAnoVoteCount();
            nanoCount += voteItem.getNanoVoteCount();
        }

        count = anoCount + nanoCount;

        return count ;
    }

    /**
     * 当前用户是否已投票
     */
    private boolean hasMyVote() {
        // True as soon as any item holds at least one of the user's own votes, anonymous or named.
        if (voteDef == null || voteDef.voteItemList == null || voteDef.voteItemList.size() <= 0) {
            return false;
        }

        for (VoteItemDef voteItemDef : voteDef.voteItemList) {
            if ((voteItemDef.getMyAnoVoteCount() + voteItemDef.getMyNanoVoteCount()) > 0 ) {
                return true;
            }
        }

        return false;
    }


    /**
     * Tells whether the source org (relay org, or the creating org when there was no relay) is the
     * org the notice is shown in.
     */
    private boolean isSameOrgAsRelay() {
        String tempOrgId = notice.getRelayOrgId();
        if (TextUtils.isEmpty(tempOrgId)) {
            tempOrgId = notice.getCreateOrgId();
        }

        return android.text.TextUtils.equals(tempOrgId, notice.getOrgId());
    }

    /**
     * 当前用户最大投票次数
     */
    private int getMaxMyVoteCount() {
        // Returns the user's largest own vote count on any single item, not the sum: own counts 1,
        // 0 and 2 give 2. A null vote or an empty list gives 0.
        if (voteDef == null){
            return 0;
        }


        int maxCount = 0;
        if (voteDef.voteItemList != null && voteDef.voteItemList.size() > 0) {
            for (VoteItemDef voteItemDef : voteDef.voteItemList) {
                int tempMax = 0;

                tempMax = tempMax + voteItemDef.getMyAnoVoteCount() + voteItemDef.getMyNanoVoteCount();

                if (tempMax >= maxCount) {
                    maxCount = tempMax;
                }
            }
        }

        return maxCount;
    }



    /**
     * 获取当前投票总票数
     */
    private int getTotalVoteCountDisplay() {
        // Same sum as decrementEulogizeCount, used for the vote total in the participation line.
        int count = 0;
        if (voteDef.voteItemList == null || voteDef.voteItemList.size() <= 0) {
            return count;
        }

        int anoCount = 0;
        int nanoCount = 0;
        for (VoteItemDef voteItem : voteDef.voteItemList) {
            anoCount += voteItem.getAnoVoteCount();
            nanoCount += voteItem.getNanoVoteCount();
        }

        count = anoCount + nanoCount;

        return count ;
    }


    /**
     * 获取投票信息
     */
    private void fetchVoteData() {
        // A missing vote becomes an empty VoteListDef so later reads need no null checks; items
        // are sorted in place, which also assigns their colors.
        voteDef = ApiManager.getVoteByRelation(notice.getNoticeBoardId());
        if (voteDef == null) {
            voteDef = new VoteListDef();
        }
        if (voteDef.voteItemList != null) {
            sortVoteItems(voteDef.voteItemList);
        }
    }

    /**
     * 拉取某 公告的投票列表
     * @param noticeId 公告ID
     */
    public void fetchVotesByNoticeId(String noticeId) {
        Timber.i("apiGetVotesByOriNoticeId >>> ");
        // Only sends the request; the reply comes back as a WB_GET_VOTES_BY_ORI_NOTICE_ID event
        // handled in onEvent.
        ApiManager.fetchVotesByOriNoticeId(noticeId);
    }

    /**
     * 进行投票
     */
    private void doVote() {
        // A closed vote returns silently. Otherwise the button is disabled with the light shape
        // before sending, so it cannot be pressed again while the request is out; onEvent
        // re-enables it on the reply.
        if (voteDef.isClosed()) return;

        headerHolder.commitButton.setEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            headerHolder.commitButton.setBackground(SkinResources.getThemeDrawable(activity, R.attr.light_theme_btn_shape));
        }
        // The anonymous checkbox state is read directly from the view. In the all-anonymous mode
        // it is set checked and non-clickable.
        commitVote(headerHolder.anonymousCheck.isChecked());
    }

    /**
     * 打开投票详情界面
     */
    private void showVoterList() {
        // Gated on participants rather than votes; with none, a toast replaces the detail screen.
        if (totalVoteCount > 0) {
            AppNavigator.openVoteDetail(activity, voteDef.getVoteId());
        } else {
            ToastUtils.showToastText(activity, "还没有人参与投票");
        }
    }


    /**
     * 投票
     * @param isAnonymity 是否匿名
     */
    public void commitVote(boolean isAnonymity) {

        // With no selection only a toast is shown and nothing is sent. Otherwise the item ids are
        // sent in the order they were selected, together with the org's display name and the
        // user's remark in that org; the result returns as a WB_NOTICE_VOTE event.
        List<String> voteItemIdList = new ArrayList<>();
        if (selectedItems == null || selectedItems.size() <= 0) {
            ToastUtils.showToastText(activity, "您没有选择投票项");
        } else {

            for (VoteItemDef voteItemDef : selectedItems) {
                voteItemIdList.add(voteItemDef.getVoteItemId());
            }

            String orgName = OrgListDef.getOrgDisplayName(notice.getOrgId());
            String userRemark = ApiManager.getUserRemarkInOrg(getCurrentUserId(), notice.getOrgId());
            ApiManager.noticeVoteApi(voteDef.getVoteId(), voteItemIdList, isAnonymity, notice.getOrgId(), orgName, userRemark);
        }
    }

}
