/*
 * Shows a full-screen account popup for the user saved in shared preferences. It fills in the
 * avatar, name, available balance and trustee fee, and wires the rows that open the pay-setting,
 * recharge and withdraw screens. Each showPop call builds a new window and keeps it in a static
 * field. dismiss2 closes that window and clears the field when the back row is tapped. However the
 * window closes, its dismiss listener passes the close on to the caller's IPop.cancel.
 */
package com.syvero.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.bean.User;
import com.syvero.housemother.PaySettingActivity;
import com.syvero.housemother.R;
import com.syvero.housemother.RechargeActivity;
import com.syvero.housemother.WithdrawActivity;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.drasalin.customView.CircleImageView;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

public class PopupWindowAccount extends PopupWindow {
	/**
	 * Window from the most recent showPop call; dismiss2 reads and clears it.
	 */
	private static PopupWindowAccount popupWindowAccount;
	private static PopupWindow popup;
	private static View contentView;

	private static EditText popup_et_num = null;
	private static TextView tv_sure = null;
	private static TextView cancle = null;
	private static TextView popup_tv_head = null;

	public PopupWindowAccount() {
	}

	/**
	 * Builds the popup and shows it at the bottom of parent's window. It reads the stored User and
	 * that user's account, so both must be present before the call. iPop may be null, in which
	 * case closing notifies no one.
	 */
	public static void showPop(final Context context, View parent, String account,
			final IPop iPop) {
		User user = SharePreferencesUtils.getUser(context);
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.popup_account, null);

		LinearLayout account_ll_paySetting = (LinearLayout) contentView
				.findViewById(R.id.account_ll_paySetting);
		CircleImageView account_cv_HeadImage = (CircleImageView) contentView
				.findViewById(R.id.account_cv_HeadImage);
		TextView account_tv_nickName = (TextView) contentView
				.findViewById(R.id.account_tv_nickName);
		TextView account_tv_balance = (TextView) contentView
				.findViewById(R.id.account_tv_balance);
		TextView account_tv_trusteeFee = (TextView) contentView
				.findViewById(R.id.account_tv_trusteeFee);

		LinearLayout account_ll_recharge = (LinearLayout) contentView
				.findViewById(R.id.account_ll_recharge);
		LinearLayout account_ll_withdrawCash = (LinearLayout) contentView
				.findViewById(R.id.account_ll_withdrawCash);
		LinearLayout account_ll_Cashvolume = (LinearLayout) contentView
				.findViewById(R.id.account_ll_Cashvolume);

		// Loads the avatar into a 65 dp square, passing the user id and name along to the display
		// helper.
		MultiUtils.disPlay(
				context,
				account_cv_HeadImage,
				user.getAvatar(),
				new ImageSize(Utils.getInstance().getSpecificDP(65, context),
						Utils.getInstance().getSpecificDP(65, context)), user
						.getUserId(), user.getName());

		account_tv_nickName.setText(user.getName());
		// The shown balance is the balance minus the trustee fee. For example, a balance of 100
		// and a fee of 30 give ￥ followed by the formatted 70. If either value is null, the label
		// shows ￥0 instead of unboxing a null.
		if (user.getAccount().getBalance() != null && user.getAccount().getTrusteeFee() != null) {
			account_tv_balance.setText("￥" 
					+ MultiUtils.parseAccount(user.getAccount().getBalance()
							- user.getAccount().getTrusteeFee()));
		}else {
			account_tv_balance.setText("￥0");
		}
		// The trustee fee is shown on its own, with the same ￥0 fallback when it is null.
		if (user.getAccount().getTrusteeFee() != null) {
			account_tv_trusteeFee.setText("￥" 
					+ MultiUtils.parseAccount(user.getAccount().getTrusteeFee()));
		}else {
			account_tv_trusteeFee.setText("￥0");
		}
		// Each of these rows starts an activity from the given context and leaves the popup open.
		account_ll_paySetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,
						PaySettingActivity.class));
			}
		});
		// The back row is the only control here that closes the window itself, which it does
		// through dismiss2.
		contentView.findViewById(R.id.account_ll_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss2();
					}
				});
		account_ll_recharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,
						RechargeActivity.class));
			}
		});
		account_ll_withdrawCash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,
						WithdrawActivity.class));
			}
		});
		account_ll_Cashvolume.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Full width and height, so the popup covers the parent window.
		// focusable true lets it take key input such as back.
		popupWindowAccount = new PopupWindowAccount(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// Outside touches are allowed, and a background drawable is set along with them, so a tap
		// outside or the back key can dismiss the popup.
		popupWindowAccount.setOutsideTouchable(true);
		popupWindowAccount.setBackgroundDrawable(new BitmapDrawable());
		// 以下代码，让popwindow键盘弹出来时不会遮住输入框
		popupWindowAccount
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Runs on every dismissal, whether it comes from dismiss2, an outside tap or back, and
		// reports each one as a cancel.
		popupWindowAccount.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (iPop != null) {
					iPop.cancel();
				}
			}
		});
		popupWindowAccount.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
		// Anchored to the bottom of parent's window with no offset; the animation style set just
		// above plays on show and on dismiss.
		popupWindowAccount.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public PopupWindowAccount(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public PopupWindowAccount(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PopupWindowAccount(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupWindowAccount(Context context) {
		super(context);
	}

	public PopupWindowAccount(int width, int height) {
		super(width, height);
	}

	/**
	 * The constructor that showPop uses; the other constructors only forward to PopupWindow.
	 */
	public PopupWindowAccount(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public PopupWindowAccount(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public PopupWindowAccount(View contentView) {
		super(contentView);
	}

	/**
	 * 关闭窗口
	 */
	private static void dismiss2() {
		// Acts only on a window that exists and is showing, then drops the static reference to it.
		if (popupWindowAccount != null && popupWindowAccount.isShowing()) {
			popupWindowAccount.dismiss();
			popupWindowAccount = null;
		}
	}
}
