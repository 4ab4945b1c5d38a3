/*
 * Stand-in for the TaurusX ads SDK (not served): the ad networks it mediates.
 */
package com.taurusx.ads.core.api.model;

public enum Network {
    GDT("GDT");

    private final String networkName;

    Network(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkName() {
        return networkName;
    }
}
