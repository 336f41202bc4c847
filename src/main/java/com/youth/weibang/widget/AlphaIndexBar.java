/*
 * A vertical letter index bar drawn beside a ListView. The letters come from the alpha_index
 * string array, and each letter gets an equal slice of the measured height. Touching a slice
 * highlights it, shows the letter in a centered popup and scrolls the bound list to that section.
 * The section passed to getPositionForSection is the letter's array index, so the array order has
 * to match the adapter's sections. The StringCallback from getSectionInterface selects a letter by
 * its text and redraws without scrolling.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.ui.StringCallback;

import timber.log.Timber;

public class AlphaIndexBar extends View {

    private Paint paint;
    private String sections[];//获取字母资源
    private int viewWidth,viewHeight;
    /**
     * Height of one letter slot, set in onMeasure: the measured height divided by the letter
     * count, in whole pixels.
     */
    private int itemHeight;
    /**
     * Index of the highlighted letter, shared by drawing, touch handling and the section callback.
     */
    private int selectedIndex;
    private SectionIndexer indexer;
    private ListView listView;
    private PopupWindow popupWindow;
    private TextView promptView;
    private int sectionCount;
    /**
     * Public field, also returned by getSectionInterface; it is set once in the constructor.
     */
    public StringCallback sectionInterface;

    public AlphaIndexBar(Context context) {
        this(context, null);
    }

    public AlphaIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaIndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        sections = getResources().getStringArray(R.array.alpha_index);
        sectionCount = sections.length;
        paint = new Paint();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent so the TextView can later become the content of the popup
        // built in ensurePopup.
        promptView = (TextView)inflater.inflate(R.layout.view_alpha_index_tv, null);

        sectionInterface = createSectionInterface();
    }

    /**
     * 获取点击位置位于数组中的哪个元素
     *
     * @param y 点击的位置
     * @return 字母数组的元素下标
     */
    private int indexForY(float y) {
        // The loop starts at 1. Slot i covers y strictly between i*itemHeight and
        // (i+1)*itemHeight. Any y outside such a slot falls back to 0: the top slot, an exact
        // boundary, or a point past the bottom. E.g. with itemHeight 30, y 75 gives 2, while y 60
        // and y 10 both give 0.
        for (int i = 1; i < sectionCount; i++) {
            //获取字母的区间
            if (y > itemHeight * i && y < itemHeight * (i + 1)) {
                return i;
            }
        }
        return 0;
    }

    private StringCallback createSectionInterface() {
        return new StringCallback() {
            @Override
            public void onResult(String sectionInfo) {
                // Every matching entry updates selectedIndex, so with duplicate letters the last
                // one wins; an unknown string changes nothing.
                for(int i = 0;i < sections.length;i++){
                    if(sections[i].equals(sectionInfo)){
                        selectedIndex = i;
                        invalidate();
                    }
                }
            }
        };
    }

    private void ensurePopup(){
        // The popup is created lazily on the first touch and then reused. Its fully transparent
        // ColorDrawable background leaves only the prompt view's own look visible.
        if(popupWindow == null){
            popupWindow = new PopupWindow(promptView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ColorDrawable drawable = new ColorDrawable(0x00000000);
            popupWindow.setBackgroundDrawable(drawable);
        }
    }

    private void showPrompt(){
        ensurePopup();
        // The popup is centered in the window that holds this bar; it is shown again on every down
        // and move event.
        popupWindow.showAtLocation(this, Gravity.CENTER, -1, -1);
    }

    private void hidePrompt(){
        // This runs only on UP or CANCEL, after DOWN has already created the popup through
        // showPrompt.
        popupWindow.dismiss();
    }

    private void setPromptText(int selectedIndex){
        promptView.setText(sections[selectedIndex]);
    }

    public StringCallback getSectionInterface() {
        return sectionInterface;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both sizes are recomputed on each draw: the selected letter is 14sp, bold and blue, and
        // the others are 12sp and gray.
        int smallFontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());

        for (int i = 0; i < sections.length; i++) {
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                paint.setColor(Color.parseColor("#007aff"));
                paint.setTextSize(textSize);
            } else {
                paint.setColor(Color.GRAY);
                paint.setTextSize(smallFontSize);
            }

            // x centers the text by taking half the view width minus half the text width at the
            // current paint size. The slot's bottom edge is the baseline, e.g. itemHeight 30 puts
            // letter 0 at y 30 and letter 2 at y 90.
            float xPos = viewWidth / 2 - paint.measureText(sections[i]) / 2;
            canvas.drawText(sections[i], xPos, itemHeight * (i + 1), paint);
            // reset clears the bold typeface and color so the selected style doesn't carry over to
            // the next letter; antialias is set again at the top of each pass.
            paint.reset();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Integer division leaves the remainder unused at the bottom, e.g. 500 px and 26 letters
        // give 19 px slots covering 494 px.
        itemHeight = viewHeight / sections.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position;
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                selectedIndex = indexForY(event.getY());
                setPromptText(selectedIndex);
                showPrompt();
                if (indexer != null) {
                    Timber.i("onTouchEvent >>> mIndexer == %s", indexer);
                    //通过字母的位置去查找第一次出现该首字母的位置
                    position = indexer.getPositionForSection(selectedIndex);
                    Timber.i("onTouchEvent >>> position == %s", position);
                    //如果列表中有这样的数据则跳转到该位置
                    if (position != -1) {

                        listView.setSelectionFromTop(position, 0);

                    }
                } else {
                    Timber.i("onTouchEvent >>> mIndexer == null");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                selectedIndex = indexForY(event.getY());
                setPromptText(selectedIndex);
                showPrompt();
                if (indexer != null) {
                    // On move, the list is repositioned on every event, even while the finger
                    // stays in the same slot.
                    position = indexer.getPositionForSection(selectedIndex);
                    listView.setSelectionFromTop(position, 0);

                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL only hide the prompt and return early, so no redraw happens and
                // the last letter stays highlighted.
                hidePrompt();

                return true;
            // Other actions are consumed without a redraw.
            default:
                return true;
        }
        // Reached only after DOWN and MOVE, to repaint the new highlight.
        invalidate();
        // Consuming DOWN keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * 与ListView绑定，动态改变位置
     * @param listView 列表
     */
    public void setListView(ListView listView) {
        // The adapter must be set on the list before this call. If it is not a SectionIndexer, any
        // earlier binding is kept and touches only move the highlight.
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof SectionIndexer) {
            this.indexer = (SectionIndexer) adapter;
            this.listView = listView;

        }
    }
}
