/*
 * Lets the user scan a QR code from a chosen picture: onCreate opens the system picker on first
 * creation, onActivityResult takes the chosen Uri, and decode samples the picture down and hands
 * it to QrCodeDecoder. Decoded text finishes the screen with the result. A cancel, or a picture
 * without a code, leaves the screen open with its pick button for another try.
 */
package com.youth.weibang.library.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.youth.weibang.R;
import com.youth.weibang.library.zxing.decoding.QrCodeDecoder;

import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * QR scan: the user picks a picture holding the code (no camera here) and the decoded text goes
 * back to the caller as the "output" extra with RESULT_OK.
 */
public class CaptureActivity extends Activity {

    private static final int PICK_IMAGE = 1;
    private static final String EXTRA_DESC = "desc";

    /** desc is shown above the pick button; the flag and the caller's key are not needed here. */
    public static void start(Activity activity, int requestCode, boolean fromApp, String desc, String key) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra(EXTRA_DESC, desc);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, int requestCode, boolean fromApp, String desc, String key) {
        // Same as start; both names launch the screen the same way.
        start(activity, requestCode, fromApp, desc, key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        String desc = getIntent().getStringExtra(EXTRA_DESC);
        if (!TextUtils.isEmpty(desc)) {
            TextView descView = new TextView(this);
            descView.setText(desc);
            descView.setGravity(Gravity.CENTER);
            descView.setPadding(0, 0, 0, pad);
            root.addView(descView);
        }
        Button pick = new Button(this);
        pick.setText(R.string.capture_pick_image);
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
        root.addView(pick);
        setContentView(root);
        // Only on first creation: a screen recreated with saved state, e.g. after rotation,
        // doesn't open a second picker.
        if (savedInstanceState == null) {
            pickImage();
        }
    }

    private void pickImage() {
        // Any image type the picker offers; the result comes back under PICK_IMAGE.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no Uri leaves the screen open without a message.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String text = decode(data.getData());
        if (TextUtils.isEmpty(text)) {
            // Empty text covers both a failed decode and a picture with no code.
            Toast.makeText(this, R.string.capture_no_code, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("output", text));
        finish();
    }

    private String decode(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        try {
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // Doubles the sample size until the long side is at most 1024: e.g. 4000x3000 goes 1,
            // then 2, then 4, and decodes at about 1000x750. If the bounds read failed, outWidth
            // is -1 and the loop doesn't run.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            // The bounds-only pass used up the first stream, so the real decode opens a fresh one
            // from the resolver.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
                return QrCodeDecoder.decode(bitmap);
            }
        } catch (IOException | RuntimeException e) {
            // Any IO or runtime failure gives null, which the caller reports as no code.
            Timber.e(e, "decode >>> %s", uri);
            return null;
        }
    }
}
