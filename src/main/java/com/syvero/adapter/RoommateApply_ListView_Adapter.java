/*
 * Lists incoming roommate applications. Each row shows the applicant's avatar, name, gender icon,
 * room name and creation date, plus accept and reject buttons. Each button sends a PUT to the
 * application's endpoint with status pass or reject. On success, the callback hides the loading
 * indicator, shows a toast, removes the row at the position captured at bind time and refreshes
 * the list. The constructor stores the caller's list itself, so these removals change the caller's
 * list in place.
 */
package com.syvero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvero.bean.Applys;
import com.syvero.bean.BeanBase;
import com.syvero.housemother.R;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RoommateApply_ListView_Adapter extends BaseAdapter {
	private Context context;
	private List<Applys> arrayList;
	public RoommateApply_ListView_Adapter(Context context,List<Applys> arrayList){
		this.context = context;
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows rather than an exception.
		return arrayList == null ? 0 : arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList == null ? null : arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Applys applys = arrayList.get(position);
		ViewHolder viewHolder;
		// Finds the child views once per inflated row and keeps them in a ViewHolder stored as the
		// view's tag. Recycled rows reuse those references instead of searching again.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.roommateapply_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.roommateapply_headImage = (ImageView)convertView.findViewById(R.id.roommateapply_headImage);
			viewHolder.roommateapply_name = (TextView)convertView.findViewById(R.id.roommateapply_name);
			viewHolder.roommateapply_sex = (ImageView)convertView.findViewById(R.id.roommateapply_sex);
			viewHolder.roommateapply_title = (TextView)convertView.findViewById(R.id.roommateapply_title);
			viewHolder.roommateapply_time = (TextView)convertView.findViewById(R.id.roommateapply_time);
			viewHolder.roommateapply_tv_admit = (TextView)convertView.findViewById(R.id.roommateapply_tv_admit);
			viewHolder.roommateapply_tv_refuse = (TextView)convertView.findViewById(R.id.roommateapply_tv_refuse);
			viewHolder.roommateapply_list_line = convertView.findViewById(R.id.roommateapply_list_line);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The avatar is requested at a 30dp square, converted to pixels for the current context.
		ImageSize imageSize = new ImageSize(Utils.getInstance().getSpecificDP(30, context), Utils.getInstance().getSpecificDP(30, context));
		MultiUtils.disPlay(context, viewHolder.roommateapply_headImage, applys.getUserAvatar(), imageSize,applys.getUserId(),applys.getUserName());
		
		viewHolder.roommateapply_name.setText(applys.getUserName());
		viewHolder.roommateapply_title.setText(applys.getRoomName());
		
		// "f" selects the girl icon and any other non-empty value selects the boy icon. An empty
		// string leaves the icon as it is.
		if(!applys.getUserGender().equals("")){
			if(applys.getUserGender().equals("f")){
				viewHolder.roommateapply_sex.setImageResource(R.drawable.detail_girl);
			}else{
				viewHolder.roommateapply_sex.setImageResource(R.drawable.detail_boy);
			}
		}
		
		// Only the last row hides its divider. INVISIBLE keeps the divider's space, so all rows
		// keep the same height.
		if(arrayList.size()-1==position){
			viewHolder.roommateapply_list_line.setVisibility(View.INVISIBLE);
		}else{
			viewHolder.roommateapply_list_line.setVisibility(View.VISIBLE);
		}
		
		String data = applys.getCreateTime();
		// Keeps the part before the first space with dashes turned into dots, so "yyyy-MM-dd
		// HH:mm" becomes "yyyy.MM.dd". A createTime with no space makes indexOf return -1, and
		// substring then throws.
		viewHolder.roommateapply_time.setText(data.replace("-", ".").substring(0, data.replace("-", ".").indexOf(" ")));
		// Listeners are set again on every bind, so a recycled row acts on the current item and
		// position.
		viewHolder.roommateapply_tv_refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refuse(applys.getTeamId(),applys.getApplyId(),position);
			}
		});
		viewHolder.roommateapply_tv_admit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				admit(applys.getTeamId(),applys.getApplyId(),position);
			}
		});
		
		return convertView;
	}
	
	/**
	 * 拒绝相应搭伙请求
	 */
	private void refuse(String teamId,String applyId,final int position){
		// The team and application ids form the path. The status parameter, reject here or pass in
		// admit, tells the server which decision was made.
		String url =  "http://api.syvero.com/v3/teams/"+teamId+"/applications/"+applyId;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		List<NameValuePair> header = null;
		params.add(new BasicNameValuePair("status", "reject"));
		String bean = BeanBase.class.getName();
		RequestCallbackInterface callbackInterface = new RequestCallbackInterface() {
			@Override
			public void dataIsNull() {
			}
			@Override
			public void dataIsNotNull(BeanBase object) {
				// Only a non-null result removes the row. The null and timeout callbacks leave the
				// list unchanged.
				MultiUtils.dismissDataDownLoading(context);
				MultiUtils.showToast(context, "拒绝成功", 0);
				// Removes by the index captured when the row was bound, then notifyDataSetChanged
				// rebinds the rows below with their new positions.
				arrayList.remove(position);
				notifyDataSetChanged();
			}
			@Override
			public void connectTimeOut() {
			}
		};
		Request request = new Request(context, true);
		// setPutRequest(true) is set before the send, because both decisions go to the same URL
		// and differ only by the status value.
		request.setPutRequest(true);
		request.request(url,params,header,bean,callbackInterface);
	}
	/**
	 * 允许相应搭伙请求
	 */
	private void admit(String teamId,String applyId,final int position){
		// Uses the same endpoint as refuse. Unlike refuse, a null response here shows a failure
		// toast, passing 2 instead of 0 as the toast argument.
		String url =  "http://api.syvero.com/v3/teams/"+teamId+"/applications/"+applyId;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		List<NameValuePair> header = null;
		params.add(new BasicNameValuePair("status", "pass"));
		String bean = BeanBase.class.getName();
		RequestCallbackInterface callbackInterface = new RequestCallbackInterface() {
			@Override
			public void dataIsNull() {
				MultiUtils.showToast(context, "申请失败", 2);
			}
			@Override
			public void dataIsNotNull(BeanBase object) {
				MultiUtils.dismissDataDownLoading(context);
				MultiUtils.showToast(context, "申请成功", 0);
				arrayList.remove(position);
				notifyDataSetChanged();
			}
			@Override
			public void connectTimeOut() {
			}
		};
		Request request = new Request(context, true);
		request.setPutRequest(true);
		request.request(url,params,header,bean,callbackInterface);
	}
	/**
	 * Static, so it holds no reference to the adapter. One instance lives in each row view's tag.
	 */
	private static class ViewHolder{
		private TextView roommateapply_name,roommateapply_title,roommateapply_time,roommateapply_tv_refuse,roommateapply_tv_admit;
		private ImageView roommateapply_headImage,roommateapply_sex;
		private View roommateapply_list_line;
	}
}
