/*
 * Settings screen built on the list-screen base. It adds a title bar and a header of clickable
 * rows, and onClick decides what each row tap does. Most rows open PayWebViewActivity with a page
 * address and a heading. The help row shows a phone popup, the rate row only shows a toast, and
 * the exit row passes the stored user's token to an exit popup.
 */
package com.syvero.housemother;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.syvero.base.MyListViewActivity;
import com.syvero.popup.IPop;
import com.syvero.popup.PopupWindowExit;
import com.syvero.popup.PopupWindowPhone;
import com.syvero.utils.MultiUtils;

public class SetActivity extends MyListViewActivity implements
		 View.OnClickListener {

	private LinearLayout	set_ll_exit;
	private LinearLayout set_ll_guide;
	private LinearLayout set_ll_acc_safety;
	private LinearLayout set_ll_help;
	private LinearLayout set_ll_evaluate;
	private LinearLayout set_ll_advice;
	private LinearLayout set_ll_jurisdiction_clause;
	private LinearLayout set_ll_about;
	
	@Override
	public void iniActionBar() {
		super.iniActionBar();
		String middleTitle = getResources()
				.getString(R.string.title_activity_set);
		
		MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle, null, null, null, null);

		// The settings rows are inflated on their own and inserted at child index 1 of parent, so
		// they sit after whatever view is at index 0. parent must be a LinearLayout or the cast
		// throws.
		View header = getLayoutInflater().inflate(R.layout.activity_set, null);
		((LinearLayout) parent).addView(header, 1);
		initView(header);
	}

	/**
	 * Looks up every row in the inflated header and registers this activity as its click listener.
	 * Each id must exist in activity_set, or findViewById returns null and the following
	 * setOnClickListener call throws.
	 */
	private void initView(View v) {
		set_ll_exit = (LinearLayout) v.findViewById(R.id.set_ll_exit);
		set_ll_exit.setOnClickListener(this);
		
		set_ll_guide=(LinearLayout) v.findViewById(R.id.set_ll_guide);
		set_ll_guide.setOnClickListener(this);
		
		set_ll_acc_safety=(LinearLayout) v.findViewById(R.id.set_ll_acc_safety);
		set_ll_acc_safety.setOnClickListener(this);
		
		set_ll_help=(LinearLayout) v.findViewById(R.id.set_ll_help);
		set_ll_help.setOnClickListener(this);
		
		set_ll_evaluate=(LinearLayout) v.findViewById(R.id.set_ll_evaluate);
		set_ll_evaluate.setOnClickListener(this);
		
		set_ll_advice=(LinearLayout) v.findViewById(R.id.set_ll_advice);
		set_ll_advice.setOnClickListener(this);
		
		set_ll_jurisdiction_clause=(LinearLayout) v.findViewById(R.id.set_ll_jurisdiction_clause);
		set_ll_jurisdiction_clause.setOnClickListener(this);
		
		set_ll_about=(LinearLayout) v.findViewById(R.id.set_ll_about);
		set_ll_about.setOnClickListener(this);
		
		
	}

	@Override
	public void iniListView() {
		super.iniListView();
	}

	/**
	 * 数据请求
	 */
	@Override
	public void requestData() {
		// No data is fetched here. After the base request step, success is called at once with
		// code 0 and a one-space string.
		super.requestData();
		success(0, " ");
	}
	
	@Override
	public void onClick(View v) {
		
		// Declared once and shared by all the web-page branches; each of those branches builds a
		// fresh Intent before starting it.
		Intent intent;
		switch (v.getId()) {
		case R.id.set_ll_guide:
			intent=new Intent(context,
					PayWebViewActivity.class);
			// Every web-page branch sets the same two extras, "url" and "title"; only the page
			// address and heading text differ.
			intent.putExtra("url", "http://m.app.example/app/client/guide");
			intent.putExtra("title", "用户指南");
			startActivity(intent);
			break;
		case R.id.set_ll_acc_safety:
			break;
		case R.id.set_ll_help:
			// The phone popup is anchored to parent.
			PopupWindowPhone.showPop(context, parent, new IPop() {
				
				@Override
				public void submit(Object object) {

				}
				
				@Override
				public void cancel() {
				}
			});
			break;
		case R.id.set_ll_evaluate:
			MultiUtils.showToast(context, "公测期间暂不开放好评！", 1);
			break;
		case R.id.set_ll_advice:
			 intent=new Intent(context,
					PayWebViewActivity.class);
			intent.putExtra("url", "http://m.app.example/app/client/feedback");
			intent.putExtra("title", "建议与反馈");
			startActivity(intent);
			break;
		case R.id.set_ll_jurisdiction_clause:
			
			intent=new Intent(context,
					PayWebViewActivity.class);
			intent.putExtra("url", "http://m.app.example/app/client/provision");
			intent.putExtra("title", "法律条款");
			startActivity(intent);
			break;
		case R.id.set_ll_about:
			 intent=new Intent(context,
					PayWebViewActivity.class);
			intent.putExtra("url", "http://m.app.example/app/client/about/app");
			intent.putExtra("title", "关于我们");
			startActivity(intent);
			break;
		case R.id.set_ll_exit:
			 
			 PopupWindowExit exit=new PopupWindowExit();
			 // The exit popup receives the user's token from the activity's user object and is
			 // anchored to the tapped row v, not to parent as the help popup is.
			 exit.showPop(context, user.getToken(), v, new IPop() {
				
				@Override
				public void submit(Object object) {
					
				}
				
				@Override
				public void cancel() {
					
				}
			});
			break;

		}
		
	
	}

	
}
