/*
 * Shows up to six image URLs in a three-by-two grid of fixed square cells, filling cells from the
 * first with no gaps, and lets the host change the list through setImage and removeImage. Every
 * change to the list or to the move state goes through refresh, which reloads each cell's image
 * and alpha. A long press on an occupied cell arms a move, and the next tap ends it, either
 * swapping with another occupied cell or cancelling. When no move is armed, taps go to the
 * ImagePickListener. onMeasure fixes the cell size from the width, and onLayout reuses the first
 * cell's measured width.
 */
package com.youth.weibang.marriage.ui.widget.dragsquareimage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.util.FrescoImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 3 列 2 行的图片格。图片从第 0 格起连续排放；可移动时长按一张图片再点另一张图片即交换位置
 */
public class DraggableSquareView extends ViewGroup {
    private static final int SIZE = 6;
    private static final int COLUMNS = 3;

    private final List<String> urls = new ArrayList<>();
    private final SimpleDraweeView[] squares = new SimpleDraweeView[SIZE];
    private ImagePickListener listener;
    private boolean canMove = true;
    /**
     * Index of the cell picked by a long press, or -1 when no move is armed; refresh draws the
     * armed cell at half alpha.
     */
    private int movingIndex = -1;
    private int gap;

    public DraggableSquareView(Context context) {
        this(context, null);
    }

    public DraggableSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four density-independent pixels, so 12 px at density 3; this gap sits between the cells
        // and around the edges.
        gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < SIZE; i++) {
            final int index = i;
            squares[i] = new SimpleDraweeView(context);
            squares[i].setBackgroundResource(R.color.light_gray_bg_color);
            squares[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSquareClick(index);
                }
            });
            squares[i].setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed, so no move is armed while
                    // moving is off or on an empty cell.
                    if (!canMove || index >= urls.size()) {
                        return false;
                    }
                    movingIndex = index;
                    refresh();
                    return true;
                }
            });
            addView(squares[i]);
        }
        refresh();
    }

    private void onSquareClick(int index) {
        if (movingIndex >= 0) {
            // Tapping an empty cell or the armed cell itself cancels without swapping; either way
            // the move ends and the grid redraws.
            if (index < urls.size() && index != movingIndex) {
                Collections.swap(urls, movingIndex, index);
            }
            movingIndex = -1;
            refresh();
            return;
        }
        if (listener == null) {
            return;
        }
        if (index < urls.size()) {
            listener.onPickImage(urls.get(index), index, true);
        } else if (urls.size() < SIZE) {
            // An empty cell reports the next free slot, not the tapped one: with two images,
            // tapping cell 5 reports position 2.
            listener.onPickImage(null, urls.size(), false);
        }
    }

    private void refresh() {
        for (int i = 0; i < SIZE; i++) {
            if (i < urls.size()) {
                FrescoImageLoader.loadCardImage(getContext(), squares[i], urls.get(i), 4);
            } else {
                squares[i].setImageResource(R.drawable.vote_add_pic_default);
            }
            // This resets every cell's alpha, so a half alpha set by setImageStatus lasts only
            // until the next refresh.
            squares[i].setAlpha(i == movingIndex ? 0.5f : 1f);
        }
    }

    public void setListener(ImagePickListener listener) {
        this.listener = listener;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public int getImageSetSize() {
        return SIZE;
    }

    public SparseArray<String> getImageUrls() {
        SparseArray<String> array = new SparseArray<>();
        for (int i = 0; i < urls.size(); i++) {
            array.put(i, urls.get(i));
        }
        return array;
    }

    /** isModify 时替换该格，否则加在最后 */
    public void setImage(int position, String url, boolean isModify) {
        // A modify with an out-of-range position falls through to an append; once six images are
        // held, appends are dropped without notice.
        if (isModify && position >= 0 && position < urls.size()) {
            urls.set(position, url);
        } else if (urls.size() < SIZE) {
            urls.add(url);
        }
        refresh();
    }

    public void removeImage(int position) {
        if (position >= 0 && position < urls.size()) {
            // Later images shift down one cell, which keeps the list gap-free.
            urls.remove(position);
        }
        refresh();
    }

    /** status 0 表示该格图片正在上传 */
    public void setImageStatus(int position, int status) {
        if (position >= 0 && position < SIZE) {
            squares[position].setAlpha(status == 0 ? 0.5f : 1f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Four gaps span three columns: a width of 1080 with a 12 px gap gives (1080 - 48) / 3 =
        // 344.
        int cell = (width - gap * (COLUMNS + 1)) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (SimpleDraweeView square : squares) {
            square.measure(cellSpec, cellSpec);
        }
        int rows = SIZE / COLUMNS;
        // With those numbers the height is 2 * 344 + 3 * 12 = 724.
        setMeasuredDimension(width, rows * cell + (rows + 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = squares[0].getMeasuredWidth();
        for (int i = 0; i < SIZE; i++) {
            // Cell 4 sits in column 1, row 1; with a 344 px cell and a 12 px gap, its left and top
            // are both 12 + 356 = 368.
            int left = gap + (i % COLUMNS) * (cell + gap);
            int top = gap + (i / COLUMNS) * (cell + gap);
            squares[i].layout(left, top, left + cell, top + cell);
        }
    }
}
