/*
 * Binds notice-board rows whose type flag equals the noticeType given at construction, inflating
 * one shared simple layout for every row. isForViewType claims a position through
 * matchesNoticeType. onBindViewHolderWithPayloads first runs the base bindViewHolder for the
 * common parts, then picks one content binder from noticeType. The binders fill the picture area,
 * title and description from the notice itself, from a share-media record parsed on demand, from
 * local score or signup records, or from a vote looked up by the original notice id. Most fall
 * back to the notice's video top image and hide the picture area when no image URL is left.
 */
package com.youth.weibang.chat;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.weibang.R;
import com.youth.weibang.api.ApiManager;
import com.youth.weibang.feed.holder.NoticeViewHolders;
import com.youth.weibang.def.OrgNoticeBoardListDef1;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.util.FrescoImageLoader;

import java.util.List;

import timber.log.Timber;

public class NoticeBoardTypeAdapter extends NoticeBoardBaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Fixed for the life of the adapter; it decides both which items this adapter claims and which
     * binder runs, so every row bound by one instance takes the same branch below.
     */
    private int noticeType;

    public NoticeBoardTypeAdapter(Activity activity, int noticeType) {
        super(activity, noticeType);
        this.activity = activity;
        this.noticeType = noticeType;
        inflater = activity.getLayoutInflater();
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        Timber.i("onCreateViewHolder >>> ");
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; every
        // notice type handled here shares this one layout and picture holder.
        View convertView = inflater.inflate(R.layout.notice_item_base_simple_layout, parent, false);
        return new NoticeViewHolders.NoticeSimplePicHolder(activity, convertView);
    }

    @Override
    protected void onBindViewHolderWithPayloads(@NonNull List<OrgNoticeBoardListDef1> sourceItems, int position,
                                                @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        OrgNoticeBoardListDef1 entity = getNoticeAt(sourceItems, position);
        Timber.i("onBindViewHolder >>> msgId = %s, msgType = %s", entity.getNoticeBoardId(), entity.getNoticeBoardType());
        // The base binding runs before the type-specific one, so anything both of them set ends up
        // with the type-specific value.
        bindViewHolder((NoticeViewHolders.NoticeSimpleItemHolder) viewHolder, entity, position);

        // pick the content binding by the notice type this adapter was created for
        if (24 == noticeType ) {
            bindVideoView((NoticeViewHolders.NoticeSimplePicHolder) viewHolder, entity);
        } else if (12 == noticeType) {
            bindShareMediaView((NoticeViewHolders.NoticeSimplePicHolder) viewHolder, entity);
        } else if (23 == noticeType) {
            bindScoreView((NoticeViewHolders.NoticeSimplePicHolder) viewHolder, entity);
        } else if (22 == noticeType) {
            bindSignupView((NoticeViewHolders.NoticeSimplePicHolder) viewHolder, entity);
        } else if (6 == noticeType) {
            bindVideoTopView((NoticeViewHolders.NoticeSimplePicHolder) viewHolder, entity);
        } else if (21 == noticeType) {
            bindVoteView((NoticeViewHolders.NoticeSimplePicHolder) viewHolder, entity);
        } else {
            bindPictureView((NoticeViewHolders.NoticeSimplePicHolder) viewHolder, entity, position);
        }
    }

    @Override
    protected boolean isForViewType(@NonNull Object items, int position) {
        // The cast is unchecked; the list passed here is expected to hold OrgNoticeBoardListDef1
        // items.
        return matchesNoticeType((List<OrgNoticeBoardListDef1>) items, position);
    }

    @Override
    protected boolean handleItemClick(RecyclerView.ViewHolder viewHolder, View view, OrgNoticeBoardListDef1 entity, int position) {
        // No view in these rows gets special handling here, so every click reports false.
        return false;
    }

    protected boolean matchesNoticeType(@NonNull List<OrgNoticeBoardListDef1> items, int position) {
        OrgNoticeBoardListDef1 entity = getNoticeAt(items, position);
        // An item belongs to this adapter only when its flag from the base getNoticeTypeFlag
        // equals noticeType; an adapter built with 21 claims only items whose flag is 21.
        return noticeType == getNoticeTypeFlag(entity);
    }

    // 组图
    private void bindPictureView(NoticeViewHolders.NoticeSimplePicHolder viewHolder, OrgNoticeBoardListDef1 entity, int position) {
        viewHolder.contentContainer.setVisibility(View.VISIBLE);
        // Only the notice's original picture URL is used, and the container is forced visible even
        // if that URL is empty.
        FrescoImageLoader.loadSmallRadiusImage(activity, viewHolder.topImage, entity.getPOriginalUrl());
        // This is the only binder in the class that attaches click listeners to the image.
        bindItemListenersSimple(viewHolder.topImage, entity, position);
    }

    // 分享
    private void bindShareMediaView(NoticeViewHolders.NoticeSimplePicHolder viewHolder, OrgNoticeBoardListDef1 entity) {
        // The parsed record is stored on the entity, so later binds of the same notice skip
        // parsing unless the parse returned null.
        if (null == entity.getShareMediaDef()) {
            entity.setShareMediaDef(ShareMediaParser.parseShareMediaInfo(entity.getShareMediaInfo()));
        }

        // Empty defaults keep the title and description blank when no share-media record is
        // available.
        String textTop = "";
        String textB = "";
        String textC = "";

        if (null != entity.getShareMediaDef()) {
            textTop = entity.getShareMediaDef().getTopPicUrl();
            textB = entity.getShareMediaDef().getTitle();
            textC = entity.getShareMediaDef().getSimpleContent();
        }

        // Top image preference is the record's top picture, then the notice's video top image;
        // with the record URL empty and the video URL set, the video image is shown.
        if (TextUtils.isEmpty(textTop)) {
            textTop = entity.getVideoTopImgUrl();
        }

        // With neither URL the whole picture area is hidden instead of showing an empty image.
        if (TextUtils.isEmpty(textTop)) {
            viewHolder.contentContainer.setVisibility(View.GONE);
        } else {
            viewHolder.contentContainer.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadSmallRadiusImage(activity, viewHolder.topImage, textTop);
        }
        setTextAndColor(viewHolder.titleText, textB, entity.getTitleColor());
        setTextWithDefault(viewHolder.descText,textC, entity.getExtraDescColor());
    }

    // 视频
    private void bindVideoView(NoticeViewHolders.NoticeSimplePicHolder viewHolder, OrgNoticeBoardListDef1 entity) {
        viewHolder.contentContainer.setVisibility(View.VISIBLE);
        FrescoImageLoader.loadSmallRadiusImage(activity, viewHolder.topImage, entity.getVideoTopImgUrl());
    }

    // 记分
    private void bindScoreView(NoticeViewHolders.NoticeSimplePicHolder viewHolder, OrgNoticeBoardListDef1 entity) {
        // Score details come from a local lookup keyed by the notice board id.
        ScoreListDef scoreInfo = ScoreListDef.getDbScoreListDefByRelId(entity.getNoticeBoardId());

        // A missing record is replaced by a new empty one so the getters below can be called
        // without null checks.
        if (null == scoreInfo) {
            scoreInfo = new ScoreListDef();
        }
        setTextAndColor(viewHolder.titleText, scoreInfo.getTitle(), entity.getTitleColor());
        // The description color prefers the notice's extra description color and uses the record's
        // content color only when that is empty.
        String descColor = entity.getExtraDescColor();
        if (TextUtils.isEmpty(descColor)) {
            descColor = scoreInfo.getContentColor();
        }
        setTextWithDefault(viewHolder.descText, scoreInfo.getContent(), descColor);

        // Same image fallback as the share branch, but it returns early after hiding the picture
        // area.
        String topPicUrl = scoreInfo.getTopPicUrl();
        if (TextUtils.isEmpty(topPicUrl)) {
            topPicUrl = entity.getVideoTopImgUrl();
        }

        if (TextUtils.isEmpty(topPicUrl)) {
            viewHolder.contentContainer.setVisibility(View.GONE);
            return;
        }
        viewHolder.contentContainer.setVisibility(View.VISIBLE);
        FrescoImageLoader.loadSmallRadiusImage(activity, viewHolder.topImage, topPicUrl);
    }

    // 报名
    private void bindSignupView(NoticeViewHolders.NoticeSimplePicHolder viewHolder, OrgNoticeBoardListDef1 entity) {
        // Signup details are looked up by the notice board id, with the same empty-record, color
        // and image fallbacks as the score binder.
        SignupListDef signupInfo = SignupListDef.getDbSignupListDefByRelId(entity.getNoticeBoardId());

        if (null == signupInfo) {
            signupInfo = new SignupListDef();
        }
        setTextAndColor(viewHolder.titleText, signupInfo.getTitle(), entity.getTitleColor());
        String descColor = entity.getExtraDescColor();
        if (TextUtils.isEmpty(descColor)) {
            descColor = signupInfo.getContentColor();
        }
        setTextWithDefault(viewHolder.descText, signupInfo.getContent(), descColor);

        String signTopImgUrl = signupInfo.getTopImgUrl();
        if (TextUtils.isEmpty(signTopImgUrl)) {
            signTopImgUrl = entity.getVideoTopImgUrl();
        }

        if (TextUtils.isEmpty(signTopImgUrl)) {
            viewHolder.contentContainer.setVisibility(View.GONE);
            return;
        }
        viewHolder.contentContainer.setVisibility(View.VISIBLE);
        FrescoImageLoader.loadSmallRadiusImage(activity, viewHolder.topImage, signTopImgUrl);
    }

    // 视频top
    private void bindVideoTopView(NoticeViewHolders.NoticeSimplePicHolder viewHolder, OrgNoticeBoardListDef1 entity) {
        // This is the only binder in the class that makes the play icon visible.
        viewHolder.contentContainer.setVisibility(View.VISIBLE);
        viewHolder.playIconView.setVisibility(View.VISIBLE);
        FrescoImageLoader.loadSmallRadiusImage(activity, viewHolder.topImage, entity.getVideoTopImgUrl());
    }

    // 调查
    private void bindVoteView(NoticeViewHolders.NoticeSimplePicHolder viewHolder, OrgNoticeBoardListDef1 entity) {
        // Unlike score and signup, the vote is fetched through ApiManager by the notice's original
        // id, and its description color has no record-side fallback.
        VoteListDef voteInfo = ApiManager.getVoteByRelation(entity.getOriginalNoticeId());

        if (null == voteInfo) {
            voteInfo = new VoteListDef();
        }
        setTextAndColor(viewHolder.titleText, voteInfo.getVoteTitle(), entity.getTitleColor());
        setTextWithDefault(viewHolder.descText, voteInfo.getVoteContent(), entity.getExtraDescColor());

        // The vote's top picture wins over the video top image, and with neither one the picture
        // area is hidden.
        String topPicUrl = voteInfo.getVoteTopPicUrl();

        if (TextUtils.isEmpty(topPicUrl)) {
            topPicUrl = entity.getVideoTopImgUrl();
        }

        if (TextUtils.isEmpty(topPicUrl)) {
            viewHolder.contentContainer.setVisibility(View.GONE);
            return;
        }

        viewHolder.contentContainer.setVisibility(View.VISIBLE);
        FrescoImageLoader.loadSmallRadiusImage(activity, viewHolder.topImage, topPicUrl);
    }


}
