package com.vellelin.snail.knowmuch.weixin;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

/**
 *  微信登录
 */
public class WxLoginUtil extends BaseWxUtil {

    /**
     * The state of the login request last sent. WeChat sends it back with its answer, and
     * WXEntryActivity takes a successful answer only with this state, and only once.
     */
    private static String sentState;

    /**
     * Private, so instances come from newInstance(). Use a fresh one per login, since the base
     * stops listening after its first event.
     */
    private WxLoginUtil(){

    }
    /**
     * 返回一个WxLoginUtil对象实例
     */
    public static WxLoginUtil newInstance(){
        return  new WxLoginUtil();
    }

    /**
     * 微信登录
     */
    @Override
    public void login(){
        String scope = "snsapi_userinfo"; //提示 "该应用请求获取以下权限~获得你的公开信息（昵称、头像等）"
        String state = UUID.randomUUID().toString();
        login(scope, state);
    }
    /**
     * 微信登录
     * @param scope 应用授权作用域
     * @param state 请求状态标识
     */
    private void login(String scope, String state){
        // If the app is missing, nothing is sent. The notInstalled callback fires through the
        // posted event.
        if( !isWxAppInstalled() ){ return; }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;  //提示 "该应用请求获取以下权限~获得你的公开信息（昵称、头像等）"
        req.state = state;
        sentState = state;
        // Random suffix keeps each request's transaction id distinct.
        req.transaction = "login:" + UUID.randomUUID();
        WxApiMgr.getInstance().getIwxapi().sendReq(req);
    }

    /**
     * Whether an answer's state is that of the login request last sent; each state is taken once.
     */
    public static boolean takeState(String state) {
        boolean sent = state != null && state.equals(sentState);
        if (sent) {
            sentState = null;
        }
        return sent;
    }


}
