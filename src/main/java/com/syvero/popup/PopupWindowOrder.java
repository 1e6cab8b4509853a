/*
 * Shows a sort picker at the top of the screen with three rows: price, rooms and leader count.
 * Tapping a row highlights it, stores an order key and a display label, and closes the popup. The
 * back image stores empty strings instead. The order key and label are static, so every instance
 * and caller reads the same last choice. Because each value is stored before dismiss2 runs, it is
 * already set when the dismiss listener calls iPop.cancel.
 */
package com.syvero.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.housemother.R;

public class PopupWindowOrder extends PopupWindow {
	/**
	 * The window on screen, held statically so dismiss2 can close it from any click listener.
	 */
	private static PopupWindowOrder PopupWindoworder;
	/**
	 * order holds the key for the chosen row, such as rent_asc for price, and sort holds the
	 * matching label text. Both keep their last values between openings.
	 */
	private static String order;
	private static String sort;

	public static String getSort() {
		return sort;
	}

	public static void setSort(String sorts) {
		sort = sorts;
	}

	/**
	 * These accessors are instance methods but read and write the static field, so calls through
	 * any instance share one value.
	 */
	public String getorder() {
		return order;
	}

	public void setorder(String orders) {
		order = orders;
	}

	/**
	 * Inflates a fresh layout on every call, so no row highlight from an earlier opening carries
	 * over.
	 */
	public void showPop(Context context, View view, IPop iPop) {
		View viewPop = LayoutInflater.from(context).inflate(
				R.layout.popup_order, null);
		((ImageView) viewPop.findViewById(R.id.image_left))
				.setVisibility(View.INVISIBLE);
		((TextView) viewPop.findViewById(R.id.tv_middleTitle)).setText("排序");
		((TextView) viewPop.findViewById(R.id.tv_rightTitle))
				.setVisibility(View.INVISIBLE);
		// Backing out stores empty strings, so a caller can tell that no sort was chosen.
		viewPop.findViewById(R.id.order_img_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						setorder("");
						setSort("");
						dismiss2();
					}
				});
		// The three arrays share one index: 0 is price, 1 is rooms and 2 is leader count.
		final LinearLayout[] order_llo = {
				(LinearLayout) viewPop.findViewById(R.id.order_llo_price),
				(LinearLayout) viewPop.findViewById(R.id.order_llo_ts),
				(LinearLayout) viewPop.findViewById(R.id.order_llo_num) };
		final TextView[] order_tv = {
				(TextView) viewPop.findViewById(R.id.order_tv_price),
				(TextView) viewPop.findViewById(R.id.order_tv_ts),
				(TextView) viewPop.findViewById(R.id.order_tv_num) };
		final ImageView[] order_img = {
				(ImageView) viewPop.findViewById(R.id.order_img_selected1),
				(ImageView) viewPop.findViewById(R.id.order_img_selected2),
				(ImageView) viewPop.findViewById(R.id.order_img_selected3) };

		// Colours the chosen row #ff766c and the other two white, shows only its tick, stores the
		// ascending rent key, then closes.
		order_llo[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				order_img[0].setVisibility(View.VISIBLE);
				order_tv[0].setTextColor(Color.parseColor("#ff766c"));
				order_img[1].setVisibility(View.INVISIBLE);
				order_tv[1].setTextColor(Color.parseColor("#ffffff"));
				order_img[2].setVisibility(View.INVISIBLE);
				order_tv[2].setTextColor(Color.parseColor("#ffffff"));
				setorder("rent_asc");
				setSort("价格");
				dismiss2();
			}
		});
		// Same pattern for the rooms row, stored with a descending key.
		order_llo[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				order_img[1].setVisibility(View.VISIBLE);
				order_tv[1].setTextColor(Color.parseColor("#ff766c"));
				order_img[0].setVisibility(View.INVISIBLE);
				order_tv[0].setTextColor(Color.parseColor("#ffffff"));
				order_img[2].setVisibility(View.INVISIBLE);
				order_tv[2].setTextColor(Color.parseColor("#ffffff"));
				setorder("room_desc");
				setSort("厅室");
				dismiss2();

			}
		});
		// Same pattern for the leader-count row, stored with a descending key.
		order_llo[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				order_img[2].setVisibility(View.VISIBLE);
				order_tv[2].setTextColor(Color.parseColor("#ff766c"));
				order_img[0].setVisibility(View.INVISIBLE);
				order_tv[0].setTextColor(Color.parseColor("#ffffff"));
				order_img[1].setVisibility(View.INVISIBLE);
				order_tv[1].setTextColor(Color.parseColor("#ffffff"));
				setorder("leader_desc");
				setSort("室长数");

				dismiss2();
			}
		});
		// Full-screen and focusable like the other popups, but anchored to the top edge instead of
		// the bottom.
		PopupWindoworder = new PopupWindowOrder(viewPop,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		PopupWindoworder.setOutsideTouchable(true);
		PopupWindoworder.setBackgroundDrawable(new BitmapDrawable());
		PopupWindoworder.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Runs after every close, including the row and back handlers, which have already stored
		// their values.
		PopupWindoworder.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (iPop != null) {
					iPop.cancel();
				}
			}
		});
		PopupWindoworder.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
		PopupWindoworder.showAtLocation(view, Gravity.TOP, 0, 0);
	}
	
	
	/**
	 * Does nothing unless a window is showing; clears the reference once it is closed.
	 */
	private static void dismiss2() {
		if (PopupWindoworder != null && PopupWindoworder.isShowing()) {
			PopupWindoworder.dismiss();
			PopupWindoworder = null;
		}
	}
	
	/**
	 * The constructors only pass through to PopupWindow; showPop uses the content-view, size and
	 * focusable form.
	 */
	public PopupWindowOrder() {
		
	}
	public PopupWindowOrder(Context context) {
		super(context);
	}

	public PopupWindowOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupWindowOrder(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PopupWindowOrder(int width, int height) {
		super(width, height);

	}

	public PopupWindowOrder(View contentView) {
		super(contentView);
	}

	public PopupWindowOrder(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public PopupWindowOrder(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}

}
