package com.talrarel.earnmoney.event;

/**
 * EventBus 消息: 微信授权返回的 code (空表示未授权)
 */
public class WXLoginCodeEvent {

    public String code;

    public WXLoginCodeEvent(String code) {
        this.code = code;
    }
}
