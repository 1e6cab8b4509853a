/*
 * Loads the current user's latest house-viewing schedule and shows it as a header above a list.
 * iniActionBar inserts the header, hidden, and binds its views. requestData fetches the schedule
 * and refills the members and arrayList lists that the adapter from iniListView holds, then drives
 * showHeadImage, seeTime and the base success reporting. The header becomes visible only when the
 * schedule has at least one list entry, and it is removed on timeout. Taps on the header rows open
 * phone and payment popups fed with the loaded schedule or list.
 */
package com.syvero.housemother;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.adapter.Schedule_ListView_Adapter;
import com.syvero.base.MyListViewActivity;
import com.syvero.bean.BeanBase;
import com.syvero.bean.Members;
import com.syvero.bean.Schedule;
import com.syvero.bean.ScheduleResponse;
import com.syvero.bean.list;
import com.syvero.popup.IPop;
import com.syvero.popup.PopupWindowDepositandpay;
import com.syvero.popup.PopupWindowPayDeposit;
import com.syvero.popup.PopupWindowPhone;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.drasalin.customView.CircleImageView;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ScheduleActivity extends MyListViewActivity implements
		View.OnClickListener {

	private Schedule_ListView_Adapter adapter;
	private LinearLayout shedule_ll_call;
	private LinearLayout shedule_ll_pay;
	private LinearLayout sch_ll_Trustee;
	private LinearLayout sch_all_Trustee;
	private LinearLayout sch_ll_earnest;
	private TextView shedule_meet_time;
	private TextView shedule_tv_tip;
	/**
	 * Three avatar slots, which showHeadImage fills by member index.
	 */
	private CircleImageView[] headImage;
	/**
	 * The adapter receives these same list instances, so they are cleared and refilled rather than
	 * replaced, followed by notifyDataSetChanged.
	 */
	private List<list> arrayList = new ArrayList<list>();
	private List<Members> members = new ArrayList<Members>();
	private View sch_view_Trustee;
	private View header ;
	/**
	 * Last loaded schedule. It is null until a response arrives, and showHeadImage and the trustee
	 * popup read it.
	 */
	private Schedule schedule;
	

	@Override
	public void iniActionBar() {
		super.iniActionBar();
		String middleTitle = getResources().getString(
				R.string.title_activity_schedule);// 中间title
		MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle,
				null, null, null, null);
		 header = getLayoutInflater().inflate(
				R.layout.shedule_head, null);
		((LinearLayout)parent).addView(header, 1);
		initView(header);
	}

	private void initView(View v) {
		headImage = new CircleImageView[] {
				(CircleImageView) v.findViewById(R.id.schedule_headImage1),
				(CircleImageView) v.findViewById(R.id.schedule_headImage2),
				(CircleImageView) v.findViewById(R.id.schedule_headImage3) };

		shedule_meet_time = (TextView) v.findViewById(R.id.shedule_meet_time);

		shedule_ll_call = (LinearLayout) v.findViewById(R.id.shedule_ll_call);
		shedule_ll_call.setOnClickListener(this);

		shedule_tv_tip = (TextView) v.findViewById(R.id.shedule_tv_tip);
		shedule_ll_pay = (LinearLayout) v.findViewById(R.id.shedule_ll_pay);
		shedule_ll_pay.setOnClickListener(this);

		sch_ll_Trustee = (LinearLayout) v.findViewById(R.id.sch_ll_Trustee);
		sch_ll_Trustee.setOnClickListener(this);
		sch_all_Trustee = (LinearLayout) v.findViewById(R.id.sch_all_Trustee);
		sch_view_Trustee = v.findViewById(R.id.sch_view_Trustee);
		sch_ll_earnest = (LinearLayout) v.findViewById(R.id.sch_ll_earnest);
		// Stays hidden until requestData gets a schedule with list entries.
		v.setVisibility(View.GONE);
	}

	@Override
	public void iniListView() {
		super.iniListView();
		// Pull refresh and load-more are disabled because the screen shows one schedule, not
		// pages.
		MultiUtils.dismissDataDownLoading(context);
		mXListView.setPullRefreshEnable(false);
		mXListView.setPullLoadEnable(false);
		adapter = new Schedule_ListView_Adapter(context, arrayList,members);
		mXListView.setAdapter(adapter);
	}

	@Override
	public void requestData() {
		super.requestData();
		MultiUtils.dismissDataDownLoading(context);
		// The user id is appended directly as the only query parameter.
		String url = "http://api.roomshare.example/v3/schedules/latest"
				+ "?"
				+ "userId"
				+ "="
				+ user.getUserId();
		
		// 请求参数
		List<NameValuePair> getParams = null;
		List<NameValuePair> postParams = null;
		String beanClassName = ScheduleResponse.class.getName();
		Request request = new Request(context, true);
		RequestCallbackInterface requestCallbackInterface = new RequestCallbackInterface() {

			@Override
			public void dataIsNull() {
				schedule_success(0);
			}

			@Override
			public void dataIsNotNull(BeanBase object) {
				if (object != null && object instanceof ScheduleResponse) {
					ScheduleResponse iScheduleResponse = (ScheduleResponse) object;
					
					schedule = iScheduleResponse.getSchedule();
					if(schedule!=null){
					// Members are replaced only when present, so a response without them keeps the
					// previous avatars.
					if (schedule.getMembers() != null) {
						members.clear();
						members.addAll(schedule.getMembers());
						showHeadImage();
					}
					// Example: a list of 2 entries shows the header, shows entry 0's meeting time
					// and reports 2 to success. An empty list on page 1 shows the empty state,
					// while on later pages it only shows a toast.
					if (schedule.getList() != null&&iScheduleResponse.getSchedule().getList().size() >0) {
						header.setVisibility(View.VISIBLE);
						arrayList.clear();
						arrayList.addAll(schedule.getList());
						seeTime();
						schedule_success(schedule.getList().size());
					} else {
						if (currentPage == 1) {
							schedule_success(0);
						} else {
							MultiUtils.showToast(context, "已是最新数据!", 1);
						}
					}
					}else{
						schedule_success(0);
					}
					adapter.notifyDataSetChanged();
				}
			}

			// The header is detached from the layout, so it stays gone for the rest of this screen
			// instance.
			@Override
			public void connectTimeOut() {
				((LinearLayout)parent).removeView(header);
				schedule_success(0);
				ScheduleActivity.this.connectTimeOut();
			}
		};
		request.request(url, getParams, postParams, beanClassName,
				requestCallbackInterface);

	}

	/**
	 * For each member, shows the avatar in the slot of the same index, at 30dp square, when the
	 * avatar string is non-empty. Any member who has not paid trustee money makes the trustee row
	 * clickable and sets the payment tip. If the current user has paid, both trustee rows are
	 * hidden. The earnest row and its separator remain only when the schedule marks the user as
	 * leader and earnest is explicitly false, and in that case the pay row becomes clickable.
	 */
	private void showHeadImage() {
		// The tip stays empty unless some member has not paid, so the tip text is cleared when
		// everyone has paid.
		String tip="";
		for (int i = 0; i < members.size(); i++) {
			if(!members.get(i).getUserAvatar().equals("")){
				headImage[i].setVisibility(View.VISIBLE);
				ImageSize imageSize = new ImageSize(
					Utils.getInstance().getSpecificDP(30, context),
					Utils.getInstance().getSpecificDP(30, context));
			 MultiUtils.disPlay(context, headImage[i],
						members.get(i).getUserAvatar(), imageSize,
						members.get(i).getUserId(), members.get(i)
								.getUserName());
			}
			
			if(!members.get(i).getTrustee()){
				sch_ll_Trustee.setClickable(true);
				tip="请支付托管金";
			}else if(user.getUserId().equals(members.get(i).getUserId())){
				sch_all_Trustee.setVisibility(View.GONE);
				sch_ll_Trustee.setVisibility(View.GONE);
			}
		}
		
		shedule_tv_tip.setText(tip);
		if(schedule.getLeader()){
			if(schedule.getEarnest()!=null){
				if(!schedule.getEarnest()){
					shedule_ll_pay.setClickable(true);
				}else{
					sch_view_Trustee.setVisibility(View.GONE);
					sch_ll_earnest.setVisibility(View.GONE);
				}
			}else{
			
				sch_view_Trustee.setVisibility(View.GONE);
				sch_ll_earnest.setVisibility(View.GONE);
			}
		}else{
			sch_view_Trustee.setVisibility(View.GONE);
			sch_ll_earnest.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Runs only after arrayList received at least one entry, so get(0) is in range. A null or
	 * blank meeting time shows the to-be-decided placeholder instead.
	 */
	private void seeTime() {
		//默认显示最新一条时间
		if (arrayList != null) {
			if (arrayList.get(0) != null) {
				if (arrayList.get(0).getMeetingTime() != null) {
					if (!arrayList.get(0).getMeetingTime().equals("")) {
						try {
							shedule_meet_time.setText(arrayList.get(0)
									.getMeetingTime());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						shedule_meet_time.setText("待确定");
					}
				} else {
					shedule_meet_time.setText("待确定");
				}
			} else {
				shedule_meet_time.setText("待确定");
			}
		} else {
			shedule_meet_time.setText("待确定");
		}
	}

	@Override
	public void onClick(View v) {
		// Every popup gets empty callbacks, so nothing on this screen changes after submit or
		// cancel.
		switch (v.getId()) {
		case R.id.shedule_ll_call:
			new PopupWindowPhone();
			PopupWindowPhone.showPop(context, v, new IPop() {

				@Override
				public void submit(Object object) {

				}

				@Override
				public void cancel() {

				}
			});
			break;

		// The trustee popup receives the whole schedule, while the deposit popup receives the list
		// of schedule entries.
		case R.id.sch_ll_Trustee:
			//托管
			new PopupWindowDepositandpay();
			PopupWindowDepositandpay.showPop(context, v, schedule, new IPop() {
				
				@Override
				public void submit(Object object) {
					
				}
				
				@Override
				public void cancel() {
					
				}
			});
			break;
		case R.id.shedule_ll_pay:
			//支付定金
			new PopupWindowPayDeposit();
			PopupWindowPayDeposit.showPop(context, v, arrayList, new IPop() {
				
				@Override
				public void submit(Object object) {
					
				}
				
				@Override
				public void cancel() {
					
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Passes currentPages as the loaded count, together with this screen's empty-state texts and
	 * image, so every outcome shares one empty view.
	 */
	private void schedule_success(int currentPages) {
		success(
				currentPages,
				"室友小组组团成功后 行程信息会出现在这里",
				"暂无看房行程",
				2,
				R.drawable.schedul_default);
	}
}
