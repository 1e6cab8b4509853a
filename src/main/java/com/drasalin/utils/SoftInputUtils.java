/*
 * Hides or shows the soft keyboard for a given view through the InputMethodManager system service.
 */
package com.drasalin.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputUtils {

	/**
	 * 隐藏输入法键盘
	 * 
	 * @param et_userName
	 *            传入点击的软件盘中打开的控件
	 */
	public static boolean hideSoftInputFromWindow(View et_userName,
			Context context) {
		boolean hideSoftInputFromWindow = false;
		// Returns false without contacting the input method when the view is null or has no window
		// token, as happens when the view is not attached to a window.
		if (et_userName != null) {
			IBinder windowToken = et_userName.getWindowToken();
			if (windowToken != null) {
				InputMethodManager imm = ((InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE));
				hideSoftInputFromWindow = imm.hideSoftInputFromWindow(
						windowToken, 0);
			}
		}
		return hideSoftInputFromWindow;
	}

	/**
	 * 显示输入法键盘
	 * 
	 * @param et_userName
	 *            需要显示的编辑框
	 */
	public static void showSoftInputFromWindow(EditText et_userName,
			Context context) {
		if (et_userName != null) {
			InputMethodManager imm = ((InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE));
			// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, rather than
			// closing it when the user leaves the field.
			imm.showSoftInput(et_userName, InputMethodManager.SHOW_FORCED);
		}
	}

}
