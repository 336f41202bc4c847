/*
 * Binds shared-media entries (ShareMediaInfo) into notice-style RecyclerView rows and routes taps
 * on those rows. bindShareItem fills a NoticeSimpleItemHolder with the type label, title,
 * description, time, creator, ended marker and tag chips. It then attaches listeners to the title,
 * description, base view and tag container through bindItemListeners. Each tap goes first to the
 * subclass's handleItemClick; when that returns false, a tap on one of the listed item views opens
 * the detail page. A long press on those views shows a one-entry menu whose confirmation dialog
 * sends a delete request for the entry's id.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.example.weibang.swaggerclient.model.ShareToTag;
import com.youth.weibang.R;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.chat.adapter.BaseRecyclerAdapter;
import com.youth.weibang.feed.holder.NoticeViewHolders;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.ListDialogs;
import com.youth.weibang.widget.LinkifyWidget;
import com.youth.weibang.widget.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享媒体适配处理基础类
 */
public abstract class ShareMediaAdapterBase extends BaseRecyclerAdapter<List<ShareMediaInfo>> {

    /**
     * Host activity, used for resources, dialogs, navigation and creating tag views.
     */
    private Activity activity;
    private EmojiSpanHelper textFormatter;
    private LinkifyWidget linkHelper;
    private int type;

    public ShareMediaAdapterBase(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
        this.textFormatter = EmojiSpanHelper.getInstance(activity);
        this.linkHelper = LinkifyWidget.create(activity);
    }

    /**
     * Hook that runs before the default tap handling; returning true consumes the tap, so
     * openMediaDetail is not called. The holder is null when the listeners come from
     * bindItemListeners.
     */
    protected abstract boolean handleItemClick(RecyclerView.ViewHolder holder, View v, ShareMediaInfo shareMediaInfo);

    protected String getCurrentUserId() {
        return SyncManager.getUid();
    }

    /**
     * Ignores a null view, so a holder whose layout lacks the view is left as is.
     */
    protected void setViewVisibility(View view, int type) {
        if (null != view) {
            view.setVisibility(type);
        }
    }

    protected void bindItemListeners(View view, ShareMediaInfo shareMediaInfo) {
        setItemClickListeners(null, view, shareMediaInfo);
    }

    /**
     * Null or empty text hides the view. Otherwise emoji are turned into sized spans, and the view
     * is linkified after setText, so link detection runs on the text as it is finally shown.
     */
    protected void bindLinkText(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setLinkTextColor(this.activity.getResources().getColor(R.color.link_text_color));
            view.setText(this.textFormatter.formatEmojiSized(text));
            this.linkHelper.linkify(view, false);
        }
    }

    /**
     * Returns a fresh empty ShareMediaInfo instead of null for a null or empty list or an index
     * past the end, so binding needs no null checks. For example, with size 3, index 3 gives the
     * empty object. The index must be non-negative, since only the upper bound is checked.
     */
    protected ShareMediaInfo getItemOrEmpty(List<ShareMediaInfo> items, int index) {
        if (items != null && items.size() > 0 && index < items.size()) {
            return items.get(index);
        }
        return new ShareMediaInfo();
    }

    /**
     * Both listeners act only for the five item view ids listed below. Any other view still gets
     * listeners, but a tap on it does nothing after the hook.
     */
    protected void setItemClickListeners(final RecyclerView.ViewHolder holder, View bindView, final ShareMediaInfo shareMediaInfo) {
        if (null == bindView) return;

        bindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handleItemClick(holder, v, shareMediaInfo)) {
                    return;
                }

                switch (v.getId()) {
                    case R.id.notice_item_simple_title_tv:
                    case R.id.notice_item_simple_base_view:
                    case R.id.notice_item_simple_desc_tv:
                    case R.id.notice_item_simple_pic_top_iv:
                    case R.id.notice_item_simple_tags_layout:
                        openMediaDetail(shareMediaInfo);
                        break;
                }
            }
        });

        bindView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                switch (v.getId()) {
                    case R.id.notice_item_simple_title_tv:
                    case R.id.notice_item_simple_base_view:
                    case R.id.notice_item_simple_desc_tv:
                    case R.id.notice_item_simple_pic_top_iv:
                    case R.id.notice_item_simple_tags_layout:
                        showDeleteMenu(shareMediaInfo);
                        break;
                }
                // Returning true marks every long press as consumed, including for ids not listed,
                // so no tap fires after it.
                return true;
            }
        });
    }

    /**
     * The organization id and the entry id go into ContentValues under the keys shown, and the
     * entry's detail URL is opened with them.
     */
    protected void openMediaDetail(ShareMediaInfo shareMediaInfo) {
        ContentValues args = new ContentValues();
        args.put("orgid", shareMediaInfo.getOrgId());
        args.put("gbdjek.intent.action.SHARE_MEDIA_ID", shareMediaInfo.getId());

        AppNavigator.openUrlDetail(this.activity, shareMediaInfo.getUrlDetail(), args);
    }

    /**
     * Builds a single delete entry. Choosing it opens a confirmation dialog that names the entry's
     * type description, and confirming sends the delete request with the current user's uid and
     * the entry id. Nothing in this method removes the row from the list.
     */
    protected void showDeleteMenu(final ShareMediaInfo shareMediaInfo) {
        List<ListMenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new ListMenuItem("删除分享", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                DialogUtil.showNormalTextDialog(activity, "温馨提示", "确认删除该条" + shareMediaInfo.getTypeDesc(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareTopicSwaggerRequests.deleteShareMediaInfo(getCurrentUserId(), shareMediaInfo.getId());
                    }
                });
            }
        }));

        if (menuItemList.size() > 0) {
            ListDialogs.showListDialogWithListener(activity, "功能", menuItemList, (DialogInterface.OnDismissListener) null);
        }
    }

    protected void bindShareItem(NoticeViewHolders.NoticeSimpleItemHolder itemHolder, ShareMediaInfo shareMediaInfo) {

        // The type label is shown only when the type description is non-empty.
        if (! TextUtils.isEmpty(shareMediaInfo.getTypeDesc())) {
            itemHolder.typeText.setText(shareMediaInfo.getTypeDesc());
            setViewVisibility(itemHolder.typeText, View.VISIBLE);
        } else {
            setViewVisibility(itemHolder.typeText, View.GONE);
        }

        bindLinkText(itemHolder.titleText, shareMediaInfo.getTitle());
        bindItemListeners(itemHolder.titleText, shareMediaInfo);

        bindLinkText(itemHolder.descText, shareMediaInfo.getSimpleContent());
        bindItemListeners(itemHolder.descText, shareMediaInfo);

        setViewVisibility(itemHolder.unreadView, View.GONE);

        // The creation time from getCt is formatted by TimeUtils before display.
        String timeStr = TimeUtils.formatShortDateTime(shareMediaInfo.getCt());
        itemHolder.timeText.setText(timeStr);

        itemHolder.creatorText.setText(shareMediaInfo.getCreatorName());

        // The ended text is set on every bind but shown only when type is not 2 and isExpired is
        // 1. For example, type 1 with isExpired 1 shows it, while type 2 with isExpired 1 hides
        // it.
        itemHolder.draftText.setText("【已结束】");

        if (2 != shareMediaInfo.getType() && 1 == shareMediaInfo.getIsExpired()) {
            itemHolder.draftText.setVisibility(View.VISIBLE);
        } else {
            itemHolder.draftText.setVisibility(View.GONE);
        }

        // Holders are reused by RecyclerView, so the container is cleared on each bind; without
        // removeAllViews, chips from a previously bound entry would remain. Each chip's second
        // argument is true when hasShared is non-zero.
        itemHolder.tagsContainer.setVisibility(View.VISIBLE);
        itemHolder.tagsContainer.removeAllViews();

        if (shareMediaInfo.getShareToTags() != null && shareMediaInfo.getShareToTags().size() > 0) {

            for (ShareToTag tag: shareMediaInfo.getShareToTags()) {

                TagView tagView = new TagView(activity);
                tagView.setSmallText(tag.getTag(), 0 != tag.getHasShared());

                itemHolder.tagsContainer.addView(tagView);
            }
        }

        // Listeners are attached after the fields are bound, and each set replaces the previous
        // one, so a reused holder always acts on the entry bound last.
        bindItemListeners(itemHolder.baseView, shareMediaInfo);
        bindItemListeners(itemHolder.tagsContainer, shareMediaInfo);
    }


    @Override
    protected void bindViewHolder(@NonNull List<ShareMediaInfo> list, int position, @NonNull RecyclerView.ViewHolder holder) {

    }
}
