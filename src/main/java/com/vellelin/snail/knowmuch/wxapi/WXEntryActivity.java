package com.vellelin.snail.knowmuch.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.vellelin.snail.knowmuch.weixin.WxApiEvent;
import com.vellelin.snail.knowmuch.weixin.WxApiMgr;
import com.vellelin.snail.knowmuch.weixin.WxApiResult;
import com.vellelin.snail.knowmuch.weixin.WxLoginUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat answers a login or share by starting this activity; the answer is posted as a WxApiEvent
 * for BaseWxUtil.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxApiMgr.getInstance().getIwxapi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WxApiMgr.getInstance().getIwxapi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // A login's success counts only with the state its request sent: a forged or replayed one is dropped.
            if (resp instanceof SendAuth.Resp && !WxLoginUtil.takeState(((SendAuth.Resp) resp).state)) {
                return;
            }
            // A login answers with the code the server exchanges for the user's openId.
            String code = resp instanceof SendAuth.Resp ? ((SendAuth.Resp) resp).code : null;
            EventBus.getDefault().post(new WxApiEvent(WxApiResult.API_RESULT_SUCCESS.getCode(), code));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            EventBus.getDefault().post(new WxApiEvent(WxApiResult.USER_CANCEL.getCode()));
        } else {
            EventBus.getDefault().post(new WxApiEvent(WxApiResult.API_RESULT_FAIL.getCode(), resp.errStr));
        }
    }
}
