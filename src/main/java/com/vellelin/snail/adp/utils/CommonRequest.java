/*
 * Builds the common request map that the activities start from before adding their own fields and
 * posting it. Each call returns a new HashMap holding the platform, app, device, network and user
 * values.
 */
package com.vellelin.snail.adp.utils;

import android.content.Context;

import com.vellelin.snail.adp.module.LocalSpUtil;

import java.util.HashMap;
import java.util.Map;

public class CommonRequest {

    public static Map<String, Object> getBasicParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("system", "android");
        params.put("verCode", AppUtil.getAppVersionCode(context));
        params.put("pkgName", AppUtil.getPackageName(context));
        params.put("oaId", AppUtil.getOaid(context));
        params.put("deviceId", AppUtil.getDeviceId(context));
        params.put("deviceName", AppUtil.getPhoneInfo());
        params.put("deviceVersion", AppUtil.getSystemVersion());
        // Any result other than a Wi-Fi connection is reported as "mobile".
        params.put("network", NetworkUtil.isWIFIConnection(context) ? "wifi" : "mobile");

        params.put("userId", LocalSpUtil.getUserId());
        params.put("channel", 103);
        return params;
    }

}
