/*
 * Plain carrier of three int options. Each starts at 0, and its setter stores any value unchanged,
 * negatives included. Nothing here applies the options; they are only stored and returned.
 */
package com.garlelia.common.http.image;

/**
 * 图片请求的显示选项: 默认图、失败图和圆形半径(大于0时按圆形显示)
 */
public class ImageRequestOption
{
    private int mDefaultImage;
    private int mErrorImage;
    private int mRadius;

    public int getDefaultImage()
    {
        return mDefaultImage;
    }

    public void setDefaultImage(int defaultImage)
    {
        mDefaultImage = defaultImage;
    }

    public int getErrorImage()
    {
        return mErrorImage;
    }

    public void setErrorImage(int errorImage)
    {
        mErrorImage = errorImage;
    }

    public int getRadius()
    {
        return mRadius;
    }

    public void setRadius(int radius)
    {
        mRadius = radius;
    }
}
