/*
 * Application entry point. It opens the "km_sp" preferences through LocalSpUtil and records itself
 * as the shared instance. It then calls initUMSDK, getOaid and initWxApi through initApp, but only
 * if the privacy notice is marked as read; otherwise initApp is not run here.
 */
package com.vellelin.snail.knowmuch;

import com.vellelin.snail.adp.base.BaseApplication;
import com.vellelin.snail.adp.module.LocalSpUtil;
import com.vellelin.snail.knowmuch.weixin.WxApiMgr;

public class KnowMuchApplication extends BaseApplication {

    private static KnowMuchApplication instance;

    public static String APP_TAG = "know_much";

    public static KnowMuchApplication getInstance() {
        if (instance == null) {
            synchronized (KnowMuchApplication.class) {
                if (instance == null) {
                    instance = new KnowMuchApplication();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigning the instance here means getInstance returns this running application once
        // onCreate has run.
        instance = this;

        LocalSpUtil.init(this, "km_sp");
        if (LocalSpUtil.getPrivacyRead()) {
            initApp();
        }
    }

    public  void initApp() {
        initUMSDK();
        getOaid();
        initWxApi();
    }

    private void initWxApi() {
        WxApiMgr.getInstance().init(this);
    }
}
