/*
 * Robolectric tests that drive RequestManager against a local HttpServer from Fixture. Each
 * endpoint registered in setUp scripts one server behaviour: cookies, a server error, a non-JSON
 * body, a delay, or a no-store answer. Each test starts business requests through
 * RequestManager.getRequest, then polls with await until the Answer listener holds a result or an
 * error code. setUp sets the shared base params (os=android) and clears stored cookies before
 * every test, so cookies from one test cannot leak into the next, and tearDown stops the server.
 */
package com.garlelia.common.http;

import static com.garlelia.Fixture.await;
import static com.garlelia.Fixture.json;
import static com.garlelia.Fixture.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.garlelia.Fixture;
import com.garlelia.common.http.error.HttpErrorCode;
import com.garlelia.common.http.request.IBusinessRequest;
import com.garlelia.common.http.request.IRequestResult;
import com.garlelia.common.http.request.OnRequestResultListener;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    private HttpServer server;
    private Context app;

    /** Records what a request hands back to its listener. */
    static class Answer implements OnRequestResultListener {
        /**
         * Volatile because the callbacks write these fields on whatever thread RequestManager
         * delivers on, while the test thread polls them through done().
         */
        volatile JSONObject result;
        volatile int errorCode;
        volatile boolean onMain;

        @Override
        public void onPreHandle(IBusinessRequest request) {
        }

        @Override
        public void onResult(JSONObject r) {
            // Read at delivery time, so the test can check that the result was posted to the main
            // looper.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            result = r;
        }

        @Override
        public void onError(int code, String msg) {
            errorCode = code;
        }

        /**
         * Treats 0 as no error, so this turns true only once onResult has run or onError has
         * passed a nonzero code.
         */
        boolean done() {
            return result != null || errorCode != 0;
        }
    }

    /**
     * Target type for getCacheEntity: its code and data fields match the cached JSON, so a stored
     * body such as data.city = hz maps straight back into it.
     */
    public static class Cached implements IRequestResult {
        int code;
        Map<String, String> data;
    }

    /**
     * Parses a form-encoded body: it splits on & and then on the first = only, so a value holding
     * = stays whole. Pairs without = are dropped, and a repeated key keeps its last value. For
     * example, user=amy&os=android gives {user=amy, os=android}.
     */
    static Map<String, String> form(String body) throws java.io.UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                m.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return m;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Fixture.server();
        // the session cookie is made from the user name; a second cookie comes beside it
        server.createContext("/login", ex -> {
            try {
                // Echoing user and os back lets the test see that the base param os=android
                // travelled alongside the request's own params.
                Map<String, String> f = form(new String(Fixture.body(ex), StandardCharsets.UTF_8));
                ex.getResponseHeaders().add("Set-Cookie", "lang=zh; Path=/");
                ex.getResponseHeaders().add("Set-Cookie", "sid=s-" + f.get("user") + "; Path=/");
                json(ex, 200, new JSONObject().put("code", 0).put("data",
                        new JSONObject().put("user", f.get("user")).put("os", f.get("os"))).toString());
            } catch (Exception e) {
                // A failure while building the answer still sends a 500, so the listener gets an
                // error instead of await timing out.
                json(ex, 500, "{}");
            }
        });
        // /me echoes the Cookie header it received, so the test sees exactly which cookies
        // RequestManager sends back.
        server.createContext("/me", ex -> json(ex, 200, "{\"code\":0,\"data\":{\"cookie\":\""
                + ex.getRequestHeaders().getFirst("Cookie") + "\"}}"));
        // /boom gives HTTP 500, and /html gives a 200 whose body is not JSON. The test expects the
        // two to map to different HttpErrorCode values.
        server.createContext("/boom", ex -> json(ex, 500, "{}"));
        server.createContext("/html", ex -> Fixture.reply(ex, 200, "text/html", "<html/>".getBytes()));
        // /slow holds its answer for 300 ms, which gives cancelRequestByTag time to act before the
        // response arrives.
        server.createContext("/slow", ex -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
            json(ex, 200, "{\"code\":0,\"data\":{\"n\":\"1\"}}");
        });
        // /nostore answers with Cache-Control: no-store and echoes the city param, which lets the
        // cache test show that the header is not obeyed.
        server.createContext("/nostore", ex -> {
            ex.getResponseHeaders().add("Cache-Control", "no-store");
            json(ex, 200, "{\"code\":0,\"data\":{\"city\":\"" + form(new String(Fixture.body(ex))).get("city") + "\"}}");
        });
        Map<String, String> base = new HashMap<>();
        base.put("os", "android");
        // Base params are set before any request is made; every request in these tests then
        // carries os=android.
        RequestManager.initRequest(base, app);
        RequestManager.clearCookies(app);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Starts a request on the untagged request object and blocks until the listener has an answer.
     * It fails the test if await gives up first.
     */
    private Answer post(String path, Map<String, String> params) throws Exception {
        Answer answer = new Answer();
        RequestManager.getRequest(app).startRequest(url(server, path), params, answer);
        assertTrue("no answer from " + path, await(answer::done));
        return answer;
    }

    @Test
    public void businessRequestDeliversJsonOnMainThreadAndSendsSessionCookieBack() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("user", "amy");
        Answer login = post("/login", params);

        assertEquals(0, login.errorCode);
        assertTrue("result must arrive on the main thread", login.onMain);
        assertEquals("amy", login.result.getJSONObject("data").getString("user"));
        assertEquals("base params go with every request", "android", login.result.getJSONObject("data").getString("os"));
        // The cookie store keeps sid from the Set-Cookie header of /login, so user amy gives
        // sid=s-amy.
        assertEquals("s-amy", RequestManager.getCookiesMap(app).get("sid"));

        Answer me = post("/me", null);
        // Only sid is sent back, followed by a semicolon; the lang cookie set beside it does not
        // appear in the header.
        assertEquals("sid=s-amy;", me.result.getJSONObject("data").getString("cookie"));
    }

    @Test
    public void failuresReachOnErrorWithTheirHttpErrorCodes() throws Exception {
        assertEquals(HttpErrorCode.ERROR_SERVER, post("/boom", null).errorCode);
        assertEquals(HttpErrorCode.ERROR_PARSE, post("/html", null).errorCode);

        // Binding port 0 gets a free port. Closing the socket at once leaves nothing listening
        // there, so the connection is refused.
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        Answer refused = new Answer();
        RequestManager.getRequest(app).startRequest("http://127.0.0.1:" + closedPort + "/x", refused);
        assertTrue(await(refused::done));
        assertEquals(HttpErrorCode.ERROR_NO_CONNECTION, refused.errorCode);
    }

    @Test
    public void cancelByGroupTagStopsOnlyThatGroup() throws Exception {
        Answer cancelled = new Answer();
        Answer kept = new Answer();
        // Both requests hit /slow, but only the one made under the cart tag is cancelled, right
        // after it starts.
        RequestManager.getRequest(app, "cart").startRequest(url(server, "/slow"), cancelled);
        RequestManager.getRequest(app, "home").startRequest(url(server, "/slow"), kept);
        RequestManager.cancelRequestByTag("cart");

        assertTrue(await(kept::done));
        // Waits past the /slow delay, then runs await with a condition that is never true and
        // ignores its result. This gives any late callback for the cancelled request time to
        // arrive before it is checked.
        Thread.sleep(300);
        await(() -> false);
        assertNotNull(kept.result);
        assertNull(cancelled.result);
        assertEquals(0, cancelled.errorCode);
    }

    @Test
    public void cachedAnswerIsFoundUnderTheKeyOfUrlAndParams() throws Exception {
        String url = url(server, "/nostore");
        Map<String, String> params = new HashMap<>();
        params.put("city", "hz");
        // The key is the URL followed by each param as name=value&. Here that is os=android, then
        // city=hz.
        assertEquals(url + "os=android&city=hz&", RequestManager.getKey(url, params));

        Answer answer = new Answer();
        IBusinessRequest request = RequestManager.getRequest(app);
        // Caching is turned on for this request object before it starts.
        request.setIsNeedCache(true);
        request.startRequest(url, params, answer);
        assertTrue(await(answer::done));

        // kept although the server said no-store
        String key = RequestManager.getKey(url, params);
        assertEquals(answer.result.toString(), new JSONObject(RequestManager.getCacheResult(key)).toString());
        // getCacheEntity builds the key from url and params itself, then maps the stored JSON into
        // Cached.
        Cached cached = (Cached) RequestManager.getCacheEntity(url, params, Cached.class);
        assertEquals("hz", cached.data.get("city"));
        // Changing one param value changes the key, so no cached answer is found for it.
        params.put("city", "sh");
        assertNull(RequestManager.getCacheResult(RequestManager.getKey(url, params)));
    }

    @Test
    public void sdcardDeployAnswersListedUrlsWithoutNetwork() throws Exception {
        // The deploy file lives at hemi/deploy.csv on external storage and is written in GBK. Each
        // row is either path,success,json or path,fail,code,message.
        File csv = new File(android.os.Environment.getExternalStorageDirectory(), "hemi/deploy.csv");
        csv.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(csv)) {
            // The JSON column is quoted CSV, so its inner quotes are doubled; the fail row carries
            // an error code and a message.
            out.write(("/api/ok/,success,\"{\"\"code\"\":0,\"\"msg\"\":\"\"本地\"\"}\"\n"
                    + "/api/bad/,fail,70000009,部署错误\n").getBytes(Charset.forName("GBK")));
        }
        RequestManager.setDeployFlag(true);
        try {
            Answer ok = new Answer();
            // With the deploy flag on, a listed path is answered from the file before startRequest
            // returns, which is why no await is needed. startRequest here returns "0".
            assertEquals("0", RequestManager.getRequest(app).startRequest("/api/ok/", ok));
            assertEquals("本地", ok.result.getString("msg"));
            Answer bad = new Answer();
            RequestManager.getRequest(app).startRequest("/api/bad/", bad);
            assertEquals(HttpErrorCode.ERROR_SDCARD_DEPLOY, bad.errorCode);
            // not listed: goes to the server
            assertEquals(HttpErrorCode.ERROR_SERVER, post("/boom", null).errorCode);
        } finally {
            // Reset in finally because the flag is global state set through a static call; left
            // on, it would redirect requests in later tests.
            RequestManager.setDeployFlag(false);
            csv.delete();
        }
    }
}
