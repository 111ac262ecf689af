/*
 * Eagerly built singleton holding the app's IWXAPI handle; init must run with a Context before any
 * caller uses getIwxapi, which returns null until then.
 */
package com.vellelin.snail.knowmuch.weixin;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellelin.snail.knowmuch.constant.WxConstant;

/**
 * 微信API操作管理器
 */

public class WxApiMgr {
    // APP_ID 替换为你的应用从官方网站申请到的合法appId
    public static final String WX_APP_KEY = WxConstant.WX_APP_ID;

    private static final WxApiMgr instance = new WxApiMgr();
    private IWXAPI iwxapi;

    // 构造私有化
    private WxApiMgr(){}

    /*
     * 对外公共静态方法，提供自身引用
     */
    public static WxApiMgr getInstance(){
        return instance;
    }

    /*
     * 通过微信APP KEY 初始化 WX API
     * @param Context context
     */
    public void init(Context context){
        iwxapi = WXAPIFactory.createWXAPI( context, WX_APP_KEY);
        // Registers the app id with WeChat after creating the API object; calling init again
        // replaces the stored handle.
        iwxapi.registerApp(WX_APP_KEY);
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

}
