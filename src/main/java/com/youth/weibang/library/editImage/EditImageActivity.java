/*
 * Hosts the picture editor: start passes the source and output paths, onCreate decodes the picture
 * and builds the whole view tree in code, and the main menu then calls showMode or showRotate to
 * open an edit panel. Edit state is the EditModeManager singleton's mode plus the rotating flag;
 * editing() reads both and backToMain clears both. While an edit is open, back and done go to the
 * open fragment, which applies its edit through saveEdit before the menu returns. Outside an edit,
 * done writes mainBitmap as a JPEG and finishes with the path.
 */
package com.youth.weibang.library.editImage;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yjing.imageeditlibrary.editimage.contract.EditFragment;
import com.yjing.imageeditlibrary.editimage.contract.SaveCallback;
import com.yjing.imageeditlibrary.editimage.view.CustomPaintView;
import com.yjing.imageeditlibrary.editimage.view.RotateImageView;
import com.yjing.imageeditlibrary.editimage.view.TextStickerView;
import com.yjing.imageeditlibrary.editimage.view.mosaic.MosaicView;
import com.youth.weibang.R;
import com.youth.weibang.library.editImage.editmode.EditModeManager;
import com.youth.weibang.library.editImage.fragment.MainFragment;
import com.youth.weibang.widget.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Picture editor: the picture with the edit layers over it (paint, mosaic, text, rotate, crop),
 * the mode panels (EditModeManager.FragmentSwitcher) and the main menu (MainFragment). "Done"
 * applies the open edit, or writes the picture to the output path and returns it as "path".
 */
public class EditImageActivity extends AppCompatActivity {

    public static final String EXTRA_FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT_PATH = "output_path";

    /**
     * The current picture; changeMainBitmap replaces it along with the view, and done writes this
     * one out.
     */
    public Bitmap mainBitmap;
    public ImageViewTouch mainImage;
    public TextStickerView textStickerView;
    public CustomPaintView paintView;
    public MosaicView mosaicView;
    public RotateImageView rotatePanel;
    public CropImageView cropPanel;
    /**
     * operationBar is the cancel and done row; topBar, bottomBar and mainMenu are the containers
     * around the panels, and mainMenu and mainMenuView are the same view.
     */
    public View operationBar;
    public View topBar;
    public View bottomBar;
    public View mainMenu;
    public View mainMenuView;
    public EditModeManager.FragmentSwitcher fragmentSwitcher;
    /**
     * True while the rotate panel is open; rotation sets this flag instead of an EditModeManager
     * mode.
     */
    private boolean rotating;
    /**
     * Where done writes the JPEG; falls back to a cache file when the caller gives none.
     */
    private String outputPath;

    public static void start(Activity activity, String filePath, String outputPath, int requestCode) {
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        intent.putExtra(EXTRA_OUTPUT_PATH, outputPath);
        // The caller gets RESULT_OK with the "path" extra from done, or the default canceled
        // result on back or when the picture can't be decoded.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the dialog but does not show it; the caller shows and dismisses it.
     */
    public static Dialog getLoadingDialog(Context context, int titleRes, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setMessage(context.getString(titleRes));
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState keeps the fragment manager from restoring old
        // fragments, so a recreated editor starts fresh from the intent and adds a single
        // MainFragment.
        super.onCreate(null);
        String path = getIntent().getStringExtra(EXTRA_FILE_PATH);
        outputPath = getIntent().getStringExtra(EXTRA_OUTPUT_PATH);
        if (outputPath == null) {
            // Timestamped name, e.g. edit_<millis>.jpg in the cache dir, so each session writes
            // its own file.
            outputPath = new File(getCacheDir(), "edit_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        }
        mainBitmap = path == null ? null : BitmapFactory.decodeFile(path);
        // A missing or unreadable path ends the screen before any view is built, with no result
        // set.
        if (mainBitmap == null) {
            Timber.w("onCreate >>> no picture at %s", path);
            finish();
            return;
        }
        // EditModeManager is a shared singleton, so a mode left by an earlier editor is reset
        // here; otherwise editing() would start out true.
        EditModeManager.getInstance().setMode(EditModeManager.EditMode.NONE);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mainImage = new ImageViewTouch(this);
        textStickerView = new TextStickerView(this);
        paintView = new CustomPaintView(this);
        mosaicView = new MosaicView(this);
        rotatePanel = new RotateImageView(this);
        cropPanel = new CropImageView(this);
        // The order sets the drawing order: the picture at the bottom, then the mosaic, paint and
        // text layers, with the rotate and crop panels on top.
        for (View layer : new View[]{mainImage, mosaicView, paintView, textStickerView, rotatePanel, cropPanel}) {
            root.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The rotate and crop panels stay hidden until an edit shows them.
        rotatePanel.setVisibility(View.GONE);
        cropPanel.setVisibility(View.GONE);

        LinearLayout top = new LinearLayout(this);
        top.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xcc000000);
        bar.addView(barButton(R.string.edit_image_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
        // The weighted spacer pushes done to the right edge.
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(barButton(R.string.edit_image_done, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        }));
        operationBar = bar;
        top.addView(bar);
        FrameLayout topPanel = panel();
        topBar = topPanel;
        top.addView(topPanel);
        // A second panel under the top bar; FragmentSwitcher gets it as its text panel.
        FrameLayout textPanel = panel();
        top.addView(textPanel);
        root.addView(top, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(this);
        bottom.setOrientation(LinearLayout.VERTICAL);
        FrameLayout bottomPanel = panel();
        bottom.addView(bottomPanel);
        FrameLayout menu = panel();
        bottom.addView(menu);
        bottomBar = bottom;
        mainMenu = menu;
        mainMenuView = menu;
        root.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        // Set through changeMainBitmap so that mainImage shows and fits the picture before any
        // panel opens.
        changeMainBitmap(mainBitmap);
        fragmentSwitcher = new EditModeManager.FragmentSwitcher(this, topPanel, textPanel, bottomPanel);
        fragmentSwitcher.showMode(EditModeManager.EditMode.NONE);
        // menu got a generated id in panel(), which this transaction needs for its container.
        getSupportFragmentManager().beginTransaction().add(menu.getId(), MainFragment.newInstance(this)).commit();
    }

    private FrameLayout panel() {
        FrameLayout panel = new FrameLayout(this);
        // Fragment transactions find containers by id, so every panel needs a unique one.
        panel.setId(View.generateViewId());
        return panel;
    }

    private TextView barButton(int text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setTextColor(Color.WHITE);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /** Opens the panel of a mode (from the main menu). */
    public void showMode(EditModeManager.EditMode mode) {
        EditModeManager.getInstance().setMode(mode);
        // The mode is stored before the switcher shows the panels, and onShow runs only after the
        // panel is visible.
        fragmentSwitcher.showMode(mode);
        mainMenu.setVisibility(View.GONE);
        EditFragment fragment = fragmentSwitcher.getCurrentFragment();
        if (fragment != null) {
            fragment.onShow();
        }
    }

    /** Rotation has no mode of its own: its panel is shown directly. */
    public void showRotate() {
        rotating = true;
        mainMenu.setVisibility(View.GONE);
        rotatePanel.setVisibility(View.VISIBLE);
        fragmentSwitcher.setPanelVisibility(fragmentSwitcher.filterFragment, View.VISIBLE);
        // commitNow makes the fragment shown before its onShow runs on the next line.
        getSupportFragmentManager().beginTransaction().show(fragmentSwitcher.filterFragment).commitNow();
        fragmentSwitcher.filterFragment.onShow();
    }

    public void backToMain() {
        // The fragment is picked before rotating is cleared, since the flag decides which one gets
        // backToMain.
        EditFragment fragment = rotating ? fragmentSwitcher.filterFragment : fragmentSwitcher.getCurrentFragment();
        if (rotating) {
            rotating = false;
            rotatePanel.setVisibility(View.GONE);
            // A plain commit, unlike the commitNow in showRotate, so the hide may run after this
            // method returns.
            getSupportFragmentManager().beginTransaction().hide(fragmentSwitcher.filterFragment).commit();
        }
        EditModeManager.getInstance().setMode(EditModeManager.EditMode.NONE);
        fragmentSwitcher.showMode(EditModeManager.EditMode.NONE);
        if (fragment != null) {
            fragment.backToMain();
        }
        mainMenu.setVisibility(View.VISIBLE);
    }

    public void changeMainBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        mainBitmap = bitmap;
        mainImage.setImageBitmap(bitmap);
    }

    private boolean editing() {
        return rotating || EditModeManager.getInstance().getMode() != EditModeManager.EditMode.NONE;
    }

    @Override
    public void onBackPressed() {
        // Back inside an edit only returns to the main menu; the screen closes only from the menu.
        if (editing()) {
            backToMain();
        } else {
            super.onBackPressed();
        }
    }

    private void done() {
        if (editing()) {
            EditFragment fragment = rotating ? fragmentSwitcher.filterFragment : fragmentSwitcher.getCurrentFragment();
            if (fragment != null) {
                // saveEdit applies the edit and then calls back; the menu returns only in
                // onComplete, so an edit that never completes keeps its panel open.
                fragment.saveEdit(new SaveCallback() {
                    @Override
                    public void onComplete() {
                        backToMain();
                    }
                });
            }
            // Done during an edit never writes the file; a second press at the menu does.
            return;
        }
        try (OutputStream out = new FileOutputStream(outputPath)) {
            mainBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Timber.e(e, "done >>> %s", outputPath);
            Toast.makeText(this, R.string.edit_image_save_failed, Toast.LENGTH_SHORT).show();
            // A failed write keeps the editor open so the user can try again.
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("path", outputPath));
        finish();
    }

    /**
     * The picture view: fits the picture in the view (getImageViewMatrix() is that picture-to-view
     * matrix) and lets the user pinch-zoom it while setScaleEnabled(true).
     */
    public static class ImageViewTouch extends ImageView {
        /**
         * The one matrix that both fit and pinch-zoom write to; every fit replaces any zoom with
         * the centred fit.
         */
        private final Matrix matrix = new Matrix();
        private final ScaleGestureDetector scaleDetector;
        private boolean scaleEnabled = true;

        public ImageViewTouch(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Scales about the fingers' focus point on top of the current matrix, so zoom
                    // builds up over gestures.
                    matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(matrix);
                    return true;
                }
            });
        }

        @Override
        public void setImageBitmap(Bitmap bm) {
            super.setImageBitmap(bm);
            // A new picture is fitted again, which drops any zoom.
            fit();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            fit();
        }

        private void fit() {
            // Before layout the width is 0; onSizeChanged fits once the size is known.
            if (getDrawable() == null || getWidth() == 0) {
                return;
            }
            RectF src = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            // CENTER keeps the aspect ratio: a 2000x1000 picture in a 1000x1000 view scales by 0.5
            // to 1000x500 and shifts down 250.
            matrix.setRectToRect(src, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            setImageMatrix(matrix);
        }

        public void setScaleEnabled(boolean enabled) {
            scaleEnabled = enabled;
        }

        public Matrix getImageViewMatrix() {
            // A copy, so callers that map points with it cannot change what the view draws.
            return new Matrix(matrix);
        }

        public RectF getBitmapRect() {
            RectF rect = new RectF();
            if (getDrawable() != null) {
                rect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
                // Gives the picture's bounds in view coordinates; with no drawable the rect stays
                // empty at 0,0,0,0.
                matrix.mapRect(rect);
            }
            return rect;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With scaling off, the detector isn't fed and the event is not consumed.
            return scaleEnabled && scaleDetector.onTouchEvent(event);
        }
    }
}
