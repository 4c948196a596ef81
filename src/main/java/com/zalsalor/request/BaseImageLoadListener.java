/*
 * Adapter for image-load callbacks that ignores the pre-handle step and forwards success and
 * failure to two abstract methods. Subclasses implement only onImageLoadFinish and
 * onImageLoadFail.
 */
package com.zalsalor.request;

import android.graphics.Bitmap;

import com.garlelia.common.http.image.IImageRequest;
import com.garlelia.common.http.image.OnImageLoadListener;

public abstract class BaseImageLoadListener implements OnImageLoadListener {

    @Override
    public void onPreHandle(IImageRequest imageRequest) {
    }

    @Override
    public void onLoadFinish(Bitmap bitmap) {
        onImageLoadFinish(bitmap);
    }

    @Override
    public void onloadFail() {
        onImageLoadFail();
    }

    public abstract void onImageLoadFinish(final Bitmap bitmap);

    public abstract void onImageLoadFail();
}
