// Stand-in for the WeChat open SDK (payment is billing and is not rebuilt).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
