package com.syvero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.housemother.R;

import java.util.List;

/**
 * Second column of the area picker (the regions of a district). The selected row shows the check
 * mark and the highlight colour. The list is the caller's own, so notifyDataSetChanged shows its
 * new content.
 */
public class Selected_ListView_Adapter extends BaseAdapter {

	private Context mcontext;
	private List<String> list;
	/**
	 * -1 until setSelectPosition is called, so no row is marked.
	 */
	private int selectPosition = -1;

	public Selected_ListView_Adapter(Context context, List<String> list) {
		this.mcontext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Marks one row; callers call notifyDataSetChanged afterwards.
	 */
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.select_list_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.selete_tv_style);
			holder.iv_selected = (ImageView) convertView
					.findViewById(R.id.selete_iv_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(list.get(position));
		// Both branches set the look because a recycled row keeps its old state.
		if (position == selectPosition) {
			holder.tv_name.setTextColor(Color.parseColor("#ff766c"));
			holder.iv_selected.setVisibility(View.VISIBLE);
		} else {
			holder.tv_name.setTextColor(Color.parseColor("#ffffff"));
			holder.iv_selected.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_name;
		private ImageView iv_selected;
	}

}
