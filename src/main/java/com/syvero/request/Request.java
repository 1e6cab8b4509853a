/*
 * Sends an authenticated JSON request through AsynJsonLoader and reports the outcome to a
 * RequestCallbackInterface on the main thread. Before loading, it appends app=user to the URL and
 * adds an Authorization bearer header built from the stored user's token. A network failure leads
 * to a toast and connectTimeOut. A parsed result with code 0 goes to dataIsNotNull; any other code
 * goes to dataIsNull, and code 401 also clears stored preferences and opens the login screen.
 */
package com.syvero.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.syvero.bean.BeanBase;
import com.syvero.housemother.WeChatLoginActivity;
import com.syvero.utils.JsonParser;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.drasalin.http.AsynJsonLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Request {
	private Context context;
	/**
	 * Copied into the loader when request runs, so the setters must be called before request.
	 */
	private boolean isDeleteRequest = false;
	private boolean isPutRequest = false;

	/**
	 * Any dialog shown here is dismissed by either loader callback.
	 */
	public Request(Context context, boolean showLoadingDialog) {
		this.context = context;
		if (showLoadingDialog) {
			MultiUtils.showDataDownLoading(context);
		}
	}

	public void request(final String url, List<NameValuePair> params,
			List<NameValuePair> headers, final String beanClassName,
			final RequestCallbackInterface request) {
		AsynJsonLoader asynJsonLoader = new AsynJsonLoader(context);
		asynJsonLoader.setDeleteRequest(this.isDeleteRequest);
		asynJsonLoader.setPutRequest(this.isPutRequest);
		String rurl;
		if (url.indexOf("?") > 0) {
			rurl = url + "&app=user";
		} else {
			rurl = url + "?app=user";
		}
		List<NameValuePair> headers1 = new ArrayList<NameValuePair>();
		String token = SharePreferencesUtils.getUser(context).getToken();
		// With a missing token the header is still sent, as bearer followed by a space.
		if (token == null) {
			token = "";
		}
		headers1.add(new BasicNameValuePair("Authorization", "bearer "
				+ token));
		// Logs the URL as given, before app=user is added.
		Log.d("request", "url:" + url);
		for (NameValuePair nameValuePair : headers1) {
			// header values carry the auth token, so only names are logged
			Log.d("request", "header-"+nameValuePair.getName()+":***");
		}
		if (params != null) {
			for (NameValuePair nameValuePair : params) {
				Log.d("request", "param-"+nameValuePair.getName()+":"+nameValuePair.getValue());
			}
		}
		asynJsonLoader.loadJson(rurl, params, headers1,
				new AsynJsonLoader.JsonCallback() {

					@Override
					public void restart() {
						// Network failure: closes the dialog, shows a toast and reports
						// connectTimeOut.
						MultiUtils.dismissDataDownLoading(context);
						Log.d("debug http request restart", url);
						MultiUtils.showToast(context, "网络异常,请检查你的网络!",
								2);
						request.connectTimeOut();
					}

					@Override
					public void parseJson(final String result) {
						MultiUtils.dismissDataDownLoading(context);
						// Parsing runs on a new thread; the result is handed back to the main
						// thread in handleResult.
						new Thread() {
							public void run() {
								handleResult(beanClassName, request, result);
							}
						}.start();
					}

					private void handleResult(
							final String beanClassName,
							final RequestCallbackInterface request,
							final String result) {
						Log.d("debug http request", url + " =>" + result);
						final BeanBase beanBase = JsonParser.parse(
								result, beanClassName);
						// Callbacks run on the main looper because they show toasts, start
						// activities and update views.
						new Handler(Looper.getMainLooper())
								.post(new Runnable() {
									@Override
									public void run() {
										if (beanBase.getCode() == 0) {
											request.dataIsNotNull(beanBase);
										} else {
											request.dataIsNull();
											// Code 401 ends the session: stored preferences are
											// cleared and the login screen is opened.
											if (beanBase.getCode() == 401) {
												MultiUtils.showToast(context, beanBase.getMsg(), 2);
												SharePreferencesUtils
														.clear(context);
												context.startActivity(new Intent(
														context,
														WeChatLoginActivity.class));
												// The current screen is finished only when it is an
												// Activity that is still running and not the login
												// screen itself.
												if (context instanceof Activity
														&& !((Activity) context)
																.isFinishing()
														&& !(context instanceof WeChatLoginActivity)) {
													((Activity) context)
															.finish();
													MultiUtils
															.clearMainActivity();
												}
											} else {
												Log.i("Request Result", result);
												MultiUtils
														.showToast(
																context,
																beanBase.getMsg(),
																2);
											}
										}
									}
								});
					}

				});
	}

	public void setDeleteRequest(boolean isDeleteRequest) {
		this.isDeleteRequest = isDeleteRequest;
	}

	public void setPutRequest(boolean isPutRequest) {
		this.isPutRequest = isPutRequest;
	}
}
