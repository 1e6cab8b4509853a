/*
 * A text view that paints its own rounded background and optional border, and picks the fill from
 * a five-entry colour array by enabled, selected and pressed state. onTouchEvent stores the latest
 * action in acton and asks for a redraw. onDraw then reads acton along with isEnabled and
 * isSelected, paints the shape and lets the superclass draw the text on top. setBgColorList and
 * setRadius2StrokeWidth update the fields onDraw reads and redraw the view.
 */
package com.drasalin.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 按钮定制
 */
public class SelectorTextView extends TextView {
	// 颜色编号
	private static final int DOWN = 0; // 按下
	/**
	 * UP is also the starting value of acton, and it has the same value as MotionEvent.ACTION_UP,
	 * so the released colour is drawn before any touch.
	 */
	private static final int UP = 1; // 释放或抬起
	private static final int ENABLED_FALSE = 2; // 不可点击
	private static final int SELECTED_TRUE = 3; // 当前选择为此按钮
	private static final int STROKE_COLOR = 4; // 边框
	// 当前触摸动作
	private int acton = UP;

	// 颜色排序：按下、释放、不可点击、选中、边框
	private int[] bgColorList = new int[5];

	// 圆角半径
	private float radius;
	private float strokeWidth;
	private Paint paint;

	/**
	 * Set once a valid colour list is accepted, which makes onDraw clear the view's own
	 * background; until then every entry of the default array is 0, the value of
	 * Color.TRANSPARENT.
	 */
	private boolean isSetBgColorList = false;

	private void ini() {
		 setGravity(Gravity.CENTER);
	}

	public SelectorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ini();
	}

	public SelectorTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ini();
	}

	public SelectorTextView(Context context) {
		super(context);
		ini();
	}

	/**
	 * @see 设置背景颜色列表
	 * @param bgColorList
	 *            5个颜色 数组
	 */
	public void setBgColorList(int[] bgColorList) {
		// Anything but a non-null array of exactly five colours is ignored, and the previous list
		// and flag stay as they were.
		if (null == bgColorList
				|| bgColorList.length != this.bgColorList.length) {
			return;
		}

		isSetBgColorList = true;
		// The caller's array is kept by reference, so later edits to it show on the next redraw.
		this.bgColorList = bgColorList;
		invalidate();
	}

	/**
	 * 
	 * @see 边框处理
	 * @param radius
	 *            半径大小
	 * @param strokeWidth
	 *            边框大小，为0表示没边框
	 */
	public void setRadius2StrokeWidth(float radius, float strokeWidth) {
		this.radius = radius;
		this.strokeWidth = strokeWidth;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Action_Down 0 Action_Up 1
	    acton = event.getAction();
	    // acton records every action, but only down, up and cancel force a redraw.
	    switch (event.getAction()) {
	    case MotionEvent.ACTION_DOWN:
	        invalidate();
	        break;
	    case MotionEvent.ACTION_UP:
	    case MotionEvent.ACTION_CANCEL:
	        invalidate();
	        break;
	    }
	    return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
        if (null == paint) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        // Fill colour priority below: disabled, then selected, then the last touch action (any
        // but down draws the released colour).
        paint.setColor(Color.TRANSPARENT);
        if(strokeWidth>0){
            paint.setColor(bgColorList[STROKE_COLOR]);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Style.STROKE);

            canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                    radius, radius, paint);
        }

		// The paint is reused across draws, so the border's stroke settings must be reset before
		// the fill.
		paint.setStrokeWidth(0);
		paint.setStyle(Style.FILL_AND_STROKE);
		if (!isEnabled()) {
			paint.setColor(bgColorList[ENABLED_FALSE]);
		} else if (isSelected()) {
			paint.setColor(bgColorList[SELECTED_TRUE]);
		} else if (acton == MotionEvent.ACTION_DOWN) {
			paint.setColor(bgColorList[DOWN]);
		} else {
			paint.setColor(bgColorList[UP]);
		}

		// The fill is inset by half the stroke width so it meets the border's inner edge; with
		// strokeWidth 4 on a view 100 wide the fill spans 2 to 98.
		float leftMargin = strokeWidth / 2;

		RectF rect = new RectF(leftMargin, leftMargin, getWidth() - leftMargin,
				getHeight() - leftMargin);
		canvas.drawRoundRect(rect, radius, radius, paint);
		super.onDraw(canvas);

		// Clears any background set on the view so only the shape painted here shows behind the
		// text.
		if (isSetBgColorList) {
			setBackgroundColor(Color.TRANSPARENT);
		}
	}

}
