package com.vellelin.snail.knowmuch.weixin;

/**
 * A WeChat API result posted on EventBus; event is a WxApiResult code.
 */
public class WxApiEvent {

    private final int event;
    private final String msg;

    public WxApiEvent(int event) {
        this(event, null);
    }

    public WxApiEvent(int event, String msg) {
        this.event = event;
        this.msg = msg;
    }

    public int getEvent() {
        return event;
    }

    public String getMsg() {
        return msg;
    }
}
