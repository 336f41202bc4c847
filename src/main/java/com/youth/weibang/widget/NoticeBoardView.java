/*
 * A card that displays one notice record: a type label, a title with emoji and links, the creation
 * time, the organization name and an optional image. create is the entry point. It builds the view
 * and picks the type label, title and image loading by comparing the record's message type code
 * against a chain of MessageType codes. It hides the image when the record has no image URL, then
 * fills the text fields and attaches the click listener. init inflates the layout, sizes the image
 * to a 16:9 box and strokes the type label in the current theme color.
 */
package com.youth.weibang.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.MessageHub.MessageType;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.def.ShortcutHistoryDef;
import com.youth.weibang.swagger.ShareMediaParser;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.TimeUtils;

/**
 * 任务通知控件的封装
 */

public class NoticeBoardView extends LinearLayout{

    private BaseActivity activity;
    private View rootView;
    private TextView typeView;
    private TextView titleView;
    private TextView timeView;
    private TextView nameView;
    private SimpleDraweeView imageView;

    /**
     * 任务通知数据
     */
    private ShortcutHistoryDef historyDef;

    /**
     * Takes a BaseActivity rather than a plain Context because init reads the activity's app
     * theme.
     */
    public NoticeBoardView(BaseActivity activity) {
        super(activity);
        this.activity = activity;

        init();
    }

    /**
     * historyDef must be non-null because its type code is read immediately. listener may be null,
     * in which case clicks do nothing.
     */
    public static NoticeBoardView create(BaseActivity activity, ShortcutHistoryDef historyDef, final OnClickListener listener){
        NoticeBoardView noticeBoardView = new NoticeBoardView(activity);
        noticeBoardView.setHistoryDef(historyDef);

        noticeBoardView.setShowPlayBtn(false);
        
        String typeStr = "";
        String titleStr = "";
        
        // The first matching type code wins. Each branch sets the label and title, and some
        // branches also start an image load.
        if (MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == historyDef.getMsgType()) {
            // 文本类型的任务通知
            typeStr = "文本";
            titleStr = historyDef.getTitle();
            
        } else if (MessageType.MSG_NOTICE_BOARD_PIC.getCode() == historyDef.getMsgType()){
            // 图片类型的任务通知
            typeStr = "图片";
            titleStr = historyDef.getTitle();
            
            // The picture branch loads even when the URL is empty; the later empty-URL check then
            // hides the image view.
            FrescoImageLoader.loadOrgAvatar(activity, noticeBoardView.imageView, historyDef.getOrigUrl(), "pic");
            
        } else if (MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == historyDef.getMsgType()) {
            // 语音类型的任务通知
            typeStr = "语音";
            titleStr = historyDef.getTitle();
            
        } else if (MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == historyDef.getMsgType()) {
            // 视频类型的任务通知
            typeStr = "视频";
            noticeBoardView.setShowPlayBtn(true);
            titleStr = historyDef.getTitle();
            FrescoImageLoader.loadLoadingImage(activity, noticeBoardView.imageView, historyDef.getOrigUrl());
            
        } else if (MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == historyDef.getMsgType()) {
            // 短信类型的任务通知
            typeStr = "短信";
            titleStr = historyDef.getTitle();
            
        } else if (MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode() == historyDef.getMsgType()) {
            // 报名类型的任务通知
            typeStr = "报名";
            titleStr = historyDef.getTitle();
            // Signup, vote, score and share notices load their image only when a URL is present.
            // Each passes its own tag string to the loader.
            if(!TextUtils.isEmpty(historyDef.getOrigUrl())){
                FrescoImageLoader.loadOrgAvatar(activity, noticeBoardView.imageView, historyDef.getOrigUrl(), "signup");
            }
            
        } else if (MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == historyDef.getMsgType()) {
            // 投票类型的任务通知
            typeStr = "投票";
            titleStr = historyDef.getTitle();
            
            if(!TextUtils.isEmpty(historyDef.getOrigUrl())){
                FrescoImageLoader.loadOrgAvatar(activity, noticeBoardView.imageView, historyDef.getOrigUrl(), "vote");
            }
        } else if (MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == historyDef.getMsgType()) {
            // 评分类型的任务通知
            typeStr = "评分";
            titleStr = historyDef.getTitle();
            
            if(!TextUtils.isEmpty(historyDef.getOrigUrl())){
                FrescoImageLoader.loadOrgAvatar(activity, noticeBoardView.imageView, historyDef.getOrigUrl(), "score");
            }
        } else if (MessageType.MSG_NOTICE_BOARD_FILE.getCode() == historyDef.getMsgType() || MessageType.MSG_ORG_MORE_FILE_NOTICE.getCode() == historyDef.getMsgType()) {
            // 文件类型的任务通知
            typeStr = "文件";
            titleStr = historyDef.getTitle();
        } else if (MessageType.MSG_ORG_NOTICE_BOARD_SHARE.getCode() == historyDef.getMsgType()) {
            // 分享类型的任务通知
            typeStr = "分享";
            titleStr = historyDef.getTitle();
            if(!TextUtils.isEmpty(historyDef.getOrigUrl())){
                FrescoImageLoader.loadOrgAvatar(activity, noticeBoardView.imageView, historyDef.getOrigUrl(), "share");
            }
        } else if (MessageType.MSG_ORG_SHARE_MEDIA_NOTICE_MSG.getCode() == historyDef.getMsgType()) {
            // 分享媒体类型的任务通知
            
            ShareMediaInfo shareMediaInfo = ShareMediaParser.parseShareMediaInfo(historyDef.getDesc());
            
            shareMediaInfo = shareMediaInfo != null? shareMediaInfo : new ShareMediaInfo();
            
            typeStr = shareMediaInfo.getTypeDesc();
            titleStr = shareMediaInfo.getTitle();
            FrescoImageLoader.loadOrgAvatar(activity, noticeBoardView.imageView, shareMediaInfo.getTopPicUrl(), "sharemedia");
            // Writes the top picture URL back into the caller's record. The empty-URL check below,
            // and later getHistoryDef callers, then see the share image URL.
            historyDef.setOrigUrl(shareMediaInfo.getTopPicUrl());
        } else {
            // 各种其它类型的任务通知，现阶段版本均不支持
            typeStr = "文本";
            titleStr = "当前版本不支持该类型消息，请升级到最新版本";
        }

        // Text, voice, SMS and file notices, and any record without a URL, end up with the image
        // removed from the layout.
        if(TextUtils.isEmpty(historyDef.getOrigUrl())){
            noticeBoardView.imageView.setVisibility(View.GONE);
        }

        noticeBoardView.setTypeText(typeStr);

        // The link color is set before linkify, so the links it creates pick up this color.
        noticeBoardView.titleView.setLinkTextColor(activity.getResources().getColor(R.color.link_text_color));
        noticeBoardView.titleView.setText(EmojiSpanHelper.getInstance(activity).formatEmojiSized(titleStr));
        // Linkify runs after the formatted text is set, because it works on the TextView's current
        // text.
        LinkifyWidget.create(activity).linkify(noticeBoardView.titleView);
        noticeBoardView.setTime(historyDef.getCreateTime());
        noticeBoardView.setOrgName(historyDef.getOrgName());
        // Wraps the caller's listener so that a null listener is tolerated.
        noticeBoardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return noticeBoardView;
    }

    private void init() {

        rootView = LayoutInflater.from(activity).inflate(R.layout.common_use_notice_layout, this, true);

        typeView = (TextView) rootView.findViewById(R.id.common_notice_type_tv);
        titleView = (TextView) rootView.findViewById(R.id.common_notice_titletv);
        timeView = (TextView) rootView.findViewById(R.id.common_notice_timetv);
        nameView = (TextView) rootView.findViewById(R.id.common_notice_nametv);

        imageView = (SimpleDraweeView) rootView.findViewById(R.id.common_notice_imageview);
        
        LinearLayout.LayoutParams lps = (LayoutParams) imageView.getLayoutParams();
        
        // The image is the screen width minus 40dp, at 16:9. The division happens first in integer
        // math, so 1000px wide gives 1000/16=62 and 62*9=558, not 562.
        int imageWidth = ScreenUtils.getScreenWidth(activity) - DensityUtils.dipToPx(40, activity);
        int imageHeight = imageWidth / 16 * 9;
        lps.width = imageWidth;
        lps.height = imageHeight;
        
        imageView.setLayoutParams(lps);

        // The type label's background must be a GradientDrawable for this cast. It gets a 0.6dp
        // stroke in the theme's hex color.
        GradientDrawable typeViewBackground = (GradientDrawable) typeView.getBackground();
        typeViewBackground.setStroke(DensityUtils.dipToPx(0.6f, activity), Color.parseColor(SkinResources.getThemeHexColor(activity.getAppTheme())));
    }

    private void setOrgName(String orgName) {
        nameView.setText(orgName);
    }

    private void setTime(long time) {
        // The time value from the record is formatted by TimeUtils.formatShortDateTime.
        timeView.setText(TimeUtils.formatShortDateTime(time));
    }

    private void setShowPlayBtn(boolean show) {
    }

    public ShortcutHistoryDef getHistoryDef() {
        return historyDef;
    }

    public void setHistoryDef(ShortcutHistoryDef historyDef) {
        this.historyDef = historyDef;
    }

    public void setTypeText(String str) {
        typeView.setText(str);
    }
}
