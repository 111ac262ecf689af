package com.vellelin.snail.adp.utils;

/**
 * HttpUtil's answer; both methods run on a background thread.
 */
public interface NetworkCallBack {

    void onSuccess(String result);

    void onFailure(String errorMsg);
}
