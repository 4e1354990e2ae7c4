/*
 * Small static helpers: an MD5 hex digest, rounding to two decimals, a network check, an e-mail
 * pattern and a countdown text.
 */
package com.branobex.utils;

import android.content.Context;

import com.branobex.util.NetworkUtils;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class Function {

	/** md5 摘要，小写十六进制 */
	public static String md5(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				// b & 0xff drops sign extension so each byte gives exactly two hex digits; the
				// 16-byte digest yields 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this branch is not expected to run.
			throw new RuntimeException(e);
		}
	}

	/** 保留两位小数 */
	public static double get2Double(double d) {
		// HALF_UP at two places: 0.125 gives 0.13, 3.14159 gives 3.14.
		return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static boolean isNetAvailable(Context context) {
		return NetworkUtils.isConnectInternet(context);
	}

	public static boolean verifyEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/** 倒计时文字：X天X小时X分X秒 */
	public static String getTime(long millis) {
		long s = millis / 1000;
		// Whole seconds are split into days, hours, minutes and seconds: 90,061,000 ms gives
		// 1天1小时1分1秒, and leftover milliseconds are dropped.
		return s / 86400 + "天" + s % 86400 / 3600 + "小时" + s % 3600 / 60 + "分" + s % 60 + "秒";
	}
}
