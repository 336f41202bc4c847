/*
 * Shows a collapsible panel of three video advert settings (marquee, start and corner) and
 * forwards taps on each row and on its help icon to an AdSettingCallback. Tapping the header shows
 * or hides the content view and swaps the arrow glyph, and collapse() forces the folded state.
 * setData fills the marquee row from the advertisement list of a NoticeParamDef. It resets the
 * start and corner rows to "not set" (未设置) and then updates them from each AdItem by its type.
 * Rows that are set ("已设置") use the skin's main color, and unset rows use the grey color_878787.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.def.NoticeParamDef;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.zqplayer.model.AdItem;

import java.util.List;

import timber.log.Timber;

public class NoticeVideoAdView extends LinearLayout {
    private View adHeader;
    private PrintButton arrowButton;
    private TextView titleText;
    private View contentView;

    private View marqueeAdLayout;
    private View startAdLayout;
    private View cornerAdLayout;
    private TextView marqueeAdText;
    private TextView startAdText;
    private TextView cornerAdText;
    private PrintView marqueeAdHelp;
    private PrintView startAdHelp;
    private PrintView cornerAdHelp;
    /**
     * Used to inflate the layout and to look up the skin's main color for rows that are set.
     */
    private Activity activity = null;
    /**
     * Stays null until setCallback is called, and each click listener checks it before forwarding.
     */
    private AdSettingCallback callback = null;

    /**
     * The view only forwards taps through these methods and keeps no state of its own for them.
     */
    public interface AdSettingCallback {
        void onMarqueeAdClick();
        void onStartAdClick();
        void onCornerAdClick();
        void onMarqueeAdHelpClick();
        void onStartAdHelpClick();
        void onCornerAdHelpClick();
    }
    public NoticeVideoAdView(Activity activity) {
        this(activity, null);
    }

    public NoticeVideoAdView(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    /**
     * The activity is stored before initViews runs, because inflation and the later color lookups
     * read this field.
     */
    public NoticeVideoAdView(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        this.activity = activity;
        initViews();
    }

    private void initViews(){
        // attachToRoot is true, so the inflated children hang directly under this LinearLayout and
        // the findViewById calls below resolve against them.
        LayoutInflater.from(activity).inflate(R.layout.notice_video_ad_setting,this,true);
        adHeader = (View)findViewById(R.id.notice_video_advert_setting_header);
        arrowButton = (PrintButton) findViewById(R.id.notice_video_setting_advert_ptn);
        titleText = (TextView) findViewById(R.id.notice_video_advert_title_tv);

        marqueeAdLayout = findViewById(R.id.notice_setting_marguee_advert_lly);
        startAdLayout = findViewById(R.id.notice_setting_start_advert_lly);
        cornerAdLayout = findViewById(R.id.notice_setting_corner_advert_lly);
        marqueeAdText = (TextView) findViewById(R.id.notice_setting_marguee_advert_tv);
        startAdText = (TextView) findViewById(R.id.notice_setting_start_advert_tv);
        cornerAdText = (TextView) findViewById(R.id.notice_setting_corner_advert_tv);
        marqueeAdHelp = (PrintView) findViewById(R.id.notice_setting_marguee_advert_help_pv);
        startAdHelp = (PrintView) findViewById(R.id.notice_setting_start_advert_help_pv);
        cornerAdHelp = (PrintView) findViewById(R.id.notice_setting_corner_advert_help_pv);

        contentView = (View)findViewById(R.id.notice_video_ad_setting_view);

        // The header only folds or unfolds the panel. Unlike the headers in ShareSettingView and
        // VideoSettingView, it notifies no listener.
        adHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only GONE counts as folded here, so a content view that is INVISIBLE is folded
                // to GONE by the next tap.
                if (contentView.getVisibility() == GONE) {
                    contentView.setVisibility(VISIBLE);
                    arrowButton.setIconText(R.string.wb_icon_list_path_expand);

                } else {
                    contentView.setVisibility(GONE);
                    arrowButton.setIconText(R.string.wb_icon_list_path_packup);
                }

            }
        });
        // The row listeners read callback at tap time, so setCallback may come after construction,
        // and taps before it are dropped.
        marqueeAdLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onMarqueeAdClick();
                }
            }
        });
        startAdLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onStartAdClick();
                }
            }
        });
        cornerAdLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCornerAdClick();
                }
            }
        });

        marqueeAdHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onMarqueeAdHelpClick();
                }
            }
        });
        startAdHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onStartAdHelpClick();
                }
            }
        });
        cornerAdHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCornerAdHelpClick();
                }
            }
        });
    }

    /**
     * Folds the panel and resets the glyph without telling any listener.
     */
    public void collapse(){
        contentView.setVisibility(View.GONE);
        arrowButton.setIconText(R.string.wb_icon_list_path_packup);
    }

    /**
     * With null input every row keeps its current text. The start and corner rows are reset before
     * the loop, so an ad list with no VIDEO or no BOTTOM item shows "not set" for that row instead
     * of an older value. If two items share a type, the later one decides the row.
     */
    public void setData(NoticeParamDef paramDef){
        if (paramDef == null) return;

        setMargueeDescState(paramDef.getAdvertisements());
        startAdText.setText("未设置");
        startAdText.setTextColor(getResources().getColor(R.color.color_878787));
        cornerAdText.setText("未设置");
        cornerAdText.setTextColor(getResources().getColor(R.color.color_878787));
        if (paramDef.getVideoADDefs() != null && paramDef.getVideoADDefs().size() > 0) {
            for (AdItem item : paramDef.getVideoADDefs()) {
                setADDescState(item);
            }
        }
    }

    /**
     * Returns only the title TextView, not the whole header row, so callers get the title's
     * bounds.
     */
    public View getmHeaderView(){
        return titleText;
    }

    /**
     * VIDEO items drive the start row and BOTTOM items drive the corner row, and any other type
     * changes nothing. A matching item counts as set only when its URL is non-empty. For example,
     * a VIDEO item with an empty URL turns the start row back to "not set" in grey.
     */
    public void setADDescState(AdItem item) {
        Timber.i("setADDescState >>> adtype = %s", item.getAdType());
        if (AdItem.AdType.VIDEO == item.getAdType()) {
            if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                startAdText.setText("已设置");
                startAdText.setTextColor(getResources().getColor(SkinResources.getMainColorRes(activity)));
            } else {
                startAdText.setText("未设置");
                startAdText.setTextColor(getResources().getColor(R.color.color_878787));
            }
        } else if (AdItem.AdType.BOTTOM == item.getAdType()) {
            if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                cornerAdText.setText("已设置");
                cornerAdText.setTextColor(getResources().getColor(SkinResources.getMainColorRes(activity)));
            } else {
                cornerAdText.setText("未设置");
                cornerAdText.setTextColor(getResources().getColor(R.color.color_878787));
            }
        }
    }

    public void setCallback(AdSettingCallback callback) {
        this.callback = callback;
    }

    /**
     * The marquee row counts as set as soon as the list has one entry, whatever that entry holds.
     * A null or empty list gives "not set".
     */
    public void setMargueeDescState(List<NoticeMarqueeDef> data) {
        if (data != null && data.size() > 0) {
            marqueeAdText.setText("已设置");
            marqueeAdText.setTextColor(getResources().getColor(SkinResources.getMainColorRes(activity)));
        } else {
            marqueeAdText.setText("未设置");
            marqueeAdText.setTextColor(getResources().getColor(R.color.color_878787));
        }
    }
}
