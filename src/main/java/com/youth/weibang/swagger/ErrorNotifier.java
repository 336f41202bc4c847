/*
 * Shows server-supplied notices in the activity held by AppContext.currentActivity. showRtError
 * and showNotification both move to the UI thread, wait 500 ms, then choose a toast, a dialog or
 * nothing from a notify type. showRtError reads that type as an enum on an RtError and first runs
 * the error's action, while showNotification takes it as a plain string. showToast shows a short
 * toast at once. Each method returns early when no current activity is set, and the delayed work
 * reads currentActivity again when it runs, so it targets whichever activity is current at that
 * moment.
 */
package com.youth.weibang.swagger;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.weibang.swaggerclient.model.RtError;
import com.youth.weibang.AppContext;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ToastUtils;
import com.youth.weibang.widget.DialogUtil;

import timber.log.Timber;

/**
 * 按服务端指定的方式向用户显示提示
 */
public class ErrorNotifier {

    /**
     * A null error is ignored before anything is logged.
     */
    public static void showRtError(final RtError rtError) {
        if(rtError == null) {
            return;
        }
        Timber.i("ErrorToast >>> error = %s", rtError.toString());

        if (AppContext.currentActivity == null) {
            return;
        }

        AppContext.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Handler is created inside runOnUiThread, so it binds to the main looper and
                // the delayed runnable also runs on the UI thread.
                Handler uiHandler = new Handler();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The action runs before the silence and empty-message checks, so a silent
                        // error or one without a message still triggers its action.
                        AppNavigator.handleWbAction(AppContext.currentActivity, rtError.getAction());

                        // SILENCE suppresses any visible notice but not the action above.
                        if(RtError.NotifyTypeEnum.SILENCE == rtError.getNotifyType()) {
                            return;
                        }

                        // 没有显示内容时不提示
                        if(TextUtils.isEmpty(rtError.getDisplayMessage())) {
                            return;
                        }

                        // A notify type matched by none of the branches below, including null,
                        // shows nothing.
                        if(RtError.NotifyTypeEnum.TOASTSHORT == rtError.getNotifyType()) {
                            ToastUtils.showToastText(AppContext.currentActivity, rtError.getDisplayMessage());
                        } else if(RtError.NotifyTypeEnum.TOASTLONG == rtError.getNotifyType()) {
                            ToastUtils.showToastWithDuration(AppContext.currentActivity, rtError.getDisplayMessage(), Toast.LENGTH_LONG);
                        } else if(RtError.NotifyTypeEnum.POPUP == rtError.getNotifyType()) {
                            DialogUtil.showConfirmTextDialog(AppContext.currentActivity, rtError.getDisplayTitle(), rtError.getDisplayMessage(), rtError.getDisplayButton(), null);
                        } else if(RtError.NotifyTypeEnum.MODELPOPUP == rtError.getNotifyType()) {
                            // Unlike POPUP, MODELPOPUP goes through showTuanFailureWithPreDraw
                            // with both boolean flags false.
                            DialogUtil.showTuanFailureWithPreDraw((Activity) AppContext.currentActivity, rtError.getDisplayTitle(), rtError.getDisplayMessage(), rtError.getDisplayButton(),
                                    false, false, null);
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Shows a short toast with no delay and passes the message through unchecked, whereas the
     * other two methods skip empty messages.
     */
    public static void showToast(final String message) {
        if (AppContext.currentActivity == null) {
            return;
        }

        AppContext.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToastText(AppContext.currentActivity, message);
                return;
            }
        });
    }

    /**
     * String counterpart of showRtError. notifyType is compared case-sensitively with "silence",
     * "toastShort", "toastLong", "popup" and "modelPopup", and any other value, including null,
     * shows nothing. No action is run here.
     */
    public static void showNotification(final String notifyType,
                                        final String displayTitle,
                                        final String displayMessage,
                                        final String displayButton) {
        Timber.i("show >>> notifyType = %s, displayTitle = %s, displayMessage = %s", notifyType, displayTitle, displayMessage);

        if (AppContext.currentActivity == null) {
            return;
        }

        AppContext.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Handler uiHandler = new Handler();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(TextUtils.equals("silence", notifyType)) {
                            return;
                        }

                        // 没有显示内容时不提示
                        if(TextUtils.isEmpty(displayMessage)) {
                            return;
                        }

                        if(TextUtils.equals("toastShort", notifyType)) {
                            ToastUtils.showToastText(AppContext.currentActivity, displayMessage);
                        } else if(TextUtils.equals("toastLong", notifyType)) {
                            ToastUtils.showToastWithDuration(AppContext.currentActivity, displayMessage, Toast.LENGTH_LONG);
                        } else if(TextUtils.equals("popup", notifyType)) {
                            // With a title, popup shows a confirm text dialog. Without one, it
                            // falls back to showTuanFailureWithButton with both flags true.
                            if(!TextUtils.isEmpty(displayTitle)) {
                                DialogUtil.showConfirmTextDialog(AppContext.currentActivity, displayTitle, displayMessage, displayButton, null);
                            } else {
                                DialogUtil.showTuanFailureWithButton(AppContext.currentActivity, displayTitle, displayMessage, displayButton, true, true, null);
                            }

                        } else if(TextUtils.equals("modelPopup", notifyType)) {
                            // modelPopup with an empty title also falls back to
                            // showTuanFailureWithButton, but passes false as the first flag, the
                            // only difference from the popup fallback.
                            if(!TextUtils.isEmpty(displayTitle)) {
                                DialogUtil.showTuanFailureWithPreDraw((Activity) AppContext.currentActivity, displayTitle, displayMessage, displayButton,
                                        false, false, null);
                            } else {
                                DialogUtil.showTuanFailureWithButton(AppContext.currentActivity, displayTitle, displayMessage, displayButton, false, true, null);
                            }

                        }
                    }
                }, 500);
            }
        });
    }
}
