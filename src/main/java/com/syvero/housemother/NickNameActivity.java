/*
 * Edit screen for the user's nickname, built on the list base class with an empty list. The
 * current name arrives as the nickName extra and is shown as a hint. The done button sends a PUT
 * with the new name; on success it updates the stored user and returns the name with result code
 * 5. An empty entry closes the screen with a toast and no result.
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NickNameActivity extends MyListViewActivity {
	private EditText nickName_et_name;

	@Override
	public void iniActionBar() {
		super.iniActionBar();
		String middleTitle = getResources().getString(
				R.string.title_activity_nick_name);
		View.OnClickListener rightTitleListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text is rejected before any request is made; finish() here sets no result,
				// so the caller receives no new name.
				if (!nickName_et_name.getText().toString().equals("")) {
					request();
				} else {
					MultiUtils.showToast(getApplicationContext(), "您输入的昵称不能为空!",
							1);
					finish();
				}
			}

			
		};
		TextView rightTitle = (TextView) parent
				.findViewById(R.id.tv_rightTitle);
		rightTitle.setTextColor(Color.parseColor("#777777"));
		rightTitle.setTextSize(15);
		MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle,
				null, null, "完成", rightTitleListener);
		View header = getLayoutInflater().inflate(R.layout.activity_nick_name,
				null);

		((LinearLayout) parent).addView(header, 1);
		initView(header);
	}

	private void initView(View v) {
		Intent intent_nickName = getIntent();
		String nickName = intent_nickName.getExtras().getString("nickName");
		nickName_et_name = (EditText) v.findViewById(R.id.nickName_et_name);
		// nickName must be present in the extras. It is shown as a hint, not as text, so an
		// untouched field stays empty and fails the empty check on submit.
		if (nickName.equals("")) {
			nickName_et_name.setHint("请输入昵称");
		} else {
			nickName_et_name.setHint(nickName);
		}
	}

	@Override
	public void iniListView() {
		super.iniListView();

	}

	@Override
	public void requestData() {
		super.requestData();
		// Reports zero rows straight away, because this screen's list has no content.
		success(0, " ");
	}

	private void backIntent() {
		Intent intent = new Intent();
		intent.putExtra("nickName", nickName_et_name.getText().toString());
		// Callers read the nickName extra when the result code is 5.
		setResult(5, intent);
		finish();
	}

	private void request() {
		// user is inherited; its id selects the record to update.
		String url = "https://api.rental-app.example/v3/users/" + user.getUserId();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		List<NameValuePair> headers = null;
		list.add(new BasicNameValuePair("name", nickName_et_name.getText()
				.toString()));
		String beanClassName = BeanBase.class.getName();

		RequestCallbackInterface request = new RequestCallbackInterface() {

			@Override
			public void dataIsNull() {
				MultiUtils.showToast(context, "修改失败", 2);
			}

			@Override
			public void dataIsNotNull(BeanBase object) {
				// The local copy is updated and saved before returning, so later reads of the
				// stored user see the new name.
				MultiUtils.dismissDataDownLoading(context);
				MultiUtils.showToast(context, "修改成功", 0);
				user.setName(nickName_et_name.getText().toString());
				SharePreferencesUtils.setUser(context, user);
				backIntent();
			}

			@Override
			public void connectTimeOut() {
				NickNameActivity.this.connectTimeOut();
			}
		};
		Request request2 = new Request(context, true);
		// Sent as a PUT with name as its only form field.
		request2.setPutRequest(true);
		request2.request(url, list, headers, beanClassName, request);
	}
}
