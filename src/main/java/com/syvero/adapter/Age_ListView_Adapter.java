/*
 * Backs a ListView with a list of strings and one highlighted position; the subclasses only pass
 * their data through. Rows are inflated once and reused through a ViewHolder kept in the view tag,
 * and getView resets text, colour and check mark for every position. A null array or list gives
 * zero rows.
 */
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

import java.util.Arrays;
import java.util.List;

/**
 * Single-choice list of options (age groups, room counts, constellations, industries, and as a list
 * the communities of the schedules and the regions of a district). The selected row shows the
 * check mark and the highlight colour.
 */
public class Age_ListView_Adapter extends BaseAdapter {

	private Context mcontext;
	/**
	 * Not copied: the array constructor wraps the caller's array with Arrays.asList, which has a
	 * fixed size and writes through to the array.
	 */
	private List<String> age;
	/**
	 * -1 until setSelectPosition is called, so no row is marked.
	 */
	private int selectPosition = -1;

	public Age_ListView_Adapter(Context context, String[] age) {
		// Null stays null rather than becoming an empty list; getCount and getItem handle it.
		this(context, age == null ? null : Arrays.asList(age));
	}

	/**
	 * The list is the caller's own, so notifyDataSetChanged shows its new content.
	 */
	public Age_ListView_Adapter(Context context, List<String> age) {
		this.mcontext = context;
		this.age = age;
	}

	@Override
	public int getCount() {
		return age == null ? 0 : age.size();
	}

	@Override
	public Object getItem(int position) {
		return age == null ? null : age.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes if the list order changes.
		return position;
	}

	/**
	 * Marks one row; callers call notifyDataSetChanged afterwards.
	 */
	public void setSelectPosition(int selectPosition) {
		// Any int is accepted; a value outside 0 to count-1 just leaves every row unmarked.
		this.selectPosition = selectPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout params of the row layout's root are not
			// applied.
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.age_list_item, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.age_tv_name);
			holder.iv_selected = (ImageView) convertView
					.findViewById(R.id.age_iv_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getView is reached only when getCount was above zero, so age is not null here.
		holder.tv_name.setText(age.get(position));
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
