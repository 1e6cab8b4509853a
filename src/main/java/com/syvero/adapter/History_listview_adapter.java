/*
 * Shows a list of strings, one TextView per row, and reuses rows through a ViewHolder kept in the
 * view tag. The list is held, not copied, so callers change it and call notifyDataSetChanged to
 * refresh.
 */
package com.syvero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.housemother.R;

import java.util.List;

/**
 * Search history: one row per stored keyword, newest first as SharePreferencesUtils keeps them.
 * A null list (nothing stored yet) shows no rows.
 */
public class History_listview_adapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public History_listview_adapter(Context context, List<String> list,
			View parent) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return (list == null) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when a keyword is added at the front.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_history, null);
			viewHolder = new ViewHolder();
			viewHolder.history_tv_name = (TextView) convertView
					.findViewById(R.id.history_tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Reached only for positions below getCount, so list is not null here.
		viewHolder.history_tv_name.setText(list.get(position));
		return convertView;
	}

	private static class ViewHolder {
		private TextView history_tv_name;
	}
}
