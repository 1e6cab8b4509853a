/*
 * Binds house listings, each wrapped with its favorite count and leader teams, to rows that show a
 * cover image, house details, the favorite count and up to five leader avatars. getView inflates
 * or recycles a row through a cached ViewHolder and fills it from the wrapper at that position. It
 * then sets a whole-row click listener that carries that position. The click listener opens the
 * house details screen with the wrapped house's id.
 */
package com.syvero.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.bean.House;
import com.syvero.bean.HouseListWrapper;
import com.syvero.bean.Teams;
import com.syvero.housemother.HouseDetailsActivity;
import com.syvero.housemother.R;
import com.syvero.utils.MultiUtils;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class  Frist_listview_adapter extends BaseAdapter {
	private Context context;
	private ArrayList<HouseListWrapper> arrayList;

	public Frist_listview_adapter(Context context,
			ArrayList<HouseListWrapper> arrayList,View parent) {
		this.context = context;
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return (arrayList == null) ? 0 : arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list gives null, but a position outside a non-null list still throws from
		// ArrayList.get.
		return (arrayList == null) ? null : arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InlinedApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a new row looks up its child views and builds a ViewHolder; a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.frist_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.frist_llo_listview = (LinearLayout) convertView
					.findViewById(R.id.frist_llo_listview);
			viewHolder.frist_llo_listview.setLayerType(View.LAYER_TYPE_SOFTWARE,
					null);
			viewHolder.house_img_cover = (ImageView) convertView
					.findViewById(R.id.house_img_cover);
			viewHolder.house_tv_region = (TextView) convertView
					.findViewById(R.id.house_tv_region);
			viewHolder.house_tv_count = (TextView) convertView
					.findViewById(R.id.house_tv_count);
			viewHolder.house_tv_rent = (TextView) convertView
					.findViewById(R.id.house_tv_rent);
			viewHolder.house_tv_community = (TextView) convertView
					.findViewById(R.id.house_tv_community);
			viewHolder.house_tv_seemode = (TextView) convertView
					.findViewById(R.id.house_tv_seemode);
			viewHolder.house_tv_check = (TextView) convertView
					.findViewById(R.id.house_tv_check);
			viewHolder.house_tv_leadernum = (TextView) convertView
					.findViewById(R.id.house_tv_leadernum);
			viewHolder.house_llo_check = (LinearLayout) convertView
					.findViewById(R.id.house_llo_check);
			viewHolder.leaderAvatar_img_num = new ImageView[] {
					(ImageView) convertView
							.findViewById(R.id.house_img_leaderAvatar1),
					(ImageView) convertView
							.findViewById(R.id.house_img_leaderAvatar2),
					(ImageView) convertView
							.findViewById(R.id.house_img_leaderAvatar3),
					(ImageView) convertView
							.findViewById(R.id.house_img_leaderAvatar4),
					(ImageView) convertView
							.findViewById(R.id.house_img_leaderAvatar5), };
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Listing details come from the wrapped House, while the favorite count and teams come
		// from the wrapper itself.
		HouseListWrapper houses = arrayList.get(position);
		House house = houses.getHouse();
		// The cover is requested at the full screen width in pixels and the height getSpecificDP
		// returns for 175.
		ImageSize imageSize = new ImageSize(
				Utils.getInstance().getDisplayMetrics(context).widthPixels, 
				Utils.getInstance().getSpecificDP(175, context));
		MultiUtils.disPlay(context, viewHolder.house_img_cover, house.getCover(),
						imageSize);
		viewHolder.house_tv_region.setText(house.getCommunity());
		viewHolder.house_tv_rent.setText("¥" + house.getSingleRentFloor());
		viewHolder.house_tv_count.setText("" + houses.getFavoriteNum());
		// Joins region, room, hall and toilet counts and area into one line, with vertical bars
		// after the region and before the area.
		viewHolder.house_tv_community.setText(
				new StringBuilder().append(house.getRegion()).append("|")
						.append(house.getRoomNum()).append("室")
						.append(house.getHallNum()).append("厅")
						.append(house.getToiletNum()).append("卫")
						.append("|").append(house.getArea()).append("㎡").toString());
		viewHolder.house_tv_seemode.setText(house.getSeemode());
		// INVISIBLE rather than GONE keeps the check badge's space, so the row layout is the same
		// for checked and unchecked houses.
		if (house.getCheck()) {
			viewHolder.house_llo_check.setVisibility(View.VISIBLE);
		} else {
			viewHolder.house_llo_check.setVisibility(View.INVISIBLE);
		}
		ImageSize leaderImageSize = new ImageSize(
				Utils.getInstance().getDisplayMetrics(context).widthPixels,
				Utils.getInstance().getSpecificDP(36, context));
		List<Teams> teams = houses.getTeams();
		// Fills slots 0 to 4 from the first five teams and hides any slot beyond the team count.
		for (int i = 0; i < 5; i++) {
			if (teams != null && teams.size() > i) {
				viewHolder.leaderAvatar_img_num[i].setVisibility(View.VISIBLE);
                MultiUtils.disPlay(context, viewHolder.leaderAvatar_img_num[i], houses
                        .getTeams().get(i).getLeaderAvatar(), leaderImageSize,teams.get(i).getLeaderId(),teams.get(i).getLeaderName());
			} else {
				viewHolder.leaderAvatar_img_num[i]
						.setVisibility(View.INVISIBLE);
			}
		}
		// With no teams, the slots the loop made INVISIBLE are switched to GONE so the avatar row
		// takes no space, and a fixed message replaces the count.
		if (teams == null || teams.size() == 0) {
			viewHolder.house_tv_leadernum.setText("这是一套新鲜的房源，快来成为室长吧！");
			for (int i = 0; i < 5; i++) {
				viewHolder.leaderAvatar_img_num[i].setVisibility(View.GONE);
			}
		} else if (teams.size() >= 5) {
			viewHolder.house_tv_leadernum.setText("5个室长在招募");
		} else {
			// One to four teams show the list size.
			viewHolder.house_tv_leadernum.setText(new StringBuilder().append(
					(teams != null) ? teams.size() : 0).append("个室长在招募")
					.toString());
		}
		// The listener is rebuilt on each bind so a recycled row opens the house now at this
		// position.
		convertView.setOnClickListener(new ConvertViewOnClickListener(
				viewHolder, position));
		return convertView;
	}

	/**
	 * Caches the child views of one row so rebinding skips repeated findViewById lookups.
	 */
	private static class ViewHolder {
		public LinearLayout frist_llo_listview;
		public ImageView house_img_cover;
		public TextView house_tv_region;
		public TextView house_tv_count;
		public TextView house_tv_community;
		public TextView house_tv_seemode;
		public TextView house_tv_rent;
		public TextView house_tv_check;
		public TextView house_tv_leadernum;
		public LinearLayout house_llo_check;
		private ImageView[] leaderAvatar_img_num;
	}

	private class ConvertViewOnClickListener implements View.OnClickListener {
		private ViewHolder viewHolder;
		private int position;

		public ConvertViewOnClickListener(ViewHolder viewHolder, int position) {
			super();
			this.viewHolder = viewHolder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, HouseDetailsActivity.class);
			// The house id is read by position at click time, from the list as it is then.
			intent.putExtra("houseId", arrayList.get(position).getHouse()
					.getHouseId());
			context.startActivity(intent);
		}

	}

}
