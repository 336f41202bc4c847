/*
 * Controls a text field with a color picker. Ten color swatches set the field's text color and the
 * picker button's icon, and the picker slides in or out with animations. Changes are reported as
 * text plus a hex color string. An instance built with create reports them to an
 * OnInputChangedListener on every change, and one built with createWithSendButton reports them to
 * an OnSendListener only when its button is pressed. Each constructor sets just one of the two
 * listeners, so a send-mode instance reports no changes, and a change-mode instance keeps its send
 * button hidden. setText, setTextColor, setIconColor and reset let the owner restore a saved
 * state, and setNotifyOnChange decides whether text changes are echoed back.
 */
package com.youth.weibang.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.library.print.PrintButton;
import com.youth.weibang.util.AppNavigator;
import com.youth.weibang.util.SkinResources;

import timber.log.Timber;

/**
 * 输入编辑控制器，管理文本与颜色编辑功能。
 *
 * <p>该类管理：</p>
 * <ul>
 *   <li>文本输入处理与监听</li>
 *   <li>带动画的文本颜色选择器</li>
 *   <li>输入变化通知</li>
 *   <li>可选的发送按钮支持</li>
 * </ul>
 *
 * <p>支持两种模式：一般输入模式或带发送回调的发送模式。</p>
 */
public class InputEditController {

    /**
     * 发送事件回调接口。
     */
    public interface OnSendListener {
        /**
         * 用户按下发送按钮时调用。
         * @param text      输入的文本内容
         * @param textColor 文本颜色（十六进制字符串）
         */
        void onSend(String text, String textColor);
    }

    /**
     * 输入变化通知接口。
     */
    public interface OnInputChangedListener {
        /**
         * 输入文本变化时调用。
         * @param text      输入的文本内容
         * @param textColor 文本颜色（十六进制字符串）
         */
        void onInputChanged(String text, String textColor);
    }

    private Activity activity;
    private View rootView;
    /**
     * Only one of these two listeners is set, depending on which constructor ran.
     */
    private OnSendListener sendListener = null;
    private OnInputChangedListener changeListener = null;
    private TextView sendButton;
    private View colorLayout, descLayout;
    private EditText editText;
    private PrintButton colorButton;
    /**
     * Loaded once in initViews and reused for every open and close; the animationOut listener
     * hides colorLayout when it ends.
     */
    private Animation animationOut = null, animationIn = null;
    /**
     * Read only in initViews to show or hide the send button.
     */
    private Boolean isSendButtonVisible = false;
    /**
     * When false, typing and setText stop reaching the change listener, but swatch picks through
     * applyTextColor are still reported.
     */
    private Boolean notifyChange = true;

    /**
     * Package-private; code outside the package goes through create.
     */
    InputEditController(Activity activity, View descLayoutView, OnInputChangedListener listener) {

        this.activity = activity;
        this.rootView = descLayoutView;
        this.changeListener = listener;

        initViews();
    }

    /**
     * 创建一个不带发送按钮的新 InputEditController 实例。
     * @param activity          Activity 上下文
     * @param descLayoutView    包含输入编辑组件的根视图
     * @param listener          输入变化监听器
     * @return 新创建的 InputEditController
     */
    public static InputEditController create(
            Activity activity, View descLayoutView, OnInputChangedListener listener) {
        return new InputEditController(activity, descLayoutView, listener);
    }

    /**
     * Package-private; code outside the package goes through createWithSendButton.
     */
    InputEditController(Activity activity, View descLayoutView, OnSendListener listener, Boolean isSendButtonVisible) {

        this.activity = activity;
        this.rootView = descLayoutView;
        this.sendListener = listener;
        this.isSendButtonVisible = isSendButtonVisible;

        initViews();
    }

    /**
     * 创建一个带发送按钮的新 InputEditController 实例。
     * @param activity              Activity 上下文
     * @param descLayoutView        包含输入编辑组件的根视图
     * @param listener              发送事件监听器
     * @param isSendButtonVisible   发送按钮是否可见
     * @return 新创建的 InputEditController
     */
    public static InputEditController createWithSendButton(
            Activity activity, View descLayoutView, OnSendListener listener, boolean isSendButtonVisible) {
        return new InputEditController(activity, descLayoutView, listener, isSendButtonVisible);
    }

    /**
     * 应用文本颜色并更新相关 UI 组件。
     * @param colorId 颜色资源 ID
     */
    private void applyTextColor(int colorId) {
        // colorId is a color resource id, not a color value. notifyInputChanged runs here even
        // when notifyChange is false.
        ColorStateList colorStateList = activity.getResources().getColorStateList(colorId);
        editText.setTextColor(colorStateList);
        colorButton.setIconColor(colorId);
        notifyInputChanged();
    }

    private void initViews() {

        // The views bound below are used without null checks, so rootView must contain all five
        // ids.
        colorButton = (PrintButton) rootView.findViewById(R.id.input_edit_desc_wordcolor_btn);
        editText = (EditText) rootView.findViewById(R.id.input_edit_desc_et);
        descLayout = rootView.findViewById(R.id.input_edit_desc_layout);
        sendButton = (TextView) rootView.findViewById(R.id.input_edit_desc_sended_btn);
        colorLayout = rootView.findViewById(R.id.input_edit_desc_select_color_layout);

        animationOut = AnimationUtils.loadAnimation(activity, R.anim.slide_out_top);
        animationIn = AnimationUtils.loadAnimation(activity, R.anim.slide_in_top);

        // Relies on isSendButtonVisible being set before initViews, which the send-mode
        // constructor does; the other mode keeps the default false.
        sendButton.setVisibility(isSendButtonVisible ? View.VISIBLE : View.GONE);

        bindListeners();

    }

    private void bindListeners() {
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // colorLayout stays VISIBLE while the slide-out plays and turns GONE only here, so
                // isColorPickerShowing reports true until the animation ends.
                colorLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        animationIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same Animation object is started on both rootView and colorLayout, so both
                // slide together and the end listener hides the picker.
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    rootView.startAnimation(animationOut);
                    colorLayout.startAnimation(animationOut);
                } else {
                    // The layout is made visible before the slide-in starts so that the animation
                    // plays on a visible view.
                    colorLayout.setVisibility(View.VISIBLE);
                    colorLayout.startAnimation(animationIn);
                    rootView.startAnimation(animationIn);
                }
                // 关闭键盘
                hideKeyboard();
            }


        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no send listener the tap does nothing, not even hiding the keyboard.
                if (sendListener != null) {
                    sendListener.onSend(getText(), getTextColorHex());
                    AppNavigator.hideSoftInput(activity, sendButton.getWindowToken());
                }
            }
        });

        // 输入文字变化
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Every edit, including setText from the owner, is reported here unless
                // setNotifyOnChange(false) was called first.
                if (notifyChange) {
                    notifyInputChanged();
                }
            }
        });

        // Swatch ids count down from wdc10 to wdc1 while their colors run from record_wordc_25 to
        // 21 and then 15 to 11; each one goes through applyTextColor.
        rootView.findViewById(R.id.input_edit_desc_changewdc10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTextColor(R.color.record_wordc_25);
            }
        });
        rootView.findViewById(R.id.input_edit_desc_changewdc9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTextColor(R.color.record_wordc_24);
            }
        });
        rootView.findViewById(R.id.input_edit_desc_changewdc8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTextColor(R.color.record_wordc_23);
            }
        });
        rootView.findViewById(R.id.input_edit_desc_changewdc7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTextColor(R.color.record_wordc_22);
            }
        });
        rootView.findViewById(R.id.input_edit_desc_changewdc6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTextColor(R.color.record_wordc_21);
            }
        });
        rootView.findViewById(R.id.input_edit_desc_changewdc5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTextColor(R.color.record_wordc_15);
            }
        });
        rootView.findViewById(R.id.input_edit_desc_changewdc4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTextColor(R.color.record_wordc_14);
            }
        });
        rootView.findViewById(R.id.input_edit_desc_changewdc3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTextColor(R.color.record_wordc_13);
            }
        });
        rootView.findViewById(R.id.input_edit_desc_changewdc2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTextColor(R.color.record_wordc_12);
            }
        });
        rootView.findViewById(R.id.input_edit_desc_changewdc1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTextColor(R.color.record_wordc_11);
            }
        });
    }

    private void notifyInputChanged() {

        Timber.i("onInputChanged >>> ");

        if (changeListener != null) {
            // Always sends both current values, so a color change carries the existing text and a
            // text change carries the current color.
            changeListener.onInputChanged(getText(), getTextColorHex());
        }
    }

    private String getText() {

        return editText != null ? editText.getText().toString() : "";
    }

    private String getTextColorHex() {

        // Uses the color the field is drawing now, formatted by SkinResources, rather than the
        // last swatch resource.
        return editText != null ? SkinResources.formatColorHex(editText.getCurrentTextColor()) : "";
    }

    public void setText(String text) {

        if (editText != null) {
            // text must not be null, since its length puts the cursor at the end; while
            // notifyChange is true this also fires the change listener.
            editText.setText(text);
            editText.setSelection(text.length());
        }
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyChange = notifyOnChange;
    }

    public boolean hideColorPicker() {
        Timber.i("hideSelectColorView >>> ");

        if (colorLayout.getVisibility() == View.VISIBLE) {
            // Returns true when a slide-out was started; the picker only becomes GONE when that
            // animation ends.
            rootView.startAnimation(animationOut);
            colorLayout.startAnimation(animationOut);
            return true;
        } else {
            return false;
        }
    }

    public void setTextColor(String color) {
        // Null or empty falls back to #404040, and other strings go to Color.parseColor, which
        // throws IllegalArgumentException on a format it cannot read. Unlike a swatch tap, this
        // does not notify the listener.
        if (TextUtils.isEmpty(color)) {
            color = "#404040";
        }

        if (editText != null) {
            editText.setTextColor(Color.parseColor(color));
        }
    }

    public boolean isColorPickerShowing() {
        return colorLayout.getVisibility() == View.VISIBLE;
    }

    public void hideKeyboard() {
        if(editText != null) {
            AppNavigator.hideSoftInput(activity, editText.getWindowToken());
        }
    }

    public void setIconColor(String color) {
        // Same fallback and parsing as setTextColor, but only the picker button icon changes, so
        // the icon and the text color can differ.
        if (TextUtils.isEmpty(color)) {
            color = "#404040";
        }

        if (colorButton != null) {
            colorButton.setIconColor(ColorStateList.valueOf(Color.parseColor(color)));
        }
    }

    public void reset() {
        // setText runs first, so with notifications on the listener receives the empty text with
        // the old color still applied, and the color resets that follow are not reported.
        setText("");
        setTextColor("#404040");
        setIconColor("#404040");
    }
}
