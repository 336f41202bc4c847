/*
 * Runs the rotate tool. The seekbar's progress is the angle the rotate panel shows. saveEdit skips
 * all work when the progress is 0 or 360. Otherwise an AsyncTask draws the main bitmap, scaled and
 * turned around its center, into a new bitmap sized to the panel's rotated bounds. The task then
 * installs that bitmap and returns to the main menu. onShow loads the current main bitmap and
 * resets the bar and the panel, so each visit starts at angle 0.
 */
package com.youth.weibang.library.editImage.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.yjing.imageeditlibrary.editimage.contract.EditFragment;
import com.yjing.imageeditlibrary.editimage.contract.SaveCallback;
import com.yjing.imageeditlibrary.editimage.view.RotateImageView;
import com.youth.weibang.R;
import com.youth.weibang.library.editImage.EditImageActivity;

/**
 * 旋转功能
 *
 */
public class RotateFragment extends BaseEditFragment implements EditFragment {

    /**
     * Its progress is the angle passed to rotateImage; 0 and 360 count as no rotation when saving.
     */
    public SeekBar rotateSeekBar; // 旋转角度seekbar
    private RotateImageView rotateImageView;
    private View backButton; // 返回主菜单
    private View contentView;

    /**
     * Shares the activity's rotate panel rather than creating its own.
     */
    public static RotateFragment newInstance(EditImageActivity activity) {
        RotateFragment fragment = new RotateFragment();
        fragment.activity = activity;
        fragment.rotateImageView = activity.rotatePanel;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_edit_image_rotate, null);
        backButton = contentView.findViewById(R.id.back_to_main);
        rotateSeekBar = (SeekBar) contentView.findViewById(R.id.rotate_bar);
        rotateSeekBar.setProgress(0);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        backButton.setOnClickListener(new BackClickListener());
        rotateSeekBar.setOnSeekBarChangeListener(new AngleChangeListener());
    }

    @Override
    public void backToMain() {
        activity.mainMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void saveEdit(SaveCallback callback) {
        // At 0 or 360 no bitmap is rendered: the tool goes back to the main menu and the callback
        // completes right away.
        if (rotateSeekBar.getProgress() == 0 || rotateSeekBar.getProgress() == 360) {
            activity.backToMain();
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        // Any other angle is rendered off the UI thread, and handleResult reports completion.
        new RotateTask(callback).execute(activity.mainBitmap);

    }

    @Override
    public void onShow() {
        activity.mainMenu.setVisibility(View.GONE);
        // Loads the current main bitmap with its on-screen rect. Setting the progress to 0 also
        // fires AngleChangeListener with 0. The null check covers onShow running before the view
        // exists.
        rotateImageView.setImage(activity.mainBitmap, activity.mainImage.getBitmapRect());
        if (rotateSeekBar != null) {
            rotateSeekBar.setProgress(0);
        }
        rotateImageView.reset();
    }

    private final class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            activity.backToMain(); // 返回主菜单
        }
    }

    private final class AngleChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int pregress, boolean fromUser) {
            // Progress goes straight through as the angle, one unit per step.
            rotateImageView.rotateImage(pregress);
        }
    }

    private final class RotateTask extends AsyncTask<Bitmap, Void, Bitmap> {

        private final SaveCallback callback;

        RotateTask(SaveCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            return renderRotated(params);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(Bitmap result) {
            handleCancelled(result);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            handleResult(result);
        }

        protected Bitmap renderRotated(Bitmap... params) {
            // The output takes the size the panel reports for the rotated image, and the source is
            // centered in it. Example: a 400x300 bitmap in a 500x500 output gives x1 = 250 - 200 =
            // 50 and y1 = 250 - 150 = 100, so dstRect is (50, 100, 450, 400).
            RectF rect = rotateImageView.getImageNewRect();
            Bitmap bitmap = params[0];
            Bitmap saveBitmap = Bitmap.createBitmap((int) rect.width(),
                    (int) rect.height(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(saveBitmap);

            // 将原始图中心位移至指定位置
            int xDetal = bitmap.getWidth() >> 1;
            int yDetal = bitmap.getHeight() >> 1;
            float x1 = (rect.width() / 2 - xDetal);
            float y1 = (rect.height() / 2 - yDetal);
            RectF dstRect = new RectF(x1, y1, x1 + bitmap.getWidth(), y1 + bitmap.getHeight());

            // 1. 缩放
            // 2. 以图片中心为圆点，旋转
            canvas.save();
            // Scales first, then rotates, both around the output's center, so the centered image
            // is resized and turned in place.
            canvas.scale(rotateImageView.getScale(), rotateImageView.getScale(),
                    rect.width() / 2, rect.height() / 2);
            canvas.rotate(rotateImageView.getRotateAngle(), rect.width() / 2, rect.height() / 2);
            canvas.drawBitmap(bitmap,
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    dstRect, null);
            canvas.restore();
            return saveBitmap;
        }

        protected void handleCancelled(Bitmap result) {
            // Passes to AsyncTask's default cancel handling; the rendered bitmap is not used.
            super.onCancelled(result);
        }

        protected void handleResult(Bitmap result) {
            super.onPostExecute(result);
            // A null result returns early, leaving the main bitmap unchanged and the callback
            // uncalled. Otherwise the result is installed, the tool returns to the main menu, and
            // the callback completes.
            if (result == null) {
                return;
            }
            activity.changeMainBitmap(result);
            activity.backToMain();
            if (callback != null) {
                callback.onComplete();
            }
        }

    }
}
