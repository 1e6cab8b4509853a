/*
 * Shows a web page in a full-screen activity; the page address and an optional bar title come from
 * the launching intent. The page is loaded with a bearer token header and a script bridge object,
 * and web view timers are paused and resumed with the activity lifecycle.
 */
package com.syvero.housemother;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.syvero.base.BaseActivity;
import com.syvero.utils.MultiUtils;
import com.drasalin.customView.MyWebChromeClient;
import com.drasalin.customView.MyWebView;
import com.drasalin.customView.MyWebViewClient;
import com.drasalin.customView.MyWebViewJsObject;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class PanoramicViewActivity extends BaseActivity {

	private MyWebView myWebView;
	private View parent;

	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		// 此方法一定要写在setContentView()方法前面
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Kept in a field because iniActionBar passes it on, so iniActionBar must run after this
		// assignment.
		parent = getLayoutInflater().inflate(R.layout.activity_panoramic_view,
				null);
		setContentView(parent);

		iniActionBar();
		iniWebView();

	}

	private void iniActionBar() {
		String title = getIntent().getStringExtra("title");
		// The bar is shown only when the intent carries a non-empty title; a missing extra counts
		// as empty.
		boolean show = !TextUtils.isEmpty(title);
		
		MultiUtils.iniActionBar(
				this,
				parent,
				show,
				null,
				null,
				title,
				null,
				null,
				null,
				null);
	}

	private void iniWebView() {
		String url = getIntent().getStringExtra("url");

		myWebView = (MyWebView) findViewById(R.id.myWebView1);
		myWebView.setWebChromeClient(new MyWebChromeClient());
		myWebView.setWebViewClient(new MyWebViewClient(this));
		// Scripts in the loaded page see this object as the global myWebViewJsObject.
		myWebView.addJavascriptInterface(new MyWebViewJsObject(this),
				"myWebViewJsObject");

		Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
		additionalHttpHeaders.put("Authorization",
				"bearer " + user.getToken());
		myWebView.loadUrl(url, additionalHttpHeaders);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myWebView.pauseTimers();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The timers are paused for every web view on stop and destroy, so each start resumes them.
		myWebView.resumeTimers();
	}

	@Override
	protected void onStop() {
		super.onStop();
		myWebView.pauseTimers();
	}

}
