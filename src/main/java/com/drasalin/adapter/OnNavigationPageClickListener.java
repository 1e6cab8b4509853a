/*
 * Callback that receives the list index of a tapped page.
 */
package com.drasalin.adapter;

public interface OnNavigationPageClickListener {
	public void onPageClicked(int position);
}
