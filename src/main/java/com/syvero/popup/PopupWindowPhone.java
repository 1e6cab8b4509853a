/*
 * Shows a full-screen popup for contacting the customer service assistant by phone. One control
 * closes it; the other opens the dialer with a fixed number and then closes it. The window is kept
 * in a static field that showPop sets and dismiss2 clears, and every dismissal calls iPop.cancel
 * when iPop is not null.
 */
package com.syvero.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.syvero.housemother.R;

/**
 * @功能描述: 	联系客服助手。
 */
public class PopupWindowPhone extends PopupWindow
{
    /**
     * The popup currently shown; showPop overwrites it on each call.
     */
    private static PopupWindowPhone   PopupWindowroomphone;


    /**
     * Each constructor only forwards to the matching PopupWindow constructor; showPop uses the
     * four-argument one.
     */
    public PopupWindowPhone()
    {
        super();
    }

    public PopupWindowPhone(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public PopupWindowPhone(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PopupWindowPhone(Context context)
    {
        super(context);
    }

    public PopupWindowPhone(int width, int height)
    {
        super(width, height);
    }

    public PopupWindowPhone(View contentView, int width, int height, boolean focusable)
    {
        super(contentView, width, height, focusable);
    }

    public PopupWindowPhone(View contentView, int width, int height)
    {
        super(contentView, width, height);
    }

    public PopupWindowPhone(View contentView)
    {
        super(contentView);
    }

    /**
     * Closes and forgets the popup only when it is showing; the dismissal also triggers the
     * listener that calls iPop.cancel.
     */
    private static void dismiss2()
    {
        if (PopupWindowroomphone != null && PopupWindowroomphone.isShowing())
        {
            PopupWindowroomphone.dismiss();
            PopupWindowroomphone = null;
        }
    }

    public static void showPop(final Context context, final View parent, final IPop iPop)
    {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_phone, null);

        contentView.findViewById(R.id.popup_llo_phonecancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PopupWindowPhone.dismiss2();
            }
        });
        contentView.findViewById(R.id.popup_img_phone).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	// ACTION_DIAL opens the dialer with the number, which needs no runtime permission.
            	Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:05550100000"));
            	// The dialer opens before the popup closes, so iPop.cancel also runs after a call
            	// is started.
            	context.startActivity(intent);
                PopupWindowPhone.dismiss2();
            }
        });

        PopupWindowroomphone = new PopupWindowPhone(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        PopupWindowroomphone.setOutsideTouchable(true);
        // Together with setOutsideTouchable, the background drawable lets outside touches and the
        // back key dismiss the window.
        PopupWindowroomphone.setBackgroundDrawable(new BitmapDrawable());
        PopupWindowroomphone.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        PopupWindowroomphone.setOnDismissListener(new PopupWindow.OnDismissListener()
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
        PopupWindowroomphone.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
        // Full screen and anchored at the top of parent's window with zero offsets.
        PopupWindowroomphone.showAtLocation(parent, Gravity.TOP, 0, 0);
    }

}
