/*
 * Base for WeChat login and share helpers. Each instance registers itself on the default EventBus
 * when built and lets callers set success, fail, cancel and not-installed callbacks. On the first
 * WxApiEvent it receives, it unregisters and runs the callback that matches the event code.
 * Subclasses override login or sharedTextMessage to send a request, and the shared
 * isWxAppInstalled check posts a not-installed event instead when WeChat is absent.
 */
package com.vellelin.snail.knowmuch.weixin;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信API验证、登录、分享等功能实现基类
 */
public class BaseWxUtil {
    protected IWxApiSuccess success;
    protected IWxApiFail  fail;
    protected IWxApiCancel  cancel;
    protected IWxApiNotInstalled  notInstalled;

    public BaseWxUtil(){
        // Registering here means a new instance is needed per request, since handleEvent
        // unregisters it after one event.
        EventBus.getDefault().register(this);
    }

    /**
     * 销毁EventBus
     */

    protected void destroy(){
        EventBus.getDefault().unregister(this);
    };
    /**
     * 用户取消微信登录
     */
    public interface IWxApiCancel {
        void cancel();
    }

    /**
     * 用户取消微信登录
     */
    public IWxApiCancel getCancel() {
        // Unset callbacks are replaced by no-op lambdas, so handleEvent can call any getter
        // without null checks.
        if(cancel == null){
            cancel = () -> {};
        }
        return cancel;
    }

    /**
     * Setters return this so callbacks can be chained; the return type is BaseWxUtil, not the
     * subclass.
     */
    public BaseWxUtil setCancel(IWxApiCancel  cancel) {
        this.cancel = cancel;
        return this;
    }

    public interface IWxApiFail {
        void fail(String msg);
    }

    public IWxApiFail getFail() {
        if(fail == null){
            fail =(msg) -> {};
        }
        return fail;
    }

    public interface IWxApiSuccess {
        void success(String msg);
    }

    public IWxApiSuccess getSuccess() {
        if(success == null){
            success = (msg)->{};
        }
        return success;
    }

    public BaseWxUtil setSuccess( IWxApiSuccess success) {
        this.success = success;
        return this;
    }

    public interface IWxApiNotInstalled {
        void  notInstalled();
    }

    public IWxApiNotInstalled getNotInstalled() {
        if(notInstalled == null){
            notInstalled =() -> {};
        }
        return notInstalled;
    }

    public BaseWxUtil setNotInstalled( IWxApiNotInstalled notInstalled) {
        this.notInstalled = notInstalled;
        return this;
    }

    /**
     * 微信返回数据验证失败
     */
    public BaseWxUtil setFail(IWxApiFail fail) {
        this.fail = fail;
        return this;
    }


    /**
     * 微信登录
     */
    public void login(){

    }


    /**
     * 纯文本的微信分享
     *
     * @param text 微信分享文本内容
     * @param title 微信分享文本标题
     * @param description 微信分享文本简介
     *
     */
    public void sharedTextMessage(String text, String title, String description,WxShareType wxShareType){

    }


    /**
     * 未安装微信应用
     */
    protected boolean isWxAppInstalled(){
        // getIwxapi() is null until WxApiMgr.init has run. The posted event reaches this
        // instance's handleEvent, and any other still-registered instance's, which fires
        // notInstalled.
        if( !WxApiMgr.getInstance().getIwxapi().isWXAppInstalled()){
            //未安装微信应用
            EventBus.getDefault().post(new WxApiEvent( WxApiResult.APP_NOT_INSTALLED.getCode() ));
            return false;
        }
        return true;
    }

    /**
     * EventBus监听微信API交互结果
     *
     * event (int) :交互结果标识 @WxApiResult.code
     * @param  event
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(WxApiEvent event){
        // Unregistering first makes each instance react to a single event, whatever its code.
        destroy();
        if( event.getEvent() == WxApiResult.APP_NOT_INSTALLED.getCode() ){
            getNotInstalled().notInstalled();
        }
        if( event.getEvent() == WxApiResult.USER_CANCEL.getCode() ){
            getCancel().cancel();
        }
        if( event.getEvent() == WxApiResult.API_RESULT_SUCCESS.getCode() ){
            getSuccess().success( event.getMsg() );
        }
        if( event.getEvent() == WxApiResult.API_RESULT_FAIL.getCode() ){
            getFail().fail( event.getMsg() );
        }
    }

}
