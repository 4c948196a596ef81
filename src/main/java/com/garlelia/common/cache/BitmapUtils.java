/*
 * Decodes image files from local storage into bitmaps sized to a bound or to a target view,
 * reusing results through BitmapCacheManager under keys built by getCacheKey. Each sized path
 * first reads only the file's dimensions and then derives a subsample factor and a target size
 * that keep the aspect ratio. It then decodes in RGB_565, rescales when the decoded width differs
 * from the target, and stores the result. loadlocalImage does this work on a pooled thread while
 * holding the class lock, and gives the view a placeholder and then the result through runnables
 * posted to the UI thread. Failures are logged and yield null or an onloadError callback.
 */
package com.garlelia.common.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlelia.common.enviroment.Environment;
import com.garlelia.common.log.DebugLog;
import com.garlelia.common.threadpool.ThreadPoolManager;

import java.io.File;

public class BitmapUtils {
    static final String TAG = BitmapUtils.class.getSimpleName();

    /**
     * Decodes at a fixed subsample factor with no rescaling, so with sample 4 a 4000x3000 file
     * comes back at 1000x750. The cache key puts sample in the height slot and 0 in the width
     * slot, e.g. "/a.jpgmaxHeight=4&maxWidth=0". A missing file or any exception returns null.
     */
    public static Bitmap getLocalBitmapThumbNail(Context ctx, String file,
            int sample) {
        Bitmap image = null;
        try {
            File imgFile = new File(file);
            if (imgFile.exists()) {
                image = BitmapCacheManager.getInstance().getBitmap(
                        getCacheKey(file, sample, 0));
                if (image == null) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = sample;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inJustDecodeBounds = false;
                    image = BitmapFactory.decodeFile(file, options);
                    BitmapCacheManager.getInstance().addBitmap(
                            getCacheKey(file, sample, 0), image);
                }

            }
        } catch (Exception e) {
            DebugLog.w(TAG, "", e);
            image = null;
        }

        return image;
    }

    /**
     * Returns the file scaled to fit inside maxWidth x maxHeight after both bounds are clamped to
     * the screen size. The clamped bounds form the cache key, so a hit skips everything but the
     * bounds pass.
     */
    public static Bitmap getLocalBitmap(Context ctx, String file,
            int maxWidth, int maxHeight) {
        Bitmap image = null;
		    try {
			    File imgFile = new File(file);	
			    if (imgFile.exists()) {
			        if (maxWidth > Environment.getInstance(ctx)
			                .getScreenWidth(ctx))
			            maxWidth = Environment.getInstance(ctx).getScreenWidth(ctx);
			
			        if (maxHeight > Environment.getInstance(ctx).getScreenHeight(
			                ctx))
			            maxHeight = Environment.getInstance(ctx)
			                    .getScreenHeight(ctx);
			
			        BitmapFactory.Options options = new BitmapFactory.Options();
			        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels,
			        // so the size check costs no bitmap memory.
			        options.inJustDecodeBounds = true;
			        BitmapFactory.decodeFile(file, options);
			        int realwidth = options.outWidth;
			        int realheight = options.outHeight;
			
			        // subsample factor and target size, keeping the aspect ratio
			        int sample = 0;
			        int scaleWidth = 0, scaleHeight = 0;
			        // The side that overflows its bound more decides the fit: a 4000x3000 file in
			        // 1080x1920 gives ratios 3.70 and 1.56, so sample = 4000/1080 = 3 and the
			        // target is 1080x810. A zero bound makes the integer division throw
			        // ArithmeticException, which the catch turns into null.
			        if (realwidth * 1.0 / maxWidth >= realheight * 1.0 / maxHeight) {
			            sample = realwidth / maxWidth;
			
			            scaleWidth = maxWidth;
			            scaleHeight = (int) (maxWidth * realheight * 1.0 / realwidth);
			        } else {
			            sample = realheight / maxHeight;
			
			            scaleHeight = maxHeight;
			            scaleWidth = maxHeight * realwidth / realheight;
			        }
			        // A file smaller than the bound gives a sample of 0, which is raised to 1. The
			        // target still equals the bound, so such images are scaled up: 500x400 in
			        // 1080x1920 becomes 1080x864.
			        if (sample <= 0)
			            sample = 1;
			        image = BitmapCacheManager.getInstance().getBitmap(
			                getCacheKey(file, maxHeight, maxWidth));
			
			        if (image != null)
			            return image;
			
			        options.inSampleSize = sample;
			        options.inPreferredConfig = Bitmap.Config.RGB_565;
			        options.inJustDecodeBounds = false;
			        image = BitmapFactory.decodeFile(file, options);
			
			        // Only the width is compared. When it differs, the exact target is produced
			        // and the intermediate bitmap is recycled to free its pixels at once.
			        if (image != null && scaleWidth != image.getWidth()) {
			            Bitmap bmp = Bitmap.createScaledBitmap(image, scaleWidth,
			                    scaleHeight, true);
			            image.recycle();
			            image = bmp;
			        }
			
			        BitmapCacheManager.getInstance().addBitmap(
			                getCacheKey(file, maxHeight, maxWidth), image);
			    }
		    } catch (Exception e) {
		    	DebugLog.w(TAG, "", e);
		    	image = null;
		    }
        return image;
    }

    public static void loadlocalImage(final String file, final ImageView imageView) {
    	loadlocalImage(file, imageView, null);
    }
    
    public static void loadlocalImage(final String file, final ImageView imageView, Drawable defaultDrawable) {
    	loadlocalImage(file, imageView, defaultDrawable, null);
    }
    
    /**
     * Schedules the work on the shared executor and returns at once, and posts every view update
     * so it runs on the UI thread. Bounds come from the view through getWidth and getHeight. The
     * cache key uses the computed target size rather than the bounds, so its entries are separate
     * from those of getLocalBitmap.
     */
    public static void loadlocalImage(final String file, final ImageView imageView, final Drawable drawable, final OnLoacalImageLoadListener listener) {
    	ThreadPoolManager.EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				// Holding the class lock makes decodes from concurrent calls run one at a time.
				synchronized (BitmapUtils.class) {
					// The placeholder is posted before decoding so it shows while the work runs.
					imageView.post(new Runnable() {

						@Override
						public void run() {
							if (drawable != null) {
								imageView.setImageDrawable(drawable);
							}
						}
					});
					
					Context ctx = imageView.getContext().getApplicationContext();
					try {
					    File imgFile = new File(file);
					    if (imgFile.exists()) {
					        BitmapFactory.Options options = new BitmapFactory.Options();
					        options.inJustDecodeBounds = true;
					        BitmapFactory.decodeFile(file, options);
					        int realwidth = options.outWidth;
					        int realheight = options.outHeight;
					        
					        int maxHeight = getHeight(imageView);
					        int maxWidth = getWidth(imageView);
					        
					        // A view with no usable height falls back to the smaller of the file's
					        // height and 60% of the screen height. On a 1920-pixel screen a
					        // 3000-pixel file gets 1152, while an 800-pixel file keeps 800.
					        if (maxHeight == 0) {
					        	if (realheight < Environment.getInstance(ctx).getScreenHeight(ctx) * 0.6) {
					        		maxHeight = realheight;
					        	} else {
					        		maxHeight = (int) (Environment.getInstance(ctx).getScreenHeight(ctx) * 0.6);
					        	}
					        }
					        
					        // The same fallback applies to width against 60% of the screen width.
					        if (maxWidth == 0) {
					        	if (realwidth < Environment.getInstance(ctx).getScreenWidth(ctx) * 0.6) {
					        		maxWidth = realwidth;
					        	} else {
					        		maxWidth = (int) (Environment.getInstance(ctx).getScreenWidth(ctx) * 0.6);
					        	}
					        }
					
					        int sample = 0;
					        int scaleWidth = 0, scaleHeight = 0;
					        if (realwidth * 1.0 / maxWidth >= realheight * 1.0 / maxHeight) {
					            sample = realwidth / maxWidth;
					
					            scaleWidth = maxWidth;
					            scaleHeight = (int) (maxWidth * realheight * 1.0 / realwidth);
					        } else {
					            sample = realheight / maxHeight;
					
					            scaleHeight = maxHeight;
					            scaleWidth = maxHeight * realwidth / realheight;
					        }
					        if (sample <= 0)
					            sample = 1;
					        Bitmap image = BitmapCacheManager.getInstance().getBitmap(
					                getCacheKey(file, scaleHeight, scaleWidth));
					        
					        if (image == null) {
					            DebugLog.w(TAG, "dont getcachehit = " + getCacheKey(file, maxHeight, maxWidth));
	
						        options.inSampleSize = sample;
						        options.inPreferredConfig = Bitmap.Config.RGB_565;
						        options.inJustDecodeBounds = false;
						        image = BitmapFactory.decodeFile(file, options);
						
						        if (image != null && scaleWidth != image.getWidth()) {
						            Bitmap bmp = Bitmap.createScaledBitmap(image, scaleWidth,
						                    scaleHeight, true);
						            image.recycle();
						            image = bmp;
						        }

						        BitmapCacheManager.getInstance().addBitmap(
						                getCacheKey(file, scaleHeight, scaleWidth), image);       
					        }
					        
					        // Copied into a final local so the posted runnable can capture it.
					        final Bitmap imageBitmap = image;
					        imageView.post(new Runnable() {

								@Override
								public void run() {
									if (imageBitmap != null) {
										BitmapDrawable bitmapDrawable = new BitmapDrawable(imageView.getContext().getResources(), imageBitmap);
										
										imageView.setImageDrawable(bitmapDrawable);
									}

									// On failure the placeholder is set again, but only when a
									// listener was given.
									if (listener != null) {
										if (imageBitmap != null) {
											listener.onloadFinish(imageBitmap);
										} else {
											listener.onloadError();
											
											if (drawable != null) {
												imageView.setImageDrawable(drawable);
											}
										}
									}
								}
							});
					    } else if (listener != null) {
					        // A missing file reports the error directly on the worker thread
					        // rather than through post, and the exception path below does the
					        // same.
					        listener.onloadError();
					    }
					} catch (Exception e) {
					    DebugLog.w(TAG, "", e);
	
	                    if (listener != null) {
	                        listener.onloadError();
	                    }
					}
				}
			}
		});
    }
    
    /**
     * Null from getLocalBitmap, for a missing or undecodable file, passes through as null.
     */
    public static Drawable getLocalBitmapDrawable(Context context, String file,
            int maxWidth, int maxHeight) {
        Bitmap bitmap = getLocalBitmap(context, file, maxWidth, maxHeight);
        if (bitmap != null)
            return new BitmapDrawable(context.getResources(), bitmap);
        else
            return null;
    }

    public static Drawable getLocalDrawableThumbNail(Context ctx, String file,
            int sample) {
        Bitmap bitmap = getLocalBitmapThumbNail(ctx, file, sample);
        if (bitmap != null)
            return new BitmapDrawable(ctx.getResources(), bitmap);
        else
            return null;
    }

    /**
     * Prefers the laid-out width unless the layout params say WRAP_CONTENT, then falls back to the
     * params value, and clamps negative values such as MATCH_PARENT or WRAP_CONTENT to 0. A fixed
     * 200px width read before layout yields 200, and a wrap_content width yields 0, which
     * loadlocalImage treats as unknown.
     */
    static int getWidth(ImageView imageView) {
        int width = 0;
        if (imageView != null) {
            final ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = imageView.getWidth();
            }
            if (width <= 0 && params != null) {
                width = params.width;
            }
            if (width < 0) {
                width = 0;
            }
        }
        return width;
    }

    /**
     * Mirrors getWidth for the height axis.
     */
    static int getHeight(ImageView imageView) {
        int height = 0;
        if (imageView != null) {
            final ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params != null && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = imageView.getHeight();
            }
            if (height <= 0 && params != null) {
                height = params.height;
            }
            if (height < 0) {
                height = 0;
            }
        }
        return height;
    }

    /**
     * Arguments go height first, so different bounds or sample factors for one file give separate
     * entries.
     */
    static String getCacheKey(String file, int maxHeight, int maxWidth) {
        return file + "maxHeight=" + maxHeight + "&maxWidth=" + maxWidth;
    }

    public static Drawable bitmap2Drawable(Context ctx, Bitmap bitmap) {
        return new BitmapDrawable(ctx.getResources(), bitmap);
    }

    /**
     * Throws ClassCastException for any drawable that is not a BitmapDrawable.
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }
}
