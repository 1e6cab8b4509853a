/*
 * Shows a titled screen that adds the password-setting layout to parent at index 1.
 */
package com.syvero.housemother;

import android.view.View;
import android.widget.LinearLayout;

import com.syvero.base.MyListViewActivity;
import com.syvero.utils.MultiUtils;

public class DepositandPayActivity extends MyListViewActivity {

	@Override
	public void iniActionBar() {
		super.iniActionBar();
		String middleTitle = getResources().getString(
				R.string.title_activity_password_setting);
		MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle,
				null, null, null, null);
		View header = getLayoutInflater().inflate(
				R.layout.activity_password_setting, null);
		((LinearLayout) parent).addView(header, 1);
	}

	@Override
	public void iniListView() {
		super.iniListView();

	}

	@Override
	public void requestData() {
		super.requestData();
		// Reports zero items with a blank message and makes no network request.
		success(0, " ");
	}

}
