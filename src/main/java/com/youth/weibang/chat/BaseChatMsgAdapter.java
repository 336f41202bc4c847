/*
 * Provides the shared binding and menu logic for chat message rows in a RecyclerView; subclasses
 * supply interceptItemClick and do the per-row binding. Stored history records are turned into a
 * ChatMessage, which drives the row's view type, avatar, nickname, time, revoke notice and
 * send-status views. Text is styled with emoji and links, and a long press builds a context menu
 * whose items depend on sessionType and the message. initBaseView and initMsgProgressOrErrorView
 * store the last bound holder and message in fields that a delayed runnable reads 1.5 seconds
 * later. User actions are passed to the Activity when it implements ChatActionListener.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.adapter.listener.ChatActionListener;
import com.youth.weibang.api.ActionMsgSender;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.api.ChatApiHelper;
import com.youth.weibang.api.GroupManager;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.MsgApiHelper;
import com.youth.weibang.api.OrgApi;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.chat.adapter.BaseRecyclerAdapter;
import com.youth.weibang.feed.holder.NoticeViewHolders.SessionBaseHolder;
import com.youth.weibang.chat.model.ChatMessage;
import com.youth.weibang.chat.model.ChatMessageItem;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.def.ActionChatHistoryListDef;
import com.youth.weibang.def.BtpMsgDef;
import com.youth.weibang.def.BtpUserDef;
import com.youth.weibang.def.CardMsgDef;
import com.youth.weibang.def.CollectMsgDef;
import com.youth.weibang.def.FileCacheIdDef;
import com.youth.weibang.def.GifDef;
import com.youth.weibang.def.GroupChatHistoryListDef;
import com.youth.weibang.def.LabelDiscussionGroupChatsDef;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.def.OrgChatHistoryListDef;
import com.youth.weibang.def.OrgRelationDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.PersonChatHistoryListDef;
import com.youth.weibang.def.PosMsgDef;
import com.youth.weibang.def.UserInfoDef;
import com.youth.weibang.marriage.internal.MarriageNotifyHandler;
import com.youth.weibang.module.LocalFileCache;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.swagger.ShareTopicSwaggerRequests;
import com.youth.weibang.swagger.SwaggerApiCalls;
import com.youth.weibang.swagger.model.ShareMediaMsgDef;
import com.youth.weibang.ui.ShareMainActivity;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.BitmapUtils;
import com.youth.weibang.util.ClipboardUtil;
import com.youth.weibang.util.FileUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.LinkifyWidget;
import com.youth.weibang.widget.ListDialogs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Fixes the Activity and sessionType at construction. sessionType chooses the text colours,
 * whether the nickname and send status are shown, and which menu items appear.
 */
public abstract class BaseChatMsgAdapter extends BaseRecyclerAdapter<List<ChatMessageItem>> {

    /**
     * Used for resources, dialogs, image loading and the clipboard; it receives callbacks only
     * when it implements ChatActionListener.
     */
    private Activity activity;
    /**
     * The value groups tested in this class match the numbers that getMsgViewType returns. Even
     * values such as 0, 2 and 27 are returned for messages from other users; odd values such as 1,
     * 3 and 28 for the current user's own messages; 18 and 19 are the SMS pair.
     */
    private int sessionType = 0;
    /**
     * The holder and message from the most recent initBaseView or initMsgProgressOrErrorView call.
     * The delayed runnable in delayLoadMsgProgressOrErrorView reads them when it runs, not when it
     * is posted.
     */
    private SessionBaseHolder holder;
    private ChatMessage msg;
    /**
     * setTextAndColor formats every displayed text through formatEmojiSized on this object.
     */
    protected EmojiSpanHelper appSettings;
    /**
     * setTextAndColor calls linkify on every text view through this object; showListMenu turns
     * link clicks off while a menu dialog is open.
     */
    protected LinkifyWidget scrollLock;

    /**
     * Both helpers are obtained from the Activity once, so every row bound by this adapter shares
     * them.
     */
    public BaseChatMsgAdapter(Activity activity, int sessionType) {
        this.activity = activity;
        this.sessionType = sessionType;
        appSettings = EmojiSpanHelper.getInstance(activity);
        scrollLock = LinkifyWidget.create(activity);
    }



    /**
     * Picks the collect request by message kind. An organisation share-media message is collected
     * by its parsed media id; any other message goes through MsgApiHelper as a CollectMsgDef built
     * from the message.
     */
    private void collectMsg(ChatMessage msg) {
        if (msg.getMsgType() == MessageHub.MessageType.MSG_ORG_SHARE_MEDIA.getCode()) {
            List<String> shareMediaIdList = new ArrayList<>();
            // If the share content does not parse, the list stays empty and the collect request is
            // still sent with no ids.
            ShareMediaMsgDef shareMediaMsgDef = ShareMediaParser.parseShareMediaMsgDef(msg.getShareMediaContent());
            if (shareMediaMsgDef != null) {
                shareMediaIdList.add(shareMediaMsgDef.getId());
            }
            ShareTopicSwaggerRequests.collectShareMedias(getCurrentUserId(), null, shareMediaIdList, 1);
        } else {
            MsgApiHelper.collectMsg(getCurrentUserId(), CollectMsgDef.newInsDef(msg));
        }
    }

    /**
     * Converts the record at the given position into a ChatMessage by testing its concrete class
     * in turn: organisation, person, group, action, then label discussion group.
     */
    protected ChatMessage toMsgItem(List<ChatMessageItem> data, int position) {
        // A null or empty list, or an item of none of the five classes, falls through to an empty
        // ChatMessage rather than null, so callers never have to check for null.
        if (data != null && data.size() > 0) {
            if (data.get(position) instanceof OrgChatHistoryListDef) {
                return ChatMessage.fromOrgChat((OrgChatHistoryListDef) data.get(position));
            } else if (data.get(position) instanceof PersonChatHistoryListDef) {
                return ChatMessage.fromPersonChat((PersonChatHistoryListDef) data.get(position));
            } else if (data.get(position) instanceof GroupChatHistoryListDef) {
                return ChatMessage.fromGroupChat((GroupChatHistoryListDef) data.get(position));
            } else if (data.get(position) instanceof ActionChatHistoryListDef) {
                return ChatMessage.fromActionChat((ActionChatHistoryListDef) data.get(position));
            } else if (data.get(position) instanceof LabelDiscussionGroupChatsDef) {
                return ChatMessage.fromLabelGroupChat((LabelDiscussionGroupChatsDef) data.get(position));
            }
        }

        return new ChatMessage();
    }

    /**
     * Every ownership test in this class compares a message's sender with this id, for example the
     * sent/received choice in getMsgViewType and whether the revoke item is offered.
     */
    protected String getCurrentUserId() {
        return SyncManager.getUid();
    }

    /** 获取姓名 */
    protected String getSenderName(ChatMessage msgItem) {
        // Scope is chosen by the first non-empty id in the order organisation, group, action. A
        // message with both an org id and a group id gets the organisation remark, and one with
        // none of them falls back to the plain display name.
        if (!TextUtils.isEmpty(msgItem.getOrgId())) {
            return OrgApi.getOrgUserRemark(msgItem.getFromUid(), msgItem.getOrgId());
        } else if (!TextUtils.isEmpty(msgItem.getGroupId())) {
            return GroupManager.getGroupRemark(msgItem.getFromUid(), msgItem.getGroupId());
        } else if (!TextUtils.isEmpty(msgItem.getActionId())) {
            return ActionMsgSender.getActionDisplayName(msgItem.getFromUid(), msgItem.getActionId());
        } else {
            return ChatApiHelper.getDisplayName(msgItem.getFromUid());
        }
    }


    /**
     * Attaches both click and long-click handlers to one view and dispatches on the view's id. A
     * null view is ignored, so holders whose layout lacks an optional view can still be passed in.
     */
    protected void setItemClickListeners(final RecyclerView.ViewHolder viewHolder, View v, final ChatMessage msg) {
        if (v == null) {
            return;
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass may consume the click first. When it returns true, the send-error
                // and avatar callbacks below are not called.
                if (interceptItemClick(viewHolder, v, msg)) {
                    return;
                }

                switch (v.getId()) {
                    case R.id.session_item_send_error_iv:
                        if (activity instanceof ChatActionListener) {
                            ((ChatActionListener) activity).onSendErrorClick(msg);
                        }
                        break;
                    case R.id.session_item_avatar_iv:
                        if (activity instanceof ChatActionListener) {
                            ((ChatActionListener) activity).onAvatarClick(msg);
                        }
                        break;
                }
            }

        });

        // A long press on the avatar goes to the Activity. A long press on any of the six content
        // or description ids opens the message menu through showMsgMenu.
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                switch (v.getId()) {
                    case R.id.session_item_avatar_iv:
                        if (activity instanceof ChatActionListener) {
                            ((ChatActionListener) activity).onAvatarLongClick(msg);
                        }
                        break;
                    case R.id.session_item_content_view:
                    case R.id.session_item_desc_tv:
                    case R.id.session_scarditem_title_tv:
                    case R.id.session_textitem_content_tv:
                    case R.id.session_videoitem_content_iv:
                    case R.id.session_voiceitem_player_view:
                        showMsgMenu(msg);
                        break;
                }

                // The long press is reported as consumed for every id, including ones with no
                // case, so no plain click follows it.
                return true;
            }
        });
    }

    /**
     * Null-tolerant, and writes the visibility only when it differs from the current value.
     */
    protected void setViewVisibility(View v, int visibility) {
        if (v != null) {
            if (v.getVisibility() != visibility) {
                v.setVisibility(visibility);
            }
        }
    }

    /**
     * Returns the colour for a description line as a string that setTextAndColor can parse. For
     * example, a picture from another user has view type 2, which is in the first group and gives
     * dark gray; a sent picture (3) gives the middle colour.
     */
    protected String getDescTextColor() {

        int descTextColorId;

        if (sessionType == 0
                || sessionType == 2
                || sessionType == 4
                || sessionType == 6
                || sessionType == 8
                || sessionType == 14
                || sessionType == 12
                || sessionType == 16
                || sessionType == 27
                || sessionType == 10) {

            descTextColorId = R.color.dark_gray_text_color;
        } else if (sessionType == 1
                || sessionType == 11
                || sessionType == 3
                || sessionType == 5
                || sessionType == 7
                || sessionType == 15
                || sessionType == 13
                || sessionType == 17
                || sessionType == 28
                || sessionType == 9) {

            descTextColorId = R.color.middle_text_color;
        } else {
            descTextColorId = R.color.dark_gray_text_color;
        }

        return activity.getResources().getString(descTextColorId);
    }

    /**
     * 设置消息描述文字和颜色
     *
     */
    protected void setDescText(TextView descTextView, View layoutView, String descText, String descColorStr) {

        Timber.i("setDescTextAndColor >>> descText = %s, descColor = %s", descText, descColorStr);

        // The description view and its container are shown or hidden together. An empty or null
        // descText collapses both, so no blank row space is left.
        if (!TextUtils.isEmpty(descText)) {
            setViewVisibility(layoutView, View.VISIBLE);
            setViewVisibility(descTextView, View.VISIBLE);
            setTextAndColor(descTextView, descText, descColorStr);
        } else {
            setViewVisibility(descTextView, View.GONE);
            setViewVisibility(layoutView, View.GONE);
        }
    }

    // 设置转发提示，消息已撤回时隐藏
    protected void setTextOrFallback(TextView textView, ChatMessage msg, String fallback) {
        // A revoked message always hides the view. Otherwise the forwarded-message text wins when
        // forwardType is 1 and the text is non-empty; failing that, a non-empty fallback is shown.
        if (!msg.isRevoked()) {
            if (1 == msg.getForwardType() && !TextUtils.isEmpty(msg.getForwardText())) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(msg.getForwardText());
                return;
            }

            if (!TextUtils.isEmpty(fallback)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(fallback);
                return;
            }
        }

        // Reached when the message is revoked, or when neither a forward text nor a fallback is
        // available.
        textView.setVisibility(View.GONE);
    }

    /**
     * Fixes the size at 16dip and takes its colour from getDefaultTextColor, so the size and
     * colour follow sessionType through that method.
     */
    protected void setTextWithDefaultColor(TextView textView, String text) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setTextAndColor(textView, text, getDefaultTextColor());
    }


    /**
     * Sets the colour first, then turns the text into HTML, applies emoji formatting and finally
     * linkifies it. Linkify runs last so that it works on the final spanned text.
     */
    protected void setTextAndColor(TextView textView, String text, String colorStr) {

        Timber.i("setTextToTextView ---> textStr = %s, colorStr = %s", text, colorStr);

        try {
            textView.setTextColor(SkinResources.parseColorOrDefault(colorStr));
            textView.setLinkTextColor(activity.getResources().getColor(R.color.link_text_color));

            // 换行符转为 Html 换行
            text = text.replace("\n", "<br />");
            // Html.fromHtml ignores raw newlines, which is why each newline is first rewritten as
            // a br tag. A message "a\nb" renders as two lines only because of that rewrite.
            textView.setText(appSettings.formatEmojiSized(Html.fromHtml(text)));
            scrollLock.linkify(textView);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Called before the built-in click handling. Returning true stops the send-error and avatar
     * callbacks for that click.
     */
    abstract protected boolean interceptItemClick(final RecyclerView.ViewHolder viewHolder, View v, final ChatMessage msg);



    /**
     * Binds the parts that every row shares: time, avatar, nickname, send status, forward text and
     * revoke notice. It must run with the row's own holder and message, because both are stored
     * for the delayed send-status refresh.
     */
    protected void initBaseView(SessionBaseHolder holder, final ChatMessage msg) {
        this.holder = holder;
        this.msg = msg;

        // 初始化当前时间
        String date = TimeUtils.formatRelativeDateTime(msg.getMsgTime());
        holder.nicknameTimeText.setText(date);

        UserInfoDef dbUserDef = UserInfoDef.getDbUserDef(msg.getFromUid());

        setItemClickListeners(null, holder.avatarImage, msg);

        // Scene 0 is the one-to-one message set. Those rows show no nickname and prefer a
        // matched-user avatar from MarriageNotifyHandler.
        if (isMsgTypeInScene(msg, 0)) {
            holder.nicknameText.setText("");

            String matchAvatar = MarriageNotifyHandler.getMatchedUserAvatar(msg.getFromUid(), msg.getToUid());
            Timber.i("initBaseView >>> avatarUrl = %s", matchAvatar);
            // An empty matched avatar falls back to the sender's stored thumbnail, so the avatar
            // view is always given a URL source.
            matchAvatar = TextUtils.isEmpty(matchAvatar) ? dbUserDef.getAvatarThumbnailUrl() : matchAvatar;
            FrescoImageLoader.loadUserAvatar(activity, holder.avatarImage, matchAvatar, true);
        } else {
            FrescoImageLoader.loadUserAvatar(activity, holder.avatarImage, dbUserDef.getAvatarThumbnailUrl(), true);

            // Nicknames are shown only for the received-side values plus 18. Sent rows keep
            // whatever nickname text the holder already has.
            if (sessionType == 0 || sessionType == 18 || sessionType == 2 || sessionType == 4 || sessionType == 6 || sessionType == 8 || sessionType == 14 || sessionType == 12 || sessionType == 16 || sessionType == 27 || sessionType == 10) {
                String name = getSenderName(msg);
                holder.nicknameText.setText(name);
            }
        }

        // Send status applies only to the sent-side values.
        if (sessionType == 1 || sessionType == 11 || sessionType == 3 || sessionType == 5 || sessionType == 7 || sessionType == 15 || sessionType == 13 || sessionType == 17 || sessionType == 28 || sessionType == 9) {
            // An unsent message that has already failed is shown at once with its error icon.
            // Every other sent row has both status views hidden first and then re-evaluated after
            // the delay.
            if (TextUtils.isEmpty(msg.getMsgId()) && !msg.isMsgSendSucceed()) {
                initMsgProgressOrErrorView(holder, msg, "init");
            } else {
                delayLoadMsgProgressOrErrorView();
            }
        }

        // An empty fallback means the label shows only for forwarded messages.
        setTextOrFallback(holder.forwardText, msg, "");

        // A revoked message hides the content and shows a notice. A server-supplied revoke text is
        // preferred; otherwise the wording depends on whether the current user sent the message.
        if (msg.isRevoked()) {
            setViewVisibility(holder.contentContainer, View.GONE);
            setViewVisibility(holder.revokeText, View.VISIBLE);

            if (!TextUtils.isEmpty(msg.getRevokeText())) {
                holder.revokeText.setText(msg.getRevokeText());
            } else {
                if (TextUtils.equals(msg.getFromUid(), getCurrentUserId())) {
                    holder.revokeText.setText("您已撤回了该消息");
                } else {
                    holder.revokeText.setText("该消息已被撤回");
                }
            }
        } else {
            setViewVisibility(holder.revokeText, View.GONE);
            setViewVisibility(holder.contentContainer, View.VISIBLE);
        }
    }

    /**
     * Shows at most one of the progress and error views, based on msgId and the send-succeeded
     * flag. fromStr is used only in the log line.
     */
    protected void initMsgProgressOrErrorView(SessionBaseHolder holder, final ChatMessage msg, String fromStr) {

        Timber.i("initMsgProgressOrErrorView >>> fromStr = %s, getMsgId = %s, isMsgSendSucceed = %s", fromStr, msg.getMsgId(), msg.isMsgSendSucceed());

        this.holder = holder;
        this.msg = msg;

        // Skipped when the holder lacks either status view. In that case the holder and message
        // fields are still updated.
        if (holder.sendProgress != null && holder.sendErrorIcon != null) {
            // A non-empty msgId counts as delivered, so both indicators are hidden whatever the
            // success flag says.
            if (!TextUtils.isEmpty(msg.getMsgId())) {
                setViewVisibility(holder.sendProgress, View.GONE);
                setViewVisibility(holder.sendErrorIcon, View.GONE);
            } else if (TextUtils.isEmpty(msg.getMsgId()) && !msg.isMsgSendSucceed()) {
                setViewVisibility(holder.sendProgress, View.GONE);
                setViewVisibility(holder.sendErrorIcon, View.VISIBLE);
            } else {
                setViewVisibility(holder.sendProgress, View.VISIBLE);
                setViewVisibility(holder.sendErrorIcon, View.GONE);
            }
            // Attached on every call, so the latest message object replaces any earlier listener
            // on the icon.
            setItemClickListeners(null, holder.sendErrorIcon, msg);
        }
    }

    /**
     * Left empty here; this base class performs no binding of its own.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<ChatMessageItem> data, int position, @NonNull RecyclerView.ViewHolder holder) {

    }

    /**
     * Shows the menu titled with the sender's name. Nothing is shown for an empty list.
     */
    protected void showListMenu(final List<ListMenuItem> menuList, ChatMessage msg) {

        Timber.i("showshowListMenu >>> menuList.size() = %s", menuList.size());

        if (menuList.size() > 0) {
            String name = getSenderName(msg);
            // Link clicks are disabled while the dialog is open and re-enabled in the dismiss
            // listener, so a long press on a link does not also open the link.
            scrollLock.setLinkClickable(false);
            ListDialogs.showListDialogWithListener(activity, name, menuList, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    scrollLock.setLinkClickable(true);
                }
            });
        }
    }

    /**
     * Tells whether the message's type belongs to one conversation kind. Type 0 is one-to-one, 1
     * organisation, 2 group and 3 action. Each set holds exactly ten message types; any other type
     * value, or a null message, gives false.
     */
    protected boolean isMsgTypeInScene(ChatMessage msg, int type) {
        if (msg == null) {
            return false;
        }

        MessageHub.MessageType msgType = MessageHub.MessageType.fromCode(msg.getMsgType());

        // The label discussion group types appear in none of these sets, so they return false for
        // every scene.
        if (type == 0) {
            if (msgType == MessageHub.MessageType.MSG_USER_TEXT
                    || msgType == MessageHub.MessageType.MSG_USER_PICTURE
                    || msgType == MessageHub.MessageType.MSG_USER_AUDIO
                    || msgType == MessageHub.MessageType.MSG_USER_VIDEO
                    || msgType == MessageHub.MessageType.MSG_USER_FILE
                    || msgType == MessageHub.MessageType.MSG_SEND_O2O_POS
                    || msgType == MessageHub.MessageType.MSG_O2O_SHARE_MEDIA
                    || msgType == MessageHub.MessageType.MSG_SEND_O2O_CARD
                    || msgType == MessageHub.MessageType.MSG_O2O_STANDARD_SHARE
                    || msgType == MessageHub.MessageType.MSG_SEND_O2O_IMG) {
                return true;
            }
        } else if (type == 1) {
            if (msgType == MessageHub.MessageType.MSG_ORG_TEXT
                    || msgType == MessageHub.MessageType.MSG_ORG_PICTURE
                    || msgType == MessageHub.MessageType.MSG_ORG_AUDIO
                    || msgType == MessageHub.MessageType.MSG_ORG_VIDEO
                    || msgType == MessageHub.MessageType.MSG_ORG_FILE
                    || msgType == MessageHub.MessageType.MSG_SEND_ORG_POS
                    || msgType == MessageHub.MessageType.MSG_ORG_SHARE_MEDIA
                    || msgType == MessageHub.MessageType.MSG_SEND_ORG_CARD
                    || msgType == MessageHub.MessageType.MSG_ORG_STANDARD_SHARE
                    || msgType == MessageHub.MessageType.MSG_SEND_ORG_IMG) {
                return true;
            }
        } else if (type == 2) {
            if (msgType == MessageHub.MessageType.MSG_QUN_TEXT
                    || msgType == MessageHub.MessageType.MSG_QUN_PICTURE
                    || msgType == MessageHub.MessageType.MSG_QUN_AUDIO
                    || msgType == MessageHub.MessageType.MSG_QUN_VIDEO
                    || msgType == MessageHub.MessageType.MSG_QUN_FILE
                    || msgType == MessageHub.MessageType.MSG_SEND_QUN_POS
                    || msgType == MessageHub.MessageType.MSG_QUN_SHARE_MEDIA
                    || msgType == MessageHub.MessageType.MSG_SEND_QUN_CARD
                    || msgType == MessageHub.MessageType.MSG_QUN_STANDARD_SHARE
                    || msgType == MessageHub.MessageType.MSG_SEND_QUN_IMG) {
                return true;
            }
        } else if (type == 3) {
            if (msgType == MessageHub.MessageType.MSG_ACTION_TEXT
                    || msgType == MessageHub.MessageType.MSG_ACTION_SMS
                    || msgType == MessageHub.MessageType.MSG_ACTION_PIC
                    || msgType == MessageHub.MessageType.MSG_ACTION_VOICE
                    || msgType == MessageHub.MessageType.MSG_ACTION_VIDEO
                    || msgType == MessageHub.MessageType.MSG_ACTIVITY_POS
                    || msgType == MessageHub.MessageType.MSG_ACTIVITY_SHARE_MEDIA
                    || msgType == MessageHub.MessageType.MSG_ACTIVITY_CARD
                    || msgType == MessageHub.MessageType.MSG_ACTIVITY_STANDARD_SHARE
                    || msgType == MessageHub.MessageType.MSG_ACTIVITY_IMG) {
                return true;
            }
        }

        return false;
    }

    /**
     * Maps sender and message kind to a row layout number. The current user's messages get odd
     * numbers and other users' messages get even ones, paired by kind: text 1/0, SMS 19/18,
     * picture 3/2, audio 5/4, video 7/6, file 9/8, position 11/10, share 13/12, card 15/14, image
     * 17/16 and standard share 28/27. For example, a group picture from someone else gives 2.
     */
    protected int getMsgViewType(ChatMessage msg) {
        if (msg == null) {
            return 0;
        }

        MessageHub.MessageType msgType = MessageHub.MessageType.fromCode(msg.getMsgType());

        /**
         * 根据是否是本人发送的信息来区分信息
         */
        if (TextUtils.equals(msg.getFromUid(), getCurrentUserId())) {
            switch (msgType) {
                case MSG_USER_TEXT:
                case MSG_ORG_TEXT:
                case MSG_QUN_TEXT:
                case MSG_ACTION_TEXT:
                case MSG_LABEL_DISCUSSION_GROUP_TEXT:
                    return 1;
                case MSG_ACTION_SMS:
                    return 19;
                case MSG_USER_PICTURE:
                case MSG_ORG_PICTURE:
                case MSG_QUN_PICTURE:
                case MSG_ACTION_PIC:
                case MSG_LABEL_DISCUSSION_GROUP_PIC:
                    return 3;
                case MSG_USER_AUDIO:
                case MSG_ORG_AUDIO:
                case MSG_QUN_AUDIO:
                case MSG_ACTION_VOICE:
                case MSG_LABEL_DISCUSSION_GROUP_AUDIO:
                    return 5;
                case MSG_USER_VIDEO:
                case MSG_ORG_VIDEO:
                case MSG_QUN_VIDEO:
                case MSG_ACTION_VIDEO:
                case MSG_LABEL_DISCUSSION_GROUP_VIDEO:
                    return 7;
                case MSG_USER_FILE:
                case MSG_ORG_FILE:
                case MSG_QUN_FILE:
                    return 9;
                case MSG_SEND_O2O_POS:  // 地址信息
                case MSG_SEND_ORG_POS:
                case MSG_SEND_QUN_POS:
                case MSG_ACTIVITY_POS:
                case MSG_SEND_TAG_GROUP_POS:
                    return 11;
                case MSG_O2O_SHARE_MEDIA:  // 分享
                case MSG_ORG_SHARE_MEDIA:
                case MSG_QUN_SHARE_MEDIA:
                case MSG_ACTIVITY_SHARE_MEDIA:
                    return 13;
                case MSG_SEND_O2O_CARD:
                case MSG_SEND_ORG_CARD:
                case MSG_SEND_QUN_CARD:
                case MSG_ACTIVITY_CARD:
                    return 15;
                case MSG_SEND_O2O_IMG:
                case MSG_SEND_ORG_IMG:
                case MSG_SEND_QUN_IMG:
                case MSG_ACTIVITY_IMG:
                    return 17;
                case MSG_O2O_STANDARD_SHARE:  // 标准分享
                case MSG_ORG_STANDARD_SHARE:
                case MSG_QUN_STANDARD_SHARE:
                case MSG_ACTIVITY_STANDARD_SHARE:
                    return 28;
                // Unknown types sent by the current user are rendered as sent text (1).
                default:
                    return 1;
            }
        } else {
            // This switch has no default, so an unknown type from another user falls out to the
            // final return of 0, the received text layout.
            switch (msgType) {
                case MSG_USER_TEXT:
                case MSG_ORG_TEXT:
                case MSG_QUN_TEXT:
                case MSG_ACTION_TEXT:
                case MSG_LABEL_DISCUSSION_GROUP_TEXT:
                    return 0;
                case MSG_ACTION_SMS:
                    return 18;
                case MSG_USER_PICTURE:
                case MSG_ORG_PICTURE:
                case MSG_QUN_PICTURE:
                case MSG_ACTION_PIC:
                case MSG_LABEL_DISCUSSION_GROUP_PIC:
                    return 2;
                case MSG_USER_AUDIO:
                case MSG_ORG_AUDIO:
                case MSG_QUN_AUDIO:
                case MSG_ACTION_VOICE:
                case MSG_LABEL_DISCUSSION_GROUP_AUDIO:
                    return 4;
                case MSG_USER_VIDEO:
                case MSG_ORG_VIDEO:
                case MSG_QUN_VIDEO:
                case MSG_ACTION_VIDEO:
                case MSG_LABEL_DISCUSSION_GROUP_VIDEO:
                    return 6;
                case MSG_USER_FILE:
                case MSG_ORG_FILE:
                case MSG_QUN_FILE:
                    return 8;
                case MSG_SEND_O2O_POS:
                case MSG_SEND_ORG_POS:
                case MSG_SEND_QUN_POS:
                case MSG_ACTIVITY_POS:
                case MSG_SEND_TAG_GROUP_POS:
                    return 10;
                case MSG_O2O_SHARE_MEDIA:
                case MSG_ORG_SHARE_MEDIA:
                case MSG_QUN_SHARE_MEDIA:
                case MSG_ACTIVITY_SHARE_MEDIA:
                    return 12;
                case MSG_SEND_O2O_CARD:
                case MSG_SEND_ORG_CARD:
                case MSG_SEND_QUN_CARD:
                case MSG_ACTIVITY_CARD:
                    return 14;
                case MSG_SEND_O2O_IMG:
                case MSG_SEND_ORG_IMG:
                case MSG_SEND_QUN_IMG:
                case MSG_ACTIVITY_IMG:
                    return 16;
                case MSG_O2O_STANDARD_SHARE:
                case MSG_ORG_STANDARD_SHARE:
                case MSG_QUN_STANDARD_SHARE:
                case MSG_ACTIVITY_STANDARD_SHARE:
                    return 27;
            }
        }

        return 0;
    }

    /**
     * Hides both status views at once, then re-checks them after 1500 ms on the Looper of the
     * thread that calls this method. During that window a sending message shows no indicator, so a
     * send that finishes quickly never flashes a spinner.
     */
    protected void delayLoadMsgProgressOrErrorView() {
        Timber.i("delayLoadMsgProgressOrErrorView >>> enter");
        // Reads the holder field, so initBaseView must have stored a holder before this is called.
        setViewVisibility(holder.sendProgress, View.GONE);
        setViewVisibility(holder.sendErrorIcon, View.GONE);

        // 延迟刷新发送进度和失败图标
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Timber.i("delayLoadMsgProgressOrErrorView >>> doing");
                // Uses the fields as they are when the runnable runs. If another row was bound
                // during the delay, the check is made against that row's holder and message.
                if (holder != null && msg != null) {
                    // Progress returns only while the message still has no msgId and carries the
                    // success flag. The error icon is never shown from here; that is left to
                    // initMsgProgressOrErrorView.
                    if (TextUtils.isEmpty(msg.getMsgId()) && msg.isMsgSendSucceed()) {
                        setViewVisibility(holder.sendProgress, View.VISIBLE);
                        setViewVisibility(holder.sendErrorIcon, View.GONE);
                    } else {
                        setViewVisibility(holder.sendProgress, View.GONE);
                    }
                }
            }
        }, 1500L);
    }

    /**
     * Same grouping as getDescTextColor. Received-side values take the skin's left-bubble text
     * colour, and the sent-side values and all others take the right-bubble colour.
     */
    protected String getDefaultTextColor() {
        int textColorId;

        if (sessionType == 0
                || sessionType == 2
                || sessionType == 4
                || sessionType == 6
                || sessionType == 8
                || sessionType == 14
                || sessionType == 12
                || sessionType == 16
                || sessionType == 27
                || sessionType == 10) {

            textColorId = SkinResources.getMsgLeftTextColorId(activity);
        } else if (sessionType == 1
                || sessionType == 11
                || sessionType == 3
                || sessionType == 5
                || sessionType == 7
                || sessionType == 15
                || sessionType == 13
                || sessionType == 17
                || sessionType == 28
                || sessionType == 9) {

            textColorId = SkinResources.getMsgRightTextColorId(activity);
        } else {
            textColorId = SkinResources.getMsgRightTextColorId(activity);
        }

        return activity.getResources().getString(textColorId);
    }


    /**
     * Builds the long-press menu in a fixed order: copy, share, file path, the actions on
     * non-label-group messages, save and download, delete and, for admins, clear. Nothing happens
     * when the message is null or its menu is disabled.
     */
    protected void showMsgMenu(final ChatMessage msg) {
        if (msg == null || !msg.isMenuEnabled()) {
            return;
        }

        Timber.i("dlgListMenu >>> msgId = %s", msg.getMsgId());

        // Each item captures the final msg, so its action applies to the message that was pressed,
        // whatever is bound later.
        List<ListMenuItem> menuList = new ArrayList<>();

        ListMenuItem listMenuItem;

        // 复制
        if (sessionType == 0
                || sessionType == 1
                || sessionType == 18
                || sessionType == 19) {
            // Text rows (0, 1) and SMS rows (18, 19) copy the plain text content.
            listMenuItem = new ListMenuItem("复制", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    ClipboardUtil.copyToClipboard(activity, msg.getTextContent());
                    ToastUtils.showToastText(activity, "内容已复制到剪切板");
                }
            });
            menuList.add(listMenuItem);
        } else if (sessionType == 10
                || sessionType == 11) {


            // Position rows copy from the stored position record rather than the message text. The
            // record is looked up by msgId first and by guid only when the msgId is empty.
            listMenuItem = new ListMenuItem("复制", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    PosMsgDef posMsgDef = null;
                    if (!TextUtils.isEmpty(msg.getMsgId())) {
                        posMsgDef = PosMsgDef.getDbPosMsgDefByMsgId(msg.getMsgId(), msg.getMsgType());
                    } else if (!TextUtils.isEmpty(msg.getMsgGuid())) {
                        posMsgDef = PosMsgDef.getDbPosMsgDefByMsgGuid(msg.getMsgGuid(), msg.getMsgType());
                    }

                    if (posMsgDef == null) {
                        return;
                    }

                    String address;
                    // Nothing is copied when no position record is found by message id or by guid.
                    // If the title is empty, only the address is copied. Otherwise the result has
                    // the form title#address.
                    if (TextUtils.isEmpty(posMsgDef.getAddressTitle())) {
                        address = posMsgDef.getAddress();
                    } else {
                        address = posMsgDef.getAddressTitle() + "#" + posMsgDef.getAddress();
                    }

                    ClipboardUtil.copyToClipboard(activity, address);
                    ToastUtils.showToastText(activity, "内容已复制到剪切板");
                }
            });
            menuList.add(listMenuItem);
        }

        // 分享
        if (sessionType == 0
                || sessionType == 1
                || sessionType == 18
                || sessionType == 19) {
            // Text is shared with share type 1 and no extra description.
            listMenuItem = new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    AppNavigator.openShare(activity, msg.getTextContent(), 1, "");
                }
            });
            menuList.add(listMenuItem);
        } else if (sessionType == 2 || sessionType == 3) {
            // Picture rows share the image URL with type 2 and pass the description text along.
            listMenuItem = new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    AppNavigator.openShare(activity, msg.getImageUrl(), 2, msg.getDescText());
                }
            });
            menuList.add(listMenuItem);
        } else if (sessionType == 14 || sessionType == 15) {
            // Card rows offer sharing only when the card's QR image, whose path comes from the QR
            // code and its avatar, is already in the local file cache.
            CardMsgDef cardMsgDef = CardMsgDef.newDef(msg.getCardContent());
            String qrCodeUrlPath = FileUtils.getQrCodeUrlPath(cardMsgDef.getActionDef().getQrCode(), cardMsgDef.getActionDef().getQrCodeAvatar());
            final String tempPic = LocalFileCache.getInstance().getLocalPath(qrCodeUrlPath);
            Timber.i("tempPath >>> %s", tempPic);

            if (!TextUtils.isEmpty(tempPic)) {
                listMenuItem = new ListMenuItem("分享", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        ShareMainActivity.startShare(activity, tempPic, 5, "", "");
                    }
                });
                menuList.add(listMenuItem);
            }
        }

        // File rows show the item only when a source file path exists for the URL. The click
        // handler checks it again and shows it in a confirm dialog.
        if (sessionType == 8 || sessionType == 9) {
            final String sourceFilePathOfUrl = FileCacheIdDef.getSourceFilePathOfUrl(msg.getFileUrl());
            if (!TextUtils.isEmpty(sourceFilePathOfUrl)) {
                ListMenuItem listMenuItem401 = new ListMenuItem("文件路径", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        if (!TextUtils.isEmpty(sourceFilePathOfUrl)) {
                            DialogUtil.showConfirmTextDialog(activity,
                                    "文件路径",
                                    sourceFilePathOfUrl, "确定", null);
                        } else {
                            ToastUtils.showToastText(activity, "文件路径获取失败");
                        }
                    }
                });
                menuList.add(listMenuItem401);
            }
        }

        // Label discussion group messages skip every item in this block, including forward,
        // collect and revoke, but still get save, delete and clear.
        if (!TextUtils.isEmpty(msg.getLabelGroupId())) {
            // 标签组消息不添加以下菜单项
        } else {
            // Forwarding is offered for every value except 6 and 7, the video pair.
            if (sessionType != 6 && sessionType != 7) {
                listMenuItem = new ListMenuItem("转发", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        if (activity instanceof ChatActionListener) {
                            ((ChatActionListener) activity).onForwardMsg(msg);
                        }
                    }
                });
                menuList.add(listMenuItem);
            }

            // 收藏表情
            if ((sessionType == 2
                    || sessionType == 3
                    || sessionType == 16
                    || sessionType == 17)
                    && msg.getImageUrl().endsWith(".gif")) {

                // For picture and image rows whose URL ends in .gif, the add-to-emoji item appears
                // only when GifDef does not already know that URL, which avoids duplicate entries.
                if (!GifDef.isExist(msg.getImageUrl())) {
                    listMenuItem = new ListMenuItem("添加到表情", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            SwaggerApiCalls.collectImage("", getCurrentUserId(), msg.getImageUrl());
                        }
                    });
                    menuList.add(listMenuItem);
                }
            }

            // Collect is offered on every non-label-group message; collectMsg picks the request by
            // message kind.
            listMenuItem = new ListMenuItem("收藏", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    collectMsg(msg);
                }
            });
            menuList.add(listMenuItem);

            // Revoking is limited to the current user's own messages and sends the message id and
            // type to MsgApiHelper.
            if (TextUtils.equals(msg.getFromUid(), getCurrentUserId())) {
                listMenuItem = new ListMenuItem("撤回", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        MsgApiHelper.revokeMsg(getCurrentUserId(), msg.getMsgId(), msg.getMsgType());
                    }
                });
                menuList.add(listMenuItem);
            }

            // The ban item needs three things: an organisation message, the current user holding
            // the ban-by-notice-comment authority in that organisation, and a sender other than
            // the current user.
            if (!TextUtils.isEmpty(msg.getOrgId())
                    && OrgApi.isOrgUserAuth(getCurrentUserId(), msg.getOrgId(), OrgRelationDef.OrgUserAuthorityType.BANNED_TO_POST_BY_NOTICE_COMMENT)
                    && !TextUtils.equals(msg.getFromUid(), getCurrentUserId())) {
                listMenuItem = new ListMenuItem("禁言", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        DialogUtil.showSimpleConfirm(activity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Runs only after the user confirms. The org id fills both
                                // organisation arguments, and the banned message is attached
                                // through BtpMsgDef.
                                OrgApi.setBannedToPostByNoticeComment(getCurrentUserId(), BtpUserDef.newInsDef(msg.getOrgId(), msg.getOrgId(), msg.getFromUid(), getCurrentUserId(), 0x05, "", BtpMsgDef.newInsDef(msg)), false);
                            }
                        });
                    }
                });
                menuList.add(listMenuItem);
            }

            // Picture, audio and file rows get a separate copy-text item, but only when the
            // message carries a non-empty description.
            if (sessionType == 2
                    || sessionType == 3
                    || sessionType == 4
                    || sessionType == 5
                    || sessionType == 8
                    || sessionType == 9) {
                if (!TextUtils.isEmpty(msg.getDescText())) {
                    listMenuItem = new ListMenuItem("复制文本", new ListMenuItem.ListMenuItemCallback() {
                        @Override
                        public void onItemClick() {
                            ClipboardUtil.copyToClipboard(activity, msg.getDescText());
                            ToastUtils.showToastText(activity, "内容已复制到剪切板");
                        }
                    });
                    menuList.add(listMenuItem);
                }
            }
        }

        if (sessionType == 2
                || sessionType == 3) {

            // Both picture items download the image URL first and then save the bitmap. Mode 0 is
            // used for the album item and mode 1 for the local download item; a failed download
            // only shows a toast.
            listMenuItem = new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    BitmapUtils.downloadBitmap(activity, msg.getImageUrl(), new BitmapUtils.BitmapCallback() {

                        @Override
                        public void onFailure() {
                            ToastUtils.showToastText(activity, "图片下载失败");
                        }

                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            BitmapUtils.saveBitmapByType(activity, bitmap, 0);
                        }
                    });
                }
            });

            menuList.add(listMenuItem);

            listMenuItem = new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    BitmapUtils.downloadBitmap(activity, msg.getImageUrl(), new BitmapUtils.BitmapCallback() {

                        @Override
                        public void onFailure() {
                            ToastUtils.showToastText(activity, "图片下载失败");
                        }

                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            BitmapUtils.saveBitmapByType(activity, bitmap, 1);
                        }
                    });
                }
            });

            menuList.add(listMenuItem);
        } else if (sessionType == 14 || sessionType == 15) {
            // The card's cached QR path is rebuilt here exactly as in the share branch. Both save
            // items appear only when the cached file path is non-empty.
            CardMsgDef cardMsgDef = CardMsgDef.newDef(msg.getCardContent());
            String qrCodeUrlPath = FileUtils.getQrCodeUrlPath(cardMsgDef.getActionDef().getQrCode(), cardMsgDef.getActionDef().getQrCodeAvatar());
            final String tempPic = LocalFileCache.getInstance().getLocalPath(qrCodeUrlPath);
            Timber.i("tempPath >>> %s", tempPic);

            if (!TextUtils.isEmpty(tempPic)) {
                listMenuItem = new ListMenuItem("保存到相册", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        try {
                            // Loads the cached file through the content resolver. An IOException
                            // is printed and nothing is saved.
                            final Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), Uri.parse(tempPic));
                            BitmapUtils.saveBitmapByType(activity, bitmap, 0);
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });

                menuList.add(listMenuItem);

                listMenuItem = new ListMenuItem("下载到本地", new ListMenuItem.ListMenuItemCallback() {
                    @Override
                    public void onItemClick() {
                        try {
                            final Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), Uri.parse(tempPic));
                            BitmapUtils.saveBitmapByType(activity, bitmap, 1);
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });

                menuList.add(listMenuItem);
            }
        }


        // Deletion is added last for every message, so the list passed to showListMenu is never
        // empty from this method.
        listMenuItem = new ListMenuItem("删除消息", new ListMenuItem.ListMenuItemCallback() {
            @Override
            public void onItemClick() {
                if (activity instanceof ChatActionListener) {
                    ((ChatActionListener) activity).onDeleteMsg(msg);
                }
            }
        });
        // Besides the row click, the item shows an icon button in the skin colour whose listener
        // reports onDeleteMsgBtnClick.
        listMenuItem.setBtnShow(true);
        listMenuItem.setIconColor(SkinResources.getSkinHexColor(activity));
        listMenuItem.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChatActionListener) activity).onDeleteMsgBtnClick(msg);
            }
        });
        menuList.add(listMenuItem);

        // Clearing is an admin action. It requires an organisation user level of at least 400 for
        // the message's org, or that the current user created the message's group.
        boolean orgOrGroupAdmin = false;
        OrgUserListDefRelational orgUserRelational = ApiManager.getOrgUserRelational(getCurrentUserId(), msg.getOrgId());

        boolean groupCreator = GroupManager.isGroupCreator(getCurrentUserId(), msg.getGroupId());

        if (orgUserRelational.getOrgUserLevel() >= 400
                || groupCreator) {
            orgOrGroupAdmin = true;
        }

        if (orgOrGroupAdmin) {
            /*
                管理员支持删除，或进行清除消息
             */
            ListMenuItem item4Remove = new ListMenuItem("清除消息", new ListMenuItem.ListMenuItemCallback() {
                @Override
                public void onItemClick() {
                    if (activity instanceof ChatActionListener) {
                        ((ChatActionListener) activity).onClearMsg(msg);
                    }
                }
            });
            // Marked red in both title and icon, unlike the skin-coloured delete item. Its row
            // click and its button report to different ChatActionListener methods.
            item4Remove.setTitleColor(R.color.red);
            item4Remove.setBtnShow(true);
            item4Remove.setIconColor("#FF0000");
            item4Remove.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ChatActionListener) activity).onClearMsgBtnClick(msg);
                }
            });
            menuList.add(item4Remove);
        }

        // The sender's name becomes the dialog title, and link clicks stay off until the dialog is
        // dismissed.
        showListMenu(menuList, msg);
    }

}
