/*
 * Binds each Team in the list to a roommategroup_list_item row, and reuses inflated rows through a
 * ViewHolder kept in the view's tag. For each row, getView loads the house cover and fills up to
 * three room and rent slots from the team's seats. It counts the occupied seats and switches the
 * labels depending on whether the logged-in user from SharePreferencesUtils leads the team. When
 * type is "active", it wires the invite, seat-list and apply areas to a per-row WeChat share
 * popup, RoommateListActivity and RoommateApplyActivity; any other type hides the invite, apply
 * list and background views. The shared price and room fields point at the current row's views
 * only during each getView call.
 */
package com.syvero.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.bean.Seats;
import com.syvero.bean.Team;
import com.syvero.housemother.R;
import com.syvero.housemother.RoommateApplyActivity;
import com.syvero.housemother.RoommateListActivity;
import com.syvero.popup.PopupWindowWechat;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.io.Serializable;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * RoommateGroup_ListView_Adapter is a custom adapter
 * for viewing the roommate group list
 */
public class RoommateGroup_ListView_Adapter extends BaseAdapter {
	
	/**
	 * The current row's three price views; getView rebinds this from the ViewHolder on every call,
	 * so it only refers to the row being bound.
	 */
	private TextView[] price;
	/**
	 * The current row's three room-name views, rebound together with price on every getView call.
	 */
	private TextView[] room;
	private Context context;
	private List<Team> arrayList;
	/**
	 * Replaced on every getView call with a popup for that row's team, so click handlers capture a
	 * final local copy instead of reading this field.
	 */
	private PopupWindowWechat popupWindowWechat;	
	private IWXAPI api;
	/**
	 * Selects the row mode: only the exact value "active" enables the invite, list and apply
	 * actions. It must not be null, because getView calls equals on it.
	 */
	private String type;

	/**
	 * Constructor for RoommateGroup_ListView_Adapter
	 * 
	 * @param context
	 *            the context using adapter
	 * @param arrayList
	 *            the data using for builds the activity user interface
	 *            
	 */
	public RoommateGroup_ListView_Adapter(Context context, List<Team> arrayList, IWXAPI api,String type) {
		this.context = context;
		this.arrayList = arrayList;
		this.api = api;
		this.type = type;
	}
	
	


	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		// A null list reports zero rows instead of failing.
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
	public View getView(final int position, View convertView,final ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a freshly inflated row looks up its views; a recycled row reuses the holder stored
		// in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.roommategroup_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.roommategroup_iv_image = (ImageView) convertView
					.findViewById(R.id.roommategroup_iv_image);
			viewHolder.roommategroup_tv_leader = (TextView) convertView
					.findViewById(R.id.roommategroup_tv_leader);
			viewHolder.roommategroup_tv_title = (TextView) convertView
					.findViewById(R.id.roommategroup_tv_title);
			viewHolder.roommategroup_tv_createTime = (TextView) convertView
					.findViewById(R.id.roommategroup_tv_createTime);
			viewHolder.roommategroup_tv_type = (TextView) convertView
					.findViewById(R.id.roommategroup_tv_type);
			viewHolder.roommategroup_ll_invite = (LinearLayout) convertView
					.findViewById(R.id.roommategroup_ll_invite);
			viewHolder.apply_tv_people=(TextView) convertView.findViewById(R.id.apply_tv_people);
			viewHolder.roommateGrop_tv_tip=(TextView) convertView.findViewById(R.id.roommateGrop_tv_tip);
			viewHolder.roommategroup_ll_list = (LinearLayout) convertView.findViewById(R.id.roommategroup_ll_list);
			viewHolder.applay_ll_apply = (LinearLayout) convertView.findViewById(R.id.applay_ll_apply);
			viewHolder.roommate_vie_ll = convertView.findViewById(R.id.roommate_vie_ll);
			viewHolder.roommategroup_tv_applynum1=(TextView) convertView.findViewById(R.id.roommategroup_tv_applynum1);
			viewHolder.roommategroup_tv_applynum=(TextView) convertView.findViewById(R.id.roommategroup_tv_applynum);
			viewHolder.roommategroup_ll_apply=convertView.findViewById(R.id.roommategroup_ll_apply);
			viewHolder.apply_list=(LinearLayout) convertView.findViewById(R.id.apply_list);
			viewHolder.rommategroup_view_bg=convertView.findViewById(R.id.rommategroup_view_bg);
			
			price=new TextView[]{(TextView)convertView.findViewById(R.id.roommategroup_tv_price1),
					(TextView)convertView.findViewById(R.id.roommategroup_tv_price2),(TextView)convertView.findViewById(R.id.roommategroup_tv_price3)};
			room=new TextView[]{(TextView)convertView.findViewById(R.id.roommategroup_tv_room1),
					(TextView)convertView.findViewById(R.id.roommategroup_tv_room2),(TextView)convertView.findViewById(R.id.roommategroup_tv_room3)};
			// keep the row's own price/room views for when it is recycled
			viewHolder.price = price;
			viewHolder.room = room;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			price = viewHolder.price;
			room = viewHolder.room;
		}
	
		// Requests the cover scaled to 130 by 112 dp, converted to pixels for the current device.
		ImageSize imageSize = new ImageSize(Utils.getInstance()
				.getSpecificDP(130, context), Utils.getInstance()
				.getSpecificDP(112, context));
		
		MultiUtils.disPlay(context, viewHolder.roommategroup_iv_image, arrayList.get(position).getHouseCover(), imageSize);
		// Counts the shown seats that already have a user, which means occupied rooms.
		int applyPeople=0;
		if (arrayList.get(position).getSeats()!=null) {
			// Each row has exactly three room and three price views, so seats past the third (a
			// four-room flat) are not shown.
			for (int i = 0; i < arrayList.get(position).getSeats().size() && i < 3; i++) {
				Seats seats=arrayList.get(position).getSeats().get(i);
				room[i].setText(seats.getRoomName());
				// Bold is cleared first because a recycled row may still carry it from a seat
				// owned by the current user.
				price[i].getPaint().setFakeBoldText(false);
				if (seats.getUserId()!=null) {
					
					applyPeople++;
					
					// A seat held by the logged-in user shows the bold room-leader text in the
					// room name's colour instead of a rent. Other occupied seats and free seats
					// both show the grey rent, e.g. a rent of 800 gives ￥800元.
					if (seats.getUserId().equals(SharePreferencesUtils.getUser(context).getUserId())) {
						price[i].getPaint().setFakeBoldText(true);
						price[i].setTextColor(room[i].getTextColors());
						price[i].setText("室长房间");
					}else {
						price[i].setTextColor(Color.parseColor("#a0a0a0"));
						price[i].setText("￥"+seats.getRent()+"元");
					}
					
				}else {
					price[i].setTextColor(Color.parseColor("#a0a0a0"));
					price[i].setText("￥"+seats.getRent()+"元");
				}
			}
		}
		// Rows past this team's seats drop the rooms and rents a recycled row showed.
		for (int i = arrayList.get(position).getSeats() == null ? 0 : arrayList.get(position).getSeats().size(); i < 3; i++) {
			room[i].setText("");
			price[i].setText("");
		}
		
		
		
		// Compares the logged-in user's id with the team's leaderId. The leader sees the leader
		// texts plus the roommate and apply areas; everyone else sees the member texts with those
		// areas gone. getUser must return a user with a non-null id here.
		if (SharePreferencesUtils.getUser(context).getUserId().equals(arrayList.get(position).getLeaderId())) {
			viewHolder.roommategroup_tv_leader.setText("室长");
			viewHolder.roommategroup_tv_type.setText("成为室长");
			viewHolder.roommate_vie_ll.setVisibility(View.VISIBLE);
			viewHolder.applay_ll_apply.setVisibility(View.VISIBLE);
		}else {
			viewHolder.roommategroup_tv_leader.setText("室友");
			viewHolder.roommategroup_tv_type.setText("加入寝室");
			viewHolder.roommate_vie_ll.setVisibility(View.GONE);
			viewHolder.applay_ll_apply.setVisibility(View.GONE);
		}
		
		viewHolder.roommategroup_tv_title.setText(arrayList.get(position).getHouseCommunity());
		String data=arrayList.get(position).getCreateTime();
		
	 popupWindowWechat = new PopupWindowWechat(context,
				"team",new BasicNameValuePair(
				"shareId", arrayList.get(position).getTeamId()));
		// The field is replaced on the next getView call, so the listener captures this final
		// local to share this row's teamId rather than the last bound one.
		final PopupWindowWechat rowPopup = popupWindowWechat;
		
		
		// Turns a createTime shaped like YYYY-MM-DD hh:mm:ss into YYYY.MM.DD by swapping dashes
		// for dots and cutting at the first space. A value with no space makes indexOf return -1,
		// and substring then throws.
		viewHolder.roommategroup_tv_createTime.setText(data.replace("-", ".").substring(0,data.replace("-", ".").indexOf(" ")));
		
		// Any value other than "active" takes the else branch.
		if (!type.equals("") && type.equals("active")) {
			// A full team gets a pale flat background and a non-clickable invite area. Otherwise a
			// click opens this row's share popup anchored to the parent list.
			if (arrayList.get(position).getStatus().equals("full")) {
				viewHolder.roommategroup_ll_invite.setClickable(false);
				viewHolder.roommategroup_ll_invite.setBackgroundColor(Color.parseColor("#fda8a0"));
			}else {
				viewHolder.roommategroup_ll_invite.setClickable(true);
				viewHolder.roommategroup_ll_invite.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						rowPopup.showPop(context, parent, 0);
						
					}
				});
			}
			
			// Hands the team's seat list to RoommateListActivity as a Serializable extra under the
			// key "list", so the list's runtime class must be serializable.
			viewHolder.roommategroup_ll_list.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, RoommateListActivity.class);
					intent.putExtra("list", (Serializable)arrayList.get(position).getSeats());
					context.startActivity(intent);
					
				}
			});
			// Opens RoommateApplyActivity for this team, identified only by its teamId.
			viewHolder.roommategroup_ll_apply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, RoommateApplyActivity.class);
					intent.putExtra("teamId", arrayList.get(position).getTeamId());
					context.startActivity(intent);
				}
			});
			
			// The same apply count goes into two views; concatenating it with an empty string
			// turns the number into text.
			viewHolder.roommategroup_tv_applynum1.setText(""+arrayList.get(position).getApplyNum());
			viewHolder.roommategroup_tv_applynum.setText(""+arrayList.get(position).getApplyNum());
			viewHolder.apply_tv_people.setText(applyPeople+"");
			// With three occupied seats the tip says the group can view the house. Otherwise it
			// shows how many more are needed, e.g. one occupied seat gives 3 - 1 = 2 more.
			if (applyPeople==3) {
				viewHolder.roommateGrop_tv_tip.setText("已经有3名室友即可组团看房");
			}else {
				viewHolder.roommateGrop_tv_tip.setText("已经有"+applyPeople+"名室友，还需要"+(3-applyPeople)+"名室友即可组团看房");
			}
			
		}
		else{
			viewHolder.apply_list.setVisibility(View.GONE);
			viewHolder.roommategroup_ll_invite.setVisibility(View.GONE);
			viewHolder.rommategroup_view_bg.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Caches a row's looked-up views so recycled rows skip findViewById; price and room keep that
	 * row's own three-slot arrays.
	 */
	private static class ViewHolder {
		private ImageView roommategroup_iv_image;
		private TextView roommategroup_tv_leader;
		private TextView roommategroup_tv_title;
		private TextView roommategroup_tv_createTime;
		private TextView roommategroup_tv_type;
		private LinearLayout roommategroup_ll_invite;
		private LinearLayout roommategroup_ll_list;
		private LinearLayout applay_ll_apply;
		private View roommate_vie_ll,roommategroup_ll_apply;
		private LinearLayout apply_list;
		private TextView roommategroup_tv_price1,roommategroup_tv_price2,roommategroup_tv_price3,roommategroup_tv_applynum1,roommategroup_tv_applynum;
		private View rommategroup_view_bg;
		private TextView apply_tv_people,roommateGrop_tv_tip;
		private TextView[] price;
		private TextView[] room;
	}

}
