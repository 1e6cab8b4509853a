/*
 * Shows a full-screen logout confirmation. The cancel view only dismisses it. The exit view sends
 * a delete request for the given token, clears the saved preferences, calls
 * MultiUtils.clearBaseActivity and starts LoginMoreActivity, without dismissing the popup itself.
 * Any dismissal calls the caller's IPop.cancel.
 */
package com.syvero.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.syvero.bean.BeanBase;
import com.syvero.housemother.LoginMoreActivity;
import com.syvero.housemother.R;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class PopupWindowExit extends PopupWindow {
	public PopupWindowExit() {
		super();
	}

	public PopupWindowExit(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public PopupWindowExit(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PopupWindowExit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupWindowExit(Context context) {
		super(context);
	}

	public PopupWindowExit(int width, int height) {
		super(width, height);
	}

	public PopupWindowExit(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public PopupWindowExit(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public PopupWindowExit(View contentView) {
		super(contentView);
	}

	/**
	 * Tracks the latest popup so dismiss2 can close it; each showPop overwrites it.
	 */
	private static PopupWindowExit popupWindowExit;

	/**
	 * Acts only while the tracked popup is showing and then forgets it.
	 */
	private static void dismiss2() {
		if (popupWindowExit != null && popupWindowExit.isShowing()) {
			popupWindowExit.dismiss();
			popupWindowExit = null;
		}
	}

	public static void showPop(final Context context,final String token,View parent,
							   final IPop iPop){
		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_exit, null);

		contentView.findViewById(R.id.popup_llo_phonecancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss2();
			}
		});

		// The token reaches exit as an argument before the preferences are cleared, and the
		// request's result toast can appear after the login screen has started.
		contentView.findViewById(R.id.popup_img_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击退出
				exit(context,token);
				//清除缓存
				SharePreferencesUtils.clear(context);
				//跳转
				MultiUtils.clearBaseActivity(false);
				Intent intent=new Intent(context, LoginMoreActivity.class);
				context.startActivity(intent);
			}
		});
		popupWindowExit = new PopupWindowExit(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindowExit.setOutsideTouchable(true);
		popupWindowExit.setBackgroundDrawable(new BitmapDrawable());
		popupWindowExit.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Fires for any dismissal, including the cancel view through dismiss2, an outside touch or
		// the back key.
		popupWindowExit.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (iPop != null) {
					iPop.cancel();
				}
			}
		});

		popupWindowExit.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
		popupWindowExit.showAtLocation(parent, Gravity.TOP, 0, 0);

	}

	/**
	 * 退出帐号
	 */
	private static void exit(final Context context,String token){
		// The token goes straight into the path; a null token becomes the text null.
		String url="https://api.sample-app.example/v3/users/tokens/"+token;

		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		// No headers are sent and the parameter list is empty, so the token in the URL is the only
		// input.
		List<NameValuePair> headers = null;
		String CleannerClass = BeanBase.class.getName();
		RequestCallbackInterface callback = new RequestCallbackInterface() {
			@Override
			public void connectTimeOut() {

			}

			// Only dataIsNull reports failure; a time-out shows nothing.
			@Override
			public void dataIsNull() {
				MultiUtils.showToast(context,"退出失败",2);
			}

			@Override
			public void dataIsNotNull(BeanBase object) {
				MultiUtils.showToast(context,"退出成功",0);
			}
		};
		Request request = new Request(context, true);
		// The delete flag is set on this same Request instance before request runs.
		request.setDeleteRequest(true);
		request.request(url, paramsList, headers, CleannerClass, callback);
	}
}
