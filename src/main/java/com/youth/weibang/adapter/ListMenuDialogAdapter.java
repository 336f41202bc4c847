/*
 * Renders menu items for a dialog, each row with a title, a description, an optional icon button,
 * a reminder dot and a divider. Each bind sets these from the item again, because rows are
 * recycled through a ViewHolder in the view tag. A row click runs the item's own callback and then
 * the adapter-wide OnItemClickCallback given to the constructor.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.widget.SelectorFactory;

import java.util.List;

import timber.log.Timber;

/**
 *  Listview适配器
 */

public class ListMenuDialogAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Optional. When it is null, only the item's own callback runs on click.
     */
    private OnItemClickCallback callback = null;

    private List<ListMenuItem> items;


    public ListMenuDialogAdapter(List<ListMenuItem> items, Context context, OnItemClickCallback callback) {
        this.items = items;
        this.context = context;
        this.callback = callback;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int i) {
        if (items == null) {
            return null;
        } else {
            return items.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // 声明Holder作为视图容器
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // 获取list_item布局文件的视图
            view = inflater.inflate(R.layout.dialog_list_item, null);
            // 获取控件对象
            holder.titleText = (TextView) view.findViewById(R.id.dialog_list_item_tv);
            holder.dividerView = (View) view.findViewById(R.id.dialog_list_item_divider_view);
            holder.iconButton = (PrintButton) view.findViewById(R.id.dialog_list_item_btn);
            holder.remindDot = view.findViewById(R.id.dialog_list_item_remind_dot);
            holder.descText = (TextView) view.findViewById(R.id.dialog_list_item_desc_tv);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The divider is hidden only on the last row, so it appears between items but not below
        // the final one.
        if (position != this.getCount() - 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
        }else{
            holder.dividerView.setVisibility(View.GONE);
        }

        ListMenuItem item = items.get(position);

        if (item.getBtnShow()) {
            holder.iconButton.setVisibility(View.VISIBLE);

            // The icon text is set only when the item supplies one; otherwise the button keeps its
            // current text.
            if (!TextUtils.isEmpty(item.getIconText())) {
                Timber.i("setIconText >>> iconText = %s", item.getIconText());
                holder.iconButton.setIconText(item.getIconText());
            }

            // The button gets the item's own listener, so a tap on it is handled apart from the
            // row click.
            holder.iconButton.setOnClickListener(item.getListener());
        } else {
            holder.iconButton.setVisibility(View.GONE);
        }

        // The item's color string is parsed with Color.parseColor, which throws on text it cannot
        // parse. Without a color string, the hex color of the default login theme is used. The
        // same color serves both states of the selector.
        if (!TextUtils.isEmpty(item.getIconColor())) {
            holder.iconButton.setIconColor(
                    SelectorFactory.colorStateFromColors(Color.parseColor(item.getIconColor()), Color.parseColor(item.getIconColor())));
        }else {
            String colorStr = SkinResources.getThemeHexColor(LoginHelper.getDefaultLoginThemeStyle(context));
            holder.iconButton.setIconColor(
                    SelectorFactory.colorStateFromColors(Color.parseColor(colorStr), Color.parseColor(colorStr)));
        }

        if (item.isShowDot()) {
            holder.remindDot.setVisibility(View.VISIBLE);
        }else {
            holder.remindDot.setVisibility(View.GONE);
        }


        holder.titleText.setText(item.getItemTitle());
        // A title color of 0 means none was given, and the black resource is used. Otherwise the
        // value is treated as a color resource id.
        if (item.getTitleColor() != 0) {
            holder.titleText.setTextColor(context.getResources().getColor(item.getTitleColor()));
        } else {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.black));
        }

        holder.descText.setText(item.getItemDesc());
        // The description color string is normalized before parsing. Without one, the current skin
        // color applies.
        if (!TextUtils.isEmpty(item.getDescColor())) {
            holder.descText.setTextColor(Color.parseColor(SkinResources.normalizeColor(item.getDescColor())));
        }else {
            holder.descText.setTextColor(Color.parseColor(SkinResources.getSkinHexColor(context)));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is read again by position at click time, so the list must still hold
                // that index. The item's callback runs before the adapter callback.
                items.get(position).getItemCallback().onItemClick();

                if (null != callback) {
                    callback.onItemClicked();
                }
            }
        });

        return view;
    }

    static class ViewHolder {
        TextView titleText;
        TextView descText;
        View dividerView;
        PrintButton iconButton;
        View remindDot;
    }

    /**
     * 被单击后的回调接口
     */
    public interface OnItemClickCallback {
        void onItemClicked();
    }
}
