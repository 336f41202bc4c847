/*
 * Text tool of the image editor: it collects text and a color and pushes both to the activity's
 * shared TextStickerView, then draws the sticker into the main bitmap on save. The color comes
 * from the ColorPanelAdapter swatch row or, after the "more" item is tapped, from a ColorSeekBar.
 * applyTextColor keeps the sticker, the input field and currentColor in step. onShow and
 * backToMain switch the sticker's operation flag, the keyboard and image scaling on and off, and
 * the save button only hands the text to the sticker and hides this panel. saveEdit runs a
 * TextSaveTask whose drawOverlay applies the given matrix to the canvas before the sticker draws,
 * and whose onSaved replaces the activity's main bitmap.
 */
package com.youth.weibang.library.editImage.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yjing.imageeditlibrary.editimage.contract.EditFragment;
import com.yjing.imageeditlibrary.editimage.contract.SaveCallback;
import com.yjing.imageeditlibrary.editimage.view.ColorSeekBar;
import com.yjing.imageeditlibrary.editimage.view.TextStickerView;
import com.youth.weibang.R;
import com.youth.weibang.library.editImage.EditImageActivity;
import com.youth.weibang.library.editImage.colorpanel.ColorPanelAdapter;
import com.youth.weibang.library.editImage.editmode.EditModeManager;
import com.youth.weibang.library.editImage.save.SaveImageTask;

import java.util.ArrayList;
import java.util.List;

public class AddTextFragment extends BaseEditFragment implements EditFragment,ColorPanelAdapter.ColorPanelListener{

    private View rootView;

    private EditText inputText;

    private ColorSeekBar colorSlider;

    private RecyclerView colorList;
    private ColorPanelAdapter colorAdapter;

    private TextView colorSliderTv;

    private View saveButton;

    private InputMethodManager inputMethodManager;

    /**
     * Last color picked from the swatch row; the slider never changes it, so closing the slider
     * brings this color back.
     */
    private int textColor;

    private TextSaveTask saveTask;

    /**
     * Set only in newInstance, copied from the activity.
     */
    private TextStickerView stickerView;
    private int currentColor = Color.WHITE;
    private List<TextStickerView> stickerViews = new ArrayList<TextStickerView>();

    /**
     * The activity's textStickerView must already exist when this runs, because the reference is
     * copied here and never refreshed.
     */
    public static AddTextFragment newInstance(EditImageActivity activity) {
        AddTextFragment f = new AddTextFragment();
        f.activity = activity;
        f.stickerView = activity.textStickerView;
        return f;
    }

    /**
     * The one place that keeps currentColor, the sticker and the input field in the same color.
     */
    private void applyTextColor(int color) {
        currentColor=color;
        stickerView.setTextColor(currentColor);
        inputText.setTextColor(color);
    }

    private void initColorList() {
        // Eleven swatches in display order; with the adapter's extra item the list has twelve
        // entries, and the last is "more".
        final int[] colors = new int[] {
                getResources().getColor(R.color.record_wordc_11),
                getResources().getColor(R.color.record_wordc_12),getResources().getColor(R.color.record_wordc_13),
                getResources().getColor(R.color.record_wordc_14),getResources().getColor(R.color.record_wordc_15),
                getResources().getColor(R.color.record_wordc_21),getResources().getColor(R.color.record_wordc_22),
                getResources().getColor(R.color.record_wordc_23),getResources().getColor(R.color.record_wordc_24),
                Color.WHITE,
                getResources().getColor(R.color.record_wordc_25)

        };

        colorList.setHasFixedSize(false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        colorList.setLayoutManager(layoutManager);
        colorAdapter = new ColorPanelAdapter(getActivity(), colors, this);
        colorList.setAdapter(colorAdapter);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        rootView = inflater.inflate(R.layout.fragment_edit_image_add_text,
                null);
        inputText = (EditText) rootView.findViewById(R.id.text_input);
        saveButton = rootView.findViewById(R.id.save_btn);
        colorSlider = (ColorSeekBar) rootView.findViewById(R.id.colorSlider);
        colorList = (RecyclerView) rootView.findViewById(R.id.paint_color_list);
        colorSliderTv = (TextView) rootView.findViewById(R.id.colorSlider_tv);

        //Initial color
        textColor = getResources().getColor(R.color.record_wordc_11);

        // The adapter starts with index 0 selected, the same color textColor was just given, but
        // neither is applied to the sticker until a pick; until then currentColor stays white.
        initColorList();

        // Passes the display width in pixels to the sticker view.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        stickerView.setScreenWidth(dm.widthPixels);
        // Tapping an existing text sticker reopens TEXT mode. After showMode(TEXT),
        // getCurrentFragment is this fragment, so its onShow() runs.
        stickerView.setmListeren(new TextStickerView.a_2() {
            @Override
            public void a() {
                activity.fragmentSwitcher.showMode(EditModeManager.EditMode.TEXT);
                activity.fragmentSwitcher.getCurrentFragment().onShow();
            }
        });

        return rootView;
    }

    /**
     * The counterpart of onShow(): hides the keyboard, shows the main menu, ends sticker operation and
     * passes true to mainImage.setScaleEnabled.
     */
    @Override
    public void backToMain() {
        hideKeyboard();
        activity.mainMenuView.setVisibility(View.VISIBLE);
        stickerView.setIsOperation(false);
        activity.mainImage.setScaleEnabled(true);
    }

    @Override
    public void onMoreClick(int position) {
        // Swaps the swatch row for the slider and its label; the label's click listener reverses
        // this.
        colorList.setVisibility(View.GONE);
        colorSliderTv.setVisibility(View.VISIBLE);
        colorSlider.setVisibility(View.VISIBLE);
    }

    @Override
    public void onColorSelected(int position, int color) {
        // Stored so that closing the slider can return to this swatch color.
        textColor = color;
        applyTextColor(textColor);
    }

    @Override
    public void saveEdit(SaveCallback operation) {
        // A save still running is cancelled before a new task starts, so saveTask always refers to
        // the latest one.
        if (null != saveTask) {
            saveTask.cancel(true);
        }
        saveTask = new TextSaveTask(activity, operation);
        // Renders from activity.mainBitmap; the task's onSaved then replaces that bitmap through
        // changeMainBitmap.
        saveTask.execute(activity.mainBitmap);
    }

    @Override
    public void onShow() {
        // Needed because the save button hides rootView directly, and the fragment's own show does
        // not undo that.
        rootView.setVisibility(View.VISIBLE);
        stickerView.setIsOperation(true);
        showKeyboard();
        // Image scaling stays off while text is being edited; backToMain turns it back on.
        activity.mainImage.setScaleEnabled(false);
    }

    public void hideKeyboard() {
        // Each guard avoids a call on a missing activity or focus; the window token comes from
        // whichever view holds focus, not necessarily inputText.
        if (getActivity() != null && getActivity().getCurrentFocus() != null && isKeyboardActive()) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Set the focus to the EditText and show soft keyboard.
     */
    public void showKeyboard() {
        // Show keyboard
        inputText.setFocusable(true);
        // Focus must be on inputText before showSoftInput, because the keyboard attaches to the
        // focused view.
        inputText.setFocusableInTouchMode(true);
        inputText.requestFocus();

        InputMethodManager inputMgr = (InputMethodManager)
                inputText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(inputText, 0);
    }

    /**
     * Reports isActive() of the input method manager without a view argument.
     */
    public boolean isKeyboardActive() {
        return inputMethodManager.isActive();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Slider colors go to currentColor and the views but not to textColor, so tapping the
        // slider label later goes back to textColor.
        colorSlider.setOnColorChangeListener(new ColorSeekBar.a_2() {
            @Override
            public void a(int alphaValue, int colorBarPosition, int color) {
                inputText.setTextColor(color);
                applyTextColor(color);        //Modify text color
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden first; the trimmed text, which may be empty, then goes to
                // the sticker.
                hideKeyboard();
                final String text = inputText.getText().toString().trim();
                stickerView.setText(text);

                // Only the text container is hidden and the fragment itself stays shown; the
                // sticker's tap listener reopens it through showMode.
                activity.fragmentSwitcher.setPanelVisibility(AddTextFragment.this,
                        View.GONE);
                rootView.setVisibility(View.GONE);
            }
        });
        // Links the sticker view to this input field.
        stickerView.setEditText(inputText);


        colorSliderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the swatch row and reapplies the last swatch color, dropping any
                // slider color.
                colorSliderTv.setVisibility(View.GONE);
                colorSlider.setVisibility(View.GONE);
                colorList.setVisibility(View.VISIBLE);
                applyTextColor(textColor);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a save that is still running when the fragment is destroyed.
        if ((null != saveTask) && (!saveTask.isCancelled())) {
            saveTask.cancel(true);
        }
    }

    /**
     * The base task handles the background rendering, the dialog and the callback; this subclass
     * supplies the text drawing and the bitmap swap.
     */
    private final class TextSaveTask extends SaveImageTask {
        public TextSaveTask(EditImageActivity activity, SaveCallback operation) {
            super(activity, operation);
        }

        @Override
        public void onSaved(Bitmap resultBitmap) {
            // Runs before the base class calls operation.onComplete(), so the new main bitmap is already
            // set when that callback fires.
            stickerView.b();
            stickerView.c();

            // After this call the activity's main bitmap is the rendered copy, so the next
            // saveEdit starts from it.
            activity.changeMainBitmap(resultBitmap);
        }

        @Override
        public void drawOverlay(Canvas canvas,
                                Matrix currentMatrix) {
            // Android matrix values come in the order MSCALE_X, MSKEW_X, MTRANS_X, MSKEW_Y,
            // MSCALE_Y, MTRANS_Y, then perspective. Indices 2 and 5 are therefore translation and
            // 0 and 4 are scale, and skew is ignored. Example: values {2,0,30, 0,2,40, 0,0,1}
            // translate by (30,40) and then scale by 2.
            float[] values = new float[9];
            currentMatrix.getValues(values);
            // Translations are cut toward zero to whole pixels; the scales stay fractional.
            int translateX = (int) values[2];
            int tranSlateY = (int) values[5];

            float scaleX = values[0];
            float scaleY = values[4];

            // save and restore keep the translate and scale to the sticker drawing only.
            canvas.save();
            canvas.translate(translateX, tranSlateY);
            canvas.scale(scaleX, scaleY);

            stickerView.a(canvas,
                    stickerView.a, stickerView.b, stickerView.d, stickerView.c);

            canvas.restore();
        }
    }
}
