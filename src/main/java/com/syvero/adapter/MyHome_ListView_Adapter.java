/*
 * Renders a list of Team rows, each showing a house inspection label, viewing mode, price range,
 * community name, cover image, join control and role label. getView reuses rows through a
 * ViewHolder tag and, for each non-null team, calls checkHouse, seeModel and setData in that
 * order. The userId given to the constructor is compared with the user stored by
 * SharePreferencesUtils to decide on the join control. It is also compared with the team's leader
 * id to choose the role label.
 */
package com.syvero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.bean.Team;
import com.syvero.housemother.R;
import com.syvero.popup.IPop;
import com.syvero.popup.PopupWindowWantJoin;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的主页里面 room的adapter
 */
public class MyHome_ListView_Adapter extends BaseAdapter {
	/**
	 * The empty list is replaced by the constructor argument, which may be null; getCount and
	 * getItem treat null as empty.
	 */
	private List<Team> arrayList=new ArrayList<Team>();
	private Context context;
	private String userId;

	public MyHome_ListView_Adapter(Context context,List<Team> arrayList,
			String userId) {
		this.context = context;
		this.arrayList = arrayList;
		this.userId = userId;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myhome_list_item, null);
			holder = new ViewHolder();
			holder.myhome_houseImage = (ImageView) convertView
					.findViewById(R.id.myhome_houseImage);
			holder.myhome_identify = (TextView) convertView
					.findViewById(R.id.myhome_identify);
			holder.myhome_low_price = (TextView) convertView
					.findViewById(R.id.myhome_low_price);
			holder.myhome_hight_price = (TextView) convertView
					.findViewById(R.id.myhome_hight_price);
			holder.myhome_style = (TextView) convertView
					.findViewById(R.id.myhome_style);
			holder.myhome_title = (TextView) convertView
					.findViewById(R.id.myhome_title);
			holder.myhome_seemodel = (TextView) convertView
					.findViewById(R.id.myhome_seemodel);
			holder.myhome_check = (TextView) convertView
					.findViewById(R.id.myhome_check);
			holder.myhome_ll_add = (LinearLayout) convertView
					.findViewById(R.id.myhome_ll_add);
			holder.myhome_add = (TextView) convertView
					.findViewById(R.id.myhome_add);
			
			holder.myhome_iv_seemodel = (ImageView) convertView
					.findViewById(R.id.myhome_iv_seemodel);
			
			holder.myhome_iv_check = (ImageView) convertView
					.findViewById(R.id.myhome_iv_check);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// Null entries skip all three helpers, so the helpers can assume a non-null team.
		if (arrayList.get(position) != null) {
			//房验标设置
			checkHouse(holder, arrayList.get(position));
			//看房方式
			seeModel(holder, arrayList.get(position));
			//各种数据
			setData(holder, arrayList.get(position), position);
		}
		return convertView;
	}
	
	/**
	 * 房验标的设置
	 * @param holder 控件
	 * @param team 实体
	 */
	private void checkHouse(ViewHolder holder,Team team){
		// getHouseCheck gives a Boolean object; null and false both show the not-inspected text,
		// and only true shows the inspection guarantee.
		if(team.getHouseCheck()!=null){
			//true是查过了房
			if(team.getHouseCheck()){
				holder.myhome_check.setText("房妈妈验房保障");
			}else{
				holder.myhome_check.setText("未验房");
			}
		}else{
			holder.myhome_check.setText("未验房");
		}
	}
	
	/**
	 * 看房方式的显示和隐藏
	 * @param holder
	 * @param team
	 */
	private void seeModel(ViewHolder holder,Team team){
		// A null mode changes nothing; an empty one hides the icon and clears the text; any other
		// value is shown as it is.
		if (team.getHouseSeemode() != null) {
			if (team.getHouseSeemode().equals("")) {
				holder.myhome_iv_seemodel.setVisibility(View.INVISIBLE);
				holder.myhome_seemodel.setText("");
			} else {
				holder.myhome_seemodel.setText(team.getHouseSeemode());
			}
		}
	}

	/**
	 * 设置数据
	 */
	private void setData(final ViewHolder holder, final Team team,
			final int position) {
		//算价格
		BigDecimal rent = new BigDecimal(team.getHouseRent() / team.getHouseRoomNum());
		// Rent per room is rounded half-up to a whole number, and the shown range is that value
		// minus and plus 300: rent 6000 over 3 rooms gives 2000, shown as ¥1700 and ¥2300.
		rent = rent.setScale(0, BigDecimal.ROUND_HALF_UP);
		holder.myhome_low_price.setText("¥"+(rent.intValue()-300));
		holder.myhome_hight_price.setText("¥"+(rent.intValue()+300));
		//小区名称的设置
		if(team.getHouseCommunity()!=null){
			// An empty community name shows "未知"; a null one is passed straight to setText.
			if(team.getHouseCommunity().equals("")){
				holder.myhome_title.setText("未知");
			}else{
				holder.myhome_title.setText(team.getHouseCommunity());
			}
		}else{
			holder.myhome_title.setText(team.getHouseCommunity());
		}
		ImageSize imageSize = null;
		// imageSize is always null at this check, so every row builds a new size from
		// getSpecificDP(130) and getSpecificDP(112) for the image loader.
		if (imageSize == null) {
			imageSize = new ImageSize(Utils.getInstance().getSpecificDP(130, context),
					Utils.getInstance().getSpecificDP(112, context));
		}

		//设置图片
		if (team.getHouseCover() != null&&!team.getHouseCover().equals("")) {
			// The cover is loaded only when its string is non-null and non-empty.
			MultiUtils.disPlay(context,holder.myhome_houseImage, team.getHouseCover(), imageSize);
		} else {
			// A null or empty cover shows the default room image, not a recycled row's picture.
			holder.myhome_houseImage.setImageResource(R.drawable.default_room);
		}
		//是不是自己
		if (SharePreferencesUtils.getUser(context).getUserId().equals(userId)){
			// When the constructor's userId equals the stored user's id the join control is
			// hidden; otherwise it is shown only for teams whose status is "doing".
			holder.myhome_ll_add.setVisibility(View.GONE);
		}else{
			if(team.getStatus().equals("doing")){
				holder.myhome_ll_add.setVisibility(View.VISIBLE);
				holder.myhome_add.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//清slp
						SharePreferencesUtils.setwantrentname(context, "");
						SharePreferencesUtils.setwantrentnum(context, "");
						// The popup receives the team at this row's position, captured as final,
						// with mode "want"; its submit and cancel callbacks do nothing here.
						PopupWindowWantJoin.showPop(context, v,
								arrayList.get(position), "want", new IPop() {

									@Override
									public void submit(Object object) {

									}

									@Override
									public void cancel() {

									}
								});
					}
				});
			}else{
				holder.myhome_ll_add.setVisibility(View.GONE);
			}
			
		}

		//是不是属于队长
		if (userId.equals(team.getLeaderId())) {
			// userId must be non-null because equals is called on it; a match with the leader id
			// gives "室长", anything else "室友".
			holder.myhome_identify.setText("室长");
		} else {
			holder.myhome_identify.setText("室友");
		}

	}

	/**
	 * Caches one inflated row's child views so a reused row skips findViewById.
	 */
	private static class ViewHolder {

		private ImageView myhome_houseImage;
		private TextView myhome_identify;
		private TextView myhome_low_price;
		private TextView myhome_hight_price;
		private TextView myhome_style;
		private TextView myhome_title;
		private TextView myhome_seemodel;
		private TextView myhome_check;
		private LinearLayout myhome_ll_add;
		private TextView myhome_add;
		private ImageView myhome_iv_seemodel;
		private ImageView myhome_iv_check;

	}

}
