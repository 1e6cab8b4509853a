/*
 * ViewPager that, during a drag, keeps its parent from taking the gesture while the movement is
 * mostly horizontal. This lets it sit inside a vertically scrolling container.
 */
package com.drasalin.customView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HeaderViewPager extends ViewPager {
	private float xDown;
	private float yDown;
	public HeaderViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public HeaderViewPager(Context context) {
		super(context);
	}
	@Override
	public boolean onInterceptTouchEvent (MotionEvent ev){
		float yValue = ev.getY(); 
		float xValue = ev.getX();
		switch (ev.getAction()) {  
        case MotionEvent.ACTION_DOWN:{
        xDown = xValue;  
        yDown = yValue;
        break;
        }
        case MotionEvent.ACTION_MOVE: {   
        float deltaX = Math.abs(xValue - xDown);  
        float deltaY = Math.abs(yValue - yDown);
        // Measured from the down point: down at (100,100) and move to (140,110) gives 40 > 10, so
        // the parent is blocked; a tie leaves the parent free to intercept.
        if (deltaX > deltaY) {  
                getParent().requestDisallowInterceptTouchEvent(true);  
            } else {  
                getParent().requestDisallowInterceptTouchEvent(false);  
            }   
        break;
        }
        default:
        	break;
        }
		return super.onInterceptTouchEvent(ev);
	}
}
