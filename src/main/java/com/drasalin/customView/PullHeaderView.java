/*
 * Shows the pull-down hint at the top of PullToRefreshView and stores the pull as its own top
 * margin. headerPrepareToRefresh turns each finger step into a margin change and switches between
 * the pull and release hints. headerRefreshing and onHeaderRefreshComplete switch between the
 * arrow and the progress bar. setmHeaderViewHeight must be called first, since it bounds the
 * margin.
 */
package com.drasalin.customView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvero.housemother.R;

/**
 * Header of PullToRefreshView. Its own top margin is the pull: -height hides it, 0 or more shows
 * it whole. States: PULL_TO_REFRESH, RELEASE_TO_REFRESH (pulled out whole), REFRESHING (which
 * PullToRefreshView tests for).
 */
public class PullHeaderView extends LinearLayout {

	static final int PULL_TO_REFRESH = 2;
	static final int RELEASE_TO_REFRESH = 3;
	static final int REFRESHING = 4;

	/** A finger step moves the header by this part of it, so the pull feels heavy. */
	static final float FRICTION = 0.3f;

	private ImageView mImage;
	private ProgressBar mProgress;
	private TextView mText;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mHeaderViewHeight;

	public PullHeaderView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.refresh_header, this, true);
		mImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		mProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		mText = (TextView) findViewById(R.id.pull_to_refresh_text);
	}

	public void setmHeaderViewHeight(int mHeaderViewHeight) {
		this.mHeaderViewHeight = mHeaderViewHeight;
	}

	public int getmHeaderState() {
		return mHeaderState;
	}

	/**
	 * One finger step of a pull down (negative when the finger goes back up). The header never
	 * goes above hidden.
	 */
	public void headerPrepareToRefresh(int deltaY) {
		LayoutParams params = (LayoutParams) getLayoutParams();
		// For example, with height 60 and margin -60, a 100 px move down adds 30, giving -30 and
		// the pull hint. A further 100 px gives 0 and the release hint. A move back up stops at
		// -60.
		params.topMargin = Math.max((int) (params.topMargin + deltaY * FRICTION), -mHeaderViewHeight);
		setLayoutParams(params);
		// The text and image change only with the state, so a drag does not reset them on each
		// step.
		if (params.topMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mText.setText(R.string.pull_to_refresh_release_label);
			mImage.setImageResource(R.drawable.refresh_up);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (params.topMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
			mText.setText(R.string.pull_to_refresh_pull_label);
			mImage.setImageResource(R.drawable.refresh_down);
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	public void headerRefreshing() {
		mHeaderState = REFRESHING;
		mImage.setVisibility(View.GONE);
		mProgress.setVisibility(View.VISIBLE);
		mText.setText(R.string.pull_to_refresh_refreshing_label);
	}

	/**
	 * Restores the pull hint and arrow; the margin is left for the caller to reset.
	 */
	public void onHeaderRefreshComplete() {
		mHeaderState = PULL_TO_REFRESH;
		mImage.setImageResource(R.drawable.refresh_down);
		mImage.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.GONE);
		mText.setText(R.string.pull_to_refresh_pull_label);
	}
}
