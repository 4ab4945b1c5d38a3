/*
 * Stand-in for the TaurusX ads SDK (not served): the callbacks of a feed-list ad.
 */
package com.taurusx.ads.core.api.listener;

import com.taurusx.ads.core.api.ad.feedlist.Feed;

public interface FeedAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdError adError);

    void onAdShown(Feed feed);

    void onAdClicked(Feed feed);

    void onAdClosed(Feed feed);
}
