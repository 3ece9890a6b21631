package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's API object (a class here, not an interface): there is no WeChat
 * client to send to, so sendReq keeps the request in lastReq, where tests can read it.
 */
public class IWXAPI {

	public BaseReq lastReq;

	IWXAPI() {
	}

	/**
	 * This is always true here, as is sendReq; the SDK can answer false, for example when WeChat
	 * is not installed.
	 */
	public boolean registerApp(String appId) {
		return true;
	}

	public boolean sendReq(BaseReq req) {
		lastReq = req;
		return true;
	}
}
