package com.drasalin.customView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a progress dialog while a page loads; links that are not http(s) (tel:, mailto:,
 * market:// ...) go to the app that handles them.
 */
public class MyWebViewClient extends WebViewClient {

	private ProgressDialog progressDialog;
	private Activity webActivity;

	public MyWebViewClient(Activity webActivity) {
		this.webActivity = webActivity;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		dismiss();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			// The WebView loads it itself.
			return false;
		}
		try {
			webActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// Nothing handles this link; it is ignored.
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// At most one dialog: the previous page's is closed first.
		dismiss();
		if (!webActivity.isFinishing()) {
			progressDialog = ProgressDialog.show(webActivity, null,
					"数据加载中.....", true, true);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		dismiss();
	}

	private void dismiss() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
