/*
 * Shows a full-screen bottom popup that lists the houses of a schedule list and fetches the user's
 * amounts for the first schedule. On submit it either posts an earnest payment or, when the
 * amounts don't cover it, opens the account popup. showPop starts the fetch, builds the view and
 * wires its listeners. getPayDeposit fills the static balance, trustee and totalEarnests fields
 * when its reply arrives, and the submit handler reads them. The tapped row lives in the static
 * selectPosition and the open window in the static popupWindowPayDeposit, so only one instance is
 * tracked at a time.
 */
package com.syvero.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.adapter.Area_ListView_Adapter;
import com.syvero.bean.BeanBase;
import com.syvero.bean.list;
import com.syvero.housemother.R;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择服务房屋的popupWindow
 */
public class PopupWindowPayDeposit extends PopupWindow {
    /**
     * Static so that dismiss2 and the listeners can reach the window; each showPop call replaces
     * it.
     */
    private static PopupWindowPayDeposit popupWindowPayDeposit;
    /**
     * Null until getPayDeposit's reply arrives; the submit handler treats any null among the three
     * as a failure.
     */
    static Integer balance, trustee, totalEarnests;
    /**
     * Index into scheduleList of the row last tapped; reset to 0 on each showing and after a
     * payment is posted.
     */
    static int selectPosition = 0;

    public PopupWindowPayDeposit() {
        super();
    }

    @SuppressWarnings("deprecation")
    public static void showPop(final Context context, final View parent, final List<list> scheduleList, final IPop iPop) {
        // Row i shows the community of entry i, so list positions map straight to scheduleList
        // indices.
        final List<String> area = new ArrayList<String>();
        for (int i = 0; i < scheduleList.size(); i++) {
            area.add(i, scheduleList.get(i).getHouseCommunity());
        }
        // The amounts and the row of an earlier showing are dropped; the amounts come with the reply.
        balance = trustee = totalEarnests = null;
        selectPosition = 0;
        // Amounts are fetched for the first entry only, and tapping another row doesn't fetch them
        // again. An empty scheduleList throws IndexOutOfBoundsException here.
        getPayDeposit(context, scheduleList.get(0).getScheduleId());
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_paydeposit, null);
        ((TextView) contentView.findViewById(R.id.tv_middleTitle)).setText("支付意向金");
        ((TextView) contentView.findViewById(R.id.tv_rightTitle)).setVisibility(View.INVISIBLE);
        final ListView paydeposit_lv_list = (ListView) contentView.findViewById(R.id.paydeposit_lv_list);
        final Area_ListView_Adapter adapter = new Area_ListView_Adapter(context, area);
        paydeposit_lv_list.setDividerHeight(0);
        paydeposit_lv_list.setAdapter(adapter);
        final LinearLayout paydeposit_ll_sub = (LinearLayout) contentView.findViewById(R.id.paydeposit_ll_sub);
        paydeposit_lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The adapter marks the row and notifyDataSetChanged redraws the list, while
                // selectPosition is the value submit later reads.
                adapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();
                selectPosition = position;
            }
        });

        contentView.findViewById(R.id.linear_image_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss2();
            }
        });
        paydeposit_ll_sub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fetch is asynchronous, so a tap before its reply, or after a reply that
                // carried no data, lands here.
                if (balance == null || trustee == null || totalEarnests == null) {
                    MultiUtils.showToast(context, "支付失败！", 2);
                } else if (balance - trustee - totalEarnests >= 0) {
                    // The amount 250 is posted for the selected row's schedule; postData
                    // multiplies it by 100.
                    postData(context, 250, scheduleList.get(selectPosition).getScheduleId());
                    selectPosition = 0;
                } else {
                    MultiUtils.showToast(context, "余额不足，请到个人账号充值！", 1);
                    // The account popup opens over the same parent with empty callbacks, and
                    // nothing here dismisses this popup, so it stays beneath.
                    PopupWindowAccount.showPop(context, parent, "", new IPop() {

                        @Override
                        public void submit(Object object) {
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            }
        });
        // FILL_PARENT in both directions plus focusable true make the popup cover the screen and
        // take key input.
        popupWindowPayDeposit = new PopupWindowPayDeposit(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        popupWindowPayDeposit.setOutsideTouchable(true);
        popupWindowPayDeposit.setBackgroundDrawable(new BitmapDrawable());
        popupWindowPayDeposit.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Any dismissal, whether from the back arrow through dismiss2 or from the system, reports
        // cancel to the caller when one was given.
        popupWindowPayDeposit.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (iPop != null) {
                    iPop.cancel();
                }
            }
        });
        popupWindowPayDeposit.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
        popupWindowPayDeposit.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public PopupWindowPayDeposit(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PopupWindowPayDeposit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PopupWindowPayDeposit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupWindowPayDeposit(Context context) {
        super(context);
    }

    public PopupWindowPayDeposit(int width, int height) {
        super(width, height);
    }

    public PopupWindowPayDeposit(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public PopupWindowPayDeposit(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public PopupWindowPayDeposit(View contentView) {
        super(contentView);
    }

    /**
     * Checking isShowing first makes a repeat call a no-op. Dismissals not routed through here
     * leave the reference set until the next showPop replaces it.
     */
    private static void dismiss2() {
        if ((popupWindowPayDeposit != null) && popupWindowPayDeposit.isShowing()) {
            popupWindowPayDeposit.dismiss();
            popupWindowPayDeposit = null;
        }
    }

    /**
     * Posts userId, the amount times 100 and scheduleId as form pairs, so money 250 is sent as
     * "25000". Only a reply with data gets feedback, a success toast; empty replies and timeouts
     * are silent.
     */
    static void postData(final Context context, final Integer money, final String scheduleId) {
        String url = "https://api.housing.example/v3/payments/earnests";
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("userId", SharePreferencesUtils.getUser(context).getUserId()));
        list.add(new BasicNameValuePair("money", String.valueOf(money * 100)));
        list.add(new BasicNameValuePair("scheduleId", scheduleId));
        String clazz = BeanBase.class.getName();
        Request request = new Request(context, true);
        request.request(url, list, null, clazz, new RequestCallbackInterface() {

            @Override
            public void dataIsNull() {
            }

            @Override
            public void dataIsNotNull(BeanBase object) {
                MultiUtils.showToast(context, "定金支付成功！", 0);
            }

            @Override
            public void connectTimeOut() {
            }
        });
    }

    /**
     * userId and scheduleId are folded into the URL by appRequestUrl, so the request is then given
     * a null pair list.
     */
    private static void getPayDeposit(final Context context, String scheduleId) {
        String url = "https://api.housing.example/v3/payments/earnests";
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("userId", SharePreferencesUtils.getUser(context).getUserId()));
        list.add(new BasicNameValuePair("scheduleId", scheduleId));
        url = MultiUtils.appRequestUrl(url, list);
        list = null;
        String clazz = BeanBase.class.getName();
        Request request = new Request(context, true);
        request.request(url, list, null, clazz, new RequestCallbackInterface() {

            @Override
            public void dataIsNull() {
            }

            @Override
            public void dataIsNotNull(BeanBase object) {
                // All three statics are overwritten together; if the getters return null, submit
                // stays on its failure branch.
                if (object != null) {
                    balance = object.getBalance();
                    trustee = object.getTrustee();
                    totalEarnests = object.getTotalEarnests();
                    Log.d("test", "balance:" + String.valueOf(balance) + "trustee:" + String.valueOf(trustee) + "totalEarnests:" + String
                            .valueOf(totalEarnests));
                }
            }

            @Override
            public void connectTimeOut() {
            }
        });
    }
}
