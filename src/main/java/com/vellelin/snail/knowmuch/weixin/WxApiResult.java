/*
 * Four outcomes with fixed codes 1 to 4; WxApiEvent carries the code as a plain int.
 */
package com.vellelin.snail.knowmuch.weixin;

/**
 * 微信API交互结果
 */
public enum WxApiResult {

    APP_NOT_INSTALLED(1),

    USER_CANCEL(2),

    API_RESULT_SUCCESS(3),

    API_RESULT_FAIL(4);

    private final int code;

    WxApiResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
