package com.drasalin.customView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWebViewJsObject {
	/**
	 * Stays null when the one-argument constructor is used.
	 */
	private MyWebView myWebView1;
	private Activity activity;

	public MyWebViewJsObject(Activity activity, MyWebView myWebView1) {
		this.activity = activity;
		this.myWebView1 = myWebView1;
	}

	public MyWebViewJsObject(Activity activity) {
		this.activity = activity;
	}

	/**
	 * js调用无参的java方法，关闭当前Activity
	 * 
	 * 必须加上@JavascriptInterface，否则在4.2以上的机器上无法使用
	 */
	@JavascriptInterface
	public void finish() {
		// Guards against a repeated call from script while the activity is already finishing.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * js调用的网页显示的dialog
	 * 
	 * @param msg
	 *            要显示的消息
	 */
	@JavascriptInterface
	public void showDialog(final String msg) {
		// The message comes from page script and is shown as given. Script calls arrive on the web
		// view's bridge thread, so the dialog is built and shown on the main thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new AlertDialog.Builder(activity).setTitle("系统提示!").setMessage(msg)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
			}
		});
	}

	/**
	 * js调用带有参数的java方法
	 * 
	 * @param name
	 *            网页端传过来的第一个参数
	 * @param xxx
	 *            网页端传过来的第二个参数
	 */
	@JavascriptInterface
	public void getMessage(String name, String xxx) {

	}

	@JavascriptInterface
	public JSONObject getCliendMessage() throws JSONException {
		// Script always receives null from this call.
		return null;

	}

	@JavascriptInterface
	public void nativePushView(String title, String url) {

	}

	@JavascriptInterface
	public void refresh(String url) {

	}

	@JavascriptInterface
	public void showShare(String title, String context, String url) {

	}

	@JavascriptInterface
	public void bridgeCall(String url, String param) {

	}
}
