/*
 * Stand-in for the TaurusX ads SDK (not served): a feed-list (native) ad request. Plain: loadAd
 * succeeds at once with `count` feeds (onAdLoaded posted on the main looper).
 */
package com.taurusx.ads.core.api.ad.feedlist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taurusx.ads.core.api.listener.FeedAdListener;

import java.util.ArrayList;
import java.util.List;

public class FeedList {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private String adUnitId;
    private int count = 1;
    private FeedAdListener listener;
    private final List<Feed> feeds = new ArrayList<>();

    public FeedList(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAdListener(FeedAdListener listener) {
        this.listener = listener;
    }

    FeedAdListener getAdListener() {
        return listener;
    }

    public void loadAd() {
        MAIN.post(() -> {
            feeds.clear();
            for (int i = 0; i < Math.max(count, 1); i++) feeds.add(new Feed(context, this));
            if (listener != null) listener.onAdLoaded();
        });
    }

    public boolean isReady() {
        return !feeds.isEmpty();
    }

    public List<Feed> getFeedList() {
        return new ArrayList<>(feeds);
    }
}
