/*
 * Draws the scan frame on each onDraw: a centred square two thirds of the shorter side, masked on
 * all sides by four filled rectangles and outlined with a stroke.
 */
package com.zalsalor.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zalsalor.activity.R;

/**
 * 扫描框：取景画面上盖一层半透明遮罩，中间留出方形的扫描区域
 */
public class ViewfinderView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int size = Math.min(width, height) * 2 / 3;
		// Example: a 1080 by 1920 view gives size 720 and a frame from (180, 600) to (900, 1320).
		Rect frame = new Rect((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(getResources().getColor(R.color.viewfinder_mask));
		// The top and bottom bands span the full width and the side strips only the frame's
		// height, so the mask never overlaps itself or the frame.
		canvas.drawRect(0, 0, width, frame.top, mPaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
		canvas.drawRect(0, frame.bottom, width, height, mPaint);
		// The paint is shared, so its style is set again on every draw after the previous draw
		// left it at STROKE.
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(getResources().getColor(R.color.green));
		canvas.drawRect(frame, mPaint);
	}
}
