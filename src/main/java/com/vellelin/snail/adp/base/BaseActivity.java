/*
 * Base for screens: onCreate sets the content view from initLayout and only then calls initView,
 * so subclasses can find their views there. Small helpers show a toast, open a screen while
 * keeping this one on the back stack, and report a user action as a form POST of the basic
 * parameters plus page, action and detail.
 */
package com.vellelin.snail.adp.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.vellelin.snail.adp.module.immersion.ImmersionBar;
import com.vellelin.snail.adp.utils.CommonRequest;
import com.vellelin.snail.adp.utils.HttpUtil;
import com.vellelin.snail.adp.utils.NetworkCallBack;
import com.vellelin.snail.adp.utils.ToastUtil;

import java.util.Map;

/**
 * Screen base: sets the layout from initLayout, then calls initView.
 */
public abstract class BaseActivity extends FragmentActivity {

    private static final String USER_ACTION_URL = "https://app.server.example/api/common/user/action";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView; until it runs, findViewById finds nothing.
        setContentView(initLayout());
        initView();
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected void resetImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    protected void startActivityNoFinish(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * 上报用户行为
     */
    public void uploadUserAction(String page, String action, String detail) {
        Map<String, Object> params = CommonRequest.getBasicParams(this);
        params.put("page", page);
        params.put("action", action);
        params.put("detail", detail);
        // The answer is not read: success and failure are both dropped.
        new HttpUtil().post(USER_ACTION_URL, params, new NetworkCallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }
}
