/*
 * Static helpers for tests. server starts a loopback HttpServer, and url builds addresses from the
 * port it got. reply, json and body write and read a single exchange. await pumps the Robolectric
 * main looper while it polls a condition.
 */
package com.garlelia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Test helpers: a local HTTP fixture on 127.0.0.1 and the wait for async answers. */
public final class Fixture {

    public static HttpServer server() throws IOException {
        // Port 0 lets the system pick a free port, and url reads the chosen port back from the
        // server's address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets handlers run at the same time rather than one after another.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public static void reply(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", contentType);
        // A length of -1 tells HttpServer there is no body, while 0 would mean chunked, so an
        // empty body must take -1.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static void json(HttpExchange ex, int code, String body) throws IOException {
        reply(ex, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(out);
        }
        return out.toByteArray();
    }

    /** Idles the main looper (where answers are delivered) until done holds, 10 s at most. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // The looper is idled on the test thread because answers posted to it run only when
        // Robolectric idles it.
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle and check after the loop lets an answer posted right at the deadline still
        // count.
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    private Fixture() {
    }
}
