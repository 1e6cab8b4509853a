/*
 * Binds house-viewing schedule entries to shedule_list_item rows, treating position 0 as the
 * group's chosen house and every later position as a backup house. getView inflates or recycles
 * the row and hands its holder to setData. setData fills the title, the current user's room and
 * rent or a rent range, the cover, the layout summary, and the meeting time, place, people and
 * call action. The member list is read only for position 0, to find the logged-in user's seat.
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

import com.syvero.bean.Members;
import com.syvero.bean.list;
import com.syvero.housemother.R;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.util.List;

/**
 * Schedule_ListView_Adapter is a custom adapter
 * for viewing the house viewing schedule
 */
public class Schedule_ListView_Adapter extends BaseAdapter {

	private Context context;
	/**
	 * Schedule entries; the entry at position 0 is the chosen house and the rest are backups.
	 */
	private List<list> arrayList;
	/**
	 * Group members, searched only for the logged-in user's room and rent.
	 */
	private List<Members> list_menbers; 
	

	/**
	 * Constructor for Schedule_ListView_Adapter
	 * 
	 * @param context
	 *            the context using adapter
	 * @param arrayList
	 *            the  fragment data using for builds the activity user interface
	 */
	
	public Schedule_ListView_Adapter(Context context, List<list> arrayList,List<Members> list_menbers) {
		this.context = context;
		this.arrayList = arrayList;
		this.list_menbers = list_menbers;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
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

		// Only new rows look up their views; recycled rows take the holder from the tag before
		// setData overwrites their contents.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shedule_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.sch_list_title = (TextView) convertView.findViewById(R.id.sch_list_title);
			viewHolder.sch_iv_houseImage = (ImageView) convertView.findViewById(R.id.sch_iv_houseImage);
			viewHolder.sch_tv_housetitle = (TextView) convertView.findViewById(R.id.sch_tv_housetitle);
			viewHolder.sch_tv_shiting = (TextView) convertView.findViewById(R.id.sch_tv_shiting);
			viewHolder.sch_romm1_title = (TextView) convertView.findViewById(R.id.sch_romm1_title);
			viewHolder.sch_price1_title = (TextView) convertView.findViewById(R.id.sch_price1_title);
			viewHolder.sch_romm2_title = (TextView) convertView.findViewById(R.id.sch_romm2_title);
			viewHolder.sch_romm3_title = (TextView) convertView.findViewById(R.id.sch_romm3_title);
			viewHolder.sch_price2_title = (TextView) convertView.findViewById(R.id.sch_price2_title);
			viewHolder.sch_price3_title = (TextView) convertView.findViewById(R.id.sch_price3_title);
			viewHolder.sch_tv_location = (LinearLayout) convertView.findViewById(R.id.sch_tv_location);
			viewHolder.sch_tv_call = (LinearLayout) convertView.findViewById(R.id.sch_tv_call);
			viewHolder.sch_tv_seeTime = (TextView) convertView.findViewById(R.id.sch_tv_seeTime);
			viewHolder.sch_tv_place = (TextView) convertView.findViewById(R.id.sch_tv_place);
			viewHolder.sch_tv_people = (TextView) convertView.findViewById(R.id.sch_tv_people);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		setData(viewHolder,position);
		
		return convertView;
	}
	
	/**
	 * Fills every view of one row from the entry at position. position is final so the call
	 * listener reads the same entry when clicked.
	 */
	private void setData(ViewHolder viewHolder,final int position){
		if(position==0){
			viewHolder.sch_list_title.setText("成团房源");
			viewHolder.sch_list_title.setTextColor(Color.parseColor("#ff766c"));
			// Scans all members and writes the matching user's room and rent into the first slot.
			// If several match, the last one wins; if none match, these two views are not set
			// here.
			for(int i=0;i<list_menbers.size();i++){
				if(SharePreferencesUtils.getUser(context).getUserId().equals(list_menbers.get(i).getUserId())){
					viewHolder.sch_romm1_title.setText(list_menbers.get(i).getRoomName());
					viewHolder.sch_price1_title.setText("￥"+list_menbers.get(i).getRent()+"元");
				}
			}
			
		}else{
			viewHolder.sch_list_title.setText("备看房源");
			viewHolder.sch_list_title.setTextColor(Color.parseColor("#777777"));
			viewHolder.sch_list_title.setTextColor(Color.parseColor("#777777"));
			// Backup rows show a single slot, so the second and third room and price views are
			// hidden.
			viewHolder.sch_romm2_title.setVisibility(View.GONE);
			viewHolder.sch_romm3_title.setVisibility(View.GONE);
			viewHolder.sch_price2_title.setVisibility(View.GONE);
			viewHolder.sch_price3_title.setVisibility(View.GONE);
			viewHolder.sch_romm1_title.setText("价格区间");
			// Shows the rent floor plus and minus 300, clamped at 0. A floor of 200 gives 200 -
			// 300 = -100, so the text is ￥0元-500元; a floor of 1000 gives ￥700元-1300元.
			if (arrayList.get(position).getHouseSingRentFloor()-300<=0) {
				viewHolder.sch_price1_title.setText("￥0元-"+(arrayList.get(position).getHouseSingRentFloor()+300)+"元");
			}else {
				viewHolder.sch_price1_title.setText("￥"+(arrayList.get(position).getHouseSingRentFloor()-300)+"元-"+(arrayList.get(position).getHouseSingRentFloor()+300)+"元");
			}
			
		}
		
		ImageSize imageSize = new ImageSize(Utils.getInstance()
				.getSpecificDP(110, context), Utils.getInstance()
				.getSpecificDP(95, context));
		// An empty cover shows the bundled default room image instead of loading one; the cover
		// must not be null.
		if (arrayList.get(position).getHouseCover().equals("")) {
			viewHolder.sch_iv_houseImage.setImageResource(R.drawable.default_room);
		} else {
			MultiUtils.disPlay(context, viewHolder.sch_iv_houseImage,arrayList.get(position).getHouseCover(), imageSize);
		}
		// Builds region|rooms室halls厅toilets卫|area㎡; for example, 3, 1, 1 and 90 give
		// region|3室1厅1卫|90㎡.
		viewHolder.sch_tv_shiting.setText(arrayList.get(position).getHouseRegion()+"|"+arrayList.get(position).getHouseRoomNum()+"室"+
				arrayList.get(position).getHouseHallNum()+"厅"+arrayList.get(position).getHouseToiletNum()+"卫"+
				"|"+arrayList.get(position).getHouseArea()+"㎡");
		// Null and empty meeting times both fall back to the no-appointment text; a set time is
		// cut to its clock part by getSeeTime.
		if(arrayList.get(position).getMeetingTime()!=null){
			if (!arrayList.get(position).getMeetingTime().equals("")) {
				viewHolder.sch_tv_seeTime.setText(getSeeTime(arrayList.get(position).getMeetingTime()));
			} else {
				viewHolder.sch_tv_seeTime.setText("无预约时间");
			}
		}else{
			viewHolder.sch_tv_seeTime.setText("无预约时间");
		}
		// Meeting site and people follow the same rule: null or empty shows a fixed placeholder.
		if(arrayList.get(position).getMeetingSite()!=null){
			
			if (!arrayList.get(position).getMeetingSite().equals("")) {
				viewHolder.sch_tv_place.setText(arrayList.get(position).getMeetingSite());
			} else {
				viewHolder.sch_tv_place.setText("未确定");
			}
		}else{
			viewHolder.sch_tv_place.setText("未确定");
		}
		if(arrayList.get(position).getMeetingPeople()!=null){
			
			if (!arrayList.get(position).getMeetingPeople().equals("")) {
				viewHolder.sch_tv_people.setText(arrayList.get(position).getMeetingPeople());
			} else {
				viewHolder.sch_tv_people.setText("未知");
			}
		}else{
			viewHolder.sch_tv_people.setText("未知");
		}

		// Reads the mobile number when the view is clicked and dials it when present. Otherwise it
		// shows a toast asking the user to contact customer service.
		viewHolder.sch_tv_call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(arrayList.get(position).getMeetingMobile()!=null&&!arrayList.get(position).getMeetingMobile().equals("")){
					Utils.dial(context, arrayList.get(position).getMeetingMobile());
				}else{
					MultiUtils.showToast(context, "带看联系人号码未知，请联系客服！", 2);
				}
				
			}
		});
		viewHolder.sch_tv_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				
			}
		});
		viewHolder.sch_tv_housetitle.setText(arrayList.get(position).getHouseCommunity());
	}

	/**
	 * Returns characters 11 to 15, which is hh:mm for a value shaped like YYYY-MM-DD hh:mm:ss.
	 * Empty input gives an empty string; a non-empty value shorter than 16 characters throws.
	 */
	private String getSeeTime(String seeTime) {
		String see = "";
		if (!seeTime.equals("")) {
			see = seeTime.substring(11, 16);
		}
		return see;
	}

	private String[] subRoomName(String roomName) {
		String[] arry = null;
		if (!roomName.equals("")) {
		   arry=roomName.split(" ");
		}
		return arry;
	}

	/**
	 * Holds each row's views so setData can refill a recycled row without findViewById.
	 */
	private static class ViewHolder {
		private ImageView sch_iv_houseImage;
		private TextView sch_list_title;
		private TextView sch_tv_housetitle;
		private TextView sch_tv_shiting;
		private TextView sch_romm1_title;
		private TextView sch_romm2_title;
		private TextView sch_romm3_title;
		private TextView sch_price1_title;
		private TextView sch_price2_title;
		private TextView sch_price3_title;
		private LinearLayout  sch_tv_location; 
		private LinearLayout sch_tv_call;
		private TextView sch_tv_seeTime;
		private TextView sch_tv_place;
		private TextView sch_tv_people;
		
	}
}
