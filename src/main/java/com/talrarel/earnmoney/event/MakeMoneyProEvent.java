/*
 * Carries one string, fixed at construction, from the poster to EventBus subscribers.
 */
package com.talrarel.earnmoney.event;

/**
 * EventBus 消息: 赚钱页的新手任务有变化, 要刷新列表
 */
public class MakeMoneyProEvent {

    private final String message;

    public MakeMoneyProEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
