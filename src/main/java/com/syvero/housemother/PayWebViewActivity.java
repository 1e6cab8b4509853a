/*
 * Shows a web page in a WebView. The page address comes from the "url" extra and the optional
 * title from the "title" extra. The user's token goes in a bearer Authorization header, and the
 * page's JavaScript gets an object it can call. onStart and onStop resume and pause the WebView
 * timers as the screen shows and hides.
 */
package com.syvero.housemother;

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

public class PayWebViewActivity extends BaseActivity {

	/**
	 * Root view, kept so MultiUtils.iniActionBar can find the title bar inside it.
	 */
	private View parent;
	private MyWebView myWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android needs window features requested before setContentView, so this must stay first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		parent = this.getLayoutInflater().inflate(
				R.layout.activity_pay_web_view, null);
		this.setContentView(parent);
		// 初始化顶部的ActionBar
		this.iniActionBar();
		iniWebView();
	}
	//标题栏的头部布局
	private void iniActionBar() {
		String middleTitle = this.getIntent().getStringExtra("title");
		// When the "title" extra is missing or empty, false is passed and no title is shown.
		boolean hasTitle = !TextUtils.isEmpty(middleTitle);
		// 中间布局
		MultiUtils.iniActionBar(this, parent, hasTitle, null, null, middleTitle, null,
				null, null, null);
	}
	private void iniWebView() {
		//得到intent传递的参数
		String url = this.getIntent().getStringExtra("url");
		//建立webview
		myWebView = (MyWebView) this.findViewById(R.id.myWebView1);
		// 设置WebChromeClient
		myWebView.setWebChromeClient(new MyWebChromeClient());
		// 设置WebViewClient
		myWebView.setWebViewClient(new MyWebViewClient(this));
		// Page scripts reach this object under the name "myWebViewJsObject".
		myWebView.addJavascriptInterface(new MyWebViewJsObject(this),
				"myWebViewJsObject");// 设置js可以直接调用安卓方法
		Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
		additionalHttpHeaders.put("Authorization", "bearer " + user.getToken());
		// 加载网址:带着token,所以只走https
		myWebView.loadUrl(url.replaceFirst("^http://", "https://"), additionalHttpHeaders);
	}
	@Override
	protected void onDestroy() {
		// pauseTimers pauses timers for all WebViews in the process, not only this one.
		super.onDestroy();
		// 停止
		myWebView.pauseTimers();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 恢复onStop暂停的计时器
		myWebView.resumeTimers();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 停止
		myWebView.pauseTimers();
	}
}
