/*
 * Shows a single editable row for a rental requirement, with three tappable sections: target area,
 * rent range and period. getView binds the first Requirement in the list, or a new empty one when
 * the list is empty. iniFirst then stores the three TextViews in fields that the popup callbacks
 * in onClick later update. Each edit sends the value in a put request to a URL built from the
 * requirement's id. The requirement field is shared state: every request reads its id, and edits
 * write back into it and persist it through SharePreferencesUtils.
 */
package com.syvero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.bean.BeanBase;
import com.syvero.bean.Requirement;
import com.syvero.housemother.R;
import com.syvero.popup.IPop;
import com.syvero.popup.PopupWindowAge;
import com.syvero.popup.PopupWindowArea;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Register_listview_adapter extends BaseAdapter implements
		View.OnClickListener {
	private Context context;
	/**
	 * Replaced by the constructor's list; only its first element is ever read.
	 */
	private List<Requirement> requirements = new ArrayList<Requirement>();

	/**
	 * Rent ranges offered by the rent popup.
	 */
	private String[] price = new String[] { "¥800 - ¥1200", "¥1200 - ¥1500",
			"¥1500 - ¥2000", "¥2000+" };
	/**
	 * Period choices for the day popup; putday turns the chosen label back into a number of days
	 * before sending.
	 */
	private String[] day = new String[] { "7天内", "15天内", "30天内", "2个月内" };

	/**
	 * The Requirement currently shown and edited. It is reassigned on every getView, so later
	 * edits go to whichever object was bound last.
	 */
	private Requirement requirement;

	public Register_listview_adapter(Context context,
			List<Requirement> requirements, View parent) {
		super();
		this.context = context;
		this.requirements = requirements;
		this.parent = parent;
	}

	@Override
	public int getCount() {
		// Always one row, however many requirements the list holds.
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

	/**
	 * Anchor for the area popup; the parent used in onClick resolves to this field, not to
	 * getView's parameter.
	 */
	private View parent;
	/**
	 * Set in iniFirst and read by the popup callbacks, so they update the most recently bound row.
	 */
	private TextView register_tv_content;
	private TextView register_tv_rent;
	private TextView register_tv_day;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_register, null);
		}
		// With an empty list, a new Requirement is used so the row still binds; its getters then
		// supply whatever a fresh Requirement holds.
		if (requirements.size() > 0) {
			requirement = requirements.get(0);
		} else {
			requirement = new Requirement();
		}
		iniFirst(convertView);
		return convertView;
	}

	private void iniFirst(View convertView) {
		this.register_tv_content = (TextView) convertView
				.findViewById(R.id.register_tv_content);
		this.register_tv_content.setText(requirement.getDistrict() + "-"
				+ requirement.getRegion());
		this.register_tv_rent = (TextView) convertView
				.findViewById(R.id.register_tv_rent);
		this.register_tv_rent.setText(requirement.getPrice());
		this.register_tv_day = (TextView) convertView
				.findViewById(R.id.register_tv_day);
		// "60" is shown as 2个月内; any other value d shows as d天内, so "15" becomes 15天内.
		if ("60".equals(requirement.getDay())) {
			this.register_tv_day.setText("2个月内");
		} else {
			this.register_tv_day.setText(requirement.getDay() + "天内");
		}

		LinearLayout register_llo_content = (LinearLayout) convertView
				.findViewById(R.id.register_llo_content);
		LinearLayout register_llo_rent = (LinearLayout) convertView
				.findViewById(R.id.register_llo_rent);
		LinearLayout register_llo_day = (LinearLayout) convertView
				.findViewById(R.id.register_llo_day);
		// The adapter handles all three section clicks itself and tells them apart by view id in
		// onClick.
		register_llo_content.setOnClickListener(this);
		register_llo_rent.setOnClickListener(this);
		register_llo_day.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 目标区域
		case R.id.register_llo_content:
			// Declared final so the anonymous callback can read the chosen district, region and
			// code back from the popup.
			final PopupWindowArea popupWindowArea = new PopupWindowArea();
			popupWindowArea.showPop(context, parent, new IPop() {

				@Override
				public void submit(Object returnValue) {
					// An empty or null region shows only the district, with no dash.
					if ("".equals(popupWindowArea.getregion())
							|| null == popupWindowArea.getregion()) {
						register_tv_content.setText(popupWindowArea
								.getdistrict());
					} else {
						register_tv_content.setText(popupWindowArea
								.getdistrict() + "-"
								+ popupWindowArea.getregion());
					}
					requirement.setDistrict(popupWindowArea.getdistrict());
					requirement.setRegion(popupWindowArea.getregion());
					requirement.setRegionCode(Integer.parseInt(popupWindowArea
							.getcode()));
					// The area is saved locally before the request is sent. Rent and period are
					// saved only after the server replies with data.
					SharePreferencesUtils.setRequire(context, requirement);
					putarea();
				}

				@Override
				public void cancel() {
				}
			});
			break;
		// 租金
		case R.id.register_llo_rent:
			PopupWindowAge.showPop(context, v, price, new IPop() {

				@Override
				public void submit(Object returnValue) {
					register_tv_rent.setText((String) returnValue);
				}

				@Override
				public void cancel() {
					// putprice sends the label exactly as it is displayed, for example ¥1200 -
					// ¥1500.
					putprice(register_tv_rent.getText().toString());
				}
			});
			break;
		// 天内
		case R.id.register_llo_day:
			PopupWindowAge.showPop(context, v, day, new IPop() {

				@Override
				public void submit(Object returnValue) {
					register_tv_day.setText((String) returnValue);
				}

				@Override
				public void cancel() {
					putday(register_tv_day.getText().toString());
				}
			});
			break;
		default:
			break;
		}
	}

	// 编辑需求：目标区域
	private void putarea() {
		// The requirement id is appended to the path, so the edit targets the requirement bound by
		// the last getView.
		String url = "http://api.rental-app.example/v3/requirements/" + requirement.getRequirementId();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		List<NameValuePair> headers = null;
		params.add(new BasicNameValuePair("district", requirement.getDistrict()));
		params.add(new BasicNameValuePair("region", requirement.getRegion()));
		params.add(new BasicNameValuePair("regionCode", requirement
				.getRegionCode() + ""));

		String resultClassPath = BeanBase.class.getName();
		RequestCallbackInterface call_back = new RequestCallbackInterface() {

			@Override
			public void dataIsNull() {
				MultiUtils.showToast(context, "目标区域修改失败", 2);
			}

			@Override
			public void dataIsNotNull(BeanBase object) {
				MultiUtils.showToast(context, "目标区域修改成功", 0);
			}

			@Override
			public void connectTimeOut() {
			}
		};

		Request request = new Request(context, true);
		// The request is flagged as a put; no extra headers are sent.
		request.setPutRequest(true);
		request.request(url, params, headers, resultClassPath, call_back);
	}

	// 编辑需求：租金
	private void putprice(final String text) {
		String url = "http://api.rental-app.example/v3/requirements/" + requirement.getRequirementId();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		List<NameValuePair> headers = null;
		params.add(new BasicNameValuePair("price", text));

		String resultClassPath = BeanBase.class.getName();
		RequestCallbackInterface call_back = new RequestCallbackInterface() {

			@Override
			public void dataIsNull() {
				MultiUtils.showToast(context, "租金区域修改失败", 2);
			}

			@Override
			public void dataIsNotNull(BeanBase object) {
				MultiUtils.showToast(context, "租金区域修改成功", 0);
				// Local price and stored requirement change only on a reply with data; a failure
				// toast leaves both as they were.
				requirement.setPrice(text);
				SharePreferencesUtils.setRequire(context, requirement);
			}

			@Override
			public void connectTimeOut() {
			}
		};

		Request request = new Request(context, true);
		request.setPutRequest(true);
		request.request(url, params, headers, resultClassPath, call_back);
	}

	// 编辑需求：预租时间
	private void putday(final String text) {
		String url = "http://api.rental-app.example/v3/requirements/" + requirement.getRequirementId();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		List<NameValuePair> headers = null;
		// Turns the label back into days: 2个月内 becomes 60 and 30天内 becomes 30, the same format
		// iniFirst reads.
		if ("2个月内".equals((text.trim()))){
			params.add(new BasicNameValuePair("day", "60"));
		}else {
			params.add(new BasicNameValuePair("day", text.replace("天内", "")));
		}

		String resultClassPath = BeanBase.class.getName();
		RequestCallbackInterface call_back = new RequestCallbackInterface() {

			@Override
			public void dataIsNull() {
				MultiUtils.showToast(context, "预租时间修改失败", 2);
			}

			@Override
			public void dataIsNotNull(BeanBase object) {
				MultiUtils.showToast(context, "预租时间修改成功", 0);
				// Repeats the conversion so the stored day matches the value that was sent.
				if ("2个月内".equals((text.trim()))){
					requirement.setDay("60");
				}else {
					requirement.setDay(text.replace("天内", ""));
				}
				SharePreferencesUtils.setRequire(context, requirement);
			}

			@Override
			public void connectTimeOut() {
			}
		};

		Request request = new Request(context, true);
		request.setPutRequest(true);
		request.request(url, params, headers, resultClassPath, call_back);
	}
}
