package com.weibo.sdk.android;

/**
 * Stand-in for the Sina Weibo SDK's sign-in dialog error (only used as a parameter type).
 */
public class WeiboDialogError extends Exception {
}
