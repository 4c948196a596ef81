/*
 * Robolectric tests of image loading through RequestManager.getImageRequest. setUp encodes a 40×30
 * single-colour PNG with ImageIO, serves it at /goods.png from a local server, and initialises the
 * image loader with an ImageLoaderConfig built for a fresh Activity. Each test starts a request
 * into an ImageView and polls with await until the Loaded listener or the view shows the outcome.
 */
package com.garlelia.common.http.image;

import static com.garlelia.Fixture.await;
import static com.garlelia.Fixture.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.garlelia.Fixture;
import com.garlelia.common.http.RequestManager;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageRequestImpTest {
    private HttpServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Every pixel is 0xCC2233, so any pixel read back after decoding should be that colour
        // with full alpha, 0xFFCC2233.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, 0xCC2233);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        server = Fixture.server();
        server.createContext("/goods.png", ex -> Fixture.reply(ex, 200, "image/png", png.toByteArray()));
        activity = Robolectric.setupActivity(Activity.class);
        // Initialised again before each test, after the server is up.
        RequestManager.initImageRequest(new ImageLoaderConfig.Builder(activity));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Records the image request's callbacks. */
    static class Loaded implements OnImageLoadListener {
        /**
         * AtomicReference and volatile let the test thread see values that the loader's callbacks
         * set.
         */
        final AtomicReference<Bitmap> bitmap = new AtomicReference<>();
        volatile boolean failed;

        @Override
        public void onLoadFinish(Bitmap b) {
            bitmap.set(b);
        }

        @Override
        public void onPreHandle(IImageRequest imageRequest) {
        }

        @Override
        public void onloadFail() {
            failed = true;
        }
    }

    @Test
    public void servedPngIsShownInTheImageView() throws Exception {
        ImageView plain = new ImageView(activity);
        Loaded loaded = new Loaded();
        RequestManager.getImageRequest(activity).startImageRequest(url(server, "/goods.png"), plain,
                android.R.drawable.ic_menu_gallery, android.R.drawable.ic_delete, loaded);
        // Waits until both the callback has fired and the view holds a BitmapDrawable.
        assertTrue(await(() -> loaded.bitmap.get() != null && plain.getDrawable() instanceof BitmapDrawable));

        Bitmap shown = ((BitmapDrawable) plain.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        // The unchanged size and pixel colour show that the PNG was decoded without scaling or
        // recolouring.
        assertEquals(0xFFCC2233, shown.getPixel(5, 5));
        // The cache is looked up by the same URL the request used.
        assertNotNull("kept in the cache", RequestManager.getCacheBitmap(url(server, "/goods.png")));
    }

    @Test
    public void radiusShowsACircleAndFailureKeepsTheDefaultImage() throws Exception {
        ImageRequestOption round = new ImageRequestOption();
        round.setDefaultImage(android.R.drawable.ic_menu_gallery);
        // With a radius set, the loaded image is shown as a CircleBitmapDisplayer.CircleDrawable.
        round.setRadius(100);
        ImageView avatar = new ImageView(activity);
        Loaded loaded = new Loaded();
        RequestManager.getImageRequest(activity).startImageRequest(url(server, "/goods.png"), avatar, round, loaded);
        assertTrue(await(() -> avatar.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable));

        ImageView missing = new ImageView(activity);
        Loaded failed = new Loaded();
        // The server has no /none.png context, so the request fails. The view keeps
        // ic_menu_gallery, the third argument, and does not show ic_delete.
        RequestManager.getImageRequest(activity).startImageRequest(url(server, "/none.png"), missing,
                android.R.drawable.ic_menu_gallery, android.R.drawable.ic_delete, failed);
        assertTrue(await(() -> failed.failed));
        // getCreatedFromResId tells which resource the shown drawable was made from.
        assertEquals(android.R.drawable.ic_menu_gallery,
                org.robolectric.Shadows.shadowOf(missing.getDrawable()).getCreatedFromResId());
    }
}
