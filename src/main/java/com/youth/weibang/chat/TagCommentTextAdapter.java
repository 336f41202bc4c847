/*
 * Renders text tag comments. It claims rows whose comment maps to its view type and inflates the
 * shared comment layout into a NoticeTextBeanHolder. Binding fills only the common header, whose
 * description view carries the comment text. Taps have no action here, and long presses use the
 * base class's handling.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.weibang.swaggerclient.model.TagComment;
import com.youth.weibang.R;
import com.youth.weibang.feed.holder.NoticeViewHolders;

import java.util.List;

import timber.log.Timber;

public class TagCommentTextAdapter extends TagCommentAdapterBase {

    private Activity activity;
    private int viewType;
    private LayoutInflater layoutInflater;

    public TagCommentTextAdapter(Activity activity, int viewType) {
        super(activity, viewType);
        this.activity = activity;
        this.viewType = viewType;
        this.layoutInflater = activity.getLayoutInflater();
    }

    private void bindTextView(NoticeViewHolders.NoticeTextBeanHolder holder, TagComment comment) {
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        return new NoticeViewHolders.NoticeTextBeanHolder(this.activity, this.layoutInflater.inflate(R.layout.tag_comment_item_base_layout, parent, false));
    }

    /**
     * When this adapter is built with view type 0, it also claims null comments and unknown
     * message types, because getCommentViewType falls back to 0.
     */
    protected boolean matchesViewType(@NonNull List<TagComment> list, int position) {
        return this.viewType == getCommentViewType(getCommentAt(list, position));
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, int position) {
        return matchesViewType((List<TagComment>) item, position);
    }

    @Override
    protected boolean handleItemClick(RecyclerView.ViewHolder holder, View v, TagComment comment, int position) {
        // Text rows have no tap action.
        return false;
    }

    @Override
    protected void bindViewHolder(@NonNull List<TagComment> list, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The text itself is shown by bindCommentHeader through bindCommentText; the cast relies
        // on the holder coming from createViewHolder.
        TagComment comment = getCommentAt(list, position);
        bindCommentHeader((NoticeViewHolders.CommentItemHolder) holder, comment);
        bindTextView((NoticeViewHolders.NoticeTextBeanHolder) holder, comment);
    }
}
