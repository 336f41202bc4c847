/*
 * A card for one video recommendation: a 16:9 cover picture with add, delete and reupload
 * controls, and a tappable URL line. It keeps the cover's local path, network URL, picture id and
 * file name and the video URL in fields, which getItemValues packs into ContentValues. User
 * actions are reported through Callback, and the view changes its own state only when the cover
 * picture is deleted. Each instance gets a random uuid at construction, exposed by getUUID.
 */
package com.youth.weibang.widget.notice;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;

import java.util.UUID;

import timber.log.Timber;

/**
 * 视频推荐图的view
 *
 */

public class NoticeVideoSubjectView extends RelativeLayout {

    private Context          context;
    private View             addPicView;
    private PrintButton      delButton;
    private View             picView;
    private SimpleDraweeView imageView;
    private String           imagePath = "";
    private TextView         reuploadView;
    /**
     * Network URL of the cover; cleared when the picture is deleted and written out as top_url.
     */
    private String           topUrl    = "";
    private String           videoUrl  = "";
    private ImageView        picDelButton;
    private View             urlView;
    private TextView         urlText;
    private View             urlRequiredView;
    private Callback         callback;
    private View             enterIcon;
    private String           uuid      = "";
    private String           picId = "";
    private String           picFileName = "";

    public NoticeVideoSubjectView(Context context) {
        this(context, null);
    }

    public NoticeVideoSubjectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeVideoSubjectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // A new id is generated per instance, so it never depends on the card's contents.
        this.uuid = UUID.randomUUID().toString();

        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.notice_video_subject, this, true);

        addPicView = findViewById(R.id.notice_video_subject_addpic);
        delButton = (PrintButton) findViewById(R.id.notice_video_subject_del);
        picView = findViewById(R.id.notice_video_subject_picview);
        imageView = (SimpleDraweeView) findViewById(R.id.notice_video_subject_imageview);
        reuploadView = (TextView) findViewById(R.id.notice_video_subjecte_reupload_tv);
        picDelButton = (ImageView) findViewById(R.id.notice_video_subject_pic_del);
        urlView = findViewById(R.id.notice_video_subject_url_view);
        urlText = (TextView) findViewById(R.id.notice_video_subject_url_tv);
        urlRequiredView = findViewById(R.id.notice_video_subject_url_required_tv);
        enterIcon = findViewById(R.id.notice_video_subject_enter_iv);

        addPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onAddPicClick();
                }
            }
        });

        delButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onDeleteClick(NoticeVideoSubjectView.this);
                }
            }
        });

        reuploadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // Passes the raw local path, which is empty if no local image was set or the
                    // picture was deleted.
                    callback.onReuploadClick(imagePath);
                }
            }
        });

        // Clears the path, URL and id but not picFileName, so getItemValues after a delete still
        // reports the old pfilename.
        picDelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                imagePath = "";
                topUrl = "";
                picId = "";
                addPicView.setVisibility(View.VISIBLE);
                picView.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onPicDeleteClick();
                }
            }
        });

        urlView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    // Sends the text currently shown, which setUrl keeps equal to videoUrl.
                    callback.onUrlClick(urlText.getText().toString());
                }
            }
        });
    }

    public void showReuploadButton() {
        reuploadView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Only stores the values for getItemValues; it does not change what is shown.
     */
    public void setPicInfo(String pid, String pfilename) {
        picId = pid;
        picFileName = pfilename;
    }

    public void hideReuploadButton() {
        reuploadView.setVisibility(View.GONE);
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * The keys are top_url, video_url, pid and pfilename. Unset fields go out as empty strings,
     * and a null given to a setter passes through as null.
     */
    public ContentValues getItemValues() {
        ContentValues values = new ContentValues();
        values.put("top_url", topUrl);
        values.put("video_url", videoUrl);
        values.put("pid", picId);
        values.put("pfilename", picFileName);
        return values;
    }

    public String getTopUrl() {
        return topUrl;
    }

    public String getUUID() {
        return uuid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    private int sizeWidth = 0;

    /**
     * Fixes the cover at 144×81 dp, a 16:9 box, every time the size changes; the new width does
     * not affect it. The image's parent must be a FrameLayout, since its layout params are cast.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.sizeWidth = w;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        int contentWidth = sizeWidth - DensityUtils.dp2px(24, this.context);
        lp.width = DensityUtils.dp2px(144, this.context);
        lp.height = DensityUtils.dp2px(81, this.context);
        imageView.setLayoutParams(lp);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setDelPicBtnVisibility(int visibility) {
        picDelButton.setVisibility(visibility);
    }

    public void setImage(String path) {
        Timber.i("setImage >>> path = %s", path);
        if (TextUtils.isEmpty(path))
            return;

        imagePath = path;
        if (!path.contains("file://")) {
            path = "file://" + Uri.decode(path);
        }
        FrescoImageLoader.loadRatio169Image(this.context, imageView, path);
        addPicView.setVisibility(View.GONE);
        picView.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike setImage, this does not store the value; topUrl changes only through setTopUrl.
     */
    public void setImageByUrl(String url) {
        Timber.i("setImageByUrl >>> url = %s", url);
        if (TextUtils.isEmpty(url))
            return;

        FrescoImageLoader.loadRatio169Image(this.context, imageView, url);
        addPicView.setVisibility(View.GONE);
        picView.setVisibility(View.VISIBLE);
    }

    /**
     * Locking removes the URL click listener and unlocking does not restore it, so the URL line
     * stays unclickable once locked.
     */
    public void setOnlyReadModel(boolean isLock) {
        if (isLock) {
            delButton.setVisibility(View.GONE);
            enterIcon.setVisibility(View.GONE);
            urlView.setOnClickListener(null);
        } else {
            delButton.setVisibility(View.VISIBLE);
            enterIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the image without the empty check or the switch from the add button to the picture box
     * that setImageByUrl performs.
     */
    public void setTopUrl(String topUrl) {
        Timber.i("setTopUrl >>> topUrl = %s", topUrl);
        this.topUrl = topUrl;
        FrescoImageLoader.loadRatio169Image(this.context, imageView, topUrl);
    }

    /**
     * Updates both the stored video URL and the shown text, so the two always agree.
     */
    public void setUrl(String url) {
        videoUrl = url;
        urlText.setText(url);
    }

    public void setUrlRequiredViewVisibility(int visibility) {
        urlRequiredView.setVisibility(visibility);
    }

    public interface Callback {
        void onAddPicClick();

        void onDeleteClick(NoticeVideoSubjectView view);

        void onReuploadClick(String path);

        void onPicDeleteClick();

        void onUrlClick(String url);
    }
}
