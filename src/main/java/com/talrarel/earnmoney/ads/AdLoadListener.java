/*
 * Reports whether an ad load succeeded, or gives the error text.
 */
package com.talrarel.earnmoney.ads;

/**
 * 广告加载结果
 */
public interface AdLoadListener {
    void onAdLoaded();

    void onAdFailedToLoad(String error);
}
