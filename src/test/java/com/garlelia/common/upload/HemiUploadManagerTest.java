/*
 * Robolectric tests of HemiUploadManager's two upload paths against local servers. A Fixture
 * HttpServer plays the shop server: one endpoint stores posted files, and another counts calls and
 * hands out tokens issued by a QiniuUpServer, which receives the Qiniu uploads. setUp points
 * HemiUploadManager's static URLs at these endpoints and writes a small temp file. tearDown stops
 * both servers, deletes the file and clears the stored token, so each test fetches its own. Tests
 * start uploads from getUploadEntity and poll the Result listener with await.
 */
package com.garlelia.common.upload;

import static com.garlelia.Fixture.await;
import static com.garlelia.Fixture.url;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garlelia.Fixture;
import com.garlelia.common.http.RequestManager;
import com.qiniu.standin.QiniuUpServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HemiUploadManagerTest {
    private HttpServer server;
    private QiniuUpServer qiniu;
    private Context app;
    private File photo;
    /**
     * Filled by the upload handler on the server's thread and read by the test; names follow the
     * insertion count, starting with f0.png.
     */
    private final Map<String, byte[]> stored = new HashMap<>();
    /**
     * Counts token fetches, so tests can check when a token is reused and when it is renewed.
     */
    private final AtomicInteger tokenCalls = new AtomicInteger();
    /**
     * A latch with a count of zero lets uploads through at once. A test swaps in a latch of one to
     * hold the server's answer until it counts down, and volatile lets the handler thread see the
     * swap.
     */
    private volatile CountDownLatch hold = new CountDownLatch(0);

    /** Records the upload's callbacks. */
    static class Result implements OnUploadListener {
        volatile String url;
        volatile UploadServer server;
        volatile int errorCode;
        volatile int progress;

        @Override
        public void onUploadComplete(String u, UploadServer s) {
            url = u;
            server = s;
        }

        @Override
        public void onLoadProgress(int p) {
            progress = p;
        }

        @Override
        public void onUploadError(int code, String des, UploadServer s) {
            errorCode = code;
        }

        boolean done() {
            return url != null || errorCode != 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        qiniu = new QiniuUpServer();
        server = Fixture.server();
        // the shop server's own upload: keeps the file and answers its address
        server.createContext("/api/system/upload", ex -> {
            try {
                // Blocks the answer while a test holds the latch; an interrupt is wrapped in an
                // IOException, which the handler is allowed to throw.
                hold.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // Splits the multipart body using the boundary from Content-Type; the file part is
            // named uploadfile.
            Map<String, byte[]> parts = QiniuUpServer.parts(ex.getRequestHeaders().getFirst("Content-Type"), Fixture.body(ex));
            String name = "f" + stored.size() + ".png";
            stored.put(name, parts.get("uploadfile"));
            // Success is answered with flag 1 and the stored file's address in data.uploadfile.
            Fixture.json(ex, 200, "{\"flag\":1,\"data\":{\"uploadfile\":\"" + url(server, "/files/" + name) + "\"}}");
        });
        server.createContext("/api/system/get-qiniu-token", ex -> {
            tokenCalls.incrementAndGet();
            // Each call issues a fresh token for scope shop and names QINIU as the server.
            Fixture.json(ex, 200, "{\"code\":0,\"data\":{\"token\":\"" + qiniu.issueToken("shop") + "\",\"server\":\"QINIU\"}}");
        });
        RequestManager.initRequest(new HashMap<String, String>(), app);
        HemiUploadManager.setHemiUploadUrl(url(server, "/api/system/upload"));
        HemiUploadManager.setTokenRequestUrl(url(server, "/api/system/get-qiniu-token"));
        HemiUploadManager.setQiniuDomainName(qiniu.host());
        HemiUploadManager.setQiniuUrl("http://img.test/");
        photo = File.createTempFile("photo", ".png");
        // A few fixed bytes are enough, since the tests compare them byte for byte with what each
        // server stored.
        Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5});
    }

    @After
    public void tearDown() {
        server.stop(0);
        qiniu.stop();
        photo.delete();
        HemiUploadManager.setToken(null);
    }

    @Test
    public void localUploadPostsTheFileAndReportsItsUrl() throws Exception {
        HemiUploadManager.setUploadServer(UploadServer.LOCAL);
        Result result = new Result();
        HemiUploadManager.getUploadEntity(app).upload(photo.getPath(), "head", UploadMimeType.IMAGE_MIME_TYPE, result);

        assertTrue(await(result::done));
        assertEquals(0, result.errorCode);
        assertEquals(url(server, "/files/f0.png"), result.url);
        assertEquals(UploadServer.LOCAL, result.server);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), stored.get("f0.png"));
        // The local path makes no token request.
        assertEquals(0, tokenCalls.get());

        // a cancelled upload reports nothing, though the server answers it after the cancel
        hold = new CountDownLatch(1);
        IUpload uploader = HemiUploadManager.getUploadEntity(app);
        Result cancelled = new Result();
        uploader.upload(photo.getPath(), "head", UploadMimeType.IMAGE_MIME_TYPE, cancelled);
        uploader.cancelUpload();
        Thread.sleep(200);
        hold.countDown();
        // await returning false means no callback came before it gave up.
        assertFalse(await(cancelled::done));
    }

    @Test
    public void qiniuUploadFetchesATokenAndRenewsARefusedOne() throws Exception {
        HemiUploadManager.setUploadServer(UploadServer.QINIU);
        Result result = new Result();
        HemiUploadManager.getUploadEntity(app).upload(photo.getPath(), "goods-1", UploadMimeType.IMAGE_MIME_TYPE, result);
        assertTrue(await(result::done));
        assertEquals(0, result.errorCode);
        assertEquals(UploadServer.QINIU, result.server);
        // The reported URL is the Qiniu URL prefix followed by the key under which QiniuUpServer
        // stored the file.
        String hash = result.url.substring("http://img.test/".length());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), qiniu.file(hash));
        // The first Qiniu upload makes exactly one token fetch.
        assertEquals(1, tokenCalls.get());

        // a token that the endpoint refuses (80000401) is renewed and the upload done again
        HemiUploadManager.setToken("old:c2lnbg==:" + java.util.Base64.getUrlEncoder().encodeToString(
                "{\"scope\":\"shop\",\"deadline\":1}".getBytes()));
        Result again = new Result();
        HemiUploadManager.getUploadEntity(app).upload(photo.getPath(), "goods-2", UploadMimeType.IMAGE_MIME_TYPE, again);
        assertTrue(await(again::done));
        assertEquals(0, again.errorCode);
        // A single renewal moves the count from 1 to 2, and the renewed token is then kept.
        assertEquals(2, tokenCalls.get());

        // after a cancelled upload the same uploader uploads again
        IUpload uploader = HemiUploadManager.getUploadEntity(app);
        Result cancelled = new Result();
        uploader.upload(photo.getPath(), "goods-3", UploadMimeType.IMAGE_MIME_TYPE, cancelled);
        uploader.cancelUpload();
        // On this path the cancel still leads to a callback, so await succeeds.
        assertTrue(await(cancelled::done));
        Result next = new Result();
        uploader.upload(photo.getPath(), "goods-4", UploadMimeType.IMAGE_MIME_TYPE, next);
        assertTrue(await(next::done));
        assertEquals(0, next.errorCode);

        // an endpoint that refuses the shop's tokens: after one new token the refusal reaches the caller
        QiniuUpServer other = new QiniuUpServer();
        HemiUploadManager.setQiniuDomainName(other.host());
        Result refused = new Result();
        HemiUploadManager.getUploadEntity(app).upload(photo.getPath(), "goods-5", UploadMimeType.IMAGE_MIME_TYPE, refused);
        assertTrue(await(refused::done));
        assertEquals(UploadErrorCode.UPLOAD_TOKEN_ERROR, refused.errorCode);
        // Only one renewal is tried before the error reaches the listener, which brings the count
        // to 3.
        assertEquals(3, tokenCalls.get());
        other.stop();
    }

    @Test
    public void missingFileIsReportedWithoutUploading() throws Exception {
        Result result = new Result();
        // The file check happens before any request, so the error is already set when upload
        // returns and no await is needed.
        HemiUploadManager.getUploadEntity(app).upload(photo.getPath() + ".gone", "k", UploadMimeType.IMAGE_MIME_TYPE, result);
        assertEquals(UploadErrorCode.FILE_NOT_EXIST, result.errorCode);
        assertNull(result.url);
    }
}
