// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq: a request handed to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here; the WeChat SDK's BaseReq is abstract with transaction and openId fields and
 * getType() and checkArgs() methods.
 */
public abstract class BaseReq {
}
