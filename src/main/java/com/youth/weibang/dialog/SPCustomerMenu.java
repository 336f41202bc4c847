/*
 * Shows a tappable list of customer entries in a popup and closes it on any tap. showListDialog
 * opens a CustomDialog, loads dialog_list into its window and hands the caller's list to
 * SPCustomerAdapter, which keeps that same list reference rather than a copy. The adapter builds
 * one row per MenuItem and caches each row's child views in a ViewHolder. Each row shows ask and
 * answer counts and a chat icon coloured by online state. A row tap runs the item's own listener
 * first and then the adapter's ItemAction, which dismisses the dialog.
 */
package com.youth.weibang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.library.print.PrintView;

import java.util.List;

import timber.log.Timber;

public class SPCustomerMenu {

    /**
     * One row's data, read field by field by the adapter; the no-argument form keeps an empty name
     * and label, zero counts, offline state and no listener.
     */
    public static class MenuItem {

        public MenuItem() {}
        public MenuItem(String label,
                        String name,
                        int askCount,
                        int ansCount,
                        boolean online,
                        View.OnClickListener clickListener) {
            this.name = name;
            this.label = label;
            this.askCount = askCount;
            this.ansCount = ansCount;
            this.online = online;
            this.clickListener = clickListener;
        }

        String name = "";
        String label = "";
        int askCount = 0;
        int ansCount = 0;
        boolean online = false;
        View.OnClickListener clickListener;
    }

    /**
     * A null or empty list returns before any dialog is created, so nothing appears on screen.
     */
    public static void showListDialog(final Context context, final String title, final List<MenuItem> items) {
        if (items == null || items.size() <= 0) {
            return;
        }

        final Dialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_list);

        TextView titleTV = (TextView) window.findViewById(R.id.dialog_list_title);
        titleTV.setText(title);

        ListView lv = (ListView) window.findViewById(R.id.dialog_list_lv);
        // The ItemAction only dismisses this dialog, so every row tap closes the popup after the
        // item's own listener has run.
        lv.setAdapter(new SPCustomerAdapter(context, items, new SPCustomerAdapter.ItemAction() {
            @Override
            public void onAction() {
                dialog.dismiss();
            }
        }));

        // Long lists are capped at two thirds of the screen height
        WindowManager.LayoutParams lp = window.getAttributes();
        // The height is changed only above six rows; for example, seven items on a 1920-pixel-high
        // screen give a 1280-pixel window, while six or fewer keep the layout's own height.
        if (items != null && items.size() > 6) {
            lp.height = ScreenUtils.getScreenHeight(context)*2/3;
            window.setAttributes(lp);
        }
    }

    /**
     * Binds MenuItems to rows and reports each tap through the ItemAction passed in by
     * showListDialog.
     */
    static class SPCustomerAdapter extends BaseAdapter {

        interface ItemAction {
            void onAction();
        }

        private Context context;
        private List<MenuItem> items = null;
        private ItemAction itemAction;

        SPCustomerAdapter(Context context, List<MenuItem> items, ItemAction action) {
            this.items = items;
            this.context = context;
            this.itemAction = action;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // A null list yields a blank MenuItem; with a list, an out-of-range position throws
            // IndexOutOfBoundsException from List.get.
            return items != null ? items.get(position) : new MenuItem();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Rows are inflated only when there is no recycled view, and the holder stored in the
            // tag saves repeated findViewById calls on later binds.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                View root = View.inflate(context, R.layout.dialog_sp_customer_list_item, null);

                viewHolder.nameText = (TextView) root.findViewById(R.id.name_tv);

                viewHolder.askIcon = (PrintView) root.findViewById(R.id.ask_icon);
                viewHolder.askCountText = (TextView) root.findViewById(R.id.ask_count_tv);

                viewHolder.ansIcon = (PrintView) root.findViewById(R.id.ans_icon);
                viewHolder.ansCountText = (TextView) root.findViewById(R.id.ans_count_tv);

                viewHolder.o2oChatIcon = (PrintView) root.findViewById(R.id.o2o_chat_icon);
                viewHolder.dividerView = root.findViewById(R.id.divider_color_view);

                root.setTag(viewHolder);
                convertView = root;
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Only the final row gets the bottom background and loses its divider; with three
            // items, positions 0 and 1 are middle rows and 2 is the bottom. Both branches set
            // their values because a recycled row may still carry the other style.
            if (position != getCount() - 1) {
                convertView.setBackgroundResource(R.drawable.wb3_dialog_list_item_mid_selector_bg);
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            } else {
                convertView.setBackgroundResource(R.drawable.wb3_dialog_list_item_bottom_selecor_bg);
                viewHolder.dividerView.setVisibility(View.GONE);
            }

            final MenuItem item = (MenuItem) getItem(position);

            viewHolder.nameText.setText(item.name);

            // A count of zero or below hides the icon and clears the text, so a recycled row never
            // shows a number left over from another item.
            if (item.askCount > 0) {
                viewHolder.askIcon.setVisibility(View.VISIBLE);
                viewHolder.askCountText.setText(item.askCount + "");
            } else {
                viewHolder.askIcon.setVisibility(View.GONE);
                viewHolder.askCountText.setText("");
            }

            if (item.ansCount > 0) {
                viewHolder.ansIcon.setVisibility(View.VISIBLE);
                viewHolder.ansCountText.setText(item.ansCount + "");
            } else {
                viewHolder.ansIcon.setVisibility(View.GONE);
                viewHolder.ansCountText.setText("");
            }

            Timber.i("name = %s, isOnline = %s", item.name, item.online);
            // Offline entries use the gray colour resource, while online entries take the main
            // colour of the current login theme.
            if (!item.online) {
                viewHolder.o2oChatIcon.setIconColor(R.color.light_gray_text_color);
            } else {
                int colorRes = SkinResources.getMainColorRes(LoginHelper.getDefaultLoginThemeStyle(context));
                viewHolder.o2oChatIcon.setIconColor(colorRes);
            }

            // A new listener is set on every bind so that it captures this position's item and not
            // the one a recycled row showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.clickListener != null) {
                        item.clickListener.onClick(v);
                    }

                    if (itemAction != null) {
                        itemAction.onAction();
                    }

                }
            });

            return convertView;
        }
    }

    /**
     * Holds the row's child views, found once at inflation time and reused on every later bind.
     */
    static class ViewHolder {
        TextView nameText;
        PrintView askIcon;
        TextView askCountText;
        PrintView ansIcon;
        TextView ansCountText;
        PrintView o2oChatIcon;
        View dividerView;
    }
}
