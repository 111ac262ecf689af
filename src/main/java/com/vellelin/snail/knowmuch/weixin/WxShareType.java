/*
 * Enum of two WeChat share targets, timeline and chat session, each pairing an app-side type code
 * with the SDK scene constant that WxShareUtil puts in the request's scene, plus a label.
 */
package com.vellelin.snail.knowmuch.weixin;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 微信分享类型
 */

public enum WxShareType {

    WX_SHARE_TYPE_TIMELINE(1, SendMessageToWX.Req.WXSceneTimeline, "朋友圈"),

    WX_SHARE_TYPE_SESSION(2, SendMessageToWX.Req.WXSceneSession, "好友");

    private int type;
    private int wxType;
    private String desc;


    WxShareType(int type, int wxType, String desc) {
        this.type = type;
        this.wxType = wxType;
        this.desc = desc;

    }

    public int getType() {
        return type;
    }

    /**
     * Setters change the shared enum constant, so a change is seen by every later user of it.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getWxType() {
        return wxType;
    }

    public void setWxType(int wxType) {
        this.wxType = wxType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
