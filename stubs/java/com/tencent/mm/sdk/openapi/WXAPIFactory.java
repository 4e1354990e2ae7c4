// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory. No WeChat app: sendReq records the request
// and nothing pays it, so the order stays UNPAID; handleIntent finds no WeChat answer in the intent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	private static final List<BaseReq> SENT = new ArrayList<BaseReq>();

	/**
	 * appId, checkSignature and the id passed to registerApp are all ignored; the SDK checks them
	 * against the installed WeChat app.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				synchronized (SENT) {
					SENT.add(req);
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler h) {
				return false;
			}
		};
	}

	/** Test only: the requests handed to sendReq so far, oldest first. */
	public static List<BaseReq> sentRequests() {
		synchronized (SENT) {
			return new ArrayList<BaseReq>(SENT);
		}
	}
}
