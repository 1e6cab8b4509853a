/*
 * Edits the user's company, profession and company email. The title bar's "完成" button checks the
 * three fields and then sends them in a PUT to the user's record. A reply with data updates the
 * cached user, saves it with SharePreferencesUtils and returns "company-profession" to the caller
 * with result code 6. The old values arrive as extras and are shown only as hints.
 */
package com.syvero.housemother;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.base.MyListViewActivity;
import com.syvero.bean.BeanBase;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProfessionActivity extends MyListViewActivity {

	private EditText profession_et_profession;
	private EditText profession_et_company;
	private EditText profession_et_email;

	@Override
	public void iniActionBar() {
		super.iniActionBar();
		// 中间布局
		String middleTitle = getResources().getString(R.string.title_activity_profession);
		// 右侧组件
		View.OnClickListener rightTitleListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (profession_et_company.getText().toString().equals("")) {
					MultiUtils.showToast(getApplicationContext(), "对不起，公司名称不为空！", 1);
				} else if (profession_et_profession.getText().toString().equals("")) {
					MultiUtils.showToast(getApplicationContext(), "对不起，职位名称不为空！", 1);
				} 
				else if (profession_et_email.getText().toString().equals("")) {
					MultiUtils.showToast(getApplicationContext(), "对不起，企业邮箱不为空！", 1);
				} else if (!isEmail(profession_et_email.getText().toString())) {
					MultiUtils.showToast(getApplicationContext(), "对不起，您输入的企业邮箱格式不对！", 1);
				} else {
					request();
				}
			}
		};
		TextView rightTitle = (TextView) parent
				.findViewById(R.id.tv_rightTitle);
		// The colour and size are set on tv_rightTitle before iniActionBar gives it the "完成" text
		// and listener.
		rightTitle.setTextColor(Color.parseColor("#777777"));
		rightTitle.setTextSize(15);
		MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle, null, null,
				"完成", rightTitleListener);
		View header = this.getLayoutInflater().inflate(R.layout.activity_profession, null);
		((LinearLayout) parent).addView(header, 1);
		initView(header);
	}

	/** 初始化布局控件 */
	private void initView(View v) {
		
		//得到intent传递的数据
		Intent intent_profession = getIntent();
		// All three keys must be in the extras. A missing key gives null, and the equals calls
		// below would then throw.
		String company = intent_profession.getExtras().getString("company");
		String profession = intent_profession.getExtras().getString("profession");
		String companyMail = intent_profession.getExtras().getString("companyMail");
		
		//初始化控件
		profession_et_profession = (EditText) v.findViewById(R.id.profession_et_profession);
		profession_et_company = (EditText) v.findViewById(R.id.profession_et_company);
		profession_et_email = (EditText) v.findViewById(R.id.profession_et_email);

		//处理
		if (company.equals("")) {
			// Old values go into the hints, not the text, so every field starts empty. Submitting
			// without retyping all three fails the empty checks.
			profession_et_company.setHint("请输入公司名称");
		}else {
			profession_et_company.setHint(company);
		}
		if (profession.equals("")) {
			profession_et_profession.setHint("请输入职业名称");
		}else {
			profession_et_profession.setHint(profession);
		}
		if (companyMail.equals("")) {
			profession_et_email.setHint("请输入企业邮箱");
		}else {
			profession_et_email.setHint(companyMail);
		}
		
	}

	@Override
	public void iniListView() {
		super.iniListView();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void requestData() {
		super.requestData();
		success(0, " ");
	}
	
	/**
	 * 
	 * @description：回调intent
	 */
	private void backIntent(){
		Intent intent = new Intent();
	    // The company and profession are joined with "-". For example, company "north office" and
	    // profession "engineer" give "north office-engineer".
	    intent.putExtra("profession",profession_et_company.getText().toString()+"-"+profession_et_profession.getText().toString());
	    // The caller receives result code 6 with that extra. finish then closes the screen.
	    setResult(6, intent);
		finish();
	}
	

	/**
	 * 
	 * @description：请求发送到服务器
	 */
	private void request(){
		String url = "https://api.housing-app.example/v3"
				+ "/users/" + user.getUserId();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		List<NameValuePair> headers = null;
		list.add(new BasicNameValuePair("company", profession_et_company.getText().toString()));
		list.add(new BasicNameValuePair("profession",profession_et_profession.getText().toString()));
		list.add(new BasicNameValuePair("companyMail",profession_et_email.getText().toString()));
		String beanClassName = BeanBase.class.getName();
		// 请求，下载数据
		RequestCallbackInterface callback = new RequestCallbackInterface() {

			@Override
			public void dataIsNull() {
				// A failure only shows a toast. A timeout is passed to the activity's own
				// connectTimeOut.
				MultiUtils.showToast(context, "修改失败", 2);
			}

			@Override
			public void dataIsNotNull(BeanBase object) {
				// 修改成功，关闭加载提示
				MultiUtils.dismissDataDownLoading(context);
				// 更新用户信息数据
				user.setCompany(profession_et_company.getText().toString());
				user.setProfession(profession_et_profession.getText().toString());
				user.setCompanyMail(profession_et_email.getText().toString());
				// 存入sp
				SharePreferencesUtils.setUser(context, user);
				// 提示用户
				MultiUtils.showToast(context, "修改成功", 0);
				// backIntent runs last and finishes the activity after the toast.
				backIntent();
			}

			@Override
			public void connectTimeOut() {
				ProfessionActivity.this.connectTimeOut();
			}
		};
		Request request = new Request(context, true);
		// setPutRequest is called before request, so the three fields go out as a PUT.
		request.setPutRequest(true);
		request.request(url, list, headers,
				beanClassName, callback);
	}

	/**
	 * 校验邮箱格式
	 */
	public boolean isEmail(String email) {  
    	// The local part is one or more letter-or-digit runs, each optionally followed by a
    	// separator, and it ends with one more letter or digit, so it is at least two characters.
    	// The domain needs at least one dot-ended label plus a final label of two or more letters.
    	// For example, local "a.b" with domain "mail.example.com" matches, while local "a" or
    	// domain "host" fails.
    	String emailRegex = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$"; 
    	// The pattern is compiled again on every call.
    	Pattern pattern=Pattern.compile(emailRegex);  
        Matcher matcher=pattern.matcher(email); 
        // matches requires the whole string to fit the pattern, not just a part of it.
        return matcher.matches();  
    }  
	
}
