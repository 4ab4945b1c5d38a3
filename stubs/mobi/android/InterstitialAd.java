/*
 * Stand-in for the "kl" interstitial SDK (mobi.android, not served). Plain: loadAd succeeds at once
 * (onAdLoaded posted on the main looper).
 */
package mobi.android;

import android.os.Handler;
import android.os.Looper;

import com.zyt.mediation.InterstitialAdListener;
import com.zyt.mediation.InterstitialAdResponse;

public class InterstitialAd {

    public static void loadAd(String adUnitId, InterstitialAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onAdLoaded(adUnitId, new InterstitialAdResponse(adUnitId, listener)));
    }
}
