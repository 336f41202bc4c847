/*
 * Shows one editable video ad entry as a row with a title and a URL. setTitle and setUrl store the
 * values in fields and in their text views. The separate video title and URL labels carry markers
 * whose visibility the caller sets. Taps on the title or URL area send the text currently
 * displayed to the callback, and the delete button sends the view itself. getItemValues packs the
 * stored title and URL into ContentValues.
 */
package com.youth.weibang.widget.notice;

import android.content.ContentValues;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintButton;

public class VideoAdItemView extends RelativeLayout {

    /**
     * Every callback is skipped while no listener is set.
     */
    public interface VideoAdListener {
        public void onUrlClick(String url);
        public void onTitleClick(String title);
        public void onDeleteClick(VideoAdItemView videoAdItemView);
    }

    private VideoAdListener callback;

    private TextView titleTv;
    private TextView urlTv;
    private TextView videoTitleTv;
    private TextView videoUrlTv;
    private PrintButton deleteBtn;
    private View titleFlagView;
    private View descFlagView;
    private Context context;
    /**
     * These fields feed the getters and getItemValues; only setTitle and setUrl keep them in step
     * with the displayed text.
     */
    private String title;
    private String url;

    /**
     * Every constructor chains to the three-argument one, which inflates the layout.
     */
    public VideoAdItemView(Context context) {
        this(context, null);
    }

    public VideoAdItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoAdItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.notice_video_ad_item, this, true);

        titleTv = (TextView) findViewById(R.id.notice_video_ad_title_tv);
        urlTv = (TextView) findViewById(R.id.notice_video_ad_url_tv);
        videoTitleTv = (TextView) findViewById(R.id.notice_video_title_tv);
        videoUrlTv = (TextView) findViewById(R.id.notice_video_url_tv);
        deleteBtn = (PrintButton) findViewById(R.id.notice_video_ad_del);
        titleFlagView = findViewById(R.id.title_required_flag_view);
        descFlagView = findViewById(R.id.desc_required_flag_view);

        View urlLayout = findViewById(R.id.notice_video_ad_url_view);
        // Reports urlTv's text, which equals the url field only when it was set through setUrl.
        urlLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onUrlClick(urlTv.getText().toString());
                }
            }
        });

        View titleLayout = findViewById(R.id.notice_video_ad_title_view);
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTitleClick(titleTv.getText().toString());
                }

            }
        });

        // Passes this view so the host can tell which entry to remove.
        deleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onDeleteClick(VideoAdItemView.this);
                }
            }
        });

    }

    /**
     * Changes only the label and its required marker; the title field and getItemValues are
     * untouched.
     */
    public void setVideoTitle(String videoTitle, int requireFlagVisibility) {
        titleFlagView.setVisibility(requireFlagVisibility);
        videoTitleTv.setText(videoTitle);
    }

    public void setVideoUrl(String videoUrl, int requireFlagVisibility) {
        descFlagView.setVisibility(requireFlagVisibility);
        videoUrlTv.setText(videoUrl);
    }

    /**
     * Keys are "title" and "url"; a value that was never set is stored as null.
     */
    public ContentValues getItemValues() {
        ContentValues itemValues = new ContentValues();
        itemValues.put("title", title);
        itemValues.put("url", url);
        return itemValues;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setCallback(VideoAdListener callback) {
        this.callback = callback;
    }

    public void setTitle(String title) {
        this.title = title;
        titleTv.setText(title);
    }

    public void setUrl(String url) {
        this.url = url;
        urlTv.setText(url);
    }
}
