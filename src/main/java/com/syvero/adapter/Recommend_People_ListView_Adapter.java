/*
 * Binds a list of Recommends to ListView rows. Each row holds both a person block and a house
 * block, and only one is shown, chosen by the item's recommendType ("leader" or "house"). getView
 * inflates a row once, caches its child views in a ViewHolder stored as the view's tag, then fills
 * the visible block from the item at that position. It also sets a click listener on the whole
 * row: house items open HouseDetailsActivity with the houseId, and leader items open
 * MyHomeActivity with the userId and name. The listeners look the item up again by position when
 * clicked, so a click reads whatever the list holds at that position at that moment.
 */
package com.syvero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.bean.Recommends;
import com.syvero.housemother.HouseDetailsActivity;
import com.syvero.housemother.MyHomeActivity;
import com.syvero.housemother.R;
import com.syvero.utils.MultiUtils;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.util.List;

public class Recommend_People_ListView_Adapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing list, held by reference; getCount and getItem treat null as an empty list.
	 */
	private List<Recommends> arrayList;
	private View parent;

	public Recommend_People_ListView_Adapter(Context context,
			List<Recommends> arrayList, View parent) {
		super();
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
		// The position itself serves as the id, so ids follow list order rather than the items.
		return position;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated;
	 * people_* fields belong to the leader block and house_* fields to the house block.
	 */
	private static class ViewHolder {
		
		private LinearLayout recommend_llo_people;
		private ImageView people_img_avatar ;
		private ImageView people_img_gender ;
		private TextView people_tv_teamNum;
		private TextView people_tv_name ;
		private ImageView people_img_certification;
		private TextView people_tv_ageGroup ;
		private TextView people_tv_constellation;
		private TextView people_tv_industry;
		private TextView people_tv_profession;
		private TextView people_tv_reason;
		/**
		 * Four fixed tag slots, filled in order from the item's tag list.
		 */
		private TextView[] people_tv_tags;
		private TextView people_tv_time;
		
		private LinearLayout recommend_llo_house;
		private ImageView house_img_cover;
		private TextView house_tv_teamNum;
		private TextView house_tv_community;
		private TextView house_tv_rent;
		private TextView house_tv_region;
		private LinearLayout house_tv_check;
		private TextView house_tv_reason;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder ;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null root means the layout params on the item layout's root are not
			// resolved against the ListView.
			convertView = LayoutInflater.from(context).inflate(R.layout.recommendpeople_list_item, null);

			viewHolder.people_tv_time = (TextView)convertView.findViewById(R.id.people_tv_time);
			viewHolder.recommend_llo_people = (LinearLayout)convertView.findViewById(R.id.recommend_llo_people);
			viewHolder.people_img_avatar = (ImageView)convertView.findViewById(R.id.people_img_avatar);
			viewHolder.people_img_gender = (ImageView)convertView.findViewById(R.id.people_img_gender);
			viewHolder.people_tv_teamNum = (TextView)convertView.findViewById(R.id.people_tv_teamNum);
			viewHolder.people_tv_name = (TextView)convertView.findViewById(R.id.people_tv_name);
			viewHolder.people_img_certification = (ImageView)convertView.findViewById(R.id.people_img_certification);
			viewHolder.people_tv_ageGroup = (TextView)convertView.findViewById(R.id.people_tv_ageGroup);
			viewHolder.people_tv_constellation = (TextView)convertView.findViewById(R.id.people_tv_constellation);
			viewHolder.people_tv_industry = (TextView)convertView.findViewById(R.id.people_tv_industry);
			viewHolder.people_tv_profession = (TextView)convertView.findViewById(R.id.people_tv_profession);
			viewHolder.people_tv_reason = (TextView)convertView.findViewById(R.id.people_tv_reason);
			viewHolder.people_tv_tags = new TextView[]{
					(TextView)convertView.findViewById(R.id.people_tv_tags1),
					(TextView)convertView.findViewById(R.id.people_tv_tags2),
					(TextView)convertView.findViewById(R.id.people_tv_tags3),
					(TextView)convertView.findViewById(R.id.people_tv_tags4),
			};
			viewHolder.people_tv_time = (TextView)convertView.findViewById(R.id.people_tv_time);
			
			viewHolder.recommend_llo_house = (LinearLayout)convertView.findViewById(R.id.recommend_llo_house);
			viewHolder.house_img_cover = (ImageView)convertView.findViewById(R.id.house_img_cover);
			viewHolder.house_tv_teamNum = (TextView)convertView.findViewById(R.id.house_tv_teamNum);
			viewHolder.house_tv_community = (TextView)convertView.findViewById(R.id.house_tv_community);
			viewHolder.house_tv_rent = (TextView)convertView.findViewById(R.id.house_tv_rent);
			viewHolder.house_tv_region = (TextView)convertView.findViewById(R.id.house_tv_region);
			viewHolder.house_tv_check = (LinearLayout)convertView.findViewById(R.id.house_tv_check);
			viewHolder.house_tv_reason = (TextView)convertView.findViewById(R.id.house_tv_reason);
			
			// Storing the holder as the tag lets a recycled convertView skip all the lookups in
			// the else branch.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Reads the list directly; getView is only called for positions below getCount, which is 0
		// when the list is null.
		Recommends recommends = arrayList.get(position);
		String recommendType = recommends.getRecommendType();
		//推荐时间
		viewHolder.people_tv_time.setText(recommends.getCreateTime());
		
		// Both sizes take the full screen width in pixels. The heights come from
		// Utils.getSpecificDP for 75 and 110, used for the avatar and the house cover
		// respectively.
		ImageSize people_img = new ImageSize(Utils.getInstance().getDisplayMetrics(context).widthPixels, Utils.getInstance().getSpecificDP(75,context));
		ImageSize house_img = new ImageSize(Utils.getInstance().getDisplayMetrics(context).widthPixels, Utils.getInstance().getSpecificDP(110,context));
        if ("leader".equals(recommendType)) {
        	
			//leader布局
			viewHolder.recommend_llo_people.setVisibility(View.VISIBLE);
			viewHolder.recommend_llo_house.setVisibility(View.GONE);
			//头像
            if (!"".equals(recommends.getCover()) && null != recommends.getCover()) {

            	MultiUtils.disPlay(context,viewHolder.people_img_avatar,recommends.getCover(),people_img,recommends.getUserId(),recommends.getName());
			}else {
				viewHolder.people_img_avatar.setImageResource(R.drawable.normal_avatar);
			}
			//性别
        	if ("f".equals(recommends.getGender())) {
				viewHolder.people_img_gender.setImageResource(R.drawable.detail_girl);
			}else {
				viewHolder.people_img_gender.setImageResource(R.drawable.detail_boy);
			}
        	// Concatenating "" hands setText a String, whatever type the getter returns.
        	viewHolder.people_tv_teamNum.setText(recommends.getTeamNum()+"");
        	viewHolder.people_tv_name.setText(recommends.getName());//名字
        	if (recommends.getCertification()) {
				viewHolder.people_img_certification.setImageResource(R.drawable.check_id);
			}else {
				viewHolder.people_img_certification.setImageResource(R.drawable.check_id_dim);
			}//实名认证
        	// The 后 suffix is appended to the age group, so 90 shows as 90后.
        	viewHolder.people_tv_ageGroup.setText(recommends.getAgeGroup()+"后");
        	viewHolder.people_tv_constellation.setText(recommends.getConstellation());
        	viewHolder.people_tv_industry.setText(recommends.getIndustry());
        	viewHolder.people_tv_profession.setText(recommends.getProfession());
        	viewHolder.people_tv_reason.setText(recommends.getReason());//个人描述
        	//4个标签
        	List<String>  tags = recommends.getTags();
        	// Slot i shows tags.get(i) only when the list has more than i entries. With two tags,
        	// slots 0 and 1 become visible and slots 2 and 3 INVISIBLE, still keeping their space.
        	// Tags past the fourth are never shown.
        	for (int i = 0; i < 4; i++) {
				if (tags == null ||tags.size() <= i) {
					viewHolder.people_tv_tags[i].setVisibility(View.INVISIBLE);
				}else {
					viewHolder.people_tv_tags[i].setVisibility(View.VISIBLE);
					viewHolder.people_tv_tags[i].setText(tags.get(i));
				}
			}
		
		}
        // A separate if rather than else-if; the two type strings cannot both match, so at most
        // one block is filled.
        if ("house".equals(recommendType)) {
        	//房源布局
			viewHolder.recommend_llo_people.setVisibility(View.GONE);
			viewHolder.recommend_llo_house.setVisibility(View.VISIBLE);
			//房源大头像
			MultiUtils.disPlay(context,viewHolder.house_img_cover,recommends.getCover(),house_img);
			//房源人数
			viewHolder.house_tv_teamNum.setText(recommends.getTeamNum()+"");
			//房源名称
			viewHolder.house_tv_community.setText(recommends.getCommunity());
			//房源租金
			viewHolder.house_tv_rent.setText(recommends.getSingleRentFloor()+"");
			//房源推荐理由
			viewHolder.house_tv_reason.setText(recommends.getReason());
			//房源审核
			if (recommends.getCheck()) {
				viewHolder.house_tv_check.setVisibility(View.VISIBLE);
			}else{
				viewHolder.house_tv_check.setVisibility(View.INVISIBLE);
			}
			//房源 区域|2室1厅1卫|56㎡
			viewHolder.house_tv_region.setText(recommends.getRegion()+"|"
											+recommends.getRoomNum()+"室"
											+recommends.getHallNum()+"厅"
											+recommends.getToiletNum()+"卫"+"|"
											+recommends.getArea()+"㎡");
		}
        
        // The listener is replaced on each bind, so a recycled row opens the item it currently
        // shows.
        if ("house".equals(recommendType)) {
        	convertView.setOnClickListener(new ConvertViewOnClickListenerhouse(viewHolder,position));
		}
        if ("leader".equals(recommendType)) {
        	convertView.setOnClickListener(new ConvertViewOnClickListenerleader(viewHolder,position));
		}
		return convertView;
	}
	
	/**
	 * Opens HouseDetailsActivity for the item at the bound position, passing its houseId as the
	 * "houseId" extra. The switch has only a default branch, so every click takes it.
	 */
	private class ConvertViewOnClickListenerhouse implements View.OnClickListener {
		private ViewHolder viewHolder;
		private int position;
		
		public ConvertViewOnClickListenerhouse(ViewHolder viewHolder,
				int position) {
			super();
			this.viewHolder = viewHolder;
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				Intent intent = new Intent();
				intent.setClass(context, HouseDetailsActivity.class);
				intent.putExtra("houseId", arrayList.get(position).getHouseId());
				context.startActivity(intent);
				break;
			}
		}

	}
	/**
	 * Same pattern for leader rows: MyHomeActivity receives the item's userId and name as "userId"
	 * and "userName".
	 */
	private class ConvertViewOnClickListenerleader implements View.OnClickListener {
		private ViewHolder viewHolder;
		private int position;
		
		public ConvertViewOnClickListenerleader(ViewHolder viewHolder,
				int position) {
			super();
			this.viewHolder = viewHolder;
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				Intent intent = new Intent();
				intent.setClass(context, MyHomeActivity.class);
				intent.putExtra("userId", arrayList.get(position).getUserId());
				intent.putExtra("userName", arrayList.get(position).getName());
				context.startActivity(intent);
				break;
			}
		}

	}

}
