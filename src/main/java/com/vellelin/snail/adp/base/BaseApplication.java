package com.vellelin.snail.adp.base;

import android.app.Application;

import com.umeng.commonsdk.UMConfigure;
import com.vellelin.snail.adp.utils.SPService;

/**
 * Application base: Umeng statistics and the device's OAID.
 */
public class BaseApplication extends Application {

    // 友盟AppKey 替换为你的应用在友盟后台申请的AppKey
    public static final String UM_APP_KEY = "YOUR_UMENG_APP_KEY";

    protected void initUMSDK() {
        UMConfigure.init(this, UM_APP_KEY, "official", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * Asks Umeng for the OAID and caches the answer under "device_id", where AppUtil.getOaid reads it.
     */
    protected void getOaid() {
        UMConfigure.getOaid(this, oaid -> SPService.putString("device_id", oaid));
    }
}
