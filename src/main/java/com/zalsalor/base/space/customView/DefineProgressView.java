/*
 * Draws a horizontal progress bar from three drawable images. The background is stretched over the
 * whole view, a tail image is stretched across the filled part, and a head image is placed at its
 * right end. setProgressBitMapId must be called first to decode the images; until then onDraw
 * draws nothing.
 */
package com.zalsalor.base.space.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 *
 * @description:自定义进度条
 */
public class DefineProgressView extends View {

    private Bitmap mProgressBackground;
    private Bitmap mTailBitmap;
    private Bitmap mHeadBitmap;
    private int mBackgroundId;
    private int mHeadBitmapId;
    private int mTailBitmapId;

    private Rect mBgDstRect;
    private Rect mBgSrcRect;
    private Rect mTailSrcRect;
    private Rect mTailDstRect;
    private Rect mHeadSrcRect;
    private Rect mHeadDstRect;

    private int mProgress;
    private int mMaxProgress = 100;

    public DefineProgressView(Context context) {
        this(context, null);
    }

    public DefineProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressBitMapId(int backgroundId, int progressHeadId, int progressTailId) {
        this.mBackgroundId = backgroundId;
        this.mHeadBitmapId = progressHeadId;
        this.mTailBitmapId = progressTailId;
        init();
    }

    /**
     * 加载位图并创建绘制区域
     */
    private void init() {
        mHeadBitmap = BitmapFactory.decodeResource(getResources(), mHeadBitmapId);
        mTailBitmap = BitmapFactory.decodeResource(getResources(), mTailBitmapId);
        mProgressBackground = BitmapFactory.decodeResource(getResources(), mBackgroundId);

        mBgSrcRect = new Rect();
        mBgDstRect = new Rect();

        mTailSrcRect = new Rect();
        mTailDstRect = new Rect();

        mHeadSrcRect = new Rect();
        mHeadDstRect = new Rect();
    }

    /**
     * 设置最大进度
     * @param maxProgress
     */
    public void setMaxProgress(int maxProgress) {
        // Does not repaint; the new maximum is used on the next draw. A maximum of 0 makes the
        // float division give NaN, which casts to 0, for progress 0, and infinity, which casts to
        // Integer.MAX_VALUE, for positive progress.
        this.mMaxProgress = maxProgress;
    }

    /**
     * 设置当前进度
     * @param progress
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
        // postInvalidate lets this be called from a background thread as well as the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        if (width <= 0 || height <= 0
                || mHeadBitmap == null || mTailBitmap == null || mProgressBackground == null) {
            return;
        }

        mBgSrcRect.set(0, 0, mProgressBackground.getWidth(), mProgressBackground.getHeight());
        mBgDstRect.set(0, 0, width, height);
        canvas.drawBitmap(mProgressBackground, mBgSrcRect, mBgDstRect, null);

        int headBitmapWidth = mHeadBitmap.getWidth();
        // Example: progress 30 of 100 on a 400-pixel-wide view gives 0.3 times 400, which is 120
        // filled pixels.
        int scaledTotalWidth = (int)((float)mProgress / (float)mMaxProgress * (float)width);
        Log.i("Rect", "scaleWidth = " + scaledTotalWidth);

        // When the filled width is no wider than the head, only the head is drawn, at its natural
        // width from the left edge. With a 40-pixel head and 20 filled pixels it still covers 0 to
        // 40.
        if (scaledTotalWidth <= headBitmapWidth) {
            mHeadSrcRect.set(0, 0, headBitmapWidth, mHeadBitmap.getHeight());
            mHeadDstRect.set(0, 0, headBitmapWidth, height);
            canvas.drawBitmap(mHeadBitmap, mHeadSrcRect, mHeadDstRect, null);
        } else {
            // With 120 filled pixels and a 40-pixel head, the tail is stretched over 0 to 80 and
            // the head over 80 to 120, so the head ends exactly at the filled width.
            int preWidth = scaledTotalWidth - headBitmapWidth;

            mTailSrcRect.set(0, 0, mTailBitmap.getWidth(), mTailBitmap.getHeight());
            mTailDstRect.set(0, 0, preWidth, height);
            canvas.drawBitmap(mTailBitmap, mTailSrcRect, mTailDstRect, null);

            mHeadSrcRect.set(0, 0, mHeadBitmap.getWidth(), mHeadBitmap.getHeight());
            mHeadDstRect.set(preWidth, 0, mHeadBitmap.getWidth() + preWidth, height);
            canvas.drawBitmap(mHeadBitmap, mHeadSrcRect, mHeadDstRect, null);
        }

    }
}
