/*
 * Stand-in for the "kl" rewarded-ad SDK (mobi.android, not served). Plain: loadAd succeeds at once
 * (onLoaded posted on the main looper); show runs shown and finished (completed).
 */
package mobi.android;

import android.os.Handler;
import android.os.Looper;

import com.zyt.mediation.RewardAdLoadListener;
import com.zyt.mediation.RewardAdResponse;
import com.zyt.mediation.RewardAdShowListener;

import java.util.HashSet;
import java.util.Set;

public class RewardAd {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> ready = new HashSet<>();

    public static void loadAd(String adUnitId, RewardAdLoadListener listener) {
        MAIN.post(() -> {
            ready.add(adUnitId);
            listener.onLoaded(adUnitId, new RewardAdResponse());
        });
    }

    public static boolean isReady(String adUnitId) {
        return ready.contains(adUnitId);
    }

    public static void show(String adUnitId, RewardAdShowListener listener) {
        if (!ready.remove(adUnitId)) return;
        MAIN.post(() -> {
            listener.onADShow(adUnitId);
            listener.onADFinish(adUnitId, true);
        });
    }
}
