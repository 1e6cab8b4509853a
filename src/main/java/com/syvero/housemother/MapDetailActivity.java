/*
 * Shows the map detail screen without a title bar and sets its action bar title to the map string
 * through MultiUtils.
 */
package com.syvero.housemother;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.syvero.base.BaseActivity;
import com.syvero.utils.MultiUtils;

public class MapDetailActivity extends BaseActivity {

	private View parent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The inflated root is kept in parent because iniActionBar hands it to MultiUtils.
		parent = getLayoutInflater().inflate(R.layout.activity_map_detail, null);
		setContentView(parent);
		
		findViewById(R.id.fragment_map2);

		iniActionBar();
	}

	public void iniActionBar() {
		String middleTitle = getResources().getString(R.string.title_activity_map);
		MultiUtils.iniActionBar(MapDetailActivity.this, parent, true, null, null, middleTitle, null, null,null,null);
	}
	
}
