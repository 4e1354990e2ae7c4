// Part of the NGOSSGate server stand-in: accounts and score ledger shared by several areas, in memory, seeded from data/accounts.json.
package com.branobex.backend;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

	public static class Account {
		public String accountId, loginName, password /* md5 hex, lower case */, certificateNo, phone, cityCode,
				commId, userName, accountType, bandwidth, currentState, endDate, kaitongDate, rank, medalName, medalLevel;
		public int usableScore;
	}

	private static final List<Account> accounts = Backend.data("accounts.json", new TypeToken<List<Account>>() {
	}.getType());
	private static final Map<String, List<Map<String, Object>>> ledgers = new HashMap<String, List<Map<String, Object>>>();

	private Store() {
	}

	public static synchronized Account account(String accountId) {
		for (Account a : accounts) {
			if (a.accountId.equals(accountId)) {
				return a;
			}
		}
		return null;
	}

	/** The city's account whose login name (or account id, which the login screen pre-fills) is given; null when none. */
	public static synchronized Account byLoginName(String cityCode, String loginName) {
		for (Account a : accounts) {
			if (a.cityCode.equals(cityCode) && (a.loginName.equals(loginName) || a.accountId.equals(loginName))) {
				return a;
			}
		}
		return null;
	}

	public static synchronized void addScore(String accountId, int delta, String reason) {
		account(accountId).usableScore += delta;
		Map<String, Object> line = new LinkedHashMap<String, Object>();
		line.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		line.put("score", delta);
		line.put("reason", reason);
		List<Map<String, Object>> l = ledgers.get(accountId);
		if (l == null) {
			l = new ArrayList<Map<String, Object>>();
			ledgers.put(accountId, l);
		}
		l.add(0, line);
	}

	public static synchronized List<Map<String, Object>> ledger(String accountId) {
		List<Map<String, Object>> l = ledgers.get(accountId);
		return l == null ? new ArrayList<Map<String, Object>>() : new ArrayList<Map<String, Object>>(l);
	}
}
