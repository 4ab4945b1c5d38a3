/*
 * Callback for a time sync attempt: success, or failure with a flag.
 */
package com.talrarel.earnmoney.interfaces;

public interface SyncTimeListener {

    void onSuccess();

    /**
     * @param realTime 是否拿到了网络时间
     */
    void onFail(boolean realTime);
}
