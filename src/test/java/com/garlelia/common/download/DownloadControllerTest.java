/*
 * One Robolectric test plays the system download service against DownloadController. The local
 * server serves a 2048-byte file, and the test copies it where the service would. Progress and
 * completion are then fed in through a shadowed DownloadManager query, a content change notice and
 * the completion broadcast. After each step the test checks the listener calls, the thread they
 * arrive on and the text of the posted notification.
 */
package com.garlelia.common.download;

import static com.garlelia.Fixture.await;
import static com.garlelia.Fixture.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garlelia.Fixture;
import com.garlelia.common.download.entities.DownloadConstants;
import com.garlelia.common.download.entities.DownloadInfo;
import com.garlelia.common.download.entities.DownloadNotificationInfo;
import com.garlelia.common.notification.NotificationItem;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadControllerTest.DownloadService.class)
public class DownloadControllerTest {
    /** The system download service's rows as the test (playing that service) sets them; Robolectric's own cursor reads sizes only as long. */
    @Implements(DownloadManager.class)
    public static class DownloadService extends ShadowDownloadManager {
        /**
         * Static so the controller's own queries see the row the test last set. A null row gives
         * an empty cursor.
         */
        static Object[] row;

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            // The columns follow the order of the row arrays below: id, bytes so far, total size,
            // local file name, status, remote URI and local URI.
            MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_LOCAL_FILENAME, DownloadManager.COLUMN_STATUS,
                    DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_URI});
            if (row != null) {
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    private HttpServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Fixture.server();
        // Every request to this path gets 2048 zero bytes, the size the success checks expect.
        server.createContext("/app.apk", ex -> Fixture.reply(ex, 200, "application/octet-stream", new byte[2048]));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The text that the posted download notification shows in the view with this id. */
    private String shown(long downloadId, int viewId) {
        Notification n = null;
        // The loop keeps whichever notification the shadow lists last.
        for (Notification posted : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            n = posted;
        }
        assertNotNull("no notification posted", n);
        assertTrue("opens only what it was built with", shadowOf(n.contentIntent).isImmutable());
        // The RemoteViews are inflated into a throwaway parent so the text view can be read back.
        View v = n.contentView.apply(app, new FrameLayout(app));
        TextView text = v.findViewById(viewId);
        assertEquals("shown in the fallback colour", 0xffffffff, text.getCurrentTextColor());
        return text.getText().toString();
    }

    @Test
    public void downloadReportsProgressAndSuccessInItsNotification() throws Exception {
        AtomicReference<DownloadInfo> progress = new AtomicReference<>();
        AtomicReference<DownloadInfo> success = new AtomicReference<>();
        AtomicReference<Thread> progressThread = new AtomicReference<>();
        DownloadController controller = DownloadController.getInstance();
        controller.init(app);
        // The layout and ids are platform resources, so the notification can be built without app
        // resources. text1 carries both the title and the rate text.
        DownloadNotificationInfo notice = new DownloadNotificationInfo(android.R.layout.activity_list_item,
                android.R.id.icon, android.R.drawable.stat_sys_download, null, null, android.R.id.text1,
                android.R.id.progress, android.R.id.text1, "新版本", "下载中");
        long id = controller.startDownload(url(server, "/app.apk"), notice, new IDownloadResultListener() {
            @Override
            public void onSuccess(DownloadInfo info) {
                success.set(info);
            }

            @Override
            public void onError(DownloadInfo info) {
            }

            @Override
            public void onProgress(DownloadInfo info) {
                progress.set(info);
                progressThread.set(Thread.currentThread());
            }
        });
        // title first; the rate text takes the same view once the size is known
        assertEquals("新版本", shown(id, android.R.id.text1));

        // the system download service's part: fetch what was asked for into a file, report a quarter, then the end
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The enqueued request is found by the returned id to learn the URI the controller asked
        // for.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
        File file = new File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "app.apk");
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        String remote = request.getUri().toString(), local = Uri.fromFile(file).toString();
        // This row reports 512 of the 2048 bytes with status running, so the notification should
        // show 512 / 2048 = 25%.
        DownloadService.row = new Object[] {id, 512, file.length(), file.getPath(), DownloadManager.STATUS_RUNNING, remote, local};
        // the service tells of changes from a thread of its own; progress is reported on the main thread
        Thread service = new Thread(() -> app.getContentResolver().notifyChange(DownloadConstants.CONTENT_URI, null));
        service.start();
        // join makes sure the change has been announced before await starts pumping the main
        // looper.
        service.join();
        assertTrue(await(() -> progress.get() != null));
        // This fails if the listener ran on the service's thread instead of being posted to the
        // main looper.
        assertSame(Looper.getMainLooper().getThread(), progressThread.get());
        assertEquals(512, progress.get().getCurrentBytes());
        assertEquals("25%", shown(id, android.R.id.text1));

        // Both size columns now equal the file length, with status successful, ready for the query
        // after the broadcast.
        DownloadService.row = new Object[] {id, file.length(), file.length(), file.getPath(), DownloadManager.STATUS_SUCCESSFUL, remote, local};
        // The id extra names which download finished.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        assertTrue(await(() -> success.get() != null));
        assertEquals(id, success.get().getId());
        // The info's fields must match the query row just set.
        assertEquals(2048, success.get().getTotalBytes());
        assertEquals(2048, new File(success.get().getLocalFilename()).length());
        assertEquals(local, success.get().getLocalUri());
        assertEquals("100%", shown(id, android.R.id.text1));
        // a notification item given no intent opens nothing that another app could fill in
        assertTrue(shadowOf(new NotificationItem().getNotification(app).contentIntent).isImmutable());
    }
}
