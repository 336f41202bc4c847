/*
 * Runs the mosaic brush tool on a canvas view and bars that the activity owns. When the tool
 * opens, onShow builds pixelated and blurred copies of the activity's main bitmap and hands that
 * effect-to-bitmap map to the canvas. The effect buttons pick which source the brush reveals, and
 * a flower texture is added to the map the first time it is chosen. Taps and strokes on the canvas
 * show or hide the surrounding bars. saveEdit runs a SaveImageTask that draws the canvas's mosaic
 * layer over the main bitmap, clears the canvas and installs the result. The effect buttons need
 * onShow to have run first, because that is where the map is created.
 */
package com.youth.weibang.library.editImage.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.yjing.imageeditlibrary.editimage.contract.EditFragment;
import com.yjing.imageeditlibrary.editimage.contract.SaveCallback;
import com.yjing.imageeditlibrary.editimage.view.mosaic.MosaicUtil;
import com.yjing.imageeditlibrary.editimage.view.mosaic.MosaicView;
import com.yjing.imageeditlibrary.utils.BitmapUtils;
import com.youth.weibang.R;
import com.youth.weibang.library.editImage.EditImageActivity;
import com.youth.weibang.library.editImage.save.SaveImageTask;
import com.youth.weibang.library.print.PrintView;

import java.util.HashMap;

/**
 * 马赛克
 *
 */
public class MosaicFragment extends BaseEditFragment implements View.OnClickListener, EditFragment {

    // UI
    private MosaicView mosaicView; // 画笔
    private View mosaicButton; // 使用马赛克画笔
    private View blurButton; // 使用模糊画笔
    private View flowerButton; // 使用花朵画笔
    private View revokeButton; // 撤销
    private View rootView;

    private View bottomBar;
    private View topBar;
    private PrintView backView;

    private MosaicSaveTask saveTask;

    /**
     * Maps each effect to the bitmap the brush reveals. It is created in initMosaic, so it is null
     * until onShow has run. Each later onShow replaces it, which also drops any flower texture
     * built before.
     */
    private HashMap<MosaicUtil.Effect, Bitmap> mosaicCache;
    /**
     * The inner view of the effect button that is highlighted now. selectMode keeps it here so it
     * can clear that selection before marking a new one.
     */
    private View selectedButton;

    /**
     * The canvas and both bars are the activity's own views, not copies. Drawing or toggling from
     * this fragment changes what the activity shows.
     */
    public static MosaicFragment newInstance(EditImageActivity ia) {
        MosaicFragment f = new MosaicFragment();
        f.activity = ia;
        f.mosaicView = ia.mosaicView;
        f.bottomBar = ia.bottomBar;
        f.topBar = ia.topBar;
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mosaic, container, false);
        mosaicButton = v.findViewById(R.id.action_base);
        blurButton = v.findViewById(R.id.action_ground_glass);
        flowerButton = v.findViewById(R.id.action_flower);
        revokeButton = v.findViewById(R.id.paint_revoke);
        backView = (PrintView) v.findViewById(R.id.mosaic_back_ptv);
        rootView = v.findViewById(R.id.fragment_MosaicView_rootview);

        mosaicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mosaicView.getMoved().booleanValue();
            }
        });

        return v;
    }

    /**
     * Shows or hides the activity's top, bottom and operation bars together with this fragment's
     * panel. false sets each one GONE and slides it out; true sets it VISIBLE and slides it in.
     * The visibility is set before each animation starts.
     */
    private void toggleBars(Boolean show) {
        if (!show) {
            bottomBar.setVisibility(View.GONE);
            bottomBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom));
            topBar.setVisibility(View.GONE);
            topBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_top));
            activity.operationBar.setVisibility(View.GONE);
            activity.operationBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_top));
            rootView.setVisibility(View.GONE);
            rootView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_top));
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom));
            topBar.setVisibility(View.VISIBLE);
            topBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top));
            activity.operationBar.setVisibility(View.VISIBLE);
            activity.operationBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top));
            rootView.setVisibility(View.VISIBLE);
            rootView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mosaicButton.setOnClickListener(this);
        blurButton.setOnClickListener(this);
        flowerButton.setOnClickListener(this);
        revokeButton.setOnClickListener(this);

        // The canvas reports taps, finished touches and changes in its undo count back to this
        // fragment through these callbacks.
        mosaicView.setmCallBack(new MosaicView.OperateCallback() {
            @Override
            public void onTap() {
                // Flips the bars: a visible bottom bar means hide, anything else means show.
                toggleBars(bottomBar.getVisibility() != View.VISIBLE);
            }

            @Override
            public void onTouchUp() {
                // The bars show if the touch moved or the bottom bar is already GONE, and hide
                // otherwise. Example: moved=false with the bottom bar VISIBLE gives
                // toggleBars(false), which hides them; moved=true always gives toggleBars(true).
                toggleBars(!(!mosaicView.getMoved() && bottomBar.getVisibility() != View.GONE));
            }

            @Override
            public void onUndoCountChanged(int flag) {
                // A nonzero count means there is something to undo, so the back icon turns white;
                // zero turns it the gray text color.
                if (flag != 0) {
                    backView.setIconColor(R.color.white);
                } else {
                    backView.setIconColor(R.color.dark_gray_text_color);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Stays null for the undo button, so only the three effect buttons change which button is
        // highlighted.
        MosaicUtil.Effect currentMode = null;
        Bitmap bitmap = activity.mainBitmap;
        switch (v.getId()) {
            case R.id.action_base:
                if (hasBitmap(MosaicUtil.Effect.MOSAIC)) {
                    Bitmap bit = MosaicUtil.makeMosaic(activity.mainBitmap);
                    mosaicCache.put(MosaicUtil.Effect.MOSAIC, bit);
                    mosaicView.setMosaicResource(mosaicCache);
                }
                mosaicView.setMosaicEffect(MosaicUtil.Effect.MOSAIC);
                currentMode = MosaicUtil.Effect.MOSAIC;
                break;
            case R.id.action_ground_glass:
                if (hasBitmap(MosaicUtil.Effect.BLUR)) {
                    Bitmap bit = MosaicUtil.makeBlur(activity.mainBitmap);
                    mosaicCache.put(MosaicUtil.Effect.BLUR, bit);
                    mosaicView.setMosaicResource(mosaicCache);
                }
                mosaicView.setMosaicEffect(MosaicUtil.Effect.BLUR);
                currentMode = MosaicUtil.Effect.BLUR;
                break;
            case R.id.action_flower:
                // The flower source is not prepared in initMosaic. It is decoded from a drawable
                // and resized to the main bitmap's width and height, then cached for the rest of
                // this visit.
                if (!hasBitmap(MosaicUtil.Effect.FLOWER)) {
                    Bitmap bit = BitmapUtils.resizeBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hi4), bitmap.getWidth(), bitmap.getHeight());
                    mosaicCache.put(MosaicUtil.Effect.FLOWER, bit);
                    mosaicView.setMosaicResource(mosaicCache);
                }
                mosaicView.setMosaicEffect(MosaicUtil.Effect.FLOWER);
                currentMode = MosaicUtil.Effect.FLOWER;
                break;
            case R.id.paint_revoke:
                // Undo only acts on the canvas; the highlighted effect stays as it is.
                mosaicView.undo();
                break;
        }
        if (currentMode != null) {
            selectMode(currentMode);
        }
    }

    /**
     * True only when the effect has a non-null entry; a key mapped to null counts as absent.
     */
    private boolean hasBitmap(MosaicUtil.Effect mode) {
        return mosaicCache.containsKey(mode) && mosaicCache.get(mode) != null;
    }

    /**
     * mode must be one of the three listed effects. The matching button is cast to ViewGroup, and
     * its first child is the view that gets the selected state, so each effect button needs at
     * least one child.
     */
    private void selectMode(MosaicUtil.Effect mode) {
        View v = null;

        switch (mode) {
            case MOSAIC:
                v = mosaicButton;
                break;
            case BLUR:
                v = blurButton;
                break;
            case FLOWER:
                v = flowerButton;
                break;
        }
        v = ((ViewGroup) v).getChildAt(0);
        if (selectedButton != null) {
            selectedButton.setSelected(false);
        }
        selectedButton = v;
        selectedButton.setSelected(true);
    }

    @Override
    public void onShow() {
        // Enables drawing on the canvas, then rebuilds the effect sources from the current main
        // bitmap, so the sources match edits saved by other tools.
        mosaicView.setIsOperation(true);
        initMosaic();
    }

    /**
     * Sets the unedited main bitmap as the canvas background, computes the pixelated and blurred
     * copies, installs a fresh cache and highlights the effect the canvas reports as current.
     */
    private void initMosaic() {
        mosaicView.setMosaicBackgroundResource(activity.mainBitmap);
        Bitmap mosaicBitmap = MosaicUtil.makeMosaic(activity.mainBitmap);
        Bitmap blurBitmap = MosaicUtil.makeBlur(activity.mainBitmap);

        mosaicCache = new HashMap<>();
        mosaicCache.put(MosaicUtil.Effect.MOSAIC, mosaicBitmap);
        mosaicCache.put(MosaicUtil.Effect.BLUR, blurBitmap);
        mosaicView.setMosaicResource(mosaicCache);
        // Integer math: a width of 1080 gives 40, a width of 2160 gives 80, and a width of 500
        // gives 20000 / 1080 = 18.
        mosaicView.setMosaicBrushWidth(activity.mainBitmap.getWidth() * 40 / 1080);// 笔刷宽度按图片宽度等比缩放
        selectMode(mosaicView.getMosaicEffect());
    }


    @Override
    public void backToMain() {
        // Shows the main menu again and turns off drawing; whatever is on the canvas is left in
        // place.
        activity.mainMenu.setVisibility(View.VISIBLE);
        mosaicView.setIsOperation(false);
    }

    @Override
    public void saveEdit(SaveCallback callback) {
        // A save that is still running is cancelled before the new task starts, so two requests
        // don't both stay active.
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }
        saveTask = new MosaicSaveTask(activity, callback);
        saveTask.execute(activity.mainBitmap);

    }

    /**
     * SaveImageTask supplies the canvas and matrix for the save. This subclass adds the mosaic
     * layer and, once saved, clears the canvas and installs the result.
     */
    private final class MosaicSaveTask extends SaveImageTask {
        public MosaicSaveTask(EditImageActivity activity, SaveCallback saveCallback) {
            super(activity, saveCallback);
        }

        @Override
        public void onSaved(Bitmap resultBitmap) {
            // The strokes are now part of resultBitmap, so the canvas is cleared before that
            // bitmap becomes the activity's main image.
            mosaicView.reset();
            MosaicFragment.this.activity.changeMainBitmap(resultBitmap);
        }

        @Override
        public void drawOverlay(Canvas canvas, Matrix m) {
            // m is not applied here. The mosaic layer is drawn at (0,0) and unscaled, unlike the
            // paint layer in PaintFragment.
            canvas.save();
            if (mosaicView.getMosaicBit() != null) {
                canvas.drawBitmap(mosaicView.getMosaicBit(), 0, 0, null);
            }
            canvas.restore();
        }

    }
}
