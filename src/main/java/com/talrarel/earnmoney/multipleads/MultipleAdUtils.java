/*
 * Fetches reward-video ad configuration from the server through RestManager and passes it on only
 * when the response actually holds an ad list. It is a lazily created singleton. loadjiliAdDataReq
 * is the public entry point and forwards results to the caller's callback. loadFullScreen requests
 * the full-screen configuration and inspects the platform of the first entry.
 */
package com.talrarel.earnmoney.multipleads;

import android.app.Activity;

import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.UpdatRewaVideoBean;

import java.util.ArrayList;
import java.util.List;

public class MultipleAdUtils {
    private static volatile MultipleAdUtils multipleAdUtils;
    private List<ReportAdPoint> reportAdPoints;

    private MultipleAdUtils() {
        reportAdPoints = new ArrayList<>();
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static MultipleAdUtils getInstance() {
        if (multipleAdUtils == null) {
            synchronized (MultipleAdUtils.class) {
                if (multipleAdUtils == null) {
                    multipleAdUtils = new MultipleAdUtils();
                }
            }
        }
        return multipleAdUtils;
    }

    /**
     * @param callBack 激励视频请求返回广告配置
     */
    public void loadjiliAdDataReq(Activity activity, MultipleUpdatRewaVideoCallBack callBack) {
        // The "jili_video" key selects which configuration the server returns; a null callBack is
        // allowed and simply drops the result.
        RestManager.get().updatRewaVideoData(activity, "jili_video", new RestManager.UpdatRewaVideoCallBack() {
            @Override
            public void onSuccess(UpdatRewaVideoBean response) {
                super.onSuccess(response);
                // If the response, its data or its adList is null, callBack gets onFailed.
                if (response != null &&
                        response.data != null &&
                        response.data.adList != null) {
                    if (callBack != null) {
                        callBack.onSuccess(response);
                    }
                } else if (callBack != null) {
                    // -1 is the code used when a response arrived but carried no ad list.
                    callBack.onFailed(-1, "empty ad configuration");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                if (callBack != null) {
                    callBack.onFailed(code, msg);
                }
            }
        });
    }

    private void loadFullScreen(Activity activity,MultipleUpdatRewaVideoCallBack back){
        RestManager.get().updatRewaVideoData(activity, "full_screen_video",new RestManager.UpdatRewaVideoCallBack(){
            @Override
            public void onSuccess(UpdatRewaVideoBean response) {
                super.onSuccess(response);
                if (response != null &&
                        response.data != null &&
                        response.data.adList != null) {
                    // Only the first entry is examined; an empty adList makes get(0) throw
                    // IndexOutOfBoundsException.
                    UpdatRewaVideoBean.AdListBean adListBean = response.data.adList.get(0);
                   if (AdConstants.PLATFORM_TAURUSX.equals(adListBean.platForm)){

                   }else if (AdConstants.PLATFORM_ONEWAY.equals(adListBean.platForm)){

                   }

                }
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }
        });
    }

    /**
     * Callback for loadjiliAdDataReq: onSuccess gets a response whose data and adList are
     * non-null, and onFailed gets the server code and message, or -1 for an empty configuration.
     */
    public interface MultipleUpdatRewaVideoCallBack {

        void onSuccess(UpdatRewaVideoBean response);

        void onFailed(int code, String msg);
    }
}
