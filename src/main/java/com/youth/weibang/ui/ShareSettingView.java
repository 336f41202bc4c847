/*
 * Shows a collapsible panel with one ticket-link row and reports taps on that row to a
 * ShareSettingCallback, together with the current share id. setData takes the first ShareMediaInfo
 * of a NoticeParamDef, stores its id and renders its type tag and title, while setShareId can
 * replace the id directly. Tapping the header toggles the content, swaps the arrow glyph and
 * reports the new state to the same callback. The listeners read callback and shareId at tap time,
 * so a setter called later takes effect on the next tap.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.R;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.SkinResources;

public class ShareSettingView extends LinearLayout {
    private View header;
    private PrintButton arrowButton;
    private View contentView;
    private View ticketLinkLayout;
    private TextView ticketLinkText;
    private ShareSettingCallback callback = null;
    private Activity activity = null;
    /**
     * Starts empty, so a tap before setData or setShareId passes an empty id to onTicketLinkClick.
     */
    private String shareId = "";

    public interface ShareSettingCallback {
        void onTicketLinkClick(String shareId);
        /**
         * offSet is 0 when the panel folds, and this view's Y position in its parent, cast to int,
         * when it unfolds.
         */
        void onExpandChanged(boolean expend, int offSet);
    }
    public ShareSettingView(Activity activity) {
        this(activity, null);
    }

    public ShareSettingView(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    public ShareSettingView(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        this.activity = activity;
        initViews();
    }

    private void initViews(){

        LayoutInflater.from(activity).inflate(R.layout.notice_video_link_setting,this,true);
        header = (View)findViewById(R.id.notice_video_link_setting_header);
        arrowButton = (PrintButton)findViewById(R.id.notice_video_link_setting_arrow);
        contentView = (View)findViewById(R.id.notice_video_link_setting_view);
        ticketLinkLayout = (View) findViewById(R.id.notice_setting_ticket_link_view);
        ticketLinkText = (TextView) findViewById(R.id.notice_setting_ticket_link_tv);
        ticketLinkLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTicketLinkClick(shareId);
                }
            }
        });

        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only VISIBLE counts as open, so a content view that is GONE or INVISIBLE is
                // expanded by the next tap.
                if (contentView.getVisibility() == View.VISIBLE) {
                    contentView.setVisibility(View.GONE);
                    arrowButton.setIconText(R.string.wb_icon_list_path_packup);
                    if (callback != null) {
                        callback.onExpandChanged(false, 0);
                    }
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    arrowButton.setIconText(R.string.wb_icon_list_path_expand);
                    if (callback != null) {
                        // getY gives the position within the parent, including any translation,
                        // and the cast drops the fraction, so 412.7 becomes 412.
                        callback.onExpandChanged(true, (int) getY());
                    }
                }
            }
        });
    }

    /**
     * Folds silently, without calling onExpandChanged.
     */
    public void collapse(){
        contentView.setVisibility(View.GONE);
        arrowButton.setIconText(R.string.wb_icon_list_path_packup);
    }

    /**
     * Only the first entry is used, and any further entries are ignored. With null data or an
     * empty list, the stored id and the shown text stay as they were.
     */
    public void setData(NoticeParamDef data) {
        if (data != null) {
            if (data.getShareMediaInfos() != null && data.getShareMediaInfos().size() > 0) {
                ShareMediaInfo info = data.getShareMediaInfos().get(0);
                shareId = info.getId();
                String title = info.getTitle();
                setLinkText(info.getTypeDesc(), title);

            }
        }
    }

    /**
     * With a tag, the row shows "[tag]" in the skin color followed by the description in grey
     * #878787, as built by AppNavigator.formatColoredText. For example, tag "ticket" and
     * description "Show" give a colored "[ticket]" and then a grey "Show". With a null or empty
     * tag, only the plain description is shown.
     */
    public void setLinkText(String linkTag, String linkDesc) {

        if (!TextUtils.isEmpty(linkTag)) {
            Spanned linkText = AppNavigator.formatColoredText("["+linkTag+"]", SkinResources.getSkinHexColor(activity), linkDesc, "#878787");
            if (ticketLinkText != null) {
                ticketLinkText.setText(linkText);
            }
        } else {
            if (ticketLinkText != null) {
                ticketLinkText.setText(linkDesc);
            }

        }
    }

    public void setCallback(ShareSettingCallback callback) {
        this.callback = callback;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }
}
