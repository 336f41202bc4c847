/*
 * Fills the top media area of a notice detail header according to the message type given to the
 * constructor. Forwarded notices show the video top image with no click handling, shared-media
 * notices show a top picture parsed from the share info, video notices show a cover with a play
 * icon, and all other types show the original picture. Taps on the top image reach
 * handleItemClick, which passes them to onTopPicClick; that method checks the same type codes, so
 * it plays the video for video notices or previews the picture for the default type.
 * createViewHolder must run first because every bind draws into the holder field it sets.
 */
package com.youth.weibang.notice;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.common.WbEvent;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.feed.holder.NoticeViewHolders;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.zqplayer.VideoPlayingActivity;

import timber.log.Timber;

public class NoticeMediaItem extends OrgNoticeDetailBase {
    private Activity activity;
    private int type;
    private LayoutInflater inflater;
    private NoticeViewHolders.NoticePicSimpleHolder holder;

    public NoticeMediaItem(Activity activity, int type) {
        super(activity, type);

        this.activity = activity;
        this.type = type;
        this.inflater = activity.getLayoutInflater();
    }

    /**
     * Shows the original picture with a card-style image load and registers the top image for
     * taps, which later open a preview.
     */
    private void bindPicTop(NoticeViewHolders.NoticePicSimpleHolder holder, OrgNoticeBoardListDef1 notice) {
        holder.contentContainer.setVisibility(View.VISIBLE);
        FrescoImageLoader.loadCardImage(activity, holder.topImage, notice.getPOriginalUrl(), 25.0F);

        // Uses the holder field instead of the parameter; bindViewHolder always passes the field,
        // so they refer to the same object.
        bindItemClicks(this.holder.topImage, notice);
    }

    /**
     * Shows the top picture of a shared-media notice, or hides the content area when there is no
     * top picture URL.
     */
    private void bindShareTopPic(final NoticeViewHolders.NoticePicSimpleHolder holder, final OrgNoticeBoardListDef1 notice) {
        // The parsed share info is cached on the notice, so later binds of the same notice skip
        // parsing once it has succeeded.
        if (notice.getShareMediaDef() == null) {
            notice.setShareMediaDef(ShareMediaParser.parseShareMediaInfo(notice.getShareMediaInfo()));
        }
        String topUrl = "";
        if (notice.getShareMediaDef() != null) {
            topUrl = notice.getShareMediaDef().getTopPicUrl();
        }

        // Both a failed parse and a parsed def without a top URL end up here and hide the area.
        if (TextUtils.isEmpty(topUrl)) {
            holder.contentContainer.setVisibility(View.GONE);
            return;
        }

        holder.contentContainer.setVisibility(View.VISIBLE);
        FrescoImageLoader.loadSmallRadiusImage(activity, holder.topImage, topUrl);
    }

    /**
     * Unlike bindVideoCover, this method shows no play icon and registers no tap, so forwarded
     * notices show a picture that does nothing when tapped.
     */
    private void bindVideoTopImg(NoticeViewHolders.NoticePicSimpleHolder holder, OrgNoticeBoardListDef1 notice) {
        holder.contentContainer.setVisibility(View.VISIBLE);
        FrescoImageLoader.loadSmallRadiusImage(activity, holder.topImage, notice.getVideoTopImgUrl());
    }

    /**
     * Video notices get the cover image, a visible play icon, and tap handling that starts
     * playback through onTopPicClick.
     */
    private void bindVideoCover(NoticeViewHolders.NoticePicSimpleHolder holder, OrgNoticeBoardListDef1 notice) {
        holder.contentContainer.setVisibility(View.VISIBLE);
        holder.playIconView.setVisibility(View.VISIBLE);
        FrescoImageLoader.loadSmallRadiusImage(activity, holder.topImage, notice.getVideoTopImgUrl());

        bindItemClicks(this.holder.topImage, notice);
    }

    /**
     * The first two types do nothing when tapped, video notices open the player with the org and
     * notice ids, and every other type previews the original picture URL.
     */
    private void onTopPicClick(OrgNoticeBoardListDef1 notice) {
        Timber.i("onTopPicClick >>> noticeId = %s", notice.getNoticeBoardId());

        if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() == type) {
            // 转发的视频不处理
        } else if (MessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode() == type) {
            // 分享的链接不处理
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == type) {
            VideoPlayingActivity.startPlaying(activity, notice.getOrgId(), notice.getNoticeBoardId());
        } else {
            // 打开图片
            ImagePreviewSampleActivity.startPreview(activity, notice.getPOriginalUrl());
        }
    }


    @NonNull
    @Override
    public NoticeViewHolders.ItemViewHolderBase createViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        holder = new NoticeViewHolders.NoticePicSimpleHolder(activity, inflater.inflate(R.layout.notice_detail_header_base_info_layout, parent, false));

        return holder;
    }

    @Override
    public void bindData(@NonNull Object data) {
        bindViewHolder((OrgNoticeBoardListDef1) data);
    }

    @Override
    public boolean handleItemClick(View view, OrgNoticeBoardListDef1 data) {
        // Only the top image id acts. The notice comes from the click rather than from a stored
        // field.
        if (view.getId() == R.id.notice_item_simple_pic_top_iv) {

            onTopPicClick(data);
        }
        // Always returns false.
        return false;
    }

    @Override
    public void recycle() {

    }

    public void bindViewHolder(@NonNull OrgNoticeBoardListDef1 notice) {
        Timber.i("onBindViewHolder >>> noticeId = %s", notice.getNoticeBoardId());



        // The common header fields are bound before the type-specific top media.
        bindNotice(holder, notice);
        if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() == type) {
            bindVideoTopImg(holder, notice);
        } else if (MessageHub.MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode() == type) {
            bindShareTopPic(holder, notice);
        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == type) {
            bindVideoCover(holder, notice);
        } else {
            bindPicTop(holder, notice);
        }
    }

    @Override
    public void onEvent(WbEvent event) {
        super.onEvent(event);

    }
}
