/*
 * Implements image requests on top of the global Universal Image Loader. Every overload turns a
 * null URI into an empty string, builds an ImageRequestOption and funnels into one of two paths.
 * One path displays into an ImageView. The other loads without a view, using the loader's maximum
 * image size. Each start records its target in mImageAware, so cancelRequest cancels only the
 * latest load begun by this instance. Listener callbacks fire for success and failure; loader
 * start and cancellation events are not passed on.
 */
package com.garlelia.common.http.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.garlelia.common.log.DebugLog;
import com.garlelia.common.tools.ReflectionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.Field;

public class ImageRequestImp implements IImageRequest {

    private Context mContext;

    /**
     * Overwritten by every start call; cancelRequest acts on whatever target it holds at that
     * moment.
     */
    private ImageAware mImageAware;

    private static final String TAG = ImageRequestImp.class.getSimpleName();

    public ImageRequestImp(Context context) {

        mContext = context;
    }

    @Override
    public void cancelRequest() {

        try {
            // Null until a request has started, so cancelling before then does nothing.
            if (mImageAware != null)
                ImageLoader.getInstance().cancelDisplayTask(mImageAware);
        } catch (Exception e) {

            DebugLog.d(TAG, "", e);
        }
    }

    @Override
    public void startImageRequest(String uri, ImageView imageView, ImageRequestOption options) {

        if (uri == null)
            uri = new String("");
        startImageRequest(uri, imageView, options, null);
    }

    @Override
    public void startImageRequest(String uri, ImageView imageView, ImageRequestOption options,
            final OnImageLoadListener l) {

        if (uri == null)
            uri = new String("");
        // onPreHandle runs before the load is queued, giving the caller a handle on this request,
        // for example to cancel it.
        if (l != null)
            l.onPreHandle(this);
        mImageAware = new ImageViewAware(imageView);
        ImageLoader.getInstance().displayImage(uri, mImageAware, getOptions(options),
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Only the fact of failure is reported; the loader's FailReason is not
                        // passed on.
                        if (l != null)
                            l.onloadFail();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (l != null)
                            l.onLoadFinish(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
    }

    private DisplayImageOptions getOptions(ImageRequestOption options) {

        // The option's default image is shown while loading, for an empty URI and on failure;
        // images are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel instead
        // of 4 for ARGB_8888), scaled exactly, turned by EXIF orientation, and the view is cleared
        // before each load.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(options.getDefaultImage()).showImageForEmptyUri(options.getDefaultImage())
                .showImageOnFail(options.getDefaultImage()).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true);

        // Only a positive radius switches to the circular displayer; zero or a negative radius
        // keeps the loader's default display.
        if (options.getRadius() > 0)
            builder.displayer(new CircleBitmapDisplayer(options.getRadius()));
        return builder.build();
    }

    @Override
    public void startImageRequest(String uri, ImageView imageView, int defaultImage,
            int errorImage, OnImageLoadListener l) {

        if (uri == null)
            uri = new String("");
        ImageRequestOption options = new ImageRequestOption();
        options.setDefaultImage(defaultImage);
        options.setErrorImage(errorImage);
        startImageRequest(uri, imageView, options, l);
    }

    @Override
    public void startImageRequest(String uri, ImageView imageView, int defaultImage,
            int errorImage) {

        startImageRequest(uri, imageView, defaultImage, errorImage, null);
    }

    @Override
    public void startImageRequest(String uri, ImageView imageView, int defaultImage,
            int errorImage, int width, int height) {

        startImageRequest(uri, imageView, defaultImage, errorImage, width, height, null);
    }

    @Override
    public void startImageRequest(String uri, ImageView imageView, int defaultImage,
            int errorImage, int width, int height, OnImageLoadListener l) {

        if (uri == null)
            uri = new String("");
        ImageRequestOption options = new ImageRequestOption();
        options.setDefaultImage(defaultImage);
        options.setErrorImage(errorImage);
        startImageRequest(uri, imageView, options, l);
    }

    @Override
    public void startImageRequest(String uri, ImageRequestOption options,
            final OnImageLoadListener l) {

        if (uri == null)
            uri = new String("");

        try {

            // 通过反射读取ImageLoader的配置，获取最大图片尺寸
            Field configField = ImageLoader.class.getDeclaredField("configuration");
            // The loader keeps its configuration in a private field, so reflection is needed to
            // reach it and then to call getMaxImageSize on it.
            configField.setAccessible(true);
            ImageLoaderConfiguration configuration = (ImageLoaderConfiguration) configField.get(ImageLoader.getInstance());
            ImageSize imageSize = (ImageSize) ReflectionUtils.invokeMethod(configuration, "getMaxImageSize", null, null);
            // A NonViewAware with CROP scaling has no view to measure, so the configured maximum
            // size bounds the decoded bitmap, and the image reaches the caller only through
            // onLoadFinish.
            mImageAware = new NonViewAware(uri, imageSize, ViewScaleType.CROP);
            // Unlike the view path, onPreHandle runs here after the target is built and inside the
            // try block.
            if (l != null)l.onPreHandle(this);
            ImageLoader.getInstance().displayImage(uri, mImageAware, getOptions(options), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (l != null)
                        l.onloadFail();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (l != null)
                        l.onLoadFinish(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            },null);
        } catch (Exception e) {

            // Any reflection or loading failure here is only logged: no listener callback runs,
            // and if it happened before the assignment, mImageAware still holds the previous
            // target.
            DebugLog.d(TAG, "", e);
        }
    }

}
