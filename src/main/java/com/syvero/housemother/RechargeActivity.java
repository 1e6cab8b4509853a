/*
 * Lets the user top up a balance on a list-style screen whose list stays empty. A header holding
 * the amount field and submit button is inflated into the base layout during iniActionBar(). On
 * submit, the whole amount is scaled by 100 and posted with the stored user id. The returned trade
 * number and money are kept in a static OutTrade and passed on to PaymentActivity.
 */
package com.syvero.housemother;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvero.base.MyListViewActivity;
import com.syvero.bean.BeanBase;
import com.syvero.bean.OutTrade;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.drasalin.customView.SelectorTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RechargeActivity extends MyListViewActivity implements View.OnClickListener{
	// 充值
	private SelectorTextView recharge_st_sub;
	private EditText recharge_et_num;
	/**
	 * Static and shared by all calls; every response overwrites both fields just before they are
	 * copied into the intent.
	 */
	private static OutTrade outTrade = new OutTrade();

	@Override
	public void iniActionBar() {
		super.iniActionBar();
		String middleTitle = getResources().getString(
				R.string.title_activity_recharge);
		MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle,
				null, null, null, null);
		View header = getLayoutInflater().inflate(R.layout.activity_recharge,
				null);
		((LinearLayout) parent).addView(header, 1);
		initView(header);
	}

	private void initView(View header) {
		recharge_st_sub = (SelectorTextView) header
				.findViewById(R.id.recharge_st_sub);
		recharge_et_num = (EditText) header
				.findViewById(R.id.recharge_et_num);
		int[] bgColorList = MultiUtils.getBgColorList(getResources());
		recharge_st_sub.setBgColorList(bgColorList);
		// Radius 10 and stroke width 0 for the submit button's drawn background.
		recharge_st_sub.setRadius2StrokeWidth(10, 0);
		recharge_st_sub.setBackgroundResource(R.color.bg);
		recharge_st_sub.setOnClickListener(this);
	}

	@Override
	public void iniListView() {
		super.iniListView();
	}

	@Override
	public void requestData() {
		super.requestData();
		// Nothing is fetched; reporting 0 items keeps the base list empty.
		success(0, " ");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.recharge_st_sub:
			// Only an empty string is caught here; text that is only spaces passes this check and
			// is then refused by parseInt below.
			if (!(recharge_et_num.getText().toString().equals(""))) {
				// The whole-number input is multiplied by 100 before sending, so 25 is sent as
				// 2500. Text that is not a whole number, or whose amount does not fit in an int,
				// is refused.
				try {
					recharge(context,Math.multiplyExact(Integer.parseInt(recharge_et_num.getText().toString()),100));
				} catch (NumberFormatException | ArithmeticException e) {
					MultiUtils.showToast(context, "充值金额不合法！",1);
				}
			} else {
				MultiUtils.showToast(context, "提现的金额不为空！",1);
			}
			break;
		}
	}

	/**
	 * Static, so it works only through the passed context, which provides the user id, shows the
	 * request and starts PaymentActivity.
	 */
	private static void recharge(final Context context, Integer money) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("userId", SharePreferencesUtils
				.getUser(context).getUserId()));
		list.add(new BasicNameValuePair("money", money + ""));
		String url = "https://api.rental.example/v3/payments/inpours";
		String classname = BeanBase.class.getName();
		RequestCallbackInterface request = new RequestCallbackInterface() {
			@Override
			public void dataIsNull() {
			}

			@Override
			public void dataIsNotNull(BeanBase object) {
				// A null response object does nothing: no screen change and no message.
				if (object != null) {
					outTrade.setOutTradeNo(object.getOutTradeNo());
					outTrade.setMoney(object.getMoney());
					if (outTrade != null) {
						Intent intent = new Intent();
						intent.putExtra("money", outTrade.getMoney());
						intent.putExtra("outTradeNo", outTrade.getOutTradeNo());
						intent.setClass(context, PaymentActivity.class);
						context.startActivity(intent);
					} else {
						MultiUtils.showToast(context, "充值失败", 0);
					}
				}
			}

			@Override
			public void connectTimeOut() {

			}
		};
		// Unlike the listing post, this request sends no headers.
		new Request(context, true).request(url, list, null, classname, request);
	}
}
