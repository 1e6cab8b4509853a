/*
 * Binds a list of saved favorites to rows that each hold a cover image, house details, up to five
 * leader avatars and a hidden delete panel inside a horizontal scroll view. getView inflates or
 * recycles a row, fills it from the Favorites at that position, resets its swipe state and
 * attaches new touch and delete listeners that carry that position. The touch listener measures
 * horizontal travel in the adapter's shared startPoint and endPoint fields. Depending on that
 * travel, it swaps the middle and delete panels or, on a motionless tap, opens the house details
 * screen. The delete listener sends a delete request and, when the reply is not null, removes that
 * favorite and refreshes the list.
 */
package com.syvero.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.bean.BeanBase;
import com.syvero.bean.Favorites;
import com.syvero.bean.Teams;
import com.syvero.housemother.HouseDetailsActivity;
import com.syvero.housemother.R;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

@SuppressLint("InlinedApi")
public class Follow_listview_adapter extends BaseAdapter{
	private Context context;
	private ArrayList<Favorites> arrayList;
	private View parent;
	/**
	 * Screen width in pixels, read again on every getView call and used to size the information
	 * panel of newly inflated rows.
	 */
	private int screenWidth;
	/**
	 * Gesture state shared by every row's touch listener: set on ACTION_DOWN, updated on
	 * ACTION_MOVE and read on ACTION_UP, so it only describes the latest gesture.
	 */
	private int downX;
	private Point startPoint;
	private Point endPoint;

	public Follow_listview_adapter(Context context,
			ArrayList<Favorites> arrayList,View parent) {
		this.context = context;
		this.arrayList = arrayList;
		this.parent = parent;
		startPoint = new Point();
		endPoint = new Point();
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
		// The position doubles as the id, so ids shift when an earlier item is removed.
		return position;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		ViewHolder viewHolder = null;
		// Only a new row looks up its child views and builds a ViewHolder; a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.follow_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.frist_llo_listview = (LinearLayout) convertView
					.findViewById(R.id.frist_llo_listview);
			viewHolder.frist_llo_listview.setLayerType(View.LAYER_TYPE_SOFTWARE,
					null);
			viewHolder.follow_llo_information = (LinearLayout) convertView
					.findViewById(R.id.follow_llo_information);
			viewHolder.follow_horizontalScrollView = (HorizontalScrollView) convertView
					.findViewById(R.id.follow_horizontalScrollView);
			ViewGroup.LayoutParams lp = viewHolder.follow_llo_information.getLayoutParams();
			// The information panel is made 60 pixels narrower than the screen, for example 1020
			// on a 1080-pixel display; this runs only at inflation, so recycled rows keep the
			// width set then.
			lp.width = screenWidth - 60;
			viewHolder.follow_llo_middle = (LinearLayout) convertView
					.findViewById(R.id.follow_llo_middle);
			viewHolder.follow_llo_delete = (LinearLayout) convertView
					.findViewById(R.id.follow_llo_delete);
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
			viewHolder.house_tv_leadernum = (TextView) convertView
					.findViewById(R.id.house_tv_leadernum);
			viewHolder.house_tv_check = (TextView) convertView
					.findViewById(R.id.house_tv_check);
			viewHolder.house_llo_check = (LinearLayout) convertView
					.findViewById(R.id.house_llo_check);

			// Five fixed avatar slots, which the binding loop below fills by index 0 to 4.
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
		Favorites favorites = arrayList.get(position);
		// The cover is requested at the full screen width in pixels and the height getSpecificDP
		// returns for 175.
		ImageSize imageSize = new ImageSize(
				Utils.getInstance().getDisplayMetrics(context).widthPixels, Utils
						.getInstance().getSpecificDP(175, context));
		MultiUtils.disPlay(context, viewHolder.house_img_cover,
				favorites.getHouseCover(), imageSize);
		viewHolder.house_tv_region.setText(favorites.getHouseCommunity());
		viewHolder.house_tv_rent.setText("¥" + favorites.getHouseSingRentFloor());
		// Joins region, room, hall and toilet counts and area into one line, with vertical bars
		// after the region and before the area.
		viewHolder.house_tv_community.setText(
				new StringBuilder().append(favorites.getHouseRegion()).append("|").
				append(favorites.getHouseRoomNum()).append("室")
				.append(favorites.getHouseHallNum()).append("厅")
				.append(favorites.getHouseToiletNum()).append("卫")
				.append("|").append(favorites.getHouseArea()).append("㎡").toString());
		viewHolder.house_tv_seemode.setText(favorites.getHouseSeemode());
		// INVISIBLE rather than GONE keeps the check badge's space, so the row layout is the same
		// for checked and unchecked houses.
		if (favorites.getHouseCheck()) {
			viewHolder.house_llo_check.setVisibility(View.VISIBLE);
		} else {
			viewHolder.house_llo_check.setVisibility(View.INVISIBLE);
		}
		ImageSize leaderImageSize = new ImageSize(
				Utils.getInstance().getDisplayMetrics(context).widthPixels, Utils
						.getInstance().getSpecificDP(36, context));
		List<Teams> teams = favorites.getTeams();
		// Slot i shows the i-th team's avatar when that team exists and is hidden otherwise; teams
		// past the fifth get no slot.
		for (int i = 0; i < 5; i++) {
            if(teams != null && teams.size() > i){
                viewHolder.leaderAvatar_img_num[i].setVisibility(View.VISIBLE);
                // The empty test runs first but tolerates null, since "".equals(null) is false;
                // the null test then sends both null and empty avatars to the default drawable.
                if(!"".equals(teams.get(i).getLeaderAvatar()) && teams.get(i).getLeaderAvatar() != null){
                    MultiUtils.disPlay(context, viewHolder.leaderAvatar_img_num[i], teams
                            .get(i).getLeaderAvatar(), leaderImageSize,teams.get(i).getLeaderId(),teams.get(i).getLeaderName());
                }else{
                    viewHolder.leaderAvatar_img_num[i].setImageResource(R.drawable.normal_avatar);                    
                }
            }else{
                viewHolder.leaderAvatar_img_num[i].setVisibility(View.INVISIBLE);
            }
		}
		// The count uses the whole team list, so it can exceed the five avatars shown; a null list
		// reads as 0.
		viewHolder.house_tv_leadernum.setText(new StringBuilder().append(
				(teams != null) ? teams.size() : 0).append("个室长在招募")
				.toString());
		// A recycled row may still show a swiped-open delete panel, so every bind restores the
		// middle panel and scrolls back to the start.
		viewHolder.follow_llo_middle.setVisibility(View.VISIBLE);
		viewHolder.follow_llo_delete.setVisibility(View.INVISIBLE);
		viewHolder.follow_horizontalScrollView.scrollTo(0, 0);
		// Listeners are rebuilt on each bind so they carry this row's current position, not the
		// one the row was created for.
		viewHolder.follow_llo_delete.setOnClickListener(new DeleteOnClickListener(viewHolder, position));
		viewHolder.follow_horizontalScrollView.setOnTouchListener(new OnTouchListener(viewHolder, position));
		return convertView;
	}

	/**
	 * Caches the child views of one row so rebinding skips repeated findViewById lookups.
	 */
	private static class ViewHolder {
		public LinearLayout frist_llo_listview;
		public LinearLayout follow_llo;// 所有布局
		public LinearLayout follow_llo_information;// 信息布局
		public LinearLayout follow_llo_delete;// 删除布局
		public LinearLayout follow_llo_middle;
		public HorizontalScrollView follow_horizontalScrollView;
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
	
	// A horizontal swipe reveals the delete button; a tap without movement opens the house details.
	private class OnTouchListener implements android.view.View.OnTouchListener{
		private ViewHolder viewHolder;
		private int position;
		
		public OnTouchListener(ViewHolder viewHolder, int position) {
			this.viewHolder = viewHolder;
			this.position = position;
		}

		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			// Thresholds on horizontal travel: after a down at x=100, moving to x=135 (35 > 30)
			// shows delete, moving back to x=105 (5 < 10) restores the middle panel, and travel
			// from 10 to 30 leaves the panels as they were.
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) ev.getX();
				startPoint.set(downX, (int) ev.getY());
				// The end point starts equal to the start, so a tap with no MOVE events has zero
				// travel on ACTION_UP.
				endPoint.set(downX, (int) ev.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				endPoint.set((int) ev.getX(), (int) ev.getY());
				if(Math.abs(endPoint.x - startPoint.x) > 30){
					viewHolder.follow_llo_delete.setVisibility(View.VISIBLE);
					viewHolder.follow_llo_middle.setVisibility(View.GONE);
				}
				if(Math.abs(endPoint.x - startPoint.x) < 10){
					viewHolder.follow_llo_delete.setVisibility(View.INVISIBLE);
					viewHolder.follow_llo_middle.setVisibility(View.VISIBLE);
				}
				if(Math.abs(endPoint.x - startPoint.x) == 0){
					viewHolder.follow_llo_middle.setVisibility(View.VISIBLE);
					viewHolder.follow_llo_delete.setVisibility(View.INVISIBLE);
				}
				break;
			case MotionEvent.ACTION_UP:
				// Only exactly zero horizontal travel counts as a tap; even one pixel of movement,
				// below the 10-pixel threshold, stops the details screen from opening.
				if(Math.abs(endPoint.x - startPoint.x) == 0){
					viewHolder.follow_llo_delete.setVisibility(View.INVISIBLE);
					viewHolder.follow_llo_middle.setVisibility(View.VISIBLE);
					Intent intent = new Intent();
					intent.setClass(context, HouseDetailsActivity.class);
					// The house id is read by position when the finger lifts, from the list as it
					// is at that moment.
					intent.putExtra("houseId", arrayList.get(position).getHouseId());
					context.startActivity(intent);
				}
				break;
			}		
			// Returning false leaves the event to the HorizontalScrollView, so it still scrolls
			// the row while this listener tracks the gesture.
			return false;
		}
		
	}
	
	private class DeleteOnClickListener implements View.OnClickListener{
		private ViewHolder viewHolder;
		private int position;
		
		public DeleteOnClickListener(ViewHolder viewHolder, int position) {
			this.viewHolder = viewHolder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			final Favorites favorites = arrayList.get(position);
			// The request path ends with the favorite's id, and no parameters are sent because
			// both lists stay null.
			String url = "http://api.rental.example/v3/favorites/" + favorites.getFavoriteId();
			List<NameValuePair> list = null;
			List<NameValuePair> listLocal = null;
			String beanClassNameString = BeanBase.class.getName();
			// An empty reply shows a failure toast; a timeout does nothing.
			RequestCallbackInterface callbackInterface = new RequestCallbackInterface() {

				@Override
				public void dataIsNull() {
					MultiUtils.showToast(context, "删除失败", 2);
				}

				@Override
				public void dataIsNotNull(BeanBase object) {
					// The item is removed only after a non-null response, by the favorite tapped,
					// since an earlier reply may have moved it. notifyDataSetChanged then rebinds
					// the rows, which refreshes the positions the listeners hold.
					arrayList.remove(favorites);
					notifyDataSetChanged();
					MultiUtils.showToast(context, "删除成功", 0);
				}

				@Override
				public void connectTimeOut() {
				}
				
			};
			Request request = new Request(context, true);
			// The delete flag is set before request() is called so the call goes out as a delete.
			request.setDeleteRequest(true);
			request.request(url, list, listLocal, beanClassNameString, callbackInterface);
		}
		
	}
	
	/**
	 * Opens the details screen for the house at the held position, reading the id from the list at
	 * click time.
	 */
	private class ConvertViewOnClickListener implements View.OnClickListener{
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
			intent.putExtra("houseId", arrayList.get(position).getHouseId());
			context.startActivity(intent);			
		}
		
	}

}
