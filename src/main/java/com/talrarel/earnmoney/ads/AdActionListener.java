/*
 * Callbacks received after an interstitial is shown, clicked and closed.
 */
package com.talrarel.earnmoney.ads;

/**
 * 广告展示后的回调
 */
public interface AdActionListener {
    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
