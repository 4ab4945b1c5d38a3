/*
 * Stand-in for the Mercury ads SDK (not served): why an ad failed.
 */
package com.mercury.sdk.util;

public class ADError {
    public int code;
    public String msg;
}
