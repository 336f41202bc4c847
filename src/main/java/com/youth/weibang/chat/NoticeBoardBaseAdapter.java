/*
 * Binds the parts shared by every row of an organisation notice list and handles its clicks and
 * long presses. It fills in the type tag, title, description, unread dot, time, publisher name,
 * relay icon and draft label. A click goes first to the subclass's handleItemClick. If that
 * returns false, clicks on the row body, picture, title or description open the notice through
 * openNoticeDetail, which also records a shortcut history entry for share and share-media notices.
 * A long press builds a menu whose entries depend on the list type given to the constructor and on
 * whether the user may publish notices. getNoticeTypeFlag maps a notice's message type onto the
 * same numbers as that list type, so subclasses can compare the two.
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

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.chat.adapter.BaseRecyclerAdapter;
import com.youth.weibang.feed.holder.NoticeViewHolders;
import com.youth.weibang.common.DiscoverVisitTracker;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.swagger.ShareUrlBuilder;
import com.youth.weibang.ui.NoticeCommentActivity3;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ClipboardUtil;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LinkifyWidget;
import com.youth.weibang.widget.ListDialogs;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public abstract class NoticeBoardBaseAdapter extends BaseRecyclerAdapter<List<OrgNoticeBoardListDef1>> {


    /**
     * List kind, fixed at construction and compared against the numbers from getNoticeTypeFlag: 18
     * shows the SMS view, 0 and 18 add copy and share menu entries, 2 adds a picture share entry,
     * and 8 adds a cached-file entry.
     */
    private int type;
    private Activity activity;
    private EmojiSpanHelper textFormatHelper;
    /**
     * Linkifies each bound text view, and is switched to non-clickable links while the long-press
     * menu is open.
     */
    private LinkifyWidget menuCheckHelper;

    public NoticeBoardBaseAdapter(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
        this.textFormatHelper = EmojiSpanHelper.getInstance(activity);
        this.menuCheckHelper = LinkifyWidget.create(activity);
    }

    /**
     * Returns a fresh empty notice instead of null when the list is null or empty or the position
     * is past the end, so binding code can call getters without null checks; a negative position
     * is not guarded and reaches get.
     */
    protected OrgNoticeBoardListDef1 getNoticeAt(List<OrgNoticeBoardListDef1> mList, int position) {
        if (mList == null ||
                mList.size() <= 0 ||
                position >= mList.size()) {
            return new OrgNoticeBoardListDef1();
        }

        return mList.get(position);
    }

    protected String getCurrentUserId() {
        return SyncManager.getUid();
    }

    /**
     * Issued organisation notices show organisation names and all others show user names; in both
     * cases a non-empty relay org id selects the relaying side. For example, a non-organisation
     * notice with a relay org id set returns the relay user's name, not the creator's.
     */
    protected String getPublisherName(OrgNoticeBoardListDef1 noticeBoardDef) {
        String creatorName = "";

        if (OrgNoticeBoardListDef1.NoticeBoardProperty.ISSUED_ORG_NOTICE_BOARD.ordinal() == noticeBoardDef.getNoticeBoardProperty()) {
            // 组织公告区分转发和创建的用户
            if (!TextUtils.isEmpty(noticeBoardDef.getRelayOrgId())) {
                creatorName = noticeBoardDef.getRelayOrgName();
            } else {
                creatorName = noticeBoardDef.getCreateOrgName();
            }
        } else {
            // 其他公告区分转发和创建的用户
            if (!TextUtils.isEmpty(noticeBoardDef.getRelayOrgId())) {
                creatorName = noticeBoardDef.getRelayUserName();
            } else {
                creatorName = noticeBoardDef.getCreateUserName();
            }
        }
        return creatorName;
    }

    /**
     * holder may be null, because bindItemListenersSimple passes null, so handleItemClick
     * implementations must allow for it; def and position are captured at bind time, and rebinding
     * a recycled view replaces both listeners.
     */
    protected void bindItemListeners(final RecyclerView.ViewHolder holder, View v,
                                     final OrgNoticeBoardListDef1 def, final int position) {
        if (v == null) {return;}

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subclass gets the first chance at every click; returning true skips the
                // default detail opening below.
                if (handleItemClick(holder, view, def, position)) {
                    return;
                }

                switch (view.getId()) {

                    case R.id.notice_item_simple_base_view:
                    case R.id.notice_item_simple_pic_top_iv:
                    case R.id.notice_item_simple_title_tv:
                    case R.id.notice_item_simple_desc_tv:
                        openNoticeDetail(def);
                        break;

                }

            }
        });

        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                switch (view.getId()) {

                    case R.id.notice_item_simple_base_view:
                    case R.id.notice_item_simple_pic_top_iv:
                    case R.id.notice_item_simple_title_tv:
                    case R.id.notice_item_simple_desc_tv:
                    // The content view and voice view appear only in the long-press switch, so a
                    // plain click on them does only what handleItemClick does.
                    case R.id.notice_item_simple_content_view:
                    case R.id.notice_item_voice_simple_view:
                        showItemMenu(def);
                        break;

                }
                // Returns true for every id, including ones not listed, so a long press never also
                // fires the click listener.
                return true;
            }
        });

    }

    protected void setViewVisibility(View v, int visibility) {
        if (v == null) { return; }
        v.setVisibility(visibility);
    }

    protected void bindItemListenersSimple(View v, OrgNoticeBoardListDef1 def, int position) {
        bindItemListeners(null, v, def, position);
    }

    protected void setTextWithDefault(TextView tv, String text, String defColor) {
        setTextAndColor(tv, text, !TextUtils.isEmpty(defColor) ? defColor : "");
    }

    /**
     * Holder views are made visible or gone explicitly in each branch, so a recycled holder does
     * not keep state from the row it showed before.
     */
    protected void bindViewHolder(NoticeViewHolders.NoticeSimpleItemHolder holder, OrgNoticeBoardListDef1 def, int position) {
        holder.contentContainer.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(def.getTypeDesc())) {
            holder.typeText.setText(def.getTypeDesc());
            setViewVisibility(holder.typeText, View.VISIBLE);
        } else {
            setViewVisibility(holder.typeText, View.GONE);
        }

        // 18 is the flag getNoticeTypeFlag gives SMS notices.
        if (type == 18) {
            setViewVisibility(holder.smsView, View.VISIBLE);
        } else {
            setViewVisibility(holder.smsView, View.GONE);
        }

        setTextAndColor(holder.titleText, def.getNoticeBoardTitle(), def.getTitleColor());
        bindItemListenersSimple(holder.titleText, def, position);
        setTextWithDefault(holder.descText, def.getExtraTextDesc(), def.getExtraDescColor());
        bindItemListenersSimple(holder.descText, def, position);

        if (def.isNoticeRead()) {
            setViewVisibility(holder.unreadView, View.GONE);
        } else {
            setViewVisibility(holder.unreadView, View.VISIBLE);
        }

        String time = TimeUtils.formatShortDateTime(def.getNoticeBoardTime());
        holder.timeText.setText(time);

        holder.creatorText.setText(getPublisherName(def));

        // The relay icon needs all four conditions: the notice is published rather than a draft,
        // it is flagged as relayed to another organisation, it is being viewed in the organisation
        // that created it, and it carries a relay org id.
        if (!def.isDraft() && def.isRelayOtherOrg() && TextUtils.equals(def.getOrgId(), def.getCreateOrgId()) && !TextUtils.isEmpty(def.getRelayOrgId())) {
            holder.relayIcon.setVisibility(View.VISIBLE);
        } else {
            holder.relayIcon.setVisibility(View.GONE);
        }

        // Drafts are marked only for users who are admins of the notice's source organisation, as
        // checked by isOrgAdminOf.
        if (def.isDraft() && isOrgAdminOf(def.getOrgId(), def.getCreateOrgId(), def.getRelayOrgId())) {
            holder.draftText.setText("");
            setViewVisibility(holder.draftText, View.VISIBLE);
        } else {
            setViewVisibility(holder.draftText, View.GONE);
        }

        // Runs after the draft check, so an overdue notice shows the label even when it is not a
        // draft or the user is not an admin.
        if (def.isOverdue()) {
            holder.draftText.setText("");
            setViewVisibility(holder.draftText, View.VISIBLE);
        }

        bindItemListenersSimple(holder.baseView, def, position);

    }

    /**
     * Left empty; rows are bound in the payload overload that subclasses override.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<OrgNoticeBoardListDef1> notices, int position, @NonNull RecyclerView.ViewHolder holder) {

    }

    /**
     * Finds the current user's membership record in orgId. It returns true only if that role is
     * super admin or system manager and the record's org id equals the relay org id, or the
     * creating org id when there is no relay. For example, orgId A and createOrgId A with no
     * relay, held by a super admin of A, gives true; with relay org B the search id is B, which
     * differs from A, so it gives false.
     */
    protected boolean isOrgAdminOf(String orgId, String createOrgId, String relayOrgId) {
        String searchOrgId = !TextUtils.isEmpty(relayOrgId) ? relayOrgId : createOrgId;

        OrgUserListDefRelational orgDef = OrgUserListDefRelational.getDbOrgUserListRelationalDef(orgId, getCurrentUserId());

        return orgDef != null &&
                (orgDef.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue()
                        || orgDef.getOrgUserLevel() == OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue())
                && TextUtils.equals(searchOrgId, orgDef.getOrgId());
    }

    /**
     * Empty text only hides the view and leaves its old content in place. Otherwise the link
     * colour, the parsed text colour, emoji-formatted text and linkifying are applied in that
     * order, so links are added to the formatted text.
     */
    protected void setTextAndColor(TextView view, String text, String color) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setLinkTextColor(activity.getResources().getColor(R.color.link_text_color));
            view.setTextColor(SkinResources.parseColorOrDefault(color));
            view.setText(textFormatHelper.formatText(text));
            menuCheckHelper.linkify(view, false);
        }
    }

    protected abstract boolean handleItemClick(RecyclerView.ViewHolder holder, View view, OrgNoticeBoardListDef1 def, int position);

    /**
     * Reads the publish-or-remove authority from the current user's relation record for the
     * notice's organisation, with the org id passed for both organisation arguments; a missing
     * record gives false, which keeps the delete entry out of the menu.
     */
    protected boolean hasPublishAuthority(OrgNoticeBoardListDef1 def) {
        OrgRelationDef ord = OrgRelationDef.getDbOrgRelationDef(getCurrentUserId(), def.getOrgId(), def.getOrgId());

        return ord != null && (ord.getOrgUserAuthorityToBoolean(OrgRelationDef.OrgUserAuthorityType.IS_PUBLISH_OR_REMOVE_ORG_AFFICHE));
    }

    /**
     * A notice without an id was never sent, so only a toast is shown. Share notices open a bridge
     * URL with the organisation's values and log a visit. Share-media notices open the media's own
     * URL when media is attached and are marked read in either case. All other types open the
     * comment screen and return early, so no shortcut history is written for them.
     */
    protected void openNoticeDetail(OrgNoticeBoardListDef1 def) {
        if (TextUtils.isEmpty(def.getNoticeBoardId())) {
            ToastUtils.showToastText(this.activity, "公告未发送成功");
            return;
        }

        if (def.getNoticeBoardType() == MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode()) {
            AppNavigator.openUrlDetail(this.activity, ShareUrlBuilder.buildUrlDetail(def.getShareUrl(), "WBBridageUrl", "", "", null, null), ShareUrlBuilder.buildOrgValues(def.getOrgId()));
            DiscoverVisitTracker.recordVisitWithIds(getCurrentUserId(), "EnterNoticeDetail", String.valueOf(def.getNoticeBoardType()), "");
        } else if (def.getNoticeBoardType() == MessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode()) {

            if (def.getShareMediaDef() != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("orgid", def.getOrgId());
                contentValues.put("gbdjek.intent.action.SHARE_MEDIA_ID", def.getShareMediaDef().getId());
                AppNavigator.openUrlDetail(this.activity, def.getShareMediaDef().getUrlDetail(), contentValues);
                DiscoverVisitTracker.recordVisitWithIds(getCurrentUserId(), "EnterNoticeDetail", String.valueOf(def.getNoticeBoardType()), String.valueOf(def.getShareMediaDef().getType()));
            }

            // Runs even when the notice carries no media, so the read mark is sent whether or not
            // a page opened.
            ApiManager.readNoticeBoard(def.getOrgId(), def.getNoticeBoardId());
        } else {
            NoticeCommentActivity3.start(this.activity, def);
            return;
        }

        // 缓存记录
        addShortcutHistory(def);
    }

    /**
     * The hot count starts at 1 and adds any stored count, so a notice stored with 3 is saved with
     * 4. The save is keyed by notice id and NOTICE type, so it takes the place of the earlier
     * record for that notice.
     */
    protected void addShortcutHistory(OrgNoticeBoardListDef1 def) {
        Timber.i("addShortcutHistory >>> ");
        if (def == null) {return;}
        if (TextUtils.isEmpty(def.getNoticeBoardId())) {return;}

        int hotTimes = 1;
        ShortcutHistoryDef shortcutHistoryDef = ShortcutHistoryDef.getDbShortcutHistoryDef(def.getNoticeBoardId(), ShortcutHistoryDef.ShortcutType.NOTICE.ordinal());
        if (shortcutHistoryDef != null) {
            hotTimes += shortcutHistoryDef.getHotTimes();
        }

        // The video top image URL is passed for both image arguments.
        ShortcutHistoryDef sDef = ShortcutHistoryDef.newNoticeDef(
                def.getOrgId(),
                def.getNoticeBoardId(),
                def.getVideoTopImgUrl(),
                def.getVideoTopImgUrl(),
                def.getNoticeBoardTitle(),
                def.getNoticeBoardContent(),
                def.getCreateOrgName(),
                def.getTypeDesc(),
                def.getShareMediaInfo(),
                hotTimes,
                def.getNoticeBoardType(),
                def.getNoticeBoardTime()
        );
        ShortcutHistoryDef.saveSafelyByWhere(sDef, def.getNoticeBoardId(), ShortcutHistoryDef.ShortcutType.NOTICE.ordinal());
    }

    /**
     * Entries are added by list type first, then a delete entry for users with publish authority;
     * when nothing applies, no dialog is shown.
     */
    protected void showItemMenu(final OrgNoticeBoardListDef1 def) {
        if (def == null) {return;}

        final List<ListMenuItem> dataList = new ArrayList<>();

        if (type == 0 || type == 18) {

            dataList.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Copies title and content joined by a colon.
                    ClipboardUtil.copyToClipboard(activity, def.getNoticeBoardTitle() + ":" + def.getNoticeBoardContent());
                    ToastUtils.showToastText(activity, "内容已复制到剪切板");
                }
            }));

            dataList.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // Shares title and content with mode argument 1; the picture branch below
                    // passes 2 with the thumbnail URL instead.
                    AppNavigator.openShareMain(activity, def.getNoticeBoardTitle() + ":" + def.getNoticeBoardContent(), 1, "");
                }
            }));

        }

        if (type == 2) {
            dataList.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    AppNavigator.openShareMain(activity, def.getPThumbnailUrl(), 2, def.getExtraTextDesc());
                }
            }));
        }

        if (type == 8) {
            // This entry is offered only when the file is already in the local cache; its dialog
            // shows the cached path.
            final String filePath = FileCacheIdDef.getSourceFilePathOfUrl(def.getHttpFileUrl());
            if (!TextUtils.isEmpty(filePath)) {
                dataList.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        DialogUtil.showConfirmTextDialog(activity, "", filePath,
                                "", null);
                    }
                }));
            }
        }

        if (hasPublishAuthority(def)) {
            dataList.add(new ListMenuItem("", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    // The delete request is sent only after confirmation, and its result is not
                    // handled here.
                    DialogUtil.showNormalTextDialog(activity, "", "确认删除该条公告", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ApiManager.deleteOrgNotice(def.getNoticeBoardId(), def.getOrgId());
                        }
                    });
                }
            }));
        }

        if (dataList.size() > 0) {
            // Link clicks are disabled before the dialog shows, so a tap meant for the menu cannot
            // fire a link in the row; the dismiss listener turns them back on however the dialog
            // closes.
            menuCheckHelper.setLinkClickable(false);
            ListDialogs.showListDialogWithListener(activity, getPublisherName(def), dataList, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    menuCheckHelper.setLinkClickable(true);
                }
            });
        }
    }

    /**
     * Gives 0 for a null notice and for any type not listed, which is the same flag as text
     * notices, so such notices match a list of type 0.
     */
    protected int getNoticeTypeFlag(OrgNoticeBoardListDef1 def) {
        if (def == null) {return 0;}

        MessageHub.MessageType msgType = MessageHub.MessageType.fromCode(def.getNoticeBoardType());
        switch (msgType) {
            case MSG_NOTICE_BOARD_TEXT:
                return 0;
            case MSG_NOTICE_BOARD_PIC:
                return 2;
            case MSG_NOTICE_BOARD_VOICE:
                return 4;
            case MSG_NOTICE_BOARD_VIDEO:
                return 6;
            case MSG_NOTICE_BOARD_FILE:
                return 8;
            case MSG_ORG_MORE_FILE_NOTICE:
                return 20;
            case MSG_NOTICE_BOARD_VOTE:
                return 21;
            case MSG_NOTICE_BOARD_SIGNUP:
                return 22;
            case MSG_NOTICE_BOARD_SCORE:
                return 23;
            case MSG_ORG_NOTICE_BOARD_SHARE:
                return 24;
            case MSG_ORG_NOTICE_BOARD_SMS:
                return 18;
            case MSG_ORG_SHARE_MEDIA_NOTICE_MSG:
                return 12;
            default:
                return 0;
        }
    }
}
