/*
 * Shows a full-screen popup from the popup_myhome layout, anchored to the bottom of the given
 * view's window and sliding in with the library's dialog animation. The window is held in a static
 * field so dismiss2 can close it and clear the reference. Any dismissal tells the caller through
 * iPop.cancel when a callback is given.
 */
package com.syvero.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.syvero.housemother.R;

public class PopupWindowMyHome extends PopupWindow {
	private static PopupWindowMyHome popupWindowMyHome;
	/**
	 * Each call inflates a new layout and replaces the static reference with the new window.
	 */
	public static void showPop(Context context, View view, String string,
			final IPop iPop) {
		View viewPop = LayoutInflater.from(context).inflate(
				R.layout.popup_myhome, null);
		popupWindowMyHome = new PopupWindowMyHome(viewPop, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindowMyHome
				.setOutsideTouchable(true);
		// Setting a background together with outside-touchable lets outside taps and back close
		// the popup on older platforms.
		popupWindowMyHome.setBackgroundDrawable(new BitmapDrawable());
		popupWindowMyHome.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Fires on every dismissal, so callers learn the popup closed no matter how it was closed.
		popupWindowMyHome.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (iPop != null) {
					iPop.cancel();
				}
			}
		});
		popupWindowMyHome.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
		popupWindowMyHome.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Closes only a window that is showing, then drops the reference.
	 */
	private static void dismiss2() {
		if (popupWindowMyHome != null && popupWindowMyHome.isShowing()) {
			popupWindowMyHome.dismiss();
			popupWindowMyHome = null;
		}
	}
	
	/**
	 * The constructors only pass through to PopupWindow.
	 */
	public PopupWindowMyHome() {

	}

	public PopupWindowMyHome(Context context) {
		super(context);
	}

	public PopupWindowMyHome(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupWindowMyHome(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PopupWindowMyHome(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public PopupWindowMyHome(int width, int height) {
		super(width, height);

	}

	public PopupWindowMyHome(View contentView) {
		super(contentView);
	}

	public PopupWindowMyHome(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public PopupWindowMyHome(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}

}
