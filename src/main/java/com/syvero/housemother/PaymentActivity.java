/*
 * Screen for choosing a payment method, for an order identified by the "outTradeNo" extra.
 * onCreate fills in the title bar by hand and reads outTradeNo and money from the extras. onClick
 * sends the Alipay row to PayWebViewActivity with the order number in the address, and
 * order_bottom closes the screen. pay posts the order number to the same endpoint and shows a
 * toast when the reply has data.
 */
package com.syvero.housemother;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.base.BaseActivity;
import com.syvero.bean.BeanBase;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PaymentActivity extends BaseActivity implements View.OnClickListener {

	/** LOG的标识 **/
	private static final String TAG = "PaymentActivity";

	/** contentView **/
	private View contentView;

	/** 微信支付 **/
	private LinearLayout payment_weichat;

	/** 支付宝支付 **/
	private LinearLayout payment_alipay;

	/** 银行支付 **/
	private LinearLayout payment_bank;
	
	/**
	 * Tapping this bottom area finishes the activity.
	 */
	private LinearLayout  order_bottom;

	/** 进度对话框 **/
	private ProgressDialog loadingDialog;

	Map<String, String> mapOptional = new HashMap<String, String>();

	/**
	 * Order number from the extras, added to the Alipay address when that row is tapped.
	 */
	private String outTradeNo;

	/**
	 * Filled by Bundle.getInt, which gives 0 when the "money" key is absent.
	 */
	private Integer money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentView = this.getLayoutInflater().inflate(
				R.layout.activity_payment, null);
		this.setContentView(contentView);
		this.setParent(contentView);
		
		// 设置左上角图标不可见
		ImageView image_left = (ImageView) this.findViewById(R.id.image_left);
		// The left icon and the right title are hidden and only the middle title is set. This
		// replaces a MultiUtils.iniActionBar call.
		image_left.setVisibility(View.INVISIBLE);

		// 设置中间标题
		TextView tv_middleTitle = (TextView) this
				.findViewById(R.id.tv_middleTitle);
		tv_middleTitle.setText("选择支付");
		
		// 设置右上角标题不可见
		TextView tv_rightTitle = (TextView) this
				.findViewById(R.id.tv_rightTitle);
		tv_rightTitle.setVisibility(View.INVISIBLE);

		// 根据id初始化组件
		payment_weichat = (LinearLayout) this.findViewById(R.id.payment_weichat);
		payment_alipay = (LinearLayout) this.findViewById(R.id.payment_alipay);
		payment_bank = (LinearLayout) this.findViewById(R.id.payment_bank);
		order_bottom = (LinearLayout) this.findViewById(R.id.order_bottom);
		//监听事件
		order_bottom.setOnClickListener(this);
		payment_bank.setOnClickListener(this);
		payment_alipay.setOnClickListener(this);
		payment_weichat.setOnClickListener(this);
		
		Intent intent = getIntent();
		// getExtras returns null when the intent carries no extras, which would throw here.
		// Callers must supply outTradeNo and money.
		outTradeNo = intent.getExtras().getString("outTradeNo");
		money = intent.getExtras().getInt("money");
	}

	@Override
	public void onClick(View v) {
		
		// Only the Alipay and order_bottom ids have cases. A click from any other listener leaves
		// the switch without action.
		switch (v.getId()) {
		case R.id.payment_alipay:// 支付宝支付新接口
			Intent intent = new Intent();
			intent.setClass(context,  PayWebViewActivity.class);
			intent.putExtra("url", "http://api.housing-app.example/v3/tradewap/alipay?outTradeNo="+outTradeNo);
			startActivity(intent);
			break;
		case R.id.order_bottom:
			finish();
			break;
		}
	}

	/**
	 * 
	 * @description：发送给服务器
	 * @param outTradeNo
	 */
	private void pay(String outTradeNo) {
		// outTradeNo is sent as a single form field. Only dataIsNotNull reacts; dataIsNull and
		// connectTimeOut do nothing.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("outTradeNo",outTradeNo));
		String beanClassName = BeanBase.class.getName();
		new Request(context,true).request("http://api.housing-app.example/v3/tradewap/alipay", list, null, beanClassName, new RequestCallbackInterface() {
			
			@Override
			public void dataIsNull() {
				
			}
			
			@Override
			public void dataIsNotNull(BeanBase object) {
				MultiUtils.showToast(context, "支付成功！", 0);
			}
			
			@Override
			public void connectTimeOut() {
				
			}
		});
	}

}
