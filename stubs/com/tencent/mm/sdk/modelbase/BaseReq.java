// Stand-in for the WeChat SDK's (com.tencent.mm.sdk) BaseReq: a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
