/*
 * Logs a user in by mobile number and SMS code, tied to an OAuth id that arrives in the launching
 * intent. Typing exactly 11 characters in the phone field styles the get-code label as active.
 * Tapping the label validates the number and requests an SMS code. Submitting the form, or
 * pressing Done on the code field, runs login. It validates the input and posts mobile, vcode and
 * oauthId; from a UserResponse it merges the returned user into the cached one, saves it, and
 * opens MainActivity. The back row returns to WeChatLoginActivity.
 */
package com.syvero.housemother;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.base.BaseActivity;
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

public class LoginMoreActivity extends BaseActivity {
	private View parent;
	private SelectorTextView bt_submit;
	private EditText login_more_code;
	private EditText login_more_tel;
	private TextView loginmore_tv_getCode;
	private String oauthId;
	private LinearLayout loginmore_ll_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Read from the "oauthId" extra; if the extra is absent this is null and is sent as-is in
		// login.
		oauthId = getIntent().getStringExtra("oauthId");
		parent = getLayoutInflater().inflate(R.layout.activity_login_more, null);
		// 将布局添加到主窗口
		setContentView(parent);
		// 设置主窗口
		setParent(parent);
		initView(parent);
	}

	private void initView(View v) {
		bt_submit = (SelectorTextView) v.findViewById(R.id.loginmore_st_sub);
		// The submit button takes its colors from MultiUtils and gets a corner radius of 10 with
		// no stroke.
		int[] bgColorList = MultiUtils.getBgColorList(getResources());
		bt_submit.setBgColorList(bgColorList);
		bt_submit.setRadius2StrokeWidth(10, 0);
		login_more_tel = (EditText) v.findViewById(R.id.login_more_tel);
		loginmore_tv_getCode = (TextView) v.findViewById(R.id.loginmore_tv_getCode);
		login_more_code = (EditText) v.findViewById(R.id.login_more_code);
		loginmore_ll_back = (LinearLayout) v.findViewById(R.id.loginmore_ll_back);
		loginmore_ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, WeChatLoginActivity.class));
				finish();
			}
		});
		login_more_tel.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the length is checked: exactly 11 characters makes the label bold, dark and
				// clickable, and any other length (10 or 12) resets it. Whether the number is
				// valid is decided in getCode by Utils.isMobileValid.
				if (s.toString().length() == 11) {
					loginmore_tv_getCode.setTextColor(Color.parseColor("#48100c"));
					loginmore_tv_getCode.setTextSize(16);
					loginmore_tv_getCode.getPaint().setFakeBoldText(true);
					loginmore_tv_getCode.setClickable(true);
				} else {
					loginmore_tv_getCode.setTextColor(Color.parseColor("#ffffff"));
					loginmore_tv_getCode.getPaint().setFakeBoldText(false);
					loginmore_tv_getCode.setClickable(false);
					loginmore_tv_getCode.setTextSize(15);
				}

			}
		});
		// setOnClickListener itself makes the label clickable, so it responds to taps before the
		// first text change; getCode still validates the number.
		loginmore_tv_getCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getCode();
			}
		});
		bt_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		login_more_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard is hidden for any editor action. Only IME_ACTION_DONE triggers
				// login and returns true; other actions return false so their default handling
				// continues.
				boolean handled = false;
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					login();
					handled = true;
				}
				return handled;
			}
		});
	}

	private void getCode() {
		String tel = login_more_tel.getText().toString();
		if (Utils.isMobileValid(tel)) {
			// Records the time of the request and hands the label and its text to
			// SharePreferencesUtils.
			SharePreferencesUtils.setGetCodeTime(context);
			// 修改发送验证码按钮状态
			loginmore_tv_getCode.setTextColor(Color.parseColor("#ffffff"));
			loginmore_tv_getCode.getPaint().setFakeBoldText(false);
			SharePreferencesUtils.setGetCodeTime(context, loginmore_tv_getCode, "获取验证码");
			//发送获取验证请求
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("mobile", tel));
			new Request(context, true).request("https://api.app.example/v3/sms/user/register", list, null, BeanBase.class.getName(), new RequestCallbackInterface() {

				// The null-data and timeout callbacks both call setGetCodeTime0, while success
				// only shows a toast.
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

		} else {
			MultiUtils.showToast(context, "你输入的手机号码不合法!", 1);

		}
	}

	private void login() {
		String tel = login_more_tel.getText().toString();
		final String code = login_more_code.getText().toString();
		// Checks run in a fixed order and only the first failure is reported. Example: with a
		// valid number and code "123", the length check fails and the 4-digit message appears.
		if (TextUtils.isEmpty(tel)) {
			MultiUtils.showToast(context, "电话号码不能为空!", 1);
		} else {
			if (!Utils.isMobileValid(tel)) {
				MultiUtils.showToast(context, "电话号码不合法!", 1);
			} else {
				if (TextUtils.isEmpty(code)) {
					MultiUtils.showToast(context, "验证码不能为空!", 1);
				} else {
					// Counts characters, not digits, so any 4-character code passes to the server.
					if (code.length() != 4) {
						MultiUtils.showToast(context, "验证码要4位!", 1);
					} else {
						// The button stays disabled while the request is pending, which blocks
						// repeated submissions. Each of the three callbacks re-enables it.
						bt_submit.setEnabled(false);
						List<NameValuePair> list = new ArrayList<NameValuePair>();
						list.add(new BasicNameValuePair("mobile", tel));
						list.add(new BasicNameValuePair("vcode", code));
						list.add(new BasicNameValuePair("oauthId", oauthId));
						new Request(context, true).request("https://api.app.example/v3/users", list, null, UserResponse.class.getName(), new RequestCallbackInterface() {

							@Override
							public void dataIsNull() {
								bt_submit.setEnabled(true);

							}

							@Override
							public void dataIsNotNull(BeanBase object) {
								bt_submit.setEnabled(true);
								// Only a UserResponse is handled; any other object leaves the
								// screen open with the button re-enabled.
								if (object instanceof UserResponse) {
									UserResponse userResponse = (UserResponse) object;
									User user1 = userResponse.getUser();
									// Merges the server user into the cached one. userId, mobile
									// and avatar are always overwritten, even with null, while the
									// other fields are copied only when non-null, so values the
									// server omits keep their local values.
									if (user != null) {
										if (user1.getTags() != null) {
											user.setTags(user1.getTags());
										}
										user.setUserId(user1.getUserId());
										user.setMobile(user1.getMobile());
										if (user1.getName() != null) {
											user.setName(user1.getName());
										}
										user.setAvatar(user1.getAvatar());
										if (user1.getGender() != null) {
											user.setGender(user1.getGender());
										}
										if (user1.getConstellation() != null) {
											user.setConstellation(user1.getConstellation());
										}
										if (user1.getAgeGroup() != null) {
											user.setAgeGroup(user1.getAgeGroup());
										}
										if (user1.getCountry() != null) {
											user.setCountry(user1.getCountry());
										}
										if (user1.getProvince() != null) {
											user.setProvince(user1.getProvince());
										}
										if (user1.getIndustry() != null) {
											user.setIndustry(user1.getIndustry());
										}
										if (user1.getCity() != null) {
											user.setCity(user1.getCity());
										}
										if (user1.getCompany() != null) {
											user.setCompany(user1.getCompany());
										}
										if (user1.getCompanyMail() != null) {
											user.setCompanyMail(user1.getCompanyMail());
										}
										if (user1.getProfession() != null) {
											user.setProfession(user1.getProfession());
										}
										if (user1.getIdentityCard() != null) {
											user.setIdentityCard(user1.getIdentityCard());
										}
										if(user1.getCertification() != null) {
											user.setCertification(user1.getCertification());
										}
										if (user1.getEnterpriseAuth() != null) {
											user.setEnterpriseAuth(user1.getEnterpriseAuth());
										}
									}
									// The token is replaced only when non-empty; an empty or
									// missing token keeps the previously stored one.
									String token = userResponse.getToken();
									if (!TextUtils.isEmpty(token)) {
										user.setToken(token);
									}
									// The merged user is saved before MainActivity starts, and
									// finish removes this screen from the back stack.
									SharePreferencesUtils.setUser(context, user);
									startActivity(new Intent(context, MainActivity.class));
									finish();
								}
							}

							@Override
							public void connectTimeOut() {
								bt_submit.setEnabled(true);
							}
						});
					}
				}
			}
		}
	}
}
