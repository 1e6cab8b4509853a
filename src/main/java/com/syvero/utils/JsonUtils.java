/*
 * Fetches a URL with a GET and returns the body parsed as an org.json object. Each call uses its
 * own short-lived Apache HttpClient.
 */
package com.syvero.utils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON over plain GET, for the WeChat sign-in calls (access_token, userinfo).
 */
public class JsonUtils {

	/**
	 * GETs url (https checked against the system's trusted certificates) and reads the body as a
	 * JSON object. Blocks, so call it off the main thread. Returns null unless the status is 200
	 * with a body.
	 */
	public static JSONObject initSSLWithHttpClinet(String url) throws ClientProtocolException, IOException,
			JSONException {
		// The client is created per call and its connection manager is shut down in the finally
		// block, so no connection outlives the call, even when execute or parsing throws.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
			HttpEntity httpEntity = httpResponse.getEntity();
			// Any status other than 200, or a reply with no entity, returns null without reading
			// the body, so callers must check for null.
			if (httpResponse.getStatusLine().getStatusCode() != 200 || httpEntity == null) {
				return null;
			}
			// UTF-8 is used only when the reply names no charset. A body that isn't a JSON object
			// throws JSONException to the caller.
			return new JSONObject(EntityUtils.toString(httpEntity, "UTF-8"));
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
