/*
 * Adds a stretchable header that starts a refresh and a footer that starts loading more to a
 * ListView. onTouchEvent turns each finger move, divided by OFFSET_RADIO, into a change of the
 * header container's height or the footer content's bottom margin. On release it decides whether
 * to start a refresh or a load and calls the IXListViewListener. The Scroller then slides the
 * pulled part back, with mScrollBack telling computeScroll which part it drives. A refresh or load
 * stays in progress, and another trigger of the same kind is ignored, until the caller calls
 * stopRefresh or stopLoadMore.
 */
package com.drasalin.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.syvero.housemother.R;

/**
 * A ListView with pull down to refresh and pull up (or tap the footer) to load more. It always
 * has one header and one footer view of its own, so an empty list's adapter counts 2.
 */
public class XListView extends ListView {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	/** Pull up this far (px) past the last row, then release, to load more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/** The finger moves this many times further than the header or footer does. */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * Raw screen y of the last event, or -1 between gestures; it is reset on every action other
	 * than down or move.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	/**
	 * Which part the running scroll animates: the header height or the footer margin. It is set
	 * just before each startScroll.
	 */
	private int mScrollBack;
	private IXListViewListener mListViewListener;

	// Header: a container whose height is the pulled-out part, over content of fixed height.
	private View mHeaderContainer;
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderHintView;
	/**
	 * The fixed height of the header content. Pulling the container past it arms a refresh, and a
	 * refreshing header settles back to it.
	 */
	private int mHeaderViewHeight;
	private int mHeaderState = STATE_NORMAL;
	private boolean mEnablePullRefresh = true;
	/**
	 * True from a triggering release until stopRefresh. While true, the header keeps its loading
	 * hint and settles at full height.
	 */
	private boolean mPullRefreshing = false;

	// Footer: its content's bottom margin is the pulled-up part.
	private View mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgressBar;
	private TextView mFooterHintView;
	private boolean mEnablePullLoad;
	/**
	 * True from startLoadMore until stopLoadMore or until load is enabled again; it blocks a
	 * second onLoadMore.
	 */
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	/**
	 * The header container is added with height 0, so the header starts hidden. Its
	 * LinearLayout.LayoutParams are what getVisibleHeight and setVisibleHeight read and change.
	 */
	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		LayoutInflater inflater = LayoutInflater.from(context);

		LinearLayout header = new LinearLayout(context);
		mHeaderContainer = inflater.inflate(R.layout.xlistview_header, null);
		header.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = mHeaderContainer.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderContainer.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = (ProgressBar) mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHintView = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderViewHeight = mHeaderContent.getLayoutParams().height;
		addHeaderView(header);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// Loading starts off, so the footer content is gone until setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	/**
	 * The footer goes in with the first adapter, so it comes after any header the caller adds.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// Only the first call adds the footer; later adapters reuse it.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * Off: the header still stretches but shows nothing and a release does not refresh.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE rather than GONE keeps the content's space, so the container still stretches
		// the same way.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Off: the footer takes no space.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		} else {
			// Clears any load left running, so the footer starts with its normal hint.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			// A tap on the footer goes through the same guard as a pull past the threshold.
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * Does nothing unless a refresh is running. Otherwise it hides the progress and slides the
	 * header shut, since resetHeaderHeight now targets 0.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	/**
	 * Only restores the footer hint; the footer margin was already slid back on release.
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 marks a gesture whose start was not recorded, so taking the current y makes the first
		// step zero.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// While the top row shows, a pull down, or any move with the header already out, goes
			// to the header. For example, a 90 px finger move changes it by 50 px.
			if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// The sign flips because an upward move (negative deltaY) must grow the margin.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Up or cancel.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Refreshes only if the container was pulled past the content height, for example
				// 90 px over a 60 px header. Either way the header then slides back: to 60 px if
				// refreshing, else to 0.
				if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == getCount() - 1) {
				// Loads when the margin is over 50 px, that is, after a finger move of more than
				// 90 px up past the last row.
				if (mEnablePullLoad && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The list still handles the event, so normal scrolling keeps working alongside the pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * On each frame while an animation runs, applies the Scroller's current y as header height or
	 * footer margin and asks for another frame.
	 */
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				setVisibleHeight(mScroller.getCurrY());
			} else {
				setFooterBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * Shared by a release past the threshold and a tap on the footer; it returns at once while a
	 * load is running.
	 */
	private void startLoadMore() {
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	/**
	 * The header state follows the height only while refresh is enabled and not running, so a
	 * running refresh keeps its loading hint during a drag.
	 */
	private void updateHeaderHeight(float delta) {
		setVisibleHeight((int) delta + getVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			setHeaderState(getVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keep the list at its top while the header grows.
		setSelection(0);
	}

	/**
	 * Slides the header back: hidden, or its full height while refreshing.
	 */
	private void resetHeaderHeight() {
		int height = getVisibleHeight();
		// There is nothing to animate when the header is hidden. A refreshing header at or below
		// full height is left as it is rather than pulled open.
		if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
		mScrollBack = SCROLLBACK_HEADER;
		// For example, at 100 px while refreshing with a 60 px header, this scrolls from 100 by
		// -40 over 400 ms.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// The state is judged on this unclamped sum, while setFooterBottomMargin stores it clamped
		// at 0.
		int height = getFooterBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		}
		setFooterBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = getFooterBottomMargin();
		// Only a pulled footer animates, and its margin always returns to 0, even while loading.
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void setHeaderState(int state) {
		// Skips a repeated state, so calling this on every move only touches the views on a
		// change.
		if (state == mHeaderState) {
			return;
		}
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		// The arrow points up once a release would refresh.
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		if (state == STATE_READY) {
			mHeaderHintView.setText(R.string.xlistview_header_hint_ready);
		} else if (state == STATE_LOADING) {
			mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderHintView.setText(R.string.pull_to_refresh_pull_label);
		}
		mHeaderState = state;
	}

	/**
	 * Keeps no state, so the hint is rewritten on every call, including every footer move.
	 */
	private void setFooterState(int state) {
		mFooterProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		if (state == STATE_READY) {
			mFooterHintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			mFooterHintView.setText(R.string.xlistview_footer_hint_loading);
		} else {
			mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	private int getVisibleHeight() {
		// The container's layout height is the only record of how far the header is pulled.
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		// Clamped at 0, so moving the finger back up past the top leaves the header hidden.
		params.height = Math.max(height, 0);
		mHeaderContainer.setLayoutParams(params);
	}

	private int getFooterBottomMargin() {
		// The content's bottom margin is the only record of how far the footer is pulled.
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int bottomMargin) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		params.bottomMargin = Math.max(bottomMargin, 0);
		mFooterContent.setLayoutParams(params);
	}

	/**
	 * Called from touch and click handling when a refresh or load starts. Each call is ended by
	 * the caller with stopRefresh or stopLoadMore.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
