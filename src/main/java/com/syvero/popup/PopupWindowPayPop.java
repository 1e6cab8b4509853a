/*
 * Shows a centred popup with an amount field and two buttons over a dimmed activity window; on
 * confirm it sends a recharge request whose reply opens the payment screen. showPop lowers the
 * caller's Window alpha to 0.4, and every close path sets it back to 1.0. recharge sends the
 * scaled amount and, when the reply has data, hands its trade number and money to PaymentActivity.
 * The open window is held in a static field cleared by dismiss2, and each reply is copied into a
 * static OutTrade shared across showings.
 */
package com.syvero.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.bean.BeanBase;
import com.syvero.bean.OutTrade;
import com.syvero.housemother.PaymentActivity;
import com.syvero.housemother.R;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PopupWindowPayPop extends PopupWindow {

    /**
     * Static so dismiss2 and the button listeners reach the current window; each showPop call
     * replaces it.
     */
    private static PopupWindowPayPop popupWindowPayPop;
    /**
     * One instance reused across requests; each reply overwrites its trade number and money before
     * they are read.
     */
    private static OutTrade outTrade = new OutTrade();

    public PopupWindowPayPop() {
        super();
    }

    /**
     * window must be the hosting activity's Window, since its attributes are changed to dim and
     * undim the screen.
     */
    public static void showPop(final Context context, View parent, Integer money, final IPop iPop, final Window window) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_dialog, null);
        final EditText popup_et_num = (EditText) contentView.findViewById(R.id.popup_et_num);
        TextView popup_tv_left = (TextView) contentView.findViewById(R.id.popup_tv_left);
        TextView popup_tv_right = (TextView) contentView.findViewById(R.id.popup_tv_right);
        popup_tv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a callback, the popup stays open and only a toast is shown.
                if (iPop != null) {
                    // An empty field closes the popup without sending any request.
                    if (!popup_et_num.getText().toString().equals("")) {
                        try {
                            // The typed amount is multiplied by 100 with overflow checking: "12"
                            // becomes 1200, while "30000000" exceeds the int range and throws
                            // ArithmeticException. Non-numeric text throws NumberFormatException.
                            // Both show a toast, and the popup still closes below.
                            recharge(context, Math.multiplyExact(Integer.parseInt(popup_et_num.getText().toString()), 100));
                        } catch (NumberFormatException | ArithmeticException e) {
                            MultiUtils.showToast(context, "充值金额不合法！", 1);
                        }
                    }
                    // dismiss2 triggers onDismiss, which also restores alpha, so the write below
                    // repeats the same value.
                    dismiss2();
                    LayoutParams lp = window.getAttributes();
                    lp.alpha = 1.0f;
                    window.setAttributes(lp);
                } else {
                    MultiUtils.showToast(context, "支付的金额不为空", 1);
                }
            }
        });
        popup_tv_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss2();
                LayoutParams lp = window.getAttributes();
                lp.alpha = 1.0f;
                window.setAttributes(lp);
            }
        });

        LayoutParams lp = window.getAttributes();
        // Dims the activity behind the popup; every close path restores it to 1.0.
        lp.alpha = 0.4f;
        window.setAttributes(lp);
        popupWindowPayPop = new PopupWindowPayPop(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindowPayPop.setOutsideTouchable(true);
        // With zero alpha bits this colour is fully transparent, so the dimming comes only from
        // the window alpha.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindowPayPop.setBackgroundDrawable(cd);
        popupWindowPayPop.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Covers dismissals that bypass the buttons, such as outside touches, so the activity
        // isn't left dimmed.
        popupWindowPayPop.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                LayoutParams lp = window.getAttributes();
                lp.alpha = 1.0f;
                window.setAttributes(lp);
                if (iPop != null) {
                    iPop.cancel();
                }
            }
        });
        popupWindowPayPop.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
        popupWindowPayPop.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public PopupWindowPayPop(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PopupWindowPayPop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PopupWindowPayPop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupWindowPayPop(Context context) {
        super(context);
    }

    public PopupWindowPayPop(int width, int height) {
        super(width, height);
    }

    public PopupWindowPayPop(View contentView, int width, int height,
            boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public PopupWindowPayPop(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public PopupWindowPayPop(View contentView) {
        super(contentView);
    }

    /**
     * Checking isShowing first makes repeated calls no-ops; the reference is dropped after
     * dismissing.
     */
    private static void dismiss2() {
        if (popupWindowPayPop != null && popupWindowPayPop.isShowing()) {
            popupWindowPayPop.dismiss();
            popupWindowPayPop = null;
        }
    }

    /**
     * money arrives already multiplied by 100 and is sent as a decimal string along with userId.
     * Only a reply with data is read; empty replies and timeouts do nothing.
     */
    private static void recharge(final Context context, Integer money) {
        String url = "https://api.housing.example/v3/payments/inpours";
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("userId", SharePreferencesUtils.getUser(context).getUserId()));
        list.add(new BasicNameValuePair("money", money + ""));
        String clazz = BeanBase.class.getName();
        Request request = new Request(context, true);
        request.request(url, list, null, clazz, new RequestCallbackInterface() {

            @Override
            public void dataIsNull() {
            }

            @Override
            public void dataIsNotNull(BeanBase object) {
                if (object != null) {
                    // The reply's values are copied into the shared outTrade before the intent is
                    // built, so the extras carry this reply's trade number and money.
                    outTrade.setOutTradeNo(object.getOutTradeNo());
                    outTrade.setMoney(object.getMoney());
                    if (outTrade != null) {
                        Intent intent = new Intent();
                        intent.putExtra("money", outTrade.getMoney());
                        intent.putExtra("outTradeNo", outTrade.getOutTradeNo());
                        intent.setClass(context, PaymentActivity.class);
                        // context must be able to start activities; PaymentActivity receives money
                        // and outTradeNo as extras.
                        context.startActivity(intent);
                    } else {
                        MultiUtils.showToast(context, "充值失败", 0);
                    }
                }
            }

            @Override
            public void connectTimeOut() {
            }
        });

    }
}
