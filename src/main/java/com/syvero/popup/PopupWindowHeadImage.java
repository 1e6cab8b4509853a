/*
 * Shows a full-screen picker for taking a photo or choosing one from the album, and reports the
 * choice through IPopIcon. A tap on the root view or the cancel view only dismisses it. The two
 * image views dismiss first and then call camera or album. Every dismissal, including those two,
 * calls ipopicon.cancel through the dismiss listener.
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

import com.syvero.housemother.R;

public class PopupWindowHeadImage extends PopupWindow {
	public PopupWindowHeadImage() {
		super();
	}

	public PopupWindowHeadImage(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public PopupWindowHeadImage(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public PopupWindowHeadImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupWindowHeadImage(Context context) {
		super(context);
	}

	public PopupWindowHeadImage(int width, int height) {
		super(width, height);
	}

	public PopupWindowHeadImage(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public PopupWindowHeadImage(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public PopupWindowHeadImage(View contentView) {
		super(contentView);
	}
	private static PopupWindowHeadImage popupWindowHeadImage;
	/**
	 * Public so that callers can close the picker; it acts only while the tracked popup is showing
	 * and then forgets it.
	 */
	public static void dismiss2() {
		if (popupWindowHeadImage != null && popupWindowHeadImage.isShowing()) {
			popupWindowHeadImage.dismiss();
			popupWindowHeadImage = null;
		}
	}
	public static void showPop(final Context context, View parent,String type,
			final IPopIcon ipopicon) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.popup_photo, null);
		TextView tv_middleTitle=(TextView) contentView.findViewById(R.id.tv_middleTitle);
		// Only the type load changes the title; any other value, null included, keeps the title
		// from the layout.
		if("load".equals(type)){
			tv_middleTitle.setText("上传图片");
		}
		ImageView takephoto = (ImageView) contentView
				.findViewById(R.id.takephoto);
		ImageView selectphoto = (ImageView) contentView
				.findViewById(R.id.selectphoto);
		// The popup fills the window, so this catches taps on the backdrop; child views with their
		// own listeners consume their taps.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss2();
			}
		});
		contentView.findViewById(R.id.photo_cancle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss2();
				
			}
		});
		takephoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 拍照
				if (ipopicon != null) {
					// Dismissing here also runs the dismiss listener, so the caller receives
					// cancel as well as camera for this tap.
					dismiss2();
					ipopicon.camera();
				}
			}
		});
		selectphoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 从相册选取
				if (ipopicon != null) {
					// Same order as for the camera: dismissal, with its cancel, then album.
					dismiss2();
					ipopicon.album();
				}
			}
		});

		popupWindowHeadImage = new PopupWindowHeadImage(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		popupWindowHeadImage.setOutsideTouchable(true);
		popupWindowHeadImage.setBackgroundDrawable(new BitmapDrawable());
		popupWindowHeadImage
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindowHeadImage
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						if (ipopicon != null) {
							ipopicon.cancel();
						}
					}
				});
		popupWindowHeadImage.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
		popupWindowHeadImage.showAtLocation(parent, Gravity.TOP, 0, 0);
	}
}
