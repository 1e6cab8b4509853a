/*
 * Lets the signed-in user replace their phone number. A form is inflated into the base screen's
 * parent. One button asks the server to text a verification code to the typed number. The submit
 * button checks the number and a four-digit code, then sends a PUT to the user's record. On
 * success the new mobile is copied into the inherited user object and saved to preferences, then
 * PersonalActivity is started and this screen finishes. The submit button stays disabled while
 * that request is in flight.
 */
package com.syvero.housemother;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvero.base.MyListViewActivity;
import com.syvero.bean.BeanBase;
import com.syvero.bean.User;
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

public class ChangePhoneActivity extends MyListViewActivity implements View.OnClickListener{

	private SelectorTextView bt_getCode;
	private SelectorTextView bt_submit;
	private EditText changePhone_tel;
	private EditText changePhone_et_code;
	private LinearLayout changePhone_ll_call;

	@Override
	public void iniActionBar() {
		super.iniActionBar();
		
		String middleTittle = getResources().getString(
				R.string.title_activity_change_phone);
		MultiUtils.iniActionBar(this, parent, true, null, null,
				middleTittle, null, null, null, null);
		
		// The form is added at index 1, just after parent's first child, rather than at the end.
		View header = getLayoutInflater().inflate(R.layout.activity_change_phone, null);
		((LinearLayout)parent).addView(header, 1);
		
		initView(header);
		
		
	}

	private void initView(View header) {
		bt_getCode = (SelectorTextView) header.findViewById(R.id.changePhone_getCode);
		bt_submit = (SelectorTextView) header.findViewById(R.id.changePhone_st_changePhone);
		// Both buttons share the same colour list and the same 10.0 corner radius with no stroke.
		int[] bgColorList = MultiUtils.getBgColorList(getResources());
		bt_submit.setBgColorList(bgColorList);
		bt_getCode.setBgColorList(bgColorList);
		
		bt_submit.setRadius2StrokeWidth(10.0f, 0f);
		bt_getCode.setRadius2StrokeWidth(10.0f, 0f);
		
		bt_submit.setBackgroundResource(R.color.bg);
		
		bt_getCode.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		
		changePhone_tel = (EditText) header.findViewById(R.id.changePhone_tel);
		changePhone_et_code = (EditText) header.findViewById(R.id.changePhone_et_code);
		changePhone_ll_call = (LinearLayout) header.findViewById(R.id.changePhone_ll_call);
		changePhone_ll_call.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changePhone_getCode:
			getCode();
			break;
		case R.id.changePhone_st_changePhone:
			sureChangePhone();
			break;
		case R.id.changePhone_ll_call:
			// Tapping the call row dials a fixed number through Utils.dial.
			Utils.dial(context, "000-00000000");
		break;
		default:
			break;
		}
	}

	

	@Override
	public void iniListView() {
		super.iniListView();
	}

	@Override
	public void requestData() {
		super.requestData();
		// This screen loads no list data, so requestData only reports type 0 to the base screen.
		success(0, " ");
	}


	/**
	 * 获取修改的验证码
	 */
	private void getCode() {
		String mobile = changePhone_tel.getText().toString();
		// An invalid number only gets a toast, and no request is sent.
		if(Utils.isMobileValid(mobile)){
			// The request time is stored, and the code button is handed over with its label,
			// before the request is sent. Both failure callbacks then call setGetCodeTime0.
			SharePreferencesUtils.setGetCodeTime(context);
			SharePreferencesUtils.setGetCodeTime(context, bt_getCode, "获取验证码");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile", mobile));
			new Request(context, true).request("http://api.rental-app.example/v3/sms/user/binding",
					params, null, BeanBase.class.getName(), new RequestCallbackInterface() {
						
						@Override
						public void dataIsNull() {
							SharePreferencesUtils.setGetCodeTime0(context);
						}
						
						@Override
						public void dataIsNotNull(BeanBase object) {
							MultiUtils.showToast(context, "获取验证码成功,请注意查收短信!", 0);
						}
						
						@Override
						public void connectTimeOut() {
							SharePreferencesUtils.setGetCodeTime0(context);
						}
					});
		}else{
			MultiUtils.showToast(context, "你输入的手机号码不合法!", 1);
		}
	}

	/**
	 * 确认修改手机号码
	 * userId	T	String	用户id
	 * mobile	F	String	修改后的手机号码
	 * vcode	F	String	验证码
	 */
	private void sureChangePhone() {
		String mobile = changePhone_tel.getText().toString();
		String vcode = changePhone_et_code.getText().toString();
		
		// Checks run in a fixed order: empty number, invalid number, empty code, then code length.
		// For example, a valid number with code "12345" gets the four-digit toast and sends
		// nothing.
		if(TextUtils.isEmpty(mobile)){
			MultiUtils.showToast(context, "电话号码不能为空!", 1);
		}else if(!Utils.isMobileValid(mobile)){
			MultiUtils.showToast(context, "电话号码不合法!", 1);
		}else if(TextUtils.isEmpty(vcode)){
			MultiUtils.showToast(context, "验证码不能为空!", 1);
		}else{
			if(vcode.length()!=4){
				MultiUtils.showToast(context, "验证码要4位!", 1);
			}else{
				//修改手机号码
				bt_submit.setEnabled(false);
				// The record to update is addressed by the inherited user's id.
				String url = "http://api.rental-app.example/v3/users/"+user.getUserId();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("mobile",mobile));
				params.add(new BasicNameValuePair("vcode",vcode));
				List<NameValuePair> headers=null;
				String beanClassName= UserResponse.class.getName();
				RequestCallbackInterface callback= new RequestCallbackInterface() {
					
					@Override
					public void dataIsNull() {
						bt_submit.setEnabled(true);
					}
					
					@Override
					public void dataIsNotNull(BeanBase object) {
						// The button is re-enabled before the type check. A response that is not a
						// UserResponse leaves the screen open with no toast.
						bt_submit.setEnabled(true);
						if(object!=null && (object instanceof UserResponse)){
							UserResponse userResponse = (UserResponse) object;
							// This local user shadows the field, so the stored user is reached
							// through ChangePhoneActivity.this below.
							User user = userResponse.getUser();
							MultiUtils.showToast(context, "手机号码修改成功", 0);
							//更新本地保存的用户信息
							ChangePhoneActivity.this.user.setMobile(user.getMobile());
							SharePreferencesUtils.setUser(context, ChangePhoneActivity.this.user);
							
							Intent intent_changePhone = new Intent();
							intent_changePhone.setClass(getApplicationContext(),
									PersonalActivity.class);
							// The extra holds the text still in the input field, not the mobile
							// returned by the server.
							intent_changePhone.putExtra("changePhone", changePhone_tel.getText().toString());
							startActivity(intent_changePhone);
							finish();
						}
						
					}
					
					@Override
					public void connectTimeOut() {
						bt_submit.setEnabled(true);
					}
				};

				
				Request r = new Request(context, true);
				// The change is sent as a PUT. getCode uses a Request without this flag.
				r.setPutRequest(true);
				r.request(url, params, headers, beanClassName, callback);
			}
		}
	}

}
