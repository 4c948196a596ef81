package com.zalsalor.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in of the shop's server (not the real one, which is not here): a small in-memory HTTP server on
 * 127.0.0.1 that answers the paths of HttpServerUrl under the same prefix, in the format the request layer
 * parses ({"code": 0, "msg": "", "data": ...}; a code below 0 is an error, -100 an expired session).
 * Its state (users, sessions, carts, orders, ...) is kept in {@link ShopState}, seeded from seed.json.
 * The app is pointed at it through the system property "zalsalor.server" (read by HttpServerUrl).
 */
public class ShopServer {

	public static final String PREFIX = "/jcwclient/";
	public static final String SERVER_PROPERTY = "zalsalor.server";

	static final Gson GSON = new GsonBuilder().serializeNulls()
			.setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	private static ShopServer sShared;

	/** One answer of a path: returns the "data" of the answer, or an {@link Answer}; throws ApiException for an error. */
	public interface Route {
		Object answer(Call call) throws ApiException;
	}

	private final HttpServer mServer;
	private final Map<String, Route> mRoutes = new HashMap<String, Route>();
	public ShopState state;
	/** The request addresses received (path and query), as a server's access log keeps them. */
	public final List<String> accessLog = new CopyOnWriteArrayList<String>();

	public ShopServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		state = new ShopState(baseUrl());
		mServer.createContext("/", this::handle);
		mServer.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "shop-server");
			t.setDaemon(true);
			return t;
		}));
		AccountApi.register(this);
		GoodsApi.register(this);
		CartApi.register(this);
		PayApi.register(this);
		OrderApi.register(this);
		AddressApi.register(this);
		MyApi.register(this);
		FileApi.register(this);
		mServer.start();
	}

	/**
	 * The server of this JVM, started once; the app's HttpServerUrl reads its address from the system
	 * property when it is first loaded, so every test and the start share this one.
	 */
	public static synchronized ShopServer shared() {
		if (sShared == null) {
			try {
				sShared = new ShopServer();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty(SERVER_PROPERTY, sShared.baseUrl());
		}
		return sShared;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + PREFIX;
	}

	/** Forgets all that earlier calls did: the seed data only. */
	public void reset() {
		synchronized (this) {
			state = new ShopState(baseUrl());
			accessLog.clear();
		}
	}

	public void stop() {
		mServer.stop(0);
	}

	void route(String path, Route route) {
		mRoutes.put(path, route);
	}

	void log(String line) {
		System.out.println("[server] " + line);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
		accessLog.add(exchange.getRequestURI().toString());
		Call call = null;
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			call = new Call(this, exchange);
			Route route = path.startsWith(PREFIX) ? mRoutes.get(path.substring(PREFIX.length())) : null;
			if (route == null) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			Object result;
			synchronized (this) {
				try {
					result = route.answer(call);
				} catch (ApiException e) {
					result = new Answer(e.code, e.getMessage(), null);
				}
			}
			if (result instanceof Raw) {
				body = ((Raw) result).bytes;
				type = ((Raw) result).type;
			} else {
				Answer answer = result instanceof Answer ? (Answer) result : new Answer(0, "", result);
				body = GSON.toJson(answer.toMap()).getBytes(StandardCharsets.UTF_8);
			}
			log(exchange.getRequestMethod() + " " + path + " " + call.params + " -> " + (result instanceof Raw ? type : new String(body, StandardCharsets.UTF_8)));
		} catch (RuntimeException e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		if (call.sessionHeader != null) {
			exchange.getResponseHeaders().add("Set-Cookie", "sid=" + call.sessionHeader + "; Path=/");
		}
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** An error answer: {"code": code, "msg": message}. */
	public static class ApiException extends Exception {
		final int code;

		public ApiException(int code, String message) {
			super(message);
			this.code = code;
		}

		public ApiException(String message) {
			this(-1, message);
		}
	}

	/** A whole answer, for paths whose entity reads more than "data" at the top. */
	public static class Answer {
		final Map<String, Object> fields = new LinkedHashMap<String, Object>();

		public Answer(int code, String msg, Object data) {
			fields.put("code", code);
			fields.put("msg", msg);
			if (data != null) {
				fields.put("data", data);
			}
		}

		public Answer put(String key, Object value) {
			fields.put(key, value);
			return this;
		}

		Map<String, Object> toMap() {
			return fields;
		}
	}

	/** A body that is not JSON (a page, an image). */
	public static class Raw {
		final byte[] bytes;
		final String type;

		public Raw(byte[] bytes, String type) {
			this.bytes = bytes;
			this.type = type;
		}
	}

	/** One request: its parameters (query and form body), its session. */
	public static class Call {
		final ShopServer server;
		final HttpExchange exchange;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		String sessionHeader;

		Call(ShopServer server, HttpExchange exchange) throws IOException {
			this.server = server;
			this.exchange = exchange;
			parse(exchange.getRequestURI().getRawQuery());
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				Multipart.parse(body, type, params, files);
			} else if (body.length > 0) {
				parse(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void parse(String query) {
			if (query == null || query.isEmpty()) {
				return;
			}
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
				String value = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
				params.put(key, value);
			}
		}

		public String param(String name) {
			return params.get(name);
		}

		public String param(String name, String fallback) {
			String value = params.get(name);
			return value == null || value.isEmpty() ? fallback : value;
		}

		public int intParam(String name, int fallback) {
			String value = params.get(name);
			try {
				return value == null || value.isEmpty() ? fallback : (int) Double.parseDouble(value);
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		/** A parameter that must be there, or the answer is an error with the given message. */
		public String require(String name, String message) throws ApiException {
			String value = params.get(name);
			if (value == null || value.trim().isEmpty()) {
				throw new ApiException(message);
			}
			return value.trim();
		}

		public String sessionId() {
			String cookie = exchange.getRequestHeaders().getFirst("Cookie");
			if (cookie != null) {
				for (String part : cookie.split(";")) {
					part = part.trim();
					if (part.startsWith("sid=")) {
						return part.substring(4);
					}
				}
			}
			return null;
		}

		/** The signed-in user, or null. */
		public ShopState.User userOrNull() {
			return server.state.sessions.get(sessionId());
		}

		/** The signed-in user; without one the answer is the expired session (-100). */
		public ShopState.User user() throws ApiException {
			ShopState.User user = userOrNull();
			if (user == null) {
				throw new ApiException(-100, "登录已失效，请重新登录");
			}
			return user;
		}

		/** Starts a session for the user; the sid goes back to the app as a cookie. */
		public void signIn(ShopState.User user) {
			sessionHeader = server.state.signIn(user);
		}

		/** Ends the session; "-2" is the sid that the app reads as signed out. */
		public void signOut() {
			server.state.sessions.remove(sessionId());
			sessionHeader = "-2";
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
