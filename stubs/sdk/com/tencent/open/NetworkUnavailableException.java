package com.tencent.open;

/**
 * Stand-in for the Tencent (QQ) Open SDK's no-network exception (only used as a parameter type).
 */
public class NetworkUnavailableException extends Exception {
}
