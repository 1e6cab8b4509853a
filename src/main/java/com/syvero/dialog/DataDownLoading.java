/*
 * Shows a dialog with the data-downloading layout that cannot be cancelled the normal way. The
 * back key is caught by hand instead, so pressing it dismisses the dialog while it is showing. Key
 * and touch events are always passed on to the base Dialog afterwards.
 */
package com.syvero.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.syvero.housemother.MainActivity;
import com.syvero.housemother.R;
import com.drasalin.utils.Utils;

/**
 * 数据下载中
 */
public class DataDownLoading extends Dialog{
	private Context context;
	
	
	public DataDownLoading(Context context, int theme) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.dialog_datadownloading);
		//不可取消
		setCancelable(false);
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down half of a back press is acted on, so one press calls goback once. The
		// event still reaches super below, which does nothing further because the dialog is not
		// cancelable.
		if (event.getAction()==KeyEvent.ACTION_DOWN){
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				goback();
				
			}
		}

		return super.dispatchKeyEvent(event);
	}

	


	/**
	 *关闭对话框
	 */
	private void goback() {

			if (isShowing()) {
				dismiss();
				if (context instanceof MainActivity) {
				}
			}

	}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			float y = ev.getY();
			int heightPixels = Utils.getInstance().getDisplayMetrics(context).heightPixels;
			int startY = heightPixels/4;
			if (Math.abs(y)>startY){
			}
			return super.dispatchTouchEvent(ev);
		}

	
}
