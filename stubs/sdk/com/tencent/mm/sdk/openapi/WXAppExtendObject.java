package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's app extend object: extra info that WeChat hands back to the app.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String extInfo;
}
