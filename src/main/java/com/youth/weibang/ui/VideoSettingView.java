/*
 * Shows a collapsible panel of video publishing settings: the flower audience, tags, channels,
 * replay, key frames, related links, sharing and learning mode. setData loads the fields and row
 * labels from a NoticeParamDef. The user edits through row taps, which are forwarded to a
 * VideoSettingCallback, except for the audience row, which opens a bottom menu inside this view.
 * Outside code feeds results back through setters such as setVideoTags, setReplaySettings and
 * setApplyChannel. collectData then writes the flower status, tags, channel flags, replay and
 * share state into a NoticeParamDef, while header taps report folding to a separate
 * ExpandListener.
 */
package com.youth.weibang.ui;

import android.content.ContentValues;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.VideoPushDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.WBSwitchButton;
import com.youth.weibang.zqplayer.model.Chapter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class VideoSettingView extends LinearLayout {
    /**
     * Used to inflate the layout, to look up skin colors and as the host of the audience menu.
     */
    private BaseActivity activity;
    private VideoSettingCallback callback = null;
    private View header;
    private View contentView;
    private PrintButton arrowButton;
    /**
     * Audience code for flowers, matching the menu in showAudiencePicker: 2 means all users, 1
     * means organization users only and 4 means users within this organization's system. It stays
     * 0 until setData or a menu choice sets it.
     */
    private int flowerStatus = 0;
    /**
     * Holds the last list given to setVideoTags. onTagsClick receives this same list, and
     * collectData reads the tag strings from it.
     */
    private List<VideoTagDef> videoTags = null;
    /**
     * Stored by setApplyChannel and written out by collectData as the flag for applying to the hot
     * channel.
     */
    private boolean applyHotChannel = false;
    /**
     * A non-empty list makes collectData flag channel publishing as applied and store this list.
     */
    private List<VideoPushDef> channelDefs = null;
    private ExpandListener expandListener;
    private View tagLayout;
    private View flowerLayout;
    private View replayLayout;
    private View keyFrameLayout;
    private View relateLayout;
    private TextView tagText;
    private TextView flowerText;
    private TextView replayText;
    private TextView keyFrameText;
    private TextView relateText;
    private WBSwitchButton shareSwitch;
    private WBSwitchButton learnSwitch;
    private LinearLayout learningModelLayout;
    private View qrLayout;
    private TextView qrValidText;
    /**
     * The replay state and URL are set by setData or setReplaySettings and sent unchanged to
     * onReplayChanged when the row is tapped.
     */
    private boolean replay = false;
    private String replayUrl = "";

    /**
     * Joins the tags with the enumeration comma 、 and drops the trailing one, so tags a and b give
     * "a、b". A null or empty list shows a single space instead.
     */
    public void setVideoTags(List<VideoTagDef> videoTags) {
        this.videoTags = videoTags;
        StringBuilder tagsStr = new StringBuilder();
        if (videoTags != null && videoTags.size() > 0) {
            for (VideoTagDef def : videoTags) {
                tagsStr.append(def.getTag() + "、");
            }
        }
        String tagString = tagsStr.toString();
        if (!TextUtils.isEmpty(tagString) && tagString.endsWith("、")) {
            setTagText(tagString.substring(0, tagString.length() - 1));
        } else {
            setTagText(" ");
        }
    }
    private String placeholderText = "";
    private String placeholderName = "";
    private boolean applyPending = false;
    /**
     * Set through setExpandListener and called only from the header tap, separately from
     * VideoSettingCallback.
     */
    public interface ExpandListener {
        void onExpandChanged(boolean expend, int offset);
    }

    public interface VideoSettingCallback {
        void onQrClick();
        void onFlowerChanged(int status);
        void onTagsClick(List<VideoTagDef> tags);
        void onShareChanged(boolean isOpen);
        void onReplayChanged(boolean isOpen, String url);
        void onKeyFrameClick();
        void onLearnModeChanged(boolean isOpen);
        void onRelateClick();
    }

    public VideoSettingView(BaseActivity activity) {
        this(activity, null);
    }
    public VideoSettingView(BaseActivity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    /**
     * The activity is stored before initViews, because inflation, color lookups and the audience
     * menu all use it.
     */
    public VideoSettingView(BaseActivity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        this.activity = activity;

        initViews();
    }

    private void initViews() {

        LayoutInflater.from(activity).inflate(R.layout.notice_video_setting, this, true);
        header = (View)findViewById(R.id.notice_video_setting_header);
        contentView = (View)findViewById(R.id.notice_video_setting_view);
        arrowButton = (PrintButton)findViewById(R.id.notice_video_setting_arrow);
        tagLayout = findViewById(R.id.notice_setting_tag_view);
        tagText = (TextView) findViewById(R.id.notice_setting_tag_tv);
        flowerLayout = findViewById(R.id.notice_setting_flower_view);
        flowerText = (TextView) findViewById(R.id.notice_setting_flower_tv);
        replayLayout = findViewById(R.id.notice_setting_replay_view);
        replayText = (TextView) findViewById(R.id.notice_setting_replay_tv);
        keyFrameLayout = findViewById(R.id.notice_setting_keyframe_view);
        keyFrameText = (TextView) findViewById(R.id.notice_setting_keyframe_tv);
        relateLayout = findViewById(R.id.notice_setting_relate_view);
        relateText = (TextView) findViewById(R.id.notice_setting_relate_tv);
        shareSwitch = (WBSwitchButton) findViewById(R.id.notice_video_share_cb);
        learnSwitch = (WBSwitchButton) findViewById(R.id.notice_set_learning_model_cb);
        learningModelLayout = (LinearLayout) findViewById(R.id.notice_set_learning_model);
        qrLayout = findViewById(R.id.setting_notice_video_qr_layout);
        qrValidText = (TextView) findViewById(R.id.setting_notice_video_qr_valid_tv);

        qrLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onQrClick();
                }
            }
        });
        // isOpen() is read inside the handler, so the callback receives the switch state as it
        // stands when the tap is handled.
        shareSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onShareChanged(shareSwitch.isOpen());
                }
            }
        });
        tagLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTagsClick(videoTags);
                }
            }
        });
        // The audience row is handled here and is not forwarded. The callback only hears the final
        // choice, through onFlowerChanged.
        flowerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAudiencePicker();
            }
        });
        // Sends the stored replay values rather than a toggled state.
        replayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onReplayChanged(replay, replayUrl);
                }
            }
        });
        keyFrameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onKeyFrameClick();
                }
            }
        });
        relateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRelateClick();
                }
            }
        });
        learnSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onLearnModeChanged(learnSwitch.isOpen());
                }
            }
        });
        // Toggles like the other panels, but it notifies expandListener instead of callback. The
        // offset is 0 when folding and this view's Y position, cast to int, when unfolding.
        header.setOnClickListener(new OnClickListener() {
            @Override
            @RequiresApi(api = 11)
            public void onClick(View v) {

                if (contentView.getVisibility() == View.VISIBLE) {
                    contentView.setVisibility(View.GONE);
                    arrowButton.setIconText(R.string.wb_icon_list_path_packup);
                    if (expandListener != null) {
                        expandListener.onExpandChanged(false, 0);
                    }
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    arrowButton.setIconText(R.string.wb_icon_list_path_expand);
                    if (expandListener != null) {
                        expandListener.onExpandChanged(true, (int) getY());
                    }
                }
            }
        });
    }

    /**
     * Each menu entry is a ContentValues that holds a label under "item_str" and an audience code
     * under "type". The entries are, in order, all users (2), organization users only (1) and
     * users within this organization's system (4).
     */
    private void showAudiencePicker() {
        List<ContentValues> items = new ArrayList<>();

        ContentValues values1 = new ContentValues();
        values1.put("item_str", "所有用户");
        values1.put("type", 2);
        items.add(values1);

        ContentValues values2 = new ContentValues();
        values2.put("item_str", "仅组织用户");
        values2.put("type", 1);
        items.add(values2);

        ContentValues values4 = new ContentValues();
        values4.put("item_str", "本组织体系下用户");
        values4.put("type", 4);
        items.add(values4);

        // The chosen code is stored in flowerStatus before the callback runs, so a collectData
        // call made from inside the callback already sees it.
        DialogUtil.showBottomListMenu(activity, items, new DialogUtil.MenuItemListener() {
            @Override
            public void onMenuItemSelected(ContentValues values) {
                String str = values.getAsString("item_str");
                setFlorerText(str);
                flowerStatus = values.getAsInteger("type");
                if (callback != null) {
                    callback.onFlowerChanged(flowerStatus);
                }
            }
        });
    }

    /**
     * Folds without notifying expandListener.
     */
    public void collapse() {
        contentView.setVisibility(View.GONE);
        arrowButton.setIconText(R.string.wb_icon_list_path_packup);
    }

    /**
     * A null target is ignored. Only the flower status, tags, channel flags, replay values and
     * share state are written, and empty tag strings are skipped, so tags "" and "x" give just
     * "x".
     */
    public void collectData(NoticeParamDef data) {
        if (data == null) return;
        data.setFlowerStatus(flowerStatus);

        List<String> tags = new ArrayList<>();
        if (videoTags != null && videoTags.size() >0) {
            for (VideoTagDef def : videoTags) {
                if (!TextUtils.isEmpty(def.getTag())) {
                    tags.add(def.getTag());
                }
            }
        }
        data.setVideoTags(tags);

        data.setApplyPublishVideoToHot(applyHotChannel);
        // The channel flag depends only on the list. An empty or null list sets it false and
        // leaves the channel list already on data untouched.
        if (channelDefs != null && channelDefs.size() > 0) {
            data.setApplyPublishVideoToChannel(true);
            data.setVideoChannelDefs(channelDefs);
        } else {
            data.setApplyPublishVideoToChannel(false);
        }

        data.setReplay(replay);
        data.setReplayUrl(replayUrl);
        // Besides writing the share flag, this refreshes the QR validity label, so collecting data
        // also changes what is shown.
        boolean shareOpen = shareSwitch.isOpen();
        data.setShareOpen(shareOpen);
        setQRValidState(shareOpen);
    }

    /**
     * Stores both values for collectData and for the next replay-row tap, then updates the row
     * label.
     */
    public void setReplaySettings(boolean isOpen, String url) {
        Timber.i("setReplaySettings >>> isReplay = %s, replayUrl = %s", isOpen, url);
        this.replay = isOpen;
        this.replayUrl = url;
        setReplayDescState(isOpen);
    }

    /**
     * Stores both values for collectData and joins the channel names with 、. When the hot flag is
     * set it prefixes 热门 (hot), so hot plus channels A and B give "热门、A、B". With no hot flag and
     * no channels the label is empty and setColumnText is not called.
     */
    public void setApplyChannel(boolean isApplyHotChannel, List<VideoPushDef> channelDefs) {
        Timber.i("setVideoApplyChannel >>> isApplyHotChannel = %s", isApplyHotChannel);

        this.channelDefs = channelDefs;
        this.applyHotChannel = isApplyHotChannel;
        StringBuilder columnStr = new StringBuilder();
        if (channelDefs != null && channelDefs.size() >0) {
            for (VideoPushDef def : channelDefs) {
                columnStr.append(def.getChannelName() + "、");
            }
        }
        String columns = columnStr.toString();
        if (applyHotChannel) {
            columns = "热门、" + columns;
        }
        if (!TextUtils.isEmpty(columns) && columns.endsWith("、")) {
            setColumnText(columns.substring(0, columns.length() - 1));
        }

    }

    public void hideHeader() {
        header.setVisibility(View.GONE);
    }

    /**
     * Null input changes nothing. A flower code other than 1, 2 or 4 is still stored, but it
     * leaves the row text as it was. Empty tag strings are dropped before setVideoTags. The share
     * switch and the QR label are not touched here.
     */
    public void setData(NoticeParamDef data) {
        if (data == null) return;
        flowerStatus = data.getFlowerStatus();
        if (1 == flowerStatus) {
            setFlorerText("仅组织用户");
        } else if (2 == flowerStatus) {
            setFlorerText("所有用户");
        } else if (4 == flowerStatus) {
            setFlorerText("本组织体系下用户");
        }

        List<VideoTagDef> defs = new ArrayList<>();
        if (data.getVideoTags() != null && data.getVideoTags().size() > 0) {
            for (String tag : data.getVideoTags()) {
                if (!TextUtils.isEmpty(tag)) {
                    VideoTagDef def = new VideoTagDef();
                    def.setTag(tag);
                    defs.add(def);
                }
            }
        }
        setVideoTags(defs);
        // Routes through the public setter, so the same label and field rules apply as for outside
        // callers.
        setApplyChannel(data.isApplyPublishVideoToHot(), data.getVideoChannelDefs());
        // Has the same effect as setReplaySettings, minus its log line.
        replay = data.isReplay();
        replayUrl = data.getReplayUrl();
        setReplayDescState(replay);

        setKeyFrameDescState(data.getVideoNodes());
        setRelateDescState(data.getRelevants());
        setLearnModletnState(data.isOpenLearnMode());
    }

    public void setCallback(VideoSettingCallback callback) {
        this.callback = callback;
    }

    public void setColumnText(String columns) {
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public void setFlorerText(String name) {
        flowerText.setText(name);
    }

    /**
     * Any non-empty chapter list counts as set, whatever the chapters contain.
     */
    public void setKeyFrameDescState(List<Chapter> list) {
        if (list != null && list.size() > 0) {
            keyFrameText.setText("已设置");
            keyFrameText.setTextColor(getResources().getColor(SkinResources.getMainColorRes(activity)));
        } else {
            keyFrameText.setText("未设置");
            keyFrameText.setTextColor(getResources().getColor(R.color.color_878787));
        }
    }

    /**
     * Only moves the switch, and collectData does not read this state back.
     */
    public void setLearnModletnState(boolean isOpen) {
        if (learnSwitch != null) {
            Timber.i("setLearnModletnState isOpen-->%s", isOpen);
            learnSwitch.setState(isOpen);
        }
    }

    /**
     * When sharing is open, the QR row is marked effective ("(生效)") in the skin color, and
     * otherwise inactive ("(失效)") in dark grey. collectData calls this with the share switch
     * state.
     */
    public void setQRValidState(boolean isOpen) {
        if (isOpen) {
            qrValidText.setText("(生效)");
            qrValidText.setTextColor(getResources().getColor(SkinResources.getMainColorRes(activity)));
        } else {
            qrValidText.setText("(失效)");
            qrValidText.setTextColor(getResources().getColor(R.color.dark_gray_text_color));
        }

    }

    public void setRelateDescState(List<NoticeExternalLinkDef> data) {

        if (data != null && data.size() > 0) {
            relateText.setText("已设置");
            relateText.setTextColor(getResources().getColor(SkinResources.getMainColorRes(activity)));
        } else {
            relateText.setText("未设置");
            relateText.setTextColor(getResources().getColor(R.color.color_878787));
        }
    }

    /**
     * Shows on ("开启") or off ("关闭"), and the replay URL does not affect the label.
     */
    public void setReplayDescState(boolean isReplay) {
        if (isReplay) {
            replayText.setText("开启");
            replayText.setTextColor(getResources().getColor(SkinResources.getMainColorRes(activity)));
        } else {
            replayText.setText("关闭");
            replayText.setTextColor(getResources().getColor(R.color.color_878787));
        }
    }

    public void setShareBtnState(boolean isOpen) {
        if (shareSwitch != null) {
            shareSwitch.setState(isOpen);
        }
    }

    public void setTagText(String text) {
        tagText.setText(text);
    }
}
