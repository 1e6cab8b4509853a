/*
 * Shows a full-screen industry picker, remembers the chosen index in shared preferences and sends
 * the chosen name to the server. showPop restores the last saved index into the adapter and lets
 * taps move both the highlight and the static selectPosition. On confirm it passes the name to
 * iPop.submit, starts request, saves the index and closes the window. request sends a PUT carrying
 * one industry field and, on success, writes the new name into the user object from
 * SharePreferencesUtils.getUser. One window is tracked in a static field, and every dismissal
 * calls iPop.cancel.
 */
package com.syvero.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.adapter.Industry_ListView_Adapter;
import com.syvero.bean.BeanBase;
import com.syvero.housemother.R;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PopupWindowIndustry extends PopupWindow {
	/**
	 * The window currently tracked for dismiss2; replaced on every showPop.
	 */
	private static PopupWindowIndustry popupWindowIndustry;
	/**
	 * Index into the industry array passed to the latest showPop. It is loaded from preferences at
	 * show time, updated by taps, and must be below that array's length when confirm runs.
	 */
	private static int selectPosition;
	public PopupWindowIndustry() {
		super();
	}

	public PopupWindowIndustry(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public PopupWindowIndustry(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PopupWindowIndustry(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupWindowIndustry(Context context) {
		super(context);
	}

	public PopupWindowIndustry(int width, int height) {
		super(width, height);
	}

	public PopupWindowIndustry(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public PopupWindowIndustry(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public PopupWindowIndustry(View contentView) {
		super(contentView);
	}
	
	/**
	 * 销毁Pop
	 */
	private static void dismiss2() {
		// Clears the reference only while the window is showing. After an outside-touch dismissal
		// it stays set until the next show.
		if (popupWindowIndustry != null && popupWindowIndustry.isShowing()) {
			popupWindowIndustry.dismiss();
			popupWindowIndustry = null;
		}
	}
	
	/**
	 * Static, so no instance is needed. The industry array supplies both the list rows and the
	 * submitted value, so its order must match the indices saved in preferences.
	 */
	public static void showPop(final Context context, View parent,final String[] industry, final IPop iPop) {
		selectPosition=SharePreferencesUtils.getIndrustry(context);
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.popup_industry, null);
		
		TextView titile = (TextView) contentView.findViewById(R.id.tv_middleTitle);
		titile.setText("行业");
		
		ListView industry_popup_list = (ListView) contentView
				.findViewById(R.id.industry_popup_list);
		industry_popup_list.setDividerHeight(0);
		final Industry_ListView_Adapter adapter = new Industry_ListView_Adapter(context, industry);
		industry_popup_list.setAdapter(adapter);
		// Marks the restored row before any tap so the saved choice appears highlighted.
		// Confirming without a tap submits that same row.
		adapter.setSelectPosition(selectPosition);
		adapter.notifyDataSetChanged();
		industry_popup_list.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						adapter.setSelectPosition(position);
						adapter.notifyDataSetChanged();
						selectPosition=position;
					}
				});
		contentView.findViewById(R.id.linear_image_left).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						dismiss2();

					}
				});
		
		contentView.findViewById(R.id.tv_rightTitle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Everything on confirm depends on iPop. With a null iPop the button does nothing
				// and the window stays open.
				if (iPop != null) {
					// submit receives the name before the server call starts, so callers see the
					// change even if the request fails. The index is also saved locally whatever
					// the server answers.
					iPop.submit(industry[selectPosition]);
					request(context, industry[selectPosition]);
					SharePreferencesUtils.setIndrustry(context, selectPosition);
					// Closing fires the dismiss listener, so iPop.cancel also follows a submit.
					dismiss2();
				}
			}
		});

		popupWindowIndustry = new PopupWindowIndustry(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindowIndustry.setOutsideTouchable(true);
		popupWindowIndustry.setBackgroundDrawable(new BitmapDrawable());
		popupWindowIndustry.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindowIndustry.setOnDismissListener(new OnDismissListener() {  
             @Override  
             public void onDismiss() {  
                 if (iPop != null) {  
         			iPop.cancel();  
        }  
            }  
         }); 
		popupWindowIndustry.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
		// Anchored to the bottom of the window that holds parent, with no offset.
		popupWindowIndustry.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Sends the new industry for the logged-in user as a PUT form field with no extra headers. The
	 * response is handled as a BeanBase, matching the callback's dataIsNotNull parameter.
	 */
	private static void request(final Context context,final String industry){
		String urlPath = "http://api.housing.example/v3/users/"+SharePreferencesUtils.getUser(context).getUserId();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		List<NameValuePair> header = null;
		list.add(new BasicNameValuePair("industry", industry));
		String beanName = BeanBase.class.getName();
		RequestCallbackInterface callback = new RequestCallbackInterface() {

			@Override
			public void dataIsNull() {
				// Failure only shows a toast. The index already saved in preferences and the value
				// already given to iPop.submit stay as they are.
				MultiUtils.showToast(context, "修改失败", 2);
			}

			@Override
			public void dataIsNotNull(BeanBase object) {
				// Success hides the loading indicator, shows a toast and sets the industry on the
				// user object returned by getUser.
				MultiUtils.dismissDataDownLoading(context);
				MultiUtils.showToast(context, "修改成功", 0);
				SharePreferencesUtils.getUser(context).setIndustry(industry);
			}

			// A timeout is ignored: no message and no rollback.
			@Override
			public void connectTimeOut() {
			}
		};
		Request req = new Request(context,true);
		req.setPutRequest(true);
		req.request(urlPath, list, header, beanName, callback);
		
		
	}
}
