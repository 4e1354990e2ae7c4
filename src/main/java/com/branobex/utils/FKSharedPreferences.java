/*
 * Thin wrapper over one private SharedPreferences file named at construction; every save runs its
 * own edit and a synchronous commit.
 */
package com.branobex.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class FKSharedPreferences {
	private SharedPreferences sp;

	public FKSharedPreferences(Context ctx, String fileName) {
		sp = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void saveString(String key, String value) {
		// commit writes before returning and its success result is dropped; several saves in a row
		// mean several writes.
		sp.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}
}
