/*
 * LinearLayout that paints a horizontal line along its bottom edge in onDraw, 1 px and light gray
 * by default. The setters change the stored width, color or visibility and copy them into the
 * shared Paint before invalidating.
 */
package com.zalsalor.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * @Description: 创建带底部灰色分割线的LinearLayout,而且分割线通过OnDraw画出，位置更好排版
 * */
public class BtmLineLinearLayout extends LinearLayout {
	
    private float mLineHeight = 1;
    private int mColor = Color.parseColor("#e0e0e0");
    private boolean mShowOrHide = true;
    private Paint mPaint;
    
    public BtmLineLinearLayout(Context context) {
        this(context, null);
    }

    public BtmLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without clearing that flag the line would never be
        // painted.
        setWillNotDraw(false);
        mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setStrokeWidth(mLineHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mShowOrHide) {
            // The line's center sits half the stroke above the bottom so the whole stroke stays
            // inside the view: with height 100 and stroke 4 it is drawn at y 98, and a stroke of 0
            // uses an offset of 1.
            canvas.drawLine(0, getHeight()-(mLineHeight/2==0?1:mLineHeight/2), getWidth(), getHeight()-(mLineHeight/2==0?1:mLineHeight/2), mPaint);
        }
    }

    /**
     * This and the colour setters update the paint and redraw the line.
     */
    public void setLineHeight(float mLineHeight) {
        this.mLineHeight = mLineHeight;
        mPaint.setStrokeWidth(mLineHeight);
        invalidate();
    }

    public void setLineColor(String mColor) {
        this.mColor = Color.parseColor(mColor);
        mPaint.setColor(this.mColor);
        invalidate();
    }

    public void setLineColor(int mColor) {
        this.mColor = mColor;
        mPaint.setColor(mColor);
        invalidate();
    }

    public void setShowOrHideLine(boolean mShowOrHide) {
        this.mShowOrHide = mShowOrHide;
        invalidate();
    }
}
