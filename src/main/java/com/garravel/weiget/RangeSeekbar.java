/*
 * Custom range picker view. The constructor reads styled attributes, using density-based defaults.
 * onMeasure stacks a text row, a gap and a cursor row, and onSizeChanged snaps both cursors to
 * their marks. onDraw paints from the pixel positions leftX and rightX and from the committed
 * indices. Touch input moves the pixel positions freely during a drag; then moveCursor commits an
 * index and starts a Scroller, and computeScroll copies its position back each frame until it
 * ends. leftIndex stays below rightIndex throughout, and with fewer than two marks nothing is
 * drawn or handled.
 */
package com.garravel.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.syvero.housemother.R;

/**
 * A bar of evenly spaced text marks (markTextArray, by default the rent marks R.array.markArray)
 * with two cursors: the left one on the lower mark, the right one on the upper, starting at the
 * ends. A cursor is dragged and on release slides (autoMoveDuration ms) to the nearest mark; a
 * tap moves the nearer cursor to the tapped mark. The cursors never share or cross a mark. Marks
 * from the left cursor to the right one, and the bar between them, take the selected colours.
 */
public class RangeSeekbar extends View {

	/**
	 * Which cursor, if any, the current touch is dragging.
	 */
	private static final int NONE = 0;
	private static final int LEFT = 1;
	private static final int RIGHT = 2;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int seekbarHeight;
	private int spaceBetween;
	private Drawable leftCursor;
	private Drawable rightCursor;
	private CharSequence[] marks;
	private int textColorNormal;
	private int textColorSelected;
	private int seekbarColorNormal;
	private int seekbarColorSelected;
	private int autoMoveDuration;

	/**
	 * Committed mark indices. leftIndex starts at 0 (the field default), and every move keeps it
	 * below rightIndex.
	 */
	private int leftIndex;
	private int rightIndex;
	/** Cursor centres in px; between marks only while dragged or sliding. */
	private float leftX;
	private float rightX;
	/**
	 * One Scroller per cursor, so both can slide at the same time.
	 */
	private Scroller leftScroller;
	private Scroller rightScroller;
	private int dragging = NONE;
	private OnCursorChangeListener onCursorChangeListener;

	public RangeSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekbar);
		seekbarHeight = a.getDimensionPixelSize(R.styleable.RangeSeekbar_seekbarHeight, (int) (3 * density));
		int textSize = a.getDimensionPixelSize(R.styleable.RangeSeekbar_textSize, (int) (14 * scaledDensity));
		spaceBetween = a.getDimensionPixelSize(R.styleable.RangeSeekbar_spaceBetween, (int) (8 * density));
		leftCursor = a.getDrawable(R.styleable.RangeSeekbar_leftCursorBackground);
		rightCursor = a.getDrawable(R.styleable.RangeSeekbar_rightCursorBackground);
		marks = a.getTextArray(R.styleable.RangeSeekbar_markTextArray);
		textColorNormal = a.getColor(R.styleable.RangeSeekbar_textColorNormal, Color.GRAY);
		textColorSelected = a.getColor(R.styleable.RangeSeekbar_textColorSelected, 0xffff766c);
		seekbarColorNormal = a.getColor(R.styleable.RangeSeekbar_seekbarColorNormal, Color.LTGRAY);
		seekbarColorSelected = a.getColor(R.styleable.RangeSeekbar_seekbarColorSelected, 0xffff766c);
		autoMoveDuration = a.getInt(R.styleable.RangeSeekbar_autoMoveDuration, 200);
		a.recycle();
		if (leftCursor == null) {
			leftCursor = getResources().getDrawable(R.drawable.left_cursor_bg);
		}
		if (rightCursor == null) {
			// Sharing one drawable is fine because drawCursor sets its bounds right before each
			// draw.
			rightCursor = leftCursor;
		}
		if (marks == null) {
			marks = getResources().getTextArray(R.array.markArray);
		}
		rightIndex = marks.length - 1;
		leftScroller = new Scroller(context, new DecelerateInterpolator());
		rightScroller = new Scroller(context, new DecelerateInterpolator());
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnCursorChangeListener(OnCursorChangeListener onCursorChangeListener) {
		this.onCursorChangeListener = onCursorChangeListener;
	}

	private int cursorWidth() {
		int width = Math.max(leftCursor.getIntrinsicWidth(), rightCursor.getIntrinsicWidth());
		// Drawables with no intrinsic size, such as plain colours, fall back to the text size, so
		// the cursors stay visible and can still be hit.
		return width > 0 ? width : (int) paint.getTextSize();
	}

	private int cursorHeight() {
		int height = Math.max(leftCursor.getIntrinsicHeight(), rightCursor.getIntrinsicHeight());
		return height > 0 ? height : (int) paint.getTextSize();
	}

	/**
	 * Marks are spread evenly, starting half a cursor width in from each padding edge, so a cursor
	 * on an end mark stays inside the view. Example: width 400, no padding, cursor 40, 5 marks
	 * gives start 20 and length 360, so mark 2 sits at 20 + 360*2/4 = 200. Needs at least two
	 * marks, and every caller checks that first.
	 */
	private float markX(int index) {
		float start = getPaddingLeft() + cursorWidth() / 2f;
		float length = getWidth() - getPaddingLeft() - getPaddingRight() - cursorWidth();
		return start + length * index / (marks.length - 1);
	}

	/**
	 * Searches only from..to inclusive, which is how callers keep one cursor off the other's mark.
	 * On a tie the lower index wins, because only a strictly closer mark replaces the current one.
	 */
	private int nearestMark(float x, int from, int to) {
		int nearest = from;
		for (int i = from + 1; i <= to; i++) {
			if (Math.abs(markX(i) - x) < Math.abs(markX(nearest) - x)) {
				nearest = i;
			}
		}
		return nearest;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is padding, one line of text, spaceBetween and the taller of cursor and bar;
		// width takes what the spec offers.
		int textHeight = (int) Math.ceil(paint.descent() - paint.ascent());
		int height = getPaddingTop() + textHeight + spaceBetween
				+ Math.max(cursorHeight(), seekbarHeight) + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (marks.length > 1) {
			// Stops any slide so it cannot overwrite the new positions with pixel values from the
			// old width.
			leftScroller.forceFinished(true);
			rightScroller.forceFinished(true);
			leftX = markX(leftIndex);
			rightX = markX(rightIndex);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = marks.length;
		if (count < 2) {
			return;
		}
		float textHeight = paint.descent() - paint.ascent();
		// cy is the centre of the cursor row, below the text line and the gap, as onMeasure laid
		// them out.
		float cy = getPaddingTop() + textHeight + spaceBetween + Math.max(cursorHeight(), seekbarHeight) / 2f;
		float half = seekbarHeight / 2f;
		paint.setColor(seekbarColorNormal);
		// The full track is drawn first, then the selected span between the live cursor positions
		// on top, so the span follows a drag before any index changes.
		canvas.drawRect(markX(0), cy - half, markX(count - 1), cy + half, paint);
		paint.setColor(seekbarColorSelected);
		canvas.drawRect(leftX, cy - half, rightX, cy + half, paint);
		// A baseline at top padding minus ascent puts the top of the text at the padding.
		float baseline = getPaddingTop() - paint.ascent();
		for (int i = 0; i < count; i++) {
			// Text colour follows the committed indices, not leftX and rightX, so labels change
			// only when a cursor is released.
			paint.setColor(i >= leftIndex && i <= rightIndex ? textColorSelected : textColorNormal);
			canvas.drawText(marks[i].toString(), markX(i), baseline, paint);
		}
		drawCursor(canvas, leftCursor, leftX, cy);
		drawCursor(canvas, rightCursor, rightX, cy);
	}

	private void drawCursor(Canvas canvas, Drawable cursor, float x, float cy) {
		int left = (int) (x - cursorWidth() / 2f);
		int top = (int) (cy - cursorHeight() / 2f);
		cursor.setBounds(left, top, left + cursorWidth(), top + cursorHeight());
		cursor.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int last = marks.length - 1;
		if (last < 1) {
			return false;
		}
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A cursor is caught within one cursor width of its centre.
			float toLeft = Math.abs(x - leftX);
			float toRight = Math.abs(x - rightX);
			if (Math.min(toLeft, toRight) <= cursorWidth()) {
				// When both distances are equal, the left cursor is taken.
				dragging = toLeft <= toRight ? LEFT : RIGHT;
				// Stops a scrolling parent from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			} else {
				dragging = NONE;
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragging == LEFT) {
				// The left cursor is clamped between the first mark and the mark just before the
				// right cursor's, so it never reaches the right cursor.
				leftX = Math.max(markX(0), Math.min(x, markX(rightIndex - 1)));
				invalidate();
			} else if (dragging == RIGHT) {
				// The right cursor is clamped between the mark just after the left cursor's and
				// the last mark.
				rightX = Math.max(markX(leftIndex + 1), Math.min(x, markX(last)));
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging == LEFT) {
				// Snaps to the nearest allowed mark. Example: marks at 20, 110, 200, 290 and 380
				// with rightIndex 3, and the left cursor released at x 190. Only marks 0 to 2
				// count, and mark 2, at distance 10, is nearest.
				moveCursor(true, nearestMark(leftX, 0, rightIndex - 1));
			} else if (dragging == RIGHT) {
				moveCursor(false, nearestMark(rightX, leftIndex + 1, last));
			} else {
				// A tap takes the nearest mark. The left cursor moves there if the mark is below
				// the right cursor and either at or left of the left cursor, or no farther from it
				// than from the right (ties go left); otherwise the right cursor moves there if
				// the mark is above the left cursor. Example with leftIndex 1 and rightIndex 4:
				// index 2 gives 1 <= 2, so left moves; index 3 gives 2 > 1, so right moves.
				int index = nearestMark(x, 0, last);
				if (index < rightIndex && (index <= leftIndex || index - leftIndex <= rightIndex - index)) {
					moveCursor(true, index);
				} else if (index > leftIndex) {
					moveCursor(false, index);
				}
			}
			dragging = NONE;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging != NONE) {
				// Cancel slides the dragged cursor back to its committed mark; the index does not
				// change, so the listener hears nothing.
				moveCursor(dragging == LEFT, dragging == LEFT ? leftIndex : rightIndex);
			}
			dragging = NONE;
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Slides a cursor to a mark and tells the listener if its mark changed.
	 */
	private void moveCursor(boolean left, int index) {
		Scroller scroller = left ? leftScroller : rightScroller;
		float from = left ? leftX : rightX;
		// Scroller works in whole pixels, so the start and distance are truncated; computeScroll
		// then moves the cursor over autoMoveDuration ms.
		scroller.startScroll((int) from, 0, (int) (markX(index) - from), 0, autoMoveDuration);
		invalidate();
		// The index is committed at once, before the slide ends, so the listener hears the new
		// mark as soon as the finger lifts.
		if (left && index != leftIndex) {
			leftIndex = index;
			if (onCursorChangeListener != null) {
				onCursorChangeListener.onLeftCursorChanged(index, marks[index].toString());
			}
		} else if (!left && index != rightIndex) {
			rightIndex = index;
			if (onCursorChangeListener != null) {
				onCursorChangeListener.onRightCursorChanged(index, marks[index].toString());
			}
		}
	}

	@Override
	public void computeScroll() {
		boolean moving = false;
		if (leftScroller.computeScrollOffset()) {
			leftX = leftScroller.getCurrX();
			moving = true;
		}
		if (rightScroller.computeScrollOffset()) {
			rightX = rightScroller.getCurrX();
			moving = true;
		}
		if (moving) {
			invalidate();
		}
	}

	public interface OnCursorChangeListener {
		/**
		 * location is the mark's index, textMark its text.
		 */
		void onLeftCursorChanged(int location, String textMark);

		void onRightCursorChanged(int location, String textMark);
	}
}
