package com.vellelin.snail.adp.base;

/**
 * A server answer: code 200 means success, msg says what happened.
 */
public class BaseResModel {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
