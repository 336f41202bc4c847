/*
 * Renders video tag comments. It claims rows whose comment maps to its view type, binds the common
 * header and shows a placeholder cover image. A tap on the cover or the content container opens
 * the comment's video URL in a browser instead of playing it inside the list.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.weibang.swaggerclient.model.TagComment;
import com.youth.weibang.R;
import com.youth.weibang.feed.holder.NoticeViewHolders;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ToastUtils;

import java.util.List;

import timber.log.Timber;

public class TagCommentVideoAdapter extends TagCommentAdapterBase {

    private Activity activity;
    private int viewType;
    private LayoutInflater layoutInflater;

    public TagCommentVideoAdapter(Activity activity, int viewType) {
        super(activity, viewType);
        this.activity = activity;
        this.viewType = viewType;
        this.layoutInflater = activity.getLayoutInflater();
    }

    /**
     * The cover is reset to the placeholder on every bind, so a reused holder never keeps another
     * row's image. Both the cover and the container get listeners because either id opens the
     * video.
     */
    private void bindVideoView(NoticeViewHolders.NoticeVideoBeanHolder holder, TagComment comment, int position) {
        holder.coverImage.setImageResource(R.drawable.vedio_def_bg);
        bindClickListeners(holder.coverImage, comment, position);
        bindClickListeners(holder.contentContainer, comment, position);
    }

    private void playVideo(TagComment comment) {

        if (comment == null || TextUtils.isEmpty(comment.getVideoUrl())) {
            return;
        }

        String videoUrl = comment.getVideoUrl();
        if (!TextUtils.isEmpty(videoUrl)) {
            if (!videoUrl.startsWith("http://") && !videoUrl.startsWith("https://")) {
                videoUrl = "http://" + videoUrl;
            }
            AppNavigator.openUrlInBrowser(this.activity, videoUrl);

        } else {
            ToastUtils.showToastText(this.activity, "链接不合法");
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        return new NoticeViewHolders.NoticeVideoBeanHolder(this.activity, this.layoutInflater.inflate(R.layout.tag_comment_item_base_layout, parent, false));
    }

    protected boolean matchesViewType(@NonNull List<TagComment> list, int position) {
        return this.viewType == getCommentViewType(getCommentAt(list, position));
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, int position) {
        return matchesViewType((List<TagComment>) item, position);
    }

    @Override
    protected boolean handleItemClick(RecyclerView.ViewHolder holder, View v, TagComment comment, int position) {
        // Both ids lead to the same browser launch; long presses are handled separately by the
        // base class.
        switch (v.getId()) {
            case R.id.notice_comment_item3_content_container:
            case R.id.notice_item_video_iv:
                playVideo(comment);
                break;
        }
        return false;
    }

    @Override
    protected void bindViewHolder(@NonNull List<TagComment> list, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        TagComment comment = getCommentAt(list, position);
        bindCommentHeader((NoticeViewHolders.CommentItemHolder) holder, comment);
        bindVideoView((NoticeViewHolders.NoticeVideoBeanHolder) holder, comment, position);
    }
}
