/*
 * Stand-in for the TaurusX ads SDK (not served): per-network settings of an ad request. Plain: kept,
 * not used.
 */
package com.taurusx.ads.core.api.ad.networkconfig;

import java.util.ArrayList;
import java.util.List;

public class NetworkConfigs {

    private final List<Object> configs = new ArrayList<>();

    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        private final NetworkConfigs networkConfigs = new NetworkConfigs();

        public Builder addConfig(Object config) {
            networkConfigs.configs.add(config);
            return this;
        }

        public NetworkConfigs build() {
            return networkConfigs;
        }
    }
}
