// Stands in for the NGOSSGate server the app posts to (not available): a small HTTP server on loopback, for tests and the start only.
package com.branobex.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class Backend {

	public interface Handler {
		Object handle(Map<String, String> form) throws Exception;
	}

	private static final String STOP = "/fangkuan-backend-stop"; // lets a later class loader of this JVM take the port over
	private static final Map<String, Handler> routes = new HashMap<String, Handler>();
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static HttpServer server;
	private static boolean registered;

	private Backend() {
	}

	/** Server root, e.g. http://127.0.0.1:18089/NGOSSGate */
	static String root() {
		return System.getProperty("fangkuan.server", "http://127.0.0.1:18089/NGOSSGate");
	}

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			URL url = new URL(root());
			int port = url.getPort() < 0 ? 18089 : url.getPort();
			if (!registered) {
				CoreApi.register();
				IndexApi.register();
				ShopApi.register();
				RecordsApi.register();
				InfoApi.register();
				PayApi.register();
				registered = true;
			}
			HttpServer s = null;
			for (int i = 0; s == null; i++) {
				try {
					s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				} catch (BindException e) {
					if (i == 0) {
						stopOther(port);
					} else if (i > 40) {
						throw e;
					}
					Thread.sleep(100);
				}
			}
			final HttpServer self = s;
			s.createContext(url.getPath().isEmpty() ? "/" : url.getPath(), new HttpHandler() {
				public void handle(HttpExchange ex) {
					serve(ex);
				}
			});
			s.createContext(STOP, new HttpHandler() {
				public void handle(HttpExchange ex) {
					reply(ex, 200, "text/plain", "bye");
					synchronized (Backend.class) {
						server = null;
					}
					new Thread() {
						public void run() {
							self.stop(0);
						}
					}.start();
				}
			});
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
			server = s;
		} catch (Exception e) {
			throw new IllegalStateException("backend could not start on " + root(), e);
		}
	}

	private static void stopOther(int port) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + STOP).openConnection();
			c.getResponseCode();
			c.disconnect();
		} catch (Exception ignored) {
		}
	}

	/** Sets the handler of a path and returns the one it replaces. */
	public static Handler route(String path, Handler h) {
		synchronized (routes) {
			return routes.put(path, h);
		}
	}

	public static Map<String, Object> ok(String content) {
		return fail(100, content);
	}

	public static Map<String, Object> fail(int code, String content) {
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("code", code);
		info.put("content", content);
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("message_info", info);
		return m;
	}

	public static String str(Map<String, String> form, String key) {
		String v = form.get(key);
		return v == null ? "" : v;
	}

	public static <T> List<T> page(List<T> all, String pageNum, String pageSize) {
		int num = toInt(pageNum, 1), size = toInt(pageSize, 10);
		int from = Math.max(0, (num - 1) * size);
		if (from >= all.size() || size <= 0) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** A server path made absolute (as the app loads pictures); empty or absolute ones stay. */
	static String url(String p) {
		return p == null || p.isEmpty() || p.startsWith("http") ? p : root() + p;
	}

	static long nz(Long l) {
		return l == null ? 0 : l;
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	public static <T> T data(String fileName, Type type) {
		InputStream in = Backend.class.getResourceAsStream("/backend/" + fileName);
		if (in == null) {
			throw new IllegalStateException("no /backend/" + fileName + " on the class path");
		}
		try {
			try {
				return GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
			} finally {
				in.close();
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void serve(HttpExchange ex) {
		String path = ex.getRequestURI().getPath().substring(ex.getHttpContext().getPath().length());
		if (!path.startsWith("/")) {
			path = "/" + path;
		}
		Handler h;
		synchronized (routes) {
			h = routes.get(path);
			if (h == null && path.startsWith("/images/")) {
				h = routes.get("/images/*"); // pictures (IndexApi)
			}
		}
		if (h == null) {
			reply(ex, 404, "text/plain;charset=utf-8", "no such path: " + path);
			return;
		}
		Object out;
		try {
			Map<String, String> form = form(ex);
			synchronized (Backend.class) {
				out = h.handle(form);
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = fail(500, "服务器错误: " + e);
		}
		if (out instanceof byte[]) {
			reply(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png", (byte[]) out);
			return;
		}
		String text = out instanceof String ? (String) out : GSON.toJson(out);
		reply(ex, 200, text.trim().startsWith("<") ? "text/html;charset=utf-8" : "application/json;charset=utf-8", text);
	}

	private static Map<String, String> form(HttpExchange ex) throws Exception {
		Map<String, String> form = new HashMap<String, String>();
		urlEncoded(ex.getRequestURI().getRawQuery(), form);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) {
			buf.write(b, 0, n);
		}
		urlEncoded(new String(buf.toByteArray(), StandardCharsets.ISO_8859_1), form);
		return form;
	}

	private static void urlEncoded(String s, Map<String, String> form) throws Exception {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			if (!k.isEmpty()) {
				form.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			}
		}
	}

	private static void reply(HttpExchange ex, int status, String contentType, String text) {
		reply(ex, status, contentType, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int status, String contentType, byte[] bytes) {
		try {
			ex.getResponseHeaders().set("Content-Type", contentType);
			ex.sendResponseHeaders(status, bytes.length);
			OutputStream os = ex.getResponseBody();
			os.write(bytes);
			os.close();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}
}
