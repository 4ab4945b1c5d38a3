/*
 * Reports the outcome of a load as a success flag plus a message.
 */
package com.velbevik.advertising.sdkinterface.inter;

/**
 * 视频广告加载结果 (在调用加载的线程上回调)
 */
public interface RewardVideoLoadResult {
    void onLoadResult(boolean isSuccess, String message);
}
