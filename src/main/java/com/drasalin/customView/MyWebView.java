/*
 * Turns on JavaScript for every instance built from a layout, so the pages it shows can run
 * scripts.
 */
package com.drasalin.customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView with JavaScript on, since the app's pages call back through MyWebViewJsObject.
 */
public class MyWebView extends WebView {

	/**
	 * Suppresses lint's warning for the setting below.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
	}
}
