/*
 * Renders live-video comments as ListView rows whose text styling, praise controls and picture
 * block depend on an int mode fixed at construction. getView reuses rows through a
 * CommentViewHolder stored as the view tag. It calls bindItem for text and praise state, then
 * shows or hides the picture container by message type. Flower comments outside mode 3 take their
 * text from buildCommentHtml, mode 3 uses marker plus body, and other comments use
 * buildCommentText. Praise taps and long presses go to an OnCommentActionListener, and filterUids
 * decides which comments show as already praised.
 */
package com.youth.weibang.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.api.SyncManager;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.def.ImgPreviewDef;
import com.youth.weibang.def.NoticeCommentsDef;
import com.youth.weibang.def.VideoLiveCommentDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.ui.GifPreviewActivity;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.LinkifyWidget;

import java.util.List;

public class VideoLiveAdapter extends BaseAdapter {

    public static final String TAG = "VideoLiveAdapter";

    /**
     * onPraise is reached only for a comment not yet marked praised. onLongPress also receives the
     * adapter's mode.
     */
    public interface OnCommentActionListener {
        void onPraise(VideoLiveCommentDef item);
        void onLongPress(VideoLiveCommentDef item, int mode);
    }

    private List<VideoLiveCommentDef> comments;
    /**
     * isInFilter compares each comment's ID against this list, and a match marks the comment as
     * praised on every bind.
     */
    private List<String> filterUids;
    private Activity activity;

    private OnCommentActionListener commentListener = null;
    /**
     * Values 0 to 3 pick the praise layout in bindItem; mode 3 also changes the text, and mode 2
     * adds verify hints. Any other value keeps the default text and skips the per-mode praise
     * setup.
     */
    private int mode = 0;
    private int itemWidth = 0;
    private int itemHeight = 0;

    private EmojiSpanHelper textStyleHelper;
    private LinkifyWidget linkHelper;

    public VideoLiveAdapter(Activity activity, List<VideoLiveCommentDef> list, int mode) {
        this.comments = list;
        this.activity = activity;
        this.mode = mode;

        this.textStyleHelper = EmojiSpanHelper.getInstance(activity);
        this.linkHelper = LinkifyWidget.create(activity);

        this.itemWidth = DensityUtils.dip2px(200.0F, this.activity);
        // Integer division runs before the multiply: a width of 600 px gives 600 / 16 = 37, then
        // 37 * 9 = 333 px, slightly under an exact 337.5.
        this.itemHeight = this.itemWidth / 16 * 9;// 16：9
    }

    /**
     * One instance per inflated row, kept as the row's tag so a recycled row skips the
     * findViewById lookups.
     */
    private class CommentViewHolder {
        View contentLayout;
        PrintButton praiseIcon;
        TextView praiseCount;
        TextView plusText;
        ImageView roseIcon;
        TextView contentText;
        LinearLayout contentContainer;
    }

    public void setCommentListener(OnCommentActionListener commentListener) {
        this.commentListener = commentListener;
    }

    public void setFilterUids(List<String> filterUids) {
        this.filterUids = filterUids;
    }

    private String getCurrentUid() {
        return SyncManager.getUid();
    }

    /**
     * A comment that is both essence and top gets both markers in one string; one with neither
     * gets an empty string, so concatenating it adds nothing.
     */
    private String getCommentPrefix(VideoLiveCommentDef def) {
        if (def.isEssence() && def.isTop()) {
            return "精顶";
        } else if (def.isEssence()) {
            return "精";
        } else if (def.isTop()) {
            return "顶";
        } else {
            return "";
        }
    }

    /**
     * Runs link detection on the TextView; bindItem calls it only after the text has been set.
     */
    private void linkify(TextView textView, String text) {
        linkHelper.linkify(textView);
    }


    /**
     * Each bind inflates a new picture view, sizes the image to itemWidth by itemHeight aligned
     * left, and hides the title and description. Clearing the container before adding means
     * repeated binds of a recycled row leave exactly one picture view.
     */
    private void bindPicContent(LinearLayout linearLayout, final VideoLiveCommentDef comment) {
        linearLayout.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(activity).inflate(R.layout.notice_pic_bean, null);
        view.setPadding(0,0,0,0);
        TextView title = (TextView) view.findViewById(R.id.notice_item_title_tv);
        TextView desc = (TextView) view.findViewById(R.id.notice_item_desc_tv);
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.notice_item_content_iv);

        // The cast requires the image in this layout to sit inside a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
        params.width = this.itemWidth;
        params.height = this.itemHeight;
        params.gravity = Gravity.LEFT;
        image.setLayoutParams(params);

        title.setVisibility(View.GONE);
        desc.setVisibility(View.GONE);

        FrescoImageLoader.loadScaledImage(activity, image, comment.getThumbUrl(), ScalingUtils.ScaleType.FIT_START);
        // The thumbnail is shown, but a tap opens the origin URL.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMedia(comment.getOriginUrl());
            }
        });


        linearLayout.removeAllViews();
        linearLayout.addView(view);
    }

    private void bindItem(final CommentViewHolder holder, final VideoLiveCommentDef comment) {

        // Order matters: mode 3 is checked before the flower flag, so a flower comment in mode 3
        // gets the mode 3 text. Example: an essence picture comment in mode 3 shows the essence
        // marker followed by its description.
        if (3 != mode && comment.isFlower()) {
            holder.contentText.setText(textStyleHelper.formatTopBadges(
                    Html.fromHtml(buildCommentHtml(comment))));
        } else if (3 == mode) {
            String commentPrefix = getCommentPrefix(comment);
            // Picture comments show their description; all other types show their text.
            String content = MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC.getCode() == comment.getType() ?
                commentPrefix + comment.getDesc()
                : commentPrefix + comment.getText();
            holder.contentText.setText(textStyleHelper.formatTopBadges(Html.fromHtml(content)));
        } else {
            holder.contentText.setText(buildCommentText(comment));
        }
        linkify(holder.contentText, holder.contentText.getText().toString());

        // The praised flag is recomputed from filterUids on every bind and overwrites what the
        // comment held. A praise not reflected in filterUids therefore reverts on the next bind.
        comment.setMyPraise(isInFilter(comment.getCommentId()));
        if (comment.isMyPraise()) {
            holder.praiseIcon.setIconText(R.string.wb_icon_thumbs_up);
            holder.praiseIcon.setIconColor(R.color.red);
        } else {
            holder.praiseIcon.setIconText(R.string.wb_icon_thumbs_up_n);
            holder.praiseIcon.setIconColor(R.color.gray);
        }

        // Modes 2 and 3 hide both the praise and rose icons, and mode 1 shows the euCount total.
        // Modes 0 and 1 leave the rose icon's visibility as it was.
        if (2 == mode) {
            holder.praiseIcon.setVisibility(View.GONE);
            holder.roseIcon.setVisibility(View.GONE);
        } else if (1 == mode) {
            holder.praiseCount.setText(comment.getEuCount() + "");
            holder.praiseIcon.setClickable(true);
        } else if (3 == mode) {
            holder.praiseCount.setText("");
            holder.praiseIcon.setVisibility(View.GONE);
            holder.roseIcon.setVisibility(View.GONE);
        } else if (0 == mode) {
            holder.praiseCount.setText("");
            holder.praiseIcon.setVisibility(View.VISIBLE);
        }

        // The tap handler is set in every mode, including those where the icon is hidden.
        holder.praiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPraiseAnimation(holder.praiseIcon, holder.plusText, comment);
            }
        });
    }

    /**
     * The icon turns red and the plus text animates before the praised check, so a repeat tap on
     * an already praised comment still animates but only shows a toast. A first tap calls
     * onPraise.
     */
    private void playPraiseAnimation(final PrintButton praiseIcon, final TextView plusText, final VideoLiveCommentDef comment) {
        praiseIcon.setIconText(R.string.wb_icon_thumbs_up);
        praiseIcon.setIconColor(R.color.red);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.translate_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                plusText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        plusText.setVisibility(View.VISIBLE);
        // Clearing the old animation first restarts the float-up on rapid taps instead of leaving
        // a half-run one.
        plusText.clearAnimation();
        plusText.setAnimation(animation);
        plusText.startAnimation(animation);

        if (comment.isMyPraise()) {
            ToastUtils.showToastText(activity, "您已赞过该评论");
        } else {
            if (null != this.commentListener) this.commentListener.onPraise(comment);
        }
    }

    private void openMedia(String fileUri) {

        // The extension check is case-sensitive, so a name ending in ".GIF" goes to the plain
        // image preview.
        if (fileUri.endsWith(".gif")) {
            ImgPreviewDef def = ImgPreviewDef.newInsDef(
                    0, "", 0,"",fileUri);

            GifPreviewActivity.start(activity, def);
        } else {
            ImagePreviewSampleActivity.startPreview(activity, fileUri);
        }

    }

    @Override
    public int getCount() {
        if (null != comments) return comments.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list yields a fresh empty comment instead of null, so getView can bind
        // it. On a non-empty list an out-of-range position makes List.get throw.
        if (null != comments && comments.size() > 0) return comments.get(position);
        return new VideoLiveCommentDef();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an ID names a slot rather than a particular comment.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = null;

        CommentViewHolder holder;

        // A null convertView means a new row is inflated and its holder built. Otherwise the row
        // and its tagged holder are reused.
        if (null == convertView) {

            holder = new CommentViewHolder();
            contentView = LayoutInflater.from(activity).inflate(R.layout.video_live_list_item, null);

            holder.contentLayout = contentView.findViewById(R.id.video_live_item_content_layout);
            holder.praiseIcon = (PrintButton) contentView.findViewById(R.id.video_live_item_zan_icon);
            holder.praiseCount = (TextView) contentView.findViewById(R.id.video_live_item_zan_count_tv);
            holder.plusText = (TextView) contentView.findViewById(R.id.video_live_item_plus_tv);
            holder.roseIcon = (ImageView) contentView.findViewById(R.id.video_live_item_rose_iv);
            holder.contentText = (TextView) contentView.findViewById(R.id.video_live_item_textview);
            holder.contentContainer = (LinearLayout) contentView.findViewById(R.id.video_live_item_content_container);
            contentView.setTag(holder);

        } else {
            contentView = convertView;
            holder = (CommentViewHolder) contentView.getTag();
        }

        final VideoLiveCommentDef comment = (VideoLiveCommentDef) getItem(position);
        bindItem(holder, comment);
        // 渲染分享内容类型
        MessageHub.MessageType messageType = MessageHub.MessageType.fromCode(comment.getType());
        switch (messageType) {
            case MSG_ORG_NOTICE_COMMENT_PIC:
                bindPicContent(holder.contentContainer, comment);
                break;
            case MSG_ORG_NOTICE_COMMENT_TEXT:
                holder.contentContainer.setVisibility(View.GONE);
                break;
            // Other types leave the container's visibility and children as they were.
            default:
                break;
        }

        // Returning true consumes every long press, even when no listener is set.
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (commentListener != null) {
                    commentListener.onLongPress(comment, mode);
                }
                return true;
            }
        });

        return contentView;
    }

    /**
     * Only mode 2 yields a hint. A refused or still-to-verify comment gets its verify status text;
     * anything else gets an empty string.
     */
    private String getVerifyHint(VideoLiveCommentDef comment) {
        if (mode == 2) {
            if (comment.getVerifyStatus() == NoticeCommentsDef.VerifyType.VERIFY_REFUSE.ordinal()) {
                return comment.getVerifyStatusDes();
            } else if (comment.isNeedVerify()) {
                return comment.getVerifyStatusDes();
            }
        }
        return "";
    }

    /**
     * Linear scan using TextUtils.equals, which also counts two nulls as equal.
     */
    private boolean isInFilter(String uid) {
        if (this.filterUids != null) {
            for (String id : this.filterUids) {
                if (TextUtils.equals(uid, id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Own comments show the name in green followed by the verify hint. Others show the name in
     * blue. With no name, "我" is used for self and "未知" for others, both in green. The name is
     * HTML-encoded because the caller parses the whole string with Html.fromHtml. The description
     * or text is appended unchanged.
     */
    private String buildCommentHtml(VideoLiveCommentDef comment) {
        String content;
        if (TextUtils.equals(getCurrentUid(), comment.getUid())) {
            // 本人的评论
            if (!TextUtils.isEmpty(comment.getName())) {
                content = getCommentPrefix(comment) + "<font color=\"#22ac38\">" + TextUtils.htmlEncode(comment.getName()) + ": </font>" + getVerifyHint(comment);
            } else {
                content = getCommentPrefix(comment) + "<font color=\"#22ac38\">" + "我: </font>" + getVerifyHint(comment);
            }
        } else {
            if (!TextUtils.isEmpty(comment.getName())) {
                content = getCommentPrefix(comment) + "<font color=\"#41a4ea\">" + TextUtils.htmlEncode(comment.getName()) + ": </font>";
            } else {
                content = getCommentPrefix(comment) + "<font color=\"#22ac38\">" + "未知: </font>";
            }
        }
        String text = MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC.getCode() == comment.getType() ?
                content + comment.getDesc()
                : content + comment.getText();
        return text;
    }

    /**
     * Same name rules as buildCommentHtml but without font tags. Colours go to formatPrefixedText
     * instead: #22ac38 for one's own comments and #41a4ea for others, each paired with #626262.
     * The name is still HTML-encoded because the string passes through Html.fromHtml.
     */
    private CharSequence buildCommentText(VideoLiveCommentDef comment) {
        String content;
        if (TextUtils.equals(getCurrentUid(), comment.getUid())) {
            // 本人的评论
            if (!TextUtils.isEmpty(comment.getName())) {
                content = getCommentPrefix(comment) + TextUtils.htmlEncode(comment.getName()) + ": " + getVerifyHint(comment);
            } else {
                content = getCommentPrefix(comment) + "我: " + getVerifyHint(comment);
            }
            String text = MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC.getCode() == comment.getType() ?
                    content + comment.getDesc()
                    : content + comment.getText();
            return textStyleHelper.formatPrefixedText(Html.fromHtml(text), "#22ac38", "#626262");
        } else {
            if (!TextUtils.isEmpty(comment.getName())) {
                content = getCommentPrefix(comment) + TextUtils.htmlEncode(comment.getName()) + ": ";
            } else {
                content = getCommentPrefix(comment) + "未知: ";
            }
            String text = MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_PIC.getCode() == comment.getType() ?
                    content + comment.getDesc()
                    : content + comment.getText();
            return textStyleHelper.formatPrefixedText(Html.fromHtml(text), "#41a4ea", "#626262");
        }
    }

}
