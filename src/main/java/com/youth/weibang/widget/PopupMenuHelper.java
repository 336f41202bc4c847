/*
 * Shows one dropdown list menu at a time below an anchor view, held in a static PopupWindow. show
 * acts as a toggle: a call made while the menu is open closes it instead of rebuilding it. Picking
 * an item or tapping the content view dismisses the menu, and dismiss clears the static field so
 * that isShowing reports false afterwards.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.youth.weibang.R;
import com.youth.weibang.adapter.PopMenuItemAdapter;
import com.youth.weibang.def.PopMenuItem;

import java.util.List;

import timber.log.Timber;

public final class PopupMenuHelper {

    /**
     * Static, so only one menu exists across all callers, and dismiss always acts on the window
     * shown last.
     */
    private static PopupWindow popupWindow;

    public static void show(Activity activity, View dropAsView, List<PopMenuItem> menuList) {

        // A null or empty list shows nothing and leaves an open menu untouched.
        if (menuList == null || menuList.size() <= 0) {
            return;
        }
        // A null anchor is only logged; the code still goes on to show the window.
        if (dropAsView == null) {
            Timber.i("showPopupMenuView >>> dropAsView is null");
        }

        // On a toggle, the call that finds the menu open only closes it.
        if (isShowing()) {
            dismiss();
            return;
        }

        View contentView = activity.getLayoutInflater().inflate(R.layout.popmenu, null);
        popupWindow = new PopupWindow(contentView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // With focusable and outside-touchable both set, a touch outside the window or the back
        // key closes it. The transparent background set next lets the platform deliver those
        // outside touches on versions that need one.
        popupWindow.setOutsideTouchable(true);

        // 设置PopupWindow背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // 设置PopupWindow动画
        popupWindow.setAnimationStyle(R.style.PopupAnimation);


        // 在指定的View下面显示PopupWindow
        popupWindow.showAsDropDown(dropAsView);
        popupWindow.update();

        ListView listView = (ListView) contentView.findViewById(R.id.popmenu_lv);
        PopMenuItemAdapter adapter = new PopMenuItemAdapter(activity, menuList);
        listView.setAdapter(adapter);
        // The adapter calls back after an item click, and the menu closes.
        adapter.setCallback(new PopMenuItemAdapter.OnItemClickCallback() {
            @Override
            public void onItemClicked() {
                dismiss();
            }
        });

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public static boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public static void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Cleared so that isShowing turns false and the next show builds a fresh window.
            popupWindow = null;
        }
    }

}
