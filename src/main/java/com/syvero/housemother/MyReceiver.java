/*
 * Handles JPush broadcasts. A received notification becomes a Message record saved through
 * SharePreferencesUtils, and tapping a notification opens MessageActivity. Registration,
 * custom-message and other broadcasts are only ignored or logged.
 */
package com.syvero.housemother;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.syvero.bean.Message;
import com.syvero.utils.SharePreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyReceiver extends BroadcastReceiver {
	public static final String TAG = "JPUSH";
	private Message message;
	/**
	 * Every stored notification is saved with this flag, marking it as new.
	 */
	private String isNew = "1";

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onReceive(Context context, Intent intent) {
		// The time of receipt is formatted as month-day hour:minute in the device locale and
		// stored with the message.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm",
				Locale.getDefault());
		String date = sdf.format(new Date());

		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// registration broadcasts need no handling
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			System.out.println("收到了自定义消息。消息内容是："
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			String title = bundle
					.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			JSONObject json = JSONObject.parseObject(extras);
			// extras may be absent or not parse to a JSON object; in that case type stays null and
			// the message is still saved.
			String type = json == null ? null : json.getString("type");
			Log.d("test", "type：" + type + "title：" + title + "content："
					+ content + "date：" + date);
			
			message = new Message(type, title, content, date, isNew);
			SharePreferencesUtils.setJpushMessage(context, message);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			System.out.println("用户点击打开了通知");

			Intent i = new Intent(context, MessageActivity.class);
			// A receiver's context is not an activity, so Android requires NEW_TASK to start an
			// activity from here.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}
}
