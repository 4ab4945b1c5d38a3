/*
 * Carries one string, fixed at construction, from the poster to EventBus subscribers.
 */
package com.talrarel.earnmoney.event;

/**
 * EventBus 消息: message 是要下载的地址
 */
public class MessageEvent {

    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
