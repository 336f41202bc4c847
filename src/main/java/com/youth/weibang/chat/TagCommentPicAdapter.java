/*
 * Renders picture tag comments. It claims a row when the comment at that position maps to the view
 * type it was built with, and inflates the shared comment layout into a NoticePicBeanHolder.
 * Binding fills the common header, then loads the large image. A tap on the image is forwarded for
 * preview to the host activity, but only when that activity implements TagCommentClickListener.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.weibang.swaggerclient.model.TagComment;
import com.facebook.drawee.drawable.ScalingUtils;
import com.youth.weibang.R;
import com.youth.weibang.adapter.listener.TagCommentClickListener;
import com.youth.weibang.feed.holder.NoticeViewHolders;
import com.youth.weibang.util.FrescoImageLoader;

import java.util.List;

import timber.log.Timber;

public class TagCommentPicAdapter extends TagCommentAdapterBase {

    /**
     * These are kept here because the base class's own copies are private.
     */
    private Activity activity;
    private int viewType;
    private LayoutInflater layoutInflater;

    public TagCommentPicAdapter(Activity activity, int viewType) {
        super(activity, viewType);
        this.activity = activity;
        this.viewType = viewType;
        this.layoutInflater = activity.getLayoutInflater();
    }

    /**
     * The image is scaled to fit against the start of the view. The listener goes on the image so
     * that a tap reaches handleItemClick with this comment and position.
     */
    private void bindPicView(NoticeViewHolders.NoticePicBeanHolder holder, TagComment comment, int position) {
        FrescoImageLoader.loadScaledImage(this.activity, holder.contentImage, comment.getBImageUrl(), ScalingUtils.ScaleType.FIT_START);
        bindClickListeners(holder.contentImage, comment, position);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        return new NoticeViewHolders.NoticePicBeanHolder(this.activity, this.layoutInflater.inflate(R.layout.tag_comment_item_base_layout, parent, false));
    }

    /**
     * For example, an adapter built with view type 2 matches a picture comment, which maps to 2,
     * but not a text comment, which maps to 0.
     */
    protected boolean matchesViewType(@NonNull List<TagComment> list, int position) {
        return this.viewType == getCommentViewType(getCommentAt(list, position));
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, int position) {
        // The unchecked cast assumes the items object handed in is the comment list.
        return matchesViewType((List<TagComment>) item, position);
    }

    protected void onPicClicked(TagComment comment, View view) {
        Timber.i("onPicClicked >>> ");
        // Preview happens only when the host activity implements the listener; otherwise the tap
        // does nothing.
        if (this.activity instanceof TagCommentClickListener) {
            ((TagCommentClickListener)this.activity).onImgPreview(comment, view);
        }
    }

    @Override
    protected boolean handleItemClick(RecyclerView.ViewHolder holder, View v, TagComment comment, int position) {
        switch (v.getId()) {
            case R.id.notice_item_content_iv:
                onPicClicked(comment, v);
                break;
        }
        return false;
    }

    @Override
    protected void bindViewHolder(@NonNull List<TagComment> list, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        TagComment comment = getCommentAt(list, position);
        // Both casts rely on the holder having come from createViewHolder above.
        bindCommentHeader((NoticeViewHolders.CommentItemHolder) holder, comment);
        bindPicView((NoticeViewHolders.NoticePicBeanHolder) holder, comment, position);
    }
}
