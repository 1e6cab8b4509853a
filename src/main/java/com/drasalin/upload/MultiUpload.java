/*
 * Sends form fields and files to one URL as a multipart POST on a new background thread, and
 * reports progress, failure and the response body back through a Handler to an IuploadProgress
 * listener. Each upload call stores its inputs in instance fields and starts a worker thread. That
 * thread builds the client lazily with iniClient, builds the request from those fields with
 * iniHttpPost, and then executes it. Text, file and header fields persist on the instance between
 * calls, so lists set by an earlier upload or upload2 are sent again unless replaced. The HTTP
 * client is shut down and dropped after a 200 response and rebuilt on the next call.
 */
package com.drasalin.upload;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class MultiUpload {

	private HashMap<File, String> files;
	private String url;
	private List<BasicNameValuePair> texts;
	private List<NameValuePair> texts2;
	private List<NameValuePair> headers;

	private DefaultHttpClient defaultHttpClient;
	private Handler handler;

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the instance must
	 * be created on a thread that has a Looper, and every listener callback runs on that thread;
	 * the empty-URL check comes only after the Handler is built.
	 */
	public MultiUpload(String url, final IuploadProgress iuploadProgress) {
		this.url = url;
		// 处理上传的进度的回显
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message codes: 0 carries an Integer percent, 1 means a protocol or IO failure or a
				// status other than 200, 2 carries the response body String.
				switch (msg.what) {
				case 0:
					iuploadProgress.uploadProgress((Integer) msg.obj);
					break;
				case 1:
					iuploadProgress.connectTimeOut();
					break;
				case 2:
					iuploadProgress.uploadSuccess((String) msg.obj);
					break;
				}
			}
		};
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("请求的服务器地址为空");
		}
	}

	/**
	 * 上传文件方法
	 * 
	 * @param texts
	 *            表单中的数据
	 * @param files
	 *            参数的名字
	 */
	public void upload(List<BasicNameValuePair> texts,
			HashMap<File, String> files) {
		this.texts = texts;
		this.files = files;
		// Fields are assigned before the thread starts and iniHttpPost reads them on the worker
		// thread, so calling upload again before the first request is built can change what that
		// request sends.
		new Thread() {
			@Override
			public void run() {
				iniClient();
				HttpPost httpPost = iniHttpPost();
				try {
					HttpResponse sendPost = defaultHttpClient.execute(httpPost);
					// Status 200 reports success; any other status frees the connection and is
					// reported as message 1.
					if (sendPost.getStatusLine().getStatusCode() == 200) {
						String result = EntityUtils.toString(
								sendPost.getEntity(), "UTF-8");
						// Shutting down here frees the connection manager and nulls the client, so
						// the next upload builds a fresh one; the non-200 and exception paths keep
						// the client for reuse.
						closeConnect();
						Log.e("上传成功........", result);
						Message msg = handler.obtainMessage(2, result);
						handler.sendMessage(msg);
					} else {
						EntityUtils.consume(sendPost.getEntity());
						handler.sendEmptyMessage(1);
					}
				} catch (ClientProtocolException e) {
					handler.sendEmptyMessage(1);
					Log.e("ClientProtocolException", e.toString());
				} catch (IOException e) {
					handler.sendEmptyMessage(1);
					Log.e("IOException", e.toString());
				}
			}
		}.start();

	}

	/**
	 * Same flow as upload, but fills texts2 instead of texts; iniHttpPost adds both lists, so each
	 * call also sends whatever the other method last stored.
	 */
	public void upload2(List<NameValuePair> texts, HashMap<File, String> files) {
		this.texts2 = texts;
		this.files = files;
		new Thread() {
			@Override
			public void run() {
				iniClient();
				HttpPost httpPost = iniHttpPost();
				try {
					HttpResponse sendPost = defaultHttpClient.execute(httpPost);
					if (sendPost.getStatusLine().getStatusCode() == 200) {
						String result = EntityUtils.toString(
								sendPost.getEntity(), "UTF-8");
						closeConnect();
						Log.e("上传成功........", result);
						Message msg = handler.obtainMessage(2, result);
						handler.sendMessage(msg);
					} else {
						EntityUtils.consume(sendPost.getEntity());
						handler.sendEmptyMessage(1);
					}
				} catch (ClientProtocolException e) {
					handler.sendEmptyMessage(1);
					Log.e("ClientProtocolException", e.toString());
				} catch (IOException e) {
					handler.sendEmptyMessage(1);
					Log.e("IOException", e.toString());
				}
			}
		}.start();

	}

	/**
	 * Text values go in as UTF-8 text/plain parts, with null values sent as empty strings; files
	 * become application/octet-stream parts whose part name is the map value and whose filename is
	 * the file's own name.
	 */
	protected HttpPost iniHttpPost() {
		HttpPost httpPost = new HttpPost(url);
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		if (texts != null && texts.size() > 0) {
			ContentType contentType = ContentType.create("text/plain", "UTF-8");
			for (BasicNameValuePair element : texts) {
				String value = element.getValue();
				if (value == null) {
					value = "";
				}
				builder.addTextBody(element.getName(), value, contentType);
			}
		}
		if (texts2 != null && texts2.size() > 0) {
			ContentType contentType = ContentType.create("text/plain", "UTF-8");
			for (NameValuePair element : texts2) {
				String value = element.getValue();
				if (value == null) {
					value = "";
				}
				builder.addTextBody(element.getName(), value, contentType);
			}
		}
		if (files != null && files.size() > 0) {
			ContentType contentType = ContentType.create(
					"application/octet-stream", "UTF-8");
			// HashMap iteration order is unspecified, so the order of file parts in the body is
			// not fixed.
			Set<Map.Entry<File, String>> entrySet = files.entrySet();
			for (Map.Entry<File, String> element : entrySet) {
				builder.addBinaryBody(element.getValue(), element.getKey(),
						contentType, element.getKey().getName());
			}
		}
		HttpEntity httpEntity = builder.build();
		// Length of the unwrapped multipart body, captured once and used as the denominator for
		// every progress percentage.
		final long contentLength = httpEntity.getContentLength();
		// 包装上传类，处理进度条
		ProgressOutHttpEntity progressOutHttpEntity = new ProgressOutHttpEntity(
				httpEntity, new ProgressOutHttpEntity.ProgressListener() {

					@Override
					public void transferred(long progress) {
						// 回调方法当有进度的时候，这里发消息告诉主线程，更新ui，所以我用了handler
						int currentProgress = (int) ((100 * progress) / contentLength);
						Message msg = handler.obtainMessage(0,
								currentProgress);
						handler.sendMessage(msg);
					}
				});
		httpPost.setEntity(progressOutHttpEntity);
		// Headers are read when the request is built on the worker thread, and they are added to
		// every request until addHeader replaces the list.
		if (headers != null) {
			for (NameValuePair nameValuePair : headers) {
				httpPost.addHeader(nameValuePair.getName(),
						nameValuePair.getValue());
			}
		}
		return httpPost;
	}

	/**
	 * 添加请求头
	 * 
	 * @param headers
	 *            请求头集合
	 */
	public void addHeader(List<NameValuePair> headers) {
		this.headers = headers;
	}

	/**
	 * 初始化网络连接对象
	 */
	private void iniClient() {
		// Builds the client only when none exists; it is reused after a failed or non-200 request
		// and rebuilt after closeConnect.
		if (defaultHttpClient == null) {
			defaultHttpClient = new DefaultHttpClient();
			HttpParams params = new BasicHttpParams();
			// 设置http协议的版本以及编码
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			// With expect-continue, the client sends the headers and waits for the server's 100
			// response before streaming the body.
			HttpProtocolParams.setUseExpectContinue(params, true);
			// 设置connect超时和socket超时
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);
			defaultHttpClient.setParams(params);
		}
	}

	/**
	 * 关闭连接
	 */
	private void closeConnect() {
		if (defaultHttpClient != null) {
			ClientConnectionManager clientConnectionManager = defaultHttpClient
					.getConnectionManager();
			if (clientConnectionManager != null) {
				clientConnectionManager.shutdown();
			}
			defaultHttpClient = null;
		}
	}

	/**
	 * All three methods run on the thread that created the MultiUpload, and connectTimeOut is
	 * called on every failure path.
	 */
	public interface IuploadProgress {

		public void uploadProgress(int progress);

		public void connectTimeOut();

		public void uploadSuccess(String result);

	}

}
