/*
 * Withdrawal screen built on the list-screen base. It adds a title bar and a header holding an
 * amount field and a submit button. On submit, onClick reads the amount and passes it to
 * withdrawCash, which posts the saved user id and the scaled amount to the withdrawals endpoint.
 * Only a non-null response gives the user any feedback.
 */
package com.syvero.housemother;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvero.base.MyListViewActivity;
import com.syvero.bean.BeanBase;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.drasalin.customView.SelectorTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WithdrawActivity extends MyListViewActivity implements
		View.OnClickListener {

	private SelectorTextView	withdraw_st_sub;
	private EditText withdraw_et_num;
	
	@Override
	public void iniActionBar() {
		super.iniActionBar();
		String middleTitle = getResources()
				.getString(R.string.title_activity_withdraw);
		
		MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle, null, null, null, null);

		View header = getLayoutInflater().inflate(R.layout.activity_withdraw, null);
		((LinearLayout) parent).addView(header, 1);
		initView(header);
	}

	/**
	 * Styles the submit button with the shared background colour list, a corner radius of 10 and
	 * no stroke, then wires its click to this activity.
	 */
	private void initView(View v) {
		withdraw_st_sub=(SelectorTextView) v.findViewById(R.id.withdraw_st_sub);
		withdraw_et_num=(EditText) v.findViewById(R.id.withdraw_et_num);
		int [] bgColorList=MultiUtils.getBgColorList(getResources());
		withdraw_st_sub.setBgColorList(bgColorList);
		withdraw_st_sub.setRadius2StrokeWidth(10, 0);
		withdraw_st_sub.setBackgroundResource(R.color.bg);
		withdraw_st_sub.setOnClickListener(this);
	}

	@Override
	public void iniListView() {
		super.iniListView();
	}

	/**
	 * 数据请求
	 */
	@Override
	public void requestData() {
		// Nothing is loaded here: success is called immediately with code 0 and a single space.
		super.requestData();
		success(0, " ");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdraw_st_sub:
			// An empty field shows a toast and sends nothing; any other text is parsed as a whole
			// number and submitted.
			if(!withdraw_et_num.getText().toString().equals("")){
				withdrawCash(context,Integer.parseInt(withdraw_et_num.getText().toString()));
			}else{
				MultiUtils.showToast(context, "提现的金额不为空！", 1);
			}
			break;
		}
		
	}
	/**
	 * 提现申请
	 * @param money 金额
	 */
	private void withdrawCash(final Context context,Integer money){
		List<NameValuePair> sentData =new ArrayList<NameValuePair>();
		// The user id comes from the user saved in shared preferences, not from the on-screen
		// state.
		sentData.add(new BasicNameValuePair("userId", SharePreferencesUtils.getUser(context).getUserId()));
		// The amount is multiplied by 100 and sent as a decimal string, so an entry of 25 is
		// posted as "2500".
		sentData.add(new BasicNameValuePair("money", money*100+""));
		String beanClassName = BeanBase.class.getName();
		// The response is parsed as BeanBase. Only dataIsNotNull reacts, with the success toast;
		// null data and timeouts show nothing.
		new Request(context,true).request("http://api.app.example/v3/payments/withdrawals", sentData, null, beanClassName, new RequestCallbackInterface() {
			
			@Override
			public void dataIsNull() {
			
				
			}
			
			@Override
			public void dataIsNotNull(BeanBase object) {
				MultiUtils.showToast(context, "提现申请成功，请等待客服与您联系!", 0);
				
			}
			
			@Override
			public void connectTimeOut() {
	
				
			}
		});
		
	}

	
}
