/*
 * Serves as the shared base for the per-media-type tag-comment row adapters. It maps each comment
 * to a view type, looks comments up by position, binds the common header (avatar, name, time,
 * text) and attaches click and long-press listeners. Each subclass claims a row by comparing
 * getCommentViewType of the comment at that position with the view type it was built for, then
 * binds its own media part. A tap goes to the subclass's handleItemClick. A long press on the
 * content container, image or video view goes to onCommentLongClick, which does nothing unless it
 * is overridden.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.TagComment;
import com.youth.weibang.R;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.chat.adapter.BaseRecyclerAdapter;
import com.youth.weibang.feed.holder.NoticeViewHolders;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.LinkifyWidget;

import java.util.List;

public abstract class TagCommentAdapterBase extends BaseRecyclerAdapter<List<TagComment>> {

    private Activity activity;
    private EmojiSpanHelper commonHelper;
    private LinkifyWidget linkHelper;
    private int type;

    public TagCommentAdapterBase(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
        this.commonHelper = EmojiSpanHelper.getInstance(activity);
        this.linkHelper = LinkifyWidget.create(activity);
    }


    /**
     * Tap hook that carries the whole tap behaviour, since the listener here has no default action
     * after it.
     */
    protected abstract boolean handleItemClick(RecyclerView.ViewHolder holder, View v, TagComment comment, int position);

    /**
     * Empty by default; override it to react to long presses on the content, image or video views.
     */
    protected void onCommentLongClick(TagComment comment) {
    }

    // Maps the comment's message type to its view type: text 0, picture 2, voice 4, video 6.
    protected int getCommentViewType(TagComment comment) {
        // A null comment is treated as text.
        if (comment == null) return 0;

        MessageHub.MessageType type = MessageHub.MessageType.fromCode(comment.getMsgType());
        switch (type) {
            case MSG_TAG_COMMENT_TEXT:
                return 0;
            case MSG_TAG_COMMENT_PIC:
                return 2;
            case MSG_TAG_COMMENT_VOICE:
                return 4;
            case MSG_TAG_COMMENT_VIDEO:
                return 6;
            default:
                break;
        }

        // Unmatched message types also fall back to 0, so they are claimed by whichever adapter
        // was built with view type 0.
        return 0;
    }

    /**
     * Returns an empty TagComment instead of null for a null or empty list or an index past the
     * end (for example, size 2 and index 5), so isForViewType and binding don't fail on a missing
     * item. The index must be non-negative.
     */
    protected TagComment getCommentAt(List<TagComment> items, int index) {
        if (items != null && items.size() > 0 && index < items.size()) {
            return items.get(index);
        }
        return new TagComment();
    }

    protected void setItemClickListeners(final RecyclerView.ViewHolder holder, View bindView, final TagComment comment, final int position) {
        if (null == bindView) return;
        bindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handleItemClick(holder, v, comment, position)) {
                    return;
                }
            }
        });

        bindView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                switch (v.getId()) {
                    case R.id.notice_comment_item3_content_container:
                    case R.id.notice_item_content_iv:
                    case R.id.notice_item_video_iv:
                        onCommentLongClick(comment);
                        break;
                }
                // Returning true for every view means a long press never also fires a tap.
                return true;
            }
        });
    }

    protected void bindClickListeners(View bindView, TagComment comment, int position) {
        setItemClickListeners(null, bindView, comment, position);
    }

    /**
     * Sets the size in dip units, which do not follow the user's font scale, and adds 2 pixels of
     * extra spacing between lines.
     */
    protected void applyTextStyle(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setLineSpacing(2f, 1.0f);
    }

    /**
     * Empty text hides the view and skips all styling. Otherwise the comment's color string goes
     * through parseColorOrDefault, emoji are formatted, and links are detected before the fixed
     * size and spacing are applied.
     */
    protected void bindCommentText(TextView textView, String text, String textColor) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setLinkTextColor(this.activity.getResources().getColor(R.color.link_text_color));
        textView.setTextColor(SkinResources.parseColorOrDefault(textColor));
        textView.setText(this.commonHelper.formatEmojiSized(text));
        this.linkHelper.linkify(textView, false);
        applyTextStyle(textView);
    }


    /**
     * A comment whose isAnonymous is 1 gets an empty avatar URL and the fixed anonymous label in
     * place of the display name; any other value shows the real avatar and name. The title view is
     * hidden for every comment.
     */
    protected void bindCommentHeader(NoticeViewHolders.CommentItemHolder viewHolder, TagComment comment) {
        String headUrl = "";
        String nickname = "";

        headUrl = 1 == comment.getIsAnonymous() ? "" : comment.getMyAvatarUrl();
        FrescoImageLoader.loadCardImageDefault(this.activity, viewHolder.avatarImage, headUrl, true);

        nickname = 1 == comment.getIsAnonymous() ? "匿名" : comment.getDisplayName();
        viewHolder.nicknameText.setText(nickname);

        String time = TimeUtils.formatShortDateTime(comment.getCt());
        viewHolder.timeText.setText(time);

        bindCommentText(viewHolder.descText, comment.getText(), comment.getTextColor());
        viewHolder.titleText.setVisibility(View.GONE);
    }

    @Override
    protected void bindViewHolder(@NonNull List<TagComment> list, int position, @NonNull RecyclerView.ViewHolder holder) {

    }
}
