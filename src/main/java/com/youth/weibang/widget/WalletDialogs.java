/*
 * Shows the wallet's modal dialogs: a password prompt, plain charge messages and several charge
 * success variants. Every show method first dismisses the dialog held in one static field, then
 * creates a new CustomDialog, stores it there and fills a layout, so at most one of these dialogs
 * is tracked at a time. The charge variants share charge_dialog_layout and toggle which of its
 * views are visible, and the success button closes the dialog and opens WalletActivity with the
 * account type and operation id. The password dialog stays open after submit; callers close it
 * with dismissDialog.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.ui.WalletActivity;

public class WalletDialogs {

    public interface PasswordCallback {
        void onSubmit(String password);
    }

    /**
     * The dialog most recently shown by any method here; each show replaces it.
     */
    private static CustomDialog dialog;

    /**
     * Closes whichever dialog was shown last, and does nothing when none has been shown.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Submit passes the field text, possibly empty, to the callback without dismissing; cancel
     * only dismisses.
     */
    public static void showPasswordDialog(final Context context, final PasswordCallback callback) {

        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // Views come from this layout, so the findViewById calls below must follow it.
        dialog.getWindow().setContentView(R.layout.dialog_input_pw_layout);

        final EditText passwordInput = (EditText) dialog.findViewById(R.id.dialog_input_pw_et);
        dialog.findViewById(R.id.dialog_input_pw_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordInput.getText().toString();
                if (callback != null) {
                    callback.onSubmit(password);
                }
            }
        });

        dialog.findViewById(R.id.dialog_input_pw_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Shows the message text only; the success layout is hidden and no button handler is set here.
     */
    public static void showChargeMessage(Context context, String message) {

        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.charge_dialog_layout);
        window.findViewById(R.id.charge_dialog_certain_tv).setVisibility(View.VISIBLE);
        ((TextView)window.findViewById(R.id.charge_dialog_certain_tv)).setText(message);
        window.findViewById(R.id.charge_dialog_success_layout).setVisibility(View.GONE);
    }

    /**
     * Success view with its content text hidden, so only the layout's own title line shows.
     */
    public static void showChargeSuccess(final Context context, final String optId, final int accountType) {

        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.charge_dialog_layout);
        window.findViewById(R.id.charge_dialog_certain_tv).setVisibility(View.GONE);
        window.findViewById(R.id.charge_dialog_success_layout).setVisibility(View.VISIBLE);
        ((TextView)window.findViewById(R.id.charge_dialog_success_content_tv)).setVisibility(View.GONE);
        window.findViewById(R.id.charge_dialog_certain_layout).setVisibility(View.GONE);

        window.findViewById(R.id.charge_dialog_success_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then opens WalletActivity; FLAG_ACTIVITY_CLEAR_TOP finishes any
                // activities above an existing WalletActivity in the task.
                dialog.dismiss();

                Intent intent = new Intent(context, WalletActivity.class);
                intent.putExtra("account_type", accountType);
                intent.putExtra("opt_id", optId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

    }

    /**
     * 成功对话框，只显示内容
     */
    public static void showChargeSuccessWithContent(final Context context, String content, final String optId, final int accountType) {
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.charge_dialog_layout);
        window.findViewById(R.id.charge_dialog_certain_tv).setVisibility(View.GONE);
        window.findViewById(R.id.charge_dialog_success_layout).setVisibility(View.VISIBLE);
        ((TextView)window.findViewById(R.id.charge_dialog_success_content_tv)).setText(content);
        window.findViewById(R.id.charge_dialog_certain_layout).setVisibility(View.GONE);

        window.findViewById(R.id.charge_dialog_success_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent = new Intent(context, WalletActivity.class);
                intent.putExtra("account_type", accountType);
                intent.putExtra("opt_id", optId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

    }

    /**
     * 充值成功对话框（同时能显示标题与内容文本）
     */
    public static void showChargeSuccessDetail(final Context context, String title, String content, final String optId, final int accountType) {
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.charge_dialog_layout);
        window.findViewById(R.id.charge_dialog_certain_tv).setVisibility(View.GONE);
        window.findViewById(R.id.charge_dialog_success_layout).setVisibility(View.VISIBLE);
        TextView titleTv = ((TextView)window.findViewById(R.id.charge_dialog_success_tv));
        // TextUtils.isEmpty treats null and "" alike, so either the title or the content can be
        // left out and its view is hidden.
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }

        TextView contentTv = ((TextView)window.findViewById(R.id.charge_dialog_success_content_tv));
        if (TextUtils.isEmpty(content)) {
            contentTv.setVisibility(View.GONE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(content);
        }

        window.findViewById(R.id.charge_dialog_certain_layout).setVisibility(View.GONE);

        window.findViewById(R.id.charge_dialog_success_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent = new Intent(context, WalletActivity.class);
                intent.putExtra("account_type", accountType);
                intent.putExtra("opt_id", optId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Same view setup as showChargeMessage.
     */
    public static void showChargeNotice(Context context, String message) {

        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.charge_dialog_layout);
        ((TextView)window.findViewById(R.id.charge_dialog_certain_tv)).setText(message);
        window.findViewById(R.id.charge_dialog_certain_tv).setVisibility(View.VISIBLE);
        window.findViewById(R.id.charge_dialog_success_layout).setVisibility(View.GONE);
    }

}
