// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory. No WeChat app: sendReq records the request
// and the payment stays UNPAID; a handler passed to handleIntent on the same IWXAPI gets ERR_USER_CANCEL on the
// main thread. Only a test's own call to setPaidForTest(true) makes the answer ERR_OK.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	private static final List<BaseReq> SENT = new ArrayList<BaseReq>();
	private static boolean paidForTest;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private IWXAPIEventHandler handler;

			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				synchronized (SENT) {
					SENT.add(req);
				}
				final IWXAPIEventHandler h = handler;
				if (h != null) {
					final BaseResp resp = new BaseResp();
					resp.errCode = paidForTest ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							h.onResp(resp);
						}
					});
				}
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler h) {
				handler = h;
				return false;
			}
		};
	}

	/** Test only: whether the next answers say paid. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/** Test only: the requests handed to sendReq so far, oldest first. */
	public static List<BaseReq> sentRequests() {
		synchronized (SENT) {
			return new ArrayList<BaseReq>(SENT);
		}
	}
}
