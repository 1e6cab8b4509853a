/*
 * Only passes the activity to MyWebViewClient_upgrade's constructor and adds no behaviour of its
 * own.
 */
package com.drasalin.customView;

import android.app.Activity;

/**
 * The web view client of the app's pages: MyWebViewClient_upgrade under the name its callers use.
 */
public class MyWebViewClient extends MyWebViewClient_upgrade {

	public MyWebViewClient(Activity webActivity) {
		super(webActivity);
	}
}
