/*
 * TextView that paints a horizontal line along its bottom edge after its text, 1 px and light gray
 * by default. It has the same setters as BtmLineLinearLayout, which keep the Paint in step with
 * the fields.
 */
package com.zalsalor.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/****
 * @Description: 创建带底部灰色分割线的TextView,而且分割线通过OnDraw画出，位置更好排版
 ****/
public class BtmLineTextView extends TextView {
	
	private float mLineHeight = 1;
	private int mColor = Color.parseColor("#e0e0e0");
	private boolean mShowOrHide = true;
	private Paint mPaint;

	public BtmLineTextView(Context context) {
		this(context, null);
	}

	public BtmLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// No setWillNotDraw call is needed here because a TextView draws its own content, so
		// onDraw already runs.
		mPaint = new Paint();
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(mLineHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mShowOrHide) {
			// Drawn after super.onDraw, so it lies over any text reaching the bottom; the y offset
			// is half the stroke, or 1 when the stroke is 0.
			canvas.drawLine(0, getHeight() - (mLineHeight / 2 == 0 ? 1 : mLineHeight / 2), getWidth(), getHeight() - (mLineHeight / 2 == 0 ? 1 : mLineHeight / 2), mPaint);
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
