/*
 * Shows a full-screen, single-choice list of constellation names. On confirm it reports the choice
 * to the caller, saves its index in preferences and sends the name to the server as a PUT on the
 * user's record. Every member used by showPop is static, so one selected index and one window
 * reference are shared by all calls, and each call first reloads the index from preferences. The
 * index is saved whatever the server replies, while the cached user object is updated only from
 * the success callback.
 */
package com.syvero.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.adapter.Constellation_ListView_Adapter;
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

public class PopupWindowConstellation extends PopupWindow
{
	/**
	 * 当前选中的位置
	 */
	private static int selectPosition = 0;

	public PopupWindowConstellation()
	{
		super();
	}

	public PopupWindowConstellation(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public PopupWindowConstellation(Context context, AttributeSet attrs,
			int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public PopupWindowConstellation(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PopupWindowConstellation(Context context)
	{
		super(context);
	}

	public PopupWindowConstellation(int width, int height)
	{
		super(width, height);
	}

	public PopupWindowConstellation(View contentView, int width, int height,
			boolean focusable)
	{
		super(contentView, width, height, focusable);
	}

	public PopupWindowConstellation(View contentView, int width, int height)
	{
		super(contentView, width, height);
	}

	public PopupWindowConstellation(View contentView)
	{
		super(contentView);
	}

	/**
	 * Holds the most recently shown picker; dismiss2 acts only on this one.
	 */
	private static PopupWindowConstellation popupWindowConstellation = null;

	/**
	 * Dismissal runs the listener set in showPop, so IPop.cancel is reported; the reference is
	 * then cleared.
	 */
	private static void dismiss2()
	{
		if ((popupWindowConstellation != null)
				&& popupWindowConstellation.isShowing())
		{
			popupWindowConstellation.dismiss();
			popupWindowConstellation = null;
		}
	}

	public static void showPop(final Context context, View parent,
			final String[] constellation, final IPop iPop)
	{
		// Restores the last confirmed index before any tap. For example, a stored 3 highlights the
		// fourth row.
		selectPosition = SharePreferencesUtils.getConstellation(context);
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.popup_constellation, null);
		contentView.findViewById(R.id.popup_linear_actionbar);
		((TextView) contentView.findViewById(R.id.tv_middleTitle))
				.setText("星座");

		ListView constellation_popup_list = (ListView) contentView
				.findViewById(R.id.constellation_popup_list);
		constellation_popup_list.setDividerHeight(0);
		final Constellation_ListView_Adapter adapter = new Constellation_ListView_Adapter(
				context, constellation);
		constellation_popup_list.setAdapter(adapter);
		adapter.setSelectPosition(selectPosition);
		adapter.notifyDataSetChanged();
		// Taps only move the highlight and selectPosition; nothing is reported or saved until the
		// right title is pressed, and closing without it leaves the preference unchanged.
		constellation_popup_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				adapter.setSelectPosition(position);
				adapter.notifyDataSetChanged();
				selectPosition = position;
			}
		});
		contentView.findViewById(R.id.linear_image_left).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dismiss2();
					}
				});
		contentView.findViewById(R.id.tv_rightTitle).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Without an IPop the confirm button does nothing. With one, the order is:
						// report to the caller, send to the server, save the index, then close,
						// which also reports cancel.
						if (iPop != null)
						{
							iPop.submit(constellation[selectPosition]);
							request(context, constellation[selectPosition]);
							// 保存选择值
							SharePreferencesUtils.setConstellation(context,
									selectPosition);
							dismiss2();
						}
					}
				});
		popupWindowConstellation = new PopupWindowConstellation(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindowConstellation.setOutsideTouchable(true);
		popupWindowConstellation.setBackgroundDrawable(new BitmapDrawable());
		popupWindowConstellation
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindowConstellation.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				if (iPop != null)
				{
					iPop.cancel();
				}
			}
		});
		popupWindowConstellation.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
		// The window is anchored at the bottom of parent's window.
		popupWindowConstellation.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 提交修改内容
	 * 
	 * @param context
	 *            上下文对象
	 * @param constellation
	 *            修改的内容
	 */
	private static void request(final Context context,final String constellation)
	{
		// The path ends with the stored user's id. The value is sent as the single pair
		// constellation=<name>, and no headers are passed.
		String url = "https://api.housing.example/v3/users/"
				+ SharePreferencesUtils.getUser(context).getUserId();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("constellation", constellation));
		String className = BeanBase.class.getName();
		RequestCallbackInterface callback = new RequestCallbackInterface()
		{
			// A null reply only shows the failure toast; the success path below also hides the
			// loading indicator, and a timeout does nothing.
			@Override
			public void dataIsNull()
			{
				MultiUtils
						.showToast(context, "修改失败", 2);
			}

			@Override
			public void dataIsNotNull(BeanBase object)
			{
				MultiUtils.dismissDataDownLoading(context);
				MultiUtils.showToast(context, "修改成功",
						0);
				// The constellation is written into the user object returned by getUser, and only
				// after a non-null reply.
				SharePreferencesUtils.getUser(context).setConstellation(
						constellation);
			}

			@Override
			public void connectTimeOut()
			{
			}
		};
		Request request = new Request(context, true);
		// The PUT flag is set before request() is called, so that call is sent as a PUT.
		request.setPutRequest(true);
		request.request(url, list, null, className, callback);
	}
}
