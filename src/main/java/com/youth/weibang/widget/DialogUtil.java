/*
 * Builds the app's modal dialogs and one popup as static helpers. Most methods create a
 * CustomDialog, call show(), put a layout into the dialog window, look up its views by id, fill in
 * text, and attach click listeners. Those listeners call a callback from the caller and then close
 * the dialog. Some methods keep their dialog in the shared currentDialog field so that
 * dismissCurrent can close it from inside a callback. Other methods hold the dialog in a local
 * variable and close it there. Long lists and long texts are held in bounds the same way
 * throughout: a window with too many rows is set to a height measured from its first row, and a
 * text taller than a third of the screen caps its ScrollView. The listener interfaces at the end
 * carry the results back to the callers.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.weibang.swaggerclient.model.Tag;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.weibang.AppContext;
import com.youth.weibang.R;
import com.youth.weibang.adapter.DlgBtmSingleSelectAdapter;
import com.youth.weibang.adapter.DlgListAdapter;
import com.youth.weibang.adapter.DlgMultiTextAdapter;
import com.youth.weibang.adapter.DlgZhenAiAdapter;
import com.youth.weibang.adapter.SelectPaymentSourceDialogAdapter;
import com.youth.weibang.api.PaymentApi;
import com.youth.weibang.def.AccountInfoDef;
import com.youth.weibang.def.LabelRelationDef;
import com.youth.weibang.def.LabelsDef;
import com.youth.weibang.def.MenuItemDef;
import com.youth.weibang.def.OrgListDef;
import com.youth.weibang.def.OrgUserListDefRelational;
import com.youth.weibang.def.QRActionDef;
import com.youth.weibang.def.QRCodeDef;
import com.youth.weibang.def.TradeListDef;
import com.youth.weibang.def.VideoTagDef;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.library.print.PrintCheck;
import com.youth.weibang.library.print.PrintView;
import com.youth.weibang.library.zxing.encode.QrCodeEncoder;
import com.youth.weibang.ui.BaseActivity;
import com.youth.weibang.ui.O2OSessionActivity1;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.ContentValuesUtil;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.FrescoImageLoader;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.util.StringUtils2;
import com.youth.weibang.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 对话框工具类
 */

public class DialogUtil {

    /**
     * Holds the dialog most recently opened by the methods that assign it. showMobileDialog,
     * showDialogWithCallbacks, showPaymentSourceDialog, showQRActionDialog, showMobileDialogOnce
     * and showReplaceableTextDialog close the previous dialog before they replace it.
     * showSingleTuanFailure refuses to open while the stored dialog is showing. showAddTagDialog
     * and showAnonymousInputDialog overwrite the reference directly, so an earlier dialog stays on
     * screen and can no longer be reached through this field.
     */
    private static CustomDialog currentDialog;
    /**
     * Set by showQRActionDialog to the root view of its confirm layout. Nothing in this class
     * reads it back, and nothing clears it when that dialog closes, so it points at the last such
     * view until the next showQRActionDialog call.
     */
    public static View rootView;

    /**
     * 退出应用确认对话框
     * @param activity
     * @param v
     * @return
     */
    public static PopupWindow showExitPopup(BaseActivity activity, View v) {
        // The popup is as wide and as tall as the activity's screen. Its content therefore covers
        // the whole display, and a touch that misses the exit button lands on the content view and
        // reaches the touch listener further down.
        final PopupWindow popupWindow = new PopupWindow(activity.getLayoutInflater().inflate(R.layout.exit, null),
                activity.getScreenWidth(), activity.getScreenHeight());
        View btn_exit = popupWindow.getContentView().findViewById(R.id.dialog_exit);
        View v_exit = popupWindow.getContentView().findViewById(R.id.dialog_exit_v);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v_exit.getLayoutParams();
        // The spacer under the exit button gets 20dp of height on Android M (API 23) and later,
        // and 0 on older releases. DensityUtils converts the dp value to pixels before it goes
        // into the RelativeLayout params.
        int paddingHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            paddingHeight = 20;
        }
        int h = DensityUtils.dip2px(paddingHeight, activity);
        params.height = h;
        v_exit.setLayoutParams(params);
        // Dismisses the popup before asking AppContext to exit the app, so the popup window is
        // gone before the app shuts down.
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                AppContext.getInstance().exitApp();
            }
        });

        popupWindow.setAnimationStyle(R.style.dialogWindowAnim);
        // Anchors the popup to v's window at the bottom edge with no offset. The touch and focus
        // flags below are set after the popup is shown, and update() at the end applies them to
        // the visible window.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // With focusable false the popup does not take input focus, so key events such as Back
        // keep going to the activity and not to the popup.
        popupWindow.setFocusable(false);
        // Closes the popup on a touch that reaches the content view and consumes the event.
        // Because the content fills the screen, tapping anywhere outside the exit button closes
        // it.
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                popupWindow.setFocusable(false);
                popupWindow.dismiss();
                return true;
            }
        });
        // Pushes the flags changed after showAtLocation to the window that is already showing, and
        // returns the popup so the caller can dismiss it later.
        popupWindow.update();
        return popupWindow;
    }

    /**
     * Closes the dialog held in currentDialog and clears the field, so a second call does nothing.
     * Buttons of dialogs stored in currentDialog call this method instead of holding the dialog
     * themselves.
     */
    public static void dismissCurrent() {
        Timber.i("dismiss >>> ");
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * type picks the button behaviour. With 1, tapping outside closes the dialog and the button
     * dismisses it. With 4, tapping outside is disabled and the button calls
     * listener.onActionConfirmed without dismissing, so the dialog stays up after confirming. Any
     * other type attaches no button listener and leaves the outside-tap setting at the dialog's
     * default.
     */
    public static void showTuanFailure(final Activity activity, int type, String title, String content, final ActionListener listener) {
        final Dialog dialog = new CustomDialog(activity);
        // show() runs before setContentView, here and in most methods below, so the window content
        // is replaced on a dialog that is already visible; views must be looked up only after this
        // call.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_tuan_failure);
        View button = window.findViewById(R.id.dialog_tuan_sure_btn);
        TextView tv_title = (TextView) window.findViewById(R.id.dialog_tuan_title_tv);
        TextView tv_content = (TextView) window.findViewById(R.id.dialog_tuan_content_tv);
        tv_title.setText(title);
        tv_content.setText(content);
        // ScrollingMovementMethod lets the content TextView scroll its own text when the text is
        // taller than the view, without wrapping it in a ScrollView.
        tv_content.setMovementMethod(new ScrollingMovementMethod());
        switch (type) {
            case 1:
                dialog.setCanceledOnTouchOutside(true);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            Log.i("DialogUtil", "onClick");
                            listener.onActionConfirmed();
                        }
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                break;
        }

        // Centres the window and sets alpha to 1.0, which is fully opaque. setAttributes writes
        // the changed params back to the window so they take effect.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        params.alpha = 1.0f;
        window.setAttributes(params);
    }


    /**
     * Opens showNormalTextDialog with an empty title and an empty content string. listener runs
     * when the user presses confirm; cancel just closes the dialog.
     */
    public static void showSimpleConfirm(Activity activity, View.OnClickListener listener) {
        showNormalTextDialog(activity, "", "", listener);
    }

    /**
     * Draws a QR code into imageView and shows no dialog. If content is null or empty, it shows a
     * toast and draws nothing. Otherwise the QR side is the smaller of half the screen height and
     * 300dp. For example, if 300dp comes to 900 px and the screen is 1920 px high, half the height
     * is 960, so the code is 900 by 900.
     */
    public static void showQRCode(Activity activity, ImageView imageView, String content, Bitmap qrCodeBitmap) {
        Timber.i("buildQRCode >>> url = %s", content);
        if (!TextUtils.isEmpty(content)) {
            if (qrCodeBitmap == null) {
                // A null logo is replaced by the org_def_avatar drawable, so QrCodeEncoder always
                // gets a bitmap to place in the code.
                qrCodeBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.org_def_avatar);
            }

            int size = DensityUtils.dip2px(300, activity);
            int w = ScreenUtils.getScreenHeight(activity) / 2;
            if (w > size) {
                w = size;
            }
            Timber.i("buildQRCode >>> width = %s", w);
            // The QR bitmap is built even when imageView is null. In that case it is simply not
            // displayed.
            Bitmap bitmapWithLogo = QrCodeEncoder.createQRCode(content, w, w, qrCodeBitmap);
            if (imageView != null) {
                imageView.setImageBitmap(bitmapWithLogo);
            }
        } else {
            ToastUtils.showToastText(activity, "二维码生成失败");
        }
    }

    /**
     * 修改组织用户角色对话框
     * @param activity
     * @param targetRelational
     * @param myRelational
     * @param listener
     */
    public static void showChangeOrgUserRole(final Activity activity, final OrgUserListDefRelational targetRelational,
                                             OrgUserListDefRelational myRelational, final LevelListener listener) {
        // Shows four option rows (tbn0 to tbn3), each with a PrintCheck and a label. Which rows
        // are usable depends on the caller's level and on the target's current level. Confirm
        // reports the chosen level to listener and then closes the dialog; it closes without a
        // callback when no usable row is checked.
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_org_change_user_status);
        final LinearLayout tbn0 = (LinearLayout) window.findViewById(R.id.dialog_org_change_status_R_tbn0);
        final LinearLayout tbn1 = (LinearLayout) window.findViewById(R.id.dialog_org_change_status_R_tbn1);
        final LinearLayout tbn2 = (LinearLayout) window.findViewById(R.id.dialog_org_change_status_R_tbn2);
        final LinearLayout tbn3 = (LinearLayout) window.findViewById(R.id.dialog_org_change_status_R_tbn3);
        final PrintCheck checkBox0 = (PrintCheck) window.findViewById(R.id.dialog_org_change_status_R_Pcheck0);
        final PrintCheck checkBox1 = (PrintCheck) window.findViewById(R.id.dialog_org_change_status_R_Pcheck1);
        final PrintCheck checkBox2 = (PrintCheck) window.findViewById(R.id.dialog_org_change_status_R_Pcheck2);
        final PrintCheck checkBox3 = (PrintCheck) window.findViewById(R.id.dialog_org_change_status_R_Pcheck3);
        final TextView textView0 = (TextView) window.findViewById(R.id.dialog_org_change_status_R_tv0);
        final TextView textView1 = (TextView) window.findViewById(R.id.dialog_org_change_status_R_tv1);
        final TextView textView2 = (TextView) window.findViewById(R.id.dialog_org_change_status_R_tv2);
        final TextView textView3 = (TextView) window.findViewById(R.id.dialog_org_change_status_R_tv3);
        // The check boxes themselves are not clickable, so every tap goes to the row listeners.
        // Those listeners are the one place where the check state and the label colours change
        // together.
        checkBox0.setClickable(false);
        checkBox1.setClickable(false);
        checkBox2.setClickable(false);
        checkBox3.setClickable(false);
        // Tests the rows in fixed order 0, 1, 2, 3 and reports the first box that is both enabled
        // and checked. The mapping is 0 to SUPER_ADMIN, 1 to SYSTEM_MANAGER, 2 to GUEST and 3 to
        // OTHER_MEMBER, each as its OrgUserLevels value. A box on a disabled row is skipped even
        // when it is checked.
        window.findViewById(R.id.dialog_normal_text_view_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    if (checkBox0.isEnabled() && checkBox0.isChecked())
                        listener.onLevelSelected(OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue());
                    else if (checkBox1.isEnabled() && checkBox1.isChecked())
                        listener.onLevelSelected(OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue());
                    else if (checkBox2.isEnabled() && checkBox2.isChecked())
                        listener.onLevelSelected(OrgUserListDefRelational.OrgUserLevels.GUEST.getValue());
                    else if (checkBox3.isEnabled() && checkBox3.isChecked())
                        listener.onLevelSelected(OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue());
                }
                dialog.dismiss();
            }
        });

        window.findViewById(R.id.dialog_normal_text_view_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // The tip line starts in the layout's state and is shown by the first row click. Each row
        // handler puts in the sentence that describes the role change for that row.
        final TextView textView = (TextView) window.findViewById(R.id.dialog_org_change_status_tip_tv);
        // The main colour resource of the current skin, resolved once. It colours the label of the
        // selected row, and the labels of the other rows go back to black.
        final int i = SkinResources.getMainColorRes(activity);
        // Row 0 click: checks box 0 and highlights its label. The other boxes are cleared only
        // when their row is enabled, so a disabled row keeps whatever check state it had.
        tbn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox0.setChecked(true);
                textView0.setTextColor(activity.getResources().getColor(i));
                if (tbn1.isEnabled()) {
                    checkBox1.setChecked(false);
                    textView1.setTextColor(activity.getResources().getColor(R.color.black));
                }
                if (tbn2.isEnabled()) {
                    checkBox2.setChecked(false);
                    textView2.setTextColor(activity.getResources().getColor(R.color.black));
                }
                if (tbn3.isEnabled()) {
                    checkBox3.setChecked(false);
                    textView3.setTextColor(activity.getResources().getColor(R.color.black));
                }
                textView.setVisibility(View.VISIBLE);
                textView.setText("您将转让主管身份给对方，转让后您在此组织的身份变为协管。");
            }
        });

        // Row 1 click: the same exclusive selection as row 0, with the tip for making the target a
        // co-administrator.
        tbn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox1.setChecked(true);
                textView1.setTextColor(activity.getResources().getColor(i));
                if (tbn0.isEnabled()) {
                    checkBox0.setChecked(false);
                    textView0.setTextColor(activity.getResources().getColor(R.color.black));
                }
                if (tbn2.isEnabled()) {
                    checkBox2.setChecked(false);
                    textView2.setTextColor(activity.getResources().getColor(R.color.black));
                }
                if (tbn3.isEnabled()) {
                    checkBox3.setChecked(false);
                    textView3.setTextColor(activity.getResources().getColor(R.color.black));
                }
                textView.setVisibility(View.VISIBLE);
                textView.setText("对方将成为此组织的协管。");
            }
        });

        // Row 2 click: the same exclusive selection, with the tip for making the target a VIP.
        tbn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox2.setChecked(true);
                textView2.setTextColor(activity.getResources().getColor(i));
                if (tbn1.isEnabled()) {
                    checkBox1.setChecked(false);
                    textView1.setTextColor(activity.getResources().getColor(R.color.black));
                }
                if (tbn0.isEnabled()) {
                    checkBox0.setChecked(false);
                    textView0.setTextColor(activity.getResources().getColor(R.color.black));
                }
                if (tbn3.isEnabled()) {
                    checkBox3.setChecked(false);
                    textView3.setTextColor(activity.getResources().getColor(R.color.black));
                }
                textView.setVisibility(View.VISIBLE);
                textView.setText("对方将成为此组织VIP。");
            }
        });

        // Row 3 click: the same exclusive selection, with the tip for removing the target's admin
        // or VIP status.
        tbn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox3.setChecked(true);
                textView3.setTextColor(activity.getResources().getColor(i));
                if (tbn1.isEnabled()) {
                    checkBox1.setChecked(false);
                    textView1.setTextColor(activity.getResources().getColor(R.color.black));
                }
                if (tbn2.isEnabled()) {
                    checkBox2.setChecked(false);
                    textView2.setTextColor(activity.getResources().getColor(R.color.black));
                }
                if (tbn0.isEnabled()) {
                    checkBox0.setChecked(false);
                    textView0.setTextColor(activity.getResources().getColor(R.color.black));
                }
                textView.setVisibility(View.VISIBLE);
                textView.setText("取消其管理员/VIP身份，对方将变为组织普通成员。");
            }
        });

        // The caller's own level decides which rows stay enabled. For level 300, rows 0 and 1 are
        // disabled. Of rows 2 and 3, the one matching the target's current level (GUEST is row 2,
        // OTHER_MEMBER is row 3) is disabled. For a target at any other level both rows are
        // disabled, so nothing can be selected.
        switch (myRelational.getOrgUserLevel()) {
            case 300:
                checkBox0.setEnabled(false);
                tbn0.setEnabled(false);
                checkBox1.setEnabled(false);
                tbn1.setEnabled(false);
                if(targetRelational.getOrgUserLevel() ==OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()){
                    checkBox2.setEnabled(false);
                    tbn2.setEnabled(false);
                }else if(targetRelational.getOrgUserLevel() ==OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()){
                    checkBox3.setEnabled(false);
                    tbn3.setEnabled(false);
                }else {
                    checkBox2.setEnabled(false);
                    tbn2.setEnabled(false);
                    checkBox3.setEnabled(false);
                    tbn3.setEnabled(false);
                }
                break;
            // For level 400, only the row matching the target's current level is disabled, so the
            // target cannot be "changed" to the role it already has. A target whose level matches
            // none of the four keeps all four rows enabled.
            case 400:
                if(targetRelational.getOrgUserLevel() ==OrgUserListDefRelational.OrgUserLevels.SUPER_ADMIN.getValue()){
                    checkBox0.setEnabled(false);
                    tbn0.setEnabled(false);
                }else if(targetRelational.getOrgUserLevel() ==OrgUserListDefRelational.OrgUserLevels.SYSTEM_MANAGER.getValue()){
                    checkBox1.setEnabled(false);
                    tbn1.setEnabled(false);
                }else if(targetRelational.getOrgUserLevel() ==OrgUserListDefRelational.OrgUserLevels.GUEST.getValue()){
                    checkBox2.setEnabled(false);
                    tbn2.setEnabled(false);
                }else if(targetRelational.getOrgUserLevel() ==OrgUserListDefRelational.OrgUserLevels.OTHER_MEMBER.getValue()){
                    checkBox3.setEnabled(false);
                    tbn3.setEnabled(false);
                }
                break;
            // Any other caller level disables all four rows and boxes, so confirm can only close
            // the dialog.
            default:
                checkBox0.setEnabled(false);
                checkBox1.setEnabled(false);
                checkBox2.setEnabled(false);
                checkBox3.setEnabled(false);
                tbn0.setEnabled(false);
                tbn1.setEnabled(false);
                tbn2.setEnabled(false);
                tbn3.setEnabled(false);
                break;
        }

        // When the target is not marked as agreed, row 0 is disabled after the switch, whatever
        // the level. Only the row is disabled and box 0 stays enabled, but a disabled row takes no
        // clicks, so box 0 cannot become checked through the UI.
        if(!targetRelational.isAgree()){
            tbn0.setEnabled(false);
        }

    }

    /** 显示输入的确认框
     *
     * @param activity
     * @param def
     */
    public static void showConfirmInputDialog(final Activity activity, final QRActionDef def) {
        // isConfirmFix makes the dialog modal: with it set, neither an outside tap nor Back closes
        // it. The buttons come from def.getMenuItemDefs(). The text typed into the field is not
        // read by any button; a button passes its MenuItemDef's action JSON to
        // AppNavigator.handleWbAction.
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(!def.isConfirmFix());
        dialog.setCancelable(!def.isConfirmFix());
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_confirm_text_input);

        // 允许窗口获得焦点并使用输入法
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // 显示软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView titleTextView = (TextView) window.findViewById(R.id.dlg_confirm_title_tv);
        if (!TextUtils.isEmpty(def.getConfirmTitle())) {
            titleTextView.setText(def.getConfirmTitle());
        }

        final EditText editText = (EditText) window.findViewById(R.id.dlg_confirm_input_et);
        final View clearBtn = window.findViewById(R.id.dlg_confirm_input_clear_btn);
        clearBtn.setVisibility(View.GONE);
        editText.setText(def.getConfirmText());
        // Puts the cursor after the preset text. getConfirmText() must not be null here, because
        // length() is called on it.
        editText.setSelection(def.getConfirmText().length());
        // The hint is used only when there is no preset text; otherwise the preset text occupies
        // the field and the hint would never show.
        if (TextUtils.isEmpty(def.getConfirmText()) && !TextUtils.isEmpty(def.getInputHintText())) {
            editText.setHint(def.getInputHintText());
        }
        // The clear button follows the field: hidden when the field is empty, shown when it is
        // not. The preset text is set before this watcher is added, so a non-empty preset still
        // leaves the button hidden until the first edit.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearBtn.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });


        // Both buttons and the divider start hidden. The branches below show only what the number
        // of menu items calls for.
        TextView sureBtn = (TextView) window.findViewById(R.id.dlg_confirm_sure_btn);
        TextView cancelBtn = (TextView) window.findViewById(R.id.dlg_confirm_cancel_btn);
        View cancelBottomLine = window.findViewById(R.id.dlg_confirm_bottom_cancel_btn_line);
        sureBtn.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        cancelBottomLine.setVisibility(View.GONE);

        if (def.getMenuItemDefs() != null && def.getMenuItemDefs().size() > 0) {

            // A single menu item becomes the confirm button. It keeps the layout's colour unless
            // isUseThemeColor is false, in which case it turns dark gray.
            if (1 == def.getMenuItemDefs().size()) {
                sureBtn.setVisibility(View.VISIBLE);
                final MenuItemDef menuItemDef = def.getMenuItemDefs().get(0);
                if (menuItemDef != null) {
                    sureBtn.setText(menuItemDef.getText());
                    if (!menuItemDef.isUseThemeColor()) {
                        sureBtn.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
                    }
                    sureBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The action runs first, then the keyboard is hidden with the field's
                            // window token, then the dialog closes. The token belongs to the
                            // dialog window, so it must be used while that window is still
                            // attached.
                            AppNavigator.handleWbAction(activity, menuItemDef.getActionJson());
                            AppNavigator.hideSoftInput(activity, editText.getWindowToken());
                            dialog.dismiss();
                        }
                    });


                }

            } else if (2 == def.getMenuItemDefs().size()) {
                sureBtn.setVisibility(View.VISIBLE);
                final MenuItemDef menuItemDef = def.getMenuItemDefs().get(0);
                if (menuItemDef != null) {
                    sureBtn.setText(menuItemDef.getText());
                    if (!menuItemDef.isUseThemeColor()) {
                        sureBtn.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
                    }
                    sureBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppNavigator.handleWbAction(activity, menuItemDef.getActionJson());
                            AppNavigator.hideSoftInput(activity, editText.getWindowToken());
                            dialog.dismiss();
                        }
                    });


                }

                cancelBtn.setVisibility(View.VISIBLE);
                cancelBottomLine.setVisibility(View.VISIBLE);
                final MenuItemDef menuItemDef2 = def.getMenuItemDefs().get(1);
                if (menuItemDef2 != null) {
                    cancelBtn.setText(menuItemDef2.getText());
                    if (menuItemDef2.isUseThemeColor()) {
                        cancelBtn.setTextColor(activity.getResources().getColor(SkinResources.getMainColorRes(activity)));
                    }

                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppNavigator.handleWbAction(activity, menuItemDef2.getActionJson());
                            AppNavigator.hideSoftInput(activity, editText.getWindowToken());
                            dialog.dismiss();
                        }
                    });
                }

            }

        } else {
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    }

    /** 标签对话框
     *
     * @param activity
     * @param tagInputListener
     */
    public static void showAddTagDialog(final Activity activity, final TagInputListener tagInputListener) {
        // The dialog is stored in currentDialog without closing an earlier one. The transparent
        // ColorDrawable removes the window's default background, so only the layout's own shape is
        // drawn.
        currentDialog = new CustomDialog(activity);
        currentDialog.show();
        final Window window = currentDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_add_tag);
        View button = window.findViewById(R.id.tag_dialog_sure_btn);
        View btnCancle = window.findViewById(R.id.tag_dialog_cancel_btn);
        final EditText edt_tag = (EditText) window.findViewById(R.id.dialog_add_tag_edt);
        // params is read here and written back at the end with alpha 1.0, after the window has
        // been set to wrap its content and centred.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes ASCII spaces before the checks; tabs and other whitespace characters
                // remain. Text that ends up empty, or longer than 6 characters, gets a toast and
                // is not passed on. Otherwise the keyboard is hidden and the listener receives the
                // field text with its spaces. For example, " ab c " checks as "abc" (3
                // characters), so the listener gets " ab c ".
                String s = edt_tag.getText().toString().replaceAll(" ", "");
                if(s.length() > 6 || TextUtils.isEmpty(s)){
                    ToastUtils.showToastText(activity, "");
                }else{
                    AppNavigator.hideSoftInput(activity,edt_tag.getWindowToken());
                    // The confirm button does not close the dialog. It stays open until cancel is
                    // pressed, the user taps outside, or dismissCurrent is called.
                    tagInputListener.onClick(edt_tag.getText().toString());
                }
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes through the shared field, so it acts on whichever dialog currentDialog
                // holds when the button is pressed.
                currentDialog.dismiss();
            }
        });
        currentDialog.setCanceledOnTouchOutside(true);
        params.alpha = 1.0f;
        window.setAttributes(params);
    }

    /**
     * Uses a plain Dialog, not CustomDialog. Confirm passes both fields exactly as typed, empty
     * ones included, and then closes the dialog. onUrlInputListener is called without a null
     * check.
     */
    public static void showAddUrlDialog(final Activity activity, final UrlInputListener onUrlInputListener){
        final Dialog dialog = new Dialog(activity);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(R.layout.dialog_add_url);
        View button = window.findViewById(R.id.url_dialog_sure_btn);
        View btnCancle = window.findViewById(R.id.url_dialog_cancel_btn);
        final EditText edt_display = (EditText) window.findViewById(R.id.dialog_add_url_display);
        final EditText edt_url = (EditText) window.findViewById(R.id.dialog_add_url_urltext);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUrlInputListener.onUrlConfirmed(edt_display.getText().toString(), edt_url.getText().toString());
                dialog.dismiss();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        params.alpha = 1.0f;
        window.setAttributes(params);
    }

    /** 不带标题的确认对话框
     *
     * @param activity
     * @param strContent
     * @param btnString
     * @param isCancel
     * @param cancelable
     * @param onClickListener
     */
    public static void showConfirmNoTitleDialog(final Activity activity, CharSequence strContent,
                                                String btnString,
                                                boolean isCancel, boolean cancelable, final View.OnClickListener onClickListener) {
        // isCancel controls whether an outside tap closes the dialog; cancelable controls whether
        // Back does. strContent must not be null.
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(isCancel);
        dialog.setCancelable(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.confirm_dlg_notitle);
        View button = window.findViewById(R.id.confirm_dlg_btn);
        TextView titleTextView = (TextView) window.findViewById(R.id.confirm_dlg_content_tv);
        // If the text of strContent contains "<font", it is parsed as HTML. Otherwise the
        // CharSequence is shown as given and keeps any spans it carries. The HTML path works on
        // toString(), so spans on the input are lost there.
        titleTextView.setText(strContent.toString().contains("<font") ? Html.fromHtml(strContent.toString()) : strContent);
        if (TextUtils.isEmpty(btnString)) {
            ((TextView) button).setText("");
        } else {
            ((TextView) button).setText(btnString);
        }
        // The callback runs while the dialog is still showing, and the dialog closes after it
        // returns.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        params.alpha = 1.0f;
        window.setAttributes(params);
    }


    /** 广告位说明对话框
     *
     * @param activity
     * @param adType
     */
    public static void showAdHelpDialog(final Activity activity, String adType) {
        // Collects zero, one or two help entries as ContentValues, based on adType. "corner" and
        // "start" give one entry; "marquee" gives two, one for landscape and one for portrait. For
        // any other value the views keep the layout's default content. Tapping the bottom view
        // closes the dialog.
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_ad_help);

        TextView titleTextView = (TextView) window.findViewById(R.id.dlg_ad_title_tv);
        TextView descOneTextView = (TextView) window.findViewById(R.id.dlg_ad_desc_one_tv);
        TextView descSubOneTextView = (TextView) window.findViewById(R.id.dlg_ad_desc_one_sub_tv);
        ImageView imgOneIv = (ImageView) window.findViewById(R.id.dlg_ad_img_one_iv);

        View twoView = window.findViewById(R.id.dlg_content_two_view);
        TextView descSubTwoTextView = (TextView) window.findViewById(R.id.dlg_ad_desc_two_sub_tv);
        ImageView imgTwoIv = (ImageView) window.findViewById(R.id.dlg_ad_img_two_iv);

        View bottomView = window.findViewById(R.id.dlg_ad_bottom_view);

        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each ContentValues is a small map with the keys "title", "desc", "desc_sub" and "res" (a
        // drawable id). They are read back through ContentValuesUtil below.
        List<ContentValues> items = new ArrayList<>();

        if (TextUtils.equals("corner", adType)) {

            ContentValues item = new ContentValues();
            item.put("title", "");
            item.put("desc", "横屏时：播放器左下角的广告");
            item.put("res", R.drawable.ad_corne_help);
            items.add(item);
        } else if (TextUtils.equals("start", adType)) {
            ContentValues item = new ContentValues();
            item.put("title", "");
            item.put("desc", "视频播放前的广告");
            item.put("res", R.drawable.ad_start_help);
            items.add(item);
        } else if (TextUtils.equals("marquee", adType)) {
            ContentValues item1 = new ContentValues();
            item1.put("title", "");
            item1.put("desc", "播放器下面的滚动文字广告：");
            item1.put("desc_sub", "（1）横屏时：");
            item1.put("res", R.drawable.ad_marqee_l_help);
            items.add(item1);

            ContentValues item2 = new ContentValues();
            item2.put("title", "");
            item2.put("desc_sub", "（2）竖屏时：");
            item2.put("res", R.drawable.ad_marqee_p_help);
            items.add(item2);
        }

        // One entry hides the second section and the first sub-description. Two entries fill both
        // sections, and only the second entry's "desc_sub" and image are used for the lower
        // section.
        if (items.size() == 1) {
            ContentValues item1 = items.get(0);
            twoView.setVisibility(View.GONE);
            titleTextView.setText(ContentValuesUtil.getStringValue(item1, "title"));
            descOneTextView.setText(ContentValuesUtil.getStringValue(item1, "desc"));
            descSubOneTextView.setVisibility(View.GONE);
            imgOneIv.setBackgroundResource(ContentValuesUtil.getIntegerValue(item1, "res"));
        } else if (items.size() == 2) {
            twoView.setVisibility(View.VISIBLE);
            ContentValues item1 = items.get(0);
            titleTextView.setText(ContentValuesUtil.getStringValue(item1, "title"));
            descOneTextView.setText(ContentValuesUtil.getStringValue(item1, "desc"));
            descSubOneTextView.setText(ContentValuesUtil.getStringValue(item1, "desc_sub"));
            imgOneIv.setBackgroundResource(ContentValuesUtil.getIntegerValue(item1, "res"));

            ContentValues item2 = items.get(1);
            descSubTwoTextView.setText(ContentValuesUtil.getStringValue(item2, "desc_sub"));
            imgTwoIv.setBackgroundResource(ContentValuesUtil.getIntegerValue(item2, "res"));
        }

    }


    /** 显示余额不足弹窗
     *
     * @param activity
     * @param accountId
     * @param accountType
     */
    public static void showInsufficientBalanceDialog(Activity activity, String accountId, int accountType) {
        // Opens showTwoButtonTextDialog with the balance message. Confirm opens the wallet top-up
        // screen for accountId and accountType; the cancel callback is null, so cancel just closes
        // the dialog.
        DialogUtil.showTwoButtonTextDialog(activity,
                "",
                "余额不足，发送失败，请先充值",
                "",
                "",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppNavigator.openWalletCharge(activity, accountId, accountType);
                    }
                },
                null);
    }

    /** 二维码分享通用弹窗
     *
     * @param activity
     * @param desc
     * @param def
     * @param listener
     */
    public static void showQRCodeShareDialog(final Activity activity, String desc, final QRCodeDef def, final OrgListDef orgDef, int flag, final QrShareListener listener) {
        // Returns without showing anything when def is null. orgDef must not be null, because its
        // avatar URL is read unconditionally below.
        if (def == null) {
            return;
        }
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.qrcode_share_dialog);
        final SimpleDraweeView draweeView = (SimpleDraweeView) window.findViewById(R.id.dlg_video_qr_avatar);
        final ImageView imageView = (ImageView) window.findViewById(R.id.dlg_qrcode_share_iv);
        TextView titleTextView = (TextView) window.findViewById(R.id.dlg_video_qr_title_tv);
        TextView descTextView = (TextView) window.findViewById(R.id.dlg_video_qr_desc_tv);
        View btn = window.findViewById(R.id.dlg_qrcode_share_btn);

        final View contentView = window.findViewById(R.id.dlg_video_qr_content_view);
        // Any way the dialog closes reaches onDismissed, including Back and an outside tap.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
        // A tap on the QR image and a tap on the card both report contentView, so the listener
        // receives the whole card whichever of the two was touched.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(contentView);
                }
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(contentView);
                }
            }
        });
        // The share button also passes contentView and does not close the dialog.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClicked(contentView);
                }
            }
        });
        // Returning true consumes the long press, so no click follows it on the same view.
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongPressed(contentView);
                }
                return true;
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongPressed(contentView);
                }
                return true;
            }
        });
        titleTextView.setText(desc);
        descTextView.setText(def.getFuncDesc());

        // Fresco shows the avatar in the dialog header. Glide separately fetches the same URL as a
        // bitmap to use as the QR logo.
        FrescoImageLoader.loadOrgAvatarSimple(activity, draweeView, orgDef.getOrgAvatarThumbnailImgUrl(), false);

        // With no avatar URL, the QR code is drawn at once with the default logo from showQRCode.
        if (TextUtils.isEmpty(orgDef.getOrgAvatarThumbnailImgUrl())) {
            showQRCode(activity, imageView, def.getQrCode(), null);
        } else {
            // Glide loads the avatar as a 50dp square, centre-cropped bitmap. If it succeeds, the
            // QR code is drawn with that bitmap as its logo; if it fails, with the default logo.
            // The listeners return false so Glide still finishes the request normally. into(px,
            // px) starts the load without a view target, because the bitmap is only needed inside
            // the listener.
            int px = DensityUtils.dip2px(50, activity);
            Glide.with(activity)
                    .load(orgDef.getOrgAvatarThumbnailImgUrl())
                    .asBitmap()
                    .centerCrop()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            showQRCode(activity, imageView, def.getQrCode(), null);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            showQRCode(activity, imageView, def.getQrCode(), resource);
                            return false;
                        }
                    })
                    .into(px, px);
        }

    }

    /** 提示标题和内容
     *
     * @param activity
     * @param strTitle
     * @param strContent
     * @param btnString
     * @param isCancel
     * @param cancelable
     * @param onClickListener
     */
    public static void showTuanFailureWithPreDraw(final Activity activity,
                                                  String strTitle,
                                                  CharSequence strContent,
                                                  String btnString,
                                                  boolean isCancel,
                                                  boolean cancelable,
                                                  final View.OnClickListener onClickListener) {
        // Returns without showing anything when activity is null.
        if (activity == null) {
            return;
        }
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(isCancel);
        dialog.setCancelable(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_tuan_failure);
        Button button = (Button) window.findViewById(R.id.dialog_tuan_sure_btn);

        TextView titleTextView = (TextView) window.findViewById(R.id.dialog_tuan_title_tv);
        final TextView contentTextView = (TextView) window.findViewById(R.id.dialog_tuan_content_tv);
        titleTextView.setText(strTitle);
        contentTextView.setText(strContent);

        final ScrollView scrollView = (ScrollView) window.findViewById(R.id.dialog_tuan_scrollview);

        // Runs before each draw of the content. When the text is taller than a third of the screen
        // height, the ScrollView height is fixed to that third. For example, on a 1800 px screen a
        // 900 px text is taller than 600, so the scroll view becomes 600 px and the rest scrolls.
        // The listener stays registered and returns true, so drawing carries on normally.
        contentTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (contentTextView.getHeight() > ScreenUtils.getScreenHeight(activity) / 3) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scrollView.getLayoutParams());
                    params.height = ScreenUtils.getScreenHeight(activity) / 3;
                    scrollView.setLayoutParams(params);
                }

                return true;
            }
        });

        if (TextUtils.isEmpty(btnString)) {
            button.setText("");
        } else {
            button.setText(btnString);
        }
        // The callback runs before the dialog closes, with the button as its view.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        params.alpha = 1.0f;
        window.setAttributes(params);
    }

    /** 匿名消息
     *
     * @param activity
     * @param userTopText
     * @param content
     * @param editMaxLine
     * @param confirmText
     * @param cancelText
     * @param editHintTxt
     * @param inputType
     * @param editMaxLength
     * @param isCancel
     * @param anonymousOption
     * @param defaultChoice
     * @param posterIsUser    匿名勾选框是否可点击
     * @param needImgBtn      是否需要图片按钮
     * @param needFileBtn     是否需要文件按钮
     * @param onAnonymousInputListener
     */
    public static void showAnonymousInputDialog(final Activity activity,
                                                String userTopText,
                                                String content,
                                                int editMaxLine,
                                                String confirmText,
                                                String cancelText,
                                                String editHintTxt,
                                                int inputType, int editMaxLength,
                                                boolean isCancel,
                                                boolean anonymousOption,
                                                boolean defaultChoice,
                                                boolean posterIsUser,
                                                boolean needImgBtn,
                                                boolean needFileBtn,
                                                final AnonymousInputListener onAnonymousInputListener) {
        // The dialog is stored in currentDialog, and every button closes it through
        // dismissCurrent. content must not be null, because its length places the cursor. When
        // anonymousOption is false, the anonymity flag passed to the callbacks is false.
        currentDialog = new CustomDialog(activity);
        currentDialog.show();
        currentDialog.setCanceledOnTouchOutside(isCancel);
        final Window window = currentDialog.getWindow();
        window.setContentView(R.layout.dlg_anonymity_input_layout);

        // 允许窗口获得焦点并使用输入法
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // 显示软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView titleTextView = (TextView) window.findViewById(R.id.input_dialog_title_tv);
        final EditText editText = (EditText) window.findViewById(R.id.input_dialog_et);
        Button confirmBtn = (Button) window.findViewById(R.id.input_dialog_sure_btn);
        Button cancelBtn = (Button) window.findViewById(R.id.input_dialog_cancel_btn);
        final PrintButton deleteBtn = (PrintButton) window.findViewById(R.id.input_dialog_delete_btn);
        deleteBtn.setVisibility(View.GONE);

        final View imgBtn = window.findViewById(R.id.input_dialog_img_btn);
        final View fileBtn = window.findViewById(R.id.input_dialog_file_btn);
        final View anonymousLayout = window.findViewById(R.id.input_dialog_anonymous_layout);
        final PrintCheck anonymousCb = (PrintCheck) window.findViewById(R.id.input_dialog_anonymous_box);


        // A null or empty title, confirm label or cancel label is replaced by a fixed default.
        titleTextView.setText(TextUtils.isEmpty(userTopText) ? "" : userTopText);
        confirmBtn.setText(TextUtils.isEmpty(confirmText) ? "" : confirmText);
        cancelBtn.setText(TextUtils.isEmpty(cancelText) ? "" : cancelText);

        editText.setText(content);
        editText.setSelection(content.length());


        if (!TextUtils.isEmpty(editHintTxt))
            editText.setHint(editHintTxt);
        else
            editText.setHint("");

        // maxLines of 0 or less means a single line; any positive value is used as given.
        if (editMaxLine <= 0)
            editText.setMaxLines(1);
        else
            editText.setMaxLines(editMaxLine);

        // A positive inputType replaces the input type from the layout; 0 or less keeps the
        // layout's type.
        if (inputType > 0)
            editText.setInputType(inputType);

        // setFilters replaces any filters from the layout with a single length cap. With
        // editMaxLength of 0 or less, the layout's filters are kept.
        if (editMaxLength > 0)
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editMaxLength)});

        // The anonymity box starts at defaultChoice. If posterIsUser is false, it cannot be
        // clicked and keeps that starting value.
        if (anonymousOption) {
            anonymousCb.setChecked(defaultChoice);
            anonymousCb.setClickable(posterIsUser);
            anonymousLayout.setVisibility(View.VISIBLE);
        } else {
            anonymousLayout.setVisibility(View.GONE);
        }

        if (needImgBtn)
            imgBtn.setVisibility(View.VISIBLE);
        else
            imgBtn.setVisibility(View.GONE);

        if (needFileBtn)
            fileBtn.setVisibility(View.VISIBLE);
        else
            fileBtn.setVisibility(View.GONE);

        // The delete button follows the field: hidden when empty, shown when not. The preset
        // content is set before this watcher is added, so it stays hidden until the first edit.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    deleteBtn.setVisibility(View.GONE);
                } else {
                    deleteBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        // Passes the text and the anonymity flag (the box state when anonymousOption is true,
        // false otherwise). It then hides the keyboard with the field's token and closes the
        // shared dialog.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAnonymousInputListener != null)
                    onAnonymousInputListener.onClick(anonymousOption
                            ? editText.getText().toString() : editText.getText().toString(), anonymousOption
                            ? anonymousCb.isChecked() : false);

                AppNavigator.hideSoftInput(activity, editText.getWindowToken());
                dismissCurrent();
            }
        });

        // onCancel receives the cancel button. An outside tap or Back closes the dialog without
        // this callback.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAnonymousInputListener != null)
                    onAnonymousInputListener.onCancel(v);

                AppNavigator.hideSoftInput(activity, editText.getWindowToken());

                dismissCurrent();
            }
        });

        // The image button sends the same text and flag as confirm, plus the clicked view, and
        // then closes the dialog.
        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAnonymousInputListener != null)
                    onAnonymousInputListener.onImgClick(v, anonymousOption
                            ? editText.getText().toString() : editText.getText().toString(), anonymousOption
                            ? anonymousCb.isChecked() : false);

                AppNavigator.hideSoftInput(activity, editText.getWindowToken());

                dismissCurrent();
            }
        });

        // The file button works like the image button and calls onFileClick.
        fileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAnonymousInputListener != null)
                    onAnonymousInputListener.onFileClick(v, anonymousOption
                            ? editText.getText().toString() : editText.getText().toString(), anonymousOption
                            ? anonymousCb.isChecked() : false);

                AppNavigator.hideSoftInput(activity, editText.getWindowToken());

                dismissCurrent();
            }
        });

        // Only the gravity is changed here. Unlike the other centred dialogs, the window alpha is
        // left as it is.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        window.setAttributes(params);
    }


    /** 带标题输入框
     *
     * @param activity
     * @param desc
     * @param detail
     * @param openCondition
     * @param defChoice
     * @param listener
     */
    public static void showInputInputWithTitleDialog(final Activity activity, final String desc,
                                                 String detail, int openCondition, String defChoice,
                                                 boolean needFocus, final ConfirmInputListener listener){
        // The field holds at most 140 characters and starts with defChoice. With needFocus false
        // it cannot be edited. Confirm needs non-empty text: empty text gets a toast and the
        // dialog stays open.
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.input_dlg_with_title_layout);
        TextView title_tv = (TextView) window.findViewById(R.id.input_dlg_title_tv);
        TextView remark_tv = (TextView) window.findViewById(R.id.input_dlg_remark_tv);
        final EditText editText = (EditText) window.findViewById(R.id.input_dlg_et);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        editText.setText(defChoice);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    // The LengthFilter caps the text at 140, so this test is true only when an
                    // edit leaves exactly 140 characters, and then the limit toast is shown.
                    if (editText.getText().toString().length() >= 140) {
                        ToastUtils.showToastText(activity,"确认内容最多输入140个字");
                    }
                }
            }
        });

        editText.setEnabled(needFocus);

        final View offLinSendlayout = window.findViewById(R.id.input_dlg_offline_send_layout);
        final View allSendLayout = window.findViewById(R.id.input_dlg_all_send_layout);
        final CheckBox offlineBox = (CheckBox) window.findViewById(R.id.input_dlg_offline_send_msg);
        final CheckBox allSendBox = (CheckBox) window.findViewById(R.id.input_dlg_all_send_msg);

        // Offline sending starts checked and sending to all starts unchecked. With an
        // openCondition other than 2, the rows keep the layout's visibility and nothing here
        // changes the boxes, so the callback receives 0.
        allSendBox.setChecked(false);
        offlineBox.setChecked(true);
        // With openCondition 2, both rows are shown and act as a radio pair. A tap on either row
        // checks its own box and clears the other.
        if (openCondition == 2) {
            offLinSendlayout.setVisibility(View.VISIBLE);
            allSendLayout.setVisibility(View.VISIBLE);
            offLinSendlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    offlineBox.setChecked(true);
                    allSendBox.setChecked(false);
                }
            });

            allSendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    offlineBox.setChecked(false);
                    allSendBox.setChecked(true);
                }
            });
        }


        title_tv.setText(desc);
        // Overrides the previous setText and turns a null desc into an empty title.
        title_tv.setText(TextUtils.isEmpty(desc) ? "" : desc);

        remark_tv.setText(detail);
        View sure_btn = window.findViewById(R.id.input_dlg_sure_btn);
        View cancel_btn = window.findViewById(R.id.input_dlg_cancel_btn);

        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtils.showToastText(activity,"");
                    return;
                }
                if (listener != null) {
                    // The second argument is 1 when the send-to-all box is checked and 0
                    // otherwise. The keyboard is hidden and the dialog closed after the callback.
                    listener.onCallback(editText.getText().toString(), allSendBox.isChecked() ? 1 : 0);
                }

                AppNavigator.hideSoftInput(activity, editText.getWindowToken());
                dialog.dismiss();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.hideSoftInput(activity, editText.getWindowToken());
                dialog.dismiss();
            }
        });
    }

    /** 声明
     *
     * @param activity
     * @param title
     * @param content
     * @param onDismissListener
     */
    public static void showMobileDialog(Activity activity, String title,
                                        String content, DialogInterface.OnDismissListener onDismissListener) {

        // Closes the shared dialog if it is showing, then replaces it. The old reference is
        // overwritten, not cleared.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }

        currentDialog = new CustomDialog(activity);
        currentDialog.show();
        // The dismiss listener fires on any close of this dialog: its own button, and also a later
        // call that closes currentDialog, such as dismissCurrent or another showMobileDialog.
        currentDialog.setOnDismissListener(onDismissListener);
        Window window = currentDialog.getWindow();
        window.setContentView(R.layout.dialog_mobile);
        Button button = (Button) window.findViewById(R.id.dialog_mobile_sure_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog through the field, not through a local reference. The field is
                // read when the button is pressed.
                currentDialog.dismiss();
            }
        });
        button.setText("");

        TextView title_tv = (TextView) window.findViewById(R.id.dialog_mobile_title_tv);
        TextView content_tv = (TextView) window.findViewById(R.id.dialog_mobile_content_tv);
        title_tv.setText(title);
        content_tv.setText(content);

        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        params.alpha = 1.0f;
        window.setAttributes(params);
    }

    /**
     * Confirm calls the listener with the button view and then closes; cancel only closes. content
     * must not be null. Only text containing "<font" is parsed as HTML. For example, "<b>x</b>" is
     * shown as raw markup, while text with a font tag is shown coloured.
     */
    public static void showNormalTextDialog(final Activity activity, String title, String content, final View.OnClickListener onClickListener) {
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_normal_text_view);


        window.findViewById(R.id.dialog_normal_text_view_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }

                dialog.dismiss();
            }
        });

        TextView cancelBtn = (TextView) window.findViewById(R.id.dialog_normal_text_view_cancel_btn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A null or empty title, as judged by StringUtils2, becomes an empty header.
        String strTitle = StringUtils2.isNullOrEmpty(title) ? "" : title;

        TextView titleTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_header);
        titleTextView.setText(strTitle);

        if (content.contains("<font")) {
            TextView contentTextView = ((TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv));
            contentTextView.setText(Html.fromHtml(content));
        } else {
            TextView contentTextView = ((TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv));
            contentTextView.setText(content);
        }


    }


    /**
     * Works like showNormalTextDialog, but onDismissListener runs on every way the dialog closes:
     * confirm, cancel, an outside tap or Back.
     */
    public static void showNormalTextDialogWithDismiss(final Activity activity, String title, String content, final View.OnClickListener onClickListener, DialogInterface.OnDismissListener onDismissListener) {
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(onDismissListener);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_normal_text_view);

        window.findViewById(R.id.dialog_normal_text_view_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }

                dialog.dismiss();
            }
        });

        TextView cancelBtn = (TextView) window.findViewById(R.id.dialog_normal_text_view_cancel_btn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        String strTitle = StringUtils2.isNullOrEmpty(title) ? "" : title;

        TextView titleTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_header);
        titleTextView.setText(strTitle);

        if (content.contains("<font")) {
            TextView contentTextView = ((TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv));
            contentTextView.setText(Html.fromHtml(content));
        } else {
            TextView contentTextView = ((TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv));
            contentTextView.setText(content);
        }
    }

    /**
     * Both buttons call their callback with the button view and then close. An outside tap or Back
     * closes the dialog without calling onClickCancelListener.
     */
    public static void showNormalTextDialogWithCancel(final Activity activity,
                                                      String title,
                                                      String content,
                                                      final View.OnClickListener onClickSureListener,
                                                      final View.OnClickListener onClickCancelListener) {
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_normal_text_view);

        window.findViewById(R.id.dialog_normal_text_view_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickSureListener != null) {
                    onClickSureListener.onClick(v);
                }

                dialog.dismiss();
            }
        });

        TextView cancelBtn = (TextView) window.findViewById(R.id.dialog_normal_text_view_cancel_btn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCancelListener != null) {
                    onClickCancelListener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        String strTitle = StringUtils2.isNullOrEmpty(title) ? "" : title;

        TextView titleTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_header);
        titleTextView.setText(strTitle);

        if (content.contains("<font")) {
            TextView contentTextView = ((TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv));
            contentTextView.setText(Html.fromHtml(content));
        } else {
            TextView contentTextView = ((TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv));
            contentTextView.setText(content);
        }
    }

    /**
     * maxLength goes straight into a LengthFilter, so 0 blocks all typing. Confirm hides the
     * keyboard and closes the dialog only when the field has text, but the listener is called in
     * both cases with the EditText, so the caller reads the text and handles the empty case.
     * Cancel hides the keyboard and closes with no callback.
     */
    public static void showEditTextDialog(final Activity activity, String sureButton, String Textheader, String hint, int maxLength, final View.OnClickListener onClickListener) {
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_edit_layout);
        TextView header = (TextView) window.findViewById(R.id.dialog_normal_edit_text_header);
        header.setText(Textheader);
        final EditText editText = (EditText) window.findViewById(R.id.dialog_normal_edit_text_editer);
        Button sure_btn = (Button) window.findViewById(R.id.dialog_normal_edit_text_sure_btn);
        sure_btn.setText(sureButton);
        Button cancle_btn = (Button) window.findViewById(R.id.dialog_normal_edit_text_cancel_btn);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setHint(hint);
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.hideSoftInput(activity, editText.getWindowToken());
                if (!TextUtils.isEmpty(editText.getText())) {
                    dialog.dismiss();
                }
                if (onClickListener != null) {
                    onClickListener.onClick(editText);
                }

            }
        });
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.hideSoftInput(activity, editText.getWindowToken());
                dialog.dismiss();

            }
        });

    }

    /** 单按钮提示框
     *
     * @param activity
     * @param title
     * @param content
     * @param btnText
     * @param onClickListener
     */
    public static void showConfirmTextDialog(
            final Activity activity,
            String title,
            String content,
            String btnText,
            final View.OnClickListener onClickListener) {
        // Delegates to showTuanFailureWithPreDraw, so this dialog also caps tall content at a
        // third of the screen. Both the outside tap and Back close it.
        showTuanFailureWithPreDraw(activity, title, content, btnText, true, true, onClickListener);
    }



    /**
     * Confirm passes newCodeCb to the listener when strDesc has text, and null when it is empty,
     * matching the hidden option row. The caller reads isChecked from the box it receives.
     */
    public static void showOrgSmsJoinDialog(Activity activity,
                                            String strHeader,
                                            String strContent,
                                            String strDesc,
                                            final View.OnClickListener onClickSureListener,
                                            final View.OnClickListener onClickCancelListener) {

        final Dialog orgSmsJoinDialog = new CustomDialog(activity);
        orgSmsJoinDialog.show();
        Window window = orgSmsJoinDialog.getWindow();

        window.setContentView(R.layout.dialog_org_sms_join_layout);
        ((TextView) window.findViewById(R.id.dialog_org_sms_join_header)).setText(strHeader);
        ((TextView) window.findViewById(R.id.dialog_org_sms_join_content)).setText(strContent);
        ((TextView) window.findViewById(R.id.dialog_org_sms_join_desc_tv)).setText(strDesc);


        final PrintCheck newCodeCb = (PrintCheck) window.findViewById(R.id.dialog_org_sms_join_newcode_cb);
        window.findViewById(R.id.dialog_org_sms_join_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickSureListener != null) {
                    onClickSureListener.onClick(TextUtils.isEmpty(strDesc) ? null : newCodeCb);
                }
                orgSmsJoinDialog.dismiss();
            }
        });
        window.findViewById(R.id.dialog_org_sms_join_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is used instead of dismiss() so that the OnCancelListener below runs.
                // Back, and an outside tap when enabled, also go through cancel and reach the same
                // callback.
                orgSmsJoinDialog.cancel();
            }
        });
        orgSmsJoinDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onClickCancelListener != null) {
                    // The cancel callback always receives a null view, so it cannot tell the
                    // cancel button from Back or an outside tap.
                    onClickCancelListener.onClick(null);
                }
            }
        });

        // With no description, the new-code row is hidden and confirm passes null instead of the
        // box.
        if (TextUtils.isEmpty(strDesc)) {
            window.findViewById(R.id.dialog_org_sms_join_newcode_layout).setVisibility(View.GONE);
        }
    }




    /**
     * Both callbacks receive null as their view. The dialog closes after either button, and Back
     * or an outside tap also close it, without a callback.
     */
    public static void showDisbandOrgDialog(Activity activity, String title, String content, String StrSure, String StrCancle, int titleColor, int normalColor,
                                            int pressedColor, boolean isSecscuss, final View.OnClickListener onClickListenerSure, final View.OnClickListener onClickListenerCancle) {
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);//点击返回键是否退出dialog
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.disband_org_dig);

        TextView sureBtn = (TextView) window.findViewById(R.id.disband_org_text_view_sure_btn);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListenerSure != null) {
                    onClickListenerSure.onClick(null);
                }

                dialog.dismiss();
            }
        });
        sureBtn.setText(StrSure);

        TextView cancelBtn = (TextView) window.findViewById(R.id.disband_org_text_view_cancel_btn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListenerCancle != null) {
                    onClickListenerCancle.onClick(null);
                }

                dialog.dismiss();
            }
        });
        cancelBtn.setText(StrCancle);

        // Which button gets the pressed and normal colour state list from SelectorFactory, and
        // which gets a fixed colour, depends on whether StrSure matches the literal tested here.
        if (StrSure.equals("")) {

            sureBtn.setTextColor(SelectorFactory.colorStateFromColors(normalColor, pressedColor));
            cancelBtn.setTextColor(Color.parseColor(""));

        } else {
            cancelBtn.setTextColor(SelectorFactory.colorStateFromColors(normalColor, pressedColor));
            sureBtn.setTextColor(Color.parseColor(""));

        }


        String strTitle = StringUtils2.isNullOrEmpty(title) ? "" : title;

        TextView titleTextView = (TextView) window.findViewById(R.id.disband_org_text_view_header);
        titleTextView.setText(strTitle);
        // titleColor is used for the title text, for both states of the header icon, and for the
        // content text.
        titleTextView.setTextColor(titleColor);

        PrintView printView = (PrintView) window.findViewById(R.id.disband_org_header_icon);
        printView.setIconColor(SelectorFactory.colorStateFromColors(titleColor, titleColor));
        // The header icon is shown only when isSecscuss is true.
        printView.setVisibility(isSecscuss ? View.VISIBLE : View.GONE);


        TextView contentTextView = ((TextView) window.findViewById(R.id.disband_org_text_view_content_tv));
        contentTextView.setTextColor(titleColor);
        contentTextView.setText(content);

        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        params.alpha = 1.0f;
        window.setAttributes(params);
    }


    /**
     * The confirm button starts disabled and is enabled while the field has text. The counter
     * shows maxLength at first and then the current length after each edit. For example, with
     * maxLength 20 it reads "20", and after typing "abc" it reads "3".
     */
    public static void showLimitedEditTextDialog(final Activity activity, String sureButton, String Textheader, String Text,
                                                 String hint, final TextWatcher watcher, int maxLength, final View.OnClickListener onClickListener, final View.OnClickListener cancelListener) {
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_normal_edit_text);
        TextView header = (TextView) window.findViewById(R.id.dialog_normal_edit_text_header);
        header.setText(Textheader);

        final TextView tv_count = (TextView) window.findViewById(R.id.dialog_normal_edit_text_lb_tv);

        final EditText editText = (EditText) window.findViewById(R.id.dialog_normal_edit_text_editer);
        final Button sure_btn = (Button) window.findViewById(R.id.dialog_normal_edit_text_sure_btn);
        sure_btn.setEnabled(false);
        sure_btn.setText(sureButton);
        Button cancle_btn = (Button) window.findViewById(R.id.dialog_normal_edit_text_cancel_btn);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        tv_count.setText("" + maxLength);
        // Only afterTextChanged is forwarded to the caller's watcher; its beforeTextChanged and
        // onTextChanged are not called.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = s.length();
                tv_count.setText(String.valueOf(count));
                sure_btn.setEnabled(!StringUtils2.isNullOrEmpty(editText.getText().toString()));
                if (watcher != null) {
                    watcher.afterTextChanged(s);
                }
            }
        });


        editText.setHint(hint);
        // Text is set after the watcher is attached, so a preset text updates the counter and
        // enables the confirm button straight away.
        if (!TextUtils.isEmpty(Text)) {
            editText.setText(Text);
            editText.setSelection(Text.length());
        }

        // The dialog closes only when there is text, but the listener runs in both cases and
        // receives the EditText.
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.hideSoftInput(activity, editText.getWindowToken());
                if (!TextUtils.isEmpty(editText.getText())) {
                    dialog.dismiss();
                }
                if (onClickListener != null) {
                    onClickListener.onClick(editText);
                }

            }
        });
        // Cancel closes the dialog first and then calls cancelListener with the button. This is
        // the reverse of the confirm order.
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.hideSoftInput(activity, editText.getWindowToken());
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }

            }
        });

    }


    /**
     * Back closes the dialog, but an outside tap does not, because the outside-tap setting is
     * turned off after show(). Both callbacks receive null instead of the button.
     */
    public static void showTwoButtonTextDialog(final Activity activity,
                                               String title,
                                               String content,
                                               String btnStringSure,
                                               String btnStringCancle,
                                               final View.OnClickListener onClickListenerSure,
                                               final View.OnClickListener onClickListenerCancle) {
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_normal_text_view);


        window.findViewById(R.id.dialog_normal_text_view_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListenerSure != null) {
                    onClickListenerSure.onClick(null);
                }

                dialog.dismiss();
            }
        });

        window.findViewById(R.id.dialog_normal_text_view_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListenerCancle != null) {
                    onClickListenerCancle.onClick(null);
                }
                dialog.dismiss();
            }
        });

        String strTitle = StringUtils2.isNullOrEmpty(title) ? "" : title;

        TextView titleTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_header);
        titleTextView.setText(strTitle);

        TextView contentTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv);
        // content must not be null. Text containing "<font" is parsed as HTML. The content scrolls
        // on its own if it is taller than the view.
        contentTextView.setText(content.contains("<font") ? Html.fromHtml(content) : content);
        contentTextView.setMovementMethod(new ScrollingMovementMethod());

        TextView sureTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_sure_btn);
        sureTextView.setText(btnStringSure);
        // The label decides the colour: a label that matches none of the literals tested gets the
        // theme colour state list, and the others get dark gray. btnStringSure must not be null.
        if (!(btnStringSure.equals("") || btnStringSure.equals("") || btnStringSure.equals(""))) {
            sureTextView.setTextColor(SkinResources.getThemeColorStateList(activity, R.attr.text_color_to_theme));
        } else {
            sureTextView.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
        }


        TextView cancleTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_cancel_btn);
        cancleTextView.setText(btnStringCancle);
        // The cancel label gets its colour by the same comparison. btnStringCancle must not be
        // null.
        if (!(btnStringCancle.equals("") || btnStringCancle.equals("") || btnStringCancle.equals(""))) {
            cancleTextView.setTextColor(SkinResources.getThemeColorStateList(activity, R.attr.text_color_to_theme));
        } else {
            cancleTextView.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
        }

        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        params.alpha = 1.0f;
        window.setAttributes(params);
    }

    /**
     * 显示支付确认对话框
     *
     * @param activity       Activity
     * @param recordCount    发送人数
     * @param orgMemberCount 短信条数
     * @param payAmount      支付金额
     * @param sureText       确定按钮显示字眼
     * @param cancelText     取消按钮显示字眼
     * @param bottomText     底部额外显示字眼
     * @param listener       确定回调
     */
    public static void showPayConfirmDialog(final Activity activity, String recordCount, String orgMemberCount, String payAmount, String sureText, String cancelText, String bottomText, View.OnClickListener listener) {

        // Builds HTML in which the fixed text is #333333 gray and the three values are #45c01a
        // green. The values are inserted as given. For example, counts "12" and "24" and amount
        // "1.20" give the sentence about sending to 12 people (24 messages) and paying 1.20 yuan,
        // with the numbers in green, followed by bottomText.
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append("<font color=\"#333333\">");
        contentBuilder.append("您将通过示例平台向");
        contentBuilder.append("</font>");

        contentBuilder.append("<font color=\"#45c01a\">");
        contentBuilder.append(recordCount);
        contentBuilder.append("</font>");

        contentBuilder.append("<font color=\"#333333\">");
        contentBuilder.append("人发送短信公告(共计");
        contentBuilder.append("</font>");

        contentBuilder.append("<font color=\"#45c01a\">");
        contentBuilder.append(orgMemberCount);
        contentBuilder.append("</font>");

        contentBuilder.append("<font color=\"#333333\">");
        contentBuilder.append(" 条");
        contentBuilder.append(")。将从本组织钱包支付");
        contentBuilder.append("</font>");


        contentBuilder.append("<font color=\"#45c01a\">");
        contentBuilder.append(payAmount);
        contentBuilder.append("</font>");

        contentBuilder.append("<font color=\"#333333\">");
        contentBuilder.append(" 元。");
        contentBuilder.append(bottomText);
        contentBuilder.append("</font>");
        // showMsgNoticeDialog parses the content with Html.fromHtml. The wrapper passes null to
        // the caller's listener instead of the button view.
        showMsgNoticeDialog(activity, "", contentBuilder.toString(), sureText, cancelText, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });
    }



    /**
     * Closes the shared dialog before opening this one in its place. cancelable controls the
     * outside tap only; Back keeps the dialog's default. The buttons are cast to Button, so the
     * layout must provide Buttons at these ids.
     */
    public static void showDialogWithCallbacks(Activity activity, String title, String content, String sureText, String cancelText,
                                         boolean cancelable, View.OnClickListener onConfirmListener,
                                         View.OnClickListener onCancelListener) {
        DialogUtil.dismissCurrent();
        currentDialog = new CustomDialog(activity);
        currentDialog.show();
        currentDialog.setCanceledOnTouchOutside(cancelable);
        Window window = currentDialog.getWindow();
        window.setContentView(R.layout.dialog_normal_text_view);

        TextView titleTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_header);
        TextView contentTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv);

        Button sureBtn = (Button) window.findViewById(R.id.dialog_normal_text_view_sure_btn);

        Button cancelBtn = (Button) window.findViewById(R.id.dialog_normal_text_view_cancel_btn);


        titleTextView.setText(title);
        contentTextView.setText(content);

        sureBtn.setText(sureText);
        cancelBtn.setText(cancelText);

        // Both buttons call their callback with the button view and then close through
        // dismissCurrent, which also clears the shared field.
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onConfirmListener != null) {
                    onConfirmListener.onClick(v);
                }

                dismissCurrent();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) {
                    onCancelListener.onClick(v);
                }
                dismissCurrent();
            }
        });
    }

    /** 带有颜色显示的确认文本
     *
     * @param activity
     * @param title
     * @param content
     * @param sureBtn
     * @param cancelBtn
     * @param cancelable
     * @param showText
     * @param listener
     */
    public static void showConfirmTextWithColorDialog(final Activity activity,
                                                      String title,
                                                      String content,
                                                      String sureBtn,
                                                      String cancelBtn,
                                                      boolean cancelable,
                                                      String showText,
                                                      final View.OnClickListener listener) {
        // Returns without showing anything when activity is null. cancelable controls both the
        // outside tap and Back. The cancel button only closes the dialog; it has no callback.
        if (activity == null) {
            return;
        }
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_confirm_text);
        TextView titleTextView = (TextView) dialog.getWindow().findViewById(R.id.dlg_confirm_title_tv);
        titleTextView.setText(title);
        // A title with text gets a wrap-content height. An empty title shrinks the title view to a
        // 16dp spacer, so the content does not sit against the top edge.
        if (!TextUtils.isEmpty(title)) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
            params1.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            titleTextView.setLayoutParams(params1);
        } else {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
            params1.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params1.height = DensityUtils.dip2px(16, activity);
            titleTextView.setLayoutParams(params1);
        }
        final TextView textView = (TextView) dialog.getWindow().findViewById(R.id.dlg_confirm_text_tv);
        textView.setText(content);
        // Content longer than 20 characters is left-aligned, and shorter content is centred. For
        // example, a 15-character message is centred and a 30-character one is left-aligned.
        if (!TextUtils.isEmpty(content) && content.length() > 20) {
            textView.setGravity(Gravity.LEFT);
        } else {
            textView.setGravity(Gravity.CENTER);

        }
        final ScrollView scrollView = (ScrollView) dialog.getWindow().findViewById(R.id.dlg_confirm_text_scrollview);
        // Caps the ScrollView at a third of the screen height when the text is taller than that,
        // using the same check as in showTuanFailureWithPreDraw.
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (textView.getHeight() > ScreenUtils.getScreenHeight(activity) / 3) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scrollView.getLayoutParams());
                    params.height = ScreenUtils.getScreenHeight(activity) / 3;
                    scrollView.setLayoutParams(params);
                }

                return true;
            }
        });

        final TextView sureTextView = (TextView) dialog.getWindow().findViewById(R.id.dlg_confirm_sure_btn);
        final TextView cancelTextView = (TextView) dialog.getWindow().findViewById(R.id.dlg_confirm_cancel_btn);

        sureTextView.setText(sureBtn);
        cancelTextView.setText(cancelBtn);
        // A button gets the main theme colour when showText contains its label, and dark gray
        // otherwise. For example, showText "确定" with a sure label of "确定" colours confirm, and
        // leaves a "取消" cancel gray.
        sureTextView.setTextColor(showText.contains(sureBtn) ?
                activity.getResources().getColor(SkinResources.getMainColorRes(activity)) :
                activity.getResources().getColor(R.color.dark_gray_text_color));
        cancelTextView.setTextColor(showText.contains(cancelBtn) ?
                activity.getResources().getColor(SkinResources.getMainColorRes(activity)) :
                activity.getResources().getColor(R.color.dark_gray_text_color));

        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onClick(v);
                }

                dialog.dismiss();
            }
        });

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });



    }

    /**
     * The two flags set outside-tap and Back closing separately. Both callbacks receive null. Text
     * containing "<font" is parsed as HTML.
     */
    public static void showNormalTextDialogWithTwoButtons(final Activity activity, String title, String subText, String sureBtnString,
                                                  String cancelBtnString, boolean shouldDismissWhenTouchOutside, boolean shouldCancelWhenBackPressed,
                                                  final View.OnClickListener onClickListenerSure,
                                                  final View.OnClickListener onClickListenerCancle) {
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(shouldDismissWhenTouchOutside);
        dialog.setCancelable(shouldCancelWhenBackPressed);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_normal_text_view);


        window.findViewById(R.id.dialog_normal_text_view_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListenerSure != null) {
                    onClickListenerSure.onClick(null);
                }

                dialog.dismiss();
            }
        });

        TextView cancleTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_cancel_btn);
        // Only the cancel button can switch to the theme colour, depending on how its label
        // compares with the literals tested. The confirm button keeps the layout colour.
        // cancelBtnString must not be null.
        if (!(cancelBtnString.equals("") || cancelBtnString.equals("") || cancelBtnString.equals(""))) {
            cancleTextView.setTextColor(SkinResources.getThemeColorStateList(activity, R.attr.text_color_to_theme));
        }

        cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListenerCancle != null) {
                    onClickListenerCancle.onClick(null);
                }
                dialog.dismiss();
            }
        });


        String strTitle = StringUtils2.isNullOrEmpty(title) ? "" : title;

        TextView titleTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_header);
        titleTextView.setText(strTitle);

        TextView contentTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv);
        if (subText.contains("<font")) {
            contentTextView.setText(Html.fromHtml(subText));
        } else {
            contentTextView.setText(subText);
        }

        contentTextView.setMovementMethod(new ScrollingMovementMethod());

        TextView sureTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_sure_btn);
        sureTextView.setText(sureBtnString);

        cancleTextView.setText(cancelBtnString);

        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        params.alpha = 1.0f;
        window.setAttributes(params);
    }

    /** 带前缀的输入框
     *
     * @param activity
     * @param title
     * @param prefix
     * @param initialText
     * @param editable
     * @param listener
     */
    public static void showInputDialogWithRemark(final Activity activity, String title, final String prefix, String initialText, boolean editable,
                                          final TextInputListener listener) {
        // Reuses the titled input layout: the prefix header is shown, and the remark and
        // send-option rows are hidden. The title is set to 22dip and editable decides whether the
        // field accepts input. With a null listener, confirm does nothing, not even close the
        // dialog.
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.input_dlg_with_title_layout);
        TextView title_tv = (TextView) window.findViewById(R.id.input_dlg_title_tv);
        TextView header_tv = (TextView) window.findViewById(R.id.input_dlg_text_header_tv);
        TextView remark_tv = (TextView) window.findViewById(R.id.input_dlg_remark_tv);
        final EditText editText = (EditText) window.findViewById(R.id.input_dlg_et);
        Button sure_btn = (Button) window.findViewById(R.id.input_dlg_sure_btn);
        Button cancel_btn = (Button) window.findViewById(R.id.input_dlg_cancel_btn);
        editText.setEnabled(editable);
        editText.setMovementMethod(new ScrollingMovementMethod());
        header_tv.setVisibility(View.VISIBLE);
        remark_tv.setVisibility(View.GONE);
        window.findViewById(R.id.input_dlg_offline_send_layout).setVisibility(View.GONE);
        window.findViewById(R.id.input_dlg_all_send_layout).setVisibility(View.GONE);
        title_tv.setText(title);
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);
        header_tv.setText(prefix);
        editText.setText(initialText);
        sure_btn.setText("");
        cancel_btn.setText("");
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // 去掉前缀中的栏目名后拼接输入内容
                    String text = prefix.replace("【示例栏目】", "") + editText.getText().toString();
                    // The blank test is done on the joined string. For example, prefix "【示例栏目】回复:"
                    // with input "好" gives "回复:好", which closes the dialog. Prefix "【示例栏目】" with
                    // blank input gives "", so the dialog stays open, but the listener still
                    // receives the empty text.
                    if (!TextUtils.isEmpty(text.trim())) {
                        dialog.dismiss();
                        AppNavigator.hideSoftInput(activity, editText.getWindowToken());
                    }
                    listener.onTextConfirmed(text);
                }
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /** 提现确认对话框
     *
     * @param activity
     * @param title
     * @param content
     * @param desc
     * @param cancelable
     * @param sureText
     * @param cancelText
     * @param onClickListenerSure
     * @param onClickListenerCancel
     */
    public static void showPutForwardConfirmDialog(final Activity activity, String title, String content, String desc,
                                                   boolean cancelable, String sureText, String cancelText,
                                                   final View.OnClickListener onClickListenerSure,
                                                   final View.OnClickListener onClickListenerCancel) {
        // cancelable controls both the outside tap and Back. content and desc must not be null,
        // because contains() is called on both.
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.putforwardconfirmdialog);
        TextView titleTextView = (TextView) window.findViewById(R.id.dialog_put_forward_title);
        TextView contentTextView = (TextView) window.findViewById(R.id.dialog_put_forward_content);
        TextView descTextView = (TextView) window.findViewById(R.id.dialog_put_forward_desc);
        Button sureBtn = (Button) window.findViewById(R.id.dialog_normal_text_view_sure_btn);
        Button cancelBtn = (Button) window.findViewById(R.id.dialog_normal_text_view_cancel_btn);
        View descLine = window.findViewById(R.id.dialog_desc_line);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListenerSure != null) {
                    onClickListenerSure.onClick(v);
                }
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListenerCancel != null) {
                    onClickListenerCancel.onClick(v);
                }
                dialog.dismiss();
            }
        });
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        // Whether the cancel button takes the theme colour depends on how its label compares with
        // the two literals tested.
        if (!TextUtils.equals(cancelText, "") && !TextUtils.equals(cancelText, "")) {
            cancelBtn.setTextColor(SkinResources.getThemeColorStateList(activity, R.attr.text_color_to_theme));
        }
        titleTextView.setText(title);
        contentTextView.setText(content);
        // Content with a font tag replaces the plain text just set. Newlines are removed before
        // parsing, so line breaks in HTML content must be written as markup.
        if (content.contains("<font")) {
            contentTextView.setText(Html.fromHtml(content.replace("\n", "")));
        }
        descTextView.setText(desc);
        if (desc.contains("<font")) {
            desc = desc.replace("\n", "");
            descTextView.setText(Html.fromHtml(desc));
        }
        // The divider above the description is hidden when desc is empty. desc has already passed
        // the contains() call above, so it is not null here.
        if (TextUtils.isEmpty(desc)) {
            descLine.setVisibility(View.GONE);
        }
    }

    /** 单按钮确认文本对话框
     *
     * @param activity
     * @param title
     * @param content
     * @param btnText
     * @param cancelable
     * @param useThemeColor
     * @param listener
     */
    public static void showConfirmTextSingleButtonDialog(final Activity activity,
                                                         String title,
                                                         String content,
                                                         String btnText,
                                                         boolean cancelable,
                                                         boolean useThemeColor,
                                                         final View.OnClickListener listener) {
        // Returns without showing anything when activity is null. It shares the confirm-text
        // layout with showConfirmTextWithColorDialog: the title spacer rule, the 20-character
        // alignment rule and the one-third height cap all work the same way.
        if (activity == null) {
            return;
        }
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_confirm_text);
        TextView titleTextView = (TextView) window.findViewById(R.id.dlg_confirm_title_tv);
        titleTextView.setText(title);
        if (!TextUtils.isEmpty(title)) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
            params1.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            titleTextView.setLayoutParams(params1);
        } else {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
            params1.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params1.height = DensityUtils.dip2px(16, activity);
            titleTextView.setLayoutParams(params1);
        }
        final TextView textView = (TextView) window.findViewById(R.id.dlg_confirm_text_tv);
        textView.setText(content);
        if (!TextUtils.isEmpty(content) && content.length() > 20) {
            textView.setGravity(Gravity.LEFT);
        } else {
            textView.setGravity(Gravity.CENTER);
        }
        final ScrollView scrollView = (ScrollView) window.findViewById(R.id.dlg_confirm_text_scrollview);
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (textView.getHeight() > ScreenUtils.getScreenHeight(activity) / 3) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scrollView.getLayoutParams());
                    params.height = ScreenUtils.getScreenHeight(activity) / 3;
                    scrollView.setLayoutParams(params);
                }

                return true;
            }
        });

        TextView sureTextView = (TextView) window.findViewById(R.id.dlg_confirm_sure_btn);
        TextView cancelTextView = (TextView) window.findViewById(R.id.dlg_confirm_cancel_btn);
        View cancelBottomLine = window.findViewById(R.id.dlg_confirm_bottom_cancel_btn_line);
        // All three bottom views are hidden, and then the confirm button is shown again, so only
        // confirm is visible and the cancel button and its divider stay hidden.
        sureTextView.setVisibility(View.GONE);
        cancelTextView.setVisibility(View.GONE);
        cancelBottomLine.setVisibility(View.GONE);
        sureTextView.setVisibility(View.VISIBLE);
        sureTextView.setText(btnText);
        if (!useThemeColor) {
            sureTextView.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
        }
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }



    /**
     * Lists items through DlgZhenAiAdapter. Both buttons call their callback with the button view
     * and then close the dialog.
     */
    public static void showZhenAiListDialog(Activity activity, String diaTitle, String title, List<ContentValues> items,
                                            final View.OnClickListener onClickListenerSure, final View.OnClickListener onClickListenerCacel) {
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_zhenai);

        TextView titleTextView = (TextView) window.findViewById(R.id.dlg_zhenai_title_tv);
        TextView topTextView = (TextView) window.findViewById(R.id.dlg_zhenai_top_tv);
        Button sureTextView = (Button) window.findViewById(R.id.dlg_zhenai_sure_btn);
        Button cancleTextView = (Button) window.findViewById(R.id.dlg_zhenai_cancel_btn);
        ListView zhenaiListView = (ListView) window.findViewById(R.id.dlg_zhenai_list_view);

        titleTextView.setText(diaTitle);
        topTextView.setText(title);

        final DlgZhenAiAdapter dlgZhenAiAdapter = new DlgZhenAiAdapter(activity, items);
        zhenaiListView.setAdapter(dlgZhenAiAdapter);

        //当数量超过限制，设置固定高度
        if (items != null && items.size() > 10) {
            WindowManager.LayoutParams lp = window.getAttributes();
            View view = dlgZhenAiAdapter.getView(0, null, zhenaiListView);
            view.measure(0, 0);
            lp.height = view.getMeasuredHeight() * 5;
            window.setAttributes(lp);
        }

        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListenerSure != null) {
                    onClickListenerSure.onClick(v);
                }
                dialog.dismiss();
            }
        });

        cancleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListenerCacel != null) {
                    onClickListenerCacel.onClick(v);
                }
                dialog.dismiss();
            }
        });
    }


    /** 选择标签
     *
     * @param activity
     * @param diaTitle
     * @param items
     * @param listener
     */
    public static void showVideoTagSelectDialog(final Activity activity, String diaTitle, final List<VideoTagDef> items, final int maxSelect, final TagSelectListener listener) {
        // selectList holds the tags picked in this dialog and is filled as cells are bound. A tag
        // that is already checked joins the list when its cell is first drawn, so a checked tag
        // whose cell has never been shown is not in it yet. New tags typed in the field are
        // appended to items, so items must be a mutable list.
        final List<VideoTagDef> selectList = new ArrayList<VideoTagDef>();//存放点击的标签
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.gridview_dialog_for_tag);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


        TextView titleTextView = (TextView) window.findViewById(R.id.gridview_dlg_tag_title);
        titleTextView.setText(diaTitle);
        final GridView mGridViewTag = (GridView) window.findViewById(R.id.gridview_dlg_tag_gv);

        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // A null items list shows an empty grid.
                return items != null ? items.size() : 0;
            }
            @Override
            public Object getItem(int position) {
                return items != null ? items.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }


            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final VideoTagDef item = (VideoTagDef) getItem(position);
                // A new cell is inflated on each call and convertView is ignored. The check state
                // lives on the VideoTagDef rather than on the view, so a rebuilt cell shows the
                // right state.
                View cview = LayoutInflater.from(activity).inflate(R.layout.dialog_grid_tag_item, null);
                final PrintCheck check = (PrintCheck) cview.findViewById(R.id.dlg_grid_tag_item_cb);
                check.setChecked(item.isChecked());

                // Adds a checked tag to the selection when its cell is bound. The contains test
                // stops it being added twice on later rebinds.
                if (item.isChecked() && !selectList.contains(item)) {
                    selectList.add(item);
                }

                TextView textView = (TextView) cview.findViewById(R.id.dlg_grid_tag_item_tv);
                textView.setText(item.getTag());

                // A cell tap toggles the tag. A tap that would pass maxSelect leaves the tag
                // unchecked and shows a toast. For example, with maxSelect 3 and three tags
                // picked, a fourth tap is refused.
                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectList.contains(item)) {
                            selectList.remove(item);
                            check.setChecked(false);
                            item.setChecked(false);
                        } else {
                            if (selectList.size() >= maxSelect) {
                                check.setChecked(false);
                                item.setChecked(false);
                                ToastUtils.showToastText(activity, ""+maxSelect+"");
                                return;
                            }
                            selectList.add(item);
                            check.setChecked(true);
                            item.setChecked(true);
                        }
                    }
                });

                // A tap on the box itself follows the same rules. When deselecting, it updates
                // only the tag and does not call check.setChecked(false). At the cap it unchecks
                // the box explicitly.
                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectList.contains(item)) {
                            selectList.remove(item);
                            item.setChecked(false);
                        } else {
                            if (selectList.size() >= maxSelect) {
                                check.setChecked(false);
                                item.setChecked(false);
                                ToastUtils.showToastText(activity, ""+maxSelect+"");
                                return;
                            }
                            selectList.add(item);
                            check.setChecked(true);
                            item.setChecked(true);
                        }
                    }
                });

                return cview;
            }

        };

        mGridViewTag.setAdapter(adapter);

        // With more than 24 tags (4 columns times 6 rows), the grid height is fixed to 8 measured
        // cell heights. For example, 30 tags with 100 px cells give an 800 px grid.
        int col = 4;
        if (items != null && items.size() > (col * 6)) {
            View view = adapter.getView(0, null, mGridViewTag);
            view.measure(0, 0);
            int hight = view.getMeasuredHeight() * 8;

            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mGridViewTag.getLayoutParams();
            p.height = hight;
            mGridViewTag.setLayoutParams(p);
        }

        final EditText tagEt = (EditText) window.findViewById(R.id.gridview_dlg_tag_et);
        final TextView addBtn = (TextView) window.findViewById(R.id.gridview_dlg_tag_addbtn);
        // The add button's background is cast to GradientDrawable and given the login theme
        // colour. The layout must therefore give this button a shape drawable.
        GradientDrawable drawable = (GradientDrawable) addBtn.getBackground();
        drawable.setColor(Color.parseColor(
                SkinResources.getThemeColorString(LoginHelper.getDefaultLoginThemeStyle(activity))));
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is refused once maxSelect tags are picked, so a new tag cannot exceed the
                // cap.
                if (selectList.size() >= maxSelect) {
                    ToastUtils.showToastText(activity, ""+maxSelect+"");
                    return;
                }

                String tag = tagEt.getText().toString().trim();
                // A trimmed name that exactly equals an existing tag is not added. The listener is
                // told through onTagAdded instead.
                if (items != null && items.size() > 0) {
                    for (VideoTagDef def : items) {
                        if (TextUtils.equals(def.getTag(), tag)) {
                            if (listener != null) {
                                listener.onTagAdded("");
                            }
                            return;
                        }
                    }
                }

                if (!TextUtils.isEmpty(tag)) {
                    // Applies the same 8-row height cap as above, tested on the list size before
                    // the new tag is appended.
                    if (items != null && items.size() > 24) {
                        View view = adapter.getView(0, null, mGridViewTag);
                        view.measure(0, 0);
                        int hight = view.getMeasuredHeight() * 8;

                        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mGridViewTag.getLayoutParams();
                        p.height = hight;
                        mGridViewTag.setLayoutParams(p);
                    }
                    VideoTagDef tagDef = new VideoTagDef();
                    tagDef.setTag(tag);
                    // The new tag is checked and added to the selection while there is room;
                    // otherwise it joins the grid unchecked.
                    if (selectList.size() < maxSelect) {
                        tagDef.setChecked(true);
                        selectList.add(tagDef);
                    } else {
                        tagDef.setChecked(false);
                    }

                    // Appends to the caller's list and rebinds the grid, so the new cell appears
                    // and the field is cleared.
                    items.add(tagDef);
                    adapter.notifyDataSetChanged();
                    tagEt.setText("");
                    // The Handler is created in a click callback, so it posts to the main thread.
                    // The scroll therefore runs after the grid has processed notifyDataSetChanged.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mGridViewTag.smoothScrollToPosition(items.size());
                        }
                    });

                } else {
                    tagEt.setText("");
                    ToastUtils.showToastText(activity, "标签不能为空");
                }

            }
        });

        View btnSure = window.findViewById(R.id.gridview_dlg_tag_sure_btn);
        View btnCancle = window.findViewById(R.id.gridview_dlg_tag_cancel_btn);


        // The dialog closes before the callback. The callback receives the live selectList, not a
        // copy.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onTagsSelected(selectList);
                }
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Lists items through DlgListAdapter. A tap on an item calls the listener with that item's
     * ContentValues and then closes the dialog.
     */
    public static void showListDialog(Activity activity, String diaTitle, List<ContentValues> items, final DlgListAdapter.OnItemClickListener listener) {
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dlg_list_view);

        TextView titleTextView = (TextView) window.findViewById(R.id.dialog_list_title);
        ListView listView = (ListView)window.findViewById(R.id.dlg_list_view);

        titleTextView.setText(diaTitle);

        final DlgListAdapter adapter = new DlgListAdapter(activity, items);
        listView.setAdapter(adapter);

        // With more than 5 items, the window is set to five times the measured height of row 0,
        // using the same technique as showZhenAiListDialog.
        if (items != null && items.size() > 5) {
            WindowManager.LayoutParams lp = window.getAttributes();
            View view = adapter.getView(0, null, listView);
            view.measure(0, 0);
            lp.height = view.getMeasuredHeight() * 5;
            window.setAttributes(lp);
        }

        adapter.setOnItemClickListener(new DlgListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ContentValues item) {
                if (listener != null) listener.onItemClick(item);
                dialog.dismiss();
            }
        });


    }

    /**
     * Shows items as a full-width menu that slides in at the bottom of the screen. Each row
     * displays the "item_str" value of its ContentValues.
     */
    public static void showBottomListMenu(final Activity activity, final List<ContentValues> items, final MenuItemListener listener) {
        final Dialog listDlg = new CustomDialog(activity);
        listDlg.setCanceledOnTouchOutside(true);
        listDlg.setCancelable(true);
        listDlg.show();

        Window dialogWindow = listDlg.getWindow();
        dialogWindow.setContentView(R.layout.bottom_list_menu_dialog);
        dialogWindow.setGravity(Gravity.BOTTOM);    // 显示在底部
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();    // 获取对话框当前的参数值
        lp.alpha = 1.0f;    // 透明度
        lp.width = ScreenUtils.getScreenWidth(activity);
        dialogWindow.setAttributes(lp);

        ListView listView = (ListView) dialogWindow.findViewById(R.id.bottom_menu_list_view);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null or empty list gives zero rows.
                return items != null && items.size() > 0 ? items.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return items != null && items.size() > 0 ? items.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a fresh row on each call, ignoring convertView, so every row gets its
                // own listener bound to its own ContentValues.
                View cview = LayoutInflater.from(activity).inflate(R.layout.bottom_list_menu_item, null);
                TextView itemTv = (TextView) cview.findViewById(R.id.buttom_listmenu_item_tv);
                final ContentValues values = (ContentValues) getItem(position);
                itemTv.setText(values.getAsString("item_str"));
                itemTv.setTextColor(Color.parseColor(""));
                itemTv.setGravity(Gravity.CENTER);

                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The menu closes before the listener runs, and the listener receives the
                        // tapped item's ContentValues.
                        listDlg.dismiss();
                        if (listener != null) {
                            listener.onMenuItemSelected(values);
                        }

                    }
                });

                return cview;
            }
        });
    }


    /**
     * 底部菜单多选对话框
     * @param activity
     * @param items
     * @param listener
     */
    public static void showBottomMultiSelectDialog(final Activity activity,
                                                   final List<ContentValues> items,
                                                   final SelectionListener listener) {
        // The selection is stored in each item's "item_checked" value in the caller's list, so it
        // stays after the dialog closes. Every item must carry "item_checked": getAsBoolean
        // returns null for a missing key, and unboxing null throws.
        final List<ContentValues> confirmList = new ArrayList<>();//存放已选择项
        final Dialog listDlg = new CustomDialog(activity);
        listDlg.setCanceledOnTouchOutside(true);
        listDlg.setCancelable(true);
        listDlg.show();

        Window dialogWindow = listDlg.getWindow();
        dialogWindow.setContentView(R.layout.bottom_list_menu_dialog);
        dialogWindow.setGravity(Gravity.BOTTOM);    // 显示在底部
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();    // 获取对话框当前的参数值
        lp.alpha = 1.0f;    // 透明度
        lp.width = ScreenUtils.getScreenWidth(activity);
        dialogWindow.setAttributes(lp);
        // Shows the top bar with the confirm button. showBottomListMenu leaves this bar at the
        // layout's default.
        dialogWindow.findViewById(R.id.bottom_menu_top_view).setVisibility(View.VISIBLE);

        View sureBtn = dialogWindow.findViewById(R.id.bottom_menu_sure_btn);
        // Closes the dialog, then collects the checked items in list order and passes them to the
        // listener. The list is gathered only when confirm is pressed.
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listDlg.dismiss();
                if (listener != null) {
                    for (ContentValues values : items) {
                        if (values.getAsBoolean("item_checked")) {
                            confirmList.add(values);
                        }
                    }
                    listener.onSelectionConfirmed(confirmList);
                }
            }
        });

        ListView listView = (ListView) dialogWindow.findViewById(R.id.bottom_menu_list_view);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items != null && items.size() > 0 ? items.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return items != null && items.size() > 0 ? items.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View cview = LayoutInflater.from(activity).inflate(R.layout.bottom_multi_list_item, null);
                TextView itemTv = (TextView) cview.findViewById(R.id.bottom_multi_list_item_tv);
                final ContentValues values = (ContentValues) getItem(position);
                itemTv.setText(values.getAsString("item_str"));

                final PrintCheck check = (PrintCheck) cview.findViewById(R.id.bottom_multi_list_item_cb);
                check.setChecked(values.getAsBoolean("item_checked"));

                // A row tap flips the box and writes the new state into the item.
                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        check.setChecked(!check.isChecked());
                        values.put("item_checked", check.isChecked());
                    }
                });

                // A tap on the box writes the box's current state into the item, so a tap on the
                // row and a tap on the box update the same value.
                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        values.put("item_checked", check.isChecked());
                    }
                });

                return cview;
            }
        });
    }

    /**
     * The header holds the left, clear and confirm labels, and is hidden when all three are empty.
     * The rows come from DlgBtmSingleSelectAdapter, which reports footer taps and detail taps
     * through its action listener.
     */
    public static void showBottomSingleSelectDialog(final Activity activity,
                                                    List<ContentValues> items,
                                                    String leftStr,
                                                    String clearStr,
                                                    String integerSureStr,
                                                 final BottomMenuListener listener) {
        final Dialog dlg = new CustomDialog(activity);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        dlg.show();

        Window dialogWindow = dlg.getWindow();
        dialogWindow.setContentView(R.layout.dlg_common_bottom_list_menu);
        dialogWindow.setGravity(Gravity.BOTTOM);    // 显示在底部
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();    // 获取对话框当前的参数值
        lp.alpha = 1.0f;    // 透明度
        lp.width = ScreenUtils.getScreenWidth(activity);

        View topView = dialogWindow.findViewById(R.id.dlg_bottom_menu_top_view);
        TextView leftView = (TextView) dialogWindow.findViewById(R.id.dlg_bottom_menu_left_tv);
        TextView sureView = (TextView) dialogWindow.findViewById(R.id.dlg_bottom_menu_sure_tv);
        TextView clearView = (TextView) dialogWindow.findViewById(R.id.dlg_bottom_menu_clear_tv);
        ListView listView = (ListView) dialogWindow.findViewById(R.id.dlg_bottom_menu_list_view);

        leftView.setText(leftStr);
        sureView.setText(integerSureStr);
        clearView.setText(clearStr);

        boolean showTitle = !(TextUtils.isEmpty(leftStr) && TextUtils.isEmpty(integerSureStr) && TextUtils.isEmpty(clearStr));
        topView.setVisibility(showTitle ? View.VISIBLE : View.GONE);

        final DlgBtmSingleSelectAdapter adapter = new DlgBtmSingleSelectAdapter(activity, items);
        listView.setAdapter(adapter);
        // With more than 4 items, the window is set to five times the measured height of row 0.
        // The height goes into lp here and is written to the window once, by setAttributes below.
        if (items != null && items.size() > 4) {
            View view = adapter.getView(0, null, listView);
            view.measure(0, 0);
            lp.height = view.getMeasuredHeight() * 5;
        }

        dialogWindow.setAttributes(lp);

        adapter.setActionListener(new DlgBtmSingleSelectAdapter.OnItemActionListener() {
            @Override
            public void onFooterClick() {
                // The adapter's footer tap is reported as onTopClicked.
                if (listener != null){
                    listener.onTopClicked();
                }
            }

            @Override
            public void onDetailClick(ContentValues item) {
                if (listener != null){
                    listener.onItemToggled(item);
                }
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the first item whose "item_checked" is true and passes it, or null when
                // none is checked, and then closes the dialog.
                if (listener != null) {
                    ContentValues selected = null;
                    for (ContentValues item : items) {
                        if (ContentValuesUtil.getBooleanValue(item, "item_checked")) {
                            selected = item;
                            break;
                        }
                    }
                    listener.onItemSelected(selected);
                }
                dlg.dismiss();
            }
        });

        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left and clear buttons close the dialog before calling their callbacks.
                dlg.dismiss();
                if (listener != null){
                    listener.onLeftClicked();
                }

            }
        });

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (listener != null){
                    listener.onClearClicked();
                }
            }
        });
    }

    /**
     * 带有清除按钮的单选对话框
     * @param activity
     * @param items
     * @param onClear
     * @param listener
     * @param clearListener
     */
    public static void showBottomMultiSelectWithClear(final Activity activity,
                                                   final List<ContentValues> items,
                                                      boolean onClear,
                                                   final SelectionListener listener,
                                                      final ClearListener clearListener) {
        // Despite its name, a row tap clears "item_checked" on every item before toggling the
        // tapped one, so taps leave at most one item selected. For example, with A selected,
        // tapping B selects only B; tapping A again leaves nothing selected.
        final List<ContentValues> confirmList = new ArrayList<>();//存放已选择项
        final Dialog listDlg = new CustomDialog(activity);
        listDlg.setCanceledOnTouchOutside(true);
        listDlg.setCancelable(true);
        listDlg.show();

        Window dialogWindow = listDlg.getWindow();
        dialogWindow.setContentView(R.layout.bottom_list_menu_dialog);
        dialogWindow.setGravity(Gravity.BOTTOM);    // 显示在底部
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();    // 获取对话框当前的参数值
        lp.alpha = 1.0f;    // 透明度
        lp.width = ScreenUtils.getScreenWidth(activity);
        dialogWindow.setAttributes(lp);
        dialogWindow.findViewById(R.id.bottom_menu_top_view).setVisibility(View.VISIBLE);

        // The clear button is shown only when onClear is true. Its click listener is attached
        // either way.
        if (onClear)
            dialogWindow.findViewById(R.id.bottom_menu_clear_btn).setVisibility(View.VISIBLE);

        View sureBtn = dialogWindow.findViewById(R.id.bottom_menu_sure_btn);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog and passes the items still marked as checked, in list order.
                // Items passed in already checked count as well, until a row tap clears them.
                listDlg.dismiss();
                if (listener != null) {
                    for (ContentValues values : items) {
                        if (values.getAsBoolean("item_checked")) {
                            confirmList.add(values);
                        }
                    }
                    listener.onSelectionConfirmed(confirmList);
                }
            }
        });

        View clearBtn = dialogWindow.findViewById(R.id.bottom_menu_clear_btn);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear button closes the dialog and then calls onClearAll. It does not change
                // the items' "item_checked" values.
                listDlg.dismiss();
                if (clearListener != null) {
                    clearListener.onClearAll();
                }
            }
        });

        ListView listView = (ListView) dialogWindow.findViewById(R.id.bottom_menu_list_view);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items != null && items.size() > 0 ? items.size() : 0;
            }

            @Override
            public Object getItem(int position) {
                return items != null && items.size() > 0 ? items.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View cview = LayoutInflater.from(activity).inflate(R.layout.bottom_multi_list_item, null);
                TextView itemTv = (TextView) cview.findViewById(R.id.bottom_multi_list_item_tv);
                final ContentValues values = (ContentValues) getItem(position);
                itemTv.setText(values.getAsString("item_str"));

                final PrintCheck check = (PrintCheck) cview.findViewById(R.id.bottom_multi_list_item_cb);
                // The box is not clickable, so every tap goes to the row handler that enforces the
                // single selection.
                check.setClickable(false);
                check.setChecked(values.getAsBoolean("item_checked"));

                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 选中互斥
                        for (ContentValues value : items) {
                            value.put("item_checked", false);
                        }
                        values.put("item_checked", !check.isChecked());
                        check.setChecked(!check.isChecked());
                        // Rebinding redraws the other rows, so their boxes show the cleared state.
                        notifyDataSetChanged();
                    }
                });

                return cview;
            }
        });

    }


    /**
     * The count field starts at 1 and is kept between 1 and 999 by the watcher and the stepper
     * buttons. The reason field allows 20 characters and is shown only when allowReason is true.
     * The two boxes act as a radio pair: pc1 sends under the nickname and pc2 under the
     * organization alias.
     */
    public static void showSendRoseDialog(final Activity activity,
                                          boolean allowReason,
                                          String person,
                                          String org,
                                          String alias,
                                          final RoseSendListener listener) {
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.send_rose_dialog);

        final EditText roseCountEt = (EditText) window.findViewById(R.id.send_rose_dlg_et);
        roseCountEt.setText("1");
        roseCountEt.setSelection(1);
        roseCountEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String count = s.toString();
                if (!TextUtils.isEmpty(count)) {
                    // A typed value above 999 is replaced by "999" with the cursor after it.
                    // Setting the text triggers the watcher again, with 999, which passes. For
                    // example, typing "1500" leaves "999".
                    int currentRose = Integer.valueOf(count);
                    if (currentRose > 999) {
                        roseCountEt.setText("999");
                        roseCountEt.setSelection(3);
                    }

                }

            }
        });

        final EditText reasonEt = (EditText) window.findViewById(R.id.send_rose_dlg_edittext);
        reasonEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        reasonEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The filter caps the reason at 20 characters, so this toast appears when an edit
                // leaves exactly 20.
                if (s.toString().length() >= 20)
                    ToastUtils.showToastText(activity, "最多输入20个字");
            }
        });

        if (allowReason) {
            reasonEt.setVisibility(View.VISIBLE);
        } else {
            reasonEt.setVisibility(View.GONE);
        }

        final PrintCheck pc1 = (PrintCheck) window.findViewById(R.id.send_rose_dlg_cb1);
        final PrintCheck pc2 = (PrintCheck) window.findViewById(R.id.send_rose_dlg_cb2);
        pc1.setChecked(true);
        pc2.setChecked(false);

        final View org_layout = window.findViewById(R.id.send_rose_dlg_org_layout);
        final TextView tv_nick = (TextView) window.findViewById(R.id.send_rose_dlg_nicktv);
        final TextView tv_org = (TextView) window.findViewById(R.id.send_rose_dlg_orgremarktv);

        tv_nick.setText(person);
        // The alias row is shown only when alias has text, and it reads as the organization
        // followed by the alias in parentheses.
        if (!TextUtils.isEmpty(alias)) {
            org_layout.setVisibility(View.VISIBLE);
            tv_org.setText(org + "(" + alias + ")");
        } else {
            org_layout.setVisibility(View.GONE);
        }

        // A tap on the nickname row or on its box selects the nickname; the two handlers below do
        // the same for the alias.
        window.findViewById(R.id.send_rose_dlg_nick_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pc1.setChecked(true);
                pc2.setChecked(false);
            }
        });

        pc1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pc1.setChecked(true);
                pc2.setChecked(false);
            }
        });

        org_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pc2.setChecked(true);
                pc1.setChecked(false);
            }
        });

        pc2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pc2.setChecked(true);
                pc1.setChecked(false);
            }
        });


        window.findViewById(R.id.send_rose_dlg_decrease).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String countString = roseCountEt.getText().toString();
                if (!TextUtils.isEmpty(countString)) {
                    int currentRose = Integer.valueOf(countString);
                    // Decrease stops at 1 and does nothing while the field is empty.
                    if (currentRose > 1) {
                        currentRose--;
                        roseCountEt.setText(String.valueOf(currentRose));
                        roseCountEt.setSelection(String.valueOf(currentRose).length());
                    }
                }

            }
        });

        window.findViewById(R.id.send_rose_dlg_increase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String countString = roseCountEt.getText().toString();
                if (!TextUtils.isEmpty(countString)) {
                    int currentRose = Integer.valueOf(countString);
                    // Increase stops at 999. An empty field is reset to 1 instead.
                    if (currentRose < 999) {
                        currentRose++;
                        roseCountEt.setText(String.valueOf(currentRose));
                        roseCountEt.setSelection(String.valueOf(currentRose).length());
                    }
                } else {
                    roseCountEt.setText("1");
                    roseCountEt.setSelection(1);
                }

            }
        });

        window.findViewById(R.id.send_rose_dlg_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(roseCountEt.getText().toString())) {
                    // A typed count of zero, such as "0" or "00", gets a toast and keeps the
                    // dialog open. An empty field gets a different toast.
                    int roseCount = Integer.valueOf(roseCountEt.getText().toString());
                    if (roseCount != 0) {
                        dialog.dismiss();
                        if (listener != null) {
                            // The third argument is true when the alias option is selected. The
                            // reason text is passed even when its field is hidden.
                            listener.onRoseSent(reasonEt.getText().toString(), roseCount, pc2.isChecked());
                        }

                    } else {
                        ToastUtils.showToastText(activity, "鲜花数量不能为零");
                    }
                } else {
                    ToastUtils.showToastText(activity, "");
                }


            }
        });

        window.findViewById(R.id.send_rose_dlg_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /** 赞赏提醒对话框
     *
     * @param context
     * @param praiseReminderListener
     * @param noPraiseListener
     */
    public static void showPraiseReminderDialog(Context context, final View.OnClickListener praiseReminderListener, final View.OnClickListener noPraiseListener){
        // Both listeners are called without a null check and before the dialog closes, so both
        // must be supplied.
        final Dialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_praise_reming_layout);

        View ReminBtn = window.findViewById(R.id.dialog_label_now_btn);
        ReminBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseReminderListener.onClick(v);
                dialog.dismiss();
            }
        });
        View noPraiseBtn = window.findViewById(R.id.dialog_label_later_btn);
        noPraiseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noPraiseListener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    /** 显示支付账户列表
     *
     * @param context
     * @param adapter
     * @param listener
     */
    public static void showPaymentSourceDialog(Context context, SelectPaymentSourceDialogAdapter adapter, String title, final AccountSelectListener listener) {
        // Closes any dialog held in the shared field, then stores this one in its place. The
        // adapter comes from the caller, and its two listeners are set before setAdapter, so they
        // are already in place when the list first binds.
        if (currentDialog != null) currentDialog.dismiss();
        currentDialog = new CustomDialog(context);
        currentDialog.setCancelable(true);
        currentDialog.show();
        currentDialog.setCanceledOnTouchOutside(true);
        Window window = currentDialog.getWindow();
        window.setContentView(R.layout.select_payment_source_dialog);

        final TextView headerTextview = (TextView) window.findViewById(R.id.selcet_pay_source_header);
        // The live window attributes, fetched once. Both height checks below write this object
        // back to the window.
        final WindowManager.LayoutParams params = currentDialog.getWindow().getAttributes();
        final ListView accountListView = (ListView) currentDialog.findViewById(R.id.select_pay_source_lv);
        adapter.setOnDataChangedListener(new SelectPaymentSourceDialogAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged() {
                // When the data changes and there are more than 5 accounts, the window is set to
                // five row heights plus three header heights. For example, 100 px rows and an 80
                // px header give 500 + 240 = 740 px.
                if (adapter.getCount() > 5) {
                    View view = adapter.getView(0, null, accountListView);
                    view.measure(0, 0);
                    int height = 5 * view.getMeasuredHeight();

                    headerTextview.measure(0, 0);
                    height += headerTextview.getMeasuredHeight() * 3;

                    params.height = height;
                    currentDialog.getWindow().setAttributes(params);
                }
            }
        });

        adapter.setOnAccountSelectedListener(new SelectPaymentSourceDialogAdapter.OnAccountSelectedListener() {
            @Override
            public void onAccountSelected(AccountInfoDef account) {
                Timber.i("onItemCheckd >>> relationId = %s, accountType = %s", account.getRelationId(), account.getAccountType());
                // Asks PaymentApi for the smallest unit price of a RECALL_PHONE trade for the
                // selected account's relation and account type.
                double cost = PaymentApi.getMiniUnitPrice(account.getRelationId(), AccountInfoDef.AccountType.getType(account.getAccountType()), TradeListDef.TradeType.RECALL_PHONE);
                // Formats with two decimals and the format's default half-even rounding. For
                // example, 3 becomes "3.00" and 0.125 becomes "0.12".
                DecimalFormat decimalFormat0 = new DecimalFormat("0.00");
                String strContent = "" + decimalFormat0.format(cost) + "</font><font color=\"#333333\"> 元 </font>&nbsp";
                // With more than one account, the header also says which wallet pays by default,
                // chosen by the account type ordinal: personal, organization or group. A single
                // account shows just the price.
                if (adapter.getCount() > 1) {
                    if (account.getAccountType() == AccountInfoDef.AccountType.USER.ordinal()) {
                        strContent = "" + decimalFormat0.format(cost) + "</font><font color=\"#333333\"> 元 。<br/>默认将从您的个人钱包支付，您也可以选择以下其他账户支付</font>&nbsp";
                    } else if (account.getAccountType() == AccountInfoDef.AccountType.ORG.ordinal()) {
                        strContent = "" + decimalFormat0.format(cost) + "</font><font color=\"#333333\"> 元 。<br/>默认将从您的组织钱包支付，您也可以选择以下其他账户支付</font>&nbsp";
                    } else if (account.getAccountType() == AccountInfoDef.AccountType.GROUP.ordinal()) {
                        strContent = "" + decimalFormat0.format(cost) + "</font><font color=\"#333333\"> 元 。<br/>默认将从您的群钱包支付，您也可以选择以下其他账户支付</font>&nbsp";
                    }

                }


                headerTextview.setText(Html.fromHtml(strContent));


            }
        });

        accountListView.setAdapter(adapter);

        window.findViewById(R.id.selcet_pay_source_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes whatever account the adapter reports as selected and then closes the
                    // dialog through the shared field.
                    listener.onAccountSelected(adapter.getSelectedAccount());
                }

                dismissCurrent();
            }
        });

        window.findViewById(R.id.selcet_pay_source_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCurrent();
            }
        });

        // Applies the same height cap once at setup, for accounts the adapter already holds.
        if (adapter.getCount() > 5) {
            View view = adapter.getView(0, null, accountListView);
            view.measure(0, 0);
            int height = 5 * view.getMeasuredHeight();

            headerTextview.measure(0, 0);
            height += headerTextview.getMeasuredHeight() * 3;

            params.height = height;
            currentDialog.getWindow().setAttributes(params);
        }
    }

    /** 标签相关对话框
     *
     * @param context
     * @param title
     * @param tags
     * @param confirmListener
     * @param clickListener
     */
    public static void showTagIsAddDialog(Context context,
                                          String title,
                                          LabelsDef.LabelType labelType,
                                          List<Tag> tags,
                                          int labelStyle,
                                          final TagConfirmListener confirmListener,
                                          final View.OnClickListener clickListener) {
        // Sets the static TagLabelView.maxSelectNum to 5 for TUTOR_DEMAND and TUTOR_SUPPLY labels
        // and to 10 otherwise. Being static, the value is shared with all tag views in the app.
        // checkedNum is reset only when there are tags to show.
        final Dialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.tag_isadd_dialog);
        TextView contentTextView = (TextView) window.findViewById(R.id.dialog_add_tag_content);
        contentTextView.setText(title);

        final PersionViewContainer container = (PersionViewContainer) window.findViewById(R.id.dialog_add_tags_container);
        TagLabelView.maxSelectNum = LabelsDef.LabelType.TUTOR_DEMAND == labelType || LabelsDef.LabelType.TUTOR_SUPPLY == labelType ? 5 : 10;
        container.removeAllViews();
        if (tags != null && tags.size() > 0) {
            container.setVisibility(View.VISIBLE);
            TagLabelView.checkedNum = 0;
            // The first maxSelectNum tags start checked. For example, 7 tutor tags give 5 checked
            // and 2 unchecked.
            for (int i = 0; i < tags.size(); i++) {
                boolean checked = i < TagLabelView.maxSelectNum;
                TagLabelView tagLabelView = TagLabelView.createCheckableLabel(context, tags.get(i).getTagName(), checked, labelStyle);
                container.addView(tagLabelView);
            }
        } else {
            container.setVisibility(View.GONE);
        }

        window.findViewById(R.id.dialog_add_tag_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the names of the checked children. The container must hold only
                // TagLabelView children, because each child is cast. With nothing checked, a toast
                // is shown and the dialog stays open.
                List<String> nameList = new ArrayList<>();
                for (int i = 0; i < container.getChildCount(); i++) {
                    TagLabelView childAt = (TagLabelView) container.getChildAt(i);
                    if (childAt.isChecked()) {
                        nameList.add(childAt.getName());
                    }
                }
                if (nameList.size() == 0) {
                    ToastUtils.showToastText(context, "请至少选择一个标签");
                    return;
                }
                // confirmListener and clickListener are called without null checks, so both must
                // be supplied.
                confirmListener.onTagsConfirmed(nameList);
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.dialog_add_tag_cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * content must not be null, because its length places the cursor. maxLines of 0 or less means
     * one line, and filters and input type are replaced only for positive values. Confirm passes
     * the raw text without checking it, then hides the keyboard and closes the dialog.
     */
    public static void showInputDialog(final Context context,
                                       String title,
                                       String content,
                                       int maxLines,
                                       String sureText,
                                       String cancelText,
                                       String hint,
                                       int inputType,
                                       int maxLength,
                                       boolean isCancel,
                                       final TagInputListener listener,
                                       final View.OnClickListener cancelListener) {
        final Dialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(isCancel);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.input_dialog_layout);

        // 允许窗口获得焦点并使用输入法
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 显示软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView titleTextView = (TextView) window.findViewById(R.id.input_dialog_title_tv);
        final EditText editText = (EditText) window.findViewById(R.id.input_dialog_et);
        Button confirmBtn = (Button) window.findViewById(R.id.input_dialog_sure_btn);
        Button cancelBtn = (Button) window.findViewById(R.id.input_dialog_cancel_btn);
        final PrintButton deleteBtn = (PrintButton) window.findViewById(R.id.input_dialog_delete_btn);
        deleteBtn.setVisibility(View.GONE);

        titleTextView.setText(TextUtils.isEmpty(title) ? "" : title);
        confirmBtn.setText(TextUtils.isEmpty(sureText) ? "" : sureText);
        cancelBtn.setText(TextUtils.isEmpty(cancelText) ? "" : cancelText);

        editText.setText(content);
        editText.setSelection(content.length());

        if (!TextUtils.isEmpty(hint)) {

            editText.setHint(hint);
        } else {
            editText.setHint("");
        }

        if (maxLines <= 0)
            editText.setMaxLines(1);
        else
            editText.setMaxLines(maxLines);

        if (maxLength > 0)
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        if (inputType > 0)
            editText.setInputType(inputType);


        // The delete button follows the field, but the preset content is set before this watcher,
        // so the button stays hidden until the first edit.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    deleteBtn.setVisibility(View.GONE);
                } else {
                    deleteBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(editText.getText().toString());

                AppNavigator.hideSoftInput(context, editText.getWindowToken());

                dialog.dismiss();
            }
        });

        // cancelListener receives the cancel button. An outside tap or Back closes the dialog
        // without it.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                AppNavigator.hideSoftInput(context, editText.getWindowToken());

                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        window.setAttributes(params);
    }

    /** 输入带有预设提示语的对话框
     *
     * @param context
     * @param title
     * @param subText
     * @param btnStringSure
     * @param btnStringCancle
     * @param defHintText
     * @param inputtype
     * @param value
     * @param listener
     * @param onTagClickListener
     */
    public static void showInputDialogWithHint(final Context context,
                                               String title,
                                               String subText,
                                               String btnStringSure,
                                               String btnStringCancle,
                                               String defHintText,
                                               int inputtype,
                                               boolean value,
                                               final TagInputListener listener,
                                               final View.OnClickListener onTagClickListener) {
        // value controls only whether an outside tap closes the dialog. subText must not be null.
        // The hint appears only when subText is empty. There is no line or length limit here.
        final Dialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(value);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.input_dialog_layout);

        // 允许窗口获得焦点并使用输入法
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 显示软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView titleTextView = (TextView) window.findViewById(R.id.input_dialog_title_tv);
        final EditText editText = (EditText) window.findViewById(R.id.input_dialog_et);
        Button confirmBtn = (Button) window.findViewById(R.id.input_dialog_sure_btn);
        Button cancelBtn = (Button) window.findViewById(R.id.input_dialog_cancel_btn);
        final PrintButton deleteBtn = (PrintButton) window.findViewById(R.id.input_dialog_delete_btn);
        deleteBtn.setVisibility(View.GONE);

        titleTextView.setText(TextUtils.isEmpty(title) ? "" : title);
        confirmBtn.setText(TextUtils.isEmpty(btnStringSure) ? "" : btnStringSure);
        cancelBtn.setText(TextUtils.isEmpty(btnStringCancle) ? "" : btnStringCancle);

        editText.setText(subText);
        editText.setSelection(subText.length());
        if (TextUtils.isEmpty(subText) && !TextUtils.isEmpty(defHintText)) {
            editText.setHint(defHintText);
        }

        // A positive inputtype replaces the layout's input type.
        if (inputtype > 0) {
            editText.setInputType(inputtype);
        }


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    deleteBtn.setVisibility(View.GONE);
                } else {
                    deleteBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        // Confirm passes the raw text, hides the keyboard and closes. The cancel button calls
        // onTagClickListener with the button before closing.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(editText.getText().toString());

                AppNavigator.hideSoftInput(context, editText.getWindowToken());

                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null)
                    onTagClickListener.onClick(v);

                AppNavigator.hideSoftInput(context, editText.getWindowToken());

                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        window.setAttributes(params);
    }

    /** 显示通知对话框
     *
     * @param context
     * @param title
     * @param content
     * @param time
     * @param place
     * @param actName
     * @param onClickListener
     */
    public static void showMsgNoticeDialog(Context context, String title, String content, String time, String place, String actName, final View.OnClickListener onClickListener) {
        // content is always parsed with Html.fromHtml. time goes to the name line and place to the
        // remark line. Confirm calls the listener with the button and closes; cancel just closes.
        final Dialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_msg_notice_layut);

        window.findViewById(R.id.dialog_msg_notice_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }

                dialog.dismiss();
            }
        });

        window.findViewById(R.id.dialog_msg_notice_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A non-empty actName replaces the confirm button label from the layout.
        if (!TextUtils.isEmpty(actName)) {
            Button btn = (Button) window.findViewById(R.id.dialog_msg_notice_sure_btn);
            btn.setText(actName);
        }

        TextView title_tv = (TextView) window.findViewById(R.id.dialog_msg_notice_header);
        TextView content_tv = (TextView) window.findViewById(R.id.dialog_msg_notice_content_tv);
        TextView name_tv = (TextView) window.findViewById(R.id.dialog_msg_notice_name_tv);
        TextView remark_tv = (TextView) window.findViewById(R.id.dialog_msg_notice_remark_tv);

        title_tv.setText(title);
        content_tv.setText(Html.fromHtml(content));
        name_tv.setText(time);
        remark_tv.setText(place + "");
    }



    /**
     * Every tag starts checked, because createBigColoredLabel receives true, and the static
     * maxSelectNum is set to 10. Confirm requires at least one checked tag, as in
     * showTagIsAddDialog.
     */
    public static void showTagChooseDialog(Context context,
                                           String title,
                                           List<String> tags,
                                           int labelStyle,
                                           final TagConfirmListener confirmListener,
                                           final View.OnClickListener clickListener) {
        final Dialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.tag_isadd_dialog);
        TextView contentTextView = (TextView) window.findViewById(R.id.dialog_add_tag_content);
        contentTextView.setText(title);

        final PersionViewContainer container = (PersionViewContainer) window.findViewById(R.id.dialog_add_tags_container);
        container.removeAllViews();
        if (tags != null && tags.size() > 0) {
            container.setVisibility(View.VISIBLE);
            TagLabelView.checkedNum = 0;
            TagLabelView.maxSelectNum = 10;
            for (int i = 0; i < tags.size(); i++) {
                // The colour index is the child count before the add while fewer than 9 children
                // exist, and 0 after that. For example, 12 tags get indices 0 to 8, then 0, 0, 0.
                int tagIndex = container.getChildCount() >= 9 ? 0 : container.getChildCount();
                TagLabelView tagLabelView = TagLabelView.createBigColoredLabel(context, true, tags.get(i), 0, labelStyle, tagIndex);
                container.addView(tagLabelView);
            }
        } else {
            container.setVisibility(View.GONE);
        }

        window.findViewById(R.id.dialog_add_tag_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> nameList = new ArrayList<>();
                for (int i = 0; i < container.getChildCount(); i++) {
                    TagLabelView childAt = (TagLabelView) container.getChildAt(i);
                    if (childAt.isChecked()) {
                        nameList.add(childAt.getName());
                    }
                }
                if (nameList.size() == 0) {
                    ToastUtils.showToastText(context, "请至少选择一个标签");
                    return;
                }
                confirmListener.onTagsConfirmed(nameList);
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.dialog_add_tag_cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    /**
     * Each answer label becomes a big label. A tap on it closes the dialog and hands that
     * LabelRelationDef to listener. Every label must have a LabelDef, because its name is read.
     * With no answer labels, the no-label text replaces the group.
     */
    public static void showLabelCommentDialog(Context context, List<LabelRelationDef> ansLabels, List<LabelRelationDef> quizLabels,
                                              final O2OSessionActivity1.LabelClickListener listener, int labelStyle) {
        final Dialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_label_comment);
        TextView titleTextView = (TextView) window.findViewById(R.id.dialog_label_title_tv);
        titleTextView.setText("请选择一个标签点赞或评论");
        LableViewGroup ansLabelGroup = (LableViewGroup) window.findViewById(R.id.dialog_ans_lable_group);
        if (ansLabels != null && ansLabels.size() > 0) {
            for (LabelRelationDef label : ansLabels) {
                TagLabelView labelView = TagLabelView.createBigLabel(context, LabelsDef.LabelType.getType(label.getLabelType()),
                        label.getLabelDef().getLabelName(), labelStyle);
                labelView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        listener.onLabelClick(label);
                    }
                });
                ansLabelGroup.addView(labelView);
            }
        } else {
            window.findViewById(R.id.dialog_ans_no_label_tv).setVisibility(View.VISIBLE);
            window.findViewById(R.id.dialog_ans_lable_group).setVisibility(View.GONE);
        }

        // The quiz label section is hidden in every case.
        window.findViewById(R.id.dialog_quiz_lable_layout).setVisibility(View.GONE);

        window.findViewById(R.id.dialog_label_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /** 使用帮助
     *
     * @param activity
     * @param btnListener
     */
    public static void showUsingHelpDialog(final Activity activity, final View.OnClickListener btnListener) {
        // Neither an outside tap nor Back closes this dialog; only its two buttons do. Confirm
        // closes the dialog first and then calls btnListener.
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_using_help);

        View sure_btn = window.findViewById(R.id.dlg_sure_btn);
        View cancel_btn = window.findViewById(R.id.dlg_cancel_btn);

        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (btnListener != null) {
                    btnListener.onClick(v);
                }
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Closes the shared dialog and stores this one in its place. isConfirmFix blocks both the
     * outside tap and Back. The title, the 20-character alignment rule and the one-third height
     * cap work as in the other confirm-text dialogs. Buttons close the dialog through
     * dismissCurrent.
     */
    public static void showQRActionDialog(final Activity activity, QRActionDef def) {
        DialogUtil.dismissCurrent();
        currentDialog = new CustomDialog(activity);
        currentDialog.setCanceledOnTouchOutside(!def.isConfirmFix());
        currentDialog.setCancelable(!def.isConfirmFix());
        currentDialog.show();
        Window window = currentDialog.getWindow();
        window.setContentView(R.layout.dialog_confirm_text);

        TextView titleTextView = (TextView) window.findViewById(R.id.dlg_confirm_title_tv);
        // Exposes this dialog's root view through the public static field for code outside this
        // class.
        rootView = window.findViewById(R.id.dlg_confirm_root_view);
        titleTextView.setText(def.getConfirmTitle());
        final TextView textView = (TextView) window.findViewById(R.id.dlg_confirm_text_tv);
        textView.setText(def.getConfirmText());
        if (!TextUtils.isEmpty(def.getConfirmText()) && def.getConfirmText().length() > 20) {
            textView.setGravity(Gravity.LEFT);
        } else {
            textView.setGravity(Gravity.CENTER);

        }
        final ScrollView scrollView = (ScrollView) window.findViewById(R.id.dlg_confirm_text_scrollview);
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (textView.getHeight() > ScreenUtils.getScreenHeight(activity) / 3) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scrollView.getLayoutParams());
                    params.height = ScreenUtils.getScreenHeight(activity) / 3;
                    scrollView.setLayoutParams(params);
                }

                return true;
            }
        });

        final TextView sureTextView = (TextView) window.findViewById(R.id.dlg_confirm_sure_btn);
        final TextView cancelTextView = (TextView) window.findViewById(R.id.dlg_confirm_cancel_btn);
        final View cancelBottomLine = window.findViewById(R.id.dlg_confirm_bottom_cancel_btn_line);
        sureTextView.setVisibility(View.GONE);
        cancelTextView.setVisibility(View.GONE);
        cancelBottomLine.setVisibility(View.GONE);

        if (def.getMenuItemDefs() != null && def.getMenuItemDefs().size() > 0) {

            // One menu item becomes the confirm button. The action runs through handleWbAction and
            // then the shared dialog closes.
            if (1 == def.getMenuItemDefs().size()) {
                sureTextView.setVisibility(View.VISIBLE);
                final MenuItemDef menuItemDef = def.getMenuItemDefs().get(0);
                if (menuItemDef != null) {
                    sureTextView.setText(menuItemDef.getText());
                    if (!menuItemDef.isUseThemeColor()) {
                        sureTextView.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
                    }
                    sureTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppNavigator.handleWbAction(activity, menuItemDef.getActionJson());
                            dismissCurrent();
                        }
                    });


                }

            } else if (2 == def.getMenuItemDefs().size()) {
                sureTextView.setVisibility(View.VISIBLE);
                final MenuItemDef menuItemDef = def.getMenuItemDefs().get(0);
                if (menuItemDef != null) {
                    sureTextView.setText(menuItemDef.getText());
                    if (!menuItemDef.isUseThemeColor()) {
                        sureTextView.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
                    }
                    sureTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppNavigator.handleWbAction(activity, menuItemDef.getActionJson());
                            dismissCurrent();
                        }
                    });


                }

                cancelTextView.setVisibility(View.VISIBLE);
                cancelBottomLine.setVisibility(View.VISIBLE);
                final MenuItemDef menuItemDef2 = def.getMenuItemDefs().get(1);
                if (menuItemDef2 != null) {
                    cancelTextView.setText(menuItemDef2.getText());
                    if (menuItemDef2.isUseThemeColor()) {
                        cancelTextView.setTextColor(activity.getResources().getColor(SkinResources.getMainColorRes(activity)));
                    }

                    cancelTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppNavigator.handleWbAction(activity, menuItemDef2.getActionJson());
                            dismissCurrent();
                        }
                    });
                }

            }

        } else {
            // With no menu items this listener only closes the shared dialog.
            sureTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissCurrent();
                }
            });
        }

    }

    /** 提示标题和内容和按钮
     *
     * @param activity
     * @param strTitle
     * @param strContent
     * @param btnString
     * @param isCancel
     * @param cancelable
     * @param onClickListener
     */
    public static void showTuanFailureWithButton(final Activity activity,
                                                  String strTitle,
                                                  CharSequence strContent,
                                                  String btnString,
                                                  boolean isCancel,
                                                  boolean cancelable,
                                                  final View.OnClickListener onClickListener) {
        // Same layout and button behaviour as showTuanFailureWithPreDraw, but without the activity
        // null check and without the one-third height cap.
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(isCancel);
        dialog.setCancelable(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_tuan_failure);
        Button button = (Button) window.findViewById(R.id.dialog_tuan_sure_btn);

        TextView titleTextView = (TextView) window.findViewById(R.id.dialog_tuan_title_tv);
        TextView contentTextView = (TextView) window.findViewById(R.id.dialog_tuan_content_tv);
        titleTextView.setText(strTitle);
        contentTextView.setText(strContent);

        final ScrollView scrollView = (ScrollView) window.findViewById(R.id.dialog_tuan_scrollview);
        if (TextUtils.isEmpty(btnString)) {
            button.setText("");
        } else {
            button.setText(btnString);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        params.alpha = 1.0f;
        window.setAttributes(params);
    }

    /**
     * The window is set to the screen width minus 100 raw pixels, not dp. For example, on a 1080
     * px wide screen it is 980 px wide.
     */
    public static void showCopyDialog(final Activity activity, String copyContent, String sureBtnString, final View.OnClickListener onClickListenerSureBtn) {
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_copy_layout);

        TextView contentTextView = ((TextView) window.findViewById(R.id.dialog_copy_content_tv));
        contentTextView.setText(copyContent);
        Button sureBtn = (Button) window.findViewById(R.id.dialog_copy_sure);
        sureBtn.setText(sureBtnString);
        // The callback runs with the button view before the dialog closes.
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListenerSureBtn != null) {
                    onClickListenerSureBtn.onClick(v);
                }
                dialog.dismiss();
            }
        });
        int width = ScreenUtils.getScreenWidth(activity);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width - 100;
        window.setAttributes(params);

    }

    public static void showTextDialogWithColors(final Activity activity, String title, String content, String sureText, String cancelText,
                                         final View.OnClickListener onClickListenerSure,
                                         final View.OnClickListener onClickListenerCancle) {
        // The content is red and scrolls on its own. Back closes the dialog but an outside tap
        // does not. Both callbacks receive null.
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_normal_text_view);


        window.findViewById(R.id.dialog_normal_text_view_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListenerSure != null) {
                    onClickListenerSure.onClick(null);
                }

                dialog.dismiss();
            }
        });

        window.findViewById(R.id.dialog_normal_text_view_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListenerCancle != null) {
                    onClickListenerCancle.onClick(null);
                }
                dialog.dismiss();
            }
        });

        String strTitle = StringUtils2.isNullOrEmpty(title) ? "" : title;

        TextView titleTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_header);
        titleTextView.setText(strTitle);

        TextView contentTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv);
        contentTextView.setText(content);
        contentTextView.setTextColor(Color.RED);
        contentTextView.setMovementMethod(new ScrollingMovementMethod());

        TextView sureTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_sure_btn);
        sureTextView.setText(sureText);
        // Each label's colour is picked by whether it contains the literal tested: a fixed parsed
        // colour when it does, the theme colour state list when it does not. sureText and
        // cancelText must not be null.
        if (sureText.contains("")) {
            sureTextView.setTextColor(Color.parseColor(""));
        } else {
            sureTextView.setTextColor(SkinResources.getThemeColorStateList(activity, R.attr.text_color_to_theme));
        }
        TextView cancleTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_cancel_btn);
        cancleTextView.setText(cancelText);
        if (cancelText.contains("")) {
            cancleTextView.setTextColor(Color.parseColor(""));
        } else {
            cancleTextView.setTextColor(SkinResources.getThemeColorStateList(activity, R.attr.text_color_to_theme));
        }

        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        params.alpha = 1.0f;
        window.setAttributes(params);
    }


    /** 声明对话框，点击外部不关闭
     *
     * @param activity
     * @param title
     * @param content
     * @param onDismissListener
     */
    public static void showMobileDialogOnce(Activity activity, String title,
                                        String content, DialogInterface.OnDismissListener onDismissListener) {
        // Like showMobileDialog, but the outside tap is disabled and the button closes through
        // dismissCurrent, which also clears the shared field. onDismissListener still fires on any
        // close.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }

        currentDialog = new CustomDialog(activity);
        currentDialog.show();
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setOnDismissListener(onDismissListener);
        Window window = currentDialog.getWindow();
        window.setContentView(R.layout.dialog_mobile);
        Button button = (Button) window.findViewById(R.id.dialog_mobile_sure_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCurrent();
            }
        });
        button.setText("");

        TextView title_tv = (TextView) window.findViewById(R.id.dialog_mobile_title_tv);
        TextView content_tv = (TextView) window.findViewById(R.id.dialog_mobile_content_tv);
        title_tv.setText(title);
        content_tv.setText(content);

        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);//此处可以设置dialog显示的位置
        params.alpha = 1.0f;
        window.setAttributes(params);
    }


    /**
     * Each string in def.getTexts() becomes one ContentValues row under the key "text" for
     * DlgMultiTextAdapter. isConfirmFix blocks both the outside tap and Back.
     */
    public static void showMultiTextDialog(final Activity activity, final QRActionDef def) {
        final Dialog multiDialog = new CustomDialog(activity);
        multiDialog.setCanceledOnTouchOutside(!def.isConfirmFix());
        multiDialog.setCancelable(!def.isConfirmFix());
        multiDialog.show();
        Window window = multiDialog.getWindow();
        window.setContentView(R.layout.dialog_confirm_multi_text);

        TextView title_tv = (TextView) window.findViewById(R.id.dlg_multi_title_tv);
        title_tv.setText(def.getConfirmTitle());

        final List<ContentValues> items = new ArrayList<ContentValues>();
        if (def.getTexts() != null && def.getTexts().length > 0) {
            for (String text : def.getTexts()) {
                ContentValues item = new ContentValues();
                item.put("text", text);
                items.add(item);
            }
        }

        ListView listView = (ListView) window.findViewById(R.id.dlg_multi_listview);
        final DlgMultiTextAdapter adapter = new DlgMultiTextAdapter(activity, items);
        listView.setAdapter(adapter);

        LinearLayout bottomView = (LinearLayout) window.findViewById(R.id.dlg_multi_bottom_view);
        View cancelBtnLine = window.findViewById(R.id.dlg_multi_cancel_btn_line);
        TextView sureBtn = (TextView) window.findViewById(R.id.dlg_multi_sure_btn);
        TextView cancelBtn = (TextView) window.findViewById(R.id.dlg_multi_cancel_btn);

        // Buttons follow the menu item rules of showQRActionDialog, but they are not hidden first,
        // so their starting visibility comes from the layout. Each button runs its action and then
        // closes this local dialog.
        if (def.getMenuItemDefs() != null && def.getMenuItemDefs().size() > 0) {
            if (1 == def.getMenuItemDefs().size()) {
                sureBtn.setVisibility(View.VISIBLE);
                final MenuItemDef menuItemDef = def.getMenuItemDefs().get(0);
                if (menuItemDef != null) {
                    sureBtn.setText(menuItemDef.getText());
                    if (!menuItemDef.isUseThemeColor()) {
                        sureBtn.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
                    }
                    sureBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppNavigator.handleWbAction(activity, menuItemDef.getActionJson());
                            multiDialog.dismiss();
                        }
                    });
                }

            } else if (2 == def.getMenuItemDefs().size()) {
                sureBtn.setVisibility(View.VISIBLE);
                final MenuItemDef menuItemDef = def.getMenuItemDefs().get(0);
                if (menuItemDef != null) {
                    sureBtn.setText(menuItemDef.getText());
                    if (!menuItemDef.isUseThemeColor()) {
                        sureBtn.setTextColor(activity.getResources().getColor(R.color.dark_gray_text_color));
                    }
                    sureBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppNavigator.handleWbAction(activity, menuItemDef.getActionJson());
                            multiDialog.dismiss();
                        }
                    });
                }

                cancelBtn.setVisibility(View.VISIBLE);
                cancelBtnLine.setVisibility(View.VISIBLE);
                final MenuItemDef menuItemDef2 = def.getMenuItemDefs().get(1);
                if (menuItemDef2 != null) {
                    cancelBtn.setText(menuItemDef2.getText());
                    if (menuItemDef2.isUseThemeColor()) {
                        cancelBtn.setTextColor(activity.getResources().getColor(SkinResources.getMainColorRes(activity)));
                    }
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppNavigator.handleWbAction(activity, menuItemDef2.getActionJson());
                            multiDialog.dismiss();
                        }
                    });
                }

            }

        } else {
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    multiDialog.dismiss();
                }
            });
        }

        // With more than 5 texts, the window is set to five times the height of row 0, measured
        // with a null parent.
        if (items != null && items.size() > 5) {
            WindowManager.LayoutParams lp = window.getAttributes();
            View view = adapter.getView(0, null, null);
            view.measure(0, 0);
            lp.height = view.getMeasuredHeight() * 5;
            window.setAttributes(lp);
        }

    }

    /**
     * content is parsed as HTML, and cast is shown as text on its own line. Confirm calls the
     * listener with the button and closes; cancel just closes.
     */
    public static void showRoseConfirmDialog(Activity activity, String content, String cast, final View.OnClickListener onClickListener) {
        final Dialog dialog = new CustomDialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.rose_confirm_dialog);

        TextView contentTV = (TextView) window.findViewById(R.id.rose_confirm_dlg_content);
        TextView castTV = (TextView) window.findViewById(R.id.rose_confirm_dlg_cast);

        contentTV.setText(Html.fromHtml(content));
        castTV.setText(cast + "");

        View sure_btn = window.findViewById(R.id.rose_confirm_dlg_sure_btn);
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }

                dialog.dismiss();
            }
        });

        View cancel_btn = window.findViewById(R.id.rose_confirm_dlg_cancel_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * The confirm label gets the theme colour state list. Whether the content turns red depends on
     * whether it contains the literal tested. content must not be null.
     */
    public static void showTextDialogWithColor(Activity activity, String title, String content,
                                     final View.OnClickListener onClickListener) {
        final Dialog dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_normal_text_view);


        window.findViewById(R.id.dialog_normal_text_view_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }

                dialog.dismiss();
            }
        });

        window.findViewById(R.id.dialog_normal_text_view_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        String strTitle = StringUtils2.isNullOrEmpty(title) ? "" : title;

        ((TextView) window.findViewById(R.id.dialog_normal_text_view_sure_btn)).setTextColor(SkinResources.getThemeColorStateList(activity, R.attr.text_color_to_theme));
        ((TextView) window.findViewById(R.id.dialog_normal_text_view_cancel_btn)).setTextColor(Color.parseColor(""));

        TextView titleTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_header);
        TextView contentTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv);
        if (content.contains("")) {
            contentTextView.setTextColor(Color.RED);
        }
        titleTextView.setText(strTitle);
        contentTextView.setText(content);
    }

    /** 替换当前对话框的文本弹窗
     *
     * @param context
     * @param title
     * @param content
     * @param listener
     */
    public static void showReplaceableTextDialog(final Activity context, String title, String content, final View.OnClickListener listener) {
        // Closes whatever the shared field holds and opens this dialog in its place, so repeated
        // calls keep one such dialog on screen. Title and content are plain text.
        DialogUtil.dismissCurrent();
        currentDialog = new CustomDialog(context);
        currentDialog.show();
        currentDialog.setCanceledOnTouchOutside(true);
        Window window = currentDialog.getWindow();
        window.setContentView(R.layout.dialog_normal_text_view);

        TextView titleTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_header);
        TextView contentTextView = (TextView) window.findViewById(R.id.dialog_normal_text_view_content_tv);

        titleTextView.setText(title);
        contentTextView.setText(content);

        window.findViewById(R.id.dialog_normal_text_view_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }

                dismissCurrent();
            }
        });

        window.findViewById(R.id.dialog_normal_text_view_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCurrent();
            }
        });
    }

    /**
     *
     * @param title    提示标题
     * @param content  提示内容
     * @param listener 点击事件
     */
    public static void showSingleTuanFailure(final Activity activity,final String title, final String content,
                                             final View.OnClickListener listener){
        // Does nothing while the shared dialog is showing, so these failure notices do not stack.
        // Once shown, neither Back nor an outside tap closes it; only its button does, calling the
        // listener and then dismissCurrent.
        if (currentDialog != null && currentDialog.isShowing()) {
            return;
        }

        currentDialog = new CustomDialog(activity);
        currentDialog.show();
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setCancelable(false);
        Window window = currentDialog.getWindow();
        window.setContentView(R.layout.dialog_tuan_failure);

        TextView title_tv = (TextView) window.findViewById(R.id.dialog_tuan_title_tv);
        TextView content_tv = (TextView) window.findViewById(R.id.dialog_tuan_content_tv);
        title_tv.setText(title);
        content_tv.setText(content);

        View view = window.findViewById(R.id.dialog_tuan_sure_btn);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }

                dismissCurrent();
            }
        });
    }

    /**
     * 确认按钮回调
     */
    public interface ActionListener {

        /**
         * Called by showTuanFailure with type 4 when the button is pressed. That dialog stays open
         * after the call.
         */
        void onActionConfirmed();
    }

    /**
     * Receives the text from showInputInputWithTitleDialog. The second value is 1 when the
     * send-to-all box is checked and 0 otherwise.
     */
    public interface ConfirmInputListener {
        void onCallback(String inputText, int allowToAllSelection); // allowToAllSelection：是否允许发给所有人
    }

    /**
     * Called by showInputDialogWithRemark with the prefix (minus the column marker) joined to the
     * input, even when the result is blank.
     */
    public interface TextInputListener {
        void onTextConfirmed(String inputText);
    }

    /** 菜单项选择对话框监听接口
     *
     */
    public interface MenuItemListener {
        /**
         * Called by showBottomListMenu after the menu has closed, with the tapped item's
         * ContentValues.
         */
        void onMenuItemSelected(ContentValues menuItem);
    }

    /** 查看已选对话框监听接口
     *
     */
    public interface SelectionListener {
        /**
         * Called by both multi-select bottom dialogs after they close. The list is new for each
         * dialog and holds the items whose "item_checked" is true.
         */
        void onSelectionConfirmed(List<ContentValues> selection);
    }

    /** 查看单独选对话框监听接口
     *
     */
    public interface BottomMenuListener {
        /**
         * 点击选择完毕
         * @param item
         */
        void onItemSelected(ContentValues item);

        /**
         * Reported when DlgBtmSingleSelectAdapter signals a detail tap; the dialog stays open.
         */
        void onItemToggled(ContentValues item);

        /**
         * Reported when the adapter signals a footer tap; the dialog stays open.
         */
        void onTopClicked();

        /**
         * Called after the dialog has closed.
         */
        void onLeftClicked();

        /**
         * Called after the dialog has closed.
         */
        void onClearClicked();
    }

    /** 查看带有清理的多选对话框监听接口
     *
     */
    public interface ClearListener {
        /**
         * Called by showBottomMultiSelectWithClear after the dialog closes. The items are left
         * unchanged.
         */
        void onClearAll();
    }

    /** 二维码分享后回调
     *
     */
    public interface QrShareListener {

        /** 长按图像回调
         *
         * @param view
         */
        void onLongPressed(View view);

        /** 点击图像回调
         *
         * @param view
         */
        void onItemClicked(View view);

        /** 点击转发回调
         *
         * @param view
         */
        void onShareClicked(View view);

        /** 对话框消失回调
         *
         */
        void onDismissed();

    }

    /**
     * 标签选择后回调
     */
    public interface TagSelectListener {

        /**
         * Called by showVideoTagSelectDialog when the typed name already exists in the list. No
         * tag is added.
         */
        void onTagAdded(String tag);

        /**
         * Called after the tag dialog closes, with its live selection list.
         */
        void onTagsSelected(List<VideoTagDef> tags);
    }

    public interface LevelListener {
         /**
          * Receives one of the four OrgUserListDefRelational.OrgUserLevels values chosen in
          * showChangeOrgUserRole.
          */
         void onLevelSelected(int selectlevel);
    }

    public interface TagConfirmListener {
        /**
         * Receives the names of the checked tags. The tag dialogs call it only when at least one
         * tag is checked.
         */
        void onTagsConfirmed(List<String> tagList);
    }

    public interface AccountSelectListener {
        /**
         * Receives whatever the SelectPaymentSourceDialogAdapter reports as selected when confirm
         * is pressed.
         */
        void onAccountSelected(AccountInfoDef account);
    }

    public interface RoseSendListener {
        /**
         * count is non-zero and at most 999 when coming from showSendRoseDialog. isAlias is true
         * when the organization alias option is selected.
         */
        void onRoseSent(String sendText, int count, boolean isAlias);
    }

    /**
     * Used by showAddTagDialog, which stays open after the call, and by showInputDialog and
     * showInputDialogWithHint, which close after it.
     */
    public interface TagInputListener {
        void onClick(String content);
    }

    public interface AnonymousInputListener {

        /**
         * Called by the cancel button of showAnonymousInputDialog before the dialog closes.
         */
        void onCancel(View v);

        /**
         * Receives the text and the anonymity flag, which is false whenever the anonymity option
         * is hidden.
         */
        void onClick(String inputText, boolean isChecked);

        /**
         * Called from the image button with the same text and flag as confirm. The dialog closes
         * afterwards.
         */
        void onImgClick(View v, String content, boolean isChecked);

        /**
         * Called from the file button with the same text and flag as confirm. The dialog closes
         * afterwards.
         */
        void onFileClick(View v, String content, boolean isChecked);
    }

    public interface UrlInputListener{
        /**
         * Receives the display text and the URL from showAddUrlDialog exactly as typed, before
         * that dialog closes.
         */
        void onUrlConfirmed(String display, String url);
    }
}
