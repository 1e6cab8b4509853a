/*
 * Routes each link by scheme, either to another app through a view intent or back into the same
 * WebView. It also shows a progress dialog while a page loads. Each page start dismisses the
 * previous dialog before showing a new one, and a page finish or error dismisses it, so this
 * client holds at most one dialog at a time. The first load's dialog cannot be cancelled by the
 * user; later ones can.
 */
package com.drasalin.customView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient_upgrade extends WebViewClient {

	private ProgressDialog progressDialog;
	private Activity webActivity;
	/**
	 * Cleared by the first onPageStarted and never set again.
	 */
	private Boolean isFirstLoading = true;
	private final String TAG = "MyWebViewClient";

	public MyWebViewClient_upgrade(Activity webActivity) {
		this.webActivity = webActivity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		dismisss();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// These schemes are handed to system apps and never loaded in the WebView; a link that no
		// app on the device handles is ignored.
		if (url.startsWith("mailto:") || url.startsWith("geo:")
				|| url.startsWith("tel:") || url.startsWith("sms:")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				webActivity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
			Log.e("MyWebViewClient001", url);
		} else if (url.startsWith("intent:")) {
			Log.e("MyWebViewClient002", url);
		} else if (url.startsWith("line:") || url.startsWith("market://")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				webActivity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
			Log.e("MyWebViewClient003", url);
		} else if (url.startsWith("skype:") || url.startsWith("fb:")
				|| url.startsWith("facebook:")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				webActivity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// 没有安装对应的应用时打开应用市场
				if (url.contains("fb") || url.contains("facebook")) {
					url = "market://details?id=com.facebook.katana";
				} else if (url.contains("skype")) {
					url = "market://details?id=com.skype.raider";
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					webActivity.startActivity(intent);
				} catch (ActivityNotFoundException e2) {
				}
			}
			Log.e("MyWebViewClient004", url);
		} else {
			// Any other scheme, http and https included, loads in this same view; returning true
			// below tells the WebView not to load the URL itself.
			view.loadUrl(url);
			Log.e("MyWebViewClient005", url);
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		dismisss();
		// The last argument is cancelable: false for the first page, true afterwards; both
		// branches clear the flag.
		if (isFirstLoading) {
			progressDialog = ProgressDialog.show(webActivity, null,
					"数据加载中.....", true, false);
			isFirstLoading = false;
		} else {
			progressDialog = ProgressDialog.show(webActivity, null,
					"数据加载中.....", true, true);
			isFirstLoading = false;
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		dismisss();
	}

	/**
	 * 关闭dialog
	 */
	private void dismisss() {
		// Clearing the field lets this be called repeatedly from start, finish and error.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

}
