/*
 * Full-window filter popup for room count and rent range. showPop clears the rent bounds, then
 * wires a close control, a confirm title, a room-count list and a range seek bar. It then shows a
 * new PopupWindowSelect at the top of parent. Choices land in static fields exposed through static
 * getters: the close control puts them back to their defaults, while confirm leaves them as set.
 * Every dismissal calls iPop.cancel through the dismiss listener, so iPop is never handed the
 * values themselves.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.adapter.Age_ListView_Adapter;
import com.syvero.housemother.R;
import com.garravel.weiget.RangeSeekbar;

public class PopupWindowSelect extends PopupWindow {

	/**
	 * The popup on screen, held statically so the static dismiss2 can close it; null once dismiss2
	 * has run.
	 */
	private static PopupWindowSelect PopupWindowselect;
	/**
	 * A row's position in this array is what roomnum stores, so reordering the labels changes the
	 * meaning of stored values.
	 */
	private static String[] roomNum = { "全部  ", "一室  ", "二室  ", "三室  ", "四室+", };
	/**
	 * List position of the chosen row; 0 is the first label, and the close control resets it to
	 * that.
	 */
	private static Integer roomnum = 0; // 默认全部
	/**
	 * Empty means no lower bound has been picked; otherwise it holds the seek bar's left text
	 * mark.
	 */
	private static String rent1 = ""; // minRent 默认全部，
	/**
	 * Empty means no upper bound has been picked; otherwise it holds the seek bar's right text
	 * mark.
	 */
	private static String rent2 = ""; // maxRent  默认全部，


	public static String getRent1() {
		return rent1;
	}

	public static void setRent1(String rent1) { // 设置最小租金
		PopupWindowSelect.rent1 = rent1;
	}

	public static String getRent2() {
		return rent2;
	}

	public static void setRent2(String rent2) { // 设置最大租金
		PopupWindowSelect.rent2 = rent2;
	}

	public static Integer getRoomnum() {
		return roomnum;

	}

	public static void setRoomnum(Integer roomnum) {
		PopupWindowSelect.roomnum = roomnum;

	}

	public PopupWindowSelect() {
		super();
	}

	public PopupWindowSelect(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PopupWindowSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupWindowSelect(Context context) {
		super(context);
	}

	public PopupWindowSelect(int width, int height) {
		super(width, height);
	}

	public PopupWindowSelect(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public PopupWindowSelect(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public PopupWindowSelect(View contentView) {
		super(contentView);
	}

	/**
	 * Closes only a showing popup and then clears the reference, so repeat calls are no-ops.
	 */
	private static void dismiss2() {
		if (PopupWindowselect != null && PopupWindowselect.isShowing()) {
			PopupWindowselect.dismiss();
			PopupWindowselect = null;
		}
	}

	/**
	 * 筛选功能的筛选框
	 * 
	 * @param context
	 * @param parent
	 * @param iPop
	 *            接口 ，用来关闭 及 提交 传递参数
	 */
	public void showPop(final Context context, View parent, final IPop iPop) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_select, null);
		// Cleared on each opening, so rent bounds never carry over between openings, whereas
		// roomnum keeps its last value here.
		rent1 = ""; // rent1 最小租金，初始为空
		rent2 = ""; // rent2 最大租金，初始为空

		final ImageView image_left = (ImageView) contentView.findViewById(R.id.image_left); // 左侧图片按钮
		image_left.setImageResource(R.drawable.back_x);
		contentView.findViewById(R.id.linear_image_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing with this control discards the choice: all three filter fields go back
				// to their defaults right after the popup closes.
				dismiss2();

				// 取消时 需要将 上述的 标记 置空
				PopupWindowSelect.setRoomnum(0);
				PopupWindowSelect.setRent1("");
				PopupWindowSelect.setRent2("");
			}
		});

		TextView tv_middleTitle = (TextView) contentView.findViewById(R.id.tv_middleTitle);
		tv_middleTitle.setText("筛选");
		TextView tv_rightTitle = (TextView) contentView.findViewById(R.id.tv_rightTitle);
		tv_rightTitle.setVisibility(View.VISIBLE);
		// Confirm leaves roomnum, rent1 and rent2 as the list and seek bar set them, then closes
		// the popup.
		tv_rightTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				PopupWindowSelect.getRoomnum();
				PopupWindowSelect.getRent1();
				PopupWindowSelect.getRent2();

				dismiss2();

			}
		});

		/**
		 * 选择房间数
		 */
		ListView housetype_listview_roomNumselect = (ListView) contentView.findViewById(R.id.housetype_listview_roomNumselect);
		// A divider height of zero removes the lines between rows.
		housetype_listview_roomNumselect.setDividerHeight(0);
		final Age_ListView_Adapter roomNumadapter = new Age_ListView_Adapter(context, roomNum); // 显示数组
		housetype_listview_roomNumselect.setAdapter(roomNumadapter);
		housetype_listview_roomNumselect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				// The adapter is told the position so it can mark that row, and
				// notifyDataSetChanged redraws the list. The position is then stored, e.g. tapping
				// the third row stores 2.
				roomNumadapter.setSelectPosition(position);
				roomNumadapter.notifyDataSetChanged();
				roomnum = position;

			};

		});

		/*
		 * 租金选择，范围
		 */
		RangeSeekbar rangeSeekbar = (RangeSeekbar) contentView.findViewById(R.id.seekbar);
		final TextView select_et_minPri = (TextView) contentView.findViewById(R.id.select_et_minPri);
		final TextView select_et_maxPri = (TextView) contentView.findViewById(R.id.select_et_maxPri);
		// Each cursor move reports a text mark, which is both shown in the matching TextView and
		// stored as the bound. rent1 and rent2 therefore hold whatever text the bar supplies, not
		// numbers.
		rangeSeekbar.setOnCursorChangeListener(new RangeSeekbar.OnCursorChangeListener() {

			public void onRightCursorChanged(int location, String textMark) {
				select_et_maxPri.setText(textMark);
				rent2 = textMark; // 最大租金 即  上限 右侧
			}

			public void onLeftCursorChanged(int location, String textMark) {
				select_et_minPri.setText(textMark);
				rent1 = textMark; // 最小租金 即下限 左侧
			}
		});

		// Full width and height, so the filter covers the window.
		PopupWindowselect = new PopupWindowSelect(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true); // 得到PopupWindow对象
		// 设置点击外部关闭标志
		PopupWindowselect.setOutsideTouchable(true); // 设置外部可点击
		// PopupWindow needs a background drawable before outside touches and the back key close
		// it, at least on older API levels.
		PopupWindowselect.setBackgroundDrawable(new BitmapDrawable()); // 设置背景
		PopupWindowselect.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 设置关闭事件
		PopupWindowselect.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Reached on every dismissal, whether by confirm, by close or by an outside touch,
				// so cancel alone doesn't tell which one happened.
				if (iPop != null) {
					iPop.cancel();
				}
			}
		});
		// 设置动画
		PopupWindowselect.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
		// Top gravity with no offset; with MATCH_PARENT in both directions the filter covers the
		// window.
		PopupWindowselect.showAtLocation(parent, Gravity.TOP, 0, 0);
	}

}
