/*
 * Shows the pull-up hint below PullToRefreshView's content and tracks whether a release should
 * load more. It moves nothing of its own. Each finger step changes the top margin of the
 * PullHeaderView given by setPullHeaderView, which shifts everything below that header up.
 * setPullHeaderView and setmFooterViewHeight must both be called before the first
 * footerPrepareToRefresh, which reads them. footerRefreshing and onFooterRefreshComplete switch
 * between the arrow and the progress bar.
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
 * Footer of PullToRefreshView. A pull up moves the header's top margin below -headerHeight; once
 * it reaches -(headerHeight + footerHeight) the footer shows whole and a release loads more.
 * States as in PullHeaderView.
 */
public class PullFooterView extends LinearLayout {

	private ImageView mImage;
	private ProgressBar mProgress;
	private TextView mText;
	private PullHeaderView mPullHeaderView;
	private int mFooterState = PullHeaderView.PULL_TO_REFRESH;
	private int mFooterViewHeight;

	public PullFooterView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.refresh_footer, this, true);
		mImage = (ImageView) findViewById(R.id.pull_to_load_image);
		mProgress = (ProgressBar) findViewById(R.id.pull_to_load_progress);
		mText = (TextView) findViewById(R.id.pull_to_load_text);
	}

	public void setPullHeaderView(PullHeaderView mPullHeaderView) {
		this.mPullHeaderView = mPullHeaderView;
	}

	public void setmFooterViewHeight(int mFooterViewHeight) {
		this.mFooterViewHeight = mFooterViewHeight;
	}

	public int getmFooterState() {
		return mFooterState;
	}

	/**
	 * One finger step of a pull up (deltaY negative); the header never comes lower than hidden.
	 */
	public void footerPrepareToRefresh(int deltaY) {
		LayoutParams params = (LayoutParams) mPullHeaderView.getLayoutParams();
		// The header's height, as PullToRefreshView gave it.
		int headerHeight = params.height;
		// min clamps the margin at -headerHeight, so pushing down past the start keeps the header
		// hidden. For example, with header 60 and footer 50, a 200 px move up adds -60 and takes
		// the margin from -60 to -120. Since 120 >= 110, the release is armed.
		params.topMargin = Math.min((int) (params.topMargin + deltaY * PullHeaderView.FRICTION),
				-headerHeight);
		mPullHeaderView.setLayoutParams(params);
		boolean whole = -params.topMargin >= headerHeight + mFooterViewHeight;
		// The text and image are reset only when the state changes, not on every step.
		if (whole && mFooterState != PullHeaderView.RELEASE_TO_REFRESH) {
			mText.setText(R.string.pull_to_refresh_footer_release_label);
			mImage.setImageResource(R.drawable.refresh_down);
			mFooterState = PullHeaderView.RELEASE_TO_REFRESH;
		} else if (!whole && mFooterState != PullHeaderView.PULL_TO_REFRESH) {
			mText.setText(R.string.pull_to_refresh_footer_pull_label);
			mImage.setImageResource(R.drawable.refresh_up);
			mFooterState = PullHeaderView.PULL_TO_REFRESH;
		}
	}

	public void footerRefreshing() {
		mFooterState = PullHeaderView.REFRESHING;
		mImage.setVisibility(View.GONE);
		mProgress.setVisibility(View.VISIBLE);
		mText.setText(R.string.pull_to_refresh_footer_refreshing_label);
	}

	/**
	 * Restores the pull hint and arrow; moving the header back is left to the caller.
	 */
	public void onFooterRefreshComplete() {
		mFooterState = PullHeaderView.PULL_TO_REFRESH;
		mImage.setImageResource(R.drawable.refresh_up);
		mImage.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.GONE);
		mText.setText(R.string.pull_to_refresh_footer_pull_label);
	}
}
