/*
 * Each constant carries a fixed code, 1 or 2, independent of its ordinal.
 */
package com.vellelin.snail.knowmuch.constant;

/**
 * Codes carried by NoticeEvent.
 */
public enum EventEnum {

    SCORE_REFRESH(1),

    POWER_REFRESH(2);

    private final int code;

    EventEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
