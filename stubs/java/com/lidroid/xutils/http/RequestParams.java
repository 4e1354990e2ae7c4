// Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams: form fields (urlencoded), with files multipart,
// or one body entity instead.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Collects form fields, files or one entity, and toBody writes them into one in-memory request
 * body: a set entity wins, otherwise fields are urlencoded when no file was added and sent as
 * multipart with a random boundary when one was, and the matching Content-Type goes on the
 * connection.
 */
public class RequestParams {
	private final String charset;
	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();
	private HttpEntity bodyEntity;

	public RequestParams(String charset) {
		this.charset = charset == null ? "UTF-8" : charset;
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value == null ? "" : value });
	}

	public void addBodyParameter(String name, File file) {
		fileParams.put(name, file);
	}

	/** The entity replaces the form fields and files as the request body. */
	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	/** Used by HttpUtils: sets the body's Content-Type on conn and returns the body. */
	public byte[] toBody(HttpURLConnection conn) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (bodyEntity != null) {
			if (bodyEntity.getContentType() != null) {
				conn.setRequestProperty("Content-Type", bodyEntity.getContentType().getValue());
			}
			bodyEntity.writeTo(body);
		} else if (fileParams.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (String[] kv : bodyParams) {
				sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(kv[0], charset)).append('=')
						.append(URLEncoder.encode(kv[1], charset));
			}
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			body.write(sb.toString().getBytes(charset));
		} else {
			String boundary = UUID.randomUUID().toString().replace("-", "");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			for (String[] kv : bodyParams) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + kv[0]
						+ "\"\r\nContent-Type: text/plain; charset=" + charset + "\r\n\r\n" + kv[1] + "\r\n")
						.getBytes(charset));
			}
			byte[] buf = new byte[8192];
			for (Map.Entry<String, File> e : fileParams.entrySet()) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + e.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
				InputStream in = new FileInputStream(e.getValue());
				try {
					int n;
					while ((n = in.read(buf)) != -1) {
						body.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				body.write("\r\n".getBytes(charset));
			}
			body.write(("--" + boundary + "--\r\n").getBytes(charset));
		}
		return body.toByteArray();
	}
}
