/*
 * Carries one string, fixed at construction, from the poster to EventBus subscribers.
 */
package com.talrarel.earnmoney.event;

/**
 * EventBus 消息: 赚钱页新手任务的完成数
 */
public class MakeMoneyNumEvent {

    private final String message;

    public MakeMoneyNumEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
