/*
 * Vertical list of text items, optionally with leading icons, that sits inside its own
 * PopupWindow. setData and setDataWithIcons rebuild the items, and showAsPopup places the window
 * below an anchor. A tap on any item reports its position and text to the listener and then closes
 * the window.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * ClassName OptionPopup
 * Description 弹出式选项列表
 */
public class OptionPopup extends LinearLayout implements View.OnClickListener {

    private static final int ITEM_MAX_EMS = 7;
    private static final int ITEM_PADDING_DP = 12;
    private static final int ITEM_SPACING_DP = 8;
    private OnItemClickListener mListener;
    /**
     * Created in init with this view as its content; it is focusable and closes on outside
     * touches.
     */
    private PopupWindow popupWindow;

    public OptionPopup(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        popupWindow = new PopupWindow(context);
        popupWindow.setTouchable(true);
        popupWindow.setContentView(this);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    public OptionPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private TextView createItemView(Context context, String content, Drawable drawable, int position) {
        int itemPadding = Dimens.DimenUtils.toPixels(ITEM_PADDING_DP);
        int itemSpacing = Dimens.DimenUtils.toPixels(ITEM_SPACING_DP);
        TextView textView = new TextView(context);
        textView.setBackgroundDrawable(Dimens.DrawableFactory.createPressedDrawable());
        textView.setText(content);
        textView.setEms(ITEM_MAX_EMS);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(16);
        textView.setSingleLine();
        textView.setPadding(itemSpacing, itemPadding, itemSpacing, itemPadding);
        textView.setClickable(true);
        // The tag carries the item's index, which onClick reads back.
        textView.setTag(Integer.valueOf(position));
        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's current bounds, so callers must set
            // bounds first or the icon stays invisible.
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding(itemSpacing);
        }
        LayoutParams defaultParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(defaultParams);
        return textView;
    }

    private void showItems(@Nullable String[] items, Drawable[] drawables) {
        // Old items and dividers are cleared on every call; null or empty items leave the list
        // empty.
        removeAllViews();
        if (null == items || items.length <= 0) {
            return;
        }
        int count = items.length;
        Context context = getContext();
        for (int i = 0; i < count; i++) {
            Drawable drawable = null;
            // Icons pair with items by index; a null array, or items beyond its end, get no icon.
            if (null != drawables && i < drawables.length) {
                drawable = drawables[i];
            }
            TextView item = createItemView(context, items[i], drawable, i);
            if (i > 0) {
                // A divider goes before every item but the first, so three items give five
                // children.
                addView(Dimens.DrawableFactory.createDivider(this, Color.DKGRAY));
            }
            addView(item);
            item.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (null != mListener) {
            // Falls back to -1 when the tag is not an Integer.
            int position = v.getTag() instanceof Integer ? ((Integer) v.getTag()).intValue() : -1;
            String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
            mListener.onItemClick(v, position, text);
        }
        // The popup closes after every tap, whether or not a listener is set.
        popupWindow.dismiss();
    }

    public void setData(String... items) {
        showItems(items, null);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setDataWithIcons(String[] items, Drawable[] drawables) {
        showItems(items, drawables);
    }

    public void showAsPopup(@NonNull View anchor) {
        int width = anchor.getWidth();
        int height = anchor.getHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Puts the popup's top-left corner at the horizontal middle of the anchor, just under its
        // bottom edge; an anchor at (100, 300) on screen, 80 wide and 40 high, gives (140, 340).
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] + (width >> 1), location[1] + height);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String content);
    }
}
