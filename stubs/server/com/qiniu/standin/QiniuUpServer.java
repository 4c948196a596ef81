// Stand-in of Qiniu's upload endpoint (form upload: POST / as multipart with token, key and file),
// in memory on 127.0.0.1 for tests: it issues upload tokens signed with its own secret, refuses
// any other token with 401, keeps each file under the hash of its content and answers
// {"hash": ..., "key": ...} as the Qiniu SDK reads it. A plain socket server, because the SDK reads
// the header "X-Reqid" by its exact case, which com.sun.net.httpserver would rewrite.
package com.qiniu.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class QiniuUpServer {
    private final ServerSocket server;
    private final byte[] secret = new byte[20];
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public QiniuUpServer() throws IOException {
        new SecureRandom().nextBytes(secret);
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    serve(socket.getInputStream(), socket.getOutputStream());
                } catch (IOException ignored) {
                }
            }
        }, "qiniu-standin");
        accept.setDaemon(true);
        accept.start();
    }

    /** host:port to point the SDK at */
    public String host() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    public String issueToken(String bucket) {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        // Qiniu leaves signing to whoever holds the account's secret key; here the endpoint signs
        // tokens itself, under the fixed access key "standin" with its own random secret, so only
        // tokens from this instance pass.
        String policy = b64(("{\"scope\":\"" + bucket + "\",\"deadline\":" + deadline + "}").getBytes(StandardCharsets.UTF_8));
        return "standin:" + sign(policy) + ":" + policy;
    }

    public byte[] file(String hash) {
        return files.get(hash);
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    /** One request: head lines, then a body of Content-Length bytes. */
    private void serve(InputStream in, OutputStream out) throws IOException {
        String contentType = null;
        int length = 0;
        String line;
        while ((line = readLine(in)).length() > 0) {
            int colon = line.indexOf(':');
            String name = colon > 0 ? line.substring(0, colon).trim() : "";
            if (name.equalsIgnoreCase("Content-Type")) {
                contentType = line.substring(colon + 1).trim();
            } else if (name.equalsIgnoreCase("Content-Length")) {
                length = Integer.parseInt(line.substring(colon + 1).trim());
            }
        }
        byte[] body = in.readNBytes(length);
        Map<String, byte[]> parts = parts(contentType, body);
        byte[] token = parts.get("token");
        byte[] data = parts.get("file");
        if (token == null || !valid(new String(token, StandardCharsets.UTF_8))) {
            answer(out, 401, "{\"error\":\"bad token\"}");
        } else if (data == null) {
            answer(out, 400, "{\"error\":\"file is missing\"}");
        } else {
            String hash;
            try {
                // For a small file, Qiniu's hash is its etag: URL-safe Base64 of a 0x16 byte
                // followed by the SHA-1. This stub leaves that byte out, so its hashes never equal
                // the service's.
                hash = b64(MessageDigest.getInstance("SHA-1").digest(data));
            } catch (Exception e) {
                throw new IOException(e);
            }
            // An earlier file with the same content is replaced without error. Qiniu, under a
            // scope naming only the bucket, instead refuses a second upload of different content
            // to an existing key.
            files.put(hash, data);
            byte[] key = parts.get("key");
            answer(out, 200, "{\"hash\":\"" + hash + "\",\"key\":\"" + (key == null ? hash : new String(key, StandardCharsets.UTF_8)) + "\"}");
        }
    }

    private boolean valid(String token) {
        String[] t = token.split(":");
        // The policy's scope is never read, so any bucket name passes. Qiniu rejects a token whose
        // bucket does not exist, or whose "bucket:key" scope names another key.
        if (t.length != 3 || !t[1].equals(sign(t[2]))) {
            return false;
        }
        String policy = new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8);
        long deadline = Long.parseLong(policy.replaceAll(".*\"deadline\":(\\d+).*", "$1"));
        return deadline > System.currentTimeMillis() / 1000;
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    /** The named parts of a multipart/form-data body. */
    public static Map<String, byte[]> parts(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static void answer(OutputStream out, int code, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        // the SDK takes an answer without a request id for one from another server
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json\r\n"
                + "X-Reqid: " + Long.toHexString(System.nanoTime()) + "\r\nContent-Length: " + b.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(b);
        out.flush();
    }
}
