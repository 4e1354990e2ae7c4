// Stand-in for xUtils 2's com.lidroid.xutils.util.PreferencesCookieStore: cookies kept in SharedPreferences,
// used by HttpUtils through a java.net.CookieManager.
package com.lidroid.xutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements java.net.CookieStore, whereas xUtils' class implements Apache's
 * org.apache.http.client.CookieStore and saves each cookie in serialized form.
 */
public class PreferencesCookieStore implements CookieStore {
	private static final String PREFS = "CookiePrefsFile";
	private final SharedPreferences prefs;
	private final Map<String, HttpCookie> cookies = new LinkedHashMap<String, HttpCookie>();

	public PreferencesCookieStore(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			// stored as name \t value \t domain \t path \t expiry millis (-1 = session)
			String[] f = String.valueOf(e.getValue()).split("\t", -1);
			if (f.length != 5) {
				continue;
			}
			HttpCookie c = new HttpCookie(f[0], f[1]);
			c.setDomain(f[2].length() == 0 ? null : f[2]);
			c.setPath(f[3].length() == 0 ? null : f[3]);
			long expiry = Long.parseLong(f[4]);
			if (expiry >= 0) {
				if (expiry <= now) {
					continue;
				}
				c.setMaxAge((expiry - now) / 1000);
			}
			cookies.put(e.getKey(), c);
		}
	}

	private static String key(HttpCookie c) {
		return c.getName() + "|" + c.getDomain() + "|" + c.getPath();
	}

	@Override
	public synchronized void add(URI uri, HttpCookie cookie) {
		if (cookie.getDomain() == null && uri != null) {
			cookie.setDomain(uri.getHost());
		}
		String k = key(cookie);
		if (cookie.hasExpired()) {
			cookies.remove(k);
			prefs.edit().remove(k).commit();
			return;
		}
		cookies.put(k, cookie);
		long expiry = cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000;
		prefs.edit().putString(k, cookie.getName() + "\t" + cookie.getValue() + "\t"
				+ (cookie.getDomain() == null ? "" : cookie.getDomain()) + "\t"
				+ (cookie.getPath() == null ? "" : cookie.getPath()) + "\t" + expiry).commit();
	}

	@Override
	public synchronized List<HttpCookie> get(URI uri) {
		List<HttpCookie> list = new ArrayList<HttpCookie>();
		String host = uri.getHost();
		for (HttpCookie c : getCookies()) {
			String d = c.getDomain();
			if (host != null && d != null && (host.equalsIgnoreCase(d) || HttpCookie.domainMatches(d, host))) {
				list.add(c);
			}
		}
		return list;
	}

	@Override
	public synchronized List<HttpCookie> getCookies() {
		for (Iterator<Map.Entry<String, HttpCookie>> it = cookies.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, HttpCookie> e = it.next();
			if (e.getValue().hasExpired()) {
				it.remove();
				prefs.edit().remove(e.getKey()).commit();
			}
		}
		return new ArrayList<HttpCookie>(cookies.values());
	}

	@Override
	public synchronized List<URI> getURIs() {
		// Always empty here, whereas a java.net.CookieStore is meant to list the URIs its cookies
		// were added for.
		return new ArrayList<URI>();
	}

	@Override
	public synchronized boolean remove(URI uri, HttpCookie cookie) {
		String k = key(cookie);
		prefs.edit().remove(k).commit();
		return cookies.remove(k) != null;
	}

	@Override
	public synchronized boolean removeAll() {
		boolean had = !cookies.isEmpty();
		clear();
		return had;
	}

	public synchronized void clear() {
		cookies.clear();
		prefs.edit().clear().commit();
	}
}
