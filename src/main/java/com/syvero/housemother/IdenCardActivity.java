/*
 * Lets the user submit a full name and identity-card number and sends them to the server as an
 * update to the current user. iniActionBar does all the setup. It inflates the form into the
 * parent layout, binds the edit fields, and wires the action bar's right-hand button. That button
 * checks the input, validates the number with IDCardUtil, then calls request and closes the
 * screen. When the server answers with data, the callback copies the field contents into the
 * cached user and saves that user to SharedPreferences.
 */
package com.syvero.housemother;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.base.MyListViewActivity;
import com.syvero.bean.BeanBase;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.IDCardUtil;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IdenCardActivity extends MyListViewActivity {

	private EditText iden_card_et_name;
	private EditText iden_card_et_num;
	private ImageView iden_card_iv_image;

	public void iniActionBar() {
		super.iniActionBar();

		String middleTitle = getResources().getString(R.string.title_activity_iden_card);
		View.OnClickListener rightTitleListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Only exactly empty strings are rejected here, so input made only of spaces
					// passes on to IDCardValidate.
					if (iden_card_et_name.getText().toString().equals("") || iden_card_et_num.getText().toString().equals("")) {
						MultiUtils.showToast(context, "输入的数据不为空！", 1);

					} else {
						// IDCardValidate can throw ParseException, which the catch below absorbs.
						// On a false result, IDCardUtil.errorInfo supplies the message that is
						// shown.
						if (IDCardUtil.IDCardValidate(iden_card_et_num.getText().toString())) {
							request(iden_card_et_name.getText().toString(), iden_card_et_num.getText().toString());
							// The activity finishes as soon as the request is issued, without
							// waiting for the response; the callbacks still run afterwards and
							// read the edit fields.
							finish();
						} else {
							MultiUtils.showToast(context, IDCardUtil.errorInfo, 1);
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		};

		// The right-hand title is styled first, then MultiUtils.iniActionBar gives it its label
		// and click listener.
		TextView rightTitle = (TextView) parent.findViewById(R.id.tv_rightTitle);
		rightTitle.setTextColor(Color.parseColor("#777777"));
		rightTitle.setTextSize(15);
		MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle, null, null, "完成", rightTitleListener);

		// The form is inflated with no root and inserted as child 1 of the parent, which must be a
		// LinearLayout for this cast.
		View header = getLayoutInflater().inflate(R.layout.activity_iden_card, null);
		((LinearLayout) parent).addView(header, 1);
		iden_card_et_name = (EditText) header.findViewById(R.id.iden_card_et_name);
		iden_card_et_num = (EditText) header.findViewById(R.id.iden_card_et_num);
		iden_card_iv_image = (ImageView) header.findViewById(R.id.iden_card_iv_image);
		// Picks check_id when the user is certified and check_id2 otherwise.
		if (user.getCertification()) {
			iden_card_iv_image.setImageResource(R.drawable.check_id);
		}else{
			iden_card_iv_image.setImageResource(R.drawable.check_id2);
		}
	}

	public void iniListView() {
		super.iniListView();

	}

	public void requestData() {
		super.requestData();
		success(0, " ");
	}

	private void request(final String name, final String num) {
		// The user id selects the resource, and setPutRequest(true) below sends the name/number
		// list as a PUT; postList stays null.
		String url = "https://api.app.example/v3/users/" + user.getUserId();
		List<NameValuePair> postList = null;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("identityCard", num));
		list.add(new BasicNameValuePair("fullName", name));
		String beanClassName = BeanBase.class.getName();
		RequestCallbackInterface callback = new RequestCallbackInterface() {

			@Override
			public void dataIsNull() {
				MultiUtils.showToast(context, "修改失败", 2);
			}

			@Override
			public void dataIsNotNull(BeanBase object) {
				MultiUtils.dismissDataDownLoading(context);
				MultiUtils.showToast(context, "修改成功", 0);
				// Reads the edit fields at response time rather than the name and num arguments.
				user.setFullName(iden_card_et_name.getText().toString());
				user.setIdentityCard(iden_card_et_num.getText().toString());
				SharePreferencesUtils.setUser(context, user);

			}

			@Override
			public void connectTimeOut() {
				IdenCardActivity.this.connectTimeOut();
			}
		};

		Request request = new Request(context, true);
		request.setPutRequest(true);
		request.request(url, list, postList, beanClassName, callback);

	}
}
