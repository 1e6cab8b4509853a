/*
 * Builds a one-row report for the first Requirement in the supplied list. The district, region,
 * price and move-in day are written straight into the inflated layout. A statistics request, keyed
 * on region code, cleaned price and day, fills in the count and percentage lines when its response
 * arrives. getView sends that request first and then runs iniFirst, iniSecond and iniThird. Those
 * methods assign the TextView fields that the response callback later writes into.
 */
package com.syvero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvero.bean.BeanBase;
import com.syvero.bean.Day;
import com.syvero.bean.Region;
import com.syvero.bean.Rent;
import com.syvero.bean.Requirement;
import com.syvero.bean.RequirementResponses;
import com.syvero.housemother.R;
import com.syvero.housemother.RequireActivity;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Require_listview_adapter extends BaseAdapter {
	/**
	 * The constructor casts its Context argument to RequireActivity, so any other Context type
	 * throws ClassCastException at construction.
	 */
	private RequireActivity context;
	private View parent;
	/**
	 * The constructor replaces this default list with the caller's list. Only index 0 of that list
	 * is ever read.
	 */
	private List<Requirement> requirements = new ArrayList<Requirement>();
	/**
	 * Set in getView to the first list element. The request callback reads it again to build its
	 * sentences.
	 */
	private Requirement requirement;
	//第一行数据
	private TextView require_tv_require1,require_tv_userRate,require_tv_userRate_two;
	//第二行数据
	private TextView require_tv_require2,require_tv_userRate2,require_tv_userRate2_two;
	//第三行数据
	private TextView require_tv_userRate3,require_tv_userRate3_two;

	public Require_listview_adapter(Context context,List<Requirement> requirements,View parent) {
		this.requirements = requirements;
		this.context = (RequireActivity )context;
		this.parent = parent;
	}

	@Override
	public int getCount() {
		// The count is always one, whatever the list size, because the whole report is a single
		// row.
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
		// Inflates with a null parent only when there is no recycled view to reuse.
		if (convertView ==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_requiredetails, null);
		}
		// With an empty list the inflated layout is returned with none of its text set and no
		// request sent.
		if (requirements.size()>0) {
			requirement = requirements.get(0);
			//请求数据
			requestData();
			//初始化第一行
			iniFirst(convertView);
			//初始化第二行
			iniSecond(convertView);
			//初始化第三行
			iniThird(convertView);
		}
		return convertView;
	}
	private void iniFirst(View convertView){
		/*1、需求详情报告*/
		//小区、城区
		TextView require_tv_district =  (TextView)convertView.findViewById(R.id.require_tv_district);
		require_tv_district.setText(requirement.getDistrict());
		TextView require_tv_region = (TextView)convertView.findViewById(R.id.require_tv_region);
		require_tv_region.setText(requirement.getRegion());
		//第一行数据
		require_tv_require1 = (TextView)convertView.findViewById(R.id.require_tv_require1);
		 //代表百分率的
		require_tv_userRate = (TextView)convertView.findViewById(R.id.require_tv_userRate);
		require_tv_userRate_two = (TextView)convertView.findViewById(R.id.require_tv_userRate_two);
	}
	private void iniSecond(View convertView){
		/*2、预算范围报告*/
		//预算范围
		TextView require_tv_price1 = (TextView)convertView.findViewById(R.id.require_tv_price1);
		require_tv_price1.setText(requirement.getPrice());
		//第二行数据
		require_tv_require2 = (TextView)convertView.findViewById(R.id.require_tv_require2);
		require_tv_userRate2 = (TextView)convertView.findViewById(R.id.require_tv_userRate2);
		require_tv_userRate2_two = (TextView)convertView.findViewById(R.id.require_tv_userRate2_two);
	}
	private void iniThird(View convertView){
		/*3、入住时间*/
		//天数
		TextView require_tv_day = (TextView)convertView.findViewById(R.id.require_tv_day);
		// A day value of "60" is shown as a two-month label. Any other value gets a days suffix,
		// so "30" becomes "30天内".
		if ("60".equals(requirement.getDay())) {
			require_tv_day.setText("2个月内");
		}else{
			require_tv_day.setText(requirement.getDay()+"天内");
		}
		//第三行数据
		require_tv_userRate3 = (TextView)convertView.findViewById(R.id.require_tv_userRate3);
		require_tv_userRate3_two = (TextView)convertView.findViewById(R.id.require_tv_userRate3_two);
	}
	
	//请求数据
	private void requestData(){
		String url_detail = "http://api.syvero.com/v3/statistics/requirement";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Concatenating with "" turns the region code into a string, whatever type the getter
		// returns.
		params.add(new BasicNameValuePair("regionCode", requirement.getRegionCode()+""));
		// Strips the currency sign and all spaces from the displayed price, so "¥ 1500" becomes
		// "1500".
		params.add(new BasicNameValuePair("rent", requirement.getPrice().replaceAll("¥", "").replaceAll(" ", "")));
		params.add(new BasicNameValuePair("day", requirement.getDay()));
		// The parameters are folded into the URL by MultiUtils.appRequestUrl. This is why the
		// request further down passes null params.
		url_detail = MultiUtils.appRequestUrl(url_detail,params);
		List<NameValuePair> headers =null;
		// The response type is passed by class name, and dataIsNotNull checks the parsed object
		// against it.
		String bean = RequirementResponses.class.getName();
		RequestCallbackInterface callbackInterface = new RequestCallbackInterface() {
			@Override
			public void dataIsNull() {
			}
			@Override
			public void dataIsNotNull(BeanBase object) {
				// The instanceof test alone already rejects null. Any other object type leaves all
				// the statistic views untouched.
				if (object!=null && object instanceof RequirementResponses) {
					//第一行
					Region region = ((RequirementResponses)object).getRegion();
					require_tv_require1.setText(requirement.getRegion()+"附近已有"+region.getHouseTotal()+"套房源，"+"平均每天增加"+region.getHouseRate()+"套");
					require_tv_userRate.setText(region.getUserRate()+"%");
					require_tv_userRate_two.setText(region.getUserRate()+"%的用户想住"+requirement.getRegion());
					//第二行
					Rent rent = ((RequirementResponses)object).getRent();
					require_tv_require2.setText("目标区域在预算范围内可搭伙的房源有"+rent.getHouseTotal()+"套");
					require_tv_userRate2.setText(rent.getUserRate()+"%");
					require_tv_userRate2_two.setText(rent.getUserRate()+"%的用户和你预算大致");
					//第三行
					Day day = ((RequirementResponses)object).getDay();
					require_tv_userRate3.setText(day.getUserRate()+"%");
					// Uses the same "60" rule as iniThird, so the sentence matches the day label
					// shown above it.
					if ("60".equals(requirement.getDay())) {
						require_tv_userRate3_two.setText(day.getUserRate()+"%的用户想在2个月内入住");
					} else {
						require_tv_userRate3_two.setText(day.getUserRate()+"%的用户想在"+requirement.getDay()+"天内入住");
					}
				}
			}
			@Override
			public void connectTimeOut() {
			}
		};
		// Sent with null params, because the query string already carries all three values.
		new Request(context, false).request(url_detail,null, headers, bean, callbackInterface);
	}

}
