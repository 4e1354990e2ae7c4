// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp: the answer given to IWXAPIEventHandler.onResp.
package com.tencent.mm.sdk.modelbase;

/**
 * Concrete and empty here; the SDK's BaseResp is abstract and carries errCode, errStr, transaction
 * and openId.
 */
public class BaseResp {
}
