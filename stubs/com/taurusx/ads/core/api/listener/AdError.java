/*
 * Stand-in for the TaurusX ads SDK (not served): why an ad failed.
 */
package com.taurusx.ads.core.api.listener;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
