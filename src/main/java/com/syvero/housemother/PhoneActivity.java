/*
 * Shows the user's current phone number, taken from the "phone" extra, next to a button that opens
 * ChangePhoneActivity. All setup happens in iniActionBar. requestData reports success at once, so
 * there is no list loading.
 */
package com.syvero.housemother;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.base.MyListViewActivity;
import com.syvero.utils.MultiUtils;
import com.drasalin.customView.SelectorTextView;

public class PhoneActivity extends MyListViewActivity implements View.OnClickListener {

	private SelectorTextView phone_changePhone;

	private TextView phone_tv_tel;

	@Override
	public void iniActionBar() {
		super.iniActionBar();
		// 中间布局
		String middleTitle = getResources().getString(R.string.title_activity_phone);
		MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle, null, null, null, null);
		View header = this.getLayoutInflater().inflate(R.layout.activity_phone, null);
		((LinearLayout) parent).addView(header, 1);
		// The button uses the same colour list, a radius of 10 and a stroke width of 0, matching
		// the other settings screens.
		phone_changePhone = (SelectorTextView) header.findViewById(R.id.phone_st_changePhone);
		int[] bgColorList = MultiUtils.getBgColorList(getResources());
		phone_changePhone.setBgColorList(bgColorList);
		phone_changePhone.setRadius2StrokeWidth(10, 0);
		phone_changePhone.setOnClickListener(this);

		//接受上个页面传来的手机号码
		phone_tv_tel = (TextView) header.findViewById(R.id.phone_tv_tel);
		Intent intent_phone = getIntent();
		// getExtras is null when the intent has no extras, and the next line would then throw. The
		// caller must supply "phone".
		Bundle bundle =intent_phone.getExtras();
		phone_tv_tel.setText(bundle.getString("phone"));
		
	}

	@Override
	public void iniListView() {
		super.iniListView();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void requestData() {
		super.requestData();
		// Nothing is loaded. success is called with 0 and a one-space string.
		success(0, " ");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_st_changePhone:// 更换手机号
			// This screen is not finished, so Back from ChangePhoneActivity returns here.
			startActivity(new Intent(this, ChangePhoneActivity.class));
			break;
		default:
			break;
		}
	}
}
