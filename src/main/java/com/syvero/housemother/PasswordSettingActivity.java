/*
 * Collects a six-digit payment password twice through twelve one-character fields and, when both
 * entries match, sends it with the user id to the server. All twelve fields share one text
 * watcher, one focus listener and one key listener. Each of these works out the active field from
 * focus state, then moves focus forward after a character is typed or back after delete events.
 * The submit button compares the two concatenated entries, clears everything on mismatch, and on a
 * successful response shows a toast and closes the screen. Setup runs from iniActionBar, which
 * builds the header view before the fields are wired.
 */
package com.syvero.housemother;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syvero.base.MyListViewActivity;
import com.syvero.bean.BeanBase;
import com.syvero.passwordSetting.AsteriskPasswordTransformationMethod;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.drasalin.customView.SelectorTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 设置密码
 * 
 */
public class PasswordSettingActivity extends MyListViewActivity implements
		View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

	private SelectorTextView paySetting_st_next;
	private EditText pwd_tv_num1, pwd_tv_num2, pwd_tv_num3, pwd_tv_num4,
			pwd_tv_num5, pwd_tv_num6, pwd_tv_againnum1, pwd_tv_againnum2,
			pwd_tv_againnum3, pwd_tv_againnum4, pwd_tv_againnum5,
			pwd_tv_againnum6;

	/**
	 * One watcher instance shared by all twelve fields; it is created in editPwdWatcher and must
	 * exist before initView registers it.
	 */
	private TextWatcher tw_pwd;

	/**
	 * Both accumulators are reset to empty on a submit mismatch and after delete handling.
	 * onFocusChange compares their lengths with the field's position, so focus only skips ahead
	 * once the matching length has been reached.
	 */
	private String inputnumber1 = "";
	private String inputnumber2 = "";
	/**
	 * Counts delete key events across all fields and is reset to 0 each time it reaches 2 in
	 * onKey.
	 */
	private int count = 0;
	/**
	 * One transformation instance applied to all twelve fields.
	 */
	private AsteriskPasswordTransformationMethod asteriskPassword = new AsteriskPasswordTransformationMethod();

	@Override
	public void iniActionBar() {
		super.iniActionBar();

		String middleTitle = getResources().getString(
				R.string.title_activity_password_setting);
		MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle,
				null, null, null, null);

		// The password form is inserted as the second child of parent, which the cast requires to
		// be a LinearLayout; index 1 keeps whatever occupies index 0 above it.
		View header = getLayoutInflater().inflate(
				R.layout.activity_password_setting, null);
		((LinearLayout) parent).addView(header, 1);

		// Must run before initView, because initView registers tw_pwd on every field and tw_pwd is
		// still null until this call creates it.
		editPwdWatcher(getApplicationContext());
		initView(header);
	}

	private void initView(View header) {
		paySetting_st_next = (SelectorTextView) header
				.findViewById(R.id.pass_st_submit);
		int[] bgColorList = MultiUtils.getBgColorList(getResources());
		paySetting_st_next.setBgColorList(bgColorList);
		paySetting_st_next.setRadius2StrokeWidth(10, 0);
		paySetting_st_next.setOnClickListener(this);

		pwd_tv_num1 = (EditText) header.findViewById(R.id.pwd_tv_num1);
		pwd_tv_num2 = (EditText) header.findViewById(R.id.pwd_tv_num2);
		pwd_tv_num3 = (EditText) header.findViewById(R.id.pwd_tv_num3);
		pwd_tv_num4 = (EditText) header.findViewById(R.id.pwd_tv_num4);
		pwd_tv_num5 = (EditText) header.findViewById(R.id.pwd_tv_num5);
		pwd_tv_num6 = (EditText) header.findViewById(R.id.pwd_tv_num6);
		pwd_tv_againnum1 = (EditText) header
				.findViewById(R.id.pwd_tv_againnum1);
		pwd_tv_againnum2 = (EditText) header
				.findViewById(R.id.pwd_tv_againnum2);
		pwd_tv_againnum3 = (EditText) header
				.findViewById(R.id.pwd_tv_againnum3);
		pwd_tv_againnum4 = (EditText) header
				.findViewById(R.id.pwd_tv_againnum4);
		pwd_tv_againnum5 = (EditText) header
				.findViewById(R.id.pwd_tv_againnum5);
		pwd_tv_againnum6 = (EditText) header
				.findViewById(R.id.pwd_tv_againnum6);

		pwd_tv_num1.setTransformationMethod(asteriskPassword);
		pwd_tv_num2.setTransformationMethod(asteriskPassword);
		pwd_tv_num3.setTransformationMethod(asteriskPassword);
		pwd_tv_num4.setTransformationMethod(asteriskPassword);
		pwd_tv_num5.setTransformationMethod(asteriskPassword);
		pwd_tv_num6.setTransformationMethod(asteriskPassword);
		pwd_tv_againnum1.setTransformationMethod(asteriskPassword);
		pwd_tv_againnum2.setTransformationMethod(asteriskPassword);
		pwd_tv_againnum3.setTransformationMethod(asteriskPassword);
		pwd_tv_againnum4.setTransformationMethod(asteriskPassword);
		pwd_tv_againnum5.setTransformationMethod(asteriskPassword);
		pwd_tv_againnum6.setTransformationMethod(asteriskPassword);

		// The same watcher goes on every field; it decides which field changed by checking focus,
		// not by which Editable it receives.
		pwd_tv_num1.addTextChangedListener(tw_pwd);
		pwd_tv_num2.addTextChangedListener(tw_pwd);
		pwd_tv_num3.addTextChangedListener(tw_pwd);
		pwd_tv_num4.addTextChangedListener(tw_pwd);
		pwd_tv_num5.addTextChangedListener(tw_pwd);
		pwd_tv_num6.addTextChangedListener(tw_pwd);
		pwd_tv_againnum1.addTextChangedListener(tw_pwd);
		pwd_tv_againnum2.addTextChangedListener(tw_pwd);
		pwd_tv_againnum3.addTextChangedListener(tw_pwd);
		pwd_tv_againnum4.addTextChangedListener(tw_pwd);
		pwd_tv_againnum5.addTextChangedListener(tw_pwd);
		pwd_tv_againnum6.addTextChangedListener(tw_pwd);

		pwd_tv_num1.setOnFocusChangeListener(this);
		pwd_tv_num2.setOnFocusChangeListener(this);
		pwd_tv_num3.setOnFocusChangeListener(this);
		pwd_tv_num4.setOnFocusChangeListener(this);
		pwd_tv_num5.setOnFocusChangeListener(this);
		pwd_tv_num6.setOnFocusChangeListener(this);
		pwd_tv_againnum1.setOnFocusChangeListener(this);
		pwd_tv_againnum2.setOnFocusChangeListener(this);
		pwd_tv_againnum3.setOnFocusChangeListener(this);
		pwd_tv_againnum4.setOnFocusChangeListener(this);
		pwd_tv_againnum5.setOnFocusChangeListener(this);
		pwd_tv_againnum6.setOnFocusChangeListener(this);

		pwd_tv_num1.setOnKeyListener(this);
		pwd_tv_num2.setOnKeyListener(this);
		pwd_tv_num3.setOnKeyListener(this);
		pwd_tv_num4.setOnKeyListener(this);
		pwd_tv_num5.setOnKeyListener(this);
		pwd_tv_num6.setOnKeyListener(this);
		pwd_tv_againnum1.setOnKeyListener(this);
		pwd_tv_againnum2.setOnKeyListener(this);
		pwd_tv_againnum3.setOnKeyListener(this);
		pwd_tv_againnum4.setOnKeyListener(this);
		pwd_tv_againnum5.setOnKeyListener(this);
		pwd_tv_againnum6.setOnKeyListener(this);
	}

	@Override
	public void iniListView() {
		super.iniListView();
	}

	@Override
	public void requestData() {
		super.requestData();
		// Calls the inherited success at once with 0 and a single space; no request is made from
		// here.
		success(0, " ");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pass_st_submit:
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(INPUT_METHOD_SERVICE);
			// Every view in the window supplies the same window token, so the last field is used
			// to close the keyboard before validating.
			imm.hideSoftInputFromWindow(pwd_tv_againnum6.getWindowToken(), 0);
			// 验证两个密码是否一致
			if (checkPwd()) {
				// 提交服务器
				getData(getEditNumber1());
			} else {
				// Reached when checkPwd fails, for example 123456 against 123465, or 12345 with
				// one field left empty.
				MultiUtils.showToast(getApplicationContext(), "对不起，两次输入密码不一致", 1);

				// Focus moves to the first field before it is cleared; clearing sets its length to
				// 0, and the shared watcher reacts only to length 1, so focus does not move again.
				pwd_tv_num1.requestFocus();
				pwd_tv_num1.setText("");
				pwd_tv_num2.setText("");
				pwd_tv_num3.setText("");
				pwd_tv_num4.setText("");
				pwd_tv_num5.setText("");
				pwd_tv_num6.setText("");
				pwd_tv_againnum1.setText("");
				pwd_tv_againnum2.setText("");
				pwd_tv_againnum3.setText("");
				pwd_tv_againnum4.setText("");
				pwd_tv_againnum5.setText("");
				pwd_tv_againnum6.setText("");
				inputnumber1 = "";
				inputnumber2 = "";
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.pwd_tv_num1:
			// A field gaining focus while it already holds one character is skipped forward only
			// if inputnumber1 has as many characters as the field's position; for example,
			// pwd_tv_num3 needs length 3.
			if (hasFocus && pwd_tv_num1.getText().length() == 1
					&& inputnumber1.length() == 1) {
				pwd_tv_num1.clearFocus();
				pwd_tv_num2.requestFocus();
			}
			break;
		case R.id.pwd_tv_num2:
			if (hasFocus && pwd_tv_num2.getText().length() == 1
					&& inputnumber1.length() == 2) {
				pwd_tv_num2.clearFocus();
				pwd_tv_num3.requestFocus();
			}
			break;
		case R.id.pwd_tv_num3:
			if (hasFocus && pwd_tv_num3.getText().length() == 1
					&& inputnumber1.length() == 3) {
				pwd_tv_num3.clearFocus();
				pwd_tv_num4.requestFocus();
			}
			break;
		case R.id.pwd_tv_num4:
			if (hasFocus && pwd_tv_num4.getText().length() == 1
					&& inputnumber1.length() == 4) {
				pwd_tv_num4.clearFocus();
				pwd_tv_num5.requestFocus();
			}
			break;
		case R.id.pwd_tv_num5:
			if (hasFocus && pwd_tv_num5.getText().length() == 1
					&& inputnumber1.length() == 5) {
				pwd_tv_num5.clearFocus();
				pwd_tv_num6.requestFocus();
			}
			break;
		// The last first-entry field hands focus to the first confirmation field, joining the two
		// rows into one sequence.
		case R.id.pwd_tv_num6:
			if (hasFocus && pwd_tv_num6.getText().length() == 1
					&& inputnumber1.length() == 6) {
				pwd_tv_num6.clearFocus();
				pwd_tv_againnum1.requestFocus();
			}
			break;
		// Confirmation fields apply the same rule against inputnumber2.
		case R.id.pwd_tv_againnum1:
			if (hasFocus && pwd_tv_againnum1.getText().length() == 1
					&& inputnumber2.length() == 1) {
				pwd_tv_againnum1.clearFocus();
				pwd_tv_againnum2.requestFocus();
			}
			break;
		case R.id.pwd_tv_againnum2:
			if (hasFocus && pwd_tv_againnum2.getText().length() == 1
					&& inputnumber2.length() == 2) {
				pwd_tv_againnum2.clearFocus();
				pwd_tv_againnum3.requestFocus();
			}
			break;
		case R.id.pwd_tv_againnum3:
			if (hasFocus && pwd_tv_againnum3.getText().length() == 1
					&& inputnumber2.length() == 3) {
				pwd_tv_againnum3.clearFocus();
				pwd_tv_againnum4.requestFocus();
			}
			break;
		case R.id.pwd_tv_againnum4:
			if (hasFocus && pwd_tv_againnum4.getText().length() == 1
					&& inputnumber2.length() == 4) {
				pwd_tv_againnum4.clearFocus();
				pwd_tv_againnum5.requestFocus();
			}
			break;
		case R.id.pwd_tv_againnum5:
			if (hasFocus && pwd_tv_againnum5.getText().length() == 1
					&& inputnumber2.length() == 5) {
				pwd_tv_againnum5.clearFocus();
				pwd_tv_againnum6.requestFocus();
			}
			break;
		case R.id.pwd_tv_againnum6:
			if (hasFocus && pwd_tv_againnum6.getText().length() == 1
					&& inputnumber2.length() == 6) {
				pwd_tv_againnum6.requestFocus();
			}
			break;
		default:
			break;
		}
	}

	// 监听到删除键按下两次，焦点移到上一个输入框
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Every delete key event counts, and the listener does not check event.getAction(), so the
		// down and up events of one press together already bring count to 2.
		if (keyCode == KeyEvent.KEYCODE_DEL) { // 监听到删除键按下
			count++;
			if (count >= 2) {
				count = 0;
				// Both accumulators are emptied on each backward step, so the forward skip in
				// onFocusChange no longer applies to the field gaining focus.
				inputnumber1 = "";
				inputnumber2 = "";

				// Walks back one field from whichever field has focus; pwd_tv_num1 has no branch,
				// so delete there never moves focus.
				if (pwd_tv_againnum6.isFocused()) {
					pwd_tv_againnum6.clearFocus();
					pwd_tv_againnum5.requestFocus();
				} else if (pwd_tv_againnum5.isFocused()) {
					pwd_tv_againnum5.clearFocus();
					pwd_tv_againnum4.requestFocus();
				} else if (pwd_tv_againnum4.isFocused()) {
					pwd_tv_againnum4.clearFocus();
					pwd_tv_againnum3.requestFocus();
				} else if (pwd_tv_againnum3.isFocused()) {
					pwd_tv_againnum3.clearFocus();
					pwd_tv_againnum2.requestFocus();
				} else if (pwd_tv_againnum2.isFocused()) {
					pwd_tv_againnum2.clearFocus();
					pwd_tv_againnum1.requestFocus();
				} else if (pwd_tv_againnum1.isFocused()) {
					pwd_tv_againnum1.clearFocus();
					pwd_tv_num6.requestFocus();
				} else if (pwd_tv_num6.isFocused()) {
					pwd_tv_num6.clearFocus();
					pwd_tv_num5.requestFocus();
				} else if (pwd_tv_num5.isFocused()) {
					pwd_tv_num5.clearFocus();
					pwd_tv_num4.requestFocus();
				} else if (pwd_tv_num4.isFocused()) {
					pwd_tv_num4.clearFocus();
					pwd_tv_num3.requestFocus();
				} else if (pwd_tv_num3.isFocused()) {
					pwd_tv_num3.clearFocus();
					pwd_tv_num2.requestFocus();
				} else if (pwd_tv_num2.isFocused()) {
					pwd_tv_num2.clearFocus();
					pwd_tv_num1.requestFocus();
				}
			}
		}
		// Returning false leaves the key event unconsumed, so the field still performs its normal
		// deletion.
		return false;
	}

	// 置焦到下个输入框
	protected void editPwdWatcher(Context context2) {
		tw_pwd = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Acts only when the edited field ends up with exactly one character; deleting to
				// empty, or text of any other length, leaves focus where it is.
				if (s.toString().length() == 1) {
					// The changed field is identified by which field has focus, so the chain runs
					// through all twelve in order and the final field just drops focus.
					if (pwd_tv_num1.isFocused()) {
						pwd_tv_num1.clearFocus();
						pwd_tv_num2.requestFocus();
					} else if (pwd_tv_num2.isFocused()) {
						pwd_tv_num2.clearFocus();
						pwd_tv_num3.requestFocus();
					} else if (pwd_tv_num3.isFocused()) {
						pwd_tv_num3.clearFocus();
						pwd_tv_num4.requestFocus();
					} else if (pwd_tv_num4.isFocused()) {
						pwd_tv_num4.clearFocus();
						pwd_tv_num5.requestFocus();
					} else if (pwd_tv_num5.isFocused()) {
						pwd_tv_num5.clearFocus();
						pwd_tv_num6.requestFocus();
					} else if (pwd_tv_num6.isFocused()) {
						pwd_tv_num6.clearFocus();
						pwd_tv_againnum1.requestFocus();
					} else if (pwd_tv_againnum1.isFocused()) {
						pwd_tv_againnum1.clearFocus();
						pwd_tv_againnum2.requestFocus();
					} else if (pwd_tv_againnum2.isFocused()) {
						pwd_tv_againnum2.clearFocus();
						pwd_tv_againnum3.requestFocus();
					} else if (pwd_tv_againnum3.isFocused()) {
						pwd_tv_againnum3.clearFocus();
						pwd_tv_againnum4.requestFocus();
					} else if (pwd_tv_againnum4.isFocused()) {
						pwd_tv_againnum4.clearFocus();
						pwd_tv_againnum5.requestFocus();
					} else if (pwd_tv_againnum5.isFocused()) {
						pwd_tv_againnum5.clearFocus();
						pwd_tv_againnum6.requestFocus();
					} else if (pwd_tv_againnum6.isFocused()) {
						pwd_tv_againnum6.clearFocus();
					}
				}
			}
		};
	}

	// 获取密码输入框内容
	public String getEditNumber1() {
		// Concatenates the six fields in order; with one digit each, 1,2,3,4,5,6 gives 123456, and
		// empty fields just shorten the result.
		String edit_number = pwd_tv_num1.getText().toString();
		edit_number += pwd_tv_num2.getText().toString();
		edit_number += pwd_tv_num3.getText().toString();
		edit_number += pwd_tv_num4.getText().toString();
		edit_number += pwd_tv_num5.getText().toString();
		edit_number += pwd_tv_num6.getText().toString();
		return edit_number;
	}

	// 获取第二次密码输入框内容
	public String getEditNumber2() {
		// Same concatenation for the confirmation fields.
		String edit_number = pwd_tv_againnum1.getText().toString();
		edit_number += pwd_tv_againnum2.getText().toString();
		edit_number += pwd_tv_againnum3.getText().toString();
		edit_number += pwd_tv_againnum4.getText().toString();
		edit_number += pwd_tv_againnum5.getText().toString();
		edit_number += pwd_tv_againnum6.getText().toString();
		return edit_number;
	}

	// 对比两次输入的6位密码是否一致
	private boolean checkPwd() {
		// Both the length check and the comparison rebuild the first entry from the fields. Only a
		// six-character first entry equal to the second passes, so two empty entries or 12345
		// never do.
		if (getEditNumber1().length() == 6 && getEditNumber1().equals(getEditNumber2())) {
			return true;
		}
		return false;
	}

	private void getData(String password) {
		String url = "https://api.housing.example/v3/payments/accounts";

		// The posted form values are userId from the inherited user and the password from the
		// first entry.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", user
				.getUserId()));
		params.add(new BasicNameValuePair("password", password));

		// The response type is passed to Request by its class name.
		String name = BeanBase.class.getName();

		new Request(context, true).request(url, params, MultiUtils.getHeaders(user), name,
				new RequestCallbackInterface() {
					// An empty response and a timeout both do nothing, leaving the entered digits
					// and the screen in place.
					@Override
					public void dataIsNull() {

					}

					@Override
					public void dataIsNotNull(BeanBase object) {
						// Only a non-null response confirms the change; the toast is shown and the
						// activity closes.
						MultiUtils.showToast(context,
								"密码设置成功！",
								0);
						finish();
					}

					@Override
					public void connectTimeOut() {

					}
				});
	}
}
