/*
 * Lets the user confirm a phone number with an SMS code and then moves on to
 * PasswordSettingActivity. iniActionBar builds the title bar, adds the form to the screen and
 * wires both buttons to onClick. getCode checks the number, stores the request time through
 * SharePreferencesUtils and posts the number to the SMS endpoint. It clears that stored time again
 * when the send fails. showNext checks the number and the code, then sends them in a PUT to the
 * signed-in user's record. Only a reply with data opens the next screen.
 */
package com.syvero.housemother;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvero.base.MyListViewActivity;
import com.syvero.bean.BeanBase;
import com.syvero.bean.UserResponse;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.drasalin.customView.SelectorTextView;
import com.drasalin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 支付设置
 *
 */
public class PaySettingActivity extends MyListViewActivity implements View.OnClickListener {

	/**
	 * Button that asks for an SMS code. The same view is passed to SharePreferencesUtils together
	 * with its default label.
	 */
	private SelectorTextView bt_getCode;
	private SelectorTextView bt_submit;
	private EditText paySetting_et_code;
	private EditText paySetting_tel;
	
	@Override
	public void iniActionBar() {
		super.iniActionBar();
		// 中间布局
		String middleTitle = getResources().getString(R.string.title_activity_pay_setting);
		MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle, null, null, null, null);
		// The form is inflated with no root. Adding it at index 1 puts it directly after the
		// parent's first child.
		View header = this.getLayoutInflater().inflate(R.layout.activity_pay_setting, null);
		((LinearLayout) parent).addView(header, 1);
		// This must run here, because onClick and both request methods read the fields that
		// initView sets.
		initView(header);
	}

	private void initView(View v) {
		bt_getCode = (SelectorTextView) v.findViewById(R.id.paySetting_getCode);
		bt_submit = (SelectorTextView) v.findViewById(R.id.paySetting_st_next);
		// Both buttons get the same colour list, a radius of 10 and a stroke width of 0. Only the
		// submit button also gets the R.color.bg background.
		int[] bgColorList = MultiUtils.getBgColorList(getResources());
		bt_submit.setBgColorList(bgColorList);
		bt_getCode.setBgColorList(bgColorList);
		bt_submit.setRadius2StrokeWidth(10, 0);
		bt_getCode.setRadius2StrokeWidth(10, 0);
		bt_submit.setBackgroundResource(R.color.bg);
		bt_getCode.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		
		paySetting_et_code = (EditText) v.findViewById(R.id.paySetting_et_code);
		paySetting_tel = (EditText) v.findViewById(R.id.paySetting_tel);
	}

	@Override
	public void iniListView() {
		super.iniListView();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void requestData() {
		super.requestData();
		// Nothing is fetched for the list. success is called at once with 0 and a one-space
		// string.
		success(0, " ");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.paySetting_getCode:
			this.getCode();
			break;
		case R.id.paySetting_st_next:
			this.showNext();
			break;
		default:
			break;
		}
	}
	
	private void getCode() {
		// The text is used as typed, with no trimming, so spaces reach Utils.isMobileValid
		// unchanged.
		final String tel = paySetting_tel.getText().toString();
		// 判断有效性
		if (Utils.isMobileValid(tel)) {// 有效
			// The request time is stored before the request goes out. dataIsNull and
			// connectTimeOut both call setGetCodeTime0, so a failed send does not leave that time
			// in place.
			SharePreferencesUtils.setGetCodeTime(context);
			SharePreferencesUtils.setGetCodeTime(context, bt_getCode, "获取验证码");
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("mobile", tel));
			new Request(context, true).request(
					"https://api.housing-app.example/v3/sms/user/binding", list, null,
					BeanBase.class.getName(), new RequestCallbackInterface() {

						@Override
						public void dataIsNull() {
							// 时间变为0
							SharePreferencesUtils.setGetCodeTime0(context);
						}

						@Override
						public void dataIsNotNull(BeanBase object) {
							// A reply with data only shows a toast. The code that arrives by SMS
							// is typed in by the user and sent later by showNext.
							MultiUtils.showToast(context,
									"获取验证码成功,请注意查收短信!",
									0);
						}

						@Override
						public void connectTimeOut() {
							// 时间变为0
							SharePreferencesUtils.setGetCodeTime0(context);
						}
					});

		} else {// 无效
			// For an invalid number no time is stored and no request is made.
			MultiUtils.showToast(context, "你输入的手机号码不合法!",
					1);
		}
	}
	private void showNext() {
		final String tel = paySetting_tel.getText().toString();
		final String code = paySetting_et_code.getText().toString();
		// The checks run in order and stop at the first failure. For example, tel "13800000000"
		// with code "123" passes the first three checks, then fails the length check and shows the
		// 4-digit message.
		if (TextUtils.isEmpty(tel)) {
			MultiUtils.showToast(context, "电话号码不能为空!", 1);
		}else if (!Utils.isMobileValid(tel)) {
			MultiUtils.showToast(context, "电话号码不合法!", 1);
		}else if (TextUtils.isEmpty(code)) {
			MultiUtils.showToast(context, "验证码不能为空!", 1);
		}else if (code.length()!=4) {
			MultiUtils.showToast(context, "验证码要4位!", 1);
		}else {
			// user comes from the base class. The PUT goes to that user's own record and carries
			// both mobile and vcode.
			String url = "https://api.housing-app.example/v3/users/" + user.getUserId();
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("mobile", tel));
			list.add(new BasicNameValuePair("vcode", code));
			String beanClassName = UserResponse.class.getName();
			RequestCallbackInterface callback = new RequestCallbackInterface() {
				
				// All three outcomes set bt_submit enabled again.
				@Override
				public void dataIsNull() {
					//按钮可点击
					bt_submit.setEnabled(true);
				}
				
				@Override
				public void dataIsNotNull(BeanBase object) {
					//按钮可点击
					bt_submit.setEnabled(true);
					// Finishing after startActivity means Back from the password screen does not
					// return here.
					startActivity(new Intent(getApplicationContext(), PasswordSettingActivity.class));
					//结束本页面
					finish();
				}
				
				@Override
				public void connectTimeOut() {
					//按钮可点击
					bt_submit.setEnabled(true);
				}
			};
			Request request = new Request(context, true);
			// The PUT flag is set on this Request instance before request is called.
			request.setPutRequest(true);
			request.request(url, list, null, beanClassName, callback);
		}
	}
}
