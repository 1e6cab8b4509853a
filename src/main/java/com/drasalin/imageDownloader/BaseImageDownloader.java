/*
 * Downloads one image per call with a new DefaultHttpClient, allowing 5 s to connect and 5 s for
 * each read. The caller gets either a complete file at target or an IOException; nothing is
 * retried.
 */
package com.drasalin.imageDownloader;

import android.content.Context;

import com.drasalin.utils.NetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Fetches images over http(s) into files.
 */
public class BaseImageDownloader {

	/** Connect and read limits, in ms, as in Http. */
	private static final int TIME_OUT = 5 * 1000;

	private final Context context;

	public BaseImageDownloader(Context context) {
		this.context = context;
	}

	/**
	 * GETs imageUri into target. The body goes to a temporary file first, so target never holds
	 * a partial image. Any status but 200, no network or a bad url throws IOException.
	 */
	public void download(String imageUri, File target) throws IOException {
		if (!NetUtils.isNetworkAvailable(context)) {
			throw new IOException("no network for " + imageUri);
		}
		HttpGet httpGet;
		try {
			// HttpGet rejects a malformed url with IllegalArgumentException, which is turned here
			// into the same IOException as other failures.
			httpGet = new HttpGet(imageUri);
		} catch (IllegalArgumentException e) {
			throw new IOException("bad url " + imageUri);
		}
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, TIME_OUT);
		HttpConnectionParams.setSoTimeout(params, TIME_OUT);
		File temp = new File(target.getPath() + ".tmp");
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int code = httpResponse.getStatusLine().getStatusCode();
			HttpEntity entity = httpResponse.getEntity();
			// Checked before the temporary file is created, so a bad status writes nothing to
			// disc.
			if (code != 200 || entity == null) {
				throw new IOException("HTTP " + code + " for " + imageUri);
			}
			OutputStream out = new FileOutputStream(temp);
			try {
				entity.writeTo(out);
			} finally {
				out.close();
			}
			// The rename of the finished temporary file is the only step that touches target.
			if (!temp.renameTo(target)) {
				throw new IOException("cannot store " + target);
			}
		} finally {
			// After a successful rename the temporary file is gone, so this only removes a partial
			// write. Shutting down the manager releases the connection on every path.
			temp.delete();
			httpClient.getConnectionManager().shutdown();
		}
	}
}
