/*
 * Holds the WeChat application id as one shared constant.
 */
package com.vellelin.snail.knowmuch.constant;

public interface WxConstant {

    //微信AppId
    String WX_APP_ID = "YOUR_WX_APP_ID";

}
