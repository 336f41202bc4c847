/*
 * Shows one option of a vote result: its text, or a thumbnail with a description, plus its vote
 * count, percentage bar and check mark. Only the constructor that takes a VoteItemDef and total
 * count inflates the layout and binds the views; the other two do neither. initView picks the text
 * or picture section of the layout by vote type and points the shared fields at that section's
 * widgets, so later methods work for both types. A click on the root reports the current checked
 * state to the ClickListener; the view's own look changes only when the host calls
 * setCheckedState.
 */
package com.youth.weibang.widget.notice;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.def.VoteItemDef;
import com.youth.weibang.def.VoteListDef;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.ui.ImagePreviewSampleActivity;
import com.youth.weibang.widget.SelectorFactory;

public class NoticeVoteItemView extends RelativeLayout {

    private Activity activity;
    private ClickListener listener;

    //选项内容展示对象
    private TextView itemText;
    private SimpleDraweeView picView;
    //选项投票结果
    private TextView resultText;
    //选中展示
    private PrintView checkView;

    private PrintButton expandButton;
    private View rootLayout;

    /**
     * Total votes, used as the denominator of this option's percentage.
     */
    private int totalCount = 0;

    /**
     * Reported as it stands on each click. The view does not toggle it itself; setCheckedState
     * does.
     */
    private boolean checked = false;
    private boolean showResult = true;
    ProgressBar progressBar;
    private TextView contentText;

    /**
     * When false, clicks on the row are ignored.
     */
    private boolean enabled = true;

    private VoteItemDef voteItem;

    /**
     * 选项点击事件回调接口：vote选中
     */
    public interface ClickListener {

        /**
         * vote选中
         * @param checked 当前的选中状态
         */
        void onChecked(boolean checked);
    }

    public NoticeVoteItemView(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeVoteItemView(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoticeVoteItemView(Activity context, VoteItemDef voteItem, int totalCount) {
        this(context, null);

        // voteItem, totalCount and activity must be set before initView, which reads all three.
        this.voteItem = voteItem;
        this.totalCount = totalCount;

        activity = context;
        initView();
    }

    private void initView() {

        LayoutInflater.from(activity).inflate(R.layout.notice_vote_display_view, this, true);
        contentText = (TextView) findViewById(R.id.notice_vote_display_item_contenttv);

        // Compares against the ordinal of VOTE_TEXT; any other type uses the picture section.
        if (voteItem.getVoteType() == VoteListDef.VoteType.VOTE_TEXT.ordinal()) {

            findViewById(R.id.notice_vote_display_pic_topview).setVisibility(GONE);
            findViewById(R.id.notice_vote_display_text_topview).setVisibility(VISIBLE);

            checkView = (PrintView) findViewById(R.id.notice_vote_display_item_cb);
            itemText = (TextView) findViewById(R.id.notice_vote_display_item_tv);
            resultText = (TextView) findViewById(R.id.notice_vote_display_item_text_result_tv);
            progressBar = (ProgressBar) findViewById(R.id.notice_vote_display_item_progressbar);

            contentText.setText(voteItem.getTextContent());

        } else {

            findViewById(R.id.notice_vote_display_pic_topview).setVisibility(VISIBLE);
            findViewById(R.id.notice_vote_display_text_topview).setVisibility(GONE);
            // Hides the text section's bar by id, because the field below is pointed at the
            // picture section's own bar.
            findViewById(R.id.notice_vote_display_item_progressbar).setVisibility(GONE);

            checkView = (PrintView) findViewById(R.id.notice_vote_display_item_cb1);
            itemText = (TextView) findViewById(R.id.notice_vote_display_item_tv1);
            picView = (SimpleDraweeView) findViewById(R.id.notice_vote_display_item_iv);
            resultText = (TextView) findViewById(R.id.notice_vote_display_item_text_result_tv1);
            progressBar = (ProgressBar) findViewById(R.id.notice_vote_display_item_progressbar1);

            // The list shows a center-cropped thumbnail, and tapping it opens a preview of the
            // original image URL.
            FrescoImageLoader.loadScaledImage(activity, picView, voteItem.getPicThumUrl(), ScalingUtils.ScaleType.CENTER_CROP);

            picView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                  ImagePreviewSampleActivity.startPreview(activity, voteItem.getPicOrigUrl());
                }
            });

            contentText.setText(voteItem.getPicDesc());
        }

        expandButton = (PrintButton) findViewById(R.id.notice_vote_display_item_expandbtn);
        rootLayout = (View) findViewById(R.id.notice_vote_display_rootlayout);

        // The expand icon gets a color state built from gray and the hex color of the current
        // login theme.
        expandButton.setIconColor(SelectorFactory.colorStateFromColors(Color.parseColor("#888888"),Color.parseColor(SkinResources.getThemeHexColor(LoginHelper.getDefaultLoginThemeStyle(activity)))));

        String voteItemBgColor = voteItem.getVoteItemBgColor();
        // The result text takes any item color, but a matching progress drawable is set only for
        // five exact lowercase hex strings; other colors keep the layout's default bar.
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        if (!TextUtils.isEmpty(voteItemBgColor)) {
            resultText.setTextColor(Color.parseColor(voteItemBgColor));
            if (voteItemBgColor.equals("#e367b9")) {
                progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progressbar_bg_0));
            } else if (voteItemBgColor.equals("#4bc064")) {
                progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progressbar_bg_1));
            } else if (voteItemBgColor.equals("#edab48")) {
                progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progressbar_bg_2));
            } else if (voteItemBgColor.equals("#3db4eb")) {
                progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progressbar_bg_3));
            } else if (voteItemBgColor.equals("#a0a0a0")) {
                progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progressbar_bg_4));
            }

        }

        // Must run after progressBar and resultText have been bound in either branch.
        updateVoteResult();

        // Applies the unchecked background and circle icon, since checked is false at
        // construction.
        setCheckedState(checked);

        // Posted so it runs after layout; before layout TextView.getLineCount returns 0 and the
        // toggle would always be hidden.
        contentText.post(new Runnable() {

            @Override
            public void run() {

                if (contentText.getLineCount() > 2) {
                    expandButton.setVisibility(VISIBLE);

                    contentText.setMaxLines(2);

                    // Each click switches between two lines with the down icon and unlimited lines
                    // with the up icon, choosing by the icon's current text.
                    expandButton.setOnClickListener(new OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            if (expandButton.getIconText() == activity.getString(R.string.wb_gonggao_up)) {
                                expandButton.setIconText(R.string.wb_gonggao_down);
                                contentText.setMaxLines(2);

                            } else {
                                expandButton.setIconText(R.string.wb_gonggao_up);
                                contentText.setMaxLines(Integer.MAX_VALUE);
                            }
                        }
                    });
                } else {
                    expandButton.setVisibility(GONE);
                }
            }
        });

        rootLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null && enabled) {
                    // Passes the state before any change; the listener decides the new state.
                    listener.onChecked(checked);
                }
            }
        });
    }


    private void updateVoteResult() {

        // Dividing by 1.0 makes the total a double, so the percentage uses floating-point
        // division.
        double avgCount = totalCount / 1.0;
        if (voteItem.getNanoVoteCount() + voteItem.getAnoVoteCount() > 0) {
            // Truncates to one decimal place: 1 vote of 3 gives 0.333… × 1000 = 333.3, cast to
            // 333, divided by 10.0 gives 33.3. The bar is then set to 33.
            double percent = (int) (((voteItem.getNanoVoteCount() + voteItem.getAnoVoteCount()) / avgCount) * 1000) / 10.0;
            resultText.setText((voteItem.getNanoVoteCount() + voteItem.getAnoVoteCount()) + "票(" + percent + "%)");
            progressBar.setProgress((int) percent);
            progressBar.setVisibility(VISIBLE);
        } else {
            // With no votes the text shows a fixed zero and the bar is hidden.
            resultText.setText("0票(0.0%)");
            progressBar.setProgress(0);
            progressBar.setVisibility(GONE);
        }
    }

    public void refreshVoteIcon() {
        // Shows the check mark only when the current user has cast at least one vote, counting
        // both of the user's vote counts.
        if (voteItem.getMyAnoVoteCount() + voteItem.getMyNanoVoteCount() > 0) {
            checkView.setIconText(R.string.wb_title_ok);
            checkView.setVisibility(VISIBLE);
        } else {
            checkView.setVisibility(GONE);
        }
    }

    public void setResultVisible(boolean show) {
        showResult = show;
        if (showResult) {
            resultText.setVisibility(VISIBLE);
            // The bar comes back only when the item has votes, matching updateVoteResult, which
            // hides it at zero.
            if (voteItem.getNanoVoteCount() + voteItem.getAnoVoteCount() > 0) {
                progressBar.setVisibility(VISIBLE);
            }
        } else {
            resultText.setVisibility(GONE);
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * 设置选中状态
     *
     * @param checked 选中状态
     */
    public void setCheckedState(boolean checked) {
        this.checked = checked;
        if (checked) {
            // View.setBackground exists only from API 16, so older devices keep their background
            // and only the icon changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootLayout.setBackground(SkinResources.getThemeDrawable(activity, R.attr.theme_color_rectangle_stroke));
            }
            checkView.setIconText(R.string.wb_title_ok);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootLayout.setBackground(activity.getResources().getDrawable(R.drawable.wb4_white_btn_selector));
            }
            checkView.setIconText(R.string.wb_icon_circle);
        }
    }

    public void setEnableToClick(boolean enable) {
        this.enabled = enable;
    }

    /**
     * 设置选项内容
     *
     * @param itemStr 选项内容
     */
    public void setItemStr(String itemStr) {
        // Sets itemText, which initView never fills; the option content shown on screen is in
        // contentText.
        this.itemText.setText(itemStr);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }
}
