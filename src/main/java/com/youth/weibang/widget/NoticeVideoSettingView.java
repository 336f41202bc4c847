/*
 * Collapsible panel for a video notice's comment settings. It has three on/off switches (verify,
 * hide comments, close comments) and four pick-lists (anonymity, name display, who may comment,
 * comment count). Switch taps update their label text. Choices made through
 * DialogUtil.showBottomListMenu update a label and, for three of the lists, a private int or
 * boolean. loadParam copies a VideoSettingDef into the switches, fields and labels; fillParam
 * reads them back into the NoticeParamDef, creating the VideoSettingDef if it is absent. The
 * comment-count choice is kept only as label text, which fillParam compares to get its value.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.def.VideoSettingDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 资讯的视频类型的设置面板
 */
public class NoticeVideoSettingView extends LinearLayout {

    private Activity activity;

    private View headerView;
    private View contentLayout;
    private PrintButton arrowButton;

    private View verifyView;
    private TextView verifyText;
    private WBSwitchButton verifySwitch;

    private View anonymityView;
    private TextView anonymityText;

    private View unvisibleView;
    private TextView unvisibleText;
    private WBSwitchButton unvisibleSwitch;

    private View forbiddenView;
    private TextView forbiddenText;
    private WBSwitchButton forbiddenSwitch;

    private View displayView;
    private TextView displayText;

    private View cuView;
    private TextView cuText;

    private TextView titleText;

    private OnExpandChangeListener listener;

    private View commentTimesView;
    private TextView commentTimesText;

    /**
     * Values fillParam writes when neither loadParam nor a pick has changed them: anonymity 3 (the
     * first anonymity option), names shown as remark names (false), and comment scope 4.
     */
    private int anonymousStatus = 3;
    private boolean showNickname = false;
    private int commentStatus = 4;


    public NoticeVideoSettingView(Activity activity) {
        this(activity, null);
    }

    public NoticeVideoSettingView(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    /**
     * Only this constructor inflates; the other two delegate to it with null attrs and style 0.
     */
    public NoticeVideoSettingView(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);

        this.activity = activity;
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout and are found through this.findViewById.
        LayoutInflater.from(activity).inflate(R.layout.notice_video_common_setting, this, true);
        headerView = this.findViewById(R.id.notice_video_common_setting_header);
        contentLayout = this.findViewById(R.id.notice_video_common_setting_layout);
        arrowButton = (PrintButton) this.findViewById(R.id.notice_video_common_setting_arrow);
        verifyView = this.findViewById(R.id.notice_video_common_verify_view);
        verifyText = (TextView) this.findViewById(R.id.notice_video_common_verify_tv);
        verifySwitch = (WBSwitchButton) this.findViewById(R.id.notice_video_common_verify_cb);
        // All three switches start off; loadParam may later set them from saved settings.
        verifySwitch.setState(false);

        anonymityView = this.findViewById(R.id.public_setting_video_anonymity_view);
        anonymityText = (TextView) this.findViewById(R.id.public_setting_video_anonymity_tv);

        unvisibleView = this.findViewById(R.id.notice_video_common_unvisible_view);
        unvisibleText = (TextView) this.findViewById(R.id.notice_video_common_unvisible_tv);
        unvisibleSwitch = (WBSwitchButton) this.findViewById(R.id.notice_video_common_unvisible_cb);
        unvisibleSwitch.setState(false);

        forbiddenView = this.findViewById(R.id.notice_video_common_forbidden_view);
        forbiddenText = (TextView) this.findViewById(R.id.notice_video_common_forbidden_tv);
        forbiddenSwitch = (WBSwitchButton) this.findViewById(R.id.notice_video_common_forbidden_cb);
        forbiddenSwitch.setState(false);

        displayView = this.findViewById(R.id.public_setting_video_display_view);
        displayText = (TextView) this.findViewById(R.id.public_setting_video_display_tv);

        cuView = this.findViewById(R.id.public_setting_video_cu_view);
        cuText = (TextView) this.findViewById(R.id.public_setting_video_cu_tv);

        commentTimesView = this.findViewById(R.id.public_setting_video_comment_times_view);
        commentTimesText = (TextView) this.findViewById(R.id.public_setting_video_comment_times_desc_tv);

        titleText = (TextView) this.findViewById(R.id.notice_video_common_setting_title_tv);

        verifySwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label follows the switch: the first string for open, the second for closed.
                // The same pair is used for every switch below.
                verifyText.setText(verifySwitch.isOpen() ? "开启" : "关闭");
            }
        });

        // Turning hide-comments on also forces close-comments on and updates its label. Turning
        // hide-comments off leaves close-comments as it is.
        unvisibleSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {
                unvisibleText.setText(unvisibleSwitch.isOpen() ? "开启" : "关闭");
                if (unvisibleSwitch.isOpen()) {
                    forbiddenSwitch.setState(true);
                    forbiddenText.setText("开启");
                }
            }
        });

        // While hide-comments is on, the close switch is flipped with setState(!isOpen()) and a
        // toast reports that hiding is on, without touching the label. Only with hide-comments off
        // does the label follow the switch.
        forbiddenSwitch.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (unvisibleSwitch.isOpen()) {
                    forbiddenSwitch.setState(!forbiddenSwitch.isOpen());
                    ToastUtils.showToastText(activity, "隐藏评论已开启");
                } else {
                    forbiddenText.setText(forbiddenSwitch.isOpen() ? "开启" : "关闭");
                }
            }
        });

        anonymityView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnonymityDialog();
            }
        });

        displayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDisplayDialog();
            }
        });

        cuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCuDialog();
            }
        });

        commentTimesView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentTimesDialog();
            }
        });

        // A header tap toggles the body. Only expanding notifies the listener, passing true and
        // this view's Y position truncated to int; for example, getY() of 412.7 gives 412.
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentLayout.getVisibility() == VISIBLE) {
                    contentLayout.setVisibility(GONE);
                    arrowButton.setIconText(R.string.wb_icon_list_path_packup);
                } else {
                    contentLayout.setVisibility(VISIBLE);
                    arrowButton.setIconText(R.string.wb_icon_list_path_expand);
                    if(listener != null) listener.onExpandChanged(true, (int) getY());
                }
            }
        });
    }


    /**
     * Offers unlimited (type 0) or once (type 1) and ignores a null selection. Only the label is
     * set here; fillParam later turns the label back into 1 or 0 by comparing it with the once
     * text.
     */
    private void showCommentTimesDialog() {
        List<ContentValues> values = new ArrayList<>();

        ContentValues value0 = new ContentValues();
        value0.put("item_str", "不限");
        value0.put("type", 0);
        values.add(value0);

        ContentValues value1 = new ContentValues();
        value1.put("item_str", "1次");
        value1.put("type", 1);
        values.add(value1);

        DialogUtil.showBottomListMenu(activity, values, new DialogUtil.MenuItemListener() {
            @Override
            public void onMenuItemSelected(ContentValues item) {
                if (item == null) {
                    return;
                }

                commentTimesText.setText(ContentValuesUtil.getStringValue(item, "item_str"));
                int type = ContentValuesUtil.getIntegerValue(item, "type");
            }
        });
    }


    /**
     * Scope codes 2, 1 and 4 are listed in that order, and the chosen code goes into
     * commentStatus, which fillParam writes out.
     */
    private void showCuDialog() {
        List<ContentValues> values = new ArrayList<>();

        ContentValues value1 = new ContentValues();
        value1.put("item_str", "所有用户");
        value1.put("type", 2);
        values.add(value1);

        ContentValues value2 = new ContentValues();
        value2.put("item_str", "仅组织用户");
        value2.put("type", 1);
        values.add(value2);

        ContentValues value4 = new ContentValues();
        value4.put("item_str", "本组织体系下用户");
        value4.put("type", 4);
        values.add(value4);

        DialogUtil.showBottomListMenu(activity, values, new DialogUtil.MenuItemListener() {
            @Override
            public void onMenuItemSelected(ContentValues item) {
                cuText.setText(item.getAsString("item_str"));
                int type = item.getAsInteger("type");
                commentStatus = type;
            }
        });
    }

    /**
     * Type 1 (nickname) sets showNickname to true; type 2 (remark name) sets it to false.
     */
    private void showDisplayDialog() {
        List<ContentValues> values = new ArrayList<>();

        ContentValues value1 = new ContentValues();
        value1.put("item_str", "昵称");
        value1.put("type", 1);
        values.add(value1);

        ContentValues value2 = new ContentValues();
        value2.put("item_str", "备注名");
        value2.put("type", 2);
        values.add(value2);

        DialogUtil.showBottomListMenu(activity, values, new DialogUtil.MenuItemListener() {
            @Override
            public void onMenuItemSelected(ContentValues item) {
                displayText.setText(item.getAsString("item_str"));
                int type = item.getAsInteger("type");
                showNickname = 1 == type;
            }
        });
    }

    /**
     * Anonymity codes 3, 2 and 1 are listed in display order, and the chosen code replaces
     * anonymousStatus as is.
     */
    private void showAnonymityDialog() {
        List<ContentValues> values = new ArrayList<>();

        ContentValues value4 = new ContentValues();
        value4.put("item_str", "可匿名");
        value4.put("type", 3);
        values.add(value4);

        ContentValues value2 = new ContentValues();
        value2.put("item_str", "禁止匿名");
        value2.put("type", 2);
        values.add(value2);

        ContentValues value1 = new ContentValues();
        value1.put("item_str", "全部匿名");
        value1.put("type", 1);
        values.add(value1);

        DialogUtil.showBottomListMenu(activity, values, new DialogUtil.MenuItemListener() {
            @Override
            public void onMenuItemSelected(ContentValues item) {
                anonymityText.setText(item.getAsString("item_str"));
                int type = item.getAsInteger("type");
                anonymousStatus = type;
            }
        });
    }

    /**
     * Collapses the body and resets the arrow icon without calling the listener, as a collapse by
     * header tap also does.
     */
    public void collapse() {
        contentLayout.setVisibility(GONE);
        arrowButton.setIconText(R.string.wb_icon_list_path_packup);
    }

    /**
     * 写入设置
     */
    public void fillParam(NoticeParamDef noticeParamDef) {
        // A null param is ignored. An existing VideoSettingDef is updated in place and set back
        // rather than replaced.
        if (noticeParamDef == null) {
            return;
        }

        VideoSettingDef videoSettingDef;
        if (noticeParamDef.getVideoSettingDef() == null) {
            videoSettingDef = new VideoSettingDef();
        } else {
            videoSettingDef = noticeParamDef.getVideoSettingDef();
        }

        videoSettingDef.setNeedVerify(verifySwitch.isOpen());
        videoSettingDef.setCommentNotDisplay(unvisibleSwitch.isOpen());
        videoSettingDef.setCommentClose(forbiddenSwitch.isOpen());

        videoSettingDef.setAnonymousStatus(anonymousStatus);

        videoSettingDef.setShowNicknameOfTheOrgRemark(showNickname);

        videoSettingDef.setCommentStatus(commentStatus);

        // The comment count comes from the label text: exactly the once text gives 1, and anything
        // else gives 0. loadParam and showCommentTimesDialog are the only writers of that label,
        // so they must use the same text.
        videoSettingDef.setCommentCountForSingle(TextUtils.equals("1次", commentTimesText.getText().toString()) ? 1 : 0);

        noticeParamDef.setVideoSettingDef(videoSettingDef);

    }

    public void hideHeader() {
        headerView.setVisibility(View.GONE);
    }

    /**
     * 读取参数设置
     */
    public void loadParam(NoticeParamDef noticeParamDef) {
        // Nothing changes when either the param or its VideoSettingDef is null, so the current
        // view state and fields are left as they were.
        if (noticeParamDef == null) {
            return;
        }

        if (noticeParamDef.getVideoSettingDef() == null) {
            return;
        }

        VideoSettingDef videoSettingDef = noticeParamDef.getVideoSettingDef();

        verifySwitch.setState(videoSettingDef.isNeedVerify());
        verifyText.setText(videoSettingDef.isNeedVerify() ? "开启" : "关闭");

        anonymousStatus = videoSettingDef.getAnonymousStatus();
        Timber.i("initCommentSettings >>> mAnonymousStatus = %s", anonymousStatus);

        // A code outside 1 to 3 still replaces anonymousStatus but leaves the label showing its
        // previous text.
        if (3 == anonymousStatus) {
            anonymityText.setText("可匿名");
        } else if (2 == anonymousStatus) {
            anonymityText.setText("禁止匿名");
        } else if (1 == anonymousStatus) {
            anonymityText.setText("全部匿名");
        }

        // Hide and close are restored separately from their own saved flags, without the coupling
        // that taps apply.
        unvisibleSwitch.setState(videoSettingDef.isCommentNotDisplay());
        unvisibleText.setText(unvisibleSwitch.isOpen() ? "开启" : "关闭");

        forbiddenSwitch.setState(videoSettingDef.isCommentClose());
        forbiddenText.setText(forbiddenSwitch.isOpen() ? "开启" : "关闭");

        showNickname = videoSettingDef.isShowNicknameOfTheOrgRemark();

        // false shows the remark-name option, matching type 2 in showDisplayDialog.
        displayText.setText(showNickname ? "昵称" : "备注名");

        commentStatus = videoSettingDef.getCommentStatus();

        // Unknown scope codes fall back to 4, so a later fillParam writes 4 instead of the loaded
        // value; for example, a saved 3 becomes 4.
        if (1 == commentStatus) {
            cuText.setText("仅组织用户");
        } else if (2 == commentStatus) {
            cuText.setText("所有用户");
        } else if (4 == commentStatus) {
            cuText.setText("本组织体系下用户");
        } else {
            cuText.setText("本组织体系用户");
            commentStatus = 4;
        }

        // Any count other than 1 shows unlimited, which fillParam later maps to 0.
        if (1 == videoSettingDef.getCommentCountForSingle()) {
            commentTimesText.setText("1次");
        } else {
            commentTimesText.setText("不限");
        }

    }

    public void setListener(OnExpandChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Within this class it is called only on expansion, with isMoveToBottom true and lastScrollY
     * set to the panel's truncated getY().
     */
    public interface OnExpandChangeListener {
        void onExpandChanged(boolean isMoveToBottom, int lastScrollY);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
