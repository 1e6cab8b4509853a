/*
 * Shows a full-screen popup where the user picks personal tags from three grids (life, character
 * and interest), checks the picks and then saves them. Each grid tap flips a checked flag in a
 * static map keyed by item index, updates a running count and redraws that grid's adapter. The
 * right-title tap rebuilds index lists from the maps and checks for exactly three interest tags
 * and six tags in all. If those hold, it sends the tags to the server as one comma-joined PUT
 * field and passes them to IPop. The maps, counters and lists are static, so they are shared
 * across every showPop call and are reset only at the points the code shows.
 */
package com.syvero.popup;

import android.annotation.SuppressLint;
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
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.adapter.Character_GridView_Adapter;
import com.syvero.adapter.Interest_GridView_Adapter;
import com.syvero.adapter.Life_GridView_Adapter;
import com.syvero.bean.BeanBase;
import com.syvero.housemother.R;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PopupWindowLable extends PopupWindow {
	/**
	 * The window currently on screen, kept so dismiss2 can close it from inside the click
	 * listeners.
	 */
	private static PopupWindowLable popupWindowLable;

	/**
	 * Checked flag per grid item index; showPop sets every index of the current arrays to false
	 * before any tap can read it.
	 */
	private static HashMap<Integer, Boolean> ischeck_life = new HashMap<Integer, Boolean>();
	private static HashMap<Integer, Boolean> ischeck_character = new HashMap<Integer, Boolean>();
	private static HashMap<Integer, Boolean> ischeck_interest = new HashMap<Integer, Boolean>();

	/**
	 * Indices of checked items, rebuilt from the maps on each submit tap and emptied by clearList
	 * after every validation outcome.
	 */
	private static List<Integer> life_list = new ArrayList<Integer>();
	private static List<Integer> character_list = new ArrayList<Integer>();
	private static List<Integer> interest_list = new ArrayList<Integer>();
	/**
	 * instselectNum counts checked interest tags and allselectNum counts checked life and
	 * character tags, so their sum is the total; both go back to zero only after a successful
	 * submit.
	 */
	private static int instselectNum = 0;
	private static int allselectNum = 0;
	/**
	 * Built up by request as the comma-joined tag string and emptied after each successful submit,
	 * so each request starts from an empty string.
	 */
	private static String inputLable = "";

	@SuppressLint("InflateParams")
	public static void showPop(final Context context, View view,
			final String[] life, final String[] character,
			final String[] interest, IPop iPop) {
		View viewPop = LayoutInflater.from(context).inflate(
				R.layout.popup_per_label, null);
		View head = viewPop.findViewById(R.id.popup_linear_actionbar);
		TextView tv_middleTitle = (TextView) viewPop
				.findViewById(R.id.tv_middleTitle);
		tv_middleTitle.setText("个人标签");
		GridView lable_gv_life = (GridView) viewPop
				.findViewById(R.id.lable_gv_life);
		GridView lable_gv_character = (GridView) viewPop
				.findViewById(R.id.lable_gv_character);
		GridView lable_gv_interest = (GridView) viewPop
				.findViewById(R.id.lable_gv_interest);

		final Life_GridView_Adapter adapter_life = new Life_GridView_Adapter(
				context, life);
		final Character_GridView_Adapter adapter_character = new Character_GridView_Adapter(
				context, character);
		final Interest_GridView_Adapter adapter_interest = new Interest_GridView_Adapter(
				context, interest);

		lable_gv_life.setAdapter(adapter_life);
		lable_gv_character.setAdapter(adapter_character);
		lable_gv_interest.setAdapter(adapter_interest);
		// Every flag starts unchecked for the arrays passed in; the counters are not reset here.
		for (int i = 0; i < life.length; i++) {
			ischeck_life.put(i, false);
		}
		for (int i = 0; i < character.length; i++) {
			ischeck_character.put(i, false);
		}
		for (int i = 0; i < interest.length; i++) {
			ischeck_interest.put(i, false);
		}
		lable_gv_life.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int idx,
					long id) {
				// Flips the tapped flag and moves allselectNum by one. Going past six in total
				// (life, character and interest together) only shows a warning toast and does not
				// block the pick. The adapter gets the map so it can redraw the checks.
				if (ischeck_life.get(idx) == true) {
					ischeck_life.remove(idx);
					ischeck_life.put(idx, false);
					allselectNum--;
				} else if (ischeck_life.get(idx) == false) {
					ischeck_life.remove(idx);
					ischeck_life.put(idx, true);
					allselectNum++;
				}
				allcheckNum(context, instselectNum + allselectNum);
				adapter_life.setIscheck(ischeck_life);
				adapter_life.notifyDataSetChanged();
			}
		});
		lable_gv_character.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int idx,
					long id) {
				if (ischeck_character.get(idx) == true) {
					ischeck_character.remove(idx);
					ischeck_character.put(idx, false);
					allselectNum--;
				} else if (ischeck_character.get(idx) == false) {
					ischeck_character.remove(idx);
					ischeck_character.put(idx, true);
					allselectNum++;
				}
				allcheckNum(context, instselectNum + allselectNum);
				adapter_character.setIscheck(ischeck_character);
				adapter_character.notifyDataSetChanged();
			}
		});
		lable_gv_interest.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int idx,
					long id) {
				// Interest taps adjust their own counter; a fourth pick only shows a warning, and
				// the hard limit is applied at submit.
				if (ischeck_interest.get(idx) == true) {
					ischeck_interest.remove(idx);
					ischeck_interest.put(idx, false);
					instselectNum--;
				} else if (ischeck_interest.get(idx) == false) {
					ischeck_interest.remove(idx);
					ischeck_interest.put(idx, true);
					instselectNum++;
				}
				InstrestcheckNum(context, instselectNum);
				adapter_interest.setIscheck(ischeck_interest);
				adapter_interest.notifyDataSetChanged();
			}
		});

		// Closing from the header leaves the flags and counters as they are; the dismiss listener
		// still calls iPop.cancel.
		head.findViewById(R.id.linear_image_left).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss2();
					}
				});
		viewPop.findViewById(R.id.tv_rightTitle).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Lists are filled in grid order, which sets the order of the labels sent.
						for (int i = 0; i < life.length; i++) {
							if (ischeck_life.get(i) == true) {
								life_list.add(i);
							}
						}
						for (int i = 0; i < character.length; i++) {
							if (ischeck_character.get(i) == true) {
								character_list.add(i);
							}
						}
						for (int i = 0; i < interest.length; i++) {
							if (ischeck_interest.get(i) == true) {
								interest_list.add(i);
							}
						}

						// Checks run in this order: interest above 3, interest below 3, total
						// above 6, total below 6. For example, 3 interest, 2 life and 2 character
						// tags give 7 and hit the third branch. Every failing branch clears the
						// lists so the next tap rebuilds them from scratch; the final branch can
						// only be reached when the total is exactly 6.
						if (interest_list.size() > 3) {
							MultiUtils.showToast(context, "兴趣标签不能超过3个", 1);
							clearList();
						} else if (interest_list.size() < 3) {
							MultiUtils.showToast(context, "兴趣标签必须为3个", 1);
							clearList();
						} else if ((life_list.size() + character_list.size()
								+ interest_list.size()) > 6) {
							MultiUtils.showToast(context, "标签不能超过6个", 1);
							clearList();
						} else if ((life_list.size() + character_list.size()
								+ interest_list.size()) < 6) {
							MultiUtils.showToast(context, "标签必须为6个", 1);
							clearList();
						} else if ((life_list.size() + character_list.size()
								+ interest_list.size()) >= 6) {
							// Labels are gathered as life, then character, then interest, by
							// looking up each stored index in its array.
							List<String> lable = new ArrayList<String>();
							for (int i = 0; i < life_list.size(); i++) {
								lable.add(life[life_list.get(i)]);
							}
							for (int i = 0; i < character_list.size(); i++) {
								lable.add(character[character_list.get(i)]);
							}
							for (int i = 0; i < interest_list.size(); i++) {
								lable.add(interest[interest_list.get(i)]);
							}

							// Only with a non-null iPop is the request sent, submit called and all
							// shared state reset before closing. Because closing fires the dismiss
							// listener, iPop gets cancel right after submit.
							if (iPop != null && lable != null
									&& lable.size() == 6) {
								request(context, lable);
								iPop.submit(lable);
								instselectNum = 0;
								allselectNum = 0;
								inputLable = "";
								clearList();
								dismiss2();
							}
						}
					}
				});

		// The window is focusable and fills the screen. A background drawable is set along with
		// outside-touchable, which PopupWindow needs on older platforms for outside taps to
		// dismiss it.
		popupWindowLable = new PopupWindowLable(viewPop, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindowLable
				.setOutsideTouchable(true);
		popupWindowLable.setBackgroundDrawable(new BitmapDrawable());
		popupWindowLable.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Runs on every dismissal, whether it comes from back, an outside tap, the header button
		// or a successful submit.
		popupWindowLable.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (iPop != null) {
					iPop.cancel();
				}
			}
		});
		popupWindowLable.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
		popupWindowLable.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Clears the static reference once closed, so a later call acts on the next window shown; it
	 * does nothing when no window is showing.
	 */
	private static void dismiss2() {
		if (popupWindowLable != null && popupWindowLable.isShowing()) {
			popupWindowLable.dismiss();
			popupWindowLable = null;
		}
	}

	private static void clearList() {
		interest_list.clear();
		life_list.clear();
		character_list.clear();

	}

	/**
	 * The user id in the address comes from the user stored in shared preferences; the body holds
	 * one tags field.
	 */
	private static void request(final Context context, final List<String> lable) {
		String url_all = "http://api.rental.example/v3/users/"
				+ SharePreferencesUtils.getUser(context).getUserId();

		List<NameValuePair> body = new ArrayList<NameValuePair>();
		List<NameValuePair> head = null;
		String separator = ",";
		// Join the labels with commas
		for (int i = 0; i < lable.size(); i++) {
			// The separator is dropped only at the last index, so ["a","b","c"] gives "a,b,c" and
			// a single label gives just that label.
			if (i == (lable.size() - 1)) {
				separator = "";
			}
			inputLable = inputLable + lable.get(i) + separator;
		}
		body.add(new BasicNameValuePair("tags", inputLable));
		
		String mBeanClass = BeanBase.class.getName();
		// On success the loading indicator is hidden and the tags are set on the stored user
		// object; an empty response shows a failure toast, and a timeout does nothing.
		RequestCallbackInterface callback = new RequestCallbackInterface() {
			@Override
			public void dataIsNull() {
				MultiUtils.showToast(context, "修改失败", 2);
			}
			@Override
			public void dataIsNotNull(BeanBase object) {
				MultiUtils.dismissDataDownLoading(context);
				MultiUtils.showToast(context, "修改成功", 0);
				SharePreferencesUtils.getUser(context).setTags(lable);
			}

			@Override
			public void connectTimeOut() {

			}
		};
		Request request = new Request(context, true);
		// Flags the request as a PUT before it is sent.
		request.setPutRequest(true);
		request.request(url_all,body, head, mBeanClass, callback);
	}

	/**
	 * Only warns when more than three interest tags are checked; submit enforces the exact count.
	 */
	private static void InstrestcheckNum(Context context, int Num) {
		if (Num > 3) {
			MultiUtils.showToast(context, "兴趣标签应为3个", 1);
		}
	}

	/**
	 * Only warns when the combined count goes past six; submit enforces the exact total.
	 */
	private static void allcheckNum(Context context, int Num) {
		if (Num > 6) {
			MultiUtils.showToast(context, "标签总数为6个", 1);
		}
	}

	/**
	 * The constructors only pass through to PopupWindow; showPop uses the content-view, size and
	 * focusable form.
	 */
	public PopupWindowLable() {
		
	}
	public PopupWindowLable(Context context) {
		super(context);
	}

	public PopupWindowLable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupWindowLable(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PopupWindowLable(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public PopupWindowLable(int width, int height) {
		super(width, height);

	}

	public PopupWindowLable(View contentView) {
		super(contentView);
	}

	public PopupWindowLable(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public PopupWindowLable(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}
}
