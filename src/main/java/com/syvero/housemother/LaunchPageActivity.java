/*
 * Shows a splash image scaled to the screen size, then after 3000 ms routes the user onward. A
 * first launch goes to GuideActivity. Otherwise MainActivity opens unless MultiUtils.toLogin
 * returns true.
 */
package com.syvero.housemother;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.syvero.base.BaseActivity;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.drasalin.utils.Utils;

public class LaunchPageActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_launch_page);
		ImageView imageView = (ImageView) findViewById(R.id.imageView);
		int screenWidth = Utils.getInstance().getDisplayMetrics(context).widthPixels;
		int screenHeigh = Utils.getInstance().getDisplayMetrics(context).heightPixels;
		imageView.setImageBitmap(Utils.getAvailableBitmapById(getResources(), screenWidth, screenHeigh, R.drawable.qd));
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				boolean isFirstComming = SharePreferencesUtils.isFirstComming(context);
				if (isFirstComming) {
					startActivity(new Intent(context, GuideActivity.class));
				} else {
					if (!MultiUtils.toLogin(LaunchPageActivity.this,user)) {
						startActivity(new Intent(context, MainActivity.class));
					}
				}
				// Runs on every branch, so the splash never stays on the back stack.
				finish();
			}
		}, 3000);
	}
}
