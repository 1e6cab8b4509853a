/*
 * Shows a full-screen list of age options and reports the tapped one to the caller. showPop loads
 * the last chosen index from shared preferences into the static selectPosition and passes it to
 * the adapter to highlight. A tap submits that row's text, saves its index, closes the window and
 * resets selectPosition to 0. Each dismissal, including the one right after a submit, also calls
 * IPop.cancel.
 */
package com.syvero.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syvero.adapter.Age_ListView_Adapter;
import com.syvero.housemother.R;
import com.syvero.utils.SharePreferencesUtils;

public class PopupWindowAge extends PopupWindow {
	private static PopupWindowAge popupWindowAge;
	/**
	 * Index of the highlighted row, shared across calls; it is loaded from preferences on each
	 * showPop and set back to 0 after a pick.
	 */
	public static int selectPosition = 0;
	public PopupWindowAge() {
	}
	
	
	/**
	 * age supplies the row texts. The saved index picks which row to highlight, so it should refer
	 * to the same array order on every call.
	 */
	public static void showPop(final Context context, View parent,final String[] age,final 
			IPop iPop) {
		selectPosition = SharePreferencesUtils.getAge(context);
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.popup_age, null);
		ListView age_popup_list = (ListView) contentView.findViewById(R.id.age_popup_list);
		age_popup_list.setDividerHeight(0);
		Age_ListView_Adapter adapter = new Age_ListView_Adapter(context,age);
		age_popup_list.setAdapter(adapter);
		// The selection is set after setAdapter and followed by notifyDataSetChanged, so the saved
		// row is drawn highlighted.
		adapter.setSelectPosition(selectPosition);
		adapter.notifyDataSetChanged();
		age_popup_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping the third row gives position 2: submit receives age[2], 2 is saved, the
				// window closes and selectPosition returns to 0. With a null iPop, the tap only
				// updates selectPosition; nothing is saved or closed.
				selectPosition = position;
				if (iPop != null) {
					iPop.submit(age[selectPosition]);
					// Saved before closing so the next showPop highlights this row.
					SharePreferencesUtils.setAge(context, selectPosition);
					dismiss2();
					selectPosition = 0;
				}
			}
		});
		// The bottom area closes the window without submitting anything.
		contentView.findViewById(R.id.order_bottom).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss2();
					}
				});
		// Full width and height, so the list covers the parent window.
		popupWindowAge = new PopupWindowAge(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindowAge.setOutsideTouchable(true);
		popupWindowAge.setBackgroundDrawable(new BitmapDrawable());
		// 以下代码，让popwindow键盘弹出来时不会遮住输入框
		popupWindowAge
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Called on every close, whether by dismiss2, an outside tap or back, so callers also get
		// cancel right after submit.
		popupWindowAge.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (iPop != null) {
					iPop.cancel();
				}
			}
		});
		popupWindowAge.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
		popupWindowAge.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public PopupWindowAge(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public PopupWindowAge(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PopupWindowAge(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupWindowAge(Context context) {
		super(context);
	}

	public PopupWindowAge(int width, int height) {
		super(width, height);
	}

	public PopupWindowAge(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public PopupWindowAge(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public PopupWindowAge(View contentView) {
		super(contentView);
	}
	
	/** 关闭窗口 **/
	private static void dismiss2() {
		// Closes only a showing window, then clears the static reference.
		if (popupWindowAge != null && popupWindowAge.isShowing()) {
			popupWindowAge.dismiss();
			popupWindowAge = null;
		}
	}
}
