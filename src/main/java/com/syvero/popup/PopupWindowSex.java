/*
 * Gender picker popup that shows at the bottom of the window and also saves the choice to the
 * server. The static showPop inflates the layout, keeps the new PopupWindowSex in a static field
 * for dismiss2, and wires a close area and two icons. Tapping an icon with a non-null iPop passes
 * its label to iPop.submit, sends a PUT with the matching gender code when the label is the
 * expected text, and closes the popup. The dismiss listener then calls iPop.cancel, so a submit is
 * followed by a cancel.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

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

public class PopupWindowSex extends PopupWindow {

    /**
     * The popup on screen, kept statically because showPop and dismiss2 are static; null after
     * dismiss2.
     */
    private static PopupWindowSex popupWindowSex;

    public PopupWindowSex() {
        super();
    }

    public PopupWindowSex(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PopupWindowSex(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PopupWindowSex(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupWindowSex(Context context) {
        super(context);
    }

    public PopupWindowSex(int width, int height) {
        super(width, height);
    }

    public PopupWindowSex(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public PopupWindowSex(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public PopupWindowSex(View contentView) {
        super(contentView);
    }

    /**
     * 取消 下拉框
     */
    private static void dismiss2() {
        // Only a showing popup is dismissed and forgotten; otherwise the call has no effect.
        if (popupWindowSex != null && popupWindowSex.isShowing()) {
            popupWindowSex.dismiss();
            popupWindowSex = null;
        }
    }

    /**
     * 显示下拉框
     *
     * @param context
     * @param parent
     * @param iPop    接口 ，用来关闭 及 提交 传递参数
     */
    public static void showPop(final Context context, View parent, final String sex, final IPop iPop) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_sex, null);

        final ImageView popup_sex_male = (ImageView) contentView.findViewById(R.id.popup_sex_male); // 男
        final ImageView popup_sex_female = (ImageView) contentView.findViewById(R.id.popup_sex_female); // 女
        final TextView popup_sex_tv_male = (TextView) contentView.findViewById(R.id.popup_sex_tv_male);
        final TextView popup_sex_tv_female = (TextView) contentView.findViewById(R.id.popup_sex_tv_female);


        // Closes without a choice, so iPop hears only cancel.
        contentView.findViewById(R.id.order_bottom).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss2();

            }
        });

        /**
         * 图标 点击事件
         */
        popup_sex_male.setOnClickListener(new View.OnClickListener() { // 选择男

            @Override
            public void onClick(View v) {

                // With a null iPop the icon does nothing at all: no submit, no save and no close.
                if (iPop != null) {
                    iPop.submit(popup_sex_tv_male.getText().toString());// 传递 参数

                    // The server call is made only when the label equals the expected text. If the
                    // layout text differed, iPop would still receive it but nothing would be
                    // saved.
                    if (popup_sex_tv_male.getText().toString().equals("男")){
                        request(context, "m");
                    }

                    // Closing here fires the dismiss listener, so iPop gets cancel right after
                    // submit.
                    dismiss2();
                }

            }
        });


        popup_sex_female.setOnClickListener(new View.OnClickListener() { // 选择女

            @Override
            public void onClick(View v) {
                if (iPop != null) {
                    // Mirrors the male icon: the label goes to iPop, and the code sent to the
                    // server is f.
                    iPop.submit(popup_sex_tv_female.getText().toString());// 传递 参数
                    if (popup_sex_tv_female.getText().toString().equals("女")){
                        request(context, "f");
                    }
                    dismiss2();
                }
            }
        });
        // Full width and height, so the popup fills the window. focusable lets it take the back key.
        popupWindowSex = new PopupWindowSex(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true); // 得到PopupWindow对象
        // 设置点击外部关闭标志
        popupWindowSex.setOutsideTouchable(true); // 设置外部可点击
        // A background drawable is needed before outside touches and the back key close a
        // PopupWindow, at least on older API levels.
        popupWindowSex.setBackgroundDrawable(new BitmapDrawable()); // 设置背景
        // The soft keyboard resizes the popup rather than covering it.
        popupWindowSex.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置关闭事件
        popupWindowSex.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (iPop != null) {
                    iPop.cancel();
                }
            }
        });
        // 设置动画
        popupWindowSex.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
        // Bottom gravity with zero offsets in parent's window, unlike the top placement used by
        // the region and filter popups.
        popupWindowSex.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sends the gender code as a PUT to the current user's record, whose address is built from the
     * id of the stored user. A non-null response hides the loading indicator, shows a success
     * toast and writes the code into the stored user. A null response shows a failure toast, and a
     * timeout does nothing.
     */
    private static void request(final Context context, String sex) {
        String url = "http://api.rentals.example/v3/users/" +
                SharePreferencesUtils.getUser(context).getUserId();
        List<NameValuePair> pairs = new ArrayList<>();
        List<NameValuePair> headers = null;
        // The only form field is gender, holding m or f as passed by the click listeners.
        pairs.add(new BasicNameValuePair("gender", sex));
        // Class name handed to Request as the response type; dataIsNotNull receives a BeanBase.
        String beanClassName = BeanBase.class.getName();

        RequestCallbackInterface requestCallbackInterface = new RequestCallbackInterface() {

            public void dataIsNull() {
                MultiUtils.showToast(context, "修改失败", 2);
            }

            public void dataIsNotNull(BeanBase beanBase) {
                MultiUtils.dismissDataDownLoading(context);
                MultiUtils.showToast(context, "修改成功", 0);
                // The stored user's gender is written only on this success path, so a failed save
                // leaves it as it was.
                SharePreferencesUtils.getUser(context).setGender(sex);
            }

            public void connectTimeOut() {

            }

        };
        Request request = new Request(context, true);
        // Switches this request to PUT before it is sent.
        request.setPutRequest(true);
        request.request(url, pairs, headers, beanClassName, requestCallbackInterface);
    }
}
