/*
 * Runs the freehand drawing tool on a paint canvas that the activity owns. The brush color comes
 * either from a fixed row of palette colors or from a continuous color slider, and the label next
 * to the slider switches back to the palette. The stroke width is set with a seekbar in a popup
 * above the operation bar. A PaintModeView thumb holds the current color and width, and
 * applyPaintStyle copies both to the canvas after every change. Saving draws the canvas's paint
 * layer, placed by the save matrix's translation and scale, over the main bitmap, then clears the
 * canvas.
 */
package com.youth.weibang.library.editImage.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yjing.imageeditlibrary.editimage.contract.EditFragment;
import com.yjing.imageeditlibrary.editimage.contract.SaveCallback;
import com.yjing.imageeditlibrary.editimage.view.ColorSeekBar;
import com.yjing.imageeditlibrary.editimage.view.CustomPaintView;
import com.yjing.imageeditlibrary.editimage.view.PaintModeView;
import com.youth.weibang.R;
import com.youth.weibang.library.editImage.EditImageActivity;
import com.youth.weibang.library.editImage.colorpanel.ColorPanelAdapter;
import com.youth.weibang.library.editImage.save.SaveImageTask;
import com.youth.weibang.library.print.PrintView;

/**
 * 画笔功能
 *
 */
public class PaintFragment extends BaseEditFragment implements View.OnClickListener, EditFragment, ColorPanelAdapter.ColorPanelListener {

    private CustomPaintView paintView; // 画笔View
    /**
     * Holds the current stroke color and width. applyPaintStyle reads both from here, so every
     * change goes into this view first.
     */
    private PaintModeView paintThumb;
    private ColorSeekBar colorSlider; // 画笔颜色-SeekBar
    private RecyclerView colorList; // 画笔颜色-List
    private ColorPanelAdapter colorAdapter;
    /**
     * The last color picked from the palette. The slider never changes it, so leaving the slider
     * brings this color back.
     */
    private int selectedColor;
    private TextView colorSliderLabel; // 更多颜色
    private View popupContent;
    private PopupWindow strokePopup;
    private SeekBar strokeSeekBar;
    private PrintView toolbarRevoke;
    private PrintView revokeView; // 撤回键
    private View bottomBar;
    private View topBar;

    private View rootView;

    private PaintSaveTask saveTask;

    /**
     * Shares the activity's paint canvas and bars rather than creating its own.
     */
    public static PaintFragment newInstance(EditImageActivity activity) {
        PaintFragment fragment = new PaintFragment();
        fragment.activity = activity;
        fragment.paintView = activity.paintView;
        fragment.bottomBar = activity.bottomBar;
        fragment.topBar = activity.topBar;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_paint, null);
        paintThumb = (PaintModeView) v.findViewById(R.id.paint_thumb);
        colorSlider = (ColorSeekBar) v.findViewById(R.id.colorSlider);
        revokeView = (PrintView) v.findViewById(R.id.paint_revoke);
        colorList = (RecyclerView) v.findViewById(R.id.paint_color_list);
        colorSliderLabel = (TextView) v.findViewById(R.id.colorSlider_tv);
        rootView = v.findViewById(R.id.fragment_paint_rootview);
        initColorList();
        // Starts on the first palette color. It has to be set here because initStrokePopup, which
        // runs later in onActivityCreated, gives this color to the thumb.
        selectedColor = getResources().getColor(R.color.record_wordc_11);

        toolbarRevoke = (PrintView) v.findViewById(R.id.paint_revoke);
        // Taps flip the bars. When a touch ends, the bars come back if the stroke moved or the
        // bottom bar is GONE, and hide otherwise. A nonzero undo count turns the revoke icon
        // white, and zero turns it gray.
        paintView.setmCallBack(new CustomPaintView.OperateCallback() {
            @Override
            public void onTap() {
                toggleBars(bottomBar.getVisibility() != View.VISIBLE);
            }

            @Override
            public void onTouchUp() {
                toggleBars(!(!paintView.getMoved() && bottomBar.getVisibility() != View.GONE));
            }

            @Override
            public void onUndoCountChanged(int flag) {
                if(flag != 0){
                    toolbarRevoke.setIconColor(R.color.white);
                }else{
                    toolbarRevoke.setIconColor(R.color.dark_gray_text_color);
                }
            }
        });
        return v;
    }

    /**
     * Slides all three bars and this panel out together (false) or in together (true), setting
     * visibility before each animation.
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

    /**
     * Builds eleven colors shown in a horizontal row in this order. The adapter sends palette
     * picks to onColorSelected and requests for more colors to onMoreClick.
     */
    private void initColorList() {
        int[] colors = {
                getResources().getColor(R.color.record_wordc_11),
                getResources().getColor(R.color.record_wordc_12),
                getResources().getColor(R.color.record_wordc_13),
                getResources().getColor(R.color.record_wordc_14),
                getResources().getColor(R.color.record_wordc_15),
                getResources().getColor(R.color.record_wordc_21),
                getResources().getColor(R.color.record_wordc_22),
                getResources().getColor(R.color.record_wordc_23),
                getResources().getColor(R.color.record_wordc_24),
                Color.WHITE,
                getResources().getColor(R.color.record_wordc_25),};
        colorList.setHasFixedSize(false);
        LinearLayoutManager ll = new LinearLayoutManager(getActivity());
        ll.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(ll);
        colorAdapter = new ColorPanelAdapter(getActivity(), colors, this);
        colorList.setAdapter(colorAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        paintThumb.setOnClickListener(this);
        initStrokePopup();
        revokeView.setOnClickListener(this);
        // Slider colors go straight to the brush and do not update selectedColor.
        colorSlider.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChange(int progress, int max, int color) {
                setPaintColor(color);
            }
        });
        colorSliderLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns from the slider to the palette and reapplies selectedColor, so a color
                // picked only on the slider is dropped.
                colorSliderLabel.setVisibility(View.GONE);
                colorSlider.setVisibility(View.GONE);
                colorList.setVisibility(View.VISIBLE);
                setPaintColor(selectedColor);
            }
        });
    }

    /**
     * 绑定笔刷，画笔颜色
     */
    private void applyPaintStyle() {
        // Every color or width change ends up here, so the canvas always takes its values from the
        // thumb.
        paintView.setColor(paintThumb.getStokenColor());
        paintView.setWidth(paintThumb.getStokenWidth());
    }

    private void initStrokePopup() {
        // The popup is focusable and outside-touchable, and has a background drawable set. It is
        // then used to seed the thumb with the starting color and a width of 20, and both values
        // are pushed to the canvas.
        popupContent = LayoutInflater.from(activity).inflate(R.layout.view_set_stoke_width, null);
        strokePopup = new PopupWindow(popupContent, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        strokeSeekBar = (SeekBar) popupContent.findViewById(R.id.stoke_width_seekbar);
        strokePopup.setFocusable(true);
        strokePopup.setOutsideTouchable(true);
        strokePopup.setBackgroundDrawable(new BitmapDrawable());
        strokePopup.setAnimationStyle(R.style.popwin_anim_style);
        paintThumb.setPaintStrokeColor(selectedColor);
        paintThumb.setPaintStrokeWidth(20);// 默认笔画大小
        applyPaintStyle();
    }

    @Override
    public void onClick(View v) {
        // Only the thumb and the revoke view are registered with this listener.
        if (v == paintThumb) {
            showStrokePopup();
        } else if (v == revokeView) {
            paintView.undo();
        }
    }

    @Override
    public void onMoreClick(int position) {
        colorList.setVisibility(View.GONE);
        colorSliderLabel.setVisibility(View.VISIBLE);
        colorSlider.setVisibility(View.VISIBLE);
    }

    @Override
    public void onColorSelected(int position, int color) {
        selectedColor = color;
        setPaintColor(color);
    }

    protected void setPaintColor(int color) {
        paintThumb.setPaintStrokeColor(color);
        applyPaintStyle();
    }

    protected void showStrokePopup() {
        // measure(0, 0) passes UNSPECIFIED for both sides and yields the content's natural height.
        // That height is needed to place the popup above the bar, and the content is only measured
        // while its height is still 0.
        if (popupContent.getMeasuredHeight() == 0) {
            popupContent.measure(0, 0);
        }
        // The range is half the thumb's measured height, so a 120-pixel thumb allows 0 to 60. The
        // current width is truncated to an int for the starting position.
        strokeSeekBar.setMax(paintThumb.getMeasuredHeight() / 2);
        strokeSeekBar.setProgress((int) paintThumb.getStokenWidth());
        // Each opening installs a new listener. Every progress step updates the thumb and the
        // canvas right away.
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar,
                                          int progress, boolean fromUser) {
                paintThumb.setPaintStrokeWidth(progress);
                applyPaintStyle();
            }
        });
        // Opens at x 0 with its bottom edge on the operation bar's top edge. A bar top of 1700 and
        // a popup height of 200 give a y of 1500.
        int[] location = new int[2];
        activity.operationBar.getLocationOnScreen(location);
        strokePopup.showAtLocation(activity.operationBar, Gravity.NO_GRAVITY,
                0, location[1] - popupContent.getMeasuredHeight());
    }

    @Override
    public void backToMain() {
        activity.mainMenu.setVisibility(View.VISIBLE);
        // Shows the main menu and turns off drawing; the strokes stay on the canvas.
        paintView.setIsOperation(false);
    }

    @Override
    public void onShow() {
        // Only enables drawing; unlike the mosaic tool, nothing is rebuilt from the main bitmap.
        paintView.setIsOperation(true);
    }


    @Override
    public void saveEdit(SaveCallback callback) {
        // A save that is still running is cancelled before a new task starts on the current main
        // bitmap.
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }
        saveTask = new PaintSaveTask(activity, callback);
        saveTask.execute(activity.mainBitmap);
    }

    private final class PaintSaveTask extends SaveImageTask {

        public PaintSaveTask(EditImageActivity activity, SaveCallback saveCallback) {
            super(activity, saveCallback);
        }

        @Override
        public void onSaved(Bitmap resultBitmap) {
            // The strokes are now part of resultBitmap, so the canvas is cleared before that
            // bitmap becomes the main image.
            paintView.reset();
            PaintFragment.this.activity.changeMainBitmap(resultBitmap);
        }

        @Override
        public void drawOverlay(Canvas canvas, Matrix m) {
            // Only the translation and scale entries of m are read; rotation and skew are ignored,
            // and the translation is truncated to int. Example: scale 0.5 with translation (30.7,
            // 50) puts paint pixel (100, 100) at (30 + 50, 50 + 50) = (80, 100).
            float[] f = new float[9];
            m.getValues(f);
            int dx = (int) f[Matrix.MTRANS_X];
            int dy = (int) f[Matrix.MTRANS_Y];
            float scale_x = f[Matrix.MSCALE_X];
            float scale_y = f[Matrix.MSCALE_Y];

            canvas.save();
            canvas.translate(dx, dy);
            canvas.scale(scale_x, scale_y);
            // With no paint layer, only the save and restore run, and the base image is left as it
            // is.
            if (paintView.getPaintBit() != null) {

                canvas.drawBitmap(paintView.getPaintBit(), 0, 0, null);
            }
            canvas.restore();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (saveTask != null && !saveTask.isCancelled()) {
            saveTask.cancel(true);
        }
    }

}
