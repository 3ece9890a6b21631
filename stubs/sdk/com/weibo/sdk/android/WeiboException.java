package com.weibo.sdk.android;

/**
 * Stand-in for the Sina Weibo SDK's exception (only used as a parameter type).
 */
public class WeiboException extends Exception {
}
