// Part of the NGOSSGate server stand-in: payments (filled in by the pay area).
package com.branobex.backend;

import java.util.Map;

final class PayApi {

	static void register() {
	}

	/** The account's last payment as {pay_fee, pay_date}, or null (read by CoreApi for /userInfo_getUserInfo.action). */
	static Map<String, String> lastPayBill(String accountId) {
		return null;
	}
}
