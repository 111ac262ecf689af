/*
 * Shows the user's nickname, uid and province. The uid and province are filled from local storage
 * right away, and all three are refreshed from the server on every resume. Tapping the name opens
 * ModifyNickActivity. Tapping the province opens a ProvincePopupView; the chosen province is shown
 * at once and then posted to the server.
 */
package com.vellelin.snail.knowmuch.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellelin.snail.adp.base.BaseActivity;
import com.vellelin.snail.adp.module.LocalSpUtil;
import com.vellelin.snail.adp.module.passport.UserModel;
import com.vellelin.snail.adp.utils.CommonRequest;
import com.vellelin.snail.adp.utils.HttpUtil;
import com.vellelin.snail.adp.utils.NetworkCallBack;
import com.vellelin.snail.adp.utils.ResParserUtil;
import com.vellelin.snail.knowmuch.R;
import com.vellelin.snail.knowmuch.widget.ProvincePopupView;
import com.lxj.xpopup.XPopup;

import java.util.Map;

public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvAccountName;
    private TextView tvUid;
    private TextView tvProvince;

    private ProvincePopupView provincePopupView;

    @Override
    protected void initView() {
        ImageView back = findViewById(R.id.account_info_back);
        back.setOnClickListener(v -> finish());
        tvAccountName = findViewById(R.id.account_info_name_value);
        tvAccountName.setOnClickListener(this);
        tvUid = findViewById(R.id.account_info_uid_value);
        tvUid.setText(LocalSpUtil.getUserId());

        tvProvince = findViewById(R.id.account_info_province_value);
        tvProvince.setText(LocalSpUtil.getUserProvince());
        tvProvince.setOnClickListener(this);

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_account_info;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from ModifyNickActivity reloads the displayed
        // values.
        getUserInfo();
    }

    private void getUserInfo() {
        String url = "https://app.quizhub.example/api/passport/user/info";

        Map<String, Object> params = CommonRequest.getBasicParams(this);

        HttpUtil httpUtil = new HttpUtil();
        NetworkCallBack callBack = new NetworkCallBack() {
            @Override
            public void onSuccess(String result) {
                // The views are updated inside runOnUiThread, which keeps the work on the main
                // thread whichever thread delivers the callback.
                runOnUiThread(() -> {
                    UserModel userModel = ResParserUtil.parseObjRes(result, UserModel.class);
                    // A response that does not parse into a UserModel leaves the views as they
                    // were.
                    if (userModel == null) {
                        return;
                    }
                    // The name shown comes from LocalSpUtil, not from the parsed model.
                    tvAccountName.setText(LocalSpUtil.getNickName());
                    // Concatenating with an empty string passes text to setText. If setText got an
                    // int directly, it would read the number as a resource id.
                    tvUid.setText("" + userModel.getUid());
                    tvProvince.setText(userModel.getProvince());
                });
            }

            // Failures are ignored, so the values read from local storage stay on screen.
            @Override
            public void onFailure(String errorMsg) {

            }
        };
        httpUtil.post(url, params, callBack);
    }

    @Override
    public void onClick(View v) {
        // Two independent checks. The ids differ, so at most one branch runs per click.
        if (v.getId() == R.id.account_info_name_value) {
            // 跳转修改昵称页
            Intent intent = new Intent();
            intent.setClass(this, ModifyNickActivity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.account_info_province_value) {
            showProvinceSelectDialog();
        }
    }

    private void showProvinceSelectDialog() {
        // A new popup is built on every tap and released when it is dismissed. The field only
        // keeps the most recent one.
        provincePopupView = new ProvincePopupView(this);
        provincePopupView.setListener(listener);
        new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .asCustom(provincePopupView)
                .show();
    }

    private final ProvincePopupView.ProvinceSelectedListener listener = new ProvincePopupView.ProvinceSelectedListener() {
        @Override
        public void onProvinceSelected(int province, String provinceName) {
            // The label changes before the request is sent. It is not reverted if the request
            // fails; only a toast reports the failure.
            tvProvince.setText(provinceName);
            updateProvinceInfo(province);
        }
    };

    private void updateProvinceInfo(int province) {
        String url = "https://app.quizhub.example/api/passport/update/province";
        Map<String, Object> params = CommonRequest.getBasicParams(this);
        // The numeric province code from the popup is sent, not the displayed name.
        params.put("province", province);

        HttpUtil httpUtil = new HttpUtil();
        NetworkCallBack callBack = new NetworkCallBack() {
            @Override
            public void onSuccess(String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                runOnUiThread(()->{
                    showToast("网络异常，请稍后重试!");
                });
            }
        };
        httpUtil.post(url, params, callBack);
    }
}
