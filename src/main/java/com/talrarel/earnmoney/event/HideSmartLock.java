package com.talrarel.earnmoney.event;

/**
 * EventBus 消息: 关闭充电锁屏
 */
public class HideSmartLock {
}
