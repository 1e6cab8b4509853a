/*
 * Shows a full-window city picker as a popup. showPop inflates the layout, wires one toggleable
 * region row and a back control, then builds a second PopupWindowRegion around that view and shows
 * it at the top of parent. That shown popup is kept in a static field so the static dismiss2 can
 * close it from any listener. Every dismissal runs the dismiss listener, which reports cancel to
 * the IPop. The row's selected state is a static flag shared by all calls, so it carries over from
 * one showPop to the next.
 */
package com.syvero.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.housemother.R;

public class PopupWindowRegion extends PopupWindow {

	/**
	 * The popup currently on screen, shared by every instance so the static dismiss2 can reach it;
	 * null after dismiss2 has closed it.
	 */
	private static PopupWindowRegion popupWindowRegion;
	/**
	 * Starts true and is flipped by each tap on the head row; showPop never resets it.
	 */
	private static boolean regionUnselected = true;
	/**
	 * Assigned by showPop and read by the row's click listener; both fields point at views of the
	 * most recently inflated layout.
	 */
	private ImageView region_img_selected;
	private TextView region_tv_region;

	public PopupWindowRegion() {
		super();
	}

	public PopupWindowRegion(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public PopupWindowRegion(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PopupWindowRegion(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupWindowRegion(Context context) {
		super(context);
	}

	public PopupWindowRegion(int width, int height) {
		super(width, height);
	}

	public PopupWindowRegion(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public PopupWindowRegion(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public PopupWindowRegion(View contentView) {
		super(contentView);
	}

	/**
	 * 显示下拉框
	 *
	 * @param context
	 * @param parent
	 * @param iPop
	 *            接口 ，用来关闭 及 提交 传递参数
	 */
	public void showPop(Context context, View parent, final IPop iPop) {
		// A null root leaves the view unattached, so it can be handed to the new PopupWindowRegion
		// below.
		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_region, null);
		final ImageView image_left = (ImageView) contentView.findViewById(R.id.image_left); // 左侧图片按钮
		image_left.setVisibility(View.INVISIBLE);

		TextView tv_middleTitle = (TextView) contentView.findViewById(R.id.tv_middleTitle);
		tv_middleTitle.setText("城市");
		TextView tv_rightTitle = (TextView) contentView.findViewById(R.id.tv_rightTitle);
		tv_rightTitle.setVisibility(View.INVISIBLE);
		region_tv_region = (TextView) contentView.findViewById(R.id.region_tv_region);
		// Each call starts the label white, whatever regionUnselected holds.
		region_tv_region.setTextColor(Color.parseColor("#ffffff"));
		LinearLayout region_ll_head = (LinearLayout) contentView.findViewById(R.id.region_ll_head);
		region_img_selected = (ImageView) contentView.findViewById(R.id.region_img_selected);

		// Each tap toggles regionUnselected. The first tap marks the row selected (orange text, check
		// shown) and the next tap unmarks it.
		region_ll_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(regionUnselected) {
					region_tv_region.setTextColor(Color.parseColor("#ff766c"));
					region_img_selected.setVisibility(View.VISIBLE); // 如果没选中，显示勾
					regionUnselected = false;

				} else {
					region_tv_region.setTextColor(Color.parseColor("#ffffff"));
					region_img_selected.setVisibility(View.INVISIBLE); // 如果选中，不显示勾
					regionUnselected = true;


				}

			}
		});


		// The back row only closes the popup; iPop hears about it through the dismiss listener set
		// below, not from here.
		contentView.findViewById(R.id.region_ll_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss2();
			}
		});


		// Full width and height, so the popup fills the window. focusable lets it
		// receive the back key.
		popupWindowRegion = new PopupWindowRegion(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true); // 得到PopupWindow对象
		// 设置点击外部关闭标志
		popupWindowRegion.setOutsideTouchable(true); // 设置外部可点击
		// PopupWindow reacts to outside touches and the back key only when a background drawable
		// is set, at least on older API levels.
		popupWindowRegion.setBackgroundDrawable(new BitmapDrawable()); // 设置背景
		// The soft keyboard resizes the popup rather than covering it.
		popupWindowRegion.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置关闭事件
		popupWindowRegion.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Runs on every dismissal, whether by dismiss2 or an outside touch. Cancel is the
				// only IPop call this class makes, and it never calls submit.
				if (iPop != null) {
					iPop.cancel();
				}
			}
		});
		// 设置动画
		popupWindowRegion.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
		// No offset from the top edge of parent's window, and the popup is MATCH_PARENT both ways,
		// so it covers the window.
		popupWindowRegion.showAtLocation(parent, Gravity.TOP, 0, 0);
	}

	/**
	 * Acts only on a popup that is showing, then drops the reference. A repeat call, or a call
	 * after an outside touch already closed the popup, does nothing.
	 */
	private static void dismiss2() {
		if (popupWindowRegion != null && popupWindowRegion.isShowing()) {
			popupWindowRegion.dismiss();
			popupWindowRegion = null;

		}
	}

}
