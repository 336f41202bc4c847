/*
 * Builds a collapsible panel of notice comment settings and moves its values to and from a
 * NoticeParamDef. loadParam copies a definition into three switches, several labels and three
 * int/boolean fields. Each row's tap handler opens a bottom menu or flips a switch and updates
 * that state. fillParam writes the state back into a definition. Reply, per-user comment count and
 * download permission are stored only as label text, so the menu strings, loadParam and fillParam
 * must use identical wording.
 */
package com.youth.weibang.widget.notice;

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
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;
import com.youth.weibang.widget.WBSwitchButton;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 通知设置
 */

public class NoticeSettingView extends LinearLayout {

    private Activity activity;
    private View headerView;
    private View contentView;
    private PrintButton arrowButton;

    private View verifyView;
    private TextView verifyTv;
    private WBSwitchButton verifyCb;
    private View anonymityView;
    private TextView anonymityTv;
    private View unvisibleView;
    private TextView unvisibleTv;
    private WBSwitchButton unvisibleCb;
    private View forbiddenView;
    private TextView forbiddenTv;
    private WBSwitchButton forbiddenCb;
    private View displayView;
    private TextView displayTv;
    private View cuView;
    private TextView cuTv;
    private TextView titleTv;
    private View commentTimesView;
    private TextView commentTimesTv;
    private View replyView;
    private TextView replyTv;
    private View fileDownloadView;
    private TextView fileDownloadTv;

    /**
     * Current anonymity choice, as one of the menu type codes 3, 2 or 1; it starts at 3, the code
     * whose label is 可匿名 (anonymity allowed).
     */
    private int anonymousStatus = 3;
    /**
     * True means the 昵称 (nickname) option is chosen, false means 备注名 (remark name); it starts at
     * false, which loadParam would label as 备注名.
     */
    private boolean showNicknameOfOrgRemark = false;
    /**
     * Current commenter scope, as one of the menu type codes 2, 1 or 4; it starts at 4, which the
     * menu labels 仅收到公告用户 (only users who received the notice).
     */
    private int commentStatus = 4;

    /**
     * Optional; it is notified only when the header expands the content, not on collapse.
     */
    private OnExpandListener expandListener;

    /**
     * Takes an Activity rather than a plain Context because the same reference is passed to the
     * bottom menus and toasts.
     */
    public NoticeSettingView(Activity activity) {
        this(activity, null);
    }

    public NoticeSettingView(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    public NoticeSettingView(Activity activity, AttributeSet attrs, int defStyle) {
        super(activity, attrs, defStyle);
        this.activity = activity;
        initViews();
    }


    /**
     * Receives true and this view's Y offset within its parent when the user expands the panel, so
     * a scrolling host can bring it into view.
     */
    public interface OnExpandListener {
        void onExpandChange(boolean expand, int top);
    }

    private void initViews() {
        // The layout is attached to this LinearLayout itself, so every findViewById below must run
        // after this call.
        LayoutInflater.from(activity).inflate(R.layout.notice_common_setting, this, true);

        headerView = findViewById(R.id.notice_common_setting_header);
        contentView = findViewById(R.id.notice_common_setting_layout);
        arrowButton = findViewById(R.id.notice_common_setting_arrow);

        /**
         * 评论审核
         */
        verifyView = findViewById(R.id.notice_common_verify_view);
        verifyTv = findViewById(R.id.notice_common_verify_tv);
        verifyCb = findViewById(R.id.notice_common_verify_cb);
        // Each switch starts off and its label is not set here; loadParam later sets both switch
        // and label together.
        verifyCb.setState(false);


        /**
         * 是否匿名
         */
        anonymityView = findViewById(R.id.public_setting_anonymity_view);
        anonymityTv = findViewById(R.id.public_setting_anonymity_tv);

        /**
         * 是否显示
         */
        unvisibleView = findViewById(R.id.notice_common_unvisible_view);
        unvisibleTv = findViewById(R.id.notice_common_unvisible_tv);
        unvisibleCb = findViewById(R.id.notice_common_unvisible_cb);
        unvisibleCb.setState(false);

        /**
         * 是否禁止评论
         */
        forbiddenView = findViewById(R.id.notice_common_forbidden_view);
        forbiddenTv = findViewById(R.id.notice_common_forbidden_tv);
        forbiddenCb = findViewById(R.id.notice_common_forbidden_cb);
        forbiddenCb.setState(false);

        /**
         * 用户显示
         */
        displayView = findViewById(R.id.public_setting_display_view);
        displayTv = findViewById(R.id.public_setting_display_tv);

        /**
         * 可评论用户
         */
        cuView = findViewById(R.id.public_setting_cu_view);
        cuTv = findViewById(R.id.public_setting_cu_tv);

        commentTimesView = findViewById(R.id.public_setting_comment_times_view);
        commentTimesTv = findViewById(R.id.public_setting_comment_times_desc_tv);

        /**
         * 回复设置
         */
        replyView = findViewById(R.id.public_setting_reply_view);
        replyTv = findViewById(R.id.public_setting_reply_desc_tv);

        /**
         * 下载设置
         */
        fileDownloadView = findViewById(R.id.public_setting_file_download_view);
        fileDownloadTv = findViewById(R.id.public_setting_file_download_desc_tv);

        titleTv = findViewById(R.id.notice_common_setting_title_tv);

        // Only updates the label; the switch's own state is what fillParam reads as the verify
        // flag.
        verifyCb.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyCb.isOpen()) {
                    verifyTv.setText("开启");
                } else {
                    verifyTv.setText("关闭");
                }
            }
        });

        /* 是否显示（隐藏评论） */
        unvisibleCb.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning hidden comments on also forces the forbid-comments switch and its label
                // on. Turning it off leaves the forbid switch as it is.
                if (unvisibleCb.isOpen()) {
                    unvisibleTv.setText("开启");
                    forbiddenCb.setState(true);
                    forbiddenTv.setText("开启");
                } else {
                    unvisibleTv.setText("关闭");
                }
            }
        });

        /* 是否禁止评论 */
        forbiddenCb.setClickCallback(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While hidden comments is on, a tap on the forbid switch inverts its state, shows
                // a "hidden comments already on" toast and returns before the label is touched.
                if (unvisibleCb.isOpen()) {
                    forbiddenCb.setState(!forbiddenCb.isOpen());
                    ToastUtils.showToastText(activity, "隐藏评论已开启");
                    return;
                }
                if (forbiddenCb.isOpen()) {
                    forbiddenTv.setText("开启");
                } else {
                    forbiddenTv.setText("关闭");
                }
            }
        });

        /* 是否匿名 */
        anonymityView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnonymityDialog();
            }
        });

        /* 用户显示 */
        displayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDisplayDialog();
            }
        });

        /* 可评论用户 */
        cuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCuDialog();
            }
        });

        // The content's current visibility decides the direction. The arrow icon is swapped to
        // match, and only the expand branch calls the listener.
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentView.getVisibility() == VISIBLE) {
                    contentView.setVisibility(GONE);
                    arrowButton.setIconText(R.string.wb_icon_list_path_packup);
                } else {
                    contentView.setVisibility(VISIBLE);
                    arrowButton.setIconText(R.string.wb_icon_list_path_expand);
                    if(expandListener != null){
                        // getY is this view's position inside its parent, truncated to int, for
                        // example 512.7 becomes 512.
                        expandListener.onExpandChange(true, (int) getY());
                    }
                }

            }
        });

        commentTimesView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentTimesDialog();
            }
        });

        replyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showReplySettingDialog();
            }
        });

        fileDownloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDownloadSettingDialog();
            }
        });
    }

    /**
     * The chosen label is the only state kept. fillParam maps 仅自己 (only self) to 1 and any other
     * text to 0.
     */
    private void showReplySettingDialog() {
        List<ContentValues> items = new ArrayList<>();

        ContentValues cv1 = new ContentValues();
        cv1.put("item_str", "均可回复");
        cv1.put("type", 0);
        items.add(cv1);

        ContentValues cv2 = new ContentValues();
        cv2.put("item_str", "仅自己");
        cv2.put("type", 1);
        items.add(cv2);

        DialogUtil.showBottomListMenu(activity, items, new DialogUtil.MenuItemListener() {
            @Override
            public void onMenuItemSelected(ContentValues map) {
                // A null selection leaves the current label unchanged.
                if (map != null) {
                    replyTv.setText(ContentValuesUtil.getStringValue(map, "item_str"));
                    int type = ContentValuesUtil.getIntegerValue(map, "type");


                }
            }
        });
    }

    /**
     * Only the label changes. fillParam later maps 仅管理员 (admins only) to 1 and anything else,
     * including 全部可评论人员 (all commenters), to 0.
     */
    private void showDownloadSettingDialog(){
        List<ContentValues> items = new ArrayList<>();

        ContentValues cv1 = new ContentValues();
        cv1.put("item_str", "全部可评论人员");
        cv1.put("type", 0);
        items.add(cv1);

        ContentValues cv2 = new ContentValues();
        cv2.put("item_str", "仅管理员");
        cv2.put("type", 1);
        items.add(cv2);

        DialogUtil.showBottomListMenu(activity, items, new DialogUtil.MenuItemListener() {
            @Override
            public void onMenuItemSelected(ContentValues map) {
                if (map != null) {
                    fileDownloadTv.setText(ContentValuesUtil.getStringValue(map, "item_str"));
                }
            }
        });
    }

    /**
     * The label alone carries the choice. fillParam turns 1次 (once) into 1 and 不限 (unlimited) into
     * 0.
     */
    private void showCommentTimesDialog(){
        List<ContentValues> items = new ArrayList<>();

        ContentValues cv1 = new ContentValues();
        cv1.put("item_str", "不限");
        cv1.put("type", 0);
        items.add(cv1);

        ContentValues cv2 = new ContentValues();
        cv2.put("item_str", "1次");
        cv2.put("type", 1);
        items.add(cv2);

        DialogUtil.showBottomListMenu(activity, items, new DialogUtil.MenuItemListener() {
            @Override
            public void onMenuItemSelected(ContentValues map) {
                if (map != null) {
                    commentTimesTv.setText(ContentValuesUtil.getStringValue(map, "item_str"));
                    int type = ContentValuesUtil.getIntegerValue(map, "type");


                }
            }
        });
    }
    /**
     * The type codes are the commentStatus values that loadParam recognises: 2 all users, 1 org
     * users only, 4 notice recipients only. The menu lists them in that order, not in numeric
     * order.
     */
    private void showCuDialog(){
        List<ContentValues> items = new ArrayList<>();

        ContentValues cv1 = new ContentValues();
        cv1.put("item_str", "所有用户");
        cv1.put("type", 2);
        items.add(cv1);

        ContentValues cv2 = new ContentValues();
        cv2.put("item_str", "仅组织用户");
        cv2.put("type", 1);
        items.add(cv2);

        ContentValues cv3 = new ContentValues();
        cv3.put("item_str", "仅收到公告用户");
        cv3.put("type", 4);
        items.add(cv3);

        DialogUtil.showBottomListMenu(activity, items, new DialogUtil.MenuItemListener() {
            @Override
            public void onMenuItemSelected(ContentValues map) {
                cuTv.setText(map.getAsString("item_str"));
                // The label and the code are set together from the same menu entry, so they stay
                // consistent.
                commentStatus = map.getAsInteger("type");
            }
        });
    }


    private void showDisplayDialog(){
        List<ContentValues> items = new ArrayList<>();

        ContentValues cv1 = new ContentValues();
        cv1.put("item_str", "昵称");
        cv1.put("type", 1);
        items.add(cv1);

        ContentValues cv2 = new ContentValues();
        cv2.put("item_str", "备注名");
        cv2.put("type", 2);
        items.add(cv2);

        DialogUtil.showBottomListMenu(activity, items, new DialogUtil.MenuItemListener() {
            @Override
            public void onMenuItemSelected(ContentValues map) {
                displayTv.setText(map.getAsString("item_str"));
                // Type 1 (昵称) sets the flag true and type 2 (备注名) sets it false, matching the text
                // loadParam chooses for each boolean value.
                showNicknameOfOrgRemark = 1 == map.getAsInteger("type");
            }
        });
    }

    /**
     * The type codes 3, 2 and 1 are the same values loadParam accepts for anonymousStatus, so a
     * choice made here is shown the same way after a reload.
     */
    private void showAnonymityDialog() {
        List<ContentValues> items = new ArrayList<>();

        ContentValues cv1 = new ContentValues();
        cv1.put("item_str", "可匿名");
        cv1.put("type", 3);
        items.add(cv1);

        ContentValues cv2 = new ContentValues();
        cv2.put("item_str", "禁止匿名");
        cv2.put("type", 2);
        items.add(cv2);

        ContentValues cv3 = new ContentValues();
        cv3.put("item_str", "全部匿名");
        cv3.put("type", 1);
        items.add(cv3);

        DialogUtil.showBottomListMenu(activity, items, new DialogUtil.MenuItemListener() {
            @Override
            public void onMenuItemSelected(ContentValues map) {
                anonymityTv.setText(map.getAsString("item_str"));
                anonymousStatus = map.getAsInteger("type");
            }
        });
    }

    /**
     * Hides only the tappable header; the content's own visibility is not changed, so the content
     * stays in whatever state it was in.
     */
    public void hideHeader() {
        headerView.setVisibility(GONE);
    }

    public void setListener(OnExpandListener listener) {
        this.expandListener = listener;
    }

    public void setTitle(String title){
        titleTv.setText(title);
    }

    /**
     * Collapses without notifying the expand listener, unlike a header tap.
     */
    public void collapse(){
        contentView.setVisibility(GONE);
        arrowButton.setIconText(R.string.wb_icon_list_path_packup);
    }

    /**
     * Overwrites every control from the definition and does nothing for null. Three statuses are
     * stored as fields, and three settings go only into label text.
     */
    public void loadParam(NoticeParamDef paramDef){

        if(paramDef == null){
            return;
        }

        verifyCb.setState(paramDef.isNeedVerify());
        verifyTv.setText(paramDef.isNeedVerify() ? "开启" : "关闭");
        // The field always takes the value, but only 1, 2 or 3 changes the label. An unknown value
        // such as 5 keeps the previous text and is still written back unchanged by fillParam.
        anonymousStatus = paramDef.getAnonymousStatus();
        Timber.i("initCommentSettings >>> mAnonymousStatus = %s", anonymousStatus);
        if (3 == anonymousStatus) {
            anonymityTv.setText("可匿名");
        } else if (2 == anonymousStatus) {
            anonymityTv.setText("禁止匿名");
        } else if (1 == anonymousStatus) {
            anonymityTv.setText("全部匿名");
        }
        unvisibleCb.setState(paramDef.isCommentNotDisplay());
        // The label is derived from the switch after setting it, so label and switch agree even if
        // the switch changes the value it is given.
        unvisibleTv.setText(unvisibleCb.isOpen() ? "开启" : "关闭");
        forbiddenCb.setState(paramDef.isCommentClose());
        forbiddenTv.setText(forbiddenCb.isOpen() ?"开启" : "关闭");
        // Here true selects the 昵称 label, the same mapping showDisplayDialog uses in reverse.
        showNicknameOfOrgRemark = paramDef.isShowNicknameOfTheOrgRemark();
        displayTv.setText(showNicknameOfOrgRemark ? "昵称" : "备注名");
        // As with anonymity, a code outside 1, 2 and 4 is kept in the field but leaves the label
        // untouched.
        commentStatus = paramDef.getCommentStatus();
        if (1 == commentStatus) {
            cuTv.setText("仅组织用户");
        } else if (2 == commentStatus) {
            cuTv.setText("所有用户");
        } else if (4 == commentStatus) {
            cuTv.setText("仅收到公告用户");
        }

        // Any value other than 1, including 0 or an unknown code, is shown as 均可回复 (everyone may
        // reply), so fillParam will save it as 0.
        if(1 == paramDef.getCommentReplySetting()){
            replyTv.setText("仅自己");
        } else {
            replyTv.setText("均可回复");
        }

        if(1 == paramDef.getWhetherOnlyManagerDownloadCommentsFile()){
            fileDownloadTv.setText("仅管理员");
        } else {
            fileDownloadTv.setText("全部可评论人员");
        }

        if(1 == paramDef.getCommentCountForSingle()){
            commentTimesTv.setText("1次");
        } else {
            commentTimesTv.setText("不限");
        }

    }

    /**
     * Writes the panel's current choices into the given definition in place; null is ignored.
     * Switch states and the three fields are copied directly, while the last three settings are
     * recovered from label text.
     */
    public void fillParam(NoticeParamDef paramDef){

        if (paramDef == null) {
            return;
        }

        paramDef.setNeedVerify(verifyCb.isOpen());
        paramDef.setCommentNotDisplay(unvisibleCb.isOpen());
        paramDef.setCommentClose(forbiddenCb.isOpen());
        paramDef.setAnonymousStatus(anonymousStatus);
        paramDef.setShowNicknameOfTheOrgRemark(showNicknameOfOrgRemark);
        paramDef.setCommentStatus(commentStatus);

        // Recovers the reply setting by comparing the exact label text; changing either string
        // here or in the menu silently turns the result into 0.
        if(TextUtils.equals("仅自己", replyTv.getText().toString())){
            paramDef.setCommentReplySetting(1);
        } else {
            paramDef.setCommentReplySetting(0);
        }

        // For example, a label of 1次 saves 1, while 不限 or any other text saves 0.
        if(TextUtils.equals("1次", commentTimesTv.getText().toString())){
            paramDef.setCommentCountForSingle(1);
        } else {
            paramDef.setCommentCountForSingle(0);
        }

        // Only the exact text 仅管理员 yields 1; the label set by loadParam or the menu must match it
        // character for character.
        if(TextUtils.equals("仅管理员", fileDownloadTv.getText().toString())){
            paramDef.setWhetherOnlyManagerDownloadCommentsFile(1);
        } else {
            paramDef.setWhetherOnlyManagerDownloadCommentsFile(0);
        }

    }

}
