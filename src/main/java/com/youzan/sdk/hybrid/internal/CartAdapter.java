/*
 * Builds and fills cart goods rows for a list. createView makes a fixed-height CartGoodsItemView,
 * and bindView/bindItem copy one TradeCartGoodsModel into it. Two adapter-wide flags, unavailable
 * and editMode, choose which state each row shows, and the picked and delete listeners are handed
 * to the row on every bind. Flags and listeners only reach rows bound after they are set, so
 * callers change them and then rebind, for example with refreshItem for one visible row.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;

import com.youzan.sdk.model.trade.TradeCartGoodsModel;

public class CartAdapter extends BaseListAdapter {


    /**
     * Row height in dp, converted to pixels each time a row is created.
     */
    private static final int ROW_HEIGHT_DP = 100;
    /**
     * Applies to the whole adapter, not per item: when true, every row it binds shows the
     * unavailable layout.
     */
    private boolean unavailable = false;
    private boolean editMode = false;
    private CompoundButton.OnCheckedChangeListener pickedListener;
    private View.OnClickListener deleteListener;

    /**
     * While editing, rows stop being enabled as clickable list items.
     */
    @Override
    public boolean isEnabled(int position) {
        return !editMode;
    }

    public void setOnPickedListener(CompoundButton.OnCheckedChangeListener pickedListener) {
        this.pickedListener = pickedListener;
    }

    public CartGoodsItemView createItemView(Context context) {
        final CartGoodsItemView itemView = new CartGoodsItemView(context);
        // AbsListView layout params are used because the row is placed inside a list.
        itemView.setLayoutParams(
                new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        Dimens.DimenUtils.toPixels(ROW_HEIGHT_DP)));
        return itemView;
    }

    @Override
    public View createView(Context context) {
        return createItemView(context);
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public void bindView(Context context, View view, int position, Object item) {
        bindItem(context, (CartGoodsItemView) view, position, (TradeCartGoodsModel) item);
    }

    public void bindItem(Context context, CartGoodsItemView view, int position, TradeCartGoodsModel item) {
        // Unavailable rows skip the edit/normal switch and keep their selection untouched, since
        // setPick is not called for them.
        if (unavailable) {
            // 无效商品
            view.showUnavailable();
        } else {
            if (editMode) {
                view.showEditState();
            } else {
                view.showNormal();
            }
            view.setPick(item.isSelected());
        }
        // The tag is how the row's callbacks find the model later, and the row's setTag also
        // copies it onto the delete button.
        view.setTag(item);
        view.setGoodsThumb(item.getThumbUrl());
        view.setTitle(item.getTitle());
        view.setSkuDesc(item.getSkuDesc());
        view.setPrice(item.getPayPrice());
        view.setUnavailableDesc(item.getErrorMsg());
        view.setLimitNum(item.getLimitNum());
        view.setTotalNum(item.getStockNum());
        // The x-count text is always updated, but the quantity editor only receives the number for
        // available rows.
        view.setQuantity(item.getNum(), !unavailable);
        view.setOnPickedListener(pickedListener);
        view.setOnDeleteListener(deleteListener);
    }

    public void setOnDeleteListener(View.OnClickListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Rebinds an existing row in place from the adapter's current item at position; views that are
     * not cart rows are ignored.
     */
    public void refreshItem(View v, int position) {
        if (v instanceof CartGoodsItemView) {
            bindItem(v.getContext(),
                    (CartGoodsItemView) v, position, (TradeCartGoodsModel) getItem(position));
        }
    }

    public void setUnavailable(boolean unavailable) {
        this.unavailable = unavailable;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
