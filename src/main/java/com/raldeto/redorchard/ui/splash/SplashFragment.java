/*
 * Fills SplashActivity's splash layout with a cover view that shows a version label. When the
 * ad-open switch is on, it preloads several feed and rewarded-video ad placements and starts a
 * timer that tells SplashActivity the splash wait is over. The wait is 2 s when ActivityUtils
 * reports existing activities and 6 s otherwise. The timer is disposed in onDestroyView, and its
 * callback casts the host, so the host must be a SplashActivity.
 */
package com.raldeto.redorchard.ui.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.raldeto.redorchard.R;
import com.raldeto.redorchard.utils.PackageUtils;
import com.talrarel.earnmoney.huodong.ActivityUtils;
import com.talrarel.earnmoney.utils.ABFunctionUtils;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.lorveno.work.app.guessidiom.GuessidiomsConstant;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashFragment extends Fragment {

    private static final String TAG = "SplashFragment";
    private TextView versionName;
    private Disposable timerDisposable;

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ABFunctionUtils.isShowAdOpen()){
            // Runs once per fragment instance, before any view exists.
            initPreload();
        }
    }

    /**
     * Each feed placement asks for 3 ads; getContext and getActivity both give the host while the
     * fragment is attached.
     */
    private void initPreload(){
        //GUESS_IDIOM_BOTTOM_PAGE
        TaurusXAdLoader.loadFeedList(getContext(), GuessidiomsConstant.GUESS_IDIOM_BOTTOM_PAGE(), 3);
        //GUESS_IDIOM_FLFOR_BOTTOM_PAGE
        TaurusXAdLoader.loadFeedList(getContext(), GuessidiomsConstant.GUESS_IDIOM_FLFOR_BOTTOM_PAGE(), 3);
        //GUESS_IDIOM_BOTTOM_REGULARREDPACTETS
        TaurusXAdLoader.loadFeedList(getActivity(), GuessidiomsConstant.GUESS_IDIOM_BOTTOM_REGULARREDPACTETS(), 3);
        //GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2
        TaurusXAdLoader.loadRewardedVideo(getActivity(), GuessidiomsConstant.GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2());
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_cover, container, false);
        versionName = view.findViewById(R.id.version_name);

        // The label is fixed text and is not read from the installed package.
        versionName.setText("1.0.2");

        // With the switch off no timer runs, so starting the app is left to SplashActivity's
        // switch response.
        if (ABFunctionUtils.isShowAdOpen()) {
            List<?> allActivityInfos
                    = ActivityUtils.getAllActivityInfos();
            long time;
            //已有其他页面时缩短等待时间
            if (allActivityInfos.size() > 0) {
                time = 2;
            } else {
                time = 6;
            }
            timerDisposable = Observable.timer(time, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            second -> {
                                FragmentActivity activity = getActivity();
                                // Returns early when PackageUtils reports the activity as
                                // unusable, so the cast below never runs on a host that has gone.
                                if (PackageUtils.activityNotAvailable(activity)) {
                                    return;
                                }
                                //等待结束后通知启动页
                                ((SplashActivity) activity).onSplashAnimEnd();
                            },
                            error -> {
                            }
                    );
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        if (timerDisposable != null) {
            // Cancels a timer that has not fired yet; setting the field to null lets a recreated
            // view start a new one.
            timerDisposable.dispose();
            timerDisposable = null;
        }
        super.onDestroyView();
    }

    
}
