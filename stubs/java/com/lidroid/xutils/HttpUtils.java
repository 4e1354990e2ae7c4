// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils: requests run with HttpURLConnection on a thread pool and
// report to the RequestCallBack on the main thread; an HTTP status >= 300 goes to onFailure.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "xutils-http");
			t.setDaemon(true);
			return t;
		}
	});
	private static final Pattern CHARSET = Pattern.compile("charset=([^;\\s]+)", Pattern.CASE_INSENSITIVE);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final int connTimeout;
	private int soTimeout = 15 * 1000;
	private String responseTextCharset = "UTF-8";
	private CookieManager cookieManager;

	public HttpUtils(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public HttpUtils configSoTimeout(int timeout) {
		soTimeout = timeout;
		return this;
	}

	public HttpUtils configResponseTextCharset(String charSet) {
		responseTextCharset = charSet;
		return this;
	}

	public HttpUtils configCookieStore(PreferencesCookieStore cookieStore) {
		cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		return start(callBack, new Job<T>() {
			@Override
			T run(HttpHandler<T> handler) throws Exception {
				HttpURLConnection conn = open(url, method.name());
				// Params are sent only as a POST body and are dropped for every other method.
				// xUtils adds their query-string parameters to the URL for any method.
				if (method == HttpRequest.HttpMethod.POST && params != null) {
					writeBody(conn, params, handler, callBack);
				}
				int code = connect(conn);
				if (code >= 300) {
					throw new HttpException(code, conn.getResponseMessage());
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				InputStream in = conn.getInputStream();
				try {
					copy(in, out, conn.getContentLength(), 0, false, handler, callBack);
				} finally {
					in.close();
				}
				String charset = responseTextCharset;
				Matcher m = CHARSET.matcher(String.valueOf(conn.getContentType()));
				if (m.find()) {
					charset = m.group(1).replace("\"", "");
				}
				return (T) out.toString(charset);
			}
		});
	}

	/** GET url into target; with autoResume an existing part is kept and only the rest is asked for (Range). */
	public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
			boolean autoRename, final RequestCallBack<File> callBack) {
		// autoRename is ignored and the file is always written to target. With autoRename, xUtils
		// renames the downloaded file after the name the server gives.
		return start(callBack, new Job<File>() {
			@Override
			File run(HttpHandler<File> handler) throws Exception {
				File file = new File(target);
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				long have = autoResume && file.exists() ? file.length() : 0;
				HttpURLConnection conn = open(url, "GET");
				if (have > 0) {
					conn.setRequestProperty("Range", "bytes=" + have + "-");
				}
				int code = connect(conn);
				if (code == 416 && have > 0) {
					return file; // already complete
				}
				if (code >= 300) {
					throw new HttpException(code, conn.getResponseMessage());
				}
				boolean append = code == HttpURLConnection.HTTP_PARTIAL;
				long start = append ? have : 0;
				long length = conn.getContentLength();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file, append);
				try {
					copy(in, out, length < 0 ? -1 : start + length, start, false, handler, callBack);
				} finally {
					out.close();
					in.close();
				}
				return file;
			}
		});
	}

	private abstract static class Job<T> {
		abstract T run(HttpHandler<T> handler) throws Exception;
	}

	private <T> HttpHandler<T> start(final RequestCallBack<T> callBack, final Job<T> job) {
		final HttpHandler<T> handler = new HttpHandler<T>();
		post(handler, new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					final T result = job.run(handler);
					post(handler, new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>(result));
						}
					});
				} catch (Exception e) {
					final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
					post(handler, new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(error, String.valueOf(error.getMessage()));
						}
					});
				}
			}
		};
		POOL.execute(task);
		return handler;
	}

	private void post(final HttpHandler<?> handler, final Runnable r) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!handler.isCancelled()) {
					r.run();
				}
			}
		});
	}

	private HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(connTimeout);
		conn.setReadTimeout(soTimeout);
		conn.setUseCaches(false);
		if (cookieManager != null) {
			try {
				Map<String, List<String>> h = cookieManager.get(new URI(url),
						Collections.<String, List<String>>emptyMap());
				for (Map.Entry<String, List<String>> e : h.entrySet()) {
					for (String v : e.getValue()) {
						conn.addRequestProperty(e.getKey(), v);
					}
				}
			} catch (Exception ignored) {
			}
		}
		return conn;
	}

	private int connect(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		if (cookieManager != null) {
			try {
				cookieManager.put(conn.getURL().toURI(), conn.getHeaderFields());
			} catch (Exception ignored) {
			}
		}
		return code;
	}

	private <T> void writeBody(HttpURLConnection conn, RequestParams p, HttpHandler<T> handler,
			RequestCallBack<T> callBack) throws IOException {
		conn.setDoOutput(true);
		byte[] bytes = p.toBody(conn);
		conn.setFixedLengthStreamingMode(bytes.length);
		OutputStream out = conn.getOutputStream();
		try {
			copy(new ByteArrayInputStream(bytes), out, bytes.length, 0, true, handler, callBack);
		} finally {
			out.close();
		}
	}

	/** Copies in to out, reporting onLoading (at most every 64 KB and at the end) when a callback is given. */
	private <T> void copy(InputStream in, OutputStream out, final long total, long current,
			final boolean uploading, HttpHandler<T> handler, final RequestCallBack<T> callBack) throws IOException {
		byte[] buf = new byte[8192];
		long reported = current;
		int n;
		while ((n = in.read(buf)) != -1) {
			if (handler != null && handler.isCancelled()) {
				throw new IOException("cancelled");
			}
			out.write(buf, 0, n);
			current += n;
			if (callBack != null && current - reported >= 64 * 1024) {
				reported = current;
				loading(handler, callBack, total, current, uploading);
			}
		}
		if (callBack != null) {
			loading(handler, callBack, total, current, uploading);
		}
	}

	private <T> void loading(HttpHandler<T> handler, final RequestCallBack<T> callBack, final long total,
			final long current, final boolean uploading) {
		post(handler, new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, uploading);
			}
		});
	}
}
