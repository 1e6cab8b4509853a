/*
 * Shows one row per Seats entry with the occupant's avatar, name, room name and gender icon, and
 * reuses inflated rows through a ViewHolder kept in the view tag. getView reads the seat first,
 * then binds the views, and hides the divider under the row at the last position.
 */
package com.syvero.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.bean.Seats;
import com.syvero.housemother.R;
import com.syvero.utils.MultiUtils;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.util.List;

/**
 * RoommateList_ListView_Adapter is a custom adapter
 * for viewing the roommates of a group
 */
public class RoommateList_ListView_Adapter extends BaseAdapter {

	private Context context;
	private List<Seats> arrayList;

	/**
	 * Constructor for RoommateList_ListView_Adapter
	 * 
	 * @param context
	 *            the context using adapter
	 * @param arrayList
	 *            the data using for builds the activity user interface
	 */
	public RoommateList_ListView_Adapter(Context context, List<Seats> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		// A null list gives an empty list view instead of failing.
		return arrayList == null ? 0 : arrayList.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		return arrayList == null ? null : arrayList.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The seat is read before any view work, so a position outside the list fails before a row
		// is inflated.
		final Seats seats = arrayList.get(position);
		if (convertView == null) {
			// Only new rows look up their views; recycled rows take the holder from their tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.roommatelist_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.roommatelist_headImage = (ImageView) convertView.findViewById(R.id.roommatelist_headImage);
			viewHolder.roommatelist_name = (TextView) convertView.findViewById(R.id.roommatelist_name);
			viewHolder.roommatelist_iv_time = (TextView) convertView.findViewById(R.id.roommatelist_iv_time);
			viewHolder.roommatelist_iv_room = (TextView) convertView.findViewById(R.id.roommatelist_iv_room);
			viewHolder.roommatelist_iv_sex = (ImageView) convertView.findViewById(R.id.roommatelist_iv_sex);
			viewHolder.roommatelist_list_line = convertView.findViewById(R.id.roommatelist_list_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Logs the avatar URL under a debug tag on every bind.
		Log.d("debug http request", arrayList.get(position).getUserAvatar());
		ImageSize imageSize = new ImageSize(Utils.getInstance()
				.getSpecificDP(30, context), Utils.getInstance()
				.getSpecificDP(30, context));
		// This overload also receives the seat's user id and name, along with a 30 by 30 dp size.
		MultiUtils.disPlay(context, viewHolder.roommatelist_headImage, seats
				.getUserAvatar(), imageSize,seats.getUserId(),seats.getUserName());
		viewHolder.roommatelist_name.setText(seats.getUserName());
		viewHolder.roommatelist_iv_room.setText(seats.getRoomName());

		// An empty gender leaves the icon as it is. "f" selects the girl drawable and any other
		// non-empty value the boy drawable; a null gender throws here.
		if (!seats.getUserGender().equals("")) {
			if (seats.getUserGender().equals("f")) {
				viewHolder.roommatelist_iv_sex
						.setImageResource(R.drawable.detail_girl);
			} else {
				viewHolder.roommatelist_iv_sex
						.setImageResource(R.drawable.detail_boy);
			}
		}

		// Only the row at the last position changes its divider, making it invisible.
		if(arrayList.size()-1==position){
			viewHolder.roommatelist_list_line.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds a row's views so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		private ImageView roommatelist_headImage;
		private TextView roommatelist_name;
		private TextView roommatelist_iv_time;
		private TextView roommatelist_iv_room;
		private ImageView roommatelist_iv_sex;
		private View roommatelist_list_line;
		
	}
}
