/*
 * Turns height changes of this layout into keyboard show and hide callbacks for a single listener.
 */
package com.syvero.popup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that tells when the soft keyboard opens or closes, read from its own height
 * changes: the window is resized for the keyboard, so the layout shrinks when the keyboard shows
 * and grows back when it hides. A width change (rotation) is not taken for the keyboard.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {
	/** 键盘隐藏 */
	public static final int KEYBOARD_STATE_HIDE = -2;
	/** 键盘弹出 */
	public static final int KEYBOARD_STATE_SHOW = -3;

	private IOnKeyboardStateChangedListener onKeyboardStateChangedListener;

	public KeyboardListenRelativeLayout(Context context) {
		super(context);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Replaces any earlier listener. Passing null stops the callbacks, because onSizeChanged
	 * returns early without a listener.
	 */
	public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener onKeyboardStateChangedListener) {
		this.onKeyboardStateChangedListener = onKeyboardStateChangedListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh is 0 on the first layout, which is no keyboard change.
		if (onKeyboardStateChangedListener == null || oldh == 0 || w != oldw || h == oldh) {
			return;
		}
		// A shrink means the keyboard took space. Going from 1920 to 1100 pixels high reports
		// KEYBOARD_STATE_SHOW, and growing back reports KEYBOARD_STATE_HIDE.
		if (h < oldh) {
			onKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_SHOW);
		} else {
			onKeyboardStateChangedListener.onKeyboardStateChanged(KEYBOARD_STATE_HIDE);
		}
	}

	public interface IOnKeyboardStateChangedListener {
		/**
		 * @param state
		 *            -2 键盘隐藏, -3 键盘弹出
		 */
		public void onKeyboardStateChanged(int state);
	}
}
