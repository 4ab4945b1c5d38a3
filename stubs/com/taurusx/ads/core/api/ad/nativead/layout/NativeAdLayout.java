/*
 * Stand-in for the TaurusX ads SDK (not served): the app's layout for a feed ad and the ids of its
 * title and call-to-action views.
 */
package com.taurusx.ads.core.api.ad.nativead.layout;

public class NativeAdLayout {

    private int layoutId;
    private int titleId;
    private int callToActionId;

    public int getLayoutId() {
        return layoutId;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getCallToActionId() {
        return callToActionId;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public static class Builder {
        private final NativeAdLayout layout = new NativeAdLayout();

        public Builder setLayoutId(int layoutId) {
            layout.layoutId = layoutId;
            return this;
        }

        public Builder setTitleId(int titleId) {
            layout.titleId = titleId;
            return this;
        }

        public Builder setCallToActionId(int callToActionId) {
            layout.callToActionId = callToActionId;
            return this;
        }

        public NativeAdLayout build() {
            return layout;
        }
    }
}
