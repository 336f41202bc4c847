/*
 * Static helpers that build list dialogs on a CustomDialog. Each one shows the dialog, replaces
 * its window content with a list layout, fills the title and wires the list so that picking a row
 * dismisses the dialog. The ListMenuItem variants return without creating anything when the item
 * list is null or empty. They hand rows to ListMenuDialogAdapter, whose click callback is their
 * only dismiss hook. The string and resource variants use DialogAdapter with an item click
 * listener that dismisses the dialog before passing the click on. Some variants cap the window
 * height so that long lists scroll inside a fixed window.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.DialogAdapter;
import com.youth.weibang.adapter.ListMenuDialogAdapter;
import com.youth.weibang.def.ListMenuItem;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.ScreenUtils;

import java.util.List;

/**
 * Holds no state, and every method creates a new CustomDialog, so each call produces a separate
 * dialog.
 */
public class ListDialogs {

    /**
     * 显示列表对话框
     */
    public static void showListDialogWithColor(final Activity activity, CharSequence title, int color, List<ListMenuItem> items, DialogInterface.OnDismissListener dismissListener) {
        // With a null or empty list no dialog is created, so the dismiss listener is never called.
        if (items == null || items.size() <= 0) {
            return;
        }

        final CustomDialog dialog = new CustomDialog(activity);

        // The dialog is shown first, and every view lookup below searches the window only after
        // setContentView has replaced its content with dialog_list.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Both cancel paths are enabled above, so the caller's listener fires on a row tap, a back
        // press or a touch outside alike.
        dialog.setOnDismissListener(dismissListener);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_list);

        RelativeLayout layout = (RelativeLayout) window.findViewById(R.id.dialog_list_title_layout);
        // Only the top two corners are rounded, using 6 dp converted to pixels; the array holds
        // x/y radius pairs in the order top-left, top-right, bottom-right, bottom-left, so the
        // last four zeros keep the bottom square.
        GradientDrawable roundRectShapeDrawableTop = new GradientDrawable();
        float radius = DensityUtils.dpToPx(6.0F, activity);
        float[] outerRadiusTop = new float[]{
                radius, radius, radius, radius,
                0, 0, 0, 0};
        roundRectShapeDrawableTop.setCornerRadii(outerRadiusTop);
        // The color parameter is applied as an ARGB value, not a resource id, so callers must pass
        // a resolved color.
        roundRectShapeDrawableTop.setColor(color);
        layout.setBackground(roundRectShapeDrawableTop);

        TextView titleTv = (TextView) window.findViewById(R.id.dialog_list_title);
        titleTv.setText(title);

        PrintButton button = (PrintButton) window.findViewById(R.id.dialog_list_btn);
        // The footer button is hidden here; only showListDialogWithButton makes it visible.
        button.setVisibility(View.GONE);

        ListView lv = (ListView) window.findViewById(R.id.dialog_list_lv);
        // No AdapterView listener is set; the dialog learns of a row tap only through this
        // callback, which dismisses it.
        lv.setAdapter(new ListMenuDialogAdapter(items, activity, new ListMenuDialogAdapter.OnItemClickCallback() {
            @Override
            public void onItemClicked() {
                dialog.dismiss();
            }
        }));

        WindowManager.LayoutParams attributes = window.getAttributes();

        // With more than six items the window height is fixed at two thirds of the screen, for
        // example 1920 px gives 1280 px, and the scrollbar is kept visible instead of fading. With
        // six or fewer items the layout's own height is kept.
        if (items != null && items.size() > 6) {
            attributes.height = ScreenUtils.getScreenHeight(activity) * 2 / 3;
            window.setAttributes(attributes);
            lv.setScrollbarFadingEnabled(false);
            lv.setVerticalScrollBarEnabled(true);
        }
    }

    /**
     * 显示列表对话框
     */
    public static void showListDialog(final Activity activity, CharSequence title, List<ListMenuItem> items) {
        // Same dialog with no dismiss listener.
        showListDialogWithListener(activity, title, items, null);
    }


    /**
     * 显示列表对话框
     */
    public static void showListDialogWithListener(final Activity activity, CharSequence title, List<ListMenuItem> items, DialogInterface.OnDismissListener dismissListener) {
        // Builds the same dialog as showListDialogWithColor, except the title bar keeps the
        // layout's background instead of a rounded, colored drawable.
        if (items == null || items.size() <= 0) {
            return;
        }

        final CustomDialog dialog = new CustomDialog(activity);

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(dismissListener);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_list);

        TextView titleTv = (TextView) window.findViewById(R.id.dialog_list_title);
        titleTv.setText(title);

        PrintButton button = (PrintButton) window.findViewById(R.id.dialog_list_btn);
        button.setVisibility(View.GONE);

        ListView lv = (ListView) window.findViewById(R.id.dialog_list_lv);
        lv.setAdapter(new ListMenuDialogAdapter(items, activity, new ListMenuDialogAdapter.OnItemClickCallback() {
            @Override
            public void onItemClicked() {
                dialog.dismiss();
            }
        }));

        WindowManager.LayoutParams attributes = window.getAttributes();

        if (items != null && items.size() > 6) {
            attributes.height = ScreenUtils.getScreenHeight(activity) * 2 / 3;
            window.setAttributes(attributes);
            lv.setScrollbarFadingEnabled(false);
            lv.setVerticalScrollBarEnabled(true);
        }
    }

    /**
     * 显示简单列表
     */
    public static void showSimpleListDialog(Activity activity, String title, int rid, AdapterView.OnItemClickListener itemClickListener) {

        // rid goes straight to DialogAdapter without checks, and the footer button keeps whatever
        // visibility the layout declares.
        final CustomDialog dialog = new CustomDialog(activity);

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_list);

        TextView titleTv = (TextView) window.findViewById(R.id.dialog_list_title);
        titleTv.setText(title);

        ListView lv = (ListView) window.findViewById(R.id.dialog_list_lv);
        lv.setAdapter(new DialogAdapter(activity, rid));
        // The dialog is dismissed before the caller's listener runs. Parent, view, position and id
        // are forwarded unchanged, so position indexes the adapter built from rid.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }


    /**
     * Uses the dialog_list_with_intro layout and sets no height cap. isCancelable is a boxed
     * Boolean unboxed for both cancel settings, so passing null throws NullPointerException.
     */
    public static void showListDialogWithIntro(Activity activity, String title, String intro, List<ListMenuItem> items, Boolean isCancelable) {
        if (items == null || items.size() <= 0) {
            return;
        }

        final CustomDialog dialog = new CustomDialog(activity);

        dialog.show();
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.setCancelable(isCancelable);

        dialog.getWindow().setContentView(R.layout.dialog_list_with_intro);

        TextView titleTv = (TextView) dialog.getWindow().findViewById(R.id.dialog_list_title_tv);
        TextView introTv = (TextView) dialog.getWindow().findViewById(R.id.dialog_list_intro_tv);
        ListView listView = (ListView) dialog.getWindow().findViewById(R.id.dialog_list_listview);

        // A null or empty title or intro hides its view entirely rather than showing an empty
        // line.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(intro)) {
            introTv.setVisibility(View.VISIBLE);
            introTv.setText(intro);
        } else {
            introTv.setVisibility(View.GONE);
        }

        listView.setAdapter(new ListMenuDialogAdapter(items, activity, new ListMenuDialogAdapter.OnItemClickCallback() {
            @Override
            public void onItemClicked() {
                dialog.dismiss();
            }
        }));
    }


    /**
     * 显示包含有Button的List
     */
    public static void showListDialogWithButton(final Activity activity, String title
            , List<ListMenuItem> items
            , View.OnClickListener onClickListener) {

        // Unlike the other ListMenuItem variants, this one takes no dismiss listener and applies
        // no height cap.
        if (items == null || items.size() <= 0) {
            return;
        }

        final CustomDialog dialog = new CustomDialog(activity);

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_list);

        TextView titleTv = (TextView) window.findViewById(R.id.dialog_list_title);
        PrintButton dialogListBtn = (PrintButton) window.findViewById(R.id.dialog_list_btn);

        // The footer button and the left view are both made visible. The caller's listener goes
        // only on the button, and a click on it does not dismiss the dialog.
        dialogListBtn.setVisibility(View.VISIBLE);

        dialogListBtn.setOnClickListener(onClickListener);

        View leftView = window.findViewById(R.id.dialog_list_left_btn);
        leftView.setVisibility(View.VISIBLE);

        titleTv.setText(title);

        ListView lv = (ListView) window.findViewById(R.id.dialog_list_lv);
        lv.setAdapter(new ListMenuDialogAdapter(items, activity, new ListMenuDialogAdapter.OnItemClickCallback() {
            @Override
            public void onItemClicked() {
                dialog.dismiss();
            }
        }));
    }

    /**
     * 显示普通列表
     */
    public static void showStringListDialog(Activity activity, String title, List<String> eventlist, AdapterView.OnItemClickListener itemClickListener) {
        // eventlist is passed to DialogAdapter as is, with no null or empty check.
        final CustomDialog dialog = new CustomDialog(activity);

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_list);

        TextView titleTv = (TextView) window.findViewById(R.id.dialog_list_title);
        titleTv.setText(title);

        ListView lv = (ListView) window.findViewById(R.id.dialog_list_lv);
        DialogAdapter adapter = new DialogAdapter(activity, eventlist);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });

        // Above five rows the height is computed from measured views rather than a screen
        // fraction. The first row is built through the adapter and measured with unspecified specs
        // (0, 0), then the window gets five row heights plus three title heights. For example, 48
        // px rows and a 40 px title give 48*5 + 40*3 = 360 px. Five rows or fewer keep the
        // layout's height.
        if (adapter.getCount() > 5) {
            lv.setScrollbarFadingEnabled(false);
            lv.setVerticalScrollBarEnabled(true);
            View item = adapter.getView(0, null, lv);
            item.measure(0, 0);
            int itemHeight = item.getMeasuredHeight();
            titleTv.measure(0, 0);
            int titleHeight = titleTv.getMeasuredHeight();
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            int allHeight = itemHeight * 5 + titleHeight * 3;
            attributes.height = allHeight;
            dialog.getWindow().setAttributes(attributes);
        }
    }

}
