/*
 * Requests JSON for a GridView through AsynJsonLoader, then either shows a single message item or
 * passes the response to the caller's callback, depending on the response's "code" field. title
 * supplies the messages: index 0 for an empty response and index 1 for codes 110 and 120, with the
 * no_internet string as the fallback.
 */
package com.drasalin.http;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.GridView;

import com.drasalin.adapter.NotificationAdapter;
import com.drasalin.customView.PullToRefreshView;
import com.drasalin.library.R;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynIniGridView {
	private PullToRefreshView mPullToRefreshView;
	private GridView mGridView;
	private Context context;
	private Dialog dialog;
	private String[] title;

	public AsynIniGridView(PullToRefreshView mPullToRefreshView, GridView mListView, Context context) {
		this.mPullToRefreshView = mPullToRefreshView;
		this.mGridView = mListView;
		this.context = context;
	}

	public void setTitle(String[] title) {
		this.title = title;
	}
	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}


	public void iniAdapterView(String url, List<NameValuePair> mGridParams, AsynJsonLoader.JsonCallback jsonCallback) {

		AsynJsonLoader mAsynJsonLoader = new AsynJsonLoader();
		mAsynJsonLoader.loadJson(url, mGridParams, null, new AsynJsonLoader.JsonCallback() {
			// A failure takes the empty-result path below, which also calls jsonCallback.restart().
			@Override
			public void restart() {
				parseJson(null);
			}

			@Override
			public void parseJson(String result) {
				// Any supplied dialog is dismissed for every outcome, before the result is
				// examined.
				if (AsynIniGridView.this.dialog != null) {
					AsynIniGridView.this.dialog.dismiss();
				}
				if (TextUtils.isEmpty(result)) {
					//网络错误
					String desc = "";
					// A non-null title needs at least one element here, and two for the code
					// branch below, or the array index throws.
					if (title != null && !TextUtils.isEmpty(title[0])) {
						desc = title[0];
					} else {
						desc = context.getResources().getString(R.string.no_internet);
					}
					// The message adapter replaces the grid's content and item clicks are turned
					// off.
					mGridView.setAdapter(new NotificationAdapter(context, desc));
					mGridView.setOnItemClickListener(null);
					jsonCallback.restart();
				} else {
					try {
						JSONObject mJSONObject = new JSONObject(result);
						String codeString = mJSONObject.getString("code");
						// Code "100" goes to the caller's parseJson; any other code changes
						// nothing, and unparseable JSON or a missing code only prints the stack
						// trace.
						if ("110".equals(codeString) || "120".equals(codeString)) {
							String desc = "";
							if (title != null && !TextUtils.isEmpty(title[1])) {
								desc = title[1];
							} else {
								desc = context.getResources().getString(R.string.no_internet);
							}
							mGridView.setAdapter(new NotificationAdapter(context, desc));
							mGridView.setOnItemClickListener(null);
						} else if ("100".equals(codeString)) {
							//具体逻辑
							jsonCallback.parseJson(result);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
