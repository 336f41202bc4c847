/*
 * Hosts the editable parts of a notice: a top picture slot, an optional video path row, and title,
 * main text and supplementary text rows. Taps on these rows go to a NoticeEditCallback along with
 * the row's current text and color, and edited values come back through setTitle, setContent,
 * setImage, setVideoUrl and the color setters. loadParam fills the rows from a NoticeParamDef and
 * hides rows that the message type does not use. fillParam copies the on-screen text and the
 * stored picture fields back into a NoticeParamDef. The message type given to both methods decides
 * which field holds the main text.
 */
package com.youth.weibang.widget.notice;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.common.EmojiSpanHelper;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.ScoreListDef;
import com.youth.weibang.def.SignupListDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.SkinResources;

/**
 * 创建或编辑公告视图内容
 */
public class NoticeEditView extends LinearLayout {

    private SimpleDraweeView topPicView;
    private TextView titleText;
    private TextView contentText;
    private TextView supplyText;
    private TextView reuploadText;
    private TextView videoPathText;

    private View contentView;
    private View titleView;
    private View supplyView;
    private View videoPathView;

    private View addPicView;
    private View picView;
    private ImageView deleteImageView;

    /**
     * Colors are kept as the raw strings given to setTitleColor and setContentColor, and are empty
     * when none was given. The callback receives them as they are, and fillParam writes them back.
     */
    private String titleColor = "";
    private String contentColor = "";

    /**
     * Remote top-image state. loadParam fills these three fields, and setTopPicUrl can replace the
     * URL. fillParam copies all three into the definition, and the delete button empties
     * topPicUrl.
     */
    private String topPicUrl = "";
    private String topPicId = "";
    private String fileName = "";
    /**
     * Set only by setVideoUrl and read through getVideoUrl; fillParam does not write it anywhere.
     */
    private String videoUrl;
    /**
     * Local path of a newly chosen picture. It is null until setImage runs and empty after the
     * delete button. It is what onReuploadClick receives.
     */
    private String imagePath;

    private Activity activity;
    /**
     * Hidden at start; showContentRedView is the only code here that shows it.
     */
    private TextView contentRedView;

    public NoticeEditView(Activity context) {
        this(context, null);
    }

    public NoticeEditView(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. The Activity is kept for inflation, image loading and emoji
     * formatting. initViews must run before any setter because every setter uses views found
     * there.
     */
    public NoticeEditView(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.activity = context;
        initViews();

    }

    /**
     * 从xml文件填充视图
     */
    private void initViews() {

        // Passing this view as parent with attach set to true makes the inflated rows its
        // children, so the findViewById calls below find them.
        LayoutInflater.from(activity).inflate(R.layout.notice_content_edit_view, NoticeEditView.this, true);

        addPicView         = findViewById(R.id.notice_content_eidt_addpic);
        picView            = findViewById(R.id.notice_content_eidt_picview);
        topPicView         = (SimpleDraweeView)findViewById(R.id.notice_content_eidt_imageview);
        reuploadText       = (TextView)findViewById(R.id.notice_content_eidt_reupload_tv);
        // The reupload button starts hidden, and only showReuploadButton makes it visible.
        reuploadText.setVisibility(GONE);
        deleteImageView    = (ImageView)findViewById(R.id.notice_content_eidt_pic_del);

        videoPathView = findViewById(R.id.public_setting_videopath_view);
        videoPathText = (TextView)findViewById(R.id.public_setting_videopath_tv);

        titleView      = findViewById(R.id.public_setting_title_view);
        titleText      = (TextView)findViewById(R.id.public_setting_title_tv);
        contentView    = findViewById(R.id.public_setting_maintext_view);
        contentText    = (TextView)findViewById(R.id.public_setting_maintext_tv);
        contentRedView = (TextView) findViewById(R.id.public_setting_content_redview);
        contentRedView.setVisibility(GONE);
        supplyView     = findViewById(R.id.public_setting_supply_view);
        supplyText     = (TextView)findViewById(R.id.public_setting_supply_tv);


        // Each listener checks callback because setCallback may be called after inflation or
        // never. Without a callback, taps on these rows do nothing.
        addPicView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAddPicClick();
                }
            }
        });

        reuploadText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onReuploadClick(imagePath);
                }
            }
        });

        deleteImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting only resets local state and switches back to the add-picture slot. No
                // callback is told, so a later fillParam writes an empty topPicUrl while topPicId
                // and fileName keep their values.
                topPicUrl = "";
                imagePath = "";
                addPicView.setVisibility(VISIBLE);
                picView.setVisibility(GONE);

            }
        });

        videoPathView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // Passes the row's text, which is either the URL from setVideoUrl or the 已设置
                    // marker that loadParam writes when a video source exists.
                    callback.onVideoClick(videoPathText.getText().toString());
                }
            }
        });

        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The title is read from the view as plain characters with toString, together
                    // with the stored color string, which may be empty.
                    callback.onTitleClick(titleText.getText().toString(), titleColor);
                }
            }
        });

        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onContentClick(contentText.getText().toString(), contentColor);
                }
            }
        });

        supplyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSupplyClick(supplyText.getText().toString());
                }
            }
        });


    }

    public void showReuploadButton() {
        reuploadText.setVisibility(VISIBLE);
    }

    /**
     * 获取参数
     */
    public void fillParam(NoticeParamDef noticeParamDef, int msgType) {

        // A null definition is left alone and nothing is written.
        if (noticeParamDef == null) {
            return;
        }

        // The title must be stored first, because the vote, signup and score branches read it back
        // with getTitle rather than from the text view.
        noticeParamDef.setTitle(titleText.getText().toString());
        noticeParamDef.setExplain(supplyText.getText().toString());
        noticeParamDef.setTopPicUrl(topPicUrl);
        noticeParamDef.setTopPicId(topPicId);
        noticeParamDef.setFileName(fileName);
        noticeParamDef.setTitleColor(titleColor);
        noticeParamDef.setDescColor(contentColor);

        // The message type picks where the main text goes. Video, picture, voice, file and
        // MSG_ORG_MORE_FILE_NOTICE types use desc. Text and SMS types use content. Vote, signup
        // and score types write it into their own sub-definition. Any other type receives only the
        // shared fields above.
        if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {
            noticeParamDef.setDesc(contentText.getText().toString());

        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode() == msgType) {
            noticeParamDef.setDesc(contentText.getText().toString());

        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == msgType) {
            noticeParamDef.setDesc(contentText.getText().toString());

        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == msgType) {
            noticeParamDef.setContent(contentText.getText().toString());

        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode() == msgType) {
            noticeParamDef.setDesc(contentText.getText().toString());

        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == msgType) {
            // An existing vote definition is updated in place, so its other fields survive.
            // Otherwise a new one is attached that carries only the title, text and picture
            // fields.
            if (noticeParamDef.getVoteDef() != null) {
                noticeParamDef.getVoteDef().setVoteTitle(noticeParamDef.getTitle());
                noticeParamDef.getVoteDef().setVoteContent(contentText.getText().toString());
                noticeParamDef.getVoteDef().setVoteTopPicSid(topPicId);
                noticeParamDef.getVoteDef().setVoteTopPicFilename(fileName);
                noticeParamDef.getVoteDef().setVoteTopPicUrl(topPicUrl);

            } else {
                VoteListDef voteListDef = new VoteListDef();
                voteListDef.setVoteTitle(noticeParamDef.getTitle());
                voteListDef.setVoteContent(contentText.getText().toString());
                voteListDef.setVoteTopPicSid(topPicId);
                voteListDef.setVoteTopPicFilename(fileName);
                voteListDef.setVoteTopPicUrl(topPicUrl);
                noticeParamDef.setVoteDef(voteListDef);
            }

        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode() == msgType) {
            // Follows the vote pattern, and an existing signup definition also receives both color
            // strings.
            if (noticeParamDef.getSignupDef() != null) {
                noticeParamDef.getSignupDef().setTitle(noticeParamDef.getTitle());
                noticeParamDef.getSignupDef().setTitleColor(titleColor);
                noticeParamDef.getSignupDef().setContent(contentText.getText().toString());
                noticeParamDef.getSignupDef().setContentColor(contentColor);
                noticeParamDef.getSignupDef().setTopImgId(topPicId);
                noticeParamDef.getSignupDef().setTopImgFileName(fileName);
                noticeParamDef.getSignupDef().setTopImgUrl(topPicUrl);

            } else {
                SignupListDef signupListDef = new SignupListDef();
                signupListDef.setTitle(noticeParamDef.getTitle());
                signupListDef.setContent(contentText.getText().toString());
                signupListDef.setTopImgId(topPicId);
                signupListDef.setTopImgFileName(fileName);
                signupListDef.setTopImgUrl(topPicUrl);
                noticeParamDef.setSignupDef(signupListDef);
            }

        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == msgType) {
            // Same pattern for score definitions, including the colors when one already exists.
            if (noticeParamDef.getScoreDef() != null) {
                noticeParamDef.getScoreDef().setTitle(noticeParamDef.getTitle());
                noticeParamDef.getScoreDef().setTitleColor(titleColor);
                noticeParamDef.getScoreDef().setContent(contentText.getText().toString());
                noticeParamDef.getScoreDef().setContentColor(contentColor);
                noticeParamDef.getScoreDef().setTopPicResId(topPicId);
                noticeParamDef.getScoreDef().setTopPicFilename(fileName);
                noticeParamDef.getScoreDef().setTopPicUrl(topPicUrl);

            } else {
                ScoreListDef  scoreListDef  = new ScoreListDef();
                scoreListDef.setTitle(noticeParamDef.getTitle());
                scoreListDef.setContent(contentText.getText().toString());
                scoreListDef.setTopPicResId(topPicId);
                scoreListDef.setTopPicFilename(fileName);
                scoreListDef.setTopPicUrl(topPicUrl);
                noticeParamDef.setScoreDef(scoreListDef);
            }

        } else if (MessageHub.MessageType.MSG_ORG_MORE_FILE_NOTICE.getCode() == msgType) {
            noticeParamDef.setDesc(contentText.getText().toString());

        } else if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == msgType) {
            noticeParamDef.setContent(contentText.getText().toString());
        }


    }

    public void setVideoPathVisible(boolean show) {
        videoPathView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showContentRedView() {
        contentRedView.setVisibility(VISIBLE);
    }

    /**
     * 按类型更新显示
     */
    public void loadParam(NoticeParamDef noticeParamDef, int msgType) {

        // With a null definition the view keeps whatever it showed before.
        if (noticeParamDef == null) {
            return;
        }

        // This first pass only hides rows. Picture notices lose the video row. Voice, text, file,
        // MSG_ORG_MORE_FILE_NOTICE and SMS notices lose both the picture area and the video row.
        // Video, vote, signup and score notices keep all rows. Nothing here makes a row visible
        // again.
        if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {

        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode() == msgType) {
            setVideoPathVisible(false);

        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == msgType) {
            setPicViewVisible(false);
            setVideoPathVisible(false);

        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == msgType) {
            setPicViewVisible(false);
            setVideoPathVisible(false);

        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode() == msgType) {
            setPicViewVisible(false);
            setVideoPathVisible(false);

        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == msgType) {

        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode() == msgType) {

        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == msgType) {

        } else if (MessageHub.MessageType.MSG_ORG_MORE_FILE_NOTICE.getCode() == msgType) {
            setPicViewVisible(false);
            setVideoPathVisible(false);

        } else if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == msgType) {
            setPicViewVisible(false);
            setVideoPathVisible(false);
        }


        // The shared fields load for every type. The type branches below may then overwrite the
        // title, content, colors and topPicUrl.
        setTitle(noticeParamDef.getTitle());

        supplyText.setText(noticeParamDef.getExplain());

        topPicUrl = noticeParamDef.getTopPicUrl();
        topPicId = noticeParamDef.getTopPicId();
        fileName = noticeParamDef.getFileName();
        setTitleColor(noticeParamDef.getTitleColor());
        setContentColor(noticeParamDef.getDescColor());

        // This second pass chooses the text source and whether a picture is shown. Branches that
        // return stop early. Only video, picture, vote, signup and score notices with a non-empty
        // topPicUrl fall through to setImageByUrl at the end.
        if (MessageHub.MessageType.MSG_NOTICE_BOARD_VIDEO.getCode() == msgType) {
            // Any one of the three video sources counts as set, and the row then shows a fixed
            // marker instead of a URL. When all three are empty, the row text is left unchanged.
            if (!TextUtils.isEmpty(noticeParamDef.getContent())
                    || !TextUtils.isEmpty(noticeParamDef.getHighDefinitionUrl())
                    || !TextUtils.isEmpty(noticeParamDef.getOnlyVoiceUrl())) {
                videoPathText.setText("已设置");
            }

            setContent(noticeParamDef.getDesc());

            if (TextUtils.isEmpty(topPicUrl)) {
                return;
            }


        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_PIC.getCode() == msgType) {

            setContent(noticeParamDef.getDesc());

            if (TextUtils.isEmpty(topPicUrl)) {
                return;
            }

        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VOICE.getCode() == msgType) {

            setContent(noticeParamDef.getDesc());
            return;

        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_TEXT.getCode() == msgType) {

            setContent(noticeParamDef.getContent());
            return;

        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_FILE.getCode() == msgType) {

            setContent(noticeParamDef.getDesc());
            return;

        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_VOTE.getCode() == msgType) {

            // With no vote definition, the notice's own topPicUrl loaded above still decides
            // whether the picture is shown.
            if (noticeParamDef.getVoteDef() != null) {
                setTitle(noticeParamDef.getVoteDef().getVoteTitle());
                setContent(noticeParamDef.getVoteDef().getVoteContent());
                topPicUrl = noticeParamDef.getVoteDef().getVoteTopPicUrl();
            }

            if (TextUtils.isEmpty(topPicUrl)) {
                return;
            }

        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SIGNUP.getCode() == msgType) {
            // A missing signup definition ends loading here. The base topPicUrl stays stored but
            // is never displayed.
            if (noticeParamDef.getSignupDef() == null) {
                return;
            }
            setTitle(noticeParamDef.getSignupDef().getTitle());
            setContent(noticeParamDef.getSignupDef().getContent());

            topPicUrl = noticeParamDef.getSignupDef().getTopImgUrl();
            // These colors replace the notice's own colors. An empty string is stored but keeps
            // the previous text color on screen, because setTitleColor skips empty values.
            setTitleColor(noticeParamDef.getSignupDef().getTitleColor());
            setContentColor(noticeParamDef.getSignupDef().getContentColor());

            if (TextUtils.isEmpty(topPicUrl)) {
                return;
            }


        } else if (MessageHub.MessageType.MSG_NOTICE_BOARD_SCORE.getCode() == msgType) {
            if (noticeParamDef.getScoreDef() == null) {
                return;
            }
            setTitle(noticeParamDef.getScoreDef().getTitle());
            setContent(noticeParamDef.getScoreDef().getContent());

            topPicUrl = noticeParamDef.getScoreDef().getTopPicUrl();
            setTitleColor(noticeParamDef.getScoreDef().getTitleColor());
            setContentColor(noticeParamDef.getScoreDef().getContentColor());

            if (TextUtils.isEmpty(topPicUrl)) {
                return;
            }


        } else if (MessageHub.MessageType.MSG_ORG_MORE_FILE_NOTICE.getCode() == msgType) {

            setContent(noticeParamDef.getDesc());
            return;

        } else if (MessageHub.MessageType.MSG_ORG_NOTICE_BOARD_SMS.getCode() == msgType) {

            setContent(noticeParamDef.getContent());
            return;

        } else {
            // Unknown types get only the shared fields and never load a picture.
            return;
        }

        // For example, a picture notice with a non-empty topPicUrl passes its check and arrives
        // here, which also hides the add-picture slot.
        setImageByUrl(topPicUrl);

    }


    public String getImagePath() {
        return imagePath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private NoticeEditCallback callback;

    public void setCallback(NoticeEditCallback noticeEditCallback) {
        this.callback = noticeEditCallback;
    }

    public void setContent(String str) {
        // The string goes through EmojiSpanHelper's formatAtMentions before display. fillParam
        // later reads the view's text with toString rather than this input string.
        contentText.setText(EmojiSpanHelper.getInstance(activity).formatAtMentions(str));
    }

    /**
     * The string is always stored. An empty one leaves the current text color unchanged, and a
     * non-empty one is parsed by SkinResources.parseColorOrDefault.
     */
    public void setContentColor(String colorStr) {
        contentColor = colorStr;
        if (!TextUtils.isEmpty(colorStr)) {
            contentText.setTextColor(SkinResources.parseColorOrDefault(colorStr));
        }
    }

    public void setImage(String imgPath) {

        // The path is stored even when empty, so getImagePath reflects the last call. An empty
        // path returns before any view changes.
        this.imagePath = imgPath;

        if (TextUtils.isEmpty(this.imagePath)) {
            return;
        }

        String path = this.imagePath;
        if (!this.imagePath.contains("file://")) {
            path = "file://" + Uri.decode(this.imagePath);
        }

        FrescoImageLoader.loadRatio169Image(activity, topPicView, path);

        addPicView.setVisibility(GONE);
        picView.setVisibility(VISIBLE);

    }

    public void setImageByUrl(String url) {


        // There is no empty check here; loadParam checks before calling. The picture panel
        // replaces the add slot in every case.
        FrescoImageLoader.loadRatio169Image(activity, topPicView, url);

        addPicView.setVisibility(GONE);
        picView.setVisibility(VISIBLE);

    }

    public void setPicViewVisible(boolean s) {
        // Toggles the size hint, the upload area and the top divider together, and leaves
        // addPicView and picView as they are.
        findViewById(R.id.notice_content_eidt_sizedesc).setVisibility(s ? VISIBLE:GONE);
        findViewById(R.id.notice_content_eidt_picupload_layout).setVisibility(s ? VISIBLE:GONE);
        findViewById(R.id.notice_content_eidt_top_divider).setVisibility(s ? VISIBLE:GONE);
    }

    public void setSupply(String s) {
        supplyText.setText(s);
    }

    public void setTitle(String str) {
        titleText.setText(EmojiSpanHelper.getInstance(activity).formatAtMentions(str));
    }

    public void setTitleColor(String colorStr) {
        titleColor = colorStr;
        if (!TextUtils.isEmpty(colorStr)) {
            titleText.setTextColor(SkinResources.parseColorOrDefault(colorStr));
        }
    }

    /**
     * Only the stored URL changes; the displayed picture is not reloaded.
     */
    public void setTopPicUrl(String str) {
        this.topPicUrl = str;
    }

    /**
     * The raw URL replaces the row's text, including any marker written by loadParam.
     */
    public void setVideoUrl(String str) {
        this.videoUrl = str;
        videoPathText.setText(str);
    }

    /**
     * Each method matches one tappable row, and text arguments are that row's current display
     * text.
     */
    public interface NoticeEditCallback {

        void onAddPicClick();

        void onReuploadClick(String imagePath);

        void onVideoClick(String videoPath);

        void onTitleClick(String title, String titleColor);

        void onContentClick(String content, String contentColor);

        void onSupplyClick(String supplyStr);
    }

}
