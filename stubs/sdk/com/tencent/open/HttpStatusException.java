package com.tencent.open;

/**
 * Stand-in for the Tencent (QQ) Open SDK's HTTP status exception (only used as a parameter type).
 */
public class HttpStatusException extends Exception {
}
