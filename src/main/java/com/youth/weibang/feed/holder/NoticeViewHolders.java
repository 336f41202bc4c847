/*
 * Collects the view holders for notice list items, notice detail headers, comment entries and chat
 * session messages; each constructor looks up its child views by id once and keeps them in public
 * fields for callers to fill. There are three families. The RecyclerView.ViewHolder list holders
 * and SessionBaseHolder tree form two of them, and the NoticeDetailHeaderHolder tree rests on
 * ItemViewHolderBase, which rejects a null item view. A subclass first lets its base constructor
 * find a container, then inflates its own content layout into that container and looks up the
 * added views there. All but NoticeVoiceBeanHolder and SessionTextHolder skip that step when the
 * container is null, leaving the added fields null. A few constructors also size images to a 16:9
 * box or set an initial check, click or visibility state; holders share no state beyond the views
 * each one owns.
 */
package com.youth.weibang.feed.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.ScreenUtils;

/**
 * 通知相关的ViewHolder类
 */
public class NoticeViewHolders {


    /**
     * 推送条目的Holder
     */
    public static class PushItemHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same object as the inherited itemView field; the constructor assigns it from
         * the constructor parameter.
         */
        public View                 rootView;
        public SimpleDraweeView     topImage;           // 顶部图像显示
        public View                 playButton;         // 播放按钮
        public TextView             titleText;          // 标题
        public TextView             descText;           // 描述
        public View                 unreadView;
        public TextView             timeText;           // 时间
        public TextView             columnText;         // 栏目

        /**
         * Looks up every child view from itemView, then sizes the top image. The context is used
         * only to read the screen width and convert the side margin to pixels. An id the layout
         * lacks leaves its field null, but topImage must be found, because resizeTopImage
         * dereferences it.
         */
        public PushItemHolder(Context context, View itemView) {
            super(itemView);

            rootView                = itemView;
            topImage                = (SimpleDraweeView) itemView.findViewById(R.id.push_item_top_iv);
            playButton              = itemView.findViewById(R.id.push_item_play_btn);
            titleText               = (TextView) itemView.findViewById(R.id.push_item_title_tv);
            descText                = (TextView) itemView.findViewById(R.id.push_item_desc_tv);
            unreadView              = itemView.findViewById(R.id.push_item_unread_iv);
            timeText                = (TextView) itemView.findViewById(R.id.push_item_time_tv);
            columnText              = (TextView) itemView.findViewById(R.id.push_item_column_tv);

            // The image spans the screen minus a 32 dp margin; for example, a 1080 px wide screen
            // where 32 dp comes to 96 px gives 984 px.
            int imageWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(32, context);
            // The division runs before the multiplication, so the height is always a multiple of
            // 9: 984 / 16 = 61 in integer math, and 61 * 9 = 549, a little under the exact 553.5.
            int imageHeight = imageWidth / 16 * 9;
            resizeTopImage(imageWidth, imageHeight);
        }

        /**
         * Overwrites width and height on the view's existing params and sets them back;
         * setLayoutParams requests a new layout, so changing the fields alone would not reach an
         * already laid out view. The cast requires topImage's direct parent in the layout to be a
         * FrameLayout, otherwise a ClassCastException is thrown.
         */
        private void resizeTopImage(int width, int height) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topImage.getLayoutParams();
            params.width = width;
            params.height = height;
            topImage.setLayoutParams(params);
        }
    }


    /**
     * 通知简略内容的Holder
     */
    public static class NoticeSimpleItemHolder extends RecyclerView.ViewHolder{
        /**
         * The slot the picture, voice and file subclasses inflate their content layouts into; it
         * is assigned here, so it is already set when a subclass constructor body runs after
         * super.
         */
        public LinearLayout         contentContainer;
        public View                 baseView;
        public TextView             typeText;               // 类型
        public TextView             titleText;              // 标题
        public TextView             descText;               // 描述
        public View                 unreadView;
        public TextView             timeText;               // 时间
        public TextView             creatorText;            // 创建者
        public TextView             draftText;              // "草稿"
        public LinearLayout         tagsContainer;          // 标签存放的容器
        public View                 smsView;                // 一点通
        public View                 relayIcon;              // 转发图标
        public View                 lineView;               // 分割线

        /**
         * Only looks up views and sets no state. Fields whose ids the layout lacks stay null, and
         * each subclass tests contentContainer for null before inflating into it.
         */
        public NoticeSimpleItemHolder(View itemView) {
            super(itemView);

            contentContainer            = (LinearLayout) itemView.findViewById(R.id.notice_item_simple_content_view);
            baseView                    = itemView.findViewById(R.id.notice_item_simple_base_view);
            typeText                    = (TextView) itemView.findViewById(R.id.notice_item_simple_type_tv);
            titleText                   = (TextView) itemView.findViewById(R.id.notice_item_simple_title_tv);
            descText                    = (TextView) itemView.findViewById(R.id.notice_item_simple_desc_tv);
            unreadView                  = itemView.findViewById(R.id.notice_item_simple_unread_iv);
            timeText                    = (TextView) itemView.findViewById(R.id.notice_item_simple_time_tv);
            creatorText                 = (TextView) itemView.findViewById(R.id.notice_item_simple_creator_tv);
            draftText                   = (TextView) itemView.findViewById(R.id.notice_item_simple_draft_tv);
            tagsContainer               = (LinearLayout) itemView.findViewById(R.id.notice_item_simple_tags_layout);
            smsView                     = itemView.findViewById(R.id.notice_item_simple_sms_iv);
            relayIcon                   = itemView.findViewById(R.id.notice_item_simple_relay_icon);
            lineView                    = itemView.findViewById(R.id.notice_item_simple_line);

        }
    }


    /**
     * 空的简略信息项
     */
    public static class NoticeSimpleEmptyHolder extends NoticeSimpleItemHolder{

        /**
         * Adds no fields or steps; building one is exactly building a NoticeSimpleItemHolder.
         */
        public NoticeSimpleEmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 通知简略内容图片的Holder
     */
    public static class NoticeSimplePicHolder extends NoticeSimpleItemHolder {

        /**
         * These three fields are set only when contentContainer was found; otherwise they stay
         * null.
         */
        public SimpleDraweeView     topImage;           // 顶部图像显示
        public View                 playIconView;          // 播放图标显示
        public SimpleDraweeView     hotImage;           // 热辣

        /**
         * super runs first so that contentContainer is already looked up, then the picture layout
         * is inflated into it and the image is sized to the same 32 dp margin 16:9 box as
         * PushItemHolder.
         */
        public NoticeSimplePicHolder(Context context, View itemView) {
            super(itemView);

            if (contentContainer != null) {

                // With a non-null root, View.inflate attaches the layout to contentContainer and
                // returns the container itself, not the inflated root, so the lookups below search
                // the whole container.
                View inflatedView = View.inflate(context, R.layout.notice_item_pic_simple_layout, contentContainer);

                topImage                = (SimpleDraweeView) inflatedView.findViewById(R.id.notice_item_simple_pic_top_iv);
                playIconView            = inflatedView.findViewById(R.id.notice_item_simple_pic_play_iv);
                // The hot image is looked up only in this list holder; NoticePicSimpleHolder
                // inflates the same layout without fetching it.
                hotImage                = (SimpleDraweeView) inflatedView.findViewById(R.id.notice_item_simple_marriage_hot_iv);

                int imageWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(32, context);
                int imageHeight = imageWidth / 16 * 9;
                // Runs only inside the null check, after topImage is assigned; outside it,
                // topImage would still be null.
                resizeTopImage(imageWidth, imageHeight);
            }



        }

        /**
         * Same steps and the same FrameLayout parent requirement as PushItemHolder's helper; the
         * two holders share no base type that could carry it.
         */
        private void resizeTopImage(int width, int height) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topImage.getLayoutParams();
            params.width = width;
            params.height = height;
            topImage.setLayoutParams(params);
        }

    }

    /**
     * 通知简略内容语音的Holder
     */
    public static class NoticeSimpleVoiceHolder extends NoticeSimpleItemHolder {

        /**
         * Keeps the return of View.inflate, which is contentContainer itself, since a root was
         * passed.
         */
        public View inflatedView;
        public ImageView playIcon;  // 播放图标，显示动画用
        public ProgressBar progressBar;     // 播放时的进度
        public TextView lengthText;         // 显示语音长度
        public View voiceView;


        /**
         * Inflates the voice layout into contentContainer only when the base lookup found it;
         * unlike NoticeVoiceSimpleHolder, it leaves voiceView's alignment as the layout sets it.
         */
        public NoticeSimpleVoiceHolder(Context context, View itemView) {
            super(itemView);

            if (contentContainer != null) {

                inflatedView = View.inflate(context, R.layout.notice_item_voice_simple_layout, contentContainer);

                playIcon            = (ImageView) inflatedView.findViewById(R.id.notice_item_voice_simple_play);
                progressBar         = (ProgressBar) inflatedView.findViewById(R.id.notice_item_voice_simple_pb);
                lengthText          = (TextView) inflatedView.findViewById(R.id.notice_item_voice_simple_length_tv);
                voiceView           = inflatedView.findViewById(R.id.notice_item_voice_simple_view);
            }
        }
    }

    /**
     * File variant of the simple list item; it inflates the same file layout as
     * NoticeFileSimpleHolder but does not look up notice_item_file_simple_view, so it has no
     * fileView field.
     */
    public static class NoticeSimpleFileHolder extends NoticeSimpleItemHolder{
        public View inflatedView;
        public TextView nameText;           // 文件名
        public View downloadView;           // 下载部分的View
        public View progressView;           // 进度部分的View

        /**
         * The complete icon and both right-hand default icon fields are PrintView from the
         * project's print library; the default slot is looked up both as a PrintView and as a
         * SimpleDraweeView.
         */
        public PrintView completeIcon;      // 完成图标
        public TextView completeText;       // 完成相关文字

        public ProgressBar progressBar;     // 进度条
        public TextView percentText;        // 百分比
        public PrintView rightDefIcon;      // 右侧默认图标图标
        public SimpleDraweeView rightDefImage;      // 右侧默认图标图片

        /**
         * All nine file fields are assigned only inside the null check, so each stays null when
         * contentContainer is missing.
         */
        public NoticeSimpleFileHolder(Context context, View itemView) {
            super(itemView);

            if (contentContainer != null) {
                inflatedView = View.inflate(context, R.layout.notice_item_file_simple_layout, contentContainer);

                nameText = (TextView) inflatedView.findViewById(R.id.notice_item_file_simple_name_tv);
                downloadView = inflatedView.findViewById(R.id.notice_item_file_simple_download_view);
                completeIcon = (PrintView) inflatedView.findViewById(R.id.notice_item_file_simple_complete_iv);
                completeText = (TextView) inflatedView.findViewById(R.id.notice_item_file_simple_complete_tv);
                progressView = inflatedView.findViewById(R.id.notice_item_file_simple_pb_view);
                progressBar = (ProgressBar) inflatedView.findViewById(R.id.notice_item_file_simple_pb);
                percentText = (TextView) inflatedView.findViewById(R.id.notice_item_file_simple_percent_tv);
                rightDefIcon = (PrintView) inflatedView.findViewById(R.id.notice_fileitem_right_def_ptv);
                rightDefImage = (SimpleDraweeView) inflatedView.findViewById(R.id.notice_fileitem_right_def_siv);
            }
        }
    }

    /**
     * 通知详情Header Holder基类
     */
    public static class NoticeDetailHeaderHolder extends ItemViewHolderBase {

        /**
         * Fields shared by every detail header: the upper part holds title, time, counts, creator
         * and attachment views, and the lower part holds the comment tab and its sort options.
         */
        public TextView overTimeText;                   // 显示“已结束”
        public View dueView;                           // 显示“待”
        public TextView titleText;                       // 标题
        public TextView timeText;                        // 时间
        public ImageView nativeIcon;                    // 显示原生图标
        public ImageView issuedIcon;                    // 显示已下发图标
        public PrintView replyQuantityView;         // 图标：显示回执人数
        public TextView replyQuantityText;              // 文字：显示回执人数
        public PrintView replyPersonView;         // 图标：显示回执人
        public TextView replyPersonText;              // 文字：显示回执人
        public PrintView smsIconView;                   // 一点通图标view
        public TextView smsIconText;                    // 一点通文字
        public PrintView roseIconView;
        public TextView roseText;
        public PrintView zanIconView;
        public RelativeLayout zanIconLayout;
        public TextView goodPlusText;
        public TextView zanText;
        /**
         * The upper slot NoticePicSimpleHolder, NoticeFileSimpleHolder and NoticeVoiceSimpleHolder
         * inflate into.
         */
        public LinearLayout contentContainer;         // 子类可以往这里添加View
        public TextView shorthandText;                   // 速记
        public TextView ticketText;
        public View attachLayout;                      // 附件
        public PrintView attachText;               // 附件
        public SimpleDraweeView creatorAvatar;            // 创建者头像
        public View creatorView;                        // 创建者View
        public TextView creatorNameText;                      // 创建者昵称
        public TextView creatorOrgText;                // 创建者组织名称
        public TextView descText;                       // 描述

        /***下部分个性化显示***/
        public LinearLayout specialContentContainer;      // 子类个性化部分可以往这里添加View
        /**
         * The live video views are looked up for every header type; an id that the layout does not
         * contain leaves the field null.
         */
        public View liveHorizontalView;            //视频直播中间的横向view
        public LinearLayout liveIconsRoot;           // 视频直播图标部分
        /**
         * The tab view and its underline are separate fields, so each can be shown or hidden on
         * its own.
         */
        public View commentTabView;//评论tab
        public View commentTabLine;//评论tab下横线
        public RadioGroup commentRadioGroup;
        public TextView commentText;            // 评论
        public RadioButton timeRadio;           // 最新
        public RadioButton praiseRadio;         // 最赞
        public RadioButton replyRadio;          // 最沸
        public RadioButton hotRadio;            //  热辣
        public RadioButton roseRadio;           //  玫瑰
        public RadioButton mineRadio;           // 我的
        public TextView noCommentText;          // 没有评论

        /**
         * Takes no context; super first rejects a null itemView, so every lookup below can call
         * itemView.findViewById without its own check. No layout is inflated here, so all these
         * ids must come from the item layout itself.
         */
        public NoticeDetailHeaderHolder(View itemView) {
            super(itemView);

            overTimeText            = (TextView) itemView.findViewById(R.id.notice_detail_header_base_over_time_tv);
            dueView                 = itemView.findViewById(R.id.notice_detail_header_base_due_view);
            titleText               = (TextView) itemView.findViewById(R.id.notice_detail_header_base_title_tv);
            timeText                = (TextView) itemView.findViewById(R.id.notice_detail_timetv);
            nativeIcon              = (ImageView) itemView.findViewById(R.id.notice_detail_native_iv);
            issuedIcon              = (ImageView) itemView.findViewById(R.id.notice_detail_issued_iv);
            replyQuantityView       = (PrintView) itemView.findViewById(R.id.notice_detail_reply_quantity_view);
            replyQuantityText       = (TextView) itemView.findViewById(R.id.notice_detail_reply_quantity_tv);
            replyPersonView         = (PrintView) itemView.findViewById(R.id.notice_detail_reply_person_view);
            replyPersonText         = (TextView) itemView.findViewById(R.id.notice_detail_reply_person_tv);
            smsIconView             = (PrintView) itemView.findViewById(R.id.notice_detail_sms_icon);
            smsIconText             = (TextView) itemView.findViewById(R.id.notice_detail_sms_icon_tv);
            roseIconView            = (PrintView) itemView.findViewById(R.id.notice_detail_rose_icon);
            roseText                = (TextView) itemView.findViewById(R.id.notice_detail_rose_tv);
            zanIconView             = (PrintView) itemView.findViewById(R.id.notice_detail_zan_icon);
            zanIconLayout           = (RelativeLayout) itemView.findViewById(R.id.notice_detail_zan_icon_layout);
            goodPlusText            = (TextView) itemView.findViewById(R.id.notice_detail_good_plus_tv);
            zanText                 = (TextView) itemView.findViewById(R.id.notice_detail_zan_tv);
            // Both containers are assigned here, before any subclass constructor body, which lets
            // the picture, file and voice holders inflate into contentContainer and the signup,
            // vote and score holders into specialContentContainer.
            contentContainer        = (LinearLayout) itemView.findViewById(R.id.notice_detail_header_base_content_view);
            shorthandText           = (TextView) itemView.findViewById(R.id.notice_detail_graphic_shorthand_tv);
            ticketText              = (TextView) itemView.findViewById(R.id.notice_detail_ticket_tv);
            attachLayout            = itemView.findViewById(R.id.notice_detail_attach_layout);
            attachText              = (PrintView) itemView.findViewById(R.id.notice_detail_attach_tv);
            creatorAvatar           = (SimpleDraweeView) itemView.findViewById(R.id.notice_detail_creator_avatar_iv);
            creatorView             = itemView.findViewById(R.id.notice_detail_creator_view);
            creatorNameText         = (TextView)itemView.findViewById(R.id.notice_detail_creator_name_tv) ;
            creatorOrgText          = (TextView) itemView.findViewById(R.id.notice_detail_creator_orgname_tv);
            descText                = (TextView) itemView.findViewById(R.id.notice_detail_header_base_desc_tv);

            /***下部分个性化显示***/
            specialContentContainer = (LinearLayout) itemView.findViewById(R.id.notice_detail_header_special_content_view);
            liveHorizontalView      = itemView.findViewById(R.id.video_live_horizontal_view);
            liveIconsRoot           = (LinearLayout) itemView.findViewById(R.id.video_live_icons_root);
            commentTabView      = itemView.findViewById(R.id.notice_detail_header_normal_comment_tab_view);
            commentTabLine      = itemView.findViewById(R.id.notice_detail_header_normal_comment_tab_view_line);
            // The group and each of its six sort options are looked up separately by id, so
            // callers reach each radio button directly rather than through the group.
            commentRadioGroup   = (RadioGroup) itemView.findViewById(R.id.notice_comm_radiogroup);
            commentText         = (TextView) itemView.findViewById(R.id.notice_comm_textview);
            timeRadio           = (RadioButton) itemView.findViewById(R.id.notice_comm_radio_time);
            praiseRadio         = (RadioButton) itemView.findViewById(R.id.notice_comm_radio_praise);
            replyRadio          = (RadioButton) itemView.findViewById(R.id.notice_comm_radio_reply);
            hotRadio            = (RadioButton) itemView.findViewById(R.id.notice_comm_radio_hot);
            roseRadio           = (RadioButton) itemView.findViewById(R.id.notice_comm_radio_rose);
            mineRadio           = (RadioButton) itemView.findViewById(R.id.notice_comm_radio_mine);
            noCommentText       = (TextView) itemView.findViewById(R.id.notice_detail_header_normal_nocomment_tv);

            // The empty-comment label starts hidden whatever the layout's own visibility setting
            // is; this call dereferences the field, so the layout must contain that id or
            // construction throws a NullPointerException.
            noCommentText.setVisibility(View.GONE);
        }

    }

    /**
     * 持有itemView的Holder基类
     */
    public abstract static class ItemViewHolderBase {

        /**
         * Final and non-null after construction, since the constructor throws before assigning a
         * null value.
         */
        public final View itemView;

        /**
         * Fails fast with IllegalArgumentException on a null view. Because Java runs this
         * constructor before any subclass field lookup, a header holder can never reach
         * findViewById with a null itemView.
         */
        public ItemViewHolderBase(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

    }

    /**
     * 通知详情头部图片的Holder
     */
    public static class NoticePicSimpleHolder extends NoticeDetailHeaderHolder {

        public SimpleDraweeView     topImage;           // 顶部图像显示
        public View                 playIconView;          // 播放图标显示

        /**
         * Chains through NoticeDetailHeaderHolder, then inflates the same picture layout as
         * NoticeSimplePicHolder into contentContainer, without the hot image, and sizes the top
         * image.
         */
        public NoticePicSimpleHolder(Context context, View itemView) {
            super(itemView);

            if (contentContainer != null) {

                View inflatedView = View.inflate(context, R.layout.notice_item_pic_simple_layout, contentContainer);

                topImage                = (SimpleDraweeView) inflatedView.findViewById(R.id.notice_item_simple_pic_top_iv);
                playIconView            = inflatedView.findViewById(R.id.notice_item_simple_pic_play_iv);

                // The header image uses a 24 dp margin, wider than the 32 dp list items: with a
                // 1080 px screen and 24 dp as 72 px, 1008 / 16 = 63 and 63 * 9 = 567 px high.
                int imageWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(24, context);
                int imageHeight = imageWidth / 16 * 9;
                resizeTopImage(imageWidth, imageHeight);
            }



        }

        /**
         * Same FrameLayout parent requirement as the list holders' helpers; it is reached only
         * after topImage was assigned inside the null check.
         */
        private void resizeTopImage(int width, int height) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topImage.getLayoutParams();
            params.width = width;
            params.height = height;
            topImage.setLayoutParams(params);
        }
    }

    /**
     * 通知详情头部文件的Holder
     */
    public static class NoticeFileSimpleHolder extends NoticeDetailHeaderHolder {

        public TextView nameText;           // 文件名
        public View downloadView;           // 下载部分的View
        public View progressView;           // 进度部分的View
        /**
         * Looked up only in this header holder; the list file holder inflates the same layout
         * without it.
         */
        public View fileView;               // 点击的View

        public PrintView completeIcon;      // 完成图标
        public TextView completeText;       // 完成相关文字

        public ProgressBar progressBar;     // 进度条
        public TextView percentText;        // 百分比

        public PrintView rightDefIcon;      // 右侧默认图标图标
        public SimpleDraweeView rightDefImage;      // 右侧默认图标图片

        /**
         * Header file variant; it runs the base header lookups, then inflates the file layout into
         * contentContainer and assigns all ten file fields there.
         */
        public NoticeFileSimpleHolder(Context context, View itemView) {
            super(itemView);

            if (contentContainer != null) {
                View inflatedView = View.inflate(context, R.layout.notice_item_file_simple_layout, contentContainer);

                nameText = (TextView) inflatedView.findViewById(R.id.notice_item_file_simple_name_tv);
                downloadView = inflatedView.findViewById(R.id.notice_item_file_simple_download_view);
                completeIcon = (PrintView) inflatedView.findViewById(R.id.notice_item_file_simple_complete_iv);
                completeText = (TextView) inflatedView.findViewById(R.id.notice_item_file_simple_complete_tv);
                progressView = inflatedView.findViewById(R.id.notice_item_file_simple_pb_view);
                progressBar = (ProgressBar) inflatedView.findViewById(R.id.notice_item_file_simple_pb);
                percentText = (TextView) inflatedView.findViewById(R.id.notice_item_file_simple_percent_tv);
                rightDefIcon = (PrintView) inflatedView.findViewById(R.id.notice_fileitem_right_def_ptv);
                rightDefImage = (SimpleDraweeView) inflatedView.findViewById(R.id.notice_fileitem_right_def_siv);
                fileView = inflatedView.findViewById(R.id.notice_item_file_simple_view);
            }
        }
    }

    /**
     * 通知详情头部语音的Holder
     */
    public static class NoticeVoiceSimpleHolder extends NoticeDetailHeaderHolder{

        public View inflatedView;
        public ImageView playIcon;  // 播放图标，显示动画用
        public ProgressBar progressBar;     // 播放时的进度
        public TextView lengthText;         // 显示语音长度
        public View voiceView;

        /**
         * After the base lookups it inflates the voice layout into contentContainer, then centers
         * the voice view; both steps are skipped when contentContainer is null.
         */
        public NoticeVoiceSimpleHolder(Context context, View itemView) {
            super(itemView);

            if (contentContainer != null) {
                inflatedView = View.inflate(context, R.layout.notice_item_voice_simple_layout, contentContainer);

                playIcon            = (ImageView) inflatedView.findViewById(R.id.notice_item_voice_simple_play);
                progressBar         = (ProgressBar) inflatedView.findViewById(R.id.notice_item_voice_simple_pb);
                lengthText          = (TextView) inflatedView.findViewById(R.id.notice_item_voice_simple_length_tv);
                voiceView           = inflatedView.findViewById(R.id.notice_item_voice_simple_view);

                // Must follow the voiceView lookup; called before it, the helper would dereference
                // a null field.
                alignVoiceCenter();

            }
        }

        /**
         * Sets voiceView's layout gravity within its parent to centered horizontally. The cast
         * requires that parent to be a LinearLayout, and setLayoutParams is needed so the change
         * triggers a relayout.
         */
        private void alignVoiceCenter() {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) voiceView.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL;

            voiceView.setLayoutParams(params);
        }

    }


    /**
     * 通知详情头部报名的Holder
     */
    public static class NoticeSignupHeaderHolder extends NoticePicSimpleHolder {

        public TextView maxCountText;                   // 人数上限
        public TextView endTimeText;                    // 截止时间
        public TextView countText;                      // 已报名人数
        public TextView commitText;                   // "我要报名"按钮
        public TextView settingResultText;              // "设置回执"字段
        public View detailView;                    // 报名详情
        public TextView detailDescText;                   // 报名详情描述
        public TextView signupCountText;                      // 报名人数
        public View manageView;                   // 管理列表

        /**
         * super(context, itemView) runs the whole NoticePicSimpleHolder chain, including base
         * lookups, picture inflation and the 16:9 resize, before the signup layout goes into
         * specialContentContainer. A signup header therefore also carries the picture views
         * whenever contentContainer exists.
         */
        public NoticeSignupHeaderHolder(Context context, View itemView) {
            super(context, itemView);

            if (specialContentContainer != null) {
                // View.inflate returns specialContentContainer itself here, so the nine lookups
                // search the whole lower container.
                View inflatedView = View.inflate(context, R.layout.notice_detail_header_signup_layout, specialContentContainer);

                maxCountText        = (TextView) inflatedView.findViewById(R.id.notice_detail_header_signup_max_count_tv);
                endTimeText         = (TextView) inflatedView.findViewById(R.id.notice_detail_header_signup_endtime_tv);
                countText           = (TextView) inflatedView.findViewById(R.id.notice_detail_header_signup_count_tv);
                commitText          = (TextView) inflatedView.findViewById(R.id.notice_detail_header_signup_commit_btn);
                settingResultText   = (TextView) inflatedView.findViewById(R.id.notice_detail_header_signup_setting_result_tv);
                detailView          = inflatedView.findViewById(R.id.notice_detail_header_signup_detail_view);
                detailDescText      = (TextView) inflatedView.findViewById(R.id.signup_header_signup_detail_desc_tv);
                signupCountText     = (TextView) inflatedView.findViewById(R.id.signup_header_signup_count_tv);
                manageView          = inflatedView.findViewById(R.id.notice_detail_header_signup_manage_view);

            }
        }
    }

    /**
     * 通知详情头部投票的Holder
     */
    public static class NoticeVoteHeaderHolder extends NoticePicSimpleHolder {

        public TextView maxCountText;                   // 人数上限
        public TextView endTimeText;                    // 截止时间
        public LinearLayout textItemsContainer;         // 文字项目容器
        public View anonymousView;                      // 匿名view
        public PrintCheck anonymousCheck;               // 匿名选择
        public TextView anonymousText;                  // 匿名文字
        public Button commitButton;                  // "提交"开始投票按钮
        public TextView settingResultText;              // "设置回执"
        public View detailView;                    // 投票详情
        public TextView detailDescText;                   // 投票详情描述

        /**
         * Same chain as the signup header: picture part first, then the vote layout inflated into
         * specialContentContainer when that container was found.
         */
        public NoticeVoteHeaderHolder(Context context, View itemView) {
            super(context, itemView);

            if (specialContentContainer != null) {
                View inflatedView = View.inflate(context, R.layout.notice_detail_header_vote_layout, specialContentContainer);

                maxCountText        = (TextView) inflatedView.findViewById(R.id.notice_detail_header_vote_max_count_tv);
                endTimeText         = (TextView) inflatedView.findViewById(R.id.notice_detail_header_vote_endtime_tv);
                textItemsContainer  = (LinearLayout) inflatedView.findViewById(R.id.notice_detail_header_vote_text_items_view);
                anonymousView       = inflatedView.findViewById(R.id.notice_detail_header_vote_noname_view);
                anonymousText       = (TextView) inflatedView.findViewById(R.id.notice_detail_header_vote_noname_tv);
                commitButton        = (Button) inflatedView.findViewById(R.id.notice_detail_header_vote_commit_btn);
                settingResultText   = (TextView) inflatedView.findViewById(R.id.notice_detail_header_vote_setting_result_tv);
                detailView          = inflatedView.findViewById(R.id.notice_detail_header_vote_detail_view);
                detailDescText      = (TextView) inflatedView.findViewById(R.id.notice_detail_header_vote_detail_desc_tv);
                anonymousCheck      = (PrintCheck) inflatedView.findViewById(R.id.notice_detail_header_vote_noname_cb);

                // The anonymous option starts unchecked on every new holder, whatever the layout
                // default; the call throws a NullPointerException if the check box id is missing
                // from the vote layout.
                anonymousCheck.setChecked(false);
            }
        }
    }

    /**
     * 通知详情头部评分的Holder
     */
    public static class NoticeScoreHeaderHolder extends NoticePicSimpleHolder {

        public TextView maxCountText;                   // 人数上限
        public TextView endTimeText;                    // 截止时间
        public LinearLayout itemsContainer;             // 项目根视图
        public View anonymousView;                      // 匿名视图
        public PrintCheck anonymousCheck;               // 匿名复选框
        public TextView anonymousText;                  // 匿名文字
        public TextView commitText;                     // "提交"按钮
        public TextView settingResultText;              // "设置回执"文字
        public View detailView;                         // 详情view
        public TextView detailDescText;                 // 详情描述

        /**
         * Same chain as the vote header, with the score layout inflated into
         * specialContentContainer and three initial states set after the lookups.
         */
        public NoticeScoreHeaderHolder(Context context, View itemView) {
            super(context, itemView);

            if (specialContentContainer != null) {
                View inflatedView = View.inflate(context, R.layout.notice_detail_header_score_layout, specialContentContainer);

                maxCountText        = (TextView) inflatedView.findViewById(R.id.notice_detail_header_score_max_count_tv);
                // The limit label is hidden right after its lookup, so a score header never shows
                // it unless a caller makes it visible again.
                maxCountText.setVisibility(View.GONE);

                endTimeText         = (TextView) inflatedView.findViewById(R.id.notice_detail_header_score_endtime_tv);
                anonymousView       = inflatedView.findViewById(R.id.notice_detail_header_score_noname_view);
                anonymousCheck      = (PrintCheck) inflatedView.findViewById(R.id.notice_detail_header_score_noname_cb);
                anonymousText       = (TextView) inflatedView.findViewById(R.id.notice_detail_header_score_noname_tv);
                itemsContainer      = (LinearLayout) inflatedView.findViewById(R.id.notice_detail_header_score_items_view);
                commitText          = (TextView) inflatedView.findViewById(R.id.notice_detail_header_score_commit_btn);
                settingResultText   = (TextView) inflatedView.findViewById(R.id.notice_detail_header_score_setting_result_tv);
                detailView          = inflatedView.findViewById(R.id.notice_detail_header_score_detail_view);
                detailDescText      = (TextView) inflatedView.findViewById(R.id.score_header_scoredetail_desc_tv);

                // The anonymous option starts unchecked, as in the vote header.
                anonymousCheck.setChecked(false);
                // The commit text starts unclickable; a later setOnClickListener on it would make
                // it clickable again, since that method sets clickable to true.
                commitText.setClickable(false);

            }
        }

    }

    /**
     * Base for the comment-style entries. It looks up only the avatar, nickname, time and content
     * container; the title, type and description fields are filled by subclasses from the layout
     * they inflate.
     */
    public static class CommentItemHolder extends RecyclerView.ViewHolder{

        public SimpleDraweeView avatarImage;
        public TextView nicknameText;
        public TextView timeText;
        public LinearLayout contentContainer;
        /**
         * Stays null in a plain CommentItemHolder, since its constructor never assigns it; the
         * text, picture, voice and video subclasses assign it along with typeText and descText.
         */
        public TextView titleText;
        public TextView typeText;
        public TextView descText;

        /**
         * Four lookups from itemView; contentContainer is the slot every subclass inflates into.
         */
        public CommentItemHolder(View itemView) {
            super(itemView);

            avatarImage         = (SimpleDraweeView) itemView.findViewById(R.id.tag_comment_item_avatar_iv);
            nicknameText        = (TextView) itemView.findViewById(R.id.tag_comment_item_nickname_tv);
            timeText            = (TextView) itemView.findViewById(R.id.tag_comment_item_time_tv);
            contentContainer    = (LinearLayout) itemView.findViewById(R.id.tag_comment_item_content_container);
        }

    }

    public static class NoticeTextBeanHolder extends CommentItemHolder{

        /**
         * Inflates the text layout into contentContainer and takes title, type and description
         * from it; all three stay null if the container is missing.
         */
        public NoticeTextBeanHolder(Context context, View itemView) {
            super(itemView);

            if (contentContainer != null) {

                View view = View.inflate(context, R.layout.notice_text_bean, contentContainer);

                titleText       = (TextView) view.findViewById(R.id.notice_item_title_tv);
                typeText        = (TextView) view.findViewById(R.id.notice_item_type_tv);
                descText        = (TextView) view.findViewById(R.id.notice_item_desc_tv);
            }
        }

    }

    public static class NoticePicBeanHolder extends CommentItemHolder{

        public SimpleDraweeView contentImage;

        /**
         * Inflates the picture layout into contentContainer, looks up the image and texts, then
         * gives the image a fixed 16:9 size.
         */
        public NoticePicBeanHolder(Context context, View itemView) {
            super(itemView);

            if (contentContainer != null) {

                View inflatedView = View.inflate(context, R.layout.notice_pic_bean, contentContainer);

                contentImage = (SimpleDraweeView) inflatedView.findViewById(R.id.notice_item_content_iv);
                titleText = (TextView) inflatedView.findViewById(R.id.notice_item_title_tv);
                typeText = (TextView) inflatedView.findViewById(R.id.notice_item_type_tv);
                descText = (TextView) inflatedView.findViewById(R.id.notice_item_desc_tv);

                // Width is a fixed 200 dp, not based on screen width: where 200 dp comes to 600
                // px, 600 / 16 = 37 and 37 * 9 = 333 px high.
                int imageWidth = DensityUtils.dp2px(200F, context);
                int imageHeight = imageWidth / 16 * 9;
                resizeContentImage(imageWidth, imageHeight);

            }

        }

        /**
         * Sets size and left gravity in one pass. The cast requires contentImage's parent to be a
         * LinearLayout, and setLayoutParams makes the changes take effect.
         */
        private void resizeContentImage(int width, int height){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentImage.getLayoutParams();
            params.width = width;
            params.height = height;
            params.gravity = Gravity.LEFT;
            contentImage.setLayoutParams(params);

        }

    }

    public static class NoticeVoiceBeanHolder extends CommentItemHolder{
        public ImageView playIcon;
        public ProgressBar progressBar;     // 播放时的进度
        public TextView lengthText;         // 显示语音长度
        public View contentView;

        /**
         * Inflates into contentContainer without checking it for null; with a null root,
         * View.inflate returns the layout's own unattached root, and the lookups below run against
         * that view.
         */
        public NoticeVoiceBeanHolder(Context context, View itemView) {
            super(itemView);
            View inflatedView = View.inflate(context, R.layout.notice_voice_bean, contentContainer);

            playIcon = (ImageView) inflatedView.findViewById(R.id.notice_item_voice_play);
            progressBar = (ProgressBar) inflatedView.findViewById(R.id.notice_item_voice_progressbar);
            lengthText = (TextView) inflatedView.findViewById(R.id.notice_item_voice_length);
            titleText = (TextView) inflatedView.findViewById(R.id.notice_item_title_tv);
            typeText = (TextView) inflatedView.findViewById(R.id.notice_item_type_tv);
            descText = (TextView) inflatedView.findViewById(R.id.notice_item_desc_tv);
            contentView = inflatedView.findViewById(R.id.notice_item_voice_content_view);

            // Runs after contentView is assigned; the helper dereferences it.
            alignContentLeft();
        }

        /**
         * Puts the voice content at the left of its LinearLayout parent; the cast fails with a
         * ClassCastException for any other parent type.
         */
        private void alignContentLeft(){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            params.gravity = Gravity.LEFT;
            contentView.setLayoutParams(params);
        }

    }

    /**
     * 视频节目(播客)单元的Holder
     */
    public static class NoticeVideoBeanHolder extends CommentItemHolder {

        public SimpleDraweeView coverImage;
        public View coverContainer;

        /**
         * Inflates the video layout into contentContainer, looks up the cover, its container and
         * the texts, then left-aligns the cover container.
         */
        public NoticeVideoBeanHolder(Context context, View itemView) {
            super(itemView);

            if (contentContainer != null) {
                View inflatedView = View.inflate(context, R.layout.notice_video_bean, contentContainer);

                coverImage = (SimpleDraweeView) inflatedView.findViewById(R.id.notice_item_video_iv);
                coverContainer = inflatedView.findViewById(R.id.notice_item_video_img_view);
                titleText = (TextView) inflatedView.findViewById(R.id.notice_item_title_tv);
                typeText = (TextView) inflatedView.findViewById(R.id.notice_item_type_tv);
                descText = (TextView) inflatedView.findViewById(R.id.notice_item_desc_tv);

                // Called only inside the null check, after coverContainer has been assigned.
                alignCoverLeft();

            }
        }

        /**
         * Left-aligns the cover container in its parent, which must be a LinearLayout for the cast
         * to succeed.
         */
        private void alignCoverLeft(){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) coverContainer.getLayoutParams();
            params.gravity = Gravity.LEFT;
            coverContainer.setLayoutParams(params);
        }

    }

    /**
     * 聊天页面：基类
     */
    public static class SessionBaseHolder extends RecyclerView.ViewHolder {

        /**
         * Fields common to every chat message row: sender info, status views and two content
         * slots, contentContainer and smsContentContainer, that subclasses inflate into.
         */
        public TextView nicknameText;       // 昵称
        public SimpleDraweeView avatarImage;     // 头像
        public TextView nicknameTimeText;   // 昵称时间
        public TextView revokeText;         // 撤回
        public TextView forwardText;        // 转发
        public LinearLayout contentContainer; // 内容容器
        public LinearLayout smsContentContainer;    // 一点通内容
        public ProgressBar sendProgress;    // 发送进度条（发送时可见）
        public ImageView sendErrorIcon; // 发送异常图标
        public View infoView;  // 信息容器view


        /**
         * The disband text, the covering view and the time label are looked up for every message
         * type.
         */
        public TextView disbandText;    //“解散群组”
        public View disbandView;            // 整一个覆盖view
        public TextView disbandTimeText;//"00：00：00"


        /**
         * Only looks up views from itemView. Both content containers are set here before a
         * subclass constructor body runs, and any missing id leaves its field null.
         */
        public SessionBaseHolder(View itemView) {
            super(itemView);
            nicknameText = (TextView) itemView.findViewById(R.id.session_item_nickname_tv);
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.session_item_avatar_iv);
            nicknameTimeText = (TextView) itemView.findViewById(R.id.session_item_nickname_time_tv);
            revokeText = (TextView) itemView.findViewById(R.id.session_item_revoke_tv);
            forwardText = ((TextView) itemView.findViewById(R.id.session_item_forward_tv));
            contentContainer = (LinearLayout) itemView.findViewById(R.id.session_item_content_view);
            smsContentContainer = (LinearLayout) itemView.findViewById(R.id.session_item_sms_content_view);
            sendProgress = ((ProgressBar) itemView.findViewById(R.id.session_item_send_pb));
            sendErrorIcon = ((ImageView) itemView.findViewById(R.id.session_item_send_error_iv));
            infoView = itemView.findViewById(R.id.session_commonitem_info_view);

            disbandText         = (TextView) itemView.findViewById(R.id.session_item_disband_tv);
            disbandView         = itemView.findViewById(R.id.session_item_disband_view);
            disbandTimeText     = (TextView) itemView.findViewById(R.id.session_item_disband_time_tv);
        }
    }

    /**
     * 二维码消息
     */
    public static class SessionQrHolder extends SessionBaseHolder{
        public TextView titleText;
        public TextView descText;
        public TextView nameText;
        public TextView expiredText;
        public SimpleDraweeView qrAvatarImage;
        public View lineView;
        public View playButton;
        public SimpleDraweeView contentImage;
        public TextView funcText;

        public View innerView;
        public View innerHeaderView;

        /**
         * Inflates the QR layout into contentContainer and assigns the QR, play button, content
         * image and inner views only when that container exists.
         */
        public SessionQrHolder(Context context, View itemView) {
            super(itemView);

            if (contentContainer != null) {
                View inflatedView = View.inflate(context, R.layout.session_item_qr_bean, contentContainer);

                titleText       = (TextView) inflatedView.findViewById(R.id.session_item_qr_title_tv);
                descText        = (TextView) inflatedView.findViewById(R.id.session_item_qr_desc_tv);
                nameText        = (TextView) inflatedView.findViewById(R.id.session_item_qr_name_tv);
                expiredText     = (TextView) inflatedView.findViewById(R.id.session_item_qr_expired_tv);
                qrAvatarImage   = (SimpleDraweeView) inflatedView.findViewById(R.id.session_item_qr_avatar_iv);
                lineView        = inflatedView.findViewById(R.id.session_item_qr_line);

                playButton      = inflatedView.findViewById(R.id.session_item_qr_play_btn);
                contentImage    = (SimpleDraweeView) inflatedView.findViewById(R.id.session_item_qr_content_iv);
                funcText        = (TextView) inflatedView.findViewById(R.id.session_item_qr_func_tv);
                innerView       = inflatedView.findViewById(R.id.session_item_qr_inner_view);
                innerHeaderView = inflatedView.findViewById(R.id.session_item_qr_inner_header_view);
            }
        }
    }

    /**
     * 标准卡片消息
     */
    public static class SessionCardHolder extends SessionBaseHolder {

        /**
         * Unlike itemView, this is a view inside the inflated card layout, looked up by its own
         * id.
         */
        public View rootView;   // 整个卡片布局
        public View lineView;
        public View contentView;

        public TextView titleText;
        public TextView contentText;

        public TextView fromText;
        public SimpleDraweeView fromIcon;
        public SimpleDraweeView contentImage;
        public SimpleDraweeView smallContentImage;
        public PrintView arrowIcon;

        public View fromContentLayout;

        /**
         * Inflates the standard card layout into contentContainer and assigns all eleven card
         * fields inside the null check.
         */
        public SessionCardHolder(Context context, View itemView) {
            super(itemView);

            if (contentContainer != null) {
                View inflatedView = View.inflate(context, R.layout.session_item_standard_card_bean, contentContainer);

                rootView            = inflatedView.findViewById(R.id.session_scarditem_root_view);
                lineView            = inflatedView.findViewById(R.id.session_scarditem_line);
                contentView         = inflatedView.findViewById(R.id.session_scarditem_content_view);
                titleText           = (TextView) inflatedView.findViewById(R.id.session_scarditem_title_tv);
                contentText         = (TextView) inflatedView.findViewById(R.id.session_scarditem_content_tv);
                fromText            = (TextView) inflatedView.findViewById(R.id.session_scarditem_from_text_tv);
                fromIcon            = (SimpleDraweeView) inflatedView.findViewById(R.id.session_scarditem_from_icon_iv);
                contentImage        = (SimpleDraweeView) inflatedView.findViewById(R.id.session_scarditem_content_iv);
                smallContentImage   = (SimpleDraweeView) inflatedView.findViewById(R.id.session_scarditem_content_small_iv);
                arrowIcon           = (PrintView) inflatedView.findViewById(R.id.session_scarditem_arrow_iv);
                fromContentLayout   = inflatedView.findViewById(R.id.session_scarditem_from_content_layout);
            }
        }
    }

    /**
     * 文字消息类型Holder
     */
    public static class SessionTextHolder extends SessionBaseHolder {

        public TextView contentText;

        /**
         * Inflates into smsContentContainer rather than contentContainer, without a null check; a
         * null container leaves the layout detached and contentText comes from that detached view.
         */
        public SessionTextHolder(Context context, View itemView) {
            super(itemView);

            View inflatedView = View.inflate(context, R.layout.session_item_text_bean, smsContentContainer);

            contentText = (TextView) inflatedView.findViewById(R.id.session_textitem_content_tv);
        }
    }

    /**
     * 富文本消息类型Holder
     */
    public static class SessionRichTextHolder extends SessionBaseHolder {

        public TextView contentText;
        public View noticeView;         // 居中提示view（代替气泡）
        public TextView noticeText;     // 提示内容
        public TextView noticeTimeText; // 提示时间

        /**
         * The centered notice views are looked up from itemView before the container check, so
         * they are set even when contentContainer is missing.
         */
        public SessionRichTextHolder(Context context, View itemView) {
            super(itemView);
            noticeView = itemView.findViewById(R.id.session_item_notice_view);
            noticeText = (TextView) itemView.findViewById(R.id.session_item_notice_tv);
            noticeTimeText = (TextView) itemView.findViewById(R.id.session_item_notice_time_tv);

            if (contentContainer != null) {
                // Uses the same text layout as SessionTextHolder, but it goes into
                // contentContainer.
                View inflatedView = View.inflate(context, R.layout.session_item_text_bean, contentContainer);
                contentText = (TextView) inflatedView.findViewById(R.id.session_textitem_content_tv);
                // Runs only after contentText is assigned from the inflated layout; the view is
                // handed to AppNavigator.applyCustomTypeface.
                AppNavigator.applyCustomTypeface(contentText);
            }

        }
    }

    public static class SessionPosHolder extends SessionBaseHolder {
        public TextView titleText;
        public TextView addressText;
        public SimpleDraweeView imageView;

        /**
         * Inflates the position layout into contentContainer; the title, address and image fields
         * stay null without it.
         */
        public SessionPosHolder(Context context, View itemView) {
            super(itemView);
            if (contentContainer != null) {
                View inflatedView = View.inflate(context, R.layout.session_item_pos_bean, contentContainer);

                titleText = (TextView) inflatedView.findViewById(R.id.session_item_pos_titletv);
                addressText = (TextView) inflatedView.findViewById(R.id.session_item_pos_addresstv);
                imageView = (SimpleDraweeView) inflatedView.findViewById(R.id.session_item_pos_imageview);

            }
        }
    }

    /**
     * 图片消息
     */
    public static class SessionPicHolder extends SessionBaseHolder {

        public SimpleDraweeView contentImage;
        public TextView descText;
        public View descLine;

        /**
         * Inflates the picture layout into contentContainer and assigns the image, description and
         * its divider line there.
         */
        public SessionPicHolder(Context context, View itemView) {
            super(itemView);

            if (contentContainer != null) {
                View inflatedView = View.inflate(context, R.layout.session_item_pic_bean, contentContainer);

                contentImage    = (SimpleDraweeView) inflatedView.findViewById(R.id.session_picitem_content_iv);
                descText        = (TextView) inflatedView.findViewById(R.id.session_item_desc_tv);
                descLine        = inflatedView.findViewById(R.id.session_item_desc_line);
            }
        }
    }

    /**
     * 动图消息
     */
    public static class SessionGifHolder extends SessionBaseHolder {

        public SimpleDraweeView gifImage;

        public SessionGifHolder(Context context, View itemView) {
            super(itemView);

            if (contentContainer != null) {
                // Clears the container's own background before inflating, so the animated image is
                // drawn without the container's background behind it; this changes only this
                // holder's container.
                contentContainer.setBackgroundColor(Color.TRANSPARENT);
                View inflatedView = View.inflate(context, R.layout.session_item_gif_bean, contentContainer);
                gifImage = (SimpleDraweeView) inflatedView.findViewById(R.id.session_picitem_gif_iv);
            }
        }
    }

    /**
     * 视频消息
     */
    public static class SessionVideoHolder extends SessionBaseHolder {
        public ImageView contentIcon;
        public TextView descText;
        public View descLine;


        /**
         * Inflates the video layout into contentContainer, assigning the icon, description and
         * divider only when it exists.
         */
        public SessionVideoHolder(Context context, View itemView) {
            super(itemView);
            if (contentContainer != null) {
                View inflatedView = View.inflate(context, R.layout.session_item_video_bean, contentContainer);

                contentIcon = (ImageView) inflatedView.findViewById(R.id.session_videoitem_content_iv);
                descText    = (TextView) inflatedView.findViewById(R.id.session_item_desc_tv);
                descLine    = inflatedView.findViewById(R.id.session_item_desc_line);
            }
        }

    }

    /**
     * 语音消息
     */
    public static class SessionVoiceHolder extends SessionBaseHolder {

        public ImageView unreadIcon;
        public TextView durationText;
        public ImageView animIcon;
        public ImageView animBgIcon;
        public TextView descText;
        public View descLine;

        public View playerView;

        /**
         * Takes no context and inflates nothing: every voice view is looked up from itemView
         * directly, so the item layout itself must contain these ids.
         */
        public SessionVoiceHolder(View itemView) {
            super(itemView);
            unreadIcon          = (ImageView) itemView.findViewById(R.id.session_voiceitem_unread_iv);
            durationText        = (TextView) itemView.findViewById(R.id.session_voiceitem_duration_tv);
            animIcon            = (ImageView) itemView.findViewById(R.id.session_voiceitem_anim_iv);
            animBgIcon          = (ImageView) itemView.findViewById(R.id.session_voiceitem_anim_bg_iv);
            descText            = (TextView) itemView.findViewById(R.id.session_item_desc_tv);
            descLine            = itemView.findViewById(R.id.session_item_desc_line);
            playerView          = itemView.findViewById(R.id.session_voiceitem_player_view);
        }
    }

    /**
     * 文件消息
     */
    public static class SessionFileHolder extends SessionBaseHolder {

        public TextView nameText;
        public PrintView completeIcon;
        public TextView downloadText;
        public View completeView;
        public View progressView;

        public ProgressBar progressBar;
        public TextView percentText;

        public TextView descText;
        public SimpleDraweeView rightDefImage;
        public PrintView rightDefIcon;
        public View descLine;

        /**
         * Inflates the file layout into contentContainer and assigns all eleven file fields inside
         * the null check; the description and its divider use the same ids as the picture and
         * video holders.
         */
        public SessionFileHolder(Context context, View itemView) {
            super(itemView);

            if (contentContainer != null) {
                View inflatedView = View.inflate(context, R.layout.session_item_file_bean, contentContainer);

                completeIcon        = (PrintView) inflatedView.findViewById(R.id.session_fileitem_complete_iv);
                downloadText        = (TextView) inflatedView.findViewById(R.id.session_fileitem_download_tv);
                nameText            = (TextView) inflatedView.findViewById(R.id.session_fileitem_name_tv);
                progressView        = inflatedView.findViewById(R.id.session_fileitem_pb_view);
                completeView        = inflatedView.findViewById(R.id.session_fileitem_complete_view);
                progressBar         = (ProgressBar) inflatedView.findViewById(R.id.session_fileitem_download_pb);
                percentText         = (TextView) inflatedView.findViewById(R.id.session_fileitem_percent_tv);
                descText            = (TextView) inflatedView.findViewById(R.id.session_item_desc_tv);
                rightDefImage       = (SimpleDraweeView) inflatedView.findViewById(R.id.session_fileitem_right_def_siv);
                rightDefIcon        = (PrintView) inflatedView.findViewById(R.id.session_fileitem_right_def_ptv);
                descLine            = inflatedView.findViewById(R.id.session_item_desc_line);
            }
        }
    }
}
