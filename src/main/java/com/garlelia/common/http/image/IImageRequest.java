/*
 * Image-loading contract built on the cancellable request type. Each overload starts one load,
 * either into an ImageView or, in the last form, with no view at all. A load is described either
 * by an option object or by default and error image resources, with an optional listener for
 * pre-start, success and failure.
 */
package com.garlelia.common.http.image;

import android.widget.ImageView;

import com.garlelia.common.http.request.IBaseRequest;

public interface IImageRequest extends IBaseRequest
{
    public void startImageRequest(String uri, ImageView imageView, ImageRequestOption options, OnImageLoadListener l);
    public void startImageRequest(String uri, ImageView imageView, ImageRequestOption options);
    public void startImageRequest(String uri, ImageView imageView, int defaultImage, int errorImage, int width, int height);
    public void startImageRequest(String uri, ImageView imageView, int defaultImage, int errorImage, int width, int height, OnImageLoadListener l);
    public void startImageRequest(String uri, ImageView imageView, int defaultImage, int errorImage, OnImageLoadListener l);
    public void startImageRequest(String uri, ImageView imageView, int defaultImage, int errorImage);
    public void startImageRequest(String uri, ImageRequestOption options, OnImageLoadListener l);
}
