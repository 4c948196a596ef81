/*
 * Image-loader displayer that wraps each loaded bitmap in a drawable that paints it as a circle.
 * The bitmap is attached to a BitmapShader once. Whenever the drawable's bounds change, the shader
 * matrix is rebuilt to stretch the bitmap over the bounds, and draw fills a circle centred in the
 * bounds through that shader.
 */
package com.garlelia.common.http.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 把图片显示为圆形, 半径不超过显示区域短边的一半
 */
public class CircleBitmapDisplayer implements BitmapDisplayer
{
    private final int mRadius;

    public CircleBitmapDisplayer(int radius)
    {
        mRadius = radius;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom)
    {
        // A new drawable is made on every display, so each view gets its own Paint and shader
        // matrix.
        imageAware.setImageDrawable(new CircleDrawable(bitmap, mRadius));
    }

    static class CircleDrawable extends Drawable
    {
        private final Bitmap mBitmap;
        private final Paint mPaint;
        private final int mRadius;

        CircleDrawable(Bitmap bitmap, int radius)
        {
            mBitmap = bitmap;
            mRadius = radius;
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // CLAMP repeats the edge pixels beyond the bitmap; after the scaling below, the circle
            // stays inside the bitmap area.
            mPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }

        @Override
        protected void onBoundsChange(Rect bounds)
        {
            super.onBoundsChange(bounds);
            // 图片缩放到显示区域大小
            Matrix matrix = new Matrix();
            // Width and height are scaled independently, so the image is stretched, not cropped: a
            // 200x100 bitmap in 100x100 bounds gets scale factors 0.5 and 1.0.
            matrix.setScale(bounds.width() * 1f / mBitmap.getWidth(), bounds.height() * 1f / mBitmap.getHeight());
            // Translating after scaling moves the bitmap's origin to the top-left corner of the
            // bounds, so the circle drawn there shows the whole image and not an offset part.
            matrix.postTranslate(bounds.left, bounds.top);
            mPaint.getShader().setLocalMatrix(matrix);
        }

        @Override
        public void draw(Canvas canvas)
        {
            Rect b = getBounds();
            // For example, mRadius 80 in 100x60 bounds gives min(80, 30) = 30, so the circle
            // always fits the shorter side.
            float radius = Math.min(mRadius, Math.min(b.width(), b.height()) / 2f);
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, mPaint);
        }

        @Override
        public int getIntrinsicWidth()
        {
            // The intrinsic size is the bitmap's own, so wrap_content views size themselves to it.
            return mBitmap.getWidth();
        }

        @Override
        public int getIntrinsicHeight()
        {
            return mBitmap.getHeight();
        }

        @Override
        public void setAlpha(int alpha)
        {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf)
        {
            mPaint.setColorFilter(cf);
        }

        @Override
        public int getOpacity()
        {
            // Translucent because the pixels outside the circle are never drawn.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
