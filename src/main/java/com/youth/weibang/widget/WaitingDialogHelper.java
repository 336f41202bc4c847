/*
 * Shows a centred CustomDialog with a waiting layout and a message that updateMessage can change.
 * show builds a new dialog on each call, while dismiss closes the current one and clears it.
 * updateMessage has no effect until show has found the text view.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.util.StringUtils2;

/**
 * 显示等待窗口
 */
public class WaitingDialogHelper {

	/**
	 * Set by show and cleared by dismiss.
	 */
	private CustomDialog dialog  = null;
	/** 等待文本显示控件 */
	private TextView     infoTv  = null;
	private Context      context = null;
	private String       message = "";

	/**
	 * 创建WaitingDialogHelper, 显示等待窗口使用功能
	 * @param message 等待文本提示
	 */
	public WaitingDialogHelper(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	/** 显示Dialog */
	public CustomDialog show() {
		try {
			dialog = new CustomDialog(context);

			dialog.show();
			// The window's content is replaced after show, so the text view lookup must come after
			// setContentView.
			Window dialogWindow = dialog.getWindow();
			// 绑定XML等待布局
			dialogWindow.setContentView(R.layout.dialog_waitting);
			// 更新文本内容
			infoTv = (TextView) dialogWindow.findViewById(R.id.dialog_waitting_info_tv);
			infoTv.setText(message);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();

			dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

			// Full opacity.
			lp.alpha = 1.0f; // 透明度

			dialogWindow.setAttributes(lp);
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
			// If any step of building or showing the dialog throws, the caller gets null.
			return null;
		}
		return dialog;
	}

	/** 更新等待文本提示内容 */
	public void updateMessage(String message) {
		// Blank messages are ignored, and the current text stays.
		if (StringUtils2.isBlank(message)) {
			return;
		}
		if (infoTv != null) {
			infoTv.setText(message);
		}
	}

	/**
	 * 隐藏等待窗口
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
		// Cleared even when it is already null, so a later show starts fresh.
		dialog = null;
	}

}
