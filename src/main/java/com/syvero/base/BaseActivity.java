/*
 * Acts as a shared activity base. On creation it keeps itself as `context`, loads the stored user
 * through SharePreferencesUtils and registers itself with MultiUtils. A subclass that passes its
 * root view to setParent gets the soft keyboard hidden on every touch while no EditText inside
 * that view has focus, unless it sets `dispatchTouchEvent` to false. A MainActivity needs a second
 * back press within one second to leave.
 */
package com.syvero.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.syvero.bean.User;
import com.syvero.housemother.MainActivity;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class BaseActivity extends FragmentActivity {
    public Context context;
    public IWXAPI api;
    public User user;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        context = this;
        user = SharePreferencesUtils.getUser(context);
        MultiUtils.addBaseActivity(this);
    }

    private View parent;

    public void setParent(View parent) {
        this.parent = parent;
    }

    /**
     * Subclasses set this false to keep the keyboard open regardless of focus.
     */
    public boolean dispatchTouchEvent = true;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A non-null window token means the view is attached. When check finds a focused EditText,
        // the keyboard stays up. Either way, the event still reaches super.
        if (parent != null && parent.getWindowToken() != null && dispatchTouchEvent && !check(parent)) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(parent.getWindowToken(), 0); // 强制隐藏键盘
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Searches depth-first through every descendant and returns true at the first focused
     * EditText. The passed view itself is never tested, so an EditText passed directly gives
     * false.
     */
    public boolean check(View parent) {
        if (parent instanceof ViewGroup) {
            int viewChildCount = ((ViewGroup) parent).getChildCount();
            for (int i = 0; i < viewChildCount; i++) {
                View vv = ((ViewGroup) parent).getChildAt(i);
                if (vv instanceof EditText && vv.isFocused()) {
                    return true;
                } else if (vv instanceof ViewGroup) {
                    if (check(vv)) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private long start;

    @Override
    public void onBackPressed() {
        // 当按两次退出建才能退出
        long end = System.currentTimeMillis();
        // Example: a press at time t shows the toast and sets start to t. A press at t+800 exits.
        // A press at t+1500 shows the toast again and restarts the window. Other activities go
        // straight to super.
        if ((context instanceof MainActivity) && ((end - start) > 1000)) {
            Toast.makeText(context, "请再按一次退出!", Toast.LENGTH_SHORT).show();
            start = end;
        } else {
            super.onBackPressed();
        }
    }
}
