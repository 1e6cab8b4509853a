/*
 * Shows a full-screen popup for paying the trustee amount on the first entry of a Schedule.
 * showPop starts the account request for that entry's scheduleId and then builds the views. The
 * getTrustees callback fills the static text views and stores balance and TotalTrustee. The submit
 * button then posts the trusteeship request when balance covers TotalTrustee, or otherwise shows a
 * toast and opens PopupWindowAccount. All state is static, so only the latest popup is tracked,
 * and any dismissal calls the caller's IPop.cancel.
 */
package com.syvero.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.bean.AccountResponse;
import com.syvero.bean.BeanBase;
import com.syvero.bean.Schedule;
import com.syvero.housemother.R;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.drasalin.customView.SelectorTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PopupWindowDepositandpay extends PopupWindow {
	/**
	 * The popup currently tracked; showPop replaces it without dismissing an earlier one, and
	 * dismiss2 clears it.
	 */
	private static PopupWindowDepositandpay PopupWindowdepositandpay;

	/**
	 * Assigned by showPop and written by the getTrustees callback; a response that returns after a
	 * later showPop writes into the newer popup's views.
	 */
	private static TextView Has_trusteeship, need_trusteeship,
			need_trusteeship_balance, per_price, per_numRoom;
	/**
	 * TotalTrustee and balance are set only by the getTrustees response and are null until it has
	 * come. The submit button reads them to choose between paying and opening the account popup.
	 */
	static Integer TotalTrustee;
	static Integer balance;
	private static SelectorTextView depositpay_bt_submit;

	public PopupWindowDepositandpay() {
		super();
	}

	public PopupWindowDepositandpay(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public PopupWindowDepositandpay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupWindowDepositandpay(Context context) {
		super(context);
	}

	public PopupWindowDepositandpay(int width, int height) {
		super(width, height);
	}

	public PopupWindowDepositandpay(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public PopupWindowDepositandpay(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public PopupWindowDepositandpay(View contentView) {
		super(contentView);
	}

	/**
	 * Acts only while the tracked popup is showing, then forgets it; the dismissal still runs the
	 * listener set in showPop.
	 */
	private static void dismiss2() {
		if (PopupWindowdepositandpay != null && PopupWindowdepositandpay.isShowing()) {
			PopupWindowdepositandpay.dismiss();
			PopupWindowdepositandpay = null;
		}
	}

	public static void showPop(final Context context, View parent,
			Schedule atrus, IPop iPop) {
		// The account request starts before the views below are assigned. Its callback writes into
		// those static views, so they must be set by the time it returns. The amounts of an earlier
		// schedule are dropped until it answers.
		balance = null;
		TotalTrustee = null;
		if (atrus != null) {
			// Without a first entry no request is sent, so both amounts stay null and the submit
			// button can only show the failure toast.
			if (!atrus.getList().isEmpty() && atrus.getList().get(0) != null) {
				getTrustees(context, atrus.getList().get(0).getScheduleId());
			}
		}

		View contentView = LayoutInflater.from(context).inflate(
				R.layout.popup_depositandpay, null);
		ImageView left = (ImageView) contentView.findViewById(R.id.image_left);
		left.setImageResource(R.drawable.back_white);
		contentView.findViewById(R.id.linear_image_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss2();
					}
				});
		TextView tv_middleTitle = (TextView) contentView
				.findViewById(R.id.tv_middleTitle);
		tv_middleTitle.setText("支付托管金");
		TextView tv_rightTitle = (TextView) contentView
				.findViewById(R.id.tv_rightTitle);
		tv_rightTitle.setVisibility(View.INVISIBLE);

		int[] bgColorList = MultiUtils.getBgColorList(context.getResources());
		depositpay_bt_submit = (SelectorTextView) contentView
				.findViewById(R.id.depositpay_bt_submit);

		depositpay_bt_submit.setBgColorList(bgColorList);
		Has_trusteeship = (TextView) contentView
				.findViewById(R.id.Has_trusteeship);
		need_trusteeship = (TextView) contentView
				.findViewById(R.id.need_trusteeship);
		need_trusteeship_balance = (TextView) contentView
				.findViewById(R.id.need_trusteeship_balance);
		per_price = (TextView) contentView.findViewById(R.id.per_price);
		per_numRoom = (TextView) contentView.findViewById(R.id.per_numRoom);

		// Reads balance and TotalTrustee at tap time, so a tap before the account response lands,
		// or after it failed, falls through to the failure toast.
		depositpay_bt_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (atrus != null) {
					if (!atrus.getList().isEmpty() && atrus.getList().get(0) != null) {
						if (!atrus.getList().get(0).getScheduleId().equals("") && balance != null
								&& TotalTrustee != null) {
							// The whole TotalTrustee is compared, not the remaining amount:
							// balance 80000 with TotalTrustee 80000 pays, while balance 79999
							// opens the account popup.
							if (balance >= TotalTrustee) {
								trusteeship(context, atrus.getList().get(0)
										.getScheduleId());
							} else {
								MultiUtils
										.showToast(context, "余额不足，请到个人账号充值！",
												1);
								// Opens on the same parent with an empty string and callbacks that
								// do nothing; this popup stays open beneath it.
								PopupWindowAccount.showPop(context, parent,
										"", new IPop() {
											public void submit(Object object) {

											}

											public void cancel() {

											}
										});
							}

						} else {
							MultiUtils.showToast(context, "支付失败！",
									2);
						}
					} else {
						MultiUtils.showToast(context, "支付失败！",
								2);
					}
				} else {
					MultiUtils.showToast(context, "支付失败！",
							2);
				}
			}
		});

		// Full width and height, so the popup covers the whole window.
		PopupWindowdepositandpay = new PopupWindowDepositandpay(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				true);

		PopupWindowdepositandpay.setOutsideTouchable(true);
		// A non-null background is set so that outside touches and the back key can dismiss the
		// focusable, outside-touchable window.
		PopupWindowdepositandpay.setBackgroundDrawable(new BitmapDrawable());
		PopupWindowdepositandpay.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		PopupWindowdepositandpay
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					// Runs on every dismissal, whether from the back arrow, an outside touch or
					// dismiss2; it is the only call this class makes on iPop.
					public void onDismiss() {
						if (iPop != null) {
							iPop.cancel();
						}
					}
				});
		PopupWindowdepositandpay.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
		PopupWindowdepositandpay.showAtLocation(parent, Gravity.TOP, 0, 0);
	}

	/**
	 * 托管
	 * 
	 * @param atrus
	 */
	static void trusteeship(final Context context, String atrus) {
		// Sends userId from the saved user and the scheduleId as the parameter list, whereas
		// getTrustees puts the same pair into the URL.
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("userId", SharePreferencesUtils
				.getUser(context).getUserId()));
		paramsList.add(new BasicNameValuePair("scheduleId", atrus));

		String CleannerClass = BeanBase.class.getName();
		// Only a non-null response gives feedback, a success toast; empty data and time-outs are
		// silent, and the popup is never closed here.
		new Request(context, true).request(
				"https://api.sample-app.example/v3/payments/trustees", paramsList, null,
				CleannerClass, new RequestCallbackInterface() {

					@Override
					public void dataIsNull() {
					}

					@Override
					public void dataIsNotNull(BeanBase object) {
						MultiUtils.showToast(context, "支付成功！",
								0);
					}

					@Override
					public void connectTimeOut() {
					}
				});
	}

	/**
	 * 获取账号信息
	 */
	private static void getTrustees(final Context context,
			String scheduleId) {
		String url = "https://api.sample-app.example/v3/payments/trustees";
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("userId", SharePreferencesUtils
				.getUser(context).getUserId()));
		paramsList.add(new BasicNameValuePair("scheduleId", scheduleId));
		// Same endpoint as trusteeship, but here the pairs are folded into the URL and no
		// parameter list is passed.
		url = MultiUtils.appRequestUrl(url, paramsList);
		String CleannerClass = AccountResponse.class.getName();
		new Request(context, true).request(url, null, null, CleannerClass,
				new RequestCallbackInterface() {
					@Override
					public void dataIsNull() {
					}

					@Override
					public void dataIsNotNull(BeanBase object) {
						// The amounts are stored before the views are filled. With trustee 50000,
						// TotalTrustee 80000, balance 90000 and singleTrustee 20000, the labels
						// read 500 held, 300 still needed, 400 from the balance, unit price 200,
						// count 4, and the button shows 300.
						if (object != null) {
							balance = object.getBalance();
							TotalTrustee = object.getTotalTrustee();
							Has_trusteeship.setText("您此前已托管："
									+ object.getTrustee() / 100 + "元");
							need_trusteeship
									.setText("还需托管："
											+ (object.getTotalTrustee() - object
													.getTrustee()) / 100 + "元");
							need_trusteeship_balance
									.setText("账户余额可托管："
											+ (balance - object.getTrustee()) / 100 + "元");
							per_price.setText("￥"
									+ object.getSingleTrustee() / 100);
							per_numRoom
									.setText(object.getTotalTrustee()
											/ object.getSingleTrustee() + "");
							depositpay_bt_submit
									.setText("确认充值托管金："
											+ (TotalTrustee - object
													.getTrustee()) / 100
											+ "元");
						}
					}

					@Override
					public void connectTimeOut() {
					}
				});

	}
}
