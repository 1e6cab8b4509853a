/*
 * Draws each list row as one roommate team: a countdown to its expiry, its 1-based row number and
 * up to three seat slots. getView fills each of the first three seats either with the occupant's
 * avatar, gender icon, name and a leader or roommate badge, or, when the seat has no user id, with
 * its rent and a choose button. A choose click goes through roomMap to the seat, is reported to
 * the RoommateTextViewClickListener, saves the row number and room name to shared preferences and
 * redraws the list, so the free seat matching that saved pair shows as selected.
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
import com.syvero.utils.SharePreferencesUtils;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class Housedetail_listview_subroom_adapter extends BaseAdapter {
	private List<HouseDetailTeams> arrayList;
	private RoommateTextViewClickListener roommateTextViewClickListener;
	/**
	 * Maps each choose button view to the free seat it shows. When a recycled row binds a free
	 * seat to the same button, the entry is overwritten, so a click finds the seat drawn on that
	 * button most recently.
	 */
	private Map<View, Seats> roomMap = new HashMap<View, Seats>();
	private Context context;
	private View parent;
	private String teamId;
	private HouseDetail housedetail;

	/**
	 * Keeps the team list, the host view and the listener for choose clicks. The list may be null,
	 * which getCount treats as an empty list.
	 */
	public Housedetail_listview_subroom_adapter(Context context,
			List<HouseDetailTeams> arrayList, View parent,
			RoommateTextViewClickListener roommateTextViewClickListener) {
		this.context = context;
		this.arrayList = arrayList;
		this.parent = parent;
		this.roommateTextViewClickListener = roommateTextViewClickListener;
	}

	/**
	 * Rows are never enabled, so the list itself does not select or click them. Choose clicks are
	 * handled by the button listeners set up in getView.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView, which indexes arrayList directly, is not asked
		// for a row then.
		return arrayList == null ? 0 : arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList == null ? null : arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on each call, but it is replaced by the row's tag when a view is
		// recycled, so lookups by id happen only on first inflation.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_housedetails_subroom, null);
			viewHolder.subroom_img_avatar1 = (ImageView) convertView
					.findViewById(R.id.subroom_img_avatar1);
			viewHolder.subroom_img_gender1 = (ImageView) convertView
					.findViewById(R.id.subroom_img_gender1);
			viewHolder.subroom_tv_name1 = (TextView) convertView
					.findViewById(R.id.subroom_tv_name1);
			viewHolder.subroom_tv_roommate1 = (TextView) convertView
					.findViewById(R.id.subroom_tv_roommate1);
			viewHolder.subroom_tv_rent1 = (TextView) convertView
					.findViewById(R.id.subroom_tv_rent1);
			viewHolder.subroom_llo_info1 = (LinearLayout) convertView
					.findViewById(R.id.subroom_llo_info1);
			viewHolder.subroom_llo_rent1 = (LinearLayout) convertView
					.findViewById(R.id.subroom_llo_rent1);
			viewHolder.subroom_img_avatar2 = (ImageView) convertView
					.findViewById(R.id.subroom_img_avatar2);
			viewHolder.subroom_img_gender2 = (ImageView) convertView
					.findViewById(R.id.subroom_img_gender2);
			viewHolder.subroom_tv_name2 = (TextView) convertView
					.findViewById(R.id.subroom_tv_name2);
			viewHolder.subroom_tv_roommate2 = (TextView) convertView
					.findViewById(R.id.subroom_tv_roommate2);
			viewHolder.subroom_tv_rent2 = (TextView) convertView
					.findViewById(R.id.subroom_tv_rent2);
			viewHolder.subroom_llo_info2 = (LinearLayout) convertView
					.findViewById(R.id.subroom_llo_info2);
			viewHolder.subroom_llo_rent2 = (LinearLayout) convertView
					.findViewById(R.id.subroom_llo_rent2);
			viewHolder.subroom_img_avatar3 = (ImageView) convertView
					.findViewById(R.id.subroom_img_avatar3);
			viewHolder.subroom_img_gender3 = (ImageView) convertView
					.findViewById(R.id.subroom_img_gender3);
			viewHolder.subroom_tv_name3 = (TextView) convertView
					.findViewById(R.id.subroom_tv_name3);
			viewHolder.subroom_tv_roommate3 = (TextView) convertView
					.findViewById(R.id.subroom_tv_roommate3);
			viewHolder.subroom_tv_rent3 = (TextView) convertView
					.findViewById(R.id.subroom_tv_rent3);
			viewHolder.subroom_llo_info3 = (LinearLayout) convertView
					.findViewById(R.id.subroom_llo_info3);
			viewHolder.subroom_llo_rent3 = (LinearLayout) convertView
					.findViewById(R.id.subroom_llo_rent3);
			viewHolder.subroom_tv_createTime = (TimerTextView) convertView
					.findViewById(R.id.subroom_tv_createTime);
			viewHolder.subroom_tv_seats = (TextView) convertView
					.findViewById(R.id.subroom_tv_seats);
			viewHolder.subroom_llo_roommate1 = (LinearLayout) convertView
					.findViewById(R.id.subroom_llo_roommate1);
			viewHolder.subroom_llo_roommate2 = (LinearLayout) convertView
					.findViewById(R.id.subroom_llo_roommate2);
			viewHolder.subroom_llo_roommate3 = (LinearLayout) convertView
					.findViewById(R.id.subroom_llo_roommate3);
			// Storing the holder on the row lets later reuse of this view skip every findViewById.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final HouseDetailTeams houseDetailTeams = arrayList.get(position);
		// Expire times must follow this exact pattern. Anything else, or a null, throws into the
		// empty catch, which leaves the timer with the values it held before.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowDate_string;
		try {
			// split the time left until expiry into days, hours, minutes and seconds
			nowDate_string = df.format(new Date());
			// Formatting and reparsing the current time drops its milliseconds, so with an expiry
			// given to the second the difference is a whole number of seconds.
			Date nowDate = df.parse(nowDate_string);
			long diff = df.parse(houseDetailTeams.getExpireTime()).getTime()
					- nowDate.getTime();
			// Example: a diff of 90,061,000 ms gives day 1, leaving 3,661,000 ms for hour 1, then
			// 61,000 ms for min 1, and s = 90,061 - 86,400 - 3,600 - 60 = 1. An expiry in the past
			// gives a negative diff, and truncating division then makes every part zero or
			// negative.
			long day = diff / (1000 * 60 * 60 * 24);
			long hour = (diff - day * (1000 * 60 * 60 * 24))
					/ (1000 * 60 * 60);
			long min = (diff - day * (1000 * 60 * 60 * 24) - hour
					* (1000 * 60 * 60))
					/ (1000 * 60);
			long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
			viewHolder.subroom_tv_createTime
					.setTimes(new long[] { day, hour, min, s });
		} catch (Exception e) {
		}
		// The 1-based row number is set before the seat loop, which reads it back as num for
		// selection matching and for the click callback.
		viewHolder.subroom_tv_seats.setText((position + 1) + "");
		// Starts the countdown from the times set above, or from the earlier ones if parsing
		// failed.
		viewHolder.subroom_tv_createTime.beginRun();
		
		final List<Seats> seats = houseDetailTeams.getSeats();
		final String houseId = houseDetailTeams.getHouseId();
		teamId = houseDetailTeams.getTeamId();
		// Avatar images are requested at the full screen width and 36 dp high.
		ImageSize imageSize = new ImageSize(Utils.getInstance()
				.getDisplayMetrics(context).widthPixels, Utils.getInstance()
				.getSpecificDP(36, context));
		final int seatNum = 3;
		// Seats past the third are skipped because the row has only three slots, and the
		// ViewHolder getters return null for any other index.
		for (int i = 0; i < seats.size(); i++) {
			if (i < seatNum) {
				// A null or empty user id marks a free seat. It is drawn as its rent plus a choose
				// button instead of occupant details.
				if (seats.get(i).getUserId() == null
						|| "".equals(seats.get(i).getUserId())) {
					viewHolder.getRentTextView(i).setText(
							"¥" + seats.get(i).getRent());
					viewHolder.getTeamContainer(i).setVisibility(View.GONE);
					viewHolder.getRentontainer(i).setVisibility(View.VISIBLE);
					roomMap.put(viewHolder.getRoommateTextView(i), seats.get(i));
					final String num=viewHolder.subroom_tv_seats.getText().toString();
					final String roomname= seats.get(i).getRoomName();
					String getwantrentnum=SharePreferencesUtils.getwantrentnum(context);
					//房间名字
					String  getwantrentname=SharePreferencesUtils.getwantrentname(context);
					// A free seat shows as selected only when both the saved row number and the
					// saved room name match. A room with the same name in another team's row
					// therefore stays unselected. The selected seat gets the filled background and
					// white text, and the others get the white background and the accent color.
					if (getwantrentnum.equals(num)&&getwantrentname.equals(roomname)) {
						viewHolder.getTextContainer(i).setBackgroundResource(
								R.drawable.rounded_bg);
						viewHolder.getRoommateTextView(i).setText("已选");
						viewHolder.getRoommateTextView(i).setTextColor(
								Color.parseColor("#ffffff"));
					} else {
						viewHolder.getTextContainer(i).setBackgroundResource(
								R.drawable.rounded_white_bg);
						viewHolder.getRoommateTextView(i).setText("选择");
						viewHolder.getRoommateTextView(i).setTextColor(
								Color.parseColor("#ff766c"));
					}
					// The handler looks the seat up in roomMap at click time instead of capturing
					// it. Meanwhile num and roomname keep the values from when this row was drawn.
					viewHolder.getRoommateTextView(i).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Seats seat = roomMap.get(v);
									// The handler acts for a non-leader seat whose userId is null or
									// empty, the seats drawn as free above.
									if (seat != null && !seat.getLeader()
											&& (seat.getUserId() == null || "".equals(seat.getUserId()))) {
										// The listener is told first, then the row number and room
										// name are saved and the list is redrawn. The redraw
										// reruns getView, which moves the selected look onto this
										// seat.
										roommateTextViewClickListener
												.onClickListener(houseDetailTeams.getTeamId(),num,seat);
										SharePreferencesUtils.setwantrentname(context, roomname);
										SharePreferencesUtils.setwantrentnum(context, num);
										notifyDataSetChanged();
									}
								}
							});
					// Each free seat drawn starts a request for this house's details. A
					// HouseDetailResponse result is stored in housedetail, and the empty and
					// timeout callbacks do nothing.
					String worksapceDetailsUrl = "http://api.housing.example/v3/houses/" + houseId;
			
					List<NameValuePair> getParams = null;
					
					
					List<NameValuePair> postParams = null;
					String beanClassName = HouseDetailResponse.class.getName();
					RequestCallbackInterface requestCallbackInterface = new RequestCallbackInterface() {
						@Override
						public void dataIsNull() {
						}

						@Override
						public void dataIsNotNull(BeanBase object) {
							if (null != object
									&& object instanceof HouseDetailResponse) {
								HouseDetailResponse response = (HouseDetailResponse) object;
								housedetail = response.getHouse();
							}
						}

						@Override
						public void connectTimeOut() {

						}
					};
						Request request = new Request(context, false);
						request.request(worksapceDetailsUrl, getParams, postParams,
								beanClassName, requestCallbackInterface);
							} else {
					// An occupied seat: its avatar is loaded at imageSize, with the user's id and
					// name passed along.
					MultiUtils.disPlay(
							context,
							viewHolder.getAvatarImageView(i),
							seats.get(i).getUserAvatar(),
							imageSize,
							seats.get(i).getUserId(),
							seats.get(i).getUserName());

					// A gender value whose text is f shows the girl icon. Any other value shows
					// the boy icon.
					if ("f".equals(seats.get(i).getUserGender().toString())) {
						viewHolder.getGenderImageView(i).setImageResource(
								R.drawable.detail_girl);
					} else {
						viewHolder.getGenderImageView(i).setImageResource(
								R.drawable.detail_boy);
					}
					viewHolder.getTeamContainer(i).setVisibility(View.VISIBLE);
					viewHolder.getRentontainer(i).setVisibility(View.GONE);
					viewHolder.getNameTextView(i).setText(
							seats.get(i).getUserName());
					// Removing the listener stops a recycled button that was once bound to a free
					// seat from acting for an occupied one.
					viewHolder.getRoommateTextView(i).setOnClickListener(null);
					// The leader badge uses a red outline with accent text. Other occupants get a
					// black outline with white text.
					if (seats.get(i).getLeader()) {
						viewHolder.getTextContainer(i).setBackgroundResource(
								R.drawable.rounded_bg_redline);
						viewHolder.getRoommateTextView(i).setText("室长");
						viewHolder.getRoommateTextView(i).setTextColor(
								Color.parseColor("#ff766c"));
					} else {
						viewHolder.getTextContainer(i).setBackgroundResource(
								R.drawable.rounded_bg_blackline);
						viewHolder.getRoommateTextView(i).setText("室友");
						viewHolder.getRoommateTextView(i).setTextColor(
								Color.parseColor("#ffffff"));
					}
				}
			}
		}
		// Slots past this team's seats drop what a recycled row showed of another team.
		for (int i = seats.size(); i < seatNum; i++) {
			viewHolder.getTeamContainer(i).setVisibility(View.GONE);
			viewHolder.getRentontainer(i).setVisibility(View.GONE);
			// Resource id 0 clears the slot's background.
			viewHolder.getTextContainer(i).setBackgroundResource(0);
			viewHolder.getRoommateTextView(i).setText("");
			viewHolder.getRoommateTextView(i).setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * Holds a row's views: one set per seat slot plus the shared countdown and row number. Each
	 * getter maps slot index 0 to 2 onto the matching field and returns null for any other index.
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
		public TimerTextView subroom_tv_createTime;
		public TextView subroom_tv_seats;
		public LinearLayout subroom_llo_roommate1;
		public LinearLayout subroom_llo_roommate2;
		public LinearLayout subroom_llo_roommate3;

		public ImageView getAvatarImageView(int index) {
			ImageView avatarImageView = null;
			switch (index) {
			case 0:
				avatarImageView = subroom_img_avatar1;
				break;
			case 1:
				avatarImageView = subroom_img_avatar2;
				break;
			case 2:
				avatarImageView = subroom_img_avatar3;
				break;
			default:
				break;
			}
			return avatarImageView;
		}

		public ImageView getGenderImageView(int index) {
			ImageView genderImageView = null;
			switch (index) {
			case 0:
				genderImageView = subroom_img_gender1;
				break;
			case 1:
				genderImageView = subroom_img_gender2;
				break;
			case 2:
				genderImageView = subroom_img_gender3;
				break;
			default:
				break;
			}
			return genderImageView;
		}

		public TextView getRoommateTextView(int index) {
			TextView roommateTextView = null;
			switch (index) {
			case 0:
				roommateTextView = subroom_tv_roommate1;
				break;
			case 1:
				roommateTextView = subroom_tv_roommate2;
				break;
			case 2:
				roommateTextView = subroom_tv_roommate3;
				break;
			default:
				break;
			}
			return roommateTextView;
		}

		public TextView getRentTextView(int index) {
			TextView rentTextView = null;
			switch (index) {
			case 0:
				rentTextView = subroom_tv_rent1;
				break;
			case 1:
				rentTextView = subroom_tv_rent2;
				break;
			case 2:
				rentTextView = subroom_tv_rent3;
				break;
			default:
				break;
			}
			return rentTextView;
		}

		public TextView getNameTextView(int index) {
			TextView nameTextView = null;
			switch (index) {
			case 0:
				nameTextView = subroom_tv_name1;
				break;
			case 1:
				nameTextView = subroom_tv_name2;
				break;
			case 2:
				nameTextView = subroom_tv_name3;
				break;
			default:
				break;
			}
			return nameTextView;
		}

		/**
		 * The info container holds occupant details and the rent container holds a free seat's
		 * rent. getView shows at most one of the two per slot, and neither for slots past the
		 * team's seats.
		 */
		public LinearLayout getTeamContainer(int index) {
			LinearLayout teamContainer = null;
			switch (index) {
			case 0:
				teamContainer = subroom_llo_info1;
				break;
			case 1:
				teamContainer = subroom_llo_info2;
				break;
			case 2:
				teamContainer = subroom_llo_info3;
				break;
			default:
				break;
			}
			return teamContainer;
		}

		public LinearLayout getRentontainer(int index) {
			LinearLayout rentContainer = null;
			switch (index) {
			case 0:
				rentContainer = subroom_llo_rent1;
				break;
			case 1:
				rentContainer = subroom_llo_rent2;
				break;
			case 2:
				rentContainer = subroom_llo_rent3;
				break;
			default:
				break;
			}
			return rentContainer;
		}

		/**
		 * The text container is the background behind the badge or choose text, which getView
		 * restyles per seat state.
		 */
		public LinearLayout getTextContainer(int index) {
			LinearLayout textContainer = null;
			switch (index) {
			case 0:
				textContainer = subroom_llo_roommate1;
				break;
			case 1:
				textContainer = subroom_llo_roommate2;
				break;
			case 2:
				textContainer = subroom_llo_roommate3;
				break;
			default:
				break;
			}
			return textContainer;
		}
	}

	/**
	 * Receives a choose click with the team id, the row's 1-based number as text and the free seat
	 * chosen. It is called before the selection is saved and the list redrawn.
	 */
	public interface RoommateTextViewClickListener {
		public void onClickListener(String teamId,String roomNum,Seats seats);
	}
}
