/*
 * A removable image thumbnail for a form: setImagePath records a local path and loads it through
 * Fresco, and the delete and reupload controls report that stored path to an ImageCallback. Clicks
 * made before a callback is set are ignored, and clicks made before setImagePath report a null
 * path.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.util.FrescoImageLoader;

public class InformImageView extends LinearLayout {

    public String imagePath;
    private TextView reuploadView;
    private ImageCallback callback;
    private SimpleDraweeView imageView;
    private Context context;
    private ImageView deleteView;

    public InformImageView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View v = LayoutInflater.from(context).inflate(R.layout.inform_image_add_item, this, true);

        imageView = (SimpleDraweeView) v.findViewById(R.id.inform_image);
        reuploadView = (TextView) v.findViewById(R.id.inform_image_reupload_tv);
        deleteView = (ImageView) v.findViewById(R.id.inform_image_pic_del);

        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onDelete(imagePath);
                }
            }
        });
        reuploadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onReupload(imagePath);
                }
            }
        });
    }

    public void showReupload() {
        // Visibility of the reupload control is left to the caller; the layout decides its
        // starting state.
        reuploadView.setVisibility(VISIBLE);
    }

    public void hideReupload() {
        reuploadView.setVisibility(GONE);
    }

    public SimpleDraweeView getmImageView() {
        return imageView;
    }

    /**
     * path must not be null, since contains is called on it.
     */
    public void setImagePath(String path) {
        this.imagePath = path;
        String uri = path;
        if (!path.contains("file://")) {
            uri = "file://" + Uri.decode(path);
        }
        FrescoImageLoader.loadFitCenterIconSimple(context, imageView, uri);
    }

    public void setmCallBack(ImageCallback callBack) {
        this.callback = callBack;
    }

    public interface ImageCallback {
        void onReupload(String imagePath);

        void onDelete(String imagePath);
    }
}
