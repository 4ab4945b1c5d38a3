package com.raldeto.redorchard.event;

/**
 * EventBus 消息: 新手礼包的流程结束 (主页接着显示活动提示)
 */
public class NoviceGiftEvent {
}
