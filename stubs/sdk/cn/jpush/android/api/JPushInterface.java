// Stand-in for the JPush (JiGuang) push SDK's cn.jpush.android.api.JPushInterface; the push service
// can't run here. Pushes reach the app as the broadcasts below, which MyReceiver handles.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	// The SDK's public broadcast actions and extra keys.
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Empty, unlike JPush, whose init starts its push service.
	 */
	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** The stand-in service always accepts the alias and reports success (0). */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		// Answers at once here; JPush answers later, asynchronously.
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}
}
