/*
 * Lists push messages stored in preferences on top of the shared list screen base class, adding a
 * header row, and shows a placeholder when there are none. iniActionBar loads the messages and
 * iniListView binds them, so iniActionBar must run first; requestData only ends the refresh at
 * once.
 */
package com.syvero.housemother;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.syvero.adapter.Message_ListView_Adapter;
import com.syvero.base.MyListViewActivity;
import com.syvero.bean.Message;
import com.syvero.sqlite.MessageDao;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends MyListViewActivity{

	private SharedPreferences sharedPreferences;//配置文件
	private MessageDao md;
	private Message_ListView_Adapter adapter;
	private List<Message> messageList = new ArrayList<Message>(); 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void iniActionBar() {
		super.iniActionBar();
		String middleTitle = getResources().getString(R.string.title_activity_message);
		MultiUtils.iniActionBar(MessageActivity.this, parent, true, null, null, middleTitle, 
				null, null,null,null);
		
		// The header is inserted at index 1 of parent, which must be a LinearLayout for the cast
		// to hold.
		View head = getLayoutInflater().inflate(R.layout.message_head, null);
		((LinearLayout) parent).addView(head, 1);
		
		messageList = SharePreferencesUtils.getJpushMessage(context);
	}
	
	@Override
	public void iniListView() {
		super.iniListView();

		// A null or empty list shows the no-push-messages placeholder with the message_default
		// image instead of setting an adapter.
		if (messageList != null&&messageList.size()>0) {
			adapter = new Message_ListView_Adapter(context, messageList);
			mXListView.setAdapter(adapter);
		} else {// 没有相关消息
			success(0, "", "暂无推送消息", 3, R.drawable.message_default);
		}
	}

	@Override
	public void requestData() {
		// Messages come only from preferences, so success is reported right away to stop the
		// pull-to-refresh.
		super.requestData();
		//取消下拉刷新
	    success(0, " ");
	}
}
