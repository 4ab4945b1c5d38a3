package com.talrarel.earnmoney.utils;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * 切到主线程执行, 由 blankj 的 ThreadUtils 完成
 */
public class HandlerUtil {

    public static void postToMain(Runnable runnable) {
        ThreadUtils.getMainHandler().post(runnable);
    }
}
