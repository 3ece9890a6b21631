package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's base request: transaction names one request.
 */
public abstract class BaseReq {

	public String transaction;
}
