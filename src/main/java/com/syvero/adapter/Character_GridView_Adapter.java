/*
 * A grid adapter that shows one label per string in its array and styles each label as selected or
 * not. The selection state is a map from position to Boolean that callers read through getIscheck
 * and replace through setIscheck. getView reuses rows through a holder stored in the view tag, and
 * sets colours and backgrounds only once the map has any entry.
 */
package com.syvero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.housemother.R;

import java.util.HashMap;

/** 特色 */
public class Character_GridView_Adapter extends BaseAdapter {
	private String[] character;
	private Context mcontext;
	//记录对应item是否被选，被选为True，默认都是False
	private HashMap<Integer, Boolean> ischeck_character = new HashMap<Integer, Boolean>();
	
	public Character_GridView_Adapter(Context context, String[] CharacterData) {
		this.mcontext = context;
		this.character = CharacterData;
	}

	@Override
	public int getCount() {
		// A null array gives zero items.
		return character == null ? 0 : character.length;
	}

	@Override
	public Object getItem(int position) {
		return character == null ? null : character[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.lable_list_item, null);
			holder = new ViewHolder();
			holder.lable_tv_name = (TextView) convertView
					.findViewById(R.id.lable_tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// With an empty map every label keeps its row's current style; once the map has any entry,
		// each shown position needs one, since a missing key returns null and unboxing it throws.
		if(ischeck_character.size()!=0){
			if (ischeck_character.get(position)) {
				holder.lable_tv_name.setTextColor(Color.parseColor("#ff766c"));
				holder.lable_tv_name
						.setBackgroundResource(R.drawable.text_rounded_bg_redline);
			} else {
				holder.lable_tv_name.setTextColor(Color.parseColor("#ffffff"));
				holder.lable_tv_name
						.setBackgroundResource(R.drawable.text_rounded_bg_whiteline);

			}
		}
		holder.lable_tv_name.setText(character[position]);
		return convertView;
	}
	
	private static class ViewHolder {
		private TextView lable_tv_name;
	}
	
	public HashMap<Integer,Boolean> getIscheck(){
		return ischeck_character;
	}
	
	public void setIscheck(HashMap<Integer,Boolean> ischeck){
		// The adapter keeps the caller's map object itself, so later changes to it show on the
		// next getView.
		this.ischeck_character = ischeck; 
	}
	
}
