/*
 * A vertical LinearLayout that adds a pull header before its inflated children and a footer after
 * them. The user can drag the header down or the footer up to start a refresh or a load more. The
 * resting position is held in the header's top margin: -headerHeight hides the header, 0 shows it
 * fully, and below -headerHeight the footer is revealed. onInterceptTouchEvent claims a drag only
 * when the content sits at its top or end. onTouchEvent passes move deltas to the header or
 * footer, and on release the margin is animated with a Scroller through computeScroll, which
 * notifies the listener. Callers must call onHeaderRefreshComplete or onFooterRefreshComplete when
 * loading ends so the view hides again.
 */
package com.drasalin.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

public class PullToRefreshView extends LinearLayout {

	// 用于回调的接口
	private IPullToRefreshViewListener iPullToRefreshViewListener;
	/**
	 * Animates the header top margin; the scroller's y value is a margin, not a scroll offset.
	 */
	private Scroller mScroller;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;

	// header,adapterview position0
	private PullHeaderView mHeaderView;
	private int mHeaderViewHeight;
	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;
	// footerview last position
	private PullFooterView mFooterView;
	private int mFooterViewHeight;
	// 触发下拉或上拉的最小滑动距离
	private int offsetY = 10;

	// 上一次触摸的位置,Y轴坐标
	private int mLastMotionY;
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	// 当前的拉动状态
	private int mPullState;

	// 事件锁
	private boolean mLock;
	private static final int SCROLL_DURATION = 400;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	private void init() {
		offsetY = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		mScroller = new Scroller(getContext(), new DecelerateInterpolator());
		// 添加header
		addHeaderView();
	}

	/**
	 * add header view. measure head view. remove head view outside the screen.
	 */
	private void addHeaderView() {
		// add mHeaderView
		mHeaderView = new PullHeaderView(getContext());
		measureView(mHeaderView);
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// Places the header just above the top edge, so it is hidden: a height of 120 gives a
		// margin of -120.
		params.topMargin = -(mHeaderViewHeight);
		addView(mHeaderView, params);
		// 在这里将headerHeight set给mHeaderView
		mHeaderView.setmHeaderViewHeight(mHeaderViewHeight);
	}

	/**
	 * 推迟添加footerview,防止还没有读取xml
	 */
	private void addFooterView() {
		mFooterView = new PullFooterView(getContext());
		measureView(mFooterView);
		mFooterViewHeight = mFooterView.getMeasuredHeight();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, mFooterViewHeight);
		addView(mFooterView, params);
		mFooterView.setPullHeaderView(mHeaderView);
		mFooterView.setmFooterViewHeight(mFooterViewHeight);
	}

	@Override
	protected void onFinishInflate() {
		// The footer is added before the children are scanned, so the child order is header,
		// inflated content, footer.
		super.onFinishInflate();
		// 添加footer
		addFooterView();
		// 初始化获取容器的AdapterView
		initContentAdapterView();
	}

	/**
	 * 初始化填充view中的listview或scroview
	 */
	private void initContentAdapterView() {
		int count = getChildCount();
		// Needs at least the header, one content view and the footer.
		if (count < 3) {
			throw new IllegalArgumentException(
					"this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}
		// Skips the last child, the footer; if several children match, the last one wins.
		for (int i = 0; i < count - 1; i++) {
			View view = getChildAt(i);
			if (view instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) view;
			}
			if (view instanceof ScrollView) {
				mScrollView = (ScrollView) view;
				// The footer is hidden when the content is a ScrollView.
				mFooterView.setVisibility(View.INVISIBLE);
			}
		}
		if (mAdapterView == null && mScrollView == null) {
			throw new IllegalArgumentException(
					"must contain a AdapterView or ScrollView in this layout!");
		}
	}

	/**
	 * measureView
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		// With a parent size of 0, a MATCH_PARENT width measures as exactly 0. Only the measured
		// height is used, which is exact when a positive height is set and unconstrained
		// otherwise.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		boolean flag = false;
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			if (isRefreshViewScroll(deltaY)) {
				flag = true;
			}

			break;
		}
		// DOWN is never intercepted, so children still get taps; once a MOVE returns true, the
		// rest of the gesture comes to onTouchEvent.
		return flag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While locked, events are consumed and nothing moves.
		if (mLock) {
			return true;
		}
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			System.out.println("up/cancel/" + topMargin);
			if (mPullState == PULL_DOWN_STATE) {
				// With a header height of 100, a release at margin 30 scrolls by -30 to 0, leaving
				// the header shown while it refreshes. A release at -40 scrolls by 40 - 100 = -60
				// and ends at -100, hidden.
				if (topMargin >= 0) {
					// 开始刷新
					if (mEnablePullRefresh) {
						this.startScroll(topMargin, -topMargin);
						headerRefreshing();
					} else {
						this.startScroll(topMargin, -topMargin
								- mHeaderViewHeight);
					}
				} else {
					// 还没有执行刷新，重新隐藏
					this.startScroll(topMargin, -topMargin - mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP_STATE) {
				// Brings the margin back to -headerHeight. With a header of 100, a footer of 80
				// and a margin of -200: 200 >= 180, so dy = 200 - 100 - 80 = 20 and the margin
				// ends at -180 with the footer fully shown; a shorter pull scrolls by 100 back to
				// -100.
				int offset = -topMargin - mHeaderViewHeight;
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
					// 开始刷新
					if (mEnablePullLoad) {
						this.startScroll(topMargin, offset - mFooterViewHeight);// 完全显示,具有伸缩效果
						footerRefreshing();
					} else {
						this.startScroll(topMargin, offset);
					}
				} else {
					// 还没有执行刷新，重新隐藏
					this.startScroll(topMargin, offset);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is from the previous MOVE, not from DOWN, because mLastMotionY is updated
			// after each move.
			int deltaY = y - mLastMotionY;
			if (mPullState == PULL_DOWN_STATE) {
				mHeaderView.headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				mFooterView.footerPrepareToRefresh(deltaY);
				System.out.println("底部上拉.........");
			}
			mLastMotionY = y;
			break;
		}
		return super.onTouchEvent(event);
	}

	private void startScroll(int topMargin, int dy) {
		System.out.println("startScroll:" + topMargin + "/移动的距离:" + dy);
		mScroller.startScroll(0, topMargin, 0, dy, SCROLL_DURATION);
		invalidate();
	}

	/**
	 * 判断是否需要列表在刷新view上能够滑动
	 * 
	 * @param deltaY
	 *            move的距离
	 * @return boolean
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// 状态4表示header或footer正在刷新
		if (mHeaderView.getmHeaderState() == PullHeaderView.REFRESHING
				|| mFooterView.getmFooterState() == PullHeaderView.REFRESHING) {
			// No drag is claimed while either end is refreshing; the footer state is compared
			// against the header's REFRESHING constant.
			return false;
		}
		if (mAdapterView != null) {
			if (deltaY > offsetY) {
				View child = mAdapterView.getChildAt(0);
				int count = mAdapterView.getChildCount();
				// An empty list allows the pull down.
				if (child == null || count == 0) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
				if (mAdapterView.getFirstVisiblePosition() == 0
						&& child.getTop() == 0) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
				int top = child.getTop();
				int padding = mAdapterView.getPaddingTop();
				// Allows 8 pixels of slack around the top padding: with padding 10 and a first
				// child at top 15, |5| <= 8 passes.
				if (mAdapterView.getFirstVisiblePosition() == 0
						&& Math.abs(top - padding) <= 8) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
			} else if (deltaY < -offsetY) {// 考虑第一个item因为同时满足前面，判断与footer显示还是header显示
				// footerview last shown
				View lastChild = mAdapterView.getChildAt(mAdapterView
						.getChildCount() - 1);
				if (lastChild == null) {
					return false;
				}
				// Pull up only when the last child's bottom fits within this layout's height and
				// the last visible item is the adapter's last item.
				if (lastChild.getBottom() <= getHeight()
						&& mAdapterView.getLastVisiblePosition() == (mAdapterView
								.getCount() - 1)) {
					mPullState = PULL_UP_STATE;
					return true;
				}
			}
		}
		if (mScrollView != null) {
			View child = mScrollView.getChildAt(0);
			// Pull down only at scrollY 0; pull up once the child's height is within this layout's
			// height plus the scroll, meaning the content is scrolled to its end.
			if (deltaY > offsetY && mScrollView.getScrollY() == 0) {
				mPullState = PULL_DOWN_STATE;
				return true;
			} else if (deltaY < -offsetY
					&& child.getMeasuredHeight() <= getHeight()
							+ mScrollView.getScrollY()) {
				mPullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	/**
	 * header view开始刷新
	 */
	private void headerRefreshing() {
		// The header is switched to refreshing before the listener runs.
		mHeaderView.headerRefreshing();
		if (iPullToRefreshViewListener != null) {
			iPullToRefreshViewListener.onRefresh();
		}
	}

	/**
	 * footer view开始刷新
	 */
	private void footerRefreshing() {
		mFooterView.footerRefreshing();
		if (iPullToRefreshViewListener != null) {
			iPullToRefreshViewListener.onLoadMore();
		}
	}

	/**
	 * 设置header的topMargin
	 * 
	 * @param topMargin
	 */
	private void setHeaderTopMargin(int topMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderView
				.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		// True while the animation runs; each frame sets the margin, and postInvalidate leads to
		// another call until the scroller finishes.
		if (mScroller.computeScrollOffset()) {
			// 当前的topMargin
			int topMargin = mScroller.getCurrY();
			System.out.println("computeScroll:" + topMargin);
			setHeaderTopMargin(topMargin);
		}
		super.computeScroll();
	}

	/**
	 * 列表刷新完成后刷新head的标识
	 */
	public void onHeaderRefreshComplete() {
		mHeaderView.onHeaderRefreshComplete();
		int topMargin = getHeaderTopMargin();
		// Every margin except -headerHeight scrolls back to -headerHeight. Margin 0 takes the
		// default dy of -100, margin 20 gives -120, and margin -30 gives -70 (with a header height
		// of 100).
		if (topMargin >= 0 || topMargin != -mHeaderViewHeight) {
			int dy = -mHeaderViewHeight;
			if (topMargin > 0) {
				dy = -(topMargin) - mHeaderViewHeight;
			} else if (topMargin < 0) {
				dy = -(mHeaderViewHeight + topMargin);
			}
			System.out.println("onHeaderRefreshComplete:" + topMargin + "/dy/"
					+ dy);
			startScroll(topMargin, dy);
		}
	}

	public void onFooterRefreshComplete() {
		mFooterView.onFooterRefreshComplete();
		int topMargin = getHeaderTopMargin();
		// From the load-more rest position at -180 with a header of 100, dy = 80 and the margin
		// returns to -100.
		int dy = -topMargin - mHeaderViewHeight;
		startScroll(topMargin, dy);
		System.out.println("onFooterRefreshComplete");
	}

	/**
	 * 返回顶部的距离
	 * 
	 * @return
	 */
	private int getHeaderTopMargin() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderView
				.getLayoutParams();
		return params.topMargin;
	}

	/**
	 * 锁住事件
	 */
	private void lock() {
		mLock = true;
	}

	/**
	 * 释放锁住的事件
	 */
	private void unlock() {
		mLock = false;
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			// The footer is removed from layout, while a disabled header below is only made
			// invisible and keeps its place.
			mFooterView.setVisibility(View.GONE);
		} else {
			mFooterView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置setPullRefreshEnable刷新
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!mEnablePullRefresh) {// disable, hide the content
			mHeaderView.setVisibility(View.INVISIBLE);
		} else {
			mHeaderView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置接口
	 * 
	 * @param iPullToRefreshViewListener
	 */
	public void setPullToRefreshViewListener(
			IPullToRefreshViewListener iPullToRefreshViewListener) {
		this.iPullToRefreshViewListener = iPullToRefreshViewListener;
	}

	/**
	 * 刷新 接口
	 */
	public interface IPullToRefreshViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
