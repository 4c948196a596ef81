/*
 * One Robolectric test covers local image loading. It starts with synchronous getLocalBitmap calls
 * with explicit bounds and then loads into a laid-out ImageView with loadlocalImage, waiting on
 * the main looper through await. It ends with the error callback for a missing file.
 */
package com.garlelia.common.cache;

import static com.garlelia.Fixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @Test
    public void localImageIsScaledToItsBoundsAndCachedBySize() throws Exception {
        File file = File.createTempFile("photo", ".png");
        // A 400 by 300 PNG fitted into 100 by 100 scales by a quarter, to 100 by 75.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", file);
        Activity activity = Robolectric.setupActivity(Activity.class);

        Bitmap small = BitmapUtils.getLocalBitmap(activity, file.getPath(), 100, 100);
        assertEquals(100, small.getWidth());
        assertEquals(75, small.getHeight());
        // The same path and bounds must return the identical instance, and the cache key built
        // from them must find it.
        assertSame(small, BitmapUtils.getLocalBitmap(activity, file.getPath(), 100, 100));
        assertSame(small, BitmapCacheManager.getInstance().getBitmap(BitmapUtils.getCacheKey(file.getPath(), 100, 100)));
        assertNull(BitmapUtils.getLocalBitmap(activity, file.getPath() + ".gone", 100, 100));

        // into a view: decoded in the background, sized by the view's layout
        ImageView view = new ImageView(activity);
        FrameLayout root = new FrameLayout(activity);
        // The 200 by 150 slot gives the 400 by 300 image a half scale on both sides, so the width
        // becomes 200.
        root.addView(view, new ViewGroup.LayoutParams(200, 150));
        activity.setContentView(root);
        BitmapUtils.loadlocalImage(file.getPath(), view);
        assertTrue(await(() -> view.getDrawable() instanceof BitmapDrawable));
        assertEquals(200, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());

        // a photo a little taller than the bounds' shape keeps within them, sized or into the view
        File tall = File.createTempFile("tall", ".png");
        // 250 by 290 is taller than square, so in 100 by 100 bounds the height limits: 290 scales
        // to 100 and the width to about 86.
        ImageIO.write(new BufferedImage(250, 290, BufferedImage.TYPE_INT_RGB), "png", tall);
        assertEquals(100, BitmapUtils.getLocalBitmap(activity, tall.getPath(), 100, 100).getHeight());
        Drawable before = view.getDrawable();
        BitmapUtils.loadlocalImage(tall.getPath(), view);
        // The view already holds the earlier bitmap, so the wait is for the drawable to change.
        assertTrue(await(() -> view.getDrawable() != before));
        // In the 200 by 150 view the height limits again, and 290 scales to 150.
        assertEquals(150, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());

        // a file that is gone is told to the listener
        AtomicBoolean failed = new AtomicBoolean();
        BitmapUtils.loadlocalImage(file.getPath() + ".gone", view, null, new OnLoacalImageLoadListener() {
            @Override
            public void onloadFinish(Bitmap bmp) {
            }

            @Override
            public void onloadError() {
                failed.set(true);
            }
        });
        assertTrue(await(failed::get));
        file.delete();
        tall.delete();
    }
}
