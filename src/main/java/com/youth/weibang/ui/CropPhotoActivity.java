/*
 * Crop screen that reads a photo path and a caller class name from intent extras, shows the photo
 * in a CropImageView, and on confirm writes the cropped bitmap to a new file and returns its path
 * with RESULT_OK. initData must run before initViews because the view setup loads the bitmap from
 * photoPath.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.R;
import com.youth.weibang.util.BitmapFileWriter;
import com.youth.weibang.util.ImageUtil;
import com.youth.weibang.util.PhotoFileUtil;
import com.youth.weibang.widget.CropImageView;

import java.io.File;

import timber.log.Timber;

/**
 * 裁剪图形页面
 */
public class CropPhotoActivity extends BaseActivity {

    public static final String TAG = "CropPhotoActivity";

    private CropImageView cropImageView;

    /**
     * Fully qualified class name used to build the result intent; Class.forName needs it exactly.
     */
    private String activityName = "";

    private String photoPath = "";

    private String croppedPhotoPath = "";

    @Override
    public String getKey() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crop_photo_layout);

        initData();

        initViews();

    }


    private void initData() {

        Intent intent = getIntent();

        if (intent != null) {
            photoPath = intent.getStringExtra("gbdjek.intent.action.PHOTO_PATH");
            activityName = intent.getStringExtra("gbdjek.intent.action.ACTIVITY_NAME");
        }

        Timber.i("initData >>> mPhotoPath = %s, mActivityName = %s", photoPath, activityName);

    }

    private void initViews() {
        showHeaderBackBtn(true);
        setsecondImageView(R.string.wb_title_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCroppedPhoto();
                Class<?> clazz;
                try {
                    // If the class is not found or the name is null, no result is set, yet the
                    // screen still finishes, so the caller gets the default cancelled result.
                    clazz = Class.forName(activityName);
                    Intent intent = new Intent(CropPhotoActivity.this, clazz);
                    intent.putExtra("gbdjek.intent.action.CROPED_PHOTO_PATH", croppedPhotoPath);
                    CropPhotoActivity.this.setResult(RESULT_OK, intent);
                } catch (ClassNotFoundException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (NullPointerException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                finish();
            }
        });

        cropImageView = (CropImageView) findViewById(R.id.crop_image_view);


        // An empty path or a bitmap that fails to load leaves the crop view empty.
        if (!TextUtils.isEmpty(photoPath)) {
            Bitmap bitmap = ImageUtil.loadBitmap(photoPath);
            if (bitmap != null) {
                cropImageView.setImageBitmap(bitmap);
            }
        }

    }

    /**
     * Writes the cropped bitmap to a fresh file from PhotoFileUtil; when no file is returned,
     * nothing is written and croppedPhotoPath keeps its previous value, initially empty.
     */
    private void saveCroppedPhoto() {

        File file = PhotoFileUtil.newCroppedPhotoFile(this);

        if (file != null) {
            croppedPhotoPath = file.getAbsolutePath();
            BitmapFileWriter.write(file, cropImageView.getCroppedBitmap());
        }

        Timber.i("cropPhoto >>> mCropedPhotoPath = %s", croppedPhotoPath);
    }
}
