/*
 * Draws num dim dots centred in the view plus one larger white dot that slides over them;
 * setOffset turns a page position and fraction into a pixel offset and redraws.
 */
package com.garravel.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicator extends View {
    private float radius = 8; // 小圆的半径
    private float radius2 = 15; // 大圆的半径
    private int num = 3; // 导航页的数目

    private float offset; // 大圆圈的偏移量=(postion+offset)*间距（小圆的半径*6）
    private Paint mPaint1; // 画笔
    private Paint mPaint2;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void setOffset(float offset, int postion) {
        // Dots sit 6*radius apart, so position 1 with fraction 0.5 gives 1.5*48 = 72 pixels.
        this.offset = (postion + offset) * 6 * radius;
        invalidate();
    }

    public void setNum(int num) {
        // Nothing is invalidated here, so the new count shows only at the next redraw.
        this.num = num;
    }

    private void initPaint() {
        mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint1.setColor(Color.parseColor("#66ffffff"));
        mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint2.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Shifts left by half the row span: num 3 and radius 8 give width/2 - 48.
        float x = getWidth() / 2 - 3 * radius * (num - 1);
        int ly = getHeight() / 2 ;

        for (int i = 0; i < num; i++) {
            canvas.drawCircle(i * 6 * radius + x, ly, radius, mPaint1);
        }

        canvas.drawCircle(offset + x, ly, radius2, mPaint2);
    }
}
