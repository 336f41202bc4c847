/*
 * Static helpers that show the two marriage dialogs. showMatchSuccessDialog builds a screen-sized
 * PopupWindow, kept in a single static field so that a new call first dismisses the previous one.
 * showSwipeDialog shows a CustomDialog with confirm and cancel buttons. In both, a button runs its
 * optional callback first, then closes its window.
 */
package com.youth.weibang.marriage.ui.widget;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.R;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.ScreenUtils;

import java.lang.reflect.Field;

public class MarriageDialogs {

    /**
     * At most one match popup exists at a time. The click handlers dismiss whatever popup this
     * field holds when they run.
     */
    private static PopupWindow matchPopup;

    public static void showMatchSuccessDialog(
                            Activity activity, View parent,String nice,String leftIv, String rightIv,
                            View.OnClickListener sendMsgListener, View.OnClickListener swipeListener)
    {
        if(matchPopup!=null){
            matchPopup.dismiss();
            matchPopup = null;
        }

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_match_successs, null);

        // The popup is given the full screen width and height so its layout covers the whole
        // screen.
        final int width =ScreenUtils.getScreenWidth(activity);
        final int height =ScreenUtils.getScreenHeight(activity);
        matchPopup = new PopupWindow(view, width, height);

        TextView sendMsgTv = (TextView) view.findViewById(R.id.marriage_match_send_msg_tv);
        TextView swipeTv = (TextView) view.findViewById(R.id.marriage_match_swipe_tv);
        TextView nameTv = (TextView) view.findViewById(R.id.marriage_match_name_tv);
        SimpleDraweeView rightIcon = (SimpleDraweeView) view.findViewById(R.id.marriage_match_right_iv);
        SimpleDraweeView leftIcon = (SimpleDraweeView) view.findViewById(R.id.marriage_match_left_civ);

        // The partner's name is inserted into a fixed sentence; a null name prints as "null"
        // through string concatenation.
        nameTv.setText("您和"+nice+"互相喜欢，配对成功");

        FrescoImageLoader.loadUserCircleAvatar(activity, leftIcon, leftIv, true, FrescoImageLoader.circleRoundingParams(activity));
        FrescoImageLoader.loadUserCircleAvatar(activity, rightIcon, rightIv, true, FrescoImageLoader.circleRoundingParams(activity));

        sendMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sendMsgListener!=null)
                    sendMsgListener.onClick(v);
                // Dismissal happens even when no callback was given, after the callback has
                // returned.
                matchPopup.dismiss();
            }
        });
        swipeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(swipeListener!=null)
                    swipeListener.onClick(v);
                matchPopup.dismiss();
            }
        });

        // On Lollipop and later, sets PopupWindow's private mLayoutInScreen flag by reflection. If
        // the field is missing or inaccessible, the stack trace is printed and the popup is shown
        // with default layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Field mLayoutInScreen;
            try {
                mLayoutInScreen = PopupWindow.class.getDeclaredField(
                        "mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(matchPopup, true);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }

        matchPopup.setAnimationStyle(R.style.dialogWindowAnim);
        matchPopup.setOutsideTouchable(false);
        matchPopup.setTouchable(true);
        // The popup is touchable but neither focusable nor dismissed by outside touches, so only
        // its two buttons close it.
        matchPopup.setFocusable(false);
        matchPopup.update();

        matchPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }


    public static void showSwipeDialog(
            Activity activity, boolean canceledOnTouchOutside, boolean cancel,
            final View.OnClickListener sureListener,final View.OnClickListener cancelListener) {

        final CustomDialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancel);
        dialog.show();

        Window window = dialog.getWindow();
        // The layout is installed after show(), so it replaces whatever content the dialog set up
        // when shown; the button lookups below depend on it.
        window.setContentView(R.layout.dialog_swipe);

        Button sure = (Button) window.findViewById(R.id.dialog_swipe_sure_btn);
        Button cancle = (Button) window.findViewById(R.id.dialog_swipe_cancle_btn);

        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if(sureListener!=null)sureListener.onClick(v);
                dialog.dismiss();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if(cancelListener!=null)cancelListener.onClick(v);
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Alpha 1 keeps the dialog window fully opaque.
        params.alpha = 1f;//设置透明度

        window.setAttributes(params);

    }


}
