/*
 * Callbacks for one image load: before handling starts, on success with the bitmap, and on
 * failure.
 */
package com.garlelia.common.http.image;

import android.graphics.Bitmap;

public interface OnImageLoadListener
{

    public void onLoadFinish(Bitmap bitmap);//加载完成
    public void onPreHandle(IImageRequest imageRequest);//开始handle 请求
    public void onloadFail();//加载失败
}
