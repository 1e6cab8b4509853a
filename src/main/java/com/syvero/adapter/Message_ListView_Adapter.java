/*
 * Renders Message beans as rows, choosing an icon and a tap destination from each message's type
 * string. getView reuses rows through a ViewHolder tag, sets icon and click handling by type, then
 * fills title, content and date. The types "teammate" and "teamApply" both open
 * RoommateGroupActivity, "schedule" opens ScheduleActivity and "favorite" opens
 * CellInformationActivity. "system" or a null type gets the default icon, is made non-clickable
 * and hides mess_ll_backbg.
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

import com.syvero.bean.Message;
import com.syvero.housemother.CellInformationActivity;
import com.syvero.housemother.R;
import com.syvero.housemother.RoommateGroupActivity;
import com.syvero.housemother.ScheduleActivity;

import java.util.List;

public class Message_ListView_Adapter extends BaseAdapter {

	private List<Message> arrayList;
	private Context context;

	public Message_ListView_Adapter(Context context, List<Message> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows and getView is never
		// reached.
		return arrayList == null ? 0 : arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for a null list; a position outside a non-null list makes get throw.
		return arrayList == null ? null : arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_list_item, null);
			holder = new ViewHolder();
			holder.message_iv_image = (ImageView) convertView
					.findViewById(R.id.message_iv_image);
			holder.message_tv_title = (TextView) convertView
					.findViewById(R.id.message_tv_title);
			holder.message_tv_time = (TextView) convertView
					.findViewById(R.id.message_tv_time);
			holder.message_tv_content = (TextView) convertView
					.findViewById(R.id.message_tv_content);
			holder.message_v_line=convertView.findViewById(R.id.message_v_line);
			holder.message_ll_mess=(LinearLayout) convertView.findViewById(R.id.message_ll_mess);
			holder.mess_ll_backbg=(LinearLayout) convertView.findViewById(R.id.mess_ll_backbg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the last position hides the line, e.g. position 4 in a five-message list.
		if(arrayList.size()-1==position){
			holder.message_v_line.setVisibility(View.INVISIBLE);
		}
		//判断type
		if(arrayList.get(position).getType()!=null){
			if (arrayList.get(position).getType().equals("system")) {
				holder.message_iv_image.setImageResource(R.drawable.default_message);
				// Only clickability is switched off here; no listener is removed from the row.
				holder.message_ll_mess.setClickable(false);
				holder.mess_ll_backbg.setVisibility(View.GONE);
			}
			else if(arrayList.get(position).getType().equals("teammate")){
				holder.message_iv_image.setImageResource(R.drawable.tuan_message);
				//跳转到室友团
				holder.message_ll_mess.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Each listener starts its activity with the adapter's context and an
						// Intent carrying no extras, so the target screen gets no data about the
						// tapped message.
						context.startActivity(new Intent(context, RoommateGroupActivity.class));
					}
				});
			}
			else if(arrayList.get(position).getType().equals("schedule")){
				holder.message_iv_image.setImageResource(R.drawable.chedule_message);
				//跳转到日程
				holder.message_ll_mess.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(context, ScheduleActivity.class));
					}
				});
			}
			else if(arrayList.get(position).getType().equals("favorite")){
				holder.message_iv_image.setImageResource(R.drawable.like_message);
				//跳转到小区详情
				holder.message_ll_mess.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(context, CellInformationActivity.class));
					}
				});
			}
			else if(arrayList.get(position).getType().equals("teamApply")){
				// teamApply uses its own icon but opens the same RoommateGroupActivity as
				// teammate.
				holder.message_iv_image.setImageResource(R.drawable.add_message);
				//申请加入
				holder.message_ll_mess.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(context, RoommateGroupActivity.class));
					}
				});
			}
		}else{
			holder.message_iv_image.setImageResource(R.drawable.default_message);
			holder.message_ll_mess.setClickable(false);
			holder.mess_ll_backbg.setVisibility(View.GONE);
		}
		
		
		// Title, content and date are filled for every row whatever its type, including null type.
		holder.message_tv_title.setText(arrayList.get(position).getTitle());
		holder.message_tv_content.setText(arrayList.get(position).getContent());
		holder.message_tv_time.setText(arrayList.get(position).getDate());
		return convertView;
	}

	/**
	 * Holds the findViewById results for one inflated row so a reused row skips the lookups.
	 */
	private static class ViewHolder {

		private ImageView message_iv_image;
		private TextView message_tv_title;
		private TextView message_tv_time;
		private TextView message_tv_content;
		private View message_v_line;
		private LinearLayout message_ll_mess;
		private LinearLayout mess_ll_backbg;
	}

}
