/*
 * Gives a list or grid exactly one centred, padded TextView showing a fixed message, so it can
 * stand in for the real adapter.
 */
package com.drasalin.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalin.utils.Utils;

/**
 * A single row showing a message, e.g. "no data", in place of a list's or grid's items.
 */
public class NotificationAdapter extends BaseAdapter {

	private Context context;
	private String message;

	public NotificationAdapter(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// Every position returns the same message, though only position 0 exists.
		return message;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled TextView row; any other convertView is ignored and a new TextView is
		// made.
		TextView textView = convertView instanceof TextView ? (TextView) convertView
				: new TextView(context);
		int padding = Utils.getInstance().getSpecificDP(20, context);
		textView.setPadding(padding, padding, padding, padding);
		textView.setGravity(Gravity.CENTER);
		textView.setText(message);
		return textView;
	}
}
