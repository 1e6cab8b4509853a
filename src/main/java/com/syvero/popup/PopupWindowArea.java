/*
 * Shows a full-screen, two-level area picker. The first list holds a leading "不限" row followed by
 * the city's districts, which are fetched from the server on each showPop call. Tapping a district
 * fills the second list with a "全部" row plus that district's sub-areas. Taps write the chosen
 * names and code into fields of the instance showPop was called on, not of the window it creates,
 * so callers read that instance's getters. The right title button reports "district-region"
 * through IPop.submit, and every dismissal reports IPop.cancel.
 */
package com.syvero.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.adapter.Selected_ListView_Adapter;
import com.syvero.adapter.Selected_ListView_Adapter2;
import com.syvero.bean.BeanBase;
import com.syvero.bean.OpenedArea;
import com.syvero.bean.OpenedAreaResponse;
import com.syvero.housemother.R;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class PopupWindowArea extends PopupWindow
{
	/** 
	 * 第一个列表的数据来源
	 */
	private List<String> list_area = new ArrayList<String>();
	/**
	 * area_popup_list shows list_area and area_popup_list2 shows list_area2; both views are
	 * replaced on each showPop call, while the backing lists live as long as this instance.
	 */
	private ListView area_popup_list, area_popup_list2;
	private List<String> list_area2 = new ArrayList<String>();
	/**
	 * Runs parallel to list_area2: index i holds the code for row i, so index 0 is the selected
	 * district's own code.
	 */
	private List<String> list_code = new ArrayList<String>();
	/**
	 * 区
	 */
	private String district = "";
	/**
	 * 片区
	 */
	private String region = "";
	/**
	 * 区域
	 */
	private String area = "";

	/**
	 * Holds the last response that had at least one sub, and stays null until such a response
	 * arrives; first-list row i (i ≥ 1) maps to its city sub i - 1.
	 */
	private OpenedAreaResponse iOpenedArea;

	public PopupWindowArea()
	{
		super();
	}

	public PopupWindowArea(View contentView, int width, int height,
			boolean focusable)
	{
		super(contentView, width, height, focusable);
	}

	public String getArea()
	{
		return area;
	}

	public void setArea(String area)
	{
		this.area = area;
	}

	public String getcode()
	{
		return code;
	}

	public void setcode(String code)
	{
		this.code = code;
	}

	/**
	 * Code of the current pick: a district's code, one of its sub-areas' codes, or "3502" when
	 * "不限" is chosen or nothing was picked before confirming.
	 */
	private String code;

	public String getdistrict()
	{
		return district;
	}

	public void setdistrict(String district)
	{
		this.district = district;
	}

	public String getregion()
	{
		return region;
	}

	public void setregion(String region)
	{
		this.region = region;
	}

	/**
	 * This is the window showPop actually displays. It is a separate PopupWindowArea whose own
	 * fields stay unused, because the listeners update the instance that called showPop.
	 */
	private PopupWindowArea PopupWindowapplyarea;

	/**
	 * Closing the window runs its dismiss listener, and so IPop.cancel, before the reference is
	 * dropped; nothing happens when no window is showing.
	 */
	private void dismiss2()
	{
		if ((PopupWindowapplyarea != null) && PopupWindowapplyarea.isShowing())
		{
			PopupWindowapplyarea.dismiss();
			PopupWindowapplyarea = null;
		}
	}

	/**
	 * 展示第一个菜单
	 * 
	 * @param context
	 *            上下文对象
	 * @param parent
	 *            父布局
	 * @param iPop
	 *            事件监听器
	 */
	public void showPop(final Context context, View parent,final IPop iPop)
	{
		// 加载弹出的布局
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.popup_area, null);
		area_popup_list = (ListView) contentView
				.findViewById(R.id.area_popup_list);
		area_popup_list2 = (ListView) contentView
				.findViewById(R.id.area_popup_list2);

		/** 第一个列表的Adapter */
		final Selected_ListView_Adapter2 adapter = new Selected_ListView_Adapter2(
				context, list_area);
		area_popup_list.setAdapter(adapter);
		/** 第二个列表的Adapter */
		final Selected_ListView_Adapter adapter2 = new Selected_ListView_Adapter(
				context, list_area2);
		area_popup_list2.setAdapter(adapter2);
		// Row 0 is "不限" and closes the picker at once; any other row selects district position - 1
		// and refills the second list. For example, tapping row 2 loads the sub-areas of
		// getSubs().get(1), with "全部" placed first.
		area_popup_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3)
			{
				adapter.setSelectPosition(position);
				adapter.notifyDataSetChanged();
				if (position != 0)
				{
					district = list_area.get(position).toString();
					area = list_area.get(position).toString();
					// The region of an earlier district is dropped until one of this district's is tapped.
					region = "";
					area_popup_list2.setVisibility(View.VISIBLE);
					// 显示第二个列表
					ArrayList<OpenedArea> subs = iOpenedArea.getCity().getSubs()
							.get(position - 1).getSubs();
					list_area2.clear();
					list_code.clear();
					// 全部
					list_area2.add("全部");
					// Row 0 of the second list stands for the whole district, so it carries the
					// district's own code; setting code here means the district's code stands if
					// no sub-area is tapped.
					code = "" + iOpenedArea.getCity().getSubs().get(position - 1).getCode();
					list_code.add("" + iOpenedArea.getCity().getSubs().get(position - 1).getCode());
					for (int j = 0; j < subs.size(); j++)
					{
						list_area2.add(subs.get(j).getName());
						list_code.add(subs.get(j).getCode()+"");
					}
					adapter2.notifyDataSetChanged();
				} else
				{
					//不限
					code = "3502";
					district = "不限";
					region = "不限";
					area = "不限";
					dismiss2();
				}
				
			}
		});
		// Both parallel lists are read at the same position, so code and region come from the
		// tapped row. Row 0 ("全部") leaves area as the district name set by the first list.
		area_popup_list2.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3)
			{
				code = list_code.get(position);
				adapter2.setSelectPosition(position);
				adapter2.notifyDataSetChanged();
				region = list_area2.get(position);
				if (position != 0)
				{
					area = list_area2.get(position);
				}
			}
		});

		// 设置actionbar的内容
		((TextView) contentView.findViewById(R.id.tv_middleTitle))
				.setText("区域");
		((ImageView) contentView.findViewById(R.id.image_left))
				.setImageResource(R.drawable.back_x);

		contentView.findViewById(R.id.linear_image_left).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dismiss2();
					}
				});
		TextView tv_rightTitle = (TextView) contentView
				.findViewById(R.id.tv_rightTitle);
		tv_rightTitle.setVisibility(View.VISIBLE);
		tv_rightTitle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With no IPop this button does nothing, and the window stays open.
				if (iPop != null)
				{
					// When nothing has been tapped yet, the picker falls back to the "不限" choice
					// before reporting. Submit is followed by cancel, because dismiss2 triggers
					// the dismiss listener.
					if (district.equals("") && region.equals(""))
					{
						code = "3502";
						district = "不限";
						region = "不限";
					}
					iPop.submit(district + "-" + region);
					dismiss2();
				}
			}
		});

		// 联网获取区域信息
		String url_1 = "https://api.housing.example/v3/settings/cities/3502";
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		// paramsList is empty, so this code adds no query parameters of its own.
		url_1 = MultiUtils.appRequestUrl(url_1, paramsList);
		List<NameValuePair> headList = MultiUtils.getHeaders(SharePreferencesUtils.getUser(context));
		String className = OpenedAreaResponse.class.getName();
		Request request = new Request(context, false);
		// The fetch starts while the window is still being built. list_area changes only when a
		// response arrives, so until then the first list shows the rows this instance held before,
		// or none on first use.
		request.request(url_1, null, headList, className,
				new RequestCallbackInterface()
				{
					// A null reply and a timeout only hide the loading indicator; both lists keep
					// their current rows.
					@Override
					public void dataIsNull()
					{
						MultiUtils.dismissDataDownLoading(context);
					}

					@Override
					public void dataIsNotNull(BeanBase object)
					{
						MultiUtils.dismissDataDownLoading(context);
						if ((object != null)
								&& (object instanceof OpenedAreaResponse))
						{
							OpenedAreaResponse iResponse = (OpenedAreaResponse) object;
							// The list is rebuilt only when the city has at least one sub.
							// Otherwise a toast is shown and the previous rows stay, with the
							// data they were built from.
							if ((iResponse != null)&&(iResponse.getCity()!=null)
									&&(iResponse.getCity().getSubs().size()>0)
									)
							{
								iOpenedArea = iResponse;
								list_area.clear();
								list_area.add("不限");
								for (int i = 0; i < iOpenedArea.getCity()
										.getSubs().size(); i++)
								{
									list_area.add(iOpenedArea.getCity().getSubs()
											.get(i).getName());
								}
								adapter.notifyDataSetChanged();
							}else {
								MultiUtils.showToast(context, "开通区域为空!", 1);
							}
						}
					}

					@Override
					public void connectTimeOut()
					{
						MultiUtils.dismissDataDownLoading(context);
					}
				});

		// MATCH_PARENT in both directions with focusable true gives a full-screen window that
		// takes key input. showAtLocation places it at the top of parent's window.
		PopupWindowapplyarea = new PopupWindowArea(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		PopupWindowapplyarea.setOutsideTouchable(true);
		PopupWindowapplyarea.setBackgroundDrawable(new BitmapDrawable());
		PopupWindowapplyarea
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		PopupWindowapplyarea.setOnDismissListener(new PopupWindow.OnDismissListener()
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
		PopupWindowapplyarea.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
		PopupWindowapplyarea.showAtLocation(parent, Gravity.TOP, 0, 0);
	}
}
