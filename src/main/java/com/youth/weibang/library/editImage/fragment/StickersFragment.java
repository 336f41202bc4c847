/*
 * Supplies the sticker step of the image editor. Its view is a horizontal strip of the pictures
 * found under assets/stickers, each decoded once when the view is built. Tapping a sticker draws
 * it onto a mutable copy of the activity's main bitmap, centered, a quarter of the picture's
 * width, with its aspect ratio kept. The copy goes to changeMainBitmap, so each tap is applied at
 * once. saveEdit therefore has nothing left to apply: it only completes or returns to the main
 * menu.
 */
package com.youth.weibang.library.editImage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yjing.imageeditlibrary.editimage.contract.EditFragment;
import com.yjing.imageeditlibrary.editimage.contract.SaveCallback;
import com.youth.weibang.library.editImage.EditImageActivity;

import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * Sticker mode: the pictures in assets/stickers in a row; a tapped one is put in the middle of
 * the picture, a quarter of its width.
 */
public class StickersFragment extends BaseEditFragment implements EditFragment {

    private static final String STICKER_DIR = "stickers";

    public static StickersFragment newInstance(EditImageActivity activity) {
        StickersFragment fragment = new StickersFragment();
        fragment.activity = activity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HorizontalScrollView scroll = new HorizontalScrollView(getActivity());
        LinearLayout row = new LinearLayout(getActivity());
        scroll.addView(row);
        // Thumbnails are 56 dp squares, for example 168 px at density 3.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        try {
            // AssetManager.list returns bare names, so each one is prefixed with the folder. If
            // listing fails, the IOException is logged and the strip stays empty.
            for (String name : getActivity().getAssets().list(STICKER_DIR)) {
                final Bitmap sticker = load(STICKER_DIR + "/" + name);
                // Entries that cannot be opened or decoded (decodeStream returns null) are left
                // out of the strip.
                if (sticker == null) {
                    continue;
                }
                ImageView item = new ImageView(getActivity());
                item.setImageBitmap(sticker);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addSticker(sticker);
                    }
                });
                row.addView(item, new LinearLayout.LayoutParams(size, size));
            }
        } catch (IOException e) {
            Timber.w("onCreateView >>> %s", e.getMessage());
        }
        return scroll;
    }

    private Bitmap load(String asset) {
        try (InputStream in = getActivity().getAssets().open(asset)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    private void addSticker(Bitmap sticker) {
        // copy makes a mutable ARGB_8888 bitmap; Canvas can draw only on a mutable bitmap, and the
        // current main bitmap is left unchanged.
        Bitmap result = activity.mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
        float w = result.getWidth() / 4f;
        // Height follows the sticker's ratio. On a 1200x800 picture with a 200x100 sticker, w =
        // 300 and h = 150, so left = 450 and top = 325.
        float h = w * sticker.getHeight() / sticker.getWidth();
        float left = (result.getWidth() - w) / 2;
        float top = (result.getHeight() - h) / 2;
        new Canvas(result).drawBitmap(sticker, null, new RectF(left, top, left + w, top + h), null);
        activity.changeMainBitmap(result);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void backToMain() {
        activity.mainMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void saveEdit(SaveCallback callback) {
        if (callback != null) {
            callback.onComplete();
        } else {
            activity.backToMain();
        }
    }
}
