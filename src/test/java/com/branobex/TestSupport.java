/*
 * Helpers for Robolectric tests that run the app against the in-process Backend over HTTP. They
 * seed the "user_config" preferences the screens read and fake network state. They also wait for
 * replies by idling the main looper until a condition holds, because work posted to that looper
 * runs when idle() is called.
 */
package com.branobex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branobex.backend.Backend;
import com.branobex.utils.FKSharedPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Shared test helpers: the backend replacement, waiting on the main looper, and the "user_config" state the app reads. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the backend replacement once per run (at the address the app is pointed to). */
	public static void startBackend() {
		// An address already given as a system property is kept; otherwise the local port is used.
		if (System.getProperty("fangkuan.server") == null) {
			System.setProperty("fangkuan.server", "http://127.0.0.1:18089/NGOSSGate");
		}
		Backend.start();
	}

	/** Runs the main looper until the condition holds; fails after about 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Deadline about 10 s away; the condition is tried after every idle, so one that already
		// holds returns at once.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			// Only Boolean.TRUE passes, and null counts as not yet; an exception from the
			// condition ends the wait.
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 10 s");
			}
			// The short sleep lets request threads progress between idles.
			Thread.sleep(20);
		}
	}

	public static void login(Context ctx, String accountId) {
		// Each save commits on its own, so this makes three writes.
		FKSharedPreferences sp = new FKSharedPreferences(ctx, "user_config");
		sp.saveString("accountId", accountId);
		sp.saveString("cache_accountId", accountId);
		sp.saveBoolean("isLogin", true);
	}

	/** Saves the city as CityListActivity does, with its first phone entry from the backend's city list. */
	public static void setCity(Context ctx, String code, String name) {
		String phone = "";
		// Every entry is scanned, so with a repeated code the last one with a phone wins; no match
		// or an empty phone array leaves "".
		for (JsonElement e : Backend.<JsonArray>data("cities.json", JsonArray.class)) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("code").getAsString().equals(code) && c.getAsJsonArray("phone").size() > 0) {
				phone = c.getAsJsonArray("phone").get(0).getAsString();
			}
		}
		FKSharedPreferences sp = new FKSharedPreferences(ctx, "user_config");
		sp.saveString("citycode", code);
		sp.saveString("cityname", name);
		sp.saveString("cityphone", phone);
	}

	/** Switches Wi-Fi (the active network) on or off, as both NetworkUtils and FounderUtils look at it. */
	public static void setOnline(Context ctx, boolean online) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connected state and availability both follow online, so checks on either see the
		// same answer.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, online, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// Clearing mobile leaves Wi-Fi as the only network a check can find.
		Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		Shadows.shadowOf(cm).setActiveNetworkInfo(online ? wifi : null);
	}

	/** The texts of the visible TextViews under v, in order, each in brackets. */
	public static String screenText(View v) {
		// INVISIBLE and GONE both hide the whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// Each non-empty text gets a leading space and brackets: a layout holding "北京" and an
			// empty TextView gives " [北京]". Buttons and EditTexts are TextViews, so they count
			// too.
			return t.length() > 0 ? " [" + t + "]" : "";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(screenText(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Every request sent so far is answered and its reply handled: the HTTP stand-in's threads all wait for work. */
	public static void allAnswered() throws Exception {
		waitFor(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				// A thread that is running or in TIMED_WAITING counts as busy; if no such thread
				// exists, the check passes at once.
				if (t.getName().equals("xutils-http") && t.getState() != Thread.State.WAITING) {
					return false;
				}
			}
			return true;
		});
		// One more idle runs replies that reached the main looper after the last check.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the TextView id on a. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Whether the view id on a is VISIBLE. */
	public static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Starts the screen the intent names, checking it is c. */
	public static <T extends Activity> T start(Intent i, Class<T> c) {
		// Fails when the intent targets another screen, before anything is built.
		assertEquals(c.getName(), i.getComponent().getClassName());
		// setup() carries the activity through create, start and resume, so its views are ready.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Posts a form straight to the backend replacement and returns its reply. */
	public static String post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("fangkuan.server") + path).openConnection();
		// Writing a body makes HttpURLConnection send a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			// "\\A" makes the whole reply a single token. An empty reply throws
			// NoSuchElementException, and an error status throws from getInputStream.
			return in.useDelimiter("\\A").next();
		}
	}
}
