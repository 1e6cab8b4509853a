/*
 * A TextView that counts a day, hour, minute and second time down to zero, redrawing itself once a
 * second. setTimes loads the four fields and beginRun sets the flag and calls run. Each run ticks
 * the time through ComputeTime, shows it, and posts itself again 1000 ms later. stopRun only
 * clears the flag, so the next run removes its callback and the loop ends.
 */
package cn.alvenix.cycleviewpager.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimerTextView extends TextView implements Runnable {
	private long msecond;//seconds
	private long mmin;//minutes
	private long mhour;//hours
	private long mday;//day
	private boolean run = false;
	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public void run() {
		if(run){
		    ComputeTime();
			String strTime=mday+"天"+mhour+"时"+mmin+"分"+msecond+"秒";
			setText(strTime);
			// Reposting this Runnable on the view's own message queue is what keeps the countdown
			// going.
			postDelayed(this, 1000);
		}else{
			removeCallbacks(this);
		}
	}
	/**
	 * Counts down one second with borrowing, e.g. 1天0时0分0秒 becomes 0天23时59分59秒. It stops at
	 * 0天0时0分0秒, which a time already past also shows.
	 */
	private void ComputeTime() {  
		if (mday <= 0 && mhour <= 0 && mmin <= 0 && msecond <= 0) {
			mday = mhour = mmin = msecond = 0;
			return;
		}
        msecond--;  
        if (msecond < 0) {  
            mmin--;  
            msecond = 59;  
            if (mmin < 0) {  
                mmin = 59;  
                mhour--;  
                if (mhour < 0) {  
                    // hour set 23:59:59  
                	mhour = 23;  
                	mday-- ;
                }
            }  
        }  
    }
	/**
	 * The array must hold at least four entries, in day, hour, minute, second order.
	 */
	public void setTimes(long[] times){
		this.mday=times[0];
		this.mhour=times[1];
		this.mmin=times[2];
		this.msecond=times[3];
	}
	public boolean isRun() {
		return run;
	}
	public void beginRun(){
		// The guard stops a second call from starting a second posting chain, which would tick
		// twice a second.
		if(!run){
			run = true;
			run();
		}
	}
	public void stopRun(){
		run = false;
	}
}
