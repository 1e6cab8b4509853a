/*
 * A single-row adapter that shows one community page built from the first community in the list.
 * getView inflates the row and, when the list is non-empty, stores that community and runs four
 * setup steps in order. The first two fill static details and text sections straight from the
 * community. The last two look up their views into fields, then start network requests whose
 * callbacks fill a sample house and up to three surrounding communities. Clicking a surrounding
 * community opens SearchActivity with that community's id and name.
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

import com.syvero.bean.BeanBase;
import com.syvero.bean.Communities;
import com.syvero.bean.CommunitiesResponse;
import com.syvero.bean.Community;
import com.syvero.bean.House;
import com.syvero.bean.HousesResponse;
import com.syvero.housemother.R;
import com.syvero.housemother.SearchActivity;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CellInformation_adapter extends BaseAdapter {
	private Context context;
	private List<Community> communitys;
	/**
	 * Set on each getView with a non-empty list; every setup step and both request URLs read it,
	 * so it must be set before they run.
	 */
	private Community community;

	private View parent;
	
	/** 区域|室厅卫|面积 */
	private TextView cellinformation_tv_othercommunity;
	/** 小区名称 */
	private TextView cellinformation_tv_otherregion;
	/**2500元起 */
	private TextView cellinformation_tv_otherrent;
	/**横向 */
	private TextView cellinformation_tv_otherseemode;
	private ImageView cellinformation_img_othercover;
	
	private TextView cellinformation_tv_othercheck;
	private LinearLayout cellinformation_llo_othercheck;
	
	/**
	 * Each array has three slots matched by index to the three surrounding-community cells;
	 * iniFour fills them before its request starts so the callback can use them.
	 */
	private ImageView[] cellinformation_img_othercommunities;
	private TextView[] cellinformation_tv_othercommunities;
	private LinearLayout[] cellinformation_llo_othercommunity;
	
	
	public CellInformation_adapter(final Context context,
			final List<Community> communitys,final View parent) {
		this.context = context;
		this.communitys = communitys;
		this.parent = parent;
	}

	@Override
	public int getCount() {
		
		// Always one row, even for an empty list, which getView then leaves as inflated or as last
		// filled.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; inflating with a null root means the layout's own root layout
		// params are not applied.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_cellinformation, null);
		}
		// Only the first community is ever shown; with no communities nothing is filled and no
		// request is made.
		if(communitys.size()>0){
			community = communitys.get(0);
			// Order matters only in that iniThird and iniFour assign their view fields before
			// starting their requests; each getView call starts both requests again.
			iniFirst(convertView);
			iniSecond(convertView);
			iniThird(convertView);
			iniFour(convertView);
		}
		return convertView;
	}

	/**
	 * Collects the three image, name and container views for the surrounding-community cells, then
	 * fetches their data.
	 */
	private void iniFour(View convertView){
		
		cellinformation_img_othercommunities = new ImageView[]{
				(ImageView)convertView.findViewById(R.id.cellinformation_img_othercommunity1),
				(ImageView)convertView.findViewById(R.id.cellinformation_img_othercommunity2),
				(ImageView)convertView.findViewById(R.id.cellinformation_img_othercommunity3)
		};
		cellinformation_tv_othercommunities = new TextView[]{
				(TextView)convertView.findViewById(R.id.cellinformation_tv_othercommunity1),
				(TextView)convertView.findViewById(R.id.cellinformation_tv_othercommunity2),
				(TextView)convertView.findViewById(R.id.cellinformation_tv_othercommunity3)
		};
		
		cellinformation_llo_othercommunity = new LinearLayout[]{
				(LinearLayout)convertView.findViewById(R.id.cellinformation_llo_othercommunity1),
				(LinearLayout)convertView.findViewById(R.id.cellinformation_llo_othercommunity2),
				(LinearLayout)convertView.findViewById(R.id.cellinformation_llo_othercommunity3)
		};
		requestData2();
	}

	
	/**
	 * Fetches surrounding communities for the current community id, with no parameters or headers,
	 * parsed into a CommunitiesResponse.
	 */
	private void requestData2(){
		String url = "http://api.rental.example/v3/communities/"+community.getCommunityId()+"/surroundings";
		List<NameValuePair> parameters = null;
		List<NameValuePair> headerParameters = null;
		String beanClassName = CommunitiesResponse.class.getName();
		RequestCallbackInterface request = new RequestCallbackInterface() {
			@Override
			public void dataIsNull() {
				
			}
			
			@Override
			public void dataIsNotNull(BeanBase object) {
				// Thumbnails are requested at full screen width by 100 dp.
				ImageSize imageSize = new ImageSize(Utils.getInstance().getDisplayMetrics(context).widthPixels, Utils.getInstance().getSpecificDP(100, context));
				if (object instanceof CommunitiesResponse) {
					CommunitiesResponse response = (CommunitiesResponse)object;
					final List<Communities> communities  = response.getCommunities();
					// Fills only as many of the three cells as the response has communities; for
					// example, two communities fill cells 0 and 1 and leave cell 2 unchanged.
					for(int i = 0;i<3;i++){
						if(communities!=null&&communities.size()>i){
							//显示图片
							MultiUtils.disPlay(context, cellinformation_img_othercommunities[i], communities.get(i).getCover(),imageSize);
							//小区名称
							cellinformation_tv_othercommunities[i].setText(communities.get(i).getName());
						}
					}
					// Every cell gets a listener even without data; the listener checks its index,
					// so with two communities a click on cell 2 does nothing.
					for(int i = 0;i<cellinformation_img_othercommunities.length;i++){
						cellinformation_llo_othercommunity[i].setOnClickListener(new ConvertViewOnClickListener(communities,i));
					}
				}
			}
			@Override
			public void connectTimeOut() {
				
			}
		};
		new Request(context, false).request(url, parameters, headerParameters, beanClassName, request);
		
	}
	/**
	 * Looks up the sample-house views into fields so the request callback can fill them, then
	 * fetches the house.
	 */
	private void iniThird(View convertView) {
		cellinformation_img_othercover = (ImageView)convertView.findViewById(R.id.cellinformation_img_othercover);
		cellinformation_tv_otherregion = (TextView)convertView.findViewById(R.id.cellinformation_tv_otherregion);
		cellinformation_tv_otherrent = (TextView)convertView.findViewById(R.id.cellinformation_tv_otherrent);
		cellinformation_tv_othercommunity = (TextView)convertView.findViewById(R.id.cellinformation_tv_othercommunity);
		cellinformation_tv_otherseemode = (TextView)convertView.findViewById(R.id.cellinformation_tv_otherseemode);
		cellinformation_tv_othercheck = (TextView)convertView.findViewById(R.id.cellinformation_tv_othercheck);
		cellinformation_llo_othercheck = (LinearLayout)convertView.findViewById(R.id.cellinformation_llo_othercheck);
		requestData();
	}
	/**
	 * Fetches houses for the current community with a fixed city code of 3502.
	 */
	private void requestData(){
		String url = "http://api.rental.example/v3/houses/app";
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("cityCode", "3502"));
		parameters.add(new BasicNameValuePair("communityId", community.getCommunityId()));
		//请求路径为平台特定请求路径
		url = MultiUtils.appRequestUrl(url, parameters);
		List<NameValuePair> headerParameters = null;
		String beanClassName = HousesResponse.class.getName();
		RequestCallbackInterface request = new RequestCallbackInterface() {
			@Override
			public void dataIsNull() {
				
			}
			
			@Override
			public void dataIsNotNull(BeanBase object) {
				if (object instanceof HousesResponse) {
					HousesResponse iHousesResponse = (HousesResponse)object;
					// An empty or missing house list leaves the sample-house views unchanged.
					if(iHousesResponse.getHouses()!=null&&iHousesResponse.getHouses().size()>0){
						// Only the first house is shown.
						House house = iHousesResponse.getHouses().get(0).getHouse();
						ImageSize imageSize = new ImageSize(Utils.getInstance()
								.getDisplayMetrics(context).widthPixels, Utils
								.getInstance().getSpecificDP(140, context));
						//显示图片
						MultiUtils.disPlay(context, cellinformation_img_othercover, house.getCover(), imageSize);
						//房源名称
						cellinformation_tv_otherregion.setText(house.getCommunity());
						//租金
						cellinformation_tv_otherrent.setText("¥"+house.getSingleRentFloor());
						//房源详情
						cellinformation_tv_othercommunity.setText(house.getRegion()+"|"+house.getRoomNum()+"室"+house.getHallNum()+"厅"+house.getToiletNum()+"卫"+"|"+house.getArea()+"㎡");
						//房源朝向
						cellinformation_tv_otherseemode.setText(house.getSeemode());
						//是否已验
						if(house.getCheck()){
							cellinformation_llo_othercheck.setVisibility(View.VISIBLE);
						}else{
							// INVISIBLE rather than GONE keeps the badge's space, so the row
							// layout does not shift.
							cellinformation_llo_othercheck.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
			@Override
			public void connectTimeOut() {
				
			}
		};
		new Request(context, false).request(url, null, headerParameters, beanClassName, request);
	}
	/**
	 * Fills the traffic, life-service and description sections directly from the current
	 * community.
	 */
	private void iniSecond(View convertView) {
		TextView cellinformation_tv_trafficInfos = (TextView)convertView.findViewById(R.id.cellinformation_tv_trafficInfos);
		cellinformation_tv_trafficInfos.setText(community.getTrafficInfos());
		TextView cellinformation_tv_lifeServices = (TextView)convertView.findViewById(R.id.cellinformation_tv_lifeServices);
		cellinformation_tv_lifeServices.setText(community.getLifeServices());
		TextView cellinformation_tv_desc = (TextView)convertView.findViewById(R.id.cellinformation_tv_desc);
		cellinformation_tv_desc.setText(community.getDesc());
	}
	/**
	 * Shows the community cover at screen width by 140 dp, with name, location, area, greenery and
	 * year lines each prefixed by its label and followed by its unit.
	 */
	private void iniFirst(View convertView) {
		ImageView cellinformation_img_cover = (ImageView)convertView.findViewById(R.id.cellinformation_img_cover);
		ImageSize imageSize = new ImageSize(Utils.getInstance()
				.getDisplayMetrics(context).widthPixels, Utils
				.getInstance().getSpecificDP(140, context));
		MultiUtils.disPlay(context, cellinformation_img_cover, community.getCover(), imageSize);
		TextView cellinformation_tv_region = (TextView)convertView.findViewById(R.id.cellinformation_tv_region);
		cellinformation_tv_region.setText(community.getName());
		TextView cellinformation_tv_location = (TextView)convertView.findViewById(R.id.cellinformation_tv_location);
		cellinformation_tv_location.setText("位置  | "+community.getLocation());
		TextView cellinformation_tv_area = (TextView)convertView.findViewById(R.id.cellinformation_tv_area);
		cellinformation_tv_area.setText("面积  | "+community.getArea()+" ㎡");
		TextView cellinformation_tv_virescence = (TextView)convertView.findViewById(R.id.cellinformation_tv_virescence);
		cellinformation_tv_virescence.setText("绿化  | "+community.getVirescence()+" %");
		TextView cellinformation_tv_decade = (TextView)convertView.findViewById(R.id.cellinformation_tv_decade);
		cellinformation_tv_decade.setText("年份  | "+community.getDecade()+" 年");
	}

	/**
	 * Holds the list and index captured when the surroundings response arrives, so each cell opens
	 * the community shown in it.
	 */
	private class ConvertViewOnClickListener implements View.OnClickListener{
		private List<Communities> communities;
		private int position;
		public ConvertViewOnClickListener(List<Communities> communities,int position){
			this.communities = communities;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// 该位置没有周边小区时不跳转
			if(communities==null||communities.size()<=position){
				return;
			}
			Intent intent = new Intent();
			intent.setClass(context, SearchActivity.class);
			intent.putExtra("CommunityId", communities.get(position).getCommunityId());
			intent.putExtra("name", communities.get(position).getName());
			context.startActivity(intent);
			
		}
	}
}
