package com.tencent.tauth;

/**
 * Stand-in for the Tencent (QQ) Open SDK's UI error (only used as a parameter type).
 */
public class UiError {
}
