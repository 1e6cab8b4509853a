/*
 * Binds one list row per team, showing a countdown to the team's expire time, the row's 1-based
 * number and up to three seat slots. Each seat slot shows either the occupant's avatar, gender
 * icon, name and a leader or roommate label, or the seat's rent and a grey "空闲" label when no user
 * holds it. Every vacant seat shown also starts a request for its house's details, and the
 * callback stores the result in a field shared by the whole adapter. The fields roomMap,
 * housedetail and teamId are written from getView and that callback, so they reflect whichever row
 * was bound or answered last.
 */
package com.syvero.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alvenix.cycleviewpager.lib.TimerTextView;

import com.syvero.bean.BeanBase;
import com.syvero.bean.HouseDetail;
import com.syvero.bean.HouseDetailResponse;
import com.syvero.bean.HouseDetailTeams;
import com.syvero.bean.Seats;
import com.syvero.housemother.R;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class Housedetail_listview_subroom_adapter2 extends BaseAdapter {
	private Context context;
	private List<HouseDetailTeams> arrayList;
	/**
	 * Keys are the label views of vacant seats, so when a recycled row shows another vacant seat
	 * in the same slot, put replaces the earlier entry.
	 */
	private Map<View, Seats> roomMap = new HashMap<View, Seats>();
	private View parent;
	/**
	 * Set asynchronously by the request callback in getView; with several requests in flight, the
	 * last response to arrive wins.
	 */
	private HouseDetail housedetail;
	/**
	 * Overwritten on every getView call, so it holds the team of the most recently bound row, not
	 * of any fixed position.
	 */
	private String teamId;

	/**
	 * The list is kept by reference and a null list counts as empty; getView itself calls
	 * arrayList.get, so a row is only requested when the list is non-null.
	 */
	public Housedetail_listview_subroom_adapter2(Context context, List<HouseDetailTeams> arrayList, View parent) {
		this.context = context;
		this.arrayList = arrayList;
		this.parent = parent;
	}

	@Override
	public int getCount() {
		return arrayList == null ? 0 : arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList == null ? null : arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Every row is disabled as a list item, so the list gives no row clicks or selection; child
	 * views can still handle their own clicks.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh holder is made on each call but only kept when a row is inflated; for a recycled
		// row it is replaced by the holder stored in the view's tag.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_housedetails_subroom, null);
			viewHolder.subroom_img_avatar1 = (ImageView) convertView.findViewById(R.id.subroom_img_avatar1);
			viewHolder.subroom_img_gender1 = (ImageView) convertView.findViewById(R.id.subroom_img_gender1);
			viewHolder.subroom_tv_name1 = (TextView) convertView.findViewById(R.id.subroom_tv_name1);
			viewHolder.subroom_tv_roommate1 = (TextView) convertView.findViewById(R.id.subroom_tv_roommate1);
			viewHolder.subroom_tv_rent1 = (TextView) convertView.findViewById(R.id.subroom_tv_rent1);
			viewHolder.subroom_llo_info1 = (LinearLayout) convertView.findViewById(R.id.subroom_llo_info1);
			viewHolder.subroom_llo_rent1 = (LinearLayout) convertView.findViewById(R.id.subroom_llo_rent1);
			viewHolder.subroom_img_avatar2 = (ImageView) convertView.findViewById(R.id.subroom_img_avatar2);
			viewHolder.subroom_img_gender2 = (ImageView) convertView.findViewById(R.id.subroom_img_gender2);
			viewHolder.subroom_tv_name2 = (TextView) convertView.findViewById(R.id.subroom_tv_name2);
			viewHolder.subroom_tv_roommate2 = (TextView) convertView.findViewById(R.id.subroom_tv_roommate2);
			viewHolder.subroom_tv_rent2 = (TextView) convertView.findViewById(R.id.subroom_tv_rent2);
			viewHolder.subroom_llo_info2 = (LinearLayout) convertView.findViewById(R.id.subroom_llo_info2);
			viewHolder.subroom_llo_rent2 = (LinearLayout) convertView.findViewById(R.id.subroom_llo_rent2);
			viewHolder.subroom_img_avatar3 = (ImageView) convertView.findViewById(R.id.subroom_img_avatar3);
			viewHolder.subroom_img_gender3 = (ImageView) convertView.findViewById(R.id.subroom_img_gender3);
			viewHolder.subroom_tv_name3 = (TextView) convertView.findViewById(R.id.subroom_tv_name3);
			viewHolder.subroom_tv_roommate3 = (TextView) convertView.findViewById(R.id.subroom_tv_roommate3);
			viewHolder.subroom_tv_rent3 = (TextView) convertView.findViewById(R.id.subroom_tv_rent3);
			viewHolder.subroom_llo_info3 = (LinearLayout) convertView.findViewById(R.id.subroom_llo_info3);
			viewHolder.subroom_llo_rent3 = (LinearLayout) convertView.findViewById(R.id.subroom_llo_rent3);
			viewHolder.subroom_tv_createTime = (TimerTextView) convertView.findViewById(R.id.subroom_tv_createTime);
			viewHolder.subroom_tv_seats = (TextView) convertView.findViewById(R.id.subroom_tv_seats);
			// Set once at inflation because nothing below changes this colour.
			viewHolder.subroom_tv_seats.setTextColor(Color.parseColor("#473e3c"));
			viewHolder.subroom_llo_roommate1 = (LinearLayout) convertView.findViewById(R.id.subroom_llo_roommate1);
			viewHolder.subroom_llo_roommate2 = (LinearLayout) convertView.findViewById(R.id.subroom_llo_roommate2);
			viewHolder.subroom_llo_roommate3 = (LinearLayout) convertView.findViewById(R.id.subroom_llo_roommate3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HouseDetailTeams houseDetailTeams = arrayList.get(position);

		// Formatting and reparsing the current time drops its milliseconds, so both ends of the
		// difference are whole seconds.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long time = 0L;
		try {
			String curtimeString = df.format(new Date());
			Date curtime = df.parse(curtimeString);
			time = df.parse(houseDetailTeams.getExpireTime()).getTime() - curtime.getTime();
			// The difference is split into days, hours, minutes and seconds; for example
			// 93,784,000 ms gives days 1, hours 2, minutes 3 and s 4. An expire time already
			// passed yields a negative difference, and truncating division gives parts such as 0,
			// 0, 0, -5 for -5000 ms.
			long days = time / (1000 * 60 * 60 * 24);
			long hours = (time - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			long minutes = (time - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
			long s = time / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60;
			viewHolder.subroom_tv_createTime.setTimes(new long[] { days, hours, minutes, s });
		} catch (Exception e) {
		}
		// Evaluated left to right, so position 0 adds to 1 before concatenation and shows "1".
		viewHolder.subroom_tv_seats.setText(position + 1 + "");
		viewHolder.subroom_tv_createTime.beginRun();

		// getSeats must not return null because size() is called on the result.
		List<Seats> seats = houseDetailTeams.getSeats();

		final String houseId = houseDetailTeams.getHouseId();
		teamId = houseDetailTeams.getTeamId();
		
		// Built once per row and shared by every avatar load in it.
		final ImageSize size = new ImageSize(Utils.getInstance().getDisplayMetrics(context).widthPixels, Utils.getInstance().getSpecificDP(36, context));
		for (int i = 0; i < seats.size(); i++) {
			// The holder has only three slots and its getters return null for other indexes, so
			// seats past the third are not shown.
			if (i < 3) {
				// A seat counts as vacant when its user id is null or empty.
				if (seats.get(i).getUserId() == null || "".equals(seats.get(i).getUserId())) {
					viewHolder.getRentTextView(i).setText("¥" + seats.get(i).getRent());
					viewHolder.getTeamContainer(i).setVisibility(View.GONE);
					viewHolder.getRentontainer(i).setVisibility(View.VISIBLE);

					// Vacant seats use the red-outlined label background, like the leader label.
					viewHolder.getTextContainer(i).setBackgroundResource(R.drawable.rounded_bg_redline);
					viewHolder.getRoommateTextView(i).setText("空闲");
					viewHolder.getRoommateTextView(i).setTextColor(Color.parseColor("#a0a0a0"));

					roomMap.put(viewHolder.getRoommateTextView(i), seats.get(i));

					viewHolder.subroom_tv_seats.getText().toString();
					// Each vacant seat sends its own request to the same house URL, so a row with
					// two vacant seats sends two identical requests.
					String url = "http://api.rooms.example/v3/houses/" + houseId;
					List<NameValuePair> requestParams = null;
					List<NameValuePair> headerParams = null;
					String beanClassName = HouseDetailResponse.class.getName();
					RequestCallbackInterface request = new RequestCallbackInterface() {

						@Override
						public void dataIsNull() {

						}

						@Override
						public void dataIsNotNull(BeanBase object) {
							// A null response or one of another type leaves housedetail unchanged;
							// the empty callbacks leave it unchanged too.
							if (object != null) {
								if (object instanceof HouseDetailResponse) {
									housedetail = ((HouseDetailResponse) object).getHouse();
								}
							}
						}

						@Override
						public void connectTimeOut() {

						}
					};

					Request reqeust = new Request(context, false);
					reqeust.request(url, requestParams, headerParams, beanClassName, request);
					
				}else {
					// Passes the seat's avatar, the row's shared size and the occupant's id and
					// name to the image loader.
					MultiUtils.disPlay(context, viewHolder.getAvatarImageView(i), seats.get(i).getUserAvatar(), size ,seats.get(i).getUserId(), seats.get(i).getUserName());

					// Only "f" selects the girl icon and any other value the boy icon;
					// getUserGender must not be null because toString is called on it.
					if ("f".equals(seats.get(i).getUserGender().toString())) {
						viewHolder.getGenderImageView(i).setImageResource(R.drawable.detail_girl);
					} else {
						viewHolder.getGenderImageView(i).setImageResource(R.drawable.detail_boy);
					}

					viewHolder.getTeamContainer(i).setVisibility(View.VISIBLE);
					viewHolder.getRentontainer(i).setVisibility(View.GONE);
					viewHolder.getNameTextView(i).setText(seats.get(i).getUserName());

					// Occupied labels get no click handler, so any handler the recycled label view
					// had is cleared.
					viewHolder.getRoommateTextView(i).setOnClickListener(null);
					
					// The leader gets a red label "室长"; any other occupant gets a brown-outlined
					// "室友" label.
					if (seats.get(i).getLeader()) {// 室长
						viewHolder.getTextContainer(i).setBackgroundResource(R.drawable.rounded_bg_redline);
						viewHolder.getRoommateTextView(i).setText("室长");
						viewHolder.getRoommateTextView(i).setTextColor(Color.parseColor("#ff766c"));
					} else {// 室友
						viewHolder.getTextContainer(i).setBackgroundResource(R.drawable.rounded_bg_brownline);
						viewHolder.getRoommateTextView(i).setText("室友");
						viewHolder.getRoommateTextView(i).setTextColor(Color.parseColor("#473e3c"));
					}

				}
			}
		}
		// Slots past this team's seats drop what a recycled row showed of another team.
		for (int i = seats.size(); i < 3; i++) {
			// With three or more seats this loop does not run; with one seat, slots 1 and 2 are
			// cleared, and background resource 0 removes the label background.
			viewHolder.getTeamContainer(i).setVisibility(View.GONE);
			viewHolder.getRentontainer(i).setVisibility(View.GONE);
			viewHolder.getTextContainer(i).setBackgroundResource(0);
			viewHolder.getRoommateTextView(i).setText("");
		}
		
		return convertView;
	}

	/**
	 * Caches each row's views so recycling skips findViewById; the getters map slot index 0 to 2
	 * onto the fields numbered 1 to 3.
	 */
	private static class ViewHolder {
		public ImageView subroom_img_avatar1;

		public ImageView subroom_img_gender1;

		public TextView subroom_tv_name1;

		public TextView subroom_tv_roommate1;

		public TextView subroom_tv_rent1;

		public LinearLayout subroom_llo_info1;

		public LinearLayout subroom_llo_rent1;

		public ImageView subroom_img_avatar2;

		public ImageView subroom_img_gender2;

		public TextView subroom_tv_name2;

		public TextView subroom_tv_roommate2;

		public TextView subroom_tv_rent2;

		public LinearLayout subroom_llo_info2;

		public LinearLayout subroom_llo_rent2;

		public ImageView subroom_img_avatar3;

		public ImageView subroom_img_gender3;

		public TextView subroom_tv_name3;

		public TextView subroom_tv_roommate3;

		public TextView subroom_tv_rent3;

		public LinearLayout subroom_llo_info3;

		public LinearLayout subroom_llo_rent3;

		/**
		 * Bound in getView to a countdown toward the team's expire time.
		 */
		public TimerTextView subroom_tv_createTime;// 创建时间

		/**
		 * Shows the row's 1-based number.
		 */
		public TextView subroom_tv_seats;// 座位

		public LinearLayout subroom_llo_roommate1;

		public LinearLayout subroom_llo_roommate2;

		public LinearLayout subroom_llo_roommate3;

		/**
		 * Any index outside 0 to 2 returns null, as in every getter below.
		 */
		public ImageView getAvatarImageView(int postion) {
			ImageView imageview = null;
			switch (postion) {
				case 0:
					imageview = subroom_img_avatar1;
					break;
				case 1:
					imageview = subroom_img_avatar2;
					break;
				case 2:
					imageview = subroom_img_avatar3;
					break;
			}
			return imageview;
		}

		public ImageView getGenderImageView(int postion) {
			ImageView imageview = null;
			switch (postion) {
				case 0:
					imageview = subroom_img_gender1;
					break;
				case 1:
					imageview = subroom_img_gender2;
					break;
				case 2:
					imageview = subroom_img_gender3;
					break;
			}
			return imageview;
		}

		public TextView getRoommateTextView(int postion) {
			TextView textview = null;
			switch (postion) {
				case 0:
					textview = subroom_tv_roommate1;
					break;
				case 1:
					textview = subroom_tv_roommate2;
					break;
				case 2:
					textview = subroom_tv_roommate3;
					break;
			}
			return textview;
		}

		/**
		 * The rent text is only visible while the slot's rent panel is shown.
		 */
		public TextView getRentTextView(int postion) {
			TextView textview = null;
			switch (postion) {
				case 0:
					textview = subroom_tv_rent1;
					break;
				case 1:
					textview = subroom_tv_rent2;
					break;
				case 2:
					textview = subroom_tv_rent3;
					break;
			}
			return textview;
		}

		public TextView getNameTextView(int postion) {
			TextView textview = null;
			switch (postion) {
				case 0:
					textview = subroom_tv_name1;
					break;
				case 1:
					textview = subroom_tv_name2;
					break;
				case 2:
					textview = subroom_tv_name3;
					break;
			}
			return textview;
		}

		/**
		 * Returns the occupant panel, made visible only for taken seats.
		 */
		public LinearLayout getTeamContainer(int postion) {
			LinearLayout teamContainer = null;
			switch (postion) {
				case 0:
					teamContainer = subroom_llo_info1;
					break;
				case 1:
					teamContainer = subroom_llo_info2;
					break;
				case 2:
					teamContainer = subroom_llo_info3;
					break;
			}
			return teamContainer;
		}

		/**
		 * Returns the rent panel, made visible only for vacant seats.
		 */
		public LinearLayout getRentontainer(int postion) {
			LinearLayout rentContainer = null;
			switch (postion) {
				case 0:
					rentContainer = subroom_llo_rent1;
					break;
				case 1:
					rentContainer = subroom_llo_rent2;
					break;
				case 2:
					rentContainer = subroom_llo_rent3;
					break;
			}
			return rentContainer;
		}

		/**
		 * Returns the label's container, whose background tells leader, roommate and vacant seats
		 * apart.
		 */
		public LinearLayout getTextContainer(int postion) {
			LinearLayout textContainer = null;
			switch (postion) {
				case 0:
					textContainer = subroom_llo_roommate1;
					break;
				case 1:
					textContainer = subroom_llo_roommate2;
					break;
				case 2:
					textContainer = subroom_llo_roommate3;
					break;
			}
			return textContainer;
		}
	}
}
