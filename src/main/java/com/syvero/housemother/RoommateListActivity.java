/*
 * Shows the seats passed in through the launching intent, keeping only those that have a user.
 * iniActionBar builds the title bar, inserts a header and copies the intent's list. iniListView
 * then filters that list into the adapter's list, and requestData reports completion without a
 * network call.
 */
package com.syvero.housemother;

import android.view.View;
import android.widget.LinearLayout;

import com.syvero.adapter.RoommateList_ListView_Adapter;
import com.syvero.base.MyListViewActivity;
import com.syvero.bean.Seats;
import com.syvero.utils.MultiUtils;

import java.util.ArrayList;
import java.util.List;

public class RoommateListActivity extends MyListViewActivity {
	private List<Seats> list;
	private RoommateList_ListView_Adapter adapter;
	private List<Seats> arrayList=new ArrayList<Seats>();

	@Override
	public void iniActionBar() {
		super.iniActionBar();
		String middleTitle = getResources().getString(
				R.string.title_activity_roommate_list);// 中间title
		MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle,
				null, null, null, null);
		View header =  getLayoutInflater().inflate(
				R.layout.roommate_head  , null);
		((LinearLayout)parent).addView(header, 1);
		list=new ArrayList<Seats>();
		// The extra must be a serialized List<Seats>. iniListView filters this copy, so the action
		// bar setup must run before the list setup.
		list.addAll((List<Seats>) getIntent().getSerializableExtra("list"));
		
		
	}
	@Override
	public void iniListView() {
		super.iniListView();
		for(int i=0;i<list.size();i++){
			if(list.get(i).getUserId()!=null){
				arrayList.add(list.get(i));
			}
			
		}
		adapter=new RoommateList_ListView_Adapter(context, arrayList);
		mXListView.setAdapter(adapter);
		
	}
	@Override
	public void requestData() {
		super.requestData();
		success(0," ");
		
	}
}
