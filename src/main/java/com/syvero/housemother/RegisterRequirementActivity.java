/*
 * Collects a rental requirement (area, rent range and move-in window) through three popups and
 * submits it to the server. Each popup's submit callback writes the chosen text into its TextView.
 * The rent and date choices are also kept in the rent and date fields, while the area parts are
 * read back from the last PopupWindowArea when the submit button is pressed. Submitting needs
 * every part to be non-null and non-empty; putData then posts the fields and MainActivity opens in
 * place of this screen.
 */
package com.syvero.housemother;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.base.BaseActivity;
import com.syvero.bean.BeanBase;
import com.syvero.popup.IPop;
import com.syvero.popup.PopupWindowAge;
import com.syvero.popup.PopupWindowArea;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.drasalin.customView.SelectorTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @category 租房意向登记的页面
 */
@SuppressWarnings("unused")
public class RegisterRequirementActivity extends BaseActivity implements OnClickListener{
	private LinearLayout req_ll_popuparea,req_ll_popuprent,req_ll_popupdate,reg_req_ll_back;
	private View parent;
	private TextView req_tv_area,req_tv_rent,req_tv_date;
	private SelectorTextView reigister_request_st_sub;
	/**
	 * Created anew on each area click, so only the latest popup's district, region and code are
	 * submitted; it stays null until the area row is first tapped, which blocks submission.
	 */
	private PopupWindowArea popupWindowArea;
	
	private String rent;//租金
	private String date;
	private String getdistrict;
	private String getregion;
	private String getcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		parent = getLayoutInflater().inflate(R.layout.activity_register_requirement, null);
		setContentView(parent);
		setParent(parent);
		initView(parent);
		
	}
	
	private void initView(View v){
		reigister_request_st_sub = (SelectorTextView) v.findViewById(R.id.reigister_request_st_sub);
		int[] bgColorList = MultiUtils.getBgColorList(getResources());
		reigister_request_st_sub.setBgColorList(bgColorList);
		reigister_request_st_sub.setRadius2StrokeWidth(10, 0);
		reigister_request_st_sub.setOnClickListener(this);

		
		req_ll_popuparea = (LinearLayout) findViewById(R.id.req_ll_popuparea);
		req_ll_popuprent = (LinearLayout) findViewById(R.id.req_ll_popuprent);
		req_ll_popupdate = (LinearLayout) findViewById(R.id.req_ll_popupdate);
		req_ll_popuparea.setOnClickListener(this);
		req_ll_popuprent.setOnClickListener(this);
		req_ll_popupdate.setOnClickListener(this);
		
		req_tv_area = (TextView) v.findViewById(R.id.req_tv_area);
		req_tv_rent = (TextView) v.findViewById(R.id.req_tv_rent);
		req_tv_date = (TextView) v.findViewById(R.id.req_tv_date);
		
		reg_req_ll_back = (LinearLayout) findViewById(R.id.reg_req_ll_back);
		reg_req_ll_back.setOnClickListener(this);
	}
	
	/**
	 * 弹窗中的租金和日期选项
	 */
	private String[] age = new String[]{"¥800 - ¥1200","¥1200 - ¥1500","¥1500 - ¥2000","¥2000+"};
	/**
	 * The day labels are turned into a number of days in putData, so a new label must either end
	 * in 天内 or match the two-month case there.
	 */
	private String[] day = new String[]{"7天内","15天内","30天内","2个月内"};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.req_ll_popuparea:// 区域
			popupWindowArea = new PopupWindowArea();
			popupWindowArea.showPop(context, parent, new IPop() {
				@Override
				public void submit(Object object) {
					req_tv_area.setText((String) object);
				}

				@Override
				public void cancel() {

				}
			});

			break;
		case R.id.req_ll_popuprent:// 租金
			// Anchored on the tapped row rather than on parent; the chosen label, e.g. ¥1200 -
			// ¥1500, becomes rent unchanged and is later sent as the price.
			PopupWindowAge.showPop(context, v, age, new IPop() {
				@Override
				public void submit(Object object) {
					req_tv_rent.setText((String) object);
					rent=(String) object;
				}

				@Override
				public void cancel() {

				}
			});
			SharePreferencesUtils.setAge(context, 0);
			break;
		case R.id.req_ll_popupdate:// 日期
			PopupWindowAge.showPop(context, v, day, new IPop() {
				@Override
				public void submit(Object object) {
					req_tv_date.setText((String) object);
					date=(String) object;
				}

				@Override
				public void cancel() {

				}
			});
			SharePreferencesUtils.setAge(context, 0);
			break;
		case R.id.reigister_request_st_sub:
			//市、  区县、 街道
			if(popupWindowArea!=null&&
					popupWindowArea.getdistrict()!=null&&
					popupWindowArea.getregion()!=null&&
					popupWindowArea.getcode()!=null&&
					rent!=null&&
					date!=null){
				if(!popupWindowArea.getdistrict().equals("")&&
						!popupWindowArea.getregion().equals("")&&
						!popupWindowArea.getcode().equals("")&&
						!rent.equals("")&&
						!date.equals("")){
					putData(popupWindowArea.getdistrict(),popupWindowArea.getregion(),popupWindowArea.getcode(),rent,date);
					// putData only starts the request; the activity finishes and MainActivity
					// opens without waiting, so the success or failure toast arrives after the
					// screen has changed.
					finish();
					startActivity(new Intent(context,MainActivity.class));
				}else{
					MultiUtils.showToast(context, "您登记需求不完整！", 1);
				}
				
			}else{
				MultiUtils.showToast(context, "您登记需求不完整！", 1);
			}
			// Reached on every press of the submit button, whether or not the form was complete.
			SharePreferencesUtils.setAge(context, 0);
			break;
		case R.id.reg_req_ll_back:// 返回
			startActivity(new Intent(context,MainActivity.class));
			finish();
			break;
		}
	}
	
	/**
	 * 更改登记需求
	 */
	private void putData(String getdistrict,String getregion,String getcode,String rent,String day) {
		String url = "http://api.rentals.example/v3/requirements";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", user.getUserId()));
        params.add(new BasicNameValuePair("district", getdistrict));
        params.add(new BasicNameValuePair("region", getregion));
        params.add(new BasicNameValuePair("regionCode", getcode));
        params.add(new BasicNameValuePair("price", rent));
        
         // Converts the label to a day count: 2个月内 becomes 60, and the other labels lose their 天内
         // suffix, e.g. 15天内 gives 15; the text is trimmed only for the two-month comparison.
         if("2个月内".equals(day.trim())){
        	 params.add(new BasicNameValuePair("day", "60"));
         }else{
        	 params.add(new BasicNameValuePair("day", day.replace("天内", "")));
         }
       
		String beanClassName = BeanBase.class.getName();
		RequestCallbackInterface requestCallback = new RequestCallbackInterface() {
			
			// Both outcomes only show a toast, and a timeout does nothing, so in that case the
			// user gets no message.
			@Override
			public void dataIsNull() {
				MultiUtils.showToast(context, "登记需求修改失败", 2);
			}
			
			@Override
			public void dataIsNotNull(BeanBase object) {
				MultiUtils.showToast(context, "登记需求修改成功", 0);				
			}
			
			@Override
			public void connectTimeOut() {
				
			}
		};
		Request mRequest = new Request(context, true);
		mRequest.request(url, params, null, beanClassName, requestCallback);
	}
}
